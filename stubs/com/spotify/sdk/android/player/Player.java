package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's Player (not served by any registry): the calls the app
 * makes on a player. SpotifyPlayer is the implementation. Callbacks run on the main thread.
 */
public interface Player {

    interface NotificationCallback {
        void onPlaybackEvent(PlayerEvent playerEvent);

        void onPlaybackError(Error error);
    }

    interface OperationCallback {
        void onSuccess();

        void onError(Error error);
    }

    /** Plays uri (spotify:track:ID) from positionInMs. index is unused (one track, no context). */
    void playUri(OperationCallback callback, String uri, int index, int positionInMs);

    void pause(OperationCallback callback);

    void resume(OperationCallback callback);

    void seekToPosition(OperationCallback callback, int positionInMs);

    PlaybackState getPlaybackState();

    void addNotificationCallback(NotificationCallback callback);

    void addConnectionStateCallback(ConnectionStateCallback callback);

    void removeConnectionStateCallback(ConnectionStateCallback callback);

    /** Starts a login with oauthToken; the result goes to the ConnectionStateCallbacks. */
    boolean login(String oauthToken);

    boolean isLoggedIn();
}
