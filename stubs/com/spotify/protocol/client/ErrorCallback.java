package com.spotify.protocol.client;

/**
 * Stand-in for the Spotify App Remote's ErrorCallback (not served by any registry): told when a
 * call fails.
 */
public interface ErrorCallback {
    void onError(Throwable error);
}
