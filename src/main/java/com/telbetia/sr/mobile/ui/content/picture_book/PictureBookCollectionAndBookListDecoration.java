/*
 * Sets per-item spacing for the picture-book list: plain books get side and top gaps by their
 * column in the three-per-row grid, and items that end the list get a larger bottom margin. Gap
 * sizes are read once from resources through AppManager's context when the decoration is built, so
 * that context must exist by then. It acts only when the RecyclerView has a layout manager and a
 * PictureBookCollectionAndBookListAdapter; otherwise outRect is left untouched.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class PictureBookCollectionAndBookListDecoration extends RecyclerView.ItemDecoration {

    private int horizontalGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_3);
    private int smallVerticalGap =
            AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_9);
    private int topGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_10);
    private int sectionGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_15);

    private int bottomGap = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_30);
    private int lastItemBottomMargin =
            AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);

    PictureBookCollectionAndBookListDecoration() {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PictureBookCollectionAndBookListAdapter)) {
            return;
        }

        int itemCount = adapter.getItemCount();
        int index = parent.getChildAdapterPosition(view);
        int viewType = layoutManager.getItemViewType(view);

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (viewType == PictureBookCollectionAndBookListAdapter.TYPE_BOOK) {
            int firstBookPosition = ((PictureBookCollectionAndBookListAdapter) adapter).findFirstBookIndex();
            // Positions are counted from the first plain book, so the rows above do not shift the
            // columns; the first 3 books get topGap.
            int positionInBook = index - firstBookPosition;

            if (positionInBook < 3) {
                top = topGap;
            }

            bottom = bottomGap;

            // Outer columns get sectionGap on the outside and horizontalGap on the inside, and the
            // middle column gets smallVerticalGap on both sides. bottomGap applies unless the item
            // is near the end: column 0 within the last 3 positions, column 1 within the last 2,
            // column 2 only at the very end. Example: with 10 items and the first book at 2, index
            // 8 has positionInBook 6, so it is in column 0 and, since 8 ≥ 7, gets
            // lastItemBottomMargin.
            switch (positionInBook % 3) {
                case 0:
                    left = sectionGap;
                    right = horizontalGap;
                    if (index >= itemCount - 3) {
                        bottom = lastItemBottomMargin;
                    }
                    break;
                case 1:
                    right = smallVerticalGap;
                    left = smallVerticalGap;
                    if (index >= itemCount - 2) {
                        bottom = lastItemBottomMargin;
                    }
                    break;
                case 2:
                    left = horizontalGap;
                    right = sectionGap;
                    if (index == itemCount - 1) {
                        bottom = lastItemBottomMargin;
                    }
                    break;
                default:
            }
        } else {
            // Rows that are not books get no side or top gaps; only the final position gets the
            // bottom margin.
            if (index == itemCount - 1) {
                bottom = lastItemBottomMargin;
            }
        }


        outRect.set(left, top, right, bottom);
    }
}
