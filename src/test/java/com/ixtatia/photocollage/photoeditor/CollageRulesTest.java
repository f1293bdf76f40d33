/*
 * Tests three collage rules under Robolectric with native graphics. The first walks every corner
 * of every template for 1 to 9 photos in unit coordinates, scaled to a 1000 x 1000 canvas. It
 * checks that the shoelace areas add up to the whole square, that spaced corners keep the expected
 * distances, and that the built regions never share a pixel. The second checks Decoder's worked
 * scale numbers and the decoded size of a 4000 x 3000 photo for 1, 4 and 9 photos. The third
 * drives the editor through AppDriver with a single photo and then with a file that cannot be
 * decoded. The helpers onBorder and distance work on the same unit points the blocks return.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Region;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatia.photocollage.photoeditor.app.data.Decoder;
import com.ixtatia.photocollage.photoeditor.collage.CollageLayout;
import com.ixtatia.photocollage.photoeditor.utils.CollageTemplates;
import com.ixtatia.photocollage.photoeditor.utils.GeometryUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the editor's jobs: template outlines with spacing, photo decoding sizes and counts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageRulesTest {

    /**
     * A fresh folder for each test, removed when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every template of 2..9 photos has that many blocks (those of one photo repeat it), the
     * blocks tile the collage, and with spacing each corner keeps half the spacing from each inner
     * edge and the whole spacing from the border, so the gaps are even and blocks never overlap.
     */
    @Test
    public void spacedOutlinesKeepEvenGapsInEveryTemplate() {
        // Expected full gap in pixels for the spacing value 25 passed below: 25/100 of
        // PathBuilder.factor. Inner edges expect only half of it, because the blocks on either
        // side each give up half.
        float spacing = 25 / 100f * GeometryUtils.Paths.PathBuilder.factor;
        for (int n = 1; n <= 9; n++) {
            ArrayList<CollageLayout> templets = CollageTemplates.getTemplatesByCount(n);
            assertFalse(templets.isEmpty());
            for (CollageLayout templet : templets) {
                // A template for one photo may hold several blocks that repeat that photo, so the
                // block count is only checked from two photos up.
                if (n > 1) assertEquals(n, templet.getCount());
                // Signed shoelace area over all blocks of the template. Its absolute value reaches
                // 1 (the unit square) only if the blocks cover the square once and all wind the
                // same way.
                double area = 0;
                Region[] regions = new Region[templet.getCount()];
                for (int b = 0; b < templet.getCount(); b++) {
                    CollageLayout.Block block = templet.getBlock(b);
                    int count = block.getPointCount();
                    for (int i = 0; i < count; i++) {
                        // Adding count before the modulo wraps the previous corner of corner 0 to
                        // the last corner.
                        PointF before = block.getPoint((i + count - 1) % count);
                        PointF corner = block.getPoint(i);
                        PointF after = block.getPoint((i + 1) % count);
                        // Worked example for the square (0,0),(1,0),(1,1),(0,1): the terms are 0,
                        // 0.5, 0.5 and 0, so the sum is 1.
                        area += (corner.x * after.y - after.x * corner.y) / 2;
                        // The corner moved for a 1000 x 1000 collage with spacing 25, in pixels.
                        PointF spaced = block.offsetPoint(i, 1000, 1000, 25);
                        // Both edges that meet at the corner are checked with a tolerance of half
                        // a pixel. An edge on the outer border needs the full gap and an inner
                        // edge needs half.
                        assertEquals(onBorder(before, corner) ? spacing : spacing / 2, distance(spaced, before, corner), 0.5);
                        assertEquals(onBorder(corner, after) ? spacing : spacing / 2, distance(spaced, corner, after), 0.5);
                    }
                    regions[b] = new Region();
                    // Clipping the built path to the 1000 x 1000 rectangle turns it into a pixel
                    // region that can be intersected.
                    regions[b].setPath(GeometryUtils.Paths.PathBuilder.build(block, 1000, 1000, 0, 25), new Region(0, 0, 1000, 1000));
                    for (int o = 0; o < b; o++) {
                        // Region.op changes the region it is called on and returns whether the
                        // result is non-empty. Working on a copy keeps regions[b] intact for the
                        // later blocks, and false means the two blocks share no pixel.
                        assertFalse(new Region(regions[b]).op(regions[o], Region.Op.INTERSECT));
                    }
                }
                // Tolerance 1e-3 absorbs float rounding in the shoelace sum.
                assertEquals(1, Math.abs(area), 1e-3);
            }
        }
    }

    /** Worked numbers of Decoder.computeScale, and decoded photos within their share of the budget. */
    @Test
    public void photosDecodeWithinTheirShareOfThePixels() throws Exception {
        // Delta 0 in the next line: a 1000 x 1000 photo with the third argument 1 must give a
        // scale of exactly 1.
        assertEquals(3, Decoder.computeScale(4000, 3000, 1 / 3f), 1e-3);
        assertEquals(1, Decoder.computeScale(1000, 1000, 1), 0);
        File photo = new File(tmp.newFolder(), "big.jpg");
        // A 4000 x 3000 JPEG: 12,000,000 pixels at a 4:3 ratio.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // 1 photo: 2000x1500, 4: 1000x750, 9: 500x375; never above the share, never below a quarter of it
        for (int count : new int[]{1, 4, 9}) {
            // The second argument is the number of photos in the collage, and the pixel budget is
            // split among them.
            Bitmap bitmap = Decoder.decodeSource(new Decoder.PhotoSourceBean(photo), count);
            long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
            assertTrue(pixels <= Decoder.getMaxPixels() / count);
            // Halving both sides quarters the pixel count, so this bound rejects a size one
            // halving smaller than what fits the share.
            assertTrue(pixels > Decoder.getMaxPixels() / count / 4);
            // Downscaling must keep the 4:3 shape within 0.01.
            assertEquals(4 / 3f, bitmap.getWidth() / (float) bitmap.getHeight(), 0.01);
        }
    }

    /** One photo repeats in every block of a template for one; a photo that fails to decode closes the editor. */
    @Test
    public void editorRepeatsOnePhotoAndClosesOnABrokenOne() throws Exception {
        File dir = tmp.newFolder();
        // 0x2020ff is strong blue with little red and green, which is exactly what the pixel check
        // below looks for.
        CollageEditorTest.writePhoto(new File(dir, "one.jpg"), 0x2020ff);
        CollageEditorTest.writePhoto(new File(CollageEditorTest.camera(), "one.jpg"), 0x2020ff);
        Activity editor = AppDriver.openEditor(dir, 1);
        ViewGroup collage = editor.findViewById(R.id.simple_collage_view);
        // Opened with one photo, the editor starts with a one-block template.
        assertEquals(1, collage.getChildCount());
        RecyclerView list = editor.findViewById(R.id.templet_list);
        // Picks templates from index 1 on and stops at the first one that lays out four blocks. If
        // no template does, the assertion after the loop fails.
        for (int t = 1; t < list.getAdapter().getItemCount() && collage.getChildCount() < 4; t++) {
            // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
            // scrolled in and the looper idled first.
            list.scrollToPosition(t);
            AppDriver.idle();
            list.findViewHolderForAdapterPosition(t).itemView.performClick();
            AppDriver.settle();
        }
        assertEquals(4, collage.getChildCount());
        Bitmap screen = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(screen));
        for (int i = 0; i < 4; i++) {
            View block = collage.getChildAt(i);
            // getLeft and getTop are relative to the collage, which is the bitmap's origin, so the
            // sampled point falls inside that block.
            int pixel = screen.getPixel(block.getLeft() + block.getWidth() * 3 / 4, block.getTop() + block.getHeight() * 3 / 4);
            assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 80 && Color.green(pixel) < 80);
        }
        AppDriver.shot(editor, "rules_one_photo");

        File broken = new File(tmp.newFolder(), "broken.jpg");
        // Plain text bytes under a .jpg name, which cannot be decoded as an image.
        Files.write(broken.toPath(), "not a photo".getBytes());
        Files.copy(broken.toPath(), new File(CollageEditorTest.camera(), "broken.jpg").toPath());
        Activity closed = AppDriver.openEditor(broken.getParentFile(), 1);
        // isFinishing is true once the editor has called finish after the failed decode.
        assertTrue(closed.isFinishing());
        assertEquals(closed.getString(R.string.load_image_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * An edge lies on the outer border when both ends sit on the same side line x=0, x=1, y=0 or
     * y=1. The floats are compared exactly, so border points must be exactly 0 or 1.
     */
    private static boolean onBorder(PointF a, PointF b) {
        return (a.x == 0 && b.x == 0) || (a.x == 1 && b.x == 1) || (a.y == 0 && b.y == 0) || (a.y == 1 && b.y == 1);
    }

    /** Distance of a point (pixels) from the line through two unit points scaled to 1000 x 1000. */
    private static double distance(PointF p, PointF a, PointF b) {
        double ax = a.x * 1000, ay = a.y * 1000, bx = b.x * 1000, by = b.y * 1000;
        // Cross product over edge length. For a=(0,0), b=(1,0) and p=(500,12.5): |1000·(0−12.5) −
        // (−500)·0| / 1000 = 12.5.
        return Math.abs((bx - ax) * (ay - p.y) - (ax - p.x) * (by - ay)) / Math.hypot(bx - ax, by - ay);
    }
}
