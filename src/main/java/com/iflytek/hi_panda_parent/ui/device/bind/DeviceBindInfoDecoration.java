/*
 * Spaces the bind-info list and draws its dividers according to the adapter's view types.
 * getItemOffsets reserves space below the device row, above and below the header, and one divider
 * height below every other row except the last. onDraw fills a rectangle of divider height under
 * each attached child, indented by leftInset, skipping children whose looked-up type is the device
 * type.
 */
package com.iflytek.hi_panda_parent.ui.device.bind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;

public class DeviceBindInfoDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int leftInset;
    private int headerOffset;
    private int dividerHeight;
    private int deviceOffset;

    public DeviceBindInfoDecoration(Context context) {
        // The paint colour comes from the transparent colour resource.
        initPaint(context.getResources().getColor(R.ColorRes.transparent));
        leftInset = context.getResources().getDimensionPixelSize(R.DimenRes2.size_13);
        dividerHeight = context.getResources().getDimensionPixelSize(R.DimenRes2.divider);
        // deviceOffset is half of size_10 minus twice size_13; the header's top offset reuses the
        // same value.
        deviceOffset = (context.getResources().getDimensionPixelOffset(R.DimenRes2.size_10)
                - context.getResources().getDimensionPixelSize(R.DimenRes2.size_13) * 2) / 2;
        headerOffset = deviceOffset;
    }



    private void initPaint(int color) { // 画笔初始化
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿标志
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }


    public void drawVertical(Canvas c, RecyclerView parent) {// 画分割线
        final int left = parent.getPaddingLeft()+leftInset;
        final int right = parent.getWidth() - parent.getPaddingRight();
        //画设备项以外所有item的下面的线
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts just below the child's bottom margin and is dividerHeight tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            // The type is looked up in the adapter by the child's index among the attached views.
            if (parent.getAdapter().getItemViewType(i) != DeviceBindInfoAdapter.VIEW_TYPE_DEVICE) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }

    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int total = parent.getAdapter().getItemCount();
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int itemViewType = parent.getLayoutManager().getItemViewType(view);
        switch (itemViewType) {
            case DeviceBindInfoAdapter.VIEW_TYPE_DEVICE:
                outRect.set(0, 0, 0, deviceOffset);
                break;
            case DeviceBindInfoAdapter.VIEW_TYPE_HEADER:
                outRect.set(0, headerOffset, 0, dividerHeight);
                break;
            default:
                // The last row gets no bottom offset; with 5 rows, position 4 gets none.
                if (!isLastItem(parent, itemPosition, total)) {
                    outRect.set(0, 0, 0, dividerHeight);
                }
                break;
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                       RecyclerView.State state) {
        drawVertical(c, parent);
    }

    /**
     * Counts as last only under a LinearLayoutManager and at a position of total-1 or more; with
     * any other layout manager it returns false.
     */
    private boolean isLastItem(RecyclerView recyclerView, int itemPosition, int total) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) { //LinearLayoutManager是LayoutManger的直接子类
            if (itemPosition >= total - 1) {
                return true;
            }
        }
        return false;
    }


}
