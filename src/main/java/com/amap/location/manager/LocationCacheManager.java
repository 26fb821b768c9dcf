/*
 * Lazily created singleton that owns one OfflineLocator and routes lookups, cache writes,
 * pause/resume and release to it. init stores the config and collection policy the first time
 * only, then rebuilds the locator. Lookups and writes need isAvailable, which checks the stored
 * config and policy. Mutating methods are synchronized on the instance.
 */
package com.amap.location.manager;

import app.location.LocationResult;
import com.amap.location.offline2.OfflineLocator;
import log.bridge.LogRouter;
import service.ServiceLocator;
import feature.FeatureVector;

public class LocationCacheManager {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private volatile static LocationCacheManager instance;
    private OfflineLocator offlineLocator;
    private CollectionPolicy collectionPolicy;
    private CellInfo2 locationCache2Config;

    private LocationCacheManager() {

    }

    public static LocationCacheManager getInstance() {
        if (instance == null) {
            synchronized (LocationCacheManager.class) {
                if (instance == null) {
                    instance = new LocationCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the locator on first use if init has not run since the last release.
     */
    protected synchronized LocationResult queryCache(FeatureVector features, int threshold, boolean flag) {
        if (!isAvailable()) {
            return null;
        }
        if (offlineLocator ==null) {
            initStore();
        }
        return offlineLocator.locate(features, threshold, flag);
    }

    /**
     * The policy's threshold applies only when flag is set and a policy exists; otherwise it is 0.
     * The locator is always queried with flag false, and address fields may then be copied from
     * result.
     */
    public synchronized LocationResult getCachedLocation(FeatureVector features, boolean flag, LocationResult result) {
        int threshold;
        if (flag && collectionPolicy !=null) {
            threshold = collectionPolicy.getThreshold();
        } else {
            threshold = 0;
        }
        if (flag) {
            LogRouter.flush(100033);
            LogRouter.flush(100081);
        } else {
            LogRouter.flush(100034);
            LogRouter.flush(100082);
        }
        LocationResult resultNew = this.queryCache(features, threshold, false);
        if (resultNew==null || !resultNew.isValid()) {
            if (flag) {
                LogRouter.flush(100085);
            } else {
                LogRouter.flush(100086);
            }
        } else {
            if (flag) {
                LogRouter.flush(100083);
            } else {
                LogRouter.flush(100084);
            }
        }
        reuseRecentLocation(resultNew, result);
        return resultNew;
    }

    /**
     * A config and a policy that are already set are kept, so later arguments are ignored until
     * release; the locator is rebuilt on every call.
     */
    public synchronized void init(CellInfo2 cellInfo2, LocationSettings settings) {
        if (locationCache2Config==null) {
            if (cellInfo2!=null) {
                this.locationCache2Config = cellInfo2;
            } else {
                this.locationCache2Config = new CellInfo2();
            }
        }
        if (collectionPolicy==null) {
            collectionPolicy = new CollectionPolicy();
            if (settings!=null) {
                collectionPolicy.settings = settings;
            }
        }
        initStore();
    }

    private void initStore() {
        // Stops any existing locator before replacing it.
        if (offlineLocator != null) {
            offlineLocator.stop();
        }
        offlineLocator = new OfflineLocator(locationCache2Config, collectionPolicy);
        offlineLocator.start3();
    }

    /**
     * Queries with threshold 0 and flag true, discarding the result.
     */
    public synchronized void preload(FeatureVector cellInfoFeatureVector) {
        this.queryCache(cellInfoFeatureVector, 0, true);
    }

    public synchronized void putCache(FeatureVector features, LocationResult resultNew, String debug) {
        if (!isAvailable()) {
            return;
        }
        // When no locator exists, this call only creates it, and the passed data is not stored.
        if (offlineLocator == null) {
            initStore();
        } else {
            offlineLocator.correct(features, resultNew, debug);
        }
    }

    /**
     * Copies address fields from previous only if it is at most 60000 ms old by the service clock;
     * exceptions from the setters are swallowed.
     */
    public void reuseRecentLocation(LocationResult latest, LocationResult previous) {
        if (previous == null || latest == null) {
            return;
        }
        long delta = ServiceLocator.getInstance().now() - previous.getTime();
        if (delta <= 60000) {
            try {
                latest.setRdesc(previous.getRdesc());
                latest.setCitycode(previous.getCitycode());
                latest.setDesc(previous.getDesc());
                latest.setAdcode(previous.getAdcode());
                latest.setCountry(previous.getCountry());
                latest.setProvince(previous.getProvince());
                latest.setCity(previous.getCity());
                latest.setDistrict(previous.getDistrict());
                latest.setRoad(previous.getRoad());
                latest.setStreet(previous.getStreet());
                latest.setNumber(previous.getNumber());
                latest.setAddress(previous.getAddress());
                latest.setAoiname(previous.getAoiname());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clearing config and policy makes isAvailable false until init runs again.
     */
    public synchronized void release() {
        locationCache2Config = null;
        collectionPolicy = null;
        if (offlineLocator != null) {
            offlineLocator.stop();
            offlineLocator = null;
        }
    }

    public synchronized void pause() {
        if (offlineLocator != null) {
            offlineLocator.pause();
        }
    }

    public synchronized void resume() {
        if (offlineLocator != null) {
            offlineLocator.resume();
        }
    }

    public synchronized boolean isAvailable() {
        return locationCache2Config != null
                && locationCache2Config.enabled
                && ((collectionPolicy != null && collectionPolicy.isEnabled()));
    }

    public float getRatio() {
        return this.collectionPolicy.getRatio();
    }

    public int getMaxCount() {
        return this.collectionPolicy.getMaxCount();
    }

    public int getMinCount() {
        return this.collectionPolicy.getMinCount();
    }

    public int getSize() {
        return this.collectionPolicy.getSize();
    }
}
