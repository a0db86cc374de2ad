/*
 * Offers only debug, info and error levels, each passed straight to Log with no filtering of its
 * own; error always takes a Throwable.
 */
package com.music.you.tube.util;

import android.util.Log;

/**
 * Writes every message through android.util.Log under one tag.
 */
public class Logger {
    private static final String TAG = "YTApp";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
