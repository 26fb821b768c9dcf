/*
 * Scroll view that keeps the horizontal-drag filter of VerticalScrollView and, as a nested-scroll
 * parent, takes upward scrolls first. It accepts any vertical nested scroll. For positive dy it
 * first offers the delta to its own parent and then scrolls itself while scrollY is below
 * scrollableHeight, before the child gets the rest. Negative dy goes to NestedScrollView's own
 * handling, and flings are taken over while below the limit.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

public class VerticalScrollViewLimited extends VerticalScrollView {

    private int scrollableHeight;

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts whenever the vertical axis is involved, whatever the child and target are.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) {
            // Its own nested-scroll parent gets the first share, and only what that parent leaves
            // is considered below.
            if (dispatchNestedPreScroll(dx, dy, consumed, null)) {
                dx -= consumed[0];
                dy -= consumed[1];
            }

            // The whole remaining dy is taken in one step while below the limit. Example: limit
            // 200, scrollY 150, dy 30 means this view takes all 30 and the child none. Once
            // scrollY reaches 200, the child receives the full dy.
            if (dy > 0 && getScrollY() < scrollableHeight) {
                scrollBy(0, dy);
                consumed[1] += dy;
            }

        } else {
            // Negative dy, the finger moving down, is handled by NestedScrollView unchanged.
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {

        // At or past the limit the child is left to fling. Below it this view flings with the
        // vertical velocity and returns true so the child does not fling as well.
        if (getScrollY() >= scrollableHeight) {
            return false;
        }

        fling((int) velocityY);
        return true;
    }

    public void setScrollableHeight(int scrollableHeight) {
        // Pixels this view scrolls before a nested child gets upward scrolls. It defaults to 0, so
        // without this call nothing is taken here.
        this.scrollableHeight = scrollableHeight;
    }

    public VerticalScrollViewLimited(Context context) {
        this(context, null);
    }

    public VerticalScrollViewLimited(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollViewLimited(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
