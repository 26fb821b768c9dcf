/*
 * RecyclerView that stops intercepting a touch sequence once it turns out to be mostly horizontal,
 * so a child that scrolls sideways keeps the gesture. DOWN records where the gesture starts. Each
 * MOVE compares the total horizontal and vertical travel, and once horizontal wins beyond the
 * touch slop, a flag keeps interception off for the rest of the gesture. UP and CANCEL clear the
 * flag.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerView extends RecyclerView {

    /**
     * System touch slop in pixels for this context, set in every constructor because the field is
     * final.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * True once the current gesture has been judged horizontal. It is cleared on DOWN, UP and
     * CANCEL.
     */
    private boolean horizontalDragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is not masked, so pointer-down and pointer-up events carrying a pointer index
        // match no case and go straight to super.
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
                // Distances are measured from the DOWN point, not from the previous event. Example
                // with slop 16: 20 right and 5 down is horizontal, while 20 right and 25 down
                // stays with super, which may start a vertical scroll.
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
        // DOWN, UP, CANCEL and undecided MOVE events still reach RecyclerView, so its own
        // interception logic keeps working.
        return super.onInterceptTouchEvent(ev);
    }

    public VerticalRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
