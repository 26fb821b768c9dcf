/*
 * Edits virtual walls and restricted zones on the room map and saves them to the device. Each
 * resume checks the map state and loads the map image, from local storage or by download, into the
 * wall-and-zone view. The two add buttons extend the view's lists, and the view reports count
 * limits back through showLimitHint. Save runs a charging-station conflict check, then sends
 * walls, zones and prohibition point lists in one request. On back, the view's lists are compared
 * with the device controller's map info to decide whether to ask before leaving.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapEditVirtualWallBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class RoomMapEditVirtualWallActivity extends BaseActivity {
    private ActivityRoomMapEditVirtualWallBinding binding;
    /**
     * Built when first needed and reused for later back presses.
     */
    private ConfirmDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRoomMapEditVirtualWallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initListeners();
        onSkinChanged();
    }

    private void initListeners() {
        setToolbarTitleRes(R.string.virtual_wall_and_restricted_zone);
        // Both add actions only change the map view; nothing is sent to the device until Save.
        binding.clVirtualWall.setOnClickListener(v -> onAddWallClick(v));
        binding.clRestrictedZone.setOnClickListener(v -> onAddZoneClick(v));
        binding.tvSave.setOnClickListener(v -> onSaveClick(v));
    }

    private void onAddWallClick(View v) {
      binding.rmwazMap.addWall();
    }

    private void onAddZoneClick(View v) {
        binding.rmwazMap.addZone();
    }
    private void onSaveClick(View v) {
        saveWallsAndZones();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvVirtualWall).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvRestrictedZone).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTips).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(binding.tvSave).setTextColorByName("text_color_2");

        ViewStyles.imageBuilder(binding.ivDivider).setFillColor("color_10");
        ViewStyles.imageBuilder(binding.ivVirtualWall).loadImage("ic_virtual_wall_add");
        ViewStyles.imageBuilder(binding.ivRestrictedZone).loadImage("ic_virtual_wall_zone_add");

        ViewStyles.viewGroupBuilder(binding.clBottom).setBorderBackground(-1, R.dimen.size_50, true, true, false, false, R.dimen.size_1, -1);
        ViewStyles.viewGroupBuilder(binding.clTips).setBorderBackground(-1, R.dimen.size_50, true, true, true, true, R.dimen.size_0, -1);

        binding.rmwazMap.refreshViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the map view is set up again after returning from
        // another screen.
        requestMapFile();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void requestMapFile() {
        int status = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        // Any map state other than 4 closes the room map screens instead of opening the editor.
        if (status != 4) {
            ActivityStack.finishRoomMapActivities();
            return;
        }

        String mapUrl = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        int index = mapUrl.lastIndexOf("/");
        // The cached file name is the URL's last path segment, e.g. "x/y/map.png" gives "map.png".
        String suffix = mapUrl.substring(index + 1);

        String filePath = RoomMapUtil.getMapPicPath(suffix);
        boolean isFileExisted = FileUtils.fileExists(filePath);
        if (isFileExisted) {
            loadVirtualWallMap(filePath);
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(RoomMapEditVirtualWallActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of zero counts as success; otherwise a hint dialog is shown and
                    // the screen stays open with no map loaded.
                    if (apiRequest.retryCount == 0) {
                        String fileName = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        loadVirtualWallMap(fileName);
                    } else {
                        DialogUtil.showHintDialog(RoomMapEditVirtualWallActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getPhotoController().requestDownloadMap(apiRequest, mapUrl, true);
    }

    private void loadVirtualWallMap(String filePath) {
        // Unlike the split screen, this loads the map with the boolean flag set to true and uses
        // mode 6 for the view.
        RoomMapUtil.RoomMapInfo roomMapData = RoomMapUtil.getRoomMap(filePath, true);
        binding.rmwazMap.setMapData(roomMapData, 6);
        binding.rmwazMap.setOnVirtualWallListener(listener -> showLimitHint(listener));
    }

    private void showLimitHint(int type) {

        // The view reports a type value: 10 or less, e.g. 3, shows the virtual wall limit message,
        // and anything above, e.g. 11, shows the restricted zone limit message.
        if (type <= 10) {
            DialogUtil.showTimedDialog(this, getString(R.string.virtual_wall_num_over_limit_hint), 3000);
        } else {
            DialogUtil.showTimedDialog(this, getString(R.string.restricted_zone_num_over_limit_hint), 3000);
        }
    }

    private void saveWallsAndZones() {
        // A result of 1 means a restricted zone conflicts with the charging station, so saving
        // stops and a centered notice explains why; any other value goes on to the save.
        int cellStatus = binding.rmwazMap.hasZoneConflict();
        if (cellStatus == 1) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.cannot_set_restricted_zone_cause_charge_station)
                    .setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL)
                    .setPositiveButton(R.string.got_it, (dialog, which) -> dialog.dismiss())
                    .show();
            return;
        }

        // The three lists are read from the view before the request starts, so edits made while it
        // is in flight are not part of this save.
        ArrayList<DeviceCalibration.Line> latestWallList = binding.rmwazMap.getLatestVirtualWallList();
        ArrayList<DeviceCalibration.Quad> latestZoneList = binding.rmwazMap.getLatestRestrictedZoneList();
        ArrayList<DeviceCalibration.PointList> porhibitionPointsList=binding.rmwazMap.getLatestProhibitionPointsList();
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(RoomMapEditVirtualWallActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // After a successful save, the view reloads the device settings so it
                        // shows what was stored.
                        binding.rmwazMap.loadDeviceSettings();
                    } else {
                        DialogUtil.showHintDialog(RoomMapEditVirtualWallActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestSaveVirtualWalls(apiRequest, latestWallList, latestZoneList,porhibitionPointsList);

    }

    /**
     * Compares the view's walls and zones with the map info held by the device controller and
     * returns true on any difference.
     */
    private boolean hasUnsavedChanges() {
        ArrayList<DeviceCalibration.Line> virtualWallList = AppManager.getInstance().getDeviceController().getMapInfo().getLines();
        ArrayList<DeviceCalibration.Line> latestVirtualWallList = binding.rmwazMap.getLatestVirtualWallList();

        // The size checks come first, so the indexed loops below can read both lists at the same
        // positions without running past the shorter one.
        if (virtualWallList.size() != latestVirtualWallList.size()) {
            return true;
        }

        ArrayList<DeviceCalibration.Quad> restrictedZoneList = AppManager.getInstance().getDeviceController().getMapInfo().getQuads();
        ArrayList<DeviceCalibration.Quad> latestRestrictedZoneList = binding.rmwazMap.getLatestRestrictedZoneList();
        if (restrictedZoneList.size() != latestRestrictedZoneList.size()) {
            return true;
        }

        // Items are compared by position, so the same walls in a different order count as a
        // change; e.g. [A, B] against [B, A] returns true.
        for (int i = 0; i < virtualWallList.size(); i++) {
            DeviceCalibration.Line oldVirtualWall = virtualWallList.get(i);
            DeviceCalibration.Line latestVirtualWall = latestVirtualWallList.get(i);
            boolean equals = oldVirtualWall.equals(latestVirtualWall);
            if (!equals) {
                return true;
            }
        }
        for (int j = 0; j < restrictedZoneList.size(); j++) {
            DeviceCalibration.Quad oldZone = restrictedZoneList.get(j);
            DeviceCalibration.Quad latestZone = latestRestrictedZoneList.get(j);
            boolean equals = oldZone.equals(latestZone);
            if (!equals) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving with changes asks for confirmation; without changes the screen closes at once.
        boolean hasChanged = hasUnsavedChanges();
        if (hasChanged) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog.ConfirmDialogBuilder(RoomMapEditVirtualWallActivity.this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.room_map_exit_confirm_hint)
                    .setPositiveButton(R.string.identification, (dialog, which) -> onExitConfirmed(dialog, which))
                    .setNegativeButton(R.string.continue_edit, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        exitDialog.show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Goes straight to the superclass, because this class's onBackPressed would find the
        // changes again and reopen the dialog.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed so its window does not outlive the activity.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        super.onDestroy();
    }
}
