package com.obsalin.android.scankit;

import com.google.zxing.Result;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * Barcode result built from either an HMS scan or a ZXing Result; the format is always stored as a
 * ScanFormat value.
 */
public class ScanResult2 {

    /**
     * Raw content of the barcode.
     */
    public byte[] rawBytes;

    /**
     * A {@code String} representing the content decoded from the barcode.
     */
    public String text;

    /**
     * A {@link ScanFormat} value representing the format of the barcode that was decoded.
     */
    private final int format;

    public int getFormat() {
        return format;
    }

    public ScanResult2(HmsScan scan) {
        this.rawBytes = scan.getOriginValueByte();
        this.text = scan.getOriginalValue();
        // HMS types with no mapping are stored as FORMAT_NONE.
        this.format = FormatMapper.fromScanType(scan.getScanType());
    }

    public ScanResult2(Result result) {
        this.rawBytes = result.getRawBytes();
        this.text = result.getText();
        this.format = FormatMapper.fromZxingFormat(result.getBarcodeFormat());
    }

    public byte[] getRawBytes(){return rawBytes;}
    public String getText(){return text;}
}
