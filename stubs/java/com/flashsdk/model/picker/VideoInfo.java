// Replacement for the com.flashsdk SDK (not served here): a picked video file.
package com.flashsdk.model.picker;

import java.io.File;

public class VideoInfo {
    private final File file;

    public VideoInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
