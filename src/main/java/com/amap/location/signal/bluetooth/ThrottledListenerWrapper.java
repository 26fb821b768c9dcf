/*
 * Delivers event 1 to an IBeaconListener when the masks match and more than the listener's minimum
 * interval has passed since its last delivery. Events inside that window are dropped, not queued.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.dispatch.ListenerWrapper;

import core.ServiceLocator;

import listeners.IBeaconListener;

import app.os.thread.MessageQueue;

import java.util.List;

public class ThrottledListenerWrapper extends ListenerWrapper<IBeaconListener> {
    /**
     * Starting at 0 means the first matching event is delivered whenever the clock reading already
     * exceeds the listener's interval.
     */
    private long latestNotifyTime = 0;

    public ThrottledListenerWrapper(IBeaconListener beaconListener, MessageQueue scanQueue) {
        super(beaconListener, scanQueue);
    }

    @Override
    public void onDispatch(int event, int mask, int arg, Object obj) {
        if (event == 1 && (getListener().getMask() & mask) == mask) {
            long nowtime = ServiceLocator.clock().now();
            // deliver at most once per the listener's minimum interval
            if (nowtime - this.latestNotifyTime > getListener().getMinInterval()) {
                List items = null;
                if (obj instanceof List) {
                    items = (List) obj;
                }
                ((IBeaconListener) getListener()).onItems(mask, items);
                // The timestamp moves only on delivery, so dropped events do not extend the
                // window; with an interval of 1000 after a delivery at 5000, events at 5800 and
                // 6000 are dropped and one at 6001 is delivered.
                this.latestNotifyTime = nowtime;
            }
        }
    }
}
