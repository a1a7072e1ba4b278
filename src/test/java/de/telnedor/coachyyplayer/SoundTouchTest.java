/*
 * Checks the native SoundTouch bridge and the classes built on it, with audio supplied through the
 * media shadows of TestSupport. The class-wide MediaExtractorWithTime shadow gives the extractor a
 * sample time. BpmDetector runs on click tracks of known tempo, SoundTouchStuff is fed PCM
 * directly and its output is counted, and the SoundTouch player plays a file whose bytes written
 * to the shadowed AudioTrack are counted. BpmDetector.listener is static, so tearDown clears it
 * after every test to keep it from reaching the next one.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import Audioplayer.AudioPlayerBase;
import Audioplayer.AudioPlayerSoundtouch;
import Audioplayer.BpmDetector;
import Audioplayer.BpmDetectorCallback;
import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.soundtouch.SoundTouchStuff;
import persistence.Settings;
import persistence.Song;

/** Issue 4: the native SoundTouch glue changes tempo and detects BPM through the project's classes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.MediaExtractorWithTime.class)
public class SoundTouchTest {
	private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");

	@After
	public void tearDown() {
		BpmDetector.listener = null;
	}

	@Test
	public void bpmDetectorFindsTempoOfClickTrackAndStopsWhenCancelled() throws Exception {
		// A 20 s stereo click track at 128 bpm; the detection may be off by up to 2 bpm.
		File file = TestSupport.audioFile(new File(dir, "click.mp3"), TestSupport.clickTrack(128, 20, 2), 2);
		// the callers' argument order: (path, channels, sampleRate)
		assertEquals(128, new BpmDetector(file.getPath(), 2, TestSupport.RATE).start(), 2);

		AtomicInteger reports = new AtomicInteger();
		BpmDetector.listener = new BpmDetectorCallback() {
			public boolean onBpmDetectionProgress(int durationSoFar) {
				// Returning true on the second report cancels, so start gives 0 and exactly two
				// reports arrive.
				return reports.incrementAndGet() == 2; // true cancels
			}

			public void onBpmDetectionDone(float bpm) {
			}

			public void onBpmDetectionError(String message) {
			}
		};
		assertEquals(0, new BpmDetector(file.getPath(), 2, TestSupport.RATE).start(), 0);
		assertEquals(2, reports.get());
	}

	/** Fault: a decoder that puts out mono as stereo had its PCM counted and analysed as mono. */
	@Test
	public void bpmDetectorFollowsTheDecodersChannelCount() throws Exception {
		File file = TestSupport.monoAsStereoFile(new File(dir, "mono.m4a"), TestSupport.clickTrack(128, 20, 1));
		// A one-element array lets the anonymous callback store the last progress value.
		int[] frames = {0};
		BpmDetector.listener = new BpmDetectorCallback() {
			public boolean onBpmDetectionProgress(int durationSoFar) {
				frames[0] = durationSoFar;
				return false;
			}

			public void onBpmDetectionDone(float bpm) {
			}

			public void onBpmDetectionError(String message) {
			}
		};
		// the callers pass the track's channel count
		assertEquals(128, new BpmDetector(file.getPath(), 1, TestSupport.RATE).start(), 2);
		// 20 s at 44100 Hz is 882000 frames; counting the decoder's stereo output as mono frames
		// would report 1764000.
		assertEquals(20 * TestSupport.RATE, frames[0]);
	}

	@Test
	public void tempoOneAndAQuarterGivesFourFifthsOfTheFrames() {
		SoundTouchStuff st = new SoundTouchStuff();
		st.setSampleRate(TestSupport.RATE);
		st.setChannels(2);
		st.setTempo(1.25f);
		// Tempo 1.25 should give 1 / 1.25 = 0.8 of the 441000 input frames, about 352800, within
		// 2%.
		assertEquals(0.8, stretch(st, 2) / (double) (TestSupport.RATE * 10), 0.02);

		// The Spotify player puts samples before setting rate and channels: the glue starts from defaults.
		SoundTouchStuff early = new SoundTouchStuff();
		early.setTempo(1.25f);
		// Without sample rate or channel count set first, some output must still come back.
		assertTrue(stretch(early, 2) > 0);
	}

	/** Puts 10 s of clicks in 4096-frame chunks and returns the frames received. */
	private static int stretch(SoundTouchStuff st, int channels) {
		short[] pcm = TestSupport.clickTrack(60, 10, channels);
		// 4096 frames of 16-bit samples: 16384 bytes for stereo. Each sample is stored low byte
		// first.
		byte[] chunk = new byte[4096 * 2 * channels];
		int received = 0;
		for (int f = 0; f < pcm.length / channels; f += 4096) {
			// 441000 frames make 107 full chunks plus a last chunk of 441000 - 107 * 4096 = 2728
			// frames.
			int frames = Math.min(4096, pcm.length / channels - f);
			for (int i = 0; i < frames * channels; i++) {
				short v = pcm[f * channels + i];
				chunk[2 * i] = (byte) v;
				chunk[2 * i + 1] = (byte) (v >> 8);
			}
			st.putSamples(chunk, frames);
			// After each put, all output is drained up to 4096 frames per call, so the chunk
			// buffer can be reused for the next put.
			for (int n; (n = st.receiveSamples(chunk, 4096)) > 0; ) received += n;
		}
		return received;
	}

	@Test
	public void soundtouchPlayerPlaysFileAtWantedTempo() throws Exception {
		// This setting makes createAudioPlayer return the SoundTouch player, as asserted below.
		Settings.setUseSuperPoweredPlayer(RuntimeEnvironment.getApplication(), true);
		StartActivity activity = TestSupport.startApp();
		// 6 s at 44100 Hz is 264600 frames.
		int frames = TestSupport.RATE * 6;
		File file = TestSupport.audioFile(new File(dir, "song.mp3"), TestSupport.clickTrack(100, 6, 2), 2);
		Song song = new Song();
		song.filePath = file.getPath();
		song.bpm = "100";
		song.setWantedBpm(125);
		AtomicInteger written = new AtomicInteger();
		// Each stereo 16-bit frame takes 4 bytes of the data written to the track.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length / 4));

		AudioPlayerBase player = AudioPlayerBase.createAudioPlayer(activity, 0, false);
		assertTrue(player instanceof AudioPlayerSoundtouch);
		StartActivity.mplayers[0] = player;
		assertTrue(player.playFile(activity, file.getPath(), false, false, song));
		assertEquals(6000, player.getDuration());
		// the end is reported to the player screen, which then stops playback
		TestSupport.waitFor(() -> StartActivity.mplayers[0] == null, 20000);
		// A wanted 125 bpm on a 100 bpm song is tempo 1.25, so about 0.8 * 264600 = 211680 frames
		// should be written.
		assertEquals(0.8, written.get() / (double) frames, 0.04);
		int position = player.getCurrentPosition(); // where the last chunk read began
		// The position is where the last chunk read began, so it lies just under the 6000 ms end.
		assertTrue("position " + position, position > 5900 && position < 6000);
	}
}
