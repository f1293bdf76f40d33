/*
 * Describes a collage template as a list of polygon blocks whose corner points are fractions of
 * the output size, each paired with a default point info, while keeping the union of their bounds
 * and a count. Block.offsetPoint turns one corner into pixels for a given width and height. When
 * spacing is set, it first pulls the corner off any adjacent edge that lies on the layout border,
 * then moves it along the corner's bisector, probing a rasterized region of the block to choose
 * the inward side. buildRegion rebuilds that region from the block path on each call and reuses
 * the path and region objects after the first.
 */
package com.ixtatia.photocollage.photoeditor.collage;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.ixtatia.photocollage.photoeditor.utils.GeometryUtils;
import com.ixtatia.photocollage.photoeditor.utils.GeometryUtils.Paths.PathBuilder;
import com.ixtatia.photocollage.photoeditor.utils.GeometryUtils.Segment;

import java.util.ArrayList;

public class CollageLayout {
    String label = "dasdfdfgd";
    private final RectF bounds;
    private Ratio ratio;
    private int count;
    private ArrayList<Block> blocks = new ArrayList<>();
    /**
     * Parallel to blocks: addBlock appends one entry to each, so index i here belongs to block i.
     */
    private ArrayList<PointInfo> pointInfos = new ArrayList<>();

    /**
     * Values in the same order as the Ratio constants, so RATIOS[ratio.ordinal()] pairs with a
     * Ratio.
     */
    public static final float[] RATIOS = new float[]{1.0f, 3 / 4.0f, 4 / 3.0f, 9 / 16.0f};

    /**
     * bounds starts empty, and RectF.union on an empty rectangle takes the first block's bounds as
     * they are.
     */
    public CollageLayout(Ratio ratio) {
        this.bounds = new RectF();
        this.ratio = ratio;
        count = 0;
    }

    /**
     * Returns null for any index at or past count; a negative index throws from the list.
     */
    public PointInfo getPointInfo(int index) {
        if (index < count) {
            return pointInfos.get(index);
        }
        return null;
    }

    /**
     * No range check here, so an index outside 0..count-1 throws from the list.
     */
    public Block getBlock(int index) {
        return blocks.get(index);
    }

    public RectF getBounds() {
        return bounds;
    }

    public int getCount() {
        return count;
    }

    public Ratio getRatio() {
        return ratio;
    }

    /**
     * The spacing progress (as Block.offsetPoint takes it) that template previews are drawn with.
     * Previews have none; the preview's stroke marks the block edges.
     */
    public int getPreviewSpacing() {
        return 0;
    }

    /**
     * Keeps blocks, pointInfos and count in step, so count always equals the number of blocks
     * added.
     */
    public void addBlock(Block block) {
        blocks.add(block);
        pointInfos.add(DefaultPointInfo.create());
        bounds.union(block.getBounds());
        count++;
    }

    public static enum Ratio {
        RATIO_1_1, RATIO_3_4, RATIO_4_3, RATIO_9_16
    }

    /**
     * A polygon of at least three corners, where array order defines the edges and the last corner
     * joins the first. Its bounds are computed once in the constructor from the array as passed,
     * so moving those points afterwards leaves the bounds stale.
     */
    public static class Block {
        String label = "dasdfdfgd";
        private final PointF[] points;
        private final int pointCount;
        private final RectF bounds;

        /**
         * The path and regions are created on the first buildRegion call and then refilled in
         * place on later calls.
         */
        private Region region;
        private Region clipRegion;
        private Path path;
        private RectF pathBounds;

        public Block(PointF... points) {
            this.points = points;
            pointCount = this.points.length;
            // Checked before any point is read, so fewer than three points throws before bounds is
            // set.
            if (pointCount < 3) {
                throw new RuntimeException("Block points number must >= 3");
            }
            this.bounds = new RectF();
            PointF point = getPoint(0);
            float left = point.x;
            float top = point.y;
            float right = point.x;
            float bottom = point.y;
            // A single min/max scan over the remaining points, starting from point 0.
            for (int i = 1; i < pointCount; i++) {
                point = getPoint(i);
                if (left > point.x) {
                    left = point.x;
                }
                if (top > point.y) {
                    top = point.y;
                }
                if (right < point.x) {
                    right = point.x;
                }
                if (bottom < point.y) {
                    bottom = point.y;
                }
            }
            bounds.set(left, top, right, bottom);
        }

        public int getPointCount() {
            return pointCount;
        }

        public PointF getPoint(int index) {
            return points[index];
        }

        public RectF getBounds() {
            return bounds;
        }

        // Scales the point to the given size and, when spacing is set, moves it so that
        // half the spacing is left along both of its adjacent edges.
        public PointF offsetPoint(int targetPointIndex, float bWidth, float bHeight, float spacingProgress) {
            // With no spacing, returns a new scaled copy, so the caller may change it without
            // touching the block.
            if (spacingProgress == 0) {
                PointF target = getPoint(targetPointIndex);
                return new PointF(target.x * bWidth, target.y * bHeight);
            }
            // Progress is a percentage of PathBuilder.factor; for example, 50 gives half of it.
            float spacing = spacingProgress / 100.0f * PathBuilder.factor;
            PointF p1;
            PointF p2;
            PointF p3;
            // Neighbours wrap around. For example, with four points, index 0 uses point 3 and
            // point 1, and index 3 uses point 2 and point 0.
            if (targetPointIndex == 0) {
                p1 = getPoint(pointCount - 1);
                p2 = getPoint(targetPointIndex);
                p3 = getPoint(targetPointIndex + 1);
            } else if (targetPointIndex == pointCount - 1) {
                p1 = getPoint(targetPointIndex - 1);
                p2 = getPoint(targetPointIndex);
                p3 = getPoint(0);
            } else {
                p1 = getPoint(targetPointIndex - 1);
                p2 = getPoint(targetPointIndex);
                p3 = getPoint(targetPointIndex + 1);
            }

            PointF target = new PointF(p2.x * bWidth, p2.y * bHeight);
            PointF s1p1 = new PointF(p1.x * bWidth, p1.y * bHeight);
            PointF s2p2 = new PointF(p3.x * bWidth, p3.y * bHeight);
            Segment s1 = new Segment(s1p1.x, s1p1.y, target.x, target.y);
            Segment s2 = new Segment(target.x, target.y, s2p2.x, s2p2.y);
            // The region is built without spacing, and it is probed below to tell the inside of
            // the block from the outside.
            Region region = buildRegion(bWidth, bHeight);
            float offsetX = 0.0f;
            float offsetY = 0.0f;
            // A horizontal edge whose neighbour has y 0 lies on the top border, so the corner
            // moves down by spacing/2, and a neighbour with y 1 moves it up. Vertical edges do the
            // same with x. Both edges can add to the offset.
            if (s1.isHorizontal()) {
                if (p1.y == 0) {
                    offsetY += spacing / 2;
                } else if (p1.y == 1) {
                    offsetY += -spacing / 2;
                }
            } else if (s1.isVertical()) {
                if (p1.x == 0) {
                    offsetX += spacing / 2;
                } else if (p1.x == 1) {
                    offsetX += -spacing / 2;
                }
            }

            if (s2.isHorizontal()) {
                if (p3.y == 0) {
                    offsetY += spacing / 2;
                } else if (p3.y == 1) {
                    offsetY += -spacing / 2;
                }
            } else if (s2.isVertical()) {
                if (p3.x == 0) {
                    offsetX += spacing / 2;
                } else if (p3.x == 1) {
                    offsetX += -spacing / 2;
                }
            }
            // A corner touching two borders moves diagonally. With only one offset, the other
            // coordinate is read off the edge that is not parallel to the move, checking s1 first,
            // so the point slides along that edge instead of leaving it.
            if (offsetX != 0 && offsetY != 0) {
                target.offset(offsetX, offsetY);
            } else if (offsetX != 0) {
                float x = target.x + offsetX;
                float y = s1.isVertical() ? (s2.isVertical() ? target.y : s2.getYAt(x)) : (s1.isVertical() ? target.y : s1.getYAt(x));
                target.set(x, y);
            } else if (offsetY != 0) {
                float y = target.y + offsetY;
                float x = s1.isHorizontal() ? (s2.isHorizontal() ? target.x : s2.getXAt(y)) : (s1.isHorizontal() ? target.x : s1.getXAt(y));
                target.set(x, y);
            }

            // Then the point moves along the corner's bisector by h = (spacing/2) / sin(θ/2),
            // where θ is the angle between the edges, folded into 0..180. Worked numbers: θ = 90
            // gives h ≈ 0.707·spacing; θ = 180 gives spacing/2.
            PointF probe = new PointF(target.x, target.y);
            // Direction vectors from the corner to each neighbour in unscaled units. Their
            // quadrants let getSegmentAngle report each edge's full angle, so the two can be
            // averaged into a bisector.
            PointF v1 = new PointF(p1.x - p2.x, p1.y - p2.y);
            PointF v2 = new PointF(p3.x - p2.x, p3.y - p2.y);
            int quadrant1 = GeometryUtils.getQuadrant(v1.x, v1.y);
            int quadrant2 = GeometryUtils.getQuadrant(v2.x, v2.y);
            double segmentAngle1 = GeometryUtils.getSegmentAngle(s1, quadrant1);
            double segmentAngle2 = GeometryUtils.getSegmentAngle(s2, quadrant2);
            double h = spacing / 2 / Math.sin(Math.toRadians(Math.min(Math.abs(segmentAngle2 - segmentAngle1), 360 - Math.abs(segmentAngle2 - segmentAngle1)) / 2));
            // The plain mean of the two edge angles. When the bisector is axis-aligned, the sign
            // is chosen by probing the region.
            double bisectorAngle = (segmentAngle1 + segmentAngle2) / 2;
            float finalX = 0;
            float finalY = 0;
            // Probes h below the corner, and if that spot is outside the block, moves up instead.
            // Probe coordinates are truncated to int for Region.contains.
            if (bisectorAngle == 90 || bisectorAngle == 270) {
                finalY = (float) h;
                probe.offset(0, finalY);
                if (!region.contains((int) probe.x, (int) probe.y)) {
                    finalY = -finalY;
                }
            } else if (bisectorAngle == 180) {
                finalX = (float) h;
                probe.offset(finalX, 0);
                if (!region.contains((int) probe.x, (int) probe.y)) {
                    finalX = -finalX;
                }
            } else {
                // atan(tan bisectorAngle) folds it into 0..90, so finalX and finalY start as
                // magnitudes and get their signs below. For example, bisectorAngle = 135 gives
                // 45°, and each part is h·0.707.
                double tan = Math.tan(Math.toRadians(bisectorAngle));
                double atan = Math.abs(Math.toDegrees(Math.atan(tan)));
                finalX = (float) (h * Math.cos(Math.toRadians(atan)));
                finalY = (float) (h * Math.sin(Math.toRadians(atan)));
                // Border offsets already point inward, so they fix the signs. With only one of
                // them, a positive tan gives the other part the opposite sign, and otherwise the
                // same sign.
                if (offsetX != 0 && offsetY != 0) {
                    finalX = offsetX < 0 ? -finalX : finalX;
                    finalY = offsetY < 0 ? -finalY : finalY;
                } else if (offsetX != 0) {
                    finalX = offsetX < 0 ? -finalX : finalX;
                    if (tan > 0) {
                        finalY = finalX > 0 ? -finalY : finalY;
                    } else {
                        finalY = finalX < 0 ? -finalY : finalY;
                    }
                } else if (offsetY != 0) {
                    finalY = offsetY < 0 ? -finalY : finalY;
                    if (tan > 0) {
                        finalX = finalY > 0 ? -finalX : finalX;
                    } else {
                        finalX = finalY < 0 ? -finalX : finalX;
                    }
                } else {
                    // With no border offset, the region decides. When tan > 0, probing (-x, +y)
                    // picks that diagonal if inside and (+x, -y) if not. Otherwise, (-x, -y) is
                    // kept if inside and (+x, +y) is used if not.
                    if (tan > 0) {
                        probe.offset(-finalX, finalY);
                        if (!region.contains((int) probe.x, (int) probe.y)) {
                            finalY = -finalY;
                        } else {
                            finalX = -finalX;
                        }
                    } else {
                        probe.offset(-finalX, -finalY);
                        if (region.contains((int) probe.x, (int) probe.y)) {
                            finalX = -finalX;
                            finalY = -finalY;
                        }
                    }
                }
            }
            // The bisector move is added on top of any border offset already applied to target.
            target.offset(finalX, finalY);
            return target;
        }

        /**
         * The clip is the path's bounds truncated to ints, and the region is the path's fill
         * inside it. The same Region instance is returned each time, so every call overwrites what
         * the previous one returned.
         */
        private Region buildRegion(float bWidth, float bHeight) {
            if (path == null) {
                path = PathBuilder.build(this, bWidth, bHeight, 0, 0);
                pathBounds = new RectF();
                region = new Region();
                clipRegion = new Region();
            } else {
                PathBuilder.build(path, this, bWidth, bHeight, 0, 0);
            }
            path.computeBounds(pathBounds, false);
            clipRegion.set((int) pathBounds.left, (int) pathBounds.top, (int) pathBounds.right, (int) pathBounds.bottom);
            region.setPath(path, clipRegion);
            return region;
        }
    }

    public interface PointInfo {
        int getEdge();

        boolean isFixed();

        boolean isLocked();

        PointF getPoint();
    }

    /**
     * Every field starts as false, 0 or the origin, and only the constructor assigns them.
     * getPoint returns the stored PointF itself, so callers can move it.
     */
    public static class DefaultPointInfo implements PointInfo {
        String label = "dasdfdfgd";
        private PointF point;
        private boolean fixed;
        private int edge;
        private boolean locked;

        DefaultPointInfo() {
            locked = false;
            this.point = new PointF(0f, 0f);
            fixed = false;
            edge = 0;
        }

        @Override
        public boolean isFixed() {
            return fixed;
        }

        @Override
        public PointF getPoint() {
            return point;
        }

        /**
         * The factory addBlock uses to pair a fresh, unshared info with each block.
         */
        public static PointInfo create() {
            return new DefaultPointInfo();
        }

        @Override
        public int getEdge() {
            return edge;
        }

        @Override
        public boolean isLocked() {
            return locked;
        }
    }
}
