/*
 * Draws its single line of text itself, in two passes over the same spot: first a fill in the
 * current text color, then an outline in the color and width given to setStroke. super.onDraw is
 * not called, so only these two passes appear.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描边文字标签
 */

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

    public void setStroke(int strokeColor, int strokeWidth) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = this.getText().toString();
        Paint paint = this.getPaint();
        float left = this.getPaddingLeft();
        // This baseline centres the glyph box vertically. With height 100, font metrics top -30
        // and bottom 8, it is 50 - (-22)/2 = 61. getHeight()/2 is integer division, so an odd
        // height drops half a pixel. The text starts at the left padding whatever the gravity.
        float top = getHeight()/2 - (paint.getFontMetrics().top + paint.getFontMetrics().bottom)/2;

        //描边
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.getCurrentTextColor());
        canvas.drawText(text, left, top, paint);

        // The outline pass comes second so that it lies over the fill. Both passes change the
        // view's own paint, and the next draw sets the style back to FILL first. In Paint, a
        // stroke width of 0 means a hairline, so an outline is drawn even before setStroke is
        // called.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(strokeColor);
        canvas.drawText(text, left, top, paint);
    }

}
