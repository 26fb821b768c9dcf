package com.obsalin.android.scankit.camera.open;

/**
 * Represents the physical camera on an Android device to be opened.
 */
public enum CameraFacing {

    /**
     * The back-facing camera.
     */
    BACK,

    /**
     * The front-facing camera.
     */
    FRONT
}
