// Stand-in for Huawei HMS Scan Kit's RemoteView (not served by any public registry): a view that
// shows the back camera's preview and decodes its frames with ZXing (through the stand-in
// ScanUtil) while continuous scanning is on, reporting each code found to the result callback.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class RemoteView extends FrameLayout implements SurfaceHolder.Callback {

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    public interface OnLightVisibleCallBack {
        void onVisibleChanged(boolean visible);
    }

    private final Rect boundingBox;
    private final int scanTypes;
    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private boolean surfaceReady;
    private boolean resumed;
    private volatile boolean scanning = true;
    private boolean decoding;
    private boolean lightOn;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallback;

    private RemoteView(Context context, Rect boundingBox, int scanTypes) {
        super(context);
        this.boundingBox = boundingBox;
        this.scanTypes = scanTypes;
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        this.lightVisibleCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        surfaceView.getHolder().addCallback(this);
    }

    public void onStart() {
        decodeThread = new HandlerThread("RemoteViewDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    public void onResume() {
        resumed = true;
        openCamera();
    }

    public void onPause() {
        resumed = false;
        closeCamera();
    }

    public void onStop() {
        if (decodeThread != null) {
            decodeThread.quitSafely();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    public void onDestroy() {
        surfaceView.getHolder().removeCallback(this);
    }

    public void pauseContinuouslyScan() {
        scanning = false;
    }

    public void resumeContinuouslyScan() {
        scanning = true;
        requestFrame();
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = lightOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            lightOn = !lightOn;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    private void openCamera() {
        if (camera != null || !resumed || !surfaceReady || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            closeCamera();
            return;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        // This fires once for each camera opened and only tells whether the camera has a torch.
        // The real Scan Kit view reports it as the ambient light changes, so a flashlight button
        // shows in dim light.
        if (lightVisibleCallback != null) {
            lightVisibleCallback.onVisibleChanged(modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH));
        }
        requestFrame();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        decoding = false;
        lightOn = false;
    }

    private void requestFrame() {
        if (camera == null || !scanning || decoding || decodeHandler == null) {
            return;
        }
        decoding = true;
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        final Handler target = decodeHandler;
        camera.setOneShotPreviewCallback((data, cam) -> target.post(() -> decodeFrame(data, width, height)));
    }

    /**
     * The preview runs turned by 90 degrees, so the on-screen box is mapped onto the frame with x
     * and y swapped; without a box the whole frame is read.
     */
    private void decodeFrame(byte[] data, int width, int height) {
        int left = 0;
        int top = 0;
        int cropWidth = width;
        int cropHeight = height;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (boundingBox != null && viewWidth > 0 && viewHeight > 0) {
            left = Math.max(0, boundingBox.top * width / viewHeight);
            top = Math.max(0, boundingBox.left * height / viewWidth);
            cropWidth = Math.min(width - left, boundingBox.height() * width / viewHeight);
            cropHeight = Math.min(height - top, boundingBox.width() * height / viewWidth);
        }
        HmsScan[] result = new HmsScan[0];
        if (cropWidth > 0 && cropHeight > 0) {
            result = ScanUtil.decode(new PlanarYUVLuminanceSource(data, width, height, left, top,
                    cropWidth, cropHeight, false), scanTypes, false);
        }
        final HmsScan[] found = result;
        mainHandler.post(() -> {
            decoding = false;
            if (found.length > 0 && scanning && resultCallback != null) {
                resultCallback.onResult(found);
            }
            requestFrame();
        });
    }

    public static class Builder {
        private Activity activity;
        private Rect boundingBox;
        private int scanTypes;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            this.boundingBox = rect;
            return this;
        }

        public Builder setFormat(int type, int... moreTypes) {
            int types = type;
            if (moreTypes != null) {
                for (int t : moreTypes) {
                    types |= t;
                }
            }
            this.scanTypes = types;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, boundingBox, scanTypes);
        }
    }
}
