/*
 * Draws the content description as centered white text with a black shadow on top of the image.
 * The paint is set up once in the constructor, with its 10sp size converted through the display
 * metrics; onDraw reads the description on every draw, so a changed description shows at the next
 * redraw.
 */
package com.music.you.tube.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Image-only button whose placeholder art has no word: it writes its content description over the
 * image, so the word is shown and hidden with the button.
 */
public class LabeledImageView extends ImageView {

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context) {
        this(context, null);
    }

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        labelPaint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null description skips the text, leaving the plain image.
        if (getContentDescription() != null) {
            // The baseline centres the glyph box: ascent is negative, so a 100 px high view with
            // ascent -10 and descent 3 draws at (100 + 10 - 3) / 2 = 53.5.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - labelPaint.ascent() - labelPaint.descent()) / 2f, labelPaint);
        }
    }
}
