/*
 * Gates BLE work behind checks for device support, location permission, the location switch and
 * the Bluetooth switch, showing a dialog for the first check that fails. The constructor registers
 * the helper as a lifecycle observer and as a listener on a shared permission fragment. The
 * lifecycle onCreate probes hardware support once and stores either an error message or the
 * Bluetooth adapter. Callers then use checkBleReady before each BLE action. The permission request
 * result comes back through onRequestPermissionsResult, which picks between a retry dialog and an
 * app-settings dialog. Each dialog is built lazily once and reused. After onDestroy, activity is
 * null, so no check or dialog callback should run.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.obsalin.android.common.permission.PermissionFragment;
import com.obsalin.android.common.utils.AppLog;

import app.permission.PermissionFragmentManager;
import app.permission.PermissionResultCallback;

/**
 * BLE 连接前的权限检查，这里主要检查 位置权限、位置开关、蓝牙开关。
 */
public class BLEConnectHelper implements DefaultLifecycleObserver, PermissionResultCallback {
    private static final String TAG = "BLEConnectHelper";

    private FragmentActivity activity;
    private PermissionFragment permissionFragment;

    /***
     * @param activity 宿主 activity，本对象会注册为它的生命周期观察者。
     */
    public BLEConnectHelper(@NonNull FragmentActivity activity) {
        // Lifecycle registration replays events up to the current state, so onCreate below still
        // runs if the helper is built after the activity was created.
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
        permissionFragment = obtainPermissionFragment(activity);
        // Permission results for requests made through this fragment are delivered to
        // onRequestPermissionsResult.
        permissionFragment.addListener(this);
    }

    private PermissionFragment obtainPermissionFragment(@NonNull FragmentActivity activity) {
        AppLog.debug("permission","BLE:getPermissionFragment");
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // The permission fragment comes from a shared manager keyed on the activity's fragment
        // manager, not created per helper.
        return PermissionFragmentManager.getInstance().getPermissionFragment(supportFragmentManager);
    }

    /**
     * Set only when checkBleSupport succeeds; checkBleReady dereferences it only when errorMessage
     * is empty.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Non-empty means BLE is unusable and holds the text for the error dialog; empty means support
     * was confirmed.
     */
    private String errorMessage;

    /**
     * 在 onCreate 时检查设备是否支持 BLE。
     */
    @SuppressLint("ObsoleteSdkInt")
    private void checkBleSupport() {
        // BLE needs API 18 or higher plus the system BLE feature. The other failure branches cover
        // a missing Bluetooth service or adapter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ||
                !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Failure branches only record the message; the error dialog appears on the next
            // checkBleReady call.
            errorMessage = activity.getString(R.string.ble_not_supported);
            return;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            errorMessage = activity.getString(R.string.bluetooth_not_supported);
            return;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            errorMessage = activity.getString(R.string.bluetooth_not_supported);
            return;
        }

        // Clearing the message marks support. The following call therefore returns false without
        // showing a dialog.
        errorMessage = "";
        showErrorIfUnsupported();
    }

    /**
     * Callbacks take (DialogInterface, int) so they can be passed as method references to the
     * dialog buttons.
     */
    private void finishOnConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The intent is started with the new-task flag; if no activity can handle it, a message is
        // shown instead of crashing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            DialogUtil.showMessage(activity, activity.getString(R.string.open_location_error));
        }
    }

    private void openBluetoothSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Starts the system enable-Bluetooth prompt without waiting for a result. The next
        // checkBleReady reads the switch again.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            DialogUtil.showMessage(activity, activity.getString(R.string.open_bluetooth_error));
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The permission notice is closed here because the user is leaving for app settings.
        if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing())
            permissionNoticeDialog.dismiss();
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI makes the system open this app's own details page.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            // This cast assumes the host activity is a BaseActivity.
            DialogUtil.showHintDialog((BaseActivity) activity, R.string.manual_open_settings);
        }
    }

    private void finishOnCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing())
            permissionNoticeDialog.dismiss();
        activity.finish();
    }

    private void retryPermission(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Re-requesting also re-shows the permission notice if it was hidden.
        requestLocationPermission();
    }

    private void exitOnPermissionCancel(DialogInterface dialog, int which) {
        if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing())
            permissionNoticeDialog.dismiss();
        activity.finish();
    }

    /**
     * Non-modal banner kept on screen while the system permission prompt is up. It is closed once
     * all permissions are granted, or when the user goes to settings or gives up.
     */
    private PermissionNoticeDialog permissionNoticeDialog;

    private void requestLocationPermission() {
        AppLog.debug("permission", "BLE:requestPermission");
        // The notice is built on first use. Later requests only re-show it if it is hidden, so one
        // request never stacks two notices.
        if (permissionNoticeDialog == null) {
            permissionNoticeDialog = new PermissionNoticeDialog.Builder(activity)
                    .setTitle(String.format(activity.getString(R.string.permission_notice), activity.getString(R.string.permission_location)))
                    .setMessageRes(R.string.permission_location_notice)
                    .setCancelable(false)
                    .show();
        } else if (!permissionNoticeDialog.isShowing()) {
            permissionNoticeDialog.show();
        }
        permissionFragment.requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                10_014
        );
    }

    /**
     * @return 如果返回 false ，表示支持、可用。
     */
    private boolean showErrorIfUnsupported() {
        // TextUtils.isEmpty covers both null and empty. Before checkBleSupport has run,
        // errorMessage is null and this reports supported.
        if (!TextUtils.isEmpty(errorMessage)) {
            if (errorDialog == null) {
                errorDialog = new ConfirmDialog.ConfirmDialogBuilder(activity)
                        .setTitleRes(R.string.hint)
                        .setMessage(errorMessage)
                        .setPositiveButton(R.string.got_it, this::finishOnConfirm)
                        .create();
            }
            errorDialog.show();
            return true;
        }
        return false;
    }

    private ConfirmDialog errorDialog;
    private ConfirmDialog locationDialog;
    private ConfirmDialog bluetoothDialog;
    private ConfirmDialog settingsDialog;
    private ConfirmDialog permissionRationaleDialog;

    private void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new ConfirmDialog.ConfirmDialogBuilder(activity)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.rational_access_location_jieli)
                    .setPositiveButton(R.string.go_setting, this::openAppSettings)
                    .setNegativeButton(R.string.cancel, this::finishOnCancel)
                    .create();
        }
        settingsDialog.show();
    }

    private void showPermissionRationale() {
        if (permissionRationaleDialog == null) {
            permissionRationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(activity)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.permit_rational_access_location)
                    .setPositiveButton(R.string.confirm, this::retryPermission)
                    .setNegativeButton(R.string.cancel, this::exitOnPermissionCancel)
                    .create();
        }
        permissionRationaleDialog.show();
    }

    /**
     * 主要是检测位置服务是否可用、开启了、蓝牙服务是否可用、开启了。
     *
     * @return false 表示可用，否则需要弹出对话框提示。
     */
    public boolean checkBleReady() {
        // Checks run in a fixed order and stop at the first failure: support, permission, location
        // switch, Bluetooth switch. Only one dialog is raised per call.
        if (showErrorIfUnsupported()) {
            AppLog.debug(TAG, "check, ble not supported. " + errorMessage);
            return true;
        }

        if (!PermissionUtil.hasLocationPermission(activity)) {
            // 如果对话框正在显示，就不显示了。
            if (permissionRationaleDialog != null && permissionRationaleDialog.isShowing()) {
                AppLog.debug(TAG, "check, permission dialog is showing.");
                return true;
            }
            if (settingsDialog != null && settingsDialog.isShowing()) {
                AppLog.debug(TAG, "check, permission dialog is showing.");
                return true;
            }
            AppLog.debug(TAG, "check, permission not granted.");
            requestLocationPermission();
            return true;
        }

        if (!PermissionUtil.isLocationServiceAvailable(activity)) {
            // Location and Bluetooth dialogs can be cancelled and ask again on the next call. The
            // error and settings dialogs instead finish the activity on their buttons.
            if (locationDialog == null) {
                locationDialog = new ConfirmDialog.ConfirmDialogBuilder(activity)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.open_location_hint)
                        .setPositiveButton(R.string.open_now, this::openLocationSettings)
                        .setCancelable(true)
                        .create();
            }
            locationDialog.show();
            AppLog.debug(TAG, "check, location switch off.");
            return true;
        }

        if (!bluetoothAdapter.isEnabled()) {
            if (bluetoothDialog == null) {
                bluetoothDialog = new ConfirmDialog.ConfirmDialogBuilder(activity)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.open_bluetooth_to_scan_devices)
                        .setPositiveButton(R.string.open_bluetooth, this::openBluetoothSettings)
                        .setNegativeButton(R.string.cancel, BLEConnectHelper::dismissDialog)
                        .setCancelable(true)
                        .create();
            }
            bluetoothDialog.show();
            AppLog.debug(TAG, "check, bluetooth off.");
            return true;
        }
        // Every check passed: the device is ready for BLE.
        return false;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The support probe runs once per lifecycle; its result is then read by every
        // checkBleReady.
        checkBleSupport();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        activity.getLifecycle().removeObserver(this);
        // The references are released so the destroyed activity is not kept alive by this helper.
        activity = null;
        permissionFragment = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result is only handled when the counts of permissions and grant results match. Grants
        // are re-read from the system rather than taken from grantResults.
        if (requestCode == 10_014 && permissions.length == grantResults.length) {
            for (String permission : permissions) {
                if (!PermissionUtil.hasPermission(activity, permission)) {
                    // Any denied permission decides the outcome. If a rationale may still be
                    // shown, the user gets a retry dialog. Otherwise the denial is treated as
                    // permanent and the user is sent to app settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        showPermissionRationale();
                    } else {
                        showSettingsDialog();
                    }
                    return;
                }
            }
            // Reached only when every requested permission is held, which ends the notice shown
            // during the request.
            if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing())
                permissionNoticeDialog.dismiss();
        }
    }
}
