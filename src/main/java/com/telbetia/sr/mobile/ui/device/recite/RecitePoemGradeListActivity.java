/*
 * Shows a poem-recitation grade history as a list grouped by date that grows in both directions:
 * the first load and swipe-to-refresh fetch newer records, and reaching the list's end fetches
 * older ones. Each response is an ordered map from a date key to its records, which showGrades
 * merges into groupedGrades while keeping cursorTime and latestTime as the bounds of the next
 * older and newer requests. The nested adapter flattens the map into a header string followed by
 * that date's MediaRecord rows, and tapping a row opens the detail screen with the record
 * attached.
 */
package com.telbetia.sr.mobile.ui.device.recite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaRecord;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class RecitePoemGradeListActivity extends BaseActivity {
    /**
     * Number of records asked for on every request, and the total a first or older page is
     * compared against to stop auto-loading.
     */
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private LoadMoreRecyclerView gradeList;
    /**
     * End time of the last newer-records request that returned at least one group, passed as
     * beginTime on the next refresh; null until such a response arrives.
     */
    private String latestTime;
    /**
     * Create time of the oldest record merged so far, used as the end bound for loading older
     * pages; it starts as the time onCreate ran.
     */
    private String cursorTime;

    private GradeListAdapter adapter;
    /**
     * Date key to records in display order; a refresh moves its groups to the front and an older
     * page appends after them.
     */
    private LinkedHashMap<String, ArrayList<MediaRecord>> groupedGrades = new LinkedHashMap<>();

    private void initViews() {
        setToolbarTitleRes(R.string.recite_poem_grade);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(() -> onRefreshRequested());
        emptyLayout = findViewById(R.id.ll_empty);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        gradeList = findViewById(R.id.rv_grades);
        gradeList.setLayoutManager(new LinearLayoutManager(this));
        // Auto-loading starts on, and showGrades turns it off after a short page; nothing in this
        // class turns it back on.
        gradeList.setAutoLoadMoreEnable(true);
        gradeList.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Older pages have no begin bound and end at the oldest record seen.
                loadGrades("", cursorTime, false);
            }
        });
        adapter = new GradeListAdapter();
        gradeList.setAdapter(adapter);
    }

    private void onRefreshRequested() {
        // The window runs from the last stored refresh end to now; that end only becomes
        // latestTime if the response has groups.
        loadGrades(latestTime, DateUtils.format(new Date(), "yyyy-MM-dd'T'HH:mm:ss"), true);
    }

    private void showGrades(LinkedHashMap<String, ArrayList<MediaRecord>> grades, boolean latest) {
        int listSize = 0;
        // True whenever nothing has been merged yet, including after earlier empty responses, so
        // such a result is treated like an older page for the cursor and end checks.
        boolean firstPage = groupedGrades.isEmpty();

        for (String groupKey : grades.keySet()) {
            if (groupedGrades.containsKey(groupKey)) {
                if (latest) {
                    // Newer records of a date already shown go ahead of its existing rows; older
                    // ones go after them.
                    groupedGrades.get(groupKey).addAll(0, grades.get(groupKey));
                } else {
                    groupedGrades.get(groupKey).addAll(grades.get(groupKey));
                }
            } else {
                // A new date stores the response's own list, so later merges for that date add to
                // this same list.
                groupedGrades.put(groupKey, grades.get(groupKey));
            }

            listSize += grades.get(groupKey).size();
            // Records within a group are assumed oldest-last, so the last record of the last group
            // becomes the cursor for the next older page; a refresh leaves it where it was.
            if (!latest || firstPage) {
                cursorTime = grades.get(groupKey).get(grades.get(groupKey).size() - 1).getCreateTime();
            }
        }

        if (latest) {
            // Rebuilds the order so this refresh's dates lead in response order and the rest
            // follow; putAll does not move keys already inserted, e.g. existing {d2, d1} with a
            // refresh of {d3, d2} becomes {d3, d2, d1}.
            LinkedHashMap<String, ArrayList<MediaRecord>> merged = new LinkedHashMap<>();
            for (String groupKey : grades.keySet()) {
                merged.put(groupKey, groupedGrades.get(groupKey));
            }
            merged.putAll(groupedGrades);
            groupedGrades = merged;
        }

        // Fewer than PAGE_SIZE records in total across all groups of the first or an older page
        // marks the end of older history; a refresh's count says nothing about it.
        if (listSize < PAGE_SIZE && (!latest || firstPage)) {
            // disable auto load more
            gradeList.setAutoLoadMoreEnable(false);
        }

        // The empty view shows only when no group has ever been merged.
        if (groupedGrades.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            gradeList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            gradeList.setVisibility(View.VISIBLE);
            // The adapter rebuilds its flat list from the whole map on each call.
            adapter.setGrades(groupedGrades);
        }
    }

    /**
     * Builds one grade request and binds a task that reacts to its state: the spinner shows while
     * it is Getting, and once finished the result is merged or, with a nonzero retryCount, a hint
     * dialog is shown instead.
     */
    private void loadGrades(String beginTime, String endTime, boolean latest) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (isActivityAlive()) {
                    return;
                }

                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    if (apiRequest.retryCount == 0) {
                        // The result is read from the request's extras as an ordered map from date
                        // key to records.
                        LinkedHashMap<String, ArrayList<MediaRecord>> grades = (LinkedHashMap<String, ArrayList<MediaRecord>>)apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        showGrades(grades, latest);
                        // Only a refresh that returned groups advances latestTime, so an empty
                        // refresh asks for the same start again next time.
                        if (latest && grades.size() > 0) {
                            latestTime = endTime;
                        }
                    } else {
                        DialogUtil.showHintDialog(RecitePoemGradeListActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // Sent after the task is bound so every state change reaches it.
        AppManager.getInstance().getDeviceController().getPoemGradeList(apiRequest, beginTime, endTime, PAGE_SIZE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recite_poem_grade_list);
        initViews();
        onSkinChanged();

        // The first load asks for everything up to now with no begin bound and counts as a
        // refresh, so a non-empty result sets latestTime.
        cursorTime = DateUtils.format(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        loadGrades("", cursorTime, true);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Restyles by style name; it runs in onCreate after initViews because it needs the views
        // already found.
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setImageFromResource(this, emptyImage, "list_default");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
    }

    private class GradeListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        static final int TYPE_DATE = 0;
        static final int TYPE_GRADE = 1;

        /**
         * Flattened rows: each String is a date header key and the MediaRecords after it belong to
         * that date.
         */
        ArrayList<Object> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_DATE:
                    return new DateViewHolder(parent);

                default:
                    return new GradeViewHolder(parent);
            }
        }

        private void openDetail(MediaRecord grade, View v) {
            Intent intent = new Intent(v.getContext(), RecitePoemGradeDetailActivity.class);
            intent.putExtra("INTENT_KEY_POEM_ISE_GRADE_INFO", grade);
            startActivity(intent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();

            if (holder instanceof DateViewHolder) {
                // Header keys are parsed with the same timestamp pattern as record create times.
                Date date = DateUtils.parseDate((String)items.get(position), "yyyy-MM-dd'T'HH:mm:ss");
                Calendar calendarDate = Calendar.getInstance();
                calendarDate.setTime(date);
                Calendar calendarToday = Calendar.getInstance();
                calendarToday.setTime(new Date());

                // Dates in the current year are shown as month and day only; dates from other
                // years get the full year, month and day pattern.
                if (calendarToday.get(Calendar.YEAR) == calendarDate.get(Calendar.YEAR)) {
                    ((DateViewHolder)holder).dateText.setText(DateUtils.format(date, "M月d日"));
                } else {
                    ((DateViewHolder)holder).dateText.setText(DateUtils.format(date, "yyyy年MM月dd日"));
                }
            } else if (holder instanceof GradeViewHolder) {
                GradeViewHolder gradeHolder = (GradeViewHolder)holder;
                MediaRecord grade = (MediaRecord)items.get(position);

                gradeHolder.titleText.setText("《" + grade.getPoemName() + "》");
                Date date = DateUtils.parseDate(grade.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ss");
                // Rows show only hours and minutes, since the date comes from the header above.
                gradeHolder.timeText.setText(" " + DateUtils.format(date, "HH:mm"));
                gradeHolder.scoreText.setText(String.valueOf(grade.getScore()));

                // Three score bands pick the text and background colors: 80 and up, 60 up to below
                // 80, and below 60; a score of 75 gets the middle pair.
                if (grade.getScore() >= 80) {
                    gradeHolder.scoreText.setTextColor(Color.parseColor("#28cc28"));
                    gradeHolder.gradeBackground.setBackgroundColor(Color.parseColor("#ecfbec"));
                } else if (grade.getScore() >= 60) {
                    gradeHolder.scoreText.setTextColor(Color.parseColor("#f7c017"));
                    gradeHolder.gradeBackground.setBackgroundColor(Color.parseColor("#fef8e5"));
                } else {
                    gradeHolder.scoreText.setTextColor(Color.parseColor("#ff6464"));
                    gradeHolder.gradeBackground.setBackgroundColor(Color.parseColor("#fff2f0"));
                }

                // The click listener is set on every bind so a recycled view opens the record it
                // currently shows.
                holder.itemView.setOnClickListener((v) -> openDetail(grade, v));
            }
        }

        /**
         * The whole flat list is rebuilt and fully redrawn from the map each time, rather than
         * updated by insertions.
         */
        public void setGrades(LinkedHashMap<String, ArrayList<MediaRecord>> groupedGrades) {
            items.clear();
            for (String key : groupedGrades.keySet()) {
                items.add(key);
                items.addAll(groupedGrades.get(key));
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Row type follows the item's class: String for headers, anything else is drawn as a
            // grade row.
            if (items.get(position) instanceof String) {
                return TYPE_DATE;
            }

            return TYPE_GRADE;
        }

        private class GradeViewHolder extends RecyclerViewSkinViewHolder {
            ImageView dotImage;
            TextView titleText;
            TextView timeText;
            TextView scoreText;
            ImageView gradeBackground;

            GradeViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recite_poem_grade, parent, false));
                dotImage = itemView.findViewById(R.id.iv_item_dot);
                titleText = itemView.findViewById(R.id.tv_title);
                timeText = itemView.findViewById(R.id.tv_time);
                scoreText = itemView.findViewById(R.id.tv_grade);
                gradeBackground = itemView.findViewById(R.id.iv_grade_bg);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Only these views follow the skin; the score color and row background are set per
                // score in onBindViewHolder.
                ViewStyles.setImageFromResource(context, dotImage, "ic_task_spot");
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
                ViewStyles.setTextColorStyle(timeText, "text_color_5");
            }
        }

        private class DateViewHolder extends RecyclerViewSkinViewHolder {
            TextView dateText;

            DateViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recite_poem_date, parent, false));
                dateText = itemView.findViewById(R.id.tv_date);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(dateText, "text_color_3");
            }
        }
    }
}
