/*
 * Holds the views of one plan item row and recolours them from the current skin. The name and
 * description take skin colours by name. The finish-state text gets a two-state colour list: the
 * skin's text_color_8 and a fixed green from the app's resources.
 */
package com.telbetia.sr.mobile.ui.s01;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * One plan item row: name, description and a finish state that is selected when done. The icon
 * exists only in the today layout, so it may be null.
 */
public class S01PlanItemViewHolder extends RecyclerViewSkinViewHolder {

    /**
     * findViewById returns null when the inflated layout has no iv_item_icon, so every use of this
     * field must check for null first.
     */
    final ImageView iconImage;
    final TextView nameText;
    final TextView descriptionText;
    final TextView stateText;

    public S01PlanItemViewHolder(@NonNull ViewGroup itemParent, @LayoutRes int layoutId) {
        super(itemParent, layoutId);
        iconImage = itemView.findViewById(R.id.iv_item_icon);
        nameText = itemView.findViewById(R.id.tv_item_name);
        descriptionText = itemView.findViewById(R.id.tv_item_description);
        stateText = itemView.findViewById(R.id.tv_item_finish_state);
    }

    /**
     * Colours are looked up each time this runs, so the row takes the skin that is current at the
     * call. The green comes from resources and stays the same whatever the skin.
     */
    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.textBuilder(nameText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(descriptionText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(stateText)
                .setTextStateColors(AppManager.getInstance().getDataManager().getColor("text_color_8"),
                        context.getResources().getColor(R.color.green_28cc28));
    }
}
