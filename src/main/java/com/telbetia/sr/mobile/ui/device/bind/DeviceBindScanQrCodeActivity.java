/*
 * Scans QR codes and barcodes with a camera view and sends each decoded string to a
 * device-binding, voice-authorization, login or deep-link flow, chosen by the scan type read from
 * the launching intent. onCreate reads that type before initViews, so the toolbar and hint text
 * match the mode. onScanResult then tests the text against a fixed sequence of patterns and passes
 * the first match to handleDeviceCode, bindDeviceToFamily, bindVoiceAuthCode or
 * loginEducationCabin. Each network flow attaches a PendingTask to its request, shows a loading
 * indicator while the request is Getting, and on completion either starts the next screen or shows
 * a dialog whose dismissal resumes scanning. onResume disables scanning while a call is in
 * progress.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.DeviceInfo2;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.child.ChildAccountCreateEditActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectWifiActivity;
import com.telbetia.sr.mobile.ui.jieli.JieliBluetoothConnectActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.ui.user.EducationCabinLoginActivity;
import com.telbetia.sr.mobile.ui.voice.VoiceAuthCodeActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.scankit.ScanResult2;
import com.obsalin.android.scankit.ScanView2;
import com.obsalin.android.scankit.ScanResultListener;

import java.util.List;

import app.constants2.ErrorMessages;

public class DeviceBindScanQrCodeActivity extends BaseActivity implements ScanResultListener {
    /**
     * Mode read from INTENT_KEY_SCAN_QR_CODE_TYPE, defaulting to 0. Mode 0 accepts device, voice
     * and login codes, mode 1 accepts only voice authorization codes, and mode 2 accepts only
     * tchpp links. Any other value matches no case in initViews or onScanResult, so every scan
     * then ends in the no-device toast.
     */
    private int scanType;
    private ScanView2 scanView;
    /**
     * Frame overlay drawn over the camera preview; its bitmaps are reloaded in onSkinChanged.
     */
    private MyScanFrameView scanFrameView;

    /**
     * This and the next three callbacks restart the scanner when a handleDeviceCode toast is
     * dismissed; they differ only in which branch registers them.
     */
    private void resumeScanAfterMissingDevice(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    private void resumeScanAfterBindChildMissing(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    private void resumeScanAfterWifiDeviceMissing(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    private void resumeScanAfterVersionTooOld(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    /**
     * Routes a recognised device code by the connect type configured for its device type. "bind"
     * and "cw_wifi" bind by barcode, or fall back to DeviceBindInfoActivity when there is no
     * barcode. "bind_child" binds by barcode or shows a toast. "wifi" opens Wi-Fi setup,
     * "jieli_connect" opens the Bluetooth screen, and any other value asks the user to update the
     * app.
     */
    private void handleDeviceCode(String barcode, String deviceType) {
        // barcode 为 null 时，仅有 deviceType
        // deviceType 为 null 时，仅有 barcode 是正确设备码
        // 都不为 null 时，保证 barcode 是正确设备码，且 deviceType 为其解析值
        if (!TextUtils.isEmpty(barcode)) {
            // A non-empty barcode always overrides any passed type with the one derived from it,
            // so both parameters can never disagree.
            deviceType = DeviceController.extractDeviceType(barcode);
        }

        boolean hasDeviceModel = AppManager.getInstance().getDeviceController().hasDeviceModel(deviceType);
        // Unknown models and pen devices both end in the no-device toast. isPenDevice is checked
        // on the barcode, which is null on the type-only path from onScanResult.
        if (hasDeviceModel && !AppManager.getInstance().getDeviceController().isPenDevice(barcode)) {
            String wifiConfigType = AppManager.getInstance().getDeviceController().getConnectType(deviceType);
            if (wifiConfigType.equals("bind")) {
                if (!TextUtils.isEmpty(barcode)) {
                    bindDeviceToFamily(barcode);
                } else {
                    // 该设备没有 deviceBarcode，所以无法绑定。交给 DeviceBindInfoActivity 处理
                    final Intent intent = new Intent(this, DeviceBindInfoActivity.class);
                    startActivity(intent);
                }
            } else if (wifiConfigType.equals("bind_child")) {
                if (!TextUtils.isEmpty(barcode)) {
                    bindDeviceToFamily(barcode);
                } else {
                    new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                            .setMessage(getString(R.string.no_device_information))
                            .setOnDismissListener(dialog -> resumeScanAfterBindChildMissing(dialog))
                            .show();
                }
            } else if (CommonUtils.isEqualSafe(wifiConfigType, "wifi")) {
                // The list is scanned in order, and the first non-null entry whose type is ble, ap
                // or qr_code_v2 wins; entries with other types are skipped. The winning type sets
                // INTENT_KEY_CONNECT_METHOD to 0, 1 or 2 respectively. Example: a list of [null,
                // ap, ble] skips the null, stops at ap, and opens DeviceConnectSelectWifiActivity
                // with method 1.
                List<DeviceInfo2.WifiConnectMethod> wifiConnectMethods = AppManager.getInstance().getDeviceController().getWifiConnectMethods(deviceType);
                boolean handled = false;
                for (DeviceInfo2.WifiConnectMethod connectMethod : wifiConnectMethods) {
                    if (connectMethod == null) {
                        continue;
                    }
                    if ("ble".equals(connectMethod.getType2())) {
                        final Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
                        intent.putExtra("device_type", deviceType);
                        // The family id is forwarded unchanged from this screen's own launching
                        // intent and may be absent.
                        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                        startActivity(intent);
                        handled = true;
                        break;
                    } else if ("ap".equals(connectMethod.getType2())) {
                        final Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
                        intent.putExtra("device_type", deviceType);
                        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
                        startActivity(intent);
                        handled = true;
                        break;
                    } else if ("qr_code_v2".equals(connectMethod.getType2())) {
                        final Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
                        intent.putExtra("device_type", deviceType);
                        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 2);
                        startActivity(intent);
                        handled = true;
                        break;
                    }
                }

                // handled stays false when the list is empty or holds no known method type, so the
                // user gets a toast and scanning resumes.
                if (!handled) {
                    new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                            .setMessage(getString(R.string.no_device_information))
                            .setOnDismissListener(dialog -> resumeScanAfterWifiDeviceMissing(dialog))
                            .show();
                }
            } else if ("jieli_connect".equals(wifiConfigType)) {
                // No extras are passed; this screen stays open beneath the Bluetooth screen.
                final Intent intent = new Intent(this, JieliBluetoothConnectActivity.class);
                startActivity(intent);
            } else if ("cw_wifi".equals(wifiConfigType)) {
                if (!TextUtils.isEmpty(barcode)) {
                    bindDeviceToFamily(barcode);
                } else {
                    // 该设备没有 deviceBarcode，所以无法绑定。交给 DeviceBindInfoActivity 处理
                    final Intent intent = new Intent(this, DeviceBindInfoActivity.class);
                    startActivity(intent);
                }
            } else {
                // Reached for any connect type not named above.
                new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                        .setMessage(getString(R.string.please_update_you_app_version))
                        .setOnDismissListener(dialog -> resumeScanAfterVersionTooOld(dialog))
                        .show();
            }
        } else {
            new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                    .setMessage(getString(R.string.no_device_information))
                    .setOnDismissListener(dialog -> resumeScanAfterMissingDevice(dialog))
                    .show();
        }
    }

    /**
     * Checks a voice authorization code with the voice controller. On completion, retryCount
     * values of 0, 30001 and 30005 all open VoiceAuthCodeActivity, passing that value as the check
     * result, and close this screen. Any other value shows the matching ErrorMessages text and
     * resumes scanning on dismiss.
     */
    private void bindVoiceAuthCode(String voiceAuthCode) {
        VoiceTokenRequest voiceTokenRequest = new VoiceTokenRequest();
        voiceTokenRequest.bindToActivity(DeviceBindScanQrCodeActivity.this, new PendingTask() {
            private void resumeScan(DialogInterface dialog) {
                scanView.resumeScanning();
            }

            @Override
            public void doWork() {
                // doWork reacts to the request state: Getting shows the loading indicator and a
                // finished state hides it. Any other state does nothing.
                if (voiceTokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (voiceTokenRequest.isFinished()) {
                    hideLoading();
                    if (voiceTokenRequest.retryCount == 0
                            || voiceTokenRequest.retryCount == 30001
                            || voiceTokenRequest.retryCount == 30005) {
                        final Intent intent = new Intent(DeviceBindScanQrCodeActivity.this, VoiceAuthCodeActivity.class);
                        intent.putExtra("INTENT_KEY_VOICE_AUTH_CODE", voiceAuthCode);
                        intent.putExtra("INTENT_KEY_CHECK_VOICE_AUTH_CODE_RESULT", voiceTokenRequest.retryCount);
                        startActivity(intent);
                        finish();
                    } else {
                        new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                                .setMessage(ErrorMessages.getErrorText(DeviceBindScanQrCodeActivity.this, voiceTokenRequest.retryCount))
                                .setOnDismissListener(dialog -> resumeScan(dialog))
                                .show();
                    }
                }
            }
        });
        // The request is started only after the task is bound, so doWork observes its first state
        // change.
        AppManager.getInstance().getVoiceController().checkVoiceCode(voiceTokenRequest, voiceAuthCode);
    }

    /**
     * Fetches the members of one family and forwards the barcode as INTENT_KEY_DEVICE_ID. If
     * RESP_MAP_KEY_LIST is absent or empty, it opens the child-account create screen with
     * INTENT_KEY_TYPE 0; otherwise it opens the account picker. Unlike the voice and login flows,
     * this screen is not finished on success.
     */
    private void bindDeviceToChildAccount(String deviceBarcode) {
        final BaseApiRequest bindDeviceToChild = new BaseApiRequest();
        bindDeviceToChild.bindToActivity(DeviceBindScanQrCodeActivity.this, new PendingTask() {
            private void resumeScan(DialogInterface dialog) {
                scanView.resumeScanning();
            }

            @Override
            public void doWork() {
                if (bindDeviceToChild.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (bindDeviceToChild.isFinished()) {
                    hideLoading();
                    // Across these request flows, a retryCount of 0 is treated as success, and any
                    // other value is turned into a message by ErrorMessages.getErrorText.
                    if (bindDeviceToChild.retryCount == 0) {
                        List ourFamilyAccounts = (List) bindDeviceToChild.extras.get("RESP_MAP_KEY_LIST");
                        if (ourFamilyAccounts == null || ourFamilyAccounts.isEmpty()) {
                            final Intent intent = new Intent(DeviceBindScanQrCodeActivity.this, ChildAccountCreateEditActivity.class);
                            intent.putExtra("INTENT_KEY_TYPE", 0);
                            intent.putExtra("INTENT_KEY_DEVICE_ID", deviceBarcode);
                            startActivity(intent);
                        } else {
                            final Intent intent = new Intent(DeviceBindScanQrCodeActivity.this, DeviceBindChildAccountSelectActivity.class);
                            intent.putExtra("INTENT_KEY_DEVICE_ID", deviceBarcode);
                            startActivity(intent);
                        }
                    } else {
                        new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                                .setMessage(ErrorMessages.getErrorText(DeviceBindScanQrCodeActivity.this, bindDeviceToChild.retryCount))
                                .setOnDismissListener(dialog -> resumeScan(dialog))
                                .show();
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().fetchSingleFamilyMembers(bindDeviceToChild);

    }

    /**
     * Sends the whole scanned APP- string to requestLoginQrCodeInfo. On success, it hands that
     * string, a login state of 0 and the client info from the response extras to
     * EducationCabinLoginActivity, then closes this screen.
     */
    private void loginEducationCabin(String loginCode) {
        final BaseApiRequest appLoginRequest = new BaseApiRequest();
        appLoginRequest.bindToActivity(DeviceBindScanQrCodeActivity.this, new PendingTask() {
            private void resumeScan(DialogInterface dialog) {
                scanView.resumeScanning();
            }

            @Override
            public void doWork() {
                if (appLoginRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (appLoginRequest.isFinished()) {
                    hideLoading();
                    if (appLoginRequest.retryCount == 0) {
                        final Intent intent = new Intent(DeviceBindScanQrCodeActivity.this, EducationCabinLoginActivity.class);
                        intent.putExtra("INTENT_KEY_REQUEST_LOGIN_STATE", 0);
                        intent.putExtra("INTENT_KEY_REQUEST_LOGIN_CODE", loginCode);
                        intent.putExtra("INTENT_KEY_REQUEST_LOGIN_CLIENT_INFO",
                                (com.telbetia.sr.mobile.controller.user.DeviceInfo2) appLoginRequest.extras.get("INTENT_KEY_REQUEST_LOGIN_CLIENT_INFO"));
                        startActivity(intent);
                        finish();
                    } else {
                        new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                                .setMessage(ErrorMessages.getErrorText(DeviceBindScanQrCodeActivity.this, appLoginRequest.retryCount))
                                .setOnDismissListener(dialog -> resumeScan(dialog))
                                .show();
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestLoginQrCodeInfo(appLoginRequest, loginCode);
    }

    /**
     * Asks queryFamilyByDeviceId which family holds the scanned device, then decides between an
     * already-bound message, the owning family's info screen, the child-account flow and
     * DeviceBindInfoActivity. Error results show a toast and resume scanning.
     */
    private void bindDeviceToFamily(String deviceBarcode) {
        final BaseApiRequest updateFamily = new BaseApiRequest();
        updateFamily.bindToActivity(DeviceBindScanQrCodeActivity.this, new PendingTask() {
            private void resumeScanAfterAlreadyBound(DialogInterface dialog) {
                scanView.resumeScanning();
            }

            private void resumeScanAfterBindError(DialogInterface dialog) {
                scanView.resumeScanning();
            }

            @Override
            public void doWork() {
                if (updateFamily.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (updateFamily.isFinished()) {
                    hideLoading();
                    if (updateFamily.retryCount == 0) {
                        boolean cannotReplaceBind = (Boolean) updateFamily.extras.get("cannot_replace_bind");
                        FamilyInfo familyInfo = (FamilyInfo) updateFamily.extras.get("INTENT_KEY_FAMILY_BASE_INFO");
                        // The device type is re-derived from the barcode even for URL-style codes;
                        // its connect type matters here only for the bind_child tests below.
                        String deviceType = DeviceController.extractDeviceType(deviceBarcode);
                        String wifiConfigType = AppManager.getInstance().getDeviceController().getConnectType(deviceType);

                        // Both conditions must hold to take the already-bound path. Example:
                        // cannot_replace_bind true with no FamilyInfo in the extras falls to the
                        // else branch and continues as if the device were free.
                        if (cannotReplaceBind && familyInfo != null) {
                            // WeChat links, bindqrcode codes, pen devices and bind_child types
                            // cannot be taken over, so they get the already-bound toast. Other
                            // devices open the owning family's info screen.
                            if (isWeixinQrUrl(deviceBarcode) || isBindQrCodeScheme(deviceBarcode) ||
                                    AppManager.getInstance().getDeviceController().isPenDevice(deviceBarcode) ||
                                    "bind_child".equals(wifiConfigType)) {
                                new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                                        .setMessage(getString(R.string.error_device_been_bind))
                                        .setOnDismissListener(dialog -> resumeScanAfterAlreadyBound(dialog))
                                        .show();
                            } else {
                                final Intent intent = new Intent(DeviceBindScanQrCodeActivity.this, DeviceBindFamilyInfoActivity.class);
                                intent.putExtra("INTENT_KEY_FAMILY_BASE_INFO", familyInfo);
                                intent.putExtra("INTENT_KEY_DEVICE_NICKNAME", (String) updateFamily.extras.get("INTENT_KEY_DEVICE_NICKNAME"));
                                startActivity(intent);
                                // Runs after the family info screen has been started.
                                ActivityStack.finishDeviceBindActivities();
                            }
                        } else {
                            // The same three kinds of code go to the child-account flow;
                            // everything else opens DeviceBindInfoActivity with this screen's
                            // family id and the barcode.
                            if ("bind_child".equals(wifiConfigType) ||
                                    isWeixinQrUrl(deviceBarcode) ||
                                    isBindQrCodeScheme(deviceBarcode)) {
                                bindDeviceToChildAccount(deviceBarcode);
                            } else {
                                final Intent intent = new Intent(DeviceBindScanQrCodeActivity.this, DeviceBindInfoActivity.class);
                                intent.putExtra("INTENT_KEY_FAMILY_ID", DeviceBindScanQrCodeActivity.this.getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                                intent.putExtra("INTENT_KEY_DEVICE_ID", deviceBarcode);
                                startActivity(intent);
                            }
                        }
                    } else {
                        new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                                .setMessage(ErrorMessages.getErrorText(DeviceBindScanQrCodeActivity.this,
                                        updateFamily.retryCount))
                                .setOnDismissListener(dialog -> resumeScanAfterBindError(dialog))
                                .show();
                    }
                }
            }
        });
        AppManager.getInstance().getFamilyController().queryFamilyByDeviceId(updateFamily, deviceBarcode);
    }

    /**
     * Wires the scanner, its sound and its permission dialogs, then chooses the hint layout. It
     * needs setContentView to have run, and it reads scanType, so onCreate must set scanType
     * first.
     */
    private void initViews() {
        scanView = findViewById(R.id.scan_view);
        scanFrameView = findViewById(R.id.scan_frame_view);
        scanView.setOnBarcodeFoundListener(this);
        scanView.setDecodeFormats(
                12,
                8,
                5
        );
        scanView.setBeepSound(R.raw.qrcode_beep, 0.7f);
        // The first dialog asks again for camera permission, and the second sends the user to app
        // settings. Both cancel buttons disable scanning and close the screen.
        scanView.setPermissionDialogs(
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.request_permission)
                        .setMessageRes(R.string.scan_qr_code_permission_hint)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> retryScanPermission(dialog, which))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> exitOnPermissionCancel(dialog, which))
                        .create(),
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.request_permission)
                        .setMessage(String.format(getString(R.string.guide_setting_permission),
                                getString(R.string.camera)))
                        .setPositiveButton(R.string.go_setting, (dialog, which) -> openAppSettingsForCamera(dialog, which))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> exitOnSettingsCancel(dialog, which))
                        .create()
        );
        scanView.setPermissionNoticeDialog(
                new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice),
                                getString(R.string.permission_camera)))
                        .setMessageRes(R.string.permission_camera_notice)
                        .setCancelable(false).show()
        );

        // The cw flag shows the cw hint layout with a typed-code link and ignores scanType for the
        // title and hint. onScanResult still uses scanType.
        final boolean cwDeviceBind = getIntent().getBooleanExtra("INTENT_KEY_CW_DEVICE", false);
        final ConstraintLayout cwScanViewLayout = findViewById(R.id.cl_cw_hint);
        final TextView cwHintView = findViewById(R.id.tv_scan_hint_cw);
        final TextView scanQrCodeHintView = findViewById(R.id.tv_hint_qr_code_position);
        if (cwDeviceBind) {
            setToolbarTitleRes(R.string.title_scan_qrcode);
            scanQrCodeHintView.setVisibility(View.GONE);
            cwScanViewLayout.setVisibility(View.VISIBLE);
            cwHintView.setVisibility(View.VISIBLE);
            // The clickable span runs from character offset 8 to the end of the localized string,
            // so only its tail responds to taps. The string must be at least 8 characters long, or
            // setSpan throws.
            final SpannableString spanTips = new SpannableString(getString(R.string.scan_fail_and_try_input_bind_code));
            spanTips.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The cw flag is carried into DeviceBindCodeActivity so that screen knows it
                    // is a cw bind.
                    final Intent intent = new Intent(DeviceBindScanQrCodeActivity.this, DeviceBindCodeActivity.class);
                    intent.putExtra("INTENT_KEY_CW_DEVICE", true);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    paint.setColor(AppManager.getInstance().getDataManager().getColor("text_color_2"));
                    paint.setUnderlineText(true);
                    paint.clearShadowLayer();
                    paint.bgColor = Color.TRANSPARENT;
                }
            }, 8, spanTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final TextView tryInputHintView = findViewById(R.id.tv_try_input);
            // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            tryInputHintView.setMovementMethod(LinkMovementMethod.getInstance());
            tryInputHintView.setText(spanTips);
        } else {
            scanQrCodeHintView.setVisibility(View.VISIBLE);
            cwScanViewLayout.setVisibility(View.GONE);
            cwHintView.setVisibility(View.GONE);
            // A scanType outside 0 to 2 leaves the toolbar title and hint as the layout defines
            // them.
            switch (scanType) {
                case 0:
                    setToolbarTitleRes(R.string.title_scan_qrcode);
                    scanQrCodeHintView.setText(R.string.hint_qr_code_position);
                    break;
                case 1:
                    setToolbarTitleRes(R.string.scan_voice_auth_qr_code);
                    scanQrCodeHintView.setText(R.string.scan_voice_auth_code_hint);
                    break;
                case 2:
                    // Mode 2 lets the caller supply its own title and hint extras; a missing or
                    // empty value falls back to the generic QR-code strings.
                    final String title = getIntent().getStringExtra("title");
                    if (TextUtils.isEmpty(title)) {
                        setToolbarTitleRes(R.string.title_scan_qrcode);
                    } else {
                        setToolbarTitle2(title);
                    }

                    final String hint = getIntent().getStringExtra("hint");
                    if (TextUtils.isEmpty(hint)) {
                        scanQrCodeHintView.setText(R.string.hint_qr_code_position);
                    } else {
                        scanQrCodeHintView.setText(hint);
                    }
                    break;
            }
        }
    }

    /**
     * Returns true only when the obj query parameter base64-decodes to exactly eight digits.
     * Example: a decoded value of "12345678" passes, while "1234567" or "1234567a" fail.
     * getQueryParameter throws for opaque URIs such as mailto:, so that case returns false instead
     * of propagating.
     */
    private boolean hasAlphaEggUpdateCode(Uri uri) {
        String obj;
        try {
            obj = uri.getQueryParameter("obj");
        } catch (Exception e) {
            return false;
        }
        if (!TextUtils.isEmpty(obj)) {
            byte[] securityCode = CryptoUtil.base64Decode(obj);
            if (securityCode != null) {
                // The decoded bytes are turned into text with the platform default charset.
                obj = new String(securityCode);
                return !TextUtils.isEmpty(obj) && obj.matches("^\\d{8}$");
            }
        }

        return false;
    }

    /**
     * Exact string match on two download addresses that differ only in scheme; extra query text or
     * a trailing slash does not match.
     */
    private boolean isAppDownloadUrl(final String barcode) {
        return "https://www.appvendor.example/AlphaEggApp/download.html".equals(barcode)
                || "http://www.appvendor.example/AlphaEggApp/download.html".equals(barcode);
    }

    /**
     * Case-sensitive prefix test; the barcode must be non-null.
     */
    private boolean isBindQrCodeScheme(String barcode) {
        return barcode.startsWith("bindqrcode://");
    }

    /**
     * Matches both http and https forms by prefix, so anything after the "/q" is accepted. It is
     * public static, unlike the other checks.
     */
    public static boolean isWeixinQrUrl(String barcode) {
        return barcode.startsWith("http://weixin.qq.com/q") ||
                barcode.startsWith("https://weixin.qq.com/q");
    }

    // 对话框按钮点击事件
    private void retryScanPermission(DialogInterface dialog, int which) {
        // The dialog is dismissed before the permission request so it does not stay on screen
        // behind the system prompt.
        dialog.dismiss();
        scanView.requestCameraPermission();
    }

    private void exitOnPermissionCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        scanView.setScanDisabled(true);
        finish();
    }

    /**
     * Opens the system app-details page for this package. The finally block disables scanning and
     * finishes this screen whether or not the settings page could be started.
     */
    private void openAppSettingsForCamera(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            // 跳转到应用设置页
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
        } finally {
            scanView.setScanDisabled(true);
            finish();
        }
    }

    private void exitOnSettingsCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        scanView.setScanDisabled(true);
        finish();
    }

    /**
     * Positive-button handler of the update-code hint; it closes the dialog itself and then
     * restarts scanning.
     */
    private void dismissAndResumeScanAfterUpdateHint(DialogInterface dialog, int which) {
        dialog.dismiss();
        scanView.resumeScanning();
    }

    /**
     * Dismiss handler of the download-code toast; it restarts scanning.
     */
    private void dismissAndResumeScanAfterDownloadCode(DialogInterface dialog) {
        dialog.dismiss();
        scanView.resumeScanning();
    }

    /**
     * Dismiss handler of the catch-all toast at the end of onScanResult.
     */
    private void resumeScanAfterUnknownCode(DialogInterface dialog) {
        scanView.resumeScanning();
    }

    /**
     * Tries each pattern allowed by the current mode in a fixed order, and the first match
     * returns. In mode 0 the order is: voice code, login code, 16-character device code,
     * colon-separated device code, resolveDeviceType, WeChat link, bindqrcode scheme, update code,
     * download URL, device_id parameter, device_type parameter. Empty text and every unmatched
     * case fall through to the no-device toast.
     */
    @Override
    public void onScanResult(ScanResult2 result) {
        final String barcode = result.getText();
        if (!TextUtils.isEmpty(barcode)) {
            switch (scanType) {
                case 0:
                    if (barcode.startsWith("VoiceAuthCode;")) {
                        // 去掉 "VoiceAuthCode;" 前缀
                        final String voiceAuthCode = barcode.substring(14);
                        if (voiceAuthCode.matches("UV\\-[0-9a-fA-F]{32}")) {
                            bindVoiceAuthCode(voiceAuthCode);
                            return;
                        }
                    }
                    // matches requires the whole string to fit the APP- pattern, and the full
                    // text, prefix included, is used as the login code.
                    if (barcode.matches("APP-[0-9]*:[0-9a-zA-z]*")) {
                        loginEducationCabin(barcode);
                        return;
                    }
                    // case 1
                    if (barcode.matches("[0-9]{4}[0-9a-fA-F]{12}")) {
                        // Four digits plus twelve hex digits, uppercased into one canonical form.
                        // Example: "1234abcdef012345" becomes "1234ABCDEF012345".
                        handleDeviceCode(barcode.toUpperCase(), null);
                        return;
                    }
                    // case 2
                    if (barcode.matches("[0-9]{4}([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")) {
                        // Colons are stripped before uppercasing, so the result has the same form
                        // as case 1. Example: "1234ab:cd:ef:01:23:45" becomes "1234ABCDEF012345".
                        handleDeviceCode(barcode.replace(":", "").toUpperCase(), null);
                        return;
                    }
                    // case 3
                    String deviceType = AppManager.getInstance().getDeviceController().resolveDeviceType(barcode);
                    if (!CommonUtils.isEqualSafe(deviceType, "999")) {
                        handleDeviceCode(null, deviceType);
                        return;
                    }
                    // case 4, 支持微信扫描的二维码
                    if (isWeixinQrUrl(barcode)) {
                        bindDeviceToFamily(barcode);
                        return;
                    }
                    // case 5
                    if (isBindQrCodeScheme(barcode)) {
                        bindDeviceToFamily(barcode);
                        return;
                    }

                    Uri uri = null;
                    try {
                        // Parsing failures leave uri null, which skips cases 6 to 9.
                        uri = Uri.parse(barcode);
                    } catch (Exception e) {
                    }

                    if (uri != null) {
                        // case 6
                        if (hasAlphaEggUpdateCode(uri)) {
                            new ConfirmDialog.ConfirmDialogBuilder(this)
                                    .setTitleRes(R.string.hint)
                                    .setMessage(getString(R.string.alpha_egg_update_hint))
                                    .setPositiveButton(R.string.got_it, (dialog, which) -> dismissAndResumeScanAfterUpdateHint(dialog, which))
                                    .show();
                            return;
                        }

                        // case 7
                        if (isAppDownloadUrl(barcode)) {
                            new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                                    .setMessageRes(R.string.this_is_obsalin_app_download_qr_code)
                                    .setOnDismissListener(dialog -> dismissAndResumeScanAfterDownloadCode(dialog))
                                    .show();
                            return;
                        }

                        // Query parameters are read only from hierarchical URIs; opaque ones fall
                        // through to the toast.
                        if (uri.isHierarchical()) {
                            // case 8
                            String param = uri.getQueryParameter("device_id");
                            if (param != null) {
                                // device_id must base64-decode to the same 16-character form as
                                // case 1; if it does not, the device_type parameter is tried next.
                                // Example: a value decoding to "1234abcdef012345" reaches
                                // handleDeviceCode as "1234ABCDEF012345".
                                byte[] securityCode = CryptoUtil.base64Decode(param);
                                if (securityCode != null) {
                                    param = new String(securityCode);
                                    if (param.matches("[0-9]{4}[0-9a-fA-F]{12}")) {
                                        handleDeviceCode(param.toUpperCase(), null);
                                        return;
                                    }
                                }
                            }
                            // case 9
                            param = uri.getQueryParameter("device_type");
                            // device_type must be exactly four digits. Example: device_type=0123
                            // calls handleDeviceCode(null, "0123").
                            if (param != null && param.matches("[0-9]{4}")) {
                                handleDeviceCode(null, param);
                                return;
                            }
                        }
                    }
                    break;
                case 1:
                    if (barcode.startsWith("VoiceAuthCode;")) {
                        // 去掉 "VoiceAuthCode;" 前缀
                        final String voiceAuthCode = barcode.substring(14);
                        if (voiceAuthCode.matches("UV\\-[0-9a-fA-F]{32}")) {
                            bindVoiceAuthCode(voiceAuthCode);
                            return;
                        }
                    }
                    break;
                case 2:
                    // Only text whose scheme is exactly "tchpp", compared case-sensitively, is
                    // opened as a deep link.
                    if (TextUtils.equals(Uri.parse(barcode).getScheme(), "tchpp")) {
                        CommonUtils.openDeepLink(this, barcode);
                        return;
                    }
                    break;
            }
        }
        // Reached by every path that did not return, including empty scan text.
        new ToastDialog.ToastDialogBuilder(DeviceBindScanQrCodeActivity.this)
                .setMessage(getString(R.string.no_device_information))
                .setOnDismissListener(dialog -> resumeScanAfterUnknownCode(dialog))
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black_000000));
        // Read before initViews, which chooses the title and hint from it.
        scanType = getIntent().getIntExtra("INTENT_KEY_SCAN_QR_CODE_TYPE", 0);
        setContentView(R.layout.activity_qrcode);
        initViews();
        // Called after initViews so that scanFrameView is already assigned.
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. During a call, scanning is disabled and a notice is shown;
        // otherwise scanning is re-enabled.
        if (AppManager.getInstance().getCallController().getCallType() == CallController.CallType.Call) {
            DialogUtil.showMessage(this, getString(R.string.current_in_call_hint));
            scanView.setScanDisabled(true);
        } else {
            scanView.setScanDisabled(false);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        scanFrameView.reloadBitmaps();
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_scan_hint))
                .setTextColorByName("text_color_label_9").setTextSizeByName("text_size_label_4");

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_hint_qr_code_position))
                .setTextColorByName("text_color_label_9").setTextSizeByName("text_size_label_4");
        ViewStyles.setSimpleBackground(findViewById(R.id.tv_hint_qr_code_position), "color_pop_view_3");

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_try_input_hint)).setTextColorByName("text_color_5");
    }
}
