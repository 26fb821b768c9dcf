/*
 * Hosts a camera scanner that reads a book barcode and passes the code to
 * PictureBookRequestAddInputActivity, or opens that activity empty when the user picks manual
 * entry. initViews sets up the scan view, its beep, its permission dialogs and the manual-entry
 * button. onScanResult either forwards an EAN-13 code or shows a toast and then resumes scanning.
 * Every route into the input activity copies the caller's "start_activity" extra when it is
 * present. onResume turns scanning off while a call is active, and onSkinChanged restyles the
 * frame and both text views.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.scankit.ScanResult2;
import com.obsalin.android.scankit.ScanResultListener;
import com.obsalin.android.scankit.ScanView2;

import java.io.Serializable;

public class PictureBookRequestAddScanActivity extends BaseActivity implements ScanResultListener {
    private ScanView2 scanView;
    private PictureBookScanFrameView scanFrameView;
    private TextView scanHintView;
    private TextView inputEntryView;

    /**
     * Positive button of the first permission dialog: it closes the dialog and asks the scan view
     * to request camera permission again.
     */
    private void onScanDialogPositiveClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        scanView.requestCameraPermission();
    }

    /**
     * Declining the permission prompt disables scanning and closes the screen, because there is no
     * camera to scan with.
     */
    private void onScanDialogNegativeClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        scanView.setScanDisabled(true);
        finish();
    }

    /**
     * Positive button of the second dialog, which opens the system's details page for this app,
     * addressed by its own package name.
     */
    private void onGuideSettingPositiveClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // A failure to start the settings screen is swallowed, and the finally block still
        // disables scanning and finishes, so the activity closes whether or not settings opened.
        try {
            Intent sIntent = new Intent();
            sIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            sIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(sIntent);
        } catch (Exception ignored) {
        } finally {
            scanView.setScanDisabled(true);
            finish();
        }
    }

    private void onGuideSettingNegativeClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        scanView.setScanDisabled(true);
        finish();
    }

    /**
     * Must run after setContentView, because every view is looked up by id. The listener, decode
     * formats, beep at volume 0.7 and both dialogs are handed to the scan view here, so they are
     * in place before onResume enables scanning.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.qr_code);

        scanView = findViewById(R.id.scan_view);
        scanFrameView = findViewById(R.id.scan_frame_view);
        scanView.setOnBarcodeFoundListener(this);
        scanView.setDecodeFormats(12, 8, 5);
        scanView.setBeepSound(R.raw.qrcode_beep, 0.7f);
        scanView.setPermissionDialogs(
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.request_permission)
                        .setMessageRes(R.string.scan_qr_code_permission_hint)
                        .setPositiveButton(R.string.confirm, this::onScanDialogPositiveClick)
                        .setNegativeButton(R.string.cancel, this::onScanDialogNegativeClick)
                        .create(),
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.request_permission)
                        .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.camera)))
                        .setPositiveButton(R.string.go_setting, this::onGuideSettingPositiveClick)
                        .setNegativeButton(R.string.cancel, this::onGuideSettingNegativeClick)
                        .create());
        // The notice dialog cannot be cancelled, and its title puts the camera permission name
        // into the permission_notice format string.
        scanView.setPermissionNoticeDialog(new PermissionNoticeDialog.Builder(this).setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera))).setMessageRes(R.string.permission_camera_notice).setCancelable(false).create());

        scanHintView = findViewById(R.id.tv_scan_hint);
        inputEntryView = findViewById(R.id.tv_input);
        inputEntryView.setOnClickListener(this::onManualBtnClicked);
    }

    /**
     * Opens the input activity with no code so the user can type one. The "start_activity" extra
     * is forwarded only when the caller set it, so a missing extra stays missing.
     */
    private void onManualBtnClicked(View view) {
        Intent intent = new Intent(view.getContext(), PictureBookRequestAddInputActivity.class);
        Serializable from = getIntent().getSerializableExtra("start_activity");
        if (from != null) {
            intent.putExtra("start_activity", from);
        }
        view.getContext().startActivity(intent);
    }

    /**
     * Runs when the "scan an ISBN barcode" toast closes, so detection starts again after a
     * rejected code.
     */
    private void onScanResultDismiss(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    /**
     * getEan13Code pulls an EAN-13 value from the raw result. An empty or null value is treated as
     * no usable code, so the user is warned and no screen opens. A valid code goes to the input
     * activity under "INTENT_KEY_STRING".
     */
    @Override
    public void onScanResult(ScanResult2 scanResult) {
        String result = CommonUtils.getEan13Code(scanResult);
        if (TextUtils.isEmpty(result)) {
            new ToastDialog.ToastDialogBuilder(this)
                    .setMessage(getString(R.string.plz_scan_isbn_barcode))
                    .setOnDismissListener(this::onScanResultDismiss)
                    .show();
        } else {
            Intent resultIntent = new Intent(this, PictureBookRequestAddInputActivity.class);
            resultIntent.putExtra("INTENT_KEY_STRING", result);
            Serializable from = getIntent().getSerializableExtra("start_activity");
            if (from != null) {
                resultIntent.putExtra("start_activity", from);
            }
            startActivity(resultIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_request_add_scan);

        initViews();
        // Runs after initViews because it restyles scanFrameView, scanHintView and inputEntryView,
        // which are null until they are looked up.
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on every resume. While the call controller reports an ongoing Call, a hint
        // is shown and scanning stays disabled; otherwise scanning is re-enabled, which undoes any
        // earlier disable.
        CallController callController = AppManager.getInstance().getCallController();
        if (callController.getCallType() == CallController.CallType.Call) {
            DialogUtil.showMessage(this, getString(R.string.current_in_call_hint));
            scanView.setScanDisabled(true);
        } else {
            scanView.setScanDisabled(false);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Reloading the frame bitmaps picks up the drawables of the current skin.
        scanFrameView.reloadBitmaps();
        ViewStyles.textBuilder(scanHintView)
                .setTextColorByName("text_color_4")
                .setRoundedColor(getResources().getColor(R.color.black_alpha_80p), R.dimen.size_18);
        ViewStyles.textBuilder(inputEntryView)
                .setTextColorByName("text_color_4")
                .setLeftDrawable("ic_btn_manual_entry", R.dimen.size_50, R.dimen.size_50, R.dimen.size_10);
    }
}
