/*
 * Links a teleprompter script to a media file path and syncs such scripts with a web service.
 * Downloaded JSON is parsed into TpFromServer objects and matched against local Song rows by a
 * letters-only title-plus-artist key and a duration window. saveTeleprompter then stores each one
 * as a deleted record, as TelepromptFiles rows with Teleprompt markers, or as a TpFromServer row
 * when nothing matches. getTpJson builds the upload form of a row and its markers, setDeleted
 * records a removal, and deleteTpOnServer sends queued deletions. getTpJson, setDeleted and
 * compareTo read the song field, which callers must set first.
 */
package persistence;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import de.telnedor.coachyyplayer.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelepromptFiles implements Comparable<TelepromptFiles> {
    /**
     * Fields without a DatabaseField annotation, like this one and count, displaySong, song and
     * fromServer, are not stored and only live on the in-memory object.
     */
    public boolean isChecked;
    @DatabaseField
    public boolean isActive;
    /**
     * Primary key. For rows made from the server it is moved to the server's teleprompterID, or to
     * a random id for extra copies, and Teleprompt.tpId refers to it.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public String filePath;

    @DatabaseField
    public String name;

    @DatabaseField
    public String fromuser;

    @DatabaseField
    public String hashvalue;

    @DatabaseField
    public int isModified;

    /**
     * Set to 1 on the extra copies saveTeleprompter creates for further matching songs; the first
     * row for a download keeps 0.
     */
    @DatabaseField
    public int serverflags;

    public int count;

    public boolean displaySong;
    public Song song;
    public TpFromServer fromServer;

    /**
     * Collects the scripts stored for a path together with those stored for other Song rows of the
     * same song. Those songs have equal title and artist plus an equal fileName, or an equal
     * spotifyId when the base song has one. Returns only the direct rows when no Song has this
     * path, null when that song lacks a title or artist, and whatever was gathered so far if a
     * query throws.
     */
    public static ArrayList<TelepromptFiles> getTpForFilename(Context context, String filename) {
        DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(context);
        ArrayList<TelepromptFiles> result = new ArrayList<>();
        try {
            Dao<TelepromptFiles, Integer> dao = databaseHelper.getDao(TelepromptFiles.class);
            QueryBuilder<TelepromptFiles, Integer> queryBuilder = dao.queryBuilder();
            SelectArg selectArg = new SelectArg(filename);
            // SelectArg binds the path as a query parameter, so quotes in file names need no
            // escaping.
            queryBuilder.where().eq("filePath", selectArg);
            result.addAll(queryBuilder.query());

            SelectArg songSelectArg = new SelectArg(filename);
            Dao<Song, Integer> daoSongs = databaseHelper.getDao(Song.class);
            QueryBuilder<Song, Integer> querySongByFilename = daoSongs.queryBuilder();
            querySongByFilename.where().eq("filePath", songSelectArg);
            List<Song> songs = querySongByFilename.query();
            if (songs.size() == 0) {
                return result;
            }
            // When several Song rows share the path, only the first one serves as the base.
            Song baseSong = songs.get(0);

            if (baseSong.title == null || baseSong.title.trim().equals("") || baseSong.artist == null || baseSong.artist.trim().equals("")) {
                return null;//Das darf nicht sein
            }
            QueryBuilder<Song, Integer> querySongByTitle = daoSongs.queryBuilder();
            SelectArg titleSelectArg = new SelectArg(baseSong.title);
            SelectArg artistSelectArg ;
            SelectArg fileNameTpSelectArg = new SelectArg(baseSong.fileName);
            artistSelectArg = new SelectArg(baseSong.artist);
            if (baseSong.spotifyId == null || baseSong.spotifyId.equals("")) {
                querySongByTitle.where().eq("title", titleSelectArg).and().eq("artist", artistSelectArg).and().eq("fileName", fileNameTpSelectArg);
            } else {
                SelectArg spotifyIdSelectArg = new SelectArg(baseSong.spotifyId);
                querySongByTitle.where().eq("title", titleSelectArg).and().eq("artist", artistSelectArg).and().eq("spotifyId", spotifyIdSelectArg);
            }
            ArrayList<Song> songsWithSameName = (ArrayList<Song>) querySongByTitle.query();
            for (int i = 0;i<songsWithSameName.size();i++) {
                // The base path's rows were already added above, so skipping it keeps them from
                // appearing twice.
                if (songsWithSameName.get(i).filePath.equals(baseSong.filePath)) {
                    //DAS haben wir schon
                } else {
                    QueryBuilder<TelepromptFiles, Integer> qbForSaved = dao.queryBuilder();
                    SelectArg pathSelectArg = new SelectArg(songsWithSameName.get(i).filePath);
                    qbForSaved.where().eq("filePath", pathSelectArg);
                    result.addAll(qbForSaved.query());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Technique prefixes, tested in array order; the first one a name starts with wins, e.g. "SERO
     * 30" yields "SERO".
     */
    private static final String[] tags = {"CD","FR","HISP","INTERV","JU","LR","RUN","SECL","SEFL","SERO","STCL","STFL","STJO","STRETCH","WARI","WT","WU"};

    /**
     * Returns the tag prefix of name, or the localized technik text for names starting with
     * "Default", "Technik" or "Technique". Returns an empty string when name is null or has none
     * of these.
     */
    public String getTechnique(Context actContext) {
        if (name == null) return "";
        for (int i = 0;i<tags.length;i++){
            if (name.startsWith(tags[i])) {
                return tags[i];
            }
        }
        if (name.startsWith("Default")) {
            return actContext.getString(R.string.technik);
        }
        if (name.startsWith("Technik") || name.startsWith("Technique")) {
            return actContext.getString(R.string.technik);
        }
        return "";
    }
    public String getNameOnly(Context actContext) {
        if (name == null) return "";
        String tech = getTechnique(actContext);
        if (tech.equals("")) return name;
        // These prefixes show as the localized technik, so cut by the prefix the name has.
        for (String prefix : new String[]{"Default", "Technik", "Technique"}) {
            if (name.startsWith(prefix)) tech = prefix;
        }
        // E.g. "WU Intro" cuts the 2-character "WU" and trims to "Intro"; "Technique Arms" cuts 9
        // characters, leaving "Arms".
        return name.substring(tech.length()).trim();
    }
    /**
     * Sends the two deletion lists queued in Settings, each with spaces stripped, as one
     * teleprompterID parameter to its own endpoint. A list is cleared only when the reply body is
     * exactly "OK". Any other body is thrown as the exception message, and a throw on the first
     * list keeps the second from being sent.
     */
    public static void deleteTpOnServer(Context context, String username, String password) throws Exception {
        String toDelete = Settings.getToDeleteOnServer(context).replace(" ", "");
        if (!toDelete.equals("")) {
            String urlString = "https://www.teleprompter-sync.example/app_api/player_deleteTeleprompter.php?username=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8") + "&teleprompterID=" + URLEncoder.encode(toDelete, "UTF-8");
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            InputStream in = con.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            // The first line is appended without a newline and later lines with one, so only a
            // single-line "OK" body counts as success. An empty body appends the text "null" from
            // the null readLine result.
            String data = br.readLine();
            StringBuffer jsonStr = new StringBuffer();
            jsonStr.append(data);
            String line = "";
            while ((line = br.readLine()) != null) {
                System.out.println(line);
                jsonStr.append(line + "\n");
            }
            br.close();
            con.disconnect();
            if(jsonStr.toString().equals("OK")) {
                Settings.resetDeleteOnServer(context);
            } else {
                throw new Exception(jsonStr.toString());
            }
        }
        toDelete = Settings.getToDeleteOnServerFremd(context).replace(" ", "");
        if (!toDelete.equals("")) {
            String urlString = "https://www.teleprompter-sync.example/app_api/player_deleteTeleprompterFremd.php?username=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8") + "&teleprompterID=" + URLEncoder.encode(toDelete, "UTF-8");
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            InputStream in = con.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String data = br.readLine();
            StringBuffer jsonStr = new StringBuffer();
            jsonStr.append(data);
            String line = "";
            while ((line = br.readLine()) != null) {
                System.out.println(line);
                jsonStr.append(line + "\n");
            }
            br.close();
            con.disconnect();
            if(jsonStr.toString().equals("OK")) {
                Settings.resetDeleteOnServerFremd(context);
            } else {
                throw new Exception(jsonStr.toString());
            }
        }
    }

    /**
     * Downloads a JSON object from urlString, appending the raw body to the caller's jsonStr, and
     * saves each entry of its "data" array in one database transaction. Returns the server's
     * "lastSyncDate". A JSON or SQL error inside the transaction rolls back its database writes
     * and is rethrown.
     */
    public static String getUserTpFromServer(final Context context, String username, String password, StringBuffer jsonStr, final String urlString, final boolean syncEigene) throws Exception {
        System.out.println(urlString);
        URL url = new URL(urlString);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        InputStream in = con.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String data = br.readLine();
        jsonStr.append(data);
        String line = "";
        while ((line = br.readLine()) != null) {
            System.out.println(line);
            jsonStr.append(line + "\n");
        }
        br.close();
        con.disconnect();
        JSONObject jsonTp = new JSONObject(jsonStr.toString());
        final JSONArray array = jsonTp.getJSONArray("data");
        final DatabaseHelper dh = DatabaseHelper.createDatabaseHelper(context);
        // All entries are parsed before any is saved, so a malformed entry aborts the call before
        // anything is written.
        TransactionManager.callInTransaction(dh.getConnectionSource(),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        ArrayList<TpFromServer> tps = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TpFromServer tp = new TpFromServer();
                            JSONObject data = array.getJSONObject(i);
                            // getString and getInt throw JSONException when a key is missing,
                            // which aborts the whole sync; the opt calls below fall back to 0 or
                            // an empty string.
                            tp.album = data.getString("album");
                            tp.title = data.getString("title");
                            tp.artist = data.getString("artist");
                            tp.bpm = data.getInt("bpm");
                            tp.createDate = data.getString("dateCreate");
                            tp.duration = data.getInt("duration");
                            tp.tag1 = data.getString("technique");
                            tp.tag2 = data.getString("message");
                            tp.username = data.getString("username");
                            tp.teleprompterID = data.getInt("teleprompterID");
                            tp.hashvalue = data.getString("hashvalue");
                            tp.isPrivate = data.optInt("isPrivate");
                            // One value fills both the stored deleted column and the transient
                            // isDeleted that saveTeleprompter branches on.
                            tp.deleted = tp.isDeleted = data.optInt("deleted");
                            tp.spotifyId = data.optString("spotifyId","");
                            // An empty spotifyId and the literal text "null" both become a real
                            // null, which saveTeleprompter treats as having no spotifyId.
                            if (tp.spotifyId.equals("") || tp.spotifyId.equals("null")) {
                                tp.spotifyId = null;
                            }
                            tps.add(tp);
                            JSONArray marker = array.getJSONObject(i).getJSONArray("marker");
                            // Each marker's "time" becomes position and "message" the text; the
                            // optional "farbzone" becomes pulszone, 0 when absent. markers is set
                            // for every entry here, so saveTeleprompter can iterate it.
                            tp.markers = new ArrayList<Teleprompt>();
                            for (int j = 0; j < marker.length(); j++) {
                                JSONObject m = marker.getJSONObject(j);
                                Teleprompt teleprompt = new Teleprompt();
                                teleprompt.position = m.getLong("time");
                                teleprompt.text = m.getString("message");
                                teleprompt.pulszone = m.optInt("farbzone");
                                tp.markers.add(teleprompt);
                            }
                        }
                        Dao<Song, Integer> songDao = dh.getDao(Song.class);
                        Dao<Teleprompt, Integer> teleprompDao = dh.getDao(Teleprompt.class);
                        Dao<TelepromptFiles, Integer> telepromptFilesDAO = dh.getDao(TelepromptFiles.class);
                        // Indexes every local song under its letters-only, lower-case title plus
                        // artist, e.g. "Night Run" and "The Band" give "nightruntheband". Songs
                        // missing a title or artist are skipped and so never match, and songs
                        // sharing a key share one list.
                        ArrayList<Song> songs = (ArrayList<Song>) songDao.queryForAll();
                        HashMap<String, ArrayList<Song>> songsBySearchString = new HashMap<>();
                        for (int i = 0; i < songs.size(); i++) {
                            Song s = songs.get(i);
                            if (s.title == null || s.title.trim().equals("") || s.artist == null || s.artist.trim().equals("")) {
                                System.out.println("gna");
                                continue;
                            }
                            String keyPart = (s.title + s.artist).replaceAll("[^a-zA-Z]+", "").toLowerCase();
                            ArrayList<Song> songstmp = songsBySearchString.get(keyPart);
                            if (songstmp == null) {
                                songstmp = new ArrayList<>();
                                songsBySearchString.put(keyPart,songstmp);
                            }
                            songstmp.add(s);
                            System.out.println(keyPart + " " + songsBySearchString.size());
                        }

                        for (int i = 0; i < tps.size(); i++) {
                            TpFromServer tp = tps.get(i);
                            // Privacy per teleprompterID is written to Settings only when
                            // syncEigene is set.
                            if (syncEigene) {
                                Settings.setPrivate(context, tp.teleprompterID, tp.isPrivate != 0);
                            }
                            if (tp.markers == null) {
                                System.out.println("markers null");
                            }

                            saveTeleprompter(songsBySearchString, tp, dh);
                        }
                        return null;
                    }
                }
        );
        // This is read after the transaction has committed, so a missing key throws only after all
        // entries are saved.
        return jsonTp.getString("lastSyncDate");
    }

    /**
     * Saves one downloaded teleprompter in one of three ways. It becomes a deleted record when the
     * server marks it deleted, a TpFromServer row when no local song matches and it has no
     * spotifyId, and TelepromptFiles rows otherwise. Markers are written as new Teleprompt rows;
     * where a stored entry already exists, its old markers are deleted first.
     */
    static void saveTeleprompter(HashMap<String, ArrayList<Song>> songsBySearchTitle, TpFromServer tp, DatabaseHelper dh) throws SQLException {
        String searchString = (tp.title + tp.artist).replaceAll("[^a-zA-Z]+", "").toLowerCase();
        Dao<Song, Integer> songDao = dh.getDao(Song.class);
        Dao<Teleprompt, Integer> teleprompDao = dh.getDao(Teleprompt.class);
        Dao<TelepromptFiles, Integer> telepromptFilesDAO = dh.getDao(TelepromptFiles.class);
        // Songs under the same key count as matches only when their duration is within 7000 ms
        // either way, bounds excluded. For a 200000 ms teleprompter, 206999 matches and 207000
        // does not. isSongAvailable stays null when none match.
        ArrayList<Song> matchingSongs = songsBySearchTitle.get(searchString);
        if (matchingSongs != null) {
            for (int p = 0; p < matchingSongs.size(); p++) {
                Song song = matchingSongs.get(p);
                if (tp.duration - 7 * 1000 < song.duration && tp.duration + 7 * 1000 > song.duration) {
                    if (tp.isSongAvailable == null) tp.isSongAvailable = new ArrayList<Song>();
                    tp.isSongAvailable.add(song);
                }
            }
        }
        // Upserts by teleprompterID: an existing DeletedTeleprompts row takes the new values under
        // its old id, otherwise a row is created. The markers are then replaced, keyed by the
        // server id.
        if (tp.isDeleted == 1) {
            DeletedTeleprompts deletedTp = new DeletedTeleprompts();
            deletedTp.album = tp.album;
            deletedTp.title = tp.title;
            deletedTp.artist = tp.artist;
            deletedTp.bpm = "" + tp.bpm;
            deletedTp.duration = tp.duration;
            deletedTp.tag1 = tp.tag1;
            deletedTp.tag2 = tp.tag2;
            deletedTp.fromuser = tp.username;
            deletedTp.teleprompterID = tp.teleprompterID;
            deletedTp.spotifyId = tp.spotifyId;
            deletedTp.isPrivate = tp.isPrivate;
            Dao<DeletedTeleprompts, Integer> deletedTpDao = dh.getDao(DeletedTeleprompts.class);
            QueryBuilder<DeletedTeleprompts, Integer> selByTpId = deletedTpDao.queryBuilder();
            selByTpId.where().eq("teleprompterID", deletedTp.teleprompterID);
            List<DeletedTeleprompts> result = selByTpId.query();
            if (result.size() == 0) {
                deletedTpDao.create(deletedTp);
            } else {
                deletedTp.id = result.get(0).id;
                deletedTpDao.update(deletedTp);
            }
            DeleteBuilder<Teleprompt, Integer> db = teleprompDao.deleteBuilder();
            db.where().eq("tpId", deletedTp.teleprompterID);
            PreparedDelete<Teleprompt> pdel = db.prepare();
            teleprompDao.delete(pdel);
            for (int j = 0; j < tp.markers.size(); j++) {
                Teleprompt tele = tp.markers.get(j);
                tele.tpId = deletedTp.teleprompterID;
                teleprompDao.create(tele);
            }
        } else if (tp.isSongAvailable == null && tp.spotifyId == null) {//Song nicht vorhanden
            if (tp.spotifyId != null) {
                Song s = new Song();
                s.album = tp.album;
                s.bpm = "" + tp.bpm;
                s.artist = tp.artist;
                s.duration = tp.duration;
                s.title = tp.title;
                s.filePath = "spotify:" + tp.spotifyId;
                s.spotifyId = tp.spotifyId;
                songDao.create(s);
            }
            System.out.println(searchString + " nich gefunden");
            Dao<TpFromServer, Integer> tpDAO = dh.getDao(TpFromServer.class);
            QueryBuilder<TpFromServer, Integer> selById = tpDAO.queryBuilder();
            // An earlier copy is found by artist, bpm, title, tag1, tag2, duration and username,
            // not by teleprompterID. An existing copy is not rewritten: only the markers under its
            // stored teleprompterID are deleted, and the new markers below use this download's
            // teleprompterID.
            selById.where().eq("artist", new SelectArg(tp.artist)).and()
                    .eq("bpm", tp.bpm).and().eq("title", new SelectArg(tp.title)).and().eq("tag1", new SelectArg(tp.tag1)).and().eq("tag2", new SelectArg(tp.tag2)).and().eq("duration", tp.duration).and().eq("username", new SelectArg(tp.username));
            ArrayList<TpFromServer> sameTps = (ArrayList<TpFromServer>) selById.query();
            if (sameTps.size() == 0) {
                // titleartist keeps the same letters-only key that matching uses.
                tp.titleartist = searchString;
                tpDAO.create(tp);

            } else {
                DeleteBuilder<Teleprompt, Integer> db = teleprompDao.deleteBuilder();
                db.where().eq("tpId", sameTps.get(0).teleprompterID);
                PreparedDelete<Teleprompt> pdel = db.prepare();
                teleprompDao.delete(pdel);
            }
            if (tp.markers == null) {
                System.out.println("markers null!");
            }
            for (int j = 0; j < tp.markers.size(); j++) {
                Teleprompt tele = tp.markers.get(j);
                tele.tpId = tp.teleprompterID;
                teleprompDao.create(tele);
            }
        } else {
            // Reached when local songs match or a spotifyId exists. With a spotifyId and no local
            // match, a Song row is created whose filePath is the "spotify:" prefix plus the id,
            // the same path the file row below receives.
            if (tp.spotifyId != null && tp.isSongAvailable == null) {
                Song s = new Song();
                s.album = tp.album;
                s.bpm = "" + tp.bpm;
                s.artist = tp.artist;
                s.duration = tp.duration;
                s.title = tp.title;
                s.filePath = "spotify:" + tp.spotifyId;
                s.spotifyId = tp.spotifyId;
                songDao.create(s);
            }
            // The file row's primary key is the server teleprompterID, so this finds an earlier
            // import. If one is found, only its markers are replaced, and its name, path and hash
            // stay as they were.
            TelepromptFiles tpTmp = telepromptFilesDAO.queryForId(tp.teleprompterID);
            if (tpTmp != null) {
                DeleteBuilder<Teleprompt, Integer> tpTmpDelBuilder = teleprompDao.deleteBuilder();
                tpTmpDelBuilder.where().eq("tpId", tp.teleprompterID);
                PreparedDelete<Teleprompt> preparedDelete = tpTmpDelBuilder.prepare();
                teleprompDao.delete(preparedDelete);
            } else {
                TelepromptFiles f = new TelepromptFiles();
                // With several matching songs, the first gets the row carrying the server id and
                // the others get copies below.
                if (tp.isSongAvailable != null)
                    f.filePath = tp.isSongAvailable.get(0).filePath;
                else {
                    f.filePath = "spotify:" + tp.spotifyId;
                }
                f.hashvalue = tp.hashvalue;
                f.isActive = true;
                f.fromuser = tp.username;
                // tag1 is the technique and tag2 the message, so "WU" and "Intro" give "WU Intro",
                // which getTechnique and getNameOnly split back for upload. An empty tag1 leaves
                // just the message.
                if (tp.tag1 != null && !tp.tag1.equals("")) {
                    f.name = tp.tag1 + " " + tp.tag2;
                } else {
                    f.name = tp.tag2;
                }
                // create fills id from the generated key, then updateId moves the row to the
                // server's teleprompterID. The row must exist before its key can change.
                telepromptFilesDAO.create(f);
                telepromptFilesDAO.updateId(f, tp.teleprompterID);
                if (tp.isSongAvailable != null) {
                    Random ran = null;
                    // Each further matching song gets its own file row with a random id below
                    // 2000000000, serverflags 1, and its own marker rows keyed to that id.
                    for (int p = 1; p < tp.isSongAvailable.size(); p++) {
                        if (ran == null) ran = new Random();
                        f = new TelepromptFiles();
                        f.filePath = tp.isSongAvailable.get(p).filePath;
                        f.isActive = true;
                        f.hashvalue = tp.hashvalue;
                        f.fromuser = tp.username;
                        if (tp.tag1 != null && !tp.tag1.equals("")) {
                            f.name = tp.tag1 + " " + tp.tag2;
                        } else {
                            f.name = tp.tag2;
                        }
                        f.serverflags = 1;
                        telepromptFilesDAO.create(f);
                        telepromptFilesDAO.updateId(f, ran.nextInt(2000000000));
                        for (int j = 0; j < tp.markers.size(); j++) {
                            Teleprompt tele = tp.markers.get(j);
                            tele.tpId = f.id;
                            teleprompDao.create(tele);
                        }
                    }
                }
            }

            // Markers for the row carrying the server id are written both for a new row and for an
            // existing one.
            for (int j = 0; j < tp.markers.size(); j++) {
                Teleprompt tele = tp.markers.get(j);
                tele.tpId = tp.teleprompterID;
                teleprompDao.create(tele);
            }
        }
    }
    /**
     * Builds the upload JSON for this row from its song metadata, its name split into technique
     * and message, and the privacy flag from Settings. Markers are sorted by ascending position
     * and numbered from 1. Returns null when the row has no markers.
     */
    public JSONObject getTpJson(Context context) throws SQLException, JSONException {
        JSONObject json = new JSONObject();
        DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(context);
        Dao<Teleprompt, Integer> telepromptDao = databaseHelper.getDao(Teleprompt.class);
        QueryBuilder<Teleprompt, Integer> queryBuilder = telepromptDao.queryBuilder();
        queryBuilder.where().eq("tpId",id);
        queryBuilder.orderBy("position",true);
        PreparedQuery<Teleprompt> preparedQuery = queryBuilder.prepare();
        ArrayList<Teleprompt> tps = (ArrayList<Teleprompt>) telepromptDao.query(preparedQuery);
        if (tps.size() == 0 ) return null;
        json.put("artist",song.artist);
        // A blank or null bpm is sent as the number 0; otherwise the stored string is sent as it
        // is.
        if (song.bpm == null || song.bpm.trim().equals("")) {
            json.put("bpm",0);
        } else {
            json.put("bpm",song.bpm);//TODO konverieren?
        }
        json.put("duration", song.duration);
        json.put("title",song.title);
        json.put("album",song.album);
        json.put("version",1);
        json.put("teleprompterID",id);
        json.put("isPrivate", Settings.isPrivate(context,id) ? 1 : 0);
        if (song.spotifyId != null) {
            json.put("spotifyId", song.spotifyId);
        }
        JSONArray markers = new JSONArray();
        for (int i = 0; i < tps.size(); i++) {
            JSONObject marker = new JSONObject();
            marker.put("message", tps.get(i).text);
            marker.put("number", i+1);
            marker.put("pid", 1234 );//warum ist das überhaupt notwendig?
            marker.put("time", tps.get(i).position);
            marker.put("farbzone",tps.get(i).pulszone);
            markers.put(marker);
        }
        json.put("technique",getTechnique(context));
        json.put("message",getNameOnly(context));
        json.put("marker",markers);
        json.put("comment","");
        return json;
    }

    /**
     * Copies this row's song metadata, name parts, owner, path and id into a new
     * DeletedTeleprompts row, then deletes this row. An SQLException is printed and the method
     * returns normally.
     */
    public void setDeleted(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(context);
        try {
            Dao<TelepromptFiles, Integer> dao = databaseHelper.getDao(TelepromptFiles.class);
            Dao<DeletedTeleprompts, Integer> daoDel = databaseHelper.getDao(DeletedTeleprompts.class);
            DeletedTeleprompts toSave = new DeletedTeleprompts();
            toSave.fromuser = fromuser;
            toSave.album = song.album;
            toSave.artist = song.artist;
            toSave.bpm = song.bpm;
            toSave.duration = song.duration;
            toSave.genre = song.genre;
            toSave.kommentar = song.kommentar;
            toSave.spotifyId = song.spotifyId;
            toSave.tag1 = getTechnique(context);
            toSave.tag2 = getNameOnly(context);
            toSave.title = song.title;
            toSave.teleprompterID = id;
            toSave.filePath = filePath;
            daoDel.create(toSave);
            dao.delete(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sorts by song title ignoring case; both rows need song and its title set.
     */
    @Override
    public int compareTo(TelepromptFiles f) {
        return song.title.compareToIgnoreCase(f.song.title);
    }
}
