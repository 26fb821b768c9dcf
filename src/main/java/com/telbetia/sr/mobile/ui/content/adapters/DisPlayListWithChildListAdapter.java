/*
 * Shows a column's sub-columns as a vertical list of cards, each holding a nested list of up to
 * three entries from that sub-column. setData replaces the rows with the column's sub-columns and
 * keeps the column for click handling. onBindViewHolder refreshes the skin, binds the sub-column,
 * and passes the shared fragment manager to the card's inner DisplayListAdapter. The placeholder
 * stored here reaches the inner adapters in onSkinChanged, not when it is set. Tapping a card
 * opens the special column screen with the parent column and the tapped sub-column selected.
 */
package com.telbetia.sr.mobile.ui.content.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.List;

public class DisPlayListWithChildListAdapter extends RecyclerView.Adapter<DisPlayListWithChildListAdapter.ChildListViewHolder> {
    /**
     * One row per sub-column of the last column given to setData; the list object is reused and
     * refilled, never null.
     */
    private List<Column> items = new ArrayList<>();
    private boolean isModelStory;
    private FragmentManager fragmentManager;
    /**
     * Parent column from the last setData; openColumn reads its id and title. Cards exist only
     * after setData fills items, so it is set by the time a click reads it.
     */
    private Column currentColumn;
    /**
     * The no-argument constructor passes -1, the value of ViewGroup.LayoutParams.MATCH_PARENT, so
     * each card fills the parent width; a positive value gives a fixed pixel width.
     */
    private int itemWidth;
    /**
     * Stored without a refresh and 0 until set; it is copied into each inner adapter on the
     * holder's next skin change.
     */
    private int placeholderResId;

    public DisPlayListWithChildListAdapter() {
        this(-1);
    }

    public DisPlayListWithChildListAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public ChildListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the width is overwritten; the height stays as the row layout defines it.
        ChildListViewHolder holder = new ChildListViewHolder(parent);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChildListViewHolder holder, int position) {
        // The skin goes first so the inner adapter has the current placeholder before bind hands
        // it new data and it redraws.
        holder.updateSkin();
        holder.bind(items.get(position), isModelStory);
        // Set on every bind because holders are recycled and the manager may have changed since
        // the holder last showed a card.
        holder.childAdapter.setFragmentManager(fragmentManager);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Rebinding all cards is how a new manager reaches the inner adapters of cards already on
        // screen.
        notifyDataSetChanged();
    }

    public void setData(Column column, boolean isModelStory) {
        this.currentColumn = column;
        this.isModelStory = isModelStory;
        items.clear();
        // With no sub-columns the previous rows are cleared and the list stays empty.
        if (column.getSubColumns() == null || column.getSubColumns().isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        // addAll copies the references, so the rows share the Column objects held by the parent
        // column.
        items.addAll(column.getSubColumns());
        notifyDataSetChanged();
    }

    public void setPlaceholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ChildListViewHolder extends RecyclerViewSkinViewHolder {
        /**
         * Field initialisers run after the super constructor returns, so itemView already exists
         * when these lookups run.
         */
        private TextView titleView = itemView.findViewById(R.id.tv_title);
        private TextView labelView = itemView.findViewById(R.id.tv_item_label);
        private ImageView labelIconView = itemView.findViewById(R.id.iv_item_label);
        private ImageView moreIconView = itemView.findViewById(R.id.iv_more);
        private DisplayListAdapter childAdapter;

        public ChildListViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_content_child_list);
            RecyclerView rvColumn = itemView.findViewById(R.id.rv_column);
            rvColumn.setItemAnimator(new NoBlinkItemAnimator());
            // The inner list does not scroll on its own; scrolling is left to the outer list.
            rvColumn.setNestedScrollingEnabled(false);
            rvColumn.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvColumn.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(parent.getContext())
                .setRenderer(new RecyclerViewListDecoration.DividerDecoration(parent.getContext(), R.dimen.size_19, R.dimen.size_0))
                    .build());
            // One inner adapter per card holder, created once and fed new data on each bind.
            childAdapter = new DisplayListAdapter(R.layout.item_content_recommend_album_vertical);
            rvColumn.setAdapter(childAdapter);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.imageBuilder(moreIconView).loadImage("ic_right_arrow_large");
            childAdapter.setPlaceholder(placeholderResId);
            // Redraws the inner rows so the new placeholder and skin apply to entries already
            // shown.
            childAdapter.notifyDataSetChanged();
        }

        public void bind(@NonNull Column column, boolean isModelStory) {
            titleView.setText(column.getColumnName());
            setLabel(column.getRecommendType(), column.getRecommendTypeStr());
            itemView.setOnClickListener(v -> openColumn(column, v));
            ArrayList<ListItem> items = ContentActions.buildAdapterItems(column, false);
            // At most three entries show per card: 5 built entries give 3 rows, 2 give 2, none
            // give 0. The inner adapter still keeps the full list.
            int itemCount = Math.min(items.size(), 3);
            // The sub-column's id becomes the inner adapter's source name.
            childAdapter.setData(column.getColumnId(), items, isModelStory, itemCount);
        }

        private void openColumn(Column column, View view) {
            Intent intent = new Intent(view.getContext(), ObsaLinColumnInfoSpecialActivity.class);
            // Id and title come from the adapter's parent column, not from the tapped card; the
            // tapped sub-column's id goes only as selected_column_id.
            intent.putExtra("column_id", currentColumn.getColumnId());
            intent.putExtra("column_title", currentColumn.getColumnName());
            intent.putExtra("selected_column_id", column.getColumnId());
            view.getContext().startActivity(intent);
        }

        private void setLabel(int type, String text) {
            // Type 0 hides both label views. Types 1 to 3 each choose their own icon resource and
            // text colour. Any other value, negatives included, takes the normal-tag style. The
            // text is set as given.
            switch (type) {
                case 0:
                    labelIconView.setVisibility(View.GONE);
                    labelView.setVisibility(View.GONE);
                    break;
                case 1:
                    labelView.setVisibility(View.VISIBLE);
                    labelIconView.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(itemView.getContext(), labelIconView, "ic_tag_title_new");
                    labelView.setTextColor(Color.parseColor("#FFF66E00"));
                    labelView.setText(text);
                    break;
                case 2:
                    labelView.setVisibility(View.VISIBLE);
                    labelIconView.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(itemView.getContext(), labelIconView, "ic_tag_title_hot");
                    labelView.setTextColor(Color.parseColor("#FFF15A38"));
                    labelView.setText(text);
                    break;
                case 3:
                    labelView.setVisibility(View.VISIBLE);
                    labelIconView.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(itemView.getContext(), labelIconView, "ic_tag_title_recommend");
                    labelView.setTextColor(Color.parseColor("#FFF9425B"));
                    labelView.setText(text);
                    break;
                default:
                    labelView.setVisibility(View.VISIBLE);
                    labelIconView.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(itemView.getContext(), labelIconView, "ic_tag_title_normal");
                    labelView.setTextColor(Color.parseColor("#FFF13838"));
                    labelView.setText(text);
                    break;
            }
        }
    }
}
