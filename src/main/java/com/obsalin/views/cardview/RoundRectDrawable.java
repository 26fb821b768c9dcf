package com.obsalin.views.cardview;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Card background: a rounded rectangle in the card colour with a shadow fading out around it.
 * Each side can have its shadow switched off and each corner can be square. The shadow takes up
 * maxElevation pixels outside the card on every side that has one, and elevation of those pixels
 * are drawn. The card itself is filled through PAINTER, which CardViewBaseImpl installs.
 */
class RoundRectDrawable extends Drawable {

    /**
     * Fills the card's rounded rectangle; the four flags say which corners are rounded, in the
     * order top-left, top-right, bottom-left, bottom-right.
     */
    interface RoundRectPainter {
        void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint,
                  boolean hasTopLeftCorner, boolean hasTopRightCorner,
                  boolean hasBottomLeftCorner, boolean hasBottomRightCorner);
    }

    /**
     * When null, draw() falls back to a plain rounded rectangle with all corners rounded.
     */
    static RoundRectPainter PAINTER;

    /**
     * cos(45°): how far a corner arc lies inside its square corner, used for corner padding.
     */
    private static final double COS_45 = Math.cos(Math.toRadians(45));

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF cardBounds = new RectF();
    private ColorStateList background;
    private float radius;
    private float elevation;
    private float maxElevation;
    private final int shadowColor;
    private final int shadowDirection;
    /** left, top, right, bottom */
    private final boolean[] hasShadow;
    /** top-left, top-right, bottom-right, bottom-left */
    private final boolean[] hasCorner;
    private boolean addPaddingForCorners = true;

    RoundRectDrawable(Resources resources, ColorStateList backgroundColor, float radius, float elevation,
                      float maxElevation, int shadowColor, int shadowDirection, boolean[] hasShadow, boolean[] hasCorner) {
        this.radius = Math.max(0f, radius);
        this.elevation = Math.max(0f, elevation);
        // The maximum is raised to at least the elevation, so the shadow always fits the reserved
        // room.
        this.maxElevation = Math.max(this.elevation, maxElevation);
        this.shadowColor = shadowColor;
        this.shadowDirection = shadowDirection;
        this.hasShadow = hasShadow.clone();
        this.hasCorner = hasCorner.clone();
        setBackgroundColor(backgroundColor);
    }

    private void setBackgroundColor(@Nullable ColorStateList color) {
        background = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        // The state at construction time picks the first colour; onStateChange follows later
        // states.
        paint.setColor(background.getColorForState(getState(), background.getDefaultColor()));
    }

    void setColor(@Nullable ColorStateList color) {
        setBackgroundColor(color);
        invalidateSelf();
    }

    ColorStateList getColor() {
        return background;
    }

    float getRadius() {
        return radius;
    }

    void setRadius(float radius) {
        radius = Math.max(0f, radius);
        if (this.radius != radius) {
            this.radius = radius;
            // Card bounds depend only on maxElevation, but the radius changes the drawn shape, so
            // it is recomputed here as well.
            updateCardBounds(getBounds());
            invalidateSelf();
        }
    }

    float getElevation() {
        return elevation;
    }

    void setElevation(float elevation) {
        // Clamped to 0..maxElevation; card bounds are unchanged because the reserved room follows
        // maxElevation only.
        this.elevation = Math.min(Math.max(0f, elevation), maxElevation);
        invalidateSelf();
    }

    float getMaxElevation() {
        return maxElevation;
    }

    /**
     * The base elevation is lowered to stay within the new maximum.
     */
    void setMaxElevation(float maxElevation) {
        this.maxElevation = Math.max(0f, maxElevation);
        if (elevation > this.maxElevation) {
            elevation = this.maxElevation;
        }
        // The reserved room changes with the maximum, so the card rectangle shrinks or grows
        // inside the bounds.
        updateCardBounds(getBounds());
        invalidateSelf();
    }

    void setAddPaddingForCorners(boolean addPaddingForCorners) {
        this.addPaddingForCorners = addPaddingForCorners;
        // The flag only affects getShadowPadding, not the card rectangle.
        invalidateSelf();
    }

    /**
     * Room the shadow needs on each side, plus, when corner padding is on, how far the corner arcs
     * reach into the card, so content stays clear of them.
     */
    void getShadowPadding(Rect into) {
        // Radius 10 gives ceil((1 - 0.707) * 10) = 3 extra pixels on every side.
        int corner = addPaddingForCorners ? (int) Math.ceil((1 - COS_45) * radius) : 0;
        into.set(shadowInset(0) + corner, shadowInset(1) + corner, shadowInset(2) + corner, shadowInset(3) + corner);
    }

    float getMinWidth() {
        return 2 * radius + shadowInset(0) + shadowInset(2);
    }

    float getMinHeight() {
        return 2 * radius + shadowInset(1) + shadowInset(3);
    }

    private int shadowInset(int side) {
        // Rounded up to whole pixels: maxElevation 4.2 reserves 5 pixels on each shadowed side.
        return hasShadow[side] ? (int) Math.ceil(maxElevation) : 0;
    }

    private void updateCardBounds(Rect bounds) {
        cardBounds.set(bounds.left + shadowInset(0), bounds.top + shadowInset(1),
                bounds.right - shadowInset(2), bounds.bottom - shadowInset(3));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateCardBounds(bounds);
    }

    @Override
    public boolean isStateful() {
        return background.isStateful() || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = background.getColorForState(state, background.getDefaultColor());
        if (paint.getColor() != color) {
            paint.setColor(color);
            // True tells the framework to redraw with the new colour.
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is drawn before the card so the card covers the solid inner part of the
        // corner wedges.
        if (elevation > 0f && Color.alpha(shadowColor) > 0) {
            int saved = canvas.save();
            // Direction 1 lets the shadow fall downward: it is moved down by half its size.
            if (shadowDirection == 1) {
                canvas.translate(0, elevation / 2f);
            }
            drawShadow(canvas);
            canvas.restoreToCount(saved);
        }
        if (PAINTER != null) {
            // hasCorner is stored TL, TR, BR, BL but the painter takes TL, TR, BL, BR, hence
            // indexes 3 then 2.
            PAINTER.draw(canvas, cardBounds, radius, paint, hasCorner[0], hasCorner[1], hasCorner[3], hasCorner[2]);
        } else {
            canvas.drawRoundRect(cardBounds, radius, radius, paint);
        }
    }

    /**
     * Edges fade linearly from the shadow colour to transparent over elevation pixels; each corner
     * between two shadowed sides fades radially, around the arc's centre for a rounded corner or
     * around the corner point for a square one.
     */
    private void drawShadow(Canvas canvas) {
        final float size = elevation;
        final int start = shadowColor;
        // Same colour with zero alpha, so the fade changes only transparency and does not shift
        // the hue.
        final int end = shadowColor & 0x00ffffff;
        final RectF c = cardBounds;
        float[] cornerR = new float[4];
        for (int i = 0; i < 4; i++) {
            cornerR[i] = hasCorner[i] ? radius : 0f;
        }
        // left edge, between the top-left and bottom-left corners
        if (hasShadow[0]) {
            shadowPaint.setShader(new LinearGradient(c.left, 0, c.left - size, 0, start, end, Shader.TileMode.CLAMP));
            // Edge strips stop where the corner arcs start so they do not overlap the corner
            // shadows.
            canvas.drawRect(c.left - size, c.top + cornerR[0], c.left, c.bottom - cornerR[3], shadowPaint);
        }
        if (hasShadow[1]) {
            shadowPaint.setShader(new LinearGradient(0, c.top, 0, c.top - size, start, end, Shader.TileMode.CLAMP));
            canvas.drawRect(c.left + cornerR[0], c.top - size, c.right - cornerR[1], c.top, shadowPaint);
        }
        if (hasShadow[2]) {
            shadowPaint.setShader(new LinearGradient(c.right, 0, c.right + size, 0, start, end, Shader.TileMode.CLAMP));
            canvas.drawRect(c.right, c.top + cornerR[1], c.right + size, c.bottom - cornerR[2], shadowPaint);
        }
        if (hasShadow[3]) {
            shadowPaint.setShader(new LinearGradient(0, c.bottom, 0, c.bottom + size, start, end, Shader.TileMode.CLAMP));
            canvas.drawRect(c.left + cornerR[3], c.bottom, c.right - cornerR[2], c.bottom + size, shadowPaint);
        }
        // corners: top-left (left+top), top-right (top+right), bottom-right (right+bottom),
        // bottom-left (bottom+left)
        drawCornerShadow(canvas, hasShadow[0] && hasShadow[1], c.left + cornerR[0], c.top + cornerR[0], cornerR[0], 180f, size, start, end);
        drawCornerShadow(canvas, hasShadow[1] && hasShadow[2], c.right - cornerR[1], c.top + cornerR[1], cornerR[1], 270f, size, start, end);
        drawCornerShadow(canvas, hasShadow[2] && hasShadow[3], c.right - cornerR[2], c.bottom - cornerR[2], cornerR[2], 0f, size, start, end);
        drawCornerShadow(canvas, hasShadow[3] && hasShadow[0], c.left + cornerR[3], c.bottom - cornerR[3], cornerR[3], 90f, size, start, end);
        shadowPaint.setShader(null);
    }

    private void drawCornerShadow(Canvas canvas, boolean draw, float cx, float cy, float r, float startAngle,
                                  float size, int start, int end) {
        if (!draw) {
            return;
        }
        float outer = r + size;
        // The colour stays solid to the arc and fades beyond it: r = 8 and size = 4 give outer 12
        // and a fade from 0.667 to 1. A square corner has r = 0 and fades from the corner point.
        float inner = r / outer;
        shadowPaint.setShader(new RadialGradient(cx, cy, outer, new int[]{start, start, end},
                new float[]{0f, inner, 1f}, Shader.TileMode.CLAMP));
        canvas.drawArc(new RectF(cx - outer, cy - outer, cx + outer, cy + outer), startAngle, 90f, true, shadowPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Both paints take the alpha, so card and shadow fade together.
        paint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
