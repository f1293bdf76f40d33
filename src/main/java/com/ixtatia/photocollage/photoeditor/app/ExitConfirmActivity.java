/*
 * Second exit dialog. The exit button returns RESULT_OK so the callers close in turn. Cancel and
 * back return RESULT_CANCELED. A native ad loads into the layout's ad container meanwhile. Unlike
 * cancel, the exit button does not request an interstitial.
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

//弹窗确定是否真要退出
public class ExitConfirmActivity extends BaseActivity {

    LinearLayout adLayout;
    private NativeAdLoadListener adListener = new NativeAdLoadListener() {
        @Override
        public void onAdLoaded(final NativeAd ad) {
            // The ad is shown on the UI thread whichever thread delivers it. Errors and clicks are
            // ignored, so a failed load leaves the container empty.
            ExitConfirmActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(adLayout);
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
        setContentView(R.layout.exit_confirm_activity);//加载弹窗布局

        adLayout = findViewById(R.id.ad_layout);//广告容器

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {//点cancel取消关闭
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                ExitConfirmActivity.this.finish();
                AdManager.getInstance().showInterstitial();
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {//点exit关闭
            @Override
            public void onClick(View v) {
                // ExitActivity turns this RESULT_OK into its own RESULT_OK, and GalleryActivity
                // finishes when it receives RESULT_OK under 60001.
                setResult(Activity.RESULT_OK);
                ExitConfirmActivity.this.finish();
            }
        });

        AdManager.getInstance().loadNativeAd(adListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
        AdManager.getInstance().showInterstitial();
    }

    /**
     * The answer arrives in the caller's onActivityResult under requestCode; ExitActivity uses
     * 40005.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ExitConfirmActivity.class), requestCode);
    }
}
