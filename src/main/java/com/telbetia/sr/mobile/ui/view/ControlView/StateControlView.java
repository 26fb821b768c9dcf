/*
 * Implements a two-way touch control that reports only whether the tracked finger is on the left
 * or the right half of a circle. Touch coordinates go from onTouchEvent on the UI thread to
 * StateHandler on a per-view HandlerThread. StateHandler converts them to an angle and a
 * background index. StateCallback on the UI handler applies the index and reports LEFT or RIGHT at
 * most once per interval. It reports CENTER when the finger is released or cancelled, or leaves
 * the radius. setBackgroundDrawableSkinKeyList must run before touches arrive, since every
 * background change reads that list.
 */
package com.telbetia.sr.mobile.ui.view.ControlView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.framework.AppManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 摇杆
 */
@SuppressWarnings("PointlessBooleanExpression")
public class StateControlView extends BaseControlView {

    /**
     * Values passed to the listener. The annotation is kept only in source, so lint can check
     * callers, while at run time these are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            DirectionValue.LEFT,
            DirectionValue.RIGHT,
            DirectionValue.CENTER,
    })
    public @interface DirectionValue {
        int LEFT = -999;
        int RIGHT = 999;
        int CENTER = 0;
    }
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_DEFAULT = STATE_IDLE;
    /**
     * Background drawable ids: 0 idle, 1 left, 2 right, so three entries are needed.
     */
    private ArrayList<Integer> backgroundIds;
    private int currentIndex = STATE_DEFAULT;
    private int centerX = 0;
    private int centerY = 0;
    private int radius = 0;
    private int pointerId = -1;
    private int angle = 0; // 角度值
    private int pressedState = STATE_DEFAULT;

    private volatile Looper looper;
    private volatile Handler uiHandler;

    private volatile StateHandler worker;
    private OnStateChangeListener listener;
    /**
     * Minimum gap in milliseconds between LEFT or RIGHT reports; nothing in this class changes it.
     */
    private long triggerIntervalMillis = 500L;
    private long lastTriggerTime = 0;
    /**
     * Time of the last reset on the UI thread; press results stamped before it are ignored.
     */
    private long lastResetTime = 0;

    public StateControlView(Context context) {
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
        // Uses the smaller side for both dimensions so the circle set up in onSizeChanged fits
        // inside the view.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // A 300 px view gets its centre at (150, 150) and a radius of 180.
        radius = (int) (centerX * 1.2f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Adopts the pointer of the current event whenever none is tracked.
        if (pointerId < 0){
            pointerId = event.getPointerId(event.getActionIndex());
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                // Release or cancel resets through the UI handler directly, with what 0.
                uiHandler.obtainMessage(0).sendToTarget();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起的是当前跟踪的手指时，改为跟踪另一根手指
                if (pointerId >= 0
                        && event.getPointerId(event.getActionIndex()) == pointerId) {
                    // The tracking moves to another finger still down, and its position is posted
                    // immediately.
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
                // All other actions post the tracked pointer's position when the event still
                // contains it.
                int index = event.findPointerIndex(pointerId);
                if (index != -1) {
                    postMove((int) event.getX(index), (int) event.getY(index));
                }
                break;
        }
        return true;
    }

    /**
     * 设置背景图集合皮肤资源信息
     */
    public void setBackgroundDrawableSkinKeyList(String... skinKeys) {
        if (backgroundIds == null)
            backgroundIds = new ArrayList<>();
        else
            backgroundIds.clear();

        // Skin keys become drawable ids through the data manager, and the current index is
        // reapplied so the new images show at once.
        for (String key : skinKeys) backgroundIds.add(AppManager.getInstance().getDataManager().getDrawableId(key));
        setCurrentBackgroundIndex(currentIndex);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public StateControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWorkers();
    }

    private void initWorkers() {
        // The UI handler uses the constructing thread's looper, and the worker gets its own new
        // HandlerThread.
        uiHandler = new Handler(new StateCallback());
        HandlerThread thread = new HandlerThread("MoveControlView");
        thread.start();
        looper = thread.getLooper();
        worker = new StateHandler(looper);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the worker after a detach has quit the previous looper.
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

    private void setCurrentBackgroundIndex(int index) {
        currentIndex = index;
        setBackgroundResource(backgroundIds.get(index));
        this.invalidate();
    }

    private void notifyState(@DirectionValue int direction) {
        if (listener == null) return;
        listener.onStateChanged(direction);
    }

    private void resetState() {
        // Already idle means no change, so CENTER (0) is reported only once per press.
        if (pressedState == STATE_IDLE) return;
        setCurrentBackgroundIndex(STATE_DEFAULT);
        angle = 0;
        pressedState = STATE_IDLE;
        notifyState(0);
    }

    private void postMove(int x, int y) {
        // Worker messages always carry what 0, letting a reset drop all pending ones; the posting
        // time in obj orders them against resets.
        Message msg = worker.obtainMessage(0);
        msg.arg1 = x;
        msg.arg2 = y;
        msg.obj = System.currentTimeMillis();
        worker.sendMessage(msg);
    }

    private class StateCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // A what of 0 resets the control, and 1 applies an angle and index computed by the
            // worker.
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
                            setCurrentBackgroundIndex(msg.arg2);
                        }
                        // Reports repeat only when a new result arrives after the interval, so a
                        // finger that stops moving is not reported again.
                        if (System.currentTimeMillis() > lastTriggerTime + triggerIntervalMillis) { // 更新回调数据
                            lastTriggerTime = System.currentTimeMillis();
                            // Index 1 is the left half; any other pressed index, which is 2, is
                            // reported as RIGHT.
                            if (msg.arg2 == 1){
                                notifyState(DirectionValue.LEFT);
                            }else{
                                notifyState(DirectionValue.RIGHT);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private final class StateHandler extends Handler {

        public StateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Message message = uiHandler.obtainMessage();
            float x = msg.arg1 - centerX;
            // Positive y points up after the flip, and the squared distance is checked against the
            // squared radius.
            float y = centerY - msg.arg2;
            float disSqrt = x * x + y * y;
            if (disSqrt > radius * radius) {
                message.what = STATE_IDLE;
                message.sendToTarget();
            } else {
                int theta;
                // Degrees run clockwise from straight up, so (5, 5) gives 45, (-5, 5) gives 315,
                // (5, -5) gives 135 and (-5, -5) gives 225.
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
                        // The exact centre yields no angle, and nothing is posted.
                        return;
                    }
                }
                int _index = 0;
                // Straight up (0) counts as right and straight down (180) as left.
                if (theta < 180 && theta >= 0) { // [0, 180) 右半边
                    _index = STATE_ACTIVE + 1;
                } else if (theta >= 180) { // [180, 360) 左半边
                    _index = STATE_ACTIVE;
                }
                // Skips sending when the angle is unchanged and the control is already pressed.
                if (theta == angle && pressedState == STATE_ACTIVE) return;
                message.what = STATE_ACTIVE;
                message.arg1 = theta;
                message.arg2 = _index;  // 直接指定图片索引
                message.obj = msg.obj;  // 时间戳
                message.sendToTarget(); // 发送消息给ui线程
            }
        }
    }


    /**
     * Called on the UI handler's thread with LEFT, RIGHT or CENTER.
     */
    public interface OnStateChangeListener {

        /**
         * 摇杆
         * @param direction 状态, -999, 999 或 0
         */
        void onStateChanged(@DirectionValue int direction);
    }
}
