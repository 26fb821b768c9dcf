/*
 * Shows a centred row of lamps, one of them lit, and advances the lit lamp every 50 ms through
 * Handler messages. start loops forever, while startOnce stops after the last lamp. running means
 * a frame message is pending. resumeOnAttach records that the animation should carry on after the
 * view is reattached. Detaching removes pending messages and attaching reschedules them, so frames
 * never run while the view is off-window.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;

/**
 * 流水灯
 */
public class FlowLamp extends View {
    private final static int MSG_FLOW = 66;
    /**
     * No lamp is lit; the next frame increments this to 0, so each run begins at the first lamp.
     */
    private final static int NO_ACTIVE_INDEX = -1;
    private static final int FLOW_DELAY_MS = 50;
    private int itemCount = 7;
    private int itemWidth;
    private int itemHeight;
    private int activeIndex = NO_ACTIVE_INDEX;

    private boolean running = false;

    private boolean resumeOnAttach = false;

    private boolean runOnce = false;

    private Drawable onDrawable;
    private Drawable offDrawable;

    private Handler handler;

    public FlowLamp(Context context) {
        this(context, null);
    }


    /**
     * Bounds start at the origin; onDraw positions each lamp by translating the canvas.
     */
    private void updateDrawableBounds(){
        if (offDrawable != null && onDrawable != null) {
            offDrawable.setBounds(0, 0, itemWidth, itemHeight);
            onDrawable.setBounds(0, 0, itemWidth, itemHeight);
        }
    }

    private void init() {
        loadDrawables(R.drawable.common_flow_lamp_on, R.drawable.common_flow_lamp_off);
        // Size is still 0 at construction; real bounds are set in onSizeChanged.
        updateDrawableBounds();
        // Frames are delivered on the looper of the constructing thread and handled by
        // FrameCallback.
        handler = new Handler(new FrameCallback());
    }

    private void scheduleNextFrame() {
        Message msg = handler.obtainMessage(MSG_FLOW);
        handler.sendMessageDelayed(msg, FLOW_DELAY_MS);
    }

    private void loadDrawables(int drawableOnRes, int drawableOffRes) {
        // If either drawable fails to load, both are left null.
        try {
            onDrawable = getContext().getResources().getDrawable(drawableOnRes);
            offDrawable = getContext().getResources().getDrawable(drawableOffRes);
        } catch (Exception e) {
            onDrawable = null;
            offDrawable = null;
        }
    }

    public void start() {
        // Switching from once-mode to looping restarts from the first lamp.
        if (runOnce) {
            runOnce = false;
            activeIndex = NO_ACTIVE_INDEX;
        }
        // The guard prevents a second chain of frame messages, which would double the speed.
        if (!running && !resumeOnAttach) {
            running = true;
            resumeOnAttach = true;
            scheduleNextFrame();
        }
    }


    public void startOnce() {
        // The lit index resets only when switching into once-mode; calling startOnce again mid-run
        // continues the current pass.
        if (!runOnce) {
            runOnce = true;
            activeIndex = NO_ACTIVE_INDEX;
        }
        if (!running && !resumeOnAttach) {
            running = true;
            resumeOnAttach = true;
            scheduleNextFrame();
        }
    }

    public void stop() {
        // Both flags are cleared so a later attach does not restart the animation.
        if (running || resumeOnAttach) {
            running = false;
            resumeOnAttach = false;
            handler.removeMessages(MSG_FLOW);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // True only after a detach interrupted an animation that was running.
        if (resumeOnAttach && !running) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The running state is remembered so onAttachedToWindow can resume it.
        resumeOnAttach = running;
        running = false;
        handler.removeMessages(MSG_FLOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row; startL is negative when the lamps are wider than the view. For example,
        // 300x40 gives 20 px lamps, a 140 px row, and startL 80.
        int startL = (getWidth() - itemWidth * itemCount) / 2;
        int startT = (getHeight() - itemHeight) / 2;
        int l = startL;
        int t = startT;
        for (int i = 0; i < itemCount; i++) {
            // Restoring to this count undoes the translate before the next lamp is drawn.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(l, t);
            if (i == activeIndex) {
                onDrawable.draw(canvas);
            } else {
                offDrawable.draw(canvas);
            }
            canvas.restoreToCount(saveCount);
            l += itemWidth;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // 每项的宽高均为控件高度的一半
        itemWidth = itemHeight = h / 2;
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawables get their bounds once the item size (half the height) is known.
        updateDrawableBounds();
    }

    public FlowLamp(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLamp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private final class FrameCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_FLOW) {
                // When looping, the index goes 6 → 7 and the modulo brings it back to 0. In
                // once-mode, reaching 7 stops the animation and clears the lit lamp.
                activeIndex++;
                if (runOnce && activeIndex >= itemCount) {
                    running = false;
                    resumeOnAttach = false;
                    activeIndex = NO_ACTIVE_INDEX;
                } else {
                    scheduleNextFrame();
                    activeIndex %= itemCount;
                }
                // A redraw happens on every frame, including the final one, so the last lamp is
                // shown switched off.
                invalidate();
                return true;
            } else {
                return false;
            }
        }
    }
}
