// Replacement for the com.flashsdk SDK (not served here): bitmap blur in plain Java (three box-blur passes per axis).
package com.flashsdk.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapEffectUtils {

    /** A new blurred copy of the bitmap; a larger radius blurs more, radius <= 0 gives a plain copy. */
    public static Bitmap toBlur(Context context, Bitmap bitmap, int radius) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius <= 0) return out;
        int w = out.getWidth(), h = out.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        out.getPixels(a, 0, w, 0, 0, w, h);
        for (int i = 0; i < 3; i++) {
            boxBlurTranspose(a, b, w, h, radius);
            boxBlurTranspose(b, a, h, w, radius);
        }
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    /** Box-blurs each row of src (w x h) with a sliding window and writes it transposed into dst (h x w). */
    private static void boxBlurTranspose(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w, sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xFF;
                sg += (p >> 8) & 0xFF;
                sb += p & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | sb / div;
                int in = src[row + Math.min(x + r + 1, w - 1)], out = src[row + Math.max(x - r, 0)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                sg += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                sb += (in & 0xFF) - (out & 0xFF);
            }
        }
    }
}
