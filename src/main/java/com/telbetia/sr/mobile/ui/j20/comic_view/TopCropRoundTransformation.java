/*
 * Glide bitmap transformation that scales the source to the target width, keeps its top part and
 * clips the result to rounded corners; the corner radius also feeds the disk cache key.
 */
package com.telbetia.sr.mobile.ui.j20.comic_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 自定义 Glide 变换：按宽度等比缩放原始图片，保留顶部区域 + 圆角
 */
public class TopCropRoundTransformation extends BitmapTransformation {

    private float cornerRadius = CommonUtils.scaleToScreenInt(10);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (outWidth <= 0 || outHeight <= 0) {
            // Without a positive target size there is nothing to fit, so the source is returned as
            // is.
            return toTransform;
        }

        // 从池中获取或创建新的 Bitmap
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(result);

        // 创建圆角路径
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, outWidth, outHeight),
                cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);

        // 裁剪原始图片：等比缩放，保留顶部区域，裁剪底部
        float scale = (float) outWidth / toTransform.getWidth();

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        canvas.drawBitmap(toTransform, matrix, null);

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Including the radius keeps cached results made with different radii apart.
        messageDigest.update(("TopCropRound_" + cornerRadius).getBytes(StandardCharsets.UTF_8));
    }
}
