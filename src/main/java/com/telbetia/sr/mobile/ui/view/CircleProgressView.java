/*
 * Draws a square circular progress indicator: a filled disc, then a track arc over the unfinished
 * part, then a round-capped progress arc clockwise from 12 o'clock. Colours come either from
 * explicit ints, set by attributes or setColors, or from theme keys looked up in the data manager;
 * applyColors chooses between the two sets. Progress is clamped to 0..max when set, and onDraw
 * converts it to degrees.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class CircleProgressView extends View {

    private int max = 100;
    private int progress = 0;
    private RectF bounds = new RectF();
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint fillPaint;
    /**
     * Theme keys, looked up only while all three explicit colours below are 0.
     */
    private String trackColorKey = "color_line_2";
    @ColorInt
    private int trackColor = 0;
    private String progressColorKey = "color_line_3";
    @ColorInt
    private int progressColor = 0;
    private String fillColorKey = "color_cell_5";
    @ColorInt
    private int fillColor = 0;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Index 1 is the progress colour, index 0 the track colour and index 2 the stroke width.
        // The colours default to 0, meaning the theme keys are used; the stroke width defaults to size_1.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyleAttr, 0);

        // A colour of 0 is treated as "not given", so the theme keys apply unless an attribute
        // supplies a non-zero colour; fillColor has no attribute and stays 0 here.
        int progressColor = typedArray.getColor(1, 0);
        int trackColor = typedArray.getColor(0, 0);
        int strokeWidth = typedArray.getDimensionPixelSize(2, getResources().getDimensionPixelOffset(R.dimen.size_1));

        typedArray.recycle();

        this.trackColor = trackColor;
        this.progressColor = progressColor;

        initPaints();

        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    private void initPaints() {
        if (isInEditMode()) {
            return;
        }

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.size_1));

        progressPaint = new Paint(trackPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(trackPaint);
        fillPaint.setStrokeWidth(0f);
        fillPaint.setStyle(Paint.Style.FILL);

        applyColors();
    }

    public void applyColors() {
        // The keys are used only when all three colours are 0. If any one is non-zero, all three
        // explicit values are used, and a 0 among them paints as fully transparent.
        if (trackColor == 0 && progressColor == 0 && fillColor == 0) {
            trackPaint.setColor(AppManager.getInstance().getDataManager().getColor(trackColorKey));
            progressPaint.setColor(AppManager.getInstance().getDataManager().getColor(progressColorKey));
            fillPaint.setColor(AppManager.getInstance().getDataManager().getColor(fillColorKey));
        } else {
            trackPaint.setColor(trackColor);
            progressPaint.setColor(progressColor);
            fillPaint.setColor(fillColor);
        }

        postInvalidate();
    }

    public void setColors(@ColorInt int trackColor, @ColorInt int progressColor, @ColorInt int fillColor) {
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        this.fillColor = fillColor;

        applyColors();
    }

    public void setColorKeys(String trackColorKey, String progressColorKey, String fillColorKey) {
        this.trackColorKey = trackColorKey;
        this.progressColorKey = progressColorKey;
        this.fillColorKey = fillColorKey;

        applyColors();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The disc sits inside the ring, with a radius of half the width minus one stroke width.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - trackPaint.getStrokeWidth(), fillPaint);
        // Integer arithmetic: with max 100 and progress 25, the progress arc covers 90° from -90,
        // and the track covers the remaining 270° starting where progress ends. Degrees truncate,
        // so 1 of 7 gives 51°.
        canvas.drawArc(bounds, progress * 360 / max - 90, 360 - progress * 360 / max, false, trackPaint);
        canvas.drawArc(bounds, -90, progress * 360 / max, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(min, min);

        if (bounds == null) {
            return;
        }

        // Insets the arc rectangle using the stroke width at measure time; a later setStrokeWidth
        // reshapes the arcs only after the next layout pass.
        bounds.set(trackPaint.getStrokeWidth() / 2.0f, trackPaint.getStrokeWidth() / 2.0f, min - trackPaint.getStrokeWidth(), min - trackPaint.getStrokeWidth());
    }

    /**
     * max must be positive because onDraw divides by it. Existing progress is not re-clamped, so
     * set max before progress.
     */
    public void setMax(int max) {
        if (max <= 0) {
            throw new IllegalStateException();
        }

        this.max = max;
    }

    /**
     * Out-of-range values are clamped, so -5 becomes 0 and 150 with max 100 becomes 100.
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

    public void setStrokeWidth(float strokeWidth) {

        // Builds the paints on demand if construction left them null.
        if (trackPaint == null || progressPaint == null) {
            initPaints();
        }

        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);

        postInvalidate();
    }

}
