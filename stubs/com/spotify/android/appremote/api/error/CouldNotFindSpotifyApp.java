package com.spotify.android.appremote.api.error;

/**
 * Stand-in for the Spotify App Remote's CouldNotFindSpotifyApp (not served by any registry): the
 * Spotify app is not installed. The stand-in acts as an installed app and does not raise it.
 */
public class CouldNotFindSpotifyApp extends Exception {

    public CouldNotFindSpotifyApp(String message) {
        super(message);
    }
}
