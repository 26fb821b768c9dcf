/*
 * Runs a camera scanner for QR, EAN-13 and CODE_128 codes, sorts the decoded text and sends it to
 * voice authorization, device binding, or a Wi-Fi or Bluetooth connection screen. The intent extra
 * read into scanType picks the mode: 0 accepts device and voice-auth codes, 1 accepts only
 * voice-auth codes. CaptureHelper is built in onCreate and then driven by each lifecycle callback.
 * onResume opens the camera only outside a call and with the camera permission granted, and a
 * refused permission leads to a rationale or settings dialog. Every rejected scan shows a dialog
 * whose confirm restarts the preview.
 */
package com.iflytek.hi_panda_parent.ui.device.bind;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureHelper;
import com.google.zxing.client.android.OnBarcodeFoundListener;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.request.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.controller.call.CallController;
import com.iflytek.hi_panda_parent.controller.device.DeviceConfigManager;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.device.connect.DeviceConnectSelectWifiActivity;
import com.iflytek.hi_panda_parent.ui.jieli.JieliBluetoothConnectActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.MessageDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.utility.ByteEncoder;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * @desc 扫描二维码
 */

public class DeviceBindScanQrCodeActivity extends BaseActivity implements OnBarcodeFoundListener {

    private TextView hintView;
    private MyViewfinderView viewfinderView;
    /**
     * Package-private and shared with the dialog listeners, which call restartPreviewAfterDelay(0)
     * on it to resume scanning after a rejected code.
     */
    CaptureHelper captureHelper;

    /**
     * Built on first use and then reused; onResume checks whether either dialog is showing so it
     * does not ask for the permission again over it.
     */
    private PopDialog2 cameraRationaleDialog;
    private PopDialog2 cameraSettingDialog;

    /**
     * 0 is the general device scan, 1 is voice-auth only; onCreate sets it from the intent before
     * initView reads it.
     */
    private int scanType = 0;

    /**
     * 10024 is the request code that onRequestPermissionsResult matches; the two must stay equal.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                10024);
    }

    /**
     * Used when the user refused and the system will no longer show its own prompt, so the only
     * route left is the app's settings page.
     */
    private void showCameraDeniedDialog() {
        if (cameraSettingDialog == null) {
            cameraSettingDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.camera)))
                    .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                        dialog.dismiss();
                        // Any exception from opening the settings screen is swallowed; the dialog
                        // is already dismissed and the activity stays open.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        // Cancelling closes the scanner, because it cannot work without the
                        // camera.
                        finish();
                    })
                    .create();
        }
        cameraSettingDialog.show();
    }

    /**
     * Shown when a rationale is due; confirm asks for the permission again and cancel closes the
     * screen.
     */
    private void showCameraRationaleDialog() {
        if (cameraRationaleDialog == null) {
            cameraRationaleDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.scan_qr_code_permission_hint)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        requestCameraPermission();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .create();
        }
        cameraRationaleDialog.show();
    }

    /**
     * Must run after setContentView, because it looks up views, and after scanType is read. A
     * scanType other than 0 or 1 leaves the title unchanged and gets the default hint.
     */
    private void initView() {
        switch (scanType) {
            case 0: {
                setTitleText(R.string.title_scan_qrcode);
                break;
            }
            case 1: {
                setTitleText(R.string.scan_voice_auth_qr_code);
                break;
            }
        }
        viewfinderView = (MyViewfinderView) findViewById(R.id.viewfinder_view);
        hintView = (TextView) findViewById(R.id.tv_hint_qr_code_position);
        if (scanType == 1) {
            hintView.setText(R.string.scan_voice_auth_code_hint);
        } else {
            hintView.setText(R.string.hint_qr_code_position);
        }
    }

    @Override
    public void onBarcodeFound(Result rawResult, Bitmap barcode, float scaleFactor) {
        String text = rawResult.getText();
        if (!TextUtils.isEmpty(text)) {
            switch (scanType) {
                case 0: {
                    // Example: "VoiceAuthCode;UV-" followed by 32 hex digits; the 14-character
                    // prefix is stripped and "UV-…" is passed on.
                    if (text.startsWith("VoiceAuthCode;")) {
                        String code = text.substring("VoiceAuthCode;".length());
                        if (code.matches("UV\\-[0-9a-fA-F]{32}")) {
                            startVoiceAuth(code);
                            return;
                        }
                    }

                    // Bare form: four digits plus 12 hex digits, e.g. "0001aabbccddeeff" becomes
                    // "0001AABBCCDDEEFF".
                    if (text.matches("[0-9]{4}[0-9a-fA-F]{12}")) {
                        handleScannedDevice(text.toUpperCase(), null);
                        return;
                    } else if (text.matches("[0-9]{4}([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")) {
                        handleScannedDevice(text.replace(":", "").toUpperCase(), null);
                        return;
                    }

                    // Otherwise the controller tries to read a device type from the text; any
                    // result other than "999" is routed as a type with no ID.
                    String name = AppContext.getInstance().getDeviceController().parseDeviceType(text);
                    if (!ScreenUtils.isEqual(name, "999")) {
                        handleScannedDevice((String) null, name);
                        return;
                    } else {
                        // A parse failure leaves uri null and goes straight to the rejection
                        // dialog.
                        Uri uri = null;
                        try {
                            uri = Uri.parse(text);
                        } catch (Exception e) {
                        }
                        if (uri != null) {
                            // Both of these cases only show a notice, then restart the preview on
                            // confirm instead of routing anywhere.
                            if (isAlphaEggObjectUri(uri)) {
                                new PopDialog2.PopDialogBuilder(this)
                                        .setTitle(R.string.hint)
                                        .setMessage(getString(R.string.alpha_egg_update_hint))
                                        .setPositiveButton(R.string.got_it, (dialog, which) -> {
                                            dialog.dismiss();
                                            captureHelper.restartPreviewAfterDelay(0);
                                        }).show();
                                return;
                            } else if (isAppDownloadUrl(text)) {
                                new MessageDialog.Builder(this).setMessage(R.string.this_is_obsalin_app_download_qr_code).setOnConfirmListener(dialog -> {
                                    dialog.dismiss();
                                    captureHelper.restartPreviewAfterDelay(0);
                                }).show();
                                return;
                            } else if (uri.isHierarchical()) {
                                String param = uri.getQueryParameter("device_id");
                                if (param != null) {
                                    byte[] buffer = ByteEncoder.decode(param);
                                    if (buffer != null) {
                                        String id = new String(buffer);
                                        if (id.matches("[0-9]{4}[0-9a-fA-F]{12}")) {
                                            handleScannedDevice(id.toUpperCase(), null);
                                            return;
                                        }
                                    }
                                }
                                param = uri.getQueryParameter("device_type");
                                // Only a four-digit type is accepted here.
                                if (param != null && param.matches("[0-9]{4}")) {
                                    handleScannedDevice((String) null, param);
                                    return;
                                }
                            }
                        }
                        // Leaves the switch and reaches the rejection dialog below.
                        break;
                    }
                }
                // Voice-only mode ignores device codes entirely.
                case 1: {
                    if (text.startsWith("VoiceAuthCode;")) {
                        String code = text.substring("VoiceAuthCode;".length());
                        if (code.matches("UV\\-[0-9a-fA-F]{32}")) {
                            startVoiceAuth(code);
                            return;
                        }
                    }
                    break;
                }
            }
        }
        new MessageDialog.Builder(this)
                .setMessage(getString(R.string.no_device_information))
                .setOnConfirmListener(dialog1 -> captureHelper.restartPreviewAfterDelay(0)).show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which chooses the title and hint from it.
        scanType = getIntent().getIntExtra("INTENT_KEY_SCAN_QR_CODE_TYPE", 0);
        setContentView(R.layout.activity_qrcode);
        initView();
        // Limits decoding to the three listed formats and passes the size_260, size_260 and
        // size_98 dimensions through to the helper.
        captureHelper = new CaptureHelper(this, R.id.viewfinder_view, R.id.preview_view, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128), null,
                getResources().getDimensionPixelSize(R.dimen.size_260),
                getResources().getDimensionPixelSize(R.dimen.size_260),
                getResources().getDimensionPixelSize(R.dimen.size_98));
        captureHelper.onCreate();
        captureHelper.setBeep(R.raw.qrcode_beep, 0.7f);
        refreshStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureHelper.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner gets first refusal on key presses; only keys it does not consume reach the
        // default handling.
        boolean result = captureHelper.onKeyDown(keyCode, event);
        return result || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        // The length checks skip results whose arrays are empty or mismatched. A grant needs no
        // action here, because onResume runs again when the system prompt closes and then opens
        // the camera.
        if (requestCode == 10024) {
            if (permissions.length == grantResults.length &&
                    permissions.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        showCameraRationaleDialog();
                    } else {
                        showCameraDeniedDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays false unless the permission is already held and no permission dialog is up;
        // captureHelper.onResume receives it either way.
        boolean isContain = false;
        // During an active call only a toast is shown and the camera is not requested.
        if (AppContext.getInstance().getCallController().getCallType() == CallController.CallType.Call) {
            ToastUtil.showToast(this, getString(R.string.current_in_call_hint));
        } else {
            if (cameraRationaleDialog == null || !cameraRationaleDialog.isShowing()) {
                if (cameraSettingDialog == null || !cameraSettingDialog.isShowing()) {
                    if (!PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                        requestCameraPermission();
                    } else {
                        isContain = true;
                    }
                }
            }
        }
        captureHelper.onResume(isContain);
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundColor(findViewById(R.id.window_bg), "color_bg_1");
        viewfinderView.initResources();
        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_scan_hint), "text_size_label_4", "text_color_label_9");
        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_hint_qr_code_position), "text_size_label_4", "text_color_label_9");
        SkinUtils.setBackgroundColor(findViewById(R.id.tv_hint_qr_code_position), "color_pop_view_3");
    }

    /**
     * Takes either an ID or a type. A non-empty ID wins and its type is derived from it, so with
     * an ID the passed type is ignored.
     */
    private void handleScannedDevice(String deviceId, String deviceType) {
        if (!TextUtils.isEmpty(deviceId)) {
            deviceType = DeviceUtil.getDeviceType(deviceId);
        }
        if (AppContext.getInstance().getDeviceController().isSupportedDeviceType(deviceType)) {
            String connectType = AppContext.getInstance().getDeviceController().getConnectType(deviceType);
            // "bind" binds by ID directly, or opens the manual info screen when only a type is
            // known.
            if (connectType.equals("bind")) {
                if (!TextUtils.isEmpty(deviceId)) {
                    startDeviceBind(deviceId);
                } else {
                    startActivity(new Intent(this, DeviceBindInfoActivity.class));
                }
            } else if (ScreenUtils.isEqual(connectType, "wifi")) {
                // When both are listed, BLE is preferred (method 0) over AP (method 1); null
                // entries in the list are skipped.
                boolean isSupportBle = false;
                boolean isSupportAp = false;
                List<DeviceConfigManager.ConnectMethod> connectMethodList = AppContext.getInstance().getDeviceController().getConnectMethods(deviceType);
                for (DeviceConfigManager.ConnectMethod connectMethod : connectMethodList) {
                    if (connectMethod == null) {
                        continue;
                    }
                    if ("ble".equals(connectMethod.getType())) {
                        isSupportBle = true;
                    } else if ("ap".equals(connectMethod.getType())) {
                        isSupportAp = true;
                    }
                }
                if (isSupportBle) {
                    Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
                    intent.putExtra("device_type", deviceType);
                    intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                    intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                    startActivity(intent);
                } else if (isSupportAp) {
                    Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
                    intent.putExtra("device_type", deviceType);
                    intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                    intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
                    startActivity(intent);
                } else {
                    new MessageDialog.Builder(this).setMessage(getString(R.string.no_device_information)).setOnConfirmListener(dialog -> captureHelper.restartPreviewAfterDelay(0)).show();
                }
            } else if ("jieli_connect".equals(connectType)) {
                startActivity(new Intent(this, JieliBluetoothConnectActivity.class));
            } else {
                new MessageDialog.Builder(this).setMessage(getString(R.string.please_update_you_app_version))
                        .setOnConfirmListener(dialog2 -> captureHelper.restartPreviewAfterDelay(0)).show();
            }
        } else {
            // Types the controller does not support get the same rejection as unreadable codes.
            new MessageDialog.Builder(this)
                    .setMessage(getString(R.string.no_device_information))
                    .setOnConfirmListener(dialog1 -> captureHelper.restartPreviewAfterDelay(0)).show();
        }
    }

    /**
     * The callback is given this activity, the request and the code, and is added before the
     * controller sends the request.
     */
    private void startVoiceAuth(String code) {
        VoiceRequest request = new VoiceRequest();
        request.callbacks.add(new VoiceAuthCallback(this, request, code));
        AppContext.getInstance().getVoiceAuthController().requestVoiceAuth(request, code);
    }

    /**
     * Same pattern as startVoiceAuth, with the device ID passed to the bind controller.
     */
    private void startDeviceBind(String deviceId) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new DeviceBindCallback(this, request, deviceId));
        AppContext.getInstance().getDeviceBindController().bindDevice(request, deviceId);
    }

    /**
     * True only when the "obj" query parameter decodes to exactly eight digits. getQueryParameter
     * throws on opaque URIs, and that case returns false.
     */
    private boolean isAlphaEggObjectUri(Uri uri) {
        boolean result = false;
        String param;
        try {
            param = uri.getQueryParameter("obj");
        } catch (Exception e) {
            return result;
        }
        if (!TextUtils.isEmpty(param)) {
            byte[] buffer = ByteEncoder.decode(param);
            if (buffer != null) {
                String deviceId = new String(buffer);
                if (!TextUtils.isEmpty(deviceId) && deviceId.matches("^\\d{8}$")) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Needs an exact match with one of two fixed addresses, http or https; any extra query string
     * or fragment fails.
     */
    private boolean isAppDownloadUrl(String uri) {
        return "https://www.app-download.example/AlphaEggApp/download.html".equals(uri) ||
                "http://www.app-download.example/AlphaEggApp/download.html".equals(uri);
    }
}
