/*
 * Operation row on item_operation whose single text is styled with the cell text color key
 * text_color_cell_5 over the cell background, refreshed whenever the skin changes.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class NegativeOpViewHolder extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_operation;
    public final TextView operationText;

    public NegativeOpViewHolder(View root)
    {
        super(root);
        operationText = root.findViewById(R.id.tv_item_operation);
    }

    @Override
    protected void applySkin(Context context)
    {
        // Uses the same size key as other cell rows but a different color key from their titles.
        SkinUtils.setTextStyle(operationText, "text_size_cell_3", "text_color_cell_5");
        SkinUtils.setItemBackground(itemView, "color_cell_1");
    }
}
