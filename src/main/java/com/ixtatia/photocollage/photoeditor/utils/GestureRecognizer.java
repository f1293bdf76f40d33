/*
 * Turns raw MotionEvents into high-level gestures for a single GestureListener. onTouchEvent
 * routes each event by pointer count. One-pointer events go to a GestureDetector, which uses
 * delayed Handler messages to tell apart taps, double taps, long presses, scrolls and flings, and
 * also to a TouchStateDetector, which reports only down/up transitions. Two-pointer events go to a
 * RotationDetector, which reports per-event scale and angle changes between the fingers. Private
 * adapter classes turn the detectors' MotionEvent callbacks into coordinate callbacks, and the
 * delayed messages run on the looper of the thread that built the recognizer.
 */
package com.ixtatia.photocollage.photoeditor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class GestureRecognizer {
    private final GestureListener listener;
    private final GestureDetector gestureDetector;
    private final RotationDetector rotationDetector;
    private final TouchStateDetector touchStateDetector;

    String tag = "dsada";

    public GestureRecognizer(Context context, GestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new DetectorListener(), null, true);
        rotationDetector = new RotationDetector(context, new RotationAdapter());
        touchStateDetector = new TouchStateDetector(new TouchStateAdapter());
    }

    /**
     * Events with three or more pointers are dropped. ACTION_POINTER_DOWN and ACTION_POINTER_UP
     * always carry at least two pointers, so here they reach only the rotation detector.
     */
    public void onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();

        if (pointerCount == 1) {
            gestureDetector.onTouchEvent(event);
            touchStateDetector.onTouchEvent(event);
            // A single-pointer up or cancel is also passed on so the rotation detector clears its
            // baseline for the next two-finger gesture. It returns before reading pointer index 1,
            // so one pointer is enough.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
                rotationDetector.onTouchEvent(event);
            }
        } else if (pointerCount == 2) {
            rotationDetector.onTouchEvent(event);
        }
    }

    /**
     * SimpleOnGestureListener also implements DoubleTapListener, so the GestureDetector
     * constructor registers this object for double-tap callbacks too; onShowPress and
     * onDoubleTapEvent keep the no-op defaults.
     */
    private class DetectorListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return listener.onSingleTapUp(e.getX(), e.getY());
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return listener.onDoubleTap(e.getX(), e.getY());
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return listener.onSingleTapConfirmed(e.getX(), e.getY());
        }

        /**
         * Passes the latest point, the step since the last reported scroll and the total offset
         * since the down. For example, a down at x=100, a previous scroll at x=120 and now x=130
         * give distanceX 120-130=-10 and totalDx 30, so the step's sign is opposite to the
         * finger's motion and the total's sign follows it.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return listener.onScroll(e2.getX(), e2.getY(), distanceX, distanceY, e2.getX() - e1.getX(), e2.getY() - e1.getY());
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return listener.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            listener.onLongPress(e.getX(), e.getY());
        }
    }

    private class TouchStateAdapter implements TouchStateDetector.TouchStateListener {
        @Override
        public void onTouchDown(MotionEvent event) {
            listener.onTouchDown(event.getX(), event.getY());
        }

        @Override
        public void onTouchUp(MotionEvent event) {
            listener.onUp(event.getX(), event.getY());
        }
    }

    private class RotationAdapter implements RotationDetector.RotationListener {
        @Override
        public boolean onScale(float focusX, float focusY, float scale) {
            return listener.onScale(focusX, focusY, scale);
        }

        /**
         * GestureListener.onRotate returns a boolean, which is dropped here because
         * RotationListener.onRotate returns void.
         */
        @Override
        public void onRotate(float rotation) {
            listener.onRotate(rotation);
        }
    }

    /**
     * isDown changes only on a real transition, so a second up or cancel after the first fires
     * nothing, and neither does a down while already down.
     */
    public static class TouchStateDetector {
        private TouchStateListener listener;
        private boolean isDown;

        String tag = "dsada";

        public TouchStateDetector(TouchStateListener listener) {
            this.listener = listener;
        }

        public void onTouchEvent(MotionEvent motionEvent) {
            switch ((motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                case MotionEvent.ACTION_DOWN:
                    updateState(true, motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                // A second finger landing counts as the end of the one-finger touch for this
                // detector.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_CANCEL:
                    updateState(false, motionEvent);
                    break;
            }
        }

        private void updateState(boolean down, MotionEvent motionEvent) {
            if (down != isDown) {
                isDown = down;

                if (isDown) {
                    listener.onTouchDown(motionEvent);
                } else {
                    listener.onTouchUp(motionEvent);
                }
            }
        }

        public interface TouchStateListener {
            void onTouchDown(MotionEvent motionEvent);
            void onTouchUp(MotionEvent motionEvent);
        }
    }

    /**
     * Treats the two fingers as a segment from pointer 0 to pointer 1 and reports how much it grew
     * and turned since the previous event, not since the gesture began. While initialized is
     * false, the next event's positions become the baseline, so that event measures against
     * itself.
     */
    public static class RotationDetector {

        private float previousFirstX;
        private float previousFirstY;
        private float previousSecondX;
        private float previousSecondY;
        private RotationListener listener;
        private boolean initialized;

        String tag = "dsada";

        public RotationDetector(Context context, RotationListener listener) {
            this.listener = listener;
        }

        public void onTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    initialized = false;
                    return;
                // A finger that lands again starts over from where the two fingers are now.
                case MotionEvent.ACTION_POINTER_DOWN:
                    initialized = false;
            }

            // Every action that reaches this point must carry a second pointer, because up and
            // cancel returned above.
            float firstX = event.getX(0);
            float firstY = event.getY(0);

            float secondX = event.getX(1);
            float secondY = event.getY(1);

            if (!initialized) {
                previousFirstX = firstX;
                previousFirstY = firstY;
                previousSecondX = secondX;
                previousSecondY = secondY;
                initialized = true;
            }

            // Y coordinates are negated before the angles are computed, and the difference is
            // negated again for onRotate. Each angle is computed with the quadrant of the vector
            // from the first finger to the second.
            int previousQuadrant = GeometryUtils.getQuadrant(previousSecondX - previousFirstX, previousSecondY - previousFirstY);
            float previousAngle = (float) GeometryUtils.getSegmentAngle(new GeometryUtils.Segment(previousFirstX, -previousFirstY, previousSecondX, -previousSecondY), previousQuadrant);

            int currentQuadrant = GeometryUtils.getQuadrant(secondX - firstX, secondY - firstY);
            float currentAngle = (float) GeometryUtils.getSegmentAngle(new GeometryUtils.Segment(firstX, -firstY, secondX, -secondY), currentQuadrant);

            // The scale is the getDistance of the current pair over that of the previous pair, so
            // distances of 200 and 220 give 1.1. The focus passed with it is the midpoint of the
            // two fingers.
            listener.onScale((firstX + secondX) / 2, (firstY + secondY) / 2, DisplayUtils.getDistance(firstX, firstY, secondX, secondY) / DisplayUtils.getDistance(previousFirstX, previousFirstY, previousSecondX, previousSecondY));
            listener.onRotate(-(currentAngle - previousAngle));

            // Storing the current positions makes the next event measure only its own step.
            previousFirstX = firstX;
            previousFirstY = firstY;
            previousSecondX = secondX;
            previousSecondY = secondY;
        }

        public interface RotationListener {
            boolean onScale(float focusX, float focusY, float scale);
            void onRotate(float angle);
        }
    }

    /**
     * The timed events come from GestureHandler messages scheduled on ACTION_DOWN: code 1 fires
     * show press, code 2 long press and code 3 the single-tap confirmation. Movement, up or cancel
     * removes them once they no longer apply. Copies of the current down event and the previous up
     * event are kept for the double-tap test and recycled when replaced.
     */
    public static class GestureDetector {
        private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
        private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
        private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
        private final Handler handler;
        private final OnGestureListener listener;
        private DoubleTapListener doubleTapListener;
        private boolean alwaysInTapRegion;
        private boolean isDown;
        private boolean inDoubleTap;
        private boolean inLongPress;
        /**
         * The slops are stored squared so distance checks can compare squared lengths without
         * square roots.
         */
        private int touchSlopSquare;
        private int doubleTapTouchSlopSquare;
        private int doubleTapSlopSquare;
        private boolean doubleTapEnabled;
        private boolean isLongpressEnabled;
        private boolean confirmTapPending;
        private int minimumFlingVelocity;
        private int maximumFlingVelocity;
        private float downFocusX;
        private float downFocusY;
        private float lastFocusX;
        private float lastFocusY;
        private MotionEvent previousUpEvent;
        private MotionEvent currentDownEvent;
        private VelocityTracker velocityTracker;

        String tag = "dsada";

        /**
         * A null listener throws NullPointerException. Without a context, fixed system values are
         * used and doubleTapSlop is 100. With a context, scaled values are used, except for the
         * double-tap touch slop, which is a fixed 8. For example, a touchSlop of 8 gives a
         * touchSlopSquare of 64.
         */
        private void init(Context context) {
            if(listener == null) {
                throw new NullPointerException("OnGestureListener must not be null");
            } else {
                this.isLongpressEnabled = true;
                int touchSlop;
                int doubleTapTouchSlop;
                int doubleTapSlop;
                if(context == null) {
                    touchSlop = ViewConfiguration.getTouchSlop();
                    doubleTapTouchSlop = touchSlop;
                    doubleTapSlop = 100;
                    this.minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
                    this.maximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
                } else {
                    ViewConfiguration configuration = ViewConfiguration.get(context);
                    touchSlop = configuration.getScaledTouchSlop();
                    doubleTapTouchSlop = 8;
                    doubleTapSlop = configuration.getScaledDoubleTapSlop();
                    this.minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
                    this.maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
                }

                this.touchSlopSquare = touchSlop * touchSlop;
                this.doubleTapTouchSlopSquare = doubleTapTouchSlop * doubleTapTouchSlop;
                this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
            }
        }

        public void setOnDoubleTapListener(DoubleTapListener onDoubleTapListener) {
            this.doubleTapListener = onDoubleTapListener;
        }

        /**
         * A second down counts only if doubleTapEnabled survived the first touch, if it comes
         * between 40 ms and DOUBLE_TAP_TIMEOUT after the first up, and if it lands within
         * doubleTapSlop of the first down, measured on truncated int coordinates. For example,
         * with a slop of 100 (square 10000), downs at (10,10) and (70,90) give 3600+6400=10000,
         * which is not below 10000, so they are rejected.
         */
        private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
            if (!doubleTapEnabled) {
                return false;
            } else {
                long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
                if (deltaTime <= DOUBLE_TAP_TIMEOUT && deltaTime >= 40L) {
                    int deltaX = (int)firstDown.getX() - (int)secondDown.getX();
                    int deltaY = (int)firstDown.getY() - (int)secondDown.getY();
                    return deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare;
                } else {
                    return false;
                }
            }
        }

        /**
         * Removing code 3 here means a press held long enough for a long press never also confirms
         * a single tap. inLongPress makes the coming ACTION_UP skip tap and fling handling.
         */
        private void dispatchLongPress() {
            this.handler.removeMessages(3);
            this.confirmTapPending = false;
            this.inLongPress = true;
            this.listener.onLongPress(this.currentDownEvent);
        }

        /**
         * Full reset for ACTION_CANCEL: pending messages are removed, the velocity tracker is
         * recycled and the touch is marked up. The tracker is non-null here because onTouchEvent
         * obtains it before dispatching on the action.
         */
        private void cancel() {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            this.handler.removeMessages(3);
            this.velocityTracker.recycle();
            this.velocityTracker = null;
            this.inDoubleTap = false;
            this.isDown = false;
            this.alwaysInTapRegion = false;
            this.doubleTapEnabled = false;
            this.confirmTapPending = false;
            if(this.inLongPress) {
                this.inLongPress = false;
            }

        }

        /**
         * Same reset as cancel, but isDown and the velocity tracker are kept because the touch
         * goes on with another pointer.
         */
        private void cancelTaps() {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            this.handler.removeMessages(3);
            this.inDoubleTap = false;
            this.alwaysInTapRegion = false;
            this.doubleTapEnabled = false;
            this.confirmTapPending = false;
            if(this.inLongPress) {
                this.inLongPress = false;
            }

        }

        public GestureDetector(Context context, OnGestureListener listener, Handler handler, boolean withScrollDirection) {
            this(context, listener, handler);
        }

        /**
         * Without a handler, GestureHandler's no-argument constructor binds to the calling
         * thread's looper, so that thread needs one; with a handler, that handler's looper is
         * used.
         */
        public GestureDetector(Context context, OnGestureListener listener, Handler handler) {
            if(handler != null) {
                this.handler = new GestureDetector.GestureHandler(handler);
            } else {
                this.handler = new GestureDetector.GestureHandler();
            }

            this.listener = listener;
            if(listener instanceof DoubleTapListener) {
                this.setOnDoubleTapListener((DoubleTapListener)listener);
            }

            this.init(context);
        }

        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getAction();
            if(this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }

            this.velocityTracker.addMovement(ev);
            int maskedAction = action & MotionEvent.ACTION_MASK;
            boolean isPointerUp = maskedAction == MotionEvent.ACTION_POINTER_UP;
            int pointerIndexExcluded = isPointerUp?ev.getActionIndex():-1;
            int pointersDown = ev.getPointerCount();
            float sumX = 0.0F;
            float sumY = 0.0F;

            // Focus point is the average of all pointers, leaving out the one going up
            for(int index = 0; index < pointersDown; ++index) {
                if(pointerIndexExcluded != index) {
                    sumX += ev.getX(index);
                    sumY += ev.getY(index);
                }
            }

            // Example: pointers at x=100 and x=300, with index 1 going up, give sumX 100 and
            // divisor 1, so focusX is 100.
            int divisor = isPointerUp?pointersDown - 1:pointersDown;
            float focusX = sumX / divisor;
            float focusY = sumY / divisor;
            boolean handled = false;
            switch(maskedAction) {
                case MotionEvent.ACTION_DOWN:
                    boolean hadTapMessage;
                    // A pending code 3 means the previous touch went down within
                    // DOUBLE_TAP_TIMEOUT and its confirmation has not fired yet; only then can
                    // this down start a double tap. Otherwise a new code 3 is scheduled to confirm
                    // a single tap later.
                    if(this.doubleTapListener != null) {
                        hadTapMessage = this.handler.hasMessages(3);
                        if(hadTapMessage) {
                            this.handler.removeMessages(3);
                        }

                        // This test reads currentDownEvent as the first touch's down, so it must
                        // run before that event is recycled and replaced below.
                        if(this.currentDownEvent != null && this.previousUpEvent != null && hadTapMessage && this.isConsideredDoubleTap(this.currentDownEvent, this.previousUpEvent, ev)) {
                            this.inDoubleTap = true;
                            handled |= this.doubleTapListener.onDoubleTap(this.currentDownEvent);
                            handled |= this.doubleTapListener.onDoubleTapEvent(ev);
                        } else {
                            this.handler.sendEmptyMessageDelayed(3, DOUBLE_TAP_TIMEOUT);
                        }
                    }

                    this.lastFocusX = focusX;
                    this.downFocusX = focusX;
                    this.lastFocusY = focusY;
                    this.downFocusY = focusY;
                    if(this.currentDownEvent != null) {
                        this.currentDownEvent.recycle();
                    }

                    this.currentDownEvent = MotionEvent.obtain(ev);
                    this.alwaysInTapRegion = true;
                    this.doubleTapEnabled = true;
                    this.isDown = true;
                    this.inLongPress = false;
                    this.confirmTapPending = false;
                    // Long press is due TAP_TIMEOUT plus LONG_PRESS_TIMEOUT after the down time,
                    // and show press just TAP_TIMEOUT after it.
                    if(this.isLongpressEnabled) {
                        this.handler.removeMessages(2);
                        this.handler.sendEmptyMessageAtTime(2, this.currentDownEvent.getDownTime() + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);
                    }

                    this.handler.sendEmptyMessageAtTime(1, this.currentDownEvent.getDownTime() + TAP_TIMEOUT);
                    handled |= this.listener.onDown(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    this.isDown = false;
                    // The up event is copied before the branches so it can become previousUpEvent
                    // for the next double-tap test.
                    MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                    if(this.inDoubleTap) {
                        handled |= this.doubleTapListener.onDoubleTapEvent(ev);
                    } else if(this.inLongPress) {
                        this.handler.removeMessages(3);
                        this.inLongPress = false;
                    } else if(this.alwaysInTapRegion) {
                        handled = this.listener.onSingleTapUp(ev);
                        // If code 3 already fired while the finger was still down, it only set
                        // confirmTapPending, so the single tap is confirmed here on release.
                        if(this.confirmTapPending && this.doubleTapListener != null) {
                            this.doubleTapListener.onSingleTapConfirmed(ev);
                        }
                    } else {
                        // A touch that left the tap region ends in a fling only if either axis
                        // velocity exceeds minimumFlingVelocity. The velocity is in pixels per
                        // second (units 1000) and capped at maximumFlingVelocity.
                        int pointerId = ev.getPointerId(0);
                        this.velocityTracker.computeCurrentVelocity(1000, this.maximumFlingVelocity);
                        float velocityY = this.velocityTracker.getYVelocity(pointerId);
                        float velocityX = this.velocityTracker.getXVelocity(pointerId);
                        if(Math.abs(velocityY) > this.minimumFlingVelocity || Math.abs(velocityX) > this.minimumFlingVelocity) {
                            handled = this.listener.onFling(this.currentDownEvent, ev, velocityX, velocityY);
                        }
                    }

                    if(this.previousUpEvent != null) {
                        this.previousUpEvent.recycle();
                    }

                    this.previousUpEvent = currentUpEvent;
                    if(this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }

                    this.inDoubleTap = false;
                    this.confirmTapPending = false;
                    // Code 3 is left queued so a single tap can still be confirmed when the
                    // double-tap window ends; only show press and long press are cancelled.
                    this.handler.removeMessages(1);
                    this.handler.removeMessages(2);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(this.inDoubleTap) {
                        handled |= this.doubleTapListener.onDoubleTapEvent(ev);
                    } else {
                        // Last focus minus current focus, so the value is positive when the finger
                        // moves left or up.
                        float scrollX = this.lastFocusX - focusX;
                        float scrollY = this.lastFocusY - focusY;
                        if(this.alwaysInTapRegion) {
                            int deltaX = (int)(focusX - this.downFocusX);
                            int deltaY = (int)(focusY - this.downFocusY);
                            int distance = deltaX * deltaX + deltaY * deltaY;
                            // With a touchSlopSquare of 64, a drift of (5,5) gives 50 and the
                            // touch stays a tap; a drift of (6,6) gives 72, which starts scrolling
                            // and drops the pending tap, show-press and long-press messages.
                            if(distance > this.touchSlopSquare) {
                                handled = this.listener.onScroll(this.currentDownEvent, ev, scrollX, scrollY);
                                this.lastFocusX = focusX;
                                this.lastFocusY = focusY;
                                this.alwaysInTapRegion = false;
                                this.handler.removeMessages(3);
                                this.handler.removeMessages(1);
                                this.handler.removeMessages(2);
                            }

                            // Passing the smaller double-tap slop only disables the double-tap
                            // test for the next down; this touch can still end as a single tap.
                            if(distance > this.doubleTapTouchSlopSquare) {
                                this.doubleTapEnabled = false;
                            }
                        } else if(Math.abs(scrollX) >= 1.0F || Math.abs(scrollY) >= 1.0F) {
                            handled = this.listener.onScroll(this.currentDownEvent, ev, scrollX, scrollY);
                            this.lastFocusX = focusX;
                            this.lastFocusY = focusY;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.cancel();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Resetting both focus points when the pointer set changes keeps the jump in
                    // the averaged focus from being reported as a scroll.
                    this.lastFocusX = focusX;
                    this.downFocusX = focusX;
                    this.lastFocusY = focusY;
                    this.downFocusY = focusY;
                    this.cancelTaps();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    this.lastFocusX = focusX;
                    this.downFocusX = focusX;
                    this.lastFocusY = focusY;
                    this.downFocusY = focusY;
                    this.velocityTracker.computeCurrentVelocity(1000, this.maximumFlingVelocity);
                    int upIndex = ev.getActionIndex();
                    int upId = ev.getPointerId(upIndex);
                    float upVelocityX = this.velocityTracker.getXVelocity(upId);
                    float upVelocityY = this.velocityTracker.getYVelocity(upId);

                    // Clear the tracker if the remaining pointers move against the lifted one
                    for(int pointerIndex = 0; pointerIndex < pointersDown; ++pointerIndex) {
                        if(pointerIndex != upIndex) {
                            int id = ev.getPointerId(pointerIndex);
                            float velocityX = this.velocityTracker.getXVelocity(id);
                            float velocityY = this.velocityTracker.getYVelocity(id);
                            // Example: a lifted pointer at (100,0) px/s and a remaining one at
                            // (-50,0) give a dot product of -5000, so the tracker is cleared.
                            if(velocityX * upVelocityX + velocityY * upVelocityY < 0.0F) {
                                this.velocityTracker.clear();
                                break;
                            }
                        }
                    }
            }

            return handled;
        }

        public interface DoubleTapListener {
            boolean onSingleTapConfirmed(MotionEvent e);
            boolean onDoubleTap(MotionEvent e);
            boolean onDoubleTapEvent(MotionEvent e);
        }

        public interface OnGestureListener {
            boolean onDown(MotionEvent e);
            void onShowPress(MotionEvent e);
            boolean onSingleTapUp(MotionEvent e);
            boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
            void onLongPress(MotionEvent e);
            boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
        }

        public static class SimpleOnGestureListener implements OnGestureListener, DoubleTapListener {

            String tag = "dsada";

            public SimpleOnGestureListener() {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }


            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        }

        /**
         * As an inner class, it reads the detector's fields as they are when each message runs,
         * not as they were when the message was scheduled.
         */
        private class GestureHandler extends Handler {

            String tag = "dsada";

            GestureHandler() {
            }

            GestureHandler(Handler handler) {
                super(handler.getLooper());
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        listener.onShowPress(currentDownEvent);
                        break;
                    case 2:
                        dispatchLongPress();
                        break;
                    case 3:
                        // If the finger is already up, the single tap is confirmed now with the
                        // stored down event; if it is still down, confirmation waits for ACTION_UP
                        // through confirmTapPending.
                        if (doubleTapListener != null) {
                            if (!isDown) {
                                doubleTapListener.onSingleTapConfirmed(currentDownEvent);
                            } else {
                                confirmTapPending = true;
                            }
                        }
                        break;
                    // This class sends only codes 1 to 3, so any other code throws.
                    default:
                        throw new RuntimeException("Unknown message " + msg);
                }
            }
        }
    }

    /**
     * Taps, presses and touch state arrive as plain coordinates. onScroll carries the current
     * point, the step since the last scroll and the total offset since the down; onScale carries a
     * per-event ratio around the two-finger midpoint; onRotate carries a per-event angle change.
     */
    public interface GestureListener {
        boolean onSingleTapUp(float x, float y);
        boolean onSingleTapConfirmed(float x, float y);
        boolean onDoubleTap(float x, float y);
        void onLongPress(float x, float y);
        boolean onScroll(float x, float y, float distanceX, float distanceY, float totalDx, float totalDy);
        boolean onFling(MotionEvent ev1, MotionEvent ev2, float velocityX, float velocityY);
        boolean onScale(float focusX, float focusY, float scale);
        boolean onRotate(float angle);
        void onTouchDown(float x, float y);
        void onUp(float x, float y);
    }
}
