/*
 * Shows the selected device's position on an AMap map with its name, avatar, signal, battery and
 * location source, and offers video call, voice call, contacts, location sharing and location
 * refresh buttons. onViewCreated sets up the map, wires the buttons, registers a local broadcast
 * receiver, applies skin styling, registers the fragment as the J20 controller's location callback
 * and starts a locate request. The controller's callbacks are moved onto the UI thread, where each
 * clears the locating flag and redraws the location views and the marker's info window. A call
 * runs through connection checks, then camera and microphone permission dialogs, then the call
 * activity, with permissionRequestType carrying the call kind across the asynchronous permission
 * results. Lifecycle methods are forwarded to the MapView, and onDestroyView detaches from the
 * controller and nulls the binding, which the asynchronous paths check before touching views.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.models.J20Controller;
import com.telbetia.sr.mobile.controller.models.Location2;
import com.telbetia.sr.mobile.databinding.FragmentJ20InteractionBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomShareDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.BitmapUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AndroidUtils;
import com.obsalin.android.common.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import app.constants2.ErrorMessages;

/**
 * J20 interaction Fragment
 */

public class J20InteractionFragment extends HomeFragment implements J20Controller.LocationCallback {
    /**
     * View binding. It is null before onCreateView and after onDestroyView. Some methods return
     * early when it is null, but the result handlers (updateLocationState, showLocation and the
     * others) dereference it directly, so they must only be reached through runIfViewAlive.
     */
    private FragmentJ20InteractionBinding binding;

    /**
     * Taken from the MapView in initMap and nulled in onDestroyView. showLocationMarker,
     * moveCameraToDevice and updateMapLocation skip their map work while it is null.
     */
    private AMap aMap;
    /**
     * The device marker. showLocationMarker replaces it on every draw and clearMapOverlays nulls
     * it. While it is null, updateInfoWindow does nothing, so info window state changes made
     * before the first location is drawn are dropped.
     */
    private Marker locationMarker;
    /**
     * Accuracy circle drawn together with the marker; its radius is the location's accuracy value.
     */
    private Circle locationCircle;
    /**
     * Charging frame animation. onSkinChanged rebuilds it on every skin change and hands the
     * previous instance to the new one. updateDeviceStatus starts it only while charging below
     * full and stops it in every other battery state.
     */
    private FrameAnimator batteryAnimator;
    /**
     * Holds the info window state (0 to 3, set by updateInfoWindow) and the text rendered in the
     * device marker's bubble. It must exist before showLocationMarker can set text on it.
     */
    private LocationInfoWindowAdapter infoWindowAdapter;
    /**
     * Whether is locating
     */
    private volatile boolean locating = false;

    /**
     * Whether to skip next onResume
     */
    private boolean skipNextResume = true;

    // 标记当前正在申请的权限类型，初始值为 -1：
    // 0: 无权限请求，1: video call，2: voice call
    private int permissionRequestType = -1;
    /**
     * Request code for the CAMERA runtime permission. It is also passed between
     * checkCallPermissions, the dialogs and requestPermissionWithNotice to pick which permission
     * to ask for next.
     */
    private static final int CAMERA_REQUEST_CODE = 100;
    /**
     * Request code for RECORD_AUDIO. It is asked for directly on a voice call, or after CAMERA has
     * been granted on a video call.
     */
    private static final int AUDIO_REQUEST_CODE = 101;

    /**
     * A single notice dialog reused for both permissions: it is built on first use and retitled on
     * later uses. It stays on screen behind the system prompt, and is dismissed on camera grant,
     * in callDevice, in resetPermissionRequest and in onDestroyView.
     */
    private PermissionNoticeDialog permissionDialog;
    /**
     * Zoom for accurate fixes. getZoomForRadius lowers it by 2, to 15, for fixes with accuracy of
     * 500 or more, so the wider accuracy circle stays in view.
     */
    private static final float DEFAULT_ZOOM = 17f;
    public static J20InteractionFragment newInstance() {
        return new J20InteractionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework attaches the returned root.
        binding = FragmentJ20InteractionBinding.inflate(inflater, container, false);
        // The saved state is forwarded so the MapView can restore itself. initMap reads the map
        // from this view later, in onViewCreated.
        binding.mapView.onCreate(savedInstanceState);

        return binding.getRoot();
    }

    /**
     * 处理单击事件
     * @param marker 点击的标记（图钉）
     * @return 始终返回 true，表示事件已处理
     */
    private boolean onMarkerClick(Marker marker) {
        // Only the device marker opens its bubble. Returning true for every marker marks the click
        // as handled, so the map applies no default marker-click behaviour.
        if (marker.equals(locationMarker)) {
            marker.showInfoWindow();
        }
        return true;
    }

    /**
     * 初始化地图控件
     */
    private void initMap() {
        // Needs the binding, so it must run after onCreateView; onViewCreated calls it before
        // initViewsAndListeners.
        aMap = binding.mapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        // 隐藏缩放控件、指南针、比例尺、定位按钮
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // 隐藏 logo
        settings.setLogoBottomMargin(-50);
        // 手势设置（禁用旋转）
        settings.setScrollGesturesEnabled(true);
        settings.setZoomGesturesEnabled(true);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(true);

        // 设置定位信息窗口适配器
        infoWindowAdapter = new LocationInfoWindowAdapter(requireContext());
        // The adapter is installed before any marker exists, so the first showInfoWindow already
        // renders the custom bubble.
        aMap.setInfoWindowAdapter(infoWindowAdapter);

        // 设置标记点击监听器
        aMap.setOnMarkerClickListener(marker -> onMarkerClick(marker));
    }

    /**
     * 初始化 View & Listener
     */
    private void initViewsAndListeners() {
        // 根据状态栏高度调整设备信息视图的上边距
        ConstraintLayout.LayoutParams deviceInfoCardParams = (ConstraintLayout.LayoutParams) binding.deviceInfoCard.getLayoutParams();
        // The top margin is the status bar height minus the size_5 dimension, so the card tucks
        // slightly under the status bar. For example, a 72 px status bar and a 10 px size_5 give a
        // 62 px margin.
        deviceInfoCardParams.topMargin = AndroidUtils.getStatusBarHeight(binding.deviceInfoCard.getContext()) - getResources().getDimensionPixelSize(R.dimen.size_5);
        binding.deviceInfoCard.setLayoutParams(deviceInfoCardParams);

        // 按钮单击监听器
        binding.videoCallLayout.setOnClickListener(this::onVideoCallClick);
        binding.audioCallLayout.setOnClickListener(this::onVoiceCallClick);
        binding.contactLayout.setOnClickListener(this::onAddressBookClick);
        binding.shareIcon.setOnClickListener(this::onShareLocationClick);
        binding.refreshLocationIcon.setOnClickListener(this::onRefreshLocationClick);

        // 刷新更新设备信息
        refreshDeviceInfo();
    }

    /**
     * Registers for BROADCAST_ACTION_DEVICE_STATE through LocalBroadcastManager, so only
     * broadcasts sent inside this process reach the receiver. It does nothing when the fragment
     * has no context. onDestroyView undoes it through unregisterSkinReceiver.
     */
    private void registerSkinReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // 注册监听设备状态变化的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(context).registerReceiver(deviceStateReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deviceStateReceiver);
    }

    /**
     * Redraws the device card on a device state broadcast. refreshDeviceInfo and refreshUserInfo
     * both return early once the view is gone, so a broadcast that arrives late does no harm.
     */
    private final BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) {
                refreshDeviceInfo();
            } else {
                if (CommonUtils.isEqualSafe(intent.getAction(), "BROADCAST_ACTION_USER_ROLE_CHANGED")) {
                    refreshUserInfo();
                }
            }
        }
    };

    /**
     * Removes the marker and circle from the map and nulls both references. After that,
     * updateInfoWindow stays idle until a new location is drawn. onDeviceIdChanged uses it so the
     * previous device's position does not linger on the map.
     */
    private void clearMapOverlays() {
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker = null;
        }
        if (locationCircle != null) {
            locationCircle.remove();
            locationCircle = null;
        }
    }

    /**
     * Converts to the map's LatLng, with latitude first as the LatLng constructor expects.
     */
    private LatLng toLatLng(Location2 location) {
        return new LatLng(location.getLat(), location.getLon());
    }

    /**
     * 获取是否已授予指定权限
     * @param permission 权限
     * @return 是否已授予该权限
     */
    private boolean hasPermission(String permission) {
        // Checks the permission against the hosting activity through PermissionUtil.
        return PermissionUtil.hasPermission(getActivity(), permission);
    }

    /**
     * 应用皮肤样式
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The base class may call this when no view exists; the guard covers that case.
        // onViewCreated also calls it directly, once the binding exists.
        if (binding == null) {return;}
        // Device info card
        ViewStyles.viewBuilder(binding.topCoverView)
            .setGradientBackground(Color.parseColor("#ffffffff"), Color.parseColor("#00ffffff"),
            getResources().getDimensionPixelSize(R.dimen.size_0));

        ViewStyles.textBuilder(binding.deviceNameText)
            .setTextColorByName("text_color_3");

        ViewStyles.imageBuilder(binding.signalIcon)
            .loadImage("ic_signal5");

        // 创建充电动画
        batteryAnimator = new FrameAnimator(binding.batteryIcon, "power_charge", null, batteryAnimator);

        // 更新设备电量、信号状态
        updateDeviceStatus();

        // updateDeviceStatus on the line above dereferences the binding without its own check; the
        // guard at the top of this method covers it.
        ViewStyles.textBuilder(binding.batteryText)
            .setTextColorByName("text_color_5");

        // Passing null redraws from the cached device location. This also re-centres the map and
        // redraws the marker, so a skin change moves the camera back to the device.
        updateLocationInfo(null);

        // GPS & address
        ViewStyles.textBuilder(binding.addressText)
            .setTextColorByName("text_color_10");

        // Connect offline prompt
        ViewStyles.textBuilder(binding.deviceOfflineHintText)
            .setTextColorByName("text_color_8")
            .shadow(Color.parseColor("#FFF4F3"), R.dimen.size_8)
            .setLeftDrawable("ic_headline_warn", R.dimen.size_16, R.dimen.size_16, R.dimen.size_4);

        ViewStyles.imageBuilder(binding.refreshLocationIcon)
            .loadImage("ic_j20_map_refresh");

        ViewStyles.imageBuilder(binding.shareIcon)
            .loadImage("ic_j20_map_share");
        
        // Buttons:底部背景
        ViewStyles.viewGroupBuilder(binding.bottomButtonsLayout)
          .setBorderedFill("color_4", R.dimen.size_36, true, true, false, false, R.dimen.size_0, "");

        // Video call button
        ViewStyles.viewGroupBuilder(binding.videoCallLayout)
            .setGradientBackground(Color.parseColor("#61E2E2"), Color.parseColor("#C2EEE8"), 
            getResources().getDimensionPixelSize(R.dimen.size_18))
            .apply();
        // Voice call button
        ViewStyles.viewGroupBuilder(binding.audioCallLayout)
            .setGradientBackground(Color.parseColor("#9ADA28"), Color.parseColor("#E3F1AC"), 
            getResources().getDimensionPixelSize(R.dimen.size_18))
            .apply();
        ViewStyles.imageBuilder(binding.videoCallIcon)
            .loadImage("ic_j20_video_call");
        ViewStyles.imageBuilder(binding.audioCallIcon)
            .loadImage("ic_j20_voice_call");
            
        // 启用视图轮廓裁剪
        binding.videoCallLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        // Clipping to the rounded gradient background keeps the button's children inside its
        // size_18 corners.
        binding.videoCallLayout.setClipToOutline(true);
        binding.audioCallLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        binding.audioCallLayout.setClipToOutline(true);

        // Address book button
        ViewStyles.viewGroupBuilder(binding.contactLayout)
            .shadow(Color.WHITE, R.dimen.size_16)
            .apply();
        ViewStyles.imageBuilder(binding.contactIcon)
            .loadImage("ic_j20_address_book");
        ViewStyles.textBuilder(binding.contactText)
            .setTextColorByName("text_color_3");

        // Toast
        ViewStyles.textBuilder(binding.hintText).shadow(getResources().getColor(R.color.black_alpha_60p), R.dimen.size_10);
    }

    /**
     * The order matters. The controller is told to drop its pending tasks, and locating is reset
     * so startLocating is not blocked by a request made for the previous device. The old overlays
     * are then cleared, the card redrawn, and a fresh locate started for the new device.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        AppManager.getInstance().getJ20Controller().clearPendingTasks();
        locating = false;
        clearMapOverlays();
        refreshDeviceInfo();
        startLocating();
    }

    @Override
    protected void onDeviceConfigChanged() {
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {
        refreshDeviceInfo();
    }

    @Override
    protected void onConfigStateChanged() {
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    /**
     * The controller may call back off the main thread. Each callback maps to one view-state
     * method: located goes to updateLocationState, finished to showLocationUnavailable, no
     * location to the timeout toast, fallback to showLocation, no data to showOfflineState, and
     * error to showErrorState.
     */
    @Override
    public void onLocated(Location2 location) {
        // The update is dropped if the view is already destroyed, or is destroyed before the
        // posted runnable runs.
        runOnUiThreadIfAlive(() -> updateLocationState(location));
    }

    @Override
    public void onFinished() {
        runOnUiThreadIfAlive(this::showLocationUnavailable);
    }

    @Override
    public void onNoLocation() {
        runOnUiThreadIfAlive(this::showLocationTimeout);
    }

    @Override
    public void onFallback(Location2 fallbackLocation) {
        // A fallback location is drawn, but showLocation keeps the offline hint visible.
        runOnUiThreadIfAlive(() -> showLocation(fallbackLocation));
    }

    @Override
    public void onNoData() {
        runOnUiThreadIfAlive(this::showOfflineState);
    }

    @Override
    public void onError(int errno) {
        runOnUiThreadIfAlive(() -> showErrorState(errno));
    }

    // ========== Fragment life cycle ==========
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible, a locate starts. startLocating ignores the call if
        // the view is not created yet or a locate is already running.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startLocating();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initMap must precede initViewsAndListeners, because refreshDeviceInfo draws the marker
        // and uses aMap and infoWindowAdapter. onSkinChanged then creates the battery animator.
        // The controller listener is set before the first locate starts.
        super.onViewCreated(view, savedInstanceState);
        initMap();
        initViewsAndListeners();
        registerSkinReceiver();
        onSkinChanged();
        AppManager.getInstance().getJ20Controller().setListener(this);
        // onViewCreated has already started a locate, so the onResume that follows view creation
        // skips starting another one.
        skipNextResume = true;
        startLocating();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding != null) {
            // Skipped when the view is already destroyed, because the state is saved on the
            // MapView through the binding.
            binding.mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (binding != null) {
            // The map is resumed on every resume, even when the locate below is skipped.
            binding.mapView.onResume();
        }

        // Only the first resume after view creation is skipped. Later resumes, such as returning
        // from the call or contacts screen, start a new locate if the fragment is visible.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        if (getUserVisibleHint()) {
            startLocating();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (binding != null) {
            // Mirrors onResume so the MapView pauses with the fragment.
            binding.mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching from the controller first keeps later location callbacks from reaching this
        // fragment. Nulling the binding afterwards turns any runnable already posted into a no-op
        // through runIfViewAlive.
        AppManager.getInstance().getJ20Controller().clearPendingTasks();
        AppManager.getInstance().getJ20Controller().setListener(null);

        infoWindowAdapter = null;
        aMap = null;
        locationMarker = null;
        if (binding != null) {
            binding.mapView.onPause();
            // The MapView is paused before it is destroyed, so it sees the same sequence as a
            // normal teardown.
            binding.mapView.onDestroy();
        }
        binding = null;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        // Pairs with registerSkinReceiver in onViewCreated.
        unregisterSkinReceiver();
        super.onDestroyView();
    }

    /**
     * 处理权限请求结果
     * @param requestCode 权限请求代码
     * @param permissions permissions array
     * @param grantResults 权限授予结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request asks for one permission, so only index 0 is checked. An empty result, as
        // from an interrupted request, falls through both branches and leaves
        // permissionRequestType unchanged. When a permission is denied, the rationale dialog is
        // shown if the system still allows asking again, and the settings dialog otherwise.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0
            && grantResults.length == permissions.length) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    // First time denied: show rationale and request again
                    showPermissionRationale(CAMERA_REQUEST_CODE);
                } else {
                    // User selected 'Don't ask again', guide to settings
                    showPermissionSettingsDialog(permissions[0]);
                }
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // Once the camera is granted, the microphone is requested next. If the microphone
                // is already held, the system reports it granted without a prompt, and the flow
                // goes straight on to callDevice.
                requestPermissionWithNotice(AUDIO_REQUEST_CODE);
            }
        } else if (requestCode == AUDIO_REQUEST_CODE && grantResults.length > 0
            && grantResults.length == permissions.length) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    // 首次拒绝：显示理由并再次请求
                    showPermissionRationale(AUDIO_REQUEST_CODE);
                } else {
                    // 用户选择'不再询问'，引导到设置
                    showPermissionSettingsDialog(permissions[0]);
                }
            } else {
                // Both call kinds end here. permissionRequestType still holds 1 or 2, and
                // callDevice reads it to choose between video and voice.
                callDevice();
            }
        }
    }

    // ========== 地图定位覆盖物 ==========

    private float getZoomForRadius(double accuracy) {
        // Fixes with accuracy of 500 or more zoom out by 2. For example, accuracy 800 gives zoom
        // 15, 120 gives 17, and exactly 500 gives 15.
        if (accuracy >= 500) {
            return DEFAULT_ZOOM - 2f;
        } else {
            return DEFAULT_ZOOM;
        }
    }

    /**
     * Removes the old overlays, then adds a fresh marker and circle, and returns without drawing
     * when the map is gone. The bubble opens here only when no locate is running and the text is
     * not empty. During a locate, updateInfoWindow controls the bubble.
     */
    private void showLocationMarker(LatLng latLng, double radius, String poiText) {
        if (aMap == null) {
            return;
        }
        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (locationCircle != null) {
            locationCircle.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions()
            .position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.skin1_ic_j20_map_location))
            .draggable(false);
        locationMarker = aMap.addMarker(markerOptions);
        // addMarker can return null, which is why the result is checked before the bubble text is
        // set.
        if (locationMarker != null && !locating && !TextUtils.isEmpty(poiText)) {
            infoWindowAdapter.setLocationText(poiText);
            locationMarker.showInfoWindow();
        }

        // The circle's radius is the location accuracy, so it covers the area where the device may
        // be; stroke width 0 draws it without a border.
        CircleOptions circleOptions = new CircleOptions()
            .center(latLng)
            .radius(radius)
            .fillColor(0x20FF8200)
            .strokeWidth(0);
        locationCircle = aMap.addCircle(circleOptions);
    }

    private void hideToast() {
        // The delayed hide posted by showToast can fire after the view is destroyed; this guard
        // covers that case.
        if (binding == null) {
            return;
        }
        binding.hintLayout.setVisibility(View.GONE);
    }

    // ========== 底部卡片指令 ==========
    private void requestVideoCall() {
        // 1 marks a video call. It must be set before checkCallConditions, because
        // checkCallPermissions and showPermissionExplanation read it.
        permissionRequestType = 1;
        checkCallConditions();
    }

    private void requestVoiceCall() {
        // 2 marks a voice call, which checks only the microphone.
        permissionRequestType = 2;
        checkCallConditions();
    }

    /**
     * The checks run in order and stop at the first failure with a message: network, device
     * online, the user already in a phone call, then login to the call service. When login is
     * missing, a login is requested and the network error message is shown. permissionRequestType
     * keeps its value when a check fails.
     */
    private void checkCallConditions() {
        if (!NetworkUtil.hasConnectedNetwork(getContext())) {
            DialogUtil.showMessage(getContext(), getString(R.string.error_network));
            return;
        }

        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            DialogUtil.showMessage(getContext(), getString(R.string.error_device_offline_plz_call_later_hint));
            return;
        }

        if (CallController.isInPhoneCall()) {
            DialogUtil.showMessage(getContext(), getString(R.string.during_phone_call_hint));
            return;
        }

        if (!AppManager.getInstance().getCallController().isLoggedIn()) {
            AppManager.getInstance().getCallController().requestCyvabexLogin();
            DialogUtil.showMessage(getContext(), getString(R.string.error_network));
            return;
        }

        checkCallPermissions();
    }

    /**
     * Collects the display names of the missing permissions and picks which one to request first.
     * A video call missing both lists camera and audio and targets CAMERA. A voice call missing
     * the microphone targets AUDIO. A video call missing only the microphone targets AUDIO.
     */
    private void checkCallPermissions() {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        int indeterminatePermission = -1;

        // 首先检查摄像头（如果是视频呼叫）
        if (permissionRequestType == 1 && !hasPermission(Manifest.permission.CAMERA)) {
            deniedPermissions.add(getString(R.string.permission_camera));
            indeterminatePermission = CAMERA_REQUEST_CODE;
        }

        // 然后检查麦克风（对所有呼叫类型）
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            deniedPermissions.add(getString(R.string.audio_record));
            // The target is only set when no camera target was chosen, so CAMERA stays first when
            // both are missing; the microphone then follows from onRequestPermissionsResult.
            if (indeterminatePermission < 0)
                indeterminatePermission = AUDIO_REQUEST_CODE;
        }

        if (!deniedPermissions.isEmpty()) {
            showPermissionExplanation(deniedPermissions, indeterminatePermission);
            return;
        }

        callDevice();
    }

    private void callDevice() {
        // The call kind is read before the reset on the next line clears it.
        boolean videoCall = permissionRequestType == 1;

        // 0 ends the permission flow, so later permission results or dialogs do not carry a stale
        // call kind forward.
        permissionRequestType = 0;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        // The call target is the current device id with the call controller's prefix added. An
        // empty result sends the user to the unbind message instead of starting a call.
        String widStr = AppManager.getInstance().getCallController().addWidPrefix(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        String bindNickname = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname();
        String userDisplayName = AppManager.getInstance().getDeviceController().getCurrentDevice().getDisplayName();
        if(!TextUtils.isEmpty(widStr)) {
            CallController.startCallActivity(widStr, bindNickname, userDisplayName, videoCall, true);
        }else {
            DialogUtil.showMessage(getContext(),getString(R.string.unbind_call));
        }
    }

    private void openContactActivity() {

        // The bound family id of the current device is passed to the contacts screen under
        // INTENT_KEY_FAMILY_ID.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();

        Intent intent = new Intent(getContext(), J20ContactActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", familyId);
        startActivity(intent);
    }

    private void refreshLocation() {
        // The camera moves to the cached position first, so the map reacts at once. The new locate
        // that follows is ignored if one is already running.
        moveCameraToDevice();
        startLocating();
    }

    private void shareLocation() {
        // Sharing uses the cached device location; if there is none, only a message is shown.
        Location2 location = AppManager.getInstance().getDeviceController().getDeviceState().getLocation();
        if (location == null) {
            DialogUtil.showMessage(getContext(), getString(R.string.no_location_info));
            return;
        }

        final String nickname = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname();
        final String poiId = location.getPoiId();
        final String poiName = location.getPoiName();
        final LatLng latLng = toLatLng(location);

        // 生成位置链接
        String encodeLocatioRaw;
        try {
            // The name parameter is the POI id, or the nickname when the POI id is empty,
            // URL-encoded as UTF-8. Java platforms must support UTF-8, so the raw-text fallback in
            // the catch is not expected to run.
            encodeLocatioRaw = URLEncoder.encode(TextUtils.isEmpty(poiId) ? nickname : poiId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodeLocatioRaw = TextUtils.isEmpty(poiId) ? nickname : poiId;
        }
        final String encodeLocation = encodeLocatioRaw;
        // The link takes longitude before latitude. Locale.US is used for %f, so the decimal
        // separator is always a dot.
        final String shortUrl = String.format(Locale.US, "https://uri.amap.com/marker?position=%f,%f&name=%s",
            latLng.longitude, latLng.latitude, encodeLocation);

        final FragmentActivity activity = getActivity();
        // If the fragment has been detached, nothing is shown.
        if (activity == null) {
            return;
        }

        // The description falls back to the nickname when the POI name is empty. The thumbnail is
        // a bundled drawable converted to bytes.
        BottomShareDialog.ShareParams shareParams = new BottomShareDialog.ShareParams(0, getString(R.string.share_location_title))
            .setLink(shortUrl)
            .setDescription(TextUtils.isEmpty(poiName) ? nickname : poiName)
            .setThumbnail(BitmapUtils.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.common_share_location_cover), true));

        new BottomShareDialog.ShareDialogBuilder()
            .addOption(1, activity, shareParams)
            .addOption(16, activity, shareParams)
            .build().showIfNotAdded(getChildFragmentManager());
    }

    /**
     * 更新设备信号和电量状态
     */
    private void updateDeviceStatus() {
        // The battery value packs two fields. The thousands digit is the charge type, where 0
        // means not charging, and the last three digits are the percent. For example, 45 is not
        // charging at 45 percent, 1085 is charging at 85, 2100 is full, and 1999 hides the battery
        // views. The method dereferences binding without a check, so callers must check it first.
        DeviceStateController deviceState = AppManager.getInstance().getDeviceController().getDeviceState();

        // 信号强度：离线时显示 ic_signal1
        if (deviceState.isOnline()) {
            // Online devices show the bar count from the device state as the icon suffix. Offline
            // devices always show the lowest icon.
            ViewStyles.imageBuilder(binding.signalIcon)
                .loadImage("ic_signal" + deviceState.getSignalBars());
        } else {
            ViewStyles.imageBuilder(binding.signalIcon)
                .loadImage("ic_signal1");
        }

        // 当前电池进度
        int volMode = deviceState.getBattery();
        // 电池状态：0 表示未充电
        int chargeType = (volMode / 1000) % 10;
        // 电量百分比
        int percent = volMode % 1000;

        if (0 == chargeType) {
            // 未充电
            binding.batteryIcon.setVisibility(View.VISIBLE);
            binding.batteryChargeIcon.setVisibility(View.GONE);
            binding.batteryText.setVisibility(View.VISIBLE);
            binding.batteryText.setText(String.format(Locale.CHINA, "%d%%", percent));
            if (batteryAnimator != null) {
                batteryAnimator.stop();
            }

            // The icon steps every 10 points. For example, 45 falls in the 41 to 50 band and loads
            // power6, while a value of 0 or below loads power1.
            if (volMode <= 0) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power1");
            } else if (volMode <= 10) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power2");
            } else if (volMode <= 20) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power3");
            } else if (volMode <= 30) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power4");
            } else if (volMode <= 40) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power5");
            } else if (volMode <= 50) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power6");
            } else if (volMode <= 60) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power7");
            } else if (volMode <= 70) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power8");
            } else if (volMode <= 80) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power9");
            } else if (volMode <= 90) {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power10");
            } else {
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power11");
            }
        } else {
            // When charging, 100 shows the full charge icon with the animation stopped. 999 hides
            // the icon, the charge mark and the text. Any other percent runs the charging
            // animation, and the text is capped at 100, so 1150 shows 100%.
            if (percent == 100) {
                // 充满
                binding.batteryIcon.setVisibility(View.VISIBLE);
                binding.batteryChargeIcon.setVisibility(View.VISIBLE);
                binding.batteryText.setVisibility(View.VISIBLE);
                binding.batteryText.setText(String.format(Locale.CHINA, "%d%%", percent));
                if (batteryAnimator != null) {
                    batteryAnimator.stop();
                }
                ViewStyles.imageBuilder(binding.batteryIcon).loadImage("power_charge11");
            } else if (percent == 999) {
                // 隐藏电量显示
                binding.batteryIcon.setVisibility(View.GONE);
                binding.batteryChargeIcon.setVisibility(View.GONE);
                binding.batteryText.setVisibility(View.GONE);
                if (batteryAnimator != null) {
                    batteryAnimator.stop();
                }
            } else {
                // 充电中
                binding.batteryIcon.setVisibility(View.VISIBLE);
                binding.batteryChargeIcon.setVisibility(View.VISIBLE);
                binding.batteryText.setVisibility(View.VISIBLE);
                binding.batteryText.setText(String.format(Locale.CHINA, "%d%%", Math.min(percent, 100)));
                if (batteryAnimator != null) {
                    batteryAnimator.start();
                }
            }
        }
    }

    /**
     * 显示权限说明对话框并请求对应的运行时权限
     * @param requestCode 权限请求代码
     */
    private void requestPermissionWithNotice(int requestCode) {
        // Shows the non-cancelable notice for the requested permission, building the dialog on
        // first use and retitling it afterwards. It then fires the system prompt at once, so the
        // notice sits behind the prompt. Request codes other than the two known ones do nothing.
        if (requestCode == CAMERA_REQUEST_CODE) {
            // 显示摄像头权限说明对话框，然后请求权限
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(getContext())
                    .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)))
                    .setMessageRes(R.string.permission_camera_notice)
                    .setCancelable(false)
                    .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)));
                permissionDialog.setMessageText(getString(R.string.permission_camera_notice));
                permissionDialog.show();
            }

            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        } else if (requestCode == AUDIO_REQUEST_CODE) {
            // 显示麦克风权限说明对话框，然后请求权限
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(getContext())
                    .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.mic)))
                    .setMessageRes(R.string.permission_microphone_notice)
                    .setCancelable(false)
                    .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.mic)));
                permissionDialog.setMessageText(getString(R.string.permission_microphone_notice));
                permissionDialog.show();
            }

            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
        }
    }

    /**
     * 显示权限说明对话框
     * @param permissions 缺失的权限的字符列表
     * @param targetPermissionCode 需要请求的权限代码（CAMERA 或 AUDIO）
     */
    private void showPermissionExplanation(ArrayList<String> permissions, final int targetPermissionCode) {
        // Lists the missing permission names. The message depends on the call kind: video calls
        // get the call hint, voice calls the audio call hint. The dialog cannot be cancelled, so
        // the user must confirm, which starts the request for targetPermissionCode.
        PermissionDialogNew.StringAdapter adapter = new PermissionDialogNew.StringAdapter(permissions);
        new PermissionDialogNew.Builder(getContext())
            .setTitle(R.string.permission)
            .setMessage((permissionRequestType == 1) ? R.string.call_permission_hint : R.string.audio_call_permission_hint)
            .setAdapter(adapter)
            .setPositiveButton(R.string.got_it, (dialog, which) -> onPermissionDialogConfirm(targetPermissionCode, dialog, which))
            .setCancelable(false)
            .show();
    }

    /**
     * 显示权限说明（规则说明）对话框
     */
    private void showPermissionRationale(final int targetPermissionCode) {
        // Shown after a denial when the system still allows asking again. Confirm asks for the
        // same permission again, and cancel ends the flow through resetPermissionRequest.
        new ConfirmDialog.ConfirmDialogBuilder(getContext())
            .setTitleRes(R.string.request_permission)
            .setMessageRes(R.string.call_permission_hint)
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 用户同意，请求指定权限
                    dialog.dismiss();
                    requestPermissionWithNotice(targetPermissionCode);
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetPermissionRequest();
                    dialog.dismiss();
                }
            })
            .show();
    }

    /**
     * 显示权限设置对话框
     * 在用户选择“不再询问”后显示
     */
    private void showPermissionSettingsDialog(String permission) {
        // The permission name stays empty for any permission other than camera and microphone.
        // Both buttons end the flow, so the call is not resumed when the user comes back from
        // settings.
        String permissionName = "";
        switch (permission) {
            case Manifest.permission.CAMERA:
                // 从字符串资源中获取权限名称
                permissionName = getString(R.string.permission_camera);
                break;
            case Manifest.permission.RECORD_AUDIO:
                // 从字符串资源中获取权限名称
                permissionName = getString(R.string.audio_record);
                break;
        }

        new ConfirmDialog.ConfirmDialogBuilder(getContext())
            .setTitleRes(R.string.request_permission)
            .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
            .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // 用户选择跳转设置界面手动授权
                        Intent intent = new Intent();
                        // Opens this app's details page in system settings, using a package URI
                        // built from the activity's package name. Any failure to start it is
                        // logged and then ignored.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLog.debug("start activity", "Go to application settings error");
                    }
                    resetPermissionRequest();
                    dialog.dismiss();
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetPermissionRequest();
                    dialog.dismiss();
                }
            })
            .show();
    }

    /**
     * 重置权限请求相关状态（用户取消或已处理）
     */
    private void resetPermissionRequest() {
        // Type 0 ends the flow. The notice dialog is closed, but the instance is kept for reuse.
        permissionRequestType = 0;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    // ========== 基本功能 ==========

    private void onVideoCallClick(View v) {
        requestVideoCall();
    }

    private void onVoiceCallClick(View v) {
        requestVoiceCall();
    }

    private void onAddressBookClick(View v) {
        openContactActivity();
    }

    private void onShareLocationClick(View v) {
        shareLocation();
    }

    private void onRefreshLocationClick(View v) {
        refreshLocation();
    }

    /**
     * 权限说明对话框确认回调
     * @param targetPermissionCode 目标权限代码（CAMERA 或 AUDIO）
     * @param dialog 对话框对象
     * @param which 用户选择
     */
    private void onPermissionDialogConfirm(final int targetPermissionCode, DialogInterface dialog, int which) {
        // The explanation closes before the notice dialog and the system prompt appear.
        dialog.dismiss();
        requestPermissionWithNotice(targetPermissionCode);
    }

    /**
     * 在 UI 线程上执行操作（视图存在时）
     * @param action 操作内容
     */
    private void runOnUiThreadIfAlive(Runnable action) {
        // The binding is checked twice. This first check avoids posting at all, and runIfViewAlive
        // checks again on the UI thread, because the view can be destroyed between posting and
        // running. A detached fragment has no activity, and the action is then dropped.
        if (binding == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> runIfViewAlive(action));
    }

    /**
     * 视图仍存在时执行操作
     * @param action 操作内容
     */
    private void runIfViewAlive(Runnable action) {
        if (binding == null) {
            return;
        }
        action.run();
    }

    /**
     * 更新设备信息视图
     */
    private void refreshDeviceInfo() {
        // Assumes the current device is not null. Glide loads the device's display name as the
        // avatar source, with a placeholder and a circle crop. The offline hint is shown whenever
        // the device state is offline.
        if (binding == null) {
            return;
        }
        Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
        binding.deviceNameText.setText(device.getBindNickname());
        Glide.with(binding.deviceIcon)
            .load(device.getDisplayName())
            .placeholder(R.drawable.common_ic_headimage_alphaegg)
            .circleCrop()
            .into(binding.deviceIcon);
        // 更新设备信号和电量状态
        updateDeviceStatus();
        updateLocationInfo(null);

        // 设备离线时显示离线提示
        binding.deviceOfflineHintText.setVisibility(AppManager.getInstance().getDeviceController().getDeviceState().isOnline() ? View.GONE : View.VISIBLE);
    }


    /**
     * Performs the same redraw as refreshDeviceInfo; it is called from the receiver's role-changed
     * branch.
     */
    private void refreshUserInfo() {
        if (binding == null) {
            return;
        }
        Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
        binding.deviceNameText.setText(device.getBindNickname());
        Glide.with(binding.deviceIcon)
            .load(device.getDisplayName())
            .placeholder(R.drawable.common_ic_headimage_alphaegg)
            .circleCrop()
            .into(binding.deviceIcon);
        // 更新设备信号和电量状态
        updateDeviceStatus();
        updateLocationInfo(null);

        // 设备离线时显示离线提示
        binding.deviceOfflineHintText.setVisibility(AppManager.getInstance().getDeviceController().getDeviceState().isOnline() ? View.GONE : View.VISIBLE);
    }


    /**
     * 更新位置信息视图
     */
    private void updateLocationInfo(Location2 location) {
        if (binding == null) {
            return;
        }
        // A null argument means the cached device location is used.
        final Location2 targetLocation = (location == null)
            ? AppManager.getInstance().getDeviceController().getDeviceState().getLocation()
            : location;

        // With no location at all, the text becomes dashes and the icon shows not-available. The
        // map is left untouched, so any existing marker stays.
        if (targetLocation == null) {
            binding.gpsTimeText.setText("————");
            binding.addressText.setText("————");
            ViewStyles.imageBuilder(binding.gpsIcon).loadImage("ic_j20_map_na");
            return;
        }

        // 定位方式图标：1 GPS，2 WiFi，3 基站
        switch (targetLocation.getLocType()) {
            case 1:
                ViewStyles.imageBuilder(binding.gpsIcon).loadImage("ic_j20_map_gps");
                break;
            case 2:
                ViewStyles.imageBuilder(binding.gpsIcon).loadImage("ic_j20_map_wifi");
                break;
            case 3:
                ViewStyles.imageBuilder(binding.gpsIcon).loadImage("ic_j20_map_lbs");
                break;
            default:
                ViewStyles.imageBuilder(binding.gpsIcon).loadImage("ic_j20_map_na");
                break;
        }

        binding.addressText.setText(targetLocation.getPoiName());
        binding.gpsTimeText.setText(targetLocation.getTimeText());
        // Also redraws the marker and moves the camera, so every call to this method with a
        // location re-centres the map.
        updateMapLocation(targetLocation);
    }

    /**
     * 处理定位结果
     * @param location 定位结果
     */
    private void updateLocationState(Location2 location) {
        // locating is cleared before updateLocationInfo so that showLocationMarker opens the
        // bubble with POI text. The result then sets info window state 0 and hides the locating
        // toast.
        locating = false;
        binding.deviceOfflineHintText.setVisibility(AppManager.getInstance().getDeviceController().getDeviceState().isOnline() ? View.GONE : View.VISIBLE);
        updateLocationInfo(location);
        updateInfoWindow(0);
        binding.hintLayout.setVisibility(View.GONE);
    }

    /**
     * Draws the fallback location like a normal result, but always shows the offline hint.
     */
    private void showLocation(Location2 fallbackLocation) {
        locating = false;
        updateLocationInfo(fallbackLocation);
        updateInfoWindow(0);
        binding.deviceOfflineHintText.setVisibility(View.VISIBLE);
        binding.hintLayout.setVisibility(View.GONE);
    }

    private void showOfflineState() {
        // Redraws from the cache and sets info window state 2 with the offline hint.
        locating = false;
        updateLocationInfo(null);
        updateInfoWindow(2);
        binding.deviceOfflineHintText.setVisibility(View.VISIBLE);
        binding.hintLayout.setVisibility(View.GONE);
    }

    /**
     * An error sets info window state 3. A device-offline code only shows the inline hint, while
     * any other code opens a hint dialog; that dialog needs the host activity to be a
     * BaseActivity.
     */
    private void showErrorState(int errno) {
        locating = false;
        updateLocationInfo(null);
        updateInfoWindow(3);

        if (errno == ErrorMessages.CODE_DEVICE_OFFLINE) {
            binding.deviceOfflineHintText.setVisibility(View.VISIBLE);
        } else {
            DialogUtil.showHintDialog((BaseActivity) getActivity(), errno);
        }
        binding.hintLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the other handlers, this leaves the offline hint as it is and replaces the locating
     * text with a timeout toast that hides after 3000 ms.
     */
    private void showLocationTimeout() {
        locating = false;
        updateLocationInfo(null);
        updateInfoWindow(3);
        showToast(getString(R.string.location_timeout), 3000);
    }

    /**
     * Sets info window state 3, shows the offline hint and hides the toast.
     */
    private void showLocationUnavailable() {
        locating = false;
        updateLocationInfo(null);
        updateInfoWindow(3);
        binding.deviceOfflineHintText.setVisibility(View.VISIBLE);
        binding.hintLayout.setVisibility(View.GONE);
    }

    /**
     * A delay of 0 or less leaves the toast up until something hides it. For example, the
     * persistent locating toast is hidden by the result handlers.
     */
    private void showToast(String text, long delayMillis) {
        binding.hintLayout.setVisibility(View.VISIBLE);
        binding.hintText.setText(text);
        if (delayMillis > 0) {
            binding.hintLayout.postDelayed(this::hideToast, delayMillis);
        }
    }

    /**
     * 地图视角移动到设备位置
     */
    private void moveCameraToDevice() {
        // Does nothing without a map or a cached location. The zoom follows the location's
        // accuracy.
        if (aMap == null) {
            return;
        }
        Location2 location = AppManager.getInstance().getDeviceController().getDeviceState().getLocation();
        if (location == null) {
            return;
        }
        LatLng latLng = toLatLng(location);
        float zoom = getZoomForRadius(location.getAccuracy());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Start locating device
     */
    private void startLocating() {
        // Returns early without a view, or while a locate is already running. locating is cleared
        // only by the result handlers and onDeviceIdChanged, so a controller that never calls back
        // blocks later locates until one of those runs.
        if (binding == null) {
            return;
        }
        if (locating) {
            return;
        }
        locating = true;

        // With no cached location, the text becomes dashes and a locating toast appears that stays
        // until a result arrives.
        if (AppManager.getInstance().getDeviceController().getDeviceState().getLocation() == null) {
            // 如果没有缓存值，显示未知状态并提示定位中
            // 如果已有缓存值，不显示 loading，保持已有信息可见
            binding.gpsTimeText.setText("————");
            binding.addressText.setText("————");
            showToast(getString(R.string.locating), 0);
        }

        // The offline hint is hidden while locating; each result handler decides whether to show
        // it again. State 1 switches the existing bubble to locating before the request is sent.
        binding.deviceOfflineHintText.setVisibility(View.GONE);
        updateInfoWindow(1);
        AppManager.getInstance().getJ20Controller().locateAndReport(this);
    }

    /**
     * 更新地图的定位视图
     * @param location 定位结果
     */
    private void updateMapLocation(Location2 location) {
        // Online devices label the marker with the location's POI id, offline devices with the
        // not-connected text. The camera then follows with a zoom chosen by accuracy.
        if (location == null) {
            return;
        }
        LatLng latLng = toLatLng(location);
        String markerText;
        if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            markerText = location.getPoiId();
        } else {
            markerText = getString(R.string.device_network_unconnected);
        }
        showLocationMarker(latLng, location.getAccuracy(), markerText);
        if (aMap != null) {
            float zoom = getZoomForRadius(location.getAccuracy());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * @param state 信息窗口状态（0 表示已定位，1 表示定位中）
     */
    private void updateInfoWindow(int state) {
        // Besides 0 and 1, state 2 is set by showOfflineState and state 3 by the error, timeout
        // and unavailable handlers. Only state 0 rewrites the text, from the cached POI id when
        // online or the not-connected string otherwise. The bubble is reopened after every change
        // so the adapter's new content is drawn.
        if (infoWindowAdapter == null || locationMarker == null) {
            return;
        }
        infoWindowAdapter.setState(state);
        if (state == 0) {
            // 更新 poi 文本
            DeviceStateController deviceState = AppManager.getInstance().getDeviceController().getDeviceState();
            String poiId = "";
            if (deviceState.isOnline() && deviceState.getLocation() != null){
                poiId = deviceState.getLocation().getPoiId();
            } else {
                poiId = getString(R.string.device_network_unconnected);
            }
            infoWindowAdapter.setLocationText(poiId);
        }
        locationMarker.showInfoWindow();
    }
}
