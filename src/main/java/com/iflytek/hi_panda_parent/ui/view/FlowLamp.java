/*
 * Draws a centred row of seven lamp drawables and lights one at a time, moving the light every 50
 * ms through a Handler message that each tick reposts. startLooping cycles without end, while
 * startOnce runs one pass, then clears the light and stops. running means a tick chain is active,
 * and resumeOnAttach means the animation should run while attached, so detaching pauses it and
 * reattaching restarts it.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;

public class FlowLamp extends View {
    private static final int MSG_FLOW = 0x42;
    private static final int FLOW_DELAY_MS = 50; // 每滚动到下一个LED灯的间隔
    private static final int NO_INDEX = -1;

    private int lampWidth, lampHeight;
    private int lampCount = 7;

    private Drawable onDrawable, offDrawable;

    /**
     * Index of the lit lamp; NO_INDEX lights none, and the first tick moves it to 0.
     */
    private int active = NO_INDEX;
    private Handler handler;
    private boolean running = false;
    private boolean resumeOnAttach = false;
    private boolean stopAfterCycle = false;

    public FlowLamp(Context context) {
        this(context, null);
    }

    private void scheduleTick() {
        handler.sendMessageDelayed(handler.obtainMessage(MSG_FLOW), FLOW_DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach && !running) {
            running = true;
            scheduleTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Records whether the animation was running so that onAttachedToWindow can restart it,
        // then drops the pending tick.
        resumeOnAttach = running;
        running = false;
        handler.removeMessages(MSG_FLOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row: width 300 and height 40 give 20 px lamps, a 140 px row, start x 80 and
        // start y 10.
        int startX = (getWidth() - lampCount * lampWidth) / 2;
        int startY = (getHeight() - lampHeight) / 2;
        for (int i = 0; i < lampCount; i++) {
            int index = canvas.getSaveCount();
            canvas.save();

            canvas.translate(startX, startY);
            if (i == active) {
                onDrawable.draw(canvas);
            } else {
                offDrawable.draw(canvas);
            }
            canvas.restoreToCount(index);
            startX += lampWidth;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lamps are squares half the view height, so their bounds are refreshed on every size
        // change.
        lampWidth = lampHeight = h/2;
        updateDrawableBounds();
    }

    public FlowLamp(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateDrawableBounds() {
        if (offDrawable != null && onDrawable != null) {
            offDrawable.setBounds(0, 0, lampWidth, lampHeight);
            onDrawable.setBounds(0, 0, lampWidth, lampHeight);
        }
    }

    private void initDrawablesAndHandler() {
        loadDrawables(R.drawable.common_flow_lamp_on, R.drawable.common_flow_lamp_off);
        updateDrawableBounds();
        handler = new Handler(new LampMessageCallback());
    }

    private final class LampMessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            switch (msg.what) {
                case MSG_FLOW:
                    ++active;
                    // In single-pass mode, the tick after the last lamp (index 6 rising to 7) ends
                    // the run and clears the light. Otherwise the index wraps from 7 to 0, and the
                    // next tick is scheduled.
                    if (stopAfterCycle && active >= lampCount) {
                        running = false;
                        resumeOnAttach = false;
                        active = NO_INDEX;
                    } else {
                        scheduleTick();
                        active = active % lampCount;
                    }
                    invalidate();
                    result = true;
                default:
            }

            return result;
        }
    }

    public void stop() {
        // Leaves active unchanged and does not redraw, so the lamp lit last stays lit.
        if (!running && !resumeOnAttach) return;
        running = false;
        resumeOnAttach = false;
        handler.removeMessages(MSG_FLOW);
    }

    public FlowLamp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawablesAndHandler();
    }

    public void startOnce() {
        // Switching from looping restarts the pass from no lamp; if a chain is already active it
        // keeps going and ends after this pass.
        if (!stopAfterCycle) {
            stopAfterCycle = true;
            active = NO_INDEX;
        }
        if (running || resumeOnAttach) return;
        running = true;
        resumeOnAttach = true;
        scheduleTick();
    }

    public void startLooping() {
        if (stopAfterCycle) {
            stopAfterCycle = false;
            active = NO_INDEX;
        }
        if (running || resumeOnAttach) return;
        running = true;
        resumeOnAttach = true;
        scheduleTick();
    }

    private void loadDrawables(int on, int off) {
        try {
            // A failed load leaves both drawables null, and updateDrawableBounds then skips them.
            onDrawable = getContext().getResources().getDrawable(on);
            offDrawable = getContext().getResources().getDrawable(off);
        } catch (Exception e) {
            onDrawable = offDrawable = null;
        }
    }
}
