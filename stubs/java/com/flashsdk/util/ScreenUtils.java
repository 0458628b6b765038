// Replacement for the com.flashsdk SDK (not served here): screen metrics.
package com.flashsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether the SDK's screens, where the app measures its views, are full-screen windows (DialogUtils.THEME). */
    public static boolean isFullScreen(Activity activity) {
        TypedArray theme = activity.obtainStyledAttributes(DialogUtils.THEME, new int[]{android.R.attr.windowFullscreen});
        boolean fullScreen = theme.getBoolean(0, false);
        theme.recycle();
        return fullScreen;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
