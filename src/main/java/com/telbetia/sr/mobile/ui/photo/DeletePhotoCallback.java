/*
 * Shows the progress of a request that deletes one photo and acts on its result. The callback runs
 * on each state change of the request: while it is being fetched the loading view shows, and once
 * it is finished the loading view hides and retryCount picks the outcome. 0 means success, one
 * specific value has its own message, and any other value goes to the shared hint dialog.
 */
package com.telbetia.sr.mobile.ui.photo;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * Result of deleting one photo from PhotoActivity: on success the copy in the system album goes
 * too when the user checked that, and the list is shown again from the cache.
 */
class DeletePhotoCallback extends PendingTask {

    final PhotoActivity activity;

    final BaseApiRequest apiRequest;

    final boolean fromSystemAlbum;

    final PhotoInfo photo;

    DeletePhotoCallback(PhotoActivity activity, BaseApiRequest apiRequest, boolean fromSystemAlbum, PhotoInfo photo) {
        this.activity = activity;
        this.apiRequest = apiRequest;
        this.fromSystemAlbum = fromSystemAlbum;
        this.photo = photo;
    }

    @Override
    public void doWork() {
        // Getting and finished are checked separately, so any other state leaves the screen as it
        // is.
        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
            activity.showLoading();
        } else if (apiRequest.isFinished()) {
            activity.hideLoading();
            // retryCount carries the result code here, and 0 is success.
            if (apiRequest.retryCount == 0) {
                // Set from the dialog's checkbox, so the system album is refreshed only when the
                // user asked for that.
                if (fromSystemAlbum) {
                    AppManager.getInstance().getPhotoController().refreshMediaStore(activity, photo);
                }
                activity.showCachedPhotos();
            } else if (apiRequest.retryCount == 3002) {
                DialogUtil.showMessage(activity, activity.getString(R.string.delete_photo_permission_denied));
            } else {
                // Any other nonzero code is turned into a message by the shared hint dialog.
                DialogUtil.showHintDialog(activity, apiRequest.retryCount);
            }
        }
    }
}
