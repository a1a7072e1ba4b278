package com.spotify.protocol.types;

/**
 * Stand-in for the Spotify App Remote's Empty (not served by any registry): the result of a call
 * that returns nothing.
 */
public final class Empty {

    @Override
    public String toString() {
        return "Empty{}";
    }
}
