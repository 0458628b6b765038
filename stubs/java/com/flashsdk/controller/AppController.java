// Replacement for the com.flashsdk SDK (not served here): app settings (ads, language, theme, main colour) in SharedPreferences.
package com.flashsdk.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.flashsdk.R;
import com.flashsdk.subscription.controller.SubscriptionController;

public class AppController {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("flashsdk", Context.MODE_PRIVATE);
    }

    /** Ads are shown to users who have bought nothing. */
    public static boolean enableShowAds(Context context) {
        return !SubscriptionController.isPurchased(context);
    }

    /** True until a language was chosen. */
    public static boolean getSetAppLanguage(Context context) {
        return !prefs(context).contains("app_language");
    }

    public static String getAppLanguage(Context context) {
        return prefs(context).getString("app_language", "");
    }

    public static void setAppLanguage(Context context, String code) {
        prefs(context).edit().putString("app_language", code).apply();
    }

    public static boolean isLightMode(Context context) {
        return prefs(context).getBoolean("light_mode", true);
    }

    public static void setLightMode(Context context, boolean lightMode) {
        prefs(context).edit().putBoolean("light_mode", lightMode).apply();
    }

    public static int getAppMainColor(Context context) {
        return prefs(context).getInt("main_color", context.getColor(R.color.flash_main_color));
    }

    public static void setAppMainColor(Context context, int color) {
        prefs(context).edit().putInt("main_color", color).apply();
    }
}
