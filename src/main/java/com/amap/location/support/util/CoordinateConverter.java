/*
 * Shifts a latitude and longitude through a fixed-point offset model held by one shared static
 * CoordinateMath. convertToGcj and convertCheck both validate the point and the one-element output
 * arrays, let convertPoint write a shifted point, and reject results outside ±180/±90.
 * convertPoint scales degrees to fixed point, convertFixed adds a time value from gpsWeekAndTime,
 * and transformInternal applies polynomial and sine offsets plus a pseudo-random term. The seed
 * for that term lives in the shared instance, so each conversion advances state that the next one
 * sees.
 */
package com.amap.location.support.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 精准坐标转中准
 */
public class CoordinateConverter {

    /**
     * One instance for all callers; its seed and lastMs change on every conversion.
     */
    private static final CoordinateMath converter = new CoordinateMath();

    /**
     * 精准坐标转中准(反向,偏移)
     */
    public static final boolean convertToGcj(double latitude, double longitude, double[] convertedLatitude, double[] convertedLongitude) {
        if (!isInRange(longitude, latitude)) {
            return false;
        }
        // Only element 0 of each array is read and written; null or empty arrays return false
        // before any conversion.
        if (convertedLatitude == null || convertedLongitude == null) {
            return false;
        }
        if (convertedLatitude.length < 1 || convertedLongitude.length < 1) {
            return false;
        }
        try {
            converter.convertPoint(longitude, latitude, convertedLongitude, convertedLatitude);
            // Outside the model's box the outputs become about 582.54 degrees, so this range check
            // turns that case into false.
            if (!isInRange(convertedLongitude[0], convertedLatitude[0])) {
                return false;
            }
            // Mirrors the shift around the input: lat 30 shifted to 30.002 is written back as
            // 29.998, removing the offset instead of adding it.
            convertedLatitude[0] = latitude + latitude - convertedLatitude[0];
            convertedLongitude[0] = longitude + longitude - convertedLongitude[0];
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * 精准坐标转中准(正向,偏移)
     */
    public static final boolean convertCheck(double latitude, double longitude, double[] convertedLatitude, double[] convertedLongitude) {
        if (!isInRange(longitude, latitude)) {
            return false;
        }
        if (convertedLatitude == null || convertedLongitude == null) {
            return false;
        }
        if (convertedLatitude.length < 1 || convertedLongitude.length < 1) {
            return false;
        }
        try {
            converter.convertPoint(longitude, latitude, convertedLongitude, convertedLatitude);
            // Keeps the forward shifted point. False means the input lies outside ±180/±90 or
            // outside the model's box, for example at longitude 10.
            return isInRange(convertedLongitude[0], convertedLatitude[0]);
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * All bounds are exclusive, so exactly 180 or 90 is rejected.
     */
    private static final boolean isInRange(double longitude, double latitude) {
        return longitude < 180.0 && longitude > -180.0 && latitude > -90.0 && latitude < 90.0;
    }

    static class CoordinateMath {
        private int lastMs;
        /**
         * Feeds nextRandom; saveState sets it and every mode 1 conversion advances it.
         */
        private double seed;
        private double sentinel;
        private double lonCache;
        private double latCache;
        private double lonLast;
        private double latLast;
        private int epochDay;
        private int rawMs;
        private int cachedWeek;
        private int cachedMs;

        static char[] LAT_TABLE = {};
        static char[] LON_TABLE = {};

        /**
         * resetState clears the cached week and the epoch day before initialize reads the clock
         * and seeds the state in mode 0.
         */
        public CoordinateMath() {
            resetState();
            initialize();
        }

        /**
         * Leap years follow the Gregorian rule; the count is 365 days per elapsed year plus its
         * leap days plus the day index. Example: year 2001 gives 2000·365 + 500 − 20 + 5 = 730485
         * before adding dayIndex − 1.
         */
        private int dayNumber(int year, int month, int day) {
            int isLeap = (((year & 3) != 0) || ((!((year % 100) != 0)) && ((year % 400) != 0))) ? 0 : 1;
            int dayOfYear = isLeap != 0 ? LAT_TABLE[month * 4] : LON_TABLE[month * 4];
            int dayIndex = dayOfYear + day;
            int adjustedYear = year - 1;
            int totalDays = (adjustedYear / 4) + adjustedYear * 365 + dayIndex - 1 + (adjustedYear / 400) - (adjustedYear / 100);
            return totalDays;
        }

        /**
         * Returns the cached week when one is stored. Otherwise week is the day difference from
         * epochDay divided by 7 (15 days gives 2), ms is (seconds into the current day plus
         * (daysDiff·86400) mod 7)·1000, and the return value is whole days since the Unix epoch.
         */
        private int gpsWeekAndTime(int[] week, int[] ms) {
            int cached = loadCached(week, ms);
            if (cached != 0) {
                return cached;
            }
            Calendar calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTimeInMillis();
            int totalSeconds = (int) (timeInMillis / 1000);
            int currentDay = dayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.WEEK_OF_YEAR));
            int daysDiff = currentDay - epochDay;
            week[0] = daysDiff / 7;
            int result = totalSeconds / 86400;
            int fractionalSeconds = totalSeconds % 86400;
            int totalDays = daysDiff * 86400;
            int modulusDays = totalDays % 7;
            ms[0] = (fractionalSeconds + modulusDays) * 1000;
            return result;
        }

        /**
         * Stores the time and the scaled input point as the starting state, and derives seed from
         * the time, using a fixed value when the time is 0.
         */
        private long saveState(int timeMs, long lonScaled, long latScaled) {
            this.rawMs = timeMs;
            lastMs = timeMs;
            seed = timeMs - (((0.357 * timeMs) / 0.357));
            if (timeMs == 0) {
                seed = 4.5990759394707507E18;
            }
            lonCache = (double) lonScaled;
            latCache = (double) latScaled;
            lonLast = lonCache;
            latLast = latCache;
            sentinel = 4.613937818241073E18;
            return latScaled;
        }

        private int initEpochDay() {
            epochDay = dayNumber(1980, 1, 6);
            return epochDay;
        }

        /**
         * The fixed inputs scale to 116.4 and 39.9 degrees, inside the accepted box, so mode 0
         * reaches saveState and seeds the state; the outputs are discarded.
         */
        private int initialize() {
            double[] solutionArray1 = new double[1];
            double[] solutionArray2 = new double[1];
            int[] arrInt1 = new int[1];
            int[] arrInt2 = new int[1];
            gpsWeekAndTime(arrInt1, arrInt2);
            return transformInternal(0, 429096960L, 147087360L, 50, arrInt1[0], arrInt2[0], solutionArray1, solutionArray2);
        }

        /**
         * Returns 1 with the stored week and ms when cachedWeek is non-zero; otherwise returns 0
         * and leaves the arrays untouched.
         */
        private int loadCached(int[] week, int[] ms) {
            if (this.cachedWeek != 0) {
                week[0] = cachedWeek;
                ms[0] = cachedMs;
                return 1;
            }
            return 0;
        }

        private void resetState() {
            cachedMs = 0;
            cachedWeek = 0;
            epochDay = 0;
        }

        /**
         * Converts an offset into a longitude difference in degrees: delta·180 / (π·N·cos(lat)),
         * where N = 6378245 / √(1 − 0.00669342·sin²(lat)). The divisor shrinks toward the poles,
         * so the same offset grows in degrees.
         */
        private double deltaLon(double latitudeDegrees, double deltaDegrees) {
            double radians = latitudeDegrees * 0.0174532925199433;
            double sinValue = sinApprox(radians);
            double eccentricity = 0.00669342 * sinValue * sinValue;
            double tempValue = 1.0 - eccentricity;
            double sqrtValue = Math.sqrt(tempValue);
            if (tempValue != sqrtValue) {
                sqrtValue = Math.sqrt(tempValue);
            }
            double scale = 6378245.0 / sqrtValue;
            double cosValue = Math.cos(radians);
            double result = (deltaDegrees * 180.0) / (3.1415926 * (scale * cosValue));
            return result;
        }

        /**
         * Latitude counterpart: it divides by 6335552.7273521 / (1 − 0.00669342·sin²(lat))^1.5
         * instead, with no cosine factor.
         */
        private double deltaLat(double latitudeDegrees, double deltaDegrees) {
            double radians = latitudeDegrees * 0.0174532925199433;
            double sinValue = sinApprox(radians);
            double eccentricity = 0.00669342 * sinValue;
            double tempValue = 1.0 - (eccentricity * sinValue);
            double sqrtValue = Math.sqrt(tempValue);
            if (tempValue != sqrtValue) {
                sqrtValue = Math.sqrt(tempValue);
            }
            double scale = 6335552.7273521 / (tempValue * sqrtValue);
            double result = (deltaDegrees * 180.0) / (3.1415926 * scale);
            return result;
        }

        /**
         * Evaluated on offsets from 105 and 35 degrees: 300 + x + 2y + 0.1x² + 0.1xy + 0.1√|x|,
         * plus sine terms that all use x, with each pair scaled by 0.6667.
         */
        private double transformOffset(double xDeg, double yDeg) {
            double x2 = xDeg * xDeg;
            double part1 = Math.sqrt(x2);
            if (x2 != part1) {
                part1 = Math.sqrt(x2);
            }
            double part2 = Math.sqrt(part1);
            double value = yDeg * xDeg * 0.1 + x2 * 0.1 + yDeg + yDeg + (xDeg + 300.0)
                    + (part2 != x2 ? Math.sqrt(part1) : part2) * 0.1;
            double term1 = sinApprox(xDeg * 18.84955592153876) * 20.0;
            double sum1 = (sinApprox(xDeg * 6.283185307179588) * 20.0 + term1) * 0.6667 + value;
            double term3 = sinApprox(xDeg * 3.141592653589794) * 20.0;
            double sum2 = (sinApprox(xDeg * 1.047197551196598) * 40.0 + term3) * 0.6667 + sum1;
            double term5 = sinApprox(xDeg * 0.2617993877991495) * 150.0;
            return (sinApprox(xDeg * 0.1047197551196598) * 300.0 + term5) * 0.6667 + sum2;
        }

        /**
         * Maps seed s to (3.14159269E8·s + 4.53806245E8) modulo 2 through an int cast, then halves
         * it. For s in [0, 1) the intermediate fits in an int, so the result stays in [0, 1).
         */
        private double nextRandom() {
            double value = 3.14159269E8 * seed + 4.53806245E8;
            seed = (value - (((int) (value * 0.5)) * 2)) * 0.5;
            return seed;
        }

        /**
         * Inputs are fixed point, degrees times 3686400. Points outside 72.004–137.8347 longitude
         * and 0.8293–55.8271 latitude, or with radius above 5000, get zero outputs and result
         * 38399. Inside the box, mode 0 only stores state and copies the input, while mode 1 adds
         * offsets.
         */
        private int transformInternal(int mode, long lonIn, long latIn, int radius, int week, int timeMs, double[] lonOut, double[] latOut) {
            double lonScaled = (double) lonIn;
            double lon = lonScaled / 3686400.0;
            double latScaled = (double) latIn;
            double lat = latScaled / 3686400.0;
            int result;
            if (radius <= 5000 && lon >= 72.004 && lon <= 137.8347 && lat >= 0.8293 && lat <= 55.8271) {
                double radiusFactor = radius * 0.001;
                if (mode != 0) {
                    lastMs = timeMs;
                    double latOffset = lat - 35.0;
                    double lonOffset = lon - 105.0;
                    double offset1 = transformOffset(lonOffset, latOffset);
                    double offset2 = transformLat(lonOffset, latOffset);
                    // timeMs is read as degrees here. The same sine term is added to both offsets,
                    // along with 0.05 for the radius 50 that callers pass and a fresh nextRandom
                    // each.
                    double radians = timeMs * 0.0174532925199433;
                    double result1 = offset1 + radiusFactor + sinApprox(radians);
                    result1 += nextRandom();
                    double result2 = sinApprox(radians) + offset2 + radiusFactor;
                    result2 += nextRandom();
                    double deltaLon = deltaLon(lat, result1);
                    // Results are scaled back to fixed point; deltaLon uses the input latitude,
                    // not the shifted one.
                    lonOut[0] = (lon + deltaLon) * 3686400.0;
                    double deltaLat = deltaLat(lat, result2);
                    latOut[0] = (lat + deltaLat) * 3686400.0;
                } else {
                    saveState(timeMs, lonIn, latIn);
                    lonOut[0] = lonScaled;
                    latOut[0] = latScaled;
                }
                result = 0;
            } else {
                lonOut[0] = 0.0;
                latOut[0] = 0.0;
                result = 38399;
            }
            return result;
        }

        /**
         * Second offset: −100 + 2x + 3y + 0.2y² + 0.1xy + 0.2√|x|. Its first sine pair uses x and
         * the rest use y, with the larger amplitudes 160 and 320.
         */
        public double transformLat(double xDeg, double yDeg) {
            double temp = xDeg + xDeg + -100.0;
            temp += (yDeg * 3.0);
            temp += (yDeg * 0.2) * yDeg;
            temp += (xDeg * 0.1) * yDeg;
            double x2 = xDeg * xDeg;
            double part = Math.sqrt(x2);
            if (part != x2) {
                part = Math.sqrt(x2);
            }
            double sqrtVal = Math.sqrt(part);
            temp += ((sqrtVal != x2 ? Math.sqrt(part) : sqrtVal) * 0.2);

            double t1 = sinApprox(xDeg * 18.84955592153876) * 20.0;
            double sum1 = (sinApprox(xDeg * 6.283185307179588) * 20.0 + t1) * 0.6667 + temp;
            double t3 = sinApprox(yDeg * 3.141592653589794) * 20.0;
            double sum2 = (sinApprox(yDeg * 1.047197551196598) * 40.0 + t3) * 0.6667 + sum1;
            double t5 = sinApprox(yDeg * 0.2617993877991495) * 160.0;
            return (sinApprox(yDeg * 0.1047197551196598) * 320.0 + t5) * 0.6667 + sum2;
        }

        public int convertFixed(long lonIn, long latIn, double[] lonOut, double[] latOut) {
            int[] arrInt1 = new int[1];
            int[] arrInt2 = new int[1];
            gpsWeekAndTime(arrInt1, arrInt2);
            int result = transformInternal(1, lonIn, latIn, 50, arrInt1[0], arrInt2[0], lonOut, latOut);
            // Any non-zero result replaces the outputs with Integer.MAX_VALUE as a double, which
            // convertPoint divides down to about 582.54 degrees.
            if (result != 0) {
                lonOut[0] = 2.147483647E9;
                latOut[0] = 2.147483647E9;
            }
            return result;
        }

        /**
         * The long casts truncate degrees to fixed point. The return value is the scaled latitude
         * output cast to int before division, which is 2147483647 when the model rejected the
         * point.
         */
        public int convertPoint(double lon, double lat, double[] lonOut, double[] latOut) {
            convertFixed((long) (lon * 3686400.0), (long) (lat * 3686400.0), lonOut, latOut);
            lonOut[0] = lonOut[0] / 3686400.0;
            int intValue = new Double(latOut[0]).intValue();
            latOut[0] = latOut[0] / 3686400.0;
            return intValue;
        }

        public int convertFormatted(double lon, double lat, double[] lonOut, double[] latOut, DecimalFormat formatter) {
            int result = convertPoint(lon, lat, lonOut, latOut);
            // Sets the caller's formatter to CEILING for good, then parses the formatted text back
            // with Double, so the formatter's pattern decides how many decimals are kept.
            formatter.setRoundingMode(RoundingMode.CEILING);
            lonOut[0] = new Double(formatter.format(lonOut[0])).doubleValue();
            latOut[0] = new Double(formatter.format(latOut[0])).doubleValue();
            return result;
        }

        /**
         * Taylor series of sine up to the 11th power, applied after reducing |x| modulo 2π and
         * folding (π, 2π) onto (0, π) with a sign flip, since sin(x) = −sin(x − π); negative
         * inputs use sin(−x) = −sin(x).
         */
        private double sinApprox(double value) {
            boolean negative = false;
            double input = value;
            if (value < 0.0) {
                input = -value;
                negative = true;
            }
            double mod = input - (((int) (input / 6.28318530717959)) * 6.28318530717959);
            double remainder;
            boolean flip = mod <= 3.141592653589793;
            if (!flip) {
                remainder = mod - 3.141592653589793;
                negative = !negative;
            } else {
                remainder = mod;
            }
            double r2 = remainder * remainder;
            double r3 = r2 * remainder;
            double r5 = r3 * r2;
            double r7 = r5 * r2;
            double r9 = r7 * r2;
            double approx = 2.75573192239859E-6 * r9
                    + r5 * 0.00833333333333333
                    + remainder
                    - r3 * 0.166666666666667
                    - r7 * 0.000198412698412698
                    - r9 * r2 * 2.50521083854417E-8;
            return negative ? -approx : approx;
        }
    }
}
