// Stand-in for the ad SDK's banner ad listener (not the real SDK): ad services are not rebuilt.
package com.facebook.ads.interl;

public interface BannerAdLoadListener {
    void onAdLoaded(BannerAd ad);

    void onAdClicked();

    void onError(AdError error);
}
