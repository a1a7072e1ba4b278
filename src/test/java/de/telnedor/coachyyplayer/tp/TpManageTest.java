package de.telnedor.coachyyplayer.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.spotify.sdk.android.auth.AuthorizationResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.TestSupport;
import persistence.DeletedTeleprompts;
import persistence.Settings;
import persistence.Song;
import persistence.TelepromptFiles;
import persistence.TpFromServer;
import standin.server.StandinServers;

/** J29 (one), J30, J31, J32, J35: the TP manager's lists, filters and menus on the real database. */
@RunWith(RobolectricTestRunner.class)
public class TpManageTest {
	@Before
	public void reset() {
		Tp.reset();
	}

	@After
	public void stop() {
		StandinServers.stop();
	}

	/**
	 * Counts the adapter's items, not the visible child views, so rows that are collapsed or
	 * scrolled away are judged only by what the adapter holds.
	 */
	static int count(Activity a, int list) {
		return Tp.list(a, list).getAdapter().getCount();
	}

	@Test
	public void tabsFiltersAndPrivateForOne() throws Exception {
		TelepromptFiles alpha = Tp.tp(Tp.song("Alpha", "Band", 200000, "128"), "RUN a", null, 1000);
		Tp.tp(Tp.song("Beta", "Band", 180000, "90"), "RUN b", null, 1000);
		// Only Gamma is given a user ("bert"), and it is the one row that "fremdemarker" lists: 2
		// rows are shown before that click and 1 after.
		Tp.tp(Tp.song("Gamma", "Crew", 190000, "100"), "RUN c", "bert", 1000);
		Tp.login(false);
		Activity tia = Tp.open(R.id.startmenu_tpmanager);
		assertEquals(2, count(tia, R.id.importzuordnenlistview));
		Tp.click(tia, "fremdemarker");
		assertEquals(1, count(tia, R.id.importzuordnenlistview));
		Tp.click(tia, "meinemarker");
		// On the own list, "alp" leaves Alpha out of Alpha and Beta.
		Tp.type(tia, R.id.searchtextview, "alp");
		assertEquals(1, count(tia, R.id.importzuordnenlistview));

		Tp.longPress(tia, R.id.importzuordnenlistview, 0);
		Tp.item(0); // private
		assertTrue(Settings.isPrivate(tia, alpha.id));
		// Marking an entry private also flags it as modified (1), which is what makes it count as
		// changed for an upload.
		assertEquals(1, Tp.dao(TelepromptFiles.class).queryForId(alpha.id).isModified);

		Tp.click(tia, "tab3");
		// "tab3" selects page index 2, because ViewPager counts pages from 0.
		assertEquals(2, ((ViewPager) tia.findViewById(R.id.viewpager)).getCurrentItem());
		Tp.click(tia, "zuordnungen_ohne");
		assertEquals(View.VISIBLE, tia.findViewById(R.id.deleteTpMarkers2).getVisibility());
		Tp.click(tia, "zuordnungen");
		assertEquals(1, count(tia, R.id.importlistview2)); // "without playlist", collapsed
		Tp.tap(tia, R.id.importlistview2, 0);
		// After expanding, 4 rows show: the group row plus the three entries made at the top of
		// this test.
		assertEquals(4, count(tia, R.id.importlistview2));
	}

	@Test
	public void deleteOneDeleteCheckedAndRestore() throws Exception {
		Tp.tp(Tp.song("Alpha", "Band", 200000, "128"), "RUN a", null, 1000);
		Tp.tp(Tp.song("Beta", "Band", 180000, "90"), "RUN b", null, 1000);
		Tp.fromServer(701, "bert", "Delta", "Dx", 150000);
		Tp.fromServer(702, "bert", "Echo", "Ex", 160000);
		Tp.login(false);
		Activity tia = Tp.open(R.id.startmenu_tpmanager);

		Tp.longPress(tia, R.id.importzuordnenlistview, 0);
		Tp.item(1); // delete
		Tp.yes();
		// Deleting moves Alpha into DeletedTeleprompts and leaves one TelepromptFiles row, Beta.
		assertEquals("Alpha", Tp.rows(DeletedTeleprompts.class).get(0).title);
		assertEquals(1, Tp.rows(TelepromptFiles.class).size());
		// After a delete the activity starts itself again, so the test goes on with the new
		// instance.
		tia = TestSupport.launch(Shadows.shadowOf(tia).getNextStartedActivity()); // it reopens itself
		Tp.settle(5000);

		Tp.click(tia, "tab3");
		Tp.click(tia, "zuordnungen_ohne");
		Tp.type(tia, R.id.searchtextview2, "echo");
		Tp.tap(tia, R.id.importlistview2, 0); // the one row the filter shows: Echo
		Tp.click(tia, "deleteTp2");
		Tp.yes();
		// Of the two server entries, only Delta remains once Echo has been deleted.
		assertEquals(1, Tp.rows(TpFromServer.class).size());
		assertEquals("Delta", Tp.rows(TpFromServer.class).get(0).title);

		Tp.click(tia, "tab2");
		Tp.tap(tia, R.id.deletedTpListview, 0);
		Tp.yes();
		// Restoring from the deleted tab puts Alpha back beside Beta and empties the deleted
		// table.
		assertEquals(2, Tp.rows(TelepromptFiles.class).size());
		assertEquals(0, Tp.rows(DeletedTeleprompts.class).size());
	}

	@Test
	public void restoringAServerDeletedOneKeepsItsMarkers() throws Exception {
		Tp.song("Alpha", "Band", 200000, "128");
		DeletedTeleprompts d = new DeletedTeleprompts(); // as the sync stores one the server marks deleted
		d.teleprompterID = 901;
		d.title = "Alpha";
		d.artist = "Band";
		d.bpm = "128";
		d.duration = 200000;
		d.tag1 = "RUN";
		d.tag2 = "n901";
		d.fromuser = "bert";
		Tp.dao(DeletedTeleprompts.class).create(d);
		// The marker is tied to the deleted entry only through tpId 901, so the restore has to
		// recreate the file row under that same id for the marker to stay attached.
		persistence.Teleprompt m = new persistence.Teleprompt();
		m.tpId = 901;
		m.position = 1000;
		m.text = "go";
		Tp.dao(persistence.Teleprompt.class).create(m);
		Tp.login(false);
		Activity tia = Tp.open(R.id.startmenu_tpmanager);
		Tp.click(tia, "tab2");
		Tp.tap(tia, R.id.deletedTpListview, 0);
		Tp.yes();
		assertEquals(901, Tp.rows(TelepromptFiles.class).get(0).id);
		assertEquals(1, Tp.rows(persistence.Teleprompt.class).size());
		assertEquals(901, Tp.rows(persistence.Teleprompt.class).get(0).tpId);
	}

	@Test
	public void renameUnassignedMatchesLocalSong() throws Exception {
		Tp.song("Zulu", "Band", 200000, "128"); // songs stored out of order: the lookup must still see all
		Tp.song("Mike", "Band", 200000, "128");
		// The local Alpha lasts 201000 ms and the server entry 200000 ms; the match still happens
		// despite that 1000 ms difference.
		Song alpha = Tp.song("Alpha", "Band", 201000, "128");
		Tp.fromServer(801, "bert", "Alhpa", "Band", 200000);
		Tp.login(false);
		Activity tia = Tp.open(R.id.startmenu_tpmanager);
		Tp.click(tia, "tab3");
		Tp.click(tia, "zuordnungen_ohne");
		Tp.longPress(tia, R.id.importlistview2, 0);
		Tp.item(0); // change title
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.neuePlaylistNameEditText)).setText("Alpha");
		edit.findViewById(R.id.okbutton).performClick();
		TestSupport.idle();
		// After the rename the entry becomes a TelepromptFiles row under its server id 801,
		// pointing at Alpha's file, and it leaves TpFromServer.
		assertEquals(alpha.filePath, Tp.dao(TelepromptFiles.class).queryForId(801).filePath);
		assertEquals(0, Tp.rows(TpFromServer.class).size());
	}

	@Test
	public void matchToSpotifyTrackAfterLogin() throws Exception {
		TestSupport.startServers(null, "{\"tokens\":[\"tok\"],\"tracks\":[{\"id\":\"sp1\",\"name\":\"Alpha\","
				+ "\"duration_ms\":200000,\"album\":{\"name\":\"Al\"},\"artists\":[{\"name\":\"Band\"}]}]}");
		Tp.fromServer(901, "bert", "Alpha", "Band", 200000);
		Activity tia = searchInSpotifyWithExpiredToken();
		spotifyLogin(tia, "tok");
		assertEquals(1, count(tia, R.id.spotifyListView));
		Tp.tap(tia, R.id.spotifyListView, 0);
		Tp.yes();
		// The assigned file path is "spotify:" followed by the track id, and a Song row with that
		// Spotify id is created for it.
		assertEquals("spotify:sp1", Tp.dao(TelepromptFiles.class).queryForId(901).filePath);
		assertEquals("sp1", Song.getSongByFilePath(tia, "spotify:sp1").spotifyId);
	}

	/** Opens the unassigned teleprompters and searches the first in Spotify with an expired token: 401, login. */
	static Activity searchInSpotifyWithExpiredToken() throws Exception {
		Settings.setSpotifyToken(Tp.ctx(), "expired");
		Tp.login(false);
		Activity tia = Tp.open(R.id.startmenu_tpmanager);
		Tp.click(tia, "tab3");
		Tp.click(tia, "zuordnungen_ohne");
		Tp.longPress(tia, R.id.importlistview2, 0);
		Tp.item(2); // search in Spotify: 401, login
		return tia;
	}

	/** Answers the Spotify login the activity started with the token given, then lets the search run again. */
	static void spotifyLogin(Activity tia, String token) {
		ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
		// The login request is started only after the refused search returns, so the test polls
		// until a request with code 1337 appears.
		TestSupport.waitFor(() -> (login[0] = Shadows.shadowOf(tia).getNextStartedActivityForResult()) != null
				&& login[0].requestCode == 1337, 5000);
		Bundle answer = new Bundle();
		// The response is parsed from a redirect URI whose fragment carries the access token, its
		// type and its lifetime, in the form the Spotify auth library reads.
		answer.putParcelable("response", AuthorizationResponse.fromUri(
				Uri.parse("coachyyplayerspotifycallback://callback#access_token=" + token + "&token_type=Bearer&expires_in=3600")));
		Shadows.shadowOf(tia).receiveResult(login[0].intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_AUTH_RESPONSE", answer));
		Tp.settle(5000);
	}

	@Test
	public void spotifyRefusedAgainAfterLoginClosesProgress() throws Exception {
		TestSupport.startServers(null, "{\"tokens\":[\"tok\"],\"tracks\":[]}");
		Tp.fromServer(902, "bert", "Alpha", "Band", 200000);
		Activity tia = searchInSpotifyWithExpiredToken();
		spotifyLogin(tia, "stale"); // the login's token is refused as well: the error, the screen free
		assertEquals(tia.getString(R.string.ein_fehler_ist_aufgetreten_internetverbindung_spotify), Tp.message().toString());
		// Every dialog shown so far is checked, so a progress dialog left open after the second
		// refusal would fail the test.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
		}
	}

	@Test
	public void longPressInPlaylistListIgnoresFilterOfOwnList() throws Exception {
		Tp.tp(Tp.song("Alpha", "Band", 200000, "128"), "RUN a", null, 1000);
		Tp.tp(Tp.song("Beta", "Band", 180000, "90"), "RUN b", null, 1000);
		Activity tia = Tp.open(R.id.startmenu_tpmanager);
		Tp.type(tia, R.id.searchtextview, "alp"); // filter of the first page stays set
		Tp.click(tia, "tab3");
		Tp.tap(tia, R.id.importlistview2, 0); // open "without playlist": Alpha, Beta
		// Position 2 is Beta, after the group row and Alpha; deleting Beta shows the long press
		// resolves rows in this list, not in the first page's "alp" filter.
		Tp.longPress(tia, R.id.importlistview2, 2);
		Tp.item(1); // delete
		Tp.yes();
		assertEquals("Beta", Tp.rows(DeletedTeleprompts.class).get(0).title);
	}
}
