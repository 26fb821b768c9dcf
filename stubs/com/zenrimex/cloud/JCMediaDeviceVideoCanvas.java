// Stand-in for the video-call SDK's video canvas (com.zenrimex.cloud.JCMediaDeviceVideoCanvas);
// vendor SDK (renders video through a native engine), not served by any registry. A SurfaceView
// with no frames; a snapshot writes the view's current picture.
package com.zenrimex.cloud;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

public class JCMediaDeviceVideoCanvas {
    private final JCMediaDevice mediaDevice;
    private final String videoSource;
    private final int renderType;
    private SurfaceView videoView;
    private int angle;
    private int mirror;
    private boolean frozen;
    private boolean paused;
    private String effect;

    JCMediaDeviceVideoCanvas(JCMediaDevice mediaDevice, String videoSource, int renderType) {
        this.mediaDevice = mediaDevice;
        this.videoSource = videoSource;
        this.renderType = renderType;
        if (mediaDevice != null && mediaDevice.context != null) {
            videoView = new SurfaceView(mediaDevice.context);
        }
    }

    public SurfaceView getVideoView() {
        return videoView;
    }

    public void rotate(int angle) {
        this.angle = angle;
    }

    /** One of JCMediaDevice.RenderMirrorType. */
    public void setRenderMirror(int mirror) {
        this.mirror = mirror;
    }

    public void resume() {
        paused = false;
    }

    public void renderFreeze(boolean freeze) {
        frozen = freeze;
    }

    public void renderEffect(String effect, String param1, String param2) {
        this.effect = effect;
    }

    /** Writes a JPEG of the view (its own size when width or height is not above 0) to the path. */
    public boolean snapshot(int width, int height, String filePath) {
        if (videoView == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        int w = width > 0 ? width : Math.max(videoView.getWidth(), 1);
        int h = height > 0 ? height : Math.max(videoView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        videoView.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    void stop() {
        videoView = null;
    }
}
