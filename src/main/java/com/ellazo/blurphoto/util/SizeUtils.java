/*
 * Fits the view's aspect ratio inside the image. One side keeps the image size, and the other side
 * is derived from the view's ratio.
 */
package com.ellazo.blurphoto.util;

public class SizeUtils {

    public static int getSizeHeight(float widthImage, float heightImage, float widthView, float heightView) {
        boolean isWidth = (widthImage / heightImage) < (widthView / heightView);
        if(isWidth){
            // This branch runs when the image is narrower in ratio than the view, so the width is
            // kept and the height follows. For example, image 1000x2000 with view 1080x1920 gives
            // height 1920*(1000/1080) = 1777.
            return (int) (heightView * (widthImage / widthView));
        }else {
            return (int) heightImage;
        }

    }

    public static int getSizeWidth(float widthImage, float heightImage, float widthView, float heightView) {
        boolean isWidth = (widthImage / heightImage) < (widthView / heightView);
        if(isWidth){
            return (int) widthImage;
        }else {
            return (int) (widthView * (heightImage / heightView));
        }
    }
}
