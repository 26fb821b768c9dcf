/*
 * Row holder that shows one line of text from the item_center_text layout, coloured with the skin
 * key text_color_5 whenever the skin is applied.
 */
package com.iflytek.hi_panda_parent.ui.content.viewholders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class SimpleTextViewHolder extends RecyclerViewSkinViewHolder {
    /**
     * Looked up once, after the superclass constructor has set itemView.
     */
    public TextView textView = ((TextView) this.itemView.findViewById(R.id.tv_content));

    public SimpleTextViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.item_center_text);
    }

    @Override
    protected void applySkin(Context context) {
        SkinUtils.style(this.textView).textColor("text_color_5");
    }
}
