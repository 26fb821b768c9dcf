/*
 * Classifies the newest GNSS epoch into one of two modes, smooths the label over consecutive
 * epochs, tells the caller when the smoothed state settles, and logs a FlatBuffers record of the
 * inputs. processRequest gates each request by platform level, reference fix age and a time
 * window. It then picks one of three classifiers by ModelConfig.modelType and the request's
 * algoType, runs the hysteresis counters, calls back and hands everything to buildAndReport. Each
 * build helper serializes one nested object and returns -1 when it is absent. positionState,
 * statusCodes and modelParams are filled by processRequest and read by buildAndReport, so on one
 * instance the two must run in that order.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.model.ProcessorFeatures;
import com.amap.location.gnss.algo.model.SatelliteFeatures;
import com.amap.location.gnss.algo.model.SensorSample;
import com.amap.location.gnss.algo.model.TrackFeatures;
import com.amap.location.gnss.algo.model.TreeModel;
import com.amap.location.gnss.algo.model.TreeRules;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.SecurityUtils;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.amap.location.support.util.ByteUtils;
import com.amap.location.support.util.LocationFormatter;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

import log.bridge.LogRouter;
import device.AppInfo;
import gnss.GnssMeasurementsEvent;
import gnss.GnssRtkEngine;
import gnss.GnssSolveResult;
import locator.ServiceLocator;
import location.log.Log2;
import measurement.GnssMeasurement;
import app.location.LocationResult;
import app.schema.ColorBuilder;
import app.schema.CounterRecordBuilder;
import schema.MeasurementRecordBuilder;
import app.schema.ShapeBuilder;
import app.schema.TrackRecordBuilder;
import app.schema.TransformBuilder;

public class GnssDataReporter {
    /**
     * Incremented on each buildAndReport call and used as the record sequence number. It is also
     * passed to SatelliteFeatures.compute; once it reaches ModelConfig.maxEpochs no more records
     * are written.
     */
    private int reportCount = 0;
    private boolean stable = false; // 当前稳定的结果
    private int stableCount; // 当前结果已经验证的次数
    private int lastMode; // 上次输出的结果
    private int errorCount; // 错误次数

    /**
     * Time of the last request that passed the window check. It is set before the observations are
     * examined, so a request that fails later still opens a new window.
     */
    private long lastProcessTime;

    /**
     * Two-element buffer kept across requests and handed to SatelliteFeatures.compute on every
     * tree-model epoch.
     */
    private double[] residualBuf = new double[2];
    private double[] positionState = new double[6];
    private int[] statusCodes = new int[2];
    /**
     * Tree-model feature vector. It is reallocated only on the modelType 1 path and otherwise left
     * as it was, and it is null before the first such request, which is why buildAndReport checks
     * it for null.
     */
    private double[] modelParams;

    /**
     * One instance is reused for every request; it supplies the two features of module 3.
     */
    private ProcessorFeatures estimator = new ProcessorFeatures();

    /**
     * Answers through the callback with a code: 0 for skipped or still unsettled epochs, 1 or 2
     * when the smoothed state settles to mode 0 or 1, 3 for a solver status of -9 or repeated
     * classification failures, and 4 for a missing or stale reference fix.
     */
    public void processRequest(GnssAlgoInput request) {
        if (AppInfo.getSdkInt() < 26) {
            request.getCallback().onResult(0, null);
            return;
        }

        long currentTime = ServiceLocator.getInstance().elapsedMillis();
        AmapLocation location = request.getReferenceLocation();
        // A reference fix whose time is more than 10000 ms behind currentTime counts as missing.
        if (location == null || currentTime - location.getTime() > 10000) {
            request.getCallback().onResult(4, null);
            return;
        }

        // skip requests arriving within 90% of the configured window
        if (currentTime - lastProcessTime < ModelConfig.windowMillis * 0.9) {
            request.getCallback().onResult(0, null);
            return;
        }
        // With a 1000 ms window the threshold is 900 ms, so a request 950 ms after the last
        // processed one passes, while one at 850 ms is answered with 0.
        lastProcessTime = currentTime;

        try {
            List<GnssMeasurementsEvent> measurementList = request.getObservations();
            if (measurementList == null || measurementList.size() <= 0) {
                return;
            }

            // Only the newest event in the list is classified; the earlier events are not used
            // here.
            GnssMeasurementsEvent currentMeasurement = measurementList.get(measurementList.size() - 1);
            if (currentMeasurement == null) {
                request.getCallback().onResult(0, null);
                return;
            }
            int solveStatus = -1;
            int algoResult;

            int resultType = 0;

            List<GnssMeasurement> mms = currentMeasurement.measurements;
            AmapGnssClock clock = currentMeasurement.clock;

            // Both arrays are reset on each request, so on paths that skip the solver the report
            // carries these zero arrays.
            positionState = new double[6];
            statusCodes = new int[2];
            double[] dop = new double[]{30.0};
            RtkSolM solver = new RtkSolM();

            int satelliteCount = currentMeasurement.measurements.size();
            // Tree-model path: builds a 32-slot feature vector from the modules switched on in
            // ModelConfig.enabledModules and predicts with TreeModel. With all four modules on,
            // slots 0-5 hold the solve features, 6-12 the track features, 13-29 the satellite
            // features and 30-31 the estimator features, which fills the array exactly.
            if (ModelConfig.modelType == 1) {
                modelParams = new double[32];
                // A model that indexes past slot 31 cannot be fed. The shared
                // ModelConfig.modelType is switched to 2, so later requests take the other
                // branches until it is set back.
                if (TreeModel.maxIndex > modelParams.length - 1) {
                    ModelConfig.modelType = 2;
                    LogRouter.writeBytes(100225, ("modle size error:" + TreeModel.maxIndex).getBytes());
                    request.getCallback().onResult(0, null);
                    return;
                }

                int position = 0;
                if (ModelConfig.enabledModules[0] == 1) {
                    GnssSolveResult ret = GnssRtkEngine.locateWithProvider(0, currentTime, currentMeasurement,
                            null, null, false, 0, dop);
                    solveStatus = ret.statuses[0];
                    positionState = GnssRtkEngine.positionState;
                    statusCodes = ret.statuses;
                    solver = GnssRtkEngine.solver;

                    if (solveStatus == -2 || solveStatus == -3) {
                        request.getCallback().onResult(0, null);
                        return;
                    }

                    if (solveStatus == -9) {
                        request.getCallback().onResult(3, null);
                        return;
                    }

                    // Status 1 becomes 1.0 in slot 0 and any other surviving status becomes 0.0.
                    // Slot 0 also gates module 3 below.
                    if (solveStatus == 1) {
                        modelParams[0] = 1.0;
                    } else {
                        modelParams[0] = 0.0;
                    }
                    // Slot 1 is the share of measurements the solver used; for example, 12 of 20
                    // gives 0.6. Slots 2-5 take the first four positionState values, and position
                    // advances by 6 to match.
                    modelParams[1] = ret.satCount * 1.0 / mms.size();
                    System.arraycopy(positionState, 0, modelParams, 2, 4);
                    position += 6;
                }

                if (ModelConfig.enabledModules[1] == 1) {
                    // Each module writes at the current position and advances it by its width, so
                    // switching off a module shifts the later modules down.
                    System.arraycopy(TrackFeatures.computeFeatures(mms, request.getSensorRecords()), 0, modelParams, position, 7);
                    position += 7;
                }
                if (ModelConfig.enabledModules[2] == 1) {
                    System.arraycopy(SatelliteFeatures.compute(mms, clock, reportCount, location, residualBuf), 0,
                            modelParams, position, 17);
                    position += 17;
                }

                // Module 3 runs only when slot 0 holds 1.0, which with module 0 enabled means the
                // solve returned status 1. Otherwise its two slots stay 0.0.
                if (ModelConfig.enabledModules[3] == 1 && modelParams[0] == 1.0) {
                    System.arraycopy(estimator.extract(solver, lastProcessTime, request.getProcessors()), 0,
                            modelParams, position, 2);
                }

                algoResult = TreeModel.predict(modelParams);
            } else if (request.getAlgoType() == 0) {
                GnssSolveResult ret = GnssRtkEngine.locateWithProvider(0, currentTime, currentMeasurement,
                        null, null, false, 0, dop);
                solveStatus = ret.statuses[0];
                positionState = GnssRtkEngine.positionState;
                statusCodes = ret.statuses;
                if (solveStatus == -2 || solveStatus == -3) {
                    request.getCallback().onResult(0, null);
                    return;
                }

                if (solveStatus == -9) {
                    request.getCallback().onResult(3, null);
                    return;
                }

                if (solveStatus == 1) {
                    algoResult = TreeRules.classify(positionState);
                } else {
                    algoResult = -1;
                }
            } else {
                // Any other algoType classifies from the measurements alone, without solving.
                algoResult = TrackFeatures.computeMode(mms);
            }

            // Hysteresis example: with stable false and stableCountLow 3, the labels 1,1,1 set
            // stable on the third epoch and answer 2. A following 0 resets the count, and with
            // stableCountHigh 5 it then takes five consecutive 0s to answer 1.
            if (algoResult == 0 || algoResult == 1) {
                if (algoResult != lastMode) {
                    stableCount = 0;
                }

                stableCount++;
                // The comparison is equality, so a run answers only on the epoch where its count
                // hits the threshold chosen by the current stable value; every other epoch answers
                // 0.
                if (stableCount == (stable ? ModelConfig.stableCountHigh : ModelConfig.stableCountLow)) {
                    stable = algoResult != 0;
                    if (stable) {
                        resultType = 2;
                    } else {
                        resultType = 1;
                    }
                }

                lastMode = algoResult;
                errorCount = 0;
            } else {
                // Labels other than 0 and 1 count as failures. Once maxFailures is reached, every
                // further failure answers 3 and skips the report until a valid label resets the
                // counter.
                errorCount++;
                if (errorCount >= ModelConfig.maxFailures) {
                    request.getCallback().onResult(3, null);
                    return;
                }
            }
            // The callback runs before the report is built, so a failure while reporting cannot
            // hold back the answer.
            request.getCallback().onResult(resultType, null);

            buildAndReport(algoResult, satelliteCount, solveStatus, mms, clock, location, request.getStartTime(), request.getEndTime(),
                    request.getResultLocation(), request.getAlgoType(), request.getTag(), request.getProcessors());
        } catch (Exception e) {
            Log2.error("gnssalgo", e);
        }
    }


    /**
     * Serializes one epoch's inputs, intermediate state and output into a FlatBuffers table and
     * writes it, encoded, to the log router. Nothing is written once reportCount reaches
     * ModelConfig.maxEpochs; for example, with 100 only records 1 to 99 are produced, though the
     * counter keeps rising.
     */
    private void buildAndReport(int predLabel, int satelliteCount, int solveStatus, List<GnssMeasurement> measurements,
                                AmapGnssClock clock, AmapLocation simulatedLocation, long simulatedStartTime,
                                long simulatedEndTime, AmapLocation resultLocation, int algoType, String bizType,
                                List<SensorSample> processors) {
        reportCount++;
        if (reportCount >= ModelConfig.maxEpochs) {
            return;
        }

        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            // FlatBuffers requires strings, vectors and nested tables to be finished before the
            // parent table starts, so every child object is built here first and only its offset
            // is added after startTable.
            int deviceNameTable = builder.u(AppInfo.getDeviceName());
            int gnssFixTable = buildFixTable(builder, simulatedLocation, simulatedStartTime, simulatedEndTime);
            int observationTable = buildObservationTable(builder, measurements);
            int clockTable = buildClockTable(builder, clock);
            int fixTable = buildLocationTable(builder, resultLocation);
            // An empty model path, source or bizType is written as the string "null". The
            // architecture name joins source and revision with an underscore, so src and 3 give
            // src_3.
            int modelPathTable = builder.u(LocationFormatter.isEmpty(ModelConfig.modelPath) ? "null" : ModelConfig.modelPath);
            // A null array maps to -1, which fails the > 0 checks below, so that field is left out
            // of the table.
            int statusVector = statusCodes != null ? ShapeBuilder.createIntVector(builder, statusCodes) : -1;
            int positionVector = positionState != null ? ShapeBuilder.createDoubleVector(builder, positionState) : -1;
            int paramsVector = modelParams != null ? ShapeBuilder.createDoubleVectorAlt(builder, modelParams) : -1;
            int archNameTable = builder.u(LocationFormatter.isEmpty(TreeModel.source) ? "null" : TreeModel.source + "_" + ModelConfig.modelRevision);
            int bizTypeTable = builder.u(LocationFormatter.isEmpty(bizType) ? "null" : bizType);
            int processorSequenceTable = buildSatTable(builder, processors);

            ShapeBuilder.startTable(builder);
            ShapeBuilder.addInt0(builder, reportCount);
            ShapeBuilder.addLong1(builder, lastProcessTime);
            ShapeBuilder.addInt2(builder, predLabel);
            ShapeBuilder.addInt3(builder, stable ? 1 : 0);
            ShapeBuilder.addInt4(builder, ModelConfig.modelType);
            ShapeBuilder.addInt5(builder, archNameTable);
            ShapeBuilder.addInt6(builder, algoType);
            ShapeBuilder.addInt7(builder, bizTypeTable);
            ShapeBuilder.addInt8(builder, ModelConfig.stableCountLow);
            ShapeBuilder.addInt9(builder, ModelConfig.stableCountHigh);
            ShapeBuilder.addInt10(builder, measurements != null ? measurements.size() : -1);
            ShapeBuilder.addInt11(builder, satelliteCount);
            ShapeBuilder.addInt12(builder, solveStatus);
            if (statusVector > 0) {
                ShapeBuilder.addInt13(builder, statusVector);
            }
            if (positionVector > 0) {
                ShapeBuilder.addInt14(builder, positionVector);
            }
            if (paramsVector > 0) {
                ShapeBuilder.addInt15(builder, paramsVector);
            }
            if (gnssFixTable > 0) {
                ShapeBuilder.addInt16(builder, gnssFixTable);
            }
            if (fixTable > 0) {
                ShapeBuilder.addInt17(builder, fixTable);
            }
            if (observationTable > 0) {
                ShapeBuilder.addInt18(builder, observationTable);
            }
            if (clockTable > 0) {
                ShapeBuilder.addInt19(builder, clockTable);
            }
            // Model path and device name are added unconditionally because their strings are
            // always built above.
            ShapeBuilder.addInt20(builder, modelPathTable);
            if (processorSequenceTable > 0) {
                ShapeBuilder.addInt21(builder, processorSequenceTable);
            }
            ShapeBuilder.addInt22(builder, deviceNameTable);

            builder.C(ShapeBuilder.endTable(builder));
            byte[] payload = builder.V();
            // The packed payload is encoded by SecurityUtils with argument 2, and the result is
            // written only when it is non-empty.
            String tag = SecurityUtils.encode(ByteUtils.pack(payload), 2);
            if (!LocationFormatter.isEmpty(tag)) {
                LogRouter.writeBytes(100212, tag.getBytes());
            }
        } catch (Exception e) {
            Log2.error("gnssalgo", e);
        }
    }

    /**
     * Returns the reference fix and the request window as a record offset, or -1 when there is no
     * fix. An empty provider is written as an empty string.
     */
    private int buildFixTable(FlatBufferBuilder builder, AmapLocation location,
                              long startTime, long endTime) {
        if (location != null) {
            int providerTable = builder.u(LocationFormatter.isEmpty(location.getProvider()) ? "" : location.getProvider());

            return TrackRecordBuilder.createRecord(builder,
                    startTime,
                    endTime,
                    location.getTime(),
                    providerTable,
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAltitude(),
                    location.getAccuracy(),
                    location.getSpeed(),
                    location.getBearing(),
                    location.getSatelliteCount(),
                    location.getSourceType());
        }
        return -1;
    }

    /**
     * Returns the result fix as a transform offset, or -1 when there is no fix. Its type string
     * joins the two tags with ';', so cache type c and retype r give c;r, and a plain AmapLocation
     * gives ;.
     */
    private int buildLocationTable(FlatBufferBuilder builder, AmapLocation location) {
        if (location != null) {
            int retTable = builder.u("");
            int typeTable = builder.u(getPrimaryTag(location) + ";" + getSecondaryTag(location));

            return TransformBuilder.createTransform(builder,
                    location.getTime(),
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAccuracy(),
                    location.getSpeed(),
                    retTable,
                    typeTable);
        }
        return -1;
    }

    /**
     * Returns getCacheType only for a LocationResult with a non-empty value; otherwise it returns
     * an empty string.
     */
    private String getPrimaryTag(AmapLocation location) {
        if (location instanceof LocationResult) {
            LocationResult actResult = (LocationResult) location;
            if (!LocationFormatter.isEmpty(actResult.getCacheType())) {
                return actResult.getCacheType();
            }
        }
        return "";
    }

    private String getSecondaryTag(AmapLocation location) {
        if (location instanceof LocationResult) {
            LocationResult actResult = (LocationResult) location;
            if (!LocationFormatter.isEmpty(actResult.getRetype())) {
                return actResult.getRetype();
            }
        }
        return "";
    }

    /**
     * Returns -1 below platform level 26, for a null list, or when no non-null measurement
     * remains. Otherwise it builds one record per non-null measurement, in list order, and
     * collects them into an offset vector.
     */
    private int buildObservationTable(FlatBufferBuilder builder, List<GnssMeasurement> candidateMeasures) {
        if (AppInfo.getSdkInt() >= 26) {
            if (candidateMeasures != null) {
                List<GnssMeasurement> measurementList = new ArrayList<>();
                for (GnssMeasurement measurement : candidateMeasures) {
                    if (measurement != null) {
                        measurementList.add(measurement);
                    }
                }

                int totalSize = measurementList.size();
                if (totalSize == 0) {
                    return -1;
                }

                int[] measurementTables = new int[totalSize];
                for (int idx = 0; idx < totalSize; idx++) {
                    GnssMeasurement currentMeas = measurementList.get(idx);
                    // The code type is read only at platform level 29 and above; below that, or
                    // when it is empty, "null" is written.
                    int cdmaTable = builder.u(AppInfo.getSdkInt() >= 29 ?
                            (!LocationFormatter.isEmpty(currentMeas.codeType) ? currentMeas.codeType : "null") : "null");

                    int prnMsg = currentMeas.prn;
                    double cn0DbHzMsg = currentMeas.timeOffsetNanos;
                    double pseudorangeRateMs = currentMeas.pseudorangeRate;
                    double carrierFreqMs = currentMeas.carrierFrequency;
                    // A value equal to its marker (Double.MAX_VALUE, Long.MAX_VALUE, or -1 for
                    // agcLevel) is replaced by -9999 before writing; the remaining fields are
                    // copied unchanged.
                    carrierFreqMs = carrierFreqMs == Double.MAX_VALUE ? -9999.0 : carrierFreqMs;
                    float agcLevelMsg = currentMeas.agcLevel;
                    agcLevelMsg = (agcLevelMsg == -1.0f) ? -9999.0f : agcLevelMsg;
                    long receivedSvTimeMsg = currentMeas.receivedSvTimeNanos;
                    receivedSvTimeMsg = (receivedSvTimeMsg == Long.MAX_VALUE) ? -9999 : receivedSvTimeMsg;
                    double snrMsg = currentMeas.snr;
                    snrMsg = (snrMsg != Double.MAX_VALUE) ? snrMsg : -9999.0;
                    double accMsg = currentMeas.accumulatedDeltaRange;
                    accMsg = (accMsg != Double.MAX_VALUE) ? accMsg : -9999.0;
                    double elevAzMsg = currentMeas.cn0DbHz;
                    int stateMsg = currentMeas.constellation;
                    int repCntMsg = currentMeas.adrState;
                    double phaseMsg = currentMeas.carrierPhase;
                    double driftRateMsg = currentMeas.driftRate;
                    long recvTickMsg = currentMeas.receivedTick;
                    long biasMsMsg = currentMeas.receivedSvTimeUncertaintyNanos;
                    double biasSdMsg = currentMeas.biasStdDev;
                    biasSdMsg = (biasSdMsg != Double.MAX_VALUE) ? biasSdMsg : -9999.0;

                    // Arguments are positional, so their order must stay aligned with the
                    // parameter list of MeasurementRecordBuilder.createRecord.
                    int bit = MeasurementRecordBuilder.createRecord(builder,
                            prnMsg,
                            cn0DbHzMsg,
                            pseudorangeRateMs,
                            carrierFreqMs,
                            agcLevelMsg,
                            receivedSvTimeMsg,
                            snrMsg,
                            accMsg,
                            elevAzMsg,
                            cdmaTable,
                            stateMsg,
                            repCntMsg,
                            phaseMsg,
                            driftRateMsg,
                            recvTickMsg,
                            biasMsMsg,
                            biasSdMsg,
                            currentMeas.state,
                            currentMeas.multipathIndex,
                            currentMeas.snrDb);
                    measurementTables[idx] = bit;
                }

                return ShapeBuilder.createOffsetVector(builder, measurementTables);
            }
        }
        return -1;
    }

    /**
     * Returns the clock offset, or -1 below level 26 or when there is no clock. The markers
     * Double.MAX_VALUE, Long.MAX_VALUE and -1 become -9999, and the two reference bias values are
     * read only at level 29 and above when their has-flags are set.
     */
    private int buildClockTable(FlatBufferBuilder builder, AmapGnssClock clock) {
        if (AppInfo.getSdkInt() >= 26 && clock != null) {
            double timeNanosMsg = clock.timeNanos;
            timeNanosMsg = timeNanosMsg != Double.MAX_VALUE ? timeNanosMsg : -9999.0;
            double timeNanosDrift = clock.timeNanosUncertainty;
            timeNanosDrift = timeNanosDrift == -1.0 ? -9999.0 : timeNanosDrift;
            double timeUncertaintyNanosMsg = clock.driftNanos;
            timeUncertaintyNanosMsg = timeUncertaintyNanosMsg == Double.MAX_VALUE ? -9999.0 : timeUncertaintyNanosMsg;
            double timeNanosUncertaintyDrift = clock.driftUncertainty;
            timeNanosUncertaintyDrift = timeNanosUncertaintyDrift != -1.0 ? timeNanosUncertaintyDrift : -9999.0;
            long fullBiasNanosMsg = clock.fullBiasNanos;
            fullBiasNanosMsg = fullBiasNanosMsg != Long.MAX_VALUE ? fullBiasNanosMsg : -9999;
            double biasNanosMsg = clock.biasUncertaintyNanos;
            biasNanosMsg = biasNanosMsg != -1.0 ? biasNanosMsg : -9999.0;
            long referenceBiasNanosMsg = AppInfo.getSdkInt() >= 29 ? (clock.hasReferenceBiasNanos() ? clock.referenceBiasNanos : -9999) : -9999;
            double referenceBiasStdNanosMsg = AppInfo.getSdkInt() >= 29 ? (clock.hasReferenceBiasStdNanos() ? clock.referenceBiasStdNanos : -9999.0) : -9999.0;

            return ColorBuilder.createColor(builder,
                    timeNanosMsg,
                    timeNanosDrift,
                    timeUncertaintyNanosMsg,
                    timeNanosUncertaintyDrift,
                    fullBiasNanosMsg,
                    clock.leapSecond,
                    clock.discontinuityCount != -1 ? clock.discontinuityCount : -9999,
                    clock.elapsedRealtimeNanos,
                    biasNanosMsg,
                    referenceBiasNanosMsg,
                    referenceBiasStdNanosMsg);
        }

        return -1;
    }

    /**
     * Each sample becomes a float vector plus a record holding a fixed 0, its timeSeconds and that
     * vector. An empty list returns -1, so the field is omitted.
     */
    private int buildSatTable(FlatBufferBuilder builder, List<SensorSample> processors) {
        int size = processors.size();
        if (size == 0) {
            return -1;
        }

        int[] related = new int[size];
        for (int i = 0; i < size; i++) {
            int valuesBlock = CounterRecordBuilder.createFloatVector(builder, processors.get(i).values);
            int satWithValues = CounterRecordBuilder.createRecord(builder, 0, processors.get(i).timeSeconds, valuesBlock);
            related[i] = satWithValues;
        }
        return ShapeBuilder.createOffsetVectorAlt(builder, related);
    }
}
