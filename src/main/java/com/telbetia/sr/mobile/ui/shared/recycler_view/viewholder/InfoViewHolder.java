/*
 * Binds a row with a title, content text and an arrow, available in two layouts exposed as
 * constants. One constructor inflates a given layout under a parent; the other wraps a view the
 * caller already inflated. Both look up the same three ids and run the same view builder. Skin
 * changes give the title and content different named text colors and set the arrow image.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class InfoViewHolder extends RecyclerViewSkinViewHolder {
    public final TextView titleText;
    public final TextView contentText;
    public final ImageView arrowIcon;
    /**
     * Either constant can be passed as layoutId, so both layouts must define tv_item_title,
     * tv_item_content and iv_item_arrow.
     */
    public static final int layoutItemInfo = R.layout.item_info;
    public static final int layoutItemInfoNew = R.layout.item_info_new;


    public InfoViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);

        titleText = itemView.findViewById(R.id.tv_item_title);
        contentText = itemView.findViewById(R.id.tv_item_content);
        arrowIcon = itemView.findViewById(R.id.iv_item_arrow);
        ViewStyles.viewBuilder(itemView).apply();
    }

    /**
     * Mirrors the inflating constructor for a view that is already inflated, so any change to the
     * lookups must be made in both.
     */
    public InfoViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_item_title);
        contentText = itemView.findViewById(R.id.tv_item_content);
        arrowIcon = itemView.findViewById(R.id.iv_item_arrow);
        ViewStyles.viewBuilder(itemView).apply();
    }

    @Override
    protected void onSkinChanged(Context context) {

        ViewStyles.textBuilder(titleText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(contentText)
                .setTextColorByName("text_color_5");

        ViewStyles.imageBuilder(arrowIcon)
                .loadImage("ic_right_arrow");
    }
}
