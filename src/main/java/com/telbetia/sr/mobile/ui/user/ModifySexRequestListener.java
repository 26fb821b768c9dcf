package com.telbetia.sr.mobile.ui.user;

import com.obsalin.android.common.request.OurRequest;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

import OurUtility.OurRequestManager;

/**
 * Follows the sex update of UserInfoActivity: loading while it runs, the error when it fails. On
 * success the controller broadcasts the new user info, which refreshes the screen.
 */
class ModifySexRequestListener implements OurRequestManager.RequestListener {

    private final BaseActivity activity;
    private final RequestTask task;

    ModifySexRequestListener(BaseActivity activity, RequestTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onStateChanged() {
        if (task.state == OurRequest.ResRequestState.Getting) {
            // Plain loading view, with no text of its own.
            activity.showLoading();
        } else if (task.isFinished()) {
            activity.hideLoading();
            // A nonzero retryCount is taken as failure and passed on to showError. Zero means
            // success, which needs nothing here.
            if (task.retryCount != 0) {
                activity.showError(task.retryCount);
            }
        }
    }
}
