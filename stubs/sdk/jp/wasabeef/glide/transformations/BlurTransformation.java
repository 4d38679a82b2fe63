// Stand-in for glide-transformations 2.x BlurTransformation (jp.wasabeef), which no registry
// serves (the served 1.0.6 needs RenderScript support classes). It keeps the one API the app
// calls, new BlurTransformation(context, radius) handed to Glide 3's bitmapTransform(...), and
// blurs in plain Java: three box-blur passes over the pixels, which approximate a Gaussian blur.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private static final int PASSES = 3;

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = Math.max(0, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int boxRadius = radius / 2;
        // A radius of 0 or 1 gives a box radius of 0, so the source bitmap comes back unblurred;
        // the library always draws the source into a new bitmap and blurs it, even at radius 1.
        if (boxRadius == 0 || width == 0 || height == 0) {
            return toTransform;
        }
        int[] pixels = new int[width * height];
        int[] scratch = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            blurLines(pixels, scratch, height, width, 1, width, boxRadius);  // rows
            blurLines(scratch, pixels, width, height, width, 1, boxRadius);  // columns
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages every pixel of each line with its r neighbours on either side, per ARGB channel,
     * using a running sum; pixels past the ends of a line repeat the edge pixel.
     */
    private static void blurLines(int[] src, int[] dst, int lines, int length, int step,
                                  int lineStride, int r) {
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[base + clamp(k, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int j = 0; j < length; j++) {
                dst[base + j * step] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int out = src[base + clamp(j - r, length) * step];
                int in = src[base + clamp(j + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public String getId() {
        return "jp.wasabeef.glide.transformations.BlurTransformation(radius=" + radius + ")";
    }
}
