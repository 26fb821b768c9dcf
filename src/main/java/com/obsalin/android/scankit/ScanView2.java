/*
 * Barcode scanner view built on the scan library's RemoteView, which owns the camera and decoding;
 * each lifecycle event of the host activity is forwarded to it. onCreate sets the scan box and
 * formats, then adds the RemoteView as the bottom child, so decode formats must be set before
 * onCreate runs. Resume and pause check the camera permission and resume or pause continuous
 * scanning. A result pauses scanning, beeps and goes to the listener until resumeScanning or the
 * back key restarts it. Permission results drive the optional notice, rationale and denied
 * dialogs.
 */
package com.obsalin.android.scankit;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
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

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.obsalin.android.common.permission.PermissionFragment;
import com.obsalin.android.common.utils.AndroidUtils;

import app.permission.PermissionFragmentManager;
import app.permission.PermissionResultCallback;

public class ScanView2 extends FrameLayout implements DefaultLifecycleObserver, PermissionResultCallback {

    private static final int REQUEST_CAMERA_PERMISSION = 999;

    private ScanFrameView viewfinder;
    private View lightButton;

    private ScanResult2 lastResult;

    /**
     * Read from the same ScanView styleable. When true, the bounding box is the whole screen
     * instead of the centred frame.
     */
    private final boolean scanOutOfFrame;

    private RemoteView remoteView;
    private final BeepManager beepManager;

    private ScanResultListener barcodeFoundListener;

    private boolean scanDisabled;
    private boolean resumed;

    private Dialog rationaleDialog;
    private Dialog deniedDialog;

    private boolean dialogsSet;
    private boolean cameraPermissionGranted = false;

    /**
     * Optional dialog, shown alongside the system permission prompt and dismissed on a grant.
     */
    private Dialog permissionNoticeDialog;

    private int[] decodeFormats;

    public ScanView2(Context context) {
        this(context, null);
    }

    public ScanView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.ScanView, defStyleAttr, 0);
        boolean scanOutOfFrame = typedArray.getBoolean(R.styleable.ScanView_scanOutOfFrame, false);
        this.scanOutOfFrame = scanOutOfFrame;
        typedArray.recycle();
        getActivity().getLifecycle().addObserver(this);
        getPermissionFragment().addListener(this);
        beepManager = new BeepManager(getActivity());
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        FragmentActivity activity = getActivity();
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // If several children are ScanFrameView, the last one is used. It stays hidden until
            // startScanning or resumeScanning shows it.
            if (child instanceof ScanFrameView) {
                viewfinder = (ScanFrameView) getChildAt(i);
                viewfinder.setVisibility(GONE);
            }
        }

        // The box is computed from the screen size, not from this view's size.
        int screenWidth = AndroidUtils.getScreenWidth(getContext());
        int screenHeight = AndroidUtils.getScreenHeight(getContext());
        Rect rect;
        if (scanOutOfFrame) {
            rect = new Rect(0, 0, screenWidth, screenHeight);
        } else {
            // Center the frame on the screen.
            int centerX = screenWidth / 2;
            // Example: a 1080x1920 screen with a 600x600 frame centres at (540, 960) and gives the
            // box (240, 660, 840, 1260). A frame 601 wide still gives a box 600 wide, because of
            // integer halving.
            int centerY = screenHeight / 2;
            rect = new Rect(centerX - viewfinder.getFrameWidth() / 2, centerY - viewfinder.getFrameHeight() / 2,
                    centerX + viewfinder.getFrameWidth() / 2, centerY + viewfinder.getFrameHeight() / 2);
        }

        RemoteView.Builder builder = new RemoteView.Builder().setContext(getActivity()).setBoundingBox(rect);
        // Each id is converted by FormatMapper.toScanType. The builder takes the first format
        // apart from the rest, so three formats become the first plus an array of the other two.
        int[] decodeFormats = this.decodeFormats;
        if (decodeFormats == null || decodeFormats.length == 0) {
            // All supported scan types.
            builder.setFormat(8191);
        } else if (decodeFormats.length == 1) {
            builder.setFormat(FormatMapper.toScanType(decodeFormats[0]));
        } else {
            int firstFormat = FormatMapper.toScanType(decodeFormats[0]);
            int[] otherFormats = new int[decodeFormats.length - 1];
            for (int i = 1; i < decodeFormats.length; ++i) {
                otherFormats[i - 1] = FormatMapper.toScanType(decodeFormats[i]);
            }
            builder.setFormat(firstFormat, otherFormats);
        }
        remoteView = builder.build();

        // Forwards the library's light-visibility flag to the button set by
        // setAutoShowLightButton. INVISIBLE keeps the button's layout space.
        remoteView.setOnLightVisibleCallback(visible -> {
            setLightButtonVisible(visible);
        });

        remoteView.setOnResultCallback(result -> {
            handleScanResults(result);
        });
        // The RemoteView gets its own onCreate with no saved state. It is inserted at index 0, so
        // the viewfinder and other children draw over it.
        remoteView.onCreate(null);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(remoteView, 0, layoutParams);
    }
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        remoteView.onStart();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // The RemoteView is resumed even when scanning is disabled; scanDisabled controls only
        // continuous scanning.
        remoteView.onResume();
        resumed = true;
        if (scanDisabled == false) {
            startScanning();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        remoteView.onPause();
        resumed = false;
        if (scanDisabled == false) {
            stopScanning();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        remoteView.onStop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        remoteView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus and camera keys are always consumed. Back is consumed only while a result is
        // shown, and then it resumes scanning.
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (lastResult != null) {
                    resumeScanning();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     */
    private void handleScanResults(HmsScan[] results) {
        // Empty batches, and a first result with empty text, are ignored. Only the first result is
        // used. Scanning then stays paused until resumeScanning or startScanning resumes it.
        if (results != null && results.length > 0 && results[0] != null && !TextUtils.isEmpty(results[0].getOriginalValue())) {
            // Stop decode now.
            remoteView.pauseContinuouslyScan();

            ScanResult2 result = new ScanResult2(results[0]);
            lastResult = result;
            beepManager.playBeepAndVibrate();
            if (viewfinder != null) {
                viewfinder.setVisibility(View.GONE);
            }

            if (barcodeFoundListener != null) {
                barcodeFoundListener.onScanResult(result);
            }
        }
    }

    private void setLightButtonVisible(boolean visible) {
        if (lightButton != null) {
            lightButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void stopScanning() {
        // Cleared so the permission is read again on the next start. The released beep player is
        // rebuilt by updatePlaybackSettings in startScanning.
        cameraPermissionGranted = false;
        remoteView.pauseContinuouslyScan();
        beepManager.close();
    }

    private FragmentActivity getActivity() {
        return FormatMapper.findFragmentActivity(getContext());
    }

    private PermissionFragment getPermissionFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return PermissionFragmentManager.getInstance().getPermissionFragment(fragmentManager);
    }

    private void startScanning() {
        cameraPermissionGranted = FormatMapper.hasCameraPermission(getContext());
        boolean dialogsShowing = false;
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            dialogsShowing = true;
        }
        if (deniedDialog != null && deniedDialog.isShowing()) {
            dialogsShowing = true;
        }
        // Asks automatically only when dialogs were supplied and neither is showing.
        if (dialogsSet && !dialogsShowing && !cameraPermissionGranted) {
            requestCameraPermission();
        }

        if (cameraPermissionGranted) {
            resetViewfinder();
            beepManager.updatePlaybackSettings();
            remoteView.resumeContinuouslyScan();
        }
    }

    private void resetViewfinder() {
        if (viewfinder != null) {
            viewfinder.setVisibility(View.VISIBLE);
        }
        lastResult = null;
    }

    public boolean isLightOn() {
        // setTorch compares against this state, because switchLight only toggles.
        return remoteView.getLightStatus();
    }

    public void setAutoShowLightButton(View view) {
        this.lightButton = view;
    }

    public void dismissPermissionNotice() {
        if (permissionNoticeDialog != null) {
            if (permissionNoticeDialog.isShowing()) {
                permissionNoticeDialog.dismiss();
            }
            permissionNoticeDialog = null;
        }
    }

    public void requestCameraPermission() {
        // The notice is shown just before the system prompt. It closes on a grant or through
        // dismissPermissionNotice.
        if (permissionNoticeDialog != null) {
            permissionNoticeDialog.show();
        }
        getPermissionFragment().requestPermissions(new String[] {Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION &&
                permissions.length == grantResults.length &&
                permissions.length > 0) {
            // On a denial the notice dialog is left as it is; dismissPermissionNotice can close
            // it.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionNoticeDialog != null && permissionNoticeDialog.isShowing()) {
                    permissionNoticeDialog.dismiss();
                }
            } else {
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

    public void resumeScanning() {
        // Public restart after a result: resumes the library's scanning, shows the viewfinder
        // again and clears lastResult.
        remoteView.resumeContinuouslyScan();
        resetViewfinder();
    }

    public void setBeepSound(@RawRes int beepResourceId, float volume) {
        // setBeepResource reads the volume when it builds the player, so the volume is set first.
        beepManager.setBeepVolume(volume);
        beepManager.setBeepResource(beepResourceId);
    }

    public void setDecodeFormats(int... decodeFormats) {
        // Read only in onCreate, so later changes do not reach the RemoteView.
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

    public void setPermissionNoticeDialog(Dialog permissionNoticeDialog) {
        this.permissionNoticeDialog = permissionNoticeDialog;
    }

    public void setScanDisabled(boolean scanDisabled) {
        // Repeating the same value does nothing. While paused only the flag changes, and the next
        // resume acts on it.
        if (this.scanDisabled != scanDisabled) {
            this.scanDisabled = scanDisabled;
            if (resumed) {
                if (scanDisabled) {
                    stopScanning();
                } else {
                    startScanning();
                }
            }
        }
    }

    public void setTorch(boolean value) {
        // Calling switchLight only on a mismatch means repeated calls with the same value leave
        // the torch unchanged.
        if (value != isLightOn()) {
            remoteView.switchLight();
        }
    }

    public void setVibrateDuration(long milliseconds) {
        beepManager.setVibrateDuration(milliseconds);
    }

}
