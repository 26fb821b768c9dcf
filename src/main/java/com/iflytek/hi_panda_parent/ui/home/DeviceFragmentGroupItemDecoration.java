/*
 * Offsets and paints the gaps around items in a home group grid laid out by
 * HomeUIGroupLayoutManager. getItemOffsets decides which sides of an item get itemSpacing, using
 * the item's width percent, its index in its line and its line index. onDraw then reads the
 * decoration sizes back from the layout manager and fills those gaps, so the two methods are
 * linked only through the insets RecyclerView stores. Side gaps get a white fill with a centred
 * divider strip, while top and bottom gaps are filled solid with the divider colour.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.HomeUIGroupLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

/**
 * 首页分组Item样式
 */

public class DeviceFragmentGroupItemDecoration extends HomeUIGroupItemDecoration {
    /**
     * Gap in pixels given to the chosen sides. At 0 every inset set by getItemOffsets is 0, so any
     * gap onDraw paints comes from other decorations on the same RecyclerView.
     */
    private int itemSpacing = 0;
    /**
     * Height in pixels of the horizontal strip drawn in the middle of side gaps, read from
     * resources once per instance.
     */
    private int dividerThickness = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_20);

    /**
     * Divider-coloured fill, used for the centred side strips and for whole top and bottom gaps.
     */
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White fill painted under the whole side gap before the divider strip is drawn on top of it.
     */
    private Paint backgroundPaint;


    DeviceFragmentGroupItemDecoration() {
        super();

        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(AppContext.getInstance().getContext().getResources().getColor(R.color.divider));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(AppContext.getInstance().getContext().getResources().getColor(R.color.white_ffffff));
    }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Items whose params are not the group layout manager's fall through with all insets
            // at 0.
            ViewGroup.LayoutParams itemLayoutParams = view.getLayoutParams();
            int left = 0;
            int right = 0;
            int top = 0;
            if (itemLayoutParams instanceof HomeUIGroupLayoutManager.LayoutParams) {
                HomeUIGroupLayoutManager.LayoutParams layoutParams = (HomeUIGroupLayoutManager.LayoutParams) itemLayoutParams;
                //计算左边偏移
                if (layoutParams.getWidthPercent() == 0.5 && layoutParams.getIndexInLine() > 0) {
                    // A half-width item that is not first in its line gets a left gap only when
                    // the previous adapter position is quarter-width. If that neighbour has no
                    // bound holder (null), the gap is skipped.
                    int preIndex = parent.getChildAdapterPosition(view) - 1;
                    if (preIndex >= 0) {
                        RecyclerView.ViewHolder preViewHolder = parent.findViewHolderForAdapterPosition(preIndex);
                        if (preViewHolder != null && preViewHolder.itemView.getLayoutParams() instanceof HomeUIGroupLayoutManager.LayoutParams) {
                            HomeUIGroupLayoutManager.LayoutParams itemLayout = (HomeUIGroupLayoutManager.LayoutParams) preViewHolder.itemView.getLayoutParams();
                            if (itemLayout.getWidthPercent() == 0.25F) {
                                left = itemSpacing;
                            }
                        }
                    }
                }
                //计算右边偏移
                if (layoutParams.getWidthPercent() == 0.5 && (layoutParams.getSizeOfLine() == 1 || layoutParams.getIndexInLine() + 1 != layoutParams.getSizeOfLine())) {
                    // Reached by a half-width item that is alone in its line or is not the last
                    // one, e.g. index 0 of 2 gets a right gap but index 1 of 2 does not.
                    right = itemSpacing;
                }
                //计算上方偏移
                if (layoutParams.getLineIndex() != 0) {
                    // Only lines after the first get a top gap, and only for full- or half-width
                    // items, so quarter-width items keep 0.
                    if (layoutParams.getWidthPercent() == 1F || layoutParams.getWidthPercent() == 0.5F) {
                        top = itemSpacing;//不是第一行，是全行或半行
                    }
                }
            }
            // The bottom inset is always 0 here.
            outRect.set(left, top, right, 0);

        }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Base drawing runs first so the fills below paint over it.
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only attached children are visited, so items scrolled off screen draw nothing.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            //画左侧背景
                if (layoutManager.getLeftDecorationWidth(childView) != 0) {
                    // White goes down first; the divider strip drawn next must sit on top of it.
                    c.drawRect(layoutManager.getDecoratedLeft(childView), layoutManager.getDecoratedTop(childView),
                            childView.getLeft(), layoutManager.getDecoratedBottom(childView), backgroundPaint);
                    // The strip is centred on the decorated vertical midpoint. Decorated top 100,
                    // bottom 300 and thickness 20 give (100+300-20)/2=190 to (100+300+20)/2=210.
                    c.drawRect(layoutManager.getDecoratedLeft(childView) , (layoutManager.getDecoratedTop(childView) + layoutManager.getDecoratedBottom(childView) - dividerThickness) / 2f,
                            childView.getLeft(), (layoutManager.getDecoratedTop(childView) + layoutManager.getDecoratedBottom(childView) + dividerThickness) / 2f, dividerPaint);
                }
                //画右侧背景
                if (layoutManager.getRightDecorationWidth(childView) != 0) {
                    // Mirrors the left side, spanning from the child's right edge to its decorated
                    // right edge.
                    c.drawRect(childView.getRight(), layoutManager.getDecoratedTop(childView),
                            layoutManager.getDecoratedRight(childView), layoutManager.getDecoratedBottom(childView), backgroundPaint);
                    c.drawRect(childView.getRight() , (layoutManager.getDecoratedTop(childView) + layoutManager.getDecoratedBottom(childView) - dividerThickness) / 2f,
                            layoutManager.getDecoratedRight(childView), (layoutManager.getDecoratedTop(childView) + layoutManager.getDecoratedBottom(childView) + dividerThickness) / 2f, dividerPaint);
                }
                // Top and bottom gaps are filled solid with the divider colour, and only across
                // the child's own width, not its side gaps.
                if (layoutManager.getTopDecorationHeight(childView) != 0) {
                    c.drawRect(childView.getLeft(), layoutManager.getDecoratedTop(childView),
                            childView.getRight(), childView.getTop(), dividerPaint);
                }
                if (layoutManager.getBottomDecorationHeight(childView) != 0) {
                    c.drawRect(childView.getLeft(), childView.getBottom(),
                            childView.getRight(), layoutManager.getDecoratedBottom(childView), dividerPaint);
                }
        }
    }

}
