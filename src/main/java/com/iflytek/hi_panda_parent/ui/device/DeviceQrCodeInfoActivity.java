/*
 * Shows a QR code image for a device together with the device id. The id comes from the intent
 * extra, or from the controller's current device if the extra is empty. The QR content is the
 * intent's "url" extra. onCreate starts QrCodeTask with that URL and a square size taken from a
 * dimension resource, and createQrBitmap turns that content into a bitmap. onDestroy cancels the
 * task if it is still held.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceQrCodeInfoActivity extends BaseActivity {

    private String deviceId;
    private TextView qrHintView;
    private TextView qrTitleView;
    private TextView deviceIdView;
    ImageView qrCodeView;

    /**
     * Kept so onDestroy can cancel the background encoding.
     */
    private AsyncTask qrTask;

    /**
     * TextUtils.isEmpty treats both a missing extra (null) and "" as empty, and either case falls
     * back to the controller's device id.
     */
    private void loadDeviceId() {
        deviceId = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppContext.getInstance().getDeviceController().getDeviceId();
        }
    }

    /**
     * Silences the lint warning about an AsyncTask holding a reference to this activity.
     */
    @SuppressLint("StaticFieldLeak")
    private void generateQrCode() {
        // The same pixel size is used for width and height. Both are passed as strings after the
        // URL because all execute arguments share one type.
        int qrCodeSize = getResources().getDimensionPixelSize(R.DimenRes2.size_200);
        qrTask = new QrCodeTask(this).execute(
                getIntent().getStringExtra("url"),
                String.valueOf(qrCodeSize),
                String.valueOf(qrCodeSize)
        );
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.device_qr_code);
        qrHintView = findViewById(R.IdRes.tv_qr_code);
        qrHintView.setText(R.StringRes2.scan_and_bind_device);
        deviceIdView = findViewById(R.IdRes.tv_device_id);
        deviceIdView.setText(getString(R.StringRes2.device_id_is, deviceId));
        qrCodeView = findViewById(R.IdRes.iv_qr_code);
    }

    /**-------------------------- 生命周期 --------------------------**/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_qr_code_info);
        loadDeviceId();
        initView();
        refreshStyle();
        // Started last, once the views exist.
        generateQrCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrTask != null) {
            // cancel(true) may interrupt a running task. Clearing the field stops a second cancel.
            qrTask.cancel(true);
            qrTask = null;
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applySkin((Context) this, (View) findViewById(R.IdRes.window_bg), "bg_main");
        SkinUtils.applySkin(qrHintView, "text_size_label_3", "text_color_label_2");
        SkinUtils.applySkin(qrTitleView, "text_size_label_3", "text_color_label_2");
        SkinUtils.applySkin(deviceIdView, "text_size_label_5", "text_color_label_3");

    }

    /**
     * Returns null when ZXing cannot encode the text; otherwise it returns a w×h bitmap.
     */
    final Bitmap createQrBitmap(String url, int w, int h) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        // Non-ASCII characters in the content are encoded as UTF-8.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            // The outer loop walks rows (y) and the inner loop walks columns (x), matching
            // bitMatrix.get(x, y). Pixels are stored row by row, so with w = 200 the pixel at row
            // 1, column 3 lands at index 203.
            for (int i = 0; i < h; i++)
            {
                for (int j = 0; j < w; j++)
                {
                    if (bitMatrix.get(j, i))
                    {
                        // RGB_565 has no alpha channel, so this zero colour draws as black.
                        pixels[i * w + j] = 0x00000000;
                    }
                    else
                    {
                        pixels[i * w + j] = 0xffffffff;//为白色
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
