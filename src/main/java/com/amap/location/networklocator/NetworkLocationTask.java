/*
 * Delivers scheduler results to one LocationOptions request on its own message queue. Message 1
 * carries an Object[] of location and feature. The task drops the message when it is malformed,
 * filtered by type, or inside the request's interval. Otherwise it stamps the dispatch time,
 * delivers, and completes single-shot requests through the request tracker.
 */
package com.amap.location.networklocator;

import com.amap.location.support.dispatch.DispatchTask;
import feature.FeatureVector;
import location.log.Log2;
import app.location.config.LocationOptions;
import app.location.LocationResult;
import service.ServiceLocator;
import app.os.thread.MessageQueue;

public class NetworkLocationTask extends DispatchTask<LocationOptions> {

    public NetworkLocationTask(LocationOptions request, MessageQueue queue) {
        super(request, queue);
    }

    @Override
    public void handleMessage(int what, int arg1, int arg2, Object object) {
        // 1: location result dispatched by the scheduler
        if (what == 1) {
            if (object == null) {
                return;
            }
            Object[] data = (Object[]) object;
            if (data.length < 2) {
                Log2.warn("nl", "objs size:" + data.length);
                return;
            }
            // Either entry may be null, and a null entry is passed on as null.
            LocationResult loc = data[0] != null ? (LocationResult) data[0] : null;
            FeatureVector feature = data[1] != null ? (FeatureVector) data[1] : null;

            LocationOptions request = getRequest();

            // With type filtering, only locations of type 1 pass; a null location is not filtered
            // out.
            if (request.isTypeFiltered()) {
                if (loc != null) {
                    if (loc.getLocationType() != 1) {
                        return;
                    }
                }
            }
            long now = ServiceLocator.getClock().currentTimeMillis();

            // Example: interval 2000 ms, last dispatch at 1000, now 2500 gives 1500 < 2000, so the
            // result is dropped. Single-shot requests skip this check.
            if (!request.isSingleShot() &&
                    now - request.getLastDispatchTime() < request.getInterval()) {
                return;
            }
            request.setLastDispatchTime(now);

            request.deliver(loc, feature);

            try {
                if (request.isSingleShot()) {
                    ServiceLocator.getRequestTracker().complete(request);
                }
            } catch (Exception e) {
                Log2.logError(e);
            }
        }
    }
}
