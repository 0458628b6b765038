// Replacement for the com.flashsdk SDK (not served here): sizes a view to fit its content in a parent.
package com.flashsdk.helper.view;

import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    /** Sets the view's size to the content's aspect ratio, as large as fits inside the parent. */
    public static void setViewFitParent(Size parent, Size content, View view) {
        float scale = Math.min((float) parent.getWidth() / content.getWidth(), (float) parent.getHeight() / content.getHeight());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.round(content.getWidth() * scale);
        params.height = Math.round(content.getHeight() * scale);
        view.setLayoutParams(params);
    }
}
