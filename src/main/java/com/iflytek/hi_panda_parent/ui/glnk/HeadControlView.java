/*
 * A square joystick view that turns touches into left/right step events. onTouchEvent follows one
 * pointer and posts its coordinates, with a timestamp, to a worker thread owned by the view. On
 * that thread HeadHandler turns each point into a clockwise angle from straight up and sends
 * either a release or an angle-and-direction message to uiHandler. HeadMessageCallback runs on the
 * main thread. It updates angle, pressedState and the background, and calls the listener at most
 * once per triggerIntervalMillis. A release clears queued messages on both threads and records
 * releaseTimeMillis, so points stamped before it are ignored.
 */
package com.iflytek.hi_panda_parent.ui.glnk;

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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import com.iflytek.hi_panda_parent.framework.AppContext;

public class HeadControlView extends BaseControlView {
	private static final int DEFAULT_DIRECTION = 0;
	private static final int INDEX_ZERO = 0;
	private static final int INDEX_ONE = 1;
	/**
	 * Index into backgroundResIds. 0 is the idle image, and the direction values 1 and 2 are used
	 * directly as indexes, so the list needs at least three entries.
	 */
	private int currentBackgroundIndex = INDEX_ZERO;
	private ArrayList<Integer> backgroundResIds;
	private OnStepListener listener;
	private int centerX = 0;
	private int centerY = 0;
	private int radius = 0;
	/**
	 * Id of the pointer being followed, or -1 when no touch is active.
	 */
	private int activePointerId = -1;
	private int angle = 0;
	private int pressedState = 0;
	/**
	 * Minimum gap between listener calls while held. With 500 and a last trigger at 1000, the next
	 * step can fire only after 1500.
	 */
	private long triggerIntervalMillis = 500;
	private long lastTriggerTimeMillis = 0;
	/**
	 * Set on every release. Angle messages whose touch timestamp is not later than this are
	 * dropped.
	 */
	private long releaseTimeMillis = 0;

	private volatile Looper workerLooper;
	private volatile HeadHandler workerHandler;
	private volatile Handler uiHandler;

	public HeadControlView(Context context) {
		super(context);
		initHandlers();
	}

	public HeadControlView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initHandlers();
	}

	/**
	 * backgroundResIds must already be set and must contain index. The view then repaints with the
	 * chosen drawable.
	 */
	private void setCurrentBackgroundIndex(int index) {
		this.currentBackgroundIndex = index;
		setBackgroundResource(backgroundResIds.get(index));
		invalidate();
	}

	@Override
	public int getAngle() {
		return angle;
	}

	@Override
	public boolean isPressed() {
		return pressedState != 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int curWidth = this.getMeasuredWidth();
		int curHeight = this.getMeasuredHeight();
		// Uses the smaller measured side for both dimensions, so 300×200 becomes 200×200 and the
		// angle math has a single center.
		int curSize = Math.min(curWidth, curHeight);
		setMeasuredDimension(curSize, curSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		// The active radius is 1.2 times half the width. A 200-pixel view has its center at (100,
		// 100) and accepts points up to 120 pixels away, past its own edge.
		radius = (int) (centerX * 1.2f);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// The first event after a release picks the pointer to follow.
		if (activePointerId < 0) {
			activePointerId = event.getPointerId(event.getActionIndex());
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_UP:
				// When the followed finger lifts while others stay down, control passes to the
				// first remaining pointer and its position is posted at once, so the press is not
				// ended.
				if (activePointerId >= 0 && event.getPointerId(event.getActionIndex()) == activePointerId) {
					int count = event.getPointerCount();
					for (int index = INDEX_ZERO; index < count; index++) {
						int pointerId = event.getPointerId(index);
						if (pointerId != activePointerId) {
							postTouchPoint((int) event.getX(index), (int) event.getY(index));
							activePointerId = pointerId;
							return true;
						}
					}
					return true;
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activePointerId = -1;
				// The release goes straight to the main thread instead of through the worker, so
				// it is not queued behind pending points.
				uiHandler.obtainMessage(0).sendToTarget();
				return true;
			default:
				break;
		}
		// Down, move and other actions post the followed pointer's position. If that pointer is
		// absent from the event, nothing is posted.
		int pointerIndex = event.findPointerIndex(activePointerId);
		if (pointerIndex != -1) {
			postTouchPoint((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
		}
		return true;
	}

	public void setBackgroundDrawableSkinKeyList(String... skinKeys) {
		if (backgroundResIds == null) {
			backgroundResIds = new ArrayList<>();
		} else {
			backgroundResIds.clear();
		}
		for (String item : skinKeys) {
			backgroundResIds.add(AppContext.getInstance().getSkinController().getDrawableId(item));
		}
		// Reapplies the current index so the new images show immediately.
		setCurrentBackgroundIndex(currentBackgroundIndex);
	}

	public void setOnStateChangeListener(OnStepListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching quits the looper and nulls it, so reattaching needs a fresh worker thread.
		if (workerLooper == null) {
			initHandlers();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (workerLooper != null) {
			// Quitting discards any points still queued on the worker.
			workerLooper.quit();
			workerLooper = null;
		}
	}

	/**
	 * Each instance starts its own worker thread; its looper is quit when the view is detached.
	 */
	private void initHandlers() {
		uiHandler = new Handler(new HeadMessageCallback());
		HandlerThread workerThread = new HandlerThread("MoveControlView");
		workerThread.start();
		workerLooper = workerThread.getLooper();
		workerHandler = new HeadHandler(workerLooper);
	}

	/**
	 * A release of an already idle view returns here, so the listener sees NO_STEP once per press.
	 */
	private void resetState() {
		if (pressedState == DEFAULT_DIRECTION) { // before this move stop,current have stoped already
			return;
		}
		setCurrentBackgroundIndex(INDEX_ZERO);
		angle = 0;
		pressedState = INDEX_ZERO;
		notifyStep(StepLimit.NO_STEP);
	}

	private void postTouchPoint(int x, int y) {
		Message message = workerHandler.obtainMessage(0);
		message.arg1 = x;
		message.arg2 = y;
		// The timestamp lets the main thread tell points taken before the last release from later
		// ones.
		message.obj = System.currentTimeMillis();
		workerHandler.sendMessage(message);
	}

	private void notifyStep(int step) {
		if (listener != null) {
			listener.onStep(step);
		}
	}

	/**
	 * Runs on the worker thread. Screen y grows downward, so y is flipped to make up positive, and
	 * angles run clockwise from up. For example, a point 10 right and 10 below center gives 180 −
	 * atan(10/10) = 135.
	 */
	private final class HeadHandler extends Handler {
		public HeadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Message message = uiHandler.obtainMessage();
			// 获取运动量与方向
			int curAngle = 0;
			int direction = INDEX_ZERO;
			int currentX = msg.arg1;
			int currentY = msg.arg2;

			float x = currentX - (float) centerX;
			float y = (float) centerY - currentY;
			float z = x * x + y * y;
			// 超出控制区域
			if (z > radius * radius) {
				// The main thread handles a point beyond the radius the same way as lifting the
				// finger.
				message.what = 0;
				message.sendToTarget();
				return;
			}
			if (y > 0) {
				// 一、二象限
				curAngle = (int) (Math.atan(x / y) * 180 / Math.PI);
				// Left of the vertical axis the arctangent is negative, and adding 360 maps, for
				// example, −30 to 330.
				if (curAngle < 0) {
					curAngle += 360;
				}
			} else if (y < 0) {
				// 三、四象限
				curAngle = (int) (180.0f - (Math.atan(-x / y) * 180 / Math.PI));
			} else if (y == 0) {
				if (x > 0) {
					curAngle = 90;
				} else if (x < 0) {
					curAngle = 270;
				} else {
					// A point exactly at the center sends nothing and leaves the previous state in
					// place.
					return;
				}
			}
			// The right half (0–179) maps to direction 2 and the left half (180–359) to direction
			// 1.
			if ((INDEX_ZERO <= curAngle && curAngle < 180)) {
				direction = INDEX_ONE + 1;
			} else if (curAngle >= 180) {
				direction = INDEX_ONE;
			}
			// angle is the value last accepted on the main thread. An unchanged angle sends
			// nothing, so holding still produces no further steps.
			if (curAngle != angle) {
				message.what = 1;
				message.arg1 = curAngle;
				message.arg2 = direction;
				message.obj = msg.obj;
				message.sendToTarget();
			}
		}
	}

	private class HeadMessageCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Clears angle messages already queued, so none of them can set the pressed
					// state again after the reset.
					uiHandler.removeMessages(1);
					workerHandler.removeMessages(0);
					releaseTimeMillis = System.currentTimeMillis();
					resetState();
					break;
				case 1:
					// obj carries the touch timestamp set in postTouchPoint.
					if (((Long) msg.obj) > releaseTimeMillis) {
						angle = msg.arg1;
						pressedState = INDEX_ONE;
						if (msg.arg2 != currentBackgroundIndex) {
							setCurrentBackgroundIndex(msg.arg2);
						}
						if (System.currentTimeMillis() > lastTriggerTimeMillis + triggerIntervalMillis) {
							lastTriggerTimeMillis = System.currentTimeMillis();
							// Direction 1 (left half) reports NEGATIVE_STEP, and direction 2
							// (right half) reports POSITIVE_STEP.
							if (msg.arg2 == INDEX_ONE) {
								notifyStep(StepLimit.NEGATIVE_STEP);
							} else {
								notifyStep(StepLimit.POSITIVE_STEP);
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

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({StepLimit.NEGATIVE_STEP, StepLimit.POSITIVE_STEP,
			StepLimit.NO_STEP})
	public @interface StepLimit {

		int NEGATIVE_STEP = -999;

		int POSITIVE_STEP = 999;

		int NO_STEP = 0;

	}

	public interface OnStepListener {
		void onStep(@StepLimit int step);
	}
}
