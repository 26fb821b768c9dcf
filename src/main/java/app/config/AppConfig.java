/*
 * Keeps mutable public static defaults that any code can read or overwrite directly; only the
 * pending-events list guards against concurrent access.
 */
package app.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application-wide configuration defaults.
 */
public class AppConfig {
    public static String sessionId = "";
    public static String appVersion = "";

    public static int logLevel = 5;

    public static int maxBatchSize = 65;

    public static boolean uploadEnabled = false;

    public static String userAgent = "";

    public static int maxCacheAge = 190000;

    public static String pathPrefix = "";

    public static int intervalSeconds = 180;

    public static int lastLocationIndex = -1;

    public static int lastSignalIndex = -1;

    /**
     * A copy-on-write list, so iterating never throws on concurrent changes, while each add copies
     * the whole backing array.
     */
    public static List<Object> pendingEvents = new CopyOnWriteArrayList<>();
}
