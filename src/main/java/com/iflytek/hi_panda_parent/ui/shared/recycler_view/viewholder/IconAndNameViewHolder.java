/*
 * Row with an icon, a name and an edit icon, inflated from item_icon_and_name; the three views are
 * final and public so binding code fills them, while applySkin only names skin keys for the name
 * text and the edit icon.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class IconAndNameViewHolder extends RecyclerViewSkinViewHolder
{
    public final ImageView icon;
    public final TextView name;
    public final ImageView editIcon;

    public IconAndNameViewHolder(@NonNull ViewGroup parent)
    {
        super(parent, R.layout.item_icon_and_name);
        icon = itemView.findViewById(R.id.iv_item_icon);
        name = itemView.findViewById(R.id.tv_item_name);
        editIcon = itemView.findViewById(R.id.iv_item_edit);
    }

    @Override
    protected void applySkin(Context context)
    {
        SkinUtils.with(name).textColor("text_color_3");
        SkinUtils.with(editIcon).image("ic_title_edit");
    }
}
