/*
 * Rounds the corners of bitmaps loaded through Glide, with a pixel radius worked out once when the
 * transform is built. Glide calls transform for each load. It compares instances with equals and
 * hashCode for its memory cache, and builds the disk cache key with updateDiskCacheKey. All three
 * depend on the ID string and the pixel radius, so transforms with the same pixel radius share
 * cached results.
 */
package com.telbetia.sr.mobile.ui.shared.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of the image by a radius given in dp.
 */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String ID = "com.telbetia.sr.mobile.ui.shared.image.RoundedCornerTransform";

    private final int radiusPx;

    public RoundedCornerTransform(Context context, int radiusDp) {
        super();
        // Rounded to the nearest pixel: 8 dp at density 2.75 gives 22 px. Two dp values that round
        // to the same pixel radius count as equal.
        radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested output size is not passed on; the corners are rounded on the bitmap as it
        // arrives.
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Four big-endian bytes of the radius follow the ID, so each pixel radius gets its own
        // disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
