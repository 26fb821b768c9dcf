/*
 * Draws a white strip with a semicircular notch cut into each short end and a grey dashed line
 * centred between the notches. onSizeChanged records the size, sets the notch radius to half the
 * height and rebuilds the outline path. onDraw fills that path and then lays out the dashes from
 * the same size fields, so both depend on a layout having happened first.
 */
package com.telbetia.sr.mobile.ui.j20.comic_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telbetia.sr.mobile.utility.CommonUtils;

/**
 * 漫画风格分隔条 View：背景填充为白色，左右两端为半圆形内凹缺口；
 * 中间区域画居中虚线。
 */
public class ComicDashLineView extends View {

    private Paint fillPaint;
    private Paint strokePaint;
    private float dashLength = CommonUtils.scaleToScreenInt(4);       // 虚线段长度
    private float gapLength = CommonUtils.scaleToScreenInt(5);        // 虚线间隔
    /**
     * Computed once from the two fields above; changing dashLength or gapLength later would not
     * update it.
     */
    private float dashPeriod = dashLength + gapLength;    // 虚线总周期（包含间隔）
    private Path path;
    private float viewWidth;   // 视图宽度
    private float viewHeight;
    /**
     * Half the view height, so each notch reaches from the top edge to the bottom edge and the
     * dashes start and end at the notch tips.
     */
    private float strokeRadius;

    public ComicDashLineView(Context context) {
        this(context, null);
    }

    public ComicDashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicDashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        initPaints();
        path = new Path();
    }

    /**
     * 初始化画笔：填充画笔 + 虚线画笔
     */
    private void initPaints() {
        // 背景填充画笔（白色填充）
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // 虚线画笔（灰色描边）
        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#E8E8E8"));
        strokePaint.setStrokeWidth(CommonUtils.scaleToScreenInt(2));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
    }

    /**
     * 绘制居中的虚线，虚线可以按一定长度分布
     * 从最左侧边界到最右侧边界画虚线
     */
    private void drawDashes(Canvas canvas) {
        float centerY = viewHeight / 2f;
        float leftBoundary = 0 + strokeRadius;    // 左侧边界
        float rightBoundary = viewWidth - strokeRadius;  // 右侧边界
        float startX = Math.max(leftBoundary + 0, leftBoundary);
        float endX = Math.min(rightBoundary - 0, rightBoundary);
        // Skips drawing when the view is not laid out or is no wider than its two notches
        // together, for example width 40 with height 40.
        if (startX >= endX || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        float availableWidth = endX - startX;

        // 可用宽度小于虚线段长度时，直接画实线
        if (availableWidth < dashLength) {
            canvas.drawLine(startX, centerY, endX, centerY, strokePaint);
            return;
        }

        // Only whole dash-plus-gap periods are drawn. For example, with dash 4, gap 5 and 50 units
        // available, 5 periods use 45 units and half of the leftover 5, that is 2.5, goes before
        // the first dash.
        int fullDashCount = (int) (availableWidth / dashPeriod);

        // 剩余空间平均分到两端，使虚线居中
        float usedWidth = fullDashCount * dashPeriod;
        float remainingWidth = availableWidth - usedWidth;
        float startOffset = remainingWidth / 2f;

        float currentX = startX + startOffset;
        Path dashPath = new Path();

        for (int i = 0; i < fullDashCount; i++) {
            float dashEnd = Math.min(currentX + dashLength, endX);
            float actualDashStart = Math.max(currentX, startX);
            // 添加虚线段到 Path
            if (actualDashStart < dashEnd) {
                dashPath.moveTo(actualDashStart, centerY);
                dashPath.lineTo(dashEnd, centerY);
            }

            // Advances by one full period, so each dash begins dashPeriod after the previous one.
            currentX = actualDashStart + dashPeriod;
        }
        // 一次性绘制所有虚线
        canvas.drawPath(dashPath, strokePaint);
    }

    /**
     * 构建形状 Path：
     * - 矩形外框
     * - 左右两端各向内切出一个以边线中点为圆心、半径为半高的半圆缺口
     */
    private void buildPath() {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        path.reset();
        float centerY = viewHeight / 2f;

        // 左上角
        path.moveTo(0, 0);

        // 上边
        path.lineTo(viewWidth, 0);

        // 右边上半部分
        path.lineTo(viewWidth, centerY - strokeRadius);

        // 右边圆弧（从上到下）
        RectF right = new RectF(
                viewWidth - strokeRadius, centerY - strokeRadius,
                viewWidth + strokeRadius, centerY + strokeRadius
        );
        // The oval is centred on the right edge; starting at its top and sweeping 180 degrees
        // counter-clockwise bends the outline inward, forming the notch.
        path.arcTo(right, -90f, -180f);

        // 右边下半部分
        path.lineTo(viewWidth, viewHeight);
        // 底边
        path.lineTo(0, viewHeight);
        // 左边下半部分
        path.lineTo(0, centerY + strokeRadius);
        // 左边圆弧（从下到上）
        RectF left = new RectF(
                0 - strokeRadius, centerY - strokeRadius,
                0 + strokeRadius, centerY + strokeRadius
        );
        // Mirrors the right notch: it starts at the bottom of an oval centred on the left edge and
        // sweeps back to its top.
        path.arcTo(left, 90f, -180f);
        // 左边上半部分
        path.lineTo(0, 0);
        path.close(); // 回到起点
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景填充
        canvas.drawPath(path, fillPaint);

        // 绘制虚线
        drawDashes(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        strokeRadius = viewHeight / 2f;
        buildPath();
    }
}
