package waveformview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frame gains made from a loudness curve instead of decoded audio, e.g. from Spotify's audio
 * analysis. The caller sets mSampleRate and samplesPerFrame (the time one frame stands for), then
 * hands over the curve with setAllGains.
 */
public class BufferVisualizer extends CheapSoundFile {

    public int mSampleRate;
    /** Channels of the audio the curve describes; the curve itself is one channel. */
    public int mChannels;
    public int samplesPerFrame;

    public BufferVisualizer() {
        super();
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public void setExpectedNumSamples(int numSamples) {
        expectedNumSamples = numSamples;
    }

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * Replaces the gains with the loudness curve timesLoudness (pairs of time in s and loudness in
     * dB, as readSpotifyString gives them), one gain per frame of samplesPerFrame samples at
     * mSampleRate from time 0 to the last point: the loudness at the frame's middle, linearly
     * between the points, as amplitude 32767 * 10^(dB/20). Tells the listener when done.
     */
    public void setAllGains(float[] timesLoudness) {
        if (mSampleRate <= 0 || samplesPerFrame <= 0) {
            throw new IllegalStateException("mSampleRate and samplesPerFrame must be set first");
        }
        mFrameGains.clear();
        int points = timesLoudness.length / 2;
        int numSamples = 0;
        if (points > 0) {
            double secondsPerFrame = (double) samplesPerFrame / mSampleRate;
            double endTime = timesLoudness[2 * (points - 1)];
            int numFrames = (int) Math.ceil(endTime / secondsPerFrame);
            int p = 0;
            for (int frame = 0; frame < numFrames; frame++) {
                double t = (frame + 0.5) * secondsPerFrame;
                // p: the last point at or before t (the first one if t lies before it)
                while (p < points - 1 && timesLoudness[2 * (p + 1)] <= t) {
                    p++;
                }
                double db = timesLoudness[2 * p + 1];
                if (p < points - 1) {
                    double t0 = timesLoudness[2 * p];
                    double t1 = timesLoudness[2 * (p + 1)];
                    if (t > t0 && t1 > t0) {
                        db += (timesLoudness[2 * (p + 1) + 1] - db) * (t - t0) / (t1 - t0);
                    }
                }
                mFrameGains.add((int) Math.round(32767 * Math.pow(10, db / 20)));
            }
            numSamples = numFrames * samplesPerFrame;
        }
        mReadDone = true;
        if (mProgressListener != null) {
            mProgressListener.reportProgress(new int[][]{{numSamples, expectedNumSamples}});
            mProgressListener.readAllDone();
        }
    }

    /**
     * The loudness curve of a Spotify audio analysis (JSON with "segments", each with start,
     * duration, loudness_start, loudness_max and loudness_max_time; times in s, loudness in dB) as
     * pairs of time and loudness: each segment's start with loudness_start, its peak with
     * loudness_max, and the end of the last segment with its loudness_end.
     */
    public static float[] readSpotifyString(StringBuffer json) throws JSONException {
        JSONArray segments = new JSONObject(json.toString()).getJSONArray("segments");
        int n = segments.length();
        if (n == 0) {
            return new float[0];
        }
        float[] timesLoudness = new float[4 * n + 2];
        int i = 0;
        JSONObject segment = null;
        for (int s = 0; s < n; s++) {
            segment = segments.getJSONObject(s);
            double start = segment.getDouble("start");
            double duration = segment.getDouble("duration");
            double maxTime = segment.optDouble("loudness_max_time", duration / 2);
            timesLoudness[i++] = (float) start;
            timesLoudness[i++] = (float) segment.getDouble("loudness_start");
            timesLoudness[i++] = (float) (start + Math.min(Math.max(maxTime, 0), duration));
            timesLoudness[i++] = (float) segment.getDouble("loudness_max");
        }
        timesLoudness[i++] = (float) (segment.getDouble("start") + segment.getDouble("duration"));
        timesLoudness[i] = (float) segment.optDouble("loudness_end", segment.getDouble("loudness_start"));
        return timesLoudness;
    }
}
