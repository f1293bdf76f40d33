/*
 * Renders one bitmap as a GL texture through the current GPUImageFilter, for an on-screen or
 * offscreen host. loadBitmap records the image size and queues the texture upload on the inherited
 * runOnDraw queue, which onDrawFrame drains on the GL thread before drawing. onSurfaceChanged and
 * the upload both call updateBuffers, which rebuilds the vertex and texture-coordinate buffers
 * from the output size, image size, rotation and scale type. fitToView supplies the fitted size
 * that the filter receives as its camera size. Filter swaps and texture deletion are also queued,
 * so their GL calls run on the rendering thread.
 */
package com.miritix.camera.android.filter.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.miritix.camera.android.filter.core.GPUImageFilter;
import com.miritix.camera.android.filter.core.GPUImageFilterGroup;
import com.miritix.camera.android.filter.render.FilterHost;
import com.miritix.camera.android.filter.render.GlRenderer;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;
import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BitmapRenderer extends GlRenderer {

    int extraValue = 34;

    /**
     * -1 means no texture; passing it to OpenGlUtils.loadTexture makes the library create a new
     * texture instead of reusing an id.
     */
    protected int textureId = -1;
    /**
     * Zero in either field means no bitmap has been loaded, which fitToView and updateBuffers
     * treat as the no-image case.
     */
    private int imageWidth = 0, imageHeight = 0;
    /**
     * Result of fitToView; onSurfaceChanged and switchFilter hand it to the filter as its camera
     * size.
     */
    private int scaledWidth, scaledHeight;

    public BitmapRenderer(GPUImageFilter filter) {
        // Passes false for pauseOnSwitch, so the assignments from pauseOnSwitch in
        // onSurfaceChanged and switchFilter set skipFrame and filterChanging to false.
        super(filter, false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        super.onSurfaceCreated(gl, config);
        // The clear colour comes from the edit_bg_color resource; each 0–255 channel is divided by
        // 255 because glClearColor takes 0–1 floats, and alpha is forced to 1.
        int color = CollageApp.getAppContext().getResources().getColor(R.color.edit_bg_color);

        GLES20.glClearColor(Color.red(color) * 1.0f / 255, Color.green(color) * 1.0f / 255, Color.blue(color) * 1.0f / 255, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The filter's program must exist before onSurfaceChanged calls getProgram and
        // glUseProgram.
        filter.init();
        DisplayUtils.checkGlError();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        // fitToView runs before the filter is told its sizes, because scaledWidth and scaledHeight
        // feed onCameraSizeChanged.
        fitToView(width, height);
        filter.onOutputSizeChanged(width, height);
        filter.onCameraSizeChanged(scaledWidth, scaledHeight);
        // updateBuffers rewrites the shared vertex and texture buffers, so it runs under lock, the
        // same monitor onDrawFrame uses for its skip flags.
        synchronized (lock) {
            updateBuffers();
            skipFrame = pauseOnSwitch;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Queued work such as texture uploads, filter switches and deletions runs first, so a
        // bitmap loaded since the last frame is drawn in this one.
        runAll(runOnDraw);
        synchronized (lock) {
            // A pending redraw or skip returns before drawing and before runAfterDraw. Each flag
            // is cleared, so one setting drops exactly one frame.
            if (redrawPending) {
                redrawPending = false;
                return;
            }
            if (skipFrame) {
                skipFrame = false;
                return;
            }
        }
        // While filterChanging is set, nothing is cleared or drawn.
        if(!filterChanging){
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                    | GLES20.GL_DEPTH_BUFFER_BIT);
            filter.onDraw(textureId, vertexBuffer, textureBuffer);
        }
        runAll(runAfterDraw);

    }

    public void releaseTexture() {

        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread; resetting to -1 makes the next loadBitmap allocate a
                // fresh texture rather than reuse the deleted id.
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = -1;
            }
        });
    }

    @Override
    public void switchFilter(final GPUImageFilter next, final GPUImageFilter old) {

        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Same swap as GlRenderer.switchFilter, except that the new filter's camera size
                // is the fitted scaledWidth and scaledHeight rather than the output size.
                filterChanging = pauseOnSwitch;
                GPUImageFilter temp = filter;
                filter = next;
                // The outgoing filter is destroyed unless it is old itself; if it is a group, old
                // is removed from it before the group is destroyed.
                if (temp != null && temp != old) {
                    if (temp instanceof GPUImageFilterGroup) {
                        ((GPUImageFilterGroup) temp).removeFilter(old);
                    }
                    temp.destroy();
                }
                filter.init();
                GLES20.glUseProgram(filter.getProgram());
                filter.onOutputSizeChanged(outputWidth, outputHeight);
                filter.onCameraSizeChanged(scaledWidth, scaledHeight);
            }
        });
    }

    public void loadBitmap(final Bitmap bitmap, final boolean recycle) {

        // Null or recycled bitmaps are ignored. The size is read here on the caller's thread, so
        // fitToView and updateBuffers see it before the queued upload runs; for example, a
        // 1081x1920 bitmap records 1080x1920.
        if (bitmap != null && !bitmap.isRecycled()) {
            boolean odd = false;
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            // Bitmaps with an odd width are uploaded one pixel narrower
            if (bitmap.getWidth() % 2 == 1) {
                odd = true;
                imageWidth -= 1;
            }
            final boolean oddWidth = odd;
            postRunnable(new Runnable() {
                @Override
                public void run() {

                    // Checked again because the bitmap may be recycled between posting and the GL
                    // thread running this.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }

                    try {
                        Bitmap tempBitmap = null;
                        if (oddWidth) {
                            // Drawing the source at 0,0 onto a bitmap one pixel narrower drops its
                            // rightmost column. This ARGB_8888 copy is uploaded instead and
                            // recycled once loadTexture returns.
                            tempBitmap = Bitmap.createBitmap(bitmap.getWidth() - 1, bitmap.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(tempBitmap);
                            canvas.drawARGB(0, 0, 0, 0);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                        }
                        // The recycle flag goes to loadTexture with whichever bitmap is uploaded,
                        // so with an odd width it applies to the temporary copy, not to the
                        // caller's bitmap.
                        textureId = OpenGlUtils.loadTexture(tempBitmap != null ?
                                tempBitmap : bitmap, textureId, recycle);
                        if (tempBitmap != null) {
                            tempBitmap.recycle();
                        }
                        // After upload, the size fields take the source bitmap's full dimensions,
                        // so the 1081 recorded as 1080 above becomes 1081 again before
                        // updateBuffers rebuilds the geometry.
                        imageWidth = bitmap.getWidth();
                        imageHeight = bitmap.getHeight();
                        updateBuffers();
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }


    // Fits the image aspect ratio into the given size
    public void fitToView(int width, int height) {

        // With no image size yet, the fitted size is the whole view.
        if (imageWidth == 0 || imageHeight == 0) {
            scaledWidth = width;
            scaledHeight = height;
        } else {
            float imageRatio = imageWidth * 1.0f / imageHeight;
            float viewRatio = width * 1.0f / height;
            // The image fills the view dimension in which it is relatively wider. For example,
            // 1000x500 in 1080x1920 gives ratios 2.0 and 0.5625, so scaledWidth is 1080 and
            // scaledHeight is (int)(540 + 0.5) = 540.
            if (imageRatio >= viewRatio) {
                scaledWidth = width;
                scaledHeight = (int) (scaledWidth * 1.0f / imageWidth * imageHeight + 0.5f);
            } else {
                scaledHeight = height;
                scaledWidth = (int) (scaledHeight * 1.0f / imageHeight * imageWidth + 0.5f);
            }
        }
    }



    @Override
    protected void updateBuffers() {

        float width = outputWidth;
        float height = outputHeight;
        // For 90 and 270 degree rotations the output dimensions are swapped, so the image is
        // compared with the view as it appears after rotation.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            width = outputHeight;
            height = outputWidth;
        }

        float ratioWidth;
        float ratioHeight;
        // ratioMax scales the image to cover the view, and ratioWidth and ratioHeight are the
        // covered size over the view size. For example, output 1080x1920 with a 1000x500 image
        // gives ratios 1.08 and 3.84, a cover size of 3840x1920, ratioWidth 3.5556 and ratioHeight
        // 1.0.
        if (imageWidth != 0) {
            float ratio1 = width / imageWidth;
            float ratio2 = height / imageHeight;

            float ratioMax = Math.max(ratio1, ratio2);
            int imageWidthNew = Math.round(imageWidth * ratioMax);
            int imageHeightNew = Math.round(imageHeight * ratioMax);

            ratioWidth = imageWidthNew / width;
            ratioHeight = imageHeightNew / height;
        } else {
            ratioWidth = 1.0f;
            ratioHeight = 1.0f;
        }

        float[] cube = CUBE_VERTICES;

        float[] textureCoords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // CENTER_CROP keeps the full quad and passes each rotated texture coordinate through flip
        // with 0, so nonzero values become 1 and zero stays 0. The whole texture then covers the
        // whole viewport.
        if (scaleType == FilterHost.ScaleType.CENTER_CROP) {
            textureCoords = new float[]{
                    flip(textureCoords[0], 0.0f), flip(textureCoords[1], 0.0f),
                    flip(textureCoords[2], 0.0f), flip(textureCoords[3], 0.0f),
                    flip(textureCoords[4], 0.0f), flip(textureCoords[5], 0.0f),
                    flip(textureCoords[6], 0.0f), flip(textureCoords[7], 0.0f),
            };
        } else if (scaleType == FilterHost.ScaleType.FIT_CENTER) {
            // FIT_CENTER letterboxes: the image rect is computed in output pixels and
            // DisplayUtils.TextureCoords.forRect turns it into vertex positions. For example,
            // output 1080x1920 with a 1000x500 image at NORMAL rotation gives 2.0 >= 0.5625, so
            // the rect is 1080x540 with its top at 690.
            RectF rect = new RectF();
            float newWidth;
            float newHeight;

            float actualImageWidth = imageWidth;
            float actualImageHeight = imageHeight;

            // Image width and height swap for quarter turns, while the screen ratio below uses the
            // unswapped output size.
            if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
                actualImageWidth = imageHeight;
                actualImageHeight = imageWidth;
            }

            float ratioImage = actualImageWidth / actualImageHeight;

            float ratioScreen = outputWidth * 1.0f / outputHeight;

            if (ratioImage >= ratioScreen) {
                newWidth = outputWidth;
                newHeight = (newWidth * actualImageHeight) / actualImageWidth;

            } else {
                newHeight = outputHeight;
                newWidth = (newHeight * actualImageWidth) / actualImageHeight;
            }

            float left = (outputWidth - newWidth) / 2;
            float top = (outputHeight - newHeight) / 2;

            rect.set(left, top, left + newWidth, top + newHeight);

            cube = DisplayUtils.TextureCoords.forRect(rect, outputWidth, outputHeight, DisplayUtils.TextureCoords.CoordOrigin.ABDC);

        } else {
            // In the remaining scale type, x is divided by ratioHeight and y by ratioWidth. With
            // the 1080x1920 output and 1000x500 image, x stays ±1 and y becomes ±1/3.5556 =
            // ±0.28125, which is 540/1920 of the height.
            cube = new float[]{
                    CUBE_VERTICES[0] / ratioHeight, CUBE_VERTICES[1] / ratioWidth,
                    CUBE_VERTICES[2] / ratioHeight, CUBE_VERTICES[3] / ratioWidth,
                    CUBE_VERTICES[4] / ratioHeight, CUBE_VERTICES[5] / ratioWidth,
                    CUBE_VERTICES[6] / ratioHeight, CUBE_VERTICES[7] / ratioWidth
            };

        }

        // Both buffers are rewound to position 0 after filling so the filter reads them from the
        // start.
        vertexBuffer.clear();
        vertexBuffer.put(cube).position(0);
        textureBuffer.clear();
        textureBuffer.put(textureCoords).position(0);
    }
}
