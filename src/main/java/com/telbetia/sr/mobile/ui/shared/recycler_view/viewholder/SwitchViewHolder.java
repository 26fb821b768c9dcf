/*
 * Shows a titled on/off switch drawn as an image whose background swaps between two named
 * drawables. checked holds the state, which starts off; setChecked and skin changes both redraw
 * the icon from it. The icon names default to ic_switch_on and ic_switch_off and can be replaced
 * per holder.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class SwitchViewHolder extends RecyclerViewSkinViewHolder {
    public TextView titleText;
    public ImageView switchIcon;
    public static final int layoutItemSwitch = R.layout.item_switch;
    public static final int layoutItemSwitchNew = R.layout.item_switch_new;
    private static final String iconOnName = "ic_switch_on";
    private static final String iconOffName = "ic_switch_off";
    private String onIconName;
    private String offIconName;

    private boolean checked = false;


    public SwitchViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_item_title);
        switchIcon = itemView.findViewById(R.id.iv_item_switch);
        setIconNames(iconOnName, iconOffName);
    }

    /**
     * Picks the drawable for the current state: onIconName when checked, offIconName otherwise.
     */
    private void updateIcon(Context context) {
        if (checked) {
            ViewStyles.setBackgroundByName(context, switchIcon, onIconName);
        } else {
            ViewStyles.setBackgroundByName(context, switchIcon, offIconName);
        }
    }

    @Override
    protected void onSkinChanged(Context context) {

        updateIcon(context);

        ViewStyles.setSimpleBackground(itemView, "color_cell_1");
        ViewStyles.setTextColorAndSize(titleText, "text_size_cell_3", "text_color_cell_1");
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only stores the names. The icon changes at the next setChecked that flips the state, or at
     * the next skin change.
     */
    public void setIconNames(String onIconName, String offIconName) {

        this.onIconName = onIconName;
        this.offIconName = offIconName;
    }

    public void setChecked(boolean checked) {
        // Returns early when the state is unchanged, so repeated calls with the same value do no
        // drawing.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        updateIcon(itemView.getContext());
    }
}
