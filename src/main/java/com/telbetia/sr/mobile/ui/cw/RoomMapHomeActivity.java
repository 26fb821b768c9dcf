/*
 * Shows a home screen for a device's room map, with an entry to map management and a charge button
 * that switches between sending charge mode 2 and mode 4. On resume, routeToMapPage reads the map
 * state and URL from the device controller. It then either finishes into a guide or creation
 * screen, or calls fetchMap, which reuses a cached image or downloads one before showMap draws it.
 * refreshChargeState repaints the map icon and charge button at startup, after a download, on each
 * device-state broadcast and on skin changes. The fields deviceState, chargeState and
 * lastUpdateTime are shared by these paths, and the receiver is registered only between onResume
 * and onPause.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapHomeBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 地图主页
 */
public class RoomMapHomeActivity extends BaseActivity {
    /**
     * Display time in milliseconds given to every showTimedDialog call here, so each hint stays up
     * for three seconds.
     */
    private static final long TOAST_DURATION_MS = 3000;
    private ActivityRoomMapHomeBinding binding;
    /**
     * Cached map state: refreshChargeState updates it only when a different value is passed in,
     * and showMap and onSkinChanged test it against 4.
     */
    private int deviceState; //缓存基地该在线后的当前上报的地图状态值
    /**
     * Newest calibration state time already applied. It only moves forward, so the charge button
     * is repainted only when the device reports a larger time; starting at 0 lets the first
     * positive time through.
     */
    private long lastUpdateTime = 0;
    /**
     * Starts at -1, so a click before any state is read sends mode 2. It is set from
     * getChargingState in refreshChargeState, and to 4 or 0 after a successful command, so the
     * next click sends the other mode.
     */
    private int chargeState = -1; //当前基地的充电状态

    private void unregisterSkinReceiver() {
        // Removes the receiver from the same application-context LocalBroadcastManager used in
        // registerSkinReceiver; called from onPause so updates stop once the screen leaves the
        // foreground.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(deviceStateReceiver);
    }

    private void loadDeviceState() {
        // Must run before setupViews, which passes this same value to refreshChargeState. That
        // call therefore skips its map-icon branch on startup, and onSkinChanged picks the icon
        // from this value instead.
        deviceState = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
    }

    private void setupViews() {
        setToolbarTitleRes(R.string.home_map);
        //进入地图管理
        binding.clMapManage.setOnClickListener(view -> openMapManageActivity(view));
        //返回充电站
        binding.clBackToCharge.setOnClickListener(view -> onChargeClicked(view));
        //充电状态显示
        refreshChargeState(deviceState);
    }

    /**
     * Only needs the clicked view's context to launch RoomMapManageActivity, and does no state
     * check, so the entry opens even while the map icon has its unavailable look.
     */
    private static void openMapManageActivity(View view) {
        Intent intent = new Intent(view.getContext(), RoomMapManageActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Checks run in order, and the first failing one shows a hint and stops: offline, radar error,
     * USB charging, already in the station. Only when all pass is a charge command sent, choosing
     * the mode from chargeState.
     */
    private void onChargeClicked(View view) {
        //1: 显示是否离线 > 离线则return
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            DialogUtil.showTimedDialog(view.getContext(), getString(R.string.robot_offline), TOAST_DURATION_MS);
            //状态重置
            ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_charge");
            binding.tvBackToCharge.setText(R.string.auto_charge);
            binding.tvChargeTip.setVisibility(View.INVISIBLE);
            return;
        }
        //2:判断雷达是否异常
        if (AppManager.getInstance().getDeviceController().getDeviceState().getRadarState() !=0){
            DialogUtil.showTimedDialog(view.getContext(), getString(R.string.radar_state_error_hint), TOAST_DURATION_MS);
            return;
        }
        //3:判断是否再usb充电
        int statusCode = AppManager.getInstance().getDeviceController().getDeviceState().getStatusCode();
        // The thousands digit of the status code is the state and the last three digits the
        // working state. For example, 3125 gives state 3 and working state 125, while 1999 gives
        // state 1 with working state 999, which is not treated as USB charging.
        int state = statusCode / 1000 % 10;
        int workingState = statusCode % 1000;
        if (state == 1 && workingState != 999){
            DialogUtil.showTimedDialog(view.getContext(), getString(R.string.device_in_usb_charging_hint), TOAST_DURATION_MS);
            return;
        }
        //4: 判断是否在充电站
        if (state == 3) {
            // State 3 sets the in-station look and shows a hint instead of sending a command.
            ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_charge_rest");
            binding.tvBackToCharge.setText(R.string.in_charge_station);
            binding.tvChargeTip.setVisibility(View.INVISIBLE);
            DialogUtil.showTimedDialog(view.getContext(), getString(R.string.in_charge_station_hint), TOAST_DURATION_MS);
            return;
        }
        //5: 下发指令
        sendChargeCommand(chargeState == 4 ? 4 : 2);
    }

    /**
     * Compares the given map state with the cached deviceState to repaint the map icon. The charge
     * section is then drawn from the live device state: offline and in-station take priority, and
     * the charging state is read only after the calibration time has advanced.
     */
    private void refreshChargeState(int mapState) {
        //1: 判断地图状态
        if (deviceState != mapState) {
            deviceState = mapState;
            if (deviceState == 4) {
                //显示地图
                ViewStyles.imageBuilder(binding.ivMapManage).setBackgroundByName("ic_house_map_manage");
                setToolbarTitleRes(R.string.home_map);
            } else {
                ViewStyles.imageBuilder(binding.ivMapManage).setBackgroundByName("ic_house_map_manage_unavailable");
            }
        }
        //2: 判断是否在线
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            //状态重置
            ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_charge");
            binding.tvBackToCharge.setText(R.string.auto_charge);
            binding.tvChargeTip.setVisibility(View.INVISIBLE);
            return;
        }
        //3: 判断是否在充电站
        int statusCode = AppManager.getInstance().getDeviceController().getDeviceState().getStatusCode();
        int state = statusCode / 1000 % 10;
        if (state == 3) {
            binding.tvChargeTip.setVisibility(View.INVISIBLE);
            ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_charge_rest");
            binding.tvBackToCharge.setText(R.string.in_charge_station);
            return;
        }
        //4: UI显示充电状态
        long stateTime = AppManager.getInstance().getDeviceController().getDeviceState().getCalibrationStateTime();
        // Because of this timestamp guard, a repeated broadcast with the same calibration time
        // leaves the button as it is, including a look set by sendChargeCommand.
        if (lastUpdateTime < stateTime) {
            lastUpdateTime = stateTime;
            //5: 判断是否ide,用来显示充电状态
            if ((chargeState = AppManager.getInstance().getDeviceController().getDeviceState().getChargingState()) == 4) {
                //进入待命态
                ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_stop_charge");
                binding.tvBackToCharge.setText(R.string.stop_charge);
                binding.tvChargeTip.setVisibility(View.VISIBLE);
            } else {
                ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_charge");
                binding.tvBackToCharge.setText(R.string.auto_charge);
                binding.tvChargeTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Handles only BROADCAST_ACTION_DEVICE_STATE, and does nothing while no user is logged in. It
     * re-routes first, so a map state change can close this screen, then warns on a radar error
     * and refreshes the charge section.
     */
    private final BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            // The null check keeps equals from throwing on an intent that carries no action.
            if (intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals("BROADCAST_ACTION_DEVICE_STATE")) {
                    //如果是机器人状态改变，那么需要地图页根据地图状态来覆盖之前请求的地图人机号
                    routeToMapPage();
                    if (AppManager.getInstance().getDeviceController().getDeviceState().getRadarState() !=0){
                        DialogUtil.showTimedDialog(RoomMapHomeActivity.this, getString(R.string.radar_state_error_hint), TOAST_DURATION_MS);
                    }
                    refreshChargeState(AppManager.getInstance().getDeviceController().getMapInfo().getMapState());
                }
            }
        }
    };


    /**
     * 本地地图显示
     */
    private void showMap(String path) {
        // Draws the map only when the cached state is 4. Otherwise it re-checks the live map state
        // with the same routing as routeToMapPage; a live state of 4 with a stale cache draws
        // nothing.
        if (deviceState == 4) {
            //显示正常的地图
            RoomMapUtil.RoomMapInfo roomMap = RoomMapUtil.getRoomMap(path, true);
            binding.rmivMap.setMapData(roomMap, 0);
        } else {
            int mapState = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
            if (mapState == 1 || !RoomMapUtil.isHttpUrl(AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl())) {
                //引导页
                startActivity(new Intent(this, RoomMapGuideActivity.class));
                finish();
            } else {
                if (mapState == 4) {
                    //显示正常的地图
                } else {
                    startActivity(new Intent(this, RoomMapCreationActivity.class));
                    finish();
                }
            }
        }
    }

    /**
     * Routes from the live map state. State 1, or a map URL that RoomMapUtil does not accept as
     * HTTP, goes to the guide; any other state except 4 goes to map creation, and both finish this
     * screen. Only state 4 goes on to fetch the map.
     */
    private void routeToMapPage() {
        //1: 根据地图状态决定跳转的页面
        int mapState = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        if (mapState == 1 || !RoomMapUtil.isHttpUrl(AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl())) {
            //引导页
            startActivity(new Intent(this, RoomMapGuideActivity.class));
            finish();
            return;
        } else {
            if (mapState == 4) {
                //显示地图
            } else {
                startActivity(new Intent(this, RoomMapCreationActivity.class));
                finish();
                return;
            }
        }
        // After routing away the map is not fetched; an empty path ends here.
        String path = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        if (TextUtils.isEmpty(path)) return;
        //地图加载
        fetchMap(path, mapState);
    }

    /**
     * 获取地图
     *
     * @param path     地图远端路径
     * @param mapState 地图状态
     */
    private void fetchMap(String path, int mapState) {
        // The cache path comes from the last path segment of the remote URL, so a URL ending in
        // /maps/a.png looks up a.png through getMapPicPath. With no slash the whole string is
        // used, since lastIndexOf returns -1 and substring starts at 0.
        String url = RoomMapUtil.getMapPicPath(path.substring(path.lastIndexOf("/") + 1));
        // A cached file is drawn at once, without the refreshChargeState call that follows a
        // download.
        if (FileUtils.fileExists(url)) {
            showMap(url);
            return;
        }
        BaseApiRequest task = new BaseApiRequest();
        task.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Loading is shown while the request is in the Getting state. Once it is finished,
                // a retryCount of 0 counts as success and any other value is passed to
                // showHintDialog.
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        //地图展示
                        String localMapPath = (String) task.extras.get("RESP_MAP_KEY_STRING");
                        showMap(localMapPath);
                        //状态显示
                        refreshChargeState(mapState);
                    } else {
                        DialogUtil.showHintDialog(RoomMapHomeActivity.this, task.retryCount);
                    }
                }
            }
        });
        // The last argument is true only for map state 4, which routeToMapPage has already
        // required before calling fetchMap.
        AppManager.getInstance().getPhotoController().requestDownloadMap(task, path, mapState == 4);
    }


    /**
     * 地图列表请求
     */
    private void queryMapList() {
        // Sends a device-state request with an empty file list; the callback only handles the
        // loading indicator and the failure hint.
        BaseApiRequest task = new BaseApiRequest();
        task.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount != 0) {
                        DialogUtil.showHintDialog(RoomMapHomeActivity.this, task.retryCount);
                    }
                }
            }
        });
        ArrayList<String> fileList = new ArrayList<>();
        AppManager.getInstance().getDeviceController().requestDeviceState(task, fileList);
    }

    /**
     * 发送充电指令
     *
     * @param mode 指令模式
     */
    private void sendChargeCommand(int mode) {
        // On success the online flag is checked again after the request. Mode 2 then switches to
        // the stop-charge look with chargeState 4, and any other mode returns to the auto-charge
        // look with chargeState 0.
        BaseApiRequest task = new BaseApiRequest();
        task.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (task.isFinished()) {
                    hideLoading();
                    if (task.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            DialogUtil.showTextDialog(RoomMapHomeActivity.this,
                                    task.retryCount,
                                    getString(R.string.device_wifi_unconnected_hint));
                            return;
                        }
                        if (mode == 2) {
                            ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_stop_charge");
                            binding.tvBackToCharge.setText(R.string.stop_charge);
                            binding.tvChargeTip.setVisibility(View.VISIBLE);
                            chargeState = 4;
                        } else {
                            ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_charge");
                            binding.tvBackToCharge.setText(R.string.auto_charge);
                            binding.tvChargeTip.setVisibility(View.INVISIBLE);
                            chargeState = 0;
                        }
                    } else {
                        DialogUtil.showHintDialog(RoomMapHomeActivity.this, task.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestChargeCommand(task, mode);
    }

    private void registerSkinReceiver() {
        // Listens for the same action string the receiver compares against; registered from
        // onResume to pair with the unregister in onPause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .registerReceiver(deviceStateReceiver, intentFilter);
    }

    //----------------override------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupViews and onSkinChanged touch its views.
        binding = ActivityRoomMapHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //基地当前的状态
        loadDeviceState();
        //视图
        setupViews();
        //应用皮肤样式
        onSkinChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterSkinReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示正常的地图
        routeToMapPage();
        //状态更新显示
        refreshChargeState(AppManager.getInstance().getDeviceController().getMapInfo().getMapState());
        // Registered after routing and the refresh, so broadcasts are handled only once the screen
        // has synced with the current state.
        registerSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The icon follows the cached map state, matching the branch in refreshChargeState.
        ViewStyles.imageBuilder(binding.ivMapManage).setBackgroundByName(
                deviceState == 4 ? "ic_house_map_manage" : "ic_house_map_manage_unavailable");
        // The charge button is reset to the auto-charge look and rmivMap is cleared. The trailing
        // refreshChargeState restores the in-station look only while online, and the stop-charge
        // look only when a newer calibration time has arrived.
        ViewStyles.imageBuilder(binding.ivBackToCharge).setBackgroundByName("ic_house_map_charge");
        ViewStyles.textBuilder(binding.tvMapManage).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvBackToCharge).setTextColorByName("text_color_3");
        ViewStyles.viewGroupBuilder(binding.clBottom).setBorderBackground(-1, R.dimen.size_50, true, true, false, false, R.dimen.size_1, -1);
        ViewStyles.textBuilder(binding.tvChargeTip).setTextColorByName("text_color_3");
        binding.rmivMap.reset();
        refreshChargeState(deviceState);
    }
}
