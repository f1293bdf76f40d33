/*
 * Exposes one shared AdLoader whose three load methods each pass their arguments into a newly
 * built helper object and call its f method; only the native variant also passes a preferred icon
 * size.
 */
package com.talretix.ads;

import android.content.Context;

import com.facebook.ads.interl.BannerAdLoadListener;
import com.facebook.ads.interl.InterstitialAd;
import com.facebook.ads.interl.NativeAdLoadListener;
import com.facebook.interl.aa;
import com.facebook.interl.ag;
import com.facebook.interl.u;

public class AdLoader {

    /**
     * Private so that the holder's field is the only place an AdLoader is created.
     */
    private AdLoader() {
    }

    /**
     * Returns the same instance on every call; the JVM runs the holder's static initialization
     * once, with thread-safe class initialization.
     */
    public static AdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call builds a fresh object, so this class keeps no state between loads.
     */
    public void loadNativeAd(Context context, String placementId, int preferredIconSize, NativeAdLoadListener listener) {
        new ag(context, placementId, preferredIconSize, listener).f();
    }

    public void loadBannerAd(Context context, String placementId, BannerAdLoadListener listener) {
        new u(context, placementId, listener).f();
    }

    public void loadInterstitialAd(Context context, String placementId, InterstitialListener listener) {
        new aa(context, placementId, listener).f();
    }

    // Holder class so the instance is created lazily on first access.
    static class SingletonHolder {
        private static final AdLoader INSTANCE = new AdLoader();
    }

    public interface InterstitialListener {
        void onError();

        void onAdLoaded(InterstitialAd interstitialAd);

        void onAdClosed();
    }

}
