/*
 * Shows the about screen with the installed version name and a button that asks for the latest
 * version. When the request finishes with retryCount zero, the stored outdated flag decides
 * between an update dialog and an already-newest message; any other retry count goes to a hint
 * dialog. On Android O and later, accepting the update first needs permission to install unknown
 * apps. If that is missing, the user goes to the system settings page, and the download resumes in
 * onActivityResult with the saved updateInfo. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, keeps the red dot matched to the outdated flag.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.SoftwareInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.update.ApkUpdater;
import com.telbetia.sr.mobile.utility.AppInfoUtil;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * Description:版本信息
 */

public class SettingAboutActivity extends BaseActivity {
    private TextView versionText;

    private Button checkButton;
    private ImageView redDot;
    /**
     * Holds the version info from the last check that found an update, so onActivityResult can
     * continue the download after the settings page returns. It stays null until such a check
     * succeeds.
     */
    private SoftwareInfo updateInfo;

    /**
     * Reacts to the server-version-code broadcast. The dot is recomputed from shared preferences,
     * not from anything in the intent.
     */
    private final BroadcastReceiver versionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshRedDot();        // 更新版本变化
        }
    };

    /**
     * Pairs with registerSkinReceiver and runs in onDestroy, so the receiver is not left
     * registered after the activity is gone.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(versionReceiver);
    }

    private void showUpdateDialog(SoftwareInfo updateInfo) {
        // Skips the dialog when the activity is closing or no version info came back from the
        // request.
        if (isFinishing() || updateInfo == null) {
            return;
        }
        // Cancelable, so the back key closes it, but touches outside it are ignored once
        // setCanceledOnTouchOutside(false) is applied to the shown dialog.
        new PermissionDialogNew.Builder(this)
                .setCancelable(true)
                .setAdapter(new PermissionDialogNew.UpdateAdapter(
                        getString(R.string.new_version_found),
                        updateInfo.getVersionId(),
                        updateInfo.getDescription()
                ))
                .setPositiveButton(R.string.update_now, (dialog, which) -> onUpdateClick(updateInfo, dialog, which))
                .setNegativeButton(R.string.later, SettingAboutActivity::onLaterClick)
                .show()
                .setCanceledOnTouchOutside(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        setToolbarTitleRes(R.string.about_us);
        
        String appVersion = AppInfoUtil.getVersionName(this);
        versionText = findViewById(R.id.tv_version_info);
        // The version_info format string takes the installed version name as its single argument.
        versionText.setText(String.format(getString(R.string.version_info), appVersion));

        checkButton = findViewById(R.id.btn_check_version);
        checkButton.setOnClickListener(v -> onCheckClick(v));

        redDot = findViewById(R.id.iv_red_dot);
        // The dot gets its first state here. After that it changes only when versionReceiver
        // fires.
        refreshRedDot();
    }

    private void openUnknownSourcesSettings(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The package URI points the system page at this app. Request code 10023 ties the launch
        // to the check in onActivityResult.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10023);
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onUpdateClick(SoftwareInfo updateInfo, DialogInterface dialog, int which) {
        dialog.dismiss();

        // On Android O and later, installing an APK needs the per-app unknown-sources permission.
        // Without it, a confirm dialog offers the settings page instead of downloading; earlier
        // versions go straight to ApkUpdater.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.rational_install_unknown_app_sources)
                    .setPositiveButton(R.string.go_setting, (dialog1, which1) -> openUnknownSourcesSettings(dialog1, which1))
                    .setNegativeButton(R.string.cancel, (dialog1, which1) -> onCancelClick(dialog1, which1))
                    .show();
        } else {
            new ApkUpdater(updateInfo).downloadOrInstall();
        }
    }

    private static void onLaterClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onCheckClick(View sender) {
        checkVersion();
    }

    private void refreshRedDot() {
        if (AppManager.getInstance().getSharedPrefsController().isVersionOutdated()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE");
        LocalBroadcastManager.getInstance(this).registerReceiver(versionReceiver, filter);
    }

    public void checkVersion() {
        BaseApiRequest versionRequest = new BaseApiRequest();
        // The pending task runs as the request changes state. While the state is Getting it shows
        // loading; once finished, it hides loading and handles the result. It is bound before
        // requestVersion starts the request, so no state change is missed.
        versionRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (versionRequest.state == OurRequest.ResRequestState.Getting) {
                    SettingAboutActivity.this.showLoading();
                } else if (versionRequest.isFinished()) {
                    SettingAboutActivity.this.hideLoading();

                    // retryCount serves as the outcome here: zero means success, and any other
                    // value is handed to showHintDialog to choose the hint.
                    int retryCallbackFlag = versionRequest.retryCount;
                    if (retryCallbackFlag == 0) {
                        // The choice rests on the stored outdated flag, while the version details
                        // come from the request extras. If that entry is missing, updateInfo
                        // becomes null and showUpdateDialog shows nothing.
                        if (AppManager.getInstance().getSharedPrefsController().isVersionOutdated()) {      // 有更新
                            updateInfo = (SoftwareInfo) versionRequest.extras.get(
                                    "RESP_MAP_KEY_VERSION_INFO"
                            );
                            showUpdateDialog(updateInfo);
                        } else {        // 当前为最新版本
                            DialogUtil.showMessage(SettingAboutActivity.this, getString(R.string.current_version_is_newest));
                        }
                    } else {
                        DialogUtil.showHintDialog(SettingAboutActivity.this, retryCallbackFlag);
                    }
                }
            }
        });

        AppManager.getInstance().getSharedPrefsController().requestVersion(versionRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10023
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls())) {
            // Continues the update only when the install permission is now granted and a version
            // has already been fetched.
            if (updateInfo != null) {
                new ApkUpdater(updateInfo).downloadOrInstall();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        initViews();

        // Registered after initViews because the receiver calls refreshRedDot, which uses redDot,
        // and redDot is assigned there.
        registerSkinReceiver();
        // Called once by hand so the first styles apply. It uses versionText and checkButton,
        // which initViews has already set.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterSkinReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setBackgroundByName(this,
                findViewById(R.id.window_bg), "bg_main");

        TextView appNameText = findViewById(R.id.tv_app_name);
        ViewStyles.setTextColorAndSize(appNameText, "text_size_label_3", "text_color_label_2");

        ViewStyles.setTextColorAndSize(versionText, "text_size_label_3", "text_color_label_2");
        ViewStyles.setTextButtonStyle(this, checkButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner2_2");
    }


}
