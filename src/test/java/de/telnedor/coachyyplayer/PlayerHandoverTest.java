/*
 * Robolectric tests that drive the player activity through StartActivity's static hand-over fields
 * and check the views and statics afterwards. Each test builds songs, playlists and settings
 * through the fixture and starts the app with TestSupport.startApp. It then sets a static flag and
 * calls resume, so that onResume consumes the flag, and the asserts check that the flag is cleared
 * after that one use. Two tests cover the Spotify login and both Spotify players. The last two
 * feed PCM straight into AudioPlayerSpotifyInternal and count the bytes written to the shadowed
 * AudioTrack.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.spotify.sdk.android.auth.AuthorizationResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;

import Audioplayer.AudioPlayerSpotifyInternal;
import Audioplayer.AudioPlayerSpotifyRemote;
import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.soundtouch.SoundTouchStuff;
import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import standin.server.StandinServers;

/** J13, J14: hand-overs on return to the player, news badge, Spotify login and the Spotify players. */
@RunWith(RobolectricTestRunner.class)
public class PlayerHandoverTest extends PlayerFixture {

	/**
	 * Runs after every test, so servers that one test started through TestSupport.startServers do
	 * not answer requests in the next test.
	 */
	@After
	public void stopServers() {
		StandinServers.stop();
	}

	/**
	 * Calls onResume on the activity p, which is already started, and then runs queued work, so
	 * flags set just before are handled before the asserts read any view.
	 */
	void resume() {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(p);
		TestSupport.idle();
	}

	Song spotify(String id) throws Exception {
		// Sets this property to the same 1500 ms as the song's duration below, before the song is
		// stored.
		System.setProperty("spotify.standin.trackMs", "1500");
		Song s = new Song();
		// The spotify:track: prefix plus spotifyId is what these tests use for a Spotify song; for
		// id "abc" the path is spotify:track:abc.
		s.filePath = "spotify:track:" + id;
		s.spotifyId = id;
		s.fileName = id;
		s.title = "Spotify " + id;
		s.artist = "Band";
		s.duration = 1500;
		s.bpm = "120";
		// Stores the row directly through the ORMLite DAO; no audio file is written for a Spotify
		// song.
		DatabaseHelper.createDatabaseHelper(ctx).getDao(Song.class).create(s);
		return s;
	}

	/** J13: playSingleSong, openPlaylist/openPlaylistTrack, playlistsModified, hideCntBadge are handled once. */
	@Test
	public void handOversOnResume() throws Exception {
		// Engine 0 is the choice that PlayerTest shows playing through AudioPlayerMediaPlayer.
		engine(0);
		Song a = song("a", 120, 20);
		Song b = song("b", 120, 20);
		Playlist mix = playlist("Mix", a, b);
		p = TestSupport.startApp();
		// With playSingleSong set, the resume plays b on its own, so the playlist name view shows
		// the song's title and the field is reset to null.
		StartActivity.playSingleSong = b;
		resume();
		assertEquals("Title b", text(R.id.currentTitleTextview));
		assertEquals("Title b", text(R.id.playlistNameView));
		assertNull(StartActivity.playSingleSong);

		// openPlaylist together with openPlaylistTrack 1 opens Mix at its second entry, b; once
		// handled, openPlaylist reads -1.
		StartActivity.openPlaylist = mix.id;
		StartActivity.openPlaylistTrack = 1;
		resume();
		assertEquals("Mix", text(R.id.playlistNameView));
		assertEquals("Title b", text(R.id.currentTitleTextview));
		assertEquals(1, StartActivity.currentPlaylistIndex);
		assertEquals(-1, StartActivity.openPlaylist);

		// The new playlist reaches the list only because playlistsModified makes the resume
		// rebuild the adapter, which gives a count of 2.
		playlist("Second", a);
		StartActivity.playlistsModified = true;
		resume();
		assertEquals(2, ((ListView) p.findViewById(R.id.playlistList)).getAdapter().getCount());

		// The badge is forced visible first, so the hideCntBadge hand-over has something to hide.
		p.findViewById(R.id.newscountbadge).setVisibility(View.VISIBLE);
		StartActivity.hideCntBadge = true;
		resume();
		assertEquals(View.GONE, p.findViewById(R.id.newscountbadge).getVisibility());
		// Both one-shot flags must be reset by the resumes that handled them.
		assertFalse(StartActivity.hideCntBadge || StartActivity.playlistsModified);
	}

	/** J13: with news wanted and due, the count of news newer than the last seen one is shown; newsbtn opens them. */
	@Test
	public void newsBadgeCountsNewNews() throws Exception {
		// The server returns three news entries with ids 4, 5 and 6.
		TestSupport.startServers("{\"news\":[{\"id\":4,\"datum\":\"2026-01-01 10:00:00\"},"
				+ "{\"id\":5,\"datum\":\"2026-02-01 10:00:00\"},{\"id\":6,\"datum\":\"2026-03-01 10:00:00\"}]}", null);
		// News is switched on and 4 is the last id seen, so entries 5 and 6 are newer and the
		// badge should read 2.
		Settings.setShowNachrichten(ctx, true);
		Settings.setLastNewsId(ctx, 4);
		p = TestSupport.startApp();
		// The news check finishes asynchronously, so the test polls for up to 10 s until the badge
		// appears.
		TestSupport.waitFor(() -> p.findViewById(R.id.newscountbadge).getVisibility() == View.VISIBLE, 10000);
		assertEquals("2", text(R.id.newscountbadge));
		// The check records when it ran, so the stored time of the last check becomes positive.
		assertTrue(Settings.getLastTimeNewscheck(ctx) > 0);
	}

	/** J13, J14: doSpotifyLoginOnResume and a Spotify song without a token open the login (1337); its token is stored and the song plays. */
	@Test
	public void spotifyLoginStoresTokenAndPlays() throws Exception {
		Song s = spotify("abc");
		p = TestSupport.startApp();
		// This flag alone makes the resume start the login for a result with request code 1337,
		// after which the flag is cleared.
		StartActivity.doSpotifyLoginOnResume = true;
		resume();
		assertEquals(1337, shadowOf(p).getNextStartedActivityForResult().requestCode);
		assertFalse(StartActivity.doSpotifyLoginOnResume);

		// A Spotify song with no stored token starts the same login instead of playing at once.
		StartActivity.playSingleSong = s;
		resume();
		ShadowActivity.IntentForResult login = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(1337, login.requestCode);
		Bundle answer = new Bundle();
		// The answer wraps an AuthorizationResponse, parsed from a callback URI whose fragment
		// carries access_token tok, in a Bundle under "response", and delivers it as
		// EXTRA_AUTH_RESPONSE with RESULT_OK.
		answer.putParcelable("response", AuthorizationResponse.fromUri(
				Uri.parse("coachyyplayerspotifycallback://callback#access_token=tok&token_type=Bearer&expires_in=3600")));
		shadowOf(p).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_AUTH_RESPONSE", answer));
		// Handling the result stores the token and then starts the pending song in slot 0 with the
		// internal player.
		assertEquals("tok", Settings.getSpotifyToken(ctx));
		assertTrue(StartActivity.mplayers[0] instanceof AudioPlayerSpotifyInternal);
		// Slot 0 empties once the 1500 ms track has played out.
		TestSupport.waitFor(() -> StartActivity.mplayers[0] == null, 10000);
	}

	/** J1: with the external Spotify player chosen, a Spotify song plays through App Remote. */
	@Test
	public void externalSpotifyPlayer() throws Exception {
		// With the external player chosen before start, the same hand-over uses
		// AudioPlayerSpotifyRemote.
		Settings.setExternalSpotifyPlayer(ctx, true);
		Song s = spotify("ext");
		p = TestSupport.startApp();
		StartActivity.playSingleSong = s;
		resume();
		assertTrue(StartActivity.mplayers[0] instanceof AudioPlayerSpotifyRemote);
		TestSupport.waitFor(() -> StartActivity.mplayers[0] == null, 10000);
	}

	/** Fault: the internal Spotify player counted the delivered samples as stereo frames, so mono PCM lost half. */
	@Test
	public void spotifyMonoPcmPlaysInFull() throws Exception {
		set(AudioPlayerSpotifyInternal.class, "stplayer", new SoundTouchStuff());
		set(AudioPlayerSpotifyInternal.class, "mTrack", null);
		// Adds up the bytes written to any shadowed AudioTrack; each 16-bit sample takes two
		// bytes.
		int[] written = {0};
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
		// The loop below cuts this into ten parts of 4410 samples, which is one second of mono PCM
		// at 44100 samples.
		short[] second = TestSupport.clickTrack(120, 1, 1);
		AudioPlayerSpotifyInternal player = new AudioPlayerSpotifyInternal();
		// A short first delivery comes before the counter is reset, so any output at start-up
		// stays out of the count.
		player.onAudioDataDelivered(second, 1000, TestSupport.RATE, 1);
		written[0] = 0;
		for (int i = 0; i < 10; i++) {
			short[] part = java.util.Arrays.copyOfRange(second, i * 4410, (i + 1) * 4410);
			// Each call must report all 4410 samples as taken, because one mono sample is one
			// frame.
			assertEquals(4410, player.onAudioDataDelivered(part, 4410, TestSupport.RATE, 1));
		}
		// Bytes divided by 2 gives samples; more than three quarters of the 44100 delivered must
		// reach the track, which leaves room for samples SoundTouch still holds.
		assertTrue(written[0] + " bytes", written[0] / 2 > 44100 * 3 / 4);
	}

	/** Fault: the first PCM after a track change went into SoundTouch twice and the chunk taken out first was dropped. */
	@Test
	public void spotifyFirstDeliveryAfterTrackChangeIsPlayedOnce() throws Exception {
		set(AudioPlayerSpotifyInternal.class, "stplayer", new SoundTouchStuff());
		set(AudioPlayerSpotifyInternal.class, "mTrack", null);
		int[] written = {0};
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
		// One second of interleaved stereo clicks, so frame f starts at index 2f.
		short[] second = TestSupport.clickTrack(120, 1, 2);
		AudioPlayerSpotifyInternal player = new AudioPlayerSpotifyInternal();
		// the same PCM through SoundTouch alone gives the frames to expect
		SoundTouchStuff alone = new SoundTouchStuff();
		byte[] out = new byte[8192];
		int expected = 0;
		// Works in steps of 4096 frames (8192 shorts), and the last part ends at RATE frames. The
		// player gets part.length samples, while SoundTouch alone gets part.length / 2 frames.
		for (int f = 0; f < TestSupport.RATE; f += 4096) {
			short[] part = java.util.Arrays.copyOfRange(second, f * 2, Math.min(TestSupport.RATE, f + 4096) * 2);
			player.onAudioDataDelivered(part, part.length, TestSupport.RATE, 2);
			alone.putSamples(part, part.length / 2);
			// Drains all that SoundTouch has ready after each part, 2048 frames at a time, which
			// fills the 8192-byte buffer (2048 frames × 2 channels × 2 bytes).
			for (int n; (n = alone.receiveSamples(out, 2048)) > 0; ) expected += n;
		}
		// Makes sure the reference put out most of the second, so an empty result cannot pass.
		assertTrue(expected > TestSupport.RATE * 3 / 4);
		// A 16-bit stereo frame is 4 bytes, so the player must write exactly the reference's
		// frames, none of them twice and none lost.
		assertEquals(expected, written[0] / 4);
	}
}
