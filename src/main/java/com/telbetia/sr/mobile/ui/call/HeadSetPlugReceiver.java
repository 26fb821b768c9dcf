/*
 * Tracks whether a wired or Bluetooth headset is connected and reports each change to a listener
 * that is held only weakly. register() subscribes this one receiver to both the wired plug
 * broadcast and the Bluetooth headset connection-state broadcast, guarded by the registered flag,
 * and unregister() reverses it. onReceive updates headsetConnected from whichever broadcast
 * arrived and passes the value to the listener. If the listener was never set or has been garbage
 * collected, the receiver unregisters itself instead of notifying.
 */
package com.telbetia.sr.mobile.ui.call;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class HeadSetPlugReceiver extends BroadcastReceiver {
    /**
     * Keeps its previous value when a broadcast reports a state other than connected or
     * disconnected, so the listener then receives the last known state again.
     */
    public boolean headsetConnected;

    public boolean registered = false;
    /**
     * Weak so the receiver does not keep the listener alive; once it is collected, the next
     * broadcast unregisters the receiver.
     */
    private WeakReference<StateListener> listenerRef;

    public void setListener(StateListener listener) {
        listenerRef = listener == null ? null : new WeakReference<>(listener);
    }

    public StateListener getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

    public void register(Context context) {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            // Both filters target the same receiver object, so the single unregisterReceiver call
            // in unregister() removes both.
            context.registerReceiver(this, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StateListener listener = getListener();

        if (listener == null) {
            unregister(context);
            return;
        }

        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
            if (intent.hasExtra("state")) {
                // State 0 means unplugged and 1 means plugged; any other value leaves the flag
                // unchanged but still notifies.
                if (intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                }
                listener.onHeadsetStateChanged(headsetConnected);
            }
        } else if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // Ignores the intent extras and reads the adapter's current headset profile state;
            // connecting or disconnecting states leave the flag as it was.
            BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
            if (blueadapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                headsetConnected = false;
            } else if (BluetoothHeadset.STATE_CONNECTED == blueadapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                headsetConnected = true;
            }
            listener.onHeadsetStateChanged(headsetConnected);
        }
    }

    public interface StateListener {
        void onHeadsetStateChanged(boolean connect);
    }
}
