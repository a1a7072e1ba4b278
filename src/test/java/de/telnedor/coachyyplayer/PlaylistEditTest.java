package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.test.platform.app.InstrumentationRegistry;

import com.mpatric.mp3agic.Mp3File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.playlist.EditPlaylistActivity;
import persistence.Comment;
import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;

/** The playlist screen (J16 to J22), opened from the player, on the real DB and playlist files. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditTest {
	static File music;
	Context app;
	Song a, b, c;

	@Before
	public void songs() throws Exception {
		app = RuntimeEnvironment.getApplication();
		reset();
		music = new File(Environment.getExternalStorageDirectory(), "Music");
		a = song("alpha", "Alpha", "Ann", 12000);
		b = song("beta", "Beta", "Bob", 10000);
		c = song("Fast/gamma", "Gamma", "Cid", 14000);
	}

	/** Fresh app state for each test: the DB singleton and the static hand-over fields. */
	static void reset() {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "dbhelper", null);
		StartActivity.openPlaylist = -1;
		StartActivity.playlistsModified = false;
		Song.sortmode = 1;
	}

	/** A local mp3 (MPEG frames, decoded as a click track) with its DB row. */
	static Song song(String name, String title, String artist, int ms) throws Exception {
		File f = TestSupport.audioFile(new File(music, name + ".mp3"), TestSupport.clickTrack(120, 12, 1), 1);
		try (FileOutputStream out = new FileOutputStream(f)) {
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xFB;
			frame[2] = (byte) 0x90;
			for (int i = 0; i < 40; i++) out.write(frame);
		}
		Song s = new Song();
		s.filePath = f.getPath();
		s.title = title;
		s.artist = artist;
		s.duration = ms;
		s.save(RuntimeEnvironment.getApplication());
		return s;
	}

	static EditPlaylistActivity openPlaylists(StartActivity player) {
		player.findViewById(R.id.playlistenbtn).performClick();
		return (EditPlaylistActivity) TestSupport.launch(Shadows.shadowOf(player).getNextStartedActivity());
	}

	/** Chooses an entry of the options menu the activity shows now. */
	static void menu(Activity activity, int id) {
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("menu has no " + activity.getResources().getResourceEntryName(id), item);
		activity.onOptionsItemSelected(item);
		TestSupport.idle();
	}

	/** Types a name into the latest name dialog and presses OK. */
	static void nameDialog(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.neuePlaylistNameEditText)).setText(name);
		d.findViewById(R.id.okbutton).performClick();
		TestSupport.idle();
	}

	/** Presses the view whose android:onClick names the handler (the declared listener's method name). */
	static void press(Activity activity, String handler) {
		View view = declared(activity.getWindow().getDecorView(), handler);
		assertNotNull("no control calls " + handler, view);
		view.performClick();
		TestSupport.idle();
	}

	private static View declared(View view, String handler) {
		Object info = ReflectionHelpers.getField(view, "mListenerInfo");
		Object listener = info == null ? null : ReflectionHelpers.getField(info, "mOnClickListener");
		if (listener != null && listener.getClass().getName().endsWith("DeclaredOnClickListener")
				&& handler.equals(ReflectionHelpers.getField(listener, "mMethodName"))) return view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = declared(((android.view.ViewGroup) view).getChildAt(i), handler);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void clickRow(ListView list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, 0);
		TestSupport.idle();
	}

	static void longClickRow(ListView list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, 0);
		TestSupport.idle();
	}

	static void latestItem(int which) {
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		TestSupport.idle();
	}

	static String text(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	List<Playlist> rows() throws Exception {
		return DatabaseHelper.createDatabaseHelper(app).getDao(Playlist.class).queryForAll();
	}

	/** Creates "Run" (Alpha, Beta) through the screen and saves it. */
	static void createRun(EditPlaylistActivity edit) {
		press(edit, "createnewplaylist");
		nameDialog("Run");
		press(edit, "titelhinzu");
		ListView files = edit.findViewById(R.id.filesListview);
		clickRow(files, 0);
		clickRow(files, 1);
		edit.onBackPressed();
		menu(edit, R.id.action_playlistspeichern);
	}

	@Test
	public void j16CreateAddReorderRemoveSave() throws Exception {
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		press(edit, "createnewplaylist");
		nameDialog("Run");
		press(edit, "titelhinzu");
		ListView files = edit.findViewById(R.id.filesListview);
		press(edit, "sort");
		press(edit, "sort3"); // by length: Beta, Alpha, Gamma
		clickRow(files, 0);
		((EditText) edit.findViewById(R.id.searchtextview)).setText("alp");
		assertEquals(1, files.getAdapter().getCount());
		clickRow(files, 0);
		menu(edit, R.id.action_verzeichnissenanzeigen); // Fast/, Beta, Alpha
		assertEquals(3, files.getAdapter().getCount());
		clickRow(files, 0); // .., Gamma
		clickRow(files, 1);
		edit.onBackPressed();
		edit.onBackPressed();
		// [Beta, Alpha, Gamma]: drag Gamma to the top, then remove it through the track menu
		edit.drop(2, 0);
		longClickRow(edit.findViewById(R.id.songsInPlaylist), 0);
		latestItem(3);
		menu(edit, R.id.action_playlistspeichern);

		File pls = new File(music, "Run.pls");
		assertEquals("[playlist]\nFile1=beta.mp3\nTitle1=Bob - Beta\nLength1=10\n"
				+ "File2=alpha.mp3\nTitle2=Ann - Alpha\nLength2=12\nNumberOfEntries=2\nVersion=2\n", text(pls));
		Playlist row = rows().get(0);
		assertEquals(pls.getPath(), row.filePath);
		assertEquals(2, row.numTracks);
		assertEquals(22000, row.duration);
	}
}
