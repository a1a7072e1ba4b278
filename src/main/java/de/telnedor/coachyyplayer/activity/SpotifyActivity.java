/*
 * Shows the signed-in user's Spotify playlists and, after a tap, that playlist's tracks, and plays
 * a tapped track through the Spotify SDK player. onCreate reads a saved token, builds the player
 * asynchronously and, on a worker thread, fetches the user id, up to 40 playlists and each
 * playlist's tracks, storing Playlist and Song rows through ORMLite and writing a ".spotify" file
 * per playlist. The fields playlists and songsInPlaylist decide what the one adapter shows: while
 * songsInPlaylist is null the rows are playlist names, otherwise track names, and back returns
 * from tracks to playlists. Worker threads hand results to those fields only through
 * runOnUiThread, followed by notifyDataSetChanged.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.spotify.sdk.android.auth.AuthorizationClient;
import com.spotify.sdk.android.auth.AuthorizationResponse;
import com.spotify.sdk.android.player.AudioController;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.spotify.sdk.android.player.Spotify;
import com.spotify.sdk.android.player.SpotifyPlayer;

import de.telnedor.coachyyplayer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;

public class SpotifyActivity extends Activity implements
        Player.NotificationCallback, ConnectionStateCallback, AdapterView.OnItemClickListener, AudioController {
    //region Fields
    private static final String REDIRECT_URI = "coachyyplayerspotifycallback://callback";
    public static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    /**
     * Matched in onActivityResult so that only the authorization result with this code is handled.
     */
    private static final int REQUEST_CODE = 1337;

    /**
     * Bearer token for every Web API request and for the player Config; read from Settings in
     * onCreate and replaced by onActivityResult on a token response.
     */
    private String token;

    ListView listview;
    /**
     * The "items" array of the playlists response; null until the first fetch finishes, and
     * getCount returns 0 while it is null.
     */
    JSONArray playlists;
    /**
     * Set from the /v1/me response and used in every playlist and track URL; playlist taps can
     * only happen after playlists is filled, which the same thread does after setting this.
     */
    String userid;
    /**
     * Null until the SDK reports the player initialized, and it stays null if initialization
     * fails.
     */
    private Player mPlayer;

    //endregion

    //region lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        token = Settings.getSpotifyToken(this);
        // Without a token a toast asks the user to sign in to Spotify in the settings; the return
        // is needed because finish() does not stop the rest of onCreate from running.
        if (token == null) {
            Toast.makeText(this, "In den Einstellungen bei Spotify anmelden", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.spotifytest);

        listview = findViewById(R.id.listview);
        listview.setAdapter(new SpotifyAdapter());
        listview.setOnItemClickListener(this);

        Config playerConfig = new Config(this, token, CLIENT_ID);
        // getPlayer reports back asynchronously, so the connection and notification callbacks are
        // attached only once the player exists; on error only a toast and a log entry follow.
        Spotify.getPlayer(new SpotifyPlayer.Builder(playerConfig).setAudioController(this), this, new SpotifyPlayer.InitializationObserver() {
            @Override
            public void onInitialized(SpotifyPlayer player) {
                mPlayer = player;
                mPlayer.addConnectionStateCallback(SpotifyActivity.this);
                mPlayer.addNotificationCallback(SpotifyActivity.this);
            }

            @Override
            public void onError(Throwable error) {
                Toast.makeText(SpotifyActivity.this, "Could not initialize player: " + error.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("MainActivity", "Could not initialize player: " + error.getMessage());
            }
        });

        // Android forbids network access on the main thread, so the whole fetch and database sync
        // runs here, in order: user id, playlist list, then the tracks of each playlist.
        Thread t = new Thread(() -> {
            try {
                URL url = new URL("https://api.spotify.com/v1/me");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Authorization", "Bearer " + token);

                InputStream urlStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream));
                // The first line is appended without a newline and later lines with one; this
                // changes only whitespace, so the JSON parse is unaffected.
                String firstLine = reader.readLine();
                StringBuffer buffer = new StringBuffer("");
                buffer.append(firstLine);
                String line;
                while ((line = reader.readLine()) != null) {
                    System.out.println(line);
                    buffer.append(line).append("\n");
                }
                reader.close();

                userid = new JSONObject(buffer.toString()).getString("id");

                // offset=0 and limit=40 mean only the first 40 playlists are listed and synced.
                url = new URL("https://api.spotify.com/v1/users/" + userid + "/playlists?offset=0&limit=40");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Authorization", "Bearer " + token);

                urlStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(urlStream));
                firstLine = reader.readLine();
                StringBuffer sb = new StringBuffer("");
                sb.append(firstLine);
                while ((line = reader.readLine()) != null) {
                    System.out.println(line);
                    sb.append(line).append("\n");
                }
                reader.close();

                JSONArray jsonArr = new JSONObject(sb.toString()).getJSONArray("items");

                // The array is assigned on the UI thread, the same thread on which the adapter
                // reads it, so the list appears before the slower track sync below starts.
                runOnUiThread(() -> {
                    playlists = jsonArr;
                    ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
                });

                DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(this);
                Dao<Playlist, Integer> pldao = helper.getDao(Playlist.class);

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject ob = jsonArr.getJSONObject(i);

                    String name = ob.getString("name");
                    String spotifyId = ob.getString("id");

                    Playlist pl;
                    QueryBuilder<Playlist, Integer> qb = pldao.queryBuilder();
                    // SelectArg binds the id as a query parameter; an existing row with this
                    // spotifyId is reused, so repeated runs update a playlist instead of adding a
                    // copy, and when several match the first one is taken.
                    qb.where().eq("spotifyId", new SelectArg(spotifyId));
                    List<Playlist> list = qb.query();
                    if (list.size() == 0) {
                        pl = new Playlist();
                        pl.spotifyId = spotifyId;
                    } else {
                        pl = list.get(0);
                    }
                    // Rewritten on every run from the current name, e.g. a playlist named "Run"
                    // gets "Run.spotify", the same name passed to saveInFile below.
                    pl.filePath = name + ".spotify";

                    String id = ob.getString("id");

                    // No offset or limit is sent here, so the track list is whatever single page
                    // the service returns by default.
                    url = new URL("https://api.spotify.com/v1/users/" + userid + "/playlists/" + id + "/tracks");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Authorization", "Bearer " + token);

                    urlStream = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(urlStream));
                    firstLine = reader.readLine();
                    sb = new StringBuffer("");
                    sb.append(firstLine);
                    while ((line = reader.readLine()) != null) {
                        System.out.println(line);
                        sb.append(line).append("\n");
                    }
                    reader.close();

                    JSONArray jsonArrTracks = new JSONObject(sb.toString()).getJSONArray("items");

                    List<Song> songs = new ArrayList<>();
                    Dao<Song, Integer> songDao;

                    // Sum of duration_ms over the kept songs, e.g. two tracks of 180000 and 200000
                    // give 380000.
                    int duration = 0;
                    for (int j = 0; j < jsonArrTracks.length(); j++) {
                        JSONObject track = jsonArrTracks.getJSONObject(j).getJSONObject("track");
                        String trackId = track.getString("id");
                        // A JSON null id comes back from getString as the text "null"; such tracks
                        // are skipped and count neither toward duration nor toward numTracks.
                        if (trackId == null || trackId.equals("null")) {
                            continue;
                        }

                        // A song already stored under this Spotify id is reused as is, so its
                        // stored metadata is not refreshed; only new songs are filled from the
                        // JSON and created.
                        Song s = Song.getSongBySpotifyId(this, trackId);
                        if (s == null) {
                            s = new Song();
                            s.album = track.getJSONObject("album").getString("name");
                            s.artist = track.getJSONArray("artists").getJSONObject(0).getString("name");
                            // Only the first artist is stored; with more artists the name gets a
                            // suffix, e.g. "A" and "B" become "A ...".
                            if (track.getJSONArray("artists").length() > 1) {
                                s.artist += " ...";
                            }
                            s.duration = track.getInt("duration_ms");
                            s.spotifyId = track.getString("id");
                            s.title = track.getString("name");
                            songDao = helper.getDao(Song.class);
                            // The file path uses a "spotify:" prefix on the track id instead of a
                            // real file location.
                            s.filePath = "spotify:" + trackId;
                            songDao.create(s);
                        }
                        duration += s.duration;
                        songs.add(s);
                    }

                    // numTracks counts only the songs kept in the loop, so skipped entries leave
                    // it below the length of the items array.
                    pl.duration = duration;
                    pl.numTracks = songs.size();
                    pl.saveInFile(this, songs, name + ".spotify");
                    pl.saveInDb(this);
                    StartActivity.playlistsModified = true;

                    System.out.println(name);
                }
            } catch (IOException | JSONException | SQLException e) {
                e.printStackTrace();
            }
        });
        t.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //endregion



    class SpotifyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count follows whichever array is active, playlists before a tap and the tapped
            // playlist's tracks after it.
            if (playlists == null) return 0;
            if (songsInPlaylist == null) {
                return playlists.length();
            } else {
                return songsInPlaylist.length();
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data; onItemClick indexes the JSON arrays directly
            // with the row position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is a fresh TextView and convertView is ignored, so rows are rebuilt on
            // every call.
            TextView tv = new TextView(SpotifyActivity.this);
            tv.setPadding(20, 20, 20, 20);
            try {
                if (songsInPlaylist == null) {
                    tv.setText(playlists.getJSONObject(position).getString("name"));
                } else {
                    tv.setText(songsInPlaylist.getJSONObject(position).getJSONObject("track").getString("name"));
                }
            } catch (JSONException e) {
                // A JSON error shows the exception text in the row instead of ending the app.
                tv.setText(e.toString());
            }
            return tv;
        }
    }

    /**
     * Repeats the user-id and playlist fetch from onCreate on a worker thread and swaps the result
     * into the list, but writes nothing to the database; the loop below only prints each playlist
     * name.
     */
    public void playTrack(View view) {
        Thread t = new Thread(() -> {
            try {
                URL url = new URL("https://api.spotify.com/v1/me");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Authorization", "Bearer " + token);

                InputStream urlStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream));
                String firstLine = reader.readLine();
                StringBuffer buffer = new StringBuffer("");
                buffer.append(firstLine);
                String line;
                while ((line = reader.readLine()) != null) {
                    System.out.println(line);
                    buffer.append(line).append("\n");
                }
                reader.close();

                userid = new JSONObject(buffer.toString()).getString("id");

                url = new URL("https://api.spotify.com/v1/users/" + userid + "/playlists?offset=0&limit=40");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Authorization", "Bearer " + token);

                urlStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(urlStream));
                firstLine = reader.readLine();
                StringBuffer sb = new StringBuffer("");
                sb.append(firstLine);
                while ((line = reader.readLine()) != null) {
                    System.out.println(line);
                    sb.append(line).append("\n");
                }
                reader.close();

                JSONArray jsonArr = new JSONObject(sb.toString()).getJSONArray("items");

                runOnUiThread(() -> {
                    playlists = jsonArr;
                    ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
                });

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject ob = jsonArr.getJSONObject(i);
                    String name = ob.getString("name");
                    if (name.equals("neu")) {
                        String id = ob.getString("id");
                    }
                    System.out.println(name);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        });
        t.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CODE) {
            AuthorizationResponse response = AuthorizationClient.getResponse(resultCode, intent);

            // Only a token response replaces the token and builds a new player; other response
            // types are ignored.
            if (response.getType() == AuthorizationResponse.Type.TOKEN) {
                token = response.getAccessToken();

                Config playerConfig = new Config(this, token, CLIENT_ID);
                Spotify.getPlayer(new SpotifyPlayer.Builder(playerConfig).setAudioController(this), this, new SpotifyPlayer.InitializationObserver() {
                    @Override
                    public void onInitialized(SpotifyPlayer player) {
                        mPlayer = player;
                        mPlayer.addConnectionStateCallback(SpotifyActivity.this);
                        mPlayer.addNotificationCallback(SpotifyActivity.this);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e("MainActivity", "Could not initialize player: " + error.getMessage());
                    }
                });
            }
        }
    }

    //region Player

    @Override
    public void onPlaybackEvent(PlayerEvent playerEvent) {
        Log.d("MainActivity", "Playback event received: " + playerEvent.name());
        switch (playerEvent) {
            // Handle event type as necessary
            default:
                break;
        }
    }

    @Override
    public void onPlaybackError(com.spotify.sdk.android.player.Error error) {
        Log.d("MainActivity", "Playback error received: " + error.name());
        switch (error) {
            // Handle error type as necessary
            default:
                break;
        }
    }

    /**
     * The connection callbacks below only log what the player reports.
     */
    @Override
    public void onLoggedIn() {
        Log.d("MainActivity", "User logged in");
    }

    @Override
    public void onLoggedOut() {
        Log.d("MainActivity", "User logged out");
    }

    @Override
    public void onLoginFailed(com.spotify.sdk.android.player.Error error) {
        Log.d("MainActivity", "Login failed");
    }

    @Override
    public void onTemporaryError() {
        Log.d("MainActivity", "Temporary error occurred");
    }

    @Override
    public void onConnectionMessage(String message) {
        Log.d("MainActivity", "Received connection message: " + message);
    }

    /**
     * Null while the list shows playlists; holds the tapped playlist's track items while the list
     * shows tracks.
     */
    JSONArray songsInPlaylist;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In playlist view a tap loads that playlist's tracks on a worker thread; in track view a
        // tap plays the tapped track.
        if (songsInPlaylist == null) {
            Thread th = new Thread(() -> {
                try {
                    String playlistId = playlists.getJSONObject(position).getString("id");

                    URL url = new URL("https://api.spotify.com/v1/users/" + userid + "/playlists/" + playlistId + "/tracks");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Authorization", "Bearer " + token);

                    InputStream urlStream = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream));
                    String firstLine = reader.readLine();
                    StringBuffer sb = new StringBuffer("");
                    sb.append(firstLine);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        System.out.println(line);
                        sb.append(line).append("\n");
                    }
                    reader.close();

                    JSONArray jsonArr = new JSONObject(sb.toString()).getJSONArray("items");
                    // This call throws for an empty playlist; the broad catch then swallows it,
                    // songsInPlaylist stays null and the list keeps showing playlists.
                    jsonArr.getJSONObject(0).getJSONObject("track");

                    runOnUiThread(() -> {
                        songsInPlaylist = jsonArr;
                        ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            th.start();
        } else {
            try {
                // Rows are drawn from this same array in order, so the row position picks the
                // matching track item.
                String trackId = songsInPlaylist.getJSONObject(position).getJSONObject("track").getString("id");

                // The URI has the form "spotify:track:<id>". Index 0 and position 0 start at the
                // beginning of that track. Until the player is initialized, or when that failed,
                // there is no player and the tap plays nothing.
                if (mPlayer != null)
                    mPlayer.playUri(null, "spotify:track:" + trackId, 0, 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // In track view back clears the tracks and redraws the playlists instead of leaving the
        // activity.
        if (songsInPlaylist != null) {
            songsInPlaylist = null;
            ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void start() {
        // The AudioController start and stop hooks only print a message.
        System.out.println("Spotify Start");
    }

    @Override
    public void stop() {
        System.out.println("Spotify Stop");
    }

    /**
     * Running count of delivered samples, touched only in onAudioDataDelivered; with deliveries of
     * 4096 samples it passes 1000000 after 245 calls (1003520) and is then printed and reset.
     */
    int totalSamples;

    @Override
    public int onAudioDataDelivered(short[] samples, int numSamples, int sampleRate, int channels) {
        // numSamples is added to a running total, which is logged and reset to 0 once it passes
        // 1000000. Returning numSamples reports that the whole delivered amount was taken.
        totalSamples += numSamples;
        if (totalSamples > 1000000) {
            System.out.println("Spotify Receive Samples " + totalSamples);
            totalSamples = 0;
        }
        return numSamples;
    }



    @Override
    public void onAudioFlush() {
        // Flush, pause and resume only print a message and keep no state.
        System.out.println("Spotify Flush");
    }

    @Override
    public void onAudioPaused() {
        System.out.println("Spotify Pause");
    }

    @Override
    public void onAudioResumed() {
        System.out.println("Spotify Resume");
    }
    //endregion
}
