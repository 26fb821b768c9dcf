/*
 * Parses an encoded, comma-separated fence record into a bounding-box fence with a name, a type,
 * two numeric parameters and an in/out flag. The constructor is private, so parse is the only way
 * to build one. parse returns null for empty, short or malformed input instead of throwing.
 */
package com.amap.location.gnss.algo.model;

import android.util.Base64;

import com.amap.location.support.fence.FenceBase;
import com.amap.location.support.security.CipherUtil;
import com.amap.location.support.util.LocationFormatter;

import location.log.Log2;

public class GnssFence extends FenceBase {

    public String name;
    public int type;
    public double[] params;
    public boolean flag;
    public String md5Id = "";

    private GnssFence(String name, int fenceType, double minLng, double minLat, double maxLng, double maxLat, double[] params, int inout) {
        super(minLng, minLat, maxLng, maxLat);
        this.name = name;
        this.type = fenceType;
        this.params = params;
        this.flag = inout == 1;
    }

    public static GnssFence parse(String fence) {
        if (LocationFormatter.isEmpty(fence)) {
            return null;
        }

        try {
            String fenceStr = new String(CipherUtil.decode(fence, Base64.NO_WRAP));
            String[] fencePart = fenceStr.split(",");
            // The decoded text needs at least eight fields: name, type, min and max longitude, min
            // and max latitude, then two parameters. An optional ninth field sets the flag.
            if (fencePart.length < 8) {
                return null;
            }

            String name = fencePart[0].trim();
            int fenceType = Integer.parseInt(fencePart[1].trim());
            double minLng = Double.parseDouble(fencePart[2].trim());
            // The record lists longitudes before latitudes, while the constructor takes minLng,
            // minLat, maxLng, maxLat, so the fields are reordered on the way in.
            double maxLng = Double.parseDouble(fencePart[3].trim());
            double minLat = Double.parseDouble(fencePart[4].trim());
            double maxLat = Double.parseDouble(fencePart[5].trim());
            double[] params = new double[2];
            params[0] = Double.parseDouble(fencePart[6].trim());
            params[1] = Double.parseDouble(fencePart[7].trim());
            int inout = 0;
            // Without a ninth field inout stays 0 and flag is false. Only the value 1 makes flag
            // true.
            if (fencePart.length >= 9) {
                inout = Integer.parseInt(fencePart[8].trim());
            }

            return new GnssFence(name, fenceType, minLng, minLat, maxLng, maxLat, params, inout);
        } catch (Exception e) {
            Log2.error("gnssalgo", "getLocationFenceFromString" + e.toString());
        }

        return null;
    }
}
