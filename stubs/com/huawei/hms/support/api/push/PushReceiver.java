// Stand-in for Huawei HMS push (com.huawei.hms.support.api.push.PushReceiver); HMS is served only
// from Huawei's own repository, which this project does not reach. Turns the push service's
// broadcasts (token, pass-through message, push state) into the receiver's callbacks.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MSG_DATA = "msg_data";
    public static final String EXTRA_PUSH_STATE = "push_state";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN));
        } else if (ACTION_RECEIVE.equals(action)) {
            byte[] data = intent.getByteArrayExtra(EXTRA_MSG_DATA);
            if (data != null) {
                onPushMsg(context, data, intent.getStringExtra(EXTRA_TOKEN));
            }
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean connected) {
    }
}
