package com.spotify.android.appremote.api;

/**
 * Stand-in for the Spotify App Remote's Connector (not served by any registry): holds the listener
 * type for SpotifyAppRemote.connect.
 */
public interface Connector {

    interface ConnectionListener {
        void onConnected(SpotifyAppRemote spotifyAppRemote);

        void onFailure(Throwable error);
    }
}
