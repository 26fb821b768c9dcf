/*
 * Opens the preview screen for a tapped photo and ignores taps on other items in the list. The
 * tapped position is looked up in the activity's adapter.
 */
package com.telbetia.sr.mobile.ui.photo;

import android.content.Intent;
import android.view.View;

import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemClickListener;

/**
 * A tap on a photo of PhotoActivity opens it in the preview; date headers do nothing.
 */
class PhotoItemClickListener implements OnItemClickListener {

    final PhotoActivity activity;

    PhotoItemClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The list mixes PhotoInfo entries with other items, so the item's type decides what
        // happens.
        Object item = activity.adapter.getItems().get(position);
        if (item instanceof PhotoInfo) {
            Intent intent = new Intent(activity, PhotoPreviewActivity.class);
            // The preview screen reads the photo under this extra key.
            intent.putExtra("INTENT_KEY_PHOTO_INFO_PREVIEW", (PhotoInfo) item);
            activity.startActivity(intent);
        }
    }
}
