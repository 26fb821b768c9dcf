/*
 * Text view that paints its text twice: first filled in the current text colour, then outlined in
 * a configurable colour and stroke width. It draws one line of text at the left padding, centred
 * vertically, in place of the normal text layout.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {
    private int strokeColor = Color.WHITE;
    private float strokeWidth = 0;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStroke(int color, int width) {
        strokeColor = color;
        strokeWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        Paint paint = getPaint();
        float left = getPaddingLeft();
        // Centres the glyph box vertically; e.g. height 100 with font top -40 and bottom 10 gives
        // 50 - (-15) = 65.
        float baseline = getHeight() / 2 - (paint.getFontMetrics().top + paint.getFontMetrics().bottom) / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getCurrentTextColor());
        canvas.drawText(text, left, baseline, paint);

        paint.setStyle(Paint.Style.STROKE);
        // Width stays 0 until setStroke is called.
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(strokeColor);
        canvas.drawText(text, left, baseline, paint);
    }
}
