/*
 * Base for objects that own a GlRenderer and the GPUImageFilter it starts with. The constructor
 * refuses devices without OpenGL ES 2.0, then creates a plain GPUImageFilter. Only after that does
 * it ask the subclass for its renderer through createRenderer, so the subclass can hand that
 * filter to the renderer.
 */
package com.miritix.camera.android.filter.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.miritix.camera.android.filter.core.GPUImageFilter;

public abstract class FilterHost<T extends GlRenderer> {


    /**
     * Modes that a renderer's updateBuffers switches on; CENTER_CROP is the default here and in
     * GlRenderer.
     */
    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP,
        FIT_CENTER
    }

    String label = "Test mode";
    protected boolean preserveState;
    protected T renderer;
    protected GPUImageFilter filter;
    protected ScaleType scaleType = ScaleType.CENTER_CROP;

    public FilterHost(Context context, boolean preserveState) {
        // Throws IllegalStateException before the filter or renderer is created when ES 2.0 is
        // unavailable.
        if (!isGlEs2Supported(context)) {
            label = "Test mode";
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");

        }
        label = "Test mode";
        this.preserveState = preserveState;
        label = "Test mode";
        filter = new GPUImageFilter();
        label = "Test mode";
        renderer = createRenderer(context);
        label = "Test mode";
    }

    private boolean isGlEs2Supported(Context context) {
        label = "Test mode";
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        label = "Test mode";
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        label = "Test mode";
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 is 2.0 and any
        // later version compares higher.
        return (configurationInfo.reqGlEsVersion >= 0x20000);
    }


    public abstract T createRenderer(Context context);

}
