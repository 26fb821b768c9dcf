/*
 * Turns a Button into a countdown control. startCountdown disables and restyles the button and
 * starts the timer, onTick writes the remaining whole seconds as its label, and onFinish
 * re-enables it, restores the style and sets the label back.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.os.CountDownTimer;
import android.widget.Button;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class CountdownButtonTimer extends CountDownTimer {
    private final static int TOTAL_MILLIS = 60 * 1000;
    private final static int INTERVAL_MILLIS = 1 * 1000;
    private Button button;

    public CountdownButtonTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    public CountdownButtonTimer(Button button) {
        // Defaults to 60 seconds, with a tick every second.
        this(TOTAL_MILLIS, INTERVAL_MILLIS, button);
    }

    public void startCountdown() {
        button.setClickable(false);
        button.setEnabled(false);
        button.setFocusable(false);
        ViewStyles.setTextButtonStyle(button.getContext(), button, "text_size_button_2", "text_color_button_3", "ic_btn_bg_corner2_5");
        start();
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setEnabled(true);
        button.setFocusable(true);
        button.setText(R.string.get);
        ViewStyles.setTextButtonStyle(button.getContext(), button, "text_size_button_2", "text_color_button_2", "ic_btn_bg_corner1_4");
    }

    @Override
    public void onTick(long l) {
        // Integer division truncates, so 59,600 ms left shows "59".
        button.setText(String.valueOf(l / 1000));
    }
}
