/*
 * Runs an extra positioning solve on the newest GNSS epoch, hands the solved fix to the caller
 * when the solve and a speed confidence value both pass checks, and logs the outcome.
 * ModelConfig.positioningMode chooses between two paths. One runs two single-epoch solves, where
 * the second only supplies the confidence. The other runs a batch solve over all events and uses
 * its distance as the confidence. The solve is then reported through GnssFbEncoder according to
 * ModelConfig.driftReportMode.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.GnssReports.GnssFbEncoder;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.CloudSdkUtils;

import java.util.List;

import log.bridge.LogRouter;
import device.AppInfo;
import gnss.GnssMeasurementsEvent;
import gnss.GnssRtkEngine;
import gnss.GnssSolveResult;
import locator.ServiceLocator;
import location.log.Log2;

public class GnssDriftChecker {
    public void checkDrift(GnssAlgoInput request) {
        if (AppInfo.getSdkInt() < 26) {
            return;
        }

        try {
            List<GnssMeasurementsEvent> measurementList = request.getObservations();
            if (measurementList == null || measurementList.size() <= 0) {
                return;
            }


            GnssMeasurementsEvent currentMeasurement = measurementList.get(measurementList.size() - 1);
            // A usable epoch needs both measurements and a clock.
            if (currentMeasurement == null || currentMeasurement.measurements == null || currentMeasurement.clock == null) {
                return;
            }

            AmapLocation referenceLocation = request.getReferenceLocation();
            if (referenceLocation == null) {
                Log2.info("gnssdrift", "gnss drift no gps");
                return;
            }

            CloudSdkUtils.addCount("request_agnss_drift_count");
            long currentTime = ServiceLocator.getInstance().elapsedMillis();

            GnssSolveResult ret;
            // Starts negative so that, without a located result, the angle > 0 test below blocks
            // delivery.
            double angle = -10;
            // 用当前仅用于找漂
            if ("spp".equals(ModelConfig.positioningMode)) {
                ret = GnssRtkEngine.locateWithProvider(0, currentTime, currentMeasurement,
                        referenceLocation, null, false, 1, null);
                if (ret == null) {
                    return;
                }

                // second solve, only used for the speed confidence
                GnssSolveResult degreeRet = GnssRtkEngine.locateWithProvider(0, currentTime, currentMeasurement,
                        referenceLocation, null, false, 2, null);
                if (degreeRet == null) {
                    return;
                }
                if (degreeRet.location != null) {
                    angle = degreeRet.location.getSpeedAccuracy();
                }
            } else {
                ret = GnssRtkEngine.locateBatch(currentTime, measurementList, referenceLocation, null, false, true);
                if (ret == null) {
                    return;
                }
                if (ret.location != null) {
                    angle = ret.distance;
                }
            }


            ResultCallback callback = request.getCallback();
            // Delivery needs a fix, both status codes equal to 1, and positive speed accuracy and
            // confidence; otherwise only a log counter is flushed.
            if (callback != null && ret.location != null && ret.statuses[0] == 1 && ret.statuses[1] == 1 && ret.location.getSpeedAccuracy() > 0 && angle > 0) {
                // The tkf gate applies only on the batch path, because spp is handled above. For
                // mode 0 it drops results with speed accuracy over 1.0, fewer than 10 satellites,
                // or speed over 120 km/h; for example, 34 m/s is 122.4 km/h and is dropped.
                if ("tkf".equals(ModelConfig.positioningMode) && ret.mode == 0
                        && (ret.location.getSpeedAccuracy() > 1.0 || ret.satCount < 10 || ret.location.getSpeed() * 3.6 > 120.0)) {
                    LogRouter.flush(100740);
                } else {
                    ret.location.putExtra("chipSpeedConfidence", angle);
                    ret.location.putExtra("softGnssType", 2);
                    CloudSdkUtils.addCount("agnss_drift_count");
                    callback.onResult(-1, ret.location);
                    LogRouter.flush(100738);
                }
            } else {
                LogRouter.flush(100739);
            }
            boolean isRecoverable = GnssRtkEngine.isRecoverable(ret.statuses);

            // driftReportMode 0 reports only recoverable results. Measurements are attached for
            // mode 2 or when the result is recoverable, so mode 1 with a non-recoverable result
            // reports without them.
            if (ModelConfig.driftReportMode == 0 && !isRecoverable) {
                return;
            }

            boolean needGnssData = (ModelConfig.driftReportMode == 2 || isRecoverable);
            GnssFbEncoder.reportFixes(currentTime, ret,
                    needGnssData ? measurementList : null, referenceLocation,
                    request.getStartTime(), request.getEndTime(), angle);
        } catch (Exception e) {
            Log2.error("gnssdrift", e);
        }
    }
}
