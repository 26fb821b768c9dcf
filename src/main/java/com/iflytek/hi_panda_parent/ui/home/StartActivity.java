/*
 * Makes sure the phone-state, external-storage and fine-location permissions are granted before
 * the app starts its services and moves on. onCreate stops early unless this is the task root.
 * Otherwise checkPermissions either enters at once or shows a non-cancelable dialog whose button
 * requests all three permissions together. onRequestPermissionsResult then either enters, or stops
 * at the first denied permission and shows a rationale dialog (which can request again) or a
 * settings dialog (which closes this screen). Entering initializes push and app services, opens
 * the main or login screen, and finishes.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.ActivityStack;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PermissionDialogNew;
import com.iflytek.hi_panda_parent.ui.user.UserLoginOrRegisterActivity;
import com.iflytek.hi_panda_parent.utility.AppInitializer;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.obsalin.android.common.logging.Logger;
import com.obsalin.android.push.PushManager;

import java.util.ArrayList;

public class StartActivity extends TransparentStatusActivity {
    /**
     * Ties onRequestPermissionsResult to the request made in requestPermissions; results with any
     * other code are ignored.
     */
    private final static int REQUEST_CODE_PERMISSIONS = 100;

    // 标记本页是否已发起过权限申请
    private boolean mPermissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不是任务栈的根Activity时直接结束
        if (!isTaskRoot()) {
            // When the task already holds other activities, this instance is taken off
            // ActivityStack and closed, so the start flow does not run again on top of them.
            ActivityStack.remove(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_start);

        refreshStyle();

        checkPermissions();
    }

    private void checkPermissions() {
        // The list holds localized display names, not permission constants, so it only feeds the
        // dialog; the request itself always covers all three permissions.
        ArrayList<String> permissionNames = getMissingPermissions();

        if (permissionNames.isEmpty()) {
            initAndEnter();
        } else {
            showPermissionDialog(permissionNames);
        }
    }

    /**
     * 获取当前缺少的权限
     */
    private ArrayList<String> getMissingPermissions() {
        // The checks run in a fixed order (phone state, storage, location). With only storage and
        // location denied, the dialog lists exactly those two names in that order.
        ArrayList<String> result = new ArrayList<>();

        if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            result.add(getString(R.string.phone_state));
        }

        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            result.add(getString(R.string.external_storage));
        }

        if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            result.add(getString(R.string.location));
        }

        return result;
    }

    private void goToNextScreen() {
        // Login state picks the destination; a logged-in user reaches MainActivity with
        // INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG set to true.
        if (AppContext.getInstance().getUserController().isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, UserLoginOrRegisterActivity.class));
        }

        // Finishing keeps the start screen out of the back stack, so Back from the next screen
        // does not return here.
        finish();
    }

    private void finishActivity() {
        finish();
    }

    private void initAndEnter() {
        // 初始化推送服务
        PushManager.init(this, "YOUR_PUSH_PARAM_1",
                "YOUR_PUSH_PARAM_2", "YOUR_PUSH_PARAM_3",
                "YOUR_PUSH_PARAM_4");
        // Push and app services are initialized only on this path, which is reached only once no
        // permission is missing, and always before goToNextScreen.
        AppInitializer.init(this);

        goToNextScreen();
    }

    private void requestPermissions() {
        // Setting the flag first lets onRequestPermissionsResult reject results that arrive
        // without this screen having asked.
        mPermissionRequested = true;

        // All three permissions are requested even if some are already granted; the system does
        // not prompt again for those and reports them as granted.
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_CODE_PERMISSIONS);
    }

    /**
     * 对所有需要的权限进行提示，确认后一并申请权限
     */
    private void showPermissionDialog(ArrayList<String> permissionNames) {
        PermissionDialogNew.StringAdapter adapter = new PermissionDialogNew.StringAdapter(permissionNames);
        // Not cancelable, so Back or an outside tap cannot skip it; its only button dismisses it
        // and starts the request.
        new PermissionDialogNew.PermissionDialogBuilder(this)
                .setTitle(R.string.permission)
                .setMessage(R.string.permission_hint)
                .setAdapter(adapter)
                .setPositiveButton(R.string.got_it, (dialog, which) -> {
                    dialog.dismiss();

                    requestPermissions();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 对进一步获取权限进行提示
     */
    private void showPermissionRationaleDialog(String permission) {
        // Picks the explanation text for the denied permission. Confirm requests all permissions
        // again, and cancel closes this screen without entering the app.
        @StringRes int content = 0;
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                content = R.string.rational_read_phone_state;
                break;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                content = R.string.rational_write_external_storage;
                break;

            case Manifest.permission.ACCESS_FINE_LOCATION:
                content = R.string.rational_access_location;
                break;
        }

        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.string.request_permission)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    requestPermissions();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finishActivity())
                .show();
    }

    /**
     * 引导到设置页开启权限
     */
    private void showPermissionSettingsDialog(String permission) {
        @StringRes int content = 0;
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                content = R.string.permit_read_phone_state;
                break;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                content = R.string.permit_rational_write_external_storage;
                break;

            case Manifest.permission.ACCESS_FINE_LOCATION:
                content = R.string.permit_rational_access_location;
                break;
        }

        // Used when the system will no longer show its own prompt, so the user is sent to this
        // app's details page in system settings.
        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.string.request_permission)
                .setMessage(content)
                .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                    // Starting settings is wrapped because the intent may fail to start; a failure
                    // is only logged.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.error("start activity", "Go to application settings error");
                    }

                    // The screen closes whether or not settings opened, so the user must launch
                    // the app again, which reruns the whole permission check.
                    finishActivity();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finishActivity())
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Drops results for other request codes, results whose two arrays differ in length, and
        // results that arrive when this screen has not asked.
        if (requestCode != REQUEST_CODE_PERMISSIONS
                || permissions.length != grantResults.length
                || !mPermissionRequested) {
            return;
        }

        // An interrupted request returns empty arrays; check the actual state again.
        if (permissions.length == 0) {
            checkPermissions();
            return;
        }

        // Only the first permission still denied is handled, and the return ensures just one
        // dialog shows; with nothing denied the loop ends and the app is entered.
        for (String permission : permissions) {
            if (!PermissionUtil.hasPermission(this, permission)) {
                // True after a plain denial, so the user is asked again. False once the system
                // will not prompt any more, so the user is sent to settings instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    showPermissionRationaleDialog(permission);
                } else {
                    showPermissionSettingsDialog(permission);
                }

                return;
            }
        }

        // 所有权限申请完成
        initAndEnter();
    }
}
