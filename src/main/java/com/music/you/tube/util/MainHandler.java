/*
 * Both getters are synchronized on the class, so threads racing on the first call still share one
 * instance each. Work posted to the worker handler runs in order on one thread that this class
 * never quits.
 */
package com.music.you.tube.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Shared handlers: one on the main looper, one on a background thread for blocking work. Both
 * are created on first use.
 */
public class MainHandler {
    private static Handler handler;
    private static Handler workerHandler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("worker");
            // start must come before getLooper, which waits until the new thread's looper exists.
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }
}
