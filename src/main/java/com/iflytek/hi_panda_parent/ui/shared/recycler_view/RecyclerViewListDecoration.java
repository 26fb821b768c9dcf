/*
 * Reserves space for, and draws, dividers between the items of a vertical or horizontal list. It
 * can also add a divider before the first item and after the last, leave extra trailing spacing,
 * and clip the whole list to rounded corners. getItemOffsets and the two draw methods make the
 * same first, between and last decisions and ask the Divider for each size, so the offsets and the
 * painted strips line up. Instances come from the constructors or from Builder, which gathers
 * settings in BuilderParams and applies them in build. A divider's colors are resolved into its
 * Paint by refresh, which must run before any draw.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

public class RecyclerViewListDecoration extends RecyclerView.ItemDecoration {

    /**
     * Horizontal divider orientation.
     */
    public static final int HORIZONTAL = 0;

    /**
     * Vertical divider orientation.
     */
    public static final int VERTICAL = 1;

    /**
     * Current orientation. Either {@link #VERTICAL} or {@link #HORIZONTAL}.
     */
    private int orientation;

    /**
     * Used for drawing the dividers.
     */
    private Divider divider;

    /**
     * Determines whether first item should have a divider above it.
     */
    private boolean drawFirst;

    /**
     * Determines whether last item should have a divider below it.
     */
    private boolean drawLast;

    /**
     * Extra trailing offset in pixels, from the constructor's dimension resource. It is always
     * added after the last item, and after every item when between-dividers are off. It is never
     * painted.
     */
    private int spacing;

    private boolean drawBetween = true;

    /**
     * Per-corner radii in Path.addRoundRect order: two values per corner, starting top-left and
     * going clockwise. When set, they take precedence over radius.
     */
    private float[] cornerRadii;
    private int radius;

    /**
     * The origin stays at 0,0; only right and bottom are updated, to follow the RecyclerView's
     * size in onDraw.
     */
    private RectF clipRect = new RectF(0f, 0f, 0f, 0f);
    private Path clipPath = new Path();
    /**
     * 圆角参数变化后需要重建裁剪路径
     */
    private boolean pathDirty;

    /**
     * The shorter constructors chain down to the five-argument one, defaulting to dividers before
     * the first item and after the last, and to the size_0 spacing resource.
     */
    public RecyclerViewListDecoration(@NonNull Context context, int orientation) {
        this(context, orientation, true, true);
    }

    public RecyclerViewListDecoration(@NonNull Context context, int orientation, @DimenRes int dividerRes) {
        this(context, orientation, true, true, dividerRes);
    }

    public RecyclerViewListDecoration(@NonNull Context context, int orientation, boolean drawFirst, boolean drawLast) {
        this(context, orientation, drawFirst, drawLast, R.dimen.size_0);
    }

    /**
     * Validates the orientation first, so a bad value throws before anything else is set. It then
     * installs a default ColorDivider, whose paint setDivider refreshes; the final refreshDivider
     * repeats that refresh.
     */
    public RecyclerViewListDecoration(@NonNull Context context, int orientation, boolean drawFirst, boolean drawLast, @DimenRes int dividerRes) {
        setOrientation(orientation);
        setDivider(new ColorDivider(context));
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
        spacing = context.getResources().getDimensionPixelSize(dividerRes);
        refreshDivider();
    }

    /**
     * Re-applies the divider's color to its paint; call it after the theme colors change.
     */
    public void refreshDivider() {
        if (null != divider) {
            divider.refresh();
        }
    }

    private boolean isFirstItem(View view, RecyclerView parent) {
        int pos = parent.getChildLayoutPosition(view);
        return pos == 0;
    }

    /**
     * With no adapter nothing counts as last; with 4 items, positions 3 and above match.
     */
    private boolean isLastItem(View view, RecyclerView recyclerView) {
        if (recyclerView.getAdapter() == null) {
            return false;
        }
        int pos = recyclerView.getChildLayoutPosition(view);
        int count = recyclerView.getAdapter().getItemCount();
        return pos >= (count - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // drawBetween 主要是用来实现中间的分割线
        int left, top, right, bottom;

        if (drawFirst && isFirstItem(view, parent)) {
            left = divider.getSize(-1);
        } else {
            left = 0;
        }

        // Trailing offset: a non-last item with between-dividers gets getSize(0) and no spacing.
        // The last item gets getSize(1) + spacing if drawLast, otherwise just spacing. With
        // between-dividers hidden, every other item gets spacing only. Example: last size 1 px and
        // spacing 8 px with drawLast give 9 px after the last item.
        if (drawBetween && !isLastItem(view, parent)) {
            right = divider.getSize(0);
        } else if (drawLast && isLastItem(view, parent)) {
            right = divider.getSize(1) + spacing;
        } else {
            right = spacing;
        }
        // left and right hold the leading and trailing amounts; they are copied so the vertical
        // case can use top/bottom and the horizontal case left/right.
        bottom = right;
        top = left;
        if (orientation == VERTICAL) {
            outRect.set(0, top, 0, bottom);
        } else {
            outRect.set(top, 0, bottom, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Clips the canvas to a rounded rectangle the size of the RecyclerView before the dividers
        // are drawn. The path is rebuilt only when that size changes or new radii were set, not on
        // every frame.
        if (cornerRadii != null || radius > 0) {
            if (clipRect.width() != parent.getWidth()
                    || clipRect.height() != parent.getHeight()
                    || pathDirty) {
                clipRect.right = parent.getWidth();
                clipRect.bottom = parent.getHeight();
                pathDirty = false;
                clipPath.reset();
                // Explicit corner radii win over the uniform radius.
                if (cornerRadii != null) {
                    clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
                } else if (radius > 0) {
                    clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
                }
            }
            c.clipPath(clipPath);
        }

        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Dividers span the list's inner width, between its left and right paddings.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are visited, so first and last are checked per child rather than
        // taken from the loop index.
        final int itemCount = parent.getChildCount();
        View child;
        RecyclerView.LayoutParams params;

        for (int i = 0; i < itemCount; i++) {
            child = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top, bottom;

            // The first item may draw the divider above it in addition to the divider below it.
            if (drawFirst && isFirstItem(child, parent)) {
                // The leading divider ends at the child's top margin and extends getSize(-1)
                // upward into the space getItemOffsets reserved for it.
                bottom = child.getTop() - params.topMargin;
                top = bottom - divider.getSize(-1);
                divider.draw(c, left, top, right, bottom);
            }
            // Same branch order as getItemOffsets, so each strip lands in the gap reserved there;
            // the extra trailing spacing stays unpainted.
            if (drawBetween && !isLastItem(child, parent)) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + divider.getSize(0);
                divider.draw(c, left, top, right, bottom);
            } else if (drawLast && isLastItem(child, parent)) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + divider.getSize(1);
                divider.draw(c, left, top, right, bottom);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Mirror of drawVertical with x and y swapped: dividers span the inner height and sit to
        // the left and right of each child.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int itemCount = parent.getChildCount();
        View child;
        RecyclerView.LayoutParams params;

        for (int i = 0; i < itemCount; i++) {
            child = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, right;

            if (drawFirst && isFirstItem(child, parent)) {
                right = child.getLeft() - params.leftMargin;
                left = right - divider.getSize(-1);
                divider.draw(c, left, top, right, bottom);
            }
            if (drawBetween && !isLastItem(child, parent)) {
                left = child.getRight() + params.rightMargin;
                right = left + divider.getSize(0);
                divider.draw(c, left, top, right, bottom);
            } else if (drawLast && isLastItem(child, parent)) {
                left = child.getRight() + params.rightMargin;
                right = left + divider.getSize(1);
                divider.draw(c, left, top, right, bottom);
            }
        }
    }

    /**
     * Only HORIZONTAL or VERTICAL are accepted; any other value throws before the field changes.
     */
    private void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }

    /**
     * Only called from build, before any draw. pathDirty is not needed here because clipRect
     * starts at zero size, so the first onDraw with a sized RecyclerView builds the path.
     */
    private void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Marks the clip path for rebuilding on the next onDraw. The array reference is stored as
     * given, so later edits to it take effect only at the next rebuild.
     */
    public void setCornerRadii(float[] cornerRadii) {
        this.cornerRadii = cornerRadii;
        pathDirty = true;
    }

    /**
     * Refreshes at once so the new divider's paint exists before any draw.
     */
    private void setDivider(@NonNull Divider divider) {
        this.divider = divider;
        refreshDivider();
    }

    private void setDrawBetween(boolean drawBetween) {
        this.drawBetween = drawBetween;
    }



    /**
     * Collects settings in BuilderParams; only build creates the decoration, so the setters can be
     * called in any order.
     */
    public static class Builder {
        private BuilderParams params;

        public Builder(Context context) {
            params = new BuilderParams();
            params.context = context;
        }

        public Builder setColorName(String colorName) {
            params.colorName = colorName;
            return this;
        }

        /**
         * Between-dividers are on unless hidden here; first and last dividers are off unless
         * shown.
         */
        public Builder hideBetween() {
            params.drawBetween = false;
            return this;
        }

        public Builder showFirst() {
            params.drawFirst = true;
            return this;
        }

        public Builder showLast() {
            params.drawLast = true;
            return this;
        }

        /**
         * Uniform radius for all four corners; build ignores it when corner radii are also set.
         */
        public Builder setRadius(int cornerRadius) {
            params.radius = cornerRadius;
            return this;
        }

        /**
         * Sets radii indices 0 to 3, which are the top-left and top-right corners, so only the top
         * is rounded. Any array already set is reused, keeping its bottom values.
         */
        public Builder setCornerRadius(RecyclerView view, int cornerRadius) {
            if (params.cornerRadii == null) {
                params.cornerRadii = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
            }
            params.cornerRadii[0] = cornerRadius;
            params.cornerRadii[1] = cornerRadius;
            params.cornerRadii[2] = cornerRadius;
            params.cornerRadii[3] = cornerRadius;
            return setCornerRadii(view, params.cornerRadii);
        }

        public Builder setCornerRadii(RecyclerView view, float[] cornerRadii) {
            // Canvas.clipPath is not supported on hardware-accelerated canvases before API 18, so
            // on API 11 to 17 the list is switched to a software layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            params.cornerRadii = cornerRadii;
            return this;
        }

        public Builder setRadiusLayered(RecyclerView view, int cornerRadius) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            params.radius = cornerRadius;
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            params.color = color;
            return this;
        }

        public Builder setDivider(Divider divider) {
            params.divider = divider;
            return this;
        }

        /**
         * Spacing resource passed to the constructor; it is separate from the three divider sizes
         * below.
         */
        public Builder setSizeRes(@DimenRes int sizeRes) {
            params.sizeRes = sizeRes;
            return this;
        }

        /**
         * Sets the first, between and last divider sizes to one resource; build applies the sizes
         * only when all three are set.
         */
        public Builder setAllSizesRes(@DimenRes int sizeRes) {
            params.firstSize = sizeRes;
            params.betweenSize = sizeRes;
            params.lastSize = sizeRes;
            return this;
        }

        public Builder setOrientation(int orientation) {
            params.orientation = orientation;
            return this;
        }

        public Builder setFirstSizeRes(@DimenRes int firstSize) {
            params.firstSize = firstSize;
            return this;
        }

        public Builder setBetweenSizeRes(@DimenRes int betweenSize) {
            params.betweenSize = betweenSize;
            return this;
        }

        public Builder setLastSizeRes(@DimenRes int lastSize) {
            params.lastSize = lastSize;
            return this;
        }

        public RecyclerViewListDecoration build() {
            // The constructor validates the orientation, so build throws for an invalid value.
            RecyclerViewListDecoration decor = new RecyclerViewListDecoration(params.context, params.orientation, params.drawFirst, params.drawLast, params.sizeRes);

            if (params.cornerRadii != null) {
                decor.setCornerRadii(params.cornerRadii);
            } else if (params.radius != 0) {
                decor.setRadius(params.radius);
            }

            if (params.divider == null) {
                ColorDivider colorDivider = new ColorDivider(params.context);
                // These are resource ids, with 0 meaning unset. If any of the three is missing,
                // the ColorDivider keeps its default divider dimension for all three.
                if (params.firstSize > 0 && params.betweenSize > 0 && params.lastSize > 0) {
                    colorDivider.setSizes(
                            params.context.getResources().getDimensionPixelSize(params.firstSize),
                            params.context.getResources().getDimensionPixelSize(params.betweenSize),
                            params.context.getResources().getDimensionPixelSize(params.lastSize));
                }

                // A color name wins over the plain color; ColorDivider resolves it through the
                // color manager on refresh.
                if (params.colorName != null) {
                    colorDivider.setColorName(params.colorName);
                } else {
                    colorDivider.setColor(params.color);
                }
                // setDivider refreshes the paint, which applies the color chosen just above.
                decor.setDivider(colorDivider);
            } else {
                decor.setDivider(params.divider);
            }
            decor.setDrawBetween(params.drawBetween);
            return decor;
        }
    }

    private static class BuilderParams {
        private Context context;
        /**
         * Defaults used when the Builder leaves a setting alone.
         */
        private int orientation = VERTICAL;
        private boolean drawFirst = false;
        private boolean drawLast = false;
        private boolean drawBetween = true;
        private float[] cornerRadii;
        private int radius;
        @ColorInt
        private int color = 0xFFf6f6f6;
        private String colorName;
        @DimenRes
        private int sizeRes = R.dimen.size_0;
        /**
         * Dimension resource ids for the three divider sizes, 0 when unset.
         */
        private int firstSize;
        private int betweenSize;
        private int lastSize;
        private Divider divider;
    }

    /**
     * A position below zero asks for the size before the first item, zero for between items, and
     * above zero for after the last. draw receives the strip's bounds in canvas pixels; refresh
     * re-resolves colors.
     */
    public static interface Divider {
        int getSize(int position);

        void refresh();

        void draw(Canvas c, int leftPadding, int topPadding, int rightPadding, int bottomPadding);
    }

    public static class ColorDivider implements Divider {
        /**
         * 0 means the color is looked up from colorName on refresh instead.
         */
        @ColorInt
        private int color;
        private String colorName;
        private int firstSize;
        private int betweenSize;
        private int lastSize;
        protected Paint paint;

        public ColorDivider(Context context) {
            // Defaults are the divider color and one divider dimension for all three sizes; the
            // paint is created by refresh, not here.
            color = context.getResources().getColor(R.color.divider);
            firstSize = betweenSize = lastSize = context.getResources().getDimensionPixelSize(R.dimen.divider);
        }

        /**
         * Clearing color to 0 makes refresh look the name up instead of using a fixed color.
         */
        void setColorName(String colorName) {
            this.color = 0;
            this.colorName = colorName;
        }

        void setColor(@ColorInt int color) {
            this.color = color;
            this.colorName = null;
        }

        void setSizes(int first, int between, int last) {
            this.firstSize = first;
            this.betweenSize = between;
            this.lastSize = last;
        }

        @Override
        public int getSize(int position) {
            // Example: getSize(-1) returns firstSize, getSize(0) betweenSize and getSize(5)
            // lastSize.
            return position < 0 ? firstSize : position > 0 ? lastSize : betweenSize;
        }

        @Override
        public void draw(Canvas c, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
            // Needs refresh to have run first, since paint is created there.
            c.drawRect(leftPadding, topPadding, rightPadding, bottomPadding, paint);
        }

        @Override
        public void refresh() {
            // The paint is created once and reused; later refreshes only change its color.
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
            }

            if (0 != color) {
                paint.setColor(color);
            } else {
                paint.setColor(AppContext.getInstance().getColorManager().getColor(colorName));
            }
        }
    }

    /**
     * Shortens each strip by insetStart on the left and insetEnd on the right, whatever the list
     * orientation; both insets come from dimension resources.
     */
    public static class InsetDivider extends ColorDivider {
        protected int insetStart;
        protected int insetEnd;

        public InsetDivider(Context context, @DimenRes int insetStartRes, @DimenRes int insetEndRes) {
            super(context);
            insetStart = context.getResources().getDimensionPixelSize(insetStartRes);
            insetEnd = context.getResources().getDimensionPixelSize(insetEndRes);
        }

        @Override
        public void draw(Canvas c, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
            c.drawRect(leftPadding + insetStart, topPadding, rightPadding - insetEnd, bottomPadding, paint);
        }
    }
}
