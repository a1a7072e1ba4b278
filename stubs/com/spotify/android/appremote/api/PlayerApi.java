package com.spotify.android.appremote.api;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Artist;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlayerState;
import com.spotify.protocol.types.Track;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Spotify App Remote's PlayerApi (not served by any registry): the player of the
 * Spotify app, kept here as a player state whose position advances with wall-clock time while it
 * plays. There is no catalogue, so a played track is named by its id, its artist is "unknown
 * artist" and its length is fixed: the system property spotify.standin.trackMs, default 30000 ms.
 * At the end of a track the player pauses at position 0 (as the Spotify app does after a single
 * track), or starts it again when repeat is on. Every change of the state goes to the
 * subscriptions; results and events arrive on the main thread.
 */
public class PlayerApi {

    static final String TRACK_MS_PROPERTY = "spotify.standin.trackMs";
    static final long DEFAULT_TRACK_MS = 30000;
    static final String UNKNOWN_ARTIST = "unknown artist";

    private final List<Subscription<PlayerState>> subscriptions = new CopyOnWriteArrayList<>();
    private final Timer endTimer = new Timer("PlayerApi stand-in track end", true);

    // The fields below are guarded by this.
    private Track track;
    private boolean paused = true;
    /** Position at baseWall, in ms. */
    private long basePosition;
    private long baseWall;
    /** 0 off, otherwise the track starts again at its end. */
    private int repeat;
    /** Changes whenever a scheduled end no longer holds. */
    private int endVersion;
    private boolean closed;

    PlayerApi() {
    }

    public synchronized CallResult<Empty> play(String uri) {
        if (closed) return failed(new IllegalStateException("not connected"));
        String id = uri == null ? "" : uri.substring(uri.lastIndexOf(':') + 1);
        if (uri == null || !uri.startsWith("spotify:") || id.isEmpty()) {
            return failed(new IllegalArgumentException("not a Spotify URI: " + uri));
        }
        long length = Math.max(1, Long.getLong(TRACK_MS_PROPERTY, DEFAULT_TRACK_MS));
        track = new Track(new Artist(UNKNOWN_ARTIST, null), id, uri, length);
        startAt(0);
        publish();
        return done();
    }

    public synchronized CallResult<Empty> pause() {
        if (closed) return failed(new IllegalStateException("not connected"));
        if (track != null && !paused) {
            basePosition = position();
            paused = true;
            endVersion++;
            publish();
        }
        return done();
    }

    public synchronized CallResult<Empty> resume() {
        if (closed) return failed(new IllegalStateException("not connected"));
        if (track == null) return failed(new IllegalStateException("nothing to resume"));
        if (paused) {
            startAt(basePosition);
            publish();
        }
        return done();
    }

    public synchronized CallResult<Empty> seekTo(long positionMs) {
        if (closed) return failed(new IllegalStateException("not connected"));
        if (track == null) return failed(new IllegalStateException("nothing to seek in"));
        long target = Math.min(track.duration, Math.max(0, positionMs));
        if (paused) {
            basePosition = target;
        } else {
            startAt(target);
        }
        publish();
        return done();
    }

    public synchronized CallResult<Empty> setRepeat(int repeatMode) {
        if (closed) return failed(new IllegalStateException("not connected"));
        repeat = repeatMode;
        return done();
    }

    public synchronized CallResult<PlayerState> getPlayerState() {
        if (closed) return new CallResult<>(null, new IllegalStateException("not connected"));
        return new CallResult<>(state(), null);
    }

    public synchronized Subscription<PlayerState> subscribeToPlayerState() {
        Subscription<PlayerState> subscription = new Subscription<>(state());
        if (!closed) subscriptions.add(subscription);
        return subscription;
    }

    /** Ends this connection: no more events, calls fail. */
    synchronized void close() {
        closed = true;
        endVersion++;
        subscriptions.clear();
        endTimer.cancel();
    }

    /** Plays the current track from positionMs and schedules its end. */
    private void startAt(long positionMs) {
        paused = false;
        basePosition = positionMs;
        baseWall = System.currentTimeMillis();
        final int version = ++endVersion;
        endTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                trackEnded(version);
            }
        }, Math.max(0, track.duration - positionMs));
    }

    private synchronized void trackEnded(int version) {
        if (version != endVersion) return;
        if (repeat != 0) {
            startAt(0);
        } else {
            paused = true;
            basePosition = 0;
        }
        publish();
    }

    private long position() {
        if (track == null) return 0;
        if (paused) return basePosition;
        return Math.min(track.duration, basePosition + System.currentTimeMillis() - baseWall);
    }

    private PlayerState state() {
        return new PlayerState(track, paused, position());
    }

    private void publish() {
        PlayerState state = state();
        for (Subscription<PlayerState> subscription : subscriptions) subscription.publish(state);
    }

    private static CallResult<Empty> done() {
        return new CallResult<>(new Empty(), null);
    }

    private static CallResult<Empty> failed(Throwable error) {
        return new CallResult<>(null, error);
    }
}
