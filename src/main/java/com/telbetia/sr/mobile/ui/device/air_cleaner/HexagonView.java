/*
 * Draws a hexagon outline with a pointed top and bottom, sized to fill the view. The stroke width
 * and colour come from resources when the view is built, onSizeChanged stores the view size, and
 * onDraw traces a six-point path through that size.
 */
package com.telbetia.sr.mobile.ui.device.air_cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;

public class HexagonView extends View {

    private float strokeWidth;
    private int strokeColor;
    private Paint strokePaint;
    private int viewWidth;
    private int viewHeight;

    public HexagonView(Context context) {
        this(context,null);

    }

    public HexagonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public HexagonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both values must be read before initPaint, which copies them into the paint.
        strokeWidth=getResources().getDimensionPixelSize(R.dimen.size_5);

        strokeColor=getResources().getColor(R.color.color_hexagon);


        initPaint();
    }

    /**
     * Vertices are at the top centre, the left edge at a quarter and three quarters of the height,
     * the bottom centre, and the right edge at the same heights. For example, a 100 by 120 view
     * with a stroke of 10 gives (50,5), (5,30), (5,90), (50,115), (95,90), (95,30).
     */
    private void drawHexagon(Canvas canvas, Paint paint) {
        float width = strokeWidth * .5f + 0;// 向内偏移半个描边宽度，防止描边被裁切
        float height = strokeWidth * .5f + 0;
        
        Path path = new Path();
        path.moveTo(viewWidth * .5f, height);
        path.lineTo(width, viewHeight * .25f);
        path.lineTo(width, viewHeight * .75f);
        path.lineTo(viewWidth * .5f, viewHeight - strokeWidth * .5f);
        path.lineTo(viewWidth - strokeWidth * .5f, viewHeight * .75f);
        path.lineTo(viewWidth - strokeWidth * .5f, viewHeight * .25f);
        path.lineTo(viewWidth * .5f, height);
        path.close();

        canvas.drawPath(path, paint);
    }

    private void initPaint() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHexagon(canvas, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change both values are zero, so any earlier draw collapses every
        // point to the corner inset.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
