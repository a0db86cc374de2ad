package com.music.you.tube.util;

/**
 * Addresses and thresholds kept in one place. The defaults point at loopback; tests and the start
 * example set the addresses to the stand-in server.
 */
public class AppConfig {
    /**
     * The app server's base URL, ending in "/".
     */
    public static String serverUrl = "http://127.0.0.1:8095/";

    /**
     * Root URL for the YouTube client, ending in "/".
     */
    public static String youtubeRootUrl = "http://127.0.0.1:8095/";

    /**
     * Suggestion URL prefix; the query is appended.
     */
    public static String suggestUrl = "http://127.0.0.1:8095/complete/search?output=toolbar&ds=yt&hl=en&q=";

    /**
     * Play requests after which a review is asked for.
     */
    public static int reviewPlayThreshold = 10;
}
