package com.telbetia.sr.mobile.ui.photo;

import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * Result of the photo list request of PhotoActivity: the spinner runs while it is fetched, then
 * the refreshed cache is shown, or the error hint.
 */
class PhotoRequestCallback extends PendingTask {

    final PhotoActivity activity;

    final BaseApiRequest apiRequest;

    final boolean cacheFirst;

    PhotoRequestCallback(PhotoActivity activity, BaseApiRequest apiRequest, boolean cacheFirst) {
        this.activity = activity;
        this.apiRequest = apiRequest;
        this.cacheFirst = cacheFirst;
    }

    @Override
    public void doWork() {
        // The spinner runs from Getting until the request finishes, so it also ends the spin a
        // pull started.
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
            activity.refreshLayout.setRefreshing(true);
        } else if (apiRequest.isFinished()) {
            activity.refreshLayout.setRefreshing(false);
            // A retryCount of 0 is taken as success: the cache the request filled is shown.
            if (apiRequest.retryCount == 0) {
                activity.showCachedPhotos();
            } else {
                DialogUtil.showHintDialog(activity, apiRequest.retryCount);
            }
        }
    }
}
