/*
 * Receives HMS push callbacks. A new token is saved to the default SharedPreferences and handed to
 * HMSPush.register. An incoming message wakes the client by refreshing or logging in, and the push
 * channel state is only logged.
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUtil;

public class HMSPushMessageReceiver  extends PushReceiver {
    private static final String TAG = HMSPushMessageReceiver.class.getSimpleName();
    /**
     * Preference key shared with HMSPush.getHMSPushToken, which reads the token back so it can be
     * deleted.
     */
    public static final String KEY_HMS_PUSH_TOKEN = "key_hms_push_token";

    @Override
    public void onToken(Context context, String token) {
        // Null or empty tokens are dropped. The token is stored before register so that
        // HMSPush.stop can delete it later.
        if (!TextUtils.isEmpty(token)) {
            HMSPush.getState();
            setHMSPushToken(context, token);
            HMSPush.register(token);
        }
    }

    @Override
    public void onPushMsg(Context context, byte[] bytes, String s) {
        try {
            // Decoded only for the log line; the message content is not used otherwise.
            String data = new String(bytes, "UTF-8");
            log("onReceiveMessage:" + data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only when HMSPush.start or a set*PushParm call has set the flag and stop has not
        // cleared it since.
        if (HMSPush.getJusPushReg()) {
            MtcWakeLock.acquire(context, 180000L); // 3min
            context.startService(new Intent(context, MtcService.class));
            int state = MtcCli.Mtc_CliGetState();
            // state 2: already logged on
            if (state == 2) {
                MtcUtil.Mtc_AnyLogInfoStr("HMSPUSH", "Mtc_CliRefresh");
                MtcCli.Mtc_CliRefresh();
            } else {
                MtcUtil.Mtc_AnyLogInfoStr("HMSPUSH", "login");
                // Any other state logs in as the current profile user; an empty account skips the
                // login.
                String account = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                if (!TextUtils.isEmpty(account)) {
                    if (MtcApi.login(account, null)) {
                        MtcUtil.Mtc_AnyLogInfoStr("HMSPUSH", "recv push and logining");
                    }
                }
            }
        }
    }

    @Override
    public void onPushState(Context context, boolean isConnected) {
        try {
            log("state:" + "查询push通道状态： " + (isConnected ? "已连接" : "未连接"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHMSPushToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_HMS_PUSH_TOKEN, token)
                .apply();
    }

    private static void log(String log) {
        Log.i(TAG, log);
    }
}
