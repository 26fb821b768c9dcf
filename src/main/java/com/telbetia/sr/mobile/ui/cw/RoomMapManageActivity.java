/*
 * Shows the device's room map with a grid of edit tools and a top-bar menu to back up, restore or
 * delete that map on the device. The map picture comes from a local file named after the last path
 * segment of the device's map URL, or from a download when that file is absent; this runs on
 * resume and on each device-state broadcast received while resumed. Backup and restore are chains
 * of BaseApiRequest calls whose PendingTask callbacks start the next step, and both end in a
 * PollTask loop that re-queries device state once a second up to MAX_POLL_COUNT times. The
 * pendingAction field tells the shared queryRestoreStatus callback which step to continue, so each
 * flow sets it before querying or polling.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.controller.device.SyncItem;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapManageBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RestoreMapDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.AnchorListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.lang.reflect.Type;
import java.util.ArrayList;

import json2.GsonHelper;

/**
 * Expects the device map to be in mode 4; finding any other mode on resume, on a broadcast or
 * before a backup closes the room map screens.
 */
public class RoomMapManageActivity extends BaseActivity {

    /**
     * Number of timed state queries in a backup or restore poll; with the one-second delay in
     * PollTask, the final verdict comes about five seconds after polling starts, unless an earlier
     * query already shows success.
     */
    private static final int MAX_POLL_COUNT = 5;

    private ActivityRoomMapManageBinding binding;

    /**
     * Built with no Looper argument, so it posts PollTask to the looper of the thread that creates
     * the activity.
     */
    private final Handler handler = new Handler();
    private final RoomMapManageActivity.PollTask pollTask = new RoomMapManageActivity.PollTask();
    /**
     * Counts PollTask queries sent since the last startPolling; onBackupFinished and
     * onRestoreFinished compare it with MAX_POLL_COUNT to choose between waiting and giving a
     * final verdict.
     */
    private int pollCount;
    /**
     * Read by the queryRestoreStatus callback and by PollTask; it is only ever assigned, never
     * reset, so each flow must set it before its first query.
     */
    private int pendingAction; // 1: backup; 2: restore dialog; 3: restore

    private MapMenuAdapter menuAdapter;
    /**
     * The list order defines the position passed to openMenuItem, whose index chain assumes
     * exactly this order.
     */
    private ArrayList<RoomMapUtil.NameAliasPair> menuItems;

    private AnchorListDialog menuDialog;
    private ConfirmDialog deleteDialog;
    private ConfirmDialog backupDialog;
    private RestoreMapDialog restoreMapDialog;

    /**
     * Registered in onResume and removed in onPause, so broadcasts only refresh the map while the
     * screen is in the foreground.
     */
    private final BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored when no user is logged in, so no map sync runs then.
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_DEVICE_STATE": {
                    // Reloads the map first; if the map mode is no longer 4, this finishes the
                    // room map screens instead.
                    syncMapFromDevice();

                    // Any non-zero error code in the map info shows a hint that closes itself
                    // after 3000 ms, once per broadcast.
                    if (AppManager.getInstance().getDeviceController().getMapInfo().getErrorCode() != 0) {
                        DialogUtil.showTimedDialog(RoomMapManageActivity.this,
                                getString(R.string.radar_state_error_hint),
                                3000L);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRoomMapManageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Menu items must exist before initView hands the list to the adapter.
        initMenuItems();
        initView();
        // Called here so the bottom panel border and the map view are styled at creation, not only
        // on later calls.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Only a dialog that is still showing is dismissed and cleared here.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if (backupDialog != null && backupDialog.isShowing()) {
            backupDialog.dismiss();
            backupDialog = null;
        }
        // RestoreMapDialog is shown through the fragment manager, so only the reference is dropped
        // here.
        if (restoreMapDialog != null) {
            restoreMapDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A paused screen receives no device broadcasts and sends no further timed queries;
        // polling is not restarted in onResume, so a backup or restore poll interrupted by a pause
        // gives no verdict.
        unregisterSkinReceiver();
        stopPolling();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs right away on resume, because broadcasts sent while paused did not reach the
        // unregistered receiver.
        syncMapFromDevice();
        registerSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.viewGroupBuilder(binding.clBottom)
                .setBorderBackground(Color.WHITE, R.dimen.size_50, true, true, false, false, R.dimen.size_1, -1);
        binding.rmivMap.refreshViews();
    }

    /**
     * Each pair holds a display string and a drawable alias; the six items fill two rows of the
     * three-column grid.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_menu_set_restricted_zone), "ic_house_map_manage_wall"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_menu_region_type), "ic_house_map_manage_type"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_menu_spilt_region), "ic_house_map_manage_separate"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_menu_combine_region), "ic_house_map_manage_merge"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_menu_marked_position), "ic_house_map_manage_mark"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.entrance_door), "ic_house_map_manage_door"));
    }

    private void initView() {
        setToolbarTitleRes(R.string.map_manage);
        setRightIconAction(this::onTopbarClicked, "ic_topbar_map_manage");
        binding.rvMenu.setLayoutManager(new GridLayoutManager(this, 3));
        menuAdapter = new MapMenuAdapter(menuItems, 0);
        // A static method reference is enough because the handler only needs the clicked view's
        // context to start the editor.
        menuAdapter.setListener(RoomMapManageActivity::openMenuItem);
        binding.rvMenu.setAdapter(menuAdapter);
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setSpacingRes(R.dimen.size_24)
                .setColor(Color.TRANSPARENT)
                .build();
        binding.rvMenu.addItemDecoration(decoration);
    }

    private void onTopbarClicked(View view) {
        showActionMenu();
    }

    /**
     * Maps a grid position to an editor activity: positions 0 to 4 follow the initMenuItems order,
     * and any other position, including 5, opens the entrance door editor. Adding or reordering
     * menu items needs a matching change here.
     */
    private static void openMenuItem(View view, int position) {
        Intent intent;
        if (position == 0) {
            intent = new Intent(view.getContext(), RoomMapEditVirtualWallActivity.class);
        } else if (position == 1) {
            intent = new Intent(view.getContext(), RoomMapEditRegionTypeActivity.class);
        } else if (position == 2) {
            intent = new Intent(view.getContext(), RoomMapEditSpiltRegionActivity.class);
        } else if (position == 3) {
            intent = new Intent(view.getContext(), RoomMapEditCombineRegionActivity.class);
        } else if (position == 4) {
            intent = new Intent(view.getContext(), RoomMapEditMarkedPositionActivity.class);
        } else {
            intent = new Intent(view.getContext(), RoomMapEditEntranceDoorActivity.class);
        }
        view.getContext().startActivity(intent);
    }

    /**
     * First item of the top-bar menu; it closes the menu before showing the backup confirmation,
     * which checks the map state itself.
     */
    private void onBackupConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        // 提示备份
        showBackupDialog();
    }

    /**
     * Restore begins with a state query whose callback, seeing pendingAction 2, runs restoreMap; a
     * map that is not set shows the offline hint instead.
     */
    private void onRestoreConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        if (!AppManager.getInstance().getDeviceController().getMapInfo().isMapSet()) {
            showOfflineHint();
            return;
        }
        // 检查并开始恢复
        pendingAction = 2;
        queryRestoreStatus();
    }

    private void onDeleteConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        // 提示删除
        showDeleteDialog();
    }

    /**
     * Starts the backup chain: a state query, then map setup, then polling with pendingAction 1.
     */
    private void onBackupNowClick(DialogInterface dialog, int which) {
        queryMapBackupState(true);
        dialog.dismiss();
    }

    /**
     * Negative button of the backup dialog only dismisses it, so no request is sent.
     */
    private static void dismissDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs only from the delete confirmation's positive button.
     */
    private void onDeleteNowClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 请求删除地图
        deleteMapOnDevice();
    }

    private static void dismissDeleteCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissOfflineHint(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * getRoomMap receives either a local picture path or the key returned by a map download, and
     * the result replaces what the map view shows.
     */
    private void showRestoredMap(String mapKey) {
        RoomMapUtil.RoomMapInfo mapData = RoomMapUtil.getRoomMap(mapKey, true);
        binding.rmivMap.setMapData(mapData, 0);
    }

    /**
     * Last request of the backup chain; only a zero result from setupMap starts polling, and any
     * other value goes to the hint dialog.
     */
    private void requestMapSetup() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // retryCount carries the request result in every callback here: zero means
                    // success, and any other value is passed to showHintDialog.
                    int result = apiRequest.retryCount;
                    if (result == 0) {
                        pendingAction = 1;
                        startPolling();
                    } else {
                        DialogUtil.showHintDialog(RoomMapManageActivity.this, result);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setupMap(apiRequest);
    }

    /**
     * Refreshes the shown map from the device map info. The picture file name is the URL text
     * after the last slash: a URL ending in x/y/room1.png gives room1.png, and a URL with no slash
     * gives the whole URL.
     */
    private void syncMapFromDevice() {
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapMode() != 4) {
            // 地图模式不是 4 时退出地图相关页面
            ActivityStack.finishRoomMapActivities();
            return;
        }
        String mapUrl = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        String mapPicFileName = mapUrl.substring(mapUrl.lastIndexOf("/") + 1);
        String mapPicPath = RoomMapUtil.getMapPicPath(mapPicFileName);
        // A cached picture is shown directly; otherwise it is downloaded and the returned key is
        // shown.
        if (FileUtils.fileExists(mapPicPath)) {
            showRestoredMap(mapPicPath);
        } else {
            BaseApiRequest apiRequest = new BaseApiRequest();
            apiRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (apiRequest.isFinished()) {
                        hideLoading();
                        int result = apiRequest.retryCount;
                        if (result == 0) {
                            String resString = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                            showRestoredMap(resString);
                        } else {
                            DialogUtil.showHintDialog(RoomMapManageActivity.this, result);
                        }
                    }
                }
            });
            AppManager.getInstance().getPhotoController().requestDownloadMap(apiRequest, mapUrl, true);
        }
    }

    /**
     * Sends a device state request with an empty key list. On success, needSet true continues the
     * backup through requestMapSetup, while false, used after startRestoreOnDevice, sets
     * pendingAction 3 and starts restore polling.
     */
    private void queryMapBackupState(boolean needSet) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    int result = apiRequest.retryCount;
                    if (result == 0) {
                        if (needSet) {
                            requestMapSetup();
                        } else {
                            pendingAction = 3;
                            startPolling();
                        }
                    } else {
                        DialogUtil.showHintDialog(RoomMapManageActivity.this, result);
                    }
                }
            }
        });
        ArrayList<String> keys = new ArrayList<>();
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, keys);
    }

    /**
     * Shared by the pre-restore check and both poll loops. The callback branches on pendingAction
     * as it is when the response arrives, not when the request was sent, and on success does
     * nothing for values other than 1, 2 and 3.
     */
    private void queryRestoreStatus() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    int result = apiRequest.retryCount;
                    if (result == 0) {
                        if (pendingAction == 1) {
                            onBackupFinished();
                        } else if (pendingAction == 2) {
                            restoreMap();
                        } else if (pendingAction == 3) {
                            onRestoreFinished();
                        }
                    } else {
                        DialogUtil.showHintDialog(RoomMapManageActivity.this, result);
                    }
                }
            }
        });
        ArrayList<String> keys = new ArrayList<>();
        keys.add("8021");
        keys.add("8022");
        // Restore polling asks for one more key than backup polling or the pre-restore check.
        if (pendingAction == 3) {
            keys.add("8023");
        }
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, keys);
    }

    /**
     * On success the cached room map data is cleared and the room map screens are finished.
     */
    private void deleteMapOnDevice() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    int result = apiRequest.retryCount;
                    if (result == 0) {
                        RoomMapUtil.clearCache();
                        ActivityStack.finishRoomMapActivities();
                    } else {
                        DialogUtil.showHintDialog(RoomMapManageActivity.this, result);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().deleteMap(apiRequest);
    }

    /**
     * Called from the restore dialog's negative listener; once the device accepts the restore, a
     * state query with needSet false starts restore polling.
     */
    private void startRestoreOnDevice() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    int result = apiRequest.retryCount;
                    if (result == 0) {
                        queryMapBackupState(false);
                    } else {
                        DialogUtil.showHintDialog(RoomMapManageActivity.this, result);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().startRestore(apiRequest);
    }

    /**
     * Builds the anchored menu once and reuses it afterwards; item order is backup, restore,
     * delete.
     */
    private void showActionMenu() {
        if (menuDialog == null) {
            AnchorListDialog.StringAdapter.TextItem backupItem = new AnchorListDialog.StringAdapter.TextItem(
                    getString(R.string.backup_map), this::onBackupConfirmed);
            AnchorListDialog.StringAdapter.TextItem restoreItem = new AnchorListDialog.StringAdapter.TextItem(
                    getString(R.string.restore_map), this::onRestoreConfirmed);
            AnchorListDialog.StringAdapter.TextItem deleteItem = new AnchorListDialog.StringAdapter.TextItem(
                    getString(R.string.delete_map), this::onDeleteConfirmed);
            ArrayList<AnchorListDialog.StringAdapter.TextItem> actions = new ArrayList<>();
            actions.add(backupItem);
            actions.add(restoreItem);
            actions.add(deleteItem);
            menuDialog = new AnchorListDialog.Builder(this)
                    .setTextItems(actions)
                    .setAnchorView(rightSquareIcon)
                    .setAnchorOffsetRes(R.dimen.size_11, R.dimen.size_5)
                    .show();
        } else {
            menuDialog.show();
        }
    }

    /**
     * These checks run each time the dialog is requested, not only when it is built: an unset map
     * shows the offline hint, and a mode other than 4 closes the map screens.
     */
    private void showBackupDialog() {
        if (!AppManager.getInstance().getDeviceController().getMapInfo().isMapSet()) {
            showOfflineHint();
            return;
        }
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapMode() != 4) {
            // 地图模式不是 4 时退出地图相关页面
            ActivityStack.finishRoomMapActivities();
            return;
        }
        if (backupDialog == null) {
            backupDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.will_backup_current_map)
                    .setMessageRes(R.string.backup_map_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.backup_now, this::onBackupNowClick)
                    .setNegativeButton(R.string.cancel, RoomMapManageActivity::dismissDialogCancel)
                    .create();
        }
        backupDialog.show();
    }

    /**
     * Backup counts as done when current and backup map keys are both non-empty and equal. Below
     * MAX_POLL_COUNT a mismatch just waits for the next poll; at the limit the result is reported
     * either way and polling stops. For example, equal keys at pollCount 2 report success early,
     * while keys still unequal at pollCount 5 report failure.
     */
    private void onBackupFinished() {
        final String currentMapKey = AppManager.getInstance().getDeviceController().getMapInfo().getMapKeyCurrent();
        final String backupMapKey = AppManager.getInstance().getDeviceController().getMapInfo().getMapKeyBackup();

        if (pollCount < MAX_POLL_COUNT) {
            if (!TextUtils.isEmpty(currentMapKey) && !TextUtils.isEmpty(backupMapKey)
                    && TextUtils.equals(currentMapKey, backupMapKey)) {
                // 备份成功
                DialogUtil.showMessage(this, getString(R.string.backup_map_success_hint));
                stopPolling();
            }
        } else {
            if (!TextUtils.isEmpty(currentMapKey) && !TextUtils.isEmpty(backupMapKey)
                    && TextUtils.equals(currentMapKey, backupMapKey)) {
                // 备份成功
                DialogUtil.showMessage(this, getString(R.string.backup_map_success_hint));
            } else {
                // 备份失败
                DialogUtil.showMessage(this, getString(R.string.backup_map_failed_hint));
            }
            stopPolling();
        }
    }

    /**
     * Removes the device-state receiver that registerSkinReceiver adds.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(deviceStateReceiver);
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.delete_map)
                    .setMessageRes(R.string.delete_map_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.delete, this::onDeleteNowClick)
                    .setNegativeButton(R.string.cancel, RoomMapManageActivity::dismissDeleteCancel)
                    .create();
        }
        deleteDialog.show();
    }

    /**
     * Built fresh each time and not kept in a field, so onDestroy does not dismiss it.
     */
    private void showOfflineHint() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.device_offline_can_not_monitor)
                .setGravity(Gravity.CENTER)
                .setPositiveButton(R.string.got_it, RoomMapManageActivity::dismissOfflineHint)
                .show();
    }

    /**
     * Saves the parsed map with restoreRoomMap and ends the loading started in restoreMap before
     * showing the preview. The negative listener starts the restore on the device; the positive
     * one runs doNothing.
     */
    private void showRestoreDialog(RoomMapUtil.RoomMapInfo mapData) {
        RoomMapUtil.restoreRoomMap(mapData);
        hideLoading();
        restoreMapDialog = new RestoreMapDialog.Builder()
                .setPositiveListener(RoomMapManageActivity::doNothing)
                .setNegativeListener(this::startRestoreOnDevice)
                .setRoomMap(mapData)
                .build();
        restoreMapDialog.showIfAbsent(getSupportFragmentManager());
    }

    private static void doNothing() {
        // do nothing
    }

    /**
     * Reached from queryRestoreStatus with pendingAction 2. It requires a set map and current and
     * backup keys that are non-empty and equal, each failure showing its own message, then
     * rebuilds a RoomMapInfo from the device's sync items.
     */
    private void restoreMap() {
        if (!AppManager.getInstance().getDeviceController().getMapInfo().isMapSet()) {
            showOfflineHint();
            return;
        }
        String currentMapKey = AppManager.getInstance().getDeviceController().getMapInfo().getMapKeyCurrent();
        String backupMapKey = AppManager.getInstance().getDeviceController().getMapInfo().getMapKeyBackup();
        if (TextUtils.isEmpty(currentMapKey)) {
            // 恢复地图失败：当前地图标识为空
            DialogUtil.showMessage(this, getString(R.string.restore_map_failed_tips_1));
            return;
        }
        if (TextUtils.isEmpty(backupMapKey)) {
            // 恢复地图失败：备份地图标识为空
            DialogUtil.showMessage(this, getString(R.string.restore_map_failed_tips_2));
            return;
        }
        if (!TextUtils.equals(currentMapKey, backupMapKey)) {
            // 恢复地图失败：当前地图与备份地图不一致
            DialogUtil.showMessage(this, getString(R.string.restore_map_failed_tips_3));
            return;
        }
        // A null or empty list reuses the first failure message.
        ArrayList<SyncItem> syncItems = AppManager.getInstance().getDeviceController().getMapInfo().getMapDataList();
        if (syncItems == null || syncItems.size() == 0) {
            // 恢复地图失败：没有同步数据
            DialogUtil.showMessage(this, getString(R.string.restore_map_failed_tips_1));
            return;
        }
        // Loading stays up until showRestoreDialog or a failure path hides it; the download
        // callback below does not show it again.
        showLoading();
        // List fields start empty and single objects start null, so a key missing from the sync
        // data leaves that part of the map empty or null.
        ArrayList<DeviceCalibration.Zone> zones = new ArrayList<>();
        DeviceCalibration.Point2f center = null;
        ArrayList<DeviceCalibration.Marker2> marker2s = new ArrayList<>();
        ArrayList<DeviceCalibration.Line> lines = new ArrayList<>();
        String mapPicPath = null;
        String url = null;
        ArrayList<DeviceCalibration.Quad> polygons = new ArrayList<>();
        DeviceCalibration.AnglePoint renderer = null;
        DeviceCalibration.DevicePosition devicePosition = null;
        Gson gson = new GsonHelper().create();
        // Each item's key selects the target type, and items with unknown keys are skipped.
        for (SyncItem item : syncItems) {
            try {
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                // This item must report state 4 with a non-empty URL; anything else aborts the
                // restore at once, whatever other items have parsed.
                if (TextUtils.equals(item.getKey(), "8000")) {
                    DeviceCalibration.MapInfo mapInfo = gson.fromJson(
                            gson.toJsonTree(item.getValue()).getAsJsonObject(),
                            DeviceCalibration.MapInfo.class);
                    if (mapInfo.getState() == 4
                            && !TextUtils.isEmpty(mapInfo.getUrl())) {
                        url = mapInfo.getUrl();
                        // Same naming rule as syncMapFromDevice: the text after the last slash
                        // selects the cached picture file.
                        String picPath = url.substring(url.lastIndexOf("/") + 1);
                        mapPicPath = RoomMapUtil.getMapPicPath(picPath);
                    } else {
                        // 恢复地图失败：地图信息不完整
                        hideLoading();
                        DialogUtil.showMessage(this, getString(R.string.restore_map_failed_tips_1));
                        return;
                    }
                } else if (TextUtils.equals(item.getKey(), "8001")) {
                    Type type = new TypeToken<ArrayList<DeviceCalibration.Zone>>() {
                    }.getType();
                    zones = gson.fromJson(
                            gson.toJsonTree(item.getValue()).getAsJsonArray(),
                            type);
                } else if (TextUtils.equals(item.getKey(), "8002")) {
                    // Only the nested position object of this item is read, as for the 8009 item
                    // below.
                    center = gson.fromJson(
                            gson.toJsonTree(item.getValue()).getAsJsonObject().get("position").getAsJsonObject(),
                            DeviceCalibration.Point2f.class);
                } else if (TextUtils.equals(item.getKey(), "8003")) {
                    Type type = new TypeToken<ArrayList<DeviceCalibration.Line>>() {
                    }.getType();
                    lines = gson.fromJson(
                            gson.toJsonTree(item.getValue()).getAsJsonArray(),
                            type);
                } else if (TextUtils.equals(item.getKey(), "8004")) {
                    Type type = new TypeToken<ArrayList<DeviceCalibration.Quad>>() {
                    }.getType();
                    polygons = gson.fromJson(
                            gson.toJsonTree(item.getValue()).getAsJsonArray(),
                            type);
                } else if (TextUtils.equals(item.getKey(), "8005")) {
                    Type type = new TypeToken<ArrayList<DeviceCalibration.Marker2>>() {
                    }.getType();
                    marker2s = gson.fromJson(
                            gson.toJsonTree(item.getValue()).getAsJsonArray(),
                            type);
                } else if (TextUtils.equals(item.getKey(), "8009")) {
                    renderer = gson.fromJson(
                            gson.toJsonTree(item.getValue()).getAsJsonObject().get("position").getAsJsonObject(),
                            DeviceCalibration.AnglePoint.class);
                } else if (TextUtils.equals(item.getKey(), "8019")) {
                    devicePosition = gson.fromJson(
                            gson.toJsonTree(item.getValue()).getAsJsonObject(),
                            DeviceCalibration.DevicePosition.class);
                }
            } catch (Exception e) {
                // 解析出错时停止解析，使用已解析的数据
                break;
            }
        }
        // Catches sync data with no 8000 item, or a parse failure that stopped the loop before
        // that item was read.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mapPicPath)) {
            // 恢复地图失败：地图信息不完整
            hideLoading();
            DialogUtil.showMessage(this, getString(R.string.restore_map_failed_tips_1));
            return;
        }
        // Parsed parts are copied one to one; a null center, renderer or device position is passed
        // through as it is.
        final RoomMapUtil.RoomMapInfo mapData = new RoomMapUtil.RoomMapInfo();
        mapData.setRegions(zones);
        mapData.setRoomLabels(marker2s);
        mapData.setDevices(lines);
        mapData.setPolygons(polygons);
        mapData.setCenter(center);
        mapData.setRenderer(renderer);
        mapData.setCurrentDevice(devicePosition);

        // A cached picture skips the download; otherwise the key returned by the download becomes
        // the map path.
        if (FileUtils.fileExists(mapPicPath)) {
            mapData.setPath(mapPicPath);
            showRestoreDialog(mapData);
        } else {
            BaseApiRequest apiRequest = new BaseApiRequest();
            apiRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // Only the finished response matters here, because loading is already showing.
                    if (apiRequest.state != OurRequest.ResRequestState.Getting && apiRequest.isFinished()) {
                        int result = apiRequest.retryCount;
                        if (result == 0) {
                            String resString = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                            mapData.setPath(resString);
                            showRestoreDialog(mapData);
                        } else {
                            // Only the failure branch hides loading; on success showRestoreDialog
                            // hides it.
                            hideLoading();
                            DialogUtil.showHintDialog(RoomMapManageActivity.this, result);
                        }
                    }
                }
            });
            AppManager.getInstance().getPhotoController().requestDownloadMap(apiRequest, url, true);
        }
    }

    /**
     * Same two-phase rule as onBackupFinished, with a restore status of 1 counting as success.
     */
    private void onRestoreFinished() {
        if (pollCount < MAX_POLL_COUNT) {
            if (AppManager.getInstance().getDeviceController().getMapInfo().getRestoreStatus() == 1) {
                // 恢复成功
                DialogUtil.showMessage(this, getString(R.string.restore_map_success_hint));
                stopPolling();
            }
        } else {
            if (AppManager.getInstance().getDeviceController().getMapInfo().getRestoreStatus() == 1) {
                // 恢复成功
                DialogUtil.showMessage(this, getString(R.string.restore_map_success_hint));
            } else {
                // 恢复失败
                DialogUtil.showMessage(this, getString(R.string.restore_map_failed_hint));
            }
            stopPolling();
        }
    }

    private void registerSkinReceiver() {
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(deviceStateReceiver,
                deviceFilter);
    }

    /**
     * Resets the counter, removes any pending run of the same pollTask and posts it to run at
     * once, so restarting leaves a single scheduled loop.
     */
    public void startPolling() {
        pollCount = 0;
        stopPolling();
        handler.post(pollTask);
    }

    public void stopPolling() {
        handler.removeCallbacks(pollTask);
    }

    /**
     * While pollCount is below MAX_POLL_COUNT, each run schedules the next run one second later,
     * sends a state query and counts it. The sixth run finds the limit reached, does not
     * reschedule, and calls the finished handler for pendingAction 1 or 3 so it gives the final
     * verdict.
     */
    private class PollTask implements Runnable {
        @Override
        public void run() {
            if (pollCount < MAX_POLL_COUNT) {
                // The next run is scheduled before the query, so the one-second rhythm does not
                // wait for the response.
                handler.postDelayed(pollTask, 1000);
                queryRestoreStatus();
                pollCount++;
            } else {
                if (pendingAction == 1) {
                    onBackupFinished();
                } else if (pendingAction == 3) {
                    onRestoreFinished();
                }
            }
        }
    }

}
