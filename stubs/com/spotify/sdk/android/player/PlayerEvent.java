package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's PlayerEvent (not served by any registry): only the events
 * this stand-in sends to Player.NotificationCallback.
 */
public enum PlayerEvent {
    kSpPlaybackNotifyTrackChanged,
    kSpPlaybackNotifyPlay,
    kSpPlaybackNotifyPause,
    kSpPlaybackEventAudioFlush,
    /** All audio of the current track has been handed over and played out. */
    kSpPlaybackNotifyAudioDeliveryDone
}
