/*
 * Draws solid dividers between RecyclerView rows and reserves space for them through item offsets.
 * In vertical mode each row gets a divider below it, with optional ones above the first row and
 * below the last, and section-title rows of the custom and server task lists get none. In
 * horizontal mode a divider goes to the right of every child. onDraw paints into the gaps that
 * getItemOffsets opens, so the sizes in both must agree. The paint colour comes from the theme and
 * is rebuilt by applyTheme.
 */
package com.telbetia.sr.mobile.ui.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

/**
 * 用于在RecyclerView中绘制分隔条;
 * 注意,此Decoration会默认在每个item元素下方绘制分隔线;
 * */

public class TaskListDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerSize;
    private int orientation;

    /**
     * Both default to true; only the four-argument constructor changes them.
     */
    private boolean drawTopDivider = true;
    private boolean drawLastDivider = true;

    private int lastItemOffset;         //最后一个item下方的偏移量,用以添加占位场景(bottom divider占位和bottom footer占位)
    private int sectionTitleOffset;     //SectionTitle item下方的偏移量,用以添加占位场景

    public TaskListDecoration(Context context, int orientation) {
        super();

        setOrientation(orientation);
        dividerSize = context.getResources().getDimensionPixelSize(R.dimen.divider);
        // Only this constructor sets lastItemOffset; with the other two constructors it stays 0,
        // so the last row gets no bottom gap.
        lastItemOffset = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);
        applyTheme();
    }

    public TaskListDecoration(Context context, int orientation, boolean drawTopDivider, boolean drawLastDivider) {
        super();

        setOrientation(orientation);
        dividerSize = context.getResources().getDimensionPixelSize(R.dimen.divider);
        this.drawTopDivider = drawTopDivider;
        this.drawLastDivider = drawLastDivider;
        applyTheme();
    }

    public TaskListDecoration(Context context, int orientation, @DimenRes int sectionTitleOffsetRes) {
        super();
        setOrientation(orientation);
            dividerSize = context.getResources().getDimensionPixelSize(R.dimen.divider);
            // Added below every ordinary row on top of dividerSize, and used alone below section
            // titles; it stays 0 with the other constructors.
            sectionTitleOffset = context.getResources().getDimensionPixelSize(sectionTitleOffsetRes);
        applyTheme();
    }

    /**
     * Uses the layout position rather than the child's index among the visible views.
     */
    private boolean isFirstItem(View view, RecyclerView parent) {
        return parent.getChildLayoutPosition(view) == 0;
    }

    private boolean isLastItem(View view, RecyclerView parent) {
        int totalCount = parent.getAdapter().getItemCount();
        // Compares against the adapter's current count; for example, with 10 items position 9
        // counts as last.
        return parent.getChildLayoutPosition(view) >= totalCount - 1;
    }

    private boolean isSectionTitle(View view, RecyclerView parent) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // Matches the section-title holders of both task list adapters; these rows get
        // sectionTitleOffset below them and no divider.
        return  viewHolder instanceof CustomTaskFragment.Adapter.SectionTitleViewHolder ||
                viewHolder instanceof com.telbetia.sr.mobile.ui.task.ServerTaskFragment.Adapter.SectionTitleViewHolder;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    /**
     * Builds a new Paint instead of recolouring the old one, so applyTheme can be called again
     * after a theme change.
     */
    private void createPaint(int color) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This takes a resolved color value, which applyTheme passes.
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    private void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }

    public void applyTheme() {
        createPaint(AppManager.getInstance().getDataManager().getColor("color_line_1"));
    }

    /**
     * Fills a full-height strip dividerSize wide just past each child's right margin, which
     * matches the right offset set in getItemOffsets.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            // 绘制矩形区域
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The top divider fills the dividerSize gap that getItemOffsets reserves above
            // position 0.
            if (drawTopDivider && isFirstItem(child, parent)) {
                //绘制item元素顶部分隔线
                final int bottom = child.getTop() - params.topMargin;
                final int top = bottom - dividerSize;
                // 绘制矩形区域
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }

            // Parsed as (last row with the last divider turned off) or (section title), so section
            // titles never get a bottom divider whatever the flags are.
            if (!drawLastDivider && isLastItem(child, parent) || isSectionTitle(child, parent)) {
                continue;
            }

            //绘制Item元素底部分隔线
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            // 绘制矩形区域
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // Example bottom offsets with dividerSize 2 and sectionTitleOffset 8: 8 under a
            // section title, 10 under an ordinary row, and lastItemOffset under the last row,
            // which wins even when that row is a section title.
            outRect.set(0,
                    drawTopDivider && isFirstItem(view, parent) ? dividerSize : 0,
                    0,
                    isLastItem(view, parent) ? lastItemOffset :
                            isSectionTitle(view, parent) ? sectionTitleOffset : dividerSize + sectionTitleOffset);
        } else {
            // Reserves only the right strip; drawTopDivider and drawLastDivider play no part in
            // horizontal mode.
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
