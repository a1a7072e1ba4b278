package de.telnedor.coachyyplayer.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

public class TelepromptImportActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemLongClickListener, TextWatcher {
	Typeface font;
	ArrayList<TelepromptFiles> tpsNoSongLocalAsTpf = new ArrayList<>();
	ArrayList<TelepromptFiles> tpsHasSongLocalFremd = new ArrayList<>();
	ArrayList<TelepromptFiles> tpsHasSongLocalMeins = new ArrayList<>();
	ArrayList<TpFromServer> spotifySearchResults = new ArrayList<>();

	boolean isSpotifyListVisible = false;
	/**
	 * The network call runs on a separate thread, because it blocks and Android refuses network
	 * access on the main thread.
	 */
	void sucheSongInSpotify(final TelepromptFiles asdf) {//erwartet Titel und artist des Files
		this.currentTpfFromSpotify = asdf;
		progressdialog = new ProgressDialog(this);
		progressdialog.setMessage(getString(R.string.durchsuche_spotify));
		// The dialog cannot be dismissed by the user. It closes only when the thread reports
		// success, a login or an error.
		progressdialog.setCancelable(false);
		progressdialog.show();
		Thread searchSong = new Thread(new Runnable() {
			@Override
			public void run() {
				// %22 and %20 are a quote and a space, so artist and title are searched as quoted
				// phrases. Only the values themselves are URL-encoded.
				String urlString = "https://api.spotify.com/v1/search?q=artist:%22" + URLEncoder.encode(asdf.song.artist) + "%22%20track:%22" + URLEncoder.encode(asdf.song.title) + "%22&type=track";
				try {
					URL url = new URL(urlString);
					final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Authorization", "Bearer " + Settings.getSpotifyToken(TelepromptImportActivity.this));
					// A 401 the first time starts the Spotify login and sets didSpotifyFail. Any
					// later 401 only shows the error message.
					if (conn.getResponseCode() == 401) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (didSpotifyFail) {
									showMessage(getString(R.string.ein_fehler_ist_aufgetreten_internetverbindung_spotify));
								} else {
									progressdialog.dismiss();
									Toast.makeText(TelepromptImportActivity.this, R.string.fuehre_spotify_login_durch, Toast.LENGTH_SHORT).show();
									didSpotifyFail = true;
									doSpotifyLogin();
								}
							}
						});
						return;
					}

					InputStream stream = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
					StringBuffer buffer = new StringBuffer();
					String buff = reader.readLine();
					buffer.append(buff);
					String line;
					while ((line = reader.readLine()) != null) {
						System.out.println(line);
						buffer.append(line + "\n");
					}
					reader.close();


					// A reply without tracks or items throws here and ends in the general error
					// message below.
					JSONObject temp = new JSONObject(buffer.toString());
					temp = temp.getJSONObject("tracks");
					final JSONArray arraySongs = temp.getJSONArray("items");


					// Views and the adapter may only be changed on the UI thread, so results are
					// handed over with runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							progressdialog.dismiss();

							// Old results are cleared first so that an empty or partly failed
							// search never shows stale tracks.
							spotifySearchResults.clear();
							if (arraySongs.length() == 0) {

								showMessage(getString(R.string.kein_passender_titel_in_psotify_gefunden));
							} else {
								for (int i = 0; i < arraySongs.length(); i++) {
									try {
										JSONObject json_song = arraySongs.getJSONObject(i);
										String songId = json_song.getString("id");
										// getString returns the text "null" for a JSON null, so
										// both checks keep tracks without an id out of the
										// results.
										if (songId != null && !songId.equals("null")) {
											TpFromServer tpFromServer = new TpFromServer();
											tpFromServer.album = json_song.getJSONObject("album").getString("name");
											JSONArray jartistarray = json_song.getJSONArray("artists");
											tpFromServer.artist = jartistarray.getJSONObject(0).getString("name");
											// Further artists are appended with a comma, e.g.
											// ["A", "B"] becomes "A, B". An empty artists array
											// throws in the line above and drops that track.
											for (int j = 1; j < jartistarray.length(); j++) {
												tpFromServer.artist += ", " + jartistarray.getJSONObject(j).getString("name");
											}
											tpFromServer.duration = json_song.getInt("duration_ms");
											tpFromServer.spotifyId = json_song.getString("id");
											tpFromServer.title = json_song.getString("name");
											spotifySearchResults.add(tpFromServer);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								isSpotifyListVisible = true;
								ListView spotifyList = ((ListView) findViewById(R.id.spotifyListView));
								spotifyList.setVisibility(View.VISIBLE);
								((BaseAdapter) spotifyList.getAdapter()).notifyDataSetChanged();
								//animate sliding up from bottom
								TranslateAnimation animate = new TranslateAnimation(0, 0, spotifyList.getHeight(), 0);
								animate.setDuration(400);
								spotifyList.startAnimation(animate);
							}
						}
					});

				} catch (final Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressdialog.dismiss();
							showMessage(getString(R.string.ein_fehler_ist_aufgetreten_internetverbindung_spotify));
						}
					});
				}

			}
		});
		searchSong.start();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("Configchanged: " + newConfig.toString());
	}

	public void deleteTp2(View v) {
		SpannableStringBuilder message = new SpannableStringBuilder(getString(R.string.sollen_diese_teleprompter_wirklich_geloescht_werden));
		message.setSpan(new CustomTypefaceSpan("", font), 0, message.length(), 0);
		SpannableStringBuilder yes = new SpannableStringBuilder(getString(R.string.ja));
		yes.setSpan(new CustomTypefaceSpan("", font), 0, yes.length(), 0);
		SpannableStringBuilder no = new SpannableStringBuilder(getString(R.string.nein));
		no.setSpan(new CustomTypefaceSpan("", font), 0, no.length(), 0);
		// The dialog cannot be cancelled, so only Yes or No closes it. The deletion runs only
		// under Yes.
		new AlertDialog.Builder(TelepromptImportActivity.this).setCancelable(false).setMessage(message).setPositiveButton(yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(TelepromptImportActivity.this);
				try {
					Dao<TelepromptFiles, Integer> tpfDao = helper.getDao(TelepromptFiles.class);
					Dao<Teleprompt, Integer> telepromptDao = helper.getDao(Teleprompt.class);
					Dao<TpFromServer, Integer> tpfsDao = helper.getDao(TpFromServer.class);

					for (int i = 0; i < tpsNoSongLocalAsTpf.size(); i++) {
						if (tpsNoSongLocalAsTpf.get(i).isChecked) {
							// Dependent rows are deleted first, the Teleprompt rows by tpId and
							// the TpFromServer rows by teleprompterID, then the TelepromptFiles
							// row itself.
							DeleteBuilder<Teleprompt, Integer> deleteFilefromSql = telepromptDao.deleteBuilder();
							deleteFilefromSql.where().eq("tpId", tpsNoSongLocalAsTpf.get(i).id);
							deleteFilefromSql.delete();

							DeleteBuilder<TpFromServer, Integer> deleteTpfs = tpfsDao.deleteBuilder();
							deleteTpfs.where().eq("teleprompterID", tpsNoSongLocalAsTpf.get(i).id);
							deleteTpfs.delete();
							tpfDao.delete(tpsNoSongLocalAsTpf.get(i));

							// teleprompter ids in settings zum Löschen auf dem Server vormerken
							if (!Settings.getUserName(TelepromptImportActivity.this).equals("")) {
									if (tpsNoSongLocalAsTpf.get(i).fromuser != null && !tpsNoSongLocalAsTpf.get(i).fromuser.equals("") && !tpsNoSongLocalAsTpf.get(i).fromuser.equals(Settings.getUserName(TelepromptImportActivity.this))) {
										Settings.addDeleteOnServerFremd(TelepromptImportActivity.this, tpsNoSongLocalAsTpf.get(i).id);
									} else {
									Settings.addDeleteOnServer(TelepromptImportActivity.this, tpsNoSongLocalAsTpf.get(i).id);
									}
							}

							// The same file object can also sit in the two song lists, so it is
							// removed there too before it leaves this list.
							tpsHasSongLocalFremd.remove(tpsNoSongLocalAsTpf.get(i));
							tpsHasSongLocalMeins.remove(tpsNoSongLocalAsTpf.get(i));
							tpsNoSongLocalAsTpf.remove(i);

							// remove(i) shifts the next entry into index i, so the index steps
							// back to check that entry on the next pass instead of skipping it.
							i--;
							((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();

						}
					}
					enableSongHeaders(tpsNoSongLocalAsTpf);

				} catch (SQLException e) {
					showMessage(getString(R.string.beim_loeschen_ist_ein_fehler_aufgetreten) + e.toString());
				}
				((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();
				((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter()).notifyDataSetChanged();
			}
		}).setNegativeButton(no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(this);
		try {
			helper.getDao(TpFromServer.class);
			helper.getDao(Teleprompt.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setzeoffen(View v) {
		// Status 2 goes with clearing the private flag on every own teleprompter, and setzeprivat
		// pairs status 1 with setting it.
		Settings.setPrivateStatus(this, 2);
		for (int i = 0; i < tpsHasSongLocalMeins.size(); i++) {
			Settings.setPrivate(this, tpsHasSongLocalMeins.get(i).id, false);
		}
		findViewById(R.id.privatoffenlayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.alphaView).setVisibility(View.INVISIBLE);
		findViewById(R.id.privatoffenclosebtn).setVisibility(View.INVISIBLE);
		((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter()).notifyDataSetChanged(); //aktualisiere Listen
		((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();
		menuTp(null);
	}

	public void setzeprivat(View v) {
		Settings.setPrivateStatus(this, 1);
		for (int i = 0; i < tpsHasSongLocalMeins.size(); i++) {
			Settings.setPrivate(this, tpsHasSongLocalMeins.get(i).id, true);
		}
		findViewById(R.id.privatoffenlayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.alphaView).setVisibility(View.INVISIBLE);
		findViewById(R.id.privatoffenclosebtn).setVisibility(View.INVISIBLE);
		((BaseAdapter) ((ListView) findViewById(R.id.importlistview2)).getAdapter()).notifyDataSetChanged(); //aktualisiere Listen
		((BaseAdapter) ((ListView) findViewById(R.id.importzuordnenlistview)).getAdapter()).notifyDataSetChanged();
		menuTp(null);
	}

	public void closeoffenprivat(View v) {
		findViewById(R.id.privatoffenlayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.alphaView).setVisibility(View.INVISIBLE);
		findViewById(R.id.privatoffenclosebtn).setVisibility(View.INVISIBLE);
	}

	TelepromptFiles currentTpfFromSpotify;
	ProgressDialog progressdialog;

	boolean didSpotifyFail = false;//wenns fehlschlägt, nach dem Login noch einmal versuchen und dann abbrechen

}
