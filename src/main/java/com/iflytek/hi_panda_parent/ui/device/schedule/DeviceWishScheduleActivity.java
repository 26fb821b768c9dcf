/*
 * Shows the current device's wish schedules as a calendar plus a list of the schedules on the
 * selected day. onCreate loads data through the shared AppContext controllers, either syncing time
 * first or requesting the wish list and schedules directly, then builds the views and applies the
 * skin. refreshSchedules copies the device's schedules and themes into eventList and deviceList,
 * computeMarkedDates turns them into marked one-off dates and per-weekday start dates, and
 * filterByDate fills dayEventList, which ScheduleAdapter renders. toggleSchedule sends the whole
 * schedule list back with one entry's enabled state flipped. A local broadcast receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.ScheduleInfo;
import com.iflytek.hi_panda_parent.controller.device.WishTheme;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.CalendarView.CalendarLayout;
import com.iflytek.hi_panda_parent.ui.view.CalendarView.CalendarSwipeRefreshLayout;
import com.iflytek.hi_panda_parent.ui.view.CalendarView.CalendarView;
import com.iflytek.hi_panda_parent.ui.view.CalendarView.CalendarDate;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DeviceWishScheduleActivity extends BaseActivity {
    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000; checkLocalTime compares the clock
     * difference against it.
     */
    private static final long TIME_ERROR_THRESHOLD_MS = 1000 * 60 * 5;
    private LoadMoreRecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button addButton;
    private Handler handler;
    /**
     * All wish schedules of the current device, replaced wholesale by refreshSchedules.
     */
    ArrayList<ScheduleInfo> eventList;
    /**
     * Subset of eventList for the selected day, or all of it when no day is selected; it is the
     * adapter's backing list, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<ScheduleInfo> dayEventList;
    /**
     * Dates of non-repeating schedules, rebuilt by computeMarkedDates.
     */
    ArrayList<CalendarDate> markData;
    /**
     * One slot per weekday index 0 to 6, holding the earliest start date among repeating schedules
     * that include that weekday, or null when none does.
     */
    CalendarDate[] weekData;
    /**
     * Selected calendar day; null makes filterByDate show every schedule.
     */
    CalendarDate currentDate;
    CalendarView calendarView;
    CalendarLayout calendarLayout;
    CalendarSwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<WishTheme> deviceList;
    private BroadcastReceiver mWifiReceiver;

    {
        // Runs before the constructor body, so every collection and the receiver exist before
        // onCreate; weekData is sized to the seven weekdays.
        handler = new Handler();
        eventList = new ArrayList<>();
        dayEventList = new ArrayList<>();
        markData = new ArrayList<>();
        weekData = new CalendarDate[7];
        deviceList = new ArrayList<>();
        mWifiReceiver = new ScheduleStateReceiver2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadData, which may call showContent and look up a view in
        // it.
        setContentView(R.layout.activity_device_wish_schedule);
        loadData();
        initView();
        // refreshStyle dereferences the views found in initView, so it has to run after it.
        refreshStyle();
        registerWifiReceiver();
    }

    private void showContent() {
        findViewById(R.id.fl_content).setVisibility(View.VISIBLE);
    }

    private void computeMarkedDates() {
        // Both outputs are reset first so schedules removed since the last call leave no stale
        // marks.
        markData.clear();
        for (int i = 0; i < weekData.length; i++)
            weekData[i] = null;
        Calendar calendar = Calendar.getInstance();
        for (ScheduleInfo schedule : eventList) {
            // Parsed for every schedule, but only the non-repeating branch reads this calendar;
            // the repeating branch sets its own.
            calendar.setTime(DateUtil.parseDate(schedule.getDate()));
            if (schedule.isRepeat()) {
                // Keep the earliest start date of the repeating schedules for each weekday
                for (int i = 0; i < 7; i++) {
                    if (!schedule.hasWeekday(ScheduleInfo.WEEKDAY_FLAGS[i]))
                        continue;
                    // With an empty date string the repeating schedule is treated as starting
                    // today.
                    Date date = new Date(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(schedule.getDate()))
                        date = DateUtil.parseDate(schedule.getDate());
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH is zero-based, so one is added to get months numbered 1 to
                    // 12.
                    CalendarDate item = new CalendarDate(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    // If two repeating schedules both include weekday index 1, the first fills the
                    // empty slot and the second replaces it only when isBefore reports its start
                    // as earlier.
                    if (weekData[i] == null || item.isBefore(weekData[i]))
                        weekData[i] = item;
                }
            } else {
                // Each one-off schedule adds its own day; two schedules on the same day add it
                // twice.
                markData.add(new CalendarDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        }
    }

    final void loadData() {
        // When the time controller needs a sync, only the sync request is made here; the content
        // view, clock check and data requests of the other branch are skipped.
        if (AppContext.getInstance().getTimeController().needsSync()) {
            requestSchedulesFromCloud();
        } else {
            // Without a sync the content is shown at once, the clock is checked against server
            // time, and the wish list and schedules are requested separately.
            showContent();
            checkLocalTime();
            requestDeviceList();
            requestWishSchedules();
        }
    }

    final void refreshSchedules() {
        // Reads what the device controller last stored on the current device, not a request
        // result.
        eventList = AppContext.getInstance().getDeviceController().getCurrentDevice().getWishSchedules();
        // The empty-state view is shown for a null or empty list.
        if (eventList == null || eventList.size() == 0)
            findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ll_empty).setVisibility(View.GONE);
        deviceList = AppContext.getInstance().getDeviceController().getCurrentDevice().getWishThemes();
        // Marks are recomputed before filtering because filterByDate ends with
        // calendarView.invalidate, which redraws the calendar.
        computeMarkedDates();
        filterByDate(currentDate);
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action sent through LocalBroadcastManager reach the receiver.
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mWifiReceiver, intentFilter);
    }

    private void requestWishSchedules() {
        RequestTask task = new RequestTask();
        // The result goes to DeviceListCallback, which is given the task it belongs to.
        task.callbacks.add(new DeviceListCallback(this, task));
        ArrayList<String> featureList = new ArrayList<>();
        featureList.add("402");
        featureList.add("401");
        AppContext.getInstance().getDeviceController().requestScheduleList(task, featureList);
    }

    private void requestSchedulesFromCloud() {
        RequestTask requestTask = new RequestTask();
        // The sync result goes to ScheduleRequestCallback.
        requestTask.callbacks.add(new ScheduleRequestCallback(this, requestTask));
        AppContext.getInstance().getTimeController().sync(requestTask);
    }

    private void requestDeviceList() {
        RequestTask task = new RequestTask();
        // The wish list result goes to WishListCallback.
        task.callbacks.add(new WishListCallback(this, task));
        AppContext.getInstance().getDeviceController().requestWishList(task);
    }

    private void checkLocalTime() {
        // Warn when the local clock differs from the server time by more than five minutes
        if (Math.abs(System.currentTimeMillis() - AppContext.getInstance().getTimeController().getServerTime()) > TIME_ERROR_THRESHOLD_MS) {
            ToastUtil.show(this, getString(R.string.local_time_error));
        }
    }

    private void unregisterWifiReceiver() {
        // Pairs with registerWifiReceiver; onDestroy calls it so the receiver does not stay
        // registered after the activity ends.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWifiReceiver);
    }

    private void initView() {
        setToolbarTitleRes(R.string.wish_schedule);
        setToolbarRightIcon(new CalendarIconClickListener(this), "ic_report_calendar");
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_schedule);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so refreshStyle can redraw the divider with the current skin.
        listDecoration = new RecyclerViewListDecoration(this, 1);
        recyclerView.addItemDecoration(listDecoration);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_schedule);
        recyclerView.setOnEmptyStateChangeListener(new EmptyStateListener(this));
        // The adapter reads dayEventList directly, so it shows nothing until filterByDate fills
        // that list.
        recyclerView.setAdapter(new ScheduleAdapter());
        addButton = (Button) findViewById(R.id.btn_add_schedule);
        addButton.setOnClickListener(new AddScheduleClickListener(this));
        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        calendarView.setOnViewChangeListener(new ViewChangeListener(this));
        calendarView.setOnDaySelectedListener(new DaySelectedListener(this));
        calendarView.setOnCheckHasScheduleInterface(new HasScheduleCallback(this));
        swipeRefreshLayout = (CalendarSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setCalendarLayout(calendarLayout);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 2 is handled, showing a hint when the current
        // device has no Wi-Fi connection.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (!AppContext.getInstance().getDeviceController().getCurrentDevice().isWifiConnected())
                ToastUtil.show(this, getString(R.string.device_wifi_unconnected_hint));
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setButtonStyle(this, addButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
        // Rebinding every row makes each view holder call updateSkin with the current skin.
        recyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.refreshDivider();
        SkinUtils.setImageDrawable(this, emptyImage, "ic_without_schedule");
        SkinUtils.setTextStyle(emptyText, "text_size_label_3", "text_color_label_2");
        SkinUtils.setRefreshLayoutStyle(swipeRefreshLayout);
        calendarView.refreshSkin();
        SkinUtils.setBackgroundColor(findViewById(R.id.fl_list), "color_cell_1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
    }

    private void filterByDate(CalendarDate calendarDate) {
        dayEventList.clear();
        // A null date copies all schedules, the state before any day is selected.
        if (calendarDate == null) {
            dayEventList.addAll(eventList);
        } else {
            Calendar calendar = Calendar.getInstance();
            for (ScheduleInfo schedule : eventList) {
                calendar.setTime(DateUtil.parseDate(schedule.getDate()));
                if (schedule.isRepeat()) {
                    // Repeating schedules match on the selected day's weekday index and only from
                    // their start date on; a schedule whose start is after the selected day is
                    // left out even when its weekday flag matches.
                    int index = calendarDate.getWeekdayIndex();
                    if (schedule.hasWeekday(ScheduleInfo.WEEKDAY_FLAGS[index])) {
                        Date date = new Date(System.currentTimeMillis());
                        if (!TextUtils.isEmpty(schedule.getDate()))
                            date = DateUtil.parseDate(schedule.getDate());
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // This local shadows the currentDate field and holds the schedule's start
                        // date, not the selection.
                        CalendarDate currentDate = new CalendarDate(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                        if (!currentDate.isAfter(calendarDate))
                            dayEventList.add(schedule);
                    }
                } else if (new CalendarDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)).equals(calendarDate)) {
                    dayEventList.add(schedule);
                }
            }
        }
        // Both the calendar and the list are redrawn after every filter pass.
        calendarView.invalidate();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void toggleSchedule(ScheduleInfo schedule) {
        if (schedule == null)
            return;
        // An expired schedule that is not currently on cannot be switched; only the hint is shown
        // and no request is made.
        if (schedule.isExpired() && !schedule.isEnabledAndUpcoming()) {
            ToastUtil.show(this, getString(R.string.wish_schedule_expired_hint));
            return;
        }
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ToggleCallback(this, requestTask));
        // A new ArrayList over the same ScheduleInfo objects, so setEnabled below changes the
        // schedule that eventList and dayEventList also hold.
        ArrayList<ScheduleInfo> schedules = new ArrayList<>(eventList);
        int pos = schedules.indexOf(schedule);
        // The new state is the inverse of isEnabledAndUpcoming, the value onBindViewHolder uses
        // for the switch icon, so a switch shown off is turned on.
        boolean isEnabled = schedules.get(pos).isEnabledAndUpcoming();
        schedules.get(pos).setEnabled(!isEnabled);
        // The whole list is sent, not just the changed schedule; the result goes to
        // ToggleCallback.
        AppContext.getInstance().getDeviceController().updateScheduleList(requestTask, schedules);
    }

    /**
     * Has no data of its own; it renders the activity's dayEventList.
     */
    class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {
        private ScheduleAdapter() {
        }

        @Override
        public int getItemCount() {
            return dayEventList == null ? 0 : dayEventList.size();
        }

        @NonNull
        @Override
        public ScheduleAdapter.ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_wish_schedule, viewGroup, false);
            return new ScheduleAdapter.ScheduleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ScheduleAdapter.ScheduleViewHolder scheduleViewHolder, int position) {
            // Skin is applied first so recycled holders pick up any skin change.
            scheduleViewHolder.updateSkin();
            ScheduleInfo schedule = dayEventList.get(position);
            scheduleViewHolder.timeText.setText(schedule.getTimeHourMinute());
            if (TextUtils.isEmpty(schedule.getText())) {
                scheduleViewHolder.contentText.setVisibility(View.GONE);
            } else {
                scheduleViewHolder.contentText.setVisibility(View.VISIBLE);
            }
            // The image comes from the current device's wish theme for this schedule's theme;
            // Glide shows the placeholder until it loads.
            String themeUrl = AppContext.getInstance().getDeviceController().getCurrentDevice().getWishTheme(schedule.getTheme()).getImageUrl();
            Glide.with(scheduleViewHolder.itemView.getContext()).load(themeUrl)
                    .placeholder(R.drawable.common_wish_schedule_theme_placeholder).into(scheduleViewHolder.themeImage);
            scheduleViewHolder.contentText.setText(schedule.getText());
            // Every row hides the device-schedule label and shows the switch.
            scheduleViewHolder.deviceScheduleText.setVisibility(View.GONE);
            scheduleViewHolder.switchIcon.setVisibility(View.VISIBLE);
            scheduleViewHolder.setSwitchState(schedule.isEnabledAndUpcoming());
            // Repeating schedules show weekdays instead of a date: everyday and weekdays take
            // precedence, otherwise flags 1, 2, 4, 8, 16, 32 and 64 are checked in order Sunday to
            // Saturday.
            if (schedule.isRepeat()) {
                StringBuilder weekStr = new StringBuilder();
                weekStr.append("");
                if (schedule.isEveryday()) {
                    weekStr.append(getString(R.string.everyday));
                } else if (schedule.isWeekdays()) {
                    weekStr.append(getString(R.string.monday_to_friday));
                }  else {
                    if (schedule.hasWeekday(1))
                        weekStr.append(getString(R.string.sunday));
                    if (schedule.hasWeekday(2)) {
                        // A separator goes before each name except the first; flags 2 and 8 alone
                        // give monday, pause_mark, wednesday.
                        if (!weekStr.toString().equals(""))
                            weekStr.append(getString(R.string.pause_mark));
                        weekStr.append(getString(R.string.monday));
                    }
                    if (schedule.hasWeekday(4)) {
                        if (!weekStr.toString().equals(""))
                            weekStr.append(getString(R.string.pause_mark));
                        weekStr.append(getString(R.string.tuesday));
                    }
                    if (schedule.hasWeekday(8)) {
                        if (!weekStr.toString().equals(""))
                            weekStr.append(getString(R.string.pause_mark));
                        weekStr.append(getString(R.string.wednesday));
                    }
                    if (schedule.hasWeekday(16)) {
                        if (!weekStr.toString().equals(""))
                            weekStr.append(getString(R.string.pause_mark));
                        weekStr.append(getString(R.string.thursday));
                    }
                    if (schedule.hasWeekday(32)) {
                        if (!weekStr.toString().equals(""))
                            weekStr.append(getString(R.string.pause_mark));
                        weekStr.append(getString(R.string.friday));
                    }
                    if (schedule.hasWeekday(64)) {
                        if (!weekStr.toString().equals(""))
                            weekStr.append(getString(R.string.pause_mark));
                        weekStr.append(getString(R.string.saturday));
                    }
                }
                scheduleViewHolder.dateText.setText(weekStr.toString());
            } else {
                // One-off schedules show their formatted date.
                scheduleViewHolder.dateText.setText(DateUtil.formatDate(schedule.getDate()));
            }
            // Listeners are created on each bind with the bound schedule, so a recycled row never
            // acts on its previous item.
            scheduleViewHolder.switchIcon.setOnClickListener(new ToggleClickListener(this, schedule));
            // The music text is set on every bind, falling back to the empty string resource, so a
            // recycled row does not keep an older name.
            if (schedule.getMusic() != null && !TextUtils.isEmpty(schedule.getMusic().getName())) {
                scheduleViewHolder.musicText.setText(schedule.getMusic().getName());
            }
            else
                scheduleViewHolder.musicText.setText(R.string.empty);
            scheduleViewHolder.itemView.setOnClickListener(new ItemClickListener(this, schedule));
        }

        /**
         * Holds the row views and the switch state so a skin change can redraw the matching switch
         * drawable.
         */
        class ScheduleViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView themeImage;
            private final TextView timeText;
            private final TextView dateText;
            private final TextView contentText;
            private final ImageView musicIcon;
            private final ImageView switchIcon;
            private final TextView musicText;
            /**
             * Last state passed to setSwitchState; starts off.
             */
            private boolean enabled;
            private final TextView deviceScheduleText;

            {
                enabled = false;
            }

            public ScheduleViewHolder(View itemView) {
                super(itemView);
                themeImage = (ImageView) itemView.findViewById(R.id.iv_schedule_theme);
                timeText = (TextView) itemView.findViewById(R.id.tv_item_time);
                dateText = (TextView) itemView.findViewById(R.id.tv_item_date);
                contentText = (TextView) itemView.findViewById(R.id.tv_item_content);
                musicIcon = (ImageView) itemView.findViewById(R.id.iv_music);
                switchIcon = (ImageView) itemView.findViewById(R.id.iv_item_switch);
                musicText = (TextView) itemView.findViewById(R.id.tv_music);
                deviceScheduleText = (TextView) itemView.findViewById(R.id.tv_device_schedule);
            }

            private boolean isEnabled() {
                return enabled;
            }

            private void setSwitchState(boolean isEnabled) {
                this.enabled = isEnabled;
                // The icon is redrawn at once so the row matches the new state.
                updateSwitchIcon(itemView.getContext());
            }

            private void updateSwitchIcon(Context context) {
                if (enabled) {
                    SkinUtils.setImageResource(context, switchIcon, "ic_switch_on");
                } else {
                    SkinUtils.setImageResource(context, switchIcon, "ic_switch_off");
                }
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextStyle(timeText, "text_size_label_3", "text_color_label_2");
                SkinUtils.setTextStyle(dateText, "text_size_label_5", "text_color_label_3");
                SkinUtils.setTextStyle(contentText, "text_size_label_5", "text_color_label_3");
                SkinUtils.setTextStyle(musicText, "text_size_label_5", "text_color_label_3");
                SkinUtils.setTextStyle(deviceScheduleText, "text_size_label_5", "text_color_label_3");
                SkinUtils.setImageDrawable(context, musicIcon, "ic_schedule_music");
                // Reapplying the switch icon keeps its on or off state after a skin change, since
                // both drawables are skin resources.
                updateSwitchIcon(context);
            }
        }
    }
}
