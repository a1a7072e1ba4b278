package waveformview;

/**
 * Errors of reading sound files.
 */
public final class SoundFile {

    private SoundFile() {
    }

    /**
     * The file holds no audio that can be decoded: no audio track, no decoder for it, or a format
     * without sample rate.
     */
    public static class InvalidInputException extends Exception {
        public InvalidInputException(String message) {
            super(message);
        }
    }
}
