/*
 * Carries one satellite observation as public fields. The short constructor sets id, code,
 * pseudorange, CN0 and Doppler and leaves the rest at zero. The long one also sets rate,
 * accumulated range, frequency, state and both uncertainties. Neither constructor sets isCT or
 * isSmooth, which callers assign directly. toString prints all thirteen fields on one bracketed
 * line.
 */
package gnss.model;

public class SatelliteObservation {
    public int isCT;
    public String satId;
    public String obsCode;
    public double pseudorange;
    public double cn0DbHz;
    public double dopplerShift;
    public double pseudorangeRate;
    public double accumulatedDeltaRange;
    public double freq;
    public int accumulatedDeltaRangeState;
    public double pseudorangeRateUncertainty;
    public long receivedSvTimeUncertaintyNanos;
    public int isSmooth;

    public SatelliteObservation(String satId, String obsCode, double pseudorange, double cn0DbHz, double dopplerShift) {
        this.satId = satId;
        this.obsCode = obsCode;
        this.pseudorange = pseudorange;
        this.cn0DbHz = cn0DbHz;
        this.dopplerShift = dopplerShift;
    }

    @Override
    public String toString() {
        // Several labels use longer names ending in MetersPerSecond or Meters, so anything parsing
        // these logs must match the labels rather than the field names.
        return "[satId:" + satId + ",obsCode:" + obsCode + ",pseudorange:" + pseudorange + ",cn0DbHz:" + cn0DbHz + ",dopplerShift:" + dopplerShift + ",pseudorangeRateMetersPerSecond:" + pseudorangeRate + ",accumulatedDeltaRangeMeters:" + accumulatedDeltaRange + ",freq:" + freq + ",accumulatedDeltaRangeState:" + accumulatedDeltaRangeState + ",pseudorangeRateUncertaintyMetersPerSecond:" + pseudorangeRateUncertainty + ",receivedSvTimeUncertaintyNanos:" + receivedSvTimeUncertaintyNanos + ",isCT:" + isCT + ",isSmooth:" + isSmooth + "]";
    }

    /**
     * Many neighbouring parameters share the double type, so swapping two of them, such as
     * pseudorangeRate and accumulatedDeltaRange, compiles without complaint.
     */
    public SatelliteObservation(String satId, String obsCode, double pseudorange, double cn0DbHz, double dopplerShift, double pseudorangeRate, double accumulatedDeltaRange, double freq, int accumulatedDeltaRangeState, double pseudorangeRateUncertainty, long receivedSvTimeUncertaintyNanos) {
        this.satId = satId;
        this.obsCode = obsCode;
        this.pseudorange = pseudorange;
        this.cn0DbHz = cn0DbHz;
        this.dopplerShift = dopplerShift;
        this.pseudorangeRate = pseudorangeRate;
        this.accumulatedDeltaRange = accumulatedDeltaRange;
        this.freq = freq;
        this.accumulatedDeltaRangeState = accumulatedDeltaRangeState;
        this.pseudorangeRateUncertainty = pseudorangeRateUncertainty;
        this.receivedSvTimeUncertaintyNanos = receivedSvTimeUncertaintyNanos;
    }


}
