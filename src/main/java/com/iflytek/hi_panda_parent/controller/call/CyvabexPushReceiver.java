/*
 * Receives vendor push events for Cyvabex. Tokens from push types 1 and 2 are registered with the
 * Cyvabex helper. Pass-through messages of those types are parsed, and only those with calltype,
 * caller and callid continue. If Cyvabex is not registered yet, the message only starts
 * initialisation. Otherwise an alarm is scheduled and the client is refreshed when logged in, or
 * logged in with the stored profile user.
 */
package com.iflytek.hi_panda_parent.controller.call;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUtil;
import com.obsalin.android.common.json.JsonBuilder;
import com.obsalin.android.common.logging.Logger;
import com.obsalin.android.push.BasePushReceiver;
import com.obsalin.android.push.PushType;

/**
 * Wakes Cyvabex from vendor pass-through pushes. Only type 1 and type 2 messages that carry
 * calltype, caller and callid are acted on.
 */
public class CyvabexPushReceiver extends BasePushReceiver {
    private static final String TAG = "Myjustalk";

    @Override
    protected void onRegisterFailed(Context context, @PushType int pushType) {

    }

    @Override
    protected void onNotificationMessageClicked(Context context, int pushType, String topic, String message) {

    }

    /**
     * Tokens from any other push type are ignored.
     */
    @Override
    protected void onTokenReceived(Context context, @PushType int pushType, @NonNull String topic) {
        // 1-华为推送，2-小米推送
        if (pushType == 1) {
            CyvabexHelper.registerHmsToken(context, topic);
        } else if (pushType == 2) {
            CyvabexHelper.registerMiToken(context, topic);
        }
    }

    @Override
    protected void onNotificationMessageArrived(Context context, int pushType, String topic, String message) {

    }

    @Override
    protected void onPassThroughMessage(final Context context, int type, String topic, final String message) {
        Logger.log(TAG, "onReceiverPassThroughMessage, " + message);

        if (type != 1 && type != 2) {
            Logger.log(TAG, "wrong push type, return");
            return;
        }

        Gson gson = new JsonBuilder().create();

        // A message that cannot be parsed, parses to null or lacks any of the three keys stays
        // unmatched. For example, a payload with calltype and caller but no callid is dropped.
        boolean matched = false;
        try {
            JsonObject payload = gson.fromJson(message, JsonObject.class);
            if (payload != null) {
                if (payload.get("calltype") != null && payload.get("caller") != null
                        && payload.get("callid") != null) {
                    matched = true;
                }
            }
        } catch (Exception e) {
            // 无法解析的消息视为不匹配
        }

        if (!matched) {
            Logger.log(TAG, "not match, return");
            return;
        }

        // When Cyvabex is not registered, the push only triggers initialisation and is not handled
        // further; login then follows through initCyvabex.
        if (!CyvabexHelper.isRegistered()) {
            Logger.log(TAG, "not registered, init cyvabex");
            AppContext.getInstance().getCallController().initCyvabex();
            Logger.log(TAG, "not registered, init done");
            return;
        }

        // 记录厂商推送的行为数据
        String pushTag;
        // Every type other than 1 reaching here is 2, because earlier types were rejected.
        if (type == 1) {
            pushTag = "HMSPUSH";
        } else {
            pushTag = "MIPUSH";
        }

        MtcUtil.Mtc_AnyLogInfoStr(pushTag, "onReceiveMessage");

        if (CyvabexHelper.isRegistered()) {
            // 180 * 1000 = 180000 ms, so the alarm is set three minutes ahead.
            CyvabexAlarmScheduler.schedule(context, 180 * 1000);
            // State 2 is the same logged-in state that CallController.isCyvabexLogin checks. When
            // the client is in it, only a refresh is done.
            if (MtcCli.Mtc_CliGetState() == 2) {
                MtcUtil.Mtc_AnyLogInfoStr(pushTag, "Mtc_CliRefresh");
                MtcCli.Mtc_CliRefresh();
            } else {
                MtcUtil.Mtc_AnyLogInfoStr(pushTag, "login");
                String name = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                // With no stored profile user, no login is attempted and the push has no further
                // effect.
                if (!TextUtils.isEmpty(name)) {
                    if (MtcApi.login(name, null)) {
                        MtcUtil.Mtc_AnyLogInfoStr(pushTag, "recv push and logining");
                    }
                }
            }
        }
    }
}
