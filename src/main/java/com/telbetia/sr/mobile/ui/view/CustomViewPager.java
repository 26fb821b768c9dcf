/*
 * A ViewPager whose swiping can be switched off and which, when its height is wrap_content, sizes
 * itself to its tallest child. Both touch handlers return false when scrolling is disabled, and
 * also return false if the superclass throws.
 */
package com.telbetia.sr.mobile.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With scrolling disabled, the && short-circuits, so super is never called and the
            // pager never starts a drag.
            return scrollEnabled && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        // Reached only when the superclass threw; the event is reported as unhandled.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollEnabled && super.onTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a wrap_content height is recomputed; any other height uses the normal ViewPager
        // measure.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            int height = 0;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Each child is measured at the pager width minus horizontal padding, keeping the
            // parent's width mode, with unbounded height.
            int widthN = MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd();
            int widthI = MeasureSpec.makeMeasureSpec(widthN, widthMode);
            int heightI = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthI, heightI);
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }

            // If there are no children, or all of them measure 0, the original height spec passes
            // through. With children of height 120 and 200, the pager gets exactly 200.
            if (height != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
