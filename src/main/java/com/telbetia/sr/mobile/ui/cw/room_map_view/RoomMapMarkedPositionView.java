/*
 * Lets the user place, select, drag, rename and delete labelled position markers on a room map,
 * layered over the pan and zoom handled by RoomMapBaseImageView. Labels come from mapData, are
 * converted to content coordinates in loadMarkedPositions and are kept in markedPositions; every
 * change is pushed to markerView through setEditMarkers. editState 0 means browsing, where a tap
 * in handleTap selects an existing marker or adds a new one; editState 1 means editing the marker
 * at editIndex, where onTouchEvent drags the marker or its handle. finishEdit, cancelEdit and
 * resetEditState leave editing, and getLatestMarkedPositionList converts the markers back to data
 * coordinates.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class RoomMapMarkedPositionView extends RoomMapBaseImageView {

    /**
     * True while the marker at editIndex was added by a tap and is not yet kept; cancelEdit and
     * finishEdit remove such a marker.
     */
    private boolean isNewPosition;
    /**
     * isDragging and isLongPressing are this view's own flags for moving the marker body or its
     * handle; dragging, scaling and pointerDown come from the base class and track map panning.
     */
    private boolean isDragging = false;
    private boolean isLongPressing = false;
    /**
     * A copy of the edited marker taken when editing starts. It is used to put the marker back
     * when a move ends off the map, and cancelEdit also restores its name and id from it.
     */
    private RoomMapUtil.RoomLabel selectedPosition;
    private RoomMapUtil.RoomEventListener markedPositionListener;
    /**
     * 0 = browsing, 1 = editing the marker at editIndex.
     */
    private int editState = 0;
    /**
     * Index into markedPositions of the marker being edited, or -1 for none; the guard methods
     * reset it to -1 whenever it falls outside the list.
     */
    private int editIndex = -1;
    private ArrayList<RoomMapUtil.RoomLabel> markedPositions = new ArrayList<>();
    /**
     * Checked against the limit of 20 in handleTap; getEditPositionIndex and removeMarkedPosition
     * update it, but loadMarkedPositions does not.
     */
    private int markedCount = 0;
    private float downX, downY, hitRadius;
    /**
     * Time of a press on the edit handle, compared with FADE_DURATION_MS on release.
     */
    private long pressTime = 0;

    public RoomMapMarkedPositionView(Context context) {
        super(context);
        hitRadius = getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    public RoomMapMarkedPositionView(Context context, AttributeSet attr) {
        super(context, attr);
        hitRadius = getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    public RoomMapMarkedPositionView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        hitRadius = getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    /**
     * Called on release with the marker's final content position. If that point is not on a map
     * region, the marker snaps back to selectedPosition and the listener gets code 2. A point
     * inside the map needs no work here, because ACTION_MOVE already moved the marker.
     */
    private void dragMarkedPosition(float screenX, float screenY) {
        if (!isInsideMap2(screenX, screenY)) { // 不在地图范围内，就回到初始静止状态
            RoomMapUtil.RoomLabel markedPosition = getEditMarkedPosition();
            if (isNewPosition) {
                markedPosition.setX(selectedPosition.getX());
                markedPosition.setY(selectedPosition.getY());
                markerView.setEditMarkers(markedPositions, editIndex);
            } else {
                //退回标点初始位置
                markedPosition.setX(selectedPosition.getX());
                markedPosition.setY(selectedPosition.getY());
            }
            markerView.setEditMarkers(markedPositions, editIndex);
            if (markedPositionListener != null) {
                markedPositionListener.onRoomRemove(2);
            }
        }
    }

    /**
     * Builds a new list of copies of every marker except the one at index and hands that fresh
     * list to markerView. For example, with 3 markers and index 1, entries 0 and 2 are kept and
     * markedCount becomes 2. An empty list or a negative index only resets editIndex.
     */
    private void removeMarkedPosition(int index) {
        ArrayList<RoomMapUtil.RoomLabel> newLabels = new ArrayList<>();
        if (markedPositions == null || markedPositions.size() == 0 || index < 0) {
            editIndex = -1;
            return;
        }
        for (int i = 0; i < markedPositions.size(); i++) {
            if (i != index) {
                RoomMapUtil.RoomLabel mp = markedPositions.get(i);
                newLabels.add(new RoomMapUtil.RoomLabel(mp.getX(), mp.getY(), mp.getName(), mp.getDisplayName(), mp.getId()));
            }
        }
        markedCount = newLabels.size();
        markedPositions.clear();
        markedPositions = newLabels;
        editIndex = -1;
        selectedPosition = null;
        markerView.setEditMarkers(newLabels, -1);
    }

    /**
     * Converts the tap to content coordinates, then tries these cases in order: select a hit
     * marker, refuse at 20 markers (code 3), refuse a point off the map (code 2), move the marker
     * already being edited, or add a new marker.
     */
    private void handleTap(MotionEvent event) {
        float[] curPos = new float[]{event.getX(), event.getY()};
        curPos = screenToContent(curPos);
        float x = curPos[0];
        float y = curPos[1];
        // 遍历已经标点位置，查看是否在点内,并进入编辑状态
        RoomMapUtil.RoomLabel position;
        for (int i = 0; i < markedPositions.size(); i++) {
            position = markedPositions.get(i);
            if (isHitPosition(x, y, position)) {
                // 需要移除新增标点
                if (isNewPosition && editIndex >= 0) {
                    isNewPosition = false;
                    markedPositions.remove(editIndex);
                }
                editState = 1; // 进入编辑状态
                editIndex = i;
                markerView.setEditPositionIndex(i);
                // Kept as a copy, so later moves of the live marker leave the saved original
                // unchanged.
                selectedPosition = new RoomMapUtil.RoomLabel(position.getX(), position.getY(), position.getName(), position.getDisplayName(), position.getId());
                markedPositionListener.onRoomChange(position.getName(), position.getId());
                return;
            }
        }
        if (markedCount >= 20) { // 判断标点的个数是否达到最大设备个数
            if (markedPositionListener != null) {
                markedPositionListener.onRoomRemove(3);
            }
            return;
        }

        // 在地图中的点是有效点
        boolean inMap = isInsideMap2(curPos[0], curPos[1]);
        // Off the map with a listener set, code 2 is reported and the tap stops here; without a
        // listener the inMap check below ignores the tap.
        if (!inMap && markedPositionListener != null) {
            markedPositionListener.onRoomRemove(2);
            return;
        }
        if (inMap) {
            // While editing, a tap on the map moves the edited marker there instead of adding
            // another.
            if (editState == 1) {
                RoomMapUtil.RoomLabel edit = getEditMarkedPosition();
                edit.setX(curPos[0]);
                edit.setY(curPos[1]);
                markerView.setEditMarkers(markedPositions, editIndex);
                markedPositionListener.onRoomChange(edit.getName(), edit.getId());
                return;
            }

            // 新增标点
            editState = 1;
            isNewPosition = true;
            // A new marker gets the "customize" string as its name, an upper-case random UUID as
            // its display name, and id 1.
            RoomMapUtil.RoomLabel lb = new RoomMapUtil.RoomLabel(curPos[0], curPos[1], context.getString(R.string.customize),
                    UUID.randomUUID().toString().toUpperCase(), 1);
            selectedPosition = new RoomMapUtil.RoomLabel(lb.getX(), lb.getY(), lb.getName(), lb.getDisplayName(), lb.getId());
            markedPositions.add(lb);
            // The new marker is last, so this returns size-1 and also refreshes markedCount.
            editIndex = getEditPositionIndex();
            if (markerView == null) { // 创建markerView
                markerView = new MarkerView(context);
                markerView.setEditMarkers(markedPositions, editIndex);
                // The marker layer is the map size times the marker scale; for example, a 200x150
                // map with scale 2 gives a 400x300 layer.
                int scale = mapData.getMarkerSize(false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(scale * mapWidth, scale * mapHeight);
                markerView.setLayoutParams(lp);
                addView(markerView);
            } else {
                markerView.setEditMarkers(markedPositions, editIndex);
            }
            if (markedPositionListener != null) {
                markedPositionListener.onRoomRename(lb.getName());
            }
        }
    }

    /**
     * Replaces markedPositions with copies of mapData's labels mapped through dataMatrix from data
     * to content coordinates; the source labels are left unchanged.
     */
    private void loadMarkedPositions() {
        if (mapData == null) {
            return;
        }
        if (markedPositions != null && markedPositions.size() > 0) {
            markedPositions.clear();
        }
        if (mapData.getRoomLabels() != null && mapData.getRoomLabels().size() > 0) {
            for (int i = 0; i < mapData.getRoomLabels().size(); i++) {
                RoomMapUtil.RoomLabel point = mapData.getRoomLabels().get(i);
                float[] data = new float[]{point.getX(), point.getY()};
                dataMatrix.mapPoints(data);
                markedPositions.add(new RoomMapUtil.RoomLabel(data[0], data[1], point.getName(), point.getDisplayName(), point.getId()));
            }
        }
    }

    /**
     * Maps a content point back to map pixels and rounds it. The point counts as inside only if it
     * lies within mapWidth x mapHeight and that pixel's gray level in regionIds is in the region
     * range. For example, with mapWidth 100 the point (10.4, 3.6) reads regionIds[4*100+10], which
     * is regionIds[410].
     */
    private boolean isInsideMap2(float x, float y) {
        float[] matrixData = new float[]{x, y};
        matrixData = contentToData(matrixData);
        int px = Math.round(matrixData[0]);
        int py = Math.round(matrixData[1]);
        if (px < 0 || px >= mapWidth || py < 0 || py >= mapHeight) {
            return false;
        } else {
            int grayLevel = RoomMapUtil.getGrayLevel(regionIds[py * mapWidth + px]);
            return grayLevel >= RoomMapUtil.MIN_REGION_GRAY && grayLevel <= RoomMapUtil.MAX_REGION_GRAY;
        }
    }

    /**
     * Tests the touch against the edited marker's text anchor (getTextX/getTextY) rather than its
     * point, using isWithinDoubleRadius with hitRadius.
     */
    private boolean isOnEditHandle(float x, float y) {
        if (editIndex < 0 || markedPositions == null || markedPositions.size() == 0 || editIndex >= markedPositions.size()) {
            editIndex = -1;
            return false;
        }
        RoomMapUtil.RoomLabel marker = markedPositions.get(editIndex);
        return isWithinDoubleRadius(x, y, marker.getTextX(), marker.getTextY(), hitRadius);
    }

    private boolean isOnSelectedMarker(float x, float y) {
        if (editIndex < 0 || markedPositions == null || markedPositions.size() == 0 || editIndex >= markedPositions.size()) {
            editIndex = -1;
            return false;
        }
        return isHitPosition(x, y, markedPositions.get(editIndex));
    }

    /**
     * A hit is either near the marker point by hitRadius or inside the quad of its label bounds.
     */
    private boolean isHitPosition(float x, float y, RoomMapUtil.RoomLabel position) {
        if (position == null) {
            return false;
        }
        return isWithinDoubleRadius(x, y, position.getX(), position.getY(), hitRadius) || isPointInQuad(x, y, position.getBounds());
    }

    /**
     * When the point maps off the pixel grid, the listener gets (0,0) with scale 1 instead of the
     * point and current zoom. d is true during a drag and false on release or cancel.
     */
    private void notifyMoved(float screenX, float screenY, boolean d) {
        RoomMapUtil.RoomLabel position = getEditMarkedPosition();
        float[] p = new float[]{screenX, screenY};
        p = contentToData(p);
        int dx = Math.round(p[0]);
        int dy = Math.round(p[1]);
        if (dx < 0 || dx >= mapWidth || dy < 0 || dy >= mapHeight) {
            markedPositionListener.onRoomUpdate(0, 0, 1.0f, 1.0f, position.getName(), position.getId(), d);
        } else {
            markedPositionListener.onRoomUpdate(screenX, screenY, zoom, zoom, position.getName(), position.getId(), d);
        }
    }

    private void resetTouchState() {
        isDragging = false;
        isLongPressing = false;
    }

    /**
     * Never returns null: with no valid edited marker it resets editIndex and returns a detached
     * placeholder, so writes to that placeholder reach neither markedPositions nor markerView.
     */
    private RoomMapUtil.RoomLabel getEditMarkedPosition() {
        if (editIndex < 0 || markedPositions == null || markedPositions.size() == 0 || editIndex >= markedPositions.size()) {
            editIndex = -1;
            return new RoomMapUtil.RoomLabel(0.0f, 0.0f, context.getString(R.string.customize),
                    UUID.randomUUID().toString().toUpperCase(), 1);
        } else {
            return markedPositions.get(editIndex);
        }
    }

    /**
     * Returns -1 on an empty list; otherwise it also stores the list size in markedCount.
     */
    private int getEditPositionIndex() { // 取最后一个标点
        if (markedPositions == null || markedPositions.size() == 0) {
            return -1;
        } else {
            markedCount = markedPositions.size();
            return markedPositions.size() - 1;
        }
    }


    @Override
    public void setMapData(RoomMapUtil.RoomMapInfo mapData, int viewId) {
        super.setMapData(mapData, viewId);
        // Rebuilds the markers after the base class loads new map data; the device icon is then
        // brought in front of the marker layer, which was added last.
        rebuildOverlay();
        if (deviceIcon != null) {
            deviceIcon.bringToFront();
        }
    }

    /**
     * A still-new marker is removed and the listener gets -1; otherwise the listener gets the
     * edited index.
     */
    public void finishEdit() { // 完成设备标点编辑，退出编辑状态
        editState = 0;
        if (isNewPosition) {// 新增加标点
            removeMarkedPosition(editIndex);
            markedPositionListener.onRoomSelect(-1);
        } else {
            if (markedPositionListener != null) {
                markedPositionListener.onRoomSelect(editIndex);
            }
        }
    }

    /**
     * Returns 0 unless the view is in mode 1 with markers, map data and the edited marker on the
     * map. It then returns 1 if a saved label at a different index has the same name, and 5
     * otherwise. The comparison uses mapData's saved labels, not the edited list.
     */
    public int getPositionStatus() {
        if (currentMode != 1) {
            return 0;
        }
        if (markedPositions != null && markedPositions.size() > 0) {
            if (mapData != null) {
                RoomMapUtil.RoomLabel edit = getEditMarkedPosition();
                if (!isInsideMap2(edit.getX(), edit.getY())) {
                    return 0;
                } else {
                    boolean exist;
                    for (int i = 0; i < mapData.getRoomLabels().size(); i++) {
                        exist = TextUtils.equals(mapData.getRoomLabels().get(i).getName(), edit.getName());
                        if (exist && editIndex != i) {
                            return 1;
                        }
                    }
                    return 5;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Discards and recreates markerView so it matches freshly loaded labels; editIndex is kept as
     * is, so callers reset it first when no selection should show.
     */
    public void rebuildOverlay() {
        if (mapData == null) {
            return;
        }
        if (markerView != null) {
            removeView(markerView);
            markerView = null;
        }
        loadMarkedPositions(); // 更新标点
        markerView = new MarkerView(context);
        markerView.setEditMarkers(markedPositions, editIndex);
        int scale = mapData.getMarkerSize(false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(scale * mapWidth, scale * mapHeight);
        markerView.setLayoutParams(lp);
        addView(markerView);//更新标点层
    }

    /**
     * A new marker is removed; otherwise the edited marker's position, name and id are restored
     * from selectedPosition and the selection is cleared. isNewPosition is cleared in both cases.
     */
    public void cancelEdit() { // 取消标点编辑，新增的标点会被删除
        editState = 0;
        if (isNewPosition) { // 如果编辑的是新增的标点
            removeMarkedPosition(editIndex);
        } else {
            if (markerView != null) {
                if (selectedPosition != null) {
                    RoomMapUtil.RoomLabel edit = getEditMarkedPosition();
                    edit.setX(selectedPosition.getX());
                    edit.setY(selectedPosition.getY());
                    edit.setName(selectedPosition.getName());
                    edit.setId(selectedPosition.getId());
                    selectedPosition = null;
                }
                editIndex = -1;
                markerView.setEditPositionIndex(editIndex);
            }
        }
        isNewPosition = false;
    }

    public void resetEditState() {
        // Reloads the labels from the device controller's saved map info, discarding unsaved
        // edits, before the overlay is rebuilt.
        mapData.setRoomLabels(AppManager.getInstance().getDeviceController().getMapInfo().getPositions());
        // 退出标点状态
        editIndex = -1;
        isNewPosition = false;
        selectedPosition = null;
        rebuildOverlay();
    }

    public ArrayList<DeviceCalibration.Marker2> getLatestMarkedPositionList() {
        ArrayList<DeviceCalibration.Marker2> newPositionList = new ArrayList<>();
        DeviceCalibration.Marker2 newPosition;
        RoomMapUtil.RoomLabel mp;
        for (int i = 0; i < markedPositions.size(); i++) {
            mp = markedPositions.get(i);
            // The anchor is in content coordinates; contentToData turns it into map data
            // coordinates, the reverse of loadMarkedPositions.
            float[] data = contentToData(mp.getAnchor());
            // Rounds each coordinate to two decimals via text, e.g. 12.345 becomes 12.35
            // (HALF_EVEN rounding). The format always uses a decimal point, so parseFloat reads it
            // in every locale.
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            newPosition = new DeviceCalibration.Marker2(mp.getDisplayName(),
                    mp.getName(), new DeviceCalibration.Point2f(Float.parseFloat(df.format(data[0])), Float.parseFloat(df.format(data[1]))), mp.getId());
            newPositionList.add(newPosition);
        }
        return newPositionList;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (markedPositionListener != null) {
            markedPositionListener = null;
        }
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        float cx = 0, cy = 0;
        // While browsing, a single release without pan, zoom or an extra pointer counts as a tap;
        // every event still goes on to the base class.
        if (editState == 0) {
            if (action == MotionEvent.ACTION_UP && !dragging && !scaling && !pointerDown) {
                handleTap(event);
            }
            resetTouchState();
            return super.onTouchEvent(event);
        } // 进入编辑状态，不支持双指操作
        else {
            // While editing, multi-touch is passed to the base class for zooming, and this view's
            // own flags are reset.
            if (pointerCount > 1) {
                resetTouchState();
                return super.onTouchEvent(event);
            }
            for (int i = 0; i < pointerCount; i++) {
                cx += event.getX(i);
                cy += event.getY(i);
            }
            cx = cx / pointerCount;
            cy = cy / pointerCount;
            // A change in pointer count resets the pan anchor so the map does not jump.
            if (pointerCount != prevPointerCount) {
                dragging = false;
                lastTouchX = cx;
                lastTouchY = cy;
            }
        }
        prevPointerCount = pointerCount;
        float[] p = new float[]{event.getX(), event.getY()};
        p = screenToContent(p);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (editIndex < 0) { // 处于编辑状态，但是编辑点位置无效
                    editState = 0;
                    return super.onTouchEvent(event);
                } else if (isOnEditHandle(p[0], p[1])) { // 在调整台上
                    isDragging = false;
                    isLongPressing = true;
                    downX = p[0];
                    downY = p[1];
                    pressTime = System.currentTimeMillis();
                } else if (isOnSelectedMarker(p[0], p[1])) {  // 是调整点位置
                    isDragging = true;
                    downX = p[0];
                    downY = p[1];
                } else {
                    dragging = false;
                    lastTouchX = cx;
                    lastTouchY = cy;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isDragging || isLongPressing) {
                    RoomMapUtil.RoomLabel position = getEditMarkedPosition();
                    float cur_x, cur_y;
                    // Moves the marker by the change since the last event, then resets
                    // downX/downY. For example, a marker at (50,50) with the finger down at
                    // (10,10) and moved to (13,8) ends up at (53,48).
                    cur_x = position.getX() + p[0] - downX;
                    cur_y = position.getY() + p[1] - downY;
                    position.setX(cur_x);
                    position.setY(cur_y);
                    markerView.setEditMarkers(markedPositions, editIndex);
                    notifyMoved(cur_x, cur_y, true);
                    downX = p[0];
                    downY = p[1];
                } else {
                    handleDrag(cx, cy);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    lastTouchX = cx;
                    lastTouchY = cy;
                } else if (scaling) {

                } else if (isDragging) {
                    RoomMapUtil.RoomLabel position = getEditMarkedPosition();
                    float cur_x, cur_y;
                    cur_x = position.getX() + p[0] - downX;
                    cur_y = position.getY() + p[1] - downY;
                    dragMarkedPosition(cur_x, cur_y);
                } else if (isLongPressing) {
                    // A handle press released within FADE_DURATION_MS acts as a tap that finishes
                    // editing; a longer press is treated as the end of a move and checked against
                    // the map.
                    if (System.currentTimeMillis() - pressTime < FADE_DURATION_MS) {
                        finishEdit();
                    } else {
                        RoomMapUtil.RoomLabel position = getEditMarkedPosition();
                        float cur_x, cur_y;
                        cur_x = position.getX() + p[0] - downX;
                        cur_y = position.getY() + p[1] - downY;
                        dragMarkedPosition(cur_x, cur_y);
                    }
                } else if (pointerDown) {
                    pointerDown = false;
                } else {
                    handleTap(event);
                }
                dragging = false;
                resetTouchState();
                notifyMoved(p[0], p[1], false);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Setting the count to 0 makes the next gesture reset the pan anchor.
                prevPointerCount = 0;
                notifyMoved(p[0], p[1], false);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Records that a finger lifted, so the following ACTION_UP is not taken as a tap.
                pointerDown = true;
                resetTouchState();
                break;
            }
        }
        // While editing, every event is consumed.
        return true;
    }

    public void setMarkedPositionText(String text) {
        // With no marker selected this is the detached placeholder, so the name does not reach the
        // list.
        RoomMapUtil.RoomLabel mp = getEditMarkedPosition();
        mp.setName(text);
        markerView.setEditMarkers(markedPositions, editIndex);
    }

    public void setMarkedPositionType(int id) {
        RoomMapUtil.RoomLabel mp = getEditMarkedPosition();
        mp.setId(id);
        markerView.setEditMarkers(markedPositions, editIndex);
    }

    public void setOnMarkedPositionListener(RoomMapUtil.RoomEventListener listener) {
        markedPositionListener = listener;
    }
}
