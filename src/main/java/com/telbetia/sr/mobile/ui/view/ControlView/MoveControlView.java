/*
 * Implements a touch joystick that turns the tracked finger's position into an angle in degrees
 * and one of four direction backgrounds. onTouchEvent runs on the UI thread and posts raw
 * coordinates with a timestamp to a per-view HandlerThread. MoveHandler there converts them to an
 * angle and a background index, then posts the result to MoveCallback on the UI handler.
 * MoveCallback updates the background, angle and pressed state, and notifies the listener at most
 * once per trigger interval. Releasing, cancelling or sliding outside the radius resets to idle. A
 * background list setter must run before touches arrive, since every background change reads that
 * list.
 */
package com.telbetia.sr.mobile.ui.view.ControlView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.framework.AppManager;

import java.util.ArrayList;

/**
 * 摇杆
 */
@SuppressWarnings("PointlessBooleanExpression")
public class MoveControlView extends BaseControlView {

    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_DEFAULT = STATE_IDLE;

    /**
     * Background drawable ids indexed by state: 0 idle, 1 left, 2 up, 3 right, 4 down, as assigned
     * in MoveHandler, so five entries are needed once the stick is pushed.
     */
    private ArrayList<Integer> backgroundIds;
    private int currentIndex = STATE_DEFAULT;
    private int centerX = 0;
    private int centerY = 0;
    /**
     * Reach of the stick, set in onSizeChanged; positions farther than this from the centre reset
     * the stick to idle.
     */
    private int radius = 0;
    /**
     * Id of the pointer being followed, or -1 when no finger is tracked.
     */
    private int pointerId = -1;
    private int angle = 0; // 角度值
    private int pressedState = STATE_DEFAULT;
    private volatile Looper looper;
    private volatile Handler uiHandler;
    private volatile MoveHandler worker;
    private OnMoveListener listener;
    private long triggerIntervalMillis = 1000L;
    /**
     * Time of the last listener notification, used to throttle callbacks to one per
     * triggerIntervalMillis.
     */
    private long lastTriggerTime = 0;
    /**
     * Time of the last reset on the UI thread; press results stamped earlier than this are
     * discarded.
     */
    private long lastResetTime = 0;

    public MoveControlView(Context context) {
        super(context);
        initWorkers();
    }

    @Override
    public int getAngle() {
        return angle;
    }

    @Override
    public boolean isPressed() {
        return pressedState != STATE_IDLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square from the smaller measured side, so the centre and radius set in
        // onSizeChanged describe a circle that fits the view.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // For a 200 px wide view the centre is (100, 100) and the radius is 120, slightly beyond
        // the edge midpoints.
        radius = (int) (centerX * 1.2f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first pointer seen while none is tracked becomes the tracked one, until the gesture
        // ends or that finger lifts.
        if (pointerId < 0){
            pointerId = event.getPointerId(event.getActionIndex());
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                // A full release resets by sending what 0 straight to the UI handler, bypassing
                // the worker.
                uiHandler.obtainMessage(0).sendToTarget();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起的是当前跟踪的手指时，改为跟踪另一根手指
                if (pointerId >= 0
                        && event.getPointerId(event.getActionIndex()) == pointerId) {
                    // The tracking moves to the first remaining pointer, and its position is
                    // posted at once so the direction follows the new finger.
                    int size = event.getPointerCount();
                    for (int i = 0; i < size; ++i) {
                        int id = event.getPointerId(i);
                        if (id != pointerId) {
                            postMove((int) event.getX(i), (int) event.getY(i));
                            pointerId = id;
                            break;
                        }
                    }
                }
                break;
            default:
                // Down, move and extra pointer-down events post the tracked pointer's position; an
                // event that no longer contains that pointer is ignored.
                int index = event.findPointerIndex(pointerId);
                if (index != -1) {
                    postMove((int) event.getX(index), (int) event.getY(index));
                }
                break;
        }
        // Consuming every event, including the first down, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /**
     * 设置背景图集合(需要在code中使用此方法,否则无法正常显示背景图)
     */
    public void setBackgroundDrawableResourceIdList(@DrawableRes int... backgrounds) {
        if (backgroundIds == null)
            backgroundIds = new ArrayList<>();
        else
            backgroundIds.clear();

        for (int backgroundId : backgrounds) backgroundIds.add(backgroundId);
        // Reapplying the current index makes the new list take effect at once; the list needs an
        // entry at that index.
        setCurrentBackGroundIndex(currentIndex);
    }

    /**
     * 设置背景图集合皮肤资源信息
     */
    public void setBackgroundDrawableSkinKeyList(String... skinKeys) {
        if (backgroundIds == null)
            backgroundIds = new ArrayList<>();
        else
            backgroundIds.clear();

        // Each skin key is turned into a drawable id by the app's data manager, in the same index
        // order as the resource id list.
        for (String key : skinKeys) backgroundIds.add(AppManager.getInstance().getDataManager().getDrawableId(key));
        setCurrentBackGroundIndex(currentIndex);
    }

    /**
     * 设置move触发间隔
     */
    public void setMoveTriggerIntervalMillis(long millis){
        triggerIntervalMillis = millis;
    }

    /**
     * 摇杆态数据回调
     */
    public void setOnMoveListener(OnMoveListener listener) {
        this.listener = listener;
    }

    public MoveControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWorkers();
    }

    /**
     * The UI handler binds to the looper of the thread that runs this, while the worker runs on a
     * new HandlerThread started for each call.
     */
    private void initWorkers() {
        uiHandler = new Handler(new MoveCallback());
        HandlerThread thread = new HandlerThread("MoveControlViewThread");
        thread.start();
        looper = thread.getLooper();
        worker = new MoveHandler(looper);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that is detached and attached again gets a fresh worker thread, because detaching
        // quits the old looper and clears this field.
        if (looper == null) {
            initWorkers();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each instance starts its own worker thread; its looper is quit when the view is detached.
        if (looper != null) {
            looper.quit();
            looper = null;
        }
    }

    private void setCurrentBackGroundIndex(int index) {
        currentIndex = index;
        setBackgroundResource(backgroundIds.get(index));
        this.invalidate();
    }

    private void notifyMove(int angle, int pressedStatus) {
        if (listener == null) return;
        // Callbacks are dropped when the listener is an Activity that is finishing or destroyed.
        if (listener instanceof Activity) {
            if (((Activity)listener).isFinishing() || ((Activity)listener).isDestroyed()) return;
        }
        listener.onMove(angle, pressedStatus);
    }

    private void resetState() {
        // The early return when already idle means repeated release messages notify the listener
        // only once per press.
        if (pressedState == STATE_IDLE) return;
        setCurrentBackGroundIndex(STATE_DEFAULT);
        angle = 0;
        pressedState = STATE_IDLE;
        notifyMove(angle, pressedState);
    }

    private void postMove(int x, int y) {
        // Worker messages always use what 0, so a reset can clear every pending one with
        // removeMessages(STATE_IDLE); arg1 and arg2 carry view coordinates, and obj carries the
        // posting time.
        Message msg = worker.obtainMessage(0);
        msg.arg1 = x;
        msg.arg2 = y;
        msg.obj = System.currentTimeMillis();
        worker.sendMessage(msg);
    }

    private class MoveCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // The what values reuse the state constants: 0 resets the stick and 1 applies a press
            // result from the worker.
            switch (msg.what) {
                case STATE_IDLE: // 重置状态
                    uiHandler.removeMessages(STATE_ACTIVE);             // 移除按压态消息
                    worker.removeMessages(STATE_IDLE);                  // 移除待处理的message
                    lastResetTime = System.currentTimeMillis();         // 重置状态时间标识
                    resetState();                                       // 重置状态为idle
                    break;
                case STATE_ACTIVE: // 按压态
                    if ((Long)msg.obj > lastResetTime) {                // 按压态消息在Idle态消息之后
                        angle = msg.arg1;
                        pressedState = STATE_ACTIVE;
                        if (msg.arg2 != currentIndex){                  // 更新背景
                            setCurrentBackGroundIndex(msg.arg2);
                        }
                        // With the default 1000 ms interval, a stick swept continuously updates
                        // its angle and background on every result but reaches the listener about
                        // once per second.
                        if (System.currentTimeMillis() > lastTriggerTime + triggerIntervalMillis) { // 更新回调数据
                            lastTriggerTime = System.currentTimeMillis();
                            notifyMove(angle, pressedState);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private final class MoveHandler extends Handler {

        public MoveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Message message = uiHandler.obtainMessage();
            // Screen y grows downward, so it is flipped to make positive y point up; distances are
            // compared squared to avoid a square root.
            float x = msg.arg1 - centerX;
            float y = centerY - msg.arg2;
            float disSqrt = x * x + y * y;
            if (disSqrt > radius * radius) {
                message.what = STATE_IDLE;
                message.sendToTarget();
            } else {
                int theta;
                // Angles run clockwise from straight up. (10, 10) gives 45, and (-10, 10) gives
                // -45, which becomes 315. Below the centre, (10, -10) gives 135 and (-10, -10)
                // gives 225.
                if (y > 0) {
                    // 弧度转角度
                    theta = (int) ((180D * Math.atan(x / y)) / Math.PI);
                    if (theta < 0) theta += 360; // 负角度转到 [0, 360)
                } else if (y < 0) {
                    // = 180 - (-180 * atan(x / y)) / pi
                    theta = (int) (180 - (180D * Math.atan(-x / y)) / Math.PI);
                } else {
                    if (x > 0) { // y == 0
                        theta = 90;
                    } else if (x < 0) {
                        theta = 270;
                    } else { // x == 0, y == 0
                        // A touch exactly at the centre posts nothing, so the last state stays in
                        // place.
                        return;
                    }
                }
                // Quadrants map to background indexes up 2, right 3, down 4 and left 1; for
                // example, theta 45 counts as up and 46 as right.
                int _index = 0;
                if (theta <= 45 && theta >= 0 || theta > 315) { // (315, 45] 上
                    _index = STATE_ACTIVE + 1;
                } else if (theta > 45 && theta <= 135) { // (45, 135] 右
                    _index = STATE_ACTIVE + 2;
                } else if (theta > 135 && theta <= 225) { // (135, 225] 下
                    _index = STATE_ACTIVE + 3;
                } else if (theta > 225) { // (225, 315]   左
                    _index = STATE_ACTIVE;
                }
                // An unchanged angle while already pressed is not sent again, which saves UI
                // messages while the finger rests.
                if (theta == angle && pressedState == STATE_ACTIVE) return;
                message.what = STATE_ACTIVE;
                message.arg1 = theta;
                message.arg2 = _index;  // 直接指定图片索引
                message.obj = msg.obj;  // 时间戳
                message.sendToTarget();
            }
        }
    }

    /**
     * Status is 0 for idle and 1 for pressed; on release the angle is reported as 0.
     */
    public interface OnMoveListener {

        /**
         * 摇杆
         * @param angle 当前角度
         * @param status 摇杆状态, 值为{@see STATE_IDLE}, 或{@see STATE_ACTIVE}
         */
        void onMove(int angle, int status);
    }
}
