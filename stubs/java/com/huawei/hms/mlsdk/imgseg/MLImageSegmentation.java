// Stand-in for Huawei ML Kit (not served here): a segmentation result.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {
    private final Bitmap foreground;

    MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    /** The image with its background pixels made transparent. */
    public Bitmap getForeground() {
        return foreground;
    }
}
