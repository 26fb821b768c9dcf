/*
 * Adapts the platform LocationManager's GPS and passive location updates, satellite status, NMEA
 * sentences, raw GNSS measurements and navigation messages to the SysGnssProvider callback
 * interfaces. Once its permission check passes, each request or register method stores the
 * caller's callback in a field. It then registers one long-lived platform listener held in another
 * field. Those listeners convert platform objects into the program's beans where needed, forward
 * them to whichever callback is currently stored, and pass some of them to ListenerRegistry as
 * well. API level decides which listener variant the constructor builds, and the same checks pick
 * the matching register and remove calls. Cloud settings read once in the constructor control time
 * alignment, record logging and extras capture.
 */
package com.amap.location.signal.impl.bluetooth;

import android.location.GnssClock;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.amap.location.support.app.AppState;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.util.DeviceUtil;
import com.amap.location.support.util.ReflectUtil;
import com.amap.location.support.util.StringUtil;
import com.amap.location.signal.impl.device.MockLocationChecker;
import com.amap.location.signal.impl.device.PermissionChecker2;
import com.amap.location.signal.impl.device.SignalExecutors;
import com.amap.location.signal.impl.device.SystemServiceHolder;
import com.amap.location.signal.impl.manu.ManuFilterA;
import com.amap.location.signal.impl.manu.ManuFilterB;
import com.amap.location.signal.impl.manu.ManuFilterC;
import com.amap.location.signal.impl.manu.ManuFilterE;
import provider.FrameKind;
import provider.FrameFilter;
import provider.FrameHandler;
import provider.FrameSource;
import provider.SatelliteListener;
import provider.SysGnssProvider;
import bean.GnssMeasurement;
import bean.NavigationMessageInfo;
import bean.SatelliteInfo;
import app.os.thread.MessageQueue;
import app.core.ListenerRegistry;
import location.log.Log2;
import log.bridge.LogRouter;
import locator.ServiceLocator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GnssSystemProvider implements SysGnssProvider {
    /**
     * Reused across GpsStatus events: passed back into getGpsStatus so the platform can fill the
     * same object, and left at its previous value when that call throws.
     */
    private GpsStatus gpsStatus;
    /**
     * Receives started, stopped, first-fix and satellite-list events; only
     * registerSatelliteStatusCallback assigns it, and unregistering does not clear it.
     */
    private SatelliteListener satelliteCallback;
    /**
     * One instance for the object's lifetime, so removeUpdates matches the listener given to
     * requestLocationUpdates and getListenerId stays stable.
     */
    private LocationListener gpsLocationListener;
    private LocationListener passiveLocationListener;
    /**
     * Bound to the looper SignalExecutors resolves for the service message queue; runs vendor init
     * and delivers NMEA, navigation messages and non-full-tracking measurements.
     */
    private Handler handler;
    /**
     * Set by requestGnssUpdates before the platform call, so it keeps the last request even when
     * registration fails; restart re-requests with it.
     */
    private FrameKind activeListener;
    private FrameKind passiveListener;
    /**
     * True only between a successful requestGnssUpdates and a successful removeGnssUpdates;
     * reported by isRequesting.
     */
    private boolean requesting;
    private FrameFilter measurementsCallback;
    /**
     * Lets restart know whether measurements were active, since unregisterGnssMeasurementsCallback
     * clears it before restart re-registers.
     */
    private boolean measurementsRequested;
    private FrameHandler navMessageCallback;
    /**
     * Whole seconds of drift allowed between fix time and receive time before convertLocation
     * overwrites the fix time. It starts at 0, which leaves alignment off unless cloud "timeAlign"
     * supplies a positive value or -1.
     */
    private long timeAlignThreshold;
    private FrameSource nmeaCallback;
    /**
     * Cloud "sysrecscene" value: empty means throttled info logging only, while "#" or a
     * '#'-delimited list of scene ids selects full per-fix records.
     */
    private String recordScene;
    /**
     * Cloud "locExtras" flag; when true, convertLocation stores the names of the fix's extras
     * keys.
     */
    private boolean extrasEnabled;
    private boolean filterGps;
    private GpsStatus.Listener gpsStatusListener;
    private GnssStatus.Callback gnssStatusCallback;
    private OnNmeaMessageListener nmeaMessageListener;
    private GpsStatus.NmeaListener nmeaListener;
    private GnssMeasurementsEvent.Callback measurementsListener;
    private GnssNavigationMessage.Callback navMessageListener;

    /**
     * Wires both location listeners, builds the handler, schedules vendor init, picks listener
     * variants by API level, and finally reads cloud settings. Because the cloud reads come last,
     * timeAlignThreshold is still 0 when it serves as the default for "timeAlign".
     */
    public GnssSystemProvider() {
        this.requesting = false;
        this.extrasEnabled = true;
        this.gpsLocationListener = new LocationListener() {
            // Elapsed time of the last throttled info log. Starting at 0 lets the first fix log as
            // soon as the device has been up at least 10 s.
            private long lastLogTime = 0L;
            // Reused for every scene record and reset with setLength(0) before each use.
            private StringBuilder logBuilder = new StringBuilder();

            // Handles only fixes whose provider is "gps". It flushes stat counters, converts the
            // fix and forwards it to the active request. It then writes either a throttled summary
            // or a '#'-joined record, depending on recordScene.
            @Override
            public void onLocationChanged(Location gpsLocation) {
                if (gpsLocation != null && "gps".equals(gpsLocation.getProvider())) {
                    LogRouter.flush(AppState.isAltStatMode() ? 102211 : 102206);
                    if (AppState.isExtraStatEnabled()) {
                        LogRouter.flush(AppState.isAltStatMode() ? 102311 : 102306);
                    }

                    // Stays null when no active request exists, so the scene record below then
                    // omits the converted longitude, latitude and satellite count.
                    AmapLocation location = null;
                    if (GnssSystemProvider.this.activeListener != null) {
                        location = GnssSystemProvider.this.convertLocation(gpsLocation);
                        GnssSystemProvider.this.activeListener.onLocationChanged(location);
                        // The converted fix also goes to ListenerRegistry.notifySignal with signal
                        // 1.
                        ListenerRegistry.notifySignal(1L, location);
                    }

                    // An empty recordScene, the cloud default, selects the throttled info log.
                    if (StringUtil.isEmpty(GnssSystemProvider.this.recordScene)) {
                        // Allows one info line per 10 s of elapsed time. For example, fixes at
                        // elapsed 50 s, 54 s and 61 s log at 50 s and 61 s only.
                        if (SystemClock.elapsedRealtime() - this.lastLogTime >= 10000L) {
                            Log2.info("sysgnssprd", "rec gps:" + gpsLocation.getLatitude() + "," + gpsLocation.getLongitude() + "," + gpsLocation.getTime());
                            this.lastLogTime = SystemClock.elapsedRealtime();
                        }
                    } else if (GnssSystemProvider.this.recordScene.equals("#") || GnssSystemProvider.this.recordScene.contains("#" + AppState.getSceneId() + "#")) {
                        // "#" records in every scene, otherwise only in the listed scenes
                        this.logBuilder.setLength(0);
                        // Record fields, in order: boot-elapsed ms, wall-clock ms, fix time,
                        // longitude and latitude scaled by 1e6 and truncated to int, accuracy,
                        // speed and bearing, then the converted values when present. For example,
                        // longitude 116.4073962 becomes 116407396.
                        this.logBuilder.append(SystemClock.elapsedRealtime()).append("#");
                        this.logBuilder.append(System.currentTimeMillis()).append("#");
                        this.logBuilder.append(gpsLocation.getTime()).append("#");
                        this.logBuilder.append((int)(gpsLocation.getLongitude() * 1000000.0D)).append("#");
                        this.logBuilder.append((int)(gpsLocation.getLatitude() * 1000000.0D)).append("#");
                        this.logBuilder.append(gpsLocation.getAccuracy()).append("#");
                        this.logBuilder.append(gpsLocation.getSpeed()).append("#");
                        this.logBuilder.append(gpsLocation.getBearing()).append("#");
                        if (location != null) {
                            this.logBuilder.append(location.getLongitude()).append("#");
                            this.logBuilder.append(location.getLatitude()).append("#");
                            this.logBuilder.append(location.getExtra("satelliteCount")).append("#");
                        }

                        LogRouter.writeRaw(110169, this.logBuilder.toString().getBytes());
                    }

                    // Runs for every "gps" fix, whichever logging branch ran above.
                    LogRouter.writeBytesWithLevel(110122, (byte[])null, 20000);
                }
            }

            // Status and provider events pass through to the active request only when one is set;
            // the extras Bundle is dropped.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                if (GnssSystemProvider.this.activeListener != null) {
                    GnssSystemProvider.this.activeListener.onStatusChanged(provider, status);
                }

            }

            @Override
            public void onProviderEnabled(String provider) {
                if (GnssSystemProvider.this.activeListener != null) {
                    GnssSystemProvider.this.activeListener.onProviderEnabled(provider);
                }

            }

            @Override
            public void onProviderDisabled(String provider) {
                if (GnssSystemProvider.this.activeListener != null) {
                    GnssSystemProvider.this.activeListener.onProviderDisabled(provider);
                }

            }
        };
        // Mirrors the GPS listener for the passive request: it converts and forwards only "gps"
        // fixes, with no stat flushing, logging or registry notification.
        this.passiveLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location gpsLocation) {
                if (gpsLocation != null && "gps".equals(gpsLocation.getProvider())) {
                    if (GnssSystemProvider.this.passiveListener != null) {
                        AmapLocation location = GnssSystemProvider.this.convertLocation(gpsLocation);
                        if (location != null) {
                            GnssSystemProvider.this.passiveListener.onLocationChanged(location);
                        }
                    }
                }

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                if (GnssSystemProvider.this.passiveListener != null) {
                    GnssSystemProvider.this.passiveListener.onStatusChanged(provider, status);
                }

            }

            @Override
            public void onProviderEnabled(String provider) {
                if (GnssSystemProvider.this.passiveListener != null) {
                    GnssSystemProvider.this.passiveListener.onProviderEnabled(provider);
                }

            }

            @Override
            public void onProviderDisabled(String provider) {
                if (GnssSystemProvider.this.passiveListener != null) {
                    GnssSystemProvider.this.passiveListener.onProviderDisabled(provider);
                }

            }
        };
        this.handler = new Handler(SignalExecutors.orMainLooper(SignalExecutors.getLooper(ServiceLocator.getMessageQueue())));
        // Vendor-specific GNSS extensions are initialised on the handler thread
        if (DeviceUtil.isManuFilterADevice() && ManuFilterA.isEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ManuFilterA.init();
                }
            });
        } else if (DeviceUtil.isManuFilterEDevice() && ManuFilterE.isEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ManuFilterE.init();
                }
            });
        } else if (DeviceUtil.isManuFilterCDevice() && ManuFilterC.isEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ManuFilterC.init();
                }
            });
        } else if (ManuFilterB.isDevice() && ManuFilterB.isEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ManuFilterB.init();
                }
            });
        }

        // Devices on API 24 and above get GnssStatus and OnNmeaMessageListener callbacks, while
        // older builds get GpsStatus listeners. Measurement and navigation listeners exist only
        // from API 24, and their fields stay null below that.
        if (Build.VERSION.SDK_INT >= 24) {
            this.gnssStatusCallback = new GnssSystemProvider.GnssCallback();
        } else {
            this.gpsStatusListener = new GnssSystemProvider.GpsCallback();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            this.nmeaMessageListener = new GnssSystemProvider.OnNmeaCallback();
        } else {
            this.nmeaListener = new GnssSystemProvider.GpsNmeaCallback();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            this.measurementsListener = new GnssMeasurementCallback();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            this.navMessageListener = new NavMessageCallback();
        }

        // A missing "timeAlign" keeps the current value, 0.
        this.timeAlignThreshold = CloudConfig.getInstance().getLong("timeAlign", this.timeAlignThreshold);
        this.recordScene = CloudConfig.getInstance().getString("sysrecscene", "");
        // Any value other than 1 turns off extras key capture; the default is 1.
        this.extrasEnabled = CloudConfig.getInstance().getInt("locExtras", 1) == 1;
    }

    /**
     * Accepts either fine or coarse permission. It stores the request, then asks for "gps" updates
     * with the request's min time and distance, delivered on the looper resolved for the given
     * queue. It returns false on missing permission or any exception, and then leaves requesting
     * unchanged.
     */
    @Override
    public boolean requestGnssUpdates(FrameKind request, MessageQueue queue) {
        if (!PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION") && !PermissionChecker2.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            Log2.warn("sysgnssprd", "requestGnssUpdates: no loc permission");
            return false;
        } else {
            this.activeListener = request;

            try {
                SystemServiceHolder.getLocationManager().requestLocationUpdates("gps", request.getMinTime(), (float)request.getMinDistance(), this.gpsLocationListener, SignalExecutors.orMainLooper(SignalExecutors.getLooper(queue)));
                LogRouter.writeRaw(110143, ("system gps request:" + request.getMinTime() + "," + request.getMinDistance()).getBytes());
                this.requesting = true;
                return true;
            } catch (Exception e) {
                Log2.warn("sysgnssprd", "system gps request error", e);
                return false;
            }
        }
    }

    /**
     * Removes the passive listener whatever request is passed in; passiveListener itself is not
     * cleared.
     */
    @Override
    public boolean removePassiveUpdates(FrameKind request) {
        try {
            SystemServiceHolder.getLocationManager().removeUpdates(this.passiveLocationListener);
            LogRouter.writeRaw(110144, "2".getBytes());
            return true;
        } catch (Exception e) {
            Log2.warn("sysgnssprd", "", e);
            return false;
        }
    }

    /**
     * Removes the GPS listener and clears requesting. The request is read only for the log line,
     * so an exception there, such as a null request, returns false after removeUpdates has already
     * run and before requesting is cleared.
     */
    @Override
    public boolean removeGnssUpdates(FrameKind request) {
        try {
            SystemServiceHolder.getLocationManager().removeUpdates(this.gpsLocationListener);
            LogRouter.writeRaw(110143, ("system gps remove:" + request.getMinTime() + "," + request.getMinDistance()).getBytes());
            this.requesting = false;
            return true;
        } catch (Exception e) {
            Log2.warn("sysgnssprd", "system gps remove error", e);
            return false;
        }
    }

    /**
     * Uses the same permission rule as the GPS request. It registers for the "passive" provider,
     * which delivers fixes obtained for other clients, and the listener keeps only the "gps" ones.
     */
    @Override
    public boolean requestPassiveUpdates(FrameKind request, MessageQueue queue) {
        if (!PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION") && !PermissionChecker2.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            Log2.warn("sysgnssprd", "requestPassiveUpdates: no loc permission");
            return false;
        } else {
            this.passiveListener = request;

            try {
                SystemServiceHolder.getLocationManager().requestLocationUpdates("passive", request.getMinTime(), (float)request.getMinDistance(), this.passiveLocationListener, SignalExecutors.orMainLooper(SignalExecutors.getLooper(queue)));
                LogRouter.writeRaw(110144, "1".getBytes());
                return true;
            } catch (Exception e) {
                Log2.warn("sysgnssprd", "", e);
                return false;
            }
        }
    }

    /**
     * Needs fine permission only. From API 24 it registers the GnssStatus callback on a new
     * Handler for the service looper and returns the platform's result; older builds add the
     * GpsStatus listener instead. Exceptions yield false.
     */
    @Override
    public boolean registerSatelliteStatusCallback(SatelliteListener listener, MessageQueue queue) {
        if (!PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Log2.warn("sysgnssprd", "registerSatelliteStatusCallback: no loc permission");
            return false;
        } else {
            this.satelliteCallback = listener;

            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    return this.gnssStatusCallback != null ? SystemServiceHolder.getLocationManager().registerGnssStatusCallback(this.gnssStatusCallback, new Handler(SignalExecutors.orMainLooper(SignalExecutors.getLooper(ServiceLocator.getMessageQueue())))) : false;
                } else {
                    return this.gpsStatusListener != null ? SystemServiceHolder.getLocationManager().addGpsStatusListener(this.gpsStatusListener) : false;
                }
            } catch (Exception e) {
                Log2.warn("sysgnssprd", "", e);
                return false;
            }
        }
    }

    /**
     * Ignores its argument and always returns true, so callers cannot detect a failed unregister,
     * which is only logged.
     */
    @Override
    public boolean unregisterSatelliteStatusCallback(SatelliteListener listener) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                if (this.gnssStatusCallback != null) {
                    SystemServiceHolder.getLocationManager().unregisterGnssStatusCallback(this.gnssStatusCallback);
                }
            } else if (this.gpsStatusListener != null) {
                SystemServiceHolder.getLocationManager().removeGpsStatusListener(this.gpsStatusListener);
            }
        } catch (Exception e) {
            Log2.warn("sysgnssprd", "", e);
        }

        return true;
    }

    /**
     * Stores the callback, then reports whether the platform listener was added. From API 24 that
     * is the platform boolean, with delivery on the handler. Before that, a call through
     * ReflectUtil counts as added when it does not throw.
     */
    @Override
    public boolean addNmeaListener(FrameSource listener, MessageQueue queue) {
        if (!PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Log2.warn("sysgnssprd", "addNmeaListener: no loc permission");
            return false;
        } else {
            this.nmeaCallback = listener;
            boolean added = false;
            if (Build.VERSION.SDK_INT >= 24) {
                if (this.nmeaMessageListener != null) {
                    try {
                        added = SystemServiceHolder.getLocationManager().addNmeaListener(this.nmeaMessageListener, this.handler);
                    } catch (Exception e) {
                        Log2.warn("sysgnssprd", "", e);
                    }
                }
            } else if (this.nmeaListener != null) {
                try {
                    ReflectUtil.invoke(SystemServiceHolder.getLocationManager(), "addNmeaListener", this.nmeaListener);
                    added = true;
                } catch (Exception e) {
                    Log2.warn("sysgnssprd", "", e);
                }
            }

            return added;
        }
    }

    /**
     * Mirror of addNmeaListener that always returns true; nmeaCallback stays set.
     */
    @Override
    public boolean removeNmeaListener(FrameSource listener) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                if (this.nmeaMessageListener != null) {
                    SystemServiceHolder.getLocationManager().removeNmeaListener(this.nmeaMessageListener);
                }
            } else if (this.nmeaListener != null) {
                ReflectUtil.invoke(SystemServiceHolder.getLocationManager(), "removeNmeaListener", this.nmeaListener);
            }
        } catch (Exception e) {
            Log2.warn("sysgnssprd", "", e);
        }

        return true;
    }

    /**
     * Pre-API-24 path. It builds a SatelliteInfo for each non-null satellite, with constellation 0
     * and no carrier frequency, and counts satellites used in the fix. Only positive SNRs enter
     * the average: SNRs 30, 0 and 40 give 70 / 2 = 35. With no positive SNR, the value passed is
     * the sum, 0.
     */
    private void reportGpsSatellites(Iterable<GpsSatellite> gpsSatellites) {
        if (gpsSatellites != null) {
            try {
                ArrayList<SatelliteInfo> satellites = new ArrayList<>();
                Iterator<GpsSatellite> iterator = gpsSatellites.iterator();
                int snrCount = 0;
                int usedCount = 0;
                float snrSum = 0.0F;

                while(iterator.hasNext()) {
                    GpsSatellite satellite = iterator.next();
                    if (satellite != null) {
                        satellites.add(new SatelliteInfo(0, satellite.getPrn(), satellite.getSnr(), satellite.usedInFix(), satellite.getElevation(), satellite.getAzimuth(), satellite.hasEphemeris(), satellite.hasAlmanac(), false, 0.0F));
                        if (satellite.usedInFix()) {
                            ++usedCount;
                        }

                        if (satellite.getSnr() > 0.0F) {
                            snrSum += satellite.getSnr();
                            ++snrCount;
                        }
                    }
                }

                this.notifySatellites(usedCount, snrCount != 0 ? snrSum / snrCount : snrSum, satellites);
            } catch (Exception e) {
                Log2.warn("sysgnssprd", "", e);
            }

        }
    }

    /**
     * API 24 path, counting and averaging as in reportGpsSatellites. A status with zero satellites
     * returns without notifying, so listeners keep the previous list. Carrier frequency is read
     * only from API 26; below that every entry gets false and 0.
     */
    private void reportGnssSatellites(GnssStatus status) {
        try {
            if (Build.VERSION.SDK_INT >= 24 && status != null) {
                int satelliteCount = status.getSatelliteCount();
                if (satelliteCount == 0) {
                    return;
                }

                ArrayList<SatelliteInfo> satellites = new ArrayList<>();
                int usedCount = 0;
                float snrSum = 0.0F;
                int snrCount = 0;
                boolean hasCarrierFrequency = false;
                float carrierFrequency = 0.0F;

                for(int index = 0; index < satelliteCount; ++index) {
                    // The carrier values live outside the loop but are reassigned for each
                    // satellite on API 26 and above, so no value carries over between satellites.
                    if (Build.VERSION.SDK_INT >= 26) {
                        hasCarrierFrequency = status.hasCarrierFrequencyHz(index);
                        carrierFrequency = status.getCarrierFrequencyHz(index);
                    }

                    satellites.add(new SatelliteInfo(status.getConstellationType(index), status.getSvid(index), status.getCn0DbHz(index), status.usedInFix(index), status.getElevationDegrees(index), status.getAzimuthDegrees(index), status.hasEphemerisData(index), status.hasAlmanacData(index), hasCarrierFrequency, carrierFrequency));
                    if (status.usedInFix(index)) {
                        ++usedCount;
                    }

                    if (status.getCn0DbHz(index) > 0.0F) {
                        snrSum += status.getCn0DbHz(index);
                        ++snrCount;
                    }
                }

                this.notifySatellites(usedCount, snrCount != 0 ? snrSum / snrCount : snrSum, satellites);
            }
        } catch (Exception e) {
            Log2.warn("sysgnssprd", "", e);
        }

    }

    private void notifyStarted() {
        if (this.satelliteCallback != null) {
            this.satelliteCallback.onStarted();
        }

    }

    private void notifyStopped() {
        if (this.satelliteCallback != null) {
            this.satelliteCallback.onStopped();
        }

    }

    private void notifyFirstFix(int timeToFirstFix) {
        if (this.satelliteCallback != null) {
            this.satelliteCallback.onFirstFix(timeToFirstFix);
        }

    }

    /**
     * The registry notification with signal 16 happens only when a satellite callback is set, so
     * without one the satellite data is dropped.
     */
    private void notifySatellites(int usedCount, float averageSnr, List<SatelliteInfo> satellites) {
        if (this.satelliteCallback != null) {
            this.satelliteCallback.onSatelliteChanged(usedCount, averageSnr, satellites);
            ListenerRegistry.notifySignal(16L, usedCount, averageSnr, satellites);
        }

    }

    private void notifyNmea(long timestamp, String nmea) {
        if (this.nmeaCallback != null) {
            this.nmeaCallback.onNmeaReceived(timestamp, nmea);
        }

    }

    /**
     * Names the GPS listener instance by class name and identity hash; both stay constant for this
     * object, since the listener is never replaced.
     */
    @Override
    public String getListenerName() {
        return this.gpsLocationListener.getClass().getName() + "@" + System.identityHashCode(this.gpsLocationListener);
    }

    @Override
    public int getListenerId() {
        return System.identityHashCode(this.gpsLocationListener);
    }

    /**
     * The order matters: updates are removed first, and measurementsRequested is saved before the
     * unregister call clears it. GPS updates are re-requested only if a request was ever stored,
     * and measurements only if they were active; both use the service queue.
     */
    @Override
    public void restart() {
        this.removeGnssUpdates(this.activeListener);
        boolean wasMeasuring = this.measurementsRequested;
        this.unregisterGnssMeasurementsCallback(this.measurementsCallback);
        if (this.activeListener != null) {
            this.requestGnssUpdates(this.activeListener, ServiceLocator.getMessageQueue());
        }

        if (wasMeasuring && this.measurementsCallback != null) {
            this.registerGnssMeasurementsCallback(this.measurementsCallback, ServiceLocator.getMessageQueue());
        }

    }

    /**
     * Repeats the constructor's vendor chain, so each call posts another init for the first
     * matching vendor.
     */
    @Override
    public void initVendorSupport() {
        if (DeviceUtil.isManuFilterADevice() && ManuFilterA.isEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ManuFilterA.init();
                }
            });
        } else if (DeviceUtil.isManuFilterEDevice() && ManuFilterE.isEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ManuFilterE.init();
                }
            });
        } else if (DeviceUtil.isManuFilterCDevice() && ManuFilterC.isEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ManuFilterC.init();
                }
            });
        } else if (ManuFilterB.isDevice() && ManuFilterB.isEnabled()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ManuFilterB.init();
                }
            });
        }
    }

    @Override
    public boolean isRequesting() {
        return this.requesting;
    }

    /**
     * Needs fine permission. Registration happens only above API 24, so on API 24 itself this
     * returns false. On API 31 and above with cloud "gnss_full_tracking" set, it asks for full
     * tracking on the SignalExecutors executor; otherwise it uses the handler.
     */
    @Override
    public boolean registerGnssMeasurementsCallback(FrameFilter callback, MessageQueue queue) {
        if (!PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Log2.warn("sysgnssprd", "registerGnssMeasurementsCallback: no loc permission");
            return false;
        } else {
            this.measurementsCallback = callback;
            boolean registered = false;
            if (Build.VERSION.SDK_INT > 24 && this.measurementsListener != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 31 && CloudConfig.getInstance().getBoolean("gnss_full_tracking", false)) {
                        GnssMeasurementRequest.Builder builder = (new GnssMeasurementRequest.Builder()).setFullTracking(true);
                        registered = SystemServiceHolder.getLocationManager().registerGnssMeasurementsCallback(builder.build(), SignalExecutors.getExecutor(), this.measurementsListener);
                        this.measurementsRequested = true;
                        Log2.info("sysgnssprd", "request rgm full");
                    } else {
                        // Here the flag is set before the platform call, so it stays true if
                        // registration throws, and restart will then try again.
                        this.measurementsRequested = true;
                        registered = SystemServiceHolder.getLocationManager().registerGnssMeasurementsCallback(this.measurementsListener, this.handler);
                        Log2.info("sysgnssprd", "request rgm");
                    }
                } catch (Exception e) {
                    Log2.warn("sysgnssprd", "", e);
                }
            }

            return registered;
        }
    }

    /**
     * Clears measurementsRequested first, so even a failed unregister stops restart from
     * re-registering; always returns true.
     */
    @Override
    public boolean unregisterGnssMeasurementsCallback(FrameFilter callback) {
        this.measurementsRequested = false;
        if (Build.VERSION.SDK_INT > 24 && this.measurementsListener != null) {
            try {
                SystemServiceHolder.getLocationManager().unregisterGnssMeasurementsCallback(this.measurementsListener);
                Log2.info("sysgnssprd", "remove rgm");
            } catch (Exception e) {
                Log2.warn("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * Always returns a non-null location with provider "gps", even when copying throws partway;
     * fields set before the failure are kept.
     */
    private AmapLocation convertLocation(Location gpsLocation) {
        AmapLocation location = new AmapLocation("gps", 0, -999);

        try {
            location.setLatitude(gpsLocation.getLatitude());
            location.setLongitude(gpsLocation.getLongitude());
            location.setTime(gpsLocation.getTime());
            if (Build.VERSION.SDK_INT >= 17) {
                location.setElapsedRealtimeNanos(gpsLocation.getElapsedRealtimeNanos());
                long receiveTime = ServiceLocator.getClock().elapsedRealtimeMillis();
                // Replace the fix's elapsed time with the receive time when they drift apart by the configured seconds
                if (this.timeAlignThreshold > 0L || this.timeAlignThreshold == -1L) {
                    // Drift compares the receive time with the fix's elapsed time in ms and
                    // truncates to whole seconds. For example, receive 100000 ms against a fix at
                    // 95,000,000,000 ns gives 5 s, and with a threshold of 3 the fix becomes
                    // 100,000,000,000 ns. A threshold of -1 always rewrites, since drift is never
                    // negative.
                    long driftSeconds = Math.abs(receiveTime - gpsLocation.getElapsedRealtimeNanos() / 1000000L) / 1000L;
                    if (driftSeconds >= this.timeAlignThreshold) {
                        location.setElapsedRealtimeNanos(receiveTime * 1000000L);
                    }
                }

                // The receive time is stored even when the fix time is not rewritten.
                location.putLong("gnss_first_rec_time", receiveTime);
            }

            location.setAltitude(gpsLocation.getAltitude());
            location.setAccuracy(gpsLocation.getAccuracy());
            // Vendor accuracy replaces the platform value. The E check runs after A, so when both
            // apply, E's value stays.
            if (DeviceUtil.isManuFilterADevice() && ManuFilterA.hasAccuracy()) {
                location.setAccuracy(ManuFilterA.getAccuracy());
            }

            if (DeviceUtil.isManuFilterEDevice() && ManuFilterE.hasAccuracy()) {
                location.setAccuracy(ManuFilterE.getAccuracy(gpsLocation.getExtras()));
            }

            location.setBearing(gpsLocation.getBearing());
            location.setSpeed(gpsLocation.getSpeed());
            if (Build.VERSION.SDK_INT >= 26) {
                location.setBearingAccuracy(gpsLocation.getBearingAccuracyDegrees());
                location.setSpeedAccuracy(gpsLocation.getSpeedAccuracyMetersPerSecond());
                location.setVerticalAccuracy(gpsLocation.getVerticalAccuracyMeters());
            }

            Bundle extras = gpsLocation.getExtras();
            if (extras != null) {
                try {
                    // The "satellites" count is narrowed to a byte, so values above 127 wrap (200
                    // becomes -56); a missing key gives 0.
                    location.putByte("satelliteCount", (byte)extras.getInt("satellites", 0));
                    // A SourceType of 128 maps to 768. A value with bit value 2 set and bit value
                    // 1 clear, such as 2 or 6, maps to 770. Any other value, including the default
                    // -1, leaves the source type unchanged.
                    if (DeviceUtil.isManuFilterCDevice() || DeviceUtil.isSourceTypeDevice()) {
                        int sourceType = extras.getInt("SourceType", -1);
                        if (sourceType == 128) {
                            location.setSourceType(768);
                        } else if ((sourceType & 2) == 2 && (sourceType & 1) != 1) {
                            location.setSourceType(770);
                        }
                    }

                    // Stores only key names, each as "oe_<key>#", capped at 1000 characters. For
                    // example, keys satellites and SourceType give "oe_satellites#oe_SourceType#",
                    // in the Bundle's key-set order.
                    if (this.extrasEnabled) {
                        StringBuilder keysBuilder = new StringBuilder();
                        Iterator<String> iterator = extras.keySet().iterator();

                        while(iterator.hasNext()) {
                            String key = iterator.next();
                            keysBuilder.append("oe_").append(key).append("#");
                        }

                        String keys = keysBuilder.toString();
                        if (!StringUtil.isEmpty(keys)) {
                            if (keys.length() > 1000) {
                                keys = keys.substring(0, 1000);
                            }

                            location.putString("extrasKeys", keys);
                        }
                    }
                } catch (Exception e) {
                    Log2.warn("sysgnssprd", "", e);
                }
            }

            // Set to 1 when MockLocationChecker reports the fix as mock, otherwise 0.
            location.setMockFlag(MockLocationChecker.isMock(gpsLocation) ? 1 : 0);
        } catch (Throwable e) {
            Log2.warn("sysgnssprd", "", e);
        }

        return location;
    }

    /**
     * Builds one GnssMeasurement per platform measurement. It returns an empty or partial list
     * when the input is null, the API is below 24, or conversion throws. Optional values are
     * copied only when present and not NaN or the MIN_VALUE sentinel, and each copied optional
     * value sets its own flag on the bean. Otherwise the bean field keeps its default.
     */
    private List<GnssMeasurement> convertMeasurements(Collection<android.location.GnssMeasurement> measurements) {
        ArrayList<GnssMeasurement> result = new ArrayList<>();

        try {
            if (Build.VERSION.SDK_INT >= 24 && measurements != null) {
                for (android.location.GnssMeasurement measurement : measurements) {
                    GnssMeasurement info = new GnssMeasurement();
                    info.contents = measurement.describeContents();
                    // Double.MIN_VALUE acts as a sentinel here; every other value, 0 included, is
                    // copied.
                    if (measurement.getAccumulatedDeltaRangeMeters() != Double.MIN_VALUE) {
                        info.accumulatedDeltaRangeMeters = measurement.getAccumulatedDeltaRangeMeters();
                    }

                    info.accumulatedDeltaRangeState = measurement.getAccumulatedDeltaRangeState();
                    if (measurement.getAccumulatedDeltaRangeUncertaintyMeters() != Double.MIN_VALUE) {
                        info.accumulatedDeltaRangeUncertaintyMeters = measurement.getAccumulatedDeltaRangeUncertaintyMeters();
                    }

                    if (Build.VERSION.SDK_INT >= 26 && measurement.hasAutomaticGainControlLevelDb() && !Double.isNaN(measurement.getAutomaticGainControlLevelDb())) {
                        info.setFlag(8192);
                        info.automaticGainControlLevelDb = measurement.getAutomaticGainControlLevelDb();
                    }

                    if (measurement.hasCarrierFrequencyHz() && !Float.isNaN(measurement.getCarrierFrequencyHz())) {
                        info.setFlag(512);
                        info.carrierFrequencyHz = measurement.getCarrierFrequencyHz();
                    }

                    if (measurement.hasCarrierCycles() && measurement.getCarrierCycles() != Long.MIN_VALUE) {
                        info.setFlag(1024);
                        info.carrierCycles = measurement.getCarrierCycles();
                    }

                    if (measurement.hasCarrierPhase() && !Double.isNaN(measurement.getCarrierPhase())) {
                        info.setFlag(2048);
                        info.carrierPhase = measurement.getCarrierPhase();
                    }

                    if (measurement.hasCarrierPhaseUncertainty() && !Double.isNaN(measurement.getCarrierPhaseUncertainty())) {
                        info.setFlag(4096);
                        info.carrierPhaseUncertainty = measurement.getCarrierPhaseUncertainty();
                    }

                    if (measurement.getCn0DbHz() != Double.MIN_VALUE) {
                        info.cn0DbHz = measurement.getCn0DbHz();
                    }

                    if (Build.VERSION.SDK_INT >= 29 && measurement.hasCodeType()) {
                        info.setFlag(16384);
                        // The platform's "UNKNOWN" code type is stored as "0"; any other code type
                        // is kept as given.
                        info.codeType = "UNKNOWN".equals(measurement.getCodeType()) ? "0" : measurement.getCodeType();
                    }

                    info.constellationType = measurement.getConstellationType();
                    info.multipathIndicator = measurement.getMultipathIndicator();
                    if (measurement.getPseudorangeRateMetersPerSecond() != Double.MIN_VALUE) {
                        info.pseudorangeRateMetersPerSecond = measurement.getPseudorangeRateMetersPerSecond();
                    }

                    if (measurement.getPseudorangeRateUncertaintyMetersPerSecond() != Double.MIN_VALUE) {
                        info.pseudorangeRateUncertaintyMetersPerSecond = measurement.getPseudorangeRateUncertaintyMetersPerSecond();
                    }

                    info.receivedSvTimeNanos = measurement.getReceivedSvTimeNanos();
                    info.receivedSvTimeUncertaintyNanos = measurement.getReceivedSvTimeUncertaintyNanos();
                    if (measurement.hasSnrInDb() && !Double.isNaN(measurement.getSnrInDb())) {
                        info.setFlag(1);
                        info.snrInDb = measurement.getSnrInDb();
                    }

                    info.state = measurement.getState();
                    info.svid = measurement.getSvid();
                    info.timeOffsetNanos = measurement.getTimeOffsetNanos();
                    result.add(info);
                }
            }
        } catch (Throwable e) {
            Log2.warn("sysgnssprd", "", e);
        }

        return result;
    }

    /**
     * Applies the measurement pattern to the clock: each present, valid optional value sets its
     * flag. Discontinuity count and timeNanos are copied unconditionally. A bean is returned even
     * for a null clock or an older API.
     */
    private AmapGnssClock convertClock(GnssClock clock) {
        AmapGnssClock gnssClock = new AmapGnssClock();

        try {
            if (Build.VERSION.SDK_INT >= 24 && clock != null) {
                gnssClock.contents = clock.describeContents();
                if (clock.hasBiasNanos() && !Double.isNaN(clock.getBiasNanos())) {
                    gnssClock.setFlag(8);
                    gnssClock.biasNanos = clock.getBiasNanos();
                }

                if (clock.hasBiasUncertaintyNanos() && !Double.isNaN(clock.getBiasUncertaintyNanos())) {
                    gnssClock.setFlag(16);
                    gnssClock.biasUncertaintyNanos = clock.getBiasUncertaintyNanos();
                }

                if (clock.hasDriftNanosPerSecond() && !Double.isNaN(clock.getDriftNanosPerSecond())) {
                    gnssClock.setFlag(32);
                    gnssClock.driftNanosPerSecond = clock.getDriftNanosPerSecond();
                }

                if (clock.hasDriftUncertaintyNanosPerSecond() && !Double.isNaN(clock.getDriftUncertaintyNanosPerSecond())) {
                    gnssClock.setFlag(64);
                    gnssClock.driftUncertaintyNanosPerSecond = clock.getDriftUncertaintyNanosPerSecond();
                }

                if (Build.VERSION.SDK_INT >= 29 && clock.hasElapsedRealtimeUncertaintyNanos() && !Double.isNaN(clock.getElapsedRealtimeUncertaintyNanos())) {
                    gnssClock.setFlag(256);
                    gnssClock.elapsedRealtimeUncertaintyNanos = clock.getElapsedRealtimeUncertaintyNanos();
                }

                // Both elapsed-realtime values need API 29; below that, flags 256 and 128 are
                // never set.
                if (Build.VERSION.SDK_INT >= 29 && clock.hasElapsedRealtimeNanos()) {
                    gnssClock.setFlag(128);
                    gnssClock.elapsedRealtimeNanos = clock.getElapsedRealtimeNanos();
                }

                if (clock.hasFullBiasNanos() && clock.getFullBiasNanos() != Long.MIN_VALUE) {
                    gnssClock.setFlag(4);
                    gnssClock.fullBiasNanos = clock.getFullBiasNanos();
                }

                gnssClock.hardwareClockDiscontinuityCount = clock.getHardwareClockDiscontinuityCount();
                if (clock.hasLeapSecond() && clock.getLeapSecond() != Integer.MIN_VALUE) {
                    gnssClock.setFlag(1);
                    gnssClock.leapSecond = clock.getLeapSecond();
                }

                gnssClock.timeNanos = clock.getTimeNanos();
                if (clock.hasTimeUncertaintyNanos() && !Double.isNaN(clock.getTimeUncertaintyNanos())) {
                    gnssClock.setFlag(2);
                    gnssClock.timeUncertaintyNanos = clock.getTimeUncertaintyNanos();
                }
            }
        } catch (Throwable e) {
            Log2.warn("sysgnssprd", "", e);
        }

        return gnssClock;
    }

    /**
     * Needs fine permission. It registers only above API 24, with delivery on the handler, and
     * returns the platform result, or false otherwise.
     */
    @Override
    public boolean registerGnssNavigationMessageCallback(FrameHandler callback, MessageQueue queue) {
        if (!PermissionChecker2.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Log2.warn("sysgnssprd", "registerGnssNavigationMessageCallback: no loc permission");
            return false;
        } else {
            this.navMessageCallback = callback;
            boolean registered = false;
            if (Build.VERSION.SDK_INT > 24 && this.navMessageListener != null) {
                try {
                    registered = SystemServiceHolder.getLocationManager().registerGnssNavigationMessageCallback(this.navMessageListener, this.handler);
                } catch (Exception e) {
                    Log2.warn("sysgnssprd", "", e);
                }
            }

            return registered;
        }
    }

    /**
     * Ignores its argument and always returns true; navMessageCallback is not cleared.
     */
    @Override
    public boolean unregisterGnssNavigationMessageCallback(FrameHandler callback) {
        if (Build.VERSION.SDK_INT > 24 && this.navMessageListener != null) {
            try {
                SystemServiceHolder.getLocationManager().unregisterGnssNavigationMessageCallback(this.navMessageListener);
            } catch (Exception e) {
                Log2.warn("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * Copies the message fields on API 24 and above; otherwise, or if reading throws, it returns
     * the bean with whatever was set.
     */
    private NavigationMessageInfo convertNavMessage(GnssNavigationMessage message) {
        NavigationMessageInfo info = new NavigationMessageInfo();

        try {
            if (Build.VERSION.SDK_INT >= 24 && message != null) {
                info.data = message.getData();
                info.messageId = message.getMessageId();
                info.status = message.getStatus();
                info.submessageId = message.getSubmessageId();
                info.svid = message.getSvid();
                info.type = message.getType();
            }
        } catch (Throwable e) {
            Log2.warn("sysgnssprd", "", e);
        }

        return info;
    }

    /**
     * Returns false instead of throwing when the provider query fails.
     */
    @Override
    public boolean isNetworkProviderEnabled() {
        try {
            return SystemServiceHolder.getLocationManager().isProviderEnabled("network");
        } catch (Exception e) {
            Log2.logError(e);
            return false;
        }
    }

    @Override
    public boolean isGpsProviderEnabled() {
        try {
            return SystemServiceHolder.getLocationManager().isProviderEnabled("gps");
        } catch (Exception e) {
            Log2.logError(e);
            return false;
        }
    }

    @Override
    public void setFilterGps(boolean filter) {
        this.filterGps = filter;
        Log2.debug("sysgnssprd", "filter gps:" + this.filterGps);
    }

    @Override
    public int queryValue(int first, int second) {
        return 0;
    }

    @Override
    public List<SatelliteInfo> getSatellites() {
        return null;
    }

    @Override
    public String[] getRecords(long time) {
        return new String[0];
    }

    @Override
    public Object[] getRawData() {
        return null;
    }

    /**
     * API 24 status callback. It forwards each event to the notify helpers, which drop it when no
     * satellite callback is set.
     */
    private class GnssCallback extends GnssStatus.Callback {
        private GnssCallback() {
        }

        @Override
        public void onStarted() {
            GnssSystemProvider.this.notifyStarted();
        }

        @Override
        public void onStopped() {
            GnssSystemProvider.this.notifyStopped();
        }

        @Override
        public void onFirstFix(int ttffMillis) {
            GnssSystemProvider.this.notifyFirstFix(ttffMillis);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            GnssSystemProvider.this.reportGnssSatellites(status);
        }
    }

    /**
     * Pre-API-24 listener. Events 1 and 2 map to started and stopped. Events 3 and 4 first refresh
     * the GpsStatus, then report the time to first fix or the satellite list. Other event codes
     * are ignored.
     */
    private class GpsCallback implements GpsStatus.Listener {
        private GpsCallback() {
        }

        @Override
        public void onGpsStatusChanged(int event) {
            if (event == 1) {
                GnssSystemProvider.this.notifyStarted();
            } else if (event == 2) {
                GnssSystemProvider.this.notifyStopped();
            } else if (event == 3) {
                try {
                    GnssSystemProvider.this.gpsStatus = SystemServiceHolder.getLocationManager().getGpsStatus(GnssSystemProvider.this.gpsStatus);
                } catch (SecurityException e) {
                    Log2.warn("sysgnssprd", "", e);
                }

                // A SecurityException leaves the earlier gpsStatus in place, so a previous status
                // can still be reported here.
                if (GnssSystemProvider.this.gpsStatus != null) {
                    GnssSystemProvider.this.notifyFirstFix(GnssSystemProvider.this.gpsStatus.getTimeToFirstFix());
                }
            } else if (event == 4) {
                try {
                    GnssSystemProvider.this.gpsStatus = SystemServiceHolder.getLocationManager().getGpsStatus(GnssSystemProvider.this.gpsStatus);
                } catch (SecurityException e) {
                    Log2.warn("sysgnssprd", "", e);
                }

                if (GnssSystemProvider.this.gpsStatus != null) {
                    GnssSystemProvider.this.reportGpsSatellites(GnssSystemProvider.this.gpsStatus.getSatellites());
                }
            }

        }
    }

    /**
     * Converts and forwards a navigation message only when both the message and a callback exist;
     * status changes need only the callback.
     */
    private class NavMessageCallback extends GnssNavigationMessage.Callback {
        private NavMessageCallback() {
        }

        @Override
        public void onGnssNavigationMessageReceived(GnssNavigationMessage message) {
            if (message != null && GnssSystemProvider.this.navMessageCallback != null) {
                GnssSystemProvider.this.navMessageCallback.onNavigationMessageReceived(GnssSystemProvider.this.convertNavMessage(message));
            }

        }

        @Override
        public void onStatusChanged(int status) {
            if (GnssSystemProvider.this.navMessageCallback != null) {
                GnssSystemProvider.this.navMessageCallback.onStatusChanged(status);
            }

        }
    }

    /**
     * Each event converts the measurements and clock, hands both to the callback, then passes them
     * to ListenerRegistry with signal 8. Nothing is converted when no callback is stored.
     */
    private class GnssMeasurementCallback extends GnssMeasurementsEvent.Callback {
        private GnssMeasurementCallback() {
        }

        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
            if (event != null && GnssSystemProvider.this.measurementsCallback != null) {
                List<GnssMeasurement> measurements = GnssSystemProvider.this.convertMeasurements(event.getMeasurements());
                AmapGnssClock clock = GnssSystemProvider.this.convertClock(event.getClock());
                GnssSystemProvider.this.measurementsCallback.onMeasurementsReceived(measurements, clock);
                ListenerRegistry.notifySignal(8L, clock, measurements);
            }

        }

        @Override
        public void onStatusChanged(int status) {
            if (GnssSystemProvider.this.measurementsCallback != null) {
                GnssSystemProvider.this.measurementsCallback.onStatusChanged(status);
            }

        }
    }

    /**
     * Pre-API-24 NMEA adapter; it passes timestamp and sentence straight to notifyNmea, which
     * drops them without a stored callback.
     */
    private class GpsNmeaCallback implements GpsStatus.NmeaListener {
        private GpsNmeaCallback() {
        }

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            GnssSystemProvider.this.notifyNmea(timestamp, nmea);
        }
    }

    /**
     * The newer interface supplies the message before the timestamp, so the arguments are swapped
     * to match notifyNmea.
     */
    private class OnNmeaCallback implements OnNmeaMessageListener {
        private OnNmeaCallback() {
        }

        @Override
        public void onNmeaMessage(String message, long timestamp) {
            GnssSystemProvider.this.notifyNmea(timestamp, message);
        }
    }
}
