package de.telnedor.soundtouch;

/**
 * Java side of a native tempo processor reached only through handle. While handle is 0, every
 * public call does nothing and receiveSamples returns 0. The public calls are synchronized, so
 * close() (e.g. from a player's stop() on another thread) never frees the processor while a call
 * is using it.
 */
public class SoundTouchStuff {
    static {
        System.loadLibrary("Soundtouch");
    }

    private long handle = 0;

    public SoundTouchStuff() {

        handle=newInstance();
    }

    public synchronized void close() {
        if (handle == 0)
            return;
        deleteInstance(handle);
        handle = 0;
    }

    private static final native long newInstance();

    private final native void deleteInstance(long handle);

    private final native void setTempo(long handle, float tempo);


    private final native int receiveSamples(long handle, byte [] buffer, int maxSamples);

    private final native void setSampleRate(long handle, int sampleRate);

    private final native void setChannels(long handle, int numChannels);

    private final native void putSamples(long handle,byte[] buffer,int numSamples);
    private final native void putSamplesShort (long handle, short [] shorts, int numSamples);
    private native String getVersionString();

    public void getVersionString(String tag)
    {
String s =getVersionString();
        System.out.println(s);
    }

    public synchronized void setTempo(float tempo) {
        if (handle == 0) return;
        setTempo(handle,tempo);

    }


    public synchronized void setSampleRate(int samplerate) {
        if (handle == 0) return;

        setSampleRate(handle,samplerate);

    }
    public final synchronized void setChannels(int numChannels) {
        if (handle == 0) return;
      setChannels(handle,numChannels);
    }
    /**
     * Running balance of samples put in minus samples handed back. Both putSamples overloads add
     * their count, and receiveSamples subtracts whatever the native call returned.
     */
    private int sampleCount;

    public synchronized void putSamples(byte[] buffer,int numSamples) {
        if (handle == 0) return;
        sampleCount+=numSamples;

        putSamples(handle,buffer,numSamples);

    }

    public synchronized void putSamples(short[] shorts,int numshorts) {
        if (handle == 0) return;
        sampleCount+=numshorts;
        putSamplesShort(handle,shorts,numshorts);
    }

    public synchronized int receiveSamples(byte[] buffer, int maxSamples) {
            if (handle == 0) return 0;
        int ret = receiveSamples(handle,buffer,maxSamples);
         sampleCount-=ret;
        return ret;
    }
}
