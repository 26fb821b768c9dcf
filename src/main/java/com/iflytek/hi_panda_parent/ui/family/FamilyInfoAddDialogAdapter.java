/*
 * Supplies the two entries of a pop-up list, add parent and add device, each pairing a label with
 * a click listener that receives the family. The entries are built once in the constructor.
 * onBindViewHolder only copies a label and its listener onto a reused row.
 */
package com.iflytek.hi_panda_parent.ui.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class FamilyInfoAddDialogAdapter extends ListDialog.Adapter<FamilyInfoAddDialogAdapter.ViewHolder> {

    BaseActivity activity;
    private ArrayList<DialogItem> items;


    public FamilyInfoAddDialogAdapter(BaseActivity activity, final FamilyInfo familyInfo) {
        this.activity = activity;
        items = new ArrayList<>();
        // Without an activity no labels can be read, so the list stays empty and getItemCount
        // returns 0.
        if (activity == null) return;
        String addParent = activity.getString(R.string.add_parent);
        // Both listeners get this adapter and the family, so when clicked they can reach the
        // activity field and the family they act on.
        DialogItem parentItem = new DialogItem(addParent, new AddParentClickListener(this, familyInfo));
        items.add(parentItem);
        String addDevice = activity.getString(R.string.add_device);
        DialogItem deviceItem = new DialogItem(addDevice, new AddDeviceClickListener(this, familyInfo));
        items.add(deviceItem);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getDialog2();
        DialogItem dialogItem = items.get(position);
        holder.titleView.setText(dialogItem.label);
        // The same listener object is set again each time its row is bound.
        holder.itemView.setOnClickListener(dialogItem.onClick);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_device_shut_down_timer, parent, false));
    }

    protected class ViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
        }
    }


    /**
     * Pairs a row label with the click action run for that row.
     */
    private class DialogItem {
        String label;
        View.OnClickListener onClick;

        public DialogItem(String label, View.OnClickListener onClick) {
            this.label = label;
            this.onClick = onClick;
        }
    }
}
