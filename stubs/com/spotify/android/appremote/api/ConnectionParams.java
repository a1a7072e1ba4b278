package com.spotify.android.appremote.api;

/**
 * Stand-in for the Spotify App Remote's ConnectionParams (not served by any registry): client id,
 * redirect URI and whether the app may show its authorization view.
 */
public class ConnectionParams {

    final String clientId;
    final String redirectUri;
    final boolean showAuthView;

    ConnectionParams(String clientId, String redirectUri, boolean showAuthView) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.showAuthView = showAuthView;
    }

    public static class Builder {
        private final String clientId;
        private String redirectUri;
        private boolean showAuthView;

        public Builder(String clientId) {
            this.clientId = clientId;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder showAuthView(boolean showAuthView) {
            this.showAuthView = showAuthView;
            return this;
        }

        public ConnectionParams build() {
            return new ConnectionParams(clientId, redirectUri, showAuthView);
        }
    }
}
