/*
 * Answers location requests from stored cell observations and stores good online fixes for later
 * reuse. locate joins fresh, valid cell ids into serving and neighbour keys and records a weight
 * per cell id. It queries MiniOfflineDatabase with the serving key first, then with the neighbour
 * key for radii above 1000, and averages the returned records in buildResult. save turns each
 * fresh, valid cell into a LocationRecord at the fix's coordinates and writes them. Both paths
 * share the same cell filter, the toCategory weights and the WiFi ids from selectRecentIds.
 */
package com.amap.location.offline;

import app.location.LocationResult;
import app.location.model.LocationRecord;
import com.amap.location.offline.cell.CellIds;
import com.amap.location.support.util.LocationFormatter;
import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;
import feature.FeatureVector;
import cellinfo.CellInfoEntry;
import wifi.Wifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Internal offline location engine.
 * <p>
 * This class selects cell records, interpolates candidate locations and
 * stores observed results into the mini offline database.
 */
public class MiniOfflineCore {
    // Latitude/longitude are stored in micro degrees.
    private double coordScale = 1e6;

    /**
     * The comparator holds no state, so one instance serves every sort.
     */
    private ScoreComparator scoreComparator = new ScoreComparator();

    private int pendingCount = 0;
    /**
     * Counts saves since the last trim; see the check in save.
     */
    private int writeCount = 0;

    /**
     * Create offline engine.
     */
    public MiniOfflineCore() {
        // Remove expired records used by offline locating.
        MiniOfflineDatabase.getInstance().deleteExpired();
        // Runs once per core instance; MiniOfflineManager creates the core lazily on first use.
        MiniOfflineDatabase.getInstance().trimOldRecords();

    }

    /**
     * Select recent WiFi ids used as offline matching features.
     */
    private List<Long> selectRecentIds(FeatureVector vector) {
        List<Long> result = new ArrayList<Long>();
        if (vector == null) {
            return result;
        }
        if (vector.wifis.size() > 0) {
            // Collect recent WiFi entries.
            ArrayList<Wifi> recentWifis = new ArrayList<Wifi>();
            for (Wifi w : vector.wifis) {
                // Age is the current clock time minus the WiFi's last update, in milliseconds.
                // Only entries younger than wifiMaxAgeMs are kept.
                int wifiAge = (int) (ServiceLocator.getClock().now() - w.lastUpdateUtcMills);
                if (wifiAge < OfflineConfig.wifiMaxAgeMs) {
                    recentWifis.add(w);
                }
            }
            // Keep strongest WiFi entries as matching ids.
            List<Wifi> wifiList = recentWifis;
            // Sorts the filtered copy, so the order of vector.wifis is left untouched.
            Collections.sort(wifiList, scoreComparator);
            // At most the 30 strongest are kept. Ids that CellIds.toCellId cannot parse come back
            // as -1 and are dropped, so fewer may remain.
            int limit = Math.min(wifiList.size(), 30);
            for (int i = 0; i < limit; i++) {
                Wifi wifi = wifiList.get(i);
                long id = CellIds.toCellId(wifi.mac);
                if (id != -1) {
                    result.add(id);
                }
            }
        }
        return result;
    }


    /**
     * Compare WiFi by RSSI descending order.
     */
    private static class ScoreComparator implements Comparator<Wifi> {
        @Override
        public int compare(Wifi w1, Wifi w2) {
            // The arguments are swapped to give descending order, so RSSI -40 sorts before -70.
            return Integer.compare(w2.rssi, w1.rssi);
        }
    }
    /**
     * Build a location result from candidate records.
     */
    private LocationResult buildResult(HashMap<Long, Integer> weights, List<LocationRecord> records, int requestRadius) {

        if (records == null || records.size() < 0) {
            return null;
        }

        int totalWeight = 0;
        double lat = 0;
        double lon = 0;

        // Weighted average of the candidate coordinates.
        for (LocationRecord rec : records) {
            // Each record's weight is its entry in weights for rec.timestamp plus rec.accuracy.
            // For example, weights 60 and 20 with level 30000000 and 31000000 give latitude (30*60
            // + 31*20) / 80 = 30.25 degrees.
            int w = weights.get(rec.timestamp) + rec.accuracy;
            totalWeight += w;
            lat += (rec.level / coordScale) * w;
            lon += (rec.mode / coordScale) * w;
        }

        // Prevents a division by zero when every weight is 0.
        if (totalWeight == 0) {
            return null;
        }

        LocationResult result = new LocationResult();
        // The timestamp is the current clock time, not the time of any record.
        result.setTimestamp(ServiceLocator.getClock().now());
        result.setCoordTypeString(String.valueOf(0));
        result.setCacheType("mini");
        result.setLatitude(lat / totalWeight);
        result.setLongitude(lon / totalWeight);
        result.setRequestLevel(requestRadius);

        return result;
    }

    /**
     * Join recent WiFi ids as a storage key string.
     */
    private String joinCellIds(FeatureVector vector) {
        // For example, ids [11, 22, 33] give "11,22,33", and no ids give "".
        List<Long> ids = selectRecentIds(vector);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ids.size(); i++) {
            sb.append(ids.get(i));
            if (i < ids.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Locate a request from cell ids and the recent WiFi snapshot.
     */
    public LocationResult locate(FeatureVector vector, int requestRadius) {
        if (vector == null || vector.cells == null || vector.cells.size() <= 0) {
            return null;
        }
        try {
            // Refreshes the shared clock before any cell age is computed.
            ServiceLocator.getClock().refresh();

            // Build current serving/neighbor cell keys and cell weights.
            HashMap<Long, Integer> weights = new HashMap<Long, Integer>();
            String servingKey = "";
            String neighborKey = "";

            for (CellInfoEntry cell : vector.cells) {
                if (cell == null) {
                    continue;
                }
                if (!cell.isValid()) {
                    continue;
                }
                long age = ServiceLocator.getClock().now() - cell.timestamp;
                if (age > OfflineConfig.cellMaxAgeMs) {
                    continue;
                }
                // parseCellId returns -1 for empty or unparseable ids, so -1 can appear in the
                // keys and in weights.
                long id = CellIds.parseCellId(cell.cellId());
                String text = String.valueOf(id);
                if (cell.serving) {
                    // The separator is added only after the first id, so the key has no leading
                    // comma.
                    servingKey += (LocationFormatter.isEmpty(servingKey) ? "" : ",") + text;
                } else {
                    neighborKey += (LocationFormatter.isEmpty(neighborKey) ? "" : ",") + text;
                }
                // If two cells share an id, the later cell's category wins.
                weights.put(id, toCategory(cell.level));
            }

            List<Long> recentIds = selectRecentIds(vector);

            LocationResult result = null;
            // First try the serving cells.
            if (!LocationFormatter.isEmpty(servingKey)) {

                List<LocationRecord> records
                        = MiniOfflineDatabase.getInstance().queryLocations(servingKey, recentIds, 100);
                // An empty record list leaves result null, which lets the neighbour fallback run.
                if (records.size() > 0) {
                    result = buildResult(weights, records, requestRadius);
                }
            }
            if (result != null) {
                LogRouter.flush(100807);
            }


            // Fall back to neighbor cells for larger requests.
            if (result == null && requestRadius > 1000 && !LocationFormatter.isEmpty(neighborKey)) {
                int level = 0;
                // Convert the request radius into a neighbor matching level.
                if (requestRadius <= 1500) {
                    level = OfflineConfig.radiusLevel1;
                    LogRouter.flush(100812);
                } else if (requestRadius <= 2000) {
                    level = OfflineConfig.radiusLevel2;
                    LogRouter.flush(100813);
                } else if (requestRadius <= 3000) {
                    level = OfflineConfig.radiusLevel3;
                    LogRouter.flush(100814);
                } else {
                    LogRouter.flush(100815);
                }

                List<LocationRecord> records
                        = MiniOfflineDatabase.getInstance().queryLocations(neighborKey,
                        recentIds, level);
                if (records.size() > 0) {
                    result = buildResult(weights, records, requestRadius);
                }
                if (result != null) {
                    if (level == OfflineConfig.radiusLevel1) {
                        LogRouter.flush(100808);
                    } else if (level == OfflineConfig.radiusLevel2) {
                        LogRouter.flush(100809);
                    } else if (level == OfflineConfig.radiusLevel3) {
                        LogRouter.flush(100810);
                    } else {
                        LogRouter.flush(100811);
                    }
                }
            }

            return result;
        } catch (Throwable ex) {
            Log2.error("MiniOfflineCore", ex);
        }
        return null;
    }

    /**
     * Save a high-confidence online result into the offline database.
     */
    public void save(FeatureVector vector, LocationResult result) {

        try {

            if (vector == null || vector.cells == null || vector.cells.size() <= 0
                    || result == null) {
                return;
            }

            // Requests with more than 100 cells are not stored at all.
            if (vector.cells.size() > 100) {
                return;
            }

            // Results whose retype is "14" or "4" are not stored.
            if ("14".equals(result.getRetype()) || "4".equals(result.getRetype())) {
                return;
            }

            // Fixes with accuracy worse than 550 are not stored.
            if (result.getAccuracy() > 550) {
                return;
            }

            // Save observed cell candidates for future offline locating.
            HashMap<Long, LocationRecord> cells = new HashMap<Long, LocationRecord>();
            // Every record saved in this call carries the same WiFi id string.
            String cellIds = joinCellIds(vector);
            String ids = "";

            for (CellInfoEntry cell : vector.cells) {
                if (cell == null) {
                    continue;
                }
                if (!cell.isValid()) {
                    continue;
                }
                long age = ServiceLocator.getClock().now() - cell.timestamp;
                if (age > OfflineConfig.cellMaxAgeMs) {
                    // Skip old cell records.
                    continue;
                }

                long id = CellIds.parseCellId(cell.cellId());
                String text = String.valueOf(id);
                ids += (LocationFormatter.isEmpty(ids) ? "" : ",") + text;
                // Coordinates are scaled and rounded to micro-degrees, so 39.9042 becomes
                // 39904200. The time is stored in seconds.
                LocationRecord location = new LocationRecord(
                        cell.serving, false, id,
                        (int) Math.round(result.getLatitude() * coordScale),
                        (int) Math.round(result.getLongitude() * coordScale),
                        (int) result.getAccuracy(),
                        toCategory(cell.level),
                        cellIds,
                        result.getTime() / 1000);
                // A repeated cell id overwrites the earlier record in the map.
                cells.put(id, location);
            }
            if (!LocationFormatter.isEmpty(ids)) {
                // markMatched runs only when at least one cell passed the filters; saveLocations
                // below still runs with a possibly empty map.
                MiniOfflineDatabase.getInstance().markMatched(ids, cells);
            }
            MiniOfflineDatabase.getInstance().saveLocations(cells);
            // Compares the old value before it is incremented. Values 0 to 100 pass, and the 102nd
            // save since a reset trims and resets the counter.
            if (writeCount++ > 100) {
                writeCount = 0;
                // Periodically trim old records.
                MiniOfflineDatabase.getInstance().trimOldRecords();
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so a failed save is silent to the caller.
            Log2.error("MiniOfflineCore", e);
        }
    }

    /**
     * Convert signal strength into the small set of weight categories
     * used by the offline database.
     */
    private int toCategory(int level) {
        // For example, -70 maps to 60, -125 is clamped to 10, -20 is capped at 100, and 99 maps to
        // 1. Other values map into 11 to 99.
        return level == 99 ? 1 : level <= -120 ? 10 : level >= -30 ? 100
                : level + 130;
    }
}
