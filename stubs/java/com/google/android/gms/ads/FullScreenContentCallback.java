// Stand-in for Google Mobile Ads (not served here): full-screen ad show/dismiss events.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
