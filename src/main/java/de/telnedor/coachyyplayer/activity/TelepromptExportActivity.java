/*
 * Lists the user's teleprompts (timed text markers kept per teleprompt id) whose file path
 * resolves to a known song, followed by teleprompts downloaded from the server, and lets the user
 * tick entries and export the ticked ones. onCreate fills the shared list tpfWithSong once;
 * TpAdapter draws it, and onItemClick and the select-all menu item flip each song's
 * selectedForExport flag, which every export path reads. Text export builds its output with
 * getTpStringAll and getTpString and writes it either to a document returned under request code 43
 * or, on older releases, to a numbered file in Downloads. A directory returned under request code
 * 42 receives a tagged copy of each selected MP3 with its teleprompt text in the ID3v2 grouping
 * frame. Server upload posts getTpJson output from a background thread.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v22Tag;
import com.mpatric.mp3agic.ID3v23Tag;
import com.mpatric.mp3agic.Mp3File;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

public class TelepromptExportActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Shared model for the adapter, the click handlers and all export paths, filled once in
     * onCreate: local entries first in filePath order, then downloaded ones. Selection state is
     * not stored here but on each entry's song.selectedForExport.
     */
    ArrayList<TelepromptFiles> tpfWithSong = new ArrayList<TelepromptFiles>();
    /**
     * Loaded from assets in onCreate; the title, the menu titles, setFont and the alert dialogs
     * all apply it, so it must be set before any of them run.
     */
    Typeface font;
    /**
     * Read from the launching intent's "astext" extra and used only to pick which menu resource is
     * inflated; stays false when the intent has no extras.
     */
    boolean astext;
    /**
     * Kept in a field so the upload thread's UI-thread callbacks can dismiss it on both the
     * success and the failure path.
     */
    ProgressDialog progressdialog;



    /**
     * Styles the action bar title, reads the astext flag, then builds tpfWithSong from the
     * database before attaching the adapter. If the list ends up empty the user gets a toast and
     * the activity finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exporttp);
        font = Typeface.createFromAsset(getResources().getAssets(), "L_10646.TTF");
        ActionBar bar = getActionBar();
        SpannableStringBuilder SS = new SpannableStringBuilder("Coachyy Player");
        // The span covers the whole string, from 0 to its length, so every character of the title
        // is drawn in the asset font.
        SS.setSpan (new CustomTypefaceSpan("", font), 0, SS.length(),  0);
        bar.setTitle(SS);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            astext = extras.getBoolean("astext");
        }
        ListView lv = findViewById(R.id.exportlistview);



        DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(this);

        try {
            QueryBuilder<TelepromptFiles, Integer> qb = databaseHelper.<Dao<TelepromptFiles, Integer>, TelepromptFiles>getDao(TelepromptFiles.class).queryBuilder();
            // Rows with serverflags equal to 1 are left out here; downloaded teleprompts enter the
            // list separately from the TpFromServer table below.
            qb.where().ne("serverflags", 1);
            // Sorting by filePath keeps all rows of one song next to each other, which the lastid
            // comparison below relies on to mark only the first row of each song.
            qb.orderBy("filePath", true);
            ArrayList<TelepromptFiles> tpf = (ArrayList<TelepromptFiles>) qb.query();
            // Starts at -1 so the first matched song opens a new group.
            int lastid = -1;
            for (int i=0;i<tpf.size();i++) {


                // Rows whose path does not resolve to a Song are dropped and never listed.
                // Example: rows A and B for song 5 and C for song 7 give A and C displaySong =
                // true, while B keeps its default and appears under A's header.
                Song song = Song.findSong(this, tpf.get(i).filePath, null);
                if (song != null) {
                    if (song.id != lastid) {
                        tpf.get(i).displaySong = true;
                        lastid = song.id;
                    }
                    tpf.get(i).song = song;
                    tpfWithSong.add(tpf.get(i));
                }



            }

            // add downloaded teleprompts
            ArrayList<TpFromServer> tpfserver = (ArrayList<TpFromServer>) databaseHelper.getDao(TpFromServer.class).queryForAll();
            for(int i=0;i<tpfserver.size();i++) {
                // Each downloaded row gets a fresh Song holding only artist, bpm, title and
                // duration from the server row; displaySong is not set here, so it keeps the
                // entity's default.
                TelepromptFiles tp = new TelepromptFiles();
                Song song = new Song();
                tp.id = tpfserver.get(i).teleprompterID;
                tp.fromuser = tpfserver.get(i).username;
                // The two tags are joined with a space and trimmed, so an empty second tag leaves
                // no trailing space, e.g. "Sprint" and "" give "Sprint".
                tp.name = (tpfserver.get(i).tag1+" "+tpfserver.get(i).tag2).trim();
                tp.hashvalue = tpfserver.get(i).hashvalue;
                song.artist = tpfserver.get(i).artist;
                // Song stores bpm as text, so the server's number is turned into a string, e.g.
                // 120 becomes "120".
                song.bpm = ""+tpfserver.get(i).bpm;
                song.title = tpfserver.get(i).title;
                song.duration = tpfserver.get(i).duration;
                tp.song = song;
                tpfWithSong.add(tp);
            }
        } catch (SQLException e) {
            // On a query failure the list keeps whatever entries were added before the exception,
            // and the empty check below still applies.
            e.printStackTrace();
        }
        lv.setAdapter(new TpAdapter());
        lv.setOnItemClickListener(this);
        // Runs after the adapter is attached; with nothing to export the toast explains why and
        // finish closes the screen.
        if (tpfWithSong.size()==0) {
            Toast.makeText(this, "Es sind noch keine getappten Lieder vorhanden. " +
                    "Bitte verwende den TP-Edit Modus, um welche zu erstellen.", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Inflates the text-export menu when astext is set and the other export menu otherwise, then
     * redraws the titles of the first item's submenu in the asset font. The first item of either
     * menu must carry a submenu, since its size is read without a check.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (astext) inflater.inflate(R.menu.exportmenutext, menu);
        else        inflater.inflate(R.menu.exportmenu, menu);


        SubMenu submenu = menu.getItem(0).getSubMenu();
        // Titles are only restyled on API 18 and newer; older releases keep the default menu font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            for (int i = 0; i < submenu.size() ; i++) {
                MenuItem mitem = submenu.getItem(i);

                mitem.getActionView();
                SpannableStringBuilder SS = new SpannableStringBuilder(mitem.getTitle());

                SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(), 0);
                mitem.setTitle(SS);
            }
        }
        return true;
    }

    /**
     * Walks the view tree depth-first and applies the asset font to every TextView it reaches,
     * including TextView subclasses, at any nesting depth.
     */
    public void setFont(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setFont( vg.getChildAt(i));
            }
        }
        if (v instanceof TextView) {
            ((TextView)v).setTypeface(font);
        }
    }

    /**
     * Opens the system create-document picker preset to a plain-text file named tp.txt; the chosen
     * URI comes back in onActivityResult under request code 43, where the text is written. The
     * catch covers the case where no activity can handle the intent, which startActivityForResult
     * reports by throwing.
     */
    public void saveAsText19() {

        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, "tp.txt");
            startActivityForResult(intent, 43);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Datei kann leider nicht gespeichert werden. ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user pick a directory tree (ACTION_OPEN_DOCUMENT_TREE needs API 21); the result
     * arrives in onActivityResult under request code 42, which starts the MP3 export.
     */
    public void saveMp3InDirectory21() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 42);
    }

    /**
     * Routes picker results by request code: 43 writes the combined text of the selected entries
     * to the chosen document, 42 tags and copies each selected MP3 into the chosen directory on a
     * worker thread. Results other than RESULT_OK, such as a cancelled picker, do nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent resultData) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 43 && resultData!=null) {
                if (resultData.getData()==null) return;
                // The text is built when the result arrives, so it reflects the selection at that
                // moment rather than when the picker was opened.
                String teleprompt = getTpStringAll();
                Uri uri = resultData.getData();
                try {
                    OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    // No charset is given, so the platform default is used, which on Android is
                    // UTF-8.
                    OutputStreamWriter ouw = new OutputStreamWriter(outputStream);
                    ouw.write(teleprompt);
                    ouw.close();
                } catch (IOException e) {
                    Toast.makeText(this, "Bitte ein anderes Verzeichnis auswählen" , Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
            if (requestCode==42 && resultData!=null) {
                if (resultData.getData()==null) return;
                // Counts the selected entries to size the progress bar; the worker adds one per
                // written file, so a full bar means every selected song was saved.
                int maxcount = 0;
                for (int i=0;i<tpfWithSong.size();i++) {
                    if (tpfWithSong.get(i).song.selectedForExport) maxcount++;
                }
                final ProgressDialog dialog;
                dialog = new ProgressDialog(TelepromptExportActivity.this);
                dialog.setIndeterminate(false);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMax(maxcount);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("Schreibe Dateien...");
                dialog.show();

                // Parsing, saving and copying MP3 files is slow file I/O, so it runs off the UI
                // thread; the dialog cannot be cancelled, and only the runOnUiThread callbacks
                // below dismiss it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                int process = 0;
                 final   Uri treeUri = resultData.getData();
                    DocumentFile pickedDir = DocumentFile.fromTreeUri(TelepromptExportActivity.this, treeUri);
                    try {

                    // One exception ends the whole loop: files already written stay in the
                    // directory, later songs are skipped, and a single error toast is shown.
                    for (int i=0;i<tpfWithSong.size() ;i++) {

                        Song song = tpfWithSong.get(i).song;
                        if (song.selectedForExport) {

                            Mp3File mp3file = new Mp3File(song.filePath);
                            ID3v2 id3v2Tag = mp3file.getId3v2Tag();
                            // Files without an ID3v2 tag get a new empty v2.3 tag so the grouping
                            // text can still be stored.
                            if (id3v2Tag==null) {
                                id3v2Tag = new ID3v23Tag();
                                mp3file.setId3v2Tag(id3v2Tag);
                            } else {
                                // A v2.2 tag is replaced by a v2.3 tag: album, artist, BPM,
                                // comment and title come from the Song record, album artist,
                                // artist URL, cover image, genre and year from the old tag. Any
                                // other frame of the old tag is not carried over.
                                if (id3v2Tag instanceof ID3v22Tag) {

                                    ID3v23Tag newid3v2tag = new ID3v23Tag();
                                    newid3v2tag.setAlbum(song.album);
                                    newid3v2tag.setAlbumArtist(id3v2Tag.getAlbumArtist());
                                    newid3v2tag.setAlbumImage(id3v2Tag.getAlbumImage(),id3v2Tag.getAlbumImageMimeType());
                                    newid3v2tag.setArtist(song.artist);
                                    newid3v2tag.setArtistUrl(id3v2Tag.getArtistUrl());
                                    newid3v2tag.setBPM(song.getBpmAsInt());
                                    newid3v2tag.setComment(song.kommentar);
                                    newid3v2tag.setGenre(id3v2Tag.getGenre());
                                    newid3v2tag.setTitle(song.title);
                                    newid3v2tag.setYear(id3v2Tag.getYear());
                                    id3v2Tag = newid3v2tag;
                                }

                            }
                            // The grouping frame receives the same text as the text export, e.g.
                            // "Run Band$1500$Go", so the teleprompt travels inside the audio file.
                            id3v2Tag.setGrouping(getTpString(tpfWithSong.get(i)));
                            mp3file.setId3v2Tag(id3v2Tag);

                            // Each copy is named "mit_tp_" followed by the song's file name and
                            // created with an MP3 MIME type in the picked directory.
                            DocumentFile newfile=pickedDir.createFile("audio/mpeg3","mit_tp_"+ song.fileName);
                            // mp3agic saves to a file path, so the tagged file is first written to
                            // the app cache, then streamed into the document URI, which has no
                            // plain file path.
                            File tmpfile = new File(getCacheDir(), "mit_tp_" + song.fileName);
                            mp3file.save(tmpfile.getPath());
                            java.nio.file.Files.copy(tmpfile.toPath(), getContentResolver().openOutputStream(newfile.getUri()));
                                process++;
                                dialog.setProgress(process);
                        }

                    }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TelepromptExportActivity.this, "Alle Lieder erfolgreich gespeichert.",
                                        Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });

                } catch (final Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TelepromptExportActivity.this, "Beim speichern ist ein Fehler aufgetreten.",
                                        Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                }
                    }
                }).start();


            }
        }
    }

    /**
     * Joins getTpString of each selected entry in list order, each followed by a blank line; e.g.
     * two selected entries A and B give "A\n\nB\n\n", and no selection gives an empty string.
     */
    public String getTpStringAll() {
        String result = "";
        for (int i=0;i<tpfWithSong.size();i++) {
            if (tpfWithSong.get(i).song.selectedForExport)
                result += getTpString(tpfWithSong.get(i))+"\n\n";
        }
        return result;
    }

    /**
     * Handles select-all, text export and server upload; each check compares the item id, and
     * anything not returned early falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_selectall) {
            // Only sets flags to true, so pressing it again never clears a selection;
            // notifyDataSetChanged redraws the check images.
            for (int i=0;i<tpfWithSong.size();i++) tpfWithSong.get(i).song.selectedForExport = true;
            ListView lv = findViewById(R.id.exportlistview);
            ((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
            return true;
        }
        if (item.getItemId() == R.id.action_export_tp_text) {
            // Text export needs at least one selected entry; otherwise a toast is shown and
            // nothing is written.
            int count = 0;
            for (int i=0;i<tpfWithSong.size();i++) if (tpfWithSong.get(i).song.selectedForExport) count++;
            if (count==0) {
                Toast.makeText(this ,R.string.es_muss_mindestens_ein_song_ausgewaehlt_sein,Toast.LENGTH_LONG).show();
                return true;
            }


            // KITKAT is API 19, the first release with ACTION_CREATE_DOCUMENT; older releases
            // write straight into the public Downloads directory.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                saveAsText19();
            } else {
                File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                exportDir.mkdirs();
                int counter = 0;
                boolean nonexisting=false; File file = null;
                try {
                    // find the first free name tp.txt, tp1.txt, tp2.txt, ...
                    while (!nonexisting) {

                        // Tries tp.txt, then tp1.txt, tp2.txt and so on; e.g. with tp.txt and
                        // tp1.txt present the counter goes 0, 1, 2 and tp2.txt is written.
                        file = new File(exportDir.getAbsolutePath() + "/tp" + (counter==0 ? "":counter+"") + ".txt");
                        if (file.exists()) counter++;
                        else nonexisting = true;

                    }


                    OutputStream out = new FileOutputStream(file);
                    OutputStreamWriter ouw = new OutputStreamWriter(out);
                    ouw.write(getTpStringAll());
                    ouw.close();
                    Toast.makeText(this, "Erfolgreich als "+file.getAbsolutePath()+" gespeichert.", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(this, "Beim speichern ist ein Fehler aufgetreten.", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
            }
        }

        // Upload runs through three gates in order (logged in, pro subscription, at least one
        // selection) and only then posts the data from a background thread.
        if (item.getItemId() == R.id.action_export_server) {
            // An empty stored user name means nobody is logged in.
            if (Settings.getUserName(this).equals("")) {
                showMessage("Sie müssen sich erst einloggen, bevor Sie diese Funktion nutzen können. " +
                        "Sie können sich in den Einstellungen einloggen.");
                return true;
            }
            // Users without pro get a yes/no dialog; yes opens KaufenActivity with CLEAR_TOP and
            // SINGLE_TOP, so an instance already on the back stack is brought forward instead of
            // stacked again.
            if (!Settings.getProUser(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                SpannableStringBuilder SS = new SpannableStringBuilder(this.getString(R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_));

                SS.setSpan (new CustomTypefaceSpan("", font), 0, SS.length(),  0);
                builder.setMessage(SS);
                SS = new SpannableStringBuilder(this.getString(R.string.ja));
                SS.setSpan (new CustomTypefaceSpan("", font), 0, SS.length(),  0);

                builder.setPositiveButton(SS, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button

                                dialog.dismiss();



                                Intent intent = new Intent(TelepromptExportActivity.this,KaufenActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);

                            }
                        }
                );
                SS = new SpannableStringBuilder(this.getString(R.string.nein));
                SS.setSpan (new CustomTypefaceSpan("", font), 0, SS.length(),  0);


                builder.setNegativeButton(SS, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.dismiss();

                            }
                        }
                );
                AlertDialog dialog = builder.create();
                dialog.show();

                return true;
            }
            int count = 0;
            for (int i=0;i<tpfWithSong.size();i++) if (tpfWithSong.get(i).song.selectedForExport) count++;
            if (count==0) {
                Toast.makeText(this ,R.string.es_muss_mindestens_ein_song_ausgewaehlt_sein,Toast.LENGTH_LONG).show();
                return true;
            }

            // User name and password are URL-encoded into the query string, while the teleprompt
            // data goes into the request body below.
            final String urlstr = "https://www.player-api.example/app_api/player_uploadTeleprompter.php" +
                    "?username="+URLEncoder.encode(Settings.getUserName(TelepromptExportActivity.this))+
                    "&password="+URLEncoder.encode(Settings.getPassword((TelepromptExportActivity.this)));

            // Not cancelable, so the user cannot start a second upload while one is running; the
            // thread's callbacks dismiss it.
            progressdialog = new ProgressDialog(TelepromptExportActivity.this);
            progressdialog.setMessage("Sende an Server...");
            progressdialog.setCancelable(false);
            progressdialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("urlstr");
                    URL url = null;
                    StringBuffer retv = new StringBuffer();
                    try {
                        url = new URL(urlstr);
                        JSONObject jsonobj = new JSONObject();
                        JSONArray jsonarray = new JSONArray();
                        // Selected entries without any marker rows are skipped, since getTpJson
                        // returns null for them; if every selected entry is empty an empty array
                        // is still sent.
                        for (int i=0;i<tpfWithSong.size();i++) {
                            if (tpfWithSong.get(i).song.selectedForExport) {

                                JSONObject tpjson = getTpJson(tpfWithSong.get(i));
                                if (tpjson!=null) jsonarray.put(tpjson);
                            }
                        }
                        jsonobj.put("arr", jsonarray);

                        String jsonstring = jsonobj.toString();
                        System.out.println(jsonstring);
                        HttpURLConnection urlConnection = null;

                        urlConnection = (HttpURLConnection) url.openConnection();
                        // setDoOutput makes HttpURLConnection send a POST; the body is
                        // form-encoded as "json=" plus the URL-encoded JSON text.
                        urlConnection.setDoOutput(true);
                        OutputStreamWriter out = new OutputStreamWriter(
                                urlConnection.getOutputStream());
                        out.write("json="+URLEncoder.encode(jsonstring) );

                        out.flush();



                        // Reading the response sends the request; getInputStream throws an
                        // IOException for an HTTP error status, which lands in the catch below.
                        InputStream in = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                        // The first line is appended without a newline and every later line with
                        // one, so a one-line reply "OK" gives exactly "OK", while "ERR" then "bad"
                        // gives "ERRbad\n".
                        retv.append(reader.readLine());
                        String line = null;
                        while((line = reader.readLine()) != null) {
                            System.out.println(line);
                            retv.append(line + "\n");

                        }
                        reader.close();
                        urlConnection.disconnect();
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressdialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(TelepromptExportActivity.this);
                                AlertDialog dialog = builder.setMessage(
                                        "Beim exportieren zum Server ist ein Fehler aufgetreten. "+
                                                (e instanceof IOException ? "Bitte überprüfen Sie Ihre Internetverbindung und versuchen Sie es erneut." :
                                                        e.toString())
                                ).create();
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });
                        e.printStackTrace();
                        return ;
                    }
                    final String result = retv.toString();
                    System.out.println(result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressdialog.dismiss();
                            System.out.println(result);
                            // Only an exact "OK" counts as success; any other reply text is shown
                            // to the user as the server sent it.
                            if (result.equals("OK")) {
                                showMessage("Erfolgreich hochgeladen");
                            } else {
                                showMessage(result);
                            }

                        }
                    });


                }
            }).start();



        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the upload object for one entry from its Teleprompt rows ordered by position, or
     * returns null when it has none. Song metadata fills the top level, each row becomes one
     * marker, and technique and message come from the TelepromptFiles helpers.
     */
    JSONObject getTpJson(TelepromptFiles tp) throws SQLException, JSONException {
        JSONObject ret = new JSONObject();

        Song song = tp.song;
        DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(this);

        Dao teleprompts = databaseHelper.getDao(Teleprompt.class);
        QueryBuilder qb = teleprompts.queryBuilder();

        qb.where().eq("tpId", tp.id);
        qb.orderBy("position", true);

        PreparedQuery query = qb.prepare();
        ArrayList<Teleprompt> tps = (ArrayList<Teleprompt>) teleprompts.query(query);
        if (tps.size()==0) return null;

        ret.put("artist", song.artist);

        // A missing or blank bpm is sent as the number 0, any other value as the stored string.
        if (song.bpm==null || song.bpm.trim().equals("")) ret.put("bpm", 0);
        else ret.put("bpm", song.bpm);
        ret.put("duration", song.duration);
        ret.put("title", song.title);
        ret.put("version", 1);
        // Every row was matched on tpId equal to tp.id, so the first row's tpId is that same id.
        ret.put("teleprompterID", tps.get(0).tpId);

        JSONArray marker = new JSONArray();
        // Markers are numbered from 1 in position order; each marker's time is the row's position
        // and farbzone its pulszone.
        for (int i=0;i<tps.size();i++) {
            JSONObject jo = new JSONObject();
            jo.put("message",tps.get(i).text);
            jo.put("number",1+i);
            jo.put("pid",1234);
            jo.put("time",tps.get(i).position);
            jo.put("farbzone",tps.get(i).pulszone);
            marker.put(jo);
        }
        ret.put("technique", tp.getTechnique(this));
        ret.put("message", tp.getNameOnly(this));
        ret.put("marker", marker);
        ret.put("comment", "");
        return ret;
    }

    /**
     * Encodes one entry as "title artist" followed by "$position$text" for each marker in position
     * order. Example: title "Run", artist "Band" and markers (1500, "Go") and (30000, "Up$") give
     * "Run Band$1500$Go$30000$Up". A failed query yields an empty string.
     */
    String getTpString(TelepromptFiles tp) {
        DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(this);
        try {
            Dao teleprompts = databaseHelper.getDao(Teleprompt.class);
            QueryBuilder qb = teleprompts.queryBuilder();
            PreparedQuery query;

            qb.where().eq("tpId", tp.id);
            qb.orderBy("position", true);
            query = qb.prepare();
            ArrayList<Teleprompt> tps = (ArrayList<Teleprompt>) teleprompts.query(query);


            String result = "";
            Song song = tp.song;


            result = song.title+ " "+song.artist;
            // Dollar signs are removed from the header and from each marker text because "$"
            // separates the fields, and a stray one would shift every field after it.
            result = result.replace("$","");
            for (int j=0;j<tps.size();j++) {
                result += "$"+tps.get(j).position+"$"+tps.get(j).text.replace("$","");
            }

            return result;
        } catch (SQLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Flips the tapped entry's selection; position indexes tpfWithSong directly because the
     * adapter's count equals its size, and notifyDataSetChanged redraws the check image.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        tpfWithSong.get(position).song.selectedForExport = !tpfWithSong.get(position).song.selectedForExport;
        ListView lv = findViewById(R.id.exportlistview);
        ((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Draws tpfWithSong row by row; getCount follows the list, so notifyDataSetChanged after a
     * flag change is enough to refresh the screen.
     */
    class TpAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tpfWithSong.size();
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

            // A new cell is inflated on every call and convertView is ignored, so each row's
            // holder is built fresh; the drag views are hidden and the tpll area is shown.
            View cell = getLayoutInflater().inflate(R.layout.listcell, parent, false);
            // initialise view holder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.artist = cell.findViewById(R.id.artistTextview);
            viewHolder.filepath = cell.findViewById(R.id.filenameTextview);
            viewHolder.filepath.setVisibility(View.GONE);
            viewHolder.title = cell.findViewById(R.id.titleTextView);
            viewHolder.isInPlaylistIndicator = cell.findViewById(R.id.selectImg2);
            viewHolder.isInPlaylistIndicator.setVisibility(View.VISIBLE);
            viewHolder.bpm = cell.findViewById(R.id.bpmTextview);
            viewHolder.kommentar = cell.findViewById(R.id.kommentarTextview);
            viewHolder.artistkommentarlayout = cell.findViewById(R.id.artistkommentarlayout);
            viewHolder.isnichdaview = cell.findViewById(R.id.isnichdaview);
            viewHolder.tpll = cell.findViewById(R.id.listcell_layout);
            viewHolder.tpll.setBackgroundColor(0xff202020);
            viewHolder.tag1textview = cell.findViewById(R.id.tag1Textview);
            viewHolder.tag2textview = cell.findViewById(R.id.tag2Textview);
            View v = cell.findViewById(R.id.dragview);
            v.setVisibility(View.GONE);
            v = cell.findViewById(R.id.dragviewimage);
            v.setVisibility(View.GONE);
            v = cell.findViewById(R.id.tpll);
            v.setVisibility(View.VISIBLE);

            cell.setTag(viewHolder);

            setFont(cell);

            final ViewHolder holder = (ViewHolder) cell.getTag();
            // Only entries marked displaySong in onCreate show the listcell_layout block, so rows
            // of the same song show it once.
            if (tpfWithSong.get(position).displaySong==true) holder.tpll.setVisibility(View.VISIBLE);
            else holder.tpll.setVisibility(View.GONE);

            String name = tpfWithSong.get(position).name;
            // tag1 always gets the same placeholder text; tag2 shows the entry's name, or a
            // placeholder when the name is null or empty.
            if (name!=null && !name.equals("")) {
                holder.tag1textview.setText("keine Fahrtechnik angegeben");
                holder.tag2textview.setText(name);
            } else {
                holder.tag1textview.setText("keine Fahrtechnik angegeben");
                holder.tag2textview.setText("unbenannt");
            }


            Song song = tpfWithSong.get(position).song;
            // set values
            File f = new File(song.filePath == null ? "" : song.filePath);
            if (f.exists()) {
                holder.isnichdaview.setVisibility(View.GONE);
                holder.title.setTextColor(0xffffffff);
                holder.bpm.setTextColor(0xffffffff);
                holder.artist.setTextColor(0xffb0b0b0);
                holder.kommentar.setTextColor(0xffb0b0b0);
            } else {
                holder.isnichdaview.setVisibility(View.VISIBLE);
                holder.title.setTextColor(0xff909090);
                holder.bpm.setTextColor(0xff909090);
                holder.artist.setTextColor(0xff505050);
                holder.kommentar.setTextColor(0xff505050);
            }
            if (song.artist!=null) {
                holder.artist.setText(song.artist);
            } else {
                holder.artist.setText("");
            }
            holder.filepath.setText(song.filePath);
            holder.title.setText(song.title);
            int bpmint = song.getBpmAsInt();
            // A bpm of 0 hides the label with INVISIBLE, which keeps its space so the row layout
            // does not shift.
            if (bpmint==0) {
                holder.bpm.setVisibility(View.INVISIBLE);
            } else {
                holder.bpm.setVisibility(View.VISIBLE);
                holder.bpm.setText(bpmint + " BPM");
            }
            // The comment line shows the length in minutes, followed after a dash by the song's
            // comment when it has one.
            if (song.kommentar==null) {
                holder.kommentar.setText(song.getLaengeAsString()+" min");
            } else {
                holder.kommentar.setText(song.getLaengeAsString()+" min - " + song.kommentar);
            }
            // The check image mirrors selectedForExport, which onItemClick and select-all change.
            if (song.selectedForExport) {
                holder.isInPlaylistIndicator.setImageResource(R.drawable.btn_check_on);
            } else {
                holder.isInPlaylistIndicator.setImageResource(R.drawable.btn_check_off);
            }

            return cell;

        }
        class ViewHolder {
            TextView artist, bpm, title, kommentar, filepath, isnichdaview, tag1textview, tag2textview;
            ImageView isInPlaylistIndicator;
            ViewGroup artistkommentarlayout, tpll;
        }
    }
    /**
     * Shows msg in a dialog whose OK button only closes it; it builds a dialog, so the upload
     * thread calls it through runOnUiThread.
     */
    public void showMessage(String msg) {
        AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(msg);
        b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        b.show();
    }
}
