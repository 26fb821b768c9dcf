/*
 * Pads the outer edges of each four-column row in a staggered grid by subtracting startOffset from
 * the adapter position. The item at a multiple of four gets left spacing, and the item just before
 * the next multiple gets right spacing. Full-span items and middle columns keep zero insets.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbetia.sr.mobile.R;

public class FamilyInfoDecoration extends RecyclerView.ItemDecoration
{
    private final int spacing;
    private final int startOffset;

    FamilyInfoDecoration(Context context, int startOffset)
    {
        // The spacing is read once as whole pixels from a dimension resource.
        spacing = context.getResources().getDimensionPixelSize(R.dimen.size_25);
        this.startOffset = startOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state)
    {
        final StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view
                .getLayoutParams();
        // RecyclerView passes outRect zeroed, so items that match neither branch keep no offset.
        if (!params.isFullSpan())
        {
            // first column gets left spacing, last of every four gets right spacing
            final int position = parent.getChildAdapterPosition(view) - startOffset;
            // With startOffset 1, adapter position 1 becomes 0 and gets left spacing, positions 2
            // and 3 become 1 and 2 and get nothing, and position 4 becomes 3 and gets right
            // spacing.
            if(position % 4 == 0)
            {
                outRect.set(spacing, 0, 0, 0);
            }
            else if((position + 1) % 4 == 0)
            {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }
}
