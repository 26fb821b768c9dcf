/*
 * Fades the tutorial screen's next button in while the timer runs and enables it only when the
 * countdown ends.
 */
package com.telbetia.sr.mobile.ui.record;

import android.os.CountDownTimer;

class NextButtonCountdown extends CountDownTimer {
    final RecordPicBookDubTutorialActivity activity;

    NextButtonCountdown(RecordPicBookDubTutorialActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.nextButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Alpha falls linearly with time left: with the 500 ms run the activity starts, 500 ms
        // left gives 0, 250 ms gives 0.5, and 0 gives 1.
        activity.nextButton.setAlpha(1 - 0.002f * millisUntilFinished);
    }
}
