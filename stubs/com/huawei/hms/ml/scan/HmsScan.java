// Stand-in for Huawei HMS Scan Kit's HmsScan (not served by any public registry): one decoded
// barcode, as produced by the stand-in ScanUtil/RemoteView.
package com.huawei.hms.ml.scan;

public class HmsScan {
    private final String originalValue;
    private final byte[] originValueByte;
    private final int scanType;
    private final double zoomValue;

    public HmsScan(String originalValue, byte[] originValueByte, int scanType, double zoomValue) {
        this.originalValue = originalValue;
        this.originValueByte = originValueByte;
        this.scanType = scanType;
        this.zoomValue = zoomValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public byte[] getOriginValueByte() {
        return originValueByte;
    }

    /**
     * One of the HmsScanBase *_SCAN_TYPE constants.
     */
    public int getScanType() {
        return scanType;
    }

    /**
     * Suggested zoom for a code that was seen but too small to read; 1.0 means none.
     */
    public double getZoomValue() {
        return zoomValue;
    }
}
