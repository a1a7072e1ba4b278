/*
 * Plays a local file by decoding it with MediaExtractor and MediaCodec on a worker thread and
 * writing the PCM into a streaming AudioTrack. Fade-in, fade-out, ducking and volume changes are
 * applied by setting the track's stereo volume for each output chunk. Control methods called from
 * other threads do not touch the codec. They set fields (seekTo, isPaused, doStop, duckVolume,
 * duckChanged) that the decode loop reads on each pass, and restart and stop wake the loop when it
 * waits on this object's monitor. When the loop ends, the activity is told of completion unless
 * stopped, and the track, codec and extractor are released.
 */
package Audioplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.widget.Toast;

import de.telnedor.coachyyplayer.activity.StartActivity;

import java.io.IOException;
import java.nio.ByteBuffer;

import persistence.Song;

public class AudioPlayerMediaDecoder extends AudioPlayerBase {

    MediaExtractor extractor;
    MediaCodec codec;
    ByteBuffer[] codecInputBuffers;
    ByteBuffer[] codecOutputBuffers;
    protected int inputBufIndex;
    protected int lastInputBufIndex;
    protected int bufIndexCheck;
    /**
     * Time of the last sample fed to the codec, not of audio already heard; getCurrentPosition and
     * the fade ratios both use it.
     */
    long presentationTimeUs = 0;
    private static AudioTrack mTrack;

    AudioTrack audioTrack;

    /**
     * The last stream volume index set by setAudioVolumeMultiplier.
     */
    public static int currentVolumeI;
    /**
     * A pending seek in milliseconds, where -1 means none; seekTo() writes it and the decode loop
     * consumes it.
     */
    int seekTo = -1;

    public boolean playFile(final Activity activity, String filePath, boolean fadeIn, boolean fadeOut, Song song) {

        this.filePath = filePath;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.activity = activity;
        this.song = song;

        // The BPM thread starts before the file is opened and reads the filePath and song set just
        // above, so it runs even if opening fails below.
        startBpmThread();

        extractor = new MediaExtractor();

        String filePathLong = "file://" + filePath;
        try {
            extractor.setDataSource(filePathLong);
        } catch (IOException e) {
            activity.runOnUiThread(() -> {
                        Toast.makeText(activity, "Datei konnte nicht geöffnet werden: " + filePath, Toast.LENGTH_LONG).show();
                    }
            );
            return false;
        }

        // Only track 0 is used, both for the format and for decoding.
        MediaFormat format = extractor.getTrackFormat(0);
        final String mime = format.getString(MediaFormat.KEY_MIME);
        durationUs = format.getLong(MediaFormat.KEY_DURATION);

        // playFile returns true as soon as this thread starts, so a failure to create the codec is
        // only printed and no completion callback is sent.
        new Thread(() -> {

            try {
                codec = MediaCodec.createDecoderByType(mime);
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }

            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
            codec.configure(format, null, null, 0);
            codec.start();
            // These are the legacy buffer arrays, indexed by the numbers the dequeue calls return;
            // the output array must be refreshed on INFO_OUTPUT_BUFFERS_CHANGED.
            codecInputBuffers = codec.getInputBuffers();
            codecOutputBuffers = codec.getOutputBuffers();

            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int channel_config;
            // Any channel count other than 1 is set up as stereo.
            if (channels == 1)
                channel_config = AudioFormat.CHANNEL_OUT_MONO;
            else
                channel_config = AudioFormat.CHANNEL_OUT_STEREO;
            final int format_config = AudioFormat.ENCODING_PCM_16BIT;

            int minBufSize = AudioTrack.getMinBufferSize(sampleRate, channel_config, format_config);
            System.out.println("minBufSize: " + minBufSize);

            // Start audio output.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel_config,
                    format_config, minBufSize * 2, AudioTrack.MODE_STREAM);
            // With fade-in, the track plays at the AudioTrack default volume until the first
            // decoded chunk sets the ramp value.
            if (!this.fadeIn) {
                audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
            }
            audioTrack.play();

            extractor.selectTrack(0);
            byte[] data = null;

            // Start deocding and input raw audio stream to audiotrack.
            final long kTimeOutUs = 10000;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean sawInputEOS = false;
            boolean sawOutputEOS = false;

            int noOutputCounter = 0;
            // The loop gives up after 50 passes in a row without a non-empty output chunk; with
            // both dequeues timing out at 10 ms, that is up to about one second.
            int noOutputCounterLimit = 50;

            while (!sawOutputEOS && noOutputCounter < noOutputCounterLimit && !doStop) {

                noOutputCounter++;
                // pump input

                if (!sawInputEOS) {

                    // A seek is applied before feeding input: the extractor jumps to the nearest
                    // sync sample and flush drops queued data, so old audio is not played after
                    // the jump. Seeks asked for after input end-of-stream are not applied, because
                    // this block is skipped.
                    if (seekTo != -1) {

                        // Milliseconds become microseconds, for example 30,000 ms becomes
                        // 30,000,000 µs.
                        extractor.seekTo((long) seekTo * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        codec.flush();
                        seekTo = -1;
                        if (activity != null)
                            ((StartActivity) activity).onSeekComplete(AudioPlayerMediaDecoder.this);
                    }
                    inputBufIndex = codec.dequeueInputBuffer(kTimeOutUs);
                    bufIndexCheck += 1;
                    if (inputBufIndex >= 0) {
                        ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];

                        int sampleSize = extractor.readSampleData(dstBuf, 0);
                        // A negative size marks the end of input; an empty buffer flagged
                        // end-of-stream is queued so the codec drains and later sets the flag on
                        // its output. Its timestamp repeats the previous sample time.
                        if (sampleSize < 0) {
                            sawInputEOS = true;
                            sampleSize = 0;
                        } else {
                            presentationTimeUs = extractor.getSampleTime();
                        }


                        codec.queueInputBuffer(
                                inputBufIndex, 0, sampleSize, presentationTimeUs,
                                sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                        if (!sawInputEOS) {

                            extractor.advance();
                        }


                    }

                }
                // drain decoder
                int res = codec.dequeueOutputBuffer(info, kTimeOutUs);

                if (res >= 0) {
                    // Only chunks that carry data reset the stall counter.
                    if (info.size > 0) {
                        noOutputCounter = 0;
                    }
                    int outputBufIndex = res;
                    ByteBuffer buf = codecOutputBuffers[outputBufIndex];

                    if (info.size > 0) {
                        // The byte array grows to the largest chunk seen and is then reused.
                        if (data == null || data.length < info.size) {
                            data = new byte[info.size];
                        }
                        buf.get(data, 0, info.size);


                        if (AudioPlayerMediaDecoder.this.fadeIn) {
                            // Fade-in progress is the presentation time in ms divided by
                            // StartActivity.FADEOUTDURATION. If that were 5000 ms, a sample at
                            // 2,500,000 µs gives 0.5, which is half the target volume.
                            float progressRatio = presentationTimeUs / 1000f / StartActivity.FADEOUTDURATION;

                            // Once fade-in is done, fade-out takes over if enabled. duckChanged is
                            // applied only when no ramp is active, because each ramp value already
                            // includes duckVolume.
                            if (progressRatio < 1.0f) {
                                System.out.println("Fadein Audioplayer: " + progressRatio);
                                float vol = progressRatio * (duckVolume * audioVolumeMultiplier);
                                audioTrack.setStereoVolume(vol, vol);

                            } else if (AudioPlayerMediaDecoder.this.fadeOut) {
                                // The remaining time divided by the fade duration: with 4 s left
                                // and a 5 s duration, the ratio is 0.8, so the volume is 80% of
                                // the target.
                                float progressRatioOut = (durationUs - presentationTimeUs) / 1000f / StartActivity.FADEOUTDURATION;
                                if (progressRatioOut < 1) {
                                    System.out.println("Fadeout Audioplayer: " + progressRatioOut);

                                    float vol = progressRatioOut * (duckVolume * audioVolumeMultiplier);
                                    audioTrack.setStereoVolume(vol, vol);

                                } else if (duckChanged) {
                                    duckChanged = false;
                                    audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                                }
                            } else if (duckChanged) {
                                duckChanged = false;
                                audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                            }
                        } else if (AudioPlayerMediaDecoder.this.fadeOut) {
                            float progressRatioOut = (durationUs - presentationTimeUs) / 1000f / StartActivity.FADEOUTDURATION;
                            if (progressRatioOut < 1) {
                                System.out.println("Fadeout Audioplayer: " + progressRatioOut);

                                float vol = progressRatioOut * (duckVolume * audioVolumeMultiplier);
                                audioTrack.setStereoVolume(vol, vol);

                            } else if (duckChanged) {
                                duckChanged = false;
                                audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                            }
                        } else if (duckChanged) {
                            duckChanged = false;
                            audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                        }


                        System.out.println("write to audiotrack: " + info.size);


                        // In stream mode this write blocks until the track accepts the data, which
                        // holds the loop to playback speed.
                        audioTrack.write(data, 0, info.size);


                    } else {
                        System.out.println("Empty info buf");
                    }
                    // The output buffer is handed back to the codec; false means nothing is
                    // rendered to a surface.
                    buf.clear();
                    codec.releaseOutputBuffer(outputBufIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawOutputEOS = true;
                    }
                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();
                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat oformat = codec.getOutputFormat();
                    // The PCM comes in this format, whose channel count may differ from the
                    // track's (e.g. mono put out as stereo). It comes before any PCM, so the
                    // AudioTrack is made anew for it.
                    if (oformat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) != channels) {
                        channels = oformat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        channel_config = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                        audioTrack.release();
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel_config,
                                format_config, AudioTrack.getMinBufferSize(sampleRate, channel_config, format_config) * 2, AudioTrack.MODE_STREAM);
                        if (!this.fadeIn) {
                            audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                        }
                        audioTrack.play();
                    }
                }

                //für die pausen ..
                while (isPaused) {
                    synchronized (AudioPlayerMediaDecoder.this) {
                        try {
                            // Checked again under the lock, so a restart() between the loop's
                            // check and here is not missed.
                            if (isPaused) wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Completion is reported for a normal end and for a stall exit, but not after stop().
            if (activity != null && !doStop)
                ((StartActivity) activity).onCompletion(AudioPlayerMediaDecoder.this);

            audioTrack.release();

            codec.release();
            extractor.release();

        }).start();

        return true;
    }


    /**
     * The volume drops to 20% of the target on the next output chunk, through duckChanged.
     */
    public void duck() {
        duckVolume = 0.2f;
        duckChanged = true;
    }


    public void unduck() {
        duckVolume = 1.0f;
        duckChanged = true;
    }


    /**
     * The new audioVolumeMultiplier is applied on the next output chunk that has no active fade.
     */
    public void volumeChanged() {
            duckChanged = true;
    }


    /**
     * isPaused is static, so this pauses every decoder loop, and each loop notices it after its
     * current pass.
     */
    public void pause() {
        isPaused = true;
    }


    /**
     * The flag is cleared first and waiters are notified under the lock, so a loop blocked in
     * wait() wakes and sees false.
     */
    public void restart() {
        System.out.println("restart");
        isPaused = false;
        synchronized (AudioPlayerMediaDecoder.this) {
            notifyAll();
        }
    }


    /**
     * doStop ends the loop after its current pass. Clearing isPaused and notifying lets a paused
     * loop exit too, and a running BPM detector is cancelled.
     */
    public void stop() {
        doStop = true;
        isPaused = false;
        if (detector != null) {
            detector.cancel();
            detector = null;
        }
        synchronized (AudioPlayerMediaDecoder.this) {
            notifyAll();
        }
    }


    /**
     * Converts the last fed presentation time from microseconds to milliseconds.
     */
    public int getCurrentPosition() {
        return (int) (presentationTimeUs / 1000);
    }


    /**
     * Negative positions are clamped to 0. A seek also cancels fade-in and sets the full target
     * volume at once, so jumping into the track does not restart the ramp.
     */
    public void seekTo(int pos) {
        seekTo = pos;
        if (seekTo < 0) {
            seekTo = 0;
        }
        fadeIn = false;
        if (audioTrack != null) {
            audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
        }

    }

    /**
     * Sets the system music stream volume, not the AudioTrack gain or audioVolumeMultiplier; for
     * example, a maximum of 15 and a multiplier of 0.5 give index 7 after truncation.
     */
    public static void setAudioVolumeMultiplier(Context context, float multiplier) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolumeI = (int) (max * multiplier);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolumeI, 0);
    }

    /**
     * The inverse of setAudioVolumeMultiplier: stream volume 7 of a maximum 15 gives about 0.47.
     */
    public static float getCurrentAudioVolumeMultiplier(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }

    public void fadeOut() {
        //kein Fadeout für den alternativen Audioplayer notwendig, da dieser das Lied bereits bis zum Ende durchsendet
    }

}
