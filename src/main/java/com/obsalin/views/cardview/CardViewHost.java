/*
 * Callbacks through which a CardViewImpl reads a card's flags and writes its background, minimum
 * size and shadow padding back to the view.
 */
package com.obsalin.views.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * CardView 背景、坐标等间接操作器
 */

interface CardViewHost {
    Drawable getCardBackground();

    View getCardView();

    boolean getPreventCornerOverlap();

    boolean getUseCompatPadding();

    void setCardBackground(Drawable drawable);

    void setMinWidthHeightInternal(int width, int height);

    void setShadowPadding(int left, int top, int right, int bottom);
}
