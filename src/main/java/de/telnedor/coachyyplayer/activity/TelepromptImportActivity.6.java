package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.dao.Dao;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.PdfGenerator;
import de.telnedor.coachyyplayer.R;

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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {

    public boolean showFremde;

    ProgressDialog progressdialog;

    ArrayList<TpFromServer> tpsResultFromServer = new ArrayList<TpFromServer>();
    ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<TelepromptFiles>();

    Typeface font;
    ViewPager pager;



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
                                        URLEncoder.encode(username), passwort);

                                // dann anfragen
                                final String url = "https://www.player-api.example/app_api/player_downloadTeleprompterByUser.php?username="
                                        + URLEncoder.encode(username)
                                        + "&password=" + URLEncoder.encode(passwort)
                                        + "&lastSyncDate=" + Settings.getLastSyncDate(TelepromptImportActivity.this).replace(" ", "%20");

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
                                        URLEncoder.encode(username), passwort);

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

                        for (int i = 0; i < tpsHasSongLocalMeins.size(); i++) {

                            if (tpsHasSongLocalMeins.get(i).isModified != 0)
                            {
                                JSONObject obj = tpsHasSongLocalMeins.get(i).getTpJson(TelepromptImportActivity.this);
                                if (obj != null) {
                                    arr.put(obj);
                                }
                            }
                        }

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

                    if (tpsHasSongLocalMeins.size() == 0)
                    {
                        Toast.makeText(TelepromptImportActivity.this, R.string.keine_tp_marker_vorhanden, Toast.LENGTH_LONG).show();
                    }

                    String txt = "";
                    for (int i = 0; i < tpsHasSongLocalMeins.size(); i++)
                    {
                        TelepromptFiles mein = tpsHasSongLocalMeins.get(i);

                        if (mein.song == null)
                        {
                            continue;
                        }

                        txt += mein.song.title + ", " + mein.song.artist + " - " + mein.song.getLaengeAsString() + "\r\n";

                        if (mein.song.album != null && !mein.song.album.equals(""))
                            txt += mein.song.album + "\r\n";

                        txt += getString(R.string.fahrtechnik_);
                        String technik = mein.getTechnique(TelepromptImportActivity.this);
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


    public void generateTippsPfd(View view)
    {
        loadTipps(0, 300, true);
    }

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

    public void exportsuche(final View view)
    {
        PdfGenerator pdfGenerator = new PdfGenerator();
        pdfGenerator.generateSongList(this, tpsResultFromServer, "Songliste", "tp.pdf");
    }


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

}
