/*
 * Shows each ListItemData as a row of label and value that runs the item's click listener when
 * tapped; the interest screen uses it for its sex and age rows. The adapter keeps the list it is
 * given, so text changed on an item appears after a notify.
 */
package com.telbetia.sr.mobile.ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.ListItemData;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class DeviceInterestAdapter extends RecyclerView.Adapter<DeviceInterestAdapter.ChildViewHolder> {

    private ArrayList<ListItemData> items;

    public DeviceInterestAdapter(ArrayList<ListItemData> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        // The skin is applied before the text is set.
        holder.updateSkin();
        ListItemData item = items.get(position);
        // The key is the row's label, and the title is the value shown on the right.
        holder.titleView.setText(item.getKey());
        holder.contentView.setText(item.getTitle());
        // Setting the listener on every bind, even when null, replaces the listener from the item
        // a recycled row showed before.
        holder.itemView.setOnClickListener(item.getClickListener());
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChildViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_child_info, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    class ChildViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final TextView contentView;
        private final ImageView arrowView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
            contentView = itemView.findViewById(R.id.tv_item_content);
            arrowView = itemView.findViewById(R.id.iv_item_end_image);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(contentView, "text_size_cell_5", "text_color_cell_2");
            // The arrow image is loaded for every row, whether or not the row has a click
            // listener.
            ViewStyles.loadBackgroundImage(context, arrowView, "ic_right_arrow");
        }
    }
}
