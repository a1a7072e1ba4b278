package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's Spotify entry point (not served by any registry).
 * getPlayer builds a new SpotifyPlayer from the builder; observer.onInitialized follows on the
 * main thread.
 */
public final class Spotify {

    private Spotify() {
    }

    /** observerReference is the object that owns the player; the stand-in does not keep it. */
    public static SpotifyPlayer getPlayer(SpotifyPlayer.Builder builder, Object observerReference,
                                          SpotifyPlayer.InitializationObserver observer) {
        return builder.build(observer);
    }
}
