/*
 * Lets the user add, rename and delete marked positions on a room map and saves the full marker
 * list to the device. Each resume runs fetchMapKey, which checks the map state and then loads
 * either the cached map image or a downloaded one through loadMap. loadMap wires the map view's
 * callbacks, which set markedText and selectedIndex and then call setEditMode to show or hide the
 * bottom editing panel. Menu picks and typing push the type and label to the map view. Saving
 * validates the input, then saveMarkedPositions sends the list and leaves edit mode on success.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapEditMarkedPositionBinding;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.AlphanumericInputFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomMapEditMarkedPositionActivity extends BaseActivity {

    /**
     * Set in onCreate; every other method reaches the views through it, so none of them may run
     * before onCreate.
     */
    private ActivityRoomMapEditMarkedPositionBinding binding;

    /**
     * The order matters: the entry at index i is sent to the map view as marked-position type i +
     * 1.
     */
    private ArrayList<RoomMapUtil.NameAliasPair> menuItems;

    /**
     * Index of the chosen menu entry, or -1 for none. It is set by menu taps, by onRoomChange
     * (position - 1) and by onRoomRename (0), and reset to -1 when edit mode ends.
     */
    private int selectedIndex = -1;
    private MapMenuAdapter menuAdapter;
    /**
     * True while the bottom panel is shown; onBackPressed reads it to decide whether to confirm
     * before leaving.
     */
    private boolean editing = false;
    /**
     * Name copied into the text field when edit mode starts, and cleared when it ends.
     */
    private String markedText = "";

    /**
     * Built on first use and then reused; onDestroy dismisses it if it is showing.
     */
    private ConfirmDialog exitDialog;

    private void setupViews() {
        setToolbarTitleRes(R.string.room_map_menu_marked_position);
        // Keeps any filters already on the field and adds the alphanumeric filter on top, rather
        // than replacing them.
        List<InputFilter> filters = new ArrayList<>();
        Collections.addAll(filters, binding.etPositionName.getFilters());
        filters.add(new AlphanumericInputFilter());
        binding.etPositionName.setFilters(filters.toArray(new InputFilter[0]));

        binding.ivClose.setOnClickListener(this::onCancelClick);
        binding.rvMenu.setLayoutManager(new GridLayoutManager(RoomMapEditMarkedPositionActivity.this, 2, GridLayoutManager.HORIZONTAL, false));

        menuItems = new ArrayList<RoomMapUtil.NameAliasPair>();

        // Index 0 is the free-form entry, so it maps to type 1; for example, sofa at index 4 maps
        // to type 5.
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.customize), "ic_location_mark_customize"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_marked_position_menu_tv_cabinet), "ic_location_mark_tv_cabinet"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_marked_position_menu_dining_table), "ic_location_mark_dining_table"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_marked_position_menu_tea_table), "ic_location_mark_tea_table"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_marked_position_menu_sofa), "ic_location_mark_sofa"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_marked_position_menu_desk), "ic_location_mark_desk"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_marked_position_menu_bed), "ic_location_mark_bed"));
        menuItems.add(new RoomMapUtil.NameAliasPair(getString(R.string.room_map_marked_position_menu_piano), "ic_location_mark_piano"));

        menuAdapter = new MapMenuAdapter(menuItems, 2);
        menuAdapter.setListener(this::onMenuItemSelected);
        binding.rvMenu.setAdapter(menuAdapter);

        binding.etPositionName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("TAG", "afterTextChanged: setMarkedPositionText " + editable.toString());
                // Fires for every change, including setText calls from menu picks and setEditMode,
                // so the map label always matches the field; setEditMode(false) clears it to "".
                binding.rmmpvMap.setMarkedPositionText(editable.toString());
            }
        });


        binding.tvConfirm.setOnClickListener(this::onSaveClick);
    }

    /**
     * Discards the current edit without saving; setEditMode(false) also cancels the edit on the
     * map view.
     */
    private void onCancelClick(View view) {
        setEditMode(false);
    }


    private void onMenuItemSelected(View view, int position) {
        // A repeat tap on the chosen entry does nothing, so a name the user has typed is not
        // overwritten by the menu label.
        if (selectedIndex == position) {
            return;
        }
        selectedIndex = position;
        RoomMapUtil.NameAliasPair item = menuItems.get(position);
        binding.etPositionName.setText(item.getName());
        binding.etPositionName.setSelection(binding.etPositionName.length());
        // Type is 1-based: picking the entry at index 1 sends type 2.
        binding.rmmpvMap.setMarkedPositionType(selectedIndex + 1);
    }

    private void onSaveClick(View view) {
        // The name is trimmed first, so a name of only spaces is rejected like an empty one.
        if (binding.etPositionName.getText() == null || TextUtils.isEmpty(binding.etPositionName.getText().toString().trim())) {
            DialogUtil.showTimedDialog(view.getContext(), view.getContext().getString(R.string.mark_position_empty_name_hint),
                    3000L);
            return;
        }
        // States 1 and 4 each stop the save with their own timed hint; any other value goes on to
        // save.
        int state = binding.rmmpvMap.getPositionStatus();
        if (state == 1) {
            DialogUtil.showTimedDialog(this, getString(R.string.mark_position_name_exist_hint),
                    3000L);
            return;
        }
        if (state == 4) {
            DialogUtil.showTimedDialog(this, getString(R.string.cannot_set_restricted_zone_target_point), 3000L);
            return;
        }

        // The saved list is whatever the map view reports, including the position being edited.
        ArrayList<DeviceCalibration.Marker2> markers = binding.rmmpvMap.getLatestMarkedPositionList();

        saveMarkedPositions(markers);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Calls the base back handler directly, because this class's override would show the
        // dialog again while editing is still true.
        super.onBackPressed();
    }

    /**
     * Only closes the dialog; edit mode and the typed name stay as they were.
     */
    private static void onContinueEdit(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void setEditMode(boolean editing) {
        if (editing) {
            menuAdapter.setSelectedPosition(selectedIndex);
            binding.clBottom.setVisibility(View.VISIBLE);
            binding.etPositionName.setText(markedText);
            binding.etPositionName.setSelection(binding.etPositionName.length());
            this.editing = true;
        } else {
            // In the non-editing branch the adapter is updated before selectedIndex is reset to
            // -1.
            menuAdapter.setSelectedPosition(selectedIndex);
            this.editing = false;
            selectedIndex = -1;
            markedText = "";
            // INVISIBLE rather than GONE, so the panel keeps its space in the layout.
            binding.clBottom.setVisibility(View.INVISIBLE);
            binding.rmmpvMap.cancelEdit();
            binding.etPositionName.setText("");
        }
    }

    private void loadMap(String mapPath) {
        RoomMapUtil.RoomMapInfo mapData = RoomMapUtil.getRoomMap(mapPath, true);
        binding.rmmpvMap.setMapData(mapData, 1);
        binding.rmpPreview.setMapInfo(mapData, 1);
        binding.rmmpvMap.setOnMarkedPositionListener(new RoomMapUtil.RoomEventListener() {
            @Override
            public void onRoomChange(String name, int position) {
                // position is the 1-based type, so position 3 selects menu index 2.
                markedText = name;
                selectedIndex = position - 1;
                setEditMode(true);
            }

            @Override
            public void onRoomSelect(int position) {
                // A non-negative position deletes the marker at that index from the latest list
                // and saves at once; a negative one only leaves edit mode.
                if (position >= 0) {
                    ArrayList<DeviceCalibration.Marker2> markers = binding.rmmpvMap.getLatestMarkedPositionList();
                    // position is an int, so ArrayList.remove removes by index, not by value.
                    markers.remove(position);
                    saveMarkedPositions(markers);

                } else {
                    setEditMode(false);
                }
            }

            @Override
            public void onRoomRename(String name) {
                markedText = name;
                // A rename always highlights index 0, the free-form entry.
                selectedIndex = 0;
                setEditMode(true);
            }

            @Override
            public void onRoomUpdate(float xProportion, float yProportion, float thetaProportion, float scaleX, String name, int shape, boolean visible) {
                if (visible) {
                    binding.cvfPreview.setVisibility(View.VISIBLE);
                    // The preview is labelled with markedText rather than the name argument.
                    binding.rmpPreview.showMarker(xProportion, yProportion, thetaProportion, scaleX, markedText, shape);
                } else {
                    binding.cvfPreview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRoomRemove(int message) {
                // Codes 3 and 2 show their own hints; any other code is ignored.
                if (message == 3) {
                    DialogUtil.showTimedDialog(RoomMapEditMarkedPositionActivity.this, getString(R.string.over_marked_position_count_hint), 3000L);
                } else if (message == 2) {
                    DialogUtil.showTimedDialog(RoomMapEditMarkedPositionActivity.this, getString(R.string.plz_mark_position_on_the_map), 3000L);
                }
            }
        });
        // Each load starts outside edit mode with the preview hidden. Because this runs on every
        // resume, any unsaved edit is dropped.
        setEditMode(false);
        binding.cvfPreview.setVisibility(View.GONE);
    }

    private void fetchMapKey() {

        // Only map state 4 continues; any other state closes the room-map activities through
        // ActivityStack.
        int mapStatus = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();

        if (mapStatus != 4) {
            ActivityStack.finishRoomMapActivities();
            return;
        }

        String mapKey = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        // Takes the text after the last '/', so "a/b/m.png" gives "m.png". A key with no '/' is
        // kept whole, because lastIndexOf returns -1.
        String mapName = mapKey.substring(mapKey.lastIndexOf("/") + 1);

        String mapPath = RoomMapUtil.getMapPicPath(mapName);

        if (FileUtils.fileExists(mapPath)) {
            loadMap(mapPath);
        } else {
            BaseApiRequest apiRequest = new BaseApiRequest();
            apiRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // Getting shows the spinner. Once finished, a retryCount of 0 means success
                    // and the local path comes from the extras; any other value is passed to the
                    // hint dialog.
                    if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (apiRequest.isFinished()) {
                        hideLoading();
                        if (apiRequest.retryCount == 0) {
                            String mapPath = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                            loadMap(mapPath);
                        } else {
                            DialogUtil.showHintDialog(RoomMapEditMarkedPositionActivity.this,
                                    apiRequest.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getPhotoController().requestDownloadMap(apiRequest, mapKey, true);
        }
    }

    /**
     * Sends the whole marker list. On success it resets the map's edit state, refreshes the
     * preview labels and leaves edit mode. On failure edit mode stays on, so the user can retry.
     */
    private void saveMarkedPositions(ArrayList<DeviceCalibration.Marker2> markers) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        binding.rmmpvMap.resetEditState();
                        binding.rmpPreview.refreshRoomLabels();
                        setEditMode(false);
                    } else {
                        DialogUtil.showHintDialog(RoomMapEditMarkedPositionActivity.this,
                                apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().saveMarkedPositions(apiRequest, markers);
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.room_map_exit_confirm_hint)
                    .setPositiveButton(R.string.identification, this::onExitConfirmed)
                    .setNegativeButton(R.string.continue_edit, RoomMapEditMarkedPositionActivity::onContinueEdit)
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
        binding = ActivityRoomMapEditMarkedPositionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        // Applies the skin once the views exist, so colours are set before the first draw.
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is checked and reloaded on every resume, not only on first creation.
        fetchMapKey();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids
        // Android's leaked-window error.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.etPositionName)
                .setTextColorByName("text_color_3")
                .setHintColor("text_color_5")
                .setRoundedFillColor("color_8", R.dimen.size_23);
        ViewStyles.textBuilder(binding.tvConfirm).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvEditTips).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTitle).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.ivClose).loadImage("ic_popupwindow_close");
        ViewStyles.viewGroupBuilder(binding.clBottom).setBorderBackground(-1, R.dimen.size_25, true, true, false, false,
                R.dimen.size_1, -1);
        // Both map views reload their drawables so they follow the new skin.
        binding.rmmpvMap.refreshViews();
        binding.rmpPreview.refreshResources();
    }
}
