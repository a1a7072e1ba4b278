/*
 * Shows stored playlists in two swipeable lists, one for playlists whose spotifyId is null and one
 * for those that have one, and reports taps to a single PlaylistClickedListener. The constructor
 * inflates the layout, applies the asset font to every text view, attaches one PlaylistAdapter to
 * each ListView and then queries the database for both lists; refresh repeats those queries. Both
 * adapters read the outer playlistsLocal and playlistsSpotify fields on every call, so a reload
 * only has to replace a list and call notifyDataSetChanged. The ViewPager's scroll and selection
 * callbacks move a tab indicator and recolour the two tab buttons.
 */
package de.telnedor.coachyyplayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.activity.StartActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Settings;

/**
 * Registers itself as the handler for tab buttons, row play buttons, list taps, long presses and
 * pager scrolling; onClick and onPageSelected tell the sources apart by view id or page index.
 */
public class PlaylistListview extends RelativeLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Sorted by Playlist's natural ordering and replaced wholesale by loadLocalPlaylists, never
     * edited in place here; playlistsSpotify works the same way for the second list.
     */
    public List<Playlist> playlistsLocal = new ArrayList<>();
    List<Playlist> playlistsSpotify = new ArrayList<>();

    ListView lv1, lv2;

    /**
     * Read when a row is bound: when false, getView hides the row's play button instead of wiring
     * it to onClick, so set it before rows are bound or refreshed.
     */
    public boolean showPlayNowBtn;
    ViewPager pager;
    View tabIndicator;

    public PlaylistListview(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent and then added, so the layout root's own layout params are not
        // applied.
        View child = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.playlistlayout, null);
        addView(child);

        // The typeface must exist before setFont runs here and before any row is bound, since
        // getView applies it to each new cell.
        font = Typeface.createFromAsset(getResources().getAssets(), "L_10646.TTF");
        setFont(this);

        child.findViewById(R.id.playlists_local_btn).setOnClickListener(this);
        child.findViewById(R.id.playlists_spotify_btn).setOnClickListener(this);

        // Both adapters are attached before the loads below, because each load calls
        // notifyDataSetChanged on its list's adapter.
        lv1 = child.findViewById(R.id.playlistList);
        lv1.setAdapter(new PlaylistAdapter());
        lv1.setOnItemClickListener(this);
        lv1.setOnItemLongClickListener(this);

        lv2 = child.findViewById(R.id.playlistListSpotify);
        // setIsSpotify returns the adapter itself, so this adapter reads playlistsSpotify.
        lv2.setAdapter(new PlaylistAdapter().setIsSpotify());
        lv2.setOnItemClickListener(this);
        lv2.setOnItemLongClickListener(this);

        loadLocalPlaylists();
        loadSpotifyPlaylists();

        displayDensity = getResources().getDisplayMetrics().density;
        pager = child.findViewById(R.id.playlistviewpager);
        pager.setOnPageChangeListener(this);
        System.out.println("done create");

        TextView keinePlaylistTextView = child.findViewById(R.id.keinePlaylistTextview);
        keinePlaylistTextView.setText(Html.fromHtml(getResources().getString(
                R.string.es_sind_noch_keine_playlists_vorhanden)));

        View spotiHelpTextView = child.findViewById(R.id.spotifyHilfeText);
        spotiHelpTextView.setOnClickListener(this);
    }

    /**
     * Replaces playlistsLocal with every row whose spotifyId is null, sorts it and tells lv1 to
     * redraw; on SQLException the old list stays and the error is only printed.
     */
    public void loadLocalPlaylists() {
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(getContext());
        try {
            QueryBuilder<Playlist, ?> qb = helper.getDao(Playlist.class).queryBuilder();
            Where<Playlist, ?> where = qb.where();
            where.isNull("spotifyId");
            playlistsLocal = qb.query();
            Collections.sort(playlistsLocal);
            ((BaseAdapter) lv1.getAdapter()).notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query with the opposite filter, then switches the Spotify help text: hidden when any
     * Spotify playlist exists, otherwise shown with one of two messages.
     */
    void loadSpotifyPlaylists() {
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(getContext());
        try {
            QueryBuilder<Playlist, ?> qb = helper.getDao(Playlist.class).queryBuilder();
            Where<Playlist, ?> where = qb.where();
            where.isNotNull("spotifyId");
            playlistsSpotify = qb.query();
            Collections.sort(playlistsSpotify);
            ((BaseAdapter) lv2.getAdapter()).notifyDataSetChanged();

            // Spotify Hilfe Text anzeigen wenn keine Playlists vorhanden sind
            if (playlistsSpotify.size() > 0) {
                findViewById(R.id.spotifyHilfeText).setVisibility(GONE);
            } else {
                findViewById(R.id.spotifyHilfeText).setVisibility(VISIBLE);
                TextView spotiHelpTextView = findViewById(R.id.spotifyHilfeText);

                // A null token selects the coachyy_player_pro_jetzt_mit_spotify string; any stored
                // token selects du_kannst_spotify_synchronisieren.
                if (Settings.getSpotifyToken(getContext()) == null) {
                    spotiHelpTextView.setText(Html.fromHtml(getResources().getString(
                            R.string.coachyy_player_pro_jetzt_mit_spotify)));
                } else {
                    spotiHelpTextView.setText(Html.fromHtml(getResources().getString(
                            R.string.du_kannst_spotify_synchronisieren)));
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * One class serves both lists; isSpotifyAdapter picks which outer list getCount sizes and
     * getView indexes, so the two always read the same list.
     */
    class PlaylistAdapter extends BaseAdapter {
        boolean isSpotifyAdapter;

        public PlaylistAdapter setIsSpotify() {
            isSpotifyAdapter = true;
            return this;
        }

        @Override
        public int getCount() {
            if (isSpotifyAdapter) {
                return playlistsSpotify.size();
            } else {
                return playlistsLocal.size();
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

        /**
         * Stored as each cell's tag; onItemClick and onItemLongClick read playlist back from it to
         * learn which playlist the row was last bound to.
         */
        class ViewHolder {
            TextView filepath, numTitles, isnichdaview;
            ImageView startPlaylistBtn, spotifyImg;
            Playlist playlist;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The context must be an Activity, since its inflater is used; the holder goes into
            // the tag so recycled cells skip findViewById and setFont.
            if (convertView == null) {
                convertView = ((Activity) getContext()).getLayoutInflater().inflate(
                        R.layout.playlistcell, parent, false);
                convertView.findViewById(R.id.startplaylistbtn).setVisibility(View.VISIBLE);

                holder = new ViewHolder();
                holder.filepath = convertView.findViewById(R.id.filenameTextview);
                holder.numTitles = convertView.findViewById(R.id.trackCountTextView);
                holder.isnichdaview = convertView.findViewById(R.id.isnichdaview);
                holder.startPlaylistBtn = convertView.findViewById(R.id.startplaylistbtn);
                holder.spotifyImg = convertView.findViewById(R.id.spotifyImg);
                convertView.setTag(holder);

                setFont(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Playlist playlist;

            if (isSpotifyAdapter) {
                playlist = playlistsSpotify.get(position);
            } else {
                playlist = playlistsLocal.get(position);
            }

            holder.playlist = playlist;

            // Spotify-Symbol für Spotify-Playlists und Playlists mit Spotify-Titeln
            if (playlist.filePath.endsWith(".spotify") || playlist.hasSpotifySongs(getContext())) {
                holder.spotifyImg.setVisibility(VISIBLE);
            } else {
                holder.spotifyImg.setVisibility(GONE);
            }

            // Readable or Spotify playlists are drawn white and grey; otherwise the isnichdaview
            // marker appears and both texts are dimmed.
            if (playlist.filePath.endsWith(".spotify") || playlist.isPlaylistReadable(getContext())) {
                holder.isnichdaview.setVisibility(GONE);
                holder.filepath.setTextColor(Color.WHITE);
                holder.numTitles.setTextColor(0xFFB0B0B0);
            } else {
                holder.isnichdaview.setVisibility(VISIBLE);
                holder.filepath.setTextColor(0xFF909090);
                holder.numTitles.setTextColor(0xFF505050);
            }

            // The playlist rides on the button's tag so onClick can tell which row's button was
            // pressed.
            if (showPlayNowBtn) {
                holder.startPlaylistBtn.setTag(playlist);
                holder.startPlaylistBtn.setOnClickListener(PlaylistListview.this);
            } else {
                holder.startPlaylistBtn.setVisibility(View.GONE);
            }

            // duration is in milliseconds: 125000 gives s = 125, then m = 2 and s = 5.
            int s = (int) (playlist.duration / 1000);
            int m = s / 60;
            s = s % 60;

            // Keeps the text after the last slash; with no slash lastIndexOf gives -1 and the
            // whole path is kept. For /music/Run.pls the title becomes Run.
            String filetitle = playlist.filePath
                    .substring(playlist.filePath.lastIndexOf("/") + 1);

            if (filetitle.endsWith(".pls")) {
                filetitle = filetitle.substring(0, filetitle.length() - 4);
            }
            holder.filepath.setText(filetitle);

            // Seconds under ten get a leading zero, so m = 2, s = 5 shows 2:05.
            String durationText = m + (s > 9 ? ":" : ":0") + s;
            holder.numTitles.setText(playlist.numTracks + getContext().getString(R.string.tracks_laenge) + durationText);
            return convertView;
        }
    }

    /**
     * Tab buttons page the ViewPager with animation, a row's play button reports its tagged
     * playlist with chooseSonngOption true, and the Spotify help text either shows a toast or
     * leaves the current activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playlists_local_btn) {
            pager.setCurrentItem(0, true);

        } else if (v.getId() == R.id.playlists_spotify_btn) {
            pager.setCurrentItem(1, true);

        } else if (v.getId() == R.id.startplaylistbtn) {
            Playlist playlist = (Playlist) v.getTag();
            if (playlistClickedListener != null) {
                playlistClickedListener.playlistClicked(playlist, true, false);
            }
        } else if (v.getId() == R.id.spotifyHilfeText) {
            // Falls noch in StartActivity wird nur ein Hinweis angezeigt

            if (getContext() instanceof StartActivity) {
                Toast.makeText(
                        getContext(),
                        R.string.spotify_disabled_error, Toast.LENGTH_LONG
                ).show();

            } else {
                // Weiter zu Start Activivty
                StartActivity.doSpotifyLoginOnResume = true;
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
        // The row view's tag is the ViewHolder set in getView; a plain tap reports its playlist
        // with both flags false.
        PlaylistAdapter.ViewHolder holder = (PlaylistAdapter.ViewHolder) v.getTag();
        Playlist playlist = holder.playlist;

        if (playlistClickedListener != null) {
            playlistClickedListener.playlistClicked(playlist, false, false);
        }
    }

    /**
     * Walks the view tree depth first and sets the asset typeface on every TextView, subclasses
     * such as buttons included.
     */
    public void setFont(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                setFont(g.getChildAt(i));
        }

        if (v instanceof TextView) {
            ((TextView) v).setTypeface(font);
        }
    }

    /**
     * Cached width of the local list, used as the whole tab strip width; zero means not yet
     * measured, so onPageScrolled keeps reading lv1 until it reports a width.
     */
    int tabWith = 0;

    Typeface font;
    float displayDensity;

    /**
     * Example with tabWith 720, two pager children and density 2: width = round(720 / 2 + 4) = 364
     * (the division is integer), and at position 0 with offset 0.5 leftMargin = round(0.5 * 720 /
     * 2 - 2) = 178.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator is looked up lazily and cached; if the layout has none the method does
        // nothing.
        if (tabIndicator == null)
            tabIndicator = findViewById(R.id.tabindicator);

        if (tabIndicator == null)
            return;

        RelativeLayout.LayoutParams params = (LayoutParams) tabIndicator.getLayoutParams();

        // The width is set once, when a non-zero list width is first seen; the margin is updated
        // on every scroll step.
        if (tabWith == 0) {
            tabWith = lv1.getMeasuredWidth();
            params.width = Math.round(tabWith / pager.getChildCount() + (2 * displayDensity));
        }

        params.leftMargin = Math.round((position + positionOffset) * tabWith / pager.getChildCount()
                - displayDensity);
        tabIndicator.setLayoutParams(params);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Gives the selected page's tab button the theme colour and selected background and resets the
     * other; indexes other than 0 and 1 change nothing.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            TextView tv1 = findViewById(R.id.playlists_spotify_btn);
            tv1.setTextColor(Color.WHITE);
            tv1.setBackgroundResource(R.drawable.transparentbutton);

            TextView view = findViewById(R.id.playlists_local_btn);
            view.setTextColor(getResources().getColor(R.color.mycoachyyplayertheme_color));
            view.setBackgroundResource(R.drawable.transparentbutton_selected);

        } else if (position == 1) {
            TextView view = findViewById(R.id.playlists_local_btn);
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.drawable.transparentbutton);

            TextView view2 = findViewById(R.id.playlists_spotify_btn);
            view2.setTextColor(getResources().getColor(R.color.mycoachyyplayertheme_color));
            view2.setBackgroundResource(R.drawable.transparentbutton_selected);
        }
    }

    /**
     * chooseSonngOption is true only for the row's play button and longPressEdit only for a long
     * press; a plain tap sends both false.
     */
    public interface PlaylistClickedListener {
        void playlistClicked(Playlist playlist, boolean chooseSonngOption, boolean longPressEdit);
    }


    /**
     * May be null; every callback site checks before calling it.
     */
    private PlaylistClickedListener playlistClickedListener;

    public void setPlaylistClickedListener(PlaylistClickedListener playlistClickedListener) {
        this.playlistClickedListener = playlistClickedListener;
    }

    /**
     * Returns true to consume the long press, so the list does not also deliver an item click for
     * it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> a, View v, int pos, long id) {
        PlaylistAdapter.ViewHolder holder = (PlaylistAdapter.ViewHolder) v.getTag();
        Playlist playlist = holder.playlist;

        if (playlistClickedListener != null) {
            playlistClickedListener.playlistClicked(playlist, false, true);
        }
        return true;
    }

    /**
     * Reloads both lists from the database and updates the Spotify help text.
     */
    public void refresh() {
        loadLocalPlaylists();
        loadSpotifyPlaylists();
    }
}
