/*
 * Shows one operation label on a row the caller inflates from item_operation. Skin changes give
 * the label the cell text size and the text_color_cell_5 color, over a cell background tint.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class NegativeOpViewHolder extends RecyclerViewSkinViewHolder {

    public static final int layoutItemOperation = R.layout.item_operation;

    public final TextView operationText;

    public NegativeOpViewHolder(View itemView) {
        super(itemView);

        operationText = itemView.findViewById(R.id.tv_item_operation);
    }

    @Override
    protected void onSkinChanged(Context context) {

        ViewStyles.setTextColorAndSize(operationText, "text_size_cell_3", "text_color_cell_5");
        ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
    }
}
