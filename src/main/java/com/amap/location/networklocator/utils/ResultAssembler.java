/*
 * Turns a list of scanned entries into a fresh FeatureVector for a request. assemble stamps the
 * app id and city code, filters and clamps entries by kind, and picks a primary cell. It then
 * patches that cell's LAC/CID from a matching secondary entry, sorts all entries by timestamp and
 * hands them to FpsageReporter. Entry objects are edited in place, so callers see the changed
 * rank, timestamp, priority and LAC/CID. The remaining methods are one-line checks over
 * ServiceLocator settings or a FeatureVector.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.support.fpsage.FpsageReporter;
import com.amap.location.support.util.LocationFormatter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cell.CellInfoEntry;
import cell.CellWithCode;
import cell.ColumnInfo;
import cell.DeviceEventTypes;
import cell.UploadResult;
import cell.WifiScanRecord;
import feature.FeatureVector;
import service.ServiceLocator;

public class ResultAssembler {
    private static ByTimeComparator comparator = new ByTimeComparator();

    public static FeatureVector assemble(List<CellInfoEntry> cells, FeatureVector existing) {
        FeatureVector result = new FeatureVector();
        result.appId = ServiceLocator.getAppConfig().getAppId();
        String cityCode = ServiceLocator.getSettings().getDeviceInfo().getCityCode();
        // A null or empty city code leaves the field at its default.
        if (!LocationFormatter.isEmpty(cityCode)) {
            result.cityCode = cityCode;
        }

        if (cells != null) {
            // 遍历所有 cell
            for (CellInfoEntry cell : cells) {
                if (cell == null) continue;

                // 辅小区或无效小区：按类型过滤后加入
                if (cell.secondary || !cell.isValid()) {
                    // Entries reach this branch when secondary or invalid; an entry of none of the
                    // five listed kinds is dropped here.
                    if (cell instanceof CellWithCode) {
                        CellWithCode cellWithCode = (CellWithCode) cell;
                        // rank 超出 0~32767 时置为 32767
                        if (cellWithCode.isValid() || isInShortRange(cellWithCode.rank)) {
                            // An entry kept because it is valid can still carry an out-of-range
                            // rank. A rank below 0 or above 32767, say -5 or 40000, becomes 32767
                            // before the short cast.
                            cellWithCode.rank = (short) (cellWithCode.rank < 0 || cellWithCode.rank > 32767 ? 32767 : cellWithCode.rank);
                            result.entries.add(cell);
                        }
                    } else if (cell instanceof WifiScanRecord) {
                        // Because this branch also admits invalid entries, a WifiScanRecord is
                        // kept here only when it is secondary and valid.
                        if (cell.isValid()) {
                            result.entries.add(cell);
                        }
                    } else if (cell instanceof DeviceEventTypes) {
                        DeviceEventTypes deviceEvent = (DeviceEventTypes) cell;
                        if (deviceEvent.isValid() || isInShortRange(deviceEvent.rank)) {
                            deviceEvent.rank = (short) (deviceEvent.rank < 0 || deviceEvent.rank > 32767 ? 32767 : deviceEvent.rank);
                            // An invalid entry kept only for its rank has its timestamp marked -1.
                            if (!deviceEvent.isValid()) deviceEvent.timestamp = -1L;
                            result.entries.add(cell);
                        }
                    } else if (cell instanceof UploadResult) {
                        UploadResult upload = (UploadResult) cell;
                        if (upload.isValid() || isInShortRange(upload.rank)) {
                            upload.rank = (short) (upload.rank < 0 || upload.rank > 32767 ? 32767 : upload.rank);
                            if (!upload.isValid()) upload.timestamp = -1L;
                            result.entries.add(cell);
                        }
                    } else if (cell instanceof ColumnInfo) {
                        ColumnInfo columnInfo = (ColumnInfo) cell;
                        // Unlike the other kinds, ColumnInfo ranks are not clamped.
                        if (columnInfo.isValid() || isInShortRange(columnInfo.rank)) {
                            result.entries.add(cell);
                        }
                    }
                } else {
                    // Primary cell
                    if (cell.priority == 99 && existing != null && existing.primaryCell != null && !existing.primaryCell.secondary && existing.primaryCell.priority != 99) {
                        // A priority of 99 is replaced by the previous vector's primary-cell
                        // priority. This happens only when that cell was non-secondary and its own
                        // priority was not 99.
                        cell.priority = existing.primaryCell.priority;
                    }
                    result.entries.add(cell);
                }
            }
        }

        // 计算 primary cell
        int bestType = 0;
        // The first usable non-secondary entry wins and ends the scan. Until one is found, usable
        // secondary entries compete by kind, from WifiScanRecord lowest to ColumnInfo highest. A
        // later entry of a higher kind replaces the pick, while a later entry of the same kind
        // does not.
        for (CellInfoEntry e : result.entries) {
            if (!e.usable) continue;
            if (!e.secondary) {
                result.primaryCell = e;
                break;
            }
            if (e instanceof WifiScanRecord && bestType < 1) { result.primaryCell = e; bestType = 1; }
            if (e instanceof DeviceEventTypes && bestType < 2) { result.primaryCell = e; bestType = 2; }
            if (e instanceof UploadResult && bestType < 3) { result.primaryCell = e; bestType = 3; }
            if (e instanceof CellWithCode && bestType < 4) { result.primaryCell = e; bestType = 4; }
            if (e instanceof ColumnInfo && bestType < 5) { result.primaryCell = e; bestType = 5; }
        }

        // 主小区 LAC/CID 无效时，用同类型、同时间戳的辅小区补全
        if (result.primaryCell != null && result.primaryCell.getLac() == 65535 && result.primaryCell.getCid() == 65535) {
            // Only a non-secondary primary that is not a WifiScanRecord is patched. It takes both
            // values from the first secondary, non-WifiScanRecord entry with the same cell type
            // and timestamp.
            if (!result.primaryCell.secondary) {
                if (!(result.primaryCell instanceof WifiScanRecord)) {
                    for (CellInfoEntry e : result.entries) {
                        if (!e.secondary || e instanceof WifiScanRecord) continue;
                        if (e.getCellType() == result.primaryCell.getCellType() && e.getTimestamp() == result.primaryCell.getTimestamp()) {
                            result.primaryCell.setLac(e.getLac());
                            result.primaryCell.setCid(e.getCid());
                            break;
                        }
                    }
                }
            }
        }

        // Sorting happens after primary selection; primaryCell still points at the same object.
        // Collections.sort is stable, so entries with equal timestamps keep their assembly order.
        Collections.sort(result.entries, comparator);
        FpsageReporter.getInstance().report(result.entries);
        return result;
    }

    public static boolean isLocationAllowed() {
        return ServiceLocator.getSettings().getLocationSettings().isLocationEnabled();
    }

    public static boolean isSufficient(FeatureVector fv) {
        // One wifi is enough only beside a primaryWifi with a positive mac that differs from it.
        // For example, a single wifi whose mac equals primaryWifi.mac gives false.
        if (fv.primaryCell != null || fv.wifis.size() >= 2) return true;
        return fv.primaryWifi != null && fv.primaryWifi.mac > 0L && fv.wifis.size() == 1 && fv.primaryWifi.mac != fv.wifis.get(0).mac;
    }

    public static boolean isNetworkEnabled() {
        // True when either the mobile network or the general network setting is on.
        return ServiceLocator.getSettings().getNetworkSettings().isMobileNetworkEnabled() || ServiceLocator.getSettings().getNetworkSettings().isNetworkEnabled();
    }

    public static boolean isWifiEnabled() {
        return ServiceLocator.getSettings().getLocationSettings().isWifiEnabled();
    }

    public static boolean isInShortRange(int rank) {
        // Inclusive bounds, the range of a non-negative short.
        return rank >= 0 && rank <= 32767;
    }

    private static class ByTimeComparator implements Comparator<CellInfoEntry> {
        private ByTimeComparator() {}

        public int compareByTime(CellInfoEntry a, CellInfoEntry b) {
            // Ascending timestamp order.
            return Long.compare(a.getTimestamp(), b.getTimestamp());
        }

        @Override
        public int compare(CellInfoEntry o1, CellInfoEntry o2) {
            return this.compareByTime(o1, o2);
        }
    }
}
