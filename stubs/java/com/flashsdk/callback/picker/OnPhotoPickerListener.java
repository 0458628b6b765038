// Replacement for the com.flashsdk SDK (not served here): photos chosen in the photo picker.
package com.flashsdk.callback.picker;

import com.flashsdk.model.MediaInfo;

import java.util.ArrayList;

public interface OnPhotoPickerListener {
    void onSuccessful(MediaInfo mediaInfo);

    void onSuccessful(ArrayList<MediaInfo> mediaInfo);
}
