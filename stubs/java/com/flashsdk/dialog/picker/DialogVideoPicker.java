// Replacement for the com.flashsdk SDK (not served here): picks one video from the device's shared folders.
package com.flashsdk.dialog.picker;

import android.content.Context;

import com.flashsdk.R;
import com.flashsdk.callback.picker.OnVideoPickerListener;
import com.flashsdk.dialog.DialogFileList;
import com.flashsdk.model.picker.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogVideoPicker extends DialogFileList {
    private final OnVideoPickerListener listener;

    public DialogVideoPicker(OnVideoPickerListener listener) {
        super(R.string.flash_select_video, R.string.flash_no_videos);
        this.listener = listener;
    }

    @Override
    protected List<File> loadFiles(Context context) {
        List<File> files = new ArrayList<>();
        scanShared(new String[]{"mp4", "3gp", "mkv", "webm", "mov", "avi"}, files);
        return files;
    }

    @Override
    protected void onFileClick(File file) {
        dismiss();
        listener.onSuccessful(new VideoInfo(file));
    }
}
