/*
 * Lists Column items, showing for each an image loaded with Glide, its name, a one-line
 * description and a recommend label applied through ContentActions. A tap opens one of three
 * screens, depending on the column's child count and sub display mode. The owner sets the item
 * layout and placeholder; the layout must be set before any view holder is created.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class ObsaLinColumnListAdapter extends RecyclerView.Adapter<ObsaLinColumnListAdapter.ItemViewHolder> {
    /**
     * Holders inflate whatever value this has when they are created. A change made after that only
     * affects new holders.
     */
    private int itemLayoutRes = R.layout.item_content_recommend_album_vertical;
    private int placeholderRes;
    private ArrayList<Column> items;

    @Override
    public void onBindViewHolder(@NonNull ObsaLinColumnListAdapter.ItemViewHolder holder, int position) {
        holder.updateSkin();

        Column column = items.get(position);
        // Only the large vertical layout uses the long picture; every other layout uses the normal
        // one.
        String imageUrl = itemLayoutRes == R.layout.item_content_recommend_album_vertical_large ?
                column.getLongPicUrl() : column.getPicUrl();
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(imageUrl)
                .placeholder(placeholderRes)
                .centerCrop()
                .into(holder.iconView);
        holder.nameView.setText(column.getColumnName());
        holder.descriptionView.setText(column.getColumnOneDesc());
        holder.itemView.setOnClickListener(v -> openColumn(column, v));
        ContentActions.apply(column.getRecommendType(), column.getRecommendTypeStr(), holder.labelIcon, holder.labelText, false);
    }

    /**
     * Routing rule: a leaf column opens the album and single list screen. A column with children
     * and sub display mode 0 opens the plain column list, with its show column and show mode. Any
     * other mode opens the tabbed special screen, which reads only the id and title.
     */
    private static void openColumn(Column column, View v) {
        if (column.getChildCount() > 0) {
            //有子栏目，点击后进入栏目列表
            if (column.getSubDisplayMode() == 0) {
                Intent intent = new Intent(v.getContext(), ObsaLinColumnListActivity.class);
                intent.putExtra("column_id", column.getColumnId());
                intent.putExtra("column_title", column.getColumnName());
                intent.putExtra("column_show_column", column.getShowColumn());
                intent.putExtra("column_show_mode", column.getShowMode());
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                intent.putExtra("column_id", column.getColumnId());
                intent.putExtra("column_title", column.getColumnName());
                v.getContext().startActivity(intent);
            }
        } else {
            //没有子栏目，直接进入列表UI
            Intent intent = new Intent(v.getContext(), ObsaLinAlbumAndSingleListActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getColumnName());
            v.getContext().startActivity(intent);
        }
    }

    @Override
    @NonNull
    public ObsaLinColumnListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the caller's list as given and does not notify; the caller must refresh the adapter.
     */
    void setItems(ArrayList<Column> items) {
        this.items = items;
    }

    void setItemLayout(int itemLayout) {
        itemLayoutRes = itemLayout;
    }

    void setPlaceholder(int placeholder) {
        placeholderRes = placeholder;
    }

    class ItemViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView iconView;
        private final ImageView labelIcon;
        private final TextView labelText;
        private final TextView nameView;
        private final TextView descriptionView;

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(nameView,"text_color_3");
            ViewStyles.setTextColorStyle(descriptionView,"text_color_5");
        }

        /**
         * Inflates the current itemLayoutRes. All these view ids are expected to exist in every
         * layout passed to setItemLayout.
         */
        private ItemViewHolder(ViewGroup parent) {
            super(parent, itemLayoutRes);
            iconView = itemView.findViewById(R.id.iv_item_icon);
            labelIcon = itemView.findViewById(R.id.iv_item_label);
            labelText = itemView.findViewById(R.id.tv_item_label);
            nameView = itemView.findViewById(R.id.tv_item_name);
            descriptionView = itemView.findViewById(R.id.tv_item_description);
        }
    }
}
