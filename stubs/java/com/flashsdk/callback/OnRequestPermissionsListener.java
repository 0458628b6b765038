// Replacement for the com.flashsdk SDK (not served here): result of a permission request.
package com.flashsdk.callback;

public interface OnRequestPermissionsListener {
    void onAllPermissionGranted(boolean isGranted);
}
