/*
 * Lays items out left to right, wrapping to a new row when the next item would pass the right
 * padding, and scrolls the result vertically. onLayoutChildren attaches and measures every item,
 * not only the visible ones, and records contentHeight. onMeasure reports contentHeight as the
 * height, and scrollVerticallyBy uses it as the scroll limit. The spacing setters request a layout
 * so the rows are rebuilt.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class WrapLayoutManager extends RecyclerView.LayoutManager {
   private int contentHeight;
   private int contentWidth;
   private int rowHeight;
   private int horizontalSpacing = 0;
   private int verticalSpacing = 0;
   private int scrollOffset;

   public void setHorizontalSpacing(int spacing) {
     this.horizontalSpacing = spacing;

     requestLayout();
   }

   public void setVerticalSpacing(int spacing) {
      this.verticalSpacing = spacing;

      requestLayout();
   }

   @Override
   public boolean canScrollVertically() {
      return true;
   }

   @Override
   public RecyclerView.LayoutParams generateDefaultLayoutParams() {
      return new RecyclerView.LayoutParams(
         ViewGroup.LayoutParams.WRAP_CONTENT,
         ViewGroup.LayoutParams.WRAP_CONTENT
      );
   }

   @Override
   public boolean isAutoMeasureEnabled() {
      return true;
   }

   @Override
   public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      int left;
      int top;
      View child;
      int width;
      int height;
      if (getItemCount() == 0) {
         detachAndScrapAttachedViews(recycler);
         return;
      }

      detachAndScrapAttachedViews(recycler);

      scrollOffset = 0;
      top = getPaddingTop();
      left = getPaddingLeft();

      rowHeight = 0;
      contentHeight = 0;
      contentWidth = 0;

      for (int index = 0; index < getItemCount(); index++) {
         child = recycler.getViewForPosition(index);

         addView(child);

         measureChildWithMargins(child, 0, 0);

         width = getDecoratedMeasuredWidth(child);
         height = getDecoratedMeasuredHeight(child);

         // The first item of a row never wraps, so an item wider than the row is still placed.
         // E.g. width 300, no padding, spacing 8, left at 200: an item 100 wide gives 308 > 300
         // and moves to top + rowHeight + 8.
         if (left != getPaddingLeft()) { // calculate a new row
            if (horizontalSpacing + left + width > getWidth() - getPaddingRight()) {
               top += (rowHeight + verticalSpacing);

               left = getPaddingLeft();

               rowHeight = 0;
            }
         }

         if (left != getPaddingLeft()) {
            left += horizontalSpacing;
         }

         // The third argument is the right edge and also moves left to it for the next item.
         layoutDecorated(child, left, top, left += width, top + height);

         contentWidth += width;

         rowHeight = Math.max(rowHeight, height);

         if (index == getItemCount() - 1) {
            contentHeight = top + rowHeight + getPaddingBottom();
         }
      }

      // get more height if calculated content height is smaller
      contentHeight = Math.max(contentHeight, getAvailableHeight());
   }

   @Override
   public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
      super.onMeasure(recycler, state, widthSpec, heightSpec);

      int width = View.MeasureSpec.getSize(widthSpec);
      // Before the first layout, contentHeight is 0, so the size from the spec is used.
      int height = contentHeight <= 0 ? View.MeasureSpec.getSize(heightSpec) : contentHeight;

      setMeasuredDimension(width, height);
   }

   @Override
   public int scrollVerticallyBy(int deltaY, RecyclerView.Recycler recycler, RecyclerView.State state) {
      int delta = deltaY;

      // Keeps scrollOffset between 0 and contentHeight minus the visible height, e.g. offset 50,
      // content 800, visible 600: a delta of 300 is cut to 150.
      if (scrollOffset + deltaY < 0) {
         delta = -scrollOffset;
      } else if (scrollOffset + deltaY > (contentHeight - getAvailableHeight())) {
         delta = contentHeight - getAvailableHeight() - scrollOffset;
      }

      scrollOffset += delta;

      offsetChildrenVertical(-delta);

      return delta;
   }

   private int getAvailableHeight() {
      return getHeight() - getPaddingBottom() - getPaddingTop();
   }
}
