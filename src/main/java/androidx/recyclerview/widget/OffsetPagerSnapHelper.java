/*
 * Snaps a RecyclerView so the chosen item's decorated start lands offset pixels past the list's
 * start padding. findSnapView picks the child whose start is nearest that line, and
 * calculateDistanceToFinalSnap returns the scroll needed to put the child there on each axis that
 * can scroll. Both measure through distanceToSnapLine and share cached OrientationHelpers, which
 * are rebuilt when the layout manager changes.
 */
package androidx.recyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Pager snap helper that brings the start of an item to offset pixels after the list's start
 * padding, instead of centring it, so the edge of the previous item stays in view.
 */
public class OffsetPagerSnapHelper extends PagerSnapHelper {

    /**
     * Pixels from the start padding to the snap line, used on whichever axis is measured.
     */
    private final int offset;
    @Nullable
    private OrientationHelper verticalHelper;
    @Nullable
    private OrientationHelper horizontalHelper;

    public OffsetPagerSnapHelper(int offset) {
        this.offset = offset;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // An axis that cannot scroll keeps 0, so the snap only moves along the list's own axis.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToSnapLine(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToSnapLine(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager that scrolls both ways picks its snap view by
        // vertical distance alone.
        if (layoutManager.canScrollVertically()) {
            return findClosestView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findClosestView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    private int distanceToSnapLine(View view, OrientationHelper helper) {
        // Example: start padding 16 and offset 24 put the line at 40; a view starting at 100 gives
        // 60, one starting at 10 gives -30, a scroll back.
        return helper.getDecoratedStart(view) - (helper.getStartAfterPadding() + offset);
    }

    @Nullable
    private View findClosestView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // The absolute value lets children before and after the line compete equally; only a
            // strictly smaller distance replaces, so ties keep the earlier child, and no children
            // gives null.
            int distance = Math.abs(distanceToSnapLine(child, helper));
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the cached helper belongs to another layout manager, otherwise reused.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
