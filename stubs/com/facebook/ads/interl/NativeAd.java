// Stand-in for the ad SDK's NativeAd (not the real SDK): ad services are not rebuilt, so
// showAd puts a plain placeholder marked as an ad into the container.
package com.facebook.ads.interl;

import android.view.ViewGroup;

public class NativeAd {

    public void showAd(ViewGroup container) {
        BannerAd.showPlaceholder(container, "Advertisement", 120);
    }
}
