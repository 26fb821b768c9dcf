/*
 * Drives the screen where a growth plan task is created or edited. readIntentData picks add or
 * edit mode from whether the launching intent carries a task, builds or adopts that task, and
 * starts background loads of album or subject details, the least study duration and a schedule
 * preview. Results from the child pages (time table, single period editor, play mode page) and
 * most loads write into the shared task, schedules and duration fields and then call refreshViews,
 * which redraws every section from that state. The changed flag, together with a non-empty period
 * list, enables the confirm button, which sends the task to the growth plan controller and on
 * success opens the plan table page. Two nested adapters render the study or reading periods and a
 * short preview of upcoming schedule days, and call back into this activity when a row is tapped.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Subject;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.controller.growth_plan.PlanSchedule;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleResource;
import com.telbetia.sr.mobile.controller.growth_plan.TaskResource;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

import app.constants2.ErrorMessages;

/**
 * 添加成长计划页。
 */
public class GrowthPlanSetActivity extends BaseActivity {

    /**
     * Values held in mode: MODE_ADD when the launching intent carries no task, MODE_EDIT when it
     * does. readIntentData sets it, and it chooses the toolbar title, the delete action, the
     * confirm button text and which rows stay tappable.
     */
    private static final int MODE_ADD = 0;
    private static final int MODE_EDIT = 1;

    // 任务信息
    private GrowthPlanTask growthPlanTask;

    // 当前页面模式（添加、编辑）
    private int mode = MODE_ADD;

    // 专辑信息
    private AlbumInfo albumInfo;

    // 课程阅读信息
    private Subject subjectInfo;

    /**
     * Lists the task's periods through Adapter; initViews turns off its nested scrolling and gives
     * it a vertical linear layout.
     */
    private RecyclerView dateTimeList;
    private LinearLayout dateTimeLayout;
    private ImageView addDateTime;
    /**
     * Bottom save button; only refreshViews decides its text, enabled state and fill, and
     * onConfirmClick saves.
     */
    private TextView confirmAdd;
    private LinearLayout checkAllLayout;
    private TextView hintText, dateTime;
    private TextView checkAllTitle, scheduleCount;

    /**
     * Shows at most five schedule days dated today or later, through SchedulePreviewAdapter.
     */
    private RecyclerView schedulePreviewList;

    private TextView taskName;

    // 学习/阅读时间
    private Adapter timeAdapter;

    private SchedulePreviewAdapter schedulePreviewAdapter;

    // 计划日期视图组
    private LinearLayout planDaysLayout;
    private TextView daysTitle, daysNumber;
    private ImageView daysArrow;

    // 任务名称视图组
    private LinearLayout taskNameLayout;
    private TextView taskNameTitle;

    // 专辑相关视图组
    private LinearLayout playModeLayout;
    private TextView playModeTitle, playMode;
    private ImageView playModeArrow;

    // 重复播放机制（0.顺序播放，1.艾宾浩斯播放）
    private int playModeType = 1;

    // 顺序播放次数
    private int repeatCount = 0; // 前端文字展示上需要“+1”！

    // 资讯的最少学习时长（单位：分钟）
    private int minStudyDuration;

    // 默认学习时长（单位：分钟）
    private int defaultStudyDuration = 30;

    /**
     * Hidden by refreshViews whenever schedules is null or empty.
     */
    private ConstraintLayout schedulePreviewLayout;
    private TextView schedulePreviewTitle;

    // 课程表安排
    private ArrayList<ScheduleDetail> schedules = new ArrayList<>();

    // 是否修改过
    private boolean changed = false;

    private ImageView bottomCover;

    /**
     * The order matters: readIntentData must settle mode and growthPlanTask before initViews,
     * whose closing refreshViews reads both, and onSkinChanged styles views that initViews has
     * just looked up, so it runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan_set);

        // 读取 Intent
        readIntentData();

        // 初始化本页面样式
        initViews();

        // 刷新皮肤配置
        onSkinChanged();
    }

    /**
     * 初始化本页面各样式
     */
    private void initViews() {
        // 设置标题
        if (mode == MODE_ADD) {
            this.setToolbarTitleRes(R.string.add_growth_plan);
        } else {
            this.setToolbarTitleRes(R.string.edit_growth_plan);
            // Delete action for edit mode: the dialog's positive button calls deletePlan with
            // whatever growthPlanTask holds at the moment of the tap, then closes the dialog;
            // cancel only closes it.
            this.setToolbarEndAction(view -> new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.confirm_delete_growth_plan_hint)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        deletePlan(growthPlanTask);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show(), R.string.delete);
        }

        // Every view is looked up here before the closing refreshViews, since refreshViews and
        // onSkinChanged assume these fields are already assigned.
        hintText = findViewById(R.id.tv_hint);

        taskNameLayout = findViewById(R.id.ll_task_name);
        taskNameTitle = findViewById(R.id.tv_task_name_title);
        taskName = findViewById(R.id.tv_task_name);

        playModeLayout = findViewById(R.id.ll_play_mode);
        playModeLayout.setOnClickListener(this::onPlayModeClick);
        playModeTitle = findViewById(R.id.tv_play_mode_title);
        playMode = findViewById(R.id.tv_play_mode);
        playModeArrow = findViewById(R.id.iv_play_mode_arrow);

        planDaysLayout = findViewById(R.id.ll_plan_days);
        planDaysLayout.setOnClickListener(this::onPlanDaysClick);
        dateTimeLayout = findViewById(R.id.ll_date_time);
        daysTitle = findViewById(R.id.tv_days_title);
        daysNumber = findViewById(R.id.tv_days_number);
        daysArrow = findViewById(R.id.iv_days_arrow);

        dateTime = findViewById(R.id.tv_date_time);
        addDateTime = findViewById(R.id.iv_add_date_time);
        addDateTime.setOnClickListener(this::onAddDateTimeClick);
        confirmAdd = findViewById(R.id.tv_confirm_add);
        confirmAdd.setOnClickListener(this::onConfirmClick);
        bottomCover = findViewById(R.id.iv_bottom_cover);
        dateTimeList = findViewById(R.id.rv_date_time);
        dateTimeList.setNestedScrollingEnabled(false);
        dateTimeList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no task; refreshViews passes growthPlanTask in through setTask
        // before each redraw.
        timeAdapter = new Adapter();
        dateTimeList.setAdapter(timeAdapter);
        checkAllLayout = findViewById(R.id.ll_check_all);
        checkAllLayout.setOnClickListener(this::onCheckAllClick);
        checkAllTitle = findViewById(R.id.tv_check_all);
        checkAllArrow = findViewById(R.id.iv_check_all);

        schedulePreviewLayout = findViewById(R.id.cl_schedule_preview);
        schedulePreviewTitle = findViewById(R.id.tv_schedule_preview);
        scheduleCount = findViewById(R.id.tv_schedule_count);
        schedulePreviewList = findViewById(R.id.rv_schedule_preview);
        schedulePreviewList.setNestedScrollingEnabled(false);
        schedulePreviewList.setLayoutManager(new LinearLayoutManager(this));
        schedulePreviewAdapter = new SchedulePreviewAdapter();
        schedulePreviewList.setAdapter(schedulePreviewAdapter);

        // 刷新一遍
        refreshViews();
    }

    /**
     * 点击“重复播放机制”模块。
     */
    private void onPlayModeClick(View view) {
        // Only a newly added plan on an album that supports Ebbinghaus opens the full play mode
        // page, whose result returns under request code 10036 in onActivityResult. Otherwise,
        // including every edit, a list dialog of repeat counts opens, built with the current
        // repeatCount.
        if (albumInfo.supportsEbbinghaus() && mode == MODE_ADD) {
            Intent playModeIntent = new Intent(this, GrowthPlanSetPlayModeActivity.class);
            playModeIntent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", growthPlanTask);
            startActivityForResult(playModeIntent, 10036);
        } else {
            new ListDialog.Builder(view.getContext()).setCancelable(true)
                    .setLayoutManager(new LinearLayoutManager(view.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(view.getContext(),
                            RecyclerView.VERTICAL, false, false))
                    .setAdapter(new GrowthPlanRepeatCountAdapter(this, repeatCount))
                    .show();
        }
    }

    /**
     * 点击“计划天数”模块。
     */
    private void onPlanDaysClick(View view) {
        // Offers the fixed choices of 15, 30 and 100 days, with the task's current read days
        // passed to the dialog adapter. The row is tappable only for free reading in add mode,
        // because refreshViews hides it for album plans and makes it unclickable for subject plans
        // and for edited free reading.
        ArrayList<Integer> daysList = new ArrayList<>(); // 默认15天/30天/100天
        daysList.add(15);
        daysList.add(30);
        daysList.add(100);
        new ListDialog.Builder(view.getContext()).setCancelable(true)
                .setLayoutManager(new LinearLayoutManager(view.getContext()))
                .setItemDecoration(new RecyclerViewListDecoration(view.getContext(),
                        RecyclerView.VERTICAL, false, false))
                .setAdapter(new GrowthPlanDaysListAdapter(this, daysList,
                        growthPlanTask.getReadDays()))
                .show();
    }

    /**
     * 修改「计划天数」值。
     */
    public void setPlanDays(int days) {
        // Does nothing when there is no task or the value is unchanged, so picking the current
        // number of days again leaves changed false. Otherwise it updates the task and the label,
        // e.g. 100 is shown as 100 followed by the a_day string. The confirm button is not
        // restyled here; that waits for the next refreshViews.
        if (growthPlanTask != null && growthPlanTask.getReadDays() != days) {
            growthPlanTask.setReadDays(days);
            daysNumber.setText(days + getString(R.string.a_day));
            changed = true;
        }
    }

    /**
     * 修改「重复播放机制」值。
     */
    public void setPlayModeRepeat(int repeatCount) {
        // Compares against the first album resource, which readIntentData creates for album plans,
        // and ignores an equal value. On a change it stores the count both in the task and in
        // repeatCount, relabels the play mode row, asks loadSchedules for a new preview and marks
        // the page changed.
        if (growthPlanTask != null && growthPlanTask.getTaskAlbumResources().get(0).getContentRepeatCount() != repeatCount) {
            growthPlanTask.getTaskAlbumResources().get(0).setContentRepeatCount(repeatCount);

            this.repeatCount = repeatCount;

            playMode.setText(String.format(getString(R.string.play_mode_order_with_repeat), this.repeatCount));

            loadSchedules();

            changed = true;
        }
    }

    /**
     * 刷新本页面各样式。
     */
    private void refreshViews() {
        // Redraws every section from current state and runs after each load and each child page
        // result, so it must give the same picture when called repeatedly. The period list is
        // rebound first because onActivityResult swaps growthPlanTask for a new object.
        if (timeAdapter != null) {
            timeAdapter.setTask(growthPlanTask);
            timeAdapter.notifyDataSetChanged();
        }

        // In add mode with no periods yet, the plus icon is hidden because the list's own add row
        // stands in for it, and the confirm button is disabled with a prompt naming what to add
        // first: study time for album plans (type 1), reading time for subject and free reading
        // plans (types 5 and 6).
        if (mode == MODE_ADD && (growthPlanTask == null ||
                growthPlanTask.getTaskPeriods() == null || growthPlanTask.getTaskPeriods().size() == 0)) {
            addDateTime.setVisibility(View.INVISIBLE);
            confirmAdd.setEnabled(false);
            switch (growthPlanTask.getType()) {
                case 1:
                    confirmAdd.setText(R.string.add_study_period_first);
                    break;
                case 5:
                case 6:
                    confirmAdd.setText(R.string.add_read_period_first);
                    break;
            }

            ViewStyles.textBuilder(confirmAdd)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_20", R.dimen.size_25)
                    .apply();

        } else {
            addDateTime.setVisibility(View.VISIBLE);
            if (mode == MODE_ADD) {
                confirmAdd.setText(R.string.confirm_add_growth_plan);
            } else {
                confirmAdd.setText(R.string.confirm_edit);
            }
            // Saving needs both an edit since the page opened and at least one period; e.g. an
            // edit-mode page opened and left untouched keeps the button disabled with the flat
            // fill, and the gradient appears only once both hold.
            if (changed && growthPlanTask.getTaskPeriods() != null && growthPlanTask.getTaskPeriods().size() > 0) {
                confirmAdd.setEnabled(true);
                ViewStyles.textBuilder(confirmAdd)
                        .setTextColorByName("text_color_4")
                        .setGradientByName("color_6", "color_7", R.dimen.size_25)
                        .apply();
            } else {
                confirmAdd.setEnabled(false);
                ViewStyles.textBuilder(confirmAdd)
                        .setTextColorByName("text_color_4")
                        .setRoundedFillColor("color_20", R.dimen.size_25)
                        .apply();
            }
        }

        // Per-type layout: album plans (1) show the name and play mode and hide plan days; subject
        // plans (5) show read days fixed by the subject; free reading (6) hides the name and play
        // mode rows. The hint text is hidden only for album plans.
        switch (growthPlanTask.getType()) {
            case 1:
                taskNameLayout.setVisibility(View.VISIBLE);
                taskName.setText(growthPlanTask.getTitle());

                playModeLayout.setVisibility(View.VISIBLE);
                planDaysLayout.setVisibility(View.GONE);

                // In edit mode an Ebbinghaus plan's play mode row loses its arrow and stops
                // responding to taps.
                if (mode == MODE_EDIT && playModeType == 1) {
                    playModeArrow.setVisibility(View.GONE);
                    playModeLayout.setClickable(false);
                }

                if (playModeType == 1) {
                    playMode.setText(R.string.play_mode_ebbinghaus);
                } else {
                    // Ordered mode adds one to the stored count for display; e.g. a stored
                    // repeatCount of 2 appears as 3 through play_mode_order_with_repeat.
                    playMode.setText(String.format(getString(R.string.play_mode_order_with_repeat), repeatCount + 1));
                }

                hintText.setVisibility(View.GONE);
                break;
            case 5:
                taskNameLayout.setVisibility(View.VISIBLE);
                taskNameTitle.setText(R.string.subject_name);
                taskName.setText(growthPlanTask.getTitle());

                daysNumber.setText(growthPlanTask.getReadDays() + getString(R.string.a_day));
                planDaysLayout.setClickable(false);
                daysArrow.setVisibility(View.GONE);

                playModeLayout.setVisibility(View.GONE);

                hintText.setText(R.string.set_subject_read_hint);
                break;
            case 6:
                taskNameLayout.setVisibility(View.GONE);
                playModeLayout.setVisibility(View.GONE);

                hintText.setText(R.string.set_free_read_hint);

                daysNumber.setText(growthPlanTask.getReadDays() + getString(R.string.a_day));

                if (mode == MODE_EDIT) {
                    daysArrow.setVisibility(View.GONE);
                    planDaysLayout.setClickable(false);
                }
                break;
        }
        // 日程安排预览
        if (schedules != null && schedules.size() > 0) {
            // The total sums new and review counts over every day; e.g. three days with 4+2, 3+1
            // and 5+0 give 15 items across 3 days.
            int totalCount = 0;
            for (ScheduleDetail schedule : schedules) {
                totalCount += schedule.getNewContentCount();
                totalCount += schedule.getReviewContentCount();
            }
            SpannableString styledString = new SpannableString(String.format(
                    getString(R.string.class_schedule_count), totalCount, schedules.size()));
            // Colors the two numbers inside the formatted text: the first span covers the digits
            // of totalCount at the start, the second begins 8 characters after them and covers the
            // digits of the day count. E.g. totalCount 120 and 15 days color characters 0 to 3 and
            // 11 to 13. These offsets depend on how the class_schedule_count string is laid out.
            styledString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager()
                            .getColor("text_color_2")), 0, String.valueOf(totalCount).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager()
                            .getColor("text_color_2")), String.valueOf(totalCount).length() + 8,
                    String.valueOf(totalCount).length() + 8 + String.valueOf(schedules.size()).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            scheduleCount.setText(styledString);

            schedulePreviewLayout.setVisibility(View.VISIBLE);

            // 课程表
            schedulePreviewAdapter.setSchedules(playModeType == 1, schedules);
            // The setSchedules call before this passes playModeType == 1 as the flag that splits
            // new and review counts, and drops days before today before the list is redrawn.
            schedulePreviewAdapter.notifyDataSetChanged();
        } else {
            schedulePreviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击“新增”按钮。
     */
    private void onAddDateTimeClick(View view) {
        openTimeTable();
    }

    /**
     * 点击底部“确认新增/修改”按钮。
     */
    private void onConfirmClick(View view) {
        // Statistics are reported only when adding, with one event per plan type and, for album
        // plans, one per play mode; editing goes straight to savePlan.
        if (mode == MODE_ADD) {
            switch (growthPlanTask.getType()) {
                case 1:
                    CommonUtils.reportHomeFunctionStatistic(playModeType == 1?
                            "click_r2_audio_ebbinghaus_task_save_success":"click_r2_audio_order_task_save_success");
                    break;
                case 5:
                    CommonUtils.reportHomeFunctionStatistic("click_r2_subject_task_save_success");
                    break;
                case 6:
                    CommonUtils.reportHomeFunctionStatistic("click_r2_remind_task_save_success");
                    break;
            }
        }

        savePlan();
    }

    /**
     * 点击课程表安排模块的“全部”按钮。
     */
    private void onCheckAllClick(View view) {
        openSchedulePreview();
    }

    /**
     * 保存成长计划。
     */
    private void savePlan() {
        // Saves through the growth plan controller; doWork shows the loader while the request is
        // Getting and hides it once finished. A retryCount of 0 opens the plan table page with
        // table type 0 for a new plan or 1 for an edit, passes the task and closes this page. A
        // retryCount of 2 shows a network error, then readIntentData and refreshViews rebuild the
        // page from the launching intent, dropping unsaved edits. Any other value shows a hint
        // dialog and leaves the page as it is.
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        Intent intent = new Intent(GrowthPlanSetActivity.this, GrowthPlanTableActivity.class);
                        if (mode == MODE_ADD) {
                            intent.putExtra("INTENT_KEY_GROWTH_PLAN_TABLE_TYPE", 0);
                        } else {
                            intent.putExtra("INTENT_KEY_GROWTH_PLAN_TABLE_TYPE", 1);
                        }
                        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", growthPlanTask);
                        startActivity(intent);
                        finish();
                    } else if (request.retryCount == 2) {
                        DialogUtil.showMessage(GrowthPlanSetActivity.this, ErrorMessages.getNetworkErrorMessage(request.retryCount));
                        readIntentData();
                        refreshViews();
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSetActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().saveTask(request, growthPlanTask);
    }

    /**
     * 删除。
     */
    private void deletePlan(GrowthPlanTask task) {
        // Deletes by task id. A retryCount of 0 just closes this page without opening any other,
        // and any other value shows a hint dialog.
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        finish();
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSetActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().deleteTask(request, task.getId());
    }

    /**
     * 读取上一页的Intent数据，并且初始化数据内容。
     */
    private void readIntentData() {
        // Decides the page mode from whether the launching intent carries a task. savePlan also
        // reruns this after a network error, so it rebuilds task state from the intent each time.
        growthPlanTask = getIntent().getParcelableExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO");

        if (growthPlanTask == null) {
            // Without a task a new one is built; the plan type defaults to 6 (free reading) when
            // the intent gives none, and any type other than 1, 5 or 6 closes the page.
            mode = MODE_ADD;

            growthPlanTask = new GrowthPlanTask();
            int type = getIntent().getIntExtra("INTENT_KEY_GROWTH_PLAN_TYPE", 6);
            growthPlanTask.setType(type);

            switch (type) {
                case 1: // 专辑内容计划
                    // Album plans need album info from the intent or the page closes. One resource
                    // of type 1 pointing at the album is created and becomes the first resource
                    // that later code reads with get(0). Ebbinghaus mode (1) is chosen when the
                    // album supports it, otherwise ordered mode (0), both with a repeat count of
                    // 0. Album details and the least study duration are fetched in the background.
                    albumInfo = getIntent().getParcelableExtra("INTENT_KEY_ALBUM_INFO");

                    if (albumInfo == null) {
                        finish();
                    } else {
                        // 获取配置详情
                        loadAlbumInfo();

                        // 创建 TaskResource
                        TaskResource albumResource = new TaskResource();
                        albumResource.setExternalResId(albumInfo.getAlbumId());
                        albumResource.setExternalResType(1);

                        if (albumInfo.supportsEbbinghaus()) {
                            playModeType = 1;
                            repeatCount = 0;
                        } else {
                            playModeType = 0;
                            repeatCount = 0;
                        }

                        albumResource.setContentRepeatType(playModeType);
                        albumResource.setContentRepeatCount(repeatCount);
                        growthPlanTask.getTaskAlbumResources().add(albumResource);

                        growthPlanTask.setTitle(albumInfo.getAlbumName());
                        growthPlanTask.setIcon(albumInfo.getCoverUrl());

                        loadLeastStudyDuration(playModeType, albumInfo.getAlbumId());
                    }
                    break;
                case 5: // 课程阅读计划
                    subjectInfo = getIntent().getParcelableExtra("INTENT_KEY_SUBJECT_READING_INFO");

                    if (subjectInfo == null) {
                        finish();
                    } else {
                        // 创建 TaskResource
                        TaskResource resource = new TaskResource();
                        // Subject plans get one resource of type 2 with repeat type 2 and take
                        // their read days and default study duration from the subject in the
                        // intent, so no extra fetch is started.
                        resource.setExternalResId(subjectInfo.getId());
                        resource.setExternalResType(2);
                        resource.setContentRepeatType(2);
                        growthPlanTask.getTaskAlbumResources().add(resource);

                        growthPlanTask.setTitle(subjectInfo.getName());
                        growthPlanTask.setReadDays(subjectInfo.getPlanDate());
                        growthPlanTask.setIcon(subjectInfo.getCoverImg());

                        defaultStudyDuration = subjectInfo.getRecommendDuration();
                    }
                    break;
                case 6: // 自由阅读
                    // Free reading uses a fixed 30 days and a 30-minute default duration and adds
                    // no resource.
                    growthPlanTask.setTitle(getString(R.string.free_read));
                    growthPlanTask.setReadDays(30);
                    defaultStudyDuration = 30;
                    break;
                default:
                    finish();
                    break;
            }
        } else { // 修改课程表计划
            // Album plans restore play mode and repeat count from the first resource, build an
            // AlbumInfo holding only the album id so loadAlbumInfo can fill in the rest, and
            // reload the schedule preview and least study duration. Subject plans fetch the
            // subject to recover its recommended duration. Free reading needs nothing more.
            mode = MODE_EDIT;

            switch (growthPlanTask.getType()) {
                case 1:
                    playModeType = growthPlanTask.getTaskAlbumResources().get(0).getContentRepeatType();
                    repeatCount = growthPlanTask.getTaskAlbumResources().get(0).getContentRepeatCount();

                    // 根据资讯ID获取资讯的重复播放机制
                    albumInfo = new AlbumInfo();
                    albumInfo.setAlbumId(growthPlanTask.getTaskAlbumResources().get(0).getExternalResId());
                    loadAlbumInfo();

                    loadSchedules();

                    loadLeastStudyDuration(playModeType, albumInfo.getAlbumId());
                    break;
                case 5:
                    loadSubjectInfo(growthPlanTask.getTaskAlbumResources().get(0).getExternalResId());
                    break;
            }
        }
    }

    /**
     * 打开课程表编辑页（新增/编辑日程安排）。
     */
    public void openTimeTable() {
        // Opens the time table in table type 2 with the current task and default duration; the
        // edited task returns under request code 10034 and replaces growthPlanTask. Both the
        // list's add row and the plus icon lead here.
        Intent intent = new Intent(this, GrowthPlanTableActivity.class);
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TABLE_TYPE", 2);
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", growthPlanTask);
        intent.putExtra("INTENT_KEY_GROWTH_DEFAULT_STUDY_DURATION", defaultStudyDuration);
        startActivityForResult(intent, 10034);
    }

    /**
     * 打开课程表安排预览页。
     */
    public void openSchedulePreview() {
        // Hands over the whole schedules list, not only the five visible rows, along with the play
        // mode and album info.
        Intent intent = new Intent(this, GrowthPlanSchedulePreviewActivity.class);
        intent.putExtra("INTENT_KEY_GROWTH_TASK_SCHEDULE_LIST", schedules);
        intent.putExtra("INTENT_KEY_GROWTH_AUDIO_PLAY_MODE", playModeType);
        intent.putExtra("INTENT_KEY_ALBUM_INFO", albumInfo);
        startActivity(intent);
    }

    /**
     * 打开课程表安排预览页（每日具体内容安排）。
     */
    public void openScheduleDetail(ScheduleDetail scheduleDetail) {
        // Reached by tapping a preview row; passes that single day along with the same play mode
        // and album info.
        Intent intent = new Intent(this, GrowthPlanSchedulePreviewDetailActivity.class);
        intent.putExtra("INTENT_KEY_GROWTH_TASK_SCHEDULE_INFO", scheduleDetail);
        intent.putExtra("INTENT_KEY_GROWTH_AUDIO_PLAY_MODE", playModeType);
        intent.putExtra("INTENT_KEY_ALBUM_INFO", albumInfo);
        startActivity(intent);
    }

    /**
     * 打开课程表编辑页（修改指定日程安排）。
     */
    public void openSetTime(PlanSchedule schedule, int scheduleIndex) {
        // Edits one existing period by its index in the task's period list; the minimum study
        // duration in minutes goes along, and the edited task returns under request code 10035.
        Intent intent = new Intent(this, GrowthPlanSetTimeActivity.class);
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", growthPlanTask);
        intent.putExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX", scheduleIndex);
        intent.putExtra("INTENT_KEY_TASK_PERIOD_MIN_DURATION", minStudyDuration);
        startActivityForResult(intent, 10035);
    }

    /**
     * 获取资讯详情信息。
     */
    private void loadAlbumInfo() {
        // Fetches album details by id and copies them field by field into the existing albumInfo
        // instead of replacing it, so the album id set earlier stays and intents built afterwards
        // carry the fresh details. A retryCount of 0 redraws the page; other codes show a hint
        // dialog.
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        AlbumInfo updatedAlbumInfo = (AlbumInfo) request.extras.get("RESP_MAP_KEY_ALBUM_INFO");

                        albumInfo.setAlbumName(updatedAlbumInfo.getAlbumName());
                        albumInfo.setDescription(updatedAlbumInfo.getDescription());
                        albumInfo.setCoverUrl(updatedAlbumInfo.getCoverUrl());
                        albumInfo.setAgeTag(updatedAlbumInfo.getAgeTag());
                        albumInfo.setCounts(updatedAlbumInfo.getCounts());
                        albumInfo.setTags(updatedAlbumInfo.getTags());
                        albumInfo.setReadCount(updatedAlbumInfo.getReadCount());
                        albumInfo.setPictureBooks(updatedAlbumInfo.getPictureBooks());
                        albumInfo.setAudioRes(updatedAlbumInfo.getAudioRes());
                        albumInfo.setRecommendDuration(updatedAlbumInfo.getRecommendDuration());
                        albumInfo.setPlanDate(updatedAlbumInfo.getPlanDate());
                        albumInfo.setAlbumName(updatedAlbumInfo.getAlbumName());
                        albumInfo.setCoverUrl(updatedAlbumInfo.getCoverUrl());
                        albumInfo.setDuration(updatedAlbumInfo.getDuration());
                        albumInfo.setStatus(updatedAlbumInfo.getStatus());

                        refreshViews();
                    } else if (request.retryCount == 12006) {
                        DialogUtil.showHintDialog(GrowthPlanSetActivity.this, request.retryCount);
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSetActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getAlbumInfo(request, albumInfo.getAlbumId());
    }

    /**
     * 获取课程阅读信息。
     */
    private void loadSubjectInfo(String subjectId) {
        // Replaces subjectInfo with the server copy and takes its recommended duration as the
        // default for new periods; it does not redraw the page. Failures show a hint dialog.
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        subjectInfo = (Subject) request.extras.get("RESP_MAP_KEY_SUBJECT_READING_INFO");
                        defaultStudyDuration = subjectInfo.getRecommendDuration();
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSetActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getSubjectReadInfo(request, subjectId);
    }

    /**
     * 根据当前「重复播放机制」获取资讯最少学习时长
     */
    private void loadLeastStudyDuration(int repeatType, String resId){
        // Asks the server for the least study time of the content under the given play mode. The
        // value is divided by 60 into minutes, and the default duration becomes that minimum when
        // it exceeds the current default, else 30. E.g. 2700 gives 45, above 30, so new periods
        // default to 45; 1200 gives 20, so the default is set back to 30. minStudyDuration is
        // later passed to the single-period editor.
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        int updatedDuration = (Integer) request.extras.get("RESP_MAP_KEY_CONTENT_LEAST_STUDY_DURATION");

                        minStudyDuration = updatedDuration / 60; // 分钟化

                        if (minStudyDuration > defaultStudyDuration) {
                            defaultStudyDuration = minStudyDuration;
                        } else {
                            defaultStudyDuration = 30;
                        }
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSetActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().calculateLeastStudyTime(request, repeatType, resId);
    }

    /**
     * 加载课程表计划安排。
     * 仅专辑内容计划需要加载；没有学习时段时清空已有安排。
     */
    private void loadSchedules() {
        // Needs growthPlanTask to be set. On success the server preview replaces schedules with
        // the returned list and refreshViews shows it; failures keep the previous list and show a
        // hint dialog.
        if (growthPlanTask.getType() != 1)
            return;

        if (growthPlanTask.getTaskPeriods() == null || growthPlanTask.getTaskPeriods().size() == 0) {
            schedules.clear();
            refreshViews();
            return;
        }

        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        schedules = (ArrayList<ScheduleDetail>) request.extras.get("RESP_MAP_KEY_LIST");

                        refreshViews();
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSetActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().previewTaskSchedule(request, growthPlanTask);
    }

    /**
     * Arrow beside the check-all entry, looked up in initViews and styled in onSkinChanged.
     */
    private ImageView checkAllArrow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the launches: 10034 from openTimeTable, 10035 from openSetTime,
        // 10036 from the play mode page in onPlayModeClick. Each accepted result replaces
        // growthPlanTask with the returned task, sets changed, redraws and reloads the preview.
        switch (requestCode) {
            case 10034:
                if (resultCode == RESULT_OK) {
                    growthPlanTask = data.getParcelableExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO");

                    changed = true; // 发生了改变

                    refreshViews();
                    loadSchedules();
                }
                break;
            case 10035:
                if (resultCode == RESULT_OK) {
                    GrowthPlanTask resultTask = data.getParcelableExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO");
                    int index = data.getIntExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX", -1);
                    // A result is applied only when it carries both a period index and a task; a
                    // missing index falls back to -1 and the result is ignored.
                    if (index >= 0 && resultTask != null) {
                        growthPlanTask = resultTask;

                        changed = true;

                        refreshViews();
                        loadSchedules();
                    }
                }
                break;
            case 10036:
                if (resultCode == RESULT_OK) {
                    GrowthPlanTask resultTask = data.getParcelableExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO");

                    // Switching into Ebbinghaus mode from ordered mode empties the current preview
                    // first, so the ordered-mode days are not shown while loadSchedules fetches
                    // new ones.
                    if (resultTask.getTaskAlbumResources().get(0).getContentRepeatType()
                            == 1 && playModeType != 1) {
                        if (schedules != null){
                            schedules.clear();
                        }
                    }

                    playModeType = resultTask.getTaskAlbumResources().get(0).getContentRepeatType();
                    repeatCount = resultTask.getTaskAlbumResources().get(0).getContentRepeatCount();

                    growthPlanTask = resultTask;

                    // The least study duration depends on play mode, so it is fetched again for
                    // the new mode with the album id from albumInfo.
                    loadLeastStudyDuration(playModeType, albumInfo.getAlbumId());

                    changed = true; // 发生改变

                    loadSchedules();
                    refreshViews();
                }
                break;
        }
    }

    @Override
    protected void onSkinChanged() {
        // Applies the current skin's named colors and images to the page's views; every view field
        // from initViews must already be assigned, which is why onCreate calls this after
        // initViews.
        super.onSkinChanged();

        ViewStyles.setTextColorStyle(hintText, "text_color_2");
        ViewStyles.setTextColorStyle(daysTitle, "text_color_3");
        ViewStyles.setTextColorStyle(daysNumber, "text_color_5");
        ViewStyles.setTextColorStyle(dateTime, "text_color_3");
        ViewStyles.setTextColorStyle(taskNameTitle, "text_color_3");
        ViewStyles.setTextColorStyle(taskName, "text_color_5");
        ViewStyles.setTextColorStyle(playModeTitle, "text_color_3");
        ViewStyles.setTextColorStyle(playMode, "text_color_5");
        ViewStyles.setTextColorStyle(schedulePreviewTitle, "text_color_3");
        ViewStyles.setTextColorStyle(scheduleCount, "text_color_5");
        ViewStyles.setTextColorStyle(checkAllTitle, "text_color_5");
        ViewStyles.setImageFromResource(this, daysArrow, "ic_right_arrow_large");
        ViewStyles.setImageFromResource(this, playModeArrow, "ic_right_arrow_large");
        ViewStyles.setImageFromResource(this, addDateTime, "ic_btn_plus");
        ViewStyles.setImageFromResource(this, checkAllArrow, "ic_right_arrow_large");
        ViewStyles.imageBuilder(bottomCover).setMargins(0, -1, 0);
    }

    /**
     * 学习、阅读时间。
     */
    protected static class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * Two row kinds: when the task has no periods the list shows exactly one add row,
         * otherwise one time row per period and no add row.
         */
        private static final int VIEW_TYPE_ADD = 0;
        private static final int VIEW_TYPE_TIME = 1;
        private GrowthPlanTask task;

        /**
         * Add rows take their text from the plan type, study time for type 1 and reading time for
         * types 5 and 6; time rows show begin-end and the weekdays of the period at the same
         * position. Both kinds find the activity through the row's context, so this adapter only
         * works inside GrowthPlanSetActivity.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            if (holder instanceof AddViewHolder) {
                switch (task.getType()) {
                    case 1:
                        ((AddViewHolder) holder).addText.setText(R.string.add_study_time);
                        break;
                    case 5:
                    case 6:
                        ((AddViewHolder) holder).addText.setText(R.string.add_read_time);
                        break;
                }
                holder.itemView.setOnClickListener(view -> onAddClick(holder, view));
            } else {
                TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
                // Indexing the period list by position holds because time rows exist only when
                // that list is non-empty and the row count equals its size.
                PlanSchedule schedule = task.getTaskPeriods().get(position);
                timeViewHolder.timeText.setText(schedule.getBeginTime() + "-" + schedule.getEndTime());
                timeViewHolder.weekdayText.setText(schedule.getWeekdayText(timeViewHolder.itemView.getContext()));
                timeViewHolder.itemView.setOnClickListener(view -> onTimeClick(
                        holder, schedule, position, view));
            }
        }

        private static void onAddClick(RecyclerViewSkinViewHolder holder, View view) {
            GrowthPlanSetActivity activity = (GrowthPlanSetActivity) holder.itemView.getContext();
            activity.openTimeTable();
        }

        private static void onTimeClick(RecyclerViewSkinViewHolder holder, PlanSchedule schedule,
                                        int position, View view) {
            GrowthPlanSetActivity activity = (GrowthPlanSetActivity) holder.itemView.getContext();
            activity.openSetTime(schedule, position);
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ADD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_time_add, parent, false);
                return new AddViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_time, parent, false);
                return new TimeViewHolder(view);
            }
        }

        @Override
        public int getItemCount() {
            // E.g. a null task, a null list or an empty list give 1 row; three periods give 3
            // rows.
            if (task == null || task.getTaskPeriods() == null || task.getTaskPeriods().size() == 0) {
                return 1;
            } else {
                return task.getTaskPeriods().size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (task == null || task.getTaskPeriods() == null || task.getTaskPeriods().size() == 0) {
                return position == 0 ? VIEW_TYPE_ADD : VIEW_TYPE_TIME;
            } else {
                return VIEW_TYPE_TIME;
            }
        }

        /**
         * Stores the reference only; the caller must call notifyDataSetChanged afterwards, as
         * refreshViews does.
         */
        public void setTask(GrowthPlanTask task) {
            this.task = task;
        }

        private class TimeViewHolder extends RecyclerViewSkinViewHolder {

            ImageView dotIcon;
            TextView timeText;
            TextView weekdayText;

            public TimeViewHolder(View itemView) {
                super(itemView);
                dotIcon = itemView.findViewById(R.id.iv_item_dot);
                timeText = itemView.findViewById(R.id.tv_item_time);
                weekdayText = itemView.findViewById(R.id.tv_item_weekday);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(timeText, "text_color_2");
                ViewStyles.setTextColorStyle(weekdayText, "text_color_10");
                ViewStyles.setImageFromResource(context, dotIcon, "ic_task_spot");
            }
        }

        private class AddViewHolder extends RecyclerViewSkinViewHolder {

            ImageView addIcon;
            TextView addText;

            public AddViewHolder(View itemView) {
                super(itemView);
                addIcon = itemView.findViewById(R.id.iv_item_add);
                addText = itemView.findViewById(R.id.tv_item_add);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setImageFromResource(context, addIcon, "ic_task_plus");
                ViewStyles.setTextColorStyle(addText, "text_color_3");
            }
        }
    }

    /**
     * Preview of upcoming schedule days: it keeps only days dated today or later and shows at most
     * five, each with its day number, content counts and a marker on today's row.
     */
    protected static class SchedulePreviewAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private boolean showNewAndReview;

        private ArrayList<ScheduleDetail> visibleSchedules = new ArrayList<>();
        /**
         * Captured once when the adapter is created, in yyyy-MM-dd form; because that form runs
         * from year to month to day with fixed widths, plain string comparison orders the dates
         * correctly.
         */
        private String todayDate = DateUtils.format(new Date(), "yyyy-MM-dd");

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;

            ScheduleDetail detail = visibleSchedules.get(position);

            previewViewHolder.dayIndexText.setText(String.format(previewViewHolder.itemView.getContext().getString(R.string.day_index), detail.getDayCount()));

            // 学习或阅读数量信息
            ArrayList<String> newContentIdArray = new ArrayList<>();
            ArrayList<String> reviewContentIdArray = new ArrayList<>();

            // Counts distinct content ids: type 0 counts as new content and every other type as
            // review, with repeats within one day counted once; e.g. ids a, a, b of type 0 and c
            // of type 1 give 2 new and 1 review.
            for (ScheduleResource resource : detail.getContentResources()) {
                if (resource.getContentType() == 0) {
                    if (!newContentIdArray.contains(resource.getContentId()))
                        newContentIdArray.add(resource.getContentId());
                } else {
                    if (!reviewContentIdArray.contains(resource.getContentId()))
                        reviewContentIdArray.add(resource.getContentId());
                }
            }
            String info = "";
            // With review enabled (Ebbinghaus) the text lists new and review counts, joined by the
            // comma string only when both are present; otherwise only the study count of new items
            // is shown, and a day with no counted items gets empty text.
            if (showNewAndReview) { // 需要配置复习数量
                if (newContentIdArray.size() > 0)
                    info += String.format(previewViewHolder.itemView.getContext().getString(R.string.new_content_number), newContentIdArray.size());
                if (reviewContentIdArray.size() > 0) {
                    if (!TextUtils.isEmpty(info)) {
                        info += previewViewHolder.itemView.getContext().getString(R.string.comma);
                    }
                    info += String.format(previewViewHolder.itemView.getContext().getString(R.string.review_content_number), reviewContentIdArray.size());
                }
            } else {
                if (newContentIdArray.size() > 0) {
                    info += String.format(previewViewHolder.itemView.getContext().getString(R.string.study_content_number), newContentIdArray.size());
                }
            }
            previewViewHolder.contentNumberText.setText(info);

            // Today's row is marked; other rows use INVISIBLE rather than GONE so the marker keeps
            // its space and rows line up.
            if (TextUtils.equals(detail.getDetailDate(), todayDate)) {
                previewViewHolder.currentText.setVisibility(View.VISIBLE);
            } else {
                previewViewHolder.currentText.setVisibility(View.INVISIBLE);
            }

            previewViewHolder.itemView.setOnClickListener(view -> onItemClick(detail, view));
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_schedule_preview, parent, false);
            return new PreviewViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (visibleSchedules == null || visibleSchedules.size() == 0)
                return 0;

            // Caps the preview at five rows; e.g. twelve upcoming days show the first five in list
            // order, and the check-all entry opens the full list.
            if (visibleSchedules.size() > 5) {
                return 5;
            } else {
                return visibleSchedules.size();
            }
        }

        /**
         * Rebuilds the visible list on each call, keeping days whose date sorts at or after today;
         * list must be non-null and every day must carry a date.
         */
        public void setSchedules(boolean showNewAndReview, ArrayList<ScheduleDetail> list) {
            this.showNewAndReview = showNewAndReview;

            visibleSchedules.clear();

            for (ScheduleDetail detail : list) {
                if (detail.getDetailDate().compareTo(todayDate) >= 0) {
                    visibleSchedules.add(detail);
                }
            }
        }

        /**
         * Casts the row's context to the activity to open that day's detail page.
         */
        private static void onItemClick(ScheduleDetail scheduleDetail, View view) {
            GrowthPlanSetActivity activity = (GrowthPlanSetActivity) view.getContext();
            activity.openScheduleDetail(scheduleDetail);
        }

        private class PreviewViewHolder extends RecyclerViewSkinViewHolder {

            TextView dayIndexText, currentText, contentNumberText;

            public PreviewViewHolder(View itemView) {
                super(itemView);
                dayIndexText = itemView.findViewById(R.id.tv_day_index);
                currentText = itemView.findViewById(R.id.tv_current);
                contentNumberText = itemView.findViewById(R.id.tv_content_number);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(dayIndexText, "text_color_3");
                ViewStyles.setTextColorStyle(currentText, "text_color_2");
                ViewStyles.setRoundedBackground(currentText, "color_13", R.dimen.size_9);
                ViewStyles.setTextColorStyle(contentNumberText, "text_color_10");
            }
        }
    }
}
