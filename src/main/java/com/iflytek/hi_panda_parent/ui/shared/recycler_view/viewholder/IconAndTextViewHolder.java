/*
 * Settings-style row built around a view the caller has already inflated from ITEM_LAYOUT; it
 * looks up an icon, title, arrow and notification icon, and applySkin styles the row background,
 * the title text and the arrow from the current skin.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class IconAndTextViewHolder extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_setting;
    public final ImageView icon;
    public final TextView title;
    public final ImageView arrow;
    public final ImageView notificationIcon;

    /**
     * The root must contain all four ids, since findViewById returns null for any that are
     * missing.
     */
    public IconAndTextViewHolder(View root)
    {
        super(root);
        icon = root.findViewById(R.id.iv_item_icon);
        title = root.findViewById(R.id.tv_item_title);
        arrow = root.findViewById(R.id.iv_item_arrow);
        notificationIcon = root.findViewById(R.id.iv_item_notification);
    }

    @Override
    protected void applySkin(Context context)
    {
        SkinUtils.setItemBackground(itemView, "color_cell_1");
        SkinUtils.setTextStyle(title, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setImage(context, arrow, "ic_right_arrow");
    }
}
