// Replacement for the com.flashsdk SDK (not served here): dims disabled views.
package com.flashsdk.helper;

import android.view.View;

public class AlphaHelper {

    /** Full alpha when the view is enabled, 0.4 when disabled. */
    public static void setAlpha(View view) {
        view.setAlpha(view.isEnabled() ? 1f : 0.4f);
    }
}
