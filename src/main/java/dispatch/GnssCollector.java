/*
 * Forwards GNSS measurements at most once per minInterval milliseconds and keeps the last
 * forwarded pair for getRecentData. When Z() is positive and m is false, f0 calls
 * RendererDelegate's filter on the work looper and stores the result in m. When Z() is zero and m
 * is true, it clears m and calls isAllowed. Measurements go to S as message 1 and status changes
 * as message 2, which are the two cases GnssHandler.d handles.
 */
package dispatch;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.dispatch.a_2;
import com.amap.location.support.dispatch.b_2;

import app.delegates.RendererDelegate;
import app.os.thread.MessageQueue;
import gnssdata.GnssMeasurement;
import gnsslistener.FrameFilter;
import services.ServiceLocator;

import java.util.List;

public class GnssCollector extends a_2 implements FrameFilter {

    private Object[] buffer = new Object[2];
    private long lastSentTime;

    private long minInterval = 500;

    @Override
    public b_2 a0(Object listener, MessageQueue queue) {
        return createHandler((FrameFilter)listener, queue);
    }

    @Override
    public void f0() {
        if (Z() > 0 && !m) {
            this.minInterval = com.amap.location.support.cloud.a_2.C0().j0("maxrgminter", 500);
            m = RendererDelegate.getInstance().filter(this,ServiceLocator.getWorkLooper());
        } else if (Z() == 0 && m) {
            m = false;
            RendererDelegate.getInstance().isAllowed(this);
        }

    }

    // Returns the last measurements, or null when they are older than 5 seconds
    public Object[] getRecentData() {
        long now = ServiceLocator.getClock().now();
        if (now - lastSentTime > 5000) {
            return null;
        }
        return buffer;
    }

    public b_2<FrameFilter> createHandler(FrameFilter listener, MessageQueue queue) {
        return new GnssHandler(listener, queue);
    }

    @Override
    public void onGnssMeasurements(List<GnssMeasurement> list, AmapGnssClock clock) {
        long now = ServiceLocator.getClock().now();
        // Updates arriving faster than the minimum interval are dropped
        if ((minInterval <= 0) || (lastSentTime <= 0) || (now - lastSentTime >= minInterval)) {
            buffer[0] = list;
            buffer[1] = clock;
            lastSentTime = now;
            // A new array is posted because buffer is overwritten by later calls.
            S(1, new Object[]{list, clock});
        }
    }

    @Override
    public void onStatusChanged(int subType) {
        S(2,subType);
    }
}
