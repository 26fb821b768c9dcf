/*
 * Turns telephony and connectivity state into cell lists, signal levels and network-type codes for
 * one registered CellStatusCallback. Cell updates arrive by three paths: PhoneStateReceiver's
 * cell-info and cell-location callbacks, and, from Android Q, cellInfoCallback after
 * requestCellUpdate. All three share lastUpdateTime, so together they are throttled to one update
 * per 500 ms. Each accepted update merges modern CellInfo data with legacy CellLocation data in
 * mergeCellInfos, then passes the result to the callback and to ListenerRegistry.
 * addCellStatusListener must run, and phoneStateListener must already exist, before any
 * PhoneStateReceiver callback fires.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import cell.CellStatusCallback;
import cell.CellStatusSource;
import app.core.ListenerRegistry;
import location.log.Log2;
import model.CellInfoEntry;
import platform.ServiceLocator;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import com.amap.location.signal.impl.device.CellInfoCollector;
import com.amap.location.signal.impl.device.PermissionChecker2;
import com.amap.location.signal.impl.device.SignalExecutors;
import com.amap.location.signal.impl.device.SystemServiceHolder;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.util.LocationExecutor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CellStatusProvider implements CellStatusSource {

    /**
     * Minimum gap in milliseconds between accepted cell updates, shared by all update paths.
     * Example: an update accepted at t=1000 makes one at 1300 return early, while one at 1600 is
     * accepted.
     */
    private static final int OP_INTERVAL = 500;

    /**
     * Set by addCellStatusListener; every update path checks it for null before delivering.
     */
    private CellStatusCallback statusCallback;
    private PhoneStateListener phoneStateListener;
    /**
     * Last value from onSignalStrengthsChanged, possibly null; mergeCellInfos passes it along when
     * building entries from a legacy CellLocation.
     */
    private SignalStrength signalStrength;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    /**
     * Time of the last accepted cell update, read and written by all three update paths.
     */
    private long lastUpdateTime = 0;

    /**
     * Read from cloud config key sys_priorityNewApi, keeping false as the default. When true,
     * fetchCellLocation skips the legacy location if any cell is registered.
     */
    private boolean useNewApi = false;
    private TelephonyManager.CellInfoCallback cellInfoCallback;

    public CellStatusProvider() {
        telephonyManager = SystemServiceHolder.getTelephonyManager();
        connectivityManager = SystemServiceHolder.getConnectivityManager();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Receives results of requestCellUpdate; it runs on LocationExecutor.EXECUTOR and does
            // the merge inline, without handing off to SignalExecutors.
            cellInfoCallback = new TelephonyManager.CellInfoCallback() {
                @Override
                public void onCellInfo(List<CellInfo> cellInfos) {
                    long now = ServiceLocator.getClock().currentTimeMillis();
                    if (now - lastUpdateTime < OP_INTERVAL) {
                        return;
                    }
                    lastUpdateTime = ServiceLocator.getClock().currentTimeMillis();
                    CellLocation cellLocation = fetchCellLocation(cellInfos);
                    List<CellInfoEntry> results = mergeCellInfos(cellInfos, cellLocation);
                    if (null != results && results.size() > 0 && null != statusCallback) {
                        statusCallback.onCellsUpdated(results);
                        ListenerRegistry.notifySignal(2, results);
                    }
                }
            };
        }
        // PhoneStateListener binds to the looper of the thread that constructs it. Without an
        // existing handler, construction is posted to the shared looper, so phoneStateListener
        // stays null until that post runs.
        if (ServiceLocator.getThreadService().getHandler() == null) {
            MessageHandler handler = ServiceLocator.getThreadService().createHandler(ServiceLocator.getLooperHolder(), null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    phoneStateListener = new PhoneStateReceiver();
                }
            });
        } else {
            phoneStateListener = new PhoneStateReceiver();
        }
        useNewApi = CloudConfig.getInstance().getBoolean("sys_priorityNewApi", useNewApi);
    }

    @Override
    public boolean addCellStatusListener(CellStatusCallback cb, MessageQueue mq) {
        // Fine location is required. Without it the callback is not stored and false is returned.
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log2.warn("syscellprd", "addCellStatusListener: no loc permission");
            return false;
        }
        int eventFlags = PhoneStateListener.LISTEN_CELL_LOCATION
                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;

        boolean success = false;

        // Stored before listen, so events that fire right after registration already find a
        // callback.
        statusCallback = cb;
        try {
            // LISTEN_CELL_INFO is added on API 17 and above. From Android S it is added only with
            // READ_PHONE_STATE; otherwise the other three events are still registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!PermissionChecker2.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                        Log2.warn("syscellprd", "no phone state");
                    } else {
                        eventFlags = PhoneStateListener.LISTEN_CELL_INFO | eventFlags;
                    }
                } else {
                    eventFlags = PhoneStateListener.LISTEN_CELL_INFO | eventFlags;
                }
            }

            // Stays false when the listener has not been built yet or listen throws, so callers
            // can retry.
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, eventFlags);
                success = true;
            }

        } catch (Exception e) {
            Log2.warnThrowable("syscellprd", "", e);
        }

        return success;
    }

    private class PhoneStateReceiver extends PhoneStateListener {

        @SuppressLint("MissingPermission")
        @Override
        public void onCellInfoChanged(final List<CellInfo> cellInfos) {

            // The clock is read again for the stored value; the check and the store use separate
            // readings.
            long now = ServiceLocator.getClock().currentTimeMillis();
            if (now - lastUpdateTime < OP_INTERVAL) {
                return;
            }
            lastUpdateTime = ServiceLocator.getClock().currentTimeMillis();

            // Merging, which queries the network operator, runs on the signal executor rather than
            // the callback thread; only non-empty results are delivered.
            SignalExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    CellLocation cellLocation = fetchCellLocation(cellInfos);
                    List<CellInfoEntry> results = mergeCellInfos(cellInfos, cellLocation);
                    if (null != results && results.size() > 0 && null != statusCallback) {
                        statusCallback.onCellsUpdated(results);
                        ListenerRegistry.notifySignal(2, results);
                    }
                }
            });


        }

        @Override
        public void onCellLocationChanged(final CellLocation location) {

            long now = ServiceLocator.getClock().currentTimeMillis();
            if (now - lastUpdateTime < OP_INTERVAL) {
                return;
            }
            lastUpdateTime = ServiceLocator.getClock().currentTimeMillis();

            SignalExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    // Cell info is fetched fresh here; a failed query leaves it null, so only the
                    // changed location contributes entries.
                    List<CellInfo> cellInfos = null;
                    try {
                        cellInfos = telephonyManager.getAllCellInfo();
                    } catch (SecurityException e) {
                        Log2.warnThrowable("syscellprd", "", e);
                    } catch (Exception e) {
                        Log2.warnThrowable("syscellprd", "", e);
                    }

                    List<CellInfoEntry> results = mergeCellInfos(cellInfos, location);
                    if (null != results && results.size() > 0 && null != statusCallback) {
                        statusCallback.onCellsUpdated(results);
                        ListenerRegistry.notifySignal(2, results);
                    }
                }
            });

        }

        @Override
        public void onDataConnectionStateChanged(int state) {
            // Only a notification with no state value; the callback must query
            // getActiveNetworkType or getNetworkTypeCode itself.
            if (statusCallback != null) {
                statusCallback.onDataConnectionChanged();
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Stored even when null, so a null reading clears the value later passed to
            // mergeCellInfos.
            CellStatusProvider.this.signalStrength = signalStrength;
            if (signalStrength != null) {
                try {
                    if (statusCallback == null) {
                        return;
                    }
                    // GSM strength arrives in ASU and is converted to dBm; CDMA is already in dBm.
                    int gsmDbm = CellInfoCollector.asuToDbm(signalStrength.getGsmSignalStrength());
                    int cdmaDbm = signalStrength.getCdmaDbm();
                    // 99 is what the callback receives from Q onward, or when the reflective call
                    // fails.
                    int lteDbm = 99;
                    // The hidden getLteDbm is only queried below Android Q
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        try {
                            Method method = SignalStrength.class.getDeclaredMethod("getLteDbm");
                            lteDbm = (int) method.invoke(signalStrength);
                        } catch (Exception e) {
                            Log2.logError(e);
                        }
                    }
                    statusCallback.onSignalStrengthUpdated(gsmDbm, cdmaDbm, lteDbm);
                } catch (Exception e) {
                    Log2.logError(e);
                }
            }
        }

    }

    @SuppressLint("MissingPermission")
    private CellLocation fetchCellLocation(List<CellInfo> cellInfos) {

        // Null without fine location, which makes mergeCellInfos use only the CellInfo list.
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log2.warn("syscellprd", "getCellLocation: no loc permission");
            return null;
        }

        try {
            // With the new API preferred, a registered cell makes the legacy location unnecessary
            if (useNewApi && cellInfos != null && cellInfos.size() > 0) {
                for (CellInfo cellInfo : cellInfos) {
                    if (cellInfo != null && cellInfo.isRegistered()) {
                        return null;
                    }
                }
            }
            // Reached when useNewApi is false, the list is null or empty, or no cell in it is
            // registered.
            return telephonyManager.getCellLocation();
        } catch (Exception e) {
            Log2.warnThrowable("syscellprd", "", e);
        }
        return null;
    }

    @Override
    public boolean removeCellStatusListener(CellStatusCallback cb) {
        // Checks coarse location, unlike the fine-location check in addCellStatusListener. Returns
        // true even when the listener is null or unlisten throws.
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log2.warn("syscellprd", "removeCellStatusListener: no loc permission");
            return false;
        }

        try {
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            Log2.warnThrowable("syscellprd", "", e);
        }
        return true;
    }

    @Override
    public int getActiveNetworkType() {
        // Returns 2 for Wi-Fi, 1 for mobile, and 0 for no active network, any other type, or an
        // exception.
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 2;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return 1;
                }
            }
        } catch (Exception e) {
            Log2.warnThrowable("syscellprd", "", e);
        }
        return 0;
    }

    @Override
    public int getNetworkTypeCode() {
        // Wi-Fi maps to 20, and anything not mobile maps to 10. For mobile, the case labels are
        // TelephonyManager NETWORK_TYPE values; for example 16 (GSM) gives 12, 13 (LTE) gives 14,
        // 20 (NR) gives 15, and unlisted values give 17.
        int type = this.getActiveNetworkType();
        if (type == 2) {
            return 20;
        } else if (type == 1) {
            try {
                switch (this.getNetworkType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return 12;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        return 13;
                    case 13:
                    case 18:
                    case 19:
                        return 14;
                    case 20:
                        return 15;
                    default:
                        return 17;
                }
            } catch (Exception e) {
                Log2.warnThrowable("syscellprd", "", e);
            }
            // Reached only when getNetworkType throws past its own catch, which returns 0; a 0
            // normally falls into the default case and gives 17.
            return 10;
        } else {
            return 10;
        }
    }

    @Override
    public int getNetworkType() {
        try {
            return telephonyManager.getNetworkType();
        } catch (Exception e) {
            // 0 equals NETWORK_TYPE_UNKNOWN, so a failure maps to 17 in getNetworkTypeCode.
            return 0;
        }
    }

    @Override
    public String getNetworkOperator() {
        try {
            return telephonyManager.getNetworkOperator();
        } catch (Throwable throwable) {
            Log2.error("syscellprd", throwable);
            // An empty operator string is passed on to CellInfoCollector when the query fails.
            return "";
        }
    }

    @Override
    public boolean isLegacyNetwork() {
        int networkType = getNetworkTypeCode();
        // True for codes 11 or 12. Example: a mobile GSM connection, type 16, gives 12 and so
        // true.
        return networkType == 11 || networkType == 12;
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean requestCellUpdate() {
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log2.warn("syscellprd", "requestCellUpdate: no loc permission");
            return false;
        }

        // Only from Android Q; the result arrives later through cellInfoCallback and is subject to
        // the 500 ms throttle. Returns false on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                telephonyManager.requestCellInfoUpdate(LocationExecutor.EXECUTOR, cellInfoCallback);
                return true;
            } catch (Exception e) {
                Log2.warnThrowable("syscellprd", "", e);
                return false;
            }
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public List<CellInfoEntry> getCellList() {
        // Without permission this returns an empty list, but it returns null when the query
        // throws, so callers must handle both.
        if (!PermissionChecker2.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log2.warn("syscellprd", "getCellList: no loc permission");
            return new ArrayList<>();
        }

        try {
            List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
            return mergeCellInfos(cellInfos, fetchCellLocation(cellInfos));
        } catch (SecurityException e) {
            Log2.warnThrowable("syscellprd", "", e);
        } catch (Exception e) {
            Log2.warnThrowable("syscellprd", "", e);
        }
        return null;
    }

    private List<CellInfoEntry> mergeCellInfos(List<CellInfo> cellInfos, CellLocation cellLocation) {
        // Never returns null. Entries from the CellInfo list come first, then entries from the
        // legacy location, with no de-duplication.
        List<CellInfoEntry> mergedList = new ArrayList<>();
        if (cellInfos != null) {
            List<CellInfoEntry> results = CellInfoCollector.collectCellInfos(cellInfos,
                    getNetworkOperator());
            if (null != results) {
                mergedList.addAll(results);
            }
        }
        if (cellLocation != null) {
            List<CellInfoEntry> results = CellInfoCollector.collectCellsFromLocation(cellLocation, signalStrength,
                    getNetworkOperator());
            if (null != results) {
                mergedList.addAll(results);
            }
        }
        return mergedList;
    }
}
