/*
 * Lets the user place one entrance door on a room map, move it, rotate it about one corner, remove
 * it or cycle its mode, and then check it against the map's cell grid. Touches follow editState:
 * in state 0 a tap goes to handleTap, which snaps the tapped cell and calls createEdit; in state 1
 * onTouchEvent hit-tests the door's handles; in state 2 a tap on the door resumes editing. The
 * shared entranceDoor frame is changed in place and passed again to the DoorZoneView child after
 * each change, while the listener receives the pivot, view scale and mode. adjustDoorPosition
 * later returns a status code and may turn the door.
 */
package com.telbetia.sr.mobile.ui.cw.room_map_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.ui.cw.RoomMapUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * @Description: 입구 설정 뷰
 */
public class RoomMapEntranceDoorView extends RoomMapBaseImageView {
    /* ################################Variables############################# */
    private DoorZoneView entranceDoorView;
    /**
     * Receives onRegionDraw with the door pivot, view scale and mode from
     * notifyEntranceDoorChanged, and onRegionIndex(2) when a tap lands outside the map; it is
     * dropped in onDetachedFromWindow.
     */
    private RoomMapUtil.RegionDrawListener entranceDoorListener;
    /**
     * Door geometry in content coordinates, assigned only in initDefaults and then changed in
     * place; each change is pushed to the child view with setEntranceDoor. Its mode picks the
     * corner roles: above 2, point4 is the start handle, point1 the end handle, point2 the rotate
     * handle, and the pivot is the midpoint of point1 and point2; otherwise those roles fall to
     * point1, point4 and point3, with the pivot between point3 and point4.
     */
    private RoomMapUtil.RotatableFrame entranceDoor;

    /**
     * Touch radius in pixels from the size_15 dimension; handle hits use isWithinDoubleRadius with
     * it, and the door body hit area is the frame grown by twice this value.
     */
    private float hitRadius;
    /**
     * Previous finger position in content coordinates while the door is being moved; kept apart
     * from the inherited lastTouchX/lastTouchY, which hold the screen-space point used for map
     * dragging.
     */
    private float lastTouchX2, lastTouchY2;
    /**
     * Content-coordinate point where a start or end handle was pressed; the move branch compares
     * the finger with it against touchSlop to tell a drag from a tap.
     */
    private float touchDownX2, touchDownY2;

    /**
     * Set when a press on the door body, or a handle press that has moved, turns into a move of
     * the whole door; on release it blocks the handle tap actions.
     */
    private boolean isPanning = false;
    /**
     * Press started on the start handle; a quick release without movement removes the door.
     */
    private boolean isStartHandleTouched = false;
    private boolean isDraggingDoorCorner = false;
    /**
     * Press started on the rotate handle; moves rotate the frame around the start-handle corner.
     */
    private boolean isRotatingDoor = false;
    /**
     * Press started on the end handle; a quick release without movement steps the door mode.
     */
    private boolean isEndHandleTouched = false;

    // 편집 상태: 0=기본(탭 대기), 1=편집중, 2=편집 완료(대기)
    private int editState = 0;

    // 탭 판정용 누른 시각
    private long touchDownTime = 0;
    /* #################################Methods############################### */

    /**
     * build constructor
     */
    public RoomMapEntranceDoorView(Context context) {
        // Every constructor runs initDefaults after super, so hitRadius and entranceDoor are set
        // before the view handles any touch.
        super(context);
        initDefaults(context);
    }

    public RoomMapEntranceDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public RoomMapEntranceDoorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context);
    }

    /**
     * destroy process
     */
    @Override
    protected void onDetachedFromWindow() {
        // Dropping the listener stops callbacks once the view leaves the window; a reattached view
        // needs setOnEntranceDoorListener again.
        if (entranceDoorListener != null) {
            entranceDoorListener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * init process
     */
    private void initDefaults(Context context) {
        // Dimension resources are converted to whole pixels, so the hit radius and the initial
        // door length follow screen density.
        hitRadius = context.getResources().getDimensionPixelSize(R.dimen.size_15);

        float initLength = context.getResources().getDimensionPixelSize(R.dimen.size_80);
        // The frame starts at the content origin with a length from the size_80 dimension;
        // createEdit or reloadEntranceDoor positions it before a door view is created.
        entranceDoor = new RoomMapUtil.RotatableFrame(new DeviceCalibration.Point2f(0, 0), initLength, 90, 0, 1);
    }

    /**
     * reset touch flags
     */
    private void resetTouchFlags() {
        // Clears every per-gesture role so the next ACTION_DOWN hit-tests from scratch; called
        // when a second finger arrives, on pointer-up and on release.
        isStartHandleTouched = false;
        isDraggingDoorCorner = false;
        isRotatingDoor = false;
        isEndHandleTouched = false;
        isPanning = false;
    }

    /* ##############################touch process########################## */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int numberOfPoint = event.getPointerCount();

        // 기본 모드: 탭 감지 + 기본 줌/팬 위임
        if (editState == 0) {
            // A release in state 0 with no map drag, pinch or extra finger in the gesture counts
            // as a tap and may place the door; every event still goes to the base class for map
            // pan and zoom.
            if (action == MotionEvent.ACTION_UP && !dragging && !scaling && !pointerDown) {
                handleTap(event);
            }
            // Door-edit flags are cleared here so a later edit gesture does not start with them
            // set.
            isPanning = false;
            isStartHandleTouched = false;
            return super.onTouchEvent(event);
        }

        // 편집 완료 대기: 탭으로 다시 편집 진입
        if (editState == 2 && entranceDoorView != null) {
            // Only a single-finger release with no drag or pinch is tested against the door; every
            // other event, including multi-finger ones, goes to the base class for map pan and
            // zoom.
            if (action != MotionEvent.ACTION_UP || dragging || scaling || pointerDown) {
                return super.onTouchEvent(event);
            }
            float[] tapPt = new float[]{event.getX(), event.getY()};
            tapPt = screenToContent(tapPt);
            // The body test uses the frame grown by twice hitRadius, so a tap just outside the
            // door also resumes editing. A release that misses falls through to the ACTION_UP case
            // below, which only clears flags and notifies the listener.
            if (hitTestDoorBody(tapPt[0], tapPt[1])) {
                editState = 1;
                entranceDoorView.setIsEdit(true);
                return true;
            }
        } else if (numberOfPoint > 1) {
            // A second finger cancels any door gesture and hands the pinch to the base class.
            resetTouchFlags();
            return super.onTouchEvent(event);
        }

        // set value
        float avgTouchX = 0f, avgTouchY = 0f;
        // Past the checks above only one pointer remains, so this average equals that pointer's
        // screen position; it is the anchor used for map dragging.
        for (int index = 0; index < numberOfPoint; index++) {
            avgTouchX += event.getX(index);
            avgTouchY += event.getY(index);
        }
        avgTouchX /= numberOfPoint;
        avgTouchY /= numberOfPoint;

        // handle finger count change
        if (numberOfPoint != prevPointerCount) {
            // When the finger count differs from the previous event, the map-drag anchor is reset
            // to the current point so handleDrag does not jump by the distance between old and new
            // fingers.
            dragging = false;
            lastTouchX = avgTouchX;
            lastTouchY = avgTouchY;
        }

        prevPointerCount = numberOfPoint;
        // Door hit tests and edits work in content coordinates, so the first pointer is mapped
        // through screenToContent.
        float[] pt = new float[]{event.getX(), event.getY()};
        pt = screenToContent(pt);

        // action event handle
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Hit tests run in a fixed order: start handle, rotate handle, end handle, then
                // body, so a press near a corner is taken as a handle rather than the body. Only
                // the start and end handles record the press point and time for tap detection.
                if (hitTestStartHandle(pt[0], pt[1])) {
                    isPanning = false;
                    isStartHandleTouched = true;
                    lastTouchX2 = touchDownX2 = pt[0];
                    lastTouchY2 = touchDownY2 = pt[1];
                    touchDownTime = System.currentTimeMillis();
                } else if (hitTestRotateHandle(pt[0], pt[1])) {
                    isRotatingDoor = true;
                } else if (hitTestEndHandle(pt[0], pt[1])) {
                    isPanning = false;
                    isEndHandleTouched = true;
                    lastTouchX2 = touchDownX2 = pt[0];
                    lastTouchY2 = touchDownY2 = pt[1];
                    touchDownTime = System.currentTimeMillis();
                } else if (hitTestDoorBody(pt[0], pt[1])) {
                    // A body press moves the whole door; isPanning is set at once, so releasing it
                    // never triggers a handle tap action.
                    isPanning = true;
                    lastTouchX2 = pt[0];
                    lastTouchY2 = pt[1];
                } else {
                    // A press that misses the door anchors the map drag at this point and leaves
                    // the door untouched.
                    dragging = false;
                    lastTouchX = avgTouchX;
                    lastTouchY = avgTouchY;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers sets the inherited pointerDown flag and ends any
                // door role for this gesture.
                pointerDown = true;
                resetTouchFlags();
                break;

            case MotionEvent.ACTION_MOVE:
                if (isDraggingDoorCorner) {
                    if (entranceDoor.getMode() > 2) {
                        PointF crossPoint1 = intersectLines(entranceDoor.getFrame().getPoint1(), entranceDoor.getFrame().getPoint4(), pt[0], pt[1]);
                        PointF crossPoint2 = intersectLines(entranceDoor.getFrame().getPoint1(), entranceDoor.getFrame().getPoint2(), pt[0], pt[1]);

                        if (!isWithinRange(entranceDoor.getFrame().getPoint1(), entranceDoor.getFrame().getPoint4(), crossPoint1, 1) ||
                                !isWithinRange(entranceDoor.getFrame().getPoint4(), entranceDoor.getFrame().getPoint1(), crossPoint1, 2) ||
                                !isWithinRange(entranceDoor.getFrame().getPoint2(), entranceDoor.getFrame().getPoint1(), crossPoint2, 1) ||
                                !isWithinRange(entranceDoor.getFrame().getPoint2(), entranceDoor.getFrame().getPoint1(), crossPoint2, 2))
                            return true;

                        if (Math.sqrt(Math.pow(entranceDoor.getFrame().getPoint1().getX() - crossPoint1.x, 2.0) + Math.pow(entranceDoor.getFrame().getPoint1().getY() - crossPoint1.y, 2.0)) < hitRadius * 5f)
                            return true;

                        if (Math.sqrt(Math.pow(entranceDoor.getFrame().getPoint1().getX() - crossPoint2.x, 2.0) + Math.pow(entranceDoor.getFrame().getPoint1().getY() - crossPoint2.y, 2.0)) < hitRadius * 5f)
                            return true;

                        entranceDoor.getFrame().getPoint4().setX(crossPoint1.x);
                        entranceDoor.getFrame().getPoint4().setY(crossPoint1.y);
                        entranceDoor.getFrame().getPoint3().setX(pt[0]);
                        entranceDoor.getFrame().getPoint3().setY(pt[1]);
                        entranceDoor.getFrame().getPoint2().setX(crossPoint2.x);
                        entranceDoor.getFrame().getPoint2().setY(crossPoint2.y);
                        entranceDoor.getPivot().setX((entranceDoor.getFrame().getPoint1().getX() + entranceDoor.getFrame().getPoint2().getX()) / 2);
                        entranceDoor.getPivot().setY((entranceDoor.getFrame().getPoint1().getY() + entranceDoor.getFrame().getPoint2().getY()) / 2);
                    } else {
                        PointF crossPoint1 = intersectLines(entranceDoor.getFrame().getPoint1(), entranceDoor.getFrame().getPoint4(), pt[0], pt[1]);
                        PointF crossPoint2 = intersectLines(entranceDoor.getFrame().getPoint3(), entranceDoor.getFrame().getPoint4(), pt[0], pt[1]);

                        if (!isWithinRange(entranceDoor.getFrame().getPoint1(), entranceDoor.getFrame().getPoint4(), crossPoint1, 1) ||
                                !isWithinRange(entranceDoor.getFrame().getPoint1(), entranceDoor.getFrame().getPoint4(), crossPoint1, 2) ||
                                !isWithinRange(entranceDoor.getFrame().getPoint3(), entranceDoor.getFrame().getPoint4(), crossPoint2, 1) ||
                                !isWithinRange(entranceDoor.getFrame().getPoint3(), entranceDoor.getFrame().getPoint4(), crossPoint2, 2))
                            return true;

                        if (Math.sqrt(Math.pow(entranceDoor.getFrame().getPoint4().getX() - crossPoint1.x, 2.0) + Math.pow(entranceDoor.getFrame().getPoint4().getY() - crossPoint1.y, 2.0)) < hitRadius * 5f)
                            return true;

                        if (Math.sqrt(Math.pow(entranceDoor.getFrame().getPoint4().getX() - crossPoint2.x, 2.0) + Math.pow(entranceDoor.getFrame().getPoint4().getY() - crossPoint2.y, 2.0)) < hitRadius * 5f)
                            return true;

                        entranceDoor.getFrame().getPoint1().setX(crossPoint1.x);
                        entranceDoor.getFrame().getPoint1().setY(crossPoint1.y);
                        entranceDoor.getFrame().getPoint2().setX(pt[0]);
                        entranceDoor.getFrame().getPoint2().setY(pt[1]);
                        entranceDoor.getFrame().getPoint3().setX(crossPoint2.x);
                        entranceDoor.getFrame().getPoint3().setY(crossPoint2.y);
                        entranceDoor.getPivot().setX((entranceDoor.getFrame().getPoint3().getX() + entranceDoor.getFrame().getPoint4().getX()) / 2);
                        entranceDoor.getPivot().setY((entranceDoor.getFrame().getPoint3().getY() + entranceDoor.getFrame().getPoint4().getY()) / 2);
                    }

                    entranceDoorView.setEntranceDoor(entranceDoor);
                } else if (isRotatingDoor) {
                    float originX, originY;
                    float baseAngle;

                    // The rotation origin is the start-handle corner, and baseAngle is the current
                    // direction from it to the rotate handle, so the rotate handle turns to face
                    // the finger. Example: origin (0,0), handle at (100,0), finger at (0,50):
                    // baseAngle 0, currentAngle 90, and a 90-degree turn puts the handle at
                    // (0,100).
                    if (entranceDoor.getMode() > 2) {
                        originX = entranceDoor.getFrame().getPoint4().getX();
                        originY = entranceDoor.getFrame().getPoint4().getY();
                        baseAngle = (float) Math.toDegrees(Math.atan2(
                                entranceDoor.getFrame().getPoint2().getY() - originY,
                                entranceDoor.getFrame().getPoint2().getX() - originX));
                    } else {
                        originX = entranceDoor.getFrame().getPoint1().getX();
                        originY = entranceDoor.getFrame().getPoint1().getY();
                        baseAngle = (float) Math.toDegrees(Math.atan2(
                                entranceDoor.getFrame().getPoint3().getY() - originY,
                                entranceDoor.getFrame().getPoint3().getX() - originX));
                    }

                    float deltaX = pt[0] - originX;
                    float deltaY = pt[1] - originY;

                    // Moves within touchSlop of the origin on both axes are ignored, because
                    // atan2 becomes jumpy near the origin.
                    if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop)
                        return true;

                    float currentAngle = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
                    float rotateAngle = currentAngle - baseAngle;

                    // Each move rotates the current frame by the remaining difference rather than
                    // from a saved starting frame, so repeated events settle on the finger's
                    // direction instead of adding up angles.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotateAngle, originX, originY);

                    // Entries 0 to 7 are read back as point1 to point4, x then y; the origin
                    // corner is not written back because the rotation leaves it in place.
                    float[] points = entranceDoor.getFrameArray();
                    matrix.mapPoints(points);

                    if (entranceDoor.getMode() > 2) {
                        entranceDoor.getFrame().getPoint1().setX(points[0]);
                        entranceDoor.getFrame().getPoint1().setY(points[1]);
                        entranceDoor.getFrame().getPoint2().setX(points[2]);
                        entranceDoor.getFrame().getPoint2().setY(points[3]);
                        entranceDoor.getFrame().getPoint3().setX(points[4]);
                        entranceDoor.getFrame().getPoint3().setY(points[5]);

                        entranceDoor.getPivot().setX((points[0] + points[2]) / 2);
                        entranceDoor.getPivot().setY((points[1] + points[3]) / 2);
                    } else {
                        entranceDoor.getFrame().getPoint2().setX(points[2]);
                        entranceDoor.getFrame().getPoint2().setY(points[3]);
                        entranceDoor.getFrame().getPoint3().setX(points[4]);
                        entranceDoor.getFrame().getPoint3().setY(points[5]);
                        entranceDoor.getFrame().getPoint4().setX(points[6]);
                        entranceDoor.getFrame().getPoint4().setY(points[7]);

                        entranceDoor.getPivot().setX((points[4] + points[6]) / 2);
                        entranceDoor.getPivot().setY((points[5] + points[7]) / 2);
                    }

                    // Both corner sets are rotated with the same matrix so they stay aligned with
                    // the rotated frame.
                    float[] upperPoints = entranceDoor.getCornerArray();
                    matrix.mapPoints(upperPoints);
                    entranceDoor.setUpperCorners(upperPoints);

                    float[] lowerPoints = entranceDoor.getCornerPoints();
                    matrix.mapPoints(lowerPoints);
                    entranceDoor.setLowerCorners(lowerPoints);

                    // No listener call is made while rotating; the listener next hears on release
                    // or cancel.
                    entranceDoorView.setEntranceDoor(entranceDoor);
                } else if (isPanning || isStartHandleTouched || isEndHandleTouched) {
                    // Start and end handles share this branch with the body: once moved, either
                    // one translates the whole door rather than a single corner.
                    float deltaX = pt[0] - lastTouchX2;
                    float deltaY = pt[1] - lastTouchY2;

                    // Every frame point and the cornerC, cornerD, handleTop and handleBottom
                    // points are shifted by the same delta, so the shape is unchanged.
                    float aX = entranceDoor.getFrame().getPoint1().getX() + deltaX;
                    float aY = entranceDoor.getFrame().getPoint1().getY() + deltaY;
                    float bX = entranceDoor.getFrame().getPoint2().getX() + deltaX;
                    float bY = entranceDoor.getFrame().getPoint2().getY() + deltaY;
                    float cX = entranceDoor.getFrame().getPoint3().getX() + deltaX;
                    float cY = entranceDoor.getFrame().getPoint3().getY() + deltaY;
                    float dX = entranceDoor.getFrame().getPoint4().getX() + deltaX;
                    float dY = entranceDoor.getFrame().getPoint4().getY() + deltaY;

                    entranceDoor.getFrame().getPoint1().setX(aX);
                    entranceDoor.getFrame().getPoint1().setY(aY);
                    entranceDoor.getFrame().getPoint2().setX(bX);
                    entranceDoor.getFrame().getPoint2().setY(bY);
                    entranceDoor.getFrame().getPoint3().setX(cX);
                    entranceDoor.getFrame().getPoint3().setY(cY);
                    entranceDoor.getFrame().getPoint4().setX(dX);
                    entranceDoor.getFrame().getPoint4().setY(dY);

                    entranceDoor.getCornerC().setX(entranceDoor.getCornerC().getX() + deltaX);
                    entranceDoor.getCornerC().setY(entranceDoor.getCornerC().getY() + deltaY);
                    entranceDoor.getHandleTop().setX(entranceDoor.getHandleTop().getX() + deltaX);
                    entranceDoor.getHandleTop().setY(entranceDoor.getHandleTop().getY() + deltaY);
                    entranceDoor.getHandleBottom().setX(entranceDoor.getHandleBottom().getX() + deltaX);
                    entranceDoor.getHandleBottom().setY(entranceDoor.getHandleBottom().getY() + deltaY);
                    entranceDoor.getCornerD().setX(entranceDoor.getCornerD().getX() + deltaX);
                    entranceDoor.getCornerD().setY(entranceDoor.getCornerD().getY() + deltaY);

                    // The pivot is recomputed from the shifted frame on the mode's pivot edge,
                    // matching the rotation branch.
                    if (entranceDoor.getMode() > 2) {
                        entranceDoor.getPivot().setX((aX + bX) / 2);
                        entranceDoor.getPivot().setY((aY + bY) / 2);
                    } else {
                        entranceDoor.getPivot().setX((cX + dX) / 2);
                        entranceDoor.getPivot().setY((cY + dY) / 2);
                    }

                    entranceDoorView.setEntranceDoor(entranceDoor);
                    // The listener gets the new pivot with isDragging true on every move; release
                    // and cancel send false.
                    notifyEntranceDoorChanged(entranceDoor.getPivot().getX(), entranceDoor.getPivot().getY(), true);

                    lastTouchX2 = pt[0];
                    lastTouchY2 = pt[1];
                    // A handle moved beyond touchSlop from where it was pressed counts as a drag,
                    // so the release neither removes the door nor steps its mode.
                    if (Math.abs(pt[0] - touchDownX2) >= touchSlop || Math.abs(pt[1] - touchDownY2) >= touchSlop) {
                        isPanning = true;
                    }
                } else {
                    // Moves with no door role drag the map through the base class, using the
                    // averaged point.
                    handleDrag(avgTouchX, avgTouchY);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Resetting the stored pointer count makes the next event re-anchor the map drag.
                prevPointerCount = 0;
                notifyEntranceDoorChanged(pt[0], pt[1], false);
                break;

            case MotionEvent.ACTION_UP:
                // A map drag just ends here with its anchor updated; the handle actions below need
                // a press that never moved the door and no pinch.
                if (dragging) {
                    lastTouchX = avgTouchX;
                    lastTouchY = avgTouchY;
                } else if (!scaling && !isPanning) {
                    if (isStartHandleTouched) {
                        // A release within FADE_DURATION_MS of the press counts as a tap and
                        // removes the door; a slower release leaves it.
                        if (System.currentTimeMillis() - touchDownTime < FADE_DURATION_MS) {
                            clearEntranceDoor();
                        }
                    } else if (isEndHandleTouched) {
                        if (System.currentTimeMillis() - touchDownTime < FADE_DURATION_MS) {
                            // Modes cycle 1, 2, 3, 4 and back to 1: mode 4 becomes 5, which wraps
                            // to 1. Crossing from 2 to 3 or from 4 to 1 swaps which corners act as
                            // start, end and rotate handles.
                            int mode = entranceDoor.getMode() + 1;
                            if (mode > 4) mode = 1;

                            entranceDoor.setMode(mode);
                            entranceDoorView.setEntranceDoor(entranceDoor);
                        }
                    }
                }

                // Flags are cleared on every release, so a door gesture never carries into the
                // next one.
                dragging = false;
                resetTouchFlags();
                notifyEntranceDoorChanged(pt[0], pt[1], false);
                break;
        }
        return true;
    }

    /**
     * hit test for start handle
     */
    private boolean hitTestStartHandle(float x, float y) {
        // The start handle is point4 in modes above 2 and point1 otherwise; with no door or frame
        // nothing is hit.
        if (entranceDoor == null || entranceDoor.getFrame() == null) return false;

        if (entranceDoor.getMode() > 2) {
            return isWithinDoubleRadius(x, y, entranceDoor.getFrame().getPoint4().getX(), entranceDoor.getFrame().getPoint4().getY(), hitRadius);
        } else {
            return isWithinDoubleRadius(x, y, entranceDoor.getFrame().getPoint1().getX(), entranceDoor.getFrame().getPoint1().getY(), hitRadius);
        }
    }

    /**
     * hit test for door body
     */
    private boolean hitTestDoorBody(float x, float y) {
        if (entranceDoor == null || entranceDoor.getFrame() == null) return false;

        // The frame is grown by twice hitRadius through offsetQuad before the point-in-quad test,
        // giving the body a margin around the frame.
        return isPointInQuad(x, y, RoomMapUtil.offsetQuad(entranceDoor.getFrame(), 2f * hitRadius));
    }

    /**
     * hit test for end handle
     */
    private boolean hitTestEndHandle(float x, float y) {
        // The end handle is point1 in modes above 2 and point4 otherwise, the reverse of the start
        // handle.
        if (entranceDoor == null || entranceDoor.getFrame() == null) return false;

        if (entranceDoor.getMode() > 2) {
            return isWithinDoubleRadius(x, y, entranceDoor.getFrame().getPoint1().getX(), entranceDoor.getFrame().getPoint1().getY(), hitRadius);
        } else {
            return isWithinDoubleRadius(x, y, entranceDoor.getFrame().getPoint4().getX(), entranceDoor.getFrame().getPoint4().getY(), hitRadius);
        }
    }

    /**
     * hit test for rotate handle
     */
    private boolean hitTestRotateHandle(float x, float y) {
        // The rotate handle is point2 in modes above 2 and point3 otherwise.
        if (entranceDoor == null || entranceDoor.getFrame() == null) return false;

        if (entranceDoor.getMode() > 2) {
            return isWithinDoubleRadius(x, y, entranceDoor.getFrame().getPoint2().getX(), entranceDoor.getFrame().getPoint2().getY(), hitRadius);
        } else {
            return isWithinDoubleRadius(x, y, entranceDoor.getFrame().getPoint3().getX(), entranceDoor.getFrame().getPoint3().getY(), hitRadius);
        }
    }

    /**
     * hit test for resize handle
     */
    private boolean hitTestResizeHandle(float x, float y) {
        if (entranceDoor == null || entranceDoor.getFrame() == null) return false;

        if (entranceDoor.getMode() > 2) {
            return isWithinDoubleRadius(x, y, entranceDoor.getFrame().getPoint3().getX(), entranceDoor.getFrame().getPoint3().getY(), hitRadius);
        } else {
            return isWithinDoubleRadius(x, y, entranceDoor.getFrame().getPoint2().getX(), entranceDoor.getFrame().getPoint2().getY(), hitRadius);
        }
    }

    /**
     * handle to start tap
     */
    private void handleTap(MotionEvent event) {
        // The screen point goes to content and then to data coordinates and is rounded to the
        // nearest map cell; regionIds is read row by row, at index y * mapWidth + x.
        float[] tapPt = new float[]{event.getX(), event.getY()};
        tapPt = screenToContent(tapPt);

        float[] tapImg = contentToData(new float[]{tapPt[0], tapPt[1]});
        int imgX = Math.round(tapImg[0]);
        int imgY = Math.round(tapImg[1]);

        // 범위 밖 → 안내 콜백
        if (imgX < 0 || imgX >= mapWidth || imgY < 0 || imgY >= mapHeight) {
            // Index 2 reports a tap outside the map; no door is placed.
            if (entranceDoorListener != null) {
                entranceDoorListener.onRegionIndex(2);
            }
            return;
        }

        // The cell's gray level picks the case: the empty level places the door on the tapped
        // cell, a region level looks up to 4 cells straight up, left, right or down for a level-0
        // cell, and any other level moves to the nearest boundary point.
        int grayValue = RoomMapUtil.getGrayLevel(regionIds[imgY * mapWidth + imgX]);

        if (grayValue == RoomMapUtil.EMPTY_GRAY) {
            // 빈 공간 → 편집중으로 전환하고 도어 배치
            if (editState == 1) {
                createEdit(imgX, imgY);
            } else {
                createEdit(imgX, imgY);
            }
        } else if (grayValue >= RoomMapUtil.MIN_REGION_GRAY && grayValue <= RoomMapUtil.MAX_REGION_GRAY) {
            // 점유 셀 → 가장 가까운 빈 셀로 스냅
            Point nearFree = findNearbyFreeCell(imgX, imgY, 5);
            // When no level-0 cell lies within reach, the door goes on the tapped region cell.
            if (nearFree != null) {
                createEdit(nearFree.x, nearFree.y);
            } else {
                createEdit(imgX, imgY);
            }
        } else {
            // 비이동 영역 (회색 등) → 경계 또는 빈 공간으로 스냅 후 배치
            Point boundaryPoint = nearestFreePoint(new Point(imgX, imgY));
            // nearestFreePoint always returns a point, so no null check is needed; it can be
            // (0,0), for example when the boundary list is empty.
            createEdit(boundaryPoint.x, boundaryPoint.y);
        }
    }

    /**
     * the data set callback
     */
    private void notifyEntranceDoorChanged(float pivotViewX, float pivotViewY, boolean isDragging) {
        // Entries 0 and 4 of the 3x3 view matrix are Android's MSCALE_X and MSCALE_Y, sent as the
        // x and y zoom with the frame and mode. Nothing is sent without a listener.
        if (entranceDoorListener != null) {
            float[] scales = new float[9];
            viewMatrix.getValues(scales);

            entranceDoorListener.onRegionDraw(pivotViewX, pivotViewY, scales[0], scales[4], entranceDoor.getFrame(), entranceDoor.getMode(), isDragging);
        }
    }

    /**
     * set ui data callback
     */
    public void setOnEntranceDoorListener(RoomMapUtil.RegionDrawListener entranceDoorDrawListener) {
        // Replaces any previous listener; null stops callbacks.
        this.entranceDoorListener = entranceDoorDrawListener;
    }

    /* ##############################interface method###################### */
    @Override
    public void setMapData(RoomMapUtil.RoomMapInfo mapData, int connectState) {
        // super.setMapData runs first, and reloadEntranceDoor then reads mapData, dataMatrix and
        // the map size; raising deviceIcon last keeps it above the door view added during the
        // reload.
        super.setMapData(mapData, connectState);
        reloadEntranceDoor();

        if (deviceIcon != null) deviceIcon.bringToFront();
    }

    public void clearEntranceDoor() {
        // Removes the door view and resets the frame; with entranceDoorView null, the next tap in
        // state 0 places a new door and getLatestEntranceDoor returns null.
        if (entranceDoorView != null) {
            this.removeView(entranceDoorView);
            entranceDoorView = null;
        }
        entranceDoor.reset();

        editState = -1;
        invalidate();
        editState = 0;
    }

    public void finishEditing() {
        // With a door, the edit look is switched off and state 2 waits for a tap on the door;
        // without one the view goes back to tap-to-place.
        if (entranceDoorView != null) {
            entranceDoorView.setIsEdit(false);
            editState = 2;
        } else {
            editState = 0;
        }
    }

    /**
     * Editing resumes on the placed door; without a door the next tap places one.
     */
    public void startEntranceDoorEdit() {
        if (entranceDoorView != null) {
            entranceDoorView.setIsEdit(true);
            editState = 1;
        } else {
            editState = 0;
        }
    }

    /**
     * current entrance door in map data coordinates, or null when none is placed
     */
    public DeviceCalibration.DevicePosition getLatestEntranceDoor() {
        if (entranceDoorView == null) return null;

        // The pivot is mapped back to map data coordinates and rounded to two decimals; US symbols
        // keep the decimal separator a period, which Float.parseFloat needs. Example: 3.14159 is
        // formatted as 3.14, and 0.5 as .50, which still parses.
        float[] pivotDataPos = contentToData(new float[]{entranceDoor.getPivot().getX(), entranceDoor.getPivot().getY()});
        DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        float pivotX = Float.parseFloat(format.format(pivotDataPos[0]));
        float pivotY = Float.parseFloat(format.format(pivotDataPos[1]));
        DeviceCalibration.Point2f pivot = new DeviceCalibration.Point2f(pivotX, pivotY);

        // Angle, rotation and mode come straight from the frame; only the pivot is converted.
        return new DeviceCalibration.DevicePosition(pivot, entranceDoor.getAngle(), entranceDoor.getRotationDegrees(), entranceDoor.getMode());
    }

    /**
     * reload or create entrance door view
     */
    private void reloadEntranceDoor() {
        // Without map data nothing changes, including any existing door view.
        if (mapData == null) return;

        // Any marker view and door view are removed first, so at most one door view exists after a
        // reload.
        if (markerView != null) {
            this.removeView(markerView);
            markerView = null;
        }
        if (entranceDoorView != null) {
            this.removeView(entranceDoorView);
            entranceDoorView = null;
        }

        // The stored position is in data coordinates; dataMatrix maps it into content coordinates
        // before it is applied to the frame.
        DeviceCalibration.DevicePosition currentDoor = mapData.getCurrentDevice();
        if (currentDoor != null && currentDoor.getPoint() != null) {
            float[] coords = currentDoor.getCoords();
            dataMatrix.mapPoints(coords);

            entranceDoor.setState(coords[0], coords[1], currentDoor.getAngle(), currentDoor.getViewAngle(), currentDoor.getType());
            // A restored door opens straight into editing (state 1); without a stored door,
            // editState keeps its previous value.
            editState = 1;

            entranceDoorView = new DoorZoneView(context);
            entranceDoorView.setEntranceDoor(entranceDoor);

            // The child spans mapWidth by mapHeight cells times the marker size from
            // getMarkerSize(false).
            int scaleArea = mapData.getMarkerSize(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaleArea * mapWidth, scaleArea * mapHeight);
            entranceDoorView.setLayoutParams(params);
            this.addView(entranceDoorView);

                entranceDoorView.bringToFront();
        }
    }

    /**
     * place the entrance door at the given map cell and start editing
     */
    private void createEdit(int imgX, int imgY) {
        // editState becomes 1 only when map data exists; the cell is mapped through dataMatrix
        // into content coordinates and set as the frame's pivot.
        if (mapData == null) return;
        editState = 1;

        float[] pt = new float[]{imgX, imgY};
        dataMatrix.mapPoints(pt);
        entranceDoor.setPivot(pt[0], pt[1]);

        // An existing door view is reused and just given the moved frame; otherwise a new one is
        // created, sized and added as in reloadEntranceDoor.
        if (entranceDoorView != null) {
            entranceDoorView.setEntranceDoor(entranceDoor);
        } else {
            entranceDoorView = new DoorZoneView(context);
            entranceDoorView.setEntranceDoor(entranceDoor);

            int scaleArea = mapData.getMarkerSize(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaleArea * mapWidth, scaleArea * mapHeight);
            entranceDoorView.setLayoutParams(params);
            this.addView(entranceDoorView);

                entranceDoorView.bringToFront();
        }
    }

    /* ##############################helper method######################### */

    /**
     * 셀의 이동 가능 여부 판정
     */
    private boolean isWalkable(int imgX, int imgY) {
        // Out-of-range cells are not walkable; inside the map, a cell counts when its gray level
        // is in the region range or equals the empty level.
        if (imgX < 0 || imgX >= mapWidth || imgY < 0 || imgY >= mapHeight) {
            return false;
        }
        int gray = RoomMapUtil.getGrayLevel(regionIds[imgY * mapWidth + imgX]);
        return (gray >= RoomMapUtil.MIN_REGION_GRAY && gray <= RoomMapUtil.MAX_REGION_GRAY) || (gray == RoomMapUtil.EMPTY_GRAY);
    }

    private boolean isBlockedCell(int imgX, int imgY) {
        if (imgX < 0 || imgX >= mapWidth || imgY < 0 || imgY >= mapHeight) return true;

        if (imgX == 0 && imgY == 0) return true;
        if (imgX == mapWidth - 1 && imgY == 0) return true;
        if (imgX == 0 && imgY == mapHeight - 1) return true;
        if (imgX == mapWidth - 1 && imgY == mapHeight - 1) return true;

        int currentGray = RoomMapUtil.getGrayLevel(regionIds[imgY * mapWidth + imgX]);

        int leftGray = imgX > 0 ? RoomMapUtil.getGrayLevel(regionIds[imgY * mapWidth + (imgX - 1)]) : -1;
        int rightGray = imgX < mapWidth - 1 ? RoomMapUtil.getGrayLevel(regionIds[imgY * mapWidth + (imgX + 1)]) : -1;
        int topGray = imgY > 0 ? RoomMapUtil.getGrayLevel(regionIds[(imgY - 1) * mapWidth + imgX]) : -1;
        int bottomGray = imgY < mapHeight - 1 ? RoomMapUtil.getGrayLevel(regionIds[(imgY + 1) * mapWidth + imgX]) : -1;

       if (leftGray == 0 && (topGray == 0 || bottomGray == 0) && currentGray == 0)
           return true;
       if (rightGray == 0 && (topGray == 0 || bottomGray == 0) && currentGray == 0)
           return true;

        return false;
    }

    /**
     * Checks the door against the map grid and, when it can, turns it through
     * updateAngleFromDirection. Return codes: 4 no door, 2 pivot on a non-walkable cell, 5 angle
     * updated, 3 no usable direction. Side A uses the first upper corner and side B the second.
     */
    public int adjustDoorPosition() {
        if (entranceDoorView == null) return 4;

        // All geometry from here on is in map data coordinates.
        float[] pivotDataPos = contentToData(new float[]{entranceDoor.getPivot().getX(), entranceDoor.getPivot().getY()});

        if (!isWalkable(Math.round(pivotDataPos[0]), Math.round(pivotDataPos[1])))
            return 2;

        // doorLengthRatio scales the pivot-to-first-corner vector to 16 cells, and the same ratio
        // is applied toward the second corner; each probe point must land on a walkable cell.
        // Example: pivot (10,10) and first corner (10,14) give distance 4, ratio 4, and probe A at
        // (10,26).
        float[] cornerDataPos = contentToData(entranceDoor.getCornerArray());
        double doorLengthRatio = 16.0 / Math.sqrt(Math.pow((cornerDataPos[0] - pivotDataPos[0]), 2) + Math.pow((cornerDataPos[1] - pivotDataPos[1]), 2));

        double pointAOnWallX = pivotDataPos[0] + doorLengthRatio * (cornerDataPos[0] - pivotDataPos[0]);
        double pointAOnWallY = pivotDataPos[1] + doorLengthRatio * (cornerDataPos[1] - pivotDataPos[1]);
        double pointBOnWallX = pivotDataPos[0] + doorLengthRatio * (cornerDataPos[2] - pivotDataPos[0]);
        double pointBOnWallY = pivotDataPos[1] + doorLengthRatio * (cornerDataPos[3] - pivotDataPos[1]);

        boolean isValidPathA = isWalkable((int) Math.round(pointAOnWallX), (int) Math.round(pointAOnWallY));
        boolean isValidPathB = isWalkable((int) Math.round(pointBOnWallX), (int) Math.round(pointBOnWallY));

        // With neither probe walkable, neither turn can be applied.
        if (!isValidPathA && !isValidPathB)
            return 3;

        DeviceCalibration.Point2f center = mapData.getCenter();
        if (center == null) return 3;

        // The lower corners define the reference line; isSameDirection is true when the map center
        // and the second upper corner have cross products of the same nonzero sign against it.
        float[] cornerPoints = contentToData(entranceDoor.getCornerPoints());
        DeviceCalibration.Point2f linePointA = new DeviceCalibration.Point2f(cornerPoints[0], cornerPoints[1]);
        DeviceCalibration.Point2f linePointB = new DeviceCalibration.Point2f(cornerPoints[2], cornerPoints[3]);

        float crossProductOfCenter = crossProduct(center.getX(), center.getY(), linePointA, linePointB);
        crossProduct(cornerDataPos[0], cornerDataPos[1], linePointA, linePointB);
        float crossProductOfB = crossProduct(cornerDataPos[2], cornerDataPos[3], linePointA, linePointB);

        boolean isSameDirection = (crossProductOfCenter > 0 && crossProductOfB > 0) || (crossProductOfCenter < 0 && crossProductOfB < 0);

        // Cells along the line between the lower corners are traced; occupyPoints keeps each
        // walkable cell once, since Point compares by value, so occupyAmount equals its size.
        ArrayList<Point> linePoints = bresenhamLine(new Point(Math.round(cornerPoints[0]), Math.round(cornerPoints[1])),
                new Point(Math.round(cornerPoints[2]), Math.round(cornerPoints[3])));
        ArrayList<Point> occupyPoints = new ArrayList<>();

        int occupyAmount = 0;

        for (int i = 0, size = linePoints.size(); i < size; i++) {
            Point point = linePoints.get(i);

            if (isWalkable(point.x, point.y)) {
                Point pathPoint = new Point(point.x, point.y);

                if (!occupyPoints.contains(pathPoint)) {
                    occupyPoints.add(pathPoint);
                    occupyAmount++;
                }
            }
        }

        // With no walkable cell on the line, side B is chosen when it lies on the center's side
        // and side A otherwise, each only if its probe is walkable.
        if (occupyAmount <= 0) {
            if (isSameDirection && isValidPathB) {
                entranceDoor.updateAngleFromDirection(false);
                return 5;
            }

            if (!isSameDirection && isValidPathA) {
                entranceDoor.updateAngleFromDirection(true);
                return 5;
            }

            return 3;
        }

        ArrayList<int[]> leftCandidates = new ArrayList<>();
        ArrayList<int[]> rightCandidates = new ArrayList<>();

        // Every walkable cell of the map is put on one side of the line by the sign of its cross
        // product, zero counting as the right side, and each side is then split into clusters of
        // adjacent cells.
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                int grayValue = RoomMapUtil.getGrayLevel(regionIds[y * mapWidth + x]);

                if ((grayValue >= RoomMapUtil.MIN_REGION_GRAY && grayValue <= RoomMapUtil.MAX_REGION_GRAY) || grayValue == RoomMapUtil.EMPTY_GRAY) {
                    float cross = crossProduct(x, y, linePointA, linePointB);
                    if (cross >= 0) {
                        rightCandidates.add(new int[]{x, y});
                    } else {
                        leftCandidates.add(new int[]{x, y});
                    }
                }
            }
        }

        ArrayList<ArrayList<int[]>> groupL = groupAdjacentCells(leftCandidates);
        ArrayList<ArrayList<int[]>> groupR = groupAdjacentCells(rightCandidates);

        if (groupL.size() < 1 && groupR.size() < 1) return 3;

        // Cases with at most one cluster per side are settled by the center-side test alone, as
        // when the line has no walkable cell.
        if (groupL.size() == 1 && groupR.size() == 0) {
            if (!isSameDirection && isValidPathA) {
                entranceDoor.updateAngleFromDirection(true);
                return 5;
            }

            return 3;
        }

        if (groupL.size() == 0 && groupR.size() == 1) {
            if (isSameDirection && isValidPathB) {
                entranceDoor.updateAngleFromDirection(false);
                return 5;
            }

            return 3;
        }

        if (groupL.size() == 1 && groupR.size() == 1) {
            if (isSameDirection && isValidPathB) {
                entranceDoor.updateAngleFromDirection(false);
                return 5;
            }

            if (!isSameDirection && isValidPathA) {
                entranceDoor.updateAngleFromDirection(true);
                return 5;
            }

            return 3;
        }

        // With more than one cluster on a side, a cluster is marked -2 when it contains a walkable
        // line cell, and the cluster holding the map center, truncated to whole cells, becomes
        // that side's target. The center search sits inside the loop over line cells, which runs
        // because occupyAmount is positive here.
        int[] groupIdxA = new int[groupL.size()];
        int[] groupIdxB = new int[groupR.size()];

        int targetGroupIdxA = -1;
        int targetGroupIdxB = -1;

        Point centerPoint = new Point((int) center.getX(), (int) center.getY());

        for (int i = 0, size = occupyPoints.size(); i < size; i++) {
            Point point = occupyPoints.get(i);

            for (int j = 0; j < groupL.size(); j++) {
                if (groupIdxA[j] != -2) {
                    if (containsPoint(groupL.get(j), point)) {
                        groupIdxA[j] = -2;
                    }
                }

                if (targetGroupIdxA < 0) {
                    if (containsPoint(groupL.get(j), centerPoint)) {
                        targetGroupIdxA = j;
                    }
                }
            }

            for (int j = 0; j < groupR.size(); j++) {
                if (groupIdxB[j] != -2) {
                    if (containsPoint(groupR.get(j), point)) {
                        groupIdxB[j] = -2;
                    }
                }

                if (targetGroupIdxB < 0) {
                    if (containsPoint(groupR.get(j), centerPoint)) {
                        targetGroupIdxB = j;
                    }
                }
            }
        }

        // 지도의 중점이 포함된 영역이 없는 경우
        if (targetGroupIdxA < 0 && targetGroupIdxB < 0)
            return 3;

        // A left target is checked first: if it touches the line, side A is chosen, otherwise side
        // B; a right target, used only when there is no left one, picks B if it touches the line
        // and A otherwise. Each choice still needs its probe to be walkable.
        if (targetGroupIdxA >= 0) {
            if (groupIdxA[targetGroupIdxA] == -2) {
                if (isValidPathA) {
                    entranceDoor.updateAngleFromDirection(true);
                    return 5;
                }

                return 3;
            }

            if (isValidPathB) {
                entranceDoor.updateAngleFromDirection(false);
                return 5;
            }

            return 3;
        }

        if (groupIdxB[targetGroupIdxB] == -2) {
            if (isValidPathB) {
                entranceDoor.updateAngleFromDirection(false);
                return 5;
            }

            return 3;
        }

        if (isValidPathA) {
            entranceDoor.updateAngleFromDirection(true);
            return 5;
        }

        return 3;
    }

    private Point nearestFreePoint(Point pt) {
        // A point is kept only when its index is inside the grid, its gray level is 0 and it is in
        // the boundary list; otherwise the boundary point with the smallest squared distance is
        // returned, ties going to the earliest. The search starts at the squared map diagonal, so
        // the result stays (0,0) when the list is empty.
        ArrayList<Point> boundaries = mapData.getBoundaryPoints();
        int idx = pt.y * mapWidth + pt.x;
        if (idx > regionIds.length - 1 || idx < 0 || RoomMapUtil.getGrayLevel(regionIds[idx]) != 0 || !boundaries.contains(pt)) {
            double distance = Math.pow(mapWidth, 2) + Math.pow(mapHeight, 2);
            Point newPt = new Point(0, 0);

            for (int i = 0; i < boundaries.size(); i++) {
                Point target = boundaries.get(i);
                double calcDistance = (Math.pow(target.x - pt.x, 2) + Math.pow(target.y - pt.y, 2));

                if (distance > calcDistance) {
                    distance = calcDistance;
                    newPt.set(target.x, target.y);
                }
            }

            return newPt;
        } else {
            return pt;
        }
    }

    private Point findNearbyFreeCell(int imgX, int imgY, int maxRadius) {
        // Returns the cell itself when its gray level is 0; otherwise it checks straight up, left,
        // right and down at distances 1 to maxRadius - 1, nearest first, and returns null if none
        // has level 0. With maxRadius 5 from handleTap, cells up to 4 away are tried, never
        // diagonals.
        if (imgX < 0 || imgX >= mapWidth || imgY < 0 || imgY >= mapHeight) return null;
        if (RoomMapUtil.getGrayLevel(regionIds[imgY * mapWidth + imgX]) == 0) return new Point(imgX, imgY);

        int[][] dirs = {{0, -1}, {-1, 0}, {1, 0}, {0, 1}};
        for (int radius = 1; radius < maxRadius; radius++) {
            for (int[] dir : dirs) {
                int nx = imgX + dir[0] * radius;
                int ny = imgY + dir[1] * radius;
                if (nx >= 0 && nx < mapWidth && ny >= 0 && ny < mapHeight && RoomMapUtil.getGrayLevel(regionIds[ny * mapWidth + nx]) == 0) {
                    return new Point(nx, ny);
                }
            }
        }
        return null;
    }

    private PointF intersectLines(DeviceCalibration.Point2f p1, DeviceCalibration.Point2f p2, float x3, float y3) {
        // Returns the foot of the perpendicular from (x3, y3) to the line through p1 and p2;
        // horizontal and vertical lines are handled first so no slope divides by zero. Example: p1
        // (0,0), p2 (2,2), point (2,0): m1 1, b1 0, m2 -1, b2 2, giving (1,1).
        if (p2.getY() == p1.getY()) return new PointF(x3, p1.getY());

        if (p2.getX() == p1.getX()) return new PointF(p1.getX(), y3);

        float m1 = (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
        float b1 = p1.getY() - m1 * p1.getX();

        float m2 = -(p2.getX() - p1.getX()) / (p2.getY() - p1.getY());
        float b2 = y3 - m2 * x3;

        PointF intersect = new PointF(0, 0);

        intersect.x = (b2 - b1) / (m1 - m2);
        intersect.y = m1 * intersect.x + b1;

        return intersect;
    }

    private boolean isWithinRange(DeviceCalibration.Point2f currentPoint, DeviceCalibration.Point2f targetPoint, PointF crossPoint, int axis) {
        // On the chosen axis, 1 for x and 2 for y, returns true when currentPoint and crossPoint
        // are both at or above targetPoint, or both strictly below it; any other axis value gives
        // false. Example on x: current 0, target 10, cross 5 gives true, cross 12 gives false.
        boolean isCollision = false;

        if (axis == 1) {
            if ((targetPoint.getX() <= currentPoint.getX() && targetPoint.getX() <= crossPoint.x) || (targetPoint.getX() > currentPoint.getX() && targetPoint.getX() > crossPoint.x)) {
                isCollision = true;
            }
        } else if (axis == 2) {
            if ((targetPoint.getY() <= currentPoint.getY() && targetPoint.getY() <= crossPoint.y) || (targetPoint.getY() > currentPoint.getY() && targetPoint.getY() > crossPoint.y)) {
                isCollision = true;
            }
        }

        return isCollision;
    }
}
