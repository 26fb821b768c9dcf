/*
 * Scores how far the heading of successive RTK solutions turns beyond what the rotation vector
 * samples explain, and how much the clock bias jumps between solutions. update keeps the previous
 * solution, heading, speed and time as state, and the first call only stores them. The first and
 * last samples of a batch give an angular rate. computeScore subtracts the resulting expected turn
 * from the heading change and divides by a combination of speed and heading sigmas.
 */
package com.amap.location.gnss.algo.model;

import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class HeadingTracker {
    double lastHeading;
    double lastSpeed;
    RtkSolM lastSol = null;
    long lastTime = 0;

    public static double computeScore(double heading, double speed, double headingRef, double speedRef, double angularRate, double interval) {
        double gpsHeading = heading;
        double lastGyroHeading = headingRef;
        double headingDiff = gpsHeading - lastGyroHeading;
        // Wraps the difference into roughly [-π, π]. Example: 350° in radians rounds 350/360 to 1
        // and becomes -10°.
        headingDiff = headingDiff - Math.round((headingDiff / 2.0 / Math.PI)) * 2 * Math.PI;

        double speedSigma = speedSigma(speed);
        double speedSigmaRef = speedSigma(speedRef);

        // Heading sigma
        double headingSigma = headingSigma();

        double denom = Math.sqrt(Math.pow(speedSigma, 2) + Math.pow(speedSigmaRef, 2) + Math.pow(headingSigma, 2));

        // This is the turn the samples explain over the interval. Only the excess heading change
        // scores, and a result at or below 0 returns 0.
        double gyroDiff = Math.abs(interval * angularRate);
        double score = (Math.abs(headingDiff) - gyroDiff) / denom;
        if (score > 0) {
            return score;
        } else {
            return 0.0;
        }
    }

    /**
     * Falls linearly from 100° at speed 0 to 2.5° at speed 8, then by 0.1° per unit above 8,
     * reaching 0 at 33 and clamped there; the result is in radians. Example: speed 4 gives 100 -
     * 48.75 = 51.25°.
     */
    public static double speedSigma(double speed) {
        if (speed < 8) {
            return (100.0 - speed / 8.0 * 97.5) / 180.0 * Math.PI;
        } else {
            double ret = (2.5 - ((speed - 8.0) * 0.1)) / 180.0 * Math.PI;
            if (ret >= 0) {
                return ret;
            } else {
                return 0;
            }
        }
    }

    public static double headingSigma() {
        return 2.0 / 180.0 * Math.PI;
    }

    /**
     * The rate is the quaternion angle between the first and last samples divided by the
     * difference of their timeSeconds, times 1000. A single sample or equal times give 0.
     */
    private static double angularRate(List<SensorSample> gdata, long timestampRef1, long timestampRef2) {
        if (gdata.size() > 0) {
            float[] q0 = gdata.get(0).values;
            float[] q1 = gdata.get(gdata.size() - 1).values;
            double duration = gdata.get(gdata.size() - 1).timeSeconds - gdata.get(0).timeSeconds;
            double angle = quatAngle(q0, q1);
            if (duration == 0) {
                return 0;
            } else {
                return angle / duration * 1000;
            }
        } else {
            return 0;
        }
    }

    public static double norm(float[] x, int size) {
        float sum = 0.0F;
        for (int i = 0; i < size; ++i) {
            sum += x[i] * x[i];
        }
        return Math.sqrt(sum);
    }

    /**
     * For a unit quaternion, the scaled conjugate it writes (negated x, y, z and the same w) is
     * its inverse.
     */
    public static void normalizeConjugate(float[] in, float[] out) {
        double s = 0;
        for (int i = 0; i < 3; ++i) {
            out[i] = -1 * in[i];
            s += Math.pow(in[i], 2);
        }
        out[3] = in[3];
        s += Math.pow(in[3], 2);
        s = Math.pow(s, 0.5);
        for (int i = 0; i < 4; ++i) {
            out[i] /= s;
        }
    }

    /**
     * Hamilton product with components stored as x, y, z, w, with w last.
     */
    public static void quatMultiply(float[] a, float[] b, float[] out) {
        out[0] = a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1];
        out[1] = a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0];
        out[2] = a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3];
        out[3] = a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2];
    }

    /**
     * Forms the relative rotation b times the inverse of a. theta is half its rotation angle, and
     * scaling 2·theta by the z share of the vector part gives a signed rotation about z.
     */
    public static double quatAngle(float[] a, float[] b) {
        float[] c = new float[4];
        float[] a_normalized_conjugacy = new float[4];
        normalizeConjugate(a, a_normalized_conjugacy);
        quatMultiply(b, a_normalized_conjugacy, c);
        double conjAngle = c[3];
        // The x, y and z components enter the norm. Since a norm is never negative, the sign
        // flip never runs.
        double vectorNorm = norm(c, 3);
        double theta = Math.acos(conjAngle);
        if (vectorNorm < 0) {
            theta *= -1.0;
        }
        double angle = 2.0 * theta * (c[2] / vectorNorm);
        return angle;
    }

    /**
     * Heading is atan2(posVel[3], posVel[4]), and speed is the length of those two components.
     */
    public double[] update(RtkSolM currentSol, long recentTime, List<SensorSample> gyroData) {
        double[] featureData = new double[2];
        if (lastSol == null) {
            // The first call stores the state and returns {0, 0}. This stored heading is not
            // shifted into [0, 2π) as later ones are.
            lastHeading = Math.atan2(currentSol.posVel[3], currentSol.posVel[4]);
            lastTime = recentTime;
            lastSol = currentSol;
            lastSpeed = Math.sqrt(Math.pow(currentSol.posVel[3], 2) + Math.pow(currentSol.posVel[4], 2));
            return featureData;
        } else {
            double angularRate = angularRate(gyroData, lastTime, recentTime);
            double interval = (recentTime - lastTime) * 1e-3;
            double speed = Math.sqrt(Math.pow(currentSol.posVel[3], 2) + Math.pow(currentSol.posVel[4], 2));
            double currentHeading = Math.atan2(currentSol.posVel[3], currentSol.posVel[4]);
            if (currentHeading < 0) {
                currentHeading += Math.PI * 2;
            }

            // Features are computed only when (recentTime - lastTime)·1e-3 is below 4; a gap of
            // 3500 gives 3.5 and qualifies. Longer gaps return zeros but still refresh the stored
            // state.
            if (interval < 4) {
                featureData[0] = computeScore(currentHeading, speed, lastHeading, lastSpeed, angularRate, interval);
                if (lastSol != null) {
                    // Scales the clock-bias change by the speed of light in m/s.
                    featureData[1] = Math.abs(currentSol.clockBias[0] - lastSol.clockBias[0]) * 299792458.0;
                } else {
                    featureData[1] = 0.0;
                }
            }
            lastSol = currentSol;
            lastTime = recentTime;
            lastSpeed = speed;
            lastHeading = currentHeading;
            return featureData;
        }
    }

}
