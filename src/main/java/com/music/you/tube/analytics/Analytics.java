/*
 * Lazily created singleton. Its methods build one line that starts with "Analytics", followed by
 * the event name and any label and value separated by spaces, and pass it to Logger.info; nothing
 * else is recorded.
 */
package com.music.you.tube.analytics;

import com.music.you.tube.util.Logger;

/**
 * Event tracker. Every event is written through Logger.
 */
public class Analytics {
    private static Analytics instance;

    /**
     * The method is synchronized, so two first callers cannot create two instances.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    private Analytics() {
    }

    public void logEvent(String event) {
        Logger.info("Analytics " + event);
    }

    public void logEvent(String event, String label) {
        Logger.info("Analytics " + event + " " + label);
    }

    public void logEvent(String event, String label, long value) {
        Logger.info("Analytics " + event + " " + label + " " + value);
    }

    public void logDuration(String event, String label, long millis) {
        // Works like the value form but appends "ms" to the number, e.g. "Analytics open home
        // 120ms".
        Logger.info("Analytics " + event + " " + label + " " + millis + "ms");
    }

    public void logMobileDataSwitch(String state) {
        logEvent("LJ_SETTING_MOBILEDATA", state);
    }

    public void logInstallStart() {
        logEvent("LJ_INSTALL_START");
    }

    public void logInstallExtras(String extras) {
        logEvent("LJ_INSTALL_EXTRAS", extras);
    }
}
