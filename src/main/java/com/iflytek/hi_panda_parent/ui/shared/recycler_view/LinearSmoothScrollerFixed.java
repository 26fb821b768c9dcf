/*
 * Starts a smooth scroll to an adapter position using a snap preference fixed at creation.
 * calculateDtToFit ignores the preference it is passed and uses the stored one. The three
 * constants match LinearSmoothScroller's snap values, and smoothScrollToPosition defaults to
 * snapping the target to the start.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSmoothScrollerFixed extends LinearSmoothScroller {
    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;

    private @interface SnapMode {}

    @SnapMode
    private int snapPreference;

    private LinearSmoothScrollerFixed(Context context, @SnapMode int snapMode) {
        super(context);
        snapPreference = snapMode;
    }

    public static void smoothScrollToPosition(RecyclerView view, int position) {
        smoothScrollToPositionWithSnap(view, position, SNAP_TO_START);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Replaces the framework-chosen preference with the one given to the constructor.
        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, this.snapPreference);
    }

    public static void smoothScrollToPositionWithSnap(RecyclerView view, int position, @SnapMode int snapMode) {
        // Does nothing without a view, while layout is frozen, without a layout manager, or for
        // NO_POSITION.
        if (view == null || view.isLayoutFrozen() || view.getLayoutManager() == null
                || position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.SmoothScroller scroller = new LinearSmoothScrollerFixed(view.getContext(), snapMode);
        scroller.setTargetPosition(position);
        view.getLayoutManager().startSmoothScroll(scroller);
    }
}
