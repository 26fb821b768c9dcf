/*
 * Shows a device's wish schedules as a list that can be narrowed to one day picked on a
 * collapsible calendar, and lets the user add a schedule, switch one on or off, or open one for
 * editing. loadScheduleData starts everything: it first makes sure the server time is synced, then
 * warns about local clock drift and requests the device state and schedule data. The list itself
 * is filled only when a local device-state broadcast arrives, which copies the device's schedule
 * list into scheduleInfos, rebuilds the per-day calendar markers and refilters the list. The
 * fields scheduleInfos, filteredScheduleInfos, singleScheduleDays, repeatFirstDays and selectedDay
 * are shared by the filter, the calendar's marker callback and the adapter.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.app.Activity;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.ScheduleInfo;
import com.telbetia.sr.mobile.controller.device.ToolInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarDate;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarSwipeRefreshLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DeviceWishScheduleActivity extends BaseActivity {

    private Handler handler = new Handler();

    /**
     * 300000 ms is five minutes; checkLocalTime compares it against the absolute difference
     * between the phone clock and the stored server time.
     */
    private final static long MAX_TIME_OFFSET = 300000;//本地时间允许的最大偏差（毫秒）

    private CalendarView calendarView;
    private CalendarLayout calendarLayout;
    private CalendarSwipeRefreshLayout swipeRefreshLayout;

    private LoadMoreRecyclerView scheduleRecyclerView;
    private RecyclerViewListDecoration listDecoration;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button addScheduleButton;

    /**
     * Full schedule list as last read from the device state; replaced as a whole by
     * setScheduleInfos, and the source for filtering, the add-button limit check and the edit
     * screen.
     */
    private ArrayList<ScheduleInfo> scheduleInfos = new ArrayList<>();
    /**
     * Subset of scheduleInfos that the adapter displays; rebuilt in place by filterSchedulesByDay.
     */
    private ArrayList<ScheduleInfo> filteredScheduleInfos = new ArrayList<>();

    //单次日程所在的日期
    private ArrayList<CalendarDate> singleScheduleDays = new ArrayList<>();

    //每个星期几上重复日程的最早开始日期
    private CalendarDate[] repeatFirstDays = new CalendarDate[7];

    /**
     * Day the list is filtered to; null while the calendar is hidden, which makes the list show
     * every schedule.
     */
    private CalendarDate selectedDay;

    private ArrayList<ToolInfo> toolInfos = new ArrayList<>();

    /**
     * Either waits for a server time request before loading or, when time is already synced,
     * reveals the content and fires both device-state requests; it is also the swipe-to-refresh
     * action.
     */
    private void loadScheduleData()
    {
        if (AppManager.getInstance().getSharedPrefsController().isTimeUnsynced()) {
            //先完成设备请求，成功后重新加载日程。

            checkDeviceThenLoad();
        }
        else
        {
            showContent();
            checkLocalTime();
            fetchScheduleStatus();
            fetchSchedules();
        }
    }

    /**
     * Requests the default server time and, once that request finishes without retries, calls
     * loadScheduleData again so the synced branch runs.
     */
    private void checkDeviceThenLoad()
    {
        BaseApiRequest apiRequest = new BaseApiRequest();

        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                // The same callback serves both phases: a loading indicator while the request is
                // in progress and result handling once it has finished.
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                    showLoading();
                else if (apiRequest.isFinished())
                {
                    hideLoading();

                    // A retryCount of 0 is treated as success; any other value is passed to the
                    // hint dialog instead of loading.
                    if (apiRequest.retryCount == 0)
                        loadScheduleData();
                    else
                        DialogUtil.showHintDialog(DeviceWishScheduleActivity.this, apiRequest.retryCount);
                }
            }
        });

        AppManager.getInstance().getSharedPrefsController().requestDefaultServerTime(apiRequest);
    }

    /**
     * Example: a phone clock six minutes ahead of the stored server time gives a difference of
     * 360000 ms, which exceeds 300000 and shows the local time error message; a difference of
     * exactly 300000 does not.
     */
    private void checkLocalTime()
    {
        //检测手机本地时间是否偏差过大
        if(Math.abs(System.currentTimeMillis() - AppManager.getInstance().getSharedPrefsController().getServerTime()) > MAX_TIME_OFFSET)
        {
            DialogUtil.showMessage(this, getString(R.string.local_time_error));
        }
    }

    /**
     * Request code 2 is the one used for both adding and editing a schedule in
     * DeviceWishScheduleSetActivity; after a successful return the user is warned if the device's
     * Wi-Fi is off.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 2)
        {
            if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn())
                DialogUtil.showMessage(this, getString(R.string.device_wifi_unconnected_hint));
        }
    }

    /**
     * onSkinChanged must run after initViews because it styles the button, adapter, decoration and
     * calendar that initViews assigns; loadScheduleData only needs the content view set just
     * before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wish_schedule);
        loadScheduleData();
        initViews();

        onSkinChanged();
        registerDeviceStateReceiver();
    }

    /**
     * Unregisters the local receiver so it is not left registered after the activity is gone.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterDeviceStateReceiver();
    }

    /**
     * Reapplies the current skin to the activity's own views and rebinds the list so each row's
     * view holder restyles itself.
     */
    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();

        ViewStyles.setTextButtonStyle(this, addScheduleButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");

        scheduleRecyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.updateStyle();
        ViewStyles.setImageFromResource(this, emptyImage, "ic_without_schedule");
        ViewStyles.setTextColorAndSize(emptyText, "text_size_label_3", "text_color_label_2");
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);

        calendarView.applyTheme();

        ViewStyles.setSolidBackground(findViewById(R.id.fl_list), "color_cell_1");
    }

    /**
     * Listens for the local device-state broadcast, which is the only path in this class that
     * refills the schedule list.
     */
    private BroadcastReceiver deviceStateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Broadcasts arriving while no user is logged in are ignored, so the list keeps its
            // previous contents.
            if (!AppManager.getInstance().getUserController().isLoggedIn())
                return;

            String action = intent.getAction();
            if (action != null)
            {
                switch (action)
                {
                    case "BROADCAST_ACTION_DEVICE_STATE":
                        refreshScheduleList();
                        break;
                }
            }
        }
    };

    /**
     * Registers the device-state receiver; it is paired with unregisterDeviceStateReceiver in
     * onDestroy.
     */
    private void registerDeviceStateReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver, intentFilter);
    }

    /**
     * Counterpart of registerDeviceStateReceiver, called from onDestroy.
     */
    private void unregisterDeviceStateReceiver()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
    }

    /**
     * Makes the content container visible; only called on the synced branch of loadScheduleData.
     */
    private void showContent()
    {
        View contentView = findViewById(R.id.fl_content);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: setScheduleInfos must replace the list before rebuildScheduledDays and
     * filterSchedulesByDay read it, and the filter runs last so the calendar redraw and list
     * refresh use the rebuilt markers.
     */
    private void refreshScheduleList()
    {
        ArrayList<ScheduleInfo> resList = AppManager.getInstance().getDeviceController().getDeviceState().getScheduleList();
        setScheduleInfos(resList);

        toolInfos = AppManager.getInstance().getDeviceController().getCurrentDevice().getScheduleThemes();
        rebuildScheduledDays();
        filterSchedulesByDay(selectedDay);
    }

    /**
     * Replaces the list reference rather than copying it, and shows the empty placeholder when the
     * new list is null or has no items, hiding it otherwise.
     */
    private void setScheduleInfos(ArrayList<ScheduleInfo> infoList)
    {
        scheduleInfos = infoList;
        if (scheduleInfos == null || scheduleInfos.size() == 0)
        {
            View emptyView = findViewById(R.id.ll_empty);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            View emptyView = findViewById(R.id.ll_empty);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds filteredScheduleInfos for the given day and then redraws the calendar and list; a
     * null day copies every schedule unchanged.
     */
    private void filterSchedulesByDay(CalendarDate day)
    {
        filteredScheduleInfos.clear();

        if (day == null)
        {
            filteredScheduleInfos.addAll(scheduleInfos);
        }
        else
        {
            Calendar calendar = Calendar.getInstance();

            for (ScheduleInfo item : scheduleInfos)
            {
                // Only one-off items parse their date here; a repeating item may have no date.
                if (!item.isRepeating())
                {
                    // Calendar.MONTH is zero-based, so the +1 turns it into the one-based month
                    // that CalendarDate compares against.
                    calendar.setTime(DateUtils.parseDate(item.getDate(), "yyyy-MM-dd"));
                    CalendarDate currentDate =
                            new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

                    if (currentDate.equals(day))
                        filteredScheduleInfos.add(item);
                }
                else
                {
                    // A repeating item qualifies only if its weekday mask contains the flag picked
                    // by the selected day's getLunarDay value, and only from its start date
                    // onward.
                    if (item.hasWeekday(ScheduleInfo.WEEKDAY_FLAGS[day.getLunarDay()]))
                    {
                        // Without a stored date, the start date falls back to the current moment,
                        // so such a repeating item counts from today.
                        Date curr = new Date(System.currentTimeMillis());
                        if (!TextUtils.isEmpty(item.getDate()))
                            curr = DateUtils.parseDate(item.getDate(), "yyyy-MM-dd");

                        // A new Calendar is created here, so the loop variable from above is
                        // replaced for the rest of the items; each item that reads it calls setTime
                        // on it first.
                        calendar = Calendar.getInstance();
                        calendar.setTime(curr);

                        CalendarDate firstDay =
                                new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

                        // Inclusive check: a repeating item whose start date equals the selected
                        // day is shown on that day.
                        if (!firstDay.isAfter(day))
                            filteredScheduleInfos.add(item);
                    }
                }
            }
        }

        // Invalidating the calendar makes it redraw its day markers through the hasSchedule
        // callback, which reads the lists rebuilt by rebuildScheduledDays.
        calendarView.invalidate();
        scheduleRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Precomputes the data the calendar's hasSchedule callback needs: every one-off schedule date,
     * and for each of the seven weekday slots the earliest start date of any repeating schedule on
     * that slot.
     */
    private void rebuildScheduledDays()
    {
        singleScheduleDays.clear();

        // Slots are reset to null so a weekday with no repeating schedule left shows no markers.
        for (int i = 0; i < repeatFirstDays.length; i++)
        {
            repeatFirstDays[i] = null;
        }

        Calendar calendar = Calendar.getInstance();

        for (ScheduleInfo scheduleInfo : scheduleInfos)
        {

            if (!scheduleInfo.isRepeating())
            {
                calendar.setTime(DateUtils.parseDate(scheduleInfo.getDate(), "yyyy-MM-dd"));
                //有一次性日程
                singleScheduleDays.add(new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
            else
            {
                // Index i is both the WEEKDAY_FLAGS index tested here and the repeatFirstDays slot
                // written below, matching the getLunarDay index used by the filter and by
                // hasSchedule.
                for (int i = 0; i < 7; i++)
                {

                    if (scheduleInfo.hasWeekday(ScheduleInfo.WEEKDAY_FLAGS[i]))
                    {
                        Date curr = new Date(System.currentTimeMillis());
                        if (!TextUtils.isEmpty(scheduleInfo.getDate()))
                            curr = DateUtils.parseDate(scheduleInfo.getDate(), "yyyy-MM-dd");

                        calendar = Calendar.getInstance();
                        calendar.setTime(curr);

                        CalendarDate firstDay =
                                new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));


                        // Keeps the earliest start per slot; for example, if two repeating
                        // schedules share slot 1 and start on the 10th and the 3rd of the same
                        // month, the slot ends up holding the 3rd.
                        if (repeatFirstDays[i] == null || firstDay.isBefore(repeatFirstDays[i]))
                        {
                            repeatFirstDays[i] = firstDay;
                        }
                    }
                }
            }
        }
    }

    /**
     * Wires the toolbar calendar toggle, the list and its adapter, the add button, the calendar
     * callbacks and swipe-to-refresh.
     */
    private void initViews()
    {
        setToolbarTitleRes(R.string.wish_schedule);

        setRightIconAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hiding the calendar clears the day filter so all schedules show; showing it
                // again filters to the calendar's current selection, and the toolbar icon switches
                // to match.
                if (calendarView.getVisibility() == View.VISIBLE)
                {
                    calendarLayout.hideCalendarView();
                    selectedDay = null;
                    ViewStyles.setImageFromResource(DeviceWishScheduleActivity.this, rightSquareIcon, "ic_report_calendar");
                }
                else
                {
                    calendarLayout.showCalendarView();
                    selectedDay = calendarView.getSelectDay();
                    ViewStyles.setImageFromResource(DeviceWishScheduleActivity.this, rightSquareIcon, "ic_schedule_list");
                }

                filterSchedulesByDay(selectedDay);
            }
        }, "ic_report_calendar");

        scheduleRecyclerView = findViewById(R.id.rv_schedule);
        scheduleRecyclerView.setHasFixedSize(true);
        scheduleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, DividerItemDecoration.VERTICAL);
        scheduleRecyclerView.addItemDecoration(listDecoration);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_schedule);
        // Switches the window background between the empty-state image background and a solid
        // color when the list becomes empty or non-empty.
        scheduleRecyclerView.setOnEmptyStateChangeListener(new LoadMoreRecyclerView.OnEmptyStateChangeListener()
        {
            @Override
            public void onEmptyStateChanged(boolean isEmpty)
            {
                if (isEmpty)
                {
                    ViewStyles.setBackgroundByName(DeviceWishScheduleActivity.this, findViewById(R.id.window_bg), "bg_main");
                }
                else
                {
                    ViewStyles.setSolidBackground(findViewById(R.id.window_bg), "color_bg_1");
                }
            }
        });

        ScheduleAdapter2 scheduleAdapter = new ScheduleAdapter2();
        scheduleRecyclerView.setAdapter(scheduleAdapter);

        addScheduleButton = findViewById(R.id.btn_add_schedule);
        addScheduleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts at 1 to count the schedule about to be added, then adds one for each item
                // of type DeviceReadOnly; other types are not counted.
                int deviceScheduleCount = 1;

                for (ScheduleInfo info : scheduleInfos)
                {
                    if (info.getType() == ScheduleInfo.Type.DeviceReadOnly)
                    {
                        deviceScheduleCount++;
                    }
                }

                // Example: with a limit of 10 and nine DeviceReadOnly items the count is 10 and
                // adding is allowed; with ten such items it is 11 and the limit message is shown
                // instead.
                if (deviceScheduleCount > AppManager.getInstance().getDeviceController().getMaxScheduleCount())
                    DialogUtil.showMessage(DeviceWishScheduleActivity.this, getString(R.string.schedule_list_length_limit));
                else
                {
                    // The edit screen receives a new list holding the current schedules plus one
                    // blank schedule appended at the end, so scheduleInfos itself is not extended
                    // here.
                    ArrayList<ScheduleInfo> scheduleInfoList = new ArrayList<>(scheduleInfos);
                    ScheduleInfo scheduleInfo = new ScheduleInfo();

                    // When a day is selected on the calendar, the new schedule is preset to that
                    // date; otherwise its date is left as constructed.
                    if (selectedDay != null)
                    {
                        Calendar calendar = Calendar.getInstance();
                        // CalendarDate months are one-based while Calendar.set expects zero-based
                        // months, hence the -1.
                        calendar.set(selectedDay.getYear(), selectedDay.getMonth() - 1, selectedDay.getDay());
                        scheduleInfo.setDate(DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));
                    }

                    scheduleInfoList.add(scheduleInfo);

                    Intent intent = new Intent(DeviceWishScheduleActivity.this, DeviceWishScheduleSetActivity.class);
                    intent.putExtra("INTENT_KEY_SCHEDULE_INFO_LIST", scheduleInfoList);
                    // The index points at the appended blank schedule, which is always the last
                    // element.
                    intent.putExtra("INTENT_KEY_INDEX", scheduleInfoList.size() - 1);
                    intent.putExtra("INTENT_KEY_IS_NEW_SCHEDULE", true);
                    // Request code 2 lets onActivityResult recognise the return from this screen.
                    startActivityForResult(intent, 2);
                }
            }
        });

        calendarLayout = findViewById(R.id.calendarLayout);
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener()
        {
            @Override
            public void onViewChanged(boolean isMonthView)
            {
            }
        });

        calendarView.setOnDaySelectedListener(new CalendarView.OnDaySelectedListener()
        {
            @Override
            public void onDaySelected(CalendarDate day)
            {
                // Day selections while the calendar is collapsed are ignored, so the list stays
                // unfiltered.
                if (calendarView.getVisibility() == View.VISIBLE)
                {
                    AppLog.debug("TestTest", "year:" + day.getYear() + " month:" + day.getMonth() + " day:" + day.getDay());

                    selectedDay = day;
                    filterSchedulesByDay(selectedDay);
                }
            }
        });

        // A day gets a marker if it holds a one-off schedule, or if its weekday slot has a
        // repeating schedule whose earliest start is on or before that day.
        calendarView.setOnCheckHasScheduleInterface(new CalendarView.OnCheckHasScheduleInterface()
        {
            @Override
            public boolean hasSchedule(CalendarDate day)
            {
                if (singleScheduleDays != null)
                {
                    if (singleScheduleDays.contains(day))
                        return true;
                }

                // A null slot means no repeating schedule uses that weekday, so only the one-off
                // check can mark the day.
                if (repeatFirstDays[day.getLunarDay()] != null)
                {
                    if (!day.isBefore(repeatFirstDays[day.getLunarDay()]))
                        return true;
                }

                return false;
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setCalendarLayout(calendarLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The pull indicator is stopped at once; progress is then shown through the
                // loading indicator that the requests in loadScheduleData drive.
                swipeRefreshLayout.setRefreshing(false);
                loadScheduleData();
            }
        });
    }

    /**
     * Requests the device state without an info type list; on failure the retry count is passed to
     * the hint dialog, and success needs no action here because the list is updated through the
     * broadcast.
     */
    private void fetchScheduleStatus()
    {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                    showLoading();
                else if (apiRequest.isFinished())
                {
                    hideLoading();
                    if (apiRequest.retryCount != 0)
                        DialogUtil.showHintDialog(DeviceWishScheduleActivity.this, apiRequest.retryCount);
                }
            }
        });

        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest);
    }

    /**
     * Requests the device state restricted to the listed info types, with the same loading and
     * failure handling as fetchScheduleStatus.
     */
    private void fetchSchedules()
    {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                    showLoading();
                else if (apiRequest.isFinished())
                {
                    hideLoading();
                    if (apiRequest.retryCount != 0)
                        DialogUtil.showHintDialog(DeviceWishScheduleActivity.this, apiRequest.retryCount);
                }
            }
        });

        // The info type codes are passed through to requestDeviceState as strings.
        ArrayList<String> infoTypeList = new ArrayList<>();
        infoTypeList.add("402");
        infoTypeList.add("401");
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, infoTypeList);
    }

    /**
     * Flips one schedule's on state and saves the whole schedule list to the device.
     */
    private void toggleSchedule(ScheduleInfo info)
    {
        if (info == null)
            return;

        //过期且未开启的日程不允许开启
        if (info.isExpired() && !info.isPending())
        {
            DialogUtil.showMessage(this, getString(R.string.wish_schedule_expired_hint));
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                    showLoading();
                else if (apiRequest.isFinished())
                {
                    hideLoading();

                    if (apiRequest.retryCount == 0)
                    {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn())
                            DialogUtil.showResourceDialog(DeviceWishScheduleActivity.this, apiRequest.retryCount,
                                    R.string.hint, R.string.device_wifi_unconnected_hint);
                    }
                    else
                        DialogUtil.showHintDialog(DeviceWishScheduleActivity.this, apiRequest.retryCount);
                }
            }
        });
        // The copy is a new list of the same ScheduleInfo objects, so changing the found item also
        // changes the object held in scheduleInfos and in the filtered list.
        ArrayList<ScheduleInfo> scheduleInfoList = new ArrayList<>(scheduleInfos);
        int index = scheduleInfoList.indexOf(info);
        // isPending is read as the schedule's current on state, the same value the row's switch
        // icon shows.
        boolean isOn = scheduleInfoList.get(index).isPending();
        scheduleInfoList.get(index).setOn(!isOn);

        AppManager.getInstance().getDeviceController().saveScheduleList(apiRequest, scheduleInfoList);
    }

    /**
     * Binds rows from filteredScheduleInfos, so positions refer to the filtered list, not to
     * scheduleInfos.
     */
    private class ScheduleAdapter2 extends RecyclerView.Adapter<ScheduleAdapter2.ScheduleViewHolder>
    {
        @Override
        public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position)
        {
            holder.updateSkin();
            // Each bind resets every field of the recycled holder, including click listeners, so
            // no state leaks from a previous item.
            final ScheduleInfo info = filteredScheduleInfos.get(position);

            holder.timeText.setText(info.getDisplayTime());
            if (TextUtils.isEmpty(info.getText()))
            {
                holder.contentText.setVisibility(View.GONE);
            }
            else
            {
                holder.contentText.setVisibility(View.VISIBLE);
            }

            // The theme icon is loaded by URL from the current device's schedule theme matching
            // the item's theme, with a placeholder shown until it arrives.
            String url = AppManager.getInstance().getDeviceController().getCurrentDevice().getScheduleTheme(info.getTheme()).getIconOnUrl();
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .placeholder(R.drawable.common_wish_schedule_theme_placeholder).into(holder.themeImage);

            holder.contentText.setText(info.getText());
            // The device-schedule label is always hidden and the switch always shown for rows in
            // this list.
            holder.deviceScheduleText.setVisibility(View.GONE);
            holder.switchIcon.setVisibility(View.VISIBLE);
            holder.setSwitchOn(info.isPending());

            // Repeating items show a weekday summary, while one-off items show their formatted
            // date.
            if (info.isRepeating())
            {
                StringBuilder dayOfWeek = new StringBuilder("");
                if (info.isEveryday())
                    dayOfWeek.append(getString(R.string.everyday));
                else if (info.isWeekdays())
                    dayOfWeek.append(getString(R.string.monday_to_friday));
                else
                {
                    // Bit 0 is Sunday and each following bit is the next day through bit 6 for
                    // Saturday; the names are appended in that order.
                    if (info.hasWeekday(0x01))
                        dayOfWeek.append(getString(R.string.sunday));
                    if (info.hasWeekday(0x01 << 1))
                    {
                        // A separator is inserted only when a name has already been appended; for
                        // example, a mask with bits 1 and 3 set gives Monday, the pause mark, then
                        // Wednesday.
                        if (!dayOfWeek.toString().equals(""))
                            dayOfWeek.append(getString(R.string.pause_mark));
                        dayOfWeek.append(getString(R.string.monday));
                    }
                    if (info.hasWeekday(0x01 << 2))
                    {
                        if (!dayOfWeek.toString().equals(""))
                            dayOfWeek.append(getString(R.string.pause_mark));
                        dayOfWeek.append(getString(R.string.tuesday));
                    }
                    if (info.hasWeekday(0x01 << 3))
                    {
                        if (!dayOfWeek.toString().equals(""))
                            dayOfWeek.append(getString(R.string.pause_mark));
                        dayOfWeek.append(getString(R.string.wednesday));
                    }
                    if (info.hasWeekday(0x01 << 4))
                    {
                        if (!dayOfWeek.toString().equals(""))
                            dayOfWeek.append(getString(R.string.pause_mark));
                        dayOfWeek.append(getString(R.string.thursday));
                    }
                    if (info.hasWeekday(0x01 << 5))
                    {
                        if (!dayOfWeek.toString().equals(""))
                            dayOfWeek.append(getString(R.string.pause_mark));
                        dayOfWeek.append(getString(R.string.friday));
                    }
                    if (info.hasWeekday(0x01 << 6))
                    {
                        if (!dayOfWeek.toString().equals(""))
                            dayOfWeek.append(getString(R.string.pause_mark));
                        dayOfWeek.append(getString(R.string.saturday));
                    }
                }
                holder.dateText.setText(dayOfWeek.toString());
            }
            else
            {
                holder.dateText.setText(DateUtils.formatDisplayDate(info.getDate()));
            }

            holder.switchIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    toggleSchedule(info);
                }
            });
            if (info.getMusic() != null && !TextUtils.isEmpty(info.getMusic().getName()))
                holder.musicText.setText(info.getMusic().getName());
            else
                holder.musicText.setText(R.string.empty);

            // The edit screen is given the full scheduleInfos list and the item's index in that
            // list, not its position in the filtered list.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(DeviceWishScheduleActivity.this, DeviceWishScheduleSetActivity.class);
                    intent.putExtra("INTENT_KEY_SCHEDULE_INFO_LIST", scheduleInfos);
                    intent.putExtra("INTENT_KEY_INDEX", scheduleInfos.indexOf(info));
                    startActivityForResult(intent, 2);
                }
            });
        }

        @NonNull
        @Override
        public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
        {
            return new ScheduleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wish_schedule, viewGroup, false));
        }

        @Override
        public int getItemCount()
        {
            // A null filtered list counts as zero rows.
            return filteredScheduleInfos == null ? 0 : filteredScheduleInfos.size();
        }

        /**
         * Keeps the row's views and the switch state so a skin change can redraw the correct
         * switch icon without rebinding.
         */
        class ScheduleViewHolder extends RecyclerViewSkinViewHolder
        {
            private final ImageView themeImage;
            private final TextView timeText;
            private final TextView dateText;
            private final TextView contentText;
            private final ImageView musicIcon;
            private final ImageView switchIcon;
            private final TextView musicText;
            private final TextView deviceScheduleText;

            //是否开关
            private boolean switchOn = false;

            public ScheduleViewHolder(View view)
            {
                super(view);

                themeImage = view.findViewById(R.id.iv_schedule_theme);
                timeText = view.findViewById(R.id.tv_item_time);
                dateText = view.findViewById(R.id.tv_item_date);
                contentText = view.findViewById(R.id.tv_item_content);

                musicIcon = view.findViewById(R.id.iv_music);
                switchIcon = view.findViewById(R.id.iv_item_switch);
                musicText = view.findViewById(R.id.tv_music);

                deviceScheduleText = view.findViewById(R.id.tv_device_schedule);
            }

            private boolean isSwitchOn()
            {
                return switchOn;
            }

            /**
             * Picks the on or off switch image from the stored switchOn flag.
             */
            private void updateSwitchIcon(Context context)
            {
                if (switchOn)
                    ViewStyles.setImageFromResource(context, switchIcon, "ic_switch_on");
                else
                    ViewStyles.setImageFromResource(context, switchIcon, "ic_switch_off");
            }

            /**
             * Stores the state before redrawing the icon so later skin changes reuse it.
             */
            private void setSwitchOn(boolean isOn)
            {
                switchOn = isOn;
                updateSwitchIcon(itemView.getContext());
            }

            /**
             * Restyles the row for the new skin and redraws the switch icon from the stored state.
             */
            @Override
            protected void onSkinChanged(Context context)
            {
                ViewStyles.setSolidBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(timeText, "text_size_label_3", "text_color_label_2");
                ViewStyles.setTextColorAndSize(dateText, "text_size_label_5", "text_color_label_3");
                ViewStyles.setTextColorAndSize(contentText, "text_size_label_5", "text_color_label_3");
                ViewStyles.setTextColorAndSize(musicText, "text_size_label_5", "text_color_label_3");
                ViewStyles.setTextColorAndSize(deviceScheduleText, "text_size_label_5", "text_color_label_3");

                ViewStyles.setImageFromResource(context, musicIcon, "ic_schedule_music");
                updateSwitchIcon(context);
            }
        }
    }
}
