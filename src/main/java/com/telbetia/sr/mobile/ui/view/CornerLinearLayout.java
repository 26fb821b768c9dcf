/*
 * Rounds the corners of a LinearLayout by clipping its own drawing to a rounded-rectangle path
 * rebuilt on each size change. Any background passed to setBackgroundDrawable is wrapped in a
 * RoundedDrawable given the same radius. radius starts at 0, so no clip path exists until
 * setRadius has been called and a size change follows.
 */
package com.telbetia.sr.mobile.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CornerLinearLayout extends LinearLayout {

    private RectF bounds;
    private Path clipPath;
    private int radius;

    public CornerLinearLayout(Context context) {
        this(context, null);
    }

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ObsoleteSdkInt")
    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Canvas.clipPath is not supported by hardware acceleration on API 11–17, so drawing falls
        // back to software there.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With radius 0 no path is built, and any earlier path stays in use.
        if (radius > 0) {

            if (bounds == null) {
                bounds = new RectF(0, 0, w, h);
            } else {
                bounds.set(0, 0, w, h);
            }

            clipPath = new Path();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        RoundedDrawable d = new RoundedDrawable(background);
        d.setCornerRadius(radius);
        super.setBackgroundDrawable(d);
    }

    /**
     * Updates the background's corner radius immediately, but the clip path changes only at the
     * next size change.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        Drawable background = getBackground();

        if (background instanceof RoundedDrawable) {
            ((RoundedDrawable) background).setCornerRadius(radius);
        }
    }

}
