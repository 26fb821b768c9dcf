/*
 * Lets the user rename a room region by tapping it on the map and then choosing a menu label or
 * typing a name, and saves every zone to the device. Each resume runs fetchMapKey, which loads the
 * cached or downloaded map image and registers onRegionTapped. A tap on a region index of 31 or
 * more records regionType and regionName, and setEditMode shows the panel with the matching menu
 * entry highlighted. On save, saveRegion rebuilds the full zone list with the new name for the
 * zone whose gray value equals regionType, rejects a name already used by another zone, and on
 * success updates the map and leaves edit mode.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapEditRegionTypeBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomMapEditRegionTypeActivity extends BaseActivity {
    private ActivityRoomMapEditRegionTypeBinding binding;

    private ArrayList<RoomMapUtil.NameAliasPair> menuItems;

    /**
     * Position of the highlighted menu entry, or -1 when none is highlighted or edit mode is off.
     */
    private int selectedIndex = -1;
    private MapMenuAdapter menuAdapter;
    private boolean editing = false;

    /**
     * Index of the tapped region, used as the gray value that picks the zone to rename; -1 outside
     * edit mode.
     */
    private int regionType = -1;

    /**
     * Current name of the tapped region. It is loaded into the field when edit mode starts and
     * overwritten with the field text on save.
     */
    private String regionName = "";


    private ConfirmDialog exitDialog;

    private void setupViews() {
        setToolbarTitleRes(R.string.room_map_menu_region_type);
        List<InputFilter> filters = new ArrayList<>();
        // Keeps the field's existing filters and adds the alphanumeric filter after them.
        Collections.addAll(filters, binding.etRegionName.getFilters());
        filters.add(new AlphanumericInputFilter());
        binding.etRegionName.setFilters(filters.toArray(new InputFilter[0]));
        binding.tvConfirm.setOnClickListener(this::onSaveClick);
        // Two rows that scroll horizontally.
        binding.rvMenu.setLayoutManager(new GridLayoutManager(RoomMapEditRegionTypeActivity.this, 2, GridLayoutManager.HORIZONTAL, false));

        menuItems = new ArrayList<RoomMapUtil.NameAliasPair>();

        // findMenuIndex matches region names against these labels; a name that matches none of
        // them falls back to index 0.
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_default), "ic_area_type_default"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_porch), "ic_area_type_porch"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_living_room), "ic_area_type_living_room"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_dining_room), "ic_area_type_dining_room"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_toilet), "ic_area_type_toilet"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_master_bedroom), "ic_area_type_master_bedroom"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_second_bedroom), "ic_area_type_second_bedroom"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_kitchen), "ic_area_type_kitchen"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_study), "ic_area_type_study"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_corridor), "ic_area_type_corridor"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_balcony), "ic_area_type_balcony"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_children_room), "ic_area_type_children_room"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_region_menu_cloakroom), "ic_area_type_cloakroom"));

        menuAdapter = new MapMenuAdapter(menuItems, 1);
        menuAdapter.setListener(this::onMenuItemSelected);
        binding.rvMenu.setAdapter(menuAdapter);

        binding.rvMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Maps the last visible item to the bar: 8 gives 0, 10 gives 40 and 12 gives 80;
                // anything past 12 shows 100.
                int progress = (lastVisibleItem - 8) * 100 / 5;
                if (lastVisibleItem <= 12) {
                    binding.sbProgress.setProgress(progress);
                } else {
                    binding.sbProgress.setProgress(100);
                }
            }
        });
        // The bar only shows scroll position, and the scroll listener above is what moves it.
        binding.sbProgress.setClickable(false);
        binding.sbProgress.setFocusable(false);
    }

    private void onSaveClick(View view) {
        // Takes the name exactly as typed, without trimming.
        regionName = binding.etRegionName.getText().toString();
        //保存区域
        saveRegion(regionType, regionName);
    }

    private void saveRegion(int type, String name) {
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showTimedDialog(this, getString(R.string.room_map_region_empty_name_hint),
                    3000L);
            return;
        }
        // Zones reported by the map view, which are the base for the new list.
        ArrayList<DeviceCalibration.Zone> zones = binding.rmsrvMap.getUnselectedRegionInfos(false);
        ArrayList<DeviceCalibration.Zone> newZones = new ArrayList<>();
        if (zones == null || zones.size() == 0) {
            // With no existing zones, one zone is built whose id is type - 31; for example, type
            // 33 gives id 2.
            newZones.add(new DeviceCalibration.Zone(type - 31, name, type));
        } else {
            for (int i = 0; i < zones.size(); i++) {
                DeviceCalibration.Zone z = zones.get(i);
                // The same name on a zone with a different gray value stops the whole save before
                // any request is made. Keeping the zone's own current name is allowed.
                if (z.getZoneName().equals(name) && z.getGrayValue() != type) {
                    DialogUtil.showTimedDialog(this, getString(R.string.room_map_region_name_repeat),
                            3000L);
                    return;
                }
                // Other zones are copied unchanged; the zone whose gray value equals type keeps
                // its id and takes the new name.
                if (z.getGrayValue() != type) {
                    newZones.add(new DeviceCalibration.Zone(z.getZoneId(), z.getZoneName(), z.getGrayValue()));
                } else {
                    // 替换
                    newZones.add(new DeviceCalibration.Zone(z.getZoneId(), name, z.getGrayValue()));
                }
            }
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // The name is applied to the map view only after the device accepts the
                        // save; on failure edit mode stays on.
                        binding.rmsrvMap.setZoneName(type, name);
                        binding.rmsrvMap.clearSelection();
                        setEditMode(false);
                    } else {
                        DialogUtil.showHintDialog(RoomMapEditRegionTypeActivity.this,
                                apiRequest.retryCount);
                    }
                }
            }
        });
        // Sends the complete rebuilt list, not only the renamed zone.
        AppManager.getInstance().getDeviceController().saveRoomRegions(apiRequest, newZones);
    }

    private void onMenuItemSelected(View view, int position) {
        // A repeat tap on the chosen entry does nothing, so text the user typed is kept.
        if (selectedIndex == position) {
            return;
        }
        RoomMapUtil.NameAliasPair item = menuItems.get(position);
        selectedIndex = position;
        binding.etRegionName.setText(item.getName());
        binding.etRegionName.setSelection(binding.etRegionName.length());
    }

    private void onRegionTapped(int index) {
        // Only indexes of 31 or more count as editable regions; for example, a tap on 31 enters
        // edit mode and a tap on 0 leaves it.
        if (index >= 31) {
            regionName = binding.rmsrvMap.getNameById(index);
            regionType = index;
            setEditMode(true);
        } else {
            setEditMode(false);
        }
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Calls the base back handler directly, because this class's override would reopen the
        // dialog while editing is true.
        super.onBackPressed();
    }

    /**
     * Only closes the dialog; the current edit is kept.
     */
    private static void onContinueEdit(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Returns the first menu entry whose label equals the name. It returns 0 when the list is null
     * or empty or nothing matches, so custom names highlight the first entry.
     */
    private int findMenuIndex(String name) {
        if (menuItems == null || menuItems.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            if (CommonUtils.isEqualSafe(menuItems.get(i).getName(), name)) {
                return i;
            }
        }
        return 0;
    }

    private void setEditMode(boolean editing) {
        if (editing) {
            // The highlight is derived from the region's current name, not from its type.
            selectedIndex = findMenuIndex(regionName);
            menuAdapter.setSelectedPosition(selectedIndex);
            binding.clBottom.setVisibility(View.VISIBLE);
            binding.etRegionName.setText(regionName);
            binding.etRegionName.setSelection(binding.etRegionName.length());
            this.editing = true;
        } else {
            this.editing = false;
            // Clears every piece of region state, so a later save cannot target a region that was
            // tapped earlier.
            selectedIndex = -1;
            menuAdapter.setSelectedPosition(-1);
            regionType = -1;
            regionName = "";
            // INVISIBLE keeps the panel's layout space while it is hidden.
            binding.clBottom.setVisibility(View.INVISIBLE);
            binding.etRegionName.setText("");
        }
    }

    private void loadMap(String mapPath) {
        RoomMapUtil.RoomMapInfo mapData = RoomMapUtil.getRoomMap(mapPath, false);
        binding.rmsrvMap.setMapData(mapData, 2);
        // The tap listener is registered again on every load, after the map data is set.
        binding.rmsrvMap.setOnRoomMapRegionTapListener(this::onRegionTapped);
        // Every load starts outside edit mode, so an unsaved rename is dropped on resume.
        setEditMode(false);
    }

    private void fetchMapKey() {
        int mapStatus = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();

        // Only map state 4 continues; any other state closes the room-map activities.
        if (mapStatus != 4) {
            ActivityStack.finishRoomMapActivities();
            return;
        }

        String mapKey = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        // The file name is the text after the last '/'; a key with no '/' is used whole.
        String mapName = mapKey.substring(mapKey.lastIndexOf("/") + 1);

        String mapPath = RoomMapUtil.getMapPicPath(mapName);

        if (FileUtils.fileExists(mapPath)) {
            loadMap(mapPath);
        } else {
            BaseApiRequest apiRequest = new BaseApiRequest();
            apiRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // Getting shows the spinner. Once finished, a retryCount of 0 loads the
                    // downloaded path from the extras; any other value goes to the hint dialog.
                    if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (apiRequest.isFinished()) {
                        hideLoading();
                        if (apiRequest.retryCount == 0) {
                            String mapPath = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                            loadMap(mapPath);
                        } else {
                            DialogUtil.showHintDialog(RoomMapEditRegionTypeActivity.this,
                                    apiRequest.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getPhotoController().requestDownloadMap(apiRequest, mapKey, true);
        }
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.room_map_exit_confirm_hint)
                    .setPositiveButton(R.string.identification, this::onExitConfirmed)
                    .setNegativeButton(R.string.continue_edit, RoomMapEditRegionTypeActivity::onContinueEdit)
                    .create();
        }
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // While editing, Back asks for confirmation instead of leaving.
        if (editing) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRoomMapEditRegionTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        // Applies skin colours once the views are bound.
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is checked and reloaded on every resume.
        fetchMapKey();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destruction avoids Android's
        // leaked-window error.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.etRegionName)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        ViewStyles.textBuilder(binding.tvConfirm).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvEditTips).setTextColorByName("text_color_3");
        ViewStyles.setSimpleBackground(binding.ivDivider, "color_line_1");
        ViewStyles.viewGroupBuilder(binding.clBottom).setBorderBackground(-1, R.dimen.size_25, true, true,
                false, false, R.dimen.size_1, -1);
        // The region map reloads its drawables to follow the new skin.
        binding.rmsrvMap.refreshViews();
    }
}
