/*
 * Clips the RecyclerView it decorates to a rounded rectangle the size of the parent, using the
 * radius the groups adapter sets. A radius of zero or less leaves drawing unclipped.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 设备组的ItemDecoration
 * 提供整个List的圆角
 */
public class HomeUIGroupItemDecoration extends RecyclerView.ItemDecoration {
    HomeUIGroupItemDecoration() {
    }

    private int radius;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * bounds keeps its left and top at 0, so only right and bottom follow the parent size.
     */
    private RectF bounds = new RectF(0, 0, 0, 0);
    private Path clipPath = new Path();

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (radius > 0) {
            // The path is rebuilt only when the parent's width or height differs from the cached
            // bounds, so the work is not repeated on every frame.
            if (bounds.width() != parent.getWidth() || bounds.height() != parent.getHeight()) {
                bounds.right = parent.getWidth();
                bounds.bottom = parent.getHeight();
                clipPath.reset();
                clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            }
            c.clipPath(clipPath);
        }
    }
}
