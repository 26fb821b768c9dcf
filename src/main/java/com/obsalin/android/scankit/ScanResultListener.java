package com.obsalin.android.scankit;

/**
 * Callback that receives the result when a scan succeeds.
 */
public interface ScanResultListener {
    /**
     * This method is called when a barcode is found.
     *
     * @param scanResult result for scanning.
     */
    void onScanResult(ScanResult2 scanResult);
}
