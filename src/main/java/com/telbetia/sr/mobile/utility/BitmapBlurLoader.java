/*
 * Produces blurred, colour-scaled copies of bitmaps, either synchronously on a worker thread or by
 * loading them into an ImageView through an AsyncTask. A loader from with() is configured by
 * chained setters. processBitmap then shrinks the image, runs the RenderScript blur intrinsic on
 * it and redraws the result through a colour-scaling matrix. The display methods start a task that
 * does the same processing in the background and sets the bitmap on the UI thread if the view
 * still exists. Tasks hold the loader itself, so its settings are read when the task runs.
 */
package com.telbetia.sr.mobile.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;

public class BitmapBlurLoader {

    public static final int MIN_RADIUS     = 0;
    /**
     * The blur intrinsic accepts radii only up to this value.
     */
    public static final int MAX_RADIUS     = 25;
    public static final int DEFAULT_RADIUS = 10;

    public static final int MIN_SIZE = 0;
    public static final int MAX_SIZE = 800;

    public static final float DEFAULT_SCALE = 0.25f;

    public static final float NORMAL_SCALE = 1.0f;
    public static final float HIGH_SCALE   = 1.25f;
    public static final float LOW_SCALE    = 0.5f;

    /**
     * mScaleRatio and mMaxSize select the shrink step: a positive ratio wins, otherwise a positive
     * max size is used, and each setter switches the other off with -1.
     */
    private Context mContext;
    private int     mRadius;
    private int     mMaxSize;
    private float   mScaleRatio;
    private float   mColorScale;

    private BitmapBlurLoader(Context context) {
        mContext = context;
        mRadius = DEFAULT_RADIUS;
        mMaxSize = -1;
        mScaleRatio = DEFAULT_SCALE;
        mColorScale = 1.0f;
    }

    private Bitmap blur(Bitmap bitmap) {
        RenderScript rs = RenderScript.create(mContext);

        // Example: a 400x300 bitmap at the default ratio 0.25 becomes 100x75 before blurring, so
        // the blur works on fewer pixels; with ratio 0 and no max size the bitmap keeps its size.
        if (mScaleRatio > 0) {
            bitmap = scaleBitmap(bitmap, mScaleRatio);
        } else if (mMaxSize > 0) {
            bitmap = scaleBitmapToMaxSize(bitmap, mMaxSize);
        }

        // The template takes the size after scaling, so the output allocation has the same
        // dimensions as the input allocation.
        Bitmap blurTemplate = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            // USAGE_SCRIPT lets the intrinsic bind the input allocation alongside
            // USAGE_GRAPHICS_TEXTURE.
            Allocation blurInput = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE | Allocation.USAGE_SCRIPT);
            Allocation blurOutput = Allocation.createFromBitmap(rs, blurTemplate);

            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, blurInput.getElement());
            // setRadius accepts only radii above zero, so a zero radius copies the pixels through
            // unblurred.
            if (mRadius > 0) {
                blurScript.setRadius(mRadius);
                blurScript.setInput(blurInput);
                blurScript.forEach(blurOutput);
            } else {
                blurOutput.copyFrom(bitmap);
            }

            blurOutput.copyTo(blurTemplate);

            rs.destroy();
            blurInput.destroy();
            blurOutput.destroy();
            blurScript.destroy();
        } catch (RSInvalidStateException e) {
        }

        return blurTemplate;
    }

    /**
     * Multiplies red, green and blue by mColorScale and keeps alpha: LOW_SCALE turns a channel of
     * 200 into 100, HIGH_SCALE turns it into 250, and products over 255 clamp. The RGB_565 result
     * has no alpha channel.
     */
    private Bitmap applyColorScale(Bitmap bitmap) {
        if (null == bitmap) return null;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(mColorScale, mColorScale, mColorScale, 1);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    @WorkerThread private static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        Bitmap sourceBitmap = bitmap;
        Bitmap bitmapScaled = Bitmap.createScaledBitmap(sourceBitmap, Math.round(sourceBitmap.getWidth() * ratio), Math.round(sourceBitmap.getHeight() * ratio), true);
        return bitmapScaled;
    }

    @WorkerThread private static Bitmap scaleBitmapToMaxSize(Bitmap bitmap, int maxSize) {
        // Takes the smaller of the two ratios so both sides fit: 800x400 with maxSize 200 gives
        // min(0.25, 0.5) = 0.25 and a 200x100 result.
        float ratio = Math.min((float) maxSize / bitmap.getWidth(), (float) maxSize / bitmap.getHeight());
        return scaleBitmap(bitmap, ratio);
    }

    public static BitmapBlurLoader with(Context context) {
        return new BitmapBlurLoader(context);
    }

    public BitmapBlurLoader useLowColorScale() {
        mColorScale = LOW_SCALE;
        return this;
    }

    public BitmapBlurLoader useHighColorScale() {
        mColorScale = HIGH_SCALE;
        return this;
    }

    /**
     * Returns at once; the image appears later, or not at all if the view has been collected or
     * processing gave null.
     */
    @UiThread public void displayResource(int drawable, ImageView view) {
        new ResourceTask(this, view).execute(drawable);
    }

    @UiThread public void displayBitmap(Bitmap bitmap, ImageView view) {
        new BitmapTask(this, view).execute(bitmap);
    }

    @UiThread public void displayDrawable(BitmapDrawable drawable, ImageView view) {
        Bitmap bitmap = drawable.getBitmap();
        displayBitmap(bitmap, view);
    }

    /**
     * Decodes and blurs synchronously, so it must run off the UI thread, as the task classes do.
     */
    @WorkerThread public Bitmap processResource(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable);
        bitmap = processBitmap(bitmap);
        return bitmap;
    }

    /**
     * The blur comes before the colour scale, so the returned bitmap has the shrunk size and the
     * RGB_565 config.
     */
    @WorkerThread public Bitmap processBitmap(Bitmap bitmap) {
        bitmap = blur(bitmap);
        bitmap = applyColorScale(bitmap);
        return bitmap;
    }

    @WorkerThread public Bitmap processDrawable(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        return processBitmap(bitmap);
    }

    public BitmapBlurLoader setBlurRadius(@IntRange(from = MIN_RADIUS, to = MAX_RADIUS) int radius) {
        mRadius = radius;
        return this;
    }

    /**
     * Setting a ratio clears any max size; a ratio of 0 leaves the image at full size because blur
     * only scales for a positive ratio.
     */
    public BitmapBlurLoader setScaleRatio(@FloatRange(from = 0, to = 1) float ratio) {
        mScaleRatio = ratio;
        mMaxSize = -1;
        return this;
    }

    /**
     * Setting the ratio to -1 is what lets blur reach the max-size branch; a max size of 0 then
     * means no scaling at all.
     */
    public BitmapBlurLoader setMaxSize(@IntRange(from = MIN_SIZE, to = MAX_SIZE) int maxSize) {
        mMaxSize = maxSize;
        mScaleRatio = -1;
        return this;
    }

    /**
     * Holds the view only weakly, so a pending task does not keep a discarded ImageView alive.
     * onPostExecute runs on the UI thread and drops the result when the bitmap is null or the view
     * has been collected.
     */
    abstract static class ImageTask<T> extends AsyncTask<T, Void, Bitmap> {
        final BitmapBlurLoader         builder;
        private final WeakReference<ImageView> viewRef;

        @Override protected void onPostExecute(Bitmap bitmap) {
            if (null == bitmap) return;
            ImageView view = viewRef.get();
            if (null == view) return;
            view.setImageBitmap(bitmap);
        }

        private ImageTask(BitmapBlurLoader builder, ImageView view) {
            this.builder = builder;
            this.viewRef = new WeakReference<>(view);
        }
    }

    /**
     * Processes the drawable resource id passed to execute, on the background thread.
     */
    static class ResourceTask extends ImageTask<Integer> {
        @Override protected Bitmap doInBackground(Integer... params) {
            return builder.processResource(params[0]);
        }

        private ResourceTask(BitmapBlurLoader builder, ImageView view) {
            super(builder, view);
        }
    }

    static class BitmapTask extends ImageTask<Bitmap> {
        @Override protected Bitmap doInBackground(Bitmap... params) {
            // Blurs and applies the color scale, matching processBitmap.
            return builder.processBitmap(params[0]);
        }

        private BitmapTask(BitmapBlurLoader builder, ImageView view) {
            super(builder, view);
        }
    }
}
