/*
 * Shows a list of SettingItem rows, each with a title, a content text and an end arrow, and passes
 * each row's clicks to the listener stored in its item. The list is held by reference, so a caller
 * changes an item and then calls notifyDataSetChanged to redraw it.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.SettingItem;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 个性化定制adapter
 */
public class DeviceInterestAdapter extends RecyclerView.Adapter<DeviceInterestAdapter.ItemViewHolder> {
    /**
     * The caller's own list, not a copy; a null list shows no rows.
     */
    private ArrayList<SettingItem> items;

    public DeviceInterestAdapter(ArrayList<SettingItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.getDialog2();
        SettingItem item = items.get(position);

        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getContent());

        // Set on every bind, because a recycled holder would otherwise keep the listener of the
        // row it showed before.
        holder.itemView.setOnClickListener(item.getClickListener());
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child_info, parent, false));
    }

    class ItemViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final TextView contentView;
        private final ImageView arrowView;


        public ItemViewHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.IdRes.tv_item_title);
            this.contentView = (TextView) itemView.findViewById(R.IdRes.tv_item_content);
            this.arrowView = (ImageView) itemView.findViewById(R.IdRes.iv_item_end_image);
        }

        @Override
        protected void applySkin(Context context) {

            // Title, content and arrow take their sizes, colors and image from the current skin.
            SkinUtils.applyTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
            SkinUtils.applyTextStyle(contentView, "text_size_cell_5", "text_color_cell_2");
            SkinUtils.applyImage(context, arrowView, "ic_right_arrow");

        }
    }
}
