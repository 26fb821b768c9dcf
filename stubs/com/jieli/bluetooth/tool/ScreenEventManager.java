package com.jieli.bluetooth.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jieli.bluetooth.interfaces.IScreenEventListener;
import com.jieli.bluetooth.utils.CommonUtil;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the Bluetooth SDK's ScreenEventManager: forwards screen on/off and user-present
 * broadcasts to its listeners.
 */
public class ScreenEventManager {
    private static volatile ScreenEventManager instance;
    private final CopyOnWriteArraySet<IScreenEventListener> listeners = new CopyOnWriteArraySet<>();
    private BroadcastReceiver receiver;

    public static ScreenEventManager getInstance() {
        if (instance == null) {
            synchronized (ScreenEventManager.class) {
                if (instance == null) instance = new ScreenEventManager();
            }
        }
        return instance;
    }

    public void registerScreenEventListener(IScreenEventListener listener) {
        if (listener == null) return;
        listeners.add(listener);
        if (receiver == null && CommonUtil.getMainContext() != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent == null ? null : intent.getAction();
                    for (IScreenEventListener l : listeners) {
                        if (Intent.ACTION_SCREEN_ON.equals(action)) l.onScreenOn();
                        else if (Intent.ACTION_SCREEN_OFF.equals(action)) l.onScreenOff();
                        else if (Intent.ACTION_USER_PRESENT.equals(action)) l.onUserPresent();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            CommonUtil.getMainContext().registerReceiver(receiver, filter);
        }
    }

    public void unregisterScreenEventListener(IScreenEventListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null && CommonUtil.getMainContext() != null) {
            CommonUtil.getMainContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
