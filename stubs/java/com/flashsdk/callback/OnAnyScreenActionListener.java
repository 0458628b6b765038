// Replacement for the com.flashsdk SDK (not served here): callback of a screen (dismissed, or any action taken).
package com.flashsdk.callback;

public interface OnAnyScreenActionListener {
    void onDismiss();

    void anyAction();
}
