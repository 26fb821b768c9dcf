/*
 * Forwards the GNSS events sent by GnssLocationRequester's listener to one client request, using
 * the event code: 1 is a location, 2 a provider status, 3 an NMEA sentence and 4 a GPS status
 * string. Locations are thinned by this request's own minimum time and distance, using state kept
 * per task.
 */
package com.amap.location.signal.gnss;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.dispatch.DispatchTask;

import request.FrameKind;
import service.ServiceLocator;
import app.os.thread.MessageQueue;

public class GnssLocationDispatch extends DispatchTask<FrameKind> {

    /**
     * Time and location of the last location delivered by this task; both stay unset until the
     * first filtered delivery.
     */
    private long lastDispatchTime;
    private AmapLocation lastLocation;

    public GnssLocationDispatch(FrameKind request, MessageQueue mq) {
        super(request, mq);
    }

    @Override
    public void handleEvent(int event, int arg1, int arg2, Object obj) {
        switch (event) {
            case 1: // gnss定位结果
                if (obj == null) {
                    return;
                }

                AmapLocation location = (AmapLocation)obj;

                // A request that wants GPS status drops any location whose flags are nonzero.
                if (getRequest().isGpsStatusNeeded() && location.getFlags() > 0) {
                    return;
                }

                // Filtering applies only above 1000 ms or 1 m; otherwise every non-null location
                // is passed on unchanged.
                if (getRequest().getMinTime() > 1000 || getRequest().getMinDistance() > 1) {
                    // 满足最小时间或距离的要求再回调
                    long dTime = ServiceLocator.getClock().currentTime() - lastDispatchTime;
                    double dDistance = location.distanceTo(lastLocation);
                    // Either threshold is enough, e.g. minTime 5000 and minDistance 0: a fix 2000
                    // ms later that moved 3 m is delivered because 3 > 0.
                    if (dDistance > getRequest().getMinDistance() || dTime > getRequest().getMinTime()) {
                        // Updated only on delivery, so gaps are measured from the last delivered
                        // fix, not the last received one.
                        lastDispatchTime = ServiceLocator.getClock().currentTime();
                        lastLocation = location;
                        getRequest().onLocationChanged(location);
                    }
                } else {
                    // 不需要过滤
                    getRequest().onLocationChanged((AmapLocation) obj);
                }

                break;
            case 2: // 状态改变通知
                getRequest().onStatusChanged((String) obj, arg1);
                break;
            case 3: // nmea数据
                getRequest().onNmeaReceived((String) obj);
                break;
            case 4: // gps状态变化
                getRequest().onGpsStatusChanged((String) obj);
                break;
        }
    }
}
