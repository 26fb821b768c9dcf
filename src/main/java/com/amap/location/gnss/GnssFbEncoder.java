/*
 * Serializes GNSS fixes, raw measurement epochs, receiver clock data and satellite status into
 * FlatBuffers tables, then compresses and encodes the bytes and hands them to LogRouter under a
 * fixed id per report type. Each of the three public report methods builds one root table. It
 * first creates every child object (strings, vectors, nested tables) through the private encode
 * helpers, then opens the root and adds only the children whose offset is positive, because
 * helpers return -1 when their input is absent. encodeEpochs sets a valid flag on each epoch it
 * writes, so later reports built through it skip that epoch.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.GnssAlgoInput;
import com.amap.location.gnss.algo.ModelConfig;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.SecurityUtil;
import com.amap.location.support.util.CompressUtil;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.type.gnss.GnssSatelliteInfo;
import com.google.flatbuffers.FlatBufferBuilder;
import core.ServiceLocator;
import device.AppInfo;
import gnss.GnssFixResult;
import gnss.GnssMeasurementsEvent;
import gnss.RtkLinkManager;
import java.util.ArrayList;
import java.util.List;
import location.log.Log2;
import observation.GnssMeasurement;
import observation.SatelliteInfo;
import log.bridge.LogRouter;
import app.location.LocationResult;
import app.schema.ColorBuilder;
import app.schema.ImageBuilder;
import app.schema.IntRecordBuilder;
import app.schema.LocationRecordBuilder;
import app.schema.ParticleBuilder;
import app.schema.SensorRecordBuilder;
import app.schema.SoundBuilder;
import app.schema.TimelineBuilder;
import app.schema.TrackRecordBuilder;
import app.schema.TransformBuilder;

/**
 * Every method is static and each report builds its own FlatBufferBuilder, so calls share no
 * builder; they do share the valid flags on epoch objects and the static ModelConfig values.
 */
public class GnssFbEncoder {
    // Unavailable clock values are written as -9999.
    private static int encodeClock(FlatBufferBuilder builder, AmapGnssClock clock) {
        // Returns -1 (no clock table) below SDK 26 or without a clock; callers then leave the
        // clock field unset.
        if (AppInfo.getSdkVersion() < 26 || clock == null) {
            return -1;
        }
        // Each field has its own unavailable marker: Double.MAX_VALUE for bias and drift, -1 for
        // the uncertainties and the leap second, Long.MAX_VALUE for full bias; e.g. a biasNanos of
        // Double.MAX_VALUE is written as -9999.0.
        double biasNanos = clock.biasNanos;
        if (biasNanos == Double.MAX_VALUE) {
            biasNanos = -9999.0d;
        }
        double biasUncertainty = clock.biasUncertaintyNanos;
        if (biasUncertainty == -1.0d) {
            biasUncertainty = -9999.0d;
        }
        double drift = clock.driftNanosPerSecond;
        if (drift == Double.MAX_VALUE) {
            drift = -9999.0d;
        }
        double driftUncertainty = clock.driftUncertaintyNanosPerSecond;
        if (driftUncertainty == -1.0d) {
            driftUncertainty = -9999.0d;
        }
        long fullBiasNanos = clock.fullBiasNanos;
        if (fullBiasNanos == Long.MAX_VALUE) {
            fullBiasNanos = -9999;
        }
        // The discontinuity count and timeNanos are copied without any marker check.
        int discontinuityCount = clock.hardwareClockDiscontinuityCount;
        int leapSecond = clock.leapSecond;
        if (leapSecond == -1) {
            leapSecond = -9999;
        }
        long timeNanos = clock.timeNanos;
        double timeUncertainty = clock.timeUncertaintyNanos;
        if (timeUncertainty == -1.0d) {
            timeUncertainty = -9999.0d;
        }
        // Elapsed-realtime values are read only at SDK 29 or later and only when the clock reports
        // them present; otherwise -9999 is written.
        long elapsedRealtimeNanos = (AppInfo.getSdkVersion() >= 29 && clock.hasElapsedRealtimeNanos()) ? clock.elapsedRealtimeNanos : -9999;
        double elapsedRealtimeUncertainty = (AppInfo.getSdkVersion() < 29 || !clock.hasElapsedRealtimeUncertaintyNanos()) ? -9999.0d : clock.elapsedRealtimeUncertaintyNanos;
        // All arguments are scalars, so the table can be built in one call; their order must match
        // createColor's parameter order.
        return ColorBuilder.createColor(builder, biasNanos, biasUncertainty, drift, driftUncertainty, fullBiasNanos, discontinuityCount, leapSecond, timeNanos, timeUncertainty, elapsedRealtimeNanos, elapsedRealtimeUncertainty);
    }

    private static int encodeLocation(FlatBufferBuilder builder, AmapLocation location) {
        if (location == null) {
            return -1;
        }
        // The transform's first string field is written empty; the second carries a
        // LocationResult's cache type, or is empty for any other location.
        String str = "";
        // Both strings are created inside the argument list, before createTransform opens its
        // table, as FlatBuffers requires.
        return TransformBuilder.createTransform(builder, location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy(), location.getTime(), builder.createString(str), builder.createString(!LocationFormatter.isEmpty(getAddress(location)) ? getAddress(location) : str));
    }

    /**
     * Packs a location with the caller's start and end times, writing an empty provider string
     * when none is set; a null location gives -1.
     */
    private static int encodeFix(FlatBufferBuilder builder, AmapLocation location, long startTime, long endTime) {
        if (location != null) {
            return TrackRecordBuilder.createRecord(builder, startTime, endTime, location.getLongitude(), builder.createString(!LocationFormatter.isEmpty(location.getProvider()) ? location.getProvider() : ""), location.getLatitude(), location.getAltitude(), location.getSpeed(), location.getAccuracy(), location.getTime(), location.getBearing(), location.getLocationType(), location.getSatelliteCount());
        }
        return -1;
    }

    /**
     * Wraps the satellite vector with its time window; timeEnd goes into the first long slot and
     * timeStart into the second.
     */
    private static int encodeSatelliteBlock(FlatBufferBuilder builder, List<SatelliteInfo> list, long timeStart, long timeEnd) {
        if (list == null) {
            return -1;
        }
        try {
            // The vector must be finished before startTable, because FlatBuffers cannot build
            // another object while a table is open.
            int satelliteInfos = encodeSatelliteInfos(builder, list);
            TimelineBuilder.startTable(builder);
            TimelineBuilder.addLong0(builder, timeEnd);
            TimelineBuilder.addLong1(builder, timeStart);
            // An empty or all-null list yields -1, which leaves the vector field unset but still
            // writes the times.
            if (satelliteInfos > 0) {
                TimelineBuilder.addInt2(builder, satelliteInfos);
            }
            return TimelineBuilder.endTable(builder);
        } catch (Exception e) {
            Log2.error("gnss_fb", e);
            return -1;
        }
    }

    /**
     * Builds one epoch record with the same layout as the loop in encodeEpochs, but neither reads
     * nor sets the valid flag.
     */
    private static int encodeEpoch(FlatBufferBuilder builder, GnssMeasurementsEvent event) {
        if (event == null) {
            return -1;
        }
        // The measurement vector and clock table are built before startRecord; an absent one (-1)
        // is left out of the record.
        int measurements = encodeMeasurements(builder, event.measurements);
        int clock = encodeClock(builder, event.clock);
        IntRecordBuilder.startRecord(builder);
        IntRecordBuilder.addStamp(builder, event.wallTime);
        IntRecordBuilder.addTime(builder, event.elapsedTime);
        if (clock > 0) {
            IntRecordBuilder.addCount(builder, clock);
        }
        if (measurements > 0) {
            IntRecordBuilder.addKind(builder, measurements);
        }
        return IntRecordBuilder.endRecord(builder);
    }

    /**
     * Only a LocationResult supplies this value; any other location type yields an empty string.
     */
    private static String getAddress(AmapLocation location) {
        if (location instanceof LocationResult) {
            return ((LocationResult) location).getCacheType();
        }
        return "";
    }

    /**
     * Builds a SoundBuilder root from the reference fix, the pending epochs and the algorithm
     * result, then logs it. Any exception is caught and logged, and then nothing is written.
     */
    public static void reportFixes(long time, GnssFixResult fixResult, List<GnssMeasurementsEvent> epochs, AmapLocation location, long startTime, long endTime, double metric) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int[] satelliteIds = null;
            // Every string, vector and sub-table is created before the root's startTable.
            int versionOffset = builder.createString(AppInfo.getAppVersion());
            int fix = encodeFix(builder, location, startTime, endTime);
            // encodeEpochs flags what it encodes, so epochs already sent by an earlier report are
            // left out; with none pending the array passed is empty.
            int epochVector = SoundBuilder.createOffsetVectorAlt(builder, encodeEpochs(builder, epochs));
            // A missing model version is written as the literal string null, so the field is
            // always filled.
            int modelOffset = builder.createString(LocationFormatter.isEmpty(ModelConfig.modelVersion) ? "null" : ModelConfig.modelVersion);
            if (fixResult.satelliteIds != null) {
                satelliteIds = fixResult.satelliteIds;
            }
            int satelliteIdVector = satelliteIds != null ? SoundBuilder.createOffsetVector(builder, satelliteIds) : -1;
            // The result fix takes the current clock time and elapsed time as its start and end,
            // not the caller's window.
            int resultFix = encodeFix(builder, fixResult.location, ServiceLocator.getTimeSource().getCurrentTime(), ServiceLocator.getTimeSource().getElapsedTime());
            SoundBuilder.startTable(builder);
            SoundBuilder.addLong0(builder, time);
            // Optional children are added only when their offset is positive, since -1 marks an
            // absent one; scalars and the model and version strings are always added.
            if (fix > 0) {
                SoundBuilder.addInt2(builder, fix);
            }
            if (epochVector > 0) {
                SoundBuilder.addInt5(builder, epochVector);
            }
            SoundBuilder.addInt6(builder, modelOffset);
            // The state is narrowed to a byte, keeping only its low 8 bits.
            SoundBuilder.addByte1(builder, (byte) fixResult.state);
            if (satelliteIdVector > 0) {
                SoundBuilder.addInt3(builder, satelliteIdVector);
            }
            if (resultFix > 0) {
                SoundBuilder.addInt4(builder, resultFix);
            }
            SoundBuilder.addDouble7(builder, metric);
            SoundBuilder.addInt8(builder, versionOffset);
            // finish marks the root table; sizedByteArray then returns just the used part of the
            // builder's buffer.
            builder.finish(SoundBuilder.endTable(builder));
            // The serialized bytes are compressed, then passed through SecurityUtil.encode; an
            // empty result is not logged.
            String encoded = SecurityUtil.encode(CompressUtil.compress(builder.sizedByteArray()), 2);
            if (!LocationFormatter.isEmpty(encoded)) {
                // getBytes uses the platform default charset.
                LogRouter.writeBytes(100542, encoded.getBytes());
            }
        } catch (Exception e) {
            Log2.error("gnss_fb", e);
        }
    }

    /**
     * Builds an ImageBuilder root for one algorithm run; withDetails adds the satellite status
     * block and the newest observation epoch, which are otherwise left out.
     */
    public static void reportGnssRecord(long time, GnssFixResult fixResult, GnssAlgoInput algoInput, boolean withDetails) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int versionOffset = builder.createString(AppInfo.getAppVersion());
            int fix = encodeFix(builder, algoInput.getReferenceLocation(), algoInput.getStartTime(), algoInput.getEndTime());
            int modelOffset = builder.createString(LocationFormatter.isEmpty(ModelConfig.modelVersion) ? "null" : ModelConfig.modelVersion);
            // A missing tag, like a missing model version, is written as the string null.
            int tagOffset = builder.createString(!LocationFormatter.isEmpty(algoInput.getTag()) ? algoInput.getTag() : "null");
            // The satellite ids become an int vector only when present; otherwise -1 keeps the
            // field unset.
            int satelliteIdVector = fixResult.satelliteIds != null ? ImageBuilder.createIntVector(builder, fixResult.satelliteIds) : -1;
            int resultFix = encodeFix(builder, fixResult.location, ServiceLocator.getTimeSource().getCurrentTime(), ServiceLocator.getTimeSource().getElapsedTime());
            int satelliteBlock = -1;
            if (withDetails) {
                satelliteBlock = encodeSatelliteBlock(builder, algoInput.getSatellites(), algoInput.getTimeStart(), algoInput.getTimeEnd());
            }
            int epoch = -1;
            if (withDetails) {
                // Only the last epoch of the observation list is sent, and the valid flags are
                // left untouched.
                epoch = encodeEpoch(builder, latestEpoch(algoInput.getObservations()));
            }
            ImageBuilder.startTable(builder);
            ImageBuilder.addLong0(builder, time);
            if (epoch > 0) {
                ImageBuilder.addInt2(builder, epoch);
            }
            if (satelliteBlock > 0) {
                ImageBuilder.addInt3(builder, satelliteBlock);
            }
            ImageBuilder.addByte4(builder, (byte) ModelConfig.modelType);
            if (fix > 0) {
                ImageBuilder.addInt1(builder, fix);
            }
            // The counts are narrowed to short, so values above 32767 wrap; e.g. 40000 becomes
            // -25536.
            ImageBuilder.addShort6(builder, (short) fixResult.totalCount);
            ImageBuilder.addShort7(builder, (short) fixResult.usedCount);
            ImageBuilder.addInt10(builder, modelOffset);
            ImageBuilder.addByte5(builder, (byte) fixResult.state);
            if (satelliteIdVector > 0) {
                ImageBuilder.addInt8(builder, satelliteIdVector);
            }
            if (resultFix > 0) {
                ImageBuilder.addInt9(builder, resultFix);
            }
            ImageBuilder.addInt11(builder, versionOffset);
            ImageBuilder.addInt12(builder, tagOffset);
            builder.finish(ImageBuilder.endTable(builder));
            String encoded = SecurityUtil.encode(CompressUtil.compress(builder.sizedByteArray()), 2);
            if (!LocationFormatter.isEmpty(encoded)) {
                LogRouter.writeBytes(100840, encoded.getBytes());
            }
        } catch (Exception e) {
            Log2.error("gnss_fb", e);
        }
    }

    /**
     * Builds a ParticleBuilder root that, besides the fields the other reports share, holds the
     * result location transform, the tracked count, a validity byte, an optional detail string and
     * the deadline from RtkLinkManager.
     */
    public static void reportLocationBatch(long time, GnssFixResult fixResult, List<GnssMeasurementsEvent> epochs, boolean isValid, AmapLocation location, long startTime, long endTime, AmapLocation resultLocation) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int versionOffset = builder.createString(AppInfo.getAppVersion());
            int fix = encodeFix(builder, location, startTime, endTime);
            // As in reportFixes, only epochs not yet flagged are encoded, and they are flagged in
            // the process.
            int epochVector = ParticleBuilder.createOffsetVector(builder, encodeEpochs(builder, epochs));
            int resultTransform = encodeLocation(builder, resultLocation);
            int modelOffset = builder.createString(LocationFormatter.isEmpty(ModelConfig.modelVersion) ? "null" : ModelConfig.modelVersion);
            // The detail string is added only when the report level is 2.
            int detailOffset = ModelConfig.reportLevel == 2 ? builder.createString(fixResult.detail) : -1;
            int satelliteIdVector = fixResult.satelliteIds != null ? ParticleBuilder.createIntVector(builder, fixResult.satelliteIds) : -1;
            int resultFix = encodeFix(builder, fixResult.location, ServiceLocator.getTimeSource().getCurrentTime(), ServiceLocator.getTimeSource().getElapsedTime());
            ParticleBuilder.startTable(builder);
            ParticleBuilder.addLong0(builder, time);
            ParticleBuilder.addByte1(builder, (byte) ModelConfig.modelType);
            if (fix > 0) {
                ParticleBuilder.addInt2(builder, fix);
            }
            if (resultTransform > 0) {
                ParticleBuilder.addInt3(builder, resultTransform);
            }
            ParticleBuilder.addShort5(builder, (short) fixResult.totalCount);
            ParticleBuilder.addShort6(builder, (short) fixResult.usedCount);
            ParticleBuilder.addShort7(builder, (short) fixResult.trackedCount);
            if (epochVector > 0) {
                ParticleBuilder.addInt10(builder, epochVector);
            }
            ParticleBuilder.addInt11(builder, modelOffset);
            ParticleBuilder.addByte4(builder, (byte) fixResult.state);
            if (satelliteIdVector > 0) {
                ParticleBuilder.addInt8(builder, satelliteIdVector);
            }
            if (resultFix > 0) {
                ParticleBuilder.addInt9(builder, resultFix);
            }
            // The boolean is stored as byte 1 or 0.
            ParticleBuilder.addByte12(builder, (byte) (isValid ? 1 : 0));
            if (detailOffset > 0) {
                ParticleBuilder.addInt13(builder, detailOffset);
            }
            ParticleBuilder.addLong14(builder, RtkLinkManager.getInstance().getDeadline());
            ParticleBuilder.addInt15(builder, versionOffset);
            builder.finish(ParticleBuilder.endTable(builder));
            String encoded = SecurityUtil.encode(CompressUtil.compress(builder.sizedByteArray()), 2);
            if (!LocationFormatter.isEmpty(encoded)) {
                LogRouter.writeBytes(100541, encoded.getBytes());
            }
        } catch (Exception e) {
            Log2.error("gnss_fb", e);
        }
    }

    /**
     * Returns the final element, or null for a null or empty list, which makes encodeEpoch return
     * -1.
     */
    private static GnssMeasurementsEvent latestEpoch(List<GnssMeasurementsEvent> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        return (GnssMeasurementsEvent) list.get(list.size() - 1);
    }

    // Encodes only epochs that are not flagged yet and flags them afterwards.
    private static int[] encodeEpochs(FlatBufferBuilder builder, List<GnssMeasurementsEvent> list) {
        // Setting the flag here means a later call with the same event objects skips these epochs.
        List pending = new ArrayList();
        for (GnssMeasurementsEvent event : list) {
            if (!event.valid) {
                pending.add(event);
                event.valid = true;
            }
        }
        int size = pending.size();
        // One offset per pending epoch, in list order; e.g. 5 events of which 2 were flagged
        // earlier give a 3-element array.
        int[] offsets = new int[size];
        for (int i = 0; i < size; i++) {
            GnssMeasurementsEvent event = (GnssMeasurementsEvent) pending.get(i);
            // Children are created before startRecord, since only one table may be under
            // construction at a time.
            int measurements = encodeMeasurements(builder, event.measurements);
            int clock = encodeClock(builder, event.clock);
            IntRecordBuilder.startRecord(builder);
            IntRecordBuilder.addStamp(builder, event.wallTime);
            IntRecordBuilder.addTime(builder, event.elapsedTime);
            if (clock > 0) {
                IntRecordBuilder.addCount(builder, clock);
            }
            if (measurements > 0) {
                IntRecordBuilder.addKind(builder, measurements);
            }
            offsets[i] = IntRecordBuilder.endRecord(builder);
        }
        return offsets;
    }

    private static int encodeMeasurements(FlatBufferBuilder builder, List<GnssMeasurement> list) {
        // Returns -1 below SDK 26, for a null list, or when every entry is null; otherwise a
        // vector of measurement records in list order.
        if (AppInfo.getSdkVersion() >= 26 && list != null) {
            List present = new ArrayList();
            for (GnssMeasurement measurement : list) {
                if (measurement != null) {
                    present.add(measurement);
                }
            }
            int size = present.size();
            if (size == 0) {
                return -1;
            }
            int[] offsets = new int[size];
            for (int i = 0; i < size; i++) {
                GnssMeasurement measurement = (GnssMeasurement) present.get(i);
                // The code type is read only from SDK 29; before that, or when it is empty, the
                // string null is written.
                int codeTypeOffset = builder.createString((AppInfo.getSdkVersion() < 29 || LocationFormatter.isEmpty(measurement.codeType)) ? "null" : measurement.codeType);
                // Unavailable markers differ per field: Double.MAX_VALUE for gain, phase, phase
                // uncertainty and SNR, -1.0f for carrier frequency, Long.MAX_VALUE for cycles;
                // each becomes -9999.
                double gainLevel = measurement.automaticGainControlLevelDb;
                if (gainLevel == Double.MAX_VALUE) {
                    gainLevel = -9999.0d;
                }
                float carrierFrequency = measurement.carrierFrequencyHz;
                if (carrierFrequency == -1.0f) {
                    carrierFrequency = -9999.0f;
                }
                long carrierCycles = measurement.carrierCycles;
                if (carrierCycles == Long.MAX_VALUE) {
                    carrierCycles = -9999;
                }
                double carrierPhase = measurement.carrierPhase;
                if (carrierPhase == Double.MAX_VALUE) {
                    carrierPhase = -9999.0d;
                }
                double carrierPhaseUncertainty = measurement.carrierPhaseUncertainty;
                if (carrierPhaseUncertainty == Double.MAX_VALUE) {
                    carrierPhaseUncertainty = -9999.0d;
                }
                double snr = measurement.snrInDb;
                if (snr == Double.MAX_VALUE) {
                    snr = -9999.0d;
                }
                // The remaining fields are copied unchanged; codeTypeOffset was created beforehand
                // because a string cannot be made inside an open table.
                offsets[i] = LocationRecordBuilder.createRecord(builder, measurement.accumulatedDeltaRangeState, measurement.accumulatedDeltaRangeMeters, measurement.accumulatedDeltaRangeUncertaintyMeters, gainLevel, carrierFrequency, carrierCycles, carrierPhase, carrierPhaseUncertainty, measurement.cn0DbHz, codeTypeOffset, measurement.constellationType, measurement.multipathIndicator, measurement.pseudorangeRateMetersPerSecond, measurement.pseudorangeRateUncertaintyMetersPerSecond, measurement.receivedSvTimeNanos, measurement.receivedSvTimeUncertaintyNanos, snr, measurement.state, measurement.svid, measurement.timeOffsetNanos);
            }
            return IntRecordBuilder.createIntVector(builder, offsets);
        }
        return -1;
    }

    private static int encodeSatelliteInfos(FlatBufferBuilder builder, List<SatelliteInfo> list) {
        if (list == null) {
            return -1;
        }
        // Null entries are skipped and -1 is returned when none remain; any exception is logged
        // and also yields -1.
        try {
            List present = new ArrayList();
            for (SatelliteInfo satelliteInfo : list) {
                if (satelliteInfo != null) {
                    present.add(satelliteInfo);
                }
            }
            if (present.size() == 0) {
                return -1;
            }
            int[] offsets = new int[present.size()];
            for (int i = 0; i < present.size(); i++) {
                GnssSatelliteInfo satellite = (SatelliteInfo) present.get(i);
                // The used-in-fix, ephemeris and almanac flags are written as bytes 1 or 0.
                offsets[i] = SensorRecordBuilder.createRecord(builder, (byte) (satellite.usedInFix() ? 1 : 0), satellite.getElevationDegrees(), satellite.getCn0DbHz(), satellite.getConstellationType(), satellite.getAzimuthDegrees(), satellite.getSvid(), (byte) (satellite.hasEphemerisData() ? 1 : 0), (byte) (satellite.hasAlmanacData() ? 1 : 0), satellite.getCarrierFrequencyHz());
            }
            return TimelineBuilder.createOffsetVector(builder, offsets);
        } catch (Exception e) {
            Log2.error("gnss_fb", e);
            return -1;
        }
    }
}
