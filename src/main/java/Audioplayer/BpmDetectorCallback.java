/*
 * Receives progress and errors; a true progress return cancels detection.
 */
package Audioplayer;

public interface BpmDetectorCallback {
    boolean onBpmDetectionProgress(int durationSoFar);

    void onBpmDetectionError(String message);

    void onBpmDetectionDone(float bpm);
}
