/*
 * Reads book barcodes with the camera and opens an ISBN search for each code it accepts.
 * initScanner sets the toolbar title and configures ScanView2: decode formats, beep, camera
 * permission dialogs and a permission notice. onScanResult extracts an EAN-13 code. An empty code
 * shows a hint, and scanning resumes when the hint is dismissed; otherwise it starts
 * PictureBookSearchByIsbnActivity with the code. For search type 5 it also passes on the column id
 * and title, and it passes on a start_activity extra when one is present. onResume turns scanning
 * off during a call and back on otherwise.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookScanFrameView;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.scankit.ScanResult2;
import com.obsalin.android.scankit.ScanResultListener;
import com.obsalin.android.scankit.ScanView2;

import java.io.Serializable;

public class PictureBookSearchScanActivity extends BaseActivity implements ScanResultListener {
    private ScanView2 scanView;
    private PictureBookScanFrameView scanFrame;

    private void initScanner() {
        // Search type defaults to 4 when the extra is absent. Only 5 changes behaviour: it allows
        // a custom title and passes on the column extras.
        int type = getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 4);
        if(type == 5)
        {
            String titleCon = getIntent().getStringExtra("INTENT_KEY_SEARCH_TITLE");
            if(TextUtils.isEmpty(titleCon))
                setToolbarTitleRes(R.string.search);
            else
                setToolbarTitle2(titleCon);
        }else {
            setToolbarTitleRes(R.string.search);
        }

        scanView = findViewById(R.id.scan_view);
        scanFrame = findViewById(R.id.scan_frame_view);

        scanView.setOnBarcodeFoundListener(this);
        scanView.setDecodeFormats(12, 8, 5);
        scanView.setBeepSound(R.raw.qrcode_beep, 0.7F);
        // Two ConfirmDialogs go to ScanView2. The first one's confirm button requests the camera
        // permission again, and the second one's opens the app's settings page. Cancelling either
        // one ends the activity.
        scanView.setPermissionDialogs(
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
                        .create()
        );
        scanView.setPermissionNoticeDialog(new PermissionNoticeDialog.Builder(this)
                .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)))
                .setMessageRes(R.string.permission_camera_notice)
                .setCancelable(false)
                .create());
    }

    private void onPermissionRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        scanView.requestCameraPermission();
    }

    private void onPermissionCancel(DialogInterface dialog, int which) {
        // Each exit path disables the scanner before finishing, so the camera is not left
        // open.
        dialog.dismiss();
        scanView.setScanDisabled(true);
        finish();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI points the settings screen at this app's own details page.
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            this.startActivity(intent);
        } catch (Exception ignore) {
        } finally {
            scanView.setScanDisabled(true);
            finish();
        }
    }

    private void onSettingsCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        scanView.setScanDisabled(true);
        finish();
    }

    /**
     * Set as the hint toast's dismiss listener, so scanning starts again only after the user has
     * seen why the code was rejected.
     */
    private void resumeScan(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    /// region: ScanResultListener method

    @Override
    public void onScanResult(ScanResult2 result) {
        final String ean13code = CommonUtils.getEan13Code(result);
        // An empty result means no EAN-13 code could be taken from the scan, so nothing is opened
        // and the user is asked to scan an ISBN barcode.
        if (TextUtils.isEmpty(ean13code)) {
            new ToastDialog.ToastDialogBuilder(this)
                    .setMessage(getString(R.string.plz_scan_isbn_barcode))
                    .setOnDismissListener(this::resumeScan)
                    .show();
            return;
        }
        CommonUtils.reportHomeFunctionStatistic("picture_book_scan_success");

        final Intent intent = new Intent(this, PictureBookSearchByIsbnActivity.class);
        intent.putExtra("INTENT_KEY_STRING", ean13code);
        // The type is read from this activity's own intent again, so the column id and title are
        // passed on only for column searches.
        int type = getIntent().getIntExtra("INTENT_KEY_SEARCH_TYPE", 4);
        if(type == 5)
        {
            intent.putExtra("INTENT_KEY_SEARCH_TYPE", type);
            intent.putExtra("column_id",getIntent().getStringExtra("column_id"));
            intent.putExtra("INTENT_KEY_SEARCH_TITLE", getIntent().getStringExtra("INTENT_KEY_SEARCH_TITLE"));
        }
        // start_activity is passed on only when it was given, so the next page gets it only if
        // this activity received it too.
        final Serializable startActivity = getIntent().getSerializableExtra("start_activity");
        if (startActivity != null) {
            intent.putExtra("start_activity", startActivity);
        }
        startActivity(intent);
    }
    /// endregion

    /// region: lifecycles
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_search_scan);
        initScanner();
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, including the return from the ISBN page, so scanning is
        // turned back on once no call is active.
        if (AppManager.getInstance().getCallController().getCallType() == CallController.CallType.Call) {
            DialogUtil.showMessage(this, getString(R.string.current_in_call_hint));
            scanView.setScanDisabled(true);
        } else {
            scanView.setScanDisabled(false);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // scanFrame is assigned in initScanner, which is why onCreate calls onSkinChanged only
        // after initScanner.
        scanFrame.reloadBitmaps();
    }
    /// endregion
}
