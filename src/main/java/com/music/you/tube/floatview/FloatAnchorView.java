package com.music.you.tube.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The close target at the bottom of the screen: a half oval rising from the bottom edge with the
 * close icon in its middle. It is painted in the selected colour while the window is over it.
 */
public class FloatAnchorView extends View {
    private int defaultColor;
    private int selectedColor;
    private Bitmap icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public FloatAnchorView(Context context) {
        super(context);
    }

    public void setDefaultColor(int color) {
        this.defaultColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    /**
     * The icon is scaled to width x height pixels. A resource that cannot be decoded draws no
     * icon.
     */
    public void setIcon(int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        icon = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setColor(isSelected() ? selectedColor : defaultColor);
        // The oval is twice the view height, so only its upper half shows.
        oval.set(0, 0, w, h * 2);
        canvas.drawOval(oval, paint);
        if (icon != null) {
            canvas.drawBitmap(icon, (w - icon.getWidth()) / 2f, (h - icon.getHeight()) / 2f, null);
        }
    }
}
