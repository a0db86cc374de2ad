/*
 * Maps the player's quality keys to labels through two parallel arrays and offers a popup picker.
 * getQualities returns a fresh copy of every key, which a caller may trim and pass to
 * showQualityDialog; the picker uses each entry's list index as its menu item id so a click maps
 * back to the key, then saves the key through AppPrefs before telling the listener.
 */
package com.music.you.tube.util;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Playback qualities, keyed by the YouTube IFrame player's quality names.
 */
public class QualityHelper {
    /**
     * KEYS[i] is labelled by NAMES[i], so both arrays must keep the same length and order.
     */
    private static final String[] KEYS = {"small", "medium", "large", "hd720", "hd1080", "highres", "default"};
    private static final String[] NAMES = {"240p", "360p", "480p", "720p", "1080p", "High", "Auto"};

    /**
     * An unknown key is returned as it is.
     */
    public static String getQualityName(String key) {
        int i = Arrays.asList(KEYS).indexOf(key);
        // "hd720" gives "720p" and an unknown "tiny" stays "tiny"; a null key finds no match and
        // comes back as null.
        return i < 0 ? key : NAMES[i];
    }

    public static List<String> getQualities() {
        // A new ArrayList, so a caller may remove entries without touching KEYS.
        return new ArrayList<>(Arrays.asList(KEYS));
    }

    /**
     * Pops a menu of the qualities under the anchor. The chosen key is stored as the quality
     * preference and then passed to the listener with its label.
     */
    public static void showQualityDialog(Activity activity, TextView anchor, final List<String> qualities, final OnQualityChosenListener listener) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        for (int i = 0; i < qualities.size(); i++) {
            // Item id and order are the list index i, which the click handler uses to look the key
            // up again.
            menu.getMenu().add(0, i, i, getQualityName(qualities.get(i)));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String quality = qualities.get(item.getItemId());
                // The preference is written before the listener runs, so the listener already
                // finds the new value in AppPrefs.
                AppPrefs.setQuality(quality);
                listener.onQualityChosen(quality, getQualityName(quality));
                return true;
            }
        });
        menu.show();
    }

    public interface OnQualityChosenListener {
        void onQualityChosen(String quality, String text);
    }
}
