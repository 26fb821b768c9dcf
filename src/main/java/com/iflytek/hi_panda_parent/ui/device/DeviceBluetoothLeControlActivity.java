/*
 * Drives one or more Bluetooth LE controllers from an on-screen gamepad: it scans for devices,
 * lists them, and sends each gamepad change as a command to every controlled device. The activity
 * binds BluetoothLeService and registers a broadcast receiver in onCreate, then releases both in
 * onDestroy. Scan, connect and GATT events arrive as broadcasts, while joystick and button events
 * build one encoded command. That command is queued per device and written to the write
 * characteristic of the control service. The scanned, matched and controlled device lists are
 * shared by the two adapters, the command path and the helper listener classes.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.protocol.ble.ControlCommandEncoder;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.glnk.MoveControlView;
import com.iflytek.hi_panda_parent.ui.shared.ble.BleDeviceWrapper;
import com.iflytek.hi_panda_parent.ui.shared.ble.BluetoothLeService;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SpaceViewHolder;
import com.iflytek.hi_panda_parent.ui.view.FlowLamp;
import com.iflytek.hi_panda_parent.ui.view.PressedImageView;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceBluetoothLeControlActivity extends BaseActivity
        implements MoveControlView.OnMoveListener, PressedImageView.OnPressListener {
    /**
     * Commands go to WRITE_CHARACTERISTIC_UUID inside SERVICE_UUID. Both are built from short
     * 16-bit values by uuidFromInt and looked up on each device's GATT in sendControlCommand.
     */
    static final UUID SERVICE_UUID = BluetoothLeService.uuidFromInt(0x2C00);
    static final UUID WRITE_CHARACTERISTIC_UUID = BluetoothLeService.uuidFromInt(0x2C02);
    private static final UUID NOTIFY_CHARACTERISTIC_UUID = BluetoothLeService.uuidFromInt(0x2C01);
    private static final UUID READ_CHARACTERISTIC_UUID = BluetoothLeService.uuidFromInt(0x2C03);

    /**
     * Caps the pending commands per device in sendControlCommand; when an add pushes the queue
     * past this, the oldest entry is dropped.
     */
    private static final int MAX_QUEUE_SIZE = 10;
    private static final int CODE_LENGTH = 4;

    /**
     * Accepts names that start with "TY_", have anything in the middle, and end in four decimal
     * digits followed by four hex digits. resolveDeviceName relies on that fixed eight-character
     * tail.
     */
    private final Pattern BLE_NAME_PATTERN = Pattern.compile("^TY_.*[0-9]{4}[0-9a-fA-F]{4}$");

    private RecyclerView controlledRecyclerView;
    StateListAdapter controlledAdapter;
    FlowLamp flowLamp;

    ViewGroup scanPanelLayout;
    ViewGroup scanHasDevicesLayout;
    ViewGroup scanNoDevicesLayout;
    private RecyclerView scannedRecyclerView;
    DeviceListAdapter scannedAdapter;
    /**
     * scannedDevices backs the scan list. isMatchedDevice reads matchedDevices. controlledDevices
     * orders the status strip and receives every command.
     */
    ArrayList<BleDeviceWrapper> scannedDevices = new ArrayList<>();
    ArrayList<BleDeviceWrapper> matchedDevices = new ArrayList<>();
    ArrayList<BleDeviceWrapper> controlledDevices = new ArrayList<>();
    /**
     * Holds one FIFO of encoded commands per device wrapper, created on first use by
     * getDeviceQueue; keys depend on BleDeviceWrapper equality.
     */
    private HashMap<BleDeviceWrapper, Queue<byte[]>> deviceQueues = new HashMap<>();

    private BroadcastReceiver scanReceiver = new ScanReceiver(this);
    BluetoothLeService bluetoothLeService;
    private final ServiceConnection serviceConnection = new BluetoothServiceConnection(this);

    TextView scanTextView;
    ImageView arrowImage;
    View maskView;

    private PressedImageView triangleButton;
    private PressedImageView squareButton;
    private PressedImageView crossButton;
    private PressedImageView circleButton;
    private MoveControlView mainMoveControl;
    private MoveControlView leftMoveControl;
    private MoveControlView rightMoveControl;
    private ImageView circleLeftImage;
    private ImageView circleRightImage;

    private ImageView disconnectImage;
    /**
     * Starts at -1 and is read only by checkBluetoothReady, where 0 lets a scan go ahead and the
     * other known values pick an error toast.
     */
    int bluetoothState = -1;

    private void bindBluetoothService() {
        Intent serviceIntent = new Intent(this, BluetoothLeService.class);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Returns true only when the service is bound, the state is 0, location permission and
     * location services are on, and Bluetooth is enabled. Each other case shows a toast or dialog,
     * or for unknown states does nothing, and returns false.
     */
    private boolean checkBluetoothReady() {
        if (bluetoothLeService == null) {
            return false;
        }
        switch (bluetoothState) {
            case 0:
                // && short-circuits, so the Bluetooth-enabled dialog from isSaving only appears
                // once permission and location checks have passed.
                return checkPermissionsAndLocation() && isSaving();
            case -1:
                ToastUtil.showToast(this, "not initialized.");
                break;
            case 1:
            case 2:
                ToastUtil.showToast(this, getString(R.string.ble_not_supported));
                break;
            case 3:
            case 4:
                ToastUtil.showToast(this, getString(R.string.bluetooth_not_supported));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Each failing check starts a user prompt and returns false at once, so the caller must be run
     * again after the user answers. A missing permission asks for fine and coarse location
     * together under request code 10014.
     */
    private boolean checkPermissionsAndLocation() {
        if (!PermissionUtil.hasLocationPermission(this)) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    10014);
            return false;
        }
        if (!PermissionUtil.isLocationEnabled(this)) {
            new PopDialog.PopDialogBuilder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.open_location_hint)
                    .setPositiveButton(R.string.open_now, new LocationDialogListener(this))
                    .setCancelable(true)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Does nothing if the panel is already hidden, so repeated calls do not replay the animations.
     * Otherwise it slides the panel out, fades the mask, and brings the arrow back.
     */
    final void hideScanPanel() {
        if (scanPanelLayout.getVisibility() == View.VISIBLE) {
            scanPanelLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.device_ble_control_arrow_top_out));
            scanPanelLayout.setVisibility(View.GONE);
            maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.device_ble_control_scan_bg_fade_out));
            maskView.setVisibility(View.GONE);
            arrowImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.device_ble_control_arrow));
            arrowImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the current input on the two indicator circles. The left circle follows the main
     * control's angle in 90-degree sectors: 45 to 134 is right, 135 to 224 is down, 225 to 314 is
     * left, and anything else is up, including 0 to 44, 315 and above, and negatives. For example,
     * an angle of 90 shows right. For the right circle, the first pressed button in the order
     * square, triangle, circle, cross wins.
     */
    final void updateJoystickBackgrounds() {
        if (mainMoveControl.isPressed()) {
            int angle = mainMoveControl.getAngle();
            if (angle >= 45 && angle < 135) {
                circleLeftImage.setBackgroundResource(R.drawable.common_circle_right);
            } else if (angle >= 135 && angle < 225) {
                circleLeftImage.setBackgroundResource(R.drawable.common_circle_down);
            } else if (angle >= 225 && angle < 315) {
                circleLeftImage.setBackgroundResource(R.drawable.common_circle_left);
            } else {
                circleLeftImage.setBackgroundResource(R.drawable.common_circle_up);
            }
        } else {
            circleLeftImage.setBackgroundResource(R.drawable.common_circle);
        }
        if (squareButton.isPressed()) {
            circleRightImage.setBackgroundResource(R.drawable.common_circle_left);
        } else if (triangleButton.isPressed()) {
            circleRightImage.setBackgroundResource(R.drawable.common_circle_up);
        } else if (circleButton.isPressed()) {
            circleRightImage.setBackgroundResource(R.drawable.common_circle_right);
        } else if (crossButton.isPressed()) {
            circleRightImage.setBackgroundResource(R.drawable.common_circle_down);
        } else {
            circleRightImage.setBackgroundResource(R.drawable.common_circle);
        }
    }

    /**
     * Listens for the service's scan, GATT connection, service discovery and write-result
     * broadcasts; unregisterScanReceiver must pair with this, which onDestroy does.
     */
    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_FOUND");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICES_CLEAR");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_SCAN_FINISH");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_CONNECTION_STATE_CHANGED");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE");
        intentFilter.addAction("com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE_FAIL");
        registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * UI is reset only when the readiness check passes, the API level is at least 18 and the
     * service reports the scan actually started. On a reset the controlled list and status strip
     * are emptied, but their queues in deviceQueues are left as they are.
     */
    final void startScan() {
        if (checkBluetoothReady()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                    bluetoothLeService.startScan()) {
                controlledDevices.clear();
                controlledAdapter.notifyDataSetChanged();
                scanTextView.setText("扫描中");
                scanNoDevicesLayout.setVisibility(View.GONE);
                scanHasDevicesLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the live state of all controls rather than the event that triggered it. Joystick
     * pressed flags go as 1 or 0, buttons as booleans.
     */
    final void sendMoveCommand() {
        sendControlCommand(
                mainMoveControl.getAngle(), mainMoveControl.isPressed() ? 1 : 0,
                leftMoveControl.getAngle(), leftMoveControl.isPressed() ? 1 : 0,
                rightMoveControl.getAngle(), rightMoveControl.isPressed() ? 1 : 0,
                crossButton.isPressed(), circleButton.isPressed(),
                squareButton.isPressed(), triangleButton.isPressed());
    }

    /**
     * Unbinds only when a service instance is held, and clears the field so later readiness checks
     * fail instead of calling a released service.
     */
    private void unbindBluetoothService() {
        if (bluetoothLeService != null) {
            unbindService(serviceConnection);
            bluetoothLeService = null;
        }
    }

    private void unregisterScanReceiver() {
        unregisterReceiver(scanReceiver);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        enableFullscreenLayout();

        ImageView backImageView = findViewById(R.id.iv_toolbar_back);
        controlledRecyclerView = findViewById(R.id.rv_controlled);
        scanPanelLayout = findViewById(R.id.vg_scan);
        scanHasDevicesLayout = findViewById(R.id.vg_scan_has_devices);
        scanNoDevicesLayout = findViewById(R.id.vg_scan_no_devices);
        scannedRecyclerView = findViewById(R.id.rv_scanned);
        maskView = findViewById(R.id.view_mask);
        arrowImage = findViewById(R.id.iv_arrow);
        scanTextView = findViewById(R.id.tv_scan);

        disconnectImage = (ImageView) scanHasDevicesLayout.findViewById(R.id.iv_item_cross);
        // On a plain View, setting even a null click listener makes it clickable, so taps on the
        // device panel are consumed instead of reaching the views beneath.
        scanHasDevicesLayout.setOnClickListener(null);
        SkinUtils.setSkinImage(this, disconnectImage, R.drawable.common_ble_disconnect);
        disconnectImage.setOnClickListener(new DisconnectClickListener(this));
        scanTextView.setOnClickListener(new ScanClickListener(this));

        controlledRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        controlledRecyclerView.setHasFixedSize(true);
        controlledAdapter = new StateListAdapter();
        controlledRecyclerView.setAdapter(controlledAdapter);
        // The horizontal status strip gets spacing of size_20 between items, with an empty color
        // name.
        controlledRecyclerView.addItemDecoration(new RecyclerViewListDecoration.Builder(this).setOrientation(LinearLayoutManager.HORIZONTAL)
                .setAllSizesRes(R.dimen.size_20).setColorName("").build());

        scannedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        scannedRecyclerView.setHasFixedSize(true);

        scannedAdapter = new DeviceListAdapter();
        scannedRecyclerView.setAdapter(scannedAdapter);
        // ScanDecoration adds a two-tone divider below each device row, but not below the trailing
        // space rows.
        scannedRecyclerView.addItemDecoration(new ScanDecoration());

        triangleButton = (PressedImageView) findViewById(R.id.iv_triangle);
        squareButton = (PressedImageView) findViewById(R.id.iv_square);
        crossButton = (PressedImageView) findViewById(R.id.iv_cross);
        circleButton = (PressedImageView) findViewById(R.id.iv_circle);

        mainMoveControl = (MoveControlView) findViewById(R.id.mcv_main);
        leftMoveControl = (MoveControlView) findViewById(R.id.mcv_small_left);
        rightMoveControl = (MoveControlView) findViewById(R.id.mcv_small_right);
        flowLamp = (FlowLamp) findViewById(R.id.flow_lamp_device_control);
        circleLeftImage = (ImageView) findViewById(R.id.iv_circle_left);
        circleRightImage = (ImageView) findViewById(R.id.iv_circle_right);

        backImageView.setOnClickListener(new BackClickListener(this));
        arrowImage.setOnClickListener(new ArrowClickListener(this));
        maskView.setOnClickListener(new MaskClickListener(this));

        // The main control uses its own listener with no move interval. The two small joysticks
        // and the four buttons report to this activity through onMove and onPressChanged.
        mainMoveControl.setMoveTriggerIntervalMillis(0L);
        mainMoveControl.setOnMoveListener(new MainMoveListener(this));
        leftMoveControl.setOnMoveListener(this);
        rightMoveControl.setOnMoveListener(this);
        triangleButton.setOnClickListener(null);
        circleButton.setOnClickListener(null);
        squareButton.setOnClickListener(null);
        crossButton.setOnClickListener(null);
        triangleButton.setOnPressListener(this);
        circleButton.setOnPressListener(this);
        squareButton.setOnPressListener(this);
        crossButton.setOnPressListener(this);

        mainMoveControl.setBackgroundDrawableResourceIdList(R.drawable.common_buttons,
                R.drawable.common_buttons_left, R.drawable.common_buttons_up,
                R.drawable.common_buttons_right, R.drawable.common_buttons_down);
        leftMoveControl.setBackgroundDrawableResourceIdList(R.drawable.common_joystick,
                R.drawable.common_joystick_left, R.drawable.common_joystick_up,
                R.drawable.common_joystick_right, R.drawable.common_joystick_down);
        rightMoveControl.setBackgroundDrawableResourceIdList(R.drawable.common_joystick,
                R.drawable.common_joystick_left, R.drawable.common_joystick_up,
                R.drawable.common_joystick_right, R.drawable.common_joystick_down);
        // Sets the circle indicators to match the initial, unpressed control state.
        updateJoystickBackgrounds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_bluetooth_le_control);

        // Views must exist before the receiver is registered and the service is bound, since their
        // callbacks touch these views and adapters.
        initView();
        refreshStyle();
        registerScanReceiver();
        bindBluetoothService();
    }

    @Override
    protected void onDestroy() {
        // Unbinding comes before unregistering and before super.onDestroy, so the service is
        // released while the activity is still intact.
        unbindBluetoothService();
        unregisterScanReceiver();
        super.onDestroy();
    }

    @Override
    public void onMove(int x, int y) {
        sendMoveCommand();
    }

    @Override
    public void onPressChanged(boolean pressed) {
        updateJoystickBackgrounds();
        sendMoveCommand();
    }

    /**
     * Returns whether the bound service reports Bluetooth enabled on API 18 or above. When it does
     * not, it shows a dialog first, so every caller that gates on it may prompt the user.
     */
    protected boolean isSaving() {
        boolean isBluetoothEnabled = bluetoothLeService != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                bluetoothLeService.isBluetoothEnabled();
        if (!isBluetoothEnabled) {
            new PopDialog.PopDialogBuilder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.open_bluetooth_and_scan_devices)
                    .setPositiveButton(R.string.got_it, new BluetoothDialogListener(this))
                    .setCancelable(true)
                    .show();
        }
        return isBluetoothEnabled;
    }

    /**
     * Despite the name, this asks the service to disconnect the given address, and only when
     * isSaving passes.
     */
    final void sendCommand(String address) {
        if (isSaving()) {
            bluetoothLeService.disconnectDevice(address);
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
    }

    /**
     * Shows one numbered badge per controlled device, in list order; the badge color and icon come
     * from isDeviceConnected.
     */
    class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.StateViewHolder> {
        private StateListAdapter() {}

        @NonNull
        @Override
        public StateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new StateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_bluetooth_control_state, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StateViewHolder holder, int position) {
            BleDeviceWrapper bleDeviceWrapper = controlledDevices.get(position);
            // The index is 1-based, so the first controlled device shows "1"; DeviceListAdapter
            // uses the same numbering through indexOf.
            holder.indexText.setText(String.valueOf(position + 1));
            if (isDeviceConnected(bleDeviceWrapper)) {
                holder.stateIcon.setImageResource(R.drawable.common_connect_success);
                holder.indexText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.blue_00beff));
            } else {
                holder.stateIcon.setImageResource(R.drawable.common_connect_failed);
                holder.indexText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_ff4848));
            }
        }

        @Override
        public int getItemCount() {
            return controlledDevices == null ? 0 : controlledDevices.size();
        }

        class StateViewHolder extends RecyclerView.ViewHolder {
            private ImageView stateIcon;
            private TextView indexText;

            public StateViewHolder(View itemView) {
                super(itemView);
                stateIcon = (ImageView) itemView.findViewById(R.id.iv_item_state);
                indexText = (TextView) itemView.findViewById(R.id.tv_item_index);
            }
        }
    }

    /**
     * TYPE_SPACE and TYPE_FOOTER share the value 2. getItemCount adds TYPE_FOOTER rows after the
     * devices, and getItemViewType turns the last two positions into space rows.
     */
    class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_DEVICE = 1;
        private static final int TYPE_SPACE = 2;
        private static final int TYPE_FOOTER = 2;

        private DeviceListAdapter() {}

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Any non-device type gets a spacer of height size_50, which is what the trailing rows
            // use.
            if (viewType != TYPE_DEVICE) {
                return new SpaceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_space, viewGroup, false), viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.size_50));
            }
            return new DeviceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_bluetooth_control_device, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof DeviceViewHolder) {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
                BleDeviceWrapper deviceWrapper = scannedDevices.get(position);
                deviceViewHolder.nameText.setText(deviceWrapper.getDisplayName());
                // Unmatched devices show only their name. Matched devices show one of four states,
                // tested in order. Connecting means state 1, or state 2 before services are found.
                // Connected means state 2 with services. Connect failure means result 1 with state
                // 4. Disconnected means state 4 alone. Any other combination is only logged and
                // keeps the holder's previous views.
                if (isMatchedDevice(deviceWrapper)) {
                    if (deviceWrapper.getConnectionState() == 1 ||
                            (deviceWrapper.getConnectionState() == 2 && !hasGattServices(deviceWrapper))) {
                        deviceViewHolder.stateText.setText(R.string.connecting);
                        deviceViewHolder.stateIcon.setVisibility(View.GONE);
                        deviceViewHolder.indexText.setVisibility(View.GONE);
                        deviceViewHolder.switchView.setSelected(false);
                    } else if (isDeviceConnected(deviceWrapper)) {
                        deviceViewHolder.stateText.setText(null);
                        deviceViewHolder.stateIcon.setImageResource(R.drawable.common_connect_success);
                        deviceViewHolder.stateIcon.setVisibility(View.VISIBLE);
                        // If a connected device is not in controlledDevices, indexOf returns -1
                        // and the badge reads "0".
                        deviceViewHolder.indexText.setText(String.valueOf(controlledDevices.indexOf(deviceWrapper) + 1));
                        deviceViewHolder.indexText.setTextColor(deviceViewHolder.itemView.getContext().getResources().getColor(R.color.blue_00beff));
                        deviceViewHolder.indexText.setVisibility(View.VISIBLE);
                        deviceViewHolder.switchView.setSelected(true);
                    } else if (deviceWrapper.getConnectResult() == 1 &&
                            deviceWrapper.getConnectionState() == 4) {
                        deviceViewHolder.stateText.setText(R.string.connect_fail);
                        deviceViewHolder.stateIcon.setVisibility(View.GONE);
                        deviceViewHolder.indexText.setVisibility(View.GONE);
                        deviceViewHolder.switchView.setSelected(false);
                    } else if (deviceWrapper.getConnectionState() == 4) {
                        deviceViewHolder.stateText.setText(R.string.disconnected);
                        deviceViewHolder.stateIcon.setImageResource(R.drawable.common_connect_failed);
                        deviceViewHolder.stateIcon.setVisibility(View.VISIBLE);
                        deviceViewHolder.indexText.setText(String.valueOf(controlledDevices.indexOf(deviceWrapper) + 1));
                        deviceViewHolder.indexText.setTextColor(deviceViewHolder.itemView.getContext().getResources().getColor(R.color.red_ff4848));
                        deviceViewHolder.indexText.setVisibility(View.VISIBLE);
                        deviceViewHolder.switchView.setSelected(false);
                    } else {
                        Logger.log("DeviceBluetoothLeControl", "device wrapper state error");
                    }
                } else {
                    deviceViewHolder.stateText.setText(null);
                    deviceViewHolder.stateIcon.setVisibility(View.GONE);
                    deviceViewHolder.indexText.setVisibility(View.GONE);
                    deviceViewHolder.switchView.setSelected(false);
                }
                // A new listener is bound on every bind so the switch always acts on the wrapper
                // now at this position.
                deviceViewHolder.switchView.setOnClickListener(new DeviceItemClickListener(this, deviceWrapper));
            }
        }

        @Override
        public int getItemCount() {
            // Always two more than the device count, for example 3 scanned devices give 5 rows,
            // with positions 3 and 4 as spacers.
            return scannedDevices != null ? scannedDevices.size() + TYPE_FOOTER : TYPE_FOOTER;
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= getItemCount() - 2) {
                return TYPE_SPACE;
            }
            return TYPE_DEVICE;
        }

        private class DeviceViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView stateText;
            private TextView indexText;
            private ImageView stateIcon;
            private ImageView switchView;

            private DeviceViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
                stateText = (TextView) itemView.findViewById(R.id.tv_item_state);
                indexText = (TextView) itemView.findViewById(R.id.tv_item_index);
                stateIcon = (ImageView) itemView.findViewById(R.id.iv_item_state);
                switchView = (ImageView) itemView.findViewById(R.id.iv_item_switch);
            }
        }
    }

    private boolean isMatchedDevice(BleDeviceWrapper deviceWrapper) {
        return matchedDevices.contains(deviceWrapper);
    }

    /**
     * Returns true and sets the display name only for names matching the pattern whose product
     * part is supported. The display name is the stored device name when the device info is valid,
     * otherwise the product name joined to the code with " - ". For example, a name ending
     * "0123a1b2" gives product part "0123" and code "a1b2".
     */
    private boolean resolveDeviceName(BleDeviceWrapper deviceWrapper) {
        BluetoothDevice bluetoothDevice = deviceWrapper.getDevice();
        if (bluetoothDevice != null) {
            String name = bluetoothDevice.getName();
            if (name != null && BLE_NAME_PATTERN.matcher(name).matches()) {
                // The last eight characters hold the product part followed by the device code
                String pid = name.substring(name.length() - 8, name.length() - 4);
                String code = name.substring(name.length() - 4, name.length());
                if (AppContext.getInstance().getDeviceController().isSupportedProduct(pid)) {
                    DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getDeviceInfo(pid, code);
                    deviceWrapper.setDisplayName(!DeviceUtil.isValid(deviceInfo)
                            ? AppContext.getInstance().getDeviceController().getProductName(pid) + " - " + code
                            : deviceInfo.getName());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * State 2 alone is not enough. The GATT must also hold discovered services, which keeps a
     * half-ready link out of the connected styling.
     */
    private boolean isDeviceConnected(BleDeviceWrapper deviceWrapper) {
        return deviceWrapper.getConnectionState() == 2 &&
                hasGattServices(deviceWrapper);
    }

    private boolean hasGattServices(BleDeviceWrapper deviceWrapper) {
        // The API-level check comes first because BluetoothGatt and getServices only exist from
        // API 18. A null GATT counts as having no services.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                deviceWrapper.getGatt() != null && !deviceWrapper.getGatt().getServices().isEmpty();
    }

    private void sendControlCommand(int m1Angle, int m1Pressed, int m2Angle, int m2Pressed,
                                    int m3Angle, int m3Pressed, boolean cross, boolean circle,
                                    boolean square, boolean triangle) {
        // Checks run in order: Bluetooth enabled, API level, a non-empty controlled list (error
        // -90019), then at least one device in state 2 (error -90020). Only then is a single
        // encoded command built and shared by all devices.
        if (!isSaving()) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return;
        if (controlledDevices.isEmpty()) {
            ToastUtil.showErrorCode(this, -90019);
            return;
        }
        boolean disconnected = true;
        for (BleDeviceWrapper controlledDevice : controlledDevices) {
            if (controlledDevice.getConnectionState() == 2) {
                disconnected = false;
                break;
            }
        }
        if (disconnected) {
            ToastUtil.showErrorCode(this, -90020);
            return;
        }
        byte[] command = ControlCommandEncoder.encode(AppContext.getInstance().getDeviceController().buildControlCommand(
                m1Angle, m1Pressed, m2Angle, m2Pressed, m3Angle, m3Pressed,
                cross, circle, square, triangle
        ));
        for (BleDeviceWrapper deviceWrapper : controlledDevices) {
            Queue<byte[]> queue = getDeviceQueue(deviceWrapper);
            // A device not in state 2 has its pending commands discarded, so a stale backlog is
            // not sent when it comes back.
            if (deviceWrapper.getConnectionState() != 2) {
                queue.clear();
                continue;
            }
            queue.add(command);
            // Write right away only when this command is the only one queued
            if (queue.size() > 1) {
                // For example, with ten commands already waiting, adding an eleventh gives a size
                // of 11, so the oldest is polled and the size returns to 10.
                if (queue.size() > MAX_QUEUE_SIZE) {
                    queue.poll();
                }
                continue;
            }

            // This direct write runs only when the queue was empty before the add. The command
            // stays in the queue as its head, so later commands wait behind it rather than being
            // written at the same time.
            BluetoothGattService gattService = deviceWrapper.getGatt().getService(SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
            characteristic.setValue(command);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            bluetoothLeService.writeCharacteristic(deviceWrapper, characteristic);

            // The lamp blinks once for each device that actually gets a direct write, not for
            // commands that were only queued.
            flowLamp.startOnce();
        }
    }

    /**
     * Connects by address through the service, only after isSaving confirms Bluetooth is on.
     */
    private void connectDevice(String address) {
        if (isSaving()) {
            bluetoothLeService.connect(address);
        }
    }

    /**
     * Creates and stores an empty LinkedList the first time a wrapper is seen, so callers never
     * get null.
     */
    private Queue<byte[]> getDeviceQueue(BleDeviceWrapper deviceWrapper) {
        Queue<byte[]> queue = deviceQueues.get(deviceWrapper);
        if (queue == null) {
            queue = new LinkedList<>();
            deviceQueues.put(deviceWrapper, queue);
        }
        return queue;
    }

    /**
     * Draws a divider under each device row only, using the adapter's view type. The divider is
     * two strips, each dividerSize tall, inset by sideInset on both sides.
     */
    public static class ScanDecoration extends RecyclerView.ItemDecoration {
        private int dividerSize = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.divider);
        private int sideInset = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_30);
        private Paint paint;

        private ScanDecoration() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }

        private boolean isDeviceItem(RecyclerView parent, View child) {
            int position = parent.getChildLayoutPosition(child);
            // This compares against TYPE_DEVICE only, so both spacer rows are excluded whatever
            // value they use.
            return parent.getAdapter().getItemViewType(position) == DeviceListAdapter.TYPE_DEVICE;
        }

        @Override
        public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
            if (isDeviceItem(parent, child)) {
                // Leaves room below a device row equal to twice the divider size, which onDraw
                // then fills.
                outRect.set(0, 0, 0, dividerSize * 2);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (isDeviceItem(parent, child)) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // For example, with dividerSize 1 and a row bottom of 100, the dark strip
                    // covers 100 to 101 and the translucent white strip covers 101 to 102; the
                    // midpoint (top + bottom) / 2 splits the two.
                    int top = child.getBottom() + lp.bottomMargin;
                    int bottom = top + dividerSize * 2;
                    paint.setColor(0xFF333333);
                    c.drawRect(left + sideInset, top, right - sideInset, (top + bottom) / 2, paint);
                    paint.setColor(0x33FFFFFF);
                    c.drawRect(left + sideInset, (top + bottom) / 2, right - sideInset, bottom, paint);
                }
            }
        }
    }
}
