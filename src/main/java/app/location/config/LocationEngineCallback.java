/*
 * Interface for receiving location start, request and stop events, each tied to a LocationOptions
 * instance, and for supplying the latest LocationResult.
 */
package app.location.config;

import app.os.thread.MessageQueue;

import app.location.LocationResult;

import java.util.Map;

public interface LocationEngineCallback {

    void onLocationUpdate(LocationOptions options, boolean enabled, MessageQueue messageQueue);

    void onLocationRequest(LocationOptions options, MessageQueue messageQueue, Map<String, String> map);

    void onLocationStop(LocationOptions options);

    LocationResult getLocationData();

}
