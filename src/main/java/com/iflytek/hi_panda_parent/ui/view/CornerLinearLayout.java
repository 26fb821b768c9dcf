/*
 * A LinearLayout that clips its own drawing to a rounded rectangle and wraps any background it is
 * given in a RoundedDrawable with the same radius. The clip path is rebuilt only in onSizeChanged,
 * and only when the radius is positive. So setRadius must run before the first layout for clipping
 * to apply, and it updates an already wrapped background immediately.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CornerLinearLayout extends LinearLayout {
	private RectF bounds;
	private Path clipPath;
	private int radius;

	public CornerLinearLayout(Context context) {
		this(context, null);
	}

	public CornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("ObsoleteSdkInt")
	public CornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Uses a software layer on API 11 to 17, where canvas clipPath is not supported under
		// hardware acceleration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (clipPath != null) {
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With a radius of zero no path is built, and onDraw skips clipping.
		if (radius > 0) {
			if (bounds == null) {
				bounds = new RectF(0, 0, w, h);
			} else {
				bounds.set(0, 0, w, h);
			}
			clipPath = new Path();
			clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		}
	}

	/**
	 * 这里将背景drawable封装处理，使其可以实现圆角的效果。
	 */
	@Override
	public void setBackgroundDrawable(Drawable bg) {
		// Every background, including null, is wrapped using the radius current at this moment.
		RoundedDrawable drawable = new RoundedDrawable(bg);
		drawable.setRadius(this.radius);
		super.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置圆角半径
	 */
	public void setRadius(int radius) {
		this.radius = radius;
		Drawable bg = getBackground();
		if (bg != null && bg instanceof RoundedDrawable) {
			((RoundedDrawable) bg).setRadius(radius);
		}
	}
}
