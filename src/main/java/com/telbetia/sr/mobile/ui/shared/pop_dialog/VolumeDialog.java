/*
 * Shows a full-screen popup where the user sets the device volume with a SeekBar and plus/minus
 * buttons, and reports each chosen value through a callback. The builder collects the duration,
 * dismiss listener and callback into VolumeParams, then constructs the dialog. onCreate inflates
 * the layout, wires the listeners, applies the theme colors, and only then reads the device's
 * volume range so the bar maps onto it. The bar works in hundredths of a volume unit, and every
 * report converts back to a device volume. A duration of at least 1000 ms makes show schedule an
 * automatic dismiss.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 *
 * 音量屏
 *
 */

public class VolumeDialog extends Dialog {

    private FrameLayout contentLayout;
    private LinearLayout dialogLayout;
    private ImageView increaseButton;
    private ImageView decreaseButton;
    private SeekBar volumeBar;
    private VolumeParams params;
    /**
     * Posts the delayed auto-dismiss; it is created together with the dialog.
     */
    private Handler handler = new Handler();
    /**
     * Volume units moved per button press, read from the device state in loadVolumeRange; it is
     * zero before that runs.
     */
    private int stepLevels;
    private int minVolume;
    /**
     * Progress units per volume unit, so a range of 5 to 15 gives a bar max of 1000.
     */
    private static final int progressScale = 100;

    private VolumeDialog(VolumeParams params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    public static class VolumeParams {

        /**
         * Milliseconds before auto-dismiss; values below 1000 disable it.
         */
        public int duration = 0;
        public DialogInterface.OnDismissListener onDismissListener = null;
        public VolumeCallback callback = null;
        private Context context = null;
    }

    public interface VolumeCallback {

        void onVolumeChanged(int value);
    }

    public static class VolumeDialogBuilder {

        private VolumeParams params = new VolumeParams();

        public VolumeDialogBuilder(Context context) {

            params.context = context;
        }

        /**
         * The dialog shares this builder's params object, so a callback or duration set afterwards
         * still reaches it, but a dismiss listener set after create is never attached.
         */
        public VolumeDialog create() {

            VolumeDialog dialog = new VolumeDialog(params);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(params.onDismissListener);
            return dialog;
        }

        public VolumeDialogBuilder setDuration(int value) {

            params.duration = value;
            return this;
        }

        public VolumeDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {

            params.onDismissListener = onDismissListener;
            return this;
        }

        public VolumeDialogBuilder setCallback(VolumeCallback callback) {

            params.callback = callback;
            return this;
        }

        public VolumeDialog show() {

            VolumeDialog result = create();
            result.show();
            return result;
        }
    }

    private void notifyVolume(int value) {

        // Integer division drops partial steps: progress 799 with min 2 reports 7 + 2 = 9, the
        // same as progress 700.
        if (params.callback != null) {
            // 滚动条精度为100，这里转换一下
            params.callback.onVolumeChanged(value / progressScale + minVolume);
        }
    }

    private void setVolumeProgress(int value) {

        // Out-of-range values are ignored rather than clamped, so a device volume outside min..max
        // leaves the bar where it was.
        if (volumeBar != null && value >= 0 && value <= volumeBar.getMax()) {
            volumeBar.setProgress(value);
        }
    }

    public void applyTheme() {

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        ViewStyles.setSimpleBackground(contentLayout, "color_pop_view_2");

        ViewStyles.setBackgroundByName(
                getContext(), increaseButton, "ic_volume_increase"
        );

        ViewStyles.setBackgroundByName(
                getContext(), decreaseButton, "ic_volume_decrease"
        );

        ViewStyles.setRoundedBackground(dialogLayout, "color_pop_view_1", R.dimen.size_15);
    }

    /**
     * Needs volumeBar already found, which is why onCreate calls it last. Example: max 15, min 5,
     * current 8 gives bar max 1000 and progress 300.
     */
    public void loadVolumeRange() {

        int maxVolume = AppManager.getInstance().getDeviceController().getDeviceState().getVolumeMax(); //获取音量最大值
        minVolume = AppManager.getInstance().getDeviceController().getDeviceState().getVolumeMin();
        stepLevels = AppManager.getInstance().getDeviceController().getDeviceState().getVolumeInterval();
        int curVolume = AppManager.getInstance().getDeviceController().getDeviceState().getVolume();

        if (volumeBar != null) {
            volumeBar.setMax((maxVolume - minVolume) * progressScale);
        }

        setVolumeProgress((curVolume - minVolume) * progressScale); //滚动条位置与当前音量相对应
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_volume);

        Window window = getWindow();

        if (window != null) {

            WindowManager.LayoutParams attrs = window.getAttributes();

            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(attrs);
            window.setWindowAnimations(0); // disable animation
        }

        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        // Tapping the area around the panel closes the dialog.
        contentLayout.setOnClickListener(view -> onContentClick(view));

        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        // Setting even a null listener makes the panel clickable, so taps on it are consumed and
        // never reach contentLayout's dismiss.
        dialogLayout.setOnClickListener(null);

        increaseButton = (ImageView) findViewById(R.id.iv_volume_increase);

        decreaseButton = (ImageView) findViewById(R.id.iv_volume_decrease);

        volumeBar = (SeekBar) findViewById(R.id.sb_volume);

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Volume is reported only when a drag ends, not on every progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int progress = volumeBar.getProgress();
                notifyVolume(progress);
            }
        });

        decreaseButton.setOnClickListener(view -> onDecreaseClick(view));

        increaseButton.setOnClickListener(view -> onIncreaseClick(view));

        applyTheme();

        loadVolumeRange();
    }

    private void onContentClick(View sender) {

        dismiss();
    }

    private void onDecreaseClick(View sender) {

        int volume = volumeBar.getProgress();
        // Example: step 2, progress 300 becomes 100; anything below 0 is clamped to 0, which
        // reports minVolume.
        volume -= stepLevels * progressScale;
        if (volume < 0) {

            volume = 0;
        }

        setVolumeProgress(volume);
        notifyVolume(volume);
    }

    private void onIncreaseClick(View sender) {

        int volume = volumeBar.getProgress();
        // Clamped to the bar max, which reports the device maximum volume.
        volume += stepLevels * progressScale;
        if (volume > volumeBar.getMax()) {

            volume = volumeBar.getMax();
        }

        setVolumeProgress(volume);
        notifyVolume(volume);
    }

    @Override
    public void show() {
        // The timer is scheduled only when the dialog is not already showing, so repeated show
        // calls don't stack dismiss timers.
        if (!isShowing()) {
            if (params.duration >= 1000) {
                this.handler.postDelayed(this::dismiss, params.duration);
            }
        }
        super.show();
    }
}
