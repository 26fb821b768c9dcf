/*
 * Strategy that draws and sizes a card; every call takes the host, so one instance can serve many
 * cards. CardViewFixed shares one static instance, calling initStatic once from a static block and
 * initialize from its constructor before anything else.
 */
package com.obsalin.views.cardview;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.Nullable;

public interface CardViewImpl {
    ColorStateList getCardBackgroundColor(CardViewHost delegate);

    void setRadius(CardViewHost delegate, float radius);

    float getRadius(CardViewHost delegate);

    void setCardBackgroundColor(CardViewHost delegate, @Nullable ColorStateList color);

    void setElevation(CardViewHost delegate, float elevation);

    float getElevation(CardViewHost delegate);

    void setMaxElevation(CardViewHost delegate, float maxElevation);

    float getMaxElevation(CardViewHost delegate);

    float getMinWidth(CardViewHost delegate);

    float getMinHeight(CardViewHost delegate);

    void updatePadding(CardViewHost delegate);

    void onCompatPaddingChanged(CardViewHost delegate);

    void onPreventCornerOverlapChanged(CardViewHost delegate);

    void initStatic();

    /**
     * hasShadow and hasCorner are four-element flag arrays; CardViewFixed orders them left, top,
     * right, bottom and top-left onward clockwise.
     */
    void initialize(CardViewHost delegate, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation, int shadowColor, int shadowDirection, boolean[] hasShadow, boolean[] hasCorner);

}
