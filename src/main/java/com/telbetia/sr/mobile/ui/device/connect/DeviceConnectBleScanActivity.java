/*
 * Scans for nearby BLE devices and lets the user pick one to set up over BLE. A device is listed
 * when its advertised name matches devicePattern and its manufacturer data has a leading type
 * other than "2". onResume runs the flow: it asks for location permission, then startScanIfReady
 * checks the location service and Bluetooth before setScanning starts a 20 second scan.
 * BleScanCallback filters each result on the main thread and passes it to Adapter, which tracks
 * the selected item. ScanTimeoutTask ends the scan and shows the no-device view if nothing was
 * found, and a broadcast receiver starts or stops scanning as Bluetooth turns on or off.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceInfo2;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 扫描 BLE 设备
 *
 * 搜索的设备都是名称符合
 * 另外广播数据中类型为2的设备不列出
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceConnectBleScanActivity extends BaseActivity {
	
	// 20秒
	private static final long SCAN_TIMEOUT_MILLIS = 20 * 1000;
	/**
	 * One bottom button serves every state. showScanningState hides it, showNoDeviceState turns it
	 * into a rescan button and showDeviceFoundState into a start-connect button; each state sets
	 * its own click listener.
	 */
	private TextView nextButton;
	/**
	 * These layouts and deviceList are switched together by the three show*State methods, so only
	 * one of scanning, no-device or device-list content is visible at a time.
	 */
	private ConstraintLayout tryOtherMethodLayout;
	private ConstraintLayout noDeviceLayout;
	private ConstraintLayout scanningLayout;
	private ImageView scanGif;
	
	private RecyclerView deviceList;
	private Adapter adapter;
	private RecyclerViewListDecoration listDecoration;
	
	/**
	 * Non-cancelable notice shown while the system permission prompt is open. It is created once
	 * and reused, and it is dismissed when all permissions are granted, when the user goes to
	 * settings or cancels, and in onDestroy.
	 */
	private PermissionNoticeDialog permissionDialog;
	/**
	 * Both rationale dialogs are built lazily and reused. onResume checks whether either is
	 * showing, so coming back to this screen does not stack a new permission request on top of an
	 * open rationale.
	 */
	private ConfirmDialog permitRationaleDialog;
	private ConfirmDialog locationRationaleDialog;
	
	/**
	 * Stays null when BLE is unsupported; it is dereferenced only on paths that first check
	 * bleUnsupported or the scanning flag.
	 */
	private BluetoothAdapter bluetoothAdapter;
	
	/**
	 * Set once in initBluetooth. Every path that starts a scan checks it first, so
	 * bluetoothAdapter and leScanCallback are not touched when BLE is missing.
	 */
	private boolean bleUnsupported;
	/**
	 * Makes repeated start or stop calls no-ops. It is only set true after the support check
	 * passes, which lets setScanning(false) in onPause run safely when the adapter is null. The
	 * intro row also reads it to show or hide its spinner.
	 */
	private boolean scanning;
	/**
	 * The same instance must be passed to startLeScan and stopLeScan, because stopping is matched
	 * by callback.
	 */
	private BleScanCallback leScanCallback;
	
	// 设备类型支持 ap 配网时，找不到设备可尝试其他方式
	private boolean isApDevice = false;
	
	// 名称以'TY_'开头，倒数第8到第5位是device type，最后4位是设备编号
	private Pattern devicePattern = Pattern.compile("^TY_.*[0-9]{4}[0-9a-fA-F]{4}$");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_connect_ble_scan);
		
		// Computed once from the launching intent; it only decides whether the try-other-method
		// entry appears in the no-device state.
		isApDevice = isApDeviceType(getIntent().getStringExtra("device_type"));
		
		initViews();
		// onSkinChanged dereferences scanGif, adapter, listDecoration and nextButton, so it must
		// run after initViews.
		onSkinChanged();
		registerSkinReceiver();
		
		// Runs after the views exist because the unsupported dialog finishes the activity. It also
		// creates leScanCallback before onResume can start a scan.
		initBluetooth();
	}
	
	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate; unregistering a receiver that was never
		// registered throws.
		unregisterSkinReceiver();
		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the scan and cancels its timeout whenever the screen leaves the foreground;
		// onResume starts it again through the permission and readiness checks.
		setScanning(false);
	}
	
	private BluetoothStateReceiver bluetoothReceiver = new BluetoothStateReceiver();
	
	public class BluetoothStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			
			// Below API 18 the LE scan calls used by setScanning do not exist, so broadcasts are
			// ignored there.
			if (Build.VERSION.SDK_INT < 18) {
				return;
			}
			
			switch (action) {
				case BluetoothAdapter.ACTION_STATE_CHANGED:
					// Defaulting to STATE_OFF treats an intent without the extra as Bluetooth off.
					// STATE_ON restarts scanning directly through setScanning rather than
					// startScanIfReady.
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
					if (state == BluetoothAdapter.STATE_ON && !bleUnsupported) {
						setScanning(true);
					}
					else if (state == BluetoothAdapter.STATE_OFF) {
						setScanning(false);
					}
					break;
					
				case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
					break;
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only results for request code 10014, the code requestLocationPermission uses, are
		// examined. Permission is re-read with hasPermission rather than taken from grantResults.
		// At the first missing permission it shows the in-app rationale if the system still allows
		// asking, otherwise the settings rationale, and returns without scanning.
		if (requestCode == 10014 && permissions.length == grantResults.length) {
			for (int i = 0; i < permissions.length; i++) {
				String p = permissions[i];
				if (!PermissionUtil.hasPermission(this, p)) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
						showPermitRationale();
					}
					else {
						showSettingsRationale();
					}
					return;
				}
			}
			
			// Every requested permission is now held, so the notice can go and control falls
			// through to startScanIfReady.
			if (permissionDialog != null && permissionDialog.isShowing()) {
				permissionDialog.dismiss();
			}
		}
		
		//蓝牙扫描需要 Location权限
		startScanIfReady();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the views to the scanning look on every resume, even when the scan is about to
		// wait on permission or a dialog.
		showScanningState();
		
		// A visible rationale means the user is still deciding, so neither the request nor the
		// scan is started.
		if ((permitRationaleDialog != null && permitRationaleDialog.isShowing())
				|| (locationRationaleDialog != null && locationRationaleDialog.isShowing())) {
			return;
		}
		
		if (!PermissionUtil.hasLocationPermission(this)) {
			requestLocationPermission();
		}
		else {
			startScanIfReady();
		}
	}
	
	private void initBluetooth() {
		// Holds the first reason BLE cannot be used; an empty value means the adapter is usable.
		String noSupport = null;
		
		// Checks run in order: API level and the BLE system feature, then the BluetoothManager
		// service, then its adapter. The first failure picks the message.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ||
				!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			noSupport = getString(R.string.ble_not_supported);
		}
		else {
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				noSupport = getString(R.string.bluetooth_not_supported);
			}
			else {
				bluetoothAdapter = bluetoothManager.getAdapter();
				if (bluetoothAdapter == null) {
					noSupport = getString(R.string.bluetooth_not_supported);
				}
				else {
					noSupport = null;
				}
			}
		}
		
		if (TextUtils.isEmpty(noSupport)) {
			bleUnsupported = false;
			leScanCallback = new BleScanCallback(this);
		}
		else {
			bleUnsupported = true;
			// The only button closes the screen, since nothing here works without BLE.
			new ConfirmDialog.ConfirmDialogBuilder(this)
					.setTitleRes(R.string.hint)
					.setMessage(noSupport)
					.setPositiveButton(R.string.got_it, (dialog, which) -> onUnsupportedOk(dialog, which))
					.show();
		}
	}
	
	private void onUnsupportedOk(DialogInterface dialog, int which) {
		dialog.dismiss();
		finish();
	}
	
	private void initViews() {
		setToolbarTitle2("");
		setToolbarEndAction(this::openHelp, R.string.common_question);
		
		nextButton = findViewById(R.id.tv_next);
		
		tryOtherMethodLayout = findViewById(R.id.cl_try_other_method);
		// Opens the Wi-Fi setup path; this layout is only visible for AP-capable devices in the
		// no-device state.
		tryOtherMethodLayout.setOnClickListener(this::openWifiScan);
		
		noDeviceLayout = findViewById(R.id.cl_no_device);
		scanningLayout = findViewById(R.id.cl_scanning);
		
		scanGif = findViewById(R.id.iv_gif);
		
		deviceList = findViewById(R.id.rv_device);
		adapter = new Adapter();
		listDecoration = new RecyclerViewListDecoration(this, 1, false, true);
		deviceList.setLayoutManager(new LinearLayoutManager(this));
		deviceList.addItemDecoration(listDecoration);
		deviceList.setAdapter(adapter);
	}
	
	private void openHelp(View view) {
		Intent intent = new Intent(this, DeviceConnectHelpActivity.class);
		intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
		startActivity(intent);
	}

	/**
	 * Forwards the family, device type, reconnect flag and target Wi-Fi extras this screen
	 * received, and adds a flag marking that the Wi-Fi scan was reached from BLE connect.
	 */
	private void openWifiScan(View view) {
		Intent intent = new Intent(this, DeviceConnectWifiScanActivity.class);
		intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
		intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
		intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
		intent.putExtra("INTENT_KEY_TARGET_WIFI", getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI"));
		intent.putExtra("INTENT_KEY_FROM_BLE_CONNECT", true);
		startActivity(intent);
	}
	
	/**
	 * Shows the notice (built on the first call, reshown later), then opens the system prompt for
	 * fine and coarse location under request code 10014, which onRequestPermissionsResult filters
	 * on.
	 */
	private void requestLocationPermission() {
		if (permissionDialog == null) {
			permissionDialog = new PermissionNoticeDialog.Builder(this)
					.setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_location)))
					.setMessageRes(R.string.permission_location_notice)
					.setCancelable(false)
					.show();
		}
		else if (!permissionDialog.isShowing()) {
			permissionDialog.show();
		}
		ActivityCompat.requestPermissions(this,
				new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
				10014);
	}
	
	/**
	 * Gate order: unsupported returns silently; location service off offers location settings;
	 * Bluetooth off offers to enable it; otherwise scanning starts. At most one dialog appears per
	 * call, and after enabling Bluetooth the scan is started by the receiver's STATE_ON branch.
	 */
	private void startScanIfReady() {
		if (bleUnsupported) {
			return;
		}
		
		if (!PermissionUtil.isLocationServiceAvailable(this)) {
			new ConfirmDialog.ConfirmDialogBuilder(this)
					.setTitleRes(R.string.hint)
					.setMessageRes(R.string.open_location_hint)
					.setPositiveButton(R.string.open_now, this::openLocationSettings)
					.setCancelable(true)
					.show();
		}
		else if (!bluetoothAdapter.isEnabled()) {
			new ConfirmDialog.ConfirmDialogBuilder(this)
					.setTitleRes(R.string.hint)
					.setMessageRes(R.string.open_bluetooth_to_scan_devices)
					.setPositiveButton(R.string.open_bluetooth, this::requestEnableBluetooth)
					.setNegativeButton(R.string.cancel, DeviceConnectBleScanActivity::dismissDialog)
					.setCancelable(true)
					.show();
		}
		else {
			setScanning(true);
		}
	}
	
	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	/**
	 * The settings activity may be missing on some devices, so a launch failure is reported as a
	 * message instead of crashing.
	 */
	private void openLocationSettings(DialogInterface d, int which) {
		d.dismiss();
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e) {
			DialogUtil.showMessage(this, getString(R.string.open_location_error));
		}
	}
	
	/**
	 * Started with startActivity, not for a result; the follow-up scan comes from the
	 * ACTION_STATE_CHANGED broadcast.
	 */
	private void requestEnableBluetooth(DialogInterface d, int which) {
		d.dismiss();
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		try {
			startActivity(intent);
		} catch (Exception e) {
			DialogUtil.showMessage(this, getString(R.string.open_bluetooth_error));
		}
	}
	
	/**
	 * Starting posts the 20 second timeout and stopping removes it, so each new scan gets a full
	 * timeout. The scanning view is shown only when a scan actually begins.
	 */
	private void setScanning(boolean isScan) {
		if (isScan) {
			if (!scanning) {
				scanning = true;
				bluetoothAdapter.startLeScan(leScanCallback);
				handler.postDelayed(scanTimeoutTask, SCAN_TIMEOUT_MILLIS);
				
				showScanningState();
			}
		}
		else {
			if (scanning) {
				scanning = false;
				bluetoothAdapter.stopLeScan(leScanCallback);
				handler.removeCallbacks(scanTimeoutTask);
			}
		}
	}
	
	/**
	 * Used when the system will no longer show the prompt. The user can only go to the app
	 * settings page or cancel, and cancel closes the screen.
	 */
	private void showSettingsRationale() {
		if (locationRationaleDialog == null) {
			locationRationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
					.setTitleRes(R.string.request_permission)
					.setMessageRes(R.string.rational_access_location)
					.setPositiveButton(R.string.go_setting, this::openAppSettings)
					.setNegativeButton(R.string.cancel, this::exitOnLocationCancel)
					.create();
		}
		locationRationaleDialog.show();
	}
	
	/**
	 * Used when the system will still show the prompt: confirm asks again, cancel closes the
	 * screen.
	 */
	private void showPermitRationale() {
		if (permitRationaleDialog == null) {
			permitRationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
					.setTitleRes(R.string.request_permission)
					.setMessageRes(R.string.permit_rational_access_location)
					.setPositiveButton(R.string.confirm, this::retryPermissionRequest)
					.setNegativeButton(R.string.cancel, this::closeOnPermitCancel)
					.create();
		}
		permitRationaleDialog.show();
	}
	
	
	/**
	 * Dismisses both dialogs before leaving. On return, onResume sees no rationale showing and
	 * re-checks the permission.
	 */
	private void openAppSettings(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
		}
		try {
			Intent settingIntent = new Intent();
			settingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			settingIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
			startActivity(settingIntent);
		} catch (Exception e) {
			DialogUtil.showHintDialog(this, R.string.manual_open_settings);
		}
	}
	
	private void closeOnPermitCancel(DialogInterface dialog, int which) {
		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
		}
		finish();
	}
	
	private void exitOnLocationCancel(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
		}
		finish();
	}
	
	private void retryPermissionRequest(DialogInterface dialog, int which) {
		dialog.dismiss();
		requestLocationPermission();
	}
	
	/**
	 * Scanning state: only the animation layout is visible and the bottom button is hidden.
	 */
	private void showScanningState() {
		scanningLayout.setVisibility(View.VISIBLE);
		noDeviceLayout.setVisibility(View.GONE);
		tryOtherMethodLayout.setVisibility(View.GONE);
		deviceList.setVisibility(View.GONE);
		
		nextButton.setVisibility(View.GONE);
	}
	
	private void showNoDeviceState() {
		scanningLayout.setVisibility(View.GONE);
		noDeviceLayout.setVisibility(View.VISIBLE);
		// The alternative method is offered only when the device type supports AP setup.
		tryOtherMethodLayout.setVisibility(isApDevice ? View.VISIBLE : View.GONE);
		deviceList.setVisibility(View.GONE);
		
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(R.string.re_scan);
		nextButton.setOnClickListener(this::onRescanClick);
	}
	
	/**
	 * Empties the list, then restarts through the same checks as onResume rather than calling
	 * setScanning directly.
	 */
	private void onRescanClick(View view) {
		adapter.devices.clear();
		startScanIfReady();
	}
	
	private void showDeviceFoundState() {
		scanningLayout.setVisibility(View.GONE);
		noDeviceLayout.setVisibility(View.GONE);
		tryOtherMethodLayout.setVisibility(View.GONE);
		deviceList.setVisibility(View.VISIBLE);
		
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(R.string.start_connect);
		nextButton.setOnClickListener(this::onStartConnectClick);
	}
	
	private void onStartConnectClick(View view) {
		// addDevice sets the selection to the first item whenever no listed item matches it, so
		// once the list has entries a device is selected.
		BleDeviceItem sd = adapter.getSelectedDevice();
		openConnectResult(sd);
	}
	
	private void openConnectResult(BleDeviceItem sd) {
		// Stops the scan before the connect screen starts so it does not keep running behind it.
		setScanning(false);
		// 去连接设备
		Intent intent = new Intent(this, DeviceConnectBleResultActivity.class);
		intent.putExtra("set_device_wifi_method", "ble");
		intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
		intent.putExtra("device_address", sd.device.getAddress());

		String name = sd.name;
		// Listed names have passed devicePattern, so they end in four digits and four hex
		// characters. For "TY_X1234a3f0" (length 12), substring(4, 8) gives type "1234".
		String type = name.substring(name.length() - 8, name.length() - 4);
		intent.putExtra("device_type", type);
		intent.putExtra("INTENT_KEY_TARGET_WIFI", getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI"));
		intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
		
		startActivity(intent);
	}

	/**
	 * True if any non-null connect method for the type reports "ap"; an empty list gives false.
	 */
	private boolean isApDeviceType(String deviceType) {
		List<DeviceInfo2.WifiConnectMethod> list =
				AppManager.getInstance().getDeviceController().getWifiConnectMethods(deviceType);
		for (DeviceInfo2.WifiConnectMethod m : list) {
			if (m == null) {
				continue;
			}
			if ("ap".equals(m.getType2())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Despite the name, it registers bluetoothReceiver for adapter state changes and
	 * discovery-finished broadcasts.
	 */
	private void registerSkinReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(bluetoothReceiver, filter);
	}
	
	private void unregisterSkinReceiver() {
		unregisterReceiver(bluetoothReceiver);
	}
	
	@Override
	protected void onSkinChanged() {
		super.onSkinChanged();
		
		TextView tv = findViewById(R.id.tv_title);
		ViewStyles.setTextColorStyle(tv, "text_color_3");
		
		Glide.with(this).asGif()
				.load(R.drawable.common_scan_device)
				.diskCacheStrategy(DiskCacheStrategy.DATA)
				.into(scanGif);
		
		ImageView iv = findViewById(R.id.iv_no_device);
		ViewStyles.setImageFromResource(this, iv, "ic_connect_network_device_not_found");
		
		iv = findViewById(R.id.iv_point_1);
		ViewStyles.setOvalBackground(iv, "color_2");
		
		iv = findViewById(R.id.iv_point_2);
		ViewStyles.setOvalBackground(iv, "color_2");
		
		iv = findViewById(R.id.iv_point_3);
		ViewStyles.setOvalBackground(iv, "color_2");
		
		tv = findViewById(R.id.tv_scanning);
		ViewStyles.setTextColorStyle(tv, "text_color_3");
		
		tv = findViewById(R.id.tv_no_device);
		ViewStyles.setTextColorStyle(tv, "text_color_3");
		
		tv = findViewById(R.id.tv_no_device_hint);
		ViewStyles.setTextColorStyle(tv, "text_color_5");
		
		tv = findViewById(R.id.tv_no_device_step_1);
		ViewStyles.setTextColorStyle(tv, "text_color_3");
		
		tv = findViewById(R.id.tv_no_device_step_2);
		ViewStyles.setTextColorStyle(tv, "text_color_3");
		
		tv = findViewById(R.id.tv_no_device_step_3);
		ViewStyles.setTextColorStyle(tv, "text_color_3");
		
		tv = findViewById(R.id.tv_try_other_method);
		ViewStyles.setTextColorStyle(tv, "text_color_2");
		
		iv = findViewById(R.id.iv_right_arrow);
		ViewStyles.setImageFromResource(this, iv, "ic_right_arrow_color");
		
		View view = findViewById(R.id.iv_line);
		ViewStyles.setSimpleBackground(view, "color_2");
		
		// Rebinding rows lets list items take the new theme; listDecoration restyles the dividers
		// separately.
		adapter.notifyDataSetChanged();
		listDecoration.updateStyle();

		ViewStyles.setTextGradientStyle(nextButton,
				"text_color_7", "color_6", "color_7",
				R.dimen.size_20);
	}
	
	/**
	 * Devices that report no name are rejected, and the whole name must match. For example
	 * "TY_X1234a3f0" passes, but "TY_X123Za3f0" fails because four decimal digits must come before
	 * the last four hex characters.
	 */
	private boolean isBleDeviceName(String name) {
		return name != null && devicePattern.matcher(name).matches();
	}
	

	/**
	 * Static with a WeakReference, so the Bluetooth stack holding this callback does not keep the
	 * activity alive; results that arrive after the activity is collected are dropped.
	 */
	private static class BleScanCallback implements BluetoothAdapter.LeScanCallback {
		private final WeakReference<DeviceConnectBleScanActivity> activityRef;

		private BleScanCallback(DeviceConnectBleScanActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			final DeviceConnectBleScanActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			
			// LE scan results can arrive off the main thread, and the handling touches the adapter
			// and views, so it is posted to the UI thread.
			activity.runOnUiThread(() -> handleScanResult(activity, device, scanRecord));
		}
		
		private void handleScanResult(DeviceConnectBleScanActivity activity, BluetoothDevice device, byte[] scanRecord) {
			// Both filters must pass. The found state is shown before the item is added, so the
			// list becomes visible when the first match appears.
			if (activity.isBleDeviceName(device.getName()) && isTargetRecord(scanRecord)) {
				activity.showDeviceFoundState();
				activity.adapter.addDevice(device);
			}
		}
		
		/**
		 * Decodes the last manufacturer data block with the platform charset and takes the text
		 * before the first underscore as the type. For example "2_x" gives "2" and is rejected,
		 * "5_x" is accepted, and a record without manufacturer data is rejected.
		 */
		private boolean isTargetRecord(byte[] rec) {
			byte[] data = extractLocalName(rec);
			
			String name = null;
			if (data != null) {
				name = new String(data);
			}
			
			if (name != null) {
				if (name.length() == 1) {
					return isTargetDeviceType(name);
				}
				else {
					String[] sa = name.split("_");
					if (sa.length > 0) {
						return isTargetDeviceType(sa[0]);
					}
				}
			}
			
			return false;
		}
		
		/**
		 * Only the exact type "2" is excluded; every other value, including unknown ones, is
		 * accepted.
		 */
		private boolean isTargetDeviceType(String type) {
			boolean result = false;
			switch (type) {
				case "2":
					break;
				
				default:
					result = true;
			}
			return result;
		}

		// 返回广播数据中最后一段厂商自定义数据(0xFF)，没有则为 null
		public byte[] extractLocalName(byte[] scanRecord) {
			byte[] manufacturerData = null;
			if (scanRecord != null) {
				List<String> uuids = new ArrayList<String>();
				ByteBuffer buf = ByteBuffer.wrap(scanRecord).order(
						ByteOrder.LITTLE_ENDIAN);
				while (buf.remaining() > 2) {
					// Masking keeps lengths of 0x80 and above positive (0 to 255). A zero length
					// marks trailing padding and ends parsing.
					int length = buf.get() & 0xFF;
					if (length == 0x00)
						break;
					
					byte type = buf.get();
					// A structure claiming more data than remains stops parsing instead of reading
					// past the buffer.
					if (length - 1 > buf.remaining())
						break;
					switch (type) {
						case 0x02: // Partial list of 16-bit UUIDs
						case 0x03: // Complete list of 16-bit UUIDs
							while (length >= 2 && buf.remaining() >= 2) {
								uuids.add(String.format("%08x-0000-1000-8000-00805f9b34fb", buf.getShort()));
								length -= 2;
							}
							break;
						
						case 0x06: // Partial list of 128-bit UUIDs
						case 0x07: // Complete list of 128-bit UUIDs
							while (length >= 16 && buf.remaining() >= 16) {
								long lsb = buf.getLong();
								long msb = buf.getLong();
								uuids.add(new UUID(msb, lsb).toString());
								length -= 16;
							}
							break;
						case 0x08: // Shortened local name
							byte[] nameInfo = new byte[length - 1];
							buf.get(nameInfo, 0, length - 1);
							break;
						case 0x09: // Complete local name
							byte[] nameCompleteInfo = new byte[length - 1];
							buf.get(nameCompleteInfo, 0, length - 1);
							break;
						// The type byte is signed, so 0xFF must be cast to byte to match.
						case (byte) 0xFF: // Manufacturer specific data
							manufacturerData = new byte[length - 1];
							buf.get(manufacturerData, 0, length - 1);
							break;
						default: // skip
							// Unhandled types are skipped by moving the position past their data
							// bytes.
							buf.position(buf.position() + length - 1);
							break;
					}
				}
			}
			
			return manufacturerData;
		}

	}
	
	/**
	 * A single final instance, so removeCallbacks in setScanning cancels exactly the runnable that
	 * was posted. The no-argument Handler binds to the thread constructing the activity, which is
	 * the main thread.
	 */
	private final ScanTimeoutTask scanTimeoutTask = new ScanTimeoutTask();
	private Handler handler = new Handler();
	
	private class ScanTimeoutTask implements Runnable {
		@Override
		public void run() {
			// Runs 20 seconds after a scan starts unless setScanning(false) cancelled it first.
			setScanning(false);
			if (adapter.devices.isEmpty()) {
				showNoDeviceState();
			}
			else {
				// Rebinding lets the intro row stop its spinner, since scanning is now false.
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * Row 0 is an intro row with a scanning spinner; rows 1 to n show devices, so device index =
	 * position - 1.
	 */
	private class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
		private static final int TYPE_INTRO = 0;
		private static final int TYPE_ITEM = 1;

		/**
		 * Compared by advertised name through isSameItem, while the devices list removes
		 * duplicates by BluetoothDevice through BleDeviceItem.equals.
		 */
		private BleDeviceItem selectedDevice;

		private ArrayList<BleDeviceItem> devices = new ArrayList<>();

		/**
		 * Same reference counts as a match; otherwise both must be non-null with equal names.
		 * TextUtils.equals treats two null names as equal.
		 */
		private boolean isSameItem(BleDeviceItem item1, BleDeviceItem item2) {
			if (item1 == item2) {
				return true;
			}
			
			if (item1 == null) {
				return false;
			}
			
			if (item2 == null) {
				return false;
			}

			return TextUtils.equals(item1.name, item2.name);
		}

		private BleDeviceItem getSelectedDevice() {
			return selectedDevice;
		}

		private void onItemSelected(BleDeviceItem item, View view) {
			selectedDevice = item;
			notifyDataSetChanged();
		}

		/**
		 * Skips a device already listed. After adding, it keeps the current selection if some
		 * listed item has the selected name, otherwise it selects the first item. Example: the
		 * first add with no selection selects A; adding B then finds A matching, so A stays
		 * selected.
		 */
		void addDevice(BluetoothDevice bd) {
			BleDeviceItem newItem = new BleDeviceItem(bd, bd.getName());
			if (!devices.contains(newItem)) {
				devices.add(newItem);
				
				boolean isClearedBefore = true;
				for (BleDeviceItem device : devices) {
					if (isSameItem(selectedDevice, device)) {
						isClearedBefore = false;
						break;
					}
				}
				
				if (isClearedBefore) {
					// 全部没有就直接选择第一个
					selectedDevice = devices.get(0);
				}
				
				notifyDataSetChanged();
			}
		}
		
		public void clearDevices() {
			devices.clear();
		}
		
		@Override
		public int getItemCount() {
			// The extra row is the intro row, present even when no device has been found.
			return devices != null ? (devices.size() + 1) : 1;
		}
		
		@Override
		public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
			holder.updateSkin();
			
			if (holder instanceof Adapter.IntroViewHolder) {
				IntroViewHolder viewHolder = (IntroViewHolder) holder;

				// The spinner follows the activity's scanning flag, so any rebind after the scan
				// stops hides it.
				if (scanning){
					viewHolder.scanningIcon.setVisibility(View.VISIBLE);
					viewHolder.loadingAnimation.start();
				} else {
					viewHolder.scanningIcon.setVisibility(View.INVISIBLE);
					viewHolder.loadingAnimation.stop();
				}
			}
			else if (holder instanceof Adapter.DeviceItemViewHolder) {
				DeviceItemViewHolder viewHolder = (DeviceItemViewHolder) holder;
				BleDeviceItem item = devices.get(position - 1);
				
				viewHolder.itemView.setOnClickListener(v -> onItemSelected(item, v));

				String type;
				String id;

				String name = item.name;
				int size = name.length();
				// For "TY_X1234a3f0" this gives type "1234" and id "a3f0", which are used to look
				// up an already known device.
				type = name.substring(size - 8, size - 4);
				id = name.substring(size - 4);

				Device device = AppManager.getInstance().getDeviceController().findDevice(type, id);

				// A valid known device shows its bound nickname; otherwise the type's default name
				// plus " - " and the id is shown, for example "<default> - a3f0".
				if (DeviceController.isValidDevice(device)) {
					name = device.getBindNickname();
				} else {
					name = AppManager.getInstance().getDeviceController().getDefaultDeviceName(type) + " - " + id;
				}

				String res = AppManager.getInstance().getDeviceController().getDeviceIcon(type);
				Glide.with(viewHolder.itemView.getContext()).asBitmap().load(res)
						.transform(new CircleCrop()).placeholder(R.drawable.common_ic_headimage_alphaegg).into(viewHolder.avatarIcon);

				viewHolder.nameText.setText(name);

				// The arrow and the selected text color both follow the name-based selection
				// match.
				viewHolder.arrowIcon.setVisibility(isSameItem(selectedDevice, item) ? View.VISIBLE : View.GONE);
				viewHolder.nameText.setSelected(isSameItem(selectedDevice, item));
			}
		}
		
		@NonNull
		@Override
		public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Any view type other than TYPE_INTRO gets a device row, matching getItemViewType.
			switch (viewType) {
				case TYPE_INTRO:
					return new Adapter.IntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan_intro, parent, false));

				default:
					return new Adapter.DeviceItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_scan, parent, false));
			}
		}
		
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_INTRO;
			}
			else {
				return TYPE_ITEM;
			}
		}
		
		protected class IntroViewHolder extends RecyclerViewSkinViewHolder {
			private final TextView titleText;
			private final ImageView scanningIcon;
			/**
			 * Assigned in onSkinChanged rather than the constructor; onBindViewHolder calls
			 * updateSkin before using it.
			 */
			private FrameAnimator loadingAnimation;

			IntroViewHolder(View itemView) {
				super(itemView);
				titleText = itemView.findViewById(R.id.tv_item_title);
				scanningIcon = itemView.findViewById(R.id.iv_item_scanning);
				scanningIcon.setVisibility(View.VISIBLE); // 默认正在加载中
			}
			
			@Override
			protected void onSkinChanged(Context ctx) {
				ViewStyles.setTextColorStyle(titleText, "text_color_3");
				loadingAnimation = new FrameAnimator(scanningIcon, "voice_download_loading", null);
			}
		}

		class DeviceItemViewHolder extends RecyclerViewSkinViewHolder {
			private final ImageView avatarIcon;
			private final TextView nameText;
			private final ImageView arrowIcon;

			DeviceItemViewHolder(View itemView) {
				super(itemView);
				avatarIcon = itemView.findViewById(R.id.iv_item_icon);
				nameText = itemView.findViewById(R.id.tv_item_name);
				arrowIcon = itemView.findViewById(R.id.iv_item_arrow);
			}



			@Override
			protected void onSkinChanged(Context ctx) {
				ViewStyles.setTextStateColorsByName(nameText, "text_color_3", "text_color_2");
				ViewStyles.setImageFromResource(ctx, arrowIcon, "ic_select_round");
			}
		}
	}

	/**
	 * Equality and hashing use only the BluetoothDevice and ignore the name, so a device reported
	 * many times is listed once and keeps the name from its first sighting.
	 */
	private static class BleDeviceItem {
		private BluetoothDevice device;
		private String name;
		
		public BleDeviceItem(BluetoothDevice device, String name) {
			this.device = device;
			this.name = name;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			BleDeviceItem that = (BleDeviceItem) o;
			return CommonUtils.isEqualSafe(this.device, that.device);
		}

		@Override
		public int hashCode() {
			return CommonUtils.hashAll(device);
		}
	}
}
