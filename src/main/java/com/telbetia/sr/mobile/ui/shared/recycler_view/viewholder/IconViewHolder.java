/*
 * Binds a row with a title, an icon and a trailing arrow, inflated from item_icon or from a layout
 * with the same ids. Only the title color and the arrow image depend on the skin; iconImage is not
 * changed here.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class IconViewHolder extends RecyclerViewSkinViewHolder {
    public final TextView titleText;
    public final ImageView iconImage;
    public final ImageView arrowIcon;

    public IconViewHolder(@NonNull ViewGroup parent) {
        this(parent, R.layout.item_icon);
    }

    /**
     * Binds the three views by id, then runs a view builder on the row with no settings. The
     * layout given must carry the same ids as item_icon.
     */
    public IconViewHolder(@NonNull ViewGroup parent, @LayoutRes int layout) {
        super(parent, layout);

        titleText = itemView.findViewById(R.id.tv_item_title);
        iconImage = itemView.findViewById(R.id.iv_item_icon);
        arrowIcon = itemView.findViewById(R.id.iv_item_arrow);

        ViewStyles.viewBuilder(itemView).apply();
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.textBuilder(titleText)
                .setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(arrowIcon)
                .loadImage("ic_right_arrow");
    }
}
