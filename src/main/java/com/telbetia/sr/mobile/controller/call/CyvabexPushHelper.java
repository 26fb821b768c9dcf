/*
 * Sends push settings to the Cyvabex client as JSON strings through MtcCli.Mtc_CliSetPushParm.
 * init builds the HMS and Mi invite payloads and caches them in two maps. A token setter sends its
 * own AppId/token object and then the cached payloads of its type. A payload built after a token
 * went out is sent at once. Two static flags hold the shared state: initialized gates the token
 * setters and is read by CyvabexPushReceiver, and pushParamsSent records that a token object was
 * sent. registerPush asks PushManager for an HMS token or a Mi registration, depending on the push
 * type.
 */
package com.telbetia.sr.mobile.controller.call;

import android.content.Context;

import com.cyvabex.cloud.lemon.MtcCli;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.push.PushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static state that links push tokens to the Cyvabex client; invite payloads are registered both
 * before and after the token, whichever comes first.
 */
public class CyvabexPushHelper {
    /**
     * Set once a push token has been passed to the client.
     */
    private static boolean pushParamsSent = false;

    /**
     * Set by registerPush or by either payload builder, and cleared by disable. While it is false,
     * both token setters return without sending anything.
     */
    private static boolean initialized = false;

    static boolean isInitialized() {
        return initialized;
    }

    /**
     * Each builder sets initialized, so once init has run, token setters that arrive later are no
     * longer ignored.
     */
    static void init() {
        CyvabexPushHelper.setHmsInvitePayload();
        CyvabexPushHelper.setMiInvitePayload();
    }

    static void setHmsPushToken(final Context context, final String token) {
        if (!initialized) {
            return;
        }

        final JSONObject clientPushObj = new JSONObject();
        try {
            // For HMS the AppId comes from PushManager's config; the Mi setter uses the package
            // name instead.
            clientPushObj.put("Notify.HMSPush.AppId", PushManager.getPushConfig(context).getAppId());
            clientPushObj.put("Notify.HMSPush.Token", token);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final String tmpValue = clientPushObj.toString();
        AppLog.debug("CyvabexPush", "CliSetPushParm: " + tmpValue);
        MtcCli.Mtc_CliSetPushParm(tmpValue);
        // Set only after the token object was sent, so payload builders that run later know the
        // client already has a token and send right away.
        pushParamsSent = true;

        // Sends each cached HMS payload after the token. If init ran first, that is the single
        // entry under the key Invite.
        for (final Map.Entry<String, String> entry : hmsInvitePayloads.entrySet()) {
            AppLog.debug("CyvabexPush", "CliSetPushParm: " + entry.getValue());
            MtcCli.Mtc_CliSetPushParm(entry.getValue());
        }
    }

    static void setMiPushToken(final Context context, final String token) {
        if (!initialized) {
            return;
        }

        final JSONObject clientPushObj = new JSONObject();
        try {
            clientPushObj.put("Notify.MiPush.AppId", context.getPackageName());
            clientPushObj.put("Notify.MiPush.RegId", token);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final String tmpValue = clientPushObj.toString();
        AppLog.debug("CyvabexPush", "CliSetPushParm: " + tmpValue);
        MtcCli.Mtc_CliSetPushParm(tmpValue);
        pushParamsSent = true;

        for (final Map.Entry<String, String> entry : miInvitePayloads.entrySet()) {
            AppLog.debug("CyvabexPush", "CliSetPushParm: " + entry.getValue());
            MtcCli.Mtc_CliSetPushParm(entry.getValue());
        }
    }

    private static void setHmsInvitePayload() {
        // The HMS expiration is 172800, passed as a string just as the Mi value of 60 is.
        final String expiration = String.valueOf(172800);
        final JSONObject hmsPushObj = new JSONObject();
        try {
            // The ${...} placeholders are left unexpanded in this code. Their keys calltype,
            // caller and callid are the ones CyvabexPushReceiver checks for.
            hmsPushObj.put("Notify.HMSPush.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\",\"callid\":\"${CallId}\"}");
            hmsPushObj.put("Notify.HMSPush.Invite.Expiration", expiration);
        } catch (Exception e) {
            return;
        }
        final String tmpValue = hmsPushObj.toString();
        // Set even before any token exists, which lets a later token setter go ahead.
        initialized = true;
        // Keyed by Invite, so calling init again replaces the entry instead of adding one.
        hmsInvitePayloads.put("Invite", tmpValue);
        if (pushParamsSent) {
            AppLog.debug("CyvabexPush", "CliSetPushParm: " + tmpValue);
            MtcCli.Mtc_CliSetPushParm(tmpValue);
        }
    }

    private static void setMiInvitePayload() {
        final JSONObject miPushObj = new JSONObject();
        try {
            miPushObj.put("Notify.MiPush.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\",\"callid\":\"${CallId}\"}");
            miPushObj.put("Notify.MiPush.Invite.Expiration", "60");
        } catch (Exception e) {
            return;
        }
        final String tmpValue = miPushObj.toString();
        initialized = true;
        miInvitePayloads.put("Invite", tmpValue);
        if (pushParamsSent) {
            AppLog.debug("CyvabexPush", "CliSetPushParm: " + tmpValue);
            MtcCli.Mtc_CliSetPushParm(tmpValue);
        }
    }

    private static Map<String, String> hmsInvitePayloads = new HashMap<>();
    private static Map<String, String> miInvitePayloads = new HashMap<>();

    /**
     * Push type 1 requests an HMS token with the given token argument; any other type registers Mi
     * push with the given id and key. initialized is set only if neither call throws
     * IllegalStateException; that exception is swallowed.
     */
    public static void registerPush(final Context context, final String token, final String miAppId, final String miAppKey) {
        try {
            if (PushManager.getPushType(context) == 1) {
                PushManager.requestHmsToken(context, token);
            } else {
                PushManager.registerMiPush(context, miAppId, miAppKey);
            }
            initialized = true;
        } catch (IllegalStateException ex) {
        }
    }

    public static void disable(final Context context) {
        // Clears only the flag. The cached payloads and pushParamsSent stay as they are.
        initialized = false;
    }
}
