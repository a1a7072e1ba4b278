package com.spotify.android.appremote.api.error;

/**
 * Stand-in for the Spotify App Remote's NotLoggedInException (not served by any registry): no
 * user is logged in to the Spotify app. The stand-in acts as a logged-in app and does not raise
 * it.
 */
public class NotLoggedInException extends Exception {

    public NotLoggedInException(String message) {
        super(message);
    }
}
