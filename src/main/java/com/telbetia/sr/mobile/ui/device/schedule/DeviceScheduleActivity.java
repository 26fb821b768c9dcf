/*
 * Lists the schedules held in the device state and lets the user add one, open one for editing, or
 * turn one on or off. On start, loadSchedules first syncs the server time when shared prefs report
 * it as unsynced, then runs again to check clock drift and request device state. scheduleList is
 * only replaced in refreshSchedules, which runs when a device-state broadcast arrives while a user
 * is logged in. Adding and editing both open DeviceScheduleSetActivity with a list and an index
 * under request code 2. Toggling sends a changed copy of the whole list to the device controller.
 * Each network call binds a BaseApiRequest to the activity with a PendingTask that shows and hides
 * loading as the request state changes.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.ScheduleInfo;
import com.telbetia.sr.mobile.controller.shared.ShareController;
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

public class DeviceScheduleActivity extends BaseActivity {
    /**
     * Largest allowed gap between the phone clock and the stored server time: 5*60*1000 = 300000
     * ms, five minutes.
     */
    private static final long MAX_TIME_DIFF_MILLIS = 5*60*1000;
    private ShareController deviceController = AppManager.getInstance().getSharedPrefsController();

    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewListDecoration listDecoration;
    private Button addButton;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Backing data for the adapter. It starts empty and is replaced, not mutated, by
     * refreshSchedules; the adapter reads this field on every bind, so it follows the new list.
     */
    private ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();

    private void showContentView() {
        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
    }

    /**
     * When time is unsynced, the content stays hidden until syncSchedulesFromDevice finishes with
     * retryCount zero and calls back here, so one load can pass through this method twice.
     */
    private void loadSchedules() {
        if (AppManager.getInstance().getSharedPrefsController().isTimeUnsynced()) {
            syncSchedulesFromDevice();
        } else {
            showContentView();
            checkLocalTime();
            requestScheduleList();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.schedule);

        recyclerView = findViewById(R.id.rv_schedule);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(listDecoration);

        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_schedule);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        // Swaps the window background: the full background image when the list has no rows, a
        // plain colour when it has some.
        recyclerView.setOnEmptyStateChangeListener(isEmpty -> {
            if (isEmpty) {
                ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
            } else {
                ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_bg_1");
            }
        });

        ScheduleAdapter2 adapter = new ScheduleAdapter2();
        recyclerView.setAdapter(adapter);

        addButton = findViewById(R.id.btn_add_schedule);
        addButton.setOnClickListener(v -> {
            // count starts at 1 for the schedule about to be added and grows by one for each
            // DeviceReadOnly entry, so only those entries count against the device maximum. For
            // example, two read-only entries give 3, which is refused only if the maximum is below
            // 3.
            int count = 1;
            for (ScheduleInfo info : scheduleList) {
                if (info.getType() == ScheduleInfo.Type.DeviceReadOnly) {
                    count++;
                }
            }
            if (count > AppManager.getInstance().getDeviceController().getMaxScheduleCount()) {
                DialogUtil.showMessage(DeviceScheduleActivity.this, getString(R.string.schedule_list_length_limit));
            } else {
                // The editor receives a copy of the list with a blank ScheduleInfo appended, and
                // its index is that last position; the list on screen is left untouched.
                ArrayList<ScheduleInfo> list = new ArrayList<>(scheduleList);
                list.add(new ScheduleInfo());
                Intent intent = new Intent(DeviceScheduleActivity.this, DeviceScheduleSetActivity.class);
                intent.putExtra("INTENT_KEY_SCHEDULE_INFO_LIST", list);
                intent.putExtra("INTENT_KEY_INDEX", list.size() - 1);
                intent.putExtra("INTENT_KEY_IS_NEW_SCHEDULE", true);
                // Request code 2 is shared with editing an item, and onActivityResult checks only
                // this code.
                startActivityForResult(intent, 2);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is cleared at once; the requests' own loading indicator shows
            // progress instead.
            swipeRefreshLayout.setRefreshing(false);
            loadSchedules();
        });
    }

    /**
     * Takes the latest schedule list from the device controller's state and redraws every row,
     * with no per-item diffing.
     */
    private void refreshSchedules() {
        scheduleList = AppManager.getInstance().getDeviceController().getDeviceState().getScheduleList();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    private class ScheduleAdapter2 extends RecyclerView.Adapter<ScheduleAdapter2.ScheduleViewHolder> {
        @NonNull
        @Override
        public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_schedule, parent, false);
            return new ScheduleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ScheduleAdapter2.ScheduleViewHolder holder, int position) {
            // Applies the current skin to the reused holder before its data is bound.
            holder.updateSkin();
            ScheduleInfo info = scheduleList.get(position);

            holder.timeText.setText(info.getDisplayTime());
            if (TextUtils.isEmpty(info.getText())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
            }
            holder.contentText.setText(info.getText());
            // The switch shows on exactly when the schedule is pending.
            holder.setChecked(info.isPending());
            // Repeating schedules describe their days. Everyday and Monday-to-Friday have their
            // own strings; otherwise each set weekday bit, from 0x01 Sunday to 0x40 Saturday, adds
            // its name, joined by pause_mark. For example, bits 0x02 and 0x08 give Monday, mark,
            // Wednesday.
            if (info.isRepeating()) {
                StringBuilder desc = new StringBuilder("");
                if (info.isEveryday()) {
                    desc.append(getString(R.string.everyday));
                } else if (info.isWeekdays()) {
                    desc.append(getString(R.string.monday_to_friday));
                } else {
                    if (info.hasWeekday(0x01)) {
                        desc.append(getString(R.string.sunday));
                    }
                    if (info.hasWeekday(0x02)) {
                        // The separator is added only once a day name is already present, so the
                        // text never starts with it.
                        if (!desc.toString().equals("")) {
                            desc.append(getString(R.string.pause_mark));
                        }
                        desc.append(getString(R.string.monday));
                    }
                    if (info.hasWeekday(0x04)) {
                        if (!desc.toString().equals("")) {
                            desc.append(getString(R.string.pause_mark));
                        }
                        desc.append(getString(R.string.tuesday));
                    }
                    if (info.hasWeekday(0x08)) {
                        if (!desc.toString().equals("")) {
                            desc.append(getString(R.string.pause_mark));
                        }
                        desc.append(getString(R.string.wednesday));
                    }
                    if (info.hasWeekday(0x10)) {
                        if (!desc.toString().equals("")) {
                            desc.append(getString(R.string.pause_mark));
                        }
                        desc.append(getString(R.string.thursday));
                    }
                    if (info.hasWeekday(0x20)) {
                        if (!desc.toString().equals("")) {
                            desc.append(getString(R.string.pause_mark));
                        }
                        desc.append(getString(R.string.friday));
                    }
                    if (info.hasWeekday(0x40)) {
                        if (!desc.toString().equals("")) {
                            desc.append(getString(R.string.pause_mark));
                        }
                        desc.append(getString(R.string.saturday));
                    }
                }
                holder.dateText.setText(desc.toString());
            } else {
                // A one-off schedule shows its date when it is pending for the next day, and the
                // not-repeat label otherwise.
                if (info.isPendingNextDay()) {
                    holder.dateText.setText(info.getDate());
                } else {
                    holder.dateText.setText(R.string.not_repeat);
                }
            }

            // Both listeners read getAdapterPosition at click time rather than the bound position,
            // because rows can move after binding. An unbound holder reports -1, which
            // toggleSchedule's range check rejects.
            holder.switchIcon.setOnClickListener(v -> toggleSchedule(holder.getAdapterPosition()));
            holder.itemView.setOnClickListener(v -> {
                Intent scheduleIntent = new Intent(DeviceScheduleActivity.this, DeviceScheduleSetActivity.class);
                // Editing passes the live list itself, not a copy, together with the tapped index.
                scheduleIntent.putExtra("INTENT_KEY_SCHEDULE_INFO_LIST", scheduleList);
                scheduleIntent.putExtra("INTENT_KEY_INDEX", holder.getAdapterPosition());
                startActivityForResult(scheduleIntent, 2);
            });
        }

        @Override
        public int getItemCount() {
            return scheduleList == null ? 0 : scheduleList.size();
        }

        class ScheduleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final TextView dateText;
            private final TextView contentText;
            private final ImageView switchIcon;
            /**
             * Mirrors the bound schedule's pending flag, so a skin change can redraw the right
             * switch icon.
             */
            private boolean checked = false;

            public ScheduleViewHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.tv_item_time);
                dateText = itemView.findViewById(R.id.tv_item_date);
                contentText = itemView.findViewById(R.id.tv_item_content);
                switchIcon = itemView.findViewById(R.id.iv_item_switch);
            }

            private boolean isChecked() {
                return checked;
            }

            private void updateSwitchIcon(Context context) {
                if (checked) {
                    ViewStyles.setBackgroundByName(context, switchIcon, "ic_switch_on");
                } else {
                    ViewStyles.setBackgroundByName(context, switchIcon, "ic_switch_off");
                }
            }

            private void setChecked(boolean checked) {
                this.checked = checked;
                updateSwitchIcon(itemView.getContext());
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(timeText, "text_size_cell_1", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(dateText, "text_size_cell_5", "text_color_cell_2");
                ViewStyles.setTextColorAndSize(contentText, "text_size_cell_5", "text_color_cell_2");
                updateSwitchIcon(context);
            }
        }
    }

    /**
     * Asks the device controller for device state, limited to tags 402 and 401. The result is not
     * read here; the PendingTask only drives the loading indicator and shows a hint dialog when
     * retryCount is nonzero.
     */
    private void requestScheduleList() {
        BaseApiRequest request = new BaseApiRequest();
        PendingTask pendingTask = new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceScheduleActivity.this, request.retryCount);
                    }
                }
            }
        };
        request.bindToActivity(this, pendingTask);

        ArrayList<String> tagNames = new ArrayList<>();
        tagNames.add("402");
        tagNames.add("401");

        AppManager.getInstance().getDeviceController().requestDeviceState(request, tagNames);
    }

    /**
     * Requests the server time. A finished request with retryCount zero re-runs loadSchedules,
     * while a nonzero retryCount shows a hint and stops the load there.
     */
    private void syncSchedulesFromDevice() {
        BaseApiRequest request = new BaseApiRequest();
        PendingTask pendingTask = new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        loadSchedules();
                    } else {
                        DialogUtil.showHintDialog(DeviceScheduleActivity.this, request.retryCount);
                    }
                }
            }
        };
        request.bindToActivity(this, pendingTask);

        AppManager.getInstance().getSharedPrefsController().requestDefaultServerTime(request);
    }

    /**
     * Positions outside the list are ignored, including the -1 an unbound holder reports.
     */
    private void toggleSchedule(int position) {
        if (position >= 0 && position < scheduleList.size()) {
            BaseApiRequest request = new BaseApiRequest();
            PendingTask pendingTask = new PendingTask() {
                @Override
                public void doWork() {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (request.isFinished()) {
                        hideLoading();
                        if (request.retryCount == 0) {
                            // After a request finishes with retryCount zero, a dialog with
                            // device_wifi_unconnected_hint appears if the device state reports
                            // Wi-Fi off.
                            if(!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()){
                                DialogUtil.showResourceDialog(DeviceScheduleActivity.this, request.retryCount, R.string.hint, R.string.device_wifi_unconnected_hint);
                            }
                        } else {
                            DialogUtil.showHintDialog(DeviceScheduleActivity.this, request.retryCount);
                        }
                    }
                }
            };
            request.bindToActivity(this, pendingTask);

            // Deep copy of the selected schedule so the displayed list stays unchanged until the device confirms
            ArrayList<ScheduleInfo> scheduleArray = new ArrayList<>(scheduleList);
            Gson gson = new GsonHelper().create();
            ScheduleInfo selectedSchedule = gson.fromJson(gson.toJson(scheduleArray.get(position)), ScheduleInfo.class);
            // Flips the state on the copy: a pending schedule is sent as off and a non-pending one
            // as on, with setOnAndAdjustDate also adjusting its date.
            selectedSchedule.setOnAndAdjustDate(!selectedSchedule.isPending());
            scheduleArray.set(position, selectedSchedule);

            // The whole list goes to the controller, with only the toggled entry changed.
            AppManager.getInstance().getDeviceController().saveScheduleList(request, scheduleArray);
        }
    }

    private void checkLocalTime() {
        // Signed gap between now and the stored server time. For example, a server time six
        // minutes behind gives diff 360000, which is above 300000, so the warning is shown.
        long diff = System.currentTimeMillis() - AppManager.getInstance().getSharedPrefsController().getServerTime();
        if (Math.abs(diff) > MAX_TIME_DIFF_MILLIS) {
            DialogUtil.showMessage(this, getString(R.string.local_time_error));
        }
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Device-state broadcasts are ignored while no user is logged in.
            if (AppManager.getInstance().getUserController().isLoggedIn()) {
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "BROADCAST_ACTION_DEVICE_STATE": refreshSchedules(); break;
                    }
                }
            }
        }
    };

    /**
     * Registers stateReceiver for device-state broadcasts on the local broadcast manager;
     * unregisterSkinReceiver in onDestroy removes it.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the editor returns RESULT_OK, warns if device Wi-Fi is off.
        if(resultCode == Activity.RESULT_OK && requestCode == 2){
            if(!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()){
                DialogUtil.showMessage(this, getString(R.string.device_wifi_unconnected_hint));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_schedule);
        loadSchedules();
        initViews();
        // Must follow initViews, because onSkinChanged uses addButton, recyclerView,
        // listDecoration and the empty views that initViews assigns.
        onSkinChanged();
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextButtonStyle(this, addButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        adapter.notifyDataSetChanged();
        listDecoration.updateStyle();
        ViewStyles.setImageFromResource(this, emptyImage, "ic_without_schedule");
        ViewStyles.setTextColorAndSize(emptyText, "text_size_label_3", "text_color_label_2");
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
    }
}
