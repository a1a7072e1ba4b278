package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's Error (not served by any registry): only the error codes
 * this stand-in reports.
 */
public enum Error {
    /** Login with a missing or empty token. */
    kSpErrorLoginBadCredentials,
    /** An operation that needs a logged-in player or a current track had none. */
    kSpErrorUninitialized,
    /** A track URI that is not of the form spotify:track:ID. */
    kSpErrorInvalidArgument
}
