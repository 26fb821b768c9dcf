/*
 * Adds a top margin above every item in the list's first row and no offset to other items. The
 * margin is read once, in pixels, from a dimension resource. An item is in the first row when its
 * layout position is below the span count.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * top margin recyclerView Decoration.
 */
public class TopMarginDecoration extends RecyclerView.ItemDecoration {
   private final int topMargin;

   public TopMarginDecoration(@NonNull Context context, @DimenRes int topMarginResId) {
      topMargin = context.getResources().getDimensionPixelSize(topMarginResId);
   }

   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      if (isInFirstRow(view, parent)) {
         outRect.set(0, topMargin, 0, 0);
      } else {
         outRect.set(0, 0, 0, 0);
      }
   }

   /**
    * @param view   view of a RecyclerView item
    * @param parent RecyclerView object
    */
   private boolean isInFirstRow(View view, RecyclerView parent) {
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

      // With no layout manager or adapter, no item gets the margin.
      if (layoutManager == null || parent.getAdapter() == null) {
         return false;
      }

      // A linear manager counts as one span, so only position 0 gets the margin; in a 3-span grid,
      // positions 0 to 2 do. A full-span staggered item keeps one span, so it counts only at
      // position 0.
      int spanCount = 1;

      RecyclerView.LayoutManager manager = parent.getLayoutManager();

      if (manager instanceof GridLayoutManager) {
         spanCount = ((GridLayoutManager) manager).getSpanCount();
      } else if (manager instanceof StaggeredGridLayoutManager) {
         StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

         if (!layoutParams.isFullSpan()) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
         }
      }

      int viewPosition = parent.getChildLayoutPosition(view);

      return (viewPosition < spanCount);
   }
}
