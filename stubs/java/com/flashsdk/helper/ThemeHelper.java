// Replacement for the com.flashsdk SDK (not served here): paints views in the light/dark theme and the app's main colour.
package com.flashsdk.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flashsdk.R;
import com.flashsdk.controller.AppController;
import com.flashsdk.util.DPIUtils;
import com.flashsdk.view.LoadingView;

public class ThemeHelper {

    private static int themed(Context context, int light, int dark) {
        return context.getColor(AppController.isLightMode(context) ? light : dark);
    }

    private static int text(Context context) {
        return themed(context, R.color.flash_text_light, R.color.flash_text_dark);
    }

    private static int fill(Context context) {
        return themed(context, R.color.flash_fill_light, R.color.flash_fill_dark);
    }

    public static void setBackground(Context context, View view) {
        view.setBackgroundColor(themed(context, R.color.flash_background_light, R.color.flash_background_dark));
    }

    /** A rounded fill in the theme's fill colour. */
    public static void setBackgroundFill(Context context, View view) {
        setBackgroundFill(context, view, 0);
    }

    /** A rounded fill of the given colour (0 = the theme's fill colour). */
    public static void setBackgroundFill(Context context, View view, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DPIUtils.dpToPx(context, 8));
        gd.setColor(color == 0 ? fill(context) : color);
        view.setBackground(gd);
    }

    public static void setBackgroundFooter(Context context, View view) {
        view.setBackgroundColor(fill(context));
    }

    public static void setBackgroundHeader(Context context, View view) {
        view.setBackgroundColor(fill(context));
    }

    public static void setBackgroundLine(Context context, View view) {
        view.setBackgroundColor(AppController.getAppMainColor(context));
    }

    /** A gray dashed horizontal line. */
    public static void setBackgroundLineDash(Context context, View view) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.LINE);
        gd.setStroke(DPIUtils.dpToPx(context, 1), context.getColor(R.color.flash_gray), DPIUtils.dpToPx(context, 4), DPIUtils.dpToPx(context, 4));
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(gd);
    }

    public static void setImageViewBlack(Context context, ImageView view) {
        view.setColorFilter(text(context));
    }

    public static void setImageViewColor(Context context, ImageView view) {
        view.setColorFilter(AppController.getAppMainColor(context));
    }

    public static void setImageViewGray(Context context, ImageView view) {
        view.setColorFilter(context.getColor(R.color.flash_gray));
    }

    public static void setTextViewBlack(Context context, TextView view) {
        view.setTextColor(text(context));
    }

    public static void setTextViewGray(Context context, TextView view) {
        view.setTextColor(context.getColor(R.color.flash_gray));
    }

    public static void setTextViewColor(Context context, TextView view) {
        view.setTextColor(AppController.getAppMainColor(context));
    }

    public static void setSeekBar(Context context, SeekBar seekBar) {
        tint(seekBar, AppController.getAppMainColor(context));
    }

    public static void setSeekBarBlack(Context context, SeekBar seekBar) {
        tint(seekBar, text(context));
    }

    private static void tint(SeekBar seekBar, int color) {
        ColorStateList list = ColorStateList.valueOf(color);
        seekBar.setProgressTintList(list);
        seekBar.setThumbTintList(list);
    }

    public static void setLoadingView(Context context, LoadingView view) {
        view.setStrokeColor(AppController.getAppMainColor(context));
    }
}
