/*
 * Draws an animated morning scene from eight sprites on top of SpriteAnimationView. The scene
 * includes a moving kite and birds, a swinging rope, a tilting egg and three flashing music notes.
 * createSprites builds each sprite from a scaled bitmap with its own geometry and timing.
 * drawSprites paints them in a fixed back-to-front order, and releaseSprites frees each one and
 * clears its field.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.SpriteAnimationView;

public class WakeUpBackgroundView extends SpriteAnimationView {
    public WakeUpBackgroundView(Context context) {
        super(context);
    }

    public WakeUpBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty: nothing is laid out here, because the sprites position themselves from their own
     * coordinates.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    private Sprite ropeSprite;

    private Sprite eggSprite;
    private Sprite kiteSprite;

    private Sprite musicRedSprite;
    private Sprite musicGreenSprite;
    private Sprite musicOrangeSprite;

    private Sprite bird1Sprite;
    private Sprite bird2Sprite;

    @Override
    protected void createSprites() {
        // The kite and both birds are MoveSprites whose start and end points share an x value, so
        // they only move vertically.
        kiteSprite = new MoveSprite(loadBitmap(getContext(), R.drawable.common_bg_morning_kite, 101), 101, 88,
                new Point(147, -181), new Point(147, -178),
                1000L, 1);
        ropeSprite = new SwingSprite(loadBitmap(getContext(), R.drawable.common_bg_morning_rope, 70), 70, 242, 239,
                1.0f, 1.0f, new Point(142, 86), 1000L, 1, true);

        eggSprite = new TiltSprite(loadBitmap(getContext(), R.drawable.common_bg_morning_egg, 117),
                new Rect(28, 33, 153, 184), new Point(111, 162), 0.0f, -3.0f, 1000, 1);

        bird1Sprite = new MoveSprite(loadBitmap(getContext(), R.drawable.common_bg_morning_bird1, 52),
                52, 14, new Point(60, -137), new Point(60, -146), 2000L, 1);
        bird2Sprite = new MoveSprite(loadBitmap(getContext(), R.drawable.common_bg_morning_bird2, 35),
                35, 10, new Point(108, -188), new Point(108, -180), 2000L, 1);

        // The three music notes use the same FlashSprite kind and differ only in bitmap, timing
        // values and rectangle.
        musicRedSprite = new FlashSprite(loadBitmap(getContext(), R.drawable.common_bg_morning_musicred, 18),
                1.0f, 0f, 2000, 500, 500, 0, new Rect(81, 0, 99, 23), 1);
        musicGreenSprite = new FlashSprite(loadBitmap(getContext(), R.drawable.common_bg_morning_musicgreen, 30),
                1.0f, 0f, 1500, 1000, 500, 500, new Rect(35, -13, 65, 13), 1);
        musicOrangeSprite = new FlashSprite(loadBitmap(getContext(), R.drawable.common_bg_morning_musicorange, 27),
                1.0f, 0f, 1000, 1500, 500, 1000, new Rect(70, -65, 97, -28), 1);
    }

    /**
     * Call order is paint order: the birds sit furthest back, and the three music notes are drawn
     * last, over the egg. No field is null-checked here, so createSprites must have run and
     * releaseSprites must not have run since.
     */
    @Override
    protected void drawSprites(Canvas canvas) {
        bird1Sprite.draw(canvas);
        bird2Sprite.draw(canvas);
        kiteSprite.draw(canvas);
        ropeSprite.draw(canvas);
        eggSprite.draw(canvas);
        musicRedSprite.draw(canvas);
        musicGreenSprite.draw(canvas);
        musicOrangeSprite.draw(canvas);
    }

    /**
     * The null checks make this a no-op for sprites already released or never created. Clearing
     * each field after release drops the reference.
     */
    @Override
    protected void releaseSprites() {
        if (bird1Sprite != null) {
            bird1Sprite.release();
            bird1Sprite = null;
        }

        if (bird2Sprite != null) {
            bird2Sprite.release();
            bird2Sprite = null;
        }

        if (musicRedSprite != null) {
            musicRedSprite.release();
            musicRedSprite = null;
        }

        if (musicGreenSprite != null) {
            musicGreenSprite.release();
            musicGreenSprite = null;
        }

        if (musicOrangeSprite != null) {
            musicOrangeSprite.release();
            musicOrangeSprite = null;
        }

        if (eggSprite != null) {
            eggSprite.release();
            eggSprite = null;
        }

        if (kiteSprite != null) {
            kiteSprite.release();
            kiteSprite = null;
        }

        if (ropeSprite != null) {
            ropeSprite.release();
            ropeSprite = null;
        }
    }
}
