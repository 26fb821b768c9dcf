// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient); the Xiaomi push SDK is not served
// by any registry this project reaches. The stand-in push service registers the app (an app id and
// key are needed) and hands the result, a registration id, to the app's PushMessageReceiver by
// broadcast; unregistering drops the id.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        long resultCode;
        ArrayList<String> args = new ArrayList<>();
        synchronized (MiPushClient.class) {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                resultCode = 70000001L;
            } else {
                if (regId == null) {
                    // Made locally and kept until unregisterPush, unlike the real SDK, which gets
                    // the id from Xiaomi's server.
                    regId = UUID.randomUUID().toString().replace("-", "");
                }
                resultCode = 0L;
                args.add(regId);
            }
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, resultCode);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, args);
        context.sendBroadcast(intent);
    }

    public static synchronized void unregisterPush(Context context) {
        regId = null;
    }
}
