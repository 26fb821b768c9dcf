/*
 * Draws the weekday headings in one row, each centred in an equal-width cell inside the shared
 * horizontal padding, at a height forced to the shared cell height. setUp must run before the
 * first measure or draw, because onMeasure, onDraw and the paint all read the shared attributes.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WeekBar extends View {

    /**
     * 画笔
     */
    private Paint paint;

    private static String[] weekDayNames = {"日", "一", "二", "三", "四", "五", "六"};

    private Context context;

    private CalendarAttrs controller;

    public WeekBar(Context context) {
        this(context, null);
    }

    public WeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(controller.getTextColor());
        paint.setTextSize(controller.getTextSize());
        paint.setAntiAlias(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int contentWidth = getWidth() - controller.getHorizontalPadding() * 2;

        int height = getHeight();

        // Integer division can leave spare pixels at the right edge; for example, 703 px of
        // content gives 100 px cells with 3 left over.
        int cellWidth = contentWidth / weekDayNames.length;

        for(int i = 0; i < weekDayNames.length; i++) {

            // Each label is centred horizontally from its measured width, and vertically by
            // shifting by half of ascent plus descent around the view's mid-height.
            canvas.drawText(weekDayNames[i], i * cellWidth + (cellWidth - (int) paint.measureText(weekDayNames[i])) / 2 + controller.getHorizontalPadding()
                    , (int) (height / 2 - (paint.ascent() + paint.descent()) / 2), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is replaced by an exact cell height, while the width is
        // measured normally.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(controller.getCellHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setUp(CalendarAttrs controller) {
        this.controller = controller;
        initPaint();
    }
}
