/*
 * Builds a 17-value feature vector from one epoch of GNSS measurements. The vector holds the
 * clock's time of week, histogram statistics of pseudoranges and carrier phases, changes since the
 * previous call, and the share of measurements with values under the validity bounds. State
 * between calls lives in the caller-owned param array: param[0] holds the previous time of week
 * and param[1] the previous accuracy, and each call reads and then overwrites them. The statistics
 * come from QuantileCalculator over TreeMap histograms.
 */
package com.amap.location.gnss.algo.model;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import device.AppInfo;
import gnss.GnssMeasurement;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeatureExtractor {
    /**
     * Returns null below API 26 or when the list or clock is null. Otherwise param needs at least
     * two slots, since param[0] is written on every path, including the empty-list one.
     */
    public static double[] extract(List<GnssMeasurement> measurementList, AmapGnssClock clockReference, int lastGnssRet, AmapLocation lastLocation, double[] param) {
        if (AppInfo.getSdkVersion() < 26) {
            return null;
        }
        if (measurementList == null || clockReference == null) {
            return null;
        }
        int modelFeatureCount = 17;
        double[] feature = new double[modelFeatureCount];
        int currentTowMs = clockReference.towMs;
        double deltaTowCurrentLast = 0;
        double deltaHaccCurrentLast = 0;
        // Both deltas stay 0 when lastGnssRet is 0. Example: a previous towMs of 1000 in param[0]
        // and a current 2000 give a deltaTowCurrentLast of 1000.
        if (lastGnssRet != 0) {
            deltaTowCurrentLast = Math.abs(currentTowMs - param[0]);
            if (lastLocation != null) {
                deltaHaccCurrentLast = Math.abs(lastLocation.getAccuracy() - param[1]);
            }
        }
        // Stored before the empty-list check, so an empty epoch still advances the reference time.
        // Accuracy is stored only when a location is present; otherwise the older value remains.
        param[0] = currentTowMs;
        if (lastLocation != null) {
            param[1] = lastLocation.getAccuracy();
        }


        TreeMap<Double, Long> pseudorangeMap = new TreeMap<>();
        TreeMap<Double, Long> carrierPhaseMap = new TreeMap<>();
        // An empty list yields a vector with only the time and the two deltas set. The statistics
        // and ratios stay 0, which also avoids dividing by a zero total.
        if (measurementList.size() == 0) {
            feature[0] = currentTowMs;
            feature[13] = deltaTowCurrentLast;
            feature[14] = deltaHaccCurrentLast;
            return feature;
        }

        // histograms of valid pseudorange and carrier phase values
        int satCnt = 0;
        int total = 0;
        int l1SatCnt = 0;
        for (GnssMeasurement meas : measurementList) {
            ++total;

            double pseudorange = meas.pseudorange;
            // Values at or above these bounds are skipped but still counted in total, which lowers
            // the ratios in feature[15] and feature[16].
            if (pseudorange < 299000000) {
                satCnt += 1;
                if (pseudorangeMap.containsKey(pseudorange)) {
                    long orgCnt = pseudorangeMap.get(pseudorange);
                    pseudorangeMap.put(pseudorange, orgCnt + 1);
                } else {
                    pseudorangeMap.put(pseudorange, 1L);
                }
            }

            double carrierPhase = meas.carrierPhase;
            if (carrierPhase < 999999999) {
                l1SatCnt += 1;
                if (carrierPhaseMap.containsKey(carrierPhase)) {
                    long orgCnt = carrierPhaseMap.get(carrierPhase);
                    carrierPhaseMap.put(carrierPhase, orgCnt + 1);
                } else {
                    carrierPhaseMap.put(carrierPhase, 1L);
                }
            }
        }


        double maxPr = 0, meanPr = 0, stdPr = 0, q25Pr = 0, q50Pr = 0, q75Pr = 0;
        if (satCnt > 0) {
            // The list is ordered count, max, min, mean, then the 0.25, 0.5 and 0.75 quantiles, so
            // indices 1, 3, 4, 5 and 6 pick max, mean and the three quantiles. Exact mode returns,
            // for each fraction, the first histogram key whose cumulative count reaches it.
            List<Double> pseudorangeStat = QuantileCalculator.quantiles(pseudorangeMap, "0.25,0.5,0.75", "e");
            maxPr = pseudorangeStat.get(1);
            meanPr = pseudorangeStat.get(3);
            q25Pr = pseudorangeStat.get(4);
            q50Pr = pseudorangeStat.get(5);
            q75Pr = pseudorangeStat.get(6);
            double var = 0;
            for (Map.Entry<Double, Long> entry : pseudorangeMap.entrySet()) {
                Double key = entry.getKey();
                Long value = entry.getValue();
                var += Math.pow(key - meanPr, 2) * value;
            }
            // Population variance: each distinct value is weighted by its count, and dividing by
            // satCnt works because those counts sum to satCnt. Example: values 10, 10 and 16 give
            // mean 12 and variance (4+4+16)/3 = 8.
            var /= satCnt;
            stdPr = Math.sqrt(var);
        }

        double maxL1 = 0, meanL1 = 0, stdL1 = 0, q25L1 = 0, q50L1 = 0, q75L1 = 0;
        if (l1SatCnt > 0) {
            List<Double> carrierPhaseStat = QuantileCalculator.quantiles(carrierPhaseMap, "0.25,0.5,0.75", "e");
            maxL1 = carrierPhaseStat.get(1);
            meanL1 = carrierPhaseStat.get(3);
            q25L1 = carrierPhaseStat.get(4);
            q50L1 = carrierPhaseStat.get(5);
            q75L1 = carrierPhaseStat.get(6);
            double var = 0;
            for (Map.Entry<Double, Long> entry : carrierPhaseMap.entrySet()) {
                Double key = entry.getKey();
                Long value = entry.getValue();
                var += Math.pow(key - meanL1, 2) * value;
            }
            var /= l1SatCnt;
            stdL1 = Math.sqrt(var);
        }
        feature[0] = currentTowMs;
        feature[1] = maxPr;
        feature[2] = meanPr;
        feature[3] = stdPr;
        feature[4] = q25Pr;
        feature[5] = q50Pr;
        feature[6] = q75Pr;
        feature[7] = maxL1;
        feature[8] = meanL1;
        feature[9] = stdL1;
        feature[10] = q25L1;
        feature[11] = q50L1;
        feature[12] = q75L1;
        feature[13] = deltaTowCurrentLast;
        feature[14] = deltaHaccCurrentLast;
        // With 4 of 5 measurements having a valid pseudorange, feature[15] is 0.8.
        feature[15] = satCnt*1.0/total;
        feature[16] = l1SatCnt*1.0 / total;

        return feature;
    }
}
