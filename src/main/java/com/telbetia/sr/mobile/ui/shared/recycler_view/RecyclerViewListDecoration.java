package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

/**
 * Draws dividers before, between and after list items along one axis and reserves matching space
 * for them in getItemOffsets. Draw positions and offsets come from the same flags and Renderer
 * sizes, so changing one side alone makes dividers overlap items.
 */
public class RecyclerViewListDecoration extends RecyclerView.ItemDecoration {
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;
  private boolean drawBeforeFirst;
  private boolean drawAfterLast;
  private boolean drawBetween = true;
  private boolean pathDirty;
  private int cornerRadius;
  private float[] cornerRadii;
  private int orientation;
  private int inset;
  private int spacing;
  private RectF bounds = new RectF(0, 0, 0, 0);
  private Path clipPath = new Path();
  private Renderer style;

  /**
   * Draws before the first item and after the last, with no spacing and no inset.
   */
  public RecyclerViewListDecoration(@NonNull final Context context, int orientation) {
    this(context, orientation, true, true);
  }

  public RecyclerViewListDecoration(@NonNull final Context context, int orientation, @DimenRes int spacing) {
    this(context, orientation, true, true, spacing);
  }

  public RecyclerViewListDecoration(@NonNull final Context context, int orientation, boolean drawBeforeFirst, boolean drawAfterLast) {
    this(context, orientation, drawBeforeFirst, drawAfterLast, R.dimen.size_0);
  }

  public RecyclerViewListDecoration(@NonNull final Context context, int orientation, boolean drawBeforeFirst, boolean drawAfterLast, @DimenRes int spacing) {
    this(context, orientation, drawBeforeFirst, drawAfterLast, spacing, R.dimen.size_0);
  }

  /**
   * Orientation is checked first, so a value other than HORIZONTAL or VERTICAL throws before any
   * resource is read. Spacing and inset are resource ids resolved to pixels here, not pixel
   * values.
   */
  public RecyclerViewListDecoration(@NonNull final Context context, int orientation, boolean drawBeforeFirst, boolean drawAfterLast, @DimenRes int spacing, @DimenRes int inset) {
    setOrientation(orientation);
    applyStyle(new DecorationStyle(context));
    this.drawBeforeFirst = drawBeforeFirst;
    this.drawAfterLast = drawAfterLast;
    this.spacing = context.getResources().getDimensionPixelSize(spacing);
    this.inset = context.getResources().getDimensionPixelSize(inset);

    updateStyle();
  }

  /**
   * Uses layout position, so the before-first divider follows the item currently laid out at
   * position 0.
   */
  private boolean isFirstItem(View view, RecyclerView parent) {
    return parent.getChildLayoutPosition(view) == 0;
  }

  /**
   * With no adapter nothing counts as last, so only between dividers are drawn. The ">=" also
   * treats any position past the end as last.
   */
  private boolean isLastItem(View view, RecyclerView parent) {
    RecyclerView.Adapter adapter = parent.getAdapter();
    if (null == adapter) return false;

    int count = parent.getAdapter().getItemCount();
    int myPosition = parent.getChildLayoutPosition(view);
    return myPosition >= count - 1;
  }

  /**
   * Dividers span the full height minus padding and inset on both ends. The before-first divider
   * sits to the left of the first child's margin.
   */
  private void drawHorizontal(Canvas c, RecyclerView parent) {
    final int top = parent.getPaddingTop() + inset;
    final int bottom = parent.getHeight() - parent.getPaddingBottom() - inset;
    int count = parent.getChildCount();

    for (int i = 0; i < count; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      if(drawBeforeFirst && isFirstItem(child, parent)){
        int left = child.getLeft() - params.leftMargin;
        // Here right is smaller than left, so the width is SIZE_BEFORE going leftward. Both values
        // are passed to draw in swapped order so the rect stays positive.
        int right = left - style.getSize(Renderer.SIZE_BEFORE);
        style.draw(c, right, top, left, bottom);
      }
      // Between and after are exclusive: the last item never gets a between divider, even when
      // drawAfterLast is false.
      if (drawBetween && !isLastItem(child, parent)) {
        int left = child.getRight() + params.rightMargin;
        int right = left + style.getSize(Renderer.SIZE_BETWEEN);
        style.draw(c, left, top, right, bottom);
      } else if (drawAfterLast && isLastItem(child, parent)) {
        int left = child.getRight() + params.rightMargin;
        int right = left + style.getSize(Renderer.SIZE_AFTER);
        style.draw(c, left, top, right, bottom);
      }
    }
  }

  /**
   * Same layout as drawHorizontal on the other axis: dividers span the width minus padding and
   * inset.
   */
  private void drawVertical(Canvas c, RecyclerView parent) {
    final int left = parent.getPaddingLeft() + inset;
    final int right = parent.getWidth() - parent.getPaddingRight() - inset;
    int count = parent.getChildCount();

    for (int i = 0; i < count; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      if(drawBeforeFirst && isFirstItem(child, parent)){
        int top = child.getTop() - params.topMargin;
        // Here bottom lies above top. The arguments are swapped in the draw call so the rect has a
        // positive height.
        int bottom = top - style.getSize(Renderer.SIZE_BEFORE);
        style.draw(c, left, bottom, right, top);
      }
      if (drawBetween && !isLastItem(child, parent)) {
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + style.getSize(Renderer.SIZE_BETWEEN);
        style.draw(c, left, top, right, bottom);
      } else if (drawAfterLast && isLastItem(child, parent)) {
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + style.getSize(Renderer.SIZE_AFTER);
        style.draw(c, left, top, right, bottom);
      }
    }
  }

  private void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
  }

  private void applyStyle(@NonNull Renderer style) {
    this.style = style;
    updateStyle();
  }

  private void setDrawBetween(boolean drawBetween) {
    this.drawBetween = drawBetween;
  }

  private void setOrientation(int orientation) {
    if (orientation != HORIZONTAL && orientation != VERTICAL) {
      throw new IllegalArgumentException("invalid orientation");
    }
    this.orientation = orientation;
  }

  /**
   * Re-reads the renderer's color, for example after the color source behind a color key has
   * changed.
   */
  public void updateStyle() {
    if (null != style) {
      style.prepare();
    }
  }

  /**
   * Marks the clip path for a rebuild on the next onDraw even if the view size is unchanged. The
   * array is kept by reference, not copied.
   */
  public void setCornerRadii(float[] radii) {
    this.cornerRadii = radii;
    pathDirty = true;
  }

  /**
   * Interface used for styling decoration.
   */
  public interface Renderer {
    /**
     * getSize only checks the sign, so any negative value means before and any positive value
     * means after.
     */
    public static final int SIZE_BEFORE = -1;
    public static final int SIZE_BETWEEN = 0;
    public static final int SIZE_AFTER = 1;

    void prepare();

    /**
     * size of decoration, one of #SIZE_BEFORE, #SIZE_BETWEEN and #SIZE_AFTER
     */
    int getSize(int position);

    void draw(Canvas canvas, int left, int top, int right, int bottom);
  }

  /**
   * Styles setting for decoration. Use {@link DecorationBuilder} to control builder basis style.
   * Subclass {@link Renderer} draw like you want to.
   */
  public static class DecorationStyle implements Renderer {
    @ColorInt
    private int color;
    private String colorKey;
    private int beforeSize;
    private int betweenSize;
    private int afterSize;

    protected Paint paint;

    /**
     * Sizes default to R.dimen.divider and the color to R.color.divider. paint stays null until
     * prepare runs.
     */
    public DecorationStyle(Context context) {
      color = context.getResources().getColor(R.color.divider);
      int defaultSize = context.getResources().getDimensionPixelSize(R.dimen.divider);

      beforeSize = defaultSize;
      betweenSize = defaultSize;
      afterSize = defaultSize;
    }

    @Override
    public void prepare() {
      // The Paint is created only once, so a second prepare only changes its color.
      if (paint == null) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
      }

      // A color of 0 means "use colorKey", so a fully transparent color can never be chosen
      // directly. setColorKey relies on this by storing 0.
      if(0 != color) {
        paint.setColor(color);
      } else {
        paint.setColor(AppManager.getInstance().getDataManager().getColor(colorKey));
      }
    }

    /**
     * size of decoration, one of #SIZE_BEFORE, #SIZE_BETWEEN and #SIZE_AFTER
     */
    @Override
    public int getSize(int position) {
      // Only the sign of position is checked, matching the SIZE_* values -1, 0 and 1.
      if (position < 0) {
        return beforeSize;
      } else if (position > 0) {
        return afterSize;
      }
      return betweenSize;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
      canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Clears the key so the explicit color wins in prepare.
     */
    public void setColor(@ColorInt int color) {
      this.color = color;
      colorKey = null;
    }

    void setSizes(int beforeSize, int betweenSize, int afterSize) {
      this.beforeSize = beforeSize;
      this.betweenSize = betweenSize;
      this.afterSize = afterSize;
    }

    void setColorKey(String colorKey) {
      this.color = 0;
      this.colorKey = colorKey;
    }
  }

  public static class DividerDecoration extends DecorationStyle {
    protected int startInset;
    protected int endInset;

    /**
     * Shortens each divider by the start and end insets along its length. The end inset is also a
     * dimension resource id, resolved here.
     */
    public DividerDecoration(Context context, @DimenRes int startInsetRes, int endInsetRes) {
      super(context);
      startInset = context.getResources().getDimensionPixelSize(startInsetRes);
      endInset = context.getResources().getDimensionPixelSize(endInsetRes);
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
      // Insets apply to left and right only, so they shorten a divider correctly only in a
      // vertical list.
      canvas.drawRect(left + startInset, top, right - endInset, bottom, paint);
    }
  }

  /**
   * Collects options and builds a decoration. A size or color setter has no effect unless no
   * Renderer is given.
   */
  public static class DecorationBuilder {
    private BuilderParams params;

    public DecorationBuilder(Context context) {
      params = new BuilderParams();
      params.context = context;
    }

    /**
     * Specify a size resource used to offset first item.<br>
     * Only used when the between and after resources are set as well; a full set of
     * resources takes precedence over sizes in pixels. Default is R.dimen.divider.
     *
     * @see #setAllSizesRes(int)
     * @see #setBeforeSize(int)
     */
    public DecorationBuilder setBeforeRes(@DimenRes int beforeRes) {
      params.beforeRes = beforeRes;
      return this;
    }

    /**
     * Set the before size in pixels used to offset first item.<br>
     * Only used when the between and after sizes are set as well and no full set of
     * resources is given. Default is R.dimen.divider.
     *
     * @see #setAllSizes(int)
     * @see #setBeforeRes(int)
     */
    public DecorationBuilder setBeforeSize(int beforeSize) {
      params.beforeSize = beforeSize;
      return this;
    }

    /**
     * Specify a size resource used to offset each item.<br>
     * Only used when the before and after resources are set as well; a full set of
     * resources takes precedence over sizes in pixels. Default is R.dimen.divider.
     *
     * @see #setAllSizesRes(int)
     * @see #setBetweenSize(int)
     */
    public DecorationBuilder setBetweenRes(@DimenRes int betweenRes) {
      params.betweenRes = betweenRes;
      return this;
    }

    /**
     * Set the size in pixels used to offset each item.<br>
     * Only used when the before and after sizes are set as well and no full set of
     * resources is given. Default is R.dimen.divider.
     *
     * @see #setAllSizes(int)
     * @see #setBetweenRes(int)
     */
    public DecorationBuilder setBetweenSize(int betweenSize) {
      params.betweenSize = betweenSize;
      return this;
    }

    /**
     * Specify a size resource used to offset last item.<br>
     * Only used when the before and between resources are set as well; a full set of
     * resources takes precedence over sizes in pixels. Default is R.dimen.divider.
     *
     * @see #setAllSizesRes(int)
     * @see #setAfterSize(int)
     */
    public DecorationBuilder setAfterRes(@DimenRes int afterRes) {
      params.afterRes = afterRes;
      return this;
    }

    /**
     * Set the size in pixels used to offset last item.<br>
     * Only used when the before and between sizes are set as well and no full set of
     * resources is given. Default is R.dimen.divider.
     *
     * @see #setAllSizes(int)
     * @see #setAfterRes(int)
     */
    public DecorationBuilder setAfterSize(int afterSize) {
      params.afterSize = afterSize;
      return this;
    }

    /**
     * Shorthand of {@link #setBeforeRes(int)}, {@link #setBetweenRes(int)}
     * and {@link #setAfterRes(int)} with same resource id.
     *
     * @see #setBeforeRes(int)
     * @see #setBetweenRes(int)
     * @see #setAfterRes(int)
     */
    public DecorationBuilder setAllSizesRes(@DimenRes int res) {
      return setBeforeRes(res).setBetweenRes(res).setAfterRes(res);
    }

    /**
     * Shorthand of {@link #setBeforeSize(int)}, {@link #setBetweenSize(int)}
     * and {@link #setAfterSize(int)} with same size.
     *
     * @see #setBeforeSize(int)
     * @see #setBetweenSize(int)
     * @see #setAfterSize(int)
     */
    public DecorationBuilder setAllSizes(int size) {
      return setBeforeSize(size).setBetweenSize(size).setAfterSize(size);
    }

    /**
     * the color key used to look up the color to draw decoration. Takes precedence over
     * {@link #setColor(int)}.
     */
    public DecorationBuilder setColorKey(String colorKey) {
      this.params.colorKey = colorKey;
      return this;
    }

    /**
     * the color used to draw decoration.
     */
    public DecorationBuilder setColor(@ColorInt int color) {
      params.color = color;
      return this;
    }

    /**
     * Set a style of decoration. If called, {@link #setBeforeSize(int)},
     * {@link #setBetweenSize(int)}, {@link #setAfterSize(int)}, {@link #setColor(int)} will
     * not have any effect.
     * Default is {@link DecorationStyle}.
     */
    public DecorationBuilder setRenderer(Renderer renderer) {
      params.renderer = renderer;
      return this;
    }

    /**
     * Software layers on API 11–17 are there because clipPath, used for rounded corners, is not
     * hardware accelerated on those versions.
     */
    @SuppressLint("ObsoleteSdkInt")
    public DecorationBuilder setCornerRadius(final RecyclerView recyclerView, final int radius) {
      if (android.os.Build.VERSION.SDK_INT < 18) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
          recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
      }

      params.cornerRadius = radius;
      return this;
    }

    @SuppressLint("ObsoleteSdkInt")
    public DecorationBuilder setCornerRadii(final RecyclerView recyclerView, final float[] radii) {
      if (android.os.Build.VERSION.SDK_INT < 18) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
          recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
      }

      params.cornerRadii = radii;
      return this;
    }

    /**
     * Unlike the overloads that take a view, this never changes the layer type.
     */
    @SuppressLint("ObsoleteSdkInt")
    public DecorationBuilder setCornerRadius(final int radius) {
      params.cornerRadius = radius;
      return this;
    }

    @SuppressLint("ObsoleteSdkInt")
    public DecorationBuilder setUniformCornerRadii(final RecyclerView recyclerView, final int radius) {
      // Only the first four entries, the two top corners' x and y radii, are set. Bottom corners
      // keep any earlier values or 0. A previously set array is changed in place.
      float[] radii = null == params.cornerRadii? new float[]{0, 0, 0, 0, 0, 0, 0, 0} : params.cornerRadii;
      radii[0] = radii[1] = radii[2] = radii[3] = radius;
      return setCornerRadii(recyclerView, radii);
    }

    /**
     * Set orientation of list. Default is {@link #VERTICAL}.
     */
    public DecorationBuilder setOrientation(int orientation) {
      params.orientation = orientation;
      return this;
    }

    /**
     * Set if should draw the first item top.
     */
    public DecorationBuilder drawBeforeFirst(){
      params.drawBeforeFirst = true;
      return this;
    }

    /**
     * Disable draw between every item. Default draw between.<br>
     * <b>Note</b> That after called {@code #disableBetween()}, the size specified by
     * {@link #setBetweenRes(int)} or {@link #setBetweenSize(int)} has no effect.
     */
    public DecorationBuilder disableBetween() {
      params.drawBetween = false;
      return this;
    }

    /**
     * Set if should draw the decoration after last item.
     */
    public DecorationBuilder drawAfterLast(){
      params.drawAfterLast = true;
      return this;
    }

    /**
     * Set the spacing added after each item that gets no between decoration.
     */
    public DecorationBuilder setSpacingRes(@DimenRes int spacingRes) {
      params.spacingRes = spacingRes;
      return this;
    }

    /**
     * Set the inset amount for along the edge of the divider's main axis
     */
    public DecorationBuilder setInsetRes(@DimenRes int insetRes) {
      params.insetRes = insetRes;
      return this;
    }

    /**
     * Corner radii take precedence over a single radius. The style chosen below replaces the
     * default DecorationStyle made by the constructor.
     */
    public RecyclerViewListDecoration build() {
      RecyclerViewListDecoration decoration =
        new RecyclerViewListDecoration(params.context, params.orientation, params.drawBeforeFirst, params.drawAfterLast, params.spacingRes, params.insetRes);
      if (params.cornerRadii != null) {
        decoration.setCornerRadii(params.cornerRadii);
      } else if (params.cornerRadius != 0) {
        decoration.setCornerRadius(params.cornerRadius);
      }
      if (params.renderer == null) {
        DecorationStyle style = new DecorationStyle(params.context);
        // A size group is used only when all three values are positive. Otherwise the defaults
        // from R.dimen.divider remain, and a full resource set beats pixel sizes.
        if (params.beforeRes > 0 && params.betweenRes > 0 && params.afterRes > 0) {
          style.setSizes(params.context.getResources().getDimensionPixelSize(params.beforeRes),
                         params.context.getResources().getDimensionPixelSize(params.betweenRes),
                         params.context.getResources().getDimensionPixelSize(params.afterRes));
        } else if (params.beforeSize > 0 && params.betweenSize > 0 && params.afterSize > 0) {
          style.setSizes(params.beforeSize, params.betweenSize, params.afterSize);
        }
        // A color key takes precedence over the color. The default color is an opaque color, so
        // prepare uses it directly rather than a key.
        if(params.colorKey != null) {
          style.setColorKey(params.colorKey);
        } else {
          style.setColor(params.color);
        }
        decoration.applyStyle(style);
      } else {
        decoration.applyStyle(params.renderer);
      }

      // Set last. The constructor always starts with drawBetween true, so disableBetween only
      // takes effect here.
      decoration.setDrawBetween(params.drawBetween);
      return decoration;
    }

  }

  private static class BuilderParams {
    private Context context;
    @DimenRes
    private int beforeRes;
    private int beforeSize;
    @DimenRes
    private int betweenRes;
    private int betweenSize;
    @DimenRes
    private int afterRes;
    private int afterSize;
    private int cornerRadius;
    private float[] cornerRadii;
    private boolean drawBeforeFirst = false;
    private boolean drawAfterLast = false;
    private boolean drawBetween = true;
    private int orientation = VERTICAL;
    private String colorKey;
    @ColorInt
    private int color = 0xFFF6F6F6;
    @DimenRes
    private int spacingRes = R.dimen.size_0;
    @DimenRes
    private int insetRes = R.dimen.size_0;
    private Renderer renderer;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // Reserves space on the leading side only for the first item when drawBeforeFirst is set.
    final int beforeSize = (drawBeforeFirst && isFirstItem(view, parent)) ? style.getSize(Renderer.SIZE_BEFORE) : 0;
    // Example: the last item with drawAfterLast, an after size of 2 and spacing 8 gets 10.
    // Non-last items get only the between size, with no spacing. The last item without the after
    // divider gets just the spacing.
    final int afterSize = (drawBetween && !isLastItem(view, parent)) ? style.getSize(Renderer.SIZE_BETWEEN)
      : ((drawAfterLast && isLastItem(view, parent)) ? (style.getSize(Renderer.SIZE_AFTER) + spacing) : spacing);
    if (orientation == VERTICAL) {
      outRect.set(0, beforeSize, 0, afterSize);
    } else {
      outRect.set(beforeSize, 0, afterSize, 0);
    }
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // The path is rebuilt only on a size change or after setCornerRadii. The bounds origin stays
    // at 0,0, so the path covers the whole view.
    if (cornerRadii != null || cornerRadius > 0) {
      if (bounds.width() != parent.getWidth() || bounds.height() != parent.getHeight() || pathDirty) {
        bounds.right = parent.getWidth();
        bounds.bottom = parent.getHeight();
        pathDirty = false;
        clipPath.reset();
        if (cornerRadii != null) {
          clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        } else if (cornerRadius > 0){
          clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
      }
      // The clip has to be in place before the dividers are drawn so it rounds them. It also lasts
      // for the rest of this draw pass on the canvas.
      c.clipPath(clipPath);
    }

    if (orientation == VERTICAL) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }
}
