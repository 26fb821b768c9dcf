/*
 * Maps the platform's network state and network type codes, read through ServiceLocator, to a
 * numeric code and a cell type name. Both public lookups start from getCachedNetType, which
 * re-reads the network state only when more than 2000 ms have passed and keeps it in two static
 * fields. Only the cached states TYPE_NONE and TYPE_LTE short-circuit; every other state falls
 * through to a fresh provider query.
 */
package com.amap.location.support.util;

import service.ServiceLocator;

/**
 * 用于获取网络类型
 */
public class NetworkTypeUtils {
    private static final String LOG_TAG = "NetTypeUtil";

    private static final int TYPE_NONE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_LTE = 2;
    private static final int TYPE_NR = 3;
    private static final int TYPE_OTHER = 4;
    private static final int TYPE_CELLULAR = 5;
    private static long lastCheckTime;
    private static int cachedNetType;

    private static final String[] NETWORK_TYPE_NAMES = {"UNKWN", "GPRS", "EDGE", "UMTS", "CDMA",
            "EVDO_0", "EVDO_A", "1xRTT", "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE",
            "EHRPD", "HSPAP", "GSM", "TD_SCDMA", "IWLAN", "LTE_CA", "NR"};

    /**
     * 获取网络类型码，0 表示无网络或无法识别
     */
    public static int getNetTypeCode() {
        int netType = getCachedNetType();
        if (netType == TYPE_NONE) {
            return 0;
        }
        // A cached state of TYPE_LTE (2) yields code 4 without querying the active network type.
        if (netType == TYPE_LTE) {
            return 4;
        }

        int ctype = ServiceLocator
                .getSystemProvider()
                .getNetworkProvider()
                .getActiveNetworkType();
        if (ctype == 11
                || ctype == 12) {
            return 1;
        }
        if (ctype == 13) {
            return 2;
        }
        if (ctype == 14) {
            return 3;
        }
        if (ctype == 15) {
            return 5;
        }
        return 0;
    }

    /**
     * 获取网络类型名
     *
     * @return 网络类型名，获取不到则返回"UNKWN"
     */
    public static String getNetTypeName() {
        int netType = getCachedNetType();
        if (netType == TYPE_NONE) {
            return NETWORK_TYPE_NAMES[0];

        } else if (netType == TYPE_LTE) {
            return "";

        } else {
            int ctype = ServiceLocator
                    .getSystemProvider()
                    .getNetworkProvider()
                    .getCellNetworkType();
            // Bounds check on the table: 20 gives "NR", while -1 or 21 fall back to "UNKWN".
            if (ctype >= 0 && ctype < NETWORK_TYPE_NAMES.length) {
                return NETWORK_TYPE_NAMES[ctype];
            }
            return NETWORK_TYPE_NAMES[0];
        }
    }

    /**
     * 降低网络类型获取次数，每隔2s刷新一次网络类型值
     */
    public static int getCachedNetType() {
        // Refreshes only when strictly more than 2000 ms have passed; a call exactly 2000 ms after
        // the last read still returns the cached value.
        if (ServiceLocator
                .getTimeProvider()
                .now() - lastCheckTime > 2000) {
            cachedNetType = ServiceLocator
                    .getSystemProvider()
                    .getNetworkProvider()
                    .getNetworkState();
            lastCheckTime = ServiceLocator
                    .getTimeProvider()
                    .now();
        }
        return cachedNetType;
    }

}
