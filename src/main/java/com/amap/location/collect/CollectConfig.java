/*
 * Holds the collection settings, grouped into three nested objects that each CollectConfig
 * instance creates once and exposes through getters. CacheConfig and StatusConfig keep
 * per-instance values. HotGridConfig mixes per-instance permission flags with static fields that
 * are shared by every instance in the process. Values start at their field initialisers and change
 * only through the setters, the direct write to level, parseLevel and parseThresholds;
 * ConfigLoader is one caller that drives those setters.
 */
package com.amap.location.collect;

import com.amap.location.collect.log.CollectLog;
import java.util.Map;

public class CollectConfig {
    /**
     * Both switches are static, so one value is shared across every CollectConfig instance rather
     * than held per configuration.
     */
    public static boolean defaultEnabled = true;
    public static boolean traceEnabled = false;

    private final HotGridConfig hotGridConfig = new HotGridConfig();
    private final StatusConfig statusConfig = new StatusConfig();
    private final CacheConfig cacheConfig = new CacheConfig();
    /**
     * Starts false and changes only through setCollecting.
     */
    private boolean collecting = false;

    public void setCollecting(boolean collecting) {
        this.collecting = collecting;
    }

    public boolean getCollecting() {
        return this.collecting;
    }

    public StatusConfig getStatusConfig() {
        return this.statusConfig;
    }

    public HotGridConfig getHotGridConfig() {
        return this.hotGridConfig;
    }

    public CacheConfig getCacheConfig() {
        return this.cacheConfig;
    }

    public static class CacheConfig {
        private boolean enabled = true;
        private boolean cleanupEnabled = false;
        /**
         * 10 * 1024 * 1024 = 10,485,760 and 300 * 1024 = 307,200. This limit, chunkSize, maxCount
         * and flag have no setters, so they always keep these initial values.
         */
        private int maxSize = 10 * 1024 * 1024;
        private int chunkSize = 300 * 1024;
        private int maxCount = 5;
        private boolean flag = false;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setCleanupEnabled(boolean cleanupEnabled) {
            this.cleanupEnabled = cleanupEnabled;
        }

        public boolean getCleanupEnabled() {
            return this.cleanupEnabled;
        }

        public int getMaxSize() {
            return this.maxSize;
        }

        public int getChunkSize() {
            return this.chunkSize;
        }

        public int getMaxCount() {
            return this.maxCount;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    public static class StatusConfig {
        /**
         * Stays -1 until parseLevel succeeds or a caller writes it directly. Volatile makes a
         * write on one thread visible to readers on other threads.
         */
        public volatile byte level = -1;

        private boolean ready = false;
        private boolean debug = false;

        public byte getLevel() {
            return level;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }

        public boolean getReady() {
            return ready;
        }

        /**
         * Null or empty input leaves level unchanged. "5" becomes 5, but "200" is beyond the byte
         * range of -128 to 127. Byte.parseByte then throws, the exception is logged, and the
         * previous level stays.
         */
        public void parseLevel(String levelString) {
            if (levelString != null && !levelString.equals("")) {
                try {
                    this.level = Byte.parseByte(levelString);
                } catch (Exception ex) {
                    CollectLog.error("colconfig", ex);
                }
            }
        }

        public boolean getDebug() {
            return debug;
        }
    }

    /**
     * The static fields are shared by all HotGridConfig instances, while the allow flags and
     * interval belong to each instance.
     */
    public static class HotGridConfig {
        private static String url = "https://gnss-eph.collector.example/collect-hot-grid";
        private static int ttlHours = 168;
        private static boolean uploading = false;
        /**
         * Stays null until setCellCounts is called, so callers of getCellCounts must handle null.
         */
        private static Map<Integer, Integer> cellCounts = null;
        private static int[] thresholds = new int[]{25, 25, 10, 20};
        /**
         * Remains 0 until setRatio is called.
         */
        private static double ratio = 0;

        private boolean allowCollect = true;
        private boolean allowRetry = true;
        private boolean allowFilter = true;
        private boolean allowUpload = true;
        private int interval = 20000;
        private boolean allowPeak = true;

        public static Map<Integer, Integer> getCellCounts() {
            return cellCounts;
        }

        public static void setRatio(double hotGridRatio) {
            ratio = hotGridRatio;
        }

        public static void setTtlHours(int hours) {
            ttlHours = hours;
        }

        public static void setUrl(String hotGridUrl) {
            url = hotGridUrl;
        }

        public static void setCellCounts(Map<Integer, Integer> values) {
            cellCounts = values;
        }

        // Non-zero values replace the defaults; zero keeps the current threshold.
        public static void parseThresholds(String[] thresholdValues) {
            // A null array or one with fewer than four entries is ignored, and entries past the
            // fourth are never read. For example, {"30","0","15","0","9"} turns {25,25,10,20} into
            // {30,25,15,20}. A non-numeric entry makes Integer.parseInt throw
            // NumberFormatException after the earlier positions have already been updated.
            if (thresholdValues != null && thresholdValues.length >= 4) {
                for (int i = 0; i < 4; ++i) {
                    int value = Integer.parseInt(thresholdValues[i]);
                    if (value != 0) {
                        thresholds[i] = value;
                    }
                }
            }
        }

        public static int[] getThresholds() {
            return thresholds;
        }

        public static double getRatio() {
            return ratio;
        }

        public static void setUploading(boolean hotGridUploading) {
            uploading = hotGridUploading;
        }

        public static int getTtlHours() {
            return ttlHours;
        }

        public static String getUrl() {
            return url;
        }

        public static boolean isUploading() {
            return uploading;
        }

        public void setAllowCollect(boolean flag) {
            this.allowCollect = flag;
        }

        public void setAllowUpload(boolean flag) {
            this.allowUpload = flag;
        }

        public boolean isAllowCollect() {
            return allowCollect;
        }

        public boolean isAllowRetry() {
            return allowRetry;
        }

        public boolean isAllowUpload() {
            return allowUpload;
        }

        public int getInterval() {
            return interval;
        }
    }
}
