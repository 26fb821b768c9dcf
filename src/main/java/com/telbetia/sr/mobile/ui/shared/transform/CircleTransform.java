/*
 * Crops images loaded through Glide to a circle sized from the requested output width and height.
 * It keeps no per-instance state: every instance equals every other, and all share one hash and
 * one disk cache key built only from the ID string. Glide can therefore reuse cached circle crops
 * from any instance.
 */
package com.telbetia.sr.mobile.ui.shared.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to a centred circle (round avatars).
 */
public class CircleTransform extends BitmapTransformation {

    private static final String ID = "com.telbetia.sr.mobile.ui.shared.transform.CircleTransform";

    public CircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The circle's diameter is the smaller of outWidth and outHeight, and the image is
        // centre-cropped to fill it.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
