package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import de.telnedor.coachyyplayer.R;
import java.util.ArrayList;
import java.util.HashSet;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener,
        TextWatcher {

    /**
     * Chooses which list TpAdapter shows: the unassigned entries, or the assigned list with
     * playlists.
     */
    public boolean showOhneZurdnungen;
    /**
     * While false, the tips list shows an extra load row at its end.
     */
    boolean didLoadAllTipps;
    String[] tags;
    /**
     * Fast-scroll labels for the server results, one per row.
     */
    String[] tpMarkerFromServerSections = new String[]{};
    ArrayList<TpFromServer> tpsResultFromServer = new ArrayList<TpFromServer>();
    ArrayList<TelepromptFiles> tpsNoSongLocalAsTpf = new ArrayList<TelepromptFiles>();
    /**
     * Holds both Playlist and TelepromptFiles entries, which is why it is a raw list.
     */
    ArrayList allTpMitZuordnung_toShow = new ArrayList();
    ArrayList<TpFromServer> spotifySearchResults = new ArrayList<TpFromServer>();
    ArrayList<TpFromServer> tipps = new ArrayList<TpFromServer>();
    /**
     * Ids of the playlists currently shown expanded.
     */
    HashSet<Integer> playlistsUnCollapsed = new HashSet<Integer>();
    /**
     * When non-null, this replaces tpsNoSongLocalAsTpf as the source in the unassigned view.
     */
    ArrayList<TelepromptFiles> currentSearch_tpmarker;

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    class TippsAdaper extends BaseAdapter {

        @Override
        public int getCount() {
            // While not all tips are loaded, one extra row is counted at index tipps.size().
            // getView turns that row into the load-next cell.
            return tipps.size() + (didLoadAllTipps ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not provided. Callers read the backing lists by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This is the extra load row counted in getCount. It has no tip behind it, so it must
            // return before tipps.get(position).
            if (position == tipps.size()) {
                View newView = getLayoutInflater().inflate(R.layout.loadnextnews, parent, false);
                return newView;
            }
            ViewHolder vh;
            // A recycled view may be the trailing load row from loadnextnews. Reuse only views
            // whose root id is tpimportlistcellroot, so a load row never gets a ViewHolder cast.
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
                // The newlines are added only when the cell is first inflated. Recycled cells keep
                // the padded text, so the padding never builds up.
                vh.youtubesuchebtn.setText("\n" + vh.youtubesuchebtn.getText() + "\n");
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Recycled cells keep the visibility of their last bind, so these are reset on every
            // call.
            vh.isInPlaylistIndicator.setVisibility(View.GONE);
            vh.bpm.setVisibility(View.GONE);
            vh.tag1Textview.setVisibility(View.GONE);
            vh.tag2Textview.setVisibility(View.GONE);
            vh.fromuserTextview.setVisibility(View.GONE);
            convertView.findViewById(R.id.ll_tags).setVisibility(View.GONE);

            vh.youtubesuchebtn.setVisibility(View.VISIBLE);
            vh.youtubesuchebtn.setOnClickListener(TelepromptImportActivity.this);

            setFont(convertView);
            TpFromServer tps = tipps.get(position);
            // The button's tag carries the row's tip, so the shared activity click listener can
            // tell which row was tapped.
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
            // A BPM of 0 means none is known. INVISIBLE keeps the row height.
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

    class TpAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The source chosen here must match the one getView reads for the same mode. A
            // non-null currentSearch_tpmarker takes precedence over tpsNoSongLocalAsTpf.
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
            // A new row is inflated on every call and convertView is ignored. No state from an
            // earlier row can carry over.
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

            // The row's tag ends up null for song rows and holds the Playlist for playlist rows
            // (set below). Code reading the tag can use this to tell the two kinds apart.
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
                // This list mixes Playlist and TelepromptFiles entries. Anything that is not a
                // TelepromptFiles is cast to Playlist, so a third type would throw
                // ClassCastException.
                Object o = allTpMitZuordnung_toShow.get(position);
                if (!(o instanceof TelepromptFiles)) {
                    // Chekc ob's eine playlist ist
                    Playlist p = (Playlist) o;
                    ImageView expandImg = (ImageView) tpllrow.findViewById(R.id.expandImg);
                    // A rotated arrow marks a playlist whose id is in playlistsUnCollapsed, that
                    // is, one shown expanded.
                    if (playlistsUnCollapsed.contains(p.id)) {
                        expandImg.setRotation(180);
                    } else {
                        expandImg.setRotation(0);
                    }
                    // Keeps the last path segment and drops a trailing ".pls", e.g.
                    // "/music/Run.pls" gives "Run". Without a slash, lastIndexOf returns -1 and
                    // the whole path is kept.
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

                // The private marker is used only for assigned entries. INVISIBLE keeps its space
                // so the rows stay aligned.
                if (Settings.isPrivate(TelepromptImportActivity.this, tpd.id)) {
                    vh.privateCircle.setVisibility(View.VISIBLE);
                } else {
                    vh.privateCircle.setVisibility(View.INVISIBLE);
                }
            }

            if (tpd.displaySong) {
                vh.tpll.setVisibility(View.VISIBLE);
            } else {
                vh.tpll.setVisibility(View.GONE);
            }


            String header = tpd.name;
            if (header != null && !header.equals("")) {
                String commandName = "";
                // The loop starts at index 1, so tags[0] is never matched as a prefix. The first
                // matching tag wins, so a tag that is a prefix of a later one hides it.
                for (int i = 1; i < tags.length; i++) {
                    if (header.startsWith(tags[i])) {
                        commandName = tags[i];
                        break;
                    }
                }
                // For example, with tag "Intro" and name "Intro  Song", commandName is "Intro" and
                // songname is "Song". With no matching tag the whole trimmed name is used, and an
                // empty remainder falls back to the unnamed string.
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

            // The song is dereferenced below without a check, so every entry shown here must have
            // a non-null song.
            Song s = tpd.song;

            // A file path with the "spotify:" prefix marks a track from Spotify and shows its
            // icon.
            if (s.filePath != null && s.filePath.startsWith("spotify:")) {
                vh.spotifyImg.setVisibility(View.VISIBLE);
            } else {
                vh.spotifyImg.setVisibility(View.GONE);
            }

            // Colours are set on every bind so each row starts from the same look.
            vh.isnichdaview.setVisibility(View.GONE);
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

            if (s.album == null) {
                vh.kommentar.setText(s.getLaengeAsString() + " min");
            } else {
                vh.kommentar.setText(s.album + " - " + s.getLaengeAsString() + " min");
            }

            // The check image is set in both modes, but it is visible only in the unassigned view.
            if (tpd.isChecked) {
                vh.isInPlaylistIndicator.setImageResource(R.drawable.btn_check_on);
            } else {
                vh.isInPlaylistIndicator.setImageResource(R.drawable.btn_check_off);
            }

            return tpllrow;
        }
    }

    class TpSongsAdapter extends BaseAdapter implements SectionIndexer {

        boolean isSpotify;

        /**
         * Returns this so the call can be chained on construction. Nothing resets the flag, so an
         * adapter stays in Spotify mode.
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

            // Spotify results show no tags, owner or check mark. The YouTube button is made
            // visible only for server results.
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
            // The button's tag carries the row's result, so the shared activity click listener can
            // tell which row was tapped.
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
            // A BPM of 0 means none is known. INVISIBLE keeps the row height.
            if (bpm == 0) {
                vh.bpm.setVisibility(View.INVISIBLE);
            } else {
                vh.bpm.setVisibility(View.VISIBLE);
                // The separator is part of the BPM text, so a hidden BPM also hides it.
                vh.bpm.setText(bpm + " BPM | ");
            }

            int duration = tps.duration / 1000;
            int min = duration / 60;
            int sec = duration % 60;

            vh.laenge.setText(tps.getLaengeAsString() + " min");
            if (tps.album == null) {
                vh.album.setText("");
            } else {
                vh.album.setText(tps.album);
            }
            // Tags and owner are filled only when both tags are non-null. Otherwise the layout's
            // own text stays.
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

            // Spotify results offer no fast-scroll index.
            if (isSpotify) {
                return new Object[0];
            }
            return tpMarkerFromServerSections;
        }

        @Override
        public int getSectionForPosition(int position) {
            return position;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return sectionIndex;
        }
    }


}
