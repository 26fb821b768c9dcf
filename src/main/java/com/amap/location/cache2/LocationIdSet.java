/*
 * Holds a main wifi id plus the set of all non-zero ids, for overlap checks.
 */
package com.amap.location.cache2;

import java.util.HashSet;

/**
 * 缓存id集合
 */
class LocationIdSet {
    long mainId;
    HashSet<Long> allIds;

    LocationIdSet() {
        allIds = new HashSet<>();
    }

    @Override
    public String toString() {
        return "main: "+mainId+", all: "+allIds.toString();
    }
}
