package com.telbetia.sr.mobile.ui.group.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsalin.android.scankit.ScanFrameView;
import com.obsalin.android.scankit.ScanResult2;
import com.obsalin.android.scankit.ScanResultListener;
import com.obsalin.android.scankit.ScanView2;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

/**
 * Scans one QR code with the scan kit and returns its text to the caller as
 * INTENT_KEY_SCAN_QRCODE_RESULT with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements ScanResultListener {

    private ScanView2 scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanView = new ScanView2(this);
        // The scan view takes its frame from a ScanFrameView child.
        scanView.addView(new ScanFrameView(this));
        scanView.setOnBarcodeFoundListener(this);
        scanView.setBeepSound(R.raw.qrcode_beep, 0.7f);
        setContentView(scanView);
    }

    @Override
    public void onScanResult(ScanResult2 result) {
        String text = result.getText();
        // An empty decode is ignored and scanning resumes, so the caller only ever receives
        // non-empty text.
        if (TextUtils.isEmpty(text)) {
            scanView.resumeScanning();
            return;
        }
        Intent data = new Intent();
        data.putExtra("INTENT_KEY_SCAN_QRCODE_RESULT", text);
        setResult(RESULT_OK, data);
        // Finishing after the first non-empty code ends scanning, so only that code is returned.
        finish();
    }
}
