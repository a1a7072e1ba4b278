package waveformview;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * The loudness of a sound file as frame gains: one gain per frame of getSamplesPerFrame()
 * samples (per channel), the root mean square of the frame's 16-bit PCM samples over all
 * channels (0 to 32767). create() reads the file's format; ReadFile() decodes it with
 * MediaExtractor and MediaCodec and appends the gains while it reads, so that a WaveformView can
 * draw the part read so far.
 */
public class CheapSoundFile {

    /** Set to true to stop ReadFile; the gains read so far stay. */
    public volatile boolean stopNow;
    /** Samples (per channel) in the part to read, from the track's duration; 0 if unknown. */
    public int expectedNumSamples;

    /** Set once reading has ended, read through or not; WaveformView redraws until then. */
    volatile boolean mReadDone;

    protected ProgressListener mProgressListener;
    protected final ArrayList<Integer> mFrameGains = new GainList();

    private int mSampleRate;
    private int mChannels;
    private int mSamplesPerFrame;
    private long mStartUs;
    /** End of the part to read in µs, -1 for the end of the file. */
    private long mEndUs = -1;

    protected CheapSoundFile() {
    }

    /**
     * Opens fileName and reads the format of its first audio track; the gains come with ReadFile.
     *
     * @param samplesPerFrame samples (per channel) that make one gain
     * @param startMs         where to start reading in ms, null for the start
     * @param endMs           where to stop reading in ms, null for the end
     */
    public static CheapSoundFile create(String fileName, ProgressListener progressListener, int samplesPerFrame,
                                        Integer startMs, Integer endMs) throws IOException, SoundFile.InvalidInputException {
        if (samplesPerFrame <= 0) {
            throw new IllegalArgumentException("samplesPerFrame must be > 0");
        }
        CheapSoundFile soundFile = new CheapSoundFile();
        soundFile.mProgressListener = progressListener;
        soundFile.mSamplesPerFrame = samplesPerFrame;
        soundFile.mStartUs = startMs == null ? 0 : startMs * 1000L;
        soundFile.mEndUs = endMs == null ? -1 : endMs * 1000L;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource("file://" + new File(fileName).getAbsolutePath());
            soundFile.readFormat(extractor.getTrackFormat(findAudioTrack(extractor, -1)));
        } finally {
            extractor.release();
        }
        return soundFile;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }

    /** Frames read so far. */
    public int getNumFrames() {
        return mFrameGains.size();
    }

    boolean isReadDone() {
        return mReadDone;
    }

    /** The gains read so far; the list grows while ReadFile runs. */
    public ArrayList<Integer> getFrameGains() {
        return mFrameGains;
    }

    /**
     * Decodes inputFile and appends its frame gains, reporting progress to the listener, until the
     * end of the part to read, stopNow, or the listener asks to stop. Blocks until then; readAllDone
     * follows when the whole part was read.
     *
     * @param trackIndex the track to decode, -1 for the first audio track
     * @param context    opens the file as a Uri through the context; null opens it by path
     */
    public void ReadFile(File inputFile, int trackIndex, Context context) throws IOException, SoundFile.InvalidInputException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        boolean complete = false;
        try {
            if (context != null) {
                extractor.setDataSource(context, Uri.fromFile(inputFile), null);
            } else {
                extractor.setDataSource("file://" + inputFile.getAbsolutePath());
            }
            int track = findAudioTrack(extractor, trackIndex);
            MediaFormat format = extractor.getTrackFormat(track);
            readFormat(format);
            String mime = format.getString(MediaFormat.KEY_MIME);
            try {
                codec = MediaCodec.createDecoderByType(mime);
            } catch (IOException | IllegalArgumentException e) {
                throw new SoundFile.InvalidInputException("No decoder for " + mime);
            }
            codec.configure(format, null, null, 0);
            codec.start();
            extractor.selectTrack(track);
            if (mStartUs > 0) {
                extractor.seekTo(mStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            complete = decode(extractor, codec);
        } catch (IllegalStateException e) {
            // MediaCodec.CodecException and errors of a broken stream
            throw new IOException("Decoding failed: " + inputFile, e);
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            extractor.release();
            mReadDone = true;
        }
        if (complete && mProgressListener != null) {
            mProgressListener.readAllDone();
        }
    }

    /**
     * The decoding loop, as the players' decoders run it. True if it reached the end of the part
     * to read, false if it was stopped or the decoder stalled.
     */
    private boolean decode(MediaExtractor extractor, MediaCodec codec) {
        final long timeoutUs = 10000;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        int channels = mChannels;
        long samplesRead = 0;
        double frameSum = 0;
        int frameValues = 0;
        // Give up after 50 passes in a row without decoded data.
        int idle = 0;
        while (!outputDone && idle < 50) {
            if (stopNow) {
                return false;
            }
            idle++;
            if (!inputDone) {
                int inputIndex = codec.dequeueInputBuffer(timeoutUs);
                if (inputIndex >= 0) {
                    ByteBuffer input = codec.getInputBuffer(inputIndex);
                    int size = extractor.readSampleData(input, 0);
                    long time = extractor.getSampleTime();
                    if (size < 0 || (mEndUs >= 0 && time > mEndUs)) {
                        inputDone = true;
                        codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        codec.queueInputBuffer(inputIndex, 0, size, time, 0);
                        extractor.advance();
                    }
                }
            }
            int outputIndex = codec.dequeueOutputBuffer(info, timeoutUs);
            if (outputIndex >= 0) {
                if (info.size > 0) {
                    idle = 0;
                    ByteBuffer output = codec.getOutputBuffer(outputIndex);
                    output.limit(info.offset + info.size);
                    output.position(info.offset);
                    ShortBuffer samples = output.order(ByteOrder.nativeOrder()).asShortBuffer();
                    int framesBefore = mFrameGains.size();
                    int valuesPerFrame = mSamplesPerFrame * channels;
                    while (samples.hasRemaining()) {
                        int sample = samples.get();
                        frameSum += (double) sample * sample;
                        frameValues++;
                        if (frameValues >= valuesPerFrame) {
                            mFrameGains.add((int) Math.sqrt(frameSum / frameValues));
                            samplesRead += mSamplesPerFrame;
                            frameSum = 0;
                            frameValues = 0;
                        }
                    }
                    if (mFrameGains.size() > framesBefore && mProgressListener != null
                            && mProgressListener.reportProgress(new int[][]{{(int) samplesRead, expectedNumSamples}})) {
                        codec.releaseOutputBuffer(outputIndex, false);
                        return false;
                    }
                }
                codec.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The decoder may put out another channel count than the track announced.
                MediaFormat outputFormat = codec.getOutputFormat();
                if (outputFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                        && outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) > 0) {
                    channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
            }
        }
        if (frameValues > 0) {
            // the last, shorter frame
            mFrameGains.add((int) Math.sqrt(frameSum / frameValues));
        }
        return outputDone;
    }

    private void readFormat(MediaFormat format) throws SoundFile.InvalidInputException {
        if (!format.containsKey(MediaFormat.KEY_SAMPLE_RATE) || !format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            throw new SoundFile.InvalidInputException("No sample rate or channel count");
        }
        mSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        mChannels = Math.max(1, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        if (mSampleRate <= 0) {
            throw new SoundFile.InvalidInputException("Sample rate " + mSampleRate);
        }
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            long endUs = format.getLong(MediaFormat.KEY_DURATION);
            if (mEndUs >= 0 && mEndUs < endUs) {
                endUs = mEndUs;
            }
            expectedNumSamples = (int) (Math.max(0, endUs - mStartUs) * mSampleRate / 1000000L);
        }
    }

    /**
     * trackIndex if it is a track of the file, else (for -1) the first audio track.
     */
    private static int findAudioTrack(MediaExtractor extractor, int trackIndex) throws SoundFile.InvalidInputException {
        int count = extractor.getTrackCount();
        if (trackIndex >= 0) {
            if (trackIndex < count) {
                return trackIndex;
            }
            throw new SoundFile.InvalidInputException("No track " + trackIndex);
        }
        for (int i = 0; i < count; i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        throw new SoundFile.InvalidInputException("No audio track");
    }

    /**
     * The gain list, read by the drawing thread while the reading thread appends to it.
     */
    private static class GainList extends ArrayList<Integer> {
        @Override
        public synchronized boolean add(Integer gain) {
            return super.add(gain);
        }

        @Override
        public synchronized void clear() {
            super.clear();
        }

        @Override
        public synchronized Object clone() {
            return super.clone();
        }
    }
}
