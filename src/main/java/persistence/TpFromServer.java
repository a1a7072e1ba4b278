/*
 * Carries one teleprompter parsed from the server. It is stored as a row only when no local song
 * matches it and it has no spotifyId, with its letters-only title and artist key in titleartist.
 * Unannotated fields such as markers, isDeleted and isSongAvailable only hold values during a
 * sync.
 */
package persistence;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class TpFromServer {
    @DatabaseField(index = true)
    public String titleartist;

    @DatabaseField
    public String album;
    @DatabaseField
    public String title;
    @DatabaseField
    public String artist;
    @DatabaseField
    public int bpm;
    @DatabaseField
    public int duration;
    @DatabaseField
    public String tag1;
    @DatabaseField
    public String tag2;
    @DatabaseField
    public String username;
    @DatabaseField
    public String createDate;
    @DatabaseField
    public int deleted;
    public int isPrivate;
    @DatabaseField(index = true)
    public String spotifyId;
    @DatabaseField(index = true)
    public int teleprompterID;
    @DatabaseField(index = true)
    public String hashvalue;
    public boolean shouldDelete;
    public boolean shouldImport;
    public boolean canBeSelected;
    @DatabaseField(generatedId = true)
    private int id;

    public ArrayList<Teleprompt> markers;

    public int isDeleted;
    public ArrayList<Song> isSongAvailable;

    public String getLaengeAsString() {
        int sec = duration / 1000;
        StringBuilder result = new StringBuilder();
        // Formats duration, in milliseconds, as minutes and zero-padded seconds: 125000 gives 125
        // seconds, shown as "2:05".
        result.append(sec / 60).append(":").append(sec % 60 > 9 ? "" : "0").append(sec % 60);
        return result.toString();
    }
}
