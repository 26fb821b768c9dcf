package com.google.android.material.appbar;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * App helpers for an AppBarLayout inside a CoordinatorLayout: turn dragging the bar itself on or
 * off, and read how far the bar has scrolled.
 */
public class AppBarLayoutHelper {

    private AppBarLayoutHelper() {
    }

    /** The bar's AppBarLayout.Behavior, set on it first when the layout has none yet. */
    private static AppBarLayout.Behavior getBehavior(@NonNull AppBarLayout appBarLayout) {
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        // Outside a CoordinatorLayout there is no behavior; callers then do nothing or read 0.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) params;
        CoordinatorLayout.Behavior<?> behavior = coordinatorParams.getBehavior();
        if (behavior == null) {
            // Side effect: from here on the bar keeps this default behavior.
            behavior = new AppBarLayout.Behavior();
            coordinatorParams.setBehavior(behavior);
        }
        // A behavior of another type is left in place and treated as none.
        return behavior instanceof AppBarLayout.Behavior ? (AppBarLayout.Behavior) behavior : null;
    }

    /** Whether a drag that starts on the bar scrolls it. */
    public static void setAppBarLayoutDraggable(@NonNull AppBarLayout appBarLayout, final boolean draggable) {
        AppBarLayout.Behavior behavior = getBehavior(appBarLayout);
        if (behavior == null) {
            return;
        }
        // Replaces any drag callback set before.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return draggable;
            }
        });
    }

    /** The bar's current offset: 0 when fully expanded, down to -totalScrollRange when collapsed. */
    public static int getVerticalOffset(@NonNull AppBarLayout appBarLayout) {
        AppBarLayout.Behavior behavior = getBehavior(appBarLayout);
        // E.g. with a totalScrollRange of 200, a bar scrolled halfway gives -100.
        return behavior == null ? 0 : behavior.getTopAndBottomOffset();
    }
}
