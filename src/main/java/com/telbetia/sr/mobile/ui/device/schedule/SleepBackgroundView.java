/*
 * Animated night background made of seven sprites built from scaled night drawables and rendered
 * through the AnimatedSpriteView hooks. startAnimating creates each sprite with its drawable,
 * sizes, placement and timing values. drawSprites paints them in a fixed back-to-front order, and
 * stopAnimating recycles them and clears the fields. drawSprites uses every field without a null
 * check, so it may only run after startAnimating and before stopAnimating.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.AnimatedSpriteView;

public class SleepBackgroundView extends AnimatedSpriteView {
    /**
     * Each sprite field is null until startAnimating runs and becomes null again after
     * stopAnimating.
     */
    private Sprite starLayer;
    private Sprite meteorLayer;
    private Sprite moonLayer;
    private Sprite sleeping1Layer;
    private Sprite sleeping2Layer;
    private Sprite sleeping3Layer;
    private Sprite spotLayer;

    public SleepBackgroundView(Context context) {
        super(context);
    }

    public SleepBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sprites are drawn at fixed positions; nothing to lay out
    }

    @Override
    protected void drawSprites(Canvas canvas) {
        // draw all the sprites(whole size,position)
        spotLayer.draw(canvas);
        // Canvas draws in call order, so the spot sits beneath everything and the three sleeping
        // layers end up on top.
        starLayer.draw(canvas);
        meteorLayer.draw(canvas);
        moonLayer.draw(canvas);
        sleeping1Layer.draw(canvas);
        sleeping2Layer.draw(canvas);
        sleeping3Layer.draw(canvas);
    }

    @Override
    protected void startAnimating() {
        // The numbers are fixed values passed straight to the sprites. For example, the spot is
        // decoded at width 306, which equals its Rect's width of 321 − 15.
        spotLayer = new PulseSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_night_spot, 306),
                1.0f, 0.0f, 1150, new Rect(15, -208, 321, 189), 1);
        moonLayer = new MoveSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_night_moon, 219), 219, 225,
                new Point(29, -150), new Point(29, -146), 1500, 1);
        // The three sleeping layers are decoded at widths 22, 25 and 29, each equal to its Rect's
        // width. In each layer the first two timing values sum to 2300 (2000 + 300, 1300 + 1000,
        // 600 + 1700), and the third value stays at 700.
        sleeping1Layer = new FadeSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_night_sleeping1, 22),
                1.0f, 0.0f, 2000, 300, 700, 300, new Rect(148, -114, 170, -91), 1);
        sleeping2Layer = new FadeSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_night_sleeping2, 25),
                1.0f, 0.0f, 1300, 1000, 700, 1000, new Rect(165, -134, 190, -109), 1);
        sleeping3Layer = new FadeSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_night_sleeping3, 29),
                1.0f, 0.0f, 600, 1700, 700, 1700, new Rect(190, -147, 219, -118), 1);

        starLayer = new MoveSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_night_star2, 37), 37, 37,
                new Point(34, 92), new Point(34, 95), 1500, 1);
        meteorLayer = new PathFadeSprite(
                decodeScaledBitmap(this.getContext(), R.drawable.common_bg_night_meteor1, 32), 32, 26,
                new Point(345, -157), new Point(223, -66), 1.0f, 0.2f, 3000, 0, 1);
    }

    @Override
    protected void stopAnimating() {
        // The null checks let stopAnimating run before startAnimating or twice in a row. Setting
        // each field to null keeps a recycled sprite from being recycled again.
        if (spotLayer != null) {
            spotLayer.recycle();
            spotLayer = null;
        }
        if (moonLayer != null) {
            moonLayer.recycle();
            moonLayer = null;
        }
        if (starLayer != null) {
            starLayer.recycle();
            starLayer = null;
        }
        if (meteorLayer != null) {
            meteorLayer.recycle();
            meteorLayer = null;
        }
        if (sleeping1Layer != null) {
            sleeping1Layer.recycle();
            sleeping1Layer = null;
        }
        if (sleeping2Layer != null) {
            sleeping2Layer.recycle();
            sleeping2Layer = null;
        }
        if (sleeping3Layer != null) {
            sleeping3Layer.recycle();
            sleeping3Layer = null;
        }
    }
}
