/*
 * A RecyclerView that wraps any adapter set on it in an AutoLoadAdapter, which appends one footer
 * row while autoLoadMoreEnable is true. Observers on both the wrapped and the wrapping adapter are
 * swapped along with the adapter. Every constructor adds a LoadMoreScrollListener. Callers mark
 * loading with setLoadingMore, which records the footer's position, and end it with
 * finishLoadMore, which announces the footer's removal when load-more is turned off.
 * updateEmptyState shows either the empty view or the list based on the wrapped adapter's count.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.iflytek.hi_panda_parent.R;

/**
 * 带加载更多的RecyclerView
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * A wrapped adapter returning this value as a view type would have that row treated as the
     * footer.
     */
    public static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE;
    AutoLoadAdapter autoLoadAdapter;
    /**
     * Recorded by setLoadingMore and read by finishLoadMore for the removal notice.
     */
    int footerPosition;
    boolean loadingMore;
    boolean autoLoadMoreEnable = false;
    OnLoadMoreListener loadMoreListener;
    private OnEmptyStateChangeListener emptyStateListener;
    private View emptyView;
    private final AdapterDataObserver autoLoadObserver = new AutoLoadDataObserver(this);

    private final AdapterDataObserver wrappedAdapterObserver = new WrappedDataObserver(this);

    public LoadMoreRecyclerView(Context context) {
        super(context);
        addScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addScrollListener();
    }

    private int getFirstVisiblePosition() {
        int firstVisibleItemPosition;
        // GridLayoutManager extends LinearLayoutManager, so grids take this first branch.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] firstPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            // Staggered grids report one position per span; the smallest is used, so [5, 3] gives
            // 3.
            firstVisibleItemPosition = findMinValue(firstPositions);
        } else {
            firstVisibleItemPosition = 0;
        }
        return firstVisibleItemPosition;
    }

    private int findMinValue(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int value : positions) {
            min = Math.min(min, value);
        }
        return min;
    }

    final int getLastVisiblePosition() {
        int lastVisibleItemPosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            lastVisibleItemPosition = findMaxValue(lastPositions);
        } else {
            // With an unknown layout manager, every item is treated as visible.
            lastVisibleItemPosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    /**
     * 结束加载更多并重置状态
     */
    public void finishLoadMore(boolean enable) {
        // Whether the footer was counted before this call; the removal is announced only when it
        // goes from shown to hidden.
        boolean footerShown = autoLoadMoreEnable;
        this.setAutoLoadMoreEnable(enable);
        if (footerShown && !enable) {
            // footerPosition must have been set by setLoadingMore beforehand, or a stale position
            // is announced.
            getAdapter().notifyItemRemoved(footerPosition);
        }
        loadingMore = false;
    }

    private int findMaxValue(int[] positions) {
        int max = Integer.MIN_VALUE;
        for (int value : positions) {
            max = Math.max(max, value);
        }
        return max;
    }

    public boolean getAutoLoadMoreEnable() {
        return autoLoadMoreEnable;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            if (oldAdapter instanceof AutoLoadAdapter) {
                AutoLoadAdapter autoLoadAdapter = (AutoLoadAdapter) oldAdapter;
                if (autoLoadAdapter.wrappedAdapter != null) {
                    autoLoadAdapter.wrappedAdapter.unregisterAdapterDataObserver(wrappedAdapterObserver);
                }
            }
            // Both observers are removed from the old pair before new ones are added, so a
            // replaced adapter stops reporting here.
            oldAdapter.unregisterAdapterDataObserver(autoLoadObserver);
        }
        if (adapter != null) {
            autoLoadAdapter = new AutoLoadAdapter(adapter);
            adapter.registerAdapterDataObserver(wrappedAdapterObserver);
            autoLoadAdapter.registerAdapterDataObserver(autoLoadObserver);
        } else {
            autoLoadAdapter = null;
        }
        // swapAdapter with true removes and recycles the existing views, so holders from the old
        // adapter are not reused.
        super.swapAdapter(autoLoadAdapter, true);

        updateEmptyState();
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMoreEnable = enable;
    }

    public void setEmptyView(View v) {
        emptyView = v;
        updateEmptyState();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // 加载更多时记录footer所在位置
        if (this.loadingMore) {
            if (autoLoadAdapter != null) {
                // The last index of the wrapping adapter, which is the footer while load-more is
                // enabled; for example, 20 wrapped items give 21 rows and position 20.
                footerPosition = autoLoadAdapter.getItemCount() - 1;
            }
        }
    }

    public void setOnEmptyStateChangeListener(OnEmptyStateChangeListener l) {
        this.emptyStateListener = l;
    }

    final void updateEmptyState() {
        // The cast holds because setAdapter only installs AutoLoadAdapter.
        if (emptyView == null || getAdapter() == null || ((AutoLoadAdapter) getAdapter()).wrappedAdapter == null) {
            return;
        }

        // Counts the wrapped adapter, so the footer alone never keeps the list visible.
        int itemCount = ((AutoLoadAdapter) getAdapter()).wrappedAdapter.getItemCount();
        boolean isEmpty = itemCount == 0;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        if (emptyStateListener != null) {
            // Fires on every update, not only when emptiness changes.
            emptyStateListener.onEmptyStateChanged(isEmpty);
        }
    }

    private void addScrollListener() {
        super.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public interface OnEmptyStateChangeListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    /**
     * 监听加载更多
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter wrappedAdapter;

        public AutoLoadAdapter(RecyclerView.Adapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        @Override
        public int getItemCount() {
            int itemCount = wrappedAdapter.getItemCount();
            // The footer adds one row only while load-more is enabled.
            return autoLoadMoreEnable ? itemCount + 1 : itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last row, and only while enabled, is the footer; other positions match the
            // wrapped adapter's one for one, because the footer is appended at the end.
            if (getItemCount() - 1 == position && LoadMoreRecyclerView.this.autoLoadMoreEnable) {
                return FOOTER_VIEW_TYPE;
            }
            return wrappedAdapter.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == FOOTER_VIEW_TYPE) {
                // footer 无需绑定数据
            } else {
                // Footer rows need no data; all other rows are bound by the wrapped adapter at the
                // same position.
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            if (viewType == FOOTER_VIEW_TYPE) {
                // The footer view is inflated here instead of by the wrapped adapter, which never
                // sees FOOTER_VIEW_TYPE.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.layout_loadmore, parent, false);
                viewHolder = new FooterViewHolder(view);
            } else {
                viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
            return viewHolder;
        }

        public class FooterViewHolder extends ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
