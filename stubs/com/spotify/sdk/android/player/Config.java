package com.spotify.sdk.android.player;

import android.content.Context;

/**
 * Stand-in for the Spotify player SDK's Config (not served by any registry): the OAuth token and
 * client id a player is built with. The player logs in with this token once it is initialized.
 */
public class Config {

    final Context context;
    final String oauthToken;
    final String clientId;

    public Config(Context context, String oauthToken, String clientId) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
    }
}
