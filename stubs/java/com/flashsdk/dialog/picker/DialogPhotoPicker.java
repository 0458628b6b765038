// Replacement for the com.flashsdk SDK (not served here): picks one photo from the device's shared folders.
package com.flashsdk.dialog.picker;

import android.content.Context;

import com.flashsdk.R;
import com.flashsdk.callback.picker.OnPhotoPickerListener;
import com.flashsdk.dialog.DialogFileList;
import com.flashsdk.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogPhotoPicker extends DialogFileList {
    private final OnPhotoPickerListener listener;

    public DialogPhotoPicker(OnPhotoPickerListener listener) {
        super(R.string.flash_select_photo, R.string.flash_no_photos);
        this.listener = listener;
    }

    @Override
    protected List<File> loadFiles(Context context) {
        List<File> files = new ArrayList<>();
        scanShared(PHOTO_EXTENSIONS, files);
        return files;
    }

    @Override
    protected void onFileClick(File file) {
        dismiss();
        listener.onSuccessful(new MediaInfo(file));
    }
}
