/*
 * Geometry helpers for the collage. Segment describes a line by its two end points and
 * interpolates along it. getQuadrant and getSegmentAngle turn a drag direction into an angle.
 * Paths.PathBuilder draws a block's outline as an android Path: it asks the block for each corner
 * already moved in by the spacing, then joins the corners with straight lines or cuts each corner
 * back and bridges it with a quadratic curve. buildPath and updatePath convert the 0..100 progress
 * values of the controls into pixels, and updatePath reuses a Path that the caller owns.
 */
package com.ixtatia.photocollage.photoeditor.utils;

import android.graphics.Path;
import android.graphics.PointF;

import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.ixtatia.photocollage.photoeditor.collage.CollageLayout;

/**
 * Line segments, directions and block outlines for the collage. Angles are in degrees, 0..360,
 * counter-clockwise with y pointing up.
 */
public class GeometryUtils {

    public static class Segment {
        public final float x1;
        public final float y1;
        public final float x2;
        public final float y2;

        public Segment(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        public boolean isHorizontal() {
            // The float comparison is exact, so a segment that is off by any rounding counts as
            // slanted.
            return y1 == y2;
        }

        public boolean isVertical() {
            return x1 == x2;
        }

        public float getYAt(float x) {
            // Example: from (0, 0) to (10, 20), x 5 gives y 10. For a vertical segment the
            // division is by zero, so the result is infinite or NaN.
            return y1 + (x - x1) * (y2 - y1) / (x2 - x1);
        }

        public float getXAt(float y) {
            // For a horizontal segment the division is by zero, so the result is infinite or NaN.
            return x1 + (y - y1) * (x2 - x1) / (y2 - y1);
        }
    }

    /**
     * Quadrant 1..4 of a screen direction (y down), counted with y up: 1 is right and up, 2 left
     * and up, 3 left and down, 4 right and down. Each quadrant takes its starting axis, so right
     * is 1, up 2, left 3 and down 4.
     */
    public static int getQuadrant(float dx, float dy) {
        // A screen dy below 0 means up. Example: dx 3, dy -4 is right and up, quadrant 1; dx 0, dy
        // 5 points straight down, quadrant 4.
        if (dx > 0 && dy <= 0) {
            return 1;
        } else if (dx <= 0 && dy < 0) {
            return 2;
        } else if (dx < 0 && dy >= 0) {
            return 3;
        } else if (dx >= 0 && dy > 0) {
            return 4;
        }
        // Only reached when both dx and dy are 0, or when either is NaN; such a point with no
        // direction counts as quadrant 1.
        return 1;
    }

    /**
     * The segment gives the slant (0..90 degrees from the horizontal) and the quadrant the
     * direction, so the sign of the segment's y does not matter. For example, a 45 degree slant in
     * quadrant 3 gives 225.
     */
    public static double getSegmentAngle(Segment segment, int quadrant) {
        // atan2 of the absolute differences always lies between 0 and 90.
        double slant = Math.toDegrees(Math.atan2(Math.abs(segment.y2 - segment.y1), Math.abs(segment.x2 - segment.x1)));
        switch (quadrant) {
            case 2:
                return 180 - slant;
            case 3:
                return 180 + slant;
            case 4:
                // % 360 turns a slant of 0 into 0 instead of 360, so the result stays below 360.
                return (360 - slant) % 360;
            default:
                return slant;
        }
    }

    public static class Paths {

        /**
         * factor is computed from CollageApp's context when PathBuilder is first loaded, so the
         * first use must come after that context is set.
         */
        public static class PathBuilder {
            /**
             * Pixels of spacing at progress 100.
             */
            public static float factor = DisplayUtils.dpToPx(CollageApp.getAppContext(), 40);

            // Progress values run 0..100. Spacing goes to build as it is; the round progress is
            // turned into pixels the same way Block.offsetPoint turns spacing into pixels.
            public static Path buildPath(CollageLayout.Block block, float width, float height, int roundProgress, int distanceProgress) {
                // Example: roundProgress 50 with a factor of 110 gives a corner radius of 55
                // pixels.
                return build(block, width, height, roundProgress / 100.0f * factor, distanceProgress);
            }

            public static void updatePath(Path path, CollageLayout.Block block, float width, float height, int roundProgress, int distanceProgress) {
                build(path, block, width, height, roundProgress / 100.0f * factor, distanceProgress);
            }

            public static Path build(CollageLayout.Block block, float width, float height, float round, float spacing) {
                return build(new Path(), block, width, height, round, spacing);
            }

            /**
             * Rebuilds path as the block's outline at width x height, each corner moved in by
             * Block.offsetPoint (spacing is a progress of 0..100) and rounded by round pixels.
             */
            public static Path build(Path path, CollageLayout.Block block, float width, float height, float round, float spacing) {
                // reset clears the old contours so that one Path per block can be rebuilt without
                // allocating a new one.
                path.reset();
                int count = block.getPointCount();
                PointF[] points = new PointF[count];
                for (int i = 0; i < count; i++) {
                    points[i] = block.offsetPoint(i, width, height, spacing);
                }
                for (int i = 0; i < count; i++) {
                    PointF point = points[i];
                    // With no rounding the outline is a plain polygon through the moved corners.
                    if (round <= 0) {
                        if (i == 0) {
                            path.moveTo(point.x, point.y);
                        } else {
                            path.lineTo(point.x, point.y);
                        }
                        continue;
                    }
                    // The corner is cut back along both edges (by at most half of each edge) and
                    // bridged by a curve through it.
                    PointF from = towards(point, points[(i + count - 1) % count], round);
                    PointF to = towards(point, points[(i + 1) % count], round);
                    if (i == 0) {
                        path.moveTo(from.x, from.y);
                    } else {
                        path.lineTo(from.x, from.y);
                    }
                    // The control point is the corner itself, so the curve bends toward the corner
                    // but never reaches it.
                    path.quadTo(point.x, point.y, to.x, to.y);
                }
                // close draws the last edge back to the start point, which in rounded mode is the
                // start of corner 0's curve.
                path.close();
                return path;
            }

            private static PointF towards(PointF from, PointF to, float distance) {
                float length = (float) Math.hypot(to.x - from.x, to.y - from.y);
                // Two corners at the same spot would mean dividing by zero, so the corner itself
                // is returned.
                if (length == 0) {
                    return new PointF(from.x, from.y);
                }
                // Example: a distance of 30 along an edge of length 40 is capped at 20, half the
                // edge, so d is 0.5 and the point lands mid-edge; the cap keeps the two curves on
                // one edge from overlapping.
                float d = Math.min(distance, length / 2) / length;
                return new PointF(from.x + (to.x - from.x) * d, from.y + (to.y - from.y) * d);
            }
        }
    }
}
