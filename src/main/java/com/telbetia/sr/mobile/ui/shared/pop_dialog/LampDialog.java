/*
 * Shows a full-screen lamp brightness dialog. Its seek bar and plus/minus buttons turn a progress
 * value, treated as 0 to 100, into a level index and hand that index to a LampCallback.
 * LampDialogBuilder fills a LampParams and creates the dialog. onCreate finds the views, loads the
 * device's adjust list and current level through setCurrentLevel, wires the listeners and then
 * applies the theme. Every listener shares that adjust list; when it is missing or too short they
 * fall back to 10 progress per level, and show can arm a timer that dismisses the dialog.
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

import java.util.ArrayList;

/**
 *
 * 灯光调节弹窗
 *
 */
public class LampDialog extends Dialog {

    /**
     * Full-screen backdrop; a tap on it dismisses the dialog.
     */
    private FrameLayout contentLayout;
    private LinearLayout dialogLayout;
    private ImageView increaseButton;
    private ImageView decreaseButton;
    private SeekBar levelBar;
    private LampParams params;
    /**
     * Adjust list from the device state, loaded by setCurrentLevel and null until it runs; only
     * its size is used, as the number of selectable levels.
     */
    private ArrayList<Integer> levelList;
    /**
     * Bound to the Looper of the thread that constructs the dialog; it runs the auto-dismiss
     * posted by show.
     */
    private Handler handler = new Handler();
    /**
     * Progress moved by one button press when no adjust list exists.
     */
    private final int fallbackStep = 10;
    /**
     * Progress per level in the fallback mapping, so progress 70 maps to level 7.
     */
    private final int lampStep = 10;


    /**
     * Package-private, so callers in other packages get instances through LampDialogBuilder.
     */
    LampDialog(LampParams params) {

        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    public static class LampParams {

        /**
         * Auto-dismiss delay in milliseconds; show only honours values of 1000 or more, so the
         * default 0 keeps the dialog open.
         */
        public int duration = 0;
        public DialogInterface.OnDismissListener onDismissListener = null;
        /**
         * Receives every level picked by the seek bar or the buttons; if it stays null, picks are
         * dropped.
         */
        public LampCallback callback = null;
        /**
         * Assigned only by the builder constructor.
         */
        private Context context = null;
    }

    public interface LampCallback {

        void onLevelSelected(int level);
    }

    public static class LampDialogBuilder {

        private LampParams params = new LampParams();

        public LampDialogBuilder(Context context) {

            params.context = context;
        }

        /**
         * Dialogs from one builder share its LampParams, so a later setDuration or setCallback
         * also affects them, while the dismiss listener is copied at this point.
         */
        public LampDialog create() {

            LampDialog dialog = new LampDialog(params);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(params.onDismissListener);
            return dialog;
        }

        public LampDialogBuilder setDuration(int value) {

            params.duration = value;
            return this;
        }

        public LampDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {

            params.onDismissListener = onDismissListener;
            return this;
        }

        public LampDialogBuilder setCallback(LampCallback callback) {

            params.callback = callback;
            return this;
        }

        public LampDialog show() {

            LampDialog result = create();
            result.show();
            return result;
        }
    }

    /**
     * Forwards a level only when a callback was set.
     */
    private void notifyLevel(int level) {

        if (params.callback != null) {

            params.callback.onLevelSelected(level);
        }
    }

    /**
     * Maps progress to the nearest level index: with n entries level i sits at i*100/(n-1), and
     * (2i+1)*50/(n-1) is the midpoint to level i+1. For n=5 the thresholds are 12, 37, 62 and 87
     * after integer division, so progress 40 gives 2 and 90 falls past the loop to 4. The loop
     * only runs with at least two entries, so its divisor is never zero; one entry gives 0 and an
     * empty list gives -1. levelList must not be null.
     */
    private int indexForProgress(int progress) {

        int result = 0;

        for (int i = 0; i < levelList.size() - 1; i++) {

            if (progress <= (i * 2 + 1) * 50 / (levelList.size() - 1)) {

                return i;
            }
        }

        result = levelList.size() - 1;

        return result;
    }

    /**
     * Styles the views found in onCreate by resource name, so it must run after onCreate.
     */
    public void applyTheme() {

        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        ViewStyles.setSimpleBackground(contentLayout, "color_pop_view_2");

        ViewStyles.setBackgroundByName(
                getContext(), increaseButton, "ic_lamp_increase"
        );

        ViewStyles.setBackgroundByName(
                getContext(), decreaseButton, "ic_lamp_decrease"
        );

        ViewStyles.styleSeekBarSimple(levelBar, "color_line_3", "color_line_3", "color_line_2");

        ViewStyles.setBackgroundWithStroke(dialogLayout, "color_pop_view_1", "radius_pop_view_1");
    }

    /**
     * Reloads the adjust list on every call, then moves the bar: with 5 entries level 3 becomes
     * progress 75, and without a usable list level 7 becomes 70. A negative level or a call before
     * onCreate leaves the bar alone, though the list is still loaded.
     */
    public void setCurrentLevel(int level) {

        levelList = AppManager.getInstance().getDeviceController().getDeviceState().getAdjustList();

        if (levelBar != null && level >= 0) {
            if (levelList != null && levelList.size() > 1) {
                levelBar.setProgress(level * 100 / (levelList.size() - 1));
            } else {
                levelBar.setProgress(level * 10);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_lamp);

        Window window = getWindow();

        if (window != null) {

            WindowManager.LayoutParams attrs = window.getAttributes();

            // Fill the screen so the backdrop layout can catch taps around the panel.
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
            window.setWindowAnimations(0); // disable animation
        }

        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);

        increaseButton = (ImageView) findViewById(R.id.iv_increase);

        decreaseButton = (ImageView) findViewById(R.id.iv_decrease);

        levelBar = (SeekBar) findViewById(R.id.sb_lamp);
        // Must run after levelBar is found and before the listeners, since it positions the bar
        // and loads the levelList they read.
        setCurrentLevel(AppManager.getInstance().getDeviceController().getDeviceState().getAdjustLevel());

        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the release of a drag reports a level, so dragging does not fire the callback
            // on every move.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int level = 0;

                int progress = levelBar.getProgress();

                if (levelList != null && levelList.size() > 1) {

                    level = indexForProgress(progress);

                } else {

                    // Used when the list is missing or has one entry: progress 47 gives 4.7,
                    // rounded to 5.
                    level = Math.round(progress / (float) lampStep);
                }

                notifyLevel(level);
            }

        });

        // The buttons never move the seek bar; they report the neighbouring level computed from
        // its current progress, leaving the bar for setCurrentLevel to update.
        decreaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int progress = levelBar.getProgress();

                int level = 0;

                if (levelList == null || levelList.size() == 0) {

                    // Without a list, step down 10 and clamp at 0, so 60 reports 5 and 5 reports
                    // 0.
                    progress = progress - fallbackStep;

                    if (progress < 0) {

                        progress = 0;
                    }

                    level = Math.round(progress / (float) lampStep);

                } else {

                    // One index below the nearest level, held at 0; with 5 entries progress 50
                    // reports 1.
                    level = indexForProgress(progress);

                    if (level != 0) {

                        level = level - 1;
                    }
                }

                notifyLevel(level);

            }

        });

        increaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int progress = levelBar.getProgress();

                int level = 0;

                if (levelList == null || levelList.size() == 0) {

                    // Without a list, step up 10 and clamp at 100, so 95 reports 10.
                    progress = progress + fallbackStep;

                    if (progress > 100) {

                        progress = 100;
                    }

                    level = Math.round(progress / (float) lampStep);

                } else {

                    // One index above the nearest level, held at the last index; with 5 entries
                    // progress 50 reports 3 and 100 stays at 4.
                    level = indexForProgress(progress);

                    if (level == levelList.size() - 1) {

                        level = levelList.size() - 1;

                    } else {

                        level = level + 1;
                    }
                }

                notifyLevel(level);

            }

        });

        applyTheme();
    }

    @Override
    public void show() {
        // The timer is armed only when the dialog is not already showing, so repeated calls do not
        // stack dismissals; durations under 1000 ms never arm it.
        if (!isShowing()) {
            if (params.duration >= 1000) {
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                }, params.duration);
            }
        }
        super.show();
    }

}
