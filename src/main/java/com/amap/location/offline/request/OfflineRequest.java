/*
 * Plain data holder for one offline request. The type and the wifi and cell lists are set at
 * construction; callers fill headers, body and requestCount later. toString prints the body byte
 * by byte.
 */
package com.amap.location.offline.request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OfflineRequest {
    public int requestCount;
    public byte type;
    public List<Long> wifiList;
    public List<String> cellList;
    public HashMap<String, String> headers;
    public byte[] body;

    public OfflineRequest(byte type, List<Long> wifiList, List<String> cellList) {
        this.type = type;
        this.wifiList = wifiList;
        this.cellList = cellList;
    }

    @Override
    public String toString() {
        return "OfflineRequest{mType=" + this.type + ", mWifiList=" + this.wifiList + ", mCellList=" + this.cellList + ", mHeaders=" + this.headers + ", mBody=" + Arrays.toString(this.body) + '}';
    }
}
