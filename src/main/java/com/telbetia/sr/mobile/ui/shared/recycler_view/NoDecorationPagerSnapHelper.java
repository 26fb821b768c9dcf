/*
 * Pager-style snap helper that centres the snapped row in the list, measuring the row with its
 * layout margins included. calculateDistanceToFinalSnap asks a per-axis AxisHelper for the row's
 * start and size and the container's padding and usable space, then returns how far the row's
 * centre lies from the container's centre on each axis that can scroll. The helpers are cached and
 * rebuilt only when a different layout manager is passed in. Choosing the snap target and handling
 * flings come from PagerSnapHelper; only the final distance is computed here.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class NoDecorationPagerSnapHelper extends PagerSnapHelper {
    // 常用辅助工具，根据布局方向决定尺寸信息从 width 还是 height 获取
    private abstract static class AxisHelper {
        /**
         * Read on every call, so results follow the layout manager's current size and padding
         * rather than values from creation time.
         */
        protected final RecyclerView.LayoutManager layoutManager;

        protected AxisHelper(RecyclerView.LayoutManager lm) {
            this.layoutManager = lm;
        }

        /**
         * Item size is measured width plus both horizontal margins, item start is the left edge
         * minus the left margin, and total space is width minus both paddings.
         */
        public static AxisHelper createHorizontalHelper(RecyclerView.LayoutManager lm) {
            return new AxisHelper(lm) {
                @Override
                public int getItemSize(View view) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                            .getLayoutParams();
                    // A view measured 300 wide with 8 margins on each side gives 316.
                    return view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                }

                @Override
                public int getItemStart(View view) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                            .getLayoutParams();
                    return view.getLeft() - params.leftMargin;
                }

                @Override
                public int getStartPadding() {
                    return layoutManager.getPaddingLeft();
                }

                @Override
                public int getTotalSpace() {
                    return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                            - layoutManager.getPaddingRight();
                }
            };
        }

        /**
         * Vertical counterpart built from measured height, top and bottom margins, and top and
         * bottom paddings.
         */
        public static AxisHelper createVerticalHelper(RecyclerView.LayoutManager lm) {
            return new AxisHelper(lm) {
                @Override
                public int getItemSize(View view) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                            .getLayoutParams();
                    return view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                }

                @Override
                public int getItemStart(View view) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                            .getLayoutParams();
                    return view.getTop() - params.topMargin;
                }

                @Override
                public int getStartPadding() {
                    return layoutManager.getPaddingTop();
                }

                @Override
                public int getTotalSpace() {
                    return layoutManager.getHeight() - layoutManager.getPaddingTop()
                            - layoutManager.getPaddingBottom();
                }
            };
        }

        public abstract int getItemSize(View view);

        public abstract int getItemStart(View view);

        public abstract int getStartPadding();

        public abstract int getTotalSpace();

        public RecyclerView.LayoutManager getLayoutManager() {
            return layoutManager;
        }
    }

    /**水平方向辅助工具**/
    @Nullable
    private AxisHelper horizontalHelper;

    /**垂直方向辅助工具**/
    @Nullable
    private AxisHelper verticalHelper;

    /**
     * @return 返回item中心到列表中心的距离
     */
    private int distanceToCenter(@NonNull View targetView, AxisHelper orientationHelper) {
        // Example: start 100 and size 300 give a centre of 250; padding 0 and space 1000 give 500,
        // so the result is -250. Odd sizes round down, so 301 adds 150.
        final int childCenter = orientationHelper.getItemStart(targetView)
                + (orientationHelper.getItemSize(targetView) / 2);
        final int containerCenter = orientationHelper.getStartPadding()
                + (orientationHelper.getTotalSpace() / 2);
        return childCenter - containerCenter;
    }

    /**
     * 获取一个水平方向的辅助工具
     * @param layoutManager 当前布局管理器
     * @return 如果存在，则直接返回，否则重新创建一个辅助工具并返回。
     */
    @NonNull
    private AxisHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        // Compared by identity, so attaching to another list or changing its layout manager builds
        // a new helper on the next call.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = AxisHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * 获取一个垂直方向的辅助工具
     * @param layoutManager 当前布局管理器
     * @return 如果存在，则直接返回，否则重新创建一个辅助工具并返回。
     */
    @NonNull
    private AxisHelper getVerticalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        // Rebuilt under the same identity rule as the horizontal helper.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = AxisHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        // Pair<Horizontal, Vertical>
        int[] out = new int[2];
        // An axis the layout manager cannot scroll stays 0, so a horizontal pager returns {dx, 0}.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }
}
