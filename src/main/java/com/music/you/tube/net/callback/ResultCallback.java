/*
 * Base for app-server answers: every hook is a no-op, so a subclass overrides only the outcomes it
 * needs, and ServerRequest drives the calls.
 */
package com.music.you.tube.net.callback;

/**
 * Answer of an app-server request, delivered on the main thread: onStart first, then onSuccess,
 * onEmpty when the answer has no items, or onFailure followed by onError when the request fails.
 */
public abstract class ResultCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    public void onEmpty() {
    }

    public void onFailure(String message) {
    }

    public void onError(String message) {
    }
}
