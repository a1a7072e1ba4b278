package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

/**
 * Import screen for teleprompts. The long-press handler below branches on which list was pressed
 * and on the showFremde and showOhneZurdnungen view modes.
 */
public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {



    Typeface font;

    /**
     * Reset to false before each Spotify search started from the long-press menu.
     */
    boolean didSpotifyFail;
    /**
     * Keyed by title plus artist with all non-letters removed and the result lowercased, matching
     * the lookup built in the rename handler.
     */
    HashMap<String, ArrayList<Song>> allSongTitlesArtists;
    /**
     * Non-null while a search is active. List positions then index into this list instead of the
     * base lists.
     */
    ArrayList<TelepromptFiles> currentSearch_tpmarker;
    public boolean showOhneZurdnungen;
    public boolean showFremde;
    ArrayList<TelepromptFiles> tpsNoSongLocalAsTpf = new ArrayList<>();
    ArrayList<TelepromptFiles> tpsHasSongLocalFremd = new ArrayList<>();
    ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<>();
    /**
     * Raw list that may also hold entries that are not TelepromptFiles. Every read checks the type
     * or casts.
     */
    ArrayList allTpMitZuordnung_toShow = new ArrayList<>();




    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        // In the deleted list a long press behaves exactly like a normal tap.
        if (parent.getId() == R.id.deletedTpListview) {
            onItemClick(parent, view, position, id);
            return true;
        }
        // Long presses on entries in the assigned list that are not TelepromptFiles are consumed
        // and ignored.
        if (parent.getId() == R.id.importlistview2 && !showOhneZurdnungen) {
            Object obj = allTpMitZuordnung_toShow.get(position);
            if (!(obj instanceof TelepromptFiles))
                return true;

        }
        // && binds tighter than ||, so this reads as (assigned list and not showFremde) or (list 2
        // and not showOhneZurdnungen).
        if(parent.getId() == R.id.importzuordnenlistview && !showFremde ||
                parent.getId() == R.id.importlistview2 && !showOhneZurdnungen)
        {


            final TelepromptFiles tp;
            // An active search takes priority, because the visible positions then come from the
            // search result.
            if(currentSearch_tpmarker != null)
                tp = currentSearch_tpmarker.get(position);
            else if(parent.getId() == R.id.importzuordnenlistview)
                tp = tpsHasSongLocalMeins.get(position);
            else
            tp = (TelepromptFiles) allTpMitZuordnung_toShow.get(position);



            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Every dialog string is wrapped in a CustomTypefaceSpan over its full length so the
            // dialog uses the app font.
            SpannableStringBuilder title = new SpannableStringBuilder("Teleprompt:");
            title.setSpan(new CustomTypefaceSpan("", font), 0, title.length(), 0);
            builder.setTitle(title);
            SpannableStringBuilder delete_i = new SpannableStringBuilder((getString(R.string.loeschen)));
            delete_i.setSpan(new CustomTypefaceSpan("", font), 0, delete_i.length(), 0);
            SpannableStringBuilder abortSPS = new SpannableStringBuilder(getString(R.string.abbrechen));
            abortSPS.setSpan(new CustomTypefaceSpan("", font), 0, abortSPS.length(), 0);
            CharSequence[] items = null;
            SpannableStringBuilder statemenu_i = null;
            // Teleprompts from another user (compared case-insensitively) only get delete and
            // abort. A null fromuser counts as the current user's own.
            if (tp.fromuser != null && !tp.fromuser.equalsIgnoreCase(Settings.getUserName(TelepromptImportActivity.this))){
                items = new CharSequence[]{delete_i, abortSPS};
            } else {
                // The label names the action that will happen: R.string.oeffentlich when the
                // teleprompt is currently private, otherwise R.string.privat_setzen.
                statemenu_i = new SpannableStringBuilder((getString(Settings.isPrivate(TelepromptImportActivity.this, tp.id) ? R.string.oeffentlich : R.string.privat_setzen)));
                statemenu_i.setSpan(new CustomTypefaceSpan("", font), 0, statemenu_i.length(), 0);
                items = new CharSequence[]{statemenu_i, delete_i, abortSPS};
            }
            // True only when the privacy entry is the first item. The click handler uses it to
            // line up indices.
            final boolean menOffset = statemenu_i != null;
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, int item) {
                    // without the private/public entry the indices shift by one
                    if (!menOffset)
                        item++;
                    // Index 0 flips privacy. The abort entry matches neither branch, so it only
                    // closes the menu.
                    if (item == 0) {
                         Settings.setPrivate(TelepromptImportActivity.this, tp.id, !Settings.isPrivate(TelepromptImportActivity.this, tp.id));
                        //trigger update
                        ListView lv = (ListView) findViewById(R.id.importzuordnenlistview);
                        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                        lv = (ListView) findViewById(R.id.importlistview2);
                        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                        // The row is flagged as modified before it is written. SQL errors are only
                        // printed, and the privacy setting and the flag stay changed in memory.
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
                                    // Order matters here: delete first, then clear the search
                                    // text, then restart the activity with no transition animation
                                    // so every list is rebuilt.
                                    dialog1.dismiss();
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
        // Remaining cases: the assigned list with showFremde set, or list 2 with
        // showOhneZurdnungen set.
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
                // Teleprompts without a song assignment get a richer menu: edit title, edit
                // artist, an optional Spotify search, then delete.
                if(showOhneZurdnungen) {
                    final TelepromptFiles asdf;
                    if(currentSearch_tpmarker != null)
                        asdf = currentSearch_tpmarker.get(position);
                    else
                        asdf = tpsNoSongLocalAsTpf.get(position);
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

                    // The Spotify entry exists only while a token is stored. It pushes delete from
                    // index 2 to 3, which the click handler mirrors below.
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
                                    final Song songToChange = asdf.song;

                                    // Index 0 edits the title and index 1 edits the artist. The
                                    // dialog is prefilled with the current value.
                                    final String oldText = (which == 0 ? songToChange.title : songToChange.artist);
                                    final Dialog editDialog = new Dialog(TelepromptImportActivity.this);
                                    editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View view = li.inflate(R.layout.neueplaylist, null);
                                    setFont(view);

                                    final EditText nameEdit = (EditText) view.findViewById(R.id.neuePlaylistNameEditText);
                                    nameEdit.setText(oldText);
                                    view.findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Blank or whitespace-only input shows a toast and
                                            // leaves the dialog open.
                                            if (nameEdit.getText().toString().trim().equals("")) {
                                                Toast.makeText(TelepromptImportActivity.this, R.string.darf_nicht_leer_sein, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                                            editDialog.dismiss();
                                            String newName = nameEdit.getText().toString();
                                            // An unchanged value writes nothing. The comparison
                                            // uses the untrimmed text.
                                            if(newName.equals(oldText))
                                                return;

                                            // Both the server record and the song are updated, so
                                            // the lookup key below is built from the new value.
                                            if(which == 0) {
                                                asdf.fromServer.title = newName;
                                                asdf.song.title = newName;
                                            } else {
                                                asdf.fromServer.artist = newName;
                                                asdf.song.artist = newName;
                                            }
                                            DatabaseHelper db = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
                                            try {
                                                Dao tpServerDao = db.getDao(TpFromServer.class);
                                                tpServerDao.update(asdf.fromServer);


                                                // Example key: title "Don't Stop" and artist "Queen
                                                // 2" become "dontstopqueen". Umlauts and other
                                                // non-ASCII letters are also removed.
                                                ArrayList<Song> ss = allSongTitlesArtists.get(
                                                        (asdf.song.title + asdf.song.artist).replaceAll("[^a-zA-Z]+", "").toLowerCase()
                                                        );
                                                // Without a matching local song only the renamed
                                                // server record is saved.
                                                if(ss != null){
                                                    Dao filesDao = db.getDao(TelepromptFiles.class);

                                                    Random r = null;
                                                    boolean firstSet = false;
                                                    for (int i=0; i<ss.size(); i++) {
                                                        Song s = ss.get(i);
                                                            // local songs within 7 seconds of the teleprompt's duration match
                                                            if (   asdf.song.duration-7000 < s.duration  &&
                                                                    asdf.song.duration + 7000 > s.duration) {
                                                                // The first match turns this entry into a local row.
                                                                // Its id is set to the server teleprompterID, and
                                                                // only then is the server record deleted.
                                                                if(!firstSet ){
                                                                    asdf.filePath = s.filePath;
                                                                    firstSet = true;
                                                                    filesDao.create(asdf);
                                                                    filesDao.updateId(asdf, asdf.fromServer.teleprompterID);
                                                                    tpServerDao.delete(asdf.fromServer);
                                                                } else {
                                                                    if(r == null)
                                                                        r = new Random();
                                                                    TelepromptFiles tf2 = new TelepromptFiles();
                                                                    tf2.filePath = s.filePath;
                                                                    tf2.isActive = true;
                                                                    tf2.hashvalue = asdf.fromServer.hashvalue;
                                                                    tf2.fromuser = asdf.fromServer.username;
                                                                    tf2.name = asdf.name;
                                                                    tf2.serverflags = 1;
                                                                    filesDao.create(tf2);
                                                                    filesDao.updateId(tf2, r.nextInt(2000000000));
                                                                    //insert into teleprompt
                                                                    Dao tpDao = db.getDao(Teleprompt.class);
                                                                    QueryBuilder<Teleprompt, Integer> queryBuilder = tpDao.queryBuilder();
                                                                    // Lines are read from the rows stored under the
                                                                    // server teleprompterID, which the first match kept
                                                                    // as its id.
                                                                    queryBuilder.where().eq("tpId", asdf.fromServer.teleprompterID);
                                                                    ArrayList<Teleprompt> tps = (ArrayList<Teleprompt>) queryBuilder.query();
                                                                    for (int j = 0; j < tps.size(); j++) {
                                                                        Teleprompt tp = new Teleprompt();
                                                                        // Points the copied line at the id assigned to tf2
                                                                        // by updateId just above.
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
                                                // The cached title/artist map is dropped before
                                                // initData reloads the lists, and both adapters are
                                                // then notified.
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
                                    // Forces the soft keyboard open so the name can be typed
                                    // immediately.
                                    editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                    nameEdit.requestFocus();

                                }
                                // Index 2 is the Spotify search only while a token exists. The
                                // token is read again at click time.
                                if (which == 2 && Settings.getSpotifyToken(TelepromptImportActivity.this) != null){
                                    didSpotifyFail = false;
                                    sucheSongInSpotify(asdf);
                                }
                                // Delete sits at index 2 without a token and at index 3 with one.
                                // Abort matches no branch.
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
                                                    // Unlike deleting your own teleprompt, this path
                                                    // does not restart the activity.
                                                    deleteTp(parent, asdf);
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
                                // Closes the list dialog after any choice, including abort.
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
            // Fallback for the remaining entries: delete is the only action, after confirmation.
            SpannableStringBuilder moechtest = new SpannableStringBuilder(getString(R.string.soll_dieser_teleprompter_wirklich_geloescht_werden));
            moechtest.setSpan(new CustomTypefaceSpan("", font), 0, moechtest.length(), 0);
            SpannableStringBuilder jaSPS = new SpannableStringBuilder(getString(R.string.ja));
            jaSPS.setSpan(new CustomTypefaceSpan("", font), 0, jaSPS.length(), 0);
            SpannableStringBuilder neinSPS = new SpannableStringBuilder(getString(R.string.nein));
            neinSPS.setSpan(new CustomTypefaceSpan("", font), 0, neinSPS.length(), 0);

            final TelepromptFiles asdf = tp;
            new AlertDialog.Builder(this).setCancelable(false).setMessage(moechtest).setPositiveButton(jaSPS, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteTp(parent, asdf);
                }
            })
                    .setNegativeButton(neinSPS, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // Returning true consumes the long press, so no normal item click fires after it.
        return true;

    }




}
