// Stand-in for glide-transformations 2.x BlurTransformation (jp.wasabeef), the Glide 3 line, which
// no registry serves: shrinks the image by the sampling factor, then stack-blurs it with the radius.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth() / sampling;
        int height = toTransform.getHeight() / sampling;
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // The library's 2.x version blurs with RenderScript on API 18 and up, falling back to its
        // Java stack blur only when that fails; this stub always runs the Java blurLine below.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, line);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, line);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Stack blur of one row or column, in place: each pixel becomes the triangle-weighted mean of
     * its 2 * radius + 1 neighbours (edges repeat). The sum moves by one pixel per step through
     * the sums of the pixels entering (right half) and leaving (left half) the stack.
     */
    private void blurLine(int[] pixels, int start, int step, int n, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        int div = (radius + 1) * (radius + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            long sum = 0;
            long sumIn = 0;
            long sumOut = 0;
            for (int k = -radius; k <= radius + 1; k++) {
                int c = channel(line, k, n, shift);
                if (k <= radius) {
                    sum += (long) (radius + 1 - Math.abs(k)) * c;
                }
                if (k > 0) {
                    sumIn += c;
                } else {
                    sumOut += c;
                }
            }
            for (int i = 0; i < n; i++) {
                int value = (int) (sum / div);
                pixels[start + i * step] = (pixels[start + i * step] & ~(0xff << shift)) | (value << shift);
                sum += sumIn - sumOut;
                int entering = channel(line, i + 1, n, shift);
                sumIn += channel(line, i + radius + 2, n, shift) - entering;
                sumOut += entering - channel(line, i - radius, n, shift);
            }
        }
    }

    private static int channel(int[] line, int index, int n, int shift) {
        int clamped = index < 0 ? 0 : (index >= n ? n - 1 : index);
        return (line[clamped] >>> shift) & 0xff;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
