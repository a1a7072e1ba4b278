package waveformview;

/**
 * Told about the reading of a CheapSoundFile's frame gains. Both methods are called on the thread
 * that reads.
 */
public interface ProgressListener {

    /**
     * Called while reading, each time new gains were added. fracDone[0] holds the samples (per
     * channel) read so far and the samples expected in all ({0} if unknown).
     *
     * @return true to stop reading, false to go on
     */
    boolean reportProgress(int[][] fracDone);

    /**
     * Called once all gains are read.
     */
    void readAllDone();
}
