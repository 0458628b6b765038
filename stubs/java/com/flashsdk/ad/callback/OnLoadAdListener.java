// Replacement for the com.flashsdk SDK (not served here): outcome of placing an ad in a container.
package com.flashsdk.ad.callback;

public interface OnLoadAdListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdRemoved();
}
