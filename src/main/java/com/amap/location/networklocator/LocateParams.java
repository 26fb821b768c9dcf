/*
 * Mutable parameter holder for a network location request: identifiers, network and cell data, a
 * protocol message holder, a location column and a flag group. useCache, allowFallback and
 * flags.valid start true, so callers change only what they turn off.
 */
package com.amap.location.networklocator;

import com.amap.location.manager.CellInfo2;
import com.amap.location.protocol.ProtocolMessage;

public class LocateParams {
    public String wifiName;
    public String bssid;
    public String macAddress;
    public String networkType;
    public CellInfo2 cell;
    public String locationType;
    public String cellInfo;
    /**
     * Wraps the ProtocolMessage so a single holder can be assigned or shared as one field.
     */
    public ProtocolHolder payload;
    public String bluetoothId;
    public String deviceId;
    public boolean offline;
    public boolean useCache = true;
    public boolean allowFallback = true;
    public ColumnInfo location;
    public LocateFlags flags = new LocateFlags();

    public static class ProtocolHolder {
        public ProtocolMessage protocolMessage;
    }

    /**
     * New instances start valid, not cached and not active.
     */
    public static class LocateFlags {
        public boolean valid = true;
        public boolean cached;
        public boolean active;
    }
}
