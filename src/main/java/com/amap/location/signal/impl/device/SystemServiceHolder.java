/*
 * Hands out system service managers, each through its own lazily filled static cache, all looked
 * up from the application context of ServiceLocator.getContext. Every getter takes the same steps:
 * a volatile null check, a second check under the class monitor, then a lookup. A null result is
 * logged under one shared tag and still returned, so callers must handle it.
 */
package com.amap.location.signal.impl.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import location.log.Log2;
import service.ServiceLocator;

/**
 * Description:系统服务的统一获取与管理
 */
public class SystemServiceHolder {
    /**
     * Volatile so that a manager assigned inside the lock is seen by threads that only reach the
     * unlocked first check.
     */
    private static volatile LocationManager locationManager;
    private static volatile TelephonyManager telephonyManager;
    private static volatile ConnectivityManager connectivityManager;
    private static volatile WifiManager wifiManager;
    private static volatile PowerManager powerManager;
    private static volatile SensorManager sensorManager;
    private static volatile PackageManager packageManager;

    /**
     * 获取LocationManager实例
     */
    public static LocationManager getLocationManager() {
        if (locationManager == null) {
            // All getters lock the same class monitor, so first lookups of different services wait
            // on each other. Once a manager is cached, its reads skip the lock.
            synchronized (SystemServiceHolder.class) {
                if (locationManager == null) {
                    // The cast assumes ServiceLocator.getContext returns an Android Context. A
                    // null or non-Context value throws here, and no getter catches it. Going
                    // through getApplicationContext ties the cached manager to the application
                    // context rather than a shorter-lived one.
                    locationManager = (LocationManager) ((Context) ServiceLocator.getContext()).getApplicationContext()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
            }
        }
        // A null lookup is not cached, so each later call repeats the lookup and logs again until
        // it succeeds.
        if (locationManager == null) {
            Log2.error("SystemServerHelper", "get null location manager");
        }
        return locationManager;
    }

    /**
     * 获得TelephoneManager实例
     */
    public static TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) ((Context) ServiceLocator.getContext()).getApplicationContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                }
            }
        }
        if (telephonyManager == null) {
            Log2.error("SystemServerHelper", "get null phone manager");
        }
        return telephonyManager;
    }

    /**
     * 获得ConnectivityManager实例
     */
    public static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) ((Context) ServiceLocator.getContext()).getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        if (connectivityManager == null) {
            Log2.error("SystemServerHelper", "get null connectivity manager");
        }
        return connectivityManager;
    }

    /**
     * 获得WifiManager实例
     */
    public static WifiManager getWifiManager() {
        if (wifiManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (wifiManager == null) {
                    // WifiManager is fetched through the application context because obtaining it
                    // from an Activity context can leak that Activity on older Android versions.
                    wifiManager = (WifiManager) ((Context) ServiceLocator.getContext()).getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                }
            }
        }
        if (wifiManager == null) {
            Log2.error("SystemServerHelper", "get null wifi manager");
        }
        return wifiManager;
    }

    /**
     * 获得PowerManager实例
     */
    public static PowerManager getPowerManager() {
        if (powerManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (powerManager == null) {
                    powerManager = (PowerManager) ((Context) ServiceLocator.getContext()).getApplicationContext()
                            .getSystemService(Context.POWER_SERVICE);
                }
            }
        }
        if (powerManager == null) {
            Log2.error("SystemServerHelper", "get null power manager");
        }
        return powerManager;
    }

    /**
     * 获得SensorManager实例
     */
    public static SensorManager getSensorManager() {
        if (sensorManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) ((Context) ServiceLocator.getContext()).getApplicationContext()
                            .getSystemService(Context.SENSOR_SERVICE);
                }
            }
        }
        if (sensorManager == null) {
            Log2.error("SystemServerHelper", "get null sensor manager");
        }
        return sensorManager;
    }

    /**
     * 获得PackageManager实例
     */
    public static PackageManager getPackageManager2() {
        if (packageManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (packageManager == null) {
                    // PackageManager comes from getPackageManager rather than getSystemService,
                    // but it uses the same caching and null logging.
                    packageManager = ((Context) ServiceLocator.getContext()).getApplicationContext().getPackageManager();
                }
            }
        }

        if (packageManager == null) {
            Log2.error("SystemServerHelper", "get null package manager");
        }
        return packageManager;
    }
}
