/*
 * ViewPager whose paging can be switched off, and whose height follows its tallest page when set
 * to wrap_content. When scrolling is disabled, intercept and touch handling both return false
 * without calling the ViewPager versions, so the pager ignores drags and lets them go to other
 * views.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    /*
     * 高度为WRAP_CONTENT时按最高的子View确定高度
     * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured at the pager's width minus start and end padding, with an
        // unspecified height. For children of 120, 200 and 80 px, the pager becomes exactly 200 px
        // tall.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int childWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            childWidthSize = childWidthSize - getPaddingStart() - getPaddingEnd();
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, widthMode);
            // 最大高度
            int maxChildHeight = 0;
            View child = null;
            int childCount = getChildCount();
            int childMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < childCount; i++) {
                child = getChildAt(i);
                child.measure(childWidthMeasureSpec, childMeasureSpec);
                int measuredHeight = child.getMeasuredHeight();
                if (measuredHeight > maxChildHeight) {
                    maxChildHeight = measuredHeight;
                }
            }
            // If every child measures zero height, for example when there are no pages, the
            // original height spec is kept.
            if (maxChildHeight != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        maxChildHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    /**
     * Read on each touch event, so a change applies from the next event.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
