/*
 * Adapts GPUImage's filter group to this package's filter type: each lifecycle call and each draw
 * passes straight to one wrapped group. The constructor hands the group a new copy of the list, so
 * later changes to the caller's list leave the group alone, and removeFilter is how members change
 * afterwards.
 */
package com.miritix.camera.android.filter.core;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws its filters one after another through GPUImage's filter group, which it holds.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup group;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        group = new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup(
                new ArrayList<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter>(filters));
    }

    /**
     * Takes the filter out of the group, so destroying the group leaves it alive.
     */
    public void removeFilter(GPUImageFilter filter) {
        group.getFilters().remove(filter);
        // The group draws from its merged list rather than from getFilters(), so that list is
        // rebuilt after every change to the members.
        group.updateMergedFilters();
    }

    @Override
    public void onInit() {
        group.ifNeedInit();
    }

    @Override
    public void onDestroy() {
        group.destroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // super keeps this filter's own size in step first, then the group resizes its members.
        group.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        group.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
