/*
 * Adds bottom spacing under the row whose layout position is the adapter's last, giving every
 * other row zero offset. The size comes from an app dimension, either a default or one the caller
 * names, read once through the app-wide context when the decoration is built.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

/**
 * 在列表最后一项下方留出底部间距的 ItemDecoration。
 * 默认尺寸为：@dimen/play_simple_controller_view_margin_bottom
 */
public class PlaySimpleControllerViewBottomMarginDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels from getDimensionPixelSize; package-private, so code in this package can read or
     * change it.
     */
    int bottomMargin;

    public PlaySimpleControllerViewBottomMarginDecoration() {
        bottomMargin = AppManager.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);
    }

    public PlaySimpleControllerViewBottomMarginDecoration(@DimenRes int bottomMarginResId) {
        bottomMargin = AppManager.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelSize(bottomMarginResId);
    }

    private boolean isLastItem(View view, RecyclerView parent) {
        // Without an adapter no row counts as last, so nothing gets the margin.
        if (parent.getAdapter() == null) {
            return false;
        }
        // With 10 items position 9 gets the margin and position 8 does not.
        return parent.getChildLayoutPosition(view) >= parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isLastItem(view, parent)) {
            // Only the bottom edge is offset, so the gap shows under the last row of a vertical
            // list.
            outRect.set(0, 0, 0, bottomMargin);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
