/*
 * Draws a preview of a collage layout. The outline of every block is stroked in one color, and the
 * space around the blocks is filled with that color inside a rounded rectangle of the layout's
 * aspect ratio. On layout, updateLayout fits that rectangle into the view with computeRects and
 * rebuilds the combined block path with buildPath. After the first layout, setTemplet and
 * setRoundRadius repeat those steps. onDraw strokes the path, then in an offscreen layer cuts the
 * filled blocks out of the rounded rectangle.
 */
package com.ixtatia.photocollage.photoeditor.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;
import com.ixtatia.photocollage.photoeditor.utils.GeometryUtils.Paths.PathBuilder;

@SuppressWarnings("ALL")
public class CollageTempletView extends View {
    public static class TempletData {
    }

    String tag = "dsafgdfgsd";
    private RectF viewRect;
    private CollageLayout templet;
    private TempletData data;
    /**
     * False until the first layout; until then onDraw draws nothing and the setters skip
     * recomputing.
     */
    private boolean initialized = false;
    private float roundRadius = 0;
    /**
     * Stroke width from a dimension resource; computeRects also insets the drawing area by half of
     * it at each edge the fitted rectangle shares with the view.
     */
    private final float pathWidth;
    private int code;
    private Paint paint;
    private Paint fillPaint;
    private Paint dstPaint;
    private Path path;
    /**
     * Area the block paths are built for; its left and top are the translation used in onDraw.
     */
    private RectF drawRect;
    /**
     * Fitted rectangle before the stroke inset; the rounded rectangle drawn in onDraw.
     */
    private RectF dstRect;
    private String msg;

    public CollageTempletView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public CollageTempletView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageTempletView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pathWidth = getResources().getDimension(R.dimen.collage_templet_line_width);
        this.setWillNotDraw(false);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(pathWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);

        dstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_OUT keeps the drawn shape only where the layer is still transparent. Drawing the
        // round rect over the filled blocks therefore colors the gaps and clears the block areas.
        dstPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        dstPaint.setColor(Color.BLACK);
        dstPaint.setStyle(Paint.Style.FILL);

        path = new Path();
        drawRect = new RectF();
        dstRect = new RectF();
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    public Paint getDstPaint() {
        return dstPaint;
    }

    public void setDstPaint(Paint dstPaint) {
        this.dstPaint = dstPaint;
    }

    public void setInit(boolean initialized) {
        this.initialized = initialized;
    }

    public RectF getDrawRect() {
        return drawRect;
    }

    public void setDrawRect(RectF drawRect) {
        this.drawRect = drawRect;
    }

    public RectF getDstRect() {
        return dstRect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes only when the frame changed; updateLayout skips the work again if the rect
        // equals the previous one.
        if (changed) {
            updateLayout(DisplayUtils.getViewRect(this));
        }
    }

    private void updateLayout(RectF rect) {
        // On the first call initialized is false, so equals is never called on viewRect while it
        // is still null.
        if (!initialized || !this.viewRect.equals(rect)) {
            initialized = true;
            this.viewRect = rect;
            computeRects(rect);
            buildPath();
        }
    }

    @SuppressWarnings("unused")
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @SuppressWarnings("unused")
    public CollageLayout getTemplet() {
        return templet;
    }

    @SuppressWarnings("unused")
    public Path getPath() {
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) return;
        int translateSaveCount = canvas.save();
        // Block paths are built relative to drawRect, so the canvas moves to its top-left before
        // stroking.
        canvas.translate(drawRect.left, drawRect.top);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(translateSaveCount);

        // The offscreen layer makes SRC_OUT composite only against the blocks filled into the
        // layer, not against the stroke or anything under the view.
        int layerSaveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        //draw fill path
        translateSaveCount = canvas.save();
        canvas.translate(drawRect.left, drawRect.top);
        canvas.drawPath(path, fillPaint);
        canvas.restoreToCount(translateSaveCount);

        //draw round rect
        canvas.drawRoundRect(dstRect, roundRadius, roundRadius, dstPaint);

        // Restoring the layer composites the cut-out round rect onto the view.
        canvas.restoreToCount(layerSaveCount);
    }

    @SuppressWarnings("unused")
    public RectF getViewRect() {
        return viewRect;
    }

    public void setViewRect(RectF viewRect) {
        this.viewRect = viewRect;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Before the first layout the templet is only stored, and updateLayout uses it later.
     */
    public void setTemplet(CollageLayout templet) {
        this.templet = templet;
        if (initialized) {
            computeRects(viewRect);
            buildPath();
        }
    }

    /**
     * All three paints share the color, so outline, gaps and rounded rectangle always match.
     */
    public void setColor(int color) {
        paint.setColor(color);
        dstPaint.setColor(color);
        fillPaint.setColor(color);
        if (initialized) {
            requestLayout();
            invalidate();
        }
    }

    @SuppressWarnings("unused")
    public void setDstRect(RectF dstRect) {
        this.dstRect = dstRect;
    }

    public float getPathWidth() {
        return pathWidth;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @SuppressWarnings("unused")
    public float getRoundRadius() {
        return roundRadius;
    }

    /**
     * Builds one path per block at drawRect's size, using roundRadius and the templet's preview
     * spacing, and merges them. Without a templet the path stays empty and only the rounded
     * rectangle is drawn.
     */
    private void buildPath() {
        path.reset();
        if (templet != null) {
            int count = templet.getCount();
            for (int index = 0; index < count; ++index) {
                Path blockPath = PathBuilder.build(templet.getBlock(index), drawRect.width(), drawRect.height(), roundRadius, templet.getPreviewSpacing());
                path.addPath(blockPath);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Fits the templet's ratio, width over height, into the view and centers it. For a 400x300
     * view and a ratio of 1, 400/300 is at least 1, so the rect is 300x300 with left 50 and top 0.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void computeRects(RectF rect) {
        float viewWidth = rect.width();
        float viewHeight = rect.height();
        // Without a templet the 1:1 entry of RATIOS is used.
        float ratio = CollageLayout.RATIOS[CollageLayout.Ratio.RATIO_1_1.ordinal()];
        if (templet != null)
            ratio = CollageLayout.RATIOS[templet.getRatio().ordinal()];

        float drawWidth, drawHeight;
        if (viewWidth / viewHeight >= ratio) {
            drawHeight = viewHeight;
            drawWidth = ratio * viewHeight;
        } else {
            drawWidth = viewWidth;
            drawHeight = viewWidth / ratio;
        }

        //get the rect to draw
        float left = (viewWidth - drawWidth) / 2;
        float top = (viewHeight - drawHeight) / 2;
        float right = left + drawWidth;
        float bottom = top + drawHeight;

        dstRect.set(left, top, right, bottom);

        float drawLeft = left, drawTop = top, drawRight = right, drawBottom = bottom;

        // Edges lying on the view's border move in by half the stroke width, so the stroke is not
        // cut off. In the example, top and bottom move in while left and right stay.
        if (left == 0) {
            drawLeft += pathWidth / 2f;
        }

        if (top == 0) {
            drawTop += pathWidth / 2f;
        }

        if (right == viewRect.width()) {
            drawRight -= pathWidth / 2f;
        }

        if (bottom == viewRect.height()) {
            drawBottom -= pathWidth / 2f;
        }

        drawRect.set(drawLeft, drawTop, drawRight, drawBottom);
    }


    public int getCode() {
        return code;
    }

    /**
     * The radius shapes both the block corners in buildPath and the rounded rectangle in onDraw;
     * before the first layout it is only stored.
     */
    public void setRoundRadius(float radius) {
        roundRadius = radius;
        if (initialized) {
            buildPath();
        }
    }

    public TempletData getData() {
        return data;
    }

    public void setData(TempletData data) {
        this.data = data;
    }
}
