/*
 * Runs offline positioning for a scan and feeds trusted fixes back into the offline caches. locate
 * looks up the cache key for the scan and builds a CellScanState from the strongest recent access
 * points. Unless told to skip, it resolves a position through OfflineLocationResolver, then logs a
 * report and clears and resubmits the key through saveResult, on a worker handler when one exists.
 * correct builds the same key and scan state and hands them to LocationCorrector. start, stop,
 * pause and resume drive the downloader, and when the SDK level is 8, start and stop also own the
 * worker thread.
 */
package com.amap.location.offline2;

import cell.CellInfoEntry;
import com.amap.location.manager.CellInfo2;
import com.amap.location.manager.LocationCacheManager;
import com.amap.location.manager.LocationSettings;
import com.amap.location.manager.download.DownloadManager;
import com.amap.location.offline.request.OfflineDownloader;
import com.amap.location.manager.offline.store.OfflineCollector;
import com.amap.location.manager.util.CellUtil;
import com.amap.location.manager.util.LocationStringUtil;
import device.AppInfo;
import app.location.LocationResult;
import location.log.Log2;
import model.CellRecord;
import model.CellScanState;
import model.LocationCacheKey;
import report.EventReporter;
import scan.FeatureVector;
import service.ServiceLocator;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.os.thread.SensorListener;
import app.os.thread.WorkerThread2;
import wifi.Wifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OfflineLocator {
    private OfflineDownloader locationHelper;
    private LocationSettings settings;
    private CellInfo2 config;
    private WorkerThread2 trainTask;
    private MessageHandler handler;
    private ScanComparator comparator = new ScanComparator();
    /**
     * Counts saveResult calls since the collector was last trimmed.
     */
    private int saveCounter = 0;

    public OfflineLocator(CellInfo2 config, LocationSettings settings) {
        this.config = config;
        this.settings = settings;
        locationHelper = new OfflineDownloader(config, settings);
    }

    /**
     * Keeps non-null access points whose age in seconds is below the cache manager's size, sorts
     * them strongest first and takes at most 30. Each parsable MAC is appended to a
     * comma-separated id string and stored as a CellRecord keyed by that MAC. wifiCount is set to
     * the capped count before MAC parsing, so it can exceed the number of ids; for example, 40
     * fresh entries give wifiCount 30.
     */
    private String buildCellIds(FeatureVector scan, CellScanState scanState) {
        StringBuilder idBuilder = new StringBuilder();
        if (scan.wifis.size() > 0) {
            ArrayList<Wifi> fresh = new ArrayList<>();
            for (Wifi w : scan.wifis) {
                if (w != null) {
                    long age = (ServiceLocator.getClock().now() - w.lastUpdateUtcMills) / 1000;
                    if ((int) age < LocationCacheManager.getInstance().getSize()) {
                        fresh.add(w);
                    }
                }
            }
            Collections.sort(fresh, comparator);
            int limit = Math.min(fresh.size(), 30);
            scanState.wifiCount = limit;
            boolean first = true;
            for (int i = 0; i < limit; ++i) {
                Wifi w = fresh.get(i);
                if (w != null) {
                    long mac = CellUtil.parseMac(w.mac);
                    // A MAC that CellUtil.parseMac maps to -1 is skipped and adds neither an id
                    // nor a record.
                    if (mac != -1) {
                        if (first) {
                            first = false;
                        } else {
                            idBuilder.append(',');
                        }
                        idBuilder.append(mac);
                        CellRecord cell = new CellRecord();
                        cell.cellId = mac;
                        cell.mac = w.mac;
                        cell.rssi = w.rssi;
                        scanState.cells.put(mac, cell);
                    }
                }
            }
        }
        return idBuilder.toString();
    }

    // Orders scanned access points by signal strength, strongest first.
    private static class ScanComparator implements Comparator<Wifi> {
        public int compareScores(Wifi vr, Wifi vl) {
            // The arguments are swapped so that higher RSSI sorts first: -50 comes before -70.
            return Integer.compare(vl.rssi, vr.rssi);
        }

        @Override
        public int compare(Wifi p1, Wifi p2) {
            return compareScores(p1, p2);
        }
    }

    /**
     * Builds time;mode;skipOffline;{cells};result;records;key, listing only cell entries that are
     * both selected and in use. Any exception is logged and yields an empty string.
     */
    private String buildReportString(FeatureVector fv, LocationResult result, CellScanState cellsHit, LocationCacheKey cacheKey, int mode, boolean skipOffline) {
        String fallback;
        try {
            StringBuilder report = new StringBuilder();
            long serverTime = ServiceLocator.getClock().now();
            report.append(serverTime);
            report.append(";");
            report.append(mode);
            report.append(";");
            report.append(skipOffline);
            report.append(";");
            report.append("{");
            for (CellInfoEntry cellInfoEntry : fv.cells) {
                if (cellInfoEntry.selected && cellInfoEntry.inUse) {
                    report.append(cellInfoEntry.toString());
                }
            }

            report.append("};");
            report.append(LocationStringUtil.describe(result));
            report.append(";");
            report.append(cellsHit.cells.toString());
            report.append(";");
            report.append(cacheKey.toString());
            return report.toString();
        } catch (Exception e) {
            Log2.logError(e);
            fallback = "";
        }

        return fallback;
    }

    /**
     * The key string built from the scan and its hash together address the entry in the shared
     * collector.
     */
    private LocationCacheKey lookupCache(FeatureVector fv) {
        String keyId = CellUtil.buildCacheKey(fv);
        long keyHash = CellUtil.keyHash(keyId);
        return OfflineCollector.getInstance().lookup(keyId, keyHash);
    }

    /**
     * simpleScan is true when the caller's threshold is positive, and in that case a file-cache
     * result is counted under 100507 and discarded. Any other non-null result is counted by scan
     * kind and returned.
     */
    private LocationResult checkResult(boolean simpleScan, LocationResult result) {
        if (result == null) {
            return null;
        } else if (simpleScan && "file".equals(result.getCacheType())) {
            EventReporter.flush(100507);
            return null;
        } else {
            if (simpleScan) {
                EventReporter.flush(100035);
            } else {
                EventReporter.flush(100036);
            }

            return result;
        }
    }

    /**
     * Removes the key and the scan's records from the collector, then submits the key for
     * download. Every 21st call trims the collector: the counter reaches 21, the trim runs, and
     * the counter resets to 0.
     */
    private void saveResult(LocationCacheKey cacheKey, CellScanState cellsHit) {
        LocationCorrector.removeCell(cacheKey);
        LocationCorrector.removeWifis(cellsHit);
        DownloadManager.getInstance().submit(cacheKey);
        saveCounter++;
        if (saveCounter > 20) {
            OfflineCollector.getInstance().trim();
            saveCounter = 0;
        }
    }

    private CellScanState loadCellInfo(FeatureVector fv) {
        CellScanState cellsHit = new CellScanState();
        // buildCellIds must fill the scan state before storeScan receives it.
        String cellIds = buildCellIds(fv, cellsHit);
        OfflineCollector.getInstance().storeScan(cellIds, cellsHit);
        return cellsHit;
    }

    /**
     * threshold goes to the resolver and to the report, and a positive value also makes
     * checkResult reject file-cache results. With skipOffline the resolver is not called and null
     * is returned, but the scan is still logged and saved. Any throwable is logged and yields
     * null.
     */
    public LocationResult locate(FeatureVector fv, int threshold, boolean skipOffline) {
        try {
            LocationCacheKey cacheKey = this.lookupCache(fv);
            CellScanState cellsHit = this.loadCellInfo(fv);
            LocationResult result = null;
            if (!skipOffline) {
                result = OfflineLocationResolver.resolveOffline(cacheKey, cellsHit, threshold);
            }

            String logData = "locoff:" + this.buildReportString(fv, result, cellsHit, cacheKey, threshold, skipOffline);
            Log2.info("offcore", logData);
            if (this.settings.isLogEnabled()) {
                EventReporter.writeBytes(100524, logData.getBytes());
            }

            MessageHandler handler;
            // The handler is set from the worker's onReady callback, so before that runs, or after
            // stop clears it, saving happens on the calling thread.
            if (AppInfo.getSdkLevel() == 8 && (handler = this.handler) != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OfflineLocator.this.saveResult(cacheKey, cellsHit);
                    }
                });
            } else {
                this.saveResult(cacheKey, cellsHit);
            }

            return this.checkResult(threshold > 0, result);
        } catch (Throwable e) {
            Log2.error("offcore", e);
        }
        return null;
    }

    public void start() {
        this.locationHelper.start();
        if (AppInfo.getSdkLevel() == 8) {
            this.trainTask = ServiceLocator.getThreadManager().createWorker("offlineTrainLocatioin", 10, new SensorListener() {
                @Override
                public void onReady(MessageQueue handler) {
                    // This handler is the one locate posts saveResult to.
                    OfflineLocator.this.handler = ServiceLocator.getThreadManager().createHandler(handler, null);
                }
            });
            this.trainTask.start();
        }
    }

    /**
     * Only a non-null result is used, and only with non-null settings and an accuracy no worse
     * than the configured maximum. Like locate, this stores the scan in the collector before the
     * corrections are checked.
     */
    public void correct(FeatureVector fv, LocationResult result, String source) {
        if (result != null) {
            if (this.settings != null) {
                if (result.getAccuracy() <= this.settings.getMaxAccuracy()) {
                    LocationCacheKey cacheKey = this.lookupCache(fv);
                    CellScanState cellsHit = this.loadCellInfo(fv);
                    LocationCorrector.reportCorrections(this.config, cacheKey, cellsHit, result, source);
                }
            }
        }
    }

    public void stop() {
        this.locationHelper.stop();
        if (AppInfo.getSdkLevel() == 8) {
            // Pending saves are dropped and the handler is cleared before the worker quits, so
            // later locate calls save inline.
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }

            if (this.trainTask != null) {
                this.trainTask.quit();
            }
        }
    }

    public void pause() {
        this.locationHelper.pause();
    }

    public void resume() {
        this.locationHelper.resume();
    }
}
