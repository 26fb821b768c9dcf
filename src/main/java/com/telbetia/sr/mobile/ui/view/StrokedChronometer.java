/*
 * Chronometer whose onDraw paints the current text twice at the same position, first filled in the
 * current text colour and then outlined in a set stroke colour and width, so the digits show an
 * outline.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Chronometer;

import androidx.annotation.ColorInt;

/**
 * 可以设置空心字的计时器
 */
public class StrokedChronometer extends Chronometer {

    private int strokeColor = Color.WHITE;
    /**
     * 0 is Paint's hairline width, so before setStroke is called the second pass still draws a
     * thin white outline.
     */
    private float strokeWidth = 0f;

    public StrokedChronometer(Context context) {
        super(context);
    }

    /**
     * 设置描边
     * @param color 描边颜色
     * @param width 描边宽度
     */
    public void setStroke(@ColorInt int color, int width) {
        strokeColor = color;
        // No redraw is requested here. The new stroke appears at the next draw, such as the next
        // tick of a running chronometer.
        strokeWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so TextView's gravity and text layout are bypassed. The
        // text always starts at the left padding and is drawn as one line.
        String text = getText().toString();

        Paint paint = getPaint();
        float textX = getPaddingLeft();

        // Centres the glyphs vertically, because top is negative and bottom positive. Example:
        // height 100, top −30, bottom 8 gives a baseline at 50 − (−22 / 2) = 61.
        float textY = getHeight() / 2 - (paint.getFontMetrics().top + paint.getFontMetrics().bottom) / 2;
        // The view's own paint is reused, so style and colour are reset before the fill pass to
        // undo the stroke settings left by the previous draw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getCurrentTextColor());

        canvas.drawText(text, textX, textY, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(strokeColor);
        // The outline is drawn second, so it lies over the filled text and half its width overlaps
        // the glyph edges.
        canvas.drawText(text, textX, textY, paint);
    }

    public StrokedChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokedChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
