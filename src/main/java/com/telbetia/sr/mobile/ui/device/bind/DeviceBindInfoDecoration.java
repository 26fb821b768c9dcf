/*
 * Item decoration that spaces the bind list's rows by their adapter view type and paints dividers
 * beneath them. getItemOffsets reserves the gaps, and onDraw fills them with a paint built from
 * the transparent color resource, so the dividers take up space without adding visible color.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;

public class DeviceBindInfoDecoration extends RecyclerView.ItemDecoration {
  private Paint paint;
  private int paddingStart;
  private int dividerHeight;
  private int deviceBottomOffset;
  private int headerTopOffset;

  public DeviceBindInfoDecoration(Context context) {
    setPaintColor(context.getResources().getColor(R.color.transparent));
    paddingStart = context.getResources().getDimensionPixelSize(R.dimen.size_13);
    dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);
    // Half the difference between size_10 and twice size_13, shared as the gap below the device
    // row and above the header; for example, 40 and 13 pixels give (40 - 26) / 2 = 7.
    deviceBottomOffset = (context.getResources().getDimensionPixelOffset(R.dimen.size_10) - context.getResources().getDimensionPixelSize(R.dimen.size_13) * 2) / 2;
    headerTopOffset = deviceBottomOffset;
  }

  /**
   * Only a LinearLayoutManager can mark an item as last, when its position is at or beyond
   * itemCount - 1; any other manager never does, so every plain row gets a divider.
   */
  private boolean isLastItem(RecyclerView parent, int pos, int childCount) {
    RecyclerView.LayoutManager lm = parent.getLayoutManager();
    if (lm instanceof LinearLayoutManager) {
      return pos >= childCount - 1;
    }
    return false;
  }

  private void setPaintColor(int color) {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
  }

  public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
    // Each divider spans from the left padding plus paddingStart to the right padding edge, and
    // sits just below the child's bottom margin, dividerHeight tall.
    int left = recyclerView.getPaddingLeft() + paddingStart;
    int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
    int childCount = recyclerView.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View childView = recyclerView.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
      int top = childView.getBottom() + params.bottomMargin;
      if (recyclerView.getAdapter().getItemViewType(i) == DeviceBindInfoAdapter.VIEW_TYPE_DEVICE) {
        continue;
      }
      canvas.drawRect(left, top, right, dividerHeight + top, paint);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int childCount = parent.getAdapter().getItemCount();
    int itemViewType = parent.getLayoutManager().getItemViewType(view);
    switch (itemViewType) {
      case DeviceBindInfoAdapter.VIEW_TYPE_DEVICE:
        outRect.set(0, 0, 0, deviceBottomOffset);
        break;
      case DeviceBindInfoAdapter.VIEW_TYPE_HEADER:
        outRect.set(0, headerTopOffset, 0, dividerHeight);
        break;
      default:
        if (!isLastItem(parent, ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), childCount)) {
          outRect.set(0, 0, 0, dividerHeight);
        }
        break;
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    drawVertical(c, parent);
  }
}
