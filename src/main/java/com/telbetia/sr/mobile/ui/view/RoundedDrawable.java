/*
 * Wraps another Drawable and draws it clipped to a rounded rectangle the size of this drawable's
 * bounds. Nearly every query and setter is passed on to the wrapped drawable, with fixed fallbacks
 * when there is none, and bounds changes are pushed down so both share one rectangle. As the
 * wrapped drawable's callback, it relays invalidate and schedule requests to its own callback with
 * itself as the source, so the host sees this wrapper change. The clip path is cached and rebuilt
 * in draw only when the size changes.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

public class RoundedDrawable extends Drawable implements Drawable.Callback {

    private Drawable wrappedDrawable;
    /**
     * Pixel radius used for both the x and y rounding of every corner.
     */
    private int cornerRadius;
    /**
     * Size for which clipPath was last built. It is emptied to force a rebuild.
     */
    private RectF clipRect = new RectF();
    private Path clipPath = new Path();

    public int getCornerRadius() {
        return cornerRadius;
    }

    public Drawable getWrappedDrawable() {
        return wrappedDrawable;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // An empty clipRect has zero width and height, so the next draw with non-zero bounds sees
        // a mismatch and rebuilds the path with the new radius.
        clipRect.setEmpty();
        invalidateSelf();
    }

    public void setWrappedDrawable(Drawable drawable) {
        // Clearing the old drawable's callback keeps it from invalidating this wrapper after it is
        // replaced. Its state array is passed to the new drawable, so a pressed or selected look
        // carries over.
        if (wrappedDrawable != null) {
            wrappedDrawable.setCallback(null);
            if (drawable != null) {
                drawable.setState(wrappedDrawable.getState());
            }
        }
        wrappedDrawable = drawable;
        if (drawable != null) {
            // Current bounds are copied now, because onBoundsChange only passes on later changes.
            drawable.setBounds(getBounds());
            drawable.setCallback(this);
        }
        invalidateSelf();
    }

    public RoundedDrawable(Drawable drawable) {
        setWrappedDrawable(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // Rebuild the rounded clip path only when the size changes
        if (width != clipRect.width() || height != clipRect.height()) {
            // The path is built at 0,0 from the size alone, so it matches the wrapped drawable's
            // area when the bounds start at the origin.
            clipRect.set(0, 0, width, height);
            clipPath.reset();
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        // Nothing is drawn for zero or negative sizes or an empty wrapper. save and restore
        // confine the clip to this one draw.
        if (wrappedDrawable != null && width > 0 && height > 0) {
            canvas.save();
            canvas.clipPath(clipPath);
            wrappedDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getChangingConfigurations() {
        return wrappedDrawable != null ? wrappedDrawable.getChangingConfigurations() : 0;
    }

    @NonNull
    @Override
    public Drawable getCurrent() {
        // Falls back to this wrapper because the result is declared non-null.
        return wrappedDrawable != null ? wrappedDrawable.getCurrent() : this;
    }

    @Override
    public int getIntrinsicHeight() {
        // −1 is Drawable's value for having no intrinsic size, so an empty wrapper leaves sizing
        // to its host.
        return wrappedDrawable != null ? wrappedDrawable.getIntrinsicHeight() : -1;
    }

    @Override
    public int getIntrinsicWidth() {
        return wrappedDrawable != null ? wrappedDrawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getMinimumHeight() {
        return wrappedDrawable != null ? wrappedDrawable.getMinimumHeight() : 0;
    }

    @Override
    public int getMinimumWidth() {
        return wrappedDrawable != null ? wrappedDrawable.getMinimumWidth() : 0;
    }

    @Override
    public int getOpacity() {
        return wrappedDrawable != null ? wrappedDrawable.getOpacity() : PixelFormat.UNKNOWN;
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return wrappedDrawable != null && wrappedDrawable.getPadding(padding);
    }

    @NonNull
    @Override
    public int[] getState() {
        // StateSet.WILD_CARD is the empty state array, the same as a drawable with no state.
        return wrappedDrawable != null ? wrappedDrawable.getState() : StateSet.WILD_CARD;
    }

    @Override
    public Region getTransparentRegion() {
        return wrappedDrawable != null ? wrappedDrawable.getTransparentRegion() : null;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Passes this instead of who, because the host registered this wrapper and does not know
        // the wrapped drawable.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public boolean isAutoMirrored() {
        return wrappedDrawable != null && DrawableCompat.isAutoMirrored(wrappedDrawable);
    }

    @Override
    public boolean isStateful() {
        return wrappedDrawable != null && wrappedDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        if (wrappedDrawable != null) {
            DrawableCompat.jumpToCurrentState(wrappedDrawable);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (wrappedDrawable != null) {
            // Keeps both drawables on the same rectangle. The clip path catches up on the next
            // draw, when the size differs.
            wrappedDrawable.setBounds(bounds);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        // The result becomes setLevel's return value, so it reports whether the wrapped drawable
        // changed.
        return wrappedDrawable != null && wrappedDrawable.setLevel(level);
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        // As with invalidation, animation frames are scheduled against the wrapper so the host's
        // callback matches them.
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        if (wrappedDrawable != null) {
            DrawableCompat.setAutoMirrored(wrappedDrawable, mirrored);
        }
    }

    @Override
    public void setChangingConfigurations(int configs) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setChangingConfigurations(configs);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setDither(boolean dither) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setDither(dither);
        }
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setFilterBitmap(filter);
        }
    }

    @Override
    public void setHotspot(float x, float y) {
        if (wrappedDrawable != null) {
            DrawableCompat.setHotspot(wrappedDrawable, x, y);
        }
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        if (wrappedDrawable != null) {
            DrawableCompat.setHotspotBounds(wrappedDrawable, left, top, right, bottom);
        }
    }

    @Override
    public boolean setState(@NonNull int[] stateSet) {
        // super.setState is not called, so the wrapper keeps no state of its own and getState
        // reads it back from the wrapped drawable.
        return wrappedDrawable != null && wrappedDrawable.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        if (wrappedDrawable != null) {
            DrawableCompat.setTint(wrappedDrawable, tintColor);
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (wrappedDrawable != null) {
            DrawableCompat.setTintList(wrappedDrawable, tint);
        }
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        if (wrappedDrawable != null) {
            DrawableCompat.setTintMode(wrappedDrawable, tintMode);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super runs first so the wrapper's own visibility flag is updated. The result is true if
        // either drawable's visibility changed.
        boolean changed = super.setVisible(visible, restart);
        if (wrappedDrawable != null) {
            changed |= wrappedDrawable.setVisible(visible, restart);
        }
        return changed;
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this ,what);
        }
    }
}
