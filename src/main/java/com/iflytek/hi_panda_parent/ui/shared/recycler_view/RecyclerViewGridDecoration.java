/*
 * Reserves gaps between the cells of a GridLayoutManager or StaggeredGridLayoutManager grid and
 * paints them as separator lines. For each child it decides whether the child is the last across
 * the spans or sits in the final line along the scroll direction. It then leaves out the right or
 * bottom gap on that edge, and otherwise adds horizontal spacing on the right and vertical spacing
 * below. onDraw fills those same gaps with the current paint. That paint is transparent when built
 * with explicit spacing, or uses a named theme color that refreshColor re-reads.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

@Deprecated()
public class RecyclerViewGridDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Theme color key looked up by refreshColor. It is null when built with explicit spacing, so
     * refreshColor does nothing in that case.
     */
    private String colorName;
    /**
     * 网格中间的间隔
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * With explicit spacing the gaps are reserved but painted transparent.
     */
    public RecyclerViewGridDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppContext.getInstance().getContext().getResources().getColor(android.R.color.transparent));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Uses the divider dimension for both directions and the named line color.
     */
    public RecyclerViewGridDecoration() {
        Context context = AppContext.getInstance().getContext();
        horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.divider);
        verticalSpacing = horizontalSpacing;
        colorName = "color_line_1";
        refreshColor();
    }


    /**
     * Re-resolves the named color through the color manager and swaps in a new paint. Call it
     * again when the theme's colors change so onDraw picks them up.
     */
    public void refreshColor() {
        if (!TextUtils.isEmpty(colorName)) {
            int color = AppContext.getInstance().getColorManager().getColor(colorName);
            setPaintColor(color);
        }
    }

    private void setPaintColor(int color) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any layout manager other than the two grid types falls back to vertical.
     */
    private int getOrientation(RecyclerView recyclerView) {
        int orientation = RecyclerView.VERTICAL;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            orientation = gridLayoutManager.getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            orientation = staggeredGridLayoutManager.getOrientation();
        }
        return orientation;
    }

    /**
     * 是否为最后一行
     */
    private boolean isInLastRow(RecyclerView parent, View view) {
        // Example with 3 spans: 10 items leave 10 % 3 = 1 in the final line, so only position 9
        // qualifies. With 9 items the count divides evenly, so positions 6 to 8 qualify.
        int pos = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        int count = parent.getLayoutManager().getItemCount();
        return pos >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
    }

    /**
     * 是否为最后一列
     */
    private boolean isLastInSpan(RecyclerView parent, View view) {
        int pos = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // With 3 spans, positions 2, 5 and 8 end their line, because pos + 1 is a multiple of 3.
        return (pos + 1) % spanCount == 0;
    }

    private int getSpanCount(RecyclerView recyclerView) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            spanCount = staggeredGridLayoutManager.getSpanCount();
        }

        return spanCount;
    }

    /**
     * 最右侧的view不需要添加右偏移，最底部的view不需要添加下偏移
     */
    private boolean hasRightEdge(RecyclerView parent, View child) {
        // In a horizontal grid the spans run vertically, so the right-hand edge is the final line
        // along the scroll direction, and the two checks swap roles.
        int orientation = getOrientation(parent);
        if (orientation == StaggeredGridLayoutManager.VERTICAL) {
            return isLastInSpan(parent, child);
        } else {
            return isInLastRow(parent, child);
        }
    }

    private boolean hasBottomEdge(RecyclerView parent, View child) {
        int orientation = getOrientation(parent);
        if (orientation == StaggeredGridLayoutManager.VERTICAL) {
            return isInLastRow(parent, child);
        } else {
            return isLastInSpan(parent, child);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A cell on both edges gets no offset; otherwise the cell keeps only the gap on the side
        // that is not an edge.
        boolean hasBottomEdge = hasBottomEdge(parent, view);
        boolean hasRightEdge = hasRightEdge(parent, view);
        if (hasBottomEdge && hasRightEdge) {
            outRect.set(0, 0, 0, 0);
        } else if (hasBottomEdge) {
            outRect.set(0, 0, horizontalSpacing, 0);
        } else if (hasRightEdge) {
            outRect.set(0, 0, 0, verticalSpacing);
        } else {
            outRect.set(0, 0, horizontalSpacing, verticalSpacing);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();//某页ui中的item数量
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Bounds include the item's layout margins, so the lines land in the gap outside them
            // that getItemOffsets reserved.
            final int leftMargin = view.getLeft() + layoutParams.leftMargin;
            final int rightMargin = view.getRight() + layoutParams.rightMargin;
            final int topMargin = view.getTop() + layoutParams.topMargin;
            final int bottomMargin = view.getBottom() + layoutParams.bottomMargin;

            boolean hasBottomEdge = hasBottomEdge(parent, view);
            boolean hasRightEdge = hasRightEdge(parent, view);
            if (hasBottomEdge && hasRightEdge) {
                return;
            }
            if (hasBottomEdge) {
                //最后一行只画右分割线
                c.drawRect(rightMargin, topMargin, rightMargin + horizontalSpacing, bottomMargin, paint);
            } else if (hasRightEdge) {
                //最后一列只画下分割线
                c.drawRect(leftMargin, bottomMargin, rightMargin, bottomMargin + verticalSpacing, paint);
            } else {
                //其余只画右和下分割线
                c.drawRect(rightMargin, topMargin, rightMargin + horizontalSpacing, bottomMargin + verticalSpacing, paint);
                // The right strip above already runs down through the vertical gap and covers the
                // corner, so this bottom strip only spans the item's own width.
                c.drawRect(leftMargin, bottomMargin, rightMargin, bottomMargin + verticalSpacing, paint);
            }
        }
    }

}
