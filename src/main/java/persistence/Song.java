/*
 * Holds one track record, either a local file or an entry whose path starts with "spotify:",
 * mapped to a database table through the ORMLite annotations. The static finders build a
 * DatabaseHelper, run a parameterised query and return the first matching row or null. save
 * inserts a new row and fills missing metadata from the MP3's ID3 tags. compareTo orders songs by
 * the static sortmode. The dialog methods show file details and edit the comment, which is then
 * written to the row, the ID3v2 tag and a Comment row keyed by file name and checksum; Spotify
 * analysis JSON is cached in private storage once mustReadSpotifyAnalysis asks for it.
 */
package persistence;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v22Tag;
import com.mpatric.mp3agic.ID3v23Tag;
import com.mpatric.mp3agic.Mp3File;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.playlist.EditPlaylistActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

public class Song implements Comparable<Song> {

    /**
     * ORMLite builds rows from query results through this no-argument constructor, so it must
     * stay.
     */
    public Song() {
    }

    /**
     * The database assigns this id on create, so it stays 0 on a Song until save inserts it, and
     * equals compares only this value.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(index = true)
    public String fileName;
    @DatabaseField(index = true)
    public String filePath;
    /**
     * Tempo as text. save fills it from the ID3v2 BPM frame or copies it from an existing row, and
     * getBpmAsInt reads it for Spotify entries and as the fallback when bpm_float is not positive.
     */
    @DatabaseField
    public String bpm;
    /**
     * Numeric tempo that getBpmAsInt prefers for file entries whenever it is above 0.
     */
    @DatabaseField
    public float bpm_float;
    @DatabaseField
    private float wantedBpm;
    @DatabaseField
    public float beatgridstart;
    @DatabaseField
    public String title;
    @DatabaseField
    public String album;
    @DatabaseField
    public String artist;
    /**
     * Length in milliseconds: getLaengeAsString and showFileInfoApi16 divide it by 1000 to get
     * seconds, and the bitrate display divides the file size by it.
     */
    @DatabaseField
    public int duration;
    /**
     * Comment text, read from the ID3v2 tag on first insert and replaced by editSongComment, which
     * also writes it into the tag and the Comment table.
     */
    @DatabaseField
    public String kommentar;
    @DatabaseField
    public String genre;
    @DatabaseField // timestamp, in Sekunden
    public long date_added;
    /**
     * Unpadded day.month.year text that save builds from date_added when it inserts the row.
     */
    @DatabaseField
    public String date_added_str;
    @DatabaseField // timestamp, in Sekunden
    public long date_modified;
    @DatabaseField
    public String date_modified_str;
    /**
     * Key for getSongBySpotifyId and part of the cached analysis file name
     * "<spotifyId>_analysis.json".
     */
    @DatabaseField(index = true)
    public String spotifyId;

    /**
     * Looks up a row by its exact path. With prefixDir set, it also accepts the bare file name or
     * the whole path placed under prefixDir. Returns the first match, or null for a null path, no
     * match or a database error.
     */
    public static Song findSong(Context context, String filePath, String prefixDir) {
        if (filePath == null)
            return null;
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(context);
        try {
            Dao<Song, String> songDao = helper.getDao(Song.class);
            QueryBuilder<Song, String> queryBuilder = songDao.queryBuilder();
            SelectArg selectArg1 = new SelectArg(filePath);
            if (prefixDir != null) {
                // Finds the last separator in either style: the greater of the backslash and slash
                // positions, or -1 if there is neither. With -1, substring(0) keeps the whole
                // name.
                int index1 = filePath.lastIndexOf("\\");
                int index2 = filePath.lastIndexOf("/");
                int index = index1 == -1 ? index2 : index1; // nimm größeres
                if (index2 > index)
                    index = index2;
                // Example: prefixDir "/sd" with "C:\music\a.mp3" gives "/sd/a.mp3" here and
                // "/sd/C:\music\a.mp3" on the next line.
                SelectArg selectArg2 = new SelectArg(prefixDir + "/" + filePath.substring(index + 1));
                SelectArg selectArg3 = new SelectArg(prefixDir + "/" + filePath);
                // SelectArg values are bound as query parameters, so quotes or backslashes in
                // paths need no escaping.
                queryBuilder.where().eq("filePath", selectArg1).or().eq("filePath", selectArg2).or().eq("filePath", selectArg3);
            } else {
                queryBuilder.where().eq("filePath", selectArg1);
            }
            PreparedQuery<Song> prepareQuery = queryBuilder.prepare();
            List<Song> songs = songDao.query(prepareQuery);
            // No ordering is requested, so when several rows match, the first follows the
            // database's result order.
            if (songs.size() > 0)
                return songs.get(0);
            return null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same exact-path lookup as findSong without the prefix variants. Returns null on no match or
     * SQLException.
     */
    public static Song getSongByFilePath(Context context, String filePath) {
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(context);
        try {
            Dao<Song, String> songDao = helper.getDao(Song.class);
            QueryBuilder<Song, String> queryBuilder = songDao.queryBuilder();
            SelectArg selectArg = new SelectArg(filePath);
            queryBuilder.where().eq("filePath", selectArg);
            PreparedQuery<Song> prepareQuery = queryBuilder.prepare();
            ArrayList<Song> songs = (ArrayList<Song>) songDao.query(prepareQuery);
            if (songs.size() == 0)
                return null;
            return songs.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Lookup by spotifyId, returning the first matching row or null.
     */
    public static Song getSongBySpotifyId(Context context, String spotifyId) {
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(context);
        try {
            Dao<Song, String> songDao = helper.getDao(Song.class);
            QueryBuilder<Song, String> queryBuilder = songDao.queryBuilder();
            SelectArg selectArg = new SelectArg(spotifyId);
            queryBuilder.where().eq("spotifyId", selectArg);
            PreparedQuery<Song> prepareQuery = queryBuilder.prepare();
            ArrayList<Song> songs = (ArrayList<Song>) songDao.query(prepareQuery);
            if (songs.size() == 0)
                return null;
            return songs.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When filePath lies inside the folder playlistPath, the folder and its separator are
     * stripped. Example: "/sd/music/a.mp3" with "/sd/music" gives "a.mp3"; any other path is
     * returned whole.
     */
    public String getFilenameRelativeToPath(String playlistPath) {
        if (this.filePath.startsWith(playlistPath + "/")) {
            return this.filePath.substring(playlistPath.length() + 1);
        }
        return this.filePath;
    }

    /**
     * Inserts this song only when no row has the same filePath, and tag reading and date strings
     * happen only in that branch. When a row exists, nothing is written: fileName and bpm are
     * copied from it into this object, and other fields changed here are not stored.
     */
    public void save(Context context) {
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(context);
        if ((title != null ? title.indexOf("OGM") : 0) >= 0)
            System.out.println("sdfdfgsdf");
        try {
            Dao<Song, String> songDao = helper.getDao(Song.class);
            QueryBuilder<Song, String> queryBuilder = songDao.queryBuilder();
            SelectArg selectArg1 = new SelectArg(filePath);
            queryBuilder.where().eq("filePath", selectArg1);
            PreparedQuery<Song> prepareQuery = queryBuilder.prepare();
            List<Song> songs = songDao.query(prepareQuery);
            if (songs.size() == 0) {
                // Only the part after the last "/" is taken, so a backslash path keeps its
                // directories in fileName.
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                try {
                    // This extension test ignores case, unlike the one in saveComment.
                    if (filePath.toLowerCase().endsWith(".mp3")) {
                        Mp3File mp3file = new Mp3File(filePath, 65536, false);
                        ID3v2 id3v2Tag = mp3file.getId3v2Tag();
                        if (id3v2Tag != null) {
                            id3v2Tag.toString();
                            // A BPM of 0 or less is stored as null rather than "0".
                            this.bpm = id3v2Tag.getBPM() > 0 ? String.valueOf(id3v2Tag.getBPM()) : null;
                            this.kommentar = id3v2Tag.getComment();
                            this.genre = id3v2Tag.getGenreDescription();
                            // The ID3v2 title replaces only a missing title or one equal to the
                            // file name with its extension. Artist and album are filled only while
                            // still null, so values the caller set take precedence.
                            if (title == null || title.equals(fileName)) {
                                String title3 = id3v2Tag.getTitle();
                                if (title3 != null && !title3.equals(""))
                                    this.title = title3;
                            }
                            if (artist == null)
                                artist = id3v2Tag.getArtist();
                            if (album == null)
                                album = id3v2Tag.getAlbum();
                        }
                        // titel2 is the file name without its extension; the ".mp3" test
                        // guarantees there is a dot. Example: "a.b.mp3" gives "a.b".
                        String titel2 = fileName.substring(0, fileName.lastIndexOf("."));
                        // ID3v1 only fills gaps left after ID3v2: a title still missing or equal
                        // to the bare name, or a missing artist.
                        if (title == null || title.equals(titel2)
                                || artist == null) {
                            ID3v1 id3v1Tag = mp3file.getId3v1Tag();
                            if (id3v1Tag != null) {
                                if (title == null || title.equals(titel2)) {
                                    String title2 = id3v1Tag.getTitle();
                                    if (title2 != null && !title2.equals(""))
                                        this.title = title2;
                                }
                                if (artist == null)
                                    artist = id3v1Tag.getArtist();
                                if (album == null)
                                    album = id3v1Tag.getAlbum();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A failed tag read is only printed, and the insert still goes ahead with
                    // whatever fields were already set.
                    ex.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                // date_added is in seconds and is a long, so multiplying by 1000 gives epoch
                // milliseconds without int overflow. Calendar.getInstance applies the device's
                // default time zone.
                cal.setTimeInMillis(1000 * date_added);
                // MONTH is zero-based, hence the +1. Nothing is zero-padded, so day 5 of month 3
                // starts "5.3.".
                date_added_str = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.YEAR);
                cal.setTimeInMillis(1000 * date_modified);
                date_modified_str = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.YEAR);
                System.out.println("Added: " + date_added_str + ", Modified: " + date_modified_str);
                songDao.create(this);
            } else {
                // Only fileName and bpm come from the stored row.
                fileName = songs.get(0).fileName;
                this.bpm = songs.get(0).bpm;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and shared by every Song: 0 is natural file-path order, 1 is title, 2 is tempo, 3 is
     * duration, and any other value puts the newest date_modified first. Set it before a sort
     * starts, since every comparison in that sort reads it.
     */
    public static int sortmode = 1;

    @Override
    public int compareTo(Song another) {
        if (Song.sortmode == 0) {
            // Vergleich in beide Richtungen; widersprechen sich die Ergebnisse, gelten die Songs als gleich
            int result1 = compareFileNames(this.filePath, this.filePath,
                    another.filePath, another.filePath);
            // Both results are clamped to -1, 0 or 1 so that the two directions can be checked as
            // exact opposites.
            if (result1 > 0) result1 = 1;
            if (result1 < 0) result1 = -1;
            int result2 = compareFileNames(another.filePath, another.filePath,
                    this.filePath, this.filePath);
            if (result2 > 0) result2 = 1;
            if (result2 < 0) result2 = -1;
            // The result is kept only when the swapped call gives its exact opposite, such as 1
            // and -1. Any other pair, including 1 and 1, yields 0.
            if (result1 == -result2) return result1;
            else {
                System.out.println("Not good...");
                return 0;
            }

        } else if (Song.sortmode == 1) {
            // Case-insensitive title order.
            return title.compareToIgnoreCase(another.title);
        } else if (Song.sortmode == 2) {
            // Tempo comes from getBpmAsInt, so entries without a usable tempo count as 0 and sort
            // before every positive tempo.
            int bpm1 = getBpmAsInt();
            int bpm2 = another.getBpmAsInt();
            if (bpm1 == bpm2)
                return 0;
            return bpm1 - bpm2;
        } else if (Song.sortmode == 3) {
            // Ascending by duration in milliseconds.
            return duration - another.duration;
        } else {
            // The larger, more recent date_modified sorts first. Equal timestamps fall through to
            // the file-path order below.
            if (date_modified > another.date_modified)
                return -1;
            if (date_modified < another.date_modified)
                return 1;

            // Vergleich in beide Richtungen; widersprechen sich die Ergebnisse, gelten die Songs als gleich
            int result1 = compareFileNames(this.filePath, this.filePath,
                    another.filePath, another.filePath);
            if (result1 > 0) result1 = 1;
            if (result1 < 0) result1 = -1;
            int result2 = compareFileNames(another.filePath, another.filePath,
                    this.filePath, this.filePath);
            if (result2 > 0) result2 = 1;
            if (result2 < 0) result2 = -1;
            if (result1 == -result2) return result1;
            else {
                System.out.println("Not good...");
                return 0;
            }
        }
    }

    /**
     * This is a positional walk over the common prefix length only. Equal characters are skipped.
     * At the first differing pair of digits, digits from both strings are collected until both
     * sides show a non-digit, and the numbers are then compared. Example: "track9.mp3" vs
     * "track10.mp3" collects 9 and 10 and returns -1, where plain text order would put "track10"
     * first. Digit runs of any length are compared as whole numbers.
     */
    private static int compareFileNames(String f1, String f1orig, String f2, String f2orig) {
        // Only positions up to the shorter length are walked; anything beyond that is judged by
        // the case-insensitive fallback.
        int m = Math.min(f1.length(), f2.length());
        String f1number = "", f2number = "";
        boolean concatenatingNumbers = false;
        for (int i = 0; i < m; i++) {
            if (concatenatingNumbers) {
                // A number ends only when both strings show a non-digit at the same position.
                // Until then, digits from either side are appended, so runs of different length
                // still line up; in "track9" against "track10", '.' against '0' keeps collecting
                // and adds 0 to the second number.
                if (!Character.isDigit(f1.charAt(i)) && !Character.isDigit(f2.charAt(i))) {
                    // Both digit strings are non-empty here because collection starts only with a
                    // digit on each side. BigInteger keeps runs of any length exact.
                    BigInteger i1 = new BigInteger(f1number);
                    BigInteger i2 = new BigInteger(f2number);
                    // Equal numbers reset the state, and the walk goes on to the next difference.
                    if (i1.equals(i2)) {
                        f1number = "";
                        f2number = "";
                        concatenatingNumbers = false;
                    } else {
                        // The loop exits with concatenatingNumbers still true, so the two
                        // numbers are compared below.
                        break;
                    }
                } else {
                    if (Character.isDigit(f1.charAt(i)))
                        f1number += f1.charAt(i);
                    if (Character.isDigit(f2.charAt(i)))
                        f2number += f2.charAt(i);
                }
            } else {
                // Outside a number, equal characters are skipped. The first unequal pair ends the
                // walk unless both characters are digits.
                if (f1.charAt(i) != f2.charAt(i)) {
                    // Collection starts at the first differing digit, and a shared leading digit
                    // was already skipped as equal. Example: "x12" against "x15" collects 2 and 5.
                    if (Character.isDigit(f1.charAt(i)) && Character.isDigit(f2.charAt(i))) {
                        f1number += f1.charAt(i);
                        f2number += f2.charAt(i);
                        concatenatingNumbers = true;
                    } else break;
                }
            }
        }
        // Reached with digits either after a break on unequal numbers or when the walk hit the
        // shorter length mid-number. Unequal numbers decide; equal ones fall back to
        // case-insensitive text.
        if (concatenatingNumbers) {
            BigInteger i1 = new BigInteger(f1number);
            BigInteger i2 = new BigInteger(f2number);
            if (i1.equals(i2))
                return f1orig.compareToIgnoreCase(f2orig);
            else
                return i1.compareTo(i2);
        } else
            return f1orig.compareToIgnoreCase(f2orig);

    }

    // Zwei Songs sind gleich genau dann, wenn ihre ids gleich sind
    @Override
    public boolean equals(Object o) {
        {
            // Equality depends only on id, so two songs not yet inserted, both with id 0, count as
            // equal.
            return this.id == ((Song) o).id;
        }
    }

    public String toString() {
        return "Song{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", bpm='" + bpm + '\'' +
                ", bpm_float=" + bpm_float +
                ", wantedBpm=" + wantedBpm +
                ", beatgridstart=" + beatgridstart +
                ", title='" + title + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", duration=" + duration +
                ", kommentar='" + kommentar + '\'' +
                ", genre='" + genre + '\'' +
                ", date_added=" + date_added +
                ", date_added_str='" + date_added_str + '\'' +
                ", date_modified=" + date_modified +
                ", date_modified_str='" + date_modified_str + '\'' +
                ", spotifyId='" + spotifyId + '\'' +
                ", selectedForExport=" + selectedForExport  +
                ", wantedbpm2=" + wantedbpm2  +
                '}';
    }

    /**
     * Spotify entries and entries without a file use only the bpm string. Other entries prefer bpm_float when it is above 0
     * and otherwise parse the bpm string. Empty or unparseable text gives 0, and decimals are
     * truncated, e.g. "127.9" gives 127.
     */
    public int getBpmAsInt() {
        if (this.filePath == null || this.filePath.startsWith("spotify:")) { // hier wird this.bpm als String benutzt
            if (bpm != null && !bpm.equals("")) {
                float f = 0;
                try {
                    f = Float.parseFloat(bpm);
                } catch (NumberFormatException nfe) {
                    return 0;
                }
                return (int) f;
            } else
                return 0;
        } else { // hier wird this.bpm_float benutzt
            if (bpm_float <= 0 && bpm != null) {
                float f = 0;
                try {
                    f = Float.parseFloat(bpm);
                } catch (NumberFormatException nfe) {
                    return 0;
                }
                return (int) f;
            }
            if (bpm_float < 0)
                return 0;
            return (int) bpm_float;
        }
    }

    /**
     * Formats duration as minutes:seconds with a two-digit seconds field, and minutes are not
     * capped at 60. Example: 185000 ms is 185 s, giving "3:05"; 3725000 ms gives "62:05".
     */
    public String getLaengeAsString() {
        int sec = duration / 1000;
        int min = sec / 60;
        sec = sec % 60;
        String ausgabe = min + (sec > 9 ? ":" : ":0") + sec;
        return ausgabe;
    }

    /**
     * Shows a title-less dialog with the path, last-modified time, size, estimated bitrate and
     * length. The OK button dismisses it.
     */
    public void showFileInfoApi16(Context context) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View detailsView_ = inflater.inflate(R.layout.detailsview, null);
        // Only these two activities apply their font to the dialog view; any other context keeps
        // the layout's default.
        if (context instanceof EditPlaylistActivity)
            ((EditPlaylistActivity) context).setFont(detailsView_);
        else if (context instanceof StartActivity)
            ((StartActivity) context).setFont(detailsView_);
        TextView filenameTextview = (TextView) detailsView_.findViewById(R.id.filenameTextview);
        TextView aenderungsdatumTextview = (TextView) detailsView_.findViewById(R.id.aenderungsdatumTextview);
        filenameTextview.setText(filePath);
        File file = new File(filePath);
        long lastModified = file.lastModified();
        // File.lastModified gives 0 when the file does not exist or cannot be read, and that case
        // is shown as a zero date.
        if (lastModified == 0)
            aenderungsdatumTextview.setText("00.00.0000");
        else {
            // The pattern d.M.y HH:mm:ss uses the device's default time zone, with the US locale
            // for formatting.
            DateFormat dateFormat = new SimpleDateFormat("d.M.y HH:mm:ss", Locale.US);
            String format = dateFormat.format(new Date(lastModified));
            aenderungsdatumTextview.setText(format);
        }
        TextView dateigroesseTextview = (TextView) detailsView_.findViewById(R.id.dateigroesseTextview);
        long file_size = file.length();
        dateigroesseTextview.setText(file_size + " Bytes");
        if (duration != 0) {
            // Bytes per millisecond times 8 is bits per millisecond, which equals kilobits per
            // second. Example: 4,000,000 bytes over 240,000 ms gives 16, shown as "128 kbps".
            // Integer division truncates, and with duration 0 the field keeps its layout text.
            int bitrate = (int) (file_size / duration);
            TextView bitrateTextview = (TextView) detailsView_.findViewById(R.id.bitrateTextview);
            bitrateTextview.setText((bitrate * 8) + " kbps");
        }

        // Same minutes:seconds formatting as getLaengeAsString.
        int sec = duration / 1000;
        int min = sec / 60;
        sec = sec % 60;
        TextView laengeTextview = (TextView) detailsView_.findViewById(R.id.laengeTextview);
        laengeTextview.setText(min + (sec > 9 ? ":" : ":0") + sec);

        View okbutton = detailsView_.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();

            }
        });
        d.setContentView(detailsView_);
        d.show();
    }

    /**
     * Opens a dialog to edit kommentar. position is the row index in the current playlist, or -1
     * when no on-screen row needs refreshing.
     */
    public void editSongComment(final Context context, final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Kept so that OK can decide whether anything changed and can record the previous text in
        // the Comment table.
        final String oldKommentar = this.kommentar;
        final EditText commentEdit = new EditText(context);
        commentEdit.setText(this.kommentar);

        // The typeface is loaded from the app's assets and applied to the edit field, and through
        // spans to the title and both buttons.
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "L_10646.TTF");
        commentEdit.setTypeface(customFont);
        dialogBuilder.setView(commentEdit);

        SpannableStringBuilder ssb1 = new SpannableStringBuilder(context.getString(R.string.kommentar));
        ssb1.setSpan(new CustomTypefaceSpan("", customFont), 0, ssb1.length(), 0);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder("Ok");
        ssb2.setSpan(new CustomTypefaceSpan("", customFont), 0, ssb2.length(), 0);
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(context.getString(R.string.abbrechen));
        ssb3.setSpan(new CustomTypefaceSpan("", customFont), 0, ssb3.length(), 0);

        dialogBuilder.setTitle(ssb1)
                .setPositiveButton(ssb2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Saves when the old comment was null and the new text is not empty, or
                        // when an old comment exists and the text differs. Null to "" and "x" to
                        // "x" return without saving, while "x" to "" saves an empty comment.
                        if (oldKommentar != null || commentEdit.getText().toString().equals("")) { // nur wenn sich der Kommentar ändert, neuen Kommentar speichern und somit auch nur wenn etwas eingegeben wurde
                            if (oldKommentar == null || oldKommentar.equals(commentEdit.getText().toString()))
                                return;
                        }
                        Song.this.kommentar = commentEdit.getText().toString();
                        // The checksum and Comment record are written only when saveComment
                        // reports success, which depends only on the database update.
                        if (Song.this.saveComment(context)) {
                            if (context instanceof StartActivity && position != -1) {
                                try {
                                    StartActivity activity = (StartActivity) context;
                                    // Only the comment view for the currently playing row is
                                    // refreshed, and any exception during this refresh is ignored.
                                    if (StartActivity.currentPlaylistIndex == position) {
                                        TextView kommentarTextview = (TextView) activity.findViewById(R.id.kommentarTextview);
                                        kommentarTextview.setText(Song.this.kommentar);

                                    }
                                } catch (Exception e) {
                                }
                            }

                            // The checksum covers the whole file as it is on disk after
                            // saveComment has run.
                            CRC32 crc32calc = new CRC32();
                            try {

                                FileInputStream fis;
                                fis = new FileInputStream(Song.this.filePath);

                                byte[] buffer = new byte[65536];
                                int readBytes = fis.read(buffer);
                                // read returns -1 at the end of the file, which ends the loop.
                                while (readBytes > 0) {
                                    crc32calc.update(buffer, 0, readBytes);
                                    readBytes = fis.read(buffer);
                                }
                                fis.close();
                                long crc32 = crc32calc.getValue();
                                DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(context);
                                Dao<Comment, String> commentDao = helper.getDao(Comment.class);
                                QueryBuilder<Comment, String> queryBuilder = commentDao.queryBuilder();
                                SelectArg selectArg1 = new SelectArg(fileName);
                                // A Comment row is identified by the bare file name together with
                                // the file's checksum, so the same name with different content
                                // gets its own row.
                                queryBuilder.where().eq("fileNameOnly", selectArg1).and().eq("crc32", crc32);
                                PreparedQuery<Comment> prepareQuery = queryBuilder.prepare();
                                ArrayList<Comment> comments = (ArrayList<Comment>) commentDao.query(prepareQuery);
                                // The first edit for a name and checksum creates a row with the
                                // old and new text. Later edits only overwrite newComment in each
                                // matching row and keep the first oldComment.
                                if (comments.size() == 0) {
                                    Comment comment = new Comment();
                                    comment.fileNameOnly = fileName;
                                    if (oldKommentar != null)
                                        comment.oldComment = oldKommentar;
                                    comment.newComment = kommentar;
                                    comment.crc32 = crc32;
                                    commentDao.create(comment);
                                } else {
                                    for (int i = 0; i < comments.size(); i++) {
                                        comments.get(i).newComment = kommentar;
                                        commentDao.update(comments.get(i));
                                    }
                                }

                            } catch (Exception e) {
                                // Any failure here, such as an unreadable file, shows a toast. The
                                // song row and tag changes already made are not undone.
                                Toast.makeText(context, R.string.fehler_beim_speichern_vom_kommetar, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setNegativeButton(ssb3, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialogBuilder.show();
    }

    /**
     * Writes all of this song's fields to its database row, then puts kommentar into the ID3v2 tag
     * of .mp3 files. Returns false only when the database update fails; tag problems and non-mp3
     * files show a toast and still return true.
     */
    public boolean saveComment(Context context) {
        DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(context);
        try {
            Dao<Song, String> songDao = helper.getDao(Song.class);
            songDao.update(this);
        } catch (java.sql.SQLException e1) {
            Toast.makeText(context, R.string.beim_speichern_des_kommentars_ist_ein_fehler_aufgetreten, Toast.LENGTH_LONG).show();
            e1.printStackTrace();
            return false;
        }
        // This check is case-sensitive, so ".MP3" files take the non-mp3 branch.
        if (this.filePath.endsWith(".mp3")) {
            try {
                Mp3File mp3File = new Mp3File(this.filePath);
                ID3v2 id3v2Tag = mp3File.getId3v2Tag();
                // A file without an ID3v2 tag gets a new ID3v2.3 tag.
                if (id3v2Tag == null) {
                    id3v2Tag = new ID3v23Tag();
                    mp3File.setId3v2Tag(id3v2Tag);
                } else {
                    // An ID3v2.2 tag is replaced by an ID3v2.3 tag. Album, artist, title, tempo
                    // and comment come from this song; album artist, artist URL, image, genre and
                    // year come from the old tag. Other frames of the old tag are not carried
                    // over.
                    if (id3v2Tag instanceof ID3v22Tag) {
                        ID3v23Tag tag2 = new ID3v23Tag();
                        tag2.setAlbum(this.album);
                        tag2.setAlbumArtist(id3v2Tag.getAlbumArtist());
                        tag2.setAlbumImage(id3v2Tag.getAlbumImage(), id3v2Tag.getAlbumImageMimeType());
                        tag2.setArtist(this.artist);
                        tag2.setArtistUrl(id3v2Tag.getArtistUrl());
                        // Tempo passes through getBpmAsInt, so fractions are truncated.
                        tag2.setBPM(getBpmAsInt());
                        tag2.setComment(this.kommentar);
                        tag2.setGenre(id3v2Tag.getGenre());
                        tag2.setTitle(this.title);
                        tag2.setYear(id3v2Tag.getYear());
                        id3v2Tag = tag2;
                    }
                }
                id3v2Tag.setComment(this.kommentar);
                System.out.println(id3v2Tag.getComment());
                mp3File.setId3v2Tag(id3v2Tag);
                // The new tag is written to a separate ".newtag" file first, and the original is
                // touched only after that write succeeds.
                mp3File.save(this.filePath + ".newtag");
                // The original is renamed to ".backup", the new file takes the original name, then
                // the backup is deleted. If the second rename fails, the original data remains
                // under ".backup". Any failed step throws into the catch below.
                if (!new File(this.filePath).renameTo(new File(this.filePath + ".backup")))
                    throw new Exception("asdf");
                if (!new File(this.filePath + ".newtag").renameTo(new File(this.filePath)))
                    throw new Exception("asdf");
                if (!new File(this.filePath + ".backup").delete())
                    throw new Exception("asdf");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.beim_speichern_des_id3_tags_ist_ein_fehler_aufgetreten, Toast.LENGTH_LONG).show();
                return true;
            }
            return true;
        } else {
            Toast.makeText(context, R.string.id3_tags_koennen_nur_bei_mp3_dateien_angezeigt_werden, Toast.LENGTH_LONG).show();
            return true;

        }
    }

    /**
     * True only for "spotify:" entries whose analysis is not yet cached in the app's private
     * files, so readSpotifyAnalysis needs calling only when this returns true.
     */
    public boolean mustReadSpotifyAnalysis(Context context) {
        if (filePath.startsWith("spotify:")) {
            File file = context.getFileStreamPath(spotifyId + "_analysis.json");
            return !file.exists();
        }
        return false;
    }

    /**
     * Fetches the Spotify Web API audio analysis for spotifyId with the stored bearer token,
     * caches the body as "<spotifyId>_analysis.json" in private storage and returns it. Codes 400,
     * 401 and 404 print the error body and return null without caching; other failures surface as
     * IOException.
     */
    public StringBuffer readSpotifyAnalysis(Context context) throws IOException {
        String url1 = "https://api.spotify.com/v1/audio-analysis/" + this.spotifyId;
        URL url = new URL(url1);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestProperty("Authorization", "Bearer " + Settings.getSpotifyToken(context));
        int responseCode = con.getResponseCode();
        System.out.println("rescode: " + responseCode);
        boolean badresult = false;
        InputStream is;
        // Any other status reads getInputStream, which in HttpURLConnection throws IOException for
        // error statuses.
        if (responseCode == 401 || responseCode == 400 || responseCode == 404) {
            badresult = true;
            is = con.getErrorStream();
        } else
            is = con.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(
                is));
        // The first line is appended without a newline and each later line with one, so the first
        // two lines end up joined. A JSON body is unaffected, since whitespace between tokens
        // carries no meaning.
        String s = br.readLine();
        StringBuffer sb = new StringBuffer();
        sb.append(s);
        while (true) {
            s = br.readLine();
            if (s == null)
                break;
            else
                sb.append(s + "\n");
        }
        br.close();
        if (badresult) {
            System.out.println(sb);
            return null;
        }
        // MODE_PRIVATE replaces any earlier file with the same name.
        FileOutputStream fos = context.openFileOutput(this.spotifyId + "_analysis.json", Context.MODE_PRIVATE);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
        outputStreamWriter.write(sb.toString());
        outputStreamWriter.close();
        return sb;
    }

    /**
     * wantedBpm is private but persisted, and these accessors are the only way to reach it.
     */
    public float getWantedBpm() {
        return wantedBpm;
    }

    public void setWantedBpm(float wantedBpm) {
        this.wantedBpm = wantedBpm;
    }

    public boolean selectedForExport;
    public float wantedbpm2;

}
