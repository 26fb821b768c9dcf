/*
 * Runs one assisted GNSS fix attempt per call from a GnssAlgoInput, at most once per 900 ms after
 * a location has been delivered. It passes the input's observations, satellites, window start,
 * reference location and end time to GnssRtkEngine.locateAssisted, then reports the error codes.
 * Depending on GnssReportPolicy it may also encode a record through GnssFbEncoder, and it passes
 * any resulting location to the input's callback. Early exits return nothing and log only in run
 * mode 8.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.GnssFbEncoder;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.TestCaseLog;

import java.util.Arrays;
import java.util.List;

import device.AppInfo;
import location.log.Log2;
import rtk.GnssFixResult;
import gnss.GnssMeasurementsEvent;
import gnss.GnssRtkEngine;
import service.ServiceLocator;

public class Gnss3DmaAlgo {
    /**
     * Set only after a callback has received a location, so the throttle below does nothing until
     * the first success.
     */
    private AmapLocation lastLocation;
    private long lastRunTime;

    public void solve(GnssAlgoInput input) {
        TestCaseLog.writeLog("3dma start");
        if (AppInfo.getRunMode() == 8) {
            Log2.debug("gnss3dma", "gnssAlgo3DMA");
        }

        if (AppInfo.getSdkInt() < 26) {
            return;
        }

        long currentElapsed = ServiceLocator.getTimeSource().getElapsedRealtime();
        // Example: with lastLocation set and lastRunTime at 10000, a call at 10500 returns (500 <
        // 900), while a call at 10900 proceeds. lastRunTime is updated before solving, so an
        // attempt that later fails still uses up its 900 ms window.
        if (lastLocation != null && (currentElapsed - lastRunTime < 900L)) {
            if (AppInfo.getRunMode() == 8) {
                Log2.debug("gnss3dma", "return1");
            }
            return;
        }
        lastRunTime = currentElapsed;

        try {
            List<GnssMeasurementsEvent> observations = input.getObservations();
            if (observations == null || observations.size() <= 0) {
                if (AppInfo.getRunMode() == 8) {
                    Log2.debug("gnss3dma", "return2");
                }
                return;
            }

            CloudSdkUtils.addCount("request_3dma_count");

            GnssFixResult fixResult = GnssRtkEngine.locateAssisted(lastRunTime, observations, input.getSatellites(), input.getTimeStart(), input.getReferenceLocation(), input.getEndTime());
            if (fixResult == null) {
                if (AppInfo.getRunMode() == 8) {
                    Log2.debug("gnss3dma", "return3");
                }
                return;
            }

            GnssRtkEngine.reportError(fixResult.errorCodes);
            if (AppInfo.getRunMode() == 8) {
                Log2.debug("gnss3dma", "RtkErrorCode:" + Arrays.toString(fixResult.errorCodes));
            }

            // Mode 0 with no failure writes no record. Mode 1 with no failure writes one with
            // forceDevelop false. Mode 2, or any failure, writes one with forceDevelop true.
            boolean isFailed = GnssRtkEngine.isFailed(fixResult.errorCodes);
            int reportMode = GnssReportPolicy.reportMode;
            boolean shouldReport = (reportMode != 0 || isFailed);
            if (shouldReport) {
                boolean forceDevelop = (reportMode == 2 || isFailed);
                GnssFbEncoder.reportGnssRecord(currentElapsed, fixResult, input, forceDevelop);
            }

            if (fixResult.location == null) {
                if (AppInfo.getRunMode() == 8) {
                    Log2.debug("gnss3dma", "return4");
                }
                return;
            }

            ResultCallback callback = input.getCallback();
            if (callback != null) {
                CloudSdkUtils.addCount("3dma_soft_count");
                if (AppInfo.getRunMode() == 8) {
                    // Both extras come from the last event in the observation list.
                    fixResult.location.putExtra("eventUnixTime", input.getObservations().get(input.getObservations().size() - 1).wallTime);
                    fixResult.location.putExtra("eventTickTime", input.getObservations().get(input.getObservations().size() - 1).elapsedTime);
                }
                fixResult.location.putExtra("softGnssType", 3);
                TestCaseLog.writeLog("3dma success");
                if (AppInfo.getRunMode() == 8) {
                    Log2.debug("gnss3dma", "onGnssAlogComplete:" + fixResult.location);
                }
                callback.onResult(-1, fixResult.location);
                // Set only after onResult returns; if the callback throws, the exception is logged
                // and the throttle is not armed by this location.
                lastLocation = fixResult.location;
            } else {
                if (AppInfo.getRunMode() == 8) {
                    Log2.debug("gnss3dma", "callback == null");
                }
            }
        } catch (Exception e) {
            Log2.error("gnss3dma", e);
        }
    }
}
