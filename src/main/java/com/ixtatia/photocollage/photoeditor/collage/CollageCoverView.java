/*
 * Draws one bitmap into a rectangle, dst, and animates that rectangle with a matrix animation,
 * growing the bitmap from one place or shrinking it into goneRect. startShowAnimation and
 * animateGone set src, build a target Matrix and pass it to setAnimationImageMatrix, which
 * restarts one reused MatrixAnimation from the identity currentMatrix. Each onDraw samples the
 * animation, and setDrawMatrix maps src into cacheRect, adds the marginRect offset, stores dst and
 * invalidates, which asks for the next frame. When a gone animation ends, the listener hears false
 * and drawing stops.
 */
package com.ixtatia.photocollage.photoeditor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

@SuppressWarnings("ALL")
public class CollageCoverView extends RelativeLayout{
    String tag = "dsaaa";
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
    /**
     * Nothing is drawn while false; set by startShowAnimation and setShow.
     */
    private boolean show = false;
    /**
     * Tell the end listener which animation finished; only goneAnimation triggers hiding.
     */
    private boolean showAnimation = false;
    private boolean goneAnimation = false;
    /**
     * Set when an animation starts and cleared by onDraw once it has ended; a show request posted
     * while it is set does nothing.
     */
    private boolean animationRunning = false;
    /**
     * Rectangle that each sampled animation matrix is applied to.
     */
    private RectF src;
    private RectF dst;
    /**
     * src mapped by the latest sampled matrix, before the offset is added.
     */
    private RectF cacheRect;
    /**
     * Target of animateGone; filled in by startShowAnimation.
     */
    private RectF goneRect;
    /**
     * Only right and bottom are used, as the x and y offset added to cacheRect.
     */
    private RectF marginRect;
    private Bitmap bitmap;
    private Matrix matrix;
    /**
     * Start point of each animation; startShowAnimation and animateGone reset it to identity, so
     * their animations begin with dst at src.
     */
    private Matrix currentMatrix;
    private VisibilityListener visibleListener;
    /**
     * Created on first use and then restarted with new end points instead of being replaced.
     */
    private MatrixAnimation matrixAnimation = null;
    private Transformation transformation = null;
    public CollageCoverView(Context context) {
        this(context, null);
    }
    @SuppressWarnings("unused")
    public CollageCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CollageCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // RelativeLayout is a ViewGroup, which skips onDraw unless setWillNotDraw(false) is
        // called.
        this.setWillNotDraw(false);
        matrix = new Matrix();
        currentMatrix = new Matrix();
        marginRect = new RectF();
        cacheRect = new RectF();
        dst = new RectF();
        src = new RectF();
        goneRect = new RectF();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    /**
     * targetRect is where the animation ends. dst starts at srcRect, so the first frame draws at
     * the source position.
     */
    public void startShowAnimation(final RectF srcRect, final RectF targetRect
            , final RectF gone) {
        show = true;
        src.set(srcRect);
        this.cacheRect.set(srcRect);
        dst.set(srcRect);
        goneRect.set(gone);
        marginRect.set(0, 0, 0, 0);
        invalidate();
        // The matrix is built in a posted runnable, after the invalidate above has queued a frame
        // at the source position. The request is dropped if another animation is still running at
        // that moment.
        post(new Runnable() {
            @Override
            public void run() {
                if (!animationRunning) {
                    showAnimation = true;
                    currentMatrix.reset();
                    matrix.reset();
                    // Translation comes first and the scale pivots on cacheRect's top-left, so
                    // srcRect's corner lands on cacheRect's corner and its size becomes
                    // cacheRect's size, using cacheRect as it stands when the runnable runs.
                    matrix.postTranslate(cacheRect.left - srcRect.left,
                            cacheRect.top - srcRect.top);
                    matrix.postScale(cacheRect.width() / srcRect.width(),
                            cacheRect.height() / srcRect.height(),
                            cacheRect.left,
                            cacheRect.top);
                    setAnimationImageMatrix(matrix);
                    invalidate();
                }
            }
        });
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A missing or recycled bitmap cannot be drawn, so the frame is skipped.
        if (show && bitmap != null && !bitmap.isRecycled()) {
            // While the animation runs, each frame samples it at the current animation time;
            // setDrawMatrix then invalidates, so frames keep coming until it ends.
            if (matrixAnimation != null && !matrixAnimation.hasEnded()) {
                matrixAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
                        transformation);
                setDrawMatrix(transformation.getMatrix());
            } else {
                // animationRunning is cleared here after a normal finish, so it stays set until a
                // frame is drawn after the end.
                animationRunning = false;
            }
            // A null source rect draws the whole bitmap, scaled into dst.
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }
    /**
     * During an animation the offset is only stored, and the next setDrawMatrix applies it.
     * Otherwise dst moves at once: cacheRect (10,10,110,110) with offset (5,-3) gives dst
     * (15,7,115,107).
     */
    public void setOffset(float dx, float dy) {
        if (matrixAnimation != null && !matrixAnimation.hasEnded()) {
            marginRect.set(0, 0, dx, dy);
        } else {
            marginRect.set(0, 0, dx, dy);
            RectF rect = new RectF(cacheRect);
            rect.offset(marginRect.right, marginRect.bottom);
            dst.set(rect);
            invalidate();
        }
    }
    /**
     * Maps src through the given matrix into cacheRect, then shifts by the offset. For example,
     * src (0,0,100,100) with a matrix scaling by 0.5 gives cacheRect (0,0,50,50).
     */
    public void setDrawMatrix(Matrix matrix) {
        matrix.mapRect(cacheRect, src);
        RectF rect = new RectF(cacheRect);
        rect.offset(marginRect.right, marginRect.bottom);
        dst.set(rect);
        invalidate();
    }
    /**
     * Overrides View.getMatrix to return the target of the last show or gone animation instead of
     * the view's own transform.
     */
    @Override
    public Matrix getMatrix() {
        return matrix;
    }
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }
    public RectF getSrc() {
        return src;
    }
    public void setSrc(RectF src) {
        this.src = src;
    }
    public RectF getMarginRect() {
        return marginRect;
    }
    public void setMarginRect(RectF marginRect) {
        this.marginRect = marginRect;
    }
    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }
    public void setCurrentMatrix(Matrix currentMatrix) {
        this.currentMatrix = currentMatrix;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setGoneAnimation(boolean goneAnimation) {
        this.goneAnimation = goneAnimation;
    }
    /**
     * Both end points are set again on every call, so the reused animation runs from currentMatrix
     * to the new target with the fixed duration and an accelerate-decelerate curve.
     */
    public void setAnimationImageMatrix(final Matrix matrix) {
        animationRunning = true;
        if (transformation == null) {
            transformation = new Transformation();
        }
        if (matrixAnimation == null) {
            matrixAnimation = new MatrixAnimation(currentMatrix, matrix);
            matrixAnimation.setDuration(getDurationMatrixAnimation());
            matrixAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            matrixAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // visibleListener must have been set through setListener or setVisibleListener
                    // before a gone animation ends. setShow(false) then stops drawing.
                    if (goneAnimation) {
                        goneAnimation = false;
                        visibleListener.onVisibilityChanged(false);
                        setShow(false);
                    }
                    if (showAnimation) {
                        showAnimation = false;
                    }
                }
            });
        }
        matrixAnimation.setFromMatrix(currentMatrix);
        matrixAnimation.setToMatrix(matrix);
        matrixAnimation.start();
    }
    @SuppressWarnings("SuspiciousNameCombination")
    public static final class MatrixAnimation extends Animation {
        String tag = "dsaaa";

        private Matrix fromMatrix = new Matrix();
        private Matrix toMatrix = new Matrix();
        private float[] fromValues = new float[9];
        private float[] toValues = new float[9];
        private float[] currentValues = new float[9];

        public MatrixAnimation(Matrix from, Matrix to) {
            if (from == null) {
                throw new IllegalArgumentException("Argument 'from' can not be null!");
            }
            if (to == null) {
                throw new IllegalArgumentException("Argument 'to' can not be null!");
            }
            fromMatrix.set(from);
            fromMatrix.getValues(fromValues);
            fromMatrix.getValues(currentValues);

            toMatrix.set(to);
            toMatrix.getValues(toValues);
        }

        /**
         * currentValues restart at the from values; applyTransformation leaves these in place for
         * entries that do not change.
         */
        public void setFromMatrix(Matrix from) {
            fromMatrix.set(from);
            fromMatrix.getValues(fromValues);
            fromMatrix.getValues(currentValues);

        }

        public void setToMatrix(Matrix to) {
            toMatrix.set(to);
            toMatrix.getValues(toValues);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Without a Transformation there is nowhere to write the frame.
            if (transformation == null) {
                return;
            }
            // Linear blend per entry: going from 1 to 0.25, time 0.5 gives 1 + (0.25 - 1) * 0.5 =
            // 0.625. Equal entries are skipped because currentValues already hold them.
            for (int i = 0; i < 9; i++) {
                float fromValue = fromValues[i];
                float toValue = toValues[i];
                if (fromValue == toValue)
                    continue;
                currentValues[i] = fromValue + (toValue - fromValue) * interpolatedTime;
            }

            Matrix m = transformation.getMatrix();
            m.setValues(currentValues);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        public boolean willChangeTransformationMatrix() {
            return true;
        }
    }
    public void setListener(VisibilityListener listener) {
        this.visibleListener = listener;
    }
    /**
     * Does not redraw; the new bitmap appears on the next draw while show is true.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    /**
     * Freezes the bitmap where it is drawn now and animates it into goneRect; does nothing unless
     * the view is showing. src, cacheRect and dst all take the current dst and the offset is
     * cleared, so the first frame does not jump.
     */
    public void animateGone() {
        if (show) {
            final RectF gone = new RectF(goneRect);
            final RectF current = new RectF(dst);
            src.set(current);
            cacheRect.set(current);
            dst.set(current);
            marginRect.set(0, 0, 0, 0);
            invalidate();
            post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the show request, this does not wait for animationRunning; a running
                    // animation is cancelled first.
                    if (matrixAnimation != null && !matrixAnimation.hasEnded()) {
                        matrixAnimation.cancel();
                    }
                    goneAnimation = true;
                    currentMatrix.reset();
                    matrix.reset();
                    // With current (0,0,100,100) and gone (50,50,75,75), translating by (50,50)
                    // gives (50,50,150,150), and scaling by 0.25 about (50,50) gives
                    // (50,50,75,75).
                    matrix.postTranslate(gone.left - current.left,
                            gone.top - current.top);
                    matrix.postScale(gone.width() / current.width(),
                            gone.height() / current.height(),
                            gone.left,
                            gone.top);
                    setAnimationImageMatrix(matrix);
                    invalidate();
                }
            });
        }
    }
    /**
     * Every matrix animation lasts 250 ms.
     */
    public static long getDurationMatrixAnimation() {
        return 250;
    }
    public void setCacheRect(RectF cacheRect) {
        this.cacheRect = cacheRect;
    }
    /**
     * Cancels a running animation before changing visibility; postInvalidate queues the redraw
     * through the view's handler.
     */
    public void setShow(boolean show) {
        if (matrixAnimation != null && !matrixAnimation.hasEnded()) {
            matrixAnimation.cancel();
        }
        this.show = show;
        postInvalidate();
    }
    public RectF getCacheRect() {
        return cacheRect;
    }
    public void setAnimationRunning(boolean animationRunning) {
        this.animationRunning = animationRunning;
    }
    public MatrixAnimation getMatrixAnimation() {
        return matrixAnimation;
    }
    public void setMatrixAnimation(MatrixAnimation matrixAnimation) {
        this.matrixAnimation = matrixAnimation;
    }
    public Transformation getTransformation() {
        return transformation;
    }
    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }
    public VisibilityListener getVisibleListener() {
        return visibleListener;
    }
    @SuppressWarnings("unused")
    public void setVisibleListener(VisibilityListener visibleListener) {
        this.visibleListener = visibleListener;
    }
    @SuppressWarnings("unused")
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public RectF getDst() {
        return dst;
    }
    public void setDst(RectF dst) {
        this.dst = dst;
    }
    public RectF getGoneRect() {
        return goneRect;
    }
    public void setGoneRect(RectF goneRect) {
        this.goneRect = goneRect;
    }
}
