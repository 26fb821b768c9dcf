/*
 * Nested-scroll parent that takes a child's downward scroll for itself until its own scrollY
 * reaches scrollableHeight, and after that lets the child scroll. It accepts every vertical nested
 * scroll, offers each downward step first to its own nested parent, and takes flings under the
 * same limit. At the default of 0 the limit is already reached, so setScrollableHeight is needed
 * for any of this to take effect.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

public class VerticalScrollViewLimited extends VerticalScrollView {
    // 允许的最大滚动距离

    private int scrollableHeight;


    public VerticalScrollViewLimited(Context context) {
        this(context, null);
    }

    public VerticalScrollViewLimited(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollViewLimited(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // 告诉子view我需要滚动
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) {
            //向下
            boolean hiddenTop = dispatchNestedPreScroll(dx, dy, consumed, null);
            if (hiddenTop) {
                dx -= consumed[0];
                dy -= consumed[1];
            }
            // The limit is tested before scrolling, so one step can carry scrollY past it. With a
            // limit of 300, scrollY 290 and dy 40, all 40 px are scrolled (as far as the content
            // allows) and reported consumed; the next step then passes to the child.
            if (dy > 0 && getScrollY() < scrollableHeight) {
                scrollBy(0, dy);
                consumed[1] += dy;
            }
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Below the limit, this view flings itself in either direction and returns true, so the
        // child does not fling. At or past the limit, the fling is left to the child.
        if (getScrollY() >= scrollableHeight) {
            return false;
        }
        fling((int) velocityY);
        return true;
    }

    public void setScrollableHeight(int scrollableHeight) {
        this.scrollableHeight = scrollableHeight;
    }
}
