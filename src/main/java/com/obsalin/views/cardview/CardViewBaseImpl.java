/*
 * Keeps every card setting inside the RoundRectDrawable that the host holds as its background:
 * getters read it, setters write it, and changes to radius, maximum elevation or corner overlap
 * then call updatePadding so the host's minimum size and padding follow the drawable's shadow
 * padding. initialize must run first, since every other method casts the host background.
 * initStatic installs, in a static field of RoundRectDrawable, a painter that fills a rectangle
 * with selectively rounded corners.
 */
package com.obsalin.views.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

public class CardViewBaseImpl implements CardViewImpl {

    /**
     * Scratch rectangle reused by each draw of the painter from initStatic, so drawing allocates
     * nothing; the painter sits in a static field, so every draw through it shares this one
     * rectangle.
     */
    private final RectF tempRect = new RectF();

    /**
     * Throws ClassCastException if the background is some other drawable, and callers then fail
     * with NullPointerException if none is set yet.
     */
    private RoundRectDrawable getRoundRectDrawable(CardViewHost delegate) {
        return ((RoundRectDrawable) delegate.getCardBackground());
    }

    @Override
    public ColorStateList getCardBackgroundColor(CardViewHost delegate) {
        return getRoundRectDrawable(delegate).getColor();
    }

    @Override
    public float getMinWidth(CardViewHost delegate) {
        return getRoundRectDrawable(delegate).getMinWidth();
    }

    @Override
    public float getMinHeight(CardViewHost delegate) {
        return getRoundRectDrawable(delegate).getMinHeight();
    }

    @Override
    public float getRadius(CardViewHost delegate) {
        return getRoundRectDrawable(delegate).getRadius();
    }

    @Override
    public void setCardBackgroundColor(CardViewHost delegate, @Nullable ColorStateList color) {
        getRoundRectDrawable(delegate).setColor(color);
    }

    @Override
    public void setRadius(CardViewHost delegate, float radius) {
        getRoundRectDrawable(delegate).setRadius(radius);
        updatePadding(delegate);
    }

    @Override
    public void initStatic() {
        RoundRectDrawable.PAINTER = new RoundRectDrawable.RoundRectPainter() {
            /**
             * Fills the given bounds, rounding only the corners whose flag is set.
             */
            @Override
            public void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint,
                             boolean hasTopLeftShadow, boolean hasRightTopShadow,
                             boolean hasLeftBottomShadow, boolean hasRightBottomShadow) {
                final float edgeShadowTop = -cornerRadius;
                final float shadowOffset = cornerRadius * 2;
                // Distance between the centres of the two top corners; shadowSizeTopBottom is the
                // same between top and bottom corner centres. Example: bounds 100 by 60 with
                // radius 10 give 80 and 40.
                final float shadowSizeLeftRight = bounds.width() - shadowOffset;
                final float shadowSizeTopBottom = bounds.height() - shadowOffset;

                // Below one pixel of radius, arcs and edge strips are skipped and only the centre
                // rectangle is drawn.
                if (cornerRadius >= 1f) {
                    final float roundedCornerRadius = cornerRadius;
                    // A square of side 2r centred on the origin; its 180 to 270 degree pie is the
                    // upper-left quarter of a circle.
                    tempRect.set(-roundedCornerRadius, edgeShadowTop,
                            roundedCornerRadius, roundedCornerRadius);
                    final int saved = canvas.save();
                    canvas.translate(bounds.left + roundedCornerRadius,
                            bounds.top + roundedCornerRadius);
                    if (hasTopLeftShadow) {
                        canvas.drawArc(tempRect, 180f, 90f, true, paint);
                    }
                    // Each translate then 90 degree rotation moves the origin to the next corner
                    // centre clockwise and turns the frame, so the same arc covers that corner; in
                    // the example the origin goes (10,10), (90,10), (90,50), (10,50).
                    canvas.translate(shadowSizeLeftRight, 0);
                    canvas.rotate(90f);
                    if (hasRightTopShadow) {
                        canvas.drawArc(tempRect, 180f, 90f, true, paint);
                    }
                    canvas.translate(shadowSizeTopBottom, 0);
                    canvas.rotate(90f);
                    if (hasRightBottomShadow) {
                        canvas.drawArc(tempRect, 180f, 90f, true, paint);
                    }
                    canvas.translate(shadowSizeLeftRight, 0);
                    canvas.rotate(90f);
                    if (hasLeftBottomShadow) {
                        canvas.drawArc(tempRect, 180f, 90f, true, paint);
                    }
                    // Undoes the four translate and rotate pairs, so the strips below use the
                    // unrotated bounds.
                    canvas.restoreToCount(saved);

                    //draw top and bottom lines
                    canvas.drawRect(bounds.left + (hasTopLeftShadow ? roundedCornerRadius : 0), bounds.top,
                            bounds.right - (hasRightTopShadow ? roundedCornerRadius : 0),
                            bounds.top + (hasTopLeftShadow || hasRightTopShadow ? roundedCornerRadius : 0),
                            paint);
                    // Mirror of the top strip: it spans between the bottom corners that are
                    // rounded and is r tall when either is, otherwise zero tall. The centre
                    // rectangle then fills the band between the strips, 10 to 50 in the example.
                    canvas.drawRect(bounds.left + (hasLeftBottomShadow ? roundedCornerRadius : 0),
                            bounds.bottom - (hasLeftBottomShadow || hasRightBottomShadow ? roundedCornerRadius : 0),
                            bounds.right - (hasRightBottomShadow ? roundedCornerRadius : 0),
                            bounds.bottom,
                            paint);
                }

                // center
                canvas.drawRect(bounds.left, bounds.top + (hasTopLeftShadow || hasRightTopShadow ? cornerRadius : 0),
                        bounds.right, bounds.bottom - (hasLeftBottomShadow || hasRightBottomShadow ? cornerRadius : 0),
                        paint);
            }
        };
    }

    @Override
    public void updatePadding(CardViewHost delegate) {
        // Minimum sizes are rounded up, so 20.3 becomes 21, and the host applies them only when
        // they exceed its own minWidth and minHeight; the host adds its content padding to the
        // shadow padding.
        final Rect shadowPadding = new Rect();
        getRoundRectDrawable(delegate).getShadowPadding(shadowPadding);
        delegate.setMinWidthHeightInternal((int) Math.ceil(getMinWidth(delegate)), (int) Math.ceil(getMinHeight(delegate)));
        delegate.setShadowPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

    /**
     * Toggling compat padding therefore changes only the view's flag, never its padding.
     */
    @Override
    public void onCompatPaddingChanged(CardViewHost delegate) {
        // NO OP
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewHost delegate) {
        // The drawable must change first, since updatePadding reads its shadow padding.
        getRoundRectDrawable(delegate).setAddPaddingForCorners(delegate.getPreventCornerOverlap());
        updatePadding(delegate);
    }

    @Override
    public float getMaxElevation(CardViewHost delegate) {
        return getRoundRectDrawable(delegate).getMaxElevation();
    }

    @Override
    public float getElevation(CardViewHost delegate) {
        return getRoundRectDrawable(delegate).getElevation();
    }

    @Override
    public void initialize(CardViewHost delegate, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation, int shadowColor, int shadowDirection, boolean[] hasShadow, boolean[] hasCorner) {
        RoundRectDrawable background = new RoundRectDrawable(context.getResources(), backgroundColor, radius, elevation, maxElevation, shadowColor, shadowDirection, hasShadow, hasCorner);
        // Corner padding and background are set before updatePadding, which reads the drawable
        // back through the host.
        background.setAddPaddingForCorners(delegate.getPreventCornerOverlap());
        delegate.setCardBackground(background);
        updatePadding(delegate);

    }

    @Override
    public void setMaxElevation(CardViewHost delegate, float maxElevation) {
        getRoundRectDrawable(delegate).setMaxElevation(maxElevation);
        updatePadding(delegate);
    }

    @Override
    public void setElevation(CardViewHost delegate, float elevation) {
        // Unlike setMaxElevation, no padding refresh follows.
        getRoundRectDrawable(delegate).setElevation(elevation);
    }

}
