/*
 * Draws the chronometer text twice, first filled in the current text color and then outlined in
 * the stroke color, so the outline lies over the fill.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 带描边的Chronometer
 */
public class StrokeChronometer extends Chronometer {

    private int strokeColor = Color.WHITE;
    private float strokeWidth = 0;

    public StrokeChronometer(Context context) {
        super(context);
    }

    public StrokeChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes effect on the next draw; the width is in pixels, and the default 0 gives Paint's
     * hairline stroke.
     */
    public void setStroke(int strokeColor, int strokeWidth) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = this.getText().toString();
        Paint paint = getPaint();

        // Text starts at the left padding and is centred vertically from font metrics, so gravity
        // has no effect.
        float x = getPaddingLeft();
        float y = getHeight() / 2 - (paint.getFontMetrics().top + paint.getFontMetrics().bottom) / 2;

        // This is the shared TextView paint; style and color are set again on every pass, since
        // the stroke pass leaves it in STROKE mode.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.getCurrentTextColor());
        canvas.drawText(text, x, y, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(strokeColor);
        canvas.drawText(text, x, y, paint);
    }
}
