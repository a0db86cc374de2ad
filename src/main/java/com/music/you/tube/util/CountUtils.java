/*
 * Turns counts into display strings: getCount passes the value through unchanged, and formatCount
 * scales to K, M or B with integer division, so the decimal is cut, never rounded.
 */
package com.music.you.tube.util;

public class CountUtils {
    /**
     * The count a list shows; the caller adds "+" from ten on (12 shows "12+").
     */
    public static long getCount(long count) {
        return count;
    }

    /**
     * Short form with one truncated decimal: 999 gives "999", 1250 "1.2K", 1200000 "1.2M",
     * 3000000000 "3B".
     */
    public static String formatCount(long count) {
        // Negative counts are below 1000 too and are returned as plain numbers.
        if (count < 1000) {
            return "" + count;
        }
        long unit;
        String suffix;
        if (count < 1000000L) {
            unit = 1000L;
            suffix = "K";
        } else if (count < 1000000000L) {
            unit = 1000000L;
            suffix = "M";
        } else {
            unit = 1000000000L;
            suffix = "B";
        }
        // unit / 10 is one tenth of the unit, so 1999 gives 19 tenths and shows "1.9K", not "2K".
        long tenths = count / (unit / 10);
        // A zero tenth drops the decimal: 3000000000 gives 30 tenths, so "3" plus "B".
        return (tenths / 10) + (tenths % 10 != 0 ? "." + tenths % 10 : "") + suffix;
    }
}
