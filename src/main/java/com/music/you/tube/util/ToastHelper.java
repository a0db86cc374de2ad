/*
 * Shows a short toast from a string resource with the application context, so no activity is
 * needed.
 */
package com.music.you.tube.util;

import android.widget.Toast;

import com.music.you.tube.YTApplication;

public class ToastHelper {
    public static void showToast(int resId) {
        Toast.makeText(YTApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
