/*
 * Grid item decoration that draws colored schedule-period blocks over the cells of a RecyclerView,
 * on top of the grid lines drawn by GridDecoration. Callers fill three period lists (saved,
 * current and new) and a display mode through the setters. onDrawOver sets up the text paint and
 * then draws the three lists in that order, so later lists paint over earlier ones. For each
 * period, drawPeriod picks colors, drawables and text from the period id, and derives a rectangle
 * from the child at the period's sort order. The state of the period then decides whether text, a
 * tick icon or a white overlay is added.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.ArrayList;

public class GrowthPlanTableDecoration extends GridDecoration {

    // 间距
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint overlayPaint;
    private Paint strokePaint;
    private float textOffset;

    /**
     * The three lists are drawn in this field order: saved first, then current, then new on top.
     */
    ArrayList<SchedulePeriodInfo> savedPeriods = new ArrayList<>();
    ArrayList<SchedulePeriodInfo> currentPeriods = new ArrayList<>();
    ArrayList<SchedulePeriodInfo> newPeriods = new ArrayList<>();

    // 显示模式：为2时当前时段不绘制打钩图标
    private int displayMode;

    // 打钩的图片资源
    private Bitmap tickBitmap;
    private Bitmap roundTickBitmap;

    /**
     * Mutates the shared paints and the two bitmap fields for each period, so their values always
     * reflect the most recently drawn period.
     */
    private void drawPeriod(@NonNull Canvas c, @NonNull RecyclerView parent, SchedulePeriodInfo span) {
        int periodType = span.getPeriodId();
        int tickResId = 0;
        int roundTickResId = 0;
        String text = "";
        // Only ids 6, 1 and 5 set colors and text; any other id keeps the paint colors from the
        // previous period, leaves the text empty and keeps both resource ids at 0.
        switch (periodType) {
            case 6:
                backgroundPaint.setColor(Color.parseColor("#E7F7D3"));
                textPaint.setColor(Color.parseColor("#6AC745"));
                strokePaint.setColor(Color.parseColor("#6AC745"));
                tickResId = AppManager.getInstance().getDataManager().getDrawableId("ic_task_tick_green");
                roundTickResId = AppManager.getInstance().getDataManager().getDrawableId("ic_task_tick_green_round");
                text = span.getTimeRange();
                break;
            case 1:
                backgroundPaint.setColor(Color.parseColor("#FFE9DF"));
                textPaint.setColor(Color.parseColor("#FE734E"));
                strokePaint.setColor(Color.parseColor("#FE734E"));
                tickResId = AppManager.getInstance().getDataManager().getDrawableId("ic_task_tick_red");
                roundTickResId = AppManager.getInstance().getDataManager().getDrawableId("ic_task_tick_red_round");
                text = span.getTimeRange() + " - " + parent.getContext().getString(R.string.growth_audio);
                break;
            case 5:
                backgroundPaint.setColor(Color.parseColor("#FFF6C9"));
                textPaint.setColor(Color.parseColor("#F99134"));
                strokePaint.setColor(Color.parseColor("#F99134"));
                tickResId = AppManager.getInstance().getDataManager().getDrawableId("ic_task_tick_orange");
                roundTickResId = AppManager.getInstance().getDataManager().getDrawableId("ic_task_tick_orange_round");
                text = span.getTimeRange() + " - " + parent.getContext().getString(R.string.theme_read);
                break;
        }

        // Decoded on every draw; with resource id 0 decoding can yield null, and then no tick icon
        // is drawn.
        tickBitmap = BitmapFactory.decodeResource(parent.getResources(), tickResId);
        roundTickBitmap = BitmapFactory.decodeResource(parent.getResources(), roundTickResId);

        // Uses the sort order as an index among the currently attached children, not as an adapter
        // position; returns without drawing if no child sits at that index.
        View childView = parent.getChildAt(span.getSortOrder());
        if (childView == null) {
            return;
        }

        RectF rect = new RectF();
        rect.left = childView.getLeft();
        // The block spans taskCount cells plus their gaps: with left 0, width 100, spacing 2 and
        // taskCount 3, right is 0 + 102 * 3 = 306.
        rect.right = childView.getLeft() + (childView.getWidth() + horizontalSpacing) * span.getTaskCount();

        // Offsets by progress row steps and moves up by one spacing: with a child height of 50,
        // spacing 2 and progress 2, top is childTop + 104 - 2.
        rect.top = childView.getTop() + (childView.getHeight() + verticalSpacing) * span.getProgress() - verticalSpacing;
        // A duration of 60 spans one row step; with a 52-pixel step and duration 90, the block
        // height is 52 * 90 / 60 = 78.
        rect.bottom = rect.top + (childView.getHeight() + verticalSpacing) * span.getDuration() / 60;

        // 绘制背景
        c.drawRoundRect(rect, 0f, 0f, backgroundPaint);

        switch (span.getState())
        {
            case CURRENT:
                // Display mode 2, or a missing tick bitmap, falls back to plain centered text
                // fitted to the full block width.
                if (displayMode == 2 || roundTickBitmap == null || tickBitmap == null) {
                    text = TextUtils.ellipsize(text, new TextPaint(this.textPaint), rect.width(), TextUtils.TruncateAt.END).toString();
                    float y = rect.centerY() + this.textOffset;
                    c.drawText(text, rect.centerX(), y, textPaint);
                } else {
                    // Shortens the text to the width left after the round tick, so the icon and
                    // text together fit within the block.
                    text = TextUtils.ellipsize(text, new TextPaint(this.textPaint), rect.width() - roundTickBitmap.getWidth(), TextUtils.TruncateAt.END).toString();
                    float y = rect.centerY() + this.textOffset;

                    // Centers the text plus 16dp of icon room and places the tick at the left of
                    // that group: with a width of 306, text of 100 and 32 pixels for 16dp, tickX =
                    // left + (306 - 100 - 32) / 2 = left + 87.
                    float tickX = rect.left + (rect.width() - textPaint.measureText(text) - CommonUtils.dp2px(parent.getContext(), 12.0f) - CommonUtils.dp2px(parent.getContext(), 4.0f)) / 2;
                    // Shifts the centered text right by half the icon width to make room for the
                    // tick on its left.
                    c.drawText(text, rect.centerX() + roundTickBitmap.getWidth() / 2, y, textPaint);
                    c.drawBitmap(roundTickBitmap, tickX, rect.centerY() - tickBitmap.getHeight() / 2 + this.textOffset / 2, backgroundPaint);
                }
                break;
            case NEW:
                if (tickBitmap != null) {
                    // New periods show only the tick, centered in the block, with no text.
                    c.drawBitmap(tickBitmap, rect.centerX() - tickBitmap.getWidth() / 2, rect.centerY() - tickBitmap.getHeight() / 2, backgroundPaint);
                }
                break;
            case SAVED:
                float y = rect.centerY() + this.textOffset;
                text = TextUtils.ellipsize(text, new TextPaint(this.textPaint), rect.width(), TextUtils.TruncateAt.END).toString();

                c.drawText(text, rect.centerX(), y, textPaint);
                // The overlay is drawn after the text, so it covers both the background and the
                // label of a saved period.
                c.drawRoundRect(rect,  0f, 0f, overlayPaint);
                break;
        }
    }

    /**
     * The getters and setters hand over the list objects themselves; changes a caller makes to a
     * list it passed in appear in later draws.
     */
    public ArrayList<SchedulePeriodInfo> getNewPeriods() {
        return newPeriods;
    }

    public ArrayList<SchedulePeriodInfo> getCurrentPeriods() {
        return currentPeriods;
    }

    public ArrayList<SchedulePeriodInfo> getSavedPeriods() {
        return savedPeriods;
    }

    public void setNewPeriods(ArrayList<SchedulePeriodInfo> newPeriods) {
        this.newPeriods = newPeriods;
    }

    public void setCurrentPeriods(ArrayList<SchedulePeriodInfo> currentPeriods) {
        this.currentPeriods = currentPeriods;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setSavedPeriods(ArrayList<SchedulePeriodInfo> savedPeriods) {
        this.savedPeriods = savedPeriods;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // When all three lists are null or empty, it returns before touching the text paint.
        if ((savedPeriods == null || savedPeriods.size() == 0) && (currentPeriods == null || currentPeriods.size() == 0) && (newPeriods == null || newPeriods.size() == 0)){
            return;
        }

        Context context = parent.getContext();

        // 初始化需要绘制的文本默认显示的样式
        this.textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_12));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // Distance from the vertical center of the glyph box to the baseline: with top -12 and
        // bottom 3, the offset is 15 / 2 - 3 = 4.5, which is added to centerY.
        this.textOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        int childCount = parent.getChildCount();
        for (SchedulePeriodInfo period : savedPeriods != null ? savedPeriods : new ArrayList<SchedulePeriodInfo>()) {
            // Uses break, not continue: with 20 children, a period at sort order 18 with taskCount
            // 3 (21 > 20) stops this list, and later periods in it are skipped as well.
            if (period.getSortOrder() + period.getTaskCount() > childCount) {
                break;
            }
            drawPeriod(c, parent, period);
        }

        for (SchedulePeriodInfo period : currentPeriods != null ? currentPeriods : new ArrayList<SchedulePeriodInfo>()) {
            if (period.getSortOrder() + period.getTaskCount() > childCount) {
                break;
            }
            drawPeriod(c, parent, period);
        }

        for (SchedulePeriodInfo period : newPeriods != null ? newPeriods : new ArrayList<SchedulePeriodInfo>()) {
            if (period.getSortOrder() + period.getTaskCount() > childCount) {
                break;
            }
            drawPeriod(c, parent, period);
        }
    }

    /**
     * Sets up neither the paints nor the spacing; only the last constructor creates the paints
     * that onDrawOver and drawPeriod use.
     */
    public GrowthPlanTableDecoration(int spanCount, int dividerWidth, int singleColor) {
        super(spanCount, dividerWidth, singleColor);
    }

    public GrowthPlanTableDecoration(int spanCount, int dividerWidth, int verticalColor, int horizontalColor, boolean drawLeftEdge, boolean drawTopEdge, boolean drawRightEdge, boolean drawBottomEdge) {
        super(spanCount, dividerWidth, verticalColor, horizontalColor, drawLeftEdge, drawTopEdge, drawRightEdge, drawBottomEdge);
    }

    public GrowthPlanTableDecoration(int spanCount, int dividerWidth, int verticalColor, int horizontalColor, int singleColor) {
        super(spanCount, dividerWidth, verticalColor, horizontalColor, singleColor);
    }

    public GrowthPlanTableDecoration(int spanCount, int dividerWidth, int verticalWidth, int horizontalWidth, int verticalColor, int horizontalColor, int singleColor, boolean drawLeftEdge, boolean drawTopEdge, boolean drawRightEdge, boolean drawBottomEdge) {
        // The vertical divider width becomes the gap between rows and the horizontal width the gap
        // between columns, and both feed the rectangle math in drawPeriod.
        super(spanCount, dividerWidth, verticalWidth, horizontalWidth, verticalColor, horizontalColor, singleColor, drawLeftEdge, drawTopEdge, drawRightEdge, drawBottomEdge);
        this.horizontalSpacing = horizontalWidth;
        this.verticalSpacing = verticalWidth;
        final int style = Paint.ANTI_ALIAS_FLAG;
        this.backgroundPaint = new Paint(style);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint(style);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.overlayPaint = new Paint(style);
        this.overlayPaint.setStyle(Paint.Style.FILL);
        this.overlayPaint.setColor(Color.parseColor("#99FFFFFF"));

        this.strokePaint = new Paint(style);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke paint is given its color per period in drawPeriod; only its width is fixed
        // here.
        this.strokePaint.setStrokeWidth(5.0f);
    }
}
