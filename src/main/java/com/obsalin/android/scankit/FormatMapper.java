/*
 * Translates barcode format codes between ScanFormat, Scan Kit scan types and ZXing BarcodeFormat,
 * in both directions. Each conversion is a chain of equality tests: the first match wins, and
 * anything unmatched falls to a fixed default. The class also holds two context helpers for the
 * scanner, one that finds the FragmentActivity behind a Context and one that checks the camera
 * permission.
 */
package com.obsalin.android.scankit;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.huawei.hms.ml.scan.HmsScanBase;

class FormatMapper {
    /**
     * Covers the thirteen formats listed here. FORMAT_MAXICODE, the two RSS formats,
     * FORMAT_UPC_EAN_EXTENSION, FORMAT_NONE and any other code all return FORMAT_UNKNOWN, and
     * DecodeHandler passes that value straight into its scan options.
     */
    static int toScanType(int format) {
        if (format == ScanFormat.FORMAT_QR_CODE) {
            return HmsScanBase.QRCODE_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_AZTEC) {
            return HmsScanBase.AZTEC_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_DATA_MATRIX) {
            return HmsScanBase.DATAMATRIX_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_PDF417) {
            return HmsScanBase.PDF417_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_CODE93) {
            return HmsScanBase.CODE93_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_CODE39) {
            return HmsScanBase.CODE39_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_CODE128) {
            return HmsScanBase.CODE128_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_EAN13) {
            return HmsScanBase.EAN13_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_EAN8) {
            return HmsScanBase.EAN8_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_ITF14) {
            return HmsScanBase.ITF14_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_UPC_A) {
            return HmsScanBase.UPCCODE_A_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_UPC_E) {
            return HmsScanBase.UPCCODE_E_SCAN_TYPE;
        } else if (format == ScanFormat.FORMAT_CODABAR) {
            return HmsScanBase.CODABAR_SCAN_TYPE;
        }
        return HmsScanBase.FORMAT_UNKNOWN;
    }

    /**
     * Covers all seventeen ScanFormat codes from 1 to 17. FORMAT_NONE or any other value gives
     * null, so a null result means the code has no ZXing counterpart.
     */
    static BarcodeFormat toZxingFormat(int format){
        if (format == ScanFormat.FORMAT_QR_CODE) {
            return BarcodeFormat.QR_CODE;
        } else if (format == ScanFormat.FORMAT_AZTEC) {
            return BarcodeFormat.AZTEC;
        } else if (format == ScanFormat.FORMAT_DATA_MATRIX) {
            return BarcodeFormat.DATA_MATRIX;
        } else if (format == ScanFormat.FORMAT_PDF417) {
            return BarcodeFormat.PDF_417;
        } else if (format == ScanFormat.FORMAT_CODE93) {
            return BarcodeFormat.CODE_93;
        } else if (format == ScanFormat.FORMAT_CODE39) {
            return BarcodeFormat.CODE_39;
        } else if (format == ScanFormat.FORMAT_CODE128) {
            return BarcodeFormat.CODE_128;
        } else if (format == ScanFormat.FORMAT_EAN13) {
            return BarcodeFormat.EAN_13;
        } else if (format == ScanFormat.FORMAT_EAN8) {
            return BarcodeFormat.EAN_8;
        } else if (format == ScanFormat.FORMAT_ITF14) {
            // FORMAT_ITF14 maps to ZXing's general ITF format, and fromZxingFormat maps ITF back
            // to FORMAT_ITF14, so this pair round-trips.
            return BarcodeFormat.ITF;
        } else if (format == ScanFormat.FORMAT_UPC_A) {
            return BarcodeFormat.UPC_A;
        } else if (format == ScanFormat.FORMAT_UPC_E) {
            return BarcodeFormat.UPC_E;
        } else if (format == ScanFormat.FORMAT_CODABAR) {
            return BarcodeFormat.CODABAR;
        } else if (format == ScanFormat.FORMAT_MAXICODE) {
            return BarcodeFormat.MAXICODE;
        } else if (format == ScanFormat.FORMAT_RSS_14) {
            return BarcodeFormat.RSS_14;
        } else if (format == ScanFormat.FORMAT_RSS_EXPANDED) {
            return BarcodeFormat.RSS_EXPANDED;
        } else if (format == ScanFormat.FORMAT_UPC_EAN_EXTENSION) {
            return BarcodeFormat.UPC_EAN_EXTENSION;
        }
        return null;
    }

    /**
     * Reverses toScanType for the same thirteen types. Any other scan type becomes FORMAT_NONE
     * rather than an error, so a ScanResult2 built from such a scan reports FORMAT_NONE.
     */
    static int fromScanType(int format) {
        if (format == HmsScanBase.QRCODE_SCAN_TYPE) {
            return ScanFormat.FORMAT_QR_CODE;
        } else if (format == HmsScanBase.AZTEC_SCAN_TYPE) {
            return ScanFormat.FORMAT_AZTEC;
        } else if (format == HmsScanBase.DATAMATRIX_SCAN_TYPE) {
            return ScanFormat.FORMAT_DATA_MATRIX;
        } else if (format == HmsScanBase.PDF417_SCAN_TYPE) {
            return ScanFormat.FORMAT_PDF417;
        } else if (format == HmsScanBase.CODE93_SCAN_TYPE) {
            return ScanFormat.FORMAT_CODE93;
        } else if (format == HmsScanBase.CODE39_SCAN_TYPE) {
            return ScanFormat.FORMAT_CODE39;
        } else if (format == HmsScanBase.CODE128_SCAN_TYPE) {
            return ScanFormat.FORMAT_CODE128;
        } else if (format == HmsScanBase.EAN13_SCAN_TYPE) {
            return ScanFormat.FORMAT_EAN13;
        } else if (format == HmsScanBase.EAN8_SCAN_TYPE) {
            return ScanFormat.FORMAT_EAN8;
        } else if (format == HmsScanBase.ITF14_SCAN_TYPE) {
            return ScanFormat.FORMAT_ITF14;
        } else if (format == HmsScanBase.UPCCODE_A_SCAN_TYPE) {
            return ScanFormat.FORMAT_UPC_A;
        } else if (format == HmsScanBase.UPCCODE_E_SCAN_TYPE) {
            return ScanFormat.FORMAT_UPC_E;
        } else if (format == HmsScanBase.CODABAR_SCAN_TYPE) {
            return ScanFormat.FORMAT_CODABAR;
        }
        return ScanFormat.FORMAT_NONE;
    }

    /**
     * Reverses toZxingFormat over all seventeen formats. A null format or any other ZXing format
     * returns FORMAT_NONE.
     */
    static int fromZxingFormat(BarcodeFormat format){
        if (format == BarcodeFormat.QR_CODE) {
            return ScanFormat.FORMAT_QR_CODE;
        } else if (format == BarcodeFormat.AZTEC) {
            return ScanFormat.FORMAT_AZTEC;
        } else if (format == BarcodeFormat.DATA_MATRIX) {
            return ScanFormat.FORMAT_DATA_MATRIX;
        } else if (format == BarcodeFormat.PDF_417) {
            return ScanFormat.FORMAT_PDF417;
        } else if (format == BarcodeFormat.CODE_93) {
            return ScanFormat.FORMAT_CODE93;
        } else if (format == BarcodeFormat.CODE_39) {
            return ScanFormat.FORMAT_CODE39;
        } else if (format == BarcodeFormat.CODE_128) {
            return ScanFormat.FORMAT_CODE128;
        } else if (format == BarcodeFormat.EAN_13) {
            return ScanFormat.FORMAT_EAN13;
        } else if (format == BarcodeFormat.EAN_8) {
            return ScanFormat.FORMAT_EAN8;
        } else if (format == BarcodeFormat.ITF) {
            return ScanFormat.FORMAT_ITF14;
        } else if (format == BarcodeFormat.UPC_A) {
            return ScanFormat.FORMAT_UPC_A;
        } else if (format == BarcodeFormat.UPC_E) {
            return ScanFormat.FORMAT_UPC_E;
        } else if (format == BarcodeFormat.CODABAR) {
            return ScanFormat.FORMAT_CODABAR;
        } else if (format == BarcodeFormat.MAXICODE) {
            return ScanFormat.FORMAT_MAXICODE;
        } else if (format == BarcodeFormat.RSS_14) {
            return ScanFormat.FORMAT_RSS_14;
        } else if (format == BarcodeFormat.RSS_EXPANDED) {
            return ScanFormat.FORMAT_RSS_EXPANDED;
        } else if (format == BarcodeFormat.UPC_EAN_EXTENSION) {
            return ScanFormat.FORMAT_UPC_EAN_EXTENSION;
        }
        return ScanFormat.FORMAT_NONE;
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it finds a
     * FragmentActivity. A plain Activity is itself a ContextWrapper, so a non-fragment activity is
     * stepped through as well. The walk returns null once it reaches a context that is neither
     * type, and it also returns null for a null context, since instanceof fails on null.
     */
    static FragmentActivity findFragmentActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else if (context instanceof ContextWrapper) {
            return findFragmentActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
    * 检查是否有访问相机的权限
    *
    * @return true - 有相机的权限
    */
    static boolean hasCameraPermission(@NonNull Context context) {
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        return hasCameraPermission
                && PermissionChecker.checkPermission(context, Manifest.permission.CAMERA,
                android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName())
                == PermissionChecker.PERMISSION_GRANTED;
    }
}
