/*
 * Same scheme as HMSPush, but for the MiPush SDK. start starts MtcService and registers with
 * MiPush. register sends the package name and registration id to MtcCli and replays the cached
 * module parameters, and stop stops the service and unregisters. Module parameters built by the
 * set*PushParm methods are cached per module and sent at once only after register has run.
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcCli;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MiPush {
    /**
     * One JSON string per module, replayed in HashMap order by register.
     */
    private static Map<String, String> mPushParms = new HashMap<String, String>();
    /**
     * Stays true after the first register; stop does not reset it, so later setPushParm calls keep
     * sending at once.
     */
    private static boolean mRegisted = false;
    /**
     * Set by start and by any setPushParm call, cleared by stop; register does nothing while it is
     * false.
     */
    private static boolean mJuspushReg = false;

    public static boolean getJusPushReg() {
        return mJuspushReg;
    }

    /**
     * The flag is set only after registerPush returns, and any register call made before then is
     * ignored.
     */
    public static void start(Context context, String mi_id, String mi_key) {
        context.startService(new Intent(context, MtcService.class));
        MiPushClient.registerPush(context, mi_id, mi_key);
        mJuspushReg = true;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MtcService.class));
        MiPushClient.unregisterPush(context);
        mJuspushReg = false;
    }

    /**
     * The app id sent is the package name, paired with the regid under Notify.MiPush.RegId. Each
     * cached parameter then follows in its own call.
     */
    public static void register(Context context, String regid) {
        if (mJuspushReg) {
            JSONObject parm = new JSONObject();
            try {
                parm.put("Notify.MiPush.AppId", context.getPackageName());
                parm.put("Notify.MiPush.RegId", regid);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            MtcCli.Mtc_CliSetPushParm(parm.toString());

            mRegisted = true;
            for(Map.Entry<String, String> entry : mPushParms.entrySet()) {
                MtcCli.Mtc_CliSetPushParm(entry.getValue());
            }
        }
    }

    /**
     * Replacing the entry keeps one string per module. Setting mJuspushReg here lets register work
     * even without start.
     */
    private static void setPushParm(String module, String parm) {
        mJuspushReg = true;
        if (mPushParms.containsKey(module)) {
            mPushParms.remove(module);
        }
        mPushParms.put(module, parm);
        if (mRegisted) {
            MtcCli.Mtc_CliSetPushParm(parm);
        }
    }

    public static void setCallPushParm() {
        JSONObject inviteParm = new JSONObject();
        try {
            inviteParm.put("Notify.MiPush.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\",\"callid\":\"${CallId}\"}");
            // The invite expiration here is the fixed string "60".
            inviteParm.put("Notify.MiPush.Invite.Expiration", "60");
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }

        setPushParm("Invite", inviteParm.toString());
    }

    /**
     * Builds keys such as Notify.MiPush.Message.File.Voice.Title for imtype "File.Voice". A null
     * or empty title or description falls back to the ${Sender} or ${Text} placeholder.
     */
    private static void setImPushParm(String imtype, String title, String description) {
        JSONObject imParm = new JSONObject();
        try {
            imParm.put("Notify.MiPush.Message." + imtype + ".Payload", "{\"sender\":\"${Sender}\",\"text\":\"${Text}\",\"type\":\"Text\"}");
            imParm.put("Notify.MiPush.Message." + imtype + ".Expiration", "60");
            // Expiration and PassThrough are the same fixed strings for every type.
            imParm.put("Notify.MiPush.Message." + imtype + ".PassThrough", "0");

            imParm.put("Notify.MiPush.Message." + imtype + ".Title", TextUtils.isEmpty(title) ? "${Sender}" : title);
            imParm.put("Notify.MiPush.Message." + imtype + ".Description", TextUtils.isEmpty(description) ? "${Text}" : description);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        setPushParm(imtype, imParm.toString());
    }

    public static void setImTextPushParm(String title, String description) {
        setImPushParm("Text", title, description);
    }

    public static void setImFilePushParm(String title, String description) {
        setImPushParm("File", title, description);
    }

    public static void setImImagePushParm(String title, String description) {
        setImPushParm("File.Image", title, description);
    }

    public static void setImVoicePushParm(String title, String description) {
        setImPushParm("File.Voice", title, description);
    }

    public static void setImVideoPushParm(String title, String description) {
        setImPushParm("File.Video", title, description);
    }
}
