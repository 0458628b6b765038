// Replacement for the com.flashsdk SDK (not served here): answer of the save-file confirmation.
package com.flashsdk.callback.picker;

import java.io.File;

public interface OnConfirmSaveFileListener {
    void onSaveFile(File file);

    void onWhatAnAdAndSaveFile(File file);

    void onRemoveAds();
}
