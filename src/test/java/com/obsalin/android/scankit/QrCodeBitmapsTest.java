/*
 * Builds a 300 by 300 QR bitmap from a string and copies its pixels into ZXing's
 * RGBLuminanceSource. It decodes them with QRCodeReader and expects exactly the original text.
 */
package com.obsalin.android.scankit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR code the app shows (e.g. a device-binding code) reads back as the text it was made from. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeBitmapsTest {

    @Test
    public void createdQrCodeReadsBackAsItsContent() throws Exception {
        // The non-ASCII characters check that text outside ASCII survives encoding and decoding.
        String content = "bind:device-42?name=客厅";
        Bitmap bitmap = QrCodeBitmaps.createQrCode(content, 300, 300);

        assertEquals(300, bitmap.getWidth());
        int[] pixels = new int[300 * 300];
        // A stride of 300 equals the width, so rows are packed back to back into the int array
        // ZXing reads.
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(300, 300, pixels)))).getText();
        assertEquals(content, text);
    }
}
