/*
 * Draws a circular loading indicator. While progress is below 1 it shows a ring, a progress arc
 * swept clockwise from 12 o'clock, and a centred percentage. Once progress reaches 1 it shows a
 * result picture chosen by state. A ProgressTicker reposts itself on the view's Handler every 100
 * ms: during Loading it creeps progress forward, and after showSuccess, showFail or showOvertime
 * it races progress to 1, then calls the matching listener and stops. Callers begin with
 * startLoading or startLoadingAt and then switch state, while reset and detaching stop the ticker.
 * applyTheme supplies every paint colour and the text size, and the three bitmaps are decoded on
 * attach and again on each applyTheme.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

public class CircleLoadingView extends View {
	/**
	 * Ready is set by reset and is also the initial state. In Success, Fail and Overtime the
	 * ticker stops reposting once progress reaches 1, while in Ready and Loading it keeps
	 * reposting until its callbacks are removed.
	 */
	protected enum State {
		Ready, Loading, Overtime, Success, Fail
	}

	/**
	 * Invoked by ProgressTicker on the Handler's thread, on the first run that finds progress at
	 * or above 1 in Success state.
	 */
	public interface SuccessListener {
		void onSuccess();
	}

	/**
	 * Invoked by ProgressTicker on the first run that finds progress at or above 1 in Fail state.
	 */
	public interface FailListener {
		void onFail();
	}

	/**
	 * Invoked by ProgressTicker on the first run that finds progress at or above 1 in Overtime
	 * state.
	 */
	public interface OverTimeListener {
		void onOverTime();
	}

	private static final int MAX_VALUE = 100;
	private static final int MIN_VALUE = 0;
	private static final int DEFAULT_VALUE = 0;
	private static final int TIMEOUT_MS = 100000;
	private RectF arcBounds = new RectF();
	//绘制成功的第一段线x轴增进值
	private int firstTickDx = 0;
	//绘制成功的第一段线y轴增进值
	private int firstTickDy = 0;
	//绘制成功的第二段线x轴增进值
	private int secondTickDx = 0;
	//绘制成功的第二段线y轴增进值
	private int secondTickDy = 0;
	//每次勾号线段增加的步进间距
	private int animStep = 0;
	//Ui交互
	private Handler handler = new Handler();
	/**
	 * Half the square side computed in onMeasure, used as both the x and the y of every circle's
	 * centre.
	 */
	private int center;
	//大圆半径
	private int outerRadius;
	//环半径
	private int ringRadius;
	//大圆笔画宽度
	private int outerStrokeWidth;
	//环笔画宽度
	private int innerStrokeWidth;
	private float initialProgress = 0.0f;
	/**
	 * Fraction of a full turn shown by the arc. A value at or above 1 switches onDraw from the
	 * arc-and-percentage view to the result view, and steps of 0.03 can carry it slightly past 1.
	 */
	private float progress;
	//画笔
	private Paint bgPaint;
	private Paint innerPaint;
	private Paint progressPaint;
	private Paint tickPaint;
	private Paint textPaint;
	//最大值
	private float maxProgress = 1.0f;
	//进度刷新任务
	private ProgressTicker progressTicker = new ProgressTicker();
	//等待时图标
	private Bitmap loadingBitmap;
	//失败时图标
	private Bitmap failBitmap;
	//成功时图标
	private Bitmap successBitmap;
	private State state = State.Ready;
	/**
	 * When set, the inner circle is filled and the outer ring is skipped, result states show
	 * bitmaps instead of the full arc and tick, and applyTheme picks the emphasised colour and
	 * label size, so set this before applyTheme.
	 */
	private boolean emphasized = false;
	private boolean showImage = true;
	/**
	 * Theme drawable key for the fail bitmap. It is read only on attach and in applyTheme, so a
	 * change shows after one of those runs.
	 */
	private String failImageKey = "ic_wifi_fail";
	private SuccessListener successListener;
	private FailListener failListener;
	private OverTimeListener overtimeListener;

	public CircleLoadingView(Context context) {
		this(context, null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Two-pass decode. The bounds-only pass returns no pixels but fills outHeight, and
		// inSampleSize is that height divided by the size_82 dimension using integer division. For
		// example, 330 px over 82 px gives 4, which decodes about a quarter-size image, while a
		// result of 0 or 1 decodes at full size.
		BitmapFactory.Options loadingOptions = new BitmapFactory.Options();
		loadingOptions.inJustDecodeBounds = true;
		int imageId = AppContext.getInstance().getThemeManager().getDrawableId("ic_sandclock");
		loadingBitmap = BitmapFactory.decodeResource(getResources(), imageId, loadingOptions);
		loadingOptions.inSampleSize = loadingOptions.outHeight
				/ getResources().getDimensionPixelSize(R.dimen.size_82);
		loadingOptions.inJustDecodeBounds = false;
		loadingBitmap = BitmapFactory.decodeResource(getResources(), imageId, loadingOptions);

		BitmapFactory.Options failOptions = new BitmapFactory.Options();
		failOptions.inJustDecodeBounds = true;
		imageId = AppContext.getInstance().getThemeManager().getDrawableId(failImageKey);
		failBitmap = BitmapFactory.decodeResource(getResources(), imageId, failOptions);
		failOptions.inSampleSize = failOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
		failOptions.inJustDecodeBounds = false;
		failBitmap = BitmapFactory.decodeResource(getResources(), imageId, failOptions);

		BitmapFactory.Options successOptions = new BitmapFactory.Options();
		successOptions.inJustDecodeBounds = true;
		imageId = AppContext.getInstance().getThemeManager().getDrawableId("ic_sandclock");
		successBitmap = BitmapFactory.decodeResource(getResources(), imageId, successOptions);
		successOptions.inSampleSize = successOptions.outHeight
				/ getResources().getDimensionPixelSize(R.dimen.size_82);
		successOptions.inJustDecodeBounds = false;
		successBitmap = BitmapFactory.decodeResource(getResources(), imageId, successOptions);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping the ticker first ends its repeated invalidations. The bitmaps are then
		// recycled, and onAttachedToWindow decodes new ones on the next attach.
		reset();

		if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
			loadingBitmap.recycle();
		}
		if (failBitmap != null && !failBitmap.isRecycled()) {
			failBitmap.recycle();
		}
		if (successBitmap != null && !successBitmap.isRecycled()) {
			successBitmap.recycle();
		}
	}

	/**
	 * 绘制图形
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// In emphasised mode the inner circle becomes a filled disc and the outer background ring
		// is not drawn.
		if (emphasized) {
			innerPaint.setStrokeWidth(getWidth() / 2);
			innerPaint.setStyle(Paint.Style.FILL);
		} else {
			canvas.drawCircle(center, center, outerRadius, bgPaint);
		}
		canvas.drawCircle(center, center, ringRadius, innerPaint);

		if (progress < 1) {
			canvas.drawArc(arcBounds, -90, 360 * progress, false,
					progressPaint);
			// The cast truncates, so 0.456 shows as 45%.
			int percent = (int) (progress * 100);
			// FontMetrics top is negative and bottom is positive, so subtracting their mean from
			// half the height centres the glyphs vertically. With top -30 and bottom 8 on a 200 px
			// view, the baseline is 100 + 11 = 111.
			float baseline = getHeight() / 2 - (textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom) / 2;
			canvas.drawText(String.format("%1$d%%", percent), getWidth() / 2, baseline, textPaint);
		} else {

			// Ready has no case and Loading draws nothing, so in those states only the ring
			// appears once progress is at or above 1.
			switch (state) {
				case Loading:

					break;
				case Fail:
					if (!emphasized) {
						canvas.drawArc(arcBounds, -90, 360, false,
								progressPaint);
					} else {
						if (showImage) {
							canvas.drawBitmap(failBitmap, null, arcBounds, null);
						}
					}


					break;
				case Overtime:
					if (!emphasized) {
						canvas.drawArc(arcBounds, -90, 360, false,
								progressPaint);
					} else {
						if (showImage) {
							canvas.drawBitmap(loadingBitmap, null, arcBounds, null);
						}
					}

					break;
				case Success:
					if (!emphasized) {
						canvas.drawArc(arcBounds, -90, 360, false,
								progressPaint);
						// 逐帧绘制勾号：先画第一段，画完后再画第二段
						boolean firstGrowing = firstTickDx < getWidth() / 6;
						// The length check runs before stepping, so the first leg stops at the
						// first multiple of animStep at or past width/6. On a 240 px view with a 3
						// px step it ends at 42 px, drawn from (70,120) to (112,162). The counters
						// advance on every draw pass, and startLoading clears them.
						if (firstGrowing) {
							firstTickDx += animStep;
							firstTickDy += animStep;
						}
						int startX = getWidth() * 7 / 24;
						int startY = getWidth() / 2;
						canvas.drawLine(startX, startY, firstTickDx + startX, firstTickDy + startY, tickPaint);
						if (!firstGrowing) {
							// Pulls the second leg's start back along the 45° first leg by half
							// the stroke width on each axis, so the two strokes overlap at the
							// corner. A 3 px stroke gives 1.5 / 1.414 ≈ 1.06, truncated to 1.
							int inset = (int) (tickPaint.getStrokeWidth() / 2.0F / Math.sqrt(2.0));
							int cornerX = startX + firstTickDx - inset;
							int cornerY = startY + firstTickDy - inset;
							// The second leg rises to the right until secondTickDx reaches
							// width/4, which is 60 px on a 240 px view, and after that no further
							// frame is scheduled.
							boolean secondGrowing = secondTickDx < getWidth() / 4;
							if (secondGrowing) {
								secondTickDx += animStep;
								secondTickDy -= animStep;
							}
							canvas.drawLine(cornerX, cornerY, cornerX + secondTickDx, cornerY + secondTickDy, tickPaint);
							if (secondGrowing) {
								postInvalidateDelayed(16L);
							}
						} else {
							// About 16 ms per frame, which keeps redrawing while the first leg is
							// still growing.
							postInvalidateDelayed(16L);
						}
					} else {
						if (showImage) {
							canvas.drawBitmap(successBitmap, null, arcBounds, null);
						}
					}

					break;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces a square using the smaller measured side. For example, with size 200, outer
		// stroke 10 and inner stroke 6, center is 100, outerRadius is 95 so the outer stroke fits
		// inside, and ringRadius is 100 - 10 - 3 = 87, just inside the outer stroke.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		center = size / 2;
		setMeasuredDimension(size, size);

		outerRadius = center - outerStrokeWidth / 2;
		ringRadius = center - outerStrokeWidth - innerStrokeWidth / 2;

		// The ring's square is shared by the progress arcs and the result bitmaps, so the bitmaps
		// are scaled to fill it.
		arcBounds.set(center - ringRadius, center - ringRadius, center + ringRadius, center + ringRadius);
	}

	/**
	 * Neither redraws nor recolours the view; call applyTheme afterwards so the paints match.
	 */
	public void setEmphasized(boolean emphasized) {
		this.emphasized = emphasized;
	}

	public void setFailImageKey(String key) {
		this.failImageKey = key;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	public void setOnFailListener(FailListener listener) {
		this.failListener = listener;
	}

	public void setOnOverTimeListener(OverTimeListener listener) {
		this.overtimeListener = listener;
	}

	public void setOnSuccessListener(SuccessListener listener) {
		this.successListener = listener;
	}

	public CircleLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attributes are read by raw index into the CircleLoadingView styleable: index 2 for the
		// outer stroke and index 0 for the inner one. A missing attribute falls back to 0 dp,
		// which is 0 px.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleLoadingView, defStyleAttr, 0);
		int defDimens = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics());
		outerStrokeWidth = ta.getDimensionPixelSize(2, defDimens);
		innerStrokeWidth = ta.getDimensionPixelSize(0, defDimens);

		// Must follow the width reads, because initPaints copies both stroke widths into the
		// paints.
		initPaints();
	}

	/**
	 * innerPaint, progressPaint and tickPaint copy bgPaint's antialiasing and stroke style. No
	 * colour or text size is set here; those come only from applyTheme.
	 */
	private void initPaints() {
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(outerStrokeWidth);

		innerPaint = new Paint(bgPaint);
		innerPaint.setStrokeWidth(innerStrokeWidth);

		progressPaint = new Paint(bgPaint);
		progressPaint.setStrokeWidth(innerStrokeWidth);

		textPaint = new Paint();
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);

		tickPaint = new Paint(progressPaint);
		tickPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_3));

		// Growth in pixels of each tick leg per animation frame.
		animStep = getResources().getDimensionPixelOffset(R.dimen.size_1);
	}

	/**
	 * Only switches state. The running ticker then adds 0.03 every 100 ms and calls the fail
	 * listener once progress reaches 1, which from 0.40 takes about 20 more runs, roughly 2 s.
	 */
	public void showFail() {
		state = State.Fail;
	}

	public void showOvertime() {
		state = State.Overtime;
	}

	public void showSuccess() {
		state = State.Success;
	}

	/**
	 * Clears progress and all four tick counters, so a later success starts its tick from zero
	 * length.
	 */
	public void startLoading() {
		progress = 0.0f;
		secondTickDy = 0;
		secondTickDx = 0;
		firstTickDy = 0;
		firstTickDx = 0;
		state = State.Loading;
		// Removes any pending ticker run before posting a new one.
		handler.removeCallbacks(progressTicker);
		handler.post(progressTicker);
	}

	public void reset() {
		handler.removeCallbacks(progressTicker);
		state = State.Ready;
	}

	/**
	 * Same as startLoading, except that progress starts from the given fraction instead of 0.
	 */
	public void startLoadingAt(float progress) {
		this.progress = progress;
		secondTickDy = 0;
		secondTickDx = 0;
		firstTickDy = 0;
		firstTickDx = 0;
		state = State.Loading;
		handler.post(progressTicker);
	}

	/**
	 * Colours and text size come from theme keys, and the emphasised flag selects the inner fill
	 * colour and the label style.
	 */
	public void applyTheme() {
		bgPaint.setColor(AppContext.getInstance().getThemeManager().getColor("color_line_2"));
		if (emphasized) {
			innerPaint.setColor(AppContext.getInstance().getThemeManager().getColor("color_bg_6"));
		} else {
			innerPaint.setColor(AppContext.getInstance().getThemeManager().getColor("color_line_2"));
		}
		progressPaint.setColor(AppContext.getInstance().getThemeManager().getColor("color_line_3"));
		tickPaint.setColor(AppContext.getInstance().getThemeManager().getColor("color_line_3"));
		if (emphasized) {
			textPaint.setTextSize(AppContext.getInstance().getThemeManager().getTextSize("text_size_label_2"));
			textPaint.setColor(AppContext.getInstance().getThemeManager().getTextColor("text_color_label_2"));
		} else {
			textPaint.setTextSize(AppContext.getInstance().getThemeManager().getTextSize("text_size_label_1"));
			textPaint.setColor(AppContext.getInstance().getThemeManager().getTextColor("text_color_label_1"));
		}

		// Keeps the previous bitmaps so they can be handed on after the new ones replace the
		// fields.
		final Bitmap oldFail = failBitmap;
		final Bitmap oldLoading = loadingBitmap;
		final Bitmap oldSuccess = successBitmap;

		int imageId = AppContext.getInstance().getThemeManager().getDrawableId(failImageKey);
		BitmapFactory.Options failOptions = new BitmapFactory.Options();
		failOptions.inJustDecodeBounds = true;
		failBitmap = BitmapFactory.decodeResource(getResources(), imageId, failOptions);
		failOptions.inSampleSize = failOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
		failOptions.inJustDecodeBounds = false;
		failBitmap = BitmapFactory.decodeResource(getResources(), imageId, failOptions);

		imageId = AppContext.getInstance().getThemeManager().getDrawableId("ic_sandclock");
		BitmapFactory.Options loadingOptions = new BitmapFactory.Options();
		loadingOptions.inJustDecodeBounds = true;
		loadingBitmap = BitmapFactory.decodeResource(getResources(), imageId, loadingOptions);
		loadingOptions.inSampleSize = loadingOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
		loadingOptions.inJustDecodeBounds = false;
		loadingBitmap = BitmapFactory.decodeResource(getResources(), imageId, loadingOptions);

		imageId = AppContext.getInstance().getThemeManager().getDrawableId("ic_sandclock");
		BitmapFactory.Options successOptions = new BitmapFactory.Options();
		successOptions.inJustDecodeBounds = true;
		successBitmap = BitmapFactory.decodeResource(getResources(), imageId, successOptions);
		successOptions.inSampleSize = successOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
		successOptions.inJustDecodeBounds = false;
		successBitmap = BitmapFactory.decodeResource(getResources(), imageId, successOptions);

		postInvalidate();

		// Posted after the invalidate, so it runs on the handler once this call has returned.
		handler.post(new BitmapPrefetcher(this, oldLoading, oldFail, oldSuccess));
	}

	/**
	 * Runs every 100 ms while it is posted. In Loading, progress moves from 0 to 0.9 at 0.001 per
	 * run, about 90 s, and then to 0.95 at 0.0001 per run, about 50 s more. After that it holds
	 * near 95% while still redrawing.
	 */
	private class ProgressTicker implements Runnable {
		@Override
		public void run() {
			switch (state) {
				case Success:
					if (progress < 1) {
						progress += 0.03f;
						postInvalidate();
						handler.postDelayed(progressTicker, 100);
					} else {
						if (successListener != null) {
							successListener.onSuccess();
						}
					}
					break;
				case Fail:
					if (progress < 1) {
						progress += 0.03f;
						postInvalidate();
						handler.postDelayed(progressTicker, 100);
					} else {
						if (failListener != null) {
							failListener.onFail();
						}
					}
					break;
				case Overtime:
					if (progress < 1) {
						progress += 0.03f;
						postInvalidate();
						handler.postDelayed(progressTicker, 100);
					} else {
						if (overtimeListener != null) {
							overtimeListener.onOverTime();
						}
					}
					break;
				case Loading:
					if (progress < 0.9f) {
						progress += 0.001f;
					} else if (progress < 0.95f) {
						progress += 0.0001f;
					}
					postInvalidate();
					handler.postDelayed(progressTicker, 100);
					break;
				// Keeps polling without changing progress; only a removeCallbacks call, as in
				// startLoading or reset, stops it.
				case Ready:
					handler.postDelayed(progressTicker, 100);
					break;
			}
		}
	}

}
