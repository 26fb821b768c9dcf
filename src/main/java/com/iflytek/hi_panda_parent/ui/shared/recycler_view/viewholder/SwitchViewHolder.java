/*
 * Row with a title and an on/off switch icon whose image tracks the checked flag. The flag lives
 * only in this holder and starts false; setChecked swaps between the on and off skin images, and
 * applySkin redraws the current one along with the row background and title after a skin change.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class SwitchViewHolder extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_switch;
    public static final int ITEM_LAYOUT_NEW = R.layout.item_switch_new;
    private static final String ICON_ON = "ic_switch_on";
    private static final String ICON_OFF = "ic_switch_off";
    private String iconOnName;
    private String iconOffName;
    public ImageView switchIcon;
    public TextView title;
    /**
     * Because it starts false, a setChecked(false) before the first updateSkin does nothing, and
     * the off icon appears only once applySkin runs.
     */
    private boolean checked = false;

    public SwitchViewHolder(View root)
    {
        super(root);
        title = root.findViewById(R.id.tv_item_title);
        switchIcon = root.findViewById(R.id.iv_item_switch);
        setIconNames(ICON_ON, ICON_OFF);
    }

    /**
     * Only stores the names; the icon is reloaded on the next setChecked that changes state or on
     * the next skin change. The constructor sets the defaults ic_switch_on and ic_switch_off.
     */
    public void setIconNames(String iconOn, String iconOff)
    {
        iconOnName = iconOn;
        iconOffName = iconOff;
    }

    public boolean isChecked()
    {
        return checked;
    }

    private void updateIcon(Context context)
    {
        if (checked)
        {
            SkinUtils.setImageSource(context, switchIcon, iconOnName);
        }
        else
        {
            SkinUtils.setImageSource(context, switchIcon, iconOffName);
        }
    }

    public void setChecked(boolean checked)
    {
        // Returns early on an unchanged state so rebinding does not reload the same image; for
        // example, starting from false, setChecked(true) loads iconOnName and a second
        // setChecked(true) does nothing.
        if (this.checked == checked)
        {
            return;
        }
        this.checked = checked;
        updateIcon(itemView.getContext());
    }

    @Override
    protected void applySkin(Context context)
    {
        updateIcon(context);
        SkinUtils.setBackgroundColor(itemView, "color_cell_1");
        SkinUtils.setTextStyle(title, "text_size_cell_3", "text_color_cell_1");
    }
}
