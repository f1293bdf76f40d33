// Stand-in for the ad SDK's BannerAd (not the real SDK): ad services are not rebuilt, so
// showAd puts a plain placeholder marked as an ad into the container.
package com.facebook.ads.interl;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAd {

    public void showAd(ViewGroup container) {
        showPlaceholder(container, "Ad", 50);
    }

    // The placeholder of both ad kinds: the word, heightDp high, across the container.
    static void showPlaceholder(ViewGroup container, String word, int heightDp) {
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText(word);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        int height = (int) (heightDp * container.getResources().getDisplayMetrics().density);
        container.removeAllViews();
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
