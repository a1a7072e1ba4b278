package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;
import de.telnedor.coachyyplayer.R;
import java.util.Collections;
import java.util.List;
import persistence.Song;

public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {

    List<Song> allSongs;
    List<Song> currentSearch;
    boolean ignoreTextChanged;

    //my own listener (for live search local)
    class LocalSearchTextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Set this flag while changing the text from code, so that change does not start a
            // search.
            if (ignoreTextChanged)
                return;

            // The list is cleared and refilled in place, so whoever holds this list object sees
            // the new results.
            currentSearch.clear();

            for (int i=0;i<allSongs.size();i++){
                boolean ok=false;

                // An empty search matches every song, because contains("") is always true.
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

                // The tempo is matched as "<n> bpm", e.g. 120 becomes "120 bpm", so typing "12 b"
                // or just "bpm" matches it.
                if((allSongs.get(i).getBpmAsInt()+" bpm").contains(search))
                    ok=true;

                // Each song is added at most once, however many fields match.
                if(ok)
                    currentSearch.add(allSongs.get(i));
            }

            // Uses Song's natural ordering.
            Collections.sort(currentSearch);

            // Sections are rebuilt after sorting so they follow the final order.
            redoLocalSearchSections();

            ListView localSearchResult = (ListView) findViewById(R.id.localSearchResult);
            // The list's adapter must be a BaseAdapter, or the cast throws.
            BaseAdapter adap = (BaseAdapter) localSearchResult.getAdapter();
            adap.notifyDataSetChanged();


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            s.toString().toLowerCase();
        }

    }
}
