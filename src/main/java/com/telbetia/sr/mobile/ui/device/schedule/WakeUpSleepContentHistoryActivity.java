/*
 * Lists past wake-up or sleep content grouped by day; a boolean intent extra picks which kind,
 * defaulting to wake-up. Every load asks the content controller for the page of days before the
 * day preceding the oldest loaded day. Results are appended to one days list, re-sorted newest
 * first and shown by an outer adapter, one row per day. Each row holds an inner adapter with that
 * day's items. Pull-to-refresh and reaching the list end both go through loadDays; the bottom list
 * dialog callback finds the day whose toString equals the list id in the parcel and forwards the
 * chosen action.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentHistory;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

//“查看历史使用情况”界面
public class WakeUpSleepContentHistoryActivity extends BaseActivity implements BottomListDialog.ItemClickListener {

    /**
     * Passed unchanged as the last argument of every getSleepRecommend call.
     */
    private static final int LOAD_OFFSET = -10;

    private SwipeRefreshLayout swipeRefresh;
    private LoadMoreRecyclerView recyclerView;
    private HistoryDayAdapter dayAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the intent extra "boolean" with a default of true; it picks both the toolbar title
     * and which history is requested.
     */
    private boolean isWakeUp;
    private Comparator<ContentHistory> dayComparator = (o1, o2) -> compareDaysDesc(o1, o2);
    /**
     * Backs the outer adapter and only grows: each successful load appends to it, and nothing in
     * this class clears it.
     */
    private ArrayList<ContentHistory> days = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_up_sleep_content_history);

        isWakeUp = getIntent().getBooleanExtra("boolean", true);

        initViews();
        onSkinChanged();

        loadDays(true);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.refreshSwipeColors(swipeRefresh);
    }

    private void initViews() {
        setToolbarTitleRes(isWakeUp ? R.string.egg_wake_up_call_content : R.string.egg_sleep_call_content);

        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(() -> refreshDays());

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        recyclerView.setAdapter(dayAdapter = new HistoryDayAdapter());
        recyclerView.setLoadMoreListener(() -> loadMoreDays());
    }

    private void refreshDays() {
        loadDays(true);
    }

    private void loadMoreDays() {
        loadDays(false);
    }

    /**
     * Orders by descending use date. For example, with o1 on the 3rd and o2 on the 5th, o1 is
     * before o2, so the method returns 1 and the 5th sorts first. Equal dates return 0, and
     * Collections.sort is stable, so such days keep their existing order.
     */
    private static int compareDaysDesc(ContentHistory o1, ContentHistory o2) {
        if (o1.getUseDate().before(o2.getUseDate())) {
            return 1;
        } else if (o1.getUseDate().after(o2.getUseDate())) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * isRefresh decides whether the swipe spinner is shown and whether a failed load still re-arms
     * load-more.
     */
    private void loadDays(final boolean isRefresh) {
        BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(this, new PendingTask() {
            private void checkLoadMore() {
                int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastCompletelyVisiblePosition >= dayAdapter.getItemCount()) {
                    loadDays(false);
                }
            }

            @Override
            public void doWork() {
                // While the request is in flight, only a refresh shows the spinner; the early
                // return leaves the result handling to a later, finished call.
                if (req.state == OurRequest.ResRequestState.Getting) {
                    if (isRefresh) {
                        swipeRefresh.setRefreshing(true);
                    }
                    return;
                }
                if (req.isFinished()) {
                    if (isRefresh) {
                        swipeRefresh.setRefreshing(false);
                    }
                    int errorCode = req.retryCount;
                    // retryCount acts as the error code: 0 means success, and any other value is
                    // shown in a hint dialog.
                    if (errorCode == 0) {
                        if (isRefresh) {
                            swipeRefresh.setEnabled(false);
                        }
                        ArrayList<ContentHistory> loadedDays = (ArrayList<ContentHistory>) req.extras.get("RESP_MAP_KEY_LIST");
                        days.addAll(loadedDays);
                        Collections.sort(days, dayComparator);
                        dayAdapter.notifyDataSetChanged();
                        // An empty page ends load-more. A non-empty page re-arms it and posts
                        // checkLoadMore, so the check runs after the list has laid out the new
                        // rows.
                        if (loadedDays.isEmpty()) {
                            recyclerView.finishLoadMore(false);
                        } else {
                            recyclerView.finishLoadMore(true);
                            recyclerView.post(() -> checkLoadMore());
                        }
                    } else {
                        DialogUtil.showHintDialog(WakeUpSleepContentHistoryActivity.this, errorCode);
                        // After a failed load-more, the list is re-armed so that scrolling can try
                        // again; a failed refresh only hides the spinner.
                        if (!isRefresh) {
                            recyclerView.finishLoadMore(true);
                        }
                    }
                }
            }
        });
        // Because days is sorted newest first, the last element is the oldest day. The cursor is
        // one day earlier: if that day is at time T ms, the request uses T − 86400000. On the
        // first load the list is empty and null is sent.
        Date lastHistoryDay = null;
        if (!days.isEmpty()) {
            lastHistoryDay = new Date(days.get(days.size() - 1).getUseDate().getTime() - 86400000L);
        }
        AppManager.getInstance().getContentController().getSleepRecommend(req, isWakeUp, lastHistoryDay, LOAD_OFFSET);
    }

    @Override
    public void onItemSelected(int itemIndex, Parcelable item) {
        ArrayList<ContentItem2> list = null;
        for (ContentHistory day : days) {
            if (Objects.equals(day.toString(), ContentActions.getSingleListIdFromArgs(item))) {
                list = day.getBaseContents();
                break;
            }
        }
        if (list != null) {
            ContentActions.handleListActionFromParcel(this, list, itemIndex, item);
        }
    }

    private class HistoryDayAdapter extends RecyclerView.Adapter<HistoryDayAdapter.DayViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            holder.updateSkin();


            ContentHistory day = days.get(position);
            // Date.getMonth is zero-based, hence the +1 (January 0 prints as 1); getDate is the
            // day of the month.
            holder.dateView.setText(getString(R.string.some_day, day.getUseDate().getMonth() + 1, day.getUseDate().getDate()));
            // A recycled holder keeps its inner adapter, so swapping dayItem and notifying rebinds
            // that adapter to this day.
            holder.singlesAdapter.dayItem = day;
            holder.singlesAdapter.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DayViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return days == null ? 0 : days.size();
        }

        /**
         * Each holder builds its nested RecyclerView, layout manager and adapter once, in the
         * constructor.
         */
        private class DayViewHolder extends RecyclerViewSkinViewHolder {
            private TextView dateView;
            private DaySinglesAdapter singlesAdapter;

            private DayViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_wake_up_sleep_content);
                dateView = itemView.findViewById(R.id.tv_item_date);
                RecyclerView singlesRecView = itemView.findViewById(R.id.rv_item_singles);
                singlesRecView.setHasFixedSize(true);
                singlesRecView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                singlesAdapter = new DaySinglesAdapter();
                singlesRecView.setAdapter(singlesAdapter);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(dateView, "text_color_5");
            }
        }
    }

    private class DaySinglesAdapter extends RecyclerView.Adapter<ObsaLinSingleViewHolder> {

        /**
         * Set by HistoryDayAdapter.onBindViewHolder before notifyDataSetChanged; every inner
         * callback reads the day through it.
         */
        private ContentHistory dayItem;

        @Override
        public void onBindViewHolder(@NonNull ObsaLinSingleViewHolder holder, int position) {
            holder.updateSkin();

            ContentItem2 item = dayItem.getBaseContents().get(position);
            holder.bind(item, true, null, this, true);
            // The listener captures this item. openSingle passes the item's index and the day's
            // toString as the list id, which onItemSelected later matches.
            holder.itemView.setOnClickListener(v -> openSingle(item, v));
        }

        private void openSingle(ContentItem2 item, View v) {
            ContentActions.showContentMenuWithTitle(v.getContext(), item, dayItem.getBaseContents().indexOf(item),
                    dayItem.toString(), false, false);
        }

        @NonNull
        @Override
        public ObsaLinSingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ObsaLinSingleViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // A null content list counts as zero rows.
            return dayItem.getBaseContents() == null ? 0 : dayItem.getBaseContents().size();
        }
    }
}
