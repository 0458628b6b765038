// Replacement for the com.flashsdk SDK (not served here): Android version checks.
package com.flashsdk.util;

import android.os.Build;

public class AndroidUtils {

    /** True on Android 11 (API 30) and later. */
    public static boolean isAndroid30() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
