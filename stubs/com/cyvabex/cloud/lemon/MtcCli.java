// Stand-in for the video-call engine's client (com.cyvabex.cloud.lemon.MtcCli); vendor SDK (a
// native client of the vendor's servers), not served by any registry. Holds the client state in
// this process: -1 not opened, 0 signed out, 1 signing in, 2 signed in, 3 signing out.
package com.cyvabex.cloud.lemon;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public final class MtcCli implements MtcConstants {
    public static final int STATE_NONE = -1;
    public static final int STATE_INITED = 0;
    public static final int STATE_LOGINING = 1;
    public static final int STATE_LOGINED = 2;
    public static final int STATE_LOGOUTING = 3;

    private static int state = STATE_NONE;
    private static String devId;
    private static final JSONObject PUSH_PARMS = new JSONObject();

    private MtcCli() {
    }

    /** Opens the client: from now on it can sign in. */
    public static int Mtc_CliInit() {
        if (state == STATE_NONE) {
            state = STATE_INITED;
        }
        return ZOK;
    }

    /** Closes the client; a signed-in session ends without a notification. */
    public static void Mtc_CliDestroy() {
        state = STATE_NONE;
    }

    public static int Mtc_CliLogout() {
        if (state != STATE_LOGINED) {
            return ZFAILED;
        }
        state = STATE_LOGOUTING;
        MtcApi.post(MtcApi.MtcCliServerLogoutOkNotification, 0, null);
        return ZOK;
    }

    public static synchronized String Mtc_CliGetDevId() {
        if (devId == null) {
            devId = UUID.randomUUID().toString();
        }
        return devId;
    }

    public static int Mtc_CliGetState() {
        return state;
    }

    /** Refreshes the signed-in session; only a signed-in client can do so. */
    public static int Mtc_CliRefresh() {
        return state == STATE_LOGINED ? ZOK : ZFAILED;
    }

    /** Merges the push parameters (a JSON object) into the ones the client registers. */
    public static int Mtc_CliSetPushParm(String parm) {
        if (TextUtils.isEmpty(parm)) {
            return ZFAILED;
        }
        try {
            JSONObject obj = new JSONObject(parm);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                PUSH_PARMS.put(key, obj.get(key));
            }
            return ZOK;
        } catch (JSONException e) {
            return ZFAILED;
        }
    }

    static void setState(int newState) {
        state = newState;
    }
}
