/*
 * Adds spacing between RecyclerView grid cells in getItemOffsets and paints that spacing in
 * onDraw: a primary-colour bar below each child and a secondary-colour bar right of children not
 * in the first column. Items of view type 1 act as section headers. getItemOffsets records the
 * position after each header in spanStarts and tracks the current section start in currentSpan, so
 * columns are counted from each section's start. That state carries over from call to call and
 * builds up as positions are laid out. The Builder resolves colour resources and sets the sizes
 * and flags that both passes read.
 */
package com.ixtatia.photocollage.photoeditor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.ArrayList;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The Builder itself is kept, and its fields are read on every layout and draw, so later
     * changes to it take effect.
     */
    Builder builder;
    double ratio = 1.231;
    Paint verticalPaint;
    Paint horizontalPaint;
    /**
     * Section start positions in the order first recorded, without duplicates. currentSpan is the
     * start of the section the latest laid-out items belong to.
     */
    private ArrayList<Integer> spanStarts = new ArrayList<>();
    private int currentSpan = 1;

    public GridItemDecoration(Builder builder) {
        this.init(builder);
    }

    /**
     * Only the recorded starts are cleared. currentSpan keeps its last value.
     */
    public void clearSpans() {
        if (spanStarts != null) {
            spanStarts.clear();
        }
    }

    void init(Builder builder) {
        this.builder = builder;
        verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setStyle(Paint.Style.FILL);
        verticalPaint.setColor(builder.secondaryColor);
        horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalPaint.setStyle(Paint.Style.FILL);
        horizontalPaint.setColor(builder.primaryColor);
    }

    /**
     * Columns here come from the absolute adapter position, not the section-relative one. Each bar
     * runs down past the child by builder.height so it meets the horizontal bar below. With no
     * grid manager, spanCount is -1 and x % -1 is always 0, so nothing is drawn.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();

        for (int index = 0; index < childCount; ++index) {
            View view = parent.getChildAt(index);
            parent.getAdapter().getItemViewType(index);
            int itemPosition = parent.getChildViewHolder(view).getAdapterPosition();
            if (itemPosition % this.getSpanCount(parent) != 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int top = view.getTop() - layoutParams.topMargin;
                int bottom = view.getBottom() + layoutParams.bottomMargin + this.builder.height;
                int left = view.getRight() + layoutParams.rightMargin;
                int right = left + this.builder.width;
                canvas.drawRect(left, top, right, bottom, this.verticalPaint);
            }
        }

    }

    /**
     * Returns -1 for any layout manager that is not a grid or staggered grid.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        this.drawHorizontalDividers(c, parent);
        this.drawVerticalDividers(c, parent);
    }

    // Records the position after a header item (view type 1) as the start of a new section.
    private void recordSpan(int position) {
        if (position > 0) {
            this.currentSpan = position + 1;
        }

        if (!this.spanStarts.contains(this.currentSpan)) {
            this.spanStarts.add(this.currentSpan);
        }

    }

    /**
     * One bar under every non-header child, or under every child when includeHeader is set, as
     * wide as the child plus its side margins.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View view = parent.getChildAt(i);
            int viewType = parent.getChildViewHolder(view).getItemViewType();
            if (viewType != 1 || this.builder.includeHeader) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int left = view.getLeft() - layoutParams.leftMargin;
                int right = view.getRight() + layoutParams.rightMargin;
                int top = view.getBottom() + layoutParams.bottomMargin;
                int bottom = top + this.builder.height;
                canvas.drawRect(left, top, right, bottom, this.horizontalPaint);
            }
        }

    }

    /**
     * Receives the section-relative position but the adapter's full item count.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Counts as the last row when pos is in the trailing row, full or partial. For
            // example, 10 items with span 3 gives pos >= 9, and 9 items gives pos >= 6.
            if (pos >= itemCount - ((itemCount - 1) % spanCount + 1)) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // Vertical orientation uses the row rule. Any other orientation treats every
            // spanCount-th position as the last.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= itemCount - ((itemCount - 1) % spanCount + 1)) {
                    return true;
                }
            } else if ((pos + 1) % spanCount == 0) {
                return true;
            }
        }

        return false;
    }

    // Moves the current section start forward to the last recorded start not after the position.
    private void updateSpan(int itemPosition) {
        int nextIndex;
        if (this.spanStarts.size() > 0 && this.spanStarts.contains(this.currentSpan)) {
            nextIndex = this.spanStarts.indexOf(this.currentSpan);
            if (this.spanStarts.size() > nextIndex + 1 && itemPosition < this.spanStarts.get(nextIndex + 1)) {
                return;
            }
        }

        if (itemPosition >= this.currentSpan) {
            for (Integer spanStart : this.spanStarts) {
                int start = spanStart;
                if (itemPosition < start) {
                    return;
                }

                this.currentSpan = start;
            }

        }
    }

    /**
     * Used when a laid-out position falls before currentSpan. For example, starts [1, 6, 12] with
     * currentSpan 12 gives 6.
     */
    private int getPreviousSpan() {
        if (this.spanStarts.size() > 0 && this.currentSpan > 1) {
            // Returns 1 when the current start is the first entry or is not recorded (indexOf
            // gives -1).
            int currentIndex = this.spanStarts.indexOf(this.currentSpan);
            if (currentIndex > 0) {
                return this.spanStarts.get(currentIndex - 1);
            }
        }

        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = this.getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (parent.getAdapter().getItemViewType(itemPosition) == 1) {
            this.recordSpan(itemPosition);
        } else if (itemPosition >= this.currentSpan) {
            this.updateSpan(itemPosition);
            itemPosition -= this.currentSpan;
        } else {
            itemPosition -= this.getPreviousSpan();
        }

        // Shifts positions down by one, so a section's first item becomes -1 and gets no column
        // offsets.
        if (this.builder.skipFirst) {
            --itemPosition;
        }

        // That skipped item gets only bottom spacing, and only when includeHeader is set.
        if (this.builder.includeHeader && itemPosition == -1) {
            outRect.set(0, 0, 0, this.builder.height);
        }

        if (itemPosition >= 0) {
            // Splits builder.width across the columns. For example, width 30 and span 3 give
            // (left, right) of (0, 20), (10, 10) and (20, 0): each cell loses 20 and every gap
            // totals 30.
            int column = itemPosition % spanCount;
            // The last row gets no bottom spacing unless skipLastRow is set, in which case it
            // keeps builder.height.
            outRect.set(this.builder.width * column / spanCount, 0, this.builder.width - (column + 1) * this.builder.width / spanCount,
                    this.isLastRow(parent, itemPosition, spanCount, itemCount) && !this.builder.skipLastRow ? 0 : this.builder.height);
            this.adjustSpacing(outRect, spanCount, itemPosition);
        }
    }

    /**
     * Adds start and end padding while keeping every gap equal, using integer division. For
     * example, start 12, end 12 and span 3 give spacing 8, so the columns get left/right changes
     * of (+12, -4), (+4, +4) and (-4, +12).
     */
    private void adjustSpacing(Rect outRect, int spanCount, int childPosition) {
        if (this.builder.endSpacing != 0 || this.builder.startSpacing != 0) {
            int spacing = (this.builder.startSpacing + this.builder.endSpacing) / spanCount;
            outRect.left += this.builder.startSpacing - childPosition % spanCount * spacing;
            outRect.right += (childPosition % spanCount + 1) * spacing - this.builder.startSpacing;
        }
    }

    public static class Builder {
        int primaryColor;
        int secondaryColor;
        int height;
        int width;
        boolean skipLastRow = false;
        boolean skipFirst = false;
        boolean includeHeader = false;
        double ratio = 1.231;
        int startSpacing;
        int endSpacing;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * One value for both the bar thickness below cells and the gap width between columns.
         */
        public GridItemDecoration.Builder setSize(int size) {
            this.height = size;
            this.width = size;
            return this;
        }

        public GridItemDecoration.Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public GridItemDecoration.Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public GridItemDecoration.Builder setSkipLastRow(boolean skipLastRow) {
            this.skipLastRow = skipLastRow;
            return this;
        }

        public GridItemDecoration.Builder setIncludeHeader(boolean includeHeader) {
            this.includeHeader = includeHeader;
            return this;
        }

        public GridItemDecoration.Builder setSkipFirst(boolean skipFirst) {
            this.skipFirst = skipFirst;
            return this;
        }

        /**
         * Takes a colour resource id, resolved through the context, and uses it for both bar
         * directions.
         */
        public GridItemDecoration.Builder setColor(int color) {
            this.primaryColor = this.context.getResources().getColor(color);
            this.secondaryColor = this.context.getResources().getColor(color);
            return this;
        }

        public GridItemDecoration.Builder setPrimaryColor(int primaryColor) {
            this.primaryColor = this.context.getResources().getColor(primaryColor);
            return this;
        }

        public GridItemDecoration.Builder setSecondaryColor(int color) {
            this.secondaryColor = this.context.getResources().getColor(color);
            return this;
        }

        /**
         * Hands this Builder over without copying it, so later setter calls still affect the built
         * decoration.
         */
        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
