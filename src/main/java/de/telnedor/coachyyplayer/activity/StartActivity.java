/*
 * Runs the player screen. A playlist chosen in the list, or handed over through the static fields,
 * is loaded into songs, and playTrack creates a player in one of the two mplayers slots. A 250 ms
 * poller on the main looper reads the playing position to move the progress bar and the
 * teleprompter row, and to start the crossfade into the next track. Player callbacks arrive
 * through onCompletion and onSeekComplete and are moved onto the UI thread before they touch slots
 * or views. Teleprompter rows are read and written through the ORMLite DAOs, and the settings and
 * login panels write straight through to Settings. News counting and waveform reading run on their
 * own background threads.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.spotify.sdk.android.auth.AuthorizationClient;
import com.spotify.sdk.android.auth.AuthorizationRequest;
import com.spotify.sdk.android.auth.AuthorizationResponse;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.PdfGenerator;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.databinding.ListcellBinding;
import de.telnedor.coachyyplayer.databinding.LoginBinding;
import de.telnedor.coachyyplayer.databinding.MainscreenmenuBinding;
import de.telnedor.coachyyplayer.databinding.PlayermainBinding;
import de.telnedor.coachyyplayer.databinding.PoweruserbuttonBinding;
import de.telnedor.coachyyplayer.databinding.PoweruserviewBinding;
import de.telnedor.coachyyplayer.databinding.SelecttplistcellBinding;
import de.telnedor.coachyyplayer.playlist.BpmDetectorActivity;
import de.telnedor.coachyyplayer.playlist.EditPlaylistActivity;
import de.telnedor.coachyyplayer.view.PlaylistListview;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import Audioplayer.AudioPlayerBase;
import Audioplayer.AudioPlayerSoundtouch;
import Audioplayer.AudioPlayerSpotifyRemote;
import Audioplayer.BpmDetectorCallback;
import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Powerusertexts;
import persistence.Settings;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import waveformview.CheapSoundFile;
import waveformview.ProgressListener;

/**
 * The player screen: plays a playlist through two player slots (the second one for crossfades),
 * shows the song, its teleprompter and waveform, and holds the settings and account page. Other
 * screens hand work over through the static fields, which onResume handles and clears.
 */
public class StartActivity extends Activity implements BpmDetectorCallback, ProgressListener,
        PlaylistListview.PlaylistClickedListener, View.OnClickListener {

    /**
     * Length of a fade in or out, in ms.
     */
    public static final int FADEOUTDURATION = 3000;
    /**
     * Slot 0 and 1; during a crossfade the outgoing player keeps its slot until it completes.
     */
    public static AudioPlayerBase[] mplayers = new AudioPlayerBase[2];
    /**
     * Set by other screens; the next onResume clears it and refreshes the playlist list.
     */
    public static boolean playlistsModified;
    /**
     * Set by other screens; the next onResume clears it and reloads the teleprompter without
     * scrolling it back to the start.
     */
    public static boolean activeTpModified;
    /**
     * Set by other screens; the next onResume clears it and hides the news count badge.
     */
    public static boolean hideCntBadge;
    /**
     * Set by other screens; the next onResume clears it and opens the Spotify login without
     * playing anything afterwards.
     */
    public static boolean doSpotifyLoginOnResume;
    /**
     * Database id of a playlist to play, -1 for none; openPlaylistTrack is its first track.
     */
    public static int openPlaylist = -1;
    /**
     * Reset to 0 together with openPlaylist; onResume clamps it to the last song, so a track index
     * past the end plays the final track.
     */
    public static int openPlaylistTrack = 0;
    /**
     * Wrapped in a one-song Playlist on the next resume and cleared there; it wins over
     * openPlaylist when both are set.
     */
    public static Song playSingleSong;
    /**
     * Index into songs of the track that playTrack last chose, or -1 before any track. It is set
     * before the player starts, so it moves even when playback or the Spotify token check fails.
     */
    public static int currentPlaylistIndex = -1;

    /**
     * Loaded once in onCreate and applied by setFont, span and the power-user buttons.
     */
    public Typeface font;
    public boolean isMusikanalyseRunning = false;

    /**
     * Poll interval in ms; it is also the granularity of the crossfade start, which fires on the
     * first poll where the remaining time is within the crossfade length.
     */
    static final int POLL_MS = 250;
    /**
     * Request code that onActivityResult matches to recognise the answer of the Spotify login
     * screen.
     */
    static final int SPOTIFY_LOGIN_REQUEST = 1337;

    PlayermainBinding binding;
    /**
     * Binding of the included timer-mode layout, which holds the pitching panel, menu buttons and
     * the news badge.
     */
    MainscreenmenuBinding menu;
    /**
     * Binding of the included login layout on the settings page.
     */
    LoginBinding login;

    /**
     * Set by loadPlaylist only after the playlist was found to have songs.
     */
    Playlist currentPlaylist;
    /**
     * Replaced as a whole by loadPlaylist; SongsAdapter reads this field on every call, so
     * notifyDataSetChanged is enough after a replacement.
     */
    List<Song> songs = new ArrayList<>();
    /**
     * Set by playTrack even when the player fails to start, so the display and teleprompter follow
     * the chosen track.
     */
    Song currentSong;
    /**
     * Slot of mplayers that plays currentSong.
     */
    int currentSlot = 0;
    /**
     * Keeps poll from starting the next track again on every tick of the last seconds of a track;
     * playTrack resets it for the new track.
     */
    boolean crossfadeStarted;
    /**
     * Read and cleared in onActivityResult to decide whether the login should be followed by
     * playing currentPlaylistIndex.
     */
    boolean playAfterSpotifyLogin;

    /**
     * Teleprompter whose rows are shown; null when the song has none, until addMarker creates one.
     */
    TelepromptFiles currentTpf;
    /**
     * Rows of currentTpf, kept in ascending position order because updateSection counts rows from
     * the front until the first row past the position.
     */
    ArrayList<Teleprompt> sections = new ArrayList<>();
    /**
     * Teleprompters of the current song; its indices are the positions of selecttplistview, which
     * selectTp relies on.
     */
    ArrayList<TelepromptFiles> tpfList = new ArrayList<>();
    /**
     * Duration last handed to the teleprompter and section views; poll hands the rows over again
     * when the player reports a different length, e.g. a real length replacing the stored song
     * duration.
     */
    long sectionsLength;
    /**
     * Row number last sent to the teleprompter view; -1 forces the next updateSection to send it
     * even if the count is unchanged.
     */
    int lastSection = -1;
    /**
     * True while the teleprompter is in edit mode; also checked by changeHelpText and
     * onBackPressed.
     */
    boolean editMode;

    /**
     * Bound to the main looper, so poll runs on the UI thread and may touch views and mplayers
     * directly.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs poll and then schedules itself again, forming a single repeating chain that onDestroy
     * stops with removeCallbacks.
     */
    final Runnable poller = new Runnable() {
        @Override
        public void run() {
            poll();
            handler.postDelayed(this, POLL_MS);
        }
    };

    // ------------------------------------ lifecycle ------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before setFont at the end of the layout setup, which needs the typeface.
        font = Typeface.createFromAsset(getAssets(), "L_10646.TTF");
        binding = PlayermainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        menu = binding.timerModeLayout;
        login = binding.loginroot2;
        // Applies the font to every TextView of the freshly inflated tree.
        setFont(binding.getRoot());

        // Taps on playlists come back through playlistClicked.
        binding.playlistviewnew.setPlaylistClickedListener(this);
        binding.showSongsInPlaylistList.setAdapter(new SongsAdapter());
        // Picking a song from the list hides the list and plays that track directly, without a
        // crossfade.
        binding.showSongsInPlaylistList.setOnItemClickListener((parent, view, position, id) -> {
            binding.showSongsInPlaylistLayout.setVisibility(View.GONE);
            playTrack(position, false);
        });
        binding.selecttplistview.setAdapter(new TpSelectAdapter());
        binding.selecttplistview.setOnItemClickListener((parent, view, position, id) -> selectTp(position));

        // Every view here shares onClick, which tells them apart by identity.
        View[] clickables = {binding.startBtn, binding.pauseBtn, binding.stopBtn, binding.prevTrackBtn,
                binding.nextTrackBtn, binding.playlistsButton, binding.showSongsInPlaylistBtn, binding.songmenubtn,
                binding.taptarget, binding.tpselect, binding.tpselectplus, binding.telepromptSchliessenBtn,
                binding.bpmRingview, binding.volumeupimg, binding.volumedownimg, binding.tutorial,
                menu.pitchingaddbtn, menu.pitchingminusbtn, menu.pitchingresetbtn, menu.pitchingschliessenbtn,
                menu.einstellungenbtn, menu.newsbtn, menu.newsbtn2, menu.playlistenbtn, menu.titelsuchebtn,
                menu.tpmanagerlayout, menu.tpeditbtn, menu.tpplaybtn,
                login.loginnowbutton, login.logoutbutton, login.actionBuyPro};
        for (View v : clickables) {
            // Null entries are skipped, so a view the inflated layout does not contain does not
            // break the loop.
            if (v != null) v.setOnClickListener(this);
        }
        // Seeks only when the finger lifts, to the tapped fraction of the width: a tap at x=150 on
        // a 600 px bar seeks to 25 % of the track. The width check avoids a division by zero
        // before layout.
        binding.progressTouchRegognizer.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0) {
                seekToFraction(event.getX() / v.getWidth());
            }
            // Consumes every event, so the view keeps receiving the gesture up to ACTION_UP.
            return true;
        });

        // Starts with the song list, teleprompter selection, help text, next-track preview,
        // play-mode button, news badge and settings page hidden.
        binding.showSongsInPlaylistLayout.setVisibility(View.GONE);
        binding.selecttplistview.setVisibility(View.GONE);
        binding.tphelpscrollview.setVisibility(View.GONE);
        binding.nextTrackLayout.setVisibility(View.INVISIBLE);
        menu.tpplaybtnlayout.setVisibility(View.GONE);
        menu.newscountbadge.setVisibility(View.GONE);
        settingsPage().setVisibility(View.GONE);

        // Settings first (they set the keep-screen-on flag), then login view, then the empty song
        // display and teleprompter, since no track is loaded yet.
        initSettings();
        updateLoginView();
        showSong();
        loadTeleprompter(true);
        // Starts the poll chain; poll returns early while no player exists.
        handler.post(poller);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the playlist list when another screen changed the playlists.
        if (playlistsModified) {
            playlistsModified = false;
            binding.playlistviewnew.refresh();
        }
        // A single song takes precedence over openPlaylist; the field is cleared before loading,
        // so a failed load is not tried again.
        if (playSingleSong != null) {
            Playlist single = new Playlist();
            single.singleSong = playSingleSong;
            single.filePath = playSingleSong.filePath;
            playSingleSong = null;
            if (loadPlaylist(single)) playTrack(0, false);
        } else if (openPlaylist != -1) {
            // The handed-over values are copied and reset before the database work, so a failing
            // query does not repeat on the next resume.
            int id = openPlaylist;
            int track = openPlaylistTrack;
            openPlaylist = -1;
            openPlaylistTrack = 0;
            try {
                Dao<Playlist, Integer> dao = DatabaseHelper.createDatabaseHelper(this).getDao(Playlist.class);
                Playlist pl = dao.queryForId(id);
                // Clamps the track to the list, e.g. track 7 in a 5-song playlist plays index 4;
                // loadPlaylist returning true means songs is not empty.
                if (pl != null && loadPlaylist(pl)) playTrack(Math.min(track, songs.size() - 1), false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (activeTpModified) {
            activeTpModified = false;
            // false keeps the teleprompter scrolled where it is.
            loadTeleprompter(false);
        }
        if (hideCntBadge) {
            hideCntBadge = false;
            menu.newscountbadge.setVisibility(View.GONE);
        }
        if (doSpotifyLoginOnResume) {
            doSpotifyLoginOnResume = false;
            doSpotifyLogin(false);
        }
        // Runs on each resume; checkNews itself skips the request until its interval has passed.
        updateLoginView();
        checkNews();
    }

    @Override
    protected void onDestroy() {
        // Stops the poll chain first, so no poll runs against players being torn down.
        handler.removeCallbacks(poller);
        stopPlayers();
        // Gives up audio focus once both players are stopped.
        AudioPlayerBase.abandomFocus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The teleprompter view gets the first chance to consume Back; then edit mode, the
        // settings page, the song list and the teleprompter selection close in that order before
        // the activity is left.
        if (binding.telepromptview.handleBackPressed()) return;
        if (editMode) {
            setEditMode(false);
        } else if (settingsPage().getVisibility() == View.VISIBLE) {
            settingsPage().setVisibility(View.GONE);
        } else if (binding.showSongsInPlaylistLayout.getVisibility() == View.VISIBLE) {
            binding.showSongsInPlaylistLayout.setVisibility(View.GONE);
        } else if (binding.selecttplistview.getVisibility() == View.VISIBLE) {
            binding.selecttplistview.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    // ------------------------------------ options menu ------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // Inflates the start menu, whose items onOptionsItemSelected maps to other screens.
        getMenuInflater().inflate(R.menu.startmenu, m);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens a screen; the boolean extras pick the mode of the shared import
        // and export screens.
        int id = item.getItemId();
        if (id == R.id.startmenu_bpm) {
            startActivity(new Intent(this, BpmDetectorActivity.class));
        } else if (id == R.id.startmenu_tpmanager) {
            startActivity(new Intent(this, TelepromptImportActivity.class));
        } else if (id == R.id.startmenu_tpsuche_extern) {
            startActivity(new Intent(this, TelepromptImportActivity.class).putExtra("suche2", true));
        } else if (id == R.id.startmenu_tpsuche_tipps) {
            startActivity(new Intent(this, TelepromptImportActivity.class).putExtra("suche3", true));
        } else if (id == R.id.startmenu_tpexport_text) {
            startActivity(new Intent(this, TelepromptExportActivity.class).putExtra("astext", true));
        } else if (id == R.id.startmenu_tpexport_server) {
            startActivity(new Intent(this, TelepromptExportActivity.class).putExtra("astext", false));
        } else if (id == R.id.startmenu_spotify) {
            startActivity(new Intent(this, SpotifyActivity.class));
        } else if (id == R.id.startmenu_selectdir) {
            startActivity(new Intent(this, SelectDirectoryActivity.class));
        } else {
            // Unknown items go to the platform handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // ------------------------------------ clicks ------------------------------------

    @Override
    public void onClick(View v) {
        if (v == binding.startBtn) {
            startOrResume();
        } else if (v == binding.pauseBtn) {
            // Pauses both slots, so during a crossfade the outgoing track pauses too.
            for (AudioPlayerBase p : mplayers) if (p != null) p.pause();
            updatePlayButtons();
        } else if (v == binding.stopBtn) {
            stopPlayback();
        } else if (v == binding.prevTrackBtn) {
            // At the first track Previous restarts it; at -1, before any track, it does nothing.
            if (currentPlaylistIndex > 0) playTrack(currentPlaylistIndex - 1, false);
            else if (currentPlaylistIndex == 0) playTrack(0, false);
        } else if (v == binding.nextTrackBtn) {
            // Next does nothing on the last track.
            if (currentPlaylistIndex + 1 < songs.size()) playTrack(currentPlaylistIndex + 1, false);
        } else if (v == binding.playlistsButton) {
            toggle(binding.playlistListLayout);
        } else if (v == binding.showSongsInPlaylistBtn) {
            ((BaseAdapter) binding.showSongsInPlaylistList.getAdapter()).notifyDataSetChanged();
            // The list is refreshed before it is shown so the highlight matches the playing track.
            toggle(binding.showSongsInPlaylistLayout);
        } else if (v == binding.songmenubtn) {
            showSongMenu();
        } else if (v == binding.taptarget) {
            addMarker();
        } else if (v == binding.tpselect) {
            showTpSelection();
        } else if (v == binding.tpselectplus || v == menu.tpmanagerlayout) {
            // The teleprompter manager needs the song's file path, so without a song only a
            // message is shown.
            if (currentSong == null) {
                Toast.makeText(this, R.string.start_kein_titel, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, TpManagerActivity.class).putExtra("filePath", currentSong.filePath));
            }
        } else if (v == binding.telepromptSchliessenBtn) {
            // Closing the teleprompter also leaves edit mode, so reopening it starts in play mode.
            setEditMode(false);
            binding.telepromptLayout.setVisibility(View.GONE);
        } else if (v == binding.bpmRingview) {
            menu.pitchinglayout.setVisibility(View.VISIBLE);
        } else if (v == menu.pitchingschliessenbtn) {
            menu.pitchinglayout.setVisibility(View.GONE);
        } else if (v == menu.pitchingaddbtn) {
            // +1 and -1 change the wanted BPM by one step; 0 resets it to the song's own tempo.
            changeWantedBpm(1);
        } else if (v == menu.pitchingminusbtn) {
            changeWantedBpm(-1);
        } else if (v == menu.pitchingresetbtn) {
            changeWantedBpm(0);
        } else if (v == binding.volumeupimg) {
            // Moves the slider by 10 percentage points; setProgress clamps to 0..100. The change
            // is not from the user, so SeekBarListener does not forward it and setVolume is called
            // here.
            binding.volumeSlider.setProgress(binding.volumeSlider.getProgress() + 10);
            setVolume(binding.volumeSlider.getProgress());
        } else if (v == binding.volumedownimg) {
            binding.volumeSlider.setProgress(binding.volumeSlider.getProgress() - 10);
            setVolume(binding.volumeSlider.getProgress());
        } else if (v == menu.einstellungenbtn) {
            // Refreshes the account part before the settings page is shown or hidden.
            updateLoginView();
            toggle(settingsPage());
        } else if (v == menu.newsbtn || v == menu.newsbtn2) {
            startActivity(new Intent(this, NewsActivity.class));
        } else if (v == menu.playlistenbtn) {
            startActivity(new Intent(this, EditPlaylistActivity.class));
        } else if (v == binding.tutorial) {
            startActivity(new Intent(this, EditPlaylistActivity.class).putExtra("tutorial", true));
        } else if (v == menu.titelsuchebtn) {
            startActivity(new Intent(this, TelepromptImportActivity.class).putExtra("suche", true));
        } else if (v == menu.tpeditbtn) {
            setEditMode(true);
        } else if (v == menu.tpplaybtn) {
            setEditMode(false);
        } else if (v == login.loginnowbutton) {
            doLogin();
        } else if (v == login.logoutbutton) {
            // Clears the stored login and switches the panel back to the login fields.
            Settings.logoutUser(this);
            updateLoginView();
        } else if (v == login.actionBuyPro) {
            startActivity(new Intent(this, KaufenActivity.class));
        }
    }

    /**
     * Flips a view between VISIBLE and GONE; INVISIBLE counts as not visible and becomes VISIBLE.
     */
    static void toggle(View v) {
        v.setVisibility(v.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Layout variants hold the settings either in a scroll view or in a plain linear layout; the
     * scroll view is used when present.
     */
    View settingsPage() {
        return binding.settingsscrollview != null ? binding.settingsscrollview : binding.settingslinearlayout;
    }

    // ------------------------------------ playlists and playback ------------------------------------

    @Override
    public void playlistClicked(Playlist playlist, boolean chooseSonngOption, boolean longPressEdit) {
        // A long press only shows the playlist details and leaves playback alone.
        if (longPressEdit) {
            playlist.showPlaylistDetails(this);
            return;
        }
        // An empty playlist leaves the current playlist and playback as they were.
        if (!loadPlaylist(playlist)) return;
        binding.playlistListLayout.setVisibility(View.GONE);
        // With the choose-song option the song list opens instead of the first track starting.
        if (chooseSonngOption) {
            binding.showSongsInPlaylistLayout.setVisibility(View.VISIBLE);
        } else {
            playTrack(0, false);
        }
    }

    /**
     * Makes the playlist the current one. Returns false, with a message, when it has no songs.
     */
    boolean loadPlaylist(Playlist playlist) {
        List<Song> list = playlist.getSongs(this);
        // A null or empty song list only shows a message and changes no state.
        if (list == null || list.size() == 0) {
            Toast.makeText(this, R.string.es_befinden_sich_keine_titel_auf_dieser_playlist, Toast.LENGTH_LONG).show();
            return false;
        }
        currentPlaylist = playlist;
        songs = list;
        String name;
        if (playlist.singleSong != null) {
            // A single-song playlist is named after the song's title, or its file name when the
            // title is null.
            name = playlist.singleSong.title != null ? playlist.singleSong.title : playlist.singleSong.fileName;
        } else {
            // Other playlists are named after the last path segment without extension, e.g.
            // "/music/Spin.m3u" gives "Spin"; the check for > 0 keeps a name that starts with a
            // dot whole.
            name = playlist.filePath.substring(playlist.filePath.lastIndexOf("/") + 1);
            if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
        }
        binding.playlistNameView.setText(name);
        ((BaseAdapter) binding.showSongsInPlaylistList.getAdapter()).notifyDataSetChanged();
        return true;
    }

    void startOrResume() {
        // With a paused player both slots resume, so a paused crossfade continues on both tracks.
        if (playerOf(currentSlot) != null && AudioPlayerBase.isPaused) {
            for (AudioPlayerBase p : mplayers) if (p != null) p.restart();
            updatePlayButtons();
        } else if (playerOf(currentSlot) == null && songs.size() > 0) {
            playTrack(Math.max(0, Math.min(currentPlaylistIndex, songs.size() - 1)), false);
        }
    }

    /**
     * Returns null for an empty slot; callers check for that.
     */
    static AudioPlayerBase playerOf(int slot) {
        return mplayers[slot];
    }

    /**
     * Plays track index of the current playlist. With crossfade the new track starts in the other
     * slot with a fade-in while the current one plays out; otherwise both players are stopped first.
     */
    void playTrack(int index, boolean crossfade) {
        // Indices outside songs are ignored and change nothing.
        if (index < 0 || index >= songs.size()) return;
        Song song = songs.get(index);
        currentPlaylistIndex = index;
        // Spotify tracks are recognised by the URI prefix of their file path.
        boolean spotify = song.filePath.startsWith("spotify:");
        boolean external = spotify && Settings.getExternalSpotifyPlayer(this);
        // The built-in Spotify player needs a token; without one playback stops and the login
        // opens. currentPlaylistIndex is already set, so onActivityResult can replay this track.
        if (spotify && !external && Settings.getSpotifyToken(this) == null) {
            stopPlayers();
            doSpotifyLogin(true);
            return;
        }
        // Without audio focus nothing is started, although currentPlaylistIndex has already moved.
        if (!AudioPlayerBase.requestFocus(this)) return;

        // A crossfade uses the other slot, e.g. current slot 0 gives slot 1, so the playing track
        // keeps running in its own slot.
        int slot = crossfade ? 1 - currentSlot : currentSlot;
        if (crossfade) {
            // An older player left in the target slot is stopped before it is replaced; without a
            // crossfade both slots are cleared.
            if (mplayers[slot] != null) mplayers[slot].stop();
        } else {
            stopPlayers();
        }
        AudioPlayerBase.isPaused = false;
        // The remote player is used when Spotify playback is set to the external app; otherwise
        // the factory builds a player for the slot.
        AudioPlayerBase player = external ? new AudioPlayerSpotifyRemote()
                : AudioPlayerBase.createAudioPlayer(this, slot, spotify);
        mplayers[slot] = player;
        // Switching currentSlot makes poll and the buttons follow the new track; the outgoing
        // player stays in its slot until onCompletion drops it.
        currentSlot = slot;
        currentSong = song;
        crossfadeStarted = false;
        // Players fade out only when a crossfade time is set and single play is off.
        boolean fadeOut = Settings.getCrossfadeTime(this) > 0 && !Settings.getSinglePlay(this);
        // When the file cannot be played the slot is cleared, so the start button shows again, but
        // the song display below still switches to the chosen track.
        if (!player.playFile(this, song.filePath, crossfade, fadeOut, song)) {
            mplayers[slot] = null;
            Toast.makeText(this, R.string.fehler_beim_abspielen, Toast.LENGTH_LONG).show();
        }
        binding.telepromptLayout.setVisibility(View.VISIBLE);
        showSong();
        // true scrolls the new track's teleprompter back to its start.
        loadTeleprompter(true);
        loadWaveform(song);
        updatePlayButtons();
    }

    /**
     * Stops and drops both players.
     */
    void stopPlayers() {
        for (int i = 0; i < mplayers.length; i++) {
            AudioPlayerBase p = mplayers[i];
            // The slot is cleared before stop, so a completion reported by this player finds no
            // slot in onCompletion and is ignored.
            mplayers[i] = null;
            if (p == null) continue;
            // The remote player's stop() does nothing, so it is paused instead.
            if (p instanceof AudioPlayerSpotifyRemote) p.pause();
            p.stop();
        }
        // With no player left there is nothing paused, so the flag is reset for the next start.
        AudioPlayerBase.isPaused = false;
    }

    void stopPlayback() {
        stopPlayers();
        AudioPlayerBase.abandomFocus(this);
        // Resets the position display to 0 of the song's stored length, or 0:00 without a song.
        updatePosition(0, currentSong != null ? currentSong.duration : 0);
        updatePlayButtons();
    }

    void updatePlayButtons() {
        // Shows pause while the current slot holds an unpaused player, otherwise start.
        boolean playing = playerOf(currentSlot) != null && !AudioPlayerBase.isPaused;
        binding.startBtn.setVisibility(playing ? View.GONE : View.VISIBLE);
        binding.pauseBtn.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    int slotOf(AudioPlayerBase p) {
        // Compares by identity; -1 means the player is no longer held in either slot.
        for (int i = 0; i < mplayers.length; i++) if (mplayers[i] == p) return i;
        return -1;
    }

    /**
     * Called by the players, some from worker threads.
     */
    public void onCompletion(final AudioPlayerBase player) {
        runOnUiThread(() -> {
            int slot = slotOf(player);
            // A player already dropped, e.g. by stopPlayers, is ignored.
            if (slot == -1) return;
            if (slot != currentSlot) {
                // the outgoing player of a crossfade has played out
                mplayers[slot] = null;
                return;
            }
            // Advances without a crossfade, which happens when poll did not start one, e.g. with
            // crossfade time 0 or a player without crossfade support; on the last track or in
            // single play playback stops.
            if (!Settings.getSinglePlay(this) && currentPlaylistIndex + 1 < songs.size()) {
                playTrack(currentPlaylistIndex + 1, false);
            } else {
                stopPlayback();
            }
        });
    }

    public void onSeekComplete(final AudioPlayerBase player) {
        runOnUiThread(() -> {
            // Polls at once after a seek so the display jumps without waiting up to 250 ms; seeks
            // of the outgoing player are ignored.
            if (player == playerOf(currentSlot)) poll();
        });
    }

    void seekToFraction(float fraction) {
        AudioPlayerBase p = playerOf(currentSlot);
        if (p == null) return;
        // duration falls back to the stored song length when the player reports none.
        int dur = duration(p);
        if (dur <= 0) return;
        // Clamps the fraction, so 0.25 of a 200000 ms track seeks to 50000 ms, and values past the
        // ends seek to 0 or to the end.
        fraction = Math.max(0f, Math.min(1f, fraction));
        p.seekTo((int) (fraction * dur));
    }

    int duration(AudioPlayerBase p) {
        // Uses the player's length when positive, else the song's stored length, else 0.
        int d = p != null ? p.getDuration() : 0;
        return d > 0 ? d : (currentSong != null ? currentSong.duration : 0);
    }

    /**
     * Polls every player (the players fade out and re-apply the tempo when polled), shows the
     * position and starts the crossfade to the next track when its time has come.
     */
    void poll() {
        AudioPlayerBase p = playerOf(currentSlot);
        AudioPlayerBase other = playerOf(1 - currentSlot);
        // The result is dropped; the call is made so the outgoing player of a crossfade keeps
        // fading.
        if (other != null) other.getCurrentPosition();
        // Nothing is shown or started until the current slot holds a player for a song.
        if (p == null || currentSong == null) return;
        int pos = p.getCurrentPosition();
        int dur = duration(p);
        updatePosition(pos, dur);
        // Hands the rows to both views again when the reported length changes, so row positions
        // are drawn against the real length.
        if (dur > 0 && dur != sectionsLength) {
            sectionsLength = dur;
            binding.sectionview.setSections(dur, sections);
            binding.telepromptview.setSections(dur, sections, false, currentTpf);
            binding.trackLenTextview.setText(secondsToString(dur / 1000));
        }
        // Moves the teleprompter highlight to the row matching the position.
        updateSection(pos);

        // The setting is in seconds, e.g. 5 gives 5000 ms.
        int crossfadeMs = Settings.getCrossfadeTime(this) * 1000;
        // With 5000 ms and a 200000 ms track this fires on the first poll at 195000 ms or later,
        // only when a next track exists and playback is not paused; pos > 0 keeps it from firing
        // before the player reports a position.
        if (!crossfadeStarted && !AudioPlayerBase.isPaused && crossfadeMs > 0 && !p.noCrossFadeSupported
                && !Settings.getSinglePlay(this) && currentPlaylistIndex + 1 < songs.size()
                && pos > 0 && dur > 0 && dur - pos <= crossfadeMs) {
            crossfadeStarted = true;
            // The next track starts in the other slot with a fade-in, and playTrack moves
            // currentSlot to it.
            playTrack(currentPlaylistIndex + 1, true);
        }
    }

    void updatePosition(int pos, int dur) {
        binding.runningTime.setText(secondsToString(pos / 1000));
        // The remaining time is clamped at 0, so a position past the length shows "-0:00".
        binding.remainingTime.setText("-" + secondsToString(Math.max(0, dur - pos) / 1000));
        int width = binding.progressViewLayout.getWidth();
        ViewGroup.LayoutParams lp = binding.progressView.getLayoutParams();
        // Bar width in proportion to the position: 50000 of 200000 ms on 600 px gives 150 px. The
        // long cast keeps width times position in range, since 1080 times 3000000 ms exceeds an
        // int; positions past the end fill the whole bar.
        lp.width = dur > 0 ? (int) ((long) width * Math.min(pos, dur) / dur) : 0;
        binding.progressView.setLayoutParams(lp);
    }

    /**
     * Marks the last teleprompter row whose position has been passed; 0 marks none.
     */
    void updateSection(int pos) {
        // Counts the rows at or before pos: rows at 10000 and 30000 with pos 20000 give 1. This
        // needs sections sorted by position.
        int n = 0;
        while (n < sections.size() && sections.get(n).position <= pos) n++;
        // The view is told only when the count changes, not on every poll.
        if (n != lastSection) {
            lastSection = n;
            binding.telepromptview.setCurrentSection(n);
        }
    }

    /**
     * Seconds as m:ss, e.g. 65 gives "1:05".
     */
    public static String secondsToString(int seconds) {
        // Minutes are not wrapped into hours, so 3725 gives "62:05".
        int min = seconds / 60;
        int sec = seconds % 60;
        return min + (sec > 9 ? ":" : ":0") + sec;
    }

    // ------------------------------------ song display ------------------------------------

    void showSong() {
        Song s = currentSong;
        // Without a song all texts are cleared; the title falls back to the file name.
        binding.currentTitleTextview.setText(s == null ? "" : (s.title != null ? s.title : s.fileName));
        binding.artistTextview.setText(s == null || s.artist == null ? "" : s.artist);
        binding.kommentarTextview.setText(s == null || s.kommentar == null ? "" : s.kommentar);
        binding.trackLenTextview.setText(s == null ? "" : s.getLaengeAsString());
        // Resets the progress to 0 of the new song's stored length; poll takes over once a player
        // reports.
        updatePosition(0, s == null ? 0 : s.duration);
        showBpm();

        int next = currentPlaylistIndex + 1;
        // The next-track preview shows only while a song is current and another song follows it in
        // the playlist.
        if (s != null && next < songs.size()) {
            Song n = songs.get(next);
            binding.nextTrackLayout.setVisibility(View.VISIBLE);
            binding.nextTrackTitle.setText(n.title != null ? n.title : n.fileName);
            binding.nextTrackArtist.setText(n.artist == null ? "" : n.artist);
            binding.nextTrackBpm.setText(n.getBpmAsInt() > 0 ? n.getBpmAsInt() + " BPM" : "");
            binding.nextTrackLaenge.setText(n.getLaengeAsString());
        } else {
            binding.nextTrackLayout.setVisibility(View.INVISIBLE);
        }
        ((BaseAdapter) binding.showSongsInPlaylistList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Shows the song's BPM and the wanted BPM it is played at.
     */
    void showBpm() {
        Song s = currentSong;
        // Shows the song's own BPM when known; the ring and the pitching panel show the wanted
        // BPM, rounded, when one is set.
        int bpm = s == null ? 0 : s.getBpmAsInt();
        float wanted = s == null ? 0 : s.getWantedBpm();
        binding.bpmTextview.setText(bpm > 0 ? bpm + " BPM" : "");
        binding.bpmRingview.label = bpm > 0 ? "" + (wanted > 0 ? Math.round(wanted) : bpm) : "";
        binding.bpmRingview.invalidate();
        menu.pitchingbpmtextview.setText(bpm > 0 ? (wanted > 0 ? Math.round(wanted) : bpm) + " BPM" : "-");
        // Speed factor of wanted to own BPM, e.g. 128 on a 120 BPM song gives "x1.07"; x1.00 when
        // either is unknown. Locale.US keeps the dot as decimal separator.
        menu.pitchingfactortextview.setText(String.format(Locale.US, "x%.2f", bpm > 0 && wanted > 0 ? wanted / bpm : 1f));
    }

    /**
     * Raises or lowers the wanted BPM of the playing song by delta; 0 resets it to the song's own
     * tempo. The players read it when polled.
     */
    void changeWantedBpm(int delta) {
        Song s = currentSong;
        if (s == null) {
            Toast.makeText(this, R.string.start_kein_titel, Toast.LENGTH_SHORT).show();
            return;
        }
        int bpm = s.getBpmAsInt();
        if (bpm <= 0) {
            Toast.makeText(this, R.string.start_keine_bpm, Toast.LENGTH_SHORT).show();
            return;
        }
        // The step starts from the wanted BPM if set, else from the song's BPM: 120 with none set
        // and +1 gives 121.
        float wanted = delta == 0 ? 0 : (s.getWantedBpm() > 0 ? s.getWantedBpm() : bpm) + delta;
        // Reaching the song's own tempo stores 0, so 0 always stands for playing at the original
        // speed, e.g. 121 and -1 gives 0.
        if (wanted == bpm) wanted = 0;
        // A step below zero is ignored and nothing is stored.
        if (wanted < 0) return;
        s.setWantedBpm(wanted);
        try {
            // The wanted BPM is stored with the song, so it stays set the next time the song
            // plays.
            Dao<Song, Integer> dao = DatabaseHelper.createDatabaseHelper(this).getDao(Song.class);
            dao.update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        showBpm();
    }

    @Override
    public boolean onBpmDetectionProgress(int durationSoFar) {
        // Returns false to the detector.
        return false;
    }

    @Override
    public void onBpmDetectionError(String message) {
        // Detection errors are only printed.
        System.out.println("BPM detection error: " + message);
    }

    @Override
    public void onBpmDetectionDone(float bpm) {
        // Redraws from the song objects on the UI thread, since the detector reports from another
        // thread.
        runOnUiThread(() -> {
            showBpm();
            ((BaseAdapter) binding.showSongsInPlaylistList.getAdapter()).notifyDataSetChanged();
        });
    }

    void showSongMenu() {
        if (currentSong == null) {
            Toast.makeText(this, R.string.start_kein_titel, Toast.LENGTH_SHORT).show();
            return;
        }
        // The song is captured when the menu opens, so the chosen action acts on it even if the
        // track changes meanwhile.
        final Song song = currentSong;
        CharSequence[] items = {span(getString(R.string.details)), span(getString(R.string.kommentar)),
                span(getString(R.string.start_pdf))};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            // Item 0 shows the file details, 1 edits the comment, 2 builds the PDF, which needs a
            // teleprompter.
            if (which == 0) {
                song.showFileInfoApi16(this);
            } else if (which == 1) {
                song.editSongComment(this, currentPlaylistIndex);
            } else if (currentTpf == null) {
                Toast.makeText(this, R.string.keine_tp_marker_vorhanden, Toast.LENGTH_SHORT).show();
            } else {
                new PdfGenerator().generatePdf(this, song, currentTpf, sections);
            }
        }).setNegativeButton(span(getString(R.string.abbrechen)), null).show();
    }

    SpannableStringBuilder span(String s) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        // Covers the whole text with the app font; the empty family name does not matter, since
        // the span applies the typeface.
        ssb.setSpan(new CustomTypefaceSpan("", font), 0, ssb.length(), 0);
        return ssb;
    }

    // ------------------------------------ waveform ------------------------------------

    /**
     * Local files are read here; for Spotify songs the player reads the audio analysis.
     */
    void loadWaveform(final Song song) {
        // Clears the previous song's waveform before anything else, so a hidden or Spotify
        // waveform shows nothing old.
        binding.waveformview.reset();
        if (!Settings.getShowWaveform(this)) {
            binding.waveformview.setVisibility(View.GONE);
            return;
        }
        binding.waveformview.setVisibility(View.VISIBLE);
        // Spotify songs stop here; their waveform data comes from the player.
        if (song.filePath.startsWith("spotify:")) return;
        // Opening and reading the file run off the UI thread.
        new Thread(() -> {
            try {
                CheapSoundFile soundFile = CheapSoundFile.create(song.filePath, StartActivity.this, 5000, null, null);
                // Drops the result when another track started while the file was opened.
                if (soundFile == null || song != currentSong) return;
                binding.waveformview.setSoundFile(soundFile);
                // Reading reports to this activity through reportProgress and readAllDone, which
                // redraw the partial waveform.
                soundFile.ReadFile(new File(song.filePath), -1, StartActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // postInvalidate is used because this runs on the worker thread; it also runs after an
            // error.
            binding.waveformview.postInvalidate();
        }).start();
    }

    /**
     * Redraws the part read so far; false lets the reading go on.
     */
    @Override
    public boolean reportProgress(int[][] fracDone) {
        // Called from the reading thread, so only postInvalidate is used on the view.
        binding.waveformview.postInvalidate();
        return false;
    }

    @Override
    public void readAllDone() {
        binding.waveformview.postInvalidate();
    }

    // ------------------------------------ teleprompter ------------------------------------

    /**
     * Loads the active teleprompter of the current song (or the first one) and its rows into
     * the teleprompter and the section view, which share the list.
     */
    void loadTeleprompter(boolean moveToZero) {
        // Starts from empty state, so a song without teleprompters leaves both views empty; the
        // new lists are handed to the views below.
        currentTpf = null;
        sections = new ArrayList<>();
        tpfList = new ArrayList<>();
        lastSection = -1;
        if (currentSong != null) {
            ArrayList<TelepromptFiles> list = TelepromptFiles.getTpForFilename(this, currentSong.filePath);
            if (list != null) tpfList = list;
            for (TelepromptFiles t : tpfList) {
                // The first active teleprompter is taken; a later active one replaces it only when
                // its path matches the song exactly and the current one's does not, so an exact
                // match wins over one found another way.
                if (t.isActive && (currentTpf == null || t.filePath.equals(currentSong.filePath) && !currentTpf.filePath.equals(currentSong.filePath))) {
                    currentTpf = t;
                }
            }
            // Without an active one the first of the list is shown.
            if (currentTpf == null && tpfList.size() > 0) currentTpf = tpfList.get(0);
        }
        if (currentTpf != null) {
            try {
                Dao<Teleprompt, Integer> dao = DatabaseHelper.createDatabaseHelper(this).getDao(Teleprompt.class);
                QueryBuilder<Teleprompt, Integer> qb = dao.queryBuilder();
                // Rows of this teleprompter, ordered by position ascending as updateSection needs.
                qb.where().eq("tpId", currentTpf.id);
                qb.orderBy("position", true);
                sections.addAll(qb.query());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Uses the player's length, or the song's stored length while no player exists.
        sectionsLength = duration(playerOf(currentSlot));
        binding.telepromptview.setSections(sectionsLength, sections, moveToZero, currentTpf);
        binding.sectionview.setSections(sectionsLength, sections);
        binding.fahrtechnikTextview.setText(currentTpf == null ? "" : currentTpf.getTechnique(this));
        binding.tpnametextview.setText(currentTpf == null ? "" : currentTpf.getNameOnly(this));
        binding.anzahlmarkertextview.setText(String.valueOf(sections.size()));
        ((BaseAdapter) binding.selecttplistview.getAdapter()).notifyDataSetChanged();
        // Refreshes the help text for the new row count when in edit mode.
        changeHelpText(editMode);
    }

    /**
     * Adds a row at the playing position to the current teleprompter, creating one for the song
     * when it has none.
     */
    void addMarker() {
        AudioPlayerBase p = playerOf(currentSlot);
        // A marker needs a song and a playing position.
        if (currentSong == null || p == null) {
            Toast.makeText(this, R.string.start_kein_titel, Toast.LENGTH_SHORT).show();
            return;
        }
        int pos = p.getCurrentPosition();
        DatabaseHelper dh = DatabaseHelper.createDatabaseHelper(this);
        try {
            Dao<TelepromptFiles, Integer> tpfDao = dh.getDao(TelepromptFiles.class);
            // A song without a teleprompter gets an active one named "Default"; it is created
            // before the row so its id can be stored as the row's tpId.
            if (currentTpf == null) {
                currentTpf = new TelepromptFiles();
                currentTpf.name = "Default";
                currentTpf.filePath = currentSong.filePath;
                currentTpf.isActive = true;
                tpfDao.create(currentTpf);
                // Added to tpfList so the selection list shows the new teleprompter.
                tpfList.add(currentTpf);
                // The view gets the new teleprompter together with the shared row list.
                binding.telepromptview.setSections(sectionsLength, sections, false, currentTpf);
                binding.fahrtechnikTextview.setText(currentTpf.getTechnique(this));
                binding.tpnametextview.setText(currentTpf.getNameOnly(this));
            }
            Teleprompt t = new Teleprompt();
            t.position = pos;
            t.filePath = currentSong.filePath;
            t.fileName = currentSong.fileName;
            t.tpId = currentTpf.id;
            Dao<Teleprompt, Integer> tpDao = dh.getDao(Teleprompt.class);
            tpDao.create(t);
            sections.add(t);
            // Sorting after the append keeps the rows in position order for updateSection and both
            // views.
            Collections.sort(sections);
            // The modified flag is written only on the first change.
            if (currentTpf.isModified == 0) {
                currentTpf.isModified = 1;
                tpfDao.update(currentTpf);
            }
        } catch (SQLException e) {
            // On a database error the display is left as it was.
            e.printStackTrace();
            return;
        }
        binding.anzahlmarkertextview.setText(String.valueOf(sections.size()));
        binding.sectionview.invalidate();
        // -1 forces updateSection to tell the view even if the row count before pos is the same as
        // before.
        lastSection = -1;
        updateSection(pos);
        binding.telepromptview.invalidate();
        // Shows the help for a filled teleprompter, when in edit mode.
        changeHelpText(true);
    }

    void setEditMode(boolean edit) {
        editMode = edit;
        // Entering edit mode opens the teleprompter; leaving it keeps the layout as it is.
        if (edit) binding.telepromptLayout.setVisibility(View.VISIBLE);
        binding.telepromptview.setEditMode(edit);
        // Shows the play button in edit mode and the edit button outside it.
        menu.tpeditbntlayout.setVisibility(edit ? View.GONE : View.VISIBLE);
        menu.tpplaybtnlayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        changeHelpText(edit);
    }

    /**
     * Shows the help for the teleprompter edit mode, worded for an empty or a filled teleprompter;
     * hides it outside the edit mode.
     */
    public void changeHelpText(boolean show) {
        // The help shows only when asked for and in edit mode, so calls from loadTeleprompter hide
        // it in play mode.
        if (!show || !editMode) {
            binding.tphelpscrollview.setVisibility(View.GONE);
            return;
        }
        binding.tphelpscrollview.setVisibility(View.VISIBLE);
        // An empty teleprompter gets the help on how to add rows, otherwise the editing help.
        binding.tphelptextview.setText(sections.size() == 0 ? R.string.start_tphelp_empty : R.string.start_tphelp_edit);
        binding.anzahlmarkertextview.setText(String.valueOf(sections.size()));
    }

    public void makePlaylistInvisible() {
        // Hides both the playlist list and the song list.
        binding.playlistListLayout.setVisibility(View.GONE);
        binding.showSongsInPlaylistLayout.setVisibility(View.GONE);
    }

    void showTpSelection() {
        if (currentSong == null) {
            Toast.makeText(this, R.string.start_kein_titel, Toast.LENGTH_SHORT).show();
            return;
        }
        ((BaseAdapter) binding.selecttplistview.getAdapter()).notifyDataSetChanged();
        // Refreshes the list so the current teleprompter is highlighted, then shows or hides it.
        toggle(binding.selecttplistview);
    }

    /**
     * Makes the chosen teleprompter the only active one of the song's list and shows it.
     */
    void selectTp(int position) {
        try {
            Dao<TelepromptFiles, Integer> dao = DatabaseHelper.createDatabaseHelper(this).getDao(TelepromptFiles.class);
            // Deactivates every active teleprompter of the song before activating the chosen one,
            // so exactly one is active when all writes succeed.
            for (TelepromptFiles t : tpfList) {
                if (t.isActive) {
                    t.isActive = false;
                    dao.update(t);
                }
            }
            // position is the list position, which matches the index in tpfList.
            TelepromptFiles chosen = tpfList.get(position);
            chosen.isActive = true;
            dao.update(chosen);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        binding.selecttplistview.setVisibility(View.GONE);
        // Reloads, so loadTeleprompter's choice of the active one picks the chosen teleprompter,
        // and scrolls to the start.
        loadTeleprompter(true);
    }

    /**
     * Opens the power-user texts; a tap writes the text into the given teleprompter row, a long
     * tap opens it for editing, and new/save/delete/back edit the table.
     */
    public void showPoweruserMenu(final int row) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        final PoweruserviewBinding pb = PoweruserviewBinding.inflate(getLayoutInflater());
        // One-element arrays let the lambdas below share the text being edited and the refill
        // routine, since captured locals cannot be reassigned.
        final Powerusertexts[] editing = new Powerusertexts[1];
        final Runnable[] fill = new Runnable[1];
        // The editor starts hidden; new and long tap open it.
        pb.poweruserneuetechnik.setVisibility(View.GONE);
        fill[0] = () -> {
            // Clears the three columns and refills them from the database, so each run shows the
            // current table.
            LinearLayout[] columns = {pb.powerusercolumn0, pb.powerusercolumn1, pb.powerusercolumn2};
            for (LinearLayout c : columns) c.removeAllViews();
            List<Powerusertexts> texts = loadPowerusertexts();
            for (int i = 0; i < texts.size(); i++) {
                final Powerusertexts pt = texts.get(i);
                // Texts are dealt out round-robin, e.g. 7 texts fill the columns with 3, 2 and 2
                // buttons.
                TextView b = PoweruserbuttonBinding.inflate(getLayoutInflater(), columns[i % 3], true).getRoot();
                b.setText(pt.text);
                // The font is set here because buttons added by a later refill are not reached by
                // the setFont call below.
                b.setTypeface(font);
                b.setOnClickListener(v -> {
                    // A tap writes the text into the row the menu was opened for and closes the
                    // dialog.
                    binding.telepromptview.changeTpText(pt.text, row);
                    dialog.dismiss();
                });
                b.setOnLongClickListener(v -> {
                    // A long tap makes this text the one that save and delete act on.
                    editing[0] = pt;
                    pb.poweruserneueTechnikNameEditText.setText(pt.text);
                    pb.poweruserloeschenbtn.setVisibility(View.VISIBLE);
                    pb.poweruserneuetechnik.setVisibility(View.VISIBLE);
                    return true;
                });
            }
        };
        pb.poweruserneubtn.setOnClickListener(v -> {
            // Clearing the edit target makes save create a new text.
            editing[0] = null;
            pb.poweruserneueTechnikNameEditText.setText("");
            pb.poweruserloeschenbtn.setVisibility(View.GONE);
            pb.poweruserneuetechnik.setVisibility(View.VISIBLE);
        });
        pb.poweruserspeichernbtn.setOnClickListener(v -> {
            // Trimmed text must not be empty; nothing is stored otherwise.
            String text = pb.poweruserneueTechnikNameEditText.getText().toString().trim();
            if (text.equals("")) {
                Toast.makeText(this, R.string.darf_nicht_leer_sein, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                Dao<Powerusertexts, Integer> dao = DatabaseHelper.createDatabaseHelper(this).getDao(Powerusertexts.class);
                if (editing[0] == null) {
                    Powerusertexts pt = new Powerusertexts();
                    pt.text = text;
                    List<Powerusertexts> all = loadPowerusertexts();
                    // New texts go after the last one: with the last ordering 4 the new one gets
                    // 5, since the list is sorted ascending.
                    pt.ordering = all.isEmpty() ? 0 : all.get(all.size() - 1).ordering + 1;
                    dao.create(pt);
                } else {
                    editing[0].text = text;
                    dao.update(editing[0]);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The editor closes and the buttons are rebuilt, also after a database error.
            pb.poweruserneuetechnik.setVisibility(View.GONE);
            fill[0].run();
        });
        pb.poweruserloeschenbtn.setOnClickListener(v -> {
            // Delete acts only on a text opened with a long tap.
            if (editing[0] != null) {
                try {
                    Dao<Powerusertexts, Integer> dao = DatabaseHelper.createDatabaseHelper(this).getDao(Powerusertexts.class);
                    dao.delete(editing[0]);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            pb.poweruserneuetechnik.setVisibility(View.GONE);
            fill[0].run();
        });
        pb.poweruserzurueckbtn.setOnClickListener(v -> {
            // Back closes an open editor first and the dialog only on the next press.
            if (pb.poweruserneuetechnik.getVisibility() == View.VISIBLE) {
                pb.poweruserneuetechnik.setVisibility(View.GONE);
            } else {
                dialog.dismiss();
            }
        });
        fill[0].run();
        setFont(pb.getRoot());
        dialog.setContentView(pb.getRoot());
        dialog.show();
    }

    List<Powerusertexts> loadPowerusertexts() {
        try {
            Dao<Powerusertexts, Integer> dao = DatabaseHelper.createDatabaseHelper(this).getDao(Powerusertexts.class);
            // Texts in ascending ordering; a database error gives an empty list, so the menu just
            // shows no buttons.
            return dao.queryBuilder().orderBy("ordering", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // ------------------------------------ settings page ------------------------------------

    void initSettings() {
        // Each checkbox shows the stored value and writes every change straight back;
        // keep-screen-on is applied at once.
        bindCheckbox(binding.bildschirmschonercheckbox, Settings.getNostandby(this), checked -> {
            Settings.setNostandby(this, checked);
            applyKeepScreenOn();
        });
        bindCheckbox(binding.singlePlay, Settings.getSinglePlay(this), checked -> Settings.setSinglePlay(this, checked));
        bindCheckbox(binding.detectBpm, Settings.getDetectBpm(this), checked -> Settings.setDetectBpm(this, checked));
        // The teleprompter view is told so it can redraw with or without the zones.
        bindCheckbox(binding.pulszonen, Settings.getPulszonen(this), checked -> {
            Settings.setPulszonen(this, checked);
            binding.telepromptview.showPulszonenChanged(checked);
        });
        bindCheckbox(binding.showMehrereTP, Settings.getShowMehrereTP(this), checked -> Settings.setShowMehrereTP(this, checked));
        // Turning news on or off enables the interval radios and checks news again, which hides
        // the badge when off.
        bindCheckbox(binding.showNachrichtenCheckbox, Settings.getShowNachrichten(this), checked -> {
            Settings.setShowNachrichten(this, checked);
            updateNewsRadios();
            checkNews();
        });
        bindCheckbox(binding.showWaveformCheckbox, Settings.getShowWaveform(this), checked -> {
            Settings.setShowWaveform(this, checked);
            // Reads the value back after storing it; if it is still false after being set true,
            // the box is unchecked again and the message shown.
            if (checked && !Settings.getShowWaveform(this)) {
                // pro only
                binding.showWaveformCheckbox.setChecked(false);
                Settings.setShowWaveform(this, false);
                Toast.makeText(this, R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_, Toast.LENGTH_LONG).show();
            } else if (currentSong != null) {
                loadWaveform(currentSong);
            }
        });
        // Redraws the teleprompter so the timestamps appear or disappear.
        bindCheckbox(binding.timestampsCheckbox, Settings.getTimestampForMarkers(this), checked -> {
            Settings.setTimestampForMarkers(this, checked);
            binding.telepromptview.invalidate();
        });

        final RadioButton[] news = {binding.nachrichtenwoechentlich, binding.nachrichtenalle30tage, binding.nachrichtengarnicht};
        // The stored interval is clamped to the three radios, e.g. 5 selects the last one; index 0
        // is weekly, 1 every 30 days and 2 never, as checkNews reads it.
        bindRadios(news, Math.min(Math.max(Settings.getNewsFrequency(this), 0), 2), i -> {
            Settings.setNewsFrequency(this, i);
            checkNews();
        });
        updateNewsRadios();

        final RadioButton[] engines = {binding.useandroidplayer, binding.usealternativecodec, binding.usespuerpowered};
        // The stored flags give index 2 when the first is set, else 1 for the alternative player,
        // else 0.
        int engine = Settings.getUseSuperPoweredPlayer(this) ? 2 : Settings.getUseAlternativeAudioPlayer(this) ? 1 : 0;
        bindRadios(engines, engine, i -> {
            // Both flags are written, so at most one of them is true afterwards.
            Settings.setUseSuperPoweredPlayer(this, i == 2);
            Settings.setUseAlternativeAudioPlayer(this, i == 1);
        });

        final RadioButton[] spotify = {binding.spotifyextern, binding.spotifyintern, binding.spotifyinternpitch};
        // 0 is the external app, 1 the built-in player, 2 the built-in player with pitching.
        int sp = Settings.getExternalSpotifyPlayer(this) ? 0 : Settings.getSpotifyPlayerPitching(this) ? 2 : 1;
        bindRadios(spotify, sp, i -> {
            Settings.setExternalSpotifyPlayer(this, i == 0);
            Settings.setSpotifyPlayerPitching(this, i == 2);
        });

        // Crossfade from 0 to 15 s; 0 turns crossfades and fade-outs off in poll and playTrack.
        binding.fadeoutseekbar.setMax(15);
        binding.fadeoutseekbar.setProgress(Settings.getCrossfadeTime(this));
        binding.fadeouttimetextview.setText(Settings.getCrossfadeTime(this) + " s");
        binding.fadeoutseekbar.setOnSeekBarChangeListener(new SeekBarListener(progress -> {
            Settings.setCrossfadeTime(this, progress);
            binding.fadeouttimetextview.setText(progress + " s");
        }));

        // font size 0.5 to 2.0 in steps of 0.1
        binding.schriftseekbar.setMax(15);
        // Maps the size to the slider, e.g. 1.2 gives (1.2 - 0.5) * 10 = 7.
        binding.schriftseekbar.setProgress(Math.round((Settings.getSchriftGroesse(this) - 0.5f) * 10));
        // The sample text uses a base of 15 scaled by the size.
        binding.beispieltext.setTextSize(15 * Settings.getSchriftGroesse(this));
        binding.schriftseekbar.setOnSeekBarChangeListener(new SeekBarListener(progress -> {
            // Inverse of the mapping above: progress 7 gives 1.2.
            float groesse = 0.5f + progress / 10f;
            Settings.setSchriftGroesse(this, groesse);
            binding.beispieltext.setTextSize(15 * groesse);
            binding.telepromptview.schriftgroessechanged();
        }));

        binding.volumeSlider.setMax(100);
        // The stored volume multiplier becomes a percentage, e.g. 0.8 gives 80.
        binding.volumeSlider.setProgress(Math.round(AudioPlayerSoundtouch.getCurrentAudioVolumeMultiplier(this) * 100));
        binding.volumeSlider.setOnSeekBarChangeListener(new SeekBarListener(this::setVolume));

        try {
            // Shows the app's version name; if it cannot be read the field stays as laid out.
            binding.coachyyplayerversion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the stored keep-screen-on setting at startup.
        applyKeepScreenOn();
    }

    /**
     * Callback for the slider and radio helpers, so a lambda can take the new value.
     */
    interface IntSetter {
        void set(int value);
    }

    /**
     * Callback for bindCheckbox, so a lambda can take the new state.
     */
    interface BoolSetter {
        void set(boolean value);
    }

    /**
     * Adapts a slider to an IntSetter; only progress changes are forwarded.
     */
    static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final IntSetter setter;

        SeekBarListener(IntSetter setter) {
            this.setter = setter;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made in code are not forwarded, so setting the initial progress or moving
            // the volume by button writes nothing through the setter.
            if (fromUser) setter.set(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    static void bindCheckbox(CheckBox box, boolean value, final BoolSetter setter) {
        // The value is set before the listener is attached, so the initial state is not written
        // back.
        box.setChecked(value);
        box.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> setter.set(checked));
    }

    /**
     * The radios are kept exclusive here, whether or not the layout groups them.
     */
    static void bindRadios(final RadioButton[] radios, int selected, final IntSetter setter) {
        for (int i = 0; i < radios.length; i++) {
            final int index = i;
            // Initial checks are set before any listener, so they write nothing.
            radios[i].setChecked(i == selected);
            radios[i].setOnClickListener(v -> {
                // A click unchecks all other radios of the array and checks this one before the
                // setter is called with its index.
                for (int j = 0; j < radios.length; j++) radios[j].setChecked(j == index);
                setter.set(index);
            });
        }
    }

    void updateNewsRadios() {
        // The interval radios are enabled only while news are shown.
        boolean on = Settings.getShowNachrichten(this);
        binding.nachrichtenwoechentlich.setEnabled(on);
        binding.nachrichtenalle30tage.setEnabled(on);
        binding.nachrichtengarnicht.setEnabled(on);
    }

    void applyKeepScreenOn() {
        if (Settings.getNostandby(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    void setVolume(int percent) {
        // Clamps to 0..100 before converting, e.g. 110 gives a multiplier of 1.0 and 45 gives
        // 0.45.
        AudioPlayerSoundtouch.setAudioVolumeMultiplier(this, Math.max(0, Math.min(100, percent)) / 100f);
    }

    // ------------------------------------ account ------------------------------------

    void doLogin() {
        // The user name is trimmed but the password is taken as typed.
        String user = login.loginedittext.getText().toString().trim();
        String password = login.passwortedittext.getText().toString();
        if (user.equals("") || password.equals("")) {
            Toast.makeText(this, R.string.darf_nicht_leer_sein, Toast.LENGTH_SHORT).show();
            return;
        }
        // The login is stored and the password field cleared so it is not left on screen.
        Settings.saveLogin(this, user, password);
        login.passwortedittext.setText("");
        updateLoginView();
    }

    void updateLoginView() {
        String user = Settings.getUserName(this);
        // A user counts as logged in when a non-empty user name is stored.
        boolean loggedIn = user != null && !user.equals("");
        login.loginAs.setText(loggedIn ? getString(R.string.start_eingeloggt_als, user) : "");
        login.loginAs.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        login.logoutbutton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        login.loginedittext.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        login.passwortedittext.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        login.loginnowbutton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        // The buy-pro title, text and button are hidden for pro users.
        int pro = Settings.getProUser(this) ? View.GONE : View.VISIBLE;
        login.titleBuyPro.setVisibility(pro);
        login.textBuyPro.setVisibility(pro);
        login.actionBuyPro.setVisibility(pro);
    }

    // ------------------------------------ news ------------------------------------

    /**
     * When news are wanted and the chosen interval (weekly, every 30 days, never) has passed since
     * the last check, counts the news newer than the last one seen and shows the count.
     */
    void checkNews() {
        int frequency = Settings.getNewsFrequency(this);
        // Interval 2 means never; with news off or never the badge is hidden and no request is
        // sent.
        if (!Settings.getShowNachrichten(this) || frequency == 2) {
            menu.newscountbadge.setVisibility(View.GONE);
            return;
        }
        // Weekly or 30 days in ms, e.g. 30 days is 2592000000; the long literal keeps this above
        // the int range from overflowing.
        long interval = (frequency == 1 ? 30L : 7L) * 24 * 60 * 60 * 1000;
        // Within the interval nothing is fetched and the badge is left as it is.
        if (System.currentTimeMillis() - Settings.getLastTimeNewscheck(this) < interval) return;
        final int lastNewsId = Settings.getLastNewsId(this);
        // Asks for up to 10 news after the last seen id, with the device locale.
        final String url = "https://api.player-service.example/app_api/player_getnews.php?knownNews=" + lastNewsId
                + "&offset=0&limit=10&triggerpopup=-1&land=" + getResources().getConfiguration().locale + "&mobile_os=1";
        // The network request runs on its own thread; only the badge update goes back to the UI
        // thread.
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder answer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) answer.append(line).append("\n");
                reader.close();
                conn.disconnect();
                String response = answer.toString().trim();
                int count = 0;
                // The plain reply "nix" counts as no news; anything else is parsed as a JSON
                // array.
                if (!response.equals("nix")) {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject news = array.getJSONObject(i);
                        // Counts entries newer than the last seen id, leaving out those whose url
                        // field is "tipps".
                        if (news.getInt("id") > lastNewsId && !"tipps".equals(news.optString("url"))) count++;
                    }
                }
                final int newCount = count;
                runOnUiThread(() -> {
                    // The check time is stored only after a successful request, so a failed one is
                    // tried again on the next resume.
                    Settings.setLastTimeNewscheck(this, System.currentTimeMillis());
                    menu.newscountbadge.setText(String.valueOf(newCount));
                    menu.newscountbadge.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    // ------------------------------------ Spotify login ------------------------------------

    /**
     * Opens the Spotify login; with playAfterLogin the current track starts once the token is
     * stored.
     */
    public void doSpotifyLogin(boolean playAfterLogin) {
        // Stored for onActivityResult, which reads it when the login answers.
        playAfterSpotifyLogin = playAfterLogin;
        // Requests an access token directly; the response comes back through onActivityResult with
        // SPOTIFY_LOGIN_REQUEST.
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder("YOUR_SPOTIFY_CLIENT_ID",
                AuthorizationResponse.Type.TOKEN, "coachyyplayerspotifycallback://callback");
        // Scopes for the account, streaming, private playlists and the saved library.
        builder.setScopes(new String[]{"user-read-private", "streaming", "playlist-read-private", "user-library-read"});
        final AuthorizationRequest request = builder.build();
        // Posted to the UI thread so callers on other threads can start the login.
        runOnUiThread(() -> AuthorizationClient.openLoginActivity(this, SPOTIFY_LOGIN_REQUEST, request));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Spotify login request is handled here.
        if (requestCode == SPOTIFY_LOGIN_REQUEST) {
            AuthorizationResponse response = AuthorizationClient.getResponse(resultCode, data);
            // Only a token response is stored; an error or cancellation just clears the play flag.
            if (response.getType() == AuthorizationResponse.Type.TOKEN) {
                Settings.setSpotifyToken(this, response.getAccessToken());
                Toast.makeText(this, R.string.erfolgreich_bei_spotify_angemeldet, Toast.LENGTH_SHORT).show();
                // Replays the track that triggered the login, if the login was asked to play
                // afterwards.
                if (playAfterSpotifyLogin && currentPlaylistIndex >= 0) playTrack(currentPlaylistIndex, false);
            }
            playAfterSpotifyLogin = false;
        }
    }

    // ------------------------------------ fonts and adapters ------------------------------------

    /**
     * Sets the app font on every TextView in the tree.
     */
    public void setFont(View v) {
        // Descends into every child before handling the view itself, so the whole tree gets the
        // font.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) setFont(g.getChildAt(i));
        }
        if (v instanceof TextView) ((TextView) v).setTypeface(font);
    }

    /**
     * The songs of the current playlist; the playing one is highlighted.
     */
    class SongsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the songs field live, so it follows playlist changes after
            // notifyDataSetChanged.
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on each call and sets the font on it.
            ListcellBinding cell = ListcellBinding.inflate(getLayoutInflater(), parent, false);
            setFont(cell.getRoot());
            // Dragging, file name and the missing-file marker are not used on this screen.
            cell.dragview.setVisibility(View.GONE);
            cell.dragviewimage.setVisibility(View.GONE);
            cell.filenameTextview.setVisibility(View.GONE);
            cell.isnichdaview.setVisibility(View.GONE);
            Song s = songs.get(position);
            // The Spotify icon marks songs with a Spotify URI.
            cell.spotifyImg.setVisibility(s.filePath.startsWith("spotify:") ? View.VISIBLE : View.GONE);
            cell.titleTextView.setText(s.title != null ? s.title : s.fileName);
            // The playing track is drawn in the theme color, the others white.
            cell.titleTextView.setTextColor(position == currentPlaylistIndex
                    ? getResources().getColor(R.color.mycoachyyplayertheme_color) : 0xffffffff);
            cell.artistTextview.setText(s.artist == null ? "" : s.artist);
            int bpm = s.getBpmAsInt();
            cell.bpmTextview.setText(bpm > 0 ? bpm + " BPM" : "");
            // Without a comment the length is shown with " min" appended.
            cell.kommentarTextview.setText(s.kommentar == null ? s.getLaengeAsString() + " min" : s.kommentar);
            return cell.getRoot();
        }
    }

    /**
     * The teleprompters of the current song.
     */
    class TpSelectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads tpfList live, so it follows loadTeleprompter's new list after
            // notifyDataSetChanged.
            return tpfList.size();
        }

        @Override
        public Object getItem(int position) {
            return tpfList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelecttplistcellBinding cell = SelecttplistcellBinding.inflate(getLayoutInflater(), parent, false);
            setFont(cell.getRoot());
            TelepromptFiles t = tpfList.get(position);
            cell.name.setText(t.name == null ? "" : t.name);
            // The shown teleprompter is found by identity and drawn in the theme color.
            cell.name.setTextColor(t == currentTpf ? getResources().getColor(R.color.mycoachyyplayertheme_color) : 0xffffffff);
            cell.username.setText(t.fromuser == null ? "" : t.fromuser);
            // The private marker keeps its space when hidden, so names stay aligned.
            cell.privatecircle.setVisibility(Settings.isPrivate(StartActivity.this, t.id) ? View.VISIBLE : View.INVISIBLE);
            return cell.getRoot();
        }
    }
}
