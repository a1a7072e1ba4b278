/*
 * Holds the state and behaviour that all audio player kinds share. A factory picks a concrete
 * subclass from the Spotify flag and two settings. A static audio-focus listener passes system
 * focus changes on to the two players in StartActivity.mplayers. A background thread finds a
 * song's BPM and, for Spotify songs, loads waveform data. The static flags isPaused, isDucking and
 * audioMayResume are shared by every instance, so pausing or ducking reaches both player slots
 * together. The decoder subclass sets filePath, song, activity and durationUs in playFile, which
 * startBpmThread and getDuration then read.
 */
package Audioplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.activity.StartActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Song;

import waveformview.BufferVisualizer;
import waveformview.WaveformView;

public abstract class AudioPlayerBase {

    //Variablen
    protected static float audioVolumeMultiplier = 1.0f;//Lautstärke-Multiplikator
    Song song;
    public Activity activity;
    public boolean abortFading;
    public static boolean isPaused = false; //zeigt an, ob die Musik zur Zeit pausiert ist
    /**
     * Static, so it shows the state of whichever BPM thread wrote it last; each branch sets it
     * true before its work and false afterwards, including after a caught exception.
     */
    public static boolean isBpmanalyseRunning = false;
    /**
     * Set on a duckable focus loss, so the next focus gain only unducks instead of restarting
     * playback.
     */
    static boolean isDucking = false;
    public boolean isSpotifyOldSdk;
    public boolean noCrossFadeSupported;
    /**
     * Makes requestFocus return at once while focus is held; abandomFocus clears it.
     */
    protected static boolean isFocusRequested = false;
    /**
     * Set only on a transient loss while music was playing, so a later gain restarts only players
     * that were not paused by the user.
     */
    static boolean audioMayResume = false;
    int fadeoutTicks;
    boolean fadeIn;
    boolean fadeOut;
    /**
     * Sample frames of the whole track, computed by the BPM thread from sample rate and duration.
     */
    public int samplesMax;
    boolean isNewPlayer;
    boolean isFadingOut;
    protected String filePath; //File Path to the audiofile, not spotify
    BpmDetector detector;
    /**
     * Static, so each createAudioPlayer call overwrites the context kept by earlier calls.
     */
    static Context _context;
    /**
     * Once true, the BPM thread skips its callbacks to the activity, and the decoder subclass ends
     * its decode loop.
     */
    Boolean doStop = false;
    /**
     * 1.0 normally and 0.2 while ducked in the decoder subclass; it is part of every volume that
     * subclass sets.
     */
    float duckVolume = 1.0f;
    /**
     * Tells the playback loop to apply the volume again on its next output chunk when no fade is
     * in progress.
     */
    boolean duckChanged;
    /**
     * getDuration turns this into milliseconds; it stays 0 until a subclass reads the track
     * format.
     */
    long durationUs; //duration from the Audio in Us (Microseconds)


    // ------------------------------------Public methods-----------------------------------


    public abstract boolean playFile(Activity activity, String filePath, boolean fadeIn, boolean fadeOut, Song song);
    public abstract void volumeChanged();
    public abstract void pause();
    public abstract void restart();
    public abstract void stop();
    public abstract int getCurrentPosition();
    public abstract void seekTo(int pos);
    public abstract void duck();
    public abstract void unduck();


    //Erstellt einen neuen Audioplayer, der von der Einstellung Superpowered, Mediaplayer oder alternativer Audioplayer abhängt
    public static AudioPlayerBase createAudioPlayer(Context context, int index, boolean isSpotify) {

        // Stored statically, so the context of the most recently created player is the one kept.
        _context = context;
        AudioPlayerBase audioPlayer = null;

        // A Spotify song gets the internal Spotify player whatever the settings say. For other
        // songs the superpowered setting wins over the alternative-player setting, and the
        // MediaPlayer-based class is the fallback when neither is set.
        if (isSpotify){
            audioPlayer = new AudioPlayerSpotifyInternal();
        }
        else {
            if (Settings.getUseSuperPoweredPlayer(context) && !isSpotify) {
                audioPlayer = new AudioPlayerSoundtouch();
            } else {
                if (Settings.getUseAlternativeAudioPlayer(context)) {
                    audioPlayer = new AudioPlayerMediaDecoder();
                } else {
                    audioPlayer = new AudioPlayerMediaPlayer();
                }
            }
        }
        audioPlayer.isNewPlayer = true;
        return audioPlayer;
    }


    // -------------------------------callbacks from system-----------------------


    //_________________ListenerKlassen Interfaces_____________________

    //Erhält den Audiofocus vom Betriebssystem
    static AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Acts on both player slots in StartActivity.mplayers and skips null slots, so it works
        // with one or two players loaded.
        public void onAudioFocusChange(int focusChange) {

            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                System.out.println("AUDIOFOCUS_GAIN");
                // A gain after a duckable loss only restores the volume. A gain after a transient
                // loss restarts both players and clears audioMayResume, so a second gain does
                // nothing.
                if (isDucking) {
                    isDucking = false;
                    if (StartActivity.mplayers[0] != null) StartActivity.mplayers[0].unduck();
                    if (StartActivity.mplayers[1] != null) StartActivity.mplayers[1].unduck();
                } else if (audioMayResume) {
                    if (StartActivity.mplayers[0] != null) StartActivity.mplayers[0].restart();
                    if (StartActivity.mplayers[1] != null) StartActivity.mplayers[1].restart();

                    audioMayResume = false;
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                System.out.println("AUDIOFOCUS_LOSS");

                // A permanent loss pauses without arming resume, so a later gain will not restart
                // playback; remote Spotify players are not paused here.
                audioMayResume = false;
                if (StartActivity.mplayers[0] != null && !(StartActivity.mplayers[0] instanceof AudioPlayerSpotifyRemote))
                    StartActivity.mplayers[0].pause();
                if (StartActivity.mplayers[1] != null && !(StartActivity.mplayers[1] instanceof AudioPlayerSpotifyRemote))
                    StartActivity.mplayers[1].pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                System.out.println("AUDIOFOCUS_LOSS_TRANSIENT");

                // Resume is armed only if music was playing; if the user had paused, getting focus
                // back must not start it.
                if (!isPaused) audioMayResume = true;
                if (StartActivity.mplayers[0] != null && !(StartActivity.mplayers[0] instanceof AudioPlayerSpotifyRemote))
                    StartActivity.mplayers[0].pause();
                if (StartActivity.mplayers[1] != null && !(StartActivity.mplayers[1] instanceof AudioPlayerSpotifyRemote))
                    StartActivity.mplayers[1].pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                isDucking = true;
                if (StartActivity.mplayers[0] != null) StartActivity.mplayers[0].duck();
                if (StartActivity.mplayers[1] != null) StartActivity.mplayers[1].duck();
            }
        }
    };


    //requestFocus bezieht den Focus vom Betriebssystem
    public static boolean requestFocus(Activity ac) {
        // Returns true early while focus is held, so repeated calls do not register the listener
        // again.
        if (isFocusRequested) return true;
        AudioManager audioManager = (AudioManager) ac.getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(afChangeListener, // Use the music stream.
                AudioManager.STREAM_MUSIC, // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        // On refusal the user sees a toast and isFocusRequested stays false, so the next call asks
        // the system again.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Toast.makeText(ac, "Wiedergabe zur Zeit leider nicht möglich :(", Toast.LENGTH_LONG).show();
            return false;
        } else {
            isFocusRequested = true;
            return true;
        }

    }
    /**
     * Gives focus back and clears the flag, so the next requestFocus asks the system again.
     */
    public static void abandomFocus(Activity ac) {
        AudioManager audioManager = (AudioManager) ac.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(afChangeListener);
        isFocusRequested = false;
    }

    //Ermittelt den BPM-Wert eines Liedes über die Spotify-API oder per Analyse der Datei, abhängig von den Einstellungen, ob dieser gemessen werden soll
    public void startBpmThread() {
        // Runs off the UI thread because it does network and file reads, database writes and a
        // full audio analysis. Results reach the activity through BpmDetectorCallback, which the
        // activity must implement, and the waveform update is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //Automatically detect bpm
                //Read from spotifyapi




                if (song.filePath.startsWith("spotify:")) {


                    //Detect bpm
                    String url = "https://api.spotify.com/v1/audio-features/" + song.spotifyId;
                    isBpmanalyseRunning = true;

                    try {
                        // The API is queried only when detection is on and the song has no stored
                        // BPM (0); otherwise the code goes straight to the waveform part.
                        if (Settings.getDetectBpm(activity) && song.getBpmAsInt() == 0) {
                            URL obj = new URL(url);
                            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                            // If the request fails, for example because the token is rejected,
                            // getInputStream throws and the catch block reports an error to the
                            // activity.
                            con.setRequestProperty("Authorization", "Bearer " + Settings.getSpotifyToken(activity));
                            System.out.println("Spotifybpm url " + url);

                            InputStream is = null;

                            // try to retrieve the stream
                            System.out.println("Spotifybpm vor getinputstream");
                            is = con.getInputStream();
                            System.out.println("Spotifybpm nach getinputstream");

                            // convert the stream into a string
                            BufferedReader bReader = new BufferedReader(
                                    new InputStreamReader(is));
                            String line = null;
                            // The first line is appended without a newline and later lines with
                            // one; the line breaks do not matter to the JSON parser.
                            line = bReader.readLine();

                            StringBuffer sb = new StringBuffer();
                            sb.append(line);
                            while ((line = bReader.readLine()) != null) {
                                System.out.println(line);
                                sb.append(line + "\n");
                            }
                            bReader.close();


                            // try to parse the string to a JSON object
                            JSONObject jObj = new JSONObject(sb.toString());

                            float tempo = (float) jObj.getDouble("tempo");
                            // Rounds half up: a tempo of 127.6 becomes (int) 128.1 = 128, and
                            // 127.4 becomes 127.
                            int bpm = (int) (0.5f + tempo);
                            // Only a positive BPM is stored: the rounded value as a string in bpm
                            // and the exact tempo in bpm_float.
                            if (bpm > 0) {
                                Dao<Song, String> songDao = DatabaseHelper.createDatabaseHelper(activity).getDao(Song.class);


                                song.bpm = "" + bpm;

                                song.bpm_float = tempo;
                                songDao.update(song);

                            }

                            // After stop the result is no longer reported to the activity.
                            if (activity != null && !doStop)
                                ((BpmDetectorCallback) activity).onBpmDetectionDone(bpm);
                        }

                        //wenn die Waveform angezeigt werden soll, muss die Analyse ausgelesen werden
                        if (Settings.getShowWaveform(activity)) {

                            StringBuffer sb = new StringBuffer();
                            // The cached analysis file named after spotifyId is read when
                            // mustReadSpotifyAnalysis returns false; otherwise the data comes from
                            // readSpotifyAnalysis.
                            if (!song.mustReadSpotifyAnalysis(activity)) {

                                BufferedReader bReader;
                                bReader = new BufferedReader(
                                        new InputStreamReader(activity.openFileInput(song.spotifyId + "_analysis.json")));
                                String line = null;
                                while ((line = bReader.readLine()) != null) {
                                    sb.append(line + "\n");
                                }
                                bReader.close();
                            } else {
                                sb = song.readSpotifyAnalysis(activity);
                            }


                            // Parsing runs here on the background thread, so only the view work is
                            // posted to the UI thread.
                            final float[] timesLoudnessValues = BufferVisualizer.readSpotifyString(sb);

                            // Views may only be touched on the UI thread, so the visualizer is
                            // built there and handed to the waveform view.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    //WaveformVisualizer für Spotifyanalyse
                                    BufferVisualizer spotifyVisualizer = new BufferVisualizer();
                                    // Sample rate, channel count and frame size are fixed here and
                                    // not read from any file.
                                    spotifyVisualizer.mSampleRate = 44100;
                                    spotifyVisualizer.mChannels = 1;
                                    spotifyVisualizer.samplesPerFrame = 2048;
                                    spotifyVisualizer.setExpectedNumSamples(0);
                                    // This cast requires the activity to be a StartActivity.
                                    spotifyVisualizer.setProgressListener((StartActivity) activity);
                                    spotifyVisualizer.setAllGains(timesLoudnessValues);
                                    WaveformView waveformView = activity.findViewById(R.id.waveformview);
                                    waveformView.setSoundFile(spotifyVisualizer);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        System.out.println("Spotifybpm exception");
                        ex.printStackTrace();
                        if (activity != null && !doStop)
                            ((BpmDetectorCallback) activity).onBpmDetectionError("");
                    }
                    isBpmanalyseRunning = false;

                } else {


                    // Local files are analysed under the same condition as the API query:
                    // detection is on and no BPM is stored.
                    if (Settings.getDetectBpm(activity) && song.getBpmAsInt() == 0) {

                        //Detect bpm
                        System.out.println("Start Bpm Thread: " + song.fileName);

                        //Eigener MediaExtractor für die Analyse
                        MediaExtractor extractor = new MediaExtractor();

                        isBpmanalyseRunning = true;
                        try {

                            // Uses the enclosing player's filePath, which playFile sets before
                            // starting this thread.
                            extractor.setDataSource(AudioPlayerBase.this.filePath);

                            //init BPMDetector
                            MediaFormat format = extractor.getTrackFormat(0);
                            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                            long durationUs = format.getLong(MediaFormat.KEY_DURATION);
                            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                            // For example, 44100 Hz × 180,000,000 µs / 1,000,000 = 7,938,000. The
                            // product is computed as a long because durationUs is a long, so it
                            // cannot overflow int before the division.
                            samplesMax = (int) (sampleRate * durationUs / 1000000L);
                            extractor.release();

                            detector = new BpmDetector(filePath, channels, sampleRate);
                            // BpmDetector.listener is a static field, so it is shared by all
                            // detectors and points at the activity of the player that started
                            // last.
                            BpmDetector.listener = (BpmDetectorCallback) activity;
                            // Runs the analysis on this thread; the decoder subclass's stop()
                            // cancels the same detector through the detector field.
                            float bpm_float = detector.start();
                            int bpm = (int) (0.5f + bpm_float);
                            if (bpm > 0) {
                                Dao<Song, String> songDao = DatabaseHelper.createDatabaseHelper(activity).getDao(Song.class);

                                song.bpm = "" + bpm;
                                song.bpm_float = bpm_float;
                                songDao.update(song);

                            }
                            // A result of -1 is saved only in bpm_float, and bpm stays unchanged.
                            if (bpm_float == -1) {
                                Dao<Song, String> songDao = DatabaseHelper.createDatabaseHelper(activity).getDao(Song.class);
                                song.bpm_float = bpm_float;
                                songDao.update(song);
                            }

                            if (activity != null && !doStop) {
                                ((BpmDetectorCallback) activity).onBpmDetectionDone(bpm);
                            }
                        } catch (Exception ex) {
                            // Released here too when opening or reading the format failed.
                            extractor.release();
                            ex.printStackTrace();
                        }
                        isBpmanalyseRunning = false;



                    }
                }
            }
        }).start();
    }


    /**
     * Turns microseconds into milliseconds, for example 215,300,000 µs becomes 215,300 ms.
     */
    public int getDuration() {
        return (int)(durationUs / 1000);
    }

}
