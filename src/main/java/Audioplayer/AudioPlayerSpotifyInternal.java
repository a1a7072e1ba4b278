/*
 * Plays a song through the Spotify Android player SDK and routes its decoded PCM through a
 * SoundTouch processor into an AudioTrack, so playback tempo can follow a wanted BPM. On first
 * use, playFile builds the one shared player and waits for initialization and login, then calls
 * itself again to start the track URI. The SDK then feeds audio into onAudioDataDelivered, which
 * creates the AudioTrack on demand. The player, track, SoundTouch instance and connection callback
 * are static and shared by every instance, and position is the AudioTrack head plus a seekOffset
 * that seekTo recalibrates.
 */
package Audioplayer;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.widget.Toast;

import com.spotify.sdk.android.player.AudioController;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Error;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.spotify.sdk.android.player.Spotify;
import com.spotify.sdk.android.player.SpotifyPlayer;

import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.soundtouch.SoundTouchStuff;

import persistence.Settings;
import persistence.Song;

import timber.log.Timber;

public class AudioPlayerSpotifyInternal extends AudioPlayerBase implements AudioController {

    /**
     * Scratch buffer for processed PCM: 8192 bytes hold 4096 16-bit samples, which is 2048 stereo
     * or 4096 mono frames per drain step.
     */
    byte[] chunkbuf = new byte[8192];

    /**
     * Receives completion reports from the shared player; it is replaced at every playFile call,
     * so only the latest caller is notified.
     */
    private static AudioPlayerSpotifyInternal currentInstance;

    /**
     * Static so one SDK player serves all instances; a null value makes the next playFile build
     * and log in a new player.
     */
    private static Player mPlayer;
    /**
     * Built on the first audio delivery and released when a new song starts, so each song gets a
     * track made for its delivered rate and channel count.
     */
    private static AudioTrack mTrack;
    private static SoundTouchStuff stplayer;
    /**
     * Kept so the callback registered by an earlier initialization can be removed before a new one
     * is added; otherwise each registered copy would start playback on login.
     */
    private static com.spotify.sdk.android.player.ConnectionStateCallback oldCallback;

    /**
     * Milliseconds added to the AudioTrack-based position, set by seekTo so the reported position
     * matches the seek target.
     */
    private long seekOffset;

    @Override
    public void duck() {
        duckVolume = 0.2f;
        duckChanged = true;
    }

    @Override
    public void unduck() {
        duckVolume = 1.0f;
        duckChanged = true;
    }


    @Override
    public void restart() {
        isPaused = false;
        if (mPlayer != null) mPlayer.resume(null);
        if (mTrack != null) mTrack.play();
    }

    @Override
    public void pause() {
        isPaused = true;
        if (mPlayer != null) mPlayer.pause(null);
        if (mTrack != null) mTrack.pause();
    }


    /**
     * Re-entrant: the first call only starts asynchronous player creation, and the init and login
     * callbacks call playFile again, which then takes the else branch to play. The return value is
     * always true and does not report success.
     */
    @Override
    public boolean playFile(Activity act, String path, boolean fadein, boolean fadeout, Song song) {
        currentInstance = this;

        // The callbacks pass the stored values back in, and a null path keeps the fields from the
        // earlier call instead of clearing them.
        if (path != null) {
            filePath = path;
            fadeIn = fadein;
            fadeOut = fadeout;
            activity = act;
            this.song = song;
        }

        isSpotifyOldSdk = true;
        noCrossFadeSupported = true;

        // Read from the stored song, so song must be non-null by now; the stored duration is
        // multiplied by 1000, e.g. 215000 becomes 215000000.
        durationUs = this.song.duration * 1000L;

        startBpmThread();

        // Created before any audio can arrive, because onAudioDataDelivered uses it without a null
        // check.
        if (stplayer == null) stplayer = new SoundTouchStuff();

        if (mPlayer == null) {
            System.out.println("Build Spotify Player");
            Config playerConfig = new Config(act, Settings.getSpotifyToken(act), "YOUR_SPOTIFY_CLIENT_ID");

            // Copies captured by the callbacks below; they shadow the fields with the same names.
            final Activity activity = act;

            final boolean fadeIn = fadein;
            final boolean fadeOut = fadeout;

            Spotify.getPlayer(new SpotifyPlayer.Builder(playerConfig).setAudioController(AudioPlayerSpotifyInternal.this), AudioPlayerSpotifyInternal.this, new SpotifyPlayer.InitializationObserver() {
                @Override
                public void onInitialized(SpotifyPlayer spotifyPlayer) {
                    System.out.println("Spotify Player Initialized");
                    // Stored before any re-call of playFile, so that call sees a non-null player
                    // and plays instead of building another one.
                    mPlayer = spotifyPlayer;

                    mPlayer.addNotificationCallback(new Player.NotificationCallback() {
                        @Override
                        public void onPlaybackEvent(PlayerEvent playerEvent) {
                            System.out.println(playerEvent.toString());

                            // Delivery done is taken as the end of the song; stop sets doStop, so
                            // a stopped song is not reported as completed.
                            if (playerEvent.equals(PlayerEvent.kSpPlaybackNotifyAudioDeliveryDone)) {
                                if (AudioPlayerSpotifyInternal.this.activity != null
                                        && !AudioPlayerSpotifyInternal.currentInstance.doStop)
                                {
                                    ((StartActivity) AudioPlayerSpotifyInternal.this.activity).onCompletion(currentInstance);
                                } else {
                                    System.out.println("cant deliver.");
                                }
                            }
                        }

                        @Override
                        public void onPlaybackError(Error error) {
                            System.out.println("Spotify Playback Error: " + error.toString());
                            Toast.makeText(activity, "Spotify Playback Error: " + error.toString(), Toast.LENGTH_LONG).show();
                            // Dropping the player makes the next playFile build and log in a fresh
                            // one.
                            mPlayer = null;
                        }
                    });

                    // The static callback would otherwise stay registered on the player, and login
                    // would then start playback twice.
                    if (oldCallback != null) {
                        mPlayer.removeConnectionStateCallback(oldCallback);
                    }

                    oldCallback = new com.spotify.sdk.android.player.ConnectionStateCallback() {
                        @Override
                        public void onLoggedIn() {
                            System.out.println("Spotify Player Logged in, calling 'playFile'");
                            // Login finished, so the stored request is replayed and now reaches
                            // the playUri branch.
                            playFile(activity, filePath, fadeIn, fadeOut, AudioPlayerSpotifyInternal.this.song);
                        }

                        @Override
                        public void onLoggedOut() {
                            System.out.println("Spotify Player Logout");
                            Toast.makeText(activity, "Spotify Player Logout", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onLoginFailed(Error error) {
                            mPlayer = null;
                            System.out.println("Spotify Player Login Failed: " + error.toString());
                            Toast.makeText(activity, "Spotify Player Login Failed: " + error.toString(), Toast.LENGTH_LONG).show();
                            // Only bad credentials start a new login through the activity; every
                            // other failure just shows a toast.
                            if (error.equals(Error.kSpErrorLoginBadCredentials)) {
                                ((StartActivity) AudioPlayerSpotifyInternal.this.activity).doSpotifyLogin(true);
                            }
                        }

                        @Override
                        public void onTemporaryError() {
                            System.out.println("Spotify Player Temporary Error");
                            Toast.makeText(activity, "Spotify Player Temporary Error", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onConnectionMessage(String s) {
                            System.out.println("Spotify Player Connection Message: " + s);
                            Toast.makeText(activity, "Spotify Player Connection Message: " + s, Toast.LENGTH_LONG).show();
                        }
                    };
                    mPlayer.addConnectionStateCallback(oldCallback);

                    // Covers a player that is already logged in, so playback does not wait for
                    // onLoggedIn.
                    if (spotifyPlayer.isLoggedIn()) {
                        System.out.println("Player already logged in, call 'playFile'");
                        AudioPlayerSpotifyInternal.this.playFile(activity, AudioPlayerSpotifyInternal.this.filePath, fadeIn, fadeOut, AudioPlayerSpotifyInternal.this.song);
                    } else {
                        System.out.println("Player is not logged in yet.");
                        System.out.println("SpotifyLoginResult: " + spotifyPlayer.login(Settings.getSpotifyToken(act)));
                    }

                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed initialization leaves mPlayer null, so the next playFile tries
                    // again.
                    Toast.makeText(AudioPlayerSpotifyInternal.this.activity, "Could not initialize player: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    Timber.e(throwable);
                }
            });
        } else {
            // Nulling the field before release makes the next write in onAudioDataDelivered throw
            // NullPointerException, and that handler builds a new track for the new stream.
            if (mTrack != null) {
                AudioTrack atmp = mTrack;
                mTrack = null;
                atmp.release();
            }
            // Plays by the song's spotifyId rather than filePath, starting at position 0.
            mPlayer.playUri(null, "spotify:track:" + this.song.spotifyId, 0, 0);

            // Keeps a song that is loaded while paused from starting audibly.
            if (isPaused) {
                System.out.println("Pause now Spotify");
                mPlayer.pause(null);
            }
        }

        return true;
    }

    @Override
    public void stop() {

        // doStop makes the delivery-done handler skip onCompletion.
        doStop = true;

        isPaused = false;

        if (mPlayer != null) mPlayer.pause(null);
        // Flush discards audio already queued in the track, so none of it plays after a restart.
        if (mTrack != null) {
            mTrack.pause();
            mTrack.flush();
        }

    }

    /**
     * Does nothing; playback begins in playFile.
     */
    @Override
    public void start() {
    }

    @Override
    public int getCurrentPosition() {
        if (stplayer != null) {
            // Falls back to tempo 1 when either BPM is missing or zero, which also keeps the
            // division from having a zero divisor.
            if (song != null && song.getBpmAsInt() > 0 && song.getWantedBpm() > 0) {
                stplayer.setTempo(song.getWantedBpm() / song.getBpmAsInt());
            } else {
                stplayer.setTempo(1);
            }
        }
        if (mPlayer != null && isSpotifyOldSdk) {
            if (mTrack != null) {
                // Converts frames played to milliseconds and adds the seek offset: 88200 frames at
                // 44100 Hz give 2000 ms, and an offset of 30000 makes the result 32000.
                return (int) (mTrack.getPlaybackHeadPosition() * 1000L / mTrack.getSampleRate() + seekOffset);
            } else if (mPlayer.getPlaybackState() != null) {
                // No audio has been delivered yet, so there is no track and the SDK's own position
                // is used.
                return (int) mPlayer.getPlaybackState().positionMs;
            }
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        // Negative targets are clamped to 0.
        if (pos < 0) pos = 0;
        final int position = pos;

        fadeIn = false;

        // Without a player nothing happens and onSeekComplete is never called.
        if (mPlayer != null && isSpotifyOldSdk) {
            mPlayer.seekToPosition(new Player.OperationCallback() {
                @Override
                public void onSuccess() {
                    // Flushing drops audio that was queued from before the seek.
                    if (mTrack != null) {
                        mTrack.pause();
                        mTrack.flush();
                        mTrack.play();
                    }
                    // Zeroing first makes getCurrentPosition return the raw track position, so the
                    // offset becomes target minus raw: a seek to 30000 with a raw 500 gives 29500,
                    // and the next read returns 30000.
                    seekOffset = 0;
                    seekOffset = position - getCurrentPosition();
                    if (activity != null) {
                        ((StartActivity) activity).onSeekComplete(AudioPlayerSpotifyInternal.this);
                    }
                }

                @Override
                public void onError(Error error) {
                    // The toast is posted with runOnUiThread, and onSeekComplete is still called
                    // so the caller is not left waiting after a failed seek.
                    if (activity != null) {
                        activity.runOnUiThread(() -> Toast.makeText(activity, "Error on Seek Position: " + error.toString(), Toast.LENGTH_LONG).show());
                        ((StartActivity) activity).onSeekComplete(AudioPlayerSpotifyInternal.this);
                    }
                }
            }, position);
        }

    }


    @Override
    public void volumeChanged() {
        // Only flags the change, as duck and unduck do.
        duckChanged = true;
    }


    @Override
    public void onAudioFlush() {
    }

    @Override
    public void onAudioPaused() {
    }

    @Override
    public void onAudioResumed() {
    }

    /**
     * Called by the SDK with decoded 16-bit PCM. Samples go into SoundTouch, set to their rate and
     * channels first, and processed output is drained in chunks until none is left.
     */
    @Override
    public int onAudioDataDelivered(short[] samples, int numSamples, int sampleRate, int channels) {
        stplayer.setSampleRate(sampleRate);
        stplayer.setChannels(channels);
        // numSamples counts interleaved values, so dividing by channels gives frames: 4096 stereo
        // values are 2048 frames.
        stplayer.putSamples(samples, numSamples / channels);
        while (true) {
            // Asks for no more frames than chunkbuf holds, 8192 / 2 / 2 = 2048 for stereo, and
            // treats the result as frames received.
            int howmuch = stplayer.receiveSamples(chunkbuf, (chunkbuf.length / 2 / channels));
            if (howmuch <= 0) break;
            try {
                // Frames are converted back to bytes: 2048 stereo frames × 2 bytes × 2 channels =
                // 8192 bytes.
                mTrack.write(chunkbuf, 0, howmuch * 2 * channels);
            } catch (NullPointerException e) {
                System.out.println("Create Audiotrack");

                int outbuffersize = android.media.AudioTrack.getMinBufferSize(sampleRate, channels == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO, android.media.AudioFormat.ENCODING_PCM_16BIT) * 2; // twice the minimum buffer size
                mTrack = new AudioTrack(android.media.AudioManager.STREAM_MUSIC, sampleRate,
                        channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, outbuffersize, android.media.AudioTrack.MODE_STREAM);

                mTrack.play();

                // The chunk already taken from SoundTouch goes to the new track.
                mTrack.write(chunkbuf, 0, howmuch * 2 * channels);
            }
        }

        // Reports every sample as consumed, so the SDK does not resend any of them.
        return numSamples;
    }
}
