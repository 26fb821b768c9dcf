/*
 * Finishes binding a newly configured device to the signed-in user and routes them to the next
 * screen. startBindFlow fetches the families first. With no family to bind into, it creates a
 * default family and binds the device there. Otherwise it asks which family already holds the
 * device and hands off to the fast-bind or family-info screens. After a first-time bind,
 * routeAfterBindCheck loads device config when it is missing, routeAfterBind picks a follow-up
 * screen from the device tags, and finishBinding broadcasts the new device, calls the subclass
 * hook and closes the bind activities. Each network step binds a BaseApiRequest whose PendingTask
 * shows loading while the state is Getting and acts once the request is finished.
 */
package com.telbetia.sr.mobile.ui.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.child.ChildInfoActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.SelectFamiliesTypeActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.SelectTransferOrAddDeviceActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectFastBindActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

import app.constants2.ErrorMessages;

/**
 * Subclasses set deviceId before calling startBindFlow; when DeviceController.hasText rejects it,
 * the flow exits without binding.
 */
public abstract class BaseDeviceBindFinishActivity extends BaseActivity {
    protected String deviceId;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; it only carries the delayed network retry in bindDeviceWithRetry.
     */
    private Handler handler = new Handler();

    /**
     * Shared end of the bind paths. The new-device broadcast goes out first, then the subclass
     * reacts through onBindReady, and only then are the device-bind activities finished.
     */
    private void finishBinding() {
        broadcastNewBindDevice();
        onBindReady();
        ActivityStack.finishDeviceBindActivities();
    }

    /**
     * Compares the listed device's id against deviceId, so a null deviceId matches nothing rather
     * than failing.
     */
    private boolean isTargetDevice(Device device) {
        return device.getDeviceId().equals(deviceId);
    }

    /**
     * A follow-up screen is chosen only when the current device is valid and has tags. A
     * picture_book tag sends an age-tags broadcast and opens ChildInfoActivity with type 0. A
     * home_tab_discovery tag opens DeviceInterestV2Activity. Otherwise an enabled
     * device_transfer_assistant feature hands off to routeFamilySelection. Every other case,
     * including null tags or an invalid device, goes straight to finishBinding.
     */
    private void routeAfterBind() {
        ArrayList<String> tags = AppManager.getInstance().getDeviceController().getDeviceTags();
        if (AppManager.getInstance().getDeviceController().isCurrentDeviceValid()) {
            if (tags != null) {
                if (tags.contains("picture_book")) {
                    broadcastAgeTagsChanged();
                    Intent intent = new Intent(this, ChildInfoActivity.class);
                    intent.putExtra("INTENT_KEY_TYPE",0);
                    startActivity(intent);
                } else if (tags.contains("home_tab_discovery")) {
                    broadcastSwitchToJ20Main();
                    Intent intent = new Intent(this, DeviceInterestV2Activity.class);
                    startActivity(intent);
                } else if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_transfer_assistant")) {
                    routeFamilySelection();
                    // routeFamilySelection calls finishBinding itself on every path, so falling
                    // through here would finish the bind twice.
                    return;
                }
            }
        }
        finishBinding();
    }

    /**
     * Creates a family for the logged-in user from a default name and a built name, then binds the
     * device into the family_id returned in the request extras, using a default nickname.
     * bindNewDevice is forwarded as checkMissingCache. A first attempt therefore goes on to the
     * config check and routing, while a retried attempt finishes at once. needWrongDialog is
     * false, so a 4006 result gets the generic hint dialog.
     */
    private void fetchFamilyThenBind(boolean bindNewDevice) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int ret = request.retryCount;
                    if (ret == 0) {
                        String familyId = (String) request.extras.get("family_id");
                        Device device = new Device();
                        device.setDeviceId(deviceId);
                        device.setBindFamilyId(familyId);
                        device.setBindNickname(AppManager.getInstance().getFamilyController().buildDefaultNickname(null, deviceId));
                        bindDeviceToFamily(device, bindNewDevice,false);
                    } else {
                        DialogUtil.showHintDialog(BaseDeviceBindFinishActivity.this, ret);
                    }
                }
            }
        });

        String serial = AppManager.getInstance().getFamilyController().getDefaultFamilyName(this);
        String process = AppManager.getInstance().getFamilyController().buildFamilyName(this);

        AppManager.getInstance().getFamilyController().createFamilyWithLogin(request, serial, process);
    }

    /**
     * Fetches the families and then binds. bindNewDevice is true only on the call from
     * startBindFlow; every retry passes false. Example: the first attempt times out, loading stays
     * on for 5000 ms, and the retry runs with false. If that retry also times out, the user sees
     * the retry-or-skip dialog instead of another silent wait. Skip leaves through exitBindFlow.
     */
    private void bindDeviceWithRetry(boolean bindNewDevice) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            // Runs after the 5-second wait. It clears the loading kept up during the wait and
            // retries with false, so a second network failure asks the user instead of looping.
            private void retryBindWithoutDelay() {
                hideLoading();
                bindDeviceWithRetry(false);
            }

            private void onRetryClicked(DialogInterface dialog, int which) {
                dialog.dismiss();
                bindDeviceWithRetry(false);
            }

            private void onSkipClicked(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitBindFlow();
            }

            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int ret = request.retryCount;
                    if (ret == 0) {
                        // With no family to bind into, a default family is made and the device
                        // bound there (fetchFamilyThenBind); otherwise the fast-bind screens follow.
                        if (AppManager.getInstance().getFamilyController().getFamiliesByRole(2).isEmpty()) {
                            fetchFamilyThenBind(bindNewDevice);
                        } else {
                            fastBindDevice();
                        }
                    } else if (ret == ErrorMessages.CODE_NETWORK_ERROR || ret == ErrorMessages.CODE_NETWORK_TIMEOUT) {
                        if (bindNewDevice) {
                            showLoading();
                            handler.postDelayed(() -> retryBindWithoutDelay(), 5000);
                        } else {
                            new ConfirmDialog.ConfirmDialogBuilder(BaseDeviceBindFinishActivity.this)
                                    .setTitleRes(R.string.hint)
                                    .setMessageRes(R.string.device_wifi_finish_network_error)
                                    .setPositiveButton(R.string.retry, (dialog, which) -> onRetryClicked(dialog, which))
                                    .setNegativeButton(R.string.skip, (dialog, which) -> onSkipClicked(dialog, which))
                                    .show();
                        }
                    } else {
                        DialogUtil.showHintDialog(BaseDeviceBindFinishActivity.this, ret);
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchFamilies(request);
    }

    /**
     * If deviceId is empty it falls back to the INTENT_KEY_DEVICE_ID extra, and binding finishes
     * straight away if the device controller cannot find that device. Otherwise it loads sub
     * accounts, then chooses a screen. With more than one device on the account it opens
     * SelectTransferOrAddDeviceActivity. With one or none and cw_family_info enabled, it opens
     * SelectFamiliesTypeActivity when there is no master sub user, or otherwise broadcasts the
     * switch to the growth-partner fragment. finishBinding runs after any of these, including when
     * no screen is opened.
     */
    private void routeFamilySelection() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
        }
        Device d = AppManager.getInstance().getDeviceController().findDeviceByFilter(device -> isTargetDevice(device));
        if (d == null) {
            finishBinding();
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (request.isFinished()) {
                        hideLoading();
                        if (AppManager.getInstance().getDeviceController().getDevicesOfCurrentAccount().size() > 1) {
                            Intent i = new Intent(BaseDeviceBindFinishActivity.this, SelectTransferOrAddDeviceActivity.class);
                            i.putExtra("INTENT_KEY_FROM_BLE_CONNECT",true);
                            startActivity(i);
                        } else if (AppManager.getInstance().getDeviceController().isFeatureEnabled("cw_family_info")) {
                            if (!AppManager.getInstance().getCwController().hasMasterSubUser()) {
                                Intent i = new Intent(BaseDeviceBindFinishActivity.this, SelectFamiliesTypeActivity.class);
                                i.putExtra("INTENT_KEY_FROM_BLE_CONNECT",true);
                                startActivity(i);
                            } else {
                                //跳转到成长伴侣
                                LocalBroadcastManager.getInstance(BaseDeviceBindFinishActivity.this).sendBroadcast(new Intent("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT"));
                            }
                        }
                        finishBinding();
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().loadSubAccounts(request);
    }

    /**
     * With config missing, routeAfterBind waits for requestDeviceConfig to finish and then runs
     * without checking its result code; otherwise routing happens at once.
     */
    private void routeAfterBindCheck() {
        if (AppManager.getInstance().getDeviceController().isConfigMissing()) {
            BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (request.isFinished()) {
                        hideLoading();
                        routeAfterBind();
                    }
                }
            });
            AppManager.getInstance().getDeviceController().requestDeviceConfig(request);
        } else {
            routeAfterBind();
        }
    }

    /**
     * Asks which family already holds the device. With no family info, or with a family that
     * allows replacing the bind, the user goes to DeviceConnectFastBindActivity with the intent's
     * family id and deviceId. If the device controller already finds the device, the flow simply
     * exits. If replacing is forbidden, DeviceBindFamilyInfoActivity shows that family and
     * nickname and the flow exits. Success extras must hold cannot_replace_bind, because it is
     * cast and unboxed to boolean before anything else.
     */
    private void fastBindDevice() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            private boolean matchesDevice(Device device) {
                return device.getDeviceId().equals(deviceId);
            }

            private static void dismissDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int ret = request.retryCount;
                    if (ret == 0) {
                        boolean cannotReplaceBind = (boolean) request.extras.get("cannot_replace_bind");
                        FamilyInfo familyInfo = (FamilyInfo) request.extras.get("INTENT_KEY_FAMILY_BASE_INFO");
                        if (familyInfo == null) {
                            Intent i = new Intent(BaseDeviceBindFinishActivity.this, DeviceConnectFastBindActivity.class);
                            i.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                            i.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
                            startActivity(i);
                        } else {
                            Device d = AppManager.getInstance().getDeviceController().findDeviceByFilter(device -> matchesDevice(device));
                            if (d != null) {
                                exitBindFlow();
                                return;
                            }
                            if (cannotReplaceBind) {
                                Intent i = new Intent(BaseDeviceBindFinishActivity.this, DeviceBindFamilyInfoActivity.class);
                                i.putExtra("INTENT_KEY_FAMILY_BASE_INFO", familyInfo);
                                i.putExtra("INTENT_KEY_DEVICE_NICKNAME", (String) request.extras.get("INTENT_KEY_DEVICE_NICKNAME"));
                                startActivity(i);
                                exitBindFlow();
                            } else {
                                Intent i = new Intent(BaseDeviceBindFinishActivity.this, DeviceConnectFastBindActivity.class);
                                i.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                                i.putExtra("INTENT_KEY_DEVICE_ID", deviceId);
                                startActivity(i);

                            }
                        }
                    } else if (ret == 20008) {
                        new ConfirmDialog.ConfirmDialogBuilder(BaseDeviceBindFinishActivity.this).setTitleRes(R.string.hint)
                                .setMessage(getString(R.string.alpha_egg_update_hint))
                                .setPositiveButton(R.string.got_it, (dialog, which) -> dismissDialog(dialog, which))
                                .show();
                    } else if (ret == 4006){
                        DialogUtil.showResourceDialog(BaseDeviceBindFinishActivity.this, ret,R.string.hint,R.string.app_get_device_info_failed);
                    } else {
                        DialogUtil.showHintDialog(BaseDeviceBindFinishActivity.this, ret);
                    }
                }
            }

        });
        AppManager.getInstance().getFamilyController().queryFamilyByDeviceId(request, deviceId);
    }

    private void broadcastNewBindDevice() {
        Intent intent = new Intent("BROADCAST_ACTION_NEW_BIND_DEVICE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    private void broadcastAgeTagsChanged() {
        Intent intent = new Intent("BROADCAST_ACTION_AGE_TAGS_CHANGED");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Sent only when the current device reports isProduct1235. routeAfterBind has already checked
     * isCurrentDeviceValid before this is reached.
     */
    private void broadcastSwitchToJ20Main() {
        if (AppManager.getInstance().getDeviceController().getCurrentDevice().isProduct1235()) {
            Intent intent = new Intent("BROADCAST_ACTION_SWITCH_TO_J20_MAIN_FRAGMENT");
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Public entry point. Binding runs only with a device id, a logged-in user and no
     * INTENT_KEY_RECONNECT_DEVICE flag; a reconnect goes straight to exitBindFlow. The first
     * attempt passes true, which enables the silent 5-second network retry and, after a
     * default-family bind, the config check and routing.
     */
    public void startBindFlow() {
        if (DeviceController.hasText(deviceId) && AppManager.getInstance().getUserController().isLoggedIn() && !getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE",false)) {
            boolean bindNewDevice = true;
            bindDeviceWithRetry(bindNewDevice);
        } else {
            exitBindFlow();
        }
    }

    /**
     * Closes the device Wi-Fi activities; it is protected so subclasses can add their own exit
     * steps.
     */
    protected void exitBindFlow() {
        ActivityStack.finishDeviceWifiActivities();
    }


    /**
     * The device must already carry its id, family id and nickname. On success, checkMissingCache
     * chooses between the config check plus routing and an immediate finishBinding.
     * needWrongDialog only affects code 4006: with it set the user sees the device-info failure
     * dialog, without it the generic hint for that code.
     */
    protected void bindDeviceToFamily(Device device, boolean checkMissingCache,boolean needWrongDialog) {
        BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(this, new PendingTask() {
            private static void dismissDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (req.isFinished()) {
                    hideLoading();
                    int ret = req.retryCount;
                    if (ret == 0) {
                        if (checkMissingCache) {
                            routeAfterBindCheck();
                        } else {
                            finishBinding();
                        }
                    } else if (ret == 20008) {
                        new ConfirmDialog.ConfirmDialogBuilder(BaseDeviceBindFinishActivity.this).setTitleRes(R.string.hint)
                                .setMessage(getString(R.string.alpha_egg_update_hint))
                                .setPositiveButton(R.string.got_it, (dialog, which) -> dismissDialog(dialog, which))
                                .show();
                    } else if (ret == 4006 && needWrongDialog){
                        DialogUtil.showResourceDialog(BaseDeviceBindFinishActivity.this, ret,R.string.hint,R.string.app_get_device_info_failed);
                    } else {
                        DialogUtil.showHintDialog(BaseDeviceBindFinishActivity.this, ret);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().bindDeviceToMember(req, device);
    }

    /**
     * Called from finishBinding after the new-device broadcast and before the device-bind
     * activities are finished.
     */
    protected abstract void onBindReady();
}
