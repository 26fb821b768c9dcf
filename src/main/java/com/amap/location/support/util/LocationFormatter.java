/*
 * Turns an AmapLocation into one-line text for debugging and logs, and adds two small string
 * helpers. toDebugString lists fields comma-separated inside Location[...]. toLogString writes a
 * '#'-separated record with fixed-precision numbers and device and status details. isEmpty is also
 * used by TestCaseLog to test file text.
 */
package com.amap.location.support.util;

import com.amap.location.support.bean.location.AmapLocation;
import app.location.LocationResult;
import service.ServiceLocator;

import java.util.Locale;

public class LocationFormatter {
    /**
     * Returns the literal text null for a null location. Otherwise each getter value is appended
     * in a fixed order, so a value's position, not a label, identifies it.
     */
    public static String toDebugString(AmapLocation location) {
        if (location == null) {
            return "null";
        }
        // Only a LocationResult carries the type, server trace id and filter flag. Other locations
        // put the text null in that slot, so the field count stays the same.
        String raw = "null";
        if (location instanceof LocationResult) {
            LocationResult result = (LocationResult) location;
            raw = result.getLocationType() + "#"
                    + result.getServerTraceId() + "#"
                    + result.isFilterOther();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Location[")
                .append(location.getProvider()).append(",")
                .append(location.getLatitude()).append(",")
                .append(location.getLongitude()).append(",")
                .append(location.getAccuracy()).append(",")
                .append(location.getAltitude()).append(",")
                .append(location.getSpeed()).append(",")
                .append(location.getTime()).append(",")
                .append(location.getBearing()).append(",")
                .append(location.getBuildingId()).append(",")
                .append(location.getFloor()).append(",")
                .append(location.getSourceType()).append(",")
                .append(location.getSubType()).append(",")
                .append(location.getErrorCode()).append(",")
                .append(location.getConfidence()).append(",")
                .append(location.getCoordType()).append(",")
                .append(location.getAdCode()).append(",")
                .append(location.getQuality()).append(",")
                .append(location.getStatus()).append(",")
                .append(raw)
                .append(",")
                .append(location.getTraceId())
                .append("]");
        return sb.toString();
    }

    /**
     * Returns an empty string for a null location. Latitude and longitude are rounded to five
     * decimals, and speed and accuracy to one. Locale.US keeps the decimal mark a dot; a latitude
     * of 39.9087654 becomes 39.90877.
     */
    public static String toLogString(AmapLocation location, String operationTag) {
        if (location == null) {
            return "";
        }
        // Stays -1 if any step of the device info lookup throws, so the line is still written.
        int sdkVersion = -1;
        try {
            sdkVersion = ServiceLocator.getEnvironment().getDeviceInfo().getSdkVersion();
        } catch (Exception ignored) {

        }
        StringBuilder s = new StringBuilder();
        s.append(location.getProvider());
        s.append("#").append(
                String.format(Locale.US, "%.5f", location.getLatitude()));
        s.append("#").append(
                String.format(Locale.US, "%.5f", location.getLongitude()));
        s.append("#").append(
                String.format(Locale.US, "%.1f", location.getSpeed()));
        s.append("#").append(
                String.format(Locale.US, "%.1f", location.getAccuracy()));
        s.append("#").append(location.getTime());
        s.append("#").append(location.getElapsedTime());
        s.append("#").append(location.getErrorCode());
        s.append("#").append(sdkVersion);
        s.append("#").append(location.getSourceType());
        s.append("#").append(location.getSubType());
        s.append("#").append(location.getTraceId());
        // 0 is passed as the fallback value for the gnss_first_rec_time extra.
        s.append("#").append(location.getLongExtra("gnss_first_rec_time", 0L));
        s.append("#").append(ServiceLocator.getStatusTracker().getSummary());
        // The record always ends with a '#'. A non-empty tag adds another '#' and the tag, giving
        // ...summary##tag, while a null or empty tag leaves ...summary#.
        s.append("#");
        if (!isEmpty(operationTag)) {
            s.append("#").append(operationTag);
        }
        return s.toString();
    }

    /**
     * True for null or zero-length text; whitespace-only text counts as non-empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
