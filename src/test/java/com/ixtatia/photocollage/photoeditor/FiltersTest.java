/*
 * Tests the photo filters. Each test waits for the app to copy the eight filter zips into
 * files/filter, opens the editor with two photos, and taps the first block so the edit panel and
 * its filter list appear. Picks are made by clicking a row's content layout. The filter the editor
 * then holds is read by reflection through editorFilter and field and compared with the
 * filter.glsl text inside the zip. The before and after methods set and reset a static Robolectric
 * looper flag around every test. The static helpers photos, tapBlock, row, tap, editorFilter and
 * field are package-visible so other tests can drive the same screens.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;
import com.miritix.camera.android.filter.core.GPUImageFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The filter zips copied at start, the filter list of the edit panel, and picking a filter.
 * Under Robolectric FilterEditor's GL thread dies at EGLContext.getEGL(), so no filtered frame comes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersTest {

    /**
     * Zip base names in list order. NAMES has one extra leading entry, "original", which has no
     * zip, so list position i > 0 matches ZIPS[i - 1].
     */
    static final String[] ZIPS = {"beauty1", "beauty2", "sweet1", "scenery1", "fresh1", "film1", "gray1", "twinkle"};
    static final String[] NAMES = {"original", "B1", "B2", "S1", "S2", "F1", "F2", "G1", "T1"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * FilterEditor's GL thread dies at EGLContext.getEGL() (no GL driver here). By default
     * Robolectric then refuses every later post to that thread, which a phone does not do; this
     * lets the posts queue up unrun, so the screen goes on.
     */
    @Before
    public void glThreadMayDie() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
    }

    @After
    public void glThreadMayNotDie() {
        // The flag is static and global, so it is restored to keep the default for the test
        // classes that run afterwards.
        ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
    }

    @Test
    public void filtersAreCopiedListedAndPicked() throws Exception {
        // The copy runs asynchronously after start, so the test polls until all eight zips exist
        // and are non-empty.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "filter");
        assertTrue(AppDriver.waitFor(() -> copied(folder)));

        Activity editor = openEditor();
        tapBlock(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_layout).getVisibility());
        RecyclerView list = editor.findViewById(R.id.data_layout).findViewById(R.id.recylerview);
        // Nine rows: "original" plus one for each zip.
        assertEquals(NAMES.length, list.getAdapter().getItemCount());
        for (int i = 0; i < NAMES.length; i++) {
            View row = row(list, i);
            assertEquals(NAMES[i], ((TextView) row.findViewById(R.id.filter_name)).getText().toString());
            ImageView icon = row.findViewById(R.id.filter_icon);
            // Icons are set asynchronously. The row name is the failure message.
            assertTrue(NAMES[i], AppDriver.waitFor(() -> icon.getDrawable() instanceof RoundedBitmapDrawable));
            if (i > 0) {
                Bitmap shown = ((RoundedBitmapDrawable) icon.getDrawable()).getBitmap();
                // The centre pixel (32,32) of the shown icon must equal that of icon.png decoded
                // straight from the zip for that row.
                assertEquals(NAMES[i], zipIcon(folder, ZIPS[i - 1]).getPixel(32, 32), shown.getPixel(32, 32));
            }
        }
        // Scrolls back to the top so the screenshot shows the head of the list.
        row(list, 0);
        AppDriver.shot(editor, "filter_list");

        // B1 has intensity: the pick hands its zip's filter to the editor; tapping it again opens the bar.
        tap(list, 1);
        Object b1 = editorFilter(editor);
        // The filter built from the zip carries that zip's filter.glsl text as its fragment
        // shader.
        assertEquals(shader(folder, "beauty1"), field(b1, "fragmentShader"));
        assertEquals(View.GONE, editor.findViewById(R.id.filter_Intensity_seekbar).getVisibility());
        tap(list, 1);
        // assertSame: a second tap on the picked row re-sends the filter already held and does not
        // build a new one.
        assertSame(b1, editorFilter(editor));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.filter_Intensity_seekbar).getVisibility());
        AppDriver.shot(editor, "filter_intensity");

        // G1 has none: the bar goes and the operation row comes back.
        tap(list, 7);
        assertEquals(shader(folder, "gray1"), field(editorFilter(editor), "fragmentShader"));
        assertEquals(View.GONE, editor.findViewById(R.id.filter_Intensity_seekbar).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_operation).getVisibility());
    }

    /** Tapping the picked row again re-sends the same filter and toggles the bar; a new pick keeps it. */
    @Test
    public void selectionRule() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "filter");
        assertTrue(AppDriver.waitFor(() -> copied(folder)));
        Activity editor = openEditor();
        tapBlock(editor);
        RecyclerView list = editor.findViewById(R.id.data_layout).findViewById(R.id.recylerview);
        SeekBar bar = editor.findViewById(R.id.filter_Intensity_seekbar);

        tap(list, 1);
        tap(list, 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A new pick of another filter that has intensity leaves the bar showing.
        tap(list, 2);
        Object b2 = editorFilter(editor);
        assertEquals(shader(folder, "beauty2"), field(b2, "fragmentShader"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(40);
        // Progress 40 gives intensity 0.4, so the bar's progress is read as hundredths.
        assertEquals(0.4f, ((GPUImageFilter) b2).getIntensity(), 0.001f);
        tap(list, 2);
        assertSame(b2, editorFilter(editor));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_operation).getVisibility());
        // A third tap on the same row shows the bar again, so repeat taps toggle it.
        tap(list, 2);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // "original" hands over the plain filter, which has no intensity: the bar goes.
        tap(list, 0);
        // The plain filter is recognised by GPUImageFilter's no-filter shader constant.
        assertEquals(GPUImageFilter.NO_FILTER_FRAGMENT_SHADER, field(editorFilter(editor), "fragmentShader"));
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** Each shipped zip defines its filter (intensity in all but gray1) and its own icon; a missing zip is not listed. */
    @Test
    public void shippedZipsAndAMissingOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), "filter");
        assertTrue(AppDriver.waitFor(() -> copied(folder)));
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (String z : ZIPS) {
            String path = new File(folder, "com.filter.plugins." + z + ".zip").getPath();
            // A filter is built from the zip path and its plugin name "com.filter.plugins." + z.
            GPUImageFilter filter = DisplayUtils.createFilter(app, path, "com.filter.plugins." + z);
            // The zip name is the failure message. Every zip but gray1 must support intensity.
            assertEquals(z, !z.equals("gray1"), filter.isSupportIntensity());
            colours.add(DisplayUtils.loadFilterDrawable(app, path, z).getBitmap().getPixel(32, 32));
        }
        // Eight distinct centre colours mean no two zips share an icon.
        assertEquals(ZIPS.length, colours.size());

        // gray1 is deleted after the copy is done, so the list built when the editor opens can
        // only skip it.
        assertTrue(new File(folder, "com.filter.plugins.gray1.zip").delete());
        Activity editor = openEditor();
        tapBlock(editor);
        RecyclerView list = editor.findViewById(R.id.data_layout).findViewById(R.id.recylerview);
        assertEquals(NAMES.length - 1, list.getAdapter().getItemCount());
        // With G1 gone, T1 moves up from position 8 to 7.
        assertEquals("T1", ((TextView) row(list, 7).findViewById(R.id.filter_name)).getText().toString());
    }

    private static boolean copied(File folder) {
        for (String z : ZIPS) {
            File f = new File(folder, "com.filter.plugins." + z + ".zip");
            // A zero-length file counts as not yet copied.
            if (!f.isFile() || f.length() == 0) return false;
        }
        return true;
    }

    private Activity openEditor() throws Exception {
        return AppDriver.openEditor(photos(tmp), 2);
    }

    /** Empties DCIM and makes two JPEGs of distinct colours. */
    static File photos(TemporaryFolder tmp) throws Exception {
        // DCIM is emptied so photos left by earlier tests are gone.
        deleteAll(new File(Environment.getExternalStorageDirectory(), "DCIM"));
        File dir = tmp.newFolder();
        // Two solid 300 x 200 JPEGs, one red-ish and one green-ish.
        int[] colours = {0xd04040, 0x40a040};
        for (int i = 0; i < colours.length; i++) {
            BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 300; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, colours[i]);
            ImageIO.write(img, "jpg", new File(dir, "p" + i + ".jpg"));
        }
        return dir;
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        // listFiles returns null for plain files and missing folders, which ends the depth-first
        // recursion. Children are deleted before their folder, and failed deletes are ignored.
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }

    /** A tap in the middle of the first block of the collage. */
    static void tapBlock(Activity editor) {
        ViewGroup collage = editor.findViewById(R.id.simple_collage_view);
        View block = collage.getChildAt(0);
        // The centre of the first child, in the collage's own coordinates, is where the touch
        // events are dispatched.
        float x = (block.getLeft() + block.getRight()) / 2f, y = (block.getTop() + block.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        collage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart form a tap. Idling then runs the work it
        // posted.
        collage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }

    static View row(RecyclerView list, int position) {
        // The row is scrolled in first, because findViewHolderForAdapterPosition returns null for
        // rows not laid out.
        list.scrollToPosition(position);
        AppDriver.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        // The click goes to the row's content_layout rather than to the item view itself.
        row(list, position).findViewById(R.id.content_layout).performClick();
        AppDriver.idle();
    }

    /** The filter the editor's FilterEditor holds. */
    static Object editorFilter(Activity editor) throws Exception {
        // Reads the private field filterEditor of the activity, then its private field filter.
        return field(field(editor, "filterEditor"), "filter");
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared by that exact class, so the search climbs the
        // superclasses. NoSuchFieldException is thrown only after Object has been checked.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static String shader(File folder, String zip) throws Exception {
        try (ZipFile z = new ZipFile(new File(folder, "com.filter.plugins." + zip + ".zip"));
             InputStream in = z.getInputStream(z.getEntry("filter.glsl"))) {
            // The \A delimiter makes the whole stream one token, so next() returns the full shader
            // text.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static Bitmap zipIcon(File folder, String zip) throws Exception {
        try (ZipFile z = new ZipFile(new File(folder, "com.filter.plugins." + zip + ".zip"));
             InputStream in = z.getInputStream(z.getEntry("icon.png"))) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
