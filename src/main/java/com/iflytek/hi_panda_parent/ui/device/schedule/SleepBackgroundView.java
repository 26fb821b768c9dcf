/*
 * Draws an animated night scene from seven sprites on top of SpriteAnimationView. createSprites
 * builds each sprite from a scaled bitmap with its own position and timing values. drawSprites
 * paints them in a fixed order on each draw, and releaseSprites frees them and clears the fields.
 * The three sleeping sprites are FlashSprites that differ only in bitmap, timing values and
 * rectangle, while the moon and star use the same MoveSprite kind.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.SpriteAnimationView;

public class SleepBackgroundView extends SpriteAnimationView {


    public SleepBackgroundView(Context context) {
        super(context);
    }

    public SleepBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty: the view has no child layout of its own, because every sprite carries its own
     * coordinates.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    private Sprite meteorSprite;
    private Sprite moonSprite;
    private Sprite sleeping1Sprite;
    private Sprite sleeping2Sprite;
    private Sprite sleeping3Sprite;
    private Sprite starSprite;
    private Sprite spotSprite;

    @Override
    protected void createSprites() {
        spotSprite = new FadeSprite(loadBitmap(getContext(), R.drawable.common_bg_night_spot, 306),
                1.0f, 0f, 1150L,
                new Rect(15, -208, 321, 189), 1);

        moonSprite = new MoveSprite(loadBitmap(getContext(), R.drawable.common_bg_night_moon, 219), 219, 225,
                new Point(29, -150), new Point(29, -146), 1500L, 1);

        sleeping1Sprite = new FlashSprite(loadBitmap(getContext(), R.drawable.common_bg_night_sleeping1, 22),
                1.0f, 0f, 2000, 300, 700, 300,
                new Rect(148, -114, 170, -91), 1);

        sleeping2Sprite = new FlashSprite(loadBitmap(getContext(), R.drawable.common_bg_night_sleeping2, 25),
                1.0f, 0f, 1300, 1000, 700, 1000,
                new Rect(165, -134, 190, -109), 1);

        sleeping3Sprite = new FlashSprite(loadBitmap(getContext(), R.drawable.common_bg_night_sleeping3, 29),
                1.0f, 0f, 600, 1700, 700, 1700,
                new Rect(190, -147, 219, -118), 1);

        starSprite = new MoveSprite(loadBitmap(getContext(), R.drawable.common_bg_night_star2, 37), 37, 37,
                new Point(34, 92), new Point(34, 95), 1500L, 1);

        meteorSprite = new MeteorSprite(loadBitmap(getContext(), R.drawable.common_bg_night_meteor1, 32),
                32, 26, new Point(345, -157), new Point(223, -66),
                1.0f, 0.2f, 3000L, 0L, 1);
    }

    /**
     * Canvas paints in call order, so the spot is at the back and the three sleeping sprites end
     * up on top of the moon. Every field is dereferenced without a null check, so this relies on
     * createSprites having run and releaseSprites not having run since.
     */
    @Override
    protected void drawSprites(Canvas canvas) {
        spotSprite.draw(canvas);
        starSprite.draw(canvas);
        meteorSprite.draw(canvas);
        moonSprite.draw(canvas);
        sleeping1Sprite.draw(canvas);
        sleeping2Sprite.draw(canvas);
        sleeping3Sprite.draw(canvas);
    }

    @Override
    protected void releaseSprites() {
        // Each sprite is checked for null before release, so calling this before createSprites or
        // twice in a row does nothing extra. Nulling the field drops the reference so the sprite
        // can be collected.
        if (spotSprite != null) {
            spotSprite.release();
            spotSprite = null;
        }

        if (moonSprite != null) {
            moonSprite.release();
            moonSprite = null;
        }

        if (starSprite != null) {
            starSprite.release();
            starSprite = null;
        }

        if (meteorSprite != null) {
            meteorSprite.release();
            meteorSprite = null;
        }

        if (sleeping1Sprite != null) {
            sleeping1Sprite.release();
            sleeping1Sprite = null;
        }

        if (sleeping2Sprite != null) {
            sleeping2Sprite.release();
            sleeping2Sprite = null;
        }

        if (sleeping3Sprite != null) {
            sleeping3Sprite.release();
            sleeping3Sprite = null;
        }
    }
}
