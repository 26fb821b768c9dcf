/*
 * Singleton holding two independent double-buffered maps from a long key to a value, a timestamp
 * and an `isNew` flag. A refresh builds the next generation in the spare map from the incoming
 * items, reusing entries whose value is unchanged. It then swaps the spare and current maps and
 * clears the old one. Queries turn an entry into a signed age in seconds. Refreshes of each pair
 * take that pair's own lock object, while queries synchronize on the current map itself.
 */
package com.amap.location.cache;

import service.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimedEntryCache {

    /**
     * Secondary pair, filled by `refreshSecondary` and read by `querySecondaryScore`;
     * `primaryCache` and `spareCache` form the primary pair.
     */
    private Map<Long, CacheEntry> primaryCacheB;
    private Map<Long, CacheEntry> spareCacheB;
    private Map<Long, CacheEntry> primaryCache;
    private Map<Long, CacheEntry> spareCache;

    private Object primaryLock = new Object();
    private Object secondaryLock = new Object();

    private static volatile TimedEntryCache instance;
    private static Object instanceLock = new Object();

    /**
     * `isNew` is set only when a refresh over a non-empty map finds the key absent or its value
     * changed.
     */
    private static class CacheEntry {
        int value;
        long timestamp;
        boolean isNew;
    }

    private TimedEntryCache() {
        primaryCache = new HashMap<Long,CacheEntry>();
        spareCache = new HashMap<Long,CacheEntry>();
        primaryCacheB = new HashMap<Long,CacheEntry>();
        spareCacheB = new HashMap<Long,CacheEntry>();
    }

    /**
     * Double-checked locking; the `volatile` field makes the second reader see a fully constructed
     * instance.
     */
    public static TimedEntryCache getInstance() {
        if(instance==null) {
            synchronized (instanceLock) {
                if(instance==null) {
                    instance = new TimedEntryCache();
                }
            }
        }
        return instance;
    }

    // age of the entry in seconds, clamped to 1..32767; negative unless the entry appeared or changed after the first update
    private short computeScore(Map<Long, CacheEntry> cache, long key) {
        synchronized (cache) {
            CacheEntry entry = cache.get(key);
            if (null == entry) {
                return 0;
            }
            // Example: an entry stamped 5500 ms ago with `isNew` false gives 5500/1000 = 5,
            // returned as -5. A missing key returns 0, which no found entry can produce.
            long score = currentTimeMs() - entry.timestamp;
            score = Math.max(1, Math.min(Short.MAX_VALUE, score / 1000));
            short shortScore;
            if (entry.isNew) {
                shortScore = (short) score;
            } else {
                shortScore = (short) -score;
            }
            return shortScore;
        }
    }

    private void updateEntries(List<CacheItem> entries, Map<Long, CacheEntry> oldCache, Map<Long, CacheEntry> newCache) {
        currentTimeMs();
        // An empty old map, on the first refresh or after `clearAll`, marks every entry as not
        // new. Duplicate keys in `entries` keep the last item.
        if(oldCache.size()==0) {
            for(CacheItem location:entries) {
                CacheEntry entry = new CacheEntry();
                entry.value = location.getValue();
                entry.timestamp = location.getTimestamp();
                entry.isNew = false;
                newCache.put(location.getKey(), entry);
            }
        } else {
            for(CacheItem location:entries) {
                long key = location.getKey();
                // An unchanged entry object is moved into the new map as is, so its timestamp and
                // flag persist and its age keeps counting from when that value first appeared.
                CacheEntry entry = oldCache.get(key);
                if(null==entry) {
                    entry = new CacheEntry();
                    entry.value = location.getValue();
                    entry.timestamp = location.getTimestamp();
                    entry.isNew = true;
                } else if (entry.value!=location.getValue()) {
                    entry.value = location.getValue();
                    entry.timestamp = location.getTimestamp();
                    entry.isNew = true;
                }
                newCache.put(key, entry);
            }
        }
    }

    private static long currentTimeMs() {
        return ServiceLocator.getInstance().getCurrentTimeMs();
    }

    short queryScore(long location) {
        return computeScore(primaryCache, location);
    }

    void refreshPrimary(List<CacheItem> locations) {
        if (null == locations || locations.isEmpty()) {
            return;
        }
        synchronized (primaryLock) {
            // fill the spare map from the current one, then swap them
            updateEntries(locations, primaryCache, spareCache);
            Map<Long, CacheEntry> tmp = primaryCache;
            primaryCache = spareCache;
            spareCache = tmp;
            // Clearing the old generation leaves the spare map empty for the next refresh; entry
            // objects carried over stay reachable through the new map.
            tmp.clear();
        }
    }

    short querySecondaryScore(long location) {
        return computeScore(primaryCacheB, location);
    }

    /**
     * Only the current maps are cleared, because each refresh already empties its spare. The next
     * refresh then takes the first-fill branch.
     */
    void clearAll() {
        synchronized (primaryLock) {
            primaryCache.clear();
        }
        synchronized (secondaryLock) {
            primaryCacheB.clear();
        }
    }

    void refreshSecondary(List<CacheItem> cells) {
        if(null==cells||cells.isEmpty()) {
            return;
        }
        synchronized (secondaryLock) {
            // fill the spare map from the current one, then swap them
            updateEntries(cells, primaryCacheB, spareCacheB);
            Map<Long, CacheEntry> tmp = primaryCacheB;
            primaryCacheB = spareCacheB;
            spareCacheB = tmp;
            tmp.clear();
        }
    }

}
