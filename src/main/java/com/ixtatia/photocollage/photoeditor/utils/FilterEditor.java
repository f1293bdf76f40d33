/*
 * Applies a GPU image filter to a bitmap off screen and writes the filtered pixels into a mutable
 * copy of that bitmap. FilterEditor holds the source, the result copy, a BitmapRenderer loaded
 * with the source and an OffscreenEglRenderer that draws into a pbuffer sized like the bitmap and
 * reads it back. With useThread set, every GL step is posted to one HandlerThread, so the steps
 * run in order on the thread that made the EGL context current. Otherwise they run on the caller's
 * thread, and calls from any other thread are skipped by the thread-name checks. After each
 * read-back, onFrameReady is called on the GL thread.
 */
package com.ixtatia.photocollage.photoeditor.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.miritix.camera.android.filter.core.GPUImageFilter;
import com.miritix.camera.android.filter.image.BitmapRenderer;
import com.miritix.camera.android.filter.render.GlRenderer;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class FilterEditor {
    private boolean useThread;
    private GPUImageFilter filter;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private OffscreenEglRenderer offscreenRenderer;

    String tag = "dsadsa";

    private HandlerThread thread;
    private Handler handler;

    /**
     * The copy is ARGB_8888 and mutable because readPixels writes into it with
     * copyPixelsFromBuffer, while the source is only read. init must run before setRenderer, since
     * setRenderer needs the context and the thread name that init records, so both are posted
     * together in that order when a thread is used.
     */
    public FilterEditor(Bitmap source, EditCallback callback, boolean useThread) {
        this.useThread = useThread;
        filter = new GPUImageFilter();
        sourceBitmap = source;

        bitmapRenderer = new BitmapRenderer(filter);
        resultBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        bitmapRenderer.loadBitmap(sourceBitmap, false);
        offscreenRenderer = new OffscreenEglRenderer(resultBitmap, callback);

        if(this.useThread) {
            thread = new HandlerThread("OfflineProcesser Thread");
            thread.start();
            handler = new Handler(thread.getLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    offscreenRenderer.init();
                    offscreenRenderer.setRenderer(bitmapRenderer);
                }
            });
        }else{
            offscreenRenderer.init();
            offscreenRenderer.setRenderer(bitmapRenderer);
        }
    }
    private BitmapRenderer bitmapRenderer;

    /**
     * A null filter is ignored. The field is replaced at once on the caller's thread, so
     * getIntensity and isIntensitySupported answer for the new filter even before the GL-side
     * switch runs; that switch also renders a frame.
     */
    public void setFilter(final GPUImageFilter filter) {
        if (filter == null) {
            return;
        }
        this.filter = filter;
        if(!this.useThread)
            offscreenRenderer.setFilter(filter);
        else
            handler.post(new Runnable() {
                @Override
                public void run() {
                    offscreenRenderer.setFilter(filter);

                }
            });
    }

    public void render() {
        if(!this.useThread) {
            offscreenRenderer.renderFrame();
        }
        else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    offscreenRenderer.renderFrame();
                }
            });
        }
    }

    /**
     * The intensity goes straight into the current filter object on the caller's thread; only the
     * redraw goes through render, so in threaded mode it reaches the GL thread through the
     * handler.
     */
    public void setIntensity(float intensity) {
        filter.setIntensity(intensity);
        if(!this.useThread)
            render();
        else
            handler.post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
    }

    public boolean isIntensitySupported() {
        return filter.isSupportIntensity();
    }

    /**
     * The callback is cleared first so that render tasks still queued ahead of the teardown no
     * longer report frames. In threaded mode the teardown is posted before quitSafely, which lets
     * messages that are already due run, so destroy still executes on the GL thread before the
     * looper stops. Exceptions are printed and swallowed, so release never throws.
     */
    public void release() {
        try{
            offscreenRenderer.setCallback(null);
            if(!this.useThread) {
                filter.destroy();
                bitmapRenderer.releaseTexture();
                offscreenRenderer.destroy();
            }
            else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            filter.destroy();
                            bitmapRenderer.releaseTexture();
                            offscreenRenderer.destroy();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });
                thread.quitSafely();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    public interface EditCallback {
        void onFrameReady();
    }

    /**
     * Holds the EGL display, config, pbuffer surface and context, plus the GlRenderer. threadName,
     * set by init, marks the only thread on which setRenderer and renderToBitmap do any GL work.
     */
    public static class OffscreenEglRenderer {
        private Bitmap bitmap;
        private IntBuffer pixelBuffer;
        private EditCallback callback;


        EGL10 egl;
        EGLDisplay eglDisplay;
        EGLConfig[] configs;
        EGLConfig eglConfig;
        EGLSurface eglSurface;
        EGLContext eglContext;
        GL10 gl;
        String threadName;
        GlRenderer renderer;
        int width, height;

        String tag = "dsadsa";

        /**
         * The size is fixed from the bitmap here, and both pixel arrays hold width*height ints,
         * one per pixel; for example, 640x480 gives 307200 entries each. intBuffer receives GL's
         * rows, and pixels, wrapped by pixelBuffer, holds the flipped rows that are copied into
         * the bitmap.
         */
        public OffscreenEglRenderer(Bitmap bitmap, EditCallback callback) {
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            intBuffer = IntBuffer.allocate(width* height);

            pixels = new int[width* height];
            pixelBuffer = IntBuffer.wrap(pixels);

            this.callback = callback;
        }

        /**
         * The renderer is kept even when this is called from another thread, so later draws use
         * it, but its surface callbacks then run only when it is called on the thread that ran
         * init.
         */
        public void setRenderer(GlRenderer renderer) {
            this.renderer = renderer;
            // GL calls only work on the thread that made the context current
            if (!(Thread.currentThread().getName().equals(threadName))) {
                return;
            }
            renderer.onSurfaceCreated(gl, eglConfig);
            renderer.onSurfaceChanged(gl, width, height);
        }

        /**
         * Returns without drawing or calling back when no renderer is set or the caller is not the
         * GL thread. Drawing comes before the read-back, and the read-back before the callback, so
         * the bitmap already holds the new frame when onFrameReady runs.
         */
        private void renderToBitmap(Bitmap bitmap) {
            if (renderer == null) {
                return;
            }

            if (!(Thread.currentThread().getName().equals(threadName))) {
                return;
            }

            renderer.onDrawFrame(gl);
            renderer.onDrawFrame(gl);


            readPixels(bitmap);
            if(callback != null)
                this.callback.onFrameReady();
        }

        private IntBuffer intBuffer;
        private int[] pixels;

        /**
         * The position is reset to 0 so every read fills the buffer from its first element.
         * array() works because intBuffer was made with allocate and has a backing array. The
         * bytes are copied unchanged, so each pixel keeps the RGBA byte order that glReadPixels
         * wrote; with height 4, bitmap row 0 takes GL row 3.
         */
        private void readPixels(Bitmap bitmap) {
            ((Buffer)intBuffer).position(0);
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            int[] glPixels = intBuffer.array();
            // GL rows come bottom-up; flip them vertically for the bitmap
            for (int i=0; i<height; ++i) {
                for(int j=0;j<width;j++)
                    pixels[width*i+j] = glPixels[width*(height-i-1)+j];
            }
            ((Buffer)pixelBuffer).position(0);
            bitmap.copyPixelsFromBuffer(pixelBuffer);
        }


        /**
         * Needs a renderer, since it draws first. It unbinds the context from this thread with no
         * surface and no context before destroying the surface and the context, then terminates
         * the display.
         */
        public void destroy() {
            renderer.onDrawFrame(gl);
            renderer.onDrawFrame(gl);

            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(eglDisplay, eglSurface);
            egl.eglDestroyContext(eglDisplay, eglContext);
            egl.eglTerminate(eglDisplay);
        }

        /**
         * Must run on the thread that will do all later GL work: it makes the new context current
         * here and records this thread's name. The pbuffer is sized to the bitmap, so reading
         * width by height covers the whole surface.
         */
        public void init() {
            int[] version = new int[2];
            int[] surfaceAttribs = {
                    EGL10.EGL_WIDTH, width,
                    EGL10.EGL_HEIGHT, height,
                    EGL10.EGL_NONE
            };

            egl = (EGL10) EGLContext.getEGL();

            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

            egl.eglInitialize(eglDisplay, version);

            eglConfig = chooseConfig();

            eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[]{
                    12440, 2, EGL10.EGL_NONE
            });

            eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);

            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

            gl = (GL10) eglContext.getGL();

            threadName = Thread.currentThread().getName();
        }

        /**
         * Asks for 8 bits per colour channel and for alpha, with no depth or stencil.
         * eglChooseConfig is called twice: first with a null array to learn how many configs
         * match, then to fill an array of that size. The first match is used, and with zero
         * matches configs[0] throws.
         */
        private EGLConfig chooseConfig() {
            final int RED = 8;
            final int GREEN = 8;
            final int BLUE = 8;
            final int ALPHA = 8;
            final int DEPTH = 0;
            final int STENCIL = 0;
            final int[] attribList = {
                    EGL10.EGL_DEPTH_SIZE, DEPTH,
                    EGL10.EGL_STENCIL_SIZE, STENCIL,
                    EGL10.EGL_RED_SIZE, RED,
                    EGL10.EGL_GREEN_SIZE, GREEN,
                    EGL10.EGL_BLUE_SIZE, BLUE,
                    EGL10.EGL_ALPHA_SIZE, ALPHA,
                    EGL10.EGL_RENDERABLE_TYPE, 4,
                    EGL10.EGL_NONE
            };
            int[] numConfig = new int[1];
            egl.eglChooseConfig(eglDisplay, attribList, null, 0, numConfig);
            int configSize = numConfig[0];
            configs = new EGLConfig[configSize];
            egl.eglChooseConfig(eglDisplay, attribList, configs, configSize, numConfig);
            return configs[0];
        }

        public void setCallback(EditCallback callback) {
            this.callback = callback;
        }

        public void renderFrame(){
            renderToBitmap(bitmap);
        }

        /**
         * Must run on the GL thread after setRenderer. It switches the renderer's filter, then
         * draws and reads back a frame, so the callback sees the new filter applied.
         */
        public void setFilter(GPUImageFilter filter) {
            renderer.switchFilter(filter, null);
            renderFrame();
        }

    }

    public float getIntensity() {
        return filter.getIntensity();
    }

    /**
     * This is the same object that every read-back overwrites, so its contents change after each
     * onFrameReady.
     */
    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }
}
