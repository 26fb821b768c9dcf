/*
 * Extends the multi-request swipe-refresh layout with one optional CalendarLayout reference,
 * supplied after construction through setCalendarLayout. With none set, interception behaves
 * exactly like the parent's.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

// Touch events are only intercepted while the attached calendar layout is expanded
public class CalendarSwipeRefreshLayout extends MultiRequestVerticalSwipeRefreshLayout {
    private CalendarLayout calendarLayout;

    public CalendarSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarSwipeRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The parent's onInterceptTouchEvent runs only on the right side of the &&, so while the
        // calendar is collapsed the parent sees none of the gesture.
        return (calendarLayout == null || calendarLayout.isExpanded())
                && super.onInterceptTouchEvent(event);
    }

    public void setCalendarLayout(CalendarLayout calendarLayout) {
        this.calendarLayout = calendarLayout;
    }
}
