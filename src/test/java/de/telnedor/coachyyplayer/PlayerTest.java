/*
 * Robolectric tests of the player's playback: choosing and running a playlist, the engines,
 * crossfades and fades, audio focus, pitching, BPM detection and error reporting. Most tests pick
 * an engine, store songs and a playlist through the fixture, and start playback. They then advance
 * the clock with run and read the time, title and BPM views. Slot 0 of StartActivity.mplayers
 * holds the playing player and is null once playback has ended, so tests that play on real threads
 * wait on that. Some tests count the bytes or volumes that reach the shadowed AudioTrack.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import Audioplayer.AudioPlayerBase;
import Audioplayer.AudioPlayerMediaDecoder;
import Audioplayer.AudioPlayerMediaPlayer;
import Audioplayer.AudioPlayerSoundtouch;
import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.view.SectionView;
import de.telnedor.coachyyplayer.view.TelepromptView;
import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Song;
import waveformview.WaveformView;

/** J1 to J5: start, playing a playlist, engines and fades, tempo, BPM of the playing song. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends PlayerFixture {

	/** J1, J2: the player opens with its views; a playlist chosen in the list plays, pauses, seeks, skips and goes on. */
	@Test
	public void playsPlaylistChosenInList() throws Exception {
		engine(0);
		Song a = song("a", 120, 20);
		song("b", 128, 20);
		// b is fetched back by a path made from a's with a.mp3 replaced by b.mp3, which relies on
		// song() naming its files that way.
		playlist("Mix", a, Song.getSongByFilePath(ctx, a.filePath.replace("a.mp3", "b.mp3")));
		p = TestSupport.startApp();
		assertTrue(p.findViewById(R.id.telepromptview) instanceof TelepromptView);
		assertTrue(p.findViewById(R.id.sectionview) instanceof SectionView);
		assertTrue(p.findViewById(R.id.waveformview) instanceof WaveformView);
		// The title view uses the activity's font field as its typeface.
		assertSame(p.font, ((TextView) p.findViewById(R.id.currentTitleTextview)).getTypeface());

		choose(0);
		assertEquals("Mix", text(R.id.playlistNameView));
		assertEquals("Title a", text(R.id.currentTitleTextview));
		assertEquals("Artist a", text(R.id.artistTextview));
		assertEquals("Title b", text(R.id.nextTrackTitle));
		// Engine 0 plays through AudioPlayerMediaPlayer and requests permanent audio focus.
		assertTrue(StartActivity.mplayers[0] instanceof AudioPlayerMediaPlayer);
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf((AudioManager) ctx.getSystemService("audio")).getLastAudioFocusRequest().durationHint);
		// Five seconds into the 20 s song, the running time reads 0:05 and the remaining time
		// -0:14.
		run(5000);
		assertEquals("0:05", text(R.id.runningTime));
		assertEquals("-0:14", text(R.id.remainingTime));

		// Pause holds the time at 0:05 for 2 s; after start, 1.3 s more reads 0:06.
		click(R.id.pauseBtn);
		run(2000);
		assertEquals("0:05", text(R.id.runningTime));
		click(R.id.startBtn);
		run(1300);
		assertEquals("0:06", text(R.id.runningTime));

		// A touch at half the bar's width seeks to the middle, 10 s of the 20.
		View bar = p.findViewById(R.id.progressTouchRegognizer);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
		run(300);
		assertEquals("0:10", text(R.id.runningTime));

		// Choosing entry 1 in the song list jumps to b, whose 128 BPM is shown.
		click(R.id.showSongsInPlaylistBtn);
		ListView songs = p.findViewById(R.id.showSongsInPlaylistList);
		songs.performItemClick(songs.getAdapter().getView(1, null, songs), 1, 1);
		assertEquals("Title b", text(R.id.currentTitleTextview));
		assertEquals("128 BPM", text(R.id.bpmTextview));
		click(R.id.prevTrackBtn);
		assertEquals("Title a", text(R.id.currentTitleTextview));
		click(R.id.nextTrackBtn);
		assertEquals("Title b", text(R.id.currentTitleTextview));
		click(R.id.prevTrackBtn);
		assertEquals("Title a", text(R.id.currentTitleTextview));
		// 21 s is longer than a's 20 s, so a plays out and playback moves to index 1, which is b.
		run(21000);
		assertEquals("Title b", text(R.id.currentTitleTextview));
		assertEquals(1, StartActivity.currentPlaylistIndex);
		// Stop empties slot 0 and gives up audio focus.
		click(R.id.stopBtn);
		assertNull(StartActivity.mplayers[0]);
		assertNotNull(shadowOf((AudioManager) ctx.getSystemService("audio")).getLastAbandonedAudioFocusListener());
	}

	/** J3: each engine the settings choose plays a track to its end and the next one follows. */
	@Test
	public void enginesPlayToTheNextTrack() throws Exception {
		// Engine n expects types[n - 1]: engine 1 is the decoder player and engine 2 the
		// SoundTouch player.
		Class<?>[] types = {AudioPlayerMediaDecoder.class, AudioPlayerSoundtouch.class};
		p = TestSupport.startApp();
		for (int n = 1; n <= 2; n++) {
			engine(n);
			// Clears any single-song hand-over, so the resume opens the playlist.
			StartActivity.playSingleSong = null;
			// Each round adds a playlist of two 1.5 s songs; get(n - 1) picks that round's
			// playlist, which relies on rows returning in the order they were created.
			playlist("E" + n, song("e" + n, 120, 1.5), song("f" + n, 120, 1.5));
			StartActivity.openPlaylist = DatabaseHelper.createDatabaseHelper(ctx).getDao(persistence.Playlist.class).queryForAll().get(n - 1).id;
			androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(p);
			assertTrue(types[n - 1].isInstance(StartActivity.mplayers[0]));
			AudioPlayerBase first = StartActivity.mplayers[0];
			// The track has changed once index 1 is current and slot 0 holds a new player object;
			// the slot empties after the last track.
			TestSupport.waitFor(() -> StartActivity.currentPlaylistIndex == 1 && StartActivity.mplayers[0] != first, 10000);
			assertEquals("Title f" + n, text(R.id.currentTitleTextview));
			TestSupport.waitFor(() -> StartActivity.mplayers[0] == null, 10000);
		}
	}

	/** J3: with a crossfade time the next track starts in the second slot, fading in, while the first plays out. */
	@Test
	public void crossfadesIntoTheNextTrack() throws Exception {
		engine(0);
		// A 5 s crossfade on 20 s songs: at 16 s b has started in slot 1 and is shown, while a's
		// player is still in slot 0.
		Settings.setCrossfadeTime(ctx, 5);
		playlist("Mix", song("a", 120, 20), song("b", 120, 20));
		startAndPlay();
		AudioPlayerBase first = StartActivity.mplayers[0];
		run(16000);
		assertSame(first, StartActivity.mplayers[0]);
		assertTrue(StartActivity.mplayers[1] instanceof AudioPlayerMediaPlayer);
		assertEquals("Title b", text(R.id.currentTitleTextview));
		// After 5 s more, a has finished and slot 0 is null; the running time shown is b's.
		run(5000);
		assertNull(StartActivity.mplayers[0]);
		assertEquals("0:05", text(R.id.runningTime));
	}

	/** J3: losing the audio focus for a while pauses both players, regaining it goes on. */
	@Test
	public void audioFocusLossPausesAndGainResumes() throws Exception {
		engine(0);
		playlist("Mix", song("a", 120, 20));
		startAndPlay();
		AudioManager.OnAudioFocusChangeListener focus =
				shadowOf((AudioManager) ctx.getSystemService("audio")).getLastAudioFocusRequest().listener;
		run(2000);
		// A transient loss pauses playback, so the time stays at 0:02 over 3 s; regaining focus
		// resumes it, and 3.3 s more reads 0:05.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		run(3000);
		assertEquals("0:02", text(R.id.runningTime));
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		run(3300);
		assertEquals("0:05", text(R.id.runningTime));
	}

	/** J4: pitching +/-/reset set the song's wanted BPM (stored, shown); SoundTouch plays it at wanted/original tempo. */
	@Test
	public void pitchingChangesWantedBpm() throws Exception {
		// Engine 2 plays a 3 s song; the bytes written at normal tempo give the baseline.
		engine(2);
		playlist("Mix", song("a", 120, 3));
		int[] written = {0};
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
		startAndPlay();
		TestSupport.waitFor(() -> StartActivity.mplayers[0] == null, 10000);
		int plain = written[0];
		click(R.id.bpmRingview);
		// Three ups and one down from 120 give 122 BPM; 122 / 120 ≈ 1.0167 is shown as x1.02, and
		// 122 is stored as the song's wanted BPM.
		for (int i = 0; i < 3; i++) click(R.id.pitchingaddbtn);
		click(R.id.pitchingminusbtn);
		assertEquals("122 BPM", text(R.id.pitchingbpmtextview));
		assertEquals("x1.02", text(R.id.pitchingfactortextview));
		assertEquals(122f, DatabaseHelper.createDatabaseHelper(ctx).getDao(Song.class).queryForAll().get(0).getWantedBpm(), 0);
		// 58 more ups: 122 + 58 = 180, and 180 / 120 = 1.5.
		for (int i = 0; i < 58; i++) click(R.id.pitchingaddbtn);
		assertEquals("x1.50", text(R.id.pitchingfactortextview));
		written[0] = 0;
		click(R.id.startBtn);
		TestSupport.waitFor(() -> StartActivity.mplayers[0] == null, 10000);
		// At tempo 1.5 the same song writes about 1 / 1.5 of the baseline bytes, within 8 % of the
		// baseline.
		assertEquals(plain / 1.5, written[0], plain * 0.08);
		click(R.id.pitchingresetbtn);
		assertEquals("120 BPM", text(R.id.pitchingbpmtextview));
		assertEquals("x1.00", text(R.id.pitchingfactortextview));
	}

	/** J5: the BPM of a song without one is detected while it plays, stored and shown. */
	@Test
	public void detectsBpmOfPlayingSong() throws Exception {
		engine(0);
		// A stored BPM of 0 leaves the song without one, so detection runs while it plays; the
		// value found must lie within 2 of 120 and must also be stored.
		Song a = song("a", 0, 20);
		playlist("Mix", a);
		startAndPlay();
		TestSupport.waitFor(() -> text(R.id.bpmTextview).endsWith(" BPM"), 20000);
		int bpm = Integer.parseInt(text(R.id.bpmTextview).replace(" BPM", ""));
		assertEquals(120, bpm, 2);
		assertEquals(bpm, DatabaseHelper.createDatabaseHelper(ctx).getDao(Song.class).queryForAll().get(0).getBpmAsInt());
	}

	/** J3 fault: the decoder player's fade-in ramps the volume over FADEOUTDURATION (it jumped from 0 to full). */
	@Test
	@Config(shadows = TestSupport.MediaExtractorWithTime.class)
	public void decoderFadeInRamps() throws Exception {
		Song a = song("a", 120, 4);
		p = TestSupport.startApp();
		// Filled by the data listener during playback and read only after the wait.
		List<Float> volumes = new CopyOnWriteArrayList<>();
		AudioPlayerMediaDecoder d = new AudioPlayerMediaDecoder();
		// On every write, the left volume of the decoder's AudioTrack is read by reflection, which
		// traces the fade-in.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> volumes.add(
				(Float) ReflectionHelpers.getField(ReflectionHelpers.getField(d, "audioTrack"), "mLeftVolume")));
		// The player is placed in slot 0, so the emptying of the slot marks the end of playback.
		StartActivity.mplayers[0] = d;
		d.playFile(p, a.filePath, true, false, a);
		TestSupport.waitFor(() -> StartActivity.mplayers[0] == null, 10000);
		// A value between 0.3 and 0.7 shows a step in between; the last write must be close to
		// full volume.
		assertTrue(volumes.toString(), volumes.stream().anyMatch(v -> v > 0.3f && v < 0.7f));
		assertTrue(volumes.get(volumes.size() - 1) > 0.95f);
	}

	/** J3 fault: a fade cut short by stop() or by the file's end kept its timer thread ticking every 10 ms for ever. */
	@Test
	public void fadeTimersEndWithTheirPlayer() throws Exception {
		Song a = song("a", 120, 2);
		p = TestSupport.startApp();
		// Counts live threads whose names start with Timer-, the default name of java.util.Timer
		// threads.
		java.util.function.Supplier<Long> timers = () -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().startsWith("Timer-")).count();
		long before = timers.get();
		// Started with a fade-in and stopped at once, which cuts the fade short.
		AudioPlayerMediaPlayer skipped = new AudioPlayerMediaPlayer();
		skipped.playFile(p, a.filePath, true, false, a);
		skipped.stop();
		AudioPlayerMediaPlayer ended = new AudioPlayerMediaPlayer();
		// Started with a fade-out, which begins when a position is read with 2 s left and the file
		// then ends.
		ended.playFile(p, a.filePath, false, true, a);
		ended.getCurrentPosition(); // 2 s left: the fade-out starts
		run(2500);
		// Within 3 s, no more Timer threads may be alive than before.
		TestSupport.waitFor(() -> timers.get() <= before, 3000);
	}

	/** J3 fault: PCM that the decoder put out as stereo went to a mono track (and SoundTouch) as the file declares it, so it played at half speed. */
	@Test
	@Config(shadows = TestSupport.MediaExtractorWithTime.class)
	public void decoderPlayersFollowTheDecodersChannelCount() throws Exception {
		p = TestSupport.startApp();
		// The file holds a 2 s mono click track, written by monoAsStereoFile.
		java.io.File file = TestSupport.monoAsStereoFile(new java.io.File(ctx.getExternalFilesDir(null), "music/m.m4a"), TestSupport.clickTrack(120, 2, 1));
		Song s = new Song();
		s.filePath = file.getPath();
		s.bpm = "120";
		int[] frames = {0};
		// Frames are bytes / 2 bytes per sample / the track's channel count, so a wrong channel
		// count doubles or halves the total.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> frames[0] += data.length / 2 / format.getChannelCount());
		for (AudioPlayerBase player : new AudioPlayerBase[]{new AudioPlayerMediaDecoder(), new AudioPlayerSoundtouch()}) {
			frames[0] = 0;
			StartActivity.mplayers[0] = player;
			player.playFile(p, file.getPath(), false, false, s);
			TestSupport.waitFor(() -> StartActivity.mplayers[0] == null, 10000);
			// Each player in turn must write 2 × RATE frames, within a tenth of RATE.
			assertEquals(player.toString(), 2 * TestSupport.RATE, frames[0], TestSupport.RATE / 10);
		}
	}

	/** J2 rules: singlePlay stops after the track; an empty playlist and a file that cannot be played are reported. */
	@Test
	public void singlePlayAndPlaybackErrors() throws Exception {
		engine(0);
		Settings.setSinglePlay(ctx, true);
		Song a = song("a", 120, 5);
		Song gone = song("gone", 120, 5);
		// The MediaPlayer shadow throws an IOException when the gone file is set as the data
		// source.
		ShadowMediaPlayer.addException(DataSource.toDataSource(gone.filePath), new java.io.IOException("unreadable"));
		playlist("Mix", a, gone);
		// An empty playlist saved both to a file and to the database.
		persistence.Playlist empty = new persistence.Playlist();
		empty.filePath = new java.io.File(ctx.getExternalFilesDir(null), "empty.pls").getPath();
		empty.saveInFile(ctx, new java.util.ArrayList<>(), null);
		empty.saveInDb(ctx);
		// Starting playback reaches the empty playlist, which is reported by a toast, and no
		// player starts.
		startAndPlay();
		assertEquals(p.getString(R.string.es_befinden_sich_keine_titel_auf_dieser_playlist), ShadowToast.getTextOfLatestToast());
		assertNull(StartActivity.mplayers[0]);
		// choose(1) plays Mix; single play stops after a's 5 s, so at 6 s slot 0 is empty and a's
		// title stays.
		choose(1);
		run(6000);
		assertNull(StartActivity.mplayers[0]);
		assertEquals("Title a", text(R.id.currentTitleTextview));
		// Next moves to the unreadable song, so playback fails, slot 0 stays empty and the error
		// toast is shown.
		click(R.id.nextTrackBtn);
		assertNull(StartActivity.mplayers[0]);
		assertEquals(p.getString(R.string.fehler_beim_abspielen), ShadowToast.getTextOfLatestToast());
	}
}
