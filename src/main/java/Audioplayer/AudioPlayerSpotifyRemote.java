/*
 * Plays songs by remote-controlling the installed Spotify app through App Remote, without handling
 * any audio itself. When no live connection exists, playFile connects on the UI thread, subscribes
 * to player-state events and calls itself again to send the play request. The static player-state
 * callback infers completion, either because the app moved to another track or because it paused
 * at position 0, and it also reports seek completion. It routes all of this to currentPlayer, the
 * instance that last sent a play. The connection and subscription are static and shared across
 * instances.
 */
package Audioplayer;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.spotify.android.appremote.api.ConnectionParams;
import com.spotify.android.appremote.api.Connector;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.android.appremote.api.error.CouldNotFindSpotifyApp;
import com.spotify.android.appremote.api.error.NotLoggedInException;
import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.ErrorCallback;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlayerState;
import com.spotify.protocol.types.Track;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.activity.StartActivity;

import persistence.Song;

public class AudioPlayerSpotifyRemote extends AudioPlayerBase implements CallResult.ResultCallback<Empty> {

    private static final String REDIRECT_URI = "coachyyplayerspotifycallback://callback";
    /**
     * One connection shared by all instances; it is dropped when it is found disconnected or
     * without a player API, which forces a reconnect.
     */
    private static SpotifyAppRemote mSpotifyAppRemote;
    public static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";

    /**
     * Canonical track URI last sent to the app; player-state events for any other URI belong to a
     * previous song.
     */
    String spotifyUrl;

    /**
     * Set once the app reports this track playing, so a switch to another track counts as
     * completion only after this one has really started.
     */
    boolean didStartPlaying;
    /**
     * Keeps onCompletion from being reported more than once per song.
     */
    boolean isCompleted;
    /**
     * Last position in ms from the app, cached because the app is only queried asynchronously.
     */
    int playbackposition;

    /**
     * Set by seekTo and cleared by the next state event for this track, which then reports
     * onSeekComplete; while it is set, a pause at 0 is not taken as the end.
     */
    boolean isSeeking;

    /**
     * Target of the static state subscription; it is set when a play request is sent.
     */
    static AudioPlayerSpotifyRemote currentPlayer;

    /**
     * Volume is left to the Spotify app, so ducking and volume changes do nothing here.
     */
    @Override
    public void duck() {
    }

    @Override
    public void unduck() {
    }

    @Override
    public void volumeChanged() {
    }

    @Override
    public void stop() {

    }


    @Override
    public void restart() {
        isPaused = false;
        // Skipped before the first connection exists.
        if (mSpotifyAppRemote != null) mSpotifyAppRemote.getPlayerApi().resume();
    }

    @Override
    public void pause() {
        isPaused = true;
        if (mSpotifyAppRemote != null) mSpotifyAppRemote.getPlayerApi().pause();
    }

    /**
     * Returns true at once while the real work runs later on the UI thread. A call without a
     * connection only connects, and onConnected calls playFile again to play.
     */
    @Override
    public boolean playFile(final Activity activity, final String uri, final boolean fadein, final boolean fadeout, final Song song) {

        noCrossFadeSupported = true;
        this.activity = activity;
        this.song = song;

        startBpmThread();

        activity.runOnUiThread(() -> {

            // A connection without a player API is closed and dropped, and a disconnected one is
            // just dropped; either case leads to reconnecting below.
            if (mSpotifyAppRemote != null) {
                if (mSpotifyAppRemote.getPlayerApi() == null) {
                    SpotifyAppRemote.disconnect(mSpotifyAppRemote);
                    mSpotifyAppRemote = null;
                } else
                    if (!mSpotifyAppRemote.isConnected()) {
                    mSpotifyAppRemote = null;
                }
            }

            if (mSpotifyAppRemote == null) {
                ConnectionParams connectionParams =
                        new ConnectionParams.Builder(CLIENT_ID)
                                .setRedirectUri(REDIRECT_URI)
                                .showAuthView(true)
                                .build();

                SpotifyAppRemote.connect(activity, connectionParams,
                        new Connector.ConnectionListener() {

                            @Override
                            public void onConnected(SpotifyAppRemote appRemote) {
                                mSpotifyAppRemote = appRemote;
                                Log.d("MainActivity", "Connected! Yay!");

                                // Each new connection subscribes once, before the re-call that
                                // sends the play request.
                                mSpotifyAppRemote.getPlayerApi().subscribeToPlayerState().setEventCallback(playerstatesubscription);
                                // Now you can start interacting with App Remote
                                playFile(activity, uri, fadein, fadeout, song);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // Each kind of failure gets its own message, and the toasts are
                                // posted with runOnUiThread.
                                if (throwable instanceof CouldNotFindSpotifyApp) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, R.string.must_install_spotify, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else if (throwable instanceof NotLoggedInException) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, R.string.must_login_spotify, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, activity.getString(R.string.spotify_error)
                                                    + (throwable.getMessage() == null ? "" : throwable.getMessage()), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                                Log.e("MainActivity", throwable.getMessage(), throwable);
                            }
                        });
            } else {
                // Keeps only the part after the last colon and rebuilds a track URI, so both
                // "spotify:track:abc" and a bare "abc" become "spotify:track:abc".
                String url = "spotify:track:" + uri.substring(uri.lastIndexOf(":") + 1);
                spotifyUrl = url;
                // From here on, state events are judged against this instance and its URL.
                currentPlayer = this;

                System.out.println("play remote " + url + " " + song.title);

                mSpotifyAppRemote.getPlayerApi()
                        .play(url)
                        .setResultCallback(new CallResult.ResultCallback<Empty>() {
                            @Override
                            public void onResult(Empty e) {
                                logMessage("Play remote successful " + uri);
                            }
                        })
                        .setErrorCallback(mErrorCallback);

                mSpotifyAppRemote.getPlayerApi().setRepeat(0);

                System.out.println("play remote called " + url);
            }
        });

        return true;
    }

    /**
     * Errors from the play, state and seek requests are only logged.
     */
    private final ErrorCallback mErrorCallback = e -> logMessage("player state boom play remote " + e.getMessage());

    /**
     * Static, so one subscription serves every instance by way of currentPlayer.
     */
    static Subscription.EventCallback<PlayerState> playerstatesubscription = new Subscription.EventCallback<PlayerState>() {
        @Override
        public void onEvent(PlayerState playerState) {
            if (playerState != null && playerState.track != null) {
                if (currentPlayer == null) {
                    System.out.println("player state current Player NULL !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    return;
                }

                Track track = playerState.track;

                // An event for another track means the app has moved on, and if this song had
                // started and was not yet completed, that counts as its completion.
                if (!currentPlayer.spotifyUrl.equals(playerState.track.uri)) {
                    System.out.println("player state nicht zuständiger player");
                    if (currentPlayer.didStartPlaying && !currentPlayer.isCompleted) {
                        System.out.println("Spotify Player state call onCompletion " + playerState.track.name);
                        currentPlayer.isCompleted = true;
                        ((StartActivity)currentPlayer.activity).onCompletion(currentPlayer);
                    }
                    return;
                }
                System.out.println("Player state: didstartplaying=" + currentPlayer.didStartPlaying + ", isPaused=" + isPaused + ", playerState.isPaused=" + playerState.isPaused + ", track: " + playerState.track.uri + ", spotifyurl: " + currentPlayer.spotifyUrl);
                if (!playerState.isPaused) {
                    System.out.println("Spotify Player State set didstartplaying");
                    currentPlayer.didStartPlaying = true;
                }
                else {
                    System.out.println("player state paused " + playerState.playbackPosition + " " + playerState.track.duration);
                    // A pause at position 0 with no user pause and no seek in progress is read as
                    // the song having ended. isPaused is read here without an instance, so it is
                    // shared by all players.
                    if (!currentPlayer.isSeeking && !isPaused && playerState.playbackPosition == 0 && !currentPlayer.isCompleted) {
                        System.out.println("Spotify Player state trying repeat call onCompletion " + playerState.track.name);
                        currentPlayer.isCompleted = true;
                        ((StartActivity)currentPlayer.activity).onCompletion(currentPlayer);
                        return;
                    }
                }

                // durationUs is track.duration multiplied by 1000, e.g. 180000 becomes 180000000.
                currentPlayer.durationUs = track.duration * 1000;
                currentPlayer.playbackposition = (int)playerState.playbackPosition;
                System.out.println(track.name + " by " + track.artist.name + " pps: " + currentPlayer.playbackposition);
                // The first event for this track after seekTo completes the seek.
                if (currentPlayer.isSeeking) {
                    System.out.println("player state calling seek complete...");
                    currentPlayer.isSeeking = false;
                    ((StartActivity)currentPlayer.activity).onSeekComplete(currentPlayer);
                }

            } else {
                System.out.println("player state NULL !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
        }
    };


    private void logError(Throwable throwable, String msg) {
        Log.e("ContentValues", msg, throwable);
    }

    void logMessage(String msg) {
        System.out.println(msg);
    }

    /**
     * Returns the cached position at once, and the state request only updates the cache when its
     * answer arrives, so the value lags by one request or event; answers for other tracks are
     * ignored.
     */
    @Override
    public int getCurrentPosition() {
        if (mSpotifyAppRemote != null) {
            mSpotifyAppRemote.getPlayerApi().getPlayerState().setResultCallback(new CallResult.ResultCallback<PlayerState>() {
                @Override
                public void onResult(PlayerState playerState) {
                    Track track = playerState.track;
                    if (track != null) {
                        if (track.uri.equals(spotifyUrl)) {
                            AudioPlayerSpotifyRemote.this.durationUs = track.duration * 1000;
                            AudioPlayerSpotifyRemote.this.playbackposition = (int)playerState.playbackPosition;
                        }
                    }
                }
            }).setErrorCallback(mErrorCallback);
        }

        return playbackposition;
    }

    @Override
    public void seekTo(int pos) {
        // Set before the request so the state callback reports onSeekComplete on the next event
        // for this track.
        isSeeking = true;
        if (mSpotifyAppRemote != null) {
            mSpotifyAppRemote.getPlayerApi().seekTo(pos).setErrorCallback(mErrorCallback);
        }
    }

    @Override
    public void onResult(Empty empty) {
        System.out.println(empty.toString());
    }

}
