/*
 * Drives the up button of DeviceConnectWifiResultActivity through a countdown. Each tick disables
 * the button and shows the whole seconds left. On finish it re-enables the button, sets the
 * success text and makes a click restart the bind flow through the activity.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.os.CountDownTimer;
import android.view.View;

import com.telbetia.sr.mobile.R;

class ConnectWaitTimer extends CountDownTimer {

    private final DeviceConnectWifiResultActivity activity;

    ConnectWaitTimer(DeviceConnectWifiResultActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    private void onRetryClick(View v) {
        activity.startBindFlow();
    }

    @Override
    public void onFinish() {
        activity.upButton.setClickable(true);
        activity.upButton.setEnabled(true);
        activity.upButton.setFocusable(true);

        activity.upButton.setText(R.string.connect_wifi_success);
        activity.upButton.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the remaining time, so a tick at 19400 ms shows 19. The button
        // is disabled again on every tick, so it stays locked until onFinish.
        activity.upButton.setText(activity.getString(R.string.wait_device_connect_success, millisUntilFinished / 1000));
        activity.upButton.setClickable(false);
        activity.upButton.setEnabled(false);
        activity.upButton.setFocusable(false);
    }

}
