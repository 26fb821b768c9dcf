/*
 * Builds the device state menu: three rows, each shown only when the device controller reports a
 * related feature enabled. The flags are read once in initViews; the first row's title joins
 * real-time state and operation record, and its detail lists example items and ends with the
 * and_so_on string, while the third row lists child mode and arithmetic helper. Rows open
 * RealTimeStateActivity, DeviceSettingPasswordActivity or DeviceStateOtherSettingActivity.
 * onSkinChanged runs after initViews because it styles the views found there.
 */
package com.telbetia.sr.mobile.ui.device.state;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.setting.DeviceSettingPasswordActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 设备状态界面
 */
public class DeviceStateActivity extends BaseActivity {

    private ConstraintLayout realTimeLayout;
    private ConstraintLayout passwordLayout;
    private ConstraintLayout otherLayout;

    private ImageView realTimeIcon;
    private ImageView passwordIcon;
    private ImageView otherIcon;

    private TextView realTimeText;
    private TextView passwordText;
    private TextView otherText;

    private TextView realTimeDetail;
    private TextView passwordDetail;
    private TextView otherDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_state);

        initViews();
        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.device_state);

        realTimeLayout = findViewById(R.id.cl_real_time_state);
        passwordLayout = findViewById(R.id.cl_device_password);
        otherLayout = findViewById(R.id.cl_other_setting);

        realTimeIcon = findViewById(R.id.iv_real_time_state);
        passwordIcon = findViewById(R.id.iv_device_password);
        otherIcon = findViewById(R.id.iv_other_setting);

        realTimeText = findViewById(R.id.tv_real_time_state);
        passwordText = findViewById(R.id.tv_device_password);
        otherText = findViewById(R.id.tv_other_setting);

        realTimeDetail = findViewById(R.id.tv_real_time_state_detail);
        passwordDetail = findViewById(R.id.tv_device_password_detail);
        otherDetail = findViewById(R.id.tv_other_setting_detail);

        // Flags are read once here, so a feature change while this screen is open shows only after
        // the activity is recreated.
        boolean showRealTimeState =
                AppManager.getInstance().getDeviceController().isFeatureEnabled("device_real_time_state_v2");
        boolean showOperation = AppManager.getInstance().getDeviceController().isFeatureEnabled("operation_record_v2");
        boolean showLockScreen = AppManager.getInstance().getDeviceController().isFeatureEnabled("life_scene_lock_screen_v2");// 锁屏场景设置
        boolean showSendHint = AppManager.getInstance().getDeviceController().isFeatureEnabled("send_hint_v2");
        boolean showPassword = AppManager.getInstance().getDeviceController().isFeatureEnabled("device_password_v2");

        boolean showChildMode = AppManager.getInstance().getDeviceController().isFeatureEnabled("child_mode");
        boolean showArithmetic = AppManager.getInstance().getDeviceController().isFeatureEnabled("arithmetic_server_v2");

        // realTimeStateAndRecord becomes the first row's title and exampleRealTimeState its
        // detail. Trace with only real-time state and operation record on: title is
        // real_time_atate + and + operation_record, detail is device + real_time_atate +
        // and_so_on.
        String realTimeStateAndRecord = "";
        String exampleRealTimeState = "";
        if (showRealTimeState) {
            realTimeStateAndRecord = realTimeStateAndRecord + getString(R.string.real_time_atate);
            exampleRealTimeState = exampleRealTimeState
                    + getString(R.string.device)
                    + getString(R.string.real_time_atate);

        }
        if (showOperation) {
            // R.string.and is inserted only when the title already has text, so with real-time
            // state off the title is just operation_record.
            realTimeStateAndRecord = (realTimeStateAndRecord.isEmpty() ? "" : realTimeStateAndRecord + getString(R.string.and))
                    + getString(R.string.operation_record);
        }
        if (showLockScreen) {
            // The same pattern for the detail: "、" separates items only after the first, so lock
            // screen alone gives life_scene_lock_screen with no leading separator.
            exampleRealTimeState = (exampleRealTimeState.isEmpty() ? "" : (exampleRealTimeState + "、"))
                    + getString(R.string.life_scene_lock_screen);
        }

        if (showSendHint) {
            exampleRealTimeState = (exampleRealTimeState.isEmpty() ? "" : (exampleRealTimeState + "、"))
                    + getString(R.string.send_hint);
        }

        // The row is hidden only when both strings are empty; a title with an empty detail still
        // shows the row.
        if (realTimeStateAndRecord.isEmpty() && exampleRealTimeState.isEmpty()) {
            // 无可显示的权限
            realTimeLayout.setVisibility(View.GONE);
        } else {
            realTimeLayout.setVisibility(View.VISIBLE);

            // and_so_on is appended even to an empty detail, so with only operation record on the
            // detail is just the and_so_on string.
            exampleRealTimeState = exampleRealTimeState + getString(R.string.and_so_on);

            realTimeText.setText(realTimeStateAndRecord);
            realTimeDetail.setText(exampleRealTimeState);

            realTimeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DeviceStateActivity.this, RealTimeStateActivity.class);
                    startActivity(intent);
                }
            });
        }

        // The password row depends on one flag and needs no text built, since its labels are not
        // set here.
        if (showPassword) {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DeviceStateActivity.this, DeviceSettingPasswordActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            passwordLayout.setVisibility(View.GONE);
        }

        // Trace: child mode and arithmetic both on gives child_mode + "、" + arithmetic_helper;
        // arithmetic alone gives arithmetic_helper without a separator; both off hides the row.
        String otherSetting = "";
        if (showChildMode) {
            otherSetting += getString(R.string.child_mode);
        }

        if (showArithmetic) {
            otherSetting = (otherSetting.isEmpty() ? "" : otherSetting + "、")
                    + getString(R.string.arithmetic_helper);
        }
        if (otherSetting.isEmpty()) {
            otherLayout.setVisibility(View.GONE);
        } else {
            otherLayout.setVisibility(View.VISIBLE);

            otherLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DeviceStateActivity.this, DeviceStateOtherSettingActivity.class);
                    startActivity(intent);
                }
            });

            // The title is always R.string.other; only the detail varies with the flags.
            otherText.setText(R.string.other);
            otherDetail.setText(otherSetting);
        }
    }


    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        // Hidden rows are styled too, so showing one later would need no extra styling.
        ViewStyles.setPressedIconBackground(this, realTimeLayout, "ic_btn_bg_corner1_7");
        ViewStyles.setPressedIconBackground(this, passwordLayout, "ic_btn_bg_corner1_7");
        ViewStyles.setPressedIconBackground(this, otherLayout, "ic_btn_bg_corner1_7");

        ViewStyles.setImageFromResource(this, realTimeIcon, "ic_device_status_regular");
        ViewStyles.setImageFromResource(this, passwordIcon, "ic_device_password");
        ViewStyles.setImageFromResource(this, otherIcon, "ic_device_status_other");


        ViewStyles.setTextColorAndSize(realTimeText, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(passwordText, "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize(otherText, "text_size_cell_3", "text_color_cell_1");

        ViewStyles.setTextColorAndSize(realTimeDetail, "text_size_cell_7", "text_color_cell_2");
        ViewStyles.setTextColorAndSize(passwordDetail, "text_size_cell_7", "text_color_cell_2");
        ViewStyles.setTextColorAndSize(otherDetail, "text_size_cell_7", "text_color_cell_2");
    }
}
