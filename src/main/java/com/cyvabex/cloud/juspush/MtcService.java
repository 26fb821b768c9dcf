package com.cyvabex.cloud.juspush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process running while push is on, so the call client stays reachable; started by
 * MiPush and the push receivers, stopped by MiPush.stop.
 */
public class MtcService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to restart the service after the process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
