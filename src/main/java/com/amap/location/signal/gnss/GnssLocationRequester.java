/*
 * Merges all client requests for one provider into a single GNSS registration. onRequestsChanged
 * takes the smallest minTime and minDistance over all requests and ORs their GPS-status needs. It
 * registers gnssListener again only when those merged values change, when registration has not
 * started, or when low-power mode was on at the last start. gnssListener turns each callback into
 * a numbered event, which GnssLocationDispatch tasks built by createTask pass to each request. For
 * the "gps" provider, two cloud switches can restart GNSS: LocationModeListener does so after the
 * location setting is turned back on, and GnssRetryTask does so on a foreground state event when
 * no fix arrived within its timeout.
 */
package com.amap.location.signal.gnss;

import com.amap.location.support.app.AppState;
import com.amap.location.support.app.AppStateListener;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.dispatch.DispatchTask;
import com.amap.location.support.dispatch.RequestDispatcher;

import app.delegates.RendererDelegate;
import feature.Feature;
import location.log.Log2;
import log.bridge.LogRouter;
import request.FrameKind;
import service.ServiceLocator;
import app.os.thread.MessageQueue;

import org.json.JSONObject;

/**
 * 类名 GnssLocationRequester
 * 功能  GNSS定位管理
 */
public class GnssLocationRequester extends RequestDispatcher {

    /**
     * The constructor prefixes this with the provider, so "gps" gives "gpslocmgr".
     */
    private String tag = "locmgr";
    private String provider;
    private boolean lowPowerMode;
    private LocationModeListener resetListener;
    private GnssRetryTask retryTask;

    public GnssLocationRequester(String provider) {
        this.provider = provider;
        tag = provider + tag;
        // Both helpers exist only for "gps"; if reading the config throws, the error is logged and
        // the helpers stay null, so the later null checks skip them.
        if ("gps".equals(this.provider)) {
            try {
                if (CloudConfig.getInstance().getBoolean("gnssReset", false)) {
                    resetListener = new LocationModeListener();
                }
                long value = CloudConfig.getInstance().getLong("gllt", 0);

                // gllt is the retry timeout in ms; zero or less disables retrying.
                if (value > 0) {
                    retryTask = new GnssRetryTask(value);
                }
            } catch (Exception e) {
                Log2.logError(e);
            }
        }
    }

    /**
     * MAX_VALUE marks "no active parameters"; any real request differs from it, which forces a
     * registration.
     */
    private long minTimeMs = Long.MAX_VALUE;
    private double minDistance = Double.MAX_VALUE;
    private StringBuffer reqInfoBuilder = new StringBuffer();

    private void unregisterListener() {
        if ("gps".equals(provider)) {
            RendererDelegate.getInstance().isSupported(gnssListener);
        } else {
            RendererDelegate.getInstance().isCompatible(gnssListener);
        }
    }

    private void logRequestInfo() {
        try {
            reqInfoBuilder.setLength(0);
            // Format: provider, merged time, distance, started flag, request count, then name,
            // toString, time, distance and status need for each request, separated by '*'.
            reqInfoBuilder.append(provider + " req info ").append(minTimeMs).append(",").append(minDistance).append(",").append(started).append(",").append(getRequestCount()).append("[");
            for (FrameKind request : getRequests()) {
                if (request != null) {
                    reqInfoBuilder.append(request.getName()).append(",").append(request.toString()).append(",")
                            .append(request.getMinTime()).append(",").append(request.getMinDistance()).append(",").append(request.isGpsStatusNeeded()).append("*");
                }
            }
            reqInfoBuilder.append("]");
            Log2.info(tag, reqInfoBuilder.toString());
        } catch (Exception e) {
            Log2.logError(e);
        }
    }

    @Override
    public DispatchTask createTask(Object object, MessageQueue messageQueue) {
        return createDispatchTask((FrameKind) object, messageQueue);
    }

    @Override
    public synchronized void onRequestsChanged() {
        logRequestInfo();
        if (getRequestCount() > 0) {
            // 参数变更标志
            boolean paramChanged = !started || lowPowerMode;
            long newTimeMs = Long.MAX_VALUE;
            double newDistance = Double.MAX_VALUE;
            boolean needGpsStatus = false;
            // Example: requests (2000 ms, 10 m, no status) and (1000 ms, 50 m, status) merge to
            // 1000 ms, 10 m, status needed.
            for (FrameKind request : getRequests()) {
                // 任意一个request 需要则获取
                newTimeMs = Math.min(newTimeMs, request.getMinTime());
                newDistance = Math.min(newDistance, request.getMinDistance());
                needGpsStatus |= request.isGpsStatusNeeded();
            }

            // 定位参数客户端未变更，类似onResume不需要注册
            if (minTimeMs != newTimeMs || minDistance != newDistance) {
                paramChanged = true;
                minTimeMs = newTimeMs;
                minDistance = newDistance;
            }
            // The listener's settings are refreshed on every change, even when no new registration
            // follows.
            gnssListener.setNeedGpsStatus(needGpsStatus);
            gnssListener.setMinDistance(minDistance);
            gnssListener.setMinTime(minTimeMs);

            if (paramChanged) {
                // The old registration is released before the new one is made.
                if (started) {
                    unregisterListener();
                }
                if ("gps".equals(provider)) {
                    started = RendererDelegate.getInstance().tryApply(gnssListener, ServiceLocator.getLooper());
                } else {
                    started = RendererDelegate.getInstance().tryLoad(gnssListener, ServiceLocator.getLooper());
                }

                if (resetListener != null && started) {
                    resetListener.register();
                }
                if (retryTask != null && started) {
                    AppState.addListener(retryTask);
                }
                // On failure the sentinels are restored so that the next change to the requests
                // tries again.
                if (!started) {
                    minTimeMs = Long.MAX_VALUE;
                    minDistance = Double.MAX_VALUE;
                } else {
                    lowPowerMode = ServiceLocator.getSystemProvider().getStatusCenter().isLowPowerMode();
                }
            }
        } else {
            // Reached when there are no requests; everything is torn down only if registration had
            // started.
            if (getRequestCount() == 0) {
                if (started) {
                    started = false;
                    minTimeMs = Long.MAX_VALUE;
                    minDistance = Double.MAX_VALUE;
                    unregisterListener();

                    if (resetListener != null) {
                        resetListener.unregister();
                    }
                    if (retryTask != null) {
                        AppState.removeListener(retryTask);
                    }
                }
            }
        }

        // Called after every change to the requests, whatever the branch taken.
        RendererDelegate.getInstance().clearAll();
    }

    private class LocationModeListener implements Feature {
        private boolean registered;
        private boolean modeChanged = false;

        @Override
        public void fillJson(long flag, JSONObject json) {
            // Only status flag 1 is handled, the same value getFlags reports.
            if (flag != getFlags()) {
                return;
            }
            if (!started) {
                return;
            }
            // While GPS is off, the change is only marked; the first callback after it is back on
            // restarts GNSS once and clears the mark.
            if (!ServiceLocator.getSystemProvider().getLocationSettings().isGpsEnabled()) {
                modeChanged = true;
                return;
            }
            if (!modeChanged) {
                return;
            }
            modeChanged = false;
            restartGnss();
            Log2.info(tag, "location mode change request: " + "gps".equals(provider));
        }

        @Override
        public long getFlags() {
            return 1L;
        }

        public void register() {
            if (registered) {
                return;
            }
            // Seeds the mark from the current setting, so GPS being off at registration also leads
            // to a restart once it is turned on.
            modeChanged = !ServiceLocator.getSystemProvider().getLocationSettings().isGpsEnabled();
            ServiceLocator.getSystemProvider().getStatusCenter().register(this, ServiceLocator.getLooper());
            registered = true;
        }

        public void unregister() {
            if (!registered) {
                return;
            }
            modeChanged = false;
            ServiceLocator.getSystemProvider().getStatusCenter().unregister(this);
            registered = false;
        }
    }

    private class GnssRetryTask implements AppStateListener {
        private long timeoutMs = 0;
        private long lastRetryTime = 0;
        private long lastFixTime = 0;

        public GnssRetryTask(long timeoutMs) {
            this.timeoutMs = timeoutMs;
        }

        @Override
        public long getStateMask() {
            return 1L;
        }

        @Override
        public void onStateChanged(int type) {
            // Acts only on state type 1 while the app is in the foreground.
            if (type != 1) {
                return;
            }

            if (!AppState.isForeground()) {
                return;
            }

            // lastFixTime is 0 until the first fix, so the first check is measured from 0.
            if (ServiceLocator.getClock().currentTime() - lastFixTime >= timeoutMs) {
                restartGnss();
                LogRouter.flush(100769);
                // Records the restart time so that checkRetryTimeout can tell whether a fix
                // followed within 2000 ms.
                lastRetryTime = ServiceLocator.getClock().currentTime();
                Log2.info(tag, "gnss lose retryStart");
            }
        }

        /**
         * Runs on every fix, as called from gnssListener; a fix less than 2000 ms after a retry
         * flushes a separate log code.
         */
        public void checkRetryTimeout() {
            lastFixTime = ServiceLocator.getClock().currentTime();
            // gnss获取定位成功，是否在重启后2秒内
            if ((lastFixTime - lastRetryTime) < 2000) {
                LogRouter.flush(100770);
            }
        }
    }

    /**
     * Event codes match GnssLocationDispatch: 1 location, 2 status with the status in arg1, 3
     * NMEA, 4 GPS status.
     */
    private FrameKind gnssListener = new FrameKind("GnssLocationManager") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            sendEvent(1, location);
            if (retryTask != null) {
                retryTask.checkRetryTimeout();
            }
        }

        @Override
        public void onGpsStatusChanged(String status) {
            sendEvent(4, status);
        }

        @Override
        public void onNmeaReceived(String nmea) {
            sendEvent(3, nmea);
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            sendEventWithArgs(2, status, 0, provider);
        }
    };

    public DispatchTask<FrameKind> createDispatchTask(FrameKind request, MessageQueue mq) {
        return new GnssLocationDispatch(request, mq);
    }

    public boolean isRequesting() {
        return started;
    }

    public void restartGnss() {
        // Resets only while registered, with GPS enabled, and for the "gps" provider.
        if (started && ServiceLocator.getSystemProvider().getLocationSettings().isGpsEnabled() && "gps".equals(provider)) {
            RendererDelegate.getInstance().reset();
        }
    }
}
