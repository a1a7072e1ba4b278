/*
 * Checks that frame gains come out right both from decoded audio (CheapSoundFile) and from a
 * loudness analysis in JSON (BufferVisualizer). It also checks that WaveformView keeps its zoom
 * level across draws and converts between time and pixels, and that making a PDF fills the
 * header's waveform from the song file. One synthetic two-second mono file, loud then quiet, feeds
 * both the decoder test and the PDF test. The Listener class records progress reports and
 * completion for the readers, and the Pdf subclass forwards its own progress callbacks to one. The
 * tests run under Robolectric with the PdfDocument shadow from TestSupport.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import de.telnedor.coachyyplayer.activity.StartActivity;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import waveformview.BufferVisualizer;
import waveformview.CheapSoundFile;
import waveformview.ProgressListener;
import waveformview.WaveformView;

/** Issue 5: frame gains from decoded audio and from Spotify's analysis, and the PDF header's waveform. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PdfDocumentStandIn.class)
public class WaveformTest {
	/**
	 * Folder for the generated audio; the loud-then-quiet file and the empty "broken" file are
	 * both written here.
	 */
	private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");

	/** Mono: 1 s of a loud tone, then 1 s of the same tone 20 dB quieter. */
	private File loudThenQuiet() throws Exception {
		// Two seconds of one channel at TestSupport.RATE samples per second.
		short[] pcm = new short[2 * TestSupport.RATE];
		for (int i = 0; i < pcm.length; i++) {
			// sin(i * 0.05) repeats about every 126 samples; the first RATE samples get amplitude
			// 20000 and the rest 2000, a factor of 10, which is 20 dB.
			pcm[i] = (short) (Math.sin(i * 0.05) * (i < TestSupport.RATE ? 20000 : 2000));
		}
		// The PCM is written as an audio file with a channel count of 1, matching the
		// single-channel samples.
		return TestSupport.audioFile(new File(dir, "loudquiet.mp3"), pcm, 1);
	}

	/** Records the progress a reader reports; stops it after stopAfter reports (0: never). */
	static class Listener implements ProgressListener {
		/**
		 * Each report is cloned so that a reader reusing its array cannot change values already
		 * recorded.
		 */
		final List<int[]> reports = new ArrayList<>();
		/**
		 * With 0, size() is at least 1 after each add, so it never equals stopAfter and reading is
		 * never stopped.
		 */
		int stopAfter;
		/**
		 * Volatile so that a completion written on another thread is visible to the thread that
		 * asserts.
		 */
		volatile boolean done;

		public boolean reportProgress(int[][] fracDone) {
			reports.add(fracDone[0].clone());
			// Returning true asks the reader to stop; it is true only at the report whose count
			// equals stopAfter.
			return reports.size() == stopAfter;
		}

		public void readAllDone() {
			done = true;
		}
	}

	@Test
	public void cheapSoundFileGivesLargerGainsInTheLoudHalf() throws Exception {
		File file = loudThenQuiet();
		Listener listener = new Listener();
		CheapSoundFile sf = CheapSoundFile.create(file.getPath(), listener, 1024, null, null);
		// One mono channel, so the expected count equals the 2 * RATE samples written.
		assertEquals(2 * TestSupport.RATE, sf.expectedNumSamples);
		sf.ReadFile(file, -1, RuntimeEnvironment.getApplication());
		List<Integer> gains = sf.getFrameGains();
		assertEquals(sf.getNumFrames(), gains.size());
		// Frames hold 1024 samples, so there are about 2 * RATE / 1024 of them; the delta of 1
		// allows rounding either way.
		assertEquals(2 * TestSupport.RATE / 1024.0, gains.size(), 1);
		// rms of a sine: amplitude / sqrt(2)
		assertEquals(20000 / Math.sqrt(2), gains.get(10), 300);
		assertEquals(2000 / Math.sqrt(2), gains.get(gains.size() - 10), 30);
		assertTrue(listener.done);
		int[] last = listener.reports.get(listener.reports.size() - 1);
		// In the last report, progress (index 0) is within one 1024-sample frame of the total
		// (index 1), so reading reached the end.
		assertEquals(last[1], last[0], 1024);

		// the listener asks to stop: the gains read so far stay, no readAllDone
		Listener stopping = new Listener();
		// Stops at the first report, so only the frames read up to then remain.
		stopping.stopAfter = 1;
		CheapSoundFile stopped = CheapSoundFile.create(file.getPath(), stopping, 1024, null, null);
		stopped.ReadFile(file, -1, null);
		assertTrue(stopped.getNumFrames() > 0 && stopped.getNumFrames() < gains.size());
		assertFalse(stopping.done);
	}

	@Test
	public void bufferVisualizerGainsFollowTheAnalysisLoudness() throws Exception {
		// Two one-second segments of constant loudness, -30 dB and then -6 dB.
		StringBuffer json = new StringBuffer("{\"segments\":["
				+ "{\"start\":0,\"duration\":1,\"loudness_start\":-30,\"loudness_max\":-30,\"loudness_max_time\":0.5,\"loudness_end\":-30},"
				+ "{\"start\":1,\"duration\":1,\"loudness_start\":-6,\"loudness_max\":-6,\"loudness_max_time\":0.5,\"loudness_end\":-6}]}");
		BufferVisualizer visualizer = new BufferVisualizer();
		// Rate and frame size are set before the gains, since the frame count is derived from
		// them.
		visualizer.mSampleRate = 44100;
		visualizer.samplesPerFrame = 2048;
		Listener listener = new Listener();
		visualizer.setProgressListener(listener);
		visualizer.setAllGains(BufferVisualizer.readSpotifyString(json));
		List<Integer> gains = visualizer.getFrameGains();
		// 2 s × 44100 = 88200 samples; divided by 2048 that is 43.07, rounded up to 44 frames.
		assertEquals(Math.ceil(2 * 44100 / 2048.0), gains.size(), 0);
		// Frame 5 starts at sample 10240 (about 0.23 s), inside the first segment: 32767 ×
		// 10^(-1.5) ≈ 1036. Frame 39 starts near 1.81 s, inside the second: 32767 × 10^(-0.3) ≈
		// 16422.
		assertEquals(32767 * Math.pow(10, -30 / 20.0), gains.get(5), 2);
		assertEquals(32767 * Math.pow(10, -6 / 20.0), gains.get(gains.size() - 5), 2);
		// setAllGains also signals completion to the registered listener.
		assertTrue(listener.done);
	}

	/** Fault: each draw put the zoom back to level 1, the zoom factors stayed 0, and a resolution factor of 2 with an offset drew nothing. */
	@Test
	public void zoomLastsAndConvertsPositions() throws Exception {
		android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		WaveformView wave = new WaveformView(activity, null);
		// Measure and layout give the view its 400 × 100 size, which the pixel conversions rely
		// on.
		wave.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		wave.layout(0, 0, 400, 100);
		// A one-element array, because the anonymous listener below can only change a captured
		// array, not a local int.
		int[] draws = {0};
		wave.setListener(new WaveformView.WaveformListener() {
			public void waveformTouchStart(float x) {}
			public void waveformTouchMove(float x) {}
			public void waveformTouchEnd() {}
			public void waveformFling(float x) {}
			public void waveformDraw() { draws[0]++; }
			public void waveformZoomIn() {}
			public void waveformZoomOut() {}
		});
		BufferVisualizer song = new BufferVisualizer();
		song.mSampleRate = 44100;
		song.samplesPerFrame = 2048;
		song.setAllGains(new float[]{0, -30, 10, -6, 20, -20});
		wave.setSoundFile(song);
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 100, android.graphics.Bitmap.Config.ARGB_8888));
		wave.draw(canvas);
		// level 1: the 20 s fit the 400 pixels
		assertEquals(1, wave.getZoomLevel());
		assertEquals(400, wave.maxPos());
		assertEquals(200, wave.secondsToPixels(10), 1);
		assertEquals(10000, wave.pixelsToMillisecs(200), 60);
		// Zooming in doubles the pixels per second: 800 pixels in all, and 10 s maps to 400.
		wave.zoomIn();
		wave.draw(canvas);
		assertEquals(0, wave.getZoomLevel());
		assertEquals(800, wave.maxPos());
		assertEquals(400, wave.millisecsToPixels(10000), 1);
		// back at level 1, scrolled by 100 pixels, two columns per pixel
		wave.zoomOut();
		// The third argument scrolls the view by 100 pixels.
		wave.setParameters(0, 0, 100);
		wave.resolutionFactor = 2;
		wave.draw(canvas);
		assertEquals(1, wave.getZoomLevel());
		// waveformDraw was reported once for each of the three draw calls.
		assertEquals(3, draws[0]);
	}

	/** A PdfGenerator that keeps the header it lays out and records the reading of its waveform. */
	static class Pdf extends PdfGenerator {
		/**
		 * Receives the progress and completion of the header waveform's reading.
		 */
		final Listener listener = new Listener();
		View header;

		@Override
		public void addToCurrentPage(View view) {
			// Keeps only the first view added to a page, which the test treats as the header.
			if (header == null) header = view;
			super.addToCurrentPage(view);
		}

		@Override
		public boolean reportProgress(int[][] fracDone) {
			return listener.reportProgress(fracDone);
		}

		@Override
		public void readAllDone() {
			listener.readAllDone();
		}
	}

	/**
	 * Builds a two-second song with one section and waits until generation has finished.
	 */
	private Pdf generatePdf(StartActivity activity, File file) {
		Song song = new Song();
		song.filePath = file.getPath();
		song.title = "Title";
		song.duration = 2000;
		TelepromptFiles tpf = new TelepromptFiles();
		tpf.name = "Technik Intervall";
		ArrayList<Teleprompt> sections = new ArrayList<>();
		Teleprompt tp = new Teleprompt();
		tp.text = "Anstieg";
		tp.pulszone = 3;
		sections.add(tp);
		Pdf pdf = new Pdf();
		pdf.generatePdf(activity, song, tpf, sections);
		// done when a new dialog offers to show the PDF
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		TestSupport.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The progress dialog is skipped; the wait gives up after 20000 ms.
			return d != before && !(d instanceof ProgressDialog);
		}, 20000);
		return pdf;
	}

	@Test
	public void pdfHeaderWaveformIsFilledFromTheFile() throws Exception {
		StartActivity activity = TestSupport.startApp();
		Pdf pdf = generatePdf(activity, loudThenQuiet());
		assertTrue(pdf.listener.done);
		// The header's waveform view received the decoded sound file.
		assertTrue(((WaveformView) pdf.header.findViewById(R.id.waveformview)).hasSoundFile());
		File out = new File(activity.getExternalFilesDir(null), "pdfexport/coachyyplayerpdf.pdf");
		assertTrue(out.length() > 0);

		// a file that holds no audio: the header goes without a waveform, the PDF is still made
		File broken = new File(dir, "broken.mp3");
		// An empty file stands for one that holds no audio.
		broken.createNewFile();
		// Deleting the earlier output makes the length check below show that this second run wrote
		// the PDF.
		out.delete();
		Pdf failed = generatePdf(activity, broken);
		assertNotNull(failed.header);
		// Reading failed, so readAllDone was never called.
		assertFalse(failed.listener.done);
		assertFalse(((WaveformView) failed.header.findViewById(R.id.waveformview)).hasSoundFile());
		assertTrue(out.length() > 0);
	}
}
