/*
 * Adds spacing around grid items and fills those spaces with one paint colour. The constructor
 * precomputes offset, the share of spacing each item gets in a row. getItemOffsets finds the
 * item's column and row from its adapter position modulo spanCount, and sets horizontal gaps plus
 * optional top and bottom edges. Only HORIZONTAL orientation sets offsets. onDraw paints each
 * child's decoration strips; the two shorter constructors pass colour 0, which has zero alpha.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridDecoration extends RecyclerView.ItemDecoration {
    /**
     * With VERTICAL, getItemOffsets leaves outRect untouched, so items get no offsets.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private Paint dividerPaint;
    private int orientation;
    private int spanCount;
    private int spacing;
    private int edgeSpacing;
    private boolean includeEdge;
    private boolean reverse;
    /**
     * Per-item sum of left and right insets, chosen so every column ends up the same width.
     */
    private int offset;
    private boolean includeTop;
    private boolean includeBottom;

    public GridDecoration(int spanCount, int spacing, int edgeSpacing) {
        // Horizontal layout with every flag off and a transparent colour.
        this(spanCount, HORIZONTAL, spacing, edgeSpacing, false, false, false, false);
    }

    public GridDecoration(int spanCount, int orientation, int spacing, int edgeSpacing, boolean includeEdge, boolean reverse, boolean includeTop, boolean includeBottom) {
        this(spanCount, orientation, spacing, edgeSpacing, 0, includeEdge, reverse, includeTop, includeBottom);
    }

    public GridDecoration(int spanCount, int orientation, int spacing, int edgeSpacing, @ColorInt int color, boolean includeEdge, boolean reverse, boolean includeTop, boolean includeBottom) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
        this.reverse = reverse;
        this.includeTop = includeTop;
        this.includeBottom = includeBottom;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(color);
        // Counts the gaps shared among the columns of a row: inner gaps only, plus both edges with
        // includeEdge, plus one for reverse. For example, spanCount 3 and spacing 30 with both
        // flags off gives temp 2 and offset 20.
        int temp = includeEdge ? spanCount : spanCount - 1;
        if (reverse) {
            temp++;
        }
        this.offset = (spacing * temp) / spanCount;
    }

    /**
     * 获取布局项所在的列序号
     */
    private int getSpanIndex(RecyclerView parent, View view) {
        // Assumes items fill rows in adapter order, one row per spanCount positions.
        return parent.getChildAdapterPosition(view) % spanCount;
    }

    /**
     * 检查当前布局项是否在第一列
     */
    private boolean isFirstColumn(RecyclerView parent, View itemView) {
        return parent.getChildAdapterPosition(itemView) % spanCount == 0;
    }

    /**
     * 检查当前布局项是否在第一行
     */
    private boolean isFirstRow(RecyclerView parent, View itemView) {
        return parent.getChildAdapterPosition(itemView) < spanCount;
    }

    /**
     * 检查当前布局项是否为最后一项且不在最后一列
     */
    private boolean isLastItemNotInLastColumn(RecyclerView parent, View itemView) {
        // True for a final item that leaves its row short; for example, with 5 items and 3
        // columns, index 4 is in column 1, so this is true.
        int index = parent.getChildAdapterPosition(itemView);
        boolean isLast = index == parent.getAdapter().getItemCount() - 1;
        boolean isLastColumn = index % spanCount == spanCount - 1;
        return isLast && !isLastColumn;
    }

    /**
     * 检查当前布局项所在的列是否为最后一列
     */
    private boolean isLastColumn(RecyclerView parent, View itemView) {
        return (parent.getChildAdapterPosition(itemView) + 1) % spanCount == 0;
    }

    private boolean isLastRow(RecyclerView parent, View view) {
        int index = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // Items left in a partial final row; for example, 7 items and 3 columns give 1, so only
        // index 6 is last-row, while 6 items give 0, so indexes 3 to 5 are last-row.
        int lastRowItemCount = count % spanCount;
        if (lastRowItemCount == 0) {
            return index >= count - spanCount;
        } else {
            return index >= count - lastRowItemCount;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        if (orientation == HORIZONTAL) {
            int left;
            int right;
            // A top inset is added only for the first row when includeTop is set; a bottom inset
            // of edgeSpacing goes on every row except the last, unless includeBottom is set.
            int top = includeTop && isFirstRow(parent, view) ? edgeSpacing : 0;
            int bottom = !includeBottom && isLastRow(parent, view) ? 0 : edgeSpacing;
            int position = getSpanIndex(parent, view);
            if (includeEdge) {
                if (reverse) {
                    // With edges and reverse, spacing 30 and 3 columns give offset 40: columns 0,
                    // 1 and 2 get left/right 30/10, 20/20 and 10/30, so every inner gap and both
                    // edges are 30.
                    left = spacing - spacing * position / spanCount;
                    right = offset - left;
                } else {
                    // Here offset equals spacing, so every item is shifted right by a full spacing
                    // with nothing on its right.
                    left = offset;
                    right = 0;
                }
            } else {
                if (reverse) {
                    // offset equals spacing here, so each item carries the full gap on its right.
                    left = 0;
                    right = offset;
                } else {
                    // Shifts insets across columns; for example, spacing 30, 3 columns and offset
                    // 20 give columns 0, 1 and 2 left/right 0/20, 10/10 and 20/0, so both inner
                    // gaps are 30 and the edges are 0.
                    left = position * (spacing - offset);
                    right = offset - left;
                }
            }
            outRect.set(left, top, right, bottom);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Decorated bounds come from the layout manager, so nothing is drawn without one.
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // draw left decoration
            int leftDecorationWidth = layoutManager.getLeftDecorationWidth(child);
            if (leftDecorationWidth != 0) {
                // Fills from the decorated left edge up to the child's own left edge.
                c.drawRect(layoutManager.getDecoratedLeft(child)
                        , layoutManager.getDecoratedTop(child)
                        , child.getLeft()
                        , layoutManager.getDecoratedBottom(child)
                        , dividerPaint);
            }

            // draw right decoration
            if (isLastItemNotInLastColumn(parent, child)) {
                // A short final row gets a strip a full spacing wide on its right, whatever inset
                // that item has there.
                c.drawRect(child.getRight(), layoutManager.getDecoratedTop(child), child.getRight() + spacing
                        , layoutManager.getDecoratedBottom(child)
                        , dividerPaint);
            } else {
                int rightDecorationWidth = layoutManager.getRightDecorationWidth(child);
                if (rightDecorationWidth != 0) {
                    c.drawRect(child.getRight(), layoutManager.getDecoratedTop(child)
                            , layoutManager.getDecoratedRight(child)
                            , layoutManager.getDecoratedBottom(child)
                            , dividerPaint);
                }
            }

            // draw top decoration
            int topDecorationHeight = layoutManager.getTopDecorationHeight(child);
            if (topDecorationHeight != 0) {
                // The top and bottom strips span only the child's width, because the side strips
                // already cover the corners.
                c.drawRect(child.getLeft(), layoutManager.getDecoratedTop(child)
                        , child.getRight()
                        , child.getTop()
                        , dividerPaint);
            }

            // draw bottom decoration
            int bottomDecorationHeight = layoutManager.getBottomDecorationHeight(child);
            if (bottomDecorationHeight != 0) {
                c.drawRect(child.getLeft(), child.getBottom()
                        , child.getRight()
                        , layoutManager.getDecoratedBottom(child)
                        , dividerPaint);
            }
        }
    }
}
