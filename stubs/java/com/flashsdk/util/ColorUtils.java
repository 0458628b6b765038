// Replacement for the com.flashsdk SDK (not served here): colour resource lookup.
package com.flashsdk.util;

import android.content.Context;

public class ColorUtils {

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
