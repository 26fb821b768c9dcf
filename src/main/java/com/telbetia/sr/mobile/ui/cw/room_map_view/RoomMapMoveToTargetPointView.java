/*
 * Lets the user pick a move-to target on the room map by tapping it. A tap is turned from screen
 * to content to map data coordinates, then checked against the map bounds, the region gray level
 * at that cell, the device lines and the quads. A failed check reports onError with code 1 for
 * out-of-map or non-region cells and code 2 for a line or quad hit. A passing tap moves a single
 * pin image, created on first use and kept until removeTargetPointMarker, and sends the data
 * position to the listener. The listener is cleared on detach, so it must be set again after
 * reattaching.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class RoomMapMoveToTargetPointView extends RoomMapBaseImageView {

    /* declare */
    private RoomMapUtil.PositionListener moveToTargetPointListener;
    private ImageView targetPointMarker;


    /* initial */
    public RoomMapMoveToTargetPointView(Context context) {
        super(context);
    }

    public RoomMapMoveToTargetPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomMapMoveToTargetPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /* override */
    @Override
    protected void onDetachedFromWindow() {
        if (moveToTargetPointListener != null)
            moveToTargetPointListener = null;
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (!dragging && !scaling && !pointerDown) {
                placeTargetPoint(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void refreshViews() {
        // Reloads the pin image so an existing marker follows a style refresh; with no marker
        // there is nothing to update.
        if (targetPointMarker != null) {
            ViewStyles.imageBuilder(targetPointMarker).loadImage("ic_monitor_move_point_set");
        }
        super.refreshViews();
    }
    /* override end */


    /* public method */
    public void setOnMoveToTargetPointListener(RoomMapUtil.PositionListener listener) {
        moveToTargetPointListener = listener;
    }

    /**
     * Also nulls the field, so the next valid tap builds a new marker.
     */
    public void removeTargetPointMarker() {
        if (targetPointMarker != null) {
            removeView(targetPointMarker);
            targetPointMarker = null;
        }
    }

    /* private method */
    private void placeTargetPoint(MotionEvent event) {

        // convert event position to content position, then to data position
        float[] contentPos = screenToContent(new float[]{event.getX(), event.getY()});
        float[] pos = contentToData(new float[]{contentPos[0], contentPos[1]});

        // Rounding comes before the bounds check: with mapWidth 100, x 99.6 rounds to 100 and is
        // rejected, while -0.4 rounds to 0 and is accepted.
        int x = Math.round(pos[0]);
        int y = Math.round(pos[1]);

        if (x < 0 || x >= mapWidth
                || y < 0 || y >= mapHeight) {
            if (moveToTargetPointListener != null) {
                moveToTargetPointListener.onError(1);
            }
            return;
        }

        // Row-major index: with mapWidth 100, cell (3, 2) maps to 203.
        int idx = x + (y * mapWidth);
        int grayLevel = RoomMapUtil.getGrayLevel(regionIds[idx]);
        // check gray level range
        if (grayLevel < RoomMapUtil.MIN_REGION_GRAY || grayLevel > RoomMapUtil.MAX_REGION_GRAY) {
            if (moveToTargetPointListener != null) {
                moveToTargetPointListener.onError(1);
            }
            return;
        }

        // check line
        if (mapData.getDevices() != null && mapData.getDevices().size() > 0) {
            for (int i = 0; i < mapData.getDevices().size(); i++) {
                DeviceCalibration.Line line = mapData.getDevices().get(i);
                float result = crossProduct(pos[0], pos[1], line.getPoint1(), line.getPoint2());
                float maxC = Math.max(line.getPoint1().getX(), line.getPoint2().getX());
                float minC = Math.min(line.getPoint1().getX(), line.getPoint2().getX());
                // A zero cross result counts as a line hit only when x also lies between the
                // endpoints' x values, which limits the check to the segment's span. The unrounded
                // data position is used here.
                if (result == 0 && pos[0] <= maxC && pos[0] >= minC) {
                    // Error 2 and the early return happen only while a listener is set.
                    if (moveToTargetPointListener != null) {
                        moveToTargetPointListener.onError(2);
                        return;
                    }
                }
            }
        }

        // check quads
        if (mapData.getPolygons() != null && mapData.getPolygons().size() > 0) {
            for (int i = 0; i < mapData.getPolygons().size(); i++) {
                DeviceCalibration.Quad quad = mapData.getPolygons().get(i);
                // Each quad is tested with the unrounded data position; a hit ends placement with
                // error 2 when a listener is set.
                if (isPointInQuad(pos[0], pos[1], quad)) {
                    if (moveToTargetPointListener != null) {
                        moveToTargetPointListener.onError(2);
                        return;
                    }
                }
            }
        }

        // place target point
        float markerWidth = context.getResources().getDimensionPixelSize(R.dimen.size_12);
        float markerHeight = context.getResources().getDimensionPixelSize(R.dimen.size_15);
        if (targetPointMarker == null) {
            targetPointMarker = new ImageView(context);
            ViewStyles.imageBuilder(targetPointMarker).loadImage("ic_monitor_move_point_set");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) markerWidth,
                    (int) markerHeight
            );
            // Offsetting by half the width and the full height puts the pin's bottom centre on the
            // tap: a tap at content (100, 200) with a 24x30 marker gives margins (88, 170).
            layoutParams.setMargins(
                    (int) (contentPos[0] - (markerWidth / 2)),
                    (int) (contentPos[1] - markerHeight),
                    0,
                    0
            );
            targetPointMarker.setLayoutParams(layoutParams);
            addView(targetPointMarker);
        } else {
            // Fresh layout params with the new margins reposition the existing marker without
            // adding it to the view again.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) markerWidth,
                    (int) markerHeight
            );
            layoutParams.setMargins(
                    (int) (contentPos[0] - (markerWidth / 2)),
                    (int) (contentPos[1] - markerHeight),
                    0,
                    0
            );
            targetPointMarker.setLayoutParams(layoutParams);
        }

        if (moveToTargetPointListener != null) {
            // The listener receives the unrounded data coordinates, not the rounded cell that was
            // validated.
            moveToTargetPointListener.onPosition(
                    pos[0],
                    pos[1]
            );
        }
    }
    /* private method end */
}
