/*
 * Holds a last id, an enabled flag, a set of seen ids and a bounded map of location results keyed
 * by id. The map drops its oldest insertion once an eleventh entry arrives.
 */
package com.amap.location.networklocator.utils;

import app.location.LocationResult;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecentResultCache {
    private long lastId = -1;
    private boolean enabled = false;
    private HashSet<Long> seenIds = new HashSet<>();
    // 按插入顺序最多保留 10 条
    private LinkedHashMap<Long, LocationResult> cache = new LinkedHashMap<Long, LocationResult>(10) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, LocationResult> entry) {
            return size() > 10;
        }
    };
}
