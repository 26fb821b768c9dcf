/*
 * Spaces the interest tag grid. Title rows get vertical padding. Tag rows get left and right
 * offsets based on their column and a bottom gap, so the outer margins and the gaps between tags
 * come out equal. View type 0 is read as a title and 1 as a tag, matching TagAdapter's constants.
 */
package com.telbetia.sr.mobile.ui.device;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DeviceInterestTagDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private int totalWidth;

    public DeviceInterestTagDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        // The left and right offsets of each tag add up to this. With 3 columns and a spacing of
        // 15, it is 4*15/3 = 20.
        this.totalWidth = (spanCount + 1) * spacing / spanCount;
    }

    private int getSpanIndex(RecyclerView parent, View view) {
        final int position = parent.getChildAdapterPosition(view);
        // Finds the column by counting back to the nearest title. With d as the distance to it,
        // the column is d%spanCount-1, or spanCount-1 when d%spanCount is 0; for example, a title
        // at 4 puts the tag at 8 in column 0 and the tag at 7 in column 2.
        if (parent.getAdapter().getItemViewType(position) == 1) {
            for (int i = position - 1; i >= 0 ; i--) {
                if (parent.getAdapter().getItemViewType(i) == 0) {
                    if ((position - i) % spanCount != 0) {
                        return (position - i) % spanCount - 1;
                    } else if ((position - i) % spanCount == 0) {
                        return spanCount - 1;
                    }
                }
            }
        }
        // Non-tag rows and tags with no title before them get -1, which leaves them without
        // offsets.
        return -1;
    }

    private boolean isTitleItem(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view being removed can report position -1, which this check rejects.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        return adapter.getItemViewType(position) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isTitleItem(parent, view)) {
            outRect.set(0, spacing, 0, spacing);
        } else {
            int spanIndex = getSpanIndex(parent, view);
            if (spanIndex >= 0) {
                // With 3 columns and a spacing of 15, the left/right offsets are 15/5, 10/10 and
                // 5/15, so both outer edges get 15 and each gap between tags is 15.
                int startSpace = spacing - spanIndex * spacing / spanCount;
                outRect.set(startSpace, 0, totalWidth - startSpace, spacing);
            }
        }
    }
}
