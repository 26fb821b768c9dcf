/*
 * Lets the user choose where a schedule item takes place on the device's room map, either as a
 * zone (type 1) or as a marked position (type 2), and returns the choice as the activity result.
 * onCreate reads the ScheduleItem2 parcel and restores its earlier zone or marked position into
 * the fields and the location text. onResume loads the map image from a local file when one
 * exists, or downloads it otherwise, and hands it to the map view. Selections come either from map
 * taps through the marker listener or from a list dialog opened on the location field. Both paths
 * write the same selected* fields, which confirmLocation validates and puts into the result
 * intent.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem2;
import com.telbetia.sr.mobile.databinding.ActivitySelectLocationBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class SelectLocationActivity extends BaseActivity {
    private ActivitySelectLocationBinding viewBinding;

    private ScheduleItem2 locationParam;
    /**
     * 1 means zone and 2 means marked position; initViews turns any other value into 1.
     */
    private int locationType;
    /**
     * Zone id of the chosen region, or -1 when none. From a map tap it is the marker index minus
     * 31, and from the dialog it is the region's color index.
     */
    private int selectedRegionId = -1;
    private int selectedMarkedIndex = -1;
    /**
     * Together with selectedPointY, -1 means no point has been chosen yet.
     */
    private float selectedPointX = -1;
    private float selectedPointY = -1;
    /**
     * Id of the chosen marked position, empty when none has been chosen.
     */
    private String selectedPositionId = "";

    private void parseLocationParam() {
        // Null when the caller put no ScheduleItem2 under this key; onCreate checks the field
        // afterwards and stops setup.
        locationParam = getIntent().getParcelableExtra("parcelable");
        if (locationParam == null) {
            // finish() does not return, so stop here before the null parcel is read.
            finish();
            return;
        }
        locationType = locationParam.getLocationTypeValue();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.plz_select_the_zone_and_location);
        if (locationType == 2) {
            viewBinding.ivLineRegion.setVisibility(View.GONE);
            viewBinding.ivLineMarkedPosition.setVisibility(View.VISIBLE);
        } else {
            // Normalizes any type other than 2, so the zone tab is the default.
            locationType = 1;
            viewBinding.ivLineRegion.setVisibility(View.VISIBLE);
            viewBinding.ivLineMarkedPosition.setVisibility(View.GONE);
        }
        viewBinding.clRegion.setOnClickListener(this::selectZoneMode);
        viewBinding.clMarkedPosition.setOnClickListener(this::selectMapMode);
        // Restoring uses the type stored in the parcel, not the normalized locationType. A zone id
        // is kept only if RoomMapUtil still has a name for it; otherwise the field shows the
        // map-tap prompt.
        if (locationParam.getLocationTypeValue() == 1) {
            String roomName = RoomMapUtil.getDeviceNameById(locationParam.getLocationId());
            if (!TextUtils.isEmpty(roomName)) {
                selectedRegionId = locationParam.getLocationId();
                viewBinding.tvLocation.setText(roomName);
                viewBinding.tvLocation.setSelected(true);
            } else {
                viewBinding.tvLocation.setText(R.string.plz_tap_on_map_to_select);
                viewBinding.tvLocation.setSelected(false);
            }
        } else if (locationParam.getLocationTypeValue() == 2) {
            // The stored position id is looked up among the room labels; coordinates are only
            // restored when a label matches.
            RoomMapUtil.RoomLabel label = RoomMapUtil.findRoomByPositionId(locationParam.getPositionId());
            if (label != null) {
                viewBinding.tvLocation.setText(label.getName());
                viewBinding.tvLocation.setSelected(true);
                selectedPointX = locationParam.getXCoordinate();
                selectedPointY = locationParam.getYCoordinate();
                selectedPositionId = locationParam.getPositionId();
            } else {
                viewBinding.tvLocation.setText(R.string.plz_tap_on_map_to_select);
                viewBinding.tvLocation.setSelected(false);
            }
        }
        viewBinding.tvLocation.setOnClickListener(this::onLocationFieldClick);
        viewBinding.tvConfirm.setOnClickListener(this::confirmLocation);
    }

    /**
     * Switching into zone mode drops the marked position (point, id and map highlight) and uses
     * display mode 8, the same mode bindMapData uses for zones. The text always goes back to the
     * prompt, while selectedRegionId is left as it was.
     */
    private void selectZoneMode(View v) {
        if (locationType != 1) {
            locationType = 1;
            selectedPointX = -1;
            selectedPointY = -1;
            selectedPositionId = "";
            viewBinding.rmslvMap.setMarkedPositionSelected(-1);
            viewBinding.ivLineRegion.setVisibility(View.VISIBLE);
            viewBinding.ivLineMarkedPosition.setVisibility(View.GONE);
            viewBinding.rmslvMap.setDisplayMode(8);
        }
        viewBinding.tvLocation.setText(R.string.plz_tap_on_map_to_select);
        viewBinding.tvLocation.setSelected(false);
    }


    /**
     * Switching into marked mode drops the zone id and uses display mode 9, matching bindMapData.
     * The point and position id are not touched here.
     */
    private void selectMapMode(View v) {
        if (locationType != 2) {
            locationType = 2;
            selectedRegionId = -1;
            viewBinding.ivLineRegion.setVisibility(View.GONE);
            viewBinding.ivLineMarkedPosition.setVisibility(View.VISIBLE);
            viewBinding.rmslvMap.setDisplayMode(9);
        }
        viewBinding.tvLocation.setText(R.string.plz_tap_on_map_to_select);
        viewBinding.tvLocation.setSelected(false);
    }


    private void onLocationFieldClick(View v) {
        showPickerDialog();
    }

    /**
     * Builds the result per mode. Type 1 needs a zone id of 0 or more and returns it. Type 2 needs
     * at least one marked position on the map and a chosen point, and returns x, y and the
     * position id. Both add INTENT_KEY_TYPE; for example, a zone tapped as marker 33 returns id 2
     * with type 1.
     */
    private void confirmLocation(View v) {
        if (locationType > 0) {
            Intent intent = new Intent();
            if (locationType == 1) {
                if (selectedRegionId < 0) {
                    DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.plz_select_the_zone));
                    return;
                }
                intent.putExtra("INTENT_KEY_MAP_LOCATION_ID", selectedRegionId);
            } else if (locationType == 2) {
                ArrayList<RoomMapUtil.RoomLabel> labels = viewBinding.rmslvMap.getSrcMarkedPositionList();
                if (labels == null || labels.size() == 0) {
                    DialogUtil.showMessage(this, getString(R.string.no_marked_position));
                    return;
                }
                // The point is rejected only when both coordinates are negative, e.g. (-1, -1)
                // after switching to zone mode and back.
                if (selectedPointX < 0 && selectedPointY < 0) {
                    DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.plz_select_the_location));
                    return;
                }
                intent.putExtra("INTENT_KEY_MAP_LOCATION_FLOAT_POINTX", selectedPointX);
                intent.putExtra("INTENT_KEY_MAP_LOCATION_FLOAT_POINTY", selectedPointY);
                intent.putExtra("INTENT_KEY_MAP_POSITION_ID", selectedPositionId);
            } else {
                DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.plz_tap_on_map_to_select));
                return;
            }
            intent.putExtra("INTENT_KEY_TYPE", locationType);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            DialogUtil.showMessage(v.getContext(), v.getContext().getString(R.string.plz_select_the_zone_or_location));
        }
    }

    /**
     * Dialog choice in marked mode: copies the label's coordinates, uses its display name as the
     * position id, and highlights it on the map by list index.
     */
    private void selectMarkedPosition(ArrayList<RoomMapUtil.RoomLabel> labels, int index, View v) {
        viewBinding.tvLocation.setText(labels.get(index).getName());
        viewBinding.tvLocation.setSelected(true);
        selectedPointX = labels.get(index).getX();
        selectedPointY = labels.get(index).getY();
        selectedPositionId = labels.get(index).getDisplayName();
        viewBinding.rmslvMap.setMarkedPositionSelected(index);
    }

    /**
     * The region's color index serves both as selectedRegionId and as the map highlight key; the
     * list index itself is not stored.
     */
    private void selectRegion(ArrayList<RoomMapUtil.RoomRegion> regions, int index, View v) {
        viewBinding.tvLocation.setText(regions.get(index).getName());
        viewBinding.tvLocation.setSelected(true);
        selectedRegionId = regions.get(index).getColorIndex();
        viewBinding.rmslvMap.setRegionSelected(selectedRegionId);
    }

    /**
     * Reads locationType, so the mode at load time decides whether marked positions or regions are
     * parsed, and whether display mode 9 or 8 is used.
     */
    private void bindMapData(String mapPath) {
        boolean isMarkedMode = locationType == 2;
        RoomMapUtil.RoomMapInfo mapData = RoomMapUtil.getRoomMap(mapPath, isMarkedMode);
        viewBinding.rmslvMap.setMapData(mapData, isMarkedMode ? 9 : 8);
        viewBinding.rmslvMap.setOnSelectLocationListener(new RoomMapUtil.MarkerListener() {
            @Override
            public void onMarkerSelect(int markerIndex) {
                // indexes from 31 on are regions, stored relative to 31
                if (markerIndex >= 31) {
                    // The name is looked up with the full marker index, before the offset is
                    // removed.
                    viewBinding.tvLocation.setText(viewBinding.rmslvMap.getNameById(markerIndex));
                    viewBinding.tvLocation.setSelected(true);
                    // Example: marker 33 gives zone id 2, while any index below 31 clears the zone
                    // choice.
                    selectedRegionId = markerIndex - 31;
                } else {
                    viewBinding.tvLocation.setText(R.string.plz_tap_on_map_to_select);
                    viewBinding.tvLocation.setSelected(false);
                    selectedRegionId = -1;
                }
            }

            @Override
            public void onMarkerRemove(int markerIndex) {
                DialogUtil.showMessage(SelectLocationActivity.this, getString(R.string.no_marked_position));
            }

            @Override
            public void onMarkerUpdate(String id, String displayName, float pointX, float pointY) {
                // Map-side edits of a marked position replace the stored point and id, so confirm
                // returns the updated values.
                viewBinding.tvLocation.setText(displayName);
                viewBinding.tvLocation.setSelected(true);
                selectedPointX = pointX;
                selectedPointY = pointY;
                selectedPositionId = id;
            }
        });
        //回显当前位置
        if (selectedRegionId >= 0) {
            // A zone id of 0 or more wins over the marked position; in marked mode the highlight
            // is matched by position id rather than index.
            viewBinding.rmslvMap.setRegionSelected(selectedRegionId);
        } else if (isMarkedMode) {
            viewBinding.rmslvMap.setMarkedPositionSelected(selectedPositionId);
        }
    }

    private void fetchMapData() {
        // Any map state other than 4 closes the room-map activities instead of loading a map.
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapState() != 4) {
            ActivityStack.finishRoomMapActivities();
        } else {
            final String mapPicName = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
            // Only the file name after the last slash is used to find the cached copy, e.g.
            // a/b/home.png looks up home.png. A URL with no slash uses the whole string, because
            // lastIndexOf gives -1 and +1 makes it 0.
            String hlsMapFilePath = RoomMapUtil.getMapPicPath(mapPicName.substring(mapPicName.lastIndexOf("/") + 1));
            if (FileUtils.fileExists(hlsMapFilePath)) {
                bindMapData(hlsMapFilePath);
            } else {
                final BaseApiRequest apiRequest = new BaseApiRequest();
                apiRequest.bindToActivity(this, new PendingTask() {
                    @Override
                    public void doWork() {
                        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (apiRequest.isFinished()) {
                            hideLoading();
                            // A zero retryCount means success, and the downloaded file's path is
                            // read from the request extras; any other count goes to the hint
                            // dialog and no map is bound.
                            if (apiRequest.retryCount == 0) {
                                String scaleMapPath = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                                bindMapData(scaleMapPath);
                            } else {
                                DialogUtil.showHintDialog(SelectLocationActivity.this, apiRequest.retryCount);
                            }
                        }
                    }
                });

                AppManager.getInstance().getPhotoController().requestDownloadMap(apiRequest, mapPicName, true);
            }
        }
    }

    /**
     * Lists marked positions in marked mode and regions otherwise, one entry per item in the map's
     * order. A missing or empty list shows a message and opens no dialog.
     */
    private void showPickerDialog() {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> items = new ArrayList<>();
        if (locationType == 2) {
            ArrayList<RoomMapUtil.RoomLabel> labels = viewBinding.rmslvMap.getSrcMarkedPositionList();
            if (labels == null || labels.size() == 0) {
                DialogUtil.showMessage(this, getString(R.string.no_marked_position));
                return;
            }
            for (int i = 0; i < labels.size(); i++) {
                // A copy of the loop counter, so each lambda captures its own index.
                int index = i;
                items.add(new ListDialog.SimpleAdapter.ActionItem(labels.get(i).getName(), v -> selectMarkedPosition(labels, index, v)));
            }
        } else {
            ArrayList<RoomMapUtil.RoomRegion> regions = viewBinding.rmslvMap.getRegionList();
            if (regions == null || regions.size() == 0) {
                DialogUtil.showMessage(this, getString(R.string.plz_select_the_zone));
                return;
            }
            for (int i = 0; i < regions.size(); i++) {
                int index = i;
                items.add(new ListDialog.SimpleAdapter.ActionItem(regions.get(i).getName(), v -> selectRegion(regions, index, v)));
            }
        }
        new ListDialog.Builder(this)
                .setLayoutManager(new LinearLayoutManager(this))
                .setItemDecoration(new RecyclerViewListDecoration(this, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(items))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivitySelectLocationBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // parseLocationParam may already have called finish, so returning here keeps initViews
        // from reading a null parcel.
        parseLocationParam();
        if (locationParam == null) {
            return;
        }
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is reloaded on every resume, so the marker listener and the echoed selection are
        // set again each time the screen returns.
        fetchMapData();
    }


    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder(viewBinding.ivLineRegion).setRoundedFillColor("color_2", R.dimen.size_2);
        ViewStyles.imageBuilder(viewBinding.ivLineMarkedPosition).setRoundedFillColor("color_2", R.dimen.size_2);

        ViewStyles.textBuilder(viewBinding.tvRegion).setTextColorByName("text_color_3")
                .setLeftDrawable("ic_house_map_manage_type", R.dimen.size_30, R.dimen.size_30, R.dimen.size_8);

        ViewStyles.textBuilder(viewBinding.tvMarkedPosition).setTextColorByName("text_color_3")
                .setLeftDrawable("ic_house_map_manage_mark", R.dimen.size_30, R.dimen.size_30, R.dimen.size_8);

        ViewStyles.textBuilder(viewBinding.tvLocation).setTextStateColorsByName("text_color_5", "text_color_3").setRoundedFillColor("color_8", R.dimen.size_23)
                .setRightDrawable("ic_down_arrow_grey", R.dimen.size_15, R.dimen.size_8, R.dimen.size_4);

        ViewStyles.textBuilder(viewBinding.tvConfirm).setTextColorByName("text_color_7")
                .setOrientedGradientByName("color_6", "color_7", GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_23).apply();

        ViewStyles.viewGroupBuilder(viewBinding.clBottom).setBorderBackground(Color.WHITE, R.dimen.size_50, true, true, false, false, R.dimen.size_1, Color.WHITE);
        // The map view redraws itself so it picks up the new skin as well.
        viewBinding.rmslvMap.refreshViews();
    }
}
