// Stand-in for the ad SDK's banner ad loader (not the real SDK): ad services are not rebuilt,
// so a load answers the listener with a plain placeholder ad. No network.
package com.facebook.interl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.interl.BannerAd;
import com.facebook.ads.interl.BannerAdLoadListener;

public class u {

    private final BannerAdLoadListener listener;

    public u(Context context, String placementId, BannerAdLoadListener listener) {
        this.listener = listener;
    }

    // Answers on the main looper, later, as a real asynchronous load would.
    public void f() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new BannerAd());
            }
        });
    }
}
