/*
 * Vertical dashed line that fills its width. Each dash is a stroke as wide as the view, drawn down
 * its centre, with the colour, dash length and gap taken from attributes.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;

public class VerticalDashLine extends View {

    private final Paint dashPaint;
    private final int dashLength;
    private final int gapLength;

    public VerticalDashLine(Context context) {
        this(context, null);
    }

    public VerticalDashLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDashLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VerticalDashLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Colour, dash and gap all default to 0, so nothing is drawn until both lengths are set.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VerticalDashLine, defStyleAttr, 0);
        int color = a.getColor(0, 0);
        dashLength = a.getDimensionPixelSize(1, 0);
        gapLength = a.getDimensionPixelSize(2, 0);
        a.recycle();
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(color);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dashLength <= 0 || gapLength <= 0) {
            return;
        }
        int width = getWidth();
        dashPaint.setStrokeWidth(width);

        int x = width / 2;
        int y = 0;
        // Dashes start at the top and repeat every dash plus gap; e.g. height 50, dash 10 and gap
        // 5 draw at 0, 15, 30 and 45, the last reaching 55, past the bottom.
        while (y < getHeight()) {
            canvas.drawLine(x, y, x, y + dashLength, dashPaint);
            y += dashLength + gapLength;
        }
    }
}
