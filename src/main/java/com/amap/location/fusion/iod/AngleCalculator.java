/*
 * Computes the angle at vertex b between points a and c, in degrees from 0 to 180. Each location
 * becomes a planar point, using longitude in radians as x and the Mercator-projected latitude as
 * y. The vectors b→a and b→c are then compared through the cosine of the angle between them.
 */
package com.amap.location.fusion.iod;

import com.amap.location.support.bean.location.AmapLocation;

public class AngleCalculator {

    private static double mercatorY(double latRad) {
        double sinLat = Math.sin(latRad);
        // Mercator y = ln((1 + sin φ) / (1 − sin φ)) / 2, which grows without bound as the
        // latitude nears either pole.
        return Math.log((1.0D + sinLat) / (1.0D - sinLat)) / 2.0D;
    }

    private static double cosineAngle(double v1x, double v1y, double v2x, double v2y) {
        double dot = v1x * v2x + v1y * v2y;
        double len1 = Math.sqrt(v1x * v1x + v1y * v1y);
        double len2 = Math.sqrt(v2x * v2x + v2y * v2y);
        // If a or c coincides with b, a length is zero and the division yields NaN; the clamps
        // below leave NaN unchanged.
        double cos = dot / (len1 * len2);
        // Rounding can push cos slightly outside -1..1, which would make acos return NaN.
        if (cos > 1.0D) {
            cos = 1.0D;
        } else if (cos < -1.0D) {
            cos = -1.0D;
        }
        return Math.toDegrees(Math.acos(cos));
    }

    public static double computeAngle(AmapLocation a, AmapLocation b, AmapLocation c) {
        double ax = Math.toRadians(a.getLongitude());
        double ay = mercatorY(Math.toRadians(a.getLatitude()));
        double bx = Math.toRadians(b.getLongitude());
        double by = mercatorY(Math.toRadians(b.getLatitude()));
        double cx = Math.toRadians(c.getLongitude());
        double cy = mercatorY(Math.toRadians(c.getLatitude()));
        double angle = cosineAngle(ax - bx, ay - by, cx - bx, cy - by);
        if (angle > 180.0D) {
            angle = 360.0D - angle;
        }
        return angle;
    }

}
