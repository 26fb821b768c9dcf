package com.obsalin.android.scankit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Paces a scan session: start() begins a countdown while the scanner waits for a code, and when
 * it runs out with no result the scanning activity is finished, so an unattended scanner does not
 * keep the camera and screen on. stop() (a result came in) and pause() end the countdown;
 * release() ends it for good.
 */
final class ScanAnimator {

    /**
     * Five minutes without a result.
     */
    private static final long IDLE_TIMEOUT_MS = 5 * 60 * 1000L;

    private final Activity activity;
    /**
     * Bound to the main looper, so finish() always runs on the UI thread whichever thread calls
     * start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;
    private boolean released;

    ScanAnimator(Activity activity) {
        this.activity = activity;
        this.finishTask = activity::finish;
    }

    /**
     * Restarts the countdown from the full time.
     */
    void start() {
        // Clearing first leaves at most one pending finish, so every start() restarts the full
        // five minutes; after release() this only clears.
        handler.removeCallbacks(finishTask);
        if (!released) {
            handler.postDelayed(finishTask, IDLE_TIMEOUT_MS);
        }
    }

    void stop() {
        // stop() and pause() have the same effect: the countdown is dropped until the next
        // start().
        handler.removeCallbacks(finishTask);
    }

    void pause() {
        handler.removeCallbacks(finishTask);
    }

    void release() {
        released = true;
        handler.removeCallbacks(finishTask);
    }
}
