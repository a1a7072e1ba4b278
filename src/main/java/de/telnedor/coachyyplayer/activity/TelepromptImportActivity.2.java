package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.MySportartenPicker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {

	ArrayList<TpFromServer> tpsResultFromServer = new ArrayList<TpFromServer>();
	ArrayList<TelepromptFiles> tpsHasSongLocalFremd = new ArrayList<TelepromptFiles>();// TP von fremdem User
	ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<TelepromptFiles>();// TP von mir
	ArrayList<TelepromptFiles> allTpMitZuordnung = new ArrayList<TelepromptFiles>();
	ArrayList<TelepromptFiles> songsOhnePlaylist = new ArrayList<TelepromptFiles>();
	ArrayList allTpMitZuordnung_toShow = new ArrayList();
	ArrayList<Playlist> playlists = new ArrayList<Playlist>();
	HashSet<Integer> playlistsUnCollapsed = new HashSet<Integer>();
	HashMap<Integer, ArrayList<TelepromptFiles>> allePlaylistsMitSongs = new HashMap<Integer, ArrayList<TelepromptFiles>>();

	ProgressDialog progressdialog;
	boolean isTpsListVisible;
	Typeface font;
	String[] tags;
	HashMap<String, ArrayList<Song>> allSongTitlesArtists;

	public void buildPlaylistZuordnungenList(String token, boolean clearLists, String check4ContainingText)
			throws SQLException {
		Dao<Playlist, Integer> playlistDao = DatabaseHelper.createDatabaseHelper(this).getDao(Playlist.class);
		QueryBuilder<Playlist, Integer> builder = playlistDao.queryBuilder();
		builder.where().isNull("spotifyId");
		playlists = (ArrayList<Playlist>) builder.query();

		if (clearLists) {
			HashMap<Integer, ArrayList<Playlist>> allPlaylists = Playlist.getAllPlaylists(this);
			if (allPlaylists == null) {
				allPlaylists = new HashMap<Integer, ArrayList<Playlist>>();
			}
			int oldSongId = -1;
			for (int i = 0; i < allTpMitZuordnung.size(); i++) {
				Song song = Song.findSong(this, allTpMitZuordnung.get(i).filePath, null);
				if (song != null) {
					ArrayList<Playlist> foundPlaylists = allPlaylists.get(song.id); // Alle Playlists zum Song mit MT
																					// gefunden
					if (foundPlaylists != null) {
						for (int k = 0; k < foundPlaylists.size(); k++) {
							ArrayList<TelepromptFiles> tpliste = allePlaylistsMitSongs.get(foundPlaylists.get(k).id);
							if (tpliste == null) {
								tpliste = new ArrayList<TelepromptFiles>();
								allePlaylistsMitSongs.put(foundPlaylists.get(k).id, tpliste);
							}
							tpliste.add(allTpMitZuordnung.get(i));
						}
					} else {
						songsOhnePlaylist.add(allTpMitZuordnung.get(i)); // Song nicht in aktiven Playlists
					}
					if (allTpMitZuordnung.get(i).fromuser == null || allTpMitZuordnung.get(i).fromuser.equals("")) {
						allTpMitZuordnung.get(i).fromuser = token;
					}
					if (song.id != oldSongId) {
						allTpMitZuordnung.get(i).displaySong = true;
						oldSongId = song.id;
					}
					allTpMitZuordnung.get(i).song = song;
					if (allTpMitZuordnung.get(i).fromuser != null
							&& !allTpMitZuordnung.get(i).fromuser.equalsIgnoreCase(token)) {
						tpsHasSongLocalFremd.add(allTpMitZuordnung.get(i));
					} else {
						tpsHasSongLocalMeins.add(allTpMitZuordnung.get(i));
					}
				} else {
					// Song nicht gefunden
					Song song = new Song();
					song.title = allTpMitZuordnung.get(i).filePath;
					songsOhnePlaylist.add(allTpMitZuordnung.get(i));
					allTpMitZuordnung.get(i).song = song;
					allTpMitZuordnung.get(i).displaySong = true;
					if (allTpMitZuordnung.get(i).fromuser != null
							&& !allTpMitZuordnung.get(i).fromuser.equalsIgnoreCase(token)) {
						tpsHasSongLocalFremd.add(allTpMitZuordnung.get(i));
					} else {
						tpsHasSongLocalMeins.add(allTpMitZuordnung.get(i));
					}
				}
			}
		} // ende if (clearlists)

		allTpMitZuordnung_toShow.clear();
		Iterator<Integer> iterator = allePlaylistsMitSongs.keySet().iterator();
		while (iterator.hasNext()) {
			int id = iterator.next();
			Playlist playlist = playlistDao.queryForId(id);
			playlist.songsMitTp = allePlaylistsMitSongs.get(id);
			for (int i = 0; i < playlist.songsMitTp.size(); i++) {
				boolean addthesentry = true;
				if (check4ContainingText != null) {
					addthesentry = playlist.songsMitTp.get(i).song.title != null
							&& playlist.songsMitTp.get(i).song.title.toLowerCase().contains(check4ContainingText);
					if (playlist.songsMitTp.get(i).song.artist != null
							&& playlist.songsMitTp.get(i).song.artist.toLowerCase().contains(check4ContainingText)) {
						addthesentry = true;
					}
					if (playlist.songsMitTp.get(i).song.album != null
							&& playlist.songsMitTp.get(i).song.album.toLowerCase().contains(check4ContainingText)) {
						addthesentry = true;
					}
					if (playlist.songsMitTp.get(i).song.getLaengeAsString().contains(check4ContainingText)) {
						addthesentry = true;
					}
					int bpm = playlist.songsMitTp.get(i).song.getBpmAsInt();
					if (("" + bpm).contains(check4ContainingText)) {
						addthesentry = true;
					}
				}
				if (addthesentry) {
					if (!allTpMitZuordnung_toShow.contains(playlist)) {
						allTpMitZuordnung_toShow.add(playlist);
					}
					if (playlistsUnCollapsed.contains(id)) {
						allTpMitZuordnung_toShow.add(playlist.songsMitTp.get(i));
					}
				}
			}
		}
		if (songsOhnePlaylist.size() > 0) {
			Playlist playlist = new Playlist();
			playlist.filePath = getString(R.string.ohne_playlist);
			playlist.id = -1;
			for (int i = 0; i < songsOhnePlaylist.size(); i++) {
				boolean addthesentry = true;
				if (check4ContainingText != null) {
					addthesentry = songsOhnePlaylist.get(i).song.title != null
							&& songsOhnePlaylist.get(i).song.title.toLowerCase().contains(check4ContainingText);
					if (songsOhnePlaylist.get(i).song.artist != null
							&& songsOhnePlaylist.get(i).song.artist.toLowerCase().contains(check4ContainingText)) {
						addthesentry = true;
					}
					if (songsOhnePlaylist.get(i).song.album != null
							&& songsOhnePlaylist.get(i).song.album.toLowerCase().contains(check4ContainingText)) {
						addthesentry = true;
					}
					if (songsOhnePlaylist.get(i).song.getLaengeAsString().contains(check4ContainingText)) {
						addthesentry = true;
					}
					int bpm = songsOhnePlaylist.get(i).song.getBpmAsInt();
					if (("" + bpm).contains(check4ContainingText)) {
						addthesentry = true;
					}
				}
				if (addthesentry) {
					if (!allTpMitZuordnung_toShow.contains(playlist)) {
						allTpMitZuordnung_toShow.add(playlist);
					}
					if (playlistsUnCollapsed.contains(-1)) {
						allTpMitZuordnung_toShow.add(songsOhnePlaylist.get(i));
					}
				}
			}

		}
	}

	public void enableSongHeaders(ArrayList<TelepromptFiles> files) {
		if (files.size() > 0) {
			files.get(0).displaySong = true;
			for (int i = 1; i < files.size(); i++) {
				files.get(i).displaySong = !files.get(i).song.title.equals(files.get(i - 1).song.title)
						|| !files.get(i).song.artist.equals(files.get(i - 1).song.artist);
			}
		}
	}

	public void setFont(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++)
				setFont(viewGroup.getChildAt(i));
		}
		if (view instanceof TextView) {
			((TextView) view).setTypeface(font);

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.youtubesuchebtn) {
			TpFromServer tpfromserver = (TpFromServer) v.getTag();
			Intent intent = new Intent(Intent.ACTION_SEARCH);
			intent.setPackage("com.google.android.youtube");
			intent.putExtra("query", tpfromserver.artist + " " + tpfromserver.title);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return;
		}
		if (v.getId() == R.id.eingestelltallecheckbox) {
			((CheckBox) findViewById(R.id.eingestelltallecheckbox)).setChecked(true);
			((CheckBox) findViewById(R.id.eingestellt30tagecheckbox)).setChecked(false);
			((CheckBox) findViewById(R.id.eingestellt60tagecheckbox)).setChecked(false);
		}
		if (v.getId() == R.id.eingestellt30tagecheckbox) {
			((CheckBox) findViewById(R.id.eingestelltallecheckbox)).setChecked(false);
			((CheckBox) findViewById(R.id.eingestellt30tagecheckbox)).setChecked(true);
			((CheckBox) findViewById(R.id.eingestellt60tagecheckbox)).setChecked(false);
		}
		if (v.getId() == R.id.eingestellt60tagecheckbox) {
			((CheckBox) findViewById(R.id.eingestelltallecheckbox)).setChecked(false);
			((CheckBox) findViewById(R.id.eingestellt30tagecheckbox)).setChecked(false);
			((CheckBox) findViewById(R.id.eingestellt60tagecheckbox)).setChecked(true);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.dauervonseekbar) {
			SeekBar seekber_bis = (SeekBar) findViewById(R.id.dauerbisseekbar);
			if (seekber_bis.getProgress() < progress) {
				seekber_bis.setProgress(progress);
			}
			int wert = progress + 30;
			int sec = wert % 60;
			int min = wert / 60;
			String secprefix = sec > 9 ? "" : "0";
			String dauervon = min + ":" + secprefix + sec;
			TextView textview_seconds = (TextView) findViewById(R.id.dauervontextview);
			textview_seconds.setText(dauervon);
		}
		if (seekBar.getId() == R.id.dauerbisseekbar) {
			SeekBar seekber_bis = (SeekBar) findViewById(R.id.dauervonseekbar);
			if (seekber_bis.getProgress() > progress) {
				seekber_bis.setProgress(progress);
			}
			int wert = progress + 30;
			int sec = wert % 60;
			int min = wert / 60;
			String secprefix = sec > 9 ? "" : "0";
			String dauerbis = min + ":" + secprefix + sec;
			TextView textview_minutes = (TextView) findViewById(R.id.dauerbistextview);
			textview_minutes.setText(dauerbis);
		}
		if (seekBar.getId() == R.id.bpmvonseekbar) {
			SeekBar seekber_bis = (SeekBar) findViewById(R.id.bpmbisseekbar);
			if (seekber_bis.getProgress() < progress) {
				seekber_bis.setProgress(progress);
			}
			TextView textview_seconds = (TextView) findViewById(R.id.bpmvontextview);
			textview_seconds.setText((progress + 20) + "");
		}
		if (seekBar.getId() == R.id.bpmbisseekbar) {
			SeekBar seekber_bis = (SeekBar) findViewById(R.id.bpmvonseekbar);
			if (seekber_bis.getProgress() > progress) {
				seekber_bis.setProgress(progress);
			}
			TextView textview_seconds = (TextView) findViewById(R.id.bpmbistextview);
			textview_seconds.setText((progress + 20) + "");
		}
		if (seekBar.getId() == R.id.mindestMarkerSeekbar) {
			TextView textview_markerzahl = (TextView) findViewById(R.id.mindestMarkerTextview);
			textview_markerzahl.setText((progress + 1) + "");
		}
	}

	public void startesuche(View view) {
		if (isNichPro(false)) {
			return;
		}
		if (Settings.getPrivateStatus(this) != 2) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
			SpannableStringBuilder snackbarText1 = new SpannableStringBuilder(
					getString(R.string.sollen_andere_tp_marker_angezeigt_werden));
			snackbarText1.setSpan(new CustomTypefaceSpan("", font), 0, snackbarText1.length(), 0);
			alert_box.setMessage(snackbarText1);
			SpannableStringBuilder spannableBtn1 = new SpannableStringBuilder(getString(R.string.ja));
			spannableBtn1.setSpan(new CustomTypefaceSpan("", font), 0, spannableBtn1.length(), 0);
			alert_box.setPositiveButton(spannableBtn1, new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Settings.setPrivateStatus(TelepromptImportActivity.this, 2);
					DatabaseHelper dbhelper = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
					try {
						Dao<TelepromptFiles, Integer> telepromptDao = dbhelper.getDao(TelepromptFiles.class);
						for (int i = 0; i < tpsHasSongLocalMeins.size(); i++) {
							if (Settings.isPrivate(TelepromptImportActivity.this,
									tpsHasSongLocalMeins.get(i).id) & tpsHasSongLocalMeins.get(i).isModified == 0) {
								tpsHasSongLocalMeins.get(i).isModified = 1;
								telepromptDao.update(tpsHasSongLocalMeins.get(i));
							}
						}
					} catch (SQLException err) {
						err.printStackTrace();
					}
					Settings.setAllPublic(TelepromptImportActivity.this);
					startesuche(null);
				}
			});
			SpannableStringBuilder spannableBtn2 = new SpannableStringBuilder(getString(R.string.nein));
			spannableBtn2.setSpan(new CustomTypefaceSpan("", font), 0, spannableBtn2.length(), 0);
			alert_box.setNegativeButton(spannableBtn2, new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert_box.create().show();
			return;
		}
		String username;
		String password;
		progressdialog = new ProgressDialog(this);
		progressdialog.setMessage(getString(R.string.suche));
		progressdialog.setCancelable(false);
		progressdialog.show();
		String verfuegbarvon = "0000";
		String verfuegbarbis = "9999";
		String durationfrom = "";
		String durationto = "";
		String bpmfrom = "";
		String bpmto = "";
		if (((CheckBox) findViewById(R.id.eingestellt60tagecheckbox)).isChecked()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -60);
			verfuegbarvon = sdf.format(new Date(calendar.getTimeInMillis()));
		} else if (((CheckBox) findViewById(R.id.eingestellt30tagecheckbox)).isChecked()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -30);
			verfuegbarvon = sdf.format(new Date(calendar.getTimeInMillis()));
		}
		durationfrom = "" + (((SeekBar) findViewById(R.id.dauervonseekbar)).getProgress()) * 1000;
		durationto = "" + (((SeekBar) findViewById(R.id.dauerbisseekbar)).getProgress() + 30) * 1000;
		bpmfrom = "" + (((SeekBar) findViewById(R.id.bpmvonseekbar)).getProgress() + 20);
		bpmto = "" + (((SeekBar) findViewById(R.id.bpmbisseekbar)).getProgress() + 20);
		String title = ((TextView) findViewById(R.id.songtitelEditText)).getText().toString();
		String artist = ((TextView) findViewById(R.id.songinterpretEditText)).getText().toString();
		String album = ((TextView) findViewById(R.id.songalbumEditText)).getText().toString();
		String anzahlmarker = ((TextView) findViewById(R.id.mindestMarkerTextview)).getText().toString();
		MySportartenPicker fahrtechnikPicker = ((MySportartenPicker) findViewById(R.id.fahrtechnikpicker));
		String fahrtechnik = "";
		if (fahrtechnikPicker.getValue() != 0) {
			fahrtechnik = tags[fahrtechnikPicker.getValue()];
		}
		String usererstellt = ((TextView) findViewById(R.id.fromuserEditText)).getText().toString();

		username = Settings.getUserName(this);
		password = Settings.getPassword(this);

		final String urlStr = ("https://www.sample-host.example/app_api/player_getTeleprompter.php") + "?" + "dateFrom="
				+ verfuegbarvon + "&" + "dateTo=" + verfuegbarbis + "&" + "durationFrom=" + durationfrom + "&"
				+ "durationTo=" + durationto + "&" + "bpmFrom=" + bpmfrom + "&" + "bpmTo=" + bpmto + "&" + "title="
				+ URLEncoder.encode(title) + "&" + "artist=" + URLEncoder.encode(artist) + "&" + "album="
				+ URLEncoder.encode(album) + "&" + "technique=" + URLEncoder.encode(fahrtechnik) + "&"
				+ "anzMarker=" + anzahlmarker + "&" + "user=" + URLEncoder.encode(usererstellt) + "&" + "username="
				+ URLEncoder.encode(username) + "&" + "password=" + URLEncoder.encode(password);

		new Thread(new Runnable() {

			@Override
			public void run() {
				final StringBuffer answer = new StringBuffer();
				try {
					HttpURLConnection urlConnection;

					String url = urlStr;
					URL urlCon;
					urlCon = new URL(url);
					urlConnection = (HttpURLConnection) urlCon.openConnection();

					InputStream in = urlConnection.getInputStream();
					BufferedReader readerLoop = new BufferedReader(new InputStreamReader(in));
					answer.append(readerLoop.readLine());
					String inputLine;
					while ((inputLine = readerLoop.readLine()) != null) {
						System.out.println(inputLine);
						answer.append(inputLine + "\n");
					}
					readerLoop.close();

					System.out.println(answer.toString());
				} catch (Exception e) {
					// the error text ends up in answer and is shown when parsing it fails
					answer.append(getString(R.string.please_check_your_internet_connection) + " " + e.toString());
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressdialog.dismiss();
						try {
							JSONObject jsonrootobject = new JSONObject(answer.toString());
							JSONArray jsonarray = jsonrootobject.getJSONArray("data");
							if (jsonarray.length() == 0) {
								showMessage(getString(R.string.keine_tp_marker_gefunden));
							} else {
								tpsResultFromServer.clear();
								Dao<TpFromServer, Integer> tpfromdatabasedao;
								tpfromdatabasedao = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this).getDao(TpFromServer.class);
								for (int i = 0; i < jsonarray.length(); i++) {
									TpFromServer tponserver = new TpFromServer();
									JSONObject tpJsonobject = jsonarray.getJSONObject(i);
									tponserver.title = tpJsonobject.getString("title");
									tponserver.artist = tpJsonobject.getString("artist");
									tponserver.bpm = tpJsonobject.getInt("bpm");
									tponserver.album = tpJsonobject.getString("album");
									tponserver.createDate = tpJsonobject.getString("dateCreate");
									tponserver.duration = tpJsonobject.getInt("duration");
									tponserver.tag1 = tpJsonobject.getString("technique");
									tponserver.tag2 = tpJsonobject.getString("message");
									tponserver.username = tpJsonobject.getString("username");
									tponserver.teleprompterID = tpJsonobject.getInt("teleprompterID");
									tponserver.hashvalue = tpJsonobject.getString("hashvalue");
									ArrayList<Song> passendeSongs = allSongTitlesArtists.get(
											(tponserver.title + tponserver.artist).replaceAll("[^a-zA-Z]+", "")
													.toLowerCase());
									if (passendeSongs != null) {
										for (int k = 0; k < passendeSongs.size(); k++) {
											Song passSong = passendeSongs.get(k);
											if (tponserver.duration - 7000 < passSong.duration && tponserver.duration + 7000 > passSong.duration) {
												if (tponserver.isSongAvailable == null) {
													tponserver.isSongAvailable = new ArrayList<>();
												}
												tponserver.isSongAvailable.add(passSong);
											}
										}
									}
									tpsResultFromServer.add(tponserver);

									QueryBuilder<TpFromServer, Integer> tpQuery = tpfromdatabasedao
											.queryBuilder();
									tpQuery.where().eq("hashvalue", tponserver.hashvalue);
									tponserver.canBeSelected = tpQuery.query().size() != 0;
								}
								isTpsListVisible = true;
								ListView listTpListeFromServer = (ListView) findViewById(R.id.tpimportlistview);
								ViewGroup ll = (ViewGroup) findViewById(R.id.tpimportlistviewlayout);
								ll.setVisibility(View.VISIBLE);
								makeTpMarkerFromServerSections();
								((BaseAdapter) listTpListeFromServer.getAdapter()).notifyDataSetChanged();
								TranslateAnimation anim = new TranslateAnimation(0, 0, ll.getHeight(), 0);
								anim.setDuration(400);
								ll.startAnimation(anim);
							}
						} catch (JSONException | SQLException je) {
							showMessage(answer.toString());
						}
					}
				});
			}
		}).start();
	}

}
