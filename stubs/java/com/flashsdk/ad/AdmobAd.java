// Replacement for the com.flashsdk SDK (not served here): places banner/native ads and loads interstitials for users who have not paid.
package com.flashsdk.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flashsdk.R;
import com.flashsdk.ad.callback.OnInterstitialAdLoaded;
import com.flashsdk.ad.callback.OnLoadAdListener;
import com.flashsdk.controller.AppController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobAd {

    /** An adaptive banner across the screen width. */
    public static void loadAdmobBanner(Activity activity, FrameLayout container, String adId) {
        loadAdmobBanner(activity, container, getAdSize(activity), adId, false, null, false);
    }

    /**
     * A banner of the given size in the container; for a paid user the container is emptied and
     * hidden instead. The two flags pick banner styles this replacement does not have.
     */
    public static void loadAdmobBanner(Activity activity, FrameLayout container, AdSize adSize, String adId,
                                       boolean collapsible, OnLoadAdListener listener, boolean showLoading) {
        load(activity, container, adSize, adId, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                adSize.getHeightInPixels(activity), Gravity.CENTER), listener);
    }

    /**
     * A medium-rectangle ad centred in the container with the given padding. The two flags pick
     * native templates this replacement does not have.
     */
    public static void loadAdmobNative(Activity activity, FrameLayout container, String adId, boolean largeTemplate,
                                       boolean darkTemplate, int padding, OnLoadAdListener listener) {
        container.setPadding(padding, padding, padding, padding);
        AdSize size = AdSize.MEDIUM_RECTANGLE;
        load(activity, container, size, adId, new FrameLayout.LayoutParams(size.getWidthInPixels(activity),
                size.getHeightInPixels(activity), Gravity.CENTER), listener);
    }

    private static void load(Activity activity, FrameLayout container, AdSize adSize, String adId,
                             FrameLayout.LayoutParams params, OnLoadAdListener listener) {
        container.removeAllViews();
        if (!AppController.enableShowAds(activity)) {
            container.setVisibility(View.GONE);
            if (listener != null) listener.onAdRemoved();
            return;
        }
        container.setVisibility(View.VISIBLE);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adId);
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) listener.onAdFailedToLoad();
            }
        });
        container.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads an interstitial (only while ads are on) and hands it to the listener. */
    public static void loadAdmobInterstitial(Activity activity, OnInterstitialAdLoaded listener) {
        if (!AppController.enableShowAds(activity)) return;
        InterstitialAd.load(activity, activity.getString(R.string.flash_ad_id_interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        listener.onAdLoaded(ad);
                    }
                });
    }

    /** An anchored adaptive banner size for the screen width. */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
    }
}
