// Replacement for the com.flashsdk SDK (not served here): videos chosen in the video picker.
package com.flashsdk.callback.picker;

import com.flashsdk.model.picker.VideoInfo;

import java.util.ArrayList;

public interface OnVideoPickerListener {
    void onSuccessful(VideoInfo videoInfo);

    void onSuccessful(ArrayList<VideoInfo> videoInfos);
}
