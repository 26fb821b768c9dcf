/*
 * Builds a fifteen-layer animated scene from scaled drawable bitmaps, each wrapped in a static,
 * pulsing, rotating, fading or bouncing sprite from the base view. startAnimating creates every
 * layer, drawSprites paints them in a fixed back-to-front order, and stopAnimating recycles and
 * clears them. The layer fields are the state all three share, and they are non-null only between
 * a start and the next stop.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.AnimatedSpriteView;

public class PictureBookShootRecordBackgroundView extends AnimatedSpriteView {

    private Sprite leaf1Layer;
    private Sprite plant1Layer;
    private Sprite leaf2Layer;
    private Sprite plant2Layer;
    private Sprite leaf3Layer;
    private Sprite plant3Layer;
    private Sprite ornamentLayer;
    private Sprite alphaEggLayer;
    private Sprite carpetLayer;
    private Sprite smallAlphaEggLayer;
    private Sprite radioLayer;
    private Sprite redNoteLayer;
    private Sprite greenNoteLayer;
    private Sprite orangeNoteLayer;
    private Sprite eyesLayer;

    public PictureBookShootRecordBackgroundView(Context context) {
        super(context);
    }

    public PictureBookShootRecordBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty override, so this view does no layout work of its own here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Reads every layer without a null check, so it relies on startAnimating having run and on
     * stopAnimating not yet having cleared the fields. Each draw paints over the earlier ones, so
     * carpet and ornament sit at the back and the eyes end up on top.
     */
    @Override
    protected void drawSprites(Canvas canvas) {
        carpetLayer.draw(canvas);
        ornamentLayer.draw(canvas);

        leaf1Layer.draw(canvas);
        leaf2Layer.draw(canvas);
        leaf3Layer.draw(canvas);

        plant1Layer.draw(canvas);
        plant2Layer.draw(canvas);
        plant3Layer.draw(canvas);

        alphaEggLayer.draw(canvas);

        redNoteLayer.draw(canvas);
        greenNoteLayer.draw(canvas);
        orangeNoteLayer.draw(canvas);
        smallAlphaEggLayer.draw(canvas);
        radioLayer.draw(canvas);
        eyesLayer.draw(canvas);
    }

    /**
     * Each bitmap is decoded at the width of its Rect. Carpet asks for 355, and its Rect runs from
     * -178 to 177, which is 355 wide; leaf1's 224 matches -154 to 70 the same way, so a changed
     * Rect width needs the matching size here.
     */
    @Override
    protected void startAnimating() {

        carpetLayer = new StaticSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_carpet, 355), new Rect(-178, 50, 177, 165), 3);

        ornamentLayer = new PulseSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_ornament, 355), 1.0f, 0.2f, 2000, new Rect(-178, -92, 177, 78), 3);

        // Each rotating layer gets a Point inside its Rect, such as (-42, 96) for leaf1, plus two
        // angles. Leaf3, plant2 and plant3 give their angles in the opposite order to leaf1, leaf2
        // and plant1.
        leaf1Layer = new RotateSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_leaf1, 224), new Rect(-154, 9, 70, 179), new Point(-42, 96), -5.0f, 5.0f, 4000, 3);
        leaf2Layer = new RotateSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_leaf2, 150), new Rect(-89, -59, 61, 122), new Point(-14, 31), -10.0f, 10.0f, 4000, 3);
        leaf3Layer = new RotateSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_leaf3, 120), new Rect(-6, -19, 114, 101), new Point(54, 41), 5.0f, -5.0f, 4000, 3);

        plant1Layer = new RotateSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_plant1, 182), new Rect(-125, -25, 57, 152), new Point(-34, 64), -5.0f, 5.0f, 4000, 3);
        plant2Layer = new RotateSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_plant2, 90), new Rect(9, -40, 99, 95), new Point(54, 27), 10.0f, -10.0f, 4000, 3);
        plant3Layer = new RotateSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_plant3, 162), new Rect(2, 7, 164, 134), new Point(83, 70), 5.0f, -5.0f, 4000, 3);

        // The three notes share their float arguments and their first three integers. Apart from
        // bitmap and Rect, they differ only in one integer, which steps through 0, 500 and 1000.
        redNoteLayer = new FadeSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_musicred, 28), 1.0f, 0.0f, 2500, 1500, 0, 0, new Rect(118, -11, 146, 17), 3);
        greenNoteLayer = new FadeSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_musicgreen, 42), 1.0f, 0.0f, 2500, 1500, 0, 500, new Rect(136, -63, 178, -21), 3);
        orangeNoteLayer = new FadeSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_musicorange, 45), 1.0f, 0.0f, 2500, 1500, 0, 1000, new Rect(55, -115, 100, -70), 3);

        alphaEggLayer = new StaticSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_alphaegg, 285), new Rect(-142, -67, 143, 141),3);
        smallAlphaEggLayer = new StaticSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_small_alphaegg, 55), new Rect(-156, 69, -101, 127), 3);
        radioLayer = new StaticSprite( decodeScaledBitmap(getContext(), R.drawable.common_img_player_radio, 110), new Rect(72, 36, 182, 141), 3);

        // The eyes Rect, 30 wide and 12 high, lies inside the large egg's Rect (-142, -67, 143,
        // 141), and drawSprites paints the eyes after the egg so they show over it.
        eyesLayer = new BounceSprite(decodeScaledBitmap(getContext(), R.drawable.common_img_player_alphaegg_eyes, 30), 12, 1.0f, 0.2f, 0, 1500, 250, 2250, new Rect(-20, 50, 10, 62), 3);
    }

    /**
     * Each null check lets this run twice in a row, or before any startAnimating, without touching
     * a missing layer. Setting each field to null after recycle drops the reference, and it makes
     * a later startAnimating the only way to draw again.
     */
    @Override
    protected void stopAnimating() {
        if (carpetLayer != null) { carpetLayer.recycle(); carpetLayer = null; }
        if (ornamentLayer != null) { ornamentLayer.recycle(); ornamentLayer = null; }

        if (leaf1Layer != null) { leaf1Layer.recycle(); leaf1Layer = null; }
        if (leaf2Layer != null) { leaf2Layer.recycle(); leaf2Layer = null; }
        if (leaf3Layer != null) { leaf3Layer.recycle(); leaf3Layer = null; }
        if (plant1Layer != null) { plant1Layer.recycle(); plant1Layer = null; }
        if (plant2Layer != null) { plant2Layer.recycle(); plant2Layer = null; }
        if (plant3Layer != null) { plant3Layer.recycle(); plant3Layer = null; }

        if (alphaEggLayer != null) { alphaEggLayer.recycle(); alphaEggLayer = null; }
        if (redNoteLayer != null) { redNoteLayer.recycle(); redNoteLayer = null; }
        if (greenNoteLayer != null) { greenNoteLayer.recycle(); greenNoteLayer = null; }
        if (orangeNoteLayer != null) { orangeNoteLayer.recycle(); orangeNoteLayer = null; }

        if (smallAlphaEggLayer != null) { smallAlphaEggLayer.recycle(); smallAlphaEggLayer = null; }
        if (radioLayer != null) { radioLayer.recycle(); radioLayer = null; }
        if (eyesLayer != null) { eyesLayer.recycle(); eyesLayer = null; }
    }
}
