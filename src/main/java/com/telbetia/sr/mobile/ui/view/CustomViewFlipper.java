/*
 * A ViewFlipper that draws a row of dot indicators over its children, takes per-direction in and
 * out animations from styled attributes, and turns horizontal flings into page changes. Every
 * touch is routed to onTouchEvent, because onInterceptTouchEvent always returns true. onTouchEvent
 * claims the gesture from the parent on down and releases it on mostly vertical moves, then passes
 * each event to a GestureDetector. The detector's listener flips pages, or forwards taps as clicks
 * on the shown child. After a fling, timed flipping stops and autoFlipRunnable is posted on the
 * shared handler to restart it four seconds later.
 */
package com.telbetia.sr.mobile.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.telbetia.sr.mobile.R;

/**
 * 自定义ViewFlipper
 */

public class CustomViewFlipper extends ViewFlipper {
    private static final int DEFAULT_INDICATOR_FLAGS = 0;

    /**
     * Resource id used when an animation attribute is absent; 0 means "leave the current
     * animation", because showNext, showPrevious and startFlipping only set an animation when the
     * id is nonzero.
     */
    private static final int DEFAULT_FLIP_FLAGS = 0;

    private GestureDetector gestureDetector;

    /**
     * 是否允许手势切换
     */
    private boolean flipEnabled = true;

    /**
     * Bound to the looper of the constructing thread; it only carries the delayed restart posted
     * after a fling.
     */
    private Handler handler = new Handler();

    /**
     * Each fling removes any pending copy before posting this again, so at most one restart is
     * queued.
     */
    private Runnable autoFlipRunnable = () -> {
        autoFlip();
    };

    private Context context;

    private int prevInAnimRes;

    private int prevOutAnimRes;

    private int nextInAnimRes;

    private int nextOutAnimRes;

    private Paint activePaint;

    private Paint inactivePaint;

    private int radius;

    private int tabItemMargin;

    private int indicatorBottomMargin;

    private boolean showIndicator;


    public CustomViewFlipper(Context context) {
        this(context, null);
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The indices are positions in R.styleable.CustomViewFlipper. Animation ids default to 0,
        // both margins to 0 px (0 dip converts to 0), and showIndicator to true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewFlipper);
        prevInAnimRes = a.getResourceId(2, DEFAULT_FLIP_FLAGS);
        prevOutAnimRes = a.getResourceId(3, DEFAULT_FLIP_FLAGS);
        nextInAnimRes = a.getResourceId(0, DEFAULT_FLIP_FLAGS);
        nextOutAnimRes = a.getResourceId(1, DEFAULT_FLIP_FLAGS);
        tabItemMargin = a.getDimensionPixelSize(6, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        indicatorBottomMargin = a.getDimensionPixelSize(4, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        showIndicator = a.getBoolean(5, true);
        a.recycle();

        init();
    }


    private void init() {
        activePaint = new Paint();
        activePaint.setColor(Color.parseColor("#ffffffff"));
        activePaint.setAntiAlias(true);

        inactivePaint = new Paint();
        inactivePaint.setColor(Color.parseColor("#4dffffff"));
        inactivePaint.setAntiAlias(true);

        // Dot radius in pixels; it also sets the spacing step in dispatchDraw.
        radius = getResources().getDimensionPixelOffset(com.telbetia.sr.mobile.R.dimen.size_2_dot_5);

        gestureDetector = new GestureDetector(context, new GestureListener());
    }


    /**
     * Advances one child with the "next" animations, then resumes the ViewFlipper's own timed
     * flipping.
     */
    private void autoFlip() {
        showNext();
        startFlipping();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator is drawn after the children so the dots sit on top of the displayed page.
        super.dispatchDraw(canvas);
        if (showIndicator) {
            // With one child or none there is nothing to switch between, so no dots are drawn.
            if (getChildCount() <= 1) {
                return;
            }
            // Dot centres are 2*radius + margin apart, so the first one sits (count-1)/2 steps
            // left of the middle. For example, width 300, radius 5, margin 10 and 3 children give
            // startX = 150 - 10*2 = 130, with centres at 130, 150 and 170.
            final float startX = getWidth() / 2f - (radius + tabItemMargin / 2f) * (getChildCount() - 1);
            // Places the dot centre one radius above the bottom margin, so each dot's lower edge
            // sits indicatorBottomMargin px above the view's bottom.
            final float startY = getHeight() - indicatorBottomMargin - radius;
            canvas.save();
            float x = startX;
            float y = startY;
            for (int i = 0; i < getChildCount(); i++) {
                if (i == getDisplayedChild()) {
                    canvas.drawCircle(x, y, radius, activePaint);
                } else {
                    canvas.drawCircle(x, y, radius, inactivePaint);
                }
                x += getRadius() * 2 + getTabItemMargin();
            }
            canvas.restore();
        }

    }

    public int getRadius() {
        return radius;
    }

    public int getTabItemMargin() {
        return tabItemMargin;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The parent is told not to intercept only when there are pages to swipe between.
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Gives the gesture back to the parent once vertical travel exceeds horizontal
                // travel by more than 50 px. For example, dx 10 and dy 70 gives 10 < 20, so the
                // parent may scroll.
                if (Math.abs(ev.getX() - downX) < Math.abs(ev.getY() - downY) - 50) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
        }
        // onDown returns true, so the detector consumes the down event and goes on to receive the
        // events that make up a fling or a tap.
        return gestureDetector.onTouchEvent(ev);
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    private float downX;
    private float downY;

    @Override
    public void showNext() {
        // Without a nonzero id the previous animation stays in place, so after showPrevious the
        // "previous" animations would otherwise be reused here.
        if (nextInAnimRes != 0) setInAnimation(context, nextInAnimRes);
        if (nextOutAnimRes != 0) setOutAnimation(context, nextOutAnimRes);
        super.showNext();
    }

    @Override
    public void showPrevious() {
        if (prevInAnimRes != 0) setInAnimation(context, prevInAnimRes);
        if (prevOutAnimRes != 0) setOutAnimation(context, prevOutAnimRes);
        super.showPrevious();
    }

    @Override
    public void startFlipping() {
        // Sets the "next" animations before flipping starts, so timed flips do not inherit the
        // ones left by showPrevious.
        if (nextInAnimRes != 0) setInAnimation(context, nextInAnimRes);
        if (nextOutAnimRes != 0) setOutAnimation(context, nextOutAnimRes);
        super.startFlipping();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }


    private class GestureListener implements GestureDetector.OnGestureListener {
        private static final int SWIPE_THRESHOLD_PX = 100;
        private static final int FLIP_DELAY_MS = 4000;
        private static final int FLING_RATIO = 2;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here is what lets the detector report later flings and taps.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Children never get touches themselves, so a tap reaches the displayed child only
            // through this performClick.
            View child = getChildAt(getDisplayedChild());
            if (child != null) {
                child.performClick();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Rejects a fling when an event is missing, when horizontal travel is not more than
            // twice the vertical travel, or when flipping is disabled. For example, dx 150 and dy
            // 80 gives 150 <= 160, so it is rejected.
            if (e1 == null || e2 == null || Math.abs(e1.getX() - e2.getX()) <= Math.abs(e1.getY() - e2.getY()) * FLING_RATIO || !flipEnabled) {
                return false;
            }
            // A leftward swipe of more than 100 px shows the next child. Timed flipping is stopped
            // first and restarted through autoFlip after FLIP_DELAY_MS.
            if (e1.getX() - e2.getX() > SWIPE_THRESHOLD_PX && e1.getY() < CustomViewFlipper.this.getBottom()) {
                CustomViewFlipper.this.stopFlipping();
                CustomViewFlipper.this.showNext();
                handler.removeCallbacks(autoFlipRunnable);
                handler.postDelayed(autoFlipRunnable, FLIP_DELAY_MS);
                return true;
            } else if (e1.getX() - e2.getX() < -SWIPE_THRESHOLD_PX && e1.getY() < CustomViewFlipper.this.getBottom()) {
                CustomViewFlipper.this.stopFlipping();
                CustomViewFlipper.this.showPrevious();
                handler.removeCallbacks(autoFlipRunnable);
                handler.postDelayed(autoFlipRunnable, FLIP_DELAY_MS);
                return true;
            }
            return false;
        }
    }

}
