/*
 * Forwards dispatched Bluetooth item lists to an ItemFilter. Only event 1 is forwarded, and only
 * when the listener's mask covers every bit of the event mask. A payload that is not a List is
 * passed as null, and exceptions are logged.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.dispatch.ListenerWrapper;

import listeners.ItemFilter;

import location.log.Log2;

import app.os.thread.MessageQueue;

import java.util.List;

public class BluetoothListenerWrapper extends ListenerWrapper<ItemFilter> {
    public BluetoothListenerWrapper(ItemFilter listener, MessageQueue queue) {
        super(listener, queue);
    }

    @Override
    public void onDispatch(int event, int mask, int arg, Object obj) {
        try {
            // For example, a listener mask of 3 with an event mask of 2 passes (3 & 2 == 2), while
            // a listener mask of 1 is skipped.
            if (event != 1 || (getListener().getMask() & mask) != mask) {
                return;
            }
            List list;
            if (obj instanceof List) {
                list = (List) obj;
            } else {
                list = null;
            }
            ((ItemFilter) getListener()).onItems(mask, list);
        } catch (Exception e) {
            Log2.error("BluetoothListenerWrapper", e);
        }
    }
}
