/*
 * Holds process-wide settings for location requests as public static fields: identity and client
 * strings, feature switches, cache and retry limits, and base request endpoints. The values are
 * neither validated nor synchronized, so they must be assigned before any code reads them.
 */
package locate.config;

public class LocateConfig {

    public static String apiKey;
    public static String appKey;
    public static String deviceId;
    public static String sdkVersion;
    public static String userAgent;
    public static String channel;
    public static boolean offlineEnabled;
    public static String productName;
    public static boolean debugEnabled;

    public static String mixType = "mix";
    public static String rssiType = "rssi";

    /**
     * Evaluated as the int 31457280 and then widened to long; the product still fits within int
     * range.
     */
    public static long maxCacheBytes = 30 * 1024 * 1024;//30M
    public static int maxRecords = 1000;
    public static int retryCount = 5;

    /**
     * Most endpoints here have no scheme and hold only host and path, while the test and overseas
     * variants include one.
     */
    public static String locateUrlDualStack = "dualstack-m5.amap.com/ws/transfer/auth/aps/locate";
    public static String locateUrl = "m5.amap.com/ws/transfer/auth/aps/locate";
    public static String locateTestUrl = "http://maps.testing.amap.com/ws/transfer/auth/aps/locate";

    public static String apsUrl = "aps.amap.com/APS/r?&q=0&ver=";
    public static String apsTestUrl = "http://aps.testing.amap.com/APS/r?&q=0&ver=";
    public static String apsOverseaUrl = "http://aps.oversea.amap.com/APS/r?&q=0&ver=";
}
