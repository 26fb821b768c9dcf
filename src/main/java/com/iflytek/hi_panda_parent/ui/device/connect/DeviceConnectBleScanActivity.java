/*
 * Scans for nearby Bluetooth LE devices during network setup, lists those whose advertised name
 * fits namePattern and whose manufacturer data passes the type check, and hands the chosen one to
 * DeviceConnectBleResultActivity. onCreate checks BLE support and registers a Bluetooth state
 * receiver. Each onResume then either requests location permission or, once it is granted, runs
 * checkEnvironment, which asks for location services and Bluetooth before calling
 * setScanning(true). setScanning owns the scanning flag, the LE scan and the 20-second
 * ScanTimeoutTask; onPause, the timeout, the state receiver and connectDevice all stop the scan
 * through it. LeScanner results reach the Adapter on the UI thread, and the page switches between
 * scanning, no-device and device-list states by toggling view visibility.
 */
package com.iflytek.hi_panda_parent.ui.device.connect;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceConfigManager;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 蓝牙配网-扫描设备页面
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceConnectBleScanActivity extends BaseActivity {
    /**
     * Length of one scan window: 20 * 1000 = 20000 ms, after which ScanTimeoutTask stops the scan.
     */
    private static final long SCAN_PERIOD_MS = 20 * 1000;

    private ConstraintLayout scanningLayout, noDeviceLayout, tryOtherLayout;
    private TextView nextButton;
    private RecyclerView deviceList;
    private Adapter adapter;
    private RecyclerViewListDecoration decoration;
    /**
     * Set by checkBleSupport. While true, checkEnvironment returns at once and the state receiver
     * never restarts scanning, because bluetoothAdapter and leScanner may then be null.
     */
    private boolean bleUnsupported; // 蓝牙不可用
    private BluetoothAdapter bluetoothAdapter; // 蓝牙适配器
    /**
     * Guard read by setScanning, so repeated start or stop calls never restart or double-stop the
     * LE scan. The adapter also reads it to decide whether the intro row animates.
     */
    private boolean scanning; // 是否正在扫描
    private LeScanner leScanner; // 扫描器
    /**
     * Each dialog is built on first use and then reused. onResume checks whether either is
     * showing, so it never issues a second permission request while one is open.
     */
    private PopDialog2 rationaleDialog, settingsDialog; // 请求权限的弹窗
    private ImageView scanGif; // 扫描动画
    private BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver(); // 监听蓝牙状态的广播
    /**
     * Created while the activity is constructed on the main thread, so scanTimeoutTask runs on the
     * main looper.
     */
    private Handler handler = new Handler();
    /**
     * Set in onCreate from the device_type extra. It decides whether the no-device state offers
     * the alternative connect path.
     */
    private boolean hasApType = false;

    /**
     * A single instance, so removeCallbacks in setScanning(false) cancels exactly the runnable
     * that setScanning(true) posted.
     */
    private ScanTimeoutTask scanTimeoutTask = new ScanTimeoutTask();
    /**
     * Accepts names that start with TY_ and end with four decimal digits followed by four hex
     * characters. The last eight characters are sliced later; for example, TY_abc1234beef gives
     * type 1234 and suffix beef.
     */
    private Pattern namePattern = Pattern.compile("^TY_.*[0-9]{4}[0-9a-fA-F]{4}$");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_ble_scan);
        // Read from the launching intent; the same extra is forwarded when switching to the Wi-Fi
        // scan flow.
        hasApType = hasApDevice(getIntent().getStringExtra("device_type"));
        // initView must run before refreshStyle, because refreshStyle uses adapter, decoration,
        // scanGif and nextButton, which initView creates.
        initView();
        refreshStyle();
        registerStateReceiver();
        // Runs before the first onResume, so bluetoothAdapter and leScanner already exist when
        // checkEnvironment starts a scan.
        checkBleSupport();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerStateReceiver in onCreate.
        unregisterStateReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan and cancels the pending timeout whenever the page leaves the foreground.
        // onResume starts it again through checkEnvironment.
        setScanning(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code sent by requestLocationPermission is inspected. Any other result,
        // or arrays of different length, falls straight through to checkEnvironment.
        if (requestCode == 10014 && permissions.length == grantResults.length) {
            for (String permission : permissions) {
                // The first denied permission picks the dialog: the rationale dialog if the system
                // will still show the request, otherwise the dialog that leads to system settings.
                if (!PermissionUtil.isGranted(this, permission)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        // 显示请求权限的弹窗
                        showRationaleDialog();
                    } else {
                        // 显示去设置页开启权限的弹窗
                        showSettingsDialog();
                    }
                    // Returning here skips checkEnvironment, so no scan starts without location
                    // permission.
                    return;
                }
            }
        }
        checkEnvironment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the page to the scanning layout before any checks. If a check ends in a dialog,
        // this layout stays behind it.
        showScanningState();
        // While a permission dialog is open, its buttons drive the next step, so resume neither
        // re-requests permission nor starts checks.
        if ((rationaleDialog == null || !rationaleDialog.isShowing())
                && (settingsDialog == null || !settingsDialog.isShowing())) {
            if (!PermissionUtil.hasLocationPermission(this)) {
                requestLocationPermission();
            } else {
                checkEnvironment();
            }
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_title), "text_color_3");

        // Loads the scanning GIF into scanGif and caches the original data on disk.
        Glide.with(this).asGif().load(R.drawable.common_scan_device)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(scanGif);

        SkinUtils.setImage(this, (ImageView) findViewById(R.id.iv_no_device), "ic_connect_network_device_not_found");

        SkinUtils.setShapeColor(findViewById(R.id.iv_point_1), "color_2");
        SkinUtils.setShapeColor(findViewById(R.id.iv_point_2), "color_2");
        SkinUtils.setShapeColor(findViewById(R.id.iv_point_3), "color_2");

        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_scanning), "text_color_3");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_no_device), "text_color_3");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_no_device_hint), "text_color_5");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_no_device_step_1), "text_color_3");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_no_device_step_2), "text_color_3");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_no_device_step_3), "text_color_3");
        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_try_other_method), "text_color_2");
        SkinUtils.setImage(this, (ImageView) findViewById(R.id.iv_right_arrow), "ic_right_arrow_color");

        SkinUtils.setBackgroundColor(findViewById(R.id.iv_line), "color_2");

        // Rebinds the list rows and redraws the divider so they pick up the current skin. This
        // needs the adapter and decoration from initView.
        adapter.notifyDataSetChanged();
        decoration.refreshDivider();
        SkinUtils.setButtonStyle(nextButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }

    private void initView() {
        setToolbarTitle2("");
        // The toolbar end button opens the connection help page.
        setToolbarEndButton(v -> {
            startActivity(new Intent(this, DeviceConnectHelpActivity.class));
        }, R.string.common_question);
        nextButton = findViewById(R.id.tv_next);
        tryOtherLayout = findViewById(R.id.cl_try_other_method);
        // Forwards the family id, device type, reconnect flag and target Wi-Fi extras to the Wi-Fi
        // scan flow. It also marks that flow as entered from the BLE flow.
        tryOtherLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, DeviceConnectWifiScanActivity.class);
            intent.putExtra("INTENT_KEY_FAMILY_ID",
                    getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("device_type",
                    getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_RECONNECT_DEVICE",
                    getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
            intent.putExtra("INTENT_KEY_TARGET_WIFI",
                    getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI"));
            intent.putExtra("INTENT_KEY_FROM_BLE_CONNECT",
                    true);
            startActivity(intent);
        });

        noDeviceLayout = findViewById(R.id.cl_no_device);
        scanningLayout = findViewById(R.id.cl_scanning);
        scanGif = findViewById(R.id.iv_gif);
        deviceList = findViewById(R.id.rv_device);
        adapter = new Adapter();
        // Vertical list divider; refreshStyle redraws it when the skin changes.
        decoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.addItemDecoration(decoration);
        deviceList.setAdapter(adapter);
    }

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        // STATE_CHANGED drives scan start and stop in BluetoothStateReceiver; DISCOVERY_FINISHED
        // is received but triggers nothing.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(stateReceiver, filter);
    }

    private void unregisterStateReceiver() {
        unregisterReceiver(stateReceiver);
    }

    /**
     * Checks in order: API level and the BLE system feature, then the BluetoothManager service,
     * then its adapter. The first failure picks the message shown.
     */
    private void checkBleSupport() {
        String errorMessage = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            errorMessage = getString(R.string.ble_not_supported);
        } else {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                errorMessage = getString(R.string.bluetooth_not_supported);
            } else {
                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null) {
                    errorMessage = getString(R.string.bluetooth_not_supported);
                }
            }
        }

        // A null message means every check passed. leScanner is created only here, so setScanning
        // must not start a scan before this point.
        if (TextUtils.isEmpty(errorMessage)) {
            bleUnsupported = false;
            leScanner = new LeScanner();
        } else {
            // On unsupported hardware the page shows a dialog whose only button closes the page.
            bleUnsupported = true;
            new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.hint)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.got_it, (d, i) -> {
                        d.dismiss();
                        finish();
                    })
                    .show();
        }
    }

    private void requestLocationPermission() {
        // Requests fine and coarse location together under code 10014, the same code
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                10014);
    }

    /**
     * Gate run once permission is granted. Location services come first, then Bluetooth, and the
     * scan starts only when both are on. Each failing stage shows a dialog and stops there.
     * onResume runs this check again when the user comes back from a settings screen.
     */
    private void checkEnvironment() {
        if (bleUnsupported) {
            return;
        }

        if (!PermissionUtil.isLocationEnabled(this)) {
            new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.open_location_hint)
                    .setPositiveButton(R.string.open_now, (d, i) -> {
                        d.dismiss();
                        // 跳转去系统的设置页
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no activity can handle the settings intent, a toast is shown instead
                        // of crashing.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show(this, getString(R.string.open_location_error));
                        }
                    })
                    .setCancelable(true)
                    .show();
        } else if (!bluetoothAdapter.isEnabled()) {
            // Reached only when location is on. bluetoothAdapter is non-null here because
            // bleUnsupported was false.
            new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.open_bluetooth_to_scan_devices)
                    .setPositiveButton(R.string.open_bluetooth, (d, i) -> {
                        d.dismiss();

                        // Asks the system to turn Bluetooth on. When it does,
                        // BluetoothStateReceiver sees STATE_ON and starts scanning.
                        Intent turnBTon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        try {
                            startActivity(turnBTon);
                        } catch (Exception e) {
                            ToastUtil.show(this, getString(R.string.open_bluetooth_error));
                        }
                    })
                    .setNegativeButton(R.string.cancel, (d, i) -> d.dismiss())
                    .setCancelable(true)
                    .show();
        } else {
            // Both prerequisites hold, so scanning starts; setScanning also switches to the
            // scanning layout.
            setScanning(true);
        }
    }

    /**
     * Used when the system will not show the permission request again. The positive button opens
     * this app's details page in system settings; cancel closes the page.
     */
    private void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.rational_access_location)
                    .setPositiveButton(R.string.go_setting, (d, i) -> {
                        d.dismiss();
                        try {
                            // 跳转到系统设置页开启权限
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package-scheme URI that points the settings screen at this app.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show(this, R.string.manual_open_settings);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (d, i) -> {
                        d.dismiss();
                        finish();
                    })
                    .create();
        }
        settingsDialog.show();
    }

    /**
     * Confirm requests the location permissions again; cancel closes the page.
     */
    private void showRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.permit_rational_access_location)
                    .setPositiveButton(R.string.confirm, (d, i) -> {
                        d.dismiss();
                        requestLocationPermission();
                    })
                    .setNegativeButton(R.string.cancel, (d, i) -> {
                        finish();
                    })
                    .create();
        }
        rationaleDialog.show();
    }

    /**
     * Each state method sets all five views, so the three states never mix leftover visibility.
     */
    private void showScanningState() {
        scanningLayout.setVisibility(View.VISIBLE);
        noDeviceLayout.setVisibility(View.GONE);
        tryOtherLayout.setVisibility(View.GONE);
        deviceList.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    private void showNoDeviceState() {
        scanningLayout.setVisibility(View.GONE);
        noDeviceLayout.setVisibility(View.VISIBLE);
        // The try-other-method entry appears only when the device type supports the ap connect
        // method.
        tryOtherLayout.setVisibility(hasApType ? View.VISIBLE : View.GONE);
        deviceList.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.re_scan);
        // Re-scan clears the found list and reruns the environment checks, which end in
        // setScanning(true) and the scanning layout.
        nextButton.setOnClickListener(v -> {
            adapter.clearDevices();
            checkEnvironment();
        });
    }

    private void showDeviceListState() {
        scanningLayout.setVisibility(View.GONE);
        noDeviceLayout.setVisibility(View.GONE);
        tryOtherLayout.setVisibility(View.GONE);
        deviceList.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.start_connect);
        // Connects the current selection. This state appears only after addDevice has added a
        // device, and addDevice always leaves a selection once the list is non-empty.
        nextButton.setOnClickListener(v -> {
            connectDevice(adapter.getSelectedDevice());
        });
    }

    /**
     * 是否有AP方式连接的设备
     *
     * @param deviceType 设备类型
     * @return 是否
     */
    private boolean hasApDevice(String deviceType) {
        // Returns true as soon as any non-null method has type "ap". getConnectMethods must return
        // a non-null iterable.
        for (DeviceConfigManager.ConnectMethod method
                : AppContext.getInstance().getDeviceController().getConnectMethods(deviceType)) {
            if (method != null && "ap".equals(method.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置蓝牙扫描状态
     *
     * @param start 是否开启扫描
     */
    private void setScanning(boolean start) {
        if (start) {
            // Starting only from the stopped state sets the flag, starts the LE scan with
            // leScanner, posts the 20 s timeout and shows the scanning layout.
            if (!scanning) {
                scanning = true;
                bluetoothAdapter.startLeScan(leScanner);
                handler.postDelayed(scanTimeoutTask, SCAN_PERIOD_MS);
                showScanningState();
            }
        } else if (scanning) {
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanner);
            handler.removeCallbacks(scanTimeoutTask);
        }
    }

    /**
     * 连接设备
     *
     * @param device 设备
     */
    private void connectDevice(BleDevice device) {
        // Stops scanning before leaving, so no result or timeout touches this page while the
        // result page runs.
        setScanning(false);
        Intent intent = new Intent(this, DeviceConnectBleResultActivity.class);
        intent.putExtra("set_device_wifi_method", "ble");
        intent.putExtra("INTENT_KEY_FAMILY_ID",
                getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("device_address", device.device.getAddress());
        String name = device.name;
        // The device type is the four characters before the last four, for example 1234 from
        // TY_abc1234beef. This relies on the name having matched namePattern, which guarantees at
        // least eleven characters.
        intent.putExtra("device_type", name.substring(name.length() - 8, name.length() - 4));
        intent.putExtra("INTENT_KEY_TARGET_WIFI",
                getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI"));
        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
        startActivity(intent);
    }

    /**
     * 匹配蓝牙设备的名称
     *
     * @param name 设备名称
     * @return 是否匹配成功
     */
    private boolean isTargetName(String name) {
        // Null names are rejected before matching.
        return name != null && namePattern.matcher(name).matches();
    }

    /**
     * 蓝牙设备
     */
    private static class BleDevice {
        private BluetoothDevice device; // 蓝牙通信类
        private String name; // 设备名称

        public BleDevice(BluetoothDevice device, String name) {
            this.device = device;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BleDevice that = (BleDevice) o;
            // Equality is delegated to ScreenUtils.areEqual on the wrapped BluetoothDevice; the
            // name is ignored.
            return ScreenUtils.areEqual(device, that.device);
        }

        @Override
        public int hashCode() {
            return ScreenUtils.hash(device);
        }
    }

    /**
     * 扫描 超时
     */
    private class ScanTimeoutTask implements Runnable {

        @Override
        public void run() {
            // The scan window has ended. The page either switches to the no-device state or stays
            // on the list.
            setScanning(false);
            // devices is the adapter's list. It is non-empty only if LeScanner accepted at least
            // one device during this window.
            if (adapter.devices.isEmpty()) {
                // 没有发现设备
                showNoDeviceState();
            } else {
                // 虽然不会显示扫描设备的页面, 但是数据还是需要更新的
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 蓝牙状态变化的广播
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        public BluetoothStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                                BluetoothAdapter.STATE_OFF);
                        // STATE_ON restarts scanning only on supported hardware. setScanning
                        // ignores the call if a scan is already running.
                        if (currentState == BluetoothAdapter.STATE_ON && !bleUnsupported) {
                            setScanning(true);
                        } else if (currentState == BluetoothAdapter.STATE_OFF) {
                            // When Bluetooth turns off, the scan is stopped and the pending
                            // timeout is cancelled.
                            setScanning(false);
                        }
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 蓝牙扫描器
     */
    private class LeScanner implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // LE results are moved to the UI thread before they touch the adapter and views.
            runOnUiThread(() -> {
                // Both the name pattern and the manufacturer-data check must pass.
                if (isTargetName(device.getName()) && matchesAdvertisement(scanRecord)) {
                    // Switches to the list layout before adding the device, which also ends the
                    // scanning layout shown while nothing was found.
                    showDeviceListState();
                    adapter.addDevice(device);
                }
            });
        }

        /**
         * 蓝牙匹配的广播
         *
         * @param scanRecord 广播数据
         * @return 是否匹配成功
         */
        private boolean matchesAdvertisement(byte[] scanRecord) {
            // Decodes the manufacturer-specific bytes as text in the platform default charset. A
            // one-character value is used as the type itself; otherwise the text before the first
            // underscore is used, so "2_x" gives "2" and is rejected. Records without manufacturer
            // data are rejected.
            byte[] value = parseScanRecord(scanRecord);
            if (value != null) {
                String manufacturerId = new String(value);
                if (manufacturerId.length() == 1) {
                    return isTypeMatch(manufacturerId);
                } else {
                    String[] split = manufacturerId.split("_");
                    // split drops trailing empty strings, so a value such as "__" yields an empty
                    // array and falls through to false.
                    if (split.length > 0) {
                        return isTypeMatch(split[0]);
                    }
                }
            }
            return false;
        }

        /**
         * Only "2" is rejected. "1" and every other value, including an empty string, are
         * accepted.
         */
        private boolean isTypeMatch(String type) {
            switch (type) {
                case "1":
                    return true;
                case "2":
                    return false;
                default:
                    return true;
            }
        }

        /**
         * Walks the advertising payload as a series of structures. Each is a length byte covering
         * the type byte plus data, then the type byte, then length-1 data bytes. Returns the data
         * of the last manufacturer-specific (0xFF) structure, or null if there is none or
         * scanRecord is null.
         */
        public byte[] parseScanRecord(byte[] scanRecord) {
            byte[] manufacturerData = null;
            if (scanRecord != null) {
                ArrayList<String> uuids = new ArrayList<>();

                // Advertising fields are little-endian, so getShort and getLong read UUID values
                // in the right byte order.
                ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
                // Walking stops when two or fewer bytes remain. A zero length byte also ends the
                // walk, because it marks padding after the last structure.
                while (buffer.remaining() > 2) {
                    int length = buffer.get() & 0xFF;
                    if (length == 0) {
                        break;
                    }

                    byte type = buffer.get();
                    // A structure that claims more data than remains ends the walk instead of
                    // reading past the buffer.
                    if (length - 1 > buffer.remaining()) {
                        break;
                    }
                    switch (type) {
                        case 0x02: // Partial list of 16-bit UUIDs
                        case 0x03: // Complete list of 16-bit UUIDs
                            // Each pass reads two bytes. For example, length 5 gives two UUIDs,
                            // and length goes 5 to 3 to 1.
                            while (length >= 3) {
                                uuids.add(String.format(
                                        "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
                                length -= 2;
                            }
                            break;

                        case 0x06: // Partial list of 128-bit UUIDs
                        case 0x07: // Complete list of 128-bit UUIDs
                            // Reads the low half and then the high half, which matches
                            // little-endian order. Length 17 gives one UUID and leaves length at
                            // 1.
                            while (length >= 17) {
                                long leastSigBits = buffer.getLong();
                                long mostSigBits = buffer.getLong();
                                uuids.add(new UUID(mostSigBits, leastSigBits).toString());
                                length -= 16;
                            }
                            break;

                        case 0x08:
                            // The data of these two types is read only to move the position past
                            // the structure.
                            byte[] values = new byte[length - 1];
                            buffer.get(values, 0, values.length);
                            break;
                        case (byte) 0x09:
                            byte[] value = new byte[length - 1];
                            buffer.get(value, 0, value.length);
                            break;

                        case (byte) 0xFF: // Manufacturer specific data
                            // A later manufacturer-specific structure replaces an earlier one.
                            manufacturerData = new byte[length - 1];
                            buffer.get(manufacturerData, 0, manufacturerData.length);
                            break;

                        default:
                            ((Buffer) buffer).position(buffer.position() + length - 1);
                            break;
                    }
                }
            }
            return manufacturerData;
        }
    }

    /**
     * Row 0 is an intro row whose icon animates while scanning; row n shows devices[n-1]. The
     * selected device is held in selectedDevice and matched to rows by name.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int VIEW_TYPE_INTRO = 0; // 列表头部的介绍项
        private static final int VIEW_TYPE_DEVICE = 1; // 扫描到的设备
        private BleDevice selectedDevice; // 选中的设备
        private ArrayList<BleDevice> devices = new ArrayList<>(); // 扫描到的设备列表

        Adapter() {
        }

        @Override
        public int getItemCount() {
            // One extra row for the intro, so an empty list still shows one row.
            return devices != null ? devices.size() + 1 : 1;
        }

        private BleDevice getSelectedDevice() {
            return selectedDevice;
        }

        /**
         * 添加设备
         *
         * @param device 设备
         */
        void addDevice(BluetoothDevice device) {
            // Repeats of the same BluetoothDevice are ignored. After an add, the current selection
            // is kept if some listed device has its name; otherwise the first device is selected.
            // On the first add the selection is null, so devices.get(0) becomes selected.
            BleDevice bleDevice = new BleDevice(device, device.getName());
            if (!devices.contains(bleDevice)) {
                devices.add(bleDevice);
                boolean noneMatch = true;
                for (BleDevice bleDevice1 : devices) {
                    if (isSameDevice(selectedDevice, bleDevice1)) {
                        noneMatch = false;
                        break;
                    }
                }
                if (noneMatch) {
                    selectedDevice = devices.get(0);
                }
                // A full refresh, because the new row and a possible selection change can both
                // alter several rows.
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return VIEW_TYPE_INTRO;
                default:
                    return VIEW_TYPE_DEVICE;
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_INTRO:
                    return new IntroViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan_intro,
                                    parent, false));
                case VIEW_TYPE_DEVICE:
                default:
                    return new DeviceViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan,
                                    parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.getDialog2();
            if (holder instanceof IntroViewHolder) {
                IntroViewHolder introViewHolder = (IntroViewHolder) holder;
                // The intro row animates only while scanning. ScanTimeoutTask's refresh turns the
                // animation off once the scan stops.
                if (scanning) {
                    introViewHolder.scanningIcon.setVisibility(View.VISIBLE);
                    introViewHolder.loadingAnimator.start();
                } else {
                    introViewHolder.scanningIcon.setVisibility(View.INVISIBLE);
                    introViewHolder.loadingAnimator.stop();
                }
            } else if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
                BleDevice device = devices.get(position - 1);
                // Tapping a row selects its device and rebinds every row, so only the selected row
                // shows the arrow and the selected text color.
                deviceViewHolder.itemView.setOnClickListener(v -> {
                    selectedDevice = device;
                    notifyDataSetChanged();
                });
                String name = device.name;
                // Slices the name the same way connectDevice does. Of the last eight characters,
                // the first four are the type and the last four the suffix.
                String deviceType = name.substring(name.length() - 8, name.length() - 4);
                String deviceDesc = name.substring(name.length() - 4);

                DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getDeviceInfo(deviceType, deviceDesc);
                // Uses the saved nickname when the device info is valid. Otherwise it shows the
                // type name plus the suffix, for example "<type name> - beef".
                String nickName = DeviceUtil.isValid(deviceInfo) ?
                        deviceInfo.getNickName() : AppContext.getInstance().getDeviceController().getDeviceTypeName(deviceType) + " - " + deviceDesc;

                Glide.with(deviceViewHolder.itemView.getContext())
                        .asBitmap()
                        .load(AppContext.getInstance().getDeviceController().getDeviceTypeIcon(deviceType))
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .into(deviceViewHolder.icon);
                deviceViewHolder.nameText.setText(nickName);
                deviceViewHolder.arrow.setVisibility(isSameDevice(selectedDevice, device) ? View.VISIBLE : View.GONE);
                deviceViewHolder.nameText.setSelected(isSameDevice(selectedDevice, device));
            }
        }

        /**
         * Same reference, including both null, counts as a match; exactly one null does not.
         * Otherwise names are compared, so two devices advertising the same name count as the
         * same.
         */
        private boolean isSameDevice(BleDevice device1, BleDevice device2) {
            if (device1 == device2) {
                return true;
            }
            if (device1 == null) {
                return false;
            }
            if (device2 == null) {
                return false;
            }

            return TextUtils.equals(device1.name, device2.name);
        }

        public void clearDevices() {
            // Clears without notifying. The only caller clears while the list is hidden, and the
            // next addDevice notifies.
            devices.clear();
        }

        class DeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView icon, arrow;
            private final TextView nameText;


            DeviceViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_item_icon);
                nameText = itemView.findViewById(R.id.tv_item_name);
                arrow = itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                // Text color switches between the normal and selected colors according to the
                // setSelected call in onBindViewHolder.
                SkinUtils.setSelectableTextColor(nameText, "text_color_3", "text_color_2");
                SkinUtils.setImage(context, arrow, "ic_select_round");
            }
        }

        protected class IntroViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleText;
            private final ImageView scanningIcon;
            private FrameAnimator loadingAnimator;

            IntroViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_item_title);
                scanningIcon = itemView.findViewById(R.id.iv_item_scanning);
                scanningIcon.setVisibility(View.VISIBLE);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleText, "text_color_3");
                // onBindViewHolder calls start or stop on this animator, so it must exist before
                // the intro row is bound.
                loadingAnimator = new FrameAnimator(scanningIcon, "voice_download_loading", null);
            }
        }
    }
}
