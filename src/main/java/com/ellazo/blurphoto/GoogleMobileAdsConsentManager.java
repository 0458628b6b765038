/*
 * Wraps one app-wide UMP ConsentInformation. gatherConsent first refreshes the consent status for
 * the given activity. When that succeeds, it lets UMP load and show the consent form only if the
 * status requires one. The failure path and the form path both end in the same listener call.
 */
package com.ellazo.blurphoto;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent for ads through the UMP API.
 */
public class GoogleMobileAdsConsentManager {

    /**
     * Created lazily by the first getInstance call; later calls ignore their context. Access is
     * not synchronized.
     */
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton does not hold the activity that
            // was passed in.
            instance = new GoogleMobileAdsConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Updates the consent info, then shows the form when required. The listener gets null on
     * success, else the update's or the form's error.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // Uses default request parameters, with no debug geography or age tag set.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError error) {
                                // UMP calls this with null when the form was dismissed normally or
                                // was not needed.
                                listener.consentGatheringComplete(error);
                            }
                        });
                    }
                }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError error) {
                        // The update failed, so no form is loaded and the error goes straight to
                        // the listener.
                        listener.consentGatheringComplete(error);
                    }
                });
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }
}
