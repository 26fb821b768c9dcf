/*
 * Integer codes for the barcode formats this package accepts and reports, from FORMAT_AZTEC at 1
 * to FORMAT_UPC_EAN_EXTENSION at 17. FormatMapper converts these codes to and from the decoder
 * libraries' own types.
 */
package com.obsalin.android.scankit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScanFormat {
    /**
     * FormatMapper's reverse lookups return this when a decoded type has no matching code.
     */
    int FORMAT_NONE = -1;
    int FORMAT_AZTEC = 1;
    int FORMAT_CODABAR = 2;
    int FORMAT_CODE39 = 3;
    int FORMAT_CODE93 = 4;
    int FORMAT_CODE128 = 5;
    int FORMAT_DATA_MATRIX = 6;
    int FORMAT_EAN8 = 7;
    int FORMAT_EAN13 = 8;
    int FORMAT_ITF14 = 9;
    int FORMAT_MAXICODE = 10;
    int FORMAT_PDF417 = 11;
    int FORMAT_QR_CODE = 12;
    int FORMAT_RSS_14 = 13;
    int FORMAT_RSS_EXPANDED = 14;
    int FORMAT_UPC_A = 15;
    int FORMAT_UPC_E = 16;
    int FORMAT_UPC_EAN_EXTENSION = 17;
}
