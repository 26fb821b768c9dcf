/*
 * Lets the user select adjacent rooms on the map and merge them into one. After a contiguity
 * check, the view renders a bitmap of the combined zones, which is saved and uploaded. The first
 * stored file name returned is then sent, with the unselected regions, in a region update. Success
 * clears the map cache and reloads the map, so the screen stays open on the result instead of
 * closing. The map is reloaded on every resume, and the whole room-map flow is closed whenever the
 * current map state is not 4. Pressing back while a selection is shown asks for confirmation
 * through a reused dialog.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapEditCombineRegionBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 功能：房间合并
 * */
public class RoomMapEditCombineRegionActivity extends BaseActivity {
    private ActivityRoomMapEditCombineRegionBinding binding;
    /**
     * Built lazily on the first back press that needs it and then reused. onDestroy dismisses and
     * clears it only while it is showing.
     */
    private ConfirmDialog dialog;

    private void initViews() {
        setToolbarTitleRes(R.string.room_map_menu_combine_region);
        binding.tvCombine.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * A result of 0 from checkContiguousSelection blocks the merge with a 3-second hint, and any
     * other value goes on. The bitmap is saved before it is recycled, because a recycled bitmap's
     * pixels cannot be read, and an empty saved path makes requestCombine do nothing.
     */
    private void onConfirmClicked(View v) {
        if (binding.rmsrvMap.checkContiguousSelection() == 0) {
            DialogUtil.showTimedDialog(this, getString(R.string.plz_select_adjacent_regions), 3000);
            return;
        }
        Bitmap combinedZoneBitmap = binding.rmsrvMap.getCombinedZoneBitmap();
        String path = RoomMapUtil.saveMapBitmap("combine", combinedZoneBitmap);

        if (!combinedZoneBitmap.isRecycled()) {
            combinedZoneBitmap.recycle();
        }
        requestCombine(path);
    }

    /**
     * The label's selected flag set here also serves as the unsaved-changes flag in onBackPressed.
     * So once a non-empty name is reported, back asks for confirmation.
     */
    private void onRegionSelectionChanged(String selectionName, int selectionType) {
        if (TextUtils.isEmpty(selectionName)) {
            binding.tvRegionName.setText(R.string.plz_select_combine_regions_on_the_map);
            binding.tvRegionName.setSelected(false);
        } else {
            binding.tvRegionName.setText(selectionName);
            binding.tvRegionName.setSelected(true);
        }
    }

    /**
     * Calls super.onBackPressed directly instead of this class's override, which would otherwise
     * check the flag and show the dialog again.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        super.onBackPressed();
    }

    /**
     * Static because it only touches the dialog it is given; dismissing it leaves the user on the
     * editing screen.
     */
    private static void onExitCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showRegionMap(String fileName) {
        //调用RoomMapUtil中转换地图的函数,返回地图信息
        RoomMapUtil.RoomMapInfo mapInfo = RoomMapUtil.getRoomMap(fileName, false);
        // Same loading steps as the delete screen, but this view gets mode value 4.
        binding.rmsrvMap.setMapData(mapInfo, 4);
        binding.rmsrvMap.setOnRegionMultiSelectListener(this::onRegionSelectionChanged);
        binding.tvRegionName.setText(R.string.plz_select_combine_regions_on_the_map);
        binding.tvRegionName.setSelected(false);
    }

    private void loadMapFile() {
        // Runs from onResume, so the map-state guard is checked again every time the screen
        // returns to the foreground. Any state other than 4 closes every room-map activity and
        // stops.
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapState() != 4) {
            ActivityStack.finishRoomMapActivities();
            return;
        }
        String mapFilePath = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        //获取当前地图的文件路径
        String fullPath = RoomMapUtil.getMapPicPath(mapFilePath.substring(mapFilePath.lastIndexOf("/") + 1));
        // A cached file is shown right away and the method returns. Otherwise the map is
        // downloaded. A failed download shows a network-error dialog whose dismissal closes the
        // room-map activities, instead of leaving an empty map open.
        if (FileUtils.fileExists(fullPath)) {
            showRegionMap(fullPath);
            return;
        }
            BaseApiRequest mapRequest = new BaseApiRequest();
            mapRequest.bindToActivity(this, new PendingTask() {

                @Override
                public void doWork() {
                    if (mapRequest.state == OurRequest.ResRequestState.Getting) {
                        RoomMapEditCombineRegionActivity.this.showLoading();
                    } else {
                        if (mapRequest.isFinished()) {
                            RoomMapEditCombineRegionActivity.this.hideLoading();
                            int errorCode = mapRequest.retryCount;
                            if (errorCode == 0) {//dev map from get map request
                                String mapFile = (String) mapRequest.extras.get("RESP_MAP_KEY_STRING");
                                showRegionMap(mapFile);
                            } else {
                                DialogUtil.showResourceDialogWithListener(RoomMapEditCombineRegionActivity.this, errorCode, R.string.error_network, dialog -> ActivityStack.finishRoomMapActivities());
                            }
                        }
                    }
                }
            });
            AppManager.getInstance().getPhotoController().requestDownloadMap(mapRequest, mapFilePath, true);

    }

    /**
     * Unlike the delete screen, the unselected regions are fetched with flag false. On success it
     * clears RoomMapUtil's cache and calls loadMapFile again, which rechecks the map state and
     * shows the map, resetting the label through showRegionMap. On failure it shows a hint dialog
     * and keeps the current map.
     */
    private void submitCombine(String stateMapFile) {
        final int mapType = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        final long timeStamp = AppManager.getInstance().getDeviceController().getMapInfo().getMapId();
        DeviceCalibration.MapInfo mapInfo = new DeviceCalibration.MapInfo(stateMapFile, mapType, timeStamp);

        ArrayList<DeviceCalibration.Zone> zoneList = binding.rmsrvMap.getUnselectedRegionInfos(false);
        BaseApiRequest combineRegionRequest = new BaseApiRequest();
        combineRegionRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (combineRegionRequest.state == OurRequest.ResRequestState.Getting) {
                    RoomMapEditCombineRegionActivity.this.showLoading();
                } else {
                    if (combineRegionRequest.isFinished()) {
                        RoomMapEditCombineRegionActivity.this.hideLoading();
                        int errorCode = combineRegionRequest.retryCount;
                        if (errorCode == 0) {
                            RoomMapUtil.clearCache();
                            RoomMapEditCombineRegionActivity.this.loadMapFile();
                        } else {
                            DialogUtil.showHintDialog(RoomMapEditCombineRegionActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().updateRegions(combineRegionRequest, mapInfo, zoneList);
    }

    private void showExitDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                    .setMessageRes(R.string.room_map_exit_confirm_hint)
                    .setPositiveButton(R.string.identification, this::onExitConfirmed)
                    .setNegativeButton(R.string.continue_edit, RoomMapEditCombineRegionActivity::onExitCancelled)
                    .create();
        }
        dialog.show();
    }

    /**
     * With no region name flagged, back leaves at once; otherwise the exit dialog decides.
     */
    @Override
    public void onBackPressed() {
        if (binding.tvRegionName.isSelected()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRoomMapEditCombineRegionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
    }

    /**
     * Dismisses a still-showing dialog so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * onCreate does not load the map, so the first load also happens here. Reloading on each
     * resume picks up map changes made while the screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadMapFile();
    }

    /**
     * 上传合并后的房间地图用于获取存储地址
     */
    public void requestCombine(String mapPath) {
        // Upload step of the merge chain. It keeps the same rules as the delete screen: an empty
        // path does nothing, only the first non-empty entry of RESP_MAP_KEY_LIST goes on to
        // submitCombine, and a non-zero retryCount shows a hint dialog.
        if (TextUtils.isEmpty(mapPath)) {
            return;
        }
        BaseApiRequest uploadMapRequest = new BaseApiRequest();
        uploadMapRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (uploadMapRequest.state == OurRequest.ResRequestState.Getting) {
                    RoomMapEditCombineRegionActivity.this.showLoading();
                } else {
                    if (uploadMapRequest.isFinished()) {
                        RoomMapEditCombineRegionActivity.this.hideLoading();
                        int errorCode = uploadMapRequest.retryCount;
                        if (errorCode == 0) {
                            ArrayList<String> mapFileList = (ArrayList<String>) uploadMapRequest.extras.get("RESP_MAP_KEY_LIST");
                            if (mapFileList != null && mapFileList.size() > 0) {
                                String mapFile = mapFileList.get(0);
                                if (!TextUtils.isEmpty(mapFile)) {
                                    Log.d("TAG", "onRequestStateChange: " + mapFile);
                                    submitCombine(mapFile);
                                }
                            }
                        } else {
                            DialogUtil.showHintDialog(RoomMapEditCombineRegionActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getPhotoController().uploadPhoto(uploadMapRequest, mapPath);
    }

    /**
     * Same theming as the delete screen, except the confirm button uses the color_6 to color_7
     * gradient; the map view is refreshed last.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(binding.tvEditTips).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvRegionName).setTextStateColorsByName("text_color_5",
                "text_color_3").setRoundedFillColor("color_8", R.dimen.size_23);

        ViewStyles.textBuilder(binding.tvCombine).setTextColorByName("text_color_7")
                .setOrientedGradientByName("color_6", "color_7",
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        R.dimen.size_23).apply();

        ViewStyles.viewGroupBuilder(binding.clBottom).setBorderBackground(Color.WHITE,
                R.dimen.size_50, true, true, false, false, R.dimen.size_1,
                Color.WHITE);

        binding.rmsrvMap.refreshViews();
    }
}
