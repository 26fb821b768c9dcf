/*
 * Shows a device's wake-up or sleep call schedules, chosen by the boolean intent extra, and lets
 * the user refresh, switch, edit or add them. On create it asks the device controller for device
 * state limited to one type code. The list is filled only when a local
 * "BROADCAST_ACTION_DEVICE_STATE" broadcast arrives and reloadSchedules reads the matching list
 * from the cached device state. Switching a schedule sends a modified copy of the whole list to
 * the controller. Adding and editing both open WakeUpSleepScheduleSetActivity with the list and an
 * index under request code 2.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.WeekSchedule;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

import json2.GsonHelper;

public class WakeUpSleepScheduleListActivity extends BaseActivity {
    /**
     * Read once in onCreate from the "boolean" extra, defaulting to true. It picks the titles,
     * texts, request type code and cached list to read, and it is passed on to the set activity
     * and to the save call.
     */
    private boolean isWakeUp;
    /**
     * Replaced as a whole by reloadSchedules rather than edited in place. The adapter reads it on
     * every bind, so each replacement must be followed by notifyDataSetChanged. It stays empty
     * until the first state broadcast arrives.
     */
    private ArrayList<WeekSchedule> scheduleList = new ArrayList<>();

    private ViewGroup activityLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScheduleAdapter2 adapter;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView addButton;

    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager, so it
     * hears only in-app broadcasts. Broadcasts that arrive while no user is logged in, or that
     * carry no action, are dropped before the action check.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }
            if ("BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) {
                reloadSchedules();
            }
        }
    };

    /**
     * Only request code 2 with RESULT_OK is handled, and it covers both add and edit. It does not
     * reload the list; it only warns when the cached device state reports Wi-Fi off.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 2) {
            if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                DialogUtil.showMessage(this, getString(R.string.device_wifi_unconnected_hint));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_up_sleep_schedule_list);

        isWakeUp = getIntent().getBooleanExtra("boolean", true);

        // initViews must run before onSkinChanged, which uses swipeRefreshLayout, emptyImage,
        // emptyText, adapter and addButton. The receiver is registered before fetchSchedules, so a
        // state broadcast caused by the fetch finds it in place.
        initViews();
        onSkinChanged();
        registerSkinReceiver();

        fetchSchedules();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    /**
     * Reapplies themed colours and images. notifyDataSetChanged rebinds every row, and each bind
     * calls updateSkin on its holder, so rows pick up the new skin too.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        ViewStyles.setImageFromResource(this, emptyImage, "clock_add");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
        adapter.notifyDataSetChanged();

        ViewStyles.setTextGradientStyle(addButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
    }

    private void initViews() {
        if (isWakeUp) {
            setToolbarTitleRes(R.string.wake_up_call_schedule);
        } else {
            setToolbarTitleRes(R.string.sleep_call_schedule);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh only requests device state again; the rows change later through
        // stateReceiver.
        swipeRefreshLayout.setOnRefreshListener(() -> fetchSchedules());

        LoadMoreRecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewListDecoration divider = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true);
        recyclerView.addItemDecoration(divider);

        activityLayout = findViewById(R.id.layout_activity);
        ViewGroup layoutEmpty = findViewById(R.id.layout_empty);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        // The empty view and the empty-state callback come from LoadMoreRecyclerView, and the
        // callback's flag drives updateEmptyBackground.
        recyclerView.setEmptyView(layoutEmpty);
        recyclerView.setOnEmptyStateChangeListener(empty -> updateEmptyBackground(empty));

        // The adapter is stored here because onSkinChanged and reloadSchedules call
        // notifyDataSetChanged on it.
        recyclerView.setAdapter(adapter = new ScheduleAdapter2());

        addButton = findViewById(R.id.tv_add);
        addButton.setOnClickListener(v -> onAddClick(v));

        if (isWakeUp) {
            emptyText.setText(R.string.add_wake_up_call_schedule_hint);
            addButton.setText(R.string.add_wake_up_call_schedule);
        } else {
            emptyText.setText(R.string.add_sleep_call_schedule_hint);
            addButton.setText(R.string.add_sleep_call_schedule);
        }
    }

    private void updateEmptyBackground(boolean empty) {
        if (empty) {
            activityLayout.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
        } else {
            activityLayout.setBackgroundColor(getResources().getColor(R.color.grey_f7f7f7));
        }
    }

    /**
     * Adding is refused when all schedules together cover every weekday bit. For example, one
     * schedule with Monday to Friday (2+4+8+16+32 = 62) and another with Saturday and Sunday (64+1
     * = 65) set all seven flags, so only the full hint is shown. The check is over the union of
     * days, not over any single schedule.
     */
    private void onAddClick(View view) {
        boolean hasMonday = false;
        boolean hasTuesday = false;
        boolean hasWednesday = false;
        boolean hasThursday = false;
        boolean hasFriday = false;
        boolean hasSaturday = false;
        boolean hasSunday = false;
        // Weekdays are bit flags: 1 = Sunday, 2 = Monday ... 64 = Saturday
        for (final WeekSchedule item : scheduleList) {
            if (item.hasWeekday(2)) {
                hasMonday = true;
            }
            if (item.hasWeekday(4)) {
                hasTuesday = true;
            }
            if (item.hasWeekday(8)) {
                hasWednesday = true;
            }
            if (item.hasWeekday(16)) {
                hasThursday = true;
            }
            if (item.hasWeekday(32)) {
                hasFriday = true;
            }
            if (item.hasWeekday(64)) {
                hasSaturday = true;
            }
            if (item.hasWeekday(1)) {
                hasSunday = true;
            }
        }
        if (hasMonday && hasTuesday && hasWednesday
                && hasThursday && hasFriday
                && hasSaturday && hasSunday) {
            DialogUtil.showMessage(view.getContext(), getString(R.string.wake_up_sleep_call_schedule_full_hint));
            return;
        }

        // The blank schedule is appended to a copy, so scheduleList is untouched. Its index is
        // size - 1, which points at the appended entry; with three existing schedules it is 3. The
        // new-schedule flag is set only on this path.
        ArrayList<WeekSchedule> extras = new ArrayList<>(scheduleList);
        extras.add(new WeekSchedule(isWakeUp));
        Intent intent = new Intent(view.getContext(), WakeUpSleepScheduleSetActivity.class);
        intent.putExtra("boolean", isWakeUp);
        intent.putExtra("INTENT_KEY_SCHEDULE_INFO_LIST", extras);
        intent.putExtra("INTENT_KEY_INDEX", extras.size() - 1);
        intent.putExtra("INTENT_KEY_IS_NEW_SCHEDULE", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Wake-up rows come from getDeviceWeekSchedules and sleep rows from getWeekSchedules. If
     * either returns null, getItemCount reports zero rows.
     */
    private void reloadSchedules() {
        if (isWakeUp) {
            scheduleList = AppManager.getInstance().getDeviceController().getDeviceState().getDeviceWeekSchedules();
        } else {
            scheduleList = AppManager.getInstance().getDeviceController().getDeviceState().getWeekSchedules();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The PendingTask bound to the activity drives the refresh spinner: on while the request is
     * Getting, off once it is finished. A nonzero retryCount at finish is passed to
     * showHintDialog.
     */
    private void fetchSchedules() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(WakeUpSleepScheduleListActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // The list holds a single type code: "404" for wake-up and "403" for sleep, matching
        // isWakeUp.
        final ArrayList<String> types = new ArrayList<>();
        if (isWakeUp) {
            types.add("404");
        } else {
            types.add("403");
        }
        // The response is not read here; the rows change only when stateReceiver calls
        // reloadSchedules.
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, types);
    }

    /**
     * Out-of-range indexes are ignored, including -1 from indexOf when the tapped schedule is no
     * longer in the current list.
     */
    private void toggleSchedule(final int index) {
        if (index < 0 || index >= scheduleList.size()) {
            return;
        }

        final BaseApiRequest apiRequest = new BaseApiRequest();
        // A loading indicator covers the request. On a finish with retryCount 0, it still warns if
        // cached state reports Wi-Fi off; any other retryCount goes to showHintDialog.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showResourceDialog(WakeUpSleepScheduleListActivity.this,
                                    apiRequest.retryCount, R.string.hint, R.string.device_wifi_unconnected_hint);
                        }
                    } else {
                        DialogUtil.showHintDialog(WakeUpSleepScheduleListActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // The whole list is sent with one entry replaced. Switching index 1 of [A, B, C] sends [A,
        // B', C], where B' is a copy of B with its enabled flag flipped.
        final ArrayList<WeekSchedule> extras = new ArrayList<>(scheduleList);
        final Gson gson = new GsonHelper().create();
        // Deep copy so the cached schedule is not changed before the server accepts it
        WeekSchedule schedule = gson.fromJson(gson.toJson(extras.get(index)), WeekSchedule.class);
        schedule.setEnabled(!schedule.isEnabled());
        extras.set(index, schedule);
        // The on-screen switch is not changed here; it shows the new state only after a later
        // state broadcast reloads the list.
        AppManager.getInstance().getDeviceController().setWakeUpSleepSchedules(apiRequest, extras, isWakeUp);
    }

    /**
     * Registers stateReceiver for the device-state action only; unregisterSkinReceiver removes it
     * in onDestroy.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, intentFilter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    /**
     * Rows are built straight from the outer scheduleList, so positions follow whatever list was
     * last assigned and announced with notifyDataSetChanged.
     */
    private class ScheduleAdapter2 extends RecyclerView.Adapter<ScheduleAdapter2.ScheduleViewHolder> {
        @NonNull
        @Override
        public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ScheduleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
            // updateSkin is called on every bind, which is how the activity's onSkinChanged
            // reaches holders through notifyDataSetChanged.
            holder.updateSkin();
            final WeekSchedule schedule = scheduleList.get(position);
            holder.timeText.setText(schedule.getTimeText());
            holder.setSwitchChecked(schedule.isEnabled());
            // The everyday label wins first, then the Monday-to-Friday label. Otherwise day names
            // are listed from Sunday to Saturday. For example, bits 1+2+64 = 67 give Sunday,
            // Monday, Saturday with pause_mark between them. Checking for a non-empty builder
            // before each append puts a separator only between names, never before the first.
            StringBuilder dates = new StringBuilder();
            dates.append("");
            if (schedule.isEveryDay()) {
                dates.append(getString(R.string.everyday));
            } else if (schedule.isWorkday()) {
                dates.append(getString(R.string.monday_to_friday));
            } else {
                if (schedule.hasWeekday(1)) {
                    dates.append(getString(R.string.sunday));
                }
                if (schedule.hasWeekday(2)) {
                    if (!dates.toString().equals("")) {
                        dates.append(getString(R.string.pause_mark));
                    }
                    dates.append(getString(R.string.monday));
                }
                if (schedule.hasWeekday(4)) {
                    if (!dates.toString().equals("")) {
                        dates.append(getString(R.string.pause_mark));
                    }
                    dates.append(getString(R.string.tuesday));
                }
                if (schedule.hasWeekday(8)) {
                    if (!dates.toString().equals("")) {
                        dates.append(getString(R.string.pause_mark));
                    }
                    dates.append(getString(R.string.wednesday));
                }
                if (schedule.hasWeekday(16)) {
                    if (!dates.toString().equals("")) {
                        dates.append(getString(R.string.pause_mark));
                    }
                    dates.append(getString(R.string.thursday));
                }
                if (schedule.hasWeekday(32)) {
                    if (!dates.toString().equals("")) {
                        dates.append(getString(R.string.pause_mark));
                    }
                    dates.append(getString(R.string.friday));
                }
                if (schedule.hasWeekday(64)) {
                    if (!dates.toString().equals("")) {
                        dates.append(getString(R.string.pause_mark));
                    }
                    dates.append(getString(R.string.saturday));
                }
            }
            holder.dateText.setText(dates.toString());
            holder.setSwitchChecked(schedule.isEnabled());

            // The listeners capture the schedule object, not the position. The click handlers find
            // its current index with indexOf, which matches by equals, so a rebound row still
            // resolves to the right entry.
            holder.switchView.setOnClickListener(v -> onToggleClick(schedule, v));
            holder.itemView.setOnClickListener(v -> onItemClick(schedule, v));
        }

        @Override
        public int getItemCount() {
            // Guards against reloadSchedules assigning null.
            return scheduleList == null ? 0 : scheduleList.size();
        }

        private void onToggleClick(final WeekSchedule item, final View v) {
            final int index = scheduleList.indexOf(item);
            toggleSchedule(index);
        }

        /**
         * Opens the set activity on the tapped schedule with the live list itself, not a copy, and
         * without the new-schedule flag. Request code 2 shares onActivityResult with adding.
         */
        private void onItemClick(final WeekSchedule item, final View v) {
            final int index = scheduleList.indexOf(item);
            Intent intent = new Intent(v.getContext(), WakeUpSleepScheduleSetActivity.class);
            intent.putExtra("boolean", isWakeUp);
            intent.putExtra("INTENT_KEY_SCHEDULE_INFO_LIST", scheduleList);
            intent.putExtra("INTENT_KEY_INDEX", index);
            startActivityForResult(intent, 2);
        }

        class ScheduleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final TextView dateText;
            private final ImageView switchView;

            /**
             * The super constructor inflates item_wake_up_sleep_alarm into itemView, which the
             * lookups below rely on.
             */
            ScheduleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_wake_up_sleep_alarm);
                ViewStyles.applyBackgroundTint(itemView);
                timeText = itemView.findViewById(R.id.tv_item_time);
                dateText = itemView.findViewById(R.id.tv_item_date);
                switchView = itemView.findViewById(R.id.iv_item_switch);
            }

            /**
             * The on/off state is kept as the image view's selected flag, and onSkinChanged gives
             * that flag its on and off images.
             */
            private void setSwitchChecked(boolean checked) {
                switchView.setSelected(checked);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(timeText, "text_color_3");
                ViewStyles.setTextColorStyle(dateText, "text_color_5");
                ViewStyles.setSelectedBackground(context, switchView, "ic_switch_off", "ic_switch_on");
            }
        }
    }
}
