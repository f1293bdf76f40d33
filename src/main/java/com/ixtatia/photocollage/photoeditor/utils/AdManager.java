/*
 * Sends every ad request through AdLoader from a process-wide singleton. Each request carries a
 * fixed placement id and the context kept by initialize, or the app context when initialize has
 * not run. addAdLoadListener wraps the caller's native listener and passes on callbacks only while
 * that listener is still the current one; a later add or a release changes that. showInterstitial
 * loads and shows in one call, so the interstitial appears whenever its load completes.
 */
package com.ixtatia.photocollage.photoeditor.utils;

import android.content.Context;

import com.facebook.ads.interl.AdError;
import com.facebook.ads.interl.BannerAdLoadListener;
import com.facebook.ads.interl.InterstitialAd;
import com.facebook.ads.interl.NativeAd;
import com.facebook.ads.interl.NativeAdLoadListener;
import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.talretix.ads.AdLoader;

// Loads every ad of the app through AdLoader.
public class AdManager {

    private static final String NATIVE_PLACEMENT_ID = "collage_native";
    private static final String BANNER_PLACEMENT_ID = "collage_banner";
    private static final String INTERSTITIAL_PLACEMENT_ID = "collage_interstitial";
    private static final int NATIVE_ICON_SIZE = 64;

    private static AdManager instance;

    private Context context;
    // The save-complete screen's listener; release drops it so a late load no longer reaches it.
    private NativeAdLoadListener nativeListener;

    private AdManager() {
    }

    /**
     * synchronized so that two threads arriving first cannot create two instances.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Only the context is kept: nothing in the callers tells what the two flags mean.
    public void initialize(Context context, boolean flag1, boolean flag2) {
        // The application context is kept rather than the given one, so the singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    private Context getContext() {
        // Falls back to the app-wide context when initialize was never called, so loads also work
        // before it.
        return context != null ? context : CollageApp.getAppContext();
    }

    public void loadNativeAd(NativeAdLoadListener listener) {
        AdLoader.getInstance().loadNativeAd(getContext(), NATIVE_PLACEMENT_ID, NATIVE_ICON_SIZE, listener);
    }

    public void loadBannerAd(BannerAdLoadListener listener) {
        AdLoader.getInstance().loadBannerAd(getContext(), BANNER_PLACEMENT_ID, listener);
    }

    // Setting the listener loads a banner for it.
    public void setAdListener(BannerAdLoadListener listener) {
        loadBannerAd(listener);
    }

    // Adding the listener loads a native ad for it, delivered unless release came first.
    public void addAdLoadListener(final NativeAdLoadListener listener) {
        // Only one native listener is current at a time: adding another means callbacks meant for
        // the earlier one are dropped.
        nativeListener = listener;
        loadNativeAd(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // The check compares identity, so it fails after release or after a newer
                // addAdLoadListener, and the callback is then dropped without notice.
                if (nativeListener == listener) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClicked() {
                if (nativeListener == listener) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onError(AdError error) {
                if (nativeListener == listener) {
                    listener.onError(error);
                }
            }
        });
    }

    public void showInterstitial() {
        // Every call starts a new load. The ad is shown as soon as it arrives, and errors and
        // closing are ignored.
        AdLoader.getInstance().loadInterstitialAd(getContext(), INTERSTITIAL_PLACEMENT_ID, new AdLoader.InterstitialListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Only the native path is affected; a banner or interstitial load that has already started
     * still delivers.
     */
    public void release() {
        nativeListener = null;
    }
}
