// Replacement for the com.flashsdk SDK (not served here): dp to pixel conversion.
package com.flashsdk.util;

import android.content.Context;

public class DPIUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
