/*
 * Wraps a single text button from item_button whose look comes from the skin: a rounded background
 * with a border and a text color, all rebuilt in applySkin whenever updateSkin sees a new skin.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ButtonViewHolder extends RecyclerViewSkinViewHolder
{
    public TextView buttonText;

    public ButtonViewHolder(@NonNull ViewGroup parent)
    {
        super(parent, R.layout.item_button);
        // The view is public so the adapter can set its label and listeners.
        buttonText = itemView.findViewById(R.id.tv_item_button);
    }

    @Override
    protected void applySkin(Context context)
    {
        SkinUtils.with(buttonText)
                .roundedBackground("color_5", R.dimen.size_25, true, true, true, true, R.dimen.size_1, "color_19")
                .textColor("text_color_3").apply();
    }
}
