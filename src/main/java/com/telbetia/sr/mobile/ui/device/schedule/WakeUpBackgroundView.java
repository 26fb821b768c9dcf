/*
 * Animated morning background built like SleepBackgroundView: eight sprites from scaled morning
 * drawables, mixing FadeSprite, MoveSprite, SlideSprite and RotateSprite. startAnimating builds
 * them, drawSprites paints them in a fixed order, and stopAnimating recycles and clears them.
 * drawSprites uses every field unchecked, so it relies on startAnimating having run and
 * stopAnimating not yet having run.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.AnimatedSpriteView;

public class WakeUpBackgroundView extends AnimatedSpriteView{
    /**
     * Every sprite field is null before startAnimating runs and after stopAnimating.
     */
    private Sprite bird1Layer;
    private Sprite bird2Layer;
    private Sprite musicRedLayer;
    private Sprite musicGreenLayer;
    private Sprite musicOrangeLayer;
    private Sprite eggLayer;
    private Sprite kiteLayer;
    private Sprite ropeLayer;

    public WakeUpBackgroundView(Context context) {
        super(context);
    }

    public WakeUpBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sprites are drawn at fixed positions; nothing to lay out
    }

    @Override
    protected void drawSprites(Canvas canvas) {
        // draw all the sprites(whole size,position)
        bird1Layer.draw(canvas);
        // Later calls paint over earlier ones, so the birds and kite go down first, then the rope
        // and egg, and the three music notes end up on top.
        bird2Layer.draw(canvas);
        kiteLayer.draw(canvas);
        ropeLayer.draw(canvas);
        eggLayer.draw(canvas);
        musicRedLayer.draw(canvas);
        musicGreenLayer.draw(canvas);
        musicOrangeLayer.draw(canvas);
    }

    @Override
    protected void startAnimating() {
        // The three notes share the arguments 1.0f, 0.0f and 500. Their first two timing values
        // sum to 2500 each, and their last value steps 0, 500, 1000. Each decoded width matches
        // its Rect's width, for example 18 = 99 − 81 for the red note.
        musicRedLayer = new FadeSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_morning_musicred, 18),
                1.0f, 0.0f, 2000, 500, 500, 0, new Rect(81, 0, 99, 23), 1);
        musicGreenLayer = new FadeSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_morning_musicgreen, 30),
                1.0f, 0.0f, 1500, 1000, 500, 500, new Rect(35, -13, 65, 13), 1);
        musicOrangeLayer = new FadeSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_morning_musicorange, 27),
                1.0f, 0.0f, 1000, 1500, 500, 1000, new Rect(70, -65, 97, -28), 1);

        // Each bird's two Points differ only in y: by 9 for bird1 (−137 to −146) and by 8 for
        // bird2 (−188 to −180). The kite's two Points differ by 3.
        bird1Layer = new MoveSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_morning_bird1, 52), 52, 14,
                new Point(60, -137), new Point(60, -146), 2000, 1);
        bird2Layer = new MoveSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_morning_bird2, 35), 35, 10,
                new Point(108, -188), new Point(108, -180), 2000, 1);

        kiteLayer = new MoveSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_morning_kite, 101), 101, 88,
                new Point(147, -181), new Point(147, -178), 1000, 1);

        ropeLayer = new SlideSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_morning_rope, 70), 70, 242, 239,
                1.0f, 1.0f, new Point(142, 86), 1000, 1, true);

        eggLayer = new RotateSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_morning_egg, 117),
                new Rect(28, 33, 153, 184), new Point(111, 162), 0.0f, -3.0f, 1000, 1);
    }

    @Override
    protected void stopAnimating() {
        // The null checks let this run before startAnimating or more than once, and clearing each
        // field keeps a recycled sprite from being recycled twice.
        if (bird1Layer !=null) {
            bird1Layer.recycle();
            bird1Layer = null;
        }
        if (bird2Layer !=null) {
            bird2Layer.recycle();
            bird2Layer = null;
        }
        if (musicRedLayer != null) {
            musicRedLayer.recycle();
            musicRedLayer = null;
        }
        if (musicGreenLayer != null) {
            musicGreenLayer.recycle();
            musicGreenLayer = null;
        }
        if (musicOrangeLayer != null) {
            musicOrangeLayer.recycle();
            musicOrangeLayer = null;
        }
        if (eggLayer != null) {
            eggLayer.recycle();
            eggLayer = null;
        }
        if (kiteLayer != null) {
            kiteLayer.recycle();
            kiteLayer = null;
        }
        if (ropeLayer != null) {
            ropeLayer.recycle();
            ropeLayer = null;
        }
    }
}
