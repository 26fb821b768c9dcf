/*
 * Holds the activity and, on every broadcast it gets, asks that activity's adapter to reload the
 * user info. The intent's action and extras are not read.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the rows of UserInfoActivity when the user info changes (BROADCAST_ACTION_USER_INFO).
 */
class UserInfoBroadcastReceiver extends BroadcastReceiver {

    private final UserInfoActivity activity;

    UserInfoBroadcastReceiver(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null adapter is skipped, and that broadcast reloads nothing.
        if (activity.adapter != null) {
            activity.adapter.loadUserInfo();
        }
    }
}
