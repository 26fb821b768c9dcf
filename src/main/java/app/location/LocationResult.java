/*
 * Holds one location fix plus address, cache-source and server fields on top of AmapLocation, and
 * moves it to and from JSON tagged with VERSION. toJsonBasic writes the core keys, and toJsonFull
 * adds the rest to that same object. fromJsonObject reverses both, and returns null for a missing
 * or mismatched version or for any exception. Several setters change more than their own field: f0
 * and i0 round or reject coordinates and can set error, setRetype also calls t0, and setCens
 * overwrites the coordinates, so the order of calls in fromJsonObject decides which value wins.
 * getLocationType, isValid and parseMainCell read the stored state to classify a result or to
 * derive a second one.
 */
package app.location;

import android.location.LocationManager;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.p_2;
import location.log.Log2;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationResult extends AmapLocation implements Serializable {
    /**
     * Cache-type tags stored in cacheType. getLocationType turns SOURCE_NEW, SOURCE_MEMORY,
     * SOURCE_FILE, SOURCE_WIFI_OFF and SOURCE_MINI into the TYPE_ codes below, and turns any other
     * string into TYPE_UNKNOWN.
     */
    public static final String SOURCE_NEW = "new";
    public static final String SOURCE_MEMORY = "mem";
    public static final String SOURCE_WIFI_OFF = "wifioff";
    public static final String SOURCE_WIFI_OFF_V3 = "wifioffv3";
    public static final String SOURCE_FILE = "file";
    public static final String SOURCE_MINI = "mini";

    /**
     * 定位定位类型：未知
     */
    public static final int TYPE_UNKNOWN = 0;
    /**
     * 定位类型：新的定位结果
     */
    public static final int TYPE_NEW = 1;
    /**
     * 定位类型：最后一次的定位结果
     */
    public static final int TYPE_LAST = 2;
    /**
     * 定位类型：缓存的定位结果
     */
    public static final int TYPE_MEMORY = 3;
    /**
     * 定位类型：文件或wifioff的定位结果
     */
    public static final int TYPE_OFFLINE_FILE = 4;
    /**
     * 定位类型：mini定位结果
     */
    public static final int TYPE_MINI = 5;

    private static final int SERIAL_VERSION = 1;
    private static final long SERIAL_VERSION_UID_LONG = SERIAL_VERSION;

    public static String sharedValue;

    /**
     * The three values setCoordTypeString can store in coordType.
     */
    public static final int NO_VALUE = -1;
    public static final int FLAG_FALSE = 0;
    public static final int FLAG_TRUE = 1;

    public static final String CODE_MINUS_5 = "-5";
    public static final String CODE_MINUS_4 = "-4";
    public static final String CODE_MINUS_3 = "-3";
    public static final String CODE_MINUS_2 = "-2";
    public static final String CODE_MINUS_1 = "-1";
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_14 = "14";
    public static final String CODE_TWO = "2";
    public static final String CODE_24 = "24";
    public static final String CODE_THREE = "3";
    public static final String CODE_FOUR = "4";
    public static final String CODE_FIVE = "5";
    @Deprecated
    public static final String CODE_SIX = "6";
    public static final String CODE_8 = "8";
    public static final String CODE_9 = "9";
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";
    public static final String CODE_12 = "12";
    public static final String CODE_13 = "13";

    /**
     * toJsonBasic writes this as the "version" key, and fromJsonObject returns null for any JSON
     * whose version differs, so changing it makes previously stored JSON unreadable.
     */
    private static final String VERSION = "v10";

    /**
     * Starts as SOURCE_NEW, so a fresh result reports TYPE_NEW from getLocationType until the
     * cache type or the last flag changes.
     */
    private String cacheType = SOURCE_NEW;
    private String retype = "";
    private String rdesc = "";
    private String citycode = "";
    private String desc = "";
    private String adcode = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";

    private String road = "";
    private String street = "";
    private String number = "";
    private String aoiname = "";
    private String poiname = "";
    /**
     * Stays null until setCens accepts a value. Until then toJsonFull has no mCens key, because
     * JSONObject.put with a null value stores nothing.
     */
    private String cens = null;
    private boolean error = false;
    /**
     * Starts at NO_VALUE (-1), the same value setCoordTypeString uses for an unknown type.
     */
    private int coordType = -1;

    private String mainCell = "";
    private float optimizedAccuracy = 0f;

    private byte[] cipherBytes = null;
    private int serverError;
    private int scenarioConfidence = -1;
    private String resubtype = "";
    private boolean lastFlag;
    private String serverTraceId;
    private boolean filterOther = false;
    private String controlType = "";

    public LocationResult() {
        // Passes the same provider, 1 and -999 that fromJsonObject falls back to when the
        // mProvider, mType and mSubType keys are missing.
        super(LocationManager.NETWORK_PROVIDER, 1, -999);
    }

    public LocationResult(LocationResult other) {
        // Copies every field of other by assignment, so both objects refer to the same String and
        // array instances.
        super(other);

        this.cacheType = other.cacheType;
        this.retype = other.retype;
        this.rdesc = other.rdesc;
        this.citycode = other.citycode;
        this.desc = other.desc;
        this.adcode = other.adcode;
        this.country = other.country;
        this.province = other.province;
        this.city = other.city;
        this.district = other.district;
        this.road = other.road;
        this.street = other.street;
        this.number = other.number;
        this.aoiname = other.aoiname;
        this.poiname = other.poiname;
        this.cens = other.cens;
        this.error = other.error;
        this.coordType = other.coordType;
        this.mainCell = other.mainCell;
        this.optimizedAccuracy = other.optimizedAccuracy;
        // The array reference is shared, not cloned: writing into getCipherBytes() of one result
        // changes the other's bytes too.
        this.cipherBytes = other.cipherBytes;
        this.serverError = other.serverError;
        this.scenarioConfidence = other.scenarioConfidence;
        this.resubtype = other.resubtype;
        this.lastFlag = other.lastFlag;
        this.serverTraceId = other.serverTraceId;
        this.filterOther = other.filterOther;
        this.controlType = other.controlType;

    }

    /**
     * Writes the inherited fields under the keys shown, plus mCacheType. toJsonFull and
     * fromJsonObject depend on these exact key names.
     */
    public JSONObject toJsonBasic() {
        JSONObject json = new JSONObject();
        // JSONObject.put throws for NaN or infinite doubles. The empty catch then returns the
        // object with only the keys written before the failure.
        try {
            json.put("version", VERSION);
            json.put("mProvider", a);
            json.put("mType", b);
            json.put("mSubType", c);
            json.put("mLocationUtcTime", d);
            json.put("mLocationTickTime", e);
            json.put("mLatitude", f);
            json.put("mLongitude", g);
            json.put("mAccuracy", k);
            json.put("mCacheType", cacheType);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Starts from toJsonBasic's object, so the result carries the version key that fromJsonObject
     * checks, and then adds the remaining inherited and local fields.
     */
    public JSONObject toJsonFull() {
        JSONObject json = toJsonBasic();
        try {
            json.put("mAltitude", h);
            json.put("mSpeed", i);
            json.put("mBearing", j);
            json.put("mPoiid", o);
            json.put("mFloor", p);
            json.put("mFloorName", q);
            json.put("mSource", r);
            json.put("mDiagnosisType", s);
            json.put("mSemantics", x);
            json.put("mSpeedKmh", y);
            json.put("mCoorCanUseInMap", z);
            json.put("mRetype", retype);
            json.put("mRdesc", rdesc);
            json.put("mCitycode", citycode);
            json.put("mDesc", desc);
            json.put("mAdcode", adcode);
            json.put("mCountry", country);
            json.put("mProvince", province);
            json.put("mCity", city);
            json.put("mDistrict", district);
            json.put("mRoad", road);
            json.put("mStreet", street);
            json.put("mNumber", number);
            json.put("mAoiname", aoiname);
            json.put("mPoiname", poiname);
            json.put("mCens", cens);
            json.put("mIsError", error);
            // Written as an int. fromJsonObject reads it back with optString, which turns 1 into
            // "1" for setCoordTypeString.
            json.put("mCoord", coordType);
            json.put("mMainCell", mainCell);
            json.put("mOptimizedAccuracy", optimizedAccuracy);
            json.put("mServerError", serverError);
            json.put("mScenarioConfidence", scenarioConfidence);
            json.put("mResubtype", resubtype);
            json.put("mIsLast", lastFlag);
            // serverTraceId is null until it is set, and a null value leaves mServerTraceId out,
            // so a round trip replaces null with the empty default.
            json.put("mServerTraceId", serverTraceId);
            json.put("mFilterOther", filterOther);
            json.put("mControlType", controlType);
        } catch (Exception e) {

        }
        return json;
    }

    /**
     * Rebuilds a result from JSON made by toJsonFull or toJsonBasic. Each missing key falls back
     * to the default given in its opt call.
     */
    public static LocationResult fromJsonObject(JSONObject json) {
        try {
            // A null object, or any version other than VERSION, yields null before any field is
            // read.
            if (json == null || !VERSION.equals(json.optString("version", ""))) {
                return null;
            }
            LocationResult result = new LocationResult();
            result.n0(json.optString("mProvider", LocationManager.NETWORK_PROVIDER));
            result.u0(json.optInt("mType", 1));
            result.t0(json.optInt("mSubType", -999));

            result.h0(json.optLong("mLocationUtcTime", 0));
            result.g0(json.optLong("mLocationTickTime", 0));

            // f0, i0 and q0 are overridden below. Coordinates are range-checked and rounded to six
            // decimals, and speeds above 100 become 0.
            result.f0(json.optDouble("mLatitude", 0));
            result.i0(json.optDouble("mLongitude", 0));
            result.V(json.optDouble("mAltitude", 0));
            result.q0((float) json.optDouble("mSpeed", 0));
            result.W((float) json.optDouble("mBearing", 0));
            result.U((float) json.optDouble("mAccuracy", 0));
            result.l0(json.optString("mPoiid", ""));

            result.b0(json.optInt("mFloor", 0));
            result.c0(json.optString("mFloorName", ""));
            result.p0(json.optString("mSource", ""));

            result.Z(json.optInt("mDiagnosisType", 0));
            result.o0(json.optString("mSemantics", ""));

            result.s0(json.optBoolean("mSpeedKmh", false));
            result.Y(json.optBoolean("mCoorCanUseInMap", false));

            // A missing mCacheType gives "" rather than SOURCE_NEW, and getLocationType then
            // reports TYPE_UNKNOWN.
            result.setCacheType(json.optString("mCacheType", ""));
            // setRetype also calls t0 when the retype is numeric, which replaces the mSubType
            // value applied above. For example, mRetype "14" with mSubType 3 leaves t0 last called
            // with 14.
            result.setRetype(json.optString("mRetype", ""));
            result.setRdesc(json.optString("mRdesc", ""));
            result.setCitycode(json.optString("mCitycode", ""));
            result.setDesc(json.optString("mDesc", ""));
            result.setAdcode(json.optString("mAdcode", ""));
            result.setCountry(json.optString("mCountry", ""));
            result.setProvince(json.optString("mProvince", ""));
            result.setCity(json.optString("mCity", ""));
            result.setDistrict(json.optString("mDistrict", ""));
            result.setRoad(json.optString("mRoad", ""));
            result.setStreet(json.optString("mStreet", ""));
            result.setNumber(json.optString("mNumber", ""));
            result.setAoiname(json.optString("mAoiname", ""));
            result.setPoiname(json.optString("mPoiname", ""));
            // If p_2.c does not reject the cens string, its first entry replaces the coordinates
            // and the value passed to U. A malformed entry throws, and the catch below turns that
            // into null.
            result.setCens(json.optString("mCens", ""));
            // Overwrites any error flag that f0 or i0 set for an out-of-range coordinate, so the
            // stored mIsError wins.
            result.setError(json.optBoolean("mIsError", false));
            // setCoordTypeString reads field a, so keep this call after the n0 call that consumes
            // mProvider.
            result.setCoordTypeString(json.optString("mCoord", ""));
            result.setMainCell(json.optString("mMainCell", ""));
            result.setOptimizedAccuracy((float) json.optDouble("mOptimizedAccuracy", 0f));
            result.setServerError(json.optInt("mServerError", 0));
            // A missing key yields 0 here, while a new object starts at -1.
            result.setScenarioConfidence(json.optInt("mScenarioConfidence", 0));
            result.setResubtype(json.optString("mResubtype", ""));
            result.setLastFlag(json.optBoolean("mIsLast", false));
            result.setServerTraceId(json.optString("mServerTraceId", ""));
            result.setFilterOther(json.optBoolean("mFilterOther", false));
            result.setControlType(json.optString("mControlType", ""));
            return result;
        } catch (Exception e) {
            // Any parse failure, such as a non-integer third value in mCens, makes the whole
            // result null rather than partly filled.
            return null;
        }
    }

    public String getAdcode() {
        return this.adcode;
    }

    public void setLastFlag(boolean isLast) {
        this.lastFlag = isLast;
    }

    public String getAoiname() {
        return this.aoiname;
    }

    /**
     * Double.parseDouble throws NumberFormatException for non-numeric text and
     * NullPointerException for null. Numeric values then go through the range check in f0.
     */
    public void setLatitudeString(String latitude) {
        f0(Double.parseDouble(latitude));
    }

    public String getCacheType() {
        return this.cacheType;
    }

    public void setLongitudeString(String longitude) {
        i0(Double.parseDouble(longitude));
    }

    public String getCens() {
        return this.cens;
    }

    public void setMainCell(String mainCell) {
        this.mainCell = mainCell;
    }

    public String getCity() {
        return this.city;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCitycode() {
        return this.citycode;
    }

    public void setOptimizedAccuracy(float optimizedAccuracy) {
        this.optimizedAccuracy = optimizedAccuracy;
    }

    public String getControlType() {
        return this.controlType;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }

    public int getCoordType() {
        return this.coordType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return this.country;
    }

    public void setRdesc(String rdesc) {
        this.rdesc = rdesc;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setResubtype(String resubtype) {
        this.resubtype = resubtype;
    }

    public String getDistrict() {
        return this.district;
    }

    /**
     * Keeps the string and, when it parses as an int, also passes that int to t0. Non-numeric text
     * such as "" only updates retype.
     */
    public void setRetype(String retype) {
        this.retype = retype;

        try {
            int type = Integer.parseInt(retype);
            t0(type);
        } catch (Exception e) {
        }

    }

    /**
     * Checks in this order. A set last flag gives TYPE_LAST (2) whatever the cache type. Otherwise
     * "new" gives 1, "mem" 3, "file" or "wifioff" 4, "mini" 5, and anything else, including null,
     * 0. Example: cacheType "mem" with lastFlag false returns 3.
     */
    public int getLocationType() {
        return this.isLastFlag() ? 2 : ("new".equals(this.getCacheType()) ? 1 : ("mem".equals(this.getCacheType()) ? 3 : (!"file".equals(this.getCacheType()) && !"wifioff".equals(this.getCacheType()) ? ("mini".equals(this.getCacheType()) ? 5 : 0) : 4)));
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setScenarioConfidence(int scenarioConfidence) {
        this.scenarioConfidence = scenarioConfidence;
    }

    public String getMainCell() {
        return this.mainCell;
    }

    public void setServerError(int serverError) {
        this.serverError = serverError;
    }

    /**
     * mainCell格式：经度,纬度,精度
     */
    public LocationResult parseMainCell() {
        // Builds a separate result from mainCell. It copies onto that result this result's region
        // fields, the time via h0(q()), the cache type and the coordinate type.
        String mainCell = this.getMainCell();
        if (p_2.c(mainCell)) {
            return null;
        } else {
            // String.split drops trailing empty parts, so "116.4,39.9," gives two parts and
            // returns null. Any other count than three also returns null.
            String[] parts = mainCell.split(",");
            if (parts.length != 3) {
                return null;
            } else {
                LocationResult location = new LocationResult();
                // Keep n0 ahead of setCoordTypeString below, which reads field a.
                location.n0(this.G());
                // For "116.4,39.9,25" this sets longitude 116.4 and latitude 39.9 through the
                // range-checking setters and passes 25.0 to U. Non-numeric parts throw
                // NumberFormatException to the caller, since nothing here catches it.
                location.setLongitudeString(parts[0]);
                location.setLatitudeString(parts[1]);
                location.U(Float.parseFloat(parts[2]));
                location.setCitycode(this.getCitycode());
                location.setAdcode(this.getAdcode());
                location.setCountry(this.getCountry());
                location.setProvince(this.getProvince());
                location.setCity(this.getCity());
                location.setDistrict(this.getDistrict());
                location.h0(this.q());
                location.setCacheType(this.getCacheType());
                // A coordType of -1, 0 or 1 becomes "-1", "0" or "1", so setCoordTypeString
                // reproduces it. The exception is when field a equals the GPS provider, which
                // forces FLAG_FALSE.
                location.setCoordTypeString(String.valueOf(this.getCoordType()));
                // The copy's retype is the initial "", so only the coordinate checks in isValid
                // can reject it. An out-of-range part leaves the sentinel and yields null.
                return !location.isValid() ? null : location;
            }
        }
    }

    /**
     * Leaves cipherBytes unchanged when p_2.c(text) is true. Otherwise it stores what a_2.a
     * returns for text and 0.
     */
    public void setCipherText(String text) {
        try {
            if (!p_2.c(text)) {
                this.cipherBytes = com.amap.location.support.security.a_2.a(text, 0);
            }
        } catch (Exception e) {
            // A failure is logged, and the previous bytes are kept.
            Log2.logError(e);
        }

    }

    public String getNumber() {
        return this.number;
    }

    public void setCipherBytes(byte[] bytes) {
        this.cipherBytes = bytes;
    }

    public float getOptimizedAccuracy() {
        return this.optimizedAccuracy;
    }

    public void setServerTraceId(String serverTraceId) {
        this.serverTraceId = serverTraceId;
    }

    public String getPoiname() {
        return this.poiname;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getProvince() {
        return this.province;
    }

    public String getRdesc() {
        return this.rdesc;
    }

    public String getResubtype() {
        return this.resubtype;
    }

    public String getRetype() {
        return this.retype;
    }

    @Override
    public void W(float bearing) {
        // Stores the value in j, the field hasBearing tests.
        this.j = bearing * 10.0F / 10.0F;
    }

    public String getRoad() {
        return this.road;
    }

    public int getScenarioConfidence() {
        return this.scenarioConfidence;
    }

    public int getServerError() {
        return this.serverError;
    }

    public byte[] getCipherBytes() {
        return this.cipherBytes;
    }

    public String getServerTraceId() {
        return this.serverTraceId;
    }

    public String getStreet() {
        return this.street;
    }

    /**
     * Only strictly positive values count here and in the three checks below: a k, h, j or i of 0
     * or less reports false.
     */
    public boolean hasAccuracy() {
        return this.k > 0.0F;
    }

    public boolean hasAltitude() {
        return this.h > (double) 0.0F;
    }

    public boolean hasBearing() {
        return this.j > 0.0F;
    }

    /**
     * Accepts -90 to 90 inclusive and rounds to six decimals. Example: 39.9087654321 times 1e6 is
     * 39908765.43, which rounds to 39908765 and gives 39.908765.
     */
    @Override
    public void f0(double latitude) {
        if (latitude <= (double) 90.0F && latitude >= (double) -90.0F) {
            this.f = (double) Math.round(latitude * (double) 1000000.0F) / (double) 1000000.0F;
        } else {
            // Out-of-range input stores this sentinel and sets error. The sentinel lies outside
            // both ±90 and ±180.
            this.f = -9.999999E06;
            this.error = true;
        }
    }

    public boolean hasSpeed() {
        return this.i > 0.0F;
    }

    /**
     * Returns false for retype "8", "5" or "6". Otherwise r() must lie within -180 to 180 and n()
     * within -90 to 90. The result is also rejected when r() and n() both equal -9.999999E06 while
     * c() is 0. A null retype throws NullPointerException here.
     */
    public boolean isValid() {
        return !this.getRetype().equals("8") && !this.getRetype().equals("5") && !this.getRetype().equals("6") ? (-9.999999E06 != this.r() || -9.999999E06 != this.n() || 0.0F != this.c()) && !(this.r() > (double) 180.0F) && !(this.n() > (double) 90.0F) && !(this.r() < (double) -180.0F) && !(this.n() < (double) -90.0F) : false;
    }

    public boolean isError() {
        return this.error;
    }

    /**
     * Works like f0 with a -180 to 180 range. 200.0 stores the sentinel and sets error, while
     * 116.3974129 becomes 116.397413.
     */
    @Override
    public void i0(double longitude) {
        if (longitude <= (double) 180.0F && longitude >= (double) -180.0F) {
            this.g = (double) Math.round(longitude * (double) 1000000.0F) / (double) 1000000.0F;
        } else {
            this.g = -9.999999E06;
            this.error = true;
        }
    }

    public boolean isFilterOther() {
        return this.filterOther;
    }

    /**
     * True only for retype "-1" with resubtype "8". The literal is the receiver of equals, so null
     * fields give false instead of throwing.
     */
    public boolean isFallbackLocation() {
        return "-1".equals(this.retype) && "8".equals(this.resubtype);
    }

    public boolean isLastFlag() {
        return this.lastFlag;
    }

    /**
     * Only an exact 1 counts. Any other value, including 0 and negatives, gives false.
     */
    public boolean hasServerErrorFlag() {
        return this.serverError == 1;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAoiname(String aoiname) {
        this.aoiname = aoiname;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    /**
     * 取第一个非空条目（经度,纬度,精度）作为当前位置
     */
    public void setCens(String cens) {
        // Input that p_2.c rejects changes nothing, not even the cens field. Otherwise the first
        // '*'-separated entry that p_2.c does not reject is used. Example: "116.40,39.90,30*..."
        // calls i0(116.40), f0(39.90) and U(30).
        if (!p_2.c(cens)) {
            String[] polygons = cens.split("\\*");
            String[] values;
            int length = (values = polygons).length;

            for (int n = 0; n < length; ++n) {
                String value = values[n];
                if (!p_2.c(value)) {
                    polygons = value.split(",");
                    this.i0(Double.parseDouble(polygons[0]));
                    this.f0(Double.parseDouble(polygons[1]));
                    // Integer.parseInt makes "30.5" throw NumberFormatException, and fewer than
                    // three comma parts throws ArrayIndexOutOfBoundsException. Either exception
                    // propagates, and cens is not stored.
                    this.U(Integer.parseInt(polygons[2]));
                    break;
                }
            }

            // The whole string is kept, including entries after the one used.
            this.cens = cens;
        }
    }

    /**
     * Speeds above 100 are stored as 0, so hasSpeed then reports false, while exactly 100 is kept.
     * Example: q0(120f) stores 0.
     */
    @Override
    public void q0(float speed) {
        if (speed > 100.0F) {
            this.i = 0.0F;
        } else {
            this.i = speed * 10.0F / 10.0F;
        }

    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setControlType(String cytrlType) {
        this.controlType = cytrlType;
    }

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    /**
     * Chooses coordType by priority. If p_2.c(typeStr) is true it stores NO_VALUE. Next, field a
     * equal to the GPS provider gives FLAG_FALSE whatever typeStr is. Then "0" gives FLAG_FALSE,
     * "1" gives FLAG_TRUE, and anything else, such as "2", gives NO_VALUE.
     */
    public void setCoordTypeString(String typeStr) {
        if (p_2.c(typeStr)) {
            coordType = NO_VALUE;
        } else if (a.equals(LocationManager.GPS_PROVIDER)) {
            coordType = FLAG_FALSE;
        } else if (typeStr.equals(CODE_ZERO)) {
            coordType = FLAG_FALSE;
        } else if (typeStr.equals(CODE_ONE)) {
            coordType = FLAG_TRUE;
        } else {
            coordType = NO_VALUE;
        }

    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setFilterOther(boolean filterOther) {
        this.filterOther = filterOther;
    }


}
