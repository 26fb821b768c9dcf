/*
 * Shows a month calendar of growth-plan schedules and, below it, the classes and plans of the
 * selected day, with an empty card when there are none. Selecting a day builds selectedDate as a
 * zero-padded yyyy-MM-dd string. It then either draws that day's cached schedule or loads it, and
 * when the month changes it fetches that month's completed days so the calendar can mark them.
 * Each network call goes through a GrowthPlanRequest or BaseApiRequest bound to this activity,
 * whose PendingTask drives the loading indicator, the refresh spinner and the error dialogs.
 * Tapping a schedule opens a bottom sheet, and the chosen action returns through onItemSelected to
 * either send a study command to the device or edit the task. A local broadcast about task-list
 * changes reloads both the day and the month.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.controller.growth_plan.HabitDetail;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarDate;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarSwipeRefreshLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.views.cardview.CardViewFixed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements BottomListDialog.ItemClickListener so the sheet built in the schedule click handler
 * can report the chosen action back to this activity.
 */
public class GrowthPlanAllClassActivity extends BaseActivity
        implements BottomListDialog.ItemClickListener {

    /**
     * Action codes carried by bottom-sheet items and switched on in onItemSelected; they only need
     * to differ from each other.
     */
    private static final int ACTION_START_STUDY = 0;
    private static final int ACTION_EDIT = 1;

    /**
     * Today's date as yyyy-MM-dd, set once in onCreate. It is compared as a string with selected
     * and schedule dates, which works because both use the same fixed-width zero-padded format, so
     * lexical order equals date order.
     */
    private String today;

    /**
     * Column passed in by the launching intent; may be null, in which case the not-yet-read branch
     * of onAddTaskClicked returns without doing anything.
     */
    private Column contentColumn;

    private CalendarSwipeRefreshLayout swipeRefreshLayout;
    private CalendarLayout calendarLayout;
    private TextView dateText;
    private CalendarView calendarView;
    private ConstraintLayout listLayout;
    private ImageView finishedImage;
    private CardViewFixed emptyCard;
    private ImageView addImage;
    private ImageView emptyImage;
    private TextView emptyText;
    private RecyclerView scheduleList;

    /**
     * Selected day in yyyy-MM-dd form, null until onDaySelected first runs; refreshTaskViews
     * returns early while it is empty.
     */
    private String selectedDate;
    /**
     * 1-based year and month of the last month whose completed days were requested. Both start at
     * 0, so the first selected day always differs and triggers loadCurrentMonth.
     */
    private int year;
    private int month;
    /**
     * Days with completed schedules for the loaded month. loadTasksInRange replaces the whole
     * list, and the calendar's onScheduleFinished callback scans it.
     */
    private ArrayList<HabitDetail> finishedDays =
            new ArrayList<>();
    private ScheduleAdapter adapter;

    /**
     * Registered in onCreate and removed in onDestroy, so task changes made on other screens while
     * this one stays open are picked up.
     */
    private BroadcastReceiver taskChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "BROADCAST_ACTION_GROWTH_PLAN_TASK_LIST_CHANGED":
                    // Both the selected day's list and the month's completion marks are refreshed,
                    // since a task change can affect either.
                    loadTasksOfDate(selectedDate);
                    loadCurrentMonth();
                    break;

                default:
                    break;
            }
        }
    };

    private void loadCurrentMonth() {
        // Starts from the current time and overwrites year, month and day, so only the date fields
        // matter in the formatted strings.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // month holds the 1-based value from CalendarDate while Calendar.MONTH is 0-based; for
        // example, month 3 sets index 2.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 of the selected month, formatted in the same yyyy-MM-dd form used for selectedDate
        // and the request bounds.
        String startDate = DateUtils.format(cal.getTime(), "yyyy-MM-dd");
        cal.set(Calendar.DAY_OF_MONTH, cal.getMaximum(Calendar.DAY_OF_MONTH));
        String endDate = DateUtils.format(cal.getTime(), "yyyy-MM-dd");
        loadTasksInRange(startDate, endDate);
    }

    /**
     * Renders the list area for selectedDate purely from the controller's cache, so the schedule
     * for that date must already be loaded; the loaders call this on success.
     */
    private void refreshTaskViews() {
        if (TextUtils.isEmpty(selectedDate)) {
            return;
        }
        ArrayList<ScheduleDetail> scheduleList =
                AppManager
                        .getInstance()
                        .getGrowthPlanController()
                        .getCachedSchedule(selectedDate);
        // A null cache and an empty cache are handled alike: the empty card shows and both the
        // list and the all-done badge are hidden.
        if (scheduleList == null || scheduleList.size() == 0) {
            this.emptyCard.setVisibility(View.VISIBLE);
            this.scheduleList.setVisibility(View.GONE);
            this.finishedImage.setVisibility(View.INVISIBLE);

            // The hint wording depends on whether the user has any normal tasks at all: none gives
            // the no-task hint, some gives the no-class-today hint.
            ArrayList<GrowthPlanTask> taskList = AppManager
                    .getInstance()
                    .getGrowthPlanController()
                    .getNormalTasks();
            if (taskList == null || taskList.size() == 0) {
                // Past dates get the before-today hint with no add icon and a non-clickable card,
                // so onAddTaskClicked cannot be reached for them; today and later dates allow
                // adding.
                if (selectedDate.compareTo(today) < 0) {
                    this.emptyText.setText(R.string.no_class_today_hint_before_today);
                    this.addImage.setVisibility(View.GONE);
                    this.emptyCard.setClickable(false);
                } else {
                    this.emptyText.setText(R.string.growth_plan_no_task_hint);
                    this.addImage.setVisibility(View.VISIBLE);
                    this.emptyCard.setClickable(true);
                }
            } else {
                if (selectedDate.compareTo(today) < 0) {
                    this.emptyText.setText(R.string.no_class_today_hint_before_today);
                    this.addImage.setVisibility(View.GONE);
                    this.emptyCard.setClickable(false);
                } else {
                    this.emptyText.setText(R.string.no_class_today_hint);
                    this.addImage.setVisibility(View.VISIBLE);
                    this.emptyCard.setClickable(true);
                }
            }
        } else {
            // The all-done badge shows only when every schedule of the day is completed; the loop
            // stops at the first incomplete one and hides it.
            boolean finished = true;
            for (ScheduleDetail scheduleDetail : scheduleList) {
                if (!scheduleDetail.isCompleted()) {
                    finished = false;
                    break;
                }
            }
            this.finishedImage.setVisibility(finished ? View.VISIBLE : View.GONE);
            this.emptyCard.setVisibility(View.GONE);
            this.scheduleList.setVisibility(View.VISIBLE);
            // The adapter is given the date as well, so its click callback can tell past, today
            // and future schedules apart.
            this.adapter.setSchedule(selectedDate, scheduleList);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests completed-day records between the two yyyy-MM-dd bounds. On success the "list"
     * extra replaces finishedDays, and the calendar is invalidated so onScheduleFinished runs
     * again for each visible day.
     */
    private void loadTasksInRange(String startDate, String endDate) {
        final GrowthPlanRequest growthRequest =
                new GrowthPlanRequest();
        growthRequest.bindToActivity(this,
                new PendingTask() {

            @Override
            public void doWork() {
                // The Getting state shows the loading indicator; a finished request hides it and
                // also ends any running pull-to-refresh.
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthRequest.isFinished()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    hideLoading();
                    // A retryCount of 0 counts as success. Any other value is passed to
                    // showHintDialog to choose the message, and finishedDays keeps its previous
                    // contents.
                    if (growthRequest.retryCount == 0) {
                        finishedDays =
                                (ArrayList<HabitDetail>) growthRequest
                                        .extras
                                        .get("list");
                        calendarView.invalidate();
                    } else {
                        DialogUtil.showHintDialog(
                                GrowthPlanAllClassActivity.this,
                                growthRequest.retryCount);
                    }
                }
            }
        });
        AppManager
                .getInstance()
                .getGrowthPlanController()
                .getTaskCompleteScheduleListV2(growthRequest, startDate, endDate);
    }

    /**
     * Loads one day's schedule through the controller. The success path calls refreshTaskViews,
     * which draws selectedDate rather than the date argument, so if another day was picked
     * meanwhile, the newer selection is what gets drawn.
     */
    private void loadTasksOfDate(String date) {
        final GrowthPlanRequest growthRequest =
                new GrowthPlanRequest();
        growthRequest.bindToActivity(this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (growthRequest.isFinished()) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            hideLoading();
                            if (growthRequest.retryCount == 0) {
                                refreshTaskViews();
                            } else {
                                DialogUtil.showHintDialog(
                                        GrowthPlanAllClassActivity.this,
                                        growthRequest.retryCount);
                            }
                        }
                    }
                });
        AppManager
                .getInstance()
                .getGrowthPlanController()
                .getTaskScheduleByDate(growthRequest, date);
    }

    /**
     * Requests the task record list first. Once that succeeds, it looks in getNormalTasks for the
     * task whose id equals the schedule's taskId and opens GrowthPlanSetActivity with that task.
     */
    private void openEditTask(final ScheduleDetail schedule) {
        final GrowthPlanRequest growthRequest =
                new GrowthPlanRequest();
        growthRequest.bindToActivity(this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        if (growthRequest.state ==
                                OurRequest.ResRequestState.Getting) {
                            showLoading();
                        }
                        if (growthRequest.isFinished()) {
                            hideLoading();
                            if (growthRequest.retryCount == 0) {
                                if (schedule != null) {
                                    // Copies the controller's list before searching; the loop
                                    // stops at the first task whose id matches.
                                    ArrayList<GrowthPlanTask> taskList =
                                            new ArrayList<>();
                                    taskList.addAll(
                                            AppManager
                                                    .getInstance()
                                                    .getGrowthPlanController()
                                                    .getNormalTasks());
                                    boolean found = false;
                                    if (taskList.size() > 0) {
                                        for (GrowthPlanTask growthTask : taskList) {
                                            if (TextUtils.equals(
                                                    growthTask.getId(),
                                                    schedule.getTaskId())) {
                                                Intent intent = new Intent(
                                                        GrowthPlanAllClassActivity.this,
                                                        GrowthPlanSetActivity.class);
                                                intent.putExtra(
                                                        "INTENT_KEY_GROWTH_PLAN_TASK_INFO",
                                                        growthTask);
                                                startActivity(intent);

                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    // No matching normal task means no edit screen opens. Type 1
                                    // gets the class wording and every other type gets the plan
                                    // wording.
                                    if (!found) {
                                        int messageId;
                                        if (schedule.getType() == 1) {
                                            messageId =
                                                    R.string.class_completed_can_not_edit;
                                        } else {
                                            messageId =
                                                    R.string.plan_completed_can_not_edit;
                                        }
                                        DialogUtil.showMessage(
                                                GrowthPlanAllClassActivity.this,
                                                getString(messageId));
                                    }
                                }
                            } else {
                                DialogUtil.showHintDialog(
                                        GrowthPlanAllClassActivity.this,
                                        growthRequest.retryCount);
                            }
                        }
                    }
                });
        AppManager
                .getInstance()
                .getGrowthPlanController()
                .getTaskRecordList(growthRequest);
    }

    /**
     * Sends the schedule to the device as a study command. On success nothing is shown unless the
     * device reports Wi-Fi off, which shows an error dialog with the Wi-Fi hint; a nonzero
     * retryCount shows the usual hint dialog.
     */
    private void sendStudyTask(final ScheduleDetail schedule) {
        final BaseApiRequest baseRequest =
                new BaseApiRequest();
        baseRequest.bindToActivity(this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        if (baseRequest.state ==
                                OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (baseRequest.isFinished()) {
                            hideLoading();
                            if (baseRequest.retryCount == 0
                                    && !(AppManager
                                    .getInstance()
                                    .getDeviceController()
                                    .getDeviceState().isWifiOn())) {
                                DialogUtil.showErrorDialog(
                                        GrowthPlanAllClassActivity.this,
                                        baseRequest.retryCount,
                                        getString(R.string.device_wifi_unconnected_hint));
                            } else if (baseRequest.retryCount != 0) {
                                DialogUtil.showHintDialog(
                                        GrowthPlanAllClassActivity.this,
                                        baseRequest.retryCount);
                            }
                        }
                    }
                });
        AppManager
                .getInstance()
                .getGrowthPlanController()
                .sendScheduleMessage(baseRequest, schedule);
    }

    /**
     * 取消监听任务列表变化的广播
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(taskChangedReceiver);
    }

    /**
     * Wires up the toolbar, pull-to-refresh, calendar callbacks, empty card and schedule list.
     * onSkinChanged uses these fields, so onCreate calls it only after this method.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.all_class);
        setToolbarEndAction(v -> GrowthPlanAllClassActivity.this.onHistoryClicked(v), R.string.study_history);

        swipeRefreshLayout =
                findViewById(R.id.swipe_refresh_layout);
        calendarLayout =
                findViewById(R.id.calendarLayout);
        swipeRefreshLayout.setCalendarLayout(calendarLayout);
        // Pulling reloads only the selected day; month completion marks are refreshed only by
        // switching months or by the broadcast.
        swipeRefreshLayout.setOnRefreshListener(
                () -> reloadSelectedDay()
        );

        dateText = findViewById(R.id.tv_date);

        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnDaySelectedListener(
                new CalendarView.
                        OnDaySelectedListener() {

                    @Override
                    public void onDaySelected(CalendarDate calendarDate) {
                        // The remind_time string is formatted with the month and then the day as
                        // its two arguments.
                        dateText
                                .setText(
                                        String
                                                .format(
                                                        getString
                                                                (R.string
                                                                        .remind_time),
                                                        calendarDate.getMonth(),
                                                        calendarDate.getDay()));
                        // Month and day are zero-padded so the key matches the cache keys and
                        // compares correctly with today; for example, month 3 and day 7 become
                        // "03" and "07".
                        selectedDate =
                                calendarDate.getYear()
                                        + "-"
                                        + String.format("%02d",
                                        calendarDate.getMonth())
                                        + "-"
                                        + String.format("%02d",
                                        calendarDate.getDay());
                        ArrayList<ScheduleDetail> scheduleList =
                                AppManager
                                        .getInstance()
                                        .getGrowthPlanController()
                                        .getCachedSchedule(selectedDate);
                        // A non-empty cached schedule is drawn at once without a request. An empty
                        // cache triggers a load, so a day that truly has no schedule is requested
                        // again each time it is selected.
                        if (scheduleList == null ||
                                scheduleList.size() == 0) {
                            loadTasksOfDate(selectedDate);
                        } else {
                            refreshTaskViews();
                        }
                        // Completion marks are fetched again only when the selected day falls in a
                        // different year or month than the last request.
                        if (year != calendarDate.getYear() ||
                                month != calendarDate.getMonth()) {
                            year = calendarDate.getYear();
                            month = calendarDate.getMonth();
                            loadCurrentMonth();
                        }
                    }
                });

        calendarView
                .setOnScheduleFinishedInterface(new CalendarView.OnScheduleFinishedInterface() {

            @Override
            public boolean onScheduleFinished(CalendarDate calendarDate) {
                // Called by the calendar for a day to decide whether to mark it finished. It
                // builds the same yyyy-MM-dd key, scans finishedDays linearly for a matching
                // detail date, and returns false for a null or empty list.
                if (finishedDays != null &&
                        finishedDays.size() > 0) {
                    String checkDate = calendarDate.getYear() + "-" +
                            String.format("%02d", calendarDate.getMonth()) + "-" +
                            String.format("%02d", calendarDate.getDay());
                    for (HabitDetail habitDetail : finishedDays
                    ) {
                        if (TextUtils.equals(checkDate, habitDetail.getDetailDate())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        listLayout = findViewById(R.id.cl_list);

        finishedImage = findViewById(R.id.iv_schedule_finished);
        emptyCard = findViewById(R.id.cvf_empty);
        emptyCard
                .setOnClickListener(v -> GrowthPlanAllClassActivity.this.onAddTaskClicked(v));
        addImage = findViewById(R.id.iv_add);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        scheduleList =
                findViewById(R.id.rv_schedule);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // relayout of itself on updates.
        scheduleList.setHasFixedSize(true);
        scheduleList.setLayoutManager(
                new LinearLayoutManager(this));
        scheduleList
                .addItemDecoration(
                        new RecyclerViewListDecoration.DecorationBuilder(this)
                                .setRenderer(new RecyclerViewListDecoration.DividerDecoration(this,
                                        R.dimen.size_20, R.dimen.size_20))
                                .build());

        (adapter = new ScheduleAdapter(new ScheduleAdapter.OnScheduleClickListener() {

            @Override
            public void onScheduleClick(
                    Context context,
                    ScheduleDetail scheduleDetail,
                    String scheduleDate) {
                // Past schedules are read-only, so tapping them opens nothing.
                if (scheduleDate.compareTo(today) < 0) {
                    return;
                }
                ArrayList<BottomListDialog.Item> itemList =
                        new ArrayList<>();
                ArrayList<String> marginActionNames =
                        new ArrayList<>();
                // Types 5 and 6 offer only plan editing. Type 1 offers class editing, plus
                // starting study when the date is today. Any other type leaves the item list
                // empty, and the sheet is still shown with the title.
                switch (scheduleDetail.getType()) {
                    case 5:
                    case 6:
                        itemList.add(
                                new BottomListDialog.Item(
                                        ACTION_EDIT,
                                        "ic_edit_modify",
                                        getString(R.string.edit_plan),
                                        scheduleDetail));
                        break;

                    case 1:
                        if (scheduleDate.compareTo(today) == 0) {
                            itemList.add(
                                    new BottomListDialog.Item(
                                            ACTION_START_STUDY,
                                            "ic_edit_study",
                                            getString(R.string.start_learn),
                                            scheduleDetail));
                        }
                        itemList.add(
                                new BottomListDialog.Item(
                                        ACTION_EDIT,
                                        "ic_edit_modify",
                                        getString(R.string.edit_class),
                                        scheduleDetail));
                        break;

                    default:
                        break;
                }

                // Each item carries its ScheduleDetail, which arrives as the Parcelable in
                // onItemSelected together with the action code.
                BottomListDialog.buildAndShow(
                        GrowthPlanAllClassActivity.
                                this.getSupportFragmentManager(),
                        scheduleDetail.getTitle(),
                        itemList,
                        true);
            }
        })).setColumn(contentColumn);
        scheduleList.setAdapter(adapter);
    }

    private void onHistoryClicked(View v) {
        CommonUtils.trackEvent("click_r2_task_history");
        Intent intent = new Intent(this, GrowthPlanStudyHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Pull-to-refresh handler; it depends on selectedDate already being set by a day selection.
     */
    private void reloadSelectedDay() {
        loadTasksOfDate(selectedDate);
    }

    /**
     * 注册监听任务列表变化的广播
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_GROWTH_PLAN_TASK_LIST_CHANGED");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(taskChangedReceiver, filter);
    }

    /**
     * If the task_r2_read feature is enabled for the current device, the add screen opens
     * directly. Otherwise the column introduction opens with the column id and title, and nothing
     * happens when no column was passed in.
     */
    private void onAddTaskClicked(View v) {
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("task_r2_read",
                AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            CommonUtils.trackEvent("click_r2_task_all_add");
            Intent intent = new Intent(v.getContext(), GrowthPlanAddActivity.class);
            v.getContext().startActivity(intent);
        } else {
            if (contentColumn == null) {
                return;
            }
            // Not read yet: open the column introduction first
            Context context = v.getContext();
            Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
            intent.putExtra("start_activity", GrowthPlanAllClassActivity.class);
            intent.putExtra("column_id", contentColumn.getColumnId());
            intent.putExtra("column_title", contentColumn.getColumnName());
            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", true);
            context.startActivity(intent);
        }
    }

    /**
     * Positive button of the warning dialog: it only dismisses, so no command is sent.
     */
    private static void onContinueStudyClicked(
            DialogInterface dialogInterface,
            int i) {
        dialogInterface.dismiss();
    }

    /**
     * Negative button of the warning dialog: it dismisses the dialog and then sends the study
     * command.
     */
    private void onConfirmCommandClicked(
            final ScheduleDetail schedule,
            DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        sendStudyTask(schedule);
    }

    @Override
    public void onItemSelected(int action, Parcelable item) {
        // The cast holds for items built in the schedule click handler, because each of them
        // carries a ScheduleDetail.
        ScheduleDetail schedule = (ScheduleDetail) item;
        switch (action) {
            case ACTION_START_STUDY:
                DeviceStateController deviceState =
                        AppManager
                                .getInstance()
                                .getDeviceController()
                                .getDeviceState();
                // When the device has Wi-Fi on and is running a study plan, a dialog warns that
                // the command may leave the plan incomplete. Otherwise the command is sent
                // straight away.
                if (deviceState.isWifiOn() && deviceState.isStudyPlan()) {
                    if (!isActivityAlive()) {
                        new ConfirmDialog.ConfirmDialogBuilder(this)
                                .setTitleRes(R.string.hint)
                                .setMessageRes(R.string.this_command_may_cause_study_plan_not_complete_during_playing_study_plan)
                                .setPositiveButton(
                                        R.string.continue_study,
                                        (dialogInterface, i) -> onContinueStudyClicked(dialogInterface, i))
                                .setNegativeButton(
                                        R.string.confirm_command,
                                        (dialogInterface, i) -> onConfirmCommandClicked(schedule, dialogInterface, i))
                                .show();
                    }
                } else {
                    sendStudyTask(schedule);
                }
                break;

            case ACTION_EDIT:
                // Editing first refreshes the task records, and only then decides whether an edit
                // screen can open.
                openEditTask(schedule);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan_all_class);
        // today must be set before initViews, since the click handler and refreshTaskViews compare
        // dates against it.
        today = DateUtils.format(new Date(), "yyyy-MM-dd");
        // Read before initViews because the adapter is given the column when it is built.
        contentColumn = getIntent().getParcelableExtra("INTENT_KEY_COLUMN");
        registerSkinReceiver();
        initViews();
        // Applies theme colors and images once the views exist.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Re-applies named theme colors and images to the views found in initViews; the calendar
        // restyles itself through applyTheme.
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_1");
        calendarView.applyTheme();

        ViewStyles
                .viewBuilder(findViewById(R.id.bg_corner))
                .setBorderBackground(
                        Color.WHITE,
                        R.dimen.size_20,
                        true,
                        true,
                        false,
                        false,
                        R.dimen.size_1,
                        0);

        ViewStyles.setTextColorStyle(dateText, "text_color_5");
        ViewStyles.setImageFromResource(this, finishedImage, "ic_task_today_complete");
        ViewStyles.setImageFromResource(this, addImage, "ic_task_default_plus");
        ViewStyles.setImageFromResource(this, emptyImage, "ic_task_timetable_default");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
        }
}
