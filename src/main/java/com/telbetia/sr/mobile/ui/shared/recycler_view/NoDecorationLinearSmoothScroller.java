/*
 * Smooth scroller that works out how far to move a target row so it lands at the start, end or
 * nearest edge of the list's padded area, counting the row's layout margins as part of its extent.
 * The static smoothScrollToPosition helper builds a one-off instance whose snap preference on both
 * axes is the caller's value, sets the target and hands it to the layout manager.
 * calculateDxToMakeVisible and calculateDyToMakeVisible measure the row and container on one axis
 * and both defer to calculateScrollDistance, which also subtracts the value the constructor stored
 * for that axis.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class NoDecorationLinearSmoothScroller extends LinearSmoothScroller {
    /**
     * Each value is handed to calculateScrollDistance as the margin subtracted from its result;
     * the static helper passes 0 for both.
     */
    private final int horizontalSnapPreference;
    private final int verticalSnapPreference;

    public NoDecorationLinearSmoothScroller(Context context,
                                            int horizSnapPref,
                                            int vertSnapPref) {
        super(context);
        this.horizontalSnapPreference = horizSnapPref;
        this.verticalSnapPreference = vertSnapPref;
    }

    public static void smoothScrollToPosition(RecyclerView recyclerView, int position,
                                              int snapPreference) {
        // Returns without scrolling when there is no view, layout is suppressed, no layout manager
        // is set, or the position is NO_POSITION.
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.isLayoutSuppressed()) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        if (position != RecyclerView.NO_POSITION) {
            // Both snap getters return the caller's preference, so one value such as SNAP_TO_START
            // applies on whichever axis the layout manager scrolls.
            RecyclerView.SmoothScroller noDecorationLinearSmoothScroller
                    = new NoDecorationLinearSmoothScroller(recyclerView.getContext(), 0, 0) {
                        @Override
                        protected int getHorizontalSnapPreference() {
                            return snapPreference;
                        }

                        @Override
                        protected int getVerticalSnapPreference() {
                            return snapPreference;
                        }
                    };
            noDecorationLinearSmoothScroller.setTargetPosition(position);
            // The layout manager runs the scroll and, once the target row is laid out, uses the
            // calculate methods below for the final distance.
            layoutManager.startSmoothScroll(noDecorationLinearSmoothScroller);
        }
    }

    public int calculateScrollDistance(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                       int snapPreference, int margin) {
        // Example for SNAP_TO_START with box 0..1000, row 300..500 and margin 0: 0 - 300 gives
        // -300.
        switch (snapPreference) {
            case SNAP_TO_START:
                return boxStart - viewStart - margin;
            case SNAP_TO_END:
                return boxEnd - viewEnd - margin;
            // Moves only when the row sticks out: row -50..150 in box 0..1000 gives 50, row
            // 900..1100 gives -100, and a fully visible row reaches the break and gives 0.
            case SNAP_TO_ANY:
                final int dtStart = boxStart - viewStart - margin;
                if (dtStart > 0) {
                    return dtStart;
                }
                final int dtEnd = boxEnd - viewEnd - margin;
                if (dtEnd < 0) {
                    return dtEnd;
                }
                break;
            default:
                // Any value other than the three SNAP_ constants is rejected.
                throw new IllegalArgumentException("snap preference should be one of the"
                        + " constants defined in SmoothScroller, starting with SNAP_");
        }
        return 0;
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // Zero when the layout manager cannot scroll sideways, so a vertical list gets no
        // horizontal movement.
        if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
            return 0;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        // Margins widen the row's extent, and the box runs between the paddings; width 1080 with
        // 16 padding on each side gives 16..1064.
        final int left = view.getLeft() - params.leftMargin;
        final int right = view.getRight() + params.rightMargin;
        final int start = layoutManager.getPaddingLeft();
        final int end = layoutManager.getWidth() - layoutManager.getPaddingRight();
        return calculateScrollDistance(left, right, start, end, snapPreference,
                horizontalSnapPreference);
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // Same measurement on the vertical axis, using top and bottom margins and paddings, with
        // the vertical stored value as the margin.
        if (layoutManager == null || !layoutManager.canScrollVertically()) {
            return 0;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        final int top = view.getTop() - params.topMargin;
        final int bottom = view.getBottom() + params.bottomMargin;
        final int start = layoutManager.getPaddingTop();
        final int end = layoutManager.getHeight() - layoutManager.getPaddingBottom();
        return calculateScrollDistance(top, bottom, start, end, snapPreference,
                verticalSnapPreference);
    }
}
