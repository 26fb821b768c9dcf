/*
 * Builds the device state menu with three entries: real-time state, device password and other
 * settings. Each entry is shown only when the device controller reports its feature keys as
 * enabled, and each opens its own activity. Title and detail texts for the entries are built from
 * the string resources of the enabled features. refreshStyle skins the views that initView stores
 * in fields, so initView has to run first.
 */
package com.iflytek.hi_panda_parent.ui.device.state;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DeviceStateActivity extends BaseActivity {
    private ConstraintLayout realTimeLayout;
    private ConstraintLayout passwordLayout;
    private ConstraintLayout otherSettingLayout;
    private ImageView realTimeIcon;
    private ImageView passwordIcon;
    private ImageView otherSettingIcon;
    private TextView realTimeTitle;
    private TextView passwordTitle;
    private TextView otherTitle;
    private TextView realTimeDetail;
    private TextView passwordDetail;
    private TextView otherDetail;

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        setToolbarTitleRes(R.string.device_state);

        realTimeLayout = findViewById(R.id.cl_real_time_state);
        passwordLayout = findViewById(R.id.cl_device_password);
        otherSettingLayout = findViewById(R.id.cl_other_setting);
        realTimeIcon = findViewById(R.id.iv_real_time_state);
        passwordIcon = findViewById(R.id.iv_device_password);
        otherSettingIcon = findViewById(R.id.iv_other_setting);
        realTimeTitle = findViewById(R.id.tv_real_time_state);
        passwordTitle = findViewById(R.id.tv_device_password);
        otherTitle = findViewById(R.id.tv_other_setting);
        realTimeDetail = findViewById(R.id.tv_real_time_state_detail);
        passwordDetail = findViewById(R.id.tv_device_password_detail);
        otherDetail = findViewById(R.id.tv_other_setting_detail);

        // Each feature flag is read once, while the view is being set up; nothing in this class
        // reads them again.
        boolean enabledRealTimeState = AppContext.getInstance().getDeviceController().isSettingEnabled("device_real_time_state");
        boolean enabledOperationRecord = AppContext.getInstance().getDeviceController().isSettingEnabled("operation_record");
        boolean enabledLockScreen = AppContext.getInstance().getDeviceController().isSettingEnabled("life_scene_lock_screen");
        boolean enabledSendHint = AppContext.getInstance().getDeviceController().isSettingEnabled("send_hint");
        boolean enabledPassword = AppContext.getInstance().getDeviceController().isSettingEnabled("device_password");
        boolean enabledChildMode = AppContext.getInstance().getDeviceController().isSettingEnabled("child_mode");
        boolean enabledArithmeticHelper = AppContext.getInstance().getDeviceController().isSettingEnabled("arithmetic_server");

        // The title joins real-time state and operation record with the "and" string, while the
        // detail joins device real-time state, lock screen and send hint with "、". For example,
        // with only operation record and send hint enabled, the title is the operation record text
        // and the detail is the send hint text.
        String realTimeStateTitle = "";
        String realTimeStateDescription = "";
        if (enabledRealTimeState) {
            realTimeStateTitle += getString(R.string.real_time_atate);
            realTimeStateDescription += getString(R.string.device) + getString(R.string.real_time_atate);
        }
        // The "and" separator is added only when the title already holds the real-time state text.
        if (enabledOperationRecord) {
            if (!realTimeStateTitle.isEmpty()) {
                realTimeStateTitle += getString(R.string.and);
            }
            realTimeStateTitle += getString(R.string.operation_record);
        }
        if (enabledLockScreen) {
            if (!realTimeStateDescription.isEmpty()) {
                realTimeStateDescription += "、";
            }
            realTimeStateDescription += getString(R.string.life_scene_lock_screen);
        }
        if (enabledSendHint) {
            if (!realTimeStateDescription.isEmpty()) {
                realTimeStateDescription += "、";
            }
            realTimeStateDescription += getString(R.string.send_hint);
        }

        // The entry is hidden only when both texts are empty. With only operation record enabled,
        // the title is set and the detail becomes just the "and so on" text.
        if (realTimeStateTitle.isEmpty() && realTimeStateDescription.isEmpty()) {
            realTimeLayout.setVisibility(View.GONE);
        } else {
            realTimeLayout.setVisibility(View.VISIBLE);
            // The "and so on" suffix is added after the emptiness check, so it never makes a
            // hidden entry visible.
            realTimeStateDescription += getString(R.string.and_so_on);
            realTimeTitle.setText(realTimeStateTitle);
            realTimeDetail.setText(realTimeStateDescription);
            realTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(DeviceStateActivity.this, DeviceRealTimeStateActivity.class));
                }
            });
        }

        // The password entry depends on the single "device_password" key and has no built text;
        // only its visibility and click target change.
        if (enabledPassword) {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(DeviceStateActivity.this, DeviceStatePasswordActivity.class));
                }
            });
        } else {
            passwordLayout.setVisibility(View.GONE);
        }

        // The other settings entry lists child mode and arithmetic helper, joined with "、" when
        // both are enabled. Its title is always the fixed "other" string.
        String otherSettingTitle = "";
        if (enabledChildMode) {
            otherSettingTitle += getString(R.string.child_mode);
        }
        if (enabledArithmeticHelper) {
            if (!otherSettingTitle.isEmpty()) {
                otherSettingTitle += "、";
            }
            otherSettingTitle += getString(R.string.arithmetic_helper);
        }

        if (otherSettingTitle.isEmpty()) {
            otherSettingLayout.setVisibility(View.GONE);
        } else {
            otherSettingLayout.setVisibility(View.VISIBLE);
            otherSettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DeviceStateActivity.this, DeviceStateOtherSettingActivity.class));
                }
            });

            otherTitle.setText(R.string.other);
            otherDetail.setText(otherSettingTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_state);

        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        // Uses the fields assigned in initView; called before initView, these calls would get null
        // views.
        SkinUtils.setBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        SkinUtils.setButtonBackground(this, realTimeLayout, "ic_btn_bg_corner1_7");
        SkinUtils.setButtonBackground(this, passwordLayout, "ic_btn_bg_corner1_7");
        SkinUtils.setButtonBackground(this, otherSettingLayout, "ic_btn_bg_corner1_7");

        // Each entry has its own icon, while all three share the same button background and text
        // styles.
        SkinUtils.setImage(this, realTimeIcon, "ic_device_status_regular");
        SkinUtils.setImage(this, passwordIcon, "ic_device_password");
        SkinUtils.setImage(this, otherSettingIcon, "ic_device_status_other");

        SkinUtils.setTextStyle(realTimeTitle, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setTextStyle(passwordTitle, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setTextStyle(otherTitle, "text_size_cell_3", "text_color_cell_1");

        SkinUtils.setTextStyle(realTimeDetail, "text_size_cell_7", "text_color_cell_2");
        SkinUtils.setTextStyle(passwordDetail, "text_size_cell_7", "text_color_cell_2");
        SkinUtils.setTextStyle(otherDetail, "text_size_cell_7", "text_color_cell_2");
    }
}
