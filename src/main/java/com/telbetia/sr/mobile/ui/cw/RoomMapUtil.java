/*
 * Turns a grayscale room-map image into a colored map model and provides helpers for room labels,
 * a rotatable frame, map files and lookups against the device controller's map info. getRoomMap
 * decodes the image and builds regions from the controller's zones. paintRoomMap then scans the
 * pixels once to record each region's pixels, edge points, neighbours and label spot, and
 * colorizeRoomMap gives adjacent regions different palette colors through RegionColorer. The
 * result sits in one static cache keyed by path; a later call with that path only re-applies alpha
 * and refreshes names, labels, lines, quads and device data. Pixels with gray level 31 to 99 count
 * as regions; every other gray level is painted as background or left transparent.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 房间地图工具类
 */
public class RoomMapUtil {

    //空白区域
    public static final int EMPTY_GRAY = 0;
    //墙
    public static final int WALL_GRAY = 127;
    //区域最小值
    public static final int MIN_REGION_GRAY = 31;
    //区域最大值
    public static final int MAX_REGION_GRAY = 99;
    //换色板数量
    public static final int REGION_PALETTE_SIZE = 5;
    public static final int CORNER_KIND_0 = 0;
    public static final int CORNER_KIND_1 = 1;
    public static final int CORNER_KIND_2 = 2;
    public static final int CORNER_KIND_3 = 3;
    public static final int CORNER_KIND_4 = 4;
    public static final int CORNER_KIND_5 = 5;

    public static final int COLOR_KIND_0 = 0;
    public static final int COLOR_KIND_1 = 1;

    public static final int ICON_KIND_0 = 0;
    public static final int ICON_KIND_1 = 1;
    public static final int ICON_KIND_2 = 2;

    public static final int SHAPE_KIND_2 = 2;
    public static final int SHAPE_KIND_3 = 3;
    public static final int SHAPE_KIND_4 = 4;
    public static final int SHAPE_KIND_5 = 5;
    public static final int SHAPE_KIND_6 = 6;

    public static final int ROOM_KIND_2 = 2;
    public static final int ROOM_KIND_3 = 3;
    public static final int ROOM_KIND_4 = 4;
    public static final int ROOM_KIND_5 = 5;

    /**
     * RotatableFrame splits these modes into two groups at MODE_2. At or below MODE_2 the frame
     * box lies on the cornerC side of the pivot; above it, the box lies on the handleTop side.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    /**
     * The single cached map model, keyed by its image path. getRoomMap fills it and reuses it for
     * the same path, and clearCache drops it; being static, it is shared by every caller in the
     * process.
     */
    private static RoomMapInfo cachedRoomMap;

    /**
     * 地图信息
     */
    public static class RoomMapInfo {
        /**
         * Stores a fresh copy of the point, so later changes to the caller's object do not move
         * this map's center; null clears the center.
         */
        public void setCenter(DeviceCalibration.Point2f center) {
            if (center != null) {
                this.center = new DeviceCalibration.Point2f(center.getX(), center.getY());
            } else {
                this.center = null;
            }
        }

        /**
         * Row-major ARGB values at index y * width + x, with the same length as originalPixels.
         * paintRoomMap and colorizeRoomMap write into this array in place, so it must be allocated
         * with width * height entries before painting.
         */
        public void setColorPixels(int[] colorPixels) {
            this.colorPixels = colorPixels;
        }

        public void setRenderer(DeviceCalibration.AnglePoint renderer) {
            this.renderer = renderer;
        }

        public void setCurrentDevice(DeviceCalibration.DevicePosition currentDevice) {
            this.currentDevice = currentDevice;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setOriginalPixels(int[] originalPixels) {
            this.originalPixels = originalPixels;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public DeviceCalibration.Point2f getCenter() {
            return center;
        }

        public int[] getColorPixels() {
            return colorPixels;
        }

        public DeviceCalibration.AnglePoint getRenderer() {
            return renderer;
        }

        public DeviceCalibration.DevicePosition getCurrentDevice() {
            return currentDevice;
        }

        /**
         * 地图高度
         */
        private int height;

        /**
         * Converts markers through toRoomLabels, so a null or empty list leaves an empty label
         * list rather than null.
         */
        public void setRoomLabels(ArrayList<DeviceCalibration.Marker2> roomLabels) {
            this.roomLabels = toRoomLabels(roomLabels);
        }

        /**
         * Rebuilds the region list from zones through buildRegions: one region per distinct gray
         * value, never null. paintRoomMap iterates this list, so it must be set before painting.
         */
        public void setRegions(ArrayList<DeviceCalibration.Zone> regions) {

            this.regions = buildRegions(regions);
        }

        public void setPolygons(ArrayList<DeviceCalibration.Quad> polygons) {
            this.polygons = polygons;
        }

        public void setColorized(boolean colorized) {
            this.colorized = colorized;
        }

        public void setDevices(ArrayList<DeviceCalibration.Line> devices) {
            this.devices = devices;
        }

        public ArrayList<Point> getBoundaryPoints() {
            return boundaryPoints;
        }

        private DeviceCalibration.Point2f center;
        /**
         * 地图像素信息：原始
         */
        private int[] originalPixels;
        /**
         * 地图像素信息：内容颜色
         */
        private int[] colorPixels;
        private DeviceCalibration.AnglePoint renderer;
        private DeviceCalibration.DevicePosition currentDevice;
        /**
         * 地图宽度
         */
        private int width;
        /**
         * 地图路径
         */
        private String path;
        private ArrayList<RoomLabel> roomLabels;
        /**
         * Regions keyed by gray value. paintRoomMap also appends a region for each gray value
         * found in the pixels but absent from the zones.
         */
        private ArrayList<RoomRegion> regions;
        private ArrayList<DeviceCalibration.Quad> polygons;
        private boolean colorized;
        private ArrayList<DeviceCalibration.Line> devices;
        /**
         * Filled by paintRoomMap with every pixel of gray level 0, in row-major scan order.
         */
        private ArrayList<Point> boundaryPoints;

        public int getHeight() {
            return height;
        }

        public int[] getOriginalPixels() {
            return originalPixels;
        }

        public int getWidth() {
            return width;
        }

        public String getPath() {
            return path;
        }

        public ArrayList<RoomLabel> getRoomLabels() {
            return roomLabels;
        }

        public ArrayList<RoomRegion> getRegions() {
            return regions;
        }

        public ArrayList<DeviceCalibration.Quad> getPolygons() {
            return polygons;
        }

        /**
         * Returns the pixel size of one map cell as the largest whole factor that fits the map
         * into the screen width and into the screen height left after a reserved top margin. The
         * margin is a smaller dimension resource when isLarge is set, which also adds 1. For
         * example, a 1080-wide screen, a 200-wide map, 2000 pixels of usable height and a 400-high
         * map give min(5, 5) = 5, or 6 when large.
         */
        public int getMarkerSize(boolean isLarge) {

            // Guards the divisions below; a map not yet sized yields 1.
            if (width == 0 || height == 0) {
                return 1;
            }
            int size;
            if (isLarge) {
                int maxTop = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_50);
                size = Math.min((int) Math.floor(CommonUtils.getScreenWidth() / width), (int) Math.floor((CommonUtils.getScreenHeight() - maxTop) / height)) + 1;
            } else {
                int maxTop = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_200);
                size = Math.min((int) Math.floor(CommonUtils.getScreenWidth() / width), (int) Math.floor((CommonUtils.getScreenHeight() - maxTop) / height));
            }

            return size;
        }

        public ArrayList<DeviceCalibration.Line> getDevices() {
            return devices;
        }

        public boolean isColorized() {
            return colorized;
        }

        private boolean isSamePath(String path) {
            return TextUtils.equals(this.path, path);
        }

        /**
         * Copies zone names onto regions whose id equals the zone's gray value. When several zones
         * share a gray value, the last one wins, and an empty or null zone name is copied as it
         * is. Regions without a matching zone keep their name, and null or empty inputs change
         * nothing.
         */
        private void updateRegionNames(ArrayList<DeviceCalibration.Zone> zones) {
            if (regions == null || regions.size() == 0 || zones == null || zones.size() == 0) {
                return;
            }
            for (int i = 0; i < regions.size(); i++) {
                RoomMapUtil.RoomRegion roomRegion = regions.get(i);
                for (int j = 0; j < zones.size(); j++) {
                    DeviceCalibration.Zone zone = zones.get(j);
                    if (roomRegion.getId() == zone.getGrayValue()) {
                        roomRegion.setName(zone.getZoneName());
                    }
                }
            }
        }

        public void setBoundaryPoints(ArrayList<Point> boundaryPoints) {
            this.boundaryPoints = boundaryPoints;
        }
    }

    /**
     * 当前页用户自定义点信息
     */
    public static class RoomLabel {
        private float x;
        private float y;
        private String name;
        private String displayName;
        private float textX;
        private float textY;
        /**
         * Holds whatever the constructor received as type; the callers in this file pass the
         * marker type here.
         */
        private int id;
        private DeviceCalibration.Quad bounds;

        public float getTextX() {
            return textX;
        }

        public float getTextY() {
            return textY;
        }

        public String getName() {
            return name;
        }

        /**
         * Callers in this file pass the marker's position name as name and its position id as
         * displayName.
         */
        public RoomLabel(float x, float y, String name, String displayName, int type) {
            this.x = x;
            this.y = y;
            this.id = type;
            this.name = name;
            this.displayName = displayName;
        }

        public float[] getAnchor() {
            return new float[]{x, y};
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setTextPosition(float textX, float textY) {
            this.textX = textX;
            this.textY = textY;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        /**
         * Builds a quad grown outward by radius on every side, ordered top-left, top-right,
         * bottom-right, bottom-left in screen coordinates. For example, bounds (10, 20, 30, 40)
         * with radius 5 give (5,15), (35,15), (35,45), (5,45).
         */
        public void setBounds(RectF bounds, float radius) {
            DeviceCalibration.Point2f a = new DeviceCalibration.Point2f(bounds.left - radius, bounds.top - radius);
            DeviceCalibration.Point2f b = new DeviceCalibration.Point2f(bounds.right + radius, bounds.top - radius);
            DeviceCalibration.Point2f c = new DeviceCalibration.Point2f(bounds.right + radius, bounds.bottom + radius);
            DeviceCalibration.Point2f d = new DeviceCalibration.Point2f(bounds.left - radius, bounds.bottom + radius);
            this.bounds = new DeviceCalibration.Quad(a, b, c, d);
        }

        public DeviceCalibration.Quad getBounds() {
            return bounds;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        /**
         * Copies id, name and displayName and moves the anchor to p; text position and bounds
         * start unset (0 and null).
         */
        public RoomLabel(RoomLabel other, float[] p) {
            this.x = p[0];
            this.y = p[1];
            this.id = other.id;
            this.name = other.name;
            this.displayName = other.displayName;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

    }

    /**
     * 框的坐标信息
     */
    public static class RotatableFrame {
        /**
         * Derives the four handle points and the frame box from pivot, size, rotation and mode
         * with pointAt, where angles run counter-clockwise on screen. cornerC and handleTop sit at
         * distance size on either side of the rotation axis, and handleBottom and cornerD at
         * size/6 along it. Without a pivot nothing is computed.
         */
        public void computeCorners() {
            if (pivot == null) {
                return;
            }
            // The stored rotation is negated in place on each call, so its sign alternates between
            // successive calls. setPivot, setState and the constructor all run this method.
            rotation = -rotation;
            double cx = pivot.getX();
            double cy = pivot.getY();
            cornerC = pointAt(cx, cy, size, rotation + 90);
            handleTop = pointAt(cx, cy, size, rotation + 270);
            handleBottom = pointAt(cx, cy, size / 6f, rotation + 180);
            cornerD = pointAt(cx, cy, size / 6f, rotation);
            // 计算框的四个角
            DeviceCalibration.Point2f q1 = pointAt(cx, cy, size / 2, rotation);
            DeviceCalibration.Point2f q2 = pointAt(cx, cy, size / 2, rotation + 180);
            DeviceCalibration.Point2f p1, p2, p3, p4;
            // The box spans size along the rotation axis, centred on the pivot, and extends size
            // perpendicular to it. Modes above MODE_2 extend it toward handleTop, the others
            // toward cornerC. With rotation 0 and mode 1, the box runs from (cx - size/2, cy -
            // size) to (cx + size/2, cy), above the pivot.
            if (mode > MODE_2) {
                p1 = q1;
                p2 = pointAt(q1.getX(), q1.getY(), size, rotation + 270);
                p3 = pointAt(q2.getX(), q2.getY(), size, rotation + 270);
                p4 = q2;
            } else {
                p1 = pointAt(q1.getX(), q1.getY(), size, rotation + 90);
                p2 = q1;
                p3 = q2;
                p4 = pointAt(q2.getX(), q2.getY(), size, rotation + 90);
            }
            // Reordered so the first corner is the far-left one at rotation 0, which matches the
            // corner order transform writes.
            frame = new DeviceCalibration.Quad(p4, p1, p2, p3);
        }

        /**
         * Places the frame and handles from local offsets around an origin through the given
         * matrix, so the matrix must carry the pivot position and the rotation. Existing point
         * objects are updated in place, so references handed out earlier follow the new positions;
         * missing ones are created. Without a pivot nothing happens.
         */
        public void transform(Matrix matrix) {
            if (pivot == null) {
                return;
            }
            // Eight x/y pairs: the four box corners, then cornerC, handleTop, handleBottom and
            // cornerD. The box lies above the origin (y from -size to 0) for modes below MODE_3
            // and below it (0 to size) otherwise, which mirrors computeCorners at rotation 0.
            float[] points = new float[16];
            if (mode < MODE_3) {
                points[0] = -size / 2;
                points[1] = -size;
                points[2] = -points[0];
                points[3] = points[1];
                points[4] = points[2];
                points[5] = 0;
                points[6] = points[0];
                points[7] = 0;
            } else {
                points[0] = -size / 2;
                points[1] = 0;
                points[2] = -points[0];
                points[3] = points[1];
                points[4] = points[2];
                points[5] = size;
                points[6] = points[0];
                points[7] = points[5];
            }
            // Handle offsets match computeCorners at rotation 0: cornerC straight up at size,
            // handleTop down at size, handleBottom left and cornerD right at size/6.
            points[8] = 0;
            points[9] = -size;
            points[10] = 0;
            points[11] = size;
            points[12] = -size / 6;
            points[13] = 0;
            points[14] = size / 6;
            points[15] = 0;
            // mapPoints overwrites the array with the transformed coordinates, so the indexes
            // below now hold screen positions.
            matrix.mapPoints(points);
            //本框区域
            if (frame == null) {
                frame = new DeviceCalibration.Quad(new DeviceCalibration.Point2f(points[0], points[1]),
                        new DeviceCalibration.Point2f(points[2], points[3]),
                        new DeviceCalibration.Point2f(points[4], points[5]),
                        new DeviceCalibration.Point2f(points[6], points[7]));
            } else {
                frame.getPoint1().setX(points[0]);
                frame.getPoint1().setY(points[1]);
                frame.getPoint2().setX(points[2]);
                frame.getPoint2().setY(points[3]);
                frame.getPoint3().setX(points[4]);
                frame.getPoint3().setY(points[5]);
                frame.getPoint4().setX(points[6]);
                frame.getPoint4().setY(points[7]);
            }
            if (cornerC == null) {
                cornerC = new DeviceCalibration.Point2f(points[8], points[9]);
            } else {
                cornerC.setX(points[8]);
                cornerC.setY(points[9]);
            }
            if (handleTop == null) {
                handleTop = new DeviceCalibration.Point2f(points[10], points[11]);
            } else {
                handleTop.setX(points[10]);
                handleTop.setY(points[11]);
            }
            if (handleBottom == null) {
                handleBottom = new DeviceCalibration.Point2f(points[12], points[13]);
            } else {
                handleBottom.setX(points[12]);
                handleBottom.setY(points[13]);
            }
            if (cornerD == null) {
                cornerD = new DeviceCalibration.Point2f(points[14], points[15]);
            } else {
                cornerD.setX(points[14]);
                cornerD.setY(points[15]);
            }
        }

        /**
         * Degrees, counter-clockwise on screen; computeCorners negates it before use and stores
         * the negated value.
         */
        private float rotation;
        private int mode;
        /**
         * Degrees in the range 0 to 360, kept separately from rotation; updateAngleFromDirection
         * derives it from the pivot-to-cornerC direction.
         */
        private float angle;
        /**
         * Length of the frame along both axes, and the distance from the pivot to cornerC and
         * handleTop; handleBottom and cornerD sit at a sixth of it.
         */
        private float size;
        private DeviceCalibration.Point2f cornerC;
        private DeviceCalibration.Point2f cornerD;
        private DeviceCalibration.Point2f handleTop;
        private DeviceCalibration.Point2f handleBottom;
        private DeviceCalibration.Quad frame;
        //中心点
        private DeviceCalibration.Point2f pivot;

        public float getAngle() {
            return angle;
        }

        public DeviceCalibration.Point2f getCornerD() {
            return cornerD;
        }

        public DeviceCalibration.Point2f getCornerC() {
            return cornerC;
        }

        /**
         * Returns handleBottom then cornerD as x, y, x, y, the same layout setLowerCorners
         * accepts; all zeros while either point is missing.
         */
        public float[] getCornerPoints() {
            if (handleBottom == null || cornerD == null) {
                return new float[]{0, 0, 0, 0};
            } else {
                return new float[]{handleBottom.getX(), handleBottom.getY(), cornerD.getX(), cornerD.getY()};
            }
        }

        public DeviceCalibration.Point2f getPivot() {
            return pivot;
        }

        public DeviceCalibration.Point2f getHandleTop() {
            return handleTop;
        }

        public DeviceCalibration.Point2f getHandleBottom() {
            return handleBottom;
        }

        public int getMode() {
            return mode;
        }

        /**
         * m becomes size, and the points are computed at once, so the first stored rotation ends
         * up negated.
         */
        public RotatableFrame(DeviceCalibration.Point2f pivot, float m, float angle, float rotation, int mode) {
            this.pivot = pivot;
            this.size = m;
            this.angle = angle;
            this.rotation = rotation;
            this.mode = mode;
            computeCorners();
        }

        /**
         * Direction of the line from handleBottom to cornerD in screen degrees (y down); both
         * points must be set. At rotation 0 this gives 0.
         */
        public float getRotationDegrees() {
            return (float) Math.toDegrees(Math.atan2(cornerD.getY() - handleBottom.getY(), cornerD.getX() - handleBottom.getX()));
        }

        /**
         * Returns cornerC then handleTop as x, y, x, y, the layout setUpperCorners accepts; all
         * zeros while either is missing.
         */
        public float[] getCornerArray() {
            if (cornerC == null || handleTop == null) {
                return new float[]{0, 0, 0, 0};
            } else {
                return new float[]{cornerC.getX(), cornerC.getY(), handleTop.getX(), handleTop.getY()};
            }
        }

        /**
         * Point at distance r from (cx, cy) in direction degree, with y subtracted so angles turn
         * counter-clockwise on a y-down screen. For example, r 10 at 90 degrees from (0,0) gives
         * (0,-10), directly above.
         */
        public DeviceCalibration.Point2f pointAt(double cx, double cy, double r, double degree) {
            double rad = Math.toRadians(degree);
            double x = cx + Math.cos(rad) * r;
            double y = cy - r * Math.sin(rad);
            return new DeviceCalibration.Point2f((float) x, (float) y);
        }

        public DeviceCalibration.Quad getFrame() {
            return frame;
        }

        /**
         * Eight zeros stand in while no frame exists.
         */
        public float[] getFrameArray() {
            if (frame != null) {
                return frame.getCoords();
            } else {
                return new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            }
        }

        public void setAngle(float rectAngle) {
            this.angle = rectAngle;
        }

        /**
         * Moves the pivot in place when one exists, so holders of the pivot object see the move.
         * The rotation passed in is negated by computeCorners.
         */
        public void setState(float x, float y, float angle, float newRotatiom, int markModel) {
            if (pivot == null) {
                pivot = new DeviceCalibration.Point2f(x, y);
            } else {
                pivot.setX(x);
                pivot.setY(y);
            }
            rotation = newRotatiom;
            this.angle = angle;
            mode = markModel;
            computeCorners();
        }

        /**
         * Expects at least four values in the getCornerPoints layout and updates the points in
         * place when they exist.
         */
        public void setLowerCorners(float[] corners) {
            if (handleBottom == null) {
                handleBottom = new DeviceCalibration.Point2f(corners[0], corners[1]);
            } else {
                handleBottom.setX(corners[0]);
                handleBottom.setY(corners[1]);
            }

            if (cornerD == null) {
                cornerD = new DeviceCalibration.Point2f(corners[2], corners[3]);
            } else {
                cornerD.setX(corners[2]);
                cornerD.setY(corners[3]);
            }
        }

        /**
         * Recomputes from the current rotation, which computeCorners negates again, so repeated
         * calls alternate its sign.
         */
        public void setPivot(float x, float y) {
            if (pivot == null) {
                pivot = new DeviceCalibration.Point2f(x, y);
            } else {
                pivot.setX(x);
                pivot.setY(y);
            }
            computeCorners();
        }

        /**
         * Turns the pivot-to-cornerC direction into counter-clockwise screen degrees. cornerC
         * directly above the pivot gives atan2 = -90, so the angle is 90; with mode1 false, 180 is
         * added, giving 270. Directly below gives 270, and 270 + 180 = 450 becomes 90 after the
         * modulo. cornerC and pivot must be set.
         */
        public void updateAngleFromDirection(boolean mode1) {
            float newAngle = (float) Math.toDegrees(Math.atan2(cornerC.getY() - pivot.getY(), cornerC.getX() - pivot.getX()));
            // atan2 is negative when cornerC is above the pivot in y-down coordinates. Negating,
            // or subtracting a positive value from 360, yields the counter-clockwise angle in [0,
            // 360].
            if (newAngle <= 0) {
                newAngle = -newAngle;
            } else {
                newAngle = 360 - newAngle;
            }

            if (mode1) {
                angle = newAngle;
            } else {
                angle = newAngle + 180;
            }
            // Brings the +180 branch back below 360.
            angle = angle % 360;
        }

        /**
         * A mode change within the same group (both at most MODE_2 or both above) only stores the
         * new mode. Crossing groups moves the box to the other side of the pivot: the frame is
         * rebuilt through transform at the current handleBottom-to-cornerD angle. That path needs
         * pivot, handleBottom and cornerD set.
         */
        public void setMode(int mode1) {
            if (mode1 > MODE_2 && mode > MODE_2 || mode1 <= MODE_2 && mode <= MODE_2) {
                mode = mode1;
                return;
            }
            mode = mode1;
            Matrix matrix = new Matrix();
            float angle = (float) Math.toDegrees(Math.atan2(cornerD.getY() - handleBottom.getY(), cornerD.getX() - handleBottom.getX()));
            matrix.setRotate(angle, pivot.getX(), pivot.getY());
            // preTranslate applies before the rotation, so local offsets are first moved to the
            // pivot and then rotated around it.
            matrix.preTranslate(pivot.getX(), pivot.getY());
            transform(matrix);
        }

        /**
         * Expects at least four values in the getCornerArray layout and updates the points in
         * place when they exist.
         */
        public void setUpperCorners(float[] corners) {
            if (cornerC == null) {
                cornerC = new DeviceCalibration.Point2f(corners[0], corners[1]);
            } else {
                cornerC.setX(corners[0]);
                cornerC.setY(corners[1]);
            }

            if (handleTop == null) {
                handleTop = new DeviceCalibration.Point2f(corners[2], corners[3]);
            } else {
                handleTop.setX(corners[2]);
                handleTop.setY(corners[3]);
            }
        }

        public void setFrame(DeviceCalibration.Quad frame) {
            this.frame = frame;
        }

        /**
         * Drops the frame and handle points without recomputing them and zeroes the pivot in
         * place, so a pivot must exist. Callers need setState or setPivot afterwards to rebuild
         * the points.
         */
        public void reset() {
            this.frame = null;
            this.cornerC = null;
            this.handleTop = null;
            this.handleBottom = null;
            this.cornerD = null;
            this.pivot.setX(0);
            this.pivot.setY(0);
            this.mode = MODE_1;
            this.angle = 90;
            this.rotation = 0;
        }
    }

    /**
     * 设备名称及坐标信息
     */
    public static class RoomDevice {
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        private String name;
        private float x;
        private float y;
        private boolean selected;

        private int id;

        /**
         * The id keeps its default of 0 with this constructor.
         */
        public RoomDevice(String deviceName, float x, float y) {
            this.name = deviceName;
            this.x = x;
            this.y = y;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public RoomDevice(String name, float x, float y, int id) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.id = id;
        }
    }

    /**
     * 房间区域信息
     */
    public static class RoomRegion {
        /**
         * The region's gray level in the map image, 31 to 99 when it comes from pixels.
         */
        private int id;
        /**
         * buildRegions puts the zone id here; regions appended during painting keep 0.
         */
        private int colorIndex;
        private String name;
        /**
         * buildRegions sets -1 until paintRoomMap places the label; it becomes the row mean and
         * column mean of the region's pixels.
         */
        private int labelX;
        private int labelY;
        /**
         * Gray values of adjacent regions. getRegionNeighbors hands out this live list, and
         * paintRoomMap adds to it in place without duplicates.
         */
        private ArrayList<Integer> neighbors = new ArrayList<>();
        /**
         * Edge pixels: region pixels whose right or lower neighbour has a different color.
         * paintRoomMap appends to this list and does not clear it first.
         */
        private ArrayList<Point> points = new ArrayList<>();

        public ArrayList<Integer> getNeighbors() {
            return neighbors;
        }

        public ArrayList<Point> getPoints() {
            return points;
        }

        public int getId() {
            return id;
        }

        public int getColorIndex() {
            return colorIndex;
        }

        public String getName() {
            return name;
        }

        public int getLabelX() {
            return labelX;
        }

        public int getLabelY() {
            return labelY;
        }

        public void setNeighbors(ArrayList<Integer> neighbors) {
            this.neighbors = neighbors;
        }

        public void setPoints(ArrayList<Point> points) {
            this.points = points;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setColorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLabelX(int labelX) {
            this.labelX = labelX;
        }

        public void setLabelY(int labelY) {
            this.labelY = labelY;
        }
    }

    /**
     * 名称与别名
     */
    public static class NameAliasPair {
        private String name;

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public String getName() {
            return name;
        }

        private String alias;

        public NameAliasPair(String name, String alias) {
            this.name = name;
            this.alias = alias;
        }
    }

    /**
     * 房间列表回调
     */
    public interface RoomEventListener {
        void onRoomChange(String name, int id);

        void onRoomSelect(int index);

        void onRoomRemove(int index);

        void onRoomRename(String name);

        void onRoomUpdate(float x, float y, float textX, float textY, String name, int id, boolean colorized);
    }

    /**
     * 标记点回调
     */
    public interface MarkerListener {
        void onMarkerSelect(int index);

        void onMarkerRemove(int index);

        void onMarkerUpdate(String positionId, String positionName, float x, float y);
    }

    /**
     * 状态修改监听
     */
    public interface StateListener {
        void onStateChange(int index);
    }

    /**
     * 列表选中回调
     */
    public interface IndexListener {
        void onIndexChange(int index);
    }

    /**
     * 位置回调
     */
    public interface PositionListener {
        void onPosition(float x, float y);

        void onError(int code);
    }

    /**
     * 名称回调
     */
    public interface NameListener {
        void onNameChange(String name, int id);
    }

    /**
     * 区域绘制回调
     */
    public interface RegionDrawListener {
        void onRegionIndex(int index);

        void onRegionDraw(float px, float py, float x, float y, DeviceCalibration.Quad frame, int id, boolean colorized);
    }

    /**
     * 界面加载回调
     */
    public interface LoadListener {
        void onLoaded(int index);

        void onError(int code);
    }

    /**
     * 界面加载回调
     */
    public interface LoadCallback {
        void onReady();

        void onDone();
    }

    /**
     * 用于给房间区域着色的类
     * 涂色规则：相邻区域不同色
     */
    private static class RegionColorer {
        /**
         * Number of vertices; colors also run from 0 to size - 1.
         */
        private int size;
        /**
         * Undirected adjacency lists, one per vertex; addEdge writes both directions.
         */
        private LinkedList<Integer> adj[];

        public RegionColorer(int numRegions) {
            size = numRegions;
            adj = new LinkedList[numRegions];
            for (int i = 0; i < numRegions; i++) {
                adj[i] = new LinkedList<>();
            }
        }

        /**
         * Both indexes must be below size. A repeated edge adds duplicate entries but does not
         * change the coloring.
         */
        public void addEdge(int v, int w) {
            adj[v].add(w);
            adj[w].add(v);
        }

        /**
         * Greedy coloring: vertex 0 gets color 0, and each later vertex takes the lowest color not
         * used by an already colored neighbour, so adjacent vertices never share a color. For
         * example, with edges 1-2, 2-3 and 1-3, vertex 1 gets 0 (its neighbours are uncolored
         * yet), 2 gets 1 and 3 gets 2. Vertices without edges get 0, and every entry ends with a
         * value of 0 or more.
         */
        public int[] colorGraph() {
            int[] result = new int[size];
            Arrays.fill(result, -1);

            // Assign the first color to the first vertex
            result[0] = 0;

            // Assign colors to remaining vertices
            for (int u = 1; u < size; u++) {
                // Recreated per vertex so the colors blocked for one vertex do not carry over to
                // the next.
                boolean[] available = new boolean[size];
                Arrays.fill(available, true);

                // Mark colors of adjacent vertices as unavailable
                for (int adjacent : adj[u]) {
                    if (result[adjacent] != -1) {
                        available[result[adjacent]] = false;
                    }
                }

                // Find the first available color
                int color;
                for (color = 0; color < size; color++) {
                    if (available[color]) {
                        break;
                    }
                }

                result[u] = color;
            }

            return result;
        }
    }

    /**
     * 按区域id去重
     */
    public static ArrayList<DeviceCalibration.Zone> distinctRooms(ArrayList<DeviceCalibration.Zone> zones) {
        // Keeps the first zone for each gray value, in the original order, as new Zone objects
        // built from id, name and gray value. Null or empty input gives an empty list.
        ArrayList<DeviceCalibration.Zone> resultZones = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        if (zones == null || zones.isEmpty()) {
            return resultZones;
        }
        for (int i = 0; i < zones.size(); i++) {
            DeviceCalibration.Zone zone = zones.get(i);
            if (!ids.contains(zone.getGrayValue())) {
                ids.add(zone.getGrayValue());
                resultZones.add(new DeviceCalibration.Zone(zone.getZoneId(), zone.getZoneName(), zone.getGrayValue()));
            }

        }
        return resultZones;
    }

    public static void clearCache() {
        if (cachedRoomMap != null) {
            cachedRoomMap = null;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (url == null || url.length() <= 7) {
            return false;
        }
        // The length check guarantees at least eight characters when the second substring is
        // taken.
        return url.substring(0, 7).equalsIgnoreCase("http://") || url.substring(0, 8).equalsIgnoreCase("https://");
    }

    /**
     * Writes the bitmap as a PNG under the app's external mapPic/temp directory and returns its
     * full path. It returns an empty string when the directory cannot be created or writing fails.
     */
    public static String saveMapBitmap(String tempId, Bitmap mapBitmap) {
        File path = new File(AppManager.getInstance().getContext().getExternalFilesDir("mapPic") + File.separator + "temp" + File.separator);
        if (!path.exists() && !path.mkdirs()) {
            return "";
        }
        // The timestamp makes each save a new file, so earlier saves for the same tempId stay on
        // disk.
        String fileName = path + File.separator + "map_" + tempId + "_" + System.currentTimeMillis() + ".png";
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            // PNG is lossless, so the quality argument has no effect.
            mapBitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
            fos.flush();
            fos.close();
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 当前是否有选择设备
     */
    public static boolean hasSelectedDevice() {
        // Reads the device position from the controller's map info; it needs both the position and
        // its point.
        DeviceCalibration.DevicePosition device = AppManager.getInstance().getDeviceController().getMapInfo().getDevicePosition();
        return device != null && device.getPoint() != null;
    }

    /**
     * 判断是否有房间列表数据
     */
    public static boolean hasRoomList() {
        ArrayList<DeviceCalibration.Zone> zones = AppManager.getInstance().getDeviceController().getMapInfo().getZones();
        return zones != null && !zones.isEmpty();
    }

    /**
     * Whether the current device's map has an entrance door set.
     */
    public static boolean hasEntranceDoor() {
        // Reads the same device position as hasSelectedDevice.
        DeviceCalibration.DevicePosition door = AppManager.getInstance().getDeviceController().getMapInfo().getDevicePosition();
        return door != null && door.getPoint() != null;
    }

    /**
     * Whether a map has been synced: a map with no items counts as none.
     */
    public static boolean hasMapData(DeviceCalibration.MapData mapData) {
        return mapData != null && mapData.getMapData() != null && !mapData.getMapData().isEmpty();
    }

    /**
     * 根据区域id获取邻居区域id集合
     */
    public static ArrayList<Integer> getRegionNeighbors(ArrayList<RoomRegion> regions, int key) {
        // Returns the live neighbour list of the region with the given id, so callers add to the
        // region directly. A missing list is created first, and an unknown id appends a new region
        // to regions. With null regions, the returned list belongs to a throwaway region and is
        // stored nowhere.
        if (regions == null) {
            ArrayList<RoomRegion> result = new ArrayList<>();
            RoomRegion reg2 = new RoomRegion();
            reg2.setId(key);
            reg2.setNeighbors(new ArrayList<>());
            result.add(reg2);
            return reg2.getNeighbors();
        }
        for (int i = 0; i < regions.size(); i++) {
            RoomRegion reg = regions.get(i);
            // The first region with a matching id wins.
            if (reg.getId() == key) {
                if (reg.getNeighbors() != null) {
                    return reg.getNeighbors();
                } else {
                    reg.setNeighbors(new ArrayList<>());
                    return reg.getNeighbors();
                }
            }
        }
        RoomRegion reg2 = new RoomRegion();
        reg2.setId(key);
        reg2.setNeighbors(new ArrayList<>());
        regions.add(reg2);
        return reg2.getNeighbors();
    }

    /**
     * Decodes the image, maps each pixel's gray level through getRegionColor, and scales the
     * result by the largest whole factor that fits the screen below a reserved top margin. It
     * returns null for an empty path or an undecodable file. Unlike getRoomMap, it neither uses
     * nor fills the cache.
     */
    public static Bitmap createScaledMapBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmapSrc = BitmapFactory.decodeFile(path);
        if (bitmapSrc == null) {
            return null;
        }
        // A mutable copy is read for the pixels; the source bitmap keeps supplying size and
        // config.
        Bitmap bitmap = bitmapSrc.copy(bitmapSrc.getConfig(), true);
        int bitmapWidth = bitmapSrc.getWidth();
        int bitmapHeight = bitmapSrc.getHeight();
        int[] originalPixels = new int[bitmapWidth * bitmapHeight];
        //获取位图像的像素数值
        bitmap.getPixels(originalPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        int[] colorPixels = toRegionColors(originalPixels, true);
        Bitmap bm = Bitmap.createBitmap(bitmapSrc.getWidth(), bitmapSrc.getHeight(), bitmapSrc.getConfig());
        //重设位图像素
        bm.setPixels(colorPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        int maxTop = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_100);
        // Whole-number factor, so every map pixel becomes an equal square. For example, min(1080 /
        // 200, 1900 / 300) = min(5, 6) = 5.
        int scale = Math.min((int) Math.floor(CommonUtils.getScreenWidth() / bitmapSrc.getWidth()), (int) Math.floor((CommonUtils.getScreenHeight() - maxTop) / bitmapSrc.getHeight()));
        //得到缩放后的位图
        return Bitmap.createScaledBitmap(bm, bitmapSrc.getWidth() * scale, bitmapSrc.getHeight() * scale, true);
    }

    /**
     * Builds the colored map through getRoomMap with full alpha and scales it so its longer side
     * equals the size_85 dimension. This call replaces the cached map when the path differs from
     * the cached one.
     */
    public static Bitmap getThumbnailBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.d("RoomMapUtil", "getBitmapForThumbnail: path is empty");
            return null;
        }
        RoomMapInfo roomMapInfo = RoomMapUtil.getRoomMap(path, true);
        if (roomMapInfo == null) {
            Log.d("RoomMapUtil", "getBitmapForThumbnail: roomMapInfo null");
            return null;
        }
        // 创建Bitmap
        int width = roomMapInfo.getWidth();
        int height = roomMapInfo.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(roomMapInfo.getColorPixels(), 0, width, 0, 0, width, height);
        int goal = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_85);

        float mapRatio = goal * 1.0f;
        // The longer side sets the factor. For example, a goal of 255 pixels and a 100x50 map give
        // a scale of 2.55 and a 255x127 thumbnail.
        float scale = Math.min(mapRatio / (float) width, mapRatio / (float) height);

        return Bitmap.createScaledBitmap(bitmap, (int) ((float) width * scale),
                (int) ((float) height * scale), true);
    }

    /**
     * Returns the live edge-point list of the region with the given id, creating the list or
     * appending a new region just as getRegionNeighbors does. With null regions, the list is
     * stored nowhere.
     */
    public static ArrayList<Point> getRegionPoints(ArrayList<RoomRegion> regions, int key) {
        if (regions == null) {
            ArrayList<RoomRegion> result = new ArrayList<>();
            RoomRegion reg2 = new RoomRegion();
            reg2.setId(key);
            reg2.setPoints(new ArrayList<>());
            result.add(reg2);
            return reg2.getPoints();
        }
        for (int i = 0; i < regions.size(); i++) {
            RoomRegion reg = regions.get(i);
            if (reg.getId() == key) {
                if (reg.getPoints() != null) {
                    return reg.getPoints();
                } else {
                    reg.setPoints(new ArrayList<>());
                    return reg.getPoints();
                }
            }
        }
        RoomRegion reg2 = new RoomRegion();
        reg2.setId(key);
        reg2.setNeighbors(new ArrayList<>());
        regions.add(reg2);
        return reg2.getPoints();
    }

    // 给地图区域着色
    private static void colorizeRoomMap(RoomMapInfo thisRoomMap, boolean colorized) {
        // Builds an adjacency graph from the regions' neighbour lists, colors it so neighbours
        // differ, and writes the palette color with the chosen alpha into colorPixels for every
        // region pixel. It reads originalPixels, so painting must have filled them first;
        // non-region pixels keep their colors.
        RegionColorer colorer = new RegionColorer(96);
        int[] regionColor = new int[96];
        for (int i = 0; i < thisRoomMap.getRegions().size(); i++) {
            RoomRegion region = thisRoomMap.getRegions().get(i);
            for (int j = 0; j < region.getNeighbors().size(); j++) {
                // Region ids are reduced modulo 31 to pick a vertex; for example, gray 45 becomes
                // vertex 14.
                colorer.addEdge(region.getId() % 31, region.getNeighbors().get(j) % 31);
            }
        }
        int[] colorRegion = colorer.colorGraph();
        for (int i = 0; i < colorRegion.length; i++) {
            if (colorRegion[i] >= 0) {
                int color = getPaletteColor(colorRegion[i]);
                // Alpha is 255 when colorized, otherwise (int)(0.3 * 255) = 76; the RGB comes from
                // the palette.
                regionColor[i] = Color.argb((int) ((colorized ? (float) 1 : 0.3F) * 255), Color.red(color), Color.green(color), Color.blue(color));
            }
        }
        for (int i = 0; i < thisRoomMap.getColorPixels().length; i++) {
            int gray = getGrayLevel(thisRoomMap.getOriginalPixels()[i]);

            if (gray < MIN_REGION_GRAY || gray > MAX_REGION_GRAY) {
                continue;
            }
            // Uses the same modulo-31 slot as the graph vertex; for example, gray 45 takes
            // regionColor[14].
            thisRoomMap.getColorPixels()[i] = regionColor[gray % 31];
        }
    }

    /**
     * Maps each pixel's gray level through getRegionColor, producing a new array of the same
     * length.
     */
    private static int[] toRegionColors(int colorArray[], boolean colorized) {
        int[] result = new int[colorArray.length];
        for (int i = 0; i < colorArray.length; i++) {
            int gray = getGrayLevel(colorArray[i]);
            result[i] = getRegionColor(gray, colorized);
        }
        return result;
    }

    /**
     * Default region name formatted with regionId % 31 + 1; for example, 31 gives 1 and 40 gives
     * 10.
     */
    private static String getRegionName(int regionId) {
        return AppManager.getInstance().getContext().getString(R.string.room_map_region_name_default, regionId % 31 + 1);
    }

    /**
     * Gray 0 gets the background color, and the wall value gets 0, which is fully transparent.
     * Grays 31 to 39 get fixed colors, or their 30% variants when not colorized, and 40 always
     * gets one color. Any other gray returns as an opaque gray of that level.
     */
    public static int getRegionColor(int gray, boolean colorized) {
        if (gray == EMPTY_GRAY) {
            return AppManager.getInstance().getContext().getResources().getColor(R.color.blue_c5d4ed);
        } else if (gray == WALL_GRAY) {
            return 0;
        } else if (gray == 31) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.orange_fae4b1 : R.color.orange_fae4b1_30p);
        } else if (gray == 32) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.orange_ffdaa3 : R.color.orange_ffdaa3_30p);
        } else if (gray == 33) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.red_ffdcd7 : R.color.red_ffdcd7_30p);
        } else if (gray == 34) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.red_ffd4f3 : R.color.red_ffd4f3_30p);
        } else if (gray == 35) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.purple_c3d2ff : R.color.purple_c3d2ff_30p);
        } else if (gray == 36) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.purple_ddd7ff : R.color.purple_ddd7ff_30p);
        } else if (gray == 37) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.blue_b5e4fe : R.color.blue_b5e4fe_30p);
        } else if (gray == 38) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.blue_b0eef0 : R.color.blue_b0eef0_30p);
        } else if (gray == 39) {
            return AppManager.getInstance().getContext().getResources().getColor(colorized ? R.color.green_bdeed5 : R.color.green_bdeed5_30p);
        } else if (gray == 40) {
            return AppManager.getInstance().getContext().getResources().getColor(R.color.green_caefb4);
        }
        return Color.rgb(gray, gray, gray);
    }

    /**
     * Indexes 0 to 3 pick fixed colors, and any other index, including the 5th and beyond, gets
     * the last color, giving five colors in all.
     */
    public static int getPaletteColor(int index) {
        if (index == 0) {
            return AppManager.getInstance().getContext().getResources().getColor(R.color.blue_b0eef0);
        } else if (index == 1) {
            return AppManager.getInstance().getContext().getResources().getColor(R.color.purple_ddd7ff);
        } else if (index == 2) {
            return AppManager.getInstance().getContext().getResources().getColor(R.color.red_ffd4f3);
        } else if (index == 3) {
            return AppManager.getInstance().getContext().getResources().getColor(R.color.green_caefb4);
        } else {
            return AppManager.getInstance().getContext().getResources().getColor(R.color.orange_ffdaa3);
        }
    }

    /**
     * Moves each corner of the quad along the mean of its two adjacent edge normals. The distance
     * makes both adjacent sides end up offset apart from their old lines. Normals are (edge.y,
     * -edge.x), so whether a positive offset grows or shrinks the quad depends on the corner
     * order. A repeated corner gives a zero-length edge, and division by zero then produces NaN
     * coordinates.
     */
    public static DeviceCalibration.Quad offsetQuad(DeviceCalibration.Quad frame, float offset) {
        PointF[] results = new PointF[4];
        PointF[] originals = new PointF[4];
        originals[0] = new PointF(frame.getPoint1().getX(), frame.getPoint1().getY());
        originals[1] = new PointF(frame.getPoint2().getX(), frame.getPoint2().getY());
        originals[2] = new PointF(frame.getPoint3().getX(), frame.getPoint3().getY());
        originals[3] = new PointF(frame.getPoint4().getX(), frame.getPoint4().getY());

        // 计算每条边的法线
        PointF[] edgeNormals = new PointF[4];
        for (int i = 0; i < 4; i++) {
            PointF current = originals[i];
            PointF next = originals[(i + 1) % 4];

            // 计算边的方向向量
            PointF edge = new PointF(next.x - current.x, next.y - current.y);

            // 计算法线（边向量旋转90度）
            PointF normal = new PointF(edge.y, -edge.x);

            // 归一化法线向量
            float length = (float) Math.sqrt(normal.x * normal.x + normal.y * normal.y);
            // Unit length lets the dot product below equal the cosine of the angle between
            // neighbouring normals.
            normal.x /= length;
            normal.y /= length;

            edgeNormals[i] = normal;
        }

        // 计算每个角点的偏移位置
        for (int i = 0; i < 4; i++) {
            PointF corner = originals[i];
            // The previous edge ends at this corner and the current edge starts there, so these
            // are the two sides meeting at the corner.
            PointF normal1 = edgeNormals[(i + 3) % 4]; // 前一条边的法线
            PointF normal2 = edgeNormals[i];           // 当前边的法线

            // 计算角点处两条法线的平均方向
            PointF avgNormal = new PointF(normal1.x + normal2.x, normal1.y + normal2.y);

            // 归一化平均方向向量
            float avgLength = (float) Math.sqrt(avgNormal.x * avgNormal.x + avgNormal.y * avgNormal.y);
            // Opposite normals cancel to a zero vector; skipping the division keeps it zero
            // instead of NaN.
            if (avgLength > 0) {
                avgNormal.x /= avgLength;
                avgNormal.y /= avgLength;
            }

            // 计算角点处两条法线的夹角
            float dot = normal1.x * normal2.x + normal1.y * normal2.y;
            // For unit normals the dot product lies in [-1, 1] up to rounding, and acos returns
            // NaN just outside that range. A straight corner gives a half-angle of 0 and the
            // offset itself; a corner folded back on itself gives a very large distance.
            float angle = (float) Math.acos(dot);
            // Worked case: at a right-angle corner the normals are perpendicular, dot is 0, the
            // angle is 90 and half is 45. The distance is then offset / cos 45, about 1.414 times
            // the offset, which moves both sides out by exactly the offset.
            float halfAngle = angle / 2;

            // 计算偏移距离
            float distance = offset / (float) Math.cos(halfAngle);

            // 计算新位置
            results[i] = new PointF(
                    corner.x + avgNormal.x * distance,
                    corner.y + avgNormal.y * distance
            );
        }

        // Corners keep the input order.
        return new DeviceCalibration.Quad(
                new DeviceCalibration.Point2f(results[0].x, results[0].y),
                new DeviceCalibration.Point2f(results[1].x, results[1].y),
                new DeviceCalibration.Point2f(results[2].x, results[2].y),
                new DeviceCalibration.Point2f(results[3].x, results[3].y)
        );
    }

    /**
     * 获得灰度级
     */
    public static int getGrayLevel(int pixel) {
        // Integer mean of the red, green and blue channels, with alpha ignored; for example, (40,
        // 40, 41) gives 40.
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
    }

    /**
     * Full path for fileName inside the app's external mapPic directory, which is created when
     * missing; an empty string is returned when it cannot be created.
     */
    public static String getMapPicPath(String fileName) {
        File path = new File(AppManager.getInstance().getContext().getExternalFilesDir("mapPic") + File.separator);
        if (!path.exists() && !path.mkdirs()) {
            return "";
        }
        return path + File.separator + fileName;
    }

    /**
     * Looks up a controller marker by position id and returns a new label for the first match, or
     * null for an empty id, no markers or no match.
     */
    public static RoomLabel findRoomByPositionId(String positionId) {
        if (TextUtils.isEmpty(positionId)) {
            return null;
        }
        ArrayList<DeviceCalibration.Marker2> marker2List = AppManager.getInstance().getDeviceController().getMapInfo().getPositions();
        if (marker2List == null || marker2List.size() == 0) {
            return null;
        }
        for (int i = 0; i < marker2List.size(); i++) {
            DeviceCalibration.Marker2 marker2 = marker2List.get(i);
            if (TextUtils.equals(marker2.getPositionId(), positionId)) {
                // The label takes the marker's position name as name, its position id as
                // displayName and its type as id.
                return new RoomLabel(marker2.getPosition().getX(), marker2.getPosition().getY(), marker2.getPositionName(), marker2.getPositionId(), marker2.getType());
            }
        }
        return null;
    }

    /**
     * Returns a new label for the first controller marker whose position equals (x, y) after both
     * are rounded to two decimals, or null when none matches.
     */
    public static RoomLabel findRoomByPosition(float x, float y) {
        ArrayList<DeviceCalibration.Marker2> marker2List = AppManager.getInstance().getDeviceController().getMapInfo().getPositions();
        if (marker2List == null || marker2List.size() == 0) {
            return null;
        }
        for (int i = 0; i < marker2List.size(); i++) {
            DeviceCalibration.Marker2 marker2 = marker2List.get(i);
            // 保留两位小数后比较，避免浮点误差
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Both sides are rounded to two decimals through a format with a decimal point, which
            // parseFloat reads in every locale.
            float label2dX = Float.parseFloat(df.format(marker2.getPosition().getX()));
            float label2dY = Float.parseFloat(df.format(marker2.getPosition().getY()));
            float inputX = Float.parseFloat(df.format(x));
            float inputY = Float.parseFloat(df.format(y));
            // Exact float comparison is applied to values parsed from the same two-decimal text.
            // For example, 3.14159 and 3.1400001 both become 3.14 and match.
            if (label2dX == inputX && label2dY == inputY) {
                return new RoomLabel(marker2.getPosition().getX(), marker2.getPosition().getY(), marker2.getPositionName(), marker2.getPositionId(), marker2.getType());
            }
        }
        return null;
    }

    /**
     * Builds a drawable resource name from the marker type and selection. For example, type 5,
     * selected, gives ic_location_mark_sofa_small_selected. Type 1 and any unlisted type share the
     * customize icon.
     */
    public static String getLocationMarkIcon(int type, boolean isSelected) {
        String icon = "ic_location_mark";
        switch (type) {
            case 1:
                icon += "_customize";
                break;
            case 2:
                icon += "_tv_cabinet";
                break;
            case 3:
                icon += "_dining_table";
                break;
            case 4:
                icon += "_tea_table";
                break;
            case 5:
                icon += "_sofa";
                break;
            case 6:
                icon += "_desk";
                break;
            case 7:
                icon += "_bed";
                break;
            case 8:
                icon += "_piano";
                break;
            default:
                icon += "_customize";
                break;
        }
        icon += "_small";
        if (isSelected) {
            icon += "_selected";
        }
        return icon;
    }

    /**
     * One label per marker in the same order, with position name as name, position id as
     * displayName and type as id.
     */
    public static ArrayList<RoomLabel> toRoomLabels(ArrayList<DeviceCalibration.Marker2> vendors) {
        ArrayList<RoomLabel> vendorLabels = new ArrayList<>();
        if (vendors == null || vendors.size() == 0) {
            return vendorLabels;
        }
        for (int i = 0; i < vendors.size(); i++) {
            DeviceCalibration.Marker2 vendor = vendors.get(i);
            String id = vendor.getPositionId();
            // A null id becomes the empty string, so displayName is never null here.
            if (TextUtils.isEmpty(id)) {
                id = "";
            }
            vendorLabels.add(new RoomLabel(vendor.getPosition().getX(), vendor.getPosition().getY(),
                    vendor.getPositionName(), id, vendor.getType()));
        }
        return vendorLabels;
    }

    /**
     * Empty string when no marker has this id.
     */
    public static String getRoomNameByPositionId(String positionId) {
        RoomLabel roomLabel = RoomMapUtil.findRoomByPositionId(positionId);
        if (roomLabel == null) {
            return "";
        }
        return roomLabel.getName();
    }

    /**
     * Empty string when no marker sits at this point after rounding to two decimals.
     */
    public static String getRoomNameAt(float clickX, float clickY) {
        RoomLabel label = findRoomByPosition(clickX, clickY);
        if (label == null) {
            return "";
        }
        return label.getName();
    }

    /**
     * One region per distinct gray value, with labels unplaced and neighbour and point lists empty
     * until paintRoomMap fills them.
     */
    private static ArrayList<RoomRegion> buildRegions(ArrayList<DeviceCalibration.Zone> zones) {
        ArrayList<RoomRegion> regions = new ArrayList<>();
        ArrayList<DeviceCalibration.Zone> zonesDistinct = RoomMapUtil.distinctRooms(zones);
        ArrayList<Integer> ids = new ArrayList<>();
        if (zonesDistinct == null || zonesDistinct.isEmpty()) {
            return regions;
        }
        for (int i = 0; i < zonesDistinct.size(); i++) {
            DeviceCalibration.Zone zone = zonesDistinct.get(i);
            // The default name is replaced when the zone has its own name.
            String name = getRegionName(zone.getGrayValue());
            RoomMapUtil.RoomRegion region = new RoomMapUtil.RoomRegion();
            // The zone id is kept as the color index, while the gray value becomes the region id
            // used everywhere else.
            region.setColorIndex(zone.getZoneId());
            region.setId(zone.getGrayValue());
            // A value of -1 marks a label not yet placed by painting.
            region.setLabelX(-1);
            region.setLabelY(-1);
            if (!TextUtils.isEmpty(zone.getZoneName())) {
                name = zone.getZoneName();
            }
            region.setName(name);
            if (!ids.contains(zone.getGrayValue())) {
                ids.add(zone.getGrayValue());
                regions.add(region);
            }

        }
        return regions;
    }

    /**
     * Returns the first matching zone's name, or an empty string when zones are missing or none
     * matches.
     */
    public static String getDeviceNameById(int uid) {
        String name = "";
        ArrayList<DeviceCalibration.Zone> zones = AppManager.getInstance().getDeviceController().getMapInfo().getZones();
        if (zones == null || zones.size() == 0) {
            return name;
        }
        for (int i = 0; i < zones.size(); i++) {
            DeviceCalibration.Zone zone = zones.get(i);
            // This matches zone.getZoneId(), not zone.getGrayValue().
            if (zone.getZoneId() == uid) {
                name = zone.getZoneName();
                break;
            }
        }
        return name;
    }

    /**
     * Re-decodes the image at the info's path and repaints it with full alpha, reusing the info's
     * existing region list. Points are appended to that list, not cleared, and the cache is not
     * touched. An empty path or undecodable file leaves the info unchanged.
     */
    public static void restoreRoomMap(RoomMapInfo temp) {
        if (TextUtils.isEmpty(temp.getPath())) {
            Log.d("RoomMapUtil", "getRestoreRoomMapCustom: path isEmpty");
            return;
        }
        Bitmap bitmapSrc = BitmapFactory.decodeFile(temp.getPath());
        if (bitmapSrc == null) {
            Log.d("RoomMapUtil", "getRestoreRoomMapCustom: decodeFile bitmapSrc == null");
            return;
        }
        int width = bitmapSrc.getWidth();
        int height = bitmapSrc.getHeight();
        temp.setWidth(width);
        temp.setHeight(height);
        // 原始像素数组
        temp.setOriginalPixels(new int[width * height]);
        // 初始化着色数组
        temp.setColorPixels(new int[width * height]);
        // 解析像素并着色
        paintRoomMap(temp, bitmapSrc, true);
        // Set after painting because paintRoomMap only receives the flag and never stores it.
        temp.setColorized(true);
    }

    /**
     * One row-major pass over the bitmap fills originalPixels and the background and transparent
     * entries of colorPixels. For region pixels it gathers pixel lists, edge points and symmetric
     * neighbour links through the live lists from getRegionNeighbors and getRegionPoints. It then
     * places each region's label and hands off to colorizeRoomMap. temp's regions must be non-null
     * and its pixel arrays sized width * height.
     */
    private static void paintRoomMap(RoomMapInfo temp, Bitmap bitmapSrc, boolean colorized) {
        if (temp == null) {
            return;
        }
        // Same background color getRegionColor gives for gray 0.
        int emptyBgColor = AppManager.getInstance().getContext().getResources().getColor(R.color.blue_c5d4ed);
        ArrayList<RoomRegion> regions = temp.getRegions();
        // All pixels per region id, used only to place the labels after the scan.
        Map<Integer, List<Point>> regionToPointMap = new HashMap<>();
        // Collects each gray-0 pixel, since only the pixel being scanned is marked visited, and
        // only after its check.
        ArrayList<Point> emptyBorderPoints = new ArrayList<>();
        // 初始化访问标记数组
        boolean[][] visited = new boolean[temp.width][temp.height];
        // 相邻区域方向数组（上下左右）
        int[][] neighborDirections = {{0, -1}, {-1, 0}, {1, 0}, {0, 1}};
        // Row-major order means the upper and left neighbours are already visited, so only the
        // right and lower neighbours are compared. Each adjacent pair is therefore checked once,
        // from its earlier pixel.
        for (int y = 0; y < temp.height; y++) {
            for (int x = 0; x < temp.width; x++) {
                // 获取当前像素索引
                int index = y * temp.width + x;

                // 获取当前像素信息
                int color = bitmapSrc.getPixel(x, y);
                // The gray level serves as the region id.
                int currentRegionId = getGrayLevel(color);
                temp.originalPixels[index] = color;
                // 非区域像素（如墙壁、空白区域）
                if (currentRegionId < MIN_REGION_GRAY || currentRegionId > MAX_REGION_GRAY) {
                    // Gray 0 becomes background; every other non-region gray, walls included,
                    // becomes 0, which is transparent.
                    if (currentRegionId == EMPTY_GRAY) {
                        // 空白区域背景色
                        temp.colorPixels[index] = emptyBgColor;
                        if (!visited[x][y]) {
                            // 现在是还没有被访问过的点
                            emptyBorderPoints.add(new Point(x, y));
                        }
                    } else {
                        // 区域外的点，均置空
                        temp.colorPixels[index] = 0;
                    }
                    // Marked visited so that region pixels scanned later skip it as a neighbour.
                    visited[x][y] = true;
                    continue;
                }
                // Region ids come from the pixels, so gray values without a zone still get pixels
                // and, through the lookups below, a region.
                if (!regionToPointMap.containsKey(currentRegionId)) {
                    regionToPointMap.put(currentRegionId, new ArrayList<>());
                }
                regionToPointMap.get(currentRegionId).add(new Point(x, y));
                // 获取该区域的邻居区域集合
                ArrayList<Integer> neighbors = getRegionNeighbors(regions, currentRegionId);

                // 计算地图区域的邻居关系和边界点
                boolean isEdgePixel = false;
                // Directions are up, left, right and down; the visited check below leaves right
                // and down in practice.
                for (int[] direction : neighborDirections) {
                    int nx = x + direction[0];
                    int ny = y + direction[1];

                    // 跳过越界像素和已访问像素
                    if (nx < 0 || nx >= temp.width || ny < 0 || ny >= temp.height || visited[nx][ny]) {
                        continue;
                    }

                    // Colors are compared as full ARGB values, so two pixels of the same gray
                    // level but different color still count as different.
                    int neighborColor = bitmapSrc.getPixel(nx, ny);

                    // 跳过相同颜色像素
                    if (neighborColor == color) {
                        continue;
                    }

                    // 处理不同区域邻接情况
                    int neighborRegionId = getGrayLevel(neighborColor);
                    // Only region-to-region contacts create links. Both sides are recorded, so the
                    // coloring graph sees the edge from either region.
                    if (!neighbors.contains(neighborRegionId)) {
                        if (neighborRegionId >= MIN_REGION_GRAY &&
                                neighborRegionId <= MAX_REGION_GRAY) {
                            // 记录当前区域的邻居区域
                            neighbors.add(neighborRegionId);
                            // 记录邻居区域的当前区域
                            ArrayList<Integer> nbNeighbors = getRegionNeighbors(regions, neighborRegionId);
                            // The neighbour region is fetched, or appended, by id before its own
                            // pixels are reached.
                            if (!nbNeighbors.contains(currentRegionId)) {
                                nbNeighbors.add(currentRegionId);
                            }
                        }
                    }
                    // Any differing neighbour marks an edge pixel, including walls and background.
                    isEdgePixel = true;
                }
                // Fetched for every region pixel so a region with no edges still gets an entry in
                // regions.
                ArrayList<Point> list = getRegionPoints(regions, currentRegionId);
                if (isEdgePixel) {
                    list.add(new Point(x, y));
                }
                visited[x][y] = true;
            }
        }
        // Places each region's label on the row at its mean y, at the mean x of its pixels on that
        // row.
        for (Map.Entry<Integer, List<Point>> entry : regionToPointMap.entrySet()) {
            int regionId = entry.getKey();

            String regionName = getRegionName(regionId);
            List<Point> value = entry.getValue();
            int avgY = 0;
            for (Point p : value) {
                avgY += p.y;
            }
            // For example, pixels (1,0), (2,0), (1,1), (2,1), (3,1) sum to 3 in y, and 3 / 5
            // rounds to row 1.
            int avgYI = Math.round(avgY * 1.0f / value.size());
            // The mean of valid rows already lies inside the map; these clamps only guard the
            // bounds.
            if (avgYI >= temp.height) {
                avgYI = avgYI - 1;
            }
            if (avgYI < 0) {
                avgYI = 0;
            }
            int avgXI = 0;
            int yCount = 0;
            int avgX = 0;
            // Only pixels on the chosen row count. In the example, row 1 holds x 1, 2 and 3, which
            // average to 2, so the label goes to (2,1).
            for (Point p : value) {
                if (p.y == avgYI) {
                    avgX += p.x;
                    yCount += 1;
                }
            }
            // When no pixel of the region lies on the chosen row, as in a U shape, 0f / 0 gives
            // NaN and Math.round(NaN) is 0, so x falls back to 0.
            avgXI = Math.round(avgX * 1.0f / yCount);
            if (avgXI >= temp.width) {
                avgXI = avgXI - 1;
            }
            if (avgXI < 0) {
                avgXI = 0;
            }

            // Appended regions get a default name here; zone regions keep theirs.
            for (int i = 0; i < regions.size(); i++) {
                RoomRegion region = regions.get(i);
                if (region.getId() == regionId) {
                    region.setLabelX(avgXI);
                    region.setLabelY(avgYI);
                    if (TextUtils.isEmpty(region.getName())) {
                        region.setName(regionName);
                    }
                    break;
                }
            }
        }
        // Stored before coloring; colorizeRoomMap does not touch this list.
        temp.setBoundaryPoints(emptyBorderPoints);
        // 给地图区域着色
        colorizeRoomMap(temp, colorized);

    }

    /**
     * Returns the colored map model for the image at path, or null for an empty path or an
     * undecodable file. A hit on the cached path reuses the painted pixels and regions and only
     * refreshes data from the controller's map info. A miss clears the cache first, so a failed
     * decode leaves no cached map.
     */
    public static RoomMapInfo getRoomMap(String path, boolean colorized) {
        if (TextUtils.isEmpty(path)) {
            Log.d("RoomMapUtil", "getRoomMapCustom: path isEmpty");
            return null;
        }
        // Regions and neighbour links are not rebuilt on a hit; only names are refreshed by gray
        // value from the current zones.
        if (cachedRoomMap != null && cachedRoomMap.isSamePath(path)) {
            if (colorized != cachedRoomMap.colorized) {
                // Same alpha rule as colorizeRoomMap: 255 when colorized, otherwise 76.
                int alpha = (int) ((colorized ? (float) 1 : 0.3F) * 255);
                for (int i = 0; i < cachedRoomMap.getColorPixels().length; i++) {
                    int color = cachedRoomMap.getColorPixels()[i];
                    int colorOri = cachedRoomMap.getOriginalPixels()[i];
                    int gray = getGrayLevel(colorOri);
                    // Only region pixels change alpha, keeping their RGB; background and
                    // transparent pixels stay as painted.
                    if (gray < MIN_REGION_GRAY || gray > MAX_REGION_GRAY) {
                        continue;
                    }
                    cachedRoomMap.getColorPixels()[i] = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                }
                cachedRoomMap.setColorized(colorized);
            }
            // Reads the controller's map info again so labels, lines, quads, center, angle point
            // and device position follow any change since the map was cached.
            cachedRoomMap.updateRegionNames(AppManager.getInstance().getDeviceController().getMapInfo().getZones());
            cachedRoomMap.setRoomLabels(AppManager.getInstance().getDeviceController().getMapInfo().getPositions());
            cachedRoomMap.setDevices(AppManager.getInstance().getDeviceController().getMapInfo().getLines());
            cachedRoomMap.setPolygons(AppManager.getInstance().getDeviceController().getMapInfo().getQuads());
            cachedRoomMap.setCenter(AppManager.getInstance().getDeviceController().getMapInfo().getCenter());
            cachedRoomMap.setRenderer(AppManager.getInstance().getDeviceController().getMapInfo().getAnglePoint());
            cachedRoomMap.setCurrentDevice(AppManager.getInstance().getDeviceController().getMapInfo().getDevicePosition());
            return cachedRoomMap;
        }
        // Done before decoding, so a failed decode also drops the old map.
        clearCache();

        RoomMapInfo temp = new RoomMapInfo();
        Bitmap bitmapSrc = BitmapFactory.decodeFile(path);
        // A missing or unreadable file ends here with null and no cache.
        if (bitmapSrc == null) {
            Log.d("RoomMapUtil", "getRoomMapCustom: decodeFile bitmapSrc == null");
            return null;
        }
        int width = bitmapSrc.getWidth();
        int height = bitmapSrc.getHeight();
        temp.setWidth(width);
        temp.setHeight(height);
        // 原始像素数组
        temp.setOriginalPixels(new int[width * height]);
        // 初始化着色数组
        temp.setColorPixels(new int[width * height]);
        // Must precede painting: paintRoomMap adds neighbours, points and labels to this list.
        temp.setRegions(AppManager.getInstance().getDeviceController().getMapInfo().getZones());
        temp.setRoomLabels(AppManager.getInstance().getDeviceController().getMapInfo().getPositions());
        temp.setDevices(AppManager.getInstance().getDeviceController().getMapInfo().getLines());
        temp.setPolygons(AppManager.getInstance().getDeviceController().getMapInfo().getQuads());
        temp.setCenter(AppManager.getInstance().getDeviceController().getMapInfo().getCenter());
        temp.setRenderer(AppManager.getInstance().getDeviceController().getMapInfo().getAnglePoint());
        temp.setCurrentDevice(AppManager.getInstance().getDeviceController().getMapInfo().getDevicePosition());
        // 解析像素并着色
        paintRoomMap(temp, bitmapSrc, colorized);
        // Stored so a later cache hit can tell whether alpha needs rewriting.
        temp.setColorized(colorized);
        temp.setPath(path);
        // The path is set before caching, since the next call's cache check compares against it.
        cachedRoomMap = temp;
        return temp;
    }

}
