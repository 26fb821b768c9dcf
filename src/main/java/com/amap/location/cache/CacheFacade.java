/*
 * Turns several kinds of scan and location records into cache items and hands them to the
 * `TimedEntryCache` singleton, which holds two separate keyed maps. `updateFromLocations` builds
 * `GridEntry` items keyed by two ints packed into a long, and these feed the primary map read by
 * `queryScore`. `updateFromCells` builds `CellEntry` items keyed by each `Wifi` `mac`, and these
 * feed the secondary map read by `querySecondaryScore`. Every static method is synchronized on the
 * `CacheFacade` class, so updates, queries and `clearAll` made through it run one at a time.
 */
package com.amap.location.cache;

import cell.CellInfoEntry;
import cell.ColumnInfo;
import cell.DeviceEventTypes;
import cell.SimpleCellEntry;
import cell.UploadResult;
import cell.WifiScanRecord;
import wifi.Wifi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheFacade {


    /**
     * Cache item whose key is stored directly as a long, such as a `Wifi` `mac` in
     * `updateFromCells`.
     */
    public static class CellEntry implements CacheItem {

        private long key;
        private int value;
        private long timestamp;

        CellEntry(long key, int value, long timestamp) {
            this.key = key;
            this.value = value;
            this.timestamp = timestamp;
        }

        @Override
        public long getKey() {
            return key;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    // i in the high 32 bits, j in the low 32 bits
    public static long packKey(int i, int j) {
        // Masking `j` stops sign extension from filling the high half: `packKey(1, -1)` gives
        // `0x00000001FFFFFFFF`, while without the mask the OR would give -1.
        return (long)i<<32|(long)j&0xFFFFFFFFL;
    }

    /**
     * Key is recomputed from `gridX` and `gridY` by `packKey` on each `getKey` call, so equal
     * coordinate pairs collide on the same cache key.
     */
    public static class GridEntry implements CacheItem {

        private int gridX;
        private int gridY;
        private int signal;
        private long timestamp;

        GridEntry(int gridX, int gridY, int signal, long timestamp) {
            this.gridX = gridX;
            this.gridY = gridY;
            this.signal = signal;
            this.timestamp = timestamp;
        }

        @Override
        public long getKey() {
            return packKey(gridX, gridY);
        }

        @Override
        public int getValue() {
            return signal;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    public static synchronized short queryScore(long location) {
        return TimedEntryCache.getInstance().queryScore(location);
    }

    public static synchronized void clearAll() {
        TimedEntryCache.getInstance().clearAll();
    }

    /**
     * A null or empty list leaves the cache unchanged. Records of any other subtype are skipped,
     * and if none are recognised the empty result also leaves the cache unchanged, because
     * `refreshPrimary` ignores empty lists.
     */
    public static synchronized void updateFromLocations(List<CellInfoEntry> list) {
        if(null==list||list.isEmpty()) {
            return;
        }
        ArrayList<CacheItem> entries = new ArrayList<CacheItem>(list.size());
        Iterator<CellInfoEntry> it = list.iterator();
        while (it.hasNext()) {
            CellInfoEntry next = it.next();
            if (next instanceof SimpleCellEntry) {
                SimpleCellEntry simpleLocation = (SimpleCellEntry) next;
                entries.add(new GridEntry(simpleLocation.areaCode,simpleLocation.cellId,simpleLocation.signalStrength,simpleLocation.timestamp));
            } else if (next instanceof UploadResult) {
                UploadResult compactLocation = (UploadResult) next;
                entries.add(new GridEntry(compactLocation.areaCode,compactLocation.cellId, compactLocation.signalStrength,compactLocation.timestamp));
            } else if(next instanceof DeviceEventTypes) {
                DeviceEventTypes detailLocation = (DeviceEventTypes) next;
                entries.add(new GridEntry(detailLocation.areaCode,detailLocation.cellId, detailLocation.signalStrength,detailLocation.timestamp));
            } else if(next instanceof WifiScanRecord) {
                WifiScanRecord wifiScanResult = (WifiScanRecord) next;
                entries.add(new GridEntry(wifiScanResult.networkId,wifiScanResult.stationId, wifiScanResult.signalStrength,wifiScanResult.timestamp));
            } else if(next instanceof ColumnInfo) {
                ColumnInfo cellScanResult = (ColumnInfo) next;
                // The cast keeps only the low 32 bits of the long `cellId`.
                entries.add(new GridEntry(cellScanResult.areaCode,(int)cellScanResult.cellId, cellScanResult.signalStrength,cellScanResult.timestamp));
            }
        }
        // The primary map is replaced by exactly these keys; keys absent from `list` drop out of
        // the cache.
        TimedEntryCache.getInstance().refreshPrimary(entries);
    }

    public static synchronized short querySecondaryScore(long cell) {
        return TimedEntryCache.getInstance().querySecondaryScore(cell);
    }

    /**
     * Each `Wifi` becomes a `CellEntry` keyed by `mac`, with `rssi` as the value compared between
     * refreshes.
     */
    public static synchronized void updateFromCells(List<Wifi> cells) {
        if(null==cells||cells.isEmpty()) {
            return;
        }
        ArrayList<CacheItem> entries = new ArrayList<CacheItem>(cells.size());
        Iterator<Wifi> it = cells.iterator();
        while (it.hasNext()) {
            Wifi cell = it.next();
            entries.add(new CellEntry(cell.mac,cell.rssi,cell.timestamp));
        }
        TimedEntryCache.getInstance().refreshSecondary(entries);
    }

}
