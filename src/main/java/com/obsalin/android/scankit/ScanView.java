/*
 * Hosts a camera preview in a SurfaceView and runs barcode scanning in step with the host
 * FragmentActivity's lifecycle. On resume it checks the camera permission and builds a fresh
 * CameraManager. Once both the permission and the surface exist, it opens the driver and creates a
 * ScannerHandler, which starts the preview and decode loop; on pause these are torn down again.
 * Decode results come back through handleDecodeResult. Permission results arrive through the
 * shared permission fragment and show the caller's rationale or denied dialog.
 */
package com.obsalin.android.scankit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obsalin.android.common.permission.PermissionFragment;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.scankit.camera.CameraManager;

import app.permission.PermissionFragmentManager;
import app.permission.PermissionResultCallback;

import java.io.IOException;

@Deprecated
public class ScanView extends FrameLayout implements DefaultLifecycleObserver, PermissionResultCallback,
        SurfaceHolder.Callback {
    private static final String TAG = ScanView.class.getSimpleName();

    private static final int REQUEST_CAMERA_PERMISSION = 999;

    /**
     * When set from the layout attribute, getFrameRectInPreview returns null, so the frame is not
     * limited to the viewfinder.
     */
    private final boolean scanOutOfFrame;
    private final SurfaceView surfaceView;
    private ScanFrameView viewfinder;

    /**
     * Holds the view's own size in pixels, kept by onSizeChanged. It is passed to openDriver, and
     * it is the divisor when the viewfinder frame is mapped into camera coordinates.
     */
    private final Point previewSize;

    /**
     * Non-null from a decode until the scan state is reset. While it is set, the back key restarts
     * scanning instead of leaving.
     */
    private ScanResult2 lastResult;
    /**
     * Tells resumeScanning whether to open the camera now or wait for surfaceCreated.
     */
    private boolean hasSurface = false;

    private final ScanAnimator scanAnimator;
    private final BeepManager beepManager;

    /**
     * Null unless the autoStartTorch attribute is true, so every use checks it.
     */
    private AmbientLightManager ambientLightSensor;
    private CameraManager cameraManager;
    private ScannerHandler scannerHandler;

    /**
     * Null until setDecodeFormats is called; it is only handed out through getDecodeFormats.
     */
    private int[] decodeFormats;

    private ScanResultListener barcodeFoundListener;

    /**
     * scanDisabled and resumed together decide whether lifecycle callbacks open or close the
     * camera. setScanDisabled acts at once only while resumed.
     */
    private boolean scanDisabled;
    private boolean resumed;

    private Dialog rationaleDialog;
    private Dialog deniedDialog;

    /**
     * Set by setPermissionDialogs. Only then does a resume without the permission request it
     * automatically.
     */
    private boolean dialogsSet;
    private boolean cameraPermissionGranted = false;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.ScanView, defStyleAttr, 0);
        // Without the light manager, the torch changes only through setTorch.
        boolean autoStartTorch = typedArray.getBoolean(R.styleable.ScanView_autoStartTorch, false);
        if (autoStartTorch) {
            ambientLightSensor = new AmbientLightManager(getActivity());
        }
        scanOutOfFrame = typedArray.getBoolean(R.styleable.ScanView_scanOutOfFrame, false);
        typedArray.recycle();
        // Registers for permission results before any request can be made from a resume.
        getPermissionFragment().addListener(this);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        previewSize = new Point();
        scanAnimator = new ScanAnimator(getActivity());
        beepManager = new BeepManager(getActivity());
        // From here on the lifecycle drives the view: onCreate finds the viewfinder, and onResume
        // and onPause open and close the camera. Added last, because an activity that is already
        // resumed replays onCreate and onResume at once, and they use the fields set above.
        getActivity().getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        FragmentActivity activity = getActivity();
        Window window = activity.getWindow();
        // Keeps the screen on while the activity shows the scanner.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int childCount = getChildCount();
        // If several children are ScanFrameView, the last one found is kept. It stays hidden until
        // resetScanState shows it on a resume with permission.
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child instanceof ScanFrameView) {
                viewfinder = (ScanFrameView) getChildAt(i);
                viewfinder.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        resumed = true;
        // While scanning is disabled, a resume only records the state; setScanDisabled(false)
        // later starts the camera.
        if (scanDisabled == false) {
            resumeScanning();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumed = false;
        // Skipped when disabled, because setScanDisabled(true) already closed the camera.
        if (scanDisabled == false) {
            closeCamera();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        scanAnimator.release();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for the scaling in getFrameRectInPreview and for the next openDriver call.
        previewSize.x = w;
        previewSize.y = h;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus and camera keys are always consumed. Back is consumed only while a result is
        // shown, in which case it restarts scanning; otherwise false lets the activity handle it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second callback. Without the permission the flag is still set, so a
        // later resume can open the camera directly.
        if (hasSurface == false) {
            hasSurface = true;
            if (cameraPermissionGranted) {
                initCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // On the next resume, the callback is installed again and the camera waits for a new
        // surface.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param scanResult 解码结果
     */
    public void handleDecodeResult(ScanResult2 scanResult) {
        // ScannerHandler calls this on a successful decode. It requests no further frames until
        // restartPreview sends the restart message.
        scanAnimator.stop();
        lastResult = scanResult;
        beepManager.playBeepAndVibrate();
        if (viewfinder != null) {
            viewfinder.setVisibility(GONE);
        }

        if (barcodeFoundListener != null) {
            barcodeFoundListener.onScanResult(scanResult);
        }
    }

    public void requestCameraPermission() {
        getPermissionFragment().requestPermissions(new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION);
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    int[] getDecodeFormats() {
        return decodeFormats;
    }

    /**
     * Maps the viewfinder frame from view pixels into camera preview pixels, multiplying before
     * dividing so integer truncation happens once. With orientation 90 the axes swap. For example,
     * a 1080x1920 view with a 1280x720 preview turns a frame top of 480 into left 480*1280/1920 =
     * 320, and a frame left of 270 into top 270*720/1080 = 180. It returns null when there is no
     * viewfinder or scanOutOfFrame is set, and otherwise needs a camera manager to exist.
     */
    public Rect getFrameRectInPreview() {
        if (viewfinder == null || scanOutOfFrame) {
            return null;
        }
        Point cameraResolution = cameraManager.getPreviewSize();
        int orientation = cameraManager.getOrientation();
        if (orientation == 90) {
            return new Rect(
                    viewfinder.getFrameRect().top * cameraResolution.x / previewSize.y,
                    viewfinder.getFrameRect().left * cameraResolution.y / previewSize.x,
                    viewfinder.getFrameRect().bottom * cameraResolution.x / previewSize.y,
                    viewfinder.getFrameRect().right * cameraResolution.y / previewSize.x);
        } else {
            return new Rect(
                    viewfinder.getFrameRect().left * cameraResolution.x / previewSize.x,
                    viewfinder.getFrameRect().top * cameraResolution.y / previewSize.y,
                    viewfinder.getFrameRect().right * cameraResolution.x / previewSize.x,
                    viewfinder.getFrameRect().bottom * cameraResolution.y / previewSize.y);
        }
    }

    public Handler getScannerHandler() {
        return scannerHandler;
    }

    /**
     * FormatMapper finds the host activity from the context; the lifecycle, permission and dialog
     * calls here all go through it.
     */
    private FragmentActivity getActivity() {
        return FormatMapper.findFragmentActivity(getContext());
    }

    /**
     * Looks up the permission fragment for this activity's fragment manager. The constructor
     * registers on it, and requestCameraPermission sends requests through it.
     */
    private PermissionFragment getPermissionFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return PermissionFragmentManager.getInstance().getPermissionFragment(fragmentManager);
    }

    private void resumeScanning() {
        // Re-read on every resume, so a grant or revoke made while paused is seen.
        cameraPermissionGranted = FormatMapper.hasCameraPermission(getContext());

        boolean dialogsShowing = false;
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            dialogsShowing = true;
        }
        if (deniedDialog != null && deniedDialog.isShowing()) {
            dialogsShowing = true;
        }
        // Requests automatically only when the caller supplied dialogs and neither is showing, so
        // a visible rationale is not stacked under a system prompt.
        if (dialogsSet && dialogsShowing == false && cameraPermissionGranted == false) {
            requestCameraPermission();
        }

        if (cameraPermissionGranted) {
            // A new CameraManager is built on every resume with permission; closeCamera closed the
            // previous driver.
            cameraManager = new CameraManager(getContext());
            scannerHandler = null;
            lastResult = null;

            resetScanState();

            beepManager.updatePlaybackSettings();

            if (ambientLightSensor != null) {
                ambientLightSensor.startLightSensing(cameraManager);
            }

            scanAnimator.start();
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Without the permission, a missing surface still gets the callback, so hasSurface becomes
        // true when it appears.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            if (cameraPermissionGranted) {
                initCamera(surfaceHolder);
            }
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * Opens the camera on the given surface and creates the scanner handler if needed.
     *
     * @param holder The surface view to preview.
     */
    private void initCamera(SurfaceHolder holder) {
        // A second call while the camera is open is ignored. This covers surfaceCreated arriving
        // after resumeScanning has already opened it.
        if (holder == null) {
            AppLog.error(TAG, "SurfaceHolder is NULL.");
            return;
        }
        if (cameraManager.isOpen()) {
            AppLog.warn(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(holder, previewSize, null);
            // ScannerHandler's constructor starts the preview and the first frame request, so the
            // driver must be open before it is created.
            if (scannerHandler == null) {
                scannerHandler = new ScannerHandler(this);
            }
        } catch (IOException ioe) {
            // Both kinds of failure end in a dialog whose button, or cancelling, finishes the
            // activity via FinishActivityListener.
            AppLog.warn(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            AppLog.warn(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    private void showCameraErrorDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.scan_kit_hint));
        builder.setMessage(activity.getString(R.string.scan_kit_msg_camera_framework_bug));
        builder.setPositiveButton(R.string.scan_kit_confirm, new FinishActivityListener(activity));
        builder.setOnCancelListener(new FinishActivityListener(activity));
        builder.show();
    }

    private void closeCamera() {
        // Tears down only when the permission was granted, since only then did resumeScanning
        // build the camera manager. The flag is cleared either way, so the next resume checks
        // again.
        if (cameraPermissionGranted) {
            if (scannerHandler != null) {
                // Stops the decode loop before the driver closes, so no frame is requested from a
                // closed camera.
                scannerHandler.quitSynchronously();
                scannerHandler = null;
            }
            scanAnimator.pause();
            if (ambientLightSensor != null) {
                ambientLightSensor.stopLightSensing();
            }
            beepManager.close();
            cameraManager.closeDriver();
            // With the surface gone, the callback is removed; resumeScanning adds it again.
            if (!hasSurface) {
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                surfaceHolder.removeCallback(this);
            }
        }
        cameraPermissionGranted = false;
    }

    private void resetScanState() {
        if (viewfinder != null) {
            viewfinder.setVisibility(VISIBLE);
        }
        lastResult = null;
    }

    private void restartPreviewAfterDelay(long delayMS) {
        // The restart message is queued only while a handler exists, that is, while the camera is
        // open. The viewfinder and result are reset either way.
        if (scannerHandler != null) {
            scannerHandler.sendEmptyMessageDelayed(R.id.scan_kit_restart_preview, delayMS);
        }
        resetScanState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission's result is used; mismatched or empty arrays are ignored. A
        // grant does nothing here, since the camera opens on the next resume. A denial shows the
        // rationale dialog when the system would still show its prompt again, and otherwise the
        // denied dialog; each dialog is optional.
        if (requestCode == REQUEST_CAMERA_PERMISSION &&
                permissions.length == grantResults.length &&
                permissions.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                    if (rationaleDialog != null) {
                        rationaleDialog.show();
                    }
                } else {
                    if (deniedDialog != null) {
                        deniedDialog.show();
                    }
                }
            }
        }
    }

    public void restartPreview() {
        restartPreviewAfterDelay(0L);
    }

    public void setBeepSound(@RawRes int beepResourceId, float volume) {
        // Volume goes first, because setBeepResource builds the player and reads the volume then.
        beepManager.setBeepVolume(volume);
        beepManager.setBeepResource(beepResourceId);
    }

    public void setDecodeFormats(int... decodeFormats) {
        this.decodeFormats = decodeFormats;
    }

    public void setOnBarcodeFoundListener(ScanResultListener barcodeFoundListener) {
        this.barcodeFoundListener = barcodeFoundListener;
    }

    public void setPermissionDialogs(Dialog rationaleDialog, Dialog deniedDialog) {
        dialogsSet = true;

        this.rationaleDialog = rationaleDialog;
        this.deniedDialog = deniedDialog;
    }

    public void setScanDisabled(boolean scanDisabled) {
        // Repeating the same value does nothing. While paused only the flag changes, and the next
        // resume acts on it.
        if (this.scanDisabled != scanDisabled) {
            this.scanDisabled = scanDisabled;
            if (resumed) {
                if (scanDisabled) {
                    closeCamera();
                } else {
                    resumeScanning();
                }
            }
        }
    }

    public void setTorch(boolean value) {
        // Needs a camera manager, which exists only after a resume with the permission.
        cameraManager.setTorch(value);
    }


    public void setVibrateDuration(long milliseconds) {
        beepManager.setVibrateDuration(milliseconds);
    }

}
