/*
 * Reserves space between the wish schedule list's rows and draws dividers into that space, based
 * on each row's view type. getItemOffsets reserves the space, and onDraw, through drawVertical,
 * paints into it, so the sizes in the two switches must match for each type. A section is a run of
 * operation rows. isSectionStart, used by both, marks the first row of a section, which gets a gap
 * and a divider above it. The divider color comes from the skin manager via applyTheme.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

public class DeviceWishScheduleSetDecoration extends RecyclerView.ItemDecoration {
    /**
     * The constructor calls applyTheme, which creates this paint, so it is set before any draw.
     */
    private Paint linePaint;
    private Paint backgroundPaint;

    private int sectionSpacing;
    private int dividerHeight;

    public DeviceWishScheduleSetDecoration(Context context) {
        // Both sizes are in pixels and are read once here; a new decoration is needed to pick up
        // other values.
        sectionSpacing = context.getResources().getDimensionPixelSize(com.iflytek.hi_panda_parent.R.dimen.size_10);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);
        // Fills the section gap with the transparent resource color, so the list's own background
        // shows through.
        initBackgroundPaint(context.getResources().getColor(com.iflytek.hi_panda_parent.R.color.transparent));
        applyTheme(context);
    }

    private void initLinePaint(int color) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.FILL);
    }

    private void initBackgroundPaint(int color) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(color);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Paints across the padded width of the list, and only for info and operation rows.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The view type is looked up from the child view itself, as getItemOffsets does.
            switch (parent.getLayoutManager().getItemViewType(child)) {
                case DeviceWishScheduleSetActivity.Adapter.TYPE_CONTENT: {
                    break;
                }
                case DeviceWishScheduleSetActivity.Adapter.TYPE_INFO: {
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;
                    c.drawRect(left, top, right, bottom, linePaint);
                    break;
                }
                case DeviceWishScheduleSetActivity.Adapter.TYPE_OPERATION: {
                    // The layout for a section start, top to bottom: a sectionSpacing gap, then a
                    // divider, then the row. The drawing below measures up from the child's top edge
                    // and also draws the divider reserved below the row.
                    if (isSectionStart(child, parent)) {
                        final int rowTop = child.getTop() - params.topMargin;
                        // Example: with rowTop 200, dividerHeight 1 and sectionSpacing 30, top is
                        // 169, so the gap fills 169 to 199 and the divider fills 199 to 200, the
                        // 31 pixels reserved above the row.
                        final int top = rowTop - dividerHeight - sectionSpacing;
                        c.drawRect(left, top, right, top + sectionSpacing, backgroundPaint);
                        c.drawRect(left, top + sectionSpacing, right, rowTop, linePaint);
                        final int bottom = child.getBottom() + params.bottomMargin;
                        c.drawRect(left, bottom, right, bottom + dividerHeight, linePaint);
                    } else {
                        final int top = child.getBottom() + params.bottomMargin;
                        final int bottom = top + dividerHeight;
                        c.drawRect(left, top, right, bottom, linePaint);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (parent.getLayoutManager().getItemViewType(view)) {
            case DeviceWishScheduleSetActivity.Adapter.TYPE_THEME:
            case DeviceWishScheduleSetActivity.Adapter.TYPE_CONTENT: {
                outRect.set(0, 0, 0, 0);
                break;
            }
            case DeviceWishScheduleSetActivity.Adapter.TYPE_INFO: {
                outRect.set(0, 0, 0, dividerHeight);
                break;
            }
            case DeviceWishScheduleSetActivity.Adapter.TYPE_OPERATION:
            default: {
                // Unknown view types also fall through to this case, so they are spaced like
                // operation rows.
                if (isSectionStart(view, parent)) {
                    outRect.set(0, sectionSpacing + dividerHeight, 0, dividerHeight);
                } else {
                    outRect.set(0, 0, 0, dividerHeight);
                }
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    /**
     * Can be called again after a skin change; it replaces linePaint, so later draws use the new
     * color.
     */
    public void applyTheme(Context context) {
        initLinePaint(AppContext.getInstance().getSkinManager().getSkinColor("color_line_1"));
    }

    private boolean isSectionStart(View view, RecyclerView parent) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Position 0 returns false, so the first row never gets the top gap. A view with no
        // adapter position returns false as well.
        if (childAdapterPosition > 0 && parent.getAdapter() != null) {
            // Asks the adapter rather than the layout manager, because the previous item may not
            // be a laid-out child.
            int previousType = parent.getAdapter().getItemViewType(childAdapterPosition - 1);
            return previousType != DeviceWishScheduleSetActivity.Adapter.TYPE_OPERATION;
        }
        return false;
    }
}
