/*
 * Spaces the items of a PictureBookCollectionAdapter list as a three-column grid below a first
 * item that gets no offsets. The pixel sizes are resolved once when the decoration is created.
 * getItemOffsets then derives each item's column and row from its adapter position.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

/***
 * 父容器: RecyclerView
 */
public class PictureBookCollectionDecoration extends RecyclerView.ItemDecoration {
    private int size3, size9, size10, size15, size30, lastRowBottom;

    {
        size3 = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_3);
        size9 = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_9);
        size10 = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_10);
        size15 = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
        size30 = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_30);
        lastRowBottom = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PictureBookCollectionAdapter)) {
            return;
        }
        PictureBookCollectionAdapter collectionAdapter = (PictureBookCollectionAdapter) adapter;
        int count = collectionAdapter.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Position 0 and NO_POSITION (-1) keep all-zero offsets. Items from 1 on fall into column
        // (position - 1) % 3. The edge columns get size15 on the outer side and size3 on the inner
        // side, and the middle column gets size9 on both sides, so each gap between columns is
        // size3 + size9.
        if (position > 0) {
            if (position <= 3) {
                top = size10;
            }
            bottom = size30;
            switch ((position - 1) % 3) {
                case 0:
                    left = size15;
                    right = size3;
                    // Each column has its own last-row test. With count 9 (items 1–8 in rows 1–3,
                    // 4–6 and 7–8), item 7 passes 7 >= 6, item 8 passes 8 >= 7, and item 4 fails 4
                    // >= 6. The third column counts as the last row only when it holds the final
                    // item.
                    if (position >= count - 3) {
                        bottom = lastRowBottom;
                    }
                    break;
                case 1:
                    left = size9;
                    right = size9;
                    if (position >= count - 2) {
                        bottom = lastRowBottom;
                    }
                    break;
                case 2:
                    left = size3;
                    right = size15;
                    if (position == count - 1) {
                        bottom = lastRowBottom;
                    }
                    break;
                default:
                    break;
            }
        }
        outRect.set(left, top, right, bottom);
    }
}
