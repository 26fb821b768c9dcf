/*
 * Lets the user scan for Jieli BLE devices, connect one and bind it to the account. onCreate wires
 * the views, starts the Jieli controller listening and registers bluetoothCallback; onResume
 * starts a scan, and onPause stops it two seconds later unless the screen comes back. The
 * controller's callbacks fill the adapter's device list and the scanning flag, and refreshView
 * maps that state onto the scanning, no-device and list layouts and the bottom button's role.
 * Binding runs bindConnectedDevice, then a handshake in verifyDevice, then a server bind in
 * registerDevice, which saves the device and closes the screen.
 */
package com.telbetia.sr.mobile.ui.jieli;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.jieli.aimate.bluetooth.BluetoothEventCallbackImpl;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.jieli.JieliSpeechController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.BLEConnectHelper;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.loading_dialog.LoadingDialog;
import com.telbetia.sr.mobile.ui.shared.loading_dialog.LoadingDialogHelper;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

import app.constants2.ErrorMessages;

public class JieliBluetoothConnectActivity extends BaseActivity {

    private static final String LOG_TAG = "jieliblekit";

    private Adapter adapter;
    private ViewGroup noDeviceLayout;
    private TextView nextButton;
    private ViewGroup scanningLayout;

    private BLEConnectHelper bleHelper;
    /**
     * Created on the main thread with no explicit looper, so message 0 posted from onPause runs
     * onScanTimeout on the main thread; returning true there marks the message handled.
     */
    private Handler handler = new Handler(msg -> onScanTimeout(msg));
    private RecyclerView deviceList;
    private ImageView scanningGif;

    /**
     * Connecting dialog, kept so showLoadingWithMessage can reuse it and so onConnection can tell
     * whether a connect was pending when status 0 arrives.
     */
    private LoadingDialog loadingDialog3;
    /**
     * Mirrors the controller's discovery state as reported through bluetoothCallback; setScanning
     * only asks the controller to start or stop and never writes this field.
     */
    private boolean scanning;

    /**
     * False until a scan has started; refreshView uses it to choose between the first-time scan
     * prompt and the no-device layout with the re_scan label.
     */
    private boolean scanFinished;

    /**
     * Handler callback for the delayed stop posted by onPause.
     */
    private boolean onScanTimeout(Message message) {
        setScanning(false);
        return true;
    }

    private void onConnectedBindClicked(View view) {
        bindConnectedDevice();
    }

    /**
     * Listener added to the Jieli controller in onCreate and removed in onDestroy; each event
     * updates the adapter or the flags and then redraws through refreshView.
     */
    private BluetoothEventCallbackImpl bluetoothCallback = new BluetoothEventCallbackImpl() {
        // When Bluetooth is reported off, drops all scan results and any connecting dialog, so the
        // screen falls back to the idle scan prompt.
        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHasDevice) {
            super.onAdapterStatus(bEnabled, bHasDevice);
            if (!bEnabled) {
                scanning = false;
                LoadingDialogHelper.dismissLoading(loadingDialog3);
                adapter.getDevices().clear();
                refreshView();
            }
        }

        // Lists devices that show up through a connection rather than discovery, drives the
        // connecting dialog and, for statuses 1 and 4, moves straight on to binding.
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            super.onConnection(device, status);

            if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                // 经典蓝牙设备不支持，过滤不展示
                AppLog.debug(LOG_TAG, "onConnection, classic device filtered.");
                return;
            }

            // A device first seen here needs a key just like a discovered one, because
            // bindConnectedDevice later looks the key up by address in the adapter.
            if (!adapter.getDevices().contains(device)) {
                String deviceId = JieliSpeechController.buildDeviceKey(device);
                if (!DeviceController.hasText(deviceId)) {
                    // device id not valid
                    if (status == 1 || status == 4) {
                        // A keyless device cannot be bound, so on the same statuses that would
                        // start binding it is disconnected instead.
                        AppManager.getInstance().getJieliController().disconnectDeviceClean();
                    }
                    return;
                }
                adapter.addDevice(device, deviceId);
            }

            if (status == 3) {
                loadingDialog3 = LoadingDialogHelper.showLoadingWithMessage(JieliBluetoothConnectActivity.this, loadingDialog3, getString(R.string.connecting));
                refreshView();
            } else {
                // Computed before the dialog is dismissed: status 0 counts as a failure only while
                // the connecting dialog is still showing, so status 3 followed by status 0 fails,
                // while a lone status 0 does not.
                boolean failed = status == 2 || (status == 0 && loadingDialog3 != null && loadingDialog3.isShowing());

                LoadingDialogHelper.dismissLoading(loadingDialog3);

                if (failed) {
                    // 连接失败
                    AppLog.debug(LOG_TAG, "connected failed, reason 1.");
                    // The trailing 1 marks a connection failure; verifyDevice passes 2 for a
                    // handshake failure.
                    DialogUtil.showMessage(JieliBluetoothConnectActivity.this, getString(R.string.connected_fail_try_later, 1));
                    refreshView();
                }

                // Runs after the dialog is dismissed, so binding starts without the connecting
                // dialog still open.
                if (status == 1 || status == 4) {
                    bindConnectedDevice();
                }
            }
        }

        @Override
        public void onDiscovery(BluetoothDevice device, BleScanMessage bleMsg) {
            super.onDiscovery(device, bleMsg);

            // Devices whose key is empty are never listed; addDevice ignores repeats, so a device
            // reported again during one scan appears once.
            String deviceId = JieliSpeechController.buildDeviceKey(device);
            if (DeviceController.hasText(deviceId)) {
                adapter.addDevice(device, deviceId);
                refreshView();
            }
        }

        @Override
        public void onDiscoveryStatus(boolean bStart, boolean bScanning) {
            super.onDiscoveryStatus(bStart, bScanning);

            // Only events with bStart set change state; a scan starting with bScanning true clears
            // the previous results, so the list holds only this scan's devices.
            if (bStart) {
                if (bScanning) {
                    adapter.getDevices().clear();
                    scanFinished = true;
                }

                scanning = bScanning;
                refreshView();
            }
        }
    };

    /**
     * Must run before onSkinChanged and refreshView, which use nextButton, scanningGif and
     * adapter.
     */
    private void initViews() {
        setToolbarTitle2(null);

        nextButton = (TextView) findViewById(R.id.tv_next);
        noDeviceLayout = (ViewGroup) findViewById(R.id.cl_no_device);
        scanningLayout = (ViewGroup) findViewById(R.id.cl_scanning);
        scanningGif = (ImageView) findViewById(R.id.iv_gif);

        deviceList = (RecyclerView) findViewById(R.id.rv_device);
        deviceList.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this).build());
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setHasFixedSize(true);
        adapter = new Adapter();
        deviceList.setAdapter(adapter);

        refreshView();
    }

    private void onScanClicked(View view) {
        setScanning(true);
    }

    private void onBindClicked(View view) {
        bindConnectedDevice();
    }

    /**
     * Derives every layout's visibility and the bottom button's label and click action from
     * scanning, the device list and the controller's connection; the final notifyDataSetChanged
     * rebinds the intro row's animation and each row's selected state.
     */
    private void refreshView() {

        if (scanning) {
            noDeviceLayout.setVisibility(View.GONE);

            // While scanning with nothing found, only the scanning animation shows, and the button
            // stays hidden until results exist.
            if (adapter.getDevices().isEmpty()) {
                scanningLayout.setVisibility(View.VISIBLE);

                deviceList.setVisibility(View.GONE);

                // no connected device, scan device first
                nextButton.setVisibility(View.GONE);
            } else {
                scanningLayout.setVisibility(View.GONE);

                deviceList.setVisibility(View.VISIBLE);

                // During a scan the bind button appears only when the controller has a connected
                // device whose key is not yet a valid saved device.
                String deviceKey = AppManager.getInstance().getJieliController().getConnectedDeviceKey();
                if (DeviceController.hasText(deviceKey)) {
                    Device device = AppManager.getInstance().getDeviceController().findDeviceByTag(deviceKey);
                    if (!DeviceController.isValidDevice(device)) {
                        // has connected device, but device not bound

                        // show device list & bind device
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setText(R.string.bind);
                        nextButton.setOnClickListener((v) -> onConnectedBindClicked(v));
                    } else {
                        nextButton.setVisibility(View.GONE);
                    }
                } else {
                    nextButton.setVisibility(View.GONE);
                }
            }
        } else {
            scanningLayout.setVisibility(View.GONE);

            // Idle with no results, the button starts a scan: labelled scan before any scan has
            // run, and re_scan beside the no-device layout after a scan found nothing.
            if (adapter.getDevices().isEmpty()) {
                deviceList.setVisibility(View.GONE);

                if (scanFinished) {
                    noDeviceLayout.setVisibility(View.VISIBLE);

                    // no device available
                    nextButton.setText(R.string.re_scan);
                } else {
                    noDeviceLayout.setVisibility(View.GONE);

                    // start scan
                    nextButton.setText(R.string.scan);
                }

                nextButton.setVisibility(View.VISIBLE);
                nextButton.setOnClickListener((v) -> onScanClicked(v));
            } else {
                deviceList.setVisibility(View.VISIBLE);
                noDeviceLayout.setVisibility(View.GONE);

                // Idle with results, binding is offered whenever any BLE device is connected.
                if (AppManager.getInstance().getJieliController().getConnectedBleDevice() != null) {
                    // device connected, show bind button
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setText(R.string.bind);
                    nextButton.setOnClickListener((v) -> onBindClicked(v));
                } else {
                    nextButton.setVisibility(View.GONE);
                }
            }

        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Binds whichever BLE device the controller reports as connected. An already saved device is
     * switched to and the screen closes; otherwise a new bind-type-1 device is built and handed to
     * verifyDevice.
     */
    private void bindConnectedDevice() {

        BluetoothDevice device = AppManager.getInstance().getJieliController().getConnectedBleDevice();
        // With no connected device the user is told to connect first and the screen is redrawn.
        if (device == null) {
            DialogUtil.showMessage(this, getString(R.string.device_not_connected_connect_device_first));

            refreshView();

            return;
        }

        // The key comes from the adapter map filled at discovery or connection time; a connected
        // device that was never listed has no key and is disconnected.
        String deviceId = adapter.deviceIds.get(device.getAddress());
        if (deviceId == null) {
            AppLog.error(LOG_TAG, "has connected device, but no deviceId");
            AppManager.getInstance().getJieliController().disconnectDeviceClean();
            return;
        }

        Device existingDevice = AppManager.getInstance().getDeviceController().findDeviceByTag(deviceId);
        // A valid match for the built key means the device is already bound, so no server call is
        // made.
        if (DeviceController.isValidDevice(existingDevice)) {
            // device already bound

            AppManager.getInstance().getDeviceController().switchDevice(existingDevice.getDeviceId());

            finish();
            return;
        }

        Device newDevice = new Device();
        newDevice.setDeviceId(deviceId);
        newDevice.setDeviceBindType(Device.BIND_TYPE_1);
        // The default nickname depends on the device type extracted from the key.
        newDevice.setBindNickname(AppManager.getInstance().getDeviceController().getDefaultDeviceName(DeviceController.extractDeviceType(deviceId)));

        // verify device
        verifyDevice(newDevice);
    }

    /**
     * Hands apiRequest to the controller's handshake; the PendingTask bound to this activity shows
     * loading while the request is in the Getting state and hides it once the request is finished.
     */
    private void verifyDevice(Device device) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                    JieliBluetoothConnectActivity.this.showLoading();
                else if (apiRequest.isFinished()) {
                    JieliBluetoothConnectActivity.this.hideLoading();

                    // A retryCount of 0 is treated as success and leads to registerDevice; any
                    // other value shows failure message 2, disconnects and redraws.
                    if (apiRequest.retryCount == 0) {
                        // SUCCESS
                        registerDevice(device);
                    } else {
                        AppLog.debug(LOG_TAG, "connected failed, reason 2.");
                        DialogUtil.showMessage(JieliBluetoothConnectActivity.this, getString(R.string.connected_fail_try_later, 2));
                        AppManager.getInstance().getJieliController().disconnectDeviceClean();

                        refreshView();
                    }

                }
            }
        });

        // 握手连接
        AppManager.getInstance().getJieliController().handshake(apiRequest);
    }

    /**
     * Asks the server to bind the device by its key; on success the device is saved locally and
     * the screen closes.
     */
    private void registerDevice(Device device) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting)
                    JieliBluetoothConnectActivity.this.showLoading();
                else if (apiRequest.isFinished()) {
                    JieliBluetoothConnectActivity.this.hideLoading();
                    if (apiRequest.retryCount == 0) {
                        AppManager.getInstance().getDeviceController().saveDevice(device);

                        finish();
                    } else {
                        // Redrawn before any dialog, so the button matches the current connection.
                        refreshView();

                        // A non-zero retryCount is read as an error code: network timeout and
                        // network error get a hint dialog for that code, CODE_MSC_ERROR a message
                        // tagged 2, and anything else a message tagged 3.
                        switch (apiRequest.retryCount) {
                            case ErrorMessages.CODE_NETWORK_TIMEOUT:
                            case ErrorMessages.CODE_NETWORK_ERROR: {
                                DialogUtil.showHintDialog(JieliBluetoothConnectActivity.this, apiRequest.retryCount);
                                break;
                            }
                            case ErrorMessages.CODE_MSC_ERROR:
                                DialogUtil.showMessage(JieliBluetoothConnectActivity.this, getString(R.string.register_error_try_later, 2));
                                break;
                            default:
                                DialogUtil.showMessage(JieliBluetoothConnectActivity.this, getString(R.string.register_error_try_later, 3));
                                break;
                        }
                    }
                }
            }
        });

        // 申请绑定
        AppManager.getInstance().getDeviceController().bindDeviceByCode(apiRequest, device.getDeviceId());
    }

    /**
     * Asks the controller to start or stop scanning. A request equal to the current scanning flag
     * does nothing, and the flag itself changes later through onDiscoveryStatus.
     */
    private void setScanning(boolean bScanning) {
        if (bScanning == scanning)
            return;

        if (bScanning) {
            // When checkBleReady() returns true nothing starts and scanFinished is left as is;
            // otherwise scanFinished is set before startScan, so a scan that ends empty shows the
            // no-device layout.
            if (bleHelper.checkBleReady())
                return;

            // start scan
            scanFinished = true;
            AppManager.getInstance().getJieliController().startScan();
        } else {
            // stop scan
            AppManager.getInstance().getJieliController().stopScan();
        }
    }

    /**
     * Row 0 is always the intro row carrying the scanning animation; rows 1..n are devices, so row
     * p shows devices.get(p - 1).
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_INTRO = 0;
        private static final int TYPE_DEVICE = 1;
        /**
         * Devices in the order they were added; deviceIds maps each address to its built key and
         * is also read by bindConnectedDevice. Clearing devices leaves deviceIds intact.
         */
        private ArrayList<BluetoothDevice> devices = new ArrayList<>();
        private HashMap<String, String> deviceIds = new HashMap<>();

        private void addDevice(BluetoothDevice device, String deviceId) {
            // BluetoothDevice equality compares addresses, so a device reported twice is kept once
            // and keeps its first key.
            if (!devices.contains(device)) {
                devices.add(device);
                deviceIds.put(device.getAddress(), deviceId);
            }
        }

        @NonNull
        private ArrayList<BluetoothDevice> getDevices() {
            return devices;
        }

        /**
         * Tapping the connected device binds it; tapping any other one asks the controller to
         * connect it, and the outcome arrives through onConnection.
         */
        private void onDeviceClicked(BluetoothDevice device, View view) {
            BluetoothDevice connected = AppManager.getInstance().getJieliController().getConnectedBleDevice();
            if (connected != null && connected.equals(device)) {
                // 已经连接设备

                // bind device
                bindConnectedDevice();
            } else {
                AppManager.getInstance().getJieliController().connectDevice(device);
            }
        }

        @Override
        public int getItemCount() {
            // devices is set at construction and never reassigned here, so the count is the device
            // count plus the intro row, e.g. 3 devices give 4 rows.
            return devices != null ? devices.size() + 1 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            // loadingAnimator is assigned only in onSkinChanged, so the intro row depends on that
            // having run for this holder before the animation is started or stopped here.
            if (holder instanceof IntroViewHolder) {
                IntroViewHolder introViewHolder = (IntroViewHolder) holder;
                if (scanning) {
                    introViewHolder.scanIcon.setVisibility(View.VISIBLE);
                    introViewHolder.loadingAnimator.start();
                } else {
                    introViewHolder.scanIcon.setVisibility(View.INVISIBLE);
                    introViewHolder.loadingAnimator.stop();
                }
            } else if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

                BluetoothDevice connected = AppManager.getInstance().getJieliController().getConnectedBleDevice();
                final BluetoothDevice device = devices.get(position - 1);

                // Selection compares addresses, and the arrow follows the selection, so only the
                // connected device shows it.
                deviceViewHolder.nameView.setSelected(connected != null && connected.getAddress().equals(device.getAddress()));

                deviceViewHolder.arrowView.setVisibility(deviceViewHolder.nameView.isSelected() ? View.VISIBLE : View.GONE);

                String deviceId = deviceIds.get(device.getAddress());
                Device myDevice = AppManager.getInstance().getDeviceController().findDeviceByTag(deviceId);
                // Name order: the saved name when the key matches a valid bound device, then the
                // Bluetooth name, then the address.
                if (DeviceController.isValidDevice(myDevice)) {
                    deviceViewHolder.nameView.setText(myDevice.getDeviceName());
                } else if (!TextUtils.isEmpty(device.getName())) {
                    deviceViewHolder.nameView.setText(device.getName());
                } else {
                    deviceViewHolder.nameView.setText(device.getAddress());
                }

                // The icon depends on the device type extracted from the key; it shows a
                // placeholder until loaded and is cropped to a circle.
                Glide.with(deviceViewHolder.itemView.getContext())
                        .asBitmap()
                        .load(AppManager.getInstance().getDeviceController().getDeviceIcon(DeviceController.extractDeviceType(deviceId)))
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .into(deviceViewHolder.iconView);

                // set callback
                deviceViewHolder.itemView.setOnClickListener((v) -> onDeviceClicked(device, v));
            }

        }

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than TYPE_INTRO inflates the device row.
            if (viewType == TYPE_INTRO)
                return new IntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan_intro, parent, false));

            return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_INTRO;
            } else {
                return TYPE_DEVICE;
            }
        }

        protected class IntroViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final ImageView scanIcon;
            private FrameAnimator loadingAnimator;

            IntroViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
                scanIcon = (ImageView) itemView.findViewById(R.id.iv_item_scanning);
                scanIcon.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");

                // Rebuilt on every skin change, replacing the previous animator.
                loadingAnimator = new FrameAnimator(scanIcon, "voice_download_loading", null);
            }
        }

        class DeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final ImageView arrowView;

            DeviceViewHolder(View itemView) {
                super(itemView);

                iconView = (ImageView) itemView.findViewById(R.id.iv_item_icon);
                nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
                arrowView = (ImageView) itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameView).setTextStateColorsByName("text_color_3", "text_color_2");

                ViewStyles.imageBuilder(arrowView).loadImage("ic_select_round");
            }
        }
    }

    /**
     * Leaving while the connected device is not yet a valid saved device disconnects it first, so
     * an unbound connection does not outlive the screen.
     */
    @Override
    public void onBackPressed() {
        String connectedKey = AppManager.getInstance().getJieliController().getConnectedDeviceKey();
        if (DeviceController.hasText(connectedKey)) {
            Device connected = AppManager.getInstance().getDeviceController().findDeviceByTag(connectedKey);
            if (!DeviceController.isValidDevice(connected)) {
                // connected device not bound yet
                AppManager.getInstance().getJieliController().disconnectDeviceClean();
            }
        }

        super.onBackPressed();
    }

    /**
     * Views are built before onSkinChanged, which styles nextButton and scanningGif and notifies
     * adapter. bleHelper is created before onResume calls setScanning, and the controller starts
     * listening before the callback is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jieli_bluetooth_connect);

        initViews();

        onSkinChanged();

        bleHelper = new BLEConnectHelper(this);

        AppManager.getInstance().getJieliController().startListening();
        AppManager.getInstance().getJieliController().addEventCallback(bluetoothCallback);
    }

    @Override
    protected void onDestroy() {
        // The anonymous callback holds this activity; removing it stops controller events from
        // reaching views after destruction.
        AppManager.getInstance().getJieliController().removeEventCallback(bluetoothCallback);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the scan 2 seconds (2 * 1000 ms) after the screen is left; onResume removes
        // message 0, so returning within that window keeps the scan running.
        handler.sendEmptyMessageDelayed(0, 2 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        handler.removeMessages(0);

        // Starts a scan on every return to the screen; setScanning ignores this when already
        // scanning.
        setScanning(true);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_title)).setTextColorByName("text_color_3");

        // DiskCacheStrategy.DATA keeps the gif's source data in the disk cache.
        Glide.with(this).asGif().load(R.drawable.common_scan_device).diskCacheStrategy(DiskCacheStrategy.DATA).into(scanningGif);

        ViewStyles.imageBuilder((ImageView) findViewById(R.id.iv_no_device)).loadImage("ic_connect_network_device_not_found");

        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_1), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_2), "color_2");
        ViewStyles.setOvalBackground(findViewById(R.id.iv_point_3), "color_2");

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_scanning)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_no_device)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_no_device_hint)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_no_device_step_1)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_no_device_step_2)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_no_device_step_3)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_scanning)).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(nextButton).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_20);

        // Rebinds every row so the holders pick up the new skin.
        adapter.notifyDataSetChanged();
    }
}
