/*
 * Shows a two-column grid of addable device types and, while it is open, runs a short Bluetooth LE
 * scan that lists matching nearby devices in a dialog. The INTENT_KEY_TYPE extra picks the mode:
 * TYPE_DIAGRAM hides jieli_connect types and the QR-scan action, and sends taps to the diagram or
 * Wi-Fi screens. onCreate may ask DeviceController to refresh the type list, then builds
 * deviceTypes, wires up the RecyclerView and starts a ten-second scan only if BLE is usable. Scan
 * hits that pass a name regex and an advertisement check are collected into one
 * BleDeviceFoundDialog on the UI thread. Stopping a scan clears bluetoothAdapter, so every later
 * Bluetooth call is guarded by a null check.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.DeviceInfo2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.home.BleDeviceFoundDialog;
import com.telbetia.sr.mobile.ui.jieli.JieliBluetoothConnectActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceConnectSelectTypeActivity extends BaseActivity {
    /**
     * Value of the INTENT_KEY_TYPE extra that turns on diagram mode; the missing-extra default of
     * 0 means normal mode.
     */
    public final static int TYPE_DIAGRAM = 1;

    /**
     * Backing list for TypeAdapter, read by position, so any reload must be followed by
     * notifyDataSetChanged.
     */
    List<String> deviceTypes = new ArrayList<>();

    RecyclerView recyclerView;
    /**
     * Column count of the grid; SpacingItemDecoration also uses it, and its % 2 checks assume
     * exactly two columns.
     */
    private final int spanCount = 2;

    private TextView hintView;

    private BleDeviceFoundDialog foundDialog;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceScanCallback scanCallback;
    /**
     * Created during field initialisation on the thread that builds the activity, and used only to
     * post and cancel the scan timeout.
     */
    private Handler handler = new Handler();
    /**
     * Accepts names such as "TY_ab0001A1B2": the prefix "TY_", anything, then four decimal digits,
     * then four hex digits at the very end.
     */
    private Pattern namePattern = Pattern.compile("^TY_.*[0-9]{4}[0-9a-fA-F]{4}$");
    /**
     * Runs after SCAN_TIMEOUT_MS and ends the scan; setScanning(false) cancels it, so it cannot
     * fire after a manual stop.
     */
    private Runnable scanTimeoutTask = () -> setScanning(false);
    private static final long SCAN_TIMEOUT_MS = 10 * 1000;

    /**
     * 加载设备类型配置(Load the device type configuration)
     */
    final void loadDeviceTypes() {
        // Cleared first because the refresh callback calls this again, and re-adding without
        // clearing would duplicate entries.
        deviceTypes.clear();
        List<String> configTypes = AppManager.getInstance().getDeviceController().getSupportedDeviceTypes();

        // Keeps the order of getDeviceTypes() and drops any entry that is not also in the
        // supported list.
        ArrayList<String> configList = AppManager.getInstance().getDeviceController().getDeviceTypes();
        // Read fresh from the intent each time, so reloads apply the same mode filter.
        int type = getIntent().getIntExtra("INTENT_KEY_TYPE", 0);

        for (String item : configList) {
            if (configTypes.contains(item)) {
                String deviceConnectMode = AppManager.getInstance().getDeviceController().getConnectType(item);
                // bind and wifi types appear in both modes, jieli_connect only outside diagram
                // mode, and every other connect type is left out.
                if (("bind".equals(deviceConnectMode)) || "wifi".equals(deviceConnectMode)) {
                    deviceTypes.add(item);
                } else if ("jieli_connect".equals(deviceConnectMode) && type != TYPE_DIAGRAM) {

                    deviceTypes.add(item);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_select_type);
        // The refresh is started before the first load, and its callback reloads the list once it
        // finishes; the first load, view setup and scan then go ahead at once.
        addDeviceListener();
        loadDeviceTypes();
        initView();
        startScanIfReady();
        onSkinChanged();
    }

    /**
     * Refreshes device types only when DeviceController asks for it; a successful refresh reloads
     * the list.
     */
    private void addDeviceListener() {
        if (!AppManager.getInstance().getDeviceController().shouldRefreshDeviceTypes())
            return;
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    loadDeviceTypes();
                    // The list is only redrawn if the view and adapter exist, which covers a
                    // callback that arrives before initView has run.
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().refreshDeviceTypes(request);
    }


    /**
     * A scan starts only when BLE is available, location permission is already held and the
     * adapter is on; otherwise no scan runs and the user is not prompted.
     */
    private void startScanIfReady() {
        if (!initBluetooth()) {
            return;
        }
        if (PermissionUtil.hasLocationPermission(this)) {
            if (bluetoothAdapter.isEnabled()) {
                setScanning(true);
            }
        }
    }

    @Override
    protected void onPause() {
        // Scanning is started only from onCreate, so once stopped here it is not started again for
        // this instance.
        stopScanIfEnabled();
        super.onPause();
    }

    private void stopScanIfEnabled() {
        // bluetoothAdapter is null if BLE setup failed or a scan was already stopped, since
        // stopping clears it; the check keeps a timeout followed by a pause from stopping twice.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            setScanning(false);
        }
    }

    private boolean initBluetooth() {
        // LE scanning needs API 18 (JELLY_BEAN_MR2) and the BLE hardware feature; if either is
        // missing the method returns false and nothing else is set up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ||
                !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        // scanCallback is assigned only on success, which setScanning relies on.
        scanCallback = new DeviceScanCallback();
        return true;
    }

    private boolean matchesDeviceName(String deviceName) {
        // Devices that report no name never match.
        return deviceName != null && namePattern.matcher(deviceName).matches();
    }

    /**
     * Filters every advertisement by two checks in turn, the device name and then the scan record,
     * and forwards hits to the UI thread.
     */
    private class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (!matchesDeviceName(device.getName())) {
                return;
            }
            if (!matchesScanRecord(scanRecord)) {
                return;
            }
            // The dialog and the fragment manager are only touched on the UI thread, and not once
            // the activity is finishing or destroyed.
            runOnUiThread(() -> {
                if (!isFinishingOrDestroyed()) {
                    // A new dialog is created only when there is none or the current one is no
                    // longer added. Otherwise later hits are appended to the dialog already on
                    // screen.
                    if (foundDialog == null || !foundDialog.isAdded()) {
                        foundDialog = new BleDeviceFoundDialog();
                        foundDialog.show(getSupportFragmentManager(), "bleDeviceFound");
                        // Commits the show right away so isAdded() is already true for the next
                        // hit; without it, a second hit arriving before the commit would open
                        // another dialog.
                        getSupportFragmentManager().executePendingTransactions();
                    }
                    foundDialog.addDevice(device);
                }
            });
        }

        /**
         * Takes the bytes from parseLocalName as text and checks the part before the first
         * underscore, e.g. "1_ab" gives "1" and passes, "2_ab" gives "2" and fails, and "ab"
         * passes as a whole. A record without those bytes fails.
         */
        private boolean matchesScanRecord(byte[] scanRecord) {
            byte[] name = parseLocalName(scanRecord);
            if (name != null) {
                String deviceName = new String(name);
                String[] sections;
                // A one-character value is used as its own section, e.g. "2" yields ["2"] and is
                // rejected.
                if (deviceName.length() == 1) {
                    sections = new String[]{String.valueOf(deviceName.charAt(0))};
                } else {
                    sections = deviceName.split("_");
                }
                if (sections != null && sections.length > 0) {
                    return isValidTypeCode(sections[0]);
                }
            }
            return false;
        }

        // Only the type code "2" is rejected; any other code is accepted
        private boolean isValidTypeCode(String code) {
            switch (code) {
                case "1":
                    return true;
                case "2":
                    return false;
            }
            return true;
        }

        /**
         * Walks the advertisement as length-prefixed structures, each length byte counting the
         * type byte plus the payload. It returns the payload of the last 0xff structure, or null
         * when there is none or scanRecord is null.
         */
        public byte[] parseLocalName(byte[] scanRecord) {
            if (scanRecord != null) {
                List<String> serviceUuids = new ArrayList<>();
                byte[] localNameBytes = null;
                // 取得原始数据
                ByteBuffer buffer = ByteBuffer.wrap(scanRecord)
                        .order(ByteOrder.LITTLE_ENDIAN);
                // At least a length byte, a type byte and one payload byte must remain for another
                // structure.
                while (buffer.remaining() > 2) {
                    int length = buffer.get() & 0xff;
                    // A zero length marks the zero padding after the last structure, so parsing
                    // stops there.
                    if (length == 0) {
                        return localNameBytes;
                    }
                    // A structure claiming more bytes than are left is truncated; parsing stops
                    // and keeps whatever was found before it.
                    if (length > buffer.remaining()) {
                        return localNameBytes;
                    }
                    byte type = buffer.get();
                    byte[] nameBytes;
                    switch (type) {
                        case 2:
                        case 3:
                            // length still counts the type byte, so a 3-byte structure reads one
                            // 16-bit UUID and leaves length at 1, ending the loop exactly at the
                            // structure's end.
                            while (length >= 2 && buffer.remaining() >= 2) {
                                serviceUuids.add(String.format(
                                        "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
                                length -= 2;
                            }
                            break;
                        case 6:
                        case 7:
                            while (length >= 16 && buffer.remaining() >= 16) {

                                // The buffer is little-endian, so the low 64 bits come first in
                                // the record and are read before the high 64 bits.
                                long lsb = buffer.getLong();
                                long msb = buffer.getLong();
                                UUID serviceUuid = new UUID(msb, lsb);
                                serviceUuids.add(String.valueOf(serviceUuid));
                                length -= 16;
                            }
                            break;
                        // 0xff is the manufacturer-specific data type; e.g. a structure 05 ff 41
                        // 42 43 44 yields the four bytes "ABCD".
                        case (byte) 0xff:
                            nameBytes = new byte[length - 1]; // 需要减掉一个类型长度
                            buffer.get(nameBytes, 0, nameBytes.length);
                            localNameBytes = nameBytes;
                            break;
                        // Local-name structures (types 8 and 9) are read to move past them, but
                        // their bytes are not kept.
                        case 8:
                        case 9:
                            nameBytes = new byte[length - 1]; // 需要减掉一个类型长度
                            buffer.get(nameBytes, 0, nameBytes.length);
                            break;
                        default:
                            // Skips the payload of any other type, which is length minus the type
                            // byte already read.
                            buffer.position(buffer.position() + length - 1);
                            break;
                    }
                }
                return localNameBytes;
            }
            return null;
        }
    }

    /**
     * Starting needs initBluetooth to have succeeded, because it uses bluetoothAdapter and
     * scanCallback without a null check.
     */
    private void setScanning(boolean enable) {
        if (enable) {
            bluetoothAdapter.startLeScan(scanCallback);
            handler.postDelayed(scanTimeoutTask, SCAN_TIMEOUT_MS);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
            // Clearing the adapter is what makes stopScanIfEnabled skip later stops.
            bluetoothAdapter = null;
            handler.removeCallbacks(scanTimeoutTask);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setTextColorStyle(hintView, "text_color_3");

    }

    private void initView() {

        {
            // A non-empty "title" extra overrides the default "select device" toolbar title.
            String title = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.select_device);
            }
            setToolbarTitle2(title);
        }
        hintView = findViewById(R.id.tv_hint);
        // Outside diagram mode the toolbar gets a QR-scan action that passes the caller's family
        // id on, and the hint is hidden; in diagram mode the hint keeps its layout visibility.
        if (getIntent().getIntExtra("INTENT_KEY_TYPE", 0) != TYPE_DIAGRAM) {
            setRightIconAction(v -> {
                CommonUtils.trackEvent("click_scan_qr_code");
                Intent filterIntent = new Intent(DeviceConnectSelectTypeActivity.this,
                        DeviceBindScanQrCodeActivity.class);

                filterIntent.putExtra("INTENT_KEY_FAMILY_ID",
                        getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                DeviceConnectSelectTypeActivity.this.startActivity(filterIntent);
            }, "ic_connect_scan");
            hintView.setVisibility(View.GONE);

        }

        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setAdapter(new TypeAdapter());
    }

    /**
     * Spaces the two-column grid: outer rows get the top and bottom spacing, inner edges get
     * itemGap, and the outer left and right sides get none.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpacing = getResources().getDimensionPixelOffset(R.dimen.size_6);
        private int bottomSpacing = getResources().getDimensionPixelOffset(R.dimen.size_2);
        /**
         * Half of what remains after subtracting two size_13 widths from size_15.
         */
        private int itemGap = (getResources().getDimensionPixelOffset(R.dimen.size_15)
                - getResources().getDimensionPixelOffset(R.dimen.size_13) * 2) / 2;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
            //(Determine the item position boundary)
            int totalCount = parent.getAdapter().getItemCount();
            // Positions 0 and 1 form the first row.
            boolean topEdge = itemPosition < spanCount;
            // With an even count the last two positions are bottom items, e.g. 4 items gives
            // position > 1, so 2 and 3. With an odd count only the last one is, e.g. 5 items gives
            // position > 3, so only 4.
            boolean bottomEdge = itemPosition > totalCount - (totalCount % 2 == 0 ? spanCount + 1 :
                    spanCount);
            // Even positions are treated as the left column, so they get the gap on the right and
            // odd positions get it on the left.
            boolean leftEdge = itemPosition % 2 == 0;
            int top = topEdge ? topSpacing : itemGap;
            int bottom = bottomEdge ? bottomSpacing : itemGap;
            int left = leftEdge ? 0 : itemGap;
            int right = leftEdge ? itemGap : 0;
            outRect.set(left, top, right, bottom);
        }
    }

    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {

        @NonNull
        @Override
        public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_connect_select_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
            holder.updateSkin();
            String deviceType = deviceTypes.get(position);
            DeviceController deviceUtil = AppManager.getInstance().getDeviceController();
            holder.nameView.setText(deviceUtil.getDefaultDeviceName(deviceType));
            Glide.with(holder.itemView.getContext()).load(deviceUtil.getDeviceIcon(deviceType))
                    .placeholder(R.drawable.common_ic_select_device_default)
                    .centerCrop()
                    .into(holder.iconView);

            // The listener is set again on every bind, so a recycled holder acts on its current
            // deviceType. The connect type is looked up at click time, not bind time.
            holder.itemView.setOnClickListener(v -> {
                String deviceConnectMode = AppManager.getInstance().getDeviceController().getConnectType(deviceType);
                if ("bind".equals(deviceConnectMode)) {
                    // bind types open the diagram screen in diagram mode and the service selection
                    // screen otherwise, both given only the device type.
                    if (getIntent().getIntExtra("INTENT_KEY_TYPE", 0) == TYPE_DIAGRAM) {
                        Intent intent = new Intent(v.getContext(), DeviceConnectDiagrammaticChartActivity.class);
                        intent.putExtra("device_type", deviceType);
                        startActivity(intent);
                    } else {
                        Intent filterIntent = new Intent(v.getContext(), DeviceConnectSelectServiceActivity.class);
                        filterIntent.putExtra("device_type", deviceType);
                        startActivity(filterIntent);
                    }
                } else if ("wifi".equals(deviceConnectMode)) {
                    if (getIntent().getIntExtra("INTENT_KEY_TYPE", 0) != TYPE_DIAGRAM) {
                        Intent filterIntent = new Intent(v.getContext(), DeviceConnectSelectServiceActivity.class);
                        filterIntent.putExtra("device_type", deviceType);
                        startActivity(filterIntent);
                    } else {
                        // In diagram mode a wifi type goes straight to Wi-Fi setup, driven by the
                        // methods DeviceController lists for it; null entries are skipped.
                        boolean haveBle = false;
                        boolean haveAp = false;
                        for (DeviceInfo2.WifiConnectMethod connectMethod
                                : AppManager.getInstance().getDeviceController().getWifiConnectMethods(deviceType)) {
                            if (connectMethod == null) continue;
                            if ("ble".equals(connectMethod.getType2())) {
                                haveBle = true;
                            } else if ("ap".equals(connectMethod.getType2())) {
                                haveAp = true;
                            }
                        }
                        // BLE is preferred over AP: if both are listed, INTENT_KEY_CONNECT_METHOD
                        // is 0 (BLE). It is 1 only for AP alone, and with neither the tap does
                        // nothing.
                        if (haveBle) {
                            Intent filterIntent = new Intent(v.getContext(), DeviceConnectSelectWifiActivity.class);
                            filterIntent.putExtra("device_type", deviceType);
                            filterIntent.putExtra("INTENT_KEY_FAMILY_ID",
                                    getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                            filterIntent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                            startActivity(filterIntent);
                        } else if (haveAp) {
                            Intent filterIntent = new Intent(v.getContext(), DeviceConnectSelectWifiActivity.class);
                            filterIntent.putExtra("device_type", deviceType);
                            filterIntent.putExtra("INTENT_KEY_FAMILY_ID",
                                    getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                            filterIntent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
                            startActivity(filterIntent);
                        }
                    }
                } else if ("jieli_connect".equals(deviceConnectMode)) {
                    // Opened without extras. Diagram mode never lists jieli_connect types, so only
                    // normal mode reaches this branch.
                    Intent intent = new Intent(v.getContext(), JieliBluetoothConnectActivity.class);
                    startActivity(intent);

                }


            });
        }

        @Override
        public int getItemCount() {
            // An empty list gives an empty grid.
            return deviceTypes == null ? 0 : deviceTypes.size();
        }

        class TypeViewHolder extends RecyclerViewSkinViewHolder {
            private TextView nameView;
            private ImageView iconView;

            public TypeViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_item_device_name);
                iconView = itemView.findViewById(R.id.iv_item_device_icon);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(nameView, "text_color_3");
            }

        }
    }
}
