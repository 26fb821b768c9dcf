/*
 * Checks that a card built with left and top shadows off and 10px content padding ignores an
 * outside setPadding call and keeps padding derived from its attributes.
 */
package com.obsalin.views.cardview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card's padding is its shadow room plus its content padding, on the sides that have a
 * shadow only; setPadding from outside is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class CardViewFixedTest {

    @Test
    public void paddingIsShadowPlusContentOnShadowedSidesOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cardElevation, "6px")
                .addAttribute(R.attr.cardMaxElevation, "6px")
                .addAttribute(R.attr.cardPreventCornerOverlap, "false")
                .addAttribute(R.attr.cardHasLeftShadow, "false")
                .addAttribute(R.attr.cardHasTopShadow, "false")
                .addAttribute(R.attr.contentPadding, "10px")
                .build();

        CardViewFixed card = new CardViewFixed(activity, attrs);
        // None of these 100px values may appear on any side afterwards.
        card.setPadding(100, 100, 100, 100);

        // Left and top have no shadow, so only the 10px content padding is expected there.
        assertEquals(10, card.getPaddingLeft());
        assertEquals(10, card.getPaddingTop());
        // The 16 on the shadowed right and bottom is the 10px content padding plus 6px of shadow
        // room.
        assertEquals(16, card.getPaddingRight());
        assertEquals(16, card.getPaddingBottom());
    }
}
