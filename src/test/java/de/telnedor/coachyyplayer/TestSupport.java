package de.telnedor.coachyyplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import de.telnedor.coachyyplayer.activity.StartActivity;
import standin.server.StandinServers;

/** What the tests share: the app's start, decoded audio for Robolectric's media shadows, the stand-in servers. */
public final class TestSupport {
	public static final int RATE = 44100;
	public static final String MIME = "audio/mpeg";

	private TestSupport() {
	}

	/** Starts the app as Android does (launcher activity), presses its start control and returns the player. */
	public static StartActivity startApp() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo.name;
		main.setClassName(RuntimeEnvironment.getApplication(), launcher);
		Activity splash = launch(main);
		click(splash, "startplayer");
		return (StartActivity) launch(Shadows.shadowOf(splash).getNextStartedActivity());
	}

	/** Creates, starts and resumes the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> type =
					(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses the view whose android:onClick names the handler. */
	public static void click(Activity activity, String handler) {
		View view = AppStart.find(activity.getWindow().getDecorView(), handler);
		if (view == null) throw new AssertionError("no control calls " + handler);
		view.performClick();
		idle();
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, letting worker threads go on. */
	public static void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Makes path a file whose decoded content is the 16-bit PCM given: an empty file on disk, the
	 * track for MediaExtractor (under the path and its file:// form) with a pass-through decoder, and
	 * its duration for MediaPlayer.
	 */
	public static File audioFile(File file, short[] pcm, int channels) throws IOException {
		file.getParentFile().mkdirs();
		new FileOutputStream(file).close();
		ByteBuffer bytes = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(pcm);
		long durationUs = pcm.length / channels * 1000000L / RATE;
		MediaFormat format = MediaFormat.createAudioFormat(MIME, RATE, channels);
		format.setLong(MediaFormat.KEY_DURATION, durationUs);
		for (String key : new String[]{file.getPath(), "file://" + file.getPath()}) {
			ShadowMediaExtractor.addTrack(DataSource.toDataSource(key), format, bytes.array());
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(key),
					new ShadowMediaPlayer.MediaInfo((int) (durationUs / 1000), 0));
		}
		ShadowMediaCodec.addDecoder(MIME, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
		return file;
	}

	/**
	 * Like audioFile for mono PCM, with a decoder (of its own type) that puts it out as stereo and
	 * says so in its output format, as some decoders do.
	 */
	public static File monoAsStereoFile(File file, short[] pcm) throws IOException {
		file.getParentFile().mkdirs();
		new FileOutputStream(file).close();
		ByteBuffer bytes = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(pcm);
		MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", RATE, 1);
		format.setLong(MediaFormat.KEY_DURATION, pcm.length * 1000000L / RATE);
		for (String key : new String[]{file.getPath(), "file://" + file.getPath()}) {
			ShadowMediaExtractor.addTrack(DataSource.toDataSource(key), format, bytes.array());
		}
		ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(8192, 16384, new ShadowMediaCodec.CodecConfig.Codec() {
			public void process(ByteBuffer in, ByteBuffer out) {
				while (in.remaining() >= 2) {
					byte lo = in.get(), hi = in.get();
					out.put(lo).put(hi).put(lo).put(hi);
				}
			}

			public void onConfigured(MediaFormat outputFormat, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
				outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
			}
		}));
		return file;
	}

	/** Interleaved PCM of short clicks at the tempo given, silence between them. */
	public static short[] clickTrack(double bpm, double seconds, int channels) {
		int frames = (int) (seconds * RATE);
		short[] pcm = new short[frames * channels];
		int beat = (int) (RATE * 60 / bpm);
		for (int f = 0; f < frames; f++) {
			int inBeat = f % beat;
			short v = inBeat < 800 ? (short) (Math.sin(inBeat * 0.3) * 20000 * (1 - inBeat / 800.0)) : 0;
			for (int c = 0; c < channels; c++) pcm[f * channels + c] = v;
		}
		return pcm;
	}

	/** Starts the stand-in servers on 127.0.0.1:443 with the data given (JSON text, null for none). */
	public static void startServers(String appData, String spotifyData) throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "standin-data");
		dir.mkdirs();
		StandinServers.start(443, new File("target/standin/server.p12"), "changeit",
				write(new File(dir, "app.json"), appData), write(new File(dir, "spotify.json"), spotifyData));
	}

	private static File write(File file, String text) throws IOException {
		if (text == null) return null;
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	/**
	 * Test stand-in for the native PDF writer Robolectric lacks (@Config(shadows = ...)): pages draw
	 * onto a plain canvas, the file written holds only a PDF header line.
	 */
	@Implements(PdfDocument.class)
	public static class PdfDocumentStandIn {
		@Implementation
		protected long nativeCreateDocument() {
			return 1;
		}

		@Implementation
		protected static long nativeStartPage(long doc, int width, int height, int l, int t, int r, int b) {
			return ReflectionHelpers.getField(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)),
					"mNativeCanvasWrapper");
		}

		@Implementation
		protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
			out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
		}
	}

	/** Robolectric's MediaExtractor with a sample time: the read position in the PCM of audioFile. */
	@Implements(MediaExtractor.class)
	public static class MediaExtractorWithTime extends ShadowMediaExtractor {
		@Implementation
		protected long getSampleTime() {
			int track = ReflectionHelpers.getField(this, "selectedTrackIndex");
			if (track < 0) return -1;
			int position = ((int[]) ReflectionHelpers.getField(this, "trackSampleReadPositions"))[track];
			Object info = ((java.util.List<?>) ReflectionHelpers.getField(this, "tracks")).get(track);
			if (position >= ((byte[]) ReflectionHelpers.getField(info, "sampleData")).length) return -1;
			MediaFormat format = getTrackFormat(track);
			return position / 2 / format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * 1000000L
					/ format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		}
	}
}
