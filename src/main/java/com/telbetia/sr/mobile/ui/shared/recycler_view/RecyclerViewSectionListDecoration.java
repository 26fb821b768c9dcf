/*
 * Gives each section of a RecyclerViewSectionAdapter list a card look. getItemOffsets insets rows
 * sideways, leaves a divider gap between rows of a section and adds padding around sections.
 * onDraw fills those gaps and builds a clip path with one rounded shape per visible section. It
 * walks the visible children in order, carrying the top of a section's first and second rows until
 * the section's last row or the last visible child closes the shape. Both methods throw
 * AssertionError for any other adapter type.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.framework.AppManager;

/**
 * A simple list decoration usually used in a list.
 */
public class RecyclerViewSectionListDecoration extends RecyclerView.ItemDecoration {
  /**
   * Means both a child with no adapter position (RecyclerView reports -1) and a section edge not
   * yet seen in onDraw.
   */
  private static final int UNSET = -1;

  private int cornerRadius;
  private int horizontalInset;
  private int sectionPadding;
  private int dividerHeight;

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path clipPath = new Path();
  /**
   * One x/y radius pair per corner in Path order: top-left, top-right, bottom-right, bottom-left;
   * refilled before each shape.
   */
  private final float[] radii = new float[8];

  private boolean roundTop = true;
  private boolean paddingFirst = true;

  public RecyclerViewSectionListDecoration(Context context,
                                           @DimenRes int cornerRadius, @DimenRes int horizontalInset,
                                           @DimenRes int sectionPadding, @DimenRes int dividerHeight,
                                           boolean roundTop,
                                           boolean paddingFirst) {
    init(context.getResources().getDimensionPixelSize(cornerRadius),
         context.getResources().getDimensionPixelSize(horizontalInset),
         context.getResources().getDimensionPixelSize(sectionPadding),
         context.getResources().getDimensionPixelSize(dividerHeight),
         roundTop,
         paddingFirst);
  }

  public RecyclerViewSectionListDecoration(int cornerRadius, int horizontalInset, int sectionPadding,
                                           int dividerHeight, boolean roundTop, boolean paddingFirst) {
    init(cornerRadius, horizontalInset, sectionPadding, dividerHeight, roundTop, paddingFirst);
  }

  /**
   * Every row except the first of its section gets a dividerHeight gap above it, which onDraw
   * fills.
   */
  private void applyTopOffset(@NonNull Rect outRect, int sectionIndex, int positionIndex) {
    outRect.set(0, positionIndex == 0 ? 0 : dividerHeight, 0, 0);
  }

  /**
   * Side insets apply to every row; bottom padding is sectionPadding, and top padding is
   * sectionPadding only for section 0 when paddingFirst is set.
   */
  private void applyHorizontalOffset(@NonNull Rect outRect, int sectionIndex) {
    outRect.set(horizontalInset, sectionIndex == 0 && paddingFirst ? sectionPadding : 0,
                horizontalInset, sectionPadding);
  }

  private void init(int cornerRadius, int horizontalInset, int sectionPadding, int dividerHeight,
                    boolean roundTop, boolean paddingFirst) {
    this.cornerRadius = cornerRadius;
    this.horizontalInset = horizontalInset;
    this.sectionPadding = sectionPadding;
    this.dividerHeight = dividerHeight;
    this.roundTop = roundTop;
    this.paddingFirst = paddingFirst;

    fillPaint.setStyle(Paint.Style.FILL);
    updateColor();
  }

  private void setCornerRadii(boolean top, boolean bottom) {
    // The first four values set the top corners and the last four the bottom corners, to
    // cornerRadius or 0.
    radii[3] = radii[2] = radii[1] = radii[0] = top ? cornerRadius : 0;
    radii[7] = radii[6] = radii[5] = radii[4] = bottom ? cornerRadius : 0;
  }

  /**
   * Called from init; call it again to pick up a changed color from the data manager.
   */
  public void updateColor() {
    fillPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_10"));
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                             @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // A view being removed can have position -1, which would make the section lookup throw. onDraw
    // and this method both skip such views.
    int local = parent.getChildAdapterPosition(view);
    if (local == UNSET) {
      outRect.set(0, 0, 0, 0);
      return;
    }
    RecyclerView.Adapter adapter = parent.getAdapter();
    if (adapter instanceof RecyclerViewSectionAdapter) {
      RecyclerViewSectionAdapter sectionAdapter = (RecyclerViewSectionAdapter) adapter;
      int sectionIndex = sectionAdapter.getSectionIndex(local);
      int positionInSection = sectionAdapter.getPositionInSection(local);
      int size = sectionAdapter.getItemCountInSection(sectionIndex);
      applyTopOffset(outRect, sectionIndex, positionInSection);
      // Keep the divider-gap result, because applyHorizontalOffset overwrites outRect.
      int left = outRect.left;
      int top = outRect.top;
      int right = outRect.right;
      int bottom = outRect.bottom;
      applyHorizontalOffset(outRect, sectionIndex);
      // Only a section's first row takes the top padding and only its last row the bottom padding.
      // Example: row 1 of 3 in section 2 gets horizontalInset on both sides, dividerHeight on top
      // and 0 below, while row 2 gets sectionPadding below.
      outRect.set(left + outRect.left, positionInSection == 0 ? top + outRect.top : top,
                  right + outRect.right, positionInSection == size - 1 ? bottom + outRect.bottom : bottom);
    } else {
      throw new AssertionError("RecyclerViewSectionDecoration must use with RecyclerViewSectionAdapter!");
    }
  }


  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // Rebuilt on every draw from the children's current positions.
    clipPath.reset();
    int count = parent.getChildCount();
    int index;
    // top holds the first row's top and bottom holds the second row's top for the section being
    // traced; UNSET means that row was not seen.
    int top = UNSET, bottom = UNSET;
    for (int i = 0; i < count; i++) {
      View child = parent.getChildAt(i);
      index = parent.getChildAdapterPosition(child);
      if (index == UNSET) {
        continue;
      }
      RecyclerView.Adapter adapter = parent.getAdapter();
      if (adapter instanceof RecyclerViewSectionAdapter) {
        RecyclerViewSectionAdapter sectionAdapter = (RecyclerViewSectionAdapter) adapter;
        int sectionIndex = sectionAdapter.getSectionIndex(index);
        int positionInSection = sectionAdapter.getPositionInSection(index);
        int size = sectionAdapter.getItemCountInSection(sectionIndex);
        //draw dividers at first
        if (positionInSection != size - 1) {
          // Fills the dividerHeight gap below each row that is not last in its section; this is
          // drawn before the clip below is set.
          c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, fillPaint);
        }
        //draw clip path
        if (positionInSection == 0) {
          top = child.getTop();
        }
        if (positionInSection == 1) {
          bottom = child.getTop();
        }
        // The section's last row closes its shape from the recorded top down to this row's bottom.
        if (positionInSection == size - 1) {
          int last = child.getBottom();
          if (roundTop) {
            // If the first row was not seen, the shape starts at 0 and only its bottom corners are
            // rounded.
            if (top < 0) {
              setCornerRadii(false, true);
              clipPath.addRoundRect(child.getLeft(), 0, child.getRight(),
                                    last, radii, Path.Direction.CW);
            } else {
              setCornerRadii(true, true);
              clipPath.addRoundRect(child.getLeft(), top, child.getRight(),
                                    last, radii, Path.Direction.CW);
            }
          } else {
            // Without roundTop, the first row is a square rect and the rest is rounded from the
            // second row's top; with no second-row top recorded (one-row section, or second row
            // not seen), the shape starts at 0.
            if (bottom < 0) {
              setCornerRadii(false, true);
              clipPath.addRoundRect(child.getLeft(), 0, child.getRight(),
                                    last, radii, Path.Direction.CW);
            } else if (top < 0) {
              setCornerRadii(true, true);
              clipPath.addRect(child.getLeft(), 0, child.getRight(), bottom, Path.Direction.CW);
              clipPath.addRoundRect(child.getLeft(), bottom, child.getRight(), last,
                                    radii, Path.Direction.CW);
            } else {
              setCornerRadii(true, true);
              clipPath.addRect(child.getLeft(), top, child.getRight(), bottom, Path.Direction.CW);
              clipPath.addRoundRect(child.getLeft(), bottom, child.getRight(), last,
                                    radii, Path.Direction.CW);
            }
          }
          // Clear the edges so the next section is traced from scratch.
          top = bottom = UNSET;
        } else if (i == count - 1) {
          // A section still open at the last visible child continues below, so its shape runs to
          // the parent's height with square bottom corners; with no top above 0 it starts at 0.
          if (roundTop) {
            if (top > 0) {
              setCornerRadii(true, false);
              clipPath.addRoundRect(child.getLeft(), top,
                                    child.getRight(), parent.getHeight(), radii, Path.Direction.CW);
            } else {
              clipPath.addRect(child.getLeft(), 0, child.getRight(), parent.getHeight(), Path.Direction.CW);
            }
          } else if (top > 0) {
            // Square rect from the first row's top to the second row's top, then top-rounded shape
            // to the parent's height; with no second row, one square rect.
            if (bottom > 0) {
              clipPath.addRect(child.getLeft(), top, child.getRight(), bottom, Path.Direction.CW);
              setCornerRadii(true, false);
              clipPath.addRoundRect(child.getLeft(), bottom, child.getRight(),
                                    parent.getHeight(), radii, Path.Direction.CW);
            } else {
              clipPath.addRect(child.getLeft(), top, child.getRight(), parent.getHeight(), Path.Direction.CW);
            }
          } else {
            if (bottom > 0) {
              clipPath.addRect(child.getLeft(), 0, child.getRight(), bottom, Path.Direction.CW);
              setCornerRadii(true, false);
              clipPath.addRoundRect(child.getLeft(), bottom, child.getRight(),
                                    parent.getHeight(), radii, Path.Direction.CW);
            } else {
              clipPath.addRect(child.getLeft(), 0, child.getRight(), parent.getHeight(), Path.Direction.CW);
            }
          }
          top = bottom = UNSET;
        }
      } else {
        throw new AssertionError("RecyclerViewSectionDecoration must use with RecyclerViewSectionAdapter!");
      }
    }
    // Later drawing on this canvas is clipped to the union of the section shapes; the dividers
    // drawn above are not.
    c.clipPath(clipPath);
  }
}
