package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid decoration.
 */
public class GridDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only MODE_GRID sets offsets; in MODE_LINEAR getItemOffsets leaves outRect untouched.
     */
    public static final int MODE_LINEAR = 0;
    public static final int MODE_GRID = 1;

    private int spanCount;
    private int mode;
    private int dividerWidth;
    private int spacing;
    private int padding;
    private int edgePadding;
    private boolean includeEdge;
    private boolean includeSideEdge;
    private boolean includeTopEdge;
    private boolean includeBottomEdge;
    private Paint dividerPaint;
    private int offsetSize;

    /**
     * Default constructor.
     *
     * @param spanCount    column count that GridLayoutManager owns.
     * @param dividerWidth divider width in px.
     * @param spacing      vertical spacing in px.
     */
    public GridDecoration(int spanCount, int dividerWidth, int spacing) {
        this(spanCount, MODE_GRID, dividerWidth, spacing, false, false, false, false);
    }

    /**
     * Constructor to specify mode and edge process mode.
     *
     * @param spanCount         column count that GridLayoutManager owns.
     * @param mode              MODE_LINEAR or MODE_GRID.
     * @param dividerWidth      divider width in px.
     * @param spacing           vertical spacing in px.
     * @param includeEdge       should process the edge.
     * @param includeSideEdge   should process the side edge.
     * @param includeTopEdge    should process the top edge.
     * @param includeBottomEdge should process the bottom edge.
     */
    public GridDecoration(int spanCount, int mode, int dividerWidth, int spacing,
                          boolean includeEdge, boolean includeSideEdge, boolean includeTopEdge, boolean includeBottomEdge) {
        this(spanCount, mode, dividerWidth, spacing, 0, 0, 0, includeEdge, includeSideEdge, includeTopEdge, includeBottomEdge);
    }

    /**
     * Constructor to specify edge padding, processing all edges.
     *
     * @param spanCount     column count that GridLayoutManager owns.
     * @param dividerWidth  divider width in px.
     * @param spacing       vertical spacing in px.
     * @param padding       edge padding in px
     * @param edgePadding   edge distance in px
     */
    public GridDecoration(int spanCount, int dividerWidth, int spacing, int padding, int edgePadding) {
        this(spanCount, MODE_GRID, dividerWidth, spacing, padding, edgePadding, 0, true, true, true, true);
    }

    /**
     * Constructor to specify mode, edge process mode, edge padding and set divider color.
     *
     * @param spanCount         column count that GridLayoutManager owns.
     * @param mode              MODE_LINEAR or MODE_GRID.
     * @param dividerWidth      divider width in px.
     * @param spacing           vertical spacing in px.
     * @param padding           edge padding in px.
     * @param edgePadding       edge distance in px.
     * @param includeEdge       should process the edge.
     * @param includeSideEdge   should process the side edge.
     * @param includeTopEdge    should process the top edge.
     * @param includeBottomEdge should process the bottom edge.
     */
    public GridDecoration(int spanCount, int mode, int dividerWidth, int spacing, int padding, int edgePadding, @ColorInt int dividerColor,
                          boolean includeEdge, boolean includeSideEdge, boolean includeTopEdge, boolean includeBottomEdge) {
        this.spanCount = spanCount;
        this.mode = mode;
        this.dividerWidth = dividerWidth;
        this.spacing = spacing;
        this.padding = padding;
        this.edgePadding = edgePadding;
        this.includeEdge = includeEdge;
        this.includeSideEdge = includeSideEdge;
        this.includeTopEdge = includeTopEdge;
        this.includeBottomEdge = includeBottomEdge;

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);

        // Dividers between columns, plus one per enabled outer edge; padding counts only when both
        // edges are on.
        int dividerCount = spanCount - 1;
        if (includeEdge) {
            dividerCount += 1;
        }
        if (includeSideEdge) {
            dividerCount += 1;
        }
        int totalSize = dividerCount * dividerWidth;
        if (includeEdge && includeSideEdge) {
            totalSize += 2 * padding;
        }
        // Each item takes an equal share of the total divider width. E.g. 3 spans, width 12, both
        // edges, padding 0: 4 dividers, 48 total, 16 per item. spanCount must not be 0.
        offsetSize = totalSize / spanCount;
    }

    private int getColumnIndex(RecyclerView parent, View view) {
        // Assumes every item fills one span and rows start at positions that are multiples of
        // spanCount.
        return parent.getChildAdapterPosition(view) % spanCount;
    }

    private boolean isFirstColumn(RecyclerView parent, View view) {
        return parent.getChildAdapterPosition(view) % spanCount == 0;
    }

    private boolean isFirstRow(RecyclerView parent, View view) {
        return parent.getChildAdapterPosition(view) < spanCount;
    }

    private boolean isLastItemNotEndColumn(RecyclerView parent, View view) {
        int pos = parent.getChildAdapterPosition(view);
        boolean isLastItem = pos == parent.getAdapter().getItemCount() - 1;
        boolean isLastColumn = pos % spanCount == spanCount - 1;
        return isLastItem && !isLastColumn;
    }

    private boolean isLastColumn(RecyclerView parent, View view) {
        int pos = parent.getChildAdapterPosition(view) + 1;
        return pos % spanCount == 0;
    }

    /**
     * E.g. count 7, spans 3: positions 6 and up are last row; with count 6, positions 3 and up.
     */
    private boolean isLastRow(RecyclerView parent, View view) {
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        if (count % spanCount == 0) {
            if (pos >= count - spanCount) {
                return true;
            }
        } else {
            if (pos >= count - count % spanCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Without an adapter the row and count checks would fail, so offsets stay as given.
        if (parent.getAdapter() == null) {
            return;
        }

        if (mode == MODE_GRID) {
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;

            // Top offset for the first row
            if (includeTopEdge && isFirstRow(parent, view)) {
                top = spacing + edgePadding;
            }

            // Bottom offset
            if (!isLastRow(parent, view)) {
                bottom = spacing;
            } else if (includeBottomEdge) {
                bottom = spacing + edgePadding;
            }

            int columnIndex = getColumnIndex(parent, view);

            if (includeEdge && includeSideEdge) {
                // Left shrinks by column so that left of each column plus right of the one before
                // it equals dividerWidth. With the example above: columns get left 12, 8, 4 and
                // right 4, 8, 12.
                left = dividerWidth - dividerWidth * columnIndex / spanCount + padding - columnIndex * 2 * padding / spanCount;
                right = offsetSize - left;
            } else if (includeEdge) {
                left = offsetSize;
                right = 0;
            } else if (includeSideEdge) {
                right = offsetSize;
                left = 0;
            } else {
                // Without edges, left grows by column so the gaps between neighbouring columns
                // each add up to dividerWidth.
                left = columnIndex * (dividerWidth - offsetSize);
                right = offsetSize - left;
            }

            outRect.set(left, top, right, bottom);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Left
            if (lm.getLeftDecorationWidth(child) != 0) {
                c.drawRect(lm.getDecoratedLeft(child), lm.getDecoratedTop(child),
                        child.getLeft(), lm.getDecoratedBottom(child), dividerPaint);
            }
            // Right; the last item that does not end its row gets a divider-wide strip.
            if (isLastItemNotEndColumn(parent, child)) {
                c.drawRect(child.getRight(), lm.getDecoratedTop(child),
                        child.getRight() + dividerWidth, lm.getDecoratedBottom(child), dividerPaint);
            } else if (lm.getRightDecorationWidth(child) != 0) {
                c.drawRect(child.getRight(), lm.getDecoratedTop(child),
                        lm.getDecoratedRight(child), lm.getDecoratedBottom(child), dividerPaint);
            }
            // Top
            if (lm.getTopDecorationHeight(child) != 0) {
                c.drawRect(child.getLeft(), lm.getDecoratedTop(child),
                        child.getRight(), child.getTop(), dividerPaint);
            }
            // Bottom
            if (lm.getBottomDecorationHeight(child) != 0) {
                c.drawRect(child.getLeft(), child.getBottom(),
                        child.getRight(), lm.getDecoratedBottom(child), dividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
