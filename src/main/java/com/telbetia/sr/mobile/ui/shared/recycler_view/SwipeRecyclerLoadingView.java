/*
 * Draws a spinner as a stroked half-circle arc inside a square view. Setting a color starts the
 * rotation. The constructors build the Paint, onMeasure squares the view and fits the arc bounds
 * to the stroke width, and onDraw paints the arc. In the layout editor no Paint is created, and
 * the bounds and drawing steps are both skipped, so the view stays blank there.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.ColorInt;

import com.telbetia.sr.mobile.R;

public class SwipeRecyclerLoadingView extends View {
    private Paint paint;
    private RectF arcBounds = new RectF();
    private android.os.Handler handler = new android.os.Handler();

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
     * set loading color
     *
     * @param color
     */
    public void setColor(@ColorInt int color) {
        paint.setColor(color);

        postInvalidate();

        // Posting delays the start of the rotation to a later pass of the looper on the thread
        // that built the view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.image_rotate);

                startAnimation(rotateAnimation);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Keeps the smaller side so the arc stays circular, e.g. a measured 48x30 becomes 30x30.
        int size = Math.min(width, height);

        setMeasuredDimension(size, size);

        // paint is null in edit mode, so the bounds step below must not run there.
        if (isInEditMode()) {
            return;
        }

        // Insets the top-left by half the stroke so the stroke is not clipped, e.g. a 2 px stroke
        // with size 30 gives bounds from 1,1 to 28,28.
        arcBounds.set(
                paint.getStrokeWidth() / 2,
                paint.getStrokeWidth() / 2,
                size - paint.getStrokeWidth(),
                size - paint.getStrokeWidth()
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        // Canvas angles run clockwise from three o'clock, so -90 starts at the top and a sweep of
        // 180 draws the right half.
        float startAngle = -90;

        float sweepAngle = 180;

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    /**
     * init Paint by given Context
     *
     * @param context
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
}
