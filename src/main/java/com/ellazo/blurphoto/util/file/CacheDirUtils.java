/*
 * Builds path strings inside a "video" folder of the app's external cache directory: a fixed
 * "copy" name that keeps a source file's extension, or a millisecond-timestamp name ending in
 * .mp4.
 */
package com.ellazo.blurphoto.util.file;

import android.content.Context;

import com.flashsdk.util.FileUtils;

import java.io.File;

public class CacheDirUtils {
    private static String getCacheLocation(Context context) {
        return context.getExternalCacheDir().getPath();
    }

    public static String getPathVideoParent(Context context) {
        return getCacheLocation(context) + File.separator + "video";
    }

    public static String getPathVideoCopy(Context context, File file) {
        return getPathVideoParent(context) + File.separator + "copy." + FileUtils.getFileExtension(file);
    }

    public static String getPathVideoMultiName(Context context) {
        // Two calls in the same millisecond return the same path.
        return getPathVideoParent(context) + File.separator + System.currentTimeMillis() + ".mp4";
    }
}
