/*
 * Another intro row, using item_intro_v2 and the same tv_item_intro id. It differs from
 * IntroViewHolder only in styling: the text gets a color name but no size name, and the background
 * uses color_4.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class IntroViewHolderV2 extends RecyclerViewSkinViewHolder {

    public static final int layoutItemIntroV2 = R.layout.item_intro_v2;

    public final TextView introText;

    public IntroViewHolderV2(View itemView) {
        super(itemView);

        introText = itemView.findViewById(R.id.tv_item_intro);
    }

    @Override
    protected void onSkinChanged(Context context) {

        ViewStyles.setTextColorStyle(introText, "text_color_2");
        ViewStyles.setSimpleBackground(itemView, "color_4");
    }
}
