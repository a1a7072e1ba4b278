package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Spotify player SDK's SpotifyPlayer (not served by any registry). There is no
 * Spotify service and no track catalogue here, so it behaves like this:
 * <ul>
 * <li>Login: a non-empty token logs in (onLoggedIn); a missing or empty one fails with
 * kSpErrorLoginBadCredentials. The token from Config is used right after initialization, and
 * login(token) with the same token does not log in a second time.</li>
 * <li>playUri(spotify:track:ID) plays a track of a fixed length: the system property
 * spotify.standin.trackMs, default 30000 ms. A background thread hands 44.1 kHz stereo 16-bit PCM
 * of a quiet 440 Hz tone to the AudioController set on the Builder, in chunks paced to wall-clock
 * time (at most 200 ms ahead), and sends kSpPlaybackNotifyAudioDeliveryDone once the track's
 * length has played. Without an AudioController the time passes the same way and no PCM is handed
 * anywhere.</li>
 * <li>pause, resume and seekToPosition hold, continue and move that delivery; getPlaybackState
 * reports playing and the position of the PCM handed over so far.</li>
 * </ul>
 * Callbacks run on the main thread; failed operations are reported to their OperationCallback.
 */
public class SpotifyPlayer implements Player {

    public interface InitializationObserver {
        void onInitialized(SpotifyPlayer player);

        void onError(Throwable error);
    }

    public static class Builder {
        final Config config;
        AudioController audioController;

        public Builder(Config config) {
            this.config = config;
        }

        /** The sink that gets the player's PCM. */
        public Builder setAudioController(AudioController audioController) {
            this.audioController = audioController;
            return this;
        }

        public SpotifyPlayer build(InitializationObserver observer) {
            SpotifyPlayer player = new SpotifyPlayer(config, audioController);
            player.initialize(observer);
            return player;
        }
    }

    static final String TRACK_MS_PROPERTY = "spotify.standin.trackMs";
    static final long DEFAULT_TRACK_MS = 30000;
    static final int SAMPLE_RATE = 44100;
    static final int CHANNELS = 2;
    static final int CHUNK_FRAMES = 4096;
    /** How far the hand-over may run ahead of wall-clock time. */
    static final long LEAD_MS = 200;
    /** 440 Hz at a tenth of full scale. */
    static final double TONE_HZ = 440;
    static final double TONE_AMPLITUDE = 3277;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<NotificationCallback> notificationCallbacks = new CopyOnWriteArrayList<>();
    private final List<ConnectionStateCallback> connectionCallbacks = new CopyOnWriteArrayList<>();
    private final Config config;
    private final AudioController audioController;
    /** Keeps one hand-over at a time, also while an old track's thread winds down. */
    private final Object deliveryLock = new Object();

    // The fields below are guarded by this.
    /** Token of the login in progress or done; null when logged out. */
    private String loginToken;
    private boolean loggedIn;
    /** Counts playUri calls; a delivery thread runs while its number is the current one. */
    private int track;
    /** Length of the current track in frames; 0 when there is none (never played, or ended). */
    private long trackFrames;
    /** Next frame to hand over. */
    private long frame;
    private boolean playing;

    SpotifyPlayer(Config config, AudioController audioController) {
        this.config = config;
        this.audioController = audioController;
    }

    private void initialize(final InitializationObserver observer) {
        if (audioController != null) audioController.start();
        main.post(() -> observer.onInitialized(this));
        if (config.oauthToken != null && !config.oauthToken.isEmpty()) login(config.oauthToken);
    }

    // region login

    @Override
    public boolean login(String oauthToken) {
        synchronized (this) {
            if (oauthToken != null && oauthToken.equals(loginToken)) return true;
            loginToken = oauthToken;
            loggedIn = false;
        }
        main.post(() -> finishLogin(oauthToken));
        return true;
    }

    private void finishLogin(String token) {
        boolean ok;
        synchronized (this) {
            // A later login call replaced this one.
            if (!Objects.equals(token, loginToken)) return;
            ok = token != null && !token.isEmpty();
            loggedIn = ok;
            if (!ok) loginToken = null;
        }
        for (ConnectionStateCallback callback : connectionCallbacks) {
            if (ok) {
                callback.onLoggedIn();
            } else {
                callback.onLoginFailed(Error.kSpErrorLoginBadCredentials);
            }
        }
    }

    @Override
    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void addConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.add(callback);
    }

    @Override
    public void removeConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.remove(callback);
    }

    @Override
    public void addNotificationCallback(NotificationCallback callback) {
        notificationCallbacks.add(callback);
    }

    // endregion

    // region playback

    @Override
    public void playUri(OperationCallback callback, String uri, int index, int positionInMs) {
        int number;
        boolean hadTrack;
        synchronized (this) {
            if (!loggedIn) {
                fail(callback, Error.kSpErrorUninitialized);
                return;
            }
            if (uri == null || !uri.startsWith("spotify:track:") || uri.length() == "spotify:track:".length()) {
                fail(callback, Error.kSpErrorInvalidArgument);
                return;
            }
            hadTrack = trackFrames > 0;
            number = ++track;
            trackFrames = Math.max(1, Long.getLong(TRACK_MS_PROPERTY, DEFAULT_TRACK_MS)) * SAMPLE_RATE / 1000;
            frame = Math.min(trackFrames, Math.max(0, positionInMs) * (long) SAMPLE_RATE / 1000);
            playing = true;
            notifyAll();
        }
        if (hadTrack && audioController != null) audioController.onAudioFlush();
        Thread delivery = new Thread(() -> deliver(number), "SpotifyPlayer stand-in delivery");
        delivery.setDaemon(true);
        delivery.start();
        event(PlayerEvent.kSpPlaybackNotifyTrackChanged);
        event(PlayerEvent.kSpPlaybackNotifyPlay);
        succeed(callback);
    }

    @Override
    public void pause(OperationCallback callback) {
        boolean wasPlaying;
        synchronized (this) {
            wasPlaying = playing;
            playing = false;
            notifyAll();
        }
        if (wasPlaying) {
            if (audioController != null) audioController.onAudioPaused();
            event(PlayerEvent.kSpPlaybackNotifyPause);
        }
        succeed(callback);
    }

    @Override
    public void resume(OperationCallback callback) {
        boolean wasPaused;
        synchronized (this) {
            if (trackFrames == 0) {
                fail(callback, Error.kSpErrorUninitialized);
                return;
            }
            wasPaused = !playing;
            playing = true;
            notifyAll();
        }
        if (wasPaused) {
            if (audioController != null) audioController.onAudioResumed();
            event(PlayerEvent.kSpPlaybackNotifyPlay);
        }
        succeed(callback);
    }

    @Override
    public void seekToPosition(OperationCallback callback, int positionInMs) {
        synchronized (this) {
            if (trackFrames == 0) {
                fail(callback, Error.kSpErrorUninitialized);
                return;
            }
            frame = Math.min(trackFrames, Math.max(0, positionInMs) * (long) SAMPLE_RATE / 1000);
            notifyAll();
        }
        if (audioController != null) audioController.onAudioFlush();
        event(PlayerEvent.kSpPlaybackEventAudioFlush);
        succeed(callback);
    }

    @Override
    public synchronized PlaybackState getPlaybackState() {
        return new PlaybackState(playing, frame * 1000 / SAMPLE_RATE);
    }

    /** Runs on the delivery thread of track number until the track ends or another replaces it. */
    private void deliver(int number) {
        short[] chunk = new short[CHUNK_FRAMES * CHANNELS];
        long baseFrame = -1;     // a frame and the wall-clock time at which it was due
        long baseWall = 0;
        long expectedFrame = -1; // where the next chunk starts unless a seek moved it
        while (true) {
            long from;
            int count;
            synchronized (this) {
                if (number != track) return;
                if (!playing) {
                    baseFrame = -1;
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                from = frame;
                count = (int) Math.min(CHUNK_FRAMES, trackFrames - from);
            }
            long now = System.currentTimeMillis();
            if (baseFrame < 0 || from != expectedFrame) {
                // Start, resume or seek: frame `from` is due now.
                baseFrame = from;
                baseWall = now;
                expectedFrame = from;
            }
            long dueWall = baseWall + (from - baseFrame) * 1000 / SAMPLE_RATE;
            if (count <= 0) {
                // Everything is handed over; the track ends when its last frame is due.
                if (now >= dueWall) break;
                if (!sleep(Math.min(dueWall - now, 50))) return;
                continue;
            }
            if (dueWall - now > LEAD_MS) {
                if (!sleep(Math.min(dueWall - now - LEAD_MS, 50))) return;
                continue;
            }
            fillTone(chunk, from, count);
            synchronized (deliveryLock) {
                if (!handOver(number, chunk, count)) return;
            }
            synchronized (this) {
                if (number != track) return;
                // A seek during the hand-over wins.
                if (frame == from) frame = from + count;
            }
            expectedFrame = from + count;
        }
        synchronized (this) {
            if (number != track) return;
            playing = false;
            trackFrames = 0;
        }
        main.post(() -> {
            synchronized (SpotifyPlayer.this) {
                if (number != track) return;
            }
            event(PlayerEvent.kSpPlaybackNotifyAudioDeliveryDone);
        });
    }

    /** Hands count frames of chunk to the AudioController, again for any part it did not take. */
    private boolean handOver(int number, short[] chunk, int count) {
        if (audioController == null) return true;
        short[] data = chunk;
        int offered = count * CHANNELS;
        while (true) {
            synchronized (this) {
                if (number != track) return false;
            }
            int taken = audioController.onAudioDataDelivered(data, offered, SAMPLE_RATE, CHANNELS);
            if (taken >= offered) return true;
            if (taken > 0) {
                data = Arrays.copyOfRange(data, taken, offered);
                offered -= taken;
            } else if (!sleep(10)) {
                return false;
            }
        }
    }

    private static void fillTone(short[] chunk, long from, int count) {
        for (int i = 0; i < count; i++) {
            double t = (double) (from + i) / SAMPLE_RATE;
            short value = (short) Math.round(TONE_AMPLITUDE * Math.sin(2 * Math.PI * TONE_HZ * t));
            for (int c = 0; c < CHANNELS; c++) chunk[i * CHANNELS + c] = value;
        }
    }

    private static boolean sleep(long ms) {
        try {
            Thread.sleep(Math.max(1, ms));
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    // endregion

    private void event(PlayerEvent playerEvent) {
        main.post(() -> {
            for (NotificationCallback callback : notificationCallbacks) callback.onPlaybackEvent(playerEvent);
        });
    }

    private void succeed(OperationCallback callback) {
        if (callback != null) main.post(callback::onSuccess);
    }

    private void fail(OperationCallback callback, Error error) {
        if (callback != null) main.post(() -> callback.onError(error));
    }
}
