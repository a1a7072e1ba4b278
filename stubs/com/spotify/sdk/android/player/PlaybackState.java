package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's PlaybackState (not served by any registry): a snapshot of
 * a player, as Player.getPlaybackState returns it.
 */
public class PlaybackState {

    public final boolean isPlaying;
    /** Position in the current track, in ms. */
    public final long positionMs;

    public PlaybackState(boolean isPlaying, long positionMs) {
        this.isPlaying = isPlaying;
        this.positionMs = positionMs;
    }

    @Override
    public String toString() {
        return "PlaybackState{isPlaying=" + isPlaying + ", positionMs=" + positionMs + "}";
    }
}
