/*
 * Supplies request policy to the network locator: mostly fixed timeouts and flags, plus switches
 * that callers set. The constructor reads the navigation and non-navigation intervals from the
 * cloud "forceOnline" object and cellFresh from "sdkLocationStrategy". When a key is absent, the
 * field default is kept. Setting navigating turns off both GPS use and the location switch, and
 * selects the shorter interval.
 */
package com.amap.location.fusion.netparam;

import com.amap.location.networklocator.LocationStrategy;
import com.amap.location.support.cloud.CloudConfig;

import device.AppInfo;
import location.log.Log2;

import org.json.JSONObject;

public class SdkLocationStrategy implements LocationStrategy {

    private boolean locEnabled = true;
    private boolean forceOnline = false;
    private boolean reducedMode = false;
    private boolean cellEnabled = true;
    private boolean gpsEnabled = true;
    /**
     * 10 s unless the cloud "sdkLocationStrategy" object supplies cellFresh.
     */
    private int cellFreshMs = 10000;
    private boolean navigating = false;
    private boolean indoor = false;
    private boolean fallbackEnabled = false;
    /**
     * Fixed at construction; GPS is usable only when this is true.
     */
    private boolean online = false;

    /**
     * Defaults of 5 s and 20 s, replaced by the cloud keys onNavi and noNavi when present.
     */
    private int naviIntervalMs = 5000;
    private int noNaviIntervalMs = 20000;

    public SdkLocationStrategy(boolean online) {
        this.online = online;

        JSONObject forceOnline = CloudConfig.getInstance().getJsonObject("forceOnline", new JSONObject());
        loadConfig(forceOnline);

        JSONObject offlineLocConfig = CloudConfig.getInstance().getJsonObject("sdkLocationStrategy", new JSONObject());
        cellFreshMs = offlineLocConfig.optInt("cellFresh", cellFreshMs);
    }

    @Override
    public boolean isGpsUsable() {
        // All three conditions must hold; e.g. enableGps(true) while navigating still returns
        // false.
        return gpsEnabled && !navigating && online;
    }

    @Override
    public boolean isLocEnabled() {
        // Navigating overrides the locEnabled switch set by callers.
        return locEnabled && !navigating;
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    public void setIndoor(boolean indoor) {
        this.indoor = indoor;
        Log2.info("SdkLocationStrategy", "updateIndoorStatus:" + indoor);
    }

    public void setLocEnabled(boolean locEnabled) {this.locEnabled = locEnabled; }
    public void setForceOnline(boolean forceOnline) { this.forceOnline = forceOnline; }
    public void setReducedMode(boolean reducedMode) { this.reducedMode = reducedMode; }
    public void setCellEnabled(boolean cellEnabled) { this.cellEnabled = cellEnabled; }

    @Override
    public long getIntervalMs() {
        // Indoor also selects the navigation interval: with the defaults, 5000 ms when navigating
        // or indoor, otherwise 20000 ms.
        return navigating || indoor ? naviIntervalMs : noNaviIntervalMs;
    }

    @Override
    public double getScale() {
        return navigating ? 1.0 : 0.618;
    }

    @Override
    public boolean isCellEnabled() {
        return cellEnabled;
    }

    @Override
    public boolean isSensorEnabled() {
        return true;
    }

    @Override
    public boolean isGnssReady() {
        // Network types 2 and 7 count as ready; isGnssAvailable below applies the same test.
        return AppInfo.getNetworkType() == 2 || AppInfo.getNetworkType() == 7;
    }

    @Override
    public boolean isGnssAvailable() {
        return AppInfo.getNetworkType() == 2 || AppInfo.getNetworkType() == 7;
    }

    @Override
    public boolean isReducedMode() {
        return reducedMode;
    }

    @Override
    public boolean isLocalCacheEnabled() {
        return true;
    }

    @Override
    public long getTimeoutMs() {
        return 3 * 1000;
    }

    @Override
    public long getMaxAgeMs() {
        return Long.MAX_VALUE;
    }

    @Override
    public long getCellTimeoutMs() {
        return 20 * 1000;
    }

    @Override
    public long getWifiTimeoutMs() {
        return 12 * 1000;
    }

    @Override
    public int getMaxBearing() {
        return 360;
    }

    @Override
    public boolean isWifiEnabled() {
        return true;
    }

    @Override
    public int getMaxOfflineMs() {
        // Ten hours in milliseconds, 36 000 000.
        return 10 * 60 * 60 * 1000;
    }

    @Override
    public boolean isCellScanEnabled() { return true; }

    @Override
    public int getCellFreshMs() {
        return cellFreshMs;
    }

    @Override
    public boolean isForceOnline() {
        return forceOnline;
    }

    @Override
    public void enableGps(boolean enable) {
        this.gpsEnabled = enable;
    }

    @Override
    public int getScanIntervalMs() {
        return 1500;
    }

    /**
     * optInt keeps the current value when a key is missing or not numeric, so the defaults survive
     * an empty config object.
     */
    private void loadConfig(JSONObject config) {
        try {
            naviIntervalMs = config.optInt("onNavi", naviIntervalMs);
            noNaviIntervalMs = config.optInt("noNavi", noNaviIntervalMs);
        } catch (Exception ignored) {
        }
    }

}
