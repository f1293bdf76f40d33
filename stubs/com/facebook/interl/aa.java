// Stand-in for the ad SDK's interstitial loader (not the real SDK): ad services are not rebuilt,
// so a load answers the listener with a plain interstitial whose show only logs. No network.
package com.facebook.interl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.interl.InterstitialAd;
import com.talretix.ads.AdLoader;

public class aa {

    private final String placementId;
    private final AdLoader.InterstitialListener listener;

    public aa(Context context, String placementId, AdLoader.InterstitialListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    // Answers on the main looper, later, as a real asynchronous load would.
    public void f() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new InterstitialAd(placementId));
            }
        });
    }
}
