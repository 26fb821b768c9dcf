/*
 * Lets the user pick rooms on a map and delete them from the device's room map. The map picture
 * comes from a cached file named after the last segment of the current map URL, or it is
 * downloaded first. Once loaded, it is handed to the multi-select view, whose selection callbacks
 * update the name label. Deleting is a two-request chain. The view renders a bitmap of the deleted
 * zones, which is saved and uploaded. The first stored file name the upload returns is then sent,
 * with the regions left unselected, in a region update, and the screen closes with a success
 * message.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapDeleteRegionBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

@Deprecated
public class RoomMapDeleteRegionActivity extends BaseActivity {
    /**
     * Inflated in onCreate; every other method reads views through it, so none of them may run
     * before onCreate has set it.
     */
    private ActivityRoomMapDeleteRegionBinding binding;

    /**
     * Starts the label on the prompt with its selected flag cleared, the same state showRegionMap
     * and the selection listener restore when nothing is chosen.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.room_map_menu_delete_region);
        binding.tvRegionName.setText(R.string.plz_select_delete_regions_on_the_map);
        binding.tvRegionName.setSelected(false);
        binding.tvDelete.setOnClickListener(this::onDeleteClicked);
    }

    /**
     * Checks the map view's selection state before anything is saved or sent. States 0, 2, 3, 4
     * and 5 each show their own message and stop, and any other value goes on to the delete. For
     * example, a state of 1 passes every check and reaches the bitmap step.
     */
    private void onDeleteClicked(View v) {
        final int selectionType = binding.rmsrvMap.getSelectionState();
        if (selectionType == 2) {
            DialogUtil.showMessage(this, getString(R.string.cannot_delete_charge_regions));
            return;
        } else if (selectionType == 0) {
            DialogUtil.showMessage(this, getString(R.string.plz_select_delete_region));
            return;
        } else if (selectionType == 3) {
            DialogUtil.showMessage(this, getString(R.string.cannot_delete_marked_position_regions));
            return;
        } else if(selectionType == 4){
            DialogUtil.showMessage(this,getString(R.string.cannot_delete_cause_unconnected));
            return;
        }
        else if (selectionType == 5){
            DialogUtil.showMessage(this, getString(R.string.cannot_delete_all_regions));
            return;
        }

        // The bitmap is saved before it is recycled, because a recycled Android bitmap's pixels
        // can no longer be read. The isRecycled check skips the call if the bitmap was already
        // released.
        Bitmap deletedZoneBitmap = binding.rmsrvMap.getDeletedZoneBitmap();
        String path = RoomMapUtil.saveMapBitmap("delete", deletedZoneBitmap);
        if (!deletedZoneBitmap.isRecycled()) {
            deletedZoneBitmap.recycle();
        }
        // An empty path from saveMapBitmap makes requestDelete return without a message or a
        // request.
        requestDelete(path);
    }

    /**
     * Receives multi-select changes from the map view. A null or empty name restores the prompt
     * and clears the selected flag; otherwise the name is shown and flagged. State 5 only warns
     * here, and it is the delete click that refuses it.
     */
    private void onRegionSelectionChanged(String selectionName, int selectionType) {
        if (TextUtils.isEmpty(selectionName)) {
            binding.tvRegionName.setText(R.string.plz_select_delete_regions_on_the_map);
            binding.tvRegionName.setSelected(false);
        } else {
            binding.tvRegionName.setText(selectionName);
            binding.tvRegionName.setSelected(true);
        }
        if (selectionType == 5) {//所有房间被处于选中状态
            DialogUtil.showMessage(this, getString(R.string.cannot_delete_all_regions));
        }
    }

    /**
     * Reads the map with getRoomMap(..., false) and loads it into the view with mode value 5. The
     * label is reset on each call, so a reload also clears any name left from an earlier
     * selection.
     */
    private void showRegionMap(String fileName) {
        RoomMapUtil.RoomMapInfo mapInfo = RoomMapUtil.getRoomMap(fileName, false);
        binding.rmsrvMap.setMapData(mapInfo, 5);
        binding.rmsrvMap.setOnRegionMultiSelectListener(this::onRegionSelectionChanged);
        binding.tvRegionName.setText(R.string.plz_select_delete_regions_on_the_map);
        binding.tvRegionName.setSelected(false);
    }

    /**
     * The cache file name is the part of the map URL after its last slash. For example,
     * "a/b/map.png" gives "map.png", and a URL with no slash gives index -1 + 1 = 0, so the whole
     * string is used. The URL is dereferenced directly, so the map info must hold a non-null one.
     */
    private void loadMapFile() {
        String mapFilePath = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        String fullPath = RoomMapUtil.getMapPicPath(mapFilePath.substring(mapFilePath.lastIndexOf("/") + 1));
        if (FileUtils.fileExists(fullPath)) {//load local cache map
            showRegionMap(fullPath);
        } else {//no cache, get a new copy
            BaseApiRequest getMapRequest = new BaseApiRequest();
            getMapRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // Each request callback here follows one pattern: the Getting state shows the
                    // loading indicator, and a finished request hides it before its result is
                    // read. The request's retryCount is read as the error code, where 0 means
                    // success. On failure a hint dialog is shown and the map stays empty.
                    if (getMapRequest.state == OurRequest.ResRequestState.Getting) {
                        RoomMapDeleteRegionActivity.this.showLoading();
                    } else {
                        if (getMapRequest.isFinished()) {
                            RoomMapDeleteRegionActivity.this.hideLoading();
                            int errorCode = getMapRequest.retryCount;
                            if (errorCode == 0) {
                                String mapFile = (String) getMapRequest.extras.get("RESP_MAP_KEY_STRING");
                                showRegionMap(mapFile);
                            } else {
                                DialogUtil.showHintDialog(RoomMapDeleteRegionActivity.this, errorCode);
                            }
                        }
                    }
                }
            });
            // The download reuses the bound request object, which carries the downloaded file path
            // back under RESP_MAP_KEY_STRING.
            AppManager.getInstance().getPhotoController().requestDownloadMap(getMapRequest, mapFilePath, true);
        }
    }

    /**
     * Pairs the uploaded file name with the current map's state and id. It sends the regions the
     * user did not select, fetched with flag true, as the new region list. Success shows a message
     * and finishes the activity. Failure shows a hint dialog and keeps the screen open, so the
     * user can try again.
     */
    private void submitDelete(String stateMapFile) {
        final int mapType = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        final long timeStamp = AppManager.getInstance().getDeviceController().getMapInfo().getMapId();
        DeviceCalibration.MapInfo mapInfo = new DeviceCalibration.MapInfo(stateMapFile, mapType, timeStamp);

        ArrayList<DeviceCalibration.Zone> zoneList = binding.rmsrvMap.getUnselectedRegionInfos(true);
        BaseApiRequest deleteRegionRequest = new BaseApiRequest();
        deleteRegionRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (deleteRegionRequest.state == OurRequest.ResRequestState.Getting) {
                    RoomMapDeleteRegionActivity.this.showLoading();
                } else {
                    if (deleteRegionRequest.isFinished()) {
                        RoomMapDeleteRegionActivity.this.hideLoading();
                        int errorCode = deleteRegionRequest.retryCount;
                        if (errorCode == 0) {
                            DialogUtil.showMessage(RoomMapDeleteRegionActivity.this, getString(R.string.delete_success));
                            RoomMapDeleteRegionActivity.this.finish();
                        } else {
                            DialogUtil.showHintDialog(RoomMapDeleteRegionActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().updateRegions(deleteRegionRequest, mapInfo, zoneList);
    }


    /**
     * 上传房间删除后的地图,以便获取存储地址
     */
    public void requestDelete(String mapPath) {
        // First step of the delete chain, which starts only for a non-empty path. On success only
        // the first entry of RESP_MAP_KEY_LIST is used. A null or empty list, or an empty first
        // name, ends the chain silently, after the loading indicator has already been hidden.
        if (TextUtils.isEmpty(mapPath)) {
            return;
        }
        BaseApiRequest uploadMapRequest = new BaseApiRequest();
        uploadMapRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (uploadMapRequest.state == OurRequest.ResRequestState.Getting) {
                    RoomMapDeleteRegionActivity.this.showLoading();
                } else {
                    if (uploadMapRequest.isFinished()) {
                        RoomMapDeleteRegionActivity.this.hideLoading();
                        int errorCode = uploadMapRequest.retryCount;
                        if (errorCode == 0) {
                            ArrayList<String> mapFileList = (ArrayList<String>) uploadMapRequest.extras.get("RESP_MAP_KEY_LIST");
                            if (mapFileList != null && mapFileList.size() > 0) {
                                String mapFile = mapFileList.get(0);
                                if (!TextUtils.isEmpty(mapFile)) {
                                    submitDelete(mapFile);
                                }
                            }
                        } else {
                            DialogUtil.showHintDialog(RoomMapDeleteRegionActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getPhotoController().uploadPhoto(uploadMapRequest, mapPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, loadMapFile and onSkinChanged run, since all of
        // them use it. Here the map is loaded once at creation, not again on resume.
        binding = ActivityRoomMapDeleteRegionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        loadMapFile();
        onSkinChanged();
    }

    /**
     * Reapplies the named theme colours to the tip text, the region label, the delete button and
     * the bottom panel. It then asks the map view to refresh so it redraws under the same skin.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(binding.tvEditTips).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvRegionName).setTextStateColorsByName("text_color_5",
                "text_color_3").setRoundedFillColor("color_8", R.dimen.size_23);

        ViewStyles.textBuilder(binding.tvDelete).setTextColorByName("text_color_7")
                .setOrientedGradientByName("color_11", "color_12",
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        R.dimen.size_23).apply();

        ViewStyles.viewGroupBuilder(binding.clBottom).setBorderBackground(Color.WHITE,
                R.dimen.size_50, true, true, false, false, R.dimen.size_1,
                Color.WHITE);

        binding.rmsrvMap.refreshViews();
    }

}
