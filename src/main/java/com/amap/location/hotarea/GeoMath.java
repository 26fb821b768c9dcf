package com.amap.location.hotarea;

// Mercator coordinates in meters, divided by the grid size
public class GeoMath {
    private static double earthRadius = 6378173f;

    public static int longitudeToX(double lng, int level) {
        double xVal = earthRadius * lng * Math.PI / 180;
        // The value is truncated toward zero before being divided by level, so cells on either
        // side of zero merge into one cell.
        return Double.valueOf(xVal).intValue() / level;
    }

    public static int readBigEndianInt(byte[] bytes, int startIdx) {
        int ch1 = (bytes[startIdx] & 0xff) << 24;
        int ch2 = (bytes[startIdx+1] & 0xff) << 16;
        int ch3 = (bytes[startIdx+2] & 0xff) << 8;
        int ch4 = (bytes[startIdx+3] & 0xff);
        return ch1 | ch2 | ch3 | ch4;
    }

    public static int latitudeToY(double lat, int thresholdLevel) {
        double sin = Math.sin(lat * Math.PI / 180);
        double yRadius = earthRadius / 2;
        // This is the Mercator y formula. At lat 90 or -90 the log has no finite value, and the
        // int conversion clamps it.
        double yVal = yRadius * Math.log((1 + sin) / (1 - sin));
        return Double.valueOf(yVal).intValue() / thresholdLevel;
    }

    // index of the cell inside a 1000 x 1000 block starting at (x0, y0), or -1 outside it
    public static int gridOffsetKey(int gridX, int gridY, int x0, int y0) {
        int dx = gridX - x0;
        int dy = gridY - y0;
        if (0 <= dx && dx < 1000 && 0 <= dy && dy < 1000) {
            // Example: dx 3 and dy 7 give index 3007. Each value of dx covers a span of 1000
            // indices.
            return dx * 1000 + dy;
        }
        return -1;
    }
}
