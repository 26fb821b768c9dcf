/*
 * Draws a sectioned list as separate rounded cards, using section data from a
 * RecyclerViewSectionAdapter. getItemOffsets reserves the space: horizontal padding on every item,
 * a divider gap above each item except a section's first, and padding above the very first section
 * and below every section's last item. onDraw then draws a divider strip under each non-final
 * item. It also builds one rounded shape per visible section, fills a version grown by strokeWidth
 * in the line colour, and clips the canvas to the inner shape. Both callbacks throw AssertionError
 * if the adapter is any other type.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

/**
 * describe： 列表分割线。
 */

public class RecyclerViewSectionListDecoration extends RecyclerView.ItemDecoration {

    /**
     * Scratch objects reused on every draw pass: the two paths are reset at the start of onDraw,
     * and setRoundedCorners and addSectionRect overwrite the rects and radii for each section.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath = new Path();
    private RectF itemRect = new RectF();
    private Path outlinePath = new Path();
    private RectF outlineRect = new RectF();
    /**
     * Holds x/y radius pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect reads them in; indices 0-3 are therefore the top corners and 4-7 the
     * bottom.
     */
    private float[] cornerRadii = new float[8];

    private int cornerRadius;
    private int strokeWidth;
    private int horizontalPadding;
    private int topPadding;
    private int dividerHeight;

    /**
     * Nothing in this class assigns stickyTop, so every onDraw pass starts with sectionTop at -1,
     * which means no section head has been seen yet.
     */
    private static int stickyTop = -1;

    /**
     * The divider dimension serves as both the outline stroke width and the gap between items, so
     * the band around a card matches the dividers inside it.
     */
    public RecyclerViewSectionListDecoration(Context context) {
        super();

        horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.size_13);
        topPadding = context.getResources().getDimensionPixelSize(R.dimen.size_14);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);

        configure(
                context.getResources().getDimensionPixelSize(R.dimen.size_10),
                context.getResources().getDimensionPixelSize(R.dimen.divider),
                horizontalPadding,
                topPadding,
                dividerHeight);
    }

    /**
     * Must run before any drawing, because it fixes the fill style and loads the theme colour into
     * paint.
     */
    private void configure(int cornerRadius, int strokeWidth, int horizontalPadding, int topPadding, int dividerHeight) {
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
        this.horizontalPadding = horizontalPadding;
        this.topPadding = topPadding;
        this.dividerHeight = dividerHeight;

        paint.setStyle(Paint.Style.FILL);
        updatePaintColor();
    }

    /**
     * Merges two offset sets. For a middle item of section 1 the result is (horizontalPadding,
     * dividerHeight, horizontalPadding, 0). For the first item of section 0 the top becomes 0 +
     * topPadding. A single-item section gets both its top and bottom additions.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets from this
        // decoration.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof RecyclerViewSectionAdapter)) {
            throw new AssertionError("RecyclerViewSectionDecoration must use with RecyclerViewSectionAdapter!");
        }
        RecyclerViewSectionAdapter mAdapter = (RecyclerViewSectionAdapter) adapter;
        int sectionIndex = mAdapter.getSectionIndex(itemPosition);
        int itemPositionInSection = mAdapter.getPositionInSection(itemPosition);
        int itemCountInSection = mAdapter.getItemCountInSection(sectionIndex);

        // The divider offsets are written first and copied into locals, because setSectionInsets
        // overwrites outRect and the two sets are added back together below.
        setDividerOffset(outRect, sectionIndex, itemPositionInSection);

        int originalLeft = outRect.left;
        int originalTop = outRect.top;
        int originalRight = outRect.right;
        int originalBottom = outRect.bottom;

        setSectionInsets(outRect, sectionIndex);

        int left = originalLeft + outRect.left;
        // Section insets apply on the top edge only for a section's first item. This keeps the gap
        // between items inside a section at dividerHeight.
        int top = (itemPositionInSection == 0) ? originalTop + outRect.top : originalTop;
        int right = originalRight + outRect.right;
        // The pre-decrement turns the count into the last index. For a section of 3 items, only
        // position 2 gets the extra bottom padding.
        int bottom = (itemPositionInSection == --itemCountInSection) ? originalBottom + outRect.bottom : originalBottom;

        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        clipPath.reset();
        outlinePath.reset();
        int topPosition = -1;
        int sectionTop = stickyTop;

        int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            if (!(adapter instanceof RecyclerViewSectionAdapter)) {
                throw new AssertionError("RecyclerViewSectionDecoration must use with RecyclerViewSectionAdapter!");
            }
            RecyclerViewSectionAdapter mAdapter = (RecyclerViewSectionAdapter) adapter;
            int sectionIndex = mAdapter.getSectionIndex(position);
            int itemPositionInSection = mAdapter.getPositionInSection(position);
            int itemCountInSection = mAdapter.getItemCountInSection(sectionIndex);

            if (itemPositionInSection != itemCountInSection - 1) {
                // The strip is exactly dividerHeight tall and sits in the top gap that
                // getItemOffsets reserved on the next item of the same section.
                c.drawRect(child.getLeft(),         // x左上角坐标
                        child.getBottom(),      // y左上角坐标
                        child.getRight(),       // x右下角坐标
                        child.getBottom() + dividerHeight,   // y右下角坐标
                        paint);                 // Paint 画笔
            }

            if (itemPositionInSection == 0) {
                // Records the section's top so that the section's last child can close the shape
                // from here.
                sectionTop = child.getTop();
            }
            // 当前 Item View 是 Section 的最后一项时，添加整个 Section 的圆角区域
            if (itemPositionInSection == itemCountInSection - 1) {

                int bottom = child.getBottom();
                int top;
                // A negative sectionTop means the head is scrolled above the view or was never
                // seen this pass. Only the bottom corners are rounded, and the shape starts at y =
                // 0.
                if (sectionTop < 0) {
                    top = 0;
                    setRoundedCorners(false, true);
                    addSectionRect(child.getLeft(), top, child.getRight(), bottom);
                } else {
                    top = sectionTop;
                    setRoundedCorners(true, true);
                    addSectionRect(child.getLeft(), top, child.getRight(), bottom);
                }
                topPosition = -1;
                sectionTop = -1;
            }

            // topPosition is only ever -1, so this runs on the last attached child. If a section
            // head at y = 120 has its tail below the screen, the shape spans 120 to the parent
            // height with rounded top corners only.
            if (i == childCount - 1 && topPosition == -1) {
                if (sectionTop > 0) {
                    setRoundedCorners(true, false);
                    addSectionRect(child.getLeft(), sectionTop, child.getRight(), parent.getHeight());
                    topPosition = -1;
                    sectionTop = -1;
                } else {
                    // The visible children are all middle items of one section, so a
                    // square-cornered shape covers the full height. A head sitting exactly at y =
                    // 0 also lands here, because the test above needs sectionTop > 0.
                    if (itemPositionInSection != itemCountInSection - 1) {
                        setRoundedCorners(false, false);
                        addSectionRect(child.getLeft(), 0, child.getRight(), parent.getHeight());
                    }
                }
            }
        }
        // The outline is filled before clipping, so it is not cut by the clip. The clip is left on
        // the canvas with no save or restore, so any later drawing on this canvas in the same pass
        // is limited to the section shapes.
        c.drawPath(outlinePath, paint);
        c.clipPath(clipPath);
    }

    /**
     * Reads the current theme's line colour. It does not invalidate the view, so a new colour
     * shows on the next draw pass.
     */
    public void updatePaintColor() {
        paint.setColor(AppContext.getInstance().getThemeManager().getColor("color_line_5"));
    }

    /**
     * Sets the x and y radius of both corners on one edge at once; false gives that edge square
     * corners.
     */
    private void setRoundedCorners(boolean top, boolean bottom) {
        cornerRadii[0] = cornerRadii[1] = cornerRadii[2] = cornerRadii[3] = top ? cornerRadius : 0;
        cornerRadii[4] = cornerRadii[5] = cornerRadii[6] = cornerRadii[7] = bottom ? cornerRadius : 0;
    }

    /**
     * Adds the same rectangle to both paths with the current corner radii. With strokeWidth 2, a
     * rect (10, 0, 100, 50) clips at that size, and (8, -2, 102, 52) is added to the outline.
     */
    private void addSectionRect(int left, int top, int right, int bottom) {
        itemRect.left = left;
        itemRect.top = top;
        itemRect.right = right;
        itemRect.bottom = bottom;
        clipPath.addRoundRect(itemRect, cornerRadii, Path.Direction.CW);

        outlineRect.left = itemRect.left - strokeWidth;
        outlineRect.top = itemRect.top - strokeWidth;
        outlineRect.right = itemRect.right + strokeWidth;
        outlineRect.bottom = itemRect.bottom + strokeWidth;
        outlinePath.addRoundRect(outlineRect, cornerRadii, Path.Direction.CW);
    }

    /**
     * Receives the section index. The bottom is always topPadding and the top is topPadding only
     * for section 0; getItemOffsets keeps these only on a section's first or last item.
     */
    private void setSectionInsets(@NonNull Rect outRect, int headPosition) {

        int left = horizontalPadding;
        int right = horizontalPadding;
        int btm = topPadding;
        int top = 0;
        if (headPosition == 0) {
            top = topPadding;
        }
        outRect.set(left, top, right, btm);
    }

    /**
     * 设置子 Item View 的分割线间距
     *
     * @param outRect               Item View 的间距
     * @param itemPositionInSection Item View 在 Section 中的位置（索引）
     */
    private void setDividerOffset(@NonNull Rect outRect, int sectionIndex, int itemPositionInSection) {

        // 分别为左、上、右、下的间距，Section 首项的顶部间距为 0，其余为分割线高度
        outRect.set(0, itemPositionInSection == 0 ? 0 : dividerHeight, 0, 0);
    }
}
