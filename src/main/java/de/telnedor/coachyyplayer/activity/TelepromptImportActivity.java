/*
 * Manages a user's teleprompts. It loads them from the local database into in-memory lists and
 * shows them on pager pages. It searches a web service for other users' teleprompts and for tips,
 * assigns teleprompts to local or Spotify songs, and syncs, exports, deletes and restores them.
 * initData clears and refills the shared lists, on a worker thread at start-up and on the UI
 * thread after edits, so a change only shows once the lists are rebuilt and the adapters are
 * notified. Network jobs run on plain threads, report back through runOnUiThread and share the one
 * progressdialog field.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.spotify.sdk.android.auth.AuthorizationClient;
import com.spotify.sdk.android.auth.AuthorizationRequest;
import com.spotify.sdk.android.auth.AuthorizationResponse;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.PdfGenerator;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.MySportartenPicker;
import de.telnedor.coachyyplayer.view.PlaylistListview;
import de.telnedor.coachyyplayer.view.SwitchableViewPager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.DeletedTeleprompts;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

/**
 * Import screen for teleprompts, with pages for local teleprompts that have a song, teleprompts
 * without a song or grouped by playlist, server results, tips and deleted teleprompts. Clicks from
 * all its lists go through the one onItemClick and are told apart by the list's view id.
 *
 * The long-press handler branches on which list was pressed and on the showFremde and
 * showOhneZurdnungen view modes.
 *
 * Each list has its own adapter, and each adapter reads the activity's fields directly.
 */
public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // small and normal screens stay in portrait
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bucket. Small and normal buckets
        // lock portrait; large and xlarge match no case and keep the default orientation
        // behaviour, so rotation stays possible there.
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        // The typeface is loaded from assets once and kept in font. setFont and every
        // CustomTypefaceSpan below read this field, so it has to be assigned before the renewal
        // dialog and the layout are built.
        font = Typeface.createFromAsset(getResources().getAssets(), "L_10646.TTF");

        // Index 0 is the localized "all" label. The picker below shows every entry, startesuche
        // sends tags[value] only when value is not 0, and TpAdapter checks name prefixes starting
        // at index 1, so the catch-all label must stay first.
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
        // A pro user with fewer than 8 days left sees a renewal prompt before the layout is set: 7
        // remaining days shows it, 8 does not. Only yes opens the purchase screen, and the rest of
        // onCreate runs either way.
        if (Settings.getProUser(this) && Settings.getDaysAboRemaining(this) < 8) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The day count is formatted into the localized message, and the span over the whole
            // text gives the dialog the custom font.
            SpannableStringBuilder daysMessage = new SpannableStringBuilder(String.format(getString(R.string.ihr_coachyy_player_abo_ist_nur_noch), Settings.getDaysAboRemaining(this)));
            daysMessage.setSpan(new CustomTypefaceSpan("", font), 0, daysMessage.length(), 0);
            builder.setMessage(daysMessage);
            String ja = getString(R.string.ja);
            SpannableStringBuilder tv = new SpannableStringBuilder(ja);
            tv.setSpan(new CustomTypefaceSpan("", font), 0, tv.length(), 0);
            builder.setPositiveButton(tv, (dialog, which) -> {
                dialog.dismiss();
                Intent kaufen = new Intent(TelepromptImportActivity.this, KaufenActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing purchase activity in this task to
                // the front instead of stacking a second one on top.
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

        // The layout must be in place before setFont and before any findViewById below, which all
        // assume these views exist.
        setContentView(R.layout.telepromptimport);
        setFont(findViewById(R.id.telepromptimportrootview));

        // Tips mode skips the database load completely. No list adapter except the tips adapter is
        // set, and only the startDate extra is kept, which loadTipps appends to its request.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("tipps")) {
            tippsStartDate = getIntent().getExtras().getString("startDate");
        } else {
            // In every other mode a non-cancelable dialog blocks input while initData reads the
            // database on a worker thread; the runnable posted afterwards dismisses it.
            progressdialog = new ProgressDialog(this);
            progressdialog.setMessage("Lade...");
            progressdialog.setCancelable(false);
            progressdialog.show();

            // The user name is read on the UI thread and handed to initData, which compares it
            // with each teleprompt's owner to fill the own and others' lists.
            final String username = Settings.getUserName(this);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Adapters are attached only after initData has filled the lists, inside the
                    // posted runnable, so no list asks its adapter for data before the first load
                    // is done.
                    initData(username);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressdialog.dismiss();
                            ListView tpimportlistview = (ListView) findViewById(R.id.tpimportlistview);

                            // Each list is looked up and checked for null. The posted runnable
                            // only runs after onCreate has finished removing pager pages, and a
                            // removed page's list is no longer found in the view tree.
                            if (tpimportlistview != null) {
                                // Server search results use the section-indexed adapter with fast
                                // scroll, and their clicks toggle shouldImport in onItemClick.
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
                                // The own/others list always shows its fast-scroll thumb; its
                                // sections come from tpmarkerscrollsections.
                                tpimportlistview.setAdapter(new ZuordnenAdapter());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setOnItemLongClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setFastScrollAlwaysVisible(true);
                            }


                            tpimportlistview = (ListView) findViewById(R.id.spotifyListView);
                            if (tpimportlistview != null) {
                                // The same adapter class is reused for Spotify hits. setIsSpotify
                                // switches it to spotifySearchResults, hides the check box and tag
                                // views, and returns the adapter so it can be set inline.
                                tpimportlistview.setAdapter(new TpSongsAdapter().setIsSpotify());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setOnItemLongClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setFastScrollEnabled(true);
                            }


                            tpimportlistview = (ListView) findViewById(R.id.playlistList);
                            if (tpimportlistview != null) {
                                // This list only needs item clicks: onItemClick appends
                                // addSongToPlaylist to the clicked playlist and saves it.
                                tpimportlistview.setAdapter(new PlaylistAdapter());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                            }

                            tpimportlistview = (ListView) findViewById(R.id.localSearchResult);
                            if (tpimportlistview != null) {
                                // Local search rows get no item listener, because
                                // LocalSearchAdapter handles its own play and menu buttons.
                                tpimportlistview.setAdapter(new LocalSearchAdapter());
                                tpimportlistview.setFastScrollEnabled(true);
                            }

                            tpimportlistview = (ListView) findViewById(R.id.deletedTpListview);
                            if (tpimportlistview != null) {
                                // Both a click and a long click on a deleted teleprompt lead to
                                // the restore question, because onItemLongClick forwards this list
                                // to onItemClick.
                                tpimportlistview.setAdapter(new DeletedAdapter());
                                tpimportlistview.setOnItemClickListener(TelepromptImportActivity.this);
                                tpimportlistview.setOnItemLongClickListener(TelepromptImportActivity.this);
                            }

                        }
                    });
                }
            }).start();

        }

        // The tips list is wired at once, outside the worker thread, because tips mode never runs
        // initData. Its item clicks only matter for the load-more row.
        ListView tpimportlistview = (ListView) findViewById(R.id.tippslistview);
        if (tpimportlistview != null) {
            tpimportlistview.setAdapter(new TippsAdaper());
            tpimportlistview.setOnItemClickListener(this);
        }

        // The three date filters act like radio buttons through onClick. "All" starts checked, so
        // a search without touching them covers the full date range.
        CheckBox eingestellt = (CheckBox) findViewById(R.id.eingestelltallecheckbox);
        eingestellt.setChecked(true);
        eingestellt.setOnClickListener(this);
        eingestellt = (CheckBox) findViewById(R.id.eingestellt30tagecheckbox);
        eingestellt.setOnClickListener(this);
        eingestellt = (CheckBox) findViewById(R.id.eingestellt60tagecheckbox);
        eingestellt.setOnClickListener(this);

        // One Paint with a SRC_ATOP color filter, used as each seekbar's hardware layer paint,
        // tints the whole bar in the theme color when the layer is composited.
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
        // The maximum is tags.length - 1, so the 18 entries map to values 0 to 17 and getValue can
        // index tags directly.
        MySportartenPicker sppicker = (MySportartenPicker) findViewById(R.id.fahrtechnikpicker);
        sppicker.setMaxValue(tags.length - 1);

        sppicker.setDisplayedValues(tags);

        ((EditText) findViewById(R.id.searchtextview)).addTextChangedListener(this);
        ((EditText) findViewById(R.id.searchtextview2)).addTextChangedListener(this);
        // The local search field has its own watcher. The two other search fields share
        // onTextChanged, which decides by the current pager page what to filter.
        EditText localSearch = (EditText) findViewById(R.id.searchtextviewlocal);
        if (localSearch != null) {
            localSearch.addTextChangedListener(new LocalSearchTextChangeListener());
        }

        // pager is read by onTextChanged, onPageScrolled and the tab methods; the density is
        // cached for the tab indicator arithmetic.
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(this);
        displayDensity = getResources().getDisplayMetrics().density;

        // This is the same view cast to SwitchableViewPager, so swiping can be turned off in the
        // search modes.
        SwitchableViewPager svpager = (SwitchableViewPager) findViewById(R.id.viewpager);
        // Children are removed from the highest index down, so each index still names the original
        // child. Here 4, 3 and 0 go, so of the first six pages the original pages 1, 2 and 5 stay,
        // in that order.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("suche")) {
            svpager.removeViewAt(4);
            svpager.removeViewAt(3);
            svpager.removeViewAt(0);
            findViewById(R.id.fragment3text).setVisibility(View.GONE);
            findViewById(R.id.splitview2).setVisibility(View.GONE);
            findViewById(R.id.tabbar).setVisibility(View.GONE);
            hideTabbar = true;
            ViewGroup.LayoutParams lp = findViewById(R.id.tabbar).getLayoutParams();
            lp.height = 1;
            findViewById(R.id.tabbar).setLayoutParams(lp);
            // With paging off and the tab bar collapsed, the user stays on the first remaining
            // page, original page 1.
            svpager.setPagingEnabled(false);
            ActionBar actionbar = getActionBar();
            SpannableStringBuilder prev = new SpannableStringBuilder(getString(R.string.interne_suche));
            prev.setSpan(new CustomTypefaceSpan("", font), 0, prev.length(), 0);
            actionbar.setTitle(prev);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("suche2")) {
            // Removing 3 and then 0 keeps original pages 1, 2, 4 and 5. setCurrentItem(1, false)
            // then jumps without animation to original page 2.
            svpager.removeViewAt(3);
            svpager.removeViewAt(0);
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
            // Removing index 3 twice drops original pages 3 and 4, because the second call hits
            // what used to be 4. Then 0 goes, so original pages 1, 2 and 5 stay, and position 2 is
            // original page 5.
            svpager.removeViewAt(3);
            svpager.removeViewAt(3);
            svpager.removeViewAt(0);
            ((TextView) findViewById(R.id.fragment1text)).setText(R.string.interne_suche);
            ((TextView) findViewById(R.id.fragment3text)).setText("Tipps");
            // hasTippsTab makes onPageSelected load the first 30 tips the first time position 2 is
            // shown, instead of loading them up front.
            hasTippsTab = true;
            getActionBar();
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("tipps")) {
            // Five removals leave only original page 5; the tab labels and separators of the
            // removed pages are hidden.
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
            // The tips load starts at once here, because with a single page onPageSelected never
            // fires for position 2.
            loadTipps(0, 30, false);
        } else {
            // The default manager mode drops original pages 5, 2 and 1, leaving pages 0, 3 and 4
            // in that order.
            svpager.removeViewAt(5);
            svpager.removeViewAt(2);
            svpager.removeViewAt(1);
            ((TextView) findViewById(R.id.fragment2text)).setText("Gelöschte");
            ActionBar actionbar = getActionBar();
            SpannableStringBuilder prev = new SpannableStringBuilder("TP-Manager");
            prev.setSpan(new CustomTypefaceSpan("", font), 0, prev.length(), 0);
            actionbar.setTitle(prev);
        }
        // The pager adapter has to be told about the removed children, otherwise its page count
        // still includes them.
        svpager.getAdapter().notifyDataSetChanged();

        final View rootView = findViewById(R.id.telepromptimportrootview);
        // This runs before every frame. A height gap above 200 dp between the window root and the
        // content root is taken as an open keyboard, and the tab bar and the filter buttons stay
        // hidden until the gap shrinks again.
        rootView.getViewTreeObserver().addOnPreDrawListener(() -> {
            //check screen height
            int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
            View view = findViewById(R.id.tabbar);
            // Example: at density 2.0 the threshold is 400 px, so a 700 px gap hides the bar and a
            // 100 px gap shows it.
            if (heightDiff > getResources().getDisplayMetrics().density * 200) { // if more than 200dp, it's probably a keyboard...
                // Returning true when the state already matches lets the frame draw. The final
                // return false after a change cancels this frame, so the next one is laid out with
                // the new visibility.
                if (view.getVisibility() == View.GONE) {
                    return true;
                }
                view.setVisibility(View.GONE);
                // Only selectSync is null-checked. The other four views are used without a check,
                // so they must exist whenever selectSync does.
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
            return false;
        });
    }

    public static final String[] alphabet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * This is the song that a click in the playlist picker list appends to the chosen playlist
     * before the playlist is saved.
     */
    Song addSongToPlaylist;
    /**
     * Cache from a letters-only, lowercased title+artist key to all songs with that key. initData
     * builds it only while it is null, and code that adds or changes songs sets it back to null so
     * the next initData rebuilds it. Example: title "Blue Sky!" with artist "The Band" gives the
     * key "blueskytheband".
     */
    HashMap<String, ArrayList<Song>> allSongTitlesArtists;
    /**
     * Holds every Song row, sorted after loading; the local search filters this list.
     */
    List<Song> allSongs;
    /**
     * Holds the local search result. initData fills it with a copy of allSongs taken before the
     * sort, so until the first keystroke it keeps database order.
     */
    List<Song> currentSearch;
    /**
	 * Null means no search is active. Otherwise it holds the matches of the last search.
     * List positions then index into this list instead of the base lists; in the unassigned view
     * it replaces tpsNoSongLocalAsTpf as the source.
     */
    ArrayList<TelepromptFiles> currentSearch_tpmarker;
    /**
     * Teleprompt being matched against Spotify. sucheSongInSpotify sets it, onActivityResult
     * repeats the search with it after login, and the Spotify confirm handler reads its name,
     * owner, hash, id and server row.
     */
    TelepromptFiles currentTpfFromSpotify;
    /**
     * Set once a tips page returns fewer rows than requested; TippsAdaper then drops the load-more
     * row.
     */
    boolean didLoadAllTipps;
    //wenns fehlschlägt, nach dem Login noch einmal versuchen und dann abbrechen
    boolean didSpotifyFail;
    float displayDensity;
    //Ressourcen
    Typeface font;
    boolean hasTippsTab;
    boolean hideTabbar;
    /**
     * When true, both text watchers return at once without filtering.
     */
    boolean ignoreTextChanged;
    /**
     * These three flags tell onBackPressed which slide-in panel to close. It checks the playlist
     * panel first, then the Spotify hits, then the server results.
     */
    boolean isPlaylistListVisible;
    boolean isSpotifyListVisible;
    boolean isTpsListVisible;
    ViewPager pager;
    /**
     * Every background job creates a new dialog in this one field and dismisses it from its result
     * runnable.
     */
    ProgressDialog progressdialog;
    // wenn true, werden die heruntergeladenen (fremden) Telepompts angezeigt
    public boolean showFremde;
    // wenn true, werden die Telepompts ohne Zuordnung angezeigt
    /**
	 * When true, page 2 (TpAdapter) lists the teleprompts without a song as check items. When
	 * false, it lists them grouped by playlist.
     */
    public boolean showOhneZurdnungen;
    /**
     * Looked up lazily in onPageScrolled and cached there.
     */
    View tabIndicator;
    View tabbar;
    String[] tags;
    /**
     * Start date from the tips intent extra; when it is set, loadTipps appends it to the request.
     */
    String tippsStartDate;
    /**
     * One section per row of the own or others' list: the first letter of each song title, or a
     * space.
     */
    String[] tpmarkerscrollsections;
    // zum Bereich Lokale telepompts und TpFromServer
    String[] localSearchSections = new String[0];
    String[] tpMarkerFromServerSections = new String[0];
    /**
     * Rows of the last server search. Clicks flip shouldImport, and startedownload sends the
     * flagged ids.
     */
    ArrayList<TpFromServer> tpsResultFromServer = new ArrayList<>();
    /**
     * Every stored TpFromServer row wrapped as a TelepromptFiles, with a Song built from the
     * server fields; initData sorts it and assigns song headers.
     */
    ArrayList<TelepromptFiles> tpsNoSongLocalAsTpf = new ArrayList<>();
    // TP von fremdem User
    ArrayList<TelepromptFiles> tpsHasSongLocalFremd = new ArrayList<>();
    // TP von mir
    ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<>();
    /**
     * All TelepromptFiles rows ordered by filePath, so rows of the same file sit next to each
     * other when song headers are assigned.
     */
    ArrayList<TelepromptFiles> allTpMitZuordnung = new ArrayList<>();
    /**
     * Teleprompts whose song is in no playlist or could not be found; they are shown under a
     * made-up group with id -1.
     */
    ArrayList<TelepromptFiles> songsOhnePlaylist = new ArrayList<>();
    /**
     * DeletedTeleprompts rows ordered by title; DeletedAdapter positions index this list directly.
     */
    ArrayList<DeletedTeleprompts> deletedList = new ArrayList<>();
    /**
     * Holds both Playlist and TelepromptFiles entries, which is why it is a raw list. Every read
     * checks the type or casts.
     */
    ArrayList allTpMitZuordnung_toShow = new ArrayList<>();
    /**
     * Tracks from the last Spotify search, kept as TpFromServer objects with title, artist, album,
     * duration and spotifyId.
     */
    ArrayList<TpFromServer> spotifySearchResults = new ArrayList<>();
    /**
     * Playlists without a spotifyId. The playlist picker shows these, and its click positions
     * index this list.
     */
    ArrayList<Playlist> playlists = new ArrayList<>();
    /**
     * Tips loaded so far; the next page starts at offset tipps.size().
     */
    ArrayList<TpFromServer> tipps = new ArrayList<>();
    /**
     * Ids of the expanded groups in the grouped view, where -1 is the no-playlist group. Rebuilds
     * only read this set, so expansion survives them.
     */
    HashSet<Integer> playlistsUnCollapsed = new HashSet<>();
    /**
     * Maps a playlist id to the teleprompts whose song that playlist contains; one teleprompt can
     * appear under several ids.
     */
    HashMap<Integer, ArrayList<TelepromptFiles>> allePlaylistsMitSongs = new HashMap<>();
    /**
     * Width of the tab bar, measured on the first scroll callback; 0 means it has not been
     * measured yet.
     */
    int tabWith = 0;

    /**
     * Rebuilds the lists from the database in order: deleted rows, stored server rows wrapped as
     * teleprompts, the song cache, then all TelepromptFiles rows through
     * buildPlaylistZuordnungenList, and finally the scroll sections. It is called from the
     * start-up worker thread and from UI handlers after edits, and it always sets the count label
     * through runOnUiThread.
     */
    public void initData(String username) {
        // The lists must be emptied first, because the loop below and buildPlaylistZuordnungenList
        // only append. A second call without clearing would list every teleprompt twice.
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

            // deletedList is replaced by a fresh query result rather than refilled. The adapters
            // read the field on every call, so they see the new list.
            QueryBuilder<DeletedTeleprompts, ?> builder = databaseHelper.getDao(DeletedTeleprompts.class).queryBuilder();
            builder.orderBy("title", true);
            deletedList = (ArrayList<DeletedTeleprompts>) builder.query();

            ArrayList<TpFromServer> tpMarkersFromServer = (ArrayList<TpFromServer>) databaseHelper.getDao(TpFromServer.class).queryForAll();

            // The cache survives repeated calls and is rebuilt only after it is set to null, which
            // the Spotify assignment and the rename flow do after changing songs.
            if (allSongTitlesArtists == null) {
                allSongs = databaseHelper.getDao(Song.class).queryForAll();
                allSongTitlesArtists = new HashMap<>();
                currentSearch = new ArrayList<>(allSongs.size());
                currentSearch.addAll(allSongs);
                // Only allSongs is sorted; currentSearch already holds its unsorted copy.
                Collections.sort(allSongs);
                for (int i = 0; i < allSongs.size(); i++) {
                    Song song = allSongs.get(i);

                    // Songs with a blank title or artist stay out of the cache, so server or
                    // renamed teleprompts can never be matched to them.
                    if (song.title == null || song.title.trim().equals("") || song.artist == null || song.artist.trim().equals("")) {
                        continue;
                    }
                    String key = (song.title + song.artist).replaceAll("[^a-zA-Z]+", "").toLowerCase();
                    ArrayList<Song> value = allSongTitlesArtists.get(key);
                    if (value == null) {
                        value = new ArrayList<>();
                        allSongTitlesArtists.put(key, value);
                    }
                    value.add(song);
                }
            }


            // Each stored server row becomes a TelepromptFiles whose id is the teleprompterID.
            // That id links it to Teleprompt rows by tpId and to the server row by teleprompterID,
            // as deleteTp2 uses them.
            for (int i = 0; i < tpMarkersFromServer.size(); i++) {
                TelepromptFiles tf = new TelepromptFiles();
                Song song = new Song();

                tf.id = tpMarkersFromServer.get(i).teleprompterID;

                tf.fromuser = tpMarkersFromServer.get(i).username;
                // The name joins tag1 and tag2 with a space and trims the result, e.g. "RUN" and
                // "" give "RUN". TpAdapter later splits such a name back into tag and text.
                tf.name = (tpMarkersFromServer.get(i).tag1 + " " + tpMarkersFromServer.get(i).tag2).trim();
                tf.hashvalue = tpMarkersFromServer.get(i).hashvalue;
                song.artist = tpMarkersFromServer.get(i).artist;
                song.bpm = "" + tpMarkersFromServer.get(i).bpm;
                song.title = tpMarkersFromServer.get(i).title;
                song.duration = tpMarkersFromServer.get(i).duration;
                song.album = tpMarkersFromServer.get(i).album;
                tf.song = song;
                tf.fromServer = tpMarkersFromServer.get(i);
                // A null username counts as own. Every row goes into exactly one of the two owner
                // lists and also into tpsNoSongLocalAsTpf.
                if (tpMarkersFromServer.get(i).username != null && !tpMarkersFromServer.get(i).username.equalsIgnoreCase(username)) {
                    tpsHasSongLocalFremd.add(tf);
                } else {
                    tpsHasSongLocalMeins.add(tf);
                }

                tpsNoSongLocalAsTpf.add(tf);

            }

            // Headers are set after sorting, because each row's displaySong is decided by
            // comparing it with the row before it.
            Collections.sort(tpsNoSongLocalAsTpf);
            enableSongHeaders(tpsNoSongLocalAsTpf);

            QueryBuilder<TelepromptFiles, ?> tpBuilder = databaseHelper.getDao(TelepromptFiles.class).queryBuilder();
            tpBuilder.orderBy("filePath", true);
            // allTpMitZuordnung is replaced by the query result. buildPlaylistZuordnungenList with
            // clearLists true then groups it and appends its rows to the owner lists.
            allTpMitZuordnung = (ArrayList<TelepromptFiles>) tpBuilder.query();
            buildPlaylistZuordnungenList(username, true, null);

            // The owner lists are sorted only now, after both sources have been appended.
            Collections.sort(tpsHasSongLocalMeins);
            Collections.sort(tpsHasSongLocalFremd);

            // The count label is posted to the UI thread because initData may run on a worker
            // thread; it counts whichever owner list showFremde selects.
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

        // The sections are rebuilt last because they read the finished lists.
        makeScrollSections();
        redoLocalSearchSections();
    }

	/**
	 * Without clearLists it only rebuilds allTpMitZuordnung_toShow. With clearLists it first walks
	 * allTpMitZuordnung: it finds each row's song by filePath, files the row under every playlist
	 * holding that song or under songsOhnePlaylist, sets owner, song and header flag, and appends
	 * the row to an owner list. The shown list then gets, per group, one Playlist header and, if
	 * the group is expanded, its rows. check4ContainingText is compared as given against
	 * lowercased fields, so callers pass it lowercased; null shows everything.
	 */
	public void buildPlaylistZuordnungenList(String token, boolean clearLists, String check4ContainingText)
			throws SQLException {
		Dao<Playlist, Integer> playlistDao = DatabaseHelper.createDatabaseHelper(this).getDao(Playlist.class);
		QueryBuilder<Playlist, Integer> builder = playlistDao.queryBuilder();
		// Only playlists without a spotifyId go into the picker list; the grouping below still
		// looks up any playlist id.
		builder.where().isNull("spotifyId");
		playlists = (ArrayList<Playlist>) builder.query();

		if (clearLists) {
			// A map keyed by song id, as its use below shows. A null result becomes an empty map,
			// which sends every found song to songsOhnePlaylist.
			HashMap<Integer, ArrayList<Playlist>> allPlaylists = Playlist.getAllPlaylists(this);
			if (allPlaylists == null) {
				allPlaylists = new HashMap<Integer, ArrayList<Playlist>>();
			}
			// -1 guarantees that the first found song gets a header. Later rows get one only when
			// their song id differs from the last found one, so for rows with songs A, A, B the
			// flag is set on the first and third. The flag is only ever set to true here.
			int oldSongId = -1;
			for (int i = 0; i < allTpMitZuordnung.size(); i++) {
				Song song = Song.findSong(this, allTpMitZuordnung.get(i).filePath, null);
				if (song != null) {
					ArrayList<Playlist> foundPlaylists = allPlaylists.get(song.id); // Alle Playlists zum Song mit MT
																					// gefunden
					if (foundPlaylists != null) {
						for (int k = 0; k < foundPlaylists.size(); k++) {
							ArrayList<TelepromptFiles> tpliste = allePlaylistsMitSongs.get(foundPlaylists.get(k).id);
							if (tpliste == null) {
								tpliste = new ArrayList<TelepromptFiles>();
								allePlaylistsMitSongs.put(foundPlaylists.get(k).id, tpliste);
							}
							tpliste.add(allTpMitZuordnung.get(i));
						}
					} else {
						songsOhnePlaylist.add(allTpMitZuordnung.get(i)); // Song nicht in aktiven Playlists
					}
					// A missing owner is filled with the user name before the owner split, so such
					// rows land in the own list.
					if (allTpMitZuordnung.get(i).fromuser == null || allTpMitZuordnung.get(i).fromuser.equals("")) {
						allTpMitZuordnung.get(i).fromuser = token;
					}
					if (song.id != oldSongId) {
						allTpMitZuordnung.get(i).displaySong = true;
						oldSongId = song.id;
					}
					// The row keeps the found Song, so the adapters and the searches read title,
					// artist, album, length and bpm from it.
					allTpMitZuordnung.get(i).song = song;
					if (allTpMitZuordnung.get(i).fromuser != null
							&& !allTpMitZuordnung.get(i).fromuser.equalsIgnoreCase(token)) {
						tpsHasSongLocalFremd.add(allTpMitZuordnung.get(i));
					} else {
						tpsHasSongLocalMeins.add(allTpMitZuordnung.get(i));
					}
				} else {
					// Song nicht gefunden
					Song placeholderSong = new Song();
					placeholderSong.title = allTpMitZuordnung.get(i).filePath;
					songsOhnePlaylist.add(allTpMitZuordnung.get(i));
					allTpMitZuordnung.get(i).song = placeholderSong;
					allTpMitZuordnung.get(i).displaySong = true;
					if (allTpMitZuordnung.get(i).fromuser != null
							&& !allTpMitZuordnung.get(i).fromuser.equalsIgnoreCase(token)) {
						tpsHasSongLocalFremd.add(allTpMitZuordnung.get(i));
					} else {
						tpsHasSongLocalMeins.add(allTpMitZuordnung.get(i));
					}
				}
			}
		} // ende if (clearlists)

		// The shown list is rebuilt on every call, so expanding, collapsing and searching only
		// need clearLists false.
		allTpMitZuordnung_toShow.clear();
		// Groups appear in HashMap key order, not sorted by name, and are followed by the
		// no-playlist group.
		Iterator<Integer> iterator = allePlaylistsMitSongs.keySet().iterator();
		while (iterator.hasNext()) {
			int id = iterator.next();
			// Each group's Playlist is read from the database on every rebuild and gets the
			// group's rows in songsMitTp.
			Playlist playlist = playlistDao.queryForId(id);
			playlist.songsMitTp = allePlaylistsMitSongs.get(id);
			for (int i = 0; i < playlist.songsMitTp.size(); i++) {
				boolean addthesentry = true;
				// A row matches if the text occurs in its lowercased title, artist or album, in
				// its length string, or in its bpm; for example, "12" matches a song of 128 bpm.
				if (check4ContainingText != null) {
					addthesentry = playlist.songsMitTp.get(i).song.title != null
							&& playlist.songsMitTp.get(i).song.title.toLowerCase().contains(check4ContainingText);
					if (playlist.songsMitTp.get(i).song.artist != null
							&& playlist.songsMitTp.get(i).song.artist.toLowerCase().contains(check4ContainingText)) {
						addthesentry = true;
					}
					if (playlist.songsMitTp.get(i).song.album != null
							&& playlist.songsMitTp.get(i).song.album.toLowerCase().contains(check4ContainingText)) {
						addthesentry = true;
					}
					if (playlist.songsMitTp.get(i).song.getLaengeAsString().contains(check4ContainingText)) {
						addthesentry = true;
					}
					int bpm = playlist.songsMitTp.get(i).song.getBpmAsInt();
					if (("" + bpm).contains(check4ContainingText)) {
						addthesentry = true;
					}
				}
				if (addthesentry) {
					// The header is added once, on the group's first matching row, so a group with
					// no matches is left out entirely while searching.
					if (!allTpMitZuordnung_toShow.contains(playlist)) {
						allTpMitZuordnung_toShow.add(playlist);
					}
					// Rows are listed only for expanded groups; a collapsed group shows just its
					// header.
					if (playlistsUnCollapsed.contains(id)) {
						allTpMitZuordnung_toShow.add(playlist.songsMitTp.get(i));
					}
				}
			}
		}
		// The no-playlist group is a new Playlist with id -1 and the localized label as filePath.
		// TpAdapter shows that label, and playlistsUnCollapsed tracks the group's expansion under
		// -1.
		if (songsOhnePlaylist.size() > 0) {
			Playlist playlist = new Playlist();
			playlist.filePath = getString(R.string.ohne_playlist);
			playlist.id = -1;
			for (int i = 0; i < songsOhnePlaylist.size(); i++) {
				boolean addthesentry = true;
				if (check4ContainingText != null) {
					addthesentry = songsOhnePlaylist.get(i).song.title != null
							&& songsOhnePlaylist.get(i).song.title.toLowerCase().contains(check4ContainingText);
					if (songsOhnePlaylist.get(i).song.artist != null
							&& songsOhnePlaylist.get(i).song.artist.toLowerCase().contains(check4ContainingText)) {
						addthesentry = true;
					}
					if (songsOhnePlaylist.get(i).song.album != null
							&& songsOhnePlaylist.get(i).song.album.toLowerCase().contains(check4ContainingText)) {
						addthesentry = true;
					}
					if (songsOhnePlaylist.get(i).song.getLaengeAsString().contains(check4ContainingText)) {
						addthesentry = true;
					}
					int bpm = songsOhnePlaylist.get(i).song.getBpmAsInt();
					if (("" + bpm).contains(check4ContainingText)) {
						addthesentry = true;
					}
				}
				if (addthesentry) {
					if (!allTpMitZuordnung_toShow.contains(playlist)) {
						allTpMitZuordnung_toShow.add(playlist);
					}
					if (playlistsUnCollapsed.contains(-1)) {
						allTpMitZuordnung_toShow.add(songsOhnePlaylist.get(i));
					}
				}
			}

		}
	}

	/**
	 * Marks the first row, and each row whose title or artist differs from the row before it. For
	 * example, songs (A, X), (A, X), (B, X) get true, false, true. Only neighbours are compared,
	 * so the list must already be sorted.
	 */
	public void enableSongHeaders(ArrayList<TelepromptFiles> files) {
		if (files.size() > 0) {
			files.get(0).displaySong = true;
			for (int i = 1; i < files.size(); i++) {
				files.get(i).displaySong = !files.get(i).song.title.equals(files.get(i - 1).song.title)
						|| !files.get(i).song.artist.equals(files.get(i - 1).song.artist);
			}
		}
	}

	/**
	 * Walks the view tree and sets the custom font on every TextView, which includes buttons and
	 * edit fields. A ViewGroup is never a TextView, so only one branch applies per view.
	 */
	public void setFont(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++)
				setFont(viewGroup.getChildAt(i));
		}
		if (view instanceof TextView) {
			((TextView) view).setTypeface(font);

		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the TpFromServer row set by the list adapters. The YouTube app receives a
		// search for "artist title" in a new task.
		if (v.getId() == R.id.youtubesuchebtn) {
			TpFromServer tpfromserver = (TpFromServer) v.getTag();
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setPackage("com.google.android.youtube");
			intent.putExtra("query", tpfromserver.artist + " " + tpfromserver.title);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return;
		}
		// Whichever box is clicked ends up checked, even if the click had unchecked it, and the
		// other two are cleared.
		if (v.getId() == R.id.eingestelltallecheckbox) {
			((CheckBox) findViewById(R.id.eingestelltallecheckbox)).setChecked(true);
			((CheckBox) findViewById(R.id.eingestellt30tagecheckbox)).setChecked(false);
			((CheckBox) findViewById(R.id.eingestellt60tagecheckbox)).setChecked(false);
		}
		if (v.getId() == R.id.eingestellt30tagecheckbox) {
			((CheckBox) findViewById(R.id.eingestelltallecheckbox)).setChecked(false);
			((CheckBox) findViewById(R.id.eingestellt30tagecheckbox)).setChecked(true);
			((CheckBox) findViewById(R.id.eingestellt60tagecheckbox)).setChecked(false);
		}
		if (v.getId() == R.id.eingestellt60tagecheckbox) {
			((CheckBox) findViewById(R.id.eingestelltallecheckbox)).setChecked(false);
			((CheckBox) findViewById(R.id.eingestellt30tagecheckbox)).setChecked(false);
			((CheckBox) findViewById(R.id.eingestellt60tagecheckbox)).setChecked(true);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each pair of bars keeps from ≤ to by pushing the other bar. That setProgress calls this
		// listener again for the other bar, whose reverse check then finds nothing to change, so
		// the chain stops after one step.
		if (seekBar.getId() == R.id.dauervonseekbar) {
			SeekBar seekber_bis = (SeekBar) findViewById(R.id.dauerbisseekbar);
			if (seekber_bis.getProgress() < progress) {
				seekber_bis.setProgress(progress);
			}
			// Progress counts seconds above 30: progress 45 gives 75 s, shown as "1:15", and
			// progress 0 shows "0:30". Seconds below 10 get a leading zero.
			int wert = progress + 30;
			int sec = wert % 60;
			int min = wert / 60;
			String secprefix = sec > 9 ? "" : "0";
			String dauervon = min + ":" + secprefix + sec;
			TextView textview_dauer = (TextView) findViewById(R.id.dauervontextview);
			textview_dauer.setText(dauervon);
		}
		if (seekBar.getId() == R.id.dauerbisseekbar) {
			SeekBar seekbar_von = (SeekBar) findViewById(R.id.dauervonseekbar);
			if (seekbar_von.getProgress() > progress) {
				seekbar_von.setProgress(progress);
			}
			int wert = progress + 30;
			int sec = wert % 60;
			int min = wert / 60;
			String secprefix = sec > 9 ? "" : "0";
			String dauerbis = min + ":" + secprefix + sec;
			TextView textview_dauer = (TextView) findViewById(R.id.dauerbistextview);
			textview_dauer.setText(dauerbis);
		}
		if (seekBar.getId() == R.id.bpmvonseekbar) {
			SeekBar seekber_bis = (SeekBar) findViewById(R.id.bpmbisseekbar);
			if (seekber_bis.getProgress() < progress) {
				seekber_bis.setProgress(progress);
			}
			TextView textview_bpm = (TextView) findViewById(R.id.bpmvontextview);
			// Bpm bars are offset by 20, so progress 100 shows "120".
			textview_bpm.setText((progress + 20) + "");
		}
		if (seekBar.getId() == R.id.bpmbisseekbar) {
			SeekBar seekbar_von = (SeekBar) findViewById(R.id.bpmvonseekbar);
			if (seekbar_von.getProgress() > progress) {
				seekbar_von.setProgress(progress);
			}
			TextView textview_bpm = (TextView) findViewById(R.id.bpmbistextview);
			textview_bpm.setText((progress + 20) + "");
		}
		if (seekBar.getId() == R.id.mindestMarkerSeekbar) {
			TextView textview_markerzahl = (TextView) findViewById(R.id.mindestMarkerTextview);
			// The minimum marker count is progress + 1, so the bar can't ask for 0; startesuche
			// sends this label text.
			textview_markerzahl.setText((progress + 1) + "");
		}
	}

	/**
	 * Runs the server search. It requires a login and a pro subscription, then the privacy status
	 * value that setzeoffen stores (2); otherwise it first asks to make all own teleprompts
	 * public. The filters become query parameters, the request runs on a worker thread, and the
	 * JSON result is matched against local songs and shown in the slide-in result list.
	 */
	public void startesuche(View view) {
		if (isNichPro(false)) {
			return;
		}
		if (Settings.getPrivateStatus(this) != 2) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			SpannableStringBuilder snackbarText1 = new SpannableStringBuilder(
					getString(R.string.sollen_andere_tp_marker_angezeigt_werden));
			snackbarText1.setSpan(new CustomTypefaceSpan("", font), 0, snackbarText1.length(), 0);
			alert_box.setMessage(snackbarText1);
			SpannableStringBuilder spannableBtn1 = new SpannableStringBuilder(getString(R.string.ja));
			spannableBtn1.setSpan(new CustomTypefaceSpan("", font), 0, spannableBtn1.length(), 0);
			alert_box.setPositiveButton(spannableBtn1, new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Settings.setPrivateStatus(TelepromptImportActivity.this, 2);
					DatabaseHelper dbhelper = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
					try {
						Dao<TelepromptFiles, Integer> telepromptDao = dbhelper.getDao(TelepromptFiles.class);
						// Own private teleprompts that are not yet marked modified get isModified
						// = 1 and are saved, so the next upload in menuTp sends their new public
						// state.
						for (int i = 0; i < tpsHasSongLocalMeins.size(); i++) {
							if (Settings.isPrivate(TelepromptImportActivity.this,
									tpsHasSongLocalMeins.get(i).id) & tpsHasSongLocalMeins.get(i).isModified == 0) {
								tpsHasSongLocalMeins.get(i).isModified = 1;
								telepromptDao.update(tpsHasSongLocalMeins.get(i));
							}
						}
					} catch (SQLException err) {
						err.printStackTrace();
					}
					Settings.setAllPublic(TelepromptImportActivity.this);
					// The status is now 2, so this second call passes the check and runs the
					// search.
					startesuche(null);
				}
			});
			SpannableStringBuilder spannableBtn2 = new SpannableStringBuilder(getString(R.string.nein));
			spannableBtn2.setSpan(new CustomTypefaceSpan("", font), 0, spannableBtn2.length(), 0);
			alert_box.setNegativeButton(spannableBtn2, new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert_box.create().show();
			return;
		}
		String username;
		String password;
		progressdialog = new ProgressDialog(this);
		progressdialog.setMessage(getString(R.string.suche));
		progressdialog.setCancelable(false);
		progressdialog.show();
		// By default the date range spans every date. The 30 or 60 day box replaces the lower
		// bound with today minus that many days in yyyy-MM-dd, formatted with Locale.US so the
		// digits are ASCII.
		String verfuegbarvon = "0000";
		String verfuegbarbis = "9999";
		String durationfrom = "";
		String durationto = "";
		String bpmfrom = "";
		String bpmto = "";
		if (((CheckBox) findViewById(R.id.eingestellt60tagecheckbox)).isChecked()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -60);
			verfuegbarvon = sdf.format(new Date(calendar.getTimeInMillis()));
		} else if (((CheckBox) findViewById(R.id.eingestellt30tagecheckbox)).isChecked()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -30);
			verfuegbarvon = sdf.format(new Date(calendar.getTimeInMillis()));
		}
		// Durations are sent in milliseconds: progress 30 means (30 + 30) × 1000 = 60000.
		durationfrom = "" + (((SeekBar) findViewById(R.id.dauervonseekbar)).getProgress() + 30) * 1000;
		durationto = "" + (((SeekBar) findViewById(R.id.dauerbisseekbar)).getProgress() + 30) * 1000;
		bpmfrom = "" + (((SeekBar) findViewById(R.id.bpmvonseekbar)).getProgress() + 20);
		bpmto = "" + (((SeekBar) findViewById(R.id.bpmbisseekbar)).getProgress() + 20);
		String title = ((TextView) findViewById(R.id.songtitelEditText)).getText().toString();
		String artist = ((TextView) findViewById(R.id.songinterpretEditText)).getText().toString();
		String album = ((TextView) findViewById(R.id.songalbumEditText)).getText().toString();
		String anzahlmarker = ((TextView) findViewById(R.id.mindestMarkerTextview)).getText().toString();
		MySportartenPicker fahrtechnikPicker = ((MySportartenPicker) findViewById(R.id.fahrtechnikpicker));
		String fahrtechnik = "";
		// Value 0 is the "all" entry, which sends an empty technique.
		if (fahrtechnikPicker.getValue() != 0) {
			fahrtechnik = tags[fahrtechnikPicker.getValue()];
		}
		String usererstellt = ((TextView) findViewById(R.id.fromuserEditText)).getText().toString();

		username = Settings.getUserName(this);
		password = Settings.getPassword(this);

		final String urlStr = ("https://www.sample-host.example/app_api/player_getTeleprompter.php") + "?" + "dateFrom="
				+ verfuegbarvon + "&" + "dateTo=" + verfuegbarbis + "&" + "durationFrom=" + durationfrom + "&"
				+ "durationTo=" + durationto + "&" + "bpmFrom=" + bpmfrom + "&" + "bpmTo=" + bpmto + "&" + "title="
				+ URLEncoder.encode(title) + "&" + "artist=" + URLEncoder.encode(artist) + "&" + "album="
				+ URLEncoder.encode(album) + "&" + "technique=" + URLEncoder.encode(fahrtechnik) + "&"
				+ "anzMarker=" + anzahlmarker + "&" + "user=" + URLEncoder.encode(usererstellt) + "&" + "username="
				+ URLEncoder.encode(username) + "&" + "password=" + URLEncoder.encode(password);

		new Thread(new Runnable() {

			@Override
			public void run() {
				final StringBuffer answer = new StringBuffer();
				try {
					HttpURLConnection urlConnection;

					URL urlCon;
					urlCon = new URL(urlStr);
					urlConnection = (HttpURLConnection) urlCon.openConnection();

					InputStream in = urlConnection.getInputStream();
					BufferedReader readerLoop = new BufferedReader(new InputStreamReader(in));
					// The first line is appended without a newline and each later line with one,
					// so a body of lines a and b reads "ab\n".
					answer.append(readerLoop.readLine());
					String inputLine;
					while ((inputLine = readerLoop.readLine()) != null) {
						System.out.println(inputLine);
						answer.append(inputLine + "\n");
					}
					readerLoop.close();

					System.out.println(answer.toString());
				} catch (Exception e) {
					// the error text ends up in answer and is shown when parsing it fails
					answer.append(getString(R.string.please_check_your_internet_connection) + " " + e.toString());
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressdialog.dismiss();
						try {
							// The reply must be an object holding a "data" array. An empty array
							// only shows a not-found message.
							JSONObject jsonrootobject = new JSONObject(answer.toString());
							JSONArray jsonarray = jsonrootobject.getJSONArray("data");
							if (jsonarray.length() == 0) {
								showMessage(getString(R.string.keine_tp_marker_gefunden));
							} else {
								// Previous results are cleared only when the new search found
								// something.
								tpsResultFromServer.clear();
								Dao<TpFromServer, Integer> tpfromdatabasedao;
								tpfromdatabasedao = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this).getDao(TpFromServer.class);
								for (int i = 0; i < jsonarray.length(); i++) {
									TpFromServer tponserver = new TpFromServer();
									JSONObject tpJsonobject = jsonarray.getJSONObject(i);
									tponserver.title = tpJsonobject.getString("title");
									tponserver.artist = tpJsonobject.getString("artist");
									tponserver.bpm = tpJsonobject.getInt("bpm");
									tponserver.album = tpJsonobject.getString("album");
									tponserver.createDate = tpJsonobject.getString("dateCreate");
									tponserver.duration = tpJsonobject.getInt("duration");
									tponserver.tag1 = tpJsonobject.getString("technique");
									tponserver.tag2 = tpJsonobject.getString("message");
									tponserver.username = tpJsonobject.getString("username");
									tponserver.teleprompterID = tpJsonobject.getInt("teleprompterID");
									tponserver.hashvalue = tpJsonobject.getString("hashvalue");
									// Local availability uses the same letters-only key as the
									// cache. A cached song counts when its duration is within 7000
									// ms either side, strictly: for a 180000 ms result, 186999
									// matches and 187000 does not.
									ArrayList<Song> passendeSongs = allSongTitlesArtists.get(
											(tponserver.title + tponserver.artist).replaceAll("[^a-zA-Z]+", "")
													.toLowerCase());
									if (passendeSongs != null) {
										for (int k = 0; k < passendeSongs.size(); k++) {
											Song passSong = passendeSongs.get(k);
											if (tponserver.duration - 7000 < passSong.duration && tponserver.duration + 7000 > passSong.duration) {
												if (tponserver.isSongAvailable == null) {
													tponserver.isSongAvailable = new ArrayList<>();
												}
												tponserver.isSongAvailable.add(passSong);
											}
										}
									}
									tpsResultFromServer.add(tponserver);

									QueryBuilder<TpFromServer, Integer> tpQuery = tpfromdatabasedao
											.queryBuilder();
									// canBeSelected is true when a stored server row with the same
									// hashvalue already exists.
									tpQuery.where().eq("hashvalue", tponserver.hashvalue);
									tponserver.canBeSelected = tpQuery.query().size() != 0;
								}
								// The result panel becomes visible, its sections are rebuilt from
								// the new rows before the adapter is notified, and it slides up
								// from its own height over 400 ms. isTpsListVisible lets the back
								// key close it.
								isTpsListVisible = true;
								ListView listTpListeFromServer = (ListView) findViewById(R.id.tpimportlistview);
								ViewGroup ll = (ViewGroup) findViewById(R.id.tpimportlistviewlayout);
								ll.setVisibility(View.VISIBLE);
								makeTpMarkerFromServerSections();
								((BaseAdapter) listTpListeFromServer.getAdapter()).notifyDataSetChanged();
								TranslateAnimation anim = new TranslateAnimation(0, 0, ll.getHeight(), 0);
								anim.setDuration(400);
								ll.startAnimation(anim);
							}
						} catch (JSONException | SQLException je) {
							showMessage(answer.toString());
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Returns true when the caller must stop. With an empty user name it shows a login notice
	 * whose OK closes this activity. With returnValue true only that check runs; otherwise a
	 * non-pro user gets a purchase offer. False means the feature may go ahead.
	 */
	public boolean isNichPro(boolean returnValue)
	{
		
		if (Settings.getUserName(this).equals(""))
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(
					R.string.sie_muessen_sicher_erst_einloggen_bevor);
			b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
					dialog.dismiss();
				}
			});
			b.show();
			return true;
		}
		if (returnValue)
		{
			return false;
		}
		/*
		 * Keine Pro Version
		 */
		if (!Settings.getProUser(this))
		{
			AlertDialog.Builder b3 = new AlertDialog.Builder(this);
			SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_));
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
			builder.setSpan(typefaceSpan, 0, builder.length(), 0);
			b3.setMessage(builder);
			
			SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.ja));
			CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", font);
			builder3.setSpan(typefaceSpan3, 0, builder3.length(), 0);
			b3.setPositiveButton(builder3, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Intent intent = new Intent(TelepromptImportActivity.this, KaufenActivity.class);
					intent.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}// ok
					// start KaufenActivity
				
			});
			SpannableStringBuilder builder4 = new SpannableStringBuilder(getString(R.string.nein));
			CustomTypefaceSpan typefaceSpan4 = new CustomTypefaceSpan("", font);
			builder4.setSpan(typefaceSpan4, 0, builder4.length(), 0);
			b3.setNegativeButton(builder4, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
				}// cancel
			});
			b3.create().show();
			return true;
		}
		return false;
		
	}
	
	/**
	 * A plain OK dialog; unlike the others in this class, its message is set without the custom
	 * font span.
	 */
	public void showMessage(String msg)
	{
		AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(msg);
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		b.show();
	}

	/**
	 * Both main search fields feed this one method, which looks at the current pager page, not at
	 * which field changed. Page 0 filters the own or others' list into currentSearch_tpmarker.
	 * Page 2 either filters the unassigned list the same way or rebuilds the grouped view with the
	 * text as filter.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (ignoreTextChanged)
		{
			return;
		}
		if (pager.getCurrentItem() == 0)
		{
			String searchText = s.toString().toLowerCase();
			// Empty text or text of only spaces ends the search: currentSearch_tpmarker goes back
			// to null and the adapters read the full lists again.
			if (!searchText.trim().equals(""))
			{
				currentSearch_tpmarker = new ArrayList<>();
				// A row matches if the text occurs in its lowercased title, artist or album, its
				// length string, or its bpm; "9" matches any bpm containing a 9.
				for (TelepromptFiles f : showFremde ? tpsHasSongLocalFremd : tpsHasSongLocalMeins)
				{
					boolean match = false;
					if (f.song.title != null && f.song.title.toLowerCase().contains(searchText))
					{
						match = true;
					}
					if (f.song.artist != null && f.song.artist.toLowerCase().contains(searchText))
					{
						match = true;
					}
					if (f.song.album != null && f.song.album.toLowerCase().contains(searchText))
					{
						match = true;
					}
					if (f.song.getLaengeAsString().contains(searchText))
					{
						match = true;
					}
					if (("" + f.song.getBpmAsInt()).contains(searchText))
					{
						match = true;
					}
					
					if (match)
					{
						currentSearch_tpmarker.add(f);
					}
				}
			}
			else
			{
				currentSearch_tpmarker = null;
			}
			// Adapters read currentSearch_tpmarker on each call, so notifying is enough to switch
			// between the result and the full list.
			ListView elv = (ListView) findViewById(R.id.importzuordnenlistview);
			((BaseAdapter) elv.getAdapter()).notifyDataSetChanged();
		}
		if (pager.getCurrentItem() == 2)
		{
			String searchText = s.toString().toLowerCase();
			
			if (showOhneZurdnungen)
			{
				if (!searchText.trim().equals(""))
				{
					currentSearch_tpmarker = new ArrayList<>();
					for (TelepromptFiles f : tpsNoSongLocalAsTpf)
					{
						boolean match = false;
						if (f.song.title != null && f.song.title.toLowerCase().contains(searchText))
						{
							match = true;
						}
						if (f.song.artist != null
								&& f.song.artist.toLowerCase().contains(searchText))
						{
							match = true;
						}
						if (f.song.album != null && f.song.album.toLowerCase().contains(searchText))
						{
							match = true;
						}
						if (f.song.getLaengeAsString().contains(searchText))
						{
							match = true;
						}
						if (("" + f.song.getBpmAsInt()).contains(searchText))
						{
							match = true;
						}
						
						if (match)
						{
							currentSearch_tpmarker.add(f);
						}
					}
				}
				else
				{
					currentSearch_tpmarker = null;
				}
			}
			else
			{
				
				try
				{
					// The grouping itself is not recomputed (clearLists false); only the shown
					// list is filtered, and blank text passes null to show everything.
					buildPlaylistZuordnungenList(Settings.getUserName(this), false,
							!searchText.trim().equals("") ? searchText
									: null);
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			ListView lv = (ListView) findViewById(R.id.importlistview2);
			((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		}
		
	}
	
	/**
	 * At most one block below runs: the list ids differ, and the two importlistview2 blocks depend
	 * on opposite values of showOhneZurdnungen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The extra last row of the tips list loads the next 30 starting at the current count,
		// e.g. offset 30 after the first page.
		if (parent.getId() == R.id.tippslistview && position == tipps.size())
		{
			loadTipps(tipps.size(), 30, false);
		}
		/*
		* TELEPROMPT WIEDERHERSTELLEN
		*/
		if (parent.getId() == R.id.deletedTpListview)
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					"Teleprompt wiederherstellen?");
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
			builder.setSpan(typefaceSpan, 0, builder.length(), 0);
			b.setMessage(builder);
			// The position is copied to a final local so the dialog callback can use it after this
			// method returns.
			final int fposition = position;
			SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.ja));
			CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", font);
			builder3.setSpan(typefaceSpan3, 0, builder3.length(), 0);
			b.setPositiveButton(builder3, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
					// The row is restored and dropped from the list. initData then reloads every
					// list, deletedList included, so the restored teleprompt shows on the other
					// pages.
					deletedList.get(fposition).restore(TelepromptImportActivity.this);
					deletedList.remove(fposition);
					initData(Settings.getUserName(TelepromptImportActivity.this));
					((BaseAdapter) ((ListView) parent).getAdapter()).notifyDataSetChanged();
					((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview))
                            .getAdapter()).notifyDataSetChanged();
					((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
							.notifyDataSetChanged();
				}// ok
				
			});
			SpannableStringBuilder builder4 = new SpannableStringBuilder(getString(R.string.nein));
			CustomTypefaceSpan typefaceSpan4 = new CustomTypefaceSpan("", font);
			builder4.setSpan(typefaceSpan4, 0, builder4.length(), 0);
			b.setNegativeButton(builder4, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
				}// cancel
			});
			b.create().show();
			
		}
		/*
		 * PLAYLISTEN ZUORDNEN
		 */
		if (parent.getId() == R.id.playlistList)
		{
			// Clicked positions index the playlists field, which PlaylistAdapter also reads. The
			// song is appended and the playlist saved, the lists are reloaded, and onBackPressed
			// closes the picker.
			Playlist current = playlists.get(position);
			List<Song> songs = current.getSongs(this);
			songs.add(addSongToPlaylist);
			current.saveInFile(this, songs, null);
			initData(Settings.getUserName(this));
			((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview))
					.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) ((ListView) findViewById(R.id.playlistList)).getAdapter())
					.notifyDataSetChanged();
			((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
					.notifyDataSetChanged();
			onBackPressed();
		}
		/*
		 * SPOTIFY ZUORDNEN
		 */
		if (parent.getId() == R.id.spotifyListView)
		{
			// The confirm dialog can't be dismissed by tapping outside. On yes a new Song pointing
			// at the Spotify track is stored, a TelepromptFiles copy of the current teleprompt is
			// created for it, and the stored server row is deleted.
			final TpFromServer tps = spotifySearchResults.get(position);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					getString(R.string.zuordnung_durchfuehren));
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
			builder.setSpan(typefaceSpan, 0, builder.length(), 0);
			SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.ja));
			CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", font);
			builder3.setSpan(typefaceSpan3, 0, builder3.length(), 0);
			SpannableStringBuilder builder4 = new SpannableStringBuilder(getString(R.string.nein));
			CustomTypefaceSpan typefaceSpan4 = new CustomTypefaceSpan("", font);
			builder4.setSpan(typefaceSpan4, 0, builder4.length(), 0);
			AlertDialog.Builder b = new AlertDialog.Builder(this).setCancelable(false).setMessage(
					builder);
			b.setPositiveButton(builder3, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Song song = new Song();
					song.title = tps.title;
					song.artist = tps.artist;
					// The Spotify hit has no bpm set, so the bpm is taken from the teleprompt's
					// own song, which initData built from the server row.
					song.bpm = currentTpfFromSpotify.song.bpm;
					song.duration = tps.duration;
					song.spotifyId = tps.spotifyId;
					// TpAdapter checks this "spotify:" prefix in filePath to show the Spotify
					// icon.
					song.filePath = "spotify:" + tps.spotifyId;
					song.album = tps.album;
					
					DatabaseHelper h = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
					try
					{
						
						// The Song is stored first, and the TelepromptFiles copy then points at
						// its filePath.
						h.getDao(Song.class).create(song);
						TelepromptFiles tpf2 = new TelepromptFiles();
						tpf2.name = currentTpfFromSpotify.name;
						tpf2.filePath = song.filePath;
						tpf2.fromuser = currentTpfFromSpotify.fromuser;
						tpf2.hashvalue = currentTpfFromSpotify.hashvalue;
						Dao tpfdao = h.getDao(TelepromptFiles.class);
						tpfdao.create(tpf2);
						// The new row takes the old teleprompt's id, which initData set to the
						// teleprompterID, so Teleprompt rows whose tpId equals it stay linked to
						// the new file.
						tpfdao.updateId(tpf2, currentTpfFromSpotify.id);
						h.getDao(TpFromServer.class).delete(currentTpfFromSpotify.fromServer);
						
						// Clearing the cache makes initData rebuild it from the Song table, which
						// now includes the new song.
						allSongTitlesArtists = null;
						initData(Settings.getUserName(TelepromptImportActivity.this));
						((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview))
								.getAdapter()).notifyDataSetChanged();
						((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
								.notifyDataSetChanged();
						onBackPressed();
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}// ok
				
			});
			b.setNegativeButton(builder4, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
				}// cancel
			});
			b.show();
		}
		/*
		 * SERVER TELEPROMPTS ANKLICKEN
		 */
		if (parent.getId() == R.id.tpimportlistview)
		{
			// Clicking a server result only flips its import flag; nothing downloads until
			// startedownload runs.
			TpFromServer tp = tpsResultFromServer.get(position);
			tp.shouldImport = !tp.shouldImport;
			((BaseAdapter) ((ListView) findViewById(R.id.tpimportlistview)).getAdapter())
					.notifyDataSetChanged();
		}
		/*
		 * TELEPROMPTS OHNE ZUORDNUNG AN-/ABWÄHLEN
		 */
		if (parent.getId() == R.id.importlistview2 && showOhneZurdnungen)
		{
			TelepromptFiles tp = currentSearch_tpmarker != null ? currentSearch_tpmarker.get(position) : tpsNoSongLocalAsTpf.get(position);
			tp.isChecked = !tp.isChecked;
			((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
					.notifyDataSetChanged();
			
		}
		/*
		 * Lokale DATEI "ZUORDNEN" LISTE
		 */
		if (parent.getId() == R.id.importlistview2 && !showOhneZurdnungen)
		{
			// TpAdapter tags header rows with their Playlist and teleprompt rows with null, so
			// only header clicks expand or collapse a group.
			Object clicked = view.getTag();
			if (clicked != null && clicked instanceof Playlist)
			{
				Playlist p = (Playlist) clicked;
				if (playlistsUnCollapsed.contains(p.id))
				{
					playlistsUnCollapsed.remove(p.id);
				}
				else
				{
					playlistsUnCollapsed.add(p.id);
				}
			}
			
			try
			{
				// The grouped list is rebuilt without a filter and both lists are refreshed.
				buildPlaylistZuordnungenList(Settings.getUserName(this), false, null);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			ListView lv = (ListView) findViewById(R.id.importzuordnenlistview);
			if (lv != null)
			{
				((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
			}
			ListView zuordnungenList = (ListView) findViewById(R.id.importlistview2);
			if (zuordnungenList != null)
			{
				((BaseAdapter) zuordnungenList.getAdapter()).notifyDataSetChanged();
			}
			
		}
	}
	
	private void doSpotifyLogin()
	{
		// Asks for an access token directly (TOKEN response type) with read and streaming scopes;
		// the reply comes back through onActivityResult.
		AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder("YOUR_SPOTIFY_CLIENT_ID", AuthorizationResponse.Type.TOKEN, "coachyyplayerspotifycallback://callback");

		builder.setScopes(new String[]{"user-read-private", "streaming", "playlist-read-private", "user-library-read"});
		AuthorizationRequest request = builder.build();

		// The request code must match the check in onActivityResult.
		AuthorizationClient.openLoginActivity(this, StartActivity.SPOTIFY_LOGIN_REQUEST, request);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// On a token the app stores it and repeats the search for currentTpfFromSpotify.
		// didSpotifyFail stays true from the first 401, so a second 401 reports an error instead
		// of reopening the login. Other response types do nothing, because the search dialog was
		// already dismissed.
		if (requestCode == StartActivity.SPOTIFY_LOGIN_REQUEST)
		{
			AuthorizationResponse response = AuthorizationClient.getResponse(resultCode, data);
			if (response.getType() == AuthorizationResponse.Type.TOKEN)
			{
				String accessToken = response.getAccessToken();
				Toast.makeText( this, R.string.erfolgreich_bei_spotify_angemeldet, Toast.LENGTH_SHORT ).show();
				Settings.setSpotifyToken( this, accessToken );
				sucheSongInSpotify( currentTpfFromSpotify );
			}
		}
	}
	
	/**
	 * Restores every deleted teleprompt after one confirmation, then empties the list and reloads
	 * all lists.
	 */
	public void restoreTp(View view)
	{
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		SpannableStringBuilder builder = new SpannableStringBuilder(
				"Alle Teleprompts wiederherstellen?");
		CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
		builder.setSpan(typefaceSpan, 0, builder.length(), 0);
		b.setMessage(builder);
		SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.ja));
		CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", font);
		builder3.setSpan(typefaceSpan3, 0, builder3.length(), 0);
		b.setPositiveButton(builder3, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				
				for (DeletedTeleprompts d : deletedList)
				{
					d.restore(TelepromptImportActivity.this);
				}
				deletedList.clear();
				initData(Settings.getUserName(TelepromptImportActivity.this));
				((BaseAdapter) ((ListView) findViewById(R.id.deletedTpListview)).getAdapter())
						.notifyDataSetChanged();
				((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview))
						.getAdapter()).notifyDataSetChanged();
				((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
						.notifyDataSetChanged();
			}// ok
			
		});
		SpannableStringBuilder builder4 = new SpannableStringBuilder(getString(R.string.nein));
		CustomTypefaceSpan typefaceSpan4 = new CustomTypefaceSpan("", font);
		builder4.setSpan(typefaceSpan4, 0, builder4.length(), 0);
		b.setNegativeButton(builder4, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				
			}// cancel
		});
		b.create().show();
		
	}

    /**
     * Long presses on the deleted list act as clicks. On the own list and on teleprompt rows of
     * the grouped list, a menu offers private/public (own teleprompts only) and delete. The
     * others' list gets a delete confirmation, and the unassigned list gets a menu to edit title
     * or artist, search Spotify or delete. Every path returns true, so no normal click follows.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.deletedTpListview) {
            onItemClick(parent, view, position, id);
            return true;
        }
        // Playlist header rows in the grouped list have no menu; returning true just consumes the
        // press.
        if (parent.getId() == R.id.importlistview2 && !showOhneZurdnungen) {
            Object obj = allTpMitZuordnung_toShow.get(position);
            if (!(obj instanceof TelepromptFiles))
                return true;

        }
        if(parent.getId() == R.id.importzuordnenlistview && !showFremde ||
                parent.getId() == R.id.importlistview2 && !showOhneZurdnungen)
        {


            final TelepromptFiles tp;
            // An active search takes priority in the assigned list, because the visible positions
            // then come from the search result; list 2 filters allTpMitZuordnung_toShow itself.
            if(currentSearch_tpmarker != null && parent.getId() == R.id.importzuordnenlistview)
                tp = currentSearch_tpmarker.get(position);
            else if(parent.getId() == R.id.importzuordnenlistview)
                tp = tpsHasSongLocalMeins.get(position);
            else
            tp = (TelepromptFiles) allTpMitZuordnung_toShow.get(position);



            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            SpannableStringBuilder title = new SpannableStringBuilder("Teleprompt:");
            title.setSpan(new CustomTypefaceSpan("", font), 0, title.length(), 0);
            builder.setTitle(title);
            SpannableStringBuilder delete_i = new SpannableStringBuilder((getString(R.string.loeschen)));
            delete_i.setSpan(new CustomTypefaceSpan("", font), 0, delete_i.length(), 0);
            SpannableStringBuilder abortSPS = new SpannableStringBuilder(getString(R.string.abbrechen));
            abortSPS.setSpan(new CustomTypefaceSpan("", font), 0, abortSPS.length(), 0);
            CharSequence[] items = null;
            SpannableStringBuilder statemenu_i = null;
            // A teleprompt of another owner, compared ignoring case, only offers delete and
            // cancel; a null owner counts as own.
            if (tp.fromuser != null && !tp.fromuser.equalsIgnoreCase(Settings.getUserName(TelepromptImportActivity.this))){
                items = new CharSequence[]{delete_i, abortSPS};
            } else {
                // The label names the action: a private teleprompt shows the public option, a
                // public one the set-private option.
                statemenu_i = new SpannableStringBuilder((getString(Settings.isPrivate(TelepromptImportActivity.this, tp.id) ? R.string.oeffentlich : R.string.privat_setzen)));
                statemenu_i.setSpan(new CustomTypefaceSpan("", font), 0, statemenu_i.length(), 0);
                items = new CharSequence[]{statemenu_i, delete_i, abortSPS};
            }
            // For another owner's teleprompt, tapping delete gives index 0, which becomes 1 below,
            // and cancel gives 1, which becomes 2 and matches nothing.
            final boolean menOffset = statemenu_i != null;
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, int item) {
                    // without the private/public entry the indices shift by one
                    if (!menOffset)
                        item++;
                    // Toggling the flag marks the teleprompt modified and saves it, so the next
                    // upload sends the new state. The lists are notified so the private dot
                    // updates.
                    if (item == 0) {
                         Settings.setPrivate(TelepromptImportActivity.this, tp.id, !Settings.isPrivate(TelepromptImportActivity.this, tp.id));
                        //trigger update
                        ListView lv = (ListView) findViewById(R.id.importzuordnenlistview);
                        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                        lv = (ListView) findViewById(R.id.importlistview2);
                        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                        tp.isModified = 1;
                        DatabaseHelper db = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
                        try {
                            Dao dao = db.getDao(TelepromptFiles.class);
                            dao.update(tp);
                        } catch (SQLException e2) {
                            e2.printStackTrace();
                        }

                        dialog.dismiss();
                    }
                    if (item == 1) {

                        SpannableStringBuilder moechtest = new SpannableStringBuilder(getString(R.string.soll_dieser_teleprompter_wirklich_geloescht_werden));
                        moechtest.setSpan(new CustomTypefaceSpan("", font), 0, moechtest.length(), 0);
                        SpannableStringBuilder jaSPS = new SpannableStringBuilder(getString(R.string.ja));
                        jaSPS.setSpan(new CustomTypefaceSpan("", font), 0, jaSPS.length(), 0);
                        SpannableStringBuilder neinSPS = new SpannableStringBuilder(getString(R.string.nein));
                        neinSPS.setSpan(new CustomTypefaceSpan("", font), 0, neinSPS.length(), 0);
                        new AlertDialog.Builder(TelepromptImportActivity.this)
                                .setCancelable(false)
                                .setMessage(moechtest)
                                .setPositiveButton(jaSPS, (dialog1, which) -> {
                                    dialog1.dismiss();
                                    // After deleting, the search text is cleared and the activity
                                    // restarts with the same intent and no transition, so onCreate
                                    // reloads everything in the same mode.
                                    deleteTp(parent, tp);
                                    TextView tv = (TextView) findViewById(R.id.searchtextview);
                                    tv.setText("");
                                    // restart the activity without animation
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(getIntent());
                                    overridePendingTransition(0, 0);
                                }).setNegativeButton(neinSPS, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                                .show();
                        dialog.dismiss();
                    }

                }

            });
            AlertDialog levelDialog = builder.create();
            levelDialog.show();
            return true;
        }
        if (parent.getId() == R.id.importzuordnenlistview || parent.getId() == R.id.importlistview2) {
            final TelepromptFiles tp;
            if(parent.getId() == R.id.importzuordnenlistview ) {
                if(currentSearch_tpmarker != null)
                tp =  currentSearch_tpmarker.get(position);
                else if(showFremde)
                tp = tpsHasSongLocalFremd.get(position);
                else
                    tp =  tpsHasSongLocalMeins.get(position);
            } else{
                if(showOhneZurdnungen) {
                    // Menu positions here depend on a stored Spotify token. With one they are
                    // title, artist, Spotify, delete, cancel; without one they are title, artist,
                    // delete, cancel.
                    final TelepromptFiles unassignedTp;
                    if(currentSearch_tpmarker != null)
                        unassignedTp = currentSearch_tpmarker.get(position);
                    else
                        unassignedTp = tpsNoSongLocalAsTpf.get(position);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        SpannableStringBuilder title = new SpannableStringBuilder("Teleprompt:");
                        title.setSpan(new CustomTypefaceSpan("", font), 0, title.length(), 0);
                        builder.setTitle(title);
                        SpannableStringBuilder edittitle_i = new SpannableStringBuilder((getString(R.string.titel_aendern)));
                        edittitle_i.setSpan(new CustomTypefaceSpan("", font), 0, edittitle_i.length(), 0);
                        SpannableStringBuilder editartist_i = new SpannableStringBuilder(getString(R.string.interpret_aendern));
                        editartist_i.setSpan(new CustomTypefaceSpan("", font), 0, editartist_i.length(), 0);
                        SpannableStringBuilder delete_i = new SpannableStringBuilder((getString(R.string.loeschen)));
                        delete_i.setSpan(new CustomTypefaceSpan("", font), 0, delete_i.length(), 0);
                        SpannableStringBuilder abortSPS = new SpannableStringBuilder(getString(R.string.abbrechen));
                        abortSPS.setSpan(new CustomTypefaceSpan("", font), 0, abortSPS.length(), 0);

                        CharSequence[] items = null;

                    if(Settings.getSpotifyToken(TelepromptImportActivity.this) != null){
                        SpannableStringBuilder inspotify_i = new SpannableStringBuilder((getString(R.string.in_psotify_suchen)));
                        inspotify_i.setSpan(new CustomTypefaceSpan("", font), 0, inspotify_i.length(), 0);
                        items = new CharSequence[]{edittitle_i, editartist_i, inspotify_i, delete_i, abortSPS};
                    } else {
                        items = new CharSequence[]{edittitle_i, editartist_i, delete_i, abortSPS};
                    }
                        builder.setItems(items, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                if (which == 0 || which == 1) {
                                    final Song songToChange = unassignedTp.song;

                                    // 0 edits the title and 1 the artist; the current value
                                    // prefills the field.
                                    final String oldText = (which == 0 ? songToChange.title : songToChange.artist);
                                    final Dialog editDialog = new Dialog(TelepromptImportActivity.this);
                                    editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // The new-playlist layout is reused here as a one-field text
                                    // dialog.
                                    View view = li.inflate(R.layout.neueplaylist, null);
                                    setFont(view);

                                    final EditText nameEdit = (EditText) view.findViewById(R.id.neuePlaylistNameEditText);
                                    nameEdit.setText(oldText);
                                    view.findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Blank input only shows a toast and leaves the dialog
                                            // open.
                                            if (nameEdit.getText().toString().trim().equals("")) {
                                                Toast.makeText(TelepromptImportActivity.this, R.string.darf_nicht_leer_sein, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                                            editDialog.dismiss();
                                            String newName = nameEdit.getText().toString();
                                            // Unchanged text closes the dialog without saving
                                            // anything.
                                            if(newName.equals(oldText))
                                                return;

                                            // Both the stored server row and the in-memory song
                                            // change, and the server row is saved before any
                                            // matching.
                                            if(which == 0) {
                                                unassignedTp.fromServer.title = newName;
                                                unassignedTp.song.title = newName;
                                            } else {
                                                unassignedTp.fromServer.artist = newName;
                                                unassignedTp.song.artist = newName;
                                            }
                                            DatabaseHelper db = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
                                            try {
                                                Dao tpServerDao = db.getDao(TpFromServer.class);
                                                tpServerDao.update(unassignedTp.fromServer);


                                                // After the rename, the new key is looked up in the
                                                // cache, so the teleprompt can now be assigned. The
                                                // first local song within 7000 ms either side takes
                                                // the teleprompt itself: its file path is set, it is
                                                // stored as a TelepromptFiles row with the
                                                // teleprompterID as id, and the server row is
                                                // deleted.
                                                ArrayList<Song> ss = allSongTitlesArtists.get(
                                                        (unassignedTp.song.title + unassignedTp.song.artist).replaceAll("[^a-zA-Z]+", "").toLowerCase()
                                                        );
                                                if(ss != null){
                                                    Dao filesDao = db.getDao(TelepromptFiles.class);

                                                    Random r = null;
                                                    boolean firstSet = false;
                                                    for (int i=0; i<ss.size(); i++) {
                                                        Song s = ss.get(i);
                                                            // local songs within 7 seconds of the teleprompt's duration match
                                                            if (   unassignedTp.song.duration-7000 < s.duration  &&
                                                                    unassignedTp.song.duration + 7000 > s.duration) {
                                                                if(!firstSet ){
                                                                    unassignedTp.filePath = s.filePath;
                                                                    firstSet = true;
                                                                    filesDao.create(unassignedTp);
                                                                    filesDao.updateId(unassignedTp, unassignedTp.fromServer.teleprompterID);
                                                                    tpServerDao.delete(unassignedTp.fromServer);
                                                                } else {
                                                                    // Every further match gets a new TelepromptFiles row
                                                                    // with a random id below 2000000000, flagged
                                                                    // serverflags 1, plus copies of all Teleprompt rows
                                                                    // of the original re-keyed to the new row's id.
                                                                    if(r == null)
                                                                        r = new Random();
                                                                    TelepromptFiles tf2 = new TelepromptFiles();
                                                                    tf2.filePath = s.filePath;
                                                                    tf2.isActive = true;
                                                                    tf2.hashvalue = unassignedTp.fromServer.hashvalue;
                                                                    tf2.fromuser = unassignedTp.fromServer.username;
                                                                    tf2.name = unassignedTp.name;
                                                                    tf2.serverflags = 1;
                                                                    filesDao.create(tf2);
                                                                    filesDao.updateId(tf2, r.nextInt(2000000000));
                                                                    //insert into teleprompt
                                                                    Dao tpDao = db.getDao(Teleprompt.class);
                                                                    QueryBuilder<Teleprompt, Integer> queryBuilder = tpDao.queryBuilder();
                                                                    queryBuilder.where().eq("tpId", unassignedTp.fromServer.teleprompterID);
                                                                    ArrayList<Teleprompt> tps = (ArrayList<Teleprompt>) queryBuilder.query();
                                                                    for (int j = 0; j < tps.size(); j++) {
                                                                        Teleprompt tp = new Teleprompt();
                                                                        tp.tpId = tf2.id;
                                                                        tp.position = tps.get(j).position;
                                                                        tp.text = tps.get(j).text;
                                                                        tp.pulszone = tps.get(j).pulszone;
                                                                        tpDao.create(tp);
                                                                    }
                                                                }

                                                        }
                                                    }
                                                }
                                                // The cache is cleared and all lists are reloaded,
                                                // so an assigned teleprompt leaves the unassigned
                                                // list.
                                                allSongTitlesArtists = null;
                                                initData(Settings.getUserName(TelepromptImportActivity.this));

                                                ListView lv = (ListView) findViewById(R.id.importzuordnenlistview);
                                                ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                                                lv = (ListView) findViewById(R.id.importlistview2);
                                                ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();

                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });

                                    view.findViewById(R.id.abbrechenbutton).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                                            editDialog.dismiss();

                                        }
                                    });

                                    editDialog.setContentView(view);
                                    editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                        }
                                    });
                                    editDialog.show();
                                    // The keyboard is forced open and focus moves to the field
                                    // once the dialog shows.
                                    editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                    nameEdit.requestFocus();

                                }
                                // Each menu-started search resets didSpotifyFail, which allows one
                                // login attempt on a 401.
                                if (which == 2 && Settings.getSpotifyToken(TelepromptImportActivity.this) != null){
                                    didSpotifyFail = false;
                                    sucheSongInSpotify(unassignedTp);
                                }
                                // Delete sits at position 2 without a token and at position 3 with
                                // one.
                                if (which == 2 && Settings.getSpotifyToken(TelepromptImportActivity.this) == null || which == 3 && Settings.getSpotifyToken(TelepromptImportActivity.this) != null) {

                                    SpannableStringBuilder moechtest = new SpannableStringBuilder(getString(R.string.soll_dieser_teleprompter_wirklich_geloescht_werden));
                                    moechtest.setSpan(new CustomTypefaceSpan("", font), 0, moechtest.length(), 0);
                                    SpannableStringBuilder jaSPS = new SpannableStringBuilder(getString(R.string.ja));
                                    jaSPS.setSpan(new CustomTypefaceSpan("", font), 0, jaSPS.length(), 0);
                                    SpannableStringBuilder neinSPS = new SpannableStringBuilder(getString(R.string.nein));
                                    neinSPS.setSpan(new CustomTypefaceSpan("", font), 0, neinSPS.length(), 0);
                                    new AlertDialog.Builder(TelepromptImportActivity.this)
                                            .setCancelable(false)
                                            .setMessage(moechtest)
                                            .setPositiveButton(jaSPS, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    deleteTp(parent, unassignedTp);
                                                }
                                            }).setNegativeButton(neinSPS, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                            .show();
                                    dialog.dismiss();
                                }
                                dialog.dismiss();
                            }

                        });
                        AlertDialog levelDialog = builder.create();
                        levelDialog.show();
                        return true;
                }
                Object obj = allTpMitZuordnung_toShow.get(position);
                if (!(obj instanceof TelepromptFiles))
                    return true;
                 tp = (TelepromptFiles) obj;
            }
            // Long presses on the others' list end here, in a plain delete confirmation.
            SpannableStringBuilder moechtest = new SpannableStringBuilder(getString(R.string.soll_dieser_teleprompter_wirklich_geloescht_werden));
            moechtest.setSpan(new CustomTypefaceSpan("", font), 0, moechtest.length(), 0);
            SpannableStringBuilder jaSPS = new SpannableStringBuilder(getString(R.string.ja));
            jaSPS.setSpan(new CustomTypefaceSpan("", font), 0, jaSPS.length(), 0);
            SpannableStringBuilder neinSPS = new SpannableStringBuilder(getString(R.string.nein));
            neinSPS.setSpan(new CustomTypefaceSpan("", font), 0, neinSPS.length(), 0);

            new AlertDialog.Builder(this).setCancelable(false).setMessage(moechtest).setPositiveButton(jaSPS, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteTp(parent, tp);
                }
            })
                    .setNegativeButton(neinSPS, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        return true;

    }

	/**
	 * Searches Spotify for tracks matching the teleprompt's artist and title with the stored
	 * token. A 401 leads to the login once; the hits fill spotifySearchResults and slide in the
	 * Spotify list; any other failure shows an error.
	 */
	void sucheSongInSpotify(final TelepromptFiles tpf) {//erwartet Titel und artist des Files
		this.currentTpfFromSpotify = tpf;
		progressdialog = new ProgressDialog(this);
		progressdialog.setMessage(getString(R.string.durchsuche_spotify));
		progressdialog.setCancelable(false);
		progressdialog.show();
		Thread searchSong = new Thread(new Runnable() {
			@Override
			public void run() {
				// The query restricts matches to the artist and track fields; %22 and %20 are the
				// encoded quote and space around the URL-encoded values.
				String urlString = "https://api.spotify.com/v1/search?q=artist:%22" + URLEncoder.encode(tpf.song.artist) + "%22%20track:%22" + URLEncoder.encode(tpf.song.title) + "%22&type=track";
				try {
					URL url = new URL(urlString);
					final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Authorization", "Bearer " + Settings.getSpotifyToken(TelepromptImportActivity.this));
					// getResponseCode sends the request, and 401 means the token was rejected.
					if (conn.getResponseCode() == 401) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (didSpotifyFail) {
									progressdialog.dismiss();
									showMessage(getString(R.string.ein_fehler_ist_aufgetreten_internetverbindung_spotify));
								} else {
									progressdialog.dismiss();
									Toast.makeText(TelepromptImportActivity.this, R.string.fuehre_spotify_login_durch, Toast.LENGTH_SHORT).show();
									didSpotifyFail = true;
									doSpotifyLogin();
								}
							}
						});
						return;
					}

					// The whole body is read; the first line is appended without a newline.
					InputStream stream = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
					StringBuffer buffer = new StringBuffer();
					String buff = reader.readLine();
					buffer.append(buff);
					String line;
					while ((line = reader.readLine()) != null) {
						System.out.println(line);
						buffer.append(line + "\n");
					}
					reader.close();


					// The tracks sit under tracks.items in the reply.
					JSONObject temp = new JSONObject(buffer.toString());
					temp = temp.getJSONObject("tracks");
					final JSONArray arraySongs = temp.getJSONArray("items");


					runOnUiThread(new Runnable() {
						public void run() {
							progressdialog.dismiss();

							// Old hits are cleared even when nothing was found.
							spotifySearchResults.clear();
							if (arraySongs.length() == 0) {

								showMessage(getString(R.string.kein_passender_titel_in_psotify_gefunden));
							} else {
								for (int i = 0; i < arraySongs.length(); i++) {
									try {
										JSONObject json_song = arraySongs.getJSONObject(i);
										String songId = json_song.getString("id");
										// Items whose id reads as the text "null" are skipped; a
										// bad item is logged and the others are still processed.
										if (songId != null && !songId.equals("null")) {
											TpFromServer tpFromServer = new TpFromServer();
											tpFromServer.album = json_song.getJSONObject("album").getString("name");
											JSONArray jartistarray = json_song.getJSONArray("artists");
											tpFromServer.artist = jartistarray.getJSONObject(0).getString("name");
											// Several artists are joined with ", ", e.g. "A" and
											// "B" give "A, B".
											for (int j = 1; j < jartistarray.length(); j++) {
												tpFromServer.artist += ", " + jartistarray.getJSONObject(j).getString("name");
											}
											// duration_ms is in milliseconds, the same unit the
											// local duration match uses.
											tpFromServer.duration = json_song.getInt("duration_ms");
											tpFromServer.spotifyId = json_song.getString("id");
											tpFromServer.title = json_song.getString("name");
											spotifySearchResults.add(tpFromServer);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								isSpotifyListVisible = true;
								ListView spotifyList = ((ListView) findViewById(R.id.spotifyListView));
								spotifyList.setVisibility(View.VISIBLE);
								((BaseAdapter) spotifyList.getAdapter()).notifyDataSetChanged();
								//animate sliding up from bottom
								TranslateAnimation animate = new TranslateAnimation(0, 0, spotifyList.getHeight(), 0);
								animate.setDuration(400);
								spotifyList.startAnimation(animate);
							}
						}
					});

				} catch (final Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressdialog.dismiss();
							showMessage(getString(R.string.ein_fehler_ist_aufgetreten_internetverbindung_spotify));
						}
					});
				}

			}
		});
		searchSong.start();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("Configchanged: " + newConfig.toString());
	}

	/**
	 * Deletes every checked teleprompt of the unassigned list after one confirmation.
	 */
	public void deleteTp2(View v) {
		SpannableStringBuilder message = new SpannableStringBuilder(getString(R.string.sollen_diese_teleprompter_wirklich_geloescht_werden));
		message.setSpan(new CustomTypefaceSpan("", font), 0, message.length(), 0);
		SpannableStringBuilder yes = new SpannableStringBuilder(getString(R.string.ja));
		yes.setSpan(new CustomTypefaceSpan("", font), 0, yes.length(), 0);
		SpannableStringBuilder no = new SpannableStringBuilder(getString(R.string.nein));
		no.setSpan(new CustomTypefaceSpan("", font), 0, no.length(), 0);
		new AlertDialog.Builder(TelepromptImportActivity.this).setCancelable(false).setMessage(message).setPositiveButton(yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
				try {
					Dao<TelepromptFiles, Integer> tpfDao = helper.getDao(TelepromptFiles.class);
					Dao<Teleprompt, Integer> telepromptDao = helper.getDao(Teleprompt.class);
					Dao<TpFromServer, Integer> tpfsDao = helper.getDao(TpFromServer.class);

					for (int i = 0; i < tpsNoSongLocalAsTpf.size(); i++) {
						if (tpsNoSongLocalAsTpf.get(i).isChecked) {
							// For each checked row, its Teleprompt rows (by tpId), its server row
							// (by teleprompterID) and its own row are deleted.
							DeleteBuilder<Teleprompt, Integer> deleteFilefromSql = telepromptDao.deleteBuilder();
							deleteFilefromSql.where().eq("tpId", tpsNoSongLocalAsTpf.get(i).id);
							deleteFilefromSql.delete();

							DeleteBuilder<TpFromServer, Integer> deleteTpfs = tpfsDao.deleteBuilder();
							deleteTpfs.where().eq("teleprompterID", tpsNoSongLocalAsTpf.get(i).id);
							deleteTpfs.delete();
							tpfDao.delete(tpsNoSongLocalAsTpf.get(i));

							// teleprompter ids in settings zum Löschen auf dem Server vormerken
							if (!Settings.getUserName(TelepromptImportActivity.this).equals("")) {
									// This runs only for a logged-in user. Rows of another,
									// non-empty owner go to the others' deletion queue, the rest
									// to the own queue.
									if (tpsNoSongLocalAsTpf.get(i).fromuser != null && !tpsNoSongLocalAsTpf.get(i).fromuser.equals("") && !tpsNoSongLocalAsTpf.get(i).fromuser.equals(Settings.getUserName(TelepromptImportActivity.this))) {
										Settings.addDeleteOnServerFremd(TelepromptImportActivity.this, tpsNoSongLocalAsTpf.get(i).id);
									} else {
									Settings.addDeleteOnServer(TelepromptImportActivity.this, tpsNoSongLocalAsTpf.get(i).id);
									}
							}

							tpsHasSongLocalFremd.remove(tpsNoSongLocalAsTpf.get(i));
							tpsHasSongLocalMeins.remove(tpsNoSongLocalAsTpf.get(i));
							tpsNoSongLocalAsTpf.remove(i);

							// Removing at i shifts the next row into i, so i steps back: for [a✓,
							// b✓, c] both a and b are deleted and c is then checked.
							i--;
							((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();

						}
					}
					// Headers are recomputed because the removals change which rows are
					// neighbours.
					enableSongHeaders(tpsNoSongLocalAsTpf);

				} catch (SQLException e) {
					showMessage(getString(R.string.beim_loeschen_ist_ein_fehler_aufgetreten) + e.toString());
				}
				((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();
				((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter()).notifyDataSetChanged();
			}
		}).setNegativeButton(no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Makes all own teleprompts public, stores status 2, hides the chooser overlay and reopens
	 * menuTp, which now skips the chooser.
	 */
	public void setzeoffen(View v) {
		Settings.setPrivateStatus(this, 2);
		for (int i = 0; i < tpsHasSongLocalMeins.size(); i++) {
			Settings.setPrivate(this, tpsHasSongLocalMeins.get(i).id, false);
		}
		findViewById(R.id.privatoffenlayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.alphaView).setVisibility(View.INVISIBLE);
		findViewById(R.id.privatoffenclosebtn).setVisibility(View.INVISIBLE);
		((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter()).notifyDataSetChanged(); //aktualisiere Listen
		((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();
		menuTp(null);
	}

	/**
	 * Works like setzeoffen, but stores status 1 and marks all own teleprompts private.
	 */
	public void setzeprivat(View v) {
		Settings.setPrivateStatus(this, 1);
		for (int i = 0; i < tpsHasSongLocalMeins.size(); i++) {
			Settings.setPrivate(this, tpsHasSongLocalMeins.get(i).id, true);
		}
		findViewById(R.id.privatoffenlayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.alphaView).setVisibility(View.INVISIBLE);
		findViewById(R.id.privatoffenclosebtn).setVisibility(View.INVISIBLE);
		((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter()).notifyDataSetChanged(); //aktualisiere Listen
		((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();
		menuTp(null);
	}

	/**
	 * Only hides the chooser. The status stays 0, so menuTp shows the chooser again next time.
	 */
	public void closeoffenprivat(View v) {
		findViewById(R.id.privatoffenlayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.alphaView).setVisibility(View.INVISIBLE);
		findViewById(R.id.privatoffenclosebtn).setVisibility(View.INVISIBLE);
	}

    /**
     * Requires a login and pro. In the others' mode it runs syncfremde, and while the privacy
     * status is still 0 it first shows the public/private chooser. Otherwise it offers five
     * entries: download changes since the last sync, download everything, upload modified own
     * teleprompts, export them as text, or cancel.
     */
    public void menuTp(View view)
    {
        if (isNichPro(false)) {
            return;
        }

        if (showFremde)
        {
            syncfremde();
            return;
        }

        if (Settings.getPrivateStatus(this) == 0)
        {
            findViewById(R.id.privatoffenlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.alphaView).setVisibility(View.VISIBLE);
            findViewById(R.id.privatoffenclosebtn).setVisibility(View.VISIBLE);
            return;
        }

        AlertDialog.Builder b = new AlertDialog.Builder(this);

        SpannableStringBuilder str = new SpannableStringBuilder("Teleprompt:");
        str.setSpan (new CustomTypefaceSpan ("", font), 0, str.length(), 0);

        b.setTitle(str);

        str = new SpannableStringBuilder(getString(R.string.download_vom_server));
        str.setSpan (new CustomTypefaceSpan ("", font), 0, str.length(), 0);

        SpannableStringBuilder str2 = new SpannableStringBuilder(getString(R.string.download_all));
        str2.setSpan (new CustomTypefaceSpan ("", font), 0, str2.length(), 0);

        SpannableStringBuilder str3 = new SpannableStringBuilder(getString(R.string.upload_zum_server));
        str3.setSpan (new CustomTypefaceSpan ("", font), 0, str3.length(), 0);

        SpannableStringBuilder str4 = new SpannableStringBuilder("Meine TP-Marker exportieren");
        str4.setSpan (new CustomTypefaceSpan ("", font), 0, str4.length(), 0);

        SpannableStringBuilder str5 = new SpannableStringBuilder(getString(R.string.abbrechen));
        str5.setSpan (new CustomTypefaceSpan ("", font), 0, str5.length(), 0);

        b.setItems(new SpannableStringBuilder[] {str, str2, str3, str4, str5}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0)
                {
                    // Only the login is checked again; pro was already checked on entry.
                    if (isNichPro(true)) {
                        return;
                    }
                    // Credentials are read on the UI thread and passed to the worker as finals.
                    final String username = Settings.getUserName(TelepromptImportActivity.this);
                    final String passwort = Settings.getPassword(TelepromptImportActivity.this);
                    progressdialog = new ProgressDialog(TelepromptImportActivity.this);
                    progressdialog.setMessage(getString(R.string.hole_vom_server));
                    progressdialog.setCancelable(false);
                    progressdialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String lastSync;
                            StringBuffer sb = new StringBuffer();

                            try {
                                // erst löschen
                                TelepromptFiles.deleteTpOnServer(TelepromptImportActivity.this,
                                        username, passwort);

                                // dann anfragen
                                final String url = "https://www.player-api.example/app_api/player_downloadTeleprompterByUser.php?username="
                                        + URLEncoder.encode(username)
                                        + "&password=" + URLEncoder.encode(passwort)
                                        + "&lastSyncDate=" + Settings.getLastSyncDate(TelepromptImportActivity.this).replace(" ", "%20");

                                // The returned date becomes the next lastSyncDate. It is stored
                                // only after the call succeeds, so a failed run repeats from the
                                // old date.
                                lastSync = TelepromptFiles.getUserTpFromServer(TelepromptImportActivity.this,
                                        URLEncoder.encode(username), passwort, sb, url, true);

                                Settings.setLastSyncDate(TelepromptImportActivity.this, lastSync);

                            } catch (final Exception ex) {
                                ex.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        progressdialog.dismiss();
                                        showMessage(getString(R.string.please_check_your_internet_connection) + " " + ex.toString());
                                    }
                                });
                                return;
                            }

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    progressdialog.dismiss();
                                    showMessage(getString(R.string.erfolgreich_synchronisiert));

                                    // initData runs on the UI thread here, after the dialog is
                                    // dismissed.
                                    initData(Settings.getUserName(TelepromptImportActivity.this));

                                    ((BaseAdapter) (((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter())).notifyDataSetChanged();

                                }
                            });
                        }
                    }).start();

                    return;
                }

                else if (which == 1)
                {
                    if (isNichPro(true)) {
                        return;
                    }
                    final String username = Settings.getUserName(TelepromptImportActivity.this);
                    final String passwort = Settings.getPassword(TelepromptImportActivity.this);
                    progressdialog = new ProgressDialog(TelepromptImportActivity.this);
                    progressdialog.setMessage(getString(R.string.hole_vom_server));
                    progressdialog.setCancelable(false);
                    progressdialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String lastSync;
                            StringBuffer sb = new StringBuffer();

                            try {
                                // erst löschen
                                TelepromptFiles.deleteTpOnServer(TelepromptImportActivity.this,
                                        username, passwort);

                                // dann anfragen
                                final String url = "https://www.player-api.example/app_api/player_downloadTeleprompterByUserAll.php?username="
                                        + URLEncoder.encode(username)
                                        + "&password=" + URLEncoder.encode(passwort)
                                        + "&lastSyncDate=" + 0;

                                lastSync = TelepromptFiles.getUserTpFromServer(TelepromptImportActivity.this,
                                        URLEncoder.encode(username), passwort, sb, url, true);

                                Settings.setLastSyncDate(TelepromptImportActivity.this, lastSync);

                            } catch (final Exception ex) {
                                ex.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        progressdialog.dismiss();
                                        showMessage(getString(R.string.please_check_your_internet_connection) + " " + ex.toString());
                                    }
                                });
                                return;
                            }

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    progressdialog.dismiss();
                                    showMessage(getString(R.string.erfolgreich_synchronisiert));

                                    initData(Settings.getUserName(TelepromptImportActivity.this));

                                    ((BaseAdapter) (((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter())).notifyDataSetChanged();

                                }
                            });
                        }
                    }).start();

                    return;
                }

                else if (which == 2)
                {
                    try {

                        // hier json mit den geänderten files erstellen
                        final JSONObject jsonObj = new JSONObject();
                        final JSONArray arr = new JSONArray();

                        // Only own teleprompts with isModified set are sent, and a row whose JSON
                        // comes back null is skipped.
                        for (int i = 0; i < tpsHasSongLocalMeins.size(); i++) {

                            if (tpsHasSongLocalMeins.get(i).isModified != 0)
                            {
                                JSONObject obj = tpsHasSongLocalMeins.get(i).getTpJson(TelepromptImportActivity.this);
                                if (obj != null) {
                                    arr.put(obj);
                                }
                            }
                        }

                        // With nothing changed and nothing queued for server deletion, the upload
                        // stops with a message.
                        if (arr.length() == 0 && Settings.getToDeleteOnServer(TelepromptImportActivity.this).equals(""))
                        {
                            dialog.dismiss();

                            showMessage(getString(R.string.alle_teleprompts_sind_bereits_synchronisiert));
                            return;
                        }

                        jsonObj.put("arr", arr);

                        progressdialog = new ProgressDialog(TelepromptImportActivity.this);
                        progressdialog.setMessage(getString(R.string.synchronisiere));
                        progressdialog.setCancelable(false);
                        progressdialog.show();

                        final StringBuffer result = new StringBuffer();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    String username = Settings.getUserName(TelepromptImportActivity.this);
                                    String password = Settings.getPassword(TelepromptImportActivity.this);

                                    // The modified teleprompts are posted as one form field "json"
                                    // holding the URL-encoded array; setDoOutput switches the
                                    // connection to POST.
                                    if (arr.length() != 0) {
                                        // am server die änderungen vornehmen
                                        URL url;
                                        final String json = jsonObj.toString();
                                        String str = "https://www.player-api.example/app_api/player_uploadTeleprompter_spotify.php?username=" + URLEncoder.encode(username) + "&password=" + URLEncoder.encode(password);
                                        url = new URL(str);


                                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                                        connection.setDoOutput(true);

                                        OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                                        wr.write("json=" + URLEncoder.encode(json));
                                        wr.flush();

                                        InputStream inputStream = connection.getInputStream();
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                                        // The first line has no newline and later lines do, so a
                                        // single-line reply "OK" reads back as exactly "OK".
                                        String line = reader.readLine();
                                        result.append(line);

                                        while (line != null) {
                                            line = reader.readLine();
                                            if (line != null) {
                                                System.out.println(line);
                                                result.append(line + "\n");
                                            }
                                        }

                                        reader.close();
                                        connection.disconnect();
                                    }

                                    // alles gelöscht
                                    TelepromptFiles.deleteTpOnServer(TelepromptImportActivity.this, username, password);

                                    // When only deletions were sent, the result is empty and gets
                                    // a success text, which is not "OK" and so is shown as a
                                    // message below.
                                    if (result.toString().equals(""))
                                    {
                                        result.append(getString(R.string.update_erfolgreich));
                                    }

                                } catch (final Exception ex) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressdialog.dismiss();
                                            showMessage(getString(R.string.please_check_your_internet_connection) + " " + ex.toString());
                                        }
                                    });
                                    return;
                                }

                                final String str = result.toString();
                                TelepromptImportActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {

                                        progressdialog.dismiss();

                                        // Only an exact "OK" clears isModified on all own rows.
                                        // Any other reply is shown, and the rows stay marked for
                                        // the next upload.
                                        if (str.equals("OK")) {
                                            showMessage(String.format(getString(R.string.erfolgreich_tp_marker_hochgeladen), arr.length()));

                                            // alle geänderten auf nicht changed setzn

                                            DatabaseHelper db = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);

                                            try {

                                                Dao<TelepromptFiles, Integer> dao = db.getDao(TelepromptFiles.class);

                                                for (int i = 0; i < tpsHasSongLocalMeins.size(); i++)
                                                {
                                                    if (tpsHasSongLocalMeins.get(i).isModified != 0)
                                                    {
                                                        tpsHasSongLocalMeins.get(i).isModified = 0;

                                                        dao.update(tpsHasSongLocalMeins.get(i));
                                                    }
                                                }

                                            }
                                            catch (SQLException e)
                                            {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            showMessage(str);
                                        }


                                    }
                                });
                            }
                        }).start();
                    }
                    catch (SQLException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                if (which == 3) {

                    // Builds plain text per teleprompt: a line "title, artist - length", an
                    // optional album line, the technique or a no-entry text, the bpm, the name
                    // unless it is the default Notiz/Notice, and the owner, with a blank line
                    // after each.
                    if (tpsHasSongLocalMeins.size() == 0)
                    {
                        Toast.makeText(TelepromptImportActivity.this, R.string.keine_tp_marker_vorhanden, Toast.LENGTH_LONG).show();
                    }

                    String txt = "";
                    for (int i = 0; i < tpsHasSongLocalMeins.size(); i++)
                    {
                        TelepromptFiles mein = tpsHasSongLocalMeins.get(i);

                        // Rows without a song are left out of the export.
                        if (mein.song == null)
                        {
                            continue;
                        }

                        txt += mein.song.title + ", " + mein.song.artist + " - " + mein.song.getLaengeAsString() + "\r\n";

                        if (mein.song.album != null && !mein.song.album.equals(""))
                            txt += mein.song.album + "\r\n";

                        txt += getString(R.string.fahrtechnik_);
                        String technik = mein.getTechnique(TelepromptImportActivity.this);
                        // "Technik" and "Technique" count as no technique.
                        if (technik != null && !technik.equals("") && !technik.equals("Technik") && !technik.equals("Technique")) {
                            txt += technik + " | ";
                        } else {
                            txt += getString(R.string.kein_eintrag);
                        }

                        if (mein.song.bpm != null && !mein.song.bpm.equals(""))
                            txt += mein.song.bpm + " BPM" + " | ";

                        if (mein.getNameOnly(TelepromptImportActivity.this) != null && !mein.getNameOnly(TelepromptImportActivity.this).equals("Notiz") && !mein.getNameOnly(TelepromptImportActivity.this).equals("Notice"))
                            txt += mein.getNameOnly(TelepromptImportActivity.this);

                        txt += "\r\n" + getString(R.string.besitzer) + ": ";

                        txt += mein.fromuser;

                        txt +=  "\r\n\r\n";
                    }

                    sendTextAsMail(txt);
                }

                dialog.dismiss();
            }
        });

        b.show();

    }

    /**
     * Writes the text to tp.txt, replacing any older copy. On API 23 and up the file goes to the
     * app's external files folder, before that to a folder on shared external storage. The file is
     * then offered to any app that accepts ACTION_SEND with a file URI.
     */
    void sendTextAsMail(String txt)
    {
        File file;
        if (Build.VERSION.SDK_INT >= 23) {
            File mkdir = new File(getExternalFilesDir(null) + "/textexport");
            mkdir.mkdir();
            file = new File(getExternalFilesDir(null) + "/textexport/tp.txt");

        } else {
            File mkdir = new File(Environment.getExternalStorageDirectory() + "/coachyyplayertp");
            mkdir.mkdir();
            file = new File(Environment.getExternalStorageDirectory() + "/coachyyplayertp/tp.txt");
        }

        // android 7 hat was gegen file://
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The StrictMode method is looked up by name and invoked on null because it is
                // static. A failure there is only logged, and the export still goes ahead.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final Intent email = new Intent(android.content.Intent.ACTION_SEND);


        email.setType("plain/text");


        try {
            FileOutputStream fs = new FileOutputStream(file);
            fs.write(txt.getBytes());
            fs.close();


            Uri uri = Uri.fromFile(file);

            email.putExtra(Intent.EXTRA_STREAM, uri);
            startActivityForResult(Intent.createChooser(email, getString(R.string.send_to)), 666);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            Toast.makeText(this, R.string.ein_fehler_ist_aufgetreten, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Loads up to 300 tips from the start straight into a PDF, not into the list.
     */
    public void generateTippsPfd(View view)
    {
        loadTipps(0, 300, true);
    }

    /**
     * Downloads the server results flagged for import.
     */
    public void startedownload(View view) {

        final ArrayList<TpFromServer> notemptyArray = new ArrayList<>();

        final JSONArray array = new JSONArray();

        for (int i = 0; i < tpsResultFromServer.size(); i++)
        {
            if (tpsResultFromServer.get(i).shouldImport)
            {
                array.put(tpsResultFromServer.get(i).teleprompterID);
                notemptyArray.add(tpsResultFromServer.get(i));
            }
        }

        // Without any flagged row nothing is sent.
        if (notemptyArray.size() == 0)
        {
            showMessage(getString(R.string.bitte_mindestens_einen_eintrag_auswaehlen));
            return;
        }

        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage(getString(R.string.suche));
        progressdialog.setCancelable(false);
        progressdialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {

                StringBuffer sb = new StringBuffer();

                // The JSON array text minus its brackets gives the id list, e.g. [12,34] becomes
                // "12,34".
                String idsToLoad = array.toString();

                idsToLoad = idsToLoad.replace("[", "");
                idsToLoad = idsToLoad.replace("]", "");

                final String userName = Settings.getUserName(TelepromptImportActivity.this);

                final String password = Settings.getPassword(TelepromptImportActivity.this);

                final String url = "https://www.player-api.example/app_api/player_downloadTeleprompter2_spotify.php?teleprompterID=" + idsToLoad + "&username=" + URLEncoder.encode(userName) + "&password=" + URLEncoder.encode(password);

                try {

                    TelepromptFiles.getUserTpFromServer(TelepromptImportActivity.this,
                            URLEncoder.encode(userName), password, sb, url, false);

                    TelepromptImportActivity.this.runOnUiThread(new Runnable() {
                        public void run() {

                            progressdialog.dismiss();

                            // After the import the lists are reloaded and onBackPressed slides the
                            // result panel away.
                            initData(userName);
                            Toast.makeText(TelepromptImportActivity.this, R.string.erfolgreich_importiert, Toast.LENGTH_SHORT).show();

                            onBackPressed();

                            if (findViewById(R.id.importzuordnenlistview) != null) {
                                ((BaseAdapter) (((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter())).notifyDataSetChanged();
                            }

                            if (findViewById(R.id.importlistview2) != null) {
                                ((BaseAdapter) (((ListView) findViewById(R.id.importlistview2)).getAdapter())).notifyDataSetChanged();
                            }
                        }
                    });

                } catch (final Exception e) {

                    e.printStackTrace();

                    TelepromptImportActivity.this.runOnUiThread(new Runnable() {
                        public void run() {


                            Toast.makeText(TelepromptImportActivity.this, getString(R.string.please_check_your_internet_connection) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            progressdialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Writes the current server results as a PDF song list.
     */
    public void exportsuche(final View view)
    {
        PdfGenerator pdfGenerator = new PdfGenerator();
        pdfGenerator.generateSongList(this, tpsResultFromServer, "Songliste", "tp.pdf");
    }


    /**
     * Tab positions refer to the pages left after onCreate's removals.
     */
    public void tab1(View view)
    {
        pager.setCurrentItem(0, true);
    }

        public void tab2(View view)
        {
            pager.setCurrentItem(1, true);
        }

            public void tab3(View view)
            {
                pager.setCurrentItem(2, true);
            }

    /**
     * Each press closes only the topmost item, in this order: a temporary playlist picker, the
     * playlist panel, the Spotify list, the server result panel, then an active search. Only with
     * none of them open does the activity close.
     */
    @Override
    public void onBackPressed() {
        // Wir schauen nach ob eine temporäre Liste offen ist um diese als erstes zu entfernen
        View playlistPicker = findViewById(R.id.pllisttmp);
        if (playlistPicker != null) {
            ViewGroup rootView = (ViewGroup) findViewById(R.id.telepromptimportrootview);
            rootView.removeView(playlistPicker);
        } else {
            if (isPlaylistListVisible) {
                final View v = findViewById(R.id.playlistListLayout);
                isPlaylistListVisible = false;
                final float x = v.getX();
                final int h = v.getHeight();
                // The panel slides down by its x position plus its height and becomes invisible
                // when the slide ends, while the dimming view fades out at the same time.
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, x + h);
                anim.setDuration(400);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        v.setVisibility(View.INVISIBLE);
                    }
                });
                v.startAnimation(anim);
                AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.0f);
                final View av = findViewById(R.id.alphaView);
                anim2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        av.setVisibility(View.INVISIBLE);
                    }
                });
                anim2.setDuration(400);
                av.startAnimation(anim2);
            } else if (isSpotifyListVisible) {
                isSpotifyListVisible = false;
                final View v = findViewById(R.id.spotifyListView);
                int h = v.getHeight();
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, h);
                anim.setDuration(400);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        v.setVisibility(View.INVISIBLE);
                    }
                });
                v.startAnimation(anim);
            } else if (isTpsListVisible) {
                isTpsListVisible = false;

                final View v = findViewById(R.id.tpimportlistviewlayout);
                float h = v.getHeight();
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, h);
                anim.setDuration(400);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        v.setVisibility(View.INVISIBLE);
                    }
                });
                v.startAnimation(anim);
            } else if (currentSearch_tpmarker != null) {
                EditText searchtText = (EditText) findViewById(R.id.searchtextview);
                searchtText.setText("");
            }
            else
                super.onBackPressed();
        }
    }
    /**
     * Moves the tab indicator with the pager. Its width is the bar width divided by the page
     * count, plus 2 dp; its left margin is (position + offset) times that share, minus 1 dp.
     * Example: a 900 px bar, 3 pages and density 2 give a width of 300 + 4 = 304 px, and halfway
     * from page 1 to 2 the margin is 1.5 × 300 − 2 = 448 px.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabIndicator == null) {
            tabIndicator = findViewById(R.id.tabindicator);
        }
        if (tabbar == null)
            tabbar = findViewById(R.id.tabbar);

        // With no tab bar in the layout nothing is moved.
        if (tabbar == null)
            return;

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        if (tabWith == 0) {
            tabWith = tabbar.getMeasuredWidth();
            param.width = Math.round((tabWith / pager.getChildCount()) + (displayDensity * 2));
        }

        param.leftMargin = Math.round(((position + positionOffset) * tabWith / pager.getChildCount()) - (displayDensity));
        tabIndicator.setLayoutParams(param);
        tabbar.requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        // The tips page loads its first 30 rows on its first visit, and only when the tips tab
        // exists.
        if (position == 2 && tipps.size() == 0 && hasTippsTab) {
            loadTipps(0, 30, false);
        }
    }

    /**
     * Non-pro users get a purchase offer instead. Otherwise it fetches limit tips from offset,
     * with the optional start date, and either builds a PDF titled with the returned date range or
     * appends them to the tips list.
     */
    void loadTipps(final int offset, final int limit, final boolean createPDF) {//Prüfe ob ProUser ist, da Tipps nur für Pro-Nutzer
        if (!Settings.getProUser(this)) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            SpannableStringBuilder stringannddr = new SpannableStringBuilder(
                    getString(R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_));
            stringannddr.setSpan(new CustomTypefaceSpan("", font), 0,
                    stringannddr.length(), 0);
            b.setMessage(stringannddr);

            stringannddr = new SpannableStringBuilder(getString(R.string.ja));
            stringannddr.setSpan(new CustomTypefaceSpan("", font), 0,
                    stringannddr.length(), 0);
            b.setPositiveButton(stringannddr, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(TelepromptImportActivity.this, KaufenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });

            stringannddr = new SpannableStringBuilder(getString(R.string.nein));
            stringannddr.setSpan(new CustomTypefaceSpan("", font), 0,
                    stringannddr.length(), 0);
            b.setNegativeButton(stringannddr, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog ad = b.create();
            ad.show();
            return;
        }
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage(getString(R.string.suche));
        progressdialog.setCancelable(false);
        progressdialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {

                String responseString = "";
                StringBuffer sb = new StringBuffer();
                try {
                    String urlString = "https://www.player-service.example/app_api/player_getTipps.php?offset=" + offset + "&limit=" + limit;
                    // The start date is appended as given, without URL encoding.
                    if (tippsStartDate != null)
                        urlString += "&startDate=" + tippsStartDate;
                    System.out.println(urlString);
                    URL url = new URL(urlString);

                    //Create a connection
                    HttpURLConnection connection =
                            (HttpURLConnection) url.openConnection();

                    //Get Response
                    InputStream is = connection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    // The first line is appended without a newline, and each later line is
                    // followed by one.
                    sb.append(rd.readLine());
                    while ((line = rd.readLine()) != null) {
                        System.out.println(line);
                        sb.append(line + '\n');
                    }
                    responseString = sb.toString();
                    rd.close();

                    JSONObject json = new JSONObject(responseString);
                    final JSONArray data = json.getJSONArray("data");
                    // fromdate and todate are only used in the PDF title.
                    final String fromdate = json.getString("fromdate");
                    final String todate = json.getString("todate");

                    final ArrayList<TpFromServer> result = new ArrayList<TpFromServer>();
                    for (int i = 0; i < data.length(); i++) {
                        TpFromServer tpFrmSrver = new TpFromServer();
                        JSONObject o = data.getJSONObject(i);
                        tpFrmSrver.title = o.getString("title");
                        tpFrmSrver.artist = o.getString("artist");
                        tpFrmSrver.bpm = o.getInt("bpm");
                        tpFrmSrver.album = o.getString("album");
                        tpFrmSrver.duration = o.getInt("duration");
                        result.add(tpFrmSrver);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressdialog.dismiss();
                            if (createPDF) {
                                final String title = String.format(getString(R.string.pdfsonglistcaption), fromdate, todate);
                                PdfGenerator pdf = new PdfGenerator();
                                pdf.generateSongList(TelepromptImportActivity.this, result, title, "tiips.pdf");
                            } else {
                                tipps.addAll(result);
                                ListView tippsList = (ListView) findViewById(R.id.tippslistview);
                                BaseAdapter adapter = (BaseAdapter) tippsList.getAdapter();
                                adapter.notifyDataSetChanged();
                                // A short page ends paging: with limit 30 and 12 rows returned,
                                // didLoadAllTipps is set and the load-more row disappears.
                                if (data.length() != limit) {
                                    didLoadAllTipps = true;
                                }
                            }
                        }
                    });
                } catch (final Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressdialog.dismiss();
                            Toast.makeText(
                                    TelepromptImportActivity.this,
                                    getString(R.string.please_check_your_internet_connection)
                                            + " " + ex.toString(), Toast.LENGTH_SHORT)
                                    .show();
                            ex.printStackTrace();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * synchronisiert die heruntergeladenen fremden Tps mit dem Server.
     */
    public void syncfremde() {
        // Offers one action: download the teleprompts of other users that changed since the stored
        // others' sync date, then reload the lists.
        if (isNichPro(false))
            return;

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        SpannableStringBuilder stringannddr = new SpannableStringBuilder("Teleprompt:");
        stringannddr.setSpan(new CustomTypefaceSpan("", font), 0,
                stringannddr.length(), 0);
        b.setTitle(stringannddr);
        stringannddr = new SpannableStringBuilder(
                this.getString(R.string.heruntergeladene_tp_marker_synchronisieren));
        stringannddr.setSpan(new CustomTypefaceSpan("", font), 0,
                stringannddr.length(), 0);
        SpannableStringBuilder stringannddr1 = new SpannableStringBuilder(this.getString(R.string.abbrechen));
        stringannddr1.setSpan(new CustomTypefaceSpan("", font), 0,
                stringannddr1.length(), 0);
        b.setItems(new SpannableStringBuilder[]{
                        stringannddr, stringannddr1},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // erstmal alle ids der lokalen fremden in einen
                            // Array eintragen
                            JSONArray ids = new JSONArray();
                            for (int i = 0; i < tpsHasSongLocalFremd.size(); ++i)
                                ids.put(tpsHasSongLocalFremd.get(i).id);

                            progressdialog = new ProgressDialog(TelepromptImportActivity.this);
                            progressdialog.setMessage(getString(R.string.suche));
                            progressdialog.setCancelable(false);
                            progressdialog.show();

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    String username = Settings.getUserName(TelepromptImportActivity.this);
                                    String password = Settings.getPassword(TelepromptImportActivity.this);
                                    StringBuffer responseString = new StringBuffer();
                                    try {

                                        String url = "https://www.player-service.example/app_api/player_downloadTeleprompterByUserFremd_spotify.php?username="
                                                + URLEncoder.encode(username) + "&password="
                                                + URLEncoder.encode(password) +
                                                "&lastSyncDate="
                                                + Settings
                                                .getLastSyncDateFremd(TelepromptImportActivity.this).replace(" ", "%20");

                                        // The download updates the stored teleprompts; the
                                        // returned date becomes the next others' sync date.
                                        String newSyncDate = TelepromptFiles.getUserTpFromServer(TelepromptImportActivity.this, URLEncoder.encode(username), password, responseString, url, false);
                                        // Nur wenn alles bis hierher
                                        // fehlerlos läuft sparen wir das
                                        // Syncdatum als lastsyncdate für
                                        // fremde Teleprompts
                                        Settings.setLastSyncDateFremd(TelepromptImportActivity.this, newSyncDate);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressdialog.dismiss();
                                                initData(username);

                                                // Teleprompts updaten
                                                ListView tpList = (ListView) findViewById(R.id.importzuordnenlistview);
                                                BaseAdapter adapter = (BaseAdapter) tpList
                                                        .getAdapter();
                                                adapter.notifyDataSetChanged();
                                                tpList = (ListView) findViewById(R.id.importlistview2);
                                                adapter = (BaseAdapter) tpList
                                                        .getAdapter();
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    } catch (final Exception ex) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressdialog.dismiss();
                                                Toast.makeText(
                                                        TelepromptImportActivity.this,
                                                        getString(R.string.please_check_your_internet_connection)
                                                                + " " + ex.toString(), Toast.LENGTH_SHORT)
                                                        .show();
                                                ex.printStackTrace();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                        dialog.dismiss();
                    }
                });
        b.show();
    }

    // <editor-fold desc="Sections">
    public void makeTpMarkerFromServerSections() {
        // One section per row: the first character of the title, or a space when it is missing.
        // With the identity mappings in TpSongsAdapter, section i maps to row i. Example: titles
        // "Alpha", "" and "Beta" give "A", " " and "B".
        tpMarkerFromServerSections = new String[tpsResultFromServer.size()];
        for (int i = 0; i < tpsResultFromServer.size(); ++i) {
            if (tpsResultFromServer.get(i).title == null
                    || tpsResultFromServer.get(i).title.length() == 0)
                tpMarkerFromServerSections[i] = " ";
            else
                tpMarkerFromServerSections[i] = ""
                        + tpsResultFromServer.get(i).title.charAt(0);
        }
    }

    public void redoLocalSearchSections() {
        // Uses the same scheme for the local search result; it is rebuilt after each search and at
        // load.
        localSearchSections = new String[currentSearch.size()];
        for (int i = 0; i < currentSearch.size(); ++i) {
            if (currentSearch.get(i).title == null
                    || currentSearch.get(i).title.length() == 0)
                localSearchSections[i] = " ";
            else
                localSearchSections[i] = ""
                        + currentSearch.get(i).title.charAt(0);
        }
    }


    // </editor-fold>

    // <editor-fold desc="Auswahllisten">
    public void makeScrollSections() {
        // Uses whichever owner list is shown, so it must run again when showFremde changes, as
        // meinemarker and fremdemarker do.
        ArrayList<TelepromptFiles> tpMarker = showFremde ? tpsHasSongLocalFremd
                : tpsHasSongLocalMeins;
        tpmarkerscrollsections = new String[tpMarker.size()];
        for (int i = 0; i < tpMarker.size(); ++i) {
            if (tpMarker.get(i).song.title == null
                    || tpMarker.get(i).song.title.length() == 0)
                tpmarkerscrollsections[i] = " ";
            else
                tpmarkerscrollsections[i] = ""
                        + tpMarker.get(i).song.title.charAt(0);
        }

    }

    /**
     * Switches page 0 to the own list: swaps the button styles, rebuilds the sections, relabels
     * the sync button and updates the count.
     */
    public void meinemarker(View v) {
        // text der Beiden Buttons wechseln
        final TextView tv = (TextView) findViewById(R.id.fremdetextview);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.transparentbutton);

        ((TextView) v).setTextColor(getResources().getColor(R.color.mycoachyyplayertheme_color));
        v.setBackgroundResource(R.drawable.transparentbutton_selected);
        ListView list = (ListView) findViewById(R.id.importzuordnenlistview);
        showFremde = false;
        makeScrollSections();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        ((TextView) findViewById(R.id.selectSync)).setText(this.getString(R.string.synchronisierung_waehlen));

        final TextView labal = (TextView) findViewById(R.id.telepromtcounttextview);
        if (labal != null)
            labal.setText(tpsHasSongLocalMeins.size() + " " + getString(R.string.telepompts));
    }

    /**
     * Does the same for the others' list; menuTp then goes to syncfremde.
     */
    public void fremdemarker(View v) {
        // text der Beiden Buttons wechseln
        final TextView tv = (TextView) findViewById(R.id.meinetextview);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.transparentbutton);

        ((TextView) v).setTextColor(getResources().getColor(R.color.mycoachyyplayertheme_color));
        v.setBackgroundResource(R.drawable.transparentbutton_selected);
        final ListView list = (ListView) findViewById(R.id.importzuordnenlistview);
        showFremde = true;
        makeScrollSections();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        ((TextView) findViewById(R.id.selectSync)).setText(this.getString(R.string.heruntergeladene_tp_marker_synchronisieren));

        final TextView labal = (TextView) findViewById(R.id.telepromtcounttextview);
        if (labal != null)
            labal.setText(tpsHasSongLocalFremd.size() + " " + getString(R.string.telepompts));
    }

    /**
     * Switches page 2 to the grouped view and hides the bulk delete button. Clearing the search
     * field runs onTextChanged, which on page 2 rebuilds the grouping without a filter.
     */
    public void zuordnungen(View v) {
        // text der Beiden Buttons wechseln
        final TextView tv = (TextView) findViewById(R.id.zuordnungen_ohne_textview);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.transparentbutton);

        ((TextView) v).setTextColor(getResources().getColor(R.color.mycoachyyplayertheme_color));
        v.setBackgroundResource(R.drawable.transparentbutton_selected);
        ListView list = (ListView) findViewById(R.id.importlistview2);
        showOhneZurdnungen = false;
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        final View deleteAlleTitles = findViewById(R.id.deleteTpMarkers2);
        deleteAlleTitles.setVisibility(View.GONE);
        final EditText searchView = (EditText) findViewById(R.id.searchtextview2);
        searchView.setText("");
    }

    /**
     * Switches page 2 to the unassigned check list with its bulk delete button; clearing the field
     * resets the search there.
     */
    public void zuordnungen_ohne(View v) {
        // text der Beiden Buttons wechseln
        final TextView tv = (TextView) findViewById(R.id.zuordnungentextview);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.transparentbutton);

        ((TextView) v).setTextColor(getResources().getColor(R.color.mycoachyyplayertheme_color));
        v.setBackgroundResource(R.drawable.transparentbutton_selected);
        final ListView list = (ListView) findViewById(R.id.importlistview2);
        showOhneZurdnungen = true;
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        final View deleteAlleTitles = findViewById(R.id.deleteTpMarkers2);
        deleteAlleTitles.setVisibility(View.VISIBLE);
        final EditText searchView = (EditText) findViewById(R.id.searchtextview2);
        searchView.setText("");
    }

    /**
     * lösche Tp marker
     */
    public void deleteTp(AdapterView<?> parent, final TelepromptFiles selected) {
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(this);
        try {
            // The teleprompt is marked deleted, and deletedList is re-read ordered by title, so
            // the deleted page shows whatever setDeleted stored.
            selected.setDeleted(this);
            Dao<DeletedTeleprompts, Integer> deletedTPDao = helper.getDao(DeletedTeleprompts.class);
            QueryBuilder<DeletedTeleprompts, Integer> queryBuilder = deletedTPDao.queryBuilder();
            queryBuilder.orderBy("title", true);
            deletedList = (ArrayList<DeletedTeleprompts>) queryBuilder.query();

            // From the own/others list, the row is removed from the shown owner list and from the
            // two base lists, and the headers are recomputed.
            if (parent.getId() == R.id.importzuordnenlistview) {
                if (showFremde) {
                    tpsHasSongLocalFremd.remove(selected);
                    tpsNoSongLocalAsTpf.remove(selected);
                    allTpMitZuordnung.remove(selected);
                } else {
                    tpsHasSongLocalMeins.remove(selected);
                    tpsNoSongLocalAsTpf.remove(selected);
                    allTpMitZuordnung.remove(selected);
                }
                enableSongHeaders(tpsNoSongLocalAsTpf);
                enableSongHeaders(allTpMitZuordnung);
            }
            else { // importlistview2
                // In the grouped view all lists are reloaded through initData instead of being
                // patched.
                if (showOhneZurdnungen) {
                    tpsNoSongLocalAsTpf.remove(selected);
                    enableSongHeaders(tpsNoSongLocalAsTpf);
                } else
                    initData(Settings.getUserName(TelepromptImportActivity.this));
                tpsHasSongLocalFremd.remove(selected);
                tpsHasSongLocalMeins.remove(selected);
            }
            // wir schauen ob wir server id zu löschen merken müssen
            if (!Settings.getUserName(TelepromptImportActivity.this)
                    .equals("")) {
                // Ids are queued for server deletion only for a logged-in user, split by owner as
                // in deleteTp2.
                if (selected.fromuser != null
                        && !selected.fromuser.equals("")
                        && !selected.fromuser.equals(Settings
                        .getUserName(TelepromptImportActivity.this)))
                    Settings.addDeleteOnServerFremd(this, selected.id);
                else
                    Settings.addDeleteOnServer(this, selected.id);
            }
        } catch (SQLException e) {
            showMessage(this.getString(R.string.an_error_has_occured)
                    + e.toString());
        }

        ((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) ((ListView) findViewById(R.id.deletedTpListview)).getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    // </editor-fold>

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The tips list shows one row per loaded tip plus a load-more row until didLoadAllTipps. Rows
     * reuse the import cell with its buttons hidden and only the YouTube search button shown.
     */
    class TippsAdaper extends BaseAdapter {

        @Override
        public int getCount() {
            // For example, 30 loaded tips with more still to come give 31 rows.
            return tipps.size() + (didLoadAllTipps ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The load-more row is inflated fresh each time. A recycled view is reused only when
            // its root id shows that it is a tip row.
            if (position == tipps.size()) {
                View newView = getLayoutInflater().inflate(R.layout.loadnextnews, parent, false);
                return newView;
            }
            ViewHolder vh;
            if (convertView == null || convertView.getId() != R.id.tpimportlistcellroot) {
                convertView = getLayoutInflater().inflate(R.layout.tpimportlistcell, parent, false);
                convertView.findViewById(R.id.dreipunktbtn).setVisibility(View.GONE);
                convertView.findViewById(R.id.listcellplaybtn).setVisibility(View.GONE);

                vh = new ViewHolder();
                vh.artist = (TextView) convertView.findViewById(R.id.artistTextview);
                vh.filepath = (TextView) convertView.findViewById(R.id.filenameTextview);
                vh.title = (TextView) convertView.findViewById(R.id.titleTextView);
                vh.bpm = (TextView) convertView.findViewById(R.id.bpm2Textview);
                vh.bpm.setVisibility(View.VISIBLE);
                vh.directoryIndicator = (ImageView) convertView.findViewById(R.id.directoryImg);
                vh.isInPlaylistIndicator = (ImageView) convertView.findViewById(R.id.selectImg);
                vh.tag1Textview = (TextView) convertView.findViewById(R.id.tag1Textview);
                vh.tag2Textview = (TextView) convertView.findViewById(R.id.tag2Textview);
                vh.fromuserTextview = (TextView) convertView.findViewById(R.id.fromuserTextview);
                vh.laenge = (TextView) convertView.findViewById(R.id.laengeTextview);
                vh.album = (TextView) convertView.findViewById(R.id.albumTextview);
                vh.youtubesuchebtn = (TextView) convertView.findViewById(R.id.youtubesuchebtn);

                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) vh.youtubesuchebtn.getLayoutParams();
                layoutparams.addRule(RelativeLayout.BELOW, R.id.laengeTextview);
                vh.youtubesuchebtn.setLayoutParams(layoutparams);
                // The button text is padded with newlines once, when the row is created, so reused
                // rows aren't padded again.
                vh.youtubesuchebtn.setText("\n" + vh.youtubesuchebtn.getText() + "\n");
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.isInPlaylistIndicator.setVisibility(View.GONE);
            // bpm is hidden here and shown again below only when it is nonzero.
            vh.bpm.setVisibility(View.GONE);
            vh.tag1Textview.setVisibility(View.GONE);
            vh.tag2Textview.setVisibility(View.GONE);
            vh.fromuserTextview.setVisibility(View.GONE);
            convertView.findViewById(R.id.ll_tags).setVisibility(View.GONE);

            vh.youtubesuchebtn.setVisibility(View.VISIBLE);
            vh.youtubesuchebtn.setOnClickListener(TelepromptImportActivity.this);

            setFont(convertView);
            TpFromServer tps = tipps.get(position);
            vh.youtubesuchebtn.setTag(tps);
            TextView caption = (TextView) convertView.findViewById(R.id.tplistcellcaption);
            caption.setVisibility(View.GONE);
            if (tps.artist != null) {
                vh.artist.setText(tps.artist);
            } else {
                vh.artist.setText("");
            }
            vh.title.setText(tps.title);
            int bpm = tps.bpm;
            if (bpm == 0) {
                vh.bpm.setVisibility(View.INVISIBLE);
            } else {
                vh.bpm.setVisibility(View.VISIBLE);
                vh.bpm.setText(bpm + " BPM");
            }
            vh.laenge.setText(tps.getLaengeAsString() + " min");
            vh.album.setText("");
            return convertView;
        }

        class ViewHolder {
            TextView artist;
            TextView filepath;
            TextView title;
            TextView bpm;
            ImageView directoryIndicator;
            ImageView isInPlaylistIndicator;
            TextView tag1Textview;
            TextView tag2Textview;
            TextView album;
            TextView laenge;
            TextView fromuserTextview;
            TextView youtubesuchebtn;
        }
    }

    /**
     * Page 2's list shows either the unassigned teleprompts (or their search hits) as check rows,
     * or the grouped list of playlist headers and teleprompt rows. Every call inflates a new row.
     */
    class TpAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (showOhneZurdnungen) {
                if (currentSearch_tpmarker != null) {
                    return currentSearch_tpmarker.size();
                }
                return tpsNoSongLocalAsTpf.size();
            } else {
                return allTpMitZuordnung_toShow.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            TextView artist;
            TextView filepath;
            TextView title;
            TextView bpm;
            ImageView isInPlaylistIndicator;
            TextView tag1textview;
            TextView tag2textview;
            TextView kommentar;
            ViewGroup artistkommentarlayout;
            TextView isnichdaview;
            ViewGroup tpll;
            ViewGroup playlistlayout;
            TextView playlistNameView;
            View privateCircle;
            ImageView spotifyImg;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View tpllrow = getLayoutInflater().inflate(R.layout.listcell, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.artist = (TextView) tpllrow.findViewById(R.id.artistTextview);
            vh.filepath = (TextView) tpllrow.findViewById(R.id.filenameTextview);
            vh.filepath.setVisibility(View.GONE);
            vh.title = (TextView) tpllrow.findViewById(R.id.titleTextView);
            vh.isInPlaylistIndicator = (ImageView) tpllrow.findViewById(R.id.selectImg2);
            vh.bpm = (TextView) tpllrow.findViewById(R.id.bpmTextview);
            vh.kommentar = (TextView) tpllrow.findViewById(R.id.kommentarTextview);
            vh.artistkommentarlayout = (ViewGroup) tpllrow.findViewById(R.id.artistkommentarlayout);
            vh.isnichdaview = (TextView) tpllrow.findViewById(R.id.isnichdaview);
            vh.tpll = (ViewGroup) tpllrow.findViewById(R.id.listcell_layout);
            vh.tpll.setBackgroundColor(0xff202020);
            vh.tag1textview = (TextView) tpllrow.findViewById(R.id.tag1Textview);
            vh.tag2textview = (TextView) tpllrow.findViewById(R.id.tag2Textview);
            vh.playlistlayout = (ViewGroup) tpllrow.findViewById(R.id.playlistlayout);
            vh.playlistNameView = (TextView) tpllrow.findViewById(R.id.playlistNameView);
            vh.spotifyImg = tpllrow.findViewById(R.id.spotifyImg);
            tpllrow.findViewById(R.id.dragview).setVisibility(View.GONE);
            tpllrow.findViewById(R.id.dragviewimage).setVisibility(View.GONE);
            tpllrow.findViewById(R.id.tpll).setVisibility(View.VISIBLE);
            vh.privateCircle = tpllrow.findViewById(R.id.privatecircle);
            tpllrow.setTag(vh);
            setFont(tpllrow);

            // The tag is set back to null right away, so onItemClick sees null for teleprompt rows
            // and a Playlist only for headers.
            tpllrow.setTag(null);

            vh.playlistlayout.setVisibility(View.GONE);
            TelepromptFiles tpd = null;
            if (showOhneZurdnungen) {
                if (currentSearch_tpmarker != null) {
                    tpd = currentSearch_tpmarker.get(position);
                } else {
                    tpd = tpsNoSongLocalAsTpf.get(position);

                }
                vh.isInPlaylistIndicator.setVisibility(View.VISIBLE);
            } else {
                Object o = allTpMitZuordnung_toShow.get(position);
                if (!(o instanceof TelepromptFiles)) {
                    // Chekc ob's eine playlist ist
                    Playlist p = (Playlist) o;
                    ImageView expandImg = (ImageView) tpllrow.findViewById(R.id.expandImg);
                    if (playlistsUnCollapsed.contains(p.id)) {
                        expandImg.setRotation(180);
                    } else {
                        expandImg.setRotation(0);
                    }
                    // The group name is the part after the last "/" without ".pls", e.g.
                    // "/music/Run.pls" shows "Run".
                    String filename = p.filePath.substring(p.filePath.lastIndexOf("/") + 1);
                    if (filename.endsWith(".pls")) {
                        filename = filename.substring(0, filename.length() - 4);
                    }

                    vh.playlistNameView.setText(filename);
                    vh.playlistlayout.setVisibility(View.VISIBLE);
                    vh.tpll.setVisibility(View.GONE);
                    tpllrow.findViewById(R.id.tpll).setVisibility(View.GONE);
                    tpllrow.setTag(p);
                    return tpllrow;
                }
                tpd = (TelepromptFiles) allTpMitZuordnung_toShow.get(position);
                vh.isInPlaylistIndicator.setVisibility(View.GONE);

                if (Settings.isPrivate(TelepromptImportActivity.this, tpd.id)) {
                    vh.privateCircle.setVisibility(View.VISIBLE);
                } else {
                    vh.privateCircle.setVisibility(View.INVISIBLE);
                }
            }

            // Rows without a header hide the song block, so consecutive teleprompts of one song
            // show the song once.
            if (tpd.displaySong) {
                vh.tpll.setVisibility(View.VISIBLE);
            } else {
                vh.tpll.setVisibility(View.GONE);
            }


            // The name is split at the first tag, from index 1 on, that it starts with: "RUN
            // Intervals" shows "RUN - Intervals". A name with no tag gets the default prefix, and
            // an empty remainder shows the unnamed text.
            String header = tpd.name;
            if (header != null && !header.equals("")) {
                String commandName = "";
                for (int i = 1; i < tags.length; i++) {
                    if (header.startsWith(tags[i])) {
                        commandName = tags[i];
                        break;
                    }
                }
                String songname = header.substring(commandName.length()).trim();
                if (songname.equals("")) {
                    songname = getString(R.string.unbenannt);
                }

                if (commandName.equals("")) {
                    vh.tag1textview.setText(getString(R.string.default_) + songname);
                } else {
                    vh.tag1textview.setText(commandName + " - " + songname);
                }
            } else {
                vh.tag1textview.setText(R.string.default_unbenannt);
            }
            vh.tag2textview.setText(getString(R.string.besitzer) + ": " + tpd.fromuser);

            Song s = tpd.song;

            // Songs stored with a "spotify:" path show the Spotify icon.
            if (s.filePath != null && s.filePath.startsWith("spotify:")) {
                vh.spotifyImg.setVisibility(View.VISIBLE);
            } else {
                vh.spotifyImg.setVisibility(View.GONE);
            }

            vh.isnichdaview.setVisibility(View.GONE);
            // The colors and the not-available view are reset on every row.
            vh.title.setTextColor(0xffffffff);
            vh.bpm.setTextColor(0xffffffff);
            vh.artist.setTextColor(0xffb0b0b0);
            vh.kommentar .setTextColor(0xffb0b0b0);

            if (s.artist != null) {
                vh.artist.setText(s.artist);
            } else {
                vh.artist.setText("");
            }

            vh.filepath.setText(s.filePath);
            vh.title.setText(s.title);
            int bpm = s.getBpmAsInt();
            if (bpm == 0) {
                vh.bpm.setVisibility(View.INVISIBLE);
            } else {
                vh.bpm.setVisibility(View.VISIBLE);
                vh.bpm.setText(bpm + " BPM");
            }

            // Without an album, only the length is shown.
            if (s.album == null) {
                vh.kommentar.setText(s.getLaengeAsString() + " min");
            } else {
                vh.kommentar.setText(s.album + " - " + s.getLaengeAsString() + " min");
            }

            // The check image follows isChecked, which onItemClick toggles.
            if (tpd.isChecked) {
                vh.isInPlaylistIndicator.setImageResource(R.drawable.btn_check_on);
            } else {
                vh.isInPlaylistIndicator.setImageResource(R.drawable.btn_check_off);
            }

            return tpllrow;
        }
    }

    /**
     * Shows server results by default. After setIsSpotify it shows the Spotify hits, without check
     * box, tags or sections.
     */
    class TpSongsAdapter extends BaseAdapter implements SectionIndexer {

        boolean isSpotify;

        /**
         * Returns this so the call can be chained inside setAdapter.
         */
        public TpSongsAdapter setIsSpotify() {
            isSpotify = true;
            return this;
        }

        @Override
        public int getCount() {
            if (isSpotify) {
                return spotifySearchResults.size();
            }
            return tpsResultFromServer.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            TextView artist;
            TextView filepath;
            TextView title;
            TextView bpm;
            ImageView directoryIndicator;
            ImageView isInPlaylistIndicator;
            TextView tag1Textview;
            TextView tag2Textview;
            TextView album;
            TextView laenge;
            TextView fromuserTextview;
            TextView youtubesuchebtn;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and ignores convertView.
            View rootView = getLayoutInflater().inflate(R.layout.tpimportlistcell, parent, false);

            rootView.findViewById(R.id.dreipunktbtn).setVisibility(View.GONE);
            rootView.findViewById(R.id.listcellplaybtn).setVisibility(View.GONE);

            ViewHolder vh = new ViewHolder();
            vh.artist = (TextView) rootView.findViewById(R.id.artistTextview);
            vh.filepath = (TextView) rootView.findViewById(R.id.filenameTextview);
            vh.title = (TextView) rootView.findViewById(R.id.titleTextView);
            vh.bpm = (TextView) rootView.findViewById(R.id.bpmTextview);
            vh.directoryIndicator = (ImageView) rootView.findViewById(R.id.directoryImg);
            vh.isInPlaylistIndicator = (ImageView) rootView.findViewById(R.id.selectImg);
            vh.tag1Textview = (TextView) rootView.findViewById(R.id.tag1Textview);
            vh.tag2Textview = (TextView) rootView.findViewById(R.id.tag2Textview);
            vh.fromuserTextview = (TextView) rootView.findViewById(R.id.fromuserTextview);
            vh.laenge = (TextView) rootView.findViewById(R.id.laengeTextview);
            vh.album = (TextView) rootView.findViewById(R.id.albumTextview);
            vh.youtubesuchebtn = (TextView) rootView.findViewById(R.id.youtubesuchebtn);

            if (isSpotify) {
                vh.isInPlaylistIndicator.setVisibility(View.GONE);
                vh.bpm.setVisibility(View.GONE);
                vh.tag1Textview.setVisibility(View.GONE);
                vh.tag2Textview.setVisibility(View.GONE);
                vh.fromuserTextview.setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_tags).setVisibility(View.GONE);
            } else {
                vh.isInPlaylistIndicator.setVisibility(View.VISIBLE);
                vh.youtubesuchebtn.setVisibility(View.VISIBLE);
                vh.youtubesuchebtn.setOnClickListener(TelepromptImportActivity.this);
            }
            rootView.setTag(vh);
            setFont(rootView);

            TpFromServer tps;

            if (isSpotify) {
                tps = spotifySearchResults.get(position);
            } else {
                tps = tpsResultFromServer.get(position);
            }
            vh.youtubesuchebtn.setTag(tps);

            TextView caption = (TextView) rootView.findViewById(R.id.tplistcellcaption);
            caption.setVisibility(View.GONE);

            if (tps.shouldImport) {
                vh.isInPlaylistIndicator.setImageResource(R.drawable.btn_check_on);
            } else {
                vh.isInPlaylistIndicator.setImageResource(R.drawable.btn_check_off);
            }

            if (tps.artist != null) {
                vh.artist.setText(tps.artist);
            } else {
                vh.artist.setText("");
            }

            vh.title.setText(tps.title);

            int bpm = tps.bpm;
            if (bpm == 0) {
                vh.bpm.setVisibility(View.INVISIBLE);
            } else {
                vh.bpm.setVisibility(View.VISIBLE);
                vh.bpm.setText(bpm + " BPM | ");
            }

            vh.laenge.setText(tps.getLaengeAsString() + " min");
            if (tps.album == null) {
                vh.album.setText("");
            } else {
                vh.album.setText(tps.album);
            }
            // Tags and owner are set only when both tags exist, and an empty tag2 is hidden.
            if (tps.tag1 != null && tps.tag2 != null) {
                vh.tag1Textview.setText(tps.tag1 + " | ");
                if (tps.tag2.trim().equals("")) {
                    vh.tag2Textview.setVisibility(View.GONE);
                } else {
                    vh.tag2Textview.setVisibility(View.VISIBLE);
                    vh.tag2Textview.setText(tps.tag2);
                }
                vh.fromuserTextview.setText(tps.username);
            }
            return rootView;
        }

        @Override
        public Object[] getSections() {

            if (isSpotify) {
                return new Object[0];
            }
            return tpMarkerFromServerSections;
        }

        /**
         * Section and position map one to one, because there is one section per row.
         */
        @Override
        public int getSectionForPosition(int position) {
            return position;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return sectionIndex;
        }
    }

	/**
	 * Shows the local song search results. Each row's play and menu buttons carry the Song as
	 * their tag and route to this adapter's onClick.
	 */
	class LocalSearchAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    	@Override public Object getItem(int position) {return null;}
		@Override public long getItemId(int position) {return 0;}
		
		@Override
		public int getCount() {
			// currentSearch is null until initData first builds the song cache, so the count is 0
			// before that.
			if(currentSearch == null)
				return 0;
			return currentSearch.size();
		}
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.tpimportlistcell, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.artist = (TextView) view.findViewById(R.id.artistTextview);
			holder.filepath = (TextView) view.findViewById(R.id.filenameTextview);
			holder.title = (TextView) view.findViewById(R.id.titleTextView);
			holder.bpm = (TextView) view.findViewById(R.id.bpmTextview);
			holder.directoryIndicator = (ImageView) view.findViewById(R.id.directoryImg);
			holder.isInPlaylistIndicator = (ImageView) view.findViewById(R.id.selectImg);
			holder.tag1Textview = (TextView) view.findViewById(R.id.tag1Textview);
			holder.tag2Textview = (TextView) view.findViewById(R.id.tag2Textview);
			holder.fromuserTextview = (TextView) view.findViewById(R.id.fromuserTextview);
			holder.laenge = (TextView) view.findViewById(R.id.laengeTextview);
			holder.album = (TextView) view.findViewById(R.id.albumTextview);
			holder.privateCircle = view.findViewById(R.id.privatecircle);
			view.setTag(holder);
			setFont(view);
			
			Song item = currentSearch.get(position);
			view.findViewById(R.id.listcellplaybtn).setTag(item);
			view.findViewById(R.id.listcellplaybtn).setOnClickListener(this);
			view.findViewById(R.id.dreipunktbtn).setTag(item);
			view.findViewById(R.id.dreipunktbtn).setOnClickListener(this);
			
			holder.privateCircle.setVisibility(View.INVISIBLE);

			view.findViewById(R.id.tplistcellcaption).setVisibility(View.GONE);
			if(item.artist != null)
				holder.artist.setText("I: "+item.artist);
			else
				holder.artist.setText("");
			holder.title.setText("T: "+item.title);
			
			int nBpm = item.getBpmAsInt();
			if(nBpm == 0)
				holder.bpm.setVisibility(View.INVISIBLE);
			else {
				holder.bpm.setVisibility(View.VISIBLE);
				holder.bpm.setText(nBpm + " BPM | ");
			}

			holder.laenge.setText(item.getLaengeAsString()+" min");

			if(item.album != null && !item.album.equals("")) {
				holder.album.setVisibility(View.VISIBLE);
				holder.album.setText("A: "+item.album);
			} else {
				holder.album.setVisibility(View.GONE);
			}

			holder.tag2Textview.setVisibility(View.GONE);
			holder.tag1Textview.setVisibility(View.GONE);
			holder.fromuserTextview.setVisibility(View.GONE);

			return view;
		}
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.listcellplaybtn) {
				// Play stores the song in StartActivity.playSingleSong and closes this screen.
				StartActivity.playSingleSong = (Song)v.getTag();
				finish();
			}
			if(v.getId() == R.id.dreipunktbtn) {
				AlertDialog.Builder ab = new AlertDialog.Builder(TelepromptImportActivity.this);
				
				SpannableStringBuilder sbTitle = new SpannableStringBuilder("Song:");
		    	sbTitle.setSpan(new CustomTypefaceSpan("", font), 0, sbTitle.length(), 0);
		    	ab.setTitle(sbTitle);
		    	
				SpannableStringBuilder sb1 = new SpannableStringBuilder(getString(R.string.zu_anderer_playlist_hinzufuegen));
				sb1.setSpan(new CustomTypefaceSpan("", font), 0, sb1.length(), 0);
				SpannableStringBuilder sb2 = new SpannableStringBuilder(getString(R.string.details));
				sb2.setSpan(new CustomTypefaceSpan("", font), 0, sb2.length(), 0);
				SpannableStringBuilder sb3 = new SpannableStringBuilder(getString(R.string.abbrechen));
				sb3.setSpan(new CustomTypefaceSpan("", font), 0, sb3.length(), 0);
				
				ab.setItems(new SpannableStringBuilder[]{sb1,sb2,sb3}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0) {
				    		// Adding to a playlist opens a PlaylistListview over the screen with
				    		// id pllisttmp, which onBackPressed removes first.
				    		ViewGroup rootView = (ViewGroup) findViewById(R.id.telepromptimportrootview);
			    			PlaylistListview plLv = new PlaylistListview(TelepromptImportActivity.this, null);
			    			plLv.setId(R.id.pllisttmp);
			    			plLv.findViewById(R.id.keinePlaylistTextview).setVisibility(View.GONE);
			    			plLv.setPlaylistClickedListener(new PlaylistListview.PlaylistClickedListener() {
								@Override
								public void playlistClicked(Playlist playlist, boolean neuerPlaylist, boolean detailMode) {
									// v is the clicked menu button from the outer onClick, which
									// still holds the song as its tag.
									Song song = (Song)v.getTag();
									if(detailMode) {
										SpannableStringBuilder sb2 = new SpannableStringBuilder(getString(R.string.details));
										sb2.setSpan(new CustomTypefaceSpan("", font), 0, sb2.length(), 0);
										SpannableStringBuilder sb3 = new SpannableStringBuilder(getString(R.string.abbrechen));
										sb3.setSpan(new CustomTypefaceSpan("", font), 0, sb3.length(), 0);
										AlertDialog.Builder ab = new AlertDialog.Builder(TelepromptImportActivity.this);
										
										SpannableStringBuilder sbTitle = new SpannableStringBuilder("Playlist:");
								    	sbTitle.setSpan(new CustomTypefaceSpan("", font), 0, sbTitle.length(), 0);
								    	ab.setTitle(sbTitle);
								    	
										ab.setItems(new SpannableStringBuilder[]{sb2,sb3}, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog2, int which2) {
												if(which2 == 0) {
													playlist.showPlaylistDetails(TelepromptImportActivity.this);
												}
												dialog2.dismiss();
											}
											
										});
										ab.show();
									} else {
										// Playlists whose path ends in ".spotify" are refused with
										// a toast.
										if(playlist.filePath.endsWith(".spotify")) {
											Toast.makeText(TelepromptImportActivity.this, "Spotify Playlists können nur direkt in Spotify editiert werden.", Toast.LENGTH_SHORT).show();
											return;
										}
										List<Song> songs = playlist.getSongs(TelepromptImportActivity.this);
										songs.add(song);
										playlist.saveInFile(TelepromptImportActivity.this, songs, null);
										// After saving, StartActivity.playlistsModified is set and
										// onBackPressed removes the picker.
										StartActivity.playlistsModified = true;
										
										onBackPressed();
									}
								}
							});
			    			rootView.addView(plLv);
						}
						if(which == 1) {
							Song song = (Song)v.getTag();
							song.showFileInfoApi16(TelepromptImportActivity.this);
						}
					}
				});
				ab.create().show();
			}
		}
		@Override
		public Object[] getSections() {
			return localSearchSections;
		}
		@Override
		public int getPositionForSection(int sectionIndex) {
			return sectionIndex;
		}
		@Override
		public int getSectionForPosition(int position) {
			return position;
		}
		class ViewHolder {
			TextView artist, filepath, title, bpm;
			TextView laenge;
			ImageView directoryIndicator;
			ImageView isInPlaylistIndicator;
			TextView tag1Textview, tag2Textview, fromuserTextview;
			TextView album;
			View privateCircle;
		}
	}
	
	/**
	 * Page 0's list shows the search result when one is active, otherwise the own or others' list
	 * chosen by showFremde.
	 */
	class ZuordnenAdapter extends BaseAdapter implements SectionIndexer {
    	@Override public Object getItem(int position) {return null;}
		@Override public long getItemId(int position) {return 0;}
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.tpimportlistcell, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.artist = (TextView) view.findViewById(R.id.artistTextview);
			holder.filepath = (TextView) view.findViewById(R.id.filenameTextview);
			holder.title = (TextView) view.findViewById(R.id.titleTextView);
			holder.bpm = (TextView) view.findViewById(R.id.bpmTextview);
			holder.directoryIndicator = (ImageView) view.findViewById(R.id.directoryImg);
			holder.isInPlaylistIndicator = (ImageView) view.findViewById(R.id.selectImg);
			holder.tag1Textview = (TextView) view.findViewById(R.id.tag1Textview);
			holder.tag2Textview = (TextView) view.findViewById(R.id.tag2Textview);
			holder.fromuserTextview = (TextView) view.findViewById(R.id.fromuserTextview);
			holder.laenge = (TextView) view.findViewById(R.id.laengeTextview);
			holder.album = (TextView) view.findViewById(R.id.albumTextview);
			holder.privateCircle = view.findViewById(R.id.privatecircle);
			view.setTag(holder);
			view.findViewById(R.id.listcellplaybtn).setVisibility(View.GONE);
			view.findViewById(R.id.dreipunktbtn).setVisibility(View.GONE);

			setFont(view);
			
			TelepromptFiles tmf;
			// Uses the same list choice as getCount and the long-press handler, so positions refer
			// to the same rows.
			if(currentSearch_tpmarker != null)
				tmf = currentSearch_tpmarker.get(position);
			else {
				if(showFremde) tmf = tpsHasSongLocalFremd.get(position);
				else tmf = tpsHasSongLocalMeins.get(position);
			}
			
			if(Settings.isPrivate(TelepromptImportActivity.this, tmf.id))
				holder.privateCircle.setVisibility(View.VISIBLE);
			else
				holder.privateCircle.setVisibility(View.INVISIBLE);

			view.findViewById(R.id.tplistcellcaption).setVisibility(View.GONE);
			if(tmf.song.artist != null)
				holder.artist.setText("I: "+tmf.song.artist);
			else
				holder.artist.setText("");
			holder.title.setText("T: "+tmf.song.title);

			int bpm = tmf.song.getBpmAsInt();
			if(bpm == 0)
				holder.bpm.setVisibility(View.INVISIBLE);
			else {
				holder.bpm.setVisibility(View.VISIBLE);
				holder.bpm.setText(bpm + " BPM | ");
			}

			holder.laenge.setText(tmf.song.getLaengeAsString()+" min");
			
			if(tmf.song.album != null && !tmf.song.album.equals("")) {
				holder.album.setVisibility(View.VISIBLE);
				holder.album.setText("A: "+tmf.song.album);
			} else {
				holder.album.setVisibility(View.GONE);
			}

			holder.tag2Textview.setVisibility(View.VISIBLE);
			// Technique and name come from the teleprompt; the owner is shown only when it is not
			// empty.
			holder.tag1Textview.setText(tmf.getTechnique(TelepromptImportActivity.this)+" | ");
			holder.tag2Textview.setText(tmf.getNameOnly(TelepromptImportActivity.this));
			if(tmf.fromuser != null && !tmf.fromuser.equals("")) {
				holder.fromuserTextview.setVisibility(View.VISIBLE);
				holder.fromuserTextview.setText(tmf.fromuser);
			} else {
				holder.fromuserTextview.setVisibility(View.GONE);
			}
			
			return view;
		}
		@Override
		public int getCount() {
			if(currentSearch_tpmarker != null)
				return currentSearch_tpmarker.size();
			else {
				if(showFremde) return tpsHasSongLocalFremd.size();
				else return tpsHasSongLocalMeins.size();
			}
		}
		@Override
		public Object[] getSections() {
			return tpmarkerscrollsections;
		}
		@Override
		public int getPositionForSection(int sectionIndex) {
			return sectionIndex;
		}
		@Override
		public int getSectionForPosition(int position) {
			return position;
		}
		class ViewHolder {
			TextView artist, filepath, title, bpm;
			TextView laenge;
			ImageView directoryIndicator;
			ImageView isInPlaylistIndicator;
			TextView tag1Textview, tag2Textview, fromuserTextview;
			TextView album;
			View privateCircle;
		}
	}
	
	/**
	 * Shows the deleted teleprompts; bpm is always shown, even when it is 0.
	 */
	class DeletedAdapter extends BaseAdapter {
    	@Override public Object getItem(int position) {return null;}
		@Override public long getItemId(int position) {return 0;}
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.tpimportlistcell, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.artist = (TextView) view.findViewById(R.id.artistTextview);
			holder.filepath = (TextView) view.findViewById(R.id.filenameTextview);
			holder.title = (TextView) view.findViewById(R.id.titleTextView);
			holder.bpm = (TextView) view.findViewById(R.id.bpmTextview);
			holder.directoryIndicator = (ImageView) view.findViewById(R.id.directoryImg);
			holder.isInPlaylistIndicator = (ImageView) view.findViewById(R.id.selectImg);
			holder.tag1Textview = (TextView) view.findViewById(R.id.tag1Textview);
			holder.tag2Textview = (TextView) view.findViewById(R.id.tag2Textview);
			holder.fromuserTextview = (TextView) view.findViewById(R.id.fromuserTextview);
			holder.laenge = (TextView) view.findViewById(R.id.laengeTextview);
			holder.album = (TextView) view.findViewById(R.id.albumTextview);
			holder.privateCircle = view.findViewById(R.id.privatecircle);
			view.setTag(holder);
			view.findViewById(R.id.listcellplaybtn).setVisibility(View.GONE);
			view.findViewById(R.id.dreipunktbtn).setVisibility(View.GONE);

			setFont(view);
			
			DeletedTeleprompts tp = deletedList.get(position);

			if(Settings.isPrivate(TelepromptImportActivity.this, tp.id))
				holder.privateCircle.setVisibility(View.VISIBLE);
			else
				holder.privateCircle.setVisibility(View.INVISIBLE);

			view.findViewById(R.id.tplistcellcaption).setVisibility(View.GONE);

			if(tp.artist != null)
				holder.artist.setText("I: "+tp.artist);
			else
				holder.artist.setText("");
			holder.title.setText("T: "+tp.title);

			holder.bpm.setVisibility(View.VISIBLE);
			holder.bpm.setText(tp.bpm + " BPM | ");

			holder.laenge.setText(tp.getLaengeAsString()+" min");
			
			if(tp.album != null && !tp.album.equals("")) {
				holder.album.setVisibility(View.VISIBLE);
				holder.album.setText("A: "+tp.album);
			} else {
				holder.album.setVisibility(View.GONE);
			}

			holder.tag2Textview.setVisibility(View.VISIBLE);
			holder.tag1Textview.setText(tp.tag1+" | ");
			holder.tag2Textview.setText(tp.tag2);
			if(tp.fromuser != null && !tp.fromuser.equals("")) {
				holder.fromuserTextview.setVisibility(View.VISIBLE);
				holder.fromuserTextview.setText(tp.fromuser);
			} else {
				holder.fromuserTextview.setVisibility(View.GONE);
			}
			
			return view;
		}
		@Override
		public int getCount() {
			return deletedList.size();
		}
		class ViewHolder {
			TextView artist, filepath, title, bpm;
			TextView laenge;
			ImageView directoryIndicator;
			ImageView isInPlaylistIndicator;
			TextView tag1Textview, tag2Textview, fromuserTextview;
			TextView album;
			View privateCircle;
		}
	}
	
	/**
	 * The only adapter here that reuses convertView, creating the holder once per view.
	 */
	class PlaylistAdapter extends BaseAdapter {
    	@Override public Object getItem(int position) {return null;}
		@Override public long getItemId(int position) {return 0;}
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			
			ViewHolder holder;
			if(cv == null) {
				cv = getLayoutInflater().inflate(R.layout.playlistcell, parent, false);
				holder = new ViewHolder();
				holder.filepath = (TextView) cv.findViewById(R.id.filenameTextview);
				holder.numTitles = (TextView) cv.findViewById(R.id.trackCountTextView);
				holder.isnichdaview = (TextView) cv.findViewById(R.id.isnichdaview);
				holder.spotifyImg = (ImageView) cv.findViewById(R.id.spotifyImg);
				cv.setTag(holder);

				setFont(cv);
			} else {
				holder = (ViewHolder)cv.getTag();
			}
			holder.isnichdaview.setVisibility(View.GONE);
			holder.filepath.setTextColor(Color.WHITE);
			holder.numTitles.setTextColor(0xffb0b0b0);

			// hasSpotifySongs is asked on every bind, so the icon follows the playlist's current
			// songs.
			if(playlists.get(position).hasSpotifySongs(TelepromptImportActivity.this))
				holder.spotifyImg.setVisibility(View.VISIBLE);
			else
				holder.spotifyImg.setVisibility(View.GONE);

			String playlistname = playlists.get(position).filePath.substring(playlists.get(position).filePath.lastIndexOf("/")+1);
			if(playlistname.endsWith(".pls"))
				playlistname = playlistname.substring(0, playlistname.length()-4);
			holder.filepath.setText(playlistname);
			// Converts the duration from ms to m:ss: 185000 gives 185 s, which is 3 minutes and 5
			// seconds, shown as "3:05".
			int durationSeconds = playlists.get(position).duration/1000;
			durationSeconds = durationSeconds%60;
			String durationSecondsTxt = durationSeconds > 9 ? ":"+durationSeconds : ":0"+durationSeconds;
			int durationMinutes = (playlists.get(position).duration/1000)/60;
			holder.numTitles.setText(playlists.get(position).numTracks + getString(R.string.tracks_laenge) + durationMinutes+durationSecondsTxt);

			return cv;
		}
		@Override
		public int getCount() {
			if(playlists == null)
				return 0;
			return playlists.size();
		}
		class ViewHolder {
			TextView filepath;
			TextView numTitles;
			TextView isnichdaview;
			ImageView spotifyImg;
		}
	}

    //my own listener (for live search local)
    class LocalSearchTextChangeListener implements TextWatcher {

        /**
         * Filters allSongs into currentSearch on every change, sorts the result and rebuilds its
         * sections. Empty text matches every song, because contains("") is always true.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (ignoreTextChanged)
                return;

            // The result list is cleared and refilled in place, because the adapter reads this
            // same object.
            currentSearch.clear();

            for (int i=0;i<allSongs.size();i++){
                boolean ok=false;

                String search=s.toString().toLowerCase();
                //search in filename (ignore case)
                if(allSongs.get(i).filePath.toLowerCase().contains(search))
                    ok=true;


                //Search in Titel
                if(allSongs.get(i).title!=null && allSongs.get(i).title.toLowerCase().contains(search))
                    ok=true;
                //search in artist (ignore case)
                if(allSongs.get(i).artist!=null && allSongs.get(i).artist.toLowerCase().contains(search))
                    ok=true;
                //search in album (ignore case)
                if(allSongs.get(i).album!=null && allSongs.get(i).album.toLowerCase().contains(search))
                    ok=true;

                if(allSongs.get(i).getLaengeAsString().contains(search))
                    ok=true;

                // The bpm is matched as "<bpm> bpm", so typing "128 b" finds songs of 128 bpm.
                if((allSongs.get(i).getBpmAsInt()+" bpm").contains(search))
                    ok=true;

                if(ok)
                    currentSearch.add(allSongs.get(i));
            }

            // The sections are rebuilt after the sort so they follow the new order.
            Collections.sort(currentSearch);

            redoLocalSearchSections();

            ListView localSearchResult = (ListView) findViewById(R.id.localSearchResult);
            BaseAdapter adap = (BaseAdapter) localSearchResult.getAdapter();
            adap.notifyDataSetChanged();


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
