/*
 * Gates a Bluetooth LE screen by checking four things in order: BLE support, location permission,
 * location service and the Bluetooth switch. For the first check that fails, it shows a dialog or
 * a permission request. The constructor registers the helper as a lifecycle observer of the
 * activity and as the result listener of a permission fragment. onCreate then probes the hardware
 * and stores any problem in bleErrorMessage. Callers run checkEnvironment and carry on only when
 * it returns false. Every dialog is built on first use and reused after that, and onDestroy drops
 * the activity and fragment references.
 */
package com.iflytek.hi_panda_parent.ui.shared;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.logging.Logger;
import com.obsalin.android.common.permission.PermissionFragment;
import com.obsalin.android.common.permission.PermissionFragmentFactory;
import com.obsalin.android.common.permission.PermissionResultListener;

public class BLEConnectHelper implements DefaultLifecycleObserver, PermissionResultListener {
    private static final String TAG = "BLEConnectHelper";
    private FragmentActivity activity;
    private PermissionFragment permissionFragment;
    /**
     * Set to a localized reason when the SDK, the LE feature, the BluetoothManager or the adapter
     * is missing, and cleared once an adapter is found; checkEnvironment treats any non-empty
     * value as unsupported.
     */
    private String bleErrorMessage;
    /**
     * Stays null whenever bleErrorMessage holds a reason, which is why checkEnvironment tests
     * support before calling isEnabled on it.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Each of these dialogs is built on first use and reused afterwards, so its title, text and
     * buttons are fixed at that moment; the not-supported dialog keeps the message current at its
     * first build.
     */
    private PopDialog2 notSupportedDialog;
    private PopDialog2 settingsDialog;
    private PopDialog2 rationaleDialog;
    private PopDialog2 locationSwitchDialog;
    private PopDialog2 bluetoothSwitchDialog;

    /**
     * Because the observer is added here, onCreate still runs even if the helper is built after
     * the activity's own onCreate: the lifecycle replays missed events to new observers.
     * Permission results come back through onRequestPermissionsResult.
     */
    public BLEConnectHelper(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.activity.getLifecycle().addObserver(this);

        this.permissionFragment = obtainPermissionFragment(activity);
        this.permissionFragment.setResultListener(this);
    }

    /**
     * Asks the factory for a permission fragment tied to the activity's support fragment manager,
     * so requests can be made and answered without the activity forwarding its own callbacks.
     */
    private PermissionFragment obtainPermissionFragment(@NonNull FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return PermissionFragmentFactory.getInstance().obtain(fragmentManager);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initBluetooth() {
        // BLE needs API 18 (JELLY_BEAN_MR2) and the LE hardware feature; if either is missing, the
        // not-supported message is recorded and bluetoothAdapter stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            bleErrorMessage = activity.getString(R.string.ble_not_supported);
            return;
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            bleErrorMessage = activity.getString(R.string.bluetooth_not_supported);
            return;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            bleErrorMessage = activity.getString(R.string.bluetooth_not_supported);
            return;
        }
        // Clearing the message marks BLE as available for later checkEnvironment calls.
        bleErrorMessage = "";
        showNotSupportedDialog();
    }

    /**
     * Returns true, and shows the dialog, only when bleErrorMessage is non-empty. The dialog's
     * single button dismisses it and finishes the activity.
     */
    private boolean showNotSupportedDialog() {
        // if bluetooth is not support
        if (!TextUtils.isEmpty(bleErrorMessage)) {
            // show not support dialog
            if (notSupportedDialog == null) {
                notSupportedDialog = new PopDialog2.PopDialogBuilder(activity)
                        .setTitle(R.string.hint)
                        .setMessage(bleErrorMessage)
                        .setPositiveButton(R.string.got_it,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    activity.finish();
                                })
                        .build();
            }
            notSupportedDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Used when location permission is denied and the system will no longer show its own prompt.
     * The positive button opens this app's details page in system settings so the user can grant
     * it by hand, and shows a toast if that activity cannot be started. Cancel finishes the
     * activity.
     */
    private void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new PopDialog2.PopDialogBuilder(activity)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.rational_access_location_jieli)
                    .setPositiveButton(R.string.go_setting,
                            (dialog, which) -> {
                                dialog.dismiss();
                                try {
                                    Intent localIntent = new Intent();
                                    localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    localIntent.setData(Uri.fromParts("package", activity.getPackageName(),
                                            null));
                                    activity.startActivity(localIntent);
                                } catch (Exception ex) {
                                    ToastUtil.showToast((BaseActivity) activity,
                                            R.string.manual_open_settings);
                                }
                            })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                                activity.finish();
                            }
                    ).build();
        }
        settingsDialog.show();
    }

    /**
     * Shown when the system reports that a rationale is due. Confirming sends the same location
     * request again; cancelling finishes the activity.
     */
    private void showRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new PopDialog2.PopDialogBuilder(activity)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.permit_rational_access_location)
                    .setPositiveButton(R.string.confirm,
                            (dialog, which) -> {
                                dialog.dismiss();
                                requestLocationPermission();
                            })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> activity.finish())
                    .build();
        }
        rationaleDialog.show();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        initBluetooth();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Detaching and nulling the references stops the helper holding the destroyed activity.
        // Calls such as checkEnvironment would then fail, so the helper must not be used after
        // this point.
        activity.getLifecycle().removeObserver(BLEConnectHelper.this);
        activity = null;
        permissionFragment = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only code 10014 is handled, the code sent by requestLocationPermission. Results with
        // mismatched array lengths, or with every permission granted, do nothing here; the next
        // checkEnvironment call moves on.
        switch (requestCode) {
            case 10014: {
                if ((permissions.length == grantResults.length)) {
                    for (String permission : permissions) {
                        // Rereads the actual permission state instead of grantResults. The first
                        // permission still missing decides the dialog: rationale if the system
                        // allows asking again, otherwise settings. Only one dialog is shown per
                        // result.
                        if (!PermissionUtil.hasPermission(activity, permission)) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                    permission)) {
                                showRationaleDialog();
                            } else {
                                showSettingsDialog();
                            }
                            return;
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Requests fine and coarse location together; the answer arrives in onRequestPermissionsResult
     * with the same code.
     */
    private void requestLocationPermission() {
        permissionFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 10014);
    }

    /**
     * Returns true while something still blocks BLE use and a dialog or request has been raised
     * for it. Returns false only when support, permission, location service and Bluetooth are all
     * ready. Each call raises at most one prompt, and support must be tested first because
     * bluetoothAdapter is null when unsupported.
     */
    public boolean checkEnvironment() {
        // if bluetooth is not support
        if (showNotSupportedDialog()) {
            Logger.info(TAG, "check, ble not supported. " + bleErrorMessage);
            return true;
        }

        // permission
        if (!PermissionUtil.hasLocationPermission(activity)) {
            // Skips a new request while the rationale or settings dialog is on screen, so repeated
            // calls do not stack system prompts over them; it still returns true.
            if ((rationaleDialog == null || !rationaleDialog.isShowing())
                    && (settingsDialog == null || !settingsDialog.isShowing())) {
                Logger.info(TAG, "check, permission not granted.");
                requestLocationPermission();
                return true;
            }
            Logger.info(TAG, "check, permission dialog is showing.");
            return true;
        }

        // location service
        if (!PermissionUtil.isLocationEnabled(activity)) {
            // 展示提醒打开位置服务对话框
            if (locationSwitchDialog == null) {
                // The positive button opens the system location settings in a new task, and shows
                // a toast if that cannot be started.
                locationSwitchDialog = new PopDialog2.PopDialogBuilder(activity)
                        .setTitle(R.string.hint)
                        .setMessage(R.string.open_location_hint)
                        .setPositiveButton(R.string.open_now, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showToast(activity,
                                        activity.getString(R.string.open_location_error));
                            }
                        })
                        .setCancelable(true)
                        .build();
            }
            locationSwitchDialog.show();
            Logger.info(TAG, "check, location switch off.");
            return true;
        }

        // open bluetooth
        if (!bluetoothAdapter.isEnabled()) {
            // 展示提醒打开蓝牙对话框
            if (bluetoothSwitchDialog == null) {
                // ACTION_REQUEST_ENABLE is sent with startActivity, so no result comes back here;
                // the next checkEnvironment call sees whatever state the user chose.
                bluetoothSwitchDialog = new PopDialog2.PopDialogBuilder(activity)
                        .setTitle(R.string.hint)
                        .setMessage(R.string.open_bluetooth_to_scan_devices)
                        .setPositiveButton(R.string.open_bluetooth, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent =
                                            new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    try {
                                        activity.startActivity(intent);
                                    } catch (Exception ex) {
                                        ToastUtil.showToast(activity,
                                                activity.getString(R.string.open_bluetooth_error));
                                    }
                                }
                        )
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setCancelable(true)
                        .build();
            }
            bluetoothSwitchDialog.show();
            Logger.info(TAG, "check, bluetooth off.");
            return true;
        }
        return false;
    }

}
