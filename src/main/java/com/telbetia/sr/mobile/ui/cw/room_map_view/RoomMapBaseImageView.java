/*
 * A pan-and-zoom map container that draws a grid map as a scaled bitmap and stacks child overlays
 * on it: room name labels, dashed route lines and quads, room markers, a door zone, and charging
 * and device icons. setMapData is the main entry point. It stores the map info, builds the pixel
 * bitmap and scales dataMatrix by the marker cell size. On the first load it also centres
 * viewMatrix, then rebuilds each overlay, and every overlay places its content through dataMatrix.
 * dispatchDraw applies viewMatrix to all children, so panning and zooming only change that matrix.
 * Touches go first to a ScaleGestureDetector whose listener scales the matrix; otherwise
 * handleDrag translates it when canPan accepts the move.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Children are laid out in content pixels, sized mapWidth*cell by mapHeight*cell, and are never
 * re-laid out on pan or zoom; only the canvas transform in dispatchDraw changes.
 */
public class RoomMapBaseImageView extends FrameLayout {
    /**
     * Mode values are stored in currentMode and compared directly. MODE_7 switches the cell size
     * lookup and the initial vertical placement, and several modes suppress overlays in
     * updateRouteOverlay, updateMarkers and updateDoorZone.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;

    protected static final int DEFAULT_SIZE = 400;
    protected static final int DEFAULT_PADDING = 20;
    protected static final int DEFAULT_MARGIN = 10;
    protected static final int DEFAULT_GAP = 10;
    protected static long FADE_DURATION_MS = 100L;

    // scale constraints for view zoom behavior
    protected static final float MAX_SCALE = 3f;
    /**
     * onScale clamps the accumulated zoom to the range [MIN_SCALE, MAX_SCALE]; e.g. zoom 2.8 with
     * a gesture factor of 1.2 gives 3.36, which is clamped to 3, so the matrix is scaled by 3/2.8.
     */
    protected static final float MIN_SCALE = 0.5f;
    protected static final float INITIAL_SCALE = 1.0f; // initial zoom level
    /**
     * Markers, route, door zone and both icons are removed and recreated by their update methods,
     * so at most one of each is attached; mapImageView is created once and then reused.
     */
    protected MapImageView mapImageView;
    protected MarkerView markerView;
    protected RouteOverlayView routeView;
    protected DoorZoneView doorZoneView;

    protected ImageView chargingIcon, deviceIcon;
    /**
     * Grid-space point of the last placed charging icon; updateChargingIcon does not clear it when
     * it skips placement.
     */
    protected DeviceCalibration.Point2f chargingPoint;
    /**
     * Pixel size read from a dimension in initView; it shifts the initial vertical centring upward
     * and narrows the pan limits in canPan.
     */
    private float bottomInset;

    protected ScaleGestureDetector scaleDetector; // detects pinch-to-zoom gestures
    protected float lastTouchX, lastTouchY; // last touch coordinates for panning
    /**
     * Compared against the current pointer count in onTouchEvent; any difference re-anchors the
     * pan so a finger added or lifted does not cause a jump.
     */
    protected float prevPointerCount = 0.0f; // previous pointer count to detect gesture changes
    protected float touchSlop; // minimum pixel movement to consider dragging
    protected boolean dragging; // indicates if dragging gesture is active
    protected boolean scaling; // indicates if pinch-zoom gesture is active
    protected boolean pointerDown; // set when a secondary pointer is lifted
    protected Context context;
    /**
     * One label per region of mapData, positioned in content pixels; the same list instance is
     * handed to mapImageView, so selection flags changed here show on its next draw.
     */
    protected ArrayList<RoomMapUtil.RoomDevice> nameLabels = new ArrayList<>();
    protected Bitmap mapBitmap;
    /**
     * Per-cell values from mapData, in row-major order with index y*mapWidth+x;
     * RoomMapUtil.getGrayLevel turns each entry into a region id.
     */
    protected int[] regionIds;
    /**
     * ARGB colours in the same layout as regionIds; refreshHighlightColors edits their alpha in
     * place, and rebuildPixelBitmap copies them into mapBitmap.
     */
    protected int[] pixelColors;
    protected int mapWidth, mapHeight; // logical map dimensions
    protected Matrix viewMatrix = new Matrix(); // current pan/zoom transformation
    /**
     * A pure scale by the cell size, so grid point (x, y) becomes content point (x*s, y*s);
     * viewMatrix then maps content to screen.
     */
    protected Matrix dataMatrix = new Matrix(); // data coordinate scaling
    /**
     * Holds the zoom already applied to viewMatrix, because the matrix is never queried for its
     * scale; canPan uses it to widen the pan limits.
     */
    protected float zoom = 1.0f; // current zoom multiplier
    protected RoomMapUtil.RoomMapInfo mapData;
    /** Whether edge-dragging is allowed when out of bounds. */
    protected boolean edgeDragAllowed = false;
    /**
     * Region ids drawn emphasised alongside selectedRegionId; a selectedRegionId of -1 means no
     * region is selected.
     */
    protected ArrayList<Integer> highlightedIds = new ArrayList<>();
    protected int selectedRegionId = -1;
    protected int currentMode = MODE_0;

    // Constructor variants

    public RoomMapBaseImageView(Context context) {
        super(context);
        // Every constructor calls initView after super, so the gesture detector, touch slop and
        // bottomInset exist before the first touch or layout.
        initView(context);
    }

    public RoomMapBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomMapBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Tính toán tọa độ giao điểm của đoạn (x1, y1) - (x2, y2) với biên của bản đồ.
     * Trả về tọa độ giao điểm trực tiếp trên biên của hình chữ nhật (không kéo ngược lại).
     *
     * @param x1 Tọa độ x điểm đầu
     * @param y1 Tọa độ y điểm đầu
     * @param x2 Tọa độ x điểm cuối
     * @param y2 Tọa độ y điểm cuối
     * @return float[4]{nx1, ny1, nx2, ny2} hoặc null nếu đoạn không nằm trong biên bản đồ
     */
    private float[] intersectSegmentWithRect(float x1, float y1, float x2, float y2) {
        // The bounds are the content-pixel position of the last cell corner: (mapWidth-1)*cell by
        // (mapHeight-1)*cell; e.g. a 100x80 map with cell 4 gives 396 by 316.
        int cellSize = mapData.getMarkerSize(currentMode == MODE_7);
        float bmpWidth = (float) (mapWidth - 1) * cellSize;
        float bmpHeight = (float) (mapHeight - 1) * cellSize;
        // Nếu điểm bằng nhau hoặc đoạn không hợp lệ
        if (x1 == x2 && y1 == y2) {
            return null;
        }

        // The segment is parametrised as P(t) = (x1 + t*dx, y1 + t*dy) with t in [0,1]; each edge
        // test keeps t only if the hit lands within that edge's span.
        float dx = x2 - x1;
        float dy = y2 - y1;

        // Danh sách t (0..1)
        List<Float> tList = new ArrayList<>();

        // x = 0
        if (dx != 0) {
            // Left-edge hit; e.g. for (-10, 10) to (30, 50), t = 10/40 = 0.25 and y = 20, which
            // lies inside, so 0.25 is kept.
            float t = (0f - x1) / dx;
            if (t >= 0 && t <= 1) {
                float y = y1 + t * dy;
                if (y >= 0 && y <= bmpHeight) tList.add(t);
            }
        }

        // x = bmpWidth
        if (dx != 0) {
            // Right edge at x = bmpWidth; a segment that ends before that edge gives t > 1 and is
            // skipped.
            float t = (bmpWidth - x1) / dx;
            if (t >= 0 && t <= 1) {
                float y = y1 + t * dy;
                if (y >= 0 && y <= bmpHeight) tList.add(t);
            }
        }

        // y = 0
        if (dy != 0) {
            // Top edge at y = 0; in the example above t = -10/40 = -0.25, so this edge adds
            // nothing.
            float t = (0f - y1) / dy;
            if (t >= 0 && t <= 1) {
                float x = x1 + t * dx;
                if (x >= 0 && x <= bmpWidth) tList.add(t);
            }
        }

        // y = bmpHeight
        if (dy != 0) {
            // Bottom edge at y = bmpHeight, tested the same way as the other three edges.
            float t = (bmpHeight - y1) / dy;
            if (t >= 0 && t <= 1) {
                float x = x1 + t * dx;
                if (x >= 0 && x <= bmpWidth) tList.add(t);
            }
        }

        // Nếu điểm đầu hoặc cuối đã nằm trong, đưa t = 0 hoặc 1
        if (isInsideMapBounds(x1, y1)) tList.add(0f);
        if (isInsideMapBounds(x2, y2)) tList.add(1f);

        // Fewer than two parameters means the segment misses the rectangle or touches it at only
        // one point.
        if (tList.isEmpty() || tList.size() < 2) return null;

        // The smallest and largest parameters bound the visible part; in the example the list
        // holds {0.25, 1}, giving the segment (0, 20) to (30, 50).
        float tmin = Float.MAX_VALUE, tmax = Float.MIN_VALUE;
        for (float t : tList) {
            if (t < tmin) tmin = t;
            if (t > tmax) tmax = t;
        }

        // Nearly equal parameters mean the segment only grazes a corner or a single point, and
        // that is reported as null rather than a zero-length segment.
        if (Math.abs(tmin - tmax) < 1e-4f) return null;

        // Clamp t trong [0,1]
        tmin = Math.max(0f, Math.min(1f, tmin));
        tmax = Math.max(0f, Math.min(1f, tmax));

        // Both ends are computed from the original start, so the clipped segment keeps the input
        // direction, with the start side first.
        float nx1 = x1 + dx * tmin;
        float ny1 = y1 + dy * tmin;
        float nx2 = x1 + dx * tmax;
        float ny2 = y1 + dy * tmax;

        return new float[]{nx1, ny1, nx2, ny2};
    }

    /**
     * Re-derives each label's selected flag from selectedRegionId and highlightedIds; in MODE_3
     * matching labels are still set unselected. It then hands the same list back to mapImageView,
     * which sets showNames and redraws.
     */
    public void refreshNameLabels() {
        for (int i = 0; i < nameLabels.size(); i++) {
            RoomMapUtil.RoomDevice nameLabel = nameLabels.get(i);
            if (nameLabel.getId() == selectedRegionId || highlightedIds.contains(nameLabel.getId())) {
                nameLabel.setSelected(currentMode != MODE_3);
            } else {
                nameLabel.setSelected(false);
            }
        }
        if (mapImageView != null) {
            mapImageView.setNames(nameLabels);
        }
    }

    /**
     * Set một bitmap có sẵn làm ảnh bản đồ và căn giữa trên màn hình.
     * @param tileBitmap ảnh bản đồ.
     */
    public void setMapBitmap(Bitmap tileBitmap, int mode) {
        // When mapData is null, updateMapImage draws this bitmap at one content pixel per bitmap
        // pixel; otherwise it uses the cell size of the current mapData.
        this.currentMode = mode;
        // Dọn dẹp bitmap cũ
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            // Any previous bitmap is recycled first; mapImageView still holds that same object
            // until updateMapImage below hands it the new one.
            mapBitmap.recycle();
        }

        mapWidth = tileBitmap.getWidth();
        mapHeight = tileBitmap.getHeight();

        // Tạo bitmap mới
        mapBitmap = tileBitmap.copy(tileBitmap.getConfig(), true);
        // viewMatrix restarts from identity, so any earlier pan or zoom is dropped from the
        // matrix.
        viewMatrix.reset();
        // Centres the bitmap: e.g. a screen 1080 wide and a map 400 wide give px = 340.
        // Vertically, three quarters of bottomInset is taken off the screen height first.
        float px = (CommonUtils.getScreenWidth() - mapWidth) /  2f;
        float py = (CommonUtils.getScreenHeight() - bottomInset * 0.75f - mapHeight) /  2f;
        viewMatrix.postTranslate(px, py);
        updateMapImage();
        invalidate();
    }

    /**
     * Null input is ignored and leaves the current map in place. Order matters: dataMatrix is
     * rebuilt before the overlays because each overlay maps its points through it, and
     * rebuildPixelBitmap runs before updateMapImage so the image view receives the new bitmap.
     */
    public void setMapData(RoomMapUtil.RoomMapInfo mapData, int modeName) {
        if (mapData == null) return;
        this.currentMode = modeName;
        this.mapData = mapData;
        mapWidth = mapData.getWidth();
        mapHeight = mapData.getHeight();
        // isReset is true only when regionIds was still null, i.e. for the first map since
        // construction; later calls keep the user's pan and zoom.
        boolean isReset = false;
        if (regionIds != null) {
            regionIds = null;
        } else {
            isReset = true;
        }
        // regionIds and pixelColors must hold mapWidth*mapHeight entries, because
        // rebuildPixelBitmap and updateDeviceIcon index them as rows of mapWidth.
        regionIds = mapData.getOriginalPixels();
        if (pixelColors != null) {
            pixelColors = null;
        }
        pixelColors = mapData.getColorPixels();
        dataMatrix.reset();
        // The cell size depends on whether the mode is MODE_7; e.g. a cell of 4 maps grid point
        // (10, 20) to content point (40, 80).
        int squareSize = mapData.getMarkerSize(currentMode == MODE_7);
        dataMatrix.postScale(squareSize, squareSize);
        rebuildPixelBitmap();

        if (isReset) {
            viewMatrix.reset();
            // Outside MODE_7 the map is centred on the screen minus bottomInset; e.g. a screen
            // 1080 wide and a map of 200 cells of 4 give px = (1080-800)/2 = 140. MODE_7 centres
            // horizontally and pins the top 50 px down.
            if (currentMode != MODE_7) {
                float px = (CommonUtils.getScreenWidth() - mapWidth * squareSize) / 2f;
                float py = (CommonUtils.getScreenHeight() - bottomInset - mapHeight * squareSize) / 2f;
                viewMatrix.postTranslate(px, py);
            } else {
                float px = (CommonUtils.getScreenWidth() - mapWidth * squareSize) / 2f;
                viewMatrix.postTranslate(px, 50);
            }
        }

        // The old label list is emptied and replaced, and selection and highlights are dropped;
        // loadNameLabels below fills the new list and hands it to mapImageView.
        nameLabels.clear();
        nameLabels = new ArrayList<>();
        selectedRegionId = -1;
        highlightedIds.clear();
        highlightedIds = new ArrayList<>();
        // In these modes alphas are recomputed at once. With nothing highlighted, cells of id 0
        // become opaque, cells whose id is in the region range get alpha 76, and all other cells
        // keep their alpha.
        if (currentMode == MODE_2 || currentMode == MODE_3 || currentMode == MODE_8 ||
                currentMode == MODE_4 || currentMode == MODE_5) {
            refreshHighlightColors();
        }
        // Later additions draw above earlier ones in a FrameLayout, so this order stacks image,
        // markers, routes, door zone, charging icon and then device icon; each update first
        // removes its own old child.
        updateMapImage();
        loadNameLabels();
        updateRouteOverlay();
        updateMarkers();
        updateDoorZone();
        updateChargingIcon();
        updateDeviceIcon();
        invalidate();
    }

    /**
     * Emphasises the selected and highlighted regions by alpha alone, keeping RGB, so repeated
     * calls only toggle alpha; e.g. 0x80FF0000 in a highlighted region becomes 0xFFFF0000. It
     * reads pixelColors and regionIds without null checks, so setMapData must have run first.
     */
    public void refreshHighlightColors() {
        for (int i = 0; i < pixelColors.length; i++) {
            int colorVal = pixelColors[i];
            int rId = RoomMapUtil.getGrayLevel(regionIds[i]);
            if (highlightedIds.contains(rId) || selectedRegionId == rId || rId == 0) {
                if (Color.alpha(colorVal) != 255) {
                    pixelColors[i] = Color.argb(255, Color.red(colorVal), Color.green(colorVal), Color.blue(colorVal));
                }
            } else {
                if (rId >= RoomMapUtil.MIN_REGION_GRAY && rId <= RoomMapUtil.MAX_REGION_GRAY) {
                    if (Color.alpha(colorVal) != 76) {
                        pixelColors[i] = Color.argb(76, Color.red(colorVal), Color.green(colorVal), Color.blue(colorVal));
                    }
                }
            }
        }
        // The bitmap is rebuilt from the edited colours and then handed to the image view; without
        // the rebuild the edits would not show.
        rebuildPixelBitmap();
        updateMapImage();
        invalidate();
    }

    /**
     * Signed area of (a - p) x (b - p): zero when p, a and b are collinear, and the sign gives the
     * turn direction; e.g. p = (0,0), a = (1,0), b = (0,1) gives 1.
     */
    protected float crossProduct(float x, float y, DeviceCalibration.Point2f a, DeviceCalibration.Point2f b) {
        return (a.getX() - x) * (b.getY() - y) - (a.getY() - y) * (b.getX() - x);
    }

    /**
     * Replaces the charging icon: the old view is removed, and a new ImageView is added only if
     * mapData has a centre point inside [0, mapWidth) x [0, mapHeight).
     */
    protected void updateChargingIcon() {
        if (chargingIcon != null) {
            removeView(chargingIcon);
            chargingIcon = null;
        }
        if (mapData == null) return;
        // Load charging data from mapData
        DeviceCalibration.Point2f chrgPt = mapData.getCenter();
        if (chrgPt == null) {
            return;
        }

        if (chrgPt.getX() < 0 || chrgPt.getX() >= mapWidth || chrgPt.getY() < 0 ||
                chrgPt.getY() >= mapHeight) {
            return;
        }

        // Transform to screen coordinates
        float[] screenCoords = {chrgPt.getX(), chrgPt.getY()};
        // dataMatrix yields content pixels; viewMatrix is applied later by dispatchDraw, so the
        // margins below are in content space.
        dataMatrix.mapPoints(screenCoords);

        float deviceW = context.getResources().getDimensionPixelSize(R.dimen.size_23);
        float deviceH = context.getResources().getDimensionPixelSize(R.dimen.size_29);
        // Store reference and create icon view
        this.chargingPoint = chrgPt;
        chargingIcon = new ImageView(context);
        ViewStyles.imageBuilder(chargingIcon).loadImage("ic_house_map_charging_station");
        FrameLayout.LayoutParams chargingParams = new LayoutParams((int) deviceW, (int) deviceH);
        // The margins put the icon's bottom centre on the point; e.g. with an icon of 40 by 50 px,
        // the point (200, 120) gives a left margin of 180 and a top margin of 70.
        chargingParams.setMargins((int) (screenCoords[0] - deviceW / 2.0f), (int) (screenCoords[1] - deviceH), 0, 0);
        chargingIcon.setLayoutParams(chargingParams);
        addView(chargingIcon);
    }

    /**
     * Same replace pattern as the charging icon, with two extra gates: the rounded point must lie
     * strictly inside the grid, so x or y of 0 is rejected, and its cell must be in the region
     * gray range. The icon is centred on the point and brought to the front.
     */
    protected void updateDeviceIcon() {
        if (deviceIcon != null) {
            removeView(deviceIcon);
            deviceIcon = null;
        }
        if (mapData == null) return;
        // Load device data from mapData
        DeviceCalibration.AnglePoint pt = mapData.getRenderer();
        if (pt == null) {
            return;
        }
        float[] path = pt.toFloatArray();
        int x = Math.round(path[0]);
        int y = Math.round(path[1]);
        // Checked before indexing so that y*mapWidth+x stays within regionIds; e.g. (10.6, 3.2)
        // rounds to cell (11, 3), which is index 3*mapWidth+11.
        if (x <= 0 || x >= mapWidth || y <= 0 || y >= mapHeight) {
            return;
        }

        int colorVal = regionIds[y * mapWidth + x];
        int rId = RoomMapUtil.getGrayLevel(colorVal);
        if (!(rId >= RoomMapUtil.MIN_REGION_GRAY && rId <= RoomMapUtil.MAX_REGION_GRAY)) {
            return;
        }

        // mapPoints transforms the first coordinate pair of the array from toFloatArray; entries 0
        // and 1 then hold the content position used for the margins.
        dataMatrix.mapPoints(path);

        float deviceW = context.getResources().getDimensionPixelSize(R.dimen.size_23);
        float deviceH = context.getResources().getDimensionPixelSize(R.dimen.size_25);
        // Store reference and create icon view
        deviceIcon = new ImageView(context);
        ViewStyles.imageBuilder(deviceIcon).loadImage("ic_house_map_device");
        FrameLayout.LayoutParams deviceParams = new LayoutParams((int) deviceW, (int) deviceH);
        deviceParams.setMargins((int) (path[0] - deviceW / 2.0f), (int) (path[1] - deviceH / 2.0f), 0, 0);
        deviceIcon.setLayoutParams(deviceParams);
        addView(deviceIcon);
        deviceIcon.bringToFront();
    }

    /**
     * Every child is drawn through viewMatrix, so pan and zoom move all overlays together without
     * relayout. Touch dispatch to children ignores this canvas transform; screenToContent maps
     * event coordinates instead.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(viewMatrix);
        // Vẽ các View con
        super.dispatchDraw(canvas);

        // restore pairs with the save above, so the matrix does not leak into anything drawn after
        // the children.
        canvas.restore();

    }

    /**
     * Builds the door zone from mapData's current device; nothing is shown in MODE_10 or when the
     * device has no point. The device position is mapped to content pixels and wrapped in a
     * RotatableFrame with a width from a dimension, the device angle, view angle and type. The
     * view spans the whole content map so its canvas coordinates match content pixels.
     */
    protected void updateDoorZone() {
        if (doorZoneView != null) {
            removeView(doorZoneView);
            doorZoneView = null;
        }
        if (mapData == null) return;

        if (currentMode == MODE_10) return;
        DeviceCalibration.DevicePosition devicePosition = mapData.getCurrentDevice();
        if (devicePosition != null && devicePosition.getPoint() != null) {
            float[] path = devicePosition.getCoords();
            dataMatrix.mapPoints(path);
            float deviceW = context.getResources().getDimensionPixelSize(R.dimen.size_80);
            if (doorZoneView == null) {
                DoorZoneView doorZoneView = new DoorZoneView(context);
                DeviceCalibration.Point2f point2f = new DeviceCalibration.Point2f(path[0], path[1]);
                doorZoneView.setZone(new RoomMapUtil.RotatableFrame(point2f, deviceW, devicePosition.getAngle(),
                        devicePosition.getViewAngle(), devicePosition.getType()), false);
                int squareSize = mapData.getMarkerSize(currentMode == MODE_7);;
                doorZoneView.setLayoutParams(new FrameLayout.LayoutParams(mapWidth * squareSize,
                        mapHeight * squareSize));
                addView(doorZoneView);
                this.doorZoneView = doorZoneView;
            } else {
                DeviceCalibration.Point2f point2f = new DeviceCalibration.Point2f(path[0], path[1]);
                RoomMapUtil.RotatableFrame rotatableFrame = new RoomMapUtil.RotatableFrame(point2f, deviceW, devicePosition.getAngle(),
                        devicePosition.getViewAngle(), devicePosition.getType());
                doorZoneView.setZone(rotatableFrame, false);
            }
        }

    }

    /**
     * Does nothing without a bitmap. The image view is created on first use and afterwards only
     * given the new bitmap and scale: 1 without mapData (from setMapBitmap), or the cell size with
     * mapData. Layout params are set only when the view is created.
     */
    protected void updateMapImage() {
        if (mapBitmap == null) return;
        if (mapData == null) {
            if (mapImageView == null) {
                MapImageView tileView = new MapImageView(context);
                tileView.setBitmap(mapBitmap, 1);
                tileView.setLayoutParams(new FrameLayout.LayoutParams(mapWidth * 1,
                        mapHeight * 1));
                addView(tileView);
                mapImageView = tileView;
            } else {
                mapImageView.setBitmap(mapBitmap, 1);
            }
        } else {
            int squareSize = mapData.getMarkerSize(currentMode == MODE_7);
            if (mapImageView == null) {
                MapImageView tileView = new MapImageView(context);
                tileView.setBitmap(mapBitmap, squareSize);
                tileView.setLayoutParams(new FrameLayout.LayoutParams(mapWidth * squareSize,
                        mapHeight * squareSize));
                addView(tileView);
                mapImageView = tileView;
            } else {
                mapImageView.setBitmap(mapBitmap, squareSize);
            }
        }
    }

    /**
     * Rebuilds the marker layer from mapData's room labels; it is skipped in MODE_8 and MODE_9 or
     * when the list is null or empty. Each label is copied with its position mapped through
     * dataMatrix, and no marker starts in edit state (index -1).
     */
    public void updateMarkers() {
        if (markerView != null) {
            removeView(markerView);
            markerView = null;
        }
        if (mapData == null) return;
        if (currentMode != MODE_8 && currentMode != MODE_9 && mapData.getRoomLabels() != null
                && mapData.getRoomLabels().size() > 0) {
            ArrayList<RoomMapUtil.RoomLabel> portals = new ArrayList<>();
            for (int i = 0; i < mapData.getRoomLabels().size(); i++) {
                RoomMapUtil.RoomLabel label = mapData.getRoomLabels().get(i);
                float[] coords = {label.getX(), label.getY()};
                dataMatrix.mapPoints(coords);
                portals.add(new RoomMapUtil.RoomLabel(label, coords));
            }
            markerView = new MarkerView(context);
            markerView.setEditMarkers(portals, -1);
            addView(markerView);
        }
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public Context getMainContext() {
        return context;
    }

    /**
     * Smallest highlighted id, or 99 when nothing is highlighted or every id exceeds it; e.g.
     * highlights [12, 7] give 7.
     */
    protected int getMinGrayValue() {
        int mValue = 99;
        for (int i = 0; i < highlightedIds.size(); i++) {
            mValue = Math.min(highlightedIds.get(i), mValue);
        }
        return mValue;
    }

    /**
     * Appends one label per region at its label point mapped to content pixels. It never clears
     * nameLabels, so callers must clear it first, as setMapData does. Labels whose id is
     * highlighted start selected, and the image view receives the same list after each append.
     */
    public void loadNameLabels() {
        if (mapData == null) return;
        for (RoomMapUtil.RoomRegion virtualWall : mapData.getRegions()) {
            float[] coords = {virtualWall.getLabelX(), virtualWall.getLabelY()};
            dataMatrix.mapPoints(coords);
            RoomMapUtil.RoomDevice nameLabel = new RoomMapUtil.RoomDevice(virtualWall.getName(), coords[0], coords[1], virtualWall.getId());
            if (highlightedIds.contains(virtualWall.getId())) {
                nameLabel.setSelected(true);
            }
            nameLabels.add(nameLabel);
            if (mapImageView != null) {
                mapImageView.setNames(nameLabels);
            }
        }
    }

    /**
     * Builds the dashed overlay from mapData's devices as lines and its polygons as quads, all
     * mapped to content pixels. There is no overlay in MODE_2 through MODE_6, or when both lists
     * are non-null and empty.
     */
    protected void updateRouteOverlay() {
        if (routeView != null) {
            removeView(routeView);
            routeView = null;
        }
        if (mapData == null) return;
        if (currentMode == MODE_2 ||
                currentMode == MODE_3 || currentMode == MODE_5 || currentMode == MODE_4) {
            return;
        }
        if (mapData.getDevices() != null && mapData.getDevices().size() == 0 &&
                mapData.getPolygons() != null && mapData.getPolygons().size() == 0) return;

        // Create and configure overlay view
        if (currentMode == MODE_6) return;
        ArrayList<DeviceCalibration.Line> lines = new ArrayList<>();
        if (mapData.getDevices() != null && mapData.getDevices().size() > 0) {
            for (int i = 0; i < mapData.getDevices().size(); i++) {
                DeviceCalibration.Line line = mapData.getDevices().get(i);
                // The coordinates are mapped in place in the array from getCoords, and a new Line
                // is built from the mapped values.
                float[] coords = line.getCoords();
                dataMatrix.mapPoints(coords);
                lines.add(new DeviceCalibration.Line(coords));
            }
        }

        ArrayList<DeviceCalibration.Quad> quads = new ArrayList<>();
        if (mapData.getPolygons() != null && mapData.getPolygons().size() > 0) {
            for (int i = 0; i < mapData.getPolygons().size(); i++) {
                DeviceCalibration.Quad quad = mapData.getPolygons().get(i);
                float[] coords = quad.getCoords();
                dataMatrix.mapPoints(coords);
                quads.add(new DeviceCalibration.Quad(coords));
            }
        }
        routeView = new RouteOverlayView(context);
        routeView.setShapes(lines, quads);
        addView(routeView);
    }

    /**
     * Giao điểm giữa đoạn và biên ảnh, mở rộng trường hợp nằm dọc hoặc ngang
     */
    protected float[] clipToBounds(float x1, float y1, float x2, float y2) {
        // Returns the input unchanged when both ends are strictly inside; otherwise it clips to
        // the content rectangle. Vertical and horizontal segments are clamped coordinate by
        // coordinate, so they always return a segment, possibly collapsed onto the border. Other
        // segments go to intersectSegmentWithRect and may return null.
        float cellSize = mapData.getMarkerSize(currentMode == MODE_7);
        float[] r = new float[]{x1, y1, x2, y2};
        // Nếu cả hai điểm đều trong bitmap → giữ nguyên
        boolean isP1In = isInsideMapBounds(x1, y1);
        boolean isP2In = isInsideMapBounds(x2, y2);
        if (isP1In && isP2In) return r;
        // Trường hợp 1 điểm hoặc cả 2 nằm ngoài bitmap
        if (x1 == x2) {
            if (x1 < 0) {
                x1 = 0;
            } else {
                if (x1 > (mapWidth - 1) * cellSize) {
                    x1 =(mapWidth - 1) * cellSize;
                }
            }

            if (y1 < 0) {
                r[1] = 0;
            } else {
                if (y1 > (mapHeight - 1) * cellSize) {
                    r[1] =(mapHeight - 1) * cellSize;
                } else {
                    r[1] = y1;
                }
            }

            if (y2 < 0) {
                r[3] = 0;
            } else {
                if (y2 > (mapHeight - 1) * cellSize) {
                    r[3] =   cellSize * (mapHeight - 1);
                } else {
                    r[3] = y2;
                }
            }
            r[0] = x1;
            r[2] = x1;
        } else if (y1 == y2) {
            if (y1 < 0) {
                y1 = 0;
            } else {
                if (y1 > (mapHeight - 1) * cellSize) {
                    y1 =(mapHeight - 1) * cellSize;
                }
            }
            if (x1 < 0) {
                r[0] = 0;
            } else {
                if (x1 > (mapWidth - 1) * cellSize) {
                    r[0] =(mapWidth - 1) * cellSize;
                } else {
                    r[0] = x1;
                }
            }

            if (x2 < 0) {
                r[2] = 0;
            } else {
                if (x2 > (mapWidth - 1) * cellSize) {
                    r[2] =  cellSize * (mapWidth - 1);
                } else {
                    r[2] = x2;
                }
            }
            r[1] = y1;
            r[3] = y1;
        } else {
            // The general case uses the parametric clip, which returns null when the segment
            // misses the map or only grazes it.
            r = intersectSegmentWithRect(x1, y1, x2, y2);
        }
        return r;
    }

    /**
     * Splits cells into 4-connected groups: each cell is joined with any left, right, top or
     * bottom neighbour present in the list, then grouped by root. e.g. {(0,0),(1,0),(3,0)} gives
     * [(0,0),(1,0)] and [(3,0)], and diagonal cells stay apart. Inside a group cells keep input
     * order, while the group order follows HashMap iteration. Null or empty input gives an empty
     * list.
     */
    protected ArrayList<ArrayList<int[]>> groupAdjacentCells(ArrayList<int[]> cells) {
        if (cells == null || cells.isEmpty()) {
            return new ArrayList<>();
        }

        int n = cells.size();
        // Keys are "x,y" strings, and a later duplicate coordinate overwrites the earlier index,
        // so duplicates join each other only through a shared neighbour.
        Map<String, Integer> cellMap = new HashMap<>(n * 2);
        for (int i = 0; i < n; i++) {
            int[] cell = cells.get(i);
            String key = cell[0] + "," + cell[1];
            cellMap.put(key, i);
        }

        UnionFind uf = new UnionFind(n);

        for (int i = 0; i < n; i++) {
            int[] cell = cells.get(i);
            int x = cell[0];
            int y = cell[1];

            String[] neighbors = {
                    (x - 1) + "," + y, // left
                    (x + 1) + "," + y, // right
                    x + "," + (y - 1), // top
                    x + "," + (y + 1)  // bottom
            };

            for (String key : neighbors) {
                Integer neighborIdx = cellMap.get(key);
                if (neighborIdx != null) {
                    uf.union(i, neighborIdx);
                }
            }
        }

        Map<Integer, ArrayList<int[]>> groupMap = new HashMap<>();

        for (int i = 0; i < n; i++) {
            // find compresses paths during this pass, so every member of a group reports the same
            // root key.
            int root = uf.find(i);
            ArrayList<int[]> group = groupMap.get(root);
            if (group == null) {
                group = new ArrayList<>();
                groupMap.put(root, group);
            }
            group.add(cells.get(i));
        }

        return new ArrayList<>(groupMap.values());
    }

    // Chuyển nội dung view thành điểm thực
    public float[] contentToData(float[] point) {
        // Inverse của dataMatrix để quay lại tọa độ ảnh
        Matrix inv = new Matrix();
        // Mutates and returns the given array; with cell 4, content point (40, 80) becomes grid
        // point (10, 20).
        dataMatrix.invert(inv);
        inv.mapPoints(point);
        return point;
    }

    // Chuyển điểm màn hình thành điểm nội dung
    public float[] screenToContent(float[] point) {
        // Inverse của viewMatrix để quay lại tọa độ nội dung
        Matrix inv = new Matrix();
        // Also mutates its argument; e.g. after a pan of (140, 300) with no zoom, screen point
        // (180, 380) becomes content point (40, 80).
        viewMatrix.invert(inv);
        inv.mapPoints(point);
        return point;
    }

    /**
     * Linear search of nameLabels. It returns an empty string for a negative id, an empty list or
     * no match, and the first matching name if ids repeat.
     */
    public String getNameById(int id) {
        if (nameLabels == null || nameLabels.size() == 0 || id < 0) return "";
        for (int i = 0; i < nameLabels.size(); i++) {
            if (nameLabels.get(i).getId() == id) {
                return nameLabels.get(i).getName();
            }
        }
        return "";
    }

    /**
     * Recreates the detector that onDetachedFromWindow drops, so a view attached again still
     * handles pinch gestures.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }
    }

    /**
     * Recycles mapBitmap and drops the detector; after this, setMapData or setMapBitmap must run
     * again before a map image can be drawn.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Dọn dẹp tài nguyên bitmap và gesture
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            mapBitmap.recycle();
            mapBitmap = null;
        }
        if (scaleDetector != null) {
            scaleDetector = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Every event goes to the scale detector first, and while a pinch is active nothing else runs.
     * Otherwise the centroid of all pointers drives panning, so two fingers moving together pan
     * like one.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scaling) return true;

        // Centroid of the pointers; e.g. fingers at (100, 200) and (300, 400) give (200, 300).
        int pc = event.getPointerCount();
        float sumX = 0, sumY = 0;
        for (int i = 0; i < pc; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        float count = pc;
        float cX = sumX / count;
        float cY = sumY / count;

        // Nếu số ngón thay đổi, đặt lại trạng thái kéo
        if (count != prevPointerCount) {
            dragging = false;
            lastTouchX = cX;
            lastTouchY = cY;
        }
        prevPointerCount = count;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Bắt đầu kéo với 1 ngón
                lastTouchX = cX;
                lastTouchY = cY;
                dragging = false;
                break;

            // handleDrag compares the centroid with the last accepted anchor and applies the move
            // only if canPan allows it.
            case MotionEvent.ACTION_MOVE:
                handleDrag(cX, cY);
                break;

            case MotionEvent.ACTION_UP:
                // Kết thúc kéo
                if (dragging) {
                    lastTouchX = cX;
                    lastTouchY = cY;
                }
                pointerDown = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Nhấc một ngón phụ lên
                pointerDown = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                // Reset khi bị huỷ
                prevPointerCount = 0;
                break;
            default:
                break;
        }
        // Returns true for every event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    /**
     * Lists grid cells from start to end with both ends included. Pure vertical and horizontal
     * runs are stepped directly. Other lines use the integer error term err = dx - dy: x steps
     * when 2*err > -dy and y steps when 2*err < dx, so a step is diagonal when both hold.
     */
    protected ArrayList<Point> bresenhamLine(Point start, Point end) {
        ArrayList<Point> finalCells = new ArrayList<>();
        int x0 = start.x;
        int y0 = start.y;
        int x1 = end.x;
        int y1 = end.y;

        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        if (dx + dy == 0) {
            // chỉ 1 ô
            finalCells.add(new Point(x0, y0));
            return finalCells;
        }
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;

        if (dx == 0) {
            finalCells.add(new Point(x0, y0));
            int curY = y0;
            while (curY != y1) {
                curY += sy;
                finalCells.add(new Point(x0, curY));
            }
            return finalCells;
        }

        if (dy == 0) {
            finalCells.add(new Point(x0, y0));
            int curX = x0;
            while (curX != x1) {
                curX += sx;
                finalCells.add(new Point(curX, y0));
            }
            return finalCells;
        }

        // e.g. from (0,0) to (3,1): dx = 3, dy = 1, err starts at 2, and the loop yields (0,0),
        // (1,0), (2,1), (3,1).
        int err = dx - dy;
        while (true) {
            finalCells.add(new Point(x0, y0));
            if (x0 == x1 && y0 == y1) break;
            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x0 += sx;
            }
            if (e2 < dx) {
                err += dx;
                y0 += sy;
            }
        }
        return finalCells;
    }
    /**
     * Initialize map view and gesture detector.
     */
    protected void initView(Context context) {
        // Runs from every constructor. setWillNotDraw(false) keeps the framework from skipping
        // this FrameLayout's draw pass even though it has no background.
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // The platform's scaled minimum distance, in pixels, before movement counts as a drag;
        // handleDrag compares against it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.bottomInset = context.getResources().getDimensionPixelSize(R.dimen.size_200);
        setWillNotDraw(false);
    }

    /**
     * Check if panning by (dx,dy) keeps view within bounds.
     */
    protected boolean canPan(float dx, float dy) {
        // Tests the candidate translation on a copy of viewMatrix, so nothing changes unless the
        // caller applies it. The point checked is where content origin (0, 0) lands on screen.
        Matrix m = new Matrix(viewMatrix);
        // (-mapWidth, -mapHeight) scaled by the cell size gives the negative content size; e.g. a
        // 100x80 map with cell 4 gives (-400, -320).
        float[] origin = {-mapWidth, -mapHeight};
        dataMatrix.mapPoints(origin);
        float minX = 0f;
        float maxX = 0f;
        float minY = 0f;
        float maxY = 0f;
        if (currentMode != MODE_7) {
            // The origin may move left by up to 80% of the zoomed content width and right until
            // 20% of it remains on screen, each tightened by bottomInset/10. e.g. width 1080,
            // content -400, zoom 1, bottomInset 200 give minX = -320 + 20 = -300 and maxX = 1080 -
            // 80 - 20 = 980.
            minX = origin[0] * zoom  * 0.8f + bottomInset / 10f    ;
            maxX = CommonUtils.getScreenWidth() + origin[0] * zoom * 0.2f - bottomInset / 10f;
            minY = origin[1] * zoom * 0.8f;
            maxY = CommonUtils.getScreenHeight() + origin[1] * zoom * 0.2f - bottomInset;
        } else {
            // MODE_7 uses the same horizontal limits; vertically only maxY differs, because
            // bottomInset is not subtracted.
            minX = origin[0] * zoom  * 0.8f + bottomInset / 10f   ;
            maxX = CommonUtils.getScreenWidth() + origin[0] * zoom * 0.2f - bottomInset / 10f;
            minY = origin[1] * zoom * 0.8f ;
            maxY = CommonUtils.getScreenHeight() + origin[1] * zoom * 0.2f;
        }
        m.postTranslate(dx, dy);
        float[] mapped = {0f, 0f};
        m.mapPoints(mapped);
        // A move that lands inside the limits is accepted and also clears edgeDragAllowed, so
        // later out-of-range moves are rejected again.
        if (mapped[0] >= minX && mapped[0] <= maxX && mapped[1] >= minY && mapped[1] <= maxY) {
            edgeDragAllowed = false;
            return true;
        }
        // After zooming, allow moving back toward the allowed area
        if (edgeDragAllowed) {
            if (mapped[0] < minX && dx > 0) {
                return true;
            }
            if (mapped[0] > maxX && dx < 0) {
                return true;
            }
            if (mapped[1] < minY && dy > 0) {
                return true;
            }
            if (mapped[1] > maxY && dy < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disjoint sets over the indices 0 to size-1. union attaches the second root under the first
     * with no rank balancing, and path compression in find keeps later lookups short.
     */
    protected static class UnionFind {
        private int[] parent;

        public UnionFind(int size) {
            parent = new int[size];
            for (int i = 0; i < size; i++) {
                parent[i] = i;
            }
        }

        /**
         * Two passes: the first walks to the root, and the second points every node on that path
         * straight at it; e.g. a chain 3->2->1->0 leaves 3, 2 and 1 all pointing at 0.
         */
        public int find(int x) {
            int root = x;
            while (parent[root] != root) {
                root = parent[root];
            }

            // Path compression
            int curr = x;
            while (parent[curr] != root) {
                int next = parent[curr];
                parent[curr] = root;
                curr = next;
            }
            return root;
        }

        public void union(int x, int y) {
            int rootX = find(x);
            int rootY = find(y);
            if (rootX != rootY) {
                parent[rootY] = rootX;
            }
        }
    }

    /** Scale listener handling pinch-zoom transformations. */
    protected class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Setting scaling makes onTouchEvent return early and ends any drag, so a pinch and a pan
         * never both move the matrix on the same event.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector d) {
            scaling = true;
            dragging = false;
            return true;
        }
        @Override
        public void onScaleEnd(ScaleGestureDetector d) {
            scaling = false;
        }
        @Override
        public boolean onScale(ScaleGestureDetector d) {
            // Zoom is kept as a total and clamped, and the matrix receives only the ratio new/old
            // about the gesture focus, keeping the point under the fingers fixed; e.g. zoom 1.5
            // and factor 1.2 give 1.8 and postScale(1.2).
            float prev = zoom;
            zoom = Math.max(MIN_SCALE, Math.min(zoom * d.getScaleFactor(), MAX_SCALE));
            // At a limit the clamped value equals prev, so the matrix is left unchanged and no
            // redraw is requested.
            if (zoom == prev) return true;
            float fx = d.getFocusX(), fy = d.getFocusY();
            viewMatrix.postScale(zoom/prev, zoom/prev, fx, fy);
            // Marks that the zoom may have pushed the origin past canPan's limits, so pans back
            // toward them stay allowed.
            edgeDragAllowed = true;
            invalidate();
            return true;
        }
    }


    /**
     * View vẽ ảnh bản đồ (đã scale theo kích thước ô) và nhãn tên các phòng.
     */
    protected static class MapImageView extends View {
        /**
         * The same Bitmap object as the outer view's mapBitmap, passed by reference; recycling it
         * in either place affects both.
         */
        private Bitmap mapBitmap;
        /**
         * Scales the bitmap by the cell size, so each bitmap pixel covers one whole grid cell in
         * content space.
         */
        private Matrix bitmapMatrix = new Matrix();
        private ArrayList<RoomMapUtil.RoomDevice> nameList;
        /**
         * Cleared by setBitmap and set by setNames, so names are drawn only when setNames has run
         * after the latest setBitmap.
         */
        private boolean showNames;
        private Paint fillPaint;
        private Paint selectedFillPaint;
        private Paint selectedStrokePaint;
        private TextPaint labelPaint;
        private Rect textBounds = new Rect();
        private RectF labelRect = new RectF();
        private float maxLabelWidth;
        private float labelRadius;
        private int textColor;
        public MapImageView(Context ctx) {
            super(ctx);
            initPaints(ctx);
            refreshTextColor();
        }

        private void initPaints(Context context) {
            // Khởi tạo cọ vẽ mặc định (có thể điều chỉnh)
            labelPaint = new TextPaint();
            labelPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_10));
            labelPaint.setAntiAlias(true);
            // Labels wider than this width are ellipsized at the end in onDraw before their pill
            // is measured.
            maxLabelWidth = context.getResources().getDimensionPixelSize(R.dimen.size_125);
            fillPaint = new Paint();
            this.fillPaint.setColor(context.getResources().getColor(R.color.white_alpha_50p));
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
            selectedFillPaint = new Paint();
            this.selectedFillPaint.setColor(context.getResources().getColor(R.color.blue_1c91e0));
            selectedFillPaint.setStyle(Paint.Style.FILL);
            selectedFillPaint.setAntiAlias(true);
            this.selectedStrokePaint = new Paint();
            this.selectedStrokePaint.setColor(Color.WHITE);
            selectedStrokePaint.setStyle(Paint.Style.STROKE);
            selectedStrokePaint.setStrokeWidth(this.getResources().getDimensionPixelOffset(R.dimen.size_1));
            selectedStrokePaint.setAntiAlias(true);
            labelRadius = context.getResources().getDimensionPixelSize(R.dimen.size_20);
        }

        /**
         * Reads the theme text colour from the app data manager; onDraw resets labelPaint to it
         * after drawing any selected label in white.
         */
        public void refreshTextColor() {
            textColor = AppManager.getInstance().getDataManager().getTextColor("text_color_10");
            labelPaint.setColor(textColor);
            postInvalidate();
        }

        /**
         * Set ảnh bitmap (map logic) và scale theo kích thước ô
         */
        public void setBitmap(Bitmap src, float squareSize) {
            // e.g. a squareSize of 4 draws a 100x80 bitmap over 400x320 content pixels.
            mapBitmap = src;
            bitmapMatrix.reset();
            bitmapMatrix.postScale(squareSize, squareSize);
            showNames = false;
            invalidate();
        }

        /**
         * Recycles the bitmap it draws, which is the same object the outer view keeps in
         * mapBitmap.
         */
        @Override
        protected void onDetachedFromWindow() {
            // Dọn dẹp bitmap nếu cần
            if (mapBitmap != null && !mapBitmap.isRecycled()) {
                mapBitmap.recycle();
                mapBitmap = null;
            }
            super.onDetachedFromWindow();
        }

        public void setNames(ArrayList<RoomMapUtil.RoomDevice> nameList) {
            this.nameList = nameList;
            this.showNames = true;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mapBitmap != null) {
                canvas.drawBitmap(mapBitmap, bitmapMatrix, null);
            }

            if (showNames && nameList != null && nameList.size() > 0) {
                for (RoomMapUtil.RoomDevice label : nameList) {
                    String text = label.getName();
                    if (labelPaint.measureText(text) > maxLabelWidth) {
                        text = TextUtils.ellipsize(text, labelPaint, maxLabelWidth, TextUtils.TruncateAt.END).toString();
                    }
                    canvas.save();
                    canvas.translate(label.getX(), label.getY());
                    labelPaint.getTextBounds(text, 0, text.length(), textBounds);
                    // The pill is centred on the label point and padded by 0.3 and 0.2 of
                    // labelRadius; e.g. text 60x12 with radius 20 gives a rect from (-36, -10) to
                    // (36, 10).
                    float minX = -textBounds.width() * 0.5f - labelRadius * 0.3f;
                    float minY = -textBounds.height() * 0.5f - labelRadius * 0.2f;
                    labelRect.set(minX, minY, -minX, -minY);
                    if (label.isSelected()) {
                        canvas.drawRoundRect(labelRect, labelRadius, labelRadius, selectedFillPaint);
                        canvas.drawRoundRect(labelRect, labelRadius, labelRadius, selectedStrokePaint);
                        // Selected labels switch the shared paint to white, and the else branch
                        // sets it back, so each label sets its own colour before drawing text.
                        labelPaint.setColor(Color.WHITE);
                    } else {
                        canvas.drawRoundRect(labelRect, labelRadius, labelRadius, fillPaint);
                        labelPaint.setColor(textColor);
                    }
                    // The text starts half its width left of the point, and the baseline sits
                    // labelRadius/5 below it.
                    canvas.drawText(text, -textBounds.width() / 2f, labelRadius / 5f, labelPaint);
                    canvas.translate(-label.getX(), -label.getY());
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Linear scan comparing the first two entries of each int[] with the point's x and y; a null
     * or empty list gives false.
     */
    protected boolean containsPoint(ArrayList<int[]> collections, Point point) {
        if (collections == null || collections.size() <= 0) return false;
        for (int i = 0 ; i < collections.size(); i++) {
            if (collections.get(i)[0] == point.x && collections.get(i)[1] == point.y) return true;
        }
        return false;
    }

    /**
     * The point is inside when all four edge cross products share a strict sign, which holds for a
     * convex quad with its corners in order, in either winding. Points on an edge give zero and
     * count as outside. e.g. corners (0,0), (1,0), (1,1), (0,1) and the point (0.5, 0.5) give 0.5
     * for every edge.
     */
    protected boolean isPointInQuad(float px, float py, DeviceCalibration.Quad quad) {

        float d1 = crossProduct(px, py, quad.getPoint1(), quad.getPoint2());
        float d2 = crossProduct(px, py, quad.getPoint2(), quad.getPoint3());
        float d3 = crossProduct(px, py, quad.getPoint3(), quad.getPoint4());
        float d4 = crossProduct(px, py, quad.getPoint4(), quad.getPoint1());

        return (d1 > 0 && d2 > 0 && d3 > 0 && d4 > 0)
                || (d1 < 0 && d2 < 0 && d3 < 0 && d4 < 0);
    }

    /**
     * Whether two points lie no farther apart than twice the given radius.
     */
    protected boolean isWithinDoubleRadius(float x1, float y1, float x2, float y2, float radius) {
        float range = radius * 2.0f;
        float dx = x1 - x2;
        float dy = y1 - y2;
        // Comparing squared distances avoids a square root; e.g. radius 5 and offset (6, 8) give
        // 100 <= 100, which is true.
        return dx * dx + dy * dy <= range * range;
    }

    /**
     * View vẽ các đường (line) và vùng tứ giác (quad) đã ánh xạ sang tọa độ hiển thị.
     */
    private static class RouteOverlayView extends View {
        /**
         * Shapes are already in content pixels and drawn in that space, because the parent's
         * canvas carries viewMatrix.
         */
        private ArrayList<DeviceCalibration.Line> lines;
        private ArrayList<DeviceCalibration.Quad> polygons;
        private Paint strokePaint, fillPaint;
        private Path path;
        private int strokeColor, fillColor;

        public RouteOverlayView(Context ctx) {
            super(ctx);
            initPaints(ctx);
        }

        private void initPaints(Context context) {
            this.strokeColor = context.getResources().getColor(R.color.red_ff6464);
            this.fillColor = context.getResources().getColor(R.color.red_ff6464_30p);
            strokePaint = new Paint(); // Paint dùng để vẽ nét đường
            this.strokePaint.setColor(strokeColor);
            this.strokePaint.setStrokeWidth(5); // Độ dày nét vẽ
            this.strokePaint.setStyle(Paint.Style.STROKE);
            // The dash pattern is 10 on and 5 off in canvas units, so under the parent's transform
            // the dashes grow and shrink with zoom.
            this.strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
            this.fillPaint = new Paint();
            this.fillPaint.setColor(fillColor); // Màu đỏ với alpha
            this.fillPaint.setStyle(Paint.Style.FILL); // Cho phép tô đầy hình
            this.fillPaint.setAntiAlias(true); // Làm mượt hình vẽ
            this.path = new Path(); // Path dùng để lưu đường vẽ cho polygon
        }

        /**
         * Nhận danh sách đường (line) và đa giác (polygon) để vẽ lên overlay.
         */
        public void setShapes(
                ArrayList<DeviceCalibration.Line> lines,
                ArrayList<DeviceCalibration.Quad> polygons
        ) {
            this.lines = lines;
            this.polygons = polygons;
            invalidate(); // Vẽ lại View
        }

        /**
         * One reusable Path is reset for each shape. Quads are filled first and stroked second, so
         * the dashed outline sits on top of the fill.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            if (lines != null) {
                for (DeviceCalibration.Line line : lines) { // Duyệt tất cả đường
                    path.reset(); // Reset path
                    path.moveTo(line.getPoint1().getX(), line.getPoint1().getY()); // move tới x1,y1
                    path.lineTo(line.getPoint2().getX(), line.getPoint2().getY()); // vẽ đến x2,y2
                    canvas.drawPath(path, strokePaint); // Vẽ nét đường

                }
            }
            if (polygons != null) {
                for (DeviceCalibration.Quad quad : polygons) {
                    path.reset();
                    path.moveTo(quad.getPoint1().getX(), quad.getPoint1().getY());
                    path.lineTo(quad.getPoint2().getX(), quad.getPoint2().getY());
                    path.lineTo(quad.getPoint3().getX(), quad.getPoint3().getY());
                    path.lineTo(quad.getPoint4().getX(), quad.getPoint4().getY());
                    path.close();
                    canvas.drawPath(path, fillPaint);
                    canvas.drawPath(path, strokePaint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Strict inside test against the content rectangle from (0, 0) to ((mapWidth-1)*cell,
     * (mapHeight-1)*cell), built as a quad so isPointInQuad can be reused. Points on the border,
     * or any point without mapData, give false.
     */
    protected boolean isInsideMapBounds(float dataX, float dataY) {
        if (mapData == null) return false;
        int squareSize = mapData.getMarkerSize(currentMode == MODE_7);;
        float[] mapBound = new float[] {0, 0, (mapWidth - 1) * squareSize, 0,
                (mapWidth - 1) * squareSize,
                (mapHeight - 1) * squareSize, 0,
                (mapHeight -1) * squareSize
        };
        DeviceCalibration.Quad quad = new DeviceCalibration.Quad(mapBound);
        return isPointInQuad(dataX, dataY, quad);
    }

    /**
     * Same test for a touch: the event's screen coordinates are first mapped through the inverse
     * of viewMatrix into content pixels.
     */
    protected boolean isTouchInsideMap(MotionEvent event) {
        if (mapData == null) return false;
        float[] matxPoint = screenToContent(new float[]{event.getX(), event.getY()});
        int squareSize = mapData.getMarkerSize(currentMode == MODE_7);;
        float[] imageBound = new float[] {0, 0, (mapWidth - 1) * squareSize, 0,
                (mapWidth - 1) * squareSize,
                (mapHeight - 1) * squareSize, 0,
                (mapHeight -1) * squareSize
        };
        DeviceCalibration.Quad quad = new DeviceCalibration.Quad(imageBound);
        return isPointInQuad(matxPoint[0], matxPoint[1], quad);
    }

    /**
     * Stores the mode only; nothing is rebuilt until setMapData or one of the update methods runs
     * again.
     */
    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    protected void handleDrag(float currentX, float currentY) {
        // Tính chênh màn hình
        float dx = currentX - lastTouchX;
        float dy = currentY - lastTouchY;
        if (!dragging) {
            // Bắt đầu kéo nếu vượt ngưỡng slop
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            // Once the move passes touchSlop, dragging stays true until onTouchEvent or
            // onScaleBegin resets it; e.g. a move of (3, 4) is 5 px.
            dragging = dist >= touchSlop;
        }
        if (dragging && !scaling) {
            // Scale drag
            float adjX = dx * 1.0f;
            float adjY = dy * 1.0f;
            // Kiểm tra biên
            if (canPan(adjX, adjY)) {
                // Áp dụng dịch chuyển
                viewMatrix.postTranslate(adjX, adjY);
                lastTouchX = currentX;
                lastTouchY = currentY;
                invalidate();
            }
        }
    }

    /**
     * Clears the shown map; the next setMapData or setMapBitmap draws it again.
     */
    public void reset() {
        // Overlay children and the region arrays stay in place. Because regionIds is kept, the
        // next setMapData does not recentre the view.
        mapData = null;
        mapBitmap = null;
        if (mapImageView != null) {
            mapImageView.setBitmap(null, 1);
        }
        invalidate();
    }

    /**
     * Reapplies selection flags and reloads icon images and colours from the app data manager into
     * the existing children without rebuilding them; it does nothing without mapData.
     */
    public void refreshViews() {
        if (mapData == null) return;
        refreshNameLabels();
        if (chargingIcon != null) {
            ViewStyles.imageBuilder(chargingIcon).loadImage("ic_house_map_charging_station");
        }
        if (deviceIcon != null) {
            ViewStyles.imageBuilder(deviceIcon).loadImage("ic_house_map_device");
        }
        if (doorZoneView != null) {
            doorZoneView.loadIcons();
        }

        if (markerView != null) {
            markerView.reloadIcons();
        }
    }

    /**
     * Rebuilds the map bitmap from the current pixel colors.
     */
    protected void rebuildPixelBitmap() {
        // Recycling here also affects the bitmap held by mapImageView until updateMapImage hands
        // it the new one, so callers follow this with updateMapImage.
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            mapBitmap.recycle();
        }
        mapBitmap = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
        // pixelColors is read as rows with stride mapWidth, so it must hold at least
        // mapWidth*mapHeight entries or setPixels throws.
        mapBitmap.setPixels(pixelColors, 0, mapWidth, 0, 0, mapWidth, mapHeight);
    }

    /**
     * Draws a device icon centred at (offsetX, offsetY) with a white speech bubble holding a fixed
     * string above it; setDeviceBitmap moves it and triggers a redraw.
     */
    protected static class MyLocationView extends View {
        private Paint bubblePaint;
        private TextPaint textPaint;
        private Path pointerPath = new Path();
        private RectF bubbleRect = new RectF();
        private Rect textBounds = new Rect();
        private String hereText;
        private Bitmap icon;
        private float bubbleSize;
        private float offsetX, offsetY;
        private int deviceType;

        public MyLocationView(Context context) {
            super(context);
            initPaints(context);
            reloadIcon();
        }

        private void initPaints(Context context) {
            // Khởi tạo cọ vẽ chữ và nền bong bóng trắng
            textPaint = new TextPaint();
            textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_14));
            textPaint.setAntiAlias(true);
            bubblePaint = new Paint();
            bubblePaint.setColor(Color.WHITE);
            bubblePaint.setStyle(Paint.Style.FILL);
            bubblePaint.setAntiAlias(true);
            hereText = context.getString(R.string.i_am_here);
            bubbleSize = context.getResources().getDimensionPixelSize(R.dimen.size_15);
        }

        public void reloadIcon() {
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
            // Decodes the icon through the app data manager's drawable lookup and recolours the
            // text, recycling any earlier icon first.
            icon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_house_map_device"));
            textPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_3"));
            postInvalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            // Dọn dẹp tài nguyên cũ
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
                icon = null;
            }
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            canvas.translate(offsetX, offsetY);
            if (icon != null) {
                canvas.drawBitmap(icon, -icon.getWidth() / 2f, -icon.getHeight() /  2f, null);
            }

            textPaint.getTextBounds(hereText, 0, hereText.length(), textBounds);

            // offsetR is half of bubbleSize. The pointer tip sits 0.8*offsetR above the icon top,
            // with the base offsetR higher. e.g. icon 40 tall and offsetR 10 put the tip at -28,
            // the base and box bottom at -38, and with text 14 tall the box top at -77.
            float offsetR = bubbleSize / 2f;
            float offsetTop = -icon.getHeight() / 2f;
            float minX = -textBounds.width() * 0.5f - offsetR;
            float maxY = offsetTop - 4 * offsetR / 5f;
            float minY = maxY - textBounds.height() - 7 * offsetR / 2f;
            bubbleRect.set(minX, minY, -minX, maxY - offsetR);

            // Vẽ tam giác dưới
            pointerPath.reset();
            pointerPath.moveTo(-offsetR, maxY - offsetR);
            pointerPath.lineTo(offsetR, maxY - offsetR);
            pointerPath.lineTo(0, offsetTop - 4 * offsetR / 5);
            pointerPath.close();
            canvas.drawPath(pointerPath, bubblePaint);

            // Vẽ hình chữ nhật nền của nhãn
            canvas.drawRoundRect(bubbleRect, offsetR, offsetR, bubblePaint);

            // Vẽ text của nhãn
            canvas.drawText(hereText, -textBounds.width() / 2f, maxY - offsetR - 3 * offsetR / 2f, textPaint);
            canvas.restore();
        }

        public void setDeviceBitmap(DeviceCalibration.AnglePoint anglePoint) {
            this.offsetX = anglePoint.getX();
            this.offsetY = anglePoint.getY();
            this.deviceType = anglePoint.getType();
            invalidate();
        }
    }

    /**
     * Draws one RotatableFrame as an entrance-door marker: a door icon chosen by the frame's mode
     * and a text label, plus, when editing, the filled dashed quad, corner dots and three handle
     * icons. Everything is rotated by the angle of the frame's first edge. setZone must run before
     * the first draw, because onDraw reads zone without a null check.
     */
    protected static class DoorZoneView extends View {
        private boolean editing;
        private RoomMapUtil.RotatableFrame zone;
        private Paint drawIcon, circlePaint, iconPaint, dashPaint, labelBgPaint;
        private Path path;
        private TextPaint labelPaint;

        private float iconSize;
        private String label;
        private Bitmap deleteIcon, scaleIcon, rotateIcon, flipIcon;
        private Bitmap door1Icon, door2Icon, door4Icon, door3Icon;

        public DoorZoneView(Context context) {
            super(context);
            initPaints(context);
            loadIcons();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Modes 4, 3 and 2 each pick their own icon, and any other mode draws door1Icon.
            Bitmap tmpIcon = door1Icon;
            if (zone.getMode() == 4) {
                tmpIcon = door3Icon;
            } else if (zone.getMode() == 3) {
                tmpIcon = door4Icon;
            } else if (zone.getMode() == 2) {
                tmpIcon = door2Icon;
            }
            DeviceCalibration.Quad roi = zone.getFrame();
            float p1X = roi.getPoint1().getX();
            float p1Y = roi.getPoint1().getY();
            float p2X = roi.getPoint2().getX();
            float p2Y = roi.getPoint2().getY();
            float p3X = roi.getPoint3().getX();
            float p3Y = roi.getPoint3().getY();
            float p4X = roi.getPoint4().getX();
            float p4Y = roi.getPoint4().getY();

            // Frame angle in degrees; e.g. point1 (0,0) and point2 (0,10) give 90, so the icons
            // and label turn a quarter turn.
            float angle = (float) Math.toDegrees(Math.atan2(
                    p2Y - p1Y,
                    p2X - p1X
            ));

            if (editing) {
                path.reset();
                path.moveTo(p1X, p1Y);
                path.lineTo(p2X, p2Y);
                path.lineTo(p3X, p3Y);
                path.lineTo(p4X, p4Y);
                path.close();
                canvas.drawPath(path, drawIcon);
                canvas.drawPath(path, dashPaint);

                // Hình tròn điểm: bán kính 2/3 size2
                canvas.drawCircle(p1X, p1Y, iconSize / 3f * 2f, circlePaint);
                canvas.drawCircle(p2X, p2Y, iconSize / 3f * 2f, circlePaint);
                canvas.drawCircle(p3X, p3Y, iconSize / 3f * 2f, circlePaint);
                canvas.drawCircle(p4X, p4Y, iconSize / 3f * 2f, circlePaint);


                // For modes above 2 the handles sit at point4 (delete), point2 (rotate) and point1
                // (flip); otherwise they sit at point1, point3 and point4.
                if (zone.getMode() > 2) {
                    canvas.save();
                    canvas.translate(p4X, p4Y);
                    canvas.rotate(angle);
                    canvas.drawBitmap(deleteIcon, -deleteIcon.getWidth() /  2f, -deleteIcon.getHeight() /  2f, iconPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.translate(p2X, p2Y);
                    canvas.rotate(angle);
                    canvas.drawBitmap(rotateIcon, -rotateIcon.getWidth() /  2f, -rotateIcon.getHeight() /  2f, iconPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.translate(p1X, p1Y);
                    canvas.rotate(angle);
                    canvas.drawBitmap(flipIcon, -flipIcon.getWidth() /  2f, -flipIcon.getHeight() /  2f, iconPaint);
                    canvas.restore();
                } else {
                    canvas.save();
                    canvas.translate(p1X, p1Y);
                    canvas.rotate(angle);
                    canvas.drawBitmap(deleteIcon, -deleteIcon.getWidth() /  2f, -deleteIcon.getHeight() /  2f, iconPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.translate(p3X, p3Y);
                    canvas.rotate(angle);
                    canvas.drawBitmap(rotateIcon, -rotateIcon.getWidth() /  2f, -rotateIcon.getHeight() /  2f, iconPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.translate(p4X, p4Y);
                    canvas.rotate(angle);
                    canvas.drawBitmap(flipIcon, -flipIcon.getWidth() /  2f, -flipIcon.getHeight() /  2f, iconPaint);
                    canvas.restore();
                }

                drawLabel(canvas, angle);
            } else {
                drawLabel(canvas, angle);
            }

            drawIcon(canvas, tmpIcon, angle);
        }

        private void drawIcon(Canvas canvas, Bitmap icon, float angle) {
            canvas.save();
            canvas.translate(zone.getPivot().getX(), zone.getPivot().getY());
            canvas.rotate(angle);
            // Modes above 2 hang the icon below the pivot with its top edge there; other modes
            // stand it on the pivot with its bottom edge there, both in the rotated frame.
            canvas.drawBitmap(icon, -icon.getWidth() / 2f, zone.getMode() > 2 ? 0 : -icon.getHeight(), iconPaint);
            canvas.restore();
        }

        /**
         * The label box goes on the side opposite the icon: above the pivot for modes above 2 and
         * below it otherwise. In both branches yMax is passed as the rect top and yMin as its
         * bottom. e.g. iconSize 30, text 40x10 and mode 3 give x -35..35, y -32.5..-7.5 and a
         * baseline at -12.5.
         */
        private void drawLabel(Canvas canvas, float angle) {
            canvas.save();
            canvas.translate(zone.getPivot().getX(), zone.getPivot().getY());
            canvas.rotate(angle);
            Rect rect = new Rect();
            labelPaint.getTextBounds(label, 0, label.length(), rect);
            RectF rectF = new RectF();
            float iconRadius = iconSize / 2f;
            float xMin, yMax, xMax, yMin;
            if (zone.getMode() > 2) {
                xMin = -iconRadius - rect.width() / 2f;
                yMin = -iconRadius / 2f;
                xMax = -xMin;
                yMax = yMin - rect.height() - iconRadius;
            } else {
                xMin = -iconRadius - rect.width() / 2f;
                yMax = iconRadius / 2f;
                xMax = -xMin;
                yMin = yMax + rect.height() + iconRadius;
            }
            rectF.set(xMin, yMax, xMax, yMin);
            canvas.drawRoundRect(rectF, iconRadius, iconRadius, labelBgPaint);
            canvas.drawText(label, -rect.width() / 2f, yMin - rect.height() / 2f, labelPaint);
            canvas.restore();
        }

        private void initPaints(Context context) {
            this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.size_15);
            drawIcon = new Paint();
            drawIcon.setStyle(Paint.Style.FILL);
            drawIcon.setAntiAlias(true);
            circlePaint = new Paint();
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAntiAlias(true);
            dashPaint = new Paint();
            dashPaint.setStrokeWidth(5);
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
            path = new Path();
            int labelBgColor = context.getResources().getColor(R.color.white_e8eef7);
            this.label = context.getResources().getString(R.string.entrance_door);
            labelBgPaint = new Paint();
            labelBgPaint.setColor(labelBgColor);
            labelBgPaint.setStyle(Paint.Style.FILL);
            labelBgPaint.setAntiAlias(true);
            float textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_10);
            labelPaint = new TextPaint();
            labelPaint.setTextSize(textSize);
            labelPaint.setAntiAlias(true);

            iconPaint = new Paint();
            iconPaint.setFilterBitmap(true);
            iconPaint.setAntiAlias(true);
            iconPaint.setDither(true);

        }

        /**
         * Recycles and re-decodes every handle and door bitmap through the app data manager's
         * drawable lookup, then recolours the paints from its theme colours; the quad fill uses
         * the theme colour at alpha 51.
         */
        public void loadIcons() {
            if (deleteIcon != null && !deleteIcon.isRecycled()) deleteIcon.recycle();
            deleteIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_zone_delete"));

            if (scaleIcon != null && !scaleIcon.isRecycled()) scaleIcon.recycle();
            scaleIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_zone_scale"));
            if (rotateIcon != null && !rotateIcon.isRecycled()) rotateIcon.recycle();
            rotateIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_virtual_wall_zone_rotate"));
            if (flipIcon != null && !flipIcon.isRecycled()) flipIcon.recycle();
            flipIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_house_map_door_flip"));

            if (door1Icon != null && !door1Icon.isRecycled()) door1Icon.recycle();
            door1Icon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_house_map_door1"));
            if (door2Icon != null && !door2Icon.isRecycled()) door2Icon.recycle();
            door2Icon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_house_map_door2"));
            if (door4Icon != null && !door4Icon.isRecycled()) door4Icon.recycle();
            door4Icon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_house_map_door4"));
            if (door3Icon != null && !door3Icon.isRecycled()) door3Icon.recycle();
            door3Icon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_house_map_door3"));

            int color = AppManager.getInstance().getDataManager().getColor("color_2");
            int colorFill = Color.argb(51, Color.red(color), Color.green(color), Color.blue(color));
            drawIcon.setColor(colorFill);
            circlePaint.setColor(color);
            dashPaint.setColor(color);
            labelPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_10"));

            postInvalidate();
        }

        /**
         * Replaces the frame and editing flag together and redraws; updateDoorZone passes false,
         * so the zone shows without handles.
         */
        public void setZone(RoomMapUtil.RotatableFrame zone, boolean editing) {
            this.zone = zone;
            this.editing = editing;
            invalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            // recycle các bitmap icon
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

            if (flipIcon != null && !flipIcon.isRecycled()) {
                flipIcon.recycle();
                flipIcon = null;
            }

            if (door1Icon != null && !door1Icon.isRecycled()) {
                door1Icon.recycle();
                door1Icon = null;
            }
            if (door2Icon != null && !door2Icon.isRecycled()) {
                door2Icon.recycle();
                door2Icon = null;
            }
            if (door4Icon != null && !door4Icon.isRecycled()) {
                door4Icon.recycle();
                door4Icon = null;
            }
            if (door3Icon != null && !door3Icon.isRecycled()) {
                door3Icon.recycle();
                door3Icon = null;
            }
            super.onDetachedFromWindow();
        }

        /**
         * Same as setZone but always turns editing on, so the handles and dashed quad are drawn.
         */
        public void setEntranceDoor(RoomMapUtil.RotatableFrame zone) {
            this.zone = zone;
            this.editing = true;
            invalidate();
        }

        /**
         * Redraws only when the flag actually changes.
         */
        public void setIsEdit(boolean isEdit) {
            if (this.editing != isEdit) {
                this.editing = isEdit;
                invalidate();
            }

        }
    }

    /**
     * Draws room markers as an icon with its name above, in one of three styles: plain text, a
     * highlighted pill at selectIndex, or a highlighted pill with a delete icon at editIndex.
     * While drawing it writes hit bounds back into each RoomLabel through setBounds, and in edit
     * style it also calls setTextPosition.
     */
    protected static class MarkerView extends View {
        private ArrayList<RoomMapUtil.RoomLabel> markers;
        private TextPaint normalTextPaint, highlightTextPaint;
        private Paint highlightPaint;
        private Paint overlayPaint, iconPaint;
        private int editIndex = -1;
        private int selectIndex = -1;
        private float cornerRadius, maxTextWidth;
        private Rect textBounds = new Rect();
        private RectF labelRect = new RectF();
        private Bitmap deleteIcon;

        /**
         * Static and keyed by icon name, so every MarkerView instance reads and clears the same
         * cache.
         */
        private static HashMap<String, Bitmap> iconCache = new HashMap<>();

        public MarkerView(Context ctx) {
            super(ctx);
            initPaints(ctx);
            reloadIcons();
        }

        private void clearIconCache() {
            for (Bitmap bitmap : iconCache.values()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            iconCache.clear();
        }

        /**
         * Decodes on a cache miss and stores only non-null results, so a failed decode is tried
         * again on the next call.
         */
        private Bitmap getIconBitmap(int iconId, boolean isMarked) {
            String iconKey = RoomMapUtil.getLocationMarkIcon(iconId, isMarked);
            Bitmap icon = iconCache.containsKey(iconKey) ? iconCache.get(iconKey) :
                    BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId(iconKey));
            if (icon != null) iconCache.put(iconKey, icon);
            return icon;
        }

        private void initPaints(Context context) {
            float textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_10);
            maxTextWidth = context.getResources().getDimensionPixelSize(R.dimen.size_115);
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.size_20);
            normalTextPaint = new TextPaint();
            normalTextPaint.setTextSize(textSize);
            normalTextPaint.setAntiAlias(true);
            highlightTextPaint = new TextPaint();
            highlightTextPaint.setTextSize(textSize);
            highlightTextPaint.setColor(Color.WHITE);
            highlightTextPaint.setAntiAlias(true);
            highlightPaint = new Paint();
            highlightPaint.setColor(context.getResources().getColor(R.color.blue_1c91e0));
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setAntiAlias(true);
            iconPaint = new Paint();
            iconPaint.setFilterBitmap(true);
            iconPaint.setAntiAlias(true);
            iconPaint.setDither(true);

            int overlayColor = context.getResources().getColor(R.color.black_alpha_30p);
            overlayPaint = new Paint();
            overlayPaint.setColor(overlayColor);
            overlayPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Clearing the cache makes every marker icon decode again on the next draw, picking up the
         * current theme.
         */
        public void reloadIcons() {
            if (deleteIcon != null && !deleteIcon.isRecycled()) deleteIcon.recycle();
            deleteIcon = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_location_mark_delete"));
            clearIconCache();
            normalTextPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_10"));
            postInvalidate();
        }

        /**
         * The edit and select indices exclude each other: setting one resets the other to -1, here
         * and in the three methods below.
         */
        public void setEditMarkers(ArrayList<RoomMapUtil.RoomLabel> markers, int editIndex) {
            this.markers = markers;
            this.editIndex = editIndex;
            this.selectIndex = -1;
            invalidate();
        }

        public void setSelectMarkers(ArrayList<RoomMapUtil.RoomLabel> markers, int selectIndex) {
            this.markers = markers;
            this.editIndex = -1;
            this.selectIndex = selectIndex;
            invalidate();
        }

        public void setEditPositionIndex(int editIndex) {
            this.editIndex = editIndex;
            this.selectIndex = -1;
            invalidate();
        }

        public void setSelectPositionIndex(int selectIndex) {
            this.editIndex = -1;
            this.selectIndex = selectIndex;
            invalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            // Recycle delete icon and clear cache
            if (deleteIcon != null && !deleteIcon.isRecycled()) {
                deleteIcon.recycle();
                deleteIcon = null;
            }
            clearIconCache();
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            if (markers == null) {
                canvas.restore();
                return;
            }
            for (int i = 0; i < markers.size(); i++) {
                RoomMapUtil.RoomLabel m = markers.get(i);
                float markerX = m.getX();
                float markerY = m.getY();
                String text = m.getName();
                canvas.save();
                canvas.translate(markerX, markerY);
                if (i == editIndex) {
                    if (highlightTextPaint.measureText(text) > maxTextWidth) {
                        text = TextUtils.ellipsize(text, highlightTextPaint, maxTextWidth, TextUtils.TruncateAt.END).toString();
                    }
                    highlightTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                    Bitmap icon = getIconBitmap(m.getId(), true);
                    canvas.drawBitmap(icon, -icon.getWidth() / 2f, -icon.getHeight() / 2f, iconPaint);
                    // Edit style: the pill holds the delete icon at its left, then the text, and
                    // its bottom meets the marker icon's top. e.g. icon 40 tall, delete icon
                    // 24x24, text 60 wide and cornerRadius 20 give labelX = -12-30-5 = -47 and a
                    // box y range of -44..-20.
                    float labelX = -deleteIcon.getWidth() / 2f - textBounds.width() / 2f - cornerRadius / 4f;
                    float labelY = -deleteIcon.getHeight() - icon.getHeight() / 2f;
                    float labelYMax = -icon.getHeight() / 2f;
                    labelRect.set(labelX, labelY, -labelX, labelYMax);
                    canvas.drawRoundRect(labelRect, cornerRadius, cornerRadius, highlightPaint);
                    float deleteIconX = (deleteIcon.getWidth() / 2f) + labelX;
                    float deleteIconY = labelYMax - (deleteIcon.getHeight() / 2f);
                    canvas.drawBitmap(deleteIcon, labelX, labelY, iconPaint);
                    canvas.drawText(text, labelX + deleteIcon.getWidth(), labelYMax - (deleteIcon.getHeight() / 2f) + (textBounds.height() / 2f), highlightTextPaint);
                    // Records the delete icon's centre on the marker in content pixels by adding
                    // the marker position back.
                    m.setTextPosition(markerX + deleteIconX, markerY + deleteIconY);
                } else if (i == selectIndex) {
                    if (highlightTextPaint.measureText(text) > maxTextWidth) {
                        text = TextUtils.ellipsize(text, highlightTextPaint, maxTextWidth, TextUtils.TruncateAt.END).toString();
                    }
                    highlightTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                    Bitmap icon = getIconBitmap(m.getId(), true);
                    canvas.drawBitmap(icon, -icon.getWidth() / 2f, -icon.getHeight() / 2f, iconPaint);
                    // Select style: the pill is padded by half of cornerRadius on each side and on
                    // top, and it sits on the marker icon's top edge.
                    float labelX = -textBounds.width() / 2f - cornerRadius / 2f;
                    float labelY = -icon.getHeight() / 2f - textBounds.height() - cornerRadius / 2f;
                    float labelYMax = -icon.getHeight() / 2f;
                    labelRect.set(labelX, labelY, -labelX, labelYMax);
                    canvas.drawRoundRect(labelRect, cornerRadius, cornerRadius, highlightPaint);
                    canvas.drawText(text, labelX + cornerRadius / 2f, labelYMax - (textBounds.height() / 2f), highlightTextPaint);
                } else {
                    if (normalTextPaint.measureText(text) > maxTextWidth) {
                        text = TextUtils.ellipsize(text, normalTextPaint, maxTextWidth, TextUtils.TruncateAt.END).toString();
                    }
                    normalTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                    Bitmap icon = getIconBitmap(m.getId(), false );
                    canvas.drawBitmap(icon, -icon.getWidth() / 2f, -icon.getHeight() / 2f, iconPaint);
                    // Plain style draws no background, but labelRect is still set to the text box
                    // above the icon so that setBounds below receives bounds.
                    labelRect.set(-textBounds.width() / 2f, -textBounds.height() - icon.getHeight() / 2f, textBounds.width() / 2f, -icon.getHeight() / 2f);
                    canvas.drawText(text, -textBounds.width() / 2f, -textBounds.height() / 2f - icon.getHeight() / 2f, normalTextPaint);
                }
                canvas.restore();
                // labelRect is marker-relative and the canvas translation does not change it, so
                // it is shifted into content coordinates before being stored.
                labelRect.offset(markerX, markerY);
                float center = cornerRadius / 2f;
                m.setBounds(labelRect, center);
            }
            canvas.restore();
        }
    }
}
