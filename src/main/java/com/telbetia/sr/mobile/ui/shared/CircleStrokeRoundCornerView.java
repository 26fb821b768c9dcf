/*
 * Draws a filled rounded rectangle inside the padding, edged with a ring of small dots: a quarter
 * arc of dots around each corner and evenly spaced rows along each straight side. Colours and
 * sizes start from resource defaults, are overridden by XML attributes in initAttributes, and can
 * later be changed through the setters. The two Paint objects are built once in initAttributes,
 * and the colour setters keep them in step with their fields. onDraw recomputes the whole layout
 * from the current fields on every pass.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

/**
 * Circular frame rounded corners
 *
 */
public class CircleStrokeRoundCornerView extends View {
    private Paint backgroundPaint;
    private Paint circlePaint;
    private int backgroundColor = Color.parseColor("#FEF6E5");
    /**
     * Field initializers run after the View superclass constructor, so getResources is usable
     * here. These values act as fallbacks when an XML attribute is absent.
     */
    private float circleRadius = getResources().getDimensionPixelSize(R.dimen.size_2);
    private float circleSpace = getResources().getDimensionPixelSize(R.dimen.size_2);
    private int circleColor = Color.parseColor("#FFD9B2");
    private float cornerRadius = getResources().getDimensionPixelOffset(R.dimen.size_8);

    public CircleStrokeRoundCornerView(Context context) {
        super(context);

        // Load attributes
        initAttributes(null, 0);
    }

    public CircleStrokeRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load attributes
        initAttributes(attrs, 0);
    }

    public CircleStrokeRoundCornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        initAttributes(attrs, defStyle);
    }

    /**
     * Initialize the control. This code is in a separate method so that it can be
     * called from all constructors.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.CircleStrokeRoundCornerView,
                defStyle, 0);
        // Index 0 feeds the background colour, 1 the circle colour, 2 the radius, 3 the spacing
        // and 4 the corner radius. Each read falls back to the field's current default.
        backgroundColor = typedArray.getColor(0, backgroundColor);
        circleRadius = typedArray.getDimension(2, circleRadius);
        circleSpace = typedArray.getDimension(3, circleSpace);
        circleColor = typedArray.getColor(1, circleColor);
        cornerRadius = typedArray.getDimension(4, cornerRadius);
        // The TypedArray must not be read after recycle, so every attribute is copied out first.
        typedArray.recycle();

        // Set up a default Paint object background
        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Set up a default Paint object circle
        circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Get padding
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Draw background
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        // Everything below is placed inside this padded box, bounded by l, t, r and b.
        int contentHeight = getHeight() - paddingTop - paddingBottom;
        float l = paddingLeft;
        float t = paddingTop;
        float r = paddingLeft + contentWidth;
        float b = paddingTop + contentHeight;
        canvas.drawRoundRect(l, t, r, b, cornerRadius, cornerRadius, backgroundPaint);

        // Calculate rotation angle
        double angle = 2 * Math.asin((2 * circleRadius + circleSpace) / 2 / (cornerRadius - circleRadius));
        // p = 2·circleRadius + circleSpace is the centre-to-centre pitch. Corner dots sit on an
        // arc of radius R' = cornerRadius − circleRadius so they touch the rounded edge, and angle
        // is the arc step whose chord equals p. nAngle counts the steps that fit in a quarter
        // turn, plus one. With radius 2, space 2 and corner 8: p = 6, R' = 6, angle = 2·asin(0.5)
        // = π/3, nAngle = floor(1.571/1.047) + 1 = 2.
        int nAngle = (int) ((Math.PI / 2) / angle) + 1;
        // Splits the unused part of the quarter turn evenly between both ends of the arc: (π/2 −
        // π/3)/2 = π/12 ≈ 0.262 in the example.
        double startAngle = ((Math.PI / 2) - (nAngle - 1) * angle) / 2;
        // At each end, this is the pitch minus the arc length R'·startAngle from where the arc
        // meets a straight side to the nearest corner dot, doubled for the two ends. In the
        // example: (6 − 1.571)·2 ≈ 8.86.
        float border = (float) (2 * circleRadius + circleSpace - (cornerRadius - circleRadius) * startAngle) * 2;
        // Side dots that fit between the corner arcs, plus one for the first. With width 100 in
        // the example: (100 − 8.86 − 16)/6 ≈ 12.5, giving 13 dots.
        int horizontal = (int) ((contentWidth - border - cornerRadius * 2) / (2 * circleRadius + circleSpace)) + 1;
        int vertical = (int) ((contentHeight - border - cornerRadius * 2) / (2 * circleRadius + circleSpace)) + 1;
        // Offset of the first dot centre that centres the row or column: (100 − 6·12)/2 = 14 in
        // the example.
        float hStart = (contentWidth - (2 * circleRadius + circleSpace) * (horizontal - 1)) / 2;
        float vStart = (contentHeight - (2 * circleRadius + circleSpace) * (vertical - 1)) / 2;

        // Draw the first 1/4 circle
        float oxLT = l + cornerRadius;
        // The angle is measured from the horizontal, so dots run from the left side up toward the
        // top edge.
        float oyLT = t + cornerRadius;
        double angleTemp = startAngle;
        for (int i = 0; i < nAngle; i++) {
            float cx = (float) (oxLT - (cornerRadius - circleRadius) * Math.cos(angleTemp));
            float cy = (float) (oyLT - (cornerRadius - circleRadius) * Math.sin(angleTemp));
            canvas.drawCircle(cx, cy, circleRadius, circlePaint);
            angleTemp += angle;
        }

        // Draw the second 1/4 circle
        float oxRT = r - cornerRadius;
        // Swapping sin and cos measures the angle from the vertical, so dots run from the top edge
        // toward the right side.
        float oyRT = t + cornerRadius;
        angleTemp = startAngle;
        for (int i = 0; i < nAngle; i++) {
            float cx = (float) (oxRT + (cornerRadius - circleRadius) * Math.sin(angleTemp));
            float cy = (float) (oyRT - (cornerRadius - circleRadius) * Math.cos(angleTemp));
            canvas.drawCircle(cx, cy, circleRadius, circlePaint);
            angleTemp += angle;
        }

        // Draw top circles
        float cxTop = hStart;
        // Centres sit one radius below the top edge so the dots touch it; x offsets are relative
        // to l.
        for (int i = 0; i < horizontal; i++) {
            canvas.drawCircle(l + cxTop, t + circleRadius, circleRadius, circlePaint);
            cxTop += 2 * circleRadius + circleSpace;
        }

        // Draw the bottom circles
        float cxBottom = hStart;
        for (int i = 0; i < horizontal; i++) {
            canvas.drawCircle(l + cxBottom, b - circleRadius, circleRadius, circlePaint);
            cxBottom += 2 * circleRadius + circleSpace;
        }

        // Draw the third 1/4 circle
        float oxLB = l + cornerRadius;
        // Mirrors the top-left arc downward, using its own angle counter.
        float oyLB = b - cornerRadius;
        double angleTemp1 = startAngle;
        for (int i = 0; i < nAngle; i++) {
            float cx = (float) (oxLB - (cornerRadius - circleRadius) * Math.cos(angleTemp1));
            float cy = (float) (oyLB + (cornerRadius - circleRadius) * Math.sin(angleTemp1));
            canvas.drawCircle(cx, cy, circleRadius, circlePaint);
            angleTemp1 += angle;
        }

        // Draw the fourth 1/4 circle
        float oxRB = r - cornerRadius;
        // This loop advances startAngle itself; nothing after it reads startAngle, so any new code
        // needing it must come before this loop.
        float oyRB = b - cornerRadius;
        for (int i = 0; i < nAngle; i++) {
            float cx = (float) (oxRB + (cornerRadius - circleRadius) * Math.sin(startAngle));
            float cy = (float) (oyRB + (cornerRadius - circleRadius) * Math.cos(startAngle));
            canvas.drawCircle(cx, cy, circleRadius, circlePaint);
            startAngle += angle;
        }

        float cyRight = vStart;

        // Draw the right circle
        for (int i = 0; i < vertical; i++) {
            // Centres sit one radius in from the right edge, with y offsets relative to t.
            canvas.drawCircle(r - circleRadius, t + cyRight, circleRadius, circlePaint);
            cyRight = cyRight + circleRadius * 2 + circleSpace;
        }

        // Draw the left circle
        float cyLeft = vStart;
        for (int i = 0; i < vertical; i++) {
            canvas.drawCircle(l + circleRadius, t + cyLeft, circleRadius, circlePaint);
            cyLeft = cyLeft + circleRadius * 2 + circleSpace;
        }
    }

    /**
     * Set the background color from a configured color key
     *
     * @param attributeName key of the configured color
     */
    public void setBackgroundColor(String attributeName) {
        // Looks the colour up by key through the app data manager and updates the paint. This
        // String overload leaves View.setBackgroundColor(int) untouched.
        backgroundColor = AppManager.getInstance().getDataManager().getColor(attributeName);
        backgroundPaint.setColor(backgroundColor);
    }

    /**
     * Set the circle color
     *
     * @param color the color of the circles
     */
    public void setCircleColor(@ColorInt int color) {
        circleColor = color;
        circlePaint.setColor(circleColor);
    }

    /**
     * Set the circular radius
     *
     * @param resId the resource id of circular radius
     */
    public void setCircleRadius(@DimenRes int resId) {
        // Dimension setters only change the field; the new value is read when onDraw next runs.
        circleRadius = getResources().getDimensionPixelSize(resId);
    }

    /**
     * Set the circular line spacing
     *
     * @param resId the resource id of circular line spacing
     */
    public void setCircleSpace(@DimenRes int resId) {
        circleSpace = getResources().getDimensionPixelSize(resId);
    }

    /**
     * Set the round corner radius
     *
     * @param resId the resource id of round corner radius
     */
    public void setCornerRadius(@DimenRes int resId) {
        cornerRadius = getResources().getDimensionPixelSize(resId);
    }
}
