// Stand-in for Huawei ML Kit (not served here): segmentation without the model: keeps pixels unlike the border's average colour.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

public class MLImageSegmentationAnalyzer {
    /** RGB distance from the border colour above which a pixel counts as foreground. */
    private static final int THRESHOLD = 60;

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        // The result carries only the foreground; the real one also offers masks and a grayscale
        // image.
        return new Task<>(() -> new MLImageSegmentation(foreground(frame.readBitmap())));
    }

    private static Bitmap foreground(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0, n = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += Color.red(px[i]);
                g += Color.green(px[i]);
                b += Color.blue(px[i]);
                n++;
            }
        }
        for (int i = 0; i < px.length; i++) {
            long dr = Color.red(px[i]) - r / n, dg = Color.green(px[i]) - g / n, db = Color.blue(px[i]) - b / n;
            if (dr * dr + dg * dg + db * db <= THRESHOLD * THRESHOLD) {
                px[i] = Color.TRANSPARENT;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }
}
