/*
 * Hosts a BitmapRenderer for the filter pipeline and offers a one-shot static path that runs a
 * filter over a bitmap offscreen and returns the result. The renderer is built during the
 * FilterHost constructor, using the default filter that constructor creates.
 */
package com.miritix.camera.android.filter.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.miritix.camera.android.filter.core.GPUImageFilter;
import com.miritix.camera.android.filter.render.FilterHost;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;

public class ImageGLController extends FilterHost<BitmapRenderer> {


    public ImageGLController(Context context) {
        super(context, false);
    }

    String debugTag = "testtetash";


    @Override
    public BitmapRenderer createRenderer(Context context) {
        return createBitmapRenderer(context);
    }

    public BitmapRenderer createBitmapRenderer(Context context) {
        return new BitmapRenderer(filter);
    }


    public static Bitmap applyFilter(Bitmap src, GPUImageFilter filter) {

        BitmapRenderer renderer = new BitmapRenderer(filter);
        renderer.setRotationAndFlip(Rotation.NORMAL, false, false);
        renderer.setScaleType(ScaleType.FIT_CENTER);

        DisplayUtils.OffscreenRenderer offscreenRenderer = new DisplayUtils.OffscreenRenderer(src.getWidth(), src.getHeight());
        offscreenRenderer.setRenderer(renderer);
        // The upload is only queued on the renderer's runOnDraw queue and happens at its next
        // onDrawFrame; passing false keeps the caller's bitmap from being recycled.
        renderer.loadBitmap(src, false);
        Bitmap bitmap = offscreenRenderer.getBitmap();
        // Once the bitmap has been read, the caller's filter is destroyed along with the
        // renderer's texture and the offscreen surface.
        filter.destroy();
        renderer.releaseTexture();
        offscreenRenderer.destroy();

        return bitmap;
    }

}
