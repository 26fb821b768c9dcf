// Stand-in for the video-call engine's API entry (com.cyvabex.cloud.lemon.MtcApi); vendor SDK (a
// native engine talking to the vendor's servers), not served by any registry. The stand-in keeps
// the sign-in state in this process and hands its notifications to the SDK layer on the main looper.
package com.cyvabex.cloud.lemon;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenrimex.cloud.MtcEngine;

import org.json.JSONObject;

public final class MtcApi {
    public static final String MtcCliServerLoginOkNotification = "MtcCliServerLoginOkNotification";
    public static final String MtcCliServerLogoutOkNotification = "MtcCliServerLogoutOkNotification";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MtcApi() {
    }

    /**
     * Signs in as the given user (a null password signs in again with the one stored for that
     * user). Returns false when nothing can be sent: engine not opened, no user, or no password
     * known; the outcome arrives as a notification.
     */
    public static boolean login(String user, String password) {
        int state = MtcCli.Mtc_CliGetState();
        if (state == MtcCli.STATE_NONE || TextUtils.isEmpty(user)) {
            return false;
        }
        String pwd = password != null ? password : MtcProvDb.passwordOf(user);
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        MtcCli.setState(MtcCli.STATE_LOGINING);
        MtcProvDb.save(user, pwd);
        post(MtcCliServerLoginOkNotification, 0, null);
        return true;
    }

    static void post(final String service, final int identity, final JSONObject param) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (MtcCliServerLoginOkNotification.equals(service)) {
                    MtcCli.setState(MtcCli.STATE_LOGINED);
                } else if (MtcCliServerLogoutOkNotification.equals(service)) {
                    MtcCli.setState(MtcCli.STATE_INITED);
                }
                MtcEngine.getInstance().dispatchNotify(service, identity, param == null ? "" : param.toString());
            }
        });
    }
}
