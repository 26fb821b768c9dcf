/*
 * Runs the software GNSS positioning engine on the request's observations, reports the solve and
 * the merged measurement data, and returns the resulting fix to the caller. Once a fix has been
 * delivered, requests are throttled by ModelConfig.throttleMillis. lastTime, lastLocation and
 * convergeCount persist between requests. With solverType 6, solver 6 is used only after five
 * consecutive epochs with at least ten good satellites; until then solver 4 runs instead.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.GnssReports.GnssFbEncoder;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.IoUtil;

import java.util.List;

import device.AppInfo;
import gnss.GnssMeasurementsEvent;
import gnss.GnssRtkEngine;
import gnss.GnssSolveResult;
import locator.ServiceLocator;
import location.log.Log2;
import measurement.GnssMeasurement;
import measurement.GnssMeasurementBatch;
import net.LinkSender;

public class GnssSoftReporter {
    private boolean usedLocation = false;
    private long lastTime;
    private AmapLocation lastLocation;
    private int convergeCount = 0;

    public void onRequest(GnssAlgoInput request) {
        if (AppInfo.getSdkInt() < 26) {
            return;
        }

        long currentTime = ServiceLocator.getInstance().elapsedMillis();
        // The throttle starts only after a fix has been delivered, so every request runs until
        // lastLocation is set. lastTime is updated before the observations are checked.
        if (lastLocation != null && (currentTime - lastTime < ModelConfig.throttleMillis)) {
            return;
        }
        lastTime = currentTime;

        try {
            List<GnssMeasurementsEvent> measurementList = request.getObservations();
            if (measurementList == null || measurementList.size() <= 0) {
                return;
            }

            CloudSdkUtils.addCount("request_agnss_soft_count");

            AmapLocation referenceLocation = request.getReferenceLocation();
            AmapLocation prevLocation = request.getResultLocation();
            usedLocation = request.isUseSoftGnss();

            GnssSolveResult ret;
            // Any epoch with fewer than ten good satellites resets the run; for example, counts of
            // 11, 12 and 9 leave convergeCount at 0 and solver 4 in use.
            if (ModelConfig.solverType == 6) {
                updateConvergence(measurementList);
                if (convergeCount >= 5) {
                    ret = GnssRtkEngine.locate(ModelConfig.solverType, lastTime, measurementList,
                            referenceLocation, prevLocation, usedLocation);
                } else {
                    ret = GnssRtkEngine.locate(4, lastTime, measurementList, referenceLocation, prevLocation, usedLocation);
                }
            } else {
                ret = GnssRtkEngine.locate(ModelConfig.solverType, lastTime, measurementList, referenceLocation,
                        prevLocation, usedLocation);
            }
            if (ret == null) {
                return;
            }

            GnssRtkEngine.reportStatus(ret.statuses, usedLocation);
            boolean isRecoverable = GnssRtkEngine.isRecoverable(ret.statuses);

            // For results that are not recoverable, reportType 0 skips the batch report.
            // Measurements are attached for reportType 2 or when the result is recoverable, and
            // the previous fix is attached only when ret.type is 1.
            if (ModelConfig.reportType == 0 && !isRecoverable) {
                // 端侧服务不上报
            } else {
                boolean needGnssData = (ModelConfig.reportType == 2 || isRecoverable);
                GnssFbEncoder.reportLocationBatch(currentTime, ret,
                        needGnssData ? measurementList : null, usedLocation, referenceLocation,
                        request.getStartTime(), request.getEndTime(),
                        ret.type == 1 ? prevLocation : null);
            }

            // Merge data is sent whether or not the solve produced a fix.
            reportMergeData();

            if (ret.location == null) {
                return;
            }

            GnssRtkEngine.reportMode(ret.mode, usedLocation);

            ResultCallback callback = request.getCallback();
            if (callback == null) {
                return;
            }

            CloudSdkUtils.addCount("agnss_soft_count");

            // On platform 8 the fix carries the wall time and elapsed time of the newest event.
            if (AppInfo.getPlatform() == 8) {
                ret.location.putExtra("eventUnixTime",
                        request.getObservations().get(request.getObservations().size() - 1).wallTime);
                ret.location.putExtra("eventTickTime",
                        request.getObservations().get(request.getObservations().size() - 1).elapsedTime);
            }


            ret.location.putExtra("softGnssType", 1);
            callback.onResult(-1, ret.location);
            // Only a delivered fix arms the throttle.
            lastLocation = ret.location;
        } catch (Exception e) {
            Log2.error("gnssalgo", e);
        }
    }

    private void updateConvergence(List<GnssMeasurementsEvent> measurementList) {
        GnssMeasurementsEvent currentMeasurement = measurementList.get(measurementList.size() - 1);
        int satCount = countGoodSatellites(currentMeasurement.measurements, currentMeasurement.clock);
        if (satCount >= 10) {
            convergeCount++;
        } else {
            convergeCount = 0;
        }
    }

    /**
     * Returns -1 below level 26 or when the clock lacks full bias or bias, and updateConvergence
     * treats -1 as a failed epoch.
     */
    private int countGoodSatellites(List<GnssMeasurement> satellites, AmapGnssClock clock) {
        if (AppInfo.getSdkInt() < 26) {
            return -1;
        }

        if (satellites == null || clock == null || !clock.hasFullBiasNanos() || !clock.hasBiasNanos()) {
            return -1;
        }

        int goodCount = 0;
        for (GnssMeasurement measurement : satellites) {
            int state = measurement.state;
            // A measurement counts only if its state has bit 8 or bit 0x80 set, its cn0DbHz
            // exceeds 20 (NaN also fails) and its receive time uncertainty is under 50 m. For
            // example, 100 ns is about 30 m and counts, while 200 ns is about 60 m and does not.
            if ((state & 8) <= 0 &&
                    (state & 0x80) <= 0) {
                continue;
            }

            if (!(measurement.cn0DbHz > 20)) {
                continue;
            }

            // receive time uncertainty converted from nanoseconds to meters
            double uncMeter = measurement.receivedSvTimeUncertaintyNanos * 2.99792458E08 * 1e-9;
            if (uncMeter < 50) {
                goodCount++;
            }
        }

        return goodCount;
    }

    /**
     * Serializes the engine's merged measurement batch and sends it through LinkSender only when
     * the batch is valid, holds at least one epoch and serializes to fewer than 520192 bytes.
     * Larger payloads are only logged.
     */
    private void reportMergeData() {
        if (LinkSender.getInstance() == null) {
            return;
        }

        try {
            GnssMeasurementBatch mergeData = new GnssMeasurementBatch(GnssRtkEngine.solver);
            if (mergeData.valid && mergeData.epochCount > 0) {
                byte[] data = IoUtil.toBytes(mergeData);
                if (data == null) {
                    return;
                }

                if (data.length < 520192) {
                    LinkSender.getInstance().send("merge_soft_rgm", -1L, -1L, data);
                } else {
                    Log2.warn("gnssalgo", "onDataReport transfer too much data, size:" + data.length);
                }
            }
        } catch (Exception e) {
            Log2.error("gnssalgo", e);
        }
    }
}
