/*
 * Adds bottom space under only the last item of a list so that item can scroll clear of the
 * playback controller view; every other item gets a zero offset. The space is read once, in the
 * constructor, from a dimension resource through the application context.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

/**
 * 播放页简易控制器view的底部间距
 */
public class PlaySimpleControllerViewBottomMarginDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel size resolved from the dimension resource; it is only ever used as the last item's
     * bottom offset.
     */
    int bottomMargin;

    public PlaySimpleControllerViewBottomMarginDecoration() {
        Context context = AppContext.getInstance().getContext();
        bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);
    }

    public PlaySimpleControllerViewBottomMarginDecoration(@DimenRes int id) {
        Context context = AppContext.getInstance().getContext();
        bottomMargin = context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Compares the child's layout position with the adapter count: with 5 items only position 4
     * matches, since 4 >= 5 - 1. With no adapter nothing counts as last, so every item gets zero.
     */
    private boolean isLastItem(View view, RecyclerView recyclerView) {
        if (recyclerView.getAdapter() == null) {
            return false;
        }
        int pos = recyclerView.getChildLayoutPosition(view);
        int count = recyclerView.getAdapter().getItemCount();
        return pos >= (count - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLastItem(view, parent)) {
            outRect.set(0, 0, 0, bottomMargin);
        }else{
            outRect.set(0, 0, 0, 0);
        }
    }
}
