/*
 * Lists past wake-up or sleep content grouped by day, newest day first, with each day row holding
 * a nested list of audio items. onCreate reads the mode from the "boolean" extra, builds the views
 * and loads the first page. Pull-to-refresh reloads from the newest day, and reaching the list end
 * appends older days. dayList is shared by the outer adapter, the per-day nested adapters and
 * onItemSelected. onItemSelected finds a day's items by matching the day's toString against the
 * list key of the menu item.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.DayRecords;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class WakeUpSleepContentHistoryActivity extends BaseActivity
        implements BottomListDialog.OnItemSelectedListener {

    private boolean isWakeUpMode;
    private static final int LOAD_LIMIT = -10;
    LoadMoreRecyclerView loadMoreRecyclerView;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;

    /**
     * Sorts descending by date: an earlier day1 returns 1 and so sorts after day2, and equal dates
     * return 0.
     */
    Comparator<DayRecords> newestFirst = (day1, day2) -> {
        if (day1.getDate().before(day2.getDate())) {
            return 1;
        } else if (day1.getDate().after(day2.getDate())) {
            return -1;
        } else {
            return 0;
        }
    };

    ArrayList<DayRecords> dayList = new ArrayList<>();
    DayListAdapter dayListAdapter;

    /**
     * A refresh starts again from the newest day and replaces dayList; otherwise results are
     * appended, continuing from the oldest loaded day.
     */
    private void loadHistory(boolean isRefresh) {
        RequestTask reqTask = new RequestTask();
        reqTask.callbacks.add(() -> {
            // The spinner stops whether the request succeeded or failed. On failure dayList is
            // left untouched.
            refreshLayout.setRefreshing(false);
            if (reqTask.isSuccess()) {
                List<DayRecords> list = reqTask.getResult();
                if (isRefresh) {
                    // Clearing and notifying before the append means a refresh that returns
                    // nothing leaves an empty list on screen.
                    dayList.clear();
                    dayListAdapter.notifyDataSetChanged();
                }
                if (!list.isEmpty()) {
                    dayList.addAll(list);
                    // Re-sorting after the append keeps newest-first order whatever order the
                    // results arrive in.
                    Collections.sort(dayList, newestFirst);
                    dayListAdapter.notifyDataSetChanged();
                }
            }
        });

        // Continue from the day before the oldest loaded entry.
        Date startDate = null;
        // startDate stays null on a refresh or when nothing is loaded yet. Example: if the oldest
        // loaded day is 10:00 on the 5th, the request starts from 10:00 on the 4th.
        if (!isRefresh && !dayList.isEmpty()) {
            startDate = new Date(dayList.get(dayList.size() - 1).getDate().getTime()
                    - 24 * 3600 * 1000);
        }

        AppContext.getInstance().getContentController().requestWakeUpSleepHistory(reqTask,
                isWakeUpMode, startDate, LOAD_LIMIT);
    }

    private void initView() {
        if (isWakeUpMode) {
            setToolbarTitleRes(R.string.egg_wake_up_call_content);
        } else {
            setToolbarTitleRes(R.string.egg_sleep_call_content);
        }

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(() -> {
            loadHistory(true);
        });

        loadMoreRecyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        loadMoreRecyclerView.setLayoutManager(layoutManager);
        loadMoreRecyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        dayListAdapter = new DayListAdapter();
        loadMoreRecyclerView.setAdapter(dayListAdapter);
        // Each load-more appends the next older batch after the oldest loaded day.
        loadMoreRecyclerView.setLoadMoreListener(() -> {
            loadHistory(false);
        });
    }

    class DayListAdapter extends RecyclerView.Adapter<DayListAdapter.DayViewHolder> {
        private DayListAdapter() {
        }

        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DayViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            holder.getDialog2();
            DayRecords day = dayList.get(position);
            // java.util.Date months are zero-based, hence +1. Example: March 7 gives getMonth() 2,
            // so the label shows 3 and 7.
            holder.dateView.setText(getString(R.string.some_day,
                    day.getDate().getMonth() + 1, day.getDate().getDate()));
            // A recycled holder keeps its nested adapter, so the new day is swapped in and the
            // inner list is redrawn.
            holder.entriesAdapter.day = day;
            holder.entriesAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dayList == null ? 0 : dayList.size();
        }

        private class DayViewHolder extends RecyclerViewSkinViewHolder {
            private TextView dateView;
            private DayEntriesAdapter entriesAdapter;

            /**
             * Each day row creates its nested RecyclerView and DayEntriesAdapter once, and the
             * adapter is then reused across binds.
             */
            private DayViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_wake_up_sleep_content);
                dateView = itemView.findViewById(R.id.tv_item_date);
                RecyclerView recyclerView = itemView.findViewById(R.id.rv_item_singles);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                entriesAdapter = new DayEntriesAdapter();
                recyclerView.setAdapter(entriesAdapter);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(dateView, "text_color_5");
            }
        }
    }

    private class DayEntriesAdapter extends RecyclerView.Adapter<ObsaLinSingleViewHolder> {
        /**
         * Assigned by DayListAdapter.onBindViewHolder. A day whose items list is null counts as
         * zero entries.
         */
        private DayRecords day;

        @Override
        public int getItemCount() {
            return day.getItems() == null ? 0 : day.getItems().size();
        }

        @Override
        public void onBindViewHolder(@NonNull ObsaLinSingleViewHolder holder, int position) {
            holder.getDialog2();
            AudioItem entry = day.getItems().get(position);
            holder.bind(entry, true,
                    null, this, true);
            holder.itemView.setOnClickListener(view -> {
                // Passes the entry's index within its day and day.toString() as the list key.
                // onItemSelected uses that same key to find the list again.
                ContentNavigator.openSingle(view.getContext(), entry,
                        day.getItems().indexOf(entry), day.toString(), false, false);
            });
        }

        @NonNull
        @Override
        public ObsaLinSingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ObsaLinSingleViewHolder(parent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_up_sleep_content_history);
        // A missing extra defaults to wake-up mode.
        isWakeUpMode = getIntent().getBooleanExtra("boolean", true);
        initView();
        // Must follow initView, because refreshStyle uses refreshLayout, which initView assigns.
        refreshStyle();
        loadHistory(true);
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setSwipeRefreshColors(refreshLayout);
    }

    @Override
    public void onItemSelected(int menuIndex, Parcelable itemData) {
        ArrayList<AudioItem> list = null;
        for (DayRecords day : dayList) {
            if (Objects.equals(day.toString(), ContentNavigator.
                    getListKey(itemData))) {
                list = day.getItems();
                break;
            }
        }
        if (list != null) {
            ContentNavigator.handleMenuAction(this, list,
                    menuIndex, itemData);
        }
    }
}
