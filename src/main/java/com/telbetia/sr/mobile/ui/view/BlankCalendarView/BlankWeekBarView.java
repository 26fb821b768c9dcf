/*
 * Draws the seven weekday labels in one row, using the calendar's paddings and item width so each
 * label sits over the centre of its day column.
 */
package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BlankWeekBarView extends View {
    private BaseCalendar calendar;

    public BlankWeekBarView(Context context) {
        super(context);
    }

    public BlankWeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankWeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendar == null) {
            return;
        }
        final float height = getMeasuredHeight() / 2F;
        // Leftover width is split into six equal gaps between the seven columns; e.g. width 700,
        // no padding and item width 70 give (700 - 490) / 6 = 35, so column 1 is centred at 105 +
        // 35 = 140.
        final float width = (getMeasuredWidth() - calendar.getLeftPadding() - calendar.getRightPadding() - calendar.getItemWidth() * 7) / 6F;
        for (int i = 0; i < 7; i++) {
            final float x = calendar.getLeftPadding() + i * (calendar.getItemWidth() + width) + calendar.getItemWidth() / 2F;
            calendar.drawWeekName(canvas, x, height, i);
        }
    }

    public void setCalendar(BaseCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a calendar is set, the bar is exactly one item tall, whatever the parent asks.
        heightMeasureSpec = calendar != null ? MeasureSpec.makeMeasureSpec((int) calendar.getItemHeight(), MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
