/*
 * Base class for the player tests. Before each test it resets StartActivity's static flags and the
 * cached DatabaseHelper; after each test it stops both players. It builds songs, playlists and
 * teleprompter rows through the app's own DAOs and playlist writing. startAndPlay sets p, and
 * choose, click and text all read p, so they need startAndPlay to have run first.
 */
package de.telnedor.coachyyplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import Audioplayer.AudioPlayerBase;
import de.telnedor.coachyyplayer.activity.StartActivity;
import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;

/** Songs, playlists and teleprompters made as the app makes them, for the player tests; stops the players after each test. */
abstract class PlayerFixture {
	final Context ctx = RuntimeEnvironment.getApplication();
	StartActivity p;

	@Before
	public void freshState() throws Exception {
		set(DatabaseHelper.class, "dbhelper", null);
		StartActivity.currentPlaylistIndex = -1;
		StartActivity.playSingleSong = null;
		StartActivity.openPlaylist = -1;
		StartActivity.playlistsModified = StartActivity.activeTpModified = StartActivity.hideCntBadge = false;
		StartActivity.doSpotifyLoginOnResume = false;
	}

	@After
	public void stopPlayers() throws Exception {
		for (int i = 0; i < 2; i++) {
			// Both slots of mplayers are emptied; a slot that holds a player has that player
			// stopped.
			AudioPlayerBase player = StartActivity.mplayers[i];
			StartActivity.mplayers[i] = null;
			if (player != null) player.stop();
		}
		AudioPlayerBase.isPaused = false;
		set(AudioPlayerBase.class, "isFocusRequested", false);
		Thread.sleep(100);
	}

	/** 0 MediaPlayer, 1 MediaDecoder, 2 SoundTouch (the app's default). */
	void engine(int n) {
		// n 2 sets only the SuperPowered flag, n 1 only the alternative flag, and n 0 leaves both
		// off.
		Settings.setUseSuperPoweredPlayer(ctx, n == 2);
		Settings.setUseAlternativeAudioPlayer(ctx, n == 1);
	}

	/** A local song of mono click PCM at the tempo given; bpm 0 stores none. */
	Song song(String name, float bpm, double seconds) throws Exception {
		File file = new File(ctx.getExternalFilesDir(null), "music/" + name + ".mp3");
		// With bpm 0 the click track is still made at 120 so the file has audio, but no bpm is
		// stored; for example, song("a", 0, 5) gives 5 s of clicks at 120 and bpm null.
		TestSupport.audioFile(file, TestSupport.clickTrack(bpm > 0 ? bpm : 120, seconds, 1), 1);
		Song s = new Song();
		s.filePath = file.getPath();
		s.fileName = file.getName();
		s.title = "Title " + name;
		s.artist = "Artist " + name;
		// For example, 2.5 seconds becomes 2500 ms.
		s.duration = (int) (seconds * 1000);
		// The fractional part is dropped, so 128.7 is stored as "128".
		if (bpm > 0) s.bpm = "" + (int) bpm;
		DatabaseHelper.createDatabaseHelper(ctx).getDao(Song.class).create(s);
		return s;
	}

	Playlist playlist(String name, Song... songs) {
		Playlist pl = new Playlist();
		pl.filePath = new File(ctx.getExternalFilesDir(null), "music/" + name + ".pls").getPath();
		// Writes the songs into a .pls file next to them in the app's music folder.
		pl.saveInFile(ctx, Arrays.asList(songs), null);
		return pl;
	}

	/** A teleprompter of the song with rows at the positions (ms), texts "row1".. */
	TelepromptFiles teleprompter(Song song, String name, boolean active, long... positions) throws Exception {
		TelepromptFiles tpf = new TelepromptFiles();
		tpf.filePath = song.filePath;
		tpf.name = name;
		tpf.isActive = active;
		DatabaseHelper dh = DatabaseHelper.createDatabaseHelper(ctx);
		dh.getDao(TelepromptFiles.class).create(tpf);
		for (int i = 0; i < positions.length; i++) {
			Teleprompt t = new Teleprompt();
			t.position = positions[i];
			t.text = "row" + (i + 1);
			t.filePath = song.filePath;
			t.fileName = song.fileName;
			// tpId takes the id that create gave tpf above, so the rows are linked to this
			// teleprompter.
			t.tpId = tpf.id;
			dh.getDao(Teleprompt.class).create(t);
		}
		return tpf;
	}

	void startAndPlay() {
		p = TestSupport.startApp();
		choose(0);
	}

	/** Taps the playlist at index in the player's playlist list. */
	void choose(int index) {
		ListView list = p.findViewById(R.id.playlistList);
		// Clicks a freshly built row view and passes index as both the position and the id.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
	}

	/** Lets the main looper's clock run on (the poller, MediaPlayer's time and callbacks). */
	static void run(long ms) {
		// Advances the main looper's clock by ms, running every task that falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void click(int id) {
		p.findViewById(id).performClick();
		TestSupport.idle();
	}

	String text(int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	static <T> T get(Object obj, String name) {
		return ReflectionHelpers.getField(obj, name);
	}

	static void set(Class<?> c, String name, Object value) {
		ReflectionHelpers.setStaticField(c, name, value);
	}
}
