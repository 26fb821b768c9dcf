/*
 * Lays out RecyclerView items in rows, where each item takes a fraction of the row width from its
 * LayoutParams widthPercent. onLayoutChildren scraps the attached views and calls
 * calculateChildrenSite. That method fills a row until the fractions sum past 1, records each
 * child's line position, splits the width left after decoration insets by fraction, and stacks
 * rows downward by their tallest child. Scrolling is turned off in both directions, so every item
 * is placed in a single pass.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页的HomeUI需求 RecyclerView的layoutManager
 * 每行多列，规定每列占宽比例
 */
public class HomeUIGroupLayoutManager extends RecyclerView.LayoutManager {



    public static class LayoutParams extends RecyclerView.LayoutParams {
        public static final float WIDTH_PERCENT_QUARTER = 0.25f;
        public static final float WIDTH_PERCENT_HALF = 0.5f;
        public static final float WIDTH_PERCENT_WHOLE = 1.0f;

        /**
         * Defaults to a whole row, so an item that never sets a percent takes a row by itself.
         */
        private float widthPercent = WIDTH_PERCENT_WHOLE;

        private int lineIndex;

        private int indexInLine;

        private int sizeOfLine;

        /**
         * Written for every child on each layout pass, so the getters reflect the most recent
         * layout only.
         */
        private void setLineInfo(int lineIndex, int indexInLine, int sizeOfLine) {
            this.lineIndex = lineIndex;
            this.indexInLine = indexInLine;
            this.sizeOfLine = sizeOfLine;
        }

        public int getIndexInLine() {
            return indexInLine;
        }

        public int getLineIndex() {
            return lineIndex;
        }

        public int getSizeOfLine() {
            return sizeOfLine;
        }

        public float getWidthPercent() {
            return widthPercent;
        }



        public void setWidthPercent(float widthPercent) {
            this.widthPercent = widthPercent;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams(
                    (ViewGroup.MarginLayoutParams) lp);
        } else {
            return new LayoutParams(lp);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view,
                                     RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // With an empty adapter, every view is recycled so no stale items stay on screen.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        if (getItemCount() < 0)
            return;

        // The pre-layout pass is skipped, so no predictive-animation positions are computed.
        if (state.isPreLayout()) {
            return;
        }

        // Scrapping first lets getViewForPosition hand back the same views instead of binding new
        // ones.
        detachAndScrapAttachedViews(recycler);

        calculateChildrenSite(recycler, state);
    }

    private void calculateChildrenSite(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int contentWidth = getWidth() - getPaddingStart() - getPaddingEnd();
        int lineStart = 0;
        int currentLine = 0;
        int startY = getPaddingTop();
        // lineStart is advanced inside the placement loop below, so this ends once every position
        // is placed.
        while (lineStart < getItemCount()) {
            float residue = 0;

            int lineEnd = -1;
            // 逐个加入子View，直到本行宽度比例之和超过1
            while (true) {
                // Example: percents 0.5, 0.25, 0.5 give residue 0.5, then 0.75, then 1.25, which
                // is over 1; the third item goes to the next line and lineEnd stays 1.
                int next = lineEnd == -1 ? lineStart : lineEnd + 1;
                if (next >= getItemCount()) {
                    break;
                }
                View v = recycler.getViewForPosition(next);
                residue += ((LayoutParams) v.getLayoutParams()).getWidthPercent();
                // The test is strictly greater, so four quarters summing to exactly 1 stay on one
                // line.
                if (residue > 1) {
                    // Scrapped again, so the next line takes this view as it is (not a new one).
                    addView(v);
                    detachAndScrapView(v, recycler);
                    break;
                }
                addView(v);
                lineEnd = next;
            }

            // lineEnd is still -1 only when the first item of a line alone has a widthPercent
            // above 1.
            if (lineEnd < 0) {
                throw new IllegalArgumentException("cannot add one child in a line, impossible!");
            }
            int allDecoration = 0;
            for (int i = lineStart; i <= lineEnd; i++) {
                // Children are read by adapter position, which relies on views having been added
                // in position order after the scrap.
                View child=mRecyclerView.getChildAt(i);
                LayoutParams lps = (LayoutParams) child.getLayoutParams();
                lps
                        .setLineInfo(currentLine, i - lineStart, lineEnd - lineStart + 1);
                Rect decoration = mRecyclerView.getItemDecorInsetsForChild(child);
                allDecoration += (decoration.left + decoration.right);
            }

            // Only the width left after every child's horizontal insets is shared out by fraction.
            int currentWidth = contentWidth - allDecoration;

            int startX = getPaddingStart();
            int maxHeight = 0;
            for (int i = lineStart; i <= lineEnd; i++) {
                View child = mRecyclerView.getChildAt(i);
                LayoutParams lps = (LayoutParams) child.getLayoutParams();
                lineStart = i + 1;

                // Example: content 1000 with two half items, each having 20 of left+right insets:
                // allDecoration is 40, currentWidth 960, and each child gets 480 + 20 = 500,
                // filling 1000.
                int childWidth = (int) (currentWidth * lps.getWidthPercent());
                Rect decoration = mRecyclerView.getItemDecorInsetsForChild(child);
                childWidth += (decoration.left + decoration.right);

                // measureChildWithMargins subtracts padding and insets itself, so passing
                // contentWidth - childWidth leaves exactly the item's fraction (480 above) minus
                // its margins.
                measureChildWithMargins(child, contentWidth - childWidth, 0);

                int childHeight = getDecoratedMeasuredHeight(child);

                // 使用Decorated布局方法，子View的测量会考虑到ItemDecorator。
                layoutDecoratedWithMargins(child, startX, startY, startX + childWidth, startY + childHeight);

                startX += childWidth;
                int layoutHeight = childHeight;
                maxHeight = Math.max(maxHeight, layoutHeight);
            }
            // Row height is the tallest decorated child, and shorter children stay aligned to the
            // row top.
            startY += maxHeight;
            currentLine++;
        }
    }

    /**
     * Auto-measure lets the RecyclerView size itself around the laid-out rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // Rows beyond the view's height are still laid out but cannot be scrolled to.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returning 0 reports that no scroll distance was consumed.
        return 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return 0;
    }

}
