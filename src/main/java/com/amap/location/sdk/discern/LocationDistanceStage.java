/*
 * Compares the server location with the device's last known location and reports a banded mismatch
 * when they are more than 200 apart. While the stage is started, it keeps location updates
 * requested every 3000 ms so the location manager's last fix stays current. The request's own
 * callback is empty; results are read through lastLocation().
 */
package com.amap.location.sdk.discern;

import com.amap.location.fusion.iod.GeoDistance;
import com.amap.location.type.location.LocationRecord;

import log.bridge.LogRouter;

import app.location.config.LocationOptions;

import core.ServiceLocator;

import event.DeviceEventTypes;

import app.location.LocationResult;

import sample.FeatureVector;

import app.os.thread.MessageQueue;

public class LocationDistanceStage extends DiscernStage {
    /**
     * The callback deliberately does nothing; the request exists only to keep updates flowing to
     * the location manager.
     */
    private LocationOptions locationBuffer = new LocationOptions(512) {
        @Override
        public void handleRequest(LocationResult locationResult, FeatureVector featureVector) {
        }
    };

    public LocationDistanceStage(MessageQueue messageQueue, int group, int id) {
        super(messageQueue, group, id);
    }

    @Override
    public DeviceEventTypes buildResult(LocationRecord serverLocation) {
        DeviceEventTypes result = new DeviceEventTypes();
        try {
            // Status -3 means the environment config is disabled, and no distance is computed.
            if (!ServiceLocator.environment().config().isEnabled()) {
                result.status = -3;
                return result;
            }
            LocationRecord localLocation = ServiceLocator.locationManager().lastLocation();
            // With no local fix yet, status 9 tells the manager to start the stages and re-check
            // after its interval.
            if (localLocation == null) {
                result.status = 9;
                return result;
            }
            // The distance is truncated to an int before banding.
            int distance = (int) GeoDistance.distance(localLocation.latitude(), localLocation.longitude(), serverLocation.latitude(), serverLocation.longitude());
            // For example, a distance of 750 falls in the middle band, giving subStatus 40 with
            // status 3 and type 31 for this stage; 200 or less leaves the result untouched.
            if (distance > 1000) {
                fillResult(result, 60, "");
            } else if (distance > 500) {
                fillResult(result, 40, "");
            } else if (distance > 200) {
                fillResult(result, 20, "");
            }
            if (distance > 200) {
                // This description overwrites the empty one set above with the distance, the local
                // latitude, longitude and accuracy, and the server's provider and time, separated
                // by commas.
                result.desc = distance + "," + localLocation.latitude() + "," + localLocation.longitude() + "," + localLocation.accuracy() + "," + serverLocation.provider() + "," + serverLocation.time();
            }
        } catch (Exception e) {
            // On an exception the message is logged and the result is returned as filled so far.
            LogRouter.writeBytes(102143, String.valueOf(e.getMessage()).getBytes());
        }
        return result;
    }

    @Override
    public void onStart() {
        this.locationBuffer.setIntervalMs(3000);
        ServiceLocator.locationManager().requestUpdates(this.locationBuffer, false, this.config);
    }

    @Override
    public void onStop() {
        ServiceLocator.locationManager().removeUpdates(this.locationBuffer);
    }
}
