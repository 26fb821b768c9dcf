/*
 * Keeps one headless fragment per FragmentManager that owns the home screen's device dialogs and
 * sends the settings chosen in them to the device controller. getInstance finds or adds the
 * fragment, and uses a static map plus a main-looper message to cover the gap before the add
 * transaction runs. Between onAttach and onDetach, a local broadcast receiver listens for
 * device-state updates and pushes the new state into the power and mode dialogs. The two dialogs
 * are built lazily, cached in fields and cleared on dismiss. Their callbacks issue a request whose
 * PendingTask shows loading, then a Wi-Fi or retry hint when the request finishes.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.LampDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PersonalitySettingDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.VolumeDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import annotations.NonNullElements;

import java.util.HashMap;
import java.util.Map;

public class DeviceStateDialogContainerFragment extends BaseFragment implements Handler.Callback {
    static final String fragmentTag = "com.telbetia.sr.mobile.ui.home.device_home_dialog_fragment";

    /**
     * Holds fragments whose add transaction was committed but may not have run yet, so
     * findFragmentByTag can still miss them; handleMessage removes each entry. The map keys are
     * the managers themselves, so each manager stays referenced until its removal message is
     * handled.
     */
    private static final Map<FragmentManager, DeviceStateDialogContainerFragment> fragmentsByManager = new HashMap<>();

    public static DeviceStateDialogContainerFragment getInstance(FragmentManager manager) {

        // The tag lookup finds the fragment only after its transaction has executed. A second call
        // before then falls through to the map and gets the same pending instance, instead of
        // adding a duplicate.
        DeviceStateDialogContainerFragment fragment = (DeviceStateDialogContainerFragment) manager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = fragmentsByManager.get(manager);
            if (fragment == null) {
                fragment = new DeviceStateDialogContainerFragment();
                fragmentsByManager.put(manager, fragment);
                // commitAllowingStateLoss schedules the add rather than running it at once, and
                // does not throw if the manager's state has already been saved.
                manager.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
                // drop the pending entry once the transaction has been committed
                fragment.handler.obtainMessage(removeMessageId, manager).sendToTarget();
            }
        }
        return fragment;
    }

    /**
     * Bound to the main looper with this fragment as callback, so removal messages reach
     * handleMessage on the UI thread, behind work already queued there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private static final int removeMessageId = 1;

    /**
     * Cached by getPowerDialog and cleared in onPowerDialogDismiss, so the next access builds a
     * new dialog.
     */
    private VolumeDialog powerDialog;
    private LampDialog modeDialog;

    /**
     * Uses LocalBroadcastManager, so only in-process broadcasts arrive; onAttach calls this and
     * onDetach undoes it.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .registerReceiver(deviceStateReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .unregisterReceiver(deviceStateReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterSkinReceiver();
    }

    /**
     * Built on first use against the activity current at that moment; the level callback sends the
     * choice to the device and the dismiss listener clears the cache.
     */
    private LampDialog getModeDialog() {
        if (modeDialog == null) {
            modeDialog = new LampDialog.LampDialogBuilder(getActivity())
                    .setCallback(level -> sendModeSetting(level))
                    .setOnDismissListener(dialog -> onModeDialogDismiss(dialog))
                    .create();
        }
        return modeDialog;
    }

    private VolumeDialog getPowerDialog() {
        if (powerDialog == null) {
            powerDialog = new VolumeDialog.VolumeDialogBuilder(getActivity())
                    .setCallback(volume -> sendPowerSetting(volume))
                    .setOnDismissListener(dialog -> onPowerDialogDismiss(dialog))
                    .create();
        }
        return powerDialog;
    }

    /**
     * Clearing the field means a dismissed dialog is never reused; the next getModeDialog call
     * builds a new one.
     */
    private void onModeDialogDismiss(DialogInterface dialog) {
        modeDialog = null;
    }

    private void onPowerDialogDismiss(DialogInterface dialog) {
        powerDialog = null;
    }

    /**
     * Runs on each device-state broadcast: it reloads the power dialog's volume range and sets the
     * mode dialog to the device's current adjust level, creating either dialog if none is cached.
     */
    private void refreshDeviceState() {
        hidePowerDialog();
        applyModeSelection(AppManager.getInstance().getDeviceController().getDeviceState().getAdjustLevel());
    }

    /**
     * Creates the power dialog if needed and calls loadVolumeRange on it; nothing here dismisses
     * the dialog.
     */
    private void hidePowerDialog() {
        getPowerDialog().loadVolumeRange();
    }

    /**
     * The request's task is tied, up to ON_DESTROY, to the parent fragment's view lifecycle when
     * the parent has a view, and otherwise to the activity's lifecycle. With neither, addCallback
     * attaches it unbound. sendPowerSetting repeats these steps and differs only in calling
     * setVolume.
     */
    private void sendModeSetting(int level) {
        BaseApiRequest request = new BaseApiRequest();
        Lifecycle lifecycle = null;
        // The view check comes first because getViewLifecycleOwner is only valid while the
        // parent's view exists.
        if (this.getParentFragment() != null && this.getParentFragment().getView() != null) {
            lifecycle = this.getParentFragment().getViewLifecycleOwner().getLifecycle();
        } else if (this.getActivity() != null) {
            lifecycle = this.getActivity().getLifecycle();
        }

        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                // While the request is Getting the loading indicator shows; once isFinished is
                // true it is hidden and retryCount picks the outcome.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    DeviceStateDialogContainerFragment.this.showLoading();
                } else if (request.isFinished()) {
                    DeviceStateDialogContainerFragment.this.hideLoading();
                    // A retryCount of 0 shows the Wi-Fi text dialog only if the device state
                    // reports Wi-Fi off; any other count, for example 2, goes to showHintDialog
                    // with that 2.
                    if (request.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            // 弹出断开连接提示框
                            DialogUtil.showTextDialog(((BaseActivity) DeviceStateDialogContainerFragment.this.getActivity()),
                                    request.retryCount, DeviceStateDialogContainerFragment.this.getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(((BaseActivity) DeviceStateDialogContainerFragment.this.getActivity()), request.retryCount);
                    }
                }
            }
        };
        if (lifecycle != null) {
            request.bindToLifecycle(lifecycle, Lifecycle.Event.ON_DESTROY, task);
        } else {
            request.addCallback(task);
        }
        AppManager.getInstance().getDeviceController().setLampLevel(request, level);
    }

    private void sendPowerSetting(int volume) {
        BaseApiRequest request = new BaseApiRequest();
        Lifecycle lifecycle = null;
        if (this.getParentFragment() != null && this.getParentFragment().getView() != null) {
            lifecycle = this.getParentFragment().getViewLifecycleOwner().getLifecycle();
        } else if (this.getActivity() != null) {
            lifecycle = this.getActivity().getLifecycle();
        }

        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    DeviceStateDialogContainerFragment.this.showLoading();
                } else if (request.isFinished()) {
                    DeviceStateDialogContainerFragment.this.hideLoading();
                    if (request.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            // 弹出断开连接提示框
                            DialogUtil.showTextDialog(((BaseActivity) DeviceStateDialogContainerFragment.this.getActivity()),
                                    request.retryCount, DeviceStateDialogContainerFragment.this.getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(((BaseActivity) DeviceStateDialogContainerFragment.this.getActivity()), request.retryCount);
                    }
                }
            }
        };
        if (lifecycle != null) {
            request.bindToLifecycle(lifecycle, Lifecycle.Event.ON_DESTROY, task);
        } else {
            request.addCallback(task);
        }
        AppManager.getInstance().getDeviceController().setVolume(request, volume);
    }

    private void applyModeSelection(int selectedLevel) {
        getModeDialog().setCurrentLevel(selectedLevel);
    }

    @Override
    public void onSkinChanged() {
        getPowerDialog().applyTheme();
        getModeDialog().applyTheme();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        if (msg.what == removeMessageId) {
            FragmentManager fm = (FragmentManager) msg.obj;
            fragmentsByManager.remove(fm);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Builds a new dialog fragment on each call and shows it in the child manager, tagged with
     * this fragment's toString, the same tag showPersonalitySettingDialog uses.
     */
    public void showDeviceSpeedDialog() {
        DeviceSpeedDialog dialog = DeviceSpeedDialog.newInstance();
        dialog.show(getChildFragmentManager(), this.toString());
    }

    public void showPersonalitySettingDialog() {
        PersonalitySettingDialog dialog = PersonalitySettingDialog.newInstance();
        dialog.show(getChildFragmentManager(), this.toString());
    }

    public void showModeDialog() {
        getModeDialog().show();
    }

    public void showPowerDialog() {
        getPowerDialog().show();
    }

    /**
     * Broadcasts are dropped while no user is logged in or when the intent has no action; the null
     * check also keeps the switch from throwing on a null string.
     */
    private final BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_DEVICE_STATE":
                    refreshDeviceState();
                    break;
            }
        }
    };

    @Override
    public void onAttach(@NonNullElements Context context) {
        super.onAttach(context);
        registerSkinReceiver();
    }
}
