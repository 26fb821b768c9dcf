/*
 * Shows every sub-column of one column, given by the id and title in the launching Intent, as a
 * vertical list of cards, each holding a three-column grid of its own sub-columns. Loading runs in
 * two requests: loadColumns fetches the direct sub-columns, then loadColumnChildren fetches the
 * children of all of them at once and attaches each to its parent before the list is refreshed.
 * Both adapters share the activity's columns and expandedStates lists, index for index.
 * ColumnAdapter hands each row's Column and flag to that row's ChildAdapter, which truncates long
 * grids and writes back to expandedStates when the user opens one.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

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
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Objects;

public class ObsaLinColumnAllActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Direct sub-columns of columnId from the first request; null until it succeeds, which
     * getItemCount reports as zero rows.
     */
    private ArrayList<Column> columns;
    /**
     * One flag per entry of columns at the same index, each set to true on load and passed to the
     * row's ChildAdapter as its collapsed argument; ChildAdapter.collapse sets it to false so a
     * rebound row keeps its full grid.
     */
    private ArrayList<Boolean> expandedStates;

    private String columnId;
    private String columnTitle;

    private ColumnAdapter columnAdapter;

    /**
     * Must run before onSkinChanged and loadColumns, since both use the swipeRefreshLayout and
     * columnAdapter created here.
     */
    private void initViews() {
        setToolbarTitle2(columnTitle);

        ObsaLinColumnAllActivity activity = this;

        swipeRefreshLayout = findViewById(R.id.srl_column_all);
        // Pulling to refresh reruns the whole two-step load, not just the children request.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            activity.loadColumns();
        });

        RecyclerView recyclerView = findViewById(R.id.rv_column_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_10)
                .setColor(0)
                .drawBeforeFirst()
                .drawAfterLast()
                .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
                .build());
        this.columnAdapter = new ColumnAdapter();
        recyclerView.setAdapter(this.columnAdapter);
    }

    /**
     * The PendingTask runs as the request changes state: while Getting it shows the spinner, and
     * once finished a retryCount of zero counts as success, while any other count goes to the hint
     * dialog.
     */
    private void loadColumns() {
        ObsaLinColumnAllActivity activity = this;

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                    return;
                }

                if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (apiRequest.retryCount == 0) {
                        columns = (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Replacing columns resets every row's flag to true, so after a refresh
                        // long grids start truncated again.
                        expandedStates = new ArrayList<>(columns.size());
                        for (Column column : columns) {
                            expandedStates.add(true);
                        }
                        // The adapter is not notified here; rows appear only once the children
                        // request succeeds.
                        loadColumnChildren();
                    } else {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getColumnSubListForCurrent(apiRequest, false, this.columnId);
    }

    /**
     * Sends one request for the ids of all loaded columns, so columns must already be set. For
     * example, with parents A and B, a returned child whose parent id is B is appended to B's
     * sub-column list.
     */
    private void loadColumnChildren() {
        ObsaLinColumnAllActivity activity = this;

        ArrayList<String> parentIds = new ArrayList<>();
        for (Column column : this.columns) {
            parentIds.add(column.getColumnId());
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                    return;
                }

                if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (apiRequest.retryCount == 0) {
                        ArrayList<Column> children =
                                (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Each child is attached to the first parent with a matching id, and a
                        // child matching none is dropped. The nested scan makes children times
                        // parents comparisons.
                        for (Column child : children) {
                            for (Column parent : columns) {
                                if (Objects.equals(parent.getColumnId(), child.getParentId())) {
                                    parent.getSubColumns().add(child);
                                    break;
                                }
                            }
                        }
                        // Rebinding every row also rebinds each row's ChildAdapter with the
                        // sub-columns just attached.
                        columnAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController()
                .getColumnSubListForCurrent(apiRequest, false, parentIds.toArray(new String[0]));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_obsalin_column_all);

        this.columnId = this.getIntent().getStringExtra("column_id");
        this.columnTitle = this.getIntent().getStringExtra("column_title");
        // Only the id is checked here; the title is not.
        if (TextUtils.isEmpty(this.columnId)) {
            // missing necessary data, not allowed to enter the page
            this.finish();
            return;
        }

        initViews();
        // onSkinChanged uses columnAdapter, so it must follow initViews.
        onSkinChanged();
        loadColumns();
    }

    @Override
    protected void onSkinChanged() {
        // Rebinding all rows makes each holder reapply its skin in onBindViewHolder.
        super.onSkinChanged();

        ViewStyles.refreshSwipeColors(this.swipeRefreshLayout);
        this.columnAdapter.notifyDataSetChanged();
    }

    private class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ColumnViewHolder> {

        /**
         * Opens the info screen for the whole column, with no selected child.
         */
        private static void openColumn(Column column, View view) {
            Intent intent = new Intent(view.getContext(), ObsaLinColumnInfoSpecialActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getColumnName());
            view.getContext().startActivity(intent);
        }

        private class ColumnViewHolder extends RecyclerViewSkinViewHolder {
            private ViewGroup itemLayout = itemView.findViewById(R.id.layout_item_column);
            private ImageView iconView = itemView.findViewById(R.id.iv_item_column_icon);
            private TextView nameView = itemView.findViewById(R.id.tv_item_column_name);
            private ChildAdapter childAdapter;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(this.nameView, "text_color_3");
                this.childAdapter.notifyDataSetChanged();
            }

            private ColumnViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_obsalin_column_all_row);
                RecyclerView recyclerView = itemView.findViewById(R.id.rv_item_child_list);
                // Each card lays out its children three per row.
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                recyclerView.addItemDecoration(new GridDecoration(3, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.divider),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.divider),
                        0, 0,
                        ObsaLinColumnAllActivity.this.getResources().getColor(R.color.divider),
                        false, false, false, false));
                // Each holder owns one ChildAdapter, rebound to a different Column whenever the
                // holder is recycled.
                this.childAdapter = new ChildAdapter();
                recyclerView.setAdapter(this.childAdapter);

                ViewStyles.applyBackgroundTint(itemLayout);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position) {
            // The skin is applied on every bind because a recycled holder may have been styled
            // under another skin.
            holder.updateSkin();

            Column column = columns.get(position);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(column.getPicUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.iconView);
            holder.nameView.setText(column.getColumnName());
            holder.itemLayout.setOnClickListener(view -> {
                openColumn(column, view);
            });
            // The stored flag is passed as collapsed, so a row whose flag is still true shows at
            // most six cells.
            holder.childAdapter.bind(column, expandedStates.get(position));
        }

        @NonNull
        @Override
        public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColumnViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return columns == null ? 0 : columns.size();
        }
    }

    /**
     * Feeds one card's grid from its Column's sub-columns and picks one of three layout modes from
     * the child count and the row's flag.
     */
    private class ChildAdapter
            extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

        /**
         * Grids of up to three children use LAYOUT_SHORT with taller cells; more than six
         * children, while collapsed, are cut to COLLAPSED_LIMIT cells.
         */
        private static final int SHORT_LIMIT = 3;
        private static final int COLLAPSED_LIMIT = 6;

        private static final int LAYOUT_SHORT = 0;
        private static final int LAYOUT_COLLAPSED = 1;
        private static final int LAYOUT_EXPANDED = 2;

        private Column selectedColumn;
        private ArrayList<Column> children;

        private boolean collapsed;
        private int layoutMode;

        private void collapse(View view) {
            // Clearing both this field and the row flag in expandedStates makes the grid show
            // every child, now and after the row is rebound.
            collapsed = false;
            // Finds the row with indexOf, which relies on Column equality. It assumes
            // selectedColumn is still in columns.
            expandedStates.set(columns.indexOf(selectedColumn), false);
            updateLayoutMode();
            notifyDataSetChanged();
        }

        /**
         * Opens the parent column's info screen with the tapped child passed as
         * selected_column_id.
         */
        private void openChild(Column child, View view) {
            Intent intent = new Intent(view.getContext(), ObsaLinColumnInfoSpecialActivity.class);
            intent.putExtra("column_id", selectedColumn.getColumnId());
            intent.putExtra("column_title", selectedColumn.getColumnName());
            intent.putExtra("selected_column_id", child.getColumnId());
            view.getContext().startActivity(intent);
        }

        /**
         * For example, 3 children give LAYOUT_SHORT whatever the flag; 5 give LAYOUT_EXPANDED even
         * when collapsed, since all fit in six cells; 8 give LAYOUT_COLLAPSED while collapsed and
         * LAYOUT_EXPANDED after collapse runs.
         */
        private void updateLayoutMode() {
            if (children.size() <= SHORT_LIMIT) {
                layoutMode = LAYOUT_SHORT;
                return;
            }

            if (children.size() > COLLAPSED_LIMIT && collapsed) {
                layoutMode = LAYOUT_COLLAPSED;
                return;
            }

            layoutMode = LAYOUT_EXPANDED;
        }

        /**
         * Called on each parent row bind and must precede any item request, since updateLayoutMode
         * and getItemCount read children.
         */
        private void bind(Column selectedColumn, boolean collapsed) {
            this.selectedColumn = selectedColumn;
            this.children = selectedColumn.getSubColumns();
            this.collapsed = collapsed;
            updateLayoutMode();
            notifyDataSetChanged();
        }

        private class ChildViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView = itemView.findViewById(R.id.tv_item_name);

            /**
             * Cells of short grids take the size_102 height and all others size_51; the caller
             * passes true only for LAYOUT_SHORT.
             */
            private void setExpandedHeight(boolean expanded) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (expanded) {
                    params.height = itemView.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.size_102);
                } else {
                    params.height = itemView.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.size_51);
                }
                itemView.setLayoutParams(params);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
            }

            private ChildViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_obsalin_column_all_row_child);

                ViewStyles.applyBackgroundTint(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
            holder.updateSkin();
            // Height is set on every bind because a recycled cell may come from a grid in another
            // mode.
            holder.setExpandedHeight(layoutMode == LAYOUT_SHORT);

            // the last visible cell of a truncated list shows the full list when tapped
            if (layoutMode == LAYOUT_COLLAPSED && position == 5) {
                // Position 5 is COLLAPSED_LIMIT minus one; with 8 children, cells 0 to 4 show
                // names and the sixth shows the ellipsis, hiding children 5 to 7.
                holder.titleView.setText("...");
                holder.itemView.setOnClickListener(this::collapse);
            } else {
                Column child = children.get(position);
                holder.titleView.setText(child.getColumnName());
                // The listener is replaced on every bind so a recycled cell that last showed the
                // ellipsis no longer collapses the grid.
                holder.itemView.setOnClickListener(view -> {
                    openChild(child, view);
                });
            }
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChildViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Zero until bind has run for this adapter.
            if (children == null) {
                return 0;
            }
            // Must agree with updateLayoutMode: this returns six cells exactly when the mode is
            // LAYOUT_COLLAPSED, which makes position 5 the last cell.
            if (children.size() > COLLAPSED_LIMIT && collapsed) {
                return COLLAPSED_LIMIT;
            }

            return children.size();
        }

    }
}
