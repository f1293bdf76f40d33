/*
 * Helpers shared by the collage screens. They keep flags in one private SharedPreferences file,
 * convert dp to pixels, and group PhotoSourceBean lists into gallery sections by folder or by day.
 * They also work out view and block rectangles, export JPEGs to the public pictures folder, give
 * GL vertex coordinates and an offscreen renderer, and read filter shaders and icons out of zip
 * files. screenWidth is a plain static that AppInitializer.init fills in. The grouping methods
 * keep the input order, so a list sorted newest first gives the newest groups first.
 */
package com.ixtatia.photocollage.photoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;

import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.ixtatia.photocollage.photoeditor.app.PhotoCollageActivity;
import com.ixtatia.photocollage.photoeditor.app.data.Decoder;
import com.ixtatia.photocollage.photoeditor.collage.SimpleCollageView;
import com.miritix.camera.android.filter.core.GPUImageFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DisplayUtils {

    /**
     * Screen width in pixels, set by AppInitializer.init().
     */
    public static int screenWidth;

    /**
     * Each call fetches the same named file from the app context, so the flags are shared by every
     * screen.
     */
    private static SharedPreferences prefs() {
        return CollageApp.getAppContext().getSharedPreferences("collage_prefs", Context.MODE_PRIVATE);
    }

    public static boolean hasLaunched() {
        return prefs().getBoolean("launched", false);
    }

    public static void setLaunched(boolean launched) {
        // apply writes to disk in the background, but the new value can be read at once through
        // hasLaunched.
        prefs().edit().putBoolean("launched", launched).apply();
    }

    public static boolean isCopyDone() {
        return prefs().getBoolean("filter_copy_done", false);
    }

    public static void setCopyDone(boolean done) {
        prefs().edit().putBoolean("filter_copy_done", done).apply();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; for example, 40 dp at density 2.75 gives 110.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * One group per parent folder (named after it), in the order the folders first appear.
     */
    public static ArrayList<Decoder.PhotoGroup> groupByFolder(Context context, List<Decoder.PhotoSourceBean> photos) {
        LinkedHashMap<String, Decoder.PhotoGroup> groups = new LinkedHashMap<>();
        for (Decoder.PhotoSourceBean photo : photos) {
            File folder = new File(photo.getPath()).getParentFile();
            // Groups are keyed by the full folder path but named after its last part, so two
            // different folders both called Camera become two groups with the same header.
            Decoder.PhotoGroup group = groups.get(folder.getPath());
            if (group == null) {
                group = new Decoder.PhotoGroup(folder.getName());
                groups.put(folder.getPath(), group);
            }
            group.getPhotos().add(photo);
        }
        // LinkedHashMap keeps insertion order, so the groups come in the order their first photo
        // was met.
        return new ArrayList<>(groups.values());
    }

    /**
     * One group per day of the photos' dates, named "yyyy-MM-dd", in the order the days first
     * appear.
     */
    public static ArrayList<Decoder.PhotoGroup> groupPhotos(Context context, List<Decoder.PhotoSourceBean> photos) {
        // Days follow the device's default time zone; for example, photos taken at 23:59 and at
        // 00:01 local time fall into two groups.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        LinkedHashMap<String, Decoder.PhotoGroup> groups = new LinkedHashMap<>();
        for (Decoder.PhotoSourceBean photo : photos) {
            String day = format.format(new Date(photo.getDate()));
            Decoder.PhotoGroup group = groups.get(day);
            if (group == null) {
                group = new Decoder.PhotoGroup(day);
                groups.put(day, group);
            }
            group.getPhotos().add(photo);
        }
        return new ArrayList<>(groups.values());
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The view's rect in its parent's coordinates.
     */
    public static RectF getViewRect(View view) {
        // Only the direct parent's frame is used, so a view nested deeper would need its
        // ancestors' offsets added.
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * The block's rect in the coordinates of the collage view's parent, where the cover view
     * lies over the collage view.
     */
    public static RectF getBlockRect(SimpleCollageView.CollageBlockView block) {
        // A copy, so offsetting it leaves the block's own current rect unchanged.
        RectF rect = new RectF(block.getCurrentRect());
        View collageView = (View) block.getParent();
        // The block's parent is taken as the collage view; its left and top shift the rect out of
        // the collage view's own coordinates.
        rect.offset(collageView.getLeft(), collageView.getTop());
        return rect;
    }

    /**
     * Writes the bitmap as a JPEG into the pictures folder, tells the media scanner and calls back
     * with the result and the file's Uri.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, PhotoCollageActivity.SaveCallback callback) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoCollage");
        // mkdirs returns false when the folder already exists; the result is not checked, and a
        // folder that cannot be made shows up as the stream failing below.
        folder.mkdirs();
        // The time in milliseconds keeps file names apart between saves.
        File file = new File(folder, "collage_" + System.currentTimeMillis() + ".jpg");
        boolean success;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is 95 of 100; compress returns false when it could not write the bitmap,
            // which also counts as a failure.
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (out != null) {
                try {
                    // The stream is closed even after a failed compress; an error on close is
                    // logged and does not change success.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (success) {
            // Scanning adds the new file to the media index so that galleries list it; the null
            // callback means the scan is not waited for.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
        // The callback runs on the calling thread in both cases and gets the Uri of the intended
        // file even when nothing was written.
        callback.onSaved(success, Uri.fromFile(file));
        return success;
    }

    /**
     * Vertex coordinates for the renderers.
     */
    public static class TextureCoords {
        /**
         * ABDC: bottom-left, bottom-right, top-left, top-right, the order of GlRenderer.CUBE_VERTICES.
         */
        public enum CoordOrigin {
            ABDC
        }

        /**
         * GL vertex coordinates (-1..1, y up) of a rect given in output pixels (y down).
         */
        public static float[] forRect(RectF rect, int width, int height, CoordOrigin origin) {
            // Example: for a 1080 x 1920 output, left 0 and right 540 give x -1 and 0, and top 0
            // and bottom 1920 give y 1 and -1.
            float left = rect.left * 2f / width - 1f;
            float right = rect.right * 2f / width - 1f;
            float top = 1f - rect.top * 2f / height;
            float bottom = 1f - rect.bottom * 2f / height;
            return new float[]{left, bottom, right, bottom, left, top, right, top};
        }
    }

    /**
     * An offscreen EGL surface of the given size, set up on the constructing thread, whose frames
     * are read into its own ARGB_8888 bitmap.
     */
    public static class OffscreenRenderer extends FilterEditor.OffscreenEglRenderer {
        private final Bitmap bitmap;

        public OffscreenRenderer(int width, int height) {
            // The bitmap is created first so that the same object is both handed to the superclass
            // and kept here for getBitmap.
            this(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        private OffscreenRenderer(Bitmap bitmap) {
            super(bitmap, null);
            this.bitmap = bitmap;
            init();
        }

        public Bitmap getBitmap() {
            // Each call draws a new frame into the same bitmap, so a bitmap returned earlier
            // changes as well.
            renderFrame();
            return bitmap;
        }
    }

    public static void checkGlError() {
        // glGetError returns one pending error per call; only the first is checked, and its
        // numeric code goes into the exception message.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("glError " + error);
        }
    }

    /**
     * A filter zip holds filter.glsl, the fragment shader drawn over GPUImage's plain vertex
     * shader, and icon.png, the icon of the list. Returns null if the zip cannot be read.
     */
    public static GPUImageFilter createFilter(Context context, String zipPath, String packageName) {
        byte[] shader = readZipEntry(zipPath, "filter.glsl");
        // A missing entry or an unreadable zip gives null rather than a filter.
        return shader == null ? null : new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, new String(shader));
    }

    public static BitmapDrawable loadFilterDrawable(Context context, String zipPath, String packageName) {
        byte[] png = readZipEntry(zipPath, "icon.png");
        // decodeByteArray returns null for bytes that are not an image, so a broken icon also
        // gives null.
        Bitmap icon = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        return icon == null ? null : new BitmapDrawable(context.getResources(), icon);
    }

    /**
     * The bytes of one entry of a zip, or null if the zip or the entry cannot be read.
     */
    private static byte[] readZipEntry(String zipPath, String name) {
        try {
            // Each call opens the zip again, so createFilter and loadFilterDrawable each read the
            // same file.
            ZipFile zip = new ZipFile(zipPath);
            try {
                ZipEntry entry = zip.getEntry(name);
                if (entry == null) {
                    return null;
                }
                InputStream in = zip.getInputStream(entry);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // Reads in 4096-byte chunks until -1 marks the end; the whole entry is held in
                // memory.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            } finally {
                // Closing the ZipFile also ends the entry's input stream.
                zip.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static RoundedBitmapDrawable createRoundedDrawable(Context context, Bitmap bitmap, float radius) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static boolean isZipPresent(String path) {
        // True only for a regular file; a directory at that path counts as absent.
        return new File(path).isFile();
    }

    public static void ensureDirectory(String path) {
        new File(path).mkdirs();
    }

    /**
     * Creates the parent folders and the empty file. An existing file is kept, unless replace is
     * true, which makes it anew.
     */
    public static void ensureFile(String path, boolean replace) {
        File file = new File(path);
        if (file.exists()) {
            if (!replace) {
                return;
            }
            // Deleting and then creating makes an empty file, so replace erases the old content.
            file.delete();
        }
        file.getParentFile().mkdirs();
        try {
            // An IOException here is only logged, so the caller is not told whether the file
            // exists afterwards.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
