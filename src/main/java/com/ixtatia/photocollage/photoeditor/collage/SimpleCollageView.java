/*
 * Lays out a photo collage as one child view per template block and turns touch gestures into
 * per-block image edits. A CollageLayout template gives each block normalised bounds and a shape:
 * rebuildBlocks fits the template's aspect ratio into viewRect to get allChildRect, then creates a
 * CollageBlockView child for each block with a Path from PathBuilder and a source bitmap.
 * updateBlockLayout, relayoutBlocks and applyDistanceProgress reshape the existing children
 * instead of recreating them. onTouch feeds a GestureRecognizer whose callbacks drive the
 * touchMode state machine for panning, pinch-scaling, swapping and tap-to-edit, and report to a
 * CoverDelegate. getCollageBitmap renders every block again at export size.
 */
package com.ixtatia.photocollage.photoeditor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.ixtatia.photocollage.photoeditor.app.data.Decoder;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;
import com.ixtatia.photocollage.photoeditor.utils.GeometryUtils.Paths.PathBuilder;
import com.ixtatia.photocollage.photoeditor.utils.GestureRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * The view registers itself as its own touch listener and as the recognizer's listener, so raw
 * events arrive in onTouch and come back as the gesture callbacks further down.
 */
public class SimpleCollageView extends RelativeLayout implements View.OnTouchListener, GestureRecognizer.GestureListener {
    /**
     * Receives selection, drag and swap callbacks. onSingleTapUp, onUp, beginChangeAt, onScroll
     * and replaceSourceBitmap call it directly, so it must be set before any collage-mode touch is
     * handled.
     */
    private CoverDelegate coverDelegate;
    /**
     * Holds one bitmap per block, indexed in child order, or in single-bitmap mode one bitmap that
     * every block shares. The caller's list is kept by reference: replaceSourceBitmap and
     * replaceFilterBitmap write into it, and clearSourceBitmaps empties it.
     */
    private List<Bitmap> sourceBitmaps;
    String placeholderTag = "dasdfdfgd";
    private CollageLayout templet;
    private RectF viewRect;
    /**
     * The part of the view that has the template's aspect ratio, centred in viewRect. Block rects
     * are placed relative to it, paths are built in its local coordinates, and touch points have
     * its left and top subtracted before they are hit-tested against block regions.
     */
    private RectF allChildRect;
    /**
     * Pixel-snapped frame of each block in view coordinates. Each layout pass clears it and
     * refills it in block order.
     */
    private ArrayList<RectF> childBoundRect;
    private Paint bgPaint;
    private Bitmap bgBitmap;
    /**
     * Zero and nonzero pick different layout branches. At zero a child's frame is the snapped
     * template rect. Otherwise the frame is the rounded bounds of the path that PathBuilder builds
     * for this value.
     */
    private int distanceProgress=0;
    /**
     * Set on the first applyViewRect. Until then onDraw draws nothing, onTouch consumes and drops
     * events, and setTemplet, setSourceBitmaps and setDistanceProgress only store their arguments.
     */
    private boolean init = false;
    private int roundProgress = 0;
    /**
     * Chooses the background: when true, a flat bgColor fill through colorBgPaint; when false,
     * bgPaint, both on screen and in getCollageBitmap.
     */
    private boolean colorBg = true;


    /**
     * Compared against getModeCollage (0) and getModeMirror (1). Most gesture handling acts only
     * in collage mode; mirror mode only moves images.
     */
    private int mode = 0;
    /**
     * When true, touches fall through to RelativeLayout's default handling and a layout change
     * does not rebuild the blocks.
     */
    private boolean listMode = false;
    /**
     * The block that the current gesture acts on. In collage mode onUp clears it, and so does
     * clearSelection.
     */
    private CollageBlockView currentOperationView;
    /**
     * The most recent other block highlighted as a drop target while a block is dragged out. onUp
     * swaps bitmaps with it only if it is still highlighted at finger up.
     */
    private CollageBlockView changeBitmapView;
    private boolean shareOperation = false;
    private final int SELECTED_NONE = 0;
    private final int SELECTED_AND_MOVE = 1;
    private final int SELECTED_AND_SCALE = 2;
    private final int SELECTED_AND_CHANGE = 3;
    private final int SELECTED_AND_EDIT = 4;
    /**
     * Moves NONE to MOVE on a single-finger down over a block, to SCALE on a second finger, to
     * CHANGE on a long press or a far drag, and to EDIT on a tap. onUp and clearSelection return
     * it to NONE.
     */
    private int touchMode = SELECTED_NONE;
    /**
     * While true, onTouch consumes and ignores every event. replaceFilterBitmap always sets it
     * back to false.
     */
    boolean inFilterMode =false;
    private GestureRecognizer gestureRecognizer;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed){
            applyViewRect(DisplayUtils.getViewRect(this));
        }
    }

    /**
     * Work happens only on the first call or when the rect really differs, so layout passes with
     * an unchanged size keep the children. The rebuild is posted rather than called directly
     * because it removes and adds children: posting defers it until the current layout pass has
     * returned.
     */
    private void applyViewRect(RectF viewRect){
        if (!init || !this.viewRect.equals(viewRect)){
            init = true;
            this.viewRect = viewRect;
            if (!isListMode()){
                post(new Runnable() {
                    @Override
                    public void run() {
                        rebuildBlocks();
                    }
                });

            }
        }
    }
    private boolean singleBitmapMode = false;
    private Paint colorBgPaint;
    /**
     * Before init the list is only stored, and rebuildBlocks assigns it later. After init every
     * existing child gets bitmap i, or bitmap 0 in single-bitmap mode. In multi-bitmap mode the
     * list therefore needs at least as many entries as there are children.
     */
    public void setSourceBitmaps(List<Bitmap> sourceBitmaps) {
        this.sourceBitmaps = sourceBitmaps;
        // Single-bitmap mode is only switched on here. A later list with more bitmaps leaves it on
        // until setSingleBitmapMode(false).
        if (sourceBitmaps.size() == 1) {
            singleBitmapMode = true;
        }
        if (init) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final CollageBlockView blockView = (CollageBlockView) getChildAt(i);
                if (singleBitmapMode) {
                    blockView.setSourceBitmap(this.sourceBitmaps.get(0));
                } else {
                    blockView.setSourceBitmap(this.sourceBitmaps.get(i));
                }
            }
        }
    }

    public SimpleCollageView(Context context) {
        this(context, null);
    }


    public SimpleCollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCoverDelegate(CoverDelegate coverDelegate) {
        this.coverDelegate = coverDelegate;
    }

    public RectF getAllChildRect() {
        return allChildRect;
    }

    public void setAllChildRect(RectF allChildRect) {
        this.allChildRect = allChildRect;
    }

    public ArrayList<RectF> getChildBoundRect() {
        return childBoundRect;
    }

    public void setChildBoundRect(ArrayList<RectF> childBoundRect) {
        this.childBoundRect = childBoundRect;
    }

    /**
     * Only allChildRect is filled. The letterbox margins stay transparent, and the child blocks
     * draw on top of this fill.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!init)
            return;
        if (colorBg) {
            canvas.drawRect(allChildRect,colorBgPaint);
        }else {
            canvas.drawRect(allChildRect, bgPaint);
        }
    }

    public SimpleCollageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw unless this flag is cleared, and the background fill depends on
        // onDraw.
        this.setWillNotDraw(false);
        viewRect = new RectF();
        allChildRect = new RectF();
        childBoundRect = new ArrayList<RectF>();
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgColor = Color.WHITE;
        colorBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The on-screen fill colour is fixed here from bgColor. setBgColor later changes bgColor,
        // which export and the mask paint use, but not this paint.
        colorBgPaint.setColor(bgColor);
        colorBgPaint.setStyle(Paint.Style.FILL);
        setOnTouchListener(this);
        gestureRecognizer = new GestureRecognizer(getContext(), this);
    }
    private int bgColor;
    public int getRoundProgress() {
        return roundProgress;
    }

    public void setRoundProgress(int roundProgress) {
        this.roundProgress = roundProgress;
    }
    public int getDistanceProgress() {
        return distanceProgress;
    }

    public Paint getColorBgPaint() {
        return colorBgPaint;
    }

    public void setColorBgPaint(Paint colorBgPaint) {
        this.colorBgPaint = colorBgPaint;
    }

    /**
     * Both comparisons are made before the template is replaced. Same count in single-bitmap mode:
     * full rebuild. Same count and same ratio: relayoutBlocks, which keeps allChildRect. Same
     * count with a new ratio: updateBlockLayout, which recomputes allChildRect and reuses the
     * children. A different count, or no previous template: rebuildBlocks, because existing
     * children cannot be matched one to one.
     */
    public void setTemplet(CollageLayout templet) {
        final boolean sameCount = this.templet != null
                && templet.getCount() == this.templet.getCount();
        final boolean sameRatio = this.templet != null
                && templet.getRatio() == this.templet.getRatio();
        this.templet = templet;
        if (!init)
            return;
        if (sameCount) {
            if (singleBitmapMode) {
                rebuildBlocks();
            } else if (sameRatio) {
                relayoutBlocks();
            }
            else {
                updateBlockLayout();
            }
        } else {
            rebuildBlocks();
        }
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public int getTempletNumber() {
        if (templet!=null) {
            return templet.getCount();
        }else {
            return 0;
        }
    }

    public void setDistanceProgress(int distanceProgress) {
        this.distanceProgress = distanceProgress;


        if (init) {
            applyDistanceProgress();
        }
    }

    public void setColorBg(boolean colorBg) {
        this.colorBg = colorBg;
    }

    public void setBgPaint(Paint bgPaint) {
        this.bgPaint = bgPaint;
    }

    /**
     * Truncates left and top to ints and widens the rect so the integer rect still covers the old
     * right and bottom. Example: left 10.6, right 110.2. The width 99.6 ceils to 100 and left
     * becomes 10. Since 10+100 = 110 is less than 110.2, right becomes 111.
     */
    private void snapRectToPixels(RectF rect){
        int integralWidth = (int) Math.ceil(rect.width());
        int integralHeight = (int) Math.ceil(rect.height());
        int left = (int) rect.left;
        int top = (int) rect.top;
        rect.set(left, top,
                left + integralWidth < rect.right ? left + integralWidth + 1 : left + integralWidth,
                top + integralHeight < rect.bottom ? top + integralHeight + 1 : top + integralHeight);
    }

    public CollageLayout getTemplet() {
        return templet;
    }

    /**
     * Sets the flag directly. Unlike applyViewRect, this does not schedule a rebuild.
     */
    public void setInit(boolean init){
        this.init = init;
    }

    public void setViewRect(RectF viewRect) {
        this.viewRect = viewRect;
    }

    /**
     * Discards every child and creates new ones from the template, so per-block pans, zooms,
     * rotations and flips are lost.
     */
    public void rebuildBlocks(){
        if (templet == null)
            return;
        childBoundRect.clear();
        removeAllViews();
        final int blockCount = templet.getCount();
        // RATIOS is indexed by the ratio's ordinal and read as width divided by height: the
        // collage height is the width divided by it.
        final float ratio = CollageLayout.RATIOS[templet.getRatio().ordinal()];
        // Fits the ratio inside viewRect. Example: view 1080x1500, ratio 1. Since 1080 ≤ 1500 the
        // collage is letterboxed to (0, 210, 1080, 1290). With view 1080x400 and ratio 2, 540 >
        // 400, so it is pillarboxed to (140, 0, 940, 400).
        if (viewRect.width()/ratio <= viewRect.height()){
            allChildRect.left = 0;
            allChildRect.top = (viewRect.height() - viewRect.width()/ratio)/2;
            allChildRect.right = viewRect.width();
            allChildRect.bottom = allChildRect.top + viewRect.width()/ratio;
        }
        else {
            allChildRect.left = (viewRect.width() - viewRect.height()*ratio)/2;
            allChildRect.top = 0;
            allChildRect.right = allChildRect.left+viewRect.height()*ratio;
            allChildRect.bottom = viewRect.height();
        }
        CollageLayout.Block block;
        RectF boundRect,pathRect,marginRect,currentRect;
        CollageLayout.PointInfo preAttr;
        for (int i = 0; i < blockCount; ++ i){
            block = templet.getBlock(i);
            preAttr = templet.getPointInfo(i);
            boundRect = block.getBounds();
            // Block bounds are treated as fractions of allChildRect. With allChildRect (0, 210,
            // 1080, 1290), a bound left of 0.5 maps to x = 540.
            currentRect = new RectF(allChildRect.left+boundRect.left*allChildRect.width(),
                                    allChildRect.top + boundRect.top*allChildRect.height(),
                                    allChildRect.left+boundRect.right*allChildRect.width(),
                                    allChildRect.top+boundRect.bottom*allChildRect.height());
            snapRectToPixels(currentRect);
            childBoundRect.add(currentRect);
            RelativeLayout.LayoutParams params ;
            CollageBlockView blockView;
            // Without spacing, the child's frame is the snapped template rect itself.
            if (distanceProgress == 0) {
                Path path;
                // The path is built from the collage's width and height only, so it lives in
                // allChildRect-local coordinates. The other branch has to offset its bounds by
                // allChildRect's left and top.
                path = PathBuilder.buildPath(block, allChildRect.width(), allChildRect.height(),
                                roundProgress, distanceProgress);
                marginRect = new RectF(currentRect);
                params = new RelativeLayout.LayoutParams((int)marginRect.width(),(int)marginRect.height());
                params.topMargin = (int)marginRect.top;
                params.leftMargin = (int)marginRect.left;
                // The first rect becomes the block's defaultRect, the one the bitmap is fitted to.
                // marginRect becomes its frame, currentRect. This constructor calls updateRects
                // itself.
                blockView = new CollageBlockView(getContext(),
                        currentRect,
                        path, marginRect, allChildRect,block, preAttr);
                // With no bitmaps the block stays uninitialised and draws nothing until
                // setSourceBitmaps supplies one.
                if (sourceBitmaps != null && sourceBitmaps.size() > 0) {
                    if (singleBitmapMode) {
                        blockView.setSourceBitmap(sourceBitmaps.get(0));
                    }else
                    {
                        blockView.setSourceBitmap(sourceBitmaps.get(i));
                    }
                }
                addView(blockView, params);
            }
            else {
                // With spacing, the frame follows the path's bounds because the shape depends on
                // distanceProgress. The rounding below keeps the integer frame covering the float
                // bounds, the same rule as snapRectToPixels.
                Path path;
                path = PathBuilder.buildPath(block, allChildRect.width(), allChildRect.height(),
                                roundProgress, distanceProgress);
                pathRect = new RectF();
                path.computeBounds(pathRect, false);
                marginRect = new RectF(pathRect);
                marginRect.offset(allChildRect.left,allChildRect.top);
                int integralWidth = (int)Math.ceil(marginRect.width());
                int integralHeight = (int)Math.ceil(marginRect.height());
                int left = (int)marginRect.left;
                int top = (int)marginRect.top;
                if (left + integralWidth < marginRect.right)
                    ++integralWidth;
                if (top + integralHeight < marginRect.bottom)
                    ++integralHeight;
                params = new RelativeLayout.LayoutParams(integralWidth, integralHeight);
                params.topMargin = top ;
                params.leftMargin = left;
                marginRect.set(left,top,left+integralWidth,top+integralHeight);
                // This constructor does not set the frame rects. The bitmap is assigned first, and
                // updateRects further down then sets currentRect and translateMatrix and clamps
                // the image again.
                blockView = new CollageBlockView(getContext(),currentRect, path, block, preAttr);

                if (sourceBitmaps != null && sourceBitmaps.size() > 0) {
                    if (singleBitmapMode) {
                        blockView.setSourceBitmap(sourceBitmaps.get(0));
                    }else
                    {
                        blockView.setSourceBitmap(sourceBitmaps.get(i));
                    }
                }
                blockView.updateRects(marginRect,allChildRect);
                addView(blockView,params);
            }
        }

    }

    public List<Bitmap> getSourceBitmaps() {
        return sourceBitmaps;
    }

    public void setSingleBitmapMode(boolean singleBitmapMode){
        this.singleBitmapMode = singleBitmapMode;
    }

    public int getBgColor() {
        return bgColor;
    }

    public Paint getBgPaint() {
        return bgPaint;
    }

    /**
     * Same geometry as rebuildBlocks, but the existing children are kept by index. Each child's
     * Path is reshaped in place and resetWithPath refits its bitmap. This needs as many children
     * as the template has blocks, which setTemplet checks before it calls this.
     */
    public void updateBlockLayout(){
        if (templet == null)
            return;
        childBoundRect.clear();
        final int blockCount = templet.getCount();
        final float ratio = CollageLayout.RATIOS[templet.getRatio().ordinal()];
        if (viewRect.width()/ratio <= viewRect.height()){
            allChildRect.left = 0;
            allChildRect.top = (viewRect.height() - viewRect.width()/ratio)/2;
            allChildRect.right = viewRect.width();
            allChildRect.bottom = allChildRect.top + viewRect.width()/ratio;
        }
        else {
            allChildRect.left = (viewRect.width() - viewRect.height()*ratio)/2;
            allChildRect.top = 0;
            allChildRect.right = allChildRect.left+viewRect.height()*ratio;
            allChildRect.bottom = viewRect.height();
        }
        CollageLayout.Block block;
        RectF boundRect,pathRect,marginRect,currentRect;
        CollageLayout.PointInfo preAttr;
        for (int i = 0; i < blockCount; ++ i){
            block = templet.getBlock(i);
            preAttr = templet.getPointInfo(i);
            boundRect = block.getBounds();
            currentRect = new RectF(allChildRect.left+boundRect.left*allChildRect.width(),
                    allChildRect.top + boundRect.top*allChildRect.height(),
                    allChildRect.left+boundRect.right*allChildRect.width(),
                    allChildRect.top+boundRect.bottom*allChildRect.height());
            snapRectToPixels(currentRect);
            childBoundRect.add(currentRect);
            RelativeLayout.LayoutParams params ;
            // The cast assumes every child is a CollageBlockView; only these methods add children.
            CollageBlockView blockView = (CollageBlockView) getChildAt(i);
            params = (RelativeLayout.LayoutParams)blockView.getLayoutParams();
            if (distanceProgress == 0) {
                PathBuilder.updatePath(blockView.getPath(),block, allChildRect.width(), allChildRect.height(),
                                roundProgress, distanceProgress);
                marginRect = new RectF(currentRect);
                params.width = (int)marginRect.width();
                params.height = (int)marginRect.height();
                params.topMargin = (int)marginRect.top;
                params.leftMargin = (int)marginRect.left;
                // resetWithPath resets all matrices, so the user's pan, zoom, rotation and flips
                // on each block are discarded.
                blockView.resetWithPath(currentRect,
                        blockView.getPath(), marginRect,allChildRect,block,preAttr);
                // Setting the params again triggers a new layout pass with the changed size and
                // margins.
                blockView.setLayoutParams(params);
            }
            else {
                PathBuilder.updatePath(blockView.getPath(),block, allChildRect.width(), allChildRect.height(),
                                roundProgress, distanceProgress);
                pathRect = new RectF();
                blockView.getPath().computeBounds(pathRect, false);
                marginRect = new RectF(pathRect);
                marginRect.offset(allChildRect.left,allChildRect.top);
                int integralWidth = (int)Math.ceil(marginRect.width());
                int integralHeight = (int)Math.ceil(marginRect.height());
                int left = (int)marginRect.left;
                int top = (int)marginRect.top;
                if (left + integralWidth < marginRect.right)
                    ++integralWidth;
                if (top + integralHeight < marginRect.bottom)
                    ++integralHeight;
                params.width = integralWidth;
                params.height = integralHeight;
                params.topMargin = top ;
                params.leftMargin = left;
                marginRect.set(left,top,left+integralWidth,top+integralHeight);
                blockView.resetWithPath(currentRect,blockView.getPath(), marginRect,allChildRect,block,preAttr);
                blockView.setLayoutParams(params);
            }
        }
        invalidate();
    }

    public void setShareOperation(boolean shareOperation) {
        this.shareOperation = shareOperation;
    }
    /**
     * Reshapes the existing blocks for the current spacing without touching allChildRect or the
     * template. Frames come from each block's stored defaultRect or from its path. updateRects
     * clamps the user's transform again instead of resetting it.
     */
    public void applyDistanceProgress(){
        if (distanceProgress == 0){
            final int childCount = getChildCount();
            RectF rect;
            for (int i = 0; i < childCount; ++ i){
                CollageBlockView blockView = (CollageBlockView)getChildAt(i);
                // A copy is used because updateRects and the layout params get this value, and the
                // block keeps its own defaultRect.
                rect = new RectF(blockView.getDefaultRect());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)blockView.getLayoutParams();
                params.width = (int)rect.width();
                params.height = (int)rect.height();
                params.topMargin = (int)rect.top;
                params.leftMargin = (int)rect.left;
                blockView.updateRects(rect,allChildRect);
                blockView.setLayoutParams(params);
                CollageLayout.Block block = blockView.getBlock();
                // The path is updated after the frame here, since the frame at zero spacing does
                // not depend on the path.
                PathBuilder.updatePath(blockView.getPath(),block,
                        allChildRect.width(),allChildRect.height(),roundProgress,distanceProgress);
                // Passing the block its own path recomputes pathRect and the hit-test region after
                // updatePath changed the path in place.
                blockView.setPath(blockView.getPath());
                blockView.invalidateDelayed();
            }
        }
        else {
            final int childCount = getChildCount();
            RectF rect;
            for (int i = 0; i < childCount; ++ i){
                CollageBlockView blockView = (CollageBlockView)getChildAt(i);
                CollageLayout.Block block = blockView.getBlock();
                // With spacing, the path is updated first because the new frame is derived from
                // its bounds.
                PathBuilder.updatePath(blockView.getPath(),block,
                        allChildRect.width(),allChildRect.height(),roundProgress,distanceProgress);
                blockView.setPath(blockView.getPath());
                rect = new RectF();
                blockView.getPath().computeBounds(rect, false);
                rect.offset(allChildRect.left,allChildRect.top);
                int integralWidth = (int)Math.ceil(rect.width());
                int integralHeight = (int)Math.ceil(rect.height());
                int left = (int)rect.left;
                int top = (int)rect.top;
                if (left + integralWidth < rect.right)
                    ++integralWidth;
                if (top + integralHeight < rect.bottom)
                    ++integralHeight;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)blockView.getLayoutParams();
                params.width = integralWidth;
                params.height = integralHeight;
                params.topMargin = top ;
                params.leftMargin = left;
                rect.set(left,top,left+integralWidth,top+integralHeight);
                blockView.updateRects(rect,allChildRect);
                blockView.setLayoutParams(params);
                blockView.invalidateDelayed();
            }
        }
    }


    /**
     * Like updateBlockLayout but allChildRect is kept as it is. setTemplet uses it when the count
     * and ratio are unchanged, so the collage area is already right.
     */
    public void relayoutBlocks() {
        if (templet == null)
            return;
        childBoundRect.clear();
        final int blockCount = templet.getCount();
        CollageLayout.Block block;
        RectF boundRect,pathRect,marginRect,currentRect;
        CollageLayout.PointInfo preAttr;

        for (int i = 0; i < blockCount; ++ i){
            block = templet.getBlock(i);
            preAttr = templet.getPointInfo(i);
            boundRect = block.getBounds();
            currentRect = new RectF(allChildRect.left+boundRect.left*allChildRect.width(),
                    allChildRect.top + boundRect.top*allChildRect.height(),
                    allChildRect.left+boundRect.right*allChildRect.width(),
                    allChildRect.top+boundRect.bottom*allChildRect.height());
            snapRectToPixels(currentRect);
            childBoundRect.add(currentRect);
            RelativeLayout.LayoutParams params ;
            CollageBlockView blockView = (CollageBlockView) getChildAt(i);
            params = (RelativeLayout.LayoutParams)blockView.getLayoutParams();
            if (distanceProgress == 0) {
                PathBuilder.updatePath(blockView.getPath(),block, allChildRect.width(), allChildRect.height(),
                                roundProgress, distanceProgress);
                marginRect = new RectF(currentRect);
                params.width = (int)marginRect.width();
                params.height = (int)marginRect.height();
                params.topMargin = (int)marginRect.top;
                params.leftMargin = (int)marginRect.left;
                blockView.resetWithPath(currentRect,
                        blockView.getPath(), marginRect,allChildRect,block,preAttr);
                blockView.setLayoutParams(params);
            }
            else {
                PathBuilder.updatePath(blockView.getPath(),block, allChildRect.width(), allChildRect.height(),
                                roundProgress, distanceProgress);
                pathRect = new RectF();
                blockView.getPath().computeBounds(pathRect, false);
                marginRect = new RectF(pathRect);
                marginRect.offset(allChildRect.left,allChildRect.top);
                int integralWidth = (int)Math.ceil(marginRect.width());
                int integralHeight = (int)Math.ceil(marginRect.height());
                int left = (int)marginRect.left;
                int top = (int)marginRect.top;
                if (left + integralWidth < marginRect.right)
                    ++integralWidth;
                if (top + integralHeight < marginRect.bottom)
                    ++integralHeight;
                params.width = integralWidth;
                params.height = integralHeight;
                params.topMargin = top ;
                params.leftMargin = left;
                marginRect.set(left,top,left+integralWidth,top+integralHeight);
                blockView.resetWithPath(currentRect,blockView.getPath(), marginRect,allChildRect,block,preAttr);
                blockView.setLayoutParams(params);
            }

        }
        invalidate();
    }

    public CoverDelegate getCoverDelegate() {
        return coverDelegate;
    }

    public CollageBlockView getCurrentOperationView() {
        return currentOperationView;
    }

    public void setCurrentOperationView(CollageBlockView currentOperationView) {
        this.currentOperationView = currentOperationView;
    }

    /**
     * Needs a template. Each block is drawn again at export resolution from its path, bitmap and
     * draw matrix, independent of the view's pixel size.
     */
    public Bitmap getCollageBitmap() {
        float collageRatio = CollageLayout.RATIOS[templet.getRatio().ordinal()];
        int collageWidth = computeCollageSize(collageRatio);
        // Example: ratio 1.5 and width 2449 give a height of round(2449 / 1.5) = 1633.
        int collageHeight = Math.round(collageWidth / collageRatio);
        float bitmapScale = Decoder.computeScale(collageWidth, collageHeight, 1.0f);
        if (bitmapScale != 1.0f) {
            // The compound division truncates to int: a width of 1500 divided by 2.0 becomes 750.
            collageWidth /= bitmapScale;
            collageHeight /= bitmapScale;
        }
        float collageViewWidth = allChildRect.width();
        float collageViewHeight = allChildRect.height();
        // ARGB_8888 takes four bytes per pixel, so the size from computeCollageSize directly sets
        // the memory used.
        Bitmap output = Bitmap.createBitmap(collageWidth, collageHeight, Bitmap.Config.ARGB_8888);
        Xfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        Paint dstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dstPaint.setXfermode(srcInXfermode);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        // SRC_IN keeps the bitmap only where the mask has alpha, scaled by that alpha, so this
        // colour's alpha sets the opacity of each exported block.
        maskPaint.setColor(bgColor);
        Canvas canvas = new Canvas(output);
        if (colorBg) {
            canvas.drawColor(bgColor);
        } else {
            // bgPaint is drawn in view coordinates and scaled up, so a shader on it covers the
            // export the way it covers allChildRect on screen.
            int saved = canvas.save();
            float scale_x = collageWidth / collageViewWidth;
            float scale_y = collageHeight / collageViewHeight;
            canvas.scale(scale_x, scale_y);
            canvas.drawRect(new RectF(0,0,collageViewWidth,collageViewHeight), this.bgPaint);
            canvas.restoreToCount(saved);
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Each block gets its own layer. Without it, SRC_IN would composite against everything
            // already on the output, background and earlier blocks included, instead of against
            // this block's mask alone.
            int count = canvas.saveLayer(0, 0, collageWidth, collageHeight, null,
                    Canvas.ALL_SAVE_FLAG);
            int preCount = canvas.save();
            float scale_x = collageWidth / collageViewWidth;
            float scale_y = collageHeight / collageViewHeight;
            // Paths are in allChildRect-local coordinates, so one scale maps them to export
            // pixels. Example: a collage 1080 wide exported at 2000 wide gives a scale of about
            // 1.85.
            canvas.scale(scale_x, scale_y);
            CollageBlockView blockView = (CollageBlockView) getChildAt(i);
            canvas.drawPath(blockView.getPath(), maskPaint);
            int saved = canvas.save();
            // translateX is allChildRect.left minus the frame's left, so negating it moves the
            // origin to the block frame, where the draw matrix applies. Example: a frame at x 540
            // in a collage at x 0 gives a translation of +540.
            canvas.translate(-blockView.getTranslateX(),
                    -blockView.getTranslateY());
            canvas.drawBitmap(blockView.getSourceBitmap(),
                    blockView.getDrawMatrix(), dstPaint);
            canvas.restoreToCount(saved);
            canvas.restoreToCount(preCount);
            canvas.restoreToCount(count);
        }
        return output;
    }



    public CollageBlockView getChangeBitmapView() {
        return changeBitmapView;
    }

    public void setChangeBitmapView(CollageBlockView changeBitmapView) {
        this.changeBitmapView = changeBitmapView;
    }

    /**
     * Since height = width / ratio, width² / ratio = getMaxPixels / 4, so the export covers about
     * a quarter of that pixel budget. Example: a budget of 16,000,000 with ratio 1 gives
     * sqrt(4,000,000) = 2000, a 2000x2000 collage.
     */
    public int computeCollageSize(float ratio) {
        return (int) Math.sqrt((Decoder.getMaxPixels() / 4.0f) * ratio);
    }

    /**
     * Returns a copy, so callers cannot change the stored rect.
     */
    public RectF getViewRect() {
        return new RectF(viewRect);
    }

    /**
     * Tests from the last child back, so where regions overlap the block drawn on top wins. The
     * touch point is made local to allChildRect to match the regions. On a miss
     * currentOperationView keeps its old value and only touchMode is reset.
     */
    private void selectBlockAt(float screen_x, float screen_y){
        float x = screen_x - allChildRect.left;
        float y = screen_y - allChildRect.top;
        CollageBlockView blockView;
        Region region;
        for (int i = getChildCount() - 1;i >= 0; --i){
            blockView = (CollageBlockView)getChildAt(i);
            region = blockView.getRegion();
            if (region.contains((int)x, (int)y)){
                currentOperationView = blockView;
                if (getMode() == getModeCollage()) {
                    currentOperationView.setBlockSelected(true);
                }
                touchMode = SELECTED_AND_MOVE;
                return;
            }
        }
        touchMode = SELECTED_NONE;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }


    /**
     * Hit-tests the midpoint of the first two pointers. A pinch on the block already in use just
     * switches it to scaling.
     */
    private  void selectByPinch(MotionEvent event){
        float first_x = event.getX(0);
        float first_y = event.getY(0);
        float second_x = event.getX(1);
        float second_y = event.getY(1);
        float x = (first_x+second_x)/2 - allChildRect.left;
        float y = (first_y+second_y)/2 - allChildRect.top;

        CollageBlockView blockView;
        Region region;
        for (int i = getChildCount() - 1;i >= 0; --i){
            blockView = (CollageBlockView)getChildAt(i);
            region = blockView.getRegion();
            if (region.contains((int)x, (int)y)){
                if (currentOperationView == blockView){
                    currentOperationView.setBlockSelected(true);
                    touchMode = SELECTED_AND_SCALE;
                    return;
                }
                if (currentOperationView != null){
                    currentOperationView.setBlockSelected(false);
                }
                // The caller only comes here with exactly two pointers, so 1 minus the new
                // pointer's index is the finger that was already down. Example: the new pointer at
                // index 1 gives index 0. The old block gets an up at that finger so it snaps back
                // before the pinch moves to the new block.
                int heldIndex = 1-event.getActionIndex();
                float heldX = event.getX(heldIndex);
                float heldY = event.getY(heldIndex);
                releaseBlockAt(currentOperationView,heldX,heldY);
                currentOperationView = blockView;
                currentOperationView.setBlockSelected(true);
                touchMode = SELECTED_AND_SCALE;
                return;
            }
        }
        touchMode = SELECTED_NONE;
    }

    /**
     * Converts to block-local coordinates by subtracting the frame origin. The block's onUp then
     * animates the image back to cover its frame.
     */
    private void releaseBlockAt(CollageBlockView blockView
            ,float x,float y){
        if (blockView != null) {
            RectF rect = blockView.getCurrentRect();
            blockView.onUp(x - rect.left, y - rect.top);
        }
    }

    /**
     * Long press starts a swap drag. The block stops drawing its image while inChange, and the
     * delegate gets the press point in view coordinates.
     */
    private void beginChangeAt(float screen_x, float screen_y){
        float x = screen_x - allChildRect.left;
        float y = screen_y - allChildRect.top;
        CollageBlockView blockView;
        Region region;
        for (int i = getChildCount() - 1; i >= 0; --i){
            blockView = (CollageBlockView)getChildAt(i);
            region = blockView.getRegion();
            if (region.contains((int)x, (int)y)){
                currentOperationView = blockView;
                currentOperationView.setIsInChange(true);
                currentOperationView.setBlockSelected(true);
                coverDelegate.onBlockDragStart(blockView,screen_x,screen_y);
                touchMode = SELECTED_AND_CHANGE;
                return;
            }
        }
        touchMode = SELECTED_NONE;
    }

    /**
     * touchMode is reset first, so only the topmost block under the point is selected and every
     * other block, even one also under the point, is deselected.
     */
    private void selectForEdit(float screen_x,float screen_y){
        float x = screen_x - allChildRect.left;
        float y = screen_y - allChildRect.top;
        CollageBlockView blockView;
        Region region;
        final int childCount = getChildCount();
        touchMode = SELECTED_NONE;
        for (int i = childCount - 1; i >= 0; --i){
            blockView = (CollageBlockView)getChildAt(i);
            region = blockView.getRegion();
            if (region.contains((int)x, (int)y) && touchMode == SELECTED_NONE){
                currentOperationView = blockView;
                currentOperationView.setBlockSelected(true);
                touchMode = SELECTED_AND_EDIT;
            }
            else {
                blockView.setBlockSelected(false);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onRotate(float angle) {
        return false;
    }

    /**
     * Consumed without any action; taps are handled in onSingleTapUp.
     */
    @Override
    public boolean onSingleTapConfirmed(float x, float y) {
        return true;
    }

    @Override
    public boolean onDoubleTap(float screen_x, float screen_y) {
        return false;
    }

    /**
     * In collage mode a tap during a pinch is ignored. Otherwise a tap on a block enters edit mode
     * and tells the delegate, and a tap on empty space deselects. Mirror mode ignores taps.
     */
    @Override
    public boolean onSingleTapUp(float screen_x, float screen_y) {
        if (getMode() == getModeCollage()) {
            if (touchMode != SELECTED_AND_SCALE) {
                selectForEdit(screen_x,screen_y);
                if (touchMode == SELECTED_AND_EDIT && currentOperationView != null) {
                    coverDelegate.onBlockSelected(currentOperationView);
                }
                else {
                    coverDelegate.onBlockDeselected();
                }
            }
        }
        else if (getMode() == getModeMirror()){
        }
        return true;
    }

    @Override
    public void onTouchDown(float screen_x, float screen_y) {
    }

    /**
     * Returns true on every path except list mode, so this view keeps receiving the whole event
     * stream once a touch starts.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listMode){
            // In list mode the layout's own handling decides whether the event is consumed.
            return super.onTouchEvent(event);
        }else
        {
            if (!init){
                return true;
            }else if (inFilterMode){
                return true;
            }else {
                int pointer_count = event.getPointerCount();
                int action_code = event.getAction()&MotionEvent.ACTION_MASK;
                switch (action_code){
                    case MotionEvent.ACTION_DOWN:{
                        // In edit mode a new touch does not start a selection or reach the
                        // recognizer. The matching UP below leaves edit mode and resets touchMode,
                        // so that UP is then passed to the recognizer.
                        if (touchMode == SELECTED_AND_EDIT){
                            break;
                        }
                        if (pointer_count == 1){
                            selectBlockAt(event.getX(), event.getY());
                        }
                        else {
                            // ACTION_DOWN with more than one pointer leaves nothing selected.
                            touchMode = SELECTED_NONE;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:{
                        if (getMode() == getModeCollage()){
                            // A second finger does not start a pinch while editing or during a
                            // swap drag. Three or more pointers drop the selection.
                            if (touchMode == SELECTED_AND_EDIT || touchMode == SELECTED_AND_CHANGE){
                                break;
                            }
                            if (pointer_count == 2){
                                selectByPinch(event);
                            }
                            else {
                                touchMode = SELECTED_NONE;
                            }
                        }
                        else if (getMode() == getModeMirror()){
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:{
                        if (getMode() == getModeCollage()){
                            if (touchMode == SELECTED_AND_EDIT){
                                clearSelection();
                            }
                        }
                        else if (getMode() == getModeMirror()){
                        }
                        break;
                    }
                    default:{

                    }
                }
                // Edit mode blocks the recognizer, so no scroll, scale or long press acts on
                // blocks until the edit ends.
                if (touchMode != SELECTED_AND_EDIT){
                    gestureRecognizer.onTouchEvent(event);
                }
                return true;
            }
        }

    }

    public int getTouchMode() {
        return touchMode;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * A long press during a pinch is ignored, so a resting second finger cannot start a swap.
     */
    @Override
    public void onLongPress(float screen_x, float screen_y) {
        if (getMode() == getModeCollage()) {
            if (touchMode == SELECTED_AND_SCALE) {
                return;
            }
            else {
                beginChangeAt(screen_x,screen_y);
            }
        }
        else if (getMode() == getModeMirror()){
        }
    }
    public void setInFilterMode(boolean inFilterMode){
        this.inFilterMode = inFilterMode;
    }

    @Override
    public boolean onScroll(float screen_x, float screen_y,
                            float distanceX, float distanceY, float totalDx, float totalDy) {
        // With nothing selected the scroll is consumed without effect.
        if (currentOperationView == null){
            return true;
        }
        if (getMode() == getModeCollage()){
            if (touchMode == SELECTED_AND_MOVE){
                // target_x and target_y are in allChildRect coordinates for region tests; x and y
                // are relative to the block frame for the block's own pan.
                int target_x = (int)(screen_x - allChildRect.left);
                int target_y = (int)(screen_y - allChildRect.top);
                RectF rect = currentOperationView.getCurrentRect();
                float x = screen_x - rect.left;
                float y = screen_y - rect.top;
                currentOperationView.onScroll(x,y,distanceX,distanceY,totalDx,totalDy);
                CollageBlockView blockView;
                Region region;
                float[] offset = new float[2];
                // checkBounds is true once the image has been dragged more than a fifth of the
                // frame's width or height past where it must cover the frame, so the pan becomes a
                // drag out of the block.
                if (currentOperationView.checkBounds(offset) == true){
                    int blockCount = getChildCount();
                    boolean hit = false;
                    boolean hit_current_view = false;
                    // From the top child down, the first other block under the finger is
                    // highlighted and becomes the drop target. If the dragged block comes first in
                    // that order and is under the finger, blocks below it are not chosen.
                    for (int i = blockCount - 1; i >= 0; --i){
                        blockView = (CollageBlockView)getChildAt(i);
                        region = blockView.getRegion();
                        if (currentOperationView != blockView){
                            if (region.contains(target_x,target_y) && !hit&& !hit_current_view){
                                blockView.setBlockSelected(true);
                                changeBitmapView = blockView;
                                hit = true;
                            }
                            else {
                                blockView.setBlockSelected(false);
                            }
                        }
                        else {
                            if (!hit && currentOperationView.getRegion().contains(target_x,target_y)){
                                currentOperationView.setBlockSelected(true);
                                hit_current_view = true;
                            }
                        }
                    }
                    // Over another block: swap mode starts and the dragged block's image is
                    // hidden. Still over its own block: it stays highlighted in move mode.
                    if (hit || hit_current_view){
                        if (hit) {
                            currentOperationView.setBlockSelected(false);
                            touchMode = SELECTED_AND_CHANGE;
                            coverDelegate.onBlockDrag(currentOperationView,
                                    screen_x, screen_y, offset[0], offset[1]);
                            currentOperationView.setIsInChange(true);
                        } else if (hit_current_view) {
                            currentOperationView.setBlockSelected(true);
                        }
                    }
                    else {
                        // Over no block, the drag also becomes a swap drag, so the bitmap can
                        // still be dropped on a block later in the same gesture.
                        currentOperationView.setBlockSelected(false);
                        touchMode = SELECTED_AND_CHANGE;
                        coverDelegate.onBlockDrag(currentOperationView,
                                    screen_x, screen_y, offset[0], offset[1]);
                        currentOperationView.setIsInChange(true);
                    }
                }
                else if (currentOperationView.getRegion().contains(target_x,target_y)){
                    currentOperationView.setBlockSelected(true);
                    int blockCount = getChildCount();
                    for (int i = 0; i < blockCount; ++i){
                        blockView = (CollageBlockView)getChildAt(i);
                        if (blockView != currentOperationView){
                            blockView.setBlockSelected(false);
                        }
                    }
                }
                else {
                    currentOperationView.setBlockSelected(false);
                }
            }
            else if (touchMode == SELECTED_AND_CHANGE){
                // In swap mode the image is no longer panned. The delegate follows the finger, and
                // the highlight tracks the block under it with the same top-down rule as above.
                coverDelegate.onSelectionMove(screen_x, screen_y);
                int target_x = (int)(screen_x - allChildRect.left);
                int target_y = (int)(screen_y - allChildRect.top);
                int blockCount = getChildCount();
                boolean hit = false;
                boolean hit_current_view = false;
                CollageBlockView blockView;
                Region region;
                for (int i = blockCount-1; i >= 0; --i){
                    blockView = (CollageBlockView)getChildAt(i);
                    region = blockView.getRegion();
                    if (currentOperationView != blockView){
                        if (region.contains(target_x, target_y) && !hit&& !hit_current_view){
                            blockView.setBlockSelected(true);
                            changeBitmapView = blockView;
                            hit = true;
                        }
                        else {
                            blockView.setBlockSelected(false);
                        }
                    }
                    else {
                        if (!hit && currentOperationView.getRegion().contains(target_x, target_y)){
                            currentOperationView.setBlockSelected(true);
                            hit_current_view = true;
                        }
                        else { currentOperationView.setBlockSelected(false); }
                    }
                }
            }
        }
        else if (getMode() == getModeMirror()){
            // selectBlockAt sets SELECTED_AND_MOVE on ACTION_DOWN in both modes. With share
            // operation on, every other block follows the drag.
            if (touchMode == SELECTED_AND_MOVE){
                // Distances are negated, as in the block's own onScroll. The returned offset is
                // the move multiplied by this block's preset flip signs. moveBy then maps it
                // through each other block's signs, so blocks with matching flips move the same
                // way and blocks with opposite flips move in opposite directions.
                float[] offset = currentOperationView.
                        translateAndReturn(-distanceX, -distanceY);
                if (isShareOperation()){
                    final int childCount = getChildCount();
                    for (int i = childCount - 1; i >= 0; --i){
                        CollageBlockView blockView = (CollageBlockView)getChildAt(i);
                        if (currentOperationView != blockView){
                            blockView.moveBy(offset[0], offset[1]);
                        }
                    }
                }
            }
        }
        return true;
    }

    public GestureRecognizer getGestureRecognizer() {
        return gestureRecognizer;
    }

    public void setGestureRecognizer(GestureRecognizer gestureRecognizer) {
        this.gestureRecognizer = gestureRecognizer;
    }

    /**
     * Scaling acts only in SCALE mode. The focus point is made local to the block frame before it
     * is passed on.
     */
    @Override
    public boolean onScale(float x, float y, float scale) {
        if (getMode() == getModeCollage()) {
            if (touchMode == SELECTED_AND_SCALE) {
                if (currentOperationView != null){
                    RectF rect = currentOperationView.getCurrentRect();
                    float localX = x - rect.left;
                    float localY = y - rect.top;
                    currentOperationView.onScale(localX,localY,scale);
                }
            }
        }
        else if (getMode() == getModeMirror()){
        }
        return true;
    }

    /**
     * Lets blocks draw their images again after a swap drag that onUp did not finish with a swap.
     */
    public void clearChangeFlags(){
        final int blockNumber = getChildCount();
        CollageBlockView blockView;
        for (int i = 0; i < blockNumber; ++i){
            blockView = (CollageBlockView)getChildAt(i);
            if (blockView.isInChange()){
                blockView.setIsInChange(false);
            }
        }
    }

    /**
     * Rotation is about the centre of the block's default rect, in the image's local frame; the
     * rotation is clamped again and redrawn.
     */
    public void rotateSelected(int degrees){
        if (currentOperationView != null){
            currentOperationView.rotateAround(degrees);
        }
    }

    /**
     * Always leaves filter mode. It only acts in edit mode with a selected block and a non-null
     * bitmap. setFilterBitmap keeps the block's current framing. The list index of the old bitmap
     * is returned; the result is -1 when nothing was replaced or in single-bitmap mode.
     */
    public int replaceFilterBitmap(Bitmap oldone,Bitmap newone){
        int idx = -1;
        inFilterMode = false;
        if (touchMode == SELECTED_AND_EDIT && currentOperationView != null
                && newone != null) {
            if (!singleBitmapMode) {
                idx = sourceBitmaps.indexOf(oldone);
                currentOperationView.setFilterBitmap(newone);
                sourceBitmaps.set(idx, newone);
            } else {
                currentOperationView.setFilterBitmap(newone);
                currentOperationView.setFilterBitmap(newone);
            }
        }
        return idx;
    }

    public void flipSelected(boolean horizontal){
        if (currentOperationView != null){
            currentOperationView.flipAround(horizontal);
        }
    }

    /**
     * Unlike a filter result, a new source bitmap is fitted again and loses the block's
     * transforms. In single-bitmap mode every block gets it and the result is 0. After a
     * replacement the edit selection ends and the delegate is told.
     */
    public int replaceSourceBitmap(Bitmap newone) {
        int idx = -1;
        if (touchMode == SELECTED_AND_EDIT && currentOperationView != null
                && newone != null) {
            if (!singleBitmapMode) {
                final Bitmap oldone = currentOperationView.getSourceBitmap();
                idx = sourceBitmaps.indexOf(oldone);
                currentOperationView.setSourceBitmap(newone);
                sourceBitmaps.set(idx, newone);
            } else {
                idx = 0;
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    CollageBlockView blockView = (CollageBlockView) getChildAt(i);
                    blockView.setSourceBitmap(newone);
                    sourceBitmaps.set(0, newone);
                }
            }
            coverDelegate.onBlockDeselected();
            clearSelection();
        }
        return idx;
    }


    /**
     * Ends the gesture in collage mode except during edit. The delegate is told first. A swap drag
     * that ends on a highlighted other block exchanges the two views' bitmaps: setSourceBitmap
     * fits each one again, and sourceBitmaps keeps its order. Without a target the swap is
     * cancelled, and the dragged block stays inChange until clearChangeFlags.
     */
    @Override
    public void onUp(float screen_x, float screen_y) {
        if (getMode() == getModeCollage()) {
            if (touchMode != SELECTED_AND_EDIT) {
                coverDelegate.onBlockDeselected();
                if (touchMode == SELECTED_AND_CHANGE && currentOperationView != null
                        && changeBitmapView != null && currentOperationView != changeBitmapView
                        && changeBitmapView.isBlockSelected()) {
                    Bitmap first = changeBitmapView.getSourceBitmap();
                    Bitmap second = currentOperationView.getSourceBitmap();
                    changeBitmapView.setSourceBitmap(second);
                    currentOperationView.setSourceBitmap(first);
                    coverDelegate.onChangeDone();
                    currentOperationView.setIsInChange(false);
                } else if (touchMode == SELECTED_AND_CHANGE) {
                    coverDelegate.onChangeCancelled();
                }
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    CollageBlockView blockView = (CollageBlockView) getChildAt(i);
                    blockView.setBlockSelected(false);
                }
                // The finger-up snap-back also runs after a swap, on the newly assigned bitmap.
                releaseBlockAt(currentOperationView, screen_x, screen_y);
                currentOperationView = null;
                touchMode = SELECTED_NONE;
            }
        }
        else if (getMode() == getModeMirror()){
            touchMode = SELECTED_NONE;
        }
    }

    public void clearSelection(){
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i){
            SimpleCollageView.CollageBlockView blockView = (SimpleCollageView.CollageBlockView)getChildAt(i);
            blockView.setBlockSelected(false);
        }

        touchMode = SELECTED_NONE;
        currentOperationView = null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isShareOperation() {
        return shareOperation;
    }

    public static int getModeCollage() {
        return 0;
    }
    public static int getModeMirror(){
        return 1;
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    /**
     * Empties the shared list and uninitialises every block: a null bitmap resets its matrices,
     * and it stops drawing.
     */
    public void clearSourceBitmaps() {
        if (sourceBitmaps != null) {
            sourceBitmaps.clear();
        }
        final int count = getChildCount();
        CollageBlockView blockView;
        for (int i = 0; i < count; ++i) {
            blockView = (CollageBlockView) getChildAt(i);
            blockView.setSourceBitmap(null);
        }
    }

    public int getSELECTED_AND_CHANGE() {
        return SELECTED_AND_CHANGE;
    }
    public int getSELECTED_AND_EDIT() {
        return SELECTED_AND_EDIT;
    }

    public int getSELECTED_AND_MOVE() {
        return SELECTED_AND_MOVE;
    }

    public int getSELECTED_AND_SCALE() {
        return SELECTED_AND_SCALE;
    }

    public int getSELECTED_NONE() {
        return SELECTED_NONE;
    }

    /**
     * Draws one bitmap clipped to its block path and holds that image's transform. The draw matrix
     * is supportMatrix (fit to defaultRect), then rotationMatrix (rotations and flips about the
     * default rect's centre), then oppMatrix (pans, zooms and clamping corrections), then
     * translateMatrix (defaultRect to frame offset). All of it is in frame coordinates.
     */
    public static class CollageBlockView extends View implements GestureRecognizer.GestureListener{
        /**
         * Border stroke width in pixels for 3dp. It is computed when the class loads, so the
         * application context must exist by then.
         */
        private static final int borderWidth = DisplayUtils.dpToPx(CollageApp.getAppContext(), 3.0f);
        /**
         * Duration in milliseconds of the snap-back animation made in setAnimationImageMatrix.
         */
        public static long getDurationMatrixAnimation() {
            return 150;
        }
        public static int getMsgRefresh() {
            return 1;
        }

        /**
         * defaultRect is the template rect the bitmap is fitted to; currentRect is this view's
         * frame in the parent. They differ when spacing makes the frame follow the path bounds.
         */
        private RectF defaultRect;
        private RectF currentRect;
        /**
         * Path in allChildRect-local coordinates; region is its rasterised form, used by the
         * parent for hit-testing.
         */
        private Path path;
        private Region region;
        private RectF pathRect;
        private CollageLayout.Block block;
        private CollageLayout.PointInfo preAttr;
        /**
         * Offset and scale for the border stroke, set by updateRects so the stroke sits inside the
         * frame.
         */
        private float borderTranslateX = 0.0f;
        private float borderTranslateY = 0.0f;
        /**
         * Shift from frame coordinates to path coordinates. updateRects sets it to allChildRect's
         * origin minus the frame's origin.
         */
        private float translateX = 0.0f;
        private float translateY = 0.0f;


        private float borderScaleX = 1.0f;
        private float borderScaleY = 1.0f;


        private Matrix supportMatrix;
        private Matrix rotationMatrix;
        private Matrix oppMatrix;
        private Matrix translateMatrix;
        private Matrix drawMatrix;
        private Matrix cacheMatrix;
        String placeholderTag = "dasdfdfgd";



        private Paint bitmapPaint;
        private Paint borderPaint;
        private Bitmap sourceBitmap;
        private RectF displayRect;
        private RectF defaultDisplayRect;



        /**
         * Redraws on the main looper. invalidateDelayed sends a message only when none is pending,
         * so many matrix changes in one frame cause one invalidate.
         */
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == getMsgRefresh()) {
                    invalidate();
                }
            }
        };
        private final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        private Paint dstPaint;

        /**
         * Animates the draw matrix towards a snap-back target; onDraw and createSnapshot advance
         * it.
         */
        private CollageCoverView.MatrixAnimation matrixAnimation = null;
        private Transformation transformation = null;




        /**
         * True only while a non-recycled bitmap is set. Drawing and the gesture handlers do
         * nothing while it is false.
         */
        private boolean initialized = false;
        private boolean blockSelected = false;
        /**
         * While true the image is not drawn, only the border if selected, because the bitmap is
         * being dragged out of the block.
         */
        private boolean inChange = false;



        /**
         * The region is clipped to the path bounds truncated to ints. Because this constructor
         * sets the frame rects, translateMatrix is valid before a bitmap arrives.
         */
        public CollageBlockView(Context context, RectF defaultRect
                ,Path path ,RectF currentRect, RectF allChildRect
                ,CollageLayout.Block block,CollageLayout.PointInfo preAttr) {
            super(context);
            initPaints();
            this.defaultRect = defaultRect;
            this.pathRect = new RectF();
            this.region = new Region();
            this.path = path;
            this.path.computeBounds(this.pathRect, false);
            this.region.setPath(this.path, new Region((int)pathRect.left,(int)pathRect.top,
                    (int)this.pathRect.right,(int)this.pathRect.bottom));
            this.block = block;
            this.preAttr = preAttr;
            updateRects(currentRect, allChildRect);
        }
        /**
         * This constructor leaves currentRect empty and translateMatrix at identity until the
         * caller calls updateRects.
         */
        public CollageBlockView(Context context, RectF defaultRect
                ,Path path ,CollageLayout.Block block, CollageLayout.PointInfo preAttr){
            super(context);
            initPaints();
            this.defaultRect = defaultRect;
            this.pathRect = new RectF();
            this.region = new Region();
            this.path = path;
            this.path.computeBounds(this.pathRect, false);
            this.region.setPath(this.path, new Region((int)pathRect.left,(int)pathRect.top,
                    (int)this.pathRect.right,(int)this.pathRect.bottom));
            this.block = block;
            this.preAttr = preAttr;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

        }

        /**
         * A full reset: the matrices are cleared, the bitmap is fitted again, the preset
         * attributes are applied and the draw matrix is rebuilt. resetMatrices also clears
         * translateMatrix, which only updateRects sets again. A null or recycled bitmap turns
         * drawing off.
         */
        public void setSourceBitmap(Bitmap bitmap) {
            sourceBitmap = bitmap;
            if (sourceBitmap != null && sourceBitmap.isRecycled() == false) {
                setIsInit(true);
                resetMatrices();
                fitBitmapToRect();
                applyPreAttr();
                setDrawMatrix(computeDrawMatrix());
            }
            else {
                setIsInit(false);
                resetMatrices();
            }
        }

        public float getBorderTranslateX() {
            return borderTranslateX;
        }

        public void setBorderTranslateX(float borderTranslateX) {
            this.borderTranslateX = borderTranslateX;
        }

        public float getBorderTranslateY() {
            return borderTranslateY;
        }

        public void setBorderTranslateY(float borderTranslateY) {
            this.borderTranslateY = borderTranslateY;
        }


        public void setBorderScaleX(float borderScaleX) {
            this.borderScaleX = borderScaleX;
        }

        public float getBorderScaleY() {
            return borderScaleY;
        }

        public void setBorderScaleY(float borderScaleY) {
            this.borderScaleY = borderScaleY;
        }

        public CollageLayout.Block getSingleBlock() {
            return block;
        }

        public void setSingleBlock(CollageLayout.Block block) {
            this.block = block;
        }

        public CollageLayout.PointInfo getPreAttr() {
            return preAttr;
        }

        public void setPreAttr(CollageLayout.PointInfo preAttr) {
            this.preAttr = preAttr;
        }

        public void setRegion(Region region) {
            this.region = region;
        }

        public RectF getPathRect() {
            return pathRect;
        }

        public void setPathRect(RectF pathRect) {
            this.pathRect = pathRect;
        }

        /**
         * Overrides View.getHandler to return the refresh handler instead of the window's handler.
         */
        @Override
        public Handler getHandler() {
            return handler;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public Xfermode getXfermode() {
            return xfermode;
        }

        public Paint getDstPaint() {
            return dstPaint;
        }

        public void setDstPaint(Paint dstPaint) {
            this.dstPaint = dstPaint;
        }

        public Paint getBitmapPaint() {
            return bitmapPaint;
        }

        public void setBitmapPaint(Paint bitmapPaint) {
            this.bitmapPaint = bitmapPaint;
        }

        public Paint getBorderPaint() {
            return borderPaint;
        }

        public void setBorderPaint(Paint borderPaint) {
            this.borderPaint = borderPaint;
        }

        public static int getBorderWidth() {
            return borderWidth;
        }

        public Matrix getSupportMatrix() {
            return supportMatrix;
        }

        public void setSupportMatrix(Matrix supportMatrix) {
            this.supportMatrix = supportMatrix;
        }

        public Matrix getRotationMatrix() {
            return rotationMatrix;
        }

        public void setRotationMatrix(Matrix rotationMatrix) {
            this.rotationMatrix = rotationMatrix;
        }

        public Matrix getOppMatrix() {
            return oppMatrix;
        }

        public void setOppMatrix(Matrix oppMatrix) {
            this.oppMatrix = oppMatrix;
        }

        public Matrix getTranslateMatrix() {
            return translateMatrix;
        }

        public void setTranslateMatrix(Matrix matrix) {
            this.translateMatrix = matrix;
        }

        public Matrix getCacheMatrix() {
            return cacheMatrix;
        }

        public void setCacheMatrix(Matrix cacheMatrix) {
            this.cacheMatrix = cacheMatrix;
        }

        public CollageCoverView.MatrixAnimation getMatrixAnimation() {
            return matrixAnimation;
        }

        public void setMatrixAnimation(CollageCoverView.MatrixAnimation matrixAnimation) {
            this.matrixAnimation = matrixAnimation;
        }

        public Transformation getTransformation() {
            return transformation;
        }

        public void setTransformation(Transformation transformation) {
            this.transformation = transformation;
        }
        public void setDefaultRect(RectF defaultRect) {
            this.defaultRect = defaultRect;
        }
        public void setCurrentRect(RectF currentRect) {
            this.currentRect = currentRect;
        }
        public RectF getDefaultDisplayRect() {
            return defaultDisplayRect;
        }
        public void setDefaultDisplayRect(RectF defaultDisplayRect) {
            this.defaultDisplayRect = defaultDisplayRect;
        }
        /**
         * The constructors call this first because every later step uses these matrices, rects and
         * paints. dstPaint's SRC_IN mode draws the bitmap only where the path was filled.
         */
        public void initPaints() {

            supportMatrix = new Matrix();
            rotationMatrix = new Matrix();
            oppMatrix = new Matrix();
            translateMatrix = new Matrix();
            cacheMatrix = new Matrix();
            drawMatrix = new Matrix();

            displayRect = new RectF();
            currentRect = new RectF();
            defaultDisplayRect = new RectF();
            dstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dstPaint.setXfermode(xfermode);
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setStyle(Paint.Style.FILL);
            bitmapPaint.setColor(Color.WHITE);
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(getResources().getColor(R.color.colorAccent));
            borderPaint.setStrokeWidth(borderWidth);
        }

        public void setTranslateX(float translateX) {
            this.translateX = translateX;
        }

        public void setTranslateY(float translateY) {
            this.translateY = translateY;
        }

        public float getBorderScaleX() {
            return borderScaleX;
        }

        /**
         * Unlike setSourceBitmap, the support, rotation and opp matrices are kept, so an edited
         * image keeps its framing. supportMatrix still reflects the size of the previous bitmap.
         */
        public void setFilterBitmap(Bitmap newone) {
            sourceBitmap = newone;
            if (sourceBitmap != null && sourceBitmap.isRecycled() == false) {
                setIsInit(true);
                setDrawMatrix(computeDrawMatrix());
            }
            else {
                setIsInit(false);
                resetMatrices();
            }
        }

        /**
         * Scales to cover defaultRect and centres the overflow. Example: a 4000x3000 bitmap in a
         * 500x500 rect. Since 4/3 ≥ 1, the scale is 500/3000 ≈ 0.167, the scaled width ≈ 666.7 and
         * offsetX ≈ -83.3, so defaultDisplayRect becomes about (-83.3, 0, 583.3, 500).
         */
        private void fitBitmapToRect() {
            supportMatrix.reset();
            // fit bitmap to default rect
            float sourceWidth = sourceBitmap.getWidth();
            float sourceHeight = sourceBitmap.getHeight();
            float defaultWidth = defaultRect.width();
            float defaultHeight = defaultRect.height();
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            float offsetX = 0.0f;
            float offsetY = 0.0f;
            if (sourceWidth / sourceHeight >= defaultWidth / defaultHeight) {
                offsetX = (defaultWidth - defaultHeight * sourceWidth / sourceHeight) / 2.0f;
                scaleX = scaleY = defaultHeight * sourceWidth / sourceHeight / sourceWidth;
            } else {
                scaleX = scaleY = defaultWidth / sourceWidth;
                offsetY = (defaultHeight - defaultWidth * sourceHeight / sourceWidth) / 2.0f;
            }
            supportMatrix.postScale(scaleX, scaleY, 0.0f, 0.0f);
            supportMatrix.postTranslate(offsetX, offsetY);
            defaultDisplayRect.set(0.0f, 0.0f, sourceWidth, sourceHeight);
            supportMatrix.mapRect(defaultDisplayRect);
        }

        public RectF getDefaultRect() {
            return defaultRect;
        }

        /**
         * Everything is drawn in one layer so the SRC_IN bitmap composites only against this
         * block's path fill. The path is shifted by translateX and translateY into frame
         * coordinates before it is filled.
         */
        @Override
        protected void onDraw(Canvas c) {
            super.onDraw(c);
            if (!isInitialized())
                return;
            int count = c.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.ALL_SAVE_FLAG);
            if (!inChange) {
                int saved = c.save();
                c.translate(translateX, translateY);
                c.drawPath(path, bitmapPaint);
                c.restoreToCount(saved);
                // Each frame the animation gives a matrix. If it equals the current one only
                // another redraw is requested; otherwise setDrawMatrix stores it and schedules the
                // next frame.
                if (matrixAnimation != null && !matrixAnimation.hasEnded()) {
                    matrixAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
                            transformation);
                    if (transformation.getMatrix().equals(getDrawMatrix())) {
                        invalidate();
                    } else {
                        setDrawMatrix(transformation.getMatrix());
                    }
                }

                c.drawBitmap(getSourceBitmap(), getDrawMatrix(), dstPaint);
            }
            // The border path is scaled down by the stroke width and shifted by half of it, so the
            // stroke stays inside the frame.
            if (blockSelected) {
                int borderSaved = c.save();
                c.scale(borderScaleX, borderScaleY);
                c.translate(borderTranslateX, borderTranslateY);
                c.drawPath(path, borderPaint);
                c.restoreToCount(borderSaved);
            }
            c.restoreToCount(count);
        }

        public RectF getDisplayRect() {
            return displayRect;
        }

        public void setDisplayRect(RectF displayRect) {
            this.displayRect = displayRect;
        }

        /**
         * The preset is applied as rotation by getEdge degrees, then translation by getPoint, then
         * a horizontal flip if isLocked and a vertical flip if isFixed. Each step clamps the image
         * again. The order matters because all of them compose into the same matrices.
         */
        public void applyPreAttr() {
            if (preAttr == null) {
                return;
            }
            int angle = preAttr.getEdge();
            PointF point = preAttr.getPoint();
            boolean flipH = preAttr.isLocked();
            boolean flipV = preAttr.isFixed();
            if (angle != 0) {
                rotateBy(angle);
            }
            if (point.x != 0.0f || point.y != 0.0f) {
                translateBy(point.x, point.y);
            }
            if (flipH) {
                flipBy(true);
            }
            if (flipV) {
                flipBy(false);
            }
        }

        // Maps an offset through the preset rotation and flips of this block
        public float[] mapPreAttrOffset(float x, float y) {
            if (preAttr == null) {
                return new float[] {
                        x, y
                };
            }
            float[] result = new float[2];
            int angle = preAttr.getEdge();
            boolean flipH = preAttr.isLocked();
            boolean flipV = preAttr.isFixed();
            // Only a net half turn reverses the offset. -180 gives (-180 + 360) % 360 = 180 and
            // negates both axes, while 90 leaves the offset unchanged. The flips then negate their
            // own axis.
            if (angle != 0) {
                angle = angle % 360;
                if ((angle + 360) % 360 == 180) {
                    x = -x;
                    y = -y;
                }
            }
            if (flipV) {
                y = -y;
            }
            if (flipH) {
                x = -x;
            }
            result[0] = x;
            result[1] = y;
            return result;
        }

        public void setInit(boolean isInit) {
            this.initialized = isInit;
        }

        public void setInChange(boolean inChange) {
            this.inChange = inChange;
        }

        /**
         * Redraws only when the state changes, so repeated calls from the scroll loops cost
         * nothing.
         */
        public void setBlockSelected(boolean blockSelected) {
            if (this.blockSelected != blockSelected) {
                this.blockSelected = blockSelected;
                invalidateDelayed();
            }
        }

        public boolean isBlockSelected() {
            return blockSelected;
        }

        public RectF getCurrentRect(){
            return currentRect;
        }

        public CollageLayout.Block getBlock() {
            return block;
        }

        public Path getPath() {
            return path;
        }

        public Region getRegion() {
            return region;
        }

        /**
         * Copies into this view's own Path object, so passing getPath() back is allowed. pathRect
         * and the hit region are then rebuilt from it.
         */
        public void setPath(Path path) {
            this.path.set(path);
            this.path.computeBounds(this.pathRect, false);
            this.region.setPath(this.path, new Region((int) this.pathRect.left,
                    (int) this.pathRect.top,
                    (int) this.pathRect.right,
                    (int) this.pathRect.bottom));
        }

        /**
         * Example: collage origin (0, 210) and frame origin (540, 210) give translateX -540 and
         * translateY 0. With a 540 px frame and a 9 px border, borderScaleX = 531/540 ≈ 0.983.
         * translateMatrix moves the image from defaultRect to the frame. updateBounds clamps the
         * image again without a redraw.
         */
        public void updateRects(RectF currentRect, RectF allChildRect) {
            this.currentRect.set(currentRect);
            PointF translate = new PointF();
            translate.x = allChildRect.left - this.currentRect.left;
            translate.y = allChildRect.top - this.currentRect.top;
            this.translateX = translate.x;
            this.translateY = translate.y;
            this.borderScaleX = (this.currentRect.width()-borderWidth)/this.currentRect.width();
            this.borderScaleY = (this.currentRect.height()-borderWidth)/this.currentRect.height();
            this.borderTranslateX = this.translateX + borderWidth/2;
            this.borderTranslateY = this.translateY + borderWidth/2;
            this.translateMatrix.reset();
            translate.x = defaultRect.left - this.currentRect.left;
            translate.y = defaultRect.top - this.currentRect.top;
            translateMatrix.postTranslate(translate.x, translate.y);

            updateBounds(false);
        }

        /**
         * Keeps the current bitmap but drops every user transform. The order is fit, then frame,
         * then preset attributes, so the preset clamping uses the new frame. Without a usable
         * bitmap only the frame is set and drawing stays off.
         */
        public void resetWithPath(RectF defaultRect, Path path, RectF currentRect,
                                  RectF allChildRect, CollageLayout.Block block,
                                  CollageLayout.PointInfo preAttr) {
            resetMatrices();
            this.defaultRect = defaultRect;
            this.path = path;
            this.path.computeBounds(this.pathRect, false);
            this.region.setPath(this.path, new Region((int) this.pathRect.left,
                    (int) this.pathRect.top,
                    (int) this.pathRect.right,
                    (int) this.pathRect.bottom));
            this.block = block;
            this.preAttr = preAttr;
            if (sourceBitmap == null || sourceBitmap.isRecycled() == true) {
                updateRects(currentRect, allChildRect);
                setIsInit(false);
                return;
            }
            setIsInit(true);

            fitBitmapToRect();
            updateRects(currentRect, allChildRect);
            applyPreAttr();
            setDrawMatrix(computeDrawMatrix());
        }

        /**
         * Returns a copy, so callers can change it without affecting what onDraw uses.
         */
        public Matrix getDrawMatrix() {
            return new Matrix(drawMatrix);
        }

        public void setDrawMatrix(Matrix matrix) {
            drawMatrix.set(matrix);
            invalidateDelayed();
        }

        public void resetMatrices() {
            supportMatrix.reset();
            rotationMatrix.reset();
            cacheMatrix.reset();
            oppMatrix.reset();
            drawMatrix.reset();
            translateMatrix.reset();
        }

        /**
         * Reuses one animation object, restarting it from the current matrix towards the target.
         * While inChange the image is hidden, so the matrix is set at once.
         */
        public void setAnimationImageMatrix(Matrix matrix) {
            if (!inChange) {
                if (transformation == null) {
                    transformation = new Transformation();
                }
                if (matrixAnimation == null) {
                    matrixAnimation = new CollageCoverView.MatrixAnimation(getDrawMatrix(), matrix);
                    matrixAnimation.setDuration(getDurationMatrixAnimation());
                }
                matrixAnimation.setFromMatrix(getDrawMatrix());
                matrixAnimation.setToMatrix(matrix);
                matrixAnimation.start();
                invalidateDelayed();
            } else {
                setDrawMatrix(matrix);
            }
        }

        public void setIsInit(boolean isInit) {
            initialized = isInit;
        }

        public boolean isInitialized() {
            return initialized;
        }

        public Bitmap getSourceBitmap() {
            return sourceBitmap;
        }

        /**
         * Returns the shared cacheMatrix itself. A caller that changes it, as onScale does, only
         * changes this cache, which the next call rebuilds.
         */
        public Matrix computeDrawMatrix() {
            cacheMatrix.reset();
            cacheMatrix.set(supportMatrix);
            cacheMatrix.postConcat(rotationMatrix);
            cacheMatrix.postConcat(oppMatrix);
            cacheMatrix.postConcat(translateMatrix);
            return cacheMatrix;
        }

        public void setMatrixAndInvalidate(Matrix matrix, boolean invalidate) {
            drawMatrix.set(matrix);
            if (invalidate)
                invalidateDelayed();
        }

        /**
         * Unlike rotateBy, this redraws immediately through updateBounds(true).
         */
        public void rotateAround(int degrees){
            rotationMatrix.postRotate(degrees
                    , defaultRect.width()/2
                    , defaultRect.height()/2);
            updateBounds(true);
        }

        public void flipAround(boolean horizontal){
            if (horizontal){
                rotationMatrix.postScale(-1.0f, 1.0f,
                        defaultRect.width()/2,
                        defaultRect.height()/2);
            }
            else {
                rotationMatrix.postScale(1.0f,-1.0f,
                        defaultRect.width()/2,
                        defaultRect.height()/2);
            }
            updateBounds(true);
        }

        /**
         * Returns the shared displayRect, so the next call overwrites the result. Callers must
         * finish with one result before mapping again.
         */
        public RectF mapSourceRect(Matrix matrix) {
            if (sourceBitmap != null) {
                displayRect.set(0.0f, 0.0f, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                matrix.mapRect(displayRect);
            } else {
                displayRect.set(0.0f, 0.0f, 0.0f, 0.0f);
            }
            return displayRect;
        }

        public float getTranslateX() {
            return translateX;
        }

        public float getTranslateY() {
            return translateY;
        }

        private void updateBounds(boolean invalidate) {
            clampTranslation(mapSourceRect(computeDrawMatrix()));
            setMatrixAndInvalidate(computeDrawMatrix(), invalidate);
        }
        /**
         * targetRect is the image's bounds in frame coordinates. An axis where the image is larger
         * than the frame is pulled flush to close any gap; a smaller axis is centred and a scale
         * to fill is chosen. Example: frame 500x500, image (0,0,400,300): dy = 100 and scale =
         * 500/300; dx = 50, and 400 × 1.67 ≥ 500 so the scale stays. The image then covers (-83,
         * 0, 583, 500).
         */
        public void clampTranslation(RectF targetRect) {
            float clamped_dx = 0.0f;
            float clamped_dy = 0.0f;
            float clamped_scale = 1.0f;
            RectF dstRect = new RectF();
            float dstWidth = currentRect.width();
            float dstHeight = currentRect.height();
            float targetRectHeight = targetRect.height();

            if (targetRectHeight > dstHeight) {
                if (targetRect.top > 0) {
                    clamped_dy = -targetRect.top;
                } else if (targetRect.bottom < dstHeight) {
                    clamped_dy = dstHeight - targetRect.bottom;
                }
            } else {
                dstRect.set(0, 0, dstWidth, dstHeight);
                clamped_dy = (dstRect.height() - targetRect.height()) / 2 + dstRect.top - targetRect.top;
                clamped_scale = dstHeight / targetRect.height();
            }
            if (targetRect.width() > dstWidth) {
                if (targetRect.left > 0) {
                    clamped_dx = -targetRect.left;
                } else if (targetRect.right < dstWidth) {
                    clamped_dx = dstWidth - targetRect.right;
                }
            } else {
                dstRect.set(0, 0, dstWidth, dstHeight);
                clamped_dx = (dstRect.width() - targetRect.width()) / 2 + dstRect.left - targetRect.left;
                if (targetRect.width()*clamped_scale < dstWidth) {
                    clamped_scale = dstWidth / targetRect.width();
                }
            }
            oppMatrix.postTranslate(clamped_dx, clamped_dy);
            // dstRect is only set in the branches that can choose a scale, so a scale of 1 never
            // uses its empty value.
            if (clamped_scale != 1.0f) {
                oppMatrix.postScale(clamped_scale, clamped_scale, dstRect.centerX(), dstRect.centerY());
            }
        }

        /**
         * Coalesces redraw requests through the handler instead of invalidating directly.
         */
        public void invalidateDelayed() {
            if (!handler.hasMessages(getMsgRefresh())) {
                handler.sendEmptyMessage(getMsgRefresh());
            }
        }

        @Override
        public boolean onSingleTapConfirmed(float x, float y) {
            if (!initialized){
                return false;
            }
            return true;
        }

        /**
         * Same translation rules as clampTranslation but never scales. It writes into the given
         * matrix, or into oppMatrix when that is null, so createSnapshot can clamp a copy without
         * changing the view.
         */
        private void clampWithMatrix(RectF targetRect, Matrix matrix) {
            float clamped_dx = 0.0f;
            float clamped_dy = 0.0f;
            RectF dstRect = new RectF();
            float dstWidth = currentRect.width();
            float dstHeight = currentRect.height();
            float targetRectHeight = targetRect.height();

            if (targetRectHeight > dstHeight) {
                if (targetRect.top > 0) {
                    clamped_dy = -targetRect.top;
                } else if (targetRect.bottom < dstHeight) {
                    clamped_dy = dstHeight - targetRect.bottom;
                }
            } else {
                dstRect.set(0, 0, dstWidth, dstHeight);
                clamped_dy = (dstRect.height() - targetRect.height()) / 2 + dstRect.top - targetRect.top;
            }
            if (targetRect.width() > dstWidth) {
                if (targetRect.left > 0) {
                    clamped_dx = -targetRect.left;
                } else if (targetRect.right < dstWidth) {
                    clamped_dx = dstWidth - targetRect.right;
                }
            } else {
                dstRect.set(0, 0, dstWidth, dstHeight);
                clamped_dx = (dstRect.width() - targetRect.width()) / 2 + dstRect.left - targetRect.left;
            }
            if (matrix == null) {
                oppMatrix.postTranslate(clamped_dx, clamped_dy);
            } else
                matrix.postTranslate(clamped_dx, clamped_dy);
        }

        @Override
        public boolean onSingleTapUp(float x, float y) {
            return true;
        }

        /**
         * If the scaled image would be smaller than the view on either axis, it scales about the
         * view centre; otherwise about the fingers. Only translation is clamped here, so the image
         * can stay smaller than the frame until onUp clamps it fully.
         */
        @Override
        public boolean onScale(float x, float y, float scale) {
            if (!initialized) {
                return false;
            }
            if (Float.isNaN(scale) || Float.isInfinite(scale)) {
                return false;
            }
            Matrix matrix = computeDrawMatrix();
            RectF targetRect = mapSourceRect(matrix);
            if (targetRect.width() * scale < getWidth()
                    || targetRect.height() * scale < getHeight()) {
                matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                targetRect = mapSourceRect(matrix);
                oppMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                clampWithMatrix(targetRect, null);
            } else {
                matrix.postScale(scale, scale, x, y);
                targetRect = mapSourceRect(matrix);
                oppMatrix.postScale(scale, scale, x, y);
                clampWithMatrix( targetRect, null);
            }
            setDrawMatrix(computeDrawMatrix());
            return true;
        }

        public void setIsInChange(boolean inChange) {
            if (this.inChange != inChange) {
                this.inChange = inChange;
                invalidateDelayed();
            }
        }

        /**
         * Pans freely with no clamping, so the image can be dragged past its frame; onUp and the
         * parent's checkBounds handle that.
         */
        @Override
        public boolean onScroll(float x, float y, float distanceX, float distanceY
                , float totalDx, float totalDy) {
            if (!initialized) {
                return false;
            }
            oppMatrix.postTranslate(-distanceX, -distanceY);
            setDrawMatrix(computeDrawMatrix());
            return true;
        }

        public boolean isInChange() {
            return inChange;
        }

        @Override
        public boolean onFling(MotionEvent first, MotionEvent second
                ,float velocityX,float velocityY) {
            if (!initialized) {
                return false;
            }
            return true;
        }

        /**
         * If the image is smaller than the view on either axis, a full clamp with scaling is
         * animated. Otherwise only the edges with gaps are pulled flush. Example: left at 30 in a
         * 500 px view gives a shift of -30.
         */
        @Override
        public void onUp(float x, float y) {
            if (!initialized) {
                return;
            }
            Matrix matrix = computeDrawMatrix();
            RectF targetRect = mapSourceRect(matrix);
            if (targetRect.width() < getWidth()
                    || targetRect.height() < getHeight()
                    || targetRect.left > 0 || targetRect.right < getWidth() || targetRect.top > 0
                    || targetRect.bottom < getHeight()) {
                if( targetRect.width() < getWidth()||targetRect.height() < getHeight() ) {
                    clampTranslation(mapSourceRect(computeDrawMatrix()));
                    setAnimationImageMatrix(computeDrawMatrix());
                }else {
                    if (targetRect.left > 0) {
                        oppMatrix.postTranslate(-targetRect.left, 0.0f);
                    }
                    if (targetRect.top > 0) {
                        oppMatrix.postTranslate(0.0f, -targetRect.top);
                    }
                    if (targetRect.right < getWidth()) {
                        oppMatrix.postTranslate(getWidth() - targetRect.right, 0.0f);
                    }
                    if (targetRect.bottom < getHeight()) {
                        oppMatrix.postTranslate(0.0f, getHeight() - targetRect.bottom);
                    }
                    setAnimationImageMatrix(computeDrawMatrix());
                }
            }
        }

        @Override
        public void onLongPress(float screen_x, float screen_y) {
        }

        /**
         * Computes the shift needed to make the image cover the view again and stores its negation
         * in offset, which is how far the image is out of place. Example: width 500 gives a
         * threshold of 100 (integer division). With the image's left edge at 150 the shift is
         * -150, offset[0] is 150 and the result is true.
         */
        public boolean checkBounds(float[] offset){
            RectF targetRect = mapSourceRect(getDrawMatrix());
            RectF dstRect = new RectF();
            float dstWidth = getWidth();
            float dstHeight = getHeight();
            float targetRectHeight = targetRect.height();

            float clamped_dx = 0;
            float clamped_dy = 0;
            if (targetRectHeight > dstHeight) {
                if (targetRect.top > 0) {
                    clamped_dy = -targetRect.top;
                } else if (targetRect.bottom < getHeight()) {
                    clamped_dy = getHeight() - targetRect.bottom;
                }
            } else {
                dstRect.set(0, 0, getWidth(), getHeight());
                clamped_dy = (dstRect.height() - targetRect.height()) / 2 + dstRect.top - targetRect.top;
            }
            if (targetRect.width() > dstWidth) {
                if (targetRect.left > 0) {
                    clamped_dx = -targetRect.left;
                } else if (targetRect.right < getWidth()) {
                    clamped_dx = getWidth() - targetRect.right;
                }
            } else {
                dstRect.set(0, 0, getWidth(), getHeight());
                clamped_dx = (dstRect.width() - targetRect.width()) / 2 + dstRect.left - targetRect.left;
            }
            offset[0] = -clamped_dx;
            offset[1] = -clamped_dy;
            if (Math.abs(clamped_dx) > (getWidth()/5)|| Math.abs(clamped_dy) > (getHeight()/5)){
                return true;
            }
            return false;
        }
        @Override
        public boolean onRotate(float angle) {
            return false;
        }
        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        /**
         * Only changes and clamps the matrices without a redraw. applyPreAttr relies on this, and
         * its callers then call setDrawMatrix.
         */
        public void translateBy(float x, float y) {
            oppMatrix.postTranslate(x, y);
            clampTranslation(mapSourceRect(computeDrawMatrix()));
        }

        /**
         * Returns null before the view has a size, and a blank bitmap when no image is set. The
         * image is drawn at the given alpha, clamped on a copy of the matrix and not masked by the
         * path, so the whole frame rect is filled.
         */
        public Bitmap createSnapshot(int alpha) {
            if (getWidth() == 0 || getHeight() == 0)
                return null;
            Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            if (!isInitialized()) {
                return output;
            }
            int count = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha,
                    Canvas.ALL_SAVE_FLAG);
            if (matrixAnimation != null && !matrixAnimation.hasEnded()) {
                matrixAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
                        transformation);
                if (transformation.getMatrix().equals(getDrawMatrix())) {
                    invalidate();
                } else {
                    setDrawMatrix(transformation.getMatrix());
                }
            }
            Matrix copyMatrix = getDrawMatrix();
            RectF targetRect = mapSourceRect(copyMatrix);
            clampWithMatrix(targetRect, copyMatrix);
            canvas.drawBitmap(getSourceBitmap(), copyMatrix, bitmapPaint);
            canvas.restoreToCount(count);
            return output;
        }

        /**
         * Unlike rotateAround, the draw matrix is not rebuilt here; the caller must call
         * setDrawMatrix afterwards.
         */
        public void rotateBy(int degrees) {
            rotationMatrix.postRotate(degrees, defaultRect.width() / 2.0f,
                    defaultRect.height() / 2.0f);

            clampTranslation(mapSourceRect(computeDrawMatrix()));
        }

        /**
         * The offset is first mapped through this block's own preset flips and half-turn rotation,
         * then applied, clamped and redrawn.
         */
        public void moveBy(float x, float y){
            float[] offset = mapPreAttrOffset(x, y);
            oppMatrix.postTranslate(offset[0], offset[1]);
            clampTranslation(mapSourceRect(computeDrawMatrix()));
            setDrawMatrix(computeDrawMatrix());
        }

        public void flipBy(boolean horizontal) {
            if (horizontal) {
                rotationMatrix.postScale(-1.0f, 1.0f, defaultRect.width() / 2.0f,
                        defaultRect.height() / 2.0f);
            } else {
                rotationMatrix.postScale(1.0f, -1.0f, defaultRect.width() / 2.0f,
                        defaultRect.height() / 2.0f);
            }
            clampTranslation(mapSourceRect(computeDrawMatrix()));
        }

        /**
         * Pans this block by the raw offset and returns that offset multiplied by the signs from
         * this block's preset, for other blocks to pass to moveBy. Example: with a horizontal
         * preset flip, a move of +10 returns -10.
         */
        public float[] translateAndReturn(float x, float y){
            float[] offset = new float[2];
            float[]factor = mapPreAttrOffset(1.0f, 1.0f);
            oppMatrix.postTranslate(x, y);
            clampTranslation(mapSourceRect(computeDrawMatrix()));
            setDrawMatrix(computeDrawMatrix());
            offset[0] = (x*factor[0]);
            offset[1] = (y*factor[1]);
            return offset;
        }



        @Override
        public void onTouchDown(float x, float y) {
            if (!initialized){
                return;
            }
        }
    }

    /**
     * Callbacks for the swap and edit flow. A long press or a far drag starts a drag with
     * onBlockDragStart or onBlockDrag, onSelectionMove follows the finger, and onChangeDone or
     * onChangeCancelled ends it at finger up. Taps report onBlockSelected and onBlockDeselected.
     */
    public interface CoverDelegate {
        void onBlockSelected(CollageBlockView blockView);
        // Point is screen coordination
        void onBlockDragStart(CollageBlockView blockView, float x, float y);
        void onSelectionMove(float x, float y);
        void onChangeDone();

        void onBlockDrag(CollageBlockView blockView, float screen_x, float screen_y,
                         float offset_x, float offset_y);
        void onBlockDeselected();

        void onChangeCancelled();
    }



}
