/*
 * Scans a picture book's barcode with the camera and looks the book up by the code read. Each
 * decoded result reaches onScanResult; a result that CommonUtils.getEan13Code turns into an empty
 * string shows a toast and resumes scanning, and anything else goes to queryBook. queryBook sends
 * a content request whose PendingTask shows loading while it runs and then opens the search result
 * screen, or the recording attention screen when no book matched. Scanning is switched off during
 * a phone call and whenever the user exits from a permission dialog; the permission dialogs are
 * built once and handed to the scan view.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.MyScanFrameView;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.scankit.ScanView2;
import com.obsalin.android.scankit.ScanResult2;
import com.obsalin.android.scankit.ScanResultListener;

import java.util.ArrayList;

import app.constants2.ErrorMessages;

/**
 * Implementing ScanResultListener lets the scan view deliver each decoded result to onScanResult.
 */
public class RecordPicBookShootBarcodeActivity extends BaseActivity implements ScanResultListener {

    private ScanView2 scanView;
    private MyScanFrameView scanFrameView;

    @Override
    public void onBackPressed() {
        // Like the other screens of the flow, back closes all record-picture-book activities at
        // once.
        ActivityStack.finishRecordPicBookActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_shoot_barcode);

        initScanner();
        onSkinChanged();
    }

    private void initScanner() {
        setToolbarTitleRes(R.string.shoot_record_picture_book);

        scanView = findViewById(R.id.scan_view);
        scanFrameView = findViewById(R.id.scan_frame_view);

        // Registering this activity must come before scanning starts, or results would have no
        // receiver.
        scanView.setOnBarcodeFoundListener(this);
        scanView.setDecodeFormats(12, 8, 5);
        scanView.setBeepSound(R.raw.qrcode_beep, 0.7f);

        // Shown by the scan view when the camera permission is refused; confirming asks again
        // through requestCameraPermission.
        ConfirmDialog permissionDialog = new ConfirmDialog
                .ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.scan_qr_code_permission_hint)
                .setPositiveButton(
                        R.string.confirm,
                        (dialog, which) -> onRetryScan(dialog, which))
                .setNegativeButton(
                        R.string.cancel,
                        (dialog, which) -> onExitDialog(dialog, which))
                .create();
        // Passed to the scan view together with the first dialog, and the scan view decides which
        // one to show; confirming here opens the system settings page for this app.
        ConfirmDialog permissionSettingDialog = new ConfirmDialog
                .ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.camera)))
                .setPositiveButton(
                        R.string.go_setting,
                        (dialog, which) -> openAppSettings(dialog, which))
                .setNegativeButton(
                        R.string.cancel,
                        (dialog, which) -> onPermissionExit(dialog, which))
                .create();
        scanView.setPermissionDialogs(permissionDialog, permissionSettingDialog);

        // Non-cancelable notice about camera use, also handed to the scan view, which controls
        // when it appears.
        PermissionNoticeDialog permissionNoticeDialog = new PermissionNoticeDialog.Builder(this)
                .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)))
                .setMessageRes(R.string.permission_camera_notice)
                .setCancelable(false)
                .create();
        scanView.setPermissionNoticeDialog(permissionNoticeDialog);
    }

    /**
     * Dismisses the dialog and asks the scan view to request the camera permission again.
     */
    private void onRetryScan(DialogInterface dialog, int which) {
        dialog.dismiss();
        scanView.requestCameraPermission();
    }

    /**
     * Exit path used by both permission dialogs: scanning is disabled before finishing so no
     * result arrives during teardown.
     */
    private void onExitDialog(DialogInterface dialog, int which) {
        dialog.dismiss();

        scanView.setScanDisabled(true);
        finish();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI with this app's package name makes the settings intent open this
            // app's own details page.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception ex) {
            // settings screen unavailable; the activity finishes anyway
        } finally {
            // In finally, so the activity finishes and scanning stops whether or not the settings
            // screen could be opened.
            finish();
            scanView.setScanDisabled(true);
        }
    }

    private void onPermissionExit(DialogInterface dialog, int which) {
        dialog.dismiss();

        scanView.setScanDisabled(true);
        finish();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        scanFrameView.reloadBitmaps();
    }

    @Override
    protected void onResume() {
        super.onResume();

        CallController callController = AppManager.getInstance().getCallController();
        // Checked on every resume, so scanning comes back on once a call has ended; while the call
        // type is Call, a message is shown and scanning stays off.
        if (callController.getCallType() == CallController.CallType.Call) {
            DialogUtil.showMessage(this, getString(R.string.current_in_call_hint));
            scanView.setScanDisabled(true);
        } else {
            scanView.setScanDisabled(false);
        }
    }

    private void queryBook(String isbn) {
        BaseApiRequest request = new BaseApiRequest();
        // doWork covers several request states: while the state is Getting it only shows loading,
        // it ignores states that are not finished, and it handles the result only once
        // isFinished() is true.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!request.isFinished()) {
                    return;
                }

                hideLoading();

                // A retryCount of 0 counts as success; any other value is treated as an error code
                // and turned into text by ErrorMessages.
                if (request.retryCount == 0) {
                    // Unchecked cast: the book list is read from the request's extras under this
                    // key.
                    ArrayList<BookInfo> books = (ArrayList<BookInfo>) request.extras.get("RESP_MAP_KEY_LIST");

                    // An empty or missing list opens the attention screen with no extras, so the
                    // user can record a book the search did not find.
                    if (books == null || books.size() == 0) {
                        Intent intent = new Intent(RecordPicBookShootBarcodeActivity.this, RecordPicBookRecordAttentionActivity.class);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(RecordPicBookShootBarcodeActivity.this, RecordPicBookSearchResultActivity.class);
                        // The ISBN and the list go under the keys
                        // RecordPicBookSearchResultActivity reads in onCreate.
                        intent.putExtra("INTENT_KEY_STRING", isbn);
                        intent.putExtra("INTENT_KEY_LIST", books);
                        startActivity(intent);
                    }
                }
                else {
                    // On error, scanning resumes only after the toast is dismissed; the success
                    // paths leave scanning alone and start a new screen instead.
                    new ToastDialog.ToastDialogBuilder(RecordPicBookShootBarcodeActivity.this)
                            .setMessage(ErrorMessages.getErrorText(RecordPicBookShootBarcodeActivity.this, request.retryCount))
                            .setOnDismissListener(dialog -> resumeScanOnDismiss(dialog))
                            .show();
                }
            }
        });

        // The request is sent only after the callback is bound, so its first state change already
        // reaches doWork.
        AppManager.getInstance().getContentController().getResByText(request, isbn, true);
    }

    private void resumeScanOnDismiss(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    private void resumeScan(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    @Override
    public void onScanResult(ScanResult2 sr) {
        // TextUtils.isEmpty covers both null and "", so either one produces the "scan an ISBN
        // barcode" toast.
        String isbn = CommonUtils.getEan13Code(sr);
        if (TextUtils.isEmpty(isbn)) {
            new ToastDialog.ToastDialogBuilder(this)
                    .setMessage(getString(R.string.plz_scan_isbn_barcode))
                    .setOnDismissListener(dialog -> resumeScan(dialog))
                    .show();
        }
        else {
            queryBook(isbn);
        }
    }
}
