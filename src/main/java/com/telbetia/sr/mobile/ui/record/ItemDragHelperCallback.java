/*
 * Lets long-press dragging move list items whose view type the DragItemListener accepts, never
 * swipes them, and scales and fades the dragged item while its center sits inside a target view.
 * onSelectedChanged records the dragged holder and position when a drag starts, and reports the
 * drop and the drag end once the state returns to idle. onMove updates that position as the item
 * passes neighbors of the same view type. onChildDraw checks on every frame whether the item is
 * over the target and animates the scale change when that flips. The scale animator is kept in the
 * item view's tag, which cancelAnimation, isAnimating and animateScale all read, so each view has
 * at most one animator of theirs at a time.
 */
package com.telbetia.sr.mobile.ui.record;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.util.Property;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView拖拽助手Callback
 * 处理拖拽，移动，提供拖拽监听接口，用于判断是否可滑动
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Gets whole-drag events: onDragStarted for any non-idle action state, onDragEnded on every
     * return to idle, and onHoverChanged only when the hover result flips in onChildDraw.
     */
    public interface DragStateListener{

        /**拖拽开始*/
        void onDragStarted();

        /**拖拽结束*/
        void onDragEnded();

        /**当前拖拽的item是否 经过 指定目标区域*/
        void onHoverChanged(boolean hovering);
    }

    /**
     * 拖拽监听接口
     */
    public interface DragItemListener{
        /**该viewType的{@link RecyclerView.ViewHolder}是否可以移动*/
        boolean canDrag(int itemViewType);

        /**当拖拽开始时 调用*/
        void onDragStart(RecyclerView.ViewHolder itemHolder);

        /**当拖拽结束时 调用*/
        void onDragEnd(RecyclerView.ViewHolder itemHolder);

        /**当item移动时调用*/
        void onItemMoved(int fromPosition, int toPosition);

        /**当item释放时 调用*/
        void onItemDropped(int position);
    }

    /**自定义属性{@code Property<View,Float>} 用于处理{@link View View}的缩放*/
    public static class ScaleProperty extends Property<View, Float> {
        /**
         * get reads only scaleX while set writes both axes, so an animation through this property
         * keeps the view evenly scaled; the read value is right only while X and Y were kept
         * equal.
         */
        public ScaleProperty(String name) {
            super(Float.class, name);
        }

        @Override
        public Float get(View object) {
            return object.getScaleX();
        }

        @Override
        public void set(View object, Float value) {
            object.setScaleX(value);
            object.setScaleY(value);
        }
    }

    /**是否经过了目标区域*/
    private boolean hovering = false;

    /**记录当前拖拽的item位置*/
    private int selectedPosition = -1;
    /**记录拖拽的item*/
    private RecyclerView.ViewHolder selectedHolder;

    /**拖拽的item选中缩放*/
    private float selectedScale = 1.2f;
    /**未经过目标区域时 拖拽item的透明度*/
    private float normalAlpha = 1.0f;
    /**拖拽中item滑过区域时 拖拽item的缩放*/
    private float hoverScale = 0.86f;
    /**拖拽中item滑过区域时 拖拽item的透明*/
    private float hoverAlpha = 0.3f;
    /**当前浮动的item的缩放*/
    private float currentScale = 1.2f;

    /**拖拽的目标区域*/
    private View hoverTarget;
    /**拖拽item缩放属性，用于设置拖拽item缩放比例*/
    private ScaleProperty scaleProperty = new ScaleProperty("scale");

    /**拖拽监听接口*/
    private DragItemListener itemListener;
    /**
     * Optional; every call site checks it for null before use.
     */
    private DragStateListener stateListener;

    /**
     * The target may be null, in which case onChildDraw skips hover detection and only the default
     * drawing runs.
     */
    public ItemDragHelperCallback(View target){
        this.hoverTarget = target;
    }

    /**取消item动画*/
    private void cancelAnimation(View itemView) {
        // Only an ObjectAnimator in the tag is cancelled and cleared, so any other tag value on
        // the item view is left as it is.
        Object animObj = itemView.getTag();
        if (animObj instanceof ObjectAnimator) {
            ((ObjectAnimator) animObj).cancel();
            // Clearing the tag is what lets the next animateScale start, because animateScale
            // returns early while any animator is stored.
            itemView.setTag(null);
        }
    }
    /**item是否正在动画*/
    private boolean isAnimating(View itemView) {
        Object animObj = itemView.getTag();
        if (animObj instanceof ObjectAnimator) {
            return ((ObjectAnimator) animObj).isRunning();
        }
        return false;
    }
    /**设置item动画：缩放*/
    private void animateScale(View itemView, float from, float to, long duration) {
        Object animObj = itemView.getTag();
        // A stored animator blocks a new one even after it has finished, so callers cancel first;
        // otherwise the second scale change of a drag would never run.
        if (animObj instanceof ObjectAnimator) {
            return;
        }
        // For example, on drag start this animates 1.0 to 1.2 (the default selectedScale) over 200
        // ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(itemView, scaleProperty, from, to);
        anim.setDuration(duration);
        anim.start();
        itemView.setTag(anim);
    }

    public void setNormalAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        normalAlpha = alpha;
    }

    /**清除item 拖拽动画
     * @param recyclerView RecyclerView*/
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The released item animates from selectedScale back to 1.0 over 150 ms and gets full
        // alpha. It starts from selectedScale even if it was shrunk to hoverScale, so with
        // defaults a drop over the target jumps from 0.86 to 1.2 first.
        cancelAnimation(viewHolder.itemView);
        animateScale(viewHolder.itemView, selectedScale, 1.0f, 150);
        viewHolder.itemView.setAlpha(1.0f);
        super.clearView(recyclerView, viewHolder);
    }

    public void setDragStateListener(DragStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**设置item拖拽中时的 透明度*/
    public void setHoverAlpha(float hoverAlpha) {
        this.hoverAlpha = hoverAlpha;
    }

    /**设置item拖拽中时的 缩放比*/
    public void setHoverScale(float hoverScale) {
        this.hoverScale = hoverScale;
    }

    /**设置拖拽监听器*/
    public void setDragItemListener(DragItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**经过目标区域时不执行动画*/
    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // While over the target the duration is zero, so the helper places the released item at
        // once instead of running its settle animation.
        if (hovering) {
            return 0;
        }
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    /**
     * 可拖拽的viewType支持上下左右拖动，不支持滑动
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

        final int dragFlags;
        // With no listener set, or a view type it rejects, the flags are 0 and the item cannot be
        // dragged at all.
        if (null != itemListener && itemListener.canDrag(viewHolder.getItemViewType())) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = 0;
        }
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    public void setSelectedScale(float selectedScale) {
        // currentScale is reset too, so the hover hit test uses the new scale until the next hover
        // flip.
        this.currentScale = this.selectedScale = selectedScale;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (hoverTarget == null) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        // Hover is not checked again while a scale animation runs, so the size change during the
        // 150 ms transition cannot flip the state back and forth.
        if (isAnimating(viewHolder.itemView)) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        //获取拖拽区域的大小位置
        int targetWidth = hoverTarget.getWidth();
        int targetHeight = hoverTarget.getHeight();
        int[] targetLocation = new int[2];
        // Both views are measured in window coordinates, so their positions compare directly.
        hoverTarget.getLocationInWindow(targetLocation);

        int targetLeft = targetLocation[0];
        int targetTop = targetLocation[1];

        //获取当前滑动的item
        int width = viewHolder.itemView.getWidth();
        int height = viewHolder.itemView.getHeight();
        int[] location = new int[2];
        viewHolder.itemView.getLocationInWindow(location);

        int left = location[0];
        int top = location[1];

        // The center is estimated from the scaled size: width 200 with currentScale 1.2 gives
        // (int)240 / 2 = 120, and left 50 gives xx = 170.
        int xx = left + (int) (width * currentScale) / 2;
        int yy = top + (int) (height * currentScale) / 2;
        // The bounds are strict, so a center exactly on the target's edge counts as outside.
        boolean nowHovering = yy > targetTop && yy < targetTop + targetHeight
                && xx > targetLeft && xx < targetLeft + targetWidth;

        if (nowHovering != hovering) {
            // Scale and alpha change only during a recorded drag, but the listener still hears
            // every hover flip.
            if (selectedHolder != null) {
                if (nowHovering) {
                    currentScale = hoverScale;
                    cancelAnimation(viewHolder.itemView);
                    animateScale(viewHolder.itemView, selectedScale, hoverScale, 150);
                    viewHolder.itemView.setAlpha(hoverAlpha);
                } else {
                    currentScale = selectedScale;
                    cancelAnimation(viewHolder.itemView);
                    animateScale(viewHolder.itemView, hoverScale, selectedScale, 150);
                    viewHolder.itemView.setAlpha(normalAlpha);
                }
            }

            if (stateListener != null) {
                stateListener.onHoverChanged(nowHovering);
            }
        }
        // Written on every frame, so the last value before release decides the drop and the
        // animation duration.
        hovering = nowHovering;

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**是否支持长按拖动。
     *
     * true是默认支持的，重写该方法，返回false，用于禁用长按拖动功能
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**禁用滑动删除功能*/
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**拖拽开始或结束
     * @param itemView 被拖拽的item*/
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder itemView, int actionState) {

        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_IDLE:

                // A drop is reported only when the item was over the target at release and a drag
                // was recorded; selectedPosition then holds the last target position from onMove.
                // hovering is reset only in this branch.
                if (hovering && selectedPosition >= 0 && selectedHolder != null) {
                    if (itemListener != null) {
                        itemListener.onItemDropped(selectedPosition);
                    }
                    hovering = false;
                }

                if (stateListener != null) {
                    stateListener.onDragEnded();
                }

                if (itemListener != null) {
                    // Receives the holder before it is cleared below; it is null if idle arrives
                    // without a recorded drag.
                    itemListener.onDragEnd(selectedHolder);
                }
                selectedPosition = -1;
                selectedHolder = null;

                break;

            // Any non-idle state counts as a drag start, since swiping is disabled: the item
            // scales from 1.0 to selectedScale over 200 ms and takes normalAlpha.
            default:
                cancelAnimation(itemView.itemView);
                animateScale(itemView.itemView, 1.0f, selectedScale, 200);
                itemView.itemView.setAlpha(normalAlpha);

                if (stateListener != null) {
                    stateListener.onDragStarted();
                }

                if (itemListener != null) {
                    itemListener.onDragStart(itemView);
                }
                // The adapter position at drag start; onMove later replaces it with each new
                // target position.
                selectedPosition = itemView.getAdapterPosition();
                selectedHolder = itemView;

                break;
        }

        super.onSelectedChanged(itemView, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false keeps items from trading places with items of another view type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();

        // The data is not moved here; only onItemMoved hears of it, while returning true tells the
        // helper the move happened.
        selectedPosition = to;

        if (null != itemListener) {
            itemListener.onItemMoved(from, to);
        }

        return true;
    }

}
