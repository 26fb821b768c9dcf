/*
 * Lets the user mark the entrance door on the map and save it to the device. The map is loaded on
 * each resume, from cache or by download, into an edit view and a small preview. The edit view
 * reports drawing through a listener that shows or hides the preview frame. Saving first has the
 * edit view adjust the door and return a result code, which either blocks with a timed hint or
 * submits the latest door in one update request that closes the screen. Pressing back compares the
 * edited door with the one stored in the map info and asks for confirmation if they differ.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapEditEntranceDoorBinding;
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

/**
 * 功能：设置入户门
 * */
public class RoomMapEditEntranceDoorActivity extends BaseActivity {
    private ActivityRoomMapEditEntranceDoorBinding binding;
    private ConfirmDialog dialog;

    /**
     * Compares the edited door with the stored one. If the edited door is null, it returns false
     * when the stored door or its point is null, and true otherwise, since a stored door was
     * removed. If the edited door is non-null, it returns true when none is stored, and otherwise
     * the negated equals result. For example, two equal doors give false, and back exits directly.
     */
    private boolean hasUnsavedChanges() {
        final DeviceCalibration.DevicePosition oldEntranceDoor = AppManager.getInstance().getDeviceController().getMapInfo().getDevicePosition();
        final DeviceCalibration.DevicePosition modifiedEntranceDoor = binding.rmedvMap.getLatestEntranceDoor();
        if(modifiedEntranceDoor ==null){
            if ((oldEntranceDoor == null || oldEntranceDoor.getPoint() == null )){
                return false;
            }else{
                return true;
            }
        }
		return oldEntranceDoor == null || !modifiedEntranceDoor.equals(oldEntranceDoor);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.marked_entrance_door);
        binding.tvSave.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * adjustDoorPosition runs synchronously between showing and hiding the loading indicator.
     * Results 2, 0, 1 and 3 each show their own 3-second hint and stop. Result 4 blocks only while
     * RoomMapUtil.hasEntranceDoor() is false. Any other result, or 4 with a door already present,
     * goes on to submit.
     */
    private void onConfirmClicked(View v) {
        showLoading();
        final int tipTextRes = binding.rmedvMap.adjustDoorPosition();
        hideLoading();
        if (tipTextRes == 2) {
            DialogUtil.showTimedDialog(this, getString(R.string.plz_mark_entrance_door_approach_map), 3000);
            return;
        }
        if(tipTextRes == 0){
            DialogUtil.showTimedDialog(this, getString(R.string.entrance_door_too_small_hint), 3000);
            return;
        }
        if(tipTextRes == 1){
            DialogUtil.showTimedDialog(this, getString(R.string.entrance_door_not_in_wall_hint), 3000);
            return;
        }
        if(tipTextRes == 3){
            DialogUtil.showTimedDialog(this, getString(R.string.marked_entrance_door_unreachable_hint), 3000);
            return;
        }
        if(tipTextRes==4&&!RoomMapUtil.hasEntranceDoor()){
            DialogUtil.showTimedDialog(this, getString(R.string.plz_select_entrance_door), 3000);
            return;
        }
        submitEntranceDoor();
    }

    /**
     * Goes straight to super.onBackPressed so the unsaved-changes check does not reopen the
     * dialog.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        super.onBackPressed();
    }

    private static void onExitCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Reads the map with getRoomMap(..., true). It loads the edit view with mode value 10 and the
     * preview with value 2. The preview frame is hidden after editing starts and stays hidden
     * until the listener reports a visible draw.
     */
    private void showEntranceDoorMap(String fileName) {
        RoomMapUtil.RoomMapInfo mapInfo = RoomMapUtil.getRoomMap(fileName, true);
        binding.rmedvMap.setMapData(mapInfo, 10);
        binding.rmpPreview.setMapInfo(mapInfo, 2);
        binding.rmedvMap.setOnEntranceDoorListener(new RoomMapUtil.RegionDrawListener() {
            @Override
            public void onRegionDraw(float previewX, float previewY, float previewWidth, float previewHeight, DeviceCalibration.Quad roomQuad, int orientation, boolean visible) {
                if (visible) {
                    binding.cvfPreview.setVisibility(View.VISIBLE);
                    binding.rmpPreview.showDevice(previewX, previewY, previewWidth, previewHeight, roomQuad, orientation);
                } else {
                    binding.cvfPreview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRegionIndex(int regionIndex) {
                DialogUtil.showTimedDialog(RoomMapEditEntranceDoorActivity.this, getString(R.string.plz_mark_entrance_door_approach_map), 3000);
            }
        });
        binding.rmedvMap.startEntranceDoorEdit();
        binding.cvfPreview.setVisibility(View.GONE);
    }

    /**
     * Same guard as the merge screen: a map state other than 4 closes every room-map activity.
     * Unlike that screen, a failed download only shows a hint dialog and leaves this screen open.
     */
    private void loadMapFile() {
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapState() != 4) {
            ActivityStack.finishRoomMapActivities();
            return;
        }
        String mapFilePath = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        String fullPath = RoomMapUtil.getMapPicPath(mapFilePath.substring(mapFilePath.lastIndexOf("/") + 1));
        if (FileUtils.fileExists(fullPath)) {//load local cache map
            showEntranceDoorMap(fullPath);
        } else {//no cache, get a new copy
            BaseApiRequest getMapRequest = new BaseApiRequest();
            getMapRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (getMapRequest.state == OurRequest.ResRequestState.Getting) {
                        RoomMapEditEntranceDoorActivity.this.showLoading();
                    } else {
                        if (getMapRequest.isFinished()) {
                            RoomMapEditEntranceDoorActivity.this.hideLoading();
                            int errorCode = getMapRequest.retryCount;
                            if (errorCode == 0) {//dev map from get map request
                                String mapFile = (String) getMapRequest.extras.get("RESP_MAP_KEY_STRING");
                                showEntranceDoorMap(mapFile);
                            } else {
                                DialogUtil.showHintDialog(RoomMapEditEntranceDoorActivity.this, errorCode);
                            }
                        }
                    }
                }
            });
            AppManager.getInstance().getPhotoController().requestDownloadMap(getMapRequest, mapFilePath, true);
        }
    }

    /**
     * Sends whatever door the edit view holds at submit time, after adjustDoorPosition has run.
     * Success finishes the activity with no message, and failure shows a hint dialog and stays.
     */
    private void submitEntranceDoor() {
        final DeviceCalibration.DevicePosition entranceDoor = binding.rmedvMap.getLatestEntranceDoor();
        BaseApiRequest updateEntranceDeviceRequest = new BaseApiRequest();
        updateEntranceDeviceRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (updateEntranceDeviceRequest.state == OurRequest.ResRequestState.Getting) {
                    RoomMapEditEntranceDoorActivity.this.showLoading();
                } else {
                    if (updateEntranceDeviceRequest.isFinished()) {
                        RoomMapEditEntranceDoorActivity.this.hideLoading();
                        int errorCode = updateEntranceDeviceRequest.retryCount;
                        if (errorCode == 0) {
                            RoomMapEditEntranceDoorActivity.this.finish();
                        } else {
                            DialogUtil.showHintDialog(RoomMapEditEntranceDoorActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().updateEntranceDoor(updateEntranceDeviceRequest, entranceDoor);
    }

    private void showExitDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                    .setMessageRes(R.string.room_map_exit_confirm_hint)
                    .setPositiveButton(R.string.identification, this::onExitConfirmed)
                    .setNegativeButton(R.string.continue_edit, RoomMapEditEntranceDoorActivity::onExitCancelled)
                    .create();
        }
        dialog.show();
    }

    /**
     * Unsaved changes are decided by comparing door positions, not by a selection flag as on the
     * merge screen.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRoomMapEditEntranceDoorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
    }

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
     * The map is loaded here rather than in onCreate, so it is loaded on first start and reloaded
     * on every return to the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadMapFile();
    }

    /**
     * Reapplies the named colours to the save text, the divider, the tips panel and the tip text,
     * then refreshes both the edit view and the preview so they pick up the skin.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvSave).setTextColorByName("text_color_2");
        ViewStyles.imageBuilder(binding.ivDivider).setFillColor("color_10");
        ViewStyles.viewGroupBuilder(binding.clTips).setBorderBackground(Color.WHITE,
                R.dimen.size_50, true, true, true, true, R.dimen.size_0,
                Color.WHITE);
        ViewStyles.textBuilder(binding.tvEditTips).setTextColorByName("text_color_3");
        binding.rmedvMap.refreshViews();
        binding.rmpPreview.refreshResources();
    }

}
