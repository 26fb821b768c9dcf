/*
 * Draws a horizontal row of evenly spaced round nodes over a thin rounded line, marking which
 * steps are done and which one is current. The constructor reads sizes and the count from styled
 * attributes, then initPaints loads three bitmaps and builds one Node per count. onMeasure fixes
 * the height to the node diameter and gives each Node the center that onDraw relies on, which is
 * why setNodeCount requests a new layout. setCurrentNode and setNodeComplete change state and
 * redraw.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点进度
 */
public class NodeProgressBar extends View {

    /**
     * 进度节点
     */
    private class Node {

        /**
         * Center in view coordinates; null until the first onMeasure.
         */
        private Point position;
        private boolean completed = false;

        public Point getPosition() {
            return position;
        }


        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }


        public void setPosition(Point position) {
            this.position = position;
        }
    }


    /**
     * Kept at nodeCount entries; onMeasure and the setters index it by node number.
     */
    private List<Node> nodes;

    private int currentNode;
    private int nodeCount;
    private int nodeDiameter;
    private int nodeRadius;

    private int lineHeight;
    private Paint circlePaint;
    private Paint linePaint;

    private Paint bitmapPaint;

    private Bitmap completedBitmap;
    private Bitmap incompletedBitmap;
    private Bitmap currentBitmap;

    private int measuredWidth;
    private int measuredHeight;

    /**
     * Length of the background line, set in onMeasure.
     */
    private int nodeGap;

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAlpha(127);

        // Bitmaps are resolved by skin resource name; the cast requires each drawable to be a
        // BitmapDrawable.
        completedBitmap = (((BitmapDrawable) getResources().getDrawable(AppManager.getInstance().getDataManager().getDrawableId("ic_progress_completed")))).getBitmap();
        incompletedBitmap = (((BitmapDrawable) getResources().getDrawable(AppManager.getInstance().getDataManager().getDrawableId("ic_progress_incompleted")))).getBitmap();
        currentBitmap = (((BitmapDrawable) getResources().getDrawable(AppManager.getInstance().getDataManager().getDrawableId("ic_alphaegg")))).getBitmap();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(50);
        linePaint.setStrokeWidth(1.5f);
        linePaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);


        // Built here, after the constructor has read nodeCount, so the list matches the count from
        // the attributes.
        nodes = new ArrayList<>();
        for (int i = 0; i < nodeCount; i++) {
            nodes.add(new Node());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //线
        RectF rectF = new RectF(nodeDiameter / 2 - nodeRadius - 2, measuredHeight / 2 - lineHeight / 2,
                nodeDiameter / 2 - nodeRadius + nodeGap + 2, measuredHeight / 2 + lineHeight / 2);
        // The line is centered vertically, lineHeight tall, with ends rounded by half that height.
        // With nodeDiameter 42, nodeRadius 4 and nodeGap 266, it spans x 15 to 285, past the outer
        // node centers at 21 and 279.
        canvas.drawRoundRect(rectF, lineHeight / 2, lineHeight / 2, linePaint);

        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            Point pos = node.getPosition();


            //节点
            canvas.drawCircle(pos.x, pos.y, nodeRadius, circlePaint);

            //图片
            if (!node.isCompleted()) {
                //未完成的节点：若其后有已完成的节点，显示空心节点
                for (int j = i + 1; j < nodes.size(); j++) {
                    // An incomplete node shows the hollow bitmap only when some later node is
                    // completed. Skipped steps therefore stand out, while steps ahead of all
                    // progress show only the plain circle.
                    if (nodes.get(j).isCompleted()) {
                        if (incompletedBitmap != null) {
                            Rect src = new Rect(0, 0, incompletedBitmap.getWidth(), incompletedBitmap.getHeight());
                            Rect des = new Rect(pos.x - nodeRadius, pos.y - nodeRadius, pos.x + nodeRadius, pos.y + nodeRadius);
                            canvas.drawBitmap(incompletedBitmap, src, des, bitmapPaint);
                        }
                        break;
                    }
                }

            } else {
                if (completedBitmap != null) {
                    Rect src = new Rect(0, 0, completedBitmap.getWidth(), completedBitmap.getHeight());
                    Rect des = new Rect(pos.x - nodeRadius, pos.y - nodeRadius, pos.x + nodeRadius, pos.y + nodeRadius);
                    canvas.drawBitmap(completedBitmap, src, des, bitmapPaint);
                }
            }

            //蛋
            if (i == currentNode && currentBitmap != null) {
                Rect src = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                // The current-node bitmap is drawn at its own pixel size, centered on the node,
                // rather than scaled into the circle.
                Rect des = new Rect(pos.x - currentBitmap.getWidth() / 2, pos.y - currentBitmap.getHeight() / 2,
                        pos.x + currentBitmap.getWidth() / 2, pos.y + currentBitmap.getHeight() / 2);
                canvas.drawBitmap(currentBitmap, src, des, bitmapPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = nodeDiameter;
        // Example: width 300, no padding, nodeDiameter 42 and nodeRadius 4 give nodeGap 300 − 42 +
        // 8 = 266; with 10 nodes, gap is 266 / 9 = 29 by integer division.
        nodeGap = (measuredWidth - getPaddingLeft() - getPaddingRight()) - nodeDiameter + nodeRadius * 2;
        // A single node would divide by zero, so it keeps the full gap.
        int gap = nodeCount <= 1 ? nodeGap : nodeGap / (nodeCount - 1);

        for (int i = 0; i < nodeCount; i++) {
            // The first and last nodes are pinned half a diameter inside the padding, while middle
            // nodes step by gap from the start, shifted left by nodeRadius. With the numbers
            // above, node 0 sits at x 21, node 1 at 21 + 29 − 4 = 46 and node 9 at 300 − 21 = 279.
            if (i == 0) {
                Point p = new Point(getPaddingLeft() + nodeDiameter / 2, measuredHeight / 2);
                nodes.get(i).setPosition(p);
            } else if (i == nodeCount - 1) {
                Point p = new Point(measuredWidth - getPaddingRight() - nodeDiameter / 2, measuredHeight / 2);
                nodes.get(i).setPosition(p);
            } else {
                Point p = new Point(getPaddingLeft() + nodeDiameter / 2 + gap * i - nodeRadius, measuredHeight / 2);
                nodes.get(i).setPosition(p);
            }
        }

        // Height is the node diameter whatever the parent's spec; the width keeps what super
        // measured.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 设置当前节点
     *
     * @param node
     */
    public void setCurrentNode(int node) {
        // Out-of-range indexes are ignored without a redraw.
        if (node < 0 || node >= nodeCount) return;
        currentNode = node;
        invalidate();
    }

    /**
     * 节点完成
     *
     * @param node
     */
    public void setNodeComplete(int node) {
        // Completion only goes one way: only setNodeCount clears it, by replacing every node.
        if (node < 0 || node >= nodeCount) return;

        Node n = nodes.get(node);
        n.setCompleted(true);
        invalidate();
    }

    /**
     * 设置节点数量
     *
     * @param count
     */
    public void setNodeCount(int count) {
        // Counts of zero or less are ignored.
        if (count <= 0) return;
        this.nodeCount = count;

        nodes = new ArrayList<>();
        for (int i = 0; i < nodeCount; i++) {
            nodes.add(new Node());
        }
        // A currentNode that is out of range after shrinking falls back to 0. The new nodes have no
        // position yet, so a layout is requested to measure them before they are drawn.
        if (currentNode >= count) {
            currentNode = 0;
        }

        requestLayout();
        invalidate();
    }


    public NodeProgressBar(Context context) {
        this(context, null);
    }

    public NodeProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NodeProgressBar);

        // Reads by index into the styleable array: 2 gives nodeCount (default 10), 1 the current
        // node, 3 a size halved into nodeRadius, 0 lineHeight and 4 nodeDiameter, with dimension
        // resources as defaults.
        nodeCount = a.getInt(2, 10);
        currentNode = a.getInt(1, 0);
        nodeRadius = (int) a.getDimension(3,
                getResources().getDimension(R.dimen.size_9)) / 2;

        lineHeight =
                (int) a.getDimension(0,
                        getResources().getDimension(R.dimen.size_15));

        nodeDiameter = (int) a.getDimension(4,
                getResources().getDimension(R.dimen.size_42));

        // Must follow the reads above, since it sizes the node list from nodeCount.
        initPaints();
    }
}
