/*
 * Turns a cache key and an access point scan into one offline location. resolveOffline first asks
 * the remote locator for the cell position and passes that result as the origin of the access
 * point lookup. It stores both results on the inputs and prefers the access point result. It then
 * flushes event counters recording which lookups ran and which returned a position.
 */
package com.amap.location.offline2;

import com.amap.location.support.util.LocationFormatter;
import app.location.LocationResult;
import location.log.Log2;
import model.CellScanState;
import model.LocationCacheKey;
import report.EventReporter;
import service.ServiceLocator;

class OfflineLocationResolver {
    /**
     * Requires an enabled key with age above 60. The remote reply is split on commas into
     * latitude, longitude and integer accuracy; if the lookup call itself throws, the error is
     * logged and the result stays null.
     */
    private static LocationResult locateByFileCache(LocationCacheKey ce) {
        if (ce.enabled && ce.age > 60) {
            LocationResult offlineLocation = null;

            try {
                String result = ServiceLocator.getRemoteLocator().lookupCell(ce.latE6, ce.lonE6, ce.accuracy);
                if (result != null) {
                    String[] parts = result.split(",");
                    offlineLocation = new LocationResult();
                    offlineLocation.setTime(ServiceLocator.getClock().now());
                    offlineLocation.setCoordTypeString(String.valueOf(0));
                    offlineLocation.setCacheType("file");
                    offlineLocation.setLatitude(Double.parseDouble(parts[0]));
                    offlineLocation.setLongitude(Double.parseDouble(parts[1]));
                    offlineLocation.setAccuracy(Integer.parseInt(parts[2]));
                }
            } catch (Throwable e) {
                Log2.logError(e);
            }

            return offlineLocation;
        } else {
            return null;
        }
    }

    /**
     * An empty key builder means there are no usable access points, so no lookup is made. The
     * optional fe supplies a "lat,lng" origin string, and mode and accuracy go to lookupWifi
     * unchanged.
     */
    private static LocationResult locateByWifi(LocationResult fe, CellScanState cellsHit, int mode, int accuracy) {
        if (cellsHit.keyBuilder.length() <= 0) {
            return null;
        } else {
            String cellIds = cellsHit.keyBuilder.toString();
            String origin = null;
            if (fe != null) {
                origin = fe.getLatitude() + "," + fe.getLongitude();
            }

            LocationResult offlineLocation = null;

            try {
                String result = ServiceLocator.getRemoteLocator().lookupWifi(cellIds, cellsHit.sampleCount, mode, origin, accuracy);
                if (result != null) {
                    String[] parts = result.split(",");
                    offlineLocation = new LocationResult();
                    offlineLocation.setTime(ServiceLocator.getClock().now());
                    offlineLocation.setCoordTypeString(String.valueOf(0));
                    offlineLocation.setCacheType("wifioff");
                    offlineLocation.setLatitude(Double.parseDouble(parts[0]));
                    offlineLocation.setLongitude(Double.parseDouble(parts[1]));
                    offlineLocation.setAccuracy(Integer.parseInt(parts[2]));
                }
            } catch (Throwable e) {
                Log2.logError(e);
            }

            return offlineLocation;
        }
    }

    static LocationResult resolveOffline(LocationCacheKey ce, CellScanState cellsHit, int threshold) {
        LocationResult fileResult = locateByFileCache(ce);
        LocationResult wifiResult = locateByWifi(fileResult, cellsHit, threshold, ce.accuracy);
        // These assignments must come before the counter checks below, which read ce.cachedResult
        // and cellsHit.offlineResult.
        ce.cachedResult = fileResult;
        cellsHit.offlineResult = wifiResult;
        LocationResult fe = fileResult;
        // The access point result wins when present; otherwise the file result is returned, which
        // may be null.
        if (wifiResult != null) {
            fe = wifiResult;
        } else if (fileResult == null) {
            fe = null;
        }

        if (!LocationFormatter.isEmpty(ce.serverKey)) {
            EventReporter.flush(100501);
            if (ce.enabled) {
                EventReporter.flush(100503);
                if (ce.cachedResult != null) {
                    EventReporter.flush(100505);
                }
            }
        }

        if (cellsHit.wifiCount > 0) {
            EventReporter.flush(100502);
            // A positive sample count is split by threshold: for example, 3 samples against
            // threshold 5 flushes 100514, while 5 or more flushes 100504.
            if (cellsHit.sampleCount > 0) {
                if (cellsHit.sampleCount >= threshold) {
                    EventReporter.flush(100504);
                } else {
                    EventReporter.flush(100514);
                }

                if (cellsHit.offlineResult != null) {
                    EventReporter.flush(100506);
                }
            }
        }

        // The chosen result is the same instance stored on ce or cellsHit, so the retype mark is
        // visible there too.
        if (fe != null) {
            fe.setRetype("1");
        }

        return fe;
    }
}
