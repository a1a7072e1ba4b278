/*
 * Walks one path through the app: a local title search from the start screen, then the
 * teleprompter manager for the chosen song. The search hit is added to a playlist, its details are
 * opened and it is played, and then teleprompters for it are created, switched, imported and
 * exported. Each step relies on state left by the earlier ones. Alpha needs a real audio file to
 * play, the playlist "mix" has to exist in both file and database before the picker can list it,
 * and the teleprompter made with "Neu" is the one that selecting the second teleprompter
 * deactivates.
 */
package de.telnedor.coachyyplayer.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.TestSupport;
import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.activity.TelepromptExportActivity;
import de.telnedor.coachyyplayer.activity.TelepromptImportActivity;
import de.telnedor.coachyyplayer.activity.TpManagerActivity;
import persistence.Playlist;
import persistence.Song;
import persistence.TelepromptFiles;

/** J33 local search from the player's title search, J39 TpManagerActivity for the song playing. */
@RunWith(RobolectricTestRunner.class)
public class TpManagerTest {
	@Before
	public void reset() {
		Tp.reset();
	}

	@Test
	public void localSearchPlaysSongThenManagerMakesAndSelectsTeleprompters() throws Exception {
		Song alpha = Tp.song("Alpha", "Band", 5000, "128");
		// Writes real audio at Alpha's path, so playing the search hit can create a player.
		TestSupport.audioFile(new File(alpha.filePath), TestSupport.clickTrack(128, 5, 2), 2);
		Tp.song("Beta", "Band", 5000, "90");
		Playlist mix = new Playlist();
		mix.filePath = Tp.ctx().getFilesDir() + "/mix.m3u";
		mix.saveInFile(Tp.ctx(), Collections.emptyList(), null);
		// The playlist is saved both as a file and in the database; the picker's row 0 is this
		// one, and its songs are read back from it afterwards.
		mix.saveInDb(Tp.ctx());
		StartActivity start = TestSupport.startApp();
		start.findViewById(R.id.titelsuchebtn).performClick();
		Activity tia = TestSupport.launch(Shadows.shadowOf(start).getNextStartedActivity());
		Tp.settle(5000);

		Tp.type(tia, R.id.searchtextviewlocal, "alp");
		ListView found = Tp.list(tia, R.id.localSearchResult);
		assertEquals(1, found.getAdapter().getCount());
		found.getChildAt(0).findViewById(R.id.dreipunktbtn).performClick();
		Tp.item(0); // add to another playlist
		View picker = tia.findViewById(R.id.pllisttmp);
		ListView playlists = picker.findViewById(R.id.playlistList);
		playlists.performItemClick(playlists.getAdapter().getView(0, null, playlists), 0, 0);
		TestSupport.idle();
		assertEquals("Alpha", mix.getSongs(tia).get(0).title);
		// Once a playlist is chosen the picker view is removed, so looking it up returns null.
		assertEquals(null, tia.findViewById(R.id.pllisttmp));

		found.getChildAt(0).findViewById(R.id.dreipunktbtn).performClick();
		Tp.item(1); // details
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		found.getChildAt(0).findViewById(R.id.listcellplaybtn).performClick();
		// Playing from the search closes the search screen; the start activity is then resumed by
		// hand so that it starts the player.
		assertTrue(tia.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(start);
		TestSupport.idle();
		assertNotNull(StartActivity.mplayers[0]); // plays in the player
		// The player is stopped and cleared here so the static slot holds nothing for the steps
		// that follow.
		StartActivity.mplayers[0].stop();
		StartActivity.mplayers[0] = null;

		start.findViewById(R.id.tpmanagerlayout).performClick();
		Activity tpm = TestSupport.launch(Shadows.shadowOf(start).getNextStartedActivity());
		Tp.tap(tpm, R.id.tpmainlistview, 3); // "Neu"
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.neuePlaylistNameEditText)).setText("RUN intervals");
		name.findViewById(R.id.okbutton).performClick();
		TelepromptFiles made = Tp.rows(TelepromptFiles.class).get(0);
		assertEquals(alpha.filePath, made.filePath);
		// The new teleprompter uses Alpha's file path and becomes active, and the manager closes
		// itself after creating it.
		assertTrue(made.isActive && tpm.isFinishing());

		Tp.tp(alpha, "RUN other", null, 1000);
		// The manager is opened for a song through the "filePath" extra, here Alpha's.
		tpm = TestSupport.launch(new android.content.Intent(start, TpManagerActivity.class).putExtra("filePath", alpha.filePath));
		Tp.tap(tpm, R.id.tpmainlistview, 5); // the second teleprompter
		Tp.click(tpm, "selecttp");
		// Selecting the second teleprompter deactivates the one made with "Neu", since only the
		// newly selected one should stay active.
		assertTrue(!Tp.dao(TelepromptFiles.class).queryForId(made.id).isActive);

		tpm = TestSupport.launch(new android.content.Intent(start, TpManagerActivity.class).putExtra("filePath", alpha.filePath));
		Tp.tap(tpm, R.id.tpmainlistview, 0); // "Importieren"
		// Rows 0 and 2 of the manager's main list open the import and export screens, which the
		// test checks by class name.
		assertEquals(TelepromptImportActivity.class.getName(), Shadows.shadowOf(tpm).getNextStartedActivity().getComponent().getClassName());
		Tp.tap(tpm, R.id.tpmainlistview, 2); // "Export"
		assertEquals(TelepromptExportActivity.class.getName(), Shadows.shadowOf(tpm).getNextStartedActivity().getComponent().getClassName());
	}
}
