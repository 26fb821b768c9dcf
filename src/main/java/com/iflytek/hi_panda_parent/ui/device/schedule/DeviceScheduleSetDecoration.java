/*
 * Draws dividers under the rows of a vertical RecyclerView and reserves room for them, choosing
 * what to do for each row from the view type the layout manager reports. getItemOffsets sizes each
 * row's gap, and onDraw, through drawVertical, paints into that gap, so both must follow the same
 * rules for each type. Rows of type 4 that follow a row of another type also get an extra
 * topSpacing band. The divider colour comes from the current skin, and the background paint uses
 * the transparent colour resource.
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

/**
 * 日程设置列表的分割线与间距
 */
public class DeviceScheduleSetDecoration extends RecyclerView.ItemDecoration
{
	/**
	 * 分界线上方留白的高度
	 */
	private int topSpacing;
	/**
	 * 分界线高度
	 */
	private int dividerHeight;
	/**
	 * 分界线的画笔对象
	 */
	private Paint dividerPaint;
	/**
	 * 底色画笔
	 */
	private Paint backgroundPaint;
	
	/**
	 * Both sizes are read in pixels once, so a later change to dimension resources needs a new
	 * decoration.
	 */
	public DeviceScheduleSetDecoration(Context context)
	{
		this.topSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_10);
		this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);
		createBackgroundPaint(context.getResources().getColor(R.color.transparent));
		// dividerPaint is created only by applyTheme, so it has to run here before the decoration
		// can draw.
		applyTheme(context);
	}
	
	/**
	 * 创建分界线的画笔
	 *
	 * @param color 分界线颜色
	 */
	private void createDividerPaint(int color)
	{
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(color);
		dividerPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 创建底色的画笔
	 */
	private void createBackgroundPaint(int color)
	{
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(color);
		backgroundPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 绘制分界线（vertical 方向）
	 *
	 * @param c      Canvas
	 * @param parent RecyclerView
	 */
	@SuppressWarnings("ConstantConditions")
	private void drawVertical(Canvas c, RecyclerView parent)
	{
		final int paddingLeft = parent.getPaddingLeft();
		final int paddingRight = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = parent.getChildAt(i);
			// 获取每一个child 的 LayoutParams
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// This needs a layout manager. The type decides how the gap below the child is
			// painted, and types other than 0, 1, 3 and 4 are not drawn.
			final int type = parent.getLayoutManager().getItemViewType(child);
			switch (type)
			{
				case 0:
				case 1:
				case 3:
				{
					// 分界线顶部Y坐标为 child底部y坐标 + 底部外边距
					final int parentTop = child.getBottom() + params.bottomMargin;
					// 分界线底部Y坐标为 顶部Y坐标 + 分界线高度
					final int parentBottom = parentTop + dividerHeight;
					// 绘制分界线
					c.drawRect(paddingLeft, parentTop, paddingRight, parentBottom, dividerPaint);
					break;
				}
				// Example with topSpacing 30 and dividerHeight 1: a child whose bottom is at y
				// 200, with no bottom margin, gets a transparent band from 200 to 230 and a
				// divider from 230 to 231 when shouldDrawDivider holds. Otherwise it gets only a
				// divider from 200 to 201.
				case 4:
				{
					// 执行绘制分界线
					if (shouldDrawDivider(child, parent))
					{
						// 分界线顶部Y坐标为 child底部y坐标 + 底部外边距
						final int parentTop = child.getBottom() + params.bottomMargin;
						final int left = paddingLeft;
						final int right = paddingRight;
						// 上方留白的bottom
						final int parentBottom = parentTop + topSpacing;
						// 上方绘制留白的背景（此处是透明）
						c.drawRect(left, parentTop, right, parentBottom, backgroundPaint);
						// 下方分界线的bottom
						final int parentBottom2 = parentBottom + dividerHeight;
						// 下方为分割线所在
						c.drawRect(left, parentBottom, right, parentBottom2, dividerPaint);
					} else
					{
						// 只绘制分界线
						// 分界线顶部Y坐标为 child底部y坐标 + 底部外边距
						final int parentTop = child.getBottom() + params.bottomMargin;
						// 分界线底部Y坐标为 顶部Y坐标 + 分界线高度
						final int parentBottom = parentTop + dividerHeight;
						// 绘制分界线
						c.drawRect(paddingLeft, parentTop, paddingRight, parentBottom, dividerPaint);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 重写getItemOffsets，设置ItemDecoration，（给每个Item一些空间）
	 *
	 * @param outRect 边界
	 * @param view    item 的view
	 * @param parent  RecyclerView
	 * @param state   RecyclerView的状态
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// With the sizes above, a row that gets spacing is given 31 pixels above and 1 below, and
		// every other row is given 1 pixel below.
		int type = parent.getLayoutManager().getItemViewType(view);
		switch (type)
		{
			case 0:
			case 3:
			case 1:
			{
				// 添加分界线的尺寸信息
				outRect.set(0, 0, 0, dividerHeight);
				break;
			}
			// Every type other than 0, 1 and 3 lands here, not only type 4.
			default:
			{
				// 需要留白时添加一个上方的空间+下方的空间
				if (shouldDrawDivider(view, parent))
				{
					// 添加留白和分界线的尺寸信息
					outRect.set(0, topSpacing + dividerHeight, 0, dividerHeight);
				} else
				{
					// 添加分界线的尺寸信息
					outRect.set(0, 0, 0, dividerHeight);
				}
				break;
			}
		}
	}
	
	/**
	 * 系统调用的绘制方法
	 *
	 * @param c      画布
	 * @param parent RecyclerView
	 * @param state  RecyclerView的状态
	 */
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		drawVertical(c, parent);
	}
	
	/**
	 * 应用当前主题皮肤
	 */
	public void applyTheme(Context context)
	{
		// This replaces dividerPaint with a new one in the skin's color_line_1 colour, which is
		// used from the next draw.
		createDividerPaint(AppContext.getInstance().getSkinController().getColor("color_line_1"));
	}
	
	/**
	 * 对于当前子元素，是否应该在上方留白
	 */
	private boolean shouldDrawDivider(View view, RecyclerView parent)
	{
		// 当前child的位置
		int itemPosition = parent.getChildAdapterPosition(view);
		// 第一个不留白
		if (itemPosition <= 0)
		{
			// Position 0 gets no spacing, and so does -1, which getChildAdapterPosition returns
			// for a view without an adapter position. For later rows, the previous row's adapter
			// type decides, so a run of type 4 rows is spaced only before its first row.
			return false;
		}
		// 前一项的类型不为4时留白
		return parent.getAdapter() != null && parent.getAdapter().getItemViewType(itemPosition - 1) != 4;
	}
}
