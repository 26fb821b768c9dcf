/*
 * Shows the schedule tasks that fall on the day picked in a calendar, with controls to add, edit,
 * delete and switch tasks on or off. Loading runs as a chain of three requests: device state, then
 * a task check, then the schedule list. Each step starts only when the previous one finishes with
 * a retryCount of zero. The list goes into an activity-scoped ScheduleTaskViewModel, whose
 * observer copies it into taskList. refreshTaskList filters taskList by the selected date fields,
 * sorts the result by start time and hands it to the inner Adapter, which marks rows that cannot
 * run and explains why. isLoading holds back redraws until the chain ends, and delete or toggle
 * results are applied to the view model rather than to rows directly.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleConfig;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem2;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleTaskViewModel;
import com.telbetia.sr.mobile.controller.childwatch.SchedulePlan;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.FragmentMineScheduleBinding;
import com.telbetia.sr.mobile.databinding.ItemMobileScheduleAddBinding;
import com.telbetia.sr.mobile.databinding.ItemMobileScheduleInfoBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.BottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarDate;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Views are bound in onCreateView and released in onDestroyView, so binding is only usable between
 * the two; onSkinChanged checks getView() for that reason.
 */
public class MineScheduleFragment extends BaseFragment {

    private static final int DAYS_PER_WEEK = 7;
    private static final int DAYS_PER_MONTH = 30;

    private FragmentMineScheduleBinding binding;

    private Adapter adapter;
    private int displayDays = DAYS_PER_WEEK;

    /**
     * Selected date, with the month counted 1 to 12 as onCreateView fills it from Calendar.MONTH +
     * 1; compared field by field against task dates in refreshTaskList and against today in
     * getSelectedDayState.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Index into ScheduleItem2.WEEK_FLAGS used to match repeating tasks; onCreateView sets it from
     * DAY_OF_WEEK - 1, so Sunday gives 0 and Saturday gives 6.
     */
    private int selectedWeekDay;

    /**
     * True when the device's bound owner id equals the user's parent id; only then does
     * observeData also listen to the controller's update LiveData.
     */
    private boolean isOwnSchedule;
    /**
     * Set while the refreshData request chain runs; refreshTaskList returns early while it is
     * true, so the list is not redrawn halfway through loading.
     */
    private boolean isLoading = false;

    private ScheduleTaskViewModel viewModel;
    /**
     * Full, unfiltered task list last delivered by the view model; refreshTaskList derives the
     * chosen day's rows from it on every redraw.
     */
    private final ArrayList<ScheduleItem2> taskList = new ArrayList<>();

    private String lookupName(String id) {
        return AppManager.getInstance().getCwController().getSubUserNickname(id);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // The getView() check stops the skin pass before onCreateView has run or after
        // onDestroyView has nulled binding.
        if (getView() == null) {
            return;
        }

        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout).applyColorScheme();

        // The root background follows the same rule as refreshTaskList: the theme colour color_1
        // while the task content is visible, white while the no-schedule view shows.
        binding.rootContainer.setBackgroundColor(
                binding.flContent.getVisibility() == View.VISIBLE ? AppManager.getInstance().getDataManager().getColor("color_1") : Color.WHITE
        );
        binding.calendarView.applyTheme();
        ViewStyles.viewBuilder(binding.bgCorner).setBorderBackground(
                Color.WHITE, R.dimen.size_20, true, true, false, false, R.dimen.size_1, 0
        );
        ViewStyles.setTextColorStyle(binding.tvDate, "text_color_3");
        ViewStyles.imageBuilder(binding.ivAdd).loadImage("ic_task_default_plus");
        ViewStyles.imageBuilder(binding.ivEmpty).loadImage("ic_cw_task_timetable_default");
        ViewStyles.textBuilder(binding.tvEmpty).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.ivNoSchedule).loadImage("ic_cw_schedule_remind_default");
        ViewStyles.textBuilder(binding.tvNoSchedule).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvAdd)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5);
    }

    // Returns 1 for today, 2 for a later day and -1 for an earlier day.
    private int getSelectedDayState() {
        // Example: if today is day 10 of month 3 and the selection is day 9 of month 4 in the same
        // year, the month test decides and the result is 2.
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        // Made 1-based so it compares directly with selectedMonth.
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        if (todayYear == selectedYear && todayMonth == selectedMonth && todayDay == selectedDay) {
            return 1;
        }

        if (selectedYear > todayYear
                || (selectedYear == todayYear && selectedMonth > todayMonth)
                || (selectedYear == todayYear && selectedMonth == todayMonth && selectedDay > todayDay)) {
            return 2;
        }

        return -1;
    }

    /**
     * Observer for the view model's task list: replaces the stored list wholesale, then redraws
     * for the selected day.
     */
    private void onTasksLoaded(ArrayList<ScheduleItem2> newTasks) {
        taskList.clear();
        taskList.addAll(newTasks);
        refreshTaskList();
    }

    /**
     * Observer for the controller's update LiveData; it redraws from taskList as it currently
     * stands.
     */
    private void onTaskDataChanged(ArrayList<ScheduleItem2> latestTasks) {
        refreshTaskList();
    }

    /**
     * Calendar callback: stores the picked day, retitles the header with either the today string
     * or a month and day string, then refilters the list for the new day.
     */
    private void onDaySelected(CalendarDate date) {
        selectedYear = date.getYear();
        selectedMonth = date.getMonth();
        selectedDay = date.getDay();
        // This value indexes WEEK_FLAGS in refreshTaskList, so it has to stay within that array's
        // range.
        selectedWeekDay = date.getLunarDay();

        if (getSelectedDayState() == 1) {
            binding.tvDate.setText(String.format(getString(R.string.task_of_x), getString(R.string.today_1)));
        } else {
            // remind_time is filled with month then day, and the result is inserted into
            // task_of_x.
            String displayDate = String.format(getString(R.string.remind_time), date.getMonth(), date.getDay());
            binding.tvDate.setText(String.format(getString(R.string.task_of_x), displayDate));
        }

        refreshTaskList();
    }

    /**
     * The empty view and the add text both open the same guide screen.
     */
    private void onEmptyViewClick(View v) {
        startActivity(new Intent(getActivity(), MobileScheduleGuideActivity.class));
    }

    private void onGuideClick(View v) {
        startActivity(new Intent(getActivity(), MobileScheduleGuideActivity.class));
    }

    private void onDeleteTask(ScheduleItem2 task, View v) {
        deleteTask(task.getScheduleId());
    }

    /**
     * Opens the editor with the task under the "parcelable" extra and false under the "boolean"
     * extra.
     */
    private void onEditTask(ScheduleItem2 task, View v) {
        Intent intent = new Intent(getActivity(), CreateOrEditMobileScheduleActivity.class);
        intent.putExtra("parcelable", task);
        intent.putExtra("boolean", false);
        startActivity(intent);
    }

    /**
     * Orders tasks ascending by start time, so an 08:00 task sorts before a 09:30 one.
     */
    private static int compareByTime(ScheduleItem2 o1, ScheduleItem2 o2) {
        return o1.getStartTimeDate().compareTo(o2.getStartTimeDate());
    }

    /**
     * Creates the fragment with an empty arguments bundle; this class reads no arguments back.
     */
    public static MineScheduleFragment newInstance() {
        MineScheduleFragment fragment = new MineScheduleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a list dialog with delete and edit actions for one task; both the more button of
     * active rows and the menu button of inactive rows reach it.
     */
    private void showTaskMenu(Context context, ScheduleItem2 task) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> items = new ArrayList<>();
        items.add(new ListDialog.SimpleAdapter.ActionItem(
                getString(R.string.delete_task),
                v -> onDeleteTask(task, v)
        ));
        items.add(new ListDialog.SimpleAdapter.ActionItem(
                getString(R.string.edit_task),
                v -> onEditTask(task, v)
        ));

        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(items))
                .show();
    }

    /**
     * Rebuilds the visible list for the selected day from taskList; the whole method is skipped
     * while isLoading is set.
     */
    private void refreshTaskList() {
        if (isLoading) {
            return;
        }

        // With no tasks at all, the no-schedule view replaces the content and the adapter is left
        // untouched.
        if (taskList.isEmpty()) {
            binding.clNoSchedule.setVisibility(View.VISIBLE);
            binding.flContent.setVisibility(View.GONE);
            binding.rootContainer.setBackgroundColor(Color.WHITE);
            return;
        }

        binding.clNoSchedule.setVisibility(View.GONE);
        binding.flContent.setVisibility(View.VISIBLE);
        binding.rootContainer.setBackgroundColor(AppManager.getInstance().getDataManager().getColor("color_1"));

        // A weekMask of zero marks a one-off task, matched by its schedule date; any other mask is
        // a repeating task, tested against the selected weekday's flag.
        ArrayList<ScheduleItem2> todayTasks = new ArrayList<>();
        for (ScheduleItem2 task : taskList) {
            int weekMask = task.getWeekMask();
            if (weekMask == 0) {
                Date scheduleDate = task.getScheduleDate();
                // A one-off task without a date cannot match any day and is dropped.
                if (scheduleDate == null) {
                    continue;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(scheduleDate);
                int year = calendar.get(Calendar.YEAR);
                // Task date parts get the same 1-based month as the selected fields before
                // comparing.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                if (selectedYear == year && selectedMonth == month && selectedDay == day) {
                    todayTasks.add(task);
                }
                continue;
            }

            // Example: with Monday selected (index 1), a repeating task is kept only if hasFlag
            // reports WEEK_FLAGS[1].
            if (task.hasFlag(ScheduleItem2.WEEK_FLAGS[selectedWeekDay])) {
                todayTasks.add(task);
            }
        }

        Collections.sort(todayTasks, (o1, o2) -> compareByTime(o1, o2));

        // No match for the day: past days get a plain hint with no add icon and no click, while
        // today and later days show the add icon and let the empty view open the guide.
        if (todayTasks.isEmpty()) {
            binding.cvfEmpty.setVisibility(View.VISIBLE);
            binding.rvSchedule.setVisibility(View.GONE);
            if (getSelectedDayState() < 0) {
                binding.tvEmpty.setText(R.string.no_schedule_task_today_hint_before_today);
                binding.ivAdd.setVisibility(View.GONE);
                binding.cvfEmpty.setClickable(false);
            } else {
                binding.tvEmpty.setText(R.string.no_schedule_task_today_hint);
                binding.ivAdd.setVisibility(View.VISIBLE);
                binding.cvfEmpty.setClickable(true);
            }
        } else {
            binding.cvfEmpty.setVisibility(View.GONE);
            binding.rvSchedule.setVisibility(View.VISIBLE);
            // adapter is created in initViews before any data can arrive, and this branch only
            // ever passes it a non-empty list.
            if (adapter != null) {
                adapter.setTasks(todayTasks);
            }
        }
    }

    private void initViews() {
        // Links the refresh layout to the calendar layout; pulling to refresh restarts the full
        // refreshData chain.
        binding.swipeRefreshLayout.setCalendarLayout(binding.calendarLayout);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        Calendar calendar = Calendar.getInstance();
        binding.calendarView.setMinDate(calendar);
        binding.calendarView.reload();
        binding.calendarView.setOnDaySelectedListener(this::onDaySelected);
        // Opens the guide; refreshTaskList turns this view's clickability off for past days.
        binding.cvfEmpty.setOnClickListener(this::onEmptyViewClick);

        binding.rvSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvSchedule.addItemDecoration(new BottomMarginDecoration(getContext(), R.dimen.size_20));
        adapter = new Adapter();
        binding.rvSchedule.setAdapter(adapter);

        binding.tvAdd.setOnClickListener(this::onGuideClick);
    }

    /**
     * First step of the load chain: requests device state and, on a zero retryCount, moves on to
     * fetchTaskSummary; otherwise it ends loading, redraws the old list and shows a hint dialog
     * with the retry count.
     */
    private void refreshData() {
        isLoading = true;
        BaseApiRequest baseApiRequest = new BaseApiRequest();
        baseApiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Each request callback in this class reacts to state the same way: Getting shows
                // the loading indicator, and a finished request stops any pull-to-refresh spinner
                // and hides the indicator before the result is used.
                if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseApiRequest.isFinished()) {
                    if (binding.swipeRefreshLayout.isRefreshing()) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                    hideLoading();
                    if (baseApiRequest.retryCount == 0) {
                        fetchTaskSummary();
                    } else {
                        isLoading = false;
                        refreshTaskList();
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), baseApiRequest.retryCount);
                    }
                }
            }
        });

        // The device state request is sent with an empty parameter list.
        ArrayList<String> params = new ArrayList<>();
        AppManager.getInstance().getDeviceController().requestDeviceState(baseApiRequest, params);
    }

    /**
     * Second step: the task check request; success continues to fetchTaskList, and failure ends
     * the chain the same way refreshData does.
     */
    private void fetchTaskSummary() {
        AuthenticatedRequest baseApiRequest = new AuthenticatedRequest();
        baseApiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseApiRequest.isFinished()) {
                    if (binding.swipeRefreshLayout.isRefreshing()) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                    hideLoading();
                    if (baseApiRequest.retryCount == 0) {
                        fetchTaskList();
                    } else {
                        isLoading = false;
                        refreshTaskList();
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), baseApiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().checkTask(baseApiRequest);
    }

    /**
     * Last step of the chain; loading ends here whether or not the request succeeded.
     */
    private void fetchTaskList() {
        AuthenticatedRequest authRequest = new AuthenticatedRequest();
        authRequest.bindToFragment(this, new PendingTask() {
            @SuppressWarnings("unchecked")
            @Override
            public void doWork() {
                if (authRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (authRequest.isFinished()) {
                    if (binding.swipeRefreshLayout.isRefreshing()) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                    hideLoading();
                    // Cleared before the list reaches the view model so that the observer's
                    // refreshTaskList call is not skipped.
                    isLoading = false;
                    if (authRequest.retryCount == 0) {
                        // The response list is read from extras under "RESP_MAP_KEY_LIST"; the
                        // annotation above covers this unchecked cast.
                        ArrayList<ScheduleItem2> taskList = (ArrayList<ScheduleItem2>) authRequest.extras.get("RESP_MAP_KEY_LIST");
                        viewModel.setTasks(taskList);
                    } else {
                        refreshTaskList();
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), authRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().requestScheduleList(authRequest);
    }

    /**
     * Deletes one schedule on the server and removes it from the view model only after a zero
     * retryCount; on failure the list stays as it is and a hint dialog shows. isLoading and the
     * refresh spinner are not touched.
     */
    private void deleteTask(long scheduleId) {
        AuthenticatedRequest authRequest = new AuthenticatedRequest();
        authRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (authRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (authRequest.isFinished()) {
                    hideLoading();
                    if (authRequest.retryCount == 0) {
                        viewModel.removeTask(scheduleId);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), authRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().deleteSchedule(authRequest, scheduleId);
    }

    /**
     * Sends the new on/off state; nothing here changes the switch itself, and the view model
     * records the new state only after success.
     */
    private void updateTaskEnabled(boolean enabled, long scheduleId) {
        AuthenticatedRequest authRequest = new AuthenticatedRequest();
        authRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (authRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (authRequest.isFinished()) {
                    hideLoading();
                    if (authRequest.retryCount == 0) {
                        viewModel.setTaskState(scheduleId, enabled);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), authRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().changeScheduleStatus(authRequest, enabled, scheduleId);
    }

    /**
     * Both observers are tied to the view lifecycle owner so they stop with the view; the task
     * list observer is always registered, the update observer only for the device's owner.
     */
    private void observeData() {
        viewModel.getTasks().observe(getViewLifecycleOwner(), this::onTasksLoaded);

        if (isOwnSchedule) {
            AppManager.getInstance().getCwController().getUpdateLiveData().observe(getViewLifecycleOwner(), this::onTaskDataChanged);
        }
    }

    /**
     * Lists the day's tasks followed by one trailing add row; tasks stays null until the first
     * non-empty setTasks call, and while it is null no rows show, not even the add row.
     */
    public class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_INFO = 1;
        private static final int TYPE_ADD = 2;
        private ArrayList<ScheduleItem2> tasks;

        private void onItemMenuClick(ScheduleItem2 task, View view) {
            showTaskMenu(view.getContext(), task);
        }

        /**
         * The requested state is the inverse of the switch's selected state, which
         * onBindViewHolder sets from getOpenStatusValue() == 1; example: a task with status 1
         * shows selected, so a tap requests enabled = false.
         */
        private void onItemToggle(InfoViewHolder2 holder, ScheduleItem2 task, View view) {
            boolean enabled = !holder.binding.ivSwitch.isSelected();
            updateTaskEnabled(enabled, task.getScheduleId());
        }

        private void onItemMoreClick(ScheduleItem2 task, View view) {
            showTaskMenu(view.getContext(), task);
        }

        private void onAddItemClick(View view) {
            Intent intent = new Intent(view.getContext(), MobileScheduleGuideActivity.class);
            startActivity(intent);
        }

        public ArrayList<ScheduleItem2> getTasks() {
            return tasks;
        }

        @Override
        public int getItemCount() {
            // Example: three tasks give four rows, positions 0 to 2 for tasks and 3 for the add
            // row.
            return tasks == null ? 0 : tasks.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return TYPE_ADD;
            }

            return TYPE_INFO;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();

            if (holder instanceof InfoViewHolder2) {
                InfoViewHolder2 viewHolder = (InfoViewHolder2) holder;
                // Task rows sit at positions below the add row, so the adapter position indexes
                // tasks directly.
                ScheduleItem2 task = tasks.get(viewHolder.getAdapterPosition());

                viewHolder.binding.tvItemTime.setText(task.getStartTime());
                ViewStyles.imageBuilder(viewHolder.binding.ivItemIcon).loadImage(SchedulePlan.getScheduleIcon(task.getScheduleTypeValue()));
                viewHolder.binding.tvItemName.setText(task.getScheduleName());

                String personName = "";
                String placeName = "";
                boolean placeDeleted = false;

                // The config for the task's type decides whether person and location are shown and
                // whether they count when judging a row as inactive.
                ScheduleConfig scheduleConfig = AppManager.getInstance().getDeviceController().getScheduleConfigs().findScheduleByType(task.getScheduleTypeValue());
                // Type 15 tasks carry no place name and count as place-deleted whenever the device
                // work mode is not 4.
                if (scheduleConfig.getType() == 15) {
                    if (AppManager.getInstance().getDeviceController().getDeviceState().getWorkMode() != 4) {
                        placeName = "";
                        placeDeleted = true;
                    }
                } else {
                    // Location types: 1 looks up a device name by id and 2 a room name by position
                    // id, with an empty result counting as deleted only when the config shows a
                    // location; 3, 4 and 5 use fixed strings, where 4 counts as deleted when the
                    // work mode is not 4 and 5 when no device is selected.
                    if (task.getLocationTypeValue() == 1) {
                        int id = task.getLocationId();
                        placeName = RoomMapUtil.getDeviceNameById(id);
                        if (TextUtils.isEmpty(placeName) && scheduleConfig.isLocationShown()) {
                            placeDeleted = true;
                        }
                    } else if (task.getLocationTypeValue() == 2) {
                        String positionId = task.getPositionId();
                        placeName = RoomMapUtil.getRoomNameByPositionId(positionId);
                        if (TextUtils.isEmpty(placeName) && scheduleConfig.isLocationShown()) {
                            placeDeleted = true;
                        }
                    } else if (task.getLocationTypeValue() == 3) {
                        placeName = getString(R.string.stay_put);
                    } else if (task.getLocationTypeValue() == 4) {
                        placeName = getString(R.string.find_in_whole_house);
                        if (AppManager.getInstance().getDeviceController().getDeviceState().getWorkMode() != 4) {
                            placeDeleted = true;
                        }
                    } else if (task.getLocationTypeValue() == 5) {
                        placeName = getString(R.string.entrance_door);
                        if (!RoomMapUtil.hasSelectedDevice()) {
                            placeDeleted = true;
                        }
                    }
                }

                boolean mapDeleted = false;
                // A map version different from the device's marks the task as map-deleted, except
                // for a non-15 type with location type 3.
                if (AppManager.getInstance().getDeviceController().getDeviceState().getMapVersion() != task.getMapVersion()) {
                    if (scheduleConfig.getType() == 15
                            || task.getLocationTypeValue() != 3) {
                        mapDeleted = true;
                    }
                }

                UserProfile2 author = AppManager.getInstance().getCwController().findSubUser(task.getPersonId());
                if (author != null) {
                    personName = author.getNickname();
                }

                boolean personDeleted = false;
                // The task names a person id, but no sub user is found for it and the config shows
                // the family field.
                if (!TextUtils.isEmpty(task.getPersonId()) && author == null && scheduleConfig.isShowSeeFamily()) {
                    personDeleted = true;
                }

                boolean faceDeleted = false;
                // Set when the found user is verified but lacks primary access and the family
                // field is shown; it only adds a prefix or status line and never makes the row
                // inactive on its own.
                if (author != null && author.isVerified() && !author.hasPrimaryAccess() && scheduleConfig.isShowSeeFamily()) {
                    faceDeleted = true;
                }

                Date startTime = task.getStartTimeDate();
                Date endTime = task.getEndTimeDate();
                boolean notWorkingHours = AppManager.getInstance().getDeviceController().isRangeInNightMode(startTime, endTime);

                // Inactive row: name and person/location texts are marked selected for their state
                // colours, the switch and the person/location line are hidden, and the status line
                // lists the reasons.
                if (placeDeleted || mapDeleted || personDeleted || notWorkingHours) {
                    viewHolder.binding.ivMore.setOnClickListener(view -> onItemMenuClick(task, view));
                    viewHolder.binding.tvItemName.setSelected(true);
                    viewHolder.binding.tvItemPersonLocation.setSelected(true);
                    viewHolder.binding.tvItemStatus.setVisibility(View.VISIBLE);
                    StringBuilder reasonHint = new StringBuilder();

                    if (notWorkingHours) {
                        reasonHint.append(getString(R.string.inactive_schedule_hint_in_night_mode));
                        reasonHint.append("、");
                    }
                    // A map deletion replaces a place change in the reasons, so at most one of the
                    // two is listed.
                    if (mapDeleted) {
                        reasonHint.append(getString(R.string.inactive_schedule_hint_map_deleted));
                        reasonHint.append("、");
                    } else if (placeDeleted) {
                        reasonHint.append(getString(R.string.x_changed, getString(R.string.location)));
                        reasonHint.append("、");
                    }
                    if (personDeleted) {
                        reasonHint.append(getString(R.string.inactive_schedule_hint_person_deleted));
                        reasonHint.append("、");
                    }
                    // Every flag in the condition above appends a reason ending in 、, so the
                    // buffer is never empty here; example: night mode plus a deleted person builds
                    // "A、B、", trimmed to "A、B".
                    reasonHint.deleteCharAt(reasonHint.length() - 1);

                    String itemReason = getString(R.string.inactive_schedule_hint, reasonHint);
                    if (faceDeleted) {
                        itemReason = getString(R.string.face_unregistered) + "，" + itemReason;
                    }

                    viewHolder.binding.tvItemStatus.setText(itemReason);
                    viewHolder.binding.tvItemPersonLocation.setVisibility(View.GONE);
                    viewHolder.binding.ivSwitch.setVisibility(View.GONE);
                } else {
                    // Active row: texts return to their unselected state, and the status line
                    // shows only the face warning, if any.
                    viewHolder.binding.tvItemName.setSelected(false);
                    viewHolder.binding.tvItemPersonLocation.setSelected(false);

                    if (faceDeleted) {
                        viewHolder.binding.tvItemStatus.setVisibility(View.VISIBLE);
                        viewHolder.binding.tvItemStatus.setText(getString(R.string.face_unregistered));
                    } else {
                        viewHolder.binding.tvItemStatus.setVisibility(View.GONE);
                    }

                    // Hidden or empty fields are blanked so the join below works; example: person
                    // "P" and place "R" give "P，R", a person alone gives "P", and a place alone
                    // gives "R".
                    if (!scheduleConfig.isShowSeeFamily() || TextUtils.isEmpty(personName)) {
                        personName = "";
                    }
                    if (!scheduleConfig.isLocationShown() || TextUtils.isEmpty(placeName)) {
                        placeName = "";
                    }

                    String personLocation = personName;
                    if (!TextUtils.isEmpty(placeName)) {
                        if (!TextUtils.isEmpty(personLocation)) {
                            personLocation += "，";
                        }
                        personLocation += placeName;
                    }

                    viewHolder.binding.tvItemPersonLocation.setText(personLocation);
                    viewHolder.binding.tvItemPersonLocation.setVisibility(View.VISIBLE);
                    viewHolder.binding.ivSwitch.setVisibility(View.VISIBLE);
                    viewHolder.binding.ivSwitch.setSelected(task.getOpenStatusValue() == 1);
                    viewHolder.binding.ivSwitch.setOnClickListener(view -> onItemToggle(viewHolder, task, view));
                    viewHolder.binding.ivMore.setOnClickListener(view -> onItemMoreClick(task, view));
                    // Clears any row click listener left from an earlier bind of this recycled
                    // holder.
                    viewHolder.itemView.setOnClickListener(null);
                }
            } else if (holder instanceof AddViewHolder) {
                // The add row opens the schedule guide.
                holder.itemView.setOnClickListener(this::onAddItemClick);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_INFO) {
                return new InfoViewHolder2(parent);
            }

            return new AddViewHolder(parent);
        }

        /**
         * Replaces the rows and redraws all of them; null or empty input is ignored, so the
         * previous rows stay in place.
         */
        public void setTasks(ArrayList<ScheduleItem2> newTasks) {
            if (newTasks == null || newTasks.isEmpty()) {
                return;
            }

            if (tasks == null) {
                tasks = new ArrayList<>();
                tasks.addAll(newTasks);
            } else {
                tasks.clear();
                tasks.addAll(newTasks);
            }
            notifyDataSetChanged();
        }

        private class InfoViewHolder2 extends RecyclerViewSkinViewHolder {

            private final ItemMobileScheduleInfoBinding binding = ItemMobileScheduleInfoBinding.bind(itemView);

            public InfoViewHolder2(@NonNull ViewGroup container) {
                super(container, R.layout.item_mobile_schedule_info);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Text colours come in pairs and the switch image follows the selected state, so
                // the selected flags set in onBindViewHolder switch their look.
                ViewStyles.viewBuilder(itemView).setRoundedColor(Color.WHITE, R.dimen.size_8);
                ViewStyles.imageBuilder(binding.ivItemDot).loadImage("ic_task_spot");
                ViewStyles.textBuilder(binding.tvItemName).setTextStateColorsByName("text_color_3", "text_color_11");
                ViewStyles.textBuilder(binding.tvItemPersonLocation).setTextStateColorsByName("text_color_5", "text_color_11");
                ViewStyles.textBuilder(binding.tvItemTime).setTextColorByName("text_color_10");
                ViewStyles.textBuilder(binding.tvItemStatus).setTextColorByName("text_color_8");
                ViewStyles.imageBuilder(binding.ivMore).loadImage("ic_btn_voice_character_more");
                ViewStyles.setSelectedBackground(context, binding.ivSwitch, "ic_switch_off", "ic_switch_on");
            }
        }

        private class AddViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemMobileScheduleAddBinding binding = ItemMobileScheduleAddBinding.bind(itemView);

            private AddViewHolder(@NonNull ViewGroup container) {
                super(container, R.layout.item_mobile_schedule_add);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.viewBuilder(itemView).applyPressedTint();
                ViewStyles.setTextColorStyle(binding.tvItemTitle, "text_color_3");
                ViewStyles.imageBuilder(binding.ivItemIcon).loadImage("ic_task_plus");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model comes from the activity's provider, so it is shared across the activity
        // and outlives this fragment's view.
        binding = FragmentMineScheduleBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(ScheduleTaskViewModel.class);
        String mainPersonId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindOwnerId();
        String myPersonId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        // TextUtils.equals also treats two null ids as equal, which makes this an own schedule.
        isOwnSchedule = TextUtils.equals(mainPersonId, myPersonId);

        // initViews needs binding, so it runs right after inflation.
        initViews();

        // The selection starts at today, and the calendar's listener overwrites it when a day is
        // picked.
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        selectedWeekDay = today.get(Calendar.DAY_OF_WEEK) - 1;

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // binding is dropped together with the view; code that runs after this point cannot use
        // it.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The observer is registered before refreshData starts the load chain, and skin colours
        // are applied before any data arrives.
        observeData();
        onSkinChanged();
        refreshData();
        super.onViewCreated(view, savedInstanceState);
    }
}
