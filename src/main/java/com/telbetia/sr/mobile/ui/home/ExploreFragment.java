/*
 * Shows the explore tab: a device area with coding and movement-control entrances while the
 * current device is valid, or a single no-device image otherwise. onCreateView inflates the layout
 * and calls initViews, which sets up the toolbar and click handlers and sets the first visibility.
 * The inherited onViewCreated then checks the device id again through onDeviceIdChanged and
 * registers for device broadcasts, so a later device switch swaps the two areas. Skin colours are
 * applied when the view is created and on every skin change, and the view fields are cleared in
 * onDestroyView.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import com.telbetia.sr.mobile.coding.controller.DataStorageClient;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.DeviceBluetoothLeControlActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import blockly.AppPreferences;
import blockly.BlocklyIntentBuilder;

import java.io.File;

public class ExploreFragment extends HomeFragment {
    /**
     * Shown only while a valid device is selected; setDeviceVisible always gives noDeviceIcon the
     * opposite state.
     */
    private ConstraintLayout deviceLayout;

    private ImageView noDeviceIcon;
    private ImageView codingIcon;
    private ImageView moveControlIcon;

    /**
     * 初始化View.
     *
     * @param view View
     */
    private void initViews(@NonNull View view) {
        // Must run first, because onSkinChanged and applyStatusBarStyle style toolbarLayout, which
        // initToolbar assigns.
        super.initToolbar(view);

        // 没有设备时展示的View
        noDeviceIcon = view.findViewById(R.id.iv_no_device);

        // 有设备时展示的View
        deviceLayout = view.findViewById(R.id.cl_device);
        codingIcon = view.findViewById(R.id.iv_coding);
        moveControlIcon = view.findViewById(R.id.iv_move_control);
        // Static method references are enough here, since both handlers read everything from
        // AppManager and the clicked view's context.
        codingIcon.setOnClickListener(ExploreFragment::openCoding);
        moveControlIcon.setOnClickListener(ExploreFragment::openMoveControl);

        // Sets the starting state from the controller's current device; HomeFragment.onViewCreated
        // repeats the check by id.
        setDeviceVisible(DeviceController.isValidDevice(AppManager.getInstance().getDeviceController().getCurrentDevice()));
    }

    /**
     * The storage client gets the current device id only when its object id is empty, so an id it
     * already holds is kept. The online and running flags are refreshed from the device state on
     * every click before the editor starts.
     */
    private static void openCoding(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("coding");

        DataStorageClient dataStorageClient = AppManager.getInstance().getStorageClient();
        if (TextUtils.isEmpty(AppManager.getInstance().getStorageClient().getObjectId())) {
            dataStorageClient.setObjectId(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        }
        dataStorageClient.setOnline(AppManager.getInstance().getDeviceController().getDeviceState().isOnline());
        dataStorageClient.setRunning(AppManager.getInstance().getDeviceController().getDeviceState().isDeviceRunning());

        BlocklyIntentBuilder builder = new BlocklyIntentBuilder(view.getContext());

        String defaultXml = AppPreferences.getSavedXml();
        // An empty saved string leaves the builder without XML, so the editor opens with no
        // program passed in.
        if (!TextUtils.isEmpty(defaultXml)) {
            // 保存的内容只是初始模板时删除文件，否则带入已保存的程序
            if ("<xml xmlns=\"http://www.w3.org/1999/xhtml\">\n  <variables></variables>\n  <block type=\"obsalin_robot_start\" id=\"obsalin_robot_start\" deletable=\"false\" x=\"411\" y=\"48\"></block>\n</xml>"
                    .equals(defaultXml)) {
                // Any exception from the delete is swallowed, and the editor is still started,
                // without XML set on the builder.
                try {
                    File file = new File(AppPreferences.getSavedXmlPath());
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ignore) {
                }
            } else {
                builder.setXml(defaultXml);
            }
        }
        view.getContext().startActivity(builder.build());
    }

    /**
     * Reports the click and opens the Bluetooth LE control screen; it needs no device data of its
     * own.
     */
    private static void openMoveControl(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("move_control");

        Intent intent = new Intent(view.getContext(), DeviceBluetoothLeControlActivity.class);
        view.getContext().startActivity(intent);
    }

    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    /**
     * 设置设备状态View可见.
     *
     * @param visible boolean
     */
    private void setDeviceVisible(boolean visible) {
        // Each state shows exactly one of the two areas: true shows the device layout and hides
        // the icon, false does the reverse.
        deviceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        noDeviceIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Called before super.onDestroyView, which clears toolbarLayout; initViews assigns all four
     * fields again for the next view.
     */
    private void releaseViews() {
        noDeviceIcon = null;
        deviceLayout = null;
        codingIcon = null;
        moveControlIcon = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Returns early when there is no view, because every lookup below reads from getView().
        if (getView() == null) {
            return;
        }

        ViewStyles.setSimpleBackground(toolbarLayout, "color_5");
        // A light status bar is requested when color_5's luminance is above 0.5: white (1.0) gives
        // true, black (0.0) gives false.
        setLightStatusBar(ColorUtils.calculateLuminance(
                AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5);

        ViewStyles.setTextColorStyle((TextView) getView().findViewById(R.id.tv_toolbar_title), "text_color_3");
        ViewStyles.setImageFromResource(getContext(), noDeviceIcon, "ic_explore_skill");
        ViewStyles.setImageFromResource(getContext(), codingIcon, "ic_entrance_program");
        ViewStyles.setImageFromResource(getContext(), moveControlIcon, "ic_entrance_control");
        ViewStyles.setTextColorStyle((TextView) getView().findViewById(R.id.tv_voice_control), "text_color_3");

        ViewStyles.setTextColorStyle((TextView) getView().findViewById(R.id.tv_say_to_me), "text_color_10");
        ViewStyles.setTextColorStyle((TextView) getView().findViewById(R.id.tv_turn_left), "text_color_3");
        ViewStyles.setTextColorStyle((TextView) getView().findViewById(R.id.tv_dance), "text_color_3");
        ViewStyles.setTextColorStyle((TextView) getView().findViewById(R.id.tv_turn_around), "text_color_3");
        ViewStyles.setTextColorStyle((TextView) getView().findViewById(R.id.tv_come_to_me), "text_color_3");
        ViewStyles.setTextColorStyle((TextView) getView().findViewById(R.id.tv_stand_back), "text_color_3");
    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    /**
     * Called from HomeFragment.onViewCreated and on the device-id broadcast; an invalid id shows
     * the no-device image.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        setDeviceVisible(DeviceController.isValidDeviceId(deviceId));
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    @Override
    protected void applyStatusBarStyle() {
        // Reapplies only the toolbar background and status-bar choice, which HomeFragment calls
        // when the tab becomes visible.
        ViewStyles.setSimpleBackground(toolbarLayout, "color_5");
        setLightStatusBar(ColorUtils.calculateLuminance(AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs before super, so the skin is already in place when HomeFragment calls
        // onDeviceIdChanged and registers the receiver.
        this.onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
