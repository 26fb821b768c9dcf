/*
 * Smoothly scrolls a RecyclerView to an adapter position and aligns the target using a snap mode
 * fixed when the scroller is created, instead of the preference the base scroller passes in. The
 * static helpers check the view, then create a new scroller for each call and hand it to the
 * layout manager.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSmoothScrollerFixed extends LinearSmoothScroller {

    /**
     * These values match LinearSmoothScroller's own snap constants, so they pass straight to the
     * base calculation.
     */
    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;

    @SnapMode
    private int snapMode;

    private LinearSmoothScrollerFixed(Context context, @SnapMode int snapMode) {
        super(context);
        this.snapMode = snapMode;
    }

    public static void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        smoothScrollToPositionWithSnap(recyclerView, position, SNAP_TO_START);
    }

    /**
     * Returns without scrolling when the view is null, its layout is frozen, it has no layout
     * manager, or the position is NO_POSITION.
     */
    public static void smoothScrollToPositionWithSnap(RecyclerView recyclerView, int position, @SnapMode int snapMode) {
        if (recyclerView == null || recyclerView.isLayoutFrozen() ||
                recyclerView.getLayoutManager() == null || position == RecyclerView.NO_POSITION) {
            return;
        }

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScrollerFixed(recyclerView.getContext(), snapMode);
        linearSmoothScroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // The snapPreference argument is ignored and the stored snap mode is used instead, so
        // SNAP_TO_START always aligns the target's start with the start of the visible area.
        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapMode);
    }

    private @interface SnapMode {
    }
}
