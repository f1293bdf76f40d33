/*
 * Shared GLSurfaceView.Renderer base that holds the current filter, the quad's vertex and
 * texture-coordinate buffers, and two runnable queues. Other threads hand GL work to postRunnable,
 * and subclasses drain the queues with runAll from onDrawFrame so the work runs on the GL thread.
 * Rotation, flip and scale type are plain fields; changing rotation calls the subclass's
 * updateBuffers, which refills the buffers from them. The lock object and the skip flags
 * coordinate frame skipping with subclasses.
 */
package com.miritix.camera.android.filter.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.miritix.camera.android.filter.core.GPUImageFilter;
import com.miritix.camera.android.filter.core.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

abstract public class GlRenderer implements GLSurfaceView.Renderer {


    /**
     * Full-screen quad in clip space as x,y pairs: bottom-left, bottom-right, top-left, top-right.
     */
    public final static float CUBE_VERTICES[] = {-1.0f, -1.0f,
            1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};

    /**
     * Drained after drawing; runOnDraw below is drained before it.
     */
    protected final Queue<Runnable> runAfterDraw;
    protected final FloatBuffer textureBuffer, secondTextureBuffer, vertexBuffer;
    protected GPUImageFilter filter;
    protected Rotation rotation;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    protected FilterHost.ScaleType scaleType = FilterHost.ScaleType.CENTER_CROP;
    protected boolean pauseOnSwitch;
    /**
     * Set under lock: skipFrame and redrawPending each drop one frame, and filterChanging
     * suppresses drawing while it is set.
     */
    protected boolean skipFrame = false;
    protected boolean filterChanging = false;
    protected boolean redrawPending = false;
    protected final Object lock = new Object();
    protected int outputWidth, outputHeight;
    String tag = "Test Mode";

    public GlRenderer(GPUImageFilter filter, boolean pauseOnSwitch) {
        runOnDraw = new LinkedList<>();
        this.filter = filter;
        this.pauseOnSwitch = pauseOnSwitch;
        runAfterDraw = new LinkedList<Runnable>();

        // GL reads vertex data from native memory, so each buffer is direct, uses the platform
        // byte order and allocates 4 bytes per float.
        vertexBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        vertexBuffer.put(CUBE_VERTICES).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        secondTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // This runs the subclass's updateBuffers before the subclass's own field initializers, so
        // that override sees only default field values. It is also what first fills textureBuffer.
        setRotationAndFlip(Rotation.NORMAL, false, false);

    }

    public void switchFilter(final GPUImageFilter next, final GPUImageFilter old) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Queued so the swap runs on the GL thread between frames; the new filter is
                // initialised and takes the output size for both its sizes.
                filterChanging = pauseOnSwitch;
                GPUImageFilter temp = filter;
                filter = next;
                if (temp != null && temp != old) {
                    if (temp instanceof GPUImageFilterGroup){
                        ((GPUImageFilterGroup) temp).removeFilter(old);
                    }
                    temp.destroy();
                }
                filter.init();
                GLES20.glUseProgram(filter.getProgram());
                filter.onOutputSizeChanged(outputWidth, outputHeight);
                filter.onCameraSizeChanged(outputWidth, outputHeight);
            }
        });
    }

    protected abstract void updateBuffers();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        DisplayUtils.checkGlError();
    }

    public void setScaleType(FilterHost.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    protected final Queue<Runnable> runOnDraw;

    public void postRunnable(Runnable r) {
        // Guarded by the queue's monitor, which runAll also holds while draining, so posting from
        // another thread waits for a drain in progress.
        synchronized (runOnDraw) {
            runOnDraw.add(r);
        }
    }

    protected void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            // The queue is polled until empty, so runnables added by a running runnable on the
            // same thread run in this same pass.
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }


    public void setRotation(final Rotation rotation) {
        // updateBuffers runs immediately on the calling thread, not through the queue.
        this.rotation = rotation;
        updateBuffers();
    }

    public void setRotationAndFlip(
            final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        setRotation(rotation);
    }

    // Any non-zero coordinate is mirrored to 1 - value
    protected float flip(final float coordinate, float value) {
        // For example, flip(0.5f, 0.0f) gives 1.0f and flip(0.0f, 0.0f) gives 0.0f.
        return (coordinate != 0.0f) ? 1.0f - value : value;
    }
}
