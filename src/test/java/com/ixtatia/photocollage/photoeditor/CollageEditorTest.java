/*
 * Checks the collage editor end to end under Robolectric by reading pixels rather than state.
 * photos(n) writes n test images into the camera folder, and AppDriver.openEditor picks them.
 * render, photoIn and quarters then tell from the drawn bitmap which photo sits where and how it
 * is turned. Touch helpers build MotionEvents that share one down time and advance the main
 * looper's clock between them, so long presses and gestures run as timed input. Each test starts
 * from a fresh launch, and every photos call clears the camera folder first.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtatia.photocollage.photoeditor.app.GalleryActivity;
import com.ixtatia.photocollage.photoeditor.app.PhotoSaveCompleteActivity;
import com.ixtatia.photocollage.photoeditor.app.fragment.AlbumFragment2;
import com.ixtatia.photocollage.photoeditor.collage.CollageLayout;
import com.ixtatia.photocollage.photoeditor.collage.SimpleCollageView;
import com.ixtatia.photocollage.photoeditor.utils.CollageTemplates;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor from the launcher: Get Started, tap photos in the gallery, Start. Each photo is its
 * own colour with a black top-left quarter, so pans, zooms, turns and swaps show in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {
    /**
     * One colour per photo index, so at most five photos; photoIn maps a sampled colour back to
     * the first index that matches it.
     */
    private static final int[] COLOURS = {0xff2020, 0x20c020, 0x2020ff, 0xffd020, 0xe020e0};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by every ACTION_DOWN in touch and reused by later moves, ups and two-finger events, so
     * each gesture carries a single down time.
     */
    private long downTime;

    @Test
    public void editorLaysOutTemplatesAndCyclesBorder() throws Exception {
        // Each count reruns the whole launch, gallery and selection from a freshly filled camera
        // folder.
        for (int count : new int[]{2, 4}) {
            Activity editor = AppDriver.openEditor(photos(count), count);
            SimpleCollageView collage = editor.findViewById(R.id.simple_collage_view);
            ArrayList<CollageLayout> templets = CollageTemplates.getTemplatesByCount(count);
            assertLayout(collage, templets.get(0), count);
            RecyclerView list = editor.findViewById(R.id.templet_list);
            assertEquals(templets.size(), list.getAdapter().getItemCount());
            // Template 0 is the one applied on opening, and its list item is the only one
            // highlighted.
            assertEquals(0, highlighted(list));
            AppDriver.shot(editor, "editor_" + count);

            // Tapping the second item must apply template 1 and move the highlight to it.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            AppDriver.settle();
            assertLayout(collage, templets.get(1), count);
            assertEquals(1, highlighted(list));
            AppDriver.shot(editor, "editor_" + count + "_templet1");

            // 15 -> 20 -> 25 -> 0 -> 15: each press changes the icon and the gap between blocks
            ImageView border = editor.findViewById(R.id.collage_border);
            ArrayList<Bitmap> icons = new ArrayList<>();
            ArrayList<Integer> gaps = new ArrayList<>();
            // Press 0 records the state before any click; presses 1 to 4 each click once and
            // record after settling.
            for (int press = 0; press <= 4; press++) {
                if (press > 0) {
                    border.performClick();
                    AppDriver.settle();
                    AppDriver.shot(editor, "editor_" + count + "_border" + press);
                }
                icons.add(render(border));
                gaps.add(gap(collage));
            }
            // The first three gaps grow, the fourth is zero and the fifth equals the first: a
            // cycle of four settings.
            assertTrue(gaps.get(0) > 0 && gaps.get(1) > gaps.get(0) && gaps.get(2) > gaps.get(1));
            assertEquals(0, (int) gaps.get(3));
            assertEquals(gaps.get(0), gaps.get(4));
            for (int i = 0; i < 4; i++) {
                // Every press must change the icon, and the fourth press brings back the first
                // icon.
                assertFalse(icons.get(i).sameAs(icons.get(i + 1)));
            }
            assertTrue(icons.get(0).sameAs(icons.get(4)));
        }
    }

    @Test
    public void gesturesPanZoomAndSwapPhotos() throws Exception {
        Activity editor = AppDriver.openEditor(photos(2), 2);
        ViewGroup collage = editor.findViewById(R.id.simple_collage_view);
        View cover = editor.findViewById(R.id.collage_cover);
        View top = collage.getChildAt(0);
        View bottom = collage.getChildAt(1);
        // a and b are the photo indices the two blocks start with; which photo lands in which
        // block isn't assumed.
        int a = photoIn(render(collage), top);
        int b = photoIn(render(collage), bottom);
        float tx = centreX(top), ty = centreY(top), bx = centreX(bottom), by = centreY(bottom);

        // drag down by 40 px: the black quarter, whose corner is at the block's centre, follows
        assertTrue(near(render(collage).getPixel((int) tx - 30, (int) ty + 20), COLOURS[a]));
        // The probe 30 px left of and 20 px below the centre starts below the black corner, in the
        // photo's colour. Moving the image 40 px down puts the corner at ty + 40, so the same
        // point, now 20 px above it, turns black.
        drag(collage, tx, ty, tx, ty + 40, false);
        // release waits a full second after lifting so any settling motion ends before the next
        // render.
        release(collage, tx, ty + 40);
        assertTrue(near(render(collage).getPixel((int) tx - 30, (int) ty + 20), Color.BLACK));
        AppDriver.shot(editor, "gesture_pan");

        // pinch 1.5x about a point 60 px under the centre: the corner moves 30 px up
        assertTrue(near(render(collage).getPixel((int) bx - 30, (int) by - 15), Color.BLACK));
        // Fingers start 50 px either side and end 75 px out, a 75 / 50 = 1.5 scale about by + 60.
        // The corner at by maps to by + 60 − 60 × 1.5 = by − 30, so the probe at by − 15, black
        // before, now shows photo b.
        pinch(collage, bx, by + 60, 50, 75);
        assertTrue(near(render(collage).getPixel((int) bx - 30, (int) by - 15), COLOURS[b]));
        AppDriver.shot(editor, "gesture_pinch");

        // one finger stays while the other lifts and lands again twice as far out: the zoom holds
        Bitmap zoomed = render(collage);
        touch(collage, MotionEvent.ACTION_DOWN, bx - 50, by);
        wait(16);
        // Finger 1 lands 100 px from finger 0 and lifts, then lands 200 px away and lifts; a fresh
        // landing must not count as a spread.
        for (float x1 : new float[]{bx + 50, bx + 150}) {
            // Pointer index 1 is shifted into the action so the event names the second finger as
            // the one going down or up.
            two(collage, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), bx - 50, x1, by);
            wait(16);
            two(collage, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), bx - 50, x1, by);
            wait(16);
        }
        release(collage, bx - 50, by);
        // sameAs compares every pixel, so any leftover scale or shift fails.
        assertTrue(zoomed.sameAs(render(collage)));

        // long press lifts the top photo (the cover draws it), dropping it on the bottom block swaps
        assertEquals(0, opaque(render(cover)));
        // hold waits 1000 ms before moving, long enough for the long press to fire; no up is sent,
        // so the photo is still lifted when the cover is read.
        drag(collage, tx, ty, bx, by, true);
        // More than 1000 visible pixels means the cover is drawing the lifted photo.
        assertTrue(opaque(render(cover)) > 1000);
        AppDriver.shot(editor, "gesture_lifted");
        release(collage, bx, by);
        // The photo indices have traded blocks.
        assertEquals(b, photoIn(render(collage), top));
        assertEquals(a, photoIn(render(collage), bottom));
        assertEquals(0, opaque(render(cover)));
        AppDriver.shot(editor, "gesture_swapped");

        // dragging the bottom photo well past its edge lifts it too; dropped on top, they swap back
        drag(collage, bx, by, tx, ty, false);
        assertTrue(opaque(render(cover)) > 1000);
        release(collage, tx, ty);
        assertEquals(a, photoIn(render(collage), top));
        assertEquals(b, photoIn(render(collage), bottom));
    }

    @Test
    public void tapOpensEditPanelToTurnFlipAndReplacePhoto() throws Exception {
        Activity editor = AppDriver.openEditor(photos(2), 2);
        ViewGroup collage = editor.findViewById(R.id.simple_collage_view);
        View edit = editor.findViewById(R.id.edit_layout);
        View templets = editor.findViewById(R.id.templet_layout);
        View top = collage.getChildAt(0);
        View bottom = collage.getChildAt(1);

        // A tap is down, 50 ms, up: too short for a long press.
        tap(collage, centreX(top), centreY(top));
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.GONE, templets.getVisibility());
        AppDriver.shot(editor, "edit_panel");

        // each of rotate, flip H and flip V moves the black quarter of the selected photo only
        String untouched = quarters(render(collage), bottom);
        String last = quarters(render(collage), top);
        // writePhoto blacks the top-left 200×150 of a 400×300 image, so an unturned photo is black
        // only at its top-left quarter point.
        assertEquals("X...", last);
        // Each of these buttons must change the top block's pattern from the one the previous
        // button left.
        for (int id : new int[]{R.id.rotate, R.id.filp_h, R.id.filp_v}) {
            editor.findViewById(id).performClick();
            AppDriver.settle();
            String now = quarters(render(collage), top);
            assertNotEquals(last, now);
            last = now;
        }
        assertEquals(untouched, quarters(render(collage), bottom));
        AppDriver.shot(editor, "edit_turned");

        // a newer photo is first in the picker's grid
        File newer = new File(AlbumFragment2.CAMERA_DIR, "newer.jpg");
        // COLOURS[2] belongs to neither of the two chosen photos, so photoIn returning 2 later
        // proves the replacement.
        writePhoto(newer, COLOURS[2]);
        // Dated one day ahead (86,400,000 ms), so it is newer than the other photos.
        newer.setLastModified(System.currentTimeMillis() + 86400000L);
        editor.findViewById(R.id.gallery).performClick();
        Activity picker = AppDriver.follow(editor);
        assertTrue(picker instanceof GalleryActivity);
        // The picker is read from its own intent: the gallery activity, entered with type_enter 1.
        assertEquals(1, picker.getIntent().getIntExtra("type_enter", -1));
        AppDriver.settle();
        AppDriver.shot(picker, "edit_picker");
        // Tapping one photo finishes the picker by itself, with no confirm step.
        AppDriver.tapPhotos(AppDriver.cameraGrid(picker), 1);
        assertTrue(picker.isFinishing());
        AppDriver.returnResult(editor, picker);
        // The new image loads off the main thread, so the check polls.
        assertTrue(AppDriver.waitFor(() -> photoIn(render(collage), top) == 2));
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, templets.getVisibility());
        AppDriver.shot(editor, "edit_replaced");

        // a second tap while the panel is open closes it
        tap(collage, centreX(bottom), centreY(bottom));
        // The panel closed after the replacement, so this first tap on the bottom block opens it
        // again.
        assertEquals(View.VISIBLE, edit.getVisibility());
        tap(collage, centreX(bottom), centreY(bottom));
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, templets.getVisibility());
    }

    @Test
    public void saveWritesCollageAndContinueClosesEditor() throws Exception {
        Activity editor = AppDriver.openEditor(photos(2), 2);
        // Where the saved collage lands; each save is searched for under this folder.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        SimpleCollageView collage = editor.findViewById(R.id.simple_collage_view);
        Bitmap screen = render(collage);
        // The union of the blocks in view coordinates, the frame the export is scaled from.
        RectF all = collage.getAllChildRect();
        // a folder that can't be made (a file holds its name) fails the save: no success, no next screen
        deleteTree(pictures);
        pictures.mkdirs();
        assertTrue(new File(pictures, "PhotoCollage").createNewFile());
        editor.findViewById(R.id.edit_confirm).performClick();
        // The save finishes off the main thread, so its toast is awaited; this is the test's first
        // toast.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() == 1));
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // (the gallery's permission request, with no component, may lie in the queue of started intents)
        Intent next = shadowOf(editor).peekNextStartedActivity();
        assertTrue(next == null || next.getComponent() == null);
        // back first (the editor stays), then Continue (the editor closes)
        for (int round = 1; round <= 2; round++) {
            // Clearing the folder each round leaves only that round's file to find, and also
            // removes the blocking file left from the failed save.
            deleteTree(pictures);
            editor.findViewById(R.id.edit_confirm).performClick();
            // One failure toast plus one success per round so far: 2 after round 1, 3 after round
            // 2.
            int toasts = round + 1;
            assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() == toasts));
            assertEquals(editor.getString(R.string.success), ShadowToast.getTextOfLatestToast());
            Activity complete = AppDriver.follow(editor);
            assertTrue(complete instanceof PhotoSaveCompleteActivity);
            assertNotNull(((ImageView) complete.findViewById(R.id.img)).getDrawable());
            AppDriver.shot(complete, "save_complete");

            ArrayList<File> saved = new ArrayList<>();
            listFiles(pictures, saved);
            assertEquals(1, saved.size());
            File file = saved.get(0);
            // The next screen receives the saved file's Uri in its intent_uri extra.
            assertEquals(Uri.fromFile(file), complete.getIntent().getParcelableExtra("intent_uri"));
            // the export of a square collage holds a quarter of Decoder's 4,000,000 pixels
            Bitmap image = BitmapFactory.decodeFile(file.getPath());
            assertEquals(1000, image.getWidth());
            assertEquals(1000, image.getHeight());
            for (int i = 0; i < 2; i++) {
                View block = collage.getChildAt(i);
                for (float[] q : new float[][]{{0.25f, 0.25f}, {0.75f, 0.75f}}) {
                    float x = block.getLeft() + q[0] * block.getWidth();
                    float y = block.getTop() + q[1] * block.getHeight();
                    // A screen point maps into the export by its offset within all, scaled to
                    // 1000: a point a quarter of the way across all lands on column 250.
                    int pixel = image.getPixel((int) ((x - all.left) * 1000 / all.width()), (int) ((y - all.top) * 1000 / all.height()));
                    // Sampling both quarter points of each block catches a photo drawn shifted,
                    // scaled or in the wrong block.
                    assertTrue(near(pixel, screen.getPixel((int) x, (int) y)));
                }
            }
            // the gap between the blocks is the white background
            assertTrue(near(image.getPixel(500, 500), Color.WHITE));

            if (round == 1) {
                complete.onBackPressed();
                // Back leaves the result code at RESULT_CANCELED, and the editor, handed that
                // result, stays open.
                assertEquals(Activity.RESULT_CANCELED, shadowOf(complete).getResultCode());
                AppDriver.returnResult(editor, complete);
                assertFalse(editor.isFinishing());
            } else {
                complete.findViewById(R.id.continueBT).performClick();
                // Continue sets RESULT_OK, and with that result the editor finishes.
                assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
                AppDriver.returnResult(editor, complete);
                assertTrue(editor.isFinishing());
            }
        }
    }

    /** One block per template block, over its bounds in the collage, each showing another photo. */
    private void assertLayout(SimpleCollageView collage, CollageLayout templet, int count) {
        // One child view per template block, in block order.
        assertEquals(count, collage.getChildCount());
        Bitmap screen = render(collage);
        RectF all = collage.getAllChildRect();
        boolean[] seen = new boolean[count];
        for (int i = 0; i < count; i++) {
            View block = collage.getChildAt(i);
            RectF b = templet.getBlock(i).getBounds();
            // the block's view is its bound in the collage, moved in by the spacing (15: 9 px)
            assertEquals(all.left + b.left * all.width(), block.getLeft(), 12);
            assertEquals(all.top + b.top * all.height(), block.getTop(), 12);
            assertEquals(all.left + b.right * all.width(), block.getRight(), 12);
            assertEquals(all.top + b.bottom * all.height(), block.getBottom(), 12);
            int photo = photoIn(screen, block);
            // Each block must show a known photo, and no two blocks may show the same one.
            assertTrue(photo >= 0 && !seen[photo]);
            seen[photo] = true;
        }
    }

    private int highlighted(RecyclerView list) {
        // Only the list's attached children are checked, so a highlighted item scrolled out of
        // view is not found.
        int found = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // More than 20 pixels near 0xD81B60 mark an item as highlighted; a second such item
            // fails at once.
            if (count(render(item), 0xD81B60) > 20) {
                assertEquals(-1, found);
                found = list.getChildAdapterPosition(item);
            }
        }
        return found;
    }

    /** White background pixels on the line between the centres of the first two blocks. */
    private int gap(ViewGroup collage) {
        View a = collage.getChildAt(0);
        View b = collage.getChildAt(1);
        Bitmap screen = render(collage);
        float ax = (a.getLeft() + a.getRight()) / 2f, ay = (a.getTop() + a.getBottom()) / 2f;
        float bx = (b.getLeft() + b.getRight()) / 2f, by = (b.getTop() + b.getBottom()) / 2f;
        // One sample per pixel of distance between the centres, both ends included: centres 100 px
        // apart give 101 samples.
        int steps = (int) Math.hypot(bx - ax, by - ay);
        int white = 0;
        for (int i = 0; i <= steps; i++) {
            // Points along the line are interpolated and truncated to whole pixels.
            if (near(screen.getPixel((int) (ax + (bx - ax) * i / steps), (int) (ay + (by - ay) * i / steps)), Color.WHITE)) white++;
        }
        return white;
    }

    // ---- photos, pixels and touches ----

    /**
     * The camera folder the gallery lists. Robolectric gives each test a new storage folder, but
     * the app fixes this path when its class loads, as a phone's would stay; so it is cleared and
     * filled here as well as by AppDriver.openEditor.
     */
    static File camera() {
        // AlbumFragment2.CAMERA_DIR is cleared completely and remade empty, so no photo from an
        // earlier test shows up.
        File camera = new File(AlbumFragment2.CAMERA_DIR);
        deleteTree(camera);
        camera.mkdirs();
        return camera;
    }

    /**
     * Writes each photo twice: into a new temp folder, which the caller passes on to
     * AppDriver.openEditor, and straight into the camera folder.
     */
    private File photos(int n) throws IOException {
        File camera = camera();
        File dir = tmp.newFolder();
        for (int i = 0; i < n; i++) {
            // Photo i gets COLOURS[i], so asking for more than five fails with an index error.
            writePhoto(new File(dir, "photo" + i + ".jpg"), COLOURS[i]);
            writePhoto(new File(camera, "photo" + i + ".jpg"), COLOURS[i]);
        }
        return dir;
    }

    static void writePhoto(File file, int rgb) throws IOException {
        // 400×300 with the top-left 200×150 black, so the black corner sits at the image's centre.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, x < 200 && y < 150 ? 0 : rgb);
            }
        }
        // JPEG is lossy, so colours come back only close to the written ones, which near() allows
        // for.
        ImageIO.write(image, "jpg", file);
    }

    private static void listFiles(File dir, ArrayList<File> out) {
        File[] children = dir.listFiles();
        // A missing folder or a plain file lists nothing and adds nothing.
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) listFiles(child, out);
            else out.add(child);
        }
    }

    /**
     * Children are deleted first, since a folder must be empty to be deleted; failed deletes and
     * paths that don't exist are ignored.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        file.delete();
    }

    private static Bitmap render(View view) {
        // Draws the view at its current size, unscaled, onto a fresh bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int rgb) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (near(bitmap.getPixel(x, y), rgb)) n++;
            }
        }
        return n;
    }

    private static boolean near(int a, int b) {
        // Each colour channel must differ by less than 48, and alpha is not compared: 0xff2020 and
        // 0xe020e0 differ by 31 in red but by 192 in blue, so they don't match.
        return Math.abs(Color.red(a) - Color.red(b)) < 48 && Math.abs(Color.green(a) - Color.green(b)) < 48
                && Math.abs(Color.blue(a) - Color.blue(b)) < 48;
    }

    private static int opaque(Bitmap bitmap) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any pixel that isn't fully transparent counts.
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) n++;
            }
        }
        return n;
    }

    private static float centreX(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }

    private static float centreY(View view) {
        return (view.getTop() + view.getBottom()) / 2f;
    }

    private static void wait(int millis) {
        // Moves the main looper's clock forward by this many milliseconds and fires whatever falls
        // due, so timed callbacks such as a long press happen between events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a new gesture resets the down time; moves and ups keep the one from their down.
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled once dispatched, since the view has finished with it.
        event.recycle();
    }

    private void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        wait(50);
        release(view, x, y);
    }

    /** Where a block is black, read at its four quarter points: e.g. "X..." for the top-left. */
    private static String quarters(Bitmap collage, View block) {
        StringBuilder s = new StringBuilder();
        // Order is top-left, top-right, bottom-left, bottom-right.
        for (float[] q : new float[][]{{0.25f, 0.25f}, {0.75f, 0.25f}, {0.25f, 0.75f}, {0.75f, 0.75f}}) {
            s.append(near(at(collage, block, q[0], q[1]), Color.BLACK) ? 'X' : '.');
        }
        return s.toString();
    }

    /** Finger down at (x0, y0), held for a long press if asked, and moved to (x1, y1) in ten steps. */
    private void drag(View view, float x0, float y0, float x1, float y1, boolean hold) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // One second held still on the first point lets a long press fire before any movement.
        wait(hold ? 1000 : 16);
        // Step i sits at fraction i/10 of the way, so the last move lands exactly on (x1, y1); no
        // up is sent, and callers release.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
            wait(16);
        }
    }

    private void release(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_UP, x, y);
        // A full second after lifting lets delayed work from the gesture run before the next
        // check.
        wait(1000);
    }

    /** Two fingers on a line across (x, y), spread from half-distance d0 to d1, then lifted. */
    private void pinch(View view, float x, float y, float d0, float d1) {
        touch(view, MotionEvent.ACTION_DOWN, x - d0, y);
        wait(16);
        // The second finger comes down at the starting spread before any movement.
        two(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - d0, x + d0, y);
        for (int i = 1; i <= 5; i++) {
            wait(16);
            // With d0 = 50 and d1 = 75 the half-spread goes 55, 60, 65, 70, 75.
            float d = d0 + (d1 - d0) * i / 5;
            two(view, MotionEvent.ACTION_MOVE, x - d, x + d, y);
        }
        // Finger 1 lifts at the final spread, then release lifts finger 0 where it is.
        two(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - d1, x + d1, y);
        release(view, x - d1, y);
    }

    /** A two-finger event: finger 0 at (x0, y), finger 1 at (x1, y). */
    private void two(View view, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        // Two pointers with no meta or button state, precision 1, device 0, and no edge flags,
        // source or flags; the event keeps the gesture's downTime.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Colour of the collage at a point given as fractions of a block's view. */
    private static int at(Bitmap collage, View block, float fx, float fy) {
        // Fractions 0 to 1 span the block's view; the point is taken in collage coordinates and
        // truncated to a pixel.
        return collage.getPixel((int) (block.getLeft() + fx * block.getWidth()), (int) (block.getTop() + fy * block.getHeight()));
    }

    /** Which photo a block shows (by its colour away from the black quarter), or -1. */
    private static int photoIn(Bitmap collage, View block) {
        // The bottom-right quarter point lies outside the black quarter of an unturned photo, so
        // it shows the photo's own colour.
        int pixel = at(collage, block, 0.75f, 0.75f);
        for (int i = 0; i < COLOURS.length; i++) {
            if (near(pixel, COLOURS[i])) return i;
        }
        // -1 when the sampled colour is near none of COLOURS.
        return -1;
    }
}
