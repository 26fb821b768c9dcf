/*
 * Row with a title, an icon and a trailing arrow, inflated from item_icon; the item styling runs
 * once in the constructor, and applySkin refreshes only the title color and arrow image when the
 * skin changes.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class IconViewHolder extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_icon;
    public final TextView title;
    public final ImageView icon;
    public final ImageView arrow;

    public IconViewHolder(@NonNull ViewGroup parent)
    {
        super(parent, R.layout.item_icon);
        title = itemView.findViewById(R.id.tv_item_title);
        icon = itemView.findViewById(R.id.iv_item_icon);
        arrow = itemView.findViewById(R.id.iv_item_arrow);
        // Applied once here and not in applySkin, so updateSkin does not repeat this styling after
        // a skin change.
        SkinUtils.withItem(itemView).apply();
    }

    @Override
    protected void applySkin(Context context)
    {
        SkinUtils.with(title).textColor("text_color_3");
        SkinUtils.with(arrow).image("ic_right_arrow");
    }
}
