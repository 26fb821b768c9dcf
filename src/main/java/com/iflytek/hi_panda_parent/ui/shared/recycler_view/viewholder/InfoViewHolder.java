/*
 * Title-and-content row with a trailing arrow, built either around a view the caller inflated or
 * by inflating a given layout; ITEM_LAYOUT and ITEM_LAYOUT_NEW are the two layouts offered, and
 * whichever is used must carry the title, content and arrow ids.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class InfoViewHolder extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_info;
    public static final int ITEM_LAYOUT_NEW = R.layout.item_info_new;
    public final TextView title;
    public final TextView content;
    public final ImageView arrow;

    public InfoViewHolder(View root)
    {
        super(root);
        title = root.findViewById(R.id.tv_item_title);
        content = root.findViewById(R.id.tv_item_content);
        arrow = root.findViewById(R.id.iv_item_arrow);
        SkinUtils.withItem(root).apply();
    }

    /**
     * Does the same lookups and the same one-time item styling as the other constructor, but
     * inflates layout into parent first without attaching it.
     */
    public InfoViewHolder(@NonNull ViewGroup parent, @LayoutRes int layout)
    {
        super(parent, layout);
        title = itemView.findViewById(R.id.tv_item_title);
        content = itemView.findViewById(R.id.tv_item_content);
        arrow = itemView.findViewById(R.id.iv_item_arrow);
        SkinUtils.withItem(itemView).apply();
    }

    @Override
    protected void applySkin(Context context)
    {
        SkinUtils.with(title).textColor("text_color_3");
        SkinUtils.with(content).textColor("text_color_5");
        SkinUtils.with(arrow).image("ic_right_arrow");
    }
}
