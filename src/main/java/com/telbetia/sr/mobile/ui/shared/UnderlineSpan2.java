/*
 * A replacement span that draws a line along the bottom of its text. It draws the text itself only
 * when showText is set, otherwise leaving blank space of the same width. getSize measures the text
 * and stores the width that draw later uses as the line length.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

/**
 * Draws an underline below the text, optionally drawing the text itself
 */
public class UnderlineSpan2 extends ReplacementSpan {
    private int textWidth;
    private final boolean showText;

    public UnderlineSpan2(boolean showText) {
        super();
        this.showText = showText;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (showText) {
            canvas.drawText(String.valueOf(text.subSequence(start, end)), x, y, paint);
        }
        // Sets the stroke width on the paint passed in by the layout, then draws the line at the
        // bottom of the line box.
        paint.setStrokeWidth(AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_1));
        canvas.drawLine(x, bottom, x + textWidth, bottom, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
        // Copying the paint's own metrics keeps the line height the same as for unspanned text.
        if (fm != null) {
            fm.ascent = textFm.ascent;
            fm.bottom = textFm.bottom;
            fm.descent = textFm.descent;
            fm.leading = textFm.leading;
            fm.top = textFm.top;
        }
        textWidth = (int) paint.measureText(String.valueOf(text.subSequence(start, end)));
        return textWidth;
    }
}
