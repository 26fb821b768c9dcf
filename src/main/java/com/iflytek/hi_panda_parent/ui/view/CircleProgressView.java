/*
 * Draws a determinate circular progress ring. It paints a filled disc, a round-capped progress arc
 * clockwise from 12 o'clock, and the remaining track arc from where progress ends back to the top.
 * Colours come from theme keys through applyTheme, which the constructors reach via initPaints and
 * which setColorKeys runs again. setProgress clamps the value and redraws.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

public class CircleProgressView extends View {


	private Paint trackPaint;
	private Paint progressPaint;
	private Paint dotPaint;

	private int max = 100;
	private int progress = 0;
	private RectF bounds = new RectF();

	private String trackColorKey = "color_line_2";
	private String progressColorKey = "color_line_3";
	private String dotColorKey = "color_cell_5";

	public CircleProgressView(Context context) {
		super(context);
		initPaints();
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	private void initPaints() {
		// In the layout editor the paints stay null. setStrokeWidth calls initPaints again when it
		// finds them null.
		if (isInEditMode()) {
			return;
		}
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.size_1));

		progressPaint = new Paint(trackPaint);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);

		dotPaint = new Paint(trackPaint);
		dotPaint.setStrokeWidth(0);
		dotPaint.setStyle(Paint.Style.FILL);

		applyTheme();
	}

	public void setColorKeys(String trackColorKey, String progressColorKey, String dotColorKey) {
		this.trackColorKey = trackColorKey;
		this.progressColorKey = progressColorKey;
		this.dotColorKey = dotColorKey;
		applyTheme();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// A disc whose radius is inset by the full track stroke width, so it sits inside the ring.
		canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - trackPaint.getStrokeWidth(), dotPaint);

		// Integer arithmetic. With max 100 and progress 25, progress sweeps 90° and the track
		// starts at 0° with a 270° sweep. With max 7 and progress 1, the sweep is 360/7 = 51°.
		canvas.drawArc(bounds, progress * 360 / max - 90, 360 - progress * 360 / max, false, trackPaint);

		canvas.drawArc(bounds, -90, progress * 360 / max, false, progressPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);

		// Bounds are computed from the stroke width at measure time, so a later setStrokeWidth
		// keeps the old bounds until the next measure.
		bounds.set(trackPaint.getStrokeWidth() / 2, trackPaint.getStrokeWidth() / 2,
				           size - trackPaint.getStrokeWidth(), size - trackPaint.getStrokeWidth());
	}

	/**
	 * Rejecting zero and negative values also keeps the divisions in onDraw defined. The current
	 * progress is not clamped again here.
	 */
	public void setMax(int max) {
		if (max > 0) {
			this.max = max;
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Clamps the value into the range 0 to max, so with max 100 a value of 150 becomes 100 and a
	 * value of -5 becomes 0.
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}

	public void setStrokeWidth(float width) {
		if (trackPaint == null || progressPaint == null) {
			initPaints();
		}
		trackPaint.setStrokeWidth(width);
		progressPaint.setStrokeWidth(width);
		postInvalidate();
	}

	public void applyTheme() {
		trackPaint.setColor(AppContext.getInstance().getThemeManager().getColor(trackColorKey));
		progressPaint.setColor(AppContext.getInstance().getThemeManager().getColor(progressColorKey));
		dotPaint.setColor(AppContext.getInstance().getThemeManager().getColor(dotColorKey));
		postInvalidate();
	}
}
