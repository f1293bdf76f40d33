/*
 * Shows the photo that was just saved, reports whether the user chose to continue, and shows a
 * native ad when one loads. start opens this screen for a result and passes the image Uri in an
 * extra. onCreate decodes that Uri into the image view and registers a listener that puts any
 * loaded ad into the ad layout. Back returns RESULT_CANCELED and the continue button returns
 * RESULT_OK. Each exit path also calls AdManager release.
 */
package com.ixtatia.photocollage.photoeditor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.utils.AdManager;
import com.facebook.ads.interl.AdError;
import com.facebook.ads.interl.NativeAd;
import com.facebook.ads.interl.NativeAdLoadListener;

import java.io.IOException;

public class PhotoSaveCompleteActivity extends BaseActivity {


    private LinearLayout adLayout;
    private TextView continueButton;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sava_complete_activity);
        initViews();
        loadImage();
        initAd();
        AdManager.getInstance().addAdLoadListener(adLoadListener);
    }

    private void loadImage() {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        // The key must match the one start writes; a missing extra or an IOException while
        // decoding leaves the image view empty.
        Uri uri = intent.getParcelableExtra("intent_uri");
        if (uri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                AdManager.getInstance().release();
            }
        });
        imageView = findViewById(R.id.img);
        adLayout = findViewById(R.id.ad_layout);
        continueButton = findViewById(R.id.continueBT);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that the calling activity receives it in
                // onActivityResult.
                setResult(Activity.RESULT_OK);
                finish();
                AdManager.getInstance().release();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        AdManager.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when the screen is destroyed without back or continue, so the ad listener goes.
        AdManager.getInstance().release();
    }

    public static void start(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(activity, PhotoSaveCompleteActivity.class);
        intent.putExtra("intent_uri", uri);
        activity.startActivityForResult(intent, requestCode);
    }


    private NativeAdLoadListener adLoadListener = new NativeAdLoadListener() {
        @Override
        public void onAdLoaded(final NativeAd ad) {
            // Adding the ad to the layout changes views, which must happen on the UI thread, so
            // the call is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(adLayout);
                }
            });
        }

        @Override
        public void onError(AdError adError) {

        }

        @Override
        public void onAdClicked() {
        }
    };

    private void initAd() {

    }
}
