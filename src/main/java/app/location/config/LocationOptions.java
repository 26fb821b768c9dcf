/*
 * Abstract per-request location settings: a subclass handles each result in handleRequest, while
 * the mutable fields carry status, validity, timing, retry and pause state between calls.
 * getEffectiveInterval combines the short-interval switch with intervalMs to choose the interval
 * actually used.
 */
package app.location.config;

import app.location.LocationResult;

import feature.FeatureVector;

public abstract class LocationOptions {

    /**
     * One day is 86,400,000 ms, which still fits in an int, so it doubles as the fallback interval
     * whenever the short interval is disabled.
     */
    private static final int DEFAULT_INTERVAL_MS = 24 * 60 * 60 * 1000; // milliseconds of day

    private static final int MS_PER_SECOND = 1000;

    public static final int FLAG_NONE = 0;

    /**
     * Each flag constant sets a single distinct bit, from 1 up to 1024, with FLAG_NONE meaning no
     * bit set.
     */
    public static final int FLAG_BIT_1 = 1;

    public static final int FLAG_BIT_2 = 2;

    public static final int FLAG_BIT_4 = 1 << 2;

    public static final int FLAG_BIT_8 = 1 << 3;

    public static final int FLAG_BIT_16 = 1 << 4;

    public static final int FLAG_BIT_32 = 1 << 5;

    public static final int FLAG_BIT_64 = 1 << 6;

    public static final int FLAG_BIT_128 = 1 << 7;

    public static final int FLAG_BIT_256 = 1 << 8;

    public static final int FLAG_BIT_512 = 1 << 9;

    public static final int FLAG_BIT_1024 = 1 << 10;

    private int statusCode;

    private boolean valid;

    private long lastTime;

    private int retryCount = 0;

    /**
     * Starts at one day, but it only takes effect through getEffectiveInterval when
     * shortIntervalEnabled is true.
     */
    private int intervalMs = DEFAULT_INTERVAL_MS;

    private boolean active;

    private boolean paused;

    private boolean shortIntervalEnabled;

    /**
     * Defaults are 10 s for the maximum wait and 3 s for the timeout; nothing in this class checks
     * them against each other.
     */
    private int maxWaitMs = 10000;

    private int timeoutMs = 3000;

    public LocationOptions() {
    }

    public LocationOptions(int retryCount) {
        this.retryCount = retryCount;
    }

    public abstract void handleRequest(LocationResult result, FeatureVector f);

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * When shortIntervalEnabled is true, the result is capped at one second: intervalMs 5000 gives
     * 1000, and intervalMs 400 gives 400. When it is false, the result is always 86,400,000,
     * whatever intervalMs holds.
     */
    public long getEffectiveInterval() {
        return shortIntervalEnabled ? Math.min(intervalMs, 1 * MS_PER_SECOND) : DEFAULT_INTERVAL_MS;
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    public long getLastTime() {
        return lastTime;
    }

    public boolean isShortIntervalEnabled() {
        return shortIntervalEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxWaitMs() {
        return maxWaitMs;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setIntervalMs(int interval) {
        this.intervalMs = interval;
    }

    public void setLastTime(long t) {
        this.lastTime = t;
    }

    public void setShortIntervalEnabled(boolean shortIntervalEnabled) {
        this.shortIntervalEnabled = shortIntervalEnabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setMaxWaitMs(int maxWaitMs) {
        this.maxWaitMs = maxWaitMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

}
