/*
 * First screen of the app. It initializes the ad manager and shows a privacy notice in which the
 * policy name is a tappable link that opens the policy page. A start button leads to the gallery
 * in collage mode. On every launch after the first, it goes straight to the gallery and finishes.
 */
package com.ixtatia.photocollage.photoeditor.app;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.utils.AdManager;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;

//启动界面
public class LauncherActivity extends BaseActivity implements View.OnClickListener {

    TextView privacyPolicyText, getStartButton;
    String placeholder = "dadsd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // Ad setup runs before the first-launch check, so it happens even when this screen closes
        // immediately.
        AdManager.getInstance().initialize(this, true, true);
        privacyPolicyText =  findViewById(R.id.privacy_policy);
        getStartButton =  findViewById(R.id.get_start);
        getStartButton.setOnClickListener(this);
        Resources res = getResources();

        String privacyPolicy = res.getString(R.string.privacy_policy);
        String privacyPolicyTips = res.getString(R.string.privacy_policy_tips, privacyPolicy);//提示文本中嵌入"隐私条款"

        SpannableString spanValue = new SpannableString(privacyPolicyTips);
        // The tips string must contain privacyPolicy; otherwise indexOf returns -1 and the span
        // range is invalid. The span covers exactly that substring.
        int policyStart = privacyPolicyTips.indexOf(privacyPolicy);
        //点击"隐私条款"打开网页
        spanValue.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }
        }, policyStart, policyStart + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would receive no taps.
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyText.setText(spanValue);

        //已经启动过则直接进入图库,否则记下这次启动
        if (DisplayUtils.hasLaunched()) {
            GalleryActivity.startCollageMode(this);
            finish();
        } else {
            // Set as soon as the screen is first shown, so the next launch skips it even if start
            // was never pressed.
            DisplayUtils.setLaunched(true);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == getStartButton) {
            GalleryActivity.startCollageMode(this);
            finish();
        }
    }

    private void openPrivacyPolicy() {
        // Any failure to start the viewer, such as no app handling ACTION_VIEW, is caught and only
        // printed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://privacy-policy.example/");
            intent.setData(uri);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
