package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.PdfGenerator;
import de.telnedor.coachyyplayer.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.DeletedTeleprompts;
import persistence.Settings;
import persistence.Song;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {

    // zum Bereich Lokale telepompts und TpFromServer
    String[] localSearchSections = new String[]{};
    String[] tpMarkerFromServerSections = new String[]{};
    String[] tpmarkerscrollsections;

    boolean didLoadAllTipps;
    public boolean showFremde; // wenn true, werden die heruntergeladenen (fremden) Telepompts angezeigt
    public boolean showOhneZurdnungen; // wenn true, werden die Telepompts ohne Zuordnung angezeigt
    ArrayList<TpFromServer> tpsResultFromServer = new ArrayList<>();
    ArrayList<TelepromptFiles> tpsNoSongLocalAsTpf = new ArrayList<>();
    ArrayList<TelepromptFiles> tpsHasSongLocalFremd = new ArrayList<>();
    ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<>();
    ArrayList<TelepromptFiles> allTpMitZuordnung = new ArrayList<>();
    ArrayList<TelepromptFiles> currentSearch_tpmarker;
    List<Song> currentSearch;

    ProgressDialog progressdialog;
    boolean hasTippsTab;
    ArrayList<DeletedTeleprompts> deletedList = new ArrayList<>();
    ViewPager pager;
    boolean isTpsListVisible;
    boolean isPlaylistListVisible;
    boolean isSpotifyListVisible;
    float displayDensity;

    //Ressourcen
    Typeface font;

    @Override
    public void onBackPressed() {
        // Wir schauen nach ob eine temporäre Liste offen ist um diese als erstes zu entfernen
        View peBarView = (View) findViewById(R.id.pllisttmp);
        if (peBarView != null) {
            ViewGroup rootView = (ViewGroup) findViewById(R.id.telepromptimportrootview);
            rootView.removeView(peBarView);
        } else {
            if (isPlaylistListVisible) {
                final View v = (View) findViewById(R.id.playlistListLayout);
                isPlaylistListVisible = false;
                final float x = v.getX();
                final int h = v.getHeight();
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
                final View av = (View) findViewById(R.id.alphaView);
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
                final View v = (View) findViewById(R.id.spotifyListView);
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

                final View v = (View) findViewById(R.id.tpimportlistviewlayout);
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
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabIndicator == null) {
            tabIndicator = (View) findViewById(R.id.tabindicator);
        }
        if (tabbar == null)
            tabbar = (View) findViewById(R.id.tabbar);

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
    public void onPageSelected(int arg0) {
        if (arg0 == 2 && tipps.size() == 0 && hasTippsTab) {
            loadTipps(0, 30, false);
        }
    }
    int tabWith = 0;

    View tabbar;
    View tabIndicator;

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
                    sb.append(rd.readLine());
                    while ((line = rd.readLine()) != null) {
                        System.out.println(line);
                        sb.append(line + '\n');
                    }
                    responseString = sb.toString();
                    rd.close();

                    JSONObject json = new JSONObject(responseString);
                    final JSONArray data = json.getJSONArray("data");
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
                                ListView tipps = (ListView) findViewById(R.id.tippslistview);
                                BaseAdapter adapter = (BaseAdapter) tipps.getAdapter();
                                adapter.notifyDataSetChanged();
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

    String tippsStartDate;
    ArrayList<TpFromServer> tipps = new ArrayList<>();

    // <editor-fold desc="Sections">
    public void makeTpMarkerFromServerSections() {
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
    public void deleteTp(AdapterView<?> arg0, final TelepromptFiles selected) {
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(this);
        try {
            selected.setDeleted(this);
            Dao<DeletedTeleprompts, Integer> deletedTPDao = helper.getDao(DeletedTeleprompts.class);
            QueryBuilder<DeletedTeleprompts, Integer> queryBuilder = deletedTPDao.queryBuilder();
            queryBuilder.orderBy("title", true);
            deletedList = (ArrayList<DeletedTeleprompts>) queryBuilder.query();

            if (arg0.getId() == R.id.importzuordnenlistview) {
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
}
