/*
 * Shows a horizontal list of column cards; each card holds a title and a nested vertical list of
 * content items. Tapping a card opens the complete page with every column's id and title and the
 * tapped column's index. Tapping an item opens its preview by content id. The owner supplies the
 * data with setColumns and setSelectedItem and calls notifyDataSetChanged itself.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

public class RecordStoryColumnAdapter extends RecyclerView.Adapter<RecordStoryColumnAdapter.ColumnViewHolder> {
    private List<Column> columns;
    /**
     * Width in pixels forced onto every card in onCreateViewHolder.
     */
    private int columnWidth;
    /**
     * Provides the search flags passed to the complete page; when it is null those two extras are
     * left out.
     */
    private Column selectedItem;

    public RecordStoryColumnAdapter(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    private void onItemClick(Column column, View v) {
        openCompletePage(v.getContext(), column);
    }

    /**
     * Builds parallel id and title lists in column order and finds the position of the tapped
     * column, using CommonUtils.isEqualSafe to match it. For example, with columns A, B and C and
     * B tapped, the index is 1. When no column matches, the index stays 0.
     */
    public void openCompletePage(Context context, Column column) {
        ArrayList<String> columnIds = new ArrayList<>();
        ArrayList<String> columnTitles = new ArrayList<>();
        int index = 0;

        // columns must already be set; a click can only come from a bound card, so the list exists
        // whenever this runs from onItemClick.
        for (Column col : columns) {
            columnIds.add(col.getColumnId());
            columnTitles.add(col.getColumnName());
            if (CommonUtils.isEqualSafe(col, column)) {
                index = columns.indexOf(col);
            }
        }

        Intent intent = new Intent(context, RecordStoryContentCompleteActivity.class);
        intent.putStringArrayListExtra("column_id", columnIds);
        intent.putStringArrayListExtra("column_title", columnTitles);
        intent.putExtra("INTENT_KEY_INDEX", index);
        if (selectedItem != null) {
            intent.putExtra("INTENT_KEY_SUPPORT_SEARCH", selectedItem.isCanSearch());
            intent.putExtra("INTENT_KEY_SEARCH_KEY", selectedItem.getSearchText());
        }
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position) {
        // Every bind reapplies the skin, replaces the click listener, and hands the column's
        // contents to this holder's own nested adapter, then refreshes it, so a recycled card
        // shows the new column's items.
        holder.updateSkin();

        Column column = columns.get(position);
        holder.titleView.setText(column.getColumnName());
        holder.itemView.setOnClickListener(v -> onItemClick(column, v));
        holder.contentAdapter.setItems(column.getContents());
        holder.contentAdapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ColumnViewHolder holder = new ColumnViewHolder(parent, R.layout.item_record_story_column);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The card keeps the width fixed in the constructor instead of its layout's width.
        layoutParams.width = columnWidth;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public void setSelectedItem(Column column) {
        this.selectedItem = column;
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    /**
     * Each holder creates its own vertical RecyclerView and ContentAdapter once; later binds only
     * swap the adapter's items.
     */
    static class ColumnViewHolder extends RecyclerViewSkinViewHolder {
        private TextView titleView;
        private ImageView moreIcon;
        private ContentAdapter contentAdapter;

        public ColumnViewHolder(@NonNull ViewGroup root, int layoutId) {
            super(root, layoutId);
            titleView = itemView.findViewById(R.id.tv_title);
            moreIcon = itemView.findViewById(R.id.iv_more);
            RecyclerView recyclerView = itemView.findViewById(R.id.rv_column);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            contentAdapter = new ContentAdapter();
            recyclerView.setAdapter(contentAdapter);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.imageBuilder(moreIcon).loadImage("ic_right_arrow_large");
        }

    }

    /**
     * Binds a column's content items into the nested list; tapping an item starts
     * ModelStoryPreviewActivity with its content id.
     */
    static class ContentAdapter extends RecyclerView.Adapter<RecordStoryContentViewHolder> {
        private List<ContentItem2> items;

        @Override
        public void onBindViewHolder(@NonNull RecordStoryContentViewHolder holder, int position) {
            holder.updateSkin();
            ContentItem2 item = items.get(position);
            holder.bind(item);
            holder.itemView.setOnClickListener(view -> openPreview(item, view));
        }

        private static void openPreview(ContentItem2 item, View view) {
            Intent intent = new Intent(view.getContext(), ModelStoryPreviewActivity.class);
            intent.putExtra("INTENT_KEY_SINGLE_ID", item.getContentId());
            view.getContext().startActivity(intent);
        }

        @NonNull
        @Override
        public RecordStoryContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordStoryContentViewHolder(parent);
        }

        public void setItems(List<ContentItem2> items) {
            this.items = items;
        }

        // shows at most three items per column
        @Override
        public int getItemCount() {
            // For example, five items give a count of 3, two items give 2, and a column with no
            // list gives 0.
            return items == null ? 0 : Math.min(items.size(), 3);
        }
    }
}
