/*
 * Binds a row with an icon, a name label and an edit icon. The row comes from item_icon_and_name
 * or from a caller-supplied layout with the same view ids. On each skin change the name's text
 * color and the edit icon image are set from skin names; iconImage is not touched here.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class IconAndNameViewHolder extends RecyclerViewSkinViewHolder {
    public final ImageView iconImage;
    public final TextView nameText;
    public final ImageView editIcon;

    public IconAndNameViewHolder(@NonNull ViewGroup parent) {
        this(parent, R.layout.item_icon_and_name);
    }

    /**
     * Any layout passed here must use the ids iv_item_icon, tv_item_name and iv_item_edit, because
     * the three final fields are bound once and never rebound.
     */
    public IconAndNameViewHolder(@NonNull ViewGroup parent, int layout) {
        super(parent, layout);
        this.iconImage = itemView.findViewById(R.id.iv_item_icon);
        this.nameText = itemView.findViewById(R.id.tv_item_name);
        this.editIcon = itemView.findViewById(R.id.iv_item_edit);
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.textBuilder(nameText)
                .setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(editIcon)
                .loadImage("ic_title_edit");
    }
}
