package com.music.you.tube.floatview;

import android.view.WindowManager;

/**
 * One floating-window mode's geometry: position, size, corner radius, scale and pivot, plus the
 * window LayoutParams the mode writes into when applied.
 */
public class FloatWindowParams {
    public int x;
    public int y;
    public int width;
    public int height;
    public float radius;
    public float scaleX;
    public float scaleY;
    public float pivotX;
    public float pivotY;
    public WindowManager.LayoutParams layoutParams;

    public FloatWindowParams(int x, int y, int width, int height, float radius, float scaleX, float scaleY,
                             float pivotX, float pivotY, WindowManager.LayoutParams layoutParams) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.layoutParams = layoutParams;
    }
}
