// Replacement for the com.flashsdk SDK (not served here): the folder where results are saved, in SharedPreferences.
package com.flashsdk.controller;

import android.content.Context;
import android.os.Environment;

public class FileController {

    /** Stores the location only when none is stored yet. */
    public static void setSavedLocation(Context context, String path) {
        if (!AppController.prefs(context).contains("saved_location")) updateSavedLocation(context, path);
    }

    /** Stores the location, replacing any previous one. */
    public static void updateSavedLocation(Context context, String path) {
        AppController.prefs(context).edit().putString("saved_location", path).apply();
    }

    /** The stored location, or the public Downloads folder when none is stored. */
    public static String getSavedLocation(Context context) {
        return AppController.prefs(context).getString("saved_location",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
    }
}
