/*
 * Draws dividers and section gaps between the rows of a vertical RecyclerView, based on each row's
 * view type. getItemOffsets reserves space for each type: nothing for types 0 and 2, and a
 * dividerHeight band below type 1. Every other type also gets that lower band, plus a
 * sectionGap-plus-divider band above it when the row before it is not type 3. onDraw then paints
 * types 1 and 3 into those bands through drawVertical. drawVertical reads the type the same way as
 * getItemOffsets, so the two must be changed together. The constructor fixes the sizes and both
 * paints, and applyTheme can be called again later to replace the divider colour.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

/**
 * 带间隔的分割线
 */
public class DeviceWishScheduleSetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Built once in the constructor and never replaced by applyTheme, so only the divider paint
     * follows theme changes.
     */
    private Paint backgroundPaint;  // 背景
    private Paint dividerPaint;     // 分割线
    private int sectionGap;         // 间隔高度
    private int dividerHeight;      // 分割线高度

    public DeviceWishScheduleSetDecoration(Context context) {
        // Both sizes are in pixels, because getDimensionPixelSize converts the dimension resources
        // for the current display density.
        sectionGap = context.getResources().getDimensionPixelSize(R.dimen.size_10);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);

        // Both paints must exist before getItemOffsets or onDraw runs, so they are built here,
        // with applyTheme supplying the divider paint.
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        applyTheme(context);
    }

    /**
     * 检查前项是否为非标题
     */
    private boolean isPrecededByNonHeader(View view, RecyclerView parent) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view that has no adapter
        // position. That fails the > 0 test just as position 0 does, so neither case ever gets the
        // upper gap.
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) { // 不是第一项
            // Checks the adapter's type at the previous position even when that row is off screen.
            // For example, for position 5 it checks position 4, and a type-3 row there means no
            // gap above this one.
            return parent.getAdapter() != null &&
                    parent.getAdapter().getItemViewType(position - 1) != 3;
        }
        return false;
    }

    /**
     * 设置分割线颜色
     */
    private void setDividerColor(@ColorInt int color) {
        // Each call builds a new Paint instead of changing the old one, and the next onDraw uses
        // whichever paint is current.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置背景颜色
     */
    private void setBackgroundColor(@ColorInt int color) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(color);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Bands span the list's width inside its horizontal padding; the child's own left and
        // right edges are not used.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Only attached children are visited, so bands are painted only for rows currently laid
        // out.
        for (int i = 0; i < childCount; i++) {
            // 计算每项的 top 和 bottom
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top, bottom;

            // The view type is read from the child view itself, as getItemOffsets does.
            int viewType = parent.getLayoutManager().getItemViewType(child);
            switch (viewType){
                case 1:
                    // Starts below the bottom margin, filling the dividerHeight that
                    // getItemOffsets adds under type 1.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + dividerHeight;
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                    break;
                case 3:
                    if (isPrecededByNonHeader(child, parent)) {
                        // The gap band and divider fill the sectionGap plus dividerHeight that
                        // getItemOffsets reserves above the item; e.g. item top 111, gap 10,
                        // divider 1 gives background 100..110 and divider 110..111.
                        bottom = child.getTop() - params.topMargin;
                        top = bottom - dividerHeight - sectionGap;
                        float sectionBottom = bottom - dividerHeight;

                        // 背景
                        canvas.drawRect(left, top, right, sectionBottom, backgroundPaint);
                        // 分割线
                        canvas.drawRect(left, sectionBottom, right, bottom, dividerPaint);
                        // The dividerHeight reserved below the item.
                        top = child.getBottom() + params.bottomMargin;
                        canvas.drawRect(left, top, right, top + dividerHeight, dividerPaint);
                    }else{
                        // A type-3 row at position 0, or one directly after another type 3, gets
                        // only the lower divider, because its offsets leave no upper band.
                        top = child.getBottom() + params.bottomMargin;
                        bottom = top + dividerHeight;
                        canvas.drawRect(left, top, right, bottom, dividerPaint);
                    }
                    break;
                // Types 0 and 2 get zero offsets, so there is nothing to paint for them.
                default:
                    break;
            }
        }
    }

    public void applyTheme(Context context) {
        // Looks the colour up by key from the data manager on every call, so calling this after a
        // skin change installs a divider paint with the current colour.
        setDividerColor(AppManager.getInstance().getDataManager().getColor("color_line_1"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 状态从parent中获取
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Type comes from the layout manager here, as it does in drawVertical; both must agree
        // for offsets and drawing to line up.
        int type = layoutManager.getItemViewType(view);
        // With sectionGap 10 and dividerHeight 1, a type-3 row after a type-1 row gets top 11 and
        // bottom 1, while a type-3 row at position 0 gets top 0 and bottom 1.
        switch (type){
            case 0:
            case 2:
                outRect.set(0, 0, 0, 0);
                return;
            case 1:
                outRect.set(0, 0, 0, dividerHeight);
                return;
            default:
                /* 只有第一标题在非标题项之后需要更大的高度 */
                if (isPrecededByNonHeader(view, parent)) {
                    outRect.set(0, sectionGap + dividerHeight, 0, dividerHeight);
                } else {
                    outRect.set(0, 0, 0, dividerHeight);
                }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the children are drawn, so any row content overlapping a band is
        // painted over it.
        drawVertical(canvas, parent);
    }

}
