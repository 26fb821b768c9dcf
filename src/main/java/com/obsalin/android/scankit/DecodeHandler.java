/*
 * Runs barcode recognition for camera preview frames on the looper of the thread that created it.
 * Each decode message carries one NV21 frame, which is cropped to the ScanView's scan window,
 * turned into a Bitmap and passed to Scan Kit with options built from the view's requested
 * formats. The outcome goes back as a succeeded or failed message to the view's scanner handler. A
 * quit message stops the looper so the owning thread can end.
 */
package com.obsalin.android.scankit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.obsalin.android.common.utils.AppLog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final ScanView scanView;
    /**
     * Cleared by the quit message; once false, every later message, including frames already
     * queued, is dropped without work.
     */
    private boolean active = true;

    DecodeHandler(ScanView scanView) {
        this.scanView = scanView;
    }

    @Override
    public void handleMessage(Message message) {
        if (message == null || !this.active) {
            return;
        }
        // Decode messages carry the frame bytes in obj, the frame width in arg1 and the frame
        // height in arg2, all in pixels.
        if (message.what == R.id.scan_kit_decode) {
            byte[] rawData = (byte[]) message.obj;
            decodeFrame(rawData, message.arg1, message.arg2);
        } else if (message.what == R.id.scan_kit_quit) {
            this.active = false;
            // This runs on the decode thread, so myLooper is that thread's looper, and quitting it
            // ends the Looper.loop call in DecodeThread.run.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    /**
     * Crops by JPEG-encoding only the given rectangle of the NV21 frame at quality 100 and
     * decoding the JPEG back into a Bitmap. Coordinates are frame pixels, so rect (320, 40, 960,
     * 680) on a 1280x720 frame yields a 640x640 bitmap.
     */
    private Bitmap cropToBitmap(byte[] rawData, int dataWidth, int dataHeight, int left, int top, int right, int bottom) {
        //对data image进行压缩
        YuvImage image = new YuvImage(rawData, ImageFormat.NV21, dataWidth, dataHeight, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(left, top, right, bottom), 100, os);
        return BitmapFactory.decodeByteArray(os.toByteArray(),0, os.toByteArray().length);
    }

    /**
     * Rebuilt for every frame from ScanView.getDecodeFormats. The first requested format becomes
     * the primary type and the rest become extra types, so {FORMAT_QR_CODE, FORMAT_EAN13} gives
     * QRCODE_SCAN_TYPE plus EAN13_SCAN_TYPE.
     */
    private HmsScanAnalyzerOptions buildScanOptions() {
        HmsScanAnalyzerOptions options;
        int[] formats = scanView.getDecodeFormats();
        if (formats == null || formats.length == 0) {
            // 8191: every supported scan type bit set
            options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(8191)
                    .setPhotoMode(false).create();
        } else {
            if (formats.length == 1) {
                int type = FormatMapper.toScanType(formats[0]);
                options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(type)
                        .setPhotoMode(false).create();
            } else {
                int type = FormatMapper.toScanType(formats[0]);
                int[] others = new int[formats.length - 1];
                for (int i = 1; i < formats.length; i++) {
                    others[i - 1] = FormatMapper.toScanType(formats[i]);
                }
                options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(type, others)
                        .setPhotoMode(false).create();
            }
        }
        return options;
    }

    /**
     * Decode a data byte array from the previewFrame.
     *
     * @param rawData    the NV21 content of the preview frame.
     * @param dataWidth  the width in pixel of preview frame
     * @param dataHeight the height in pixel of preview frame
     */
    private void decodeFrame(byte[] rawData, int dataWidth, int dataHeight) {
        long start = System.nanoTime();

        // With no scan window, the whole frame from (0,0) to (width,height) is decoded instead.
        Rect rect = scanView.getFrameRectInPreview();
        Bitmap bitmap ;

        if(rect != null){
            bitmap = cropToBitmap(rawData, dataWidth, dataHeight, rect.left, rect.top, rect.right, rect.bottom);
        }else{
            bitmap = cropToBitmap(rawData, dataWidth, dataHeight, 0, 0, dataWidth, dataHeight);
        }
        AppLog.debug(TAG, "Convert to Bitmap in " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + " ms");
        HmsScanAnalyzerOptions options = buildScanOptions();
        HmsScan[] barcodes = ScanUtil.decodeWithBitmap(this.scanView.getContext(), bitmap, options);
        Handler scannerHandler = scanView.getScannerHandler();
        // Only the first result is used, and a first result with an empty original value counts as
        // a miss.
        if (barcodes == null || barcodes.length <= 0 || TextUtils.isEmpty(barcodes[0].getOriginalValue())) {
            AppLog.debug(TAG, "NOT Found barcode in " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + " ms");
            if (scannerHandler != null) {
                Message message = Message.obtain(scannerHandler, R.id.scan_kit_decode_failed);
                // A miss may carry a zoom hint. If the first result has no value but a zoom value
                // other than 1.0, obj carries that zoom value for the receiver; otherwise obj is
                // null.
                if(barcodes != null && barcodes.length > 0 && TextUtils.isEmpty(barcodes[0].getOriginalValue())  && barcodes[0].getZoomValue() != 1.0) {
                    message.obj = barcodes[0].getZoomValue();
                } else {
                    message.obj = null;
                }
                message.sendToTarget();
            }
        } else {
            AppLog.debug(TAG, "Found barcode in " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + " ms");
            if (scannerHandler != null) {
                Message message = Message.obtain(scannerHandler, R.id.scan_kit_decode_succeeded, new ScanResult2(barcodes[0]));
                message.sendToTarget();
            }
        }
    }
}
