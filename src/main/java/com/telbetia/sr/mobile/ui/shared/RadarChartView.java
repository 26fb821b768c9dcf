/*
 * Draws a square radar chart: concentric grid polygons, one spoke per dimension, and a filled
 * polygon for each series. setDimensions must come before addSeries, which scales raw values by
 * each dimension's maxValue to fractions that drawSeries maps onto the radius. onMeasure fixes the
 * radius that onDraw uses, and onDraw rotates the canvas about the centre according to the rotate
 * mode, then draws grid, axes and series in that order. The polygon and series helpers set the
 * shared Paint's color and style just before drawing, and drawAxes draws with whatever state they
 * left.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class RadarChartView extends View {

    /**
     * One axis of the chart; maxValue is the raw value that reaches the outer edge.
     */
    public static class Dimension {
        private String name;
        private int maxValue;

        public Dimension(String name, int maxValue) {
            this.name = name;
            this.maxValue = maxValue;
        }
    }

    private static class Series {
        private int dimensionIndex;
        /**
         * Fractions of each dimension's maxValue, one per dimension and in dimension order.
         */
        private float[] values;
        @ColorInt
        private int fillColor;
        @ColorInt
        private int strokeColor;

        public Series(int dimensionIndex, float[] values, int fillColor, int strokeColor) {
            this.dimensionIndex = dimensionIndex;
            this.values = values;
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
        }
    }
    private static final int MODE_NONE = 0;
    private static final int MODE_ANIMATE = 1;
    private static final int MODE_ROTATED = 2;

    private static final int DEFAULT_SIDES = 3;
    private static final int DEFAULT_SIZE = 100;

    private static final int BLACK = 0xFF000000;
    private static final int GRAY = 0xFF888888;

    private int pointRadius;
    private int pointColor;
    private int radius;
    /**
     * Colours of the grid rings from outermost to innermost; the length is the number of rings.
     */
    private int[] gridLevels;

    private ArrayList<Series> series;

    private Paint paint;

    private Dimension[] dimensions;
    private int gridSpacing;
    private int gridStep;
    private int rotateMode = MODE_NONE;

    private float rotation;

    /**
     * Distance from the centre that a value of 0 maps to.
     */
    private int minDimension;

    @ColorInt
    private int outlineColor;

    public RadarChartView(Context context) {
        super(context);
        init();
    }

    public RadarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RadarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private boolean hasNoDimensions() {
        return dimensions == null || dimensions.length == 0;
    }

    private void drawAxes(Canvas canvas, float centerX, float centerY, float radius, int sides) {
        canvas.save();

        // One spoke is drawn straight up from the centre, and the canvas is turned by 360/sides
        // degrees between draws, so all spokes share one line. The canvas state is restored
        // afterwards.
        float posX = centerX, posY = centerY - radius;
        float unitAngle = 360f / sides;

        for (int i = 0; i < sides; i++) {
            canvas.drawLine(centerX, centerY, posX, posY, paint);
            canvas.rotate(unitAngle, centerX, centerY);
        }
        canvas.restore();
    }

    private void drawPolygonOutline(Canvas canvas, float centerX, float centerY, float radius,
                                    int sides) {
        double baseAngle = -Math.PI / 2;
        float posX, posY;
        Path path = new Path();

        for (int i = 0; i < sides; i++) {
            double angle = i * Math.PI * 2 / sides + baseAngle;
            posX = radius * (float) Math.cos(angle) + centerX;
            posY = radius * (float) Math.sin(angle) + centerY;

            if (i == 0) {
                path.moveTo(posX, posY);
            } else {
                path.lineTo(posX, posY);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawSeries(Canvas canvas, float centerX, float centerY, float radius, int sides,
                            float[] values, int strokeColor, int fillColor) {
        double baseAngle = -Math.PI / 2;
        float posX, posY;
        Path path = new Path();

        for (int i = 0; i < sides; i++) {
            // A vertex sits at minDimension plus the value's share of the rest of the radius: with
            // radius 100, minDimension 20 and value 0.5, it lies 20 + 80 * 0.5 = 60 px out.
            float offset = minDimension + (radius - minDimension) * values[i];
            // Angles start at -π/2, the top, and grow clockwise on screen because y points down.
            double angle = i * Math.PI * 2 / sides + baseAngle;
            posX = centerX + offset * (float) Math.cos(angle);
            posY = centerY + (minDimension + (radius - minDimension) * values[i]) * (float) Math.sin(angle);

            if (i == 0) {
                path.moveTo(posX, posY);
            } else {
                path.lineTo(posX, posY);
            }

            if (pointRadius != 0) {
                paint.setColor(pointColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(posX, posY, pointRadius, paint);
            }
        }

        path.close();

        // The fill is drawn first so the stroke lies on top of the fill's edge.
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    private void drawPolygonStroke(Canvas canvas, float centerX, float centerY, float radius,
                                   int sides, @ColorInt int color) {
        double baseAngle = -Math.PI / 2;
        float posX, posY;
        Path path = new Path();

        for (int i = 0; i < sides; i++) {
            double angle = i * Math.PI * 2 / sides + baseAngle;
            posX = radius * (float) Math.cos(angle) + centerX;
            posY = radius * (float) Math.sin(angle) + centerY;

            if (i == 0) {
                path.moveTo(posX, posY);
            } else {
                path.lineTo(posX, posY);
            }
        }

        path.close();

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    private void drawDimensionLabels(Canvas canvas, float centerX, float centerY) {
        for (int i = 0; i < dimensions.length; i++) {
        }
    }

    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Under UNSPECIFIED the view asks for 100 px. Under AT_MOST and EXACTLY it takes the full
        // offered size.
        int result = DEFAULT_SIZE;
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            result = size;
        }
        return result;
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default grid has three rings, with the outer one black and the inner ones gray.
        gridLevels = new int[3];
        gridLevels[0] = BLACK;
        for (int i = 1; i < gridLevels.length; i++) {
            gridLevels[i] = GRAY;
        }

        series = new ArrayList<>();

        disableRotationAnimation();
    }

    public void addSeries(int dimensionIndex, int fillColor, int strokeColor, int... values) {
        if (hasNoDimensions()) {
            throw new IllegalStateException("should set dimensions first!");
        } else if (values == null || values.length != dimensions.length) {
            throw new IllegalArgumentException("values and dimensions size not match!");
        }

        // Each value becomes value / maxValue: 30 on a dimension with maxValue 60 becomes 0.5.
        // Float division means maxValue 0 yields Infinity, or NaN for a value of 0, rather than an
        // exception.
        float[] newValues = new float[values.length];

        for (int i = 0; i < newValues.length; i++) {
            newValues[i] = values[i] / (float) (dimensions[i].maxValue);
        }

        series.add(new Series(dimensionIndex, newValues, fillColor, strokeColor));
        postInvalidate();
    }

    public void clearSeries() {
        series.clear();
    }

    public void enableRotationAnimation() {
        rotateMode = MODE_ANIMATE;
    }

    public void disableRotationAnimation() {
        rotateMode = MODE_NONE;
    }

    /**
     * @param baseColor       基底颜色。一般为black。
     * @param gridLevelsCount 网格等级数目。
     * @param gridColor       网格颜色。一般为gray。
     */
    public void setGridLevels(int baseColor, int gridLevelsCount, int gridColor) {
        // The array holds gridLevelsCount + 1 rings, the base ring plus the grid rings, so
        // setGridLevels(black, 2, gray) gives one black and two gray rings.
        gridLevels = new int[gridLevelsCount + 1];
        gridLevels[0] = baseColor;

        if (gridLevelsCount > 0) {
            for (int i = 1; i < gridLevels.length; i++) {
                gridLevels[i] = gridColor;
            }
        }
    }

    /**
     * @param pointRadius 点半径。
     * @param pointColor  点颜色。
     */
    public void setPointStyle(int pointRadius, int pointColor) {
        this.pointRadius = pointRadius;
        this.pointColor = pointColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dimensions == null || dimensions.length == 0) {
            return;
        }

        switch (rotateMode) {
            case MODE_NONE:
                rotation = 0f;
                break;

            case MODE_ANIMATE:
                // The offset is half the angle between spokes: five dimensions give 36°, halfway
                // between two 72° spokes.
                rotation = 180f / dimensions.length;
                break;

            // Keeps the angle stored by setRotateDegrees.
            case MODE_ROTATED:

                break;
        }

        // Centre is radius + 1 on both axes: a 201 px view gives radius 100 and centre (101, 101).
        int fo = radius;
        canvas.save();
        canvas.rotate(rotation, fo + 1, fo + 1);

        if (gridLevels != null && gridLevels.length != 0) {
            for (int i = 0; i < gridLevels.length; i++) {
                // Ring i has radius radius * (n - i) / n, so with three rings and radius 100 they
                // measure 100, 66.7 and 33.3, outermost first.
                drawPolygonStroke(canvas, fo + 1, fo + 1,
                        radius * ((float) (gridLevels.length - i) / gridLevels.length), dimensions.length, gridLevels[i]);
            }
        }

        drawAxes(canvas, fo + 1, fo + 1, radius, dimensions.length);

        for (Series s : series) {
            drawSeries(canvas, fo + 1, fo + 1, radius, dimensions.length,
                    s.values, s.fillColor, s.strokeColor);

        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = Math.min(
                measureSize(widthMeasureSpec),
                measureSize(heightMeasureSpec)
        );

        // The view is always square, using the smaller of the two measured sizes.
        radius = (size - 1) / 2;
        setMeasuredDimension(size, size);
    }

    public void setDimensions(Dimension[] dimensions) {
        this.dimensions = dimensions;
    }

    public void setMinDimensionValue(int minDimension) {
        this.minDimension = minDimension;
    }

    /**
     * Switches to a fixed rotation that onDraw leaves unchanged.
     */
    public void setRotateDegrees(float rotation) {
        rotateMode = MODE_ROTATED;
        this.rotation = rotation;
    }
}
