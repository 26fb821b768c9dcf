/*
 * Draws a horizontal step indicator: a translucent rounded track with evenly spaced circular
 * nodes, some marked complete, plus a marker image on the current node. The constructor reads
 * counts and sizes from layout attributes. onMeasure fixes the view height to the node size and
 * stores each node's centre. onDraw paints from those stored centres, so drawing depends on a
 * measure pass having run since the node list was last built. The public setters change the
 * current node, the completion flags or the node count and request a redraw, and a new count also
 * forces re-measurement.
 */
package com.iflytek.hi_panda_parent.ui.voice;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

import java.util.ArrayList;
import java.util.List;

public class NodeProgressBar extends View {
    private Paint circlePaint;
    private Paint trackPaint;
    private Paint bitmapPaint;
    private int nodeCount;
    private int currentNode;
    /**
     * Half of the node diameter attribute, in whole pixels.
     */
    private int nodeRadius;
    private int nodeSize;
    private int trackHeight;
    private int trackLength;
    /**
     * Set only in onMeasure, where it always equals nodeSize; onDraw centres the track and the
     * nodes vertically on half of it.
     */
    private int height;
    private int measuredWidth;
    private Bitmap completedBitmap;
    private Bitmap incompletedBitmap;
    private Bitmap alphaEggBitmap;
    /**
     * One entry per node, indexed by node number; setNodeCount replaces the list wholesale.
     */
    private List<Node> nodes;
    public NodeProgressBar(Context context) {
        this(context, null);
    }
    public NodeProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public NodeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by positional index into the styleable array; unset entries fall
        // back to 10 nodes, current node 0 and the dimension resources.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NodeProgressBar);
        nodeCount = a.getInt(2, 10);
        currentNode = a.getInt(1, 0);
        // The cast binds before the division, so the dimension is truncated to an int and then
        // halved with integer division: 9.6px becomes 9, then a radius of 4.
        nodeRadius = (int)a.getDimension(3,getResources().getDimension(R.dimen.size_9)) / 2;
        trackHeight = (int)a.getDimension(0,getResources().getDimension(R.dimen.size_15));
        nodeSize = (int) a.getDimension(4,getResources().getDimension(R.dimen.size_42));
        init();
    }
    private void init(){
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAlpha(127);
        // Images are looked up by name through the app's resource provider, and the cast expects
        // each one to resolve to a BitmapDrawable.
        completedBitmap = ((BitmapDrawable)getResources().getDrawable(AppContext.getInstance().getResourceProvider().getDrawableId("ic_progress_completed"))).getBitmap();
        incompletedBitmap = ((BitmapDrawable)getResources().getDrawable(AppContext.getInstance().getResourceProvider().getDrawableId("ic_progress_incompleted"))).getBitmap();
        alphaEggBitmap = ((BitmapDrawable)getResources().getDrawable(AppContext.getInstance().getResourceProvider().getDrawableId("ic_alphaegg"))).getBitmap();
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.WHITE);
        trackPaint.setAlpha(50);
        trackPaint.setStrokeWidth(1.5f);
        trackPaint.setStyle(Paint.Style.FILL);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        nodes = new ArrayList<>();
        // Nodes start incomplete and with no position until onMeasure assigns one.
        for(int i = 0; i < nodeCount; ++i)
            nodes.add(new Node());
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track runs from the first node's left edge to the last node's right edge, with 2px
        // extra on each side. With no padding, nodeSize 42, radius 4 and trackLength 266, it spans
        // x 15 to 285.
        RectF r = new RectF(
                nodeSize/2 - nodeRadius - 2,
                height/2 - trackHeight/2,
                nodeSize/2 - nodeRadius + trackLength + 2,
                height/2 + trackHeight/2
        );
        // A corner radius of half the track height gives fully rounded ends.
        canvas.drawRoundRect(r, trackHeight/2,trackHeight/2, trackPaint);
        for(int i = 0; i < nodes.size(); ++i){
            Node node = nodes.get(i);
            Point position = node.getPosition();
            // Every node gets the half-transparent white disc, and any state image is drawn over
            // it at the same radius.
            canvas.drawCircle(position.x, position.y, nodeRadius, circlePaint);
            if(node.isComplete()){
                if(null!=completedBitmap) {
                    Rect src = new Rect(0, 0, completedBitmap.getWidth(), completedBitmap.getHeight());
                    Rect dst = new Rect(
                            position.x-nodeRadius,
                            position.y-nodeRadius,
                            position.x+nodeRadius,
                            position.y+nodeRadius
                    );
                    canvas.drawBitmap(completedBitmap, src, dst, bitmapPaint);
                }
            }else {
                // An incomplete node shows the incomplete image only when some later node is
                // complete, so skipped steps are marked while nodes not yet reached stay plain.
                // For example, with nodes 0 and 2 complete, node 1 gets the image and node 3 does
                // not.
                for(int j = i + 1; j < nodes.size(); ++j){
                    if(nodes.get(j).isComplete()){
                        if(null!=incompletedBitmap) {
                            Rect src = new Rect(0, 0, incompletedBitmap.getWidth(), incompletedBitmap.getHeight());
                            Rect dst = new Rect(
                                    position.x-nodeRadius,
                                    position.y-nodeRadius,
                                    position.x+nodeRadius,
                                    position.y+nodeRadius
                            );
                            canvas.drawBitmap(incompletedBitmap, src, dst, bitmapPaint);
                        }
                        break;
                    }
                }
            }
            // The current-node image is drawn last so it sits on top, at its own pixel size rather
            // than scaled to the node radius.
            if(i == currentNode){
                if(null!=alphaEggBitmap) {
                    Rect src = new Rect(0, 0, alphaEggBitmap.getWidth(), alphaEggBitmap.getHeight());
                    Rect dst = new Rect(
                            position.x-alphaEggBitmap.getWidth()/2,
                            position.y-alphaEggBitmap.getHeight()/2,
                            position.x+alphaEggBitmap.getWidth()/2,
                            position.y+alphaEggBitmap.getHeight()/2
                    );
                    canvas.drawBitmap(alphaEggBitmap, src, dst, bitmapPaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // Height is forced to nodeSize whatever the height spec asked for, while the measured
        // width is kept.
        height = nodeSize;
        // With no padding, width 300, nodeSize 42 and radius 4, trackLength is 300 - 42 + 8 = 266.
        trackLength = measuredWidth - getPaddingLeft() - getPaddingRight()-nodeSize+nodeRadius*2;
        //计算节点间距
        int nodeInterval = trackLength;
        // Integer division, so with 3 nodes the interval is 133. The first and last nodes are
        // pinned nodeSize/2 inside the padding, at x 21 and 279. Middle nodes step from the first
        // by the interval, less one radius, which puts node 1 at 21 + 133 - 4 = 150. With a single
        // node only the first branch runs.
        if(nodeCount>1) nodeInterval/=nodeCount-1;
        //计算节点坐标
        for(int i = 0; i < nodeCount; ++i)
            if(0 == i)
                nodes.get(i).setPosition(new Point(getPaddingLeft()+nodeSize/2,height/2));
            else if(nodeCount - 1 == i)
                nodes.get(i).setPosition(new Point(measuredWidth-getPaddingRight()-nodeSize/2,height/2));
            else
                nodes.get(i).setPosition(new Point(getPaddingLeft()+nodeSize/2+nodeInterval*i-nodeRadius,height/2));
        setMeasuredDimension(measuredWidth, height);
    }

    public void setCurrentNode(int node){
        // An out-of-range index is ignored, and the marker stays where it was.
        if(node >= 0 && node < nodeCount){
            currentNode = node;
            invalidate();
        }
    }
    public void setNodeComplete(int node){
        if(node >= 0 && node < nodeCount) {
            // Completion can be set here but not cleared; only setNodeCount resets it, by
            // rebuilding the list.
            nodes.get(node).setComplete(true);
            invalidate();
        }
    }
    public void setNodeCount(int count){
        // A zero or negative count leaves the existing nodes untouched.
        if(count <= 0) return;
        nodeCount = count;
        // The new list drops every completion flag, even when the count is unchanged, and a
        // current node past the new end falls back to 0.
        nodes = new ArrayList<>();
        for(int i = 0; i < nodeCount; ++i)
            nodes.add(new Node());
        if(currentNode >= count)
            currentNode = 0;
        // 新节点尚无坐标，需重新测量
        requestLayout();
        invalidate();
    }
    /**
     * Holds one node's centre, which stays null until a measure pass runs after the node is
     * created, and its completion flag.
     */
    private class Node{
        private Point position;
        private boolean complete = false;
        public Point getPosition() {
            return position;
        }
        public boolean isComplete() {
            return complete;
        }
        public void setPosition(Point position) {
            this.position = position;
        }
        public void setComplete(boolean complete) {
            this.complete = complete;
        }
    }
}
