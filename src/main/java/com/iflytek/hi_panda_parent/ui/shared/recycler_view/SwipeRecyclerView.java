/*
 * Extends RecyclerView by wrapping whatever adapter is set in an AutoLoadAdapter. That wrapper
 * adds a loading row at the start and/or end while the matching flag is on and the wrapped list is
 * non-empty. A scroll listener calls onLoadFooter when the list cannot scroll further down and the
 * footer row is attached and visible. The loadingFooter flag blocks repeat calls until
 * finishFooterLoading clears it. A data observer on the wrapper swaps this view with an optional
 * empty view whenever the wrapped list is empty. The bounce and scroll helpers assume a
 * LinearLayoutManager and move along the horizontal axis.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.iflytek.hi_panda_parent.R;

/**
 * describe： 支持头部和底部自动加载的 RecyclerView。
 */

public class SwipeRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    /**
     * While loadingFooter is true the scroll listener returns without calling the footer listener
     * again.
     */
    boolean loadingHeader;
    boolean loadingFooter;
    boolean autoLoadHeaderEnable = false;
    boolean autoLoadFooterEnable = false;

    public SwipeRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    /**
     * Registered on the wrapper, not on the wrapped adapter. Whole-data changes, inserts and
     * removals re-check the empty view; range changes and moves do not.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // 数据源变化时更新空视图的显示状态
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }
    };

    /**
     * The observer is detached from the old wrapper before a new one is built, so the previous
     * adapter no longer toggles the empty view.
     */
    @Override
    public void setAdapter(androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        androidx.recyclerview.widget.RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            // When null is passed, the previous autoLoadAdapter is cleared.
            autoLoadAdapter = new AutoLoadAdapter(adapter);
            autoLoadAdapter.registerAdapterDataObserver(dataObserver);
        } else {
            autoLoadAdapter = null;
        }
        // swapAdapter with true removes and recycles the views bound by the previous adapter
        // before the new one is shown.
        super.swapAdapter(autoLoadAdapter, true);
        updateEmptyViewVisibility();
    }

    /**
     * 是否开启底部自动加载
     *
     * @param autoLoadFooterEnable 是否开启
     */
    public void setAutoLoadFooterEnable(boolean autoLoadFooterEnable) {
        this.autoLoadFooterEnable = autoLoadFooterEnable;
    }

    public void setAutoLoadHeaderEnable(boolean autoLoadHeaderEnable) {
        this.autoLoadHeaderEnable = autoLoadHeaderEnable;
    }

    /**
     * 空数据View
     */
    private View emptyView;

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyViewVisibility();
    }

    public void setLoadFooterListener(LoadFooterListener loadFooterListener) {
        this.loadFooterListener = loadFooterListener;
    }

    public void setLoadHeaderListener(LoadHeaderListener loadHeaderListener) {
        this.loadHeaderListener = loadHeaderListener;
    }

    public void setLoadingFooter(boolean loadingFooter) {
        this.loadingFooter = loadingFooter;
    }

    public void setLoadingHeader(boolean loadingHeader) {
        this.loadingHeader = loadingHeader;
    }

    /**
     * The colour handed to each loading row when it is bound; it stays -1 until setRefreshColor is
     * called.
     */
    private int refreshColor = -1;

    /**
     * Only loading rows bound after this call get the new colour; rows already on screen keep
     * theirs until rebound.
     */
    public void setRefreshColor(@ColorInt int refreshColor) {
        this.refreshColor = refreshColor;
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * An inner, non-static class, so it reads the outer view's enable flags and refreshColor live
     * each time RecyclerView queries it.
     */
    public class AutoLoadAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

        androidx.recyclerview.widget.RecyclerView.Adapter wrappedAdapter;

        public AutoLoadAdapter(androidx.recyclerview.widget.RecyclerView.Adapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        @Override
        public int getItemCount() {
            // With 3 wrapped items and both flags on, the count is 5. With 0 wrapped items it
            // stays 0, so no loading rows appear on an empty list.
            int itemCount = wrappedAdapter.getItemCount();
            if (itemCount == 0) {
                return itemCount;
            }
            if (autoLoadHeaderEnable) {
                itemCount++;
            }
            if (autoLoadFooterEnable) {
                itemCount++;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 wrapped items and both flags on, position 0 is the header, position 4 is the
            // footer, and positions 1-3 map to wrapped positions 0-2.
            if (position == 0 && autoLoadHeaderEnable) {
                return HEADER_VIEW_TYPE;
            } else if (getItemCount() - 1 == position && autoLoadFooterEnable) {
                return FOOTER_VIEW_TYPE;
            } else {
                // The position is shifted for the header row here, as in onBindViewHolder.
                return wrappedAdapter.getItemViewType(autoLoadHeaderEnable ? position - 1 : position);
            }
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            // Loading rows are recoloured on every bind; all other rows go to the wrapped adapter
            // with the header shift removed.
            if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).loadingView.setColor(refreshColor);
            } else {
                if (autoLoadHeaderEnable) {
                    position--;
                }
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                       int viewType) {

            // Header and footer inflate the same layout. The wrapped adapter must not use
            // Integer.MAX_VALUE or Integer.MIN_VALUE as its own view types, or its rows would be
            // taken for loading rows.
            if (viewType == HEADER_VIEW_TYPE) {
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate
                        (R.layout.layout_load_horizontal, parent, false));
            } else if (viewType == FOOTER_VIEW_TYPE) {
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate
                        (R.layout.layout_load_horizontal, parent, false));
            } else {
                return wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        private class LoadingViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            private final SwipeRecyclerLoadingView loadingView;

            private LoadingViewHolder(View itemView) {
                super(itemView);
                // The layout must contain loading_view as a SwipeRecyclerLoadingView, or the cast
                // in findViewById fails when the holder is created.
                loadingView = itemView.findViewById(R.id.loading_view);
            }
        }
    }

    /**
     * An empty array returns Integer.MIN_VALUE; findMinPosition likewise returns
     * Integer.MAX_VALUE.
     */
    private int findMaxPosition(int[] positions) {
        int max = Integer.MIN_VALUE;
        for (int pos : positions) {
            max = Math.max(max, pos);
        }
        return max;
    }

    private int findMinPosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int pos : positions) {
            min = Math.min(min, pos);
        }
        return min;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so grids take the first branch. For a
     * staggered grid the smallest first-visible position across spans is used; any other manager
     * yields 0.
     */
    final int getFirstVisiblePosition() {
        int firstVisibleItemPosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)
                    getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            firstVisibleItemPosition = findMinPosition(lastPositions);
        }
        return firstVisibleItemPosition;
    }

    /**
     * For a staggered grid the largest last-visible position across spans is used.
     */
    final int getLastVisiblePosition() {
        int lastVisibleItemPosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)
                    getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = findMaxPosition(lastPositions);
        } else {
            // For any other layout manager the last adapter row is treated as visible.
            lastVisibleItemPosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    /**
     * The casts rely on every adapter being installed through setAdapter, which always wraps it.
     * Only wrapped items are counted, so loading rows never keep the list visible.
     */
    final void updateEmptyViewVisibility() {
        if (emptyView == null || getAdapter() == null || ((AutoLoadAdapter) getAdapter())
                .wrappedAdapter == null) {
            return;
        }
        // 当没有数据时才显示空视图
        boolean showEmptyView = ((AutoLoadAdapter) getAdapter()).wrappedAdapter.getItemCount() ==
                0;

        // 切换空视图与列表的显示
        emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
        // Hides this view itself with GONE while the data is empty, so the list and the empty view
        // are never shown together.
        SwipeRecyclerView.this.setVisibility(showEmptyView ? GONE : VISIBLE);
    }

    /**
     * Only footer loading is triggered from scrolling; the header row is displayed but not acted
     * on here.
     */
    private void initScrollListener() {
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                if (autoLoadAdapter == null) {
                    return;
                }
                // This returns true only while there is more to scroll downward. In a list that
                // cannot scroll vertically at all, such as a horizontal one, it never returns
                // early, so the footer check below decides on every scroll.
                if (recyclerView.canScrollVertically(1)) {
                    return;
                }
                // The holder is non-null only while the last row is laid out. When footer loading
                // is off that row is a data row, and the flag test below skips it.
                androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition
                        (autoLoadAdapter.getItemCount() - 1);
                if (loadFooterListener != null && autoLoadFooterEnable && viewHolder != null && viewHolder.itemView
                        .getVisibility() == VISIBLE) {
                    // Setting the flag before calling the listener means the caller must clear it
                    // with finishFooterLoading or setLoadingFooter(false), or no further loads
                    // fire.
                    if (loadingFooter) {
                        return;
                    }
                    loadingFooter = true;
                    loadFooterListener.onLoadFooter();
                }
            }
        });
    }

    /**
     * Requires a LinearLayoutManager; ends with bounceFromTop so the list also steps off the start
     * edge.
     */
    public void scrollToStart() {
        if (getAdapter() != null && ((AutoLoadAdapter) getAdapter()).wrappedAdapter != null) {
            int firstVisibleItem = ((LinearLayoutManager) getLayoutManager())
                    .findFirstVisibleItemPosition();
            if (firstVisibleItem > 0) {
                // Assumes the list is horizontal with items of equal width. It scrolls back by one
                // child's width per hidden item, using the first child when only one is attached.
                scrollBy(-getChildAt(getChildCount() > 1 ? 1 : 0).getMeasuredWidth() * firstVisibleItem, 0);
            }
            bounceFromTop();
        }
    }

    LoadFooterListener loadFooterListener;
    LoadHeaderListener loadHeaderListener;

    AutoLoadAdapter autoLoadAdapter;

    /**
     * Extreme int values used as loading-row view types, chosen so they are unlikely to clash with
     * the wrapped adapter's types.
     */
    public static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE;
    public static final int HEADER_VIEW_TYPE = Integer.MAX_VALUE;

    /**
     * Passing false also removes the footer row from the item count, because getItemCount reads
     * the flag each time.
     */
    public void finishFooterLoading(boolean enableFooter) {
        setAutoLoadFooterEnable(enableFooter);
        loadingFooter = false;
    }

    public void finishHeaderLoading(boolean enableHeader) {
        setAutoLoadHeaderEnable(enableHeader);
        loadingHeader = false;
    }

    /**
     * 底部上升效果
     */
    public void bounceFromBottom() {
        // When the last row is visible and there are more than 2 rows, the list scrolls size_20
        // pixels back toward the start. Requires an adapter to have been set, because
        // autoLoadAdapter is read directly.
        int lastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int itemCount = autoLoadAdapter.getItemCount();
        if (lastVisibleItem == itemCount - 1 && itemCount > 2) {
            int distance = -getResources().getDimensionPixelOffset(R.dimen.size_20);
            scrollBy(distance, 0);
        }
    }

    public void bounceFromTop() {
        if (getAdapter() == null || ((AutoLoadAdapter) getAdapter()).wrappedAdapter == null) {
            return;
        }
        int firstVisibleItem = ((LinearLayoutManager) getLayoutManager())
                .findFirstCompletelyVisibleItemPosition();
        // A result of -1 means no row is completely visible. That case also triggers the scroll
        // when data exists, moving size_20 pixels forward horizontally.
        if (firstVisibleItem == 0 || (firstVisibleItem == -1 && ((AutoLoadAdapter) getAdapter())
                .wrappedAdapter.getItemCount() > 0)) {
            scrollBy(getResources().getDimensionPixelOffset(R.dimen.size_20), 0);
        }
    }


    /**
     * onLoadFooter is called from the scroll listener, at most once until the loading flag is
     * cleared.
     */
    public interface LoadFooterListener {
        void onLoadFooter();
    }

    public interface LoadHeaderListener {
        void onLoadHeader();
    }
}
