/*
 * Wraps Android's WifiManager. requestSync registers a receiver for scan-result broadcasts. On
 * each broadcast, a background executor reads the current results through getItems, which converts
 * them via CellInfoCollector, and hands non-empty lists to the stored ItemsListener and to
 * ListenerRegistry. removeListener detaches that receiver. The remaining methods are single
 * queries or actions on Wi-Fi state, several guarded by permission or API-level checks, and most
 * turn exceptions into a logged warning plus false, 0 or null. The listener field is written on
 * the caller's thread and read on the executor thread without synchronization.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.core.ListenerRegistry;
import app.os.thread.MessageQueue;
import com.amap.location.signal.impl.device.CellInfoCollector;
import com.amap.location.signal.impl.device.PermissionChecker2;
import com.amap.location.signal.impl.device.SignalExecutors;
import com.amap.location.signal.impl.device.SystemServiceHolder;
import com.amap.location.support.util.ReflectUtil;
import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;
import task.callback.ItemsListener;
import task.callback.ScanTask;
import wifi.DhcpInfo2;
import wifi.Wifi;

import java.util.ArrayList;
import java.util.List;

public class WifiProvider implements ScanTask {
    /**
     * Set by requestSync and read on the executor thread. removeListener leaves it in place, but
     * once the receiver is unregistered nothing reads it.
     */
    private ItemsListener listener;
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // If the broadcast has no extras or lacks EXTRA_RESULTS_UPDATED, the results count
                // as fresh (true). false means the system is reporting results from an earlier
                // scan.
                final boolean resultsUpdated = intent.getExtras() == null || intent.getExtras().getBoolean(WifiManager.EXTRA_RESULTS_UPDATED, true);
                // Reading and converting results run on the SignalExecutors executor rather than
                // inside onReceive. Null or empty lists are never forwarded, and the registry is
                // notified only when a listener is set.
                SignalExecutors.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<Wifi> wifiList = getItems();
                        if (wifiList != null && wifiList.size() > 0) {
                            if (listener != null) {
                                listener.onResult(wifiList, resultsUpdated);
                                ListenerRegistry.notifySignal(4L, wifiList, resultsUpdated);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    public boolean requestSync(ItemsListener callback, MessageQueue messageQueue) {
        this.listener = callback;
        boolean success = true;
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                ((Context) ServiceLocator.getContext()).registerReceiver(scanReceiver,
                        new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                        Context.RECEIVER_EXPORTED);
            } else {
                ((Context) ServiceLocator.getContext()).registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
        } catch (Throwable e) {
            success = false;
            Log2.warn("syswifiprd", "", e);
        }
        return success;
    }

    @Override
    public List<Wifi> getItems() {
        List<Wifi> resultInfoList = null;
        List<ScanResult> results = null;
        // Missing ACCESS_FINE_LOCATION yields an empty list, while an exception below yields null,
        // so callers can tell the two cases apart.
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log2.logWithFlag("syswifiprd", "getScanResults: no loc permission", true);
            return new ArrayList<>();
        }

        try {
            // Times two phases from one start point: the system call, then conversion. For
            // example, start 1000 and results at 1350 give getScanResultsCost 350, which is over
            // 300, so 110161 is flushed. If conversion ends at 1400, insertCacheCost is
            // 1400-1000-350 = 50, which is not over 100, so 110164 is flushed.
            final long start = System.currentTimeMillis();
            WifiManager mWifiManager = SystemServiceHolder.getWifiManager();
            results = mWifiManager.getScanResults();
            final long getScanResultsCost = System.currentTimeMillis() - start;
            resultInfoList = CellInfoCollector.collectWifiList(results);

            final long insertCacheCost = System.currentTimeMillis() - start - getScanResultsCost;
            if (getScanResultsCost > 300) {
                LogRouter.flush(110161);
            } else {
                LogRouter.flush(110162);
            }
            if (insertCacheCost > 100) {
                LogRouter.flush(110163);
            } else {
                LogRouter.flush(110164);
            }
        } catch (Exception e) {
            Log2.warn("syswifiprd", "", e);
            return null;
        }
        return resultInfoList;
    }

    @Override
    public boolean removeListener(ItemsListener callback) {
        // Unregisters the single receiver whatever callback is passed. It returns true even when
        // unregistering throws, as Android does for a receiver that was never registered.
        try {
            ((Context) ServiceLocator.getContext()).unregisterReceiver(scanReceiver);
        } catch (Throwable e) {
            Log2.warn("syswifiprd", "", e);
        }
        return true;
    }

    @Override
    public boolean isActive() {
        // Starts a Wi-Fi scan, which requires CHANGE_WIFI_STATE, and returns
        // WifiManager.startScan's result. A missing permission or an exception gives false.
        if (!PermissionChecker2.hasPermission(Manifest.permission.CHANGE_WIFI_STATE)) {
            Log2.logWithFlag("syswifiprd", "startScan: no loc permission", true);
            return false;
        }
        try {
            WifiManager mWifiManager = SystemServiceHolder.getWifiManager();
            return mWifiManager.startScan();
        } catch (Exception e) {
            Log2.warn("syswifiprd", "", e);
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        // isScanAlwaysAvailable exists only from API 18; older releases and exceptions give false.
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                WifiManager mWifiManager = SystemServiceHolder.getWifiManager();
                return mWifiManager.isScanAlwaysAvailable();
            } catch (Exception e) {
                Log2.warn("syswifiprd", "", e);
            }
        }

        return false;
    }

    @Override
    public int getState() {
        int state = 0;
        try {
            // WifiInfo.getWifiStandard needs API 30. Below that, with no connection info, or on an
            // exception, the result stays 0.
            if (Build.VERSION.SDK_INT >= 30) {
                WifiManager wifiManager = SystemServiceHolder.getWifiManager();
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    state = info.getWifiStandard();
                }
            }
        } catch (Exception e) {
            Log2.warn("syswifiprd", "", e);
        }
        return state;
    }

    @Override
    public boolean isLoaded() {
        boolean ret = false;
        try {
            // An exception gives false, the same value as when Wi-Fi is off.
            ret = SystemServiceHolder.getWifiManager().isWifiEnabled();
        } catch (Exception e) {
            Log2.warn("syswifiprd", "", e);
        }

        return ret;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean isRunning() {
        // On API 17 and below this returns false without reading the setting.
        if (Build.VERSION.SDK_INT <= 17) {
            return false;
        }

        try {
            ContentResolver resolver = ((Context) ServiceLocator.getContext()).getContentResolver();
            // Reads Settings.Global wifi_scan_always_enabled through reflection. When it is 0, it
            // tries to write 1 and returns putInt's result, so true means only that the setting
            // was off and the write succeeded. An already-enabled setting gives false. Writing
            // global settings needs WRITE_SECURE_SETTINGS, and any exception is logged and gives
            // false.
            int flag = (Integer) ReflectUtil.invokeStaticMethod(
                    "android.provider.Settings$Global", "getInt",
                    new Object[]{resolver, "wifi_scan_always_enabled"},
                    new Class[]{ContentResolver.class, String.class});

            if (flag == 0) {
                return (Boolean) ReflectUtil
                        .invokeStaticMethod("android.provider.Settings$Global", "putInt",
                                new Object[]{resolver,
                                        "wifi_scan_always_enabled", 1},
                                new Class[]{ContentResolver.class, String.class,
                                        int.class});
            }
        } catch (Exception e) {
            Log2.logError(e);
        }

        return false;
    }

    @Override
    public Wifi getCurrentItem() {
        try {
            WifiManager wifiManager = SystemServiceHolder.getWifiManager();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Converting the WifiInfo, including a null one, is left to CellInfoCollector; an
            // exception gives null.
            return CellInfoCollector.getConnectedWifi(wifiInfo);
        } catch (Exception e) {
            Log2.warn("syswifiprd", "", e);
        }
        return null;
    }

    @Override
    public DhcpInfo2 getDetails() {
        // Copies the DHCP fields as the raw ints WifiManager supplies. Only SecurityException is
        // caught, so other runtime exceptions reach the caller, and a null DhcpInfo gives null.
        try {
            WifiManager wifiManager = SystemServiceHolder.getWifiManager();
            DhcpInfo info = wifiManager.getDhcpInfo();
            if (info != null) {
                DhcpInfo2 di = new DhcpInfo2();
                di.ipAddress = info.ipAddress;
                di.gateway = info.gateway;
                di.netmask = info.netmask;
                di.dns1 = info.dns1;
                di.dns2 = info.dns2;
                di.serverAddress = info.serverAddress;
                di.leaseDuration = info.leaseDuration;
                return di;
            }
        } catch (SecurityException e) {
            Log2.warn("syswifiprd", "", e);
        }

        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
