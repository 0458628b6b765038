/*
 * Starts the Mobile Ads SDK when the process starts and keeps at most one app-open ad preloaded.
 * showAdIfAvailable hands that ad out once, then starts loading the next. Whether ads show at all
 * is checked through AppController both when loading and when showing.
 */
package com.ellazo.blurphoto;

import android.app.Activity;
import android.app.Application;

import com.flashsdk.controller.AppController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad loaded while ads are enabled and shows it on request.
 */
public class MyApplication extends Application {

    private AppOpenAd appOpenAd;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        loadAd();
    }

    private void loadAd() {
        // Skips when an ad is already waiting or ads are off. A failed load has no handler, so
        // appOpenAd stays null until the next loadAd call.
        if (appOpenAd != null || !AppController.enableShowAds(this)) {
            return;
        }
        AppOpenAd.load(this, getString(R.string.ad_id_open_app), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Stored for the next showAdIfAvailable call.
                appOpenAd = ad;
            }
        });
    }

    /**
     * Shows the loaded ad; after its dismissal reports dismissed, then complete, and loads the
     * next. Without an ad (or with ads off) reports complete at once.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (appOpenAd == null || !AppController.enableShowAds(this)) {
            listener.onShowAdComplete();
            // Started even without a shown ad, so a later call may find one ready.
            loadAd();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Cleared first: an ad is shown only once.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The dismissal callback fires before completion; the reload starts afterwards.
                listener.onAdDismissedFullScreenContent();
                listener.onShowAdComplete();
                loadAd();
            }
        });
        ad.show(activity);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();

        void onAdDismissedFullScreenContent();
    }
}
