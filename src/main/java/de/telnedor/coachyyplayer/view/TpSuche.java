/*
 * A search panel that reads filter values from checkboxes, seek bars, text fields and a tag
 * picker, sends them as query parameters to a server on a background thread, and turns the JSON
 * reply into TpFromServer entries in tpsResultFromServer. A search only runs for a logged-in pro
 * user whose stored private status is 2; otherwise a dialog asks for login, purchase or consent.
 * Each result is matched against allSongTitlesArtists by normalised title and artist plus
 * duration, and checked against the local database by hash value. Then the list layout slides into
 * view and its adapter is notified. Paired seek bars keep each lower bound at or below its upper
 * bound and show the derived values in text views.
 */
package de.telnedor.coachyyplayer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.activity.KaufenActivity;
import de.telnedor.coachyyplayer.activity.StartActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Song;
import persistence.TpFromServer;

/**
 * The view is its own click and seek bar listener, so each handler below tells events apart only
 * by the view id.
 */
public class TpSuche extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Keyed by title plus artist with every non-letter removed and lower-cased, mapping to local
     * songs; the result handler reads it without a null check, so it has to be assigned before a
     * search reply arrives.
     */
    HashMap<String, ArrayList<Song>> allSongTitlesArtists;


    /**
     * Cleared and refilled on each non-empty search reply; the list view's adapter is notified
     * after refilling, so this list is read from there.
     */
    ArrayList<TpFromServer> tpsResultFromServer = new ArrayList<>();
    ProgressDialog progressdialog;

    /**
     * Set to true once results have been shown; nothing in this class sets it back.
     */
    boolean isTpsListVisible;
    /**
     * Picker labels; index 0 means no technique filter, any other index is sent verbatim as the
     * technique parameter.
     */
    String[] tags;

    public TpSuche(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The first entry is a localized string, so only it changes with the device language; the
        // rest are sent to the server as they stand.
        tags = new String[]{
                context.getString(R.string.alle),
                "CD",
                "DIV",
                "FR",
                "HISP",
                "INTERV",
                "JU",
                "LR",
                "RP",
                "SECL",
                "SERO", 
                "SE-HSOT",
                "SPBU",
                "STCL",
                "STJO",
                "STRETCH",
                "ST-HSOT",
                "WARI",
                "WT",
                "WU",
        };

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // init my views
        CheckBox eingestelltAlleBox = findViewById(R.id.eingestelltallecheckbox);
        // The "all" date box starts checked, so a search with untouched boxes sends no date limit.
        eingestelltAlleBox.setChecked(true);
        eingestelltAlleBox.setOnClickListener(this);
        CheckBox eingestellt30Box = findViewById(R.id.eingestellt30tagecheckbox);
        eingestellt30Box.setOnClickListener(this);
        CheckBox eingestellt60Box = findViewById(R.id.eingestellt60tagecheckbox);
        eingestellt60Box.setOnClickListener(this);
        final Button startesuche = findViewById(R.id.startesuchebtn);
        startesuche.setOnClickListener(this);

        // One Paint with a SRC_ATOP color filter is shared by every seek bar's hardware layer,
        // which tints them all in the theme color.
        int colorInt = getResources().getColor(R.color.mycoachyyplayertheme_color);
        ColorFilter filterred = new PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
        Paint filterpaint = new Paint();
        filterpaint.setColorFilter(filterred);

        SeekBar dauervonseek = findViewById(R.id.dauervonseekbar);
        dauervonseek.setOnSeekBarChangeListener(this);
        dauervonseek.setLayerType(View.LAYER_TYPE_HARDWARE, filterpaint);

        SeekBar dauerbisseek = findViewById(R.id.dauerbisseekbar);
        dauerbisseek.setOnSeekBarChangeListener(this);
        dauerbisseek.setLayerType(View.LAYER_TYPE_HARDWARE, filterpaint);

        SeekBar bpmvonseek = findViewById(R.id.bpmvonseekbar);
        bpmvonseek.setOnSeekBarChangeListener(this);
        bpmvonseek.setLayerType(View.LAYER_TYPE_HARDWARE, filterpaint);

        SeekBar bpmbisseek = findViewById(R.id.bpmbisseekbar);
        bpmbisseek.setOnSeekBarChangeListener(this);
        bpmbisseek.setLayerType(View.LAYER_TYPE_HARDWARE, filterpaint);

        SeekBar mindestMarkerSeek = findViewById(R.id.mindestMarkerSeekbar);
        mindestMarkerSeek.setOnSeekBarChangeListener(this);
        mindestMarkerSeek.setLayerType(View.LAYER_TYPE_HARDWARE, filterpaint);

        // tags picker
        MySportartenPicker fahrtechnikpicker = findViewById(R.id.fahrtechnikpicker);
        // Max value is tags.length - 1 so the picker value can be used directly as an index into
        // tags in startesuche.
        fahrtechnikpicker.setMaxValue(tags.length - 1);
        fahrtechnikpicker.setDisplayedValues(tags);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.startesuchebtn) {
            startesuche();
        }
        // The button's tag has to hold the TpFromServer of its row; the search intent is pinned to
        // the YouTube package and the query is "artist title".
        if (v.getId() == R.id.youtubesuchebtn) {
            TpFromServer song = (TpFromServer) v.getTag();
            Intent intent = new Intent(android.content.Intent.ACTION_SEARCH);
            intent.setPackage("com.google.android.youtube");
            intent.putExtra("query", song.artist + " " + song.title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return;
        }
        // The three date boxes behave like a radio group: a click checks the clicked box and
        // unchecks the other two, so clicking an already checked box keeps it checked.
        if (v.getId() == R.id.eingestelltallecheckbox) {
            CheckBox eingestelltAlleBox = findViewById(R.id.eingestelltallecheckbox);
            eingestelltAlleBox.setChecked(true);
            CheckBox eingestellt30Box = findViewById(R.id.eingestellt30tagecheckbox);
            eingestellt30Box.setChecked(false);
            CheckBox eingestellt60Box = findViewById(R.id.eingestellt60tagecheckbox);
            eingestellt60Box.setChecked(false);
        }
        if (v.getId() == R.id.eingestellt30tagecheckbox) {
            CheckBox eingestelltAlleBox = findViewById(R.id.eingestelltallecheckbox);
            eingestelltAlleBox.setChecked(false);
            CheckBox eingestellt30Box = findViewById(R.id.eingestellt30tagecheckbox);
            eingestellt30Box.setChecked(true);
            CheckBox eingestellt60Box = findViewById(R.id.eingestellt60tagecheckbox);
            eingestellt60Box.setChecked(false);
        }
        if (v.getId() == R.id.eingestellt60tagecheckbox) {
            CheckBox eingestelltAlleBox = findViewById(R.id.eingestelltallecheckbox);
            eingestelltAlleBox.setChecked(false);
            CheckBox eingestellt30Box = findViewById(R.id.eingestellt30tagecheckbox);
            eingestellt30Box.setChecked(false);
            CheckBox eingestellt60Box = findViewById(R.id.eingestellt60tagecheckbox);
            eingestellt60Box.setChecked(true);
        }
    }

    /**
     * Runs the whole search: permission checks, reading every filter control, building the query
     * URL, then the network call and result handling on a worker thread.
     */
    public void startesuche() {
        // isNichPro(false) already showed a login or purchase dialog when it returns true, so
        // nothing more happens here.
        if (isNichPro(false))
            return;

        // search for server connection permission
        int privateStatus = Settings.getPrivateStatus(getContext());
        // Only the yes button below stores 2, and it then calls startesuche again, which passes
        // this check; cancel stores nothing, so the question comes back on the next search.
        if (privateStatus != 2) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            final SpannableStringBuilder dialogMessage = new SpannableStringBuilder(getContext().getString(R.string.sollen_andere_tp_marker_angezeigt_werden));
            // The font comes from StartActivity, so this cast requires the view to live inside
            // that activity.
            dialogMessage.setSpan(new CustomTypefaceSpan("", ((StartActivity) getContext()).font), 0, dialogMessage.length(), 0);
            dialog.setMessage(dialogMessage);
            final SpannableStringBuilder plusButton = new SpannableStringBuilder(getContext().getString(R.string.ja));
            plusButton.setSpan(new CustomTypefaceSpan("", ((StartActivity) getContext()).font), 0, plusButton.length(), 0);
            dialog.setPositiveButton(plusButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Settings.setPrivateStatus(getContext(), 2);
                    startesuche();
                }
            });
            final SpannableStringBuilder minusButton = new SpannableStringBuilder(getContext().getString(android.R.string.cancel));
            minusButton.setSpan(new CustomTypefaceSpan("", ((StartActivity) getContext()).font), 0, minusButton.length(), 0);
            dialog.setNegativeButton(minusButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
            return;
        }

        // Not cancelable; it is dismissed only in the UI-thread callback, which runs after both a
        // successful and a failed request.
        progressdialog = new ProgressDialog(getContext());
        progressdialog.setMessage(getContext().getString(R.string.suche));
        progressdialog.setCancelable(false);
        progressdialog.show();

        String dateFrom;
        CheckBox eingestellt60Box = findViewById(R.id.eingestellt60tagecheckbox);
        CheckBox eingestellt30Box = findViewById(R.id.eingestellt30tagecheckbox);
        // The 60-day box wins if both are checked; the lower date bound is today minus 60 or 30
        // days as yyyy-MM-dd with US digits, otherwise the fixed string "0000", paired with dateTo
        // "9999".
        if (eingestellt60Box.isChecked()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -60);
            dateFrom = sdf.format(new Date(cal.getTimeInMillis()));
        } else if (eingestellt30Box.isChecked()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -30);
            dateFrom = sdf.format(new Date(cal.getTimeInMillis()));
        } else {
            dateFrom = "0000";
        }

        SeekBar dauervonseek = findViewById(R.id.dauervonseekbar);
        SeekBar dauerbisseek = findViewById(R.id.dauerbisseekbar);
        // Seek bar progress counts seconds above a 30 second minimum and is sent in milliseconds,
        // e.g. progress 90 gives 120 s and "120000", the same unit as the duration compared with
        // local songs below.
        String durationFrom = "" + (dauervonseek.getProgress() + 30) * 1000;
        String durationTo = "" + (dauerbisseek.getProgress() + 30) * 1000;

        SeekBar bpmvonseek = findViewById(R.id.bpmvonseekbar);
        SeekBar bpmbisseek = findViewById(R.id.bpmbisseekbar);
        // BPM progress is offset by 20, e.g. progress 100 is sent as "120".
        String bpmFrom = "" + (bpmvonseek.getProgress() + 20);
        String bpmTo = "" + (bpmbisseek.getProgress() + 20);

        TextView songtitleText = findViewById(R.id.songtitelEditText);
        String title = songtitleText.getText().toString();
        TextView songinterpretText = findViewById(R.id.songinterpretEditText);
        String artist = songinterpretText.getText().toString();
        TextView songalbumText = findViewById(R.id.songalbumEditText);
        String album = songalbumText.getText().toString();
        // The minimum marker count is read from the label that onProgressChanged fills with
        // progress + 1, not from the seek bar itself.
        TextView anzMarkerText = findViewById(R.id.mindestMarkerTextview);
        String anzMarker = anzMarkerText.getText().toString();

        MySportartenPicker fahrtechnikpicker = findViewById(R.id.fahrtechnikpicker);
        String technique = "";
        // Picker value 0 leaves technique empty, so no technique filter is sent.
        if (fahrtechnikpicker.getValue() != 0)
            technique = tags[fahrtechnikpicker.getValue()];

        TextView fromUserText = findViewById(R.id.fromuserEditText);
        String user = fromUserText.getText().toString();

        String username = Settings.getUserName(getContext());
        String password = Settings.getPassword(getContext());

        // Free-text fields and the stored credentials are URL-encoded; dates, numbers and the
        // technique tag are appended as they are.
        final String url = "https://api.example/app_api/player_getTeleprompter.php?" +
                "dateFrom=" + dateFrom + "&dateTo=9999" +
                "&durationFrom=" + durationFrom + "&durationTo=" + durationTo +
                "&bpmFrom=" + bpmFrom + "&bpmTo=" + bpmTo +
                "&title=" + URLEncoder.encode(title) +
                "&artist=" + URLEncoder.encode(artist) +
                "&album=" + URLEncoder.encode(album) +
                "&technique=" + technique +
                "&anzMarker=" + anzMarker +
                "&user=" + URLEncoder.encode(user) +
                "&username=" + URLEncoder.encode(username) +
                "&password=" + URLEncoder.encode(password) +
                "";

        // The request runs off the main thread, and all view and dialog work is posted back
        // through runOnUiThread, because views may only be touched on the main thread.
        new Thread(() -> {
            final StringBuffer answer = new StringBuffer();
            try {
                URL urlObj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
                InputStream in = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = reader.readLine();
                answer.append(line);
                while ((line = reader.readLine()) != null) {
                    System.out.println(line);
                    answer.append(line + "\n");
                }
                reader.close();
                System.out.println(answer.toString());
            } catch (Exception e1) {
                // On any failure the answer holds the error text instead of JSON, so parsing below
                // throws and the catch block shows this text to the user.
                answer.append(getContext().getString(R.string.please_check_your_internet_connection) + " " + e1.toString());
                e1.printStackTrace();
            }

            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressdialog.dismiss();

                    try {
                        JSONObject answerJSON = new JSONObject(answer.toString());
                        JSONArray data = answerJSON.getJSONArray("data");
                        // An empty data array returns before the list is cleared, so the previous
                        // results stay visible.
                        if (data.length() == 0) {
                            showMessage(getContext().getString(R.string.keine_tp_marker_gefunden));
                            return;
                        }

                        tpsResultFromServer.clear();

                        DatabaseHelper dbHelper = DatabaseHelper.createDatabaseHelper(getContext());
                        Dao<TpFromServer, Integer> tpDao = dbHelper.getDao(TpFromServer.class);
                        for (int i = 0; i < data.length(); i++) {
                            TpFromServer curTpsServer = new TpFromServer();
                            JSONObject curResult = data.getJSONObject(i);
                            curTpsServer.title = curResult.getString("title");
                            curTpsServer.artist = curResult.getString("artist");
                            curTpsServer.bpm = curResult.getInt("bpm");
                            curTpsServer.album = curResult.getString("album");
                            curTpsServer.createDate = curResult.getString("dateCreate");
                            curTpsServer.duration = curResult.getInt("duration");
                            curTpsServer.tag1 = curResult.getString("technique");
                            curTpsServer.tag2 = curResult.getString("message");
                            curTpsServer.username = curResult.getString("username");
                            curTpsServer.teleprompterID = curResult.getInt("teleprompterID");
                            curTpsServer.hashvalue = curResult.getString("hashvalue");

                            // design titleartist string to compare and return only similar titles
                            ArrayList<Song> sameTitleSongs = allSongTitlesArtists.get((curTpsServer.title + curTpsServer.artist).replaceAll("[^a-zA-Z]+", "").toLowerCase());
                            if (sameTitleSongs != null) {
                                for (int iii = 0; iii < sameTitleSongs.size(); iii++) {
                                    Song curSong = sameTitleSongs.get(iii);
                                    // Both strict bounds are 7000 ms wide, e.g. a server duration
                                    // of 200000 matches local songs from 193001 to 206999 ms.
                                    if (curTpsServer.duration - 7000 < curSong.duration && curTpsServer.duration + 7000 > curSong.duration) {
                                        // found similar song
                                        if (curTpsServer.isSongAvailable == null)
                                            curTpsServer.isSongAvailable = new ArrayList<Song>();
                                        curTpsServer.isSongAvailable.add(curSong);
                                    }
                                }
                            }

                            tpsResultFromServer.add(curTpsServer);

                            // is tp already added?
                            QueryBuilder<TpFromServer, Integer> query = tpDao.queryBuilder();
                            // canBeSelected ends up true only when the local TpFromServer table
                            // already holds a row with the same hash value.
                            query.where().eq("hashvalue", curTpsServer.hashvalue);
                            ArrayList<TpFromServer> mytps = (ArrayList<TpFromServer>) query.query();
                            if (mytps.size() == 0)
                                curTpsServer.canBeSelected = false;
                            else
                                curTpsServer.canBeSelected = true;
                        }

                        isTpsListVisible = true;

                        // The list view must already have a BaseAdapter set, since it is cast here
                        // and only notified of the changed data.
                        ListView tpimportListview = findViewById(R.id.tpimportlistview);
                        ViewGroup listviewmainlayout = findViewById(R.id.tpimportlistviewlayout);
                        listviewmainlayout.setVisibility(VISIBLE);
                        ((BaseAdapter) tpimportListview.getAdapter()).notifyDataSetChanged();

                        // Slides the layout from one layout height below its place up to its final
                        // position over 400 ms; getHeight is 0 if the layout has not been laid out
                        // yet, and then it does not move.
                        TranslateAnimation slide = new TranslateAnimation(0, 0, listviewmainlayout.getHeight(), 0);
                        slide.setDuration(400);
                        listviewmainlayout.startAnimation(slide);
                    } catch (JSONException | SQLException e1) {
                        showMessage(answer.toString());
                    }
                }
            });
        }).start();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moving the lower duration bar above the upper one pushes the upper one up; that
        // setProgress calls this method again for the other bar, so its label updates too. The
        // label shows progress + 30 seconds as m:ss, e.g. progress 45 gives 75 s and "1:15".
        if (seekBar.getId() == R.id.dauervonseekbar) {
            SeekBar dauerbisseek = findViewById(R.id.dauerbisseekbar);
            if (dauerbisseek.getProgress() < progress)
                dauerbisseek.setProgress(progress);

            int minute = (progress + 30) / 60;
            int seconds = (progress + 30) % 60;
            String convert = minute + ":" + (seconds > 9 ? "" : "0") + seconds;
            TextView dauervontextview = findViewById(R.id.dauervontextview);
            dauervontextview.setText(convert);
        }
        // Mirror rule: moving the upper bar below the lower one pulls the lower one down with it.
        if (seekBar.getId() == R.id.dauerbisseekbar) {
            SeekBar dauervonseek = findViewById(R.id.dauervonseekbar);
            if (dauervonseek.getProgress() > progress)
                dauervonseek.setProgress(progress);
            int minute = (progress + 30) / 60;
            int seconds = (progress + 30) % 60;
            String convert = minute + ":" + (seconds > 9 ? "" : "0") + seconds;
            TextView dauerbistextview = findViewById(R.id.dauerbistextview);
            dauerbistextview.setText(convert);
        }

        // Same pushing rule as for duration; the labels show progress + 20 as the BPM value.
        if (seekBar.getId() == R.id.bpmvonseekbar) {
            SeekBar bpmbisseek = findViewById(R.id.bpmbisseekbar);
            if (bpmbisseek.getProgress() < progress)
                bpmbisseek.setProgress(progress);
            TextView bpmvontextview = findViewById(R.id.bpmvontextview);
            bpmvontextview.setText(progress + 20 + "");
        }
        if (seekBar.getId() == R.id.bpmbisseekbar) {
            SeekBar bpmvonseek = findViewById(R.id.bpmvonseekbar);
            if (bpmvonseek.getProgress() > progress)
                bpmvonseek.setProgress(progress);
            TextView bpmbistextview = findViewById(R.id.bpmbistextview);
            bpmbistextview.setText(progress + 20 + "");
        }

        // The label shows progress + 1, so progress 0 means at least 1 marker; startesuche sends
        // this label text.
        if (seekBar.getId() == R.id.mindestMarkerSeekbar) {
            TextView mindestMarkerTextview = findViewById(R.id.mindestMarkerTextview);
            mindestMarkerTextview.setText(progress + 1 + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Returns true when the caller has to stop: with no stored user name a login hint is shown;
     * with guestpermission true any logged-in user passes; otherwise a user without pro status
     * gets a purchase offer.
     */
    public boolean isNichPro(boolean guestpermission) {
        String mystatus = Settings.getUserName(getContext());
        if (mystatus.equals("")) {
            (new AlertDialog.Builder(getContext()).setMessage(R.string.sie_muessen_sicher_erst_einloggen_bevor)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return true;
        }

        if (guestpermission)
            return false;
        else if (!Settings.getProUser(getContext())) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            final SpannableStringBuilder dialogMessage = new SpannableStringBuilder(getContext().getString(R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_));
            dialogMessage.setSpan(new CustomTypefaceSpan("", ((StartActivity) getContext()).font), 0, dialogMessage.length(), 0);
            dialog.setMessage(dialogMessage);
            final SpannableStringBuilder plusButton = new SpannableStringBuilder(getContext().getString(R.string.ja));
            plusButton.setSpan(new CustomTypefaceSpan("", ((StartActivity) getContext()).font), 0, plusButton.length(), 0);
            dialog.setPositiveButton(plusButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // CLEAR_TOP with SINGLE_TOP reuses a KaufenActivity already on the stack and
                    // removes the activities above it instead of stacking a new one.
                    Intent kaufoptionenintent = new Intent(getContext(), KaufenActivity.class);
                    kaufoptionenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(kaufoptionenintent);
                }
            });
            final SpannableStringBuilder minusButton = new SpannableStringBuilder(getContext().getString(R.string.nein));
            minusButton.setSpan(new CustomTypefaceSpan("", ((StartActivity) getContext()).font), 0, minusButton.length(), 0);
            dialog.setNegativeButton(minusButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the text in a plain dialog whose OK button only closes it.
     */
    public void showMessage(String message) {
        (new AlertDialog.Builder(getContext())
                .setMessage(message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
