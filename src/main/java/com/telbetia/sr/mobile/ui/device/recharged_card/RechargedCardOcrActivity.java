/*
 * Photographs a recharge card, crops the part under the on-screen scan frame, and sends it as a
 * base64 JPEG data URI for text recognition; the first recharge code found in the reply is
 * returned as the activity result. A capture tap sets recognizing and calls takePicture.
 * cameraListener passes the photo bytes to a single worker thread to rotate, crop and encode them.
 * The result returns to the main thread in onCardImageReady, which sends the request and searches
 * each returned string with CODE_PATTERN. The controller is created only by startCamera (reached
 * from initViews, the permission callback or onResume), stopped in onPause and released in
 * onDestroy.
 */
package com.telbetia.sr.mobile.ui.device.recharged_card;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityRechargedCardOcrBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.CameraCallback;
import com.telbetia.sr.mobile.utility.CameraController;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拍照识别充值卡充值码页面：拍摄取景框区域的画面并上传识别，识别到充值码后将其作为结果返回。
 */
public class RechargedCardOcrActivity extends TransparentStatusActivity {
    private static final String TAG = "RechargedCardOcr";

    /** 充值码 格式每组4位字母数字以短横连接，共 5 组，如：xxxx-xxxx-xxxx-xxxx-xxxx */
    private static final String CODE_PATTERN = "[A-Za-z0-9]{4}(-[A-Za-z0-9]{4}){4}";

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;

    private ActivityRechargedCardOcrBinding binding;
    /** 相机权限说明对话框 */
    private PermissionNoticeDialog permissionDialog;

    /** 扫描取景框相对相机预览视图的位置，截图时使用 */
    private RectF scanRect;
    private CameraController cameraScanner;
    /** 拍照数据处理线程：在此线程中解码、裁剪并编码图片 */
    private ExecutorService executor;

    /** 已拍照并正在处理中，避免用户连续点击导致并发 */
    private boolean recognizing = false;
    /** 当前摄像头拍摄画面相对自然方向的旋转角度（用于校正 camera2 输出的旋转图片） */
    private int cameraRotation = 0;

    /**
     * Passed to the controller in startCamera; it receives the captured photo, errors and
     * open/close events, and each of these feeds the recognizing flag or cameraRotation.
     */
    private final CameraCallback cameraListener = new CameraCallback() {
        @Override
        public void onPictureCaptured(byte[] data, Size previewSize, Size outputSize) {
            // Decoding runs on the single worker thread, not on the callback's thread; previewSize
            // becomes the coordinate space used to scale the scan frame onto the photo.
            executor.execute(() -> cropFrameToBase64(data, previewSize));
        }

        @Override
        public void onCameraError(Exception e) {
            AppLog.debug(TAG, "onCameraError: " + (e == null ? "null" : e.getMessage()));
            // Clearing the flag lets the capture button work again after a failed capture.
            runOnUiThread(() -> {
                recognizing = false;
                showNetworkError();
            });
        }

        @Override
        public void onCameraOpened(CameraDevice camera,
                                   String cameraId, Size size, int displayOrientation) {
            // Stored here and applied as the rotation angle to every decoded photo in
            // cropFrameToBase64.
            cameraRotation = displayOrientation;
        }

        @Override
        public void onCameraClosed() {
            // Clearing the in-flight flag when the camera closes keeps the capture button from
            // staying locked.
            recognizing = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRechargedCardOcrBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With one thread, captures are processed one at a time, in order.
        executor = Executors.newSingleThreadExecutor();

        // initViews may start the camera, so binding and the executor must exist first.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraScanner != null) {
            // shutdown lets an already queued crop task finish but accepts no new ones.
            cameraScanner.release();
        }
        if (executor != null) {
            executor.shutdown();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraScanner != null) {
            // Paired with start() in onResume.
            cameraScanner.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results can be empty when the request is interrupted. Only the first entry is
        // checked because only CAMERA is requested.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults.length == permissions.length) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // 用户没有勾选不再询问且点了拒绝，提示后再次申请权限
                    showPermissionRationaleDialog();
                } else {
                    // 用户勾选了不再询问，引导跳转到设置
                    showPermissionSettingsDialog(permissions[0]);
                }
            } else {
                // 授权成功，关闭权限请求对话框
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // Safe to reach even if onResume already created the controller, since startCamera
                // returns early.
                startCamera();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        // If the controller is missing and permission is not granted, nothing happens here; the
        // request is left to initViews or the capture tap.
        if (cameraScanner != null) {
            cameraScanner.start();
        } else if (granted) {
            // 例如从系统设置页授权回来时，相机尚未启动
            startCamera();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.viewBuilder(toolbarView)
                .setFillColor(null);
        ViewStyles.imageBuilder(backButton)
                .loadImage("ic_back_light");
        ViewStyles.imageBuilder(binding.scanFrame)
                .loadImage("barcode_frame_rect_border");
    }

    private void initViews() {
        setToolbarTitle2("");
        // 标题栏顶到状态栏下方
        ConstraintLayout.LayoutParams toolbarLayoutParams = (ConstraintLayout.LayoutParams) toolbarView.getLayoutParams();
        toolbarLayoutParams.topMargin = CommonUtils.getStatusBarHeight();
        toolbarView.setLayoutParams(toolbarLayoutParams);
        toolbarDivider.setVisibility(View.GONE);
        // 扫描页整体呈深色相机预览，固定使用浅色状态栏标题（白字）
        setLightStatusBar(false);

        binding.captureButton.setOnClickListener(this::onCaptureClick);

        // 先查权限，若已授予则直接启动相机，否则立即申请权限
        int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (checkCameraPermission == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestCameraPermission();
        }
    }

    /** 点击拍照按钮：未授予相机权限则重新申请；已授予且未在处理中才拍照 */
    private void onCaptureClick(View v) {
        // Rechecked on every tap, because a refusal at startup leaves the camera uncreated.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        // The flag is set before takePicture so further taps are ignored until a request finishes,
        // the camera errors or closes, or cropping throws.
        if (cameraScanner != null && !recognizing) {
            recognizing = true;
            cameraScanner.takePicture();
        }
    }

    private void startCamera() {
        // 已经启动过则不重复启动；权限回调与 onResume 可能都走到这里，避免重复创建 CameraController
        if (cameraScanner != null) {
            return;
        }
        // 4:3 预览
        int previewWidth = CommonUtils.getScreenWidth();
        // Height is width × 4/3, e.g. a 1080 px wide screen gives a 1080×1440 preview.
        int previewHeight = previewWidth * 4 / 3;
        // Fixed camera id "0", a requested 1920×1080 picture, and the current display rotation are
        // handed to the controller.
        cameraScanner = new CameraController.CameraControllerBuilder()
                .setCallback(cameraListener)
                .setCameraId("0")
                .setContext(getApplicationContext())
                .setTextureView(binding.previewView)
                .setPreviewSize(new Point(previewWidth, previewHeight))
                .setPictureSize(new Point(1920, 1080))
                .setDisplayRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        cameraScanner.start();
    }

    /**
     * 在处理线程上执行：校正照片旋转，裁出取景框区域，编码为 JPEG 的 base64 data URI，
     * 再回到主线程上传识别。
     */
    private void cropFrameToBase64(byte[] data, Size previewSize) {
        try {
            // Any exception from here on, including a zero or negative crop size rejected by
            // createBitmap, is caught below: the flag is cleared and the error message shown.
            Bitmap sourceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Turns the photo to match the preview: at 90 degrees a 1920×1080 image becomes
            // 1080×1920. The source is recycled only after the rotated copy exists.
            if (cameraRotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(cameraRotation);
                Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                sourceBitmap.recycle();
                sourceBitmap = rotatedBitmap;
            }

            // 计算取景框相对预览视图的位置
            int[] location = new int[2];
            int[] rootLocation = new int[2];
            // Both views report screen coordinates, so subtracting gives the frame's offset inside
            // the preview.
            binding.scanFrame.getLocationOnScreen(location);
            binding.previewView.getLocationOnScreen(rootLocation);
            float left = location[0] - rootLocation[0];
            float top = location[1] - rootLocation[1];
            scanRect = new RectF(left, top,
                    left + binding.scanFrame.getWidth(), top + binding.scanFrame.getHeight());

            // 按照片与预览尺寸的比例换算裁剪区域
            int layoutWidth = previewSize.getWidth();
            int layoutHeight = previewSize.getHeight();
            // Example: a 1080×1920 photo over a 1080×1440 preview gives scaleX 1.0 and scaleY
            // ≈1.333. A frame spanning y 300–600 then crops y 400–800, 400 px high. Clamping keeps
            // the crop inside the photo.
            float scaleX = (float) sourceBitmap.getWidth() / layoutWidth;
            float scaleY = (float) sourceBitmap.getHeight() / layoutHeight;
            int cropX = Math.max(0, (int) (scanRect.left * scaleX));
            int cropY = Math.max(0, (int) (scanRect.top * scaleY));
            int cropW = Math.min(sourceBitmap.getWidth(), (int) (scanRect.right * scaleX)) - cropX;
            int cropH = Math.min(sourceBitmap.getHeight(), (int) (scanRect.bottom * scaleY)) - cropY;
            Bitmap croppedBitmap = Bitmap.createBitmap(sourceBitmap, cropX, cropY, cropW, cropH);
            sourceBitmap.recycle();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 85.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            croppedBitmap.recycle();
            // NO_WRAP keeps the base64 on one line, so the data URI has no line breaks.
            String imageBase64 = "data:image/jpeg;base64,"
                    + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            // Back on the main thread, because the request binds to the activity and shows
            // dialogs.
            runOnUiThread(() -> onCardImageReady(imageBase64));
        } catch (Exception e) {
            recognizing = false;
            runOnUiThread(this::showNetworkError);
        }
    }

    /** 上传取景框区域图片进行识别，并从识别结果中查找充值码 */
    private void onCardImageReady(String imageData) {
        // The current device's id is sent along with the image.
        String buddleId = AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceId();
        BaseApiRequest request = new BaseApiRequest();
        // On each run, doWork checks the request state. While Getting it shows loading. Once
        // finished it hides loading and clears the flag, so another capture is possible.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    recognizing = false;
                    // A retryCount of 0 leads to scanning the reply; any other value is passed to
                    // showHintDialog.
                    if (request.retryCount == 0) {
                        // Strings are scanned in list order, and the first matching code is
                        // returned under INTENT_KEY_RECHARGE_CODE with RESULT_OK. A null list or
                        // no match shows the not-found message instead.
                        ArrayList<String> list = (ArrayList<String>) request.extras.get("RESP_MAP_KEY_LIST");
                        if (list != null) {
                            for (String l : list) {
                                String code = extractCardCode(l);
                                if (code != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("INTENT_KEY_RECHARGE_CODE", code);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    return;
                                }
                            }
                        }
                        DialogUtil.showMessage(RechargedCardOcrActivity.this, getString(R.string.recharged_card_ocr_no_code_found));
                    } else {
                        DialogUtil.showHintDialog(RechargedCardOcrActivity.this, request.retryCount);
                    }
                }

            }
        });
        // Sent after bindToActivity, so the task is attached before the request starts.
        AppManager.getInstance().getDeviceController().requestCardOcr(request, buddleId, imageData, null);
    }

    /** 从识别返回文本中提取充值码（5 组 4 位字母数字短横连接）；允许与其他文字混在一起 */
    private String extractCardCode(String text) {
        Matcher matcher = Pattern.compile(CODE_PATTERN).matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    private void showNetworkError() {
        DialogUtil.showMessage(this, getString(R.string.error_network));
    }

    /**
     * 显示相机权限说明对话框并申请相机权限。
     */
    public void requestCameraPermission() {
        // The notice dialog is built once and reused: later calls reset its texts and show it
        // again. It stays up during the system prompt until it is dismissed on grant or by a
        // cancel or settings handler.
        if (permissionDialog == null) {
            permissionDialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice),
                            getString(R.string.permission_camera)))
                    .setMessageRes(R.string.permission_camera_notice)
                    .setCancelable(false)
                    .show();
        } else {
            permissionDialog.setTitleText(String.format(getString(R.string.permission_notice),
                    getString(R.string.permission_camera)));
            permissionDialog.setMessageText(getString(R.string.permission_camera_notice));
            permissionDialog.show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION);
    }

    /** 提示需要去系统设置打开相机权限 */
    private void showPermissionSettingsDialog(String permission) {
        // "Go to settings" opens the app's system settings page; when the user comes back,
        // onResume starts the camera if permission is now granted. Cancel finishes the activity.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission),
                        getString(R.string.camera)))
                .setPositiveButton(R.string.go_setting, this::openAppSettings)
                .setNegativeButton(R.string.cancel, this::finishOnDialogCancel)
                .show();
    }

    /** 用户拒绝了相机权限但未勾选不再询问：提示后再次申请 */
    private void showPermissionRationaleDialog() {
        // Confirm asks for the permission again; cancel finishes the activity.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, this::retryPermissionRequest)
                .setNegativeButton(R.string.cancel, this::finishOnDialogClose)
                .show();
    }

    private void retryPermissionRequest(DialogInterface dialog, int i) {
        dialog.dismiss();
        requestCameraPermission();
    }

    /**
     * Closes both dialogs and finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    private void finishOnDialogClose(DialogInterface dialog, int i) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        finish();
    }

    /**
     * Same steps as finishOnDialogClose, used by the settings dialog's cancel button.
     */
    private void finishOnDialogCancel(DialogInterface dialog, int i) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        finish();
    }

    /**
     * The activity stays open. If the settings screen cannot be started, the exception is ignored
     * and the user stays here.
     */
    private void openAppSettings(DialogInterface dialog, int i) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
