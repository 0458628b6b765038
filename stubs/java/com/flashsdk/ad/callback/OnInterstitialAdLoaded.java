// Replacement for the com.flashsdk SDK (not served here): hands over a loaded interstitial ad.
package com.flashsdk.ad.callback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface OnInterstitialAdLoaded {
    void onAdLoaded(InterstitialAd ad);
}
