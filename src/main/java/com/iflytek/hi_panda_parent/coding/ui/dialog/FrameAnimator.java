/*
 * Plays a frame-by-frame animation on an ImageView by posting a Runnable to a Handler that
 * re-posts itself every frameDelay milliseconds and shows the next drawable resource from the
 * list. When the first frame is a BitmapDrawable, it allocates one bitmap of that size and config
 * and decodes every later frame into it through BitmapFactory inBitmap. If any decode fails, it
 * switches to setImageResource for the rest of the run. stop only clears running; the Runnable
 * sees this on its next tick, clears drawing and calls Callback.onFinished. The second constructor
 * takes over from a previous animator and keeps its current image.
 */
package com.iflytek.hi_panda_parent.coding.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class FrameAnimator {
    /**
     * Decode target shared by all frames; null means every frame is shown with setImageResource
     * instead.
     */
    private Bitmap reusableBitmap = null;
    //drawRunnable中的每帧需要绘制的图片资源
    private ArrayList<Integer> frames;
    //用以运行drawRunnable以便绘制UI的Handler
    private Handler handler;
    //每帧的显示时间
    private int frameDelay;
    //当前应该显示的帧下标
    private int frameIndex;
    //是否正在运行
    private boolean running;
    /**
     * True from the first tick until the Runnable sees running cleared, so it can lag behind stop
     * by up to one frameDelay.
     */
    private boolean drawing;
    private Callback callback;
    /**
     * If the view has been collected, the next tick treats the animation as stopped and reports
     * onFinished.
     */
    private SoftReference<ImageView> imageRef;

    /**
     * Only set together with reusableBitmap, so it is never used while that buffer is null.
     */
    private BitmapFactory.Options decodeOptions;

    @SuppressLint("ObsoleteSdkInt")
    public FrameAnimator(
            ImageView imageView,
            ArrayList<Integer> frames,
            int frameDelay,
            Callback callback
    ) {
        imageRef = new SoftReference<>(imageView);
        this.frames = frames;
        this.frameDelay = frameDelay;
        this.callback = callback;
        this.handler = new Handler();
        // Starts at -1 so the first increment in the Runnable shows index 0.
        this.frameIndex = -1;
        this.running = false;
        this.drawing = false;
        // frames must be non-empty, since get(0) throws on an empty list; this first frame also
        // decides the size of the reuse buffer.
        imageView.setImageResource(frames.get(0));

        // inBitmap needs Honeycomb or later, and only a BitmapDrawable exposes a bitmap to copy
        // the width, height and config from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && imageView.getDrawable() != null
                && imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inBitmap = reusableBitmap;
            decodeOptions.inMutable = true;
            // Full-size decoding into the fixed buffer; a frame that can't be decoded into it
            // takes the fallback branch in the Runnable.
            decodeOptions.inSampleSize = 1;
        }
    }

    /**
     * Decodes an asset by name with the given options, returning null if the asset can't be
     * opened; the stream is closed in every case.
     */
    private Bitmap decodeAsset(Context context, String name, BitmapFactory.Options options) {
        InputStream inputStream = null;
        Bitmap bitmap;
        try {
            inputStream = context.getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            bitmap = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public boolean isDrawing() {
        return drawing;
    }

    /**
     * Reset to -1 so the next tick shows frame 0. If stop was called but the loop is still
     * ticking, setting running again keeps that loop alive, so onFinished is never reported; only
     * an ended loop needs a new start.
     */
    public synchronized void restart() {
        frameIndex = -1;
        if (drawing)
            running = true;
        else
            start();
    }

    public synchronized void start() {
        // Guard against a second, parallel loop on the same handler.
        if (running)
            return;
        running = true;
        // Drops any tick still pending from an earlier loop, so that loop can't also fire
        // onFinished.
        handler.removeCallbacksAndMessages(null);

        //动画帧绘制任务
        Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = imageRef.get();
                if (!running || imageView == null) {
                    drawing = false;
                    if (callback != null)
                        callback.onFinished();
                    return;
                }
                drawing = true;
                frameIndex++;

                // Wraps around: with three frames the index runs 0, 1, 2, 0, 1, and so on.
                if (frameIndex >= frames.size())
                    frameIndex = 0;
                // Re-posted before decoding, so decode time doesn't delay the schedule, and the
                // loop keeps running while the view is hidden.
                handler.postDelayed(this, frameDelay);

                // A hidden view still advances the index but skips decoding.
                if (imageView.isShown()) {
                    int resId = frames.get(frameIndex);

                    if (reusableBitmap != null) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId, decodeOptions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            // On a null result or an exception, show the resource directly and
                            // drop the buffer, so later ticks take the plain setImageResource
                            // branch.
                            imageView.setImageResource(resId);
                            reusableBitmap.recycle();
                            reusableBitmap = null;
                        }
                    } else {
                        imageView.setImageResource(resId);
                    }
                }
            }
        };
        handler.post(drawRunnable);
    }

    public FrameAnimator(
            ImageView imageView,
            ArrayList<Integer> frames,
            int frameDelay,
            Callback callback,
            FrameAnimator previousAnimator) {
        imageRef = new SoftReference<>(imageView);
        this.frames = frames;
        this.frameDelay = frameDelay;
        this.callback = callback;
        this.handler = new Handler();
        this.frameIndex = -1;
        this.running = false;
        this.drawing = false;

        // Read before stop, because drawing only turns false on the previous loop's next tick.
        boolean isDrawing = false;
        if (previousAnimator != null) {
            isDrawing = previousAnimator.isDrawing();
            previousAnimator.stop();
        }

        // When taking over a running animation, the previous frame stays visible instead of
        // jumping back to frame 0.
        if (!isDrawing)
            imageView.setImageResource(frames.get(0));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && imageView.getDrawable() != null
                && imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            // Sized from whatever the view shows now, which is the previous animator's frame when
            // taking over.
            reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inBitmap = reusableBitmap;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }

        // Continues without a gap only when the previous animator was drawing; otherwise the
        // caller must call start.
        if (isDrawing)
            start();
    }

    public synchronized void stop() {
        running = false;
    }


    public interface Callback {
        void onFinished();
    }
}
