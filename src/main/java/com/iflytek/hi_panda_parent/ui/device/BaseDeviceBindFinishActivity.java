/*
 * Shared base for the final step of device binding. Subclasses call into it to reconnect, bind,
 * update device info, unbind or confirm the bind, and each call uses a fresh RequestTask whose
 * listener class handles the result. Once binding is confirmed, onBindFinished sends a local
 * broadcast and then calls the abstract isSaving hook. checkBindAndFinish skips the check when the
 * device controller has it disabled.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.ActivityStack;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;

public abstract class BaseDeviceBindFinishActivity extends BaseActivity {
    /**
     * Device being bound. The reconnect check reads it, and unbindDevice uses it as the target.
     */
    public String deviceId;

    protected abstract void isSaving();

    Handler handler = new Handler();

    public void dismissAllDialogs() {
        // Reconnect first when the device supports it and the user allows it, unless this is already a reconnect
        if (DeviceUtil.isReconnectSupported(this.deviceId) && AppContext.getInstance().getUserController().isAutoReconnectEnabled() && !getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false)) {
            reconnectDevice(true);
        } else {
            getIntentExtraFile();
        }
    }

    /**
     * Path taken when no reconnect is made: finishes the bind-flow activities through
     * ActivityStack. Subclasses may override it.
     */
    protected void getIntentExtraFile() {
        ActivityStack.finishBindActivities();
    }

    /**
     * The listener is added before the task is handed to the controller. The two flags go to the
     * listener, not to the request.
     */
    public void bindDeviceInfo(DeviceInfo deviceInfo, final boolean isBindResult, final boolean isBindNetwork) {
        RequestTask task = new RequestTask();
        task.listeners.add(new BindFinishDeviceInfoListener(this, task, isBindResult, isBindNetwork));
        AppContext.getInstance().getDeviceController().updateDeviceInfo(task, deviceInfo);
    }

    private void reconnectDevice(final boolean isBindResult) {
        RequestTask task = new RequestTask();
        task.listeners.add(new BindFinishReconnectListener(this, task, isBindResult));
        AppContext.getInstance().getBindController().reconnectDevice(task);
    }

    private void bindDevice(final boolean isBindResult) {
        RequestTask task = new RequestTask();
        task.listeners.add(new BindFinishBindListener(this, task, isBindResult));
        // Key and value are both obtained from the bind controller for this activity.
        String bindKey = AppContext.getInstance().getBindController().getBindKey(this);
        String bindValue = AppContext.getInstance().getBindController().getBindValue(this);
        AppContext.getInstance().getBindController().bindDevice(task, bindKey, bindValue);
    }

    private void sendNewBindBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered inside this app get it.
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(new Intent("BROADCAST_ACTION_NEW_BIND_DEVICE"));
    }

    final void onBindFinished() {
        sendNewBindBroadcast();
        isSaving();
    }

    final void unbindDevice() {
        RequestTask task = new RequestTask();
        task.listeners.add(new BindFinishUnbindListener(this, task));
        AppContext.getInstance().getBindController().unbindDevice(task, this.deviceId);
    }

    /**
     * When the check is disabled, onBindFinished runs at once; otherwise the result is handled by
     * BindFinishCheckListener.
     */
    final void checkBindAndFinish() {
        if (!AppContext.getInstance().getDeviceController().isBindCheckEnabled()) {
            onBindFinished();
            return;
        }
        RequestTask task = new RequestTask();
        task.listeners.add(new BindFinishCheckListener(this, task));
        AppContext.getInstance().getDeviceController().checkBind(task);
    }
}
