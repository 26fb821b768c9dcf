/*
 * Receives FaceDetectUtil's results for a cropped capture and keeps only faces that lie fully
 * inside a central area and are large enough. If none or several remain, a hint is shown; if
 * exactly one remains, the bitmap is fitted onto a 1920x1080 white canvas, compressed under 2 MiB
 * into the cache and uploaded through FaceDetectActivity.uploadPicture. UI work goes through
 * activity.runOnUiThread.
 */
package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.FaceDetectUtil;
import com.telbetia.sr.mobile.utility.FileLogger;

import java.io.File;
import java.util.ArrayList;

class FaceDetectCallback implements FaceDetectUtil.FaceDetectCallback {
    private static final String TAG = "FaceDetectActivity";

    final FaceDetectActivity activity;
    /**
     * The same one-element array that processCapturedImage filled, so index 0 holds the cropped
     * bitmap that detection ran on.
     */
    final Bitmap[] previewBitmaps;

    FaceDetectCallback(FaceDetectActivity faceDetectActivity, Bitmap[] bitmapResult) {
        activity = faceDetectActivity;
        previewBitmaps = bitmapResult;
    }

    @Override
    public void onError(String errorMessage) {
        // Detection errors only hide the loading indicator; no hint is shown.
        FileLogger.getInstance().info(TAG, "onDetectionError: " + errorMessage);
        activity.runOnUiThread(this::hideProgress);
    }

    private void showNoFace(){
        activity.hideLoading();
        activity.showHint(R.string.face_detect_no_face);
    }

    private void showTooManyFaces() {
        activity.hideLoading();
        activity.showHint(R.string.too_many_faces);
    }

    private void uploadImage(File file) {
        activity.uploadPicture(file.getPath());
    }

    private void showFaceOutOfArea() {
        activity.hideLoading();
        activity.showHint(R.string.face_detect_out_of_area);
    }

    private void showNoFaceInArea() {
        activity.hideLoading();
        activity.showHint(R.string.face_detect_out_of_area);
    }

    private void hideProgress() {
        activity.hideLoading();
    }

    @Override
    public void onFaces(FaceDetectUtil.FaceResult[] results) {
        FileLogger.getInstance().info(TAG, "onFaceDetected: detected " + results.length + " faces");

        if (results.length == 0) {
            activity.runOnUiThread(this::showNoFace);
            return;
        }

        // 定义中心区域
        RectF centerArea = new RectF(0.12f, 0.2f, 0.88f, 0.8f);
        FileLogger.getInstance().info(TAG, "Using detection area: " + centerArea);

        // 寻找中心区域的人脸
        ArrayList<FaceDetectUtil.FaceResult> facesInCenter = new ArrayList<>();

        // Keeps a face only if its whole normalised rect lies inside (0.12, 0.2)–(0.88, 0.8) and
        // both sides exceed 0.1. For example, (0.3, 0.3, 0.6, 0.7) is inside, with width 0.3 and
        // height 0.4, so it counts.
        for (var faceResult : results) {
            FileLogger.getInstance().info(TAG, "Checking face rect: " + faceResult.faceRect);
            // 检查人脸是否在中心区域
            if (centerArea.contains(faceResult.faceRect)) {
                // 同时检查人脸大小是否合适
                float faceWidth = faceResult.faceRect.width();
                float faceHeight = faceResult.faceRect.height();

                // 人脸面积在中心区域中占合理比例
                if (faceWidth > 0.1f && faceHeight > 0.1f) {
                    facesInCenter.add(faceResult);
                }
            }
        }
        FileLogger.getInstance().info(TAG, "Filtered face detection results: " + facesInCenter.size() + " faces in detection area");

        // More than one kept face shows the too-many hint, exactly one is uploaded, and zero shows
        // the out-of-area hint.
        if (facesInCenter.size() > 1) {
            FileLogger.getInstance().info(TAG, "Too many faces detected in the proper area");
            activity.runOnUiThread(this::showTooManyFaces);
        } else if (facesInCenter.size() == 1) {
            var result = facesInCenter.get(0);

            FileLogger.getInstance().info(TAG, "onFaceDetected: " + result);
            FileLogger.getInstance().info(TAG, "onFaceDetected: in center area: " + centerArea);
            File cacheFile = new File(activity.getExternalCacheDir(), activity.createImageFileName());

            FileLogger.getInstance().info(TAG, "Start scaling bitmap to 1920x1080");
            Bitmap scaledBitmap = activity.scaleBitmapWithWhitePadding(previewBitmaps[0], 1920, 1080);

            if (scaledBitmap != null) {
                FileLogger.getInstance().info(TAG, "Bitmap scaled successfully, start compressing to file: " + cacheFile.getAbsolutePath());
                // 压缩bitmap到缓存文件
                activity.compressBitmapToFile(scaledBitmap, cacheFile, 2097152L);
                activity.releaseBitmap(scaledBitmap);

                FileLogger.getInstance().info(TAG, "Image compressed successfully, start uploading");
                activity.runOnUiThread(() -> uploadImage(cacheFile));
            } else {
                FileLogger.getInstance().info(TAG, "Failed to scale bitmap");
                activity.runOnUiThread(this::showFaceOutOfArea);
            }
        } else {
            FileLogger.getInstance().info(TAG, "No face detected in the proper area");
            activity.runOnUiThread(this::showNoFaceInArea);
        }
    }
}
