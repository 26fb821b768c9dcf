/*
 * Stores and evaluates encoded time windows: an encoded string is persisted under a key in one
 * Prefs file, decoded with CipherUtils into start and end second-of-day pairs, and tested against
 * a millisecond timestamp. It also stores plain ints in the same Prefs and derives random delays
 * in whole seconds. All public methods are synchronized on the class, which also guards the lazily
 * created Prefs instance.
 */
package com.amap.location.support.util;

import com.amap.location.support.security.CipherUtils;
import java.util.Random;
import location.log.Log2;
import prefs.Prefs;
import service.ServiceLocator;

public class TimeUtils {
    private static final String LOG_TAG = "peaktimes";
    private static Prefs prefs;
    private static final String PREFS_NAME = "sp_picktimes_cloud";

    //用于保存和读取的key
    public static final String UPTUNNEL_PEAKTIME_KEY = "uptunnel_peaktime_key";
    public static final String OFFLINE_PEAKTIME_KEY = "offline_peaktime_key";
    public static final String COLLECTION_PEAKTIME_KEY = "collection_peaktime_key";
    public static final String NL_PEAKTIME_KEY = "nl_peaktime_key";

    //记录随机时间的key
    public static final String UPTUNNEL_RANDOMTIME_KEY = "uptunnel_randomtime_key";
    public static final String OFFLINE_RANDOMTIME_KEY = "offline_randomtime_key";
    public static final String COLLECTION_RANDOMTIME_KEY = "collection_randomtime_key";
    public static final String NL_RANDOMTIME_KEY = "nl_randomtime_key";

    //随机数生成器
    private static Random random = new Random();

    /**
     * 一个随机延迟生成器
     *
     * @param rangeMax 生成的延迟为[1, rangeMax]秒区间内的随机数，rangeMax不大于0时为0
     * @return 生成的随机延迟时间，单位毫秒
     */
    public static synchronized int randomDelayMillis(int rangeMax) {
        // Example: rangeMax 5 makes nextInt(5) return 0..4, plus 1 gives 1..5 seconds, so
        // 1000..5000 ms; rangeMax 0 or below gives 0.
        int randomTimeSeconds = 0;
        if (rangeMax > 0) {
            randomTimeSeconds = random.nextInt(rangeMax) + 1;
        }
        return 1000 * randomTimeSeconds;
    }

    /**
     * 从sharedpreference中获取#key对应的值
     */
    public static synchronized int getIntPref(String key) {
        // Returns 0 for a key never stored.
        return getPrefs().getInt(key, 0);
    }

    /**
     * 获取prefereces
     */
    private static Prefs getPrefs() {
        if (prefs == null) {
            prefs = ServiceLocator.getPrefsProvider()
                    .getPrefs(PREFS_NAME);
        }
        return prefs;
    }

    /**
     * 考虑到可能会有多个线程执行到这里，做同步处理
     * 保存错峰时间与key
     */
    public static synchronized int[][] saveTimeRanges(String key, String encodedRange) {
        return parseTimeRanges(key, encodedRange, true);
    }

    /**
     * 处理错峰时间与key
     * 需要缓存的话，就缓存到SharedPrefence中
     */
    private static synchronized int[][] parseTimeRanges(String key, String encodedRange, boolean needSave) {
        int[][] result = null;
        // Saved as received, before decoding, so an empty or undecodable string still replaces the
        // stored value.
        if (needSave) {
            //先把加密后的result保存到sp中
            getPrefs().putString(key, encodedRange);
            getPrefs().apply();
        }

        // Empty input yields null, so callers must null-check; loadTimeRanges reaches this when
        // nothing was saved, because it defaults to "".
        if (LocationFormatter.isEmpty(encodedRange)) {
            return result;
        }

        try {
            //解码加密的result
            String content = new String(CipherUtils.decode(encodedRange, 2));

            // Decoded text is expected as pairs like "3600,7200;43200,46800"; a pair with fewer
            // than two parts stays {0, 0}, and a non-numeric part throws, leaving a partly filled
            // array that is still returned.
            String[] times = content.split(";");
            result = new int[times.length][2];
            for (int i = 0; i < times.length; i++) {
                String[] set = times[i].split(",");
                if (set.length > 1) {
                    result[i][0] = Integer.parseInt(set[0]);
                    result[i][1] = Integer.parseInt(set[1]);
                }
            }
        } catch (Exception e) {
            Log2.error(LOG_TAG, e);
        }

        return result;
    }

    /**
     * 从sp中读取并解析加密后的时间段
     */
    public static synchronized int[][] loadTimeRanges(String key) {
        return parseTimeRanges(key, getPrefs().getString(key, ""), false);
    }


    /**
     * 考虑到可能会有多个线程执行到这里，做同步处理
     * 判断传入时间（精确到秒级0点算起）是否在给定时间段内
     *
     * @param timeToCheck 要判断的时间 ms
     */
    public static synchronized boolean isInPeakTime(long timeToCheck, int[][] intervals) {
        boolean inPeak = false;
        try {
            if (intervals == null || intervals.length == 0) {
                return inPeak;
            }

            //距离0点的时间偏移量8小时
            long local0Offset = 8 * 3600;
            // Adds a fixed 8-hour offset to epoch seconds and wraps at 86400: a timestamp of 0 ms
            // gives 28800, which is 08:00.
            int seconds = (int) ((timeToCheck / 1000 + local0Offset) % 86400);
            for (int[] interval : intervals) {
                // Both bounds are inclusive, and the first matching interval ends the loop.
                if (Integer.compare(seconds, interval[0]) >= 0 && Integer
                        .compare(seconds, interval[1]) <= 0) {
                    //在时间段内
                    inPeak = true;
                    break;
                }
            }

        } catch (Exception e) {
            Log2.error(LOG_TAG, e);
        }
        return inPeak;
    }

    /**
     * 将int特性保存或替换到SharedPreference中
     */
    public static synchronized void putIntPref(String key, int value) {
        getPrefs().putInt(key, value);
        getPrefs().apply();
    }
}
