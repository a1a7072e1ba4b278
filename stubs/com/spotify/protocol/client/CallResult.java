package com.spotify.protocol.client;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Spotify App Remote's CallResult (not served by any registry): the outcome of
 * one call to the Spotify app. The stand-in's calls finish at once, so a CallResult is made with
 * its result or error; each callback set on it is called once, on the main thread.
 */
public class CallResult<T> {

    public interface ResultCallback<T> {
        void onResult(T data);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final T result;
    private final Throwable error;

    /** Made by the stand-in: result when the call succeeded, otherwise error. */
    public CallResult(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public CallResult<T> setResultCallback(ResultCallback<T> callback) {
        if (error == null && callback != null) main.post(() -> callback.onResult(result));
        return this;
    }

    public CallResult<T> setErrorCallback(ErrorCallback callback) {
        if (error != null && callback != null) main.post(() -> callback.onError(error));
        return this;
    }
}
