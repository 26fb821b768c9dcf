/*
 * Spaces the items of a horizontal gallery so the first and last items can sit centered on the
 * screen, while every other side gets the fixed spacing. The screen width is captured once, in the
 * constructor, and is not updated afterwards.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.framework.AppContext;

public class RecyclerViewGalleryItemDecoration extends RecyclerView.ItemDecoration {

    // item 的 间距
    private int spacing;
    private int screenWidth;

    public RecyclerViewGalleryItemDecoration(int spacing) {
        this.spacing = spacing;
        WindowManager wm = (WindowManager) AppContext.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        int count = parent.getAdapter().getItemCount();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        //第一个和最后一个item在屏幕中居中，其余item之间使用固定间距
        int left = pos == 0 ? (screenWidth - layoutParams.width) / 2 : spacing;
        // Example: a 1080 px screen and a 600 px item give (1080 - 600) / 2 = 240 px of outer
        // margin. The item's layout width must be a fixed pixel value for this to center it. With
        // a single item, both sides get the centering margin.
        int right = pos == (count - 1) ? (screenWidth - layoutParams.width) / 2 : spacing;
        outRect.set(left, 0, right, 0);
    }
}
