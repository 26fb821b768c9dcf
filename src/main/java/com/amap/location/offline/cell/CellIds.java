package com.amap.location.offline.cell;

import com.amap.location.support.util.LocationFormatter;
import location.log.Log2;
import service.ServiceLocator;
import cellinfo.CellInfoEntry;
import cellinfo.ColumnInfo;
import cellinfo.DeviceEventTypes;
import cellinfo.GsmCellInfo;
import cellinfo.UploadResult;
import cellinfo.WifiScanRecord;
import wifi.Wifi;

import java.util.Comparator;

/**
 * Cell id utility used by offline positioning.
 * <p>
 * It converts internal cell ids to the storage format and
 * arranges cell records as offline matching candidates.
 */
public class CellIds {
    /**
     * This comparator is not used inside this class.
     */
    private static RecordComparator comparator = new RecordComparator();

    /**
     * Convert a long MAC address to its storage id.
     */
    public static long toCellId(long cellId) {
        // The MAC is formatted as a string first, so WiFi and cell ids go through the same codec.
        String mac = Wifi.longToMac(cellId);
        long id = -1;
        try {
            id = ServiceLocator.getCellCodec().parse(mac);
        } catch (Throwable e) {
            // Any codec failure is logged and gives -1.
            Log2.logError(e);
        }
        return id;
    }

    /**
     * Parse a cell id string.
     */
    public static long parseCellId(String cellId) {
        long id = -1;
        // An empty string is never parsed and gives -1.
        if (!LocationFormatter.isEmpty(cellId)) {
            try {
                id = ServiceLocator.getCellCodec().parse(cellId);
            } catch (Throwable e) {
                Log2.logError(e);
            }
        }
        return id;
    }

    /**
     * Compare cell record preference.
     */
    private static class RecordComparator implements Comparator<CellInfoEntry> {
        @Override
        public int compare(CellInfoEntry c1, CellInfoEntry c2) {

            // Newer cell records have higher priority.
            int v = Long.compare(c2.timestamp, c1.timestamp);
            if (v == 0) {
                v = Integer.compare(normalizeLevel(c2.level), normalizeLevel(c1.level));
            }
            if (v == 0) {
                // Then by cell type code.
                v = Integer.compare(typeCode(c2), typeCode(c1));
            }
            return v;
        }
    }

    private static int typeCode(CellInfoEntry record) {
        // The checks run in order, so a record that matches several types gets the first code;
        // unknown types get 0.
        return record instanceof DeviceEventTypes ? 3
                : record instanceof UploadResult ? 4
                : record instanceof WifiScanRecord ? 1
                : record instanceof GsmCellInfo ? 2
                : record instanceof ColumnInfo ? 5 : 0;
    }

    private static int normalizeLevel(int level) {
        // 99 is ranked below any real level, so it sorts last when levels are compared in
        // descending order.
        return level == 99 ? -999 : level;
    }
}
