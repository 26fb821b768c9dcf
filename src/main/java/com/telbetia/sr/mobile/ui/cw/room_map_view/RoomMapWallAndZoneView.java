/*
 * Lets the user edit two kinds of shape on the room map that RoomMapBaseImageView draws: virtual
 * walls, which are line segments, and zones, which are four-corner quads. reloadShapesFromDevice
 * reads the shapes from mapData through dataMatrix into the walls and zones lists, and the two
 * child overlay views share those lists by reference to draw them; for walls, drawing also
 * computes the icon position and hit rectangle that the touch tests read. onTouchEvent selects a
 * shape on a tap. In edit mode it sends a single-finger gesture to one of these: endpoint drag,
 * whole-shape move, zone scaling about corner 4, zone rotation about corner 1, or a quick-tap
 * delete, changing the shared points in place and invalidating the overlay. The getLatest… methods
 * convert the edited shapes back through contentToData, rounding each coordinate to two decimals,
 * and addWall and addZone stop at ten of each kind.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Edit state lives in plain fields; selectAtPoint, addWall and addZone each clear the other kind's
 * selected index when they select a shape of one kind.
 */
public class RoomMapWallAndZoneView extends RoomMapBaseImageView {
    /**
     * Child view that draws the walls; refreshOverlays recreates it, addWall creates it when
     * absent, and it is handed the same walls list object, so in-place point edits show after an
     * invalidate.
     */
    private WallOverlayView wallOverlay;
    private ZoneOverlayView zoneOverlay;
    //拖拽状态
    private boolean draggingWallStart = false, draggingWallEnd = false, draggingWholeWall = false;
    /**
     * Set when a press starts on the selected wall's delete icon; a move while it is set shifts
     * the whole wall, and a lift within FADE_DURATION_MS of pressTime deletes it.
     */
    private boolean wallDeleteArmed = false;
    /**
     * Each flag is set by ACTION_DOWN on the matching part of the selected zone: corner 3 rotates,
     * corner 2 scales, and the offsetQuad area moves the zone; clearDragFlags resets all of them
     * after every lift or multi-finger event.
     */
    private boolean zoneRotating = false, zoneScaling = false, draggingWholeZone = false;
    /**
     * Set by a press on corner 1 of the selected zone; like wallDeleteArmed, it moves the zone
     * during a drag and deletes it on a quick lift.
     */
    private boolean zoneDeleteArmed = false;

    /**
     * Previous touch in content coordinates; whole-shape moves add the difference to every point
     * and then overwrite these, so each event applies only the step since the last one.
     */
    private float downX, downY;

    //0:非编辑状态; 1:编辑状态
    private int editState = 0;
    /**
     * -1 means no wall is selected; the selected-wall checks and getEditVirtualWall reset it to -1
     * whenever it is out of range for walls.
     */
    private int selectedWallIndex = -1;
    private int selectedZoneIndex = -1;
    /**
     * Pixel size of R.dimen.size_15; its multiples set the handle touch radius, the zone hit
     * margin (2×) and the minimum side length while scaling (4×).
     */
    private float handleRadius;
    /**
     * Time of the press on a delete icon or handle, compared on lift with FADE_DURATION_MS.
     */
    private long pressTime = 0;


    /**
     * Used for the ten-wall cap and to offset each new wall; it is resynced from walls.size() on
     * reload, add and remove instead of being counted step by step.
     */
    private int wallCount = 0;
    /**
     * Points here are in content coordinates after dataMatrix; the list object is shared with
     * wallOverlay, and removeWall replaces it with a new one.
     */
    private ArrayList<VirtualWall> walls = new ArrayList<>();

    private int zoneCount = 0;
    /**
     * Each Quad's corners have fixed roles in editing: point1 is the delete handle and rotation
     * pivot, point2 the scale handle, point3 the rotate handle, and point4 the corner that stays
     * put while scaling.
     */
    private ArrayList<DeviceCalibration.Quad> zones = new ArrayList<>();

    /**
     * Called with 10 when addWall is refused at the cap and 20 when addZone is; the reference is
     * dropped on detach.
     */
    private RoomMapUtil.IndexListener virtualWallListener;

    /**
     * All three constructors read the same handle radius dimension, so a change to it must be made
     * in each.
     */
    public RoomMapWallAndZoneView(Context context) {
        super(context);
        handleRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    public RoomMapWallAndZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    public RoomMapWallAndZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    //以P2确定直线上的P3点,距离为distance
    private PointF pointAlongLine(DeviceCalibration.Point2f p2, DeviceCalibration.Point2f p4, float distance) {
        // Returns the point at distance from p2 toward p4, as p2 plus the unit direction times
        // distance. p2=(0,0), p4=(3,4) and distance 10 give unit (0.6,0.8) and the point (6,8); a
        // negative distance goes the opposite way.
        float dx0 = p4.getX() - p2.getX();
        float dy0 = p4.getY() - p2.getY();

        float distance0 = (float) Math.sqrt(dx0 * dx0 + dy0 * dy0);
        // Coincident points have no direction, so p2 itself is returned instead of dividing by
        // zero.
        if (distance0 == 0) return new PointF(p2.getX(), p2.getY());

        float unitX = dx0 / distance0;
        float unitY = dy0 / distance0;

        float x = p2.getX() + distance * unitX;
        float y = p2.getY() + distance * unitY;
        return new PointF(x, y);
    }
    //利用P1到移动点P4的位移，推算 P2’、P3’的新坐标
    private PointF translatePoint(PointF origRot, PointF rotP3, PointF oldP2) {
        // Shifts origRot by the vector oldP2→rotP3, which completes a parallelogram: with
        // oldP2=(0,0), rotP3=(0,60) and origRot=(60,0) the result is (60,60).
        float dx0 = rotP3.x - oldP2.x;
        float dy0 = rotP3.y - oldP2.y;
        float x = origRot.x + dx0;
        float y = origRot.y + dy0;
        return new PointF(x, y);
    }

    /**
     * Checks on one axis (x for tag 1, y for tag 2) that p1 and p3 lie on the same side of p4:
     * true when p4 is at or before both, or strictly after both. With p4.x=0, p1.x=100 and p3.x=40
     * it returns true; p3.x=-5 makes it false. Any other tag returns false. Scaling uses it to
     * reject a projected corner that would cross corner 4.
     */
    private boolean isWithinSide(DeviceCalibration.Point2f p1, DeviceCalibration.Point2f p4, PointF p3, int tag) {
        boolean isResult = false;
        if (tag == 1) {
            if ((p4.getX() <= p1.getX() && p4.getX() <= p3.x)
                    || (p4.getX() > p1.getX() && p4.getX() > p3.x)) {
                isResult = true;
            }
        } else if (tag == 2) {
            if ((p4.getY() <= p1.getY() && p4.getY() <= p3.y)
                    || (p4.getY() > p1.getY() && p4.getY() > p3.y)) {
                isResult = true;
            }
        }
        return isResult;
    }

    //垂直交点
    private PointF intersectLines(DeviceCalibration.Point2f p1, DeviceCalibration.Point2f p2,
                                  float x3, float y3) {
        // Returns the foot of the perpendicular from (x3,y3) to the line through p1 and p2. A
        // horizontal line gives (x3, p1.y) and a vertical one gives (p1.x, y3); handling these
        // first also keeps the slope divisions below from having a zero denominator.
        if (p2.getY() == p1.getY()) {
            return new PointF(x3, p1.getY());
        }
        if (p2.getX() == p1.getX()) {
            return new PointF(p1.getX(), y3);
        }
        // 求直线1的斜率k1和截距b1
        // y = k1*x + b1
        float k1 = (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
        float b1 = p1.getY() - k1 * p1.getX();
        // 求直线2的斜率k2和截距b2
        // y = k2*x + b2
        float k2 = -(p2.getX() - p1.getX()) / (p2.getY() - p1.getY());
        // 求交点坐标
        // x = (b2-b1)/(k1-k2)
        // y = k1*x + b1
        PointF qCenter = new PointF(0, 0);
        // x solves k1·x+b1 = k2·(x−x3)+y3, the perpendicular through (x3,y3). Example: p1=(0,0),
        // p2=(2,2), point (4,0) give k1=1, b1=0, k2=-1, so x=(0+4−0)/(1+1)=2 and y=2, the foot
        // (2,2).
        qCenter.x = (y3 - k2 * x3 - b1) / (k1 - k2);
        qCenter.y = k1 * qCenter.x + b1;
        return qCenter;
    }

    /**
     * Rebuilds walls and zones from mapData, passing each stored coordinate array through
     * dataMatrix.mapPoints so the shapes are held in the content coordinates that the overlays
     * draw in. Each device entry must carry at least four floats and each polygon eight. The
     * selected indices are left untouched.
     */
    private void reloadShapesFromDevice(){
        // Without map data both lists keep their previous contents.
        if (mapData == null) return;
        if(walls != null && walls.size() > 0)
            walls.clear();
        if(zones != null && zones.size() > 0)
            zones.clear();

        if(mapData.getDevices() != null && mapData.getDevices().size() > 0){
            for (int i = 0; i < mapData.getDevices().size(); i++) {
                float[] pair = mapData.getDevices().get(i).getCoords();
                // mapPoints rewrites pair in place, and the Point2f objects are built from the
                // mapped values.
                dataMatrix.mapPoints(pair);
                DeviceCalibration.Point2f startPF = new DeviceCalibration.Point2f(pair[0], pair[1]);
                DeviceCalibration.Point2f endPF = new DeviceCalibration.Point2f(pair[2], pair[3]);
                VirtualWall vw = new VirtualWall(startPF, endPF);
                walls.add(vw);
            }
        }

        // The count is resynced to what was loaded, so the ten-shape cap and the offsets in
        // addWall and addZone continue from here.
        wallCount = walls.size();

        if(mapData.getPolygons() != null && mapData.getPolygons().size() > 0){
            for (int i = 0; i < mapData.getPolygons().size(); i++) {
                float[] pair = mapData.getPolygons().get(i).getCoords();
                dataMatrix.mapPoints(pair);
                DeviceCalibration.Point2f p1PF = new DeviceCalibration.Point2f(pair[0], pair[1]);
                DeviceCalibration.Point2f p2PF = new DeviceCalibration.Point2f(pair[2], pair[3]);
                DeviceCalibration.Point2f p3PF = new DeviceCalibration.Point2f(pair[4], pair[5]);
                DeviceCalibration.Point2f p4PF = new DeviceCalibration.Point2f(pair[6], pair[7]);
                DeviceCalibration.Quad qu = new DeviceCalibration.Quad(p1PF, p2PF, p3PF, p4PF);
                zones.add(qu);
            }
        }
        zoneCount = zones.size();
    }

    /**
     * Replaces both overlay views with new ones built on freshly reloaded lists, each sized
     * mapWidth and mapHeight times the marker size from mapData; routeView is removed first.
     * mapData must be non-null, because getMarkerSize is called on it even when the reload
     * returned early.
     */
    private void refreshOverlays() {
        if (routeView != null) {
            removeView(routeView);
            routeView = null;
        }
        if(wallOverlay != null){
            removeView(wallOverlay);
            wallOverlay = null;
        }

        reloadShapesFromDevice();


        wallOverlay = new WallOverlayView(context);
        // The overlay keeps this same list object, so later in-place edits need only an invalidate
        // to show.
        wallOverlay.setWalls(walls, selectedWallIndex);
        int markSize = mapData.getMarkerSize(false);
        FrameLayout.LayoutParams lpM = new FrameLayout.LayoutParams(mapWidth * markSize, mapHeight * markSize);
        wallOverlay.setLayoutParams(lpM);
        addView(wallOverlay);

        // The zone overlay is added after the wall overlay, so as a later FrameLayout child it
        // draws on top of the walls.
        if(zoneOverlay != null){
            removeView(zoneOverlay);
            zoneOverlay = null;
        }

        zoneOverlay = new ZoneOverlayView(context);
        zoneOverlay.setZones(zones, selectedZoneIndex);
        FrameLayout.LayoutParams zoneLp = new FrameLayout.LayoutParams(mapWidth * markSize, mapHeight * markSize);
        zoneOverlay.setLayoutParams(zoneLp);
        addView(zoneOverlay);
    }

    /**
     * Selects the shape under a tap, switches to edit mode and clears the selection of the other
     * kind. Zones are tested before walls, so a zone wins where both are hit, and within each kind
     * the first hit in list order is taken. A tap that hits nothing leaves all state unchanged.
     */
    private void selectAtPoint(MotionEvent e) {
        if ((walls == null || walls.size() == 0) && (zones == null || zones.size() == 0))
            return;
        float[] p = new float[]{e.getX(), e.getY()};
        // The hit tests compare against stored shape points, so the tap is first passed through
        // the inherited screenToContent.
        p = screenToContent(p);
        float tx = p[0];                //点击的部分转换为地图点x
        float ty = p[1];

        //区域选择
        for (int k = 0; k < zones.size(); k++) {
            DeviceCalibration.Quad qu = zones.get(k);
            boolean isHit = isZoneHit(tx, ty, qu);
            if (isHit) {
                editState = 1;
                selectedZoneIndex = k;
                zoneOverlay.setSelectedIndex(k);
                //选中一个就取消另外一个
                if (selectedWallIndex >= 0) {
                    selectedWallIndex = -1;
                    wallOverlay.setSelectedIndex(selectedWallIndex);
                }
                return;
            }
        }
        //直线选择
        for (int i = 0; i < walls.size(); i++) {
            if (isWallHit(tx, ty, walls.get(i))) {
                editState = 1;
                selectedWallIndex = i;
                wallOverlay.setSelectedIndex(selectedWallIndex);
                //选中一个就取消另外一个
                if (selectedZoneIndex >= 0) {
                    selectedZoneIndex = -1;
                    zoneOverlay.setSelectedIndex(selectedZoneIndex);
                }
                return;
            }
        }

    }



    /**
     * 删除指定的虚拟墙/区域
     */
    private void removeWall(int idx) {
        // Builds a new list holding fresh copies of every wall except idx and swaps it in; the
        // copies carry no icon position or hit area until the next onDraw fills them in. An idx at
        // or past the end removes nothing but still clears the selection.
        ArrayList<VirtualWall> newList = new ArrayList<>();
        if (walls == null || walls.size() == 0 || idx < 0)
            return;
        for (int j = 0; j < walls.size(); j++) {
            if (j != idx) {
                DeviceCalibration.Point2f sPf = new DeviceCalibration.Point2f(walls.get(j).getStart().getX(), walls.get(j).getStart().getY());
                DeviceCalibration.Point2f ePf = new DeviceCalibration.Point2f(walls.get(j).getEnd().getX(), walls.get(j).getEnd().getY());
                VirtualWall wl = new VirtualWall(sPf, ePf);
                newList.add(wl);
            }
        }
        wallCount = newList.size();
        walls.clear();
        // The overlay keeps the old list until setWalls below hands it the new one.
        walls = newList;
        selectedWallIndex = -1;
        wallOverlay.setWalls(walls, selectedWallIndex);
    }

    /**
     * Follows the same pattern as removeWall for zones: each remaining Quad is rebuilt from copied
     * point values, the count is resynced, the selection is cleared and the overlay is pointed at
     * the new list.
     */
    private void removeZone(int idx) {
        ArrayList<DeviceCalibration.Quad> newList = new ArrayList<>();
        if (zones == null || zones.size() == 0 || idx < 0)
            return;
        for (int j = 0; j < zones.size(); j++) {
            if (j != idx) {
                DeviceCalibration.Quad qu = zones.get(j);
                DeviceCalibration.Point2f p1Pf = new DeviceCalibration.Point2f(qu.getPoint1().getX(), qu.getPoint1().getY());
                DeviceCalibration.Point2f p2Pf = new DeviceCalibration.Point2f(qu.getPoint2().getX(), qu.getPoint2().getY());
                DeviceCalibration.Point2f p3Pf = new DeviceCalibration.Point2f(qu.getPoint3().getX(), qu.getPoint3().getY());
                DeviceCalibration.Point2f p4Pf = new DeviceCalibration.Point2f(qu.getPoint4().getX(), qu.getPoint4().getY());
                DeviceCalibration.Quad quZone = new DeviceCalibration.Quad(p1Pf, p2Pf, p3Pf, p4Pf);
                newList.add(quZone);
            }
        }

        zoneCount = newList.size();
        zones.clear();
        zones = newList;
        selectedZoneIndex = -1;
        zoneOverlay.setZones(zones, selectedZoneIndex);
    }

    /**
     * A wall is hit within 50 units of either endpoint, otherwise inside the hit rectangle that
     * WallOverlayView.updateWallHandles stored on it during its last draw; a wall that has never
     * been drawn has no hit area yet.
     */
    private boolean isWallHit(float tx, float ty, VirtualWall w) {
        float hitPx = 50;
        //点击到终止克制
        double distEnd = Math.hypot(tx - w.getEnd().getX(), ty - w.getEnd().getY());
        if (distEnd <= hitPx) return true;

        //点击到起始克制
        double distStart = Math.hypot(tx - w.getStart().getX(), ty - w.getStart().getY());
        if (distStart <= hitPx) return true;
        return isPointInQuad(tx, ty, w.getHitArea());
    }

    //在圆形图标中
    private boolean isZoneHit(float tx, float ty, DeviceCalibration.Quad zone) {
        // A zone counts as hit anywhere inside the quad that RoomMapUtil.offsetQuad returns for
        // twice handleRadius, the same area isZoneIconTouched uses to start a whole-zone move.
        DeviceCalibration.Quad qu = RoomMapUtil.offsetQuad(zone, handleRadius * 2);
        return isPointInQuad(tx, ty, qu);
    }

    //选中墙的其中一个端点
    private boolean isWallEndpointTouched(float x, float y, boolean tag) {
        // tag true tests the start point and false the end point, each against handleRadius
        // through isWithinDoubleRadius. Like the other selected-shape checks, an out-of-range
        // selection is reset to -1 and reported as no touch; this matters because onTouchEvent
        // calls these one after another.
        if (selectedWallIndex < 0 || walls == null ||walls.size() == 0 || selectedWallIndex >= walls.size()) {
            selectedWallIndex = -1;
            return false;
        }
        VirtualWall wl = walls.get(selectedWallIndex);
        if (tag) {
            return isWithinDoubleRadius(x, y, wl.getStart().getX(), wl.getStart().getY(), handleRadius);
        } else {
            return isWithinDoubleRadius(x, y, wl.getEnd().getX(), wl.getEnd().getY(), handleRadius);
        }
    }

    //选中墙的删除编辑按钮
    private boolean isWallBodyTouched(float x, float y) {
        // Tests the delete icon position that updateWallHandles stored, using a radius of twice
        // handleRadius.
        if (selectedWallIndex < 0 || walls == null ||walls.size() == 0 || selectedWallIndex >= walls.size()) {
            selectedWallIndex = -1;
            return false;
        }
        VirtualWall wl = walls.get(selectedWallIndex);
        return isWithinDoubleRadius(x, y, wl.getIconPosition().x, wl.getIconPosition().y, handleRadius * 2);
    }

    /**
     * Falls back to the full wall hit test, so a press anywhere on the selected wall that misses
     * its endpoints and icon drags the wall whole.
     */
    private boolean isSelectedWallTouched(float x, float y) {
        if (selectedWallIndex < 0 || walls == null ||walls.size() == 0 || selectedWallIndex >= walls.size()) {
            selectedWallIndex = -1;
            return false;
        }
        VirtualWall wl = walls.get(selectedWallIndex);
        return isWallHit(x, y, wl);
    }

    /**
     * num 1, 2 and 3 test point1, point2 and point3; any other num returns false, so point4 never
     * acts as a handle.
     */
    private boolean isZoneHandleTouched(float x, float y, int num) {
        if (selectedZoneIndex < 0 || zones == null ||zones.size() == 0 || selectedZoneIndex >= zones.size()) {
            selectedZoneIndex = -1;
            return false;
        }
        DeviceCalibration.Quad zone = zones.get(selectedZoneIndex);
        if (num == 1) {
            return isWithinDoubleRadius(x, y, zone.getPoint1().getX(), zone.getPoint1().getY(), handleRadius);
        } else if (num == 2) {
            return isWithinDoubleRadius(x, y, zone.getPoint2().getX(), zone.getPoint2().getY(), handleRadius);
        } else if (num == 3) {
            return isWithinDoubleRadius(x, y, zone.getPoint3().getX(), zone.getPoint3().getY(), handleRadius);
        }
        return false;
    }

    /**
     * Tests the offsetQuad area, so a press on or near the selected zone that misses its handles
     * moves the zone.
     */
    private boolean isZoneIconTouched(float x, float y) {
        if (selectedZoneIndex < 0 || zones == null || zones.size() == 0 || selectedZoneIndex >= zones.size()) {
            selectedZoneIndex = -1;
            return false;
        }
        DeviceCalibration.Quad zone = zones.get(selectedZoneIndex);
        return isPointInQuad(x, y, RoomMapUtil.offsetQuad(zone, handleRadius * 2));
    }

    //选中的图形范围是否在地图内
    private boolean isZoneInsideBounds(DeviceCalibration.Quad zo) {
        // A zone counts as inside only when all four corners pass isInsideMapBounds; a single
        // corner outside sends the zone down the clipping path in getLatestProhibitionPointsList.
        boolean isUpLeft = isInsideMapBounds(zo.getPoint1().getX(), zo.getPoint1().getY());
        boolean isUpRight = isInsideMapBounds(zo.getPoint2().getX(), zo.getPoint2().getY());
        boolean isDownRight = isInsideMapBounds(zo.getPoint3().getX(), zo.getPoint3().getY());
        boolean isDownLeft = isInsideMapBounds(zo.getPoint4().getX(), zo.getPoint4().getY());
        return isUpLeft && isUpRight && isDownRight && isDownLeft;
    }

    /**
     * Outside edit mode, every event goes to the base class and a plain single-finger lift also
     * selects a shape. In edit mode, multi-finger events go to the base class with all drag flags
     * cleared. For a single finger, ACTION_DOWN picks one flag, ACTION_MOVE applies that flag's
     * edit to the shared shape points, and ACTION_UP carries out a quick-tap delete or a selection
     * before clearing the flags.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int count = event.getPointerCount();
        // Only a lift with none of the base-class dragging, scaling or pointerDown flags set
        // counts as a tap and runs selectAtPoint.
        if (editState == 0) {
            if (action == MotionEvent.ACTION_UP) {
                if (!dragging && !scaling && !pointerDown) {
                    selectAtPoint(event);
                }
            }
            clearDragFlags();
            return super.onTouchEvent(event);
        }

        // Any multi-finger event in edit mode goes to the base class, and any shape edit already
        // started is abandoned.
        if (count > 1) {
            clearDragFlags();
            return super.onTouchEvent(event);
        }

        // 多点中点
        float sumX = 0, sumY = 0;
        // From here count is 1, so the average is simply the single pointer's screen position.
        for (int i = 0; i < count; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        float cx = sumX / count, cy = sumY / count;
        // When the finger count changes, the reference point is reset to the current position, so
        // the next handleDrag step starts from where the finger is now.
        if (count != prevPointerCount) {
            dragging = false;
            lastTouchX = cx;
            lastTouchY = cy;
        }
        prevPointerCount = count;

        // Shape edits use content coordinates, while cx and cy stay in screen coordinates for
        // handleDrag.
        float[] p = new float[]{event.getX(), event.getY()};
        p = screenToContent(p);
        DeviceCalibration.Point2f virtualWallAreaPoint;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Parts are tested in priority order: start point, end point, delete icon, then
                // the wall body. A press on none of them keeps the selection and lets later moves
                // go to handleDrag.
                if (selectedWallIndex >= 0) {
                    if (isWallEndpointTouched(p[0], p[1], true)) {
                        draggingWallStart = true;
                        draggingWholeWall = false;
                    } else if (isWallEndpointTouched(p[0], p[1], false)) {
                        draggingWallEnd = true;
                        draggingWholeWall = false;
                    } else if (isWallBodyTouched(p[0], p[1])) {
                        wallDeleteArmed = true;
                        draggingWholeWall = false;
                        // The press time and position start the quick-tap delete; the position is
                        // also the origin if the finger moves instead.
                        pressTime = System.currentTimeMillis();
                        downX = p[0];
                        downY = p[1];
                    } else if (isSelectedWallTouched(p[0], p[1])) {
                        draggingWholeWall = true;
                        downX = p[0];
                        downY = p[1];
                    } else {
                        dragging = false;
                        lastTouchX = cx;
                        lastTouchY = cy;
                    }
                } else if (selectedZoneIndex >= 0) {
                    // Corner 1 arms delete, corner 2 scales, corner 3 rotates, and the zone area
                    // moves the zone; anywhere else, later moves go to handleDrag.
                    if (isZoneHandleTouched(p[0], p[1], 1)) {
                        zoneDeleteArmed = true;
                        draggingWholeZone = false;
                        pressTime = System.currentTimeMillis();
                        downX = p[0];
                        downY = p[1];
                    } else if (isZoneHandleTouched(p[0], p[1], 2)) {
                        zoneScaling = true;
                        draggingWholeZone = false;
                    } else if (isZoneHandleTouched(p[0], p[1], 3)) {
                        zoneRotating = true;
                        draggingWholeZone = false;
                    } else if (isZoneIconTouched(p[0], p[1])) {
                        draggingWholeZone = true;
                        downX = p[0];
                        downY = p[1];
                    } else {
                        dragging = false;
                        lastTouchX = cx;
                        lastTouchY = cy;
                    }
                } else {
                    // With nothing selected, edit mode ends and the press is handled by the base
                    // class.
                    editState = 0;
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerDown = true;
                clearDragFlags();
                break;

            case MotionEvent.ACTION_MOVE:
                // Endpoint drags set the chosen point straight to the finger, so the wall
                // stretches or turns about its other end.
                if (draggingWallStart || draggingWallEnd) {
                    if (draggingWallStart) {
                        // When the selection is invalid, getEditVirtualWall returns a detached
                        // wall, so this write then changes nothing in the list.
                        virtualWallAreaPoint = getEditVirtualWall().getStart();
                        virtualWallAreaPoint.setX(p[0]);
                        virtualWallAreaPoint.setY(p[1]);
                    } else if (draggingWallEnd) {
                        virtualWallAreaPoint = getEditVirtualWall().getEnd();
                        virtualWallAreaPoint.setX(p[0]);
                        virtualWallAreaPoint.setY(p[1]);
                    }
                    if (Math.abs(p[0] - downX) > 1 || Math.abs(p[1] - downY) > 1)
                        wallOverlay.setWalls(walls, selectedWallIndex);
                } else if (draggingWholeWall || wallDeleteArmed) {
                    // Both endpoints move by the step since the previous event; a delete-armed
                    // press that moves shifts the wall in the same way.
                    float dx = p[0] - downX, dy = p[1] - downY;
                    VirtualWall editVirtualWall = getEditVirtualWall();
                    DeviceCalibration.Point2f vwStartPoint = editVirtualWall.getStart();
                    DeviceCalibration.Point2f vwEndPoint = editVirtualWall.getEnd();

                    float sx = vwStartPoint.getX(), sy = vwStartPoint.getY();
                    float ex = vwEndPoint.getX(), ey = vwEndPoint.getY();
                    vwStartPoint.setX(sx += dx);
                    vwStartPoint.setY(sy += dy);
                    vwEndPoint.setX(ex += dx);
                    vwEndPoint.setY(ey += dy);

                    wallOverlay.setWalls(walls, selectedWallIndex);
                    downX = p[0];
                    downY = p[1];
                } else if (zoneScaling) {
                    // Scaling keeps corner 4 fixed and the zone's orientation: the finger becomes
                    // corner 2, and corners 1 and 3 become its perpendicular projections onto the
                    // current edges 4–1 and 4–3.
                    DeviceCalibration.Quad qu = getEditRestrictedZone();
                    PointF p2new = intersectLines(qu.getPoint1(), qu.getPoint4(), p[0], p[1]);
                    PointF p3new = intersectLines(qu.getPoint3(), qu.getPoint4(), p[0], p[1]);
                    // The event is ignored when a projected corner would land on the other side of
                    // corner 4 from the current corner on either axis, which would turn the zone
                    // inside out.
                    boolean isXp2Valid = isWithinSide(qu.getPoint1(), qu.getPoint4(), p2new, 1);
                    boolean isYp2Valid = isWithinSide(qu.getPoint1(), qu.getPoint4(), p2new, 2);

                    boolean isXp3Valid = isWithinSide(qu.getPoint3(), qu.getPoint4(), p3new, 1);
                    boolean isYp3Valid = isWithinSide(qu.getPoint3(), qu.getPoint4(), p3new, 2);

                    if (!(isXp2Valid && isYp2Valid && isXp3Valid && isYp3Valid)) {
                        break;
                    }
                    // distance1 is the squared distance from corner 4 to the finger. Below
                    // 2·(4·handleRadius)², the squared diagonal of a square with side
                    // 4·handleRadius, the event is dropped: with handleRadius 15 that is 7200,
                    // about 84.9 units.
                    double distance1 = Math.pow(qu.getPoint4().getX() - p[0], 2) + Math.pow(qu.getPoint4().getY() - p[1], 2);
                    //p4,p[0] 落在两圆之间
                    if (distance1 < Math.pow((handleRadius * 4), 2) * 2) {
                        break;
                    }
                    // r1 is split into two side lengths. degrees is the angle between edge 4→3 and
                    // the line to the finger, so r1·cos gives the length along 4→3 (rotH) and
                    // r1·sin the length across it, which is applied along 4→1 (rotW).
                    double r1 = Math.sqrt(distance1);
                    //选中的p4点到最小圆的距离
                    float angle = (float) Math.toDegrees(Math.atan2(p[1] - qu.getPoint4().getY(), p[0] - qu.getPoint4().getX()));
                    float angle0 = (float) Math.toDegrees(Math.atan2(qu.getPoint3().getY() - qu.getPoint4().getY(), qu.getPoint3().getX() - qu.getPoint4().getX()));
                    double degrees = angle0 - angle;
                    float rotW = (float) (r1 * Math.sin(Math.toRadians(degrees)));
                    float rotH = (float) (r1 * Math.cos(Math.toRadians(degrees)));
                    // If either side is under 4·handleRadius, both are raised to at least that and
                    // the zone is rebuilt from corner 4. Example: handleRadius 15, corner 4 at
                    // (0,0), edge 4→3 along +x, edge 4→1 along −y, finger at (100,−40): r1≈107.7,
                    // degrees≈21.8, rotW≈40 and rotH≈100, so rotW becomes 60, corner 1 lands 60
                    // along 4→1, corner 3 lands 100 along 4→3, and corner 2 completes the
                    // parallelogram.
                    if (!(rotW >= handleRadius * 4 && rotH >= handleRadius * 4)) {
                        rotW = rotW < handleRadius * 4 ? handleRadius * 4 : rotW;
                        rotH = rotH < handleRadius * 4 ? handleRadius * 4 : rotH;
                        PointF pCoords = pointAlongLine(qu.getPoint4(), qu.getPoint1(), rotW);
                        PointF pCoords0 = pointAlongLine(qu.getPoint4(), qu.getPoint3(), rotH);
                        PointF pCoords1 = translatePoint(pCoords, pCoords0, new PointF(qu.getPoint4().getX(), qu.getPoint4().getY()));
                        qu.getPoint1().setX(pCoords.x);
                        qu.getPoint1().setY(pCoords.y);

                        qu.getPoint2().setX(pCoords1.x);
                        qu.getPoint2().setY(pCoords1.y);

                        qu.getPoint3().setX(pCoords0.x);
                        qu.getPoint3().setY(pCoords0.y);
                        zoneOverlay.setZones(zones, selectedZoneIndex);
                        break;
                    }

                    //P4范围值此圆形范围内;P1影响的X值在圆形X值范围内
                    qu.getPoint1().setX(p2new.x);
                    qu.getPoint1().setY(p2new.y);
                    //p0
                    qu.getPoint2().setX(p[0]);
                    qu.getPoint2().setY(p[1]);

                    //P3影响的Y值在圆形Y值范围内
                    qu.getPoint3().setX(p3new.x);
                    qu.getPoint3().setY(p3new.y);
                    zoneOverlay.setZones(zones, selectedZoneIndex);
                    downX = p[0];
                    downY = p[1];

                } else if (zoneRotating) {
                    //旋转
                    DeviceCalibration.Quad qu = getEditRestrictedZone();
                    // Rotation pivots on corner 1.
                    float scx = qu.getPoint1().getX(), scy = qu.getPoint1().getY();
                    //拖拽旋转的点与p1的点需保持一定的距离
                    float tx0 = p[0] - scx;
                    float ty0 = p[1] - scy;
                    // A finger within 10 units of corner 1 on either axis, a cross-shaped band
                    // through the pivot, is ignored; this also keeps the angle from being taken
                    // from a near-zero vector.
                    if (Math.abs(tx0) < 10 || Math.abs(ty0) < 10) {
                        break;
                    }
                    // The zone turns by the angle between its diagonal 1→3 and the line from
                    // corner 1 to the finger, so the diagonal ends up pointing at the finger.
                    // Corner 1 at (0,0), corner 3 at (100,100) (45°) and the finger at (−50,50)
                    // (135°) give a 90° turn that takes corner 3 to (−100,100).
                    float ang0 = (float) Math.toDegrees(Math.atan2(qu.getPoint3().getY() - qu.getPoint1().getY(), qu.getPoint3().getX() - qu.getPoint1().getX()));
                    float angn = (float) Math.toDegrees(Math.atan2(ty0, tx0));

                    Matrix mat = new Matrix();
                    mat.postRotate(angn - ang0, qu.getPoint1().getX(), qu.getPoint1().getY());
                    // Only corners 2–4 are written back; corner 1 is the pivot and maps onto
                    // itself.
                    float[] src = qu.getCoords();
                    mat.mapPoints(src);
                    qu.getPoint2().setX(src[2]);
                    qu.getPoint2().setY(src[3]);
                    qu.getPoint3().setX(src[4]);
                    qu.getPoint3().setY(src[5]);
                    qu.getPoint4().setX(src[6]);
                    qu.getPoint4().setY(src[7]);
                    zoneOverlay.setZones(zones, selectedZoneIndex);
                } else if (draggingWholeZone || zoneDeleteArmed) {
                    // Whole-zone move: every corner shifts by the step since the previous event.
                    float dx = p[0] - downX, dy = p[1] - downY;
                    DeviceCalibration.Quad qu = getEditRestrictedZone();
                    float p1x = qu.getPoint1().getX() + dx;
                    float p1y = qu.getPoint1().getY() + dy;
                    float p2x = qu.getPoint2().getX() + dx;
                    float p2y = qu.getPoint2().getY() + dy;
                    float p3x = qu.getPoint3().getX() + dx;
                    float p3y = qu.getPoint3().getY() + dy;
                    float p4x = qu.getPoint4().getX() + dx;
                    float p4y = qu.getPoint4().getY() + dy;

                    qu.getPoint1().setX(p1x);
                    qu.getPoint1().setY(p1y);
                    qu.getPoint2().setX(p2x);
                    qu.getPoint2().setY(p2y);
                    qu.getPoint3().setX(p3x);
                    qu.getPoint3().setY(p3y);
                    qu.getPoint4().setX(p4x);
                    qu.getPoint4().setY(p4y);
                    zoneOverlay.setZones(zones, selectedZoneIndex);
                    downX = p[0];
                    downY = p[1];

                } else {
                    // No shape gesture is active, so the move goes to the inherited handleDrag in
                    // screen coordinates.
                    handleDrag(cx, cy);
                }
                break;

            case MotionEvent.ACTION_UP:
                // The lift branches are exclusive and checked in this order, so a lift after a
                // handleDrag gesture never deletes or selects; moves, scaling and rotation need no
                // finishing step, because their points were already edited in place.
                if (dragging) {
                    lastTouchX = cx;
                    lastTouchY = cy;
                } else if (draggingWholeWall) {

                } else if (wallDeleteArmed) {
                    long interval0 = System.currentTimeMillis() - pressTime;
                    // A delete-armed press deletes only when released within FADE_DURATION_MS of
                    // the press; the time counts from the press, whether or not the finger moved.
                    if (interval0 < FADE_DURATION_MS) {
                        deleteSelectedWall();
                    }
                } else if (zoneScaling) {

                } else if (zoneRotating) {

                } else if (zoneDeleteArmed) {
                    long interval = System.currentTimeMillis() - pressTime;
                    if (interval < FADE_DURATION_MS) {
                        deleteSelectedZone();
                    }
                } else if (draggingWholeZone) {

                } else {
                    // A lift that ends a multi-finger gesture only clears pointerDown; otherwise
                    // the tap may select another shape or switch to the other kind.
                    if (pointerDown) {
                        pointerDown = false;
                    } else {
                        selectAtPoint(event);
                    }
                }
                // All flags are cleared on every lift, so the next ACTION_DOWN starts from a clean
                // state.
                dragging = false;
                clearDragFlags();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Forgetting the pointer count makes the next event look like a count change,
                // which resets the reference point.
                prevPointerCount = 0;
                break;
        }
        return true;
    }


    /**
     * Returns the selected wall itself, so callers edit it in place; for an invalid selection it
     * clears the index and returns a new wall at the origin that belongs to no list and absorbs
     * the edits.
     */
    private VirtualWall getEditVirtualWall() {
        if (selectedWallIndex >= 0 && !(walls == null || walls.size() == 0) && selectedWallIndex < walls.size()) {
            return walls.get(selectedWallIndex);
        } else {
            selectedWallIndex = -1;
            return new VirtualWall(new DeviceCalibration.Point2f(0, 0), new DeviceCalibration.Point2f(0, 0));
        }

    }

    /**
     * Works like getEditVirtualWall for zones; the fallback Quad has all four corners at the
     * origin and is in no list.
     */
    private DeviceCalibration.Quad getEditRestrictedZone() {
        if (selectedZoneIndex >= 0 && !(zones == null || zones.size() == 0) && selectedZoneIndex < zones.size()) {
            return zones.get(selectedZoneIndex);
        } else {
            selectedZoneIndex = -1;
            return new DeviceCalibration.Quad(
                    new DeviceCalibration.Point2f(0, 0),
                    new DeviceCalibration.Point2f(0, 0),
                    new DeviceCalibration.Point2f(0, 0),
                    new DeviceCalibration.Point2f(0, 0)
            );
        }
    }

    /**
     * Resyncs wallCount with the list and returns the last index, which right after walls.add is
     * the new wall; returns -1 when the list is empty.
     */
    private int getEditWallIndex(){
        if(walls != null && walls.size() != 0){
            wallCount = walls.size();
            return walls.size() - 1;
        }
        return -1;
    }

    /**
     * Same as getEditWallIndex, for zones and zoneCount.
     */
    private int getEditZoneIndex(){
        if(zones != null && zones.size() != 0){
            zoneCount = zones.size();
            return zones.size() - 1;
        }else {
            return -1;
        }
    }

    public void setOnVirtualWallListener(RoomMapUtil.IndexListener listener) {
        this.virtualWallListener = listener;
    }

    /**
     * The base class takes the data first, then both overlays are rebuilt from it and the device
     * icon is raised above the overlay children just added.
     */
    @Override
    public void setMapData(RoomMapUtil.RoomMapInfo m, int removedPoseIndex) {
        super.setMapData(m, removedPoseIndex);
        refreshOverlays();
        if(deviceIcon != null)
            deviceIcon.bringToFront();
    }

    /**
     * Resets every shape-gesture flag; dragging and the other base-class state are left alone.
     */
    private void clearDragFlags() {
        draggingWallStart = false;
        draggingWallEnd = false;
        draggingWholeWall = false;
        wallDeleteArmed = false;

        zoneRotating = false;
        zoneScaling = false;
        draggingWholeZone = false;
        zoneDeleteArmed = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the listener reference when the view leaves the window.
        if (virtualWallListener != null) {
            virtualWallListener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 添加区域
     */
    public void addZone() {
        // Adds a square whose side is one fifth of the smaller map dimension, offset up and right
        // by one twentieth per existing zone. On a 400×400 map adapSize is 20 and zoneSize 80: the
        // first zone spans x 100–180, y 220–300, and the third (zoneCount 2) spans x 140–220, y
        // 180–260. The corners go top-left, top-right, bottom-right, bottom-left and then through
        // dataMatrix.
        if (zoneCount < 10) {
            float adapSize = Math.min(mapWidth, mapHeight) / 20f;
            float zoneSize = Math.min(mapWidth, mapHeight) / 5f;
            // 地图尺寸 * 1/4 + 图标大小 * 计数
            float left = mapWidth / 4f + zoneCount * adapSize;      //左
            float right = mapWidth / 4f + zoneSize + zoneCount * adapSize;      //右
            float top = mapHeight * 3 / 4f - zoneSize - zoneCount * adapSize;   //上
            float bottom = mapHeight * 3 / 4f - zoneCount * adapSize;      //下

            float[] pair = new float[]{left, top, right, top, right, bottom, left, bottom};
            dataMatrix.mapPoints(pair);
            DeviceCalibration.Point2f p1Pf = new DeviceCalibration.Point2f(pair[0], pair[1]);
            DeviceCalibration.Point2f p2Pf = new DeviceCalibration.Point2f(pair[2], pair[3]);
            DeviceCalibration.Point2f p3Pf = new DeviceCalibration.Point2f(pair[4], pair[5]);
            DeviceCalibration.Point2f p4Pf = new DeviceCalibration.Point2f(pair[6], pair[7]);
            DeviceCalibration.Quad quZone = new DeviceCalibration.Quad(p1Pf, p2Pf, p3Pf, p4Pf);
            zones.add(quZone);
            // The new zone becomes the selection and edit mode starts, so it can be dragged at
            // once; getEditZoneIndex also resyncs zoneCount.
            selectedZoneIndex = getEditZoneIndex();
            // When no zone overlay exists yet, it is created here with the same sizing as in
            // refreshOverlays.
            if (zoneOverlay == null) {
                zoneOverlay = new ZoneOverlayView(context);
                zoneOverlay.setZones(zones, selectedZoneIndex);
                int markSize = mapData.getMarkerSize(false);
                FrameLayout.LayoutParams lpM = new FrameLayout.LayoutParams(mapWidth * markSize, mapHeight * markSize);
                zoneOverlay.setLayoutParams(lpM);
                addView(zoneOverlay);
            } else {
                zoneOverlay.setZones(zones, selectedZoneIndex);
            }
            editState = 1;
            if (wallOverlay != null) {
                this.selectedWallIndex = -1;
                wallOverlay.setSelectedIndex(selectedWallIndex);
            }
        } else if (virtualWallListener != null) {
            virtualWallListener.onIndexChange(20);
        }
    }

    /**
     * 添加墙
     */
    public void addWall() {
        // Adds a horizontal wall a quarter of the map width long, offset up and right by one
        // twentieth of the smaller dimension per existing wall. On a 400×300 map adapSize is 15:
        // the first wall runs (100,225)–(200,225) and the fourth (wallCount 3) runs
        // (145,180)–(245,180), before dataMatrix.
        if (wallCount < 10) {
            float adapSize = Math.min(mapWidth, mapHeight) / 20f;
            // 地图尺寸 * 1/4 + 图标大小 * 计数
            float left = mapWidth / 4f + adapSize * wallCount;      //起点
            // 地图尺寸 * 1/2 + 图标大小 * 计数
            float right = mapWidth / 2f + adapSize * wallCount;   //终点
            float top = mapHeight * 3 / 4f - adapSize * wallCount;

            float[] pair = new float[]{left, top, right, top,};
            dataMatrix.mapPoints(pair);
            DeviceCalibration.Point2f startPF = new DeviceCalibration.Point2f(pair[0], pair[1]);
            DeviceCalibration.Point2f endPF = new DeviceCalibration.Point2f(pair[2], pair[3]);
            VirtualWall vw = new VirtualWall(startPF, endPF);
            walls.add(vw);

            // The new wall becomes the selection, and getEditWallIndex resyncs wallCount.
            selectedWallIndex = getEditWallIndex();
            if (wallOverlay == null) {
                wallOverlay = new WallOverlayView(context);
                wallOverlay.setWalls(walls, selectedWallIndex);
                int markSize = mapData.getMarkerSize(false);
                FrameLayout.LayoutParams lpM = new FrameLayout.LayoutParams(mapWidth * markSize, mapHeight * markSize);
                wallOverlay.setLayoutParams(lpM);
                addView(wallOverlay);
            } else {
                wallOverlay.setWalls(walls, selectedWallIndex);
            }
            editState = 1;
            if (zoneOverlay != null) {
                this.selectedZoneIndex = -1;
                zoneOverlay.setSelectedIndex(selectedZoneIndex);
            }
        } else if (virtualWallListener != null) {
            virtualWallListener.onIndexChange(10);
        }
    }

    /**
     * 删除选中的区域
     */
    public void deleteSelectedZone() {
        // Leaves edit mode and removes the selected zone; with no zone selected the index is -1,
        // and removeZone returns without changing anything.
        editState = 0;
        selectedWallIndex = -1;
        removeZone(selectedZoneIndex);
    }

    /**
     * 删除选中墙
     */
    public void deleteSelectedWall() {
        // Leaves edit mode and removes the selected wall; with no wall selected, removeWall
        // returns without changing anything.
        editState = 0;
        selectedZoneIndex = -1;
        removeWall(selectedWallIndex);
    }

    /**
     * Returns 1 when any zone overlaps a 40×40 square centred on mapData.getCenter(), and 0
     * otherwise, including when there is no centre. The square's corners are clamped into
     * 0..mapWidth−1 and 0..mapHeight−1, so it shrinks near an edge: a centre at (10,50) on a
     * 400-wide map gives x 0–30, y 30–70.
     */
    public int hasZoneConflict(){
        DeviceCalibration.Point2f cenPf = mapData.getCenter();
        if(cenPf == null){
            return 0;
        }
        //地图点坐标系
        float cx = cenPf.getX();
        float cy = cenPf.getY();
        float l = 20;
        float p0x =  cx - l < 0 ? 0 : cx - l ;
        p0x = p0x < 0 ? 0 : (p0x >= mapWidth ? mapWidth - 1 : p0x);
        float p0y =  cy - l < 0 ? 0 : cy - l ;
        p0y = p0y < 0 ? 0 : (p0y >= mapHeight ? mapHeight - 1 : p0y);

        float p1x =  cx + l < 0 ? 0 : cx + l ;
        p1x = p1x < 0 ? 0 : (p1x >= mapWidth ? mapWidth - 1 : p1x);
        float p1y =  cy - l < 0 ? 0 : cy - l ;
        p1y = p1y < 0 ? 0 : (p1y >= mapHeight ? mapHeight - 1 : p1y);

        float p2x =  cx + l < 0 ? 0 : cx + l ;
        p2x = p2x < 0 ? 0 : (p2x >= mapWidth ? mapWidth - 1 : p2x);
        float p2y =  cy + l < 0 ? 0 : cy + l ;
        p2y = p2y < 0 ? 0 : (p2y >= mapHeight ? mapHeight - 1 : p2y);

        float p3x =  cx - l < 0 ? 0 : cx - l ;
        p3x = p3x < 0 ? 0 : (p3x >= mapWidth ? mapWidth - 1 : p3x);
        float p3y =  cy + l < 0 ? 0 : cy + l ;
        p3y = p3y < 0 ? 0 : (p3y >= mapHeight ? mapHeight - 1 : p3y);

        float[] centerQ = new float[]{p0x, p0y, p1x, p1y, p2x, p2y, p3x, p3y};
        // Zones are converted and rounded exactly as getLatestRestrictedZoneList does, and the
        // first overlapping zone ends the loop.
        for (int i = 0; i < zones.size(); i++) {
            float[] fArrays = zones.get(i).getCoords();
            float[]  pairArrays = contentToData(fArrays);
            // Locale.US fixes '.' as the decimal separator, so Float.parseFloat can read the text
            // on any device locale; '#.00' keeps two decimals, e.g. 12.3456 becomes 12.35, and 0.5
            // prints as '.50', which parseFloat accepts.
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            pairArrays[0] = Float.parseFloat(df.format(pairArrays[0]));
            pairArrays[1] = Float.parseFloat(df.format(pairArrays[1]));
            pairArrays[2] = Float.parseFloat(df.format(pairArrays[2]));
            pairArrays[3] = Float.parseFloat(df.format(pairArrays[3]));
            pairArrays[4] = Float.parseFloat(df.format(pairArrays[4]));
            pairArrays[5] = Float.parseFloat(df.format(pairArrays[5]));
            pairArrays[6] = Float.parseFloat(df.format(pairArrays[6]));
            pairArrays[7] = Float.parseFloat(df.format(pairArrays[7]));

            if(GeometryUtil.polygonsOverlap(centerQ, pairArrays)){
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void refreshViews(){
        // The overlay icons are decoded again by name through the data manager before the base
        // refresh runs.
        if(wallOverlay != null)
            wallOverlay.reloadIcon();
        if(zoneOverlay != null)
            zoneOverlay.reloadIcons();
        super.refreshViews();
    }

    /**
     * 加载设备墙壁设置
     */
    public void loadDeviceSettings() {
        // Replaces the map data's lines and quads with the device controller's current map info,
        // drops both selections and rebuilds the overlays, discarding any edits held in walls and
        // zones.
        mapData.setDevices(AppManager.getInstance().getDeviceController().getMapInfo().getLines());
        mapData.setPolygons(AppManager.getInstance().getDeviceController().getMapInfo().getQuads());
        selectedWallIndex = -1;
        selectedZoneIndex = -1;
        refreshOverlays();
    }

    /**
     * 获取最新的点集合
     */
    public ArrayList<DeviceCalibration.PointList> getLatestProhibitionPointsList() {
        // Builds point lists in two passes. First each wall, clipped by clipToBounds and skipped
        // when that returns null. Then each zone: either its four corners, or, when any corner is
        // off the map, the part of the map rectangle inside the zone. Every point is converted
        // with contentToData and rounded to two decimals.
        ArrayList<DeviceCalibration.PointList> listPl = new ArrayList<>();
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        for (int j = 0; j < walls.size(); j++) {
            VirtualWall wl = walls.get(j);
            // clipToBounds works on content coordinates, so clipping happens before contentToData.
            float[]  pairArrays = clipToBounds(wl.getStart().getX(), wl.getStart().getY(),
                    wl.getEnd().getX(), wl.getEnd().getY());
            if (pairArrays != null) {
                pairArrays = contentToData(pairArrays);
                pairArrays[0] = Float.parseFloat(df.format(pairArrays[0]));
                pairArrays[1] = Float.parseFloat(df.format(pairArrays[1]));
                pairArrays[2] = Float.parseFloat(df.format(pairArrays[2]));
                pairArrays[3] = Float.parseFloat(df.format(pairArrays[3]));

                ArrayList<PointF> pfArrayList = new ArrayList<>();
                PointF pf1 = new PointF(pairArrays[0], pairArrays[1]);
                PointF pf2 = new PointF(pairArrays[2], pairArrays[3]);
                pfArrayList.add(pf1);
                pfArrayList.add(pf2);
                DeviceCalibration.PointList pt = new DeviceCalibration.PointList(pfArrayList);
                listPl.add(pt);
            }
        }
        for (int k = 0; k < zones.size(); k++) {
            DeviceCalibration.Quad zo = zones.get(k);

            if (isZoneInsideBounds(zo)){
                float[] pairArrays = contentToData(zo.getCoords());
                pairArrays[0] = Float.parseFloat(df.format(pairArrays[0]));
                pairArrays[1] = Float.parseFloat(df.format(pairArrays[1]));
                pairArrays[2] = Float.parseFloat(df.format(pairArrays[2]));
                pairArrays[3] = Float.parseFloat(df.format(pairArrays[3]));
                pairArrays[4] = Float.parseFloat(df.format(pairArrays[4]));
                pairArrays[5] = Float.parseFloat(df.format(pairArrays[5]));
                pairArrays[6] = Float.parseFloat(df.format(pairArrays[6]));
                pairArrays[7] = Float.parseFloat(df.format(pairArrays[7]));
                ArrayList<PointF> pfArrayList = new ArrayList<>();
                PointF pf1 = new PointF(pairArrays[0], pairArrays[1]);
                PointF pf2 = new PointF(pairArrays[2], pairArrays[3]);
                PointF pf3 = new PointF(pairArrays[4], pairArrays[5]);
                PointF pf4 = new PointF(pairArrays[6], pairArrays[7]);
                pfArrayList.add(pf1);
                pfArrayList.add(pf2);
                pfArrayList.add(pf3);
                pfArrayList.add(pf4);
                DeviceCalibration.PointList pt = new DeviceCalibration.PointList(pfArrayList);
                listPl.add(pt);
            }else {
                //超出地图的区域按地图范围裁剪
                ArrayList<PointF> surroundingZone = new ArrayList<>();
                // The map rectangle is built in map units and passed through dataMatrix, which
                // puts it in the same content space as the zone corners.
                float[] bounds = new float[]{0, 0, mapWidth - 1, 0, mapWidth - 1, mapHeight - 1, 0, mapHeight - 1};
                dataMatrix.mapPoints(bounds);
                surroundingZone.add(new PointF(bounds[0], bounds[1]));
                surroundingZone.add(new PointF(bounds[2], bounds[3]));
                surroundingZone.add(new PointF(bounds[4], bounds[5]));
                surroundingZone.add(new PointF(bounds[6], bounds[7]));
                // A zone lying wholly off the map clips to an empty list and is left out; a result
                // needs at least two points to be kept.
                List<PointF> cropZone = GeometryUtil.clipZoneToArea(zo, surroundingZone);
                if(cropZone != null && cropZone.size() > 1){
                    ArrayList<PointF> displayPoints = new ArrayList<>();
                    for (int j = 0; j < cropZone.size(); j++) {
                        PointF pi = cropZone.get(j);
                        float[] arrP = contentToData(new float[]{pi.x, pi.y});
                        float x = Float.parseFloat(df.format(arrP[0]));
                        float y = Float.parseFloat(df.format(arrP[1]));
                        PointF pfn = new PointF(x, y);
                        displayPoints.add(pfn);
                    }
                    DeviceCalibration.PointList pt = new DeviceCalibration.PointList(displayPoints);
                    listPl.add(pt);
                }
            }
        }
        return listPl;
    }

    /**
     * Returns every wall as a Line in contentToData coordinates, rounded to two decimals; unlike
     * getLatestProhibitionPointsList, nothing is clipped to the map.
     */
    public ArrayList<DeviceCalibration.Line> getLatestVirtualWallList() {
        ArrayList<DeviceCalibration.Line> liPfs = new ArrayList<>();
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        for (int i = 0; i < walls.size(); i++) {
            VirtualWall vw = walls.get(i);
            float[] fArrays = vw.getCoords();
            fArrays = contentToData(fArrays);
            fArrays[0] = Float.parseFloat(df.format(fArrays[0]));
            fArrays[1] = Float.parseFloat(df.format(fArrays[1]));
            fArrays[2] = Float.parseFloat(df.format(fArrays[2]));
            fArrays[3] = Float.parseFloat(df.format(fArrays[3]));

            DeviceCalibration.Point2f point2fS = new DeviceCalibration.Point2f(fArrays[0], fArrays[1]);
            DeviceCalibration.Point2f point2fE = new DeviceCalibration.Point2f(fArrays[2], fArrays[3]);

            DeviceCalibration.Line li = new DeviceCalibration.Line(point2fS, point2fE);

            liPfs.add(li);
        }
        return liPfs;
    }

    /**
     * 获取最新的虚拟边界 （多个点）
     */
    public ArrayList<DeviceCalibration.Quad> getLatestRestrictedZoneList() {
        // Returns every zone as a Quad, converted and rounded like the walls, with no clipping and
        // the corner order kept.
        ArrayList<DeviceCalibration.Quad> liPfs = new ArrayList<>();
        for (int k = 0; k < zones.size(); k++) {
            float[] fArrays = zones.get(k).getCoords();
            fArrays = contentToData(fArrays);
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

            fArrays[0] = Float.parseFloat(df.format(fArrays[0]));
            fArrays[1] = Float.parseFloat(df.format(fArrays[1]));
            fArrays[2] = Float.parseFloat(df.format(fArrays[2]));
            fArrays[3] = Float.parseFloat(df.format(fArrays[3]));
            fArrays[4] = Float.parseFloat(df.format(fArrays[4]));
            fArrays[5] = Float.parseFloat(df.format(fArrays[5]));
            fArrays[6] = Float.parseFloat(df.format(fArrays[6]));
            fArrays[7] = Float.parseFloat(df.format(fArrays[7]));
            DeviceCalibration.Point2f point2f1 = new DeviceCalibration.Point2f(fArrays[0], fArrays[1]);
            DeviceCalibration.Point2f point2f2 = new DeviceCalibration.Point2f(fArrays[2], fArrays[3]);
            DeviceCalibration.Point2f point2f3 = new DeviceCalibration.Point2f(fArrays[4], fArrays[5]);
            DeviceCalibration.Point2f point2f4 = new DeviceCalibration.Point2f(fArrays[6], fArrays[7]);
            DeviceCalibration.Quad Zc = new DeviceCalibration.Quad(point2f1, point2f2, point2f3, point2f4);

            liPfs.add(Zc);
        }
        return liPfs;
    }


    /**
     * 虚拟墙数据类[绘图专用结构]
     */
    private static class VirtualWall {
        /**
         * start and end are held by reference and edited in place by onTouchEvent; iconPosition
         * and hitArea are derived from them only when WallOverlayView draws, so they lag the
         * points until the next frame.
         */
        private DeviceCalibration.Point2f start;        //起点
        private DeviceCalibration.Point2f end;          //终点
        private PointF iconPosition;                    //图标绘制[视图坐标]
        private DeviceCalibration.Quad hitArea;               //矩形命中区域[视图坐标]

        public VirtualWall(DeviceCalibration.Point2f start, DeviceCalibration.Point2f end) {
            this.start = start;
            this.end = end;
        }

        public PointF getIconPosition() {
            return iconPosition;
        }

        public DeviceCalibration.Point2f getEnd() {
            return end;
        }

        public DeviceCalibration.Quad getHitArea() {
            return hitArea;
        }

        /**
         * Returns a new array on each call, so mapping it in place leaves the wall's points
         * unchanged.
         */
        public float[] getCoords() {
            return new float[]{start.getX(), start.getY(), end.getX(), end.getY()};
        }

        public DeviceCalibration.Point2f getStart() {
            return start;
        }

        public void setIconPosition(PointF iconPosition) {
            this.iconPosition = iconPosition;
        }

        public void setHitArea(DeviceCalibration.Quad hitArea) {
            this.hitArea = hitArea;
        }
    }

    /**
     * 虚拟墙面绘图视图
     */
    private static class WallOverlayView extends View {
        /**
         * The overlay draws every wall as a dashed line, and for the selected one also endpoint
         * circles and a delete icon; drawing recomputes each wall's icon position and hit
         * rectangle, which the parent's touch tests read.
         */
        private Paint wallPaint, handlePaint, iconPaint;
        private Path wallPath;
        private Bitmap deleteIcon;
        private int selectedIndex = -1;
        private float handleRadius;
        /**
         * Distance from the wall's midpoint to the delete icon centre, measured along the wall's
         * normal.
         */
        private float iconOffset;
        private ArrayList<VirtualWall> walls;

        public WallOverlayView(Context context) {
            super(context);
            initPaints(context);
            reloadIcon();
        }

        /**
         * handleRadius reads the same dimension as the parent, so drawn handles and the parent's
         * hit sizes scale together; the dashes are 10 on, 5 off.
         */
        private void initPaints(Context ctx) {
            int primary = ctx.getResources().getColor(R.color.red_ff6464);
            handleRadius = ctx.getResources().getDimensionPixelSize(R.dimen.size_15);
            iconOffset = ctx.getResources().getDimensionPixelSize(R.dimen.size_25);

            wallPaint = new Paint();
            wallPaint.setColor(primary);
            wallPaint.setStrokeWidth(5f);
            wallPaint.setStyle(Paint.Style.STROKE);
            wallPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

            //端点
            handlePaint = new Paint();
            handlePaint.setColor(primary);
            handlePaint.setStyle(Paint.Style.FILL);

            wallPath = new Path();
            deleteIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_delete"));             // 虚拟墙删除图标
            iconPaint = new Paint();
            iconPaint.setFilterBitmap(true);
            iconPaint.setAntiAlias(true);
            iconPaint.setDither(true);
        }

        /**
         * Recycles the current icon before decoding it again by name; postInvalidate lets this be
         * called off the UI thread.
         */
        public void reloadIcon() {
            if (deleteIcon != null && !deleteIcon.isRecycled())
                deleteIcon.recycle();
            deleteIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_delete"));             // 虚拟墙删除图标
            postInvalidate();
        }

        /**
         * Keeps the caller's list rather than a copy, so in-place edits by the parent show on the
         * next draw.
         */
        public void setWalls(ArrayList<VirtualWall> walls, int sel) {
            this.walls = walls;
            this.selectedIndex = sel;
            invalidate();
        }

        public void setSelectedIndex(int idx) {
            selectedIndex = idx;
            invalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            // The icon is recycled when the overlay leaves the window; refreshOverlays creates new
            // overlays instead of reattaching old ones.
            if (deleteIcon != null && !deleteIcon.isRecycled()) {
                deleteIcon.recycle();
                deleteIcon = null;
            }

            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            if (walls != null) {
                for (int i = 0; i < walls.size(); i++) {
                    VirtualWall w = walls.get(i);
                    float sx = w.getStart().getX(), sy = w.getStart().getY();
                    float ex = w.getEnd().getX(), ey = w.getEnd().getY();

                    // 虚拟墙
                    wallPath.reset();
                    wallPath.moveTo(sx, sy);
                    wallPath.lineTo(ex, ey);
                    canvas.drawPath(wallPath, wallPaint);
                    // Hit data is refreshed for every wall, selected or not, on every draw.
                    updateWallHandles(w);

                    if (i == selectedIndex) {
                        // 端点
                        float hr = 2 * (handleRadius / 3);
                        canvas.drawCircle(sx, sy, hr, handlePaint);
                        canvas.drawCircle(ex, ey, hr, handlePaint);

                        //虚拟墙中间删除图标
                        float angleDegreesCenter = (float) Math.toDegrees(Math.atan2(ey - sy, ex - sx));
                        float cx = (sx + ex) / 2f - (float) (iconOffset * Math.sin(Math.toRadians(angleDegreesCenter)));
                        float cy = (sy + ey) / 2f + (float) (iconOffset * Math.cos(Math.toRadians(angleDegreesCenter)));
                        canvas.save();
                        canvas.translate(cx, cy);
                        canvas.rotate(angleDegreesCenter);
                        canvas.drawBitmap(deleteIcon, -deleteIcon.getWidth() / 2f, -deleteIcon.getHeight() / 2f, iconPaint);
                        canvas.restore();
                    }
                }
            }
            canvas.restore();
        }



        // 计算并存储每个墙的图标位置和命中区域
        private void updateWallHandles(VirtualWall w) {
            // For a wall at angle θ, the icon centre is the midpoint plus iconOffset·(−sinθ,
            // cosθ); a horizontal wall drawn left to right therefore gets its icon iconOffset
            // below the midpoint on a y-down canvas.
            float sx = w.getStart().getX(), sy = w.getStart().getY();
            float ex = w.getEnd().getX(), ey = w.getEnd().getY();

            //中心点计算图标位置
            float angleDegreesCenter = (float) Math.toDegrees(Math.atan2(ey - sy, ex - sx));

            float cx = (sx + ex) / 2f - (float) (iconOffset * Math.sin(Math.toRadians(angleDegreesCenter)));
            float cy = (sy + ey) / 2f + (float) (iconOffset * Math.cos(Math.toRadians(angleDegreesCenter)));

            w.setIconPosition(new PointF(cx, cy));

            //命中区域（[视图坐标]）
            float angleDegrees1 = (float) Math.toDegrees(Math.atan2(ey - sy, ex - sx));


            // The hit rectangle reaches 2·handleRadius to each side of the segment and ends
            // exactly at the endpoints. Wall (0,0)–(100,0) with handleRadius 15 gives dx=0 and
            // dy=30, so the corners are (0,−30), (100,−30), (100,30), (0,30).
            float offset = handleRadius * 2;

            //虚拟击中方形的宽
            float wallHitWidth = offset;

            float dx = (float) (wallHitWidth * Math.sin(Math.toRadians(angleDegrees1)));
            float dy = (float) (wallHitWidth * Math.cos(Math.toRadians(angleDegrees1)));
            float wS2x = sx + dx;
            float wS2y = sy - dy;
            float wS3x = ex + dx;
            float wS3y = ey - dy;
            float wS4x = ex - dx;
            float wS4y = ey + dy;
            float wS1x = sx - dx;
            float wS1y = sy + dy;
            float[] quA = new float[]{wS2x, wS2y, wS3x, wS3y, wS4x, wS4y, wS1x, wS1y};
            DeviceCalibration.Quad qu = new DeviceCalibration.Quad(quA);
            w.setHitArea(qu);
        }
    }

    /**
     * 虚拟区域绘图视图
     */
    private static class ZoneOverlayView extends View {
        /**
         * Draws each zone as a filled quad with a dashed outline; the selected zone also gets four
         * corner circles and icons at corners 1–3, which match the parent's delete, scale and
         * rotate handles.
         */
        private Paint fillPaint, handlePaint, outlinePaint, iconPaint;
        private ArrayList<DeviceCalibration.Quad> zones;
        private int selectedIndex = -1;
        //标识点和缩放点以及旋转点
        private float handleRadius;
        private Path zonePath;
        private Bitmap deleteIcon;
        private Bitmap scaleIcon;
        private Bitmap rotateIcon;

        public ZoneOverlayView(Context context) {
            super(context);
            initPaints(context);
            reloadIcons();
        }

        private void initPaints(Context ctx) {
            int primary = ctx.getResources().getColor(R.color.red_ff6464);
            // fillAlpha is a colour resource used as the translucent fill; the outline dashes
            // match the walls.
            int fillAlpha = ctx.getResources().getColor(R.color.red_ff6464_30p);
            handleRadius = ctx.getResources().getDimensionPixelSize(R.dimen.size_15);


            fillPaint = new Paint();
            fillPaint.setColor(fillAlpha);
            fillPaint.setStyle(Paint.Style.FILL);
            handlePaint = new Paint();
            handlePaint.setColor(primary);
            handlePaint.setStyle(Paint.Style.FILL);

            outlinePaint = new Paint();
            outlinePaint.setColor(primary);
            outlinePaint.setStrokeWidth(5f);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
            zonePath = new Path();

            iconPaint = new Paint();
            iconPaint.setFilterBitmap(true);
            iconPaint.setAntiAlias(true);
            iconPaint.setDither(true);
        }


        /**
         * Each of the three bitmaps is recycled before it is decoded again, then a redraw is
         * posted.
         */
        public void reloadIcons() {
            if (deleteIcon != null && !deleteIcon.isRecycled())
                deleteIcon.recycle();
            deleteIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_zone_delete"));             // 虚拟墙删除图标
            if (scaleIcon != null && !scaleIcon.isRecycled())
                scaleIcon.recycle();
            scaleIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_zone_scale"));             // 虚拟墙放大图标
            if (rotateIcon != null && !rotateIcon.isRecycled())
                rotateIcon.recycle();
            rotateIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_zone_rotate"));             // 虚拟墙旋转图标

            postInvalidate();
        }

        /**
         * Keeps the caller's list, so the parent's in-place edits appear after this invalidate or
         * a later one.
         */
        public void setZones(ArrayList<DeviceCalibration.Quad> list, int sel) {
            this.zones = list;
            this.selectedIndex = sel;
            invalidate();
        }

        public void setSelectedIndex(int idx) {
            selectedIndex = idx;
            invalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            if (deleteIcon != null && !deleteIcon.isRecycled()) {
                deleteIcon.recycle();
                deleteIcon = null;
            }
            if (scaleIcon != null && !scaleIcon.isRecycled()) {
                scaleIcon.recycle();
                scaleIcon = null;
            }
            if (rotateIcon != null && !rotateIcon.isRecycled()) {
                rotateIcon.recycle();
                rotateIcon = null;
            }
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            if (zones != null) {
                for (int i = 0; i < zones.size(); i++) {
                    DeviceCalibration.Quad qu = zones.get(i);
                    float p1x = qu.getPoint1().getX(), p1y = qu.getPoint1().getY();
                    float p2x = qu.getPoint2().getX(), p2y = qu.getPoint2().getY();
                    float p3x = qu.getPoint3().getX(), p3y = qu.getPoint3().getY();
                    float p4x = qu.getPoint4().getX(), p4y = qu.getPoint4().getY();

                    zonePath.reset();
                    zonePath.moveTo(p1x, p1y);
                    zonePath.lineTo(p2x, p2y);
                    zonePath.lineTo(p3x, p3y);
                    zonePath.lineTo(p4x, p4y);
                    // Closing the path joins corner 4 back to corner 1, so the fill and outline
                    // cover all four edges in point order.
                    zonePath.close();

                    //填充面
                    canvas.drawPath(zonePath, fillPaint);
                    canvas.drawPath(zonePath, outlinePaint);
                    if (i == selectedIndex) {
                        // Corner 4 gets a circle but no icon, since it is the corner that stays
                        // fixed while scaling.
                        float ehr = 2 * handleRadius / 3;
                        canvas.drawCircle(p1x, p1y, ehr, handlePaint);
                        canvas.drawCircle(p2x, p2y, ehr, handlePaint);
                        canvas.drawCircle(p3x, p3y, ehr, handlePaint);
                        canvas.drawCircle(p4x, p4y, ehr, handlePaint);

                        //取(p1,p2)两点和x轴的夹角
                        float ang = (float) Math.toDegrees(Math.atan2(p2y - p1y, p2x - p1x));
                        //删除
                        canvas.save();
                        // The icons are rotated by the angle of edge 1→2, so they turn with the
                        // zone after a rotation.
                        canvas.translate(p1x, p1y);
                        canvas.rotate(ang);
                        canvas.drawBitmap(deleteIcon, -deleteIcon.getWidth() / 2f, -deleteIcon.getHeight() / 2f, iconPaint);
                        canvas.restore();
                        //缩放
                        canvas.save();
                        canvas.translate(p2x, p2y);
                        canvas.rotate(ang);
                        canvas.drawBitmap(scaleIcon, -scaleIcon.getWidth() / 2f, -scaleIcon.getHeight() / 2f, iconPaint);
                        canvas.restore();
                        //旋转
                        canvas.save();
                        canvas.translate(p3x, p3y);
                        canvas.rotate(ang);
                        canvas.drawBitmap(rotateIcon, -rotateIcon.getWidth() / 2f, -rotateIcon.getHeight() / 2f, iconPaint);
                        canvas.restore();
                    }
                }
            }
            canvas.restore();
        }


    }


    //======= Geometry =======
    private static class GeometryUtil {

        /**
         * Returns the part of area that lies inside the zone, by clipping the area polygon against
         * each zone edge in turn; the corners are copied into new PointF objects, so the zone
         * itself is not changed.
         */
        public static List<PointF> clipZoneToArea(DeviceCalibration.Quad zone, ArrayList<PointF> area) {
            ArrayList<PointF> zonePoints = new ArrayList<>();
            zonePoints.add(new PointF(zone.getPoint1().getX(), zone.getPoint1().getY()));
            zonePoints.add(new PointF(zone.getPoint2().getX(), zone.getPoint2().getY()));
            zonePoints.add(new PointF(zone.getPoint3().getX(), zone.getPoint3().getY()));
            zonePoints.add(new PointF(zone.getPoint4().getX(), zone.getPoint4().getY()));
            return clipPolygon(area, zonePoints);
        }

        /**
         * Sutherland–Hodgman clipping: for each clip edge the current polygon is walked edge by
         * edge, keeping vertices on the inside and adding the crossing point wherever an edge
         * enters or leaves. This is correct for a convex clip polygon whose interior lies on the
         * isOnLeftSide side of every edge.
         */
        private static List<PointF> clipPolygon(List<PointF> subject, List<PointF> clip) {
            List<PointF> output = new ArrayList<>(subject);

            for (int i = 0; i < clip.size(); i++) {
                PointF cp1 = clip.get(i);
                // The modulo wraps from the last clip vertex back to the first, closing the
                // polygon.
                PointF cp2 = clip.get((i + 1) % clip.size());

                List<PointF> input = new ArrayList<>(output);
                output.clear();

                // Once nothing is left, later edges cannot add points, so the loop stops and an
                // empty list is returned.
                if (input.isEmpty()) break;

                // s starts at the last vertex, so the closing edge from the last vertex to the
                // first is tested as well.
                PointF s = input.get(input.size() - 1);
                for (PointF e : input) {
                    if (isOnLeftSide(e, cp1, cp2)) {
                        if (!isOnLeftSide(s, cp1, cp2)) {
                            output.add(intersectSegments(s, e, cp1, cp2));
                        }
                        output.add(e);
                    } else if (isOnLeftSide(s, cp1, cp2)) {
                        output.add(intersectSegments(s, e, cp1, cp2));
                    }
                    s = e;
                }
            }
            return output;
        }

        /**
         * Sign of the cross product of a→b and a→p, with zero counting as inside: a=(0,0),
         * b=(10,0), p=(5,3) give 10·3−0·5=30, inside. On a y-down screen this is the interior of a
         * quad listed top-left, top-right, bottom-right, bottom-left, the order addZone builds
         * before the dataMatrix mapping.
         */
        private static boolean isOnLeftSide(PointF p, PointF a, PointF b) {
            return (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x) >= 0;
        }

        /**
         * Intersection of the infinite lines s–e and A–B by the two-point determinant formula.
         * s=(0,0), e=(10,10), A=(0,5), B=(10,5) give den=−100 and px=−500/−100=5, py=5, so the
         * point (5,5).
         */
        private static PointF intersectSegments(PointF s, PointF e, PointF A, PointF B) {
            final float x1 = s.x, y1 = s.y;
            final float x2 = e.x, y2 = e.y;
            final float x3 = A.x, y3 = A.y;
            final float x4 = B.x, y4 = B.y;

            float den = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
            if (Math.abs(den) < 1e-12) return new PointF(e.x, e.y); // 平行/重合兜底

            float px = ((x1 * y2 - y1 * x2) * (x3 - x4) - (x1 - x2) * (x3 * y4 - y3 * x4)) / den;
            float py = ((x1 * y2 - y1 * x2) * (y3 - y4) - (y1 - y2) * (x3 * y4 - y3 * x4)) / den;
            return new PointF(px, py);
        }


        /**
         * 判断两个多边形是否重叠
         *
         * @param polygon1 第一个多边形的点坐标 [x1, y1, x2, y2, x3, y3, x4, y4]
         * @param polygon2 第二个多边形的点坐标 [x1, y1, x2, y2, x3, y3, x4, y4]
         * @return 如果两个多边形重叠返回true，否则返回false
         */
        public static boolean polygonsOverlap(float[] polygon1, float[] polygon2) {
            // Separating axis test: the quads are apart if their projections fail to overlap on
            // the normal of any of the eight edges, and overlapping otherwise. It is exact for
            // convex quads; arrays whose length is not eight return false.
            if (polygon1.length != 8 || polygon2.length != 8) {
                return false;
            }
            PointF poly1p1 = new PointF(polygon1[0], polygon1[1]);
            PointF poly1p2 = new PointF(polygon1[2], polygon1[3]);
            PointF poly1p3 = new PointF(polygon1[4], polygon1[5]);
            PointF poly1p4 = new PointF(polygon1[6], polygon1[7]);

            PointF poly2p1 = new PointF(polygon2[0], polygon2[1]);
            PointF poly2p2 = new PointF(polygon2[2], polygon2[3]);
            PointF poly2p3 = new PointF(polygon2[4], polygon2[5]);
            PointF poly2p4 = new PointF(polygon2[6], polygon2[7]);
            // 将多边形顶点转换为数组
            PointF[] poly1 = {poly1p1, poly1p2, poly1p3, poly1p4};
            PointF[] poly2 = {poly2p1, poly2p2, poly2p3, poly2p4};

            // 获取所有需要检查的边
            // 1. 第一个多边形所有边的垂直向量
            for (int i = 0; i < 4; i++) {
                PointF p1 = poly1[i];
                PointF p2 = poly1[(i + 1) % 4];

                // 计算边的向量
                PointF edge = new PointF(p2.x - p1.x, p2.y - p1.y);
                // 计算垂直向量（法向量）
                PointF normal = new PointF(-edge.y, edge.x);

                // 投影两个多边形到法向量上
                if (!projectionsOverlap(poly1, poly2, normal)) {
                    return false;  // 找到分离轴，多边形不重叠
                }
            }

            // 2. 第二个多边形所有边的垂直向量
            for (int i = 0; i < 4; i++) {
                PointF p1 = poly2[i];
                PointF p2 = poly2[(i + 1) % 4];

                // 计算边的向量
                PointF edge = new PointF(p2.x - p1.x, p2.y - p1.y);

                // 计算垂直向量（法向量）
                PointF normal = new PointF(-edge.y, edge.x);

                // 投影两个多边形到法向量上
                if (!projectionsOverlap(poly1, poly2, normal)) {
                    return false;  // 找到分离轴，多边形不重叠
                }
            }

            // 没有找到分离轴，多边形重叠
            return true;
        }

        /**
         * 计算两个多边形在投影到给定轴上是否重叠
         */
        private static boolean projectionsOverlap(PointF[] poly1, PointF[] poly2, PointF normal) {
            // Projects every vertex onto normal by dot product and compares the min–max ranges;
            // touching ranges count as overlapping, so [0,40] and [40,90] overlap while [0,40] and
            // [41,90] do not. The normal need not be unit length, because both shapes are scaled
            // by the same factor.
            float min1 = Float.MAX_VALUE;
            float max1 = -Float.MAX_VALUE;
            float min2 = Float.MAX_VALUE;
            float max2 = -Float.MAX_VALUE;

            // 投影第一个多边形
            for (PointF point : poly1) {
                float dotProduct = point.x * normal.x + point.y * normal.y;
                min1 = Math.min(min1, dotProduct);
                max1 = Math.max(max1, dotProduct);
            }

            // 投影第二个多边形
            for (PointF point : poly2) {
                float dotProduct = point.x * normal.x + point.y * normal.y;
                min2 = Math.min(min2, dotProduct);
                max2 = Math.max(max2, dotProduct);
            }

            // 检查投影是否重叠
            return max1 >= min2 && max2 >= min1;
        }
    }
}
