/*
 * Schedules network location for the registered LocationOptions requests on a dedicated message
 * thread. Public calls such as addRequest, removeRequest and stopScheduling compute values on the
 * caller thread and post numbered messages to locationClient. SchedulerCallback handles those
 * messages on the scheduler thread, driving FpsScheduler and a DelayedRunner whose task posts
 * periodic tick messages. Results come back through collect, which keeps the latest location and
 * protocol and passes them to dispatch, whose tasks are NetworkLocationTask instances made by
 * createTask. startScheduling has to run first: before it, and after stopScheduling,
 * locationClient is null and posts under the read lock are skipped.
 */
package com.amap.location.networklocator;

import log.bridge.LogRouter;
import com.amap.location.networklocator.utils.DelayedRunner;
import com.amap.location.protocol.ProtocolRequest;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.cloud.ConfigListener;
import com.amap.location.support.dispatch.DispatchTask;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.fpsage.FpsAgeSettings;
import com.amap.location.support.util.LocationFormatter;
import locate.config.LocateConfig;
import feature.FeatureVector;
import location.log.Log2;
import app.location.config.LocationOptions;
import app.location.LocationResult;
import service.ServiceLocator;
import stats.LinkSender;
import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.os.thread.SensorListener;

import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class NetworkLocationScheduler extends Dispatcher implements FeatureSource {

    /**
     * Floor for the computed period when no request uses FPS. It is static, so the value each
     * constructor reads from cloud config applies to all instances. It stays 1000 if reading the
     * config throws, and becomes 100 when the key is absent.
     */
    private static int minPeriod = 1000;
    private DelayedRunner timer;
    private LocationResult lastLocation;
    private ProtocolRequest lastProtocol;
    private volatile MessageHandler locationClient;
    private FpsScheduler fpsScheduler;
    private LocateParams owner;
    // 定位请求周期，单位毫秒
    private int period = 24 * 3600 * 1000;
    private boolean ageBased;
    /**
     * Smallest non-zero dispatch period among due requests, rebuilt by recomputeIntervals and
     * exposed through getFeatureCount.
     */
    private int dispatchPeriod = 0;
    /**
     * Smallest remaining interval among due requests, rebuilt by recomputeIntervals and exposed
     * through getLastTime; it starts at 24 h.
     */
    private long minInterval = 24 * 3600 * 1000;
    /**
     * stopScheduling takes the write lock to swap locationClient. Posting methods take the read
     * lock, so a post does not overlap the handler being cleared.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Monitor that startScheduling waits on until the scheduler thread has created locationClient.
     */
    private Object startLock = new Object();
    /**
     * Bitwise OR of the flags of due requests, exposed through getSampleCount.
     */
    private int flags = 0;

    public NetworkLocationScheduler(LocateParams owner) {
        this.owner = owner;
        try {
            JSONObject indoorConfig = CloudConfig.getInstance().getConfig("indoorconfig", new JSONObject());
            // A failure here is only logged and leaves the previous static value in place.
            minPeriod = indoorConfig.optInt("bl_navi_ter", 100);
        } catch (Exception e) {
            Log2.error("nlsche", e);
        }
    }

    /**
     * 根据当前已有请求计算请求周期
     */
    private int computePeriod() {
        // This local minimum shadows the static floor, which is reached below by its
        // class-qualified name. Example: intervals 2000 and 500, no FPS request and a floor of
        // 1000 give 1000; if either request enables FPS the result is 500. With no requests the
        // result is 24 h, which SchedulerCallback treats as nothing to schedule.
        int minPeriod = 24 * 3600 * 1000;
        boolean useFps = false;
        for (LocationOptions request : getRequests()) {
            if (minPeriod > request.getInterval()) {
                minPeriod = request.getInterval();
            }
            if (request.isFpsEnabled()) {
                useFps = true;
            }
        }
        int realPeriod = Math.min(minPeriod, 24 * 3600 * 1000);
        if (!useFps) {
            return Math.max(realPeriod, NetworkLocationScheduler.minPeriod);
        } else {
            return realPeriod;
        }
    }

    private boolean needsFps() {
        // Exceptions while iterating the requests are logged and treated as no FPS need.
        try {
            for (LocationOptions request : getRequests()) {
                if (request.isFpsEnabled()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log2.error("nlsche", e);
        }
        return false;
    }

    private void recomputeIntervals() {
        dispatchPeriod = 24 * 3600 * 1000;
        flags = 0;
        Set<LocationOptions> requests = getRequests();
        long now = ServiceLocator.getClock().currentTimeMillis();
        long minRemainInterval = 24 * 3600 * 1000;
        for (LocationOptions request : requests) {
            // Requests whose own interval has not passed since their last dispatch are skipped, so
            // only due requests shape the values. addRequest resets the last dispatch time to 0,
            // so a new request counts as due.
            if (now - request.getLastDispatchTime() < request.getInterval()) {
                continue;
            }
            if (minRemainInterval > request.getRemainInterval()) {
                minRemainInterval = request.getRemainInterval();
            }
            // Zero dispatch periods are ignored, so the value stays 24 h when no due request sets
            // one.
            if (request.getDispatchPeriod() != 0 && dispatchPeriod > request.getDispatchPeriod()) {
                dispatchPeriod = request.getDispatchPeriod();
            }
            flags |= request.getFlags();
        }
        minInterval = minRemainInterval;
    }

    private void updateAgeFlag() {
        // Age mode is on when any request asks for it. The result is written to the global
        // FpsAgeSettings and LocateConfig.rssiType, so it affects every reader of those.
        ageBased = false;
        for (LocationOptions request : getRequests()) {
            if (request.isAgeBased()) {
                ageBased = true;
                break;
            }
        }
        FpsAgeSettings.getInstance().setAgeEnabled(ageBased);
        LocateConfig.rssiType = ageBased ? "age" : "rssi";
    }

    /**
     * Handles the messages posted to locationClient, on the scheduler thread, in the order they
     * were posted.
     */
    private final class SchedulerCallback implements MessageCallback {

        private MessageQueue queue;

        public SchedulerCallback(MessageQueue queue) {
            this.queue = queue;
        }

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object object) {
            switch (what) {
                case 1: // destroy
                    // stopScheduling posts this right after removing all pending messages. No more
                    // messages can arrive, because locationClient is already null.
                    Log2.info("nlsche", "nl destroy");
                    CloudConfig.getInstance().removeListener(cloudConfigCallback);//remove cloud config callback
                    timer.post();
                    fpsScheduler.destroy();
                    if (this.queue != null) {
                        this.queue.reset();
                    }
                    break;
                case 3: // periodic report
                    // Timer tick: refreshes the due-request values, then asks FpsScheduler for a
                    // location with no delay and no cache.
                    if (getRequestCount() > 0) {
                        recomputeIntervals();
                        fpsScheduler.requestLocation(0, false);
                    }
                    break;
                case 2: // request added
                    timer.cancel();
                    // temp keeps the old period, so a start from idle (old period 24 h) can be
                    // told apart from a change while already running.
                    int temp = period;
                    period = arg1;
                    if (period < 24 * 3600 * 1000) {
                        // arg2 is 1 when addRequest was called with refresh. A cached request gets
                        // delay 1 unless skipCacheDelay is set. Otherwise only a start from idle
                        // is delayed, and only when neither the start nor the resume delay is
                        // skipped. Example: first request, refresh false, both skip flags false
                        // gives delay 1.
                        boolean useCache = arg2 == 1;
                        int delay = 0;
                        if (useCache) {
                            delay = owner.location.skipCacheDelay() ? 0 : 1;
                        } else if (temp == 24 * 3600 * 1000 && !owner.location.skipStartDelay() && !owner.location.skipResumeDelay()) {
                            delay = 1;
                        }
                        recomputeIntervals();
                        updateAgeFlag();
                        fpsScheduler.requestLocation(delay, useCache);

                        Log2.info("nlsche", "requestFPSLocation mPeriod=" + period);
                    } else {
                        // A period of exactly 24 h or more means no request remains, so the FPS
                        // request is cancelled.
                        fpsScheduler.cancelRequest();
                        Log2.info("nlsche", "remove mPeriod=" + period);
                    }

                    break;
                case 4: // request removed
                    // Unlike an add, a shorter period is only stored here, for reset to use when
                    // it next schedules the timer. Only a period of 24 h or more cancels the FPS
                    // request.
                    updateAgeFlag();
                    period = arg1;
                    if (period >= 24 * 3600 * 1000) {
                        fpsScheduler.cancelRequest();
                        Log2.info("nlsche", "remove mPeriod=" + period);
                    }

                    break;
                case 5: // refresh fps state
                    refreshFpsState();
                    break;
            }
        }
    }

    /**
     * 获取上次定位结果，超过5秒视为过期
     */
    public LocationResult getLastLocation() {
        // Example: a location updated at elapsed 10000 ms is returned until 15000 ms and null
        // after that; the field itself is not cleared.
        if (lastLocation != null && ServiceLocator.getClock().elapsedRealtime() - lastLocation.getUpdateTime() > 5 * 1000) {
            return null;
        }
        return lastLocation;
    }

    private void refreshFpsState() {
        if (fpsScheduler != null) {
            // This is skipped while fpsScheduler is still null, because the scheduler thread
            // builds it only after releasing the caller of startScheduling.
            boolean needFps = needsFps();
            fpsScheduler.setFpsRequired(needFps);
        }
    }

    /**
     * 开启定位
     */
    public void startScheduling() {
        // onLooperReady creates the handler and wakes the caller first, then builds fpsScheduler,
        // timer and the config listener. When this method returns, those may still be unset, which
        // is why other methods check them for null.
        ServiceLocator.getThreadManager().createThread("LocationScheduler", -4, new SensorListener() {
            @Override
            public void onLooperReady(MessageQueue queue) {

                locationClient = ServiceLocator.getThreadManager().createHandler(
                        queue, new SchedulerCallback(queue)
                );

                synchronized (startLock) {
                    startLock.notify();
                }
                fpsScheduler = new FpsScheduler(owner, queue, NetworkLocationScheduler.this);
                timer = new DelayedRunner(queue, requestTask);

                CloudConfig.getInstance().addListener(cloudConfigCallback, queue);
            }

        }).start();

        synchronized (startLock) {
            // The loop handles spurious wake-ups. An interrupt is swallowed and waiting continues,
            // so this call blocks until the handler exists.
            while (locationClient == null) {
                try {
                    startLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        Log2.info("nlsche", "nl start loc");

    }

    @Override
    public void reset() {
        // Reschedules the timer for the current period, but only while running with at least one
        // request; timer is null until the scheduler thread has built it.
        lock.readLock().lock();
        try {
            if (locationClient != null && getRequestCount() > 0) {
                if (timer != null) {
                    timer.schedule(period);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 关闭定位
     */
    public void stopScheduling() {
        MessageHandler locationClientTemp;
        // The swap happens under the write lock so that no poster holding the read lock sees the
        // handler being torn down; the messages are sent outside the lock.
        lock.writeLock().lock();
        locationClientTemp = this.locationClient;
        locationClient = null;
        lock.writeLock().unlock();

        if (locationClientTemp != null) {
            // Pending messages are removed first, so destroy message 1 is handled next rather than
            // after queued adds or ticks.
            locationClientTemp.removeCallbacksAndMessages(null);
            locationClientTemp.sendEmptyMessage(1);
        }
        Log2.info("nlsche", "stop:" + (locationClientTemp != null));
    }

    public int getMinDelay() {
        // Returns Integer.MAX_VALUE when there are no requests or iteration throws.
        int minDelay = Integer.MAX_VALUE;
        try {
            for (LocationOptions request : getRequests()) {
                int delay = request.getDelay();
                minDelay = Math.min(minDelay, delay);
            }
        } catch (Exception e) {
            Log2.error("nlsche", e);
        }
        return minDelay;
    }

    public int getMinRange() {
        // Same contract as getMinDelay: Integer.MAX_VALUE when there are no requests or iteration
        // throws.
        int minRange = Integer.MAX_VALUE;
        try {
            for (LocationOptions request : getRequests()) {
                int range = request.getRange();
                minRange = Math.min(minRange, range);
            }
        } catch (Exception e) {
            Log2.error("nlsche", e);
        }
        return minRange;
    }

    @Override
    public DispatchTask createTask(Object request, MessageQueue queue) {
        // Each registered request is cast to LocationOptions and wrapped in its own
        // NetworkLocationTask.
        return newTask((LocationOptions) request, queue);
    }

    @Override
    public long getLastTime() {
        // Holds the value last computed by recomputeIntervals.
        return minInterval;
    }

    @Override
    public int getSampleCount() {
        return flags;
    }

    @Override
    public int getFeatureCount() {
        return dispatchPeriod;
    }

    @Override
    public void requestFpsUpdate() {
        // While running, the refresh is posted as message 5 and runs on the scheduler thread.
        // Otherwise it runs here, where refreshFpsState does nothing while fpsScheduler is null.
        lock.readLock().lock();
        try {
            if (locationClient != null) {
                locationClient.sendMessageWithObject(5, 0, 0, null);
            } else {
                refreshFpsState();
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public DispatchTask<LocationOptions> newTask(LocationOptions request, MessageQueue queue) {
        return new NetworkLocationTask(request, queue);
    }

    /**
     * 删除定位请求
     */
    public void removeRequest(LocationOptions request) {
        Log2.info("nlsche", "remove");
        // Unregistering first makes computePeriod exclude the removed request. fpsScheduler is
        // checked because handling message 4 uses it.
        unregister(request);

        lock.readLock().lock();
        try {
            if (locationClient != null && fpsScheduler != null) {
                int newPeriod = computePeriod();
                locationClient.sendMessage(4, newPeriod, 0);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 添加定位请求
     */
    public void addRequest(LocationOptions request, boolean refresh, MessageQueue queue) {
        register(request, queue);
        // Zeroing the last dispatch time makes the new request due at once, both for
        // recomputeIntervals and for its task's interval check.
        request.setLastDispatchTime(0L);

        int newPeriod = computePeriod();
        lock.readLock().lock();
        try {
            if (locationClient != null) {
                // arg1 carries the new period and arg2 the refresh flag as 1 or 0; message 2 reads
                // both.
                locationClient.sendMessage(2, newPeriod, refresh ? 1 : 0);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Run by the DelayedRunner built with it. It only posts tick message 3, and posts nothing once
     * stopScheduling has cleared the handler.
     */
    private Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            lock.readLock().lock();
            try {
                if (locationClient != null) {
                    locationClient.sendEmptyMessage(3);
                }
            } finally {
                lock.readLock().unlock();
            }

        }
    };

    /**
     * Registered on the scheduler queue in startScheduling and removed on destroy. Updates copy
     * the "nl" config into NetworkLocatorConfig, which HistoryCache also reads; a reset does
     * nothing.
     */
    private ConfigListener cloudConfigCallback = new ConfigListener("nl") {
        @Override
        public void onConfigReset() {
        }

        @Override
        public void onConfigUpdated() {
            NetworkLocatorConfig.update(CloudConfig.getInstance().getConfig("nl", new JSONObject()));
        }

    };

    /**
     * Pairs the protocol and location of one collect call; it is only used inside collect.
     */
    private static class LocationBundle {

        ProtocolRequest protocol;
        AmapLocation location;

        LocationBundle(ProtocolRequest protocol, AmapLocation location) {
            this.protocol = protocol;
            this.location = location;
        }
    }

    @Override
    public void collect(ProtocolRequest protocol, LocationResult locationInfo, FeatureVector feature) {
        NetworkLocationScheduler.LocationBundle result = new NetworkLocationScheduler.LocationBundle(protocol, locationInfo);
        // The reason string is logged further down, and only when it is non-empty.
        String reason = feature.status.describe(true);

        // A null protocol or location leaves the previous value in place, so getLastLocation can
        // still return an older result until it goes stale.
        if (result.protocol != null) {
            lastProtocol = result.protocol;
        }

        if (result.location != null) {
            lastLocation = (LocationResult) result.location;
        }


        // The payload is an Object[] of location then feature, the layout NetworkLocationTask
        // expects under message 1.
        dispatch(1,
                new Object[]{locationInfo, feature});
        // Needs fpsScheduler, so collect must only be called after the scheduler thread has built
        // it.
        fpsScheduler.onLocationChanged(locationInfo);

        if (!LocationFormatter.isEmpty(reason)) {
            // The raw record id differs depending on whether a location was produced.
            LogRouter.writeRaw(null == locationInfo ? 110149 : 110150, reason.getBytes());
        }
        // Any non-zero fail cause is reported, with or without a location. The log flush below
        // happens only when a location and a fail cause are both present.
        if (feature.status.getFailCause() != 0) {
            LinkSender.getInstance().report("netloc_fail_cause", feature.status.getFailCause(), 0L, null);
        }
        if (null != locationInfo && feature.status.getFailCause() != 0) {
            LogRouter.flush(100823);
        }
    }
}
