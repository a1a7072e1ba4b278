package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's AudioController (not served by any registry): the sink
 * that receives the player's decoded PCM. Registered with SpotifyPlayer.Builder.setAudioController.
 */
public interface AudioController {

    /** Called once when the player that holds this controller is built. */
    void start();

    void stop();

    /**
     * Hands over interleaved 16-bit PCM. sampleCount counts shorts (frames times channels). Returns
     * how many of them were taken; the player hands over the rest again.
     */
    int onAudioDataDelivered(short[] samples, int sampleCount, int sampleRate, int channels);

    /** Audio already handed over is no longer wanted (seek, new track). */
    void onAudioFlush();

    void onAudioPaused();

    void onAudioResumed();
}
