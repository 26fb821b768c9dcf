/*
 * Fades the tutorial activity's next button in over the countdown and enables it when the
 * countdown finishes.
 */
package com.telbetia.sr.mobile.ui.record;

import android.os.CountDownTimer;

class ButtonFadeTimer extends CountDownTimer {


    final RecordPicBookShootTutorialActivity tutorialActivity;

    ButtonFadeTimer(RecordPicBookShootTutorialActivity tutorialActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tutorialActivity = tutorialActivity;
    }

    @Override
    public void onFinish() {
        this.tutorialActivity.nextButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Alpha rises linearly from 0 at 500 ms left to 1 at 0 ms left; at 250 ms left it is 1 -
        // 0.5 = 0.5.
        this.tutorialActivity.nextButton.setAlpha(1-millisUntilFinished * 0.002f);
    }
}
