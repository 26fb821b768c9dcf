package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake for a while after a push arrives, so the client can sign in or refresh.
 */
public class MtcWakeLock {
    private static PowerManager.WakeLock sWakeLock;

    /**
     * Holds one partial wake lock for the given time; a later call restarts the timeout.
     */
    public static synchronized void acquire(Context context, long timeout) {
        if (sWakeLock == null) {
            // The application context, so the static lock keeps no activity alive.
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "juspush:MtcWakeLock");
            // Not reference counted: repeated acquires hold a single lock, and the latest timeout
            // decides when it ends.
            sWakeLock.setReferenceCounted(false);
        }
        sWakeLock.acquire(timeout);
    }
}
