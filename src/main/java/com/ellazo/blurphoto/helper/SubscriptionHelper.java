/*
 * Gates the subscription dialog on network access and checks purchase signatures through the SDK's
 * Security class. With a connection, the dialog is shown under a fixed tag. Without one, a popup
 * offers to open the system internet settings.
 */
package com.ellazo.blurphoto.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ellazo.blurphoto.R;
import com.ellazo.blurphoto.dialog.DialogSubscription;
import com.flashsdk.helper.IntentHelper;
import com.flashsdk.subscription.Security;
import com.flashsdk.util.DialogUtils;
import com.flashsdk.util.NetworkUtils;
import com.flashsdk.view.popup.PopupView;

import java.io.IOException;

public class SubscriptionHelper {

    public static void showDialogSubscription(final Activity activity, FragmentManager fm, DialogSubscription dialogSubscription) {
        if (NetworkUtils.isInternetConnected(activity)) {
            // The tag passed to the check matches the one given to show, so both refer to the same
            // fragment entry in the FragmentManager.
            if (DialogUtils.enableShowDialogFragment(fm, "DialogSubscription")) {
                dialogSubscription.show(fm, "DialogSubscription");
            }
        } else {
            final PopupView popup = new PopupView(activity);
            popup.show();
            popup.setDone(activity.getString(R.string.error_internet),
                    activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is dismissed before the app moves to the settings screen.
                            popup.dismiss();
                            IntentHelper.openInternetSettings(activity);
                        }
                    });
        }
    }

    /**
     * Any IOException from verification is reported as an invalid signature, so callers only ever
     * handle a boolean.
     */
    public static boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(
                    "YOUR_BASE64_ENCODED_PUBLIC_KEY",
                    signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

}
