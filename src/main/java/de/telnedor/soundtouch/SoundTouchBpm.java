/*
 * Wraps a native BPM detector behind a long handle. The public constructor creates it,
 * sendAudioData feeds audio and getBpm reads the estimate, and both forward only while handle is
 * nonzero, until close frees the native object.
 */
package de.telnedor.soundtouch;

public class SoundTouchBpm {
    static { System.loadLibrary("Soundtouch");
    }

    private long handle = 0;
    private SoundTouchBpm(){}

    public SoundTouchBpm(int sampleRate,int numChannels)
    {
        handle = newBpmInstance(sampleRate, numChannels);
    }

    public void sendAudioData(byte[] buffer, int numSamples)
    {

        if (handle == 0) return;
        sendAudioData(handle, buffer, numSamples);
    }

    public float getBpm ()
    {
        if (handle == 0) return 0;
        return getBpm(handle);
    }



    public void close() {
        if (handle == 0)
            return;
        deleteBpmInstance(handle);
        // Resetting handle makes a repeated close do nothing.
        handle = 0;
    }

    private static final native long newBpmInstance (int sampleRate,int numChannels);

    private final native void deleteBpmInstance (long handle);

    private native void sendAudioData (long handle,byte[] buffer, int numSamples);

    private native float getBpm (long handle);


}
