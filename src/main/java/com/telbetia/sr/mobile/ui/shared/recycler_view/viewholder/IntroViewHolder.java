/*
 * Shows one block of introductory text on a row whose layout, item_intro, is exposed for the
 * caller to inflate. On a skin change the text takes its size and color from section skin names,
 * and the row background from a cell color.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class IntroViewHolder extends RecyclerViewSkinViewHolder {

    public static final int layoutItemIntro = R.layout.item_intro;

    public final TextView introText;

    public IntroViewHolder(View itemView) {
        super(itemView);

        introText = itemView.findViewById(R.id.tv_item_intro);
    }

    @Override
    protected void onSkinChanged(Context context) {

        ViewStyles.setTextColorAndSize(introText, "text_size_section_2", "text_color_section_3");
        ViewStyles.setSimpleBackground(itemView, "color_cell_1");
    }
}
