/*
 * Tests BPM detection started from the player's menu. Each test builds a library of one local song
 * and one Spotify track, writes a playlist file listing them, opens the BPM detector page from the
 * player, and starts detection for one playlist or for all of them. The local file is measured
 * from its audio, so its result is checked to within 2 of the 128 it was made at. The Spotify
 * track's tempo comes from the features JSON served by the servers that TestSupport starts. The
 * @Before step clears shared static state (database, the activity's detector,
 * BpmDetector.listener) so no test sees what an earlier one left, and @After stops the servers.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.spotify.sdk.android.auth.AuthorizationResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import Audioplayer.BpmDetector;
import de.telnedor.coachyyplayer.playlist.BpmDetectorActivity;
import de.telnedor.coachyyplayer.playlist.EditPlaylistActivity;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import standin.server.StandinServers;

/** BPM detection (J23, J24) from the player's menu, through native SoundTouch and the audio-features stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BpmDetectTest {
	/**
	 * Token t1 and a tempo of 97.6 for track id sp1; the tests expect the app to store this for
	 * sky as "98".
	 */
	static final String FEATURES = "{\"tokens\":[\"t1\"],\"audioFeatures\":{\"sp1\":{\"tempo\":97.6}}}";
	Context app;
	/**
	 * alpha is a local song made at 128 BPM; sky is a Spotify-only track known by spotifyId sp1,
	 * with no audio file.
	 */
	Song alpha, sky;

	@Before
	public void library() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PlaylistEditTest.reset();
		// Clears the detector that an earlier test may have left in EditPlaylistActivity's static
		// field.
		ReflectionHelpers.setStaticField(EditPlaylistActivity.class, "detector", null);
		BpmDetector.listener = null;
		// playlist() writes Mix.pls into this same folder, and its entries name local tracks by
		// bare file name, such as alpha.mp3.
		PlaylistEditTest.music = new File(Environment.getExternalStorageDirectory(), "Music");
		alpha = PlaylistEditTest.song("alpha", "Alpha", "Ann", 20000, 128);
		sky = new Song();
		// The file path holds the Spotify URI, the same text the playlist line
		// File2=spotify:track:sp1 uses for this track.
		sky.filePath = "spotify:track:sp1";
		sky.spotifyId = "sp1";
		sky.title = "Sky";
		sky.duration = 30000;
		sky.save(app);
	}

	@After
	public void stop() {
		StandinServers.stop();
	}

	/** A playlist file "Mix.pls" with its row, holding the tracks given. */
	void playlist(String entries) throws Exception {
		File f = new File(PlaylistEditTest.music, "Mix.pls");
		// Every entry string passed in must end with a newline, because the count line is appended
		// directly after it.
		Files.write(f.toPath(), ("[playlist]\n" + entries + "NumberOfEntries=2\nVersion=2\n").getBytes("UTF-8"));
		Playlist p = new Playlist();
		p.filePath = f.getPath();
		// Saving the row makes the playlist appear on the detector page, where it is the row 0
		// that the tests click.
		p.saveInDb(app);
	}

	BpmDetectorActivity openBpm() {
		de.telnedor.coachyyplayer.activity.StartActivity player = TestSupport.startApp();
		PlaylistEditTest.menu(player, R.id.startmenu_bpm);
		return (BpmDetectorActivity) TestSupport.launch(Shadows.shadowOf(player).getNextStartedActivity());
	}

	/** The BPM text stored for the song, waiting until it is there. */
	static String bpmOf(Song s) {
		// Detection runs off the test thread, so the stored row is polled until its bpm is set;
		// stored() is asked again on each poll rather than reading s.
		TestSupport.waitFor(() -> stored(s).bpm != null, 60000);
		return stored(s).bpm;
	}

	static Song stored(Song s) {
		try {
			return PlaylistEditTest.stored(s);
		} catch (Exception e) {
			// Turns the checked exception into an AssertionError so stored() fits into lambdas and
			// into methods that have no throws clause.
			throw new AssertionError(e);
		}
	}

	@Test
	public void j23DetectTracksOfAPlaylist() throws Exception {
		TestSupport.startServers(null, FEATURES);
		// Stores the token that FEATURES accepts, so the features request for sp1 can go out
		// without a login.
		Settings.setSpotifyToken(app, "t1");
		playlist("File1=alpha.mp3\nFile2=spotify:track:sp1\n");
		BpmDetectorActivity bpm = openBpm();
		// Selecting Mix.pls lists both of its tracks, alpha and sky.
		PlaylistEditTest.clickRow(bpm.findViewById(R.id.playlistList), 0);
		assertEquals(2, ((ListView) bpm.findViewById(R.id.filesListview)).getAdapter().getCount());
		PlaylistEditTest.menu(bpm, R.id.action_generate_bpm);
		// sky's "98" comes from the served tempo 97.6; alpha's value comes from analysing its
		// audio, which is why a tolerance of 2 around 128 is allowed.
		assertEquals("98", bpmOf(sky));
		assertEquals(128, Integer.parseInt(bpmOf(alpha)), 2);
	}

	@Test
	public void j23SpotifyLoginThenDetect() throws Exception {
		// No token is stored here, so starting detection must first ask for a Spotify login,
		// announced by a toast.
		TestSupport.startServers(null, FEATURES);
		playlist("File1=spotify:track:sp1\n");
		BpmDetectorActivity bpm = openBpm();
		PlaylistEditTest.clickRow(bpm.findViewById(R.id.playlistList), 0);
		PlaylistEditTest.menu(bpm, R.id.action_generate_bpm);
		TestSupport.waitFor(() -> bpm.getString(R.string.fuehre_spotify_login_durch).equals(ShadowToast.getTextOfLatestToast()), 10000);
		ShadowActivity.IntentForResult login;
		// Skips started activities whose requestCode is -1 (not started for a result) until the
		// login request is reached; the test expects that request to carry code 1337.
		do login = Shadows.shadowOf(bpm).getNextStartedActivityForResult(); while (login.requestCode == -1);
		assertEquals(1337, login.requestCode);
		Bundle answer = new Bundle();
		// Builds a login answer from a callback URI carrying access token t1 and returns it under
		// the extra EXTRA_AUTH_RESPONSE with key response; the test expects t1 to be stored and
		// the pending detection to finish with "98".
		answer.putParcelable("response", AuthorizationResponse.fromUri(
				Uri.parse("coachyyplayerspotifycallback://callback#access_token=t1&token_type=Bearer&expires_in=3600")));
		Shadows.shadowOf(bpm).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_AUTH_RESPONSE", answer));
		assertEquals("t1", Settings.getSpotifyToken(app));
		assertEquals("98", bpmOf(sky));
	}

	/** Starts the bulk run from the playlist page and returns its progress dialog. */
	static Dialog bulk(BpmDetectorActivity bpm) {
		PlaylistEditTest.menu(bpm, R.id.action_generate_bpm);
		// The progress dialog is a DialogFragment added under the tag "BPM Progress";
		// findFragmentByTag returns null if it has not been added yet.
		return ((DialogFragment) bpm.getSupportFragmentManager().findFragmentByTag("BPM Progress")).getDialog();
	}

	static void waitForDone(BpmDetectorActivity bpm) {
		// A run counts as finished once the latest toast shows toast_bpm_determined.
		TestSupport.waitFor(() -> bpm.getString(R.string.toast_bpm_determined).equals(ShadowToast.getTextOfLatestToast()), 60000);
	}

	@Test
	public void j24BulkDetection() throws Exception {
		TestSupport.startServers(null, FEATURES);
		Settings.setSpotifyToken(app, "t1");
		playlist("File1=alpha.mp3\nFile2=spotify:track:sp1\n");
		// A handler on okhttp's java.util.logging logger captures its request log, so the test can
		// check that the features URL for sp1 was fetched and that "Bearer t1" never reached the
		// log.
		ByteArrayOutputStream httpLog = new ByteArrayOutputStream(); // okhttp's log (java.util.logging off Android)
		StreamHandler logged = new StreamHandler(httpLog, new SimpleFormatter());
		Logger http = Logger.getLogger("okhttp3.OkHttpClient");
		http.addHandler(logged);
		BpmDetectorActivity bpm = openBpm();
		Dialog progress = bulk(bpm);
		// The track counter reaching "Track 2 / 2" shows that the bulk run visited both tracks.
		TestSupport.waitFor(() -> "Track 2 / 2".equals(((TextView) progress.findViewById(R.id.progress_number2)).getText().toString()), 60000);
		waitForDone(bpm);
		assertEquals("98", stored(sky).bpm);
		assertEquals(128, Integer.parseInt(stored(alpha).bpm), 2);
		// StreamHandler buffers its output, so it is flushed before the captured text is read.
		logged.flush();
		http.removeHandler(logged);
		assertTrue(httpLog.toString().contains("/v1/audio-features/sp1"));
		assertFalse(httpLog.toString().contains("Bearer t1"));
	}

	@Test
	public void bulkRunWithoutSpotifyTokenStillDetectsLocalFiles() throws Exception {
		TestSupport.startServers(null, FEATURES);
		// With no token the run skips sky, leaving its bpm null, yet still detects alpha and still
		// ends with the done toast.
		playlist("File1=alpha.mp3\nFile2=spotify:track:sp1\n");
		BpmDetectorActivity bpm = openBpm();
		PlaylistEditTest.menu(bpm, R.id.action_generate_bpm);
		waitForDone(bpm);
		assertNotNull(stored(alpha).bpm);
		assertEquals(128, Integer.parseInt(stored(alpha).bpm), 2);
		assertEquals(null, stored(sky).bpm);
	}

	@Test
	public void cancelledBulkRunKeepsTheStoredBpm() throws Exception {
		Settings.setSpotifyToken(app, "t1");
		// alpha is first given a stored bpm of 126; the run is cancelled once the dialog shows
		// alpha's title, and 126 must still be stored afterwards.
		Song tagged = stored(alpha);
		tagged.bpm = "126";
		tagged.saveComment(app);
		playlist("File1=alpha.mp3\n");
		BpmDetectorActivity bpm = openBpm();
		Dialog progress = bulk(bpm);
		TestSupport.waitFor(() -> "Alpha".equals(((TextView) progress.findViewById(R.id.filenameTextview)).getText().toString()), 10000);
		progress.findViewById(R.id.cancelbutton).performClick();
		waitForDone(bpm);
		assertEquals("126", stored(alpha).bpm);
	}

	@Test
	public void cancelBeforeAnyLocalTrackClosesTheDialog() throws Exception {
		// The playlist holds only the Spotify track and there is no token; pressing cancel on the
		// dialog that was just shown must close it.
		playlist("File1=spotify:track:sp1\n");
		BpmDetectorActivity bpm = openBpm();
		PlaylistEditTest.clickRow(bpm.findViewById(R.id.playlistList), 0);
		PlaylistEditTest.select(bpm, R.id.action_generate_bpm);
		Dialog progress = ShadowDialog.getLatestDialog();
		progress.findViewById(R.id.cancelbutton).performClick();
		assertFalse(progress.isShowing());
	}
}
