/*
 * Shows the columns fetched for one column id, each as a card with an icon and title above a
 * three-wide grid of its child columns. onCreate needs a column_id extra and closes without one;
 * otherwise it builds the views, applies the style and requests the column. requestChildColumns
 * asks for the children of every entry in columns in one batch, and each request's listener
 * receives this activity. The outer ColumnAdapter reads the package-visible columns and
 * expandedFlags lists and hands each row's column and flag to a nested ChildColumnAdapter. That
 * grid caps a long child list at six cells until its ellipsis cell is tapped.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 大品类下所有栏目列表
 *
 */
public class ObsaLinColumnAllActivity extends BaseActivity {
    private String columnId;
    private String columnTitle;
    SwipeRefreshLayout refreshLayout;
    ColumnAdapter columnAdapter;
    /**
     * Package-visible and read by both adapters; ColumnAdapter treats null as an empty list.
     */
    ArrayList<ColumnInfo> columns;
    /**
     * One flag per entry of columns, at the same index. It is passed to the child grid as limited,
     * so true means capped at six cells, and tapping the ellipsis sets it to false so the
     * expansion survives later rebinds.
     */
    ArrayList<Boolean> expandedFlags;

    /**
     * 获取所有栏目
     */
    private void requestAlbums() {
        // Also the pull-to-refresh action; each call makes a fresh task whose listener holds this
        // activity and that task.
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new ColumnAllRequestListener(this, requestTask));
        AppContext.getInstance().getContentController().requestColumns(requestTask, false, new String[]{columnId});
    }

    /**
     * 获取所有二级栏目
     */
    final void requestChildColumns() {
        // Collects the id of every current column and requests them all in one call; columns must
        // already be set, since iterating a null list throws.
        ArrayList<String> ids = new ArrayList<>();
        for (ColumnInfo columnInfo : columns) {
            ids.add(columnInfo.getId());
        }
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new ChildColumnRequestListener(this, requestTask));
        AppContext.getInstance().getContentController().requestColumns(requestTask, false, ids.toArray(new String[]{}));
    }


    private void initView() {
        setToolbarTitle2(columnTitle);
        refreshLayout = findViewById(R.id.srl_column_all);
        refreshLayout.setOnRefreshListener(this::requestAlbums);

        RecyclerView recyclerView = findViewById(R.id.rv_column_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.Builder(this)
                .setAllSizesRes(R.dimen.size_10)
                .setColor(0)
                .showFirst().showLast()
                .setSizeRes(R.dimen.play_simple_controller_view_margin_bottom)
                .build());
        columnAdapter = new ColumnAdapter();
        recyclerView.setAdapter(columnAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsalin_column_all);
        columnId = getIntent().getStringExtra("column_id");
        columnTitle = getIntent().getStringExtra("column_title");
        // Without a column id the screen closes at once and returns before any view setup, so the
        // style refresh and the request never run.
        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }
        initView();
        refreshStyle();
        requestAlbums();
    }

    /**
     * Uses refreshLayout and columnAdapter, so it must run after initView, as it does in onCreate.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setSwipeRefreshSkin(refreshLayout);
        columnAdapter.notifyDataSetChanged();
    }

    class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ColumnViewHolder> {

        private ColumnAdapter() {}

        @Override
        public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position) {
            holder.getDialog2();
            ColumnInfo columnInfo = columns.get(position);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(columnInfo.getIconUrl())
                    .placeholder(AppContext.getInstance().getSkinController().getDrawable("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.iconView);
            holder.nameView.setText(columnInfo.getTitle());
            // Tapping the card opens the special screen for this column without a
            // selected_column_id, so no child is preselected.
            holder.layoutView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                intent.putExtra("column_id", columnInfo.getId());
                intent.putExtra("column_title", columnInfo.getTitle());
                v.getContext().startActivity(intent);
            });
            // The row's flag becomes the child grid's limited value; expandedFlags must hold an
            // entry for every position, or this get throws.
            holder.childAdapter.setChildren(columnInfo, expandedFlags.get(position));
        }

        @Override
        public int getItemCount() {
            return columns == null ? 0 : columns.size();
        }

        @NonNull
        @Override
        public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColumnViewHolder(parent);
        }

        private class ColumnViewHolder extends RecyclerViewSkinViewHolder {
            private ViewGroup layoutView;
            private ImageView iconView;
            private TextView nameView;
            private ChildColumnAdapter childAdapter;

            private ColumnViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_obsalin_column_all_row);
                layoutView = itemView.findViewById(R.id.layout_item_column);
                iconView = itemView.findViewById(R.id.iv_item_column_icon);
                nameView = itemView.findViewById(R.id.tv_item_column_name);
                // Each row owns its grid and ChildColumnAdapter, created once with the holder and
                // refilled on every bind.
                RecyclerView recyclerView = itemView.findViewById(R.id.rv_item_child_list);
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                recyclerView.addItemDecoration(new GridDecoration(
                        3,
                        1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.divider),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.divider),
                        ObsaLinColumnAllActivity.this.getResources().getColor(R.color.divider),
                        false, false, false, false
                ));
                childAdapter = new ChildColumnAdapter();
                recyclerView.setAdapter(childAdapter);
                SkinUtils.setItemBackground(layoutView);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(nameView, "text_color_3");
                // A skin change also rebinds the nested grid, so its cells are bound again under
                // the new skin.
                childAdapter.notifyDataSetChanged();
            }
        }
    }


    private class ChildColumnAdapter extends RecyclerView.Adapter<ChildColumnAdapter.ChildColumnViewHolder> {
        /**
         * Three cells make one grid row, and six cells, two rows, are the collapsed limit.
         */
        private static final int MAX_ROW_ITEMS = 3;
        private static final int MAX_COLLAPSED_ITEMS = 6;

        private static final int LAYOUT_MODE_SINGLE = 0;
        private static final int LAYOUT_MODE_COLLAPSIBLE = 1;
        private static final int LAYOUT_MODE_EXPANDED = 2;

        private ColumnInfo column;
        private ArrayList<ColumnInfo> children;
        private boolean limited;
        private int layoutMode;

        @Override
        public int getItemCount() {
            if (children == null) {
                return 0;
            }
            // With more than six children and limited set, only six cells show and the last one is
            // the ellipsis. For example, 8 limited children give 6 cells, the first five children
            // and the ellipsis; unlimited, all 8 show.
            if (children.size() > MAX_COLLAPSED_ITEMS && limited) {
                // 超過最大折叠的Item数，折收起狀態
                return MAX_COLLAPSED_ITEMS;
            } else {
                return children.size();
            }
        }

        /**
         * Called on every outer bind; it replaces the column, recomputes the mode and rebinds all
         * cells, so a reused row never keeps another column's children.
         */
        private void setChildren(ColumnInfo column, boolean limited) {
            this.column = column;
            children = column.getChildren();
            this.limited = limited;
            updateLayoutMode();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ChildColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChildColumnViewHolder(parent);
        }

        /**
         * Up to three children make one tall row (SINGLE); more than six while limited is
         * COLLAPSIBLE; anything else, four to six children or any unlimited list, is EXPANDED. For
         * example, 5 children give EXPANDED whatever the flag.
         */
        private void updateLayoutMode() {
            if (children.size() <= MAX_ROW_ITEMS) {
                layoutMode = LAYOUT_MODE_SINGLE;
            } else if (children.size() > MAX_COLLAPSED_ITEMS && limited) {
                layoutMode = LAYOUT_MODE_COLLAPSIBLE;
            } else {
                layoutMode = LAYOUT_MODE_EXPANDED;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ChildColumnViewHolder holder, int position) {
            holder.getDialog2();
            // Height is set on every bind because the same grid can change mode when it is
            // expanded or rebound with another column: size_102 in single-row mode and size_51
            // otherwise.
            holder.setItemHeight(layoutMode == LAYOUT_MODE_SINGLE);
            // Position 5 is the sixth and last cell allowed while collapsed, so in COLLAPSIBLE
            // mode it becomes the ellipsis instead of a child. Tapping it clears limited, stores
            // false in this column's slot of expandedFlags so the outer adapter keeps the grid
            // expanded, and rebinds the grid as EXPANDED.
            if (layoutMode == LAYOUT_MODE_COLLAPSIBLE && position == 5) {
                holder.titleView.setText("...");
                holder.itemView.setOnClickListener(v -> {
                    limited = false;
                    expandedFlags.set(columns.indexOf(column), false);
                    updateLayoutMode();
                    notifyDataSetChanged();
                });
            } else {
                final ColumnInfo child = children.get(position);
                holder.titleView.setText(child.getTitle());
                // Every cell's click listener is replaced on each bind, so a cell that was the
                // ellipsis loses that action. A child opens its parent column's special screen
                // with the tapped child as selected_column_id.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                    intent.putExtra("column_id", column.getId());
                    intent.putExtra("column_title", column.getTitle());
                    intent.putExtra("selected_column_id", child.getId());
                    v.getContext().startActivity(intent);
                });
            }
        }

        private class ChildColumnViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            private ChildColumnViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_obsalin_column_all_row_child);
                titleView = itemView.findViewById(R.id.tv_item_name);
                SkinUtils.setItemBackground(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleView, "text_color_3");
            }

            /**
             * Changes the existing layout params in place, then sets them back so the new height
             * takes effect.
             */
            private void setItemHeight(boolean isSingleMode) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (isSingleMode) {
                    layoutParams.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_102);
                } else {
                    layoutParams.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_51);
                }
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

}
