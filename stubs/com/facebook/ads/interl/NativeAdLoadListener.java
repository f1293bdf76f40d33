// Stand-in for the ad SDK's native ad listener (not the real SDK): ad services are not rebuilt.
package com.facebook.ads.interl;

public interface NativeAdLoadListener {
    void onAdLoaded(NativeAd ad);

    void onAdClicked();

    void onError(AdError error);
}
