/*
 * Activity on top of the playlist editor that lets the user pick songs for BPM detection, either
 * from a saved playlist or from a synthetic entry listing every song, and rejects OGG and WMA
 * files. Selecting an entry fills allSongs, currentSearch and songsInPlaylist and moves the pager
 * to page 2. From there the options menu starts detection for the selection; from page 0 it starts
 * bulk detection through BPMModel. A Spotify authorization result stores the token and retries
 * detection. onCreate rebuilds a restored selection and the progress dialog of an existing
 * detector, and the cancel button tears detection down.
 */
package de.telnedor.coachyyplayer.playlist;

import Audioplayer.BpmDetector;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.spotify.sdk.android.auth.AuthorizationClient;
import com.spotify.sdk.android.auth.AuthorizationResponse;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.base.ContextExtensions;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import persistence.Playlist;
import persistence.Settings;
import persistence.Song;

public class BpmDetectorActivity extends EditPlaylistActivity implements View.OnClickListener {
	/**
	 * Copy of allSongs taken in onCreate. It is reused as the song source whenever the synthetic
	 * entry is chosen, because allSongs is replaced on each playlist selection.
	 */
	private List<Song> songlist;
	/**
	 * True while the synthetic all-songs entry is selected. On page 2 it picks the directory or
	 * file menu instead of the plain BPM menu.
	 */
	private boolean alleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen stays awake only when the no-standby setting is on; otherwise the flag is
		// cleared explicitly.
		if(Settings.getNostandby(this))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		binding.sortlayout.setVisibility(View.GONE);

		binding.playlistviewnew.showPlayNowBtn = false;
		binding.songsInPlaylist.setDragEnabled(false);



		// Synthetic entry appended to playlists. Its filePath does not start with "/", which is
		// how onItemClick recognises it. Its duration is the sum of all song durations, e.g. songs
		// of 180 and 240 give 420.
		Playlist p = new Playlist();
		p.filePath = "Titel ausw\u00e4hlen";
		p.numTracks = allSongs.size();
		int duration = 0;
		for(int i = 0; i< allSongs.size(); i++){
			duration += allSongs.get(i).duration;
		}

		songlist = new ArrayList<Song>(allSongs);
		p.duration = duration;
		playlists.add(p);

		if(savedInstanceState!=null) {
			// Restores a previous selection. Passing a null caller keeps the search field hidden.
			// The boolean array is indexed against currentSearch as rebuilt by that click, so both
			// must use the same song order.
			int selectedPlaylist = savedInstanceState.getInt("selectedPlaylist", -1);
			if (selectedPlaylist != -1) {
				onItemClick(binding.playlistListview, null, selectedPlaylist, 0);
				boolean[] selectedTracks = savedInstanceState.getBooleanArray("selectedTracks");
				if (selectedTracks != null) {
					songsInPlaylist = new ArrayList<Song>();
					for (int i = 0; i < selectedTracks.length; i++)
						if (selectedTracks[i]) {
							songsInPlaylist.add(currentSearch.get(i));
						}
				}
			}
		}

		((BaseAdapter) binding.filesListview.getAdapter()).notifyDataSetChanged();
		// When a detector exists, the progress dialog is rebuilt from currentProcessingTrack; e.g.
		// index 2 with 5 songs shows "Track 3/5" with progress 2.
		if(detector!=null){
			bpmDialog = new Dialog(this);
			bpmDialog.setTitle(R.string.bpm_erkennen);
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.bpmprogress, null);
			((ProgressBar)v.findViewById(R.id.bpmprogress2)).setMax(songsInPlaylist.size());
			((TextView)v.findViewById(R.id.progress_number2)).setText("Track " + (1)   + "/" + songsInPlaylist.size());
			((Button)v.findViewById(R.id.cancelbutton)).setOnClickListener(this);
			bpmDialog.setContentView(v);

			// Back and outside touches cannot close it; only the cancel button, handled in
			// onClick, does.
			bpmDialog.setCancelable(false);
			bpmDialog.setCanceledOnTouchOutside(false);

			TextView progressnumber = (TextView)bpmDialog.findViewById(R.id.progress_number2);
			ProgressBar bpmprogress = (ProgressBar)bpmDialog.findViewById(R.id.bpmprogress2);

			progressnumber.setText("Track " + (currentProcessingTrack + 1) + "/" + songsInPlaylist.size());
			bpmprogress.setProgress(currentProcessingTrack);
			((TextView)bpmDialog.findViewById(R.id.filenameTextview)).setText(
					songsInPlaylist.get(currentProcessingTrack).title
			);

			bpmDialog.show();
		}
	}

	@Override
	public void addSongToCurrentPlaylist(Song s) {
		// OGG and WMA files are refused with a toast; every other song goes to the superclass.
		if (s.filePath.endsWith("ogg") || s.filePath.endsWith("wma")) {
			Toast.makeText(this, R.string.dieses_dateiformat_wird_zur_zeit_leider_noch_nicht_unterstuetzt, Toast.LENGTH_SHORT).show();
		} else {
			super.addSongToCurrentPlaylist(s);
		}
	}

	@Override
	public void playlistClicked(Playlist p, boolean doPlayNow, boolean doLongClick) {
		// Only a plain click on a file-backed playlist (path starting with "/") loads it.
		// Play-now, long clicks and other entries are ignored here.
		if(!doPlayNow && !doLongClick) {
			ViewPager pager = binding.viewpager;
			isInDirectoryMode = false;

			TextView playlistNameView = binding.playlistNameView2;
			if (p.filePath.startsWith("/")) {
				alleList = false;
				allSongs = p.getSongs(this);
				songsInPlaylist = new ArrayList<Song>();
				currentSearch = new ArrayList<>(allSongs);
				// Every loaded song except .ogg and .wma files starts out selected.
				for (int i = 0; i < allSongs.size(); i++)
					if (!allSongs.get(i).filePath.endsWith(".ogg") && !allSongs.get(i).filePath.endsWith(".wma"))
						songsInPlaylist.add(allSongs.get(i));

				currentPlaylist = p;
				songsInPlaylistChanged();
				((BaseAdapter) binding.filesListview.getAdapter()).notifyDataSetChanged();
				binding.searchtextview.setVisibility(View.GONE);



				// Only the file name is shown, e.g. "/music/run.m3u" becomes "run.m3u".
				playlistNameView.setText(p.filePath.substring(p.filePath.lastIndexOf("/") + 1));
				pager.setCurrentItem(2, true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View caller, int pos, long id) {
		// Playlist-list clicks repeat playlistClicked's loading but also handle the synthetic
		// entry; file-list clicks go to the superclass.
		if (list.getId() == R.id.playlistListview) {
			Playlist p = playlists.get(pos);
			ViewPager pager = binding.viewpager;
			isInDirectoryMode = false;
			TextView playlistNameView = binding.playlistNameView2;
			if (p.filePath.startsWith("/")) {
				alleList = false;
				allSongs = p.getSongs(this);
				songsInPlaylist = new ArrayList<Song>();
				currentSearch = new ArrayList<>(allSongs);
				for (int i = 0; i < allSongs.size(); i++)
					if (!allSongs.get(i).filePath.endsWith(".ogg") && !allSongs.get(i).filePath.endsWith(".wma"))
						songsInPlaylist.add(allSongs.get(i));

				currentPlaylist = p;
				songsInPlaylistChanged();
				((BaseAdapter) binding.filesListview.getAdapter()).notifyDataSetChanged();
				binding.searchtextview.setVisibility(View.GONE);

				playlistNameView.setText(p.filePath.substring(p.filePath.lastIndexOf("/") + 1));
			} else {
				// Synthetic entry: the source is the songlist copy and nothing is preselected. The
				// search field is shown only for a real tap, not for the restore call in onCreate
				// that passes a null caller.
				playlistNameView.setText("");
				alleList = true;
				allSongs = songlist;
				currentSearch = new ArrayList<>(allSongs);
				songsInPlaylist = new ArrayList<Song>();
				currentPlaylist = playlists.get(pos);
				songsInPlaylistChanged();
				((BaseAdapter) binding.filesListview.getAdapter()).notifyDataSetChanged();
				if(caller!=null)
					binding.searchtextview.setVisibility(View.VISIBLE);
				else
					binding.searchtextview.setVisibility(View.GONE);


			}
			pager.setCurrentItem(2, true);
		}
		if(list.getId()==R.id.filesListview){
			super.onItemClick(list, caller, pos, id);
		}
	}

	@Override
	public void onBackPressed() {
		ViewPager pager = binding.viewpager;
		EditText editText = binding.searchtextview;
		// Back steps down in order: leave from page 0, clear a search on page 2, climb one
		// directory while browsing below mainRoot, else return to page 0. On page 1 it does
		// nothing.
		if (pager.getCurrentItem() == 0) {
			super.onBackPressed();
		}else if (pager.getCurrentItem() == 2 && !editText.getText().toString().equals("")) {
			editText.setText("");
		}else if (pager.getCurrentItem() == 2 && isInDirectoryMode && !commonPath.equals(mainRoot)) {
			gotoParentPath();
			editText.setText("");
			((BaseAdapter) binding.filesListview.getAdapter()).notifyDataSetChanged();
		}else if (pager.getCurrentItem() == 2) {
			pager.setCurrentItem(0);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		int tabPos = binding.viewpager.getCurrentItem();
		// Page 0 and file-backed playlists get the BPM menu, the synthetic entry gets the
		// directory or file menu, and other pages get none.
		switch (tabPos) {
			case 0:
				inflater.inflate(R.menu.bpmmenu, menu);
				break;
			case 2:
				if (alleList) {
					if (isInDirectoryMode) {
						inflater.inflate(R.menu.showfiles_bpm, menu);
					} else {
						inflater.inflate(R.menu.showdirs_bpm, menu);
					}
				} else {
					inflater.inflate(R.menu.bpmmenu, menu);
				}
				break;
			default:
				break;
		}

		// Each entry of the first item's submenu is restyled with the activity font by a span over
		// the whole title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (menu.size() > 0) {
				SubMenu subMenu = menu.getItem(0).getSubMenu();
				for (int i = 0; i < subMenu.size(); i++) {
					MenuItem item = subMenu.getItem(i);
					SpannableStringBuilder str = new SpannableStringBuilder(item.getTitle());
					str.setSpan(new CustomTypefaceSpan("", font), 0, str.length(), 0);
					item.setTitle(str);
				}
			}
		}

		return true;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1337 is handled as a Spotify authorization result. Only a TOKEN response
		// saves the token and retries detection; other responses are ignored.
		if (requestCode == 1337) {
			final AuthorizationResponse response = AuthorizationClient.getResponse(resultCode, intent);
			if (response.getType() == AuthorizationResponse.Type.TOKEN) {
				String token = response.getAccessToken();

				Toast.makeText(BpmDetectorActivity.this, R.string.erfolgreich_bei_spotify_angemeldet, Toast.LENGTH_SHORT).show();
				Settings.setSpotifyToken(this, token);

				doDetectBpm();

			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		switch (menu.getItemId()) {
			case R.id.action_generate_bpm:
				// On page 0 the action runs bulk detection; elsewhere it resets didSpotifyFail and
				// detects for the current selection.
				if (binding.viewpager.getCurrentItem() == 0)
					startBulkBPMDetermination();
				else {
					didSpotifyFail = false;
					doDetectBpm();
				}
				return true;
			default:
				return super.onOptionsItemSelected(menu);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancelbutton) {
			// Teardown order: cancel the detector, drop it and the static BpmDetector listener,
			// set bpmDetectCancel, then dismiss and drop the dialog. Each step tolerates an
			// already-null field.
			if (detector != null) detector.cancel();
			detector = null;
			bpmDetectCancel = true;
			BpmDetector.listener = null;
			if (bpmDialog != null) {
				bpmDialog.dismiss();
				bpmDialog = null;
			}
		}
	}

	/**
	 * Shows a progress dialog and runs determineBPM on the activity-scoped BPMModel. The
	 * completion callback dismisses the dialog and shows a toast, returning Unit.INSTANCE because
	 * the callback is a Kotlin function type.
	 */
	private void startBulkBPMDetermination(){
		final BPMProgressDialog progressDialog = BPMProgressDialog.show(getSupportFragmentManager());

		BPMModel bpmModel = new ViewModelProvider(this).get(BPMModel.class);
		bpmModel.determineBPM(this, () -> {
			progressDialog.dismiss();
			ContextExtensions.showShortToast(this, R.string.toast_bpm_determined);
			return Unit.INSTANCE;
		});
	}
}
