/*
 * Draws one page of calendar days in rows of seven and turns a tap on a day into a selection.
 * setData supplies the BaseCalendar that gives paddings, item size and drawing, plus the list of
 * days, and then asks for a new layout and a redraw. onMeasure sizes the page from the row count,
 * and onDraw places each day at the centre of its cell. findDay reverses that placement for a
 * touch point. A subclass supplies the draw state passed with every day.
 */
package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

/**
 * One page of the calendar pagers: its days in rows of seven, in the same columns as
 * BlankWeekBarView. Each day is drawn by the BaseCalendar; a tap on a day selects it.
 */
public abstract class CalendarPageView extends View {

    private BaseCalendar calendar;
    private List<CalendarDate> days;
    private float downX;
    private float downY;
    private final int touchSlop;

    public CalendarPageView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(BaseCalendar calendar, List<CalendarDate> days) {
        this.calendar = calendar;
        this.days = days;
        requestLayout();
        invalidate();
    }

    /** The state handed to BaseCalendar.drawDay for the days of this page. */
    protected abstract int getDrawState();

    private int getRowCount() {
        // Partial rows count as whole ones: 31 days give (31 + 6) / 7 = 5 rows, and 36 days give
        // 6.
        return days == null ? 0 : (days.size() + 6) / 7;
    }

    /** Space between two columns: the width left after the paddings and the seven items. */
    private float getColumnGap() {
        // Callers must have a calendar set. Example: width 1080, paddings 30 each and item width
        // 120 give (1080 - 60 - 840) / 6 = 30.
        return (getWidth() - calendar.getLeftPadding() - calendar.getRightPadding() - calendar.getItemWidth() * 7) / 6F;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before setData the page is zero high; a set calendar with no days also gives zero rows.
        int height = calendar == null ? 0 : (int) (getRowCount() * calendar.getItemHeight());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendar == null || days == null) {
            return;
        }
        float gap = getColumnGap();
        for (int i = 0; i < days.size(); i++) {
            int column = i % 7;
            int row = i / 7;
            // The x value is the centre of the cell: with the numbers above, column 2 gives 30 + 2
            // × 150 + 60 = 390.
            float x = calendar.getLeftPadding() + column * (calendar.getItemWidth() + gap) + calendar.getItemWidth() / 2F;
            float y = row * calendar.getItemHeight() + calendar.getItemHeight() / 2F;
            calendar.drawDay(canvas, x, y, days.get(i), getDrawState());
        }
    }

    /** The day under the point, or null between the columns or outside the rows. */
    CalendarDate findDay(float x, float y) {
        if (calendar == null || days == null) {
            return null;
        }
        float gap = getColumnGap();
        float columnWidth = calendar.getItemWidth() + gap;
        float offset = x - calendar.getLeftPadding();
        if (offset < 0) {
            return null;
        }
        int column = (int) (offset / columnWidth);
        // Points past the seventh column, or in the gap after an item, hit no day: with a column
        // width of 150, an offset of 140 lands in column 0, and 140 is more than the item width of
        // 120, so the result is null.
        if (column > 6 || offset - column * columnWidth > calendar.getItemWidth()) {
            return null;
        }
        int row = (int) (y / calendar.getItemHeight());
        int index = row * 7 + column;
        // The int cast rounds toward zero, so a y just above the top would give row 0; the y < 0
        // check rejects it.
        return y < 0 || index >= days.size() ? null : days.get(index);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming ACTION_DOWN is needed for the matching ACTION_UP to reach this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that moved less than the touch slop on both axes counts as a tap; a
                // longer move selects nothing.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    CalendarDate day = findDay(event.getX(), event.getY());
                    if (day != null) {
                        calendar.selectDate(day);
                        invalidate();
                    }
                }
                return true;
            default:
                // All other events are consumed as well.
                return true;
        }
    }
}
