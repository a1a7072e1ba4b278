package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's ConnectionStateCallback (not served by any registry):
 * login results of a Player, called on the main thread.
 */
public interface ConnectionStateCallback {

    void onLoggedIn();

    void onLoggedOut();

    void onLoginFailed(Error error);

    void onTemporaryError();

    void onConnectionMessage(String message);
}
