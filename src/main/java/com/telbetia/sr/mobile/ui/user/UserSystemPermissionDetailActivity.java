/*
 * Shows the permission named in the intent, with its label and description from PackageManager. It
 * rechecks whether the permission is granted on every resume. A tap on the row opens a system
 * settings page for this app. The overlay permission gets its own check and settings screen, since
 * on Android M and later it is granted from a separate screen rather than as a runtime permission.
 */
package com.telbetia.sr.mobile.ui.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityUserSystemPermissionDetailBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 用户 - 系统权限 - 权限详情: one permission (passed under "INTENT_KEY_STRING" by
 * UserSystemPermissionManagementActivity), its state, and a row that opens the system settings
 * where it is granted or revoked.
 */
public class UserSystemPermissionDetailActivity extends BaseActivity {

    private ActivityUserSystemPermissionDetailBinding binding;

    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserSystemPermissionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The permission's state text is set in onResume, not here.
        permission = getIntent().getStringExtra("INTENT_KEY_STRING");
        setToolbarTitleRes(R.string.system_permission_management);
        // Name and description come from the platform's own permission info.
        PackageManager pm = getPackageManager();
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            binding.permissionNameText.setText(info.loadLabel(pm));
            binding.messageText.setText(info.loadDescription(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown name shows the raw string, and the description keeps whatever the layout
            // holds.
            binding.permissionNameText.setText(permission);
        }
        binding.permissionLayout.setOnClickListener(v -> openSystemSettings());
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the system settings shows the new state.
        refreshPermissionState();
    }

    private boolean isGranted() {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            // Before Android M the overlay permission needs no user grant, so it counts as
            // granted.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
        }
        return PermissionUtil.hasPermission(this, permission);
    }

    private void refreshPermissionState() {
        // Granted shows allow_visit; not granted shows go_setting, pointing to the row's settings
        // link.
        binding.permissionStateText.setText(isGranted() ? R.string.allow_visit : R.string.go_setting);
    }

    private void openSystemSettings() {
        Uri packageUri = Uri.fromParts("package", getPackageName(), null);
        Intent intent;
        // The overlay screen exists only from Android M; older versions and every other permission
        // open this app's details page.
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        startActivity(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.permissionNameText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.permissionStateText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.messageText).setTextColorByName("text_color_5");
        // The arrow icon is reloaded with the text colours, so it follows the skin as well.
        ViewStyles.imageBuilder(binding.permissionArrow).loadImage("ic_right_arrow");
    }
}
