/*
 * Row holding one centred text line that callers fill through the public textView; its colour
 * follows the skin.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class SimpleTextViewHolder extends RecyclerViewSkinViewHolder {
    public TextView textView;

    {
        // Runs after the superclass constructor has inflated the centre-text layout.
        textView = itemView.findViewById(R.id.tv_content);
    }

    public SimpleTextViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_center_text);
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.textBuilder(textView)
                .setTextColorByName("text_color_5");
    }
}
