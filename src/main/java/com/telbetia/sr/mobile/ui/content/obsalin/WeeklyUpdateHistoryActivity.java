/*
 * Lists past weeks page by page, 10 per request, keeping only weeks that started within 365 days
 * of the time given by the shared prefs controller. loadFirstPage runs on create and on
 * pull-to-refresh and replaces the list, while loadNextPage is called by the recycler view's auto
 * load-more and appends, with the page number derived from how many weeks are held. Both write the
 * shared weekInfoList that the adapter reads. While one load runs, the other trigger is switched
 * off. Tapping a row opens WeeklyUpdateDetailActivity with only the week id.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.WeekInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 本周更新栏目-往期列表页，显示过去一年的数据
 */
public class WeeklyUpdateHistoryActivity extends BaseActivity {

    /**
     * Used both as the request page size and as the test for more pages: only a full page of 10
     * counts as "has more".
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView historyRecyclerView;
    private HistoryAdapter adapter;

    /**
     * Shared by both loaders and the adapter; null until the first successful load, and the
     * adapter reports 0 items meanwhile.
     */
    private ArrayList<WeekInfo> weekInfoList;

    /**
     * Sets up the list, its spacing and auto load-more; no data is loaded here.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.previous_update);
        refreshLayout = findViewById(R.id.srl_list);
        refreshLayout.setOnRefreshListener(this::loadFirstPage);

        historyRecyclerView = findViewById(R.id.rv_list);
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewListDecoration decoration =
            new RecyclerViewListDecoration.DecorationBuilder(this).setOrientation(RecyclerViewListDecoration.VERTICAL)
                .setInsetRes(R.dimen.size_0)
                .setAllSizesRes(R.dimen.size_19)
                .setAllSizes(0)
                .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
                .build();
        historyRecyclerView.addItemDecoration(decoration);
        adapter = new HistoryAdapter();
        historyRecyclerView.setAdapter(adapter);
        historyRecyclerView.setAutoLoadMoreEnable(true);
        historyRecyclerView.setLoadMoreListener(this::loadNextPage);
        historyRecyclerView.setItemAnimator(new NoBlinkItemAnimator());
    }

    /**
     * Always returns a new non-null list. It drops null entries and weeks whose start is more than
     * 365 * 24 * 3600 * 1000 = 31,536,000,000 ms before now; a week started exactly 365 days ago
     * is kept because the test is strict.
     */
    private ArrayList<WeekInfo> filterRecentWeeks(ArrayList<WeekInfo> weekInfoList) {
        if (weekInfoList == null) {
            return new ArrayList<>();
        }
        ArrayList<WeekInfo> filteredList = new ArrayList<>();
        long now = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
        for (WeekInfo weekInfo : weekInfoList) {
            if (weekInfo == null) {
                continue;
            }
            if (now - weekInfo.getStartDate().getTime() > 365L * 24 * 3600 * 1000) {
                continue;
            }
            filteredList.add(weekInfo);
        }
        return filteredList;
    }

    /**
     * Switches auto load-more off so no next-page request runs while page 1 is reloading; on
     * success, hasMore switches it back on.
     */
    private void loadFirstPage() {
        historyRecyclerView.setAutoLoadMoreEnable(false);
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {

            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        ArrayList<WeekInfo> list = (ArrayList<WeekInfo>) apiRequest.extras.get(
                            "RESP_MAP_KEY_HISTORY_WEEK_INFO_LIST");
                        list = filterRecentWeeks(list);
                        // Filtering runs before this check, so a page of 10 with two old weeks
                        // leaves 8 and ends paging.
                        boolean hasMore = list.size() == PAGE_SIZE;
                        if (weekInfoList == null) {
                            weekInfoList = new ArrayList<>();
                        } else {
                            // The list is cleared in place rather than replaced, because the
                            // adapter reads this same field.
                            weekInfoList.clear();
                        }
                        weekInfoList.addAll(list);
                        historyRecyclerView.setAutoLoadMoreEnable(hasMore);
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(WeeklyUpdateHistoryActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        requestWeekPage(apiRequest, 1);
    }

    /**
     * Disables pull-to-refresh while appending so a refresh cannot clear the list during the
     * append; it is re-enabled once the request finishes, whatever the result.
     */
    private void loadNextPage() {
        refreshLayout.setEnabled(false);
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {

            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setEnabled(true);
                    if (apiRequest.retryCount == 0) {
                        ArrayList<WeekInfo> list = (ArrayList<WeekInfo>) apiRequest.extras.get(
                            "RESP_MAP_KEY_HISTORY_WEEK_INFO_LIST");
                        list = filterRecentWeeks(list);
                        boolean hasMore = list.size() == PAGE_SIZE;
                        if (weekInfoList == null) {
                            weekInfoList = new ArrayList<>();
                        }
                        weekInfoList.addAll(list);
                        historyRecyclerView.finishLoadMore(hasMore);
                        adapter.notifyDataSetChanged();
                    } else {
                        // After a failure, true keeps load-more available so scrolling can try the
                        // same page again.
                        historyRecyclerView.finishLoadMore(true);
                        DialogUtil.showHintDialog(WeeklyUpdateHistoryActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // Derives the next page from the weeks held: 20 held gives 1 + 20 / 10 = page 3; with 15
        // held, integer division gives page 2.
        int pageNo = (weekInfoList == null ? 1 : (1 + weekInfoList.size() / PAGE_SIZE));
        requestWeekPage(apiRequest, pageNo);
    }

    /**
     * Both loaders share this call, so page size and endpoint stay the same for first and later
     * pages.
     */
    private void requestWeekPage(BaseApiRequest apiRequest, int pageNo) {
        AppManager.getInstance().getContentController().getHistoryWeekInfo(apiRequest, pageNo, PAGE_SIZE);
    }

    /**
     * Binds views and skin colors first, then starts the first-page load, which fills the list
     * when it finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_update_history);
        initViews();
        onSkinChanged();
        loadFirstPage();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
    }

    /**
     * Reads the outer weekInfoList directly, so the loaders must call notifyDataSetChanged after
     * changing it.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        /**
         * Passes only the week id, so the detail screen opens in single-week mode and loads that
         * week itself; this screen's title extra is forwarded as well.
         */
        private void openWeekDetail(WeekInfo weekInfo, View view) {
            Intent intent = new Intent(view.getContext(), WeeklyUpdateDetailActivity.class);
            intent.putExtra("INTENT_KEY_WEEK_ID", weekInfo.getWeekId());
            intent.putExtra("title", getIntent().getStringExtra("title"));//传递本周更新页面标题
            view.getContext().startActivity(intent);
        }

        /**
         * The skin is refreshed before binding, and the click listener is set on each bind so a
         * recycled row opens the week it now shows.
         */
        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            holder.updateSkin();
            final WeekInfo weekInfo = weekInfoList.get(position);
            holder.dateView.setText(weekInfo.getFormattedDate());
            holder.dateView.setVisibility(View.VISIBLE);
            holder.nameView.setText(weekInfo.getWeekName());
            holder.descriptionView.setText(weekInfo.getDescription());

            Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(weekInfo.getPicture())
                .centerCrop()
                .placeholder( AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .into(holder.iconView);
            holder.itemView.setOnClickListener(view -> openWeekDetail(weekInfo, view));
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return weekInfoList == null ? 0 : weekInfoList.size();
        }
    }

    /**
     * The item layout is inflated by the superclass from the parent; the constructor only looks up
     * the child views.
     */
    private static class HistoryViewHolder extends RecyclerViewSkinViewHolder {

        private final ImageView iconView;// 通用内容头像
        private final TextView dateView;// 日期
        private final TextView nameView;// 通用内容名
        private final TextView descriptionView; // 描述

        private HistoryViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_content_history_week_info);
            iconView = itemView.findViewById(R.id.iv_item_icon);
            dateView = itemView.findViewById(R.id.tv_item_date);
            nameView = itemView.findViewById(R.id.tv_item_name);
            descriptionView = itemView.findViewById(R.id.tv_item_description);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(nameView, "text_color_3");
            ViewStyles.setTextColorStyle(descriptionView, "text_color_5");
        }
    }
}
