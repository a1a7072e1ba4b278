/*
 * Decodes the first track of an audio file with MediaExtractor and MediaCodec and feeds the 16-bit
 * PCM frames into SoundTouchBpm to estimate its tempo. The constructor builds the detector from
 * the caller's sample rate and channel count, and start() then runs the whole decode loop
 * synchronously on the calling thread. Progress, counted in frames, and errors go to the static
 * listener, which is shared by all instances. cancel() sets a flag that the loop checks on each
 * pass, and start() closes stbpm on every path, so each run needs a new instance.
 */
package Audioplayer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import de.telnedor.soundtouch.SoundTouchBpm;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BpmDetector {
    /**
     * Static, so one callback serves every detector; when it is null, no progress or errors are
     * reported.
     */
    public static BpmDetectorCallback listener;

    private SoundTouchBpm stbpm;

    private String filePath;
    /**
     * Set by cancel() or by a progress callback that returns true; it ends the loop and makes
     * start() return 0.
     */
    private boolean shouldCancel;

    @SuppressWarnings("unused")
    private BpmDetector() {

    }

    /**
     * The arguments only configure the first detector; start() may replace it with one built from
     * the decoder's output format.
     */
    public BpmDetector(String filePath, int numberOfChannels, int sampleRate) {
        this.filePath = filePath;
        this.stbpm = new SoundTouchBpm(sampleRate, numberOfChannels);
    }

    public void cancel() {
        shouldCancel = true;
    }

    /**
     * Returns 0 on an open or decoder error or after cancel, -1 when no tempo was found, otherwise
     * the BPM. stbpm is closed and the extractor released on every path.
     */
    public float start() {

        MediaExtractor extractor = new MediaExtractor();

        try {
            // The path is turned into a file URI; on failure nothing has been decoded, so the
            // method returns right away after cleanup.
            extractor.setDataSource("file://" + filePath);
        } catch (IOException e) {
            extractor.release();
            this.stbpm.close();
            if (listener != null) {
                listener.onBpmDetectionError(e.getMessage());
            }
            return 0;
        }

        // Track 0 is taken as the audio track, and its MIME type chooses the decoder.
        MediaFormat format = extractor.getTrackFormat(0);
        String mime = format.getString(MediaFormat.KEY_MIME);
        format.getLong(MediaFormat.KEY_DURATION);
        MediaCodec decoder;
        try {
            decoder = MediaCodec.createDecoderByType(mime);
        } catch (Exception e) {
            extractor.release();
            this.stbpm.close();
            if (listener != null) {
                listener.onBpmDetectionError(e.getMessage());
            }
            e.printStackTrace();
            return 0;
        }
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        byte[] outputBuffer = null;
        decoder.configure(format, null, null, 0);
        decoder.start();
        // Buffer indices returned by the dequeue calls index these arrays; the output array is
        // refreshed on INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] inputBuffers = decoder.getInputBuffers();
        ByteBuffer[] outputBuffers = decoder.getOutputBuffers();
        format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // Used to turn byte counts into frames; it is replaced if the output format reports a
        // different channel count.
        int numberOfChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        extractor.selectTrack(0);
        // Each dequeue waits up to 10 ms, so 50 idle passes with both waits give up after about 50
        // × 20 ms = 1 s without output.
        long timeoutUs = 10000;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long presentationTimeUs = 0;
        boolean outputDone = false;
        boolean inputDone = false;
        int noOutputCounter = 0;
        int audioProgress = 0;

        // Stop after 50 consecutive iterations without decoded output
        while (!outputDone
                && noOutputCounter < 50
                && !shouldCancel) {
            // Reset only when a buffer carries data; empty buffers and status codes still count
            // toward the limit.
            noOutputCounter++;
            if (!inputDone) {
                int inputBufIndex = decoder.dequeueInputBuffer(timeoutUs);
                if (inputBufIndex >= 0) {
                    ByteBuffer dstBuf = inputBuffers[inputBufIndex];
                    int sampleSize = extractor.readSampleData(dstBuf, 0);
                    // A negative size means no samples are left: an empty buffer flagged end of
                    // stream is queued with the last sample time.
                    if (sampleSize < 0) {
                        inputDone = true;
                        sampleSize = 0;
                    } else {
                        presentationTimeUs = extractor.getSampleTime();
                    }
                    decoder.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs,
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    if (!inputDone) {
                        // Advances only after a real sample, so no sample is skipped.
                        extractor.advance();
                    }
                }
            }
            int outputBufIndex = decoder.dequeueOutputBuffer(info, timeoutUs);
            if (outputBufIndex >= 0) {
                if (info.size > 0) {
                    noOutputCounter = 0;
                }

                ByteBuffer buf = outputBuffers[outputBufIndex];
                if (info.size > 0) {
                    // The array only grows, so one allocation is reused across buffers of equal or
                    // smaller size.
                    if (outputBuffer == null || outputBuffer.length < info.size) {
                        outputBuffer = new byte[info.size];
                    }

                    buf.get(outputBuffer, 0, info.size);

                    // 16-bit PCM: bytes / 2 / channels = frames
                    stbpm.sendAudioData(outputBuffer, info.size / 2 / numberOfChannels);

                    // Running frame total; for example, a 4096-byte stereo buffer adds 4096 / 2 /
                    // 2 = 1024 frames.
                    audioProgress += info.size / 2 / numberOfChannels;
                    if (listener != null && !shouldCancel) {
                        if (listener.onBpmDetectionProgress(audioProgress)) shouldCancel = true;
                    }
                } else {
                    System.out.println("Empty info buf");
                }
                // Every dequeued output buffer goes back to the decoder, even an empty one, or the
                // decoder would run out of output slots.
                buf.clear();
                decoder.releaseOutputBuffer(outputBufIndex, false);
                // End of stream on the output side is the normal way the loop finishes.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                }
            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = decoder.getOutputBuffers();
            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The PCM comes in the decoder's output format, whose channel count may differ from
                // the track's (e.g. mono put out as stereo). The detector is made anew for it.
                MediaFormat outputFormat = decoder.getOutputFormat();
                if (outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) != numberOfChannels) {
                    numberOfChannels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    this.stbpm.close();
                    this.stbpm = new SoundTouchBpm(outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), numberOfChannels);
                }
            }
        }

        // Both are released whether the loop ended by end of stream, cancellation or the idle
        // limit.
        decoder.release();
        extractor.release();

        float result;

        if (shouldCancel) {
            result = 0;
        } else {
            float bpm = this.stbpm.getBpm();
            result = bpm == 0 ? -1 : bpm;
        }


        this.stbpm.close();

        return result;
    }

}
