/*
 * Shows every sub-column of one picture-book column as a vertical list, and each row carries a
 * grid of that column's own children. onCreate reads the column id and title, builds the views,
 * then calls loadColumns to fetch the first level. Only when that request ends with retryCount 0
 * does loadChildColumns fetch all second-level columns in one call and attach each to its parent,
 * after which the outer adapter refreshes. The columns list and the per-position expandedFlags are
 * shared activity state: ColumnAllAdapter reads both by position and hands each row's flag to its
 * ChildColumnAdapter, which writes it back when the user expands a row.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.search.PictureBookSearchActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 绘本馆，"绘本馆" > "全部板块"
 */
public class PictureBookColumnAllActivity extends BaseActivity {

    /**
     * Both this field and adapter are created in initViews and used by onSkinChanged and the
     * request callbacks, so initViews must run before any of those.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ColumnAllAdapter adapter;

    /**
     * Read from the launching intent in onCreate. An empty or missing column_id closes the
     * activity before any view or request is set up.
     */
    private String columnId;
    private String columnTitle;

    /**
     * First-level columns from the last loadColumns response, and null until it arrives, which
     * getItemCount treats as zero rows. loadChildColumns appends second-level children to each
     * entry's getChildColumns.
     */
    private ArrayList<BookColumn> columns;

    /**
     * Holds one flag per entry of columns, at the same index, and is passed to
     * ChildColumnAdapter.bindColumn as its collapsed argument. It is rebuilt all true on each load
     * and set to false when a row's "..." cell is clicked, so a recycled row stays expanded when
     * it is bound again.
     */
    private ArrayList<Boolean> expandedFlags;

    private void initViews() {
        setToolbarTitle2(columnTitle);

        // The search icon is added only when the caller set INTENT_KEY_SHOW_SEARCH to true;
        // otherwise it stays hidden.
        if (getIntent().getBooleanExtra("INTENT_KEY_SHOW_SEARCH", false)) {
            setRightIconAction(view -> openSearch(view), "ic_title_search");
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_column_all);
        // Pull-to-refresh reruns the whole two-step load, which replaces columns and resets every
        // row to collapsed.
        swipeRefreshLayout.setOnRefreshListener(this::loadColumns);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_column_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_10)
                .setColor(0)
                .setOrientation(RecyclerViewListDecoration.VERTICAL)
                .build());
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());

        adapter = new ColumnAllAdapter();
        recyclerView.setAdapter(adapter);
    }

    private static void openSearch(@NonNull View view) {
        Intent intent = new Intent(view.getContext(), PictureBookSearchActivity.class);
        view.getContext().startActivity(intent);
    }

    private void loadColumns() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // This callback runs as the request changes state: the spinner shows while the
                // request is Getting and stops once it is finished, whatever the outcome.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // A finished request with retryCount 0 is read as a result. Any other value
                    // goes to DialogUtil.showHintDialog, and columns keeps its earlier value.
                    if (apiRequest.retryCount == 0) {
                        //noinspection unchecked
                        columns = (ArrayList<BookColumn>) apiRequest.extras.get("RESP_MAP_KEY_LIST");

                        // 每个板块对应一个标记，true 表示子板块以折叠模式显示
                        expandedFlags = new ArrayList<>(columns.size());
                        for (BookColumn ignored : columns) {
                            expandedFlags.add(true);
                        }

                        // Children are requested only after this level is stored, because
                        // loadChildColumns reads the ids from columns and attaches children to
                        // these objects. The outer adapter is not notified here, so rows appear
                        // only when the second request also ends with retryCount 0.
                        loadChildColumns();
                    } else {
                        DialogUtil.showHintDialog(PictureBookColumnAllActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookSubColumnListForCurrent(apiRequest, false, columnId);
    }

    private void loadChildColumns() {
        // Gathers every first-level id so that all children are fetched in a single request rather
        // than one request per row.
        ArrayList<String> columnIds = new ArrayList<>();
        for (BookColumn column : columns) {
            columnIds.add(column.getColumnId());
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        //noinspection unchecked
                        ArrayList<BookColumn> childColumns = (ArrayList<BookColumn>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Each child is attached to the first column whose id equals its parent
                        // id, and a child with no matching parent is dropped. Example: parents A
                        // and B with children a1 (parent A), b1 (parent B) and x1 (parent X) leave
                        // A with [a1], B with [b1], and x1 nowhere.
                        for (BookColumn childColumn : childColumns) {
                            for (BookColumn column : columns) {
                                if (Objects.equals(column.getColumnId(), childColumn.getParentId())) {
                                    column.getChildColumns().add(childColumn);
                                    break;
                                }
                            }
                        }

                        // One full refresh rebinds every row, which in turn rebinds each row's
                        // ChildColumnAdapter with its parent's new children.
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(PictureBookColumnAllActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookSubColumnListForCurrent(apiRequest, false, columnIds.toArray(new String[0]));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_column_all);

        columnId = getIntent().getStringExtra("column_id");
        columnTitle = getIntent().getStringExtra("column_title");

        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }

        // initViews must come before onSkinChanged and loadColumns, because both of them use
        // swipeRefreshLayout and adapter.
        initViews();
        onSkinChanged();

        loadColumns();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.refreshSwipeColors(swipeRefreshLayout);

        adapter.notifyDataSetChanged();
    }

    /**
     * 全部板块列表的主布局适配器。
     * 每个列表项都是板块，其下方布局数据由子板块构成。
     */
    private class ColumnAllAdapter extends RecyclerView.Adapter<ColumnAllAdapter.ColumnAllViewHolder> {

        /**
         * Each row owns a nested grid RecyclerView and its own ChildColumnAdapter. Both are
         * created once per holder and rebound to a different parent column each time the row is
         * recycled.
         */
        private class ColumnAllViewHolder extends RecyclerViewSkinViewHolder {
            private ViewGroup layoutItem;
            private ImageView iconView;
            private TextView nameView;
            private ChildColumnAdapter childAdapter;

            private ColumnAllViewHolder(@NonNull ViewGroup container) {
                super(container, R.layout.item_obsalin_column_all_row);

                layoutItem = itemView.findViewById(R.id.layout_item_column);
                iconView = itemView.findViewById(R.id.iv_item_column_icon);
                nameView = itemView.findViewById(R.id.tv_item_column_name);

                RecyclerView recyclerView = itemView.findViewById(R.id.rv_item_child_list);
                // The grid always has MAX_SPAN_FEW (3) columns. The layout mode changes only the
                // cell height and the item count, never the span.
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), ChildColumnAdapter.MAX_SPAN_FEW));
                recyclerView.addItemDecoration(new GridDecoration(
                        ChildColumnAdapter.MAX_SPAN_FEW, 1, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.divider), itemView.getContext().getResources().getDimensionPixelSize(R.dimen.divider),
                        0, 0, getResources().getColor(R.color.divider), false, false, false, false
                ));
                childAdapter = new ChildColumnAdapter();
                recyclerView.setAdapter(childAdapter);

                ViewStyles.applyBackgroundTint(layoutItem);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(nameView, "text_color_3");
                childAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ColumnAllViewHolder holder, int position) {
            holder.updateSkin();

            BookColumn column = columns.get(position);

            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(column.getIconPic())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.iconView);

            holder.nameView.setText(column.getName());

            // A click on the row header opens the parent column itself, with no child preselected.
            holder.layoutItem.setOnClickListener(view -> {
                openColumnDetail(column, view);
            });

            holder.childAdapter.bindColumn(column, expandedFlags.get(position));
        }

        private static void openColumnDetail(BookColumn column, View view) {
            Intent intent = new Intent(view.getContext(), PictureBookColumnListSpecialActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getName());
            view.getContext().startActivity(intent);
        }

        @NonNull
        @Override
        public ColumnAllViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {
            return new ColumnAllViewHolder(container);
        }

        @Override
        public int getItemCount() {
            return columns == null ? 0 : columns.size();
        }
    }

    /**
     * 每个板块下面的子板块的网格列表的适配器。
     */
    private class ChildColumnAdapter extends RecyclerView.Adapter<ChildColumnAdapter.ChildColumnViewHolder> {

        /** 网格列数，子板块不超过该个数时为少数模式 */
        private static final int MAX_SPAN_FEW = 3;

        /** 折叠模式下最多显示的个数 */
        private static final int COLLAPSED_LIMIT = 6;

        /**
         * The layout mode of the grid: MODE_FEW uses tall cells for at most 3 children,
         * MODE_COLLAPSED shows a capped list ending in "...", and MODE_EXPANDED shows all children
         * in short cells.
         */
        private static final int MODE_FEW = 0;
        private static final int MODE_COLLAPSED = 1;
        private static final int MODE_EXPANDED = 2;

        /**
         * 父布局的板块数据
         */
        private BookColumn parentColumn;

        /**
         * 子板块数组，等于 {@link BookColumn#getChildColumns()}
         */
        private ArrayList<BookColumn> childColumns;

        /**
         * Must be recomputed by updateLayoutMode whenever childColumns or collapsed changes,
         * because onBindViewHolder reads it for both the cell height and the "..." cell.
         */
        private int layoutMode;

        private boolean collapsed;

        private class ChildColumnViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView nameView;

            private ChildColumnViewHolder(@NonNull ViewGroup container) {
                super(container, R.layout.item_obsalin_column_all_row_child);
                nameView = itemView.findViewById(R.id.tv_item_name);

                ViewStyles.applyBackgroundTint(itemView);
            }

            /**
             * Cells are size_102 tall in few mode and size_51 otherwise. The params are written on
             * each bind because a recycled cell may have been sized for another mode.
             */
            private void setItemHeight(boolean fewMode) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (fewMode) {
                    layoutParams.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_102);
                } else {
                    layoutParams.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_51);
                }
                itemView.setLayoutParams(layoutParams);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(nameView, "text_color_3");
            }
        }

        @NonNull
        @Override
        public ChildColumnViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {
            return new ChildColumnViewHolder(container);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildColumnViewHolder holder, int position) {
            holder.updateSkin();

            holder.setItemHeight(layoutMode == MODE_FEW);

            // In collapsed mode the last of the COLLAPSED_LIMIT cells (position 5) becomes the
            // expand control, so only children 0 to 4 show by name. Example: 10 children,
            // collapsed, give 6 cells: five names plus "...". After the click, all 10 appear in
            // four rows of three.
            if (layoutMode == MODE_COLLAPSED && position == COLLAPSED_LIMIT - 1) {
                holder.nameView.setText("...");
                holder.itemView.setOnClickListener(this::onCollapseClick);
            } else {
                BookColumn column = childColumns.get(position);
                holder.nameView.setText(column.getName());
                holder.itemView.setOnClickListener(v -> openChildColumn(column, v));
            }
        }

        /**
         * 点击折叠模式下的 "..." 条目，展开全部子板块
         */
        private void onCollapseClick(View v) {
            collapsed = false;

            // The flag is found by looking up parentColumn in the outer list, so the expansion
            // survives this row being recycled and rebound. If the column is not found, only this
            // adapter's local state changes.
            int index = columns.indexOf(parentColumn);
            if (index >= 0) {
                expandedFlags.set(index, false);
            }

            updateLayoutMode();

            notifyDataSetChanged();
        }

        /**
         * 进入子板块的绘本列表内容
         * <ul>
         *     <li>不论父板块 {@link #parentColumn} 是否只有1个子板块
         *     子板块 {@link #childColumns} 个数为1个也统一带父板块，子板块参数进行跳转，</li>
         * </ul>
         */
        private void openChildColumn(BookColumn column, View view) {
            Intent intent = new Intent(view.getContext(), PictureBookColumnListSpecialActivity.class);
            // The target page opens on the parent column with this child preselected through
            // selected_column_id, unlike the row header click.
            intent.putExtra("column_id", parentColumn.getColumnId());
            intent.putExtra("column_title", parentColumn.getName());
            intent.putExtra("selected_column_id", column.getColumnId());
            view.getContext().startActivity(intent);
        }

        /**
         * 根据子板块个数和折叠标记更新子板块高度模式
         */
        private void updateLayoutMode() {
            // Example: 3 children give MODE_FEW whatever the flag. 5 or 6 children give
            // MODE_EXPANDED even when collapsed is true. 7 or more children with collapsed true
            // give MODE_COLLAPSED.
            if (childColumns.size() <= MAX_SPAN_FEW) {
                layoutMode = MODE_FEW;
            } else if (childColumns.size() > COLLAPSED_LIMIT && collapsed) {
                layoutMode = MODE_COLLAPSED;
            } else {
                layoutMode = MODE_EXPANDED;
            }
        }

        /**
         * 更新为另一个父板块
         *
         * @param collapsed 是否显示折叠模式，只有在 {@link #childColumns} 超过了 {@link #COLLAPSED_LIMIT}
         *                  且 该标记 {@code true}, 才显示折叠模式，否则显示展开模式。
         */
        private void bindColumn(BookColumn parentColumn, boolean collapsed) {
            this.parentColumn = parentColumn;
            this.childColumns = parentColumn.getChildColumns();
            this.collapsed = collapsed;

            updateLayoutMode();

            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (childColumns == null) {
                return 0;
            } else if (childColumns.size() > COLLAPSED_LIMIT && collapsed) {
                return COLLAPSED_LIMIT;
            } else {
                return childColumns.size();
            }
        }

    }

}
