/*
 * Lists seven permissions, each with a row that opens the same detail screen, passing the
 * permission name under the extra key "INTENT_KEY_STRING". onCreate inflates the view binding,
 * wires the row clicks and applies skin colours once. onResume recomputes every row's status
 * label, so a permission granted or revoked while the user was in the detail screen or system
 * settings shows up on return. onSkinChanged re-applies named text colours and arrow images each
 * time it is called.
 */
package com.telbetia.sr.mobile.ui.user;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivitySystemPermissionManagementBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 用户 - 系统权限 - 系统权限管理
 */
public class UserSystemPermissionManagementActivity extends BaseActivity {

    /**
     * Assigned in onCreate and read by every other instance method, so none of them may run before
     * the inflate.
     */
    private ActivitySystemPermissionManagementBinding binding;

    /**
     * Sets the title and maps each row layout to the open method for its permission.
     */
    private void bindListeners() {
        setToolbarTitleRes(R.string.system_permission_management);
        binding.telephoneLayout.setOnClickListener(v -> openPhoneStatePermission(v));
        binding.storageLayout.setOnClickListener(v -> openStoragePermission(v));
        binding.cameraLayout.setOnClickListener(v -> openCameraPermission(v));
        binding.recordLayout.setOnClickListener(v -> openRecordAudioPermission(v));
        binding.locationLayout.setOnClickListener(v -> openLocationPermission(v));
        binding.contactsLayout.setOnClickListener(v -> openContactsPermission(v));
        binding.floatWindowLayout.setOnClickListener(v -> openOverlayPermission(v));
    }

    // 打开获取读取手机状态权限系统权限菜单
    private static void openPhoneStatePermission(View v) {
        // The seven open methods differ only in the permission constant. Each uses the clicked
        // view's context to start the activity, which is why they can be static. A renamed extra
        // key here needs the same name on the receiving side.
        Intent i = new Intent(v.getContext(), UserSystemPermissionDetailActivity.class);
        i.putExtra("INTENT_KEY_STRING", Manifest.permission.READ_PHONE_STATE);
        v.getContext().startActivity(i);
    }

    // 打开获取存储空间权限系统权限菜单
    private static void openStoragePermission(View v) {
        Intent i = new Intent(v.getContext(), UserSystemPermissionDetailActivity.class);
        // Uses the same constant as the storage status check below, so the row's label and its
        // detail screen refer to one permission.
        i.putExtra("INTENT_KEY_STRING", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        v.getContext().startActivity(i);
    }

    // 打开获取照相权限系统权限菜单
    private static void openCameraPermission(View v) {
        Intent i = new Intent(v.getContext(), UserSystemPermissionDetailActivity.class);
        i.putExtra("INTENT_KEY_STRING", Manifest.permission.CAMERA);
        v.getContext().startActivity(i);
    }

    // 打开获取录音权限系统权限菜单
    private static void openRecordAudioPermission(View v) {
        Intent i = new Intent(v.getContext(), UserSystemPermissionDetailActivity.class);
        i.putExtra("INTENT_KEY_STRING", Manifest.permission.RECORD_AUDIO);
        v.getContext().startActivity(i);
    }

    // 打开获取定位权限系统权限菜单
    private static void openLocationPermission(View v) {
        Intent i = new Intent(v.getContext(), UserSystemPermissionDetailActivity.class);
        // Only the fine-location permission is passed here and checked below.
        i.putExtra("INTENT_KEY_STRING", Manifest.permission.ACCESS_FINE_LOCATION);
        v.getContext().startActivity(i);
    }

    // 打开获取通讯录权限系统权限菜单
    private static void openContactsPermission(View v) {
        Intent i = new Intent(v.getContext(), UserSystemPermissionDetailActivity.class);
        i.putExtra("INTENT_KEY_STRING", Manifest.permission.READ_CONTACTS);
        v.getContext().startActivity(i);
    }

    // 打开获取悬浮窗权限系统权限菜单
    private static void openOverlayPermission(View v) {
        Intent i = new Intent(v.getContext(), UserSystemPermissionDetailActivity.class);
        // Passes SYSTEM_ALERT_WINDOW, but this row's status is computed from
        // Settings.canDrawOverlays rather than hasPermission.
        i.putExtra("INTENT_KEY_STRING", Manifest.permission.SYSTEM_ALERT_WINDOW);
        v.getContext().startActivity(i);
    }

    // 刷新权限状态
    private void refreshPermissionStatus() {
        // 允许获取手机状态权限
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            // Each of the first six rows follows this pattern: "allow_visit" when hasPermission
            // reports the permission granted, "go_setting" otherwise.
            binding.telephoneState.setText(R.string.allow_visit);
        } else {
            binding.telephoneState.setText(R.string.go_setting);
        }
        // 允许获取存储空间权限
        if (PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            binding.storageState.setText(R.string.allow_visit);
        } else {
            binding.storageState.setText(R.string.go_setting);
        }
        // 允许获取照相权限
        if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            binding.cameraState.setText(R.string.allow_visit);
        } else {
            binding.cameraState.setText(R.string.go_setting);
        }
        // 允许获取录音权限
        if (PermissionUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            binding.recordState.setText(R.string.allow_visit);
        } else {
            binding.recordState.setText(R.string.go_setting);
        }
        // 允许获取定位权限
        if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            binding.locationState.setText(R.string.allow_visit);
        } else {
            binding.locationState.setText(R.string.go_setting);
        }
        // 允许获取通讯录权限
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            binding.contactsState.setText(R.string.allow_visit);
        } else {
            binding.contactsState.setText(R.string.go_setting);
        }
        // 允许获取悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // Reached only on API 23 or higher when overlays are not allowed. The SDK check comes
            // first in the &&, so canDrawOverlays, which exists only from API 23, is never called
            // on older releases.
            binding.floatWindowState.setText(R.string.go_setting);
        } else {
            // Covers both API levels below 23, which always show "allow_visit" here, and newer
            // devices where overlays are allowed.
            binding.floatWindowState.setText(R.string.allow_visit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before bindListeners and onSkinChanged, both of which read its
        // views.
        binding = ActivitySystemPermissionManagementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindListeners();
        // Applies the skin colours once at creation.
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is refreshed here rather than in onCreate, so the labels update each time the
        // screen becomes visible again.
        refreshPermissionStatus();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The intro text and the seven row labels share text_color_3.
        ViewStyles.textBuilder(binding.introduceText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.telephoneLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.storageLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.cameraLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.recordLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.locationLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.contactsLabel).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.floatWindowLabel).setTextColorByName("text_color_3");
        // The seven status labels use text_color_5.
        ViewStyles.textBuilder(binding.telephoneState).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.storageState).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.cameraState).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.recordState).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.locationState).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.contactsState).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.floatWindowState).setTextColorByName("text_color_5");
        // Each of the seven rows gets the same arrow image.
        ViewStyles.imageBuilder(binding.telephoneArrow).loadImage("ic_right_arrow");
        ViewStyles.imageBuilder(binding.storageArrow).loadImage("ic_right_arrow");
        ViewStyles.imageBuilder(binding.cameraArrow).loadImage("ic_right_arrow");
        ViewStyles.imageBuilder(binding.recordArrow).loadImage("ic_right_arrow");
        ViewStyles.imageBuilder(binding.locationArrow).loadImage("ic_right_arrow");
        ViewStyles.imageBuilder(binding.contactsArrow).loadImage("ic_right_arrow");
        ViewStyles.imageBuilder(binding.floatWindowArrow).loadImage("ic_right_arrow");
    }

}
