/*
 * Plays an audio file at a changed tempo by decoding it itself: MediaExtractor feeds a MediaCodec
 * decoder, the decoded 16-bit PCM goes through SoundTouch at the tempo wanted BPM divided by song
 * BPM, and the result is written to a streaming AudioTrack. playFile prepares the extractor and
 * returns at once, while a background thread runs the decode loop until end of stream, stop(), or
 * 50 rounds without output, then notifies the activity and releases everything. The other methods
 * reach that thread only through shared fields: seekTo, isPaused, doStop, duckVolume and
 * duckChanged. Pausing blocks the thread on this object's monitor until restart() or stop() wakes
 * it, and volume, fades and ducking are applied inside the loop for each decoded buffer.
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
import de.telnedor.soundtouch.SoundTouchStuff;

import java.io.IOException;
import java.nio.ByteBuffer;

import persistence.Song;

public class AudioPlayerSoundtouch extends AudioPlayerBase {

    /**
     * Last music stream volume index set by setAudioVolumeMultiplier.
     */
    public static int currentVolumeI;
    private static long spotifyDuration;
    AudioTrack audioTrack;
    MediaCodec codec;
    MediaExtractor extractor;
    /**
     * Timestamp of the last sample handed to the decoder, in microseconds; it serves as playback
     * position and fade clock, so it runs ahead of what is heard by the decoder and AudioTrack
     * buffering.
     */
    long presentationTimeUs = 0;
    /**
     * Pending seek target in milliseconds, -1 when none; set by seekTo() on the caller's thread
     * and used by the decode loop before it queues its next input.
     */
    int seekTo = -1;
    /**
     * Indexed by the values the dequeue calls return; the output array is fetched again when the
     * decoder reports its buffers changed.
     */
    ByteBuffer[] codecInputBuffers;
    ByteBuffer[] codecOutputBuffers;
    protected int inputBufIndex;
    protected int lastInputBufIndex;
    protected int bufIndexCheck;
    private SoundTouchStuff stplayer;

    /**
     * Diese Methode spielt die gegebene Musikdatei ab und sendet Callbacks an die activity
     *
     */
    public boolean playFile(Activity activity, String filePath, boolean fadeIn, boolean fadeOut, Song song) {
        this.filePath = filePath;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.activity = activity;
        this.song = song;
        stplayer = new SoundTouchStuff();
        // Tempo is wanted over actual BPM, e.g. 120 wanted for a 100 BPM song gives 1.2, playing
        // 20% faster; if either value is not positive the song plays at normal speed.
        if (this.song.getBpmAsInt() > 0 && this.song.getWantedBpm() > 0) {
            stplayer.setTempo(this.song.getWantedBpm() / (float) this.song.getBpmAsInt());
        } else {
            stplayer.setTempo(1f);
        }
        startBpmThread();
        extractor = new MediaExtractor();
        try {
            // A failure to open shows a toast on the UI thread and returns false before any thread
            // is started.
            extractor.setDataSource("file://" + filePath);
        } catch (IOException e) {
            e.printStackTrace();


            activity.runOnUiThread(() -> Toast.makeText(activity, "Datei konnte nicht geöffnet werden: " + filePath, Toast.LENGTH_LONG).show());

            return false;
        }

        // Track 0 is used as the audio track; its duration in microseconds drives the fade-out,
        // and its sample rate and channel count set up SoundTouch and the AudioTrack.
        final MediaFormat trackFormat = extractor.getTrackFormat(0);
        final String mime = trackFormat.getString(MediaFormat.KEY_MIME);
        durationUs = trackFormat.getLong(MediaFormat.KEY_DURATION);
        // Decoding runs on its own thread so playFile returns true at once; if the decoder cannot
        // be created the thread ends and the activity gets no completion callback.
        new Thread(() -> {
            try {
                codec = MediaCodec.createDecoderByType(mime);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            trackFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
            codec.configure(trackFormat, null, null, 0);
            codec.start();
            codecInputBuffers = codec.getInputBuffers();
            codecOutputBuffers = codec.getOutputBuffers();

            int sampleRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            stplayer.setSampleRate(sampleRate);
            stplayer.setChannels(channels);

            int channelConfiguration;
            if (channels == 1) {
                channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
            } else {
                channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
            }
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT);
            System.out.println("minBufSize: " + minBufferSize);

            // The track buffer is twice the platform minimum for 16-bit PCM at this rate and
            // channel layout.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2, AudioTrack.MODE_STREAM);

            // With fade-in no volume is set here; the first decoded buffer sets it from the ramp.
            if (!this.fadeIn) {
                audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
            }

            audioTrack.play();

            extractor.selectTrack(0);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean sawOutputEOS = false;
            boolean sawInputEOS = false;
            int countNoOutput = 0;
            byte[] buf = null;

            // countNoOutput counts rounds since the last non-empty output buffer, so 50 rounds
            // without output end playback as if the file had ended; each dequeue below waits up to
            // 10000 microseconds.
            while (!sawOutputEOS && countNoOutput < 50 && !doStop) {
                ++countNoOutput;
                if (!sawInputEOS) {

                    // was seek called?
                    if (seekTo != -1) {
                        // The extractor lands on the nearest sync sample, not exactly on the
                        // requested time; flush drops data the decoder still holds from before the
                        // seek. The activity is called from this decode thread.
                        extractor.seekTo(seekTo * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        codec.flush();
                        seekTo = -1;
                        if (activity != null) {
                            ((StartActivity) activity).onSeekComplete(this);
                        }
                    }


                    inputBufIndex = codec.dequeueInputBuffer(10000);
                    bufIndexCheck++;
                    if (inputBufIndex >= 0) {
                        ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                        int sampleSize = extractor.readSampleData(dstBuf, 0);

                        // At end of input an empty buffer flagged END_OF_STREAM is queued so the
                        // decoder drains, and presentationTimeUs keeps the last sample's time.
                        if (sampleSize < 0) {
                            sawInputEOS = true;
                            sampleSize = 0;
                        } else {
                            presentationTimeUs = extractor.getSampleTime();
                        }

                        codec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);


                        if (!sawInputEOS) {
                            extractor.advance();
                        }
                    }
                }

                int res = codec.dequeueOutputBuffer(info, 10000);
                if (res >= 0) {
                    if (info.size > 0) {
                        countNoOutput = 0;
                    }
                    int outputBufIndex = res;
                    ByteBuffer buf2 = codecOutputBuffers[outputBufIndex];

                    if (info.size > 0) {
                        // buf is reused and only grows; it also receives SoundTouch's processed
                        // output below.
                        if (buf == null || buf.length < info.size) {
                            System.out.println("create chunkbuf");
                            buf = new byte[info.size];
                        }
                        buf2.get(buf, 0, info.size);

                        // Fade-in multiplier is elapsed ms over FADEOUTDURATION and fade-out is
                        // remaining ms over FADEOUTDURATION, e.g. a quarter of FADEOUTDURATION
                        // left gives 0.25 of the ducked volume. Outside a fade the volume is set
                        // again only when duckChanged is set, which is how duck(), unduck() and
                        // volumeChanged() take effect here.
                        if (this.fadeIn) {

                            float mult = (presentationTimeUs / 1000) / (float) StartActivity.FADEOUTDURATION;
                            if (mult < 1) {
                                System.out.println("Fadein Audioplayer: " + mult);
                                audioTrack.setStereoVolume(mult * (duckVolume * audioVolumeMultiplier), mult * (duckVolume * audioVolumeMultiplier));
                            } else if (this.fadeOut) {
                                mult = ((durationUs - presentationTimeUs) / 1000) / (float) StartActivity.FADEOUTDURATION;
                                if (mult < 1) {
                                    System.out.println("Fadeout Audioplayer: " + mult);
                                    audioTrack.setStereoVolume(mult * (duckVolume * audioVolumeMultiplier), mult * (duckVolume * audioVolumeMultiplier));
                                } else if (duckChanged) {
                                    duckChanged = false;
                                    audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                                }
                            } else if (duckChanged) {
                                duckChanged = false;
                                audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                            }
                        } else if (this.fadeOut) {
                            float mult = ((durationUs - presentationTimeUs) / 1000) / (float) StartActivity.FADEOUTDURATION;
                            if (mult < 1) {
                                System.out.println("Fadeout Audioplayer: " + mult);
                                audioTrack.setStereoVolume(mult * (duckVolume * audioVolumeMultiplier), mult * (duckVolume * audioVolumeMultiplier));
                            } else if (duckChanged) {
                                duckChanged = false;
                                audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                            }
                        } else if (duckChanged) {
                            duckChanged = false;
                            audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                        }
                        // SoundTouch counts frames: bytes / 2 per 16-bit sample / channels, e.g.
                        // 4096 bytes of stereo is 1024 frames. All processed output is drained
                        // before the next buffer, and AudioTrack.write in stream mode blocks,
                        // which paces the loop to playback speed.
                        stplayer.putSamples(buf, info.size / 2 / channels);
                        int count = -1;
                        while ((count = stplayer.receiveSamples(buf, buf.length / 2 / channels)) > 0) {
                            audioTrack.write(buf, 0, count * 2 * channels);
                        }
                    } else {
                        System.out.println("Empty info buf");
                    }
                    buf2.clear();
                    // Hands the buffer back to the decoder; without this it runs out of output
                    // buffers.
                    codec.releaseOutputBuffer(outputBufIndex, false);

                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawOutputEOS = true;
                    }
                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();

                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The PCM comes in the decoder's output format, whose channel count may differ
                    // from the track's (e.g. mono put out as stereo). It comes before any PCM, so
                    // SoundTouch and the AudioTrack are set anew for it.
                    MediaFormat outputFormat = codec.getOutputFormat();
                    if (outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) != channels) {
                        channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        stplayer.setChannels(channels);
                        channelConfiguration = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                        // The old track is released and a new one built for the new channel
                        // layout, with volume handled as at start.
                        audioTrack.release();
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT) * 2, AudioTrack.MODE_STREAM);
                        if (!this.fadeIn) {
                            audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
                        }
                        audioTrack.play();
                    }
                }

                // While paused the decode thread blocks on this object's monitor; restart() and
                // stop() call notifyAll to wake it, and the outer loop waits again after a wakeup
                // that left isPaused set.
                while (isPaused) {
                    synchronized (this) {
                        try {
                            // Checked again under the lock, so a restart() between the loop's
                            // check and here is not missed.
                            if (isPaused) wait();
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            }

            // Completion is reported only when the loop ended by itself, through end of stream or
            // 50 empty rounds, not after stop().
            if (activity != null && !doStop) {
                ((StartActivity) activity).onCompletion(this);

            }

            // Released on the decode thread after the loop has stopped using them.
            audioTrack.release();
            codec.release();
            extractor.release();
            stplayer.close();
        }).start();

        return true;
    }


    /**
     * Only records the level; the decode loop applies it with its next non-empty output buffer, as
     * for unduck() and volumeChanged().
     */
    public void duck() {
        duckVolume = 0.2f;
        duckChanged = true;
    }

    public void unduck() {
        duckVolume = 1f;
        duckChanged = true;

    }



    @Override
    public void volumeChanged() {
        duckChanged = true;
    }

    public void fadeOut() {
    }

    public void pause() {
        // The decode loop blocks itself at the end of its current round.
        isPaused = true;

    }

    public void restart() {
        System.out.println("restart");
        // Cleared before notifying so the woken thread's recheck finds it false and resumes.
        isPaused = false;
        synchronized (this) {
            notifyAll();
        }

    }

    public void stop() {
        // doStop ends the decode loop at its next check; clearing isPaused and calling notifyAll
        // wake a paused thread so it can see doStop and release its resources.
        doStop = true;
        isPaused = false;
        if (detector != null) {
            detector.cancel();
            detector = null;
        }
        stplayer.close();
        synchronized (this) {
            notifyAll();
        }

    }

    public int getCurrentPosition() {
        // Polling also reapplies the tempo, so a changed wanted BPM takes effect during playback.
        if (song.getBpmAsInt() > 0 && song.getWantedBpm() > 0) {
            stplayer.setTempo(this.song.getWantedBpm() / song.getBpmAsInt());
        } else {
            stplayer.setTempo(1f);
        }

        // Milliseconds of the last sample fed to the decoder, 0 before the first one.
        return (int) (presentationTimeUs / 1000);
    }

    public void seekTo(int pos) {
        // Negative targets are clamped to 0. The jump happens on the decode thread; fade-in is
        // turned off so the new position does not restart the ramp, and the full ducked volume is
        // set at once if the track exists yet.
        if (pos < 0) {
            pos = 0;
        }
        seekTo = pos;
        fadeIn = false;
        if (audioTrack != null)
            audioTrack.setStereoVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
    }


    /**
     * Sets the system music stream volume to fraction f of its maximum, truncated: e.g. maximum 15
     * and f 0.5 give index 7. This changes the device's music stream, not only this player.
     */
    public static void setAudioVolumeMultiplier(Context c, float f) {
        AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolumeI = (int) (maxVolume * f);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolumeI, 0);
    }

    public static float getCurrentAudioVolumeMultiplier(Context c) {
        AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Index over maximum, e.g. 7 of 15 gives about 0.47, so after the setter this can return
        // less than the f that was passed.
        float mult = (float) current / maxVolume;
        return mult;
    }
}
