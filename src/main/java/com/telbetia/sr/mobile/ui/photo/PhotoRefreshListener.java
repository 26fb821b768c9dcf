package com.telbetia.sr.mobile.ui.photo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of PhotoActivity: requests the photo list from the server again.
 */
class PhotoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final PhotoActivity activity;

    PhotoRefreshListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Unlike the device list broadcast, which passes true, a pull passes false.
        activity.loadPhotos(false);
    }
}
