/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: ads are a service, and this one
 * serves none. Only the members the app calls are here.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
