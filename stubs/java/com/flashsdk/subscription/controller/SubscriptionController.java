// Replacement for the com.flashsdk SDK (not served here): purchase flags (monthly, yearly, lifetime) in SharedPreferences.
package com.flashsdk.subscription.controller;

import android.content.Context;

import com.flashsdk.controller.AppController;

public class SubscriptionController {

    public static void setPurchasedMonthly(Context context, boolean purchased) {
        AppController.prefs(context).edit().putBoolean("purchased_monthly", purchased).apply();
    }

    public static void setPurchasedYearly(Context context, boolean purchased) {
        AppController.prefs(context).edit().putBoolean("purchased_yearly", purchased).apply();
    }

    public static void setPurchasedLifetime(Context context, boolean purchased) {
        AppController.prefs(context).edit().putBoolean("purchased_lifetime", purchased).apply();
    }

    /** True when any of the three plans is owned. */
    public static boolean isPurchased(Context context) {
        android.content.SharedPreferences p = AppController.prefs(context);
        return p.getBoolean("purchased_monthly", false) || p.getBoolean("purchased_yearly", false)
                || p.getBoolean("purchased_lifetime", false);
    }
}
