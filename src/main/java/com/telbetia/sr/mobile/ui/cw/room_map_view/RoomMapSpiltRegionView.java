/*
 * Lets the user pick one room region on a map and cut it in two with a draggable straight line.
 * While idle, a tap selects a region and places a line across it on its label row. The user can
 * then drag either end, drag the whole line, or quickly tap one of the two icons beside its
 * midpoint to cancel or submit. On submit, checkSplitResult converts the line to map cells,
 * divides the region's cells by side of the line, checks each part's size and connectivity, and
 * stores the new part's cells in splitPixels. getSpiltZoneBitmap and getZoneListAfterSpilt then
 * read splitPixels and the shared grayValue to build the repainted map and the new zone list,
 * while the SplitHandleView overlay draws the line from endpoints kept in content coordinates.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 描述:地图切割区域视图
 */
public class RoomMapSpiltRegionView extends RoomMapBaseImageView {

    /**
     * Overlay that draws the line and icons. updateSplitLine creates it on the first selection,
     * and clearSplit removes it and sets it to null. spiltStep only becomes 1 right before
     * updateSplitLine creates it, so the move and up paths that use it run only while it exists.
     */
    private SplitHandleView handleView;
    /**
     * Line endpoints are in content coordinates, the space returned by screenToContent.
     * handleOffset is the icon distance from the midpoint and hitRadius is the touch radius, both
     * read from dimension resources.
     */
    private float startX, startY, endX, endY, handleOffset, hitRadius;
    /**
     * lastTouchX3/Y3 anchor whole-line moves: each MOVE shifts the line by the distance from them
     * and then updates them. minLineLength is the shortest line allowed while dragging or snapping
     * an endpoint.
     */
    private float lastTouchX3, lastTouchY3, minLineLength;
    private boolean draggingStart = false, draggingEnd = false, touchingLine = false, confirmPressed = false, deletePressed = false;
    /**
     * Centres of the two midpoint icons. getLineHotZone recomputes them with the same offset and
     * formula that SplitHandleView.onDraw uses, so touches are tested where the icons are drawn.
     */
    private PointF confirmHandlePos = new PointF(0f, 0f), deleteHandlePos = new PointF(0f, 0f);
    /**
     * Rectangle around the line that isNearHandle uses to detect a grab of the line body; it is
     * stale unless rebuilt after every endpoint change.
     */
    private DeviceCalibration.Quad lineHotZone = new DeviceCalibration.Quad(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
    //分割出的新区域使用的灰度值，-1 表示尚未分配
    private int grayValue = -1;
    /**
     * 0 means idle, where taps select a region; 1 means a line is shown and touches edit it.
     * clearSplit briefly sets -1 before returning it to 0.
     */
    private int spiltStep = 0;
    /**
     * Time of the DOWN on an icon; the icon acts only if the UP follows within FADE_DURATION_MS.
     */
    private long pressStartTime = 0;
    /**
     * Map cell coordinates of the new region, written by checkSplitResult on success and painted
     * by getSpiltZoneBitmap.
     */
    private ArrayList<Point> splitPixels = new ArrayList<>();
    //地图分割的结果回调接口
    private RoomMapUtil.LoadListener listener;

    /**
     * All three constructors read the same three dimensions; when one changes, keep the others in
     * step.
     */
    public RoomMapSpiltRegionView(Context context) {
        super(context);
        handleOffset = context.getResources().getDimensionPixelSize(R.dimen.size_25);
        hitRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
        minLineLength = context.getResources().getDimensionPixelSize(R.dimen.size_80);
    }

    public RoomMapSpiltRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleOffset = context.getResources().getDimensionPixelSize(R.dimen.size_25);
        hitRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
        minLineLength = context.getResources().getDimensionPixelSize(R.dimen.size_80);
    }

    public RoomMapSpiltRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleOffset = context.getResources().getDimensionPixelSize(R.dimen.size_25);
        hitRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
        minLineLength = context.getResources().getDimensionPixelSize(R.dimen.size_80);
    }

    /**
     * Places the first line horizontally across the selected region, using the row of the region's
     * label. It takes the leftmost and rightmost cells of that row whose gray level equals
     * selectedRegionId, maps both through dataMatrix into content coordinates, and widens the line
     * to minLineLength if needed. If no cell matches, the sentinels mapWidth and -1 survive and
     * the line spans the whole row.
     */
    private void updateSplitLine() {
        int startX = mapWidth, startY = 0;
        int endX = -1;
        //在区域标签所在行上查找区域的左右边界
        for (RoomMapUtil.RoomRegion region : mapData.getRegions()) {
            if (region.getId() == selectedRegionId) {
                startY = region.getLabelY();
                // Start of the label row in the row-major regionIds array.
                int y = startY * mapWidth;
                for (int x = 0; x < mapWidth; x++) {
                    if (RoomMapUtil.getGrayLevel(regionIds[y + x]) == selectedRegionId) {
                        if (x < startX) {
                            startX = x;
                        }
                        if (x > endX) {
                            endX = x;
                        }
                    }
                }
                break;
            }
        }
        // A sentinel that is still set means no region cell was found on the row.
        if (startX < 0 || startX == mapWidth) {
            startX = 0;
        }
        if (endX >= mapWidth || endX < 0) {
            endX = mapWidth - 1;
        }
        float[] points = new float[]{startX, startY, endX, startY};
        dataMatrix.mapPoints(points);
        float x = points[2] - points[0];
        // Example: if the ends map to 100 and 150 and minLineLength is 80, then x = (80 - 50) / 2
        // = 15 and the line becomes 85 to 165, keeping the same midpoint.
        if (x < this.minLineLength) {
            x = this.minLineLength;
            x = (x - (points[2] - points[0])) / 2f;
            points[0] = points[0] - x;
            points[2] = points[2] + x;
        }
        this.startX = points[0];
        this.startY = points[1];
        this.endX = points[2];
        this.endY = points[3];
        // Hot zone and icon positions depend on the endpoints just set.
        lineHotZone = getLineHotZone();
        if (handleView == null) {
            handleView = new SplitHandleView(context);
            handleView.setLine(points[0], points[1], points[2], points[3]);
            // The overlay covers the whole cell grid times the marker size; mode 7 selects
            // getMarkerSize(true).
            int cellSize = mapData.getMarkerSize(currentMode == 7);
            this.handleView.setLayoutParams(new FrameLayout.LayoutParams(mapWidth * cellSize, mapHeight * cellSize));
            addView(handleView);
        } else {
            handleView.setLine(points[0], points[1], points[2], points[3]);
        }
    }

    /**
     * Bounds are checked first so that neighbours of edge cells can be tested without index
     * errors.
     */
    private boolean isRegionPixel(int px, int py) {
        return px >= 0 && px < mapWidth && py >= 0 && py < mapHeight && RoomMapUtil.getGrayLevel(regionIds[py * mapWidth + px]) == selectedRegionId;
    }

    /**
     * Converts a tap to a map cell and acts only when that cell's gray level lies in the region
     * range. If the cell's pixelColors alpha is 255, the selection and any line are cleared. Any
     * other region cell selects that region and places a fresh line, unless that region is already
     * being split, in which case the current line is kept. Highlights and labels are refreshed in
     * both cases.
     */
    private void handleTap(MotionEvent event) {
        float[] contentTP = contentToData(screenToContent(new float[]{event.getX(), event.getY()}));
        // Rounding picks the nearest cell; taps outside the map are ignored.
        int x = Math.round(contentTP[0]);
        int y = Math.round(contentTP[1]);
        if (x >= 0 && x < mapWidth && y >= 0 && y < mapHeight) {
            int pixel = pixelColors[y * mapWidth + x];
            int grayValue = RoomMapUtil.getGrayLevel(regionIds[y * mapWidth + x]);
            if (grayValue >= RoomMapUtil.MIN_REGION_GRAY && grayValue <= RoomMapUtil.MAX_REGION_GRAY) {
                if (Color.alpha(pixel) == 255) {
                    selectedRegionId = -1;
                    this.grayValue = -1;
                    clearSplit();
                } else {
                    if (!(spiltStep == 1 && selectedRegionId == grayValue)) {
                        spiltStep = 1;
                        selectedRegionId = grayValue;
                        updateSplitLine();
                    }
                }
                refreshHighlightColors();
                refreshNameLabels();
            }
        }
    }

    /**
     * Uses a fixed 50-pixel radius around each endpoint, independent of hitRadius, then the
     * rectangle along the line. onTouchEvent tests the endpoints and icons earlier, so there this
     * mainly decides grabs of the line body.
     */
    private boolean isNearHandle(float x, float y) {
        if (Math.hypot(x - startX, y - startY) <= 50f) return true;
        if (Math.hypot(x - endX, y - endY) <= 50f) return true;
        return isPointInQuad(x, y, lineHotZone);
    }

    /**
     * 判断指定名称的区域当前是否已存在
     *
     * @param name 需要检测的区域名称
     * @return 如果名称已存在则返回 true，否则返回 false
     */
    private boolean isRegionNameUsed(String name) {
        // Device zones take precedence; the view's own region names are checked only when the
        // device reports none. TextUtils.equals treats two nulls as equal.
        ArrayList<DeviceCalibration.Zone> zones = AppManager.getInstance().getDeviceController().getMapInfo().getZones();
        if (zones == null || zones.isEmpty()) {
            for (RoomMapUtil.RoomRegion region : mapData.getRegions()) {
                if (TextUtils.equals(name, region.getName())) {
                    return true;
                }
            }
        } else {
            for (int i = 0; i < zones.size(); i++) {
                if (TextUtils.equals(name, zones.get(i).getZoneName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断指定坐标是否为边界点
     *
     * @param curPoint 待检测的坐标点
     * @return 如果该点是某个区域的边界点则返回 true，否则返回 false
     */
    private boolean isBoundaryPoint(Point curPoint) {
        // Off-map points are never boundaries.
        if (curPoint.x < 0 || curPoint.x >= mapWidth || curPoint.y < 0 || curPoint.y >= mapHeight) {
            return false;
        }
        // Compares raw regionIds values, not gray levels, with the four direct neighbours.
        // Neighbours past the map edge are skipped, so an edge cell whose in-map neighbours all
        // match is not a boundary.
        int currentGray = regionIds[curPoint.y * mapWidth + curPoint.x];
        if (curPoint.x > 0 && regionIds[curPoint.y * mapWidth + curPoint.x - 1] != currentGray) {
            return true;
        }
        if (curPoint.x < mapWidth - 1 && regionIds[curPoint.y * mapWidth + curPoint.x + 1] != currentGray) {
            return true;
        }
        if (curPoint.y > 0 && regionIds[(curPoint.y - 1) * mapWidth + curPoint.x] != currentGray) {
            return true;
        }
        return curPoint.y < mapHeight - 1 && regionIds[(curPoint.y + 1) * mapWidth + curPoint.x] != currentGray;
    }

    /**
     * Hit test for the icons, using the same hitRadius as the endpoint tests.
     */
    private boolean isNearPoint(float x, float y, PointF point) {
        return isWithinDoubleRadius(x, y, point.x, point.y, hitRadius);
    }

    /**
     * Runs at the end of each gesture and whenever the base class takes the event, so a grab does
     * not carry into the next gesture.
     */
    private void resetTouchState() {
        touchingLine = false;
        draggingStart = false;
        draggingEnd = false;
        confirmPressed = false;
        deletePressed = false;
    }

    /**
     * Builds the touch rectangle around the line and, as a side effect, moves both icon positions,
     * so it must run after every endpoint change. (sin, -cos) of the line angle is a unit normal.
     * The icons sit handleOffset along it on each side of the midpoint, and the corners sit 2 *
     * hitRadius from each endpoint. Example: for the line (0,100) to (200,100), theta is 0, the
     * icons go to (100, 100 - handleOffset) and (100, 100 + handleOffset), and the rectangle spans
     * y = 100 ± 2 * hitRadius.
     */
    private DeviceCalibration.Quad getLineHotZone() {
        float[] quadPoint = new float[8];
        float theta = (float) Math.toDegrees(Math.atan2(endY - startY, endX - startX));
        float middleX = (startX + endX) / 2f;
        float middleY = (startY + endY) / 2f;
        double radTheta = Math.toRadians(theta);
        double sin = Math.sin(radTheta);
        double cos = Math.cos(radTheta);
        this.confirmHandlePos.set(middleX + (float) (handleOffset * sin), middleY - (float) (handleOffset * cos));
        this.deleteHandlePos.set(middleX - (float) (handleOffset * sin), middleY + (float) (handleOffset * cos));
        float diameter = hitRadius * 2;
        // The corners run start+, end+, end-, start-, so consecutive points trace the rectangle's
        // outline.
        quadPoint[0] = startX + (float) (diameter * sin);
        quadPoint[1] = startY - (float) (diameter * cos);
        quadPoint[2] = endX + (float) (diameter * sin);
        quadPoint[3] = endY - (float) (diameter * cos);
        quadPoint[4] = endX - (float) (diameter * sin);
        quadPoint[5] = endY + (float) (diameter * cos);
        quadPoint[6] = startX - (float) (diameter * sin);
        quadPoint[7] = startY + (float) (diameter * cos);
        return new DeviceCalibration.Quad(quadPoint);
    }

    /**
     * Returns one past the id that ends the first run of consecutive region ids, or one past the
     * largest id if there is no gap. Example: ids 3, 4, 6 give 5, and ids 3, 4, 5 give 6. A value
     * below the smallest id is never returned.
     */
    private int getMinUnusedGrayValue() {
        int arraySize = mapData.getRegions().size();
        int[] numbers = new int[arraySize];
        for (int i = 0; i < mapData.getRegions().size(); i++) {
            numbers[i] = mapData.getRegions().get(i).getId();
        }
        Arrays.sort(numbers);
        int nextMissing = -1;
        for (int i = 0; i < arraySize - 1; i++) {
            if (numbers[i] + 1 != numbers[i + 1]) {
                nextMissing = numbers[i];
                break;
            }
        }
        if (nextMissing == -1) {
            nextMissing = numbers[arraySize - 1];
        }
        nextMissing += 1;
        return nextMissing;
    }

    /**
     * 清除当前地图分割区域
     */
    public void clearSplit() {
        // Removes the overlay and drops both the selection and the reserved gray value, so the
        // next split picks its gray value again.
        if (handleView != null) {
            removeView(handleView);
            handleView = null;
        }
        grayValue = -1;
        selectedRegionId = -1;
        refreshHighlightColors();
        refreshNameLabels();
        // spiltStep ends at 0, so later touches are handled as region-selecting taps.
        spiltStep = -1;
        invalidate();
        spiltStep = 0;
    }

    /**
     * 检查分割后的结果
     *
     * @return 0 没有做出分割、1 分割成功、3 a点或b点位于选中区域内部（不是边界点）、4 分割线无效或两点所连直线上没有被选中的点、5 分割后的块不足400个像素或无法确定分割块、6 分割导致地图碎片化
     */
    public int checkSplitResult() {
        // Only meaningful in mode 3 with a region in the gray range selected; otherwise code 0.
        if (currentMode != 3) return 0;
        if (selectedRegionId < RoomMapUtil.MIN_REGION_GRAY || selectedRegionId > RoomMapUtil.MAX_REGION_GRAY) return 0;
        if (mapData.getRegions() == null) return 0;
        // The vertical and horizontal range checks compare content coordinates with (cell count -
        // 1) times getMarkerSize(false).
        int cellSize = mapData.getMarkerSize(false);
        //竖直或水平的分割线位于地图范围之外
        if (startX == endX) {
            if (startX < 0 || startX > (mapWidth - 1) * cellSize) {
                return 4;
            }
        }
        if (startY == endY) {
            if (startY < 0 || startY > cellSize * (mapHeight - 1)) {
                return 4;
            }
        }
        // The line is clipped to the map first; null means no part of it lies on the map.
        float[] dDot = clipToBounds(startX, startY, endX, endY);
        if (dDot == null) {
            return 4;
        }
        // The clipped ends are converted to map cell coordinates.
        float[] contentTP = contentToData(dDot);
        //转换到图片坐标（像素坐标）
        Point a = new Point(Math.round(contentTP[0]), Math.round(contentTP[1]));
        Point b = new Point(Math.round(contentTP[2]), Math.round(contentTP[3]));
        //两端点须位于地图数组范围内
        if (a.y * mapWidth + a.x > regionIds.length - 1 || a.y * mapWidth + a.x < 0 || b.y * mapWidth + b.x > regionIds.length - 1 || b.y * mapWidth + b.x < 0) {
            return 4;
        }
        int gray1 = RoomMapUtil.getGrayLevel(regionIds[a.y * mapWidth + a.x]);
        int gray2 = RoomMapUtil.getGrayLevel(regionIds[b.y * mapWidth + b.x]);
        // An end that lands inside the selected region must be one of its boundary cells; an end
        // outside the region is accepted.
        if (gray1 == selectedRegionId && !isBoundaryPoint(a)) {
            return 3;
        } else if (gray2 == selectedRegionId && !isBoundaryPoint(b)) {
            return 3;
        }
        //计算由拖动产生的直线上所有点
        ArrayList<Point> linePoints = bresenhamLine(a, b);
        int linePointsSize = linePoints.size();
        if (linePointsSize < 3) {
            return 4;
        }
        // Collects the selected region's cells on the line or directly beside it (left, right,
        // below, above), without duplicates because Point equality compares coordinates. They
        // later show which connected blocks touch the line, and total always equals points.size().
        ArrayList<Point> points = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < linePointsSize; i++) {
            Point dragPoint = linePoints.get(i);
            if (isRegionPixel(dragPoint.x, dragPoint.y)) {
                Point dPoint = new Point(dragPoint.x, dragPoint.y);
                if (!points.contains(dPoint)) {
                    points.add(dPoint);
                    total++;
                }
            }
            //左点
            if (isRegionPixel(dragPoint.x - 1, dragPoint.y)) {
                Point dPoint = new Point(dragPoint.x - 1, dragPoint.y);
                if (!points.contains(dPoint)) {
                    points.add(dPoint);
                    total++;
                }
            }
            //右点
            if (isRegionPixel(dragPoint.x + 1, dragPoint.y)) {
                Point dPoint = new Point(dragPoint.x + 1, dragPoint.y);
                if (!points.contains(dPoint)) {
                    points.add(dPoint);
                    total++;
                }
            }
            //下点
            if (isRegionPixel(dragPoint.x, dragPoint.y + 1)) {
                Point dPoint2 = new Point(dragPoint.x, dragPoint.y + 1);
                if (!points.contains(dPoint2)) {
                    points.add(dPoint2);
                    total++;
                }
            }
            //上点
            if (isRegionPixel(dragPoint.x, dragPoint.y - 1)) {
                Point dPoint2 = new Point(dragPoint.x, dragPoint.y - 1);
                if (!points.contains(dPoint2)) {
                    points.add(dPoint2);
                    total++;
                }
            }
        }
        // The line must touch the region at least once.
        if (total < 1) {
            return 4;
        }
        // The previous result is discarded only here, so the early returns above leave splitPixels
        // as it was.
        if (splitPixels != null && splitPixels.size() > 0) {
            splitPixels.clear();
        }

        ArrayList<Point> aPoints = new ArrayList<>();
        //存储直线一侧（含直线上）的所有点
        ArrayList<int[]> leftPoints = new ArrayList<>();
        //存储直线另一侧的所有点
        ArrayList<int[]> rightPoints = new ArrayList<>();
        //A点
        DeviceCalibration.Point2f aP = new DeviceCalibration.Point2f(a.x, a.y);
        //B点
        DeviceCalibration.Point2f bP = new DeviceCalibration.Point2f(b.x, b.y);
        // Sorts every cell of the selected region by the sign of crossProduct against a and b.
        // Positive goes to leftPoints and negative to rightPoints. Zero, meaning on the line, also
        // goes to leftPoints, and such a cell is added to aPoints too if it is a boundary cell.
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                int grayValue = RoomMapUtil.getGrayLevel(regionIds[mapWidth * y + x]);
                if (grayValue == selectedRegionId) {
                    float crossValue = crossProduct(x, y, aP, bP);
                    if (crossValue > 0) {
                        leftPoints.add(new int[]{x, y});
                    } else if (crossValue == 0) {
                        Point intersection = new Point(x, y);
                        if (isBoundaryPoint(intersection)) {
                            aPoints.add(new Point(intersection.x, intersection.y));
                        }
                        leftPoints.add(new int[]{x, y});
                    } else {
                        rightPoints.add(new int[]{x, y});
                    }
                }
            }
        }
        int aPointsCount = aPoints.size();
        // Rejects a line that touches the region at one cell while the infinite line through a and
        // b meets more than one boundary cell of it.
        if (total == 1 && aPointsCount > 1) {
            return 4;
        }
        // Each side needs at least 400 cells.
        if (leftPoints.size() < 400 || rightPoints.size() < 400) {
            return 5;
        }
        // Splits each side into connected blocks.
        ArrayList<ArrayList<int[]>> leftGroup = groupAdjacentCells(leftPoints);
        ArrayList<ArrayList<int[]>> rightGroup = groupAdjacentCells(rightPoints);
        if (leftGroup.size() < 1 || rightGroup.size() < 1) {
            return 5;
        }
        // Simple case: each side is one block, so the right side becomes the new region.
        if (leftGroup.size() == 1 && rightGroup.size() == 1) {
            if (leftGroup.get(0).size() < 400 || rightGroup.get(0).size() < 400) {
                return 5;
            }
            for (int n = 0; n < rightGroup.get(0).size(); n++) {
                splitPixels.add(new Point(rightGroup.get(0).get(n)[0], rightGroup.get(0).get(n)[1]));
            }
            return 1;
        }
        // At least one side has several blocks. A block is marked when it contains a cell from
        // points, meaning it touches the line.
        boolean[] removedGroupA = new boolean[leftGroup.size()];
        boolean[] removedGroupB = new boolean[rightGroup.size()];
        for (int n = 0; n < points.size(); n++) {
            Point targetPoint = points.get(n);
            //先标记包含分割线附近点的左侧块
            for (int i = 0; i < leftGroup.size(); i++) {
                if (removedGroupA[i] == true) {
                    continue;
                }
                if (containsPoint(leftGroup.get(i), targetPoint)) {
                    removedGroupA[i] = true;
                }
            }
            //再标记包含分割线附近点的右侧块
            for (int i = 0; i < rightGroup.size(); i++) {
                if (removedGroupB[i] == true) {
                    continue;
                }
                if (containsPoint(rightGroup.get(i), targetPoint)) {
                    removedGroupB[i] = true;
                }
            }
        }
//        第一步 计算左侧最大值的块
        ArrayList<int[]> realLeft = new ArrayList<>();
//        数量
        int maxCount1 = -1;
//        索引
        int index1 = -1;
        // index1 ends at the largest marked left block, and every other left block, marked or not,
        // goes to realLeft. When a bigger marked block appears, the former largest is added then.
        // Example: marked 500, unmarked 30, then marked 800 gives index1 = 0, then the 30 is
        // added, then index1 = 2 and the 500 is added.
        if (leftGroup.size() > 1) {
            for (int i = 0; i < leftGroup.size(); i++) {
                int prevIndex1 = index1;
                if (removedGroupA[i] == true && leftGroup.get(i).size() > maxCount1) {
                    maxCount1 = leftGroup.get(i).size();
                    index1 = i;
                }
                //当前块被标记
                if (removedGroupA[i] == true) {
                    //出现了新的最大块，之前的最大块归入另一侧
                    if (prevIndex1 != index1) {
                        if (prevIndex1 >= 0) {
                            realLeft.addAll(leftGroup.get(prevIndex1));
                        }
                    } else if (i > 0) {
                        realLeft.addAll(leftGroup.get(i));
                    }
                } else {
                    realLeft.addAll(leftGroup.get(i));
                }
            }
            if (index1 < 0) {
                //没有任何左侧块与分割线相接
                return 5;
            }
        } else {
            // A single left block counts as the largest.
            index1 = 0;
        }

//        第二步 计算右侧最大值的块
        ArrayList<int[]> realRight = new ArrayList<>();
        // The largest touching left block seeds realRight, and below, the largest touching right
        // block joins realLeft; every other block stays on its own side. The right side uses the
        // same largest-block scan as the left.
        realRight.addAll(leftGroup.get(index1));
        int maxCount2 = -1;
        int index2 = -1;
        if (rightGroup.size() > 1) {
            for (int i = 0; i < rightGroup.size(); i++) {
                int prevIndex2 = index2;
                if (removedGroupB[i] == true && rightGroup.get(i).size() > maxCount2) {
                    maxCount2 = rightGroup.get(i).size();
                    index2 = i;
                }
                //当前块被标记
                if (removedGroupB[i] == true) {
                    if (prevIndex2 != index2) {
                        if (prevIndex2 >= 0) {
                            realRight.addAll(rightGroup.get(prevIndex2));
                        }
                    } else if (i > 0) {
                        realRight.addAll(rightGroup.get(i));
                    }
                } else {
                    realRight.addAll(rightGroup.get(i));
                }
            }
            if (index2 < 0) {
                //没有任何右侧块与分割线相接
                return 5;
            }
        } else {
            index2 = 0;
        }
//        右侧最大块归入另一侧
        realLeft.addAll(rightGroup.get(index2));
        // Each regrouped side must be exactly one connected block of at least 400 cells;
        // realLeft's cells then become the new region. Any other outcome gives code 6.
        ArrayList<ArrayList<int[]>> realLeftGroup = groupAdjacentCells(realLeft);
        ArrayList<ArrayList<int[]>> realRightGroup = groupAdjacentCells(realRight);
        int leftGroupCount2 = realLeftGroup.size();
        int rightGroupCount2 = realRightGroup.size();
        if (leftGroupCount2 < 1 || rightGroupCount2 < 1) {
            return 5;
        }
        if (leftGroupCount2 == 1 && rightGroupCount2 == 1) {
            if (realLeftGroup.get(0).size() < 400 || realRightGroup.get(0).size() < 400) {
                return 5;
            }
            for (int n = 0; n < realLeftGroup.get(0).size(); n++) {
                splitPixels.add(new Point(realLeftGroup.get(0).get(n)[0], realLeftGroup.get(0).get(n)[1]));
            }
            return 1;
        }
        return 6;
    }

    /**
     * 提交分割结果
     */
    public void commitSplit() {
        // Without a listener the check is not run, so splitPixels is not refreshed either. Failure
        // codes are passed to the listener just like success.
        if (listener != null) {
            int splitResult = checkSplitResult();
            listener.onLoaded(splitResult);
        }
    }


    /**
     * Lets callers tell whether a line is active (1) or not (0).
     */
    public int getSpiltStep() {
        return spiltStep;
    }

    /**
     * 获取分割后的位图
     *
     * @return bitmap
     */
    public Bitmap getSpiltZoneBitmap() {
        // Reserves the new gray value on first use. getZoneListAfterSpilt reads the same field, so
        // both describe the same region until clearSplit resets it.
        if (grayValue < 0) {
            grayValue = getMinUnusedGrayValue();
        }
        Bitmap sourceBitmap = null;
        try {
            // Starts from the map file and returns null when it cannot be decoded.
            sourceBitmap = BitmapFactory.decodeFile(mapData.getPath());
            if (sourceBitmap == null) {
                return null;
            }
            //创建一份可写入的图片
            Bitmap mutableBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            int rgb = Color.rgb(grayValue, grayValue, grayValue);
            // Cell coordinates are used directly as pixel coordinates. Example: gray value 5
            // paints each cell rgb(5, 5, 5).
            for (int i = 0; i < splitPixels.size(); i++) {
                mutableBitmap.setPixel(splitPixels.get(i).x, splitPixels.get(i).y, rgb);
            }
            return mutableBitmap;
        } finally {
            if (sourceBitmap != null) {
                //回收源位图
                sourceBitmap.recycle();
            }
        }
    }

    /**
     * 获取分割后的区域
     *
     * @return zone集合
     */
    public ArrayList<DeviceCalibration.Zone> getZoneListAfterSpilt() {
        // Copies the current zones and inserts one new zone right after the selected region's
        // entry. The new zone has the first unused default name, the reserved grayValue, and
        // grayValue % 31 as its first argument; for example, 35 gives 4.
        ArrayList<DeviceCalibration.Zone> zones = new ArrayList<>();
        // Device zones are passed through distinctRooms; if none remain, the view's own regions
        // are listed instead.
        ArrayList<DeviceCalibration.Zone> oldZones = RoomMapUtil.distinctRooms(AppManager.getInstance().getDeviceController().getMapInfo().getZones());
        if (grayValue < 0) {
            grayValue = getMinUnusedGrayValue();
        }
        String defaultName = AppManager.getInstance().getContext().getString(R.string.room_map_region_name_default, 1);
        int roomIndex = 1;
        // Example: if the default names for 1 and 2 are taken, roomIndex stops at 3.
        while(isRegionNameUsed(defaultName)){
            roomIndex++;
            defaultName = AppManager.getInstance().getContext().getString(R.string.room_map_region_name_default, roomIndex);
        }
        if (oldZones == null || oldZones.isEmpty()) {
            for (RoomMapUtil.RoomRegion region : mapData.getRegions()) {
                zones.add(new DeviceCalibration.Zone(region.getColorIndex(), region.getName(), region.getId()));
                if (region.getId() == selectedRegionId) {
                    zones.add(new DeviceCalibration.Zone(grayValue % 31, defaultName, grayValue));
                }

            }
        } else {
            for (int i = 0; i < oldZones.size(); i++) {
                DeviceCalibration.Zone oldZone = oldZones.get(i);
                zones.add(new DeviceCalibration.Zone(oldZone.getZoneId(), oldZone.getZoneName(), oldZone.getGrayValue()));
                if (oldZone.getGrayValue() == selectedRegionId) {
                    zones.add(new DeviceCalibration.Zone(grayValue % 31, defaultName, grayValue));
                }
            }
        }
        return zones;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the result listener so a detached view no longer calls back.
        if (listener != null) {
            listener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * When idle, only a tap is handled here and the base class pans and zooms. Multi-touch always
     * goes to the base class. With a line shown, a single pointer can drag an endpoint, move the
     * whole line, tap an icon, pan, or tap another region, and every event is consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pc = event.getPointerCount();
        if (spiltStep == 0) {
            // A tap is an UP with no pan, pinch or extra pointer earlier in the gesture.
            if (action == MotionEvent.ACTION_UP && !dragging && !scaling && !pointerDown) {
                handleTap(event);
            }
            resetTouchState();
            return super.onTouchEvent(event);
        }
        if (pc > 1) {
            resetTouchState();
            return super.onTouchEvent(event);
        }
        // Centroid of the pointers; only one pointer reaches this point, so it is that pointer's
        // position.
        float sx = 0, sy = 0;
        for (int i = 0; i < pc; i++) {
            sx += event.getX(i);
            sy += event.getY(i);
        }
        sx /= pc;
        sy /= pc;
        // A change in pointer count re-anchors panning so the map does not jump.
        if (pc != prevPointerCount) {
            dragging = false;
            lastTouchX = sx;
            lastTouchY = sy;
        }
        prevPointerCount = pc;
        // Hit tests use content coordinates, the same space as the line endpoints.
        float[] tp = screenToContent(new float[]{event.getX(), event.getY()});
        switch (action) {
            // The order decides overlaps: endpoints first, then the two icons, then the line body,
            // and anything else starts a pan.
            case MotionEvent.ACTION_DOWN:
                if (isWithinDoubleRadius(tp[0], tp[1], this.startX, this.startY, hitRadius)) {
                    touchingLine = false;
                    draggingStart = true;
                    break;
                } else if (isWithinDoubleRadius(tp[0], tp[1], this.endX, this.endY, hitRadius)) {
                    touchingLine = false;
                    draggingEnd = true;
                    break;
                } else if (isNearPoint(tp[0], tp[1], confirmHandlePos)) {
                    touchingLine = false;
                    confirmPressed = true;
                    lastTouchX3 = tp[0];
                    lastTouchY3 = tp[1];
                    pressStartTime = System.currentTimeMillis();
                    break;
                } else if (isNearPoint(tp[0], tp[1], deleteHandlePos)) {
                    touchingLine = false;
                    deletePressed = true;
                    lastTouchX3 = tp[0];
                    lastTouchY3 = tp[1];
                    pressStartTime = System.currentTimeMillis();
                    break;
                } else if (isNearHandle(tp[0], tp[1])) {
                    touchingLine = true;
                    lastTouchX3 = tp[0];
                    lastTouchY3 = tp[1];
                    break;
                } else {
                    dragging = false;
                    lastTouchX = sx;
                    lastTouchY = sy;
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                // The moved end follows the finger but stays at least minLineLength from the fixed
                // end, in the finger's direction. Example: with the fixed end at (0,0),
                // minLineLength 80 and the finger at (30,40), the distance is 50, so the end goes
                // to (48,64). A finger exactly on the fixed end puts the moved end minLineLength
                // away horizontally.
                if (draggingStart || draggingEnd) {
                    //拖动端点时保持线段不短于最小长度
                    if (draggingStart) {
                        double distance = Math.sqrt(Math.pow((tp[1] - this.endY), 2) + Math.pow((tp[0] - this.endX), 2));
                        if (distance > 0) {
                            if (distance < minLineLength) {
                                this.startX = this.endX + (float) ((tp[0] - this.endX) / distance) * minLineLength;
                                this.startY = this.endY + (float) ((tp[1] - this.endY) / distance) * minLineLength;
                            } else {
                                this.startX = tp[0];
                                this.startY = tp[1];
                            }
                        } else {
                            this.startX = this.endX - minLineLength;
                            this.startY = this.endY;
                        }
                    } else {
                        double distance = Math.sqrt(Math.pow((tp[1] - this.startY), 2) + Math.pow((tp[0] - this.startX), 2));
                        if (distance > 0) {
                            if (distance < minLineLength) {
                                this.endX = this.startX + (float) ((tp[0] - this.startX) / distance) * minLineLength;
                                this.endY = this.startY + (float) ((tp[1] - this.startY) / distance) * minLineLength;
                            } else {
                                this.endX = tp[0];
                                this.endY = tp[1];
                            }
                        } else {
                            this.endX = this.startX + minLineLength;
                            this.endY = this.startY;
                        }
                    }
                    handleView.setLine(this.startX, this.startY, this.endX, this.endY);
                    lineHotZone = getLineHotZone();
                } else if (touchingLine || confirmPressed || deletePressed) {
                    float dx = tp[0] - lastTouchX3;
                    float dy = tp[1] - lastTouchY3;
                    this.startX = this.startX + dx;
                    this.startY = this.startY + dy;
                    this.endX = this.endX + dx;
                    this.endY = this.endY + dy;
                    handleView.setLine(this.startX, this.startY, this.endX, this.endY);
                    lineHotZone = getLineHotZone();
                    lastTouchX3 = tp[0];
                    lastTouchY3 = tp[1];
                } else {
                    // The touch began away from the line, so it pans the map.
                    handleDrag(sx, sy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    lastTouchX = sx;
                    lastTouchY = sy;
                } else if (draggingStart || draggingEnd) {
                    //松手时将线段吸附到水平或竖直方向
                    float x, y, dx, dy, distance, angle;
                    // On release, the dragged end is placed on the nearest axis from the fixed
                    // end, at the finger's distance or minLineLength, whichever is larger. With y
                    // growing downward, |angle| <= 45 goes right, >= 135 goes left, other positive
                    // angles go down and negative ones go up. Example: fixed end (100,100), finger
                    // (160,130), minLineLength 80 gives an angle of about 26.6 and a distance of
                    // about 67.1, so the end goes to (180,100).
                    if (draggingStart) {
                        dx = tp[0] - this.endX;
                        dy = tp[1] - this.endY;
                        distance = (float) Math.sqrt(Math.pow((tp[1] - this.endY), 2) + Math.pow((tp[0] - this.endX), 2));
                        angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                        if (distance > 0f) {
                            if (Math.abs(angle) <= 45) {
                                if (distance >= minLineLength) {
                                    x = this.endX + distance;
                                } else {
                                    x = this.endX + minLineLength;
                                }
                                y = this.endY;
                            } else if (Math.abs(angle) >= 135) {
                                if (distance >= minLineLength) {
                                    x = this.endX - distance;
                                } else {
                                    x = this.endX - minLineLength;
                                }
                                y = endY;
                            } else if (angle > 0) {
                                if (distance >= minLineLength) {
                                    x = this.endX;
                                    y = this.endY + distance;
                                } else {
                                    x = this.endX;
                                    y = this.endY + minLineLength;
                                }
                            } else {
                                if (distance >= minLineLength) {
                                    x = this.endX;
                                    y = this.endY - distance;
                                } else {
                                    x = this.endX;
                                    y = this.endY - minLineLength;
                                }
                            }
                        } else {
                            x = this.endX - minLineLength;
                            y = this.endY;
                        }
                        this.startX = x;
                        this.startY = y;
                    } else {
                        dx = tp[0] - this.startX;
                        dy = tp[1] - this.startY;
                        distance = (float) Math.sqrt(Math.pow((tp[1] - this.startY), 2) + Math.pow((tp[0] - this.startX), 2));
                        angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                        if (distance > 0f) {
                            if (Math.abs(angle) <= 45) {
                                if (distance >= minLineLength) {
                                    x = this.startX + distance;
                                } else {
                                    x = this.startX + minLineLength;
                                }
                                y = this.startY;
                            } else if (Math.abs(angle) >= 135) {
                                if (distance >= minLineLength) {
                                    x = this.startX - distance;
                                } else {
                                    x = this.startX - minLineLength;
                                }
                                y = startY;
                            } else if (angle > 0) {
                                if (distance >= minLineLength) {
                                    x = this.startX;
                                    y = this.startY + distance;
                                } else {
                                    x = this.startX;
                                    y = this.startY + minLineLength;
                                }
                            } else {
                                if (distance >= minLineLength) {
                                    x = this.startX;
                                    y = this.startY - distance;
                                } else {
                                    x = this.startX;
                                    y = this.startY - minLineLength;
                                }
                            }
                        } else {
                            x = this.startX + minLineLength;
                            y = this.startY;
                        }
                        this.endX = x;
                        this.endY = y;
                    }
                    handleView.setLine(this.startX, this.startY, this.endX, this.endY);
                    lineHotZone = getLineHotZone();
                } else if (touchingLine) {
                    // 整条线拖动结束，无需处理
                } else if (confirmPressed) {
                    // Timing runs from the DOWN, so a quick press that also moved the line still
                    // clears the line and selection.
                    if (System.currentTimeMillis() - pressStartTime < FADE_DURATION_MS) {
                        clearSplit();
                    }
                } else if (deletePressed) {
                    // Elapsed time is measured from the DOWN, so a press that also moved the line
                    // still commits if it is released quickly.
                    double elapsed = System.currentTimeMillis() - pressStartTime;
                    // The delete button commits only when released before FADE_DURATION_MS.
                    if (elapsed < FADE_DURATION_MS) {
                        commitSplit();
                    }
                } else {
                    // An UP that ends a gesture with extra pointers is used up without a tap;
                    // otherwise the tap may select another region or clear this one.
                    if (pointerDown) {
                        pointerDown = false;
                    } else {
                        handleTap(event);
                    }
                }
                // The pan flag and grab state are reset for the next gesture.
                dragging = false;
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerDown = true;
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Forgets the pointer count so the next gesture re-anchors panning, then falls
                // through to default.
                prevPointerCount = 0;
            default:
                break;
        }
        return true;
    }

    /**
     * The listener receives checkSplitResult's code from commitSplit.
     */
    public void setOnRoomMapRegionSpiltListener(RoomMapUtil.LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads the overlay's icons, then lets the base class refresh.
     */
    @Override
    public void refreshViews() {
        if (this.handleView != null) {
            this.handleView.loadIcons();
        }
        super.refreshViews();
    }

    /**
     * Overlay that only draws: the dashed line, a dot at each end, and two icons beside the
     * midpoint rotated to the line's angle. It owns its icon bitmaps and recycles them on reload
     * and on detach.
     */
    private static class SplitHandleView extends View {

        private Paint linePaint;
        private Paint fillPaint;
        private float startX, startY, endX, endY, handleRadius, handleOffset;
        private Path path;
        private Paint bitmapPaint;
        private Bitmap confirmIcon, deleteIcon;

        public SplitHandleView(Context context) {
            super(context);
            initPaints(context);
            loadIcons();
        }

        private void initPaints(Context context) {
            int color = context.getResources().getColor(R.color.blue_1c91e0);
            // Reads the same dimensions the outer view uses for hitRadius and handleOffset, so
            // drawn positions match where touches are tested.
            handleRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);
            handleOffset = context.getResources().getDimensionPixelSize(R.dimen.size_25);
            linePaint = new Paint();
            linePaint.setColor(color);
            linePaint.setStrokeWidth(5f);
            linePaint.setStyle(Paint.Style.STROKE);
            // Dashes of 10 pixels separated by gaps of 10 pixels.
            linePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            fillPaint = new Paint();
            fillPaint.setColor(color);
            fillPaint.setStyle(Paint.Style.FILL);
            path = new Path();
            bitmapPaint = new Paint();
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setDither(true);
        }

        /**
         * Recycles each old icon before decoding its replacement by resource name; postInvalidate
         * allows the call from any thread.
         */
        public void loadIcons() {
            if (confirmIcon != null && !confirmIcon.isRecycled()) {
                confirmIcon.recycle();
            }
            confirmIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_confirm"));
            if (deleteIcon != null && !deleteIcon.isRecycled()) {
                deleteIcon.recycle();
            }
            deleteIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_delete"));
            postInvalidate();
        }

        /**
         * Endpoints arrive in the outer view's content coordinates and are drawn as given.
         */
        public void setLine(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            invalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            // Frees both icons; loadIcons must run before they can be drawn again.
            if (deleteIcon != null && !deleteIcon.isRecycled()) {
                deleteIcon.recycle();
            }
            if (confirmIcon != null && !confirmIcon.isRecycled()) {
                confirmIcon.recycle();
            }
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            path.reset();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            canvas.drawPath(path, linePaint);

            // Dot radius is two thirds of handleRadius; for example, 15 gives 10.
            float rad = handleRadius / 3 * 2;
            canvas.drawCircle(startX, startY, rad, fillPaint);
            canvas.drawCircle(endX, endY, rad, fillPaint);

            // Uses the same normal-vector geometry as getLineHotZone, so each icon sits where the
            // outer view tests touches for it.
            float dx = endX - startX;
            float dy = endY - startY;
            float theta = (float) Math.toDegrees(Math.atan2(dy, dx));
            float middleX = (startX + endX) / 2f;
            float middleY = (startY + endY) / 2f;
            double radTheta = Math.toRadians(theta);
            double sin = Math.sin(radTheta);
            double cos = Math.cos(radTheta);

            canvas.save();
            canvas.translate(middleX + (float) (handleOffset * sin), middleY - (float) (handleOffset * cos));
            // Each icon is turned by the line angle so it stays aligned with the line.
            canvas.rotate(theta);
            canvas.drawBitmap(deleteIcon, -deleteIcon.getWidth() / 2f, -deleteIcon.getHeight() / 2f, bitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.translate(middleX - (float) (handleOffset * sin), middleY + (float) (handleOffset * cos));
            canvas.rotate(theta);
            canvas.drawBitmap(confirmIcon, -confirmIcon.getWidth() / 2f, -confirmIcon.getHeight() / 2f, bitmapPaint);
            canvas.restore();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // All-zero endpoints mean no line has been set. As a default, a 200-pixel horizontal
            // line is centred across the width at one third of the height.
            if (startX == 0 && startY == 0 && endX == 0 && endY == 0) {
                float middleY = h / 3f;
                startX = w / 2f - 100;
                endX = w / 2f + 100;
                startY = middleY;
                endY = middleY;
            }
        }

    }

}
