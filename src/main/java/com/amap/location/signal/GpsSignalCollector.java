/*
 * Pairs each accepted GNSS fix with a snapshot of Wi-Fi and cell signals and hands the pair to a
 * SignalListener. Under lock, start() and stop() register and unregister the location and
 * satellite listeners on the given looper. Clearing running makes later fixes be ignored. The
 * first accepted fix starts the cell scanner, and a 30-second stopTask calls pause() once accepted
 * fixes stop arriving. Satellite updates go to the listener and, when the used count crosses the
 * 4-satellite threshold, cancel or reschedule Wi-Fi scans.
 */
package com.amap.location.signal;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.SignalRecord;
import com.amap.location.support.bean.location.AmapLocation;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import filter.LocationFilter;
import network.NetworkUtil;
import location.log.Log2;
import service.ServiceLocator;
import gps.FrameKind;
import gps.SatelliteListener;
import gnss.SatelliteInfo;

import java.util.List;

public class GpsSignalCollector {

    private WifiScanner wifiScanner;
    private CellScanner cellScanner;

    private MessageHandler handler;
    private MessageQueue looper;

    private SignalListener listener;

    private final Object lock = new Object();
    private boolean running;

    /**
     * True between startCollectors() and pause(), so each does its work only on a change of state.
     */
    private boolean started = false;

    /**
     * Starts false, so a first update with 4 or more satellites changes nothing.
     */
    private boolean satelliteLow;

    private FrameKind gpsListener = new FrameKind("collection") {
        @Override
        public void onStatusChanged(String provider, int status) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(AmapLocation location) {
            if(location == null){
                return;
            }
            if(!"gps".equals(location.getProvider())){
                return;
            }
            if (!running) {
                return;
            }
            // Collection proceeds only when the network type is not 1, the fix type is not 768,
            // simulation is off and LocationFilter accepts the fix.
            boolean wifiSwitch = NetworkUtil.getNetworkType() == 1 ? true : false;
            boolean simulation = ServiceLocator.getManagers().getSettings().isSimulation();
            if (!wifiSwitch) {
                if (location.getLocationType() != 768 && !simulation){
                    try {
                        if(!LocationFilter.isValid(location)){
                            return;
                        }

                        if(handler != null){
                            handler.removeCallbacks(stopTask);
                            // Restarts the countdown, so stopTask fires only after 30 seconds
                            // without an accepted fix.
                            handler.postDelayed(stopTask, 30*1000);
                        }

                        startCollectors();

                        if (listener != null) {
                            // The snapshot is a copy taken under the scanner's lock, so later scan
                            // results leave this entry unchanged.
                            WifiScanner.WifiSnapshot wifiSnapshot = wifiScanner.snapshot();
                            SignalRecord.Entry value = new SignalRecord.Entry();
                            value.location = location;
                            value.wifiList = wifiSnapshot.results;
                            value.latestWifiTimestamp = wifiScanner.getLatestTimestamp();
                            value.wifiScanAvailable = wifiScanner.isScanAvailable();
                            value.wifiScanTime = wifiSnapshot.timestamp;
                            value.networkType = (byte) ServiceLocator.getManagers().getCellManager().getNetworkType();
                            value.cellState = ServiceLocator.getManagers().getCellManager().getCellState();
                            // May reread a cell list older than 20 seconds and request a new cell
                            // scan.
                            value.cellList = cellScanner.getCellList();
                            value.cellEnabled = cellScanner.isEnabled();
                            listener.onGpsLocation(location, value);
                        }
                    }catch (Throwable t){
                        Log2.error("SignalWrapper", t);
                    }
                }
            }
        }
    };

    private SatelliteListener satelliteListener = new SatelliteListener() {
        @Override
        public void onFirstFix(int ttff) {
        }

        @Override
        public void onSatelliteChanged(int usedSatelliteCount, float avgCnr, List<SatelliteInfo> satelliteInfos) {
            updateSatelliteState(usedSatelliteCount);
            if (listener != null) {
                listener.onSatelliteChanged(usedSatelliteCount, avgCnr, satelliteInfos);
            }
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onStarted() {
        }
    };

    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };

    public GpsSignalCollector(CollectConfig.HotGridConfig config, SignalListener listener, MessageQueue looper) {
        this.looper = looper;
        handler = ServiceLocator.getHandlerFactory().createHandler(looper, null);
        this.listener = listener;
        wifiScanner = new WifiScanner(config, looper);
        cellScanner = new CellScanner(config, looper);
    }

    private void updateSatelliteState(int usedSatelliteCount) {
        // Example: counts 5, 3, 3, 6 cancel the pending scan at the first 3, ignore the second 3
        // and reschedule at 6.
        final boolean newLow = usedSatelliteCount < 4;
        if (satelliteLow != newLow) {
            satelliteLow = newLow;
            if (satelliteLow) {
                wifiScanner.cancelPendingScan();
            } else {
                wifiScanner.scheduleIfNeeded();
            }
        }
    }

    private void startCollectors() {
        // Only the first call after construction or pause() starts the cell scanner.
        if (!started) {
            wifiScanner.pauseScan();
            cellScanner.start();
        }
        started = true;
    }

    public void start() {
        synchronized (lock) {
            running = true;
            try {
                gpsListener.setEnabled(true);
                // Callbacks are tied to looper, the same queue used by the handler and both
                // scanners.
                ServiceLocator.getManagers().getLocationManager().addLocationListener(gpsListener, looper);
                ServiceLocator.getManagers().getLocationManager().addSatelliteListener(satelliteListener, looper);
            } catch (Throwable e) {
                Log2.error("SignalWrapper", e);
            }
        }
    }

    public void stop(){
        synchronized (lock){
            running = false;
            try {
                ServiceLocator.getManagers().getLocationManager().removeSatelliteListener(satelliteListener);
                ServiceLocator.getManagers().getLocationManager().removeLocationListener(gpsListener);
                if(handler != null){
                    // Only stopTask is removed; collectors already started stay started.
                    handler.removeCallbacks(stopTask);
                }
            } catch (SecurityException e){
                Log2.logError(e);
            }catch (Throwable t){
                Log2.error("SignalWrapper", t);
            }
        }
    }

    public void pause(){
        // Stops the cell scanner only if it was started, so repeated pauses do nothing further.
        if(started){
            cellScanner.stop();
            wifiScanner.requestScan();
        }
        started = false;
    }

    public interface SignalListener{
        void onGpsLocation(AmapLocation gnssLocation, SignalRecord.Entry wrapper);

        void onSatelliteChanged(int usedSatelliteCount, float avgCnr, List<SatelliteInfo> satelliteInfos);
    }
}
