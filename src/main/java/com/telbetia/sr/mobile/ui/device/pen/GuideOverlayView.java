/*
 * Dims the whole view, cuts a rounded hole around a target rectangle, and draws a guide image
 * above or below that hole with a pressable button image next to it. Bitmaps are decoded and
 * scaled at construction, freed by reset(), and reloaded by show() when missing or recycled.
 * setTargetRect must be called before anything is drawn, because onDraw skips everything while no
 * target is set. Touches come through a listener the view sets on itself: a release inside the
 * button fires the button callback, and a release inside the target fires the target callback.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.telbetia.sr.mobile.R;

public class GuideOverlayView extends View {

    private static final String TAG = "GuideOverlayView";
    private static final int GUIDE_IMAGE_ID = R.drawable.skin1_pen_call_auth_guide;
    private static final int GUIDE_TOP_IMAGE_ID = R.drawable.skin1_pen_call_auth_guide_top;
    private static final int AUTH_IMAGE_ID = R.drawable.skin1_pen_call_auth;
    private static final int AUTH_SELECTED_IMAGE_ID = R.drawable.skin1_pen_call_auth_selected;


    private Paint paint;
    private RectF targetRect;
    /**
     * This is a field initializer, so it runs after the View super constructor and getResources()
     * already has a context.
     */
    private float cornerRadius = dpToPx(16);
    /**
     * Set only by a down inside buttonRect. A move out, any release, or a cancel clears it, and
     * drawButton shrinks the button while it is set.
     */
    private boolean pressed = false;
    /**
     * True picks guideBitmap and places the guide under the target. False picks guideTopBitmap and
     * places it above.
     */
    private boolean showBelow = true;
    private boolean targetClickable = true;


    private Bitmap guideBitmap;      // 向下
    private Bitmap guideTopBitmap;   // 向上
    /**
     * Always one of the two guide bitmaps, never a bitmap of its own, so it must be re-pointed
     * whenever showBelow or those bitmaps change.
     */
    private Bitmap displayBitmap;

    private Bitmap authBitmap;
    private Bitmap authSelectedBitmap;
    /**
     * Always authBitmap or authSelectedBitmap, swapped by the touch handler to show the press
     * state.
     */
    private Bitmap buttonBitmap;
    /**
     * Rewritten on every draw and used for hit testing. Until the first draw it is an empty rect,
     * so contains() is false and presses are ignored.
     */
    private RectF buttonRect;

    /**
     * The maximum width the guide images are scaled down to. It is based on the full screen width
     * minus 50dp, not the view width.
     */
    private int guideWidth = 0;
    private int topOffset = 0;
    private int buttonWidth = 0;
    private int buttonHeight = 0;

    private OnTargetClickListener targetListener;
    private OnButtonClickListener buttonListener;
    private OnDismissListener dismissListener;
    private boolean suppressTouches = false;


    public interface OnTargetClickListener {
        void onClick();
    }
    public interface OnButtonClickListener {
        void onClick();
    }
    public interface OnDismissListener {
        void onDismiss();
    }

    public GuideOverlayView(Context context) {
        super(context);
        initView();
    }

    public GuideOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuideOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 5dp at density
     * 2.625 gives 13.125 + 0.5, which becomes 13.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The button's left edge lines up with the guide's clamped left edge. Below the target it sits
     * 10dp under the guide. Above the target it overlaps the guide's bottom, starting 40dp above
     * it.
     */
    private void drawButton(Canvas canvas, float guideLeft, float guideTop, float guideWidth, float guideHeight) {
        if (buttonBitmap == null || buttonBitmap.isRecycled()) {
            return;
        }

        float buttonX = guideLeft ;
        float buttonY;
        if (showBelow) {
            buttonY = guideTop + guideHeight + dpToPx(10);
        } else {
            buttonY = guideTop + guideHeight - dpToPx(40);
        }

        buttonRect.set(buttonX, buttonY, buttonX + buttonWidth, buttonY + buttonHeight);

        Rect srcRect = new Rect(0, 0, buttonBitmap.getWidth(), buttonBitmap.getHeight());
        RectF dstRect = new RectF(buttonX, buttonY, buttonX + buttonWidth, buttonY + buttonHeight);

        // save/restore keeps the press scale from affecting anything drawn later.
        canvas.save();

        // Shrink the button slightly while it is pressed
        if (pressed) {
            // Scales about the button centre so it shrinks in place. buttonRect keeps the full
            // size, so hit testing still uses the unscaled bounds.
            canvas.scale(0.95f, 0.95f, buttonRect.centerX(), buttonRect.centerY());
        }

        canvas.drawBitmap(buttonBitmap, srcRect, dstRect, null);

        canvas.restore();
    }

    /**
     * Centres the guide horizontally on the target. Below, it starts half of the 20dp gap under
     * the target; above, its bottom ends the full gap over the target. It is then clamped to a
     * 20dp margin, e.g. at density 2, a target top of 300 and an image height of 200 give 300 - 40
     * - 200 = 60.
     */
    private void drawGuide(Canvas canvas) {
        if (displayBitmap == null || displayBitmap.isRecycled()) {
            return;
        }
        float targetCenterX = targetRect.centerX();


        int gap = dpToPx(20);
        float drawY;

        if (showBelow) {
            drawY = targetRect.bottom + gap/2f;
        } else {
            drawY = targetRect.top - gap;
        }


        float width = displayBitmap.getWidth();
        float height = displayBitmap.getHeight();


        float drawX = targetCenterX - width / 2f;

        if (!showBelow) {
            drawY -= height;
        }

        // 边界检查
        if (drawX < dpToPx(20)) drawX = dpToPx(20);
        // The right clamp runs after the left clamp. If the image is wider than the view minus
        // both margins, the right clamp wins and drawX ends up under the left margin; the vertical
        // pair behaves the same way.
        if (drawX + width > getWidth() - dpToPx(20)) drawX = getWidth() - width - dpToPx(20);
        if (drawY < dpToPx(20)) drawY = dpToPx(20);
        if (drawY + height > getHeight() - dpToPx(20)) drawY = getHeight() - height - dpToPx(20);


        RectF dstRect = new RectF(drawX, drawY, drawX + width, drawY + height);

        canvas.save();

        // --- 1. 绘制 Guide 图片 (带圆角) ---
        Path clipPath = new Path();
        // Clips the guide to 12dp rounded corners, independent of the 16dp radius used for the
        // mask hole.
        clipPath.addRoundRect(dstRect, (float) dpToPx(12), (float) dpToPx(12), Path.Direction.CW);
        canvas.clipPath(clipPath);

        android.graphics.Rect srcRect = new android.graphics.Rect(0, 0, displayBitmap.getWidth(), displayBitmap.getHeight());
        canvas.drawBitmap(displayBitmap, srcRect, dstRect, null);
        canvas.restore(); // 立即恢复，移除Guide的裁剪路径

        // --- 2. 绘制按钮 (移除所有裁剪) ---
        // 直接在恢复画布后的状态下绘制按钮，让它处于画布的顶层
        drawButton(canvas, drawX, drawY, width, height);
    }

    /**
     * Draws into an offscreen layer so that CLEAR erases only the dim colour painted into that
     * layer. restoreToCount then composites the layer, leaving the rounded hole fully transparent
     * over the content beneath.
     */
    private void drawMask(Canvas canvas) {
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(Color.parseColor("#CC000000"));

        Path clipPath = new Path();
        clipPath.addRoundRect(targetRect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        canvas.restoreToCount(layerId);
    }


    /**
     * The sizes must be set before the load calls, because the loaders scale to guideWidth and
     * crop to buttonWidth by buttonHeight.
     */
    private void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        guideWidth = screenWidth - dpToPx(50);
        buttonWidth = dpToPx(136);
        buttonHeight = dpToPx(46);

        initPaint();
        loadGuideBitmaps();
        loadButtonBitmaps();
        setClickable(true);
        setFocusable(true);
        // When the listener returns false, the clickable view's own onTouchEvent consumes the
        // event, so touches outside the button and target still do not reach views underneath.
        setOnTouchListener((v, event) -> onTouch(v, event));

    }

    /**
     * Each image is centre-cropped to the button size. The decoded original is recycled only when
     * the crop produced a new bitmap. A failed decode leaves its field null, and drawButton then
     * skips drawing while buttonBitmap is null.
     */
    private void loadButtonBitmaps() {
        try {
            Bitmap originalAuth = BitmapFactory.decodeResource(getResources(), AUTH_IMAGE_ID);
            if (originalAuth != null) {
                authBitmap = centerCrop(originalAuth, buttonWidth, buttonHeight);
                if (authBitmap != originalAuth) originalAuth.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bitmap originalAuthSelected = BitmapFactory.decodeResource(getResources(), AUTH_SELECTED_IMAGE_ID);
            if (originalAuthSelected != null) {
                authSelectedBitmap = centerCrop(originalAuthSelected, buttonWidth, buttonHeight);
                if (authSelectedBitmap != originalAuthSelected) originalAuthSelected.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts in the unpressed face. buttonRect gets a fresh empty rect until the next draw
        // fills it.
        buttonBitmap = authBitmap;
        buttonRect = new RectF();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#99000000"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The handler consumes only a down inside the button or a release that fires a callback; every
     * other case returns false.
     */
    private boolean onTouch(View v, MotionEvent event) {

        if (suppressTouches || getVisibility() != VISIBLE) {
            return false;
        }


        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


                if (buttonRect != null && buttonRect.contains(x, y)) {
                    pressed = true;
                    // Falls back to the normal image if the selected one failed to load.
                    buttonBitmap = authSelectedBitmap != null ? authSelectedBitmap : authBitmap;
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging out of the button cancels the press, and moving back in does not press
                // it again.
                if (pressed && buttonRect != null && !buttonRect.contains(x, y)) {
                    pressed = false;
                    buttonBitmap = authBitmap;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:

                // The button is checked before the target, so where they overlap (possible when
                // the guide sits above the target) the button wins.
                if (pressed && buttonRect != null && buttonRect.contains(x, y)) {
                    if (buttonListener != null) {
                        buttonListener.onClick();
                    }
                    pressed = false;
                    buttonBitmap = authBitmap;
                    invalidate();
                    return true;
                }

                // The target fires on any release inside it, even when the down began elsewhere,
                // because no down state is tracked for it.
                if (targetClickable && targetRect != null && targetRect.contains(x, y)) {
                    if (targetListener != null) {
                        targetListener.onClick();
                    }
                    return true;
                }

                // A release anywhere else drops the press state and restores the normal face.
                pressed = false;
                buttonBitmap = authBitmap;
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                buttonBitmap = authBitmap;
                invalidate();
                break;
        }

        return false;
    }

    /**
     * Images no wider than guideWidth are kept unscaled, and the identity check then keeps the
     * original from being recycled.
     */
    private void loadGuideBitmaps() {
        try {
            Bitmap originalGuide = BitmapFactory.decodeResource(getResources(), GUIDE_IMAGE_ID);
            if (originalGuide != null) {
                guideBitmap = scaleToWidth(originalGuide, guideWidth);
                if (guideBitmap != originalGuide) originalGuide.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bitmap originalGuideTop = BitmapFactory.decodeResource(getResources(), GUIDE_TOP_IMAGE_ID);
            if (originalGuideTop != null) {
                guideTopBitmap = scaleToWidth(originalGuideTop, guideWidth);
                if (guideTopBitmap != originalGuideTop) originalGuideTop.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-points displayBitmap, because the previous guide bitmaps may have been replaced.
        displayBitmap = showBelow ? guideBitmap : guideTopBitmap;
    }

    /**
     * displayBitmap usually aliases a guide bitmap that was just recycled. Its own check then
     * skips it, so it keeps a recycled reference, which drawGuide and show both test for.
     */
    private void recycleBitmaps() {
        if (guideBitmap != null && !guideBitmap.isRecycled()) {
            guideBitmap.recycle();
            guideBitmap = null;
        }
        if (guideTopBitmap != null && !guideTopBitmap.isRecycled()) {
            guideTopBitmap.recycle();
            guideTopBitmap = null;
        }
        if (displayBitmap != null && !displayBitmap.isRecycled()) {
            displayBitmap.recycle();
            displayBitmap = null;
        }
        if (authBitmap != null && !authBitmap.isRecycled()) {
            authBitmap.recycle();
            authBitmap = null;
        }
        if (authSelectedBitmap != null && !authSelectedBitmap.isRecycled()) {
            authSelectedBitmap.recycle();
            authSelectedBitmap = null;
        }
        buttonBitmap = null;
    }

    /**
     * Scales down only and keeps the aspect ratio, rounding the height up, e.g. 1200x600 to a
     * width of 930 gives a ratio of 0.775 and a height of ceil(465.0) = 465.
     */
    private Bitmap scaleToWidth(Bitmap original, int targetWidth) {
        if (original == null || original.isRecycled()) return null;
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();
        if (originalWidth <= targetWidth) return original;
        float scaleRatio = (float) targetWidth / originalWidth;
        int targetHeight = (int) Math.ceil(originalHeight * scaleRatio);
        Bitmap scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleRatio, scaleRatio);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        canvas.drawBitmap(original, matrix, bitmapPaint);
        return scaledBitmap;
    }

    /**
     * Scales by the larger axis ratio so the target is fully covered, then shifts to trim the
     * overflow equally from each side. For example, 300x100 into 414x138 needs ratios 1.38 and
     * 1.38, so nothing is trimmed; into 408x138 it scales to 414x138 and trims 3px from the left
     * and right.
     */
    private Bitmap centerCrop(Bitmap original, int targetWidth, int targetHeight) {
        if (original == null || original.isRecycled()) return null;
        int width = original.getWidth();
        int height = original.getHeight();
        if (width == targetWidth && height == targetHeight) return original;

        float scaleX = (float) targetWidth / width;
        float scaleY = (float) targetHeight / height;
        float scale = Math.max(scaleX, scaleY);

        int scaledWidth = Math.round(width * scale);
        int scaledHeight = Math.round(height * scale);
        float dx = (scaledWidth - targetWidth) / 2f;
        float dy = (scaledHeight - targetHeight) / 2f;

        Bitmap cropped = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(-dx, -dy);
        canvas.drawBitmap(original, matrix, null);
        return cropped;
    }

    public void dismiss() {
        dismiss(false);
    }

    /**
     * If the view is already hidden, the dismiss callback still fires unless forceNoCallback is
     * set. Alpha is dropped to 0 along with GONE, and show() restores it.
     */
    public void dismiss(boolean forceNoCallback) {
        if (getVisibility() != VISIBLE) {
            if (dismissListener != null && !forceNoCallback) {
                dismissListener.onDismiss();
            }
            return;
        }

        suppressTouches = true;
        setVisibility(GONE);
        setAlpha(0f);
        suppressTouches = false;

        if (dismissListener != null && !forceNoCallback) {
            dismissListener.onDismiss();
        }
    }

    public RectF getTargetRect() {
        return targetRect;
    }

    /**
     * The stored rect is already inset 5dp per side, so a rectangle passed to setTargetRect that
     * is 10dp or less in width or height fails here.
     */
    public boolean isTargetRectValid() {
        return targetRect != null &&
                targetRect.left >= 0 && targetRect.top >= 0 &&
                targetRect.width() > 0 && targetRect.height() > 0;
    }

    public boolean isTouchSuppressed() {
        return suppressTouches;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetRect == null) return;
        drawMask(canvas);
        drawGuide(canvas);
    }

    /**
     * After this the bitmaps are recycled, so calling show() is required before the view can draw
     * its guide or button again.
     */
    public void reset() {
        setVisibility(GONE);
        recycleBitmaps();
        suppressTouches = false;
        removeCallbacks(null);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnTargetClickListener(OnTargetClickListener listener) {
        this.targetListener = listener;
    }

    /**
     * Swaps only the guide image reference and redraws; the bitmaps themselves are not reloaded.
     */
    public void setShowBelow(boolean below) {
        this.showBelow = below;
        displayBitmap = showBelow ? guideBitmap : guideTopBitmap;
        invalidate();
    }

    /**
     * Shrinks the target by 5dp on every side, e.g. at density 2, (100, 200, 300, 260) becomes
     * (110, 210, 290, 250), which also shrinks the mask hole and the target's click area.
     */
    public void setTargetRect(float left, float top, float right, float bottom) {
        int pd = dpToPx(5);
        targetRect = new RectF(left + pd, top + pd, right - pd, bottom - pd);
        invalidate();
    }

    /**
     * Reloads each pair of bitmaps when either member is missing or recycled, which covers a prior
     * reset(). It then resets the displayed faces, touch suppression and alpha before making the
     * view visible.
     */
    public void show() {

        if (guideBitmap == null || guideBitmap.isRecycled() ||
                guideTopBitmap == null || guideTopBitmap.isRecycled()) {
            loadGuideBitmaps();
        }

        if (authBitmap == null || authBitmap.isRecycled() ||
                authSelectedBitmap == null || authSelectedBitmap.isRecycled()) {
            loadButtonBitmaps();
        }

        displayBitmap = showBelow ? guideBitmap : guideTopBitmap;
        buttonBitmap = authBitmap;
        suppressTouches = false;
        setAlpha(1f);
        setVisibility(VISIBLE);
        invalidate();
    }
}
