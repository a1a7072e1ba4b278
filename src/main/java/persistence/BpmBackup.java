/*
 * ORMLite table row keeping an integer bpm, default 0, per indexed file path.
 */
package persistence;

import com.j256.ormlite.field.DatabaseField;

public class BpmBackup {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index=true)
    public String filePath;

    @DatabaseField
    public int bpm=0;



}
