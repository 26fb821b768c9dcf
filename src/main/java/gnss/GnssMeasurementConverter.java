/*
 * Converts a batch of raw per-satellite measurements and a receiver clock into one GnssObservation
 * holding a timestamp and a list of SatelliteObservation entries. buildObservation first fixes a
 * receiver time in nanoseconds, either from a clock reference latched into static fields on the
 * first usable clock or from a millisecond timestamp. toGnssMeasurement then turns each
 * measurement into a pseudorange with the help of SignalResolver. Unambiguous pseudoranges are
 * cross-checked, and those far from the largest agreeing group are reduced to their
 * sub-millisecond part. The static reference state is shared by every caller and persists until
 * reset clears it.
 */
package gnss;

import log.bridge.LogRouter;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import device.AppInfo;
import location.log.Log2;
import measurement.GnssMeasurement;
import gnss.model.ClockSample;
import gnss.model.SatelliteObservation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GnssMeasurementConverter {
    private static final long NANOS_PER_MILLI = TimeUnit.MILLISECONDS.toNanos(1L);
    private static final long DAY_NANOS = TimeUnit.DAYS.toNanos(1L);
    private static final long WEEK_NANOS = TimeUnit.DAYS.toNanos(7L);
    private static final int[] glonassChannelTable = new int[]{
        1, -4, 5, 6, 1, -4, 5, 6, -2, -7, 0, -1, -2, -7, 0, -1, 4, -3, 3, 2, 4, -3, 3, 2
    };
    /**
     * Clock reference latched by buildObservation on the first clock where g() and a() both hold;
     * -1 marks that none is set, and hasClockReference guards its use.
     */
    private static long referenceClockNanos = -1L;
    private static double referenceClockBias = -1.0D;
    private static long clockDeltaNanos = 0L;
    private static boolean hasClockReference = false;
    /**
     * When non-null, buildObservation rejects an epoch whose pseudorange rates mostly differ from
     * this value by more than 1000; reset sets it back to null.
     */
    public static Double referenceDoppler = null;
    /**
     * Subtracted as nanoseconds in millisToGnssNanos and added back as seconds in buildGnssTime,
     * so both conversions share one origin.
     */
    public static final long EPOCH_OFFSET_SECONDS = TimeUnit.DAYS.toSeconds(3657L);
    public static final long EPOCH_OFFSET_NANOS;

    /**
     * Fallback time source: the millisecond timestamp is shifted by 18 seconds and moved back by
     * EPOCH_OFFSET_NANOS, so buildGnssTime yields whole seconds of millis/1000 + 18 once it adds
     * EPOCH_OFFSET_SECONDS again.
     */
    private static long millisToGnssNanos(long millis) {
        long nanos = TimeUnit.MILLISECONDS.toNanos(millis);
        long leapNanos = TimeUnit.SECONDS.toNanos(18L);
        return nanos + leapNanos - EPOCH_OFFSET_NANOS;
    }

    /**
     * Bias is truncated toward zero before subtracting; the dropped fraction travels separately as
     * fractionNanos. Example: time 5000, reference 1000 and bias 2.7 give 4000 - 2 = 3998.
     */
    private static long applyClockBias(long timeNanos, long referenceNanos, double biasNanos) {
        long elapsed = timeNanos - referenceNanos;
        Double bias = new Double(biasNanos);
        return elapsed - bias.longValue();
    }

    /**
     * Returns null when the SDK level is below 26, when either input is null, or when the outlier
     * check against referenceDoppler fails. With useReference false, a qualifying clock re-latches
     * the reference.
     */
    public static GnssObservation buildObservation(List<GnssMeasurement> measurements, AmapGnssClock clock, long timeMillis, boolean useReference) {
        if (AppInfo.getSdkVersion() >= 26 && measurements != null && clock != null) {
            GnssObservation observation = new GnssObservation();
            HashMap<String, SatelliteObservation> observations = new HashMap<>();
            long gnssNanos;
            double fractionNanos;
            // Reuses the latched reference; the bias fraction (2.7 gives 0.7) is kept for
            // buildGnssTime.
            if (hasClockReference && useReference) {
                gnssNanos = applyClockBias(clock.l, referenceClockNanos, referenceClockBias);
                fractionNanos = referenceClockBias - (double) (new Double(referenceClockBias)).longValue();
                if (clock.g()) {
                    // Records how far clock.i has moved from the latched reference.
                    clockDeltaNanos = clock.i - referenceClockNanos;
                }
            } else if (clock.g() && clock.a()) {
                hasClockReference = true;
                referenceClockNanos = clock.i;
                referenceClockBias = clock.c;
                clockDeltaNanos = 0L;
                gnssNanos = applyClockBias(clock.l, referenceClockNanos, referenceClockBias);
                fractionNanos = referenceClockBias - (double) (new Double(referenceClockBias)).longValue();
            } else {
                // No usable clock, so time comes from timeMillis with no sub-nanosecond fraction.
                gnssNanos = millisToGnssNanos(timeMillis);
                fractionNanos = 0.0D;
            }

            for (GnssMeasurement measurement : measurements) {
                SatelliteObservation satellite = toGnssMeasurement(measurement, gnssNanos);
                if (satellite != null) {
                    // Key is satellite id and signal code, such as G5_1C; a later measurement with
                    // the same key replaces the earlier one.
                    StringBuilder key = new StringBuilder().append(satellite.satId);
                    observations.put(key.append("_").append(satellite.obsCode).toString(), satellite);
                }
            }

            // Pick the unambiguous pseudorange that agrees with the most other unambiguous ones
            double bestPseudorange = 0.0D;
            String bestKey = "";
            int bestCount = 0;
            // Each unambiguous entry counts the other unambiguous entries whose pseudorange lies
            // strictly within ±1.49896229E8 of its own. On a tie the first entry reached wins, and
            // HashMap iteration order is unspecified.
            for (Map.Entry<String, SatelliteObservation> entry : observations.entrySet()) {
                if (entry.getValue().isCT == 1) {
                    continue;
                }
                String key = entry.getKey();
                double pseudorange = entry.getValue().pseudorange;
                int count = 0;
                for (Map.Entry<String, SatelliteObservation> other : observations.entrySet()) {
                    if (other.getValue().isCT == 1 || other.getKey().equals(key)
                            || !(pseudorange - 1.49896229E8D < other.getValue().pseudorange)
                            || !(other.getValue().pseudorange < pseudorange + 1.49896229E8D)) {
                        continue;
                    }
                    count++;
                }
                if (count > bestCount) {
                    bestPseudorange = pseudorange;
                    bestCount = count;
                    bestKey = key;
                }
            }

            // A count of zero means no two unambiguous ranges agree, or none exist, so every entry
            // is kept unchanged.
            if (bestCount == 0) {
                for (Map.Entry<String, SatelliteObservation> entry : observations.entrySet()) {
                    observation.c.add(entry.getValue());
                }
            } else {
                for (Map.Entry<String, SatelliteObservation> entry : observations.entrySet()) {
                    if (entry.getKey().equals(bestKey)) {
                        observation.c.add(entry.getValue());
                    } else if (entry.getValue().isCT == 1) {
                        observation.c.add(entry.getValue());
                    } else if (bestPseudorange - 1.49896229E8D < entry.getValue().pseudorange && entry.getValue().pseudorange < bestPseudorange + 1.49896229E8D) {
                        observation.c.add(entry.getValue());
                    } else {
                        // Outlier: keep only the sub-millisecond part of its pseudorange
                        SatelliteObservation outlier = entry.getValue();
                        outlier.isCT = 1;
                        outlier.pseudorange %= 299792.458D;
                        observation.c.add(outlier);
                    }
                }
            }

            // a is the satellite count that hasExcessiveOutliers iterates over.
            observation.a = observation.c.size();
            observation.b = buildGnssTime(gnssNanos, fractionNanos);
            // The epoch is logged and dropped rather than returned.
            if (referenceDoppler != null && hasExcessiveOutliers(observation)) {
                LogRouter.flush(100711);
                if (AppInfo.getLogLevel() == 8) {
                    Log2.debug("gnssconvert", "mDfr:" + referenceDoppler);
                }

                return null;
            }

            return observation;
        }

        // The reason for the null result is logged only at log level 8.
        if (AppInfo.getLogLevel() == 8) {
            StringBuilder message = new StringBuilder();
            message = message.append("measurements is null:").append(measurements == null).append(", clok is null:");
            Log2.debug("gnssconvert", message.append(clock == null).toString());
        }

        return null;
    }

    /**
     * Whole seconds are offset by EPOCH_OFFSET_SECONDS and the remainder becomes fractional
     * seconds plus the bias fraction. Example: gnssNanos 12,500,000,000 and fractionNanos 0.7 give
     * time = offset + 12 and seconds = 0.5 + 0.0000000007. toSeconds truncates toward zero, so
     * negative gnssNanos leaves seconds negative.
     */
    public static ClockSample buildGnssTime(long gnssNanos, double fractionNanos) {
        ClockSample sample = new ClockSample();
        long wholeSeconds = TimeUnit.NANOSECONDS.toSeconds(gnssNanos);
        sample.time = EPOCH_OFFSET_SECONDS + wholeSeconds;
        sample.seconds = (gnssNanos - TimeUnit.SECONDS.toNanos(wholeSeconds)) * 1.0E-9D;
        sample.seconds += fractionNanos * 1.0E-9D;
        return sample;
    }

    /**
     * Returns null for state 0 or when SignalResolver yields the signal code "null"; otherwise the
     * pseudorange is the resolver's period time minus the received satellite time, converted to
     * meters.
     */
    private static SatelliteObservation toGnssMeasurement(GnssMeasurement measurement, long gnssNanos) {
        int state = measurement.state;
        if (state == 0) {
            return null;
        } else {
            int isCT;
            // Without these state bits the received time is only known modulo one millisecond
            if ((state & 8) <= 0 && (state & 128) <= 0) {
                isCT = 1;
            } else {
                isCT = 0;
            }

            float carrierFrequency = 0.0F;
            if (measurement.hasCarrierFrequency()) {
                carrierFrequency = measurement.carrierFrequency;
            }

            int svid = measurement.svid;
            int constellationType = measurement.constellationType;
            long uncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
            double rangeUncertainty = measurement.accumulatedDeltaRangeUncertainty;
            String codeType = measurement.signalCode;
            SignalResolver resolver = new SignalResolver(constellationType, carrierFrequency, codeType, svid, gnssNanos);
            String signalCode = resolver.getSignalCode();
            if ("null".equals(signalCode)) {
                return null;
            } else {
                double frequency = resolver.getFrequency();
                String satelliteId = resolver.getSatelliteId();
                // Receiver time within the constellation's period plus the measurement's
                // timeOffsetNanos, truncated to whole nanoseconds.
                long transmitNanos = resolver.getTimeOffsetNanos() + new Double(measurement.timeOffsetNanos).longValue();
                long receivedNanos = measurement.receivedSvTimeNanos;
                long travelNanos;
                if (isCT == 1) {
                    // Only the remainder modulo one millisecond is kept; Java division keeps the
                    // sign, so -2,300,000 ns becomes -300,000.
                    long difference = transmitNanos - receivedNanos;
                    travelNanos = difference - difference / NANOS_PER_MILLI * NANOS_PER_MILLI;
                } else {
                    travelNanos = transmitNanos - receivedNanos;
                    // Wrap into the constellation's time-of-day or time-of-week range
                    long period = measurement.constellationType == 3 ? DAY_NANOS : WEEK_NANOS;
                    // Example with a week period: a raw difference of 604,799.93 s exceeds half
                    // the period and becomes -0.07 s, so a rollover between the two times does not
                    // produce a huge range.
                    if (travelNanos > period / 2L) {
                        travelNanos -= period;
                    } else if (travelNanos < -period / 2L) {
                        travelNanos += period;
                    }
                }

                // Nanoseconds to meters at the speed of light
                double range = travelNanos * 0.29979245800000004;
                double pseudorange = isCT == 1 ? range % 299792.458 : range;
                double pseudorangeRate = measurement.pseudorangeRate;
                double accumulatedDeltaRange = measurement.accumulatedDeltaRange;
                // Doppler shift from the pseudorange rate and the carrier wavelength
                double doppler = frequency != 0.0 ? -pseudorangeRate / (2.99792458E08 / frequency) : 0.0;
                double cn0 = measurement.cn0;
                int rangeState = measurement.accumulatedDeltaRangeState;
                SatelliteObservation satellite = new SatelliteObservation(satelliteId, signalCode, pseudorange, cn0, doppler, pseudorangeRate, accumulatedDeltaRange, frequency, rangeState, rangeUncertainty, uncertaintyNanos);
                satellite.isCT = isCT;
                satellite.isSmooth = 0;
                return satellite;
            }
        }
    }

    /**
     * The next buildObservation with a qualifying clock latches a fresh reference.
     */
    public static void reset() {
        hasClockReference = false;
        referenceClockNanos = -1L;
        clockDeltaNanos = 0L;
        referenceDoppler = null;
        referenceClockBias = -1.0D;
    }

    /**
     * Counts entries whose pseudorangeRate differs from referenceDoppler by more than 1000. The
     * result is true only with at least 3 such entries, more than 3 in total, and fewer than 4
     * within range. Five entries with 3 off gives true; 8 with 3 off gives false. The caller
     * ensures referenceDoppler is non-null.
     */
    private static boolean hasExcessiveOutliers(GnssObservation observation) {
        int outliers = 0;
        int total = 0;

        for (int index = 0; index < observation.a; ++index) {
            double deviation = Math.abs(observation.c.get(index).pseudorangeRate - referenceDoppler.doubleValue());
            if (deviation > 1000.0D) {
                ++outliers;
            }

            ++total;
        }

        return outliers > 2 && total > 3 && total - outliers < 4;
    }

    static {
        // Static initializers run in textual order, so EPOCH_OFFSET_SECONDS is already set here.
        EPOCH_OFFSET_NANOS = TimeUnit.SECONDS.toNanos(EPOCH_OFFSET_SECONDS);
    }
}
