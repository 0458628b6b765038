package com.ellazo.blurphoto.util;

import android.Manifest;
import android.os.Build;

/**
 * Storage permissions to ask for, as declared in the manifest: the media permissions from Android
 * 13 (API 33), read and write external storage before.
 */
public class PermissionUtils {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static boolean isMedia() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static String[] getListPermissionImages() {
        return isMedia() ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} : STORAGE.clone();
    }

    public static String[] getListPermissionVideo() {
        return isMedia() ? new String[]{Manifest.permission.READ_MEDIA_VIDEO} : STORAGE.clone();
    }

    public static String[] getListPermissionAll() {
        return isMedia() ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} : STORAGE.clone();
    }
}
