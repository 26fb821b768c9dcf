/*
 * Draws a square loading indicator made of a half-circle arc in a thin stroke. onMeasure shrinks
 * the view to the smaller of its two measured sides and sizes the arc bounds from that; onDraw
 * draws the arc with the current paint. setColor recolours the arc and schedules a redraw. In the
 * layout editor no paint is created and the drawing steps are skipped.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.iflytek.hi_panda_parent.R;

public class SwipeRecyclerLoadingView extends View {
    private RectF arcBounds = new RectF();
    private Paint paint;
    private Handler handler = new Handler();

    public SwipeRecyclerLoadingView(Context context) {
        super(context);
        initPaint(context);
    }

    public SwipeRecyclerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public SwipeRecyclerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * In edit mode paint stays null. onDraw and onMeasure test isInEditMode before touching it,
     * and that is why.
     */
    private void initPaint(Context context) {
        if (isInEditMode()) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.size_1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        // Angles start at three o'clock and run clockwise, so -90 to +90 draws the right half of
        // the circle, from top to bottom.
        canvas.drawArc(arcBounds, -90f, 180f, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the view square by using the smaller side for both dimensions.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
        if (isInEditMode()) {
            return;
        }
        // With size 40 and stroke 2 the bounds are (1, 1, 38, 38): half the stroke is inset on the
        // left and top, the full stroke on the right and bottom.
        arcBounds.set(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2,
                size - paint.getStrokeWidth(), size - paint.getStrokeWidth());
    }

    /**
     * Needs a non-null paint, so it must not be called on an instance created in edit mode.
     */
    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        postInvalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
