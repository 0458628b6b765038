/*
 * Picks the storage or media read permissions to request for the running Android version; each
 * getter returns a new array.
 */
package com.ellazo.blurphoto.util;

import android.Manifest;
import android.os.Build;

/**
 * Storage permissions to ask for, as declared in the manifest: the media permissions from Android
 * 13 (API 33), read external storage from Android 11 (API 30), read and write before.
 */
public class PermissionUtils {
    /**
     * Index 0 is the read permission, which storage() keeps alone from API 30.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static boolean isMedia() {
        // TIRAMISU is API 33, where the per-media permissions apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Write access has no effect from Android 11, so the manifest declares it only before.
     */
    private static String[] storage() {
        // A clone, so a caller that changes the returned array cannot alter the shared constant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new String[]{STORAGE[0]} : STORAGE.clone();
    }

    public static String[] getListPermissionImages() {
        return isMedia() ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} : storage();
    }

    public static String[] getListPermissionVideo() {
        return isMedia() ? new String[]{Manifest.permission.READ_MEDIA_VIDEO} : storage();
    }

    public static String[] getListPermissionAll() {
        return isMedia() ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} : storage();
    }
}
