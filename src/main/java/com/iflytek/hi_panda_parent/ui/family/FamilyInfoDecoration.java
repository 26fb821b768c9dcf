/*
 * Draws dividers and gaps for the family detail list on a staggered grid. getItemOffsets reserves
 * space around each item, and onDraw paints that same space with the line or background colour. A
 * full-width row gets a line below it, plus a gap and a line above it when it follows the add cell
 * or a hidden cell. A single-column cell gets a gap above it. hasDividerAbove reads the adapter's
 * view types, so it depends on FamilyInfoAdapter's type codes.
 */
package com.iflytek.hi_panda_parent.ui.family;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

public class FamilyInfoDecoration extends RecyclerView.ItemDecoration {


    private Paint linePaint;
    private Paint backgroundPaint;
    private int dividerHeight;
    private int sectionGap;

    FamilyInfoDecoration(Context context){
        // Both paints are built from the skin before the first draw; refreshColors rebuilds them
        // to pick up a new skin.
        refreshColors();
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);
        sectionGap = context.getResources().getDimensionPixelSize(R.dimen.size_20);
    }


    private void initLinePaint(int color) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.FILL);
    }

    public void refreshColors(){
        initLinePaint(AppContext.getInstance().getSkinController().getColor("color_line_1"));
        initBackgroundPaint(AppContext.getInstance().getSkinController().getColor("color_bg_1"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams llp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Example: the spacer right after the grid follows a hidden or add cell, so it gets a gap
        // and a line on top and a line below; the section title follows a spacer, so it gets only
        // the line below.
        if (llp.isFullSpan()) {
            if (hasDividerAbove(view, parent)) {
                outRect.set(0, sectionGap + dividerHeight, 0, dividerHeight);
            } else {
                outRect.set(0, 0, 0, dividerHeight);
            }
        } else {
            // Each single-column cell gets a gap above it, which separates the grid rows.
            outRect.set(0, sectionGap, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            StaggeredGridLayoutManager.LayoutParams llp = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();

            //在全跨距的 item 上方添加一条线
            if (llp.isFullSpan()) {
                if (hasDividerAbove(child, parent)) {
                    int top = child.getTop() + llp.topMargin;
                    c.drawRect(left, top - dividerHeight, right, top, linePaint);
                    // getChildAt returns null for index -1, so the first child on screen uses a
                    // gap of fixed height; otherwise the gap is filled from the previous child's
                    // bottom to the top of the line.
                    View preView = parent.getChildAt(i - 1);
                    int gapTop = top - dividerHeight - sectionGap;
                    if (preView != null) {
                        StaggeredGridLayoutManager.LayoutParams mlp = (StaggeredGridLayoutManager.LayoutParams) preView.getLayoutParams();
                        gapTop = preView.getBottom() + mlp.bottomMargin;
                    }
                    c.drawRect(left, gapTop, right, top - dividerHeight, backgroundPaint);
                }
                //全跨距的 item 下方也要添加一条线
                int bottom = child.getBottom() + llp.bottomMargin;
                c.drawRect(left, bottom, right, bottom + dividerHeight, linePaint);
            } else { //一个跨距的 item 上方添加段落间隔
                int top = child.getTop() + llp.topMargin;
                // Fills the gap reserved in getItemOffsets with the background colour.
                c.drawRect(left, top - sectionGap, right, top, backgroundPaint);
            }
        }
    }

    private void initBackgroundPaint(int color) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(color);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDividerAbove(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The check looks at the item just before this one; the first item, and a view with no
        // adapter position, give a negative index and no divider.
        int position = parent.getChildAdapterPosition(view) - 1;
        if (position < 0) return false;
        if (adapter != null) {
            int type = adapter.getItemViewType(position);
            // The add cell and the hidden cells are the last cells of the grid, so a full-width
            // row after them starts a new block.
            return type == FamilyInfoAdapter.TYPE_HIDDEN || type == FamilyInfoAdapter.TYPE_ADD;
        }
        return false;
    }
}
