/*
 * Draws bitmap sprites that animate from elapsed wall-clock time, with coordinates scaled so that
 * 375 units span the screen width. When the view is attached it calls startAnimating and starts a
 * Handler loop that invalidates every 40 ms; onDraw then sets an anti-aliasing draw filter on the
 * canvas and hands it to the subclass's drawSprites. Each concrete sprite keeps its own start time
 * and works out position, angle, size or alpha from it on every draw, so frames follow the clock
 * rather than the number of refreshes. The concrete sprites are non-static inner classes that
 * share the view's single Paint, so those that draw with it set its alpha first. Detaching calls
 * stopAnimating and drops the pending refresh message.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;

import com.telbetia.sr.mobile.utility.CommonUtils;

public abstract class AnimatedSpriteView extends ViewGroup {

    /**
     * Delay between redraws; 40 ms gives about 25 frames per second while attached.
     */
    private static final int REFRESH_DELAY_MS = 40;
    /**
     * The only message code handleRefresh acts on; any other code returns false and is left
     * unhandled.
     */
    private static final int MSG_REFRESH      = 0x42;

    /**
     * Shared by every sprite of this view; StaticSprite, PulseSprite, PathFadeSprite, FadeSprite,
     * SlideSprite and BounceSprite each set its alpha right before drawing, because the sprite
     * drawn before may have left a different value.
     */
    protected Paint paint;
    /**
     * Drives the refresh loop; built on the looper of the thread running the constructor, so
     * handleRefresh and its invalidate run on that thread.
     */
    private final Handler refreshHandler;
    /**
     * Alignment modes: TOP_LEFT uses coordinates as given, LEFT_MIDDLE adds half the canvas height
     * to y, LEFT_BOTTOM measures y upward from the canvas bottom, CENTER adds half the width and
     * height. Any other value behaves like TOP_LEFT, except in RotateSprite, which draws nothing
     * for it.
     */
    public static final int ALIGN_TOP_LEFT     = 0;
    public static final int ALIGN_LEFT_MIDDLE  = 1;
    public static final int ALIGN_LEFT_BOTTOM  = 2;
    public static final int ALIGN_CENTER = 3;
    /**
     * Set on the canvas in onDraw to add anti-alias and bitmap-filter flags to the sprites' draw
     * calls.
     */
    private DrawFilter drawFilter;

    // -------------------- 构造 --------------------

    public AnimatedSpriteView(Context context) {
        this(context, null);
    }

    /**
     * Without setWillNotDraw(false) a ViewGroup skips onDraw, so drawSprites would never run.
     */
    public AnimatedSpriteView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // 启用自定义绘制
        setWillNotDraw(false);

        refreshHandler = new Handler(this::handleRefresh);

        // 抗锯齿 Paint
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The paint starts fully opaque; sprites that fade change its alpha on every draw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    // -------------------- public static 工具 --------------------

    public static Point scalePoint(Point pt) {
        // Mutates the given object in place and returns it, so a Point or Rect handed to two
        // sprite constructors is scaled twice.
        pt.x = scaleInt(pt.x);
        pt.y = scaleInt(pt.y);
        return pt;
    }

    public static Rect scaleRect(Rect r) {
        r.left   = scaleInt(r.left);
        r.top    = scaleInt(r.top);
        r.right  = scaleInt(r.right);
        r.bottom = scaleInt(r.bottom);
        return r;
    }

    public static RectF scaleRectF(RectF r) {
        r.left   = scaleFloat(r.left);
        r.top    = scaleFloat(r.top);
        r.right  = scaleFloat(r.right);
        r.bottom = scaleFloat(r.bottom);
        return r;
    }

    public static float scaleFloat(float v) {
        // Multiplies by screen width / 375: on a 1080 px wide screen the factor is 2.88, so 100
        // becomes 288 and 375 becomes the full 1080.
        return v * (CommonUtils.getScreenWidth() / 375F);
    }

    public static int scaleInt(int v) {
        // Same factor with the product truncated toward zero, e.g. 10 on a 1080 px screen gives
        // 28.8 and returns 28.
        return (int) (v * (CommonUtils.getScreenWidth() / 375F));
    }

    // -------------------- 刷新管理 --------------------

    private boolean handleRefresh(Message msg) {
        // Each refresh message queues the next one before invalidating, so the 40 ms chain keeps
        // running until onDetachedFromWindow removes the pending message.
        if (msg.what == MSG_REFRESH) {
            scheduleRefresh();
            invalidate();
            return true;
        }
        return false;
    }

    private void scheduleRefresh() {
        // The message carries MSG_REFRESH so removeMessages can find it by code.
        Message msg = refreshHandler.obtainMessage(MSG_REFRESH);
        refreshHandler.sendMessageDelayed(msg, REFRESH_DELAY_MS);
    }

    protected Bitmap decodeScaledBitmap(Context ctx, int id, int targetWpx) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // First pass reads only the image size into outWidth without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), id, opt);
        // Sample size is the source width over the scaled target width, integer-divided: a 1200 px
        // wide resource with targetWpx 100 on a 1080 px screen gives 1200 / 288 = 4, so it decodes
        // about 300 px wide; results of 1 or below keep full size, and the decoder rounds other
        // values down to a power of two.
        opt.inSampleSize = opt.outWidth / scaleInt(targetWpx);
        // Turns off density scaling so the resource is not resized again for the screen density
        // after sampling.
        opt.inScaled = false;
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(ctx.getResources(), id, opt);
    }

    // -------------------- 生命周期 --------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subclass's startAnimating runs before the refresh loop starts; the first loop-driven
        // redraw comes 40 ms later.
        startAnimating();
        scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimating();
        // Dropping the queued message ends the chain; without it the handler would keep re-queuing
        // and invalidating a detached view and keep a reference to it.
        refreshHandler.removeMessages(MSG_REFRESH);
    }

    protected abstract void startAnimating();

    protected abstract void stopAnimating();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isAttachedToWindow()) {
            return;              // 避免 Detach 后仍绘制
        }
        canvas.setDrawFilter(drawFilter);// 抗锯齿
        drawSprites(canvas);
    }

    // 各子类实现：画自己的 Sprite
    protected abstract void drawSprites(Canvas c);

    // -------------------- Sprite（内部类） --------------------

    public static abstract class Sprite {

        /**
         * Common sprite state: bitmap is drawn stretched into a destination rect built from bounds
         * and align; bounds holds scaled coordinates, or for MoveSprite the rect rebuilt each
         * frame.
         */
        protected Bitmap bitmap;
        protected Rect   bounds;
        protected int    align;
        /**
         * Per-sprite scratch rect, rewritten on each draw so no Rect is allocated per frame.
         */
        protected Rect   drawRect = new Rect();          // 复用

        protected Sprite() {}

        /**
         * Frees the bitmap's pixels and drops the reference, so a Bitmap shared with another
         * sprite is recycled for that sprite too.
         */
        public void recycle() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        public void setBitmap(Bitmap bitmap){
            this.bitmap = bitmap;
        }
        public abstract void draw(Canvas c);
    }

    /* ----------------- StaticSprite ----------------- */
    public class StaticSprite extends Sprite {

        /**
         * Non-static, so it is created through a view instance, e.g. view.new StaticSprite(...),
         * and draws with that view's paint; r is scaled in place.
         */
        public StaticSprite(Bitmap b, Rect r, int align) {
            this.bitmap = b;
            this.bounds = scaleRect(r);
            this.align  = align;
        }

        @Override
        public void draw(Canvas canvas) {
            // Resets the shared paint to opaque because a pulsing or fading sprite drawn earlier
            // may have lowered its alpha.
            paint.setAlpha(255);
            switch (align) {
                case ALIGN_LEFT_MIDDLE:
                    // Vertical offsets are measured from the canvas's vertical middle: with height
                    // 800 and bounds top -20, bottom 20 the bitmap spans y 380 to 420.
                    drawRect.set(
                            bounds.left,
                            canvas.getHeight() / 2 + bounds.top,
                            bounds.right,
                            canvas.getHeight() / 2 + bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                case ALIGN_LEFT_BOTTOM:
                    // Offsets are measured upward from the canvas bottom, so the rect has positive
                    // height only when bounds.top exceeds bounds.bottom; top 60, bottom 10 on
                    // height 800 gives y 740 to 790.
                    drawRect.set(
                            bounds.left,
                            canvas.getHeight() - bounds.top,
                            bounds.right,
                            canvas.getHeight() - bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                case ALIGN_CENTER:
                    // Both axes are offset from the canvas centre; a rect from -50 to 50 on a 400
                    // px wide canvas spans x 150 to 250.
                    drawRect.set(
                            canvas.getWidth() / 2 + bounds.left,
                            canvas.getHeight() / 2 + bounds.top,
                            canvas.getWidth() / 2 + bounds.right,
                            canvas.getHeight() / 2 + bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                default:
                    // ALIGN_TOP_LEFT and any unknown value draw straight into the scaled bounds.
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                    break;
            }
        }
    }

    /* ----------------- RotateSprite ----------------- */

    public class RotateSprite extends Sprite {

        /**
         * pivot is the rotation centre in scaled coordinates, shifted by the same alignment offset
         * as the rect; angles are in degrees, as Canvas.rotate takes them.
         */
        private Point pivot;
        private float startAngle;
        private float endAngle;
        private int   period;
        private long  startTime;

        public RotateSprite(Bitmap b, Rect r, Point pivot,
                            float startA, float endA, int period) {
            this(b, r, pivot, startA, endA, period, ALIGN_TOP_LEFT);
        }

        public RotateSprite(Bitmap b, Rect r, Point pivot,
                            float startA, float endA, int period, int align) {
            this.bitmap  = b;
            this.bounds  = scaleRect(r);
            this.pivot   = scalePoint(pivot);
            this.startAngle = startA;
            this.endAngle   = endA;
            this.period  = period;
            this.align   = align;
            // The animation phase counts from construction, not from attach, so a sprite built
            // earlier shows up mid-cycle.
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void draw(Canvas canvas) {
            // Rotation applies to the whole canvas, so save and restore keep it from leaking into
            // sprites drawn afterwards.
            canvas.save();

            long overT = System.currentTimeMillis() - startTime;
            // The angle swings back and forth: even periods go from startAngle to endAngle, odd
            // ones back. With 0 to 30 degrees over 1000 ms, at 1250 ms offset is 250 * 30 / 1000 =
            // 7.5 and period 1 is odd, so angle = 30 - 7.5 = 22.5. period must be positive; 0
            // throws ArithmeticException from the %.
            float offset = (overT % period) * (endAngle - startAngle) / period;
            float angle  = (overT / period) % 2 == 0 ?
                    startAngle + offset : endAngle - offset;

            // There is no default branch, so an unknown align draws nothing for this sprite; save
            // and restore still pair up.
            switch (align) {
                case ALIGN_TOP_LEFT:
                    canvas.rotate(angle, pivot.x, pivot.y);
                    // Drawn with a null paint, so the shared paint's alpha does not affect
                    // rotating sprites.
                    canvas.drawBitmap(bitmap, null, bounds, null);
                    break;

                case ALIGN_LEFT_MIDDLE:
                    // The pivot gets the same half-height shift as the rect, so the bitmap turns
                    // about the same point on it.
                    canvas.rotate(angle, pivot.x, canvas.getHeight() / 2F + pivot.y);
                    drawRect.set(
                            bounds.left,
                            canvas.getHeight() / 2 + bounds.top,
                            bounds.right,
                            canvas.getHeight() / 2 + bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, null);
                    break;

                case ALIGN_LEFT_BOTTOM:
                    // Pivot y is measured upward from the canvas bottom, matching the rect's top
                    // and bottom offsets below.
                    canvas.rotate(angle, pivot.x, canvas.getHeight() - pivot.y);
                    drawRect.set(
                            bounds.left,
                            canvas.getHeight() - bounds.top,
                            bounds.right,
                            canvas.getHeight() - bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, null);
                    break;
                case ALIGN_CENTER:
                    canvas.rotate(angle, canvas.getWidth() / 2F  + pivot.x, canvas.getHeight() / 2F  + pivot.y);
                    drawRect.set(
                            canvas.getWidth() / 2 + bounds.left,
                            canvas.getHeight() / 2 + bounds.top,
                            canvas.getWidth() / 2 + bounds.right,
                            canvas.getHeight() / 2 + bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, null);
                    break;
            }
            canvas.restore();
        }
    }

    /* ----------------- PulseSprite ----------------- */

    public class PulseSprite extends Sprite {

        private float startAlpha;
        private float endAlpha;
        private long  period;
        private long  startTime;

        public PulseSprite(Bitmap b,
                           @FloatRange(from = 0.0, to = 1.0) float startA,
                           @FloatRange(from = 0.0, to = 1.0) float endA,
                           long period, Rect r) {
            this(b, startA, endA, period, r, ALIGN_TOP_LEFT);
        }

        public PulseSprite(Bitmap b,
                           @FloatRange(from = 0.0, to = 1.0) float startA,
                           @FloatRange(from = 0.0, to = 1.0) float endA,
                           long period, Rect r, int align) {
            this.bitmap     = b;
            this.startAlpha = startA;
            this.endAlpha   = endA;
            this.period     = period;
            this.bounds     = scaleRect(r);
            this.align      = align;
            this.startTime  = System.currentTimeMillis();
        }

        @Override
        public void draw(Canvas canvas) {
            long overT = System.currentTimeMillis() - startTime;
            // Alpha swings back and forth like RotateSprite's angle: 0.2 to 1.0 over 500 ms, at
            // 700 ms, gives offset 200 * 0.8 / 500 = 0.32 in odd period 1, so alpha = 1.0 - 0.32 =
            // 0.68. period 0 throws ArithmeticException from the %.
            float offset = (overT % period) * (endAlpha - startAlpha) / period;
            float alpha  = (overT / period) % 2 == 0 ?
                    startAlpha + offset : endAlpha - offset;

            // Converts the 0 to 1 fraction to the paint's 0 to 255 alpha, truncating; 0.68 gives
            // 173.
            paint.setAlpha((int) (alpha * 255));

            switch (align) {
                case ALIGN_LEFT_MIDDLE:
                    drawRect.set(
                            bounds.left,
                            canvas.getHeight() / 2 + bounds.top,
                            bounds.right,
                            canvas.getHeight() / 2 + bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                case ALIGN_LEFT_BOTTOM:
                    drawRect.set(
                            bounds.left,
                            canvas.getHeight() - bounds.top,
                            bounds.right,
                            canvas.getHeight() - bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                case ALIGN_CENTER:
                    drawRect.set(
                            canvas.getWidth() / 2 + bounds.left,
                            canvas.getHeight() / 2 + bounds.top,
                            canvas.getWidth() / 2 + bounds.right,
                            canvas.getHeight() / 2 + bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                default:
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                    break;
            }
        }
    }

    /* ----------------- MoveSprite ----------------- */

    public class MoveSprite extends Sprite {

        private int   width;
        private int   height;
        private long  period;
        private long  startTime;

        private Point fromPoint, toPoint;

        public MoveSprite(Bitmap b, int w, int h,
                          Point from, Point to, long period) {
            this(b, w, h, from, to, period, ALIGN_TOP_LEFT);
        }

        public MoveSprite(Bitmap b, int w, int h,
                          Point from, Point to, long period, int align) {
            this.bitmap   = b;
            // Size and both end points are scaled once, from and to in place; bounds is rebuilt
            // from them on every draw.
            this.width    = scaleInt(w);
            this.height   = scaleInt(h);
            this.fromPoint= scalePoint(from);
            this.toPoint  = scalePoint(to);
            this.period   = period;
            this.bounds   = new Rect();
            this.align    = align;
            this.startTime= System.currentTimeMillis();
        }

        @Override
        public void draw(Canvas canvas) {
            long overT = System.currentTimeMillis() - startTime;
            // Fraction of the current period: 2600 ms over a 1000 ms period gives 0.6.
            float progress = (float) overT / period % 1.0F;
            float directF = (toPoint.x - fromPoint.x) * progress;
            float directS = (toPoint.y - fromPoint.y) * progress;
            // Even periods move from fromPoint to toPoint, odd ones back; with from x 0 and to x
            // 100 at 3600 ms the period is odd and x = 100 - 60 = 40.
            boolean direct = (overT / period) % 2 == 0;

            switch (align) {
                case ALIGN_LEFT_MIDDLE:
                    bounds.left = (int) (direct ? fromPoint.x + directF : toPoint.x - directF);
                    bounds.top  = canvas.getHeight() / 2 + (int) (direct ? fromPoint.y + directS : toPoint.y - directS);
                    break;
                case ALIGN_LEFT_BOTTOM:
                    bounds.left = (int) (direct ? fromPoint.x + directF : toPoint.x - directF);
                    // y is the distance from the canvas bottom up to the sprite's top edge, so a
                    // larger y sits higher.
                    bounds.top  = canvas.getHeight() - (int) (direct ? fromPoint.y + directS : toPoint.y - directS);
                    break;
                case ALIGN_CENTER:
                    bounds.left = canvas.getWidth() / 2 + (int) (direct ? fromPoint.x + directF : toPoint.x - directF);
                    bounds.top  = canvas.getHeight() / 2+ (int) (direct ? fromPoint.y + directS : toPoint.y - directS);
                    break;
                default:
                    bounds.left = (int) (direct ? fromPoint.x + directF : toPoint.x - directF);
                    bounds.top  = (int) (direct ? fromPoint.y + directS : toPoint.y - directS);
                    break;
            }
            // Width and height stay fixed; only the top-left corner moves.
            bounds.bottom = bounds.top  + height;
            bounds.right  = bounds.left + width;
            // Null paint, so no alpha from the shared paint applies.
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
    }

    /* ----------------- PathFadeSprite ----------------- */

    public class PathFadeSprite extends Sprite {

        private int   width;
        private int   height;
        private long  duration;
        private long  pauseDuration;
        private long  startTime;

        private boolean reverse;

        private Point fromPoint, toPoint;

        private float fromAlpha;
        private float toAlpha;

        private Rect currentRect;

        public PathFadeSprite(Bitmap b, int w, int h,
                              Point from, Point to,
                              float fromAlpha, float toAlpha,
                              long duration, long pauseDuration, int align) {
            this(b, w, h, from, to, fromAlpha, toAlpha,
                    duration, pauseDuration, align, false);
        }

        public PathFadeSprite(Bitmap b, int w, int h,
                              Point from, Point to,
                              float fromAlpha, float toAlpha,
                              long duration, long pauseDuration,
                              int align, boolean reverse) {
            this.bitmap        = b;
            this.width         = scaleInt(w);
            this.height        = scaleInt(h);
            this.fromPoint     = scalePoint(from);
            this.toPoint       = scalePoint(to);
            this.fromAlpha     = fromAlpha;
            this.toAlpha       = toAlpha;
            this.duration      = duration;
            this.pauseDuration = pauseDuration;
            this.currentRect   = new Rect();
            this.reverse       = reverse;
            this.startTime     = System.currentTimeMillis();
            this.align         = align;
        }

        @Override
        public void draw(Canvas canvas) {
            long overT = System.currentTimeMillis() - startTime;
            // A cycle is the move followed by a pause; with duration 1000 and pause 500, cycleTime
            // is 900 at 2400 ms and 1100 at 2600 ms, when nothing is drawn.
            long cycleTime = overT % (duration + pauseDuration);
            if (cycleTime >= duration) return;

            // Unlike MoveSprite the path runs one way only and restarts at fromPoint each cycle;
            // cycleTime 900 gives progress 0.9.
            float progress = cycleTime / (float) duration;
            float directF  = (toPoint.x - fromPoint.x) * progress;
            float directS  = (toPoint.y - fromPoint.y) * progress;

            // Alpha follows the same progress, so the fade finishes together with the movement.
            float alpha = fromAlpha + (toAlpha - fromAlpha) * progress;

            if (reverse) {
                currentRect.top = canvas.getHeight() - (int) (fromPoint.y + directS);
            } else {
                currentRect.top = (int) (fromPoint.y + directS);
            }

            switch (align) {
                case ALIGN_LEFT_MIDDLE:
                    currentRect.left = (int) (fromPoint.x + directF);
                    currentRect.top  = canvas.getHeight() / 2 + (int) (fromPoint.y + directS);
                    break;
                case ALIGN_LEFT_BOTTOM:
                    currentRect.left = (int) (fromPoint.x + directF);
                    currentRect.top  = canvas.getHeight() - (int) (fromPoint.y + directS);
                    break;
                case ALIGN_CENTER:
                    currentRect.left = canvas.getWidth() / 2 + (int) (fromPoint.x + directF);
                    currentRect.top  = canvas.getHeight() / 2 + (int) (fromPoint.y + directS);
                    break;
                default:
                    currentRect.left = (int) (fromPoint.x + directF);
                    currentRect.top  = (int) (fromPoint.y + directS);
                    break;
            }
            // With reverse set, top is measured up from the canvas bottom whatever the alignment,
            // while left keeps its aligned value.
            if (reverse) {
                currentRect.top = canvas.getHeight() - (int) (fromPoint.y + directS);
            }
            currentRect.bottom = currentRect.top  + height;
            currentRect.right  = currentRect.left + width;

            // fromAlpha 0 and toAlpha 1 at progress 0.9 set alpha 229.
            paint.setAlpha((int) (alpha * 255));
            canvas.drawBitmap(bitmap, null, currentRect, paint);
        }
    }

    /* ----------------- FadeSprite ----------------- */

    public class FadeSprite extends Sprite {

        private float startAlpha;
        private float endAlpha;

        private int  fadeInDuration;
        private int  holdDuration;
        private int  fadeOutDuration;

        private int  delay;
        private long startTime;

        public FadeSprite(Bitmap b,
                          @FloatRange(from = 0.0, to = 1.0) float sA,
                          @FloatRange(from = 0.0, to = 1.0) float eA,
                          int fadeIn, int hold, int fadeOut,
                          Rect r) {
            this(b, sA, eA, fadeIn, hold, fadeOut,
                    0, r);
        }

        public FadeSprite(Bitmap b,
                          @FloatRange(from = 0.0, to = 1.0) float sA,
                          @FloatRange(from = 0.0, to = 1.0) float eA,
                          int fadeIn, int hold, int fadeOut,
                          int delay, Rect r) {
            this(b, sA, eA, fadeIn, hold, fadeOut,
                    delay, r, ALIGN_TOP_LEFT);
        }

        public FadeSprite(Bitmap b,
                          @FloatRange(from = 0.0, to = 1.0) float sA,
                          @FloatRange(from = 0.0, to = 1.0) float eA,
                          int fadeIn, int hold, int fadeOut,
                          int delay, Rect r, int align) {
            this.bitmap        = b;
            this.startAlpha    = sA;
            this.endAlpha      = eA;
            this.fadeInDuration= fadeIn;
            this.holdDuration  = hold;
            this.fadeOutDuration = fadeOut;
            this.delay         = delay;
            this.bounds        = scaleRect(r);
            this.align         = align;
            this.startTime     = System.currentTimeMillis();
        }

        @Override
        public void draw(Canvas canvas) {
            // Time after the per-sprite delay; until the delay passes the sprite is not drawn.
            long overT = System.currentTimeMillis() - startTime - delay;
            if (overT < 0) return;

            // The cycle is fadeIn + fadeOut + hold ms. Alpha stays at startAlpha for the first
            // fadeIn ms, moves linearly to endAlpha over the next fadeOut ms, then stays at
            // endAlpha for the hold ms. With 500, 1000 and 500 ms, cycleTime 1000 gives progress
            // (1000 - 500) / 1000 = 0.5 and cycleTime 1800 gives 1.
            long cycleTime = overT % (fadeInDuration + fadeOutDuration + holdDuration);
            float progress = 0;
            if (cycleTime > fadeInDuration) {
                progress = cycleTime < fadeInDuration + fadeOutDuration ?
                        (cycleTime - fadeInDuration) / (float) fadeOutDuration : 1;
            }
            float alpha = startAlpha + (endAlpha - startAlpha) * progress;
            paint.setAlpha((int) (alpha * 255));

            switch (align) {
                case ALIGN_LEFT_MIDDLE:
                    drawRect.set(
                            bounds.left,
                            canvas.getHeight() / 2 + bounds.top,
                            bounds.right,
                            canvas.getHeight() / 2 + bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                case ALIGN_LEFT_BOTTOM:
                    drawRect.set(
                            bounds.left,
                            canvas.getHeight() - bounds.top,
                            bounds.right,
                            canvas.getHeight() - bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                case ALIGN_CENTER:
                    drawRect.set(
                            canvas.getWidth() / 2 + bounds.left,
                            canvas.getHeight() / 2 + bounds.top,
                            canvas.getWidth() / 2 + bounds.right,
                            canvas.getHeight() / 2 + bounds.bottom
                    );
                    canvas.drawBitmap(bitmap, null, drawRect, paint);
                    break;
                default:
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                    break;
            }
        }
    }

    /* ----------------- SlideSprite ----------------- */

    public class SlideSprite extends Sprite {

        private long  period;
        private long  startTime;
        private boolean vertical;

        private int   startOffset, endOffset;
        private float startAlpha, endAlpha;

        public SlideSprite(Bitmap b, int ratio,
                           int startOffsetPx, int endOffsetPx,
                           float startAlpha, float endAlpha,
                           Point pos, long period) {
            this(b, ratio, startOffsetPx, endOffsetPx,
                    startAlpha, endAlpha, pos, period, ALIGN_TOP_LEFT, false);
        }

        public SlideSprite(Bitmap b, int ratio,
                           int startOffsetPx, int endOffsetPx,
                           float startAlpha, float endAlpha,
                           Point pos, long period, int align, boolean vertical) {
            this.bitmap     = b;
            // The offsets are the bitmap's extent along the slide axis and are scaled here; pos
            // and ratio fix the other edges.
            this.startOffset= scaleInt(startOffsetPx);
            this.endOffset  = scaleInt(endOffsetPx);
            this.startAlpha = startAlpha;
            this.endAlpha   = endAlpha;
            this.period     = period;

            this.bounds     = new Rect();
            this.bounds.left   = scaleInt(pos.x);
            this.bounds.top    = scaleInt(pos.y);
            // ratio is the width in unscaled units: pos.x 10 with ratio 50 gives right =
            // scaleInt(60). bounds.bottom stays 0 and draw does not read it.
            this.bounds.right  = scaleInt(pos.x + ratio);

            this.align      = align;
            this.vertical   = vertical;
            this.startTime  = System.currentTimeMillis();
        }

        @Override
        public void draw(Canvas canvas) {
            long overT = System.currentTimeMillis() - startTime;
            // Length change so far in this period: from 0 to 100 px over 1000 ms, at 1300 ms it is
            // 0.3 * 100 = 30.
            float offset = (float) overT / period % 1.0F *
                    (endOffset - startOffset);
            // Alpha change so far in this period, added to startAlpha or subtracted from endAlpha
            // below.
            float alpha  = (overT % period) *
                    (endAlpha - startAlpha) / period;

            switch (align) {
                case ALIGN_LEFT_MIDDLE:
                    drawRect.left  = bounds.left;
                    drawRect.right = bounds.right;
                    // In vertical mode the aligned y is the bottom edge and the bitmap grows
                    // upward; otherwise it is the top edge and the bitmap grows downward.
                    if (vertical) {
                        drawRect.bottom = canvas.getHeight() / 2 + bounds.top;
                    } else {
                        drawRect.top    = canvas.getHeight() / 2 + bounds.top;
                    }
                    break;
                case ALIGN_LEFT_BOTTOM:
                    drawRect.left  = bounds.left;
                    drawRect.right = bounds.right;
                    if (vertical) {
                        drawRect.bottom = canvas.getHeight() - bounds.top;
                    } else {
                        drawRect.top    = canvas.getHeight() - bounds.top;
                    }
                    break;
                case ALIGN_CENTER:
                    // Centre alignment here takes the view's width, not the canvas width that the
                    // other sprites use.
                    drawRect.left  = getWidth() / 2 + bounds.left;
                    drawRect.right = getWidth() / 2 + bounds.right;
                    if (vertical) {
                        drawRect.bottom = canvas.getHeight() / 2 + bounds.top;
                    } else {
                        drawRect.top    = canvas.getHeight() / 2 + bounds.top;
                    }
                    break;
                default:
                    drawRect.left  = bounds.left;
                    drawRect.right = bounds.right;
                    if (vertical) {
                        drawRect.bottom = bounds.top;
                    } else {
                        drawRect.top    = bounds.top;
                    }
                    break;
            }

            // Even periods grow from startOffset to endOffset, odd ones shrink back: with 0 and
            // 100 at 1300 ms, period 1 is odd and the length is 100 - 30 = 70.
            if ((overT / period) % 2 == 0) {
                if (vertical) {
                    drawRect.top = drawRect.bottom - startOffset - (int) offset;
                } else {
                    drawRect.bottom = drawRect.top + startOffset + (int) offset;
                }
                // Alpha moves in step with the length, rising in even periods and falling in odd
                // ones.
                alpha = startAlpha + alpha;
            } else {
                if (vertical) {
                    drawRect.top = drawRect.bottom - endOffset + (int) offset;
                } else {
                    drawRect.bottom = drawRect.top + endOffset - (int) offset;
                }
                alpha = endAlpha - alpha;
            }
            paint.setAlpha((int) (alpha * 255));
            canvas.drawBitmap(bitmap, null, drawRect, paint);
        }
    }

    /* ----------------- BounceSprite ----------------- */

    public class BounceSprite extends Sprite {

        private int   maxHeight;
        private float minRatio;
        private float maxRatio;

        private long startDelay;
        private long holdDuration;
        private long riseDuration;
        private long pauseDuration;

        private long startTime;

        public BounceSprite(Bitmap b, int ratio,
                            float minRatio, float maxRatio,
                            long startDelay,
                            long holdDuration, long riseDuration,
                            long pauseDuration,
                            Rect r, int align) {
            this.bitmap        = b;
            // ratio is the full height in unscaled units; minRatio and maxRatio are fractions of
            // it.
            this.maxHeight     = scaleInt(ratio);
            this.minRatio      = minRatio;
            this.maxRatio      = maxRatio;

            this.startDelay    = startDelay;
            this.riseDuration  = riseDuration;
            this.holdDuration  = holdDuration;
            this.pauseDuration = pauseDuration;

            this.bounds        = scaleRect(r);
            this.align         = align;

            this.startTime     = System.currentTimeMillis();
        }

        @Override
        public void draw(Canvas canvas) {
            // Resets the shared paint alpha that earlier sprites may have changed.
            paint.setAlpha(255);
            /* ----- 1. 设置横向位置与底边 ----- */
            switch (align) {
                case ALIGN_LEFT_MIDDLE:
                    drawRect.left  = bounds.left;
                    drawRect.right = bounds.right;
                    drawRect.bottom= canvas.getHeight() / 2 + bounds.bottom;
                    break;
                case ALIGN_LEFT_BOTTOM:
                    drawRect.left  = bounds.left;
                    drawRect.right = bounds.right;
                    // bounds.bottom is the bottom edge's distance up from the canvas bottom;
                    // bounds.top is not read, since the height comes from the ratios.
                    drawRect.bottom= canvas.getHeight() - bounds.bottom;
                    break;
                case ALIGN_CENTER:
                    drawRect.left  = canvas.getWidth() / 2 + bounds.left;
                    drawRect.right = canvas.getWidth() / 2 + bounds.right;
                    drawRect.bottom= canvas.getHeight() / 2 + bounds.bottom;
                    break;
                default: // ALIGN_TOP_LEFT
                    drawRect.left  = bounds.left;
                    drawRect.right = bounds.right;
                    drawRect.bottom= bounds.bottom;
                    break;
            }

            /* ----- 2. 计算垂直高度 ----- */
            long overT = System.currentTimeMillis() - startTime;

            // ① 延迟阶段，保持最小高度
            if (overT < startDelay) {
                // Before startDelay the bitmap sits at its minimum height: maxHeight 100 and
                // minRatio 0.2 put the top 20 px above the bottom.
                drawRect.top = (int)(drawRect.bottom - maxHeight * minRatio);
                canvas.drawBitmap(bitmap, null, drawRect, paint);
                return;
            }

            // ② 正常循环
            long period = holdDuration + riseDuration + pauseDuration;
            // Phase within one cycle of hold, rise and pause, counted after the start delay; a
            // cycle of 0 ms throws ArithmeticException from the %.
            long t = (overT - startDelay) % period;

            int topOffset;
            // Hold covers the first holdDuration ms and pause everything after hold + rise; both
            // keep the minimum height.
            if (t < holdDuration || t > holdDuration + riseDuration) {
                // hold or pause
                topOffset = (int)(drawRect.bottom - maxHeight * minRatio);
            } else {
                // rise & fall
                float fromRatio = maxRatio;
                float toRatio   = minRatio;
                // Height rises from minRatio at the edges of the rise phase to maxRatio at its
                // middle and back. With hold 200, rise 400, min 0.2 and max 1.0: at t = 400 the
                // distance from the middle is 0, so the ratio is 1.0; at t = 300 it is 100 * 2 /
                // 400 = 0.5, so the ratio is 1.0 - 0.8 * 0.5 = 0.6.
                float deltaRatio= fromRatio + (toRatio - fromRatio) *
                        (Math.abs(t -
                                holdDuration - riseDuration / 2) * 2.0F /
                                riseDuration);

                // The top sits that fraction of maxHeight above the fixed bottom edge, so the
                // bitmap stretches rather than moves.
                topOffset = (int)(drawRect.bottom - deltaRatio * maxHeight);
            }

            drawRect.top = topOffset;
            canvas.drawBitmap(bitmap, null, drawRect, paint);
        }
    }
}
