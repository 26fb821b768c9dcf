/*
 * Draws a joystick base and knob from skin drawables and turns a held knob into periodic movement
 * commands. Touch events move the knob inside the base: it snaps to the edge beyond maxRadius and
 * to the centre inside a dead zone, and touch events also start or stop a Handler loop. While the
 * finger is down, the loop ticks every moveIntervalMillis. On each tick, getVelocity reads the
 * knob angle, maps it to a rotation and a move value, and passes both to the JoystickListener, no
 * more often than once per interval.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telbetia.sr.mobile.framework.AppManager;

public class JoystickMoveControlView extends View {

    private Bitmap backgroundBitmap;
    private Bitmap knobBitmap;
    private float knobRadius;
    private float centerX, centerY;
    private float knobX, knobY;
    /**
     * Half the base width minus the knob radius, so the knob stays inside the base: a 300px base
     * and a 100px knob give knobRadius 50 and maxRadius 100.
     */
    private float maxRadius; // 控制点的最大移动距离

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the view.
     */
    private Handler handler = new Handler();
    private RepeatRunnable repeatTask = new RepeatRunnable();

    /**
     * Serves both as the loop's repost delay and as the minimum gap between listener calls.
     */
    private long moveIntervalMillis = 50L;
    private long lastMoveTimeMillis = 0;

    private JoystickListener listener;

    public interface JoystickListener {
        void onMove(int moveX, int moveY);
    }

    /**
     * Re-posts itself after every tick, so the loop keeps running until stopRepeat removes it.
     */
    private class RepeatRunnable implements Runnable {
        @Override
        public void run() {
            getVelocity();
            handler.postDelayed(repeatTask, moveIntervalMillis);
        }
    }

    public JoystickMoveControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    private void loadBitmaps() {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId("ic_monitor_joystick_bg"));
        knobBitmap = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId("ic_monitor_joystick"));

        knobRadius = knobBitmap.getWidth() / 2f;
        maxRadius = backgroundBitmap.getWidth() / 2f - knobRadius;
    }

    /**
     * Recomputes both radii from the new bitmaps before the redraw; postInvalidate can be called
     * from any thread.
     */
    public void reloadBitmaps() {
        loadBitmaps();
        postInvalidate();
    }

    public void startRepeat() {
        // Removing pending callbacks first keeps a second ACTION_DOWN from starting a parallel
        // loop.
        stopRepeat();
        handler.post(repeatTask);
    }

    public void stopRepeat() {
        handler.removeCallbacks(repeatTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制底座
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        // 绘制控制点
        canvas.drawBitmap(knobBitmap, knobX - knobRadius, knobY - knobRadius, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置中心点坐标
        centerX = w / 2f;
        centerY = h / 2f;
        // 初始化控制点位置为中心点
        knobX = centerX;
        knobY = centerY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // A press only starts the loop; the knob stays centred until the first move event.
            case MotionEvent.ACTION_DOWN:
                startRepeat();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算控制点与中心点的距离
                float distance = (float) Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));

                // 如果控制点超出底座边界，则停留在边界上
                if (distance > maxRadius) {
                    // Example: centre (150,150), maxRadius 100, touch at (350,150) gives distance
                    // 200 and angle 0, so the knob is placed at (250,150).
                    float angle = (float) Math.atan2(y - centerY, x - centerX);
                    knobX = centerX + maxRadius * (float) Math.cos(angle);
                    knobY = centerY + maxRadius * (float) Math.sin(angle);

                    // 计算角度（以度为单位）
                    float degree = (float) Math.toDegrees(Math.atan2(knobY - centerY, knobX - centerX));
                    Log.d("TAG", "onTouchEvent: (" + knobX + "," + knobY + ")" + degree);
                } else {
                    // Inside a third of maxRadius the knob rests at the center, which forms a dead
                    // zone around the center.
                    if (distance >= maxRadius / 3) {
                        // Outside the dead zone the knob follows the finger exactly; with
                        // maxRadius 100 the dead zone is about 33.3px, so a touch 20px from the
                        // centre keeps the knob centred.
                        knobX = x;
                        knobY = y;
                    } else {
                        knobX = centerX;
                        knobY = centerY;
                    }
                }
                invalidate(); // 重新绘制
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 控制点恢复到中心点
                knobX = centerX;
                knobY = centerY;

                stopRepeat();

                invalidate(); // 重新绘制
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this view for the whole
        // gesture.
        return true;
    }

    public void setJoystickListener(JoystickListener listener) {
        this.listener = listener;
    }

    public void setMoveTriggerIntervalMillis(long intervalMillis) {
        this.moveIntervalMillis = intervalMillis;
    }

    private void getVelocity() {
        float offsetX = knobX - centerX;
        float offsetY = knobY - centerY;

        float distance = (float) Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetY, 2));

        // Sends no command while the knob is within 5px on both axes or inside the dead zone,
        // which matches the snap in onTouchEvent.
        if (Math.abs(offsetX) < 5 && Math.abs(offsetY) < 5) return;

        if (distance < maxRadius / 3) return;

        double angle = Math.atan2(offsetY, offsetX);
        // Degrees follow screen axes: 0 points right, 90 down, -90 up and ±180 left.
        float angleTemp = (float) Math.toDegrees(angle);

        Log.d("TAG", "Myjustalk: sendMessage: {\"info_type\"  angle:" + angleTemp);

        int rotateTo = 0;
        // Within 15 degrees of horizontal there is no rotation; the upper half of the circle gives
        // 30 and the lower half gives -30.
        if (Math.abs(angleTemp) < 15 || Math.abs(angleTemp) >= 165) {
            rotateTo = 0;
        } else if (angleTemp < 0) {
            rotateTo = 30;
        } else {
            rotateTo = -30;
        }

        int moveY = 0;
        // Traces: -90 (straight up) gives rotateTo 30 and moveY 0; -30 gives 30 and -200; 0 gives
        // 0 and -200; 140 gives -30 and -200; -170 matches no range and falls to moveY 200.
        if (angleTemp >= -120 && angleTemp < -60) {
            moveY = 0;
        } else if (angleTemp >= -60 && angleTemp < 15) {
            moveY = -200;
        } else if (angleTemp >= 15 && angleTemp < 60) {
            moveY = 200;
        } else if (angleTemp >= 60 && angleTemp < 120) {
            moveY = 0;
        } else if (angleTemp >= 120 && angleTemp < 165) {
            moveY = -200;
        } else {
            moveY = 200;
        }

        long now = System.currentTimeMillis();
        // The test is strictly greater, so with a 50ms interval a tick landing exactly 50ms after
        // the last call is skipped. The timestamp advances only when a listener is set, and
        // rotateTo is passed as moveX.
        if (now > (lastMoveTimeMillis + moveIntervalMillis)) {
            if (listener != null) {
                lastMoveTimeMillis = now;
                listener.onMove(rotateTo, moveY);
            }
        }
    }
}
