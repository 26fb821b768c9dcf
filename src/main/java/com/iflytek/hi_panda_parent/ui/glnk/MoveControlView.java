/*
 * A square joystick view that reports a free angle plus one of four directions. onTouchEvent
 * follows one pointer and posts timestamped points to a worker thread owned by the view. There
 * MoveHandler turns each point into a clockwise angle from straight up, picks a direction index
 * and forwards both to uiHandler. MoveMessageCallback applies them on the main thread and passes
 * (angle, 1) to the listener at most once per triggerIntervalMillis. A release resets the view and
 * reports (0, 0). releaseTimeMillis makes the main thread discard points taken before the latest
 * release.
 */
package com.iflytek.hi_panda_parent.ui.glnk;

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

import java.util.ArrayList;

import com.iflytek.hi_panda_parent.framework.AppContext;

public class MoveControlView extends BaseControlView {
	private static final int DEFAULT_DIRECTION = 0;
	private static final int INDEX_ZERO = 0;
	private static final int INDEX_ONE = 1;
	/**
	 * Index into backgroundResIds. 0 is idle, and directions 1 to 4 are used directly as indexes,
	 * so the list needs at least five entries.
	 */
	private int currentBackgroundIndex = INDEX_ZERO;
	private ArrayList<Integer> backgroundResIds;
	private OnMoveListener listener;
	private int centerX = 0;
	private int centerY = 0;
	private int radius = 0;
	/**
	 * Id of the followed pointer, or -1 between touches.
	 */
	private int activePointerId = -1;
	private int angle = 0;
	private int pressedState = 0;
	/**
	 * One second between listener calls while held, unless changed through
	 * setMoveTriggerIntervalMillis.
	 */
	private long triggerIntervalMillis = 1000;
	private long lastTriggerTimeMillis = 0;
	/**
	 * Time of the last release. Angle messages stamped at or before it are ignored.
	 */
	private long releaseTimeMillis = 0;

	private volatile Looper workerLooper;
	private volatile MoveHandler workerHandler;
	private volatile Handler uiHandler;

	public MoveControlView(Context context) {
		super(context);
		initHandlers();
	}

	public MoveControlView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initHandlers();
	}

	/**
	 * backgroundResIds must already be set and must contain index.
	 */
	private void setCurrentBackGroundIndex(int index) {
		this.currentBackgroundIndex = index;
		this.setBackgroundResource(backgroundResIds.get(index));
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
		// Both sides take the smaller measured size, making the view square.
		int curSize = Math.min(curWidth, curHeight);
		setMeasuredDimension(curSize, curSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		// radius is 1.2 times half the width, so a 200-pixel view centers at 100 and accepts
		// touches up to 120 pixels out.
		radius = (int) (centerX * 1.2f);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (activePointerId < 0) {
			// A new touch sequence follows the pointer whose event arrives first.
			activePointerId = event.getPointerId(event.getActionIndex());
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting the followed finger hands control to the first other pointer still down
				// and posts its position, keeping the press alive.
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
				// The release bypasses the worker so it is not stuck behind queued points.
				uiHandler.obtainMessage(0).sendToTarget();
				return true;
			default:
				break;
		}
		// Other actions post the followed pointer's position when that pointer is present in the
		// event.
		int pointerIndex = event.findPointerIndex(activePointerId);
		if (pointerIndex != -1) {
			postTouchPoint((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
		}
		return true;
	}

	public void setBackgroundDrawableResourceIdList(@DrawableRes int... moveLimits) {
		if (backgroundResIds == null) {
			backgroundResIds = new ArrayList<>();
		} else {
			backgroundResIds.clear();
		}
		for (@DrawableRes int item : moveLimits) {
			backgroundResIds.add(item);
		}
		// Both setters replace the whole list and reapply the current index, so the new images
		// show at once.
		setCurrentBackGroundIndex(currentBackgroundIndex);
	}

	public void setBackgroundDrawableSkinKeyList(String... moveLimits) {
		if (backgroundResIds == null) {
			backgroundResIds = new ArrayList<>();
		} else {
			backgroundResIds.clear();
		}
		for (String item : moveLimits) {
			// Each skin key is resolved to a drawable id through the app's skin controller.
			backgroundResIds.add(AppContext.getInstance().getSkinController().getDrawableId(item));
		}
		setCurrentBackGroundIndex(currentBackgroundIndex);
	}

	/**
	 * 设置移动回调的最小触发间隔
	 * @param triggerIntervalMillis
	 */
	public void setMoveTriggerIntervalMillis(long triggerIntervalMillis) {
		// Read on the main thread for each accepted angle, so a new value applies from the next
		// message.
		this.triggerIntervalMillis = triggerIntervalMillis;
	}

	public void setOnMoveListener(OnMoveListener listener) {
		this.listener = listener;
	}

	private void postTouchPoint(int x, int y) {
		Message message = workerHandler.obtainMessage(0);
		message.arg1 = x;
		message.arg2 = y;
		// The main thread compares this timestamp with releaseTimeMillis.
		message.obj = System.currentTimeMillis();
		workerHandler.sendMessage(message);
	}

	private void initHandlers() {
		uiHandler = new Handler(new MoveMessageCallback());
		// Each instance starts its own worker thread; its looper is quit when the view is detached.
		HandlerThread workerThread = new HandlerThread("MoveControlViewThread");
		workerThread.start();
		workerLooper = workerThread.getLooper();
		workerHandler = new MoveHandler(workerLooper);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onDetachedFromWindow nulls the looper, so this starts a fresh worker after reattachment.
		if (workerLooper == null) {
			initHandlers();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (workerLooper != null) {
			// Quitting discards points still queued on the worker.
			workerLooper.quit();
			workerLooper = null;
		}
	}

	private void resetState() {
		if (pressedState == DEFAULT_DIRECTION) { // before this move stop,current have stoped already
			return;
		}
		setCurrentBackGroundIndex(INDEX_ZERO);
		angle = 0;
		pressedState = INDEX_ZERO;
		// Reports (0, 0) once per press, because an idle view returns early above.
		notifyMove(angle, pressedState);
	}

	private void notifyMove(int angle, int state) {
		if (listener == null) {
			return;
		}
		// Calls to an Activity that is finishing or already destroyed are skipped.
		if (listener instanceof Activity && (((Activity) listener).isFinishing() || ((Activity) listener).isDestroyed())) {
			return;
		}
		listener.onMove(angle, state);
	}

	public interface OnMoveListener {
		void onMove(int angle, int state);
	}

	/**
	 * Runs on the worker thread. y is flipped so up is positive, and angles run clockwise from up.
	 * For example, 10 right and 10 below center gives 180 − atan(10/10) = 135.
	 */
	private final class MoveHandler extends Handler {
		public MoveHandler(Looper looper) {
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
				// The main thread treats a point outside the radius as a release.
				message.what = 0;
				message.sendToTarget();
				return;
			}
			if (y > 0) {
				// 一、二象限
				curAngle = (int) (Math.atan(x / y) * 180 / Math.PI);
				// Left of the vertical axis the arctangent is negative, so −30 becomes 330.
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
					// A point exactly at the center sends nothing.
					return;
				}
			}
			// 0~360
			if ((INDEX_ZERO <= curAngle && curAngle <= 45)
					|| curAngle > 315) {
				// The four quarters are centred on up (2), right (3), down (4) and left (1). So
				// 340 and 20 give 2, 90 gives 3, 180 gives 4 and 300 gives 1.
				direction = INDEX_ONE + 1;
			} else if (curAngle > 45 && curAngle <= 135) {
				direction = INDEX_ONE + 2;
			} else if (curAngle > 135 && curAngle <= 225) {
				direction = INDEX_ONE + 3;
			} else if (curAngle > 225) {
				direction = INDEX_ONE;
			}
			// Compared with the last angle accepted on the main thread. An unchanged angle sends
			// nothing.
			if (curAngle != angle) {
				message.what = 1;
				message.arg1 = curAngle;
				message.arg2 = direction;
				message.obj = msg.obj;
				message.sendToTarget();
			}
		}
	}

	private class MoveMessageCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Dropping queued messages on both threads keeps earlier points from pressing
					// the view again after the reset.
					uiHandler.removeMessages(1);
					workerHandler.removeMessages(0);
					releaseTimeMillis = System.currentTimeMillis();
					resetState();
					break;
				case 1:
					// obj is the touch timestamp set in postTouchPoint.
					if (((Long) msg.obj) > releaseTimeMillis) {
						angle = msg.arg1;
						pressedState = INDEX_ONE;
						if (msg.arg2 != currentBackgroundIndex) {
							setCurrentBackGroundIndex(msg.arg2);
						}
						// With an interval of 1000 and a last trigger at 5000, the next call can
						// happen only after 6000. The background still follows every accepted
						// angle.
						if (System.currentTimeMillis() > lastTriggerTimeMillis + triggerIntervalMillis) {
							lastTriggerTimeMillis = System.currentTimeMillis();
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
}
