/*
 * Draws a horizontal pill-shaped bar: a full-width rounded track, then a progress rectangle from
 * the left edge whose width is progress/max of the view width. Both shapes use a corner radius of
 * half the view height. Attribute index 0 is the track colour (default gray), 3 the progress
 * colour (default blue), 2 max (default 100) and 1 the starting progress (default 0).
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;

public class CustomHorizontalProgressView extends View {

    private int trackColor;
    private int progressColor;
    private int max;
    private int progress;
    private RectF bounds;
    private Paint trackPaint;
    private Paint progressPaint;

    public CustomHorizontalProgressView(Context context) {
        this(context, null, 0);
    }

    public CustomHorizontalProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomHorizontalProgressView);
        trackColor = typedArray.getColor(0, Color.GRAY);
        progressColor = typedArray.getColor(3, Color.BLUE);
        max = typedArray.getInt(2, 100);
        progress = typedArray.getInt(1, 0);
        typedArray.recycle();

        bounds = new RectF();
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Half the height makes the ends fully round, so a 20 px tall bar has 10 px corners.
        final int radius = getHeight() / 2;

        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, trackPaint);

        // Multiplying before dividing keeps integer precision: with width 300, max 100 and
        // progress 40 the bar is 120 px; progress 1 of max 3 on 100 px gives 33 px.
        final int width = progress * getWidth() / max;
        bounds.set(0, 0, width, getHeight());
        canvas.drawRoundRect(bounds, radius, radius, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * max must be positive because onDraw divides by it. Setting it neither re-clamps progress nor
     * redraws, so set it before progress.
     */
    public void setMax(int max) {
        if (max <= 0) {
            throw new IllegalStateException();
        }

        this.max = max;
    }

    /**
     * Clamps into 0..max, so 120 with max 100 draws a full bar, then requests a redraw.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }

        this.progress = progress;
        postInvalidate();
    }
}
