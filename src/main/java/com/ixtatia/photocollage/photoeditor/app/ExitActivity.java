/*
 * First exit dialog over the gallery. It loads a native ad into its container. Tapping yes opens
 * ExitConfirmActivity under request code 40005 and passes that screen's answer back to its own
 * caller. Tapping no or pressing back reports RESULT_CANCELED and finishes. An interstitial is
 * requested after each of these actions, once the screen change has been started.
 */
package com.ixtatia.photocollage.photoeditor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.utils.AdManager;
import com.facebook.ads.interl.AdError;
import com.facebook.ads.interl.NativeAd;
import com.facebook.ads.interl.NativeAdLoadListener;

//退出图库选择界面的弹窗
public class ExitActivity extends BaseActivity {

    LinearLayout adLayout;//广告容器
    //广告加载回调
    private NativeAdLoadListener adListener = new NativeAdLoadListener() {
        @Override
        public void onAdLoaded(final NativeAd ad) {
            // The ad is shown through runOnUiThread, so the view is touched on the UI thread
            // whichever thread delivers the ad. Clicks and errors are ignored, so a failed load
            // just leaves the container empty.
            ExitActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(adLayout);//加载完成显示广告
                }
            });
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onError(AdError error) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);//加载布局

        // This must be assigned before loadNativeAd is called below, because the load callback
        // reads adLayout when the ad arrives.
        adLayout = findViewById(R.id.ad_layout);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 40005 must match the check in onActivityResult. This dialog stays open until the
                // confirm screen returns.
                ExitConfirmActivity.startForResult(ExitActivity.this, 40005);
                AdManager.getInstance().showInterstitial();
            }
        });
        //点击no或者点击back都返回结果0，结束ExitActivity
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                ExitActivity.this.finish();
                AdManager.getInstance().showInterstitial();
            }
        });

        AdManager.getInstance().loadNativeAd(adListener);//加载广告
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a back press in the confirm screen, becomes
        // RESULT_CANCELED. The caller therefore closes only when the user actually chose exit.
        if (requestCode == 40005) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        AdManager.getInstance().showInterstitial();
    }

    /**
     * The caller gets the answer in onActivityResult under the requestCode it passed;
     * GalleryActivity uses 60001.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ExitActivity.class), requestCode);
    }
}
