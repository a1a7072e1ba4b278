/*
 * Holds one timed text marker of a teleprompter script, stored as a row whose tpId links it to its
 * owning entry. Position is in milliseconds, since getDisplayText divides it by 1000 before
 * formatting. getDisplayText caches its last result, and compareTo sorts markers by position.
 */
package persistence;

import com.j256.ormlite.field.DatabaseField;

import de.telnedor.coachyyplayer.activity.StartActivity;

public class Teleprompt implements Comparable<Teleprompt> {
    public Teleprompt(){
        this.text = "";
        tpId = -1;
    }
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public long position;

    @DatabaseField
    public String text;

    @DatabaseField(index = true)
    public String filePath;

    @DatabaseField(index = true)
    public String fileName;

    @DatabaseField(index = true)
    public int tpId = -1;

    @DatabaseField
    public int pulszone;

    public boolean drawRed;

    private String displayText;
    private String displayTextSrc;
    private boolean displayTextshowTimestamp;
    private long displayTextPosition;

    public String getDisplayText(boolean showTimestamp) {
        // Recomputes when text is a different object, the flag changed, or position moved. This is
        // a reference check, so an equal but new string also triggers it.
        if (displayTextSrc != text || showTimestamp != displayTextshowTimestamp || position != displayTextPosition) {
            this.displayTextSrc = text;
            this.displayTextshowTimestamp = showTimestamp;
            this.displayTextPosition = position;
            String timeString = StartActivity.secondsToString((int) (position / 1000));
            // Equality means text already has the wanted form. Otherwise the timestamp prefix is
            // added, or, when hiding, everything up to the first space is cut, so a text that is
            // only the timestamp becomes empty.
            if (this.text.startsWith(timeString) == showTimestamp){
                displayText = text;
            }
            else if (showTimestamp){
                displayText = timeString + " " + text;
            }
            else if (text.indexOf(" ") == -1){
                displayText = "";
            }
            else {
                displayText = text.substring(text.indexOf(" ")).trim();
            }
        }
        return displayText;
    }
    @Override
    public int compareTo(Teleprompt tp) {
        return (int) (this.position - tp.position);
    }
}
