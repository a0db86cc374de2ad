/*
 * Records four per-track booleans under fixed keys through AppPrefs and condenses them into a
 * letter code. The setters write independently and in any order; getSource rereads all four on
 * each call, so it reports whatever was last written, including flags from an earlier track if
 * reset was not called in between.
 */
package com.music.you.tube.util;

/**
 * Flags of the track now playing, kept in the preferences and cleared for each new track. The
 * radio request reports them as its source tag.
 */
public class PlaybackPrefs {
    private static final String KEY_PLAY_STARTED = "track_play_started";
    private static final String KEY_SEEKED = "track_seeked";
    private static final String KEY_COMPLETED = "track_completed";
    private static final String KEY_DISLIKED = "track_disliked";

    /**
     * Writes all four flags false, after which getSource returns "F" until a setter sets one.
     */
    public static void reset() {
        setPlayStarted(false);
        setSeeked(false);
        setCompleted(false);
        setDisliked(false);
    }

    public static void setPlayStarted(boolean value) {
        AppPrefs.putBoolean(KEY_PLAY_STARTED, value);
    }

    public static void setSeeked(boolean value) {
        AppPrefs.putBoolean(KEY_SEEKED, value);
    }

    public static void setCompleted(boolean value) {
        AppPrefs.putBoolean(KEY_COMPLETED, value);
    }

    public static void setDisliked(boolean value) {
        AppPrefs.putBoolean(KEY_DISLIKED, value);
    }

    /**
     * One letter per set flag, in the order P (play started), S (seeked), C (completed),
     * D (disliked); "F" when none is set. A track played, seeked and completed gives "PSC".
     */
    public static String getSource() {
        // Letters follow a fixed order, not the order the flags were set in: a dislike followed by
        // a seek still reads "SD".
        String source = "";
        if (AppPrefs.getBoolean(KEY_PLAY_STARTED, false)) {
            source += "P";
        }
        if (AppPrefs.getBoolean(KEY_SEEKED, false)) {
            source += "S";
        }
        if (AppPrefs.getBoolean(KEY_COMPLETED, false)) {
            source += "C";
        }
        if (AppPrefs.getBoolean(KEY_DISLIKED, false)) {
            source += "D";
        }
        // An empty code becomes "F", so the source tag is never empty.
        return source.length() == 0 ? "F" : source;
    }
}
