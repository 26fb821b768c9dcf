/*
 * NestedScrollView that stops intercepting a gesture once the finger's travel is mostly horizontal
 * and larger than the touch slop, leaving it to a sideways-scrolling child. The start point comes
 * from DOWN, each MOVE measures total travel from it, and the horizontalDragging flag holds the
 * decision until UP or CANCEL. VerticalScrollViewLimited builds on this class.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class VerticalScrollView extends NestedScrollView {

    /**
     * Density-scaled touch slop, set in each constructor because the field is final.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Stays true for the rest of the gesture after it is judged horizontal, so later moves are not
     * re-checked.
     */
    private boolean horizontalDragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Unmasked actions mean secondary-pointer events fall through unchanged to
        // NestedScrollView.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDragging) {
                    return false;
                }
                float endY = ev.getY();
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(endY - startY);
                // Both conditions are needed. Example with slop 16: 30 right and 10 down gives up
                // the gesture, 10 right and 0 down is still below the slop, and 30 right and 40
                // down stays with the scroll view.
                if (dx > touchSlop && dx > dy) {
                    horizontalDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalDragging = false;
                break;
        }
        // Events that are not given up here get NestedScrollView's own interception, which is
        // where vertical dragging is detected.
        return super.onInterceptTouchEvent(ev);
    }

    public VerticalScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
