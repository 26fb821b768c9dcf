/*
 * Handles the finished device-state refresh for an immediate power-off. When the refresh succeeds,
 * it reads the cached disturb setting and then does one of three things: shows a message that
 * blocks the power-off, asks the user to confirm, or calls the adapter's requestShutDownTimer.
 * Failed refreshes are left to the task that requestPowerOff binds to the same request.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DisturbSetting;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.PendingTask;

class PowerOffRequest extends PendingTask {
    final BaseApiRequest request;
    final DeviceTimerDialogAdapter.TimerOption option;
    final View view;
    final DeviceTimerDialogAdapter adapter;

    PowerOffRequest(DeviceTimerDialogAdapter adapter, BaseApiRequest request, DeviceTimerDialogAdapter.TimerOption option, View view) {
        this.adapter = adapter;
        this.request = request;
        this.option = option;
        this.view = view;
    }

    private static void dismissDialog(DialogInterface v, int i) {
        v.dismiss();
    }

    private void onConfirmPowerOff(DeviceTimerDialogAdapter.TimerOption option, DialogInterface v, int i) {
        v.dismiss();
        adapter.requestShutDownTimer(option.value);
    }

    @Override
    public void doWork() {
        // Called as the request changes state; it does nothing until the request has finished with
        // a retryCount of 0.
        if (!request.isFinished() || request.retryCount != 0) {
            return;
        }
        DisturbSetting setting = AppManager.getInstance().getDeviceController().getDeviceState().getRealTimeState();
        // A non-zero option or a missing setting goes to the timer request without any disturb
        // checks.
        if (option.value != 0 || setting == null) {
            adapter.requestShutDownTimer(option.value);
            return;
        }
        //如果是立即关机，需要判断用户是否设置
        String reason = setting.getDescribe();
        if (!TextUtils.isEmpty(reason)) {
            // Curly quotes are stripped so the description reads cleanly when placed into the
            // message strings.
            reason = reason.replaceAll("“", "").replaceAll("”", "");
        }
        if (!setting.isCanDisturb()) {
            String reasonText;
            // This exact description is shown as the offline text; any other reason is placed into
            // the cannot-power-off text, and both are wrapped in the please-set-later message.
            if (CommonUtils.isEqualSafe("蛋蛋已离线", reason)) {
                reasonText = view.getContext().getString(R.string.egg_offline);
            } else {
                reasonText = view.getContext().getString(R.string.egg_can_not_power_off, reason);
            }
            DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.please_set_later, reasonText));
        } else if (setting.isNeedDisturbHint()) {
            String message = String.format(view.getContext().getString(R.string.device_poweroff_disturb_hint), reason);
            new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, (v, i) -> dismissDialog(v, i))
                    .setPositiveButton(R.string.confirm, (v, i) -> onConfirmPowerOff(option, v, i))
                    .show();
        } else {
            adapter.requestShutDownTimer(option.value);
        }
    }
}
