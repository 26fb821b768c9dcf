/*
 * Scans a picture-book unlock QR code with the camera and checks it through the device state
 * controller. onCreate sets up the scanner view, its permission dialogs and its hint text, then
 * styles the screen. onScanResult accepts only text of the form UnlockTYPbook;AC- followed by 32
 * hex digits, and passes the part after the prefix to unlockBook. unlockBook binds a
 * GrowthPlanRequest to this activity and starts the check. It then reacts to the request's state
 * by showing loading, opening the confirm screen, or showing a toast or dialog for the returned
 * code. Every toast resumes scanning when it is dismissed, and onResume keeps the scanner off
 * while a call is active.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.MyScanFrameView;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.scankit.ScanResult2;
import com.obsalin.android.scankit.ScanResultListener;
import com.obsalin.android.scankit.ScanView2;

import app.constants2.ErrorMessages;

public class EnglishCourseUnlockBooksScanActivity extends BaseActivity implements ScanResultListener {

    /**
     * Each permission callback, resume path and lifecycle check goes through this field, so
     * setupScanner must assign it before any of them can run.
     */
    private ScanView2 scanView;
    private MyScanFrameView scanFrameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_english_course_unlock_books_scan);
        // setupScanner must come before onSkinChanged, because onSkinChanged uses scanFrameView,
        // which is only assigned in setupScanner.
        this.setupScanner();
        this.onSkinChanged();
    }

    private void setupScanner() {
        this.setToolbarTitleRes(R.string.scan_qrcode);

        this.scanView = this.findViewById(R.id.scan_view);
        this.scanFrameView = this.findViewById(R.id.scan_frame_view);
        this.scanView.setOnBarcodeFoundListener(this);
        this.scanView.setDecodeFormats(12, 8, 5);

        this.scanView.setBeepSound(R.raw.qrcode_beep, 0.7f);

        // Two dialogs are handed to the scanner for its camera-permission flow: the first offers a
        // retry and the second sends the user to this app's system settings. Cancelling either one
        // disables scanning and closes the screen.
        this.scanView.setPermissionDialogs(
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.request_permission)
                        .setMessageRes(R.string.scan_qr_code_permission_hint)
                        .setPositiveButton(R.string.confirm, this::onPermissionRetry)
                        .setNegativeButton(R.string.cancel, this::onPermissionCancel)
                        .create(),
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.request_permission)
                        .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.camera)))
                        .setPositiveButton(R.string.go_setting, this::openAppSettings)
                        .setNegativeButton(R.string.cancel, this::onSettingsCancel)
                        .create());

        // Because the notice is not cancelable, the user cannot dismiss it with back or by tapping
        // outside.
        this.scanView.setPermissionNoticeDialog(
                new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)))
                        .setMessageRes(R.string.permission_camera_notice)
                        .setCancelable(false)
                        .create());

        TextView tvHintScanPosition = this.findViewById(R.id.tv_hint_qr_code_position);
        tvHintScanPosition.setText(R.string.unlock_read_picture_books_scan_hint);
    }

    private void onPermissionRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.scanView.requestCameraPermission();
    }

    private void onPermissionCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.scanView.setScanDisabled(true);
        this.finish();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Whether or not the settings screen opens, the finally block disables scanning and
        // finishes this screen.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI with this app's package name opens the details page for this app
            // rather than the general settings list.
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            this.startActivity(intent);
        } catch (Exception e) {
        } finally {
            this.scanView.setScanDisabled(true);
            this.finish();
        }
    }

    private void onSettingsCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.scanView.setScanDisabled(true);
        this.finish();
    }

    /**
     * This is used by the toast that onScanResult shows for bad text; dismissing the toast lets
     * the scanner look for another code.
     */
    private void resumeScanAfterDismiss(DialogInterface dialog) {
        this.scanView.resumeScanning();
    }

    private void unlockBook(String unlockKey) {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        // doWork checks the request's state on each call. Getting shows loading, a finished
        // request hides it and handles the outcome, and any other state does nothing.
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    EnglishCourseUnlockBooksScanActivity.this.showLoading();
                } else if (growthPlanRequest.isFinished()) {
                    EnglishCourseUnlockBooksScanActivity.this.hideLoading();

                    // retryCount is read as the result code of the check. 0 means success, the
                    // listed codes get their own dialogs, and any other value is turned into text
                    // by ErrorMessages.getErrorText.
                    switch (growthPlanRequest.retryCount) {
                        case 0:
                            // 跳转到确认解锁页面
                            Intent intent = new Intent(EnglishCourseUnlockBooksScanActivity.this, EnglishCourseUnlockBooksConfirmActivity.class);
                            intent.putExtra("INTENT_KEY_STRING", unlockKey);
                            // This forwarding chains with the guide's forwarding, so a result the
                            // confirm screen sets goes back to whoever started the guide for a
                            // result. Scanning is not resumed on this path.
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            break;

                        case 30001:
                            // 解锁码已使用过
                            new ToastDialog.ToastDialogBuilder(EnglishCourseUnlockBooksScanActivity.this)
                                    .setMessage(getString(R.string.unlock_code_already_used))
                                    .setOnDismissListener(this::resumeScanOnDismiss)
                                    .show();
                            break;

                        case 30003:
                        case 30004:
                            // 提示扫描正确的二维码
                            new ToastDialog.ToastDialogBuilder(EnglishCourseUnlockBooksScanActivity.this)
                                    .setMessage(getString(R.string.plz_scan_correct_qrcode))
                                    .setOnDismissListener(this::resumeScanOnCancel)
                                    .show();
                            break;

                        // Unlike the toasts, this dialog does not resume scanning; its only button
                        // runs onUnlockSucceeded.
                        case 30006:
                            // 设备已解锁
                            new ConfirmDialog.ConfirmDialogBuilder(EnglishCourseUnlockBooksScanActivity.this)
                                    .setTitleRes(R.string.hint)
                                    .setMessage(getString(R.string.device_already_unlocked))
                                    .setPositiveButton(R.string.got_it, this::onUnlockSucceeded)
                                    .show();
                            break;

                        default:
                            new ToastDialog.ToastDialogBuilder(EnglishCourseUnlockBooksScanActivity.this)
                                    .setMessage(ErrorMessages.getErrorText(EnglishCourseUnlockBooksScanActivity.this, growthPlanRequest.retryCount))
                                    .setOnDismissListener(this::resumeScanAfterError)
                                    .show();
                            break;
                    }
                }
            }

            /**
             * 解锁码已使用提示关闭后，重新开启扫码
             */
            private void resumeScanOnDismiss(DialogInterface dialog) {
                EnglishCourseUnlockBooksScanActivity.this.scanView.resumeScanning();
            }

            /**
             * 二维码不正确提示关闭后，重新开启扫码
             */
            private void resumeScanOnCancel(DialogInterface dialog) {
                EnglishCourseUnlockBooksScanActivity.this.scanView.resumeScanning();
            }

            /**
             * 已解锁弹框确认后：设置结果并广播解锁通知
             */
            private void onUnlockSucceeded(DialogInterface dialog, int which) {
                // The result is set before finishEnglishCourseActivities runs, so it is already in
                // place if that call finishes this activity.
                EnglishCourseUnlockBooksScanActivity.this.setResult(RESULT_OK);
                LocalBroadcastManager.getInstance(EnglishCourseUnlockBooksScanActivity.this).sendBroadcast(new Intent("BROADCAST_ACTION_BOOK_COURSE_UNLOCKED"));
                ActivityStack.finishEnglishCourseActivities();
            }

            /**
             * 解锁失败后：重新开启扫描
             */
            private void resumeScanAfterError(DialogInterface dialog) {
                EnglishCourseUnlockBooksScanActivity.this.scanView.resumeScanning();
            }
        });
        // The check starts only after the task is bound, so the Getting state already reaches
        // doWork and the loading indicator appears.
        AppManager.getInstance().getDeviceStateController().checkAuthCode(growthPlanRequest, unlockKey);
    }

    @Override
    public void onScanResult(ScanResult2 scanResult2) {
        String strResult = scanResult2.getText();
        // For example, UnlockTYPbook;AC-0123456789abcdef0123456789ABCDEF matches, since hex digits
        // of either case are accepted. A code with 31 digits or with lowercase ac- fails.
        // matches() needs the whole string to fit, so any extra text before or after is also
        // rejected.
        if (TextUtils.isEmpty(strResult) || !strResult.matches("UnlockTYPbook;AC\\-[0-9a-fA-F]{32}")) {
            new ToastDialog.ToastDialogBuilder(this)
                    .setMessage(getString(R.string.plz_scan_correct_qrcode))
                    .setOnDismissListener(this::resumeScanAfterDismiss)
                    .show();
            return;
        }

        // This strips the 14-character UnlockTYPbook; prefix, so the key passed on is AC- followed
        // by the 32 hex digits, 35 characters in all.
        unlockBook(strResult.substring("UnlockTYPbook;".length()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The call state is checked on every resume, so coming back after a call ends re-enables
        // scanning. During a call the user sees a hint and the scanner stays off.
        if (AppManager.getInstance().getCallController().getCallType() != CallController.CallType.Call) {
            this.scanView.setScanDisabled(false);
        } else {
            DialogUtil.showMessage(this, this.getString(R.string.current_in_call_hint));
            this.scanView.setScanDisabled(true);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        this.scanFrameView.reloadBitmaps();
        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_scan_hint))
                .setTextColorByName("text_color_label_9")
                .setTextSizeByName("text_size_label_4");
        ViewStyles
                .textBuilder((TextView) this.findViewById(R.id.tv_hint_qr_code_position))
                .setTextColorByName("text_color_label_9")
                .setTextSizeByName("text_size_label_4");
        // The position hint gets a color_pop_view_3 background on top of the text style it shares
        // with tv_scan_hint.
        ViewStyles.setSimpleBackground(this.findViewById(R.id.tv_hint_qr_code_position), "color_pop_view_3");
    }
}
