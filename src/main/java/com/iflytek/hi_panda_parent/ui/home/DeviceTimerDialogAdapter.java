/*
 * Builds the rows of a list dialog that offers timer choices, and sends the chosen number of
 * seconds to the device controller when a row is tapped. The constructor fills `options` once. In
 * preset mode it uses a fixed list of minute values. In device mode it uses the controller's
 * shutdown timer options. Each tapped row dismisses the dialog and then starts a request. Preset
 * mode calls `setScheduleTimer`. Device mode calls `setShutdownTimer`. The one exception is a
 * zero-second choice while an egg device exists: it first checks that the egg is online, then
 * calls `setEggState` on a task that also carries the offline callback.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceBean;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class DeviceTimerDialogAdapter extends ListDialog.Adapter<DeviceTimerDialogAdapter.ViewHolder> {
    /**
     * Source-only retention, so these int constants only mark which build and click path the
     * adapter takes and have no runtime trace.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimerMode {
        int MODE_DEVICE = 0;
        int MODE_PRESET = 1;
    }

    private int mode;

    class TimerOption {
        String title;
        /**
         * -1 marks the optional clear entry, 0 the turn-off-now entry, and any other value is a
         * duration in seconds.
         */
        int    seconds;

        public TimerOption(String title, int seconds) {
            this.title   = title;
            this.seconds = seconds;
        }
    }

    private ArrayList<TimerOption> options;
    BaseActivity                   activity;

    public DeviceTimerDialogAdapter(BaseActivity activity, boolean showClear, int mode) {
        this.activity = activity;
        this.mode     = mode;

        options = new ArrayList<>();
        // With no activity no strings can be loaded, so the list stays empty and `getItemCount`
        // reports 0.
        if (activity == null) {
            return;
        }

        // Added before any timer values so the clear entry is always the top row.
        if (showClear) {
            options.add(new TimerOption(activity.getString(R.string.clock_clear), -1));
        }

        String minuteFormat = activity.getString(R.string.format_minute);
        // Each entry pairs a minute label with its value in seconds, for example 90 gives a label
        // formatted with 90 and 5400 seconds.
        if (mode == TimerMode.MODE_PRESET) {
            options.add(new TimerOption(String.format(minuteFormat, 10), 10 * 60));
            options.add(new TimerOption(String.format(minuteFormat, 20), 20 * 60));
            options.add(new TimerOption(String.format(minuteFormat, 30), 30 * 60));
            options.add(new TimerOption(String.format(minuteFormat, 60), 60 * 60));
            options.add(new TimerOption(String.format(minuteFormat, 90), 90 * 60));
            options.add(new TimerOption(String.format(minuteFormat, 120), 120 * 60));
        } else {
            // Negative values are skipped and zero gets the turn-off-now label. Other values are
            // labelled in whole minutes by integer division while the raw seconds are kept, so
            // 1800 shows 30 and 90 shows 1.
            for (Integer i : AppContext.getInstance().getDeviceController().getShutdownTimerOptions()) {
                if (i < 0) {
                    continue;
                }
                if (i == 0) {
                    options.add(new TimerOption(activity.getString(R.string.turn_off_now), 0));
                } else {
                    options.add(new TimerOption(String.format(minuteFormat, i / 60), i));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_device_shut_down_timer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.refreshSkin();
        final TimerOption option = options.get(position);
        holder.titleView.setText(option.title);

        if (mode == TimerMode.MODE_DEVICE) {
            // The dialog is dismissed before any request, so it closes whether or not the request
            // later succeeds.
            holder.itemView.setOnClickListener(v -> {
                getDialog().dismiss();
                DeviceBean deviceBean = AppContext.getInstance().getDeviceController().getCurrentDeviceState().getEgg();
                // Only a zero choice with an egg present takes the checked path. The clear entry,
                // the durations, and zero with no egg all go straight to `setTimerOnDevice`.
                if (option.seconds == 0 && deviceBean != null) {
                    if (!AppContext.getInstance().getDeviceController().getCurrentDeviceState().isEggOnline()) {
                        ToastUtil.show(v.getContext(), AppContext.getInstance().getContext().getString(
                                R.string.egg_offline_please_set_later));
                        return;
                    }
                    // The offline callback is added here and the apply callback is added in
                    // `setTimerWithCheck`, so both sit on the task in that order before
                    // `setEggState` starts it.
                    RequestTask task = new RequestTask();
                    task.callbacks.add(new OfflineTimerCallback(this, task, option, v));
                    setTimerWithCheck(task);
                } else {
                    setTimerOnDevice(option.seconds);
                }
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                getDialog().dismiss();
                setTimerSeconds(option.seconds);
            });
        }

    }

    private void setTimerSeconds(int seconds) {
        RequestTask task = new RequestTask();
        task.callbacks.add(new ScheduleTimerCallback(this, task));
        AppContext.getInstance().getDeviceController().setScheduleTimer(task, seconds);
    }

    /**
     * Callers must add their own callbacks to `task` before calling, because the request is
     * started at the end of this method.
     */
    private void setTimerWithCheck(RequestTask task) {
        task.callbacks.add(new ApplyTimerCallback(this, task));
        AppContext.getInstance().getDeviceController().setEggState(task, 1);
    }

    /**
     * Each call builds a fresh task, so repeated taps never share callbacks.
     */
    final void setTimerOnDevice(int seconds) {

        RequestTask task = new RequestTask();

        task.callbacks.add(new SetTimerCallback(this, task));

        AppContext.getInstance().getDeviceController().setShutdownTimer(task, seconds);

    }

    protected class ViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void applySkin(Context context) {
            // Text size and colour come from skin keys, so they follow the active skin whenever
            // `refreshSkin` runs in `onBindViewHolder`.
            SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
        }
    }

}
