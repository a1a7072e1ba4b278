package com.spotify.android.appremote.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Spotify App Remote's SpotifyAppRemote (not served by any registry): a
 * connection to the Spotify app. The stand-in plays the part of an installed app with a logged-in
 * user: connect succeeds when the params name a client id and a redirect URI (both are needed for
 * the app's authorization) and fails with IllegalArgumentException otherwise. Each connection has
 * its own PlayerApi (see there); disconnect stops it. Listener calls run on the main thread.
 */
public class SpotifyAppRemote {

    private final PlayerApi playerApi = new PlayerApi();
    private boolean connected = true;

    SpotifyAppRemote() {
    }

    public static void connect(Context context, ConnectionParams params, Connector.ConnectionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params == null || params.clientId == null || params.clientId.isEmpty()) {
                listener.onFailure(new IllegalArgumentException("client id missing"));
            } else if (params.redirectUri == null || params.redirectUri.isEmpty()) {
                listener.onFailure(new IllegalArgumentException("redirect URI missing"));
            } else {
                listener.onConnected(new SpotifyAppRemote());
            }
        });
    }

    public static void disconnect(SpotifyAppRemote remote) {
        if (remote == null) return;
        synchronized (remote) {
            remote.connected = false;
        }
        remote.playerApi.close();
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public PlayerApi getPlayerApi() {
        return playerApi;
    }
}
