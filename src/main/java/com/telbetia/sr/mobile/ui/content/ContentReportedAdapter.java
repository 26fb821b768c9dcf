/*
 * Shows a list of BottomListDialog.Item rows, each with an icon looked up by name and a text
 * label, and forwards a tap on a row to the listener with the item's key and extra. Every row uses
 * one layout and one holder type, and each holder reapplies the theme colour before it is bound.
 */
package com.telbetia.sr.mobile.ui.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class ContentReportedAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    private ArrayList<BottomListDialog.Item> items;
    private BottomListDialog.ItemClickListener listener;

    /**
     * Holds the icon and title views; its skin hook recolours the title by theme name.
     */
    class ItemViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView icon;
        private final TextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            ViewStyles.applyBackgroundTint(itemView);
            icon = itemView.findViewById(R.id.iv_item_icon);
            title = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(title, "text_color_3");
        }
    }

    public ContentReportedAdapter(ArrayList<BottomListDialog.Item> items, BottomListDialog.ItemClickListener
            listener) {
        this.items = items;
        this.listener = listener;
    }

    private void onItemClicked(BottomListDialog.Item item, View view) {
        // A null listener makes taps do nothing.
        if (listener != null) {
            listener.onItemSelected(item.getKey(), item.getExtra());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // The skin is refreshed before binding, so a recycled row picks up the current theme
        // colour.
        holder.updateSkin();
        BottomListDialog.Item item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ViewStyles.setImageFromResource(itemViewHolder.itemView.getContext(), itemViewHolder.icon, item
                .getIconName());
        itemViewHolder.title.setText(item.getLabel());
        // The click handler is replaced on every bind, so a recycled row reports the item it
        // currently shows.
        itemViewHolder.itemView.setOnClickListener((view)-> onItemClicked(item, view));
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_select_bottom_option,
                parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }
}
