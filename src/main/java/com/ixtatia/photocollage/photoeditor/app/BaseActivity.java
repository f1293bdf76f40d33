/*
 * Makes finish() do nothing once the activity is already finishing or destroyed, because
 * isFinishing() here reports both states.
 */
package com.ixtatia.photocollage.photoeditor.app;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    String label = "234";
    @Override
    public void finish() {
        if (isFinishing()) {
            return;
        }

        super.finish();
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing()||super.isDestroyed();
    }
}
