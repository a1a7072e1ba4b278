/*
 * Plays one audio file through Android's MediaPlayer, with optional timed volume fades and
 * ducking, and reports seek completion and end of playback to a StartActivity. playFile creates
 * and prepares the player, sets its starting volume and registers this object as completion, seek
 * and info listener. The volume is set to duckVolume times audioVolumeMultiplier, scaled further
 * while a fade runs. Fade-in starts from playFile, but fade-out is started lazily from
 * getCurrentPosition, so it only happens if a caller polls the position near the end. stop() and
 * onCompletion both set the mediaplayer field to null, and the fade timers watch for that to
 * cancel themselves.
 */
package Audioplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import de.telnedor.coachyyplayer.activity.StartActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import persistence.Song;

public class AudioPlayerMediaPlayer extends AudioPlayerBase implements MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    /**
     * The one active player: null before playFile, after a failed open, after stop() and after
     * completion; the methods below and the fade timer tasks check it for null before use.
     */
    private MediaPlayer mediaplayer;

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
        startBpmThread();
        mediaplayer = new MediaPlayer();
        // prepare() is synchronous, so duration, volume and start below work right after it; any
        // of the four caught failures leaves mediaplayer null, which the check below turns into a
        // toast and a false result.
        try {
            mediaplayer.setDataSource(filePath);
            mediaplayer.prepare();
        } catch (IllegalArgumentException e) {
            mediaplayer = null;
            e.printStackTrace();
        } catch (SecurityException e) {
            mediaplayer = null;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            mediaplayer = null;
            e.printStackTrace();
        } catch (IOException e) {
            mediaplayer = null;
            e.printStackTrace();
        }

        if (mediaplayer == null) {

            // Posted with runOnUiThread so the toast is created on the UI thread whatever thread
            // playFile runs on.
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    Toast.makeText(activity, "Datei konnte nicht geöffnet werden: " + filePath, Toast.LENGTH_LONG).show();

                }
            });

            return false;
        }
        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The fade-in ramps every 10 ms: tick n sets multiplier n / (FADEOUTDURATION / 10), so it
        // reaches 1 after FADEOUTDURATION / 10 ticks, about FADEOUTDURATION ms. duckVolume is read
        // on each tick, so ducking during the ramp is kept. fadeoutTicks is reset to 0 when the
        // ramp ends so a later fade-out starts from full.
        if (fadeIn) {
            mediaplayer.setVolume(0f, 0f);  // für fadein

            final Timer t = new Timer();
            t.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {

                    // Ends the fade once stop() or completion has cleared the player.
                    if (mediaplayer != null) {
                        float mult = fadeoutTicks / (StartActivity.FADEOUTDURATION / 10f);

                        try {
                            // stop() may clear and release the player right after the check above.
                            mediaplayer.setVolume(duckVolume * mult * audioVolumeMultiplier, duckVolume * mult * audioVolumeMultiplier);
                        } catch (Exception e) {
                            e.printStackTrace();
                            t.cancel();
                            return;
                        }
                        System.out.println(" mp fadein " + mult);
                        fadeoutTicks++;
                        if (fadeoutTicks > (StartActivity.FADEOUTDURATION / 10f)) {
                            System.out.println("Crossfadetimer cancel audioplayer timertask fadein");
                            t.cancel();
                            fadeoutTicks = 0;
                        }
                    } else {
                        t.cancel();
                    }

                }

            }, 0, 10);

        } else {
            mediaplayer.setVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
        }

        // Starts only when not paused, so a pause() before playFile leaves the new file prepared
        // but silent until restart().
        if (!isPaused) {
            mediaplayer.start();
        }
        mediaplayer.setOnCompletionListener(this);
        mediaplayer.setOnSeekCompleteListener(this);
        mediaplayer.setOnInfoListener(this);
        // getDuration returns milliseconds; durationUs holds microseconds, the unit the SoundTouch
        // player reads from the track format.
        durationUs = mediaplayer.getDuration() * 1000L;
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        System.out.println("Mediaplayer Info: " + what + " " + extra);
        // Returning false reports the info as not handled; this listener only logs it.
        return false;
    }


    /**
     * Drops to 20% of the scaled volume at once; a running fade timer keeps using the new
     * duckVolume on its next tick.
     */
    public void duck() {
        duckVolume = 0.2f;
        duckChanged = true;
        if (mediaplayer != null) {
            mediaplayer.setVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
        }
    }

    public void unduck() {
        duckVolume = 1f;
        duckChanged = true;
        if (mediaplayer != null) {
            mediaplayer.setVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
        }
    }

    @Override
    public void volumeChanged() {
        duckChanged = true;
        if (mediaplayer != null) {
            mediaplayer.setVolume(duckVolume * audioVolumeMultiplier, duckVolume * audioVolumeMultiplier);
        }
    }

    /**
     * isPaused is set even with no player, so the next playFile does not start playback.
     */
    public void pause() {
        isPaused = true;
        if (mediaplayer != null && mediaplayer.isPlaying()) {
            mediaplayer.pause();
        }
    }

    /**
     * With no player the flag is still cleared but nothing plays until the next playFile.
     */
    public void restart() {
        System.out.println("restart");
        isPaused = false;
        if (mediaplayer == null) {
            System.out.println("NULL!!!");
        } else
            mediaplayer.start();
    }

    /**
     * The field is cleared before stopping and releasing the player so other methods and the fade
     * timers stop using it; doStop keeps onCompletion from notifying the activity.
     */
    public void stop() {
        doStop = true;
        isPaused = false;
        if (detector != null) {
            detector.cancel();
            detector = null;
        }
        if (mediaplayer != null) {
            MediaPlayer tempplayer = mediaplayer;
            mediaplayer = null;
            tempplayer.stop();
            tempplayer.release();

        }

    }

    public int getCurrentPosition() {
        if (mediaplayer == null || durationUs == 0) {
            return 0;
        }

        int currentPosition = mediaplayer.getCurrentPosition();
        // Fade-out starts the first time the remaining milliseconds divided by FADEOUTDURATION
        // fall below 1, i.e. fewer than FADEOUTDURATION ms remain; isFadingOut keeps it to one
        // fade per instance.
        if (fadeOut && !isFadingOut && ((durationUs / 1000) - currentPosition) / StartActivity.FADEOUTDURATION < 1) {
            isFadingOut = true;
            final Timer t = new Timer();

            t.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (mediaplayer != null) {

                        // The multiplier falls from 1 at tick 0 to 0 after FADEOUTDURATION / 10
                        // ticks of 10 ms.
                        float mult = 1f - fadeoutTicks / (StartActivity.FADEOUTDURATION / 10f);
                        try {
                            mediaplayer.setVolume(duckVolume * mult * audioVolumeMultiplier, duckVolume * mult * audioVolumeMultiplier);
                        } catch (Exception e) {
                            e.printStackTrace();
                            t.cancel();
                            fadeoutTicks = 0;
                            return;
                        }
                        System.out.print(" mp " + mult);
                        fadeoutTicks++;
                        if (fadeoutTicks > (StartActivity.FADEOUTDURATION / 10f)) {
                            System.out.println("Crossfadetimer cancel audioplayer timertask fadeout");
                            t.cancel();
                            fadeoutTicks = 0;
                        }
                    } else {
                        // The file completed or was stopped before the fade ran out.
                        t.cancel();
                    }

                }

            }, 0, 10);

        }

        return currentPosition;
    }

    /**
     * pos is in milliseconds; the activity is told when the seek finishes through onSeekComplete
     * below.
     */
    public void seekTo(int pos) {
        if (mediaplayer != null) {
            mediaplayer.seekTo(pos);
        }
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (activity != null) {

            ((StartActivity) activity).onSeekComplete(this);
        }
    }

    public void onCompletion(MediaPlayer mp) {
        // Clearing the field before release makes running fade timers cancel on their next tick.
        mediaplayer = null;
        mp.release();
        if (activity != null && !doStop) {

            ((StartActivity) activity).onCompletion(this);

        }

    }


}
