/*
 * Judges whether a GNSS epoch looks indoor from each measurement's signal strength and elevation.
 * Each measurement whose cn0 is not Double.MAX_VALUE gets a linear score, and a negative score
 * counts as indoor. classify turns the indoor share into a label, while summarize reports the
 * share alongside the strongest values.
 */
package com.amap.location.gnss.algo.model;

import device.AppInfo;
import gnss.GnssMeasurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GnssFixResult {
    /**
     * Returns 0 below API 26 or when under 30% of valid measurements score indoor, 1 at 30% or
     * more, and -1 when none is valid. Example: elevation 40 and cn0 5 give -30 + 5 + 30 = 5,
     * which counts as outdoor.
     */
    public static int classify(List<GnssMeasurement> measurementList) {
        if (AppInfo.getSdkVersion() < 26) {
            return 0;
        }
        int indoor = 0;
        int outdoor = 0;
        for (GnssMeasurement meas : measurementList) {
            if (meas.cn0 != Double.MAX_VALUE) {
                double score = -0.75 * meas.elevation + meas.cn0 + 30;
                if (score >= 0) {
                    ++outdoor;
                } else {
                    ++indoor;
                }
            }
        }
        int valid = outdoor + indoor;
        int result = 0;
        if (valid == 0) {
            result = -1;
        } else {
            double ratio = indoor * 1.0 / valid;
            if (ratio >= 0.3) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Uses the same score, with coefficients[0] as the elevation weight and coefficients[1] as the
     * offset, and returns null below API 26. It returns the three highest cn0 values, the three
     * highest elevations, then the indoor ratio. Unfilled slots stay 0, including the ratio when
     * nothing is valid.
     */
    public static double[] summarize(List<GnssMeasurement> measurementList, double[] coefficients) {
        double[] recordCn0Elevation = new double[7];
        List<Double> cn0List = new ArrayList<>();
        List<Double> elevationList = new ArrayList<>();
        if (AppInfo.getSdkVersion() < 26) {
            return null;
        }
        int indoor = 0;
        int outdoor = 0;
        for (GnssMeasurement meas : measurementList) {
            if (meas.cn0 != Double.MAX_VALUE) {
                elevationList.add(meas.elevation);
                cn0List.add(meas.cn0);
                double score = coefficients[0] * meas.elevation + meas.cn0 + coefficients[1];
                if (score >= 0) {
                    ++outdoor;
                } else {
                    ++indoor;
                }
            }
        }
        // The two lists are sorted independently, so the top cn0 values and the top elevations
        // need not come from the same satellites.
        Collections.sort(elevationList, Collections.reverseOrder());
        Collections.sort(cn0List, Collections.reverseOrder());
        int len = elevationList.size();
        int max = 3;
        for (int i = 0; i < max && i < len; ++i) {
            recordCn0Elevation[i] = cn0List.get(i);
            recordCn0Elevation[i + max] = elevationList.get(i);
        }
        int valid = outdoor + indoor;
        if (valid != 0) {
            double ratio = indoor * 1.0 / valid;
            recordCn0Elevation[max * 2] = ratio;
        }
        return recordCn0Elevation;
    }
}
