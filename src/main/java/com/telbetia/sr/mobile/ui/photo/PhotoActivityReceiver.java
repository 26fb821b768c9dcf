package com.telbetia.sr.mobile.ui.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Device list and photo list broadcasts for PhotoActivity: a new device list may change the
 * current device, so its photos are requested; a new photo list is shown from the cache.
 */
class PhotoActivityReceiver extends BroadcastReceiver {

    final PhotoActivity activity;

    PhotoActivityReceiver(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("BROADCAST_ACTION_DEVICE_INFO_LIST".equals(intent.getAction())) {
            // The cache is shown at once, before the photos of the possibly changed current device
            // are requested.
            activity.showCachedPhotos();
            activity.loadPhotos(true);
        } else if ("BROADCAST_ACTION_PHOTO_INFO_LIST".equals(intent.getAction())) {
            activity.showCachedPhotos();
        }
    }
}
