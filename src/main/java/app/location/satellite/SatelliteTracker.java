/*
 * Listens for satellite events, keeps the latest satellite list with the time it arrived, and
 * re-posts each event as an integer message that SatelliteEventDispatcher turns back into listener
 * calls. Readers query the cached list through countVisibleSatellites and getSatellites, each of
 * which ignores data that has gone stale.
 */
package app.location.satellite;

import app.os.thread.MessageQueue;

import app.delegates.RendererDelegate;

import java.util.List;

import core.ServiceLocator;

import listener.SatelliteListener;

import gnss.SatelliteInfo;

public class SatelliteTracker extends com.amap.location.support.dispatch.a_2 implements SatelliteListener {

    private List<SatelliteInfo> satellites;

    private long lastUpdate = 0;

    public SatelliteTracker() {
    }

    @Override
    public com.amap.location.support.dispatch.b_2<SatelliteListener> a0(Object callback, MessageQueue queue) {
        return this.createDispatcher((SatelliteListener) callback, queue);
    }

    @Override
    public void f0() {
        if (this.Z() > 0 && !m) {
            // When Z() is positive and m is false, m takes the result of checkAccess; the branch
            // below reverses this through accept once Z() reaches zero.
            m = RendererDelegate.getInstance().checkAccess(this, ServiceLocator.getLooper());
        } else if (this.Z() == 0 && m) {
            m = false;
            RendererDelegate.getInstance().accept(this);
        }

    }

    /**
     * Counts satellites whose elevation is strictly above minAngle, but only if the last update is
     * within interval ms. Math.abs also accepts a clock that has moved backwards. For example,
     * elevations 10, 25 and 40 with minAngle 20 give 2; a stale list gives 0.
     */
    public int countVisibleSatellites(int minAngle, int interval) {
        long diff = Math.abs(ServiceLocator.getClock().currentTime() - lastUpdate);
        if(diff <= interval) {
            int n = 0;
            List<SatelliteInfo> current = satellites;
            if(current != null) {
                for(SatelliteInfo s : current) {
                    if(s.getElevation() > minAngle) {
                        ++n;
                    }
                }
            }
            return n;
        }
        return 0;
    }

    public com.amap.location.support.dispatch.b_2<SatelliteListener> createDispatcher(SatelliteListener listener, MessageQueue queue) {
        return new SatelliteEventDispatcher(listener, queue);
    }

    public List<SatelliteInfo> getSatellites() {
        // A list older than 5000 ms is reported as null instead of being returned.
        return ServiceLocator.getClock().currentTime() - lastUpdate > 5000L ? null : satellites;
    }

    @Override
    public void onFirstFix(int timeToFirstFix) {
        this.P(3, timeToFirstFix, 0, null);
    }

    @Override
    public void onSatelliteChanged(int ss, float env_intensity, List<SatelliteInfo> satellites) {
        // The list and its timestamp are stored before posting, so the staleness checks see this
        // update.
        this.satellites = satellites;
        lastUpdate = ServiceLocator.getClock().currentTime();
        // The float is packed into an int argument by scaling and truncating: 0.756 becomes 75 and
        // reaches listeners as 0.75.
        this.P(4, ss, (int) (env_intensity * 100.0f), this.satellites);
    }

    @Override
    public void onStarted() {
        this.S(1, null);
    }

    @Override
    public void onStopped() {
        this.S(2, null);
    }

}
