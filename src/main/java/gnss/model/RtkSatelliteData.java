/*
 * Public-field record for per-satellite solution values, with no behaviour of its own. Every array
 * is allocated at construction with a fixed length of two, three or six, so callers can write
 * elements without null checks but must stay within those lengths.
 */
package gnss.model;

public class RtkSatelliteData {
    /**
     * Unlike the arrays, svId stays null until a caller assigns it.
     */
    public String svId;
    public int status;
    public int positionStatus;
    public double clockBias;
    public double[] position = new double[3];
    public double[] velocity = new double[3];
    public double ionoDelay;
    public double tropoDelay;
    public double[] covariance = new double[6];
    public double[] pseudorangeResidual = new double[2];
    public int[] residualStatus = new int[3];
    public double elevation;
    public double azimuth;
    public double snr;
    public int obsCount;
    public double[] carrierFreq = new double[2];
    public double[] wavelength = new double[2];
    public double[] dopplerBias = new double[3];
    public double[] dopplerVariance = new double[3];
    public long[] timestamps = new long[3];
    public double[] accumulatedRange = new double[3];
    public double[] rangeRate = new double[3];
    public double[] rangeRateVariance = new double[3];
    public int[] channel = new int[3];
    public double[] carrierPhase = new double[3];
    public int[] lockCount = new int[3];
    public int[] flags = new int[3];
    public int[] quality = new int[3];
}
