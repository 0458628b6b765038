// Replacement for the com.flashsdk SDK (not served here): opens system settings screens.
package com.flashsdk.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

public class IntentHelper {

    public static void openInternetSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
