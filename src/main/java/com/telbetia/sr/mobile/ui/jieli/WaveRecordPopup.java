/*
 * Shows a full-screen, non-focusable popup with a looping wake-up gif over whichever activity is
 * on top, through one lazily created shared instance. scheduleShow and scheduleDismiss post show
 * or dismiss to the looper of the thread that built the instance, replacing any pending post of
 * the same kind. show always dismisses first, attaches to the top activity's decor view and then
 * loads the gif, whose drawable is kept so dismiss can stop it; release dismisses and clears every
 * pending post.
 */
package com.telbetia.sr.mobile.ui.jieli;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class WaveRecordPopup {
    /**
     * Double-checked locking; volatile makes a fully built instance visible to other threads. The
     * Context from the first call is kept, and later arguments are ignored.
     */
    private static volatile WaveRecordPopup instance;

    private PopupWindow popup;
    private Context context;

    private ImageView waveView;
    private TextView titleView;

    /**
     * Bound to Looper.myLooper() of the constructing thread, so posted shows and dismisses run on
     * that thread.
     */
    private Handler handler;

    /**
     * Set only once Glide delivers the gif; null when nothing is playing.
     */
    private GifDrawable gifDrawable;

    private Runnable showRunnable;
    public Runnable dismissRunnable;

    public WaveRecordPopup(@NonNull final Context context) {
        showRunnable = this::show;
        dismissRunnable = this::dismiss;

        this.context = context;

        View popupView = LayoutInflater.from(context).inflate(R.layout.view_record, null);
        waveView = popupView.findViewById(R.id.iv_wave);
        titleView = popupView.findViewById(R.id.tv_title);
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_4");

        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Non-focusable, so focus stays with the activity underneath; disabled clipping lets the
        // window extend past the screen bounds.
        popup.setFocusable(false);
        popup.setClippingEnabled(false);
        int alpha30 = context.getResources().getColor(R.color.black_alpha_30p);
        popup.setBackgroundDrawable(new ColorDrawable(alpha30));

        this.handler = new Handler(Looper.myLooper());
    }

    public static WaveRecordPopup getInstance(Context context) {
        if (instance == null) {
            synchronized (WaveRecordPopup.class) {
                if (instance == null) {
                    instance = new WaveRecordPopup(context);
                }
            }
        }
        return instance;
    }

    private void stopGif() {
        if (gifDrawable != null) {
            // The finally block clears the reference even if stop throws, so a later dismiss does
            // not stop it again.
            try {
                gifDrawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                gifDrawable = null;
            }
        }
    }

    public void scheduleDismiss() {
        // Removing first leaves at most one dismiss pending.
        handler.removeCallbacks(dismissRunnable);
        handler.post(dismissRunnable);
    }

    public void dismiss() {
        if (popup != null) {
            stopGif();

            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    public void loadWaveGif() {
        Glide.with(context)
                .asGif()
                .load(AppManager.getInstance().getDataManager().getDrawableId("ic_device_wake_up"))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // Returning false in both callbacks lets Glide still set the drawable into
                    // waveView or handle the failure itself; on success the drawable is kept and
                    // set to loop until stopped.
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        gifDrawable = resource;

                        resource.setLoopCount(GifDrawable.LOOP_FOREVER);
                        resource.start();

                        return false;
                    }
                }).into(waveView);
    }

    public void release() {
        dismiss();

        // A null token removes every pending show and dismiss.
        handler.removeCallbacksAndMessages(null);
    }

    public void scheduleShow() {
        handler.removeCallbacks(showRunnable);
        handler.post(showRunnable);
    }

    public void show() {
        // Dismissing first resets a popup that is already showing, so a repeated show restarts the
        // gif.
        dismiss();

        Activity activity = ActivityStack.getTopActivity();
        if (null == activity) {
            return;
        }

        View parent = activity.getWindow().getDecorView();

        if (popup != null) {
            int[] pos = new int[2];
            parent.getLocationOnScreen(pos);

            // Shown at the top of the decor view at full size; the gif loads only after the popup
            // is up.
            popup.showAtLocation(parent, Gravity.TOP, 0, 0);

            loadWaveGif();
        }
    }
}
