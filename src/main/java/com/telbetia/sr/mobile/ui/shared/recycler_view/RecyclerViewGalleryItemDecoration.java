/*
 * Horizontal spacing decoration that pads the first row's left side and the last row's right side
 * by half the screen's spare width so those rows can sit centred, with a fixed gap on every other
 * side.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.framework.AppManager;

/**
 * 横向列表的间距装饰，首尾两项按其固定宽度在屏幕中居中
 */
public class RecyclerViewGalleryItemDecoration extends RecyclerView.ItemDecoration {
    /**间距*/
    private int spacing;

    /**屏幕宽度*/
    private int screenWidth;

    public RecyclerViewGalleryItemDecoration(int spacing) {
        this.spacing = spacing;
        //获取到窗口宽度
        WindowManager wm = (WindowManager) AppManager.getInstance()
                .getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Read once at construction, so the width does not follow later rotation or window
        // changes.
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        final int pos = parent.getChildLayoutPosition(view);
        // The list must have an adapter here.
        final int itemCount = parent.getAdapter().getItemCount();

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Screen 1080 and item width 600 give an edge inset of 240; a single item gets it on both
        // sides. The width must be a fixed pixel value, since MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) give 540 or 541.
        outRect.set(pos == 0 ? (screenWidth - layoutParams.width) / 2 : spacing, 0,
                pos == itemCount - 1 ? (screenWidth - layoutParams.width) / 2 : spacing, 0);
    }
}
