/*
 * Shows the explore home tab: a device panel with entries for the coding editor and Bluetooth LE
 * movement control, or a fallback icon when the selected device cannot be controlled. onCreateView
 * inflates the layout and initViews binds the views, wires both click handlers and sets the first
 * visibility. onViewCreated then applies skin colors, after which the base class reports the
 * selected device id and registers for device broadcasts. The coding entry fills the shared
 * CodingConfig from the device manager before launching, and passes stored code along unless it
 * equals the untouched default workspace.
 */
package com.iflytek.hi_panda_parent.ui.home;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.coding.config.CodingConfig;
import com.iflytek.hi_panda_parent.coding.manager.CodingManager;
import com.iflytek.hi_panda_parent.coding.launcher.CodingLauncher;
import com.iflytek.hi_panda_parent.coding.launcher.CodingStore;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.device.DeviceBluetoothLeControlActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.io.File;

public class ExploreFragment extends HomeFragment {
    /**
     * The four view fields stay null until initViews runs from onCreateView, so every method that
     * touches them must run after the view is inflated.
     */
    private ConstraintLayout deviceLayout;
    private ImageView noDeviceIcon;
    private ImageView moveControlIcon;
    private ImageView codingIcon;


    @Override
    protected void registerSkinReceiver() {

    }

    @Override
    protected void unregisterSkinReceiver() {

    }

    @Override
    protected void onDeviceChanged(DeviceInfo selectDevice) {

    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // This is safe on the first call because HomeFragment.onViewCreated calls it only after
        // onCreateView has already bound deviceLayout and noDeviceIcon.
        updateDeviceVisibility(DeviceUtil.isControllableDeviceId(deviceId));
    }

    @Override
    protected void onDeviceInfoChanged() {
    }

    /**
     * The super call reaches HomeFragment.onSkinReloaded, which calls the overridden
     * updateToolbarState, so the toolbar color and status-bar mode are also set there.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        View view = getView();
        // Every lookup below needs the inflated view, so a call before onCreateView or after the
        // view is destroyed does nothing.
        if (view == null) return;
        SkinUtils.setBackgroundColor(toolbarLayout, "color_5");
        // Luminance runs from 0 for black to 1 for white; a white color_5 gives 1.0 > 0.5, which
        // requests light status-bar mode for a light toolbar.
        applyLightStatusBar(ColorUtils.calculateLuminance(AppContext.getInstance().getSkinManager().getColor("color_5")) > 0.5);
        SkinUtils.setTextColor((TextView) view.findViewById(R.IdRes.tv_toolbar_title), "text_color_3");
        SkinUtils.setImageDrawable(getContext(), noDeviceIcon, "ic_explore_skill");

        SkinUtils.setImageDrawable(getContext(), codingIcon, "ic_entrance_program");
        SkinUtils.setImageDrawable(getContext(), moveControlIcon, "ic_entrance_control");

        // 语音控制
        SkinUtils.setTextColor((TextView) view.findViewById(R.IdRes.tv_voice_control), "text_color_3");
        // 点击对我说试试
        SkinUtils.setTextColor((TextView) view.findViewById(R.IdRes.tv_say_to_me), "text_color_10");
        //向左转
        SkinUtils.setTextColor((TextView) view.findViewById(R.IdRes.tv_turn_left), "text_color_3");
        //跳舞
        SkinUtils.setTextColor((TextView) view.findViewById(R.IdRes.tv_dance), "text_color_3");
        SkinUtils.setTextColor((TextView) view.findViewById(R.IdRes.tv_turn_around), "text_color_3");
        SkinUtils.setTextColor((TextView) view.findViewById(R.IdRes.tv_come_to_me), "text_color_3");
        SkinUtils.setTextColor((TextView) view.findViewById(R.IdRes.tv_stand_back), "text_color_3");


    }

    /**
     * Exactly one of the two is shown: true shows the control panel and hides the fallback icon,
     * and false does the reverse.
     */
    private void updateDeviceVisibility(boolean  enable){
        deviceLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        noDeviceIcon.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    private void initViews(View view) {
        // Runs first so toolbarLayout is set before onSkinReloaded and updateToolbarState color
        // it.
        initToolbar(view);
        noDeviceIcon = view.findViewById(R.IdRes.iv_no_device);
        deviceLayout = view.findViewById(R.IdRes.cl_device);
        codingIcon = view.findViewById(R.IdRes.iv_coding);
        moveControlIcon = view.findViewById(R.IdRes.iv_move_control);
        codingIcon.setOnClickListener(v->{
            ScreenUtils.trackEvent("coding");
            CodingConfig codingConfig = CodingManager.getInstance().getConfig();
            // A device id already in the config is kept; only a null or empty id is replaced by
            // the currently selected device.
            if (TextUtils.isEmpty(CodingManager.getInstance().getConfig().getDeviceId())) {
                codingConfig.setDeviceId(AppContext.getInstance().getDeviceManager().getSelectedDeviceId());
            }
            // Profile and features are read again on every click, so a change to the selected
            // device's detail reaches the editor on its next launch.
            codingConfig.setProfile(AppContext.getInstance().getDeviceManager().getDeviceDetail().getCodingProfile());
            codingConfig.setFeatures(AppContext.getInstance().getDeviceManager().getDeviceDetail().getCodingFeatures());

            CodingLauncher launcher = new CodingLauncher(v.getContext());
            // With no stored code, or an empty string, the launcher is built without code.
            String code = CodingStore.readCode();
            if (!TextUtils.isEmpty(code)) {
                // an untouched default workspace is discarded instead of being loaded
                if (("<xml xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                        "  <variables></variables>\n" +
                        "  <block type=\"obsalin_robot_start\" id=\"obsalin_robot_start\" deletable=\"false\" x=\"411\" y=\"48\"></block>\n" +
                        "</xml>").equals(code)) {
                    // Any failure to delete is swallowed so the editor still opens, without the
                    // default code.
                    try {
                        File file = new File(CodingStore.getCodeFilePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                }else{
                    // Any other non-empty workspace is handed to the editor so the user's program
                    // is restored.
                    launcher.setCode(code);
                }
            }
            // The editor opens in every branch, whether or not code was loaded or the default file
            // was removed.
            v.getContext().startActivity(launcher.buildIntent());
        });

        moveControlIcon.setOnClickListener(v->{
            ScreenUtils.trackEvent("move_control");

            // Movement control opens with no extras; the activity gets its device from elsewhere.
            Intent intent = new Intent(v.getContext(), DeviceBluetoothLeControlActivity.class);
            v.getContext().startActivity(intent);
        });
        // The first visibility comes from the selected device object, while later updates come
        // from the device id through onDeviceIdChanged.
        updateDeviceVisibility(DeviceUtil.isControllableDevice(AppContext.getInstance().getDeviceManager().getSelectedDevice()));

    }


    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.LayoutRes2.fragment_explore, viewGroup, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Skin colors are applied before super, so views are colored before the base class reports
        // the device id and registers its receiver.
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateToolbarState() {
        // Unlike the base class, which always passes false, the status-bar mode here follows how
        // bright color_5 is.
        SkinUtils.setBackgroundColor(toolbarLayout, "color_5");
        applyLightStatusBar(ColorUtils.calculateLuminance(AppContext.getInstance().getSkinManager().getColor("color_5")) > 0.5);
    }
}
