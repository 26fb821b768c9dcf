/*
 * Shows one check-in task and lets the user claim its reward. onCreate reads the task id and a
 * reward list from the launching intent, then calls loadTask; the request callback stores the
 * result in task and calls showTask, which fills the header, the progress grid and the claim area.
 * Pull-to-refresh runs the same load again. A successful claim in CheckInReceiveRewardsActivity
 * comes back through onActivityResult, which marks the task and its matching reward as claimed,
 * refreshes the hint and returns the task id to the caller. The nested adapter and decoration lay
 * out sub-task progress on a 28-span grid.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.CheckInReward;
import com.telbetia.sr.mobile.controller.device.english_course.CourseReward;
import com.telbetia.sr.mobile.controller.device.english_course.CourseTask;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Locale;

public class CheckInTaskDetailActivity extends BaseActivity {
    /**
     * Request code that ties the CheckInReceiveRewardsActivity launch to its reply in
     * onActivityResult.
     */
    private static final int REQUEST_RECEIVE_REWARDS = 100;

    private SwipeRefreshLayout swipeRefresh;
    private TextView tvTaskName;
    private View viewTaskStatusBg;
    private TextView tvTaskStatus;
    private TextView tvBookName;
    private TextView tvTaskTime;
    private RecyclerView taskList;
    private TextView tvCheckDetail;
    private TextView tvReceiveSuccess;
    private TextView tvReceiveSuccessHint;
    private TextView tvConfirmReceive;
    private TextView tvRewardName;

    private TaskContentAdapter taskAdapter;

    /**
     * Id from the launch intent; -1 means it was missing and the screen closes. The same id is
     * sent to the claim screen and returned in this screen's result.
     */
    private int taskId;
    /**
     * Reward entries passed in by the caller and required by onCreate; they are scanned to decide
     * whether all are claimed or over, which picks the success hint text.
     */
    private ArrayList<CheckInReward> rewards;

    /**
     * Last loaded task detail; null before the first load finishes and after a failed load, and
     * then showTask and both click handlers do nothing.
     */
    private CourseReward task;


    private void initViews() {
        setToolbarTitleRes(R.string.task);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this::onRefresh);

        tvTaskName = findViewById(R.id.tv_task_name);
        viewTaskStatusBg = findViewById(R.id.view_task_status_bg);
        tvTaskStatus = findViewById(R.id.tv_task_status);
        tvBookName = findViewById(R.id.tv_book_name);
        tvTaskTime = findViewById(R.id.tv_task_time);
        taskList = findViewById(R.id.rv_task_content);
        tvCheckDetail = findViewById(R.id.tv_check_detail);
        tvReceiveSuccess = findViewById(R.id.tv_receive_success);
        tvReceiveSuccessHint = findViewById(R.id.tv_receive_success_hint);
        tvConfirmReceive = findViewById(R.id.tv_confirm_receive);
        tvRewardName = findViewById(R.id.tv_reward_name);

        tvCheckDetail.setOnClickListener(this::onCheckDetailClick);
        tvConfirmReceive.setOnClickListener(this::onConfirmReceiveClick);

        // 28 spans let rows split evenly: a letter cell takes 4 spans (7 per row), a word cell
        // takes 7 (4 per row), and headers and any other type take all 28.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 28);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Until showTask sets an adapter, every position spans the full row.
                if (taskAdapter == null) {
                    return 28;
                }

                switch (taskAdapter.getItemViewType(position)) {
                    case TaskContentAdapter.TYPE_LETTER:
                        return 4;
                    case TaskContentAdapter.TYPE_WORD:
                        return 7;
                    default:
                        return 28;
                }
            }
        });
        taskList.setLayoutManager(layoutManager);
        // The decoration shifts cells by their column and relies on the same 7 and 4 per-row
        // counts as the lookup above.
        taskList.addItemDecoration(new GridItemDecoration());
    }

    /*========================================================== UI Events ==========================================================*/
    private void onRefresh() {
        // Passing true makes the load callback stop the refresh spinner when the request finishes.
        loadTask(true);
    }

    private void onCheckDetailClick(View v) {
        if (task == null) {
            return;
        }

        Intent intent = new Intent(v.getContext(), LearningProgressSummaryActivity.class);
        intent.putExtra("INTENT_KEY_LEVEL", task.getLevel());
        // A book id of 0 is treated as no book, so that extra is left out and only the level is
        // sent.
        if (task.getBookId() != 0) {
            intent.putExtra("INTENT_KEY_BOOK_ID", task.getBookId());
        }
        v.getContext().startActivity(intent);
    }

    private void onConfirmReceiveClick(View v) {
        if (task == null) {
            return;
        }

        Intent intent = new Intent(this, CheckInReceiveRewardsActivity.class);
        // The claim screen gets both the id and the loaded task; its RESULT_OK reply is handled in
        // onActivityResult.
        intent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", taskId);
        intent.putExtra("parcelable", task);
        startActivityForResult(intent, REQUEST_RECEIVE_REWARDS);
    }


    /*========================================================== UI Methods ==========================================================*/
    private void showTask() {
        if (task == null) {
            return;
        }

        tvTaskName.setText(task.getTaskName());

        // Judged by the strings set, 0 is not started, 2 is ongoing, 1 is completed and 3 is
        // already over; any other value leaves the badge and time text as they were.
        switch (task.getTaskStatus()) {
            case 0:
                tvTaskStatus.setText(R.string.not_begin_yet);
                ViewStyles.viewBuilder(viewTaskStatusBg).setRoundedFillColor("color_8", R.dimen.size_13);
                ViewStyles.textBuilder(tvTaskStatus).setTextColorByName("text_color_5");
                tvTaskStatus.setCompoundDrawables(null, null, null, null);

                tvTaskTime.setVisibility(View.VISIBLE);
                // The task time is divided by 24 and then by 7 with integer division, for example
                // 400 gives 400 / 24 = 16, then 16 / 7 = 2.
                tvTaskTime.setText(getString(R.string.task_total_time_is, task.getTaskTime() / 24 / 7));
                break;
            case 2:
                tvTaskStatus.setText(R.string.ongoing);
                ViewStyles.viewBuilder(viewTaskStatusBg).setRoundedFillColor("color_13", R.dimen.size_13);
                ViewStyles.textBuilder(tvTaskStatus).setTextColorByName("text_color_2");
                tvTaskStatus.setCompoundDrawables(null, null, null, null);

                tvTaskTime.setVisibility(View.VISIBLE);
                // The same value split into whole days and leftover hours, for example 50 gives 2
                // days and 2 hours, shown together with the end time.
                int day = task.getTaskTime() / 24;
                int hour = task.getTaskTime() % 24;
                tvTaskTime.setText(getString(R.string.task_rest_time_is, day, hour, task.getTaskEndTime()));
                break;
            case 1:
                tvTaskStatus.setText(R.string.completed);
                ViewStyles.viewBuilder(viewTaskStatusBg).setRoundedFillColor("color_14", R.dimen.size_13);
                ViewStyles.textBuilder(tvTaskStatus).setTextColor(getResources().getColor(R.color.green_6ac745))
                        .setLeftDrawable("ic_task_tick_green", R.dimen.size_15, R.dimen.size_15, R.dimen.size_5);

                tvTaskTime.setVisibility(View.GONE);
                break;
            case 3:
                tvTaskStatus.setText(R.string.already_finished);
                ViewStyles.viewBuilder(viewTaskStatusBg).setRoundedColor(getResources().getColor(R.color.red_ffe9df), R.dimen.size_13);
                ViewStyles.textBuilder(tvTaskStatus).setTextColor(getResources().getColor(R.color.red_ff6464))
                        .setLeftDrawable("ic_task_cross_red", R.dimen.size_15, R.dimen.size_15, R.dimen.size_5);

                tvTaskTime.setVisibility(View.GONE);
                break;
        }

        if (!TextUtils.isEmpty(task.getBookName())) {
            tvBookName.setVisibility(View.VISIBLE);
            // The book name is wrapped in 《》 title marks.
            tvBookName.setText(String.format("《%s》", task.getBookName()));
        } else {
            tvBookName.setVisibility(View.GONE);
        }

        // The adapter is rebuilt from the sub-task list on every show, while an empty or missing
        // list leaves the current adapter in place. Its constructor reads task's level, which the
        // null check at the top guarantees is set.
        if (task.getTask() != null && !task.getTask().isEmpty()) {
            taskAdapter = new TaskContentAdapter(task.getTask());
            taskList.setAdapter(taskAdapter);
        }

        // The claim area appears only for completed tasks. If claimed, it shows the success text
        // and hint; if not, it shows the confirm button. Any other status hides all three.
        if (task.getTaskStatus() == 1) {
            if (task.isPrizeClaimed()) {
                tvReceiveSuccess.setVisibility(View.VISIBLE);
                tvReceiveSuccessHint.setVisibility(View.VISIBLE);

                // allCompleted stays true only if every reward either has status 1 and is claimed
                // or has status 3. An empty list counts as all completed, and the first entry that
                // fails the test stops the scan.
                boolean allCompleted = true;
                for (CheckInReward reward : rewards) {
                    int status = reward.getStatus();
                    boolean received = reward.isPrizeClaimed();

                    if ((status == 1 && received) || status == 3) {
                        continue;
                    }

                    allCompleted = false;
                    break;
                }

                // The hint shows either the final success text or the text asking the user to wait
                // for the other levels.
                tvReceiveSuccessHint.setText(allCompleted ? R.string.receive_success_hint : R.string.receive_wait_level_completed_hint);
                tvConfirmReceive.setVisibility(View.GONE);
            } else {
                tvReceiveSuccess.setVisibility(View.GONE);
                tvReceiveSuccessHint.setVisibility(View.GONE);
                tvConfirmReceive.setVisibility(View.VISIBLE);
            }
        } else {
            tvReceiveSuccess.setVisibility(View.GONE);
            tvReceiveSuccessHint.setVisibility(View.GONE);
            tvConfirmReceive.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a detail request for taskId, and the callback acts only once the request reports
     * finished. A retryCount of 0 counts as success, and the response object is read from extras.
     * Any other value clears task and passes that count to a hint dialog. showTask runs in both
     * cases.
     */
    private void loadTask(final boolean refresh) {
        final GrowthPlanRequest request = new GrowthPlanRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (refresh) {
                        swipeRefresh.setRefreshing(false);
                    }

                    if (request.retryCount == 0) {
                        // The object stored under this key is cast to CourseReward, so the
                        // response must carry that type.
                        task = (CourseReward) request.extras.get("RESP_MAP_KEY_OBJECT");
                    } else {
                        task = null;
                        DialogUtil.showHintDialog(CheckInTaskDetailActivity.this, request.retryCount);
                    }

                    showTask();
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().getSignTaskDetail(request, taskId);
    }

    /*========================================================== Override Methods ==========================================================*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or a cancelled claim changes nothing here.
        if (requestCode == REQUEST_RECEIVE_REWARDS && resultCode == RESULT_OK) {
            if (task != null) {
                // Local state is updated in place instead of reloading: first the task, then the
                // first reward whose task id matches.
                task.claimPrize();
            }

            tvConfirmReceive.setVisibility(View.GONE);
            tvReceiveSuccess.setVisibility(View.VISIBLE);
            tvReceiveSuccessHint.setVisibility(View.VISIBLE);

            for (CheckInReward reward : rewards) {
                if (taskId == reward.getTaskId()) {
                    reward.claimPrize();
                    break;
                }
            }

            // Same all-completed rule as in showTask, now counting the reward that was just marked
            // claimed.
            boolean allCompleted = true;
            for (CheckInReward reward : rewards) {
                int status = reward.getStatus();
                boolean received = reward.isPrizeClaimed();

                if ((status == 1 && received) || status == 3) {
                    continue;
                }

                allCompleted = false;
                break;
            }
            tvReceiveSuccessHint.setText(allCompleted ? R.string.receive_success_hint : R.string.receive_wait_level_completed_hint);

            // The caller gets RESULT_OK with the task id so it can update its own copy of the
            // list.
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", taskId);
            setResult(RESULT_OK, intent);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_task_detail);

        taskId = getIntent().getIntExtra("INTENT_KEY_CHECK_IN_TASK_ID", -1);
        rewards = getIntent().getParcelableArrayListExtra("INTENT_KEY_LIST");
        // Without an id or a reward list, the screen closes before any view is set up or any
        // request is sent.
        if (taskId == -1 || rewards == null) {
            finish();
            return;
        }

        // Views must be found before the load callback and onSkinChanged touch them.
        initViews();
        loadTask(false);
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(swipeRefresh).applyColorScheme();
        ViewStyles.viewBuilder(findViewById(R.id.cl_content)).setFillColor("color_4");
        ViewStyles.viewBuilder(findViewById(R.id.cl_task_name)).setRoundedColor(Color.WHITE, R.dimen.size_8);
        ViewStyles.viewBuilder(findViewById(R.id.cl_task_require)).setRoundedColor(Color.WHITE, R.dimen.size_8);
        ViewStyles.viewBuilder(findViewById(R.id.cl_task_rewards)).setRoundedColor(Color.WHITE, R.dimen.size_8);
        ViewStyles.textBuilder(tvTaskName).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tvBookName).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tvTaskTime).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(findViewById(R.id.tv_task_require)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tvCheckDetail).setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_6);
        ViewStyles.textBuilder(findViewById(R.id.tv_task_rewards)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tvConfirmReceive).setTextColorByName("text_color_7").setRoundedFillColor("color_7", R.dimen.size_11);
        ViewStyles.textBuilder(tvReceiveSuccess).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(tvReceiveSuccessHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(tvRewardName).setTextColorByName("text_color_10");
    }


    /*========================================================== Inner Class ==========================================================*/
    private static class GridItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing12;
        private final int spacing16;
        private final int spacing36;
        private final int spacing30;

        private GridItemDecoration() {
            super();

            Resources resources = AppManager.getInstance().getContext().getResources();
            spacing12 = resources.getDimensionPixelSize(R.dimen.size_12);
            spacing16 = resources.getDimensionPixelSize(R.dimen.size_16);
            spacing30 = resources.getDimensionPixelSize(R.dimen.size_30);
            spacing36 = resources.getDimensionPixelSize(R.dimen.size_36);
        }

        /**
         * Returns the 0-based column of a letter or word cell, or -1 for any other type. It walks
         * back to the nearest item of another type, and the distance is the cell's 1-based place
         * in its run, taken modulo the per-row count. For letters with 7 per row, a header 9 back
         * gives 9 % 7 = 2, so column 1, while a count of 7 gives column 6.
         */
        private int getSpanIndex(RecyclerView parent, View view) {
            int pos = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() != null) {
                int itemType = parent.getAdapter().getItemViewType(pos);
                if (itemType != TaskContentAdapter.TYPE_LETTER && itemType != TaskContentAdapter.TYPE_WORD) {
                    return -1;
                }

                // Per-row counts match the span lookup: 28 / 4 = 7 letters and 28 / 7 = 4 words.
                int spanCount = itemType == TaskContentAdapter.TYPE_LETTER ? 7 : 4;
                for (int i = pos - 1; i >= 0; i--) {
                    if (parent.getAdapter().getItemViewType(i) == itemType) {
                        continue;
                    }

                    int count = pos - i;
                    if (count % spanCount != 0) {
                        return count % spanCount - 1;
                    }

                    return spanCount - 1;
                }
            }

            // Also reached if no item of another type comes before the cell. The adapter puts a
            // header before every run, so its own cells always find one.
            return -1;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (!(parent.getAdapter() instanceof TaskContentAdapter) || manager == null) {
                return;
            }

            int itemType = manager.getItemViewType(view);
            int spanIndex = getSpanIndex(parent, view);
            if (itemType == TaskContentAdapter.TYPE_LETTER) {
                // Letter width is the screen width less spacing36 and seven spacing12 gaps, split
                // seven ways. The shift grows linearly with the column, so column 0 gets a left
                // inset of spacing36 and the right inset takes what is left of itemWidth.
                int itemWidth = (CommonUtils.getScreenWidth() - spacing36 - 7 * spacing12) / 7;
                int valuePerSpan = ((CommonUtils.getScreenWidth() - spacing36 - 7 * spacing12 - spacing30 - spacing36) / 6 - itemWidth) * spanIndex;
                outRect.set(spacing36 + valuePerSpan, 0, itemWidth - spacing36 - valuePerSpan, 0);
            } else if (itemType == TaskContentAdapter.TYPE_WORD) {
                // (2 × spacing16) / 4 is about half of spacing16. Each column pulls the left inset
                // in by that much, for example column 0 gets spacing36 and column 2 gets about
                // spacing36 − spacing16.
                int itemWidth = (spacing16 + spacing16) / 4;
                outRect.set(spacing36 - itemWidth * spanIndex, 0, 0, 0);
            }
        }
    }

    /**
     * Flattens the sub-tasks into one row list. Each sub-task adds a header with its 1-based index
     * and its completed and total counts, followed by one cell per detail. The view type picks the
     * holder and, through the span lookup and decoration, the grid placement.
     */
    private class TaskContentAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private final static int TYPE_WORD_HEADER = 1;
        private final static int TYPE_LETTER = 2;
        private final static int TYPE_WORD = 3;

        private final ArrayList<AdapterItem> items = new ArrayList<>();

        public TaskContentAdapter(ArrayList<CourseTask> tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                CourseTask courseTask = tasks.get(i);

                items.add(new CompleteCountItem(TYPE_WORD_HEADER, i + 1,
                        courseTask.getTaskContent(), courseTask.getFinish(), courseTask.getTotal()));

                if (courseTask.getTaskDetailList() == null || courseTask.getTaskDetailList().isEmpty()) {
                    continue;
                }

                // The list is copied so that inserting the blank cell does not change the task's
                // own detail list.
                ArrayList<CourseTask.TaskDetail> details = new ArrayList<>(courseTask.getTaskDetailList());
                // Level 10001 shows its 26 letters in a grid with a blank cell at index 20
                if (task.getLevel() == 10001 && details.size() == 26) {
                    details.add(20, new CourseTask.TaskDetail(false, ""));
                }
                for (CourseTask.TaskDetail detail : details) {
                    // Level 10001 uses letter cells and every other level uses word cells, one per
                    // detail.
                    items.add(new LetterItem(task.getLevel() == 10001 ? TYPE_LETTER : TYPE_WORD,
                            detail.getTaskDetailName(), detail.isHasFinish()));
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();

            AdapterItem item = items.get(position);
            // Both the holder and the item are type-checked, so a mismatched pair is left unbound.
            if (holder instanceof CompleteCountViewHolder && item instanceof CompleteCountItem) {
                ((CompleteCountViewHolder) holder).bindItem((CompleteCountItem) item);
            } else if (holder instanceof LetterViewHolder && item instanceof LetterItem) {
                ((LetterViewHolder) holder).bindItem((LetterItem) item);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_WORD_HEADER:
                    return new CompleteCountViewHolder(parent);
                case TYPE_LETTER:
                    return new LetterViewHolder(parent, R.layout.item_english_course_check_in_letter_completion);
            }
            // TYPE_WORD and any unknown type both get the word layout.
            return new LetterViewHolder(parent, R.layout.item_english_course_check_in_word_completion);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).itemType;
        }

        private class AdapterItem {
            int itemType;
        }

        private class CompleteCountItem extends AdapterItem {
            final int index;
            final String title;
            final int completed, total;

            public CompleteCountItem(int itemType, int index, String title, int completed, int total) {
                super();
                this.itemType = itemType;
                this.index = index;
                this.title = title;
                this.completed = completed;
                this.total = total;
            }
        }

        private class LetterItem extends AdapterItem {
            final String text;
            final boolean isDone;

            public LetterItem(int itemType,String text, boolean isDone) {
                super();
                this.itemType = itemType;
                this.text = text;
                this.isDone = isDone;
            }
        }

        private class CompleteCountViewHolder extends RecyclerViewSkinViewHolder {
            final TextView indexView;
            final TextView contentView;
            final TextView countView;
            final ImageView completedIcon;

            public CompleteCountViewHolder(@NonNull ViewGroup container) {
                super(container, R.layout.item_english_course_check_in_complete_count);

                indexView = itemView.findViewById(R.id.tv_item_index);
                contentView = itemView.findViewById(R.id.tv_item_content);
                countView = itemView.findViewById(R.id.tv_item_count);
                completedIcon = itemView.findViewById(R.id.iv_item_completed);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(indexView).setRoundedColor(getResources().getColor(R.color.red_ffceac), R.dimen.size_7);
                ViewStyles.textBuilder(contentView).setTextColorByName("text_color_3");
            }

            /**
             * Fills the title and the completed/total text. A count at or above total counts as
             * done: the index badge is hidden, the tick is shown and the count turns green.
             * Otherwise, for example 3 of 5, it shows the index badge with the ongoing colors.
             */
            private void bindItem(CompleteCountItem item) {
                contentView.setText(item.title);
                countView.setText(getString(R.string.title_page_count, item.completed, item.total));

                if (item.completed >= item.total) {
                    indexView.setVisibility(View.GONE);
                    completedIcon.setVisibility(View.VISIBLE);
                    ViewStyles.textBuilder(countView).setTextColor(getResources().getColor(R.color.green_6ac745)).setRoundedFillColor("color_14", R.dimen.size_11);
                } else {
                    indexView.setVisibility(View.VISIBLE);
                    // A fixed locale makes the index format the same whatever the device's default
                    // locale is.
                    indexView.setText(String.format(Locale.CHINA, "%d", item.index));
                    completedIcon.setVisibility(View.GONE);
                    ViewStyles.textBuilder(countView).setTextColorByName("text_color_2").setRoundedFillColor("color_13", R.dimen.size_11);
                }
            }
        }

        private class LetterViewHolder extends RecyclerViewSkinViewHolder {
            final TextView contentView;

            public LetterViewHolder(@NonNull ViewGroup container, int layoutId) {
                super(container, layoutId);

                contentView = itemView.findViewById(R.id.tv_item_content);
            }

            /**
             * Left empty because bindItem sets the text color on every bind from the item's done
             * flag.
             */
            @Override
            protected void onSkinChanged(Context context) {

            }

            private void bindItem(LetterItem item) {
                contentView.setText(item.text);
                // Done cells are green, and the rest use the theme's text_color_11.
                if (item.isDone) {
                    ViewStyles.textBuilder(contentView).setTextColor(getResources().getColor(R.color.green_6ac745));
                } else {
                    ViewStyles.textBuilder(contentView).setTextColorByName("text_color_11");
                }
            }
        }
    }
}
