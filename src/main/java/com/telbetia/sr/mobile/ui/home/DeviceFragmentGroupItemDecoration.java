/*
 * Adds spacing between cells placed by HomeUIGroupLayoutManager and paints those gaps.
 * getItemOffsets reads each child's width fraction and its place in its line to decide which sides
 * get spacing. onDraw then paints every inset side: side gaps get a white fill with a divider
 * strip of lineWidth height across their middle, while top and bottom gaps are filled with the
 * divider color across the child's width. Children with other layout params get no insets.
 */
package com.telbetia.sr.mobile.ui.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.HomeUIGroupLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class DeviceFragmentGroupItemDecoration extends HomeUIGroupItemDecoration {
    /**
     * Size of every inset this class adds; the left, right and top sides all use this one value.
     */
    private int spacing = 0;
    private Paint dividerPaint;
    /**
     * Height of the divider strip drawn across the middle of a side gap.
     */
    private int lineWidth = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_20);

    private Paint backgroundPaint;

    DeviceFragmentGroupItemDecoration() {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(AppManager.getInstance().getContext().getResources().getColor(R.color.divider));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(AppManager.getInstance().getContext().getResources().getColor(R.color.white_ffffff));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int left = 0;
        int right = 0;
        int top = 0;
        if (lp instanceof HomeUIGroupLayoutManager.LayoutParams) {
            HomeUIGroupLayoutManager.LayoutParams layoutParams = (HomeUIGroupLayoutManager.LayoutParams) lp;
            if (layoutParams.getWidthPercent() == 0.5 && layoutParams.getIndexInLine() > 0) {
                // A half-width cell gets a left gap only when it follows a quarter-width cell.
                // That neighbor's holder must be attached at this moment, otherwise
                // findViewHolderForAdapterPosition returns null and no left gap is added.
                int prePosition = parent.getChildAdapterPosition(view) - 1;
                if (prePosition >= 0) {
                    RecyclerView.ViewHolder preViewHolder = parent.findViewHolderForAdapterPosition(prePosition);
                    if (preViewHolder != null && preViewHolder.itemView.getLayoutParams() instanceof HomeUIGroupLayoutManager.LayoutParams) {
                        HomeUIGroupLayoutManager.LayoutParams preLayoutParams = (HomeUIGroupLayoutManager.LayoutParams) preViewHolder.itemView.getLayoutParams();
                        if (preLayoutParams.getWidthPercent() == 0.25) {
                            left = spacing;
                        }
                    }
                }
            }
            // A half-width cell gets a right gap when it is alone in its line or is not the last
            // in it; in a line of two halves, only the first one gets it.
            if (layoutParams.getWidthPercent() == 0.5 && (layoutParams.getSizeOfLine() == 1 || layoutParams.getIndexInLine() + 1 != layoutParams.getSizeOfLine())) {
                right = spacing;
            }

            // Full- and half-width cells below the first line get a top gap.
            if (layoutParams.getLineIndex() != 0 && (layoutParams.getWidthPercent() == 1.0f || layoutParams.getWidthPercent() == 0.5f)) {
                top = spacing;
            }
        }
        outRect.set(left, top, right, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The parent class draws first, so the fills below are painted on top of its drawing.
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // Side gaps get a white fill across the whole inset, then the divider strip centered
            // vertically; with a decorated top of 100, a bottom of 300 and a lineWidth of 20, the
            // strip spans y 190 to 210.
            if (layoutManager.getLeftDecorationWidth(view) != 0) {
                c.drawRect(layoutManager.getDecoratedLeft(view), layoutManager.getDecoratedTop(view), view.getLeft(), layoutManager.getDecoratedBottom(view), backgroundPaint);
                c.drawRect(layoutManager.getDecoratedLeft(view), (layoutManager.getDecoratedTop(view) + layoutManager.getDecoratedBottom(view) - lineWidth) / 2f, view.getLeft(), (layoutManager.getDecoratedTop(view) + layoutManager.getDecoratedBottom(view) + lineWidth) / 2f, dividerPaint);
            }
            if (layoutManager.getRightDecorationWidth(view) != 0) {
                c.drawRect(view.getRight(), layoutManager.getDecoratedTop(view), layoutManager.getDecoratedRight(view), layoutManager.getDecoratedBottom(view), backgroundPaint);
                c.drawRect(view.getRight(), (layoutManager.getDecoratedTop(view) + layoutManager.getDecoratedBottom(view) - lineWidth) / 2f, layoutManager.getDecoratedRight(view), (layoutManager.getDecoratedTop(view) + layoutManager.getDecoratedBottom(view) + lineWidth) / 2f, dividerPaint);
            }
            // Top and bottom gaps are filled entirely with the divider color, but only across the
            // child's own width. This class always sets a zero bottom inset, so the bottom branch
            // draws only when the layout manager reports a bottom inset from another decoration.
            if (layoutManager.getTopDecorationHeight(view) != 0) {
                c.drawRect(view.getLeft(), layoutManager.getDecoratedTop(view), view.getRight(), view.getTop(), dividerPaint);
            }
            if (layoutManager.getBottomDecorationHeight(view) != 0){
                c.drawRect(view.getLeft(), view.getBottom(), view.getRight(), layoutManager.getDecoratedBottom(view), dividerPaint);
            }
        }
    }
}
