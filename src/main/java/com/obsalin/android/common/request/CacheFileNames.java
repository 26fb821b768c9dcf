/*
 * Holds private names for cache keys, timestamps and file suffixes. It cannot be instantiated, and
 * init has an empty body.
 */
package com.obsalin.android.common.request;

public class CacheFileNames {

    private static final String KEY = "key";
    private static final String MODIFY_TIMESTAMP_NAME = "modify_timestamp";
    private static final String EXPIRED_TIMESTAMP_NAME = "expired_timestamp";
    private static final String CONFIG_SUFFIX = ".cfg";
    private static final String DATA_SUFFIX = ".dat";
    private CacheFileNames() {
    }

    public static void init() {
    }
}
