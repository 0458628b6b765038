// Replacement for the com.flashsdk SDK (not served here): string helpers.
package com.flashsdk.util;

import android.content.Context;

import com.flashsdk.R;

public class StringUtils {

    public static boolean isStringNull(String s) {
        return s == null || s.isEmpty();
    }

    /** Why the app asks for access to photos and videos. */
    public static String getPermissionInfoStorage(Context context) {
        return context.getString(R.string.permission_info_storage);
    }
}
