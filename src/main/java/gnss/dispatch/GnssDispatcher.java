/*
 * Adapts the TrackDelegate singleton to the ScanTask and ItemsListener interfaces, and most
 * getters simply forward to it. Results arriving in onResult go to P as message type 1 with the
 * flag packed into arg1, and a0 wraps each listener and queue in a GnssDispatchCallback whose d
 * unpacks that message. f0 keeps m in step with Z(). It registers through TrackDelegate.check when
 * Z() is positive and m is false, and it calls TrackDelegate.supports when Z() is zero and m is
 * true.
 */
package gnss.dispatch;

import app.os.thread.MessageQueue;
import app.delegates.TrackDelegate;
import throttle.ThrottleConfig;
import services.ServiceLocator;
import task.callback.ItemsListener;
import task.callback.ScanTask;
import wifi.DhcpInfo2;
import wifi.Wifi;

import java.util.List;

public class GnssDispatcher  extends  com.amap.location.support.dispatch.a_2
                  implements ItemsListener,
                  ScanTask
{

    /**
     * Time of the last isActive call that got past the throttle; it starts at 0, so the first call
     * runs unless the current time is itself below minInterval.
     */
    private long lastCheckTime;
    @Override
    public boolean requestSync(ItemsListener wScanListener, MessageQueue messageQueue) {
        return O(wScanListener, messageQueue);

    }

    @Override
    public List<Wifi> getItems() {
        return TrackDelegate.getInstance().getGroups();
    }


    @Override
    public boolean removeListener(ItemsListener wScanListener) {
        return g0(wScanListener);
    }

    @Override
    public String getTitle() {
        return TrackDelegate.getInstance().getDescription();
    }


    @Override
    public boolean isActive() {
        // Skip the check when called again within the configured minimum interval.
        if (ThrottleConfig.minInterval > 0 && ServiceLocator.getInstance().currentTime() - lastCheckTime < ThrottleConfig.minInterval) {
            return false;
        }
        // Stamped only on calls that pass the throttle. With minInterval 1000 and a pass at 5000,
        // every call before 6000 returns false, however many arrive.
        lastCheckTime = ServiceLocator.getInstance().currentTime();
        return TrackDelegate.getInstance().isSealed();
    }



    @Override
    public com.amap.location.support.dispatch.b_2 a0(Object wScanListener, MessageQueue messageQueue) {
        return createCallbackTask((ItemsListener) wScanListener, messageQueue);
    }

    @Override
    public void onResult(List<Wifi> groups, boolean result) {
        // The flag becomes 1 or 0 in arg1 under type 1, which is exactly what
        // GnssDispatchCallback.d tests for.
        this.P(1, (result ? 1 : 0),0 , groups);

    }


    @Override
    public void f0() {
        // m holds whatever TrackDelegate.check returned, so a false return leaves registration to
        // be retried on the next f0 call.
        if (Z() > 0 && !m) {
            m = TrackDelegate.getInstance().check(this, ServiceLocator.getMessageQueue());
        } else if (Z() == 0 && m) {
            // Cleared before unregistering so that a repeated call with Z() still at zero does
            // nothing.
            m = false;
            TrackDelegate.getInstance().supports(this);
        }
    }

    public com.amap.location.support.dispatch.b_2<ItemsListener> createCallbackTask(ItemsListener wScanListener, MessageQueue messageQueue) {
        return new GnssDispatchCallback(wScanListener, messageQueue);
    }

    @Override
    public boolean isPaused() {
        return TrackDelegate.getInstance().isReversed();
    }

    @Override
    public int getState() {
        return TrackDelegate.getInstance().getPriority();
    }

    @Override
    public boolean isLoaded() {
        return TrackDelegate.getInstance().isRepeating();
    }

    @Override
    public boolean isRunning() {
        return TrackDelegate.getInstance().isMuted();
    }

    @Override
    public Wifi getCurrentItem() {
        return TrackDelegate.getInstance().getDefault();
    }

    @Override
    public DhcpInfo2 getDetails() {
        return TrackDelegate.getInstance().getSelection();
    }
}
