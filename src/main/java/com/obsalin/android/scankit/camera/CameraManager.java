/*
 * Drives the deprecated android.hardware.Camera API behind one monitor. openDriver picks and opens
 * a camera, turns its preview to the display rotation, chooses the preview size by shape and
 * attaches the SurfaceHolder. startPreview, requestPreviewFrame, takePicture and resumePreview
 * then work on that open camera, and closeDriver releases it. Every public method is synchronized
 * and checks camera for null first, so calls made before opening or after closing do nothing. The
 * previewing and torchOn flags mirror what was last asked of the camera, so repeated calls are
 * skipped.
 */
package com.obsalin.android.scankit.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.obsalin.android.common.utils.AppLog;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera: opens it on a surface, runs the preview, hands single preview frames to a
 * handler and switches torch and zoom. Frames arrive as NV21 bytes in the camera's own (unrotated)
 * orientation.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    /**
     * Receives the camera's horizontal view angle, in degrees, once the driver is open.
     */
    public interface AngleCallback {
        /**
         * The angle comes from Camera.Parameters.getHorizontalViewAngle after the camera is fully
         * set up and stored.
         */
        void onAngle(float angle);
    }

    private final Context context;
    /**
     * Null whenever no camera is held; assigned only after openDriver's whole setup succeeded.
     */
    private Camera camera;
    /**
     * Filled from the parameters the camera actually accepted, and read by requestPreviewFrame and
     * getPreviewSize.
     */
    private final Point previewSize = new Point();
    private int orientation;
    private boolean previewing;
    /**
     * Reset on every open and close, so setTorch compares against the newly held camera.
     */
    private boolean torchOn;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera (or the first one if there is no back camera) and shows its preview on
     * the holder. The preview size is the supported size whose shape is nearest to viewSize.
     *
     * @throws IOException when there is no camera or it cannot be opened
     */
    public synchronized void openDriver(SurfaceHolder holder, Point viewSize, AngleCallback angleCallback) throws IOException {
        // A second open while a camera is held is ignored; the holder, viewSize and callback of
        // that call are not used.
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new IOException("No camera");
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to camera 0 when no camera faces back.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        // Read again because the loop leaves info holding the last camera it checked, not
        // necessarily cameraId.
        Camera.getCameraInfo(cameraId, info);
        Camera theCamera;
        try {
            theCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Cannot open camera " + cameraId, e);
        }
        if (theCamera == null) {
            throw new IOException("Cannot open camera " + cameraId);
        }
        try {
            orientation = displayOrientation(info);
            theCamera.setDisplayOrientation(orientation);

            Camera.Parameters parameters = theCamera.getParameters();
            // The camera's width runs along the view's height when the preview is turned by 90 or 270.
            boolean turned = orientation % 180 != 0;
            int wantWidth = turned ? viewSize.y : viewSize.x;
            int wantHeight = turned ? viewSize.x : viewSize.y;
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(), wantWidth, wantHeight);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // A rejected parameter set is only logged; the camera keeps its defaults, and the size
            // read back below reflects that.
            try {
                theCamera.setParameters(parameters);
            } catch (RuntimeException e) {
                AppLog.warn(TAG, "Camera rejected parameters", e);
            }
            // Read back instead of using size, so previewSize matches the frames the camera really
            // delivers.
            Camera.Size actual = theCamera.getParameters().getPreviewSize();
            if (actual != null) {
                previewSize.set(actual.width, actual.height);
            }
            theCamera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            // Releases the half-set-up camera so it is not left locked when the exception leaves.
            theCamera.release();
            throw e;
        }
        camera = theCamera;
        torchOn = false;
        if (angleCallback != null) {
            angleCallback.onAngle(theCamera.getParameters().getHorizontalViewAngle());
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Clearing the callback first keeps frames from being delivered to a released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
            torchOn = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Starts the preview again after a picture, which stops it on the camera's side.
     */
    public synchronized void resumePreview() {
        // Does not check previewing, because takePicture has already set it to false while the
        // camera stopped its preview.
        if (camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what, with arg1/arg2 the frame width and
     * height and obj the NV21 bytes. One request gives one frame.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing && handler != null) {
            // Captured now, so the message carries the size that was current when the frame was
            // asked for.
            final int width = previewSize.x;
            final int height = previewSize.y;
            // The one-shot callback fires for a single frame; each further frame needs another
            // request.
            camera.setOneShotPreviewCallback((data, cam) ->
                    handler.obtainMessage(what, width, height, data).sendToTarget());
        }
    }

    public synchronized void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(shutter, raw, jpeg);
            // The camera ends its preview when it takes a picture, so the flag follows;
            // startPreview would otherwise skip a needed restart.
            previewing = false;
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null || on == torchOn) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A mode the camera does not list leaves the parameters and torchOn unchanged, so a later
        // call tries again.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            torchOn = on;
        }
    }

    /**
     * Zooms to the supported ratio nearest to factor (1.0 = no zoom).
     */
    public synchronized void setZoom(double factor) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        if (ratios == null || ratios.isEmpty()) {
            return;
        }
        // getZoomRatios lists ratios in hundredths, so factor 1.5 looks for 150; setZoom takes the
        // list index, not the ratio.
        int wanted = (int) Math.round(factor * 100);
        int best = 0;
        for (int i = 1; i < ratios.size(); i++) {
            // On a tie the lower index stays; e.g. ratios [100, 150, 200] and factor 1.75 (175)
            // keep index 1.
            if (Math.abs(ratios.get(i) - wanted) < Math.abs(ratios.get(best) - wanted)) {
                best = i;
            }
        }
        if (parameters.getZoom() != best) {
            parameters.setZoom(best);
            camera.setParameters(parameters);
        }
    }

    /**
     * Size of the preview frames in camera pixels.
     */
    public synchronized Point getPreviewSize() {
        // A copy, so callers cannot change the stored size.
        return new Point(previewSize);
    }

    /**
     * Degrees the preview is turned clockwise to show upright on the screen.
     */
    public synchronized int getOrientation() {
        return orientation;
    }

    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so its turn is counted the other way; e.g.
            // info.orientation 270 with rotation 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: e.g. info.orientation 90 gives 90 in portrait (rotation 0) and 0 in
        // landscape (rotation 90).
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The size whose aspect ratio is nearest to width:height; among equal ratios the larger one.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        // No sizes, or a view not yet measured, gives null, and openDriver then keeps the camera's
        // default size.
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        double wanted = (double) width / height;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - wanted);
            // Ratios within 0.001 count as equal, so 1920x1080 beats 1280x720 (both about 1.778)
            // by its larger area.
            if (best == null || diff < bestDiff - 1e-3
                    || (Math.abs(diff - bestDiff) <= 1e-3 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
