/*
 * Scans nearby Wi-Fi networks for SSIDs accepted by DeviceWifiController.isDeviceSsid, lists them
 * with one selected, and opens DeviceConnectWifiResultActivity with the chosen SSID and the extras
 * this screen was started with. Each onResume first makes sure both location permissions are held
 * and location is usable, then starts a scan; a Handler-driven runnable repeats the scan every
 * SCAN_INTERVAL_MS until onPause. Scan results arrive through a broadcast receiver that is
 * registered in onCreate and unregistered in onDestroy. The receiver filters and de-duplicates the
 * results, hands them to the adapter and switches the screen between the scanning animation and
 * the result list. Dialog fields are built lazily and reused, so each kind of prompt exists at
 * most once.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceWifiController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AppLog;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceConnectWifiScanActivity extends BaseActivity {

    /**
     * Log tag used when a scan request is refused on newer API levels.
     */
    private static final String TAG = "DeviceConnectWifiScan";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles the permission
     * outcome only for this code.
     */
    private static final int REQUEST_CODE_LOCATION = 100;
    /**
     * Delay between scans in milliseconds, so 20000 means one scan request every 20 seconds while
     * the activity is resumed.
     */
    private static final long SCAN_INTERVAL_MS = 20000;
    private TextView nextView;
    private Adapter adapter;
    private RecyclerView deviceList;
    private ConstraintLayout scanningLayout;
    private ImageView scanGif;

    /**
     * A single runnable instance, so removeCallbacks(scanTask) cancels every pending repeat it has
     * posted.
     */
    private ScanRunnable scanTask = new ScanRunnable();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * scanTask runs on that thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Toast dialogs keyed by their message text, held softly so they can be reclaimed;
     * isDialogShown uses this to stop the same message from being stacked twice.
     */
    private HashMap<String, SoftReference<ToastDialog>> dialogCache = new HashMap<>();

    private RecyclerViewListDecoration itemDecoration;

    /**
     * Reacts only to SCAN_RESULTS_AVAILABLE_ACTION and ignores any other action delivered to it.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                handleScanResults();
            }
        }
    };
    private ConfirmDialog locationDialog;
    private ConfirmDialog permissionRationaleDialog;
    private ConfirmDialog settingsDialog;
    private ConfirmDialog hotspotDialog;
    private PermissionNoticeDialog permissionNoticeDialog;

    /**
     * initViews must run before onSkinChanged, because onSkinChanged uses nextView, scanGif and
     * itemDecoration, which initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_wifi_scan);

        initViews();

        onSkinChanged();
        registerSkinReceiver();
        showScanningState();
    }

    /**
     * Does nothing until the adapter holds a non-empty selection; setScanResults selects the first
     * entry automatically, so a non-empty list always has one.
     */
    private void onNextClicked(final View view) {
        if (adapter != null && !TextUtils.isEmpty(adapter.getSelectedSsid())) {
            openResultPage(adapter.getSelectedSsid());
        }
    }

    /**
     * Forwards the extras this activity received unchanged, adds the chosen SSID, and defaults
     * both boolean flags to false when they are absent.
     */
    private void openResultPage(
            final String selectedSsid) {
        Intent intent = new Intent(this, DeviceConnectWifiResultActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_TARGET_WIFI", getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI"));
        intent.putExtra("INTENT_KEY_WIFI_CONFIGURATION_AP", (WifiConfiguration) getIntent().getParcelableExtra("INTENT_KEY_WIFI_CONFIGURATION_AP"));
        intent.putExtra("INTENT_KEY_DEVICE_SSID", selectedSsid);
        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
        intent.putExtra("INTENT_KEY_FROM_BLE_CONNECT", getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false));
        startActivity(intent);
    }

    /**
     * Location counts as available when either provider is on or cached scan results exist.
     * Otherwise the dialog is created once and reused, and show is skipped if it is already
     * visible, so repeated resumes do not stack it.
     */
    private void checkLocationAndScan() {
        if (!isLocationAvailable()) {
            if (locationDialog == null) {
                locationDialog = new ConfirmDialog.ConfirmDialogBuilder(this).setTitle2(getString(R.string.hint)).setMessage(getString(R.string.open_location_hint))
                        .setPositiveButton(R.string.open_now, (a, b) -> openLocationSettings(a, b)).setCancelable(true).create();
            }
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        } else {
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            startWifiScan();
        }
    }

    /**
     * The hotspot dialog is only a warning; the method carries on and still tries to enable Wi-Fi
     * and scan.
     */
    private void startWifiScan() {
        if (!disableHotspot()) {
            // 无法自动关闭热点时，提示用户手动关闭手机热点
            if (hotspotDialog == null) {
                hotspotDialog = new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint).setMessageRes(R.string.close_phone_ap_first)
                        .setPositiveButton(R.string.got_it, (a, b) -> dismissDialog(a, b)).create();
            }
            hotspotDialog.show();
        }
        // The application context is used for the WifiManager lookup, not the activity context.
        Context context = getApplicationContext();
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null) {
            showErrorDialog(getString(R.string.open_phone_wifi_first));
            return;
        }
        // Enabling Wi-Fi may be refused or may throw; both cases leave result false and show the
        // error instead of scanning.
        if (!wifiMan.isWifiEnabled()) {
            boolean result = false;
            try {
                result = wifiMan.setWifiEnabled(true);
            } catch (Exception e) {
            }
            if (!result) {
                showErrorDialog(getString(R.string.open_phone_wifi_first));
                return;
            }
        }
        // On API 28 and later a refused startScan is only logged, since the periodic task retries
        // later; on older levels the user sees an error.
        if (!wifiMan.startScan()) {
            if (Build.VERSION.SDK_INT > 27) {
                AppLog.debug(TAG, "startScan fail!");
            } else {
                showErrorDialog(getString(R.string.cannot_scan_wifi));
            }
        }
    }

    /**
     * Used when the permission was denied and the system will no longer show the rationale, so the
     * only route left is the app's settings page; cancelling it closes the screen.
     */
    private void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.request_permission).setMessageRes(R.string.rational_access_location)
                    .setPositiveButton(R.string.go_setting, (a, b) -> openAppSettings(a, b))
                    .setNegativeButton(R.string.cancel, (a, b) -> onSettingsCancelled(a, b)).create();
        }
        settingsDialog.show();
    }

    /**
     * Used when the system reports that a rationale should be shown; confirming asks for the
     * permissions again, and cancelling closes the screen.
     */
    private void showPermissionRationale() {
        if (permissionRationaleDialog == null) {
            permissionRationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.request_permission).setMessageRes(R.string.permit_rational_access_location)
                    .setPositiveButton(R.string.confirm, (a, b) -> onRationaleConfirmed(a, b))
                    .setNegativeButton(R.string.cancel, (a, b) -> onRationaleCancelled(a, b)).create();
        }
        permissionRationaleDialog.show();
    }

    /**
     * Attaches the click listener each time the list is shown; this replaces any earlier listener,
     * so it does not stack.
     */
    private void showResultList() {
        scanningLayout.setVisibility(View.GONE);
        deviceList.setVisibility(View.VISIBLE);
        nextView.setVisibility(View.VISIBLE);
        nextView.setText(R.string.start_connect);
        nextView.setOnClickListener(view -> onNextClicked(view));
    }

    /**
     * Hides the next button along with the list, so onNextClicked cannot run while no results are
     * shown.
     */
    private void showScanningState() {
        scanningLayout.setVisibility(View.VISIBLE);
        deviceList.setVisibility(View.GONE);
        nextView.setVisibility(View.GONE);
    }

    /**
     * A message whose dialog is still showing is skipped; once that dialog is closed or its soft
     * reference is cleared, the same text can show a new dialog.
     */
    private void showErrorDialog(final String message) {
        if (!isDialogShown(message)) {
            ToastDialog dialog = new ToastDialog.ToastDialogBuilder(this).setMessage(message).create();
            dialog.show();
            cacheDialog(message, dialog);
        }
    }

    /**
     * Removing first keeps at most one scanTask queued. post runs the first scan at once, and
     * ScanRunnable then schedules each later one.
     */
    private void startPeriodicScan() {
        stopPeriodicScan();
        handler.post(scanTask);
    }

    private void stopPeriodicScan() {
        handler.removeCallbacks(scanTask);
    }

    /**
     * Despite its name, this unregisters the scan results receiver that registerSkinReceiver
     * registered.
     */
    private void unregisterSkinReceiver() {
        unregisterReceiver(scanReceiver);
    }

    /**
     * If getScanResults throws, the method returns without touching the UI, so the previous list
     * or scanning state stays on screen.
     */
    private void handleScanResults() {
        Context context = getApplicationContext();
        List<ScanResult> results = null;
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            results = wifiMan.getScanResults();
        } catch (Exception e) {
            return;
        }
        // A null result list is treated like an empty scan and shows the scanning animation again.
        if (results == null) {
            showScanningState();
            return;
        }
        // Keeps only entries accepted by isDeviceSsid, tested on the SSID after stripQuotes, and
        // drops repeats of the same SSID and BSSID pair. The same SSID seen with two different
        // BSSIDs gives two rows.
        ArrayList<ScanResult> resultList = new ArrayList<>();
        for (ScanResult result : results) {
            if (DeviceWifiController.isDeviceSsid(DeviceWifiController.stripQuotes(result.SSID))) {
                boolean add = true;
                for (ScanResult found : resultList) {
                    if (CommonUtils.isEqualSafe(found.SSID, result.SSID) && CommonUtils.isEqualSafe(found.BSSID, result.BSSID)) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    resultList.add(result);
                }
            }
        }
        ((Adapter) deviceList.getAdapter()).setScanResults(resultList);
        // The adapter already has the new list at this point, including when it is empty.
        if (!resultList.isEmpty()) {
            showResultList();
        } else {
            showScanningState();
        }
    }

    /**
     * The end action in the toolbar opens the help page; the list decoration is kept in a field so
     * onSkinChanged can restyle it.
     */
    private void initViews() {
        setToolbarTitle2("");
        setToolbarEndAction(view -> openHelpPage(view), R.string.common_question);
        nextView = findViewById(R.id.tv_next);
        scanningLayout = findViewById(R.id.cl_scanning);
        scanGif = findViewById(R.id.iv_gif);
        deviceList = findViewById(R.id.rv_device);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.addItemDecoration(itemDecoration = new RecyclerViewListDecoration(this,
                1, false, true));
        adapter = new Adapter();
        deviceList.setAdapter(adapter);
    }

    /**
     * Equivalent to gps || network || cache. Example: both providers off but three cached scan
     * results gives true, so scanning goes ahead.
     */
    private boolean isLocationAvailable() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean cache = false;
        try {
            Context context = getApplicationContext();
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> list = wifiMan.getScanResults();
            cache = list != null && !list.isEmpty();
        } catch (Exception e) {
        }
        return !(!gps && !network && !cache);
    }

    private void openHelpPage(View view) {
        Intent intent = new Intent(this, DeviceConnectHelpActivity.class);
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        startActivity(intent);
    }

    /**
     * The dialog closes first; if no settings screen can handle the intent, a message is shown
     * instead.
     */
    private void openLocationSettings(DialogInterface d, int i) {
        d.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            DialogUtil.showMessage(this, getString(R.string.open_location_error));
        }
    }

    private static void dismissDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    /**
     * Opens this package's application details page, where the user can grant the location
     * permission, and dismisses the notice dialog first.
     */
    private void openAppSettings(DialogInterface d, int i) {
        d.dismiss();
        if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing()) {
            permissionNoticeDialog.dismiss();
        }
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            localIntent.setData(uri);
            startActivity(localIntent);
        } catch (Exception e) {
            DialogUtil.showHintDialog(this, R.string.manual_open_settings);
        }
    }

    /**
     * Despite its name, this registers the receiver for scan results; it is paired with
     * unregisterSkinReceiver in onDestroy.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(scanReceiver, filter);
    }

    /**
     * Declining to open settings leaves no permission, so the screen finishes.
     */
    private void onSettingsCancelled(DialogInterface d, int i) {
        d.dismiss();
        if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing()) {
            permissionNoticeDialog.dismiss();
        }
        this.finish();
    }

    /**
     * Asks again; the answer comes back through onRequestPermissionsResult.
     */
    private void onRationaleConfirmed(DialogInterface d, int i) {
        d.dismiss();
        requestLocationPermission();
    }

    /**
     * Declining the rationale closes the screen, and the notice dialog with it.
     */
    private void onRationaleCancelled(DialogInterface d, int i) {
        if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing()) {
            permissionNoticeDialog.dismiss();
        }
        this.finish();
    }

    /**
     * Both the fine and the coarse permission must be held to go straight to scanning. Otherwise a
     * non-cancelable notice dialog is shown, built only once and reused after that, and stays up
     * next to the system request until the answer arrives.
     */
    public void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkLocationAndScan();
        } else {
            if (permissionNoticeDialog == null) {
                permissionNoticeDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_location)))
                        .setMessageRes(R.string.permission_location_notice).setCancelable(false).show();
            } else {
                if (!permissionNoticeDialog.isShowing()) {
                    permissionNoticeDialog.show();
                }
            }
            // The system's reply goes to onRequestPermissionsResult, which receives
            // REQUEST_CODE_LOCATION.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_LOCATION);
        }
    }

    /**
     * An existing entry for the same message is replaced by the newer dialog.
     */
    public void cacheDialog(String tag, ToastDialog dialog) {
        dialogCache.put(tag, new SoftReference<ToastDialog>(dialog));
    }

    /**
     * Returns true when no hotspot is on. Otherwise it calls getWifiApConfiguration and
     * setWifiApEnabled(config, false) on WifiManager by reflection and returns what
     * setWifiApEnabled reports. Any exception, such as a missing method, gives false.
     */
    public boolean disableHotspot() {
        boolean result = true;
        Context context = getApplicationContext();
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // If isHotspotEnabled cannot tell, it reports false, so no attempt is made and the result
        // stays true.
        if (isHotspotEnabled()) {
            try {
                Method method = wifiMan.getClass().getMethod("getWifiApConfiguration");
                method.setAccessible(true);
                WifiConfiguration config = (WifiConfiguration) method.invoke(wifiMan);
                Method method2 = wifiMan.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                result = (boolean) method2.invoke(wifiMan, config, false);
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Unregisters the receiver registered in onCreate, so the two calls stay paired over the
     * activity's lifetime.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
        if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing()) {
            permissionNoticeDialog.dismiss();
            permissionNoticeDialog = null;
        }
    }

    /**
     * Stops the repeating scans; onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPeriodicScan();
    }

    /**
     * Checks each requested permission in order, and the first one not held decides which dialog
     * appears. checkLocationAndScan runs only when every permission is held or the request code
     * differs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_LOCATION) {
            for (String permission : permissions) {
                if (!PermissionUtil.hasPermission(this, permission)) {
                    // The system asks for a rationale when an earlier denial still allows asking
                    // again; if it does not, only the settings page can grant it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showPermissionRationale();
                    } else {
                        showSettingsDialog();
                    }
                    return;
                }
            }
            if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing()) {
                permissionNoticeDialog.dismiss();
            }
        }
        checkLocationAndScan();
    }

    /**
     * Does nothing while the rationale or settings dialog is visible, so returning to the screen
     * does not fire a second request over them. The periodic scan starts only when permission is
     * already held.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((permissionRationaleDialog == null || !permissionRationaleDialog.isShowing())
                && (settingsDialog == null || !settingsDialog.isShowing())) {
            if (!PermissionUtil.hasLocationPermission(this)) {
                requestLocationPermission();
            } else {
                checkLocationAndScan();
                startPeriodicScan();
            }
        }
    }

    /**
     * Returns false when the message was never cached, when its soft reference has been cleared,
     * or when its dialog is no longer showing.
     */
    public boolean isDialogShown(final String tag) {
        if (dialogCache.containsKey(tag)) {
            ToastDialog dialog = dialogCache.get(tag).get();
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the hotspot state through the WifiManager method isWifiApEnabled, called by
     * reflection; any failure gives false.
     */
    public boolean isHotspotEnabled() {
        boolean result = false;
        try {
            Context context = getApplicationContext();
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method method = wifiMan.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            result = (Boolean) method.invoke(wifiMan);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Reapplies the colors, reloads the scanning GIF and restyles the list divider and next
     * button; it relies on initViews having run.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_title), "text_color_3");
        Glide.with(this).asGif().load(R.drawable.common_scan_device).diskCacheStrategy(DiskCacheStrategy.DATA).into(scanGif);
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_scanning), "text_color_3");
        itemDecoration.updateStyle();
        ViewStyles.setTextGradientStyle(nextView, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }

    /**
     * Row 0 is always the intro row, and row n shows scanResults.get(n - 1). The selected SSID is
     * stored without quotes.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * updateSkin runs first. The intro's loadingAnimator is started only when it is not busy,
         * so rebinding does not restart the animation.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            if (holder instanceof IntroViewHolder) {
                IntroViewHolder introHolder = (IntroViewHolder) holder;
                if (!introHolder.loadingAnimator.isBusy()) {
                    introHolder.loadingAnimator.start();
                }
            } else if (holder instanceof ScanResultViewHolder) {
                ScanResultViewHolder wifiHolder = (ScanResultViewHolder) holder;
                // The offset of one skips the intro row. Example: position 3 shows
                // scanResults.get(2).
                String ssid = DeviceWifiController.stripQuotes(scanResults.get(position - 1).SSID);

                Context context = wifiHolder.itemView.getContext();
                // The SSID must be at least 9 characters long on this branch. Example:
                // "xxxx_1234_ABCD" gives modelNo "ABCD" (last 4) and sn "1234" (indices 5 to 8);
                // the character at length - 5 is skipped.
                if (DeviceWifiController.needsLegacyConfig(ssid)) {
                    String modelNo = ssid.substring(ssid.length() - 4);

                    Glide.with(context).asBitmap().load(AppManager.getInstance().getDeviceController().getDeviceIcon(modelNo)).transform(new CircleCrop())
                            .placeholder(R.drawable.common_ic_headimage_alphaegg).into(wifiHolder.iconView);
                    String sn = ssid.substring(ssid.length() - 9, ssid.length() - 5);
                    String title = AppManager.getInstance().getDeviceController().getDefaultDeviceName(modelNo) + " - " + sn;
                    wifiHolder.nameView.setText(title);
                } else {
                    wifiHolder.iconView.setImageResource(R.drawable.common_ic_headimage_alphaegg);
                    // On this branch the label is the generic smart-device text plus the last 4
                    // characters of the SSID.
                    String sn = ssid.substring(ssid.length() - 4);
                    String title = getString(R.string.smart_device) + " - " + sn;
                    wifiHolder.nameView.setText(title);
                }
                // Only the row whose stripped SSID equals selectedSsid shows the arrow and the
                // selected text state.
                wifiHolder.arrowView.setVisibility(CommonUtils.isEqualSafe(selectedSsid, ssid) ? View.VISIBLE : View.GONE);
                wifiHolder.nameView.setSelected(CommonUtils.isEqualSafe(selectedSsid, ssid));
                wifiHolder.itemView.setOnClickListener(view -> onItemSelected(ssid, view));
            }
        }

        /**
         * Rebinding every row moves the arrow and the selected state to the tapped row.
         */
        private void onItemSelected(final String ssid, View view) {
            selectedSsid = ssid;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than VIEW_TYPE_INTRO gets a scan result row.
            if (viewType != VIEW_TYPE_INTRO) {
                return new ScanResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan, parent, false));
            } else {
                return new IntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan_intro, parent, false));
            }
        }

        /**
         * Clears the list instance the adapter holds, which is the same list object passed to
         * setScanResults.
         */
        public void clearResults() {
            scanResults.clear();
        }

        private static final int VIEW_TYPE_INTRO = 0;
        private static final int VIEW_TYPE_ITEM = 1;
        private String selectedSsid;
        private ArrayList<ScanResult> scanResults = new ArrayList<>();

        String getSelectedSsid() {
            return selectedSsid;
        }

        /**
         * Stores the caller's list itself, not a copy. A previous selection is kept if its SSID is
         * still listed; otherwise the first entry becomes selected. An empty list leaves
         * selectedSsid unchanged.
         */
        protected void setScanResults(ArrayList<ScanResult> results) {
            scanResults = results;
            if (results.size() > 0) {
                if (!TextUtils.isEmpty(selectedSsid)) {
                    boolean isOldDevice = true;
                    for (ScanResult result : scanResults) {
                        // The SSID is stripped of quotes before it is compared with selectedSsid,
                        // which is always stored stripped.
                        if (CommonUtils.isEqualSafe(DeviceWifiController.stripQuotes(result.SSID), selectedSsid)) {
                            isOldDevice = false;
                            break;
                        }
                    }
                    // Example: selection "A" with new results [B, C] gives selection B; with [C,
                    // A] it stays A.
                    if (isOldDevice) {
                        selectedSsid = DeviceWifiController.stripQuotes(results.get(0).SSID);
                    }
                } else {
                    selectedSsid = DeviceWifiController.stripQuotes(results.get(0).SSID);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * The intro row is always counted, so an empty result list still gives one item.
         */
        @Override
        public int getItemCount() {
            return scanResults != null ? scanResults.size() + 1 : 1;
        }

        /**
         * Position 0 maps to the intro type and every other position maps to the item type.
         */
        @Override
        public int getItemViewType(int position) {
            return position != 0 ? VIEW_TYPE_ITEM : VIEW_TYPE_INTRO;
        }

        /**
         * The scanning icon is made visible in the constructor; the title style and animator are
         * set in onSkinChanged.
         */
        protected class IntroViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;
            private final ImageView scanningIcon;
            private FrameAnimator loadingAnimator;

            IntroViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                scanningIcon = itemView.findViewById(R.id.iv_item_scanning);
                scanningIcon.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(titleView, "text_size_label_5", "text_color_label_3");
                // A new FrameAnimator is made on every skin change, so onBindViewHolder checks and
                // starts whichever animator is current.
                loadingAnimator = new FrameAnimator(scanningIcon, "voice_download_loading", null);
            }
        }

        /**
         * Holds the icon, name and selection arrow of one scanned device row.
         */
        class ScanResultViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView iconView;
            private final TextView nameView;
            private final ImageView arrowView;

            public ScanResultViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                arrowView = itemView.findViewById(R.id.iv_item_arrow);

            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(nameView, "text_color_3", "text_color_2");
                ViewStyles.setImageFromResource(context, arrowView, "ic_select_round");
            }
        }
    }

    /**
     * Scans only while the screen is on, but schedules the next run either way, so the loop
     * continues until stopPeriodicScan removes it.
     */
    private class ScanRunnable implements Runnable {
        @Override
        public void run() {
            // 仅在亮屏时扫描，之后定时重复
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null && pm.isScreenOn()) {
                startWifiScan();
            }
            // Re-posts the shared scanTask rather than this, so removeCallbacks(scanTask) in
            // stopPeriodicScan cancels this repeat.
            handler.postDelayed(scanTask, SCAN_INTERVAL_MS);
        }
    }
}
