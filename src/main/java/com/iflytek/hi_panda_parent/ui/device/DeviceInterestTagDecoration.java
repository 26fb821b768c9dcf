/*
 * Spaces the rows of the interest tag grid. Header rows get a gap above and below. Each tag gets
 * left and right insets chosen by its column, so the gaps between tags and at both edges come out
 * equal. A tag's column is found by counting back to the nearest header in the adapter.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 兴趣标签
 */
public class DeviceInterestTagDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private int edgeSpacing;

    public DeviceInterestTagDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        // Total horizontal inset each tag takes, using integer division: with three columns and
        // spacing 15, (3 + 1) × 15 / 3 = 20.
        this.edgeSpacing = (spanCount + 1) * spacing / spanCount;
    }

    /**
     * The distance d to the nearest preceding header gives column (d − 1) mod spanCount; with
     * three columns, d = 1 gives 0, d = 3 gives 2 and d = 4 gives 0. Returns −1 for headers and
     * for a tag with no header before it.
     */
    private int getTagColumn(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter.getItemViewType(position) == DeviceInterestActivity.TagAdapter.TYPE_ITEM) {
            for (int i = position - 1; i >= 0; i--) {
                if (adapter.getItemViewType(i) != DeviceInterestActivity.TagAdapter.TYPE_TITLE) {
                    continue;
                }

                int relativePosition = position - i;
                if (relativePosition % spanCount != 0) {
                    return relativePosition % spanCount - 1;
                } else if (relativePosition % spanCount == 0) {
                    return spanCount - 1;
                }
            }
        }

        return -1;
    }

    private boolean isSectionHeader(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position >= 0 && position < adapter.getItemCount()
                && (adapter.getItemViewType(position) == DeviceInterestActivity.TagAdapter.TYPE_TITLE);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isSectionHeader(parent, view)) {
            // section header, full width
            outRect.set(0, spacing, 0, spacing);
        } else {
            int column = getTagColumn(parent, view);
            if (column < 0) {
                return;
            }

            // With spacing 15 and three columns, column 0 gets left 15 and right 5, column 1 gets
            // 10 and 10, and column 2 gets 5 and 15. Each gap between tags is then 15, and both
            // outer edges are 15.
            int dx = spacing - column * spacing / spanCount;
            outRect.set(dx, 0, edgeSpacing - dx, spacing);
        }
    }
}
