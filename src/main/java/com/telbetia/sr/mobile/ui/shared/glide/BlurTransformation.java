/*
 * Glide bitmap transformation that blurs each image through BitmapBlurLoader, using a fixed radius
 * and a mode that picks the loader's colour scale. Glide compares transformations through equals,
 * hashCode and updateDiskCacheKey, and all three here depend on radius and mode only, so cached
 * results are reused only for identical settings. The context is reduced to the application
 * context at construction and handed to the loader on every transform.
 */
package com.telbetia.sr.mobile.ui.shared.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.telbetia.sr.mobile.utility.BitmapBlurLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blur transformation using  Gaussian blur Algorithm
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Written first into the disk cache key so entries from this transformation cannot collide
     * with other transformations that hash the same numbers.
     */
    private static final String ID = "GlideGaussianBlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    /**
     * MODE_BALANCED has no case in transform, so it leaves the loader's default colour scale in
     * place.
     */
    @IntDef({BlurMode.MODE_FAST, BlurMode.MODE_BALANCED, BlurMode.MODE_QUALITY})
    @Retention(RetentionPolicy.SOURCE)
    @interface BlurMode {
        int MODE_FAST = 0;
        int MODE_BALANCED = 1;
        int MODE_QUALITY = 2;
    }

    public static final int DEFAULT_RADIUS = 10;

    /**
     * Max blur radius.
     */
    public static final int MAX_RADIUS = 25;

    public static final int DEFAULT_MODE = BlurMode.MODE_FAST;

    public static final float DEFAULT_SCALE = 0.25f;

    private final int radius;

    private final int mode;

    private final Context appContext;

    /**
     * @param context App context
     */
    public BlurTransformation( Context context) {
        this(context, DEFAULT_RADIUS, DEFAULT_MODE);
    }

    /**
     * @param context App context
     * @param radius  BlurFactor. Max = 25
     */
    public BlurTransformation(Context context,@IntRange(from = 0, to = 25) int radius, int mode) {
        // Keeping the application context rather than the caller's stops a short-lived Activity
        // from being held by this object for as long as Glide keeps it.
        this.appContext = context.getApplicationContext();
        this.radius = radius;
        this.mode = mode;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            // appContext plays no part in equality, so two instances built from different contexts
            // with equal settings are interchangeable.
            return other.radius == radius && other.mode == mode;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Seeds with a fixed constant, then folds in radius and mode, the same two fields equals
        // compares.
        int result = Util.hashCode(-1106652144, Util.hashCode(radius));
        result = Util.hashCode( mode, result);
        return result;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        BitmapBlurLoader builder = BitmapBlurLoader.with(appContext)
                .setBlurRadius(radius);

        // MODE_FAST selects the low colour scale and MODE_QUALITY the high one; any other value,
        // including MODE_BALANCED, skips both calls.
        switch (mode) {
            case BlurMode.MODE_FAST:
                builder = builder.useLowColorScale();
                break;

            case BlurMode.MODE_QUALITY:
                builder = builder.useHighColorScale();
                break;
        }

        // The pool and the requested output size are not passed on; the result is whatever the
        // loader returns for the input bitmap.
        return builder.processBitmap(toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Each buffer is Float.SIZE / 8 = 4 bytes; the int radius is widened and written as a
        // float (10 becomes 10.0f), while mode is written as an int, and changing either encoding
        // changes every key, so earlier disk entries stop matching.
        messageDigest.update(ByteBuffer.allocate(Float.SIZE / 8).putFloat(radius).array());
        messageDigest.update(ByteBuffer.allocate(Float.SIZE / 8).putInt(mode).array());
    }
}
