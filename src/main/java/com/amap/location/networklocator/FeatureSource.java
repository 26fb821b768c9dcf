/*
 * Declares components that add features to a FeatureVector from a protocol request and a location
 * result, plus a reset hook and getters for feature count, last time and sample count.
 */
package com.amap.location.networklocator;

import com.amap.location.protocol.ProtocolRequest;
import app.location.LocationResult;
import feature.FeatureVector;

public interface FeatureSource {
    void collect(ProtocolRequest request, LocationResult location, FeatureVector features);

    void reset();

    int getFeatureCount();

    long getLastTime();

    int getSampleCount();
}
