/*
 * Turns integer-coded queue messages back into SatelliteListener calls: 1 started, 2 stopped, 3
 * first fix and 4 satellite change. Codes it does not recognise are ignored.
 */
package app.location.satellite;

import app.os.thread.MessageQueue;

import java.util.List;

import gnss.SatelliteInfo;

import listener.SatelliteListener;

public class SatelliteEventDispatcher extends com.amap.location.support.dispatch.b_2<SatelliteListener> {

    public SatelliteEventDispatcher(SatelliteListener callback, MessageQueue queue) {
        super(callback, queue);
    }

    @Override
    public void d(int what, int arg1, int arg2, Object obj) {
        if (what == 1) {
            ((SatelliteListener) this.c()).onStarted();
        } else if (what == 2) {
            ((SatelliteListener) this.c()).onStopped();
        } else {
            if(what == 3) {
                ((SatelliteListener) this.c()).onFirstFix(arg1);
            } else if(what == 4) {
                // A change message with a null list is dropped. arg2 carries the intensity times
                // 100, so 75 is delivered as 0.75.
                if(obj != null) {
                    ((SatelliteListener)this.c()).onSatelliteChanged(arg1, arg2 / 100f, (List<SatelliteInfo>)obj);
                }
            }
        }
    }
}
