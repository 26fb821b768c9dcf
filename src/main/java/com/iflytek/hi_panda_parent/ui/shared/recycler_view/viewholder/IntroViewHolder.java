/*
 * Text-only introduction row built around a caller-inflated ITEM_LAYOUT view, whose intro text
 * style and row background come from section and cell skin keys.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class IntroViewHolder extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_intro;
    public final TextView introText;

    public IntroViewHolder(View root)
    {
        super(root);
        introText = root.findViewById(R.id.tv_item_intro);
    }

    @Override
    protected void applySkin(Context context)
    {
        // Text size and color come from section keys while the background uses the cell color.
        SkinUtils.setTextStyle(introText, "text_size_section_2", "text_color_section_3");
        SkinUtils.setBackgroundColor(itemView, "color_cell_1");
    }
}
