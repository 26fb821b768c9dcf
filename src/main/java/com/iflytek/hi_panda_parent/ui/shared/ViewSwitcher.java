package com.iflytek.hi_panda_parent.ui.shared;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;

import java.util.WeakHashMap;

/**
 * Animated card-switcher view that stacks multiple children like a deck of cards.
 *
 * Supports dragging the front card away, click handling on the front card,
 * automatic periodic switching, and animated transitions between card positions.
 */
public class ViewSwitcher extends ViewGroup {

    // Midpoint of the switch animation progress
    private static final float HALF_PROGRESS = 0.5F;
    // Scale factor applied to the last card in the stack for depth effect
    private static final float MIN_SCALE = 0.8095F;
    // Delay between automatic card switches (ms)
    private static final long AUTO_SWITCH_DELAY_MS = 5000L;
    // Duration of a single card swap animation (ms)
    private static final long ANIMATION_DURATION_MS = 1000L;


    // Width and height of each card
    private float cardWidth;
    private float cardHeight;

    private float rightMargin;
    private float cardOffset;

    // Animation progress [0, 1] — cycle from card N to card N+1 crossing halfway
    private float progress = 0.0F;
    // Ratio that determines the point in progress at which the card-change callback fires
    private float spreadRatio;
    /**
     * Maps child index to stack slot, 0 being the front card; built lazily from the child count,
     * rebuilt when that count changes, and rotated by one at the end of each switch.
     */
    private int[] drawOrder;

    // Pre-computed center X used as the drag threshold
    private float centerX;

    private AutoSwitchTask autoSwitchTask = new AutoSwitchTask();
    private TranslateTask translateTask = new TranslateTask();
    private Handler handler = new Handler();
    private WeakHashMap<View, CardAnimation> animationsByView = new WeakHashMap<>();
    private ChangeCardListener changeCardListener;
    private SwitchListener switchListener;
    private boolean callbackFired = false;
    private ValueAnimator animator;
    private FrontChildClickListener frontClickListener;

    // Touch tracking state
    private int downY;
    private int downX;
    private int lastX;

    public ViewSwitcher(@NonNull Context context) {
        this(context, null);
    }

    public ViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewSwitcher(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ViewSwitch, defStyleAttr, 0);

        // Styleable indices are read by position: 3 width, 0 height, 2 right margin, 1 offset
        // between stacked cards.
        cardWidth = array.getDimension(3, 0F);
        cardHeight = array.getDimension(0, 0F);
        rightMargin = array.getDimension(2, 0F);
        cardOffset = array.getDimension(1, 0F);

        // Needed so getChildDrawingOrder is consulted and the stack order can change during a
        // switch.
        setChildrenDrawingOrderEnabled(true);
    }

    // ---- Public API ----

    public void cancelAutoSwitch() {
        handler.removeCallbacks(autoSwitchTask);
    }

    public void scheduleAutoSwitch() {
        cancelAutoSwitch();
        handler.postDelayed(autoSwitchTask, AUTO_SWITCH_DELAY_MS);
    }

    public void animateProgress(float start) {
        // A second switch cannot start while one is running or progress sits between the ends;
        // such calls are dropped rather than queued.
        if (animator != null || (progress > 0.0F && progress < 1.0F)) {
            return;
        }
        if (!isShown()) {
            return;
        }
        animator = new ValueAnimator();
        // Shortens the run in proportion to the part skipped: starting at 0.5 takes 500 ms rather
        // than 1000 ms.
        animator.setDuration((long) (ANIMATION_DURATION_MS * (1.0F - start)));
        animator.setFloatValues(start, 1.0F);
        animator.addUpdateListener(updateListener);
        animator.addListener(new SwitchAnimatorListener());
        animator.start();
    }

    public int findDrawPosition(int viewIndex) {
        ensureDrawOrder();
        for (int i = 0; i < drawOrder.length; i++) {
            if (drawOrder[i] == viewIndex) {
                return i;
            }
        }
        // An index with no slot falls back to 0, the front position.
        return 0;
    }

    public int getFrontChildIndex() {
        return findDrawPosition(0);
    }

    // ---- Listener interfaces ----

    public interface SwitchListener {
        void onSwitched();
    }

    public interface ChangeCardListener {
        void onCardChanged();
    }

    public interface FrontChildClickListener {
        void onFrontChildClick(Context context);
    }

    public void setFrontChildOnClickListener(FrontChildClickListener listener) {
        frontClickListener = listener;
    }

    public void setOnChangeCardListener(ChangeCardListener listener) {
        changeCardListener = listener;
    }

    public void setOnSwitchListener(SwitchListener listener) {
        switchListener = listener;
    }

    // ---- ViewGroup overrides ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The new child's index is its place at insert time; drawOrder is rebuilt on next use
        // when the child count no longer matches its length.
        animationsByView.put(child, new CardAnimation(getChildCount() - 1, child));
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        animationsByView.remove(child);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Reattached on every draw so the card transform is reapplied each frame using the current
        // progress.
        child.setAnimation(animationsByView.get(child));
        return super.drawChild(canvas, child, drawingTime);
    }

    private void ensureDrawOrder() {
        int count = getChildCount();
        if (drawOrder == null || drawOrder.length != count) {
            drawOrder = new int[count];
            for (int i = 0; i < count; i++) {
                drawOrder[i] = i;
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int count, int index) {
        ensureDrawOrder();
        // Before halfway the front card (slot 0) is drawn last, on top; past halfway (count -
        // slot) % count draws it first, so it passes behind the cards moving forward.
        return progress > HALF_PROGRESS
                ? (count - drawOrder[index]) % count
                : count - 1 - drawOrder[index];
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // All cards share one right-aligned, bottom-aligned frame; stacking comes only from the
        // per-card transform.
        int left = (int) (viewWidth - cardWidth - rightMargin);
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int yOffset = (int) (viewHeight - childHeight);
            child.layout(left, yOffset, (int) (left + cardWidth), childHeight + yOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec((int) cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) cardHeight, MeasureSpec.EXACTLY));
        }

        int viewWidth = w;
        // Uses the width from the measure spec, so centerX is valid on the first measure pass.
        centerX = (viewWidth / 2F) - rightMargin;
        // Fraction of the front card's whole path, 2 * centerX to the left and back out to the
        // last slot, that happens before the change callback; e.g. centerX 100, cardOffset 20, 3
        // cards gives 200 / 240, about 0.83.
        spreadRatio = (centerX * 2F) / (cardOffset * (count - 1) + centerX * 2F);

        setMeasuredDimension(w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View frontChild = getChildAt(getFrontChildIndex());
        if (frontChild == null) {
            return false;
        }

        // Touches are handled only while no switch is in progress, yet all events except a DOWN
        // outside the front card are still consumed.
        if ((progress <= 0.0F || progress >= 1.0F)) {
            int action = event.getAction();
            int x = (int) event.getX();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press inside the front card's bounds starts tracking and pauses auto
                    // switching; other presses go to the parent.
                    if (event.getX() > frontChild.getLeft()
                            && event.getX() < frontChild.getRight()
                            && event.getY() > frontChild.getTop()
                            && event.getY() < frontChild.getBottom()) {
                        requestDisallowInterceptTouchEvent(true);
                        cancelAutoSwitch();
                        lastX = x;
                        downX = x;
                        downY = (int) event.getY();
                    } else {
                        return false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // downX - lastX uses the previous x, so the threshold check trails the pointer
                    // by one event; dragging left past centerX hands off to the switch from the
                    // halfway point.
                    if (downX - lastX > centerX) {
                        frontChild.setTranslationX(0.0F);
                        animateProgress(HALF_PROGRESS);
                        scheduleAutoSwitch();
                        return false;
                    }
                    frontChild.setTranslationX(lastX - downX);
                    lastX = x;
                    break;

                case MotionEvent.ACTION_UP:
                    // A release within 5 px of the press counts as a click, then falls through so
                    // the card is still settled.
                    if (Math.abs(lastX - downX) < 5
                            && Math.abs(downY - event.getY()) < 5F
                            && frontClickListener != null) {
                        frontClickListener.onFrontChildClick(frontChild.getContext());
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    if (downX - lastX > centerX) {
                        frontChild.setTranslationX(0.0F);
                        animateProgress(HALF_PROGRESS);
                    } else {
                        // start() must run before the task is posted since it sets the step and
                        // direction; the view is read only when run() executes.
                        translateTask.start(lastX - downX);
                        translateTask.setView(frontChild);
                        handler.post(translateTask);
                    }
                    scheduleAutoSwitch();
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    // ---- Static helpers ----

    private static float lerp(float start, float end, float t) {
        return start * (1.0F - t) + end * t;
    }

    // ---- Internal animation classes ----

    /**
     * Moves the front card back to its resting position (0 translation) in fixed steps.
     * The step size is derived from {@link #centerX}.
     */
    private class TranslateTask implements Runnable {
        private static final long STEP_DELAY_MS = 10L;
        private float step;
        private float translation;
        private boolean movingLeft;
        private View view;

        void start(float translationX) {
            translation = translationX;
            // Chosen so that moving centerX * 3 px every 500 ms at 10 ms steps gives e.g. 6 px per
            // step for centerX 100.
            step = centerX * 3.0F * STEP_DELAY_MS / 500.0F;
            movingLeft = translation > 0.0F;
        }

        @Override
        public void run() {
            if (view == null) {
                return;
            }
            // Stops once the translation reaches or passes zero in the chosen direction; it also
            // returns at once when the start translation was 0.
            if ((movingLeft && translation <= 0F) || (!movingLeft && translation >= 0F)) {
                return;
            }
            if (movingLeft) {
                translation -= step;
            } else {
                translation += step;
            }
            // Clamps an overshoot to exactly 0 so the card comes to rest without bouncing.
            if ((movingLeft && translation < 0F) || (!movingLeft && translation > 0F)) {
                translation = 0F;
            }
            view.setTranslationX(translation);
            handler.postDelayed(this, STEP_DELAY_MS);
        }

        public void setView(View v) {
            view = v;
        }
    }

    /**
     * Triggers the card-switch animation and reschedules itself after AUTO_SWITCH_DELAY_MS.
     */
    private class AutoSwitchTask implements Runnable {
        @Override
        public void run() {
            animateProgress(0.0F);
            // Reposts itself, so it runs every 5 s until cancelAutoSwitch removes it;
            // animateProgress may still skip a tick when a switch is running or the view is
            // hidden.
            handler.postDelayed(this, AUTO_SWITCH_DELAY_MS);
        }
    }

    /**
     * Responsible for individual card translation and scale during the switch animation.
     *
     * <ol>
     *   <li>Progress below 0.5 — every card stays in its slot; the front card slides to the left.</li>
     *   <li>Progress from 0.5 — the other cards move forward by one slot and grow.</li>
     *   <li>Progress from 0.5 — the front card moves to the back of the stack and shrinks.</li>
     * </ol>
     */
    private class CardAnimation extends Animation {
        private int viewIndex;
        private View view;

        CardAnimation(int index, View v) {
            viewIndex = index;
            view = v;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            int childCount = getChildCount();

            ensureDrawOrder();
            // The slot, not the child index, drives the transform, so each card keeps its own
            // CardAnimation while its place in the stack changes.
            int drawPos = drawOrder[viewIndex];

            if (progress < HALF_PROGRESS) {
                // In the first half every card sits at its slot, shifted right by cardOffset per
                // slot and shrunk toward MIN_SCALE at the last slot; e.g. 3 cards give scales 1.0,
                // about 0.905 and 0.8095.
                transformation.getMatrix().postTranslate(cardOffset * drawPos, 0.0F);
                if (childCount > 1) {
                    float scale = lerp(1.0F, MIN_SCALE, (float) drawPos / (float) (childCount - 1));
                    transformation.getMatrix().postScale(scale, scale, view.getWidth(), view.getHeight());
                }
            } else if (drawPos != 0) {
                // Maps progress 0.5..1 to t 0..1, so back cards slide forward by up to one slot,
                // from drawPos to drawPos - 1.
                float t = (progress - HALF_PROGRESS) / HALF_PROGRESS;
                transformation.getMatrix().postTranslate(cardOffset * (drawPos - t), 0.0F);
                if (childCount > 1) {
                    float scale = lerp(1.0F, MIN_SCALE, (drawPos - t) / (float) (childCount - 1));
                    transformation.getMatrix().postScale(scale, scale, view.getWidth(), view.getHeight());
                }
            }

            // The front card slides left by up to centerX in the first half, then travels from
            // -centerX to the last slot while shrinking to MIN_SCALE.
            if (drawPos == 0 && progress > 0.0F) {
                if (progress <= HALF_PROGRESS) {
                    transformation.setAlpha(1.0F);
                    float t = progress / HALF_PROGRESS;
                    transformation.getMatrix().postTranslate(-t * centerX, 0.0F);
                } else {
                    float t = (progress - HALF_PROGRESS) / HALF_PROGRESS;
                    transformation.getMatrix().postTranslate(
                            lerp(-centerX, cardOffset * (childCount - 1), t), 0.0F);
                    float scale = lerp(1.0F, MIN_SCALE, t);
                    transformation.getMatrix().postScale(scale, scale, view.getWidth(), view.getHeight());
                }
            }
        }
    }

    /**
     * Standard {@link ValueAnimator.AnimatorUpdateListener} that updates {@link #progress}
     * and fires the card-changed callback when progress crosses {@link #spreadRatio}.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
        progress = (float) animation.getAnimatedValue();
        // Fires at most once per switch, and only if a listener is set; with no listener,
        // callbackFired stays false.
        if (progress > spreadRatio && !callbackFired) {
            if (changeCardListener != null) {
                changeCardListener.onCardChanged();
                callbackFired = true;
            }
        }
        invalidate();
    };

    private class SwitchAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator anim) {
        }

        @Override
        public void onAnimationEnd(Animator anim) {
            // Clearing animator and progress lets animateProgress run again; resetting
            // callbackFired re-arms the change callback for the next switch.
            animator = null;
            callbackFired = false;
            progress = 0F;

            int count = getChildCount();
            for (int i = 0; i < drawOrder.length; i++) {
                // Moves every card forward one slot and wraps slot 0 around to the last slot,
                // count - 1.
                drawOrder[i] = (drawOrder[i] + count - 1) % count;
            }
            downX = lastX = 0;
            invalidate();
            if (switchListener != null) {
                switchListener.onSwitched();
            }
        }

        @Override
        public void onAnimationCancel(Animator anim) {
        }

        @Override
        public void onAnimationRepeat(Animator anim) {
        }
    }
}
