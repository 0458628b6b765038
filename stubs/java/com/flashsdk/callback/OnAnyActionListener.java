// Replacement for the com.flashsdk SDK (not served here): callback for an action that succeeds or fails.
package com.flashsdk.callback;

public interface OnAnyActionListener {
    void onSuccessful();

    void onFailure();
}
