// Stand-in for the video-call SDK's media device (com.zenrimex.cloud.JCMediaDevice); vendor SDK
// (drives camera and audio through a native engine), not served by any registry. Keeps the
// settings; no media is captured. The peer's video of a talking call is reported received (its
// canvas shows no frames).
package com.zenrimex.cloud;

import android.content.Context;

public class JCMediaDevice {
    public static class RenderMirrorType {
        public static final int MIRROR_NONE = 0;
        public static final int MIRROR_HORIZONTAL = 1;
        public static final int MIRROR_VERTICAL = 2;
    }

    /** cameraType: 0 none, 1 front, 2 back. */
    public static class JCMediaDeviceCamera {
        public final int cameraType;

        JCMediaDeviceCamera(int cameraType) {
            this.cameraType = cameraType;
        }
    }

    private static JCMediaDevice sMediaDevice;

    final Context context;
    private final JCMediaDeviceCallback callback;
    private boolean cameraOpen;
    private int cameraType = 1;
    private int width;
    private int height;
    private int frameRate;
    private int videoAngle;
    private boolean audioStarted;

    private JCMediaDevice(Context context, JCMediaDeviceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        if (sMediaDevice == null) {
            sMediaDevice = new JCMediaDevice(client == null ? null : client.context, callback);
        }
        return sMediaDevice;
    }

    public static void destroy() {
        sMediaDevice = null;
    }

    public boolean startCamera() {
        if (!cameraOpen) {
            cameraOpen = true;
            if (callback != null) {
                callback.onCameraUpdate();
            }
        }
        return true;
    }

    /** Switches between front and back camera; only an open camera can switch. */
    public boolean switchCamera() {
        if (!cameraOpen) {
            return false;
        }
        cameraType = cameraType == 1 ? 2 : 1;
        if (callback != null) {
            callback.onCameraUpdate();
        }
        return true;
    }

    public JCMediaDeviceCamera getCamera() {
        return new JCMediaDeviceCamera(cameraOpen ? cameraType : 0);
    }

    public void setCameraProperty(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public void setVideoAngle(int angle) {
        videoAngle = angle;
    }

    /** The peer's video of a talking call reaches its canvas (a blank picture: no media flows). */
    void renderReceived(JCMediaDeviceVideoCanvas canvas) {
        if (callback != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onRenderReceived(canvas));
        }
    }

    public boolean startAudio() {
        audioStarted = true;
        return true;
    }
}
