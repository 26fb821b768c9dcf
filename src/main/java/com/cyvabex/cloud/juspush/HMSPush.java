/*
 * Drives HMS push for the app: start checks that HMS is usable, builds one shared HuaweiApiClient
 * with the sign-in and push APIs, and connects it, and the connect callback asks for a token. The
 * token comes back through HMSPushMessageReceiver, which stores it in the default
 * SharedPreferences and calls register. register hands the app id and token to MtcCli and then
 * replays every cached push parameter. The set*PushParm methods build JSON parameter strings per
 * module and cache them in a static map, and send each one at once only after register has run.
 * stop deletes the stored token on a background thread and drops the client.
 */
package com.cyvabex.cloud.juspush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.cyvabex.cloud.lemon.MtcCli;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HMSPush {
    private static final String TAG = HMSPush.class.getSimpleName();
    /**
     * Request code passed to resolveError, so an activity result from the HMS resolution flow can
     * be matched against it.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1001;
    private static String mAppId = null;
    /**
     * Shared client, created once by start and reused by every later start until stop sets it to
     * null.
     */
    private static HuaweiApiClient sHuaweiApiClient = null;

    /**
     * Cached parameter JSON per module ("Invite", "Text", "File.Image" and so on); register
     * replays all of them, in HashMap order, once a token is known.
     */
    private static Map<String, String> mPushParms = new HashMap<String, String>();
    /**
     * Gate for register; set by start and by any setPushParm call, cleared by stop, and read by
     * HMSPushMessageReceiver before acting on a push.
     */
    private static boolean mJuspushReg = false;
    /**
     * Set once register has sent the token; from then on setPushParm sends new parameters at once
     * instead of only caching them. stop does not clear it.
     */
    private static boolean mRegisted = false;

    /**
     * A successful connection is the only place getToken is called, so no token is requested until
     * connect() completes.
     */
    private static HuaweiApiClient.ConnectionCallbacks sConnectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            log("onConnected");
            getToken();
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    };

    /**
     * Failures are only logged; the client stays unconnected until connect() is called again, for
     * example by another start.
     */
    private static HuaweiApiClient.OnConnectionFailedListener sConnectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            log("onConnectionFailed, ErrorCode: " + connectionResult.getErrorCode());

        }
    };

    private static HuaweiApiAvailability.OnUpdateListener sUpdateListener = new HuaweiApiAvailability.OnUpdateListener() {
        @Override
        public void onUpdateFailed(@NonNull ConnectionResult connectionResult) {

        }
    };

    /**
     * Returns true when a connect was requested, not when it succeeded; below API 17
     * (JELLY_BEAN_MR1) nothing is done and false is returned.
     */
    public static boolean start(Activity activity, String  appid) {
        log("start");
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The flag and app id are set before the availability check, so they stay set even
            // when the check fails and false is returned.
            mJuspushReg = true;
            mAppId = appid;
            if (checkHMSPushServices(activity)) {
                if (sHuaweiApiClient == null) {
                    final HuaweiIdSignInOptions options = new HuaweiIdSignInOptions
                            .Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
                    sHuaweiApiClient = new HuaweiApiClient.Builder(activity)
                            .addApi(HuaweiId.SIGN_IN_API, options)
                            .addApi(HuaweiPush.PUSH_API)
                            .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                            .addConnectionCallbacks(sConnectionCallbacks)
                            .addOnConnectionFailedListener(sConnectionFailedListener)
                            .build();
                }
                // Called on every start, including for an existing client; onConnected then
                // requests the token.
                sHuaweiApiClient.connect();
                result = true;
            }
            else {
                log("NO HMS Push");
            }
        }

        return result;
    }

    public static void stop(Context context) {
        log("stop");
        // Same API 17 floor as start, so on older devices stop does nothing.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            // delToken captures sHuaweiApiClient before its background thread starts, so nulling
            // it on the next line does not skip the delete.
            delToken(context);
            mJuspushReg = false;
            // Dropping the client makes the next start build a fresh one.
            sHuaweiApiClient = null;
        }
    }

    /**
     * Returns true only for a result code of 0; for any other code the library reports as
     * user-resolvable, except code 1, it starts the resolution flow when given an Activity, but
     * this call still returns false.
     */
    public static boolean checkHMSPushServices(Context context) {
        boolean ret = false;
        final HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
        final int resultCode = availability.isHuaweiMobileServicesAvailable(context);
        log("resultCode:" + resultCode);
        if (resultCode == 0) {
            ret = true;
        } else {
            if (availability.isUserResolvableError(resultCode)) {
                if ((resultCode != 1) && (context instanceof Activity)) {
                    availability.resolveError((Activity) context, resultCode, REQUEST_RESOLVE_ERROR, sUpdateListener);
                }
            }
        }

        return ret;
    }

    /**
     * Deletes the token saved by HMSPushMessageReceiver; skipped when the client is not connected,
     * and the stored preference value is left unchanged in both cases.
     */
    private static void delToken(final Context context) {
        if (isConnected()) {
            final HuaweiApiClient client = sHuaweiApiClient;
            // The lookup and delete run on a new thread rather than the caller's; any exception is
            // only logged.
            new Thread() {
                @Override
                public void run() {
                    try {
                        final String token = getHMSPushToken(context);
                        // The client was captured before this thread started, so stop() nulling
                        // the field does not affect it.
                        if (!TextUtils.isEmpty(token) && client != null) {
                            HuaweiPush.HuaweiPushApi.deleteToken(client, token);
                        }
                    }
                    catch (Exception e) {
                        log("delete token exception, " + e.toString());
                    }
                }
            }.start();
        }
    }

    /**
     * Requests a token only on a connected client; this callback ignores its result, and the token
     * is handled where HMSPushMessageReceiver.onToken receives it.
     */
    private static void getToken() {
        if (isConnected()) {
            HuaweiPush.HuaweiPushApi.getToken(sHuaweiApiClient).setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult tokenResult) {

                }
            });
        }
    }

    private static boolean isConnected() {
        return sHuaweiApiClient != null && sHuaweiApiClient.isConnected();
    }

    /**
     * Asks for the push channel state on a new thread; the answer is logged by
     * HMSPushMessageReceiver.onPushState. Called from onToken.
     */
    public static void getState() {
        if (isConnected()) {
            new Thread() {
                @Override
                public void run() {
                    HuaweiPush.HuaweiPushApi.getPushState(sHuaweiApiClient);
                }
            }.start();
        }
    }

    /**
     * Ignored unless mJuspushReg is set. Sends one JSON object with the app id and token under the
     * Notify.HMSPush.AppId and Notify.HMSPush.Token keys, then sends each cached module parameter
     * in a separate call.
     */
    public static void register(String token) {
        if (mJuspushReg) {
            JSONObject parm = new JSONObject();
            try {
                parm.put("Notify.HMSPush.AppId", mAppId);
                parm.put("Notify.HMSPush.Token", token);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            MtcCli.Mtc_CliSetPushParm(parm.toString());

            mRegisted = true;
            for (Map.Entry<String, String> entry : mPushParms.entrySet()) {
                MtcCli.Mtc_CliSetPushParm(entry.getValue());
            }
        }
    }

    /**
     * Replaces the module's previous entry, so each module has at most one cached string. It also
     * sets mJuspushReg, so register accepts a token even without start.
     */
    private static void setPushParm(String module, String parm) {
        mJuspushReg = true;
        if (mPushParms.containsKey(module)) {
            mPushParms.remove(module);
        }
        mPushParms.put(module, parm);
        // Before register this only caches; register sends the value later.
        if (mRegisted) {
            MtcCli.Mtc_CliSetPushParm(parm);
        }
    }

    public static void setCallPushParm() {
        // 60*60*48 = 172800, sent as the string "172800".
        int expi = 60 * 60 * 48;
        String expiration = String.valueOf(expi);

        JSONObject inviteParm = new JSONObject();
        try {
            // The ${...} placeholders are stored literally inside the JSON string value.
            inviteParm.put("Notify.HMSPush.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\",\"callid\":\"${CallId}\",}");
            inviteParm.put("Notify.HMSPush.Invite.Expiration", expiration);
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }

        setPushParm("Invite", inviteParm.toString());
    }

    /**
     * Keys are prefixed per type, so imtype "File.Image" gives
     * "Notify.HMSPush.Message.File.Image.Title" and so on. The cache key is the imtype itself.
     */
    private static void setImPushParm(String imtype, String title, String description) {
        String expiration = "60";
        String passThrough = "0";

        JSONObject imParm = new JSONObject();
        try {
            imParm.put("Notify.HMSPush.Message." + imtype + ".Payload", "{\"sender\":\"${Sender}\",\"text\":\"${Text}\",\"type\":\"Text\"}");
            imParm.put("Notify.HMSPush.Message." + imtype + ".Expiration", expiration);
            imParm.put("Notify.HMSPush.Message." + imtype + ".PassThrough", passThrough);

            // A null or empty title falls back to the ${Sender} placeholder, and a null or empty
            // description falls back to ${Text}.
            imParm.put("Notify.HMSPush.Message." + imtype + ".Title", TextUtils.isEmpty(title) ? "${Sender}" : title);
            imParm.put("Notify.HMSPush.Message." + imtype + ".Description", TextUtils.isEmpty(description) ? "${Text}" : description);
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

    /**
     * Reads the token that HMSPushMessageReceiver.setHMSPushToken wrote under the same key;
     * returns null if none was stored.
     */
    private static String getHMSPushToken(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(HMSPushMessageReceiver.KEY_HMS_PUSH_TOKEN, null);
    }

    private static void log(String log) {
        Log.i(TAG, log);
    }

    public static boolean getJusPushReg() {
        return mJuspushReg;
    }
}
