/*
 * Draws straight dividers between RecyclerView items and reserves room for them. getItemOffsets
 * adds space around each child, and onDraw paints bars dividerSize thick into that space: across
 * the full width for a vertical list, or down the full height for a horizontal one. In vertical
 * mode it also leaves sectionTopMargin of extra space below items and skips the divider under
 * section-title rows of the custom and server task lists. The last item gets a bottom gap of
 * bottomMarginSize. Which of these fields are set depends on the constructor used, and the paint
 * colour comes from the app skin through updateColor.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

/**
 * RecyclerView item divider decoration
 */
public class TaskListDecoration extends RecyclerView.ItemDecoration {
    /**
     * Divider thickness in pixels, read from R.dimen.divider by every constructor.
     */
    private int dividerSize;
    private Paint dividerPaint;
    private int orientation;
    private boolean drawFirstDivider = true;
    private boolean drawLastDivider = true;
    /**
     * Extra space under each non-last vertical item; only the margin-resource constructor sets it,
     * and the others leave it at 0.
     */
    private int sectionTopMargin;

    /**
     * Bottom gap for the last vertical item. Only the two-argument constructor sets it, reading
     * the application context's resources rather than the passed context, so the other
     * constructors give the last item no bottom space.
     */
    private int bottomMarginSize;

    /**
     * RecyclerView item divider decoration
     *
     * @param orientation {@link LinearLayoutManager#VERTICAL} or {@link LinearLayoutManager#HORIZONTAL}
     */
    public TaskListDecoration(Context context, int orientation) {
        // Validated first, so a bad orientation throws before any resources are read.
        setOrientation(orientation);
        Resources resources = context.getResources();
        dividerSize = resources.getDimensionPixelSize(R.dimen.divider);
        bottomMarginSize = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);
        // Builds dividerPaint, which onDraw uses without a null check, so every constructor ends
        // with this call.
        updateColor();
    }

    public TaskListDecoration(Context context, int orientation, @DimenRes int marginResId) {
        setOrientation(orientation);
        Resources resources = context.getResources();
        dividerSize = resources.getDimensionPixelSize(R.dimen.divider);
        sectionTopMargin = resources.getDimensionPixelSize(marginResId);
        updateColor();
    }

    public TaskListDecoration(Context context, int orientation, boolean drawFirstDivider,
                              boolean drawLastDivider) {
        setOrientation(orientation);
        Resources resources = context.getResources();
        dividerSize = resources.getDimensionPixelSize(R.dimen.divider);
        this.drawFirstDivider = drawFirstDivider;
        this.drawLastDivider = drawLastDivider;
        updateColor();
    }

    private void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void updateColor() {
        // Replaces the paint with a new one in the skin's current line colour; dividers already on
        // screen keep the old colour until the list is redrawn.
        setPaintColor(AppContext.getInstance().getSkinManager().getColor("color_line_1"));
    }

    private boolean isLastItem(View child, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter.getItemCount();
        int childPostion = parent.getChildLayoutPosition(child);
        // Uses >= rather than ==, so with an empty adapter (itemCount - 1 = -1) any attached child
        // counts as last.
        return childPostion >= itemCount - 1;
    }

    private boolean isFirstItem(View child, RecyclerView parent) {
        int childPostion = parent.getChildLayoutPosition(child);
        return childPostion == 0;
    }

    private boolean isSectionTitle(View child, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        // Only these two holder types count as section titles; they get no divider below them and
        // no divider space in getItemOffsets.
        return holder instanceof CustomTaskFragment.Adapter.SectionTitleViewHolder
                || holder instanceof ServerTaskFragment.Adapter.SectionTitleViewHolder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space above is reserved only for the very first item, matching the extra divider
            // that drawVertical paints above it.
            final int top = drawFirstDivider && isFirstItem(view, parent)
                    ? dividerSize
                    : 0;
            // Example with dividerSize 1 and sectionTopMargin 8: an ordinary item gets 9 px below
            // it and a section title 8 px. The last item gets bottomMarginSize whatever its type,
            // because that test comes first; drawLastDivider does not change the offset.
            final int bottom = isLastItem(view, parent)
                    ? bottomMarginSize
                    : isSectionTitle(view, parent)
                    ? sectionTopMargin
                    : sectionTopMargin + dividerSize;
            outRect.set(0, top, 0, bottom);
        } else {
            // Horizontal lists only get room for one divider to the right of each item; the first
            // and last flags and the margins are ignored.
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Starts after the child's right margin, so the bar fills the space reserved by
            // getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The top divider sits directly above the first child, inside the top offset reserved
            // for it.
            if (drawFirstDivider && isFirstItem(child, parent)) {
                int bottom = child.getTop() - params.topMargin;
                int top = bottom - dividerSize;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
            // The last-item and section-title checks come after the top divider, so an item that
            // is both first and last still gets its top bar.
            if (!drawLastDivider && isLastItem(child, parent)) {
                continue;
            }
            if (isSectionTitle(child, parent)) {
                continue;
            }
            // The bar fills the first dividerSize pixels below the child; in the 9 px example the
            // remaining 8 px stay empty. For the last item, when it is drawn, the bar lands inside
            // the bottomMarginSize gap.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void setPaintColor(int color) {
        // Creates a new anti-aliased fill paint on each call, so no earlier paint settings carry
        // over.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }
}
