/*
 * Activity that scans for Jieli Bluetooth devices, lists them and binds the connected one to the
 * account. onResume starts a scan through setScanning, and bluetoothCallback adds each discovered
 * device with a resolvable id to the adapter. updateViews picks the visible layout and action
 * button from isScanning, hasScanned, the device count and the current connection. Tapping a row
 * either connects to that device or binds it if it is already connected. bindConnectedDevice then
 * either selects an already bound device, or runs connectDevice followed by bindDevice, and closes
 * the screen.
 */
package com.iflytek.hi_panda_parent.ui.jieli;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestCallback;
import com.iflytek.hi_panda_parent.framework.RequestInfo;
import com.iflytek.hi_panda_parent.framework.RequestParams;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.framework.ResponseParams;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.BLEConnectHelper;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.dialog.LoadingDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.jieli.aimate.bluetooth.BluetoothEventCallbackImpl;
import com.obsalin.android.common.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class JieliBluetoothConnectActivity extends BaseActivity {
    private static final String TAG = "jieliblekit";
    private TextView actionButton;
    private ViewGroup noDeviceLayout;
    private ViewGroup scanningLayout;
    private ImageView scanGifView;
    private RecyclerView deviceList;
    LoadingDialog cardHelper;
    Adapter adapter;
    /**
     * Changed only by setScanning. Read by updateViews and by the adapter's intro row.
     */
    boolean isScanning;
    /**
     * Set true when the first scan actually starts and never reset. This lets an empty result
     * after a scan show the "no device" layout instead of the initial blank state.
     */
    boolean hasScanned;
    private BLEConnectHelper bleConnectHelper;

    /**
     * Position 0 is always the intro row, and device i sits at position i + 1.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int TYPE_INTRO = 0;
        private static final int TYPE_DEVICE = 1;
        private ArrayList<BluetoothDevice> devices = new ArrayList<>();
        /**
         * Device id resolved at discovery, keyed by MAC address. Row binding uses it for names and
         * icons, and bindConnectedDevice uses it to find the id of the connected device.
         */
        private HashMap<String, String> deviceIdsByAddress = new HashMap<>();

        private Adapter() {}

        @Override
        public int getItemCount() {
            // One intro row plus one row per device; for example, 3 discovered devices give 4
            // items.
            return devices == null ? 1 : 1 + devices.size();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_INTRO) {
                return new IntroViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_wifi_scan_intro, parent, false));
            }
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_wifi_scan, parent, false));
        }

        @NonNull
        final ArrayList<BluetoothDevice> getDevices() {
            return devices;
        }

        /**
         * Duplicates are detected with BluetoothDevice.equals, which compares addresses. A
         * repeated discovery of the same device keeps its first id and row.
         */
        final void addDevice(BluetoothDevice bluetoothDevice, String deviceId) {
            if (!devices.contains(bluetoothDevice)) {
                devices.add(bluetoothDevice);
                deviceIdsByAddress.put(bluetoothDevice.getAddress(), deviceId);
            }
        }

        class DeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final ImageView arrowView;

            DeviceViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.with(nameView).textColorPair("text_color_3", "text_color_2");
                SkinUtils.with(arrowView).image("ic_select_round");
            }
        }

        protected class IntroViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private final ImageView scanningView;
            private FrameAnimator skinAnimator;

            IntroViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                scanningView = itemView.findViewById(R.id.iv_item_scanning);
                scanningView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.with(titleView).textColor("text_color_3");
                // A new FrameAnimator on scanningView is built each time the skin is applied.
                skinAnimator = new FrameAnimator(scanningView, "voice_download_loading", null);
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();
            if (holder instanceof IntroViewHolder) {
                IntroViewHolder introViewHolder = (IntroViewHolder) holder;
                // The intro spinner is visible and animating only while a scan is in progress.
                // Otherwise it stays INVISIBLE, so it keeps its space in the row.
                if (isScanning) {
                    introViewHolder.scanningView.setVisibility(View.VISIBLE);
                    introViewHolder.skinAnimator.start();
                } else {
                    introViewHolder.scanningView.setVisibility(View.INVISIBLE);
                    introViewHolder.skinAnimator.stop();
                }
            } else if (holder instanceof DeviceViewHolder) {
                DeviceViewHolder deviceolder = (DeviceViewHolder) holder;
                // A row counts as selected when its address matches the currently connected
                // device, and only that row shows the arrow.
                BluetoothDevice bluetoothDevice = AppContext.getInstance().getBluetoothManager().getConnectedDevice();
                // The offset of one skips the intro row at position 0.
                BluetoothDevice deviceValue = devices.get(position - 1);

                boolean isSelected = (bluetoothDevice != null && bluetoothDevice.getAddress().equals(deviceValue.getAddress()));
                deviceolder.nameView.setSelected(isSelected);
                deviceolder.arrowView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                String deviceId = deviceIdsByAddress.get(deviceValue.getAddress());
                DeviceInfo deviceInfo = AppContext.getInstance().getDeviceManager().getDeviceById(deviceId);
                // Name priority: the bound device's name, then the Bluetooth name, then the MAC
                // address when the Bluetooth name is empty.
                if (DeviceUtil.isBound(deviceInfo)) {
                    deviceolder.nameView.setText(deviceInfo.getName());
                } else if (!TextUtils.isEmpty(deviceValue.getName())) {
                    deviceolder.nameView.setText(deviceValue.getName());
                } else {
                    deviceolder.nameView.setText(deviceValue.getAddress());
                }
                // The icon comes from the product id derived from the stored device id, with a
                // placeholder shown until it loads.
                Glide.with(deviceolder.itemView.getContext()).asBitmap()
                        .load(AppContext.getInstance().getDeviceManager().getProductIcon(DeviceUtil.getProductId(deviceId)))
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .into(deviceolder.iconView);
                // The connected device is read again at tap time, not at bind time. Tapping the
                // device that is already connected goes on to binding. Any other row starts a
                // connection, and bluetoothCallback refreshes the list when that connection starts
                // or fails.
                deviceolder.itemView.setOnClickListener(view -> {
                    BluetoothDevice disconnectDevice = AppContext.getInstance().getBluetoothManager().getConnectedDevice();
                    if (disconnectDevice != null && disconnectDevice.equals(deviceValue)) {
                        bindConnectedDevice();
                    } else {
                        AppContext.getInstance().getBluetoothManager().connect(deviceValue);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_INTRO : TYPE_DEVICE;
        }
    }

    /**
     * Chooses among four states. Scanning with no results shows the scanning layout. Scanning with
     * results shows the list. Idle with no results shows the blank start state, or the "no device"
     * layout once hasScanned is set. Idle with results shows the list and, if a device is
     * connected, a Bind button.
     */
    final void updateViews() {
        if (isScanning) {
            noDeviceLayout.setVisibility(View.GONE);
            if (adapter.getDevices().isEmpty()) {
                // 当前正在搜索，设备还没搜索到。
                scanningLayout.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            } else {
                // 正在搜索，已经搜索到一个或者多个设备了。
                scanningLayout.setVisibility(View.GONE);
                deviceList.setVisibility(View.VISIBLE);
                String connectedJieliDeviceId = AppContext.getInstance().getBluetoothManager().getConnectedDeviceId();
                // While scanning, Bind appears only for a connected device with a valid id that is
                // not yet bound. A device that is already bound shows no button.
                if (DeviceUtil.isValidId(connectedJieliDeviceId) && !DeviceUtil.isBound(AppContext.getInstance().getDeviceManager().getDeviceById(connectedJieliDeviceId))) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.bind);
                    actionButton.setOnClickListener(view -> bindConnectedDevice());
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        } else {
            scanningLayout.setVisibility(View.GONE);
            if (adapter.getDevices().isEmpty()) {
                deviceList.setVisibility(View.GONE);
                if (hasScanned) {
                    // 搜索结束，也没有发现设备。
                    noDeviceLayout.setVisibility(View.VISIBLE);
                    // The same button restarts scanning, labelled as a rescan after an empty
                    // result and as a first scan otherwise.
                    actionButton.setText(R.string.re_scan);
                } else {
                    // 初始空白状态，开始搜索。
                    noDeviceLayout.setVisibility(View.GONE);
                    actionButton.setText(R.string.scan);
                }
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(view -> {
                    setScanning(true);
                });
            } else {
                // 搜索结束，发现一个或者多个设备
                deviceList.setVisibility(View.VISIBLE);
                noDeviceLayout.setVisibility(View.GONE);
                // After scanning, any connected device shows Bind, whether it is bound or not.
                // bindConnectedDevice handles the bound case by selecting that device.
                BluetoothDevice connectedJieliDevice = AppContext.getInstance().getBluetoothManager().getConnectedDevice();
                if (connectedJieliDevice != null) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.bind);
                    actionButton.setOnClickListener(view -> bindConnectedDevice());
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        }
        // Rebinding every row refreshes the intro spinner and the selected-row arrow along with
        // the layouts.
        adapter.notifyDataSetChanged();
    }

    /**
     * If no device is connected, this shows a toast and refreshes the views. A connected device
     * that was not discovered in this screen has no stored id, so it is disconnected. Otherwise
     * the device is selected if already bound, or connected and bound through the server.
     */
    final void bindConnectedDevice() {
        BluetoothDevice connectedJieliDevice = AppContext.getInstance().getBluetoothManager().getConnectedDevice();
        if (connectedJieliDevice == null) {
            ToastUtil.show(this, getString(R.string.device_not_connected_connect_device_first));
            updateViews();
        } else {
            String deviceId = adapter.deviceIdsByAddress.get(connectedJieliDevice.getAddress());
            if (deviceId == null) {
                Logger.warn(TAG, "has connected device, but no deviceId");
                AppContext.getInstance().getBluetoothManager().disconnect();
            } else {
                DeviceInfo deviceInfo = AppContext.getInstance().getDeviceManager().getDeviceById(deviceId);
                if (DeviceUtil.isBound(deviceInfo)) {
                    AppContext.getInstance().getDeviceManager().selectDevice(deviceInfo.getDeviceId());
                    finish();
                } else {
                    // An unbound device gets a fresh DeviceInfo holding only its id and the
                    // product info for the product id taken from that id. This is all
                    // connectDevice and bindDevice read.
                    deviceInfo = new DeviceInfo();
                    deviceInfo.setDeviceId(deviceId);
                    deviceInfo.setProductInfo(AppContext.getInstance().getDeviceManager().getProductInfo(DeviceUtil.getProductId(deviceId)));
                    connectDevice(deviceInfo);
                }
            }
        }
    }

    /**
     * Does nothing when the requested state equals isScanning. isScanning is recorded here, so
     * repeated true requests start only one scan.
     */
    private void setScanning(boolean scanning) {
        if (scanning == isScanning) {
            return;
        }
        if (scanning) {
            // When checkEnvironment() returns true, no scan starts and both flags stay unchanged.
            // After a first failed attempt, hasScanned is still false, so the blank start state
            // remains.
            if (bleConnectHelper.checkEnvironment()) {
                return;
            }
            hasScanned = true;
            isScanning = true;
            AppContext.getInstance().getBluetoothManager().startScan();
        } else {
            isScanning = false;
            AppContext.getInstance().getBluetoothManager().stopScan();
        }
        updateViews();
    }

    /**
     * Must run before updateViews and refreshStyle, since both use the views and the adapter
     * created here.
     */
    private void initView() {

        setToolbarTitle2(null);

        actionButton = findViewById(R.id.tv_next);
        noDeviceLayout = findViewById(R.id.cl_no_device);
        scanningLayout = findViewById(R.id.cl_scanning);
        scanGifView = findViewById(R.id.iv_gif);

        deviceList = findViewById(R.id.rv_device);
        deviceList.addItemDecoration(new RecyclerViewListDecoration.Builder(this).build());
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setHasFixedSize(true);
        adapter = new Adapter();
        deviceList.setAdapter(adapter);

        updateViews();
    }


    @Override
    public void onBackPressed() {
        // Leaving with a connected device that is valid but unbound drops that connection, while a
        // bound device stays connected.
        String connectedJieliDeviceId = AppContext.getInstance().getBluetoothManager().getConnectedDeviceId();
        if (DeviceUtil.isValidId(connectedJieliDeviceId) && !DeviceUtil.isBound(AppContext.getInstance().getDeviceManager().getDeviceById(connectedJieliDeviceId))) {
            AppContext.getInstance().getBluetoothManager().disconnect();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jieli_bluetooth_connect);
        // initView comes before refreshStyle because refreshStyle loads into scanGifView and
        // notifies the adapter. bleConnectHelper is ready before onResume, the first caller of
        // setScanning.
        initView();
        refreshStyle();
        bleConnectHelper = new BLEConnectHelper(this);
        // Stops the background reconnect started elsewhere, so while this screen is open only its
        // own scan and taps start connections.
        AppContext.getInstance().getBluetoothManager().stopReconnect();
        AppContext.getInstance().getBluetoothManager().addCallback(bluetoothCallback);
    }

    @Override
    protected void onDestroy() {
        // Matches the addCallback in onCreate, so discovery events stop reaching this finished
        // activity.
        AppContext.getInstance().getBluetoothManager().removeCallback(bluetoothCallback);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the scan is delayed by 2000 ms. If the activity resumes within that window,
        // onResume removes the message and setScanning(true) does nothing because the scan is
        // still running. A short trip to another screen therefore keeps the scan going.
        stopScanHandler.sendEmptyMessageDelayed(0, 2000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopScanHandler.removeMessages(0);
        setScanning(true);
    }

    /**
     * Created during construction on the main thread, so the delayed stop runs on that thread. Any
     * message stops scanning, and the return value marks it as handled.
     */
    private Handler stopScanHandler = new Handler(msg -> {
        setScanning(false);
        return true;
    });


    private BluetoothEventCallbackImpl bluetoothCallback = new BluetoothEventCallbackImpl() {
        @Override
        public void onBluetoothDeviceDiscovered(BluetoothDevice device) {
            // Devices whose Jieli id cannot be resolved (null) are ignored and never listed.
            String deviceId = DeviceUtil.resolveJieliDeviceId(device);
            if (deviceId != null) {
                adapter.addDevice(device, deviceId);
                updateViews();
            }
        }

        @Override
        public void onScanFinish() {
            // setScanning(false) returns early when the scan was already stopped, so the explicit
            // updateViews still refreshes the layout in that case.
            setScanning(false);
            updateViews();
        }

        @Override
        public void onStartConnected(BluetoothDevice device) {
            // Rebinding rows moves the selected-row arrow to match the connection state reported
            // by the Bluetooth manager.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onConnectError(BluetoothDevice device, String info) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.with((TextView) findViewById(R.id.tv_title)).textColor("text_color_3");

        Glide.with(this).asGif()
                .load(R.drawable.common_scan_device)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(scanGifView);

        // no device layout
        SkinUtils.with((ImageView) findViewById(R.id.iv_no_device))
                .image("ic_connect_network_device_not_found");
        SkinUtils.backgroundColor(findViewById(R.id.iv_point_1), "color_2");
        SkinUtils.backgroundColor(findViewById(R.id.iv_point_2), "color_2");
        SkinUtils.backgroundColor(findViewById(R.id.iv_point_3), "color_2");
        SkinUtils.with((TextView) findViewById(R.id.tv_scanning)).textColor("text_color_3");
        SkinUtils.with((TextView) findViewById(R.id.tv_no_device)).textColor("text_color_3");
        SkinUtils.with((TextView) findViewById(R.id.tv_no_device_hint)).textColor("text_color_3");
        SkinUtils.with((TextView) findViewById(R.id.tv_no_device_step_1)).textColor("text_color_3");
        SkinUtils.with((TextView) findViewById(R.id.tv_no_device_step_2)).textColor("text_color_3");
        SkinUtils.with((TextView) findViewById(R.id.tv_no_device_step_3)).textColor("text_color_3");


        SkinUtils.with((TextView) findViewById(R.id.tv_scanning)).textColor("text_color_3");
        SkinUtils.with(actionButton).textColor("text_color_7")
                .shape("color_6", "color_7", R.dimen.size_20);


        // Rebinding calls refreshSkin on every row, so the list picks up the new colors along with
        // the static views above.
        adapter.notifyDataSetChanged();
    }


    /**
     * Sends the bind request for the device id. Success selects the new device, shows a toast and
     * closes the screen. Failure shows a failure toast and also closes it. Both paths cancel the
     * task first.
     */
    private void bindDevice(DeviceInfo newDevice) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new RequestCallback() {
            @Override
            public void onSuccess(RequestInfo request, RequestParams requestParams, ResponseParams responseParams) {
                AppContext.getInstance().getDeviceManager().selectDevice(newDevice.getDeviceId());
                DeviceUtil.toast(JieliBluetoothConnectActivity.this, R.string.bind_device_success);
                requestTask.cancel();
                finish();
            }

            @Override
            public void onFail(RequestInfo request, RequestParams requestParams, @Nullable ResponseParams response) {
                DeviceUtil.toast(JieliBluetoothConnectActivity.this, R.string.bind_device_failed);
                requestTask.cancel();
                finish();
            }
        });
        AppContext.getInstance().getDeviceManager().bindDevice(requestTask, newDevice.getDeviceId());
    }

    /**
     * First step of binding a new device: runConnectTask must succeed before bindDevice sends the
     * bind request. If it fails, the bind is never attempted, a network failure toast is shown and
     * the screen closes.
     */
    private void connectDevice(DeviceInfo newDevice) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new RequestCallback() {
            @Override
            public void onSuccess(RequestInfo request, RequestParams requestParams, ResponseParams responseParams) {
                bindDevice(newDevice);
            }

            @Override
            public void onFail(RequestInfo request, RequestParams requestParams, @Nullable ResponseParams response) {
                requestTask.cancel();
                DeviceUtil.toast(JieliBluetoothConnectActivity.this, R.string.connect_device_failed_network);
                finish();
            }
        });
        AppContext.getInstance().getBluetoothManager().runConnectTask(requestTask);
    }
}
