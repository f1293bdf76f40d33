/*
 * Supplies rounded filter thumbnails to ImageViews through an access-ordered cache keyed by filter
 * package name. On a cache miss, loadIcon queues a ThumbnailTask on a single background thread;
 * the task decodes the icon under the shared lock and posts an IconResult to a main-looper
 * Handler. The Handler caches and shows the result only if the view is still tagged with the same
 * filter, so recycled views never show a stale icon. The Handler also answers new-data messages,
 * from the cache or by queueing a FilterRenderTask that filters sourceBitmap, and clear messages.
 * release empties the cache, can stop the thread, and drops sourceBitmap.
 */
package com.ixtatia.photocollage.photoeditor.app.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import com.miritix.camera.android.filter.core.GPUImageFilter;
import com.miritix.camera.android.filter.image.ImageGLController;
import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class FilterIconLoader {

    /**
     * Names worker threads "FilterIconTask #1", "#2" and so on; the single-thread executor
     * replaces its thread only if the current one dies.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "FilterIconTask #" + counter.getAndIncrement());
        }
    };

    String placeholderKey="fasdsadsa";

    /**
     * Serialises background icon work against release, so sourceBitmap cannot be cleared while a
     * render task is using it.
     */
    private Object lock = new Object();
    private Bitmap sourceBitmap;
    /**
     * Bound to the main looper, so cache writes and setImageDrawable calls happen on the UI
     * thread, and loadIcon and release must also run there to avoid concurrent access to the plain
     * LinkedHashMap.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == LOADER_ICON_RESULT) {
                FilterIconLoader.IconResult ir = (FilterIconLoader.IconResult) msg.obj;

                Drawable icon = ir.drawable;

                FilterItem filter = (FilterItem) ir.view.getTag();

                if (icon == null || ir.view == null || filter == null) {
                    return;
                }

                // Stale-result guard: if the view was rebound after the task started, for example
                // now tagged beauty1 while this result is for sweet1, the drawable is neither
                // cached nor shown.
                if (ir.filter != null && ir.filter.getPackageName().equals(filter.getPackageName())) {
                    iconCache.put(filter.getPackageName(), icon);
                    ir.view.setImageDrawable(icon);
                }
            } else if (msg.what == LOADER_ICON_CLEAR) {
                iconCache.clear();
            } else if (msg.what == LOADER_ICON_NEWDATA) {
                FilterIconLoader.IconResult ir = (FilterIconLoader.IconResult) msg.obj;

                ImageView iv = ir.view;

                FilterItem filter = ir.filter;

                String key = filter.getPackageName();

                /**from cache
                 * */
                Drawable icon = iconCache.get(key);

                if (icon != null) {
                    iv.setImageDrawable(icon);
                } else {
                    // The true passed to submit is only the value the returned Future would
                    // report; the Future itself is not kept.
                    executor.submit(new FilterRenderTask(iv, filter), true);
                }
            }
        }
    };
    private static final int LOADER_ICON_CLEAR = 1001;
    private static final int LOADER_ICON_NEWDATA = 1002;
    private static final int LOADER_ICON_RESULT = 1000;
    /**
     * One worker thread, so icon tasks run one at a time in the order they are submitted.
     */
    protected ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);

    protected class IconResult {
        Drawable drawable;
        ImageView view;
        FilterItem filter;
    }

    // access-ordered cache that keeps at most 80 icons
    private LinkedHashMap<String, Drawable> iconCache = new LinkedHashMap<String, Drawable>(80, 0.5f, true) {
        // Runs after each put: when an insert makes 81 entries, the least recently accessed icon
        // is dropped, leaving 80.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {

            if (size() > 80) {
                return true;
            }

            return super.removeEldestEntry(eldest);
        }
    };

    /**
     * The 50dp thumbnail edge converted to pixels for the current display density.
     */
    private final int iconSize = DisplayUtils.dpToPx(CollageApp.getAppContext(), 50.0F);
    private Rect iconRect = new Rect(0, 0, iconSize, iconSize);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FilterIconLoader() {
    }

    class FilterRenderTask implements Runnable {
        private final WeakReference<ImageView> iconViewRef;
        private FilterItem filter;

        /**
         * Holds the view weakly, so a queued task does not keep a discarded row alive; run() quits
         * if the view has already been collected.
         */
        public FilterRenderTask(ImageView imageView, FilterItem filter) {
            iconViewRef = new WeakReference<ImageView>(imageView);
            this.filter = filter;
        }

        @Override
        public void run() {
            if (filter == null) {
                return;
            }

            ImageView iconView = iconViewRef.get();
            if (iconView == null) {
                return;
            }
            // The tag is read on the worker thread and compared below, so a view rebound to
            // another filter before the task runs gets no render.
            FilterItem taggedFilter = (FilterItem) iconView.getTag();
            synchronized (lock) {
                // Without a source bitmap there is nothing to filter, so the task posts nothing
                // and the view keeps whatever it shows.
                if (sourceBitmap == null || iconView == null || taggedFilter == null || filter == null) {
                    return;
                }

                if (taggedFilter.getPackageName().equals(filter.getPackageName())) {

                    GPUImageFilter gpuImageFilter = DisplayUtils.createFilter(CollageApp.getAppContext(), filter.getZipPath(), filter.getPackageName());
                    // Builds the filter from the item's zip, applies it to the shared source
                    // bitmap, then rounds the result with a 5-pixel corner radius.
                    Bitmap result = ImageGLController.applyFilter(sourceBitmap, gpuImageFilter);

                    Message msg = Message.obtain(handler, LOADER_ICON_RESULT);
                    IconResult ir = new IconResult();
                    ir.view = iconView;
                    ir.filter = this.filter;

                    msg.obj = ir;

                    ir.drawable = DisplayUtils.createRoundedDrawable(CollageApp.getAppContext(), result, 5.0F);

                    handler.sendMessage(msg);
                }
            }
        }
    }

    class ThumbnailTask implements Runnable {
        private final WeakReference<ImageView> iconViewRef;
        private FilterItem filter;

        public ThumbnailTask(ImageView imageView, FilterItem filter) {
            iconViewRef = new WeakReference<ImageView>(imageView);
            this.filter = filter;
        }

        @Override
        public void run() {
            if (filter == null) {
                return;
            }

            ImageView iconView = iconViewRef.get();
            if (iconView == null) {
                return;
            }

            FilterItem taggedFilter = (FilterItem) iconView.getTag();

            synchronized (lock) {
                if (iconView == null || taggedFilter == null || filter == null) {
                    return;
                }

                if (taggedFilter.getPackageName().equals(filter.getPackageName())) {
                    // May return null when the filter drawable cannot be loaded; the Handler then
                    // discards the message, so the placeholder stays.
                    RoundedBitmapDrawable icon = decodeIcon(taggedFilter);
                    Message msg = Message.obtain(handler, LOADER_ICON_RESULT);
                    IconResult ir = new IconResult();
                    ir.view = iconView;
                    ir.filter = this.filter;

                    msg.obj = ir;

                    ir.drawable = icon;

                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * The cache answers synchronously; only a miss costs a background decode, whose result arrives
     * later through the Handler.
     */
    public void loadIcon(ImageView icon, FilterItem filter) {
        if (filter == null || icon == null) {
            return;
        }

        filter.getPackageName();

        Drawable cachedIcon = iconCache.get(filter.getPackageName());
        if (cachedIcon != null) {
            icon.setImageDrawable(cachedIcon);
        } else {
            executor.submit(new ThumbnailTask(icon, filter), true);
        }
    }

    /**
     * Clears the cache in every case. With stopLoader true, shutdownNow interrupts the running
     * task and drops queued ones, and later submissions are rejected, so this instance must not
     * load icons again.
     */
    public void release(boolean stopLoader) {
        try {
            iconCache.clear();

            if (stopLoader) {
                executor.shutdownNow();
            }

            // Nulled under the lock, so any render task already inside its synchronized block
            // finishes with the old bitmap first.
            synchronized (lock) {
                sourceBitmap = null;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The "original" entry uses a bundled image. Every other filter takes its icon from its zip,
     * where the loaded drawable must be a BitmapDrawable for the cast to succeed.
     */
    private RoundedBitmapDrawable decodeIcon(FilterItem item) {
        Bitmap iconBitmap = null;

        if ("com.filter.plugins.original".equals(item.getPackageName())) {
            iconBitmap = BitmapFactory.decodeResource(CollageApp.getAppContext().getResources(), R.mipmap.filter_original);
        } else {
            Drawable drawable = DisplayUtils.loadFilterDrawable(CollageApp.getAppContext(), item.getZipPath(), item.getPackageName());
            if (drawable == null) {
                return null;
            }
            iconBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return DisplayUtils.createRoundedDrawable(CollageApp.getAppContext(), iconBitmap, 5.0F);
    }
}
