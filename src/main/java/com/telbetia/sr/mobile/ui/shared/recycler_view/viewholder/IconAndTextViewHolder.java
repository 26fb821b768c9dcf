/*
 * Binds a settings row with an icon, a title, a trailing arrow and a notification icon; its
 * layout, item_setting, is exposed as a constant. Skin changes restyle the row background, the
 * title's size and color, and the arrow image. iconImage and notificationIcon keep whatever the
 * binding code sets.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class IconAndTextViewHolder extends RecyclerViewSkinViewHolder {
    public final ImageView iconImage;
    public final TextView titleText;
    public final ImageView arrowIcon;
    public final ImageView notificationIcon;
    public static final int layoutItemSetting = R.layout.item_setting;

    /**
     * The caller inflates the view, since no constructor in this class inflates from a parent.
     */
    public IconAndTextViewHolder(View itemView) {
        super(itemView);
        iconImage = itemView.findViewById(R.id.iv_item_icon);
        titleText = itemView.findViewById(R.id.tv_item_title);
        arrowIcon = itemView.findViewById(R.id.iv_item_arrow);
        notificationIcon = itemView.findViewById(R.id.iv_item_notification);
    }

    @Override
    protected void onSkinChanged(Context context) {

        ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
        ViewStyles.setTextColorAndSize(titleText, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setImageFromResource(context, arrowIcon, "ic_right_arrow");
    }
}
