package de.telnedor.coachyyplayer.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.j256.ormlite.stmt.QueryBuilder;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.MySportartenPicker;
import de.telnedor.coachyyplayer.view.SwitchableViewPager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import persistence.DatabaseHelper;
import persistence.DeletedTeleprompts;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // small and normal screens stay in portrait
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only small and normal screens are locked. Large screens keep the default orientation
        // behaviour.
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        // Loaded before the dialog and title spans below, which all use this font.
        font = Typeface.createFromAsset(getResources().getAssets(), "L_10646.TTF");

        // The picker shows these by index. Index 0 is the localized "all" entry, and the rest are
        // fixed codes, so their order matters.
        tags = new String[]{
                getString(R.string.alle),
                "CD",
                "FR",
                "HISP",
                "INTERV",
                "JU",
                "LR",
                "RUN",
                "SECL",
                "SEFL",
                "SERO",
                "STCL",
                "STFL",
                "STJO",
                "STRETCH",
                "WARI",
                "WT",
                "WU"
        };
        // Shown to pro users with fewer than 8 days of subscription left. It appears again on
        // every onCreate, for example after a rotation on large screens.
        if (Settings.getProUser(this) && Settings.getDaysAboRemaining(this) < 8) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            SpannableStringBuilder daysMessage = new SpannableStringBuilder(String.format(getString(R.string.ihr_coachyy_player_abo_ist_nur_noch), Settings.getDaysAboRemaining(this)));
            daysMessage.setSpan(new CustomTypefaceSpan("", font), 0, daysMessage.length(), 0);
            builder.setMessage(daysMessage);
            String ja = getString(R.string.ja);
            SpannableStringBuilder tv = new SpannableStringBuilder(ja);
            tv.setSpan(new CustomTypefaceSpan("", font), 0, tv.length(), 0);
            builder.setPositiveButton(tv, (dialog, which) -> {
                dialog.dismiss();
                Intent kaufen = new Intent(TelepromptImportActivity.this, KaufenActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing purchase screen in the back stack
                // and closes the activities above it.
                kaufen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(kaufen);
            });
            String nein = getString(R.string.nein);
            tv = new SpannableStringBuilder(nein);
            tv.setSpan(new CustomTypefaceSpan("", font), 0, tv.length(), 0);
            builder.setNegativeButton(tv, (dialog, which) -> {
                dialog.dismiss();
            });
            Dialog d = builder.create();
            d.show();
        }

        setContentView(R.layout.telepromptimport);
        setFont(findViewById(R.id.telepromptimportrootview));

        // In tips mode the full database load is skipped. None of the lists below get adapters,
        // and only the tips list is set up further down.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("tipps")) {
            tippsStartDate = getIntent().getExtras().getString("startDate");
        } else {
            // Not cancelable, so the lists cannot be used before the load finishes. Only the
            // runnable below dismisses it.
            progressdialog = new ProgressDialog(this);
            progressdialog.setMessage("Lade...");
            progressdialog.setCancelable(false);
            progressdialog.show();

            final String username = Settings.getUserName(this);
            // initData does database work, so it runs off the UI thread. The list adapters are
            // attached only after it returns, so they see the filled lists.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    initData(username);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressdialog.dismiss();
                            ListView tpimportlistview = (ListView) findViewById(R.id.tpimportlistview);

                            // Each list is looked up and null-checked, because the pages that hold
                            // them may have been removed or be absent from this layout.
                            if (tpimportlistview != null) {
                                tpimportlistview.setAdapter(new TpSongsAdapter());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setOnItemLongClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setFastScrollEnabled(true);
                            }

                            tpimportlistview = (ListView) findViewById(R.id.importlistview2);
                            if (tpimportlistview != null) {
                                tpimportlistview.setAdapter(new TpAdapter());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setOnItemLongClickListener(TelepromptImportActivity.this);
                            }

                            tpimportlistview = (ListView) findViewById(R.id.importzuordnenlistview);
                            if (tpimportlistview != null) {
                                tpimportlistview.setAdapter(new ZuordnenAdapter());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setOnItemLongClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setFastScrollAlwaysVisible(true);
                            }


                            tpimportlistview = (ListView) findViewById(R.id.spotifyListView);
                            if (tpimportlistview != null) {
                                tpimportlistview.setAdapter(new TpSongsAdapter().setIsSpotify());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setOnItemLongClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setFastScrollEnabled(true);
                            }


                            tpimportlistview = (ListView) findViewById(R.id.playlistList);
                            if (tpimportlistview != null) {
                                tpimportlistview.setAdapter(new PlaylistAdapter());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                            }

                            tpimportlistview = (ListView) findViewById(R.id.localSearchResult);
                            if (tpimportlistview != null) {
                                tpimportlistview.setAdapter(new LocalSearchAdapter());
                                tpimportlistview.setFastScrollEnabled(true);
                            }

                            tpimportlistview = (ListView) findViewById(R.id.deletedTpListview);
                            if (tpimportlistview != null) {
                                tpimportlistview.setAdapter(new DeletedAdapter());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setOnItemLongClickListener(TelepromptImportActivity.this);
                            }

                        }
                    });
                }
            }).start();

        }

        // The tips list is set up on every path, right away and not after the background load.
        ListView tpimportlistview = (ListView) findViewById(R.id.tippslistview);
        if (tpimportlistview != null) {
            tpimportlistview.setAdapter(new TippsAdaper());
            tpimportlistview.setOnItemClickListener(this);
        }

        // The "all" filter starts checked.
        CheckBox eingestellt = (CheckBox) findViewById(R.id.eingestelltallecheckbox);
        eingestellt.setChecked(true);
        eingestellt.setOnClickListener(this);
        eingestellt = (CheckBox) findViewById(R.id.eingestellt30tagecheckbox);
        eingestellt.setOnClickListener(this);
        eingestellt = (CheckBox) findViewById(R.id.eingestellt60tagecheckbox);
        eingestellt.setOnClickListener(this);

        // One paint is shared by all the seek bars. Its color filter is applied when each hardware
        // layer is drawn, which tints the whole bar in the theme color.
        Paint seekbarpaint = new Paint();
        seekbarpaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.mycoachyyplayertheme_color), PorterDuff.Mode.SRC_ATOP));

        SeekBar tempo = (SeekBar) findViewById(R.id.dauervonseekbar);
        tempo.setOnSeekBarChangeListener(this);
        tempo.setLayerType(View.LAYER_TYPE_HARDWARE, seekbarpaint);

        tempo = (SeekBar) findViewById(R.id.dauerbisseekbar);
        tempo.setOnSeekBarChangeListener(this);
        tempo.setLayerType(View.LAYER_TYPE_HARDWARE, seekbarpaint);

        tempo = (SeekBar) findViewById(R.id.bpmvonseekbar);
        tempo.setOnSeekBarChangeListener(this);
        tempo.setLayerType(View.LAYER_TYPE_HARDWARE, seekbarpaint);

        tempo = (SeekBar) findViewById(R.id.bpmbisseekbar);
        tempo.setOnSeekBarChangeListener(this);
        tempo.setLayerType(View.LAYER_TYPE_HARDWARE, seekbarpaint);

        tempo = (SeekBar) findViewById(R.id.mindestMarkerSeekbar);
        tempo.setOnSeekBarChangeListener(this);
        tempo.setLayerType(View.LAYER_TYPE_HARDWARE, seekbarpaint);
        MySportartenPicker sppicker = (MySportartenPicker) findViewById(R.id.fahrtechnikpicker);
        // The highest index equals the last tag index, so every picker value maps to exactly one
        // tag.
        sppicker.setMaxValue(tags.length - 1);

        sppicker.setDisplayedValues(tags);

        ((EditText) findViewById(R.id.searchtextview)).addTextChangedListener(this);
        ((EditText) findViewById(R.id.searchtextview2)).addTextChangedListener(this);
        EditText localSearch = (EditText) findViewById(R.id.searchtextviewlocal);
        if (localSearch != null) {
            localSearch.addTextChangedListener(new LocalSearchTextChangeListener());
        }

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(this);
        displayDensity = getResources().getDisplayMetrics().density;

        // Same view as pager, cast to the subclass that allows paging to be switched off.
        SwitchableViewPager svpager = (SwitchableViewPager) findViewById(R.id.viewpager);
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("suche")) {
            // removeViewAt shifts later pages down, so pages are removed from the highest index to
            // the lowest. With six pages (the default branch removes index 5), this branch keeps
            // the original pages 1, 2 and 5.
            svpager.removeViewAt(4);
            svpager.removeViewAt(3);
            svpager.removeViewAt(0);
            findViewById(R.id.fragment3text).setVisibility(View.GONE);
            findViewById(R.id.splitview2).setVisibility(View.GONE);
            findViewById(R.id.tabbar).setVisibility(View.GONE);
            hideTabbar = true;
            // The pre-draw listener sets the tab bar back to VISIBLE when the keyboard closes. The
            // 1 px height keeps it from taking space here even then.
            ViewGroup.LayoutParams lp = findViewById(R.id.tabbar).getLayoutParams();
            lp.height = 1;
            findViewById(R.id.tabbar).setLayoutParams(lp);
            // Search screens show a single fixed page, so swiping is disabled.
            svpager.setPagingEnabled(false);
            ActionBar actionbar = getActionBar();
            SpannableStringBuilder prev = new SpannableStringBuilder(getString(R.string.interne_suche));
            prev.setSpan(new CustomTypefaceSpan("", font), 0, prev.length(), 0);
            actionbar.setTitle(prev);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("suche2")) {
            svpager.removeViewAt(3);
            svpager.removeViewAt(0);
            // Opens the second remaining page directly, without the slide animation.
            svpager.setCurrentItem(1, false);
            findViewById(R.id.fragment3text).setVisibility(View.GONE);
            findViewById(R.id.splitview2).setVisibility(View.GONE);
            findViewById(R.id.tabbar).setVisibility(View.GONE);
            hideTabbar = true;
            ViewGroup.LayoutParams lp = findViewById(R.id.tabbar).getLayoutParams();
            lp.height = 1;
            findViewById(R.id.tabbar).setLayoutParams(lp);
            svpager.setPagingEnabled(false);
            ActionBar actionbar = getActionBar();
            SpannableStringBuilder prev = new SpannableStringBuilder(getString(R.string.externe_suche));
            prev.setSpan(new CustomTypefaceSpan("", font), 0, prev.length(), 0);
            actionbar.setTitle(prev);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("suche3")) {
            // The second removeViewAt(3) removes the original page 4, which moved into slot 3
            // after the first call. Together with index 0, this removes the same pages as the
            // "suche" branch.
            svpager.removeViewAt(3);
            svpager.removeViewAt(3);
            svpager.removeViewAt(0);
            ((TextView) findViewById(R.id.fragment1text)).setText(R.string.interne_suche);
            ((TextView) findViewById(R.id.fragment3text)).setText("Tipps");
            hasTippsTab = true;
            getActionBar();
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("tipps")) {
            // Repeated indices hit the pages that shift down. With six pages this removes the
            // original pages 3, 4, 2, 1 and 0, so only the original page 5 is left.
            svpager.removeViewAt(3);
            svpager.removeViewAt(3);
            svpager.removeViewAt(2);
            svpager.removeViewAt(1);
            svpager.removeViewAt(0);
            findViewById(R.id.fragment1text).setVisibility(View.GONE);
            findViewById(R.id.fragment2text).setVisibility(View.GONE);
            findViewById(R.id.splitview1).setVisibility(View.GONE);
            findViewById(R.id.splitview2).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.fragment3text)).setText("Tipps");
            loadTipps(0, 30, false);
        } else {
            svpager.removeViewAt(5);
            svpager.removeViewAt(2);
            svpager.removeViewAt(1);
            ((TextView) findViewById(R.id.fragment2text)).setText("Gelöschte");
            ActionBar actionbar = getActionBar();
            SpannableStringBuilder prev = new SpannableStringBuilder("TP-Manager");
            prev.setSpan(new CustomTypefaceSpan("", font), 0, prev.length(), 0);
            actionbar.setTitle(prev);
        }
        // Lets the pager pick up the page removals above.
        svpager.getAdapter().notifyDataSetChanged();

        final View rootView = findViewById(R.id.telepromptimportrootview);
        // Soft keyboard detection. The height that the window has but this content view lacks is
        // treated as the keyboard. With density 3, anything over 600 px counts as open.
        rootView.getViewTreeObserver().addOnPreDrawListener(() -> {
            //check screen height
            int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
            View view = findViewById(R.id.tabbar);
            if (heightDiff > getResources().getDisplayMetrics().density * 200) { // if more than 200dp, it's probably a keyboard...
                // Already in the wanted state: returning true lets this frame draw as is, without
                // changing anything.
                if (view.getVisibility() == View.GONE) {
                    return true;
                }
                view.setVisibility(View.GONE);
                // selectSync and the labels after it only exist together in some layouts, so one
                // null check covers them all.
                if (findViewById(R.id.selectSync) != null) {
                    findViewById(R.id.selectSync).setVisibility(View.GONE);
                    findViewById(R.id.meinetextview).setVisibility(View.GONE);
                    findViewById(R.id.fremdetextview).setVisibility(View.GONE);
                    findViewById(R.id.zuordnungen_ohne_textview).setVisibility(View.GONE);
                    findViewById(R.id.zuordnungentextview).setVisibility(View.GONE);
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    return true;
                }
                view.setVisibility(View.VISIBLE);
                if (findViewById(R.id.selectSync) != null) {
                    findViewById(R.id.selectSync).setVisibility(View.VISIBLE);
                    findViewById(R.id.meinetextview).setVisibility(View.VISIBLE);
                    findViewById(R.id.fremdetextview).setVisibility(View.VISIBLE);
                    findViewById(R.id.zuordnungen_ohne_textview).setVisibility(View.VISIBLE);
                    findViewById(R.id.zuordnungentextview).setVisibility(View.VISIBLE);
                }
            }
            // A visibility change just happened. Returning false skips this frame, so the next
            // pass draws with the new layout.
            return false;
        });
    }

    public static final String[] alphabet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    Song addSongToPlaylist;
    HashMap<String, ArrayList<Song>> allSongTitlesArtists;
    List<Song> allSongs;
    List<Song> currentSearch;
    ArrayList<TelepromptFiles> currentSearch_tpmarker;
    TelepromptFiles currentTpfFromSpotify;
    boolean didLoadAllTipps;
    boolean didSpotifyFail;
    float displayDensity;
    Typeface font;
    boolean hasTippsTab;
    boolean hideTabbar;
    boolean ignoreTextChanged;
    boolean isPlaylistListVisible;
    boolean isSpotifyListVisible;
    boolean isTpsListVisible;
    ViewPager pager;
    ProgressDialog progressdialog;
    public boolean showFremde;
    public boolean showOhneZurdnungen;
    View tabIndicator;
    View tabbar;
    String[] tags;
    String tippsStartDate;
    String[] tpmarkerscrollsections;
    /**
     * Start as empty arrays rather than null, so section lookups work before any data is loaded.
     */
    String[] localSearchSections = new String[0];
    String[] tpMarkerFromServerSections = new String[0];
    ArrayList<TpFromServer> tpsResultFromServer = new ArrayList<>();
    ArrayList<TelepromptFiles> tpsNoSongLocalAsTpf = new ArrayList<>();
    ArrayList<TelepromptFiles> tpsHasSongLocalFremd = new ArrayList<>();
    ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<>();
    ArrayList<TelepromptFiles> allTpMitZuordnung = new ArrayList<>();
    ArrayList<TelepromptFiles> songsOhnePlaylist = new ArrayList<>();
    ArrayList<DeletedTeleprompts> deletedList = new ArrayList<>();
    ArrayList allTpMitZuordnung_toShow = new ArrayList<>();
    ArrayList<TpFromServer> spotifySearchResults = new ArrayList<>();
    ArrayList<Playlist> playlists = new ArrayList<>();
    ArrayList<TpFromServer> tipps = new ArrayList<>();
    HashSet<Integer> playlistsUnCollapsed = new HashSet<>();
    HashMap<Integer, ArrayList<TelepromptFiles>> allePlaylistsMitSongs = new HashMap<>();
    int tabWith = 0;

    /**
     * Clears every result list first, so calling it again does not add duplicates.
     */
    public void initData(String username) {
        tpsResultFromServer.clear();
        tpsNoSongLocalAsTpf.clear();
        tpsHasSongLocalFremd.clear();
        tpsHasSongLocalMeins.clear();
        allTpMitZuordnung.clear();
        allePlaylistsMitSongs.clear();
        songsOhnePlaylist.clear();
        deletedList.clear();
        DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(this);
        try {

            QueryBuilder<DeletedTeleprompts, ?> builder = databaseHelper.getDao(DeletedTeleprompts.class).queryBuilder();
            builder.orderBy("title", true);
            deletedList = (ArrayList<DeletedTeleprompts>) builder.query();

            ArrayList<TpFromServer> tpMarkersFromServer = (ArrayList<TpFromServer>) databaseHelper.getDao(TpFromServer.class).queryForAll();

            // The song cache is built only once per activity instance. Later calls reuse allSongs
            // and allSongTitlesArtists without querying again.
            if (allSongTitlesArtists == null) {
                allSongs = databaseHelper.getDao(Song.class).queryForAll();
                allSongTitlesArtists = new HashMap<>();
                // currentSearch is its own list holding all songs, so changing it leaves allSongs
                // intact.
                currentSearch = new ArrayList<>(allSongs.size());
                currentSearch.addAll(allSongs);
                for (int i = 0; i < allSongs.size(); i++) {
                    Song song = allSongs.get(i);
                    Collections.sort(allSongs);

                    // Songs with a blank title or artist never get a lookup key.
                    if (song.title == null || song.title.trim().equals("") || song.artist == null || song.artist.trim().equals("")) {
                        continue;
                    }
                    // Lookup key: title then artist, with every non-ASCII-letter run removed, then
                    // lowercased. "Don't Stop!" by "Queen" gives "dontstopqueen". Umlauts are
                    // dropped too, so "Über" becomes "ber". Songs whose keys match share one list.
                    String key = (song.title + song.artist).replaceAll("[^a-zA-Z]+", "").toLowerCase();
                    ArrayList<Song> value = allSongTitlesArtists.get(key);
                    if (value == null) {
                        value = new ArrayList<>();
                        allSongTitlesArtists.put(key, value);
                    }
                    value.add(song);
                }
            }


            // Each server row becomes a TelepromptFiles with a new Song built from the server
            // fields. It is not linked to any locally stored Song.
            for (int i = 0; i < tpMarkersFromServer.size(); i++) {
                TelepromptFiles tf = new TelepromptFiles();
                Song song = new Song();

                tf.id = tpMarkersFromServer.get(i).teleprompterID;

                tf.fromuser = tpMarkersFromServer.get(i).username;
                // Name is both tags joined by a space and trimmed, so "RUN" and "" gives "RUN".
                tf.name = (tpMarkersFromServer.get(i).tag1 + " " + tpMarkersFromServer.get(i).tag2).trim();
                tf.hashvalue = tpMarkersFromServer.get(i).hashvalue;
                song.artist = tpMarkersFromServer.get(i).artist;
                song.bpm = "" + tpMarkersFromServer.get(i).bpm;
                song.title = tpMarkersFromServer.get(i).title;
                song.duration = tpMarkersFromServer.get(i).duration;
                song.album = tpMarkersFromServer.get(i).album;
                tf.song = song;
                tf.fromServer = tpMarkersFromServer.get(i);
                // A null username counts as the user's own. Names are compared ignoring case.
                if (tpMarkersFromServer.get(i).username != null && !tpMarkersFromServer.get(i).username.equalsIgnoreCase(username)) {
                    tpsHasSongLocalFremd.add(tf);
                } else {
                    tpsHasSongLocalMeins.add(tf);
                }

                // Every server entry also goes into this list. The same TelepromptFiles object is
                // shared with the mine or foreign list, so changes to it show in both.
                tpsNoSongLocalAsTpf.add(tf);

            }

            // Sorted before enableSongHeaders runs, so it works on the final order.
            Collections.sort(tpsNoSongLocalAsTpf);
            enableSongHeaders(tpsNoSongLocalAsTpf);

            QueryBuilder<TelepromptFiles, ?> tpBuilder = databaseHelper.getDao(TelepromptFiles.class).queryBuilder();
            tpBuilder.orderBy("filePath", true);
            allTpMitZuordnung = (ArrayList<TelepromptFiles>) tpBuilder.query();
            // Runs after allTpMitZuordnung is replaced by the query result above.
            buildPlaylistZuordnungenList(username, true, null);

            Collections.sort(tpsHasSongLocalMeins);
            Collections.sort(tpsHasSongLocalFremd);

            // initData runs on a background thread, so the count label is updated on the UI
            // thread. showFremde picks which list is counted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView telepromtcounttextview = (TextView) findViewById(R.id.telepromtcounttextview);
                    if (telepromtcounttextview != null) {
                        if (showFremde) {
                            telepromtcounttextview.setText((tpsHasSongLocalFremd.size()) + " " + getString(R.string.telepompts));
                        } else {
                            telepromtcounttextview.setText((tpsHasSongLocalMeins.size()) + " " + getString(R.string.telepompts));
                        }
                    }

                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }

        makeScrollSections();
        redoLocalSearchSections();
    }

}
