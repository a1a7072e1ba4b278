/*
 * Opens the app's SQLite database through ORMLite and hands out one shared helper instance. A
 * fresh database gets all ten tables at once in onCreate, plus default Powerusertexts rows. An
 * older one goes through onUpgrade, where each block runs when the stored version is below its
 * threshold. Every SQLException is printed and swallowed, so a failed step leaves the schema
 * partly changed while the remaining blocks still run. resetDb empties the Song and Playlist
 * tables.
 */
package persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Random;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "coachyyplayer.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 21;
    /**
     * Built by the first createDatabaseHelper call and keeps the context from that call.
     */
    private static DatabaseHelper dbhelper;

    /**
     * Private, so instances only come from createDatabaseHelper.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only for a new database and creates tables directly in their current form, so no
     * onUpgrade block applies to them. One try covers everything, so a failure at any table skips
     * the tables after it and the seeding.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(getConnectionSource(), BpmBackup.class);
            TableUtils.createTable(getConnectionSource(), Song.class);
            TableUtils.createTable(getConnectionSource(), Playlist.class);
            TableUtils.createTable(getConnectionSource(), Comment.class);
            TableUtils.createTable(getConnectionSource(), Teleprompt.class);
            TableUtils.createTable(getConnectionSource(), TelepromptFiles.class);
            TableUtils.createTable(getConnectionSource(), SelectedTpInPlaylist.class);
            TableUtils.createTable(getConnectionSource(), TpFromServer.class);
            TableUtils.createTable(getConnectionSource(), DeletedTeleprompts.class);
            TableUtils.createTable(getConnectionSource(), Powerusertexts.class);

            // Seeds the same rows as the version-21 upgrade, so new and upgraded databases start
            // with identical Powerusertexts.
            makePoweruserTextDefaults(getDao(Powerusertexts.class));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Supplies the ids the pre-7 step shares between each file path's rows.
        Random r = new Random(  );
        // Blocks run in source order, not version order. With oldVersion 3, this block runs first,
        // then the <6, <5 and <4 blocks, and <4 drops and recreates Teleprompt.
        if(oldVersion<7){
            try {
                Dao<Teleprompt, Integer> dao = getDao(Teleprompt.class);

                // updateRaw runs any SQL, so the Teleprompt DAO also alters TelepromptFiles here.
                // All statements share one try, so a failing one skips the rest of the block,
                // including the id linking.
                dao.updateRaw("ALTER TABLE Teleprompt ADD COLUMN pulszone INTEGER");
                dao.updateRaw("ALTER TABLE TelepromptFiles ADD COLUMN serverflags INTEGER");
                dao.updateRaw("ALTER TABLE TelepromptFiles ADD COLUMN hashvalue VARCHAR");
                dao.updateRaw("ALTER TABLE TelepromptFiles ADD COLUMN fromuser VARCHAR");
                dao.updateRaw("ALTER TABLE TelepromptFiles ADD COLUMN isModified INTEGER");

                Dao<TelepromptFiles, Integer> Filesdao = getDao(TelepromptFiles.class);
                QueryBuilder<Teleprompt, Integer> qb = dao.queryBuilder();
                // Grouping by filePath yields one row per distinct path, so the loop visits each
                // path once.
                qb.groupBy("filePath");
                ArrayList<Teleprompt> rv = (ArrayList<Teleprompt>) qb.query();
                for(int u =0;u<rv.size();u++){
                    // A value in 0..9999999 that becomes the tpId of every Teleprompt row with
                    // this path and the primary key of the new TelepromptFiles row, linking the
                    // two.
                    int rand = r.nextInt(10000000);
                    UpdateBuilder<Teleprompt, Integer> ub =  dao.updateBuilder();
                    Where<Teleprompt, Integer> where = ub.where();
                    where.eq("filePath", new SelectArg(rv.get(u).filePath));
                    ub.updateColumnValue("tpId", rand);
                    ub.update();
                    TelepromptFiles tf = new TelepromptFiles();
                    tf.filePath = rv.get(u).filePath;
                    tf.name = "Default unbenannt";
                    tf.isActive = true;
                    tf.isModified = 1;
                    Filesdao.create(tf);
                    // create stores the row under a generated id, and updateId then moves its
                    // primary key to rand so it matches the tpId just written.
                    Filesdao.updateId(tf, rand);
                }


            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        if(oldVersion<6){
            try {
                TableUtils.createTable(getConnectionSource(), TpFromServer.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if(oldVersion<5){
            try {
                TableUtils.createTable(getConnectionSource(), SelectedTpInPlaylist.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }




        // Drops Teleprompt with ignoreErrors set, so a missing table does not throw, and its rows
        // are lost. Drop and create sit in separate tries, so a failed drop still lets creation
        // run. A failure creating Teleprompt skips TelepromptFiles.
        if(oldVersion<4){
            try {
                TableUtils.dropTable(getConnectionSource(),Teleprompt.class,true);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                TableUtils.createTable(getConnectionSource(), Teleprompt.class);
                TableUtils.createTable(getConnectionSource(), TelepromptFiles.class);

            } catch (SQLException e) {
              e.printStackTrace();
            }

        }
        if(oldVersion<2){
            try {

                TableUtils.createTable(getConnectionSource(), Comment.class);

            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        // Adds spotifyId to Song, TpFromServer and Playlist and indexes the first two. One shared
        // try means a failing statement, such as one adding an existing column, skips the
        // statements after it.
        if(oldVersion<9){
            try {
                Dao<Song, Integer> dao = getDao(Song.class);

                dao.updateRaw("ALTER TABLE Song ADD COLUMN spotifyId VARCHAR");
                dao.updateRaw("CREATE INDEX `song_spotifyId_idx` ON `song` ( `spotifyId` )");


                dao.updateRaw("ALTER TABLE TpFromServer ADD COLUMN spotifyId VARCHAR");
                dao.updateRaw("CREATE INDEX `TpFromServer_spotifyId_idx` ON `TpFromServer` ( `spotifyId` )");


                dao.updateRaw("ALTER TABLE Playlist ADD COLUMN spotifyId VARCHAR");




            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if(oldVersion<10){
            try {
                 // Only fetches the Song DAO, and this step changes no schema.
                 getDao(Song.class);



            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Each column has its own try, so one failing ALTER, for example on an existing column,
        // does not stop the other two.
        if(oldVersion<16){
            try {
                getDao(Song.class).updateRaw("ALTER TABLE Song ADD COLUMN bpm_float float");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                getDao(Song.class).updateRaw("ALTER TABLE Song ADD COLUMN beatgridstart float");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                getDao(Song.class).updateRaw("ALTER TABLE Song ADD COLUMN wantedBpm float");
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }



        if(oldVersion<17){
            try {
                // Raw SQL against TpFromServer, issued through the Song DAO.
                getDao(Song.class).updateRaw("ALTER TABLE TpFromServer ADD COLUMN deleted integer");
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }


        if(oldVersion<18){
            try {
                TableUtils.createTable(getConnectionSource(), DeletedTeleprompts.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        if(oldVersion<19){
            try {
                TableUtils.createTable(getConnectionSource(), BpmBackup.class);

            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        if(oldVersion<20){
            try {
                getDao(SelectedTpInPlaylist.class).updateRaw("ALTER TABLE SelectedTpInPlaylist ADD COLUMN wantedBpm float");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Seeding follows creation in the same try, so defaults are inserted only if the table was
        // created.
        if(oldVersion<21){
            try {
                TableUtils.createTable(getConnectionSource(), Powerusertexts.class);
                makePoweruserTextDefaults(getDao(Powerusertexts.class));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inserts seven rows, building a new object for each because create writes the generated id
     * back into the object it receives.
     */
    private void makePoweruserTextDefaults(Dao<Powerusertexts, Integer> poweruserTextsDao) throws SQLException {
        Powerusertexts pt = new Powerusertexts();
        pt.text = "CD";
        poweruserTextsDao.create(pt);

        pt = new Powerusertexts();
        pt.text = "SECL";
        poweruserTextsDao.create(pt);

        pt = new Powerusertexts();
        pt.text = "SERO";
        poweruserTextsDao.create(pt);

        pt = new Powerusertexts();
        pt.text = "JU";
        poweruserTextsDao.create(pt);

        pt = new Powerusertexts();
        pt.text = "WARI";
        poweruserTextsDao.create(pt);

        pt = new Powerusertexts();
        pt.text = "Stretch";
        poweruserTextsDao.create(pt);

        pt = new Powerusertexts();
        pt.text = "WU";
        poweruserTextsDao.create(pt);

    }

    /**
     * Builds the single helper lazily. Later calls ignore their context and return the first
     * instance.
     */
    public static DatabaseHelper createDatabaseHelper(Context context) {
        if(dbhelper == null)dbhelper = new DatabaseHelper(context);
        return dbhelper;
    }

    /**
     * Empties Song and Playlist but keeps their tables and every other table's rows. A failure
     * clearing Song skips Playlist.
     */
    public void resetDb() {
        try{
            TableUtils.clearTable(getConnectionSource(), Song.class);
            TableUtils.clearTable(getConnectionSource(), Playlist.class);
        }catch(SQLException e){
            e.printStackTrace();
        }
    }
}
