/*
 * Spacing for grid and staggered-grid lists that gives each cell a right gap and a bottom gap and
 * paints those gaps with a fill paint. Edge checks decide which gaps apply: a cell on the right
 * edge loses its right gap, a cell on the bottom edge loses its bottom gap, and the corner cell
 * gets neither. Orientation swaps the row and column tests, and getItemOffsets and onDraw use the
 * same checks. The no-argument constructor reads a dimension and a named app color; the two-int
 * constructor uses a transparent paint.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

@Deprecated
public class RecyclerViewGridDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Looked up through the app's data manager each time updatePaintColor runs.
     */
    private String colorName;

    /**
     * Replaced, not changed in place, whenever the color is set.
     */
    private Paint paint;


    public RecyclerViewGridDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Transparent fill, so gaps show whatever lies behind the list; colorName stays null here,
        // so updatePaintColor leaves this paint alone.
        paint.setColor(AppManager.getInstance().getContext().getResources().getColor(android.R.color.transparent));
        paint.setStyle(Paint.Style.FILL);
    }

    public RecyclerViewGridDecoration() {
        horizontalSpacing = AppManager.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.divider);
        // 写死横竖间距是一样的
        verticalSpacing = horizontalSpacing;

        // Must be set before updatePaintColor, which both looks up the color and creates the paint
        // for this constructor.
        colorName = "color_line_1";
        this.updatePaintColor();
    }

    /**
     * Any other layout manager, or none, is treated as vertical.
     */
    private int getOrientation2(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getOrientation();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getOrientation();
        }
        return GridLayoutManager.VERTICAL;
    }

    /**
     * Returns -1 for a non-grid manager; every position then passes the last-column test, since
     * any number modulo -1 is 0.
     */
    private int getSpanCount2(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }


    private boolean isRightEdge(RecyclerView parent, View view) {
        boolean isLastColumn = false;
        // In a horizontal grid the spans run down the screen, so the last group of items in
        // adapter order forms the right edge.
        if (getOrientation2(parent) == GridLayoutManager.VERTICAL) {//垂直方向
            isLastColumn = isLastColumn(parent, view);
        } else {//水平方向
            isLastColumn = isLastRow(parent, view);
        }
        return isLastColumn;
    }

    /**
     * 是否是最后一列
     *
     * @return true：是最后一列，false：不是最后一列
     */
    private boolean isLastColumn(RecyclerView parent, View view) {
        // With 3 spans, positions 2, 5 and 8 pass; span sizes are not read, so each item is taken
        // to fill one span.
        int pos = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount2(parent);
        return (pos + 1) % spanCount == 0 ? true : false;
    }

    private boolean isBottomEdge(RecyclerView parent, View view) {
        boolean isLastRow = false;
        // In a horizontal grid the last position in each span group sits at the bottom.
        if (getOrientation2(parent) == GridLayoutManager.VERTICAL) {//垂直方向
            isLastRow = isLastRow(parent, view);
        } else {//水平方向
            isLastRow = isLastColumn(parent, view);
        }
        return isLastRow;
    }

    /**
     * 判断是不是最后一行
     * 最后一行的起始位置：总数能被跨度数整除时为 childCount - spanCount，否则为 childCount - childCount % spanCount
     *
     * @return true：是最后一行，false：不是最后一行
     */
    private boolean isLastRow(RecyclerView parent, View view) {

        int pos = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount2(parent);
        // This is the layout manager's item count, not the number of attached children.
        int childCount = parent.getLayoutManager().getItemCount();
        // 10 items on 3 spans give 9, so only position 9 is last; 9 items give 6, so positions 6
        // to 8 are.
        int last_few = childCount % spanCount == 0 ? childCount - spanCount : childCount - childCount % spanCount;
        return pos >= last_few;
    }


    /**
     * 设置画笔颜色
     *
     * @param color 颜色值
     */
    private void setPaintColor(int color) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 按颜色名更新画笔颜色
     */
    public void updatePaintColor() {
        if (!TextUtils.isEmpty(colorName)) {
            // Reads the named color again and rebuilds the paint; onDraw only uses the current
            // paint, so call this after the color has changed.
            setPaintColor(AppManager.getInstance().getDataManager().getColor(colorName));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean isBottomEdge = isBottomEdge(parent, view);
        boolean isRightEdge = isRightEdge(parent, view);

        if (isBottomEdge && isRightEdge) {
            // 右下角无偏边距
            outRect.set(0, 0, 0, 0);
        } else if (isBottomEdge) {
            // 最后一行则只将右边距留出来了
            outRect.set(0, 0, horizontalSpacing, 0);
        } else if (isRightEdge) {
            // 最后一列则只将下边距留出来了
            outRect.set(0, 0, 0, verticalSpacing);
        } else {
            // 正常情况下的，右边距与底边距都留出来
            outRect.set(0, 0, horizontalSpacing, verticalSpacing);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Only attached children are painted.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //获取单一View的Bound，不会受到旋转、位移、放缩等影响
            int left = child.getLeft() + params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() + params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;

            boolean isBottomEdge = isBottomEdge(parent, child);
            boolean isRightEdge = isRightEdge(parent, child);
            if (isBottomEdge && isRightEdge) {
                // 右下角始终无边距
                return;
            } else if (isBottomEdge) {
                // 捕获最后一行，则右边距
                c.drawRect(right, top, right + horizontalSpacing, bottom, paint);
            } else if (isRightEdge) {
                // 捕获最后一列，则下边距
                c.drawRect(left, bottom, right, bottom + verticalSpacing, paint);
            } else {
                // 右边距 + 下边距
                c.drawRect(right, top, right + horizontalSpacing, bottom + verticalSpacing, paint);
                c.drawRect(left, bottom, right, bottom + verticalSpacing, paint);
            }
        }
    }
}
