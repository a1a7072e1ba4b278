/*
 * Stores, per playlist path and song index, the chosen tpId and its wantedBpm as an ORMLite row.
 */
package persistence;

import com.j256.ormlite.field.DatabaseField;

public class SelectedTpInPlaylist {
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField(index=true)
	public String playlistPath;
	@DatabaseField
	public int songIdx;
	@DatabaseField(index=true)
	public int tpId;
	@DatabaseField
	public float wantedBpm;
}
