/*
 * Applies the bundled regular font to a text view; each call loads the font file from the assets
 * again.
 */
package com.music.you.tube.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class ViewUtils {
    /**
     * Sets the Roboto-Regular face from the assets.
     */
    public static void styleTextView(TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
    }
}
