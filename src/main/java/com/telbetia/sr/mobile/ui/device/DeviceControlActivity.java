/*
 * Deprecated remote-control screen that sends the full state of three direction pads and four face
 * buttons to the current device on every change. Each move or press calls sendCurrentState, which
 * reads every control's angle and pressed flag and issues one requestSetParams call; the flow lamp
 * blinks while that call is in progress. A send made while anything is held restarts a 10-second
 * timer that resends the state, and a send with nothing held cancels it. Two circle indicators
 * mirror the main pad's direction and the held face button.
 */
package com.telbetia.sr.mobile.ui.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.ControlView.MoveControlView;
import com.telbetia.sr.mobile.ui.view.FlowLamp;
import com.telbetia.sr.mobile.ui.view.PressedImageView;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

@Deprecated
public class DeviceControlActivity extends BaseActivity implements MoveControlView.OnMoveListener, PressedImageView.OnPressListener {
    //左侧移动控制
    private MoveControlView leftJoystick;
    //右侧移动控制
    private MoveControlView rightJoystick;
    //主要移动控制
    private MoveControlView mainControl;

    /**
     * Runs hideRunnable only; onDestroy removes it so no resend fires after the screen is gone.
     */
    private Handler handler = new Handler();
    private FlowLamp flowLamp;
    private ImageView leftCircle;
    private ImageView rightCircle;
    private PressedImageView triangleButton;
    private PressedImageView squareButton;
    private PressedImageView crossButton;
    private PressedImageView circleButton;

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        setFullScreenFlags();

        ImageView back = (ImageView) findViewById(R.id.iv_toolbar_back);
        triangleButton = (PressedImageView) findViewById(R.id.iv_triangle);
        squareButton = (PressedImageView) findViewById(R.id.iv_square);
        crossButton = (PressedImageView) findViewById(R.id.iv_cross);
        circleButton = (PressedImageView) findViewById(R.id.iv_circle);
        mainControl = (MoveControlView) findViewById(R.id.mcv_main);
        leftJoystick = (MoveControlView) findViewById(R.id.mcv_small_left);
        rightJoystick = (MoveControlView) findViewById(R.id.mcv_small_right);
        flowLamp = (FlowLamp) findViewById(R.id.flow_lamp_device_control);
        leftCircle = (ImageView) findViewById(R.id.iv_circle_left);
        rightCircle = (ImageView) findViewById(R.id.iv_circle_right);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The main pad reports moves with a zero interval, while the small joysticks keep
        // MoveControlView's default.
        mainControl.setMoveTriggerIntervalMillis(0);
        // Only the main pad also redraws the left indicator; the joysticks just send.
        mainControl.setOnMoveListener(new MoveControlView.OnMoveListener() {
            @Override
            public void onMove(int angle, int strength) {
                updateBackgrounds();
                sendCurrentState();
            }
        });

        leftJoystick.setOnMoveListener(this);
        rightJoystick.setOnMoveListener(this);

        // Face buttons drop click handling and report through onPressChanged, so both press and
        // release trigger a send.
        triangleButton.setOnClickListener(null);
        circleButton.setOnClickListener(null);
        squareButton.setOnClickListener(null);
        crossButton.setOnClickListener(null);
        triangleButton.setOnPressListener(this);
        circleButton.setOnPressListener(this);
        squareButton.setOnPressListener(this);
        crossButton.setOnPressListener(this);

        // Each pad gets five drawables, listed as idle, left, up, right and down.
        mainControl.setBackgroundDrawableResourceIdList(R.drawable.common_buttons, R.drawable.common_buttons_left,
                R.drawable.common_buttons_up, R.drawable.common_buttons_right, R.drawable.common_buttons_down);
        leftJoystick.setBackgroundDrawableResourceIdList(R.drawable.common_joystick, R.drawable.common_joystick_left,
                R.drawable.common_joystick_up, R.drawable.common_joystick_right, R.drawable.common_joystick_down);
        rightJoystick.setBackgroundDrawableResourceIdList(R.drawable.common_joystick, R.drawable.common_joystick_left,
                R.drawable.common_joystick_up, R.drawable.common_joystick_right, R.drawable.common_joystick_down);

        updateBackgrounds();
    }

    /**
     * The left indicator splits the main pad's angle into 90-degree bands: 45 to 134 is right, 135
     * to 224 down, 225 to 314 left, and anything else is up. For example, 90 gives right and 10
     * gives up. Face buttons are checked in the order square, triangle, circle, cross, so when two
     * are held the earlier one wins.
     */
    private void updateBackgrounds() {
        if (mainControl.isPressed()) {
            int angle = mainControl.getAngle();
            if (angle >= 45 && angle < 135) {
                leftCircle.setBackgroundResource(R.drawable.common_circle_right);
            } else if (angle >= 135 && angle < 225) {
                leftCircle.setBackgroundResource(R.drawable.common_circle_down);
            } else if (angle >= 225 && angle < 315) {
                leftCircle.setBackgroundResource(R.drawable.common_circle_left);
            } else {
                leftCircle.setBackgroundResource(R.drawable.common_circle_up);
            }
        } else {
            leftCircle.setBackgroundResource(R.drawable.common_circle);
        }

        if (squareButton.isPressed()) {
            rightCircle.setBackgroundResource(R.drawable.common_circle_left);
        } else if (triangleButton.isPressed()) {
            rightCircle.setBackgroundResource(R.drawable.common_circle_up);
        } else if (circleButton.isPressed()) {
            rightCircle.setBackgroundResource(R.drawable.common_circle_right);
        } else if (crossButton.isPressed()) {
            rightCircle.setBackgroundResource(R.drawable.common_circle_down);
        } else {
            rightCircle.setBackgroundResource(R.drawable.common_circle);
        }
    }

    /**
     * Pressed flags arrive as 1 or 0. The task only starts the flow lamp while the request is
     * Getting; the result is never checked.
     */
    private void sendControlCommand(int mC, int mCPressed, int lJ, int lJPressed, int rJ, int rJPressed, boolean cross, boolean circle, boolean square, boolean triangle) {
        BaseApiRequest req = new BaseApiRequest();
        req.bindToActivity(this, new PendingTask() {

            @Override
            public void doWork() {
                if (req.state == OurRequest.ResRequestState.Getting) {
                    flowLamp.startOnce();
                }
            }

        });
        AppManager.getInstance().getDeviceController().requestSetParams(req, mC, mCPressed, lJ, lJPressed, rJ, rJPressed,
                cross, circle, square, triangle);

        // With nothing held the pending resend is dropped. Anything held restarts the 10-second
        // timer, so a joystick held still for 10 s has its state sent again.
        if (mCPressed == 0 && lJPressed == 0 && rJPressed == 0 && !cross && !circle && !square && !triangle) {
            cancelAutoStop();
        } else {
            scheduleAutoStop();
        }
    }

    /**
     * Cancels first, so at most one resend is ever pending.
     */
    private void scheduleAutoStop() {
        cancelAutoStop();
        handler.postDelayed(hideRunnable, 1000 * 10);
    }

    private void cancelAutoStop() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Resends the live state rather than a fixed stop. If a control is still held, that send
     * schedules the next resend, repeating every 10 s until everything is released.
     */
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            sendCurrentState();
        }

    };

    private void sendCurrentState() {
        int mCAngle = mainControl.getAngle();
        int mCPressed = mainControl.isPressed() ? 1 : 0;
        int lJAngle = leftJoystick.getAngle();
        int lJPressed = leftJoystick.isPressed() ? 1 : 0;
        int rJAngle = rightJoystick.getAngle();
        int rJPressed = rightJoystick.isPressed() ? 1 : 0;

        sendControlCommand(mCAngle, mCPressed, lJAngle, lJPressed, rJAngle, rJPressed, crossButton.isPressed(),
                circleButton.isPressed(), squareButton.isPressed(), triangleButton.isPressed());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);

        initViews();

        onSkinChanged();
    }

    /**
     * Joystick moves only send; they leave the indicators unchanged.
     */
    @Override
    public void onMove(int angle, int strength) {
        sendCurrentState();
    }

    /**
     * Face-button presses redraw the right indicator before sending, so the indicator matches the
     * state just sent.
     */
    @Override
    public void onPressChanged(boolean pressed) {
        updateBackgrounds();
        sendCurrentState();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending resend so no control request is issued after destruction.
        cancelAutoStop();
        super.onDestroy();
    }

}
