/*
 * Hosts a full-size camera preview and enables a shutter only while the device lies roughly flat
 * (from accelerometer and magnetometer readings) and the scene is bright enough (from luma sampled
 * off preview frames). The host activity's lifecycle drives it: onResume checks camera permission,
 * creates the CameraManager, opens the camera once both permission and the surface are ready, and
 * registers the sensors, and onPause tears all of these down. On the main thread, a CameraHandler
 * works with a DecodeThread whose PreviewHandler averages each frame's brightness and posts the
 * result back, and each result requests the next frame, forming a loop. bindShutter connects the
 * shutter and hint views, after which a tap captures, rotates and delivers a bitmap.
 */
package com.iflytek.hi_panda_parent.ui.view.Camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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

import com.google.zxing.client.android.FinishListener;
import com.google.zxing.client.android.camera.CameraManager;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.obsalin.android.common.permission.PermissionFragment;
import com.obsalin.android.common.permission.PermissionFragmentFactory;
import com.obsalin.android.common.permission.PermissionResultListener;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Implements the lifecycle, permission, surface and sensor callbacks itself, so every callback
 * reads and writes the same fields.
 */
public class CameraView extends ConstraintLayout implements
        DefaultLifecycleObserver,
        PermissionResultListener,
        SurfaceHolder.Callback,
        SensorEventListener {

    /**
     * Pitch and roll must each stay strictly within plus or minus pi/6 radians (30 degrees) of
     * level for the device to count as parallel to the desk.
     */
    private static final double PARALLEL_ANGLE_THRESHOLD = Math.PI / 6f;

    /**
     * MSG_DECODE and MSG_QUIT are handled by PreviewHandler on the decode thread;
     * MSG_DECODE_SUCCEEDED and MSG_RESTART_PREVIEW are handled by CameraHandler on the main
     * thread.
     */
    private static final int MSG_QUIT = 0;
    private static final int MSG_DECODE = MSG_QUIT + 1;
    private static final int MSG_DECODE_SUCCEEDED = MSG_QUIT + 2;
    private static final int MSG_RESTART_PREVIEW = MSG_QUIT + 3;

    /**
     * Recomputed on every onResume; openCamera is reached only while this is true, and onPause
     * uses it to decide whether to tear down.
     */
    private boolean cameraPermitted;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; together with cameraPermitted it
     * decides whether onResume or surfaceCreated opens the camera.
     */
    private boolean surfaceReady;
    private SurfaceView surfaceView;
    private CameraManager cameraManager;
    private CameraHandler cameraHandler;
    private View shutterView;
    private TextView hintView;
    private PopDialog2 settingsPermissionDialog;
    private PopDialog2 monitorPermissionDialog;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];

    /**
     * Starts false while bright starts true, so the shutter begins disabled and shows the
     * flat-desk hint until orientation readings report level.
     */
    private boolean parallelToDesk = false;
    private boolean bright = true;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs from the constructor, so the view's context must resolve to a FragmentActivity,
        // because setupView dereferences getActivity() at once.
        setupView();
    }

    private void showCameraErrorDialog() {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.StringRes2.zxing_hint));
        builder.setMessage(activity.getString(R.StringRes2.zxing_msg_camera_framework_bug));
        builder.setPositiveButton(R.StringRes2.zxing_confirm, new FinishListener(activity));
        builder.setOnCancelListener(new FinishListener(activity));
        builder.show();
    }

    private void setupView() {
        //设置生命周期回调监听者
        getActivity().getLifecycle().addObserver(this);

        //设置权限回调监听者
        getPermissionFragment().setPermissionResultListener(this);

        //获取系统传感器管理
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Either sensor may be absent; onResume registers only the non-null ones.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        //添加SurfaceView用于显示相机预览
        surfaceView = new SurfaceView(getContext());
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(surfaceView);
    }

    private void requestCameraPermission() {
        // The request code 10024 is the value onRequestPermissionsResult compares against to
        // recognise this request's result.
        getPermissionFragment().requestPermissions(new String[]{Manifest.permission.CAMERA}, 10024);
    }

    private void showSettingsPermissionDialog() {
        // Built lazily and then reused on later calls.
        if (settingsPermissionDialog == null && getContext() != null) {
            settingsPermissionDialog = new PopDialog2.PopDialogBuilder(getContext())
                    .setTitle(R.StringRes2.request_permission)
                    .setMessage(String.format(getContext().getString(R.StringRes2.guide_setting_permission), getContext().getString(R.StringRes2.camera)))
                    .setPositiveButton(R.StringRes2.go_setting, (dialog, which) -> {
                        dialog.dismiss();
                        //去设置页面允许相机权限
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI aims the app-details settings screen at this app;
                            // any exception from starting it is swallowed, so the dialog simply
                            // closes.
                            Uri uri = Uri.fromParts("package",
                                    getContext().getPackageName(), null);
                            intent.setData(uri);
                            getContext().startActivity(intent);
                        } catch (Exception e) {

                        }
                    })
                    .setNegativeButton(R.StringRes2.cancel, (dialog, which) -> {
                        // Without the camera this screen cannot work, so cancelling finishes the
                        // host activity.
                        dialog.dismiss();
                        //直接退出
                        getActivity().finish();
                    })
                    .create();
        }
        settingsPermissionDialog.show();
    }

    private void showMonitorPermissionDialog() {
        if (monitorPermissionDialog == null && getContext() != null) {
            monitorPermissionDialog = new PopDialog2.PopDialogBuilder(getContext())
                    .setTitle(R.StringRes2.request_permission)
                    .setMessage(R.StringRes2.monitor_permission_hint)
                    .setPositiveButton(R.StringRes2.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        // Confirming asks again, and the answer comes back through
                        // onRequestPermissionsResult.
                        requestCameraPermission();
                    })
                    .setNegativeButton(R.StringRes2.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        //直接退出
                        getActivity().finish();
                    })
                    .create();
        }
        monitorPermissionDialog.show();
    }

    private FragmentActivity getActivity() {
        return toFragmentActivity(getContext());
    }

    private PermissionFragment getPermissionFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        return PermissionFragmentFactory.getInstance().getPermissionFragment(fm);
    }

    /**
     * getOrientation fills orientation with azimuth, pitch and roll in radians; only pitch [1] and
     * roll [2] matter. Example: pitch 0.2 and roll -0.4 are both within 0.5236, so the device
     * counts as parallel; a pitch of 0.6 makes it not parallel.
     */
    private void updateOrientation() {
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);

        boolean parallel = orientation[1] < PARALLEL_ANGLE_THRESHOLD && orientation[1] > -PARALLEL_ANGLE_THRESHOLD
                && orientation[2] < PARALLEL_ANGLE_THRESHOLD && orientation[2] > -PARALLEL_ANGLE_THRESHOLD;
        setParallelToDesk(parallel);
    }

    private void setBright(boolean bright) {
        // Only a real change refreshes the UI, so the frequent sensor and frame results do not
        // redo work.
        if (this.bright != bright) {
            this.bright = bright;
            updateShutterState();
        }
    }

    private void setParallelToDesk(boolean parallelToDesk){
        if (this.parallelToDesk != parallelToDesk){
            this.parallelToDesk = parallelToDesk;
            updateShutterState();
        }
    }

    public void bindShutter(@NonNull View shutter, @NonNull TextView hintView, @NonNull PictureCallback callback) {
        shutterView = shutter;
        this.hintView = hintView;
        // Taps are ignored until onResume has created a cameraManager.
        shutterView.setOnClickListener(v -> {
            if (cameraManager != null) {
                takePicture(callback);
            }
        });
        // Applies the current orientation and brightness state to the newly bound views at once.
        updateShutterState();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        //检测相机权限
        cameraPermitted = false;
        if ((monitorPermissionDialog == null || !monitorPermissionDialog.isShowing()) &&
                (settingsPermissionDialog == null || !settingsPermissionDialog.isShowing())) {
            boolean hasPermission = PermissionUtil.hasPermission(getContext(), Manifest.permission.CAMERA);
            if (!hasPermission) {
                requestCameraPermission();
            } else {
                cameraPermitted = true;
            }
        }

        if (cameraPermitted) {
            // A new manager, using the application context, is created on each resume that has
            // permission.
            cameraManager = new CameraManager(getActivity().getApplicationContext());
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera opens here; otherwise the callback is
        // registered and surfaceCreated opens it.
        if (surfaceReady) {
            if (cameraPermitted) {
                openCamera(surfaceHolder);
            }
        } else {
            surfaceHolder.addCallback(this);
        }

        // Registered on each resume and unregistered in onPause, so sensor events arrive only
        // while the activity is resumed.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
        }
        if (magnetometer != null) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (cameraPermitted) {
            // Stops the decode loop before closing the driver, so no frame request reaches a
            // closed camera.
            if (null != cameraHandler) {
                cameraHandler.quitSynchronously();
                cameraHandler = null;
            }
            cameraManager.closeDriver();
            if (!surfaceReady) {
                surfaceView.getHolder().removeCallback(this);
            }
        }
        cameraPermitted = false;
        // cameraManager is never cleared, so this also stops the preview of a manager left over
        // from an earlier resume.
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only this view's request code with matching, non-empty arrays, and looks only at
        // the first result. A grant is not acted on here; cameraPermitted is set by the following
        // onResume check.
        if (requestCode == 10024 && permissions.length == grantResults.length && permissions.length > 0) {
            //校验结果 没通过弹出提示
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // If a rationale should be shown, the user is asked again; otherwise (for example
                // after "don't ask again") the user is sent to the app's settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                    showMonitorPermissionDialog();
                } else {
                    showSettingsPermissionDialog();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera twice.
        if (!surfaceReady) {
            surfaceReady = true;
            if (cameraPermitted) {
                openCamera(holder);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values array is cloned because the framework can reuse SensorEvent objects; an
            // event from either sensor recomputes the orientation.
            gravity = event.values.clone();

            updateOrientation();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();

            updateOrientation();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Called by the host after it has handled a picture: it restarts the preview, then queues
     * MSG_RESTART_PREVIEW so CameraHandler requests a frame and the brightness loop resumes.
     */
    public void restartPreviewAfterPicture() {
        if (cameraManager != null) {
            cameraManager.startPreviewAfterTakePicture();
            if (cameraHandler != null) {
                cameraHandler.sendEmptyMessageDelayed(MSG_RESTART_PREVIEW, 0);
            }
        }
    }

    private void updateShutterState() {
        if (shutterView != null && hintView != null) {
            //根据方向、光线信息，动态改变快门界面UI
            if (!parallelToDesk) {
                hintView.setText(R.StringRes2.take_photo_parallel_to_desk);
            } else if (!bright) {
                hintView.setText(R.StringRes2.take_photo_bright);
            } else {
                hintView.setText(null);
            }
            boolean enable = parallelToDesk && bright;
            shutterView.setSelected(enable);
            shutterView.setClickable(enable);
            shutterView.setEnabled(enable);
            hintView.setVisibility(enable ? GONE : VISIBLE);
        }
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // The early return makes calls from both onResume and surfaceCreated open the driver only
        // once.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            // onPause sets the handler to null, so each reopen after a pause starts a fresh
            // handler and decode thread.
            if (cameraHandler == null) {
                cameraHandler = new CameraHandler(this, cameraManager);
            }
        } catch (IOException | RuntimeException ioe) {
            showCameraErrorDialog();
        }
    }

    private void takePicture(PictureCallback callback) {
        cameraManager.takePicture(null, null, (data, camera) -> {
            // The captured JPEG bytes are decoded and rotated 90 degrees with filtering, which
            // swaps the dimensions: a 1920x1080 capture becomes 1080x1920. A null callback is
            // tolerated.
            Bitmap srcBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            srcBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            Bitmap rotateBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
            if (callback != null) {
                callback.onPictureTaken(rotateBitmap);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the camera and focus keys keeps them from reaching other handlers.
        if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_FOCUS) {
            // Handle these events so they don't launch the Camera app
            return true;
        }
        return false;
    }

    /**
     * Unwraps the ContextWrapper chain recursively and returns null if no FragmentActivity is
     * found.
     */
    private FragmentActivity toFragmentActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else if (context instanceof ContextWrapper) {
            return toFragmentActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public interface PictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    /**
     * Runs its own Looper; the latch makes getHandler wait until run has created the
     * PreviewHandler.
     */
    private static class DecodeThread extends Thread {

        private CameraHandler cameraHandler;
        private final CountDownLatch handlerReady;
        private PreviewHandler handler;

        private DecodeThread(CameraHandler handler) {
            this.cameraHandler = handler;
            handlerReady = new CountDownLatch(1);
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new PreviewHandler(cameraHandler);
            handlerReady.countDown();
            Looper.loop();
        }

        private Handler getHandler() {
            try {
                handlerReady.await();
            } catch (InterruptedException ie) {
            }
            return handler;
        }
    }

    /**
     * Runs on the decode thread; once MSG_QUIT clears active, any frames still queued are ignored.
     */
    private static class PreviewHandler extends Handler {

        private CameraHandler cameraHandler;
        private boolean active = true;

        @Override
        public void handleMessage(Message message) {
            if (message == null || !active) {
                return;
            }
            switch (message.what) {
                case MSG_DECODE:
                    processPreviewFrame((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case MSG_QUIT:
                    active = false;
                    // Quitting the looper lets run() return, which lets the join in
                    // quitSynchronously finish.
                    Looper.myLooper().quit();
                    break;
            }
        }

        private PreviewHandler(CameraHandler cameraHandler) {
            this.cameraHandler = cameraHandler;
        }

        private void processPreviewFrame(byte[] data, int width, int height) {

            // Example: a 640x480 frame has 307200 pixels and an expected length of 460800. It
            // samples every 100th byte, 3072 bytes in all, and dividing by 3072 gives the average
            // luma from 0 to 255. If the length does not match, ySum stays 0 and the frame reports
            // as dark.
            long pixelCount = width * height;

            long ySum = 0L;

            //采样检测
            // Only frames whose size matches a Y plane plus half-size chroma are sampled, every 100th luma byte
            if (Math.abs(data.length - pixelCount * 1.5F) < 0.00001F) {
                for (int i = 0; i < pixelCount; i += 100) {
                    ySum += data[i] & 0xff;
                }
            }
            int ySample = (int) (ySum / (pixelCount / 100));

            if (cameraHandler != null) {
                // Posts the average, as a boxed Integer, to CameraHandler on the main thread,
                // where views may be touched.
                Message message = Message.obtain(cameraHandler, MSG_DECODE_SUCCEEDED);
                message.obj = ySample;
                message.sendToTarget();
            }
        }
    }

    /**
     * Created on the main thread by openCamera. The constructor starts the decode thread and
     * requests the first preview frame for it; after that, each result requests the next frame, so
     * frames keep cycling while the handler lives.
     */
    private static class CameraHandler extends Handler {
        private CameraManager cameraManager;
        private DecodeThread decodeThread;
        private CameraView cameraView;
        private CameraHandler(CameraView cameraView, CameraManager cameraManager) {
            this.cameraView = cameraView;
            this.cameraManager = cameraManager;
            decodeThread = new DecodeThread(this);
            decodeThread.start();
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_RESTART_PREVIEW) {
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            } else if (message.what == MSG_DECODE_SUCCEEDED) {
                int ySample = (int) message.obj;
                // An average sampled luma above 50 counts as bright.
                cameraView.setBright(ySample > 50);
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            }
        }

        /**
         * Stops the preview, asks the decode looper to quit and waits at most 500 ms for it, then
         * drops any pending brightness results so setBright does not run after teardown.
         */
        public void quitSynchronously() {
            cameraManager.stopPreview();
            Message quit = Message.obtain(decodeThread.getHandler(), MSG_QUIT);
            quit.sendToTarget();
            try {
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
            removeMessages(MSG_DECODE_SUCCEEDED);
        }

    }

}
