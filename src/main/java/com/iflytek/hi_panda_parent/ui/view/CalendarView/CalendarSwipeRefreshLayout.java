/*
 * Pull-to-refresh container that stays out of the way of a calendar and of sideways swipes. While
 * an attached calendar layout reports that it is not expanded, no touch is intercepted at all.
 * Otherwise the gesture start is recorded, and once the finger has moved sideways beyond the touch
 * slop, interception is refused for the rest of that gesture.
 */
package com.iflytek.hi_panda_parent.ui.view.CalendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CalendarSwipeRefreshLayout extends SwipeRefreshLayout {
    private CalendarLayout calendarLayout;
    private float downX;
    private float downY;
    private boolean isDragging;
    private final int mTouchSlop;

    public CalendarSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CalendarSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With no calendar layout attached, this check is skipped and only the swipe rule below
        // applies.
        if (calendarLayout != null && !calendarLayout.isExpanded()) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    return false;
                }
                float x = e.getX();
                float dx = Math.abs(x - downX);
                // Only horizontal travel counts here. With a slop of 8 px, a move of 5 px sideways
                // still reaches super, while 9 px sets isDragging; super's check is then skipped
                // for every later move until the next down, up or cancel.
                if (dx > mTouchSlop) {
                    isDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setCalendarLayout(CalendarLayout calendarLayout) {
        this.calendarLayout = calendarLayout;
    }
}
