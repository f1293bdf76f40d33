// Stand-in for the ad SDK's InterstitialAd (not the real SDK): ad services are not rebuilt, so
// show only logs.
package com.facebook.ads.interl;

import android.util.Log;

public class InterstitialAd {

    private final String placementId;

    public InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void show() {
        Log.i("InterstitialAd", "interstitial placeholder shown for " + placementId);
    }
}
