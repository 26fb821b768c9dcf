/*
 * Supplies one view for a guide overlay, with its offset from the highlight corner and an optional
 * click handler.
 */
package com.obsalin.guideview;

import android.view.View;

public interface GuideItem {
    int getOffsetX();

    int getOffsetY();

    ClickListener getClickListener();

    View createView(GuideLayout layout);

    interface ClickListener {
        void onClick(Guide guide);
    }
}
