// Replacement for the com.flashsdk SDK (not served here): a picked media file.
package com.flashsdk.model;

import java.io.File;

public class MediaInfo {
    private final File file;

    public MediaInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
