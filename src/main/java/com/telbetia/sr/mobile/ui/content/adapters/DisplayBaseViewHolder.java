/*
 * Holds one entry row's views for DisplayListAdapter and restyles them when the skin changes. The
 * style passed at construction decides the voice badge's corner shape and whether labels show an
 * icon. setLabel hands the label views to ContentActions.apply. A view missing from the inflated
 * layout is null from findViewById; the adapter checks descriptionView for this.
 */
package com.telbetia.sr.mobile.ui.content.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DisplayBaseViewHolder extends RecyclerViewSkinViewHolder {

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_COMPACT = 1;

    public final ImageView iconView;
    public final TextView nameView;
    public final TextView descriptionView;
    public final TextView voiceView;
    public final ImageView labelIconView;
    public final TextView labelView;

    // Style configuration
    private int style = STYLE_DEFAULT;

    public DisplayBaseViewHolder(@NonNull View itemView, int style) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_item_icon);
        nameView = itemView.findViewById(R.id.tv_item_name);
        descriptionView = itemView.findViewById(R.id.tv_item_description);
        voiceView = itemView.findViewById(R.id.tv_item_custom_voice);
        labelIconView = itemView.findViewById(R.id.iv_item_label);
        labelView = itemView.findViewById(R.id.tv_item_label);
        this.style = style;
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(descriptionView).setTextColorByName("text_color_5");
        // The default style passes size_8, size_0, size_0 and size_10 to setGradientCornerRadii,
        // in the order that method takes them. Compact rounds all four with size_8.
        if (style == STYLE_DEFAULT) {
            ViewStyles.textBuilder(voiceView).setTextColorByName("text_color_6")
                    .setGradientCornerRadii("color_6", "color_7",
                            GradientDrawable.Orientation.TL_BR,
                            R.dimen.size_8, R.dimen.size_0, R.dimen.size_0, R.dimen.size_10);
        } else {
            ViewStyles.textBuilder(voiceView).setTextColorByName("text_color_6")
                    .setGradientCornerRadii("color_6", "color_7",
                            GradientDrawable.Orientation.TL_BR,
                            R.dimen.size_8, R.dimen.size_8, R.dimen.size_8, R.dimen.size_8);
        }
    }

    public void setLabel(int type, String text) {
        // The icon shows only for styles other than STYLE_DEFAULT: STYLE_COMPACT passes true and
        // STYLE_DEFAULT passes false.
        setLabelStyle(type, text, style != STYLE_DEFAULT);
    }

    public void setLabelStyle(int type, String text, boolean showLabelIcon) {
        ContentActions.apply(type, text, labelIconView, labelView, showLabelIcon);
    }
}
