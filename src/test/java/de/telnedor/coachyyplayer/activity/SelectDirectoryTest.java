/*
 * Opens the directory-scan screen from the start screen's menu and checks what it imports. Songs
 * come from a content provider registered under the "media" authority that returns rows the test
 * adds, and playlists from .m3u and .pls files. It then checks the song and playlist rows stored
 * in the database, the list's search filter and row width, preview playback on the screen's two
 * MediaPlayers, and that the start screen lists the playlists once scanning is confirmed. audio()
 * writes a silent stereo file and adds the matching row, so each file on disk has a row pointing
 * at it.
 */
package de.telnedor.coachyyplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.TestSupport;
import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Song;

@RunWith(RobolectricTestRunner.class)
public class SelectDirectoryTest {
	final Context app = RuntimeEnvironment.getApplication();

	/** MediaStore's audio table ("media" authority) with the rows a test puts in. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric creates returns the same cursor the test
		 * fills.
		 */
		static final MatrixCursor ROWS = new MatrixCursor(new String[]{AudioColumns._ID, AudioColumns.TITLE,
				AudioColumns.ARTIST, AudioColumns.ALBUM, AudioColumns.DURATION, AudioColumns.DATA,
				AudioColumns.DATE_ADDED, AudioColumns.DATE_MODIFIED});

		@Override public boolean onCreate() { return true; }
		/**
		 * Every query returns all rows, whatever the projection, selection or order.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return ROWS; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	File audio(File dir, String name, String title, String artist, int ms) throws IOException {
		// RATE * ms / 1000 frames of two zero samples each; for example, 4000 ms gives 4 × RATE ×
		// 2 shorts.
		File f = TestSupport.audioFile(new File(dir, name), new short[TestSupport.RATE * ms / 1000 * 2], 2);
		// Ids run 1, 2, 3 in the order of the calls; values follow the column order of ROWS.
		Media.ROWS.addRow(new Object[]{Media.ROWS.getCount() + 1, title, artist, "Album", ms, f.getPath(), 1700000000L, 1700000000L});
		return f;
	}

	static void write(File f, String text) throws IOException {
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
	}

	@Test
	public void mediaRowsBecomeSongsAndPlaylistsListFilterPreview() throws Exception {
		File music = new File(app.getFilesDir(), "Music");
		audio(music, "a.mp3", "Alpha", "Anna", 4000);
		audio(music, "b.mp3", "Beta", "Bob", 3000);
		audio(new File(music, "sub"), "c.mp3", "Gamma", "Carl", 2000);
		write(new File(music, "x.mp3"), "no audio"); // a file the player cannot open
		// Id 4 follows the three rows added by audio(); the row points at the unplayable x.mp3.
		Media.ROWS.addRow(new Object[]{4, "Xeno", "Dora", "Album", 1000, new File(music, "x.mp3").getPath(), 1700000000L, 1700000000L});
		// Two entries, relative to the playlist's folder.
		write(new File(music, "run.m3u"), "#EXTM3U\na.mp3\nb.mp3\n");
		// Entries resolve against sub, so ../a.mp3 points at a.mp3 in Music; NumberOfEntries is 2.
		write(new File(music, "sub/mix.pls"), "[playlist]\nFile1=c.mp3\nTitle1=Gamma\nFile2=../a.mp3\nNumberOfEntries=2\n");
		// Registered before the app starts, so the scan's query reaches it.
		Robolectric.setupContentProvider(Media.class, "media");
		DatabaseHelper.createDatabaseHelper(app).resetDb(); // the helper outlives a test

		StartActivity player = TestSupport.startApp();
		Shadows.shadowOf(player).clickMenuItem(R.id.startmenu_selectdir);
		SelectDirectoryActivity scan = (SelectDirectoryActivity) TestSupport.launch(Shadows.shadowOf(player).getNextStartedActivity());

		DatabaseHelper db = DatabaseHelper.createDatabaseHelper(app);
		// The duration comes from the row or file, 4000 ms.
		assertEquals(4000, db.getDao(Song.class).queryForEq("filePath", new File(music, "a.mp3").getPath()).get(0).duration);
		// The unplayable x.mp3 still becomes a song, which makes four.
		assertEquals(4, db.getDao(Song.class).countOf());
		assertEquals(2, db.getDao(Playlist.class).queryForEq("filePath", music + "/run.m3u").get(0).numTracks);
		assertEquals(2, db.getDao(Playlist.class).queryForEq("filePath", music + "/sub/mix.pls").get(0).numTracks);

		ListView list = scan.getListView();
		assertEquals(4, list.getAdapter().getCount());
		// The first row's artist layout, measured 8 pixels wide; its first child is held to that
		// width.
		ViewGroup row = list.getAdapter().getView(0, null, list).findViewById(R.id.artistkommentarlayout);
		row.measure(MeasureSpec.makeMeasureSpec(8, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED); // narrower than "Anna - Album"
		assertEquals(8, row.getChildAt(0).getMeasuredWidth());
		((EditText) scan.findViewById(R.id.searchtextview)).setText("bob");
		assertEquals(1, list.getAdapter().getCount());
		((EditText) scan.findViewById(R.id.searchtextview)).setText("dora");
		list.performItemClick(null, 0, 0); // plays nothing
		((EditText) scan.findViewById(R.id.searchtextview)).setText("");

		// The second click starts mplayers[1], and the first player is then released, reaching END
		// within 5 s.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		ShadowMediaPlayer first = Shadows.shadowOf(scan.mplayers[0]);
		ShadowMediaPlayer second = Shadows.shadowOf(scan.mplayers[1]);
		assertEquals(ShadowMediaPlayer.State.STARTED, second.getState());
		TestSupport.waitFor(() -> first.getState() == ShadowMediaPlayer.State.END, 5000);
		assertEquals(1f, second.getLeftVolume(), 0.01f);
		second.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as Android: released, it throws
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // b plays to its end
		assertEquals(ShadowMediaPlayer.State.END, second.getState());
		// The next preview goes to mplayers[0] again, so the two player slots alternate.
		list.performItemClick(null, 2, 0);
		ShadowMediaPlayer third = Shadows.shadowOf(scan.mplayers[0]);
		TestSupport.waitFor(() -> third.getLeftVolume() == 1f, 5000);

		TestSupport.click(scan, "okpressed");
		assertTrue(scan.isFinishing());
		// Resuming makes the start screen show the two playlists found by the scan.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
		assertEquals(2, ((ListView) player.findViewById(R.id.playlistList)).getAdapter().getCount());
	}
}
