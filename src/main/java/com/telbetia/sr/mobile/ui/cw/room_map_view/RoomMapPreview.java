/*
 * Renders a small, non-interactive room-map preview: a bitmap built from pixel data, with region
 * names, room labels, dashed lines and filled quads, a charging station, a device icon, and either
 * a location marker or a device footprint with handle icons. setMapInfo must run first. It builds
 * mapBitmap and passes every map coordinate through mapMatrix into drawing space, storing the
 * results in the lists and fields. showMarker and showDevice then re-aim viewMatrix at a focus
 * point. onDraw applies viewMatrix and draws the layers in a fixed order. Icons are decoded by
 * resource name through AppManager's data manager and kept in a static cache shared by every
 * instance; refreshResources and onDetachedFromWindow recycle and empty that cache.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomMapPreview extends View {
    /**
     * Decoded icons keyed by drawable resource name. The field is static, so all instances read
     * and fill the same map. clearBitmapCache recycles and removes every entry, after which the
     * getters decode again.
     */
    private static final HashMap<String, Bitmap> BITMAP_CACHE = new HashMap<>();

    /**
     * MODE_DEFAULT fits the whole map into a viewSize square in setMapInfo. MODE_LOCATION adds the
     * marker in onDraw. MODE_DEVICE draws the footprint with handles and suppresses the plain door
     * drawing.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_LOCATION = 1;
    public static final int MODE_DEVICE = 2;

    private final Rect textBounds = new Rect();
    private final RectF boundsRect = new RectF();
    private final Path path = new Path();
    /**
     * viewMatrix maps drawing space to view pixels and is concatenated once at the start of
     * onDraw; mapMatrix scales raw map coordinates into drawing space, so everything stored in the
     * lists is already in drawing space.
     */
    private final Matrix viewMatrix = new Matrix();
    private final Matrix mapMatrix = new Matrix();

    private TextPaint labelTextPaint;
    private Paint nameBackgroundPaint;
    private Paint bitmapPaint;
    private Bitmap chargingStationIcon;
    private float nameMaxWidth;
    private float labelPadding;
    private float labelMaxWidth;
    private Bitmap deviceIcon;
    private Paint quadFillPaint;
    private Paint quadStrokePaint;
    private Paint lineStrokePaint;
    private Paint lineFillPaint;
    private Bitmap mapBitmap;
    private int mapWidth;
    private int mapHeight;
    /**
     * Pixel distance from the view's top-left corner at which showMarker and showDevice place the
     * focus point.
     */
    private float offset;
    private float viewSize;
    private Paint whitePaint;
    private TextPaint titleTextPaint;
    /**
     * Negative means no marker; drawMarker skips it, and showDevice resets it to -1.
     */
    private int markerIndex = -1;
    private Paint markerBackgroundPaint;
    private TextPaint markerTextPaint;
    private float markerPadding;
    private Bitmap deleteIcon;
    private Paint doorLabelPaint;
    private String entranceDoorText;
    /**
     * -1 makes getDeviceBitmap return null, so door and footprint drawing are skipped until a type
     * is set. Types 1 to 4 choose door icons, and types above 2 mirror the placement of labels,
     * bitmaps and handles.
     */
    private int deviceType = -1;
    private int mode = MODE_DEFAULT;
    /**
     * Base length for the device frame (six units), vertex dots (two thirds of a unit) and door
     * label padding (half a unit).
     */
    private float unitSize;
    private Paint vertexPaint;
    private String iAmHere;

    /**
     * Focus point in drawing space: the marker is centred here, and in MODE_DEVICE the door label
     * and door bitmap are also drawn here.
     */
    private float focusX;
    private float focusY;
    private String markerName;
    private DeviceCalibration.Quad deviceQuad;
    private ArrayList<RoomMapUtil.RoomDevice> regionLabels = new ArrayList<>();
    private ArrayList<RoomMapUtil.RoomLabel> roomLabels = new ArrayList<>();
    private ArrayList<DeviceCalibration.Line> lines = new ArrayList<>();
    private ArrayList<DeviceCalibration.Quad> quads = new ArrayList<>();
    private DeviceCalibration.AnglePoint devicePoint;
    private DeviceCalibration.Point2f chargingPoint;

    /**
     * Every constructor calls initPaints before refreshResources, because refreshResources sets
     * colours on paints that initPaints creates; swapping the order would dereference null paints.
     */
    public RoomMapPreview(Context context) {
        super(context);
        initPaints(context);
        refreshResources();
    }

    public RoomMapPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        refreshResources();
    }

    public RoomMapPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
        refreshResources();
    }

    /**
     * Each bitmap is recycled before the map is emptied, so any caller still holding one from the
     * cache holds a recycled bitmap afterwards.
     */
    private void clearBitmapCache() {
        for (Bitmap bitmap : BITMAP_CACHE.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        BITMAP_CACHE.clear();
    }

    /**
     * Initializes and configures all paint objects used for drawing operations.
     * This method sets up paint properties for text, strokes, fills, and special effects.
     */
    public void initPaints(Context context) {
        // Dimension resources resolve to whole pixel sizes, which are stored as floats for the
        // matrix and layout arithmetic.
        offset = context.getResources().getDimensionPixelSize(R.dimen.size_50);
        viewSize = context.getResources().getDimensionPixelSize(R.dimen.size_300);

        float labelSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_10);
        labelTextPaint = new TextPaint();
        labelTextPaint.setTextSize(labelSize);
        labelTextPaint.setAntiAlias(true);

        nameMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.size_125);
        nameBackgroundPaint = new Paint();
        nameBackgroundPaint.setColor(context.getResources().getColor(R.color.white_alpha_50p));
        nameBackgroundPaint.setStyle(Style.FILL);
        nameBackgroundPaint.setAntiAlias(true);

        labelPadding = context.getResources().getDimensionPixelSize(R.dimen.size_20);
        labelMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.size_115);

        // These colours serve the map's lines and quads; the stroke is dashed with 10-pixel dashes
        // and 5-pixel gaps.
        int lineColor = context.getResources().getColor(R.color.red_ff6464);
        int fillColor = context.getResources().getColor(R.color.red_ff6464_30p);

        lineStrokePaint = new Paint();
        lineStrokePaint.setColor(lineColor);
        lineStrokePaint.setStrokeWidth(5);
        lineStrokePaint.setStyle(Style.STROKE);
        lineStrokePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        lineFillPaint = new Paint();
        lineFillPaint.setColor(fillColor);
        lineFillPaint.setStyle(Style.FILL);

        titleTextPaint = new TextPaint();
        titleTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_14));
        titleTextPaint.setAntiAlias(true);

        whitePaint = new Paint();
        whitePaint.setColor(0xFFFFFFFF);
        whitePaint.setStyle(Style.FILL);
        whitePaint.setAntiAlias(true);
        iAmHere = context.getString(R.string.i_am_here);

        markerTextPaint = new TextPaint();
        markerTextPaint.setTextSize(labelSize);
        markerTextPaint.setColor(0xFFFFFFFF);
        markerTextPaint.setAntiAlias(true);

        markerBackgroundPaint = new Paint();
        markerBackgroundPaint.setColor(context.getResources().getColor(R.color.blue_1c91e0));
        markerBackgroundPaint.setStyle(Style.FILL);
        markerBackgroundPaint.setAntiAlias(true);
        markerPadding = context.getResources().getDimensionPixelSize(R.dimen.size_20);

        // The footprint paints get their colours only in refreshResources, from the theme colour
        // "color_2".
        unitSize = context.getResources().getDimensionPixelSize(R.dimen.size_15);
        quadFillPaint = new Paint();
        quadFillPaint.setStyle(Style.FILL);
        quadFillPaint.setAntiAlias(true);
        vertexPaint = new Paint();
        vertexPaint.setStyle(Style.FILL);
        vertexPaint.setAntiAlias(true);
        quadStrokePaint = new Paint();
        quadStrokePaint.setStrokeWidth(5);
        quadStrokePaint.setStyle(Style.STROKE);
        quadStrokePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        int labelColor = context.getResources().getColor(R.color.white_e8eef7);
        entranceDoorText = context.getResources().getString(R.string.entrance_door);
        doorLabelPaint = new Paint();
        doorLabelPaint.setColor(labelColor);
        doorLabelPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
    }

    /**
     * Re-decodes the three fixed icons and empties the cache, so door and handle icons are also
     * decoded again on their next use. It then re-applies the theme text colours and footprint
     * colours.
     */
    public void refreshResources() {
        if (chargingStationIcon != null && !chargingStationIcon.isRecycled()) {
            chargingStationIcon.recycle();
        }
        chargingStationIcon = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId("ic_house_map_charging_station"));

        if (deviceIcon != null && !deviceIcon.isRecycled()) {
            deviceIcon.recycle();
        }
        deviceIcon = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId("ic_house_map_device"));

        if (deleteIcon != null && !deleteIcon.isRecycled()) {
            deleteIcon.recycle();
        }
        deleteIcon = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId("ic_location_mark_delete"));

        clearBitmapCache();

        labelTextPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_10"));
        titleTextPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_3"));

        int backgroundColor = AppManager.getInstance().getDataManager().getColor("color_2");
        // Same RGB as the theme colour with alpha 51 of 255, about 20 percent opacity, for the
        // footprint fill; vertices and the dashed outline use the opaque colour.
        int alphaBackgroundColor = Color.argb(51, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
        quadFillPaint.setColor(alphaBackgroundColor);
        vertexPaint.setColor(backgroundColor);
        quadStrokePaint.setColor(backgroundColor);

        // Before setMapInfo there is nothing to redraw; postInvalidate is used because it may be
        // called off the UI thread.
        if (mapData == null) {
            return;
        }
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the map and icon bitmaps and nulls them; the icon draws check for null. The
        // icons stay null until refreshResources runs again.
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            mapBitmap.recycle();
            mapBitmap = null;
        }
        if (chargingStationIcon != null && !chargingStationIcon.isRecycled()) {
            chargingStationIcon.recycle();
            chargingStationIcon = null;
        }
        if (deviceIcon != null && !deviceIcon.isRecycled()) {
            deviceIcon.recycle();
            deviceIcon = null;
        }
        if (deleteIcon != null && !deleteIcon.isRecycled()) {
            deleteIcon.recycle();
            deleteIcon = null;
        }

        clearBitmapCache();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // viewMatrix is applied to all later drawing. The map bitmap is additionally drawn through
        // mapMatrix, so its pixels scale by the same factor that setMapInfo applied to the stored
        // coordinates.
        canvas.concat(viewMatrix);
        canvas.save();
        if (mapBitmap != null) {
            canvas.drawBitmap(mapBitmap, mapMatrix, null);
        }
        canvas.restore();

        // Layers are drawn bottom to top: labels, then lines and quads, then the door, then the
        // charger and device, and finally the marker or footprint, each covering what came before.
        drawRegionNames(canvas);
        drawRoomLabels(canvas);

        drawLines(canvas);

        drawDeviceDoor(canvas);

        drawChargingStation(canvas);
        drawDevice(canvas);

        if (mode == MODE_LOCATION) {
            drawMarker(canvas);
        }

        if (mode == MODE_DEVICE) {
            drawDeviceFootprint(canvas);
        }
    }

    private void drawChargingStation(Canvas canvas) {
        if (chargingPoint != null) {
            canvas.save();
            canvas.translate(chargingPoint.getX(), chargingPoint.getY());
            if (chargingStationIcon != null) {
                // The icon is centred horizontally with its bottom edge on the point, so it stands
                // on the charging location like a pin.
                canvas.drawBitmap(chargingStationIcon,
                        (float) -chargingStationIcon.getWidth() / 2, (float) -chargingStationIcon.getHeight(),
                        bitmapPaint);
            }
            canvas.restore();
        }
    }

    private void drawDevice(Canvas canvas) {
        if (devicePoint != null) {
            canvas.save();
            canvas.translate(devicePoint.getX(), devicePoint.getY());
            if (deviceIcon != null) {
                // Unlike the charger, this icon is centred on the point in both directions.
                canvas.drawBitmap(deviceIcon,
                        (float) -deviceIcon.getWidth() / 2, (float) -deviceIcon.getHeight() / 2,
                        bitmapPaint);
            }
            canvas.restore();
        }
    }

    private void drawDeviceFootprint(Canvas canvas) {
        // Both a known door type and a quad are required. deviceQuad is treated as drawing-space
        // coordinates.
        Bitmap deviceBitmap = getDeviceBitmap(deviceType);
        if (deviceBitmap == null) {
            return;
        }
        if (deviceQuad == null) {
            return;
        }
        float x1 = deviceQuad.getPoint1().getX();
        float y1 = deviceQuad.getPoint1().getY();
        float x2 = deviceQuad.getPoint2().getX();
        float y2 = deviceQuad.getPoint2().getY();
        float x3 = deviceQuad.getPoint3().getX();
        float y3 = deviceQuad.getPoint3().getY();
        float x4 = deviceQuad.getPoint4().getX();
        float y4 = deviceQuad.getPoint4().getY();

        // Direction of the edge from point1 to point2, in degrees. For example, (0,0) to (0,10)
        // gives atan2(10, 0) = 90, and handles, label and door bitmap are rotated by that angle.
        float angleDeg = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.close();
        // Fill first, then the dashed outline on top, then a dot on each corner.
        canvas.drawPath(path, quadFillPaint);
        canvas.drawPath(path, this.quadStrokePaint);
        // With unitSize 15 the dots have radius 15 / 3 * 2 = 10.
        float vertexRadius = unitSize / 3 * 2;
        canvas.drawCircle(x1, y1, vertexRadius, vertexPaint);
        canvas.drawCircle(x2, y2, vertexRadius, vertexPaint);
        canvas.drawCircle(x3, y3, vertexRadius, vertexPaint);
        canvas.drawCircle(x4, y4, vertexRadius, vertexPaint);

        // Codes 10, 30 and 40 select the delete, rotate and flip icons in getDeviceBitmap.
        Bitmap deleteBitmap = getDeviceBitmap(10);
        Bitmap rotateBitmap = getDeviceBitmap(30);
        Bitmap flipBitmap = getDeviceBitmap(40);

        // If any handle icon fails to load, the handles, door label and door bitmap are all
        // skipped, although the quad itself has already been drawn.
        if (deleteBitmap == null || rotateBitmap == null || flipBitmap == null) {
            return;
        }
        // Types above 2 place delete on point4, rotate on point2 and flip on point1; other types
        // place delete on point1, rotate on point3 and flip on point4. Each handle is centred on
        // its corner and rotated by angleDeg.
        if (deviceType > 2) {
            canvas.save();
            canvas.translate(x4, y4);
            canvas.rotate(angleDeg);
            canvas.drawBitmap(deleteBitmap, -deleteBitmap.getWidth() / 2f, -deleteBitmap.getHeight() / 2f, bitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.translate(x2, y2);
            canvas.rotate(angleDeg);
            canvas.drawBitmap(rotateBitmap, -rotateBitmap.getWidth() / 2f, -rotateBitmap.getHeight() / 2f, bitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.translate(x1, y1);
            canvas.rotate(angleDeg);
            canvas.drawBitmap(flipBitmap, -flipBitmap.getWidth() / 2f, -flipBitmap.getHeight() / 2f, bitmapPaint);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate(x1, y1);
            canvas.rotate(angleDeg);
            canvas.drawBitmap(deleteBitmap, -deleteBitmap.getWidth() / 2f, -deleteBitmap.getHeight() / 2f, bitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.translate(x3, y3);
            canvas.rotate(angleDeg);
            canvas.drawBitmap(rotateBitmap, -rotateBitmap.getWidth() / 2f, -rotateBitmap.getHeight() / 2f, bitmapPaint);
            canvas.restore();

            canvas.save();
            canvas.translate(x4, y4);
            canvas.rotate(angleDeg);
            canvas.drawBitmap(flipBitmap, -flipBitmap.getWidth() / 2f, -flipBitmap.getHeight() / 2f, bitmapPaint);
            canvas.restore();
        }
        // In this mode the label and door bitmap follow the focus point, not the midpoint of a
        // quad edge as in drawDeviceDoor.
        drawDoorLabel(canvas, focusX, focusY, angleDeg, doorLabelPaint);
        drawRotatedBitmap(canvas, deviceBitmap, focusX, focusY, angleDeg);
    }

    private void drawMarker(Canvas canvas) {
        // deleteIcon is required because it both sits in the name bubble and sets the bubble's
        // height.
        if (markerIndex < 0 || deleteIcon == null) {
            return;
        }
        canvas.save();
        canvas.translate(focusX, focusY);
        Bitmap bitmap = getLocationBitmap(markerIndex, true);

        // An empty name becomes a single space, so measuring and bounds work on at least one
        // character.
        String name = TextUtils.isEmpty(markerName) ? " " : markerName;
        float textWidth = markerTextPaint.measureText(name);
        if (textWidth > labelMaxWidth) {
            name = TextUtils.ellipsize(name, markerTextPaint, labelMaxWidth, TextUtils.TruncateAt.END).toString();
        }
        markerTextPaint.getTextBounds(name, 0, name.length(), textBounds);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, bitmapPaint);

        // The bubble is symmetric about x = 0 and sits directly above the marker bitmap, as tall
        // as deleteIcon. For example, icon 40 px wide, text 60 px wide and padding 20 give left =
        // -20 - 30 - 5 = -55, so the bubble is 110 px wide.
        float left = -(float) deleteIcon.getWidth() / 2 - (float) textBounds.width() / 2 - this.markerPadding / 4;
        float top = -deleteIcon.getHeight() - (float) bitmap.getHeight() / 2;
        float bottom = -bitmap.getHeight() / 2f;

        boundsRect.set(left, top, -left, bottom);
        canvas.drawRoundRect(boundsRect, markerPadding, markerPadding, markerBackgroundPaint);
        deleteIcon.getWidth();
        // Vertical middle of the bubble; adding half the text height approximates a baseline that
        // centres the text vertically.
        float markerTop = bottom - (float) deleteIcon.getHeight() / 2;
        // The delete icon fills the bubble's left end, and the text starts immediately to its
        // right.
        canvas.drawBitmap(deleteIcon, left, top, bitmapPaint);
        canvas.drawText(name, left + deleteIcon.getWidth(), markerTop + (float) textBounds.height() / 2, markerTextPaint);
        canvas.restore();
    }

    private void drawDeviceDoor(Canvas canvas) {
        // MODE_DEVICE draws the door through drawDeviceFootprint instead, so it is not drawn
        // twice.
        if (mode == MODE_DEVICE) {
            return;
        }
        Bitmap deviceBitmap = getDeviceBitmap(deviceType);
        if (deviceBitmap == null) {
            return;
        }
        if (deviceQuad == null) {
            return;
        }
        float x1 = deviceQuad.getPoint1().getX();
        float y1 = deviceQuad.getPoint1().getY();
        float x2 = deviceQuad.getPoint2().getX();
        float y2 = deviceQuad.getPoint2().getY();
        float x3 = deviceQuad.getPoint3().getX();
        float y3 = deviceQuad.getPoint3().getY();
        float x4 = deviceQuad.getPoint4().getX();
        float y4 = deviceQuad.getPoint4().getY();
        float angleDeg = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        float doorLabelX;
        float doorLabelY;
        // Types above 2 anchor on the midpoint of edge 1-2, others on edge 4-3. For example, x1 =
        // 0 and x2 = 20 give doorLabelX = 10.
        if (deviceType > 2) {
            doorLabelX = (x1 + x2) / 2;
            doorLabelY = (y1 + y2) / 2;
        } else {
            doorLabelX = (x4 + x3) / 2;
            doorLabelY = (y4 + y3) / 2;
        }
        drawDoorLabel(canvas, doorLabelX, doorLabelY, angleDeg, doorLabelPaint);
        drawRotatedBitmap(canvas, deviceBitmap, doorLabelX, doorLabelY, angleDeg);
    }

    private void drawRotatedBitmap(Canvas canvas, Bitmap bitmap, float centerX, float centerY, float angleDeg) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angleDeg);
        // The bitmap is centred along the rotated edge. For types above 2 its top sits on the edge
        // so it hangs below; otherwise its bottom sits on the edge so it rises above.
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, deviceType > 2 ? 0 : -bitmap.getHeight(), bitmapPaint);
        canvas.restore();
    }

    private void drawDoorLabel(Canvas canvas, float centerX, float centerY, float angleDeg, Paint bgPaint) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angleDeg);

        Rect textRect = new Rect();
        labelTextPaint.getTextBounds(entranceDoorText, 0, entranceDoorText.length(), textRect);
        float left;
        float top;
        float right;
        float bottom;
        // The box spans the text width plus one padding on each side, and the text height plus one
        // padding.
        float padding = unitSize / 2f;
        // Types above 2 place the label on the other side of the door line
        if (deviceType > 2) {
            // For types above 2 the box lies above the rotated axis, opposite the bitmap, which
            // hangs below.
            left = -padding - textRect.width() / 2f;
            bottom = -padding / 2f;
            right = -left;
            top = bottom - textRect.height() - padding;
        } else {
            // For other types the box lies below the axis, opposite the bitmap, which sits above.
            left = -padding - textRect.width() / 2f;
            top = padding / 2f;
            right = -left;
            bottom = top + textRect.height() + padding;
        }

        boundsRect.set(left, top, right, bottom);
        canvas.drawRoundRect(boundsRect, padding, padding, bgPaint);
        // The text is centred horizontally, and its baseline is half a text height above the box
        // bottom.
        canvas.drawText(entranceDoorText, -textRect.width() / 2f, bottom - textRect.height() / 2f, labelTextPaint);
        canvas.restore();
    }

    private void drawRoomLabels(Canvas canvas) {
        if (roomLabels != null) {
            for (RoomMapUtil.RoomLabel label : roomLabels) {
                String name = label.getName();
                // Names longer than labelMaxWidth are cut with a trailing ellipsis before
                // measuring their bounds.
                float nameWidth = labelTextPaint.measureText(name);
                if (nameWidth > labelMaxWidth) {
                    name = TextUtils.ellipsize(name, labelTextPaint, labelMaxWidth, TextUtils.TruncateAt.END).toString();
                }
                canvas.save();
                canvas.translate(label.getX(), label.getY());
                Bitmap bitmap = getLocationBitmap(label.getId(), false);
                // The location icon is centred on the anchor, and the name is centred horizontally
                // just above the icon's top edge.
                canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, bitmapPaint);
                labelTextPaint.getTextBounds(name, 0, name.length(), textBounds);
                canvas.drawText(name, -textBounds.width() / 2f, -textBounds.height() / 2f - bitmap.getHeight() / 2f, labelTextPaint);
                canvas.translate(-label.getX(), -label.getY());
                canvas.restore();
            }
        }
    }

    private void drawRegionNames(Canvas canvas) {
        if (regionLabels != null && regionLabels.size() > 0) {
            for (RoomMapUtil.RoomDevice labelModel : regionLabels) {
                String name = labelModel.getName();
                float nameWidth = labelTextPaint.measureText(name);
                // Region names use the wider nameMaxWidth limit, unlike room labels.
                if (nameWidth > nameMaxWidth) {
                    name = TextUtils.ellipsize(name, labelTextPaint, nameMaxWidth, TextUtils.TruncateAt.END).toString();
                }
                canvas.save();
                canvas.translate(labelModel.getX(), labelModel.getY());
                labelTextPaint.getTextBounds(name, 0, name.length(), textBounds);

                // The background is centred on the label point and is 0.6 labelPadding wider and
                // 0.4 labelPadding taller than the text; for example, text 50 by 10 with padding
                // 20 gives a box from (-31, -9) to (31, 9).
                float left = -0.5f * textBounds.width() - 0.3f * labelPadding;
                float top = -0.5f * textBounds.height() - 0.2f * labelPadding;
                boundsRect.set(left, top, -left, -top);

                canvas.drawRoundRect(boundsRect, labelPadding, labelPadding, nameBackgroundPaint);
                // Baseline at labelPadding / 5 below the centre, which roughly centres the glyphs
                // vertically in the box.
                canvas.drawText(name, -textBounds.width() / 2f, labelPadding / 5f, labelTextPaint);
                canvas.translate(-labelModel.getX(), -labelModel.getY());
                canvas.restore();
            }
        }
    }

    private void drawLines(Canvas canvas) {
        canvas.save();
        // The shared path is reset before each item, so every line is drawn as its own dashed
        // segment.
        if (lines != null && lines.size() > 0) {
            for (DeviceCalibration.Line line : lines) {
                path.reset();
                path.moveTo(line.getPoint1().getX(), line.getPoint1().getY());
                path.lineTo(line.getPoint2().getX(), line.getPoint2().getY());
                canvas.drawPath(path, lineStrokePaint);
            }
        }
        if (quads != null && quads.size() > 0) {
            for (DeviceCalibration.Quad quad : quads) {
                path.reset();

                path.moveTo(quad.getPoint1().getX(), quad.getPoint1().getY());
                path.lineTo(quad.getPoint2().getX(), quad.getPoint2().getY());
                path.lineTo(quad.getPoint3().getX(), quad.getPoint3().getY());
                path.lineTo(quad.getPoint4().getX(), quad.getPoint4().getY());
                path.close();

                // Each quad is filled first and then outlined with the same dashed stroke used for
                // the lines.
                canvas.drawPath(path, lineFillPaint);
                canvas.drawPath(path, lineStrokePaint);
            }
        }
        canvas.restore();
    }

    /**
     * Maps numeric codes to drawable names: 1 to 4 are door icons, and 10, 20, 30 and 40 are
     * handle icons. Any other code, including the initial -1, returns null, and callers treat that
     * as nothing to draw.
     */
    private Bitmap getDeviceBitmap(int type) {
        String icon;
        switch (type) {
            case 1:
                icon = "ic_house_map_door1";
                break;
            case 2:
                icon = "ic_house_map_door2";
                break;
            case 3:
                icon = "ic_house_map_door4";
                break;
            case 4:
                icon = "ic_house_map_door3";
                break;
            case 10:
                icon = "ic_virtual_wall_zone_delete";
                break;
            case 20:
                icon = "ic_virtual_wall_zone_scale";
                break;
            case 30:
                icon = "ic_virtual_wall_zone_rotate";
                break;
            case 40:
                icon = "ic_house_map_door_flip";
                break;
            default:
                return null;
        }

        // A decode that yields null is not cached, so the next call tries again.
        if (BITMAP_CACHE.containsKey(icon)) {
            return BITMAP_CACHE.get(icon);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId(icon));
        if (bitmap != null) {
            BITMAP_CACHE.put(icon, bitmap);
        }
        return bitmap;
    }

    /**
     * RoomMapUtil chooses the icon name from the index and from whether the marker variant is
     * wanted; the result is cached under that name, just as getDeviceBitmap does.
     */
    private Bitmap getLocationBitmap(int index, boolean marker) {
        String iconStr = RoomMapUtil.getLocationMarkIcon(index, marker);
        if (BITMAP_CACHE.containsKey(iconStr)) {
            return BITMAP_CACHE.get(iconStr);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId(iconStr));
        if (bitmap != null) {
            BITMAP_CACHE.put(iconStr, bitmap);
        }
        return bitmap;
    }

    private RoomMapUtil.RoomMapInfo mapData;

    /**
     * Refreshes all room labels in the current map.
     * <p>
     * This method clears any existing room labels and rebuilds them by:
     * 1. Retrieving all room labels from the device controller
     * 2. Processing each label to get its name and coordinates
     * 3. Adding the processed labels to the internal collection
     */
    public void refreshRoomLabels() {
        // Fresh labels from the current map replace the stored ones. The anchors are passed
        // through mapMatrix here, as in setMapInfo. This method requires setMapInfo to have
        // been called, because mapData is used without a null check.
        mapData.setRoomLabels(AppManager.getInstance().getDeviceController().getMapInfo().getPositions());

        // The list is emptied before rebuilding, so repeated calls do not accumulate labels.
        if (roomLabels != null && roomLabels.size() > 0) {
            roomLabels.clear();
        }
        for (RoomMapUtil.RoomLabel roomLabel : mapData.getRoomLabels()) {
            float[] anchor = roomLabel.getAnchor();
            mapMatrix.mapPoints(anchor);
            roomLabels.add(new RoomMapUtil.RoomLabel(anchor[0], anchor[1],
                    roomLabel.getName(), roomLabel.getDisplayName(), roomLabel.getId()));
        }
    }

    public void showDevice(float currentX, float currentY, float currentScaleX, float currentScaleY, DeviceCalibration.Quad deviceQuad, int deviceType) {
        // Ignored until setMapInfo has supplied map data.
        if (mapData == null) {
            return;
        }
        // Showing the device hides any marker, because drawMarker skips negative indices.
        markerIndex = -1;
        this.focusX = currentX;
        this.focusY = currentY;
        // Scale first, then translate, so the focus lands at (offset, offset): with currentX 100,
        // scale 2 and offset 50, the result is 100 * 2 - 200 + 50 = 50.
        viewMatrix.reset();
        viewMatrix.postScale(currentScaleX, currentScaleY);
        viewMatrix.postTranslate(-currentX * currentScaleX + offset, -currentY * currentScaleY + offset);

        // The quad is used as given, already in drawing space; it is not passed through mapMatrix
        // as setMapInfo's quads are.
        this.deviceQuad = new DeviceCalibration.Quad(deviceQuad.getCoords());
        this.deviceType = deviceType;

        invalidate();
    }

    public void showMarker(float currentX, float currentY, float currentScaleX, float currentScaleY, String label, int index) {
        if (mapData == null) {
            return;
        }
        // The index is always stored, but only positive indices update the focus, name and matrix
        // and trigger a redraw; index 0 keeps the previous focus and does not invalidate.
        markerIndex = index;
        if (index > 0) {
            this.focusX = currentX;
            this.focusY = currentY;
            markerName = TextUtils.isEmpty(label) ? "" : label;
            viewMatrix.reset();
            viewMatrix.postScale(currentScaleX, currentScaleY);
            viewMatrix.postTranslate(-currentX * currentScaleX + offset, -currentY * currentScaleY + offset);
            invalidate();
        }
    }

    /**
     * Configures the map display with the provided room map information.
     * <p>
     * This method initializes all map elements including:
     * <ul>
     *   <li>Map background bitmap</li>
     *   <li>Region names and room labels</li>
     *   <li>Lines and zones</li>
     *   <li>Charging station location</li>
     *   <li>Current device position</li>
     * </ul>
     *
     * @param mapData The room map information to display, containing all map elements
     * @param currentMode The current map display mode ({@link #MODE_DEFAULT},
     *                   {@link #MODE_LOCATION}, or {@link #MODE_DEVICE})
     */
    public void setMapInfo(RoomMapUtil.RoomMapInfo mapData, int currentMode) {
        // A null argument leaves every existing map, list and matrix untouched.
        if (mapData == null) {
            return;
        }
        mode = currentMode;
        this.mapData = mapData;

        // The previous map bitmap is released before a replacement is created.
        if (mapBitmap != null) {

            mapBitmap.recycle();
        }
        this.mapWidth = mapData.getWidth();
        this.mapHeight = mapData.getHeight();

        int[] pixels = mapData.getColorPixels();
        viewMatrix.reset();
        mapMatrix.reset();
        // Every map coordinate and the map bitmap itself are multiplied by this integer factor to
        // reach drawing space.
        int size = mapData.getMarkerSize(false);
        mapMatrix.postScale(size, size);

        if (mode == MODE_DEFAULT) {
            // The scale is the mean of viewSize relative to screen width and to screen height, and
            // the margins centre the scaled map in the square. For example, viewSize 300 on a
            // 1000x2000 screen gives (0.3 + 0.15) / 2 = 0.225; a 100x100 map at factor 4 becomes
            // 90 px, leaving 105 px margins. Other modes keep an identity viewMatrix until
            // showMarker or showDevice runs.
            float scale = (viewSize / CommonUtils.getScreenWidth() + viewSize / CommonUtils.getScreenHeight()) / 2f;
            float marginX = (viewSize - mapWidth * size * scale) / 2f;
            float marginY = (viewSize - mapHeight * size * scale) / 2f;
            viewMatrix.postScale(scale, scale);
            viewMatrix.postTranslate(marginX, marginY);
        }
        // The bitmap is in raw map units with a row stride of mapWidth. Bitmap.createBitmap throws
        // on non-positive sizes, and setPixels throws if the array holds fewer than mapWidth *
        // mapHeight values.
        mapBitmap = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
        mapBitmap.setPixels(pixels, 0, mapWidth, 0, 0, mapWidth, mapHeight);

        // The lists are cleared first, so a second call replaces the items from the first call.
        regionLabels.clear();
        roomLabels.clear();
        lines.clear();
        quads.clear();
        // Region label positions are scaled into drawing space and wrapped with their names for
        // drawRegionNames.
        for (RoomMapUtil.RoomRegion regionModel : mapData.getRegions()) {
            float[] point = new float[2];
            point[0] = regionModel.getLabelX();
            point[1] = regionModel.getLabelY();
            mapMatrix.mapPoints(point);
            regionLabels.add(new RoomMapUtil.RoomDevice(regionModel.getName(), point[0], point[1]));
        }

        for (RoomMapUtil.RoomLabel roomLabel : mapData.getRoomLabels()) {
            float[] anchor = roomLabel.getAnchor();
            mapMatrix.mapPoints(anchor);
            roomLabels.add(new RoomMapUtil.RoomLabel(anchor[0], anchor[1],
                    roomLabel.getName(), roomLabel.getDisplayName(), roomLabel.getId()));
        }

        // Map devices become dashed segments, and polygons become filled quads, both in drawing
        // space.
        for (DeviceCalibration.Line line : mapData.getDevices()) {
            float[] coords = line.getCoords();
            mapMatrix.mapPoints(coords);
            lines.add(new DeviceCalibration.Line(coords));
        }

        for (DeviceCalibration.Quad quad : mapData.getPolygons()) {
            float[] coords = quad.getCoords();
            mapMatrix.mapPoints(coords);
            quads.add(new DeviceCalibration.Quad(coords));
        }
        DeviceCalibration.AnglePoint anglePoint = mapData.getRenderer();
        if (anglePoint != null) {
            float[] point = new float[2];
            point[0] = anglePoint.getX();
            point[1] = anglePoint.getY();
            mapMatrix.mapPoints(point);
            // The device point is kept only inside the scaled map bounds [0, mapWidth * size) by
            // [0, mapHeight * size). An outside point leaves the previous devicePoint unchanged,
            // while a null renderer clears it.
            if (point[0] >= 0 && point[0] < mapWidth * size && point[1] >= 0 && point[1] < mapHeight * size) {
                devicePoint = new DeviceCalibration.AnglePoint(point[0], point[1], anglePoint.getAngle());
            }
        } else if (devicePoint != null) {
            devicePoint = null;
        }

        DeviceCalibration.Point2f point2f = mapData.getCenter();
        if (point2f != null) {
            float[] point = new float[2];
            point[0] = point2f.getX();
            point[1] = point2f.getY();
            mapMatrix.mapPoints(point);
            // The charging point follows the same bounds rule: an outside point keeps the previous
            // value, and a null center clears it.
            if (point[0] >= 0 && point[0] < mapWidth * size && point[1] >= 0 && point[1] < mapHeight * size) {
                chargingPoint = new DeviceCalibration.Point2f(point[0], point[1]);
            }
        } else if (chargingPoint != null) {
            chargingPoint = null;
        }

        DeviceCalibration.DevicePosition currentDevice = mapData.getCurrentDevice();
        if (currentDevice != null && currentDevice.getPoint() != null) {
            float[] point = new float[2];
            point[0] = currentDevice.getPoint().getX();
            point[1] = currentDevice.getPoint().getY();
            mapMatrix.mapPoints(point);
            // A RotatableFrame built from the mapped position, six units, both angles and the type
            // yields the footprint quad. Without a current device, deviceQuad and deviceType keep
            // their earlier values.
            RoomMapUtil.RotatableFrame frame = new RoomMapUtil.RotatableFrame(new DeviceCalibration.Point2f(point[0], point[1]),
                    unitSize * 6, currentDevice.getAngle(), currentDevice.getViewAngle(), currentDevice.getType());
            this.deviceQuad = new DeviceCalibration.Quad(frame.getFrameArray());
            this.deviceType = currentDevice.getType();
        }
    }
}
