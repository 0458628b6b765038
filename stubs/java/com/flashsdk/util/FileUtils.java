// Replacement for the com.flashsdk SDK (not served here): file name helpers.
package com.flashsdk.util;

import java.io.File;

public class FileUtils {

    /** The text after the name's last dot, case kept; "" when there is none. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
