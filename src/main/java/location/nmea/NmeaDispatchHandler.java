/*
 * Handles messages queued by NmeaManager: for code 1 it turns arg1 and arg2 back into a timestamp
 * through b_2.p and passes the NMEA sentence to onNmeaReceived on c().
 */
package location.nmea;

import app.os.thread.MessageQueue;

import observer.FrameSource;

public class NmeaDispatchHandler extends com.amap.location.support.dispatch.b_2<FrameSource> {

    public NmeaDispatchHandler(FrameSource observer, MessageQueue messageQueue) {
        super(observer, messageQueue);
    }

    @Override
    public void d(int what, int arg1, int arg2, Object obj) {
        if (what == 1) {
            long timestamp = com.amap.location.support.util.b_2.p(arg1, arg2);
            // Null sentences are dropped here, even though the manager may queue them.
            if (obj != null) {
                c().onNmeaReceived(timestamp, (String) obj);
            }
        }
    }
}
