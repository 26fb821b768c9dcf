package com.telbetia.sr.mobile.ui.shared.recycler.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Holder of a grid cell: an icon (R.id.iv_icon) above a title (R.id.tv_title).
 */
public class GridItemHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView titleView;

    public GridItemHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    /** Styles the title with the current skin. */
    public void applyStyle() {
        // This takes skin resource names, so it must run again when the skin changes.
        ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
    }

    /** Clears what an earlier bind left: icon, title and click listener. */
    public void resetViews() {
        // Holders are recycled, so a new bind must not show the icon, title or click action of the
        // previous item.
        iconView.setImageDrawable(null);
        titleView.setText(null);
        itemView.setOnClickListener(null);
    }
}
