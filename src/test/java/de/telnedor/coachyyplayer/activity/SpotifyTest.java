/*
 * Opens the Spotify screen from the start screen's menu against local servers that TestSupport
 * starts with the DATA JSON. It checks that playlists are listed and stored with their summed
 * duration and a file of track ids. It also checks that songs are stored with "spotify:" paths,
 * that a track's playback is logged, that a second import updates rows instead of adding them, and
 * that a missing token gives a message and closes the screen. @Before empties the database and
 * @After stops the servers between tests.
 */
package de.telnedor.coachyyplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.TestSupport;
import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import standin.server.StandinServers;

@RunWith(RobolectricTestRunner.class)
public class SpotifyTest {
	/**
	 * One token "tok", user u1, and two tracks of 180000 and 200000 ms. Playlist p1 holds both
	 * tracks and p2 only t2.
	 */
	static final String DATA = "{\"tokens\":[\"tok\"],\"me\":{\"id\":\"u1\"},\"tracks\":["
			+ "{\"id\":\"t1\",\"name\":\"Eins\",\"duration_ms\":180000,\"album\":{\"name\":\"A\"},\"artists\":[{\"name\":\"X\"},{\"name\":\"Y\"}]},"
			+ "{\"id\":\"t2\",\"name\":\"Zwei\",\"duration_ms\":200000,\"album\":{\"name\":\"B\"},\"artists\":[{\"name\":\"Z\"}]}],"
			+ "\"playlists\":[{\"id\":\"p1\",\"name\":\"Lauf\",\"tracks\":[\"t1\",\"t2\"]},{\"id\":\"p2\",\"name\":\"Yoga\",\"tracks\":[\"t2\"]}]}";
	final Context app = RuntimeEnvironment.getApplication();
	StartActivity player;

	@Before
	public void emptyDb() {
		DatabaseHelper.createDatabaseHelper(app).resetDb(); // the helper outlives a test
	}

	@After
	public void stop() {
		// Stopping the servers lets the next test start its own.
		StandinServers.stop();
	}

	Activity openFromPlayer() {
		player = TestSupport.startApp();
		Shadows.shadowOf(player).clickMenuItem(R.id.startmenu_spotify);
		return TestSupport.launch(Shadows.shadowOf(player).getNextStartedActivity());
	}

	@Test
	public void playlistsImportedListedAndTrackPlays() throws Exception {
		// Read by the servers: tracks last 300 ms, which the sample count checked at the end
		// depends on.
		System.setProperty("spotify.standin.trackMs", "300");
		TestSupport.startServers(null, DATA);
		// The same token DATA lists, so requests are accepted.
		Settings.setSpotifyToken(app, "tok");
		Activity spotify = openFromPlayer();
		ListView list = spotify.findViewById(R.id.listview);
		Dao<Playlist, Integer> playlists = DatabaseHelper.createDatabaseHelper(app).getDao(Playlist.class);
		// Waits until both the screen's list and the database hold the two playlists.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && count(playlists) == 2, 5000);
		assertEquals("Lauf", text(list, 0));
		Playlist lauf = playlists.queryForEq("spotifyId", "p1").get(0);
		assertEquals(2, lauf.numTracks);
		// 180000 + 200000 = 380000 ms.
		assertEquals(380000, lauf.duration);
		// One file per playlist, named after it, with one track id per line.
		assertEquals("t1\nt2\n", new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "Lauf.spotify").toPath())));
		List<Song> songs = DatabaseHelper.createDatabaseHelper(app).getDao(Song.class).queryForEq("spotifyId", "t1");
		// Track t1 has artists X and Y, stored as the first followed by " ...".
		assertEquals("X ...", songs.get(0).artist);
		assertEquals("spotify:t1", songs.get(0).filePath);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
		assertEquals(2, ((ListView) player.findViewById(R.id.playlistListSpotify)).getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> "Zwei".equals(text(list, 1)), 5000);
		// Clicking the first playlist listed its tracks; this clicks t2 ("Zwei") to play it.
		list.performItemClick(null, 1, 0);
		TestSupport.waitFor(() -> logged("kSpPlaybackNotifyAudioDeliveryDone"), 5000);
		assertTrue(logged("kSpPlaybackNotifyPlay"));
		// 300 ms at 44100 Hz is 13230 frames; times 2 that is 26460 samples.
		assertEquals(300 * 44100 / 1000 * 2, ((SpotifyActivity) spotify).totalSamples);
	}

	@Test
	public void importAgainUpdatesRowsInsteadOfAdding() throws Exception {
		TestSupport.startServers(null, DATA);
		Settings.setSpotifyToken(app, "tok");
		DatabaseHelper db = DatabaseHelper.createDatabaseHelper(app);
		File yoga = new File(app.getExternalFilesDir(null), "Yoga.spotify");
		// Each run deletes Yoga.spotify, so its reappearance shows that this run imported again.
		for (int run = 0; run < 2; run++) {
			yoga.delete();
			openFromPlayer();
			TestSupport.waitFor(yoga::exists, 5000);
			// Gives the rest of the import time after the file appears.
			Thread.sleep(300);
		}
		// Still two playlists and two songs after both imports.
		assertEquals(2, db.getDao(Playlist.class).countOf());
		assertEquals(2, db.getDao(Song.class).countOf());
	}

	@Test
	public void withoutTokenSaysSoAndCloses() {
		// No token is set, and @Before emptied the database.
		Activity spotify = openFromPlayer();
		assertEquals("In den Einstellungen bei Spotify anmelden", ShadowToast.getTextOfLatestToast());
		assertTrue(spotify.isFinishing());
	}

	/**
	 * Turns the checked exception into an AssertionError so the method can be used inside
	 * waitFor's lambda.
	 */
	static long count(Dao<?, ?> dao) {
		try {
			return dao.countOf();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String text(ListView list, int position) {
		// Null while the row does not exist yet; callers compare with "Zwei".equals, which accepts
		// null.
		if (list.getAdapter().getCount() <= position) return null;
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}
}
