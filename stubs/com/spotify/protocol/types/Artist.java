package com.spotify.protocol.types;

/**
 * Stand-in for the Spotify App Remote's Artist (not served by any registry).
 */
public class Artist {

    public final String name;
    public final String uri;

    public Artist(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }
}
