/*
 * Finds faces in an RGB_565 bitmap with Android's FaceDetector and reports them through a callback
 * as boxes and points scaled to the 0–1 range of the image size. detectFaces checks the format,
 * runs the detector, then for each face builds a pixel box from the eye midpoint and eye distance
 * and divides it and one derived point by the image width and height.
 */
package com.telbetia.sr.mobile.utility;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;

import androidx.annotation.NonNull;

public class FaceDetectUtil {
    private static final String logTag = "FaceDetectUtil";
    private static final int MAX_FACES = 5;
    /**
     * The three ratios are in units of eye distance: total box width, extent above the midpoint,
     * and extent below it.
     */
    private static final float EYE_DISTANCE_WIDTH_RATIO = 1.6f;
    private static final float EYE_DISTANCE_TOP_RATIO = 0.8f;
    private static final float EYE_DISTANCE_BOTTOM_RATIO = 1.5f;

    /**
     * Example: midpoint (100,100) and eye distance 50 give halfWidth 40 and the box left 60, top
     * 60, right 140, bottom 175, in pixels.
     */
    private static RectF computeFaceRect(PointF midPoint, float eyesDistance) {
        float halfWidth = eyesDistance * EYE_DISTANCE_WIDTH_RATIO / 2;
        return new RectF(
            midPoint.x - halfWidth,
            midPoint.y - eyesDistance * EYE_DISTANCE_TOP_RATIO,
            midPoint.x + halfWidth,
            midPoint.y + eyesDistance * EYE_DISTANCE_BOTTOM_RATIO
        );
    }

    public interface FaceDetectCallback {
        void onFaces(FaceResult[] faces);
        void onError(String error);
    }

    /**
     * From detectFaces, leftEye holds the normalized point from normalizeMidPoint and rightEye is
     * always null.
     */
    public static class FaceResult {
        public final RectF faceRect;
        public final PointF leftEye;
        public final PointF rightEye;
        public final float confidence;

        public FaceResult(RectF faceRect, PointF leftEye, PointF rightEye, float confidence) {
            this.faceRect = faceRect;
            this.leftEye = leftEye;
            this.rightEye = rightEye;
            this.confidence = confidence;
        }

        @NonNull
        @Override
        public String toString() {
            return "FaceResult {" +
                    "faceRect = " + faceRect +
                    ", leftEye = " + leftEye +
                    ", rightEye = " + rightEye +
                    ", confidence = " + confidence +
                    '}';
        }
    }

    public static void detectFaces(Bitmap bitmap, FaceDetectCallback callback) {
        FileLogger.getInstance().info(logTag, "detectFaces: bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight() + 
                ", config=" + bitmap.getConfig());

        // 确保图片格式为RGB_565
        if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
            FileLogger.getInstance().info(logTag, "Bitmap must be RGB_565 format, current format: " + bitmap.getConfig());
            // Android's FaceDetector only accepts RGB_565 bitmaps, so other formats return here
            // without running detection.
            callback.onError("Bitmap must be RGB_565 format");
            return;
        }

        try {
            FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
            // findFaces fills only the first numFound slots, so the loop below must not read past
            // numFound.
            int numFound = detector.findFaces(bitmap, faces);
            FileLogger.getInstance().info(logTag, "Detected " + numFound + " faces");

            // The array is sized exactly to numFound, so zero faces delivers an empty array to
            // onFaces.
            FaceResult[] results = new FaceResult[numFound];
            for (int i = 0; i < numFound; i++) {
                FaceDetector.Face face = faces[i];
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                float eyesDistance = face.eyesDistance();

                FileLogger.getInstance().info(logTag, "Face " + i + ": midPoint=" + midPoint.x + "," + midPoint.y + 
                        ", eyesDistance=" + eyesDistance + ", confidence=" + face.confidence());

                // The box is not clipped, so near the image edges its normalized values can fall
                // below 0 or above 1.
                RectF faceRect = computeFaceRect(midPoint, eyesDistance);
                FileLogger.getInstance().info(logTag, "Face " + i + " rect before normalize: " + faceRect);
                
                // 将坐标转换为0-1范围
                normalizeRect(faceRect, bitmap.getWidth(), bitmap.getHeight());
                FileLogger.getInstance().info(logTag, "Face " + i + " rect after normalize: " + faceRect);

                PointF normalizedMidPoint = normalizeMidPoint(midPoint, eyesDistance, bitmap.getWidth(), bitmap.getHeight());
                
                results[i] = new FaceResult(
                    faceRect,
                    normalizedMidPoint,
                    null,
                    face.confidence()
                );
            }
            callback.onFaces(results);
        } catch (Exception e) {
            FileLogger.getInstance().error(logTag, "Error during face detection", e);
            // The message passed on can be null for exceptions created without one.
            callback.onError(e.getMessage());
        }
    }

    /**
     * Example: midpoint (100,100), eye distance 50, and a 200x400 image give x = 75/200 = 0.375
     * and y = 100/400 = 0.25.
     */
    private static PointF normalizeMidPoint(PointF midPoint, float eyesDistance, int imageWidth, int imageHeight) {
        float leftEyeX = midPoint.x - eyesDistance / 2f;
        return new PointF(leftEyeX / imageWidth, midPoint.y / imageHeight);
    }

    // 将矩形坐标按图片宽高归一化
    private static void normalizeRect(RectF rect, int imageWidth, int imageHeight) {
        // Mutates the caller's rect in place; with a width of 200, a left of 60 becomes 0.3.
        rect.left = rect.left / imageWidth;
        rect.right = rect.right / imageWidth;
        rect.top = rect.top / imageHeight;
        rect.bottom = rect.bottom / imageHeight;
    }
}
