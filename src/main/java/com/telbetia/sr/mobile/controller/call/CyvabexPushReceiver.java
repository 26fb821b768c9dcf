/*
 * Passes push events from PushBroadcastReceiver on to the Cyvabex client. Tokens go to
 * CyvabexPushHelper. Pass-through messages are checked for a call invite, and only then is the
 * client refreshed or logged in. Arrived and clicked notifications and unregistration are ignored.
 * CyvabexPushHelper.isInitialized decides whether a matching push starts the SDK or resumes the
 * client session.
 */
package com.telbetia.sr.mobile.controller.call;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUtil;
import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.push.PushBroadcastReceiver;
import com.obsalin.android.push.PushType;

import json2.GsonHelper;

/**
 * Receives HMS (type 1) and Mi (type 2) pushes; a pass-through message carrying an invite wakes
 * the Cyvabex client so it can accept the call.
 */
public class CyvabexPushReceiver extends PushBroadcastReceiver {
    private static final String TAG = "Myjustalk";

    @Override
    protected void onTokenReceived(final Context context, @PushType final int pushType, @NonNull final String token) {
        // Tokens of any other push type are dropped and never reach the client.
        if (pushType == 1) {
            CyvabexPushHelper.setHmsPushToken(context, token);
        } else if (pushType == 2) {
            CyvabexPushHelper.setMiPushToken(context, token);
        }
    }

    @Override
    protected void onPassThroughMessage(final Context context, final int pushType, final String message, final String payload) {
        final String tag = "Myjustalk";
        AppLog.debug(tag, "onReceiverPassThroughMessage, " + payload);

        if (pushType != 1 && pushType != 2) {
            AppLog.debug(tag, "wrong push type, return");
            return;
        }
        boolean matched = false;
        final Gson gson = new GsonHelper().create();
        try {
            // For a null payload Gson returns null, so jsonObject.get throws and the catch leaves
            // matched false.
            final JsonObject jsonObject = gson.fromJson(payload, JsonObject.class);
            // The three keys match the invite payload template in CyvabexPushHelper; a payload
            // without them, or one that is not JSON, is not a call.
            if (jsonObject.get("calltype") != null && jsonObject.get("caller") != null && jsonObject.get("callid") != null) {
                matched = true;
            }
        } catch (Exception ignored) {
        }
        if (!matched) {
            AppLog.debug(tag, "not match, return");
            return;
        }
        // When the helper is not initialized, the SDK is started and this push ends there; the
        // refresh or login below does not run for it.
        if (!CyvabexPushHelper.isInitialized()) {
            AppLog.debug(tag, "not registered, init cyvabex");
            AppManager.getInstance().getCallController().initCyvabexSdk();
            AppLog.debug(tag, "not registered, init done");
            return;
        }
        final String flag = (pushType == 1) ? "HMSPUSH" : "MIPUSH";
        MtcUtil.Mtc_AnyLogInfoStr(flag, "onReceiveMessage");

        if (CyvabexPushHelper.isInitialized()) {
            WakeLockHelper.acquire(context, 180000L);
            // Client state 3 leads to a refresh of the session. Any other state tries a login as
            // the stored current profile user, and the login is skipped when no user is stored.
            if (MtcCli.Mtc_CliGetState() == 3) {
                MtcUtil.Mtc_AnyLogInfoStr(flag, "Mtc_CliRefresh");
                MtcCli.Mtc_CliRefresh();
            } else {
                MtcUtil.Mtc_AnyLogInfoStr(flag, "login");
                final String curUserName = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                // login gets null as its second argument, and only a true result is logged.
                if (!TextUtils.isEmpty(curUserName) && MtcApi.login(curUserName, null)) {
                    MtcUtil.Mtc_AnyLogInfoStr(flag, "recv push and logining");
                }
            }
        }
    }

    @Override
    protected void onArrivedNotification(final Context context, final int pushType, final String message, final String payload) {
    }

    @Override
    protected void onClickedNotification(final Context context, final int pushType, final String message, final String payload) {
    }

    @Override
    protected void onUnregistered(final Context context, @PushType final int pushType) {
    }
}
