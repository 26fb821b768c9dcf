/*
 * Extends ViewFlipper with swipe navigation, separate animation pairs for moving forward and back,
 * and a row of indicator dots drawn over the children. Every touch is intercepted and fed to a
 * GestureDetector, whose listener turns a mostly horizontal fling into showNext or showPrevious
 * and turns a tap into a click on the displayed child. After a fling, automatic flipping stops,
 * and a runnable posted for four seconds later advances once and restarts it. The two-argument
 * constructor reads animation ids and margins from styled attributes, then builds the paints, dot
 * radius and detector.
 */
package com.iflytek.hi_panda_parent.ui.view;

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

import com.iflytek.hi_panda_parent.R;

public class CustomViewFlipper extends ViewFlipper {
    /**
     * Gates only the fling handling in the gesture listener; automatic flipping and direct
     * showNext calls still work when it is false.
     */
    private boolean flipEnabled = true;

    private Context context;

    private int previousInAnimationId;
    private int previousOutAnimationId;
    private int nextInAnimationId;
    private int nextOutAnimationId;

    private int tabItemMargin;
    private int bottomMargin;
    private Paint activePaint;
    private Paint inactivePaint;
    private int dotRadius;
    private boolean showIndicator;

    private Handler handler = new Handler();
    private GestureDetector gestureDetector;
    /**
     * Advances one child and resumes automatic flipping, which reapplies the forward animations.
     */
    private Runnable autoFlipRunnable = () -> {
        showNext();
        startFlipping();
    };

    public CustomViewFlipper(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (showIndicator) {
            if(getChildCount() <=1){
                return;
            }
            // Centres the row: with n dots the first and last centres are (n-1)*(2r+margin) apart,
            // so the first sits half that distance left of the middle. For width 400, radius 5,
            // margin 10 and three dots this is 200-(5+5)*2 = 180, giving centres 180, 200 and 220.
            float firstDotXOffset = getWidth()/2f - (dotRadius+ tabItemMargin /2f)*(getChildCount()-1);
            float dotYOffset = getHeight() - bottomMargin - dotRadius;
            canvas.save();
            for (int i = 0; i < getChildCount(); i++) {
                if (i == getDisplayedChild()) {
                    canvas.drawCircle(firstDotXOffset, dotYOffset, dotRadius, activePaint);
                } else {
                    canvas.drawCircle(firstDotXOffset, dotYOffset, dotRadius, inactivePaint);
                }
                firstDotXOffset += getRadius() * 2 + getTabItemMargin();

            }
            canvas.restore();
        }
    }

    public int getRadius() {
        return dotRadius;
    }

    public int getTabItemMargin() {
        return tabItemMargin;
    }

    private float lastTouchX, lastTouchY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // With a single child there is nothing to swipe to, so the parent keeps its right
                // to scroll.
                if(getChildCount() > 1){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(event.getX() - lastTouchX);
                float deltaY = Math.abs(event.getY() - lastTouchY);
                // Hands the gesture back to the parent once it is clearly vertical: for dx 10 and
                // dy 80, 10 < 80-50, so the parent may intercept.
                if (deltaX < deltaY - 50) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            default:
        }
        // Events over children also arrive here, because onInterceptTouchEvent claims the whole
        // stream.
        return gestureDetector.onTouchEvent(event);
    }
    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    @Override
    public void showNext() {
        // A zero id means the attribute was absent, so the animation already set on the flipper is
        // kept.
        if (nextInAnimationId != 0) setInAnimation(context, nextInAnimationId);
        if (nextOutAnimationId != 0) setOutAnimation(context, nextOutAnimationId);
        super.showNext();
    }

    @Override
    public void showPrevious() {
        if (previousInAnimationId != 0) setInAnimation(context, previousInAnimationId);
        if (previousOutAnimationId != 0) setOutAnimation(context, previousOutAnimationId);
        super.showPrevious();
    }


    @Override
    public void startFlipping() {
        if (nextInAnimationId != 0) setInAnimation(context, nextInAnimationId);
        if (nextOutAnimationId != 0) setOutAnimation(context, nextOutAnimationId);
        super.startFlipping();
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        //初始化资源文件
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomViewFlipper);

        previousInAnimationId = array.getResourceId(2, 0);
        previousOutAnimationId = array.getResourceId(3, 0);
        nextInAnimationId = array.getResourceId(0, 0);
        nextOutAnimationId = array.getResourceId(1, 0);
        // Indices address the CustomViewFlipper styleable; both margins default to zero pixels,
        // and the indicator shows unless turned off.
        tabItemMargin = array.getDimensionPixelSize(6, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        bottomMargin = array.getDimensionPixelSize(4, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        showIndicator = array.getBoolean(5, true);
        array.recycle();

        initDrawingAndGestures();
    }

    private void initDrawingAndGestures() {
        activePaint = new Paint();
        activePaint.setColor(Color.parseColor("#ffffffff"));
        activePaint.setAntiAlias(true);

        inactivePaint = new Paint();
        inactivePaint.setColor(Color.parseColor("#4dffffff"));
        inactivePaint.setAntiAlias(true);
        // Dot radius in pixels, shared by the drawing code and getRadius.
        dotRadius = getResources().getDimensionPixelOffset(R.dimen.size_2_dot_5);

        gestureDetector = new GestureDetector(context, new FlipGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because this always intercepts, children never receive touches directly; a tap reaches
        // the displayed child only through onSingleTapUp.
        return true;
    }

    private class FlipGestureListener implements GestureDetector.OnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int FLIP_DELAY_MS = 4000;
        private static final int MIN_FLING_RATIO = 2;
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps the detector tracking the gesture so that fling and tap
            // can fire.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View activeChild = getChildAt(getDisplayedChild());
            if (activeChild != null) {
                activeChild.performClick();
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
        public boolean onFling(MotionEvent event1, MotionEvent event2, float v, float v1) {
            if (event1==null||event2==null) return false;
            float deltaX = Math.abs(event1.getX() - event2.getX());
            float deltaY = Math.abs(event1.getY() - event2.getY());
            // Horizontal travel must exceed twice the vertical travel: a 150 by 60 move passes,
            // while a 150 by 80 move is ignored.
            if (deltaX <= deltaY * MIN_FLING_RATIO) {
                return false;
            }
            if (flipEnabled) {
                // A leftward swipe of more than 100 px, such as start 300 and end 150, shows the
                // next child; the branch below handles a rightward swipe with showPrevious.
                if (event1.getX() - event2.getX() > SWIPE_THRESHOLD && event1.getY() < getBottom()) {
                    stopFlipping();
                    showNext();
                    // Removing the pending restart first leaves only one restart queued, even
                    // after quick repeated flings.
                    handler.removeCallbacks(autoFlipRunnable);
                    handler.postDelayed(autoFlipRunnable, FLIP_DELAY_MS);
                    return true;
                } else if (event1.getX() - event2.getX() < -SWIPE_THRESHOLD && event1.getY() < getBottom()) {
                    stopFlipping();
                    showPrevious();
                    handler.removeCallbacks(autoFlipRunnable);
                    handler.postDelayed(autoFlipRunnable, FLIP_DELAY_MS);
                    return true;
                }
            }
            return false;
        }
    }
}
