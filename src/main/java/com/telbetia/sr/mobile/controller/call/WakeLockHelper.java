package com.telbetia.sr.mobile.controller.call;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake for a while when a call push arrives, so the call SDK can start and sign in
 * before the device sleeps again.
 */
class WakeLockHelper {

    static void acquire(Context context, long timeoutMillis) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without the power service no lock is taken and the call proceeds without one.
        if (powerManager == null) {
            return;
        }
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sr:CallPush");
        // The lock is not kept anywhere, so only the timeout releases it; timeoutMillis is how
        // long the CPU stays awake.
        wakeLock.acquire(timeoutMillis);
    }
}
