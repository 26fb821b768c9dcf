/*
 * Lets the user split a room region on the cleaning map and sends the result to the device. On
 * each resume, requestMapFile checks the map state, then loads the map image from local storage or
 * downloads it, and loadSpiltMap hands it to the split view. When the view reports a finished
 * split, the split-zone bitmap is saved and uploaded by uploadSpiltMap. submitSpiltZones then
 * sends the returned server file name with the view's new zone list, and on success it clears the
 * split and runs requestMapFile again. Each network step binds a BaseApiRequest to the activity
 * and treats a retryCount of zero as success.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapEditSpiltRegionBinding;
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

public class RoomMapEditSpiltRegionActivity extends BaseActivity {
    private ActivityRoomMapEditSpiltRegionBinding binding;
    /**
     * Created the first time back is pressed with a split in progress, and reused after that.
     */
    private ConfirmDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRoomMapEditSpiltRegionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitle();
        onSkinChanged();
    }

    private void initTitle() {
        setToolbarTitleRes(R.string.room_map_menu_spilt_region);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvEditTips).setTextColorByName("text_color_3");
        // Redraws the map view so it picks up the current skin colours.
        binding.rmsrvMap.refreshViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the map and starts again
        // from the map state check.
        requestMapFile();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void requestMapFile() {
        int status = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        // Any map state other than 4 closes all room map screens instead of loading the map.
        if (status != 4) {
            ActivityStack.finishRoomMapActivities();
            return;
        }

        String mapUrl = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        // The local file name is the last path segment of the URL, e.g. "a/b/map.png" gives
        // "map.png"; with no slash, lastIndexOf returns -1 and the whole URL is used.
        int index = mapUrl.lastIndexOf("/");
        String suffix = mapUrl.substring(index + 1);

        String filePath = RoomMapUtil.getMapPicPath(suffix);
        boolean isFileExisted = FileUtils.fileExists(filePath);
        // A cached image skips the download entirely.
        if (isFileExisted) {
            loadSpiltMap(filePath);
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(RoomMapEditSpiltRegionActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                // The task is called as the request progresses; while the request is still
                // fetching, only the loading indicator is shown.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of zero is handled as success; any other value shows an error
                    // dialog whose dismissal closes the room map screens, so this screen does not
                    // stay open without a map.
                    if (apiRequest.retryCount == 0) {
                        String fileName = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        loadSpiltMap(fileName);
                    } else {
                        DialogUtil.showResourceDialogWithListener(RoomMapEditSpiltRegionActivity.this, apiRequest.retryCount, R.string.error_network, finishOnDismissClickedListener);
                    }
                }
            }
        });
        AppManager.getInstance().getPhotoController().requestDownloadMap(apiRequest, mapUrl, true);
    }

    /**
     * Used by the download error dialog; dismissing that dialog in any way finishes the room map
     * activities.
     */
    DialogInterface.OnDismissListener finishOnDismissClickedListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ActivityStack.finishRoomMapActivities();
        }
    };

    /**
     * Passes 3 as the mode to setMapData. The listener is installed before the split can report a
     * result, and clearSplit resets any split left from a previous load.
     */
    private void loadSpiltMap(String fileName) {
        RoomMapUtil.RoomMapInfo roomMapData = RoomMapUtil.getRoomMap(fileName, false);
        binding.rmsrvMap.setMapData(roomMapData, 3);
        binding.rmsrvMap.setOnRoomMapRegionSpiltListener(new RoomMapUtil.LoadListener() {
            @Override
            public void onError(int error) {

            }

            @Override
            public void onLoaded(int step) {
                // Steps 3 to 6 reject the split and only show a three-second message; any other
                // step means the split is complete and is saved.
                if (step == 3) {
                    DialogUtil.showTimedDialog(RoomMapEditSpiltRegionActivity.this, getString(R.string.cannot_spilt_cause_inner), 3000);
                } else if (step == 4) {
                    DialogUtil.showTimedDialog(RoomMapEditSpiltRegionActivity.this, getString(R.string.cannot_spilt_cause_outside), 3000);
                } else if (step == 5) {
                    DialogUtil.showTimedDialog(RoomMapEditSpiltRegionActivity.this, getString(R.string.cannot_spilt_cause_too_small), 3000);
                }else if (step==6){
                    DialogUtil.showTimedDialog(RoomMapEditSpiltRegionActivity.this, getString(R.string.cannot_spilt_cause_too_small), 3000);
                }
                else {
                    showLoading();
                    // The bitmap is written to a file with the "spilt" prefix and then recycled,
                    // guarded by isRecycled so an already recycled bitmap is not recycled twice.
                    Bitmap bitmap = binding.rmsrvMap.getSpiltZoneBitmap();
                    String newFileName = RoomMapUtil.saveMapBitmap( "spilt", bitmap);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    hideLoading();
                    uploadSpiltMap(newFileName);
                }
            }
        });
        binding.rmsrvMap.clearSplit();
    }

    public void uploadSpiltMap(String newFileName) {
        // An empty or null name, e.g. when saving the bitmap produced no file, stops the chain
        // before any upload.
        if (TextUtils.isEmpty(newFileName)) {
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(RoomMapEditSpiltRegionActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        ArrayList<String> fileList = (ArrayList<String>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Only the first returned file name is used; an empty list or an empty
                        // name ends the flow without a message.
                        if (fileList != null && fileList.size() > 0) {
                            String fileName = fileList.get(0);
                            if (!TextUtils.isEmpty(fileName)) {
                                submitSpiltZones(fileName);
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(RoomMapEditSpiltRegionActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getPhotoController().uploadPhoto(apiRequest, newFileName);
    }

    private void submitSpiltZones(String fileName) {
        // The map info sent with the zones carries the uploaded file name together with the
        // current map state and the device's map time.
        int serverMapType = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        long serverMapTime = AppManager.getInstance().getDeviceController().getDeviceState().getMapTime();
        DeviceCalibration.MapInfo mapInfo = new DeviceCalibration.MapInfo(fileName, serverMapType, serverMapTime);
        ArrayList<DeviceCalibration.Zone> latestZoneList = binding.rmsrvMap.getZoneListAfterSpilt();
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(RoomMapEditSpiltRegionActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // After a successful update, the split is cleared and the map cache
                        // dropped before requestMapFile reloads the map with the new regions.
                        binding.rmsrvMap.clearSplit();
                        RoomMapUtil.clearCache();
                        requestMapFile();
                    } else {
                        DialogUtil.showHintDialog(RoomMapEditSpiltRegionActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().updateRegions(apiRequest, mapInfo,latestZoneList);
    }

    @Override
    public void onBackPressed() {
        // A nonzero split step means a split is in progress, so leaving asks for confirmation
        // first.
        int step = binding.rmsrvMap.getSpiltStep();
        if (step != 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog.ConfirmDialogBuilder(RoomMapEditSpiltRegionActivity.this)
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
        // Calls the superclass directly, because this class's onBackPressed would see the
        // unfinished split and open the dialog again.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed before the activity is destroyed, so its
        // window does not outlive the activity.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        super.onDestroy();
    }
}
