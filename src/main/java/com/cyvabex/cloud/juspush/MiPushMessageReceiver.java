/*
 * Handles MiPush SDK callbacks: a notification click brings the app's launch activity forward, a
 * pass-through message wakes the client to refresh or log in, and a successful register command
 * passes the registration id to MiPush.register. The message path acts only when
 * MiPush.getJusPushReg() is true. It then holds a wake lock and starts MtcService before choosing
 * between Mtc_CliRefresh and a login with the stored profile user.
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;


public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        // The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // one. FLAG_ACTIVITY_CLEAR_TOP brings an existing launch activity to the top and finishes
        // any activities above it.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(launchIntent);
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        MtcUtil.Mtc_AnyLogInfoStr("MIPUSH", "onReceiveMessage");
        if (MiPush.getJusPushReg()) {
            // 3 * 60 * 1000L = 180000 ms, which is three minutes. The L suffix keeps the product a
            // long.
            MtcWakeLock.acquire(context, 3 * 60 * 1000L);
            context.startService(new Intent(context, MtcService.class));
            // state 2: client is already logged in
            if (MtcCli.Mtc_CliGetState() == 2) {
                MtcUtil.Mtc_AnyLogInfoStr("MIPUSH", "Mtc_CliRefresh");
                MtcCli.Mtc_CliRefresh();
            } else {
                MtcUtil.Mtc_AnyLogInfoStr("MIPUSH", "login");
                // If no profile user is stored, nothing is attempted and the push is only logged.
                String userName = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                if (!TextUtils.isEmpty(userName)) {
                    if (MtcApi.login(userName, null)) {
                        MtcUtil.Mtc_AnyLogInfoStr("MIPUSH", "recv push and logining");
                    }
                }
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        if ("register".equals(command)) {
            // Only a result code of 0 is treated as success; failed registrations are ignored.
            if (message.getResultCode() == 0L) {
                List<String> args = message.getCommandArguments();
                // The first command argument carries the registration id. A null or empty list
                // yields null, which the isEmpty check then drops.
                String regId = (args != null && args.size() > 0) ? args.get(0) : null;
                if (!TextUtils.isEmpty(regId)) {
                    MiPush.register(context, regId);
                }
            }
        }
    }
}
