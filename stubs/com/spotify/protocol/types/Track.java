package com.spotify.protocol.types;

/**
 * Stand-in for the Spotify App Remote's Track (not served by any registry): the track a
 * PlayerState is about.
 */
public class Track {

    public final Artist artist;
    public final String name;
    public final String uri;
    /** Length in ms. */
    public final long duration;

    public Track(Artist artist, String name, String uri, long duration) {
        this.artist = artist;
        this.name = name;
        this.uri = uri;
        this.duration = duration;
    }
}
