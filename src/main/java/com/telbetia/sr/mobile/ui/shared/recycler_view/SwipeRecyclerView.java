/*
 * Extends RecyclerView with an empty view and automatic loading at both ends. setAdapter wraps the
 * caller's adapter in an AutoLoadAdapter. When the list is not empty, the wrapper adds a loading
 * cell before the real items, after them, or both, according to the header and footer flags. A
 * scroll listener calls the refresh or load-more callback when scrolling stops at the first or
 * last position. It also sets a loading flag that blocks more calls until finishLoadingHeader or
 * finishLoadingFooter clears it. An observer on the wrapper shows the empty view and hides the
 * list whenever the real adapter has no items.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbetia.sr.mobile.R;

public class SwipeRecyclerView extends RecyclerView {
   /**
    * The extreme int values are the view types of the loading cells, so a wrapped adapter's own
    * view types must avoid them, or its rows would be built as loading cells.
    */
   public static final int TYPE_HEADER = Integer.MAX_VALUE;
   public static final int TYPE_FOOTER = Integer.MIN_VALUE;
   private AutoLoadAdapter autoLoadAdapter;
   private boolean autoLoadFooterEnabled = false;
   private boolean autoLoadHeaderEnabled = false;
   /**
    * This observer is registered on the wrapper, not on the caller's adapter. The wrapper turns
    * every inner change into notifyDataSetChanged, so onChanged is what normally refreshes the
    * empty view.
    */
   private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
      @Override
      public void onChanged() {
         SwipeRecyclerView.this.updateEmptyView();
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
         SwipeRecyclerView.this.updateEmptyView();
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
         SwipeRecyclerView.this.updateEmptyView();
      }
   };
   private View emptyView;
   private boolean loadingFooter;
   private OnLoadMoreListener loadFooterListener;
   private boolean loadingHeader;
   private OnRefreshListener loadHeaderListener;
   private int refreshColor = Color.WHITE;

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

   public void nudgeFromBottom() {
      // Needs setAdapter to have run and a LinearLayoutManager. When the last cell (the footer, if
      // enabled) is visible and there are at least three cells, it scrolls left by the size_20
      // offset.
      int lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

      int itemCount = autoLoadAdapter.getItemCount();

      if (lastVisibleItemPosition == (itemCount - 1) && itemCount > 2) {
         int offset = getResources().getDimensionPixelOffset(R.dimen.size_20);

         scrollBy(-offset, 0);
      }
   }

   public void nudgeFromTop() {
      if (getAdapter() == null) {
         return;
      }

      if (((AutoLoadAdapter) getAdapter()).wrappedAdapter == null) {
         return;
      }

      int position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();

      // Fires when the first cell is fully visible, or when no cell is fully visible but real
      // items exist. It then scrolls right by the size_20 offset.
      if (position == 0 || (position == NO_POSITION && ((AutoLoadAdapter) getAdapter()).wrappedAdapter.getItemCount() > 0)) {
         int offset = getResources().getDimensionPixelOffset(R.dimen.size_20);

         scrollBy(offset, 0);
      }
   }

   public void finishLoadingFooter(boolean hasMore) {
      // Compares before the flag is stored. The adapter is refreshed only when the footer slot
      // appears or disappears, e.g. footer enabled and hasMore false drops the last position from
      // getItemCount.
      boolean footerChanged = autoLoadFooterEnabled != hasMore;

      setAutoLoadFooterEnable(hasMore);

      if (footerChanged && autoLoadAdapter != null) {
         autoLoadAdapter.notifyDataSetChanged();
      }

      setLoadingFooter(false);
   }

   public void finishLoadingHeader(boolean hasMore) {
      // Clearing loadingHeader lets the scroll listener call onRefresh again.
      setAutoLoadHeaderEnable(hasMore);

      setLoadingHeader(false);
   }

   @Override
   public void setAdapter(@Nullable Adapter adapter) {
      // Unregisters from the current wrapper first, so a replaced wrapper no longer drives the
      // empty view.
      Adapter temp = getAdapter();

      if (temp != null) {
         temp.unregisterAdapterDataObserver(dataObserver);
      }

      if (adapter != null) {
         // With a null adapter the previous wrapper is kept but no longer attached.
         autoLoadAdapter = new AutoLoadAdapter(adapter);

         autoLoadAdapter.registerAdapterDataObserver(dataObserver);
      }

      // Passing true makes RecyclerView remove and recycle the current views instead of reusing
      // them with the new wrapper.
      swapAdapter(adapter != null ? autoLoadAdapter : null, true);

      // Runs after the swap so the check sees the new wrapper.
      updateEmptyView();
   }

   /**
    * @param enabled pass true if there more data can be load,
    *                otherwise false pass.
    */
   public void setAutoLoadFooterEnable(boolean enabled) {
      autoLoadFooterEnabled = enabled;
   }

   /**
    * @param enabled pass true if there more data can be load,
    *                otherwise false pass.
    */
   public void setAutoLoadHeaderEnable(boolean enabled) {
      autoLoadHeaderEnabled = enabled;
   }

   /**
    * Set empty view for list.
    *
    * @param emptyView
    */
   public void setEmptyView(View emptyView) {
      this.emptyView = emptyView;

      updateEmptyView();
   }

   public void setLoadFooterListener(OnLoadMoreListener loadFooterListener) {
      this.loadFooterListener = loadFooterListener;
   }

   public void setLoadHeaderListener(OnRefreshListener loadHeaderListener) {
      this.loadHeaderListener = loadHeaderListener;
   }

   public void setLoadingFooter(boolean loadingFooter) {
      this.loadingFooter = loadingFooter;
   }

   public void setLoadingHeader(boolean loadingHeader) {
      this.loadingHeader = loadingHeader;
   }

   public void setRefreshColor(@ColorInt int refreshColor) {
      // onBindViewHolder reads this color for loading cells. The posted task runs on a later
      // looper pass and rebinds only the first and/or last position, for whichever loading cells
      // are enabled.
      this.refreshColor = refreshColor;

      new Handler().post(new Runnable() {
         @Override
         public void run() {
            Adapter adapter = getAdapter();

            if (adapter == null) {
               return;
            }

            if (((AutoLoadAdapter) getAdapter()).wrappedAdapter == null) {
               return;
            }
            
            // This count includes the loading cells, e.g. two real items plus a header and a
            // footer give 4, which passes.
            if (adapter.getItemCount() <= 2) {
               return;
            }

            if (autoLoadHeaderEnabled) {
               adapter.notifyItemChanged(0);
            }

            if (autoLoadFooterEnabled) {
               adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }
         }
      });
   }

   public void scrollToTop() {
      if (getAdapter() == null) {
         return;
      }

      if (((AutoLoadAdapter) getAdapter()).wrappedAdapter == null) {
         return;
      }

      // Needs a LinearLayoutManager. The horizontal scroll below is only an estimate, and
      // nudgeFromTop then makes the final adjustment.
      int position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

      if (position > 0) {
         // Assumes every item is as wide as child 1 (child 0 when it is the only one); this
         // estimate brings the list near the start before the nudge.
         View child = getChildAt(Math.min(1, getChildCount() - 1));

         // E.g. a first visible position of 5 and a measured width of 120 px scroll left by 600
         // px.
         scrollBy(-position * child.getMeasuredWidth(), 0);
      }

      nudgeFromTop();
   }

   /**
    * Returns Integer.MIN_VALUE for an empty array. The span arrays passed in have one entry per
    * span.
    */
   private int findMax(int[] lastVisibleItemPositions) {
      int max = Integer.MIN_VALUE;

      for (int value : lastVisibleItemPositions) {
         max = Math.max(max, value);
      }

      return max;
   }

   /**
    * Returns Integer.MAX_VALUE for an empty array. For a staggered grid, this gives the smallest
    * first-visible position across spans.
    */
   private int findMin(int[] firstVisibleItemPositions) {
      int min = Integer.MAX_VALUE;

      for (int value : firstVisibleItemPositions) {
         min = Math.min(min, value);
      }

      return min;
   }

   /**
    * Asks the current layout manager for the first visible position, using the smallest value
    * across spans for a staggered grid. Any other manager leaves the result at 0.
    */
   private int getFirstVisiblePosition() {
      int position = 0;

      if (getLayoutManager() instanceof LinearLayoutManager) {
         position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
      } else if (getLayoutManager() instanceof GridLayoutManager) {
         position = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
      } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
         StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();

         int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];

         staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);

         position = findMin(lastPositions);
      }

      return position;
   }

   /**
    * Like getFirstVisiblePosition, but uses the largest value across spans. For any other manager,
    * the last item counts as visible.
    */
   private int getLastVisiblePosition() {
      int position = 0;

      if (getLayoutManager() instanceof LinearLayoutManager) {
         position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
      } else if (getLayoutManager() instanceof GridLayoutManager) {
         position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
      } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
         StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();

         int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];

         staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);

         position = findMax(lastPositions);
      } else {
         position = getLayoutManager().getItemCount() - 1;
      }

      return position;
   }

   private void initScrollListener() {
      super.addOnScrollListener(new OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // A refresh starts only when scrolling becomes idle with position 0 in view, a
            // listener set, the header enabled and no load running. The flag is set before the
            // callback so repeated idle states cannot call it again.
            if (SwipeRecyclerView.this.loadHeaderListener != null && SwipeRecyclerView.this.autoLoadHeaderEnabled && !loadingHeader && !loadingFooter) {
               if (getFirstVisiblePosition() == 0) {
                  if (newState == SCROLL_STATE_IDLE) {
                     setLoadingHeader(true);

                     SwipeRecyclerView.this.loadHeaderListener.onRefresh();
                  }
               }
            }

            // If a refresh just started, loadingHeader is now true, so this guard stops the same
            // state change from also starting a footer load.
            if (loadFooterListener == null || !autoLoadFooterEnabled || loadingHeader || loadingFooter) {
               return;
            }

            // The last cell is on screen when the last visible position plus one equals the
            // wrapper count. E.g. with a footer and no header, 10 real items give a count of 11,
            // so position 10 triggers onLoadMore.
            if ((getLastVisiblePosition() + 1) == autoLoadAdapter.getItemCount() && newState == SCROLL_STATE_IDLE) {
               setLoadingFooter(true);

               SwipeRecyclerView.this.loadFooterListener.onLoadMore();
            }
         }

         @Override
         public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
         }
      });
   }

   /**
    * Does nothing until both an empty view and an adapter are set. Only the real items are
    * counted, so loading cells never keep the list visible. With zero items the empty view shows
    * and this list is set to GONE; otherwise the reverse.
    */
   private void updateEmptyView() {
      if (emptyView == null) {
         return;
      }

      if (getAdapter() == null) {
         return;
      }

      if (((AutoLoadAdapter) getAdapter()).wrappedAdapter == null) {
         return;
      }

      Adapter adapter = ((AutoLoadAdapter) getAdapter()).wrappedAdapter;

      boolean empty = (adapter.getItemCount() == 0);

      emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);

      setVisibility(empty ? View.GONE : View.VISIBLE);
   }

   /**
    * listener for scroll to bottom of RecyclerView.
    */
   public interface OnLoadMoreListener {
      void onLoadMore();
   }

   /**
    * listener for scroll to top of RecyclerView.
    */
   public interface OnRefreshListener {
      void onRefresh();
   }

   /**
    * wrapper for real adapter with load view.
    */
   public class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      private Adapter wrappedAdapter;

      public AutoLoadAdapter(Adapter adapter) {
         this.wrappedAdapter = adapter;

         // Inner positions are offset from outer ones by the header slot, so ranges are not passed
         // on. Every kind of inner change becomes a full notifyDataSetChanged, which also reaches
         // dataObserver.
         adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
               AutoLoadAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
               AutoLoadAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
               AutoLoadAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
               AutoLoadAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
               AutoLoadAdapter.this.notifyDataSetChanged();
            }
         });
      }

      @Override
      public int getItemCount() {
         // An empty inner adapter gives 0, with no loading cells even if the flags are set.
         // Otherwise one cell is added per enabled flag, e.g. 5 items with both flags give 7.
         int count = wrappedAdapter.getItemCount();

         if (count == 0) {
            return count;
         }

         if (autoLoadHeaderEnabled) {
            count += 1;
         }

         if (autoLoadFooterEnabled) {
            count += 1;
         }

         return count;
      }

      @Override
      public int getItemViewType(int position) {
         if (position == 0 && autoLoadHeaderEnabled) {
            return TYPE_HEADER;
         }

         // E.g. a count of 7 with both flags: position 0 is the header, 6 is the footer, and 1 to
         // 5 map to inner positions 0 to 4.
         if ((getItemCount() - 1 == position) && autoLoadFooterEnabled) {
            return TYPE_FOOTER;
         }

         // When a header is present, the header slot is removed first, as in onBindViewHolder.
         if (autoLoadHeaderEnabled) {
            position -= 1;
         }

         return wrappedAdapter.getItemViewType(position);
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         // A loading cell only gets the current refreshColor, and setColor also restarts its spin.
         // Other holders go to the inner adapter with the header slot removed from the position.
         if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;

            loadingViewHolder.loadingView.setColor(refreshColor);
         } else {
            if (autoLoadHeaderEnabled) {
               position -= 1;
            }

            wrappedAdapter.onBindViewHolder(holder, position);
         }
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // Header and footer inflate the same layout. That layout must contain a
         // SwipeRecyclerLoadingView with the id loading_view, or the cast in LoadingViewHolder
         // fails.
         if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_horizontal, parent, false);

            return new LoadingViewHolder(view);
         } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_horizontal, parent, false);

            return new LoadingViewHolder(view);
         } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
         }
      }

      private class LoadingViewHolder extends RecyclerView.ViewHolder {

         private final SwipeRecyclerLoadingView loadingView;

         private LoadingViewHolder(View itemView) {
            super(itemView);

            loadingView = (SwipeRecyclerLoadingView) itemView.findViewById(R.id.loading_view);
         }
      }
   }
}
