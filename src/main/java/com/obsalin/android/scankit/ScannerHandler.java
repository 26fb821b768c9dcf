/*
 * Runs the capture state machine for ScanView on the thread that creates it. It starts the camera
 * preview, hands preview frames to a DecodeThread, and reacts to that thread's success and failure
 * messages. A failure sets the zoom and requests the next frame; a success stops the loop until a
 * restart message arrives. quitSynchronously ends the loop and must run before the camera driver
 * closes.
 */
package com.obsalin.android.scankit;

import android.os.Handler;
import android.os.Message;

import com.obsalin.android.scankit.camera.CameraManager;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class ScannerHandler extends Handler {

    private final ScanView scanView;
    private final DecodeThread decodeThread;
    /**
     * SUCCESS means no frame request is outstanding, PREVIEW means one is, and DONE means the
     * handler has quit. restartPreviewAndDecode acts only from SUCCESS.
     */
    private State state;
    private final CameraManager cameraManager;

    ScannerHandler(ScanView scanView) {
        this.scanView = scanView;
        cameraManager = scanView.getCameraManager();
        decodeThread = new DecodeThread(scanView);
        decodeThread.start();
        // Starting in SUCCESS lets the first restartPreviewAndDecode issue a frame request.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.scan_kit_restart_preview) {
            restartPreviewAndDecode();

        } else if (message.what == R.id.scan_kit_decode_succeeded) {
            state = State.SUCCESS;
            ScanResult2 scanResult = (ScanResult2) message.obj;
            scanView.handleDecodeResult(scanResult);

        } else if (message.what == R.id.scan_kit_decode_failed) {
            state = State.PREVIEW;
            // The decoder may send a zoom factor as a Double; without one, the zoom returns to
            // 1.0.
            if (message.obj != null) {
                cameraManager.setZoom((Double) message.obj);
            } else {
                cameraManager.setZoom(1.0);
            }
            // Continue try to decode
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.scan_kit_decode);
        }
    }

    /**
     * Stops the preview, asks the decode thread to quit and waits up to 500 ms, ignoring an
     * interrupt. Success and failure messages still queued are then removed, so no result reaches
     * the view after it has closed.
     */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.scan_kit_quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.scan_kit_decode_succeeded);
        removeMessages(R.id.scan_kit_decode_failed);
    }

    private void restartPreviewAndDecode() {
        // A restart while a frame is already requested, or after quitting, is ignored, so at most
        // one request is in flight.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.scan_kit_decode);
        }
    }

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

}
