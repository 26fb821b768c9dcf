/*
 * Shows a QR code together with a device id label. The id comes from the intent or, failing that,
 * from the current device. The QR content is the intent's "url" extra rather than the id. A square
 * bitmap is generated on an AsyncTask and placed into the image view when done. The task is kept
 * in a field so onDestroy can cancel it.
 */
package com.telbetia.sr.mobile.ui.device;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.scankit.QrCodeBitmaps;

public class DeviceQrCodeInfoActivity extends BaseActivity {
    /**
     * Used only in the id label; it does not feed the QR content.
     */
    private String deviceId;

    private TextView qrHintView;
    private TextView deviceIdView;
    private ImageView qrImageView;

    private AsyncTask<String, Void, Bitmap> qrTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_qr_code_info);

        loadDeviceId();
        initViews();
        onSkinChanged();
        // Runs after initViews because onPostExecute writes into qrImageView, which is assigned
        // there.
        generateQrCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrTask != null) {
            // Cancelling stops onPostExecute from running, so no bitmap is set on a destroyed
            // activity; passing true also interrupts the background thread.
            qrTask.cancel(true);
            qrTask = null;
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.textBuilder(qrHintView).setTextSizeByName("text_size_label_3").setTextColorByName("text_color_label_2");
        ViewStyles.textBuilder(deviceIdView).setTextSizeByName("text_size_label_5").setTextColorByName("text_color_label_3");
    }

    private void loadDeviceId() {
        deviceId = getIntent().getStringExtra("INTENT_KEY_DEVICE_ID");
        // A missing or empty extra falls back to the controller's current device id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.device_qr_code);

        qrHintView = findViewById(R.id.tv_qr_code);
        qrHintView.setText(R.string.scan_and_bind_device);

        deviceIdView = findViewById(R.id.tv_device_id);
        deviceIdView.setText(getString(R.string.device_id_is, deviceId));

        qrImageView = findViewById(R.id.iv_qr_code);
    }

    @SuppressLint("StaticFieldLeak")
    private void generateQrCode() {
        Resources resources = getResources();
        // The same pixel size is passed as both width and height, so the code is square. Both
        // values go in as strings and are parsed back in doInBackground.
        int qrCodeSize = resources.getDimensionPixelSize(R.dimen.size_200);
        qrTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // params holds the content, width and height in that order, matching the execute
                // arguments.
                return QrCodeBitmaps.createQrCode(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread, so the image view can be updated directly.
                qrImageView.setImageBitmap(bitmap);
            }
        }.execute(getIntent().getStringExtra("url"),
                String.valueOf(qrCodeSize), String.valueOf(qrCodeSize));
    }
}
