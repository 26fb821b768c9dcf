/*
 * Supplies a list dialog with two fixed menu rows, built once in the constructor, where each row
 * pairs a localized title with a click listener. Binding puts the title on the row and attaches
 * the listener to the whole row. Both listeners first dismiss the dialog and then start an
 * activity with extras taken from the family detail given at construction. One opens the invite
 * screen with the whole detail. The other reports a click event and opens device connection type
 * selection with the family's id and type.
 */
package com.telbetia.sr.mobile.ui.family;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * Adapt the add function dialog
 */
public class FamilyInfoAddDialogAdapter extends
    ListDialog.Adapter<FamilyInfoAddDialogAdapter.ViewHolder>
{
    /**
     * Pairs a row's title with the action run when that row is tapped.
     */
    private class MenuItem2
    {
        String title;

        View.OnClickListener listener;

        public MenuItem2(String title, View.OnClickListener listener)
        {
            super();
            this.title = title;
            this.listener = listener;
        }
    }

    private BaseActivity activity;

    private ArrayList<MenuItem2> items;

    public FamilyInfoAddDialogAdapter(BaseActivity activity, FamilyDetail familyDetail)
    {
        this.activity = activity;
        items = new ArrayList<>();
        // getString needs the activity, so with a null activity no rows are added and getItemCount
        // returns 0.
        if (activity == null) return;
        // add parent
        items.add(new MenuItem2(activity.getString(R.string.add_parent),
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The invite screen receives the whole family detail under
                    // INTENT_KEY_FAMILY_INFO, the key FamilyInviteActivity reads back in
                    // initViews.
                    FamilyInfoAddDialogAdapter.this.getDialog().dismiss();
                    Intent intent = new Intent(activity, FamilyInviteActivity.class);
                    intent.putExtra("INTENT_KEY_FAMILY_INFO", familyDetail);
                    activity.startActivity(intent);
                }
            }));
        // add device
        items.add(new MenuItem2(activity.getString(R.string.add_device),
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    FamilyInfoAddDialogAdapter.this.getDialog().dismiss();
                    CommonUtils.reportDeviceHomeFunctionClick("click_add_device_from_family_info");
                    Intent intent = new Intent(activity, DeviceConnectSelectTypeActivity.class);
                    intent.putExtra("INTENT_KEY_TYPE", 2);
                    intent.putExtra("INTENT_KEY_FAMILY_ID", familyDetail.getFamilyId());
                    intent.putExtra("INTENT_KEY_FAMILY_TYPE",
                        familyDetail.getFamilyType());
                    activity.startActivity(intent);
                }
            }));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The row is restyled on every bind, so a recycled row takes the current theme before its
        // text is set.
        holder.updateSkin();
        MenuItem2 menuItem = items.get(position);
        holder.titleView.setText(menuItem.title);
        // The listener covers the whole item view, so a tap anywhere on the row runs it, and
        // rebinding a recycled row replaces its earlier listener.
        holder.itemView.setOnClickListener(menuItem.listener);

    }

    @Override
    public FamilyInfoAddDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself, and the layout
        // only has to contain a tv_item_title view.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_device_shut_down_timer, parent, false)); // reuse a layout
    }

    @Override
    public int getItemCount()
    {
        // items is always assigned in the constructor, so this is the list size: 0 or 2.
        return null == items ? 0 : items.size();
    }


    /**
     * The view holder for the menu items
     */
    protected class ViewHolder extends RecyclerViewSkinViewHolder
    {
        private final TextView titleView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            // The title view is looked up once per holder rather than on every bind.
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context)
        {
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
        }

    }

}
