/*
 * Drives Wi-Fi scanning on a handler looper and keeps the last successful results, with their
 * time, for snapshot(). MESSAGE_START_SCAN registers listeners, scans once and reads the connected
 * network. MESSAGE_STOP_SCAN unregisters them, clears results and empties the queue. MESSAGE_SCAN
 * scans once. While enabled, each scan result schedules the next MESSAGE_SCAN scanIntervalMs
 * later. Write-locked queue clearing never overlaps read-locked scheduling.
 */
package com.amap.location.signal;

import com.amap.location.collect.CollectConfig;
import com.amap.location.cache.CacheFacade;
import feature.Feature;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import location.log.Log2;
import org.json.JSONObject;
import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import service.ServiceLocator;
import task.callback.ItemsListener;
import wifi.Wifi;

public class WifiScanner {

    static final int MESSAGE_START_SCAN = 0;
    static final int MESSAGE_STOP_SCAN = 1;
    static final int MESSAGE_SCAN = 2;

    /**
     * Read once from config.isAllowRetry(). When false, scanOnce does nothing and results schedule
     * no rescan.
     */
    private boolean enabled;
    private int scanIntervalMs;

    /**
     * Guards scanResults and lastScanTime, which the result listener writes and snapshot() copies.
     */
    private final Object stateLock = new Object();

    private List<Wifi> scanResults = new ArrayList<>();
    private long lastScanTime = 0L;

    private MessageHandler handler;

    /**
     * Holds the connected network's mac value, or -1 when there is none.
     */
    private long latestTimestamp = -1;

    private ReentrantReadWriteLock rwLock;

    private Feature scanCallback = new Feature() {
        @Override
        public long getFlags() {
            return 16L;
        }

        @Override
        public void fillJson(long flag, JSONObject jsonObject) {
            // Only the matching flag triggers a refresh, posted so that it runs on the handler's
            // looper.
            if (flag == getFlags()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateLatestResult();
                    }
                });
            }
        }
    };

    private ItemsListener scanResultListener = new ItemsListener(){

        @Override
        public void onResult(List<Wifi> result, boolean success) {
            try {
                // A failed scan keeps the previous results and time but still schedules the next
                // scan below.
                if (success) {
                    synchronized (stateLock) {
                        com.amap.location.support.fpsage.FpsageRecorder.getInstance().recordWifiList(result);
                        lastScanTime = ServiceLocator.getClock().currentTimeMillis();
                        scanResults.clear();
                        scanResults.addAll(result);
                        CacheFacade.updateFromCells(scanResults);
                    }

                }
                if (enabled) {
                    rwLock.readLock().lock();
                    try {
                        handler.removeMessagesByWhat(MESSAGE_SCAN);
                        // Example: with scanIntervalMs at 10000, a result at time T queues the
                        // next scan for T plus 10 seconds. Removing first keeps at most one
                        // MESSAGE_SCAN pending.
                        handler.sendEmptyMessageDelayed(MESSAGE_SCAN, scanIntervalMs);
                    } finally {
                        rwLock.readLock().unlock();
                    }
                }

            } catch (Throwable t) {
                Log2.error("WifiScanner", t);
            }
        }
    };


    private void updateLatestResult(){
        Wifi result = ServiceLocator.getManagers().getWifiManager().getConnectedWifi();
        if(result != null){
            latestTimestamp = result.mac;
        }else{
            latestTimestamp = -1;
        }
        com.amap.location.support.fpsage.FpsageRecorder.getInstance().recordConnectedWifi(result);
    }

    public WifiScanner(CollectConfig.HotGridConfig config, MessageQueue looper) {
        enabled = config.isAllowRetry();
        scanIntervalMs = config.getInterval();
        handler = ServiceLocator.getHandlerFactory().createHandler(looper, new WifiMessageHandler());
        rwLock = new ReentrantReadWriteLock();
    }



    private final class WifiMessageHandler implements MessageCallback {

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // Each case catches Throwable, so a failure is logged instead of escaping into the
            // looper.
            switch (what) {
                case MESSAGE_START_SCAN:
                    try {
                        startScanning();
                        scanOnce();
                        updateLatestResult();
                    }catch (Throwable t){
                        Log2.error("WifiScanner", t);
                    }
                    break;
                case MESSAGE_STOP_SCAN:
                    try {
                        stopScanning();
                        rwLock.writeLock().lock();
                        try {
                            // Null clears everything queued on this handler, including a pending
                            // MESSAGE_SCAN.
                            handler.removeCallbacksAndMessages(null);
                        } finally {
                            rwLock.writeLock().unlock();
                        }
                    }catch (Throwable t){
                        Log2.error("WifiScanner", t);
                    }
                    break;
                case MESSAGE_SCAN:
                    try {
                        scanOnce();
                    }catch (Throwable t){
                        Log2.error("WifiScanner", t);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void startScanning() {
        ServiceLocator.getManagers().getWifiManager().addScanListener(scanResultListener, handler.getLooper());
        ServiceLocator.getManagers().getSettings().addListener(scanCallback, handler.getLooper());
    }

    private void stopScanning() {
        synchronized (stateLock) {
            // A zero time and an empty list are what snapshot() returns until the next successful
            // scan.
            lastScanTime = 0L;
            if (scanResults != null) {
                scanResults.clear();
            }
        }
        ServiceLocator.getManagers().getSettings().removeListener(scanCallback);
        ServiceLocator.getManagers().getWifiManager().removeScanListener(scanResultListener);
    }

    private void scanOnce() {
        if (!enabled) {
            return;
        }
        // Skips the scan while Wi-Fi is off; an exception from startScan is logged and dropped.
        if (!ServiceLocator.getManagers().getWifiManager().isWifiEnabled()) {
            return;
        }
        try {
            ServiceLocator.getManagers().getWifiManager().startScan();
        } catch (Exception e) {
            Log2.error("WifiScanner", e);
        }
    }

    void pauseScan() {
        rwLock.writeLock().lock();
        try {
            handler.removeMessages(MESSAGE_START_SCAN);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    void requestScan(){
        rwLock.readLock().lock();
        try {
            handler.removeMessages(MESSAGE_STOP_SCAN);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    void scheduleIfNeeded() {
        rwLock.readLock().lock();
        try {
            if (!handler.hasEmptyMessage(MESSAGE_SCAN)) {
                handler.removeMessages(MESSAGE_SCAN);
            }
        } finally {
            rwLock.readLock().unlock();
        }
    }

    void cancelPendingScan() {
        rwLock.readLock().lock();
        try {
            handler.removeMessagesByWhat(MESSAGE_SCAN);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    long getLatestTimestamp() {
        return latestTimestamp;
    }

    boolean isScanAvailable() {
        // True when Wi-Fi is on or the platform allows scanning while Wi-Fi is off.
        return ServiceLocator.getManagers().getWifiManager().isWifiEnabled() || ServiceLocator.getManagers().getWifiManager().isScanAlwaysAvailable();
    }

    static class WifiSnapshot {
        List<Wifi> results = new ArrayList<>();
        long timestamp;
    }

    WifiSnapshot snapshot() {
        WifiSnapshot snapshot = new WifiSnapshot();
        synchronized (stateLock) {
            // Returning a copy lets callers keep the list after later results clear or replace
            // scanResults; a null list yields an empty snapshot with timestamp 0.
            if (scanResults == null) {
                return snapshot;
            }
            snapshot.results.addAll(scanResults);
            snapshot.timestamp = lastScanTime;
            return snapshot;
        }
    }
}
