/*
 * Scans for nearby device access points over Wi-Fi and lets the user pick one, then opens the
 * connection result screen with that SSID. Scanning needs location permission and an enabled
 * location service, so onResume either requests permission or runs checkLocationAndScan and starts
 * a handler task that repeats every 20 seconds while the screen is on. Each scan first tries to
 * turn off the phone's hotspot through reflected WifiManager methods and switches Wi-Fi on if
 * needed. Results arrive through a broadcast receiver, are filtered and deduplicated in
 * loadScanResults, and feed the adapter, whose selected SSID the next button passes on.
 */
package com.iflytek.hi_panda_parent.ui.device.connect;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceWifiController;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.MessageDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.logging.Logger;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for the Wi-Fi scan step; the scanning animation and the device list take turns being
 * visible, depending on whether the last scan found any valid device.
 */
public class DeviceConnectWifiScanActivity extends BaseActivity {

    private static final String TAG = "DeviceConnectWifiScan";
    /**
     * Delay between periodic scans, in milliseconds (20000 ms = 20 s); ScanRunnable reposts itself
     * with it.
     */
    private static final long SCAN_INTERVAL_MS = 20000L;
    /**
     * Request code passed to requestPermissions in isSaving and matched again in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 100;

    /**
     * 扫描任务
     *
     * @see #startPeriodicScan()
     * @see #stopPeriodicScan()
     */
    private ScanRunnable scanTask = new ScanRunnable();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * scanTask runs on the UI thread and may touch views and dialogs.
     */
    private Handler handler15 = new Handler();
    /**
     * 搜索中Gif
     */
    private ImageView scanGifView;

    private TextView nextButton;
    private ConstraintLayout scanningLayout;
    private RecyclerView deviceListView;
    private Adapter adapter;
    private RecyclerViewListDecoration listDecoration;
    /**
     * Each of these prompts is built lazily on first need and reused afterwards, so repeated
     * checks show the same instance instead of stacking new ones.
     */
    private PopDialog2 locationDialog;
    private PopDialog2 rationaleDialog;
    private PopDialog2 settingsDialog;
    private PopDialog2 apHintDialog;
    /**
     * 对话框缓存
     */
    private HashMap<String, SoftReference<MessageDialog>> dialogCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_wifi_scan);
        // initView must run before refreshStyle, because refreshStyle uses scanGifView and
        // listDecoration, which are only assigned in initView.
        initView();
        refreshStyle();
        // Registered here and unregistered in onDestroy, so scan results still reach the list
        // while the screen is paused, even though periodic scanning stops in onPause.
        registerScanReceiver();
        // Start in the scanning state; the list only appears once loadScanResults finds at least
        // one valid device.
        showScanningView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the rationale or settings dialog is up, nothing is re-checked, so returning from a
        // permission prompt does not request again over an open dialog.
        if (rationaleDialog == null || !rationaleDialog.isShowing()) {
            if (settingsDialog == null || !settingsDialog.isShowing()) {
                if (!PermissionUtil.hasLocationPermission(this)) {
                    // Without permission, only a request is made here; the periodic scan is not
                    // started in this pass.
                    isSaving();
                } else {
                    checkLocationAndScan();
                    // startPeriodicScan posts scanTask at once, so a resume with permission
                    // triggers a scan from checkLocationAndScan and another from the task.
                    startPeriodicScan();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending task ends the repeating chain; onResume starts a fresh one.
        stopPeriodicScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterScanReceiver();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applySkin((TextView) findViewById(R.id.tv_title), "text_color_3");
        Glide.with(this).asGif().load(R.drawable.common_scan_device).diskCacheStrategy(DiskCacheStrategy.DATA).into(scanGifView);
        SkinUtils.applySkin((TextView) findViewById(R.id.tv_scanning), "text_color_3");
        listDecoration.refreshDivider();
        SkinUtils.applySkin(nextButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes skip the loop and go straight to the location check.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            for (String permission : permissions) {
                // The first permission still not granted decides the outcome: rationale dialog
                // when the system allows explaining again, otherwise the settings dialog, since
                // the system will no longer show its own prompt.
                if (!PermissionUtil.isPermissionGranted(this, permission)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showRationaleDialog();
                    } else {
                        showSettingsDialog();
                    }
                    return;
                }
            }
        }
        // Reached only when every requested permission is granted.
        checkLocationAndScan();
    }

    /**
     * Returns true when the hotspot is reported off. When it is on, reads the current hotspot
     * configuration through the reflected getWifiApConfiguration and passes it with false to
     * setWifiApEnabled; the result is that call's boolean, and any reflection or invocation
     * failure gives false.
     */
    public boolean dismissAllDialogs() {
        boolean closeSuccess = true;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (getIntentExtraFile()) {
            try {
                Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
                method.setAccessible(true);
                WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
                Method method2 = wifiManager.getClass().getMethod("setWifiApEnabled",
                        WifiConfiguration.class, boolean.class);
                // The boxed Boolean is unboxed here, so a null return would throw and be caught as
                // a failure.
                closeSuccess = (Boolean) method2.invoke(wifiManager, config, false);
            } catch (Exception e) {
                closeSuccess = false;
            }
        }
        return closeSuccess;
    }

    /**
     * Reflectively calls isWifiApEnabled on the WifiManager; any exception, including a missing
     * method, yields false, which dismissAllDialogs treats as the hotspot being off.
     */
    public boolean getIntentExtraFile() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Both fine and coarse location must be granted to go on to the location check; if either is
     * missing, both are requested together under LOCATION_PERMISSION_REQUEST and the answer
     * arrives in onRequestPermissionsResult.
     */
    public void isSaving() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            checkLocationAndScan();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, LOCATION_PERMISSION_REQUEST);
        }
    }

    /**
     * 显示错误提示（同一内容未显示时才弹出）
     *
     * @param errorMessage 提示内容
     */
    private void showErrorDialog(String errorMessage) {
        // A message already on screen is not shown twice; a new dialog replaces the cache entry
        // for that message.
        if (!isDialogShowing(errorMessage)) {
            MessageDialog dialog = new MessageDialog.Builder(this)
                    .setMessage(errorMessage)
                    .create();
            dialog.show();
            cacheDialog(errorMessage, dialog);
        }
    }

    /**
     * 缓存Dialog
     *
     * @param tag    dialog的标识
     * @param dialog {@link MessageDialog}
     */
    public void cacheDialog(String tag, MessageDialog dialog) {
        dialogCache.put(tag, new SoftReference<>(dialog));
    }

    /**
     * dialog 是否显示
     *
     * @param tag 标识
     * @return true显示，false未显示
     */
    public boolean isDialogShowing(String tag) {
        if (dialogCache.containsKey(tag)) {
            // A key is present only after cacheDialog, so get(tag) is non-null here; the inner
            // get() may still be null once the soft reference is cleared.
            MessageDialog dialog = dialogCache.get(tag).get();
            return dialog != null && dialog.isShowing();
        }
        return false;
    }

    /**
     * 跳转到连接结果页
     */
    private void openConnectResult(String deviceSsid) {
        Intent intent = new Intent(this, DeviceConnectWifiResultActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID",
                getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("device_type",
                getIntent().getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_TARGET_WIFI",
                getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI"));
        // The cast picks the Parcelable overload of putExtra, so the configuration travels as a
        // Parcelable, while the target Wi-Fi is copied as a Serializable.
        intent.putExtra("INTENT_KEY_WIFI_CONFIGURATION_AP",
                (WifiConfiguration) getIntent().getParcelableExtra("INTENT_KEY_WIFI_CONFIGURATION_AP"));
        intent.putExtra("INTENT_KEY_DEVICE_SSID", deviceSsid);
        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
        intent.putExtra("INTENT_KEY_FROM_BLE_CONNECT",
                getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false));
        startActivity(intent);
    }

    private void initView() {
        setToolbarTitle2("");
        // The toolbar end button opens the help screen.
        setToolbarEndButton(v -> startActivity(new Intent(this, DeviceConnectHelpActivity.class)),
                R.string.common_question);
        nextButton = findViewById(R.id.tv_next);
        scanningLayout = findViewById(R.id.cl_scanning);
        scanGifView = findViewById(R.id.iv_gif);
        deviceListView = findViewById(R.id.rv_device);
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is kept in a field so refreshStyle can redraw its divider after a skin
        // change.
        listDecoration = new RecyclerViewListDecoration(this, DividerItemDecoration.VERTICAL, false, true);
        deviceListView.addItemDecoration(listDecoration);
        adapter = new Adapter();
        deviceListView.setAdapter(adapter);
    }

    /**
     * 权限被禁止
     */
    private void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.rational_access_location)
                    .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                        dialog.dismiss();
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            // Some devices have no activity for this action; the toast asks the
                            // user to open settings by hand.
                            ToastUtil.showToast(this, R.string.manual_open_settings);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        // Closing the screen is the only way out without granting location.
                        finish();
                    })
                    .create();
        }
        settingsDialog.show();
    }

    /**
     * 说明需要位置权限，确认后重新申请
     */
    private void showRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.permit_rational_access_location)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        isSaving();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                    .create();
        }
        rationaleDialog.show();
    }

    private void showDeviceList() {
        scanningLayout.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.start_connect);
        // A tap without a selected SSID does nothing; the adapter picks the first device whenever
        // the list becomes non-empty, so this normally has a value.
        nextButton.setOnClickListener(v -> {
            if (adapter != null && !TextUtils.isEmpty(adapter.getSelectedSsid())) {
                openConnectResult(adapter.getSelectedSsid());
            }
        });
    }

    private void showScanningView() {
        scanningLayout.setVisibility(View.VISIBLE);
        deviceListView.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * 开始定时扫描任务
     */
    private void startPeriodicScan() {
        // Removing any pending copy first keeps a single repeating chain, even when onResume runs
        // several times.
        stopPeriodicScan();
        handler15.post(scanTask);
    }

    private void stopPeriodicScan() {
        handler15.removeCallbacks(scanTask);
    }

    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(scanResultReceiver, intentFilter);
    }

    private void unregisterScanReceiver() {
        unregisterReceiver(scanResultReceiver);
    }

    private void checkLocationAndScan() {
        // When location is not ready, only the prompt is shown and no scan starts; the next
        // onResume or periodic tick checks again.
        if (!isLocationReady()) {
            if (locationDialog == null) {
                // 未打开位置提示，需要用户打开位置
                locationDialog = new PopDialog2.PopDialogBuilder(this)
                        .setTitle(getString(R.string.hint))
                        .setMessage(getString(R.string.open_location_hint))
                        .setPositiveButton(R.string.open_now, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showToast(this, getString(R.string.open_location_error));
                            }
                        })
                        .setCancelable(true)
                        .create();
            }
            // The dialog is reused, so this check keeps it from being shown again while already on
            // screen.
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        } else {
            // Once location is ready, a prompt left over from an earlier check is closed before
            // scanning.
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            startWifiScan();
        }
    }

    /**
     * 判断当前位置功能是否可用：GPS 或网络位置提供者已打开，或已有 Wi-Fi 扫描结果。
     *
     * @return true，当前位置功能可用；false，当前位置功能不可用。
     * @see #checkLocationAndScan() 如果位置功能不可用，提示用户打开位置功能
     * @see #loadScanResults() 加载扫描结果
     */
    private boolean isLocationReady() {
        // 1.位置提供者是否可用
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProviders = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviders = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean hasScanResults;
        try {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            hasScanResults = scanResults != null && scanResults.size() > 0;
        } catch (Exception e) {
            hasScanResults = false;
        }
        // 位置依赖：GPS or NETWORK or 已有 WIFI 扫描结果
        // 2.已拥有 WIFI 扫描结果
        return gpsProviders || networkProviders || hasScanResults;
    }

    /**
     * 刷新Wi-Fi设备列表
     */
    private BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires for every SCAN_RESULTS_AVAILABLE_ACTION broadcast, including scans started by
            // other apps or the system.
            loadScanResults();
        }
    };

    /**
     * 加载 Wi-Fi 扫描结果
     */
    final void loadScanResults() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults;
        try {
            scanResults = wifiManager.getScanResults();
        } catch (Exception e) {
            // If reading the results throws, the current list and view are left exactly as they
            // are.
            return;
        }

        if (scanResults == null) {
            showScanningView();
            return;
        }

        ArrayList<ScanResult> validResults = new ArrayList<>();
        for (ScanResult scanResult : scanResults) {
            // 判断AP名称是否符合我们的命名规则
            String ssid = DeviceWifiController.trimQuotes(scanResult.SSID);
            if (DeviceWifiController.isValidDeviceName(ssid)) {
                boolean exits = false;
                for (ScanResult validResult : validResults) {
                    // Duplicates are judged on the raw SSID and BSSID together, so the same SSID
                    // seen from two different BSSIDs stays as two rows, while a second entry with
                    // both values equal is dropped.
                    if (ScreenUtils.isSameString(validResult.SSID, scanResult.SSID) &&
                            ScreenUtils.isSameString(validResult.BSSID, scanResult.BSSID)) {
                        exits = true;
                        break;
                    }
                }
                if (!exits) {
                    validResults.add(scanResult);
                }
            }
        }
        ((Adapter) deviceListView.getAdapter()).updateDevices(validResults);
        if (!validResults.isEmpty()) {
            showDeviceList();
        } else {
            showScanningView();
        }
    }

    /**
     * 设备列表适配器
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int TYPE_INTRO = 0;
        private static final int TYPE_DEVICE = 1;
        private ArrayList<ScanResult> devices = new ArrayList<>();
        /**
         * Holds the quote-trimmed SSID of the chosen device; it is kept across updates while still
         * present and otherwise reset to the first device.
         */
        private String selectedSsid;

        protected void updateDevices(ArrayList<ScanResult> devices) {
            this.devices = devices;
            // An empty update keeps the previous selection, so the next button could still see the
            // last chosen SSID if it were visible.
            if (this.devices.size() > 0) {
                if (!TextUtils.isEmpty(selectedSsid)) {
                    // The flag stays true only when no device SSID equals the current selection;
                    // in that case the selection moves to the first device, for example from a
                    // device that dropped out of range.
                    boolean exits = true;
                    for (ScanResult result : this.devices) {
                        if (ScreenUtils.isSameString(result.SSID, selectedSsid)) {
                            exits = false;
                            break;
                        }
                    }
                    if (exits) {
                        selectedSsid = DeviceWifiController.trimQuotes(devices.get(0).SSID);
                    }
                } else {
                    selectedSsid = DeviceWifiController.trimQuotes(devices.get(0).SSID);
                }
            }
            notifyDataSetChanged();
        }

        String getSelectedSsid() {
            return selectedSsid;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the intro row, so the count is 1 even with no devices.
            return devices != null ? 1 + devices.size() : 1;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            if (viewType != TYPE_INTRO) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_wifi_scan, parent, false);
                return new DeviceViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_wifi_scan_intro, parent, false);
                return new IntroViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.getDialog2();
            int itemViewType = getItemViewType(position);
            if (itemViewType != TYPE_INTRO) {
                DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
                // Position minus one maps the row back into devices, because position 0 is the
                // intro row.
                final String ssid = DeviceWifiController.trimQuotes(devices.get(position - 1).SSID);
                Context context = viewHolder.itemView.getContext();
                if (DeviceWifiController.isPhoneApSupported(ssid)) {
                    // The last four characters are the key for the image and type name; for a
                    // 12-character SSID that is indices 8 to 11, and the short id below is indices
                    // 3 to 6, with index 7 between them left out. This branch needs at least nine
                    // characters.
                    String imageKey = ssid.substring(ssid.length() - 4);
                    String imageUrl = AppContext.getInstance().getDeviceController().getDeviceImageUrl(imageKey);
                    Glide.with(context).asBitmap().load(imageUrl).transform(new CircleCrop())
                            .placeholder(R.drawable.common_ic_headimage_alphaegg)
                            .into(viewHolder.iconView);
                    String shortId = ssid.substring(ssid.length() - 9, ssid.length() - 5);
                    String hint = AppContext.getInstance().getDeviceController().getDeviceTypeName(imageKey) + " - " + shortId;
                    viewHolder.nameView.setText(hint);
                } else {
                    // Other SSIDs show a placeholder icon and the generic smart-device label
                    // followed by the last four characters.
                    viewHolder.iconView.setImageResource(R.drawable.common_ic_headimage_alphaegg);
                    String hint = getString(R.string.smart_device) +
                            " - " + ssid.substring(ssid.length() - 4);
                    viewHolder.nameView.setText(hint);
                }
                // Only the row whose SSID equals the selection shows the arrow and a selected
                // name; all others are cleared, so a full rebind keeps exactly one row marked.
                viewHolder.arrowView.setVisibility(ScreenUtils.isSameString(selectedSsid, ssid) ? View.VISIBLE : View.GONE);
                viewHolder.nameView.setSelected(ScreenUtils.isSameString(selectedSsid, ssid));
                viewHolder.itemView.setOnClickListener(v -> {
                    // The whole list is rebound so the previously selected row loses its arrow as
                    // well.
                    selectedSsid = ssid;
                    notifyDataSetChanged();
                });
            } else {
                IntroViewHolder introViewHolder = (IntroViewHolder) holder;
                // The animator is not restarted if it is already running, so rebinding the intro
                // row on each update does not reset the animation.
                if (!introViewHolder.scanAnimator.isRunning()) {
                    introViewHolder.scanAnimator.start();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_INTRO : TYPE_DEVICE;
        }

        /**
         * Empties the list in place without notifying the view; the intro row stays because
         * getItemCount counts it separately.
         */
        public void clearDevices() {
            devices.clear();
        }

        protected class IntroViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;
            private FrameAnimator scanAnimator;
            private final ImageView scanIcon;

            IntroViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                scanIcon = itemView.findViewById(R.id.iv_item_scanning);
                // The scanning icon is forced visible whatever the layout sets.
                scanIcon.setVisibility(View.VISIBLE);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applySkin(titleView, "text_size_label_5", "text_color_label_3");
                // The animator is built here rather than in the constructor, so onBindViewHolder
                // uses whatever instance the latest applySkin created.
                scanAnimator = new FrameAnimator(scanIcon, "voice_download_loading", null);
            }
        }

        class DeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final ImageView arrowView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);
            }

            @Override
            protected void applySkin(Context context) {
                // Two colours are given so the name can change colour when setSelected marks the
                // chosen row.
                SkinUtils.applySkinTextColors(nameView, "text_color_3", "text_color_2");
                SkinUtils.applySkin(context, arrowView, "ic_select_round");
            }
        }
    }

    /**
     * Reschedules itself after every run, so a single post from startPeriodicScan keeps scanning
     * until stopPeriodicScan removes it.
     */
    private class ScanRunnable implements Runnable {
        @Override
        public void run() {
            // 仅在亮屏时扫描
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // With the screen off, the scan is skipped but the next run is still scheduled, so
            // scanning resumes on its own once the screen is back on.
            if (powerManager != null && powerManager.isScreenOn()) {
                startWifiScan();
            }
            // 每20s刷新一次
            handler15.postDelayed(scanTask, SCAN_INTERVAL_MS);
        }
    }

    /**
     * 启动 Wi-Fi 扫描
     */
    private void startWifiScan() {
        // 首先关闭手机热点
        if (!dismissAllDialogs()) {
            // 关闭热点失败给一个小提示
            if (apHintDialog == null) {
                apHintDialog = new PopDialog2.PopDialogBuilder(this)
                        .setTitle(R.string.hint)
                        .setMessage(R.string.close_phone_ap_first)
                        .setPositiveButton(R.string.got_it, (dialog, which) -> dialog.dismiss())
                        .create();
            }
            apHintDialog.show();
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            // 获取不到WifiManager，弹出提示框
            showErrorDialog(getString(R.string.open_phone_wifi_first));
            return;
        }

        // 如果wifi没打开先打开wifi
        if (!wifiManager.isWifiEnabled()) {
            // setWifiEnabled can throw or return false; both cases show the same message and stop
            // before startScan.
            boolean openSuccess;
            try {
                openSuccess = wifiManager.setWifiEnabled(true);
            } catch (Exception e) {
                openSuccess = false;
            }
            if (!openSuccess) {
                showErrorDialog(getString(R.string.open_phone_wifi_first));
                return;
            }
        }
        // Results are not returned here; a successful request later triggers
        // SCAN_RESULTS_AVAILABLE_ACTION, which reaches loadScanResults through the receiver.
        boolean scanSuccess = wifiManager.startScan();
        if (!scanSuccess) {
            // SDK 28 and above get only a log line, so a scan request the platform refuses on
            // newer phones, with one every 20 seconds, does not bring up an error dialog; older
            // versions show the cannot-scan message once while it stays on screen.
            if (Build.VERSION.SDK_INT > 27) {
                // Android 9 及以上只记录日志
                Logger.warn(TAG, "startScan fail!");
            } else {
                showErrorDialog(getString(R.string.cannot_scan_wifi));
            }
        }
    }

}
