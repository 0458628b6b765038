/*
 * Centers a view in a RelativeLayout at a given size, then scales it up so its diagonal matches
 * the screen's diagonal, and returns that scale factor.
 */
package com.ellazo.blurphoto.helper;

import android.view.View;
import android.widget.RelativeLayout;

public class MethodHelper {

    public static float resizeAndScaleLayoutPreview(int screenWidth, int screenHeight, int width, int height, View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        double diagonalRoot = Math.sqrt(Math.pow(screenWidth, 2.0) + Math.pow(screenHeight, 2.0));
        double diagonalDraw = Math.sqrt(Math.pow(width, 2.0) + Math.pow(height, 2.0));
        // This is the ratio of the two diagonals. For example, a 1080x1920 screen (diagonal about
        // 2202.9) and a 540x960 view (about 1101.4) give a scale of 2.0.
        float scaleUp = (float) (diagonalRoot / diagonalDraw);

        if (width >= height) {
            // Each margin is half the free space on its axis, and goes negative when the view is
            // larger than the screen.
            layoutParams.leftMargin = layoutParams.rightMargin = (screenWidth - width) / 2;
            layoutParams.topMargin = layoutParams.bottomMargin = (screenHeight - height) / 2;
        } else {
            layoutParams.leftMargin = layoutParams.rightMargin = (screenWidth - width) / 2;
            layoutParams.topMargin = layoutParams.bottomMargin = (screenHeight - height) / 2;
        }

        view.setLayoutParams(layoutParams);
        view.requestLayout();
        view.setScaleX(scaleUp);
        view.setScaleY(scaleUp);
        return scaleUp;
    }
}
