// Replacement for the com.flashsdk SDK (not served here): callback carrying an int action.
package com.flashsdk.callback;

public interface OnIntActionListener {
    void onAction(int action);
}
