/*
 * Builds the choices for a list dialog of timer lengths and sends the chosen one to the device
 * controller. MODE_TIMER offers fixed sleep-timer lengths. Any other mode lists the controller's
 * shutdown times. A tap dismisses the dialog and sends a request. Each request binds a PendingTask
 * to the activity, which shows loading while the request is being fetched and shows a hint dialog
 * when it finishes. An immediate power-off in device mode first refreshes the device state, and
 * PowerOffRequest then decides whether to shut down.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DisturbSetting;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class DeviceTimerDialogAdapter extends ListDialog.Adapter<DeviceTimerDialogAdapter.ViewHolder> {

    /**
     * Filled once in the constructor, with one row per option and in display order.
     */
    private final ArrayList<TimerOption> items;
    private final BaseActivity activity;
    private final @ShutDownMode
    int mode;

    public DeviceTimerDialogAdapter(BaseActivity activity, boolean needClear, @ShutDownMode int mode) {
        this.activity = activity;
        this.mode = mode;
        items = new ArrayList<>();
        // With a null activity no strings can be resolved, so the list stays empty and the dialog
        // shows no rows.
        if (activity == null) return;
        if (needClear) {
            // The value -1 marks the clear entry; it is sent unchanged, as the time for the
            // shutdown timer or the sleep timer, depending on the mode.
            items.add(new TimerOption(activity.getString(R.string.clock_clear), -1));
        }

        // The format receives minutes while each value is in seconds, for example 10 minutes
        // stored as 600.
        String format = activity.getString(R.string.format_minute);
        if (mode == ShutDownMode.MODE_TIMER) {
            items.add(new TimerOption(String.format(format, 10), 600));
            items.add(new TimerOption(String.format(format, 20), 1200));
            items.add(new TimerOption(String.format(format, 30), 1800));
            items.add(new TimerOption(String.format(format, 60), 3600));
            items.add(new TimerOption(String.format(format, 90), 5400));
            items.add(new TimerOption(String.format(format, 120), 7200));
        } else {
            // Controller times are in seconds and the label uses whole minutes by integer
            // division, so 1800 shows 30 and 90 shows 1. Negative times are skipped.
            for (Integer timerValue : AppManager.getInstance().getDeviceController().getShutDownTimes()) {
                if (timerValue < 0) {
                    continue;
                }
                //0就是立即关机
                if (timerValue == 0) {
                    items.add(new TimerOption(activity.getString(R.string.turn_off_now), 0));
                } else {
                    items.add(new TimerOption(String.format(format, timerValue / 60), timerValue));
                }
            }
        }

    }

    /**
     * The dialog is dismissed first. Only a value of 0 with a cached real-time state goes through
     * the online check and the state refresh; anything else sets the shutdown timer directly.
     */
    private void onDeviceItemClick(TimerOption option, View view) {
        getDialog().dismiss();
        DisturbSetting setting = AppManager.getInstance().getDeviceController().getDeviceState().getRealTimeState();
        // With no cached setting, a value of 0 skips the checks and goes straight to
        // requestShutDownTimer(0).
        if (option.value == 0 && setting != null) {
            if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                DialogUtil.showMessage(view.getContext(), AppManager.getInstance().getContext().getString(R.string.egg_offline_please_set_later));
                return;
            }
            BaseApiRequest apiRequest = new BaseApiRequest();
            // PowerOffRequest acts on the finished refresh; requestPowerOff then binds its loading
            // and failure task to this same request before sending it.
            apiRequest.bindToActivity(activity, new PowerOffRequest(this, apiRequest, option, view));
            requestPowerOff(apiRequest);
        } else {
            requestShutDownTimer(option.value);
        }
    }

    private void onTimerItemClick(TimerOption timerItem, View view) {
        getDialog().dismiss();
        requestSleepTimer(timerItem.value);
    }

    /**
     * Called both from this adapter and from PowerOffRequest once a power-off has passed its
     * checks.
     */
    final void requestShutDownTimer(int time) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                // Runs as the request changes state: loading shows while the request is being
                // fetched. On finish, a retryCount of 0 only shows the Wi-Fi hint if the device is
                // offline, and any other count shows a hint dialog for that count.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            DialogUtil.showTextDialog(activity, apiRequest.retryCount, activity.getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setShutDownTimer(apiRequest, time);
    }

    /**
     * Same result handling as requestShutDownTimer, but the time goes to setSleepTimer.
     */
    private void requestSleepTimer(int time) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            DialogUtil.showTextDialog(activity, apiRequest.retryCount, activity.getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setSleepTimer(apiRequest, time);
    }

    /**
     * Only reports a failed refresh; on success PowerOffRequest reads the new state.
     */
    private void requestPowerOff(BaseApiRequest apiRequest) {
        apiRequest.bindToActivity(activity, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    activity.showLoading();
                } else if (apiRequest.isFinished()) {
                    activity.hideLoading();
                    if (apiRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        // Fetches the latest disturb setting (the device value "real_time_state").
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, new ArrayList<>(java.util.List.of("real_time_state")));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The skin is refreshed before the text is set, so recycled rows pick up the current
        // style.
        viewHolder.updateSkin();

        TimerOption timerItem = items.get(position);
        viewHolder.title.setText(timerItem.label);
        // MODE_DEVICE rows take the shutdown path; every other mode uses the sleep-timer path.
        if (mode == ShutDownMode.MODE_DEVICE) {
            viewHolder.itemView.setOnClickListener((v) -> onDeviceItemClick(timerItem, v));
        } else {
            viewHolder.itemView.setOnClickListener((v) -> onTimerItemClick(timerItem, v));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_shut_down_timer, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Row label plus value in seconds, where 0 means turn off now and -1 means clear.
     */
    static class TimerOption {
        String label;
        int value;

        public TimerOption(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }

    protected static class ViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            // Reapplies the title's size and color from the current skin's style keys.
            ViewStyles.setTextColorAndSize(title, "text_size_cell_3", "text_color_cell_1");
        }
    }

    /**
     * Source retention only lets tools check that the int mode is one of these constants; nothing
     * is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShutDownMode {
        int MODE_DEVICE = 0;
        int MODE_TIMER = 1;
    }
}
