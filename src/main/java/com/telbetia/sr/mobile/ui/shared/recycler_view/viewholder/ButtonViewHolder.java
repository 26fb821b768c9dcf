/*
 * Shows one text label styled as a bordered button. The row comes from item_button by default, or
 * from any layout that uses the same text view id. Each skin change redraws the fill, border and
 * text color from named skin values.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ButtonViewHolder extends RecyclerViewSkinViewHolder {

    public TextView buttonText;

    public ButtonViewHolder(@NonNull ViewGroup parent) {
        this(parent, R.layout.item_button);
    }

    /**
     * The given layout must contain tv_item_button, or findViewById leaves buttonText null.
     */
    public ButtonViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
        buttonText = itemView.findViewById(R.id.tv_item_button);
    }

    @Override
    protected void onSkinChanged(Context context) {

        // The R.dimen arguments are resource ids, while the color arguments are skin names passed
        // as strings, not resolved colors.
        ViewStyles.textBuilder(buttonText)
                .setBorderedFill("color_5", R.dimen.size_25, true, true, true, true, R.dimen.size_1, "color_19")
                .setTextColorByName("text_color_3")
                .apply();
    }
}
