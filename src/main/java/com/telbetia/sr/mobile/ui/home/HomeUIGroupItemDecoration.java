/*
 * Clips the canvas to a rounded rectangle the size of the parent RecyclerView in onDraw, so items
 * drawn afterwards are cut at the corners. The rounded path is cached in bounds and clipPath and
 * is rebuilt only when the parent's width or height changes.
 */
package com.telbetia.sr.mobile.ui.home;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HomeUIGroupItemDecoration extends RecyclerView.ItemDecoration {
    private int cornerRadius;

    /**
     * Starts at zero size, so the first draw with a sized parent builds the path; left and top
     * always stay 0.
     */
    private RectF bounds = new RectF(0, 0, 0, 0);
    private Path clipPath = new Path();

    HomeUIGroupItemDecoration() {
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A radius of zero or less leaves the canvas unclipped.
        if (cornerRadius > 0) {
            // Rebuild the rounded clip only when the list size has changed.
            if (bounds.width() != parent.getWidth() || bounds.height() != parent.getHeight()) {
                bounds.right = parent.getWidth();
                bounds.bottom = parent.getHeight();
                clipPath.reset();
                clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
    }
}
