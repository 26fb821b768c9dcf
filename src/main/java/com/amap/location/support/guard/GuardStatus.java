/*
 * Holds one snapshot of location health: a time stamp, a location type, a reason code, a satellite
 * status and two bit masks of permission and device flags. LocationGuarder builds one every check
 * cycle. toJson and fromJson convert it to and from a flat JSON object under the same KEY_ names,
 * and describe joins every field except time with dashes.
 */
package com.amap.location.support.guard;

import location.log.Log2;
import org.json.JSONObject;

/**
 * 定位状态
 */
public class GuardStatus {
    /**
     * Types fall in bands: 1xx fixes, 2xx GPS by accuracy, 300 indoor, 4xx network.
     * LocationGuarder treats 100 up to but not including 400 as a recent valid location.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_FAST_FIX = 100;
    public static final int TYPE_FIX = 101;
    public static final int TYPE_GPS_PRIMARY = 200;
    public static final int TYPE_GPS_ACCURATE = 201;
    public static final int TYPE_GPS_MEDIUM = 202;
    public static final int TYPE_GPS_COARSE = 203;
    public static final int TYPE_GPS_LOW = 204;
    public static final int TYPE_INDOOR = 300;
    public static final int TYPE_NETWORK_ACCURATE = 400;
    public static final int TYPE_NETWORK_MEDIUM = 401;
    public static final int TYPE_NETWORK_COARSE = 402;

    /**
     * Reason codes are zero or negative; LocationGuarder also stores 1, which no constant names,
     * for a recent valid location.
     */
    public static final int CODE_NONE = 0;
    public static final int CODE_LOCATION_OFF = -100;
    public static final int CODE_PROVIDER_OFF = -101;
    public static final int CODE_DEVICE_OFF = -200;
    public static final int CODE_STATE_FOUR = -300;
    public static final int CODE_STATE_TWO = -301;
    public static final int CODE_WEAK_LINK = -302;
    public static final int CODE_PARK_INFO = -303;
    public static final int CODE_HIGH_RISK = -304;
    public static final int CODE_CELLULAR = -400;
    public static final int CODE_NMEA_RECENT = -401;
    public static final int CODE_GPS_DETECTED = -500;

    /**
     * Ordered by growing GNSS quality, as returned by LocationGuarder's satellite scan.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_NO_SATELLITE = 1;
    public static final int STATUS_FEW_SATELLITE = 2;
    public static final int STATUS_WEAK_SATELLITE = 3;
    public static final int STATUS_GOOD_SATELLITE = 4;
    public static final int STATUS_FIX = 5;
    public static final int STATUS_RTK_FIX = 6;

    /**
     * Each AUTH_ and DEV_ flag is a distinct bit, so adding them, as LocationGuarder does, gives
     * the same mask as OR-ing them.
     */
    public static final int AUTH_FLAG_1 = 0b00000001;
    public static final int AUTH_FLAG_2 = 0b00000010;
    public static final int AUTH_FLAG_4 = 0b00000100;
    public static final int AUTH_FLAG_8 = 0b00001000;
    public static final int AUTH_FLAG_16 = 0b00010000;
    public static final int AUTH_FLAG_32 = 0b00100000;

    public static final int DEV_FLAG_1 = 0b00000001;
    public static final int DEV_FLAG_2 = 0b00000010;
    public static final int DEV_FLAG_4 = 0b00000100;
    public static final int DEV_FLAG_8 = 0b00001000;
    public static final int DEV_FLAG_16 = 0b00010000;
    public static final int DEV_FLAG_32 = 0b00100000;
    public static final int DEV_FLAG_64 = 0b01000000;
    public static final int DEV_FLAG_128 = 0b10000000;
    public static final int DEV_FLAG_256 = 0b100000000;
    public static final int DEV_FLAG_512 = 0b1000000000;
    public static final int DEV_FLAG_1024 = 0b10000000000;

    public static final int DEFAULT_TYPE = 1;

    /**
     * toJson and fromJson both read these keys, so renaming one breaks parsing of JSON written
     * earlier.
     */
    public static final String KEY_TIME = "time";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CODE = "";
    public static final String KEY_SATELLITE = "satellite";
    public static final String KEY_AUTH = "auth";
    public static final String KEY_DEV = "dev";

    public long time;
    public int type;
    public int code;
    /**
     * LocationGuarder fills this with a STATUS_ value, not a count of satellites.
     */
    public int satelliteCount;
    public int auth;
    public int dev;

    public GuardStatus(long time, int type, int code, int satelliteCount, int auth, int dev) {
        this.time = time;
        this.type = type;
        this.code = code;
        this.satelliteCount = satelliteCount;
        this.auth = auth;
        this.dev = dev;
    }

    /**
     * Returns null for null input, and also when any key is missing or not numeric, since the
     * JSONException from getLong or getInt is caught and logged.
     */
    public static GuardStatus fromJson(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                long time = jsonObject.getLong(KEY_TIME);
                int type = jsonObject.getInt(KEY_TYPE);
                int code = jsonObject.getInt(KEY_CODE);
                int satelliteCount = jsonObject.getInt(KEY_SATELLITE);
                int auth = jsonObject.getInt(KEY_AUTH);
                int dev = jsonObject.getInt(KEY_DEV);
                return new GuardStatus(time, type, code, satelliteCount, auth, dev);
            }
        } catch (Exception e) {
            Log2.logError(e);
        }
        return null;
    }

    public String getDescription() {
        return describe();
    }

    /**
     * A failing put is logged and the partly filled object is still returned, never null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TIME, time);
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_CODE, code);
            jsonObject.put(KEY_SATELLITE, satelliteCount);
            jsonObject.put(KEY_AUTH, auth);
            jsonObject.put(KEY_DEV, dev);
        } catch (Exception e) {
            Log2.logError(e);
        }
        return jsonObject;
    }

    /**
     * Example: type 201, code 1, status 5, auth 59, dev 5 gives "201-1-5-59-5"; time is left out.
     */
    public String describe() {
        return type + "-" + code + "-" + satelliteCount + "-" + auth + "-" + dev;
    }
}
