package com.spotify.protocol.types;

/**
 * Stand-in for the Spotify App Remote's PlayerState (not served by any registry): what the Spotify
 * app is playing, as PlayerApi.getPlayerState and subscribeToPlayerState report it.
 */
public class PlayerState {

    /** null when nothing has been played yet. */
    public final Track track;
    public final boolean isPaused;
    /** Position in the track, in ms. */
    public final long playbackPosition;

    public PlayerState(Track track, boolean isPaused, long playbackPosition) {
        this.track = track;
        this.isPaused = isPaused;
        this.playbackPosition = playbackPosition;
    }
}
