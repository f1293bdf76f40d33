/*
 * Builds fixed collage layouts from hard-coded geometry: getTemplatesByCount matches the requested
 * count n exactly and returns a new ArrayList of CollageLayout objects, each made from a Ratio
 * constant plus Blocks whose corners are PointF values between 0 and 1 on both axes. Count 9 is
 * delegated to getDefaultTemplates, and any other count outside 1 to 8 yields an empty list, never
 * null. In every returned list the RATIO_1_1 layouts come first, then RATIO_3_4, then RATIO_4_3.
 * Neither method reads a field, and each call allocates fresh lists, layouts, blocks and points,
 * so callers may change what they get without affecting later calls.
 */
package com.ixtatia.photocollage.photoeditor.utils;

import android.graphics.PointF;

import com.ixtatia.photocollage.photoeditor.collage.CollageLayout;

import java.util.ArrayList;

/**
 * Declares only static members, and the two template methods depend on nothing but their argument,
 * so no instance is ever needed and two calls with the same n build equal but fully separate
 * object graphs.
 */
public class CollageTemplates {
    public static String placeholderText = "dsadsa";
    public static int defaultVariant = 2;

    /**
     * Picks a template set with an if/else-if chain on n, where each branch creates its own list,
     * appends layouts one at a time and returns early, so only an unmatched n reaches the
     * empty-list return at the bottom. In the branches for 2 through 8, and in the delegated 9
     * case, every layout holds exactly n blocks. Adjacent blocks repeat each other's corner
     * coordinates literally, so the blocks of one layout meet along shared edges and together
     * cover the unit square without gaps or overlaps.
     */
    public static final ArrayList<CollageLayout> getTemplatesByCount(int n) {
        // n is compared exactly with no clamping or rounding, so 0, negative values and anything
        // above 9 skip every branch and fall through to the final empty list.
        if (n == 1) {
            // Eight layouts are appended in this branch, in the order four RATIO_1_1, two
            // RATIO_3_4, two RATIO_4_3, and that insertion order is the index order the caller
            // sees.
            ArrayList<CollageLayout> list = new ArrayList<>();

            // 1. Full screen single (1:1)
            CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // The only block spans the whole unit square, corners (0,0), (1,0), (1,1), (0,1).
            // Corners are listed going round the edge, so each consecutive pair, and the last with
            // the first, forms one side of the block.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            // This full-square layout is the first appended, so it is at index 0 of the returned
            // list.
            list.add(layout1);

            // 2. Two horizontal blocks (1:1)
            CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Top half: y runs from 0 to 0.5 across the full width, area 0.5; the next block
            // starts at exactly y = 0.5, so the two meet along one horizontal seam.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            // Its top corners (0, 0.5) and (1, 0.5) repeat the first block's bottom corners
            // literally, which is what keeps the halves from overlapping or leaving a sliver
            // between them.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout2);

            // 3. Four quadrants (1:1)
            CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Quadrants are added row by row: top-left, top-right, bottom-left, bottom-right. Each
            // is 0.5 by 0.5, so each covers a quarter of the square, and the four areas sum to 4 ×
            // 0.25 = 1.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            // Starts at x = 0.5 where the top-left quadrant ends; using the same 0.5 literal on
            // both sides makes the vertical seam exact in float arithmetic.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            // The y range 0.5 to 1 reuses the row boundary of the two top cells, so this cell sits
            // directly below the top-left one.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            // Its top-left corner (0.5, 0.5) is the one point shared by all four quadrants; moving
            // it would have to be matched in every other block to keep the grid closed.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout3);

            // Splits the square at x = 0.5 into left and right halves, the vertical counterpart of
            // the top/bottom split added second.
            CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Left half: x from 0 to 0.5 over the full height 0 to 1, area 0.5.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout4);

            // From here the top/bottom split and then the left/right split are built again, first
            // under RATIO_3_4 and then under RATIO_4_3. The point lists match the RATIO_1_1
            // versions exactly; only the Ratio handed to the constructor changes.
            CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout5);

            // Left/right halves again, same coordinates as the RATIO_1_1 version, now in the
            // RATIO_3_4 group.
            CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout6);

            // The RATIO_4_3 pair keeps the same order as the RATIO_3_4 pair, top/bottom first and
            // left/right second, so within each ratio group the two shapes always appear in the
            // same sequence.
            CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout7);

            // Last layout of this branch; with eight appended, index 7 is the highest valid index
            // in the returned list.
            CollageLayout layout8 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout8);

            // The early return ends the call here, so none of the later branches run for n == 1.
            return list;
        } else if (n == 2) {
            // Nine layouts of two blocks: three shapes (top/bottom halves, left/right halves,
            // slanted cut), each built once for RATIO_1_1, RATIO_3_4 and RATIO_4_3 in that order.
            ArrayList<CollageLayout> list = new ArrayList<>();

            // 1. Horizontal split (1:1)
            CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Same top/bottom coordinates as a layout in the n == 1 branch, but built from new
            // Block and PointF objects, so the two lists share no instances.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout1);

            // 2. Vertical split (1:1)
            CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Each half is 0.5 wide and the full height tall; the shared edge is the vertical line
            // x = 0.5.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout2);

            // 3. Slanted split (1:1)
            CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // The cut runs from (0, 0.33333334) on the left to (1, 0.6666667) on the right; these
            // are the float values nearest 1/3 and 2/3. The upper block is a trapezoid with side
            // heights 1/3 and 2/3, so its area is (1/3 + 2/3) / 2 = 0.5, and the lower block gets
            // the other 0.5, as even in area as the straight splits.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0f, 0.33333334f)
            ));
            // Repeats both slanted corners of the first block point for point, so the diagonal
            // seam is identical from both sides and the two blocks close the square.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout3);

            // Repeat 3 layouts for 3:4
            CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Top/bottom halves for the RATIO_3_4 group, same coordinates as the first layout of
            // this branch.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout4);

            CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Left/right halves for RATIO_3_4, same x = 0.5 seam as before.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout5);

            CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Slanted cut again with the unchanged y values 0.33333334 and 0.6666667; only the
            // Ratio differs from the RATIO_1_1 copy.
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0f, 0.33333334f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout6);

            // Repeat 3 layouts for 4:3
            CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // With the RATIO_4_3 copies following the same order, position k in this list holds
            // the same shape for every ratio: indexes 0, 3 and 6 are top/bottom, 1, 4 and 7
            // left/right, and 2, 5 and 8 slanted.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout7);

            CollageLayout layout8 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // Left/right halves for RATIO_4_3, index 7 of the returned list.
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout8);

            CollageLayout layout9 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // Slanted split for RATIO_4_3, the last of the nine, at index 8.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0f, 0.33333334f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout9);

            // Returns the nine layouts; every one of them has exactly two blocks.
            return list;

        } else if (n == 3) {
            // Eleven layouts of three blocks: five RATIO_1_1, then three RATIO_3_4, then three
            // RATIO_4_3.
            ArrayList<CollageLayout> list = new ArrayList<>();

            // 1. 1 big left, 2 small right (1:1)
            CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Left block covers x from 0 to 0.5 over the full height, area 0.5; the two right
            // blocks share x = 0.5 as their left edge and split at y = 0.5, area 0.25 each.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            // Starts at y = 0.5, exactly where the upper right cell ends, completing the right
            // column.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout1);

            // 2. 1 big top, 2 small bottom (1:1)
            CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // The top block spans the full width above y = 0.5; the two lower cells divide the
            // bottom half at x = 0.5, each with area 0.25.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout2);

            // 3. 2 small top, 1 big bottom (1:1)
            CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Mirror of the previous layout: two 0.5 by 0.5 cells above and one full-width block
            // below, with the large block added last here rather than first.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout3);

            // 4. Three triangles (1:1)
            CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // This triangle is the half of the square below the diagonal from (0,0) to (1,1), area
            // 0.5. The next two split the other half at the centre (0.5, 0.5): each has a base of
            // length 1 along one side of the square and height 0.5, so area 1 × 0.5 / 2 = 0.25.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            // Top triangle on the edge y = 0, with its apex at the centre; the three-point Block
            // constructor is used here instead of four corners.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(0.5f, 0.5f)
            ));
            // Right triangle on the edge x = 1, sharing the centre with the top triangle and the
            // point (1, 0) with it as well, which closes the upper-right half.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f)
            ));
            list.add(layout4);

            // 5. Three slanted quadrilaterals (1:1)
            CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);

            // All three blocks touch the centre point (0.5, 0.5). By the shoelace formula this
            // block has area 0.25: the cross terms sum to 0 + 1/6 + 1/3 + 0 = 1/2, and half of
            // that is 0.25.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.0f, 0.0f),       // đỉnh trên trái
                    new PointF(0.33333334f, 0.0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.0f, 0.6666667f)   // chân trái
            ));

            // Same shoelace check for this block: cross terms 0 + 1/3 + 1/3 − 1/6 = 1/2, so its
            // area is again 0.25, matching the first block.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.0f),
                    new PointF(1.0f, 0.0f),       // đỉnh trên phải
                    new PointF(1.0f, 0.33333334f),
                    new PointF(0.5f, 0.5f)        // nối về tâm
            ));
            // Its top edge runs from (0, 0.6666667) to (1, 0.33333334); at x = 0.5 that line is at
            // y = (0.6666667 + 0.33333334) / 2 = 0.5, so it passes through the centre where the
            // first two blocks meet, and this block takes the remaining area 0.5.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.0f, 0.6666667f),
                    new PointF(1.0f, 0.33333334f),
                    new PointF(1.0f, 1.0f),       // đáy phải
                    new PointF(0.0f, 1.0f)        // đáy trái
            ));

            list.add(layout5);

            // Layouts for 3:4
            CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Same point lists as the second RATIO_1_1 layout: one full-width block on top and two
            // cells below, now in the RATIO_3_4 group.
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout6);

            CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Same coordinates as the first RATIO_1_1 layout: a full-height left half and two
            // right cells split at y = 0.5.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout7);

            CollageLayout layout8 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Three full-width rows, each 1/3 tall, with boundaries at y = 0.33333334 and y =
            // 0.6666667; each row's bottom edge is written with the same literal as the next row's
            // top edge.
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout8);

            // Layouts for 4:3
            CollageLayout layout9 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // Three full-height columns with boundaries at x = 0.33333334 and x = 0.6666667, the
            // column counterpart of the three rows in the RATIO_3_4 group.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout9);

            CollageLayout layout10 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // Large top block and two lower cells again, now in the RATIO_4_3 group, same
            // coordinates as the other two ratios.
            layout10.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout10.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout10.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout10);

            // Three slanted columns (4:3)
            CollageLayout layout11 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // The columns lean by having different x values at top and bottom: the first runs from
            // width 0.4 at y = 0 to width 0.2 at y = 1, so its area is (0.4 + 0.2) / 2 = 0.3.
            layout11.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.4f, 0f),
                    new PointF(0.2f, 1f),
                    new PointF(0f, 1f)
            ));
            // The middle block is a parallelogram 0.4 wide at every height (0.4 to 0.8 at the top,
            // 0.2 to 0.6 at the bottom), so its area is 0.4.
            layout11.addBlock(new CollageLayout.Block(
                    new PointF(0.4f, 0f),
                    new PointF(0.8f, 0f),
                    new PointF(0.6f, 1.0f),
                    new PointF(0.2f, 1.0f)
            ));
            // The last column is 0.2 wide at the top and 0.4 at the bottom, area 0.3, so the three
            // areas are 0.3 + 0.4 + 0.3 = 1 and the seams line up with the neighbouring columns.
            layout11.addBlock(new CollageLayout.Block(
                    new PointF(0.8f, 0f),
                    new PointF(1.0f, 0f),
                    new PointF(1.0f, 1f),
                    new PointF(0.6f, 1f)
            ));
            list.add(layout11);


            // Returns the eleven layouts, the last being the slanted columns at index 10.
            return list;

        } else if (n == 4) {
            // Nine layouts of four blocks: four RATIO_1_1, then the first three of those repeated
            // for RATIO_3_4, then two for RATIO_4_3.
            ArrayList<CollageLayout> list = new ArrayList<>();

            // 1. Grid 2x2 (1:1)
            CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // A 2 by 2 grid added row by row, each cell 0.5 by 0.5.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout1);

            // 2. 1 left, 3 right stacked (1:1)
            CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Left half full height; the right half is cut into three rows at y = 0.33333334 and y
            // = 0.6666667, each 0.5 wide by 1/3 tall, area 1/6.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout2);

            // 3. Offset 2x2 (1:1)
            CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // The top row splits at x = 0.33333334, so its narrow cell is on the left, width 1/3,
            // and the wide cell to its right has width 2/3.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            // The bottom row splits at x = 0.6666667 instead, putting the wide cell on the left
            // and the narrow one on the right, so the two rows' seams do not line up.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout3);

            CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Four triangles share the centre (0.5, 0.5) as a corner, each standing on one side of
            // the square, added in the order top, left, right, bottom; each has base 1 and height
            // 0.5, so area 0.25.
            layout4.addBlock(new CollageLayout.Block(new PointF(0f, 0f), new PointF(1f, 0f), new PointF(0.5f, 0.5f)));
            layout4.addBlock(new CollageLayout.Block(new PointF(0f, 0f), new PointF(0.5f, 0.5f), new PointF(0f, 1f)));
            layout4.addBlock(new CollageLayout.Block(new PointF(0.5f, 0.5f), new PointF(1f, 0f), new PointF(1f, 1f)));
            layout4.addBlock(new CollageLayout.Block(new PointF(0f, 1f), new PointF(0.5f, 0.5f), new PointF(1f, 1f)));
            list.add(layout4);

            // Repeat 3 layouts for 3:4
            CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // The RATIO_3_4 group repeats the grid, the 1-plus-3 layout and the offset grid with
            // identical coordinates; the four-triangle layout is not repeated for the other
            // ratios.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout5);

            CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Same coordinates as the second RATIO_1_1 layout: full-height left half and three
            // stacked right cells.
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout6);

            CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Offset grid again: top seam at x = 1/3, bottom seam at x = 2/3.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0f, 1f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout7);

            // Layouts for 4:3
            CollageLayout layout8 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // RATIO_4_3 group: first the 1-plus-3 layout with the same points as before, then a
            // layout found only in this group.
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout8);

            CollageLayout layout9 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // The left column is split at y = 0.5 into two equal cells, and both left cells are
            // added before the right column.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            // The right column's upper cell runs from y = 0 to 0.6666667, twice the height of the
            // cell below it (0.6666667 to 1), so this seam is offset from the left column's seam
            // at 0.5.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout9);

            // Returns the nine four-block layouts.
            return list;

        } else if (n == 5) {
            // Eight layouts of five blocks: four RATIO_1_1, then two for RATIO_3_4 (2-left/3-right
            // and 2-top/3-bottom) and the same two for RATIO_4_3.
            ArrayList<CollageLayout> list = new ArrayList<>();

            // 1. 3 top, 2 bottom (1:1)
            CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // The top row uses three cells each 1/3 wide and 0.5 tall, area 1/6 each.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.6666667f, 0.5f)
            ));
            // The bottom row switches to two cells 0.5 wide, so its seam at x = 0.5 does not line
            // up with the top row's seams at 1/3 and 2/3.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout1);

            // 2. 2 left, 3 right stacked (1:1)
            CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Blocks are added in the order left top, right top, left bottom, right middle, right
            // bottom, so the add order does not follow one column and then the other.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            // The right column is cut at 1/3 and 2/3 while the left column is cut at 0.5; this
            // middle right cell is added fourth, after the lower-left cell.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout2);

            // 3. 2 top, 3 bottom (1:1)
            CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Two 0.5 by 0.5 cells on top, followed by three 1/3-wide cells below, the reverse of
            // the first layout in this branch.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            // The bottom row's seams at 0.33333334 and 0.6666667 are repeated exactly by the
            // neighbouring cells to the right.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout3);

            // 4. Custom 5 blocks (1:1)
            CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Four blocks wrap around a centre cell that runs from 1/3 to 2/3 on both axes. Each
            // outer block is 1/3 by 2/3, area 2/9, and the centre cell is 1/3 by 1/3, area 1/9, so
            // 4 × 2/9 + 1/9 = 1.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f)
            ));
            // The centre cell touches all four outer blocks; each of its corners is also a corner
            // of two outer blocks, so moving one of its corners means editing those blocks too.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            // The bottom block spans x from 0 to 0.6666667 and stops where the right block, which
            // runs down from y = 1/3, begins.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout4);

            // 5. 2 left, 3 right stacked (3:4)
            CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Same coordinates and the same interleaved add order as the 2-left/3-right RATIO_1_1
            // layout, now for RATIO_3_4.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            // 1f and 1.0f are the same float value, so mixing the two spellings in these layouts
            // does not move any edge.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1.0f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout5);

            // 6. 2 top, 3 bottom (3:4)
            CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Copy of the 2-top/3-bottom layout for RATIO_3_4.
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1.0f),
                    new PointF(0.33333334f, 1f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1.0f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout6);

            // 7. 2 left, 3 right stacked (4:3)
            CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // The RATIO_4_3 pair repeats the same two shapes and add order once more.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1.0f),
                    new PointF(0f, 1f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1.0f)
            ));
            list.add(layout7);

            // 8. 2 top, 3 bottom (4:3)
            CollageLayout layout8 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // 2-top/3-bottom for RATIO_4_3, the last of the eight layouts.
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 1.0f),
                    new PointF(0f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1.0f),
                    new PointF(0.33333334f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1.0f)
            ));
            list.add(layout8);

            // Returns the eight five-block layouts.
            return list;
        } else if (n == 6) {
            // Nine layouts of six blocks: five RATIO_1_1, two RATIO_3_4 that reuse the first two
            // RATIO_1_1 point lists, and two RATIO_4_3.
            ArrayList<CollageLayout> list = new ArrayList<>();

            CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Two columns by three rows, added row by row; each cell is 0.5 wide and 1/3 tall,
            // area 1/6.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f),
                    new PointF(0.5f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout1);

            CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Left column has two 0.5-tall cells; the right column uses quarter rows, so the cells
            // are added as left top, two right quarters, left bottom, two right quarters.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            // The right cells have boundaries at y = 0.25, 0.5 and 0.75, each 0.5 wide by 0.25
            // tall, area 0.125.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.25f),
                    new PointF(0.5f, 0.25f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.25f),
                    new PointF(1f, 0.25f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 0.75f),
                    new PointF(0.5f, 0.75f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.75f),
                    new PointF(1f, 0.75f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout2);

            CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Two 0.5 by 0.5 cells on top, then four 0.25-wide cells across the bottom half.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            // The bottom cells have boundaries at x = 0.25, 0.5 and 0.75; each is 0.25 wide by 0.5
            // tall, area 0.125.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.25f, 0.5f),
                    new PointF(0.25f, 1f),
                    new PointF(0f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.25f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0.25f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(0.75f, 0.5f),
                    new PointF(0.75f, 1f),
                    new PointF(0.5f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.75f, 1f)
            ));
            list.add(layout3);

            CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // A 3 by 2 grid with column boundaries at 1/3 and 2/3 and a single row boundary at y =
            // 0.5.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.6666667f, 0.5f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout4);

            CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // The top row is split as 0.5, 0.25 and 0.25 from the left, the bottom row as 0.25,
            // 0.25 and 0.5, so the wide cells sit in opposite corners.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(0.75f, 0f),
                    new PointF(0.75f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.75f, 0.5f)
            ));
            // Bottom-left quarter-width cell; its right edge x = 0.25 has no counterpart in the
            // top row.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.25f, 0.5f),
                    new PointF(0.25f, 1f),
                    new PointF(0f, 1f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.25f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0.25f, 1f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout5);

            CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // RATIO_3_4 copy of the two-column, three-row grid.
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f),
                    new PointF(0.5f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout6);

            CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // RATIO_3_4 copy of the layout with quarter rows on the right.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.25f),
                    new PointF(0.5f, 0.25f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.25f),
                    new PointF(1f, 0.25f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 0.75f),
                    new PointF(0.5f, 0.75f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.75f),
                    new PointF(1f, 0.75f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout7);

            CollageLayout layout8 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // RATIO_4_3 copy of the 3 by 2 grid.
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.6666667f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout8);

            CollageLayout layout9 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // The three columns are split at different heights: the left at 2/3, the middle at 0.5
            // and the right at 1/3, so the horizontal seams step down from right to left.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            // The middle column's upper cell is 1/3 wide and 0.5 tall, area 1/6.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            // The right column's top cell is only 1/3 tall; the cell below it runs from 1/3 to 1,
            // area 1/3 × 2/3 = 2/9.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout9);

            // Returns the nine six-block layouts.
            return list;
        } else if (n == 7) {
            // Nine layouts of seven blocks: four RATIO_1_1, three RATIO_3_4 and two RATIO_4_3; the
            // second RATIO_3_4 layout reuses the first layout's point list.
            ArrayList<CollageLayout> list = new ArrayList<>();

            CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // The left two columns split at y = 0.5 and the right column splits into thirds, so
            // counts are 2 + 2 + 3 = 7.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            // The right column's cells run 0 to 1/3, 1/3 to 2/3 and 2/3 to 1, but they are added
            // out of position order, with the two lower-left cells between the second and third.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout1);

            CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // One full-height left half plus a 2 by 3 grid of cells on the right, each 0.25 wide
            // by 1/3 tall, area 1/12.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            // Right-side columns are bounded by x = 0.5, 0.75 and 1, and the cells are added row
            // by row.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(0.75f, 0f),
                    new PointF(0.75f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.75f, 0.33333334f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(0.75f, 0.33333334f),
                    new PointF(0.75f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.75f, 0.6666667f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.6666667f),
                    new PointF(0.75f, 0.6666667f),
                    new PointF(0.75f, 1f),
                    new PointF(0.5f, 1f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.75f, 1f)
            ));
            list.add(layout2);

            CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // A full-width top half, then two rows of three cells below it, with rows bounded by y
            // = 0.5, 0.75 and 1.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            // Each lower cell is 1/3 wide by 0.25 tall, area 1/12, so the six add up to the
            // remaining 0.5.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 0.75f),
                    new PointF(0f, 0.75f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 0.75f),
                    new PointF(0.33333334f, 0.75f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 0.75f),
                    new PointF(0.6666667f, 0.75f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.75f),
                    new PointF(0.33333334f, 0.75f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.75f),
                    new PointF(0.6666667f, 0.75f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.75f),
                    new PointF(1f, 0.75f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout3);

            CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Like the five-block layout built round a centre cell, but the top-left and
            // left-middle cells are separate, and the bottom-right corner is its own cell.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f)
            ));
            // The bottom block spans x from 0 to 2/3 and ends where the separate bottom-right cell
            // begins.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0f, 1f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout4);

            CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // A full-width top band 0.25 tall, then three rows of two 0.5-wide cells, 1 + 6 = 7
            // blocks.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.25f),
                    new PointF(0f, 0.25f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.25f),
                    new PointF(0.5f, 0.25f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.25f),
                    new PointF(1f, 0.25f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 0.75f),
                    new PointF(0f, 0.75f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 0.75f),
                    new PointF(0.5f, 0.75f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.75f),
                    new PointF(0.5f, 0.75f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.75f),
                    new PointF(1f, 0.75f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout5);

            CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Same point list as the first RATIO_1_1 layout of this branch.
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout6);

            CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Full-width bands at the top and bottom, each 0.25 tall, around a middle section from
            // y = 0.25 to 0.75.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.25f),
                    new PointF(0f, 0.25f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.25f),
                    new PointF(0.33333334f, 0.25f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 0.75f),
                    new PointF(0f, 0.75f)
            ));
            // The centre column is one tall cell from y = 0.25 to 0.75, while the side columns
            // each split that range at y = 0.5 into two cells.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.25f),
                    new PointF(0.6666667f, 0.25f),
                    new PointF(0.6666667f, 0.75f),
                    new PointF(0.33333334f, 0.75f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.25f),
                    new PointF(1f, 0.25f),
                    new PointF(1f, 0.5f),
                    new PointF(0.6666667f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 0.75f),
                    new PointF(0.6666667f, 0.75f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.75f),
                    new PointF(1f, 0.75f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout7);

            CollageLayout layout8 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // Left column of three 1/3-tall cells, a full-height centre column, and a right column
            // of three more, added column by column.
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            // The centre column is 1/3 wide and the full height, area 1/3, the largest cell in
            // this layout.
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout8);

            CollageLayout layout9 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // Each row has one cell 2/3 wide and one 1/3 wide, or three thirds; the wide cell
            // moves from right in the top row to left in the middle row.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f)
            ));
            // The middle row's wide cell spans x from 0 to 0.6666667, and the cell to its right
            // continues the row to 1.
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout9.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout9);



            // Returns the nine seven-block layouts.
            return list;
        } else if (n == 8) {
            // Eight layouts of eight blocks: four RATIO_1_1, two RATIO_3_4, two RATIO_4_3; the
            // last RATIO_4_3 layout repeats the third RATIO_1_1 layout's 4 by 2 grid.
            ArrayList<CollageLayout> list = new ArrayList<>();

            CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // The outer columns are split into thirds and the centre column into halves: 3 + 2 + 3
            // = 8 blocks, added out of column order.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            // The centre column splits at y = 0.5, so its cells are 1/3 wide by 0.5 tall, area
            // 1/6, larger than the side cells at 1/9.
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f)
            ));
            layout1.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout1);

            CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // Rows of 3, 2 and 3 cells: the middle row uses 0.5-wide cells between y = 1/3 and
            // 2/3, and the outer rows use thirds.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f)
            ));
            // Middle-row cells are 0.5 by 1/3, area 1/6, and the three cells in each outer row are
            // 1/9 each.
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(0.5f, 0.33333334f),
                    new PointF(0.5f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.5f, 0.6666667f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout2.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout2);

            CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // A 4 by 2 grid: columns at x = 0.25, 0.5, 0.75, one row seam at y = 0.5, each cell
            // 0.125 in area.
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.25f, 0f),
                    new PointF(0.25f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.25f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.25f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(0.75f, 0f),
                    new PointF(0.75f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.75f, 0.5f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.25f, 0.5f),
                    new PointF(0.25f, 1f),
                    new PointF(0f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.25f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0.25f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(0.75f, 0.5f),
                    new PointF(0.75f, 1f),
                    new PointF(0.5f, 1f)
            ));
            layout3.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.75f, 1f)
            ));
            list.add(layout3);

            CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
            // A 3 by 3 grid with the bottom-left and bottom-middle cells merged into one, which
            // takes the count from 9 down to 8.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0f, 0.33333334f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0f, 0.6666667f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f)
            ));
            // The merged cell spans x from 0 to 0.6666667 over the bottom third, area 2/9.
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0f, 1f)
            ));
            layout4.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout4);

            CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Two columns by four rows, each cell 0.5 wide by 0.25 tall, area 0.125.
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.25f),
                    new PointF(0f, 0.25f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.25f),
                    new PointF(0.5f, 0.25f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.25f),
                    new PointF(0.5f, 0.25f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.25f),
                    new PointF(1f, 0.25f),
                    new PointF(1f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 0.75f),
                    new PointF(0f, 0.75f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 0.75f),
                    new PointF(0.5f, 0.75f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.75f),
                    new PointF(0.5f, 0.75f),
                    new PointF(0.5f, 1f),
                    new PointF(0f, 1f)
            ));
            layout5.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.75f),
                    new PointF(1f, 0.75f),
                    new PointF(1f, 1f),
                    new PointF(0.5f, 1f)
            ));
            list.add(layout5);

            CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
            // Full-width bands 0.25 tall at the top and bottom, with two rows of three cells
            // between them: 1 + 3 + 3 + 1 = 8.
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.25f),
                    new PointF(0f, 0.25f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.25f),
                    new PointF(0.33333334f, 0.25f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.25f),
                    new PointF(0.6666667f, 0.25f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.33333334f, 0.5f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.25f),
                    new PointF(1f, 0.25f),
                    new PointF(1f, 0.5f),
                    new PointF(0.6666667f, 0.5f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 0.75f),
                    new PointF(0f, 0.75f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.6666667f, 0.5f),
                    new PointF(0.6666667f, 0.75f),
                    new PointF(0.33333334f, 0.75f)
            ));
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 0.75f),
                    new PointF(0.6666667f, 0.75f)
            ));
            // The bottom band is the last block added; it shares y = 0.75 with the three cells
            // above it.
            layout6.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.75f),
                    new PointF(1f, 0.75f),
                    new PointF(1f, 1f),
                    new PointF(0f, 1f)
            ));
            list.add(layout6);

            CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // The left column splits at y = 0.5 into two cells, while the centre and right columns
            // split into thirds: 2 + 3 + 3 = 8.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.33333334f, 0f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0f),
                    new PointF(0.6666667f, 0f),
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(0.33333334f, 0.33333334f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.33333334f),
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.33333334f, 0.6666667f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.33333334f),
                    new PointF(1f, 0.33333334f),
                    new PointF(1f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f)
            ));
            // The lower left cell runs from y = 0.5 to 1 and is added after the centre and right
            // middle cells, not directly after the upper left cell.
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.33333334f, 0.5f),
                    new PointF(0.33333334f, 1f),
                    new PointF(0f, 1f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.33333334f, 0.6666667f),
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(0.6666667f, 1f),
                    new PointF(0.33333334f, 1f)
            ));
            layout7.addBlock(new CollageLayout.Block(
                    new PointF(0.6666667f, 0.6666667f),
                    new PointF(1f, 0.6666667f),
                    new PointF(1f, 1f),
                    new PointF(0.6666667f, 1f)
            ));
            list.add(layout7);

            CollageLayout layout8 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
            // Same point list as the 4 by 2 RATIO_1_1 grid, now for RATIO_4_3.
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0f),
                    new PointF(0.25f, 0f),
                    new PointF(0.25f, 0.5f),
                    new PointF(0f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.25f, 0f),
                    new PointF(0.5f, 0f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.25f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0f),
                    new PointF(0.75f, 0f),
                    new PointF(0.75f, 0.5f),
                    new PointF(0.5f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0f),
                    new PointF(1f, 0f),
                    new PointF(1f, 0.5f),
                    new PointF(0.75f, 0.5f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0f, 0.5f),
                    new PointF(0.25f, 0.5f),
                    new PointF(0.25f, 1f),
                    new PointF(0f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.25f, 0.5f),
                    new PointF(0.5f, 0.5f),
                    new PointF(0.5f, 1f),
                    new PointF(0.25f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.5f, 0.5f),
                    new PointF(0.75f, 0.5f),
                    new PointF(0.75f, 1f),
                    new PointF(0.5f, 1f)
            ));
            layout8.addBlock(new CollageLayout.Block(
                    new PointF(0.75f, 0.5f),
                    new PointF(1f, 0.5f),
                    new PointF(1f, 1f),
                    new PointF(0.75f, 1f)
            ));
            list.add(layout8);

            // Returns the eight eight-block layouts.
            return list;
        } else if (n == 9) {
            // getTemplatesByCount(9) returns a list built by getDefaultTemplates, so it contains
            // the same layouts as a direct call but as a separate set of objects.
            return getDefaultTemplates();
        }
        // Any n without a branch gets a new empty ArrayList rather than null, so callers can test
        // isEmpty() and still iterate over the result.
        return new ArrayList<>();
    }


    /**
     * Builds seven layouts of nine blocks each: three RATIO_1_1, two RATIO_3_4, two RATIO_4_3.
     * Like the branches above, it allocates a fresh list and fresh blocks on every call and
     * depends on no state.
     */
    public static final ArrayList<CollageLayout> getDefaultTemplates() {
        ArrayList<CollageLayout> list = new ArrayList<>();

        // 1:1 Layout 1: Grid 3x3
        CollageLayout layout1 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
        // A 3 by 3 grid added row by row with boundaries at 1/3 and 2/3 on both axes; each cell is
        // 1/9 of the square.
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0f, 0f), new PointF(0.33333334f, 0f), new PointF(0.33333334f, 0.33333334f),
                new PointF(0f, 0.33333334f)
        ));
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0f), new PointF(0.6666667f, 0f), new PointF(0.6666667f, 0.33333334f),
                new PointF(0.33333334f, 0.33333334f)
        ));
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0f), new PointF(1f, 0f), new PointF(1f, 0.33333334f),
                new PointF(0.6666667f, 0.33333334f)
        ));
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.33333334f), new PointF(0.33333334f, 0.33333334f), new PointF(0.33333334f, 0.6666667f),
                new PointF(0f, 0.6666667f)
        ));
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0.33333334f), new PointF(0.6666667f, 0.33333334f), new PointF(0.6666667f, 0.6666667f),
                new PointF(0.33333334f, 0.6666667f)
        ));
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0.33333334f), new PointF(1f, 0.33333334f), new PointF(1f, 0.6666667f),
                new PointF(0.6666667f, 0.6666667f)
        ));
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.6666667f), new PointF(0.33333334f, 0.6666667f), new PointF(0.33333334f, 1f),
                new PointF(0f, 1f)
        ));
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0.6666667f), new PointF(0.6666667f, 0.6666667f), new PointF(0.6666667f, 1f),
                new PointF(0.33333334f, 1f)
        ));
        layout1.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0.6666667f), new PointF(1f, 0.6666667f), new PointF(1f, 1f),
                new PointF(0.6666667f, 1f)
        ));
        list.add(layout1);

        // 1:1 Layout 2: Custom grid
        CollageLayout layout2 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
        // Rows of 2, 3 and 4 cells, each row 1/3 tall: the top row splits at 0.5, the middle at
        // thirds and the bottom at quarters, 2 + 3 + 4 = 9.
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0f, 0f), new PointF(0.5f, 0f), new PointF(0.5f, 0.33333334f), new PointF(0f, 0.33333334f)
        ));
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0.5f, 0f), new PointF(1f, 0f), new PointF(1f, 0.33333334f),
                new PointF(0.5f, 0.33333334f)
        ));
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.33333334f), new PointF(0.33333334f, 0.33333334f), new PointF(0.33333334f, 0.6666667f),
                new PointF(0f, 0.6666667f)
        ));
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0.33333334f), new PointF(0.6666667f, 0.33333334f), new PointF(0.6666667f, 0.6666667f),
                new PointF(0.33333334f, 0.6666667f)
        ));
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0.33333334f), new PointF(1f, 0.33333334f), new PointF(1f, 0.6666667f),
                new PointF(0.6666667f, 0.6666667f)
        ));
        // The bottom row's four cells are 0.25 wide by 1/3 tall, area 1/12 each.
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.6666667f), new PointF(0.25f, 0.6666667f), new PointF(0.25f, 1f), new PointF(0f, 1f)
        ));
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0.25f, 0.6666667f), new PointF(0.5f, 0.6666667f), new PointF(0.5f, 1f),
                new PointF(0.25f, 1f)
        ));
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0.5f, 0.6666667f), new PointF(0.75f, 0.6666667f), new PointF(0.75f, 1f),
                new PointF(0.5f, 1f)
        ));
        layout2.addBlock(new CollageLayout.Block(
                new PointF(0.75f, 0.6666667f), new PointF(1f, 0.6666667f), new PointF(1f, 1f),
                new PointF(0.75f, 1f)
        ));
        list.add(layout2);

        // 1:1 Layout 3: Custom grid 2
        CollageLayout layout3 = new CollageLayout(CollageLayout.Ratio.RATIO_1_1);
        // Two narrow 0.25-wide cells stacked on the left, a large centre cell, two narrow cells on
        // the right, and a bottom row of four quarters: 2 + 1 + 2 + 4 = 9.
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0f, 0f), new PointF(0.25f, 0f), new PointF(0.25f, 0.33333334f), new PointF(0f, 0.33333334f)
        ));
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.33333334f), new PointF(0.25f, 0.33333334f), new PointF(0.25f, 0.6666667f),
                new PointF(0f, 0.6666667f)
        ));
        // The centre cell runs x from 0.25 to 0.75 and y from 0 to 0.6666667, so it is 0.5 × 2/3 =
        // 1/3 of the area, the largest cell here.
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0.25f, 0f), new PointF(0.75f, 0f), new PointF(0.75f, 0.6666667f), new PointF(0.25f, 0.6666667f)
        ));
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0.75f, 0f), new PointF(1f, 0f), new PointF(1f, 0.33333334f), new PointF(0.75f, 0.33333334f)
        ));
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0.75f, 0.33333334f), new PointF(1f, 0.33333334f), new PointF(1f, 0.6666667f),
                new PointF(0.75f, 0.6666667f)
        ));
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.6666667f), new PointF(0.25f, 0.6666667f), new PointF(0.25f, 1f), new PointF(0f, 1f)
        ));
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0.25f, 0.6666667f), new PointF(0.5f, 0.6666667f), new PointF(0.5f, 1f),
                new PointF(0.25f, 1f)
        ));
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0.5f, 0.6666667f), new PointF(0.75f, 0.6666667f), new PointF(0.75f, 1f),
                new PointF(0.5f, 1f)
        ));
        layout3.addBlock(new CollageLayout.Block(
                new PointF(0.75f, 0.6666667f), new PointF(1f, 0.6666667f), new PointF(1f, 1f),
                new PointF(0.75f, 1f)
        ));
        list.add(layout3);

        // 3:4 Layout 4: Grid 3x3
        CollageLayout layout4 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
        // RATIO_3_4 copy of the plain 3 by 3 grid, coordinates unchanged.
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0f, 0f), new PointF(0.33333334f, 0f), new PointF(0.33333334f, 0.33333334f),
                new PointF(0f, 0.33333334f)
        ));
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0f), new PointF(0.6666667f, 0f), new PointF(0.6666667f, 0.33333334f),
                new PointF(0.33333334f, 0.33333334f)
        ));
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0f), new PointF(1f, 0f), new PointF(1f, 0.33333334f),
                new PointF(0.6666667f, 0.33333334f)
        ));
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.33333334f), new PointF(0.33333334f, 0.33333334f), new PointF(0.33333334f, 0.6666667f),
                new PointF(0f, 0.6666667f)
        ));
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0.33333334f), new PointF(0.6666667f, 0.33333334f), new PointF(0.6666667f, 0.6666667f),
                new PointF(0.33333334f, 0.6666667f)
        ));
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0.33333334f), new PointF(1f, 0.33333334f), new PointF(1f, 0.6666667f),
                new PointF(0.6666667f, 0.6666667f)
        ));
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.6666667f), new PointF(0.33333334f, 0.6666667f), new PointF(0.33333334f, 1f),
                new PointF(0f, 1f)
        ));
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0.6666667f), new PointF(0.6666667f, 0.6666667f), new PointF(0.6666667f, 1f),
                new PointF(0.33333334f, 1f)
        ));
        layout4.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0.6666667f), new PointF(1f, 0.6666667f), new PointF(1f, 1f),
                new PointF(0.6666667f, 1f)
        ));
        list.add(layout4);

        // 3:4 Layout 5: Custom grid
        CollageLayout layout5 = new CollageLayout(CollageLayout.Ratio.RATIO_3_4);
        // A top row of three cells 0.25 tall, then three rows of two 0.5-wide cells: 3 + 6 = 9.
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0f, 0f), new PointF(0.33333334f, 0f), new PointF(0.33333334f, 0.25f), new PointF(0f, 0.25f)
        ));
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0f), new PointF(0.6666667f, 0f), new PointF(0.6666667f, 0.25f),
                new PointF(0.33333334f, 0.25f)
        ));
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0f), new PointF(1f, 0f), new PointF(1f, 0.25f), new PointF(0.6666667f, 0.25f)
        ));
        // From y = 0.25 down, every row splits at x = 0.5, so the seams below do not meet the top
        // row's seams at 1/3 and 2/3.
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.25f), new PointF(0.5f, 0.25f), new PointF(0.5f, 0.5f), new PointF(0f, 0.5f)
        ));
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0.5f, 0.25f), new PointF(1f, 0.25f), new PointF(1f, 0.5f), new PointF(0.5f, 0.5f)
        ));
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.5f), new PointF(0.5f, 0.5f), new PointF(0.5f, 0.75f), new PointF(0f, 0.75f)
        ));
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0.5f, 0.5f), new PointF(1f, 0.5f), new PointF(1f, 0.75f), new PointF(0.5f, 0.75f)
        ));
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.75f), new PointF(0.5f, 0.75f), new PointF(0.5f, 1f), new PointF(0f, 1f)
        ));
        layout5.addBlock(new CollageLayout.Block(
                new PointF(0.5f, 0.75f), new PointF(1f, 0.75f), new PointF(1f, 1f), new PointF(0.5f, 1f)
        ));
        list.add(layout5);

        // 4:3 Layout 6: Grid 3x3
        CollageLayout layout6 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
        // RATIO_4_3 copy of the plain 3 by 3 grid.
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0f, 0f), new PointF(0.33333334f, 0f), new PointF(0.33333334f, 0.33333334f),
                new PointF(0f, 0.33333334f)
        ));
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0f), new PointF(0.6666667f, 0f), new PointF(0.6666667f, 0.33333334f),
                new PointF(0.33333334f, 0.33333334f)
        ));
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0f), new PointF(1f, 0f), new PointF(1f, 0.33333334f),
                new PointF(0.6666667f, 0.33333334f)
        ));
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.33333334f), new PointF(0.33333334f, 0.33333334f), new PointF(0.33333334f, 0.6666667f),
                new PointF(0f, 0.6666667f)
        ));
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0.33333334f), new PointF(0.6666667f, 0.33333334f), new PointF(0.6666667f, 0.6666667f),
                new PointF(0.33333334f, 0.6666667f)
        ));
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0.33333334f), new PointF(1f, 0.33333334f), new PointF(1f, 0.6666667f),
                new PointF(0.6666667f, 0.6666667f)
        ));
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.6666667f), new PointF(0.33333334f, 0.6666667f), new PointF(0.33333334f, 1f),
                new PointF(0f, 1f)
        ));
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0.33333334f, 0.6666667f), new PointF(0.6666667f, 0.6666667f), new PointF(0.6666667f, 1f),
                new PointF(0.33333334f, 1f)
        ));
        layout6.addBlock(new CollageLayout.Block(
                new PointF(0.6666667f, 0.6666667f), new PointF(1f, 0.6666667f), new PointF(1f, 1f),
                new PointF(0.6666667f, 1f)
        ));
        list.add(layout6);

        // 4:3 Layout 7: Custom grid
        CollageLayout layout7 = new CollageLayout(CollageLayout.Ratio.RATIO_4_3);
        // Same point list as the RATIO_1_1 layout with the large centre cell, now for RATIO_4_3.
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0f, 0f), new PointF(0.25f, 0f), new PointF(0.25f, 0.33333334f), new PointF(0f, 0.33333334f)
        ));
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.33333334f), new PointF(0.25f, 0.33333334f), new PointF(0.25f, 0.6666667f),
                new PointF(0f, 0.6666667f)
        ));
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0.25f, 0f), new PointF(0.75f, 0f), new PointF(0.75f, 0.6666667f), new PointF(0.25f, 0.6666667f)
        ));
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0.75f, 0f), new PointF(1f, 0f), new PointF(1f, 0.33333334f), new PointF(0.75f, 0.33333334f)
        ));
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0.75f, 0.33333334f), new PointF(1f, 0.33333334f), new PointF(1f, 0.6666667f),
                new PointF(0.75f, 0.6666667f)
        ));
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0f, 0.6666667f), new PointF(0.25f, 0.6666667f), new PointF(0.25f, 1f), new PointF(0f, 1f)
        ));
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0.25f, 0.6666667f), new PointF(0.5f, 0.6666667f), new PointF(0.5f, 1f),
                new PointF(0.25f, 1f)
        ));
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0.5f, 0.6666667f), new PointF(0.75f, 0.6666667f), new PointF(0.75f, 1f),
                new PointF(0.5f, 1f)
        ));
        layout7.addBlock(new CollageLayout.Block(
                new PointF(0.75f, 0.6666667f), new PointF(1f, 0.6666667f), new PointF(1f, 1f),
                new PointF(0.75f, 1f)
        ));
        list.add(layout7);

        // Returns the seven nine-block layouts, in the same ratio order as every other list:
        // RATIO_1_1, then RATIO_3_4, then RATIO_4_3.
        return list;
    }


}
