package com.spotify.protocol.client;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Spotify App Remote's Subscription (not served by any registry): a stream of
 * events from the Spotify app. The EventCallback gets, on the main thread, the latest event from
 * before it was set (the state at subscribing) and then every event published after.
 */
public class Subscription<T> {

    public interface EventCallback<T> {
        void onEvent(T data);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private EventCallback<T> callback;
    /** Latest event while no callback is set. */
    private T pending;

    /** Made by the stand-in with the current state as the first event. */
    public Subscription(T current) {
        pending = current;
    }

    public synchronized Subscription<T> setEventCallback(EventCallback<T> eventCallback) {
        callback = eventCallback;
        if (callback != null && pending != null) {
            post(callback, pending);
            pending = null;
        }
        return this;
    }

    /** Called by the stand-in for each new event. */
    public synchronized void publish(T event) {
        if (callback == null) {
            pending = event;
        } else {
            post(callback, event);
        }
    }

    private void post(EventCallback<T> target, T event) {
        main.post(() -> target.onEvent(event));
    }
}
