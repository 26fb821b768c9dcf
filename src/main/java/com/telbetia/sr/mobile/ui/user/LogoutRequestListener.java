package com.telbetia.sr.mobile.ui.user;

import android.content.Intent;

import com.obsalin.android.common.request.OurRequest;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

import OurUtility.OurRequestManager;

/**
 * Follows the logout request of UserInfoActivity: loading while it runs; when it has finished the
 * user is signed out locally whatever the result, so the sign-in screen opens in a new task.
 */
class LogoutRequestListener implements OurRequestManager.RequestListener {

    private final BaseActivity activity;
    private final RequestTask task;

    LogoutRequestListener(BaseActivity activity, RequestTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onStateChanged() {
        // Getting is the running state of the logout request; it shows the loading view with the
        // logout text.
        if (task.state == OurRequest.ResRequestState.Getting) {
            activity.showLoading(R.string.logout_requesting);
        } else if (task.isFinished()) {
            activity.hideLoading();
            Intent intent = new Intent(activity, UserLoginOrRegisterActivity.class);
            // CLEAR_TASK only works together with NEW_TASK; together they remove every screen of
            // the old task, so back cannot reach signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
