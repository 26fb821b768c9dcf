/*
 * Keeps an in-memory list of recent CompactLocation records, restored at construction from a
 * per-process file with one TextCodec-encoded record per line. addLocation and addFix append with
 * deduplication and size caps and mark the list dirty. A Runnable on the given handler writes the
 * list back every 60 seconds when it is dirty, and flush and close run that write at once.
 * queryRecords returns the records still within the configured age, after checking the query's
 * cell and Wi-Fi counts. Without a handler, only flush and close write the file.
 */
package com.amap.location.networklocator.history;

import cell.CellInfoEntry;
import com.amap.location.networklocator.NetworkLocatorConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.support.util.TextCodec;
import device.AppInfo;
import feature.FeatureVector;
import location.log.Log2;
import location.model.CompactLocation;
import net.NetworkUtil;
import app.location.LocationResult;
import service.ServiceLocator;
import app.os.thread.MessageHandler;
import wifi.Wifi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HistoryCache {

    private LinkedList<CompactLocation> records = new LinkedList<>();

    private File file;
    private boolean dirty;
    private MessageHandler handler;
    private boolean stopped = false;
    /**
     * Reposts itself every 60 s until stopped; dirty is cleared only after saving.
     */
    private Runnable periodicFlush = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                if (dirty) {
                    saveHistory();
                    dirty = false;
                }
                if (handler != null) {
                    handler.postDelayed(periodicFlush, 60000);
                }
            }

        }
    };

    /**
     * 历史位置缓存，从文件恢复并定期写回文件。
     */
    public HistoryCache(MessageHandler handler) {
        this.handler = handler;
        try {
            // If building the path throws, file stays null and the failure is only logged.
            file = new File(FileUtil2.getMainDir(), "hisloc_" + AppInfo.getProcessName());
        } catch (Throwable t) {
            Log2.logError(t);
        }
        loadHistory();

        if (this.handler != null) {
            handler.removeCallbacks(periodicFlush);
            handler.postDelayed(periodicFlush, 60 * 1000);// 60s interval
        }
    }

    /**
     * @param feature 当前扫描特征
     * @return true：有效基站数和WiFi数都低于配置上限
     * false：特征为空，或任一数量达到上限
     */
    private boolean isSufficientlyDiverse(FeatureVector feature) {
        if (feature == null) {
            return false;
        }

        Set<String> hits = new HashSet<>();

        // Cells count once per distinct key, and only when valid. The Wi-Fi set below includes the
        // connected access point, deduplicated by BSSID. Example: with maxCellCount 3, three
        // distinct valid cells already return false.
        for (CellInfoEntry cell : feature.cells) {
            if (cell != null && cell.isValid()) {
                hits.add(cell.getCellKey());
            }
        }

        if (hits.size() >= NetworkLocatorConfig.maxCellCount) {
            hits.clear();
            return false;
        }

        hits.clear();

        // String concatenation turns a null BSSID into the text "null", so all null BSSIDs count
        // as one entry.
        if (feature.connectedWifi != null) hits.add("" + feature.connectedWifi.bssid);

        List<Wifi> interestedWifi = feature.wifiList;
        if (interestedWifi != null) {
            for (Wifi w : interestedWifi) {
                if (w != null) {
                    hits.add("" + w.bssid);
                }
            }
        }

        if (hits.size() >= NetworkLocatorConfig.maxWifiCount) {
            hits.clear();
            return false;
        }
        hits.clear();

        return true;
    }

    private void loadHistory() {
        StringBuilder log = new StringBuilder();
        log.append("restore from\uff1a\n");
        for (String line : FileUtil2.readLines(file)) {
            // Lines that fail to decode or parse are skipped; the decoded text is also gathered
            // into a single log entry.
            String ot = TextCodec.decode(line);
            if (ot != null) {
                log.append(ot).append("\n");
                CompactLocation item = CompactLocation.parse(ot);
                if (item != null) {
                    records.add(item);
                }
            }
        }

        Log2.info("nlhisloc", log.toString());
    }

    private void saveHistory() {
        StringBuilder history = new StringBuilder();
        for (CompactLocation cl : records) {
            history.append(TextCodec.encode(cl.toString()) + "\n");
        }
        String records = history.toString();
        // With no records nothing is written, so the file keeps its previous content.
        if (!LocationFormatter.isEmpty(records)) {
            FileUtil2.writeText(records, file, false);
        }
    }

    public List<CompactLocation> queryRecords(FeatureVector query) {
        // null signals a rejected query, as distinct from an empty list of matches.
        if (!isSufficientlyDiverse(query)) {
            return null;
        }

        long now = ServiceLocator.getClock().elapsedRealtime();
        // 网络类型不为2时跳过类型为1的记录
        boolean includeAll = NetworkUtil.getNetworkType() == 2;
        ArrayList<CompactLocation> valid = new ArrayList<>();
        for (CompactLocation cl : records) {
            if (includeAll || cl.sourceType != 1) {
                // Age is measured on the elapsed-realtime clock. The long multiply keeps the limit
                // from overflowing int; for example, 600 s gives 600000 ms.
                if (now - cl.timestamp < NetworkLocatorConfig.recordMaxAgeSeconds * 1000L) {
                    valid.add(cl);
                }
            }
        }
        return valid;
    }

    public void flush() {
        if (handler != null) {
            // Removing the pending run before running restarts the 60 s cycle, because run reposts
            // itself.
            handler.removeCallbacks(periodicFlush);
        }
        periodicFlush.run();
    }

    public void addLocation(AmapLocation location) {
        CompactLocation cl = CompactLocation.fromAmapLocation(location);
        if (cl == null) return;
        CompactLocation lastAckLocation = null;
        CompactLocation earliestAckLocation = null;
        int ackCount = 0;
        // One pass over the records finds the earliest and latest type-1 records and counts them.
        for (CompactLocation _cl : records) {
            if (_cl.sourceType == 1) {
                if (earliestAckLocation == null) {
                    earliestAckLocation = _cl;
                }
                ackCount++;
                lastAckLocation = _cl;
            }
        }

        // A new location close to the latest type-1 record in both time and distance is dropped.
        // Example: with a 30 s minimum interval, one arriving 10 s later and nearer than the
        // minimum distance is skipped.
        if (lastAckLocation != null &&
                cl.timestamp - lastAckLocation.timestamp < NetworkLocatorConfig.ackMinIntervalSeconds * 1000L &&
                cl.distanceTo(lastAckLocation) < NetworkLocatorConfig.ackMinDistance) {
            return;
        }
        // At the type-1 cap the earliest type-1 record is evicted, and the overall size cap then
        // drops the oldest record, so a single add can evict up to two records.
        if (ackCount >= NetworkLocatorConfig.maxAckRecords) {
            records.remove(earliestAckLocation);
        }
        if (records.size() >= NetworkLocatorConfig.maxRecords) {
            records.removeFirst();
        }
        records.add(cl);
        dirty = true;
    }

    public void addFix(LocationResult fix) {
        CompactLocation cl = CompactLocation.fromLocationInfo(fix);
        if (cl == null) return;
        // Fixes are only added once at least one record exists.
        if (records.size() <= 0) {
            return;
        }
        if (cl.sourceType == 2) {
            // Type-2 fixes are compared only with the last record, by exact equality of
            // coordinates and accuracy. Other types are checked against the whole list through
            // equals.
            CompactLocation lastFix = records.getLast();
            if (lastFix.latitude == cl.latitude &&
                    lastFix.longitude == cl.longitude &&
                    lastFix.accuracy == cl.accuracy) {
                return;
            }
            if (records.size() >= NetworkLocatorConfig.maxRecords) {
                records.removeFirst();
            }
            records.add(cl);
            dirty = true;
        } else {
            if (records.contains(cl)) {
                return;
            }
            if (records.size() >= NetworkLocatorConfig.maxRecords) {
                records.removeFirst();
            }
            records.add(cl);
            dirty = true;
        }
    }

    public void close() {
        // Writes pending records before clearing them. The run reposts itself, so the callback is
        // removed afterwards, and stopped then keeps any later run from saving or reposting.
        periodicFlush.run();
        if (handler != null) {
            handler.removeCallbacks(periodicFlush);
        }
        records.clear();
        stopped = true;
    }
}
