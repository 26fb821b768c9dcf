/*
 * Draws the outline of a pointy-topped hexagon that fills the view, using one stroke paint whose
 * width and colour come from resources. onSizeChanged records the measured size, and onDraw
 * rebuilds the path from it on every draw.
 */
package com.iflytek.hi_panda_parent.ui.device.air_cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;

/**
 * 绘制六边形的空心view
 */

public class HexagonView extends View {
    /**
     * Both stay 0 until the first onSizeChanged call.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Field initializers run after the View super constructor and before initPaint, so resources
     * are already available and initPaint sees these values.
     */
    private float strokeWidth =getResources().getDimensionPixelSize(R.DimenRes2.size_5);
    private int strokeColor = getResources().getColor(R.ColorRes2.color_hexagon);
    private Paint strokePaint;

    public HexagonView(Context context) {
        this(context,null);
    }

    public HexagonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HexagonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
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
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }





    private void drawHexagon(Canvas canvas, Paint paint) {
        // Vertices are inset by half the stroke width because a stroke is centred on its path;
        // this keeps the full stroke inside the view.
        float start = 0 + strokeWidth * 0.5f;
        float left = start;
        float top = start;
        Path path = new Path();
        // From the top centre the path goes through the left side at 25 and 75 percent of the
        // height, then the bottom centre, then the right side. For example, a 100-pixel-wide view
        // with a 10-pixel stroke puts the left and right edges at 5 and 95.
        path.moveTo(viewWidth * 0.5f, top);
        path.lineTo(left, viewHeight * 0.25f);
        path.lineTo(left, viewHeight * 0.75f);
        path.lineTo(viewWidth * 0.5f, viewHeight - strokeWidth * 0.5f);
        path.lineTo(viewWidth - strokeWidth * 0.5f, viewHeight * 0.75f);
        path.lineTo(viewWidth - strokeWidth * 0.5f, viewHeight * 0.25f);
        path.lineTo(viewWidth * 0.5f, top);
        path.close();
        canvas.drawPath(path,paint);
    }
}
