/*
 * Drives one camera2 device through a single background handler thread. start opens the chosen
 * camera once the preview surface exists, and the open callback stores the device and builds one
 * capture session that feeds both the TextureView and a JPEG ImageReader. takePicture sends one
 * still request into that session, and captured bytes and all failures go to the CameraCallback
 * rather than being thrown. The camera, session and reader fields are written on both the caller's
 * thread and the handler thread, and openGeneration lets stop discard an open that finishes after
 * it.
 */
package com.telbetia.sr.mobile.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A camera2 preview on a TextureView that can take JPEG pictures. Built with
 * CameraControllerBuilder; start() opens the camera (once the view's surface exists), stop()
 * closes it, release() also ends the camera thread.
 */
public class CameraController {

    private final Context context;
    private final CameraCallback callback;
    private final TextureView textureView;
    private final Point previewSizeWanted;
    private final Point pictureSizeWanted;
    private final int displayRotation;
    private String cameraId;

    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private CameraDevice camera;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    private Size previewSize;
    /**
     * Counts stops; each open remembers the value it started under, and a device that opens after
     * a later stop sees a different value and is closed at once. It is volatile so the handler
     * thread sees increments made on the caller's thread.
     */
    private volatile int openGeneration;

    private CameraController(CameraControllerBuilder builder) {
        this.context = builder.context;
        this.callback = builder.callback;
        this.textureView = builder.textureView;
        this.previewSizeWanted = builder.previewSize;
        this.pictureSizeWanted = builder.pictureSize;
        this.displayRotation = builder.displayRotation;
        this.cameraId = builder.cameraId;
    }

    public void start() {
        // Only an already opened device blocks a repeated start; camera stays null until onOpened
        // runs on the handler thread.
        if (camera != null) {
            return;
        }
        // The thread survives stop, so a stop and start pair reuses it; only release ends it and
        // clears the handler.
        if (cameraThread == null) {
            cameraThread = new HandlerThread("CameraController");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            // When the surface does not exist yet, the camera opens from this callback once the
            // view creates it.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    // Returning true lets the view release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                }
            });
        }
    }

    public void stop() {
        // Bumped before anything closes, so an onOpened still pending for the old open closes its
        // device instead of storing it. Example: start then stop before the device opens leaves
        // generation 0 against openGeneration 1.
        openGeneration++;
        // The session closes before its device, and the reader is closed after both.
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public void release() {
        stop();
        if (cameraThread != null) {
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
    }

    /**
     * Switches between the back ("0") and the front ("1") camera.
     */
    public void switchCamera() {
        // Any id other than "1" becomes "1", and "1" becomes "0"; stop then start reopens with the
        // new id on the same thread.
        cameraId = "1".equals(cameraId) ? "0" : "1";
        stop();
        start();
    }

    public void takePicture() {
        // Without an open device and a configured session there is nothing to capture into, so the
        // call is dropped without a report.
        if (camera == null || session == null) {
            return;
        }
        try {
            CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // The still image goes only to the reader, so the result arrives later through
            // onImageAvailable and not from this method.
            request.addTarget(imageReader.getSurface());
            // Works without reconfiguring because the reader's surface is already one of the
            // session outputs created in startPreview.
            session.capture(request.build(), null, cameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            callback.onCameraError(e);
        }
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Preview and picture sizes are chosen separately, each from the sizes this camera
            // supports for that output.
            previewSize = closest(map.getOutputSizes(SurfaceTexture.class), previewSizeWanted);
            Size pictureSize = closest(map.getOutputSizes(ImageFormat.JPEG), pictureSizeWanted);
            // At most two JPEG images can be held at once before the reader has no free buffer.
            imageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(this::onImageAvailable, cameraHandler);
            Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // Surface.ROTATION_0 to ROTATION_270 are 0 to 3, so this gives 0, 90, 180 or 270
            // degrees.
            int degrees = displayRotation * 90;
            // Front cameras add the display rotation and back cameras subtract it. Example with
            // sensor 90 and display rotation 1: back gives (90 - 90 + 360) % 360 = 0, front gives
            // (90 + 90) % 360 = 180.
            int orientation = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT
                    ? (sensor + degrees) % 360
                    : (sensor - degrees + 360) % 360;
            // Captured now so the callback can tell whether stop ran between this request and the
            // device opening.
            final int generation = openGeneration;
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice device) {
                    if (generation != openGeneration) {
                        device.close();
                        return;
                    }
                    camera = device;
                    // The callback hears of the device before the preview session exists.
                    callback.onCameraOpened(device, cameraId, previewSize, orientation);
                    startPreview();
                }

                @Override
                public void onClosed(@NonNull CameraDevice device) {
                    // Called for every close of this open, including a device closed at once as
                    // stale.
                    callback.onCameraClosed();
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice device) {
                    // Clearing camera lets a later start open again; no error is reported for a
                    // disconnect.
                    device.close();
                    camera = null;
                }

                @Override
                public void onError(@NonNull CameraDevice device, int error) {
                    device.close();
                    camera = null;
                    callback.onCameraError(new IllegalStateException("camera error " + error));
                }
            }, cameraHandler);
        } catch (CameraAccessException | RuntimeException e) {
            // Failures before or during the open request, such as an unknown id or a missing
            // stream map, reach the callback too.
            callback.onCameraError(e);
        }
    }

    private void startPreview() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Sets the texture buffer to the chosen preview size so the camera delivers frames at
            // that size into the view.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            // Both surfaces join one session, so preview and still captures share it.
            camera.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession captureSession) {
                            // A stop before configuration finished has cleared camera, so the late
                            // session is neither stored nor started.
                            if (camera == null) {
                                return;
                            }
                            session = captureSession;
                            try {
                                // The preview repeats until stop closes the session.
                                session.setRepeatingRequest(request.build(), null, cameraHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                callback.onCameraError(e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession captureSession) {
                            callback.onCameraError(new IllegalStateException("preview session not configured"));
                        }
                    }, cameraHandler);
        } catch (CameraAccessException | RuntimeException e) {
            callback.onCameraError(e);
        }
    }

    private void onImageAvailable(ImageReader reader) {
        // try-with-resources closes the image, which frees one of the reader's two slots;
        // acquireLatestImage also drops any older queued image.
        try (Image image = reader.acquireLatestImage()) {
            if (image == null) {
                return;
            }
            // A JPEG image has a single plane holding the whole compressed file, so its remaining
            // bytes are the picture.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            // The view's on-screen size and the preview size travel with the bytes so the callback
            // can relate the picture to what was shown.
            callback.onPictureCaptured(bytes, new Size(textureView.getWidth(), textureView.getHeight()), previewSize);
        }
    }

    /**
     * The supported size nearest to the wanted one (in either orientation) by area.
     */
    private static Size closest(Size[] sizes, Point wanted) {
        // Only areas are compared, and long arithmetic keeps large sizes from overflowing int.
        // Example: for a wanted size of 1920x1080 (2,073,600), 1280x720 is 921,600 away and
        // 1920x1080 is 0 away, so 1920x1080 wins. Because the test is strict, the earlier size
        // stays on equal distance.
        long target = (long) wanted.x * wanted.y;
        Size best = sizes[0];
        for (Size size : sizes) {
            if (Math.abs((long) size.getWidth() * size.getHeight() - target)
                    < Math.abs((long) best.getWidth() * best.getHeight() - target)) {
                best = size;
            }
        }
        return best;
    }

    public static class CameraControllerBuilder {
        private Context context;
        private CameraCallback callback;
        private TextureView textureView;
        private Point previewSize;
        private Point pictureSize;
        private int displayRotation;
        /**
         * Camera "0" is used when setCameraId is not called.
         */
        private String cameraId = "0";

        public CameraControllerBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public CameraControllerBuilder setCallback(CameraCallback callback) {
            this.callback = callback;
            return this;
        }

        public CameraControllerBuilder setTextureView(TextureView textureView) {
            this.textureView = textureView;
            return this;
        }

        public CameraControllerBuilder setPreviewSize(Point previewSize) {
            this.previewSize = previewSize;
            return this;
        }

        public CameraControllerBuilder setPictureSize(Point pictureSize) {
            this.pictureSize = pictureSize;
            return this;
        }

        /**
         * One of Surface.ROTATION_0/90/180/270 of the current display.
         */
        public CameraControllerBuilder setDisplayRotation(int displayRotation) {
            this.displayRotation = displayRotation;
            return this;
        }

        public CameraControllerBuilder setCameraId(String cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        /**
         * Fields are copied without checks; a missing size surfaces later as an error that
         * openCamera passes to the callback.
         */
        public CameraController build() {
            return new CameraController(this);
        }
    }
}
