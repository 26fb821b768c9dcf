/*
 * Collects GNSS satellite status and measurement frames from the GNSS manager, turns each callback
 * into a FlatBuffers record, encrypts it and writes it to the log router. The collect mode is read
 * from cloud config in the constructor. Mode 2 registers the listeners at once, mode 0 keeps them
 * off, and mode 1 leaves start and stop to the app-state listener as the screen turns on and off.
 * Satellite callbacks go through reportSatellites and encodeSatellites; measurement frames go
 * through reportSignals, encodeMeasurements and the clock encode overload. The shared collecting
 * flag keeps registration from happening twice.
 */
package com.amap.location.gnss;

import com.amap.location.support.app.AppState;
import com.amap.location.support.app.AppStateListener;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.security.SecurityUtils;
import com.amap.location.support.util.ByteEncoder;
import com.amap.location.support.util.LocationFormatter;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

import device.AppInfo;
import gnssdata.GnssMeasurement;
import gnssdata.SatelliteInfo;
import listener.FrameFilter;
import listener.SatelliteListener;
import location.log.Log2;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.schema.ColorBuilder;
import app.schema.IntRecordBuilder;
import app.schema.IntVectorBuilder;
import app.schema.LocationRecordBuilder;
import app.schema.SensorRecordBuilder;
import app.schema.TimelineBuilder;
import service.ServiceLocator;
import log.bridge.LogRouter;

public class GnssSignalCollector {

    private static final String TAG = "GnssSignalCollector";
    /**
     * Cloud config key read once in the constructor; when it is absent, the default 0 leaves
     * collection off.
     */
    private static final String KEY_COLLECT_MODE = "gnss_signal_collect_mode";
    private static final int COLLECT_MODE_OFF = 0;
    private static final int COLLECT_MODE_SCREEN_ON = 1;
    private static final int COLLECT_MODE_ALWAYS_ON = 2;
    /**
     * Written into encoded fields in place of the platform's "no value" markers (Double.MAX_VALUE,
     * Long.MAX_VALUE or -1), so every missing field carries the same value.
     */
    private static final int INVALID_VALUE = -9999;
    /**
     * The three NULL values below are returned instead of a FlatBuffers offset when nothing was
     * encoded; the report methods add a field only when its offset is greater than zero, so -1
     * leaves that field out of the record.
     */
    private static final int CLOCK_NULL_VALUE = -1;
    private static final int SATELLITE_NULL_VALUE = -1;
    private static final int MEASUREMENTS_NULL_VALUE = -1;

    /**
     * Built on the queue given to the constructor; both GNSS listeners are registered on its
     * looper, so callbacks and encoding run on that queue's thread.
     */
    private MessageHandler handler;
    private int collectMode;
    /**
     * This count and the next are raised only after a record was encrypted to non-null bytes and
     * written.
     */
    private int clockReportCount;
    private int satelliteReportCount;
    /**
     * Read and written inside the synchronized start and stop, so a second start or stop does not
     * register or unregister again.
     */
    private boolean collecting = false;

    private AppStateListener appStateListener = new AppStateListener() {

        @Override
        public long getPriority() {
            return 4;
        }

        @Override
        public void onAppStateChanged(int state) {
            // Only state 4 is handled, and it acts only in mode 1: a screen that is on starts
            // collection and a screen that is off stops it. Modes 0 and 2 ignore screen changes,
            // so an always-on collector keeps running with the screen off.
            switch (state) {
                case 4:
                    if (AppState.isScreenOn()) {
                        if (collectMode == COLLECT_MODE_SCREEN_ON) {
                            start();
                        }
                        return;
                    }

                    if (collectMode == COLLECT_MODE_SCREEN_ON) {
                        stop();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Gets each measurement frame together with its clock, and each frame becomes one report;
     * start registers it only at SDK level 26 or higher.
     */
    private FrameFilter clockListener = new FrameFilter() {

        @Override
        public void onFrame(final List<GnssMeasurement> measurements, final AmapGnssClock clock) {
            reportSignals(measurements, clock);
        }

        @Override
        public void onStatusChanged(int statusCode) {

        }
    };

    private SatelliteListener satelliteListener = new SatelliteListener() {

        @Override
        public void onStarted() {

        }

        @Override
        public void onSatelliteChanged(final int hasAlm, final float ionoParam,
                                       final List<SatelliteInfo> satellites) {
            // Null or empty satellite lists are dropped here, so no satellite report is ever
            // written with only timestamps.
            if (satellites == null || satellites.size() <= 0) {
                return;
            }

            reportSatellites(satellites);
        }

        @Override
        public void onFirstFix(final int ttffMillis) {

        }

        @Override
        public void onStopped() {

        }
    };

    /**
     * The handler must exist before setCollectMode, because mode 2 calls start, which asks the
     * handler for its looper.
     */
    public GnssSignalCollector(final MessageQueue queue) {
        handler = ServiceLocator.getHandlerFactory().createHandler(queue, null);
        setCollectMode(CloudConfig.getInstance().getInt(KEY_COLLECT_MODE, 0));
        AppState.addListener(appStateListener);
    }

    /**
     * Takes the finished buffer, so it must run after builder.finish. The bytes are turned into a
     * string with ByteEncoder, then encrypted. The result's bytes use the platform default
     * charset, and null is returned when encryption gives an empty result, so callers write
     * nothing.
     */
    private byte[] encode(final FlatBufferBuilder builder) {
        String content = SecurityUtils.encrypt(ByteEncoder.encode(builder.sizedByteArray()), 2);
        if (LocationFormatter.isEmpty(content)) {
            return null;
        }

        return content.getBytes();
    }

    /**
     * Copies each clock field and swaps the "no value" markers for INVALID_VALUE. For example, a
     * clockBias of Double.MAX_VALUE is stored as -9999.0, and a leapSecond of -1 is stored as
     * -9999. Any exception is logged and yields -1, so the report still goes out without a clock
     * table.
     */
    private int encode(final FlatBufferBuilder builder, final AmapGnssClock clock) {
        if (clock == null) {
            return CLOCK_NULL_VALUE;
        }

        try {
            double clockBias = clock.clockBias;
            if (clockBias == Double.MAX_VALUE) {
                //无具体取值，则填默认值
                clockBias = INVALID_VALUE;
            }

            double clockBiasUncertainty = clock.clockBiasUncertainty;
            if (clockBiasUncertainty == -1) {
                //无具体取值，则填默认值
                clockBiasUncertainty = INVALID_VALUE;
            }

            double clockDrift = clock.clockDrift;
            if (clockDrift == Double.MAX_VALUE) {
                //无具体取值，则填默认值
                clockDrift = INVALID_VALUE;
            }

            double clockDriftUncertainty = clock.clockDriftUncertainty;
            if (clockDriftUncertainty == -1) {
                //无具体取值，则填默认值
                clockDriftUncertainty = INVALID_VALUE;
            }

            long fullBiasNs = clock.fullBiasNs;
            if (fullBiasNs == Long.MAX_VALUE) {
                //无具体取值，则填默认值
                fullBiasNs = INVALID_VALUE;
            }

            // hardwareClockDiscontinuityCount and timeNs are passed on unchanged, with no sentinel
            // check.
            int hardwareClockDiscontinuityCount = clock.hardwareClockDiscontinuityCount;
            int leapSecond = clock.leapSecond;
            if (leapSecond == -1) {
                //无具体取值，则填默认值
                leapSecond = INVALID_VALUE;
            }

            long timeNs = clock.timeNs;
            double referenceClockUncertaintyNs = clock.referenceClockUncertaintyNs;
            if (referenceClockUncertaintyNs == -1) {
                referenceClockUncertaintyNs = INVALID_VALUE;
            }

            // Both time-offset fields stay -9999 unless the SDK level is at least 29 and the clock
            // reports that field.
            long timeOffsetNs = INVALID_VALUE;
            if (AppInfo.getSdkInt() >= 29 && clock.hasTimeOffsetNs()) {
                timeOffsetNs = clock.timeOffsetNs;
            }

            double timeOffsetUncertaintyNs = INVALID_VALUE;
            if (AppInfo.getSdkInt() >= 29 && clock.hasTimeOffsetUncertaintyNs()) {
                timeOffsetUncertaintyNs = clock.timeOffsetUncertaintyNs;
            }

            return ColorBuilder.createColor(builder, clockBias, clockBiasUncertainty, clockDrift, clockDriftUncertainty,
                    fullBiasNs, hardwareClockDiscontinuityCount, leapSecond, timeNs,
                    referenceClockUncertaintyNs, timeOffsetNs, timeOffsetUncertaintyNs);
        } catch (Exception e) {
            Log2.error(TAG, e);
            return CLOCK_NULL_VALUE;
        }
    }

    /**
     * Null entries are skipped first. For example, [a, null, b] gives a vector of two records,
     * while a list of only nulls returns -1. Booleans are packed as bytes 1 or 0, and the record
     * offsets are collected into one vector, whose offset is returned.
     */
    private int encodeSatellites(final FlatBufferBuilder builder, final List<SatelliteInfo> satellites) {
        if (satellites == null) {
            return SATELLITE_NULL_VALUE;
        }

        try {
            List<SatelliteInfo> satelliteList = new ArrayList<SatelliteInfo>();
            for (SatelliteInfo satellite : satellites) {
                if (satellite != null) {
                    satelliteList.add(satellite);
                }
            }

            if (satelliteList.size() == 0) {
                return SATELLITE_NULL_VALUE;
            }

            int[] vector = new int[satelliteList.size()];
            for (int i = 0; i < satelliteList.size(); ++i) {
                SatelliteInfo satellite = satelliteList.get(i);
                vector[i] = SensorRecordBuilder.createRecord(builder,
                        (byte) (satellite.isUsedInFix() ? 1 : 0),
                        satellite.getSvid(), satellite.getConstellationType(),
                        satellite.getCn0DbHz(), satellite.getAzimuthDegrees(),
                        satellite.getElevationDegrees(), (byte) (satellite.hasAlmanacData() ? 1 : 0),
                        (byte) (satellite.hasEphemerisData() ? 1 : 0), satellite.getCarrierFrequencyHz());
            }

            return TimelineBuilder.createSatellitesVector(builder, vector);
        } catch (Exception e) {
            Log2.error(TAG, e);
            return SATELLITE_NULL_VALUE;
        }
    }

    /**
     * Works like encodeSatellites: null entries are filtered out, and an empty or failing list
     * returns -1. Each measurement's sentinel fields are mapped to INVALID_VALUE; for example, a
     * float accumulatedDeltaRangeUncertaintyMeters of -1 becomes -9999f. The frequency, cn0, svid,
     * carrier cycles and phase, and both timestamps pass through unchanged.
     */
    private int encodeMeasurements(final FlatBufferBuilder builder, final List<GnssMeasurement> measurements) {
        if (measurements == null) {
            return MEASUREMENTS_NULL_VALUE;
        }

        try {
            List<GnssMeasurement> measurementList = new ArrayList<GnssMeasurement>();
            for (GnssMeasurement measurement : measurements) {
                if (measurement != null) {
                    measurementList.add(measurement);
                }
            }

            int count = measurementList.size();
            if (count == 0) {
                return MEASUREMENTS_NULL_VALUE;
            }

            int[] vector = new int[count];
            for (int i = 0; i < count; ++i) {
                GnssMeasurement measurement = measurementList.get(i);
                int stringOffset = builder.createString("null");
                int constellationType = measurement.constellationType;
                double receivedSvTimeNanos = measurement.receivedSvTimeNanos;
                double receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
                double accumulatedDeltaRangeMeters = measurement.accumulatedDeltaRangeMeters;
                if (accumulatedDeltaRangeMeters == Double.MAX_VALUE) {
                    //无具体取值，则填默认值
                    accumulatedDeltaRangeMeters = INVALID_VALUE;
                }
                float accumulatedDeltaRangeUncertaintyMeters = measurement.accumulatedDeltaRangeUncertaintyMeters;
                if (accumulatedDeltaRangeUncertaintyMeters == -1) {
                    //无具体取值，则填默认值
                    accumulatedDeltaRangeUncertaintyMeters = INVALID_VALUE;
                }
                long accumulatedDeltaRangeState = measurement.accumulatedDeltaRangeState;
                if (accumulatedDeltaRangeState == Long.MAX_VALUE) {
                    //无具体取值，则填默认值
                    accumulatedDeltaRangeState = INVALID_VALUE;
                }
                double pseudorangeRateMetersPerSecond = measurement.pseudorangeRateMetersPerSecond;
                if (pseudorangeRateMetersPerSecond == Double.MAX_VALUE) {
                    pseudorangeRateMetersPerSecond = INVALID_VALUE;
                }
                double agcDb = measurement.agcDb;
                if (agcDb == Double.MAX_VALUE) {
                    //无具体取值，则填默认值
                    agcDb = INVALID_VALUE;
                }
                double carrierFrequencyHz = measurement.carrierFrequencyHz;
                int cn0DbHz = measurement.cn0DbHz;
                int svid = measurement.svid;
                double carrierCycles = measurement.carrierCycles;
                double carrierPhase = measurement.carrierPhase;
                long timestamp = measurement.timestamp;
                long elapsedTime = measurement.elapsedTime;
                double carrierPhaseUncertainty = measurement.carrierPhaseUncertainty;
                if (carrierPhaseUncertainty == Double.MAX_VALUE) {
                    carrierPhaseUncertainty = INVALID_VALUE;
                }
                vector[i] = LocationRecordBuilder.createRecord(builder,
                        constellationType, receivedSvTimeNanos, receivedSvTimeUncertaintyNanos,
                        accumulatedDeltaRangeMeters, accumulatedDeltaRangeUncertaintyMeters, accumulatedDeltaRangeState,
                        pseudorangeRateMetersPerSecond, agcDb, carrierFrequencyHz, stringOffset, cn0DbHz, svid,
                        carrierCycles, carrierPhase, timestamp, elapsedTime, carrierPhaseUncertainty,
                        measurement.multipathIndicator, measurement.snrInDb,
                        measurement.pseudorangeRateUncertaintyMetersPerSecond);
            }

            return IntVectorBuilder.createOffsetVector(builder, vector);
        } catch (Exception e) {
            Log2.error(TAG, e);
            return MEASUREMENTS_NULL_VALUE;
        }
    }

    /**
     * The mode is stored first, because appStateListener reads it later. Mode 0 stops and mode 2
     * starts, while mode 1 waits for a screen-state change. Any other value is stored but acted on
     * nowhere, so it never collects.
     */
    private void setCollectMode(int collectMode) {
        this.collectMode = collectMode;
        switch (collectMode) {
            case COLLECT_MODE_OFF:
                stop();
                break;

            case COLLECT_MODE_SCREEN_ON:
                break;

            case COLLECT_MODE_ALWAYS_ON:
                start();
                break;

            default:
                break;
        }
    }

    /**
     * The satellite vector is built before startTable, because FlatBuffers does not allow nested
     * objects to be created while a table is open. The record carries elapsed realtime and
     * wall-clock millis, adds the satellites field only for a positive offset, and is written
     * under id 100712.
     */
    private void reportSatellites(final List<SatelliteInfo> satellites) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int satelliteOffset = encodeSatellites(builder, satellites);
            TimelineBuilder.startTable(builder);
            TimelineBuilder.addLong0(builder, ServiceLocator.getTimeSource().getElapsedRealtime());
            TimelineBuilder.addLong1(builder, ServiceLocator.getTimeSource().getCurrentTimeMillis());
            if (satelliteOffset > 0) {
                TimelineBuilder.addInt2(builder, satelliteOffset);
            }
            int finishOffset = TimelineBuilder.endTable(builder);
            builder.finish(finishOffset);
            byte[] bytes = encode(builder);
            if (bytes != null) {
                ++satelliteReportCount;
                LogRouter.writeBytes(100712, bytes);
            }
        } catch (Exception e) {
            Log2.error(TAG, e);
        }
    }

    /**
     * Both child objects are built before startRecord, for the same FlatBuffers nesting rule. The
     * measurements field and the clock field are added independently, so a frame with a null clock
     * still reports its measurements. If both fail, a record with only timestamps is still written
     * under id 100713.
     */
    private void reportSignals(final List<GnssMeasurement> measurements, final AmapGnssClock clock) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int measurementsOffset = encodeMeasurements(builder, measurements);
            int clockOffset = encode(builder, clock);
            IntRecordBuilder.startRecord(builder);
            IntRecordBuilder.addStamp(builder, ServiceLocator.getTimeSource().getElapsedRealtime());
            IntRecordBuilder.addTime(builder, ServiceLocator.getTimeSource().getCurrentTimeMillis());
            if (measurementsOffset > 0) {
                IntRecordBuilder.addKind(builder, measurementsOffset);
            }
            if (clockOffset > 0) {
                IntRecordBuilder.addCount(builder, clockOffset);
            }
            int finishOffset = IntRecordBuilder.endRecord(builder);
            builder.finish(finishOffset);
            byte[] bytes = encode(builder);
            if (bytes != null) {
                ++clockReportCount;
                LogRouter.writeBytes(100713, bytes);
            }
        } catch (Exception e) {
            Log2.error(TAG, e);
        }
    }

    /**
     * The listener is removed after stop, so later screen changes can no longer start collection
     * again.
     */
    public synchronized void destroy() {
        stop();
        AppState.removeListener(appStateListener);
    }

    /**
     * The satellite listener is registered at every SDK level, but the measurement listener only
     * at level 26 or higher; both use the handler's looper. A call made while already collecting
     * registers nothing.
     */
    public synchronized void start() {
        if (!collecting) {
            try {
                ServiceLocator.getSystemServices().getGnssManager().registerSatelliteListener(satelliteListener, handler.getLooper());
                if (AppInfo.getSdkInt() >= 26) {
                    ServiceLocator.getSystemServices().getGnssManager().registerMeasurementListener(clockListener, handler.getLooper());
                }
            } catch (Exception e) {
                Log2.error(TAG, e);
            }
        }

        collecting = true;
    }

    /**
     * Mirrors start: it unregisters only while collecting, using the same SDK level check for the
     * measurement listener.
     */
    public synchronized void stop() {
        if (collecting) {
            try {
                ServiceLocator.getSystemServices().getGnssManager().unregisterSatelliteListener(satelliteListener);
                if (AppInfo.getSdkInt() >= 26) {
                    ServiceLocator.getSystemServices().getGnssManager().unregisterMeasurementListener(clockListener);
                }
            } catch (Exception e) {
                Log2.error(TAG, e);
            }
        }
        collecting = false;
    }
}
