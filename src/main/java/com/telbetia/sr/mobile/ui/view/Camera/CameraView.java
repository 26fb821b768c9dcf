/*
 * Shows a live camera preview, enables a capture button only while the device is held flat and the
 * scene is bright enough, and draws detected document corners over the preview. Lifecycle
 * callbacks drive it: onResume checks the camera permission, creates a CameraManager and starts
 * the camera once the surface exists, and onPause tears it down. Starting the camera creates a
 * CameraHandler on the calling thread, which starts a ProcessorThread whose FrameHandler receives
 * preview frames. FrameHandler measures brightness and runs edge detection, then posts
 * MSG_BRIGHTNESS, MSG_RESULT or MSG_CLEAR_EDGES back to CameraHandler. CameraHandler updates the
 * view and asks for the next frame. Accelerometer and magnetometer readings set the parallelToDesk
 * flag, and brightness reports set the bright flag; both feed updateCaptureButton.
 */
package com.telbetia.sr.mobile.ui.view.Camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.obsalin.android.common.permission.PermissionFragment;
import com.obsalin.android.scankit.FinishActivityListener;
import com.obsalin.android.scankit.camera.CameraManager;
import com.obsalin.illustratebook.ImageFunc;
import com.obsalin.illustratebook.ImageFunc.Result;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.permission.PermissionFragmentManager;
import app.permission.PermissionResultCallback;

/**
 * Acts as its own lifecycle observer, permission callback, surface callback and sensor listener.
 * The host context must resolve to a FragmentActivity, because the constructor dereferences
 * getActivity() without a null check.
 */
public class CameraView
        extends ConstraintLayout
        implements DefaultLifecycleObserver, PermissionResultCallback, SurfaceHolder.Callback, SensorEventListener {

    private View captureButton;
    private CameraManager camera;
    /**
     * Set to true when takePicture is issued and cleared again by startCamera or restartPreview.
     * While it is true, clicks and edge results are ignored.
     */
    private boolean capturing;
    private TextView hintText;
    private SurfaceView surfaceView;
    /**
     * Recomputed on every onResume; true only once the CAMERA permission is held and no permission
     * dialog of this view is showing.
     */
    private boolean cameraAllowed;
    private ConfirmDialog settingsDialog;
    private ConfirmDialog rationaleDialog;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private CameraHandler handler;
    private EdgeView edgeView;
    private boolean landscape = false;
    /**
     * Tracks whether the SurfaceView currently has a surface, so onResume can start the camera
     * directly instead of waiting for surfaceCreated.
     */
    private boolean surfaceReady;
    private SensorManager sensorManager;
    /**
     * Latest sensor readings; they stay at zero until the first event of each sensor arrives.
     */
    private float[] accelValues = new float[3];
    private float[] magnetValues = new float[3];
    /**
     * Reused output buffers for getRotationMatrix and getOrientation, so no arrays are allocated
     * per sensor event.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];
    /**
     * Starts false, so the capture button stays disabled until a flat reading arrives, unless
     * parallelOverride is set.
     */
    private boolean parallelToDesk = false;
    private boolean bright = true;
    /**
     * Optional notice set by the host; shown while a permission request is pending and dismissed
     * on grant, cancel or the trip to settings.
     */
    private Dialog permissionDialog;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The camera and sensor listeners are not started here; registration only hooks the view into
     * the activity lifecycle and the permission fragment, and sensors are registered later in
     * onResume.
     */
    private void initView() {
        getActivity().getLifecycle().addObserver(this);
        getPermissionFragment().addListener(this);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        surfaceView = new SurfaceView(getContext());
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(surfaceView);
    }

    private PermissionFragment getPermissionFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return PermissionFragmentManager.getInstance().getPermissionFragment(fragmentManager);
    }

    private FragmentActivity getActivity() {
        return findActivity(getContext());
    }

    /**
     * Unwraps ContextWrapper layers recursively until a FragmentActivity is found, so a themed
     * wrapper around the activity still resolves to it; any other context at the bottom of the
     * chain yields null.
     */
    private FragmentActivity findActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The window stays awake for as long as this view's activity lives.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 10024 must match the code used in requestCameraPermission. Only the first entry is
        // checked, since only CAMERA is requested. A denial shows the rationale dialog while the
        // system still allows asking again, and the settings dialog otherwise. A grant only
        // dismisses the notice; the camera is started by the onResume that follows.
        if (requestCode == 10024 && grantResults.length == permissions.length && permissions.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                    showRationaleDialog();
                } else {
                    showSettingsDialog();
                }
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }
        }
    }

    /**
     * Built once and reused on later denials. Confirm asks again, and cancel finishes the host
     * activity.
     */
    private void showRationaleDialog() {
        if (rationaleDialog == null && getContext() != null) {
            rationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(getContext())
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.common_permission_hint)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onRationaleConfirm(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onRationaleCancel(dialog, which))
                    .create();
        }
        rationaleDialog.show();
    }

    private void onRationaleConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        requestCameraPermission();
    }

    private void onRationaleCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        getActivity().finish();
    }

    /**
     * Shown when the system will no longer prompt, so the only path to the permission is the app's
     * settings page. Cancel finishes the activity.
     */
    private void showSettingsDialog() {
        if (settingsDialog == null && getContext() != null) {
            settingsDialog = new ConfirmDialog.ConfirmDialogBuilder(getContext())
                    .setTitleRes(R.string.request_permission)
                    .setMessage(String.format(getContext().getString(R.string.guide_setting_permission), getContext().getString(R.string.camera)))
                    .setPositiveButton(R.string.go_setting, (dialog, which) -> onSettingsClick(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onSettingsCancel(dialog, which))
                    .create();
        }
        settingsDialog.show();
    }

    /**
     * The activity is left running, so returning from settings triggers onResume, which rechecks
     * the permission. A failure to launch the settings screen is silently ignored.
     */
    private void onSettingsClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void onSettingsCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        getActivity().finish();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // No new request is made while the rationale or settings dialog is up, which keeps
        // requests from stacking behind an open dialog.
        cameraAllowed = false;
        if (rationaleDialog == null || !rationaleDialog.isShowing()) {
            if (settingsDialog == null || !settingsDialog.isShowing()) {
                if (!PermissionUtil.hasPermission(getContext(), Manifest.permission.CAMERA)) {
                    requestCameraPermission();
                } else {
                    cameraAllowed = true;
                }
            }
        }
        if (cameraAllowed) {
            // A fresh CameraManager is built on each resume that has the permission; without it,
            // camera stays null or holds the previous instance.
            camera = new CameraManager(getActivity().getApplicationContext());
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface already exists, the camera starts now; otherwise surfaceCreated starts
        // it once the callback fires.
        if (surfaceReady) {
            if (cameraAllowed) {
                startCamera(surfaceHolder);
            }
        } else {
            surfaceHolder.addCallback(this);
        }
        // Both sensors feed onSensorChanged; onPause unregisters them together.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
        }
        if (magnetometer != null) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Requires a CameraManager created by onResume. Returns early if the driver is already open,
     * so repeated calls from onResume and surfaceCreated open it only once.
     */
    private void startCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (camera.isOpen()) {
            return;
        }
        try {
            // The view size is stored in the static previewSize so the worker thread can crop
            // frames to the view's aspect ratio.
            previewSize = new Point(getWidth(), getHeight());
            camera.openDriver(holder, new Point(getWidth(), getHeight()), angle -> dispatchAngle(angle));
            camera.startPreview();
            capturing = false;
            // The handler survives until onPause shuts it down and clears it. Its constructor
            // starts the worker thread and requests the first frame.
            if (handler == null) {
                handler = new CameraHandler(this, camera);
            }
        } catch (IOException | RuntimeException e) {
            // Any open or preview failure shows a dialog whose confirm and cancel both finish the
            // activity.
            showCameraErrorDialog();
        }
    }

    /**
     * Angles from the camera driver reach the host only if the host activity implements
     * AngleListener.
     */
    private void dispatchAngle(float angle) {
        if (getActivity() instanceof AngleListener) {
            ((AngleListener) getActivity()).onAngle(angle);
        }
    }

    private void showCameraErrorDialog() {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.scan_kit_hint));
        builder.setMessage(activity.getString(R.string.scan_kit_msg_camera_framework_bug));
        builder.setPositiveButton(R.string.scan_kit_confirm, new FinishActivityListener(activity));
        builder.setOnCancelListener(new FinishActivityListener(activity));
        builder.show();
    }

    private void clearEdgeView() {
        if (edgeView != null) {
            edgeView.reset();
        }
    }

    /**
     * The capturing flag blocks a second takePicture before restartPreview is called, and it also
     * stops edge results from being drawn over the frozen frame.
     */
    private void takePhoto(PhotoCallback callback) {
        if (capturing) {
            return;
        }
        capturing = true;
        camera.takePicture(null, null, (data, camera) -> handlePicture(callback, data, camera));
    }

    /**
     * Decodes the returned bytes, tags the bitmap with the screen density and, unless
     * setLandscape(true) was called, rotates it by 90 degrees. For example, 1920x1080 becomes
     * 1080x1920. The rotated copy is what the callback receives.
     */
    private void handlePicture(PhotoCallback callback, byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        Matrix matrix = new Matrix();
        if (!landscape) {
            matrix.setRotate(90);
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (callback != null) {
            callback.onPhotoTaken(bitmap);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // The worker thread is shut down before the driver closes, so no frame processing runs
        // against a closed camera.
        if (cameraAllowed && handler != null) {
            handler.shutdown();
            handler = null;
        }
        if (cameraAllowed) {
            camera.closeDriver();
            if (!surfaceReady) {
                surfaceView.getHolder().removeCallback(this);
            }
        }
        // Cleared so a later resume has to recompute the permission state.
        cameraAllowed = false;
        if (camera != null) {
            camera.stopPreview();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA: // fall through
            case KeyEvent.KEYCODE_FOCUS:
                return true;
        }
        return false;
    }

    public void bindCaptureButton(@NonNull View capture, @NonNull TextView hint, @NonNull PhotoCallback callback) {
        // Both hint checks are on and neither override is set, so the button needs a flat device
        // and a bright scene.
        configureCapture(capture, hint, callback, true, true, false, false);
    }

    private boolean brightCheck = true;
    private boolean parallelCheck = true;
    private boolean brightOverride = false;
    private boolean parallelOverride = false;

    /**
     * The check flags decide whether a hint is shown, and the override flags decide whether the
     * condition can be skipped; the two are independent. With check=false and override=false, a
     * dark scene disables the button without showing any hint. With check=true and override=true,
     * the hint appears but the button stays enabled.
     */
    public void configureCapture(@NonNull View capture,
                                 @NonNull TextView hint,
                                 @NonNull PhotoCallback callback,
                                 boolean check,
                                 boolean parallel,
                                 boolean override,
                                 boolean parallelO) {
        captureButton = capture;
        hintText = hint;
        captureButton.setOnClickListener(view -> onCaptureClick(callback, view));
        brightCheck = check;
        parallelCheck = parallel;
        brightOverride = override;
        parallelOverride = parallelO;
        updateCaptureButton();
    }

    private void onCaptureClick(PhotoCallback callback, View v) {
        if (camera != null) {
            takePhoto(callback);
        }
    }

    /**
     * Only a real change triggers a UI update, because brightness reports arrive with every
     * processed frame.
     */
    private void setBright(boolean b) {
        if (bright != b) {
            bright = b;
            updateCaptureButton();
        }
    }

    private void setParallelToDesk(boolean parallelToDesk) {
        if (this.parallelToDesk != parallelToDesk) {
            this.parallelToDesk = parallelToDesk;
            updateCaptureButton();
        }
    }

    /**
     * The flatness hint takes precedence over the brightness hint. If the device is tilted and the
     * scene is dark, only the flatness hint is shown until the device is held flat.
     */
    private void updateCaptureButton() {
        if (captureButton != null && hintText != null) {
            if (!parallelToDesk && parallelCheck) {
                hintText.setText(R.string.take_photo_parallel_to_desk);
                hintText.setVisibility(VISIBLE);
            } else if (!bright && brightCheck) {
                hintText.setText(R.string.take_photo_bright);
                hintText.setVisibility(VISIBLE);
            } else {
                hintText.setText(null);
                hintText.setVisibility(GONE);
            }
            final boolean enable = (parallelToDesk || parallelOverride) && (bright || brightOverride);
            captureButton.setSelected(enable);
            captureButton.setClickable(enable);
            captureButton.setEnabled(enable);
        }
    }

    /**
     * The result comes back through onRequestPermissionsResult with the same request code.
     */
    private void requestCameraPermission() {
        if (permissionDialog != null) {
            permissionDialog.show();
        }
        getPermissionFragment().requestPermissions(new String[]{Manifest.permission.CAMERA},
                10024);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * The values are copied because the event object belongs to the sensor framework and is not
     * kept by the listener.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelValues = event.values.clone();
            updateOrientation();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetValues = event.values.clone();
            updateOrientation();
        }
    }

    /**
     * orientation[1] and orientation[2] are pitch and roll in radians, and both must lie strictly
     * within plus or minus 30 degrees. For example, a pitch of 0.6 rad makes the device count as
     * not flat.
     */
    private void updateOrientation() {
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magnetValues);
        SensorManager.getOrientation(rotationMatrix, orientation);
        setParallelToDesk(orientation[1] < MAX_TILT_RAD && orientation[1] > -MAX_TILT_RAD &&
                orientation[2] < MAX_TILT_RAD && orientation[2] > -MAX_TILT_RAD);
    }

    public void setEdgeView(EdgeView edgeView) {
        this.edgeView = edgeView;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setPermissionNoticeDialog(Dialog dialog) {
        permissionDialog = dialog;
    }

    /**
     * Starts the camera only on the first creation after a destroy, and only if onResume found the
     * permission granted.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!surfaceReady) {
            surfaceReady = true;
            if (cameraAllowed) {
                startCamera(surfaceHolder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    /**
     * Called by the host after a capture: it resumes the preview, allows the next capture, and
     * restarts the frame request chain. Frame requests are otherwise renewed only from brightness
     * reports.
     */
    public void restartPreview() {
        if (camera != null) {
            camera.resumePreview();
            capturing = false;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_RESTART, 0);
            }
        }
    }

    /**
     * MSG_QUIT and MSG_PROCESS_FRAME are handled by FrameHandler on the worker thread; the other
     * codes are handled by CameraHandler.
     */
    private static final int MSG_QUIT = 0;
    private static final int MSG_PROCESS_FRAME = 1;
    private static final int MSG_BRIGHTNESS = 2;
    private static final int MSG_RESULT = 3;
    private static final int MSG_CLEAR_EDGES = 4;
    private static final int MSG_RESTART = 5;

    // 30 degrees in radians
    private static final double MAX_TILT_RAD = 0.5235987755982988;

    /**
     * Static, so it is shared by all instances. It is written when the camera starts and read on
     * the worker thread.
     */
    private static Point previewSize;

    /**
     * Uses the Looper of the thread that constructs it, which is the thread calling startCamera,
     * so its messages update the views there. getHandler blocks until the worker's Looper exists,
     * so the first frame request always has a target.
     */
    private static class CameraHandler extends Handler {

        private final CameraView view;
        private final CameraManager camera;
        private final ProcessorThread worker;

        private CameraHandler(CameraView view, CameraManager camera) {
            this.view = view;
            this.camera = camera;
            worker = new ProcessorThread(this);
            worker.start();
            camera.requestPreviewFrame(worker.getHandler(), MSG_PROCESS_FRAME);
        }

        /**
         * Waits at most 500 ms for the worker to quit. It then drops pending brightness and result
         * messages, so nothing stale reaches the view after the pause.
         */
        public void shutdown() {
            camera.stopPreview();
            Message.obtain(worker.getHandler(), MSG_QUIT).sendToTarget();
            try {
                worker.join(500);
            } catch (InterruptedException e) {
            }
            removeMessages(MSG_BRIGHTNESS);
            removeMessages(MSG_RESULT);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_RESTART) {
                camera.requestPreviewFrame(worker.getHandler(), MSG_PROCESS_FRAME);
            } else if (message.what == MSG_BRIGHTNESS) {
                // Brightness is an average of luma bytes in the 0 to 255 range. Each report asks
                // for the next frame, which keeps frames flowing one at a time.
                int brightness = (int) message.obj;
                view.setBright(brightness > 50);
                camera.requestPreviewFrame(worker.getHandler(), MSG_PROCESS_FRAME);
            } else if (message.what == MSG_RESULT) {
                Result result = (Result) message.obj;
                int width = message.arg1;
                int height = message.arg2;
                view.drawResult(result, width, height);
            } else if (message.what == MSG_CLEAR_EDGES) {
                view.clearEdgeView();
            }
        }
    }

    /**
     * Skipped while a capture is in progress. Corners are scaled from frame pixels to EdgeView
     * pixels.
     */
    private void drawResult(Result result, int frameWidth, int frameHeight) {
        if (capturing) {
            return;
        }
        if (edgeView != null) {
            int width = edgeView.getWidth();
            int height = edgeView.getHeight();
            // If the view and the frame have the same orientation, each axis is scaled directly: a
            // frame of 1920x1080 and a view of 1000x500 map (960,540) to (500,250). Otherwise each
            // point is rotated by 90 degrees with x' = width - y*width/frameHeight and y' =
            // x*height/frameWidth, so with a 1080x1920 view the frame's (0,0) lands at (1080,0).
            // The corners are passed starting from four so their order still runs around the
            // shape.
            if (width > height == frameWidth > frameHeight) {
                edgeView.setEdge(
                        result.getOneX() * width / frameWidth,
                        result.getOneY() * height / frameHeight,
                        result.getTwoX() * width / frameWidth,
                        result.getTwoY() * height / frameHeight,
                        result.getThreeX() * width / frameWidth,
                        result.getThreeY() * height / frameHeight,
                        result.getFourX() * width / frameWidth,
                        result.getFourY() * height / frameHeight
                );
            } else {
                edgeView.setEdge(
                        width - result.getFourY() * width / frameHeight,
                        result.getFourX() * height / frameWidth,
                        width - result.getOneY() * width / frameHeight,
                        result.getOneX() * height / frameWidth,
                        width - result.getTwoY() * width / frameHeight,
                        result.getTwoX() * height / frameWidth,
                        width - result.getThreeY() * width / frameHeight,
                        result.getThreeX() * height / frameWidth
                );
            }
        }
    }

    /**
     * Owns its own Looper. The latch makes getHandler wait until run has created the FrameHandler.
     */
    private static class ProcessorThread extends Thread {

        private final CameraHandler owner;
        private final CountDownLatch ready;
        private FrameHandler handler;

        private ProcessorThread(CameraHandler owner) {
            this.owner = owner;
            ready = new CountDownLatch(1);
        }

        private Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new FrameHandler(owner);
            ready.countDown();
            Looper.loop();
        }
    }

    public interface PhotoCallback {
        void onPhotoTaken(Bitmap result);
    }

    /**
     * Implemented by the host activity to receive the angles reported by the camera driver.
     */
    public interface AngleListener {
        void onAngle(float angle);
    }

    /**
     * Runs on the worker Looper. Once MSG_QUIT arrives, active turns false so frames delivered
     * during shutdown are ignored.
     */
    private static class FrameHandler extends Handler {

        private final static long FRAME_INTERVAL_MS = 1000;

        private final CameraHandler owner;
        private boolean active = true;
        private long lastFrameTime;

        private FrameHandler(CameraHandler owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null || !active) {
                return;
            }
            if (message.what == MSG_PROCESS_FRAME) {
                reportBrightness((byte[]) message.obj, message.arg1, message.arg2);
                processFrame((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == MSG_QUIT) {
                active = false;
                Looper.myLooper().quit();
            }
        }

        // Averages every 100th luma sample of the frame
        private void reportBrightness(byte[] data, int width, int height) {
            // Only frames exactly 1.5 times width*height bytes long are measured. A 640x480 frame
            // has 307200 bytes of luma, of which 3072 are sampled; their sum is divided by 3072.
            long dataLength = width * height;
            if (Math.abs(data.length - dataLength * 1.5f) < 0.00001f) {
                long t = 0;
                for (int i = 0; i < dataLength; i += 100) {
                    t = t + (data[i] & 0xffL);
                }
                int brightness = (int) (t / (dataLength / 100));
                if (owner != null) {
                    Message message = Message.obtain(owner, MSG_BRIGHTNESS);
                    message.obj = brightness;
                    message.sendToTarget();
                }
            }
        }

        // Crops the YUV frame to the view's aspect ratio and runs edge detection on it
        private void processFrame(byte[] data, int width, int height) {
            // The first frame is processed and its time recorded. Later frames within 1000 ms of
            // the last processed one are skipped, so edge detection runs at most once per second
            // while brightness is still reported for every frame.
            if (lastFrameTime == 0) {
                lastFrameTime = System.currentTimeMillis();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastFrameTime < FRAME_INTERVAL_MS) {
                    return;
                }
                lastFrameTime = currentTime;
            }
            int previewWidth;
            int previewHeight;
            // Compares aspect ratios by cross-multiplying. When the view is wider than the frame,
            // the full width is kept and the height is cut; otherwise the full height is kept and
            // the width is cut. Frame 1920x1080 with view 2000x1000 gives 1920x960. With view
            // 1080x1920, it gives 607x1080.
            boolean rotate = previewSize.x * height > previewSize.y * width;
            if (rotate) {
                previewWidth = width;
                previewHeight = previewSize.y * width * 4 / previewSize.x / 4;
            } else {
                previewWidth = previewSize.x * height * 4 / previewSize.y / 4;
                previewHeight = height;
            }
            long dataLength = width * height;
            long previewLength = previewWidth * previewHeight;
            if (Math.abs(data.length - dataLength * 1.5f) < 0.00001f) {
                // The offsets treat the frame as planar: a full-size Y plane, followed by two
                // quarter-size chroma planes.
                byte[] yData = Arrays.copyOfRange(data, 0, (int) dataLength);
                byte[] uData = Arrays.copyOfRange(data, (int) dataLength, (int) (dataLength * 5 / 4));
                byte[] vData = Arrays.copyOfRange(data, (int) (dataLength * 5 / 4), (int) (dataLength * 3 / 2));
                byte[] previewData = new byte[(int) (previewLength * 1.5)];
                // A height crop keeps a centered contiguous slice of each plane. For 1920x1080 to
                // 1920x960, yCrop is 115200 bytes, which is 60 rows, and uvCrop is 28800.
                if (rotate) {
                    int yCrop = (int) ((dataLength - previewLength) / 2);
                    yData = Arrays.copyOfRange(yData, yCrop, (int) (dataLength - yCrop));
                    int uvCrop = (int) ((dataLength / 4 - previewLength / 4) / 2);
                    uData = Arrays.copyOfRange(uData, uvCrop, (int) (dataLength / 4 - uvCrop));
                    vData = Arrays.copyOfRange(vData, uvCrop, (int) (dataLength / 4 - uvCrop));
                    System.arraycopy(yData, 0, previewData, 0, yData.length);
                    System.arraycopy(uData, 0, previewData, (int) (previewLength), uData.length);
                    System.arraycopy(vData, 0, previewData, (int) (previewLength * 5 / 4), uData.length);
                } else {
                    // A width crop copies the centered previewWidth columns of every row, plus a
                    // quarter-width run of each chroma plane per row. For a 607-wide crop of a
                    // 1920-wide frame, xInset is 656.
                    byte[] previewYData = new byte[(int) (previewLength)];
                    byte[] previewUData = new byte[(int) (previewLength / 4)];
                    byte[] previewVData = new byte[(int) (previewLength / 4)];
                    int xInset = (width - previewWidth) / 2;
                    for (int i = 0; i < height; ++i) {
                        System.arraycopy(yData, xInset + i * width, previewYData,
                                i * previewWidth, previewWidth);
                        System.arraycopy(uData, (xInset + i * width) / 4,
                                previewUData, i * previewWidth / 4, previewWidth / 4);
                        System.arraycopy(vData, (xInset + i * width) / 4,
                                previewVData, i * previewWidth / 4, previewWidth / 4);
                    }
                    System.arraycopy(previewYData, 0, previewData, 0, previewYData.length);
                    System.arraycopy(previewUData, 0, previewData, previewYData.length,
                            previewUData.length);
                    System.arraycopy(previewVData, 0, previewData,
                            previewYData.length + previewUData.length, previewVData.length);
                }

                Result result = new Result();
                // A return value of 0 means corners were found. Any other value makes the worker
                // post MSG_CLEAR_EDGES, so the overlay is removed.
                int ret = ImageFunc.EdgeDet(previewData, previewWidth,
                        previewHeight, -1, previewWidth, result);
                if (owner != null) {
                    if (ret == 0) {
                        // The corner points are relative to the cropped image: the crop offset
                        // moves them back into the full frame, which the preview shows and
                        // drawResult scales them against.
                        int dx = (width - previewWidth) / 2, dy = (height - previewHeight) / 2;
                        Result.one_x += dx; Result.two_x += dx; Result.three_x += dx; Result.four_x += dx;
                        Result.one_y += dy; Result.two_y += dy; Result.three_y += dy; Result.four_y += dy;
                        // The full frame size travels in arg1 and arg2, so drawResult can scale
                        // the corners without any shared state.
                        Message message = Message.obtain(owner, MSG_RESULT);
                        message.obj = result;
                        message.arg1 = width;
                        message.arg2 = height;
                        message.sendToTarget();
                    } else {
                        Message.obtain(owner, MSG_CLEAR_EDGES).sendToTarget();
                    }
                }
            }
        }
    }
}
