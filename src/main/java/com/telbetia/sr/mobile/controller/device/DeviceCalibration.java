/*
 * Carries a device calibration record: map metadata, vector map geometry (zones, lines, quads,
 * markers), the device position and point lists, versioned map, file and result payloads, and a
 * second group of state-report fields. Values come in through setters, the Parcel constructor or
 * Gson-named fields, and go out through getters. Several getters fall back to a fixed value (null,
 * 0, an empty string or list, STATE_1, RESULT_2) when the object they read from is absent.
 * getMapState combines MapInfo's stored state with the URL-scheme check in isHttpUrl. Every nested
 * Parcelable type writes its fields in the same order its Parcel constructor reads them, so each
 * pair must change together.
 */
package com.telbetia.sr.mobile.controller.device;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Holds two independent groups of fields. reset() and the Parcel constructor deal only with the
 * first group, which runs from startIndex to deviceResult. The state-report and map-key fields
 * further down are left alone by both and keep whatever they were given.
 */
public class DeviceCalibration implements Parcelable {

    /**
     * With SOURCE retention, the annotation is dropped after compilation and nothing checks the
     * int it marks. getMapState can return any stored value of 1 or more, not just the seven
     * listed here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapState {
        int STATE_1 = 1;
        int STATE_2 = 2;
        int STATE_3 = 3;
        int STATE_4 = 4;
        int STATE_5 = 5;
        int STATE_6 = 6;
        int STATE_7 = 7;
    }

    /**
     * Marks the type parameter of the DevicePosition constructors. DevicePosition.setType takes a
     * plain int without it, so values outside this set can still be stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
    }

    /**
     * The set skips 5 and 6. getResultCode returns RESULT_2 when no DeviceResult is held, and
     * otherwise returns whatever int the result carries.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
        int RESULT_0 = 0;
        int RESULT_1 = 1;
        int RESULT_2 = 2;
        int RESULT_3 = 3;
        int RESULT_4 = 4;
        int RESULT_7 = 7;
    }

    /**
     * Lets the framework rebuild an instance by delegating to the Parcel constructor. newArray
     * supports typed array creation when a list or array of these is unparcelled.
     */
    public static final Creator<DeviceCalibration> CREATOR = new Creator<DeviceCalibration>() {
        @Override
        public DeviceCalibration createFromParcel(Parcel in) {
            return new DeviceCalibration(in);
        }

        @Override
        public DeviceCalibration[] newArray(int size) {
            return new DeviceCalibration[size];
        }
    };

    // 其他参数
    private int startIndex;
    /**
     * startIndex and endIndex both go back to -1 on reset(). The Parcel constructor reads them as
     * its first two ints, and otherwise they are only stored and returned.
     */
    private int endIndex;

    /**
     * status and the three long times go back to 0 on reset(). No method here derives anything
     * from them.
     */
    private int status;
    private long createTime;
    private long updateTime;
    private long timestamp;

    // 地图相关
    private MapInfo mapInfo;

    /**
     * Single points read after mapInfo in the Parcel constructor. Both are null after reset()
     * until they are set or unparcelled.
     */
    private Point2f point;
    private AnglePoint anglePoint;

    // 地图矢量数据
    private ArrayList<Zone> zones = new ArrayList<>();
    private ArrayList<Line> lines = new ArrayList<>();
    private ArrayList<Quad> quads = new ArrayList<>();
    /**
     * The four vector lists are given empty lists by their initializers, but reset() then sets
     * them to null. They stay null until a setter supplies a list or the parcel holds one.
     */
    private ArrayList<Marker2> positions = new ArrayList<>();

    // 设备相关
    private DevicePosition devicePosition;
    /**
     * A list of point lists, read from the parcel right after devicePosition.
     */
    private ArrayList<PointList> pointLists = new ArrayList<>();

    // 地图等数据
    private MapData mapData;
    /**
     * fileData and deviceResult back getFileVersion, getResultVersion and getResultCode, and each
     * of those checks for null first.
     */
    private FileData fileData;
    private DeviceResult deviceResult;

    /**
     * Field initializers run before this body, so the empty lists they create are replaced with
     * null by reset(). A freshly built instance therefore returns null from getZones, getLines,
     * getQuads, getPositions and getPointLists. rooms is not cleared, so it stays an empty list.
     */
    public DeviceCalibration() {
        reset();
    }

    /**
     * Puts the first field group back to its starting values: -1 indices, zero status and times,
     * and null for every reference. The state-report fields, rooms and the map-key fields are not
     * touched.
     */
    public void reset() {
        this.startIndex = -1;
        this.endIndex = -1;

        this.status = 0;
        this.createTime = 0;
        this.updateTime = 0;
        this.timestamp = 0;

        this.mapInfo = null;
        this.point = null;
        this.anglePoint = null;

        this.zones = null;
        this.lines = null;
        this.quads = null;
        this.positions = null;

        this.devicePosition = null;
        this.pointLists = null;

        this.mapData = null;
        this.fileData = null;
        this.deviceResult = null;
    }

    /**
     * Reports whether the map URL starts with an http or https scheme, ignoring case. If there is
     * no MapInfo, no URL, or a URL of 7 characters or fewer, the result is false.
     */
    private boolean isHttpUrl() {
        boolean ret = false;
        // Requiring a length above 7 means the URL has at least 8 characters, so the substring(0,
        // 8) in the second check can never go out of range.
        if (mapInfo != null && mapInfo.url != null && mapInfo.url.length() > 7) {
            if (mapInfo.url.substring(0, 7).equalsIgnoreCase("http://")) {
                ret = true;
            } else if (mapInfo.url.substring(0, 8).equalsIgnoreCase("https://")) {
                ret = true;
            }
        }

        return ret;
    }

    public void setStartIndex(int el) {
        this.startIndex = el;
    }

    public void setEndIndex(int el) {
        this.endIndex = el;
    }

    public void setStatus(int el) {
        this.status = el;
    }

    public void setCreateTime(long el) {
        this.createTime = el;
    }

    public void setUpdateTime(long el) {
        this.updateTime = el;
    }

    public void setTimestamp(long el) {
        this.timestamp = el;
    }

    /**
     * A null argument is swapped for a placeholder MapInfo with state 1 and map id 0, so
     * getMapState reads STATE_1 and getMapId reads 0. The placeholder URL is too short to pass
     * isHttpUrl. reset() still nulls mapInfo directly, which is why the getters keep their own
     * null checks.
     */
    public void setMapInfo(MapInfo e) {
        if (e == null) {
            this.mapInfo = new MapInfo("", 1, 0);
        } else {
            this.mapInfo = e;
        }
    }

    public void setMapData(MapData e) {
        this.mapData = e;
    }

    public void setFileData(FileData e) {
        this.fileData = e;
    }

    public void setDeviceResult(DeviceResult e) {
        this.deviceResult = e;
    }

    public void setPoint(Point2f e) {
        this.point = e;
    }

    public void setAnglePoint(AnglePoint e) {
        this.anglePoint = e;
    }

    public void setZones(ArrayList<Zone> e) {
        this.zones = e;
    }

    public void setLines(ArrayList<Line> e) {
        this.lines = e;
    }

    public void setQuads(ArrayList<Quad> e) {
        this.quads = e;
    }

    public void setPositions(ArrayList<Marker2> e) {
        this.positions = e;
    }

    public void setDevicePosition(DevicePosition e) {
        this.devicePosition = e;
    }

    public void setPointLists(ArrayList<PointList> e) {
        this.pointLists = e;
    }


    public MapData getMapData() {
        return mapData;
    }

    /**
     * Returns MapData's own list rather than a copy, so changes to it show in this record. The
     * result is null when no MapData is held or when MapData holds no list.
     */
    public ArrayList<SyncItem> getMapDataList() {
        if (mapData == null) {
            return null;
        }
        return mapData.getMapData();
    }

    /**
     * Null when there is no MapData; otherwise MapData's version string, which may itself be null.
     */
    public String getMapVersion() {
        if (mapData == null) {
            return null;
        }
        return mapData.getVersionCode();
    }

    public Point2f getPoint() {
        return point;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public FileData getFileData() {
        return fileData;
    }

    /**
     * Same fallback as getMapVersion, applied to the file payload.
     */
    public String getFileVersion() {
        if (fileData == null) {
            return null;
        }
        return fileData.getVersionCode();
    }

    public AnglePoint getAnglePoint() {
        return anglePoint;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public DevicePosition getDevicePosition() {
        return devicePosition;
    }

    /**
     * Returns 0 when no MapInfo is held. setMapInfo(null) yields the same 0 through its
     * placeholder.
     */
    public long getMapId() {
        if (mapInfo == null) {
            return 0;
        }
        return mapInfo.mapId;
    }

    public MapInfo getMapInfo() {
        return mapInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getMapState() {
        if (mapInfo != null && mapInfo.state >= MapState.STATE_1) {
            // STATE_4 counts only when the map URL passes isHttpUrl. Any other URL, including null
            // or a short one, downgrades the result to STATE_1.
            if (mapInfo.state == MapState.STATE_4) {
                if (isHttpUrl()) {
                    return mapInfo.state;
                } else {
                    return MapState.STATE_1;
                }
            } else {
                return mapInfo.state;
            }
        } else {
            return MapState.STATE_1;
        }
    }

    /**
     * Returns the stored URL without checking its scheme. Callers that need a fetchable URL should
     * rely on getMapState, which applies isHttpUrl.
     */
    public String getMapUrl() {
        if (mapInfo != null) {
            return mapInfo.url;
        } else {
            return null;
        }
    }

    public ArrayList<Marker2> getPositions() {
        return positions;
    }

    public ArrayList<PointList> getPointLists() {
        return pointLists;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public DeviceResult getDeviceResult() {
        return deviceResult;
    }

    public String getResultVersion() {
        if (deviceResult == null) {
            return null;
        }
        return deviceResult.getVersionCode();
    }

    /**
     * Gives RESULT_2 when no DeviceResult is held; otherwise returns DeviceResult's int unchanged
     * and unchecked against the set.
     */
    @ResultCode
    public int getResultCode() {
        if (deviceResult == null) {
            return ResultCode.RESULT_2;
        }
        return deviceResult.getResult();
    }

    public ArrayList<Quad> getQuads() {
        return quads;
    }

    public ArrayList<Line> getLines() {
        return lines;
    }

    public ArrayList<Zone> getZones() {
        return zones;
    }

    /**
     * Fields are read in a fixed order: the three ints and longs first, then the map info, point
     * and angle point, then the four vector lists, the device position, the point lists, and
     * finally the map, file and result data. Any writer feeding this constructor must emit exactly
     * this order, or later fields will be read from the wrong offsets.
     */
    // ===== the device's calibration/cleaning state, as the state reports carry it =====

    private long stateTime;
    private long statusTime;
    private long refreshTime;
    private int mode;
    private int level;
    /**
     * The report behind getType, getTitle, getText, getLabel, getDescription, getCount and
     * getMessages. Each of these checks it for null before use.
     */
    private State state;
    private Region region;
    private Track track;
    private Position position;
    private Dock dock;
    /**
     * Because reset() and the Parcel constructor both skip this field, every construction path
     * leaves it as an empty list. It becomes null only when setRooms is passed null.
     */
    private ArrayList<Room> rooms = new ArrayList<>();

    public long getStateTime() {
        return stateTime;
    }

    public void setStateTime(long stateTime) {
        this.stateTime = stateTime;
    }

    public long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(long statusTime) {
        this.statusTime = statusTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public Dock getDock() {
        return dock;
    }

    public void setDock(Dock dock) {
        this.dock = dock;
    }

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    /**
     * Stores the given list as is, null included. After a null, getRooms returns null instead of
     * an empty list.
     */
    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
    }

    /**
     * The texts, count and messages of the calibration come with the state report; without one
     * they are empty.
     */
    public int getType() {
        // Reads State's private fields directly, which Java allows because State is nested in this
        // class. The same applies to the getters below.
        return state == null ? 0 : state.type;
    }

    public String getTitle() {
        return state == null ? "" : state.title;
    }

    public String getText() {
        return state == null ? "" : state.text;
    }

    public String getLabel() {
        return state == null ? "" : state.label;
    }

    public String getDescription() {
        return state == null ? "" : state.description;
    }

    public int getCount() {
        return state == null ? 0 : state.count;
    }

    public ArrayList<com.telbetia.sr.mobile.controller.user.PushMessage> getMessages() {
        // When there is no report or no list, a new empty list is built on every call, so anything
        // a caller adds to it is lost. When a list exists, the report's own list is returned.
        return state == null || state.messages == null ? new ArrayList<>() : state.messages;
    }

    /**
     * The state report of the calibration.
     */
    // 地图信息: whether a map is set, its center, its restore state, mode, keys and error code
    @SerializedName("map_set")
    private boolean mapSet;
    /**
     * Gson fills these from the given JSON keys. No setter or Parcel read in this class touches
     * them, so outside deserialization they keep false, 0 or null.
     */
    @SerializedName("center")
    private Point2f center;
    @SerializedName("restore_status")
    private int restoreStatus;
    @SerializedName("map_mode")
    private int mapMode;
    @SerializedName("map_key_current")
    private String mapKeyCurrent;
    @SerializedName("map_key_backup")
    private String mapKeyBackup;
    @SerializedName("error_code")
    private int errorCode;

    public boolean isMapSet() {
        return mapSet;
    }

    public Point2f getCenter() {
        return center;
    }

    public int getRestoreStatus() {
        return restoreStatus;
    }

    public int getMapMode() {
        return mapMode;
    }

    public String getMapKeyCurrent() {
        return mapKeyCurrent;
    }

    public String getMapKeyBackup() {
        return mapKeyBackup;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The report's fields, named for Gson. The empty-string defaults apply when an instance is
     * built through the implicit no-arg constructor and the report leaves a key out.
     */
    public static class State {
        @SerializedName("type")
        private int type;
        @SerializedName("title")
        private String title = "";
        @SerializedName("text")
        private String text = "";
        @SerializedName("label")
        private String label = "";
        @SerializedName("description")
        private String description = "";
        @SerializedName("count")
        private int count;
        /**
         * Has no default, so it stays null when the report omits it. getMessages covers that case
         * with an empty list.
         */
        @SerializedName("message_list")
        private ArrayList<com.telbetia.sr.mobile.controller.user.PushMessage> messages;
    }

    /**
     * The region, track, position, dock and room reports of the device; nothing reads into them
     * beyond the report itself.
     */
    public static class Region {
    }

    public static class Track {
    }

    public static class Position {
    }

    public static class Dock {
    }

    public static class Room {
    }

    /**
     * Restores only the first field group, consuming the parcel strictly in sequence. rooms keeps
     * the empty list from its initializer, and the state-report and map-key fields keep their
     * defaults.
     */
    public DeviceCalibration(Parcel in) {
        startIndex = in.readInt();
        endIndex = in.readInt();

        status = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        timestamp = in.readLong();

        // Passing the class loader of the nested type lets the framework find that class for a
        // parcel that came from another process. If null was written, readParcelable returns null.
        mapInfo = in.readParcelable(MapInfo.class.getClassLoader());

        point = in.readParcelable(Point2f.class.getClassLoader());
        anglePoint = in.readParcelable(AnglePoint.class.getClassLoader());

        // createTypedArrayList builds each element through the type's CREATOR. It returns null
        // when the stored length is negative, which is how a null list is written by
        // writeTypedList.
        zones = in.createTypedArrayList(Zone.CREATOR);
        lines = in.createTypedArrayList(Line.CREATOR);
        quads = in.createTypedArrayList(Quad.CREATOR);
        positions = in.createTypedArrayList(Marker2.CREATOR);

        devicePosition = in.readParcelable(DevicePosition.class.getClassLoader());
        pointLists = in.createTypedArrayList(PointList.CREATOR);

        mapData = in.readParcelable(MapData.class.getClassLoader());
        fileData = in.readParcelable(FileData.class.getClassLoader());

        deviceResult = in.readParcelable(DeviceResult.class.getClassLoader());
    }

    /**
     * 0 means no file descriptors are carried. The same holds for every nested type below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


    /**
     * Immutable map zone with id, name and gray value. equals and hashCode use the same three
     * fields, so equal zones hash alike and work as set or map keys. Objects.equals allows a null
     * name.
     */
    public static class Zone implements Parcelable {
        public static final Creator<Zone> CREATOR = new Creator<Zone>() {
            @Override
            public Zone createFromParcel(Parcel in) {
                return new Zone(in);
            }

            @Override
            public Zone[] newArray(int size) {
                return new Zone[size];
            }
        };
        @SerializedName("zone_id")
        private int zoneId;

        @SerializedName("zone_name")
        private String zoneName;

        @SerializedName("gray_value")
        private int grayValue;

        public Zone(int zoneId, String zoneName, int grayValue) {
            this.zoneId = zoneId;
            this.zoneName = zoneName;
            this.grayValue = grayValue;
        }

        public int getZoneId() {
            return zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }

        public int getGrayValue() {
            return grayValue;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Zone zone = (Zone) o;
            return zoneId == zone.zoneId
                    && grayValue == zone.grayValue
                    && Objects.equals(zoneName, zone.zoneName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(zoneId, zoneName, grayValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, name, gray value, matching the read order in Zone(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(zoneId);
            dest.writeString(zoneName);
            dest.writeInt(grayValue);
        }

        protected Zone(Parcel in) {
            zoneId = in.readInt();
            zoneName = in.readString();
            grayValue = in.readInt();
        }
    }

    /**
     * A segment between two points. equals, hashCode and getCoords reach into Point2f's private x
     * and y, which nesting in one outer class permits.
     */
    public static class Line implements Parcelable {
        public static final Creator<Line> CREATOR = new Creator<Line>() {
            @Override
            public Line createFromParcel(Parcel in) {
                return new Line(in);
            }

            @Override
            public Line[] newArray(int size) {
                return new Line[size];
            }
        };
        @SerializedName("point1")
        private Point2f point1;

        @SerializedName("point2")
        private Point2f point2;


        public Line(Point2f point1, Point2f point2) {
            this.point1 = point1;
            this.point2 = point2;
        }

        /**
         * Needs at least 4 entries, in the order x1, y1, x2, y2. For {1, 2, 3, 4}, point1 is (1,
         * 2) and point2 is (3, 4); getCoords returns that same layout.
         */
        public Line(float[] coords) {
            this.point1 = new Point2f(coords[0], coords[1]);
            this.point2 = new Point2f(coords[2], coords[3]);
        }

        public Point2f getPoint1() {
            return point1;
        }

        public Point2f getPoint2() {
            return point2;
        }

        /**
         * Builds a new array each call in the layout the float[] constructor reads, so the two
         * round-trip. Both endpoints must be non-null.
         */
        public float[] getCoords() {
            return new float[]{point1.x, point1.y, point2.x, point2.y};
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Line line = (Line) o;
            // Compares coordinates exactly, without tolerance, so a copy with equal values is
            // equal. Both lines need non-null endpoints because their fields are dereferenced
            // directly.
            return point1.x == line.point1.x
                    && point1.y == line.point1.y
                    && point2.x == line.point2.x
                    && point2.y == line.point2.y;
        }

        @Override
        public int hashCode() {
            return Objects.hash(point1.x, point1.y, point2.x, point2.y);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each point is written as a parcelable with its class name and read back with
            // Point2f's loader. A null point survives as null.
            dest.writeParcelable(point1, flags);
            dest.writeParcelable(point2, flags);
        }

        protected Line(Parcel in) {
            point1 = in.readParcelable(Point2f.class.getClassLoader());
            point2 = in.readParcelable(Point2f.class.getClassLoader());
        }
    }

    /**
     * A four-corner shape held as four points. Its equality and hash rest on the eight
     * coordinates, in corner order.
     */
    public static class Quad implements Parcelable {
        public static final Creator<Quad> CREATOR = new Creator<Quad>() {
            @Override
            public Quad createFromParcel(Parcel in) {
                return new Quad(in);
            }

            @Override
            public Quad[] newArray(int size) {
                return new Quad[size];
            }
        };
        @SerializedName("point1")
        private Point2f point1;

        @SerializedName("point2")
        private Point2f point2;

        @SerializedName("point3")
        private Point2f point3;

        @SerializedName("point4")
        private Point2f point4;

        public Quad(Point2f point1, Point2f point2, Point2f point3, Point2f point4) {
            this.point1 = point1;
            this.point2 = point2;
            this.point3 = point3;
            this.point4 = point4;
        }

        public Point2f getPoint1() {
            return point1;
        }

        public Point2f getPoint2() {
            return point2;
        }

        public Point2f getPoint3() {
            return point3;
        }

        public Point2f getPoint4() {
            return point4;
        }

        /**
         * Returns x1, y1 through x4, y4, the layout Quad(float[]) reads back.
         */
        public float[] getCoords() {
            return new float[]{point1.x, point1.y,
                    point2.x, point2.y,
                    point3.x, point3.y,
                    point4.x, point4.y};
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Quad quad = (Quad) o;
            return point1.x == quad.point1.x
                    && point1.y == quad.point1.y
                    && point2.x == quad.point2.x
                    && point2.y == quad.point2.y
                    && point3.x == quad.point3.x
                    && point3.y == quad.point3.y
                    && point4.x == quad.point4.x
                    && point4.y == quad.point4.y;
        }

        @Override
        public int hashCode() {
            return Objects.hash(
                    point1.x, point1.y,
                    point2.x, point2.y,
                    point3.x, point3.y,
                    point4.x, point4.y
            );
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(point1, flags);
            dest.writeParcelable(point2, flags);
            dest.writeParcelable(point3, flags);
            dest.writeParcelable(point4, flags);
        }

        /**
         * Needs at least 8 entries. For {0, 0, 4, 0, 4, 3, 0, 3}, point1 is (0, 0), point2 (4, 0),
         * point3 (4, 3) and point4 (0, 3).
         */
        public Quad(float[] coords) {
            this.point1 = new Point2f(coords[0], coords[1]);
            this.point2 = new Point2f(coords[2], coords[3]);
            this.point3 = new Point2f(coords[4], coords[5]);
            this.point4 = new Point2f(coords[6], coords[7]);
        }

        protected Quad(Parcel in) {
            point1 = in.readParcelable(Point2f.class.getClassLoader());
            point2 = in.readParcelable(Point2f.class.getClassLoader());
            point3 = in.readParcelable(Point2f.class.getClassLoader());
            point4 = in.readParcelable(Point2f.class.getClassLoader());
        }
    }

    /**
     * A named map marker with id, name, location and int type. Only its id can change after
     * construction.
     */
    public static class Marker2 implements Parcelable {
        public static final Creator<Marker2> CREATOR = new Creator<Marker2>() {
            @Override
            public Marker2 createFromParcel(Parcel in) {
                return new Marker2(in);
            }

            @Override
            public Marker2[] newArray(int size) {
                return new Marker2[size];
            }
        };
        @SerializedName("position_id")
        private String positionId;

        @SerializedName("position_name")
        private String positionName;

        @SerializedName("position")
        private Point2f position;

        @SerializedName("type")
        private int type;


        public Marker2(String positionId, String positionName, Point2f position, int type) {
            this.positionId = positionId;
            this.positionName = positionName;
            this.position = position;
            this.type = type;
        }

        public Point2f getPosition() {
            return position;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public int getType() {
            return type;
        }

        /**
         * Changing the id changes equals and hashCode, so a marker held in a hashed collection
         * cannot be found there after this call.
         */
        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            // Compares the location by coordinates rather than by Point2f reference, plus type, id
            // and name. hashCode uses the same five values. Both markers need a non-null position.
            Marker2 position2f = (Marker2) o;
            return position.x == position2f.position.x
                    && position.y == position2f.position.y
                    && type == position2f.type
                    && Objects.equals(positionId, position2f.positionId)
                    && Objects.equals(positionName, position2f.positionName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(position.x, position.y, positionName, positionId, type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is id, name, position, type, matching Marker2(Parcel).
            dest.writeString(positionId);
            dest.writeString(positionName);
            dest.writeParcelable(position, flags);
            dest.writeInt(type);
        }

        protected Marker2(Parcel in) {
            positionId = in.readString();
            positionName = in.readString();
            position = in.readParcelable(Point2f.class.getClassLoader());
            type = in.readInt();
        }
    }

    /**
     * A mutable 2D point. Its equality is an exact float match, so (1.0, 2.0) and (1.0, 2.000001)
     * are unequal.
     */
    public static class Point2f implements Parcelable {
        public static final Creator<Point2f> CREATOR = new Creator<Point2f>() {
            @Override
            public Point2f createFromParcel(Parcel in) {
                return new Point2f(in);
            }

            @Override
            public Point2f[] newArray(int size) {
                return new Point2f[size];
            }
        };
        @SerializedName("x")
        private float x;

        @SerializedName("y")
        private float y;

        public Point2f(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            // Uses == on floats with no tolerance. hashCode boxes the same two values, so equal
            // points hash alike.
            Point2f quad = (Point2f) o;
            return x == quad.x
                    && y == quad.y;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, y);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(x);
            dest.writeFloat(y);
        }

        protected Point2f(Parcel in) {
            x = in.readFloat();
            y = in.readFloat();
        }
    }

    /**
     * A point with an int angle and an int type. The constructor leaves type at 0, so type is only
     * set by unparcelling.
     */
    public static class AnglePoint implements Parcelable {
        public static final Creator<AnglePoint> CREATOR = new Creator<AnglePoint>() {
            @Override
            public AnglePoint createFromParcel(Parcel in) {
                return new AnglePoint(in);
            }

            @Override
            public AnglePoint[] newArray(int size) {
                return new AnglePoint[size];
            }
        };
        @SerializedName("x")
        private float x;

        @SerializedName("y")
        private float y;

        @SerializedName("angle")
        private int angle;

        @SerializedName("type")
        private int type;


        /**
         * type is not a parameter and stays 0 for instances built here.
         */
        public AnglePoint(float x, float y, int angle) {
            this.x = x;
            this.y = y;
            this.angle = angle;
        }

        public int getAngle() {
            return angle;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns only x and y; angle and type are left out.
         */
        public float[] toFloatArray() {
            return new float[]{x, y};
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            // type is excluded from equality and from hashCode, so two points that differ only in
            // type are equal. The parcel still carries type.
            AnglePoint anglePoint = (AnglePoint) o;
            return x == anglePoint.x
                    && y == anglePoint.y
                    && angle == anglePoint.angle;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, y, angle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(x);
            dest.writeFloat(y);
            dest.writeInt(angle);
            dest.writeInt(type);
        }

        protected AnglePoint(Parcel in) {
            x = in.readFloat();
            y = in.readFloat();
            angle = in.readInt();
            type = in.readInt();
        }
    }

    /**
     * The device's location with heading angle, view angle and a DeviceType value. Its three
     * constructors differ in how the location is passed.
     */
    public static class DevicePosition implements Parcelable {
        public static final Creator<DevicePosition> CREATOR = new Creator<DevicePosition>() {
            @Override
            public DevicePosition createFromParcel(Parcel in) {
                return new DevicePosition(in);
            }

            @Override
            public DevicePosition[] newArray(int size) {
                return new DevicePosition[size];
            }
        };
        @SerializedName("point")
        private Point2f point;

        @SerializedName("angle")
        private float angle;

        @SerializedName("view_angle")
        private float viewAngle;

        @SerializedName("type")
        private int type;

        public DevicePosition(Point2f point, float angle, float viewAngle, @DeviceType int type) {
            this.point = point;
            this.angle = angle;
            this.viewAngle = viewAngle;
            this.type = type;
        }

        public DevicePosition(float[] coords, float angle, float viewAngle, @DeviceType int type) {
            this.point = new Point2f(coords[0], coords[1]);
            this.angle = angle;
            this.viewAngle = viewAngle;
            this.type = type;
        }

        /**
         * The parameter order here is viewAngle then angle, the reverse of the other constructors.
         * DevicePosition(1, 2, 30, 90, t) stores viewAngle 30 and angle 90.
         */
        public DevicePosition(float x, float y, float viewAngle, float angle, @DeviceType int type) {
            this.point = new Point2f(x, y);
            this.angle = angle;
            this.viewAngle = viewAngle;
            this.type = type;
        }

        public float getAngle() {
            return angle;
        }

        public Point2f getPoint() {
            return point;
        }

        public float[] getCoords() {
            return new float[]{point.x, point.y};
        }

        public int getType() {
            return type;
        }

        public float getViewAngle() {
            return viewAngle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            // A null point on either side gives false, so two distinct positions with null points
            // are never equal. Only the earlier same-instance check returns true in that case.
            if (point == null) {
                return false;
            }

            DevicePosition devicePosition = (DevicePosition) o;
            if (devicePosition.point == null) {
                return false;
            }

            return point.x == devicePosition.point.getX()
                    && point.y == devicePosition.point.getY()
                    && angle == devicePosition.angle
                    && viewAngle == devicePosition.viewAngle
                    && type == devicePosition.type;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public void setPoint(Point2f point) {
            this.point = point;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int hashCode() {
            // Dereferences point, so it needs a non-null point.
            return Objects.hash(point.x, point.y, angle, viewAngle, type);
        }

        public void setViewAngle(float viewAngle) {
            this.viewAngle = viewAngle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(point, flags);
            dest.writeFloat(angle);
            dest.writeFloat(viewAngle);
            dest.writeInt(type);
        }

        protected DevicePosition(Parcel in) {
            point = in.readParcelable(Point2f.class.getClassLoader());
            angle = in.readFloat();
            viewAngle = in.readFloat();
            type = in.readInt();
        }
    }

    /**
     * Wraps a list of Android PointF values, which are Parcelable. There is no equals, so
     * comparison is by identity.
     */
    public static class PointList implements Parcelable {
        public static final Creator<PointList> CREATOR = new Creator<PointList>() {
            @Override
            public PointList createFromParcel(Parcel in) {
                return new PointList(in);
            }

            @Override
            public PointList[] newArray(int size) {
                return new PointList[size];
            }
        };
        @SerializedName("points")
        private ArrayList<PointF> points;

        public PointList(ArrayList<PointF> points) {
            this.points = points;
        }

        public ArrayList<PointF> getPoints() {
            return points;
        }

        public void setPoints(ArrayList<PointF> points) {
            this.points = points;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the count and then each point. A null list is written as -1
            // and comes back as null through createTypedArrayList.
            dest.writeTypedList(points);
        }

        protected PointList(Parcel in) {
            points = in.createTypedArrayList(PointF.CREATOR);
        }
    }

    /**
     * Map URL, state and id. The outer class reads these fields directly in isHttpUrl,
     * getMapState, getMapId and getMapUrl.
     */
    public static class MapInfo implements Parcelable {
        public static final Creator<MapInfo> CREATOR = new Creator<MapInfo>() {
            @Override
            public MapInfo createFromParcel(Parcel in) {
                return new MapInfo(in);
            }

            @Override
            public MapInfo[] newArray(int size) {
                return new MapInfo[size];
            }
        };
        @SerializedName("map_url")
        private String url;

        @SerializedName("state")
        private int state;

        @SerializedName("map_id")
        private long mapId;

        public MapInfo(String url, int state, long mapId) {
            this.url = url;
            this.state = state;
            this.mapId = mapId;
        }

        public long getMapId() {
            return mapId;
        }

        public int getState() {
            return state;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            MapInfo mapInfo = (MapInfo) o;
            return state == mapInfo.state
                    && Objects.equals(url, mapInfo.url)
                    && mapId == mapInfo.mapId;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int hashCode() {
            return Objects.hash(url, state, mapId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is url, state, mapId, matching MapInfo(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(state);
            dest.writeLong(mapId);
        }

        protected MapInfo(Parcel in) {
            url = in.readString();
            state = in.readInt();
            mapId = in.readLong();
        }
    }

    /**
     * A version string plus a list of SyncItem entries. There is no equals, so two instances with
     * the same contents are still unequal.
     */
    public static class MapData implements Parcelable {
        public static final Creator<MapData> CREATOR = new Creator<MapData>() {
            @Override
            public MapData createFromParcel(Parcel in) {
                return new MapData(in);
            }

            @Override
            public MapData[] newArray(int size) {
                return new MapData[size];
            }
        };
        @SerializedName("version_code")
        private String versionCode;

        @SerializedName("map_data")
        private ArrayList<SyncItem> mapData;

        public MapData(String versionCode, ArrayList<SyncItem> mapData) {
            this.versionCode = versionCode;
            this.mapData = mapData;
        }

        public ArrayList<SyncItem> getMapData() {
            return mapData;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setMapData(ArrayList<SyncItem> mapData) {
            this.mapData = mapData;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The version is written first, then the typed list. MapData(Parcel) reads them in
            // that order through SyncItem.CREATOR.
            dest.writeString(versionCode);
            dest.writeTypedList(mapData);
        }

        protected MapData(Parcel in) {
            versionCode = in.readString();
            mapData = in.createTypedArrayList(SyncItem.CREATOR);
        }
    }

    /**
     * A version string plus a string payload. Both parts decide equality, and null-safe comparison
     * allows either to be null.
     */
    public static class FileData implements Parcelable {
        public static final Creator<FileData> CREATOR = new Creator<FileData>() {
            @Override
            public FileData createFromParcel(Parcel in) {
                return new FileData(in);
            }

            @Override
            public FileData[] newArray(int size) {
                return new FileData[size];
            }
        };
        @SerializedName("version_code")
        private String versionCode;

        @SerializedName("file_data")
        private String fileData;

        public FileData(String versionCode, String fileData) {
            this.versionCode = versionCode;
            this.fileData = fileData;
        }

        public String getFileData() {
            return fileData;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setFileData(String fileData) {
            this.fileData = fileData;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            // Reads the other side through its getters, which return the same fields a direct read
            // would.
            FileData fileData1 = (FileData) o;
            return Objects.equals(versionCode, fileData1.getVersionCode())
                    && Objects.equals(fileData, fileData1.getFileData());
        }

        @Override
        public int hashCode() {
            return Objects.hash(versionCode, fileData);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(versionCode);
            dest.writeString(fileData);
        }

        protected FileData(Parcel in) {
            versionCode = in.readString();
            fileData = in.readString();
        }
    }

    /**
     * A version string plus an int result. getResultCode in the outer class hands back this int
     * unchanged.
     */
    public static class DeviceResult implements Parcelable {
        public static final Creator<DeviceResult> CREATOR = new Creator<DeviceResult>() {
            @Override
            public DeviceResult createFromParcel(Parcel in) {
                return new DeviceResult(in);
            }

            @Override
            public DeviceResult[] newArray(int size) {
                return new DeviceResult[size];
            }
        };
        @SerializedName("version_code")
        private String versionCode;

        @SerializedName("device_result")
        private int result;

        public DeviceResult(String versionCode, int result) {
            this.versionCode = versionCode;
            this.result = result;
        }

        public int getResult() {
            return result;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            DeviceResult that = (DeviceResult) o;
            // Equal only when both the version, compared null-safely, and the result match.
            // hashCode uses the same pair.
            return Objects.equals(versionCode, that.getVersionCode())
                    && result == that.getResult();
        }

        @Override
        public int hashCode() {
            return Objects.hash(versionCode, result);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(versionCode);
            dest.writeInt(result);
        }

        protected DeviceResult(Parcel in) {
            versionCode = in.readString();
            result = in.readInt();
        }
    }
}
