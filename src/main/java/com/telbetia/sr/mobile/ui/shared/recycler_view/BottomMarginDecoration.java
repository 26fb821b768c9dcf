/*
 * Adds a bottom offset, sized from a dimension resource read once at construction, only to items
 * in the final row of a list or grid and gives every other item zero offsets. The final row is
 * found from the adapter's item count and the layout manager's span count, with linear layouts
 * treated as one span.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class BottomMarginDecoration extends RecyclerView.ItemDecoration {
    private final int bottomMargin;

    public BottomMarginDecoration(@NonNull Context context, @DimenRes int dimenId) {
        bottomMargin = context.getResources().getDimensionPixelSize(dimenId);
    }

    private boolean isInLastRow(View itemView, RecyclerView parent) {
        if (parent.getLayoutManager() != null && parent.getAdapter() != null) {
            // First of all, calculate the span count.
            int spanCount = 1;
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // A full-span item in a staggered grid keeps a span count of 1.
                if (!((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).isFullSpan()) {
                    spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                }
            }

            int itemCount = parent.getAdapter().getItemCount();
            // Example: 7 items over 3 spans give remainder 1, so the last row holds 1 item
            // starting at position 6; 6 items give remainder 0, so the last row holds 3 starting
            // at position 3.
            int remainder = itemCount % spanCount;
            int itemNoInLastRow = (remainder == 0) ? spanCount : remainder;
            int lastRowPos = itemCount - itemNoInLastRow;
            return parent.getChildLayoutPosition(itemView) >= lastRowPos;
        }

        // Without a layout manager or adapter, no item counts as last, so every offset is zero.
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isInLastRow(view, parent)) {
            outRect.set(0, 0, 0, bottomMargin);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
