/*
 * Shows an overlay on the target view's activity that dims the whole window except a rectangle
 * around the target, with item views placed relative to that rectangle. Builder fills one
 * GuideParams, and build() sets centering defaults and hands that same object to the Guide. show()
 * attaches a GuideLayout to the decor view and registers a global layout listener that recomputes
 * the highlight on each layout pass. dismiss() detaches the layout, optionally after an exit
 * animation, and then release() nulls params and layout, so show() cannot run again on the same
 * instance. Listeners hear onShowing then onShown on show, and onDismiss then onHidden on dismiss.
 */
package com.obsalin.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import java.util.ArrayList;

public class Guide {
    private GuideParams params;

    private GuideLayout layout;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Starts from the target's window rect and then replaces its width or height with p.width or
     * p.height, anchored by the mode. A zero size falls back to the target's current size and is
     * written into p, so later layout passes keep that first size even if the target resizes. For
     * example, a target spanning x 100 to 300 with p.width 120 gives LEFT with leftOffset 10 as
     * 110 to 230, RIGHT with rightOffset 10 as 170 to 290, and centered as 140 to 260.
     */
    private Rect computeHighlightRect(GuideParams p) {
        Rect rect = GuideUtils.getViewRect(p.target);
        if (p.width == 0) {
            p.width = p.target.getWidth();
        }

        if (p.height == 0) {
            p.height = p.target.getHeight();
        }

        // fix x
        switch (p.horizontalMode) {
            case GuideParams.LEFT: {
                rect.left += p.leftOffset;
                rect.right = rect.left + p.width;
            }
            break;

            case GuideParams.RIGHT: {
                rect.right -= p.rightOffset;
                rect.left = rect.right - p.width;
            }
            break;

            case GuideParams.CENTER_HORIZONTAL:
            default: {
                // Integer division rounds down, so an odd leftover width shifts the rectangle half
                // a pixel to the left.
                rect.left += (rect.right - rect.left - p.width) / 2;
                rect.right = rect.left + p.width;
            }
            break;
        }

        // fix y
        switch (p.verticalMode) {
            // TOP and BOTTOM use topOffset and bottomOffset in the same way that LEFT and RIGHT
            // use their offsets, and centering ignores both offsets.
            case GuideParams.TOP: {
                rect.top += p.topOffset;
                rect.bottom = rect.top + p.height;
            }
            break;

            case GuideParams.BOTTOM: {
                rect.bottom -= p.bottomOffset;
                rect.top = rect.bottom - p.height;
            }
            break;

            case GuideParams.CENTER_VERTICAL:
            default: {
                rect.top += (rect.bottom - rect.top - p.height) / 2;
                rect.bottom = rect.top + p.height;
            }
            break;
        }

        return rect;
    }

    /**
     * Runs from the global layout listener, so the hole follows the target when it moves or is
     * measured again.
     */
    private void updateHighlightRect() {
        layout.setHighlightRect(computeHighlightRect(params));
    }

    /**
     * The Guide is passed so the item's handler can act on the overlay, for example by calling
     * dismiss().
     */
    private void onItemClick(GuideItem item, View view) {
        item.getClickListener().onClick(this);
    }

    private interface ListenerAction {
        void accept(GuideListener listener);
    }

    /**
     * Calls listeners in the order they were added, and a listener added twice is called twice.
     */
    private void notifyListeners(ListenerAction consumer) {
        if (params.listeners.isEmpty()) {
            return;
        }
        for (GuideListener listener : params.listeners) {
            consumer.accept(listener);
        }
    }

    /**
     * The listener must be removed before target is nulled, because the removal goes through
     * target's observer. After this runs, layout is null, so a later dismiss() returns at once.
     */
    private void release() {
        params.target.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        params.target = null;
        params = null;

        layout.removeAllViews();
        layout = null;
    }

    public void dismiss() {
        // Layout is null if show() never attached anything, found no activity, or release()
        // already ran.
        if (layout == null) {
            return;
        }

        // Held in a final local so that the animation callback can still remove the view after
        // this method returns.
        final ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent == null) {
            return;
        }

        notifyListeners(GuideListener::onDismiss);

        // A value of -1 means no exit animation, and then removal and onHidden happen at once.
        if (params.exitAnimation != -1) {
            Animation animation =
                    AnimationUtils.loadAnimation(layout.getContext(), params.exitAnimation);
            animation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removal is deferred to the animation's end so that the exit
                            // animation stays visible while it plays.
                            parent.removeView(layout);

                            notifyListeners(GuideListener::onHidden);

                            release();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
            layout.startAnimation(animation);
        } else {

            parent.removeView(layout);

            notifyListeners(GuideListener::onHidden);

            release();
        }
    }

    public Guide show() {

        // Unwraps the target's context to find an activity, and with none the guide is not shown
        // and dismiss() stays a no-op.
        Activity activity = GuideUtils.getActivity(params.target.getContext());
        if (activity == null) {
            return this;
        }

        layout = new GuideLayout(params.target.getContext());
        // Kept in a field so that release() removes the very same listener instance.
        layoutListener = this::updateHighlightRect;
        params.target.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Computed once now because the layout listener only fires on the next layout pass.
        layout.setHighlightRect(computeHighlightRect(params));
        layout.setMaskColor(params.maskColor);
        // Converts the 0 to 1 fraction to 0 to 255, so the default 0.6 becomes 153. It must follow
        // setMaskColor, which resets alpha.
        layout.setMaskAlpha(GuideUtils.toAlpha(params.maskAlpha));
        layout.setHighlightCornerRadius(params.cornerRadius);

        // items
        for (GuideItem item : params.items) {
            View view = item.createView(layout);

            // Offsets are measured from the highlight's top-left corner, which
            // GuideLayout.onLayout uses for placement.
            GuideLayout.OffsetLayoutParams lp =
                    new GuideLayout.OffsetLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.offsetX = item.getOffsetX();
            lp.offsetY = item.getOffsetY();
            view.setLayoutParams(lp);

            // Items without a listener get no click handler, so their taps fall through to the
            // full-size ImageView that swallows them.
            if (item.getClickListener() != null) {
                view.setOnClickListener(view1 -> onItemClick(item, view1));
            }

            layout.addView(view);
        }

        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout);

        // Fired after the overlay is attached but before any enter animation, and onShown follows
        // when the animation ends or at once.
        notifyListeners(GuideListener::onShowing);

        if (params.enterAnimation != -1) {
            Animation animation = AnimationUtils.loadAnimation(activity, params.enterAnimation);
            animation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            notifyListeners(GuideListener::onShown);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
            layout.startAnimation(animation);
        } else {
            notifyListeners(GuideListener::onShown);
        }
        return this;
    }

    /**
     * Only Builder.build() creates instances, after the alignment defaults are filled in.
     */
    private Guide(GuideParams params) {
        this.params = params;
    }

    /**
     * Zero in horizontalMode or verticalMode means unset, and build() turns it into centering. A
     * width or height of 0 means use the target's size. A value of -1 in enterAnimation or
     * exitAnimation means no animation.
     */
    private static class GuideParams {
        static final int LEFT = 1;
        static final int RIGHT = 2;
        static final int CENTER_HORIZONTAL = 3;
        static final int TOP = 4;
        static final int BOTTOM = 5;
        static final int CENTER_VERTICAL = 6;
        View target;
        int width;
        int height;
        int cornerRadius;
        int horizontalMode;
        int verticalMode;
        int leftOffset;
        int rightOffset;
        int topOffset;
        int bottomOffset;
        @FloatRange(from = 0.0, to = 1.0)
        float maskAlpha = 0.6f;
        @ColorInt
        int maskColor = Color.BLACK;

        @AnimRes
        int enterAnimation = -1;
        @AnimRes
        int exitAnimation = -1;
        ArrayList<GuideItem> items = new ArrayList<>();
        ArrayList<GuideListener> listeners = new ArrayList<>();

        Rect targetRect;
    }

    public interface GuideListener {
        void onShown();

        void onHidden();

        void onShowing();

        void onDismiss();
    }

    /**
     * Gives empty bodies for three callbacks and leaves onDismiss abstract, so subclasses must
     * still implement it.
     */
    public abstract static class SimpleGuideListener implements GuideListener {
        @Override
        public void onShown() {

        }

        @Override
        public void onHidden() {

        }

        @Override
        public void onShowing() {

        }
    }

    /**
     * Every setter mutates the one GuideParams that build() passes on, so calls made after build()
     * change the built Guide as well.
     */
    public static class Builder {

        private GuideParams params = new GuideParams();

        public Builder() {

        }

        public Builder addItem(GuideItem item) {
            params.items.add(item);

            return this;
        }

        /**
         * Shares one list with addListener, and duplicates are kept.
         */
        public Builder addSimpleListener(@NonNull SimpleGuideListener listener) {
            params.listeners.add(listener);
            return this;
        }

        public Builder addListener(@NonNull GuideListener listener) {
            params.listeners.add(listener);
            return this;
        }

        /**
         * The alignment setters overwrite one field per axis, so the last call wins, and alignLeft
         * then alignRight gives RIGHT.
         */
        public Builder alignBottom() {
            params.verticalMode = GuideParams.BOTTOM;

            return this;
        }

        public Builder alignLeft() {
            params.horizontalMode = GuideParams.LEFT;
            return this;
        }

        public Builder alignRight() {
            params.horizontalMode = GuideParams.RIGHT;
            return this;
        }

        public Builder alignTop() {
            params.verticalMode = GuideParams.TOP;

            return this;
        }

        public Guide build() {
            if (params.verticalMode == 0) {
                params.verticalMode = GuideParams.CENTER_VERTICAL;
            }

            if (params.horizontalMode == 0) {
                params.horizontalMode = GuideParams.CENTER_HORIZONTAL;
            }

            return new Guide(params);
        }

        public Builder setCornerRadius(int cornerRadius) {
            params.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Read only when the vertical mode is BOTTOM, and each other offset likewise applies only
         * with its own alignment.
         */
        public Builder setBottomOffset(int bottomMargin) {
            params.bottomOffset = bottomMargin;
            return this;
        }

        public Builder setLeftOffset(int leftOffset) {
            params.leftOffset = leftOffset;
            return this;
        }

        public Builder setRightOffset(int rightOffset) {
            params.rightOffset = rightOffset;
            return this;
        }

        public Builder setTopOffset(int topOffset) {
            params.topOffset = topOffset;
            return this;
        }

        /**
         * A value of 0 for either size keeps the target's own width or height on that axis.
         */
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setMaskAlpha(@FloatRange(from = 0.0, to = 1.0) float maskAlpha) {
            params.maskAlpha = maskAlpha;
            return this;
        }

        public Builder setMaskColor(@ColorInt int maskColor) {
            params.maskColor = maskColor;
            return this;
        }

        /**
         * setTargetRect and setTargetView are exclusive, and either throws if a rect or a view was
         * already set.
         */
        public Builder setTargetRect(Rect rect) {
            if (params.targetRect != null || params.target != null) {
                throw new RuntimeException("setTargetView can only be called once.");
            }

            params.targetRect = rect;

            return this;
        }

        public Builder setTargetView(View target) {
            if (params.targetRect != null || params.target != null) {
                throw new RuntimeException("setTargetView can only be called once.");
            }

            params.target = target;

            return this;
        }
    }
}
