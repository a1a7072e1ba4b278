/*
 * Plays a raw resource through MediaPlayer, with its volume set to the duck factor times the
 * shared volume multiplier. playFileFromRaw stores the activity and the resource id, so restart()
 * can build a new player after stop() or completion. Both stop() and onCompletion set the field to
 * null before releasing, so the other methods then do nothing. Completion and seek-complete events
 * are passed to the activity, which is cast to StartActivity; completion is passed on only while
 * doStop is false. playFile returns false without playing anything.
 */
package Audioplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import de.telnedor.coachyyplayer.activity.StartActivity;

import persistence.Song;

public class MusikAnalysePlayer extends AudioPlayerBase implements MediaPlayer.OnCompletionListener,  MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

	private MediaPlayer mediaplayer;
	/**
	 * Kept so that restart() can recreate the player once it has been released.
	 */
	int rawId;


	@Override
	public void duck() {
		// With a multiplier of 1, the volume becomes 0.2 on both channels.
		duckVolume = .2f;
		duckChanged = true;
		if(mediaplayer!=null){
			mediaplayer.setVolume(duckVolume*audioVolumeMultiplier, duckVolume*audioVolumeMultiplier);
		}
		
	}

	@Override
	public void unduck() {
		duckVolume = 1;
		duckChanged = true;
		if(mediaplayer!=null){
			mediaplayer.setVolume(duckVolume*audioVolumeMultiplier, duckVolume*audioVolumeMultiplier);
		}
		
	}

	@Override
	public void volumeChanged() {
		duckChanged = true;
		if(mediaplayer!=null){
			mediaplayer.setVolume(duckVolume*audioVolumeMultiplier, duckVolume*audioVolumeMultiplier);
		}

	}

	@Override
	public void pause() {
		// Set even when no player exists, so that playFileFromRaw then creates the player without
		// starting it.
		isPaused = true;
		if (mediaplayer!=null && mediaplayer.isPlaying()) {
			mediaplayer.pause();
			
		}
	}

	@Override
	public void restart() {
		System.out.println("restart");
		isPaused = false;
		// The player is null after stop() or completion; a new one is built from the stored
		// activity and id, which requires an earlier playFileFromRaw call.
		if (mediaplayer==null) {
			playFileFromRaw(this.activity, rawId);
		}

		else {
			mediaplayer.start();
		}
		
	}

	@Override
	public void stop() {
		doStop = true;
		isPaused = false;
		if (mediaplayer!=null) {
			// The field is cleared before stop and release so that no other method touches a
			// player that is being released.
			MediaPlayer tmp = mediaplayer;
			mediaplayer	= null;
			tmp.stop();
			tmp.release();


			
		}
		
	}

	public boolean playFileFromRaw(final Activity activity, int id) {
		this.activity = activity;
		this.rawId = id;
		// A new playback, also one that restart() begins after stop(), reports its completion.
		doStop = false;
		// create returns null when the resource cannot be opened; the toast is posted to the UI
		// thread and false is returned.
		mediaplayer = MediaPlayer.create(activity, id);

		if (mediaplayer == null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(activity, "Datei konnte nicht geöffnet werden :( ", Toast.LENGTH_LONG).show();
				}
			});
			return false;
		}

		mediaplayer.setOnCompletionListener(this);
		mediaplayer.setOnSeekCompleteListener(this);
		mediaplayer.setOnInfoListener(this);

		mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaplayer.setVolume(duckVolume*audioVolumeMultiplier, duckVolume*audioVolumeMultiplier);

		if (!isPaused) {
			mediaplayer.start();
		}
		// Converts milliseconds to microseconds, for example 180000 ms to 180,000,000 µs.
		durationUs = mediaplayer.getDuration()*1000l;
		
		return true;
	}





	@Override
	public void onCompletion(MediaPlayer mp) {
		// Cleared before release, the same as in stop().
		mediaplayer = null;
		mp.release();

		if (activity !=null && !doStop) {
			((StartActivity)activity).onCompletion(this);
		}
		
	}

	@Override
	public int getCurrentPosition() {

		// Returns the position in milliseconds, or 0 before any duration is known.
		if(mediaplayer!=null && durationUs!=0)
			return mediaplayer.getCurrentPosition();
		else
			return 0;
	}

	@Override
	public void seekTo(int pos) {
		if (mediaplayer!=null) {
			mediaplayer.seekTo(pos);
		}
		
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		System.out.println("Mediaplayer Info: "+what+" "+extra);
		// Returning false marks the event as not handled; it is only logged.
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		System.out.println("Seek complete");
		if (activity==null) {
			System.out.println("Seek complete cant call is null");
		}else {
			((StartActivity)activity).onSeekComplete(this);
		}
		
	}

	@Override
	public boolean playFile(final Activity activity, String filePath, boolean fadeIn, boolean fadeOut, Song song) {return false;}



}
