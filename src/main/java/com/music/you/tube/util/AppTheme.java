/*
 * Sets the single R.style.AppTheme on the given activity; no state is kept.
 */
package com.music.you.tube.util;

import android.app.Activity;

import com.you.tube.music.radio.R;

public class AppTheme {
    /**
     * Must run before setContentView so the inflated views use the theme.
     */
    public static void apply(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
