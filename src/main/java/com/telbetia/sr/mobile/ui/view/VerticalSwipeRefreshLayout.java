/*
 * SwipeRefreshLayout that stops intercepting a touch sequence once the finger has moved
 * horizontally by more than the touch slop, so sideways gestures in its content are not treated as
 * a pull to refresh. Unlike the scroll views alongside it, only horizontal distance is checked,
 * with no comparison to vertical travel. The flag set on that decision holds until UP or CANCEL.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    /**
     * X of the DOWN event. No start Y is kept, because the test ignores vertical motion.
     */
    private float startX;

    private boolean horizontalDragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                horizontalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDragging) {
                    return false;
                }
                float endX = ev.getX();
                float dx = Math.abs(endX - startX);
                // Example with slop 16: 17 right and 100 down counts as horizontal, so a pull that
                // drifts sideways by more than the slop turns interception off for the rest of the
                // gesture.
                if (dx > touchSlop) {
                    horizontalDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalDragging = false;
                break;
        }
        // Events not given up here go to SwipeRefreshLayout, which decides whether a vertical pull
        // starts a refresh.
        return super.onInterceptTouchEvent(ev);
    }

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
        // touchSlop is final, so each constructor must set it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

}
