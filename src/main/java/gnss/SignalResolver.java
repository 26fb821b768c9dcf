/*
 * Maps a constellation type, carrier frequency, code type and satellite number to a satellite id,
 * a two-character signal code and a carrier frequency. It also computes the receiver time within
 * the constellation's day or week for the pseudorange. All work happens in the constructor and the
 * getters only return results; a signal code of "null" marks the measurement as unusable. Each
 * per-constellation resolver matches the carrier within 1 MHz of its bands, and a carrier within 1
 * MHz of zero counts as missing and gets a default band.
 */
package gnss;

import java.util.concurrent.TimeUnit;

public class SignalResolver {
    private static final long DAY_NANOS = TimeUnit.DAYS.toNanos(1L);
    private static final long WEEK_NANOS = TimeUnit.DAYS.toNanos(7L);
    private static final int[] glonassChannelTable = new int[]{
        1, -4, 5, 6, 1, -4, 5, 6, -2, -7, 0, -1, -2, -7, 0, -1, 4, -3, 3, 2, 4, -3, 3, 2
    };
    private String satelliteId;
    /**
     * The string "null" (not a Java null) marks unsupported input; callers compare it with equals.
     */
    private String signalCode = "null";
    private float frequency = 0.0F;
    /**
     * Receiver time inside the constellation's week or day, set by resolveSignal and read by
     * toGnssMeasurement.
     */
    private long timeOffsetNanos = 0L;

    public String getSignalCode() {
        return this.signalCode;
    }

    public String getSatelliteId() {
        return this.satelliteId;
    }

    public long getTimeOffsetNanos() {
        return this.timeOffsetNanos;
    }

    public float getFrequency() {
        return this.frequency;
    }

    /**
     * Resolution runs first so a resolver can fill frequency for a missing carrier; a carrier at
     * least 1 MHz from zero then overwrites it with the reported value.
     */
    public SignalResolver(int constellationType, float carrierFrequency, String codeType, int svid, long gnssNanos) {
        this.signalCode = this.resolveSignal(constellationType, carrierFrequency, codeType, svid, gnssNanos);
        if (Math.abs(carrierFrequency - 0.0F) >= 1000000.0F) {
            this.frequency = carrierFrequency;
        }
    }

    /**
     * Rounds toward negative infinity: when the signs differ and the division is inexact, the
     * truncated quotient is lowered by one. Example: -7 / 2 truncates to -3 and becomes -4.
     */
    public static long floorDiv(long dividend, long divisor) {
        long quotient = dividend / divisor;
        return (dividend ^ divisor) < 0L && divisor * quotient != dividend ? quotient - 1L : quotient;
    }

    /**
     * The result takes the divisor's sign, so a negative gnssNanos still lands in [0, divisor).
     * Example: -7 mod 2 = -7 - (-4 × 2) = 1.
     */
    public static long floorMod(long dividend, long divisor) {
        return dividend - floorDiv(dividend, divisor) * divisor;
    }

    /**
     * Sets satelliteId and timeOffsetNanos as side effects before returning the code. A
     * non-positive svid or an unlisted type returns "null" and leaves satelliteId null.
     */
    public String resolveSignal(int constellationType, float carrierFrequency, String codeType, int svid, long gnssNanos) {
        if (svid <= 0) {
            return "null";
        } else {
            switch (constellationType) {
                case 0:
                default:
                    return "null";
                case 1:
                    this.satelliteId = "G" + svid;
                    this.timeOffsetNanos = floorMod(gnssNanos, WEEK_NANOS);
                    return this.resolveGpsSignal(carrierFrequency, codeType, svid);
                case 2:
                    // Numbers 120 and above drop by 100 before forming the id, so 133 becomes S33.
                    if (svid >= 120) {
                        svid -= 100;
                    }

                    this.satelliteId = "S" + svid;
                    this.timeOffsetNanos = floorMod(gnssNanos, WEEK_NANOS);
                    return this.resolveSbas(carrierFrequency, codeType, svid);
                case 3:
                    this.satelliteId = "R" + svid;
                    // Type 3 uses a one-day period plus a fixed 10782-second shift;
                    // toGnssMeasurement wraps its ranges with the same day period.
                    this.timeOffsetNanos = floorMod(gnssNanos, DAY_NANOS) + TimeUnit.SECONDS.toNanos(10782L);
                    return this.resolveGlonass(carrierFrequency, codeType, svid);
                case 4:
                    // Numbers 193 and above drop by 192, so 193 becomes J1.
                    if (svid >= 193) {
                        svid -= 192;
                    }

                    this.satelliteId = "J" + svid;
                    this.timeOffsetNanos = floorMod(gnssNanos, WEEK_NANOS);
                    return this.resolveQzss(carrierFrequency, codeType, svid);
                case 5:
                    this.satelliteId = "C" + svid;
                    // Time of week is reduced by 14 seconds for this type.
                    this.timeOffsetNanos = floorMod(gnssNanos, WEEK_NANOS) - TimeUnit.SECONDS.toNanos(14L);
                    return this.resolveBeidou(carrierFrequency, codeType, svid);
                case 6:
                    this.satelliteId = "E" + svid;
                    this.timeOffsetNanos = floorMod(gnssNanos, WEEK_NANOS);
                    return this.resolveGalileo(carrierFrequency, codeType, svid);
                case 7:
                    this.satelliteId = "I" + svid;
                    this.timeOffsetNanos = floorMod(gnssNanos, WEEK_NANOS);
                    return this.resolveIrnss(carrierFrequency, codeType, svid);
            }
        }
    }

    public String resolveGpsSignal(float carrierFrequency, String codeType, int svid) {
        // Carrier near 1.57542E9 Hz gives 1C; near 1.17645E9 Hz the code type chooses 5Q or 5I.
        if (Math.abs(carrierFrequency - 1.57542E9F) < 1000000.0F) {
            return "1C";
        } else if (Math.abs(carrierFrequency - 1.17645E9F) < 1000000.0F) {
            return "Q".equals(codeType) ? "5Q" : "5I";
        } else if (Math.abs(carrierFrequency - 0.0F) < 1000000.0F) {
            this.frequency = 1.57542E9F;
            return "1C";
        } else {
            return "null";
        }
    }

    public String resolveGlonass(float carrierFrequency, String codeType, int svid) {
        // Carrier is truncated to whole megahertz, and 1598 to 1605 MHz is accepted. Frequency is
        // 1.602E9 Hz plus 562500 Hz times the table entry at svid - 1; svid above 24 leaves it 0.
        int megahertz = (int)(carrierFrequency / 1000000.0F);
        if (1598 <= megahertz && megahertz <= 1605) {
            if (svid <= 24) {
                this.frequency = 562500.0F * (float)glonassChannelTable[svid - 1] + 1.602E9F;
            } else {
                this.frequency = 0.0F;
            }

            return "1C";
        } else if (Math.abs(carrierFrequency - 0.0F) < 1000000.0F) {
            this.frequency = svid <= 24 ? 562500.0F * (float)glonassChannelTable[svid - 1] + 1.602E9F : 0.0F;
            return "1C";
        } else {
            return "null";
        }
    }

    public String resolveGalileo(float carrierFrequency, String codeType, int svid) {
        if (Math.abs(carrierFrequency - 1.57542E9F) < 1000000.0F) {
            // Code type A gives 1A, anything else 1C.
            return "A".equals(codeType) ? "1A" : "1C";
        } else if (Math.abs(carrierFrequency - 1.20714E9F) < 1000000.0F) {
            return "7X";
        } else if (Math.abs(carrierFrequency - 1.17645E9F) < 1000000.0F) {
            return "Q".equals(codeType) ? "5Q" : "5I";
        } else if (Math.abs(carrierFrequency - 0.0F) < 1000000.0F) {
            this.frequency = 1.57542E9F;
            return "1C";
        } else {
            return "null";
        }
    }

    public String resolveQzss(float carrierFrequency, String codeType, int svid) {
        if (Math.abs(carrierFrequency - 1.57542E9F) < 1000000.0F) {
            return "1C";
        } else if (Math.abs(carrierFrequency - 1.17645E9F) < 1000000.0F) {
            return "Q".equals(codeType) ? "5Q" : "5I";
        } else if (Math.abs(carrierFrequency - 0.0F) < 1000000.0F) {
            this.frequency = 1.57542E9F;
            return "1C";
        } else {
            return "null";
        }
    }

    public String resolveSbas(float carrierFrequency, String codeType, int svid) {
        if (Math.abs(carrierFrequency - 1.57542E9F) < 1000000.0F) {
            return "1C";
        } else if (Math.abs(carrierFrequency - 0.0F) < 1000000.0F) {
            this.frequency = 1.57542E9F;
            return "1C";
        } else {
            return "null";
        }
    }

    public String resolveBeidou(float carrierFrequency, String codeType, int svid) {
        if (Math.abs(carrierFrequency - 1.57542E9F) < 1000000.0F) {
            // Three bands give 1D, 2I and 5D, and a missing carrier defaults to 2I at 1.561098E9
            // Hz.
            return "1D";
        } else if (Math.abs(carrierFrequency - 1.561098E9F) < 1000000.0F) {
            return "2I";
        } else if (Math.abs(carrierFrequency - 1.17645E9F) < 1000000.0F) {
            return "5D";
        } else if (Math.abs(carrierFrequency - 0.0F) < 1000000.0F) {
            this.frequency = 1.561098E9F;
            return "2I";
        } else {
            return "null";
        }
    }

    public String resolveIrnss(float carrierFrequency, String codeType, int svid) {
        // Only the 1.17645E9 Hz band is accepted, and a missing carrier defaults to it.
        if (Math.abs(carrierFrequency - 1.17645E9F) < 1000000.0F) {
            return "5C";
        } else if (Math.abs(carrierFrequency - 0.0F) < 1000000.0F) {
            this.frequency = 1.17645E9F;
            return "5C";
        } else {
            return "null";
        }
    }
}
