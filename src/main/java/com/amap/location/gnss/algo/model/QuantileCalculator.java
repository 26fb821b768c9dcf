/*
 * Computes count, max, min, mean and requested quantiles from a histogram held as a TreeMap of
 * value to count. quantiles parses the comma-separated fractions, picks exact or interpolated
 * mode, and flattens everything into one list. Both modes return the quantiles followed by the
 * mean, in an array one longer than the fraction list.
 */
package com.amap.location.gnss.algo.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QuantileCalculator {
    /**
     * Result order is total count, max, min, mean, then one entry per fraction in the order given.
     * The histogram must be non-empty, since firstKey and lastKey throw on an empty TreeMap.
     */
    public static List<Double> quantiles(TreeMap<Double, Long> sortedHistogram, String quantileList, String supportString) {
        String[] quantileStr = quantileList.split(",");
        Double[] quantileFrac = new Double[quantileStr.length];
        int idx = 0;
        for (String param : quantileStr) {
            quantileFrac[idx++] = Double.parseDouble(param);
        }
        boolean exact = false;
        // "exact" or "e", in any letter case, selects exact mode; null or any other string selects
        // interpolation.
        if (supportString != null) {
            if (supportString.toLowerCase().equals("exact") || supportString.toLowerCase().equals("e")) {
                exact = true;
            }
        }

        Double max = sortedHistogram.lastKey() * 1.0;
        Double min = sortedHistogram.firstKey() * 1.0;
        Long totalCnt = 0L;
        for (Map.Entry<Double, Long> entry : sortedHistogram.entrySet()) {
            totalCnt += entry.getValue();
        }
        Double[] quantileResult = null;
        if (exact) {
            quantileResult = exactQuantiles(sortedHistogram, quantileFrac);
        } else {
            quantileResult = interpolatedQuantiles(sortedHistogram, quantileFrac);
        }
        Double mean = quantileResult[quantileFrac.length];
        List<Double> result = new ArrayList<>();
        result.add(totalCnt.doubleValue());
        result.add(max);
        result.add(min);
        result.add(mean);
        for (int i = 0; i < quantileFrac.length; ++i) {
            result.add(quantileResult[i]);
        }
        return result;
    }

    private static Double[] exactQuantiles(TreeMap<Double, Long> sortedHistogram, Double[] quantileFrac) {
        Double[] quantileResult = new Double[quantileFrac.length + 1];
        int count = 0;
        int quantileIdx = 0;
        for (int i = 0; i < quantileFrac.length; ++i) {
            quantileResult[i] = Double.NaN;
        }
        Long totalCnt = 0L;
        Double mean = 0.0;
        for (Map.Entry<Double, Long> entry : sortedHistogram.entrySet()) {
            totalCnt += entry.getValue();
        }
        for (Map.Entry<Double, Long> entry : sortedHistogram.entrySet()) {
            Double key = entry.getKey();
            Long value = entry.getValue();
            count += value;
            mean += key * ((1.0 * value) / totalCnt);
            // Each fraction takes the first key whose cumulative count reaches fraction times
            // total, and several fractions can land on the same key. Example: keys 1, 2, 3, 4 with
            // one count each give 1 for 0.25, 2 for 0.5 and 3 for 0.75.
            while (quantileIdx < quantileFrac.length &&
                    count >= quantileFrac[quantileIdx] * totalCnt) {
                quantileResult[quantileIdx] = key;
                ++quantileIdx;
            }
        }
        quantileResult[quantileFrac.length] = mean;
        return quantileResult;
    }

    private static Double[] interpolatedQuantiles(TreeMap<Double, Long> sortedHistogram, Double[] quantileFrac) {
        Double[] quantileResult = new Double[quantileFrac.length + 1];
        double count = 0;
        int quantileIdx = 0;
        for (int i = 0; i < quantileFrac.length; ++i) {
            quantileResult[i] = Double.NaN;
        }
        Double backKey;
        Long totalCnt = 0L;
        Double mean = 0.0;
        for (Map.Entry<Double, Long> entry : sortedHistogram.entrySet()) {
            totalCnt += entry.getValue();
        }
        backKey = sortedHistogram.firstKey();
        for (Map.Entry<Double, Long> entry : sortedHistogram.entrySet()) {
            Double key = entry.getKey();
            Long value = entry.getValue();
            count += value;
            mean += key * ((1.0 * value) / totalCnt);
            // Each key's block of counts is shifted by 0.5, and a fraction interpolates linearly
            // back toward the previous key by the overshoot. Example: keys 10 and 20 with one
            // count each and fraction 0.5 need count 1.5; at 20 the remainder is 0.5, giving 20 -
            // 0.5·10 = 15.
            while (quantileIdx < quantileFrac.length &&
                    count >= (quantileFrac[quantileIdx] * totalCnt + 0.5)) {
                double remainedCnt = count - 0.5 - quantileFrac[quantileIdx] * totalCnt;
                // On the first key backKey equals key, so no value below the minimum is produced.
                if (key.equals(backKey)) {
                    quantileResult[quantileIdx] = key;
                } else {
                    quantileResult[quantileIdx] = key - remainedCnt / value * (key - backKey);
                }
                ++quantileIdx;
            }
            backKey = key;
        }

        // Fractions never reached, such as 1.0, which would need a count of total plus 0.5, take
        // the maximum key.
        while (quantileIdx < quantileFrac.length) {
            quantileResult[quantileIdx] = sortedHistogram.lastKey() * 1.0;
            ++quantileIdx;
        }
        quantileResult[quantileFrac.length] = mean;
        return quantileResult;
    }
}
