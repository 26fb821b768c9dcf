/*
 * Lays out and draws the gaps and divider lines between the alarm editor's rows. getItemOffsets
 * reserves one divider's height under each row and, for other rows such as switch and delete, adds
 * a sectionSpacing band above when the previous row is not a delete row. onDraw paints a divider
 * under time, repeat, content and delete rows, with a background-coloured band first under a
 * delete row that has a separator above. applyTheme, also called by the activity on skin changes,
 * rebuilds the line paint from the theme colour.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class DeviceScheduleSetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height in pixels of the extra gap that separates a row from the group above it.
     */
    private int sectionSpacing;
    private int dividerHeight;

    /**
     * Rebuilt by applyTheme so a theme change reaches the next draw; backgroundPaint is set once,
     * in the constructor.
     */
    private Paint linePaint;
    private Paint backgroundPaint;

    public DeviceScheduleSetDecoration(Context context) {
        sectionSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_10);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);
        // The spacing band is painted transparent, so the window background shows through it.
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        applyTheme(context);
    }

    /**
     * False for position 0 and for a view with no adapter position (-1); otherwise true unless the
     * previous row is the delete row.
     */
    private boolean hasSeparatorAbove(View view, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(view);
        // 上一个item不是删除项时，上方需要单独的间隔
        return pos > 0 && parent.getAdapter() != null && parent.getAdapter().getItemViewType(pos - 1) != DeviceScheduleSetActivity.Adapter.TYPE_DELETE;
    }

    private void setLineColor(int lineColor) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
    }

    private void setBackgroundColor(int backgroundColor) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemViewType = layoutManager.getItemViewType(view);
        // 时间调节、重复闹铃、内容，下方只有分割线
        if (itemViewType == DeviceScheduleSetActivity.Adapter.TYPE_MODIFY_TIME
                || itemViewType == DeviceScheduleSetActivity.Adapter.TYPE_REPEAT_INFO
                || itemViewType == DeviceScheduleSetActivity.Adapter.TYPE_CONTENT
        ) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            if (hasSeparatorAbove(view, parent)) {
                // 上方单独加一个间隔
                outRect.set(0, sectionSpacing + dividerHeight, 0, dividerHeight);
            } else {
                outRect.set(0, 0, 0, dividerHeight);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    /**
     * Lines span the parent's width inside its horizontal padding and start at the child's bottom
     * plus its bottom margin, inside the offset reserved by getItemOffsets.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The type is read with the child's index i passed as the adapter position; switch
            // rows match no case and get no line.
            int itemViewType = parent.getAdapter().getItemViewType(i);
            switch (itemViewType) {
                case DeviceScheduleSetActivity.Adapter.TYPE_MODIFY_TIME:
                case DeviceScheduleSetActivity.Adapter.TYPE_REPEAT_INFO:
                case DeviceScheduleSetActivity.Adapter.TYPE_CONTENT: {
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;
                    c.drawRect(left, top, right, bottom, linePaint);
                    break;
                }

                case DeviceScheduleSetActivity.Adapter.TYPE_DELETE:
                    // For a delete row with a separator above, a sectionSpacing band in
                    // backgroundPaint is drawn below the row first, then the divider below that
                    // band.
                    if (hasSeparatorAbove(child, parent)) {
                        final int sectionTop = child.getBottom() + params.bottomMargin;
                        final int sectionBottom = sectionTop + sectionSpacing;
                        c.drawRect(left, sectionTop, right, sectionBottom, backgroundPaint);
                        c.drawRect(left, sectionBottom, right, sectionBottom + dividerHeight, linePaint);
                    } else {
                        final int top = child.getBottom() + params.bottomMargin;
                        final int bottom = top + dividerHeight;
                        c.drawRect(left, top, right, bottom, linePaint);
                    }
                    break;
            }

        }
    }

    /**
     * Reads color_line_1 from the data manager on each call, so calling it after a skin change
     * updates the divider colour on the next draw.
     */
    public void applyTheme(Context ctx) {
        int lineColor = AppManager.getInstance().getDataManager().getColor("color_line_1");
        this.setLineColor(lineColor);
    }
}
