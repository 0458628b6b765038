// Stand-in for Google Mobile Ads (not served here): why an ad did not load, which this stand-in never gives.
package com.google.android.gms.ads;

public class LoadAdError {
}
