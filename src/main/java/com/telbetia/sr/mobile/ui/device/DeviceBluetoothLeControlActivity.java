/*
 * Drives a Bluetooth LE remote-control screen: it binds BluetoothLeService, scans for nearby
 * devices, lets the user switch several of them on (capped at four), and sends the state of three
 * move controls and four shape buttons to every connected one. The service reports back through
 * broadcasts handled by bleReceiver. The receiver updates the scanned, selected and connected
 * lists that the two RecyclerView adapters draw. The receiver, the control handlers and the row
 * switch listeners all share those lists and the per-device write queues. onCreate must set up
 * views and adapters before it registers the receiver and binds the service, because the bind
 * callback opens the scan panel and starts a scan at once.
 */
package com.telbetia.sr.mobile.ui.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.photo.CipherUtils;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.ble.BleDevice;
import com.telbetia.sr.mobile.ui.shared.ble.BluetoothLeService;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.telbetia.sr.mobile.ui.view.ControlView.MoveControlView;
import com.telbetia.sr.mobile.ui.view.FlowLamp;
import com.telbetia.sr.mobile.ui.view.PressedImageView;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.regex.Pattern;

import app.constants2.ErrorMessages;

/**
 * Acts as the move listener for the two small joysticks and the press listener for the four shape
 * buttons; the main control gets its own listener in initViews so it can also refresh the
 * direction icons.
 */
public class DeviceBluetoothLeControlActivity extends BaseActivity
        implements MoveControlView.OnMoveListener, PressedImageView.OnPressListener {
    /**
     * Commands are written to the write characteristic of this GATT service; each UUID is expanded
     * from a 16-bit short id by BluetoothLeService.shortToUuid.
     */
    private static final UUID SERVICE_UUID = BluetoothLeService.shortToUuid(0x2C00);
    private static final UUID NOTIFY_CHARACTERISTIC_UUID = BluetoothLeService.shortToUuid(0x2C01);
    private static final UUID WRITE_CHARACTERISTIC_UUID = BluetoothLeService.shortToUuid(0x2C02);
    private static final UUID READ_CHARACTERISTIC_UUID = BluetoothLeService.shortToUuid(0x2C03);
    /**
     * Cap on entries per device in pendingWrites; when adding a command makes a queue longer than
     * this, its head is dropped, so a queue holds at most ten after each add.
     */
    private static final int MAX_QUEUE_SIZE = 10;
    /**
     * Cap on selected devices, checked before a new one is switched on; devices whose connect
     * attempt failed are left out of that count.
     */
    private static final int MAX_CONNECTED_DEVICES = 4;


    // region view
    private ImageView itemCrossView;  // 关闭蓝牙扫描界面
    private ImageView circleLeftView;  // 遥控摇杆左侧图标
    private ImageView circleRightView;  // 遥控摇杆右侧图标
    private ImageView arrowView;  // 拓展连接
    private RecyclerView controlledRecyclerView;  // 已连接的设备
    private ViewGroup scanView;  // 蓝牙扫描界面
    private ViewGroup scanHasDevicesView;  // 蓝牙扫描界面（有设备后）
    private ViewGroup scanNoDevicesView;  // 蓝牙扫描界面（无设备前）
    private TextView scanTextView;  // 蓝牙扫描文案
    private RecyclerView scannedRecyclerView;  // 扫描到的设备列表
    private View maskView;  // 蓝牙扫描界面遮罩
    private PressedImageView triangleButton;  //  三角形按钮
    private PressedImageView squareButton;  // 方形按钮
    private PressedImageView crossButton;  // 叉按钮
    private PressedImageView circleButton;  // 圆形按钮
    private MoveControlView mainControl;  // 主摇杆
    private MoveControlView smallLeftControl;  // 左侧小摇杆
    private MoveControlView smallRightControl;  // 右侧小摇杆
    private FlowLamp flowLamp;
    // endregion

    private final Pattern NAME_PATTERN = Pattern.compile("^TY_.*[0-9]{4}[0-9a-fA-F]{4}$");
    /**
     * Devices from the current scan that passed applyDeviceName, in discovery order; row positions
     * in scannedAdapter map straight onto this list.
     */
    private ArrayList<BleDevice> scannedDevices = new ArrayList<>();  // 扫描到的设备
    /**
     * Devices the user switched on, whether or not their connection has finished; only these react
     * to connection broadcasts.
     */
    private ArrayList<BleDevice> selectedDevices = new ArrayList<>();  // 选中的设备
    /**
     * Selected devices that had their link and GATT services up when added; commands go to each of
     * them, and list order gives the numbers shown beside them. Entries stay after a drop and are
     * drawn in red until the switch is touched or a new scan empties the list.
     */
    private ArrayList<BleDevice> connectedDevices = new ArrayList<>();  // 连接成功的设备
    /**
     * One FIFO of encoded command bytes per device, created on demand by getPendingWrites; a
     * command is written at once only when its queue was empty, and later ones go out one at a
     * time from the write-result broadcasts.
     */
    private HashMap<BleDevice, Queue<byte[]>> pendingWrites = new HashMap<>();
    private DeviceBluetoothLeControlActivity.ScannedDeviceAdapter scannedAdapter;  // 扫描到的设备的适配器
    private DeviceBluetoothLeControlActivity.ConnectedDeviceAdapter connectedAdapter;  // 已连接设备的适配器
    /**
     * Location-permission notice, built on first need and reused; the other dialogs and onDestroy
     * dismiss it when they close.
     */
    private PermissionNoticeDialog permissionDialog;
    /**
     * Set by the bind callback and cleared on disconnect or unbind; the receiver and checkBleReady
     * return early while it is null.
     */
    private BluetoothLeService bleService;
    /**
     * Runs on the main thread for each service broadcast and ignores anything that arrives before
     * the service is bound and the scanned adapter exists.
     */
    private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null || bleService == null || scannedAdapter == null) {
                return;
            }

            switch (intent.getAction()) {
                // Scan ended: the scan button text is restored, and the empty-state panel is shown
                // only if no usable device was found.
                case "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_SCAN_FINISH":
                    scanTextView.setText(R.string.scan);
                    if (scannedDevices.isEmpty()) {
                        scanNoDevicesView.setVisibility(View.VISIBLE);
                        scanHasDevicesView.setVisibility(View.GONE);
                    }

                    break;
                // Only devices whose names pass applyDeviceName are listed; that call also sets
                // their display name, and the contains check keeps a device reported twice in one
                // scan to a single row.
                case "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_FOUND":
                    String address = intent.getStringExtra("com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DEVICE_ADDRESS");
                    // The service maps the address extra back to its device wrapper; a null result
                    // leaves the list unchanged.
                    BleDevice bleDevice = bleService.getDeviceWrapper(address);
                    if (bleDevice != null && applyDeviceName(bleDevice) && !scannedDevices.contains(bleDevice)) {
                        scannedDevices.add(bleDevice);
                        scannedAdapter.notifyItemInserted(scannedDevices.size() - 1);
                    }

                    break;
                // Either service discovery or a state change can complete a connection, since
                // isConnected needs both the link up and services present, so both actions share
                // this branch.
                case "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED":
                case "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_CONNECTION_STATE_CHANGED":
                    address = intent.getStringExtra("com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DEVICE_ADDRESS");
                    bleDevice = bleService.getDeviceWrapper(address);

                    // 蓝牙设备连接状态发生变化
                    if (isSelected(bleDevice)) {
                        // Only selected devices are handled; a device joins connectedDevices once
                        // fully connected, and the contains check stops a second broadcast from
                        // adding it twice.
                        if (isConnected(bleDevice) && !connectedDevices.contains(bleDevice)) {
                            connectedDevices.add(bleDevice);
                        }

                        // Devices that drop are not removed here; both lists redraw so the
                        // connected strip turns red and scanned rows show the new state and index.
                        connectedAdapter.notifyDataSetChanged();
                        scannedAdapter.notifyDataSetChanged();
                    }

                    break;
                // The service cleared its device list, so all three lists are emptied and both
                // views redraw to match.
                case "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICES_CLEAR":
                    scannedDevices.clear();
                    selectedDevices.clear();
                    connectedDevices.clear();
                    connectedAdapter.notifyDataSetChanged();
                    scannedAdapter.notifyDataSetChanged();
                    break;
                // A write finished or failed; either way the head is removed and the next queued
                // command, if any, is sent, so a failed write is not repeated.
                case "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE_FAIL":
                case "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE":
                    address = intent.getStringExtra("com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DEVICE_ADDRESS");
                    bleDevice = bleService.getDeviceWrapper(address);
                    Queue<byte[]> queue = getPendingWrites(bleDevice);
                    queue.poll();
                    byte[] buffer = queue.peek();
                    if (buffer != null) {
                        // The next command goes out only while the device is still in
                        // connectedDevices and in STATE_CONNECTED; otherwise the rest of its
                        // backlog is thrown away.
                        if (connectedDevices.contains(bleDevice) && bleDevice.getState() == BluetoothProfile.STATE_CONNECTED) {
                            BluetoothGattService service = bleDevice.getGatt()
                                    .getService(SERVICE_UUID);
                            BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                            characteristic.setValue(buffer);
                            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                            bleService.writeCharacteristic2(bleDevice, characteristic);
                            // Blinks the activity lamp once for each write issued.
                            flowLamp.startOnce();
                        } else {
                            queue.clear();
                        }
                    }

                    break;
            }
        }
    };
    private final ServiceConnection bleServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stores the status code from initialize(), which checkBleReady reads before any scan.
            bleService = ((BluetoothLeService.LocalBinder)iBinder).getService();
            if (bleService != null) {
                connectionState = bleService.initialize();
            }

            // The panel opens before the scan starts, and both run only after bleService is set,
            // because startScan goes through checkBleReady, which needs the service.
            arrowView.performClick();  //进入页面自动打开蓝牙连接页面
            scanTextView.performClick();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the reference is cleared; the lists and queues keep their contents.
            bleService = null;
        }
    };

    /**
     * Stays -1 until the service binds, and checkBleReady shows a not-initialized message for that
     * value.
     */
    private int connectionState = -1;

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the result reaches
     * bleServiceConnection later, not during this call.
     */
    private void bindBleService() {
        Intent intent = new Intent(this, BluetoothLeService.class);
        bindService(intent, bleServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Skipped once onServiceDisconnected has already cleared bleService.
     */
    private void unbindBleService() {
        if (bleService != null) {
            unbindService(bleServiceConnection);
            bleService = null;
        }
    }

    /**
     * Subscribes bleReceiver to the seven service actions it handles; paired with
     * unregisterSkinReceiver in onDestroy.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_FOUND");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICES_CLEAR");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_SCAN_FINISH");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_CONNECTION_STATE_CHANGED");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE_FAIL");
        registerReceiver(bleReceiver, intentFilter);
    }

    private void unregisterSkinReceiver() {
        unregisterReceiver(bleReceiver);
    }

    /**
     * Gate before scanning. It returns false while the service is unbound. Status 0 goes on to the
     * location and Bluetooth checks; -1 and 1 to 4 show a message, and any other value fails
     * without one.
     */
    private boolean checkBleReady() {
        boolean ready = false;
        if (bleService == null) {
            return false;
        }

        switch (connectionState) {
            case 0:
                // The short-circuit keeps the Bluetooth prompt hidden while location is still
                // missing.
                ready = checkLocationPermission() && checkBluetoothEnabled();
                break;
            case -1:
                DialogUtil.showMessage(this, "not initialized.");
                break;
            case 1:
            case 2:
                DialogUtil.showMessage(this, getString(R.string.ble_not_supported));
                break;
            case 3:
            case 4:
                DialogUtil.showMessage(this, getString(R.string.bluetooth_not_supported));
                break;
            default:
                break;
        }

        return ready;
    }

    /**
     * Returns true only with location permission granted and system location on; otherwise it
     * shows the matching prompt and returns false, and the user starts the scan again afterwards.
     */
    private boolean checkLocationPermission() {
        if (!PermissionUtil.hasLocationPermission(this)) {
            // The notice is built once and shown again later, so copies do not stack.
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice),
                                getString(R.string.permission_location)))
                        .setMessageRes(R.string.permission_location_notice)
                        .setCancelable(false)
                        .show();
            } else if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }

            String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION };
            // The answer arrives in onRequestPermissionsResult under this same request code.
            ActivityCompat.requestPermissions(this, permissions, 10014);
            return false;
        }

        // 检查系统定位服务是否开启
        if (!PermissionUtil.isLocationServiceAvailable(this)) {
            // With permission held but system location off, a dialog offers the location settings
            // screen.
            new ConfirmDialog2.Builder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.open_location_hint)
                    .setPositiveButtonRes(R.string.open_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }

                            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Launched from a dialog listener with the new-task flag; if no
                            // settings screen can be started, an error message is shown.
                            locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(locationIntent);
                            } catch (Exception e) {
                                DialogUtil.showMessage(DeviceBluetoothLeControlActivity.this,
                                        getString(R.string.open_location_error));
                            }
                        }
                    })
                    .setCancelable(true)
                    .show();

            return false;
        }

        // Everything is in place, so a notice left open from an earlier request is closed.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        return true;
    }

    /**
     * True only when the service is bound, the SDK is at least 18 and Bluetooth is on. Otherwise
     * each call builds and shows a new prompt that offers the system enable request. That includes
     * the calls made from sendControlCommand on every control move.
     */
    protected boolean checkBluetoothEnabled() {
        boolean isBluetoothEnabled = false;
        if (bleService != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && bleService.isBluetoothEnabled()) {
            isBluetoothEnabled = true;
        }

        if (!isBluetoothEnabled) {
            new ConfirmDialog2.Builder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.open_bluetooth_and_scan_devices)
                    .setPositiveButtonRes(R.string.got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }

                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            try {
                                startActivity(enableIntent);
                            } catch (Exception e) {
                                DialogUtil.showMessage(DeviceBluetoothLeControlActivity.this,
                                        getString(R.string.open_bluetooth_error));
                            }
                        }
                    })
                    .setCancelable(true)
                    .show();
        }

        return isBluetoothEnabled;
    }

    /**
     * Counts as connected only in STATE_CONNECTED with GATT services already discovered; a link
     * without services is still drawn as connecting.
     */
    private boolean isConnected(BleDevice bleDevice) {
        return bleDevice.getState() == BluetoothProfile.STATE_CONNECTED
                && hasGattServices(bleDevice);
    }

    /**
     * Services are read only on SDK 18 and later; with no GATT object or an empty service list the
     * result is false.
     */
    private boolean hasGattServices(BleDevice bleDevice) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && bleDevice.getGatt() != null
                && !bleDevice.getGatt().getServices().isEmpty();
    }

    private boolean isSelected(BleDevice wrapper) {
        return selectedDevices.contains(wrapper);
    }

    /**
     * Accepts a device only if its name matches NAME_PATTERN and the controller knows its model,
     * then sets its display name. The last four characters become deviceSn and the four digits
     * before them deviceCode. For TY_A0102BEEF, length 12 gives separator 8, deviceSn BEEF and
     * deviceCode 0102. A device that isValidDevice accepts uses getBindNickname; otherwise the
     * name is the model's default name, a dash, and deviceSn.
     */
    private boolean applyDeviceName(BleDevice wrapper) {
        if (wrapper.getDevice() != null) {
            String deviceName = wrapper.getDevice().getName();
            if (deviceName != null && NAME_PATTERN.matcher(deviceName).matches()) {
                int separator = deviceName.length() - 4;
                String deviceSn = deviceName.substring(separator);
                String deviceCode = deviceName.substring(separator - 4, separator);
                if (AppManager.getInstance().getDeviceController().hasDeviceModel(deviceCode)) {
                    Device device = AppManager.getInstance().getDeviceController().findDevice(deviceCode, deviceSn);
                    String name;
                    if (DeviceController.isValidDevice(device)) {
                        name = device.getBindNickname();
                    } else {
                        name = AppManager.getInstance().getDeviceController().getDefaultDeviceName(deviceCode)
                                + " - " + deviceSn;
                    }

                    wrapper.setName(name);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Never returns null: the first lookup for a device stores a new empty LinkedList, and later
     * calls get that same queue.
     */
    private Queue<byte[]> getPendingWrites(BleDevice bleDevice) {
        Queue<byte[]> queue = pendingWrites.get(bleDevice);
        if (queue == null) {
            queue = new LinkedList<>();
            pendingWrites.put(bleDevice, queue);
        }

        return queue;
    }

    /**
     * Looks up every view, wires the listeners and sets up both lists; it must run before
     * registerSkinReceiver and bindBleService because their callbacks use these fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        setFullScreenFlags();
        ImageView backView = findViewById(R.id.iv_toolbar_back);
        controlledRecyclerView = findViewById(R.id.rv_controlled);
        scanView = findViewById(R.id.vg_scan);
        scanHasDevicesView = findViewById(R.id.vg_scan_has_devices);
        scanNoDevicesView = findViewById(R.id.vg_scan_no_devices);
        scannedRecyclerView = findViewById(R.id.rv_scanned);
        maskView = findViewById(R.id.view_mask);
        arrowView = findViewById(R.id.iv_arrow);
        scanTextView = findViewById(R.id.tv_scan);
        itemCrossView = scanHasDevicesView.findViewById(R.id.iv_item_cross);
        // A null listener still marks the view clickable, so taps on the panel body are consumed
        // instead of passing through.
        scanHasDevicesView.setOnClickListener(null);
        ViewStyles.setBackgroundRes(this, itemCrossView, R.drawable.common_ble_disconnect);
        itemCrossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel; toggleScanPanel only hides it, and the arrow opens it again.
                toggleScanPanel();
            }
        });
        scanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        // 初始化已连接的设备列表（最多4个，支持同时遥控）
        controlledRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        controlledRecyclerView.setHasFixedSize(true);
        connectedAdapter = new DeviceBluetoothLeControlActivity.ConnectedDeviceAdapter();
        controlledRecyclerView.setAdapter(connectedAdapter);
        controlledRecyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setOrientation(RecyclerView.HORIZONTAL)
                .setAllSizesRes(R.dimen.size_20)
                .setColorKey("")
                .build());

        // 初始化扫描到的设备列表
        scannedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        scannedRecyclerView.setHasFixedSize(true);
        scannedAdapter = new DeviceBluetoothLeControlActivity.ScannedDeviceAdapter();
        scannedRecyclerView.setAdapter(scannedAdapter);
        // ScanDecoration reserves and paints the two-band divider under device rows only.
        scannedRecyclerView.addItemDecoration(new DeviceBluetoothLeControlActivity.ScanDecoration());

        triangleButton = findViewById(R.id.iv_triangle);
        squareButton = findViewById(R.id.iv_square);
        crossButton = findViewById(R.id.iv_cross);
        circleButton = findViewById(R.id.iv_circle);
        mainControl = findViewById(R.id.mcv_main);
        smallLeftControl = findViewById(R.id.mcv_small_left);
        smallRightControl = findViewById(R.id.mcv_small_right);
        flowLamp = findViewById(R.id.flow_lamp_device_control);
        circleLeftView = findViewById(R.id.iv_circle_left);
        circleRightView = findViewById(R.id.iv_circle_right);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the scan panel with slide and fade animations and hides the arrow until
        // toggleScanPanel brings it back.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanView.startAnimation(AnimationUtils.loadAnimation(DeviceBluetoothLeControlActivity.this,
                        R.anim.device_ble_control_arrow_top_in));
                scanView.setVisibility(View.VISIBLE);
                maskView.startAnimation(AnimationUtils.loadAnimation(DeviceBluetoothLeControlActivity.this,
                        R.anim.device_ble_control_scan_bg_fade_in));
                maskView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
            }
        });
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleScanPanel();
            }
        });
        // The main control gets a zero move trigger interval and, unlike the small joysticks,
        // refreshes the left direction icon on every move.
        mainControl.setMoveTriggerIntervalMillis(0L);
        mainControl.setOnMoveListener(new MoveControlView.OnMoveListener() {
            @Override
            public void onMove(int angle, int strength) {
                updateControlIcons();
                sendJoystickState();
            }
        });
        smallLeftControl.setOnMoveListener(this);
        smallRightControl.setOnMoveListener(this);
        // Null click listeners make the shape buttons clickable; their presses reach this activity
        // through onPressChanged.
        triangleButton.setOnClickListener(null);
        circleButton.setOnClickListener(null);
        squareButton.setOnClickListener(null);
        crossButton.setOnClickListener(null);
        triangleButton.setOnPressListener(this);
        circleButton.setOnPressListener(this);
        squareButton.setOnPressListener(this);
        crossButton.setOnPressListener(this);
        // Drawables are passed in the order idle, left, up, right, down, as their resource names
        // show.
        mainControl.setBackgroundDrawableResourceIdList(
                R.drawable.common_buttons,
                R.drawable.common_buttons_left,
                R.drawable.common_buttons_up,
                R.drawable.common_buttons_right,
                R.drawable.common_buttons_down);
        smallLeftControl.setBackgroundDrawableResourceIdList(
                R.drawable.common_joystick,
                R.drawable.common_joystick_left,
                R.drawable.common_joystick_up,
                R.drawable.common_joystick_right,
                R.drawable.common_joystick_down);
        smallRightControl.setBackgroundDrawableResourceIdList(
                R.drawable.common_joystick,
                R.drawable.common_joystick_left,
                R.drawable.common_joystick_up,
                R.drawable.common_joystick_right,
                R.drawable.common_joystick_down);

        // Sets the idle icons before any touch.
        updateControlIcons();
    }

    /**
     * Each input change resends the full state of all seven controls, not only the one that moved;
     * stick presses become 1 or 0, and the shape buttons go as booleans.
     */
    private void sendJoystickState() {
        sendControlCommand(mainControl.getAngle(), mainControl.isPressed() ? 1 : 0,
                smallLeftControl.getAngle(), smallLeftControl.isPressed() ? 1 : 0,
                smallRightControl.getAngle(), smallRightControl.isPressed() ? 1 : 0,
                crossButton.isPressed(), circleButton.isPressed(),
                squareButton.isPressed(), triangleButton.isPressed());
    }

    /**
     * Stops at the first failed check: Bluetooth off, SDK below 18, no connected devices, or none
     * of them in STATE_CONNECTED; the last two show hint dialogs. The device controller builds a
     * hex string, which is turned into bytes, and the same array is queued for every device.
     */
    private void sendControlCommand(int mainAngle, int mainButton, int leftJoyAngle, int leftJoyButton,
                                    int rightJoyAngle, int rightJoyButton, boolean cross, boolean circle,
                                    boolean square, boolean triangle) {
        if(!checkBluetoothEnabled()){
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (connectedDevices.isEmpty()) {
                DialogUtil.showHintDialog(this, ErrorMessages.CODE_DEVICE_NOT_CONNECTED);
                return;
            }

            boolean hasConnectedDevice = false;
            for (BleDevice device : connectedDevices) {
                if (device.getState() == BluetoothProfile.STATE_CONNECTED) {
                    hasConnectedDevice = true;
                    break;
                }
            }

            if (!hasConnectedDevice) {
                DialogUtil.showHintDialog(this, ErrorMessages.CODE_DEVICE_DISCONNECTED);
                return;
            }

            String value = AppManager.getInstance().getDeviceController().buildEncodedCommand(mainAngle, mainButton,
                    leftJoyAngle, leftJoyButton, rightJoyAngle, rightJoyButton, cross, circle, square, triangle);
            byte[] buffer = CipherUtils.hexToBytes(value);
            for (BleDevice bleDevice : connectedDevices) {
                Queue<byte[]> queue = getPendingWrites(bleDevice);

                // 设备连接断开了
                if (bleDevice.getState() != BluetoothProfile.STATE_CONNECTED) {
                    // A device that dropped loses its backlog and gets nothing this round.
                    queue.clear();
                    continue;
                }

                // A size above one after adding means earlier commands are still queued, so this
                // one waits for the write-result broadcast; when the queue reaches eleven, the
                // head is dropped to bring it back to ten.
                queue.add(buffer);
                if (queue.size() > 1) {  // 正在发送指令中，丢弃旧指令
                    if (queue.size() > MAX_QUEUE_SIZE) {
                        queue.poll();
                    }
                    continue;
                }

                // The queue was empty, so the command is written at once with the default write
                // type, which asks for a response, and the lamp blinks.
                BluetoothGattService service = bleDevice.getGatt().getService(SERVICE_UUID);
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                characteristic.setValue(buffer);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                bleService.writeCharacteristic2(bleDevice, characteristic);
                flowLamp.startOnce();
            }
        }
    }

    /**
     * Only hides: when the panel is visible it slides out, the mask fades and the arrow comes
     * back; when it is already hidden nothing happens.
     */
    private void toggleScanPanel() {
        if (scanView.getVisibility() == View.VISIBLE) {
            scanView.startAnimation(AnimationUtils.loadAnimation(DeviceBluetoothLeControlActivity.this,
                    R.anim.device_ble_control_arrow_top_out));
            scanView.setVisibility(View.GONE);
            maskView.startAnimation(AnimationUtils.loadAnimation(DeviceBluetoothLeControlActivity.this,
                    R.anim.device_ble_control_scan_bg_fade_out));
            maskView.setVisibility(View.GONE);
            arrowView.startAnimation(AnimationUtils.loadAnimation(DeviceBluetoothLeControlActivity.this,
                    R.anim.device_ble_control_arrow));
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the readiness checks, then asks the service to scan. On success the connected list is
     * emptied while selectedDevices is kept, and the panel switches to its results view with the
     * scanning text.
     */
    private void startScan() {
        if (!checkBleReady()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (bleService.startScan()) {
                connectedDevices.clear();
                connectedAdapter.notifyDataSetChanged();
                scanTextView.setText("扫描中");
                scanNoDevicesView.setVisibility(View.GONE);
                scanHasDevicesView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both go through checkBluetoothEnabled, so with Bluetooth off the user is prompted and the
     * service is not called.
     */
    private void connectDevice(String address) {
        if(checkBluetoothEnabled()){
            bleService.connect2(address);
        }
    }

    private void disconnectDevice(String address) {
        if(checkBluetoothEnabled()) {
            bleService.disconnect(address);
        }
    }

    /**
     * Small joystick moves only resend the state; they leave the direction icons alone.
     */
    @Override
    public void onMove(int angle, int status) {
        sendJoystickState();
    }

    /**
     * A shape button press or release updates the right icon and then resends the state.
     */
    @Override
    public void onPressChanged(boolean pressed) {
        updateControlIcons();
        sendJoystickState();
    }

    /**
     * Splits the main control angle into four 90-degree sectors for the left icon: 90 gives right,
     * 180 down and 270 left, and anything below 45 or from 315 up gives up. The right icon follows
     * the first pressed button in the order square, triangle, circle, cross.
     */
    private void updateControlIcons() {
        if (mainControl.isPressed()) {
            int angle = mainControl.getAngle();
            if (angle >= 45 && angle < 135) {
                circleLeftView.setBackgroundResource(R.drawable.common_circle_right);
            } else if (angle >= 135 && angle < 225) {
                circleLeftView.setBackgroundResource(R.drawable.common_circle_down);
            } else if (angle >= 225 && angle < 315) {
                circleLeftView.setBackgroundResource(R.drawable.common_circle_left);
            } else {
                circleLeftView.setBackgroundResource(R.drawable.common_circle_up);
            }
        } else {
            circleLeftView.setBackgroundResource(R.drawable.common_circle);
        }

        if (squareButton.isPressed()) {
            circleRightView.setBackgroundResource(R.drawable.common_circle_left);
        } else if (triangleButton.isPressed()) {
            circleRightView.setBackgroundResource(R.drawable.common_circle_up);
        } else if (circleButton.isPressed()) {
            circleRightView.setBackgroundResource(R.drawable.common_circle_right);
        } else if (crossButton.isPressed()) {
            circleRightView.setBackgroundResource(R.drawable.common_circle_down);
        } else {
            circleRightView.setBackgroundResource(R.drawable.common_circle);
        }
    }

    /**
     * Closes both dialogs and leaves the screen when the user cancels the denied-permission
     * dialog.
     */
    private void onPermissionDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        finish();
    }

    /**
     * Asks again by running checkLocationPermission, which shows the notice again and repeats the
     * request.
     */
    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        checkLocationPermission();
    }

    /**
     * Cancelling the rationale dialog also closes the screen.
     */
    private void onRationaleDialogCancel(DialogInterface dialog, int which) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        finish();
    }

    /**
     * Opens this app's details page in system settings; if that cannot start, a hint asks the user
     * to open it by hand.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            DialogUtil.showHintDialog(this, R.string.manual_open_settings);
        }
    }

    /**
     * Shown when the system says a rationale should be given; confirming asks again and cancelling
     * finishes the activity.
     */
    private void showPermissionRationaleDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.permit_rational_access_location)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onPermissionDialogConfirm(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onRationaleDialogCancel(dialog, which))
                .show();
    }

    /**
     * Shown when a permission is still denied and the system gives no rationale; it offers app
     * settings, and cancelling finishes the activity.
     */
    private void showPermissionDeniedDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.rational_access_location)
                .setPositiveButton(R.string.go_setting, (dialog, which) -> openAppSettings(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onPermissionDialogCancel(dialog, which))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the code sent by checkLocationPermission, and reads grant state again
        // through PermissionUtil. The first permission still missing picks the dialog and ends the
        // method. When all are granted the notice closes, but no scan is started here.
        switch(requestCode){
            case 10014:
                if(permissions.length == grantResults.length){
                    for (String permission : permissions) {
                        if (!PermissionUtil.hasPermission(this, permission)) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                showPermissionRationaleDialog();
                            } else {
                                showPermissionDeniedDialog();
                            }
                            return;
                        }
                    }

                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                }
            // The handled case falls through into default, which does nothing more.
            default:
                break;
        }

    }

    /**
     * Order matters: views and adapters first, then the receiver, then the bind, whose callback
     * opens the panel and scans.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bluetooth_le_control);
        initViews();
        onSkinChanged();
        registerSkinReceiver();
        bindBleService();
    }

    /**
     * Releases the service binding and the receiver, and dismisses the notice if it is showing.
     */
    @Override
    protected void onDestroy() {
        unbindBleService();
        unregisterSkinReceiver();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    /**
     * Horizontal strip of connectedDevices, numbered from one in list order; blue while
     * isConnected holds, red otherwise.
     */
    private class ConnectedDeviceAdapter
            extends RecyclerView.Adapter<DeviceBluetoothLeControlActivity.ConnectedDeviceAdapter.ConnectedDeviceViewHolder> {
        @NonNull
        @Override
        public DeviceBluetoothLeControlActivity.ConnectedDeviceAdapter.ConnectedDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceBluetoothLeControlActivity.ConnectedDeviceAdapter.ConnectedDeviceViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_control_state, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceBluetoothLeControlActivity.ConnectedDeviceAdapter.ConnectedDeviceViewHolder holder,
                                     int position) {
            final BleDevice bleDevice = connectedDevices.get(position);
            holder.indexView.setText(String.valueOf(position + 1));
            if (isConnected(bleDevice)) {
                holder.iconView.setImageResource(R.drawable.common_connect_success);
                holder.indexView.setTextColor(holder.itemView.getContext().getResources()
                        .getColor(R.color.blue_00beff));
            } else {
                holder.iconView.setImageResource(R.drawable.common_connect_failed);
                holder.indexView.setTextColor(holder.itemView.getContext().getResources()
                        .getColor(R.color.red_ff4848));
            }
        }

        @Override
        public int getItemCount() {
            return connectedDevices == null ? 0 : connectedDevices.size();
        }

        class ConnectedDeviceViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private TextView indexView;

            public ConnectedDeviceViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_state);
                indexView = itemView.findViewById(R.id.tv_item_index);
            }
        }
    }

    private class ScannedDeviceAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_DEVICE = 1;
        private static final int VIEW_TYPE_FOOTER = 2;
        private static final int VIEW_TYPE_SPACE = 2;  // 有2个空节点，为了垫高最后一个设备节点

        @Override
        public int getItemCount() {
            // Always two more than the device count; with three devices there are five items, and
            // positions 3 and 4 are spacers.
            return scannedDevices != null ? scannedDevices.size() + 2 : 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The spacers sit at the last two positions, so device positions index scannedDevices
            // directly.
            if (position >= getItemCount() - 2) {
                return VIEW_TYPE_FOOTER;
            } else {
                return VIEW_TYPE_DEVICE;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // Any non-device type gets a SpaceViewHolder with the size_50 height.
            if (viewType != VIEW_TYPE_DEVICE) {
                int height = parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_50);
                viewHolder = new SpaceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_space, parent, false), height);
            } else {
                viewHolder = new DeviceBluetoothLeControlActivity.ScannedDeviceAdapter.ScannedDeviceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bluetooth_control_device, parent, false));
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder, int position) {
            // Only device rows need binding; spacer rows are left as they are.
            if (holder instanceof DeviceBluetoothLeControlActivity.ScannedDeviceAdapter.ScannedDeviceViewHolder) {
                DeviceBluetoothLeControlActivity.ScannedDeviceAdapter.ScannedDeviceViewHolder scannedDeviceViewHolder
                        = (DeviceBluetoothLeControlActivity.ScannedDeviceAdapter.ScannedDeviceViewHolder) holder;
                BleDevice bleDevice = scannedDevices.get(position);
                scannedDeviceViewHolder.nameView.setText(bleDevice.getName());
                // For a selected device the row shows: connecting while in STATE_CONNECTING or
                // connected without services; success, with its index in connectedDevices counted
                // from one, when fully connected; connect failure when the previous state is 1 and
                // the current 4; disconnected in red for state 4. Any other state only logs and
                // keeps the view's previous contents.
                if (isSelected(bleDevice)) {
                    if (bleDevice.getState() != BluetoothProfile.STATE_CONNECTING
                            && (bleDevice.getState() != BluetoothProfile.STATE_CONNECTED
                                || hasGattServices(bleDevice))) {
                        if (isConnected(bleDevice)) {
                            scannedDeviceViewHolder.stateView.setText(null);
                            scannedDeviceViewHolder.stateIconView.setImageResource(R.drawable.common_connect_success);
                            scannedDeviceViewHolder.stateIconView.setVisibility(View.VISIBLE);
                            scannedDeviceViewHolder.indexView.setText(String.valueOf(connectedDevices.indexOf(bleDevice) + 1));
                            scannedDeviceViewHolder.indexView.setTextColor(scannedDeviceViewHolder.itemView.getContext().getResources()
                                    .getColor(R.color.blue_00beff));
                            scannedDeviceViewHolder.indexView.setVisibility(View.VISIBLE);
                            scannedDeviceViewHolder.switchView.setSelected(true);
                        } else if (bleDevice.getPreviousState() == 1
                                && bleDevice.getState() == 4) {
                            scannedDeviceViewHolder.stateView.setText(R.string.connect_fail);
                            scannedDeviceViewHolder.stateIconView.setVisibility(View.GONE);
                            scannedDeviceViewHolder.indexView.setVisibility(View.GONE);
                            scannedDeviceViewHolder.switchView.setSelected(false);
                        } else if (bleDevice.getState() == 4) {
                            scannedDeviceViewHolder.stateView.setText(R.string.disconnected);
                            scannedDeviceViewHolder.stateIconView.setImageResource(R.drawable.common_connect_failed);
                            scannedDeviceViewHolder.stateIconView.setVisibility(View.VISIBLE);
                            scannedDeviceViewHolder.indexView.setText(String.valueOf(connectedDevices.indexOf(bleDevice) + 1));
                            scannedDeviceViewHolder.indexView.setTextColor(scannedDeviceViewHolder.itemView.getContext().getResources()
                                    .getColor(R.color.red_ff4848));
                            scannedDeviceViewHolder.indexView.setVisibility(View.VISIBLE);
                            scannedDeviceViewHolder.switchView.setSelected(false);
                        } else {
                            AppLog.debug("DeviceBluetoothLeControl", "device wrapper state error");
                        }
                    } else {
                        scannedDeviceViewHolder.stateView.setText(R.string.connecting);
                        scannedDeviceViewHolder.stateIconView.setVisibility(View.GONE);
                        scannedDeviceViewHolder.indexView.setVisibility(View.GONE);
                        scannedDeviceViewHolder.switchView.setSelected(false);
                    }
                } else {
                    // An unselected device shows only its name, with the switch off.
                    scannedDeviceViewHolder.stateView.setText(null);
                    scannedDeviceViewHolder.stateIconView.setVisibility(View.GONE);
                    scannedDeviceViewHolder.indexView.setVisibility(View.GONE);
                    scannedDeviceViewHolder.switchView.setSelected(false);
                }

                // A new listener is set on each bind and captures this row's device.
                scannedDeviceViewHolder.switchView.setOnClickListener(new View.OnClickListener() {  // 开关逻辑
                    @Override
                    public void onClick(View v) {
                        // For a selected device the switch acts by state: fully connected turns it
                        // off and disconnects it; connected without services does nothing; state 4
                        // reconnects; state 0 only logs.
                        if (isSelected(bleDevice)) {
                            switch (bleDevice.getState()) {
                                case BluetoothProfile.STATE_CONNECTED:
                                    if (hasGattServices(bleDevice)) {
                                        // Both lists are updated before the disconnect request, so
                                        // the later state broadcast no longer treats the device as
                                        // selected.
                                        connectedDevices.remove(bleDevice);
                                        selectedDevices.remove(bleDevice);
                                        connectedAdapter.notifyDataSetChanged();
                                        scannedAdapter.notifyDataSetChanged();
                                        disconnectDevice(bleDevice.getDevice().getAddress());
                                    }

                                    break;
                                // Only a drop that is not a failed connect removes the device from
                                // connectedDevices; either way it stays selected and a reconnect
                                // is requested.
                                case 4:
                                    if (bleDevice.getPreviousState() != 1) {
                                        connectedDevices.remove(bleDevice);
                                        connectedAdapter.notifyDataSetChanged();
                                    }

                                    connectDevice(bleDevice.getDevice().getAddress());
                                    break;
                                case 0:
                                    AppLog.error("DeviceBluetoothLeControl", "touched device in unknown state.");
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Counts selected devices that are not failed connects; the loop
                            // variable hides the captured device only inside the loop. With four
                            // selected, one of them failed, the count is 3, so a fifth may still
                            // be switched on.
                            int count = 0;
                            for (BleDevice bleDevice : selectedDevices) {
                                if (bleDevice.getPreviousState() != 1
                                        || bleDevice.getState() != 4) {
                                    count++;
                                }
                            }

                            if (count >= MAX_CONNECTED_DEVICES) {
                                DialogUtil.showMessage(DeviceBluetoothLeControlActivity.this,
                                        getString(R.string.disconnect_device_before_connect_another_one));
                                return;
                            }

                            // The device is selected before connecting, so the state broadcasts
                            // that follow are handled for it.
                            selectedDevices.add(bleDevice);
                            scannedAdapter.notifyDataSetChanged();
                            // States 0 and 4 start a connection. For any other state the device
                            // joins connectedDevices at once only if it is already fully
                            // connected; otherwise the broadcast adds it later.
                            if (bleDevice.getState() != 0
                                    && bleDevice.getState() != 4) {
                                if (isConnected(bleDevice)) {
                                    connectedDevices.add(bleDevice);
                                    connectedAdapter.notifyDataSetChanged();
                                }
                            } else {
                                connectDevice(bleDevice.getDevice().getAddress());
                            }
                        }
                    }
                });
            }
        }

        private class ScannedDeviceViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;  // 蓝牙设备名字
            private TextView stateView;  // 蓝牙设备连接状态
            private TextView indexView;  // 在已连接设备中的序号
            private ImageView stateIconView;
            private ImageView switchView;  // 连接开关

            private ScannedDeviceViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_item_name);
                stateView = itemView.findViewById(R.id.tv_item_state);
                indexView = itemView.findViewById(R.id.tv_item_index);
                stateIconView = itemView.findViewById(R.id.iv_item_state);
                switchView = itemView.findViewById(R.id.iv_item_switch);
            }
        }
    }

    /**
     * Draws a divider under device rows only, using the adapter's view type to skip spacers; sizes
     * are read from the application context held by AppManager when the decoration is built.
     */
    public static class ScanDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight = AppManager.getInstance().getContext().getResources()
                .getDimensionPixelSize(R.dimen.divider);
        private int sideMargin = AppManager.getInstance().getContext().getResources()
                .getDimensionPixelSize(R.dimen.size_30);
        private Paint dividerPaint = new Paint();

        private ScanDecoration() {
            dividerPaint.setAntiAlias(true);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Looks up the row's view type from its layout position.
         */
        private boolean isDeviceItem(RecyclerView parent, View itemView) {
            int position = parent.getChildLayoutPosition(itemView);
            return parent.getAdapter().getItemViewType(position)
                    == ScannedDeviceAdapter.VIEW_TYPE_DEVICE;
        }

        /**
         * Reserves twice the divider dimension below each device row; onDraw fills that space.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (isDeviceItem(parent, view)) {
                outRect.set(0, 0, 0, dividerHeight * 2);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        /**
         * Paints each divider as two equal bands, inset by sideMargin on both sides: opaque dark
         * grey on top and translucent white below. With a divider of 2 px and a row bottom at 100,
         * the bands span 100 to 102 and 102 to 104.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();

            for (int pos = 0; pos < childCount; pos++) {
                final View child = parent.getChildAt(pos);
                if (isDeviceItem(parent, child)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight * 2;

                    dividerPaint.setColor(0xFF333333);
                    c.drawRect(left + sideMargin, top, right - sideMargin, (top + bottom) / 2,
                            dividerPaint);

                    dividerPaint.setColor(0x33FFFFFF);
                    c.drawRect(left + sideMargin, (top + bottom) / 2, right - sideMargin, bottom,
                            dividerPaint);
                }
            }
        }
    }
}
