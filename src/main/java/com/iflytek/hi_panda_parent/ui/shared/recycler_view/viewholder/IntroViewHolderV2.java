/*
 * Second intro row variant on item_intro_v2, styled from a different pair of skin keys than
 * IntroViewHolder: text color text_color_2 over background color_4, with no skin text size.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class IntroViewHolderV2 extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_intro_v2;
    public final TextView introText;

    public IntroViewHolderV2(View root)
    {
        super(root);
        introText = root.findViewById(R.id.tv_item_intro);
    }

    @Override
    protected void applySkin(Context context)
    {
        SkinUtils.setTextColor(introText, "text_color_2");
        SkinUtils.setBackgroundColor(itemView, "color_4");
    }
}
