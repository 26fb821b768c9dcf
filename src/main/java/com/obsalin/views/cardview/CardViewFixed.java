package com.obsalin.views.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>A FrameLayout with a rounded corner background and shadow.</p>
 * <p>The background, corners and shadow are drawn through {@link CardViewImpl}. Padding set
 * directly on this view is ignored; use {@link #setContentPadding(int, int, int, int)} instead.</p>
 */
public class CardViewFixed extends FrameLayout {

    /**
     * The one theme attribute read when no card colour is given. Index 0 in the lookup below
     * refers to it.
     */
    private static final int[] COLOR_BACKGROUND_ATTR = new int[]{
            android.R.attr.colorBackground
    };



    private boolean useCompatPadding;

    /**
     * Decides how the card's background, corners and shadow are drawn.
     */
    private static final CardViewImpl IMPL = new CardViewBaseImpl();

    /**
     * Padding set through setContentPadding or the contentPadding* attributes. It is added on top
     * of shadowPadding to give the view's real padding.
     */
    final Rect contentPadding = new Rect();

    /**
     * The last shadow insets reported by the background drawable.
     */
    final Rect shadowPadding = new Rect();
    private boolean preventCornerOverlap;


    static {
    // Static initialisers run in textual order, so this block must stay below the IMPL declaration
    // or it would call on null. It runs once per class load, before any card draws.
    IMPL.initStatic();
    }

    /**
     * Sets whether CardView adds padding so that its content does not overlap
     * its rounded corners.
     *
     * @param preventCornerOverlap True if you want CardView to add padding to avoid content
     *                             overlapping with rounded corners. False otherwise.
     */
    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        // Padding is recomputed only when the value actually changes.
        if (preventCornerOverlap != this.preventCornerOverlap) {
            this.preventCornerOverlap = preventCornerOverlap;
            IMPL.onPreventCornerOverlapChanged(delegate);
        }
    }

    /**
     * @see #setPreventCornerOverlap(boolean)
     */
    public boolean getPreventCornerOverlap() {
        return preventCornerOverlap;
    }


    /**
     * Returns whether CardView uses compat padding.
     *
     * @return True if compat padding is enabled.
     */
    public boolean getUseCompatPadding() {
        return useCompatPadding;
    }

    /**
     * Sets whether CardView uses compat padding.
     *
     * @param useCompatPadding | {@code true} to add extra padding to content.
     */
    public void setUseCompatPadding(boolean useCompatPadding) {
        if (this.useCompatPadding != useCompatPadding) {
            this.useCompatPadding = useCompatPadding;

            // With CardViewBaseImpl this call does nothing, so compat padding has no visible
            // effect.
            IMPL.onCompatPaddingChanged(delegate);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this exists by the time
     * IMPL.initialize uses it. cardBackground stays null until initialize sets it.
     */
    private final CardViewHost delegate = new CardViewHost() {
        private Drawable cardBackground;

        @Override
        public Drawable getCardBackground() {
            return cardBackground;
        }

        @Override
        public View getCardView() {
            return CardViewFixed.this;
        }

        @Override
        public boolean getPreventCornerOverlap() {
            return CardViewFixed.this.getPreventCornerOverlap();
        }

        @Override
        public boolean getUseCompatPadding() {
            return CardViewFixed.this.getUseCompatPadding();
        }

        @Override
        public void setCardBackground(Drawable drawable) {
            cardBackground = drawable;
            CardViewFixed.this.setBackground(drawable);
        }

        @Override
        public void setMinWidthHeightInternal(int width, int height) {
            // Calls super directly so the fields keep the user's minimum. The drawable's minimum
            // only takes effect when it is larger.
            if (width > minWidth) {
                CardViewFixed.super.setMinimumWidth(width);
            }
            if (height > minHeight) {
                CardViewFixed.super.setMinimumHeight(height);
            }
        }

        @Override
        public void setShadowPadding(int left, int top, int right, int bottom) {
            CardViewFixed.this.shadowPadding.set(left, top, right, bottom);
            // Goes through super because this class's setPadding does nothing. Total padding is
            // shadow plus content: shadow left 6 and content left 10 give 16.
            CardViewFixed.super.setPadding(left + contentPadding.left, top + contentPadding.top,
                    right + contentPadding.right, bottom + contentPadding.bottom);
        }
    };

    /**
     * The user's minimum size, from XML or setMinimumWidth/Height. It is 0 when unset.
     */
    int minWidth;

    int minHeight;

    public CardViewFixed(@NonNull Context context) {
        this(context, null);
    }

    public CardViewFixed(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.cardViewModifiedStyle);
    }

    public CardViewFixed(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorStateList backgroundColor;
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CardViewFixed, defStyleAttr, R.style.CardViewFixed);
        if (a.hasValue(R.styleable.CardViewFixed_cardBackgroundColor)) {
            backgroundColor = a.getColorStateList(R.styleable.CardViewFixed_cardBackgroundColor);
        } else {
            // There isn't one set, so we'll compute one based on the theme
            final TypedArray aa = getContext().obtainStyledAttributes(COLOR_BACKGROUND_ATTR);
            // A theme without colorBackground yields 0, whose HSV value is 0, so the dark colour
            // is chosen.
            final int themeColorBackground = aa.getColor(0, 0);
            aa.recycle();

            // If the theme colorBackground is light, use our own light color, otherwise dark
            final float[] hsv = new float[3];
            Color.colorToHSV(themeColorBackground, hsv);
            // An HSV value (brightness) above 0.5 picks the light colour. White has value 1.0.
            backgroundColor = ColorStateList.valueOf(hsv[2] > 0.5f
                    ? getResources().getColor(R.color.cardview_modified_light_background)
                    : getResources().getColor(R.color.cardview_modified_dark_background));
        }
        float radius = a.getDimension(R.styleable.CardViewFixed_cardCornerRadius, 0);
        float elevation = a.getDimension(R.styleable.CardViewFixed_cardElevation, 0);
        float maxElevation = a.getDimension(R.styleable.CardViewFixed_cardMaxElevation, 0);
        preventCornerOverlap = a.getBoolean(R.styleable.CardViewFixed_cardPreventCornerOverlap, true);
        int defaultShadowColor = context.getResources().getColor(R.color.cardview_modified_shadow_color);
        int shadowColor = a.getColor(R.styleable.CardViewFixed_cardShadowColor, defaultShadowColor);
        // The default is 0.4 and the result is halved next, so 0.4 ends as 0.2.
        float shadowAlpha = a.getFraction(R.styleable.CardViewFixed_cardShadowAlpha, 1, 1, 0.4f);
        shadowAlpha = shadowAlpha / 2.0f;
        // Keeps the RGB bits and replaces the alpha byte. Alpha 0.2 gives (int)(0.2*255+0.5) = 51
        // = 0x33. Any fraction up to 1 gives alpha at most 128.
        shadowColor = shadowColor & 0xffffff | ((int) ((shadowAlpha * 255.0f) + 0.5f)) << 24;
        int shadowDirection = a.getInt(R.styleable.CardViewFixed_cardShadowDirection, 0);
        boolean hasLeftShadow = a.getBoolean(R.styleable.CardViewFixed_cardHasLeftShadow, true);
        boolean hasTopShadow = a.getBoolean(R.styleable.CardViewFixed_cardHasTopShadow, true);
        boolean hasRightShadow = a.getBoolean(R.styleable.CardViewFixed_cardHasRightShadow, true);
        boolean hasBottomShadow = a.getBoolean(R.styleable.CardViewFixed_cardHasBottomShadow, true);
        boolean hasLeftTopCorner = a.getBoolean(R.styleable.CardViewFixed_cardHasTopLeftCorner, true);
        boolean hasRightTopCorner = a.getBoolean(R.styleable.CardViewFixed_cardHasTopRightCorner, true);
        boolean hasRightDownCorner = a.getBoolean(R.styleable.CardViewFixed_cardHasBottomRightCorner, true);
        boolean hasLeftDownCorner = a.getBoolean(R.styleable.CardViewFixed_cardHasBottomLeftCorner, true);
        // The order is left, top, right, bottom.
        boolean hasShadow[] = new boolean[]{ hasLeftShadow, hasTopShadow, hasRightShadow, hasBottomShadow };
        // The order runs clockwise from top-left: top-left, top-right, bottom-right, bottom-left.
        boolean hasCorner[] = new boolean[]{ hasLeftTopCorner, hasRightTopCorner, hasRightDownCorner, hasLeftDownCorner };
        // contentPadding is the fallback for any side without its own attribute.
        int defaultContentPadding = a.getDimensionPixelSize(R.styleable.CardViewFixed_contentPadding, 0);
        contentPadding.left = a.getDimensionPixelSize(R.styleable.CardViewFixed_contentPaddingLeft, defaultContentPadding);
        contentPadding.top = a.getDimensionPixelSize(R.styleable.CardViewFixed_contentPaddingTop, defaultContentPadding);
        contentPadding.right = a.getDimensionPixelSize(R.styleable.CardViewFixed_contentPaddingRight, defaultContentPadding);
        contentPadding.bottom = a.getDimensionPixelSize(R.styleable.CardViewFixed_contentPaddingBottom,
                defaultContentPadding);
        // Max elevation is never allowed below the base elevation.
        if (elevation > maxElevation) {
            maxElevation = elevation;
        }
        minWidth = a.getDimensionPixelSize(R.styleable.CardViewFixed_android_minWidth, 0);
        minHeight = a.getDimensionPixelSize(R.styleable.CardViewFixed_android_minHeight, 0);
        a.recycle();

        // This must come after contentPadding and minWidth/minHeight are set. initialize calls
        // updatePadding, which reads both.
        IMPL.initialize(delegate, context, backgroundColor, radius, elevation, maxElevation, shadowColor, shadowDirection, hasShadow, hasCorner);

    }

    /**
     * Padding is owned by the card: shadow insets plus content padding are applied through
     * super.setPadding. Outside calls are ignored.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // NO OP
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // NO OP
    }

    /**
     * Replaces all four sides and recomputes the total padding straight away.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentPadding.set(left, top, right, bottom);
        IMPL.updatePadding(delegate);
    }

    @NonNull
    public ColorStateList getCardBackgroundColor() {
        return IMPL.getCardBackgroundColor(delegate);
    }

    public int getContentPaddingBottom() {
        return contentPadding.bottom;
    }

    public int getContentPaddingLeft() {
        return contentPadding.left;
    }

    public int getContentPaddingRight() {
        return contentPadding.right;
    }

    public int getContentPaddingTop() {
        return contentPadding.top;
    }

    /**
     * Updates the backgroundColor of the CardView
     *
     * @param color The new color to set for the card background
     */
    public void setCardBackgroundColor(@ColorInt int color) {
        IMPL.setCardBackgroundColor(delegate, ColorStateList.valueOf(color));
    }

    /**
     * Updates the backgroundColor of the CardView
     *
     * @param color The new color to set for the card background
     * @see #setCardBackgroundColor(int)
     */
    public void setCardBackgroundColor(@Nullable ColorStateList color) {
        IMPL.setCardBackgroundColor(delegate, color);
    }

    /**
     * Sets the CardView corner radius.
     *
     * @param radius | Corner radius in pixels.
     */
    public void setRadius(float radius) {
        IMPL.setRadius(delegate, radius);
    }

    /**
     * Returns the corner radius in pixels.
     *
     * @return | Corner radius in pixels.
     */
    public float getRadius() {
        return IMPL.getRadius(delegate);
    }

    /**
     * Sets the base elevation of this view, in pixels.
     */

    public void setCardElevation(float elevation) {
        // Unlike the radius and max-elevation setters, this does not recompute padding in
        // CardViewBaseImpl.
        IMPL.setElevation(delegate, elevation);
    }

    /**
     * Returns the base elevation of this view, in pixels.
     *
     * @see #setCardElevation(float)
     */
    public float getCardElevation() {
        return IMPL.getElevation(delegate);
    }

    /**
     * Updates the max elevation value of CardView.
     *
     * @param maxElevation The max elevation to use.
     */
    public void setMaxCardElevation(float maxElevation) {
        IMPL.setMaxElevation(delegate, maxElevation);
    }


    /**
     * Returns the max elevation value used by this CardView.
     *
     * @see #setMaxCardElevation(float)
     */
    public float getMaxCardElevation() {
        return IMPL.getMaxElevation(delegate);
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // Records the user's minimum so setMinWidthHeightInternal only raises the view minimum
        // above it.
        this.minWidth = minWidth;
        super.setMinimumWidth(minWidth);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        this.minHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For EXACTLY and AT_MOST, the size is raised to at least the drawable's minimum, rounded
        // up (20.3 becomes 21). UNSPECIFIED passes through unchanged.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                final int minWidth = (int) Math.ceil(IMPL.getMinWidth(delegate));
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(minWidth, MeasureSpec.getSize(widthMeasureSpec)),
                        widthMode);
                break;
            default:
                break;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                final int minHeight = (int) Math.ceil(IMPL.getMinHeight(delegate));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(minHeight, MeasureSpec.getSize(heightMeasureSpec)),
                        heightMode);
                break;
            default:
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
