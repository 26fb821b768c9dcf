package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ViewConnectLoadingPercentBinding;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Loading animation and percentage shown while a device joins Wi-Fi. startLoading climbs slowly
 * towards 95 %; showLoading (the device got the network) and stopLoading (failure or timeout) run
 * the bar on to 100 % and then call the success or fail listener; showFailed calls the fail
 * listener at once.
 */
public class ConnectLoadingProgressView extends FrameLayout {

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnFailListener {
        void onFail();
    }

    private enum State {
        Ready, Loading, Success, Fail
    }

    private static final int PERCENT_MAX = 100;
    private static final int TICK_MS = 100;
    /**
     * Used only to size the steps while loading, 100 / 100000 = 0.001 per tick. Nothing ends
     * loading when that time passes.
     */
    private static final int MAX_WAIT_MS = 100000;

    private final ViewConnectLoadingPercentBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = this::tick;
    private FrameAnimator loadingAnimator;
    private OnSuccessListener onSuccessListener;
    private OnFailListener onFailListener;
    private State state = State.Ready;
    /**
     * A fraction from 0 to 1; showPercent turns it into a whole percent.
     */
    private float progress;

    public ConnectLoadingProgressView(Context context) {
        this(context, null);
    }

    public ConnectLoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectLoadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ViewConnectLoadingPercentBinding.inflate(LayoutInflater.from(context), this, true);
        showPercent();
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        onSuccessListener = listener;
    }

    public void setOnFailListener(OnFailListener listener) {
        onFailListener = listener;
    }

    /**
     * Applies the skin; the progress itself is kept, so a skin change does not restart it.
     */
    public void initProgress() {
        ViewStyles.setTextColorStyle(binding.tvLoadingHint, "text_color_5");
        ViewStyles.setTextColorStyle(binding.tvPercent, "text_color_3");
        if (loadingAnimator != null) {
            loadingAnimator.stop();
        }
        loadingAnimator = new FrameAnimator(binding.ivLoading, "ic_connect_wifi_loading", null);
        // The animator is recreated for the new skin and restarted only if it was running: while
        // loading, or during a success run-on that has not reached 100 %.
        if (state == State.Loading || (state == State.Success && progress < 1)) {
            loadingAnimator.start();
        }
        showPercent();
    }

    public void startLoading() {
        progress = 0;
        state = State.Loading;
        if (loadingAnimator != null) {
            loadingAnimator.start();
        }
        // Removing before posting keeps a single tick chain. A second chain would double the
        // speed.
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }

    /**
     * The device has the network: the bar runs on to 100 % and then the success listener is
     * called.
     */
    public void showLoading() {
        // Progress is kept, so the run-on continues from the current value. From 60 %, it takes
        // about 14 ticks (1.4 s) at 3 % per tick.
        state = State.Success;
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }

    /**
     * True from showLoading on: the device's success is being (or has been) shown.
     */
    public boolean isLoading() {
        return state == State.Success;
    }

    /**
     * The connect failed or timed out: the bar runs on to 100 % and then the fail listener is
     * called.
     */
    public void stopLoading() {
        state = State.Fail;
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }

    public void showFailed() {
        state = State.Fail;
        // Jumps straight to 100 % without the run-on.
        progress = 1;
        handler.removeCallbacks(tickTask);
        finish();
    }

    private void tick() {
        switch (state) {
            case Loading:
                // 0.1 % per tick up to 90 % (about 90 s), then 0.01 % per tick up to 95 %.
                if (progress < 0.9f) {
                    progress += 100f / MAX_WAIT_MS;
                } else if (progress < 0.95f) {
                    progress += 10f / MAX_WAIT_MS;
                }
                handler.postDelayed(tickTask, TICK_MS);
                break;
            case Success:
            case Fail:
                if (progress < 1) {
                    progress += 0.03f;
                    handler.postDelayed(tickTask, TICK_MS);
                } else {
                    // The chain is not posted again, so each run calls one listener once.
                    finish();
                }
                break;
            default:
                break;
        }
        showPercent();
    }

    private void finish() {
        progress = 1;
        showPercent();
        if (loadingAnimator != null) {
            loadingAnimator.stop();
        }
        if (state == State.Success) {
            if (onSuccessListener != null) {
                onSuccessListener.onSuccess();
            }
        } else if (onFailListener != null) {
            onFailListener.onFail();
        }
    }

    private void showPercent() {
        // The last 3 % step can pass 1, for example 0.99 + 0.03 = 1.02, which rounds to 102 and is
        // capped at 100.
        int percent = Math.min(Math.round(progress * PERCENT_MAX), PERCENT_MAX);
        binding.tvPercent.setText(getContext().getString(R.string.device_is_connecting_wifi_and_percent_is, percent));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view is gone, so no listener fires later. Attaching again does
        // not resume them.
        handler.removeCallbacks(tickTask);
        if (loadingAnimator != null) {
            loadingAnimator.stop();
        }
    }
}
