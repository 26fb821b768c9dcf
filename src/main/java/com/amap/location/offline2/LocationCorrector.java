/*
 * Checks cached offline positions against a trusted location fix and drops the ones that disagree.
 * reportCorrections decodes each stored coordinate through the remote locator and reprojects it
 * with convertCoordinate. It then compares the distance to the fix with the sum of both
 * accuracies, testing the single cache key first and then every scanned access point record.
 * Entries that disagree are invalidated in the shared OfflineCollector and reported as events,
 * while removeCell and removeWifis forward plain deletions to the same collector.
 */
package com.amap.location.offline2;

import com.amap.location.manager.CellInfo2;
import com.amap.location.manager.offline.store.OfflineCollector;
import com.amap.location.manager.util.LocationStringUtil;
import app.location.LocationResult;
import model.CellRecord;
import model.CellScanState;
import model.LocationCacheKey;
import report.EventReporter;
import service.ServiceLocator;

import java.util.ArrayList;

class LocationCorrector {
    // Invalidates cached cell and wifi positions lying farther from the given fix than both accuracies allow.
    public static void reportCorrections(CellInfo2 config, LocationCacheKey ce, CellScanState cellsHit, LocationResult fe, String source) {
        // Nothing is checked unless the fix is present and valid, so an invalid fix never
        // invalidates any cache entry.
        if (fe != null && fe.isValid()) {
            // Only enabled keys whose age exceeds 60 are tested; the access point records below
            // use the same age cut.
            if (ce.enabled && ce.age > 60) {
                // Any exception from decoding or conversion is swallowed here, so the access point
                // checks below still run.
                try {
                    double latitude = ServiceLocator.getRemoteLocator().decodeCoordinate(ce.latE6) / 1E06;
                    double longitude = ServiceLocator.getRemoteLocator().decodeCoordinate(ce.lonE6) / 1E06;
                    LocationResult offline = new LocationResult();
                    offline.setLatitude(latitude);
                    offline.setLongitude(longitude);
                    offline.setAccuracy(ce.accuracy);
                    // When conversion yields null (mode 4 with no converter, or a converter reply
                    // shorter than two values) the key is left untouched.
                    offline = convertCoordinate(config, offline);
                    if (offline != null) {
                        double distance = fe.distanceTo(offline);
                        // Example: fix accuracy 30, stored accuracy 100, distance 150; 150 exceeds
                        // 130, so the key is invalidated and reported.
                        if (distance > fe.getAccuracy() + ce.accuracy) {
                            OfflineCollector.getInstance().invalidateCell(ce);
                            String result = LocationStringUtil.describe(fe);
                            String cacheKey = ce.toString();
                            EventReporter.writeBytes(100038, ("cellCorrect: " + source + "," + result + "," + distance + "," + cacheKey).getBytes());
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            // These lists run in parallel: each failing record and its distance are added
            // together, so index i in one matches index i in the other.
            ArrayList<CellRecord> wrong = new ArrayList<>();
            ArrayList<Double> dist = new ArrayList<>();
            for (CellRecord cr : cellsHit.cells.values()) {
                if (cr.valid && cr.age > 60) {
                    // The try covers one record at a time, so a record that throws is skipped
                    // without ending the loop.
                    try {
                        double lat = ServiceLocator.getRemoteLocator().decodeCoordinate(cr.latE6) / 1E06;
                        double lng = ServiceLocator.getRemoteLocator().decodeCoordinate(cr.lonE6) / 1E06;
                        LocationResult offline = new LocationResult();
                        offline.setLatitude(lat);
                        offline.setLongitude(lng);
                        offline.setAccuracy(cr.accuracy);
                        offline = convertCoordinate(config, offline);
                        if (offline == null) {
                            continue;
                        }
                        double distance = fe.distanceTo(offline);
                        if (distance > fe.getAccuracy() + cr.accuracy) {
                            OfflineCollector.getInstance().invalidateWifi(cr);
                            dist.add(distance);
                            wrong.add(cr);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            if (wrong.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(source);
                builder.append(",");
                builder.append(LocationStringUtil.describe(fe));
                builder.append(",");
                // Each entry is written as [distance,record] followed by a comma, so the message
                // ends with a trailing comma.
                for (int i = 0; i < wrong.size(); ++i) {
                    builder.append("[");
                    builder.append(dist.get(i).toString());
                    builder.append(",");
                    builder.append(wrong.get(i).toString());
                    builder.append("]");
                    builder.append(",");
                }

                EventReporter.writeBytes(100038, ("wifiCorrect: " + builder.toString()).getBytes());
            }
        }
    }

    /**
     * Returns the input unchanged unless config.mode is 4. In that mode it passes [longitude,
     * latitude] to config.converter and builds a new result from the first two values, carrying
     * only longitude and latitude. It returns null when the converter is absent or replies with
     * fewer than two values, and config must be non-null whenever fe is.
     */
    private static LocationResult convertCoordinate(CellInfo2 config, LocationResult fe) {
        LocationResult converted = fe;
        if (fe != null) {
            if (config.mode == 4) {
                CellInfo2.CoordinateConverter convertor = config.converter;
                converted = null;
                if (convertor != null) {
                    double[] result = convertor.convert(new double[]{fe.getLongitude(), fe.getLatitude()});
                    if (result == null || result.length < 2) {
                        return null;
                    }

                    LocationResult converted0 = new LocationResult();
                    converted0.setLongitude(result[0]);
                    converted0.setLatitude(result[1]);
                    converted = converted0;
                }
            }
        }

        return converted;
    }

    /**
     * OfflineLocator.saveResult calls this after every lookup, before resubmitting the key for
     * download.
     */
    public static void removeCell(LocationCacheKey ce) {
        OfflineCollector.getInstance().removeCell(ce);
    }

    public static void removeWifis(CellScanState cellsHit) {
        OfflineCollector.getInstance().removeWifis(cellsHit);
    }
}
