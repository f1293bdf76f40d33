/*
 * Adds to GPUImage's filter a public init, an input-size hook and an optional intensity uniform.
 * The constructor scans the fragment shader text once to decide whether intensity is supported.
 * onInit looks up the uniform's location after the program is linked, and onInitialized pushes the
 * stored value, so setIntensity works both before and after init.
 */
package com.miritix.camera.android.filter.core;

import android.opengl.GLES20;

import java.util.regex.Pattern;

/**
 * GPUImage's filter with the members the renderers call. A fragment shader that declares a float
 * uniform named intensity supports intensity; the value (default 1.0) is set on that uniform.
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    /**
     * Example: "uniform mediump float intensity;" matches, while "uniform vec4 intensity;" or a
     * uniform named intensity2 does not.
     */
    private static final Pattern INTENSITY_UNIFORM =
            Pattern.compile("uniform\\s+(?:(?:lowp|mediump|highp)\\s+)?float\\s+intensity\\s*;");

    private final boolean supportIntensity;
    private float intensity = 1.0f;
    private int intensityLocation = -1;
    protected int cameraWidth, cameraHeight;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // find searches the whole text, so the declaration can sit on any line of the shader.
        supportIntensity = INTENSITY_UNIFORM.matcher(fragmentShader).find();
    }

    /**
     * Builds the program on the current GL context, unless it is built already.
     */
    public void init() {
        ifNeedInit();
    }

    @Override
    public void onInit() {
        super.onInit();
        if (supportIntensity) {
            // Looked up only when the scan matched; otherwise the location stays -1 and is never
            // used.
            intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (supportIntensity) {
            setFloat(intensityLocation, intensity);
        }
    }

    /**
     * The size of the input image as it is drawn.
     */
    public void onCameraSizeChanged(int width, int height) {
        cameraWidth = width;
        cameraHeight = height;
    }

    public boolean isSupportIntensity() {
        return supportIntensity;
    }

    public float getIntensity() {
        return intensity;
    }

    /**
     * The uniform is set at the next draw; before init the value is kept for onInitialized.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (supportIntensity && isInitialized()) {
            setFloat(intensityLocation, intensity);
        }
    }
}
