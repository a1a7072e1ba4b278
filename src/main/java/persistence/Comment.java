/*
 * ORMLite row holding old and new comment text, both defaulting to empty, plus a crc32, indexed by
 * file name.
 */
package persistence;

import com.j256.ormlite.field.DatabaseField;

public class Comment {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public String fileNameOnly;
    @DatabaseField
    public String oldComment="";

    @DatabaseField
    public String newComment="";


    @DatabaseField
    public long crc32;

}
