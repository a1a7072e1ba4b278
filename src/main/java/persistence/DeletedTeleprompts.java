/*
 * Keeps a deleted teleprompter's metadata as an ORMLite row so restore() can rebuild it. The
 * branch depends on filePath. With a path, a TelepromptFiles row is recreated under the old
 * teleprompterID. Without one, local songs are grouped by a normalized title-plus-artist key and
 * passed to TelepromptFiles.saveTeleprompter, together with a TpFromServer rebuilt from these
 * fields and the existing Teleprompt markers. Either way the row deletes itself only after the
 * rebuild succeeds.
 */
package persistence;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class DeletedTeleprompts {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public int teleprompterID;

    @DatabaseField
    public String filePath;


    @DatabaseField
    public String spotifyId;


    @DatabaseField
    public String fromuser;

    @DatabaseField
    public int isPrivate;


    @DatabaseField
    public String title;


    @DatabaseField
    public String artist;


    @DatabaseField
    public String album;


    @DatabaseField
    public String genre;


    @DatabaseField
    public int duration;


    @DatabaseField
    public String kommentar;

    @DatabaseField
    public String bpm;

    @DatabaseField
    public String   tag1;

    @DatabaseField
    public String tag2;

    /**
     * Formats duration, in milliseconds, as m:ss. For 125000, sec is 125, min 2 and sek 5, giving
     * "2:05". For 600000 the result is "10:00".
     */
    public String getLaengeAsString() {
        int sec = duration/1000;
        int min = sec/60;
        int sek = sec%60;
        return min+(sek>9?":":":0")+sek;
    }

    public void restore(Context context) {


        if(filePath!= null){
            DatabaseHelper dbHelper = DatabaseHelper.createDatabaseHelper(context);
            try {
                Dao<TelepromptFiles,Integer> dao = dbHelper.getDao(TelepromptFiles.class);
                Dao<DeletedTeleprompts,Integer> deletedDao = dbHelper.getDao(DeletedTeleprompts.class);


                TelepromptFiles tpf = new TelepromptFiles();
                tpf.fromuser = fromuser;

                tpf.filePath = filePath;
                // String concatenation turns a null tag into the text null.
                tpf.name = tag1+" "+tag2;

                dao.create(tpf);
                // create assigns a generated id, and updateId moves the row to teleprompterID, the
                // value Teleprompt rows carry as tpId, so existing markers point at it again.
                dao.updateId(tpf,teleprompterID);

                // Reached only if both writes succeeded. An exception skips it and the row stays.
                deletedDao.delete(this);

            } catch (SQLException e) {
                e.printStackTrace();
            }

        }else{
            try {
                DatabaseHelper dbHelper = DatabaseHelper.createDatabaseHelper(context);
                Dao<Song, Integer> dao = dbHelper.getDao(Song.class);
                ArrayList<Song> songs = (ArrayList<Song>) dao.queryForAll();


                HashMap<String, ArrayList<Song>> map = new HashMap<String, ArrayList<Song>>();
                for (int i = 0; i < songs.size(); i++) {
                    Song s = songs.get(i);


                    // Songs with a null or blank title or artist get no key and stay out of the
                    // map.
                    if ((s.title == null || s.title.trim().equals("")) || (s.artist == null || s.artist.trim().equals(""))) {
                        System.out.println("gna");
                        continue;
                    }

                    String titleandartist = s.title + s.artist;
                    // The key keeps only ASCII letters, lowercased. Title "Song 2!" with artist
                    // "Band" gives "songband", and songs whose letters match share one list.
                    titleandartist = titleandartist.replaceAll("[^a-zA-Z]+", "");

                    titleandartist = titleandartist.toLowerCase();
                    ArrayList<Song> sameKeySongs = map.get(titleandartist);
                    if (sameKeySongs == null) {
                        sameKeySongs = new ArrayList<Song>();
                        map.put(titleandartist, sameKeySongs);
                    }

                    sameKeySongs.add(s);
                    System.out.println(titleandartist + " " + map.size());

                }


                TpFromServer tpFromServer = new TpFromServer();
                tpFromServer.album = album;
                tpFromServer.artist = artist;
                try {
                    // parseInt throws NumberFormatException for null or non-numeric text. The
                    // exception is ignored and bpm keeps its default.
                    tpFromServer.bpm = Integer.parseInt(bpm);
                }catch (NumberFormatException e){

                }
                tpFromServer.duration = duration;
                tpFromServer.title = title;
                tpFromServer.teleprompterID = teleprompterID;
                tpFromServer.tag1 = tag1;
                tpFromServer.tag2 = tag2;
                tpFromServer.spotifyId = spotifyId;
                tpFromServer.username = fromuser;

                // Loads the existing markers whose tpId equals this teleprompterID.
                QueryBuilder<Teleprompt,Integer> qb = dbHelper.<Dao<Teleprompt,Integer>,Teleprompt>getDao(Teleprompt.class).queryBuilder();
                Where<Teleprompt,Integer> where = qb.where();
                where.eq("tpId",teleprompterID);
                tpFromServer.markers = (ArrayList<Teleprompt>) qb.query();
                // saveTeleprompter stores the markers as new rows, so the old rows go first.
                dbHelper.<Dao<Teleprompt,Integer>,Teleprompt>getDao(Teleprompt.class).delete(tpFromServer.markers);

                TelepromptFiles.saveTeleprompter(map,tpFromServer,dbHelper);


                Dao<DeletedTeleprompts, Integer> deletedDao = dbHelper.getDao(DeletedTeleprompts.class);
                // Removed only after saveTeleprompter returns without an exception.
                deletedDao.delete(this);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
