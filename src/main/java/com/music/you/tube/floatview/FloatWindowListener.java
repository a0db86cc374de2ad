package com.music.you.tube.floatview;

/**
 * Taps and closes of the floating window.
 */
public interface FloatWindowListener {
    /**
     * The small window was tapped.
     */
    void onClick();

    /**
     * The small window was dropped on the close target.
     */
    void onClose();
}
