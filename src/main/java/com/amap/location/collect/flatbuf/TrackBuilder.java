/*
 * Encodes a location, its satellite list and a GNSS type byte into a FlatBuffers TrackTable byte
 * array, starting from a 500-byte buffer. build hands the buffer back to the builder, writes the
 * location entry and the satellite vector first, and then writes the table that refers to both.
 * Any failure, including a null satellite list, is logged and makes build return null.
 */
package com.amap.location.collect.flatbuf;

import com.amap.location.support.bean.location.AmapLocation;

import location.log.Log2;

import schema.LocationEntry;
import schema.SatelliteEntry;
import schema.TrackTable;

import gnss.SatelliteInfo;

import java.util.List;

public class TrackBuilder extends BaseFlatBuilder {

    public TrackBuilder() {
        super(500);
    }

    /**
     * As in the fingerprint location, coordinates become truncated millionths of a degree.
     * Satellite count and average SNR come from location extras and default to 0.
     */
    private int buildTrackInfo(AmapLocation location) {
        long time = location.getTime();
        long time2 = location.getTime();
        int longitude = (int) (location.getLongitude() * 1000000);
        int latitude = (int) (location.getLatitude() * 1000000);
        int altitude = (int) location.getAltitude();
        int accuracy = (int) location.getAccuracy();
        int speed = (int) location.getSpeed();
        short bearing = (short) location.getBearing();
        byte satellites = (byte) location.getIntExtra("satelliteCount", 0);
        short sat_db = (short) location.getIntExtra("aveSnr", 0);
        return LocationEntry.createTrackLocationEntry(builder, time, time2, longitude, latitude, altitude, accuracy, speed, bearing, satellites, sat_db);
    }

    /**
     * Each satellite's values are rounded and narrowed, so a C/N0 of 37.6 becomes 38. Azimuth
     * stays a short and the rest become bytes; the method returns the vector offset that
     * createTrackTable consumes.
     */
    private int buildTrackPoints(List<SatelliteInfo> infos) {
        int sigVector;
        int size = infos.size();
        int[] entries = new int[size];
        for (int i = 0; i < size; i++) {
            SatelliteInfo item = infos.get(i);
            byte id = (byte) item.getSvid();
            byte db = (byte) Math.round(item.getCn0());
            byte elevation = (byte) Math.round(item.getElevation());
            short azimuth = (short) Math.round(item.getAzimuth());
            byte usedInFix = (byte) (item.isUsedInFix() ? 1 : 0);
            entries[i] = SatelliteEntry.createSatelliteEntry(builder, id, db, elevation, azimuth, usedInFix);
        }
        sigVector = TrackTable.createSatellitesVector(builder, entries);
        return sigVector;
    }

    public byte[] build(AmapLocation location, List<SatelliteInfo> infos, byte gnssType) {
        super.finish();
        byte[] bytes = null;
        try {
            int trackInfoId = buildTrackInfo(location);
            int trackPointVecId = buildTrackPoints(infos);
            int trackTable = TrackTable.createTrackTable(builder, trackInfoId, trackPointVecId, gnssType);
            builder.C(trackTable);
            bytes = builder.V();
        } catch (Throwable e) {
            Log2.error("trackbld", e);
        }
        return bytes;
    }
}
