/*
 * Wraps a caller's adapter in an inner adapter that can append one footer row, and asks a listener
 * for the next page when scrolling stops with the last row in view. setAdapter builds the wrapper,
 * sends the inner adapter's change events on to it, and watches the wrapper so it can swap this
 * list with an optional empty view. The scroll listener, the wrapper and finishLoadMore all read
 * the flags autoLoadMoreEnable and isLoadingMore. The footer exists only while auto load is on,
 * and a new load is requested only while no load is marked as running. Each load is expected to
 * end with finishLoadMore, which clears the running flag.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbetia.sr.mobile.R;

public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * 加载更多脚标的视图类型
     */
    public static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE;
    /**
     * Adapter position of the footer while a load is running; finishLoadMore removes the footer
     * row at the end of the data when auto load is turned off.
     */
    private int loadingPosition;
    /**
     * Decides whether the wrapper appends the footer row and whether scrolling can trigger a load;
     * it starts off, so no footer shows until setAutoLoadMoreEnable(true) or finishLoadMore(true).
     */
    private boolean autoLoadMoreEnable = false;
    private OnLoadMoreListener loadMoreListener;
    private AutoLoadAdapter loadAdapter;
    /**
     * Set when a load is triggered and cleared by finishLoadMore; while it is set, the scroll
     * listener will not call onLoadMore again.
     */
    private boolean isLoadingMore;


    /**
     * Shown in place of this list when the wrapped adapter has no items; while null,
     * updateEmptyState does nothing.
     */
    private View emptyView;
    private OnEmptyStateChangeListener emptyStateListener;

    // 观察者模式监听适配器数据变化
    private final AdapterDataObserver emptyStateObserver = new AdapterDataObserver() {
        // Registered on the wrapper; only full changes, inserts and removals recheck emptiness,
        // since item changes and moves leave the count alone.
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    // 将内部适配器的数据变化同步到包装适配器
    private final AdapterDataObserver innerAdapterObserver = new AdapterDataObserver() {
        // Each event is re-sent on the wrapper at the same positions, which works because the
        // footer, when present, sits after every wrapped row, so wrapped position N is wrapper
        // position N.
        @Override
        public void onChanged() {
            loadAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            loadAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only the two positions are passed on, so the wrapper reports a single-item move
            // whatever itemCount was.
            loadAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            loadAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            loadAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }
    };

    /**
     * Every constructor installs the scroll listener, so loading works whether the view is
     * inflated from XML or built in code.
     */
    public LoadMoreRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    /**
     * Gives the smallest visible adapter position: a staggered grid takes the minimum of each
     * span's first visible item, and any other layout manager gets 0.
     */
    private int getFirstVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            position = findMinPosition(layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        } else {
            position = 0;
        }
        return position;
    }

    /**
     * Gives the largest visible wrapper position, footer included; a staggered grid takes the
     * maximum over its spans, so spans reporting {7, 9} give 9, and any other non-null layout
     * manager is taken to show its last item.
     */
    private int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            position = findMaxPosition(layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        } else {
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    private void updateEmptyState() {
        // getAdapter() is cast to the wrapper because setAdapter only installs an AutoLoadAdapter
        // or null; nothing happens until an empty view, a wrapper and an inner adapter are all
        // present.
        if (emptyView != null && getAdapter() != null && ((AutoLoadAdapter) getAdapter()).wrappedAdapter != null) {
            // Emptiness is judged on the wrapped adapter, so a footer row alone does not count as
            // content; the listener hears the result on every call, even when nothing changed.
            boolean isEmpty = ((AutoLoadAdapter) getAdapter()).wrappedAdapter.getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);

            if (emptyStateListener != null) {
                emptyStateListener.onEmptyStateChanged(isEmpty);
            }
        }
    }

    /**
     * Starts at Integer.MIN_VALUE, so an empty array returns it; {3, 5, 4} gives 5.
     */
    private int findMaxPosition(int[] positions) {
        int max = Integer.MIN_VALUE;
        for (int position : positions) {
            max = Math.max(max, position);
        }
        return max;
    }

    /**
     * Starts at Integer.MAX_VALUE, so an empty array returns it; {3, 5, 4} gives 3.
     */
    private int findMinPosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int position : positions) {
            min = Math.min(min, position);
        }
        return min;
    }

    private void initScrollListener() {
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load needs a listener, auto load on, and no load running.
                if (loadMoreListener != null && autoLoadMoreEnable && !isLoadingMore) {
                    int lastVisibleItem = getLastVisiblePosition();
                    // The last wrapper row must be visible once scrolling has settled; e.g. 20
                    // items plus footer give a count of 21, so a last visible position of 20 fires
                    // the load and 19 does not.
                    if (lastVisibleItem + 1 == loadAdapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Sets the running flag first so later idle events are ignored; the footer
                        // position it records equals the value written on the next line, since
                        // here lastVisibleItem is count - 1.
                        setLoadingMore(true);
                        loadingPosition = lastVisibleItem;
                        loadMoreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public boolean isAutoLoadMoreEnable() {
        return autoLoadMoreEnable;
    }

    /**
     * 加载数据完成
     *
     * @param enable 是否启用加载监听
     */
    public void finishLoadMore(boolean enable) {
        // Captured before the flag changes because the wrapper's count reads autoLoadMoreEnable
        // live.
        boolean footerShown = autoLoadMoreEnable;
        setAutoLoadMoreEnable(enable);
        if (footerShown && !enable) {
            // The count already excludes the footer here, so it equals the footer's former
            // position; 20 items with the footer at 20 report removal at 20.
            getAdapter().notifyItemRemoved(getAdapter().getItemCount());
        }
        // Cleared last and in every case, so the next idle scroll at the end can start another
        // load.
        isLoadingMore = false;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();

        if (oldAdapter != null) {
            if (oldAdapter instanceof AutoLoadAdapter) {
                AutoLoadAdapter autoLoadAdapter = (AutoLoadAdapter) oldAdapter;
                if (autoLoadAdapter.wrappedAdapter != null) {
                    autoLoadAdapter.wrappedAdapter.unregisterAdapterDataObserver(innerAdapterObserver);
                }
            }
            oldAdapter.unregisterAdapterDataObserver(emptyStateObserver);
        }

        if (adapter != null) {
            // If adapter is null, loadAdapter is cleared and no wrapper is attached.
            loadAdapter = new AutoLoadAdapter(adapter);
            // The inner observer goes on the caller's adapter and the empty-state observer on the
            // wrapper, so inner changes reach the empty check through the wrapper's re-sent
            // events.
            adapter.registerAdapterDataObserver(innerAdapterObserver);
            loadAdapter.registerAdapterDataObserver(emptyStateObserver);
        } else {
            loadAdapter = null;
        }

        // swapAdapter with true replaces the adapter and removes and recycles the views already
        // laid out.
        super.swapAdapter(loadAdapter, true);
        // Registering an observer does not fire it, so the empty state is applied here once to be
        // right straight after the swap.
        updateEmptyState();
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        this.autoLoadMoreEnable = autoLoadMoreEnable;
    }

    /**
     * Applies the state at once, so it works whether called before or after setAdapter.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
        // 在设置为加载中时，记录脚标的位置（适配器的最后一项）
        if (loadingMore && loadAdapter != null) {
            // With 20 items plus footer this records 20; with no wrapper attached only the flag
            // changes.
            loadingPosition = loadAdapter.getItemCount() - 1;
        }
    }

    public void setOnEmptyStateChangeListener(OnEmptyStateChangeListener listener) {
        this.emptyStateListener = listener;
    }

    public interface OnEmptyStateChangeListener {
        void onEmptyStateChanged(boolean isEmpty);
    }

    /**
     * 分页加载的列表数据适配器
     */
    public class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The wrapper passes view types, holder creation and binding to this adapter for every row
         * except the footer, which it builds itself.
         */
        private Adapter wrappedAdapter;

        public AutoLoadAdapter(Adapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        /**
         * 加载底部布局
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }


        @Override
        public int getItemCount() {
            int count = wrappedAdapter.getItemCount();
            // The footer is counted only while auto load is on, so 20 items become 21.
            return autoLoadMoreEnable ? count + 1 : count;
        }

        @Override
        public int getItemViewType(int position) {
            // 如果是最后一条且启用了自动加载，返回加载更多类型
            if (getItemCount() - 1 == position && autoLoadMoreEnable) {
                return VIEW_TYPE_FOOTER;
            }
            return wrappedAdapter.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Footer holders are left unbound; other positions go straight through because wrapper
            // and inner positions match.
            if (getItemViewType(position) != VIEW_TYPE_FOOTER) {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_FOOTER) {
                // Inflated with attachToRoot false because RecyclerView attaches item views
                // itself.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loadmore, parent, false);
                return new FooterViewHolder(view);
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }


    /**
     * Called from the scroll listener at most once until finishLoadMore clears the running flag.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
