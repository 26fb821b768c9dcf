package com.telbetia.sr.mobile.ui.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.telbetia.sr.mobile.framework.AppManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Frame animation
 *
 */
public class FrameAnimator {
    public interface FrameListener {
        void onAnimationEnd();
    }

    /**
     * A SoftReference, so the animator does not keep the view alive; a cleared reference ends the
     * loop as a stop would.
     */
    private SoftReference<ImageView> viewRef;                   // The view to be used for animation
    private ArrayList<Integer> resIds;                          // Resource id list
    private int interval;                                       // Switching interval time
    private FrameListener listener;
    private int index;
    private boolean running;
    private boolean busy;
    private Handler handler;
    private Bitmap reusableBitmap = null;
    private BitmapFactory.Options decodeOptions;


    /**
     * Constructor
     *
     * @param animView  the view to be used for animation
     * @param resIds    resource id list
     * @param interval  switching interval time
     * @param listener  the listener that starts the animation to end
     */
    @SuppressLint("ObsoleteSdkInt")
    public FrameAnimator(ImageView animView, ArrayList<Integer> resIds, int interval, FrameListener listener) {

        this.viewRef = new SoftReference<>(animView);
        this.resIds = resIds;
        this.interval = interval;
        this.listener = listener;
        this.handler = new Handler();

        // Starts at -1 so the first tick moves to frame 0.
        this.index = -1;
        this.running = false;
        this.busy = false;

        // A new round of animation will begin, first display the first frame image
        animView.setImageResource(resIds.get(0));

        // Reuse Bitmap, avoid new Bitmap, reduce loading delay
        // Bitmap cannot be reused at present, if a new bitmap fails to be created, set it to null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && animView.getDrawable() != null
                && animView.getDrawable() instanceof BitmapDrawable) {

            Bitmap bitmap = ((BitmapDrawable) animView.getDrawable()).getBitmap();
            // An empty bitmap with the first frame's size and config serves as the inBitmap decode
            // target; frames decode into it as long as they are compatible.
            reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inBitmap = reusableBitmap;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }
    }

    private Bitmap loadAssetFromUri(Context context, Uri uri, BitmapFactory.Options options) {
        String path = uri.getPath();
        if (path.startsWith(File.separator + "android_asset")) {
            return loadAsset(context, path.substring(path.indexOf(File.separator, 1) + 1), options);
        }

        return null;
    }

    private Bitmap loadAsset(Context context, String URLString, BitmapFactory.Options options) {
        InputStream stream = null;

        Bitmap result = null;
        try {
            stream = context.getAssets().open(URLString);
            result = BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * If the loop is still scheduled, it only sets running back on and lets the pending task go on
     * from frame 0. Otherwise it starts a new loop.
     */
    public synchronized void restart() {
        index = -1;
        if (!busy) {
            start();
        } else {
            running = true;
        }
    }

    /**
     * A second call while running does nothing, so only one task chain is posted.
     */
    public synchronized void start() {
        if (running)
            return;

        running = true;
        handler.removeCallbacksAndMessages(null);
        final Runnable task = new Runnable() {
            @Override
            public void run() {

                ImageView animView = viewRef.get();
                // After stop(), the next tick clears busy and calls the listener once; no further
                // tick is posted.
                if (!running || animView == null) {
                    FrameAnimator.this.busy = false;

                    if (listener != null) {
                        listener.onAnimationEnd();
                    }

                    return;
                }

                FrameAnimator.this.busy = true;
                index = index + 1;
                if (index >= FrameAnimator.this.resIds.size()) {
                    index = 0;
                }

                // Continue to add task queue
                handler.postDelayed(this, interval);

                // Frames are skipped while the view is hidden, but the index still advances.
                if (animView.isShown()) {
                    // Display that frame image
                    int resId = resIds.get(index);

                    if (reusableBitmap != null) {
                        Bitmap resusedBitmap = null;
                        try {
                            resusedBitmap = BitmapFactory.decodeResource(animView.getResources(), resId, decodeOptions);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (resusedBitmap != null) {
                            animView.setImageBitmap(resusedBitmap);
                        } else {
                            // Backup way
                            animView.setImageResource(resId);
                            // If decoding into the reused bitmap fails, reuse is turned off for
                            // good and every later frame loads by resource id.
                            reusableBitmap.recycle();
                            reusableBitmap = null;
                        }
                    } else {
                        animView.setImageResource(resId);
                    }
                }
            }
        };

        handler.post(task);
    }

    /**
     * Takes effect on the next tick, not at once.
     */
    public synchronized void stop() {
        running = false;
    }

    /**
     * Constructor
     * @param animView  the view to be used for animation
     * @param anim  animation configuration key value
     * @param listener  the listener that starts the animation to end
     */
    public FrameAnimator(ImageView animView, String anim, FrameListener listener) {

        this.viewRef = new SoftReference<>(animView);
        this.resIds = AppManager.getInstance().getDataManager().getAnimUris(anim);
        this.interval = AppManager.getInstance().getDataManager().getAnimFrameDuration(anim);
        this.listener = listener;
        this.handler = new Handler();

        this.index = -1;
        this.running = false;
        this.busy = false;

        // A new round of animation will begin, first display the first frame image
        animView.setImageResource(resIds.get(0));

        // Reuse Bitmap, avoid new Bitmap, reduce loading delay
        // Bitmap cannot be reused at present, if a new bitmap fails to be created, set it to null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && animView.getDrawable() != null
                && animView.getDrawable() instanceof BitmapDrawable) {

            Bitmap bitmap = ((BitmapDrawable) animView.getDrawable()).getBitmap();
            reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inBitmap = reusableBitmap;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }
    }

    /**
     * Constructor
     *
     * @param animView     the view to be used for animation
     * @param resIds       resource id list
     * @param interval     switching interval time
     * @param listener     the listener that starts the animation to end
     * @param lastAnimator The frame animator currently in progress
     */
    public FrameAnimator(ImageView animView, ArrayList<Integer> resIds, int interval,
                         FrameListener listener, FrameAnimator lastAnimator) {

        this.viewRef = new SoftReference<>(animView);
        this.resIds = resIds;
        this.interval = interval;
        this.listener = listener;
        this.handler = new Handler();

        this.index = -1;
        this.running = false;
        this.busy = false;

        boolean needRestart = false;
        if (lastAnimator != null) {
            // Takes over a running animator: the old one is stopped, and this one starts at once
            // without resetting to the first frame.
            needRestart = lastAnimator.isBusy();
            lastAnimator.stop();
        }
        /**
         * The new animator continues the last animation state,
         * therefore, not jumping back to the first frame image.
         */
        if (!needRestart) {

            // A new round of animation will begin, first display the first frame image
            animView.setImageResource(resIds.get(0));
        }

        // Reuse Bitmap, avoid new Bitmap, reduce loading delay
        // Bitmap cannot be reused at present, if a new bitmap fails to be created, set it to null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && animView.getDrawable() != null
                && animView.getDrawable() instanceof BitmapDrawable) {

            Bitmap bitmap = ((BitmapDrawable) animView.getDrawable()).getBitmap();
            reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inBitmap = reusableBitmap;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }

        /**
         * The new animator continues the last animation state,
         * therefore, not jumping back to the first frame image.
         */
        if (needRestart) {
            start();
        }
    }

    /**
     * Constructor
     *
     * @param animView the view to be used for animation
     * @param anim     animation configuration key value
     * @param listener the listener that starts the animation to end
     */
    public FrameAnimator(ImageView animView, String anim, FrameListener listener, FrameAnimator lastAnimator) {

        this.viewRef = new SoftReference<>(animView);
        this.resIds = AppManager.getInstance().getDataManager().getAnimUris(anim);
        this.interval = AppManager.getInstance().getDataManager().getAnimFrameDuration(anim);
        this.listener = listener;
        this.handler = new Handler();

        this.index = -1;
        this.running = false;
        this.busy = false;

        boolean needRestart = false;
        if (lastAnimator != null) {
            needRestart = lastAnimator.isBusy();
            lastAnimator.stop();
        }
        /**
         * The new animator continues the last animation state,
         * therefore, not jumping back to the first frame image.
         */
        if (!needRestart) {

            // A new round of animation will begin, first display the first frame image
            animView.setImageResource(resIds.get(0));
        }

        // Reuse Bitmap, avoid new Bitmap, reduce loading delay
        // Bitmap cannot be reused at present, if a new bitmap fails to be created, set it to null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && animView.getDrawable() != null
                && animView.getDrawable() instanceof BitmapDrawable) {

            Bitmap bitmap = ((BitmapDrawable) animView.getDrawable()).getBitmap();
            reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inBitmap = reusableBitmap;
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }

        /**
         * The new animator continues the last animation state,
         * therefore, not jumping back to the first frame image.
         */
        if (needRestart) {
            start();
        }
    }
}
