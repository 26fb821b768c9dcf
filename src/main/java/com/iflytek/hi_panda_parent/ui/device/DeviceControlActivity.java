/*
 * Remote-control screen with a large direction pad, two small joysticks and four face buttons;
 * every change sends the whole control state to the device in one controlDevice request. Pad
 * direction changes and face-button presses also light a matching arrow on the left or right
 * indicator circle. While any control stays active, each command pushes a 10-second timer back;
 * once all are released, the timer is cancelled. The pending runnable is a
 * DeviceControlAutoHideRunnable built with this activity.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.glnk.MoveControlView;
import com.iflytek.hi_panda_parent.ui.view.FlowLamp;
import com.iflytek.hi_panda_parent.ui.view.PressedImageView;

@Deprecated
public class DeviceControlActivity extends BaseActivity implements MoveControlView.OnMoveListener, PressedImageView.OnPressListener {
    private MoveControlView leftMoveControl;
    private MoveControlView rightMoveControl;
    private MoveControlView mainMoveControl;
    private ImageView leftCircleView;
    private ImageView rightCircleView;
    private PressedImageView circleButton;
    private PressedImageView triangleButton;
    private PressedImageView squareButton;
    private PressedImageView crossButton;
    FlowLamp flowLamp;
    private Handler handler = new Handler();
    /**
     * Shared by scheduleAutoHide and cancelAutoHide so that removeCallbacks finds the same posted
     * instance.
     */
    private Runnable hideRunnable = new DeviceControlAutoHideRunnable(this);

    /**
     * The left circle follows the pad angle in 90-degree sectors: 45 to 134 shows right, 135 to
     * 224 down, 225 to 314 left, and any other angle up. For example, 90 gives right, 300 gives
     * left, and 10 or 350 give up. A released pad shows the plain circle.
     */
    final void updateDirectionViews() {
        if (this.mainMoveControl.isPressed()) {
            int angle = this.mainMoveControl.getAngle();
            if (angle < 45 || angle >= 135) {
                if (angle < 135 || angle >= 225) {
                    if (angle < 225 || angle >= 315) {
                        this.leftCircleView.setBackgroundResource(R.drawable.common_circle_up);
                    } else {
                        this.leftCircleView.setBackgroundResource(R.drawable.common_circle_left);
                    }
                } else {
                    this.leftCircleView.setBackgroundResource(R.drawable.common_circle_down);
                }
            } else {
                this.leftCircleView.setBackgroundResource(R.drawable.common_circle_right);
            }
        } else {
            this.leftCircleView.setBackgroundResource(R.drawable.common_circle);
        }
        // Only one face-button arrow can show. When several buttons are held, square wins over
        // triangle, then circle, then cross.
        if (this.squareButton.isPressed()) {
            this.rightCircleView.setBackgroundResource(R.drawable.common_circle_left);
        } else if (this.triangleButton.isPressed()) {
            this.rightCircleView.setBackgroundResource(R.drawable.common_circle_up);
        } else if (this.circleButton.isPressed()) {
            this.rightCircleView.setBackgroundResource(R.drawable.common_circle_right);
        } else if (this.crossButton.isPressed()) {
            this.rightCircleView.setBackgroundResource(R.drawable.common_circle_down);
        } else {
            this.rightCircleView.setBackgroundResource(R.drawable.common_circle);
        }
    }

    /**
     * Cancelling first keeps at most one hide pending, so repeated commands restart the 10-second
     * countdown instead of stacking; for example, commands at 0 s and 4 s give a single timer
     * firing at 14 s.
     */
    private void scheduleAutoHide() {
        cancelAutoHide();
        this.handler.postDelayed(this.hideRunnable, 10000L);
    }

    private void cancelAutoHide() {
        this.handler.removeCallbacks(this.hideRunnable);
    }

    final void sendControlState() {
        // Strengths are sent as 1 or 0 from the pressed state, not the strength value given to
        // onMove. The full state goes out on every call.
        sendControlCommand(this.mainMoveControl.getAngle(), this.mainMoveControl.isPressed() ? 1 : 0, this.leftMoveControl.getAngle(), this.leftMoveControl.isPressed() ? 1 : 0, this.rightMoveControl.getAngle(), this.rightMoveControl.isPressed() ? 1 : 0, this.crossButton.isPressed(), this.circleButton.isPressed(), this.squareButton.isPressed(), this.triangleButton.isPressed());
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initView() {
        enableFullscreenLayout();
        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        this.triangleButton = (PressedImageView) findViewById(R.id.iv_triangle);
        this.squareButton = (PressedImageView) findViewById(R.id.iv_square);
        this.crossButton = (PressedImageView) findViewById(R.id.iv_cross);
        this.circleButton = (PressedImageView) findViewById(R.id.iv_circle);
        this.mainMoveControl = (MoveControlView) findViewById(R.id.mcv_main);
        this.leftMoveControl = (MoveControlView) findViewById(R.id.mcv_small_left);
        this.rightMoveControl = (MoveControlView) findViewById(R.id.mcv_small_right);
        this.flowLamp = (FlowLamp) findViewById(R.id.flow_lamp_device_control);
        this.leftCircleView = (ImageView) findViewById(R.id.iv_circle_left);
        this.rightCircleView = (ImageView) findViewById(R.id.iv_circle_right);
        backButton.setOnClickListener(new DeviceControlBackListener(this));
        // The main pad reports moves through its own listener with no throttle interval, while the
        // two small joysticks report to this activity.
        this.mainMoveControl.setMoveTriggerIntervalMillis(0);
        this.mainMoveControl.setOnMoveListener(new DeviceControlMoveListener(this));
        this.leftMoveControl.setOnMoveListener(this);
        this.rightMoveControl.setOnMoveListener(this);
        // Passing a null click listener still makes an Android view clickable, so the buttons keep
        // receiving touches and tracking their pressed state.
        this.triangleButton.setOnClickListener(null);
        this.circleButton.setOnClickListener(null);
        this.squareButton.setOnClickListener(null);
        this.crossButton.setOnClickListener(null);
        this.triangleButton.setOnPressListener(this);
        this.circleButton.setOnPressListener(this);
        this.squareButton.setOnPressListener(this);
        this.crossButton.setOnPressListener(this);
        // Drawables are given in the order neutral, left, up, right, down.
        this.mainMoveControl.setBackgroundDrawableResourceIdList(R.drawable.common_buttons, R.drawable.common_buttons_left, R.drawable.common_buttons_up, R.drawable.common_buttons_right, R.drawable.common_buttons_down);
        this.leftMoveControl.setBackgroundDrawableResourceIdList(R.drawable.common_joystick, R.drawable.common_joystick_left, R.drawable.common_joystick_up, R.drawable.common_joystick_right, R.drawable.common_joystick_down);
        this.rightMoveControl.setBackgroundDrawableResourceIdList(R.drawable.common_joystick, R.drawable.common_joystick_left, R.drawable.common_joystick_up, R.drawable.common_joystick_right, R.drawable.common_joystick_down);
        // Draws the indicators in their released state before any input arrives.
        updateDirectionViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);
        initView();
        refreshStyle();
    }

    @Override
    public void onPressChanged(boolean pressed) {
        // Indicators are updated before the state is sent, so the arrow matches the command just
        // issued.
        updateDirectionViews();
        sendControlState();
    }

    @Override
    public void onMove(int angle, int strength) {
        // Small-joystick moves only send state; the indicator circles do not follow these
        // joysticks.
        sendControlState();
    }

    private void sendControlCommand(int mainAngle, int mainStrength, int leftAngle, int leftStrength, int rightAngle, int rightStrength, boolean crossPressed, boolean circlePressed, boolean squarePressed, boolean trianglePressed) {
        // Each command gets a fresh RequestTask with its own result listener.
        RequestTask task = new RequestTask();
        task.listeners.add(new DeviceControlRequestListener(this, task));
        AppContext.getInstance().getDeviceController().controlDevice(task, mainAngle, mainStrength, leftAngle, leftStrength, rightAngle, rightStrength, crossPressed, circlePressed, squarePressed, trianglePressed);
        // Keep the timeout running only while some control is still active
        if (mainStrength != 0 || leftStrength != 0 || rightStrength != 0 || crossPressed || circlePressed || squarePressed || trianglePressed) {
            scheduleAutoHide();
        } else {
            cancelAutoHide();
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
    }
}
