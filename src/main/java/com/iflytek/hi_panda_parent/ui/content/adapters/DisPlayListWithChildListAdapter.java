/*
 * Builds a list in which each row stands for one child column of a parent column. A row shows the
 * child's title, an optional tag icon with label, and a nested list of at most three of the
 * child's entries. setColumn copies the parent's child columns into the row list and refreshes it.
 * On each bind, a row holder fills its own DisplayListAdapter from its child column. The parent
 * column, story mode, fragment manager and selected position are stored in the outer adapter and
 * read by the inner holder class. setColumn must run before any row is clicked, because the click
 * reads the parent column.
 */
package com.iflytek.hi_panda_parent.ui.content.adapters;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.content.ColumnInfo;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 子栏目列表适配器：每项显示一个子栏目的标题、标签及其前几个条目
 */
public class DisPlayListWithChildListAdapter extends RecyclerView.Adapter<DisPlayListWithChildListAdapter.ChildListViewHolder> {
    /**
     * Passed on to every nested adapter; when true, a click there opens the model-story screens
     * instead of the normal ones.
     */
    private boolean modelStoryMode;
    private List<ColumnInfo> columns = new ArrayList<>();
    /**
     * Parent column from the last setColumn call. A row click sends its id and title along with
     * the clicked child's id.
     */
    private ColumnInfo column;
    /**
     * Row width in pixels. The no-argument constructor passes -1, which equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so rows fill the list width.
     */
    private int itemWidth;
    private int selectedPosition;
    /**
     * Kept so that each bind can hand it to the nested adapter, which starts audio playback
     * through it when it is set.
     */
    private FragmentManager fragmentManager;

    public DisPlayListWithChildListAdapter() {
        this(-1);
    }

    public DisPlayListWithChildListAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull DisPlayListWithChildListAdapter.ChildListViewHolder holder, int position) {
        holder.getDialog2();
        holder.bindColumn(columns.get(position), modelStoryMode);
        // Set again on every bind, so the notifyDataSetChanged in setFragmentManager also reaches
        // rows that already exist.
        holder.childAdapter.setFragmentManager(fragmentManager);
    }

    @Override
    @NonNull
    public ChildListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChildListViewHolder holder = new ChildListViewHolder(parent);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Replaces the inflated layout's own width with itemWidth.
        layoutParams.width = this.itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    public void setColumn(ColumnInfo column, boolean mode) {
        this.column = column;
        this.modelStoryMode = mode;
        // A null or empty child list keeps the current rows and skips the refresh, but the column
        // and mode above are still stored.
        if (column.getChildColumns() != null && !column.getChildColumns().isEmpty()) {
            columns.clear();
            columns.addAll(column.getChildColumns());
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        notifyDataSetChanged();
    }

    /**
     * Declared non-static so it can read the outer adapter's column, selectedPosition and
     * modelStoryMode fields.
     */
    class ChildListViewHolder extends RecyclerViewSkinViewHolder {
        private TextView title;
        private TextView label;
        private ImageView labelIcon;
        private ImageView moreIcon;
        private DisplayListAdapter childAdapter;

        public ChildListViewHolder(@NonNull ViewGroup root) {
            super(root, R.layout.item_content_child_list);
            this.title = itemView.findViewById(R.id.tv_title);
            this.label = itemView.findViewById(R.id.tv_item_label);
            this.labelIcon = itemView.findViewById(R.id.iv_item_label);
            this.moreIcon = itemView.findViewById(R.id.iv_more);
            RecyclerView childListRecyclerView = itemView.findViewById(R.id.rv_column);
            childListRecyclerView.setItemAnimator(new NoBlinkItemAnimator());
            // Turns off nested scrolling, so the inner list does not dispatch nested scroll events
            // and scrolling is left to the outer list.
            childListRecyclerView.setNestedScrollingEnabled(false);
            childListRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Adds a transparent decoration, sized by size_19, between the nested rows.
            RecyclerViewListDecoration childListDividerDecoration = new RecyclerViewListDecoration.Builder(root.getContext())
                    .setAllSizesRes(R.dimen.size_19)
                    .setColor(Color.TRANSPARENT)
                    .build();
            childListRecyclerView.addItemDecoration(childListDividerDecoration);
            // Each row holder owns one nested adapter, which is reused whenever the holder is
            // rebound to another child column.
            this.childAdapter = new DisplayListAdapter(R.layout.item_content_recommend_album_vertical);
            childListRecyclerView.setAdapter(childAdapter);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(title, "text_color_3");
            SkinUtils.with(moreIcon).setImageDrawable("ic_right_arrow_large");
            // Re-skinning hands selectedPosition to the nested adapter and rebinds all of its
            // rows, so they pick up the new skin.
            childAdapter.setPlaceholder(selectedPosition);
            childAdapter.notifyDataSetChanged();
        }

        public void bindColumn(@NonNull ColumnInfo columnInfo, boolean mode) {
            title.setText(columnInfo.getTitle());
            setTagLabel(columnInfo.getTagType(), columnInfo.getTagText());
            // Opens the special column screen for the parent column with this child pre-selected.
            // The listener is replaced on each bind, so it always captures the current child.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                intent.putExtra("column_id", column.getId());
                intent.putExtra("column_title", column.getTitle());
                intent.putExtra("selected_column_id", columnInfo.getId());
                v.getContext().startActivity(intent);
            });
            ArrayList<ColumnItem> columnItems = ContentNavigator.toColumnItems(columnInfo, false);
            // Caps the nested list at three entries: a child with 7 items shows 3, and one with 2
            // shows 2. The child's id becomes the nested adapter's source name for playback.
            int totalCount = Math.min(columnItems.size(), 3);
            childAdapter.setData(columnInfo.getId(), columnItems, mode,totalCount);
        }

        /**
         * Type 0 hides both views. Types 1, 2, 3 and any other value show both icon and text, each
         * with its own icon and text colour. The text is set without a check, so the icon stays
         * shown even when the text is empty.
         */
        private void setTagLabel(int type, String text) {
            switch (type) {
                case 0:
                    labelIcon.setVisibility(View.GONE);
                    label.setVisibility(View.GONE);
                    break;
                case 1:
                    label.setVisibility(View.VISIBLE);
                    labelIcon.setVisibility(View.VISIBLE);
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_title_new");
                    label.setTextColor(Color.parseColor("#FFF66E00"));
                    label.setText(text);
                    break;
                case 2:
                    label.setVisibility(View.VISIBLE);
                    labelIcon.setVisibility(View.VISIBLE);
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_title_hot");
                    label.setTextColor(Color.parseColor("#FFF15A38"));
                    label.setText(text);
                    break;
                case 3:
                    label.setVisibility(View.VISIBLE);
                    labelIcon.setVisibility(View.VISIBLE);
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_title_recommend");
                    label.setTextColor(Color.parseColor("#FFF9425B"));
                    label.setText(text);
                    break;
                default:
                    label.setVisibility(View.VISIBLE);
                    labelIcon.setVisibility(View.VISIBLE);
                    SkinUtils.loadImage(itemView.getContext(), labelIcon, "ic_tag_title_normal");
                    label.setTextColor(Color.parseColor("#FFF13838"));
                    label.setText(text);
                    break;
            }
        }
    }
}
