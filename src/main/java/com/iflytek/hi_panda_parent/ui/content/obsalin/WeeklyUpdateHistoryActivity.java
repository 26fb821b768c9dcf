/*
 * Lists past weekly updates in pages of ten. Pull-to-refresh reloads page 1 through
 * RefreshCallback, and reaching the list's end loads the next page through LoadMoreCallback. The
 * loaded entries live in weeklyUpdates, which the inner adapter reads for both its count and its
 * binding. Tapping an entry opens WeeklyUpdateDetailActivity with only the week id, so that screen
 * fetches the update itself.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.content.WeeklyUpdate;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class WeeklyUpdateHistoryActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    SwipeRefreshLayout refreshLayout;
    LoadMoreRecyclerView recyclerView;

    /**
     * Loaded entries shared with the adapter; null until a page arrives, which the adapter counts
     * as zero rows.
     */
    ArrayList<WeeklyUpdate> weeklyUpdates;

    HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_update_history);
        initView();
        refreshStyle();
        loadFirstPage();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setSwipeRefreshColors(refreshLayout);
    }

    private void initView() {
        setToolbarTitleRes(R.string.previous_update);
        refreshLayout = findViewById(R.id.srl_list);
        refreshLayout.setOnRefreshListener(this::loadFirstPage);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Transparent gaps that also appear before the first and after the last row, sized from
        // the size_19 dimension and the play controller's bottom margin dimension.
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.Builder(this)
                .showFirst()
                .showLast()
                .setAllSizesRes(R.dimen.size_19)
                .setColor(Color.TRANSPARENT)
                .setSizeRes(R.dimen.play_simple_controller_view_margin_bottom)
                .build();
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter = new HistoryAdapter());
        // Scrolling near the end calls loadNextPage on its own, with no tap needed.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this::loadNextPage);
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
    }

    private void requestPage(RequestTask task, int page) {
        AppContext.getInstance().getContentController().requestWeeklyUpdateHistory(task, page, PAGE_SIZE);
    }

    /**
     * Auto load-more is switched off before page 1 is requested, so a next-page request cannot
     * start while the list is being reloaded.
     */
    private void loadFirstPage() {
        recyclerView.setAutoLoadMoreEnable(false);

        RequestTask task = new RequestTask();
        task.listeners.add(new RefreshCallback(this, task));
        requestPage(task, 1);
    }

    private void loadNextPage() {
        // Pull-to-refresh is switched off while a next page loads, the mirror of loadFirstPage, so
        // the two requests do not overlap.
        refreshLayout.setEnabled(false);

        RequestTask task = new RequestTask();
        task.listeners.add(new LoadMoreCallback(this, task));
        int page = 1;
        if (weeklyUpdates != null) {
            // Pages are 1-based. With 20 entries loaded the next request is page 3, and with 25
            // entries integer division also gives page 3, so a short last page is requested again.
            page = 1 + weeklyUpdates.size() / PAGE_SIZE;
        }
        requestPage(task, page);
    }

    /**
     * Keeps non-null entries whose update time is within 365 days of the time manager's current
     * time, that is 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms. A null list gives an empty
     * list, never null.
     */
    private ArrayList<WeeklyUpdate> filterRecentUpdates(ArrayList<WeeklyUpdate> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        ArrayList<WeeklyUpdate> result = new ArrayList<>();
        final long yearTime = 365 * 24 * 60 * 60 * 1000L;
        long now = AppContext.getInstance().getTimeManager().getCurrentTime();
        for (WeeklyUpdate info : list) {
            if (info == null) {
                continue;
            }
            long elapsed = now - info.getUpdateTime().getTime();
            if (elapsed <= yearTime) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Row holder for one history entry; only the name and description take skin colors.
     */
    private static class HistoryViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView iconView;
        private final TextView dateView;
        private final TextView nameView;
        private final TextView descriptionView;

        private HistoryViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_content_history_week_info);
            iconView = itemView.findViewById(R.id.iv_item_icon);
            dateView = itemView.findViewById(R.id.tv_item_date);
            nameView = itemView.findViewById(R.id.tv_item_name);
            descriptionView = itemView.findViewById(R.id.tv_item_description);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(nameView, "text_color_3");
            SkinUtils.setTextColor(descriptionView, "text_color_5");
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        private HistoryAdapter() {
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            // Skin colors are re-applied on every bind, since a recycled holder may carry colors
            // from an earlier skin.
            holder.refreshSkin();
            WeeklyUpdate history = weeklyUpdates.get(position);

            holder.dateView.setText(history.getDateText());
            holder.dateView.setVisibility(View.VISIBLE);

            holder.nameView.setText(history.getName());
            holder.descriptionView.setText(history.getDescription());

            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(history.getIconUrl())
                    .centerCrop()
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
                    .into(holder.iconView);

            // Only the week id is sent, so the detail screen has no column info; it hides its
            // update block and fetches the update by id. The title extra from this screen's own
            // intent is forwarded unchanged.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), WeeklyUpdateDetailActivity.class);
                intent.putExtra("INTENT_KEY_WEEK_ID", history.getWeekId());
                intent.putExtra("title", getIntent().getStringExtra("title"));
                v.getContext().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return weeklyUpdates == null ? 0 : weeklyUpdates.size();
        }

    }

}
