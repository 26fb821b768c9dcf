/*
 * Offers deletion on a long press over a photo and ignores long presses on other items.
 */
package com.telbetia.sr.mobile.ui.photo;

import android.view.View;

import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemLongClickListener;

/**
 * A long press on a photo of PhotoActivity asks whether to delete it.
 */
class PhotoItemLongClickListener implements OnItemLongClickListener {

    final PhotoActivity activity;

    PhotoItemLongClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        Object item = activity.adapter.getItems().get(position);
        if (item instanceof PhotoInfo) {
            activity.deletePhoto((PhotoInfo) item);
            // Returning true marks the press as handled; returning false for other items leaves it
            // unhandled.
            return true;
        }
        return false;
    }
}
