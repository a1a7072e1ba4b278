package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.dao.Dao;
import com.spotify.sdk.android.auth.AuthorizationClient;
import com.spotify.sdk.android.auth.AuthorizationRequest;
import com.spotify.sdk.android.auth.AuthorizationResponse;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import persistence.DatabaseHelper;
import persistence.DeletedTeleprompts;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

/**
 * Import screen for teleprompts, with pages for local teleprompts that have a song, teleprompts
 * without a song or grouped by playlist, server results, tips and deleted teleprompts. Clicks from
 * all its lists go through the one onItemClick and are told apart by the list's view id.
 */
public class TelepromptImportActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener,
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener,
		AdapterView.OnItemLongClickListener, TextWatcher
{
	/**
	 * When true, page 2 lists the teleprompts without a song as check items. When false, it lists
	 * them grouped by playlist.
	 */
	public boolean showOhneZurdnungen;
	/**
	 * Picks which local list page 0 shows and searches.
	 */
	public boolean showFremde;
	/**
	 * While set, onTextChanged does nothing, so text can be set in code without starting a search.
	 */
	boolean ignoreTextChanged;
	Typeface font;
	HashMap<String, ArrayList<Song>> allSongTitlesArtists;
	ArrayList<TpFromServer> tpsResultFromServer = new ArrayList<>();
	
	ViewPager pager;
	ArrayList<TelepromptFiles> tpsNoSongLocalAsTpf = new ArrayList<>();
	ArrayList<TelepromptFiles> tpsHasSongLocalFremd = new ArrayList<>();
	ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<>();
	ArrayList<DeletedTeleprompts> deletedList = new ArrayList<>();
	/**
	 * Null means no search is active. Otherwise it holds the matches of the last search.
	 */
	ArrayList<TelepromptFiles> currentSearch_tpmarker;
	ArrayList<TpFromServer> spotifySearchResults = new ArrayList<>();
	ArrayList<Playlist> playlists = new ArrayList<Playlist>();
	ArrayList<TpFromServer> tipps = new ArrayList<>();
	/**
	 * Ids of the playlists currently shown expanded.
	 */
	HashSet<Integer> playlistsUnCollapsed = new HashSet<>();
	
	/**
	 * Returns true when the caller must stop. With no user name it shows a dialog whose OK closes
	 * the whole activity. With returnValue true the pro check is skipped, so a logged-in user
	 * always gets false. Otherwise a non-pro user gets a purchase dialog and true.
	 */
	public boolean isNichPro(boolean returnValue)
	{
		
		if (Settings.getUserName(this).equals(""))
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(
					R.string.sie_muessen_sicher_erst_einloggen_bevor);
			b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
					dialog.dismiss();
				}
			});
			b.show();
			return true;
		}
		if (returnValue)
		{
			return false;
		}
		/*
		 * Keine Pro Version
		 */
		if (!Settings.getProUser(this))
		{
			AlertDialog.Builder b3 = new AlertDialog.Builder(this);
			SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_));
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
			builder.setSpan(typefaceSpan, 0, builder.length(), 0);
			b3.setMessage(builder);
			
			SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.ja));
			CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", font);
			builder3.setSpan(typefaceSpan3, 0, builder3.length(), 0);
			b3.setPositiveButton(builder3, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Intent intent = new Intent(TelepromptImportActivity.this, KaufenActivity.class);
					intent.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}// ok
					// start KaufenActivity
				
			});
			SpannableStringBuilder builder4 = new SpannableStringBuilder(getString(R.string.nein));
			CustomTypefaceSpan typefaceSpan4 = new CustomTypefaceSpan("", font);
			builder4.setSpan(typefaceSpan4, 0, builder4.length(), 0);
			b3.setNegativeButton(builder4, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
				}// cancel
			});
			b3.create().show();
			return true;
		}
		return false;
		
	}
	
	public void showMessage(String msg)
	{
		AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(msg);
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		b.show();
	}
	
	
	
	
	
	/**
	 * The teleprompt being matched to a Spotify track. The match dialog and the search after login
	 * both read it.
	 */
	TelepromptFiles currentTpfFromSpotify;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (ignoreTextChanged)
		{
			return;
		}
		// Page 0 filters the local teleprompts that have a song, taking the list that showFremde
		// picks.
		if (pager.getCurrentItem() == 0)
		{
			// Text is lowercased once, so matching ignores case. Length and BPM are matched as raw
			// strings, so typing "12" matches a BPM of 120 or 112.
			String searchText = s.toString().toLowerCase();
			if (!searchText.trim().equals(""))
			{
				currentSearch_tpmarker = new ArrayList<>();
				for (TelepromptFiles f : showFremde ? tpsHasSongLocalFremd : tpsHasSongLocalMeins)
				{
					boolean match = false;
					// Every entry in these lists must have a non-null song, or this line throws.
					if (f.song.title != null && f.song.title.toLowerCase().contains(searchText))
					{
						match = true;
					}
					if (f.song.artist != null && f.song.artist.toLowerCase().contains(searchText))
					{
						match = true;
					}
					if (f.song.album != null && f.song.album.toLowerCase().contains(searchText))
					{
						match = true;
					}
					if (f.song.getLaengeAsString().contains(searchText))
					{
						match = true;
					}
					if (("" + f.song.getBpmAsInt()).contains(searchText))
					{
						match = true;
					}
					
					if (match)
					{
						currentSearch_tpmarker.add(f);
					}
				}
			}
			else
			{
				// Blank or whitespace-only input clears the filter, so the adapter shows the full
				// list again.
				currentSearch_tpmarker = null;
			}
			ListView elv = (ListView) findViewById(R.id.importzuordnenlistview);
			((BaseAdapter) elv.getAdapter()).notifyDataSetChanged();
		}
		// Page 2 filters the song-less teleprompts as a flat list, or rebuilds the playlist
		// grouping with the search text, where null means no filter.
		if (pager.getCurrentItem() == 2)
		{
			String searchText = s.toString().toLowerCase();
			
			if (showOhneZurdnungen)
			{
				if (!searchText.trim().equals(""))
				{
					currentSearch_tpmarker = new ArrayList<>();
					for (TelepromptFiles f : tpsNoSongLocalAsTpf)
					{
						boolean match = false;
						if (f.song.title != null && f.song.title.toLowerCase().contains(searchText))
						{
							match = true;
						}
						if (f.song.artist != null
								&& f.song.artist.toLowerCase().contains(searchText))
						{
							match = true;
						}
						if (f.song.album != null && f.song.album.toLowerCase().contains(searchText))
						{
							match = true;
						}
						if (f.song.getLaengeAsString().contains(searchText))
						{
							match = true;
						}
						if (("" + f.song.getBpmAsInt()).contains(searchText))
						{
							match = true;
						}
						
						if (match)
						{
							currentSearch_tpmarker.add(f);
						}
					}
				}
				else
				{
					currentSearch_tpmarker = null;
				}
			}
			else
			{
				
				try
				{
					buildPlaylistZuordnungenList(Settings.getUserName(this), false,
							!searchText.trim().equals("") ? searchText
									: null);
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			ListView lv = (ListView) findViewById(R.id.importlistview2);
			((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		}
		
	}
	
	/**
	 * The song that a click in the playlist list appends to the chosen playlist.
	 */
	Song addSongToPlaylist;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row one past the last tip is the load-more row. It fetches 30 more, starting at the
		// current count. With 30 tips loaded, a click on row 30 asks for entries 30 to 59.
		if (parent.getId() == R.id.tippslistview && position == tipps.size())
		{
			loadTipps(tipps.size(), 30, false);
		}
		/*
		* TELEPROMPT WIEDERHERSTELLEN
		*/
		if (parent.getId() == R.id.deletedTpListview)
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					"Teleprompt wiederherstellen?");
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
			builder.setSpan(typefaceSpan, 0, builder.length(), 0);
			b.setMessage(builder);
			// The position is captured for the dialog callback. The row is restored first, then
			// taken out of the list, and initData reloads so the restored teleprompt shows up in
			// the other lists.
			final int fposition = position;
			SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.ja));
			CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", font);
			builder3.setSpan(typefaceSpan3, 0, builder3.length(), 0);
			b.setPositiveButton(builder3, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
					deletedList.get(fposition).restore(TelepromptImportActivity.this);
					deletedList.remove(fposition);
					initData(Settings.getUserName(TelepromptImportActivity.this));
					((BaseAdapter) ((ListView) parent).getAdapter()).notifyDataSetChanged();
					((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview))
                            .getAdapter()).notifyDataSetChanged();
					((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
							.notifyDataSetChanged();
				}// ok
				
			});
			SpannableStringBuilder builder4 = new SpannableStringBuilder(getString(R.string.nein));
			CustomTypefaceSpan typefaceSpan4 = new CustomTypefaceSpan("", font);
			builder4.setSpan(typefaceSpan4, 0, builder4.length(), 0);
			b.setNegativeButton(builder4, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
				}// cancel
			});
			b.create().show();
			
		}
		/*
		 * PLAYLISTEN ZUORDNEN
		 */
		if (parent.getId() == R.id.playlistList)
		{
			// Appends the song chosen earlier in addSongToPlaylist to the clicked playlist and
			// saves it, then reloads, refreshes the lists and leaves this list.
			Playlist current = playlists.get(position);
			List<Song> songs = current.getSongs(this);
			songs.add(addSongToPlaylist);
			current.saveInFile(this, songs, null);
			initData(Settings.getUserName(this));
			((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview))
					.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) ((ListView) findViewById(R.id.playlistList)).getAdapter())
					.notifyDataSetChanged();
			((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
					.notifyDataSetChanged();
			onBackPressed();
		}
		/*
		 * SPOTIFY ZUORDNEN
		 */
		if (parent.getId() == R.id.spotifyListView)
		{
			final TpFromServer tps = spotifySearchResults.get(position);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					getString(R.string.zuordnung_durchfuehren));
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
			builder.setSpan(typefaceSpan, 0, builder.length(), 0);
			SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.ja));
			CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", font);
			builder3.setSpan(typefaceSpan3, 0, builder3.length(), 0);
			SpannableStringBuilder builder4 = new SpannableStringBuilder(getString(R.string.nein));
			CustomTypefaceSpan typefaceSpan4 = new CustomTypefaceSpan("", font);
			builder4.setSpan(typefaceSpan4, 0, builder4.length(), 0);
			// Not cancelable, so the dialog only closes through Yes or No.
			AlertDialog.Builder b = new AlertDialog.Builder(this).setCancelable(false).setMessage(
					builder);
			b.setPositiveButton(builder3, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// Title, artist, album, duration and id come from the Spotify hit. The BPM is
					// kept from the teleprompt's current song, and the file path becomes a
					// "spotify:" URI.
					Song song = new Song();
					song.title = tps.title;
					song.artist = tps.artist;
					song.bpm = currentTpfFromSpotify.song.bpm;
					song.duration = tps.duration;
					song.spotifyId = tps.spotifyId;
					song.filePath = "spotify:" + tps.spotifyId;
					song.album = tps.album;
					
					DatabaseHelper h = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
					try
					{
						
						h.getDao(Song.class).create(song);
						// A new teleprompt row is written for the Spotify song. updateId then
						// gives it the id of the teleprompt being matched, and the server record
						// tied to the old entry is deleted.
						TelepromptFiles tpf2 = new TelepromptFiles();
						tpf2.name = currentTpfFromSpotify.name;
						tpf2.filePath = song.filePath;
						tpf2.fromuser = currentTpfFromSpotify.fromuser;
						tpf2.hashvalue = currentTpfFromSpotify.hashvalue;
						Dao tpfdao = h.getDao(TelepromptFiles.class);
						tpfdao.create(tpf2);
						tpfdao.updateId(tpf2, currentTpfFromSpotify.id);
						h.getDao(TpFromServer.class).delete(currentTpfFromSpotify.fromServer);
						
						// Cleared because a new Song row now exists, so the title and artist map
						// is not reused from before it was added.
						allSongTitlesArtists = null;
						initData(Settings.getUserName(TelepromptImportActivity.this));
						((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview))
								.getAdapter()).notifyDataSetChanged();
						((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
								.notifyDataSetChanged();
						onBackPressed();
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}// ok
				
			});
			b.setNegativeButton(builder4, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
				}// cancel
			});
			b.show();
		}
		/*
		 * SERVER TELEPROMPTS ANKLICKEN
		 */
		if (parent.getId() == R.id.tpimportlistview)
		{
			TpFromServer tp = tpsResultFromServer.get(position);
			// A click only toggles the import flag. Nothing is imported here.
			tp.shouldImport = !tp.shouldImport;
			((BaseAdapter) ((ListView) findViewById(R.id.tpimportlistview)).getAdapter())
					.notifyDataSetChanged();
		}
		/*
		 * TELEPROMPTS OHNE ZUORDNUNG AN-/ABWÄHLEN
		 */
		if (parent.getId() == R.id.importlistview2 && showOhneZurdnungen)
		{
			TelepromptFiles tp = tpsNoSongLocalAsTpf.get(position);
			tp.isChecked = !tp.isChecked;
			((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
					.notifyDataSetChanged();
			
		}
		/*
		 * Lokale DATEI "ZUORDNEN" LISTE
		 */
		if (parent.getId() == R.id.importlistview2 && !showOhneZurdnungen)
		{
			// Tapping a playlist header row, which is tagged with its Playlist, toggles whether it
			// is expanded by id. The list is then rebuilt without a search filter.
			Object clicked = view.getTag();
			if (clicked != null && clicked instanceof Playlist)
			{
				Playlist p = (Playlist) clicked;
				if (playlistsUnCollapsed.contains(p.id))
				{
					playlistsUnCollapsed.remove(p.id);
				}
				else
				{
					playlistsUnCollapsed.add(p.id);
				}
			}
			
			try
			{
				buildPlaylistZuordnungenList(Settings.getUserName(this), false, null);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			ListView lv = (ListView) findViewById(R.id.importzuordnenlistview);
			if (lv != null)
			{
				((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
			}
			ListView zwischenabl = (ListView) findViewById(R.id.importlistview2);
			if (zwischenabl != null)
			{
				((BaseAdapter) zwischenabl.getAdapter()).notifyDataSetChanged();
			}
			
		}
	}
	
	private void doSpotifyLogin()
	{
		// The redirect URI must match the callback the app registers, or the login result never
		// returns here.
		AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder("YOUR_SPOTIFY_CLIENT_ID", AuthorizationResponse.Type.TOKEN, "coachyyplayerspotifycallback://callback");

		builder.setScopes(new String[]{"user-read-private", "streaming", "playlist-read-private", "user-library-read"});
		AuthorizationRequest request = builder.build();

		// Request code 1337 must match the check in onActivityResult.
		AuthorizationClient.openLoginActivity(this, 1337, request);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a TOKEN response is handled. Errors and cancelled logins are dropped silently.
		if (requestCode == 1337)
		{
			AuthorizationResponse response = AuthorizationClient.getResponse(resultCode, data);
			if (response.getType() == AuthorizationResponse.Type.TOKEN)
			{
				String accessToken = response.getAccessToken();
				response.getExpiresIn();
				Toast.makeText( this, R.string.erfolgreich_bei_spotify_angemeldet, Toast.LENGTH_SHORT ).show();
				Settings.setSpotifyToken( this, accessToken );
				// Once the token is saved, the Spotify search for the teleprompt that needed the
				// login runs again.
				sucheSongInSpotify( currentTpfFromSpotify );
			}
		}
	}
	
	public void restoreTp(View view)
	{
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		SpannableStringBuilder builder = new SpannableStringBuilder(
				"Alle Teleprompts wiederherstellen?");
		CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
		builder.setSpan(typefaceSpan, 0, builder.length(), 0);
		b.setMessage(builder);
		SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(R.string.ja));
		CustomTypefaceSpan typefaceSpan3 = new CustomTypefaceSpan("", font);
		builder3.setSpan(typefaceSpan3, 0, builder3.length(), 0);
		b.setPositiveButton(builder3, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				
				// Every entry is restored before the list is cleared. initData then reloads what
				// the other lists show.
				for (DeletedTeleprompts d : deletedList)
				{
					d.restore(TelepromptImportActivity.this);
				}
				deletedList.clear();
				initData(Settings.getUserName(TelepromptImportActivity.this));
				((BaseAdapter) ((ListView) findViewById(R.id.deletedTpListview)).getAdapter())
						.notifyDataSetChanged();
				((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview))
						.getAdapter()).notifyDataSetChanged();
				((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter())
						.notifyDataSetChanged();
			}// ok
			
		});
		SpannableStringBuilder builder4 = new SpannableStringBuilder(getString(R.string.nein));
		CustomTypefaceSpan typefaceSpan4 = new CustomTypefaceSpan("", font);
		builder4.setSpan(typefaceSpan4, 0, builder4.length(), 0);
		b.setNegativeButton(builder4, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				
			}// cancel
		});
		b.create().show();
		
	}
}
