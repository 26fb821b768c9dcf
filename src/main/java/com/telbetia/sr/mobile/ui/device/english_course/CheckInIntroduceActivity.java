/*
 * Loads the user's check-in tasks and shows them as one ViewPager2 page per level, with a tab per
 * level. Each page lists that level's tasks with an icon, name, status badge and unread dot. On
 * create, initViews runs and then loadTasks(false); when the request finishes, doWork stores the
 * task list and updatePages rebuilds the level titles, adapter, tabs and selected page.
 * Pull-to-refresh calls loadTasks(true), which keeps the previously selected level. Tapping a task
 * opens its detail screen for a result; on RESULT_OK the matching task is marked claimed and the
 * current page is rebound. Pages read the shared tasks field at bind time, so a rebind always
 * reflects its current contents.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.CheckInReward;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class CheckInIntroduceActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise results coming back from the task detail screen.
     */
    private static final int REQUEST_CODE_CHECK_IN_TASK = 100;

    /**
     * Holds one page per level string. The constructor copies the list because updatePages later
     * clears and refills the same levelTitles object; without the copy, an older adapter would see
     * its data change underneath it.
     */
    private class LevelPagerAdapter extends RecyclerView.Adapter<LevelPagerAdapter.LevelViewHolder> {

        @SuppressLint("NotifyDataSetChanged")
        public LevelPagerAdapter(ArrayList<String> levels) {
            this.levels = new ArrayList<>(levels);
            this.notifyDataSetChanged();
        }

        private final ArrayList<String> levels;

        @NonNull
        @Override
        public LevelPagerAdapter.LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LevelViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull LevelPagerAdapter.LevelViewHolder holder, int position) {
            // Each bind filters the activity's tasks again. This is why notifyItemChanged after a
            // prize claim shows the updated task state.
            ArrayList<CheckInReward> tasks = filterTasksByLevel(levels.get(position));
            holder.taskAdapter.setTasks(tasks);
        }

        @Override
        public int getItemCount() {
            return levels == null ? 0 : levels.size();
        }

        /**
         * Each page holds its own vertical RecyclerView and one TaskListAdapter. Both are created
         * once per holder and refilled on every bind.
         */
        private class LevelViewHolder extends RecyclerView.ViewHolder {

            public LevelViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_english_course_check_in_task_list, parent, false));

                RecyclerView recyclerView = itemView.findViewById(R.id.rv_level);
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                taskAdapter = new TaskListAdapter();
                recyclerView.setAdapter(taskAdapter);
            }

            private final TaskListAdapter taskAdapter;

            private class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {

                @SuppressLint("NotifyDataSetChanged")
                public void setTasks(ArrayList<CheckInReward> tasks) {
                    // Keeps the given list itself rather than a copy. The list is the fresh one
                    // that filterTasksByLevel built for this page.
                    this.tasks = tasks;
                    this.notifyDataSetChanged();
                }

                ArrayList<CheckInReward> tasks;

                @NonNull
                @Override
                public TaskListAdapter.TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new TaskViewHolder(parent);
                }

                @Override
                public void onBindViewHolder(@NonNull TaskListAdapter.TaskViewHolder holder, int position) {
                    // Skin styling is applied again on every bind, before the task data, because
                    // holders are recycled.
                    holder.updateSkin();
                    CheckInReward task = tasks.get(position);
                    holder.bindTask(task);
                }

                @Override
                public int getItemCount() {
                    return tasks == null ? 0 : tasks.size();
                }

                private class TaskViewHolder extends RecyclerViewSkinViewHolder {

                    public TaskViewHolder(ViewGroup parent) {
                        super(parent, R.layout.item_english_course_check_in_task);
                    }

                    /**
                     * Scans from the end for the last ASCII digit and returns its numeric value.
                     * For example, "B12" gives 2 and "Level 3" gives 3. It returns -1 for an empty
                     * or null string, or when there is no digit.
                     */
                    private int parseLevelDigit(String levelStr) {
                        if (TextUtils.isEmpty(levelStr)) {
                            return -1;
                        }

                        char[] source = levelStr.toCharArray();
                        for (int position = source.length - 1; position >= 0; --position) {
                            if (source[position] >= '0' && source[position] <= '9') {
                                return source[position] - '0';
                            }
                        }

                        return -1;
                    }

                    /**
                     * These initializers run after the super constructor has inflated the item
                     * layout, so itemView is already available.
                     */
                    private final ConstraintLayout contentLayout = itemView.findViewById(R.id.cl_item_content);
                    private final ImageView iconView = itemView.findViewById(R.id.iv_item_icon);
                    private final TextView nameView = itemView.findViewById(R.id.tv_item_task_name);
                    private final View statusBgView = itemView.findViewById(R.id.view_task_status_bg);
                    private final TextView statusView = itemView.findViewById(R.id.tv_item_task_status);
                    private final ImageView notifyIconView = itemView.findViewById(R.id.iv_item_notification);

                    @Override
                    protected void onSkinChanged(Context context) {
                        // The fill name is empty and the 1-unit border uses "color_10" on all four
                        // corner flags.
                        ViewStyles.viewGroupBuilder(contentLayout)
                            .setBorderedFill("", R.dimen.size_8, true, true, true, true, R.dimen.size_1, "color_10")
                            .apply();
                        ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
                    }

                    /**
                     * "tasks" here resolves to this TaskListAdapter's field, so the detail screen
                     * receives only the tapped page's level list, together with the tapped id.
                     * startActivityForResult belongs to the enclosing activity, so the result
                     * returns to its onActivityResult.
                     */
                    private void openTaskDetail(CheckInReward task, View view) {
                        // 点击后跳转任务详情
                        CommonUtils.reportHomeFunctionStatistic("enter_check_in_task_detail");
                        Intent intent = new Intent(view.getContext(), CheckInTaskDetailActivity.class);
                        intent.putExtra("INTENT_KEY_LIST", tasks);
                        intent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", task.getTaskId());
                        startActivityForResult(intent, REQUEST_CODE_CHECK_IN_TASK);
                    }

                    private void bindTask(CheckInReward task) {
                        if (task == null) {
                            return;
                        }

                        int taskType = task.getTaskType();
                        // The listener is replaced on every bind and captures this bind's task, so
                        // a recycled row opens the task it currently shows.
                        itemView.setOnClickListener(view -> openTaskDetail(task, view));

                        // Types 1–6 choose a level icon from the last digit in the task name. Type
                        // 10002 gets the phonetic icon, 10003 gets the word icon, and every other
                        // type gets the letter icon. For example, type 2 with the name "B4" shows
                        // the b4 icon.
                        switch (taskType) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6: {
                                switch (parseLevelDigit(task.getTaskName())) {
                                    case 1:
                                    // The default shares case 1, so -1 (no digit), 0, 8 and 9 all
                                    // show the b1 icon.
                                    default: {
                                        iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_b1);
                                        break;
                                    }
                                    case 2: {
                                        iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_b2);
                                        break;
                                    }
                                    case 3: {
                                        iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_b3);
                                        break;
                                    }
                                    case 4: {
                                        iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_b4);
                                        break;
                                    }
                                    case 5: {
                                        iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_b5);
                                        break;
                                    }
                                    case 6: {
                                        iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_b6);
                                        break;
                                    }
                                    case 7: {
                                        iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_b7);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 10002: {
                                iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_phonetic);
                                break;
                            }
                            case 10003: {
                                iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_word);
                                break;
                            }
                            default: {
                                iconView.setImageResource(R.drawable.common_ic_english_clock_in_task_letter);
                                break;
                            }
                        }

                        nameView.setText(task.getTaskName());
                        // Status values are 0 not begun (lock), 1 completed (tick), 2 ongoing (no
                        // icon) and 3 finished (cross). Any other value changes nothing here and
                        // leaves whatever the status views already show.
                        switch (task.getStatus()) {
                            default: {
                                break;
                            }

                            case 0: {
                                statusView.setText(R.string.not_begin_yet);
                                ViewStyles.viewBuilder(statusBgView).setRoundedFillColor("color_8", R.dimen.size_12);
                                ViewStyles.textBuilder(statusView)
                                    .setTextColorByName("text_color_5")
                                    .setLeftDrawableRes(R.drawable.common_ic_english_activate_lock_tag, R.dimen.size_12, R.dimen.size_12, R.dimen.size_2);
                                break;
                            }

                            case 1:  {
                                statusView.setText(R.string.completed);
                                ViewStyles.viewBuilder(statusBgView).setRoundedFillColor("color_8", R.dimen.size_12);
                                ViewStyles.textBuilder(statusView)
                                    .setTextColorByName("text_color_5")
                                    .setLeftDrawable("ic_tick", R.dimen.size_12, R.dimen.size_12, R.dimen.size_2);
                                break;
                            }

                            case 2: {
                                statusView.setText(R.string.ongoing);
                                ViewStyles.viewBuilder(statusBgView).setRoundedFillColor("color_7", R.dimen.size_12);
                                ViewStyles.textBuilder(statusView).setTextColorByName("text_color_7");
                                // Ongoing has no icon, so the drawables are cleared. A recycled
                                // holder may still carry a lock, tick or cross from an earlier
                                // bind.
                                statusView.setCompoundDrawables(null, null, null, null);
                                break;
                            }

                            case 3: {
                                statusView.setText(R.string.already_finished);
                                ViewStyles.viewBuilder(statusBgView).setRoundedFillColor("color_8", R.dimen.size_12);
                                ViewStyles.textBuilder(statusView)
                                    .setTextColorByName("text_color_5")
                                    .setLeftDrawable("ic_cross", R.dimen.size_12, R.dimen.size_12, R.dimen.size_2);
                                break;
                            }
                        }

                        // The dot appears only on completed tasks that are not yet read. Both
                        // branches set visibility because the holder may be reused.
                        if (task.getStatus() == 1 && !task.isRead()) {
                            notifyIconView.setVisibility(View.VISIBLE);
                        } else {
                            notifyIconView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by comparing String.valueOf(getLevel()) with the level title. The titles are built
     * the same way in updatePages, so the two always agree. The result is a new list in the order
     * of tasks each time.
     */
    private ArrayList<CheckInReward> filterTasksByLevel(String level) {
        ArrayList<CheckInReward> filteredTasks = new ArrayList<>();
        for (CheckInReward task : tasks) {
            if (CommonUtils.isEqualSafe(String.valueOf(task.getLevel()), level)) {
                filteredTasks.add(task);
            }
        }

        return filteredTasks;
    }

    private void initViews() {
        // 初始化default Toolbar相关UI
        setToolbarTitleRes(R.string.check_in_study_win_rewards);
        // The toolbar end action opens the receiver contact screen in a new activity.
        setToolbarEndAction(view -> openReceiverAddress(view), R.string.receiver_address);

        // 初始化业务UI
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        // Refresh goes through loadTasks(true) so that the currently selected level is kept.
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
    }

    private static void openReceiverAddress(View view) {
        Intent intent = new Intent(view.getContext(), CheckInReceiverContactActivity.class);
        view.getContext().startActivity(intent);
    }

    private void onRefresh() {
        loadTasks(true);
    }

    private SwipeRefreshLayout swipeRefresh;
    private ViewPager2 viewPager;
    private LevelPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Holds the distinct level strings in first-seen order. Each index is both a page position and
     * a tab position. The same object is cleared and refilled on every successful load.
     */
    ArrayList<String> levelTitles;

    /**
     * TabLayoutMediator calls this for each position when it attaches. It highlights only the tab
     * matching the page current at that moment; later changes are restyled by the page-change
     * callback in updatePages.
     */
    private void setupTab(TabLayout.Tab tab, int position) {
        View customView = LayoutInflater.from(this).inflate(
            R.layout.tab_item_english_course_check_in_level,
            tabLayout, false
        );
        TextView textView = customView.findViewById(R.id.tv_item_level);
        textView.setText(levelTitles.get(position));

        if (viewPager.getCurrentItem() == position) {
            ViewStyles.textBuilder(textView)
                .setTextColorByName("text_color_7")
                .setRoundedFillColor("color_7", R.dimen.size_11);
        } else {
            ViewStyles.textBuilder(textView)
                .setTextColorByName("text_color_10");
            textView.setBackground(null);
        }

        tab.setCustomView(customView);
    }

    /**
     * The latest list from the request. It is set to null when a load fails.
     */
    private ArrayList<CheckInReward> tasks;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHECK_IN_TASK && resultCode == RESULT_OK) {
            if (data != null) {
                // -1 is the default when the extra is missing and is ignored below.
                int taskId = data.getIntExtra("INTENT_KEY_CHECK_IN_TASK_ID", -1);
                if (taskId != -1 && tasks != null) {
                    for (CheckInReward task : tasks) {
                        if (taskId == task.getTaskId()) {
                            // claimPrize changes the shared CheckInReward object in place. The
                            // rebind then filters it again and redraws its row; only the current
                            // page is rebound.
                            task.claimPrize();
                            if (viewPager != null && pagerAdapter != null) {
                                pagerAdapter.notifyItemChanged(viewPager.getCurrentItem());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the level pages from tasks. When retryNotChangeSelect is true it reselects the
     * previously shown level; otherwise it selects the first ongoing level, or failing that the
     * first not-started level.
     */
    private void updatePages(boolean retryNotChangeSelect) {
        /*
         *  retryNotChangeSelect 表示是否保留之前选中的Tab
         */
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        String preSelectedLevel = null;
        if (levelTitles != null) {
            // The previous level is read before levelTitles is cleared below. On the first load
            // levelTitles is null, so it stays null.
            preSelectedLevel = levelTitles.get(viewPager.getCurrentItem());
        }

        String cacheLevelNotStarted = null;
        String cacheLevelOngoing = null;

        if (levelTitles == null) {
            levelTitles = new ArrayList<>();
        } else {
            levelTitles.clear();
        }

        // One pass collects distinct levels in first-seen order, plus the first level with an
        // ongoing task (status 2) and the first with a not-started task (status 0). For example,
        // tasks (level 1, status 1), (1, 2), (2, 0) give titles ["1","2"], ongoing "1" and
        // not-started "2".
        for (CheckInReward task : tasks) {
            if (!levelTitles.contains(String.valueOf(task.getLevel()))) {
                levelTitles.add(String.valueOf(task.getLevel()));
            }

            if (cacheLevelOngoing == null) {
                if (task.getStatus() == 2) {
                    cacheLevelOngoing = String.valueOf(task.getLevel());
                }
            }

            if (cacheLevelNotStarted == null) {
                if (task.getStatus() == 0) {
                    cacheLevelNotStarted = String.valueOf(task.getLevel());
                }
            }
        }

        if (levelTitles.isEmpty()) {
            return;
        }

        // Each load installs a new adapter, which copies levelTitles.
        pagerAdapter = new LevelPagerAdapter(levelTitles);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every level page stays created once built.
        viewPager.setOffscreenPageLimit(levelTitles.size());
        // Attaching the mediator creates one tab per adapter item and calls setupTab for each.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            setupTab(tab, position);
        }).attach();

        // Whenever a page is selected, every tab with a custom view is restyled, with only the
        // selected index highlighted.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                int count = tabLayout.getTabCount();
                for (int index = 0; index < count; ++index) {
                    TabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (tab != null && tab.getCustomView() != null) {
                        TextView textView = tab.getCustomView().findViewById(R.id.tv_item_level);

                        if (index == position) {
                            ViewStyles.textBuilder(textView)
                                .setTextColorByName("text_color_7")
                                .setRoundedFillColor("color_7", R.dimen.size_11);
                        } else {
                            ViewStyles.textBuilder(textView)
                                .setTextColorByName("text_color_10");
                            textView.setBackground(null);
                        }
                    }
                }
            }
        });

        // levelTitles和viewpager数据确定后，恢复选中的Tab
        if (retryNotChangeSelect) {
            // contains(null) is false, so on a first load nothing is reselected. A level that
            // vanished after refresh is not reselected either.
            if (levelTitles.contains(preSelectedLevel)) {
                viewPager.setCurrentItem(levelTitles.indexOf(preSelectedLevel), false);
            }
        } else {
            // 默认定位进行中数据，无进行中数据定位到未开始的数据
            if (!TextUtils.isEmpty(cacheLevelOngoing)) {
                viewPager.setCurrentItem(levelTitles.indexOf(cacheLevelOngoing), false);
            } else if (!TextUtils.isEmpty(cacheLevelNotStarted)) {
                viewPager.setCurrentItem(levelTitles.indexOf(cacheLevelNotStarted), false);
            }
        }
    }

    /**
     * Builds a growth-plan request, attaches a PendingTask to this activity, and then asks the
     * device state controller for the sign task list.
     */
    private void loadTasks(boolean retryNotChangeSelect) {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork can run while the request is still unfinished; only a finished request is
                // handled.
                if (!growthPlanRequest.isFinished()) {
                    return;
                }

                if (retryNotChangeSelect) {
                    // Only the pull-to-refresh path stops the spinner, since the first load was
                    // not started by a swipe.
                    swipeRefresh.setRefreshing(false);
                }

                // A retryCount of zero is treated as success. Any other value clears tasks and is
                // passed to the hint dialog.
                if (growthPlanRequest.retryCount == 0) {
                    // Raw cast of the list that the request stores in its extras under this key.
                    tasks = (ArrayList) growthPlanRequest.extras.get("RESP_MAP_KEY_LIST");
                } else {
                    tasks = null;
                    DialogUtil.showHintDialog(CheckInIntroduceActivity.this, growthPlanRequest.retryCount);
                }

                // After a failure tasks is null, so updatePages returns early and the earlier
                // pages stay visible.
                updatePages(retryNotChangeSelect);
            }
        });

        AppManager.getInstance().getDeviceStateController().getSignTaskList(growthPlanRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_introduce);

        initViews();
        // initViews must come first, because doWork uses swipeRefresh, viewPager and tabLayout.
        loadTasks(false);

        // Called once here so the rule texts and refresh colours are styled on first display, not
        // only when the skin changes.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.swipeRefreshBuilder(swipeRefresh).applyColorScheme();
        ViewStyles.textBuilder(findViewById(R.id.tv_rules)).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_rule_1)).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(findViewById(R.id.tv_rule_2)).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(findViewById(R.id.tv_rule_3)).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(findViewById(R.id.tv_rule_4)).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(findViewById(R.id.tv_study_task)).setTextColorByName("text_color_2");
    }
}
