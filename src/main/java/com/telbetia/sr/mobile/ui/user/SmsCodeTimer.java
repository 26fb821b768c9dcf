/*
 * Drives the SMS-code button through its two states. The constructor calls onFinish right away, so
 * the button starts enabled and shows the request text. startCountdown disables the button and
 * starts the base 60-second timer. onTick rewrites the text with the whole seconds left, and
 * onFinish enables the button again. Each state change ends in refreshStyle, which picks colours
 * from the button's current enabled flag, so the flag must be set before restyling.
 */
package com.telbetia.sr.mobile.ui.user;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 短信验证码定时器，用于控制短信验证码按钮样式及其中文字。
 */
public class SmsCodeTimer extends CountDownTimer {

    /**
     * Total wait of 60 × 1000 = 60,000 ms, ticking once per 1,000 ms.
     */
    private static final int COUNTDOWN_MS = 60 * 1000;

    private static final int TICK_INTERVAL_MS = 1000;

    private TextView smsButton;

    public SmsCodeTimer(TextView smsButton) {
        this(COUNTDOWN_MS, TICK_INTERVAL_MS, smsButton);
    }

    public SmsCodeTimer(long millisInFuture, long countDownInterval, TextView smsButton) {
        super(millisInFuture, countDownInterval);
        this.smsButton = smsButton;

        // Puts the button in its idle, enabled state before any countdown runs. This must come
        // after the field assignment, because onFinish reads smsButton.
        onFinish();
    }

    public void refreshStyle() {
        // A null button makes restyling a no-op. The other methods have no such check.
        if (smsButton == null) {
            return;
        }
        if (smsButton.isEnabled()) {
            ViewStyles.setTextHintStyle(smsButton, "text_color_2", null, R.dimen.size_2, "color_2", R.dimen.size_20);
        } else {
            ViewStyles.setTextHintStyle(smsButton, "text_color_5", null, R.dimen.size_2, "color_3", R.dimen.size_20);
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // The button is disabled before refreshStyle runs, so refreshStyle picks the disabled
        // colour set.
        smsButton.setClickable(false);
        smsButton.setEnabled(false);
        smsButton.setFocusable(false);
        refreshStyle();
        start();
    }

    @Override
    public void onFinish() {
        smsButton.setClickable(true);
        smsButton.setEnabled(true);
        smsButton.setFocusable(true);
        smsButton.setText(R.string.get_sms_code);
        refreshStyle();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 59,600 ms left shows as 59.
        smsButton.setText(smsButton.getContext().getString(R.string.wait_several_seconds, millisUntilFinished / 1000));
    }
}
