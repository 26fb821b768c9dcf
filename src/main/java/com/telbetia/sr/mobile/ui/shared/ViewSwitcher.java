/*
 * A ViewGroup that stacks equally sized cards against its bottom-right corner and cycles the front
 * card to the back of the stack, either on a repeating timer or after a left swipe. One shared
 * progress value, running from 0 to 1 and driven by a ValueAnimator, is read while drawing: each
 * child's CardAnimation uses it to translate and scale that child, and getChildDrawingOrder uses
 * it to choose the z-order. childOrder maps children to stack positions and is rotated when an
 * animation ends. Touch handling drags the front card, then either finishes the switch from
 * halfway or posts SwipeRunnable to slide the card back. The timer begins only when
 * startAutoSwitch is called, and detaching from the window stops it.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;

import java.util.WeakHashMap;

public class ViewSwitcher extends ViewGroup {

  /**
   * Set in onMeasure to half the width minus horizontalMargin. It is the drag distance that
   * triggers a switch, and also how far the front card slides left during the first half of a
   * switch.
   */
  private float swipeThreshold;
  /**
   * Progress at which onChangeCard fires, set in onMeasure; switched makes sure it fires at most
   * once per animation.
   */
  private float changeProgress;
  private float cardWidth;
  private float cardHeight;
  private float horizontalMargin;
  private float cardSpacing;
  private boolean switched = false;
  /**
   * 0 at rest; any value strictly between 0 and 1 means a switch is running, and touches are
   * swallowed meanwhile.
   */
  private float progress = 0;
  /**
   * childOrder[i] is the stack position of child i, with 0 as the front card. It is built lazily
   * from the child count at first use and is rebuilt after a child is added or removed.
   */
  private int[] childOrder;
  /**
   * Non-null from start until onAnimationEnd, which blocks a second animateSwitch while one is
   * running.
   */
  private ValueAnimator animator;
  private int startX;
  private int lastX;
  private int downY;
  private AutoSwitchRunnable autoSwitchRunnable = new AutoSwitchRunnable();
  private SwipeRunnable swipeRunnable = new SwipeRunnable();
  private Handler handler = new Handler();
  private OnFrontChildClickListener frontChildClickListener;
  private OnChangeCardListener changeCardListener;
  private OnSwitchListener switchListener;
  private WeakHashMap<View, CardAnimation> cardAnimations = new WeakHashMap<>();

  private ValueAnimator.AnimatorUpdateListener updateListener = this::onProgressUpdate;

  public ViewSwitcher(@NonNull Context context) {
    this(context, null);
  }

  public ViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray a =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewSwitch, defStyleAttr, 0);
    cardWidth = a.getDimension(3, 0);
    cardHeight = a.getDimension(0, 0);
    horizontalMargin = a.getDimension(2, 0);
    cardSpacing = a.getDimension(1, 0);

    // Without this, getChildDrawingOrder is never consulted and children draw in index order.
    setChildrenDrawingOrderEnabled(true);
  }

  private void ensureChildOrder() {
    if (childOrder == null) {
      int childCount = getChildCount();
      this.childOrder = new int[childCount];
      for (int i = 0; i < childCount; i++) {
        this.childOrder[i] = i;
      }
    }
  }

  private void onProgressUpdate(ValueAnimator a) {
    progress = (Float) a.getAnimatedValue();

    if (progress > changeProgress && !switched && changeCardListener != null) {
      changeCardListener.onChangeCard();
      switched = true;
    }

    invalidate();
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    // The child's animation is set on every draw, so its transformation is recomputed from the
    // current progress.
    CardAnimation animation = cardAnimations.get(child);
    child.setAnimation(animation);
    return super.drawChild(canvas, child, drawingTime);
  }

  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    ensureChildOrder();
    // With three children in identity order, the first half yields 2,1,0, so the front card is
    // drawn last and sits on top. Past the midpoint it yields 0,2,1, so the old front card is
    // drawn first, behind the others, and the card at position 1 is drawn on top.
    return progress > 0.5f
        ? (childCount - childOrder[i]) % childCount
        : (childCount - 1) - childOrder[i];
  }

  public int getFrontChildIndex() {
    // The front child is the one at stack position 0.
    return getPositionOfOrder(0);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    stopAutoSwitch();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = getWidth();
    int height = getHeight();

    // All children share one left edge, right-aligned with horizontalMargin to spare, and each is
    // bottom-aligned.
    int x = (int) (width - this.cardWidth - this.horizontalMargin);
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      int childHeight = child.getMeasuredHeight();
      int y = height - childHeight;
      child.layout(x, y, (int) (x + this.cardWidth), y + childHeight);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      // Every child is forced to exactly cardWidth by cardHeight, whatever its own layout params
      // say.
      child.measure(MeasureSpec.makeMeasureSpec((int) (this.cardWidth), MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec((int) (this.cardHeight), MeasureSpec.EXACTLY));
    }

    // Uses the width from the measure spec, so swipeThreshold is valid on the first measure pass.
    int visibleWidth = width;
    swipeThreshold = visibleWidth / 2f - horizontalMargin;
    float totalCardSpacing = cardSpacing * (childCount - 1);
    // Example: width 1000 and margin 50 give a threshold of 450; spacing 20 with four children
    // gives 60 of total spacing, so changeProgress = 900 / 960 ≈ 0.94.
    changeProgress = (2 * swipeThreshold) / (2 * swipeThreshold + totalCardSpacing);

    setMeasuredDimension(width, height);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    // With no children, getPositionOfOrder returns 0, getChildAt(0) returns null and the event is
    // declined.
    View child = getChildAt(getFrontChildIndex());
    if (child == null) {
      return false;
    }

    if (progress > 0 && progress < 1) {
      return true;
    }

    int x = (int) event.getX();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Only a press inside the front card's bounds starts a gesture; returning false declines
        // the rest of that gesture.
        if (event.getX() > child.getLeft() && event.getX() < child.getRight()
            && event.getY() > child.getTop() && event.getY() < child.getBottom()) {
          // Keeps ancestors such as scroll containers from intercepting the drag.
          requestDisallowInterceptTouchEvent(true);
          stopAutoSwitch();
          startX = lastX = x;
          downY = (int) event.getY();
        } else {
          return false;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Moving
        if (startX - lastX > swipeThreshold) {
          child.setTranslationX(0);
          animateSwitch(0.5f);
          startAutoSwitch();
          return false;
        }
        // Rightward drags are followed too, as a positive translation.
        child.setTranslationX(lastX - startX);
        lastX = x;
        break;
      case MotionEvent.ACTION_UP:
        // A movement under 5 pixels on both axes counts as a tap; the code then falls through, and
        // the near-zero offset is animated back.
        if (Math.abs(startX - lastX) < 5 && Math.abs(downY - event.getY()) < 5) {
          if (frontChildClickListener != null) {
            frontChildClickListener.onFrontChildClick(child.getContext());
          }
        }
        // fall through
      case MotionEvent.ACTION_CANCEL:
        if (startX - lastX > swipeThreshold) {
          // Card swiped far enough: continue the switch from halfway
          child.setTranslationX(0);
          animateSwitch(0.5f);
        } else {
          // Swipe too short: animate the card back into place
          swipeRunnable.setSwipeOffset(lastX - startX);
          swipeRunnable.setSwipedView(child);
          handler.post(swipeRunnable);
        }
        // Restarts the timer whenever a gesture ends, whatever its outcome.
        startAutoSwitch();
        break;
      default:
        break;
    }

    return true;
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);

    // The index records the child's position when added; the order is looked up from the
    // child's current position.
    CardAnimation cardAnimation = new CardAnimation(getChildCount() - 1, child);
    cardAnimations.put(child, cardAnimation);
    // Rebuilding puts every child back in identity order, so any rotation from earlier switches is
    // lost.
    childOrder = null;
  }

  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);

    cardAnimations.remove(child);
    childOrder = null;
  }

  public int getPositionOfOrder(int order) {
    ensureChildOrder();
    for (int i = 0; i < childOrder.length; i++) {
      if (childOrder[i] == order) {
        return i;
      }
    }
    // Also returns 0 when no child holds that order, for example when there are no children.
    return 0;
  }

  /**
   * Set the listener for the click Listener used on the front Child. Keep in mind that as such this is an onTouchListener.
   *   Some limitations apply.
   * */
  public void setFrontChildOnClickListener(OnFrontChildClickListener listener) {
    this.frontChildClickListener = listener;
  }

  public void setOnChangeCardListener(OnChangeCardListener listener){
    changeCardListener = listener;
  }

  public void setOnSwitchListener(OnSwitchListener listener) {
    switchListener = listener;
  }

  public void startAutoSwitch() {
    stopAutoSwitch();
    // Removing the callback first leaves at most one pending timer callback.
    this.handler.postDelayed(this.autoSwitchRunnable, DELAY_MS);
  }

  public void stopAutoSwitch() {
    this.handler.removeCallbacks(this.autoSwitchRunnable);
  }

  public void animateSwitch(float fromProgress) {
    if (animator != null || (progress > 0 && progress < 1)) {
      return;
    }
    // When the view is hidden nothing animates, but the timer keeps reposting itself.
    if (!isShown()) {
      return;
    }

    animator = new ValueAnimator();
    // Duration shrinks with the remaining range: starting from 0.5 gives 500 ms.
    animator.setDuration((long) (ANIMATION_DURATION_MS * (1 - fromProgress)));
    animator.setFloatValues(fromProgress, 1);
    animator.addUpdateListener(this.updateListener);
    animator.addListener(new SwitchAnimatorListener());
    animator.start();
  }

  private static final long DELAY_MS = 5000;
  private static final long ANIMATION_DURATION_MS = 1000;
  private static final float HALF_PROGRESS = 0.5f;
  private static final float MIN_CARD_SCALE = 0.8095f;

  private static float lerp(float a, float b, float t) {
    // Linear interpolation: t = 0 gives a, t = 1 gives b.
    return a * (1 - t) + b * t;
  }

  private class AutoSwitchRunnable implements Runnable {

    @Override
    public void run() {
      // Reposts itself every DELAY_MS; animateSwitch ignores the call if a switch is running or
      // the view is hidden.
      animateSwitch(0);
      handler.postDelayed(autoSwitchRunnable, DELAY_MS);
    }
  }

  private class SwipeRunnable implements Runnable {

    private static final long SWIPE_INTERVAL_MS = 10;

    private float offsetX;
    private float stepSize;
    private boolean movingRight;
    private View swipedView;

    void setSwipeOffset(float offsetX) {
      this.offsetX = offsetX;
      this.stepSize =
          (swipeThreshold * 3) * SWIPE_INTERVAL_MS / 500;
      this.movingRight = this.offsetX > 0;
    }

    public void setSwipedView(View swipedView) {
      this.swipedView = swipedView;
    }

    @Override
    public void run() {
      if (swipedView == null) {
        return;
      }

      // Stops once the offset has reached zero, which also ends the chain of posts.
      if ((movingRight && offsetX <= 0) || (!movingRight && offsetX >= 0)) {
        return;
      }

      if (movingRight) {
        offsetX -= stepSize;
      } else {
        offsetX += stepSize;
      }

      // Clamps any overshoot to exactly 0; the next posted run sees 0 and stops.
      if ((movingRight && offsetX < 0) || (!movingRight && offsetX > 0)) {
        offsetX = 0;
      }

      swipedView.setTranslationX(offsetX);
      handler.postDelayed(swipeRunnable, SWIPE_INTERVAL_MS);
    }
  }

  private class SwitchAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
      // Clearing the field lets the next animateSwitch start.
      ViewSwitcher.this.animator = null;
      switched = false;
      progress = 0;
      int childCount = getChildCount();
      ensureChildOrder();
      for (int i = 0; i < childOrder.length; i++) {
        // Each position moves one step forward modulo the count, so the front card goes to the
        // back: with three children, [0,1,2] becomes [2,0,1].
        childOrder[i] = (childOrder[i] + childCount - 1) % childCount;
      }
      startX = lastX = 0;
      invalidate();
      if (switchListener != null) {
        switchListener.onSwitch();
      }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  }

  private class CardAnimation extends Animation {

    private int index;
    private View view;

    CardAnimation(int index, View view) {
      this.index = index;
      this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      ViewSwitcher parent = ViewSwitcher.this;
      int childCount = getChildCount();
      parent.ensureChildOrder();
      // The order is looked up from the child's current index, not from the stored index.
      int order = parent.childOrder[parent.indexOfChild(view)];
      // Resting layout: each card shifts right by order times cardSpacing and shrinks linearly
      // toward MIN_CARD_SCALE, pivoting on its bottom-right corner; with three cards the scales
      // are 1, about 0.905 and 0.8095.
      if (parent.progress < HALF_PROGRESS) {
        Matrix matrix = t.getMatrix();
        matrix.postTranslate(order * parent.cardSpacing, 0);
        if (childCount > 1) {
          float scale = lerp(1, MIN_CARD_SCALE, order / (float) (childCount - 1));
          t.getMatrix().postScale(scale, scale, view.getWidth(), view.getHeight());
        }
      } else if (order != 0) {
        // Rescales the second half to 0..1, so every non-front card slides and grows one slot
        // toward the front.
        float progress = (parent.progress - HALF_PROGRESS) / HALF_PROGRESS;
        Matrix matrix = t.getMatrix();
        matrix.postTranslate((order - progress) * parent.cardSpacing, 0);
        if (childCount > 1) {
          float scale =
              lerp(1, MIN_CARD_SCALE, (order - progress) / (float) (childCount - 1));
          t.getMatrix().postScale(scale, scale, view.getWidth(), view.getHeight());
        }
      }

      // Front card gets special animation
      if (order == 0 && parent.progress > 0) {
        // First half: the front card slides left in step with progress and reaches -swipeThreshold
        // at the midpoint.
        if (parent.progress <= HALF_PROGRESS) {
          t.setAlpha(1);
          float progress = parent.progress / HALF_PROGRESS;
          t.getMatrix().postTranslate(-progress * parent.swipeThreshold, 0);
        } else {
          // Second half: the old front card travels from -swipeThreshold to the last slot and
          // shrinks to MIN_CARD_SCALE, ending where the back card rests.
          float progress = (parent.progress - 0.5f) / 0.5f;
          t.getMatrix().postTranslate(
              lerp(-parent.swipeThreshold, (childCount - 1) * parent.cardSpacing, progress), 0);
          float scale = lerp(1, MIN_CARD_SCALE, progress);
          t.getMatrix().postScale(scale, scale, view.getWidth(), view.getHeight());
        }
      }
    }
  }

  /**
   * Called once per switch, when progress first passes changeProgress.
   */
  public interface OnChangeCardListener {

    void onChangeCard();
  }

  /**
   * Called after a switch finishes and childOrder has been rotated.
   */
  public interface OnSwitchListener {

    void onSwitch();
  }

  /**
   * Called on a tap on the front card, with that card's context.
   */
  public interface OnFrontChildClickListener {

    void onFrontChildClick(Context childContext);
  }
}
