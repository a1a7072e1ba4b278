/*
 * Builds a searchable list of the audio files in the external media store, saves each song, and
 * records each .pls, m3u or m3u8 playlist it can read in the songs' folders. onCreate reads the
 * cursor into allFiles, sorts it and copies it into currentSearch, which DirectoryAdapter draws
 * and onTextChanged refilters on each text change. A tap plays the song; later taps alternate
 * between two MediaPlayer slots, with crossFade ramping the new player up and the old one down
 * over about two seconds. onCompletion releases finished players and empties their slot.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import de.telnedor.coachyyplayer.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import persistence.Playlist;
import persistence.Song;

public class SelectDirectoryActivity extends ListActivity implements AdapterView.OnItemClickListener,
		MediaPlayer.OnCompletionListener, TextWatcher, MediaPlayer.OnErrorListener {

	/**
	 * Parent folders already scanned for playlists, so each folder is listed and its playlists are
	 * saved only once per onCreate.
	 */
	HashSet<String> directories = new HashSet<String>();

	/**
	 * Draws rows straight from currentSearch by position, so the list follows whatever
	 * onTextChanged last left in that list.
	 */
	class DirectoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return currentSearch.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A recycled row already carries its ViewHolder as tag, so the four lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listcell, parent, false);
				vh = new ViewHolder();
				vh.artist = convertView.findViewById(R.id.artistTextview);
				vh.filepath = convertView.findViewById(R.id.filenameTextview);
				vh.title = convertView.findViewById(R.id.titleTextView);
				vh.bpm = convertView.findViewById(R.id.bpmTextview);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.artist.setText(currentSearch.get(position).artist + " - " + currentSearch.get(position).album);

			vh.filepath.setText(currentSearch.get(position).filePath);
			vh.title.setText(currentSearch.get(position).title);
			// Songs without a bpm value hide the field; the else branch must make it visible again
			// because a recycled row may have been hidden before.
			if (currentSearch.get(position).bpm == null) {
				vh.bpm.setVisibility(View.GONE);
			} else {
				vh.bpm.setVisibility(View.VISIBLE);
				vh.bpm.setText(currentSearch.get(position).bpm + " bpm");
			}

			return convertView;
		}

		class ViewHolder {
			TextView artist;
			TextView filepath;
			TextView title;
			TextView bpm;
		}
	}

	Cursor cursor;
	Song[] allFiles;
	/**
	 * Filtered view of allFiles in the same sorted order; starts as a full copy and is rebuilt by
	 * onTextChanged.
	 */
	ArrayList<Song> currentSearch;
	/**
	 * Stays true until a player has been created successfully, so the first song plays at full
	 * volume without a fade.
	 */
	boolean first = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectdir);

		ContentResolver cr = getContentResolver();
		// Only used to look up column positions: indices[k] is the cursor column for
		// musicColRef[k], e.g. indices[3] for TITLE.
		String musicColRef[] = new String[] { MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.TRACK,
				MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM,
				MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.YEAR,
				MediaStore.Audio.AudioColumns.COMPOSER, MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DATE_ADDED,
				MediaStore.Audio.AudioColumns.DATE_MODIFIED };

		// A null projection returns every column, so all names in musicColRef can be found by
		// getColumnIndex.
		cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		allFiles = new Song[cursor.getCount()];

		int[] indices = new int[musicColRef.length];
		for (int i = 0; i < musicColRef.length; i++) {
			indices[i] = cursor.getColumnIndex(musicColRef[i]);
		}
		for (int i = 0; i < allFiles.length; i++) {
			Song currentSong = new Song();
			cursor.moveToPosition(i);
			currentSong.filePath = cursor.getString(indices[9]);
			currentSong.title = cursor.getString(indices[3]);
			currentSong.album = cursor.getString(indices[4]);
			currentSong.artist = cursor.getString(indices[2]);
			currentSong.duration = cursor.getInt(indices[5]);
			allFiles[i] = currentSong;

			currentSong.date_added = cursor.getLong(indices[10]);
			currentSong.date_modified = cursor.getLong(indices[11]);

			currentSong.save(this);

			// Splits off the folder: for "/sdcard/Music/a.mp3" the last slash is at 13, giving
			// "/sdcard/Music"; a path with no slash or only a leading one is not scanned.
			int pathClip = currentSong.filePath.lastIndexOf("/");
			if (pathClip > 0) {
				String dirpath = currentSong.filePath.substring(0, pathClip);
				if (!directories.contains(dirpath)) {

					// Playlist erkennen
					System.out.println("Search Playlist in " + dirpath);
					directories.add(dirpath);
					File dir = new File(dirpath);
					String filenames[] = dir.list();
					if (filenames == null) {
						// Skips only the playlist scan; the song has already been stored in
						// allFiles and saved.
						continue;
					}
					for (String instanceFileName : filenames) {
						if (instanceFileName.endsWith(".pls")) {
							System.out.println("Playlist found: " + instanceFileName);

							try {
								BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dirpath
										+ "/" + instanceFileName)));
								String readIn = "";
								int numTracks = 0;
								while ((readIn = reader.readLine()) != null) {
									// In a .pls file each track has a FileN= entry, so the count
									// is the number of lines starting with "File".
									if (readIn.startsWith("File")) {
										numTracks++;
									}
								}
								reader.close();
								Playlist p = new Playlist();
								p.filePath = dirpath + "/" + instanceFileName;
								p.numTracks = numTracks;
								p.saveInDb(SelectDirectoryActivity.this);
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
						// Counts every line not starting with "#", blank lines included, as one
						// track.
						if (instanceFileName.endsWith("m3u") || instanceFileName.endsWith("m3u8")) {
							System.out.println("m3u found: " + instanceFileName);
							try {
								BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dirpath
										+ "/" + instanceFileName)));
								String readIn = "";
								int numTracks = 0;
								while ((readIn = reader.readLine()) != null) {
									if (!readIn.startsWith("#")) {
										numTracks++;
									}
								}
								reader.close();
								Playlist p = new Playlist();
								p.filePath = dirpath + "/" + instanceFileName;
								p.numTracks = numTracks;
								p.saveInDb(SelectDirectoryActivity.this);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		// Raised after the scan so StartActivity knows the playlists were written again.
		StartActivity.playlistsModified = true;
		// Sorts by Song's own natural ordering; the list and each later search keep this order.
		Arrays.sort(allFiles);
		currentSearch = new ArrayList<Song>(allFiles.length);
		Collections.addAll(currentSearch, allFiles);
		setListAdapter(new DirectoryAdapter());
		this.getListView().setOnItemClickListener(SelectDirectoryActivity.this);

		EditText searchtextview = findViewById(R.id.searchtextview);
		searchtextview.addTextChangedListener(this);

	}

	public void okpressed(View v) {
		finish();
	}

	/**
	 * Two slots let one player fade out while the other fades in; fadeInMp0 picks the slot the
	 * next tap fills.
	 */
	MediaPlayer[] mplayers = new MediaPlayer[2];
	boolean fadeInMp0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (first) {
			// erster möglicher Aufruf
			mplayers[0] = MediaPlayer.create(this, Uri.fromFile(new File(currentSearch.get(position).filePath)));
			// null for a file the player cannot open: nothing plays, and the next tap tries again
			if (mplayers[0] == null)
				return;
			mplayers[0].setAudioStreamType(AudioManager.STREAM_MUSIC);
			mplayers[0].start();
			mplayers[0].setOnCompletionListener(this);
			first = false;
		} else {
			// Alternation: first tap fills slot 0; second tap finds fadeInMp0 false, fills slot 1
			// and fades slot 0 out; third tap fills slot 0 again and fades slot 1 out.
			if (fadeInMp0) {
				mplayers[0] = MediaPlayer.create(this, Uri.fromFile(new File(currentSearch.get(position).filePath)));
				if (mplayers[0] == null)
					return;
				mplayers[0].setOnErrorListener(this);
				mplayers[0].setAudioStreamType(AudioManager.STREAM_MUSIC);
				mplayers[0].setVolume(0f, 0f);
				mplayers[0].start();
				mplayers[0].setOnCompletionListener(this);
				fadeInMp0 = false;
				crossFade(mplayers[0], mplayers[1]);
			} else {
				mplayers[1] = MediaPlayer.create(this, Uri.fromFile(new File(currentSearch.get(position).filePath)));
				if (mplayers[1] == null)
					return;
				mplayers[1].setOnErrorListener(this);
				mplayers[1].setAudioStreamType(AudioManager.STREAM_MUSIC);
				mplayers[1].setVolume(0f, 0f);
				mplayers[1].start();
				mplayers[1].setOnCompletionListener(this);
				fadeInMp0 = true;
				crossFade(mplayers[1], mplayers[0]);
			}
		}
	}

	// Fades over 200 ticks of 10 ms each, then releases the faded-out player; fadeOut is null
	// when the song before ended (and was released) already.
	public void crossFade(final MediaPlayer fadeIn, final MediaPlayer fadeOut) {
		// Each fade runs on its own Timer thread, so setVolume and release are called off the UI
		// thread.
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			// Each fade counts its own ticks, so two fades started within two seconds each take
			// their two seconds.
			int fadeoutTicks;

			@Override
			public void run() {
				if (fadeOut != null)
					fadeOut.setVolume(1 - fadeoutTicks / 200f, 1 - fadeoutTicks / 200f);
				fadeIn.setVolume(fadeoutTicks / 200f, fadeoutTicks / 200f);
				fadeoutTicks++;
				// Stops after the run with tick 200, i.e. 201 runs spaced 10 ms apart.
				if (fadeoutTicks > 200) {
					timer.cancel();
					if (fadeOut != null)
						fadeOut.release();
				}
			}
		}, 0, 10);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Also reached after a playback error, because onError returns false. The released player
		// leaves its slot, so no later crossFade fades it out.
		player.release();
		if (mplayers[0] == player)
			mplayers[0] = null;
		if (mplayers[1] == player)
			mplayers[1] = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Rebuilt from allFiles on each change; an empty query matches every song because
		// contains("") is true.
		currentSearch.clear();
		for (int i = 0; i < allFiles.length; i++) {
			boolean add = false;
			// Case-insensitive substring match against path, title, artist and album; a song
			// matching any one of them is kept, and null tag fields are skipped.
			String query = s.toString().toLowerCase();
			if (allFiles[i].filePath.toLowerCase().contains(query)) {
				add = true;
			}
			if (allFiles[i].title != null) {
				if (allFiles[i].title.toLowerCase().contains(query)) {
					add = true;
				}
			}
			if (allFiles[i].artist != null) {
				if (allFiles[i].artist.toLowerCase().contains(query)) {
					add = true;
				}
			}
			if (allFiles[i].album != null) {
				if (allFiles[i].album.toLowerCase().contains(query)) {
					add = true;
				}
			}
			if (add) {
				currentSearch.add(allFiles[i]);
			}
		}
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Only logs; the false result lets the player go on to onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		System.out.println("Error Mplayer :(");
		return false;
	}
}
