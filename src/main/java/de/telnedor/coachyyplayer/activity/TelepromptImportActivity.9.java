package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.PlaylistListview;
import java.util.ArrayList;
import java.util.List;
import persistence.DeletedTeleprompts;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import persistence.TelepromptFiles;

/**
 * Lists local songs, teleprompt files, deleted teleprompts and playlists. Each list has its own
 * adapter, and each adapter reads the activity's fields directly.
 */
public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {

	Typeface font;
	
	String[] tpmarkerscrollsections;
	String[] localSearchSections = new String[0];
		
	List<Song> currentSearch;
	ArrayList<TelepromptFiles> currentSearch_tpmarker;
	
	/**
	 * The two lists that showFremde chooses between when no marker search is active.
	 */
	ArrayList<TelepromptFiles> tpsHasSongLocalFremd = new ArrayList<TelepromptFiles>();
	ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<TelepromptFiles>();
	public boolean showFremde;
	
	ArrayList<DeletedTeleprompts> deletedList = new ArrayList<DeletedTeleprompts>();
	ArrayList<Playlist> playlists = new ArrayList<Playlist>();

	class LocalSearchAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    	/**
    	 * getItem always returns null and every id is 0; click handlers must look rows up by
    	 * position in the backing list. The same holds in every adapter here.
    	 */
    	@Override public Object getItem(int position) {return null;}
		@Override public long getItemId(int position) {return 0;}
		
		@Override
		public int getCount() {
			// No search result yet (null) counts as an empty list.
			if(currentSearch == null)
				return 0;
			return currentSearch.size();
		}
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			// A fresh cell is inflated on every call and cv is ignored, so every view state below
			// must be set explicitly each time.
			View view = getLayoutInflater().inflate(R.layout.tpimportlistcell, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.artist = (TextView) view.findViewById(R.id.artistTextview);
			holder.filepath = (TextView) view.findViewById(R.id.filenameTextview);
			holder.title = (TextView) view.findViewById(R.id.titleTextView);
			holder.bpm = (TextView) view.findViewById(R.id.bpmTextview);
			holder.directoryIndicator = (ImageView) view.findViewById(R.id.directoryImg);
			holder.isInPlaylistIndicator = (ImageView) view.findViewById(R.id.selectImg);
			holder.tag1Textview = (TextView) view.findViewById(R.id.tag1Textview);
			holder.tag2Textview = (TextView) view.findViewById(R.id.tag2Textview);
			holder.fromuserTextview = (TextView) view.findViewById(R.id.fromuserTextview);
			holder.laenge = (TextView) view.findViewById(R.id.laengeTextview);
			holder.album = (TextView) view.findViewById(R.id.albumTextview);
			holder.privateCircle = view.findViewById(R.id.privatecircle);
			view.setTag(holder);
			setFont(view);
			
			Song item = currentSearch.get(position);
			view.findViewById(R.id.listcellplaybtn).setTag(item);
			view.findViewById(R.id.listcellplaybtn).setOnClickListener(this);
			view.findViewById(R.id.dreipunktbtn).setTag(item);
			view.findViewById(R.id.dreipunktbtn).setOnClickListener(this);
			
			// Local songs have no teleprompt entry, so the private marker, tags and sender are
			// always hidden here.
			holder.privateCircle.setVisibility(View.INVISIBLE);

			view.findViewById(R.id.tplistcellcaption).setVisibility(View.GONE);
			TextView tv = (TextView) view.findViewById(R.id.tplistcellcaption);
			if(item.artist != null)
				holder.artist.setText("I: "+item.artist);
			else
				holder.artist.setText("");
			holder.title.setText("T: "+item.title);
			
			int nBpm = item.getBpmAsInt();
			// A BPM of 0 hides the label with INVISIBLE, so the row keeps its width; the deleted
			// list shows the BPM even when it is 0.
			if(nBpm == 0)
				holder.bpm.setVisibility(View.INVISIBLE);
			else {
				holder.bpm.setVisibility(View.VISIBLE);
				holder.bpm.setText(nBpm + " BPM | ");
			}

			int dauerSek = item.duration/1000;
			int dauerMin = dauerSek/60;
			int dauerRestSek = dauerSek%60;
			holder.laenge.setText(item.getLaengeAsString()+" min");

			// A null or empty album removes the line with GONE.
			if(item.album != null && !item.album.equals("")) {
				holder.album.setVisibility(View.VISIBLE);
				holder.album.setText("A: "+item.album);
			} else {
				holder.album.setVisibility(View.GONE);
			}

			holder.tag2Textview.setVisibility(View.GONE);
			holder.tag1Textview.setVisibility(View.GONE);
			holder.fromuserTextview.setVisibility(View.GONE);

			return view;
		}
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.listcellplaybtn) {
				// The chosen song is handed over through a static field on StartActivity, and this
				// activity closes at once.
				StartActivity.playSingleSong = (Song)v.getTag();
				finish();
			}
			if(v.getId() == R.id.dreipunktbtn) {
				AlertDialog.Builder ab = new AlertDialog.Builder(TelepromptImportActivity.this);
				
				SpannableStringBuilder sbTitle = new SpannableStringBuilder("Song:");
		    	sbTitle.setSpan(new CustomTypefaceSpan("", font), 0, sbTitle.length(), 0);
		    	ab.setTitle(sbTitle);
		    	
				SpannableStringBuilder sb1 = new SpannableStringBuilder(getString(R.string.zu_anderer_playlist_hinzufuegen));
				sb1.setSpan(new CustomTypefaceSpan("", font), 0, sb1.length(), 0);
				SpannableStringBuilder sb2 = new SpannableStringBuilder(getString(R.string.details));
				sb2.setSpan(new CustomTypefaceSpan("", font), 0, sb2.length(), 0);
				SpannableStringBuilder sb3 = new SpannableStringBuilder(getString(R.string.abbrechen));
				sb3.setSpan(new CustomTypefaceSpan("", font), 0, sb3.length(), 0);
				
				// Items map to which 0, 1 and 2; no branch handles 2 (cancel), because a list
				// dialog closes itself on any item click.
				ab.setItems(new SpannableStringBuilder[]{sb1,sb2,sb3}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0) {
				    		// The playlist picker is added as an extra child of the root view
				    		// rather than shown in a dialog.
				    		ViewGroup rootView = (ViewGroup) findViewById(R.id.telepromptimportrootview);
			    			PlaylistListview plLv = new PlaylistListview(TelepromptImportActivity.this, null);
			    			plLv.setId(R.id.pllisttmp);
			    			plLv.findViewById(R.id.keinePlaylistTextview).setVisibility(View.GONE);
			    			plLv.setPlaylistClickedListener(new PlaylistListview.PlaylistClickedListener() {
								@Override
								public void playlistClicked(Playlist playlist, boolean neuerPlaylist, boolean detailMode) {
									// The song is read from the button's tag when the playlist is
									// picked, not when the menu opened.
									Song song = (Song)v.getTag();
									if(detailMode) {
										SpannableStringBuilder sb2 = new SpannableStringBuilder(getString(R.string.details));
										sb2.setSpan(new CustomTypefaceSpan("", font), 0, sb2.length(), 0);
										SpannableStringBuilder sb3 = new SpannableStringBuilder(getString(R.string.abbrechen));
										sb3.setSpan(new CustomTypefaceSpan("", font), 0, sb3.length(), 0);
										AlertDialog.Builder ab = new AlertDialog.Builder(TelepromptImportActivity.this);
										
										SpannableStringBuilder sbTitle = new SpannableStringBuilder("Playlist:");
								    	sbTitle.setSpan(new CustomTypefaceSpan("", font), 0, sbTitle.length(), 0);
								    	ab.setTitle(sbTitle);
								    	
										ab.setItems(new SpannableStringBuilder[]{sb2,sb3}, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog2, int which2) {
												if(which2 == 0) {
													playlist.showPlaylistDetails(TelepromptImportActivity.this);
												}
												dialog2.dismiss();
											}
											
										});
										ab.show();
									} else {
										// Playlists whose path ends in ".spotify" are never
										// written; the user gets a toast and the overlay stays
										// open.
										if(playlist.filePath.endsWith(".spotify")) {
											Toast.makeText(TelepromptImportActivity.this, "Spotify Playlists können nur direkt in Spotify editiert werden.", Toast.LENGTH_SHORT).show();
											return;
										}
										// No duplicate check: a song already in the playlist is
										// appended again, and the whole list is written back
										// through saveInFile.
										List<Song> songs = playlist.getSongs(TelepromptImportActivity.this);
										songs.add(song);
										playlist.saveInFile(TelepromptImportActivity.this, songs, null);
										// Static flag, so another activity can see that a playlist
										// file changed.
										StartActivity.playlistsModified = true;
										
										onBackPressed();
									}
								}
							});
			    			rootView.addView(plLv);
						}
						if(which == 1) {
							Song song = (Song)v.getTag();
							song.showFileInfoApi16(TelepromptImportActivity.this);
						}
					}
				});
				ab.create().show();
			}
		}
		@Override
		public Object[] getSections() {
			return localSearchSections;
		}
		/**
		 * One section per row: section i maps to row i and back, so localSearchSections must hold
		 * exactly one entry per row of currentSearch, in row order, or the fast-scroll index
		 * drifts.
		 */
		@Override
		public int getPositionForSection(int sectionIndex) {
			return sectionIndex;
		}
		@Override
		public int getSectionForPosition(int position) {
			return position;
		}
		class ViewHolder {
			TextView artist, filepath, title, bpm;
			TextView laenge;
			ImageView directoryIndicator;
			ImageView isInPlaylistIndicator;
			TextView tag1Textview, tag2Textview, fromuserTextview;
			TextView album;
			View privateCircle;
		}
	}
	
	class ZuordnenAdapter extends BaseAdapter implements SectionIndexer {
    	@Override public Object getItem(int position) {return null;}
		@Override public long getItemId(int position) {return 0;}
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.tpimportlistcell, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.artist = (TextView) view.findViewById(R.id.artistTextview);
			holder.filepath = (TextView) view.findViewById(R.id.filenameTextview);
			holder.title = (TextView) view.findViewById(R.id.titleTextView);
			holder.bpm = (TextView) view.findViewById(R.id.bpmTextview);
			holder.directoryIndicator = (ImageView) view.findViewById(R.id.directoryImg);
			holder.isInPlaylistIndicator = (ImageView) view.findViewById(R.id.selectImg);
			holder.tag1Textview = (TextView) view.findViewById(R.id.tag1Textview);
			holder.tag2Textview = (TextView) view.findViewById(R.id.tag2Textview);
			holder.fromuserTextview = (TextView) view.findViewById(R.id.fromuserTextview);
			holder.laenge = (TextView) view.findViewById(R.id.laengeTextview);
			holder.album = (TextView) view.findViewById(R.id.albumTextview);
			holder.privateCircle = view.findViewById(R.id.privatecircle);
			view.setTag(holder);
			// Assignment rows have no play or menu button; only the list's own item listeners act
			// on them.
			view.findViewById(R.id.listcellplaybtn).setVisibility(View.GONE);
			view.findViewById(R.id.dreipunktbtn).setVisibility(View.GONE);

			setFont(view);
			
			// A non-null currentSearch_tpmarker overrides showFremde; flipping showFremde while it
			// is set changes nothing shown.
			TelepromptFiles tmf;
			if(currentSearch_tpmarker != null)
				tmf = currentSearch_tpmarker.get(position);
			else {
				if(showFremde) tmf = tpsHasSongLocalFremd.get(position);
				else tmf = tpsHasSongLocalMeins.get(position);
			}
			
			// The private marker is looked up in Settings by the teleprompt id on every bind.
			if(Settings.isPrivate(TelepromptImportActivity.this, tmf.id))
				holder.privateCircle.setVisibility(View.VISIBLE);
			else
				holder.privateCircle.setVisibility(View.INVISIBLE);

			view.findViewById(R.id.tplistcellcaption).setVisibility(View.GONE);
			TextView tv = (TextView) view.findViewById(R.id.tplistcellcaption);
			if(tmf.song.artist != null)
				holder.artist.setText("I: "+tmf.song.artist);
			else
				holder.artist.setText("");
			holder.title.setText("T: "+tmf.song.title);

			int bpm = tmf.song.getBpmAsInt();
			if(bpm == 0)
				holder.bpm.setVisibility(View.INVISIBLE);
			else {
				holder.bpm.setVisibility(View.VISIBLE);
				holder.bpm.setText(bpm + " BPM | ");
			}

			int dauerSek = tmf.song.duration/1000;
			int dauerMin = dauerSek/60;
			int dauerRestSek = dauerSek%60;
			holder.laenge.setText(tmf.song.getLaengeAsString()+" min");
			
			if(tmf.song.album != null && !tmf.song.album.equals("")) {
				holder.album.setVisibility(View.VISIBLE);
				holder.album.setText("A: "+tmf.song.album);
			} else {
				holder.album.setVisibility(View.GONE);
			}

			holder.tag2Textview.setVisibility(View.VISIBLE);
			holder.tag1Textview.setText(tmf.getTechnique(TelepromptImportActivity.this)+" | ");
			holder.tag2Textview.setText(tmf.getNameOnly(TelepromptImportActivity.this));
			if(tmf.fromuser != null && !tmf.fromuser.equals("")) {
				holder.fromuserTextview.setVisibility(View.VISIBLE);
				holder.fromuserTextview.setText(tmf.fromuser);
			} else {
				holder.fromuserTextview.setVisibility(View.GONE);
			}
			
			return view;
		}
		/**
		 * The same precedence as getView: currentSearch_tpmarker wins whenever it is non-null, and
		 * only then does showFremde pick a list. Both methods must choose the same list, or
		 * get(position) can run past its end.
		 */
		@Override
		public int getCount() {
			if(currentSearch_tpmarker != null)
				return currentSearch_tpmarker.size();
			else {
				if(showFremde) return tpsHasSongLocalFremd.size();
				else return tpsHasSongLocalMeins.size();
			}
		}
		@Override
		public Object[] getSections() {
			return tpmarkerscrollsections;
		}
		/**
		 * Same one-to-one mapping as the local search list: tpmarkerscrollsections needs one entry
		 * per row of whichever list getCount is currently counting.
		 */
		@Override
		public int getPositionForSection(int sectionIndex) {
			return sectionIndex;
		}
		@Override
		public int getSectionForPosition(int position) {
			return position;
		}
		class ViewHolder {
			TextView artist, filepath, title, bpm;
			TextView laenge;
			ImageView directoryIndicator;
			ImageView isInPlaylistIndicator;
			TextView tag1Textview, tag2Textview, fromuserTextview;
			TextView album;
			View privateCircle;
		}
	}
	
	class DeletedAdapter extends BaseAdapter {
    	@Override public Object getItem(int position) {return null;}
		@Override public long getItemId(int position) {return 0;}
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.tpimportlistcell, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.artist = (TextView) view.findViewById(R.id.artistTextview);
			holder.filepath = (TextView) view.findViewById(R.id.filenameTextview);
			holder.title = (TextView) view.findViewById(R.id.titleTextView);
			holder.bpm = (TextView) view.findViewById(R.id.bpmTextview);
			holder.directoryIndicator = (ImageView) view.findViewById(R.id.directoryImg);
			holder.isInPlaylistIndicator = (ImageView) view.findViewById(R.id.selectImg);
			holder.tag1Textview = (TextView) view.findViewById(R.id.tag1Textview);
			holder.tag2Textview = (TextView) view.findViewById(R.id.tag2Textview);
			holder.fromuserTextview = (TextView) view.findViewById(R.id.fromuserTextview);
			holder.laenge = (TextView) view.findViewById(R.id.laengeTextview);
			holder.album = (TextView) view.findViewById(R.id.albumTextview);
			holder.privateCircle = view.findViewById(R.id.privatecircle);
			view.setTag(holder);
			view.findViewById(R.id.listcellplaybtn).setVisibility(View.GONE);
			view.findViewById(R.id.dreipunktbtn).setVisibility(View.GONE);

			setFont(view);
			
			DeletedTeleprompts tp = deletedList.get(position);

			if(Settings.isPrivate(TelepromptImportActivity.this, tp.id))
				holder.privateCircle.setVisibility(View.VISIBLE);
			else
				holder.privateCircle.setVisibility(View.INVISIBLE);

			view.findViewById(R.id.tplistcellcaption).setVisibility(View.GONE);
			TextView tv = (TextView) view.findViewById(R.id.tplistcellcaption);

			if(tp.artist != null)
				holder.artist.setText("I: "+tp.artist);
			else
				holder.artist.setText("");
			holder.title.setText("T: "+tp.title);

			holder.bpm.setVisibility(View.VISIBLE);
			holder.bpm.setText(tp.bpm + " BPM | ");

			int dauerSek = tp.duration/1000;
			int dauerMin = dauerSek/60;
			int dauerRestSek = dauerSek%60;
			holder.laenge.setText(tp.getLaengeAsString()+" min");
			
			if(tp.album != null && !tp.album.equals("")) {
				holder.album.setVisibility(View.VISIBLE);
				holder.album.setText("A: "+tp.album);
			} else {
				holder.album.setVisibility(View.GONE);
			}

			holder.tag2Textview.setVisibility(View.VISIBLE);
			holder.tag1Textview.setText(tp.tag1+" | ");
			holder.tag2Textview.setText(tp.tag2);
			if(tp.fromuser != null && !tp.fromuser.equals("")) {
				holder.fromuserTextview.setVisibility(View.VISIBLE);
				holder.fromuserTextview.setText(tp.fromuser);
			} else {
				holder.fromuserTextview.setVisibility(View.GONE);
			}
			
			return view;
		}
		@Override
		public int getCount() {
			return deletedList.size();
		}
		class ViewHolder {
			TextView artist, filepath, title, bpm;
			TextView laenge;
			ImageView directoryIndicator;
			ImageView isInPlaylistIndicator;
			TextView tag1Textview, tag2Textview, fromuserTextview;
			TextView album;
			View privateCircle;
		}
	}
	
	class PlaylistAdapter extends BaseAdapter {
    	@Override public Object getItem(int position) {return null;}
		@Override public long getItemId(int position) {return 0;}
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			
			ViewHolder holder;
			// The only adapter that reuses cv; the holder is created once per inflated cell, and
			// every field below is set on each bind.
			if(cv == null) {
				cv = getLayoutInflater().inflate(R.layout.playlistcell, parent, false);
				holder = new ViewHolder();
				holder.filepath = (TextView) cv.findViewById(R.id.filenameTextview);
				holder.numTitles = (TextView) cv.findViewById(R.id.trackCountTextView);
				holder.isnichdaview = (TextView) cv.findViewById(R.id.isnichdaview);
				holder.spotifyImg = (ImageView) cv.findViewById(R.id.spotifyImg);
				cv.setTag(holder);

				setFont(cv);
			} else {
				holder = (ViewHolder)cv.getTag();
			}
			holder.isnichdaview.setVisibility(View.GONE);
			// Text colours are set on every bind because a recycled cell goes straight to this
			// point.
			holder.filepath.setTextColor(-1);
			holder.numTitles.setTextColor(-5197648);

			if(playlists.get(position).hasSpotifySongs(TelepromptImportActivity.this))
				holder.spotifyImg.setVisibility(View.VISIBLE);
			else
				holder.spotifyImg.setVisibility(View.GONE);

			// If the path has no "/", lastIndexOf gives -1 and the whole path is kept. Example:
			// "/music/Party.pls" gives "Party.pls", then "Party" once the 4-character ".pls" is
			// cut.
			String playlistname = playlists.get(position).filePath.substring(playlists.get(position).filePath.lastIndexOf("/")+1);
			if(playlistname.endsWith(".pls"))
				playlistname = playlistname.substring(0, playlistname.length()-4);
			holder.filepath.setText(playlistname);
			// Example: 125000 ms gives 125 s, which gives 5 seconds shown as ":05" and 2 minutes,
			// so the row reads "2:05". Minutes are not capped at 60.
			int durationSeconds = playlists.get(position).duration/1000;
			durationSeconds = durationSeconds%60;
			String durationSecondsTxt = durationSeconds > 9 ? ":"+durationSeconds : ":0"+durationSeconds;
			int durationMinutes = (playlists.get(position).duration/1000)/60;
			holder.numTitles.setText(playlists.get(position).numTracks + getString(R.string.tracks_laenge) + durationMinutes+durationSecondsTxt);

			return cv;
		}
		@Override
		public int getCount() {
			// A null list counts as empty.
			if(playlists == null)
				return 0;
			return playlists.size();
		}
		class ViewHolder {
			TextView filepath;
			TextView numTitles;
			TextView isnichdaview;
			ImageView spotifyImg;
		}
	}
	
}
