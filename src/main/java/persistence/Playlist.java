/*
 * Keeps each playlist in two places: an ORMLite row holding the path, Spotify id, cached track
 * count and total duration, and a file on disk in .pls, .m3u, .m3u8 or one-id-per-line .spotify
 * form. getSongs parses the file and resolves each entry to a Song, recording unresolved entries
 * in missing and setting incomplete. saveInFile refuses to write while incomplete is set, writes
 * the format chosen by the extension, and then refreshes the cached counts through saveInDb.
 * saveInDb updates the row with the same filePath or creates one. A null filePath on save opens a
 * name dialog whose OK handler sets the path and calls saveInFile again.
 */
package persistence;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.playlist.EditPlaylistActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Playlist implements Comparable<Playlist>{
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField(index=true)
	public String filePath;
	public ArrayList<TelepromptFiles> songsMitTp;
	
	@DatabaseField(index=true)
	public String spotifyId;
	
	@DatabaseField
	public int numTracks;
	@DatabaseField
	public int duration; //ms
	
	int isChecked;
	
	boolean incomplete = false; //wenn die pls nicht vollständig lesbar war wird das auf true gesetzt und die Playlist wird nicht gespeichert/geschrieben bis der Fehler behoben ist, sonst werden die nicht gefundenen Songs entfernt
	/**
	 * getSongs only appends here, so calling it twice on one instance lists each unresolved entry
	 * twice.
	 */
	public ArrayList<String> missing = new ArrayList<String>();
	
	public Song singleSong; //singleSong=null --> normale Playlist
	
	/**
	 * Inverts all stored playlists into a map from song id to the playlists containing it, reading
	 * each playlist's file through getSongs. A playlist listing a song twice is added twice to
	 * that song's list, and any exception yields null rather than a partial map.
	 */
	public static HashMap<Integer, ArrayList<Playlist>> getAllPlaylists(Context context) {
		HashMap<Integer, ArrayList<Playlist>> songPlaylistMapping=new HashMap<Integer, ArrayList<Playlist>>();
		
		DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(context);
		try{
			ArrayList<Playlist> allPlaylists = (ArrayList<Playlist>)databaseHelper.getDao(Playlist.class).queryForAll();
			for(int i=0;i<allPlaylists.size();i++) {
				List<Song> songs=allPlaylists.get(i).getSongs(context);
				for(int j=0;j<songs.size();j++) {
					ArrayList<Playlist> playlists=songPlaylistMapping.get(songs.get(j).id);
					if(playlists==null) {
						playlists = new ArrayList<Playlist>();
						songPlaylistMapping.put(songs.get(j).id, playlists);
					}
					
					playlists.add(allPlaylists.get(i));
				}
			}
			return songPlaylistMapping;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Saves by path: a row with the same filePath is updated, otherwise a new row is inserted and
	 * ORMLite fills id from the generated key.
	 */
	public void saveInDb(Context context) {
		//in db speichern
		DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(context);
		try {
			Dao<Playlist, Integer> dao = databaseHelper.getDao(Playlist.class);
			QueryBuilder<Playlist, Integer> q = dao.queryBuilder();
			// The path is bound as a query argument, so quotes or other special characters in it
			// need no escaping.
			SelectArg sa = new SelectArg(filePath);
			q.where().eq("filePath", sa);
			List<Playlist> existing = dao.query(q.prepare());
			if(existing.size()>0) {
				// Copying the found id makes update target that existing row; when several rows
				// share one path, only the first is updated.
				id=existing.get(0).id;
				dao.update(this);
			} else{
				dao.create(this);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the row matching the current id without any lookup, so id must already come from the
	 * database; no row is created when none matches.
	 */
	public void saveInDbUpdateOnly(Context context) {
		//in db speichern
		DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(context);
		try {
			Dao<Playlist, Integer> dao = databaseHelper.getDao(Playlist.class);
			dao.update(this);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Longest shared directory of the songs, e.g. /a/b/x.mp3 and /a/c/y.mp3 give /a. Returns "" if
	 * a path has no slash, and the app's external files directory for an empty list or if only
	 * the root is shared.
	 */
	static String getCommonPathForPlaylist(final Context context, List<Song> songs) {
		String commonPath=null;
		for(int i=0;i<songs.size();i++) {
			// One song path without a slash makes the whole result "" at once, whatever the other
			// songs hold.
			if(songs.get(i).filePath.lastIndexOf("/")==-1) return "";
			String rightPart=songs.get(i).filePath.substring(0,songs.get(i).filePath.lastIndexOf("/"));
			// This song's directory is a parent folder of the current result (compared with a
			// trailing slash, so /m/run is no parent of /m/running), so it becomes the new result.
			if(commonPath==null || (commonPath+"/").startsWith(rightPart+"/")) {
				commonPath=rightPart;
			} else if((rightPart+"/").startsWith(commonPath+"/")) {
				
			} else {
				// Neither directory contains the other, so the shared character prefix is cut back
				// to its last slash; e.g. /m/run and /m/rock share /m/r, giving /m. A song deeper
				// inside the current result falls into the empty branch above and leaves it
				// unchanged.
				String s="";
				for(int c=0;c<Math.min(rightPart.length(), commonPath.length()) && commonPath.charAt(c)==rightPart.charAt(c);c++) {
					s+=commonPath.charAt(c);
				}
				int index=s.lastIndexOf("/");
				// Index 0 means only the root is shared, e.g. /a and /b share just "/"; -1 means
				// not even a slash is shared.
				if(index==0 || index==-1) {
					return context.getExternalFilesDir(null).getAbsolutePath();
				}
				commonPath=s.substring(0,index);
			}
		}
		// commonPath is still null only when the song list is empty.
		return commonPath!=null ? commonPath : context.getExternalFilesDir(null).getAbsolutePath();
	}
	
	/**
	 * Writes songs to this playlist's file; filenameIfNotExistsInDb is a name typed in the edit
	 * screen, or null. With a null filePath and no name, this only opens the name dialog and
	 * returns, and the OK handler does the actual write later. After a file write, the cached
	 * numTracks and duration are compared with the list, and saveInDb runs only if they differ.
	 */
	public void saveInFile(final Context context, final List<Song> songs, final String filenameIfNotExistsInDb) {
		if(incomplete) {
			Toast.makeText(context, R.string.playlist_konnte_nicht_komplett_geladen_werden, Toast.LENGTH_LONG).show();
			return;
		}
		// A new Spotify list goes into the app's external files directory under
		// filenameIfNotExistsInDb, a saved one keeps its file; one id per line, and return before
		// the cached counts are updated.
		if((filenameIfNotExistsInDb!=null && filenameIfNotExistsInDb.endsWith(".spotify")) || (this.filePath!=null && this.filePath.endsWith(".spotify"))) {
			if(filenameIfNotExistsInDb!=null) this.filePath=context.getExternalFilesDir(null).getAbsolutePath()+"/"+filenameIfNotExistsInDb;
			try {
				// Uses the default charset, the same one getSongs reads .spotify files with.
				Writer output = new OutputStreamWriter(new FileOutputStream(this.filePath));
				for(int i=0;i<songs.size();i++) {
					output.write(songs.get(i).spotifyId+"\n");
				}
				output.close();
			} catch (IOException e) {
		  		e.printStackTrace();
		  	}
			return;
		}
		// Marks a path chosen here rather than loaded, so a failed write below retries in the app
		// directory instead of reporting an error.
		boolean newplaylist=false;
		if(this.filePath==null) {
			newplaylist=true;
			if(filenameIfNotExistsInDb==null) { //neue Playlist
				final Dialog d;
				final EditText neuePlaylistNameEditText;
				
				d = new Dialog(context);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.neueplaylist, null);
				neuePlaylistNameEditText = (EditText) v.findViewById(R.id.neuePlaylistNameEditText);
				v.findViewById(R.id.okbutton).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank name only shows a toast and keeps the dialog open.
						if(neuePlaylistNameEditText.getText().toString().trim().equals("")) {
							Toast.makeText(context, R.string.playlist_name_eingeben, Toast.LENGTH_SHORT).show();
							return;
						}
						InputMethodManager imm = (InputMethodManager) neuePlaylistNameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(neuePlaylistNameEditText.getWindowToken(), 0);
						// The playlist goes into the songs' shared folder, so its entries can be
						// written relative to it; an absent or unwritable folder falls back to the
						// app's external files directory.
						String commonPath = getCommonPathForPlaylist(context, songs);
						File common = new File(commonPath);
						if(!common.exists() || !common.canWrite()) {
				  			commonPath=context.getExternalFilesDir(null).getAbsolutePath();
				  		}
						filePath=commonPath+"/"+neuePlaylistNameEditText.getText().toString();
						// A name without a known extension gets .pls, e.g. "Run" becomes
						// <dir>/Run.pls, and that extension then picks the writer below.
						if(!filePath.endsWith(".pls") && !filePath.endsWith(".m3u") && !filePath.endsWith(".m3u8")) {
							filePath+=".pls";
						}
						d.dismiss();
						// filePath is set now, so this call skips the dialog and writes the file;
						// newplaylist stays false inside it, so a write failure there shows a
						// toast instead of retrying.
						saveInFile(context, songs, null);
						((EditPlaylistActivity)context).newplaylistsavedone(Playlist.this);
					}
				});
				v.findViewById(R.id.abbrechenbutton).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) neuePlaylistNameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(neuePlaylistNameEditText.getWindowToken(), 0);
						d.dismiss();
					}
				});
				d.setContentView(v);
				d.setOnShowListener(new OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
					}
				});
				d.show();
				// The keyboard is forced open after the dialog is shown, and focus moves to the
				// name field so typing can start at once.
				d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				neuePlaylistNameEditText.requestFocus();
				return;
				
			} else { //im Editfenster Filename eingegeben
				String commonPath = getCommonPathForPlaylist(context, songs);
				File common = new File(commonPath);
				if(!common.exists() || !common.canWrite()) {
		  			commonPath=context.getExternalFilesDir(null).getAbsolutePath();
		  		}
				filePath=commonPath+"/"+filenameIfNotExistsInDb;
				if(!filePath.endsWith(".pls") && !filePath.endsWith(".m3u") && !filePath.endsWith(".m3u8")) {
					filePath+=".pls";
				}
			}
		}
		// The playlist's own folder is passed to getFilenameRelativeToPath for every entry;
		// getSongs resolves entries against the same folder when reading them back.
		String prefixToRemoveFromFilenames = filePath.substring(0,filePath.lastIndexOf("/"));
		// Format: a [playlist] header, then FileN, TitleN and LengthN for song N counted from 1,
		// then NumberOfEntries and Version=2. Length is in whole seconds, e.g. 215500 ms gives
		// Length1=215.
		if(filePath.endsWith(".pls")) {
			try {
	    		Writer output = new OutputStreamWriter(new FileOutputStream(filePath));
	    		output.write("[playlist]\n");
	    		for(int i=0;i<songs.size();i++) {
	    			String s="";
	    			s+="File"+(i+1)+"="+songs.get(i).getFilenameRelativeToPath(prefixToRemoveFromFilenames)+"\n";
	    			s+="Title"+(i+1)+"="+songs.get(i).artist+" - "+songs.get(i).title+"\n";
	    			if(songs.get(i).duration>0) s+="Length"+(i+1)+"="+(songs.get(i).duration/1000)+"\n"; //ddduratin eines winamp-files kann nicht 0 sein
	    			output.write(s);
	    			System.out.println(s);
	    		}
	    		output.write("NumberOfEntries="+songs.size()+"\n");
	    		output.write("Version=2\n");
	    		
	    		output.close();
	    	} catch (IOException e) {
	    		// A new playlist that cannot be written in its chosen folder is retried once in
	    		// the app's external files directory. filename keeps its leading slash, e.g.
	    		// /Run.pls, so the path joins correctly. The retry sees a non-null filePath, so a
	    		// second failure shows a toast.
	    		if(newplaylist) { //in appspecifc speichern
	    			String filename = filePath.substring(filePath.lastIndexOf("/"));
	    			filePath=context.getExternalFilesDir(null).getAbsolutePath()+filename;
    				saveInFile(context, songs, filename);
				} else {
					Toast.makeText(context, "Playlist "+filePath+context.getString(R.string.konnte_nicht_gespeichert_werden), Toast.LENGTH_LONG).show();
				}
	    		e.printStackTrace();
	    	}
		} else if(filePath.endsWith("m3u") || filePath.endsWith("m3u8")) {
			try {
				Writer output;
				// Plain m3u is written in Cp1252 and m3u8 in the default charset, matching the
				// readers in getSongs.
				if(filePath.endsWith("m3u")) {
					output = new OutputStreamWriter(new FileOutputStream(filePath), "Cp1252");
				} else {
					output = new OutputStreamWriter(new FileOutputStream(filePath));
				}
	    		output.write("#EXTM3U\n");
	    		for(int i=0;i<songs.size();i++) {
	    			String s="";
	    			// The #EXTINF:<seconds>,<artist> - <title> line is written only for a positive
	    			// duration; other entries are bare paths.
	    			if(songs.get(i).duration>0) s+="#EXTINF:"+(songs.get(i).duration/1000)+","+songs.get(i).artist+" - "+songs.get(i).title+"\n"; //ddduratin eines winamp-files kann nicht 0 sein
	    			s+=songs.get(i).getFilenameRelativeToPath(prefixToRemoveFromFilenames)+"\n";
	    			output.write(s);
	    		}
	    		output.close();
	    	} catch (IOException e) {
	    		if(newplaylist) {
	    			String filename = filePath.substring(filePath.lastIndexOf("/"));
	    			filePath=context.getExternalFilesDir(null).getAbsolutePath()+filename;
	    			saveInFile(context, songs, filename);
				} else {
					Toast.makeText(context, "Playlist "+filePath+context.getString(R.string.konnte_nicht_gespeichert_werden), Toast.LENGTH_LONG).show();
				}
	    		e.printStackTrace();
			}
		}

		// The sum is in ms like duration, so an int covers roughly 24 days of total length.
		int totalduration=0;
    	for(int r=0;r<songs.size();r++) {
    		totalduration+=songs.get(r).duration;
    	}
		// Only a changed count or total touches the database, so saving an unchanged list writes
		// just the file. A brand-new object starts at 0 and 0, so a non-empty new list is inserted
		// here while an empty one gets no row.
		if(this.numTracks!=songs.size() || this.duration!=totalduration) {
			this.numTracks=songs.size();
			this.duration=totalduration;
			this.saveInDb(context);
		}
	}

	/**
	 * Picks the parser by extension and resolves each entry through Song lookups. An unresolved
	 * entry sets incomplete and goes into missing, while a read error ends parsing and returns the
	 * songs found so far. Any other extension yields an empty list.
	 */
	public List<Song> getSongs(Context context) {
		List<Song> songs = new ArrayList<Song>();
		// A single-song playlist reads no file at all.
		if(singleSong!=null) {
			songs.add(singleSong);
			return songs;
		}
		if(filePath.endsWith(".spotify")) {
			try {
				BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
				String line;
				while ((line = input.readLine()) != null) {
					Song song = Song.getSongBySpotifyId(context, line);
					if(song!=null) { //gefunden
						songs.add(song);
					} else { //nicht gefunden
						incomplete=true;
						missing.add("spotify:"+line);
					}
				}
				input.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			return songs;
		}
		String songDirectory = filePath.substring(0,filePath.lastIndexOf("/"));
		if(filePath.endsWith(".pls")) {
			try {
		        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
		        String line;
		        while ((line = input.readLine()) != null) {
		        	// Only FileN= lines name songs; header, Title and Length lines are skipped.
		        	// The text after the first = is the path, e.g. File1=music/a.mp3 gives
		        	// music/a.mp3.
		        	if(!line.startsWith("File")) {
		        		continue;
		        	}
		        	line = line.substring(line.indexOf("=")+1);
		        	Song song = Song.findSong(context, line, songDirectory);
		        	if(song!=null) { //gefunden
		        		songs.add(song);
		        	} else { //nicht gefunden
		        		incomplete=true;
		        		missing.add(line);
		        	}
		        }
		        input.close();
		    }
			catch (IOException e) {
		        e.printStackTrace();
		    }
		} else if(filePath.endsWith("m3u") || filePath.endsWith("m3u8")) {
			try {
				BufferedReader input;
				if(filePath.endsWith("m3u")) {
					input = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "Cp1252"));
				} else {
					input = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
				}
		        String line;
		        while ((line = input.readLine()) != null) {
		        	// The header and EXTINF lines start with #; every other line, blank ones
		        	// included, is looked up as a song.
		        	if(line.startsWith("#")) continue;
		        	Song song = Song.findSong(context, line, songDirectory);
		        	if(song!=null) { //gefunden
		        		songs.add(song);
		        	} else { //nicht gefunden
		        		incomplete=true;
		        		missing.add(line);
		        	}
		        }
		        input.close();
		    }
			catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		return songs;
	}
	
	/**
	 * Removes the row by id and then the file, and the file is deleted even if the row deletion
	 * failed. File.delete reports failure by returning false rather than throwing, so the toast
	 * covers only thrown exceptions, such as a null filePath.
	 */
	public void delete(Context context) {
		DatabaseHelper databaseHelper = DatabaseHelper.createDatabaseHelper(context);
		try {
			databaseHelper.getDao(Playlist.class).delete(this);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			new File(this.filePath).delete();
		} catch (Exception e) {
			Toast.makeText(context, R.string.playlist_konnte_nicht_geloescht_werden, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Orders by file name alone, ignoring case, so lists from different folders interleave; e.g.
	 * /x/Alpha.pls sorts before /a/beta.m3u. The leading slash kept on each name puts names taken
	 * from paths before bare names, since '/' sorts below letters and digits.
	 */
	@Override
	public int compareTo(Playlist another) {
		String s1=this.filePath.lastIndexOf("/")!=-1 ? this.filePath.substring(this.filePath.lastIndexOf("/")) : this.filePath;
		String s2=another.filePath.lastIndexOf("/")!=-1 ? another.filePath.substring(another.filePath.lastIndexOf("/")) : another.filePath;
		return s1.compareToIgnoreCase(s2);
	}

	/**
	 * A song counts as Spotify when its filePath starts with spotify:. Each call reads the
	 * playlist file again and may set incomplete.
	 */
	public boolean hasSpotifySongs(Context context) {
		List<Song> songs = getSongs(context);
		for(int i=0;i<songs.size();i++) {
			if(songs.get(i).filePath.startsWith("spotify:")) return true;
		}
		return false;
	}

	/**
	 * Readable means every entry resolved, at least one song, and every local file present;
	 * Spotify entries are not checked on disk. getSongs must run before the incomplete check,
	 * since it is what sets the flag.
	 */
	public boolean isPlaylistReadable(Context context) {
		List<Song> songs = getSongs(context);
		if(incomplete) return false;
		if(songs==null || songs.size()==0) return false;
		for(int i=0;i<songs.size();i++) {
			if(!songs.get(i).filePath.startsWith("spotify:") && !new File(songs.get(i).filePath).exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reuses the song details layout with the song-only rows hidden, showing just the playlist
	 * path and the file's modification time.
	 */
	public void showPlaylistDetails(final Context context) {
		
		final Dialog d;
		
		d = new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.detailsview, null);
		// Only these two activity types apply their font; any other context keeps the layout's
		// default.
		if(context instanceof EditPlaylistActivity) {
			((EditPlaylistActivity)context).setFont(v);
		} else if(context instanceof StartActivity) {
			((StartActivity)context).setFont(v);
		}
		v.findViewById(R.id.textview1).setVisibility(View.GONE);
		v.findViewById(R.id.textview2).setVisibility(View.GONE);
		v.findViewById(R.id.textview3).setVisibility(View.GONE);
		v.findViewById(R.id.dateigroesseTextview).setVisibility(View.GONE);
		v.findViewById(R.id.bitrateTextview).setVisibility(View.GONE);
		v.findViewById(R.id.laengeTextview).setVisibility(View.GONE);
		TextView textview_filename = (TextView) v.findViewById(R.id.filenameTextview);
		TextView textview_aenderungsdatum = (TextView) v.findViewById(R.id.aenderungsdatumTextview);
		if(this.filePath==null) {
			textview_filename.setText("< Noch nicht gespeichert >");
			textview_aenderungsdatum.setText("00.00.0000");
		} else {
			textview_filename.setText(this.filePath);
			long time = (new File(this.filePath)).lastModified();
			// lastModified gives 0 for a file that does not exist or cannot be read, so it gets
			// the same placeholder as an unsaved list.
			if(time==0) {
				textview_aenderungsdatum.setText("00.00.0000");
			} else {
				// Day and month are shown without leading zeros, followed by 24-hour time.
				SimpleDateFormat sdf = new SimpleDateFormat("d.M.y HH:mm:ss", Locale.US);
				Date date = new Date(time);
				String strDate = sdf.format(date);
				textview_aenderungsdatum.setText(strDate);
			}
		}
		v.findViewById(R.id.okbutton).setOnClickListener(new OnClickListener() {
    		@Override
			public void onClick(View v) {
    			d.dismiss();
    		}
		});
		d.setContentView(v);
		d.show();
	
	}
}
