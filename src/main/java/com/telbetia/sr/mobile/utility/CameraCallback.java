package com.telbetia.sr.mobile.utility;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

/**
 * Events of a CameraController; all of them arrive on the controller's camera thread.
 */
public interface CameraCallback {

    /**
     * A picture taken by takePicture(), as JPEG bytes, with the size of the preview view and the
     * size of the camera preview.
     */
    void onPictureCaptured(byte[] data, Size previewViewSize, Size previewSize);

    /**
     * Failures while opening, configuring, previewing or capturing.
     */
    void onCameraError(Exception e);

    /**
     * displayOrientation is the angle by which the camera's pictures must be turned to show
     * upright on the current display.
     */
    void onCameraOpened(CameraDevice camera, String cameraId, Size previewSize, int displayOrientation);

    /**
     * After the device has closed, for example through stop().
     */
    void onCameraClosed();
}
