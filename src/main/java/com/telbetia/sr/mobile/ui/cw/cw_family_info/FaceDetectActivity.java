/*
 * Runs a camera screen where the user photographs a face for a sub-user and sends it to the
 * server. Once camera permission is granted and the texture view is laid out, startCameraPreview
 * builds a CameraController, which reports back through this class's CameraCallback methods. A
 * capture tap leads to onPictureCaptured, which hands the JPEG bytes to a single background
 * executor. processCapturedImage rotates and crops the image to the preview's aspect ratio and
 * passes it to FaceDetectUtil with a FaceDetectCallback, which calls uploadPicture on the UI
 * thread. The isBusy and captureRequested flags are set by the click handlers and cleared by
 * camera callbacks, and they gate camera switching.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.ActivityFaceDetectBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.CameraCallback;
import com.telbetia.sr.mobile.utility.CameraController;
import com.telbetia.sr.mobile.utility.ClickDebouncer;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FaceDetectUtil;
import com.telbetia.sr.mobile.utility.FileLogger;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as its own layout listener for the texture view and as its own camera callback, so both
 * the layout observer and the controller report to this instance.
 */
public class FaceDetectActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, CameraCallback {
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    private static final String TAG = "FaceDetectActivity";

    ActivityFaceDetectBinding binding;
    /**
     * Read from the intent in onCreate; its sub-user ID later decides whether a successful upload
     * returns a URL or goes on to face registration.
     */
    private UserProfile2 subUserInfo;
    /**
     * Single thread, so captured images are processed one at a time in arrival order; onDestroy
     * shuts it down and sets it to null.
     */
    private ExecutorService executor;
    private CameraController cameraController;
    /**
     * Notice shown while the system permission prompt is up; built once and reused, and dismissed
     * on grant or by the cancel and settings handlers.
     */
    private PermissionNoticeDialog dialog;
    /**
     * startCameraPreview picks camera ID "1" when true and "0" when false; each accepted switch
     * tap flips it.
     */
    private boolean useFrontCamera = true;
    /**
     * Set by onSwitchCameraClick and cleared only by onCameraClosed or onCameraError, so later
     * switch taps are ignored until the controller reports one of those.
     */
    private boolean isBusy = false;  // 切换中
    /**
     * True from a capture tap until onPictureCaptured, onCameraClosed or onCameraError; while it
     * is set, switch taps return early.
     */
    private boolean captureRequested = false;

    private int sensorRotation;     // 在onCameraOpened中回传,用于后续矫正图片的旋转
    private String cameraId;        // 在onCameraOpened中回传,用于后续矫正图片的旋转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFaceDetectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Created before any capture can arrive; onDestroy shuts it down.
        executor = Executors.newSingleThreadExecutor();

        // Extras come first, then views and listeners, then theme styling, which needs the
        // binding. finish() only schedules closing, so initViews and onSkinChanged still run when
        // the profile is missing.
        readIntentExtras();
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // shutdown lets an already queued processing task finish but accepts no new tasks; the
        // camera controller is released before the base class tears down.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

        if (cameraController != null) {
            cameraController.release();
        }

        super.onDestroy();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        subUserInfo = intent.getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        if (subUserInfo == null) {
            finish();
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.face_register);

        int screenHeight = CommonUtils.getScreenHeight();
        int statusBarHeight = CommonUtils.getStatusBarHeight();
        int previewHeight = CommonUtils.getScreenWidth();
        // 获取toolbar和间隔的高度值
        int toolBarHeight = getResources().getDimensionPixelSize(R.dimen.size_170);

        // Space left under the preview, taking the preview height to be the screen width (a square
        // area). The result can be negative on short screens, and that case falls into the first
        // branch below.
        int backgroundHeight = screenHeight - statusBarHeight - previewHeight - toolBarHeight;

        int size_10 = getResources().getDimensionPixelSize(R.dimen.size_10);
        int size_30 = getResources().getDimensionPixelSize(R.dimen.size_30);
        int size_50 = getResources().getDimensionPixelSize(R.dimen.size_50);
        int size_150 = getResources().getDimensionPixelSize(R.dimen.size_150);
        int size_230 = getResources().getDimensionPixelSize(R.dimen.size_230);
        // Picks the register button's bottom margin from that space: below size_50 it gets
        // size_10, below size_150 size_30, below size_230 size_50, and otherwise the layout's own
        // margin stays. For instance, if size_50 resolved to 150 px and 100 px remained, the
        // margin would be size_10.
        if (backgroundHeight < size_50) {
            ((ConstraintLayout.LayoutParams) binding.tvRegister.getLayoutParams()).bottomMargin = size_10;
        } else if (backgroundHeight < size_150) {
            ((ConstraintLayout.LayoutParams) binding.tvRegister.getLayoutParams()).bottomMargin = size_30;
        } else if (backgroundHeight < size_230) {
            ((ConstraintLayout.LayoutParams) binding.tvRegister.getLayoutParams()).bottomMargin = size_50;
        }


        // One-shot listener that removes itself on its first call, after tvTip1 has a measured
        // position; if the text sits left of its icon, the capture tips are aligned to the text's
        // start.
        binding.tvTip1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.tvTip1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (binding.tvTip1.getX() < binding.ivTip1.getX()) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.tvCaptureTips.getLayoutParams();
                    lp.startToStart = binding.tvTip1.getId();
                    binding.tvCaptureTips.setLayoutParams(lp);
                }
            }
        });

        // Camera start is deferred to onGlobalLayout, so the texture view has been measured before
        // the controller is built on it.
        binding.textureView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        binding.ivSwitchCamera.setOnClickListener(this::onSwitchCameraClick);
        binding.tvRegister.setOnClickListener(this::onCaptureClick);
    }

    private void onSwitchCameraClick(View view) {
        // Checks run in order: debounce, switch already in progress, capture pending. Only when
        // all pass is the busy flag set and the camera choice flipped.
        if (ClickDebouncer.isDefaultViewRapidClick()) {
            return;
        }

        if (isBusy) {
            return;
        }

        if (captureRequested) {
            return;
        }

        isBusy = true;

        // Kept in step with the controller, so that if startCameraPreview later builds a new
        // controller it opens the same camera.
        useFrontCamera = !useFrontCamera;

        if (cameraController != null) {
            cameraController.switchCamera();
        }
    }

    private void onCaptureClick(View view) {
        // No debounce or busy check here. The flag is set even when no controller exists yet, and
        // only onPictureCaptured or the camera close and error callbacks clear it.
        captureRequested = true;

        if (cameraController != null) {
            cameraController.takePicture();
        }
    }

    /**
     * Runs on the executor thread. Decodes the JPEG as RGB_565 (two bytes per pixel, half of
     * ARGB_8888), rotates it, centre-crops it to the preview view's aspect ratio, writes a copy to
     * the external cache and starts face detection. Each failure path posts a UI-thread handler
     * that hides the loading indicator and shows the no-face hint.
     */
    private void processCapturedImage(byte[] bytes, Size previewViewSize) {
        FileLogger.getInstance().info(TAG, "Start processing image in background thread");


        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bmpSrc = null;
        Bitmap bitmapRotated = null;
        // One-element array, so FaceDetectCallback reads the cropped bitmap from the same slot
        // that this method fills and releases.
        Bitmap[] mBitmapResult = new Bitmap[1];
        try {
            // 解码bitmap（原图）
            FileLogger.getInstance().info(TAG, "Start decoding original bitmap");
            bmpSrc = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            if (bmpSrc != null) {
                FileLogger.getInstance().info(TAG, "Original bitmap decoded: " + bmpSrc.getWidth() + "x" + bmpSrc.getHeight());

                // 纠正原图旋转角度
                Matrix matrix = new Matrix();
                // Rotation is skipped when the angle is zero. For camera ID "0" the sensor angle
                // is applied as is; for any other ID it is negated.
                if (sensorRotation != 0) {
                    matrix.postRotate("0".equals(cameraId) ? sensorRotation : -sensorRotation);
                }
                FileLogger.getInstance().info(TAG, "Start creating rotated bitmap");
                // With an identity matrix and full bounds, the platform may return the source
                // bitmap itself, so bmpSrc and bitmapRotated can be one object; releaseBitmap
                // tolerates a bitmap that is already recycled.
                bitmapRotated = Bitmap.createBitmap(bmpSrc, 0, 0, bmpSrc.getWidth(), bmpSrc.getHeight(), matrix, false);

                // 相机预览图尺寸
                if (bitmapRotated != null) {
                    FileLogger.getInstance().info(TAG, "Rotated bitmap created: " + bitmapRotated.getWidth() + "x" + bitmapRotated.getHeight());

                    float viewAspectRatio = (float) previewViewSize.getWidth() / previewViewSize.getHeight();
                    int originalWidth = bitmapRotated.getWidth();
                    int originalHeight = bitmapRotated.getHeight();

                    float originalAspectRatio = (float) originalWidth / originalHeight;

                    // Example: a view of 1080x1440 has ratio 0.75, and a rotated image of
                    // 2560x1920 has ratio about 1.33. The image ratio is larger, so the height
                    // 1920 is kept and the width becomes 1920*0.75 = 1440.
                    int targetWidth;
                    int targetHeight;

                    // 根据原图宽高比与预览窗口宽高比的大小进行对应的裁剪
                    if (originalAspectRatio > viewAspectRatio) {
                        targetHeight = originalHeight;
                        targetWidth = (int) ((float) originalHeight * viewAspectRatio);
                    } else {
                        targetWidth = originalWidth;
                        targetHeight = (int) ((float) originalWidth / viewAspectRatio);
                    }

                    FileLogger.getInstance().info(TAG, "Preview aspect ratio: " + viewAspectRatio + ", Source aspect ratio: " + originalAspectRatio);

                    FileLogger.getInstance().info(TAG, "Crop size: " + targetWidth + "x" + targetHeight);

                    // Centres the crop. In the example above, left = (2560-1440)/2 = 560 and top =
                    // 0; with an odd difference, integer division leaves the extra pixel on the
                    // right or bottom.
                    int left = (originalWidth - targetWidth) / 2;
                    int top = (originalHeight - targetHeight) / 2;

                    FileLogger.getInstance().info(TAG, "Crop position: left=" + left + ", top=" + top);


                    // 创建预览大小和原图一致的图片，用于人脸检测
                    mBitmapResult[0] = Bitmap.createBitmap(bitmapRotated, left, top, targetWidth, targetHeight, null, false);
                    if (mBitmapResult[0] != null) {
                        FileLogger.getInstance().info(TAG, "Preview bitmap created: " + mBitmapResult[0].getWidth() + "x" + mBitmapResult[0].getHeight());

                        FileLogger.getInstance().info(TAG, "Start face detection");

                        // Cache file named "Preview_" plus the timestamped image name, placed in
                        // the app's external cache directory.
                        File cacheFile = new File(getExternalCacheDir(), "Preview_" + createImageFileName());

                        try {
                            // Saves the cropped image as a JPEG under 10 MiB (10485760 bytes),
                            // then starts detection on the same bitmap. compressBitmapToFile logs
                            // its own failures and returns normally, so detection still runs if
                            // the write failed.
                            compressBitmapToFile(mBitmapResult[0], cacheFile, 1024 * 1024 * 10);

                            // 开始检测去
                            FaceDetectUtil.detectFaces(mBitmapResult[0], new FaceDetectCallback(this, mBitmapResult));
                        } catch (Exception e) {
                            FileLogger.getInstance().error(TAG, "Error when processing image", e);
                            runOnUiThread(this::showNoFaceOnError);
                        }
                    } else {
                        FileLogger.getInstance().info(TAG, "Failed to create preview bitmap");
                        runOnUiThread(this::showNoFaceOnPreviewFail);
                    }
                } else {
                    FileLogger.getInstance().info(TAG, "Failed to create rotated bitmap");
                    runOnUiThread(this::showNoFaceOnRotateFail);
                }
            } else {
                FileLogger.getInstance().info(TAG, "Failed to decode original bitmap");
                runOnUiThread(this::showNoFaceOnDecodeFail);
            }
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch, ahead of
            // the general one, to reach the hint.
            FileLogger.getInstance().error(TAG, "Out of memory error when processing image", e);
            runOnUiThread(this::showNoFaceOnOutOfMemory);
        } catch (Exception e) {
            FileLogger.getInstance().error(TAG, "Error when processing image", e);
            runOnUiThread(this::showNoFaceOnError);
        } finally {
            // 释放bitmap
            FileLogger.getInstance().info(TAG, "Releasing bitmaps in finally block");
            // Runs on every exit path. releaseBitmap skips nulls and already recycled bitmaps, so
            // a failure at any step is handled.
            releaseBitmap(bmpSrc);
            releaseBitmap(bitmapRotated);
            releaseBitmap(mBitmapResult[0]);
        }
    }

    /**
     * Negative button of the settings dialog: closes both the confirm dialog and the permission
     * notice, then finishes the activity.
     */
    private void closeOnPermissionDenied(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Reads only the first entry, since CAMERA is the only permission requested. Empty
            // arrays, which arrive when the request is interrupted, lead to no action.
            if (grantResults.length > 0 && grantResults.length == permissions.length) {
                final int result = grantResults[0];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        // 用户拒绝后第二次请求授权，需要弹窗提示权限用途。这里弹窗提示用户否授权权限
                        showPermissionRationaleDialog();
                    } else {
                        // 权限被拒绝并且用户选择了不再询问,需要弹窗引导用户开启授权
                        showPermissionDeniedDialog(permissions[0]);
                    }
                } else {
                    // On grant, dismisses the notice and opens the camera now, because
                    // onGlobalLayout has already run and only asked for permission.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    startCameraPreview();
                }
            }
        }
    }

    private void showPermissionRationaleDialog() {
        // Confirm asks again through requestCameraPermission, which shows the notice once more;
        // cancel finishes the activity.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm, this::onConfirmPermissionRequest)
                .setNegativeButton(R.string.cancel, this::finishOnRationaleCancel)
                .show();
    }

    private void onConfirmPermissionRequest(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestCameraPermission();
    }

    private void finishOnRationaleCancel(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        finish();
    }

    private void showPermissionDeniedDialog(String permission) {
        // Fills the guide_setting_permission format with the camera name. The positive button
        // opens app settings and the negative one closes the activity.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), getString(R.string.camera)))
                .setPositiveButton(R.string.go_setting, this::openAppSettings)
                .setNegativeButton(R.string.cancel, this::closeOnPermissionDenied)
                .show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // Closes both dialogs and opens this app's system details page, leaving the activity open;
        // when the user returns, onResume starts the preview if permission was granted there.
        dialog.dismiss();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        final String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(Uri.fromParts("package", getPackageName(), null));

        // A missing settings screen makes startActivity throw; the exception is swallowed, and the
        // user stays on this screen.
        try {
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs once. Without permission it asks for it; with permission it starts the preview
        // unless onResume, which runs before the first layout pass, already built a controller.
        binding.textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else if (cameraController == null) {
            startCameraPreview();
        }
    }

    /**
     * These five failure handlers differ only in name: each hides the loading indicator and shows
     * the no-face hint, and each must be posted to the UI thread because it touches views.
     */
    private void showNoFaceOnDecodeFail() {
        hideLoading();
        showHint(R.string.face_detect_no_face);
    }

    private void showNoFaceOnRotateFail() {
        hideLoading();
        showHint(R.string.face_detect_no_face);
    }

    private void showNoFaceOnPreviewFail() {
        hideLoading();
        showHint(R.string.face_detect_no_face);
    }

    private void showNoFaceOnError() {
        hideLoading();
        showHint(R.string.face_detect_no_face);
    }

    private void showNoFaceOnOutOfMemory() {
        hideLoading();
        showHint(R.string.face_detect_no_face);
    }
    @Override
    public void onPictureCaptured(byte[] bytes, Size previewViewSize, Size previewSize) {
        // Called by the controller with the JPEG bytes and the preview view size. It clears the
        // capture flag, shows loading on the UI thread and queues the heavy work on the executor;
        // previewSize is only logged.
        FileLogger.getInstance().info(TAG, "onPictureCaptured: bytes.length=" + bytes.length + ", previewViewSize=" + previewViewSize.getWidth() + "x" + previewViewSize.getHeight() + ", previewSize=" + previewSize.getWidth() + "x" + previewSize.getHeight());

        captureRequested = false;

        runOnUiThread(this::showLoading);

        // 放到其他线程完成 图片进行旋转，剪裁，人脸识别
        executor.execute(() -> processCapturedImage(bytes, previewViewSize));
    }

    /**
     * Called from FaceDetectCallback through runOnUiThread. An empty path hides the loader and
     * stops. Otherwise it binds a request whose pending task acts only once isFinished() is true:
     * retryCount 0 counts as success, and any other value is passed to showHintDialog.
     */
    public void uploadPicture(String absolutePath) {
        FileLogger.getInstance().info(TAG, "requestUploadPicture: filePath=" + absolutePath);

        if (TextUtils.isEmpty(absolutePath)) {
            FileLogger.getInstance().info(TAG, "File path is empty");
            hideLoading();
            return;
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    hideLoading();
                    FileLogger.getInstance().info(TAG, "Upload request finished, code=" + apiRequest.retryCount);

                    if (apiRequest.retryCount == 0) {
                        // Unchecked cast: the extra must hold an ArrayList of strings. Only the
                        // first URL in the list is used.
                        var list = (ArrayList<String>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        FileLogger.getInstance().info(TAG, "Upload response list size: " + (list == null ? "null" : list.size()));
                        if (list != null && !list.isEmpty()) {
                            var fileUrl = list.get(0);
                            FileLogger.getInstance().info(TAG, "Uploaded image URL: " + fileUrl);

                            // With an empty sub-user ID, the URL goes back to the caller as the
                            // "url" extra with RESULT_OK. Otherwise the face is registered for
                            // that user before the activity closes.
                            if (TextUtils.isEmpty(subUserInfo.getSubUserId())) {
                                FileLogger.getInstance().info(TAG, "No user ID, returning result with URL");
                                Intent intent = new Intent();
                                intent.putExtra("url", fileUrl);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                FileLogger.getInstance().info(TAG, "User ID exists, registering face data");
                                uploadFaceData(fileUrl);
                            }
                        } else {
                            FileLogger.getInstance().info(TAG, "Upload response list is null or empty");
                            DialogUtil.showHintDialog(FaceDetectActivity.this, R.string.error_upload_image_failed);
                        }
                    } else {
                        FileLogger.getInstance().info(TAG, "Upload failed with code: " + apiRequest.retryCount);
                        DialogUtil.showHintDialog(FaceDetectActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        var photoController = AppManager.getInstance().getPhotoController();
        photoController.uploadPhoto(apiRequest, absolutePath);
    }

    /**
     * Registers the uploaded image URL as face data for the sub-user. While the request is in the
     * Getting state, the task shows loading; once finished, retryCount 0 ends the activity with
     * RESULT_OK and any other value is shown in a hint dialog.
     */
    private void uploadFaceData(String faceDataUrl) {
        FileLogger.getInstance().info(TAG, "requestSetFaceData: faceDataUrl=" + faceDataUrl + ", userId=" + subUserInfo.getSubUserId());

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    FileLogger.getInstance().info(TAG, "Face data registration in progress");
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    FileLogger.getInstance().info(TAG, "Face data registration finished, code=" + apiRequest.retryCount);

                    if (apiRequest.retryCount == 0) {
                        FileLogger.getInstance().info(TAG, "Face data registered successfully");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        FileLogger.getInstance().info(TAG, "Face data registration failed with code: " + apiRequest.retryCount);
                        DialogUtil.showHintDialog(FaceDetectActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        var cwController = AppManager.getInstance().getCwController();
        cwController.registerFace(apiRequest, subUserInfo.getSubUserId(), faceDataUrl);
    }

    @Override
    public void onCameraError(Exception e) {
        // Clears both gates, so the user can switch cameras or capture again after a failure.
        isBusy = false;
        captureRequested = false;
    }

    @Override
    public void onCameraOpened(CameraDevice cameraDevice, String cameraId, Size previewSize, int sensorRotation) {
        FileLogger.getInstance().info(TAG, "onCameraOpened:  previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());

        // Stored for processCapturedImage's rotation step. isBusy is left unchanged here; only
        // onCameraClosed and onCameraError clear it.
        this.sensorRotation = sensorRotation;
        this.cameraId = cameraId;
    }

    @Override
    public void onCameraClosed() {
        FileLogger.getInstance().info(TAG, "onCameraClosed: ");

        // Closing the camera ends any switch or capture in progress, so both flags return to idle.
        isBusy = false;
        captureRequested = false;
    }

    /**
     * Package-private so FaceDetectCallback can call it. It shows the hint and hides it 3000 ms
     * later, and it must run on the UI thread because it touches views.
     */
    final void showHint(@StringRes int stringResId) {
        binding.tvHint.setText(stringResId);
        binding.tvHint.setVisibility(View.VISIBLE);

        binding.tvHint.postDelayed(this::hideHint, 3000);
    }

    private void hideHint() {
        binding.tvHint.setVisibility(View.GONE);
    }

    /**
     * Shows the notice, building it on first use and refreshing its text afterwards, then opens
     * the system prompt; the answer arrives in onRequestPermissionsResult under
     * REQUEST_CAMERA_PERMISSION.
     */
    public void requestCameraPermission() {
        if (dialog == null) {
            dialog = new PermissionNoticeDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)))
                    .setMessageRes(R.string.permission_camera_notice)
                    .setCancelable(false)
                    .show();
        } else {
            dialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)));
            dialog.setMessageText(getString(R.string.permission_camera_notice));
            dialog.show();
        }

        final var cameraPermissions = new String[]{Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(this, cameraPermissions, REQUEST_CAMERA_PERMISSION);
    }

    private void startCameraPreview() {
        // Asks for 2560x1920 pictures and a 3:4 preview derived from size_375 as height =
        // width*4/3; for example, a width of 1125 px gives a height of 1500 px. The controller is
        // started as soon as it is built.
        Point cameraPictureSize = new Point(2560, 1920);
        int width = getResources().getDimensionPixelSize(R.dimen.size_375);
        int height = width * 4 / 3;
        Point cameraPreviewSize = new Point(width, height);
        final var rotation = getWindowManager().getDefaultDisplay().getRotation();
        cameraController = new CameraController.CameraControllerBuilder()
                .setCallback(this)
                .setCameraId(useFrontCamera ? "1" : "0")
                .setContext(getApplicationContext())
                .setTextureView(binding.textureView)
                .setPreviewSize(cameraPreviewSize)
                .setPictureSize(cameraPictureSize)
                .setDisplayRotation(rotation)
                .build();
        cameraController.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts an existing controller after a pause, or builds one if permission was granted
        // in the meantime, for example from system settings.
        if (cameraController != null) {
            cameraController.start();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCameraPreview();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraController != null) {
            // stop pairs with start in onResume; the controller is released only in onDestroy.
            cameraController.stop();
        }
    }

    @Override
    protected void onSkinChanged() {
        // Reapplies theme images, colours and backgrounds by resource name to each styled view;
        // onCreate also calls it, so the first display uses the current theme.
        super.onSkinChanged();

        ViewStyles.imageBuilder(binding.ivCover).loadImage("ic_face_camera_cover");
        ViewStyles.imageBuilder(binding.ivSwitchCamera).loadImage("ic_face_switch_camera");

        ViewStyles.textBuilder(binding.tvCaptureTips).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.ivTip1).loadImage("ic_cw_face_recognition_tip1");
        ViewStyles.textBuilder(binding.tvTip1).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivTip2).loadImage("ic_cw_face_recognition_tip2");
        ViewStyles.textBuilder(binding.tvTip2).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivTip3).loadImage("ic_cw_face_recognition_tip3");
        ViewStyles.textBuilder(binding.tvTip3).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvCaptureTipsContent).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(binding.tvRegister)
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_22_dot_5);

        ViewStyles.textBuilder(binding.tvHint).setRoundedColor(getResources().getColor(R.color.black_alpha_60p), R.dimen.size_10);
    }

    // 释放Bitmap资源
    final void releaseBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are only logged, so the method can be called on any
        // bitmap whether or not earlier steps produced it.
        if (bitmap != null) {
            FileLogger.getInstance().info(TAG, "Releasing bitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", recycled=" + bitmap.isRecycled());
            if (!bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                    FileLogger.getInstance().info(TAG, "Bitmap recycled successfully");
                } catch (Exception e) {
                    FileLogger.getInstance().error(TAG, "Error recycling bitmap", e);
                }
            } else {
                FileLogger.getInstance().info(TAG, "Bitmap already recycled");
            }
        } else {
            FileLogger.getInstance().info(TAG, "Bitmap is null, nothing to release");
        }
    }

    /**
     * Fits the bitmap inside targetWidth x targetHeight while keeping its ratio, and centres it.
     * The margins are filled with white. Returns null on failure. The input bitmap is never
     * recycled here.
     */
    final Bitmap scaleBitmapWithWhitePadding(Bitmap bitmap, int targetWidth, int targetHeight) {
        FileLogger.getInstance().info(TAG, "scaleBitmapWithBlackPadding: targetWidth=" + targetWidth + ", targetHeight=" + targetHeight);

        if (bitmap == null) {
            FileLogger.getInstance().info(TAG, "Input bitmap is null");
            return null;
        }

        FileLogger.getInstance().info(TAG, "Input bitmap size: " + bitmap.getWidth() + "x" + bitmap.getHeight());

        try {
            // 原始比例
            float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            // 目标比例
            float targetRatio = (float) targetWidth / (float) targetHeight;

            // Scales by whichever side limits the fit. Example: fitting 1440x1920 into 1920x1080,
            // the ratio 0.75 is below about 1.78, so the scale is 1080/1920 = 0.5625, giving
            // 810x1080, which is drawn at left (1920-810)/2 = 555 and top 0.
            float scaleRatio;
            if (bitmapRatio < targetRatio) {
                // 原始宽高比小于目标宽高比，需要按高度缩放
                scaleRatio = (float) targetHeight / (float) bitmap.getHeight();
            } else {
                // 原始宽高比大于目标宽高比，需要按宽度缩放
                scaleRatio = (float) targetWidth / (float) bitmap.getWidth();
            }

            // 计算缩放后的大小
            int scaledWidth = (int) ((float) bitmap.getWidth() * scaleRatio);
            int scaledHeight = (int) ((float) bitmap.getHeight() * scaleRatio);

            FileLogger.getInstance().info(TAG, "Calculated scaled size: " + scaledWidth + "x" + scaledHeight);

            // 缩放原bitmap
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            if (scaledBitmap == null) {
                FileLogger.getInstance().info(TAG, "Failed to create scaled bitmap");
                return null;
            }

            FileLogger.getInstance().info(TAG, "Scaled bitmap created: " + scaledBitmap.getWidth() + "x" + scaledBitmap.getHeight());

            // 创建目标大小的bitmap
            Bitmap resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            if (resultBitmap == null) {
                FileLogger.getInstance().info(TAG, "Failed to create result bitmap");
                releaseBitmap(scaledBitmap);
                return null;
            }

            FileLogger.getInstance().info(TAG, "Result bitmap created: " + resultBitmap.getWidth() + "x" + resultBitmap.getHeight());

            // The result is always ARGB_8888, whatever the input config. It is filled white before
            // drawing, so the margins stay white.
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(Color.WHITE); // 设置白色背景

            // 计算居中位置
            int left = (targetWidth - scaledWidth) / 2;
            int top = (targetHeight - scaledHeight) / 2;

            FileLogger.getInstance().info(TAG, "Drawing scaled bitmap at position: left=" + left + ", top=" + top);

            // 在中心绘制缩放后的图片
            canvas.drawBitmap(scaledBitmap, left, top, null);

            releaseBitmap(scaledBitmap);

            FileLogger.getInstance().info(TAG, "Bitmap scaled with black padding successfully");

            return resultBitmap;
        } catch (OutOfMemoryError e) {
            FileLogger.getInstance().error(TAG, "Out of memory error when scaling bitmap", e);
            return null;
        } catch (Exception e) {
            FileLogger.getInstance().error(TAG, "Error when scaling bitmap", e);
            return null;
        }
    }

    /**
     * Finds a JPEG quality whose output fits targetSizeBytes, then encodes again at that quality
     * directly into cacheFile. Errors are logged and not thrown, so callers continue whether or
     * not the file was written.
     */
    final void compressBitmapToFile(@NonNull Bitmap bitmap, File cacheFile, long targetSizeBytes) {
        FileLogger.getInstance().info(TAG, "compressImageToFile: targetSize=" + targetSizeBytes + ", cacheFile=" + cacheFile.getAbsolutePath());

        // 原始bitmap大小
        FileLogger.getInstance().info(TAG, "Input bitmap size: " + bitmap.getWidth() + "x" + bitmap.getHeight());

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
            FileLogger.getInstance().info(TAG, "Initial compression with quality " + quality + ", size: " + outStream.toByteArray().length);

            // 如果JPEG大小仍然大于目标大小，逐步降低JPEG质量
            while (outStream.toByteArray().length > targetSizeBytes) {
                outStream.reset();

                // Quality steps down by 10 while above 10, then by 5 while above 5, then by 1:
                // 100, 90, …, 10, 5, 4, 3. Each pass re-encodes the whole bitmap into the buffer
                // emptied by reset.
                if (quality > 10) {
                    quality -= 10;
                } else if (quality > 5) {
                    quality -= 5;
                } else {
                    quality -= 1;
                }

                FileLogger.getInstance().info(TAG, "Compressing with reduced quality: " + quality);

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);

                FileLogger.getInstance().info(TAG, "Compressed size: " + outStream.toByteArray().length);

            }

            FileLogger.getInstance().info(TAG, "Final compression quality: " + quality + ", size: " + outStream.toByteArray().length);

            // 按最终质量压缩写入文件
            try (FileOutputStream fileOutputStream = new FileOutputStream(cacheFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                FileLogger.getInstance().info(TAG, "Bitmap saved to file successfully");
            } catch (IOException e) {
                FileLogger.getInstance().error(TAG, "Failed to save bitmap as JPEG", e);
            }
        } catch (Exception e) {
            FileLogger.getInstance().error(TAG, "Error when compressing bitmap", e);
        } finally {
            try {
                outStream.close();
                FileLogger.getInstance().info(TAG, "ByteArrayOutputStream closed");
            } catch (Exception e) {
                FileLogger.getInstance().error(TAG, "Error closing ByteArrayOutputStream", e);
            }
        }
    }

    /**
     * Returns the input unchanged when there is nothing to draw. Otherwise it returns a mutable
     * ARGB_8888 copy with the detection area outlined in black and each face box in red.
     * Coordinates are fractions of width and height: with a width of 1440, the area's left edge
     * 0.12 lands at 172.8 px. The area matches the one FaceDetectCallback uses to filter faces.
     */
    private Bitmap drawFaceFrames(Bitmap bitmap, ArrayList<FaceDetectUtil.FaceResult> detectionResults) {
        if (bitmap == null || detectionResults == null || detectionResults.isEmpty()) {
            return bitmap;
        }

        Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 绘制中心区域边界
        RectF centerRect = new RectF(0.12f, 0.2f, 0.88f, 0.8f);

        Paint centerPaint = new Paint();
        centerPaint.setColor(Color.BLACK);
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeWidth(6f);

        RectF pixelCenterRect = new RectF(
                centerRect.left * width,
                centerRect.top * height,
                centerRect.right * width,
                centerRect.bottom * height
        );

        canvas.drawRect(pixelCenterRect, centerPaint);

        // 绘制人脸框
        Paint facePaint = new Paint();
        facePaint.setColor(Color.RED);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(4f);

        for (FaceDetectUtil.FaceResult detection : detectionResults) {
            RectF faceRect = detection.faceRect;
            RectF pixelFaceRect = new RectF(
                    faceRect.left * width,
                    faceRect.top * height,
                    faceRect.right * width,
                    faceRect.bottom * height
            );

            canvas.drawRect(pixelFaceRect, facePaint);
        }

        return resultBitmap;
    }

    /**
     * Name is "IMG_" plus the local date and time to the second, then ".jpg". Two calls in the
     * same second give the same name, so the later write replaces the earlier file.
     * FaceDetectCallback uses it for the upload file.
     */
    @SuppressLint("SimpleDateFormat")
    final String createImageFileName() {
        long timeStamp = System.currentTimeMillis();
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return sdf.format(date) + ".jpg";
    }
}
