/*
 * Checks runtime permissions and whether the device can currently supply a location. Each method
 * returns a yes or no answer from system services and keeps no state.
 */
package com.telbetia.sr.mobile.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import java.util.List;

public class PermissionUtil {
    /**
     * Both checks must grant. checkSelfPermission covers the runtime grant, and PermissionChecker
     * also consults app ops for this process and package, so a permission that is granted but
     * restricted by app ops reports false.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        // runtime permission is not granted
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // double check with PermissionChecker
        if (PermissionChecker.checkPermission(context, permission,
                Process.myPid(), Process.myUid(), context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    public static boolean hasLocationPermission(Context context) {
        // Requires both fine and coarse location; holding only coarse returns false.
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // True when GPS or network location is enabled, or wifi scan results are available
    public static boolean isLocationServiceAvailable(Context context) {
        LocationManager locationMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing LocationManager or WifiManager returns false, even if the other could have
        // answered.
        if (locationMgr == null || wifiMgr == null) {
            return false;
        }
        boolean gpsLocationEnabled = locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netLocationEnabled = locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean wifiScanEnabled = false;

        // An exception while reading scan results is swallowed and, like a null or empty list,
        // leaves wifiScanEnabled false.
        try {
            List<ScanResult> scanResults = wifiMgr.getScanResults();
            wifiScanEnabled = (scanResults != null && !scanResults.isEmpty());
        } catch(Exception e) {
        }

        return (gpsLocationEnabled || netLocationEnabled || wifiScanEnabled);
    }
}
