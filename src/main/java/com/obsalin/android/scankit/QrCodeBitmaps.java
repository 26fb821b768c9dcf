/*
 * Produces a QR code Bitmap of a requested pixel size from a text string, using Scan Kit's bitmap
 * builder with default build options. A failure inside the builder comes back as a null return
 * rather than an exception, so callers must handle null.
 */
package com.obsalin.android.scankit;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.HashMap;
import java.util.Map;

public class QrCodeBitmaps {
    /**
     * Public entry point that only forwards to buildQrCodeBitmap, so the null-on-failure rule
     * applies here too.
     */
    public static Bitmap createQrCode(String content, int widthPix, int heightPix) {
        return buildQrCodeBitmap(content, widthPix, heightPix);
    }

    /**
     * Generates a QR code picture of the given size with HMS Scan Kit.
     * Returns null if the picture cannot be generated.
     *
     * @param content   the content to encode
     * @param widthPix /  heightPix :width and height of the generated bitmap, in pixels
     */
    private static Bitmap buildQrCodeBitmap(String content, int widthPix, int heightPix) {
        try {
            HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator().create();
            return ScanUtil.buildBitmap(content, HmsScanBase.QRCODE_SCAN_TYPE, widthPix, heightPix, options);
        } catch(Exception exp) {
            return null;
        }
    }

    private static Bitmap encodeQrBitmap(String text, int widthPix, int heightPix) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, Object> map = new HashMap<EncodeHintType, Object>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, widthPix, heightPix, map);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0x00000000;
                    } else {
                        pixels[y * widthPix + x] = 0xFFFFFFFF;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return null;
        }
    }
}
