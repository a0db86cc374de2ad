/*
 * Switches a SeekBar into indeterminate mode while buffering. The constructor sets the platform
 * horizontal indeterminate drawable when the style supplies none, so setBuffer(true) has an
 * animation to show.
 */
package com.music.you.tube.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the player panel. While buffering it shows the moving indeterminate bar in place of
 * the progress.
 */
public class BufferSeekBar extends SeekBar {

    public BufferSeekBar(Context context) {
        this(context, null);
    }

    public BufferSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getIndeterminateDrawable() == null) {
            setIndeterminateDrawable(context.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        }
    }

    /**
     * false returns the bar to showing its normal progress value.
     */
    public void setBuffer(boolean buffering) {
        setIndeterminate(buffering);
    }
}
